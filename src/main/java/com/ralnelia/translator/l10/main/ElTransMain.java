/*
 * Drives a translation screen hosted by a parent tab activity: the user types or dictates text,
 * picks source and target languages, and sees, hears and shares the result. Language codes 1 to 10
 * live in the "FLAG" preferences and are mirrored into DTO by setValues whenever they change or
 * the screen resumes. GoTrans shows a progress dialog and starts a worker thread. On that thread
 * run() builds the query, getTrans fetches and flattens the body, and the cut-out text is stored
 * in DTO before FINISH_TRANSLATE is posted to mHandler, which fills the output, closes the dialog
 * and may speak the text. Sharing renders the text to a temporary PNG exposed through a
 * FileProvider. In the lite version, flags in TSDataType and DTO decide whether a click proceeds
 * or a purchase popup appears instead.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.api.translate.Language;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.ralnelia.admobsample.TSAdmobHelperImple;
import com.ralnelia.appc.TSAppcConfirmPopup;
import com.ralnelia.appc.TSAppcHelperImple;
import com.ralnelia.google.admob.TSPurchaseConfirmPopup;
import com.ralnelia.netapi.api.util.API_SaveUserData;
import com.ralnelia.netapi.api.util.UserData;
import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.dialog.ProgressDialog;
import com.ralnelia.translator.l10.main.dialog.TransLanguageListDialog;
import com.ralnelia.translator.l10.main.file.FileSystem;
import com.ralnelia.translator.l10.main.util.LanguageChangedListener;
import com.ralnelia.tts.TTSEngine;
import com.ralnelia.updateapi.UpdateAPI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.app_c.cloud.sdk.AppCMatchApp;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Runs inside a parent activity, which getParent supplies for dialogs, popups, TTS and
 * startActivityForResult. It is its own listener for clicks, the auto-play checkbox, TTS init and
 * language changes.
 */
