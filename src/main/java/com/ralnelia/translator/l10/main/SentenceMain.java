/*
 * Runs the main search screen of the sentence translator inside a parent tab activity, switching
 * between twelve category buttons, a keyword box with a results list, and a no-results message.
 * searchAction starts a SearchEngine; its onSearchCompleted callback posts message 1001 to
 * mHandler, which installs the adapter on the UI thread and, in the lite build, adds a banner
 * footer. onCreate also initializes the ad libraries, records install-date state in shared
 * preferences through makeValidate, checks for a newer app version, and may jump to SentenceDetail
 * or run a search from the launching intent. The user and other language live in DTO;
 * mFirstUserLang and mFirstOtherLang keep a snapshot so onResume and mLanguageListener can redraw
 * strings, fonts and flags after a change. Many calls pass getParent() or cast it to
 * TabHost_FirstTab, so the activity expects to be hosted by that tab container.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.admixer.ads.AdInfo;
import com.admixer.ads.AdMixer;
import com.admixer.ads.InterstitialAd;
import com.admixer.ads.InterstitialAdListener;
import com.admixer.ads.PopupInterstitialAdOption;
import com.admixer.common.Logger;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ralnelia.admobsample.TSAdmobHelperImple;
import com.ralnelia.google.admob.TSAdViewParam;
import com.ralnelia.google.admob.TSPurchaseConfirmPopup;
import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.dialog.LanguageSelectDialog;
import com.ralnelia.translator.l10.main.dialog.ProgressDialog;
import com.ralnelia.translator.l10.main.util.LanguageChangedListener;
import com.ralnelia.translator.l10.main.util.SearchEngine;
import com.ralnelia.translator.l10.main.util.SearchEngine.SentenceAdapter;
import com.ralnelia.translator.l10.main.vo.DetailVO;
import com.ralnelia.translator.l10.main.vo.Sentence;
import com.ralnelia.updateapi.UpdateAPI;
import com.ralnelia.updateapi.VersionInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Acts as its own click, key and touch listener, the SearchEngine completion listener and the
 * interstitial ad listener, so one instance handles all of these callbacks.
 */
