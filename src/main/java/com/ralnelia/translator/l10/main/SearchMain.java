/*
 * An Android activity, hosted inside a tab parent, lets the user search phrases by typed or spoken
 * keyword, shows matches in a list, and when nothing matches offers an online translation of the
 * keyword. A search runs on a background SearchEngine thread; its completion callback stores the
 * adapter and posts message 1001 to mHandler, which on the UI thread switches between the results
 * list, the themes layout and a no-match dialog. A translation runs on an ActionTranslate thread
 * that fetches JSON over HTTP, stores the input and result in DTO, and posts 1003 to open the
 * detail screen or 1004 to report failure. At creation it compares current and latest VersionInfo
 * and, guided by two SharedPreferences files, may show an update dialog. A language change is
 * detected by comparing the pair captured at init with DTO on resume.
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
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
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
import com.ralnelia.updateapi.UpdateAPI;
import com.ralnelia.updateapi.VersionInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click, key, search-completion and TTS-init listener, so a single onClick
 * dispatches every registered button by comparing the view with findViewById results.
 */
public class SearchMain extends Activity implements View.OnClickListener, SearchEngine.SearchCompleteListener, View.OnKeyListener, TextToSpeech.OnInitListener {
	/*
	 * constant value
	 */
	public static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

	/**
	 * Used only as an extra key on the launcher shortcut intent.
	 */
	private static final String EXTRA_KEY = "com.ralnelia.translator.l10.main.SentenceMain";
	
	/**
	 * Dialog id shown while a SearchEngine search runs; removed when message 1001 arrives.
	 */
	private static final int PROGRESS_DIALOG = 100;
	
	/**
	 * Rebuilt on every setValues call; onCreateDialog delegates the info, trans and language
	 * dialogs to it.
	 */
	private LanguageSelectDialog mLsd;
	private TextView mChoiceSearch;
	/*
	 * Title area
	 */
	private View mTitleView;
	private View mRightTitle;
	private View mLangBtn;
	private Button mLeftTitle;
	private View mLeftTitleUpdateImg;
	
	private ImageButton mSearchBtn;
	
	
	/*
	 * Search list area
	 */
	private ListView mSearchResultList;
	private EditText mKeywordEt;
	private ImageButton mVoiceInputBtn;
	
	private Button mKeyboardSearchBtn;
	private Button mVoiceSearchBtn;
	
	
	private LinearLayout mThemesLayout;
	
	/*
	 * Engine & Adapter
	 */
	private SearchEngine mEngine;
	/**
	 * Written from the engine thread in onSearchCompleted and read on the UI thread in mHandler.
	 */
	private SearchEngine.SentenceAdapter mAdapter;

	private Menu mMenus;
	
	/**
	 * Set to false after an empty-keyword attempt and true when a search starts; message 1001 only
	 * shows the result list while it is true.
	 */
	private boolean isRedraw = true;
	
	/**
	 * This and the next four strings are the localized labels of the update dialog, reloaded in
	 * setValues.
	 */
	private String mCurVer;

	private String mLastVer;

	private String mUpdateTitle;

	private String mUpdateBody;
	
	private String mUpdateBody2;
	
	/**
	 * Taken from DTO in onCreate; latestVer.compare(curVer) > 0 means a newer version is
	 * available.
	 */
	private VersionInfo curVer;

	private VersionInfo latestVer;
	
	private InputMethodManager mIme;

	
	private Button btn_tran_ok, btn_trans_cancel;
	private LinearLayout noResults;
	private TextView noResultstxt;
	
	/**
	 * The language pair as of init or the last handled change; onResume compares it with DTO to
	 * catch changes made on other screens.
	 */
	private int mFirstUserLang;
	private int mFirstOtherLang;
	
	
	/**
	 * Set when onCreate fills the box from a recognition result, so the text watcher runs exactly
	 * one search and then clears it.
	 */
	private boolean isSpeechInput = false;
	
	
	private TextToSpeech mTTS;
	
	
	public void setInitSearchBox(){
		
	}
	
	
	/**
	 * set search language array
	 */
	public static void setSEARCH_LANG_CODES(Context ctx) {
		// Static, so the array loaded here is shared by every instance and by other classes
		// reading SEARCH_LANG_CODES.
		SEARCH_LANG_CODES = ctx.getResources().getStringArray(R.array.lang_codes);
	}
	
	public static String[] SEARCH_LANG_CODES;
	