public class ElTransMain extends Activity
		implements View.OnClickListener, TextToSpeech.OnInitListener, LanguageChangedListener,
		CompoundButton.OnCheckedChangeListener, AppCMatchApp.OnAppCMatchAppListener {

	/**
	 * The input holds the text to translate; the output is an EditText that shows DTO's translated
	 * text after each FINISH_TRANSLATE message.
	 */
	private EditText mInputEdit, mOutputView;
	/**
	 * Used only by onKeyDown to route the volume keys to the music stream.
	 */
	private AudioManager mAudioManager;

	/**
	 * Request code sent with the recognizer intent and matched in onActivityResult.
	 */
	public static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

	private Button btn_trans_start;
	private ImageButton btn_keyboard_search,btn_voice_search,btn_change,btn_tts_play,btn_share;
	private CheckBox ch_autoplay;

	private static final boolean bREAL_AD = true;

	/**
	 * Dialog id for the upgrade prompt built in onCreateDialog; its positive button opens a store
	 * page chosen from UpdateAPI's market string.
	 */
	public static final int LITE_ALARM_DIALOG = 106;
	/**
	 * Dialog ids for the target (right) and source (left) language lists; these are showDialog
	 * ids, separate from the language codes 1 to 10.
	 */
	public static final int OTHER_LANG_SEL = 1;

	public static final int USER_LANG_SEL = 2;

	String s = null;
	/**
	 * Mirrors the "check_auto" preference, so when true, FINISH_TRANSLATE speaks the result. It is
	 * reloaded by initailizeLangs and setValues and written by onCheckedChanged.
	 */
	private boolean mAutoPlay = true;

	private View mTitleView;
	private Button mLeftTitle;

	private View mFlagArea, btn_voice_view;
	private InputMethodManager mIme;

	private View InputChoice;
	private View mInputLangBtn,mOutputLangBtn;
	private Button mBtnInputFlag,mBtnOutputFlag;

	/**
	 * Source and target codes captured by setLangCodes for the worker thread; run() reads them to
	 * fill the sl and tl parameters.
	 */
	private int otherLangCode;
	private int userLangCode;

	/**
	 * Local copies of the codes that setValues stores in DTO; they choose the two flag images.
	 */
	private int mInput_user_lang;

	private int mOutput_other_lang;

	private CharSequence[] user_languages;

	private CharSequence[] other_languages;
	/**
	 * Names for the list dialogs, built from AppStrings.LANGUAGES without its first entry so that
	 * list index i stands for code i + 1.
	 */
	private String[] mLanguage;

	/**
	 * Toggle state for the keyboard button: true after the button last showed the keyboard, false
	 * after it hid it.
	 */
	private boolean keyboard_popup = false;

	private TSPurchaseConfirmPopup mConfirPopup = null;
	private TSAppcConfirmPopup mAppcConfirPopup = null;
	private TSPurchaseConfirmPopup mQuitPopup = null;

	/**
	 * Callback for the purchase popup that onClick shows; showAdmobPopup is the only code here
	 * that assigns it.
	 */
	TSPurchaseConfirmPopup.Callback mCofirmPopupCallback;
	TSPurchaseConfirmPopup.Callback mQuitPopupCallback;
	TSAppcConfirmPopup.Callback mAppcCofirmPopupCallback;

	/**
	 * PLAY_TRANSLATE serves twice: as the id of the progress dialog and as the handler message
	 * that starts the speaker animation. SAVE_TRANSLATE likewise is both the share dialog id and a
	 * handler message that uploads user data.
	 */
	public static final int PLAY_TRANSLATE = 1005;
	public static final int FINISH_TRANSLATE = 1003;
	public static final int SAVE_TRANSLATE = 1008;
	public static final int PLAY_FINISH_ERROR = 1007;
	public static final int PLAY_FINISH_TRANSLATE = 1006;

	public static final int FAIL_TRANSLATE = 1004;

	/**
	 * Shared by all instances; getFont loads both faces once, while thaiFont is still null.
	 */
	public static Typeface thaiFont;
	public static Typeface nomalFont;
	/**
	 * Text being translated, with newlines replaced by spaces; ActionTranslate writes it on the UI
	 * thread and run() reads it on the worker thread.
	 */
	private String mInputText;

	/**
	 * Kept so each list's item handler can dismiss its own dialog after a choice.
	 */
	AlertDialog userDialog = null;
	AlertDialog otherDialog = null;
	API_SaveUserData.OnSaveUserInfoRes mSaveUserInfoRes;
	UserData mTempUserInfoDetailInput;

	/**
	 * Result assembled by run() on the worker thread before it is copied into DTO.
	 */
	String translatedWord = new String();
	String userInputWord = new String();
	/**
	 * Starts empty, so isRunning is false until PLAY_TRANSLATE swaps in the animated speaker
	 * drawable.
	 */
	public AnimationDrawable aniD = new AnimationDrawable();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("ElTransMain", "onCreate ***179");

		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, otherwise the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.el_trans_main);

		// Runs before the widgets exist, so it only loads preferences into DTO and fields;
		// setValues later repeats the load and also updates the views.
		initailizeLangs(ElTransMain.this);

		if (thaiFont == null) {
			getFont(this);
		}

		// Order matters: initWidgets must find the views before listeners are attached, and
		// setValues needs both because its setChecked call can reach onCheckedChanged once the
		// listener is set.
		initValues();
		initWidgets();
		addActionListeners();

		setValues();

		Log.d("ElTransMain", "onCreate finished ***195");
	}

	/**
	 * The typefaces are static, so one load serves every instance; the Thai face comes from the
	 * app assets and the other from a fixed system font path.
	 */
	public static void getFont(Context _c) {
		thaiFont = Typeface.createFromAsset(_c.getAssets(), "TSThai.ttf");
		nomalFont = Typeface.createFromFile("/system/fonts/DroidSans.ttf");
	}

	private void initValues() {
		// Loads the localized strings first, since setValues and the toasts read AppStrings
		// fields.
		AppStrings.getInstance(this);
		// Registering here lets the HOME handling in onKeyDown finish every activity in this list.
		DTO.currentActivitis.add(ElTransMain.this);
		DTO.setLastActivity(this);

		mIme = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

	}

	private void initWidgets() {
		// 타이틀영역 (상단 )
		mTitleView = findViewById(R.id.titleArea);
		mLeftTitle = (Button) mTitleView.findViewById(R.id.left_text);

		mFlagArea = mTitleView.findViewById(R.id.lang_btn);
		// The title's language area is hidden; language choice goes through the flag and label
		// buttons of the input_choice area instead.
		mFlagArea.setVisibility(View.GONE);

		btn_keyboard_search = (ImageButton) findViewById(R.id.b_keyboard); // 키보드 자판
		btn_voice_search = (ImageButton) findViewById(R.id.b_voice);
		btn_voice_view = findViewById(R.id.b_voice_gap);
		btn_change = (ImageButton) findViewById(R.id.b_transee);
		btn_trans_start = (Button) findViewById(R.id.b_trans);
		btn_tts_play = (ImageButton) findViewById(R.id.b_tts);
		btn_share = (ImageButton) findViewById(R.id.b_share);

		ch_autoplay = (CheckBox) findViewById(R.id.c_auto_tts);

		// Input Edit text
		mInputEdit = (EditText) findViewById(R.id.input_edit);
		mOutputView = (EditText) findViewById(R.id.output_view);

		// For each side, the language label and the flag button open the same list dialog.
		InputChoice = findViewById(R.id.input_choice);
		mInputLangBtn = InputChoice.findViewById(R.id.lang_btn_input);
		mOutputLangBtn = InputChoice.findViewById(R.id.lang_btn_out);
		mBtnInputFlag = (Button) InputChoice.findViewById(R.id.flag_img_input);
		mBtnOutputFlag = (Button) InputChoice.findViewById(R.id.flag_img_out);
	}

	private void addActionListeners() {

		btn_change.setOnClickListener(this);
		btn_keyboard_search.setOnClickListener(this);
		btn_voice_search.setOnClickListener(this);
		btn_trans_start.setOnClickListener(this);
		btn_tts_play.setOnClickListener(this);
		btn_share.setOnClickListener(this);

		mInputLangBtn.setOnClickListener(this);
		mBtnInputFlag.setOnClickListener(this);

		mOutputLangBtn.setOnClickListener(this);
		mBtnOutputFlag.setOnClickListener(this);
		// Returning false leaves the long click unconsumed, so the EditText's default long-press
		// behaviour still runs.
		mOutputView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
		// 체크박스
		ch_autoplay.setOnCheckedChangeListener(this);

	}

	/**
	 * Dispatches every button on the screen. First the lite-version gate may show a purchase popup
	 * and stop; then the clicked view is matched by identity against fresh findViewById lookups.
	 */
	@Override
	public void onClick(View v) {
		// Flag set for the duration of the click and cleared at the end, the popup branch included.
		TSDataType.setIsValid4(true);
		Log.d("ElTransMain", "***284 TSDataType.isIsValid3="+TSDataType.isIsValid3());
		// Lite version with isValid2 set but isValid3 clear: the click is swallowed and a purchase
		// popup is shown instead, built with the callback prepared by showAdmobPopup.
		if ((DTO.isIS_LITE_VERSION() && TSDataType.isIsValid2() && !TSDataType.isIsValid3())) {
			Log.d("ElTransMain", "***286 I am here 1");
			TSAdmobHelperImple helper = TSAdmobHelperImple.getInstance();
			mConfirPopup = new TSPurchaseConfirmPopup(getParent(), helper, mCofirmPopupCallback, 0);

			mConfirPopup.show();
			TSDataType.setIsValid4(false);

			Log.d("ElTransMain", "***294 finished ***357");
			return;
		}
		// With isValid3 already set the click goes through, and the two steps below always leave
		// isADPlay false and isValid3 cleared. If isADPlay was false it becomes true, then false;
		// if it was true it becomes false directly. So the next click with isValid2 set falls into
		// the popup branch above.
		if (DTO.isIS_LITE_VERSION() && TSDataType.isIsValid2() && TSDataType.isIsValid3()) {
			Log.d("ElTransMain", "***298 I am here 2");
			try {
				if (!DTO.isIsADPlay()) {
					DTO.setIsADPlay(true);
				}
				if (DTO.isIsADPlay()) {
					DTO.setIsADPlay(false);
					TSDataType.setIsValid3(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if (v == findViewById(R.id.b_keyboard)) {

			// One button both shows and hides the keyboard; keyboard_popup remembers which
			// happened last.
			if (keyboard_popup) {
				hideSoftKeyboard(mInputEdit);
				keyboard_popup = false;
			} else {
				mInputEdit.setFocusable(true);
				showSoftKeyboard();
				mInputEdit.setFocusableInTouchMode(true);
				keyboard_popup = true;
			}
		} else if (v == findViewById(R.id.b_voice)) {

			// With a Thai source, a toast is shown, with one message when the UI language is
			// Korean and an English one otherwise; recognition is still started below.
			if (DTO.getInput_user_lang() == Thai) {
				if (DTO.getUser_lang() == Korean) {
					Toast.makeText(this, "\uD604\uC7AC \uD0DC\uAD6D\uC5B4\uB294 \uC74C\uC131\uC778\uC2DD\uC774 \uC900\uBE44\uC911\uC785\uB2C8\uB2E4.", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "Voice Search service is not available in Thai at the moment.",
							Toast.LENGTH_SHORT).show();
				}
			}

			startVoiceRecognitionActivity(); // 음성 검색

		} else if (v == findViewById(R.id.b_transee)) {
			// Translate 언어 바꾸는 버튼
			mInputEdit.setText("");
			mOutputView.setText("");
			// Swap: both codes are read with DTO defaults and written back exchanged, then
			// setValues reloads them into DTO and the flags. For example, user_lang 1 and
			// other_lang 2 become 2 and 1.
			SharedPreferences prefs = getApplicationContext().getSharedPreferences("FLAG", MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			int temp_out = prefs.getInt("other_lang", DTO.getOther_lang());
			int temp_in = prefs.getInt("user_lang", DTO.getUser_lang());

			editor.putInt("user_lang", temp_out);
			editor.putInt("other_lang", temp_in);
			editor.commit();
			setValues();
		} else if (v == findViewById(R.id.b_share)) {
			// Sharing needs a stored translation; addUserWord sets DTO's text after a translation.
			if (DTO.getTranstext() != null) {
				showDialog(SAVE_TRANSLATE);
			} else
				Toast.makeText(this, AppStrings.NO_TRAN_TEXT, Toast.LENGTH_SHORT).show();
		} else if (v == findViewById(R.id.b_trans)) {
			GoTrans();
		} else if (v == findViewById(R.id.b_tts)) {
			// Speaks whatever the output field shows rather than DTO's text, so edits made to the
			// output are spoken too.
			playTTS(mOutputView.getText().toString());
		} else if (v == findViewById(R.id.lang_btn_input) || v == findViewById(R.id.flag_img_input)) { 

			showDialog(USER_LANG_SEL);

		} else if (v == findViewById(R.id.lang_btn_out) || v == findViewById(R.id.flag_img_out)) {
			Log.d("ElTransMain", "Lang_btn_out ***452");
			showDialog(OTHER_LANG_SEL);
		}

		// Also reached after every non-popup branch, so isValid4 is true only while a click is
		// being handled.
		TSDataType.setIsValid4(false);

		Log.d("ElTransMain", "onClick finished ***456");
	}

	/**
	 * Blank or whitespace-only input only gets a toast. Otherwise the progress dialog is shown and
	 * the background translation starts, so on this path mInputText is non-empty when run() takes
	 * its first character.
	 */
	private void GoTrans() {

		String input = mInputEdit.getText().toString();
		if (input != null && input.trim().length() == 0) {
			Toast.makeText(this, AppStrings.DO_INPUT_TRAN_TEXT, Toast.LENGTH_SHORT).show(); // 입력하세요!!
		} else {
			showDialog(PLAY_TRANSLATE);
			// ActionTranslate returns as soon as the thread is started, so the dialog shown just
			// before stays up until mHandler removes it.
			ActionTranslate(mInputEdit.getText().toString(), true); // 번역
		}
	}

	/**
	 * Reads the "FLAG" preferences, falling back to DTO's defaults, and mirrors the codes into DTO
	 * and the fields. It touches no views, which is why onCreate can call it before initWidgets.
	 */
	public void initailizeLangs(Context _c) {
		SharedPreferences langPref = _c.getSharedPreferences("FLAG", MODE_PRIVATE);
		int userLang = langPref.getInt("user_lang", DTO.getUser_lang());
		int otherLang = langPref.getInt("other_lang", DTO.getOther_lang());

		mAutoPlay = langPref.getBoolean("check_auto", true);

		DTO.setInput_user_lang(userLang);
		DTO.setOutput_other_lang(otherLang);

		mInput_user_lang = userLang;
		mOutput_other_lang = otherLang;

	}

	/**
	 * Refreshes the screen from preferences: fonts and labels follow the UI language, and the
	 * stored source and target codes are copied into DTO and shown as flags. Called after every
	 * language change and on each resume.
	 */
	public void setValues() {

		// Fonts follow the UI language (DTO.getUser_lang), not the chosen source language; the
		// typefaces used are the static ones on SentenceDetail.
		if (DTO.getUser_lang() == Thai) {
			mLeftTitle.setTypeface(SentenceDetail.thaiFont);
			btn_trans_start.setTypeface(SentenceDetail.thaiFont);
		} else {
			mLeftTitle.setTypeface(SentenceDetail.nomalFont);
			btn_trans_start.setTypeface(SentenceDetail.nomalFont);
		}

		mLanguage = getLanguageArray(AppStrings.LANGUAGES); // 언어 스트링들

		// Entries 8 and 9 of DETAIL_MENU_STRINGS supply the title and translate-button labels.
		mLeftTitle.setText(AppStrings.DETAIL_MENU_STRINGS[8]);
		btn_trans_start.setText(AppStrings.DETAIL_MENU_STRINGS[9]);

		SharedPreferences prefs = getSharedPreferences("FLAG", MODE_PRIVATE);
		final int userLang = prefs.getInt("user_lang", DTO.getUser_lang());
		final int otherLang = prefs.getInt("other_lang", DTO.getOther_lang());
		mAutoPlay = prefs.getBoolean("check_auto", true);
		// setChecked reaches onCheckedChanged only when the state changes, and that handler writes
		// the same value back.
		ch_autoplay.setChecked(mAutoPlay);

		DTO.setInput_user_lang(userLang);
		DTO.setOutput_other_lang(otherLang);

		mInput_user_lang = userLang;
		mOutput_other_lang = otherLang;
		mBtnInputFlag.setBackgroundResource(getFlagResId(mInput_user_lang));
		mBtnOutputFlag.setBackgroundResource(getFlagResId(mOutput_other_lang));
	}

	/**
	 * Copies all but the first element. Example: a LANGUAGES array of 11 entries gives 10 names,
	 * with entry 1 at index 0. An empty array would make the new size negative and throw.
	 */
	private String[] getLanguageArray(String[] _s) {
		String[] s = new String[_s.length - 1];

		for (int i = 0; i < _s.length - 1; i++) {
			s[i] = _s[i + 1];
		}

		return s;
	}

	/**
	 * Builds each dialog by id for showDialog. A TransLanguageListDialog is made on every call,
	 * but only the two language ids use it; a long press of MENU is swallowed on it.
	 */
	@Override
	protected Dialog onCreateDialog(int dialogId) {
		Log.d("ElTransMain", "onCreateDialog ***500");

		final TransLanguageListDialog dialog = new TransLanguageListDialog(getParent());
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) { return true; }

				return false;
			}
		});

		if (dialogId == PLAY_TRANSLATE) {
			// The progress dialog stays until mHandler handles FINISH_TRANSLATE or FAIL_TRANSLATE
			// and calls removeDialog.
			return new ProgressDialog(getParent()).show(getParent(), null, null);
		} else if (dialogId == LITE_ALARM_DIALOG) {
			return new AlertDialog.Builder(getParent()).setMessage(AppStrings.TRANS_VALID_7)
					.setPositiveButton(AppStrings.OK_STRING, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

							Intent intent = new Intent(Intent.ACTION_VIEW);
							// The store intent depends on UpdateAPI's market string. An
							// unrecognised market returns without launching anything, and a failed
							// launch is ignored.
							if (UpdateAPI.getS_Market().equals("google")) {
								String path = getResources().getString(R.string.market_query);
								intent.setData(Uri.parse("market://details?id=com.ralnelia.translator.l10.main"));
							} else if (UpdateAPI.getS_Market().equals("olleh")) {
								intent.setType("vnd.kt.olleh.storefront/search.kt.olleh.storefront");
								intent.putExtra("N_ID", "A");
								intent.putExtra("KEYWORD", "TS 회화 번역기");
							} else if (UpdateAPI.getS_Market().equals("tstore")) {
								Uri uri = Uri.parse("http://m.store-site.example/tr");
								intent = new Intent(Intent.ACTION_VIEW, uri);
							} else if (UpdateAPI.getS_Market().equals("ozstore")) {
								intent = new Intent();

								intent.setClassName("android.lgt.appstore", "android.lgt.appstore.SearchResultList");

								intent.putExtra("Recognition", true);
								intent.putExtra("SearchWord", "회화번역기");
							} else if (UpdateAPI.getS_Market().equals("SamsungA")) {
								String path = getResources().getString(R.string.market_query);
								intent.setData(Uri.parse("market://search?q=" + path));
							} else {
								return;
							}

							try {
								startActivity(intent);

							} catch (Exception e) {

							}
						}
					}).create();
		} else if (dialogId == USER_LANG_SEL) { // 왼쪽 언어 설정 버튼이네요
			// On a pick, the source code is stored from the list index and setValues refreshes DTO
			// and the flags. Both fields are then cleared, since their text belongs to the
			// previous language pair.
			userDialog = dialog.setItems(mLanguage, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					SharedPreferences prefs = getApplicationContext().getSharedPreferences("FLAG", MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					// Stores a 1-based code matching getLanguageCode and getFlagResId.
					editor.putInt("user_lang", whichButton + 1);
					editor.commit();
					setValues();

					mInputEdit.setText("");
					mOutputView.setText("");

					if (userDialog != null && userDialog.isShowing()) {
						userDialog.dismiss();
						userDialog.cancel();
					}
				}
			}).create();
			// Shown directly from here; the branch then goes on to the final return null.
			userDialog.show();
		} else if (dialogId == OTHER_LANG_SEL) { // 오른쪽 언어 설정 버튼이네요
			// Stores the target code the same way, e.g. index 3 stores 4, which becomes "zh" for
			// the request and "zh-CN" for speech. Unlike the source list, the input is kept, and
			// GoTrans retranslates it into the new target or toasts if it is blank.
			otherDialog = dialog.setItems(mLanguage, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					SharedPreferences prefs = getApplicationContext().getSharedPreferences("FLAG", MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("other_lang", whichButton + 1);
					editor.commit();
					setValues();

					GoTrans();
					if (otherDialog != null && otherDialog.isShowing()) {
						otherDialog.dismiss();
						otherDialog.cancel();
					}
				}
			}).create();
			otherDialog.show();
		} else if (dialogId == SAVE_TRANSLATE) { // 공유하는데
			// Share menu: items 0, 1 and 2 copy to the clipboard, send by MMS and send by e-mail,
			// each using the text from getSendMessage.
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());

			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) { return true; }

					return false;
				}
			});

			builder.setItems(new String[] { getString(android.R.string.copy), "MMS", "E-mail" },
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == 0) { // clip board copy
								sendClipboard();
							} else if (which == 1) { // mms
								sendMMS();
							} else if (which == 2) { // e-mail
								sendEmail();
							}
						}
					});

			return builder.create();
		} else if (dialogId == 1018) {
			Log.d("ElTransMain", "QUIT_DIALOG ***696");
			TSDialogManager.NormalDialog dialogManager = new TSDialogManager.NormalDialog(getParent());
			return dialogManager.setFlag(1018).setMessage()
					.setPositiveButton(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							finishApp();
						}
					}).setNegativeButton(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							removeDialog(1018);
						}
					}).create();
		}

		return null;
	}

	/**
	 * Closing is delegated to the hosting tab activity, and the cast requires the parent to be a
	 * TabHost_SecondTab.
	 */
	public void finishApp() {

		((TabHost_SecondTab) getParent()).finishApp();

	}

	/**
	 * The name is "A", then unpadded year, month, day, hour, minute and second, then a random 0 to
	 * 99 and ".png". Calendar.MONTH counts from 0 and HOUR is the 12-hour field, so month 0, day 5
	 * and hour 3 add "053".
	 */
	private String getFileName() {
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);
		int month = ca.get(Calendar.MONTH);
		int day = ca.get(Calendar.DAY_OF_MONTH);
		int hour = ca.get(Calendar.HOUR);
		int minute = ca.get(Calendar.MINUTE);
		int second = ca.get(Calendar.SECOND);
		int random = (int) (Math.random() * 100);

		StringBuffer sb = new StringBuffer();
		sb.append("A");
		sb.append(year);
		sb.append(month);
		sb.append(day);
		sb.append(hour);
		sb.append(minute);
		sb.append(second);
		sb.append(random);
		sb.append(".png");

		return sb.toString();
	}

	/**
	 * Renders the translated text to a PNG under external storage for sharing; returns null when
	 * FileSystem.isDirExists reports the folder unusable.
	 */
	private File makeImage() {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ ".tsApp/.rightnow/.sendImage/";

		if (!FileSystem.isDirExists(this, path, true)) {
			return null;
		}

		File dir = new File(path);
		// Files already in the folder are deleted first, so earlier images do not pile up there.
		for (File data : dir.listFiles()) {
			data.delete();
		}
		final File filePath = new File(path, getFileName());
		if (!filePath.exists()) {
			try {
				filePath.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		LayoutInflater i = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View ll = i.inflate(R.layout.sended_imge_view, null);

		final TextView tv = (TextView) ll.findViewById(R.id.send_textTv);
		// The view is never attached to a window, so it is laid out by hand at 383 by 220 pixels;
		// that size bounds the drawing cache and so the PNG.
		tv.layout(0, 0, 383, 220);
		// The face follows the target language: Thai gets the Thai face, everything else the
		// normal one.
		if (DTO.getOutput_other_lang() == Thai) {
			tv.setTypeface(thaiFont);
		} else
			tv.setTypeface(nomalFont);

		tv.setText(getSendMessage());

		tv.setDrawingCacheEnabled(true);
		tv.buildDrawingCache();

		Bitmap bm = tv.getDrawingCache();

		try {
			FileOutputStream fos = new FileOutputStream(filePath);
			bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (IOException e) {
		}

		// Deletes the file, if it still exists, after 60 * 3 * 1000 = 180,000 ms, that is three
		// minutes.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (filePath.exists()) {
					filePath.delete();
				}
			}
		}, 60 * 3 * 1000);

		return filePath;
	}

	private void sendEmail() {

		// Without an image file, message 1013 is posted to mHandler and nothing is sent.
		final File filePath = makeImage();

		if (filePath == null) {
			mHandler.sendEmptyMessage(1013);
			return;
		}

		Intent email = new Intent(android.content.Intent.ACTION_SEND);
		email.setType("message/rfc822");

		email.putExtra(Intent.EXTRA_SUBJECT, getSendMessage());

		// The authority must match a FileProvider declared by the app, otherwise getUriForFile
		// throws.
		Uri uri = FileProvider.getUriForFile(ElTransMain.this, "com.ralnelia.translator.l10.l2.lite.fileprovider", filePath);
		email.addCategory(Intent.CATEGORY_DEFAULT);

		ArrayList<Uri> list = new ArrayList<Uri>();
		list.add(uri);

		email.putExtra(Intent.EXTRA_STREAM, uri);

		// If no activity accepts the first intent, a plainer ACTION_SEND with the same subject and
		// attachment is started instead.
		try {
			startActivity(email);
		} catch (Exception e) {

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("message/rfc822");
			intent.putExtra(Intent.EXTRA_SUBJECT, getSendMessage());
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(intent);
		}
	}

	private void sendMMS() {

		final File filePath = makeImage();

		if (filePath == null) {
			mHandler.sendEmptyMessage(1013);
			return;
		}

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");

		// The translation goes both as "sms_body" text and as the PNG attachment.
		intent.putExtra("sms_body", getSendMessage());

		Uri uri = FileProvider.getUriForFile(ElTransMain.this, "com.ralnelia.translator.l10.l2.lite.fileprovider", filePath);

		intent.putExtra(Intent.EXTRA_STREAM, uri);

		// Targets a specific messaging compose screen; if starting it throws, a generic
		// ACTION_SEND lets the user pick an app.
		intent.setClassName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");

		try {
			startActivity(intent);
		} catch (Exception e) {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/png");
			intent.putExtra("sms_body", getSendMessage());
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(intent);
		}
	}

	private void sendClipboard() {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		clipboard.setText(getSendMessage());
		Toast.makeText(this, AppStrings.SAVED_CLIP_BOARD, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns an empty string when no translation is stored, so the share and clipboard paths
	 * never receive null.
	 */
	private String getSendMessage() {

		return DTO.getTranstext() != null ? DTO.getTranstext() : "";
	}

	/**
	 * Fire an intent to start the voice recognition activity.
	 */
	private void startVoiceRecognitionActivity() {
		// The recognizer language comes from the source code via getLanguageCode; the request is
		// sent through the parent activity.
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(R.string.app_title_2));
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, getLanguageCode(DTO.getInput_user_lang()));

		((TabHost_SecondTab) getParent()).startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
	}

	/**
	 * Handle the results from the recognition activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful recognizer result is used: the first match, the recognizer's top
		// hypothesis, replaces the input and is translated at once.
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			String[] arrStr = new String[matches.size()];

			for (int i = 0; i < matches.size(); i++) {
				arrStr[i] = matches.get(i);
			}
			mInputEdit.setText(matches.get(0));
			GoTrans();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onSearchRequested() {
		// When DTO holds voice text, it replaces the input and is translated before the default
		// search behaviour runs.
		if (DTO.getVoiceText() != null) {

			mInputEdit.setText(DTO.getVoiceText());
			GoTrans();
		}
		return super.onSearchRequested();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes the key; the volume keys are always consumed here so they change
		// media volume on this screen.
		switch (keyCode) {

			case KeyEvent.KEYCODE_VOLUME_UP:
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
						AudioManager.FLAG_SHOW_UI);
				return true;

			case KeyEvent.KEYCODE_VOLUME_DOWN:
				mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
						AudioManager.FLAG_SHOW_UI);
				return true;
			case KeyEvent.KEYCODE_MENU:
				if (event.isLongPress()) { return true; }
				break;

			case KeyEvent.KEYCODE_HOME:
				// Either launch action makes HOME finish every activity registered in
				// DTO.currentActivitis.
				if (getIntent().getAction().equals("com.ralnelia.translator.l10.l2.lite.main.go_detail")) {
					for (Activity a : DTO.currentActivitis) {
						a.finish();
					}
				}
				if (getIntent().getAction().equals("com.ralnelia.translator.l10.l2.lite.main.go_detail_noti")) {
					for (Activity a : DTO.currentActivitis) {
						a.finish();
					}
				}
				break;
			case KeyEvent.KEYCODE_BACK:

				// The first BACK only clears a shown result and both fields; a second BACK, with
				// the output empty, reaches the quit flow.
				if (mOutputView.getText().length() > 0) {
					mOutputView.setText("");
					mInputEdit.setText("");

					return true;
				}

				if (!DTO.isIS_LITE_VERSION()) { // FULL 버전일 경우
					showDialog(1018);
				} else { // LITE 버전일 경우 --> 종료 경고창.
					// In a Japanese locale, AppcDialog opens instead of the quit popup.
					if (IsLocaleJP()) {
						startActivity(new Intent(this, AppcDialog.class));
						return true;
					}

					// The quit popup's callback dismisses it and closes the app on OK. The
					// discount window runs from now to now plus 1000L * 60 * 60 * 24 * 7 =
					// 604,800,000 ms, seven days.
					mQuitPopupCallback = new TSPurchaseConfirmPopup.Callback() {

						@Override
						public void onPurchaseConfirmViewDone(boolean isClickOK) {
							mQuitPopup.dimiss();
							if (isClickOK) {
								finishApp();
							}
						}

						@Override
						public String getProductPriceString(boolean iZeroPrice) {
							return null;
						}

						@Override
						public Date getProductDiscountStartDay() {
							return new Date();
						}

						@Override
						public Date getProductDiscountEndDay() {
							return new Date(new Date().getTime()+1000L* 60 * 60 * 24 * 7);
						}
					};

					TSAdmobHelperImple helper = TSAdmobHelperImple.getInstance();
					// The popup object is created once and reused, and it is shown again only when
					// it is not already visible.
					if (mQuitPopup == null) {
						mQuitPopup = new TSPurchaseConfirmPopup(getParent(), helper, mQuitPopupCallback, 2);
						mQuitPopup.show();
					} else if (!mQuitPopup.isShowing()) {
						mQuitPopup.show();
					}
				}

				// BACK that reaches the quit flow returns false, so this handler leaves the key
				// unconsumed.
				return false;
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Strings and preferences are reloaded on every resume, so changes made while away appear
		// here.
		super.onResume();
		AppStrings.getInstance(ElTransMain.this);
		setValues();
	}

	private boolean Invalidate() {
		return false;
	}

	/**
	 * Picks a store intent from UpdateAPI's market string; an unrecognised value returns, and
	 * launch failures are ignored.
	 */
	private void DefaultAd_ClickAction() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if ((UpdateAPI.getS_Market().equals("google")) || (UpdateAPI.getS_Market().equals("naver"))) {
			String path = getResources().getString(R.string.market_query);
			intent.setData(Uri.parse("market://details?id=com.ralnelia.translator.l10.main"));
		} else if (UpdateAPI.getS_Market().equals("olleh")) {
			intent.setType("vnd.kt.olleh.storefront/search.kt.olleh.storefront");
			intent.putExtra("N_ID", "A");
			intent.putExtra("KEYWORD", "TS 회화 번역기");
		} else if (UpdateAPI.getS_Market().equals("tstore")) { // tstore
			Uri uri = Uri.parse("http://m.store-site.example/tr");

			intent = new Intent(Intent.ACTION_VIEW, uri);
		} else if (UpdateAPI.getS_Market().equals("ozstore")) {
			intent = new Intent();
			intent.setClassName("android.lgt.appstore", "android.lgt.appstore.SearchResultList");

			intent.putExtra("Recognition", true);
			intent.putExtra("SearchWord", "회화번역기");
		} else if (UpdateAPI.getS_Market().equals("samsungA")) {
			String path = getResources().getString(R.string.market_query);
			intent.setData(Uri.parse("market://search?q=" + path));
		} else
			return;

		try {
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * Compares the first two characters of the locale string: "ja_JP" gives "ja" and true, "en_US"
	 * gives "en" and false.
	 */
	private boolean IsLocaleJP() {
		String lang = getResources().getConfiguration().locale.toString();
		lang = lang.substring(0, 2);
		if (lang.compareTo("ja") == 0)
			return true;
		return false;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}

	/**
	 * Flattens newlines so the text goes out as a single line, then hands off to setLangCodes,
	 * which starts the request.
	 */
	public void ActionTranslate(String _input, boolean useSegment) { // 번역

		mInputText = _input.replaceAll("\n", " ");
		setLangCodes(DTO.getInput_user_lang(), DTO.getOutput_other_lang());

	}

	public void setLangCodes(int userLang, int otherLang) {
		this.userLangCode = userLang;
		this.otherLangCode = otherLang;

		// The request runs on a worker thread; its result reaches mHandler.
		new Thread() {
			@Override
			public void run() {
				ElTransMain.this.run();
			}
		}.start();
	}

	/**
	 * Runs on the worker thread started by setLangCodes. It builds the query, fetches the body
	 * through getTrans and cuts the translated text out of it. addUserWord then stores the text
	 * and posts the message that brings the result back to the UI thread.
	 */
	public void run() {
		Log.d("run +++", "mInputText1=" + mInputText);
		// The text is URL-encoded as the "q" parameter is added; the join loop compares against
		// the text itself.
		Log.d("run +++", "mInputText2=" + mInputText);
		try {

			// Only the query string is taken from params, through its string form; getTrans
			// performs the request itself.
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			params.put("client", "gtx");
			// The codes become two-letter tags through getLanguageCode; for example source 1 and
			// target 2 give sl=ko and tl=en.
			params.put("sl", getLanguageCode(userLangCode));
			params.put("tl", getLanguageCode(otherLangCode));

			params.put("dt", "ex");
			params.put("dt", "ld");
			params.put("dt", "md");
			params.put("dt", "qca");
			params.put("dt", "rw");
			params.put("dt", "ss");
			params.put("dt", "t");

			params.put("ie", "UTF-8");
			params.put("oe", "UTF-8");
			params.put("dt", "t");
			params.put("q", URLEncoder.encode(mInputText, "UTF-8"));

			Log.d("params +++", "params=" + params);

           client.addHeader("Cache-Control", "no-cache");
           client.addHeader("User-Agent",
                    "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36");

			client.setURLEncodingEnabled(true);
			String url = "https://translate.googleapis.com/translate_a/single?" + params;

			String response = getTrans(url);
			if (response == null)
				return; // getTrans has reported FAIL_TRANSLATE
			Log.d("TEST1 +++", "response=" + response);
			// Example: for input "Hi" and a cleaned body of Bueno, sí,Hi,null, the split gives
			// "Bueno", " sí", "Hi" and "null". The loop appends " sí" and stops at "Hi", so the
			// result is "Bueno, sí".
			String translated[] = response.split(",");

			// The first piece is always kept, even when it begins like the input.
			translatedWord = translated[0];

			// join pieces until one starts like the input text again
			for (int i = 1; i < translated.length;i++) {
				// Later pieces are appended, with the comma they were split on, until one begins
				// with the same character as the input, which is taken as the echo of the source
				// text. An empty piece (two commas in a row) is appended as well.
				if (!translated[i].startsWith(mInputText.substring(0, 1))){
					translatedWord += "," + translated[i];
					Log.d("TEST1 +++", "translatedWord= " +translatedWord);
				} 
				else{
					break;
				}
			}
			Log.d("TEST2 +++", "translatedWord=" + translatedWord);
			userInputWord = mInputText;
			if (translatedWord != null) {
				addUserWord(userInputWord, translatedWord);
			} else {
				mHandler.sendEmptyMessage(FAIL_TRANSLATE); // 번역실패 메시지
			}
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(FAIL_TRANSLATE); // 번역실패 메시지
}
	}


	/**
	 * Stores the translation in DTO and posts FINISH_TRANSLATE. It runs on the worker thread, and
	 * the handler moves the display work onto the UI thread.
	 */
	public void addUserWord(String inputWord, String listdataWord) {

		DTO.setTranstext(listdataWord);
		mHandler.sendEmptyMessage(FINISH_TRANSLATE);

	}

	/**
	 * Reads the stream as UTF-8 line by line, adding '\n' after each line. A null stream gives "",
	 * and a read error keeps whatever was read so far.
	 */
	private String toString(InputStream inputStream) {
		StringBuilder stringBuilder = new StringBuilder();
		try {
			if (inputStream != null) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(inputStream, "UTF-8"));
				while (true) {
					String readLine = reader.readLine();
					if (readLine == null) {
						break;
					} else
						stringBuilder.append(readLine).append('\n');
				}
			}
		} catch (Exception e) {
		}
		return stringBuilder.toString();
	}


	/**
	 * Blocking GET called from run() on the worker thread. With status 200 the body is flattened:
	 * every '[' is removed, each "," between quoted strings becomes a bare comma, and the
	 * remaining quotes are dropped. For example [[["Hola","Hello",null]]] becomes
	 * Hola,Hello,null]]].
	 */
	private String getTrans(String url) {
		Log.d("getTrans0 +++", "paramString=" + url);

		StringBuffer buff = new StringBuffer();
		String trans = null;
		InputStream inputStream = null;
		try {

			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpResponse;

			httpResponse = httpclient.execute(httpGet);
			inputStream = httpResponse.getEntity().getContent();
			int statusCode = httpResponse.getStatusLine().getStatusCode();

			if (statusCode == 200) {

				trans = toString(inputStream);
				
				Log.d("getTrans1 +++", "trans=" + trans);
				int transCnt = trans.length();
				Log.d("transCnt +++", "transCnt=" + transCnt);
				trans = trans.replace("[", "");
				trans = trans.replace("\",\"", ",");
				trans = trans.replace("\"", "");

				Log.d("getTrans2 +++", "trans=" + trans);

			} else {
                    mHandler.sendEmptyMessage(FAIL_TRANSLATE);
			}

		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(FAIL_TRANSLATE);
		} finally{
            // The stream is closed whether or not the request succeeded.
            if (inputStream != null) {
                try {
                	inputStream.close();
                }catch (IOException e) {
                	e.printStackTrace();
                }
            }
        }
			
		// Returns null on non-200 status or any exception, both reported as FAIL_TRANSLATE; run()
		// then stops.
		return trans;
	}

	/**
	 * Maps the shared codes 1 to 10 to the library's Language values; any other index gives null.
	 */
	public static Language getLanguage(int index) {

		switch (index) {
			case 1:
				return Language.KOREAN;
			case 2:
				return Language.ENGLISH;
			case 3:
				return Language.JAPANESE;
			case 4:
				return Language.CHINESE_SIMPLIFIED;
			case 5:
				return Language.FRENCH;
			case 6:
				return Language.GERMAN;
			case 7:
				return Language.SPANISH;
			case 8:
				return Language.THAI;
			case 9:
				return Language.VIETNAMESE;
			case 10:
				return Language.INDONESIAN;

			default:
				return null;
		}
	}

	/**
	 * Speaks text through the shared TTSEngine and returns at once while something is already
	 * playing. The callback turns start and stop events into handler messages, so the speaker
	 * animation is updated on the UI thread.
	 */
	private void playTTS(String text) {

		TTSEngine tts = TTSEngine.getInstance(getParent());

		if (tts.isPlaying() == true) { return; }

		tts.setCallback(new TTSEngine.Callback() {

			@Override
			public void onStartPlayTTS() {
				mHandler.sendEmptyMessage(PLAY_TRANSLATE);
			}

			@Override
			public void onStopPlayTTS(boolean bSuccess, int errWhat, int errExtra) {
				if (bSuccess) {
					mHandler.sendEmptyMessage(PLAY_FINISH_TRANSLATE);
				} else {
					mHandler.sendEmptyMessage(PLAY_FINISH_ERROR);
				}
			}
		});

		// Text longer than 99 characters is cut to its first 98, so 150 characters become 98; 99
		// or fewer pass unchanged.
		text = text.length() > 99 ? text.substring(0, 99 - 1) : text;
		int code = tts.playTTS(text, getLocale(), 1.0f);
		String message = null;

		// Each error is toasted with the target language's name, taken from AppStrings.LANGUAGES
		// indexed directly by the code, so code 8 names entry 8.
		if (code != TTSEngine.ERROR_SUCCESS) {
			if (code == TTSEngine.ERROR_INVALID_PARAMETER) {
				message = AppStrings.LANGUAGES[DTO.getOutput_other_lang()] + " ERROR INVALID PARAMETER";
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

			} else if (code == TTSEngine.ERROR_SYSTEM) {
				message = AppStrings.LANGUAGES[DTO.getOutput_other_lang()] + " play error [SYSTEM]";
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

			} else if (code == TTSEngine.ERROR_NOT_SUPPOERTED_LANGUAGE) {
				message = AppStrings.LANGUAGES[DTO.getOutput_other_lang()] + " NOT SUPPOERTED LANGUAGE";
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

			} else if (code == TTSEngine.ERROR_NETWORK_NOT_CONNECTED) {
				Toast.makeText(getApplicationContext(), "ERROR NETWORK NOT CONNECTED", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onInit(int status) {

	}

	/**
	 * Speech locale for the target code. It matches getLanguageCode except for "zh-CN" on code 4
	 * and "en" instead of null for unknown codes.
	 */
	private String getLocale() {
		int index = DTO.getOutput_other_lang();
		switch (index) {
			case 1:
				return "ko";
			case 2:
				return "en";
			case 3:
				return "ja";
			case 4:
				return "zh-CN";
			case 5:
				return "fr";
			case 6:
				return "de";
			case 7:
				return "es";
			case 8:
				return "th";
			case 9:
				return "vi";
			case 10:
				return "id";
			default:
				return "en";
		}
	}

	protected void showSoftKeyboard() {
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Shows the keyboard for whichever view has focus in the parent's window, which is not
		// necessarily mInputEdit.
		imm.showSoftInput(getParent().getCurrentFocus(), InputMethodManager.SHOW_FORCED);
	}

	protected void hideSoftKeyboard(View _input) {
		final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(_input.getWindowToken(), 0);

	}

	/**
	 * Sends the package, market, both language codes, the input and the translation through
	 * API_SaveUserData. The response callback is created once and posts FINISH_TRANSLATE, which
	 * redisplays the translation and may speak it again when auto-play is on.
	 */
	private void saveUserInfoToServer() {
		String inputPackageName = getPackageName();
		try {
			// If building UserData throws, the previous mTempUserInfoDetailInput, null on first
			// use, is passed to callAPI.
			mTempUserInfoDetailInput = new UserData(inputPackageName, UpdateAPI.getS_Market(),
					getLanguageCode(DTO.getInput_user_lang()), getLanguageCode(DTO.getOutput_other_lang()),
					mInputEdit.getText().toString(), DTO.getTranstext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mSaveUserInfoRes == null)
			mSaveUserInfoRes = new API_SaveUserData.OnSaveUserInfoRes() {

				@Override
				public void onSaveUserInfoResultReceived(boolean breRetry, int resCode, String resDesc,
														 UserData data) {
					mHandler.sendEmptyMessage(FINISH_TRANSLATE);
				}
			};

		try {
			new API_SaveUserData(ElTransMain.this, mSaveUserInfoRes).callAPI(null, mTempUserInfoDetailInput);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns the codes 1 to 10, shared with preferences, DTO and getFlagResId, into the two-letter
	 * tags used by the request and the recognizer; other values give null.
	 */
	public static String getLanguageCode(int index) {

		switch (index) {
			case 1:
				return "ko";
			case 2:
				return "en";
			case 3:
				return "ja";
			case 4:
				return "zh";
			case 5:
				return "fr";
			case 6:
				return "de";
			case 7:
				return "es";
			case 8:
				return "th";
			case 9:
				return "vi";
			case 10:
				return "id";
			default:
				return null;
		}
	}

	/**
	 * Created as a field, so it binds to the thread that constructs the activity; the worker
	 * thread and the TTS callbacks post here to touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case FINISH_TRANSLATE: {

					// Reached after a translation and after the user-data upload callback; either
					// way it shows DTO's current text.
					mOutputView.setText(DTO.getTranstext());
					mOutputView.invalidate(); //다시 그리기

					// Removing rather than dismissing means the next showDialog(PLAY_TRANSLATE)
					// builds a fresh progress dialog.
					removeDialog(PLAY_TRANSLATE);

					if (mAutoPlay) {
						playTTS(mOutputView.getText().toString()); // 번역 파일 플레이
					}

					hideSoftKeyboard(mInputEdit);
				}
				break;

				case FAIL_TRANSLATE: // 번역 실패했을때.
					Toast.makeText(getApplicationContext(), AppStrings.TRANSLATE_FAIL, Toast.LENGTH_LONG)
							.show();
					removeDialog(PLAY_TRANSLATE);
					break;

				case SAVE_TRANSLATE:
					saveUserInfoToServer();
					break;
				// The cast requires icon_speaker_gif to be an animation drawable; keeping it in
				// aniD lets the finish messages stop it.
				case PLAY_TRANSLATE: {
					btn_tts_play.setImageResource(R.drawable.icon_speaker_gif);

					aniD = (AnimationDrawable) btn_tts_play.getDrawable();
					aniD.start();
				}
				break;

				case PLAY_FINISH_ERROR:
				case PLAY_FINISH_TRANSLATE: {

					// Stops only when running, so a finish message with no animation started,
					// while aniD is still the empty drawable, changes nothing.
					if (aniD.isRunning()) // 재생되고 있다면
					{
						aniD.stop(); // 이미지 애니매이션 중지
						btn_tts_play.setImageResource(R.drawable.icon_speak_ani_2); // 버튼위에 'speaker'
					}

				}
				break;
			}
		}
	};

	/**
	 * Returns the flag drawable for a code; any other value returns 0, which clears the button
	 * background.
	 */
	static int getFlagResId(int lang) {
		if (lang == Korean) {
			return R.drawable.flag_korea;
		} else if (lang == English) {
			return R.drawable.flag_america;
		} else if (lang == Japan) {
			return R.drawable.flag_japan;
		} else if (lang == China) {
			return R.drawable.flag_china;
		} else if (lang == France) {
			return R.drawable.flag_france;
		} else if (lang == Germany) {
			return R.drawable.flag_germany;
		} else if (lang == Spain) {
			return R.drawable.flag_spain;
		} else if (lang == Thai) {
			return R.drawable.flag_thailand;
		} else if (lang == Vietnam) {
			return R.drawable.flag_vietnam;
		} else if (lang == Indonesia) {
			return R.drawable.flag_indonesia;
		} else {
			return 0;
		}
	}

	// set 언어 표시되는 listener
	@Override
	public void onLanguageChanged(boolean isMainLanguage, int newOtherLang, int newUserLang) {

		// Only main-language changes matter here: strings are reloaded with the parent context and
		// SentenceTabMain refreshes its labels.
		if (isMainLanguage) {
			AppStrings.getInstance(getParent());
			SentenceTabMain.setValues();
		}

	}

	/**
	 * Keeps the field and the "check_auto" preference in step, so the choice survives restarts and
	 * setValues restores it.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) { // autoplay check 버튼
		mAutoPlay = isChecked;
		SharedPreferences prefs = getApplicationContext().getSharedPreferences("FLAG", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("check_auto", mAutoPlay);
		editor.commit();
	}


	@Override
	public void onMatchAppCreateLayout(String appName, String iconPath, String footerPath, Bitmap appIcon,
									   Bitmap appFooter) {

		// Forwards the match-app content to the popup created in onUserInteraction2, so that popup
		// must exist before this callback arrives.
		mAppcConfirPopup.onShow(appName, iconPath, footerPath, appIcon, appFooter);

	}

	/**
	 * Lite version only: without isValid2 a toast is shown. With isValid2, open popups are
	 * dismissed and the purchase popup is rebuilt; outside a Japanese locale it stops there, while
	 * in one an extra popup is built and shown whose OK opens the store page.
	 */
	public void onUserInteraction2() {
		Log.d("ElTransMain", "onUserInteraction2 ***1674");

		if (DTO.isIS_LITE_VERSION() && !TSDataType.isIsValid2()) {
			Toast.makeText(ElTransMain.this, AppStrings.TRANS_VALID_7, Toast.LENGTH_SHORT).show();
		}

		if (DTO.isIS_LITE_VERSION() && TSDataType.isIsValid2()) {

			if (mConfirPopup != null)
				mConfirPopup.dimiss();
			if (mAppcConfirPopup != null)
				mAppcConfirPopup.dimiss();
			// Rebuilds mConfirPopup and its callback without showing them; onClick later shows a
			// popup built with that callback.
			showAdmobPopup();
			if (!IsLocaleJP()) {
				Log.d("ElTransMain", "onUserInteraction2 !IsLocaleJP() ***1687");
				return;
			}
			mAppcCofirmPopupCallback = new com.ralnelia.appc.TSAppcConfirmPopup.Callback() {

				@Override
				public void onPurchaseConfirmViewDone(boolean isClickOK) {
					mAppcConfirPopup.dimiss();
					if (isClickOK) {

						DefaultAd_ClickAction();
					}
				}


				@Override public Date getProductDiscountStartDay() {
					return new Date();
				}

				@Override public Date getProductDiscountEndDay() {
					return new Date(new Date().getTime()+1000L*60*60*24*7);
				}

				@Override public String getProductPriceString(boolean iZeroPrice) {
					return null;
				}
			};

			TSAppcHelperImple helper = TSAppcHelperImple.getInstance();
			mAppcConfirPopup = new TSAppcConfirmPopup(getParent(), helper, mAppcCofirmPopupCallback, 0);

			mAppcConfirPopup.show();
		}
	}

	/**
	 * Prepares, but does not show, the purchase popup; its callback dismisses the popup and opens
	 * the store page on OK.
	 */
	private void showAdmobPopup() {
		Log.d("ElTransMain", "showAdmobPopup ***1779");
		mCofirmPopupCallback = new TSPurchaseConfirmPopup.Callback() {

			@Override
			public String getProductPriceString(boolean iZeroPrice) {
				return null;
			}

			@Override
			public void onPurchaseConfirmViewDone(boolean decision) {
				mConfirPopup.dimiss();

				if (decision) //ok이면
				{
					DefaultAd_ClickAction();
				}
			}

			@Override
			public Date getProductDiscountStartDay() {
				return new Date();
			}

			@Override
			public Date getProductDiscountEndDay() {
				return new Date(new Date().getTime()+1000L*60*60*24*7);
			}
		};

		TSAdmobHelperImple helper = TSAdmobHelperImple.getInstance();
		mConfirPopup = new TSPurchaseConfirmPopup(getParent(), helper, mCofirmPopupCallback, 0);
	}

	/**
	 * Language codes 1 to 10 used in preferences, DTO, the flag lookup and the language-tag
	 * switches; 0 and values above 10 have no mapping.
	 */
	private static final int Korean = 1;
	private static final int English = 2;
	private static final int Japan = 3;
	private static final int China = 4;
	private static final int France = 5;
	private static final int Germany = 6;
	private static final int Spain = 7;
	private static final int Thai = 8;
	private static final int Vietnam = 9;
	private static final int Indonesia = 10;

	@Override
	public void checkNeededFileDownload(boolean result, ArrayList<String> failFileList) {

	}
}
