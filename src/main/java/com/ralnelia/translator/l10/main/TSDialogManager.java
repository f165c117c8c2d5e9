package com.ralnelia.translator.l10.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.vo.Sentence;
import com.ralnelia.translator.l10.main.voice.VoiceFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The app's own dialogs: notices and questions chosen by a flag, the texts of the purchase and quit
 * popups, and the dialog that plays a whole list of sentences.
 */
public class TSDialogManager {

	public interface OnTSDailogListener {
		/** A key closed the dialog; keyCode is KEYCODE_BACK for Back and for the cancel button. */
		void onTSKey(int keyCode, int what);

		/** false: a voice clip or pack is missing. true: the list has been played to its end. */
		void listenAllState(boolean ok);

		/** The listen mode chosen in the dialog, to hand back to the next dialog. */
		void onModeChanged(int mode);
	}

	/** Thai uses the Thai font of SentenceDetail; other languages the default one. */
	private static void setFont(Context context, TextView tv, int lang) {
		// The Thai font is loaded on first need and then shared through SentenceDetail.thaiFont.
		if (lang == Sentence.THA && SentenceDetail.thaiFont == null)
			SentenceDetail.getFont(context);
		// null selects the default typeface, so a reused view drops an earlier Thai font.
		tv.setTypeface(lang == Sentence.THA ? SentenceDetail.thaiFont : null);
	}

	private static TextView addText(LinearLayout parent, String text, float size) {
		TextView tv = new TextView(parent.getContext());
		tv.setText(text);
		tv.setTextSize(size);
		// Texts start in the user language's font; the other-language line in ListenAllDialog sets
		// its own afterwards.
		setFont(parent.getContext(), tv, DTO.getUser_lang());
		parent.addView(tv);
		return tv;
	}

	private static Button addButton(LinearLayout parent, String text, View.OnClickListener listener) {
		Button b = new Button(parent.getContext());
		b.setText(text);
		setFont(parent.getContext(), b, DTO.getUser_lang());
		b.setOnClickListener(listener);
		// Width 0 with weight 1 makes the buttons in a row share its width equally.
		parent.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return b;
	}

	/** A dialog without title holding a vertical panel; returns the panel. */
	private static LinearLayout makePanel(Dialog dialog) {
		Context c = dialog.getContext();
		// 16 dp in pixels, for example 48 px at density 3. The bottom pad is half of that.
		int pad = (int) (16 * c.getResources().getDisplayMetrics().density);
		LinearLayout panel = new LinearLayout(c);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setPadding(pad, pad, pad, pad / 2);
		// requestWindowFeature must come before setContentView, or the platform throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(panel);
		return panel;
	}

	private static LinearLayout addButtonRow(LinearLayout panel) {
		LinearLayout row = new LinearLayout(panel.getContext());
		// The top gap equals the panel's top padding and separates the buttons from the text.
		row.setPadding(0, panel.getPaddingTop(), 0, 0);
		panel.addView(row);
		return row;
	}

	/**
	 * Texts of the user language. The public ones label the purchase and quit popups; the others
	 * are the NormalDialog messages.
	 */
	public static class DialogStringManager {

		public static String QUIT, QUIT_CONFIRM, BTN_BUYNOW, BTN_LATER, BTN_LATER2, DAY3_AFTER_POPUP;

		/** The whole table, in the order of strings_app.xml's as_dialog_*. */
		static String[] TEXTS;

		private static DialogStringManager INSTANCE = new DialogStringManager();

		private DialogStringManager() {}

		/** Reloads the texts for the current user language; 0 or unknown takes English. */
		public static DialogStringManager getInstance(Context context) {
			int id;
			switch (DTO.getUser_lang()) {
			case 1: id = R.array.as_dialog_kor; break;
			case 3: id = R.array.as_dialog_jap; break;
			case 4: id = R.array.as_dialog_chi; break;
			case 5: id = R.array.as_dialog_fra; break;
			case 6: id = R.array.as_dialog_deu; break;
			case 7: id = R.array.as_dialog_esp; break;
			case 8: id = R.array.as_dialog_tha; break;
			case 9: id = R.array.as_dialog_vnm; break;
			case 10: id = R.array.as_dialog_idn; break;
			case 2:
			default: id = R.array.as_dialog_eng; break;
			}
			// TEXTS needs at least 13 entries: 0..5 for the fields below and 6..12 for the
			// NormalDialog messages.
			TEXTS = context.getResources().getStringArray(id);
			QUIT = TEXTS[0];
			QUIT_CONFIRM = TEXTS[1];
			BTN_BUYNOW = TEXTS[2];
			BTN_LATER = TEXTS[3];
			BTN_LATER2 = TEXTS[4];
			DAY3_AFTER_POPUP = TEXTS[5];
			return INSTANCE;
		}
	}

	/**
	 * A notice (one OK button) or a question (OK and cancel) whose text follows its flag. A button
	 * only calls its listener; the caller closes the dialog.
	 */
	public static class NormalDialog {
		private Context mContext;
		private String[] mFiles;
		private int mFlag;
		private String mMessage;
		private View.OnClickListener mPositive, mNegative;