	public static final String DELL_STREAK = "Dell Streak";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_main);
		
		// Without both languages chosen the screen cannot work, so it redirects to StartMain and
		// returns before any widget is looked up.
		if((DTO.getUser_lang() == Sentence.NONSELECTION) || (DTO.getOther_lang() == Sentence.NONSELECTION)) {
			Intent intent = new Intent(SearchMain.this, StartMain.class);
			startActivity(intent);
			finish();
			return;
		}
		
		// Order matters: initValues loads fonts and strings, initWidgets finds the views, and both
		// listener setup and setValues dereference those views.
		initValues();
		initWidgets();
		addActionListeners();
		setValues();
		
		curVer = DTO.getCurVer();
		latestVer = DTO.getLatestVer();
		
		// The market value selects which variant of update dialog 1009 is built and which store
		// intent its OK button sends.
		WhereMarket = UpdateAPI.getS_Market();
		if(latestVer != null) {
			// Re-arms the "doupdate" flag when the latest version differs from the one stored on
			// an earlier launch.
			setLatestVersionUpgrade();
		}
		
		// Example: if latestVer compares greater than curVer the badge shows; dialog 1009 appears
		// only while "doupdate" is true (default true), and the version is then stored so the same
		// version does not re-arm the flag.
		if(latestVer !=null&&latestVer.compare(curVer)>0) {
			mLeftTitleUpdateImg.setVisibility(View.VISIBLE);
			
			if(getUpdate()){
				showDialog(1009);
			}
			
			setLatestVersion();
		}
		else {
			mLeftTitleUpdateImg.setVisibility(View.GONE);
		}
		
		// Because isSpeechInput is set before setText, the text watcher fires searchAction for the
		// recognized text; the action is overwritten so the same intent no longer matches "Result"
		// if onCreate runs again.
		if(getIntent() != null){
			String action = getIntent().getAction();
			if("Result".equals(action)){
				String KeyWord = (String) getIntent().getExtras().getCharSequence("KeywoedEt");
				isSpeechInput = true; 
				mKeywordEt.setText(KeyWord);
				mKeywordEt.setSelection(mKeywordEt.getText().length());
				getIntent().setAction("");
			}
		}
	}
	
	private void ShortCutMake()
	{
		final Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutIntent.putExtra("duplicate", false);
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		shortcutIntent.setClassName(this, getPackageName() + ".SettingConfigue");
		shortcutIntent.putExtra(EXTRA_KEY, "TSSentence Provided This Shortcut");
		
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_title_2));
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.icon_02));
		
		sendBroadcast(intent);
	}
	
	private String WhereMarket = "google";
	/**
	 * Called by LanguageSelectDialog and by onResume. On a change it updates the captured pair,
	 * returns the screen to the themes view, reloads AppStrings, and relabels this screen and
	 * SentenceTabMain.
	 */
	private LanguageChangedListener mLanguageListener
	= new LanguageChangedListener() {

		@Override
		public void checkNeededFileDownload(boolean needed, ArrayList<String> neededFiles) {
			
		}

		@Override
		public void onLanguageChanged(boolean changed, int userLang, int otherLang) {
			// Removing rather than dismissing forces the next showDialog to rebuild the dialog
			// through onCreateDialog.
			removeDialog(DTO.LANGUAGE_SELECT);
			if(changed){
				mFirstUserLang = DTO.getUser_lang();
				mFirstOtherLang = DTO.getOther_lang();
				
				// The keyword is cleared only when results or the no-result panel are visible, so
				// a pending keyword on the themes view is kept.
				if(mSearchResultList.getVisibility() == View.VISIBLE || noResults.getVisibility()==View.VISIBLE){
					mKeywordEt.setText("");
		    		mSearchResultList.setVisibility(View.GONE);
		    		mThemesLayout.setVisibility(View.VISIBLE);
		    		noResults.setVisibility(View.GONE);
				}
				
				removeDialog(DTO.LANGUAGE_SELECT);
				
				AppStrings.getInstance(SearchMain.this);
				setValues();
				SentenceTabMain.setValues();
			}
		}
	};
	
	/**
	 * getParent() must be a TabHost_SecondTab; otherwise the cast throws ClassCastException.
	 */
	private void startVoiceRecognitionActivity() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, AppStrings.APP_TITLE);
		((TabHost_SecondTab) getParent()).startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
	}
	
	
	private void initValues(){
		
		// Built on the application context with this activity as init listener; released in
		// onDestroy.
		mTTS = new TextToSpeech(this.getApplicationContext(), this);
		
		AppStrings.getInstance(this);
		this.setSEARCH_LANG_CODES(this);
		
        SentenceList.prepareVoiceFile(this, null);
		
		SentenceDetail.getFont(this);
		mIme = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// Captured here so onResume can tell whether the language pair changed while this screen
		// was away.
		mFirstUserLang = DTO.getUser_lang();
		mFirstOtherLang = DTO.getOther_lang();
	}
	
	private void initWidgets(){
		
		mKeywordEt	= (EditText) findViewById(R.id.MainSearch);
		mVoiceInputBtn = (ImageButton) findViewById(R.id.speechInputBtn);
		mSearchBtn = (ImageButton) findViewById(R.id.searchButton);
		
		
		mTitleView = findViewById(R.id.titleArea);
		mRightTitle = mTitleView.findViewById(R.id.right_text);
		mLangBtn = mTitleView.findViewById(R.id.lang_btn);
		mLeftTitle = (Button) mTitleView.findViewById(R.id.left_text);
		mLeftTitleUpdateImg = mTitleView.findViewById(R.id.title_bar_img_new);
		
		mSearchResultList = (ListView) findViewById(R.id.searchResults);
		mThemesLayout = (LinearLayout) findViewById(R.id.themes);
		
		
		
		noResults = (LinearLayout) findViewById(R.id.emptyList);
		noResultstxt = (TextView) findViewById(R.id.emptyList2);
		btn_tran_ok = (Button) findViewById(R.id.emptyList_ok);
		btn_trans_cancel = (Button) findViewById(R.id.emptyList_cancel);
		
		mKeyboardSearchBtn = (Button) findViewById(R.id.speechInputBtn3);
		mVoiceSearchBtn = (Button) findViewById(R.id.searchButton3);
		
		mChoiceSearch = (TextView) findViewById(R.id.choice_search);
		
		// initValues already tried to load the fonts; this retries once if the Thai font is still
		// null before setValues uses it.
		if(SentenceDetail.thaiFont == null)
			SentenceDetail.getFont(this);

		// If no activity handles ACTION_RECOGNIZE_SPEECH the button is disabled, so its listener
		// set later cannot fire.
		isEnabledSpeechInput(mVoiceInputBtn, this, this);
		isEnabledSpeechInput(mKeyboardSearchBtn, this, this);
	}
	
	private void addActionListeners(){
		
		mLangBtn.setOnClickListener(this);
		mRightTitle.setOnClickListener(this);
		mLeftTitleUpdateImg.setOnClickListener(this);
		btn_tran_ok.setOnClickListener(this);
		btn_trans_cancel.setOnClickListener(this);
		
		mVoiceInputBtn.setOnClickListener(this);
		
		mSearchBtn.setOnClickListener(this);
		
		mKeyboardSearchBtn.setOnClickListener(this);
		mVoiceSearchBtn.setOnClickListener(this);
		
		// Touching the list drops focus from the keyword box and hides the keyboard;
		// setFocusableInTouchMode(true) lets the box take focus again on the next tap. Returning
		// false leaves the touch to the list.
		mSearchResultList.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if(event.getAction() == MotionEvent.ACTION_DOWN) {

					mKeywordEt.setFocusable(false);
					mIme.hideSoftInputFromWindow(mKeywordEt.getWindowToken(), 0); //키보드 숨김

					mKeywordEt.setFocusableInTouchMode(true);
				}
					return false;
			}
		});

		mKeywordEt.setOnKeyListener(this);
		// The watcher is used only to launch the search that follows a recognition result;
		// ordinary typing does not search.
		mKeywordEt.addTextChangedListener(new TextWatcher(){
			
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(isSpeechInput){
					searchAction();
					isSpeechInput = false;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	
	/**
	 * Interrupts any running engine first. Stale results are also filtered in onSearchCompleted by
	 * comparing against SearchEngine.mSearchNum, so only the newest search reaches the screen.
	 */
	private void searchAction() {
		if(mEngine != null)
			mEngine.interrupt();

		String keyword = mKeywordEt.getText().toString();
		
		// getText().toString() is never null, so only the length test decides; an empty box shows
		// a toast and starts no engine.
		if (keyword != null && keyword.length() == 0) {
			isRedraw = false;
			Toast.makeText(getApplicationContext(), AppStrings.SEARCH_ALERT, Toast.LENGTH_SHORT).show();
			return;
		}
		isRedraw = true;
		showDialog(PROGRESS_DIALOG);
		mEngine = new SearchEngine(this, this, keyword);
		mEngine.start();
		
	}
	/**
	 * Queries PackageManager for speech recognizer activities; the listener is attached only when
	 * at least one exists.
	 */
	public static void isEnabledSpeechInput(View view, View.OnClickListener listener, Context ctx ) {
		
		// 음성인식 클릭리스너 설정
        PackageManager pm = ctx.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
        if (activities.size() == 0)
        {	
        	view.setEnabled(false);
        }
        else
        {	
        	view.setOnClickListener(listener);
        }
	}
	
	/**
	 * Reloads all language-dependent text and fonts; called from onCreate and after each language
	 * change.
	 */
	private void setValues(){
		mCurVer = LanguageSelectDialog.getCurVer(this);
		mLastVer = LanguageSelectDialog.getLastVer(this);
		mUpdateTitle = LanguageSelectDialog.getUpdateTitle(this);
		mUpdateBody = LanguageSelectDialog.getUpdateBoby(this);
		mUpdateBody2 = LanguageSelectDialog.getUpdateBoby2(this);
		
		// A new dialog is built with the parent as context, since this activity lives inside a
		// tab, and the listener is attached again.
		mLsd = new LanguageSelectDialog(this.getParent());
		mLsd.setOnLanguageChangedListener(mLanguageListener);
		
		// Thai as the user language needs the Thai font on every label; all other languages use
		// the normal font.
		if (DTO.getUser_lang() == Sentence.THA) {
			mLeftTitle.setTypeface(SentenceDetail.thaiFont);
			noResultstxt.setTypeface(SentenceDetail.thaiFont);
			mChoiceSearch.setTypeface(SentenceDetail.thaiFont);
			mVoiceSearchBtn.setTypeface(SentenceDetail.thaiFont);
			mKeyboardSearchBtn.setTypeface(SentenceDetail.thaiFont);
		} else {
			mLeftTitle.setTypeface(SentenceDetail.nomalFont);
			noResultstxt.setTypeface(SentenceDetail.nomalFont);
			mChoiceSearch.setTypeface(SentenceDetail.nomalFont);
			mVoiceSearchBtn.setTypeface(SentenceDetail.nomalFont);
			mKeyboardSearchBtn.setTypeface(SentenceDetail.nomalFont);
		}
		
		if(AppStrings.MAIN_MENU_STRINGS != null) {
			mLeftTitle.setText(AppStrings.SEN_LIST_MENU_STRINGS[2]);
		}
		
		if(AppStrings.CHOICE_SEARCH != null) {
			mChoiceSearch.setText(AppStrings.CHOICE_SEARCH);
		}
		
		if(AppStrings.KEYBOARD_SEARCH != null) {
			mKeyboardSearchBtn.setText(AppStrings.KEYBOARD_SEARCH);
		}		

		if(AppStrings.VOICE_SEARCH != null) {
			mVoiceSearchBtn.setText(AppStrings.VOICE_SEARCH);
		}
		
		// The title flag follows the captured target language, so it changes only after
		// mLanguageListener updates mFirstOtherLang.
		mRightTitle.setBackgroundResource(SentenceMain.getFlagResId(mFirstOtherLang));
		
		if(mMenus != null) {
			for(int i=0;i<AppStrings.MAIN_MENU_STRINGS.length;i++)
				mMenus.getItem(i).setTitle(AppStrings.MAIN_MENU_STRINGS[i]);
		}
		
		// Dropping the cached exit dialog makes its next showing use the new language text.
		removeDialog(1018);
	}
	
	@Override
	protected void onResume() {
		// All notifications posted by this app are cleared both on resume and on pause.
		NotificationManager mNotification = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotification.cancelAll();
		super.onResume();
		
		AppStrings.getInstance(this);
		
		// A change made on another screen is handled as if the language dialog had reported it.
		if(mFirstOtherLang != DTO.getOther_lang() || mFirstUserLang != DTO.getUser_lang()) {
			mLanguageListener.onLanguageChanged(true, DTO.getUser_lang(), DTO.getOther_lang());
		}

	}
	
	@Override
	protected void onPause() {
		NotificationManager mNotification = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotification.cancelAll();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// Releases the TextToSpeech engine created in initValues.
		if(mTTS != null)
			mTTS.shutdown();
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		Log.d("SearchMain", "onClick ***591");
		// Views are matched by comparing v with findViewById results, so every branch depends on
		// these ids staying unique in the layout.
		if(v == findViewById(R.id.lang_btn)) {
			showDialog(DTO.LANGUAGE_SELECT);
			
			return;
		}
		
		// Both the small speech button and searchButton3 (held in mVoiceSearchBtn) start
		// recognition; speechInputBtn3 (held in mKeyboardSearchBtn) opens the keyboard instead.
		if(v == findViewById(R.id.speechInputBtn) || v == findViewById(R.id.searchButton3))
		{
			startVoiceRecognitionActivity();
		} 
		else if (v == findViewById(R.id.searchButton)) {
				/*
				 * go search result
				 */
				searchAction();
			
		} 
		else if (v== findViewById(R.id.speechInputBtn3))
		{
			mKeywordEt.setFocusable(true);

			mIme.toggleSoftInput(2,2); //키보드 내렸다올리기

			mKeywordEt.setFocusableInTouchMode(true);
		}
		else if (v == findViewById(R.id.emptyList_ok)) {
			
			// Shows the progress dialog, then translates the current keyword on a background
			// thread; the result arrives as message 1003 or 1004.
			showDialog(1005);
			new ActionTranslate(mKeywordEt.getText().toString(), true).start();
		}
		else if (v == findViewById(R.id.emptyList_cancel)) {
			// Speaks index 1 of the pair last stored by addUserWord, so DTO must already hold a
			// translation with at least two entries.
			String transTexts[] = DTO.getTransTexts();

			String translatedText = transTexts[1];
			playTTS(translatedText);
		}

	}
	
	/**
	 * The exit confirmation closes the whole tab host, not just this activity.
	 */
	public void finishApp() {
		((TabHost_SecondTab)getParent()).finishApp();
	}
	
	/**
	 * Dialogs 1005 and PROGRESS_DIALOG are identical progress dialogs; most dialogs are built on
	 * the parent context because this activity runs inside a tab.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if(id == DTO.INFO_DIALOG) {
			return mLsd.showInformationDialog();
		}
		else if(id == DTO.TRANS_DIALOG) {
			return mLsd.showTransDialog();
		}
		else if(id == 1005) {
			return new ProgressDialog(this.getParent()).show(this.getParent(), null, null);
		}
		else if(id == 1019){
			return new TSDialogManager.NormalDialog(this)
				.setFlag(1019)
				.setMessage()
				.setPositiveButton(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both buttons save the notification choice ("1" on, "2" off), mark the
						// first start done, and pass the matching action to notificationManager.
						SharedPreferences settings = getSharedPreferences("N_SettingsValue", 0);
				        SharedPreferences.Editor editor = settings.edit();
						editor.putString("nt_onORoff_value", "1");
						editor.putBoolean("isFirstStart", false);
						editor.commit();
						Intent intent = new Intent(SearchMain.this.getApplicationContext(),notificationManager.class);
						intent.setAction("AlarmOn");
						startActivity(intent);
						removeDialog(1019);
					}
				})
				.setNegativeButton(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences settings = getSharedPreferences("N_SettingsValue", 0);
				        SharedPreferences.Editor editor = settings.edit();
						editor.putString("nt_onORoff_value", "2");
						editor.putBoolean("isFirstStart", false);
						editor.commit();
						Intent intent = new Intent(SearchMain.this.getApplicationContext(),notificationManager.class);
						intent.setAction("AlarmOff");
						startActivity(intent);
						removeDialog(1019);
					}
				})
				.create();
		}
		else if(id == 1018){

			// Exit confirmation: the positive button closes the app through the parent, the
			// negative one discards the dialog.
			return new TSDialogManager.NormalDialog(this.getParent())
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
					removeDialog(1018);
				}
			})
			.create();
		}
		else if(id == 1020){

			// No-match dialog: the positive button translates the keyword online; on success
			// message 1003 removes this dialog.
			return new TSDialogManager.NormalDialog(this.getParent())
			.setFlag(1020)
			.setMessage()
			.setPositiveButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialog(1005);
					new ActionTranslate(mKeywordEt.getText().toString(), true).start();
				}
			})
			.setNegativeButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeDialog(1020);
					
				}
			})
			.create();
		}
		else if(id == DTO.LANGUAGE_SELECT) {
			return mLsd.onCreateShowDialog();
		}
		else if(id == PROGRESS_DIALOG) {
			return new ProgressDialog(this.getParent()).show(this.getParent(), null, null);
		}
		else if(id == 1009) {
			// For the four recognized market values the dialog offers a store link and a Cancel
			// that postpones; any other value shows an informational dialog with the second body
			// text.
			if(WhereMarket.equals("google") || WhereMarket.equals("olleh") || WhereMarket.equals("tstore") || WhereMarket.equals("ozstore")){
				
			return new AlertDialog.Builder(this.getParent())
			.setIcon(R.drawable.icon_02)
			.setTitle(mUpdateTitle)
			.setMessage(mUpdateBody + "\n\n" + mCurVer + ": " + curVer.mVersionString + "\n" + mLastVer + ": " + latestVer.mVersionString)
			.setPositiveButton(AppStrings.OK_STRING, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Each market branch builds its own intent; a failing startActivity, for
					// example when the store app is absent, is caught so the dialog just closes.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					if(WhereMarket.equals("google"))
						intent.setData(Uri.parse("http://market.android.com/details?id="+getPackageName()));
					else if(WhereMarket.equals("olleh")){
						intent.setType("vnd.kt.olleh.storefront/search.kt.olleh.storefront");
						intent.putExtra("N_ID", "A");
						intent.putExtra("KEYWORD","TS 회화 번역기");
					}
					else if(WhereMarket.equals("tstore")){
						intent = new Intent();
						intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
						intent.setAction("COLLAB_ACTION");
						intent.putExtra("com.skt.skaf.COL.URI", "PRODUCT_VIEW/0000212120/0".getBytes());
						intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
					}
					else if(WhereMarket.equals("ozstore")){
						intent = new Intent();
						intent.setClassName("android.lgt.appstore", "android.lgt.appstore.SearchResultList");
						intent.putExtra("Recognition", true);
						intent.putExtra("SearchWord", "회화번역기");
					}
				    try{  
				    	
				    	startActivity(intent);
				    	
				    }catch(Exception e){
				    	
				    }
				}
			})
			.setNegativeButton(AppStrings.CANCEL_STRING, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancel clears "doupdate", so the dialog stays hidden until a different
					// latest version re-arms it.
					setUpdateYet();
				}
			})
			.create();
			}
			else{
				
			return new AlertDialog.Builder(this.getParent())
			.setIcon(R.drawable.icon_02)
			.setTitle(mUpdateTitle)
			.setMessage(mUpdateBody2 + "\n\n" + mCurVer + ": " + curVer.mVersionString + "\n" + mLastVer + ": " + latestVer.mVersionString)
			.setPositiveButton(AppStrings.OK_STRING, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			})
			.create();
			}
		}
		return null;
	}
	
	
	public void setUpdateYet(){
		
		SharedPreferences sharedPre = this.getSharedPreferences("update_start", this.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putBoolean("doupdate", false);
        editor.commit();
	}
	
	/**
	 * Defaults to true, so the update dialog shows on the first launch that finds a newer version.
	 */
	public boolean getUpdate(){
		
		SharedPreferences sharedPre = this.getSharedPreferences("update_start", this.MODE_PRIVATE);
		
		return sharedPre.getBoolean("doupdate", true);
	}
	
	/**
	 * Stores the latest version so that setLatestVersionUpgrade can detect the next different one.
	 */
	public void setLatestVersion(){
		SharedPreferences sharedPre = this.getSharedPreferences("latest_version", this.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPre.edit();
        editor.putString("version", latestVer.mVersionString);
        editor.commit();
	}
	
	public void setLatestVersionUpgrade(){
		SharedPreferences sharedPre = this.getSharedPreferences("latest_version", this.MODE_PRIVATE);
        // The default is latestVer itself, so with nothing stored the comparison is equal and the
        // flag is left alone. Example: stored "1.2", latest "1.3" sets "doupdate" to true; stored
        // "1.3" changes nothing.
        String version = sharedPre.getString("version", latestVer.mVersionString);

        if(latestVer != null) {
			if(!latestVer.mVersionString.equals(version)){
				SharedPreferences sharedPre2 = this.getSharedPreferences("update_start", this.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPre2.edit();
		        editor.putBoolean("doupdate", true);
		        editor.commit();
			}
        }
	}
	
	/**
	 * A long menu press is consumed; back either resets the search view or asks to exit; enter
	 * runs a search.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;

		switch(keyCode) {
		case KeyEvent.KEYCODE_MENU:
			if(event.isLongPress()) consumed = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			if(mSearchResultList.getVisibility() == View.VISIBLE || noResults.getVisibility()==View.VISIBLE){
				mKeywordEt.setText("");
	    		mSearchResultList.setVisibility(View.GONE);
	    		mThemesLayout.setVisibility(View.VISIBLE);
	    		noResults.setVisibility(View.GONE);
			}else{
			showDialog(1018);
			}
			break;
		case KeyEvent.KEYCODE_ENTER:
			
			searchAction();
			
			break;
		}
		return consumed;
	}

	/**
	 * Fires for every key event with the ENTER code, both down and up, and each call interrupts
	 * the earlier engine; returning false lets the box handle the key too.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_ENTER:
			searchAction();
			break;
		}

		return false;
	}

	/**
	 * Runs on the engine thread; only the newest search number is accepted, and the UI work is
	 * posted to mHandler.
	 */
	@Override
	public void onSearchCompleted(SearchEngine.SentenceAdapter adapter, int searchNum) {
		if(SearchEngine.mSearchNum == searchNum){
			mAdapter = adapter;
			mHandler.sendEmptyMessage(1001);
		}

	}

	/**
	 * Created while the activity is constructed on the main thread, so every message here is
	 * handled on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		
		public void handleMessage(Message msg) {
			switch(msg.what) {
			// Removes the progress dialog; a non-empty adapter is shown when isRedraw allows, an
			// empty result with a keyword opens dialog 1020, and anything else returns to the
			// themes view.
			case 1001:
				removeDialog(PROGRESS_DIALOG);
				if(mAdapter != null && mAdapter.getCount()>0) {
					if(isRedraw){
						mSearchResultList.setVisibility(View.VISIBLE);
						mThemesLayout.setVisibility(View.GONE);
						noResults.setVisibility(View.GONE);
						
						mSearchResultList.setAdapter(mAdapter);
						
						// The list ignores clicks for 500 ms after it is filled, so a tap meant
						// for the previous view is not taken as a result pick.
						mSearchResultList.setClickable(false);
						postDelayed(new Runnable() {
							@Override
							public void run() {
								mSearchResultList.setClickable(true);
							}
						}, 500);
					}
				} else if(mAdapter != null && mAdapter.getCount()==0 && mKeywordEt.getText().length() != 0){
					showDialog(1020);
				}
				else {
					mSearchResultList.setVisibility(View.GONE);
					mThemesLayout.setVisibility(View.VISIBLE);
					noResults.setVisibility(View.GONE);
				}
				break;
			// Translation finished: both the progress dialog and the no-match dialog are closed
			// before the detail screen opens.
			case 1003:
				removeDialog(1005);
				removeDialog(1020);
				GO();
				break;
			case 1004:
				Toast.makeText(getApplicationContext(), AppStrings.TRANSLATE_FAIL, Toast.LENGTH_LONG).show();
				removeDialog(1005);
				break;
			}
			
		}
	};
	/**
	 * Reads the [input, translation] pair stored by addUserWord and opens Trans_SearchDetail as a
	 * child activity of the tab parent, with action "OK_TRANS".
	 */
	protected void GO(){
		String[] transTexts = DTO.getTransTexts();
		
					Intent trans = new Intent(this, Trans_SearchDetail.class);
					String mUserInputWord = transTexts[0];
					String mTranslatedWord = transTexts[1];
					trans.putExtra("Inputword", mUserInputWord);
					trans.putExtra("transword", mTranslatedWord);
					trans.setAction("OK_TRANS");
					((TabHost_SecondTab)getParent()).startChildActivity("some id", trans);
	}
	
	/**
	 * Background thread for one translation request; results go back only through DTO and mHandler
	 * messages.
	 */
	private class ActionTranslate extends Thread {
		
		private String mInputText;
		private int userLangCode;
		private int otherLangCode;
		
		private boolean isLangChanged;
		
		/**
		 * The language pair is captured at construction, so a language change after the thread
		 * starts does not affect this request.
		 */
		public ActionTranslate(String inputText, boolean isChanged) {
			mInputText = inputText;
			isLangChanged = isChanged;
			setLangCodes(DTO.getUser_lang(), DTO.getOther_lang());
		}
		
		public void setLangCodes(int userLangCode, int otherLangCode) {
			this.userLangCode = userLangCode;
			this.otherLangCode = otherLangCode;
		}
		
		public void run() {
			try {
				String mResponse = new String();
				String mResponseText = new String();
				
				String mURLString, mSrsLang, mTarLang;
				// getLanguage returns null for codes outside 1 to 10, and String.valueOf then
				// yields "null" in the query.
				mSrsLang = String.valueOf(getLanguage(userLangCode));
				mTarLang = String.valueOf(getLanguage(otherLangCode));
				
				// The text is URL-encoded as UTF-8; for example "good morning" becomes
				// "good+morning".
				String
				mGoogle = "http://translate.google.com/translate_a/t?client=at&v=2.0&sl=",
				mUtf8 = "&ie=UTF-8&oe=UTF-8&text=",
				mText_U = URLEncoder.encode(mInputText, "UTF-8");
				
				mURLString
				= mGoogle + mSrsLang
				+ "&tl=" + mTarLang
				+ mUtf8 + mText_U;

				 mResponseText = getTrans(mURLString);
				String mOriginalText = mInputText;

				// A null result covers both a failed request and an unparsable response; a non-200
				// status has already posted 1004 inside getTrans.
				if(mResponseText != null){
					addUserWord(mOriginalText, mResponseText);
				}
				else{
					mHandler.sendEmptyMessage(1004);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private void GoTransDetail(String mUserInputText, String mTransedText){
			
			Log.d("mw", "GoTransDetail!! -> " + mUserInputText + "  :  " + mTransedText);
			
			Intent trans = new Intent(getApplicationContext(), Trans_SearchDetail.class);
			
			String mUserInputWord = mUserInputText;					
			String mTranslatedWord = mTransedText;
			
			trans.putExtra("Inputword", mUserInputWord);
			trans.putExtra("transword", mTranslatedWord);
			
			((TabHost_SecondTab)SearchMain.this.getParent()).startChildActivity("some id", trans);
		}
		
		/**
		 * Stores the pair in DTO before posting 1003, so GO on the UI thread finds it.
		 */
		public void addUserWord(String inputWord, String result) {
			Log.d("HHH", "userInputWord : " + inputWord);
			Log.d("HHH", "translatedWord : " + result);
			
			String[] mTexts = {inputWord, result};
			
			DTO.setTransTexts(mTexts);
			mHandler.sendEmptyMessage(1003);
		}

	}
	
	/**
	 * Appends a newline after each line, so "a\nb" becomes "a\nb\n"; a null stream gives an empty
	 * string, and a read error returns what was read so far.
	 */
	private String toString(InputStream is) {

		BufferedReader bufferedReader = null;
		StringBuilder total = new StringBuilder();
		try {
			if (is != null) {
				bufferedReader = new BufferedReader(new InputStreamReader(is,
						"UTF-8"));
				String line;
				while ((line = bufferedReader.readLine()) != null) {
					total.append(line).append('\n');
				}
			}
		} catch (Exception e) {

		}
		return total.toString();
	}
	
	/**
	 * Returns the "trans" fields of every element in "sentences", joined in order. On a non-200
	 * status it posts 1004 and returns null. If reading succeeds but JSON parsing fails, it
	 * returns null.
	 */
	private String getTrans(String mUrl) {
		String mOutput = null;
		InputStream is = null;

	
		
		try {
			HttpClient mHttpClient = new DefaultHttpClient();
			JSONObject json;
			
			StringBuffer buff = new StringBuffer(); 
			HttpGet mHttpGet = new HttpGet(mUrl);
			HttpResponse response = mHttpClient.execute(mHttpGet);
			
		

			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			
			// The body is read only for a 200 status; any other status posts 1004 and leaves the
			// output null.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = toString(is);
				// replaced by the translation below, or by null if the response cannot be parsed
				mOutput = result;

				json = new org.json.JSONObject(result);
				JSONArray sentences = json.getJSONArray("sentences");
			
			
			
				// Each element is read as a string and parsed again as an object; for example
				// [{"trans":"Hello "},{"trans":"world"}] gives "Hello world".
				for ( int k = 0; k<sentences.length(); k++) {
				JSONObject sentence = new JSONObject(sentences.getString(k));
				String text = sentence.getString("trans");

				buff.append(text);
				
				}
				 
				mOutput = buff.toString();
				

				
			} else {
				mHandler.sendEmptyMessage(1004);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mOutput = null;
		} finally {
			// The response stream is closed on every path, including after parse errors.
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
			return mOutput;
		
		
	}
	
	/**
	 * Maps the app's language ints 1 to 10 to library Language values; any other int gives null.
	 */
	public static Language getLanguage(int code) {
		switch (code) {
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
		}
		return null;
	}
	
	private void playTTS(String text) {
		
		// Speech is offered only for English, German, French and Spanish; otherwise a toast names
		// the target language from AppStrings.LANGUAGES, indexed by DTO.getOther_lang().
		if (	!Sentence.isEnglishMode() &&
				!Sentence.isGermanyMode() &&
				!Sentence.isFrenchMode() &&
				!Sentence.isSpanishMode())
		{
			Toast.makeText(this.getApplicationContext(),
					AppStrings.LANGUAGES[DTO.getOther_lang()] + AppStrings.TTS_WARNING, Toast.LENGTH_SHORT).show();
		}
		else
		{
			mTTS.setLanguage(getLocale());
			mTTS.speak(text, TextToSpeech.QUEUE_FLUSH, null);	
		}
	}
	
	/**
	 * Covers exactly codes 2, 5, 6 and 7, matching the four modes playTTS accepts; any other code
	 * returns null, so the mode check must run first.
	 */
	private Locale getLocale() {
		int otherLang = DTO.getOther_lang();
		Locale l = null;
		

		
		switch (otherLang) {
		
		case 2:
			l = Locale.US;
			break;
		case 5:
			l = Locale.FRENCH;
			break;
		case 6:
			l = Locale.GERMANY;
			break;
		case 7:
			// The Spanish locale is built from three-letter language and country codes.
			l = new Locale("spa","ESP");
			break;
		}
		
		return l;
	}

	@Override
	public void onBackPressed() {
		// Same behaviour as the back branch in onKeyDown: leave the results first, ask to exit
		// only from the themes view.
		if(mSearchResultList.getVisibility() == View.VISIBLE || noResults.getVisibility()==View.VISIBLE){
			mKeywordEt.setText("");
    		mSearchResultList.setVisibility(View.GONE);
    		mThemesLayout.setVisibility(View.VISIBLE);
    		noResults.setVisibility(View.GONE);
		}else{
			showDialog(1018);
		}
	}

	@Override
	public void onInit(int status) {
		
	}
	
}