public class SentenceMain extends Activity implements OnClickListener,
		SearchEngine.SearchCompleteListener, OnKeyListener, OnTouchListener,InterstitialAdListener {
	// 메인 입력 폼
	private View mTitleView;
	private View mRightTitle;
	private View mLangBtn;
	private Button mLeftTitle;
	private View mLeftTitleUpdateImg;
	private EditText mKeywordEt;
	private ImageButton mVoiceInputBtn;
	private ImageButton mSearchBtn;
	private TextView noResults;
	private static final String EXTRA_KEY = "com.ralnelia.translator.l10.main.SentenceMain";
	/**
	 * Filled from R.array.lang_codes by setSEARCH_LANG_CODES during initValues; it is static, so
	 * every instance and other classes read the same array.
	 */
	public static String[] SEARCH_LANG_CODES;
	private LinearLayout mThemesLayout;
	private ListView mSearchResultList;
	private SearchEngine mEngine;
	private SentenceAdapter mAdapter;
	private Button[] mBtns;
	private Button[] mBtns_Label;
	private LanguageSelectDialog mLsd;
	/**
	 * Snapshot of DTO's user language taken in initValues and refreshed on a language change;
	 * onResume compares it with DTO to detect a change made elsewhere.
	 */
	private int mFirstUserLang;
	private int mFirstOtherLang;
	private Context mContext;
	private AudioManager mAudioManager;
	/**
	 * When false, a finished search removes the progress dialog but does not swap in the result
	 * list; it is cleared for an empty keyword and by setInitSearchBox.
	 */
	private boolean isRedraw = true;
	/**
	 * Set just before text is put into mKeywordEt from voice input or an incoming intent, so the
	 * TextWatcher runs one search and then clears it; typed text does not search on its own.
	 */
	private boolean isSpeechInput = false;
	private String WhereMarket = "google";
	private Menu mMenus;
	private VersionInfo latestVer;
	private VersionInfo curVer;
	private boolean isEventPlay = true;
	private String mCurVer;
	private String mLastVer;
	private String mUpdateTitle;
	private String mUpdateBody;
	private String mUpdateBody2;

	private static final int PROGRESS_DIALOG = 100;
	static final int MSG_FAIL_10SECROADING = 5;
	private InputMethodManager mIme;
	public static final String DELL_STREAK = "Dell Streak";
	/**
	 * Opened and closed only around the single sentence lookup for the detail intent in onCreate.
	 */
	private static DatabaseHelper db;
	private String mTheme;

	/**
	 * Preference file and keys used by makeValidate; the SET keys hold a stored install date and
	 * the VAL keys the date two days later, both formatted as year-month-day without zero padding.
	 */
	static final String TSVALIDATE = "tsvalidate";
	static final String TSVALSET = "setupdate";
	static final String TSVALSET2 = "setupdat2";
	static final String TSVAL30 = "validate";
	static final String TSVAL302 = "validate2";
	static final String TSValid = "isvalid";
	static final String TSValid2 = "isvalid";

	AdView mAdView;
	FrameLayout mAdViewContainer;

	public static void setSEARCH_LANG_CODES(Context context) {
		SEARCH_LANG_CODES = context.getResources().getStringArray(
				R.array.lang_codes);
	}

	static final String adunitID_320x50 			= "YOUR_ADUNIT_ID_320x50";
	static final String adunitID_300x250 			= "YOUR_ADUNIT_ID_300x250";
	static final String adunitID_320x480_fullscreen	= "YOUR_ADUNIT_ID_320x480";
	static final String mediaKey = "YOUR_MEDIA_KEY";
	/**
	 * The three ad unit ids handed to AdMixer.init in onCreate; the full-screen one is also used
	 * by showAdAdmix.
	 */
	static final ArrayList<String> adunits = new ArrayList(Arrays.asList(adunitID_320x50, adunitID_300x250, adunitID_320x480_fullscreen));
	/**
	 * Non-null only while an interstitial is being loaded or shown; every listener callback that
	 * ends the ad resets it to null so showAdAdmix can build a new one.
	 */
	InterstitialAd interstialAd;


	/**
	 * Builds and starts the full-screen interstitial only when none is active, with a popup whose
	 * left button carries the Korean close label and whose right button is removed; this activity
	 * receives the ad's events.
	 */
	private void showAdAdmix(){
		if(interstialAd == null){
			AdInfo spotInfo = new AdInfo(adunitID_320x480_fullscreen); 
			spotInfo.setInterstitialTimeout(0);
			spotInfo.setMaxRetryCountInSlot(-1);
			PopupInterstitialAdOption popOption = new PopupInterstitialAdOption();
			popOption.setButtonLeft("광고종료","#234234");
			popOption.setButtonRight(null, null);
			spotInfo.setInterstitialAdType(AdInfo.InterstitialAdType.Basic, popOption);
			interstialAd = new InterstitialAd(getParent());
			interstialAd.setAdInfo(spotInfo, getParent()); 
			interstialAd.setInterstitialAdListener(this);
			interstialAd.startInterstitial();

		}
	}

	/**
	 * Stops a still-running interstitial before the activity is destroyed so it does not outlive
	 * its host.
	 */
	@Override
	public void onDestroy(){
		if(interstialAd != null){
			interstialAd.stopInterstitial();
			interstialAd = null;
		}
		super.onDestroy();

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		//AdMixer 로그 레벨 설정. 초기화 하기 이전에 해야 합니다. 
		Logger.setLogLevel(Logger.LogLevel.Verbose);    // 개발 단계에서는 Verbose

		//어댑터 코드 등록하기 
		AdMixer.registerAdapter("admob", "com.ralnelia.adapters.AdmobAdapter");


		//AdMixer 초기화 
		AdMixer.init(this, mediaKey, adunits);

		// AdMixer is initialized first so its child-directed setting and the Google Mobile Ads
		// initialization both run before any ad is requested later in this method.
		AdMixer.setTagForChildDirectedTreatment(1);

		MobileAds.initialize(this, new OnInitializationCompleteListener() {

			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}

		});


		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Devices whose model string equals DELL_STREAK get a separate layout; both layouts must
		// contain every view id that initWidgets looks up.
		if (Build.MODEL.equals(DELL_STREAK))
			setContentView(R.layout.main_for_dell);
		else
			setContentView(R.layout.sentence_main);
		// Runs on every start to seed or evaluate the stored install dates; its boolean result is
		// not used here, but it fills the TSDataType values read further down.
		makeValidate();
		mContext = this;
		SharedPreferences pref = getSharedPreferences("ShortCut_Push", 0);
		Boolean FirstStart = pref.getBoolean("isFirstStarting", true);
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The ShortCut_Push flag makes the volume setup and shortcut creation run on the very
		// first launch only; it is written back as false right after.
		if (FirstStart) {
			FirstMediaVolumn();
			ShortCutMake();
			SharedPreferences.Editor edit = pref.edit();
			edit.putBoolean("isFirstStarting", false);
			edit.commit();
		}

		SharedPreferences SettingValues = getSharedPreferences(
				"N_SettingsValue", 0);
		Boolean isFirstNPush = SettingValues.getBoolean("isFirstStart", true);
		// On the first launch the notification setting is stored as "1" and notificationManager is
		// started with AlarmOn, the same result as accepting dialog 1019.
		if (isFirstNPush) {
			SharedPreferences.Editor edit = getSharedPreferences(
					"N_SettingsValue", 0).edit();
			edit.putString("nt_onORoff_value", "1");
			edit.putBoolean("isFirstStart", false);
			edit.commit();

			Intent notificaton = new Intent(getApplicationContext(),
					notificationManager.class);
			notificaton.setAction("AlarmOn");
			startActivity(notificaton);

		}

		// Without both languages chosen the screen cannot work, so it hands off to StartMain and
		// finishes before any widget is set up.
		if (DTO.getUser_lang() == Sentence.NONSELECTION || DTO.getOther_lang() == Sentence.NONSELECTION) {
			Intent intent = new Intent(getParent(), StartMain.class);
			startActivity(intent);
			finish();
		} else {

			// Order matters: initWidgets needs nothing from setValues, but addActionListeners
			// needs the views from initWidgets, and setValues needs the language snapshot from
			// initValues.
			initValues();
			initWidgets();
			addActionListeners();
			setValues();
			SettingConfigue.getPurchasedVersion(this);
			curVer = DTO.getCurVer();
			latestVer = DTO.getLatestVer();
			WhereMarket = UpdateAPI.getS_Market();

			// setLatestVersionUpgrade must read the stored version before setLatestVersion
			// overwrites it below, otherwise a new release would never re-enable the update
			// prompt.
			if (latestVer != null)
				setLatestVersionUpgrade();

			// The new-version badge appears whenever the latest version is newer than the current
			// one; the dialog 1009 prompt is shown only while the doupdate preference is still
			// true.
			if (latestVer != null && latestVer.compare(curVer) > 0) {
				mLeftTitleUpdateImg.setVisibility(View.VISIBLE);
				if (getUpdate()) {
					showDialog(1009);
				}
				setLatestVersion();
			} else {
				mLeftTitleUpdateImg.setVisibility(View.GONE);
			}

			// Start Detail
			if (getIntent().getAction() != null
					&& getIntent().getAction().equals(
							"com.ralnelia.translator.l10.l2.lite.main.go_detail")) {
				// A sentence id of 0 is used when the extra is missing; the theme of that sentence
				// is read from the database and passed to CateGo.
				int IntentSentenseID = getIntent()
						.getIntExtra("com.ralnelia.translator.l10.main.sentenceId", 0);
				// Cleared so a rebuilt SentenceMain (the detail's previous/next) does not reopen it.
				getIntent().setAction("");
				db = new DatabaseHelper(this, mFirstUserLang, mFirstOtherLang,
						false);
				db.openDataBase();
				DetailVO Senvo = db.getSentenceDatail(IntentSentenseID);
				db.close();
				mTheme = Senvo.getTheme();
				Senvo.getCategory();
				Senvo.getSubCategory();
				// Posting with zero delay makes CateGo run after onCreate has returned, once the
				// parent tab host can start a child activity.
				Handler handler = new Handler(Looper.getMainLooper());
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						CateGo(mTheme);
					}

				}, 0);

			}
			// Text passed under KeywoedEt with action Result is searched at once, because
			// isSpeechInput makes the TextWatcher call searchAction when setText runs.
			if (getIntent() != null
					&& "Result".equals(getIntent().getAction())) {
				CharSequence cs = (String) getIntent().getExtras()
						.getCharSequence("KeywoedEt");
				isSpeechInput = true;
				mKeywordEt.setText(cs);
				mKeywordEt.setSelection(mKeywordEt.getText().length());
				// Cleared so a rebuilt SentenceMain (the detail's previous/next) does not reopen it.
				getIntent().setAction("");
			}

			// The Event screen opens only in the lite build, inside the isValidate date window,
			// for the two market strings checked, and only while DTO's event flag is still true;
			// clearing the flag keeps it from opening again.
			if(DTO.isIS_LITE_VERSION()&&isValidate()){
				if(WhereMarket.equals("google")||(WhereMarket.equals("tstore"))){
					if(DTO.isIsEventPlay() == true){
						DTO.setIsEventPlay(false);
						Intent intent = new Intent(SentenceMain.this, Event.class);
						startActivity(intent);
					}
				}
			}



			// The interstitial is requested in the lite build once TSDataType's second flag, set
			// by makeValidate after the first stored date is more than two days old, is true, and
			// only while DTO's ad flag is true; clearing that flag limits it to one request.
			if (DTO.isIS_LITE_VERSION()&&TSDataType.isIsValid2()) {
				Log.d("mw","3days after");

				try {
					Log.e("TSAD","oncreate - showAdAdmix()");

					if(DTO.isIsADPlay()==true){
						DTO.setIsADPlay(false);
						showAdAdmix();
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}

			}

		}

	}
	/**
	 * The empty override keeps the framework from finishing the activity on back; back handling
	 * lives in onKeyDown.
	 */
	@Override

	public void onBackPressed(){}

	/**
	 * Sets the music stream to absolute index 10 and shows the system volume UI; the current
	 * volume is read but not used.
	 */
	private void FirstMediaVolumn() {
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		@SuppressWarnings("unused")
		int CurVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 10,
				AudioManager.FLAG_SHOW_UI);
	}

	private void ShortCutMake() {
		// The legacy INSTALL_SHORTCUT broadcast is only sent below API level 14; newer systems get
		// no shortcut from this method.
		if (Build.VERSION.SDK_INT < 14) {
			Intent shortCutIntent = new Intent(Intent.ACTION_MAIN);
			shortCutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// The duplicate extra set to false asks the launcher not to add a second shortcut with
			// the same name.
			shortCutIntent.putExtra("duplicate", false);
			shortCutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			shortCutIntent.setClassName(getParent(),
					"com.ralnelia.translator.l10.main.StartMain");
			shortCutIntent.putExtra(EXTRA_KEY,
					"TSSentence Provided getParent() Shortcut");
			Intent intent = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			intent.putExtra("android.intent.extra.shortcut.INTENT",
					shortCutIntent);
			intent.putExtra("android.intent.extra.shortcut.NAME",
					getString(R.string.app_title_2));
			Parcelable iconResource = Intent.ShortcutIconResource
					.fromContext(getParent(), R.drawable.icon_02);
			intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
					iconResource);

			sendBroadcast(intent);

		}

	}

	/**
	 * Opens SentenceDetail for the sentence id carried by this activity's intent, with the given
	 * theme and the go_detail action; the activity is started inside the parent tab, so
	 * getParent() must be a TabHost_FirstTab.
	 */
	private void CateGo(String Intentcategory) {
		Intent intent = new Intent(this, SentenceDetail.class);
		int IntentSentenseID = getIntent().getIntExtra(
				"com.ralnelia.translator.l10.main.sentenceId", 0);
		getIntent().getBooleanExtra("isFromWidget", true);

		intent.putExtra("isFromWidget", false);
		intent.putExtra("com.ralnelia.translator.l10.main.sentenceId", IntentSentenseID);
		intent.putExtra("com.ralnelia.translator.l10.main.themeIntentKey",
				Intentcategory);
		intent.setAction("com.ralnelia.translator.l10.l2.lite.main.go_detail");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		((TabHost_FirstTab) getParent()).startChildActivity("some id", intent);
	}

	/**
	 * The recognizer language comes from the user's language code, and the request is started on
	 * the parent with VOICE_RECOGNITION_REQUEST_CODE, the code onActivityResult checks.
	 */
	private void startVoiceRecognitionActivity() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
				ElTransMain.getLanguageCode(DTO.getUser_lang()));
	    intent.putExtra(RecognizerIntent.EXTRA_PROMPT, AppStrings.APP_TITLE);
		((TabHost_FirstTab) getParent()).startActivityForResult(intent,
				VOICE_RECOGNITION_REQUEST_CODE);
	}

	public static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		// Only a successful voice result is handled; the candidate phrases are copied into an
		// array so the dialog can list them.
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			final ArrayList<String> matches = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			String[] items = new String[matches.size()];
			for (int i = 0; i < matches.size(); i++) {
				items[i] = matches.get(i);
			}
			AlertDialog.Builder voiceInputResultDialog = new AlertDialog.Builder(
					getParent());
			voiceInputResultDialog.setItems(items,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The flag is raised before setText so the TextWatcher runs exactly
							// one search on the chosen phrase.
							isSpeechInput = true;
							mKeywordEt.setText(matches.get(which)); // This will run
																	// automatically
																	// search.
															
							mKeywordEt.setSelection(mKeywordEt.getText().length());
						}
					});
			AlertDialog alarmDialog = voiceInputResultDialog.create();
			alarmDialog.show();
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Loads the shared strings, language codes, voice files and fonts, registers this activity in
	 * DTO, and snapshots both languages for later change detection.
	 */
	private void initValues() {
		AppStrings.getInstance(getParent());
		setSEARCH_LANG_CODES(getParent());
		SentenceList.prepareVoiceFile(getParent(), null);
		SentenceDetail.getFont(getParent());
		mIme = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		DTO.currentActivitis.add(this);
		DTO.setLastActivity(this);
		mFirstUserLang = DTO.getUser_lang();
		mFirstOtherLang = DTO.getOther_lang();
	}

	private void initWidgets() {
		mKeywordEt = (EditText) findViewById(R.id.MainSearch);
		mVoiceInputBtn = (ImageButton) findViewById(R.id.speechInputBtn);
		mSearchBtn = (ImageButton) findViewById(R.id.searchButton);
		mTitleView = (findViewById(R.id.titleArea));
		mRightTitle = mTitleView.findViewById(R.id.right_text);
		mLangBtn = mTitleView.findViewById(R.id.lang_btn);
		mLeftTitle = (Button) mTitleView.findViewById(R.id.left_text);
		mLeftTitleUpdateImg = mTitleView.findViewById(R.id.title_bar_img_new);
		mSearchResultList = (ListView) findViewById(R.id.searchResults);
		mThemesLayout = (LinearLayout) findViewById(R.id.themes);
		noResults = (TextView) findViewById(R.id.emptyList);
		noResults.setBackgroundColor(Color.rgb(255, 255, 255));
		// The twelve theme buttons and the twelve labels below are index-aligned; setValues writes
		// CATEGORY_NAMES[i] into label i, so the arrays and that string array must keep the same
		// order.
		mBtns = new Button[] { (Button) findViewById(R.id.theme1),
				(Button) findViewById(R.id.theme2),
				(Button) findViewById(R.id.theme3),
				(Button) findViewById(R.id.theme4),
				(Button) findViewById(R.id.theme5),
				(Button) findViewById(R.id.theme6),
				(Button) findViewById(R.id.theme7),
				(Button) findViewById(R.id.theme8),
				(Button) findViewById(R.id.theme9),
				(Button) findViewById(R.id.theme10),
				(Button) findViewById(R.id.theme11),
				(Button) findViewById(R.id.theme12) };
		mBtns_Label = new Button[] { (Button) findViewById(R.id.theme1_t),
				(Button) findViewById(R.id.theme2_t),
				(Button) findViewById(R.id.theme3_t),
				(Button) findViewById(R.id.theme4_t),
				(Button) findViewById(R.id.theme5_t),
				(Button) findViewById(R.id.theme6_t),
				(Button) findViewById(R.id.theme7_t),
				(Button) findViewById(R.id.theme8_t),
				(Button) findViewById(R.id.theme9_t),
				(Button) findViewById(R.id.theme10_t),
				(Button) findViewById(R.id.theme11_t),
				(Button) findViewById(R.id.theme12_t) };
		if (SentenceDetail.thaiFont == null) {
			SentenceDetail.getFont(getParent());
		}
		// Disables the voice button when no activity can handle the speech recognition intent,
		// instead of attaching this click listener.
		isEnabledSpeechInput(mVoiceInputBtn, this, this);
	}

	private void addActionListeners() {
		mRightTitle.setOnClickListener(this);
		mLangBtn.setOnClickListener(this);
		mLeftTitleUpdateImg.setOnClickListener(this);
		for (int i = 0; i < mBtns.length; ++i)
			mBtns[i].setOnClickListener(this);
		mVoiceInputBtn.setOnClickListener(this);
		mSearchBtn.setOnClickListener(this);

		// Hide the keyboard when the result list is touched
		mSearchResultList.setOnTouchListener(new OnTouchListener() {
			// Dropping focusability and then restoring focusable-in-touch-mode removes focus from
			// the keyword box while still letting a later tap focus it; returning false lets the
			// list handle the touch normally.
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mKeywordEt.setFocusable(false);
					mIme.hideSoftInputFromWindow(mKeywordEt.getWindowToken(), 0);
					mKeywordEt.setFocusableInTouchMode(true);
				}
				return false;
			}
		});

		mKeywordEt.setOnKeyListener(this);
		mKeywordEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Searches only for text set by code with isSpeechInput raised; typed text waits
				// for Enter or the search button.
				if (isSpeechInput) {
					searchAction();
					isSpeechInput = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Every new search interrupts the previous SearchEngine first, and onSearchCompleted ignores
	 * results whose number no longer matches SearchEngine.mSearchNum.
	 */
	private void searchAction() {

		if (mEngine != null) {
			mEngine.interrupt();
		}

		String keyword = mKeywordEt.getText().toString();
		// An empty keyword shows the alert toast and starts no search; isRedraw is cleared so a
		// result still in flight is not drawn.
		if (keyword != null && keyword.length() == 0) {
			isRedraw = false;
			Toast.makeText(this, AppStrings.SEARCH_ALERT, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		isRedraw = true;
		showDialog(PROGRESS_DIALOG);
		// The progress dialog shown just above is removed in mHandler when message 1001 arrives.
		mEngine = new SearchEngine(this, this, keyword);
		mEngine.start();
	}
	
	/**
	 * Same as searchAction but for a given word and without the empty-keyword check, so an empty
	 * string still starts a search.
	 */
	private void searchAction2(String searchWord) {
		if (mEngine != null) {
			mEngine.interrupt();
		}
		isRedraw = true;
		showDialog(PROGRESS_DIALOG);
		mEngine = new SearchEngine(this, this, searchWord);
		mEngine.start();
	}

	/**
	 * Static so other screens can apply the same check; the listener is attached only when at
	 * least one activity resolves the speech recognition intent.
	 */
	public static void isEnabledSpeechInput(ImageButton v,
			OnClickListener listener, Context appContext) {
		PackageManager pm = appContext.getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() != 0)
			v.setOnClickListener(listener);
		else
			v.setEnabled(false);
	}

	/**
	 * Clears the box and sets isRedraw false, so a search completing afterwards removes its
	 * progress dialog but leaves the current view.
	 */
	public void setInitSearchBox() {
		mKeywordEt.setText("");
		isRedraw = false;
	}

	/**
	 * Reapplies every language-dependent value: update dialog texts, a new LanguageSelectDialog,
	 * fonts, the other-language flag, titles, menu titles and category labels.
	 */
	private void setValues() {

		mCurVer = LanguageSelectDialog.getCurVer(getParent());
		mLastVer = LanguageSelectDialog.getLastVer(getParent());
		mUpdateTitle = LanguageSelectDialog.getUpdateTitle(getParent());
		mUpdateBody = LanguageSelectDialog.getUpdateBoby(getParent());
		mUpdateBody2 = LanguageSelectDialog.getUpdateBoby2(getParent());
		mLsd = new LanguageSelectDialog(getParent());
		mLsd.setOnLanguageChangedListener(mLanguageListener);

		if (DTO.getUser_lang() == Sentence.THA) {
			mLeftTitle.setTypeface(SentenceDetail.thaiFont);
			noResults.setTypeface(SentenceDetail.thaiFont);
		} else {
			mLeftTitle.setTypeface(SentenceDetail.nomalFont);
			noResults.setTypeface(SentenceDetail.nomalFont);
		}
		mRightTitle.setBackgroundResource(getFlagResId(mFirstOtherLang));
		mLeftTitle.setText(AppStrings.LEFT_TITLE);
		noResults.setText(AppStrings.NO_RESULT);

		// mMenus is only relabelled when it has been set; the loop assumes the menu has at least
		// as many items as MAIN_MENU_STRINGS.
		if (mMenus != null) {
			for (int i = 0; i < AppStrings.MAIN_MENU_STRINGS.length; i++) {
				mMenus.getItem(i).setTitle(AppStrings.MAIN_MENU_STRINGS[i]);
			}
		}

		// All labels take their base size from label 0, read on the first pass before any size is
		// changed.
		float labelT = 0;
		for (int i = 0; i < mBtns_Label.length; i++) {
			if (i == 0)
				labelT = mBtns_Label[i].getTextSize();

			if ((DTO.getUser_lang() == Sentence.THA)) {
				mBtns_Label[i].setTypeface(SentenceDetail.thaiFont);
			} else {
				mBtns_Label[i].setTypeface(SentenceDetail.nomalFont);
			}

			// getTextSize returns pixels while setTextSize takes scaled units, so dividing by
			// density converts; for example 30 px at density 2.0 gives 15, or 13 for English,
			// French and German.
			if (i == 8) {

				final float scale = getResources().getDisplayMetrics().density;
				if (DTO.getUser_lang() == Sentence.ENG
						|| DTO.getUser_lang() == Sentence.FRA
						|| DTO.getUser_lang() == Sentence.DEU)
					mBtns_Label[i].setTextSize((labelT / scale) - 2);
				else
					mBtns_Label[i].setTextSize((labelT / scale));
			}
			mBtns_Label[i].setText(AppStrings.CATEGORY_NAMES[i]);
		}
		// Dropping the cached quit dialog makes showDialog rebuild it with the current language
		// strings.
		removeDialog(1018);
	}

	@Override
	protected void onResume() {
		NotificationManager mg = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Any notification posted by the app is cleared whenever this screen comes to the front.
		mg.cancelAll();
		super.onResume();
		AppStrings.getInstance(getParent());
		// A language changed on another screen while this one was paused is applied here by
		// calling the same listener the language dialog uses.
		if (mFirstOtherLang != DTO.getOther_lang()
				|| mFirstUserLang != DTO.getUser_lang()) {
			mLanguageListener.onLanguageChanged(true, DTO.getUser_lang(),
					DTO.getOther_lang());
		}

	}

	private LanguageChangedListener mLanguageListener = new LanguageChangedListener() {
		public void checkNeededFileDownload(boolean needAction,
				ArrayList<String> needActionLang) {
		}

		// With isAction false only the language dialog is removed; otherwise the snapshot is
		// updated, any search result is cleared back to the category view, and strings, this
		// screen and SentenceTabMain are redrawn.
		public void onLanguageChanged(boolean isAction, int userLang,
				int otherLang) {
			removeDialog(DTO.LANGUAGE_SELECT); // Language selection dialog
			if (isAction) {
				mFirstUserLang = DTO.getUser_lang();
				mFirstOtherLang = DTO.getOther_lang();
				if (mSearchResultList.getVisibility() == View.VISIBLE
						|| noResults.getVisibility() == View.VISIBLE) {
					mKeywordEt.setText("");
					mSearchResultList.setVisibility(View.GONE);
					mThemesLayout.setVisibility(View.VISIBLE);
					noResults.setVisibility(View.GONE);
				}
				removeDialog(DTO.LANGUAGE_SELECT);
				AppStrings.getInstance(SentenceMain.this.getParent());
				setValues();
				SentenceTabMain.setValues();

			}
		}
	};

	@Override
	protected void onPause() {
		NotificationManager mg = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mg.cancelAll();
		super.onPause();
	}

	/**
	 * Views are matched by comparing with findViewById results; anything that is not the language,
	 * flag, voice or search view falls to the category branch.
	 */
	@Override
	public void onClick(View v) {
		// if lang buttoned, then open dialog select lang
		Log.d("SentenceMain", "onClick ***988");
		if (v == findViewById(R.id.lang_btn)
				|| v == findViewById(R.id.right_text)) {
			showDialog(DTO.LANGUAGE_SELECT);
		} else
		// if search is clicked.
		if (v == findViewById(R.id.speechInputBtn)) {
			startVoiceRecognitionActivity();
		} else if (v == findViewById(R.id.searchButton)) {

			searchAction();
			

		} else {
			// if category buttoned, change to Category activity
			Intent intent = new Intent(this, CateList.class);
			// In the lite build isA defaults to false and is set true only for the first two
			// themes.
			if(DTO.isIS_LITE_VERSION() == true){
				intent.putExtra("isA", false);	
			}
	
			if (v == findViewById(R.id.theme1)) {
				
				if(DTO.isIS_LITE_VERSION() == true){
					intent.putExtra("isA", true);	
				}
				intent.putExtra("com.ralnelia.translator.l10.main.themeIntentKey",
						"A");
			} else if (v == findViewById(R.id.theme2)) {

				if(DTO.isIS_LITE_VERSION() == true){
					intent.putExtra("isA", true);	
				}
				intent.putExtra("com.ralnelia.translator.l10.main.themeIntentKey",
						"B");
			} else if (v == findViewById(R.id.theme3)) {
				intent.putExtra("com.ralnelia.translator.l10.main.themeIntentKey",
						"C");
			} else if (v == findViewById(R.id.theme4)) {
				intent.putExtra("com.ralnelia.translator.l10.main.themeIntentKey",
						"D");
			} else if (v == findViewById(R.id.theme5)) {
				intent.putExtra("com.ralnelia.translator.l10.main.themeIntentKey",
						"E");
			} else if (v == findViewById(R.id.theme6)) {
				intent.putExtra("com.ralnelia.translator.l10.main.themeIntentKey",
						"F");
			} else if (v == findViewById(R.id.theme7)) {
				intent.putExtra("com.ralnelia.translator.l10.main.themeIntentKey",
						"G");
			} else if (v == findViewById(R.id.theme8)) {
				intent.putExtra("com.ralnelia.translator.l10.main.themeIntentKey",
						"H");
			} else if (v == findViewById(R.id.theme9)) {
				intent.putExtra("com.ralnelia.translator.l10.main.themeIntentKey",
						"I");
			} else if (v == findViewById(R.id.theme10)) {
				intent.putExtra("com.ralnelia.translator.l10.main.themeIntentKey",
						"J");
			} else if (v == findViewById(R.id.theme11)) {
				intent.putExtra("com.ralnelia.translator.l10.main.themeIntentKey",
						"K");
			} else if (v == findViewById(R.id.theme12)) {
				intent.putExtra("com.ralnelia.translator.l10.main.themeIntentKey",
						"L");
			} else if (v == findViewById(R.id.title_bar_img_new)) {
				showDialog(1009);
				return;
			}
			// Each theme button opens CateList with its letter key A to L, started inside the
			// parent tab host.
			intent.setAction("com.ralnelia.translator.l10.main.ACTION_CATEGORY");
			((TabHost_FirstTab) getParent()).startChildActivity("some id",
					intent);
		}

	}

	/**
	 * On the first run it stores today and today plus two days under the SET2/VAL2 keys and
	 * returns true; on the next run it does the same under the SET/VAL keys and returns true;
	 * after that it compares today with both stored dates.
	 */
	public boolean makeValidate() {
		GregorianCalendar today = new GregorianCalendar();
		today.getTime();
		String todaysDate = (today.get(Calendar.YEAR)) + "-"
				+ (today.get(Calendar.MONTH) + 1) + "-"
				+ (today.get(Calendar.DAY_OF_MONTH));
		// Adding two days through the calendar rolls month and year correctly, so a date near
		// month end still yields a valid date string.
		today.add(Calendar.DATE, 2);

		String validDate = (today.get(Calendar.YEAR)) + "-"
				+ (today.get(Calendar.MONTH) + 1) + "-"
				+ (today.get(Calendar.DAY_OF_MONTH));

		SharedPreferences tsvalPref = getSharedPreferences(TSVALIDATE, 0);
		SharedPreferences.Editor tsedit = tsvalPref.edit();

		String stp = tsvalPref.getString(TSVALSET, null);
		String stp2 = tsvalPref.getString(TSVALSET2, null);

		if (stp2 == null) {
			tsedit.putString(TSVALSET2, todaysDate);
			tsedit.putString(TSVAL302, validDate);
			tsedit.commit();
			return true;
		} else if (stp == null) {
			tsedit.putString(TSVALSET, todaysDate);
			tsedit.putString(TSVAL30, validDate);
			tsedit.commit();
			return true;
		} else {
			String setupdate = tsvalPref.getString(TSVALSET, null);
			String valdate = tsvalPref.getString(TSVAL30, null);
			String setupdatep2 = tsvalPref.getString(TSVALSET2, null);
			tsvalPref.getString(TSVAL302, null);
			// The stored dates are split on "-" into year, month and day, which is the format
			// written above.
			String[] S_d = new String(setupdate).split("-"); // 날짜를 나누기
																// 위해
			String[] S_dp2 = new String(setupdatep2).split("-"); // 날짜를 나누기 위해

			Date d = new Date();
			Calendar c = Calendar.getInstance();
			c.setTime(d);

			// diff_day is how many days have passed since the SET date; for a date stored
			// yesterday it is 1 and last_day becomes 1.
			int diff_day = GetDifferenceOfDate((int) c.get(Calendar.YEAR),
							(int) c.get(Calendar.MONTH) + 1,
							(int) c.get(Calendar.DAY_OF_MONTH),
							(int) Integer.parseInt(S_d[0]),
							(int) Integer.parseInt(S_d[1]), (int) Integer
									.parseInt(S_d[2]));
			int last_day = 2 - diff_day;

			// vali_day counts the days left in the two-day span starting at the SET2 date: 2 on
			// that day, 0 two days later, negative afterwards.
			int vali_day = 2
					- (GetDifferenceOfDate((int) c.get(Calendar.YEAR),
							(int) c.get(Calendar.MONTH) + 1,
							(int) c.get(Calendar.DAY_OF_MONTH),
							(int) Integer.parseInt(S_dp2[0]),
							(int) Integer.parseInt(S_dp2[1]), (int) Integer
									.parseInt(S_dp2[2])));

			// A value above 2 means the stored date lies in the future, and it is treated as out
			// of range with -1.
			if (last_day > 2)
				last_day = -1;
			if (vali_day > 2)
				vali_day = -1;

			if (vali_day > 2)
				vali_day = 2;
			// The stored flags are read before the date checks so the TSDataType values set below
			// reflect the state at launch.
			boolean bl = tsvalPref.getBoolean(TSValid, false);
			boolean bl2 = tsvalPref.getBoolean(TSValid2, false);

			TSDataType.setSETUP_DATE(setupdate);
			TSDataType.setVALIDATE_DATE(valdate);
			TSDataType.setVALIDAYS(last_day);
			TSDataType.setLASTDAYS(diff_day);
			TSDataType.setIsValid(bl);
			TSDataType.setIsValid2(bl2);

			// Within two days of the SET2 date it returns true only while TSValid is unset and the
			// SET date is also within two days; otherwise TSValid is stored as true and it returns
			// false.
			if (vali_day > -1 && vali_day < 3) {
				if (bl)
					return false;
				else if (last_day > -1 && last_day < 3)
					return true;
				else {
					if (!bl) {
						tsedit.putBoolean(TSValid, true);
						tsedit.commit();

						TSDataType.setIsValid(true);
					}
					return false;
				}
			} else {
				// Once more than two days have passed since the SET2 date, TSValid2 is stored as
				// true, which onCreate reads through TSDataType to request the interstitial.
				if (!bl2) {
					tsedit.putBoolean(TSValid2, true);
					tsedit.commit();
					TSDataType.setIsValid2(true);
				}
				return false;
			}

		}
	}

	@SuppressWarnings("deprecation")
	private boolean isValidate() {

		Calendar today = Calendar.getInstance();
		Calendar cal2 = Calendar.getInstance();
		Calendar cal1 = Calendar.getInstance();
		cal1.set(2018, 8, 1); // 날짜를 세팅할때는 월이 -1임
		cal2.set(2018, 11, 1);// 12월달을 하고 싶다면 11값을 넣어줌.

		long t2 = cal2.getTimeInMillis();
		long tt = today.getTimeInMillis();
		long t1 = cal1.getTimeInMillis();
		// Dividing by the milliseconds in a day compares whole day numbers, so the result is true
		// from the cal1 day up to, but not including, the cal2 day.
		return ((t1 / 86400000L) <= (tt / 86400000L) && (tt / 86400000L) < (t2 / 86400000L));

	}

	/**
	 * Returns the days from the second date to the first, negative when the first is earlier;
	 * months are 1-based as passed in.
	 */
	public static int GetDifferenceOfDate(int yearf, int monthf, int dayf,
			int yeart, int montht, int dayt) {
		int nRet = 0;
		int nTotalDayf = 0;
		int nTotalDayt = 0;
		Calendar cal = Calendar.getInstance();

		// Full year lengths of the years between the two dates are added to the later date's
		// total, so both totals count from the start of the earlier year.
		if (yearf > yeart) {
			for (int i = yeart; i < yearf; i++) {
				// Month 12 with day 0 rolls back to December 31 of year i under the lenient
				// Calendar, so DAY_OF_YEAR gives 365 or 366.
				cal.set(i, 12, 0);
				nTotalDayf += cal.get(Calendar.DAY_OF_YEAR);
			}
		} else if (yearf < yeart) {
			for (int i = yearf; i < yeart; i++) {
				cal.set(i, 12, 0);
				nTotalDayt += cal.get(Calendar.DAY_OF_YEAR);
			}
		}

		cal.set(yearf, monthf - 1, dayf);
		nTotalDayf += cal.get(Calendar.DAY_OF_YEAR);

		cal.set(yeart, montht - 1, dayt);
		nTotalDayt += cal.get(Calendar.DAY_OF_YEAR);

		// For example day-of-year 5 of a year following a 365-day year, against day 360 of that
		// earlier year, gives 365 + 5 - 360 = 10.
		nRet = nTotalDayf - nTotalDayt;
		return nRet;
	}

	/**
	 * These are managed dialogs: each id is built once and reused until removeDialog drops it;
	 * unmatched ids return null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		if (id == DTO.INFO_DIALOG) {
			return mLsd.showInformationDialog();

		} else if (id == 1019) {
			return new TSDialogManager.NormalDialog(getParent())
					.setFlag(1019)
					.setMessage()
					.setPositiveButton(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							SharedPreferences SettingValues = getSharedPreferences(
									"N_SettingsValue", 0);
							Editor edit = SettingValues.edit();
							edit.putString("nt_onORoff_value", "1");
							edit.putBoolean("isFirstStart", false);
							edit.commit();
							Intent notificaton = new Intent(
									getApplicationContext(),
									notificationManager.class);

							notificaton.setAction("AlarmOn");
							startActivity(notificaton);

							SentenceMain.this.removeDialog(1019);
						}
					})
					.setNegativeButton(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							SharedPreferences SettingValues = getSharedPreferences(
									"N_SettingsValue", 0);
							Editor edit = SettingValues.edit();
							edit.putString("nt_onORoff_value", "2");
							edit.putBoolean("isFirstStart", false);
							edit.commit();

							Intent notificaton = new Intent(
									getApplicationContext(),
									notificationManager.class);
							notificaton.setAction("AlarmOff");
							startActivity(notificaton);

							SentenceMain.this.removeDialog(1019);
						}
					}).create();
		} else if (id == 1018) {
			// Quit confirmation: the positive button closes the whole app through the parent tab
			// host, the negative one only discards this dialog.
			return new TSDialogManager.NormalDialog(getParent())
					.setFlag(1018)
					.setMessage()
					.setPositiveButton(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finishApp();
						}
					})
					.setNegativeButton(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							SentenceMain.this.removeDialog(1018);
						}
					}).create();

		} else if (id == DTO.LANGUAGE_SELECT) {
			return mLsd.onCreateShowDialog();
		} else if (id == PROGRESS_DIALOG) {
			// A new progress dialog is built each time because searches call removeDialog on it
			// when they finish.
			ProgressDialog mPgd;
			mPgd = new ProgressDialog(getParent());

			return mPgd.show(getParent(), null, null);

		} else if (id == 1009) {
			// The update dialog reads curVer and latestVer, so it must only be shown after
			// onCreate has found a newer latestVer; known markets get a button that opens the
			// store page.
			if (WhereMarket.equals("google") || WhereMarket.equals("olleh")
					|| WhereMarket.equals("tstore") || WhereMarket.equals("ozstore")) {

				return new AlertDialog.Builder(getParent())
						.setIcon(R.drawable.icon_02)
						.setTitle(mUpdateTitle)
						.setMessage(
								mUpdateBody + "\n\n" + mCurVer + ": "
										+ curVer.mVersionString + "\n"
										+ mLastVer + ": "
										+ latestVer.mVersionString)
						.setPositiveButton(AppStrings.OK_STRING,
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int whichButton) {
										Intent m = new Intent(Intent.ACTION_VIEW);
										// Each market branch builds its own intent to that store's
										// listing or search; an unknown market string keeps the
										// bare ACTION_VIEW intent.
										if (WhereMarket.equals("google")) {
											m.setData(Uri
													.parse("http://market.android.com/details?id="
															+ getPackageName()));
										} else if (WhereMarket.equals("olleh")) {
											m.setType("vnd.kt.olleh.storefront/search.kt.olleh.storefront");
											m.putExtra("N_ID", "A");

											m.putExtra("KEYWORD", "TS 회화 번역기"); 

										} else if (WhereMarket.equals("tstore")) {
											m = new Intent();
											m.setClassName(
													"com.skt.skaf.A000Z00040",
													"com.skt.skaf.A000Z00040.A000Z00040");
											m.setAction("COLLAB_ACTION");

											String sProdID = "PRODUCT_VIEW/YOUR_PRODUCT_ID/0";
											m.putExtra("com.skt.skaf.COL.URI",
													sProdID.getBytes()); // String값을
																			// byte[] 로
																			// 바꾸어서
																			// 전달
											m.putExtra(
													"com.skt.skaf.COL.REQUESTER",
													"A000Z00040");
										} else if (WhereMarket.equals("ozstore")) {
											m = new Intent();
											m.setClassName("android.lgt.appstore",
													"android.lgt.appstore.SearchResultList");
											m.putExtra("Recognition", true);
											m.putExtra("SearchWord", "회화번역기");

										}
										// A missing store app makes startActivity throw; the
										// exception is swallowed so the dialog just closes.
										try {
											startActivity(m);
										} catch (Exception e) {
										}
									}
								})
						.setNegativeButton(AppStrings.CANCEL_STRING,
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int whichButton) {
										// Cancelling turns the doupdate preference off, so the
										// prompt does not show again until setLatestVersionUpgrade
										// sees a different latest version.
										setUpdateYet();
									}
								}).create();

			} else {

				// Markets without a store link get a message-only dialog whose OK button just
				// closes it.
				return new AlertDialog.Builder(getParent())
						.setIcon(R.drawable.icon_02)
						.setTitle(mUpdateTitle)
						.setMessage(
								mUpdateBody2 + "\n\n" + mCurVer + ": "
										+ curVer.mVersionString + "\n"
										+ mLastVer + ": "
										+ latestVer.mVersionString)
						.setPositiveButton(AppStrings.OK_STRING,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).create();
			}
		}
		return null;
	}

	public void finishApp() {
		((TabHost_FirstTab) getParent()).finishApp();
		return ;
	}	

	/**
	 * Stops the automatic update prompt; getUpdate then returns false.
	 */
	public void setUpdateYet() {
		SharedPreferences updatePreferences = getSharedPreferences(
				"update_start", 0);
		SharedPreferences.Editor edit = updatePreferences.edit();
		edit.putBoolean("doupdate", false);
		edit.commit();
	}

	/**
	 * Defaults to true, so the prompt is shown when no choice has been stored.
	 */
	public boolean getUpdate() {

		SharedPreferences updatePreferences = getSharedPreferences(
				"update_start", 0);
		return updatePreferences.getBoolean("doupdate", true);
	}

	/**
	 * Records the latest version string so setLatestVersionUpgrade can tell on a later start
	 * whether a newer release appeared.
	 */
	public void setLatestVersion() {
		SharedPreferences prefs = getSharedPreferences("latest_version", 0);
		Editor edit = prefs.edit();
		edit.putString("version", latestVer.mVersionString);
		edit.commit();
	}

	public void setLatestVersionUpgrade() {
		SharedPreferences prefs = getSharedPreferences("latest_version", 0);
		// The default equals latestVer's own string, so with nothing stored yet the comparison
		// matches and doupdate is left alone.
		String prefVer = prefs.getString("version", latestVer.mVersionString);

		// A latest version differing from the stored one turns doupdate back on, so a declined
		// prompt returns for each new release.
		if (latestVer != null && !latestVer.mVersionString.equals(prefVer)) {
			SharedPreferences updatePreferences = getSharedPreferences(
					"update_start", 0);
			SharedPreferences.Editor edit = updatePreferences.edit();
			edit.putBoolean("doupdate", true);
			edit.commit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		// Back first leaves a result or no-results view and restores the categories; only from the
		// category view does it lead toward quitting.
		case KeyEvent.KEYCODE_BACK:
			if (mSearchResultList.getVisibility() == View.VISIBLE || noResults.getVisibility() == View.VISIBLE) {
				mKeywordEt.setText("");
				mSearchResultList.setVisibility(View.GONE);
				mThemesLayout.setVisibility(View.VISIBLE);
				noResults.setVisibility(View.GONE);
				return true;
			} else {
				if (DTO.isIS_LITE_VERSION()) {
					// In the lite build a Japanese locale opens AppcDialog; other locales get the
					// quit popup, built once and reshown while hidden.
					if(IsLocaleJP()){
						Intent intent = new Intent(SentenceMain.this,AppcDialog.class);
						startActivity(intent);
						return true;

					} else {


						// The popup closes itself and finishes the app only when it reports
						// purchase as true.
						mQuitPopupCallback = new TSPurchaseConfirmPopup.Callback() {
							public void onPurchaseConfirmViewDone(boolean purchase) {
								mQuitPopup.dimiss();
								if (purchase)
									finishApp(); 


							}

							@Override
							public Date getProductDiscountStartDay() {
								return new Date(); 
							}
							@Override
							public Date getProductDiscountEndDay() {
								// 7*24*60*60*1000 is 604800000 milliseconds, which still fits in
								// an int before it is added to the current time.
								return new Date(new Date().getTime()+7*24*60*60*1000); 
							}
							@Override
							public String getProductPriceString(boolean isADVersionNeed) {
								return null;
							}
						};
						TSAdmobHelperImple hlp = TSAdmobHelperImple.getInstance(); 
						if(this.mQuitPopup == null){
							mQuitPopup =  new TSPurchaseConfirmPopup(getParent(), hlp, mQuitPopupCallback,TSPurchaseConfirmPopup.TYPE_QUIT); 
							mQuitPopup.show(); 

						}else if(mQuitPopup.isShowing() == false){
							mQuitPopup.show(); 
						}

					}

				}else {showDialog(1018);}

			}

			break;
		// A long press on menu is consumed so nothing else reacts to it.
		case KeyEvent.KEYCODE_MENU:
			if (event.isLongPress()) {

				return true;
			}

			break;
		// Enter from the activity runs a search, the same as Enter in the keyword box through
		// onKey.
		case KeyEvent.KEYCODE_ENTER:
			searchAction();
			break;
		}
		return false;
	}

	/**
	 * Compares the first two characters of the current locale's string form with "ja".
	 */
	private boolean IsLocaleJP() {
		String lang = getResources().getConfiguration().locale.toString().substring(0,2);
		if(lang.compareTo("ja") == 0) return true; 
		return false; 
	}
	/**
	 * The quit popup and its callback are kept in fields so a later back press reuses the same
	 * popup.
	 */
	TSPurchaseConfirmPopup.Callback mQuitPopupCallback;
	TSPurchaseConfirmPopup.Callback mCofirmPopupCallback;
	private TSPurchaseConfirmPopup mConfirPopup = null; 
	private TSPurchaseConfirmPopup mQuitPopup = null; 

	/**
	 * Attached to the keyword box; Enter starts a search, and returning false leaves the key to
	 * normal handling.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER)
			searchAction();
		return false;
	}

	@Override
	 public void onSearchCompleted(SentenceAdapter adapter, int s) {
		// Only the newest search is applied: the number passed in must equal
		// SearchEngine.mSearchNum, so results of an interrupted or replaced search are dropped.
		if (SearchEngine.mSearchNum == s) {
			mAdapter = adapter;
			// The result is handed to mHandler, which owns the view updates.
			mHandler.sendEmptyMessage(1001);
		}

	}

	/**
	 * Created on the thread that constructs the activity, so its messages run on the UI thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_FAIL_10SECROADING:
				showLoadingPopup(false);
				break;

			// Message 1001 always removes the progress dialog, then shows the results, the
			// no-results text, or the categories.
			case 1001:
				removeDialog(PROGRESS_DIALOG);
				if (mAdapter != null && mAdapter.getCount() > 0) {
					// With isRedraw false the list is left as it is even though results arrived.
					if (isRedraw) {
						mSearchResultList.setVisibility(View.VISIBLE);
						mThemesLayout.setVisibility(View.GONE);
						noResults.setVisibility(View.GONE); 
						if(DTO.isIS_LITE_VERSION()){
							// The footer container is inflated and added for the first result set
							// only. The ad view is created once and reused after that. If creating
							// it fails, the container is still added without an ad.
							if(mAdViewContainer == null)
								mAdViewContainer = (FrameLayout)getLayoutInflater().inflate(R.layout.footer_adview,null,false); 
							if(mAdViewContainer != null){
								TSAdmobHelperImple hlp =  TSAdmobHelperImple.getInstance(); 
								if(mAdView == null){
									try{
										// The banner uses a default drawable with a click handler
										// that opens the app's store page for the current market,
										// and does nothing for markets it does not know.
										TSAdViewParam param = new TSAdViewParam((Activity)mContext, mAdViewContainer,AdSize.BANNER); 
										param.setDefaultAd(AppDrawables.getInstance().BANNER_DRAWABLE
												,0
												,new TSAdViewParam.onDefaultAdClickListner() {
											@Override
											public void onClickDefaultAd(int dummyID) {
												Intent intent= new Intent("android.intent.action.VIEW");
												if(UpdateAPI.getS_Market().equals("google")||(UpdateAPI.getS_Market().equals("naver"))){			     	
													getResources().getString(R.string.market_query);
													intent.setData(Uri.parse("market://details?id=com.ralnelia.translator.l10.main"));
												} else if(UpdateAPI.getS_Market().equals("olleh")){
													intent.setType("vnd.kt.olleh.storefront/search.kt.olleh.storefront");
													intent.putExtra("N_ID", "A");
													intent.putExtra("KEYWORD", "TS 회화 번역기"); 

												} else if(UpdateAPI.getS_Market().equals("tstore")){
													Uri tstoreUrl = Uri.parse("http://m.vendor.example/tr");
													intent = new Intent(Intent.ACTION_VIEW, tstoreUrl);
												} else if (UpdateAPI.getS_Market().equals("ozstore")){
													intent = new Intent();
													intent.setClassName("android.lgt.appstore","android.lgt.appstore.SearchResultList");
													intent.putExtra("Recognition", true);
													intent.putExtra("SearchWord", "회화번역기");
												} else if (UpdateAPI.getS_Market().equals("samsungA")){
													intent.setData(Uri.parse("market://search?q="
															+ getResources().getString(R.string.market_query)));
												}else{
													return;
												}
												try{
													startActivity(intent);	
												}catch(Exception e){}									
											}

										}
										);
										// An exception while creating the ad view leaves mAdView
										// null, so no ad is requested and the next result set
										// tries again.
										mAdView = hlp.createAdView(param); 
									}catch(Exception e){
										mAdView = null;
									}

								}

								if(mAdView != null){

									hlp.requestAd(mAdView); 
								}
							}
							// The footer is added only when the list has none, so repeated
							// searches do not stack footers.
							if(mSearchResultList.getFooterViewsCount() == 0)
								mSearchResultList.addFooterView(mAdViewContainer);
						}

						mSearchResultList.setAdapter(mAdapter);
						// Clicks are ignored for the first 500 ms after the new adapter is set,
						// then re-enabled from a posted runnable.
						mSearchResultList.setClickable(false);
						Handler handler = new Handler(Looper.getMainLooper());
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								mSearchResultList.setClickable(true);
							}
						}, 500);
						
					}

				}

				else {
					// The no-results text appears only for a non-empty keyword with an empty
					// result; a null adapter or an empty box returns to the categories.
					if ((mAdapter != null) && (mAdapter.getCount() == 0)
							&& (mKeywordEt.getText().length() != 0)) {

						mSearchResultList.setVisibility(View.GONE);
						mThemesLayout.setVisibility(View.GONE);
						noResults.setVisibility(View.VISIBLE);

					} else {
						mSearchResultList.setVisibility(View.GONE);
						mThemesLayout.setVisibility(View.VISIBLE);
						noResults.setVisibility(View.GONE);
					}

				}
				break;
			}
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE
				|| event.getAction() == MotionEvent.ACTION_DOWN) {
			// While a touch moves or goes down, pressed theme buttons get the tran color and all
			// others the normal text color.
			for (int i = 0; i < mBtns.length; i++) {
				if (mBtns[i].isPressed())
					mBtns[i].setTextColor(getResources().getColor(R.color.tran));
				else
					mBtns[i].setTextColor(getResources().getColor(R.color.main_txt_color));
			}
		}
		return false;
	}

	@Override
	public void onLeftClicked(String message, InterstitialAd ad) {

	}

	/**
	 * The right popup button finishes this activity.
	 */
	@Override
	public void onRightClicked(String message, InterstitialAd ad) {
		finish();
	}

	/**
	 * Receiving, failing and closing each reset interstialAd and hide the loading popup, so a
	 * later call to showAdAdmix can start a fresh ad.
	 */
	@Override
	public void onInterstitialAdReceived(String message, InterstitialAd ad) {
		showLoadingPopup(false);
		interstialAd = null;

	}

	@Override
	public void onInterstitialAdFailedToReceive(int errorCode, String message,
			InterstitialAd ad) {
		interstialAd = null;
		if (mLoadingPopup != null) {
			showLoadingPopup(false);//fail
		}
	}

	@Override
	public void onInterstitialAdClosed(InterstitialAd ad) {
		interstialAd = null;
		showLoadingPopup(false);//close

		// After the ad closes, dialog 1007 is requested; onCreateDialog has no branch for that id.
		showDialog(1007);

	}

	@Override
	public void onInterstitialAdShown(String message, InterstitialAd ad) {
	}


	ProgressDialog mLoadingPopup;
	/**
	 * Always dismisses and forgets any current loading popup first, then shows a new one only when
	 * isShow is true.
	 */
	private void showLoadingPopup(boolean isShow)
	{
		try{
			if(mLoadingPopup != null){ 
				if (mLoadingPopup.isShowing() == true){
					mLoadingPopup.dismiss();
				}
				mLoadingPopup = null; 
			}
		}catch(Exception e){

		} finally{
			// The finally block clears the field even when dismiss throws, so the next call never
			// reuses a broken popup.
			mLoadingPopup = null; 
		}
		if(isShow == true){

			mLoadingPopup = new ProgressDialog(getParent()); 
			mLoadingPopup.show(getParent(), null, null); 
		}
	}
	
	
	/**
	 * Maps a Sentence language constant to its flag drawable; setValues uses it for the
	 * other-language button background.
	 */
	static int getFlagResId(int lang) {
		if (lang == Sentence.KOR) {
			return R.drawable.flag_korea;
		}
		if (lang == Sentence.ENG) {
			return R.drawable.flag_america;
		}
		if (lang == Sentence.JAP) {
			return R.drawable.flag_japan;
		}
		if (lang == Sentence.CHI) {
			return R.drawable.flag_china;
		}
		if (lang == Sentence.FRA) {
			return R.drawable.flag_france;
		}
		if (lang == Sentence.DEU) {
			return R.drawable.flag_germany;
		}
		if (lang == Sentence.ESP) {
			return R.drawable.flag_spain;
		}
		if (lang == Sentence.THA) {
			return R.drawable.flag_thailand;
		}
		if (lang == Sentence.VNM) {
			return R.drawable.flag_vietnam;
		}
		if (lang == Sentence.IDN) {
			return R.drawable.flag_indonesia;
		}
		// Unknown languages return 0, and setBackgroundResource with 0 removes the background
		// instead of showing a flag.
		return 0;
	}


}
