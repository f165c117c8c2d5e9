/*
 * Shows one sentence and its translation on a screen hosted inside a parent activity, and lets the
 * user search sentences, change the language pair and hear the translation spoken. A language
 * change comes either from LanguageSelectDialog through mLanguageListener or from onResume, when
 * DTO's pair differs from the one the screen last recorded. In both cases a background
 * ActionTranslate thread fetches new text from the Google translate web endpoint. The translate
 * thread and the search results reach the views only through mHandler: message 1001 installs
 * search results, 1003 applies new text that was stored in DTO, and 1004 toasts a failure. The
 * shared state is DTO's static language codes and translated-text pair, which setValues reads to
 * redraw labels, fonts and the flag.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.api.translate.Language;
import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.dialog.LanguageSelectDialog;
import com.ralnelia.translator.l10.main.dialog.ProgressDialog;
import com.ralnelia.translator.l10.main.util.LanguageChangedListener;
import com.ralnelia.translator.l10.main.util.SearchEngine;
import com.ralnelia.translator.l10.main.vo.Sentence;
import com.ralnelia.updateapi.VersionInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Trans_SearchDetail extends Activity implements
		View.OnClickListener, SearchEngine.SearchCompleteListener, View.OnKeyListener,
		TextToSpeech.OnInitListener {

	private static final String EXTRA_KEY = "com.ralnelia.translator.l10.main.SentenceMain";

	private EditText mKeywordEt;
	private ListView mSearchResultList;

	private SearchEngine mEngine;
	private InputMethodManager mIme;

	private SearchEngine.SentenceAdapter mAdapter;
	private boolean isRedraw = true;

	/**
	 * Dialog id for the search progress that searchAction shows and message 1001 removes;
	 * translation uses the separate id 1005.
	 */
	private static final int PROGRESS_DIALOG = 100;

	private Menu mMenus;

	private LanguageSelectDialog mLsd;

	/**
	 * The language pair this screen last displayed. The listener and onResume compare it with DTO
	 * to detect a change, then overwrite it with the new pair.
	 */
	private int mFirstUserLang;
	private boolean isSpeechInput = false;
	private int mFirstOtherLang;
	/**
	 * Filled from the lang_codes string-array resource by setSEARCH_LANG_CODES during initValues,
	 * and null until then.
	 */
	public static String[] SEARCH_LANG_CODES;
	public static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
	private LinearLayout noResults;
	private TextView noResultstxt;

	private TextView mUserTextView;
	private TextView mServerTransTextView;
	private TextView mTransTextView;
	private String mServerTransText;
	private String WhereMarket = "google";

	/**
	 * Receives the language selector's result and is also called directly from onResume. The first
	 * and second arguments are not read; the new pair is always taken from DTO.
	 */
	private LanguageChangedListener mLanguageListener = new LanguageChangedListener() {

		@Override
		public void checkNeededFileDownload(boolean result,
				ArrayList<String> fileNames) {
		}

		@Override
		public void onLanguageChanged(boolean result, int first, int second) {
			removeDialog(DTO.LANGUAGE_SELECT);
			// A false result only closes the dialog, and the recorded pair and the shown text stay
			// as they were.
			if (!result) {
				return;
			} else {

				if (mFirstUserLang != DTO.getUser_lang()) {// 사용자가 스크린에 처음
															// 들어왔을때 설정한 언어와
															// 같지않으면
					Log.d("HHH", "All Lang Cng!!!");
					// Both lines need new text. For example, user Korean (1) changed to English
					// (2) with other Japanese (3) calls Translate(true, 1, 2, 3). That rewrites
					// the first line from Korean to English and the second from Korean to
					// Japanese, because the shown input is still in the old user language.
					Translate(true, mFirstUserLang, DTO.getUser_lang(),
							DTO.getOther_lang());
				} else {// 사용자의 언어는 같으니 사용자가 상대언어를 변경하려는 경우
					Log.d("HHH", "Only OtherLang Cng!!!");
					// With the same user language, a translation runs only if the other language
					// really changed; otherwise nothing is fetched and only the redraw below
					// happens.
					if (mFirstOtherLang != DTO.getOther_lang())
						Translate(false, mFirstUserLang, DTO.getUser_lang(),
								DTO.getOther_lang());
				}
				// Overwritten only after Translate has captured the old user language as its
				// source. The redraw and flag below then read the new pair.
				mFirstUserLang = DTO.getUser_lang();
				mFirstOtherLang = DTO.getOther_lang();
				removeDialog(DTO.LANGUAGE_SELECT);

				AppStrings.getInstance(Trans_SearchDetail.this);
				setValues();
				SentenceTabMain.setValues();
			}
		}
	};

	/**
	 * Shows progress dialog 1005 and starts a worker on the current inputText. The worker closes
	 * the dialog through message 1003 on success or 1004 on failure.
	 */
	public void Translate(Boolean isLangChanged, int oldUserLangCode,
			int LangCode, int OtherLangcode) {

		showDialog(1005);
		new ActionTranslate(inputText,
				isLangChanged, oldUserLangCode, LangCode, OtherLangcode).start();

	}

	/**
	 * Worker thread that does the HTTP translation off the UI thread and hands its results back
	 * only through DTO and mHandler.
	 */
	private class ActionTranslate extends Thread {
		private String mInputText;
		private boolean isLangChanged;
		private int userLangCode;
		private int otherLangCode;
		private int olduserLangCode;

		public ActionTranslate(String inputText,
				boolean isLangChanged, int oldLangCode, int LangCode, int OtherLangcode) {

			mInputText = inputText;
			this.isLangChanged = isLangChanged;
			this.olduserLangCode = oldLangCode;
			this.userLangCode = LangCode;
			this.otherLangCode = OtherLangcode;
		}

		@Override
		public void run() {
			String userTrans, otherTrans;
			try {
				userTrans = new String();
				otherTrans = new String();

				// Here the shown input is in the old user language, so both requests use it as the
				// source: one toward the new user language for the first line, and one toward the
				// other language for the second line.
				if (isLangChanged) {

					// String.valueOf of the Language value becomes the sl or tl parameter. A code
					// that getLanguage does not map gives null, which becomes the literal text
					// null.
					userTrans = String.valueOf((getLanguage(olduserLangCode)));
					String newUserLang = String
							.valueOf((getLanguage(userLangCode)));

					// URL-encoded as UTF-8 to match the ie and oe parameters, so spaces and
					// non-Latin scripts survive the query string.
					String q_userTrans = URLEncoder.encode(mInputText, "UTF-8");

					userTrans = getTrans("http://translate.google.com/translate_a/t?client=at&v=2.0&sl="
							+ userTrans
							+ "&tl="
							+ newUserLang
							+ "&ie=UTF-8&oe=UTF-8&text=" + q_userTrans);

					String sourceLang = String
							.valueOf(getLanguage(olduserLangCode));
					String otherLang = String
							.valueOf(getLanguage(otherLangCode));

					String q_otherTrans = URLEncoder.encode(mInputText, "UTF-8");

					otherTrans = getTrans("http://translate.google.com/translate_a/t?client=at&v=2.0&sl="
							+ sourceLang
							+ "&tl="
							+ otherLang
							+ "&ie=UTF-8&oe=UTF-8&text=" + q_otherTrans);

					// Both lines must arrive. If either request returned null, nothing is stored
					// and 1004 reports the failure.
					if (userTrans != null && otherTrans != null) {
						addUserWord(userTrans, otherTrans);
					} else {
						mHandler.sendEmptyMessage(1004);
					}
				} else {

					// Same user language: only the second line is fetched again, from user to
					// other language, and the input text is kept as the first line.
					String sourceLang = String
							.valueOf(getLanguage(userLangCode));
					String otherLang = String
							.valueOf(getLanguage(otherLangCode));

					String q_otherTrans = URLEncoder
							.encode(mInputText, "UTF-8");

					otherTrans = getTrans("http://translate.google.com/translate_a/t?client=at&v=2.0&sl="
							+ sourceLang
							+ "&tl="
							+ otherLang
							+ "&ie=UTF-8&oe=UTF-8&text="
							+ q_otherTrans);

					if (otherTrans != null) {
						addUserWord(mInputText, otherTrans);
					} else {
						mHandler.sendEmptyMessage(1004);
					}
				}
			} catch (Exception e) {
				// Every path through run ends by posting 1003 or 1004, so anything thrown here
				// still closes dialog 1005.
				e.printStackTrace();
				mHandler.sendEmptyMessage(1004);
			}
		}

		/**
		 * Publishes the pair through DTO.setTransTexts rather than inside the message. Message
		 * 1003 then makes the UI thread read it back in changeTransText.
		 */
		public void addUserWord(String userText, String translatedText) {
			Log.d("HHH", "userInputWord : " + userText);
			Log.d("HHH", "translatedWord : " + translatedText);
			String[] transTexts = { userText, translatedText };
			DTO.setTransTexts(transTexts);
			mHandler.sendEmptyMessage(1003);
		}
	}

	public static final String DELL_STREAK = "Dell Streak";

	/**
	 * Static, so any screen can fill the table with its own Context; it must run before
	 * SEARCH_LANG_CODES is read.
	 */
	public static void setSEARCH_LANG_CODES(Context context) {
		SEARCH_LANG_CODES = context.getResources().getStringArray(
				R.array.lang_codes);
	}

	/**
	 * Created on the main thread together with the activity, so its messages run there and may
	 * touch views. Both 1003 and 1004 remove dialog 1005.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1001:
				removeDialog(PROGRESS_DIALOG);
				mSearchResultList.setAdapter(mAdapter);
				break;

			case 1003:
				removeDialog(1005);
				changeTransText();
				break;

			case 1004:
				Toast.makeText(getApplicationContext(),
						AppStrings.TRANSLATE_FAIL, Toast.LENGTH_LONG).show();
				removeDialog(1005);

				break;
			}
		}
	};
	/**
	 * Text-to-speech engine created in initValues; it stays null if onCreate redirected to
	 * StartMain.
	 */
	private TextToSpeech mTTS;

	private TextView mInfoTextView;

	private LinearLayout mInfoLayout;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_detail);

		// Without both languages chosen, the screen hands over to StartMain and finishes. None of
		// the setup below runs, so mTTS stays null.
		if (DTO.getUser_lang() == Sentence.NONSELECTION || DTO.getOther_lang() == Sentence.NONSELECTION) {

			startActivity(new Intent(this, StartMain.class));
			finish();
		} else {

			// Only the OK_TRANS action carries the input and translated words. Other starts leave
			// both null, and setValues then keeps the layout's text.
			if (getIntent().getAction() != null) {
				if (getIntent().getAction().equals("OK_TRANS")) {
					Intent intent = getIntent();
					inputText = intent.getStringExtra("Inputword");
					transText = intent.getStringExtra("transword");
				}
			}
			// The order matters: initValues loads the fonts and records the starting pair,
			// initWidgets finds the views, and setValues needs both.
			initValues();
			initWidgets();
			addActionListeners();
			setValues();
			curVer = DTO.getCurVer();
			latestVer = DTO.getLatestVer();
		}
	}

	@Override
	public void onInit(int state) {
	}

	private void initValues() {

		mTTS = new TextToSpeech(getApplicationContext(), this);

		AppStrings.getInstance(this);

		setSEARCH_LANG_CODES(this);
		SentenceList.prepareVoiceFile(this, null);
		SentenceDetail.getFont(this);
		mFirstUserLang = DTO.getUser_lang();
		mFirstOtherLang = DTO.getOther_lang();

	}

	private View mRightTitle;
	private View mLangBtn;
	private Button mLeftTitle;
	private View mTitleView;
	private ImageButton mBtnTTS;
	private View mLeftTitleUpdateImg;

	private void initWidgets() {
		mTitleView = findViewById(R.id.titleArea);
		mRightTitle = mTitleView.findViewById(R.id.right_text);
		mLangBtn = mTitleView.findViewById(R.id.lang_btn);

		mLeftTitle = (Button) mTitleView.findViewById(R.id.left_text);
		mLeftTitleUpdateImg = mTitleView.findViewById(R.id.title_bar_img_new);

		mSearchResultList = (ListView) findViewById(R.id.searchResults);
		mBtnTTS = (ImageButton) findViewById(R.id.speaker);
		mServerTransTextView = (TextView) findViewById(R.id.server_trans);
		mInfoLayout = (LinearLayout) findViewById(R.id.info_text2);
		mInfoTextView = (TextView) findViewById(R.id.info_text);
		mUserTextView = (TextView) findViewById(R.id.user_first_line);
		mTransTextView = (TextView) findViewById(R.id.pin_text);
		mKeywordEt = (EditText) findViewById(R.id.MainSearch);

		// Loads the fonts again if thaiFont is still null, because setValues applies it to several
		// text views.
		if (SentenceDetail.thaiFont == null) {
			SentenceDetail.getFont(this);
		}
	}

	private void addActionListeners() {

		mLangBtn.setOnClickListener(this);
		mRightTitle.setOnClickListener(this);
		mLeftTitleUpdateImg.setOnClickListener(this);
		mBtnTTS.setOnClickListener(this);
		mKeywordEt.setOnKeyListener(this);
	}

	/**
	 * Interrupts any running search first. onSearchCompleted also drops results whose number no
	 * longer matches SearchEngine.mSearchNum, so only the newest search fills the list.
	 */
	private void searchAction() {
		if (mEngine != null)
			mEngine.interrupt();

		String keyword = mKeywordEt.getText().toString();
		// An empty keyword shows a toast and starts nothing, so no progress dialog is left waiting
		// for 1001.
		if (keyword != null && keyword.length() == 0) {
			isRedraw = false;
			Toast.makeText(getApplicationContext(), AppStrings.SEARCH_ALERT,
					Toast.LENGTH_SHORT).show();
			return;
		}
		isRedraw = true;

		// Shown before the engine starts and removed when message 1001 arrives.
		showDialog(PROGRESS_DIALOG);
		mEngine = new SearchEngine(this, this, keyword);
		mEngine.start();
	}

	/**
	 * Runs on the UI thread through message 1003. Element 0 becomes the first line and element 1
	 * the translation, the order in which addUserWord stored them.
	 */
	protected void changeTransText() {
		String[] transTexts = DTO.getTransTexts();

		inputText = transTexts[0];
		transText = transTexts[1];
		setValues();
	}

	private String inputText;
	private String transText;
	private VersionInfo curVer;
	private VersionInfo latestVer;
	private String mCurVer;
	private String mLastVer;
	private String mUpdateTitle;
	private String mUpdateBody;

	/**
	 * Rebuilds the screen from DTO and the fields: fonts by language, the two text lines, the
	 * localized server label and the other-language flag. It runs at start, after every language
	 * change and after new translated text arrives.
	 */
	private void setValues() {

		mCurVer = LanguageSelectDialog.getCurVer(this);
		mLastVer = LanguageSelectDialog.getLastVer(this);
		mUpdateTitle = LanguageSelectDialog.getUpdateTitle(this);
		mUpdateBody = LanguageSelectDialog.getUpdateBoby(this);

		// A new dialog object on each call, built on getParent() because this screen runs inside a
		// parent activity. onCreateDialog later asks this object for the language, info and
		// translation dialogs.
		mLsd = new LanguageSelectDialog(getParent());
		mLsd.setOnLanguageChangedListener(mLanguageListener);

		if (DTO.getUser_lang() == Sentence.THA) {

			mUserTextView.setTypeface(SentenceDetail.thaiFont);
			mInfoTextView.setTypeface(SentenceDetail.thaiFont);
			mServerTransTextView.setTypeface(SentenceDetail.thaiFont);

		} else {

			mUserTextView.setTypeface(SentenceDetail.nomalFont);
			mInfoTextView.setTypeface(SentenceDetail.nomalFont);
			mServerTransTextView.setTypeface(SentenceDetail.thaiFont);
		}
		if (DTO.getOther_lang() == Sentence.THA) {

			mTransTextView.setTypeface(SentenceDetail.thaiFont);
		} else {
			mTransTextView.setTypeface(SentenceDetail.nomalFont);
		}

		// Null text, as when no OK_TRANS extras were given, leaves the view as it was.
		if (inputText != null) {
			mUserTextView.setText(inputText);
		}
		if (transText != null) {
			mTransTextView.setText(transText);
		}
		if (DTO.getUser_lang() == Sentence.THA) {
			mLeftTitle.setTypeface(SentenceDetail.thaiFont);
		} else {
			mLeftTitle.setTypeface(SentenceDetail.nomalFont);
		}
		if (AppStrings.MAIN_MENU_STRINGS != null)
			mLeftTitle.setText(AppStrings.SEN_LIST_MENU_STRINGS[2]);

		// The label is chosen by the user language code, and any language without its own string
		// falls back to the English text.
		if (DTO.getUser_lang() == Sentence.KOR) {

			mServerTransText = "서버번역";
		} else if (DTO.getUser_lang() == Sentence.ENG) {

			mServerTransText = "Server Translation";
		} else if (DTO.getUser_lang() == Sentence.CHI) {

			mServerTransText = "服务器转换";
		} else if (DTO.getUser_lang() == Sentence.JAP) {

			mServerTransText = "サーバー翻訳";
		} else {

			mServerTransText = "Server Translation";
		}
		mServerTransTextView.setText(mServerTransText);

		// The flag follows mFirstOtherLang, which by now equals the other language in DTO.
		mRightTitle.setBackgroundResource(SentenceMain
				.getFlagResId(mFirstOtherLang));

		removeDialog(1018);

	}

	@Override
	protected void onResume() {
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
				.cancelAll();
		super.onResume();
		AppStrings.getInstance(this);

		// The pair may have changed on another screen while this one was paused. In that case the
		// same path as a successful selection runs, which translates again and redraws.
		if (mFirstOtherLang != DTO.getOther_lang()
				|| mFirstUserLang != DTO.getUser_lang())
			mLanguageListener.onLanguageChanged(true, DTO.getUser_lang(),
					DTO.getOther_lang());

	}

	@Override
	protected void onPause() {
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
				.cancelAll();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// mTTS is null when onCreate redirected before initValues ran.
		if (mTTS != null)
			mTTS.shutdown();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Log.d("Trans_SearchDetail", "onclick ***481");
		// Compares the clicked view with the layout's views; clicks on other registered views do
		// nothing here.
		if (v == findViewById(R.id.lang_btn)) {

			showDialog(DTO.LANGUAGE_SELECT);
		} else if (v == findViewById(R.id.speaker)) {
			// Speaks the current translation, the second line, once one exists.
			if (transText != null)
				playTTS(transText);
		}
	}

	/**
	 * Builds dialogs by id for showDialog. Ids 100 and 1005 are progress dialogs on the parent
	 * activity, 1019 asks about notifications, and the DTO ids are delegated to the
	 * LanguageSelectDialog made in setValues. Any other id gives null.
	 */
	protected Dialog onCreateDialog(int id) {
		if (id == DTO.INFO_DIALOG) {
			return mLsd.showInformationDialog();
		} else if (id == DTO.TRANS_DIALOG) {
			return mLsd.showTransDialog();
		} else if (id == 1005) {
			ProgressDialog pd = new ProgressDialog(getParent());
			return pd.show(getParent(), null, null);
		} else if (id == 1019) {
			return new TSDialogManager.NormalDialog(this)
					.setFlag(1019)
					.setMessage()
					.setPositiveButton(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Yes stores the value 1, clears isFirstStart and opens
							// notificationManager with AlarmOn. The no button below stores 2 and
							// uses AlarmOff.
							SharedPreferences setPref = getSharedPreferences(
									"N_SettingsValue", 0);
							SharedPreferences.Editor ed = setPref.edit();
							ed.putString("nt_onORoff_value", "1");
							ed.putBoolean("isFirstStart", false);
							ed.commit();
							Intent Alarmon = new Intent(
									getApplicationContext(),
									notificationManager.class);
							Alarmon.setAction("AlarmOn");
							startActivity(Alarmon);
							removeDialog(1019);
						}
					})
					.setNegativeButton(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							SharedPreferences setPref = getSharedPreferences(
									"N_SettingsValue", 0);
							SharedPreferences.Editor ed = setPref.edit();
							ed.putString("nt_onORoff_value", "2");
							ed.putBoolean("isFirstStart", false);
							ed.commit();
							Intent Alarmoff = new Intent(
									getApplicationContext(),
									notificationManager.class);
							Alarmoff.setAction("AlarmOff");
							startActivity(Alarmoff);
							removeDialog(1019);

						}
					}).create();
		} else if (id == DTO.LANGUAGE_SELECT) {
			return mLsd.onCreateShowDialog();
		}
		if (id == PROGRESS_DIALOG) {

			ProgressDialog pd = new ProgressDialog(getParent());
			return pd.show(getParent(), null, null);
		}
		return null;
	}

	public void setUpdateYet() {
		// Records that no update prompt is pending; getUpdate returns true when this was never
		// written.
		SharedPreferences setPref = getSharedPreferences("update_start", 0);
		SharedPreferences.Editor ed = setPref.edit();
		ed.putBoolean("doupdate", false);
		ed.commit();
	}

	public boolean getUpdate() {
		SharedPreferences setPref = getSharedPreferences("update_start", 0);
		return setPref.getBoolean("doupdate", true);
	}

	public void setLatestVersion() {
		SharedPreferences setPref = getSharedPreferences("latest_version", 0);
		SharedPreferences.Editor ed = setPref.edit();
		// Needs latestVer from DTO to be non-null.
		ed.putString("version", latestVer.mVersionString);
		ed.commit();
	}

	public void setLatestVersionUpgrade() {
		SharedPreferences setPref = getSharedPreferences("latest_version", 0);
		// When no version is stored yet, the default is the latest version itself, so a first run
		// does not flag an update. For example, stored 1.0 with latest 1.1 sets doupdate to true,
		// while stored 1.1 changes nothing.
		String ver = setPref.getString("version", latestVer == null ? null : latestVer.mVersionString);

		if (latestVer != null) {
			if (!latestVer.mVersionString.equals(ver)) {
				SharedPreferences setPrefD = getSharedPreferences(
						"update_start", 0);
				SharedPreferences.Editor ed = setPrefD.edit();
				ed.putBoolean("doupdate", true);
				ed.commit();
			}
		}
	}

	/**
	 * A long press on menu is consumed. Back and enter are acted on and still reported as
	 * unhandled by returning false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			if (event.isLongPress())
				return true;
			break;
		case KeyEvent.KEYCODE_BACK:

			onBackPressed();
			break;

		case KeyEvent.KEYCODE_ENTER:
			searchAction();
			break;
		}
		return false;
	}

	/**
	 * Enter in the search box starts a search, and returning false lets the EditText process the
	 * key as well.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_ENTER:
			searchAction();
			break;
		}
		return false;
	}

	@Override
	public void onSearchCompleted(SearchEngine.SentenceAdapter adapter, int searchNum) {
		// Each search carries a number, and only the one matching the latest
		// SearchEngine.mSearchNum is shown. The list update goes through mHandler so it runs on
		// the main thread.
		if (SearchEngine.mSearchNum == searchNum) {
			mAdapter = adapter;
			mHandler.sendEmptyMessage(1001);
		}
	}

	/**
	 * Reads the whole stream as UTF-8 and adds a newline after each line. A read error is
	 * swallowed and whatever was read so far is returned, possibly an empty string, which then
	 * fails JSON parsing in getTrans.
	 */
	private String toString(InputStream is) {
		StringBuilder response = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				response.append(line);
				response.append('\n');
			}

		} catch (Exception e) {

		}
		return response.toString();
	}

	/**
	 * Returns the joined "trans" values of the response's "sentences" array, or null on a non-200
	 * status or a reply that does not parse. The non-200 path also sends 1004 itself, so a caller
	 * that gets null sends a second 1004.
	 */
	private String getTrans(String urlString) {
		StringBuffer sb = new StringBuffer();
		String result = null;
		InputStream is = null;
		try {
			HttpGet request = null;
			DefaultHttpClient client = new DefaultHttpClient();
			try {
				request = new HttpGet(urlString);
				HttpResponse response = client.execute(request);
				is = response.getEntity().getContent();

				// The stream is still closed by the finally block on this early return.
				if (response.getStatusLine().getStatusCode() != 200) {
					mHandler.sendEmptyMessage(1004);

					return null;
				}
				result = toString(is);
				JSONObject jobject = new JSONObject(result);
				JSONArray sentences = jobject.getJSONArray("sentences");
				int sentenceCount = sentences.length();

				// join the "trans" part of every returned sentence
				for (int i = 0; i < sentenceCount; i++) {
					// Each array element is read as a string and parsed again. For example,
					// elements with trans Hello and trans world join to Hello world.
					JSONObject sentence = new JSONObject(
							sentences.getString(i));
					sb.append(sentence.getString("trans"));
				}
				result = sb.toString();
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Maps the app's language codes to the translation library's Language values: 1 Korean, 2
	 * English, 3 Japanese, 4 Simplified Chinese, 5 French, 6 German, 7 Spanish, 8 Thai, 9
	 * Vietnamese, 10 Indonesian. Any other code gives null.
	 */
	public static Language getLanguage(int profileLanguage) {
		Language language = null;
		switch (profileLanguage) {
		case 10:
			language = Language.INDONESIAN;
			break;
		case 3:
			language = Language.JAPANESE;
			break;
		case 1:
			language = Language.KOREAN;
			break;
		case 9:
			language = Language.VIETNAMESE;
			break;
		case 5:
			language = Language.FRENCH;
			break;
		case 2:
			language = Language.ENGLISH;
			break;
		case 6:
			language = Language.GERMAN;
			break;
		case 7:
			language = Language.SPANISH;
			break;
		case 4:
			language = Language.CHINESE_SIMPLIFIED;
			break;
		case 8:
			language = Language.THAI;
			break;
		}
		return language;
	}

	/**
	 * Speaks only when Sentence reports English, German, French or Spanish mode, and QUEUE_FLUSH
	 * drops any speech in progress. Otherwise a toast names the other language together with the
	 * TTS warning.
	 */
	private void playTTS(String text) {
		if (Sentence.isEnglishMode() || Sentence.isGermanyMode()
				|| Sentence.isFrenchMode() || Sentence.isSpanishMode()) {

			mTTS.setLanguage(getLocale());
			mTTS.speak(text, TextToSpeech.QUEUE_FLUSH, null);

		} else {
			Toast.makeText(
					getApplicationContext(),
					AppStrings.LANGUAGES[DTO.getOther_lang()] + " "
							+ AppStrings.TTS_WARNING, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Locale for DTO's other language, using the same numbering as getLanguage: 2 US English, 5
	 * French, 6 Germany, and 7 Spanish built from the codes spa and ESP. Any other code gives
	 * null.
	 */
	private Locale getLocale() {
		Locale locale = null;

		switch (DTO.getOther_lang()) {
		case 2:
			locale = Locale.US;
			break;
		case 5:
			locale = Locale.FRENCH;
			break;
		case 6:
			locale = Locale.GERMANY;
			break;
		case 7:
			locale = new Locale("spa", "ESP");
			break;
		default:
			locale = null;
		}

		return locale;
	}


	public void setInitSearchBox() {
	}
}