		public NormalDialog(Context context) {
			this(context, null);
		}

		/** files: the voice packs that dialog 1006 offers to download. */
		public NormalDialog(Context context, String[] files) {
			mContext = context;
			mFiles = files;
		}

		public NormalDialog setFlag(int flag) {
			mFlag = flag;
			return this;
		}

		public NormalDialog setMessage() {
			// Both tables are reloaded so that the dialog follows a language changed since the
			// last call.
			DialogStringManager.getInstance(mContext);
			AppStrings.getInstance(mContext); // the buttons' OK/cancel follow the same language
			String[] t = DialogStringManager.TEXTS;
			// An unknown flag leaves mMessage as it was, which is null if no message was ever set.
			switch (mFlag) {
			case 1006: // voice packs needed: download?
				StringBuilder files = new StringBuilder();
				for (int i = 0; mFiles != null && i < mFiles.length; i++) {
					files.append(i == 0 ? "" : "\n").append(mFiles[i]);
				}
				// t[6] is a format pattern given the packs one per line; for example, packs "a"
				// and "b" give "a\nb". A null files array gives an empty list.
				mMessage = String.format(t[6], files);
				break;
			case 1011: mMessage = t[7]; break; // no answer
			case 1012: mMessage = t[8]; break; // storage unusable
			case 1013: mMessage = t[9]; break; // sending the image failed
			case 1014: mMessage = t[10]; break; // download failed
			case 1018: mMessage = DialogStringManager.QUIT_CONFIRM; break;
			case 1019: mMessage = t[11]; break; // daily notice on?
			case 1020: mMessage = t[12]; break; // no result: translate online?
			}
			return this;
		}

		public NormalDialog setPositiveButton(View.OnClickListener listener) {
			mPositive = listener;
			return this;
		}

		public NormalDialog setNegativeButton(View.OnClickListener listener) {
			mNegative = listener;
			return this;
		}

		public Dialog create() {
			Dialog dialog = new Dialog(mContext);
			LinearLayout panel = makePanel(dialog);
			addText(panel, mMessage, 18);
			LinearLayout row = addButtonRow(panel);
			addButton(row, AppStrings.OK_STRING, mPositive);
			// Without a negative listener the dialog is a notice with only OK.
			if (mNegative != null)
				addButton(row, AppStrings.CANCEL_STRING, mNegative);
			// Not cancelable, so Back does nothing and a button listener has to close the dialog.
			dialog.setCancelable(false);
			return dialog;
		}
	}

	/**
	 * Plays every sentence of a list in turn and shows the one playing. Mode 0 plays the user
	 * language's clips (user pack), then the other language's (target pack); mode 1 only the other
	 * language's. The clips of a sentence are joined into SentenceOptions.mVoiceFilePath as
	 * SentenceDetail does for its speaker.
	 */
	public static class ListenAllDialog implements DialogInterface.OnCancelListener,
			MediaPlayer.OnCompletionListener {

		/** The open dialog; null when none is open. */
		private static ListenAllDialog sOpen;
		/** The sentence whose clips were missing; a reopen after the download starts there. */
		private static int sFailPos;

		private Context mContext;
		private ArrayList<Sentence> mList;
		private OnTSDailogListener mListener;
		private int mMode;
		private int mPos;
		private boolean mStopped;

		private Dialog mDialog;
		private TextView mCountTv, mUserTv, mOtherTv;
		private MediaPlayer mPlayer;
		private FileInputStream mTempFileIs;
		private Handler mHandler = new Handler();

		public ListenAllDialog(Context context, ArrayList<Sentence> list, OnTSDailogListener listener,
				boolean isPlayFail, int mode) {
			mContext = context;
			mList = list;
			mListener = listener;
			mMode = mode;
			// Resumes at the failed sentence only while it lies inside this list; for example,
			// sFailPos 5 with a 3-sentence list starts at 0.
			mPos = (isPlayFail && sFailPos < list.size()) ? sFailPos : 0;
		}

		/** onCancel(null) stops the playback. */
		public static DialogInterface.OnCancelListener getCancelListener() {
			// Returns null when no dialog is open, so callers must check.
			return sOpen;
		}

		public Dialog create() {
			mDialog = new Dialog(mContext);
			LinearLayout panel = makePanel(mDialog);
			addText(panel, AppStrings.SEN_LIST_MENU_STRINGS[3], 20);
			mCountTv = addText(panel, "", 14);
			mUserTv = addText(panel, "", 18);
			mOtherTv = addText(panel, "", 18);
			setFont(mContext, mOtherTv, DTO.getOther_lang());

			LinearLayout row = addButtonRow(panel);
			final Button modeBtn = addButton(row, modeLabel(), null);
			modeBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The change takes effect from the next sentence; the clip now playing
					// finishes in the old mode.
					mMode = (mMode == 0) ? 1 : 0;
					modeBtn.setText(modeLabel());
					mListener.onModeChanged(mMode);
				}
			});
			addButton(row, AppStrings.CANCEL_STRING, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					stop();
					// what 0 equals ACTION_DOWN, the same value the Back key passes.
					mListener.onTSKey(KeyEvent.KEYCODE_BACK, 0);
				}
			});

			mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode != KeyEvent.KEYCODE_BACK)
						return false;
					// Only the key press acts. The release is still consumed, so the dialog's own
					// Back cancel never runs.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						stop();
						mListener.onTSKey(keyCode, event.getAction());
					}
					return true;
				}
			});
			mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					// Playback starts only once the dialog is on screen.
					play();
				}
			});
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Any dismissal, including one made by the caller, ends playback and deletes
					// the temp file.
					stop();
				}
			});
			mDialog.setOnCancelListener(this);
			mDialog.setCanceledOnTouchOutside(false);
			// This replaces the entry of any dialog opened earlier.
			sOpen = this;
			return mDialog;
		}

		private String modeLabel() {
			String other = AppStrings.LANGUAGES[DTO.getOther_lang()];
			// LANGUAGES is indexed by language code; entry 0 is the placeholder.
			return mMode == 0 ? AppStrings.LANGUAGES[DTO.getUser_lang()] + " + " + other : other;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			stop();
		}

		private void play() {
			// After stop, a show or a delayed play that arrives late does nothing.
			if (mStopped)
				return;
			// End of the list: sFailPos is cleared so that the next dialog starts from the top.
			if (mPos >= mList.size()) {
				stop();
				sFailPos = 0;
				mListener.listenAllState(true);
				return;
			}
			Sentence s = mList.get(mPos);
			mCountTv.setText((mPos + 1) + " / " + mList.size());
			mUserTv.setText(s.getUserText());
			mOtherTv.setText(s.getOtherText());

			try {
				// One shared temp file is rewritten for each sentence; the previous player was
				// already released in onCompletion.
				FileOutputStream fileOs = new FileOutputStream(SentenceOptions.mVoiceFilePath);
				boolean first = true;
				// In mode 0 the user clips carry the file header, followed by 500 ms of silence,
				// and the other clips then go without a header, so the file holds only one header.
				// Either mode ends with 300 ms of silence.
				if (mMode == 0) {
					append(fileOs, SentenceOptions.mVoiceFile2, s.getUserVoices(), true);
					SentenceOptions.mVoiceFile2.appendMuteToStreamForMilliSec(fileOs, 500, false);
					first = false;
				}
				append(fileOs, SentenceOptions.mVoiceFile, s.getOtherVoices(), first);
				SentenceOptions.mVoiceFile.appendMuteToStreamForMilliSec(fileOs, 300, false);
				fileOs.close();
			} catch (Exception e) {
				// A pack that is missing or lacks a clip: the caller checks the packs and offers
				// the download.
				sFailPos = mPos;
				stop();
				mListener.listenAllState(false);
				return;
			}

			try {
				mPlayer = new MediaPlayer();
				mTempFileIs = new FileInputStream(SentenceOptions.mVoiceFilePath);
				mPlayer.setDataSource(mTempFileIs.getFD());
				mPlayer.prepare();
				mPlayer.setOnCompletionListener(this);
				mPlayer.start();
			} catch (Exception e) {
				// A clip the player cannot play is skipped.
				e.printStackTrace();
				// onCompletion releases the half-built player and moves on after the usual pause.
				onCompletion(mPlayer);
			}
		}

		/**
		 * Appends the clips of one text: a fixed piece's id, or a word slot's default word (the
		 * first alternative), as SentenceDetail chooses them before any word is changed.
		 */
		private static void append(OutputStream out, VoiceFile pack, ArrayList<String[]> voiceIds,
				boolean withHeader) throws Exception {
			for (int i = 0; i < voiceIds.size(); i++) {
				String[] piece = voiceIds.get(i);
				pack.appendToStream(out, piece.length > 1 ? piece[1] : piece[0], withHeader && i == 0);
			}
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			release();
			// A 1 s pause between sentences: a 3 s clip starts the next sentence 4 s after its own
			// start.
			mPos++;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					play();
				}
			}, 1000);
		}

		private void release() {
			if (mPlayer != null) {
				try {
					// isPlaying can throw in an error state; the stop is then skipped and release
					// still runs.
					if (mPlayer.isPlaying())
						mPlayer.stop();
				} catch (Exception e) {
				}
				mPlayer.release();
				mPlayer = null;
			}
			try {
				if (mTempFileIs != null)
					mTempFileIs.close();
			} catch (Exception e) {
			}
			mTempFileIs = null;
		}

		private void stop() {
			mStopped = true;
			// Drops a pending play, so a stop during the 1 s pause ends the list.
			mHandler.removeCallbacksAndMessages(null);
			release();
			if (SentenceOptions.mVoiceFilePath != null) {
				File f = new File(SentenceOptions.mVoiceFilePath);
				if (f.exists())
					f.delete();
			}
			// Clears the static only while it still points to this dialog, so a newer open dialog
			// stays reachable.
			if (sOpen == this)
				sOpen = null;
		}
	}
}
