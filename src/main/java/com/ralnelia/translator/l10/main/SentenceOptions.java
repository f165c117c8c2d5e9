/*
 * Runs the settings screen built from an XML preference tree. It loads localized titles and list
 * labels for the user's language code and shows them. List choices are stored in four private
 * SharedPreferences files as a raw value plus its label, not through the framework's own storage.
 * The load chain getResource, setValues, getSharedPreferences, setSettingValues runs in onCreate,
 * again in onResume and after a language change, and later steps read fields the earlier ones set.
 * Dialogs open by numeric id through showDialog. Download callbacks become handler messages that
 * swap those dialogs.
 */
package com.ralnelia.translator.l10.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralnelia.admobsample.TSAdmobHelperImple;
import com.ralnelia.appc.TSAppcHelper;
import com.ralnelia.appc.TSAppcHelperImple;
import com.ralnelia.google.admob.TSAdViewParam;
import com.ralnelia.google.admob.TSPurchaseConfirmPopup;
import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.dialog.FileDownload;
import com.ralnelia.translator.l10.main.dialog.LanguageSelectDialog;
import com.ralnelia.translator.l10.main.file.FileSystem;
import com.ralnelia.translator.l10.main.net.FileDownloadStatusListener;
import com.ralnelia.translator.l10.main.prepference.TSListPreference;
import com.ralnelia.translator.l10.main.util.LanguageChangedListener;
import com.ralnelia.translator.l10.main.vo.Sentence;
import com.ralnelia.translator.l10.main.voice.VoiceFile;
import com.ralnelia.updateapi.UpdateAPI;
import com.ralnelia.updateapi.VersionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.app_c.cloud.sdk.AppCMatchApp;

/**
 * Acts as the listener for its own preferences, the language dialog, the voice-file downloader,
 * the title-bar buttons and the match-app ad callback, so all of these report back into this one
 * activity.
 */
public class SentenceOptions extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener, LanguageChangedListener,
		FileDownloadStatusListener, View.OnClickListener,
		AppCMatchApp.OnAppCMatchAppListener {
	private PreferenceCategory widgetSettings, ntSettings, appSettings,
			appInfomation;
	private PreferenceScreen languageSettings, NSSettings, SendEmail, AppUpdate, AppRecommend, tsInfo, tsPolicy;
	/**
	 * Bound by initValues from keys in the XML tree; the four TSListPreference items get their
	 * labels and values from the getResource arrays when setValues runs.
	 */
	private TSListPreference widgetRefresh, sensorSettings, N_Settings, skinSettings;
	private String mWidgetSetTitle, appInfoTitle, appInfoSummary, appInfoScreenTitle,
			sendEmailTitle, sendEmailSummary, sendEmailDialogText, sendEmailMainText;
	private View mTitleView;

	/**
	 * Key in the skin file holding the picked image's content URI as text; saving any skin value
	 * other than "2" writes null here.
	 */
	private static final String SKIN_FILE_PATH = "uriPath";
	
	private String mRecommendTitle;
	private String mRecommendSubject;
	private String mRecommendBody;
	private String mUpdateTitle;
	private String mUpdateBody;
	private String mUpdateBody2;
	private String mCurVer;
	private String mLastVer;
	private String mDontUpdateTitle;
	private String mDontUpdateBody;
	private String szShareURL;
 
	private static final String APP_UPDATE = "";
	private static final String APP_RECOMMEND = "";
	/**
	 * Base address of the web policy page; the policy click appends the short code from
	 * getWebPolicyLangCode.
	 */
	private static final String mWebPolicyURL = "http://m.company.example/online_policy/";
	
    // 클래스 멤버변수
	private String mLangSetTitle, mWidgetRefreshTitle, mSensorSetTitle, mNtSetTitle, mAppSetTitle;
	private String mN_SetTitle, mNS_SetTitle, mSkinSetTitle;
	/**
	 * Installed and newest version info, cached in DTO so the UpdateAPI lookups in onCreate run
	 * only when DTO holds none yet.
	 */
	private VersionInfo curVer;
	private VersionInfo latestVer;
	
	/**
	 * Labels per list, picked by user language in getResource; index i of each labels array names
	 * index i of the matching values array, which getSummary, getIndex and saveValues all rely on.
	 */
	private CharSequence[] mWidgetRefreshEntries, mSenserSetEntries, mN_SetEntries, mSkinSetEntries;
	private String[] mWidgetRefreshValues, mSensorSetValues, mN_SetValues, mSkinSetValues;

	/**
	 * Handler message code for a finished download; the handler also uses the dialog ids 1012 and
	 * 1014 as message codes, so this value must stay distinct from them.
	 */
	private static final int DOWNLOAD_FINISH = 3;
	/**
	 * Set by the PrepareVoiceFile thread: mVoiceFile opens the other language's voice file,
	 * mVoiceFile2 the user language's, and mVoiceFilePath names a temp playback file.
	 */
	public static VoiceFile mVoiceFile;
	public static VoiceFile mVoiceFile2;
	public static String mVoiceFilePath;
	private View mLangBtn;
	public static String mTargetVoiceFileName,mUserVoiceFileName;
	/**
	 * Filled by getSharedPreferences; each file holds one list preference as a value key and a
	 * label key.
	 */
	private SharedPreferences mRefreshPreference, mSensorSetPreference, mN_SetPreference, mSkinSetPreference;
	FrameLayout mAdViewContainer;
	AdView mAdView = null;
	/**
	 * Banner views made once in onResume and reused; which of the two is used depends on whether
	 * the device locale is Japanese.
	 */
	TSAppcHelper.TSAdAppcView mAdAppcView;

	/**
	 * The theme is set after super.onCreate but before setContentView so the layout inflates with
	 * it. Each version is fetched through UpdateAPI only when DTO has no copy, and every fetch is
	 * stored back into DTO. initValues must run before setValues and setSettingValues because they
	 * write to the views and preferences it looks up, and getSharedPreferences must run before
	 * setSettingValues reads the files.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);

		((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
				.cancelAll();

		setContentView(R.layout.setting_main);

		addPreferencesFromResource(R.xml.prefs);

		curVer = DTO.getCurVer();
		latestVer = DTO.getLatestVer();
		szShareURL = UpdateAPI.getURLForShare(this);

		// The market key decides which actions and dialogs appear here and in the update and ad
		// handlers.
		WhereMarket = UpdateAPI.getS_Market();
		if (latestVer == null) {
			latestVer = UpdateAPI.getLatestVersion(getApplicationContext());
			DTO.setLatestVer(latestVer);
		}

		if (curVer == null) {
			curVer = UpdateAPI.getCurrentVersion(getApplicationContext());
			DTO.setCurVer(curVer);
		}

		initValues();
		getResource();
		setValues();
		addActionListener();
		getSharedPreferences();
		setSettingValues();

		if (WhereMarket.equals("tstore")) {	// T Store에서는 추천 항목 제거
			appInfomation.removePreference(AppRecommend);
		}		
		appSettings.removePreference(skinSettings);		// 스킨 스타일 항목 빼기 
	}

	// preference 값들 설정해주기
	private void setSettingValues() {

		// Refreshes the language summary and the four list summaries and selections from the
		// stored pairs. A missing label falls back to a fixed index: 1 for refresh, 0 for sensor
		// and skin. The notification list instead checks its stored value and falls back to index
		// 1. It runs after every change because onPreferenceChange returns false, so the selection
		// moves only here.
		String TimeSet, SensorSet, NTSet, SkinSet;
		String TimeSetValue, SensorSetValue, NTSetValue, SkinSetValue;

		TimeSet = mRefreshPreference.getString(REFRESH_NAME, null);
		SensorSet = mSensorSetPreference.getString(SENSOR_SET_NAME, null);
		NTSet = mN_SetPreference.getString(NT_SET_NAME, null);
		SkinSet = mSkinSetPreference.getString(SKIN_SET_NAME, null);

		TimeSetValue = mRefreshPreference.getString(REFRESH_KEY, null);
		SensorSetValue = mSensorSetPreference.getString(SENSOR_SET_KEY, null);
		NTSetValue = mN_SetPreference.getString(NT_SET_KEY, null);
		SkinSetValue = mSkinSetPreference.getString(SKIN_SET_KEY, null);

		StringBuffer sb = new StringBuffer();
		// mLanguages is indexed directly by the language codes from DTO, so it needs an entry for
		// each code in use; with user 1 and other 2 the summary reads textStrings[1] :
		// mLanguages[1], a line break, then textStrings[2] : mLanguages[2].
		sb.append(textStrings[1]).append(" : ")
				.append(mLanguages[DTO.getUser_lang()]).append("\n");
		sb.append(textStrings[2]).append(" : ")
				.append(mLanguages[DTO.getOther_lang()]);

		languageSettings.setSummary(sb);

		if (TimeSet == null) {
			widgetRefresh.setSummary(mWidgetRefreshEntries[1]);
			widgetRefresh.setValueIndex(1);
		} else {
			widgetRefresh.setSummary(getSummary(widgetRefresh, TimeSetValue));
			widgetRefresh.setValueIndex(getIndex(widgetRefresh, TimeSetValue));
		}

		if (SensorSet == null) {
			sensorSettings.setSummary(mSenserSetEntries[0]);
			sensorSettings.setValueIndex(0);
		} else {
			sensorSettings.setSummary(getSummary(sensorSettings,
					SensorSetValue));
			sensorSettings.setValueIndex(getIndex(sensorSettings,
					SensorSetValue));
		}

		if (NTSetValue == null) {
			N_Settings.setSummary(mN_SetEntries[1]);
			N_Settings.setValueIndex(1);
		} else {
			N_Settings.setSummary(getSummary(N_Settings, NTSetValue));
			N_Settings.setValueIndex(getIndex(N_Settings, NTSetValue));
		}

		if (SkinSet == null) {
			skinSettings.setSummary(mSkinSetEntries[0]);
			skinSettings.setValueIndex(0);
		} else {
			skinSettings.setSummary(getSummary(skinSettings, SkinSetValue));
			skinSettings.setValueIndex(getIndex(skinSettings, SkinSetValue));
		}
	}

	/**
	 * Maps a stored value back to its label: picks the values and labels pair for the given
	 * preference by identity, then takes the first equal value. With values {"1","2"} and labels
	 * {"On","Off"}, value "2" yields "Off". An absent or null value, or a preference outside the
	 * four, gives an empty string.
	 */
	private String getSummary(Preference pref, String value)
	{
		String[] values = null;
		CharSequence[] entires = null;

		String SumString = new String();

		if(pref.equals(widgetRefresh))
		{
			values = mWidgetRefreshValues;
			entires = mWidgetRefreshEntries;
		}
		else if(pref.equals(sensorSettings))
		{
			values = mSensorSetValues;
			entires = mSenserSetEntries;
		}
		else if(pref.equals(N_Settings))
		{
			values = mN_SetValues;
			entires = mN_SetEntries;
		}
		else if(pref.equals(skinSettings))
		{
			values = mSkinSetValues;
			entires = mSkinSetEntries;
		}
		
		if(values == null || entires == null)
			return SumString;

		for(int i=0; i<values.length; i++)
			if(values[i].equals(value))
			{
				SumString = entires[i].toString();
				break;
			}
		
		return SumString;
	}
	
	/**
	 * Dispatches to the array overload with the values array for the given preference; any other
	 * preference selects index 0.
	 */
	private int getIndex(Preference pref, String value)
	{
		
		if(pref.equals(widgetRefresh))
			return getIndex(mWidgetRefreshValues, value);
		else if(pref.equals(sensorSettings))
			return getIndex(mSensorSetValues, value);
		else if(pref.equals(N_Settings))
			return getIndex(mN_SetValues, value);
		else if(pref.equals(skinSettings))
			return getIndex(mSkinSetValues, value);
		
		return 0;
	}
	
	/**
	 * Linear search for the first element whose text equals value; the String arrays passed here
	 * fit because a String[] is a CharSequence[]. A value not found, or null, returns 0, so an
	 * unknown stored value selects the first list item instead of failing.
	 */
	private int getIndex(CharSequence[] array, String value)
	{
		int index = 0;
		
		for(int i=0; i<array.length; i++)
			if(array[i].toString().equals(value))
			{
				index = i;
				break;
			}
		
		return index;
	}
	
	// sharedpreference 값 받아오기
	private void getSharedPreferences() {

		// Mode 0 keeps the files private to the app. This no-argument helper overloads the
		// framework method getSharedPreferences(String, int) that it calls, and reopens all four
		// files on each refresh.
		mRefreshPreference = getSharedPreferences("refreshSettingsValue", 0);
		mSensorSetPreference = getSharedPreferences("sensorSettingsValue", 0);
		mN_SetPreference = getSharedPreferences("N_SettingsValue", 0);
		mSkinSetPreference = getSharedPreferences("skinSettingsValue", 0);
	}

	// findPreference 값을 넣어준다.
	private void initValues() {
		// The casts assume the XML tree declares these keys with these preference types; a key the
		// tree lacks leaves its field null, and the later set calls on it would throw.
		widgetSettings = (PreferenceCategory) findPreference("widget_settings");
		ntSettings = (PreferenceCategory) findPreference("nt_settings");
		appSettings = (PreferenceCategory) findPreference("application_settings");
		appInfomation = (PreferenceCategory) findPreference("application_info");

		languageSettings = (PreferenceScreen) findPreference("lang_settings");
		NSSettings = (PreferenceScreen) findPreference("NS_settings");
		tsInfo = (PreferenceScreen) findPreference("app_info");
		tsPolicy = (PreferenceScreen) findPreference("app_policy");
		SendEmail = (PreferenceScreen) findPreference("send_report");
		AppUpdate = (PreferenceScreen) findPreference("app_ver_update");
		AppRecommend = (PreferenceScreen) findPreference("app_recommend");

		widgetRefresh = (TSListPreference) findPreference("widget_refresh_time");
		sensorSettings = (TSListPreference) findPreference("sensor_settings");
		N_Settings = (TSListPreference) findPreference("Nt_settings");
		skinSettings = (TSListPreference) findPreference("skin_settings");

		// Title views come from the activity layout, so setContentView must have run first; the
		// language button and the flag view both reach onClick, which opens dialog 0.
		mTitleView = findViewById(R.id.titleArea);
		mRightTitle = mTitleView.findViewById(R.id.right_text);
		mLangBtn = mTitleView.findViewById(R.id.lang_btn);
		mLeftTitle = (Button) mTitleView.findViewById(R.id.left_text);
		mLeftTitleUpdateImg = mTitleView.findViewById(R.id.title_bar_img_new);
		mLangBtn.setOnClickListener(this);
		mRightTitle.setOnClickListener(this);
		mLeftTitleUpdateImg.setOnClickListener(this);

		// Ad container; onResume checks it for null before building any banner.
		mAdViewContainer = (FrameLayout)findViewById(R.id.ad_container);
	}

	// 초기 값들 설정
	private void setValues() {
		// This language dialog is built on the embedding parent activity, and its listener sends a
		// finished pick back to onLanguageChanged.
		mLsd = new LanguageSelectDialog(getParent());
		mLsd.setOnLanguageChangedListener(this);

		// getInstance is called with its result unused, ahead of reading AppStrings' static arrays
		// below; MAIN_MENU_STRINGS is still checked for null before use.
		AppStrings.getInstance(this);
		if (DTO.getUser_lang() == Sentence.THA) {
			mLeftTitle.setTypeface(SentenceDetail.thaiFont);
		} else {
			mLeftTitle.setTypeface(SentenceDetail.nomalFont);
		}
		if (AppStrings.MAIN_MENU_STRINGS != null) {
			mLeftTitle.setText(AppStrings.MAIN_MENU_STRINGS[2]);
		}

		// The right title shows the flag resource for the other language.
		mRightTitle.setBackgroundResource(SentenceMain
				.getFlagResId(DTO.getOther_lang()));

		widgetRefresh.setEntries(mWidgetRefreshEntries);
		widgetRefresh.setEntryValues(mWidgetRefreshValues);

		widgetRefresh.setTitle(mWidgetRefreshTitle);
		sensorSettings.setEntries(mSenserSetEntries);
		sensorSettings.setEntryValues(mSensorSetValues);
		sensorSettings.setTitle(mSensorSetTitle);

		N_Settings.setEntries(mN_SetEntries);
		N_Settings.setEntryValues(mN_SetValues);
		N_Settings.setTitle(mN_SetTitle);
		// Writes the saved notification time into the NSSettings summary.
		this.SetValueComment();

		skinSettings.setEntries(mSkinSetEntries);
		skinSettings.setEntryValues(mSkinSetValues);
		skinSettings.setTitle(mSkinSetTitle);
		
		languageSettings.setTitle(mLangSetTitle);
		NSSettings.setTitle(mNS_SetTitle);

		widgetSettings.setTitle(mWidgetSetTitle);
		ntSettings.setTitle(mNtSetTitle);
		appSettings.setTitle(mAppSetTitle);
		appInfomation.setTitle(appInfoScreenTitle);

		SendEmail.setTitle(sendEmailTitle);
		SendEmail.setSummary(sendEmailSummary);

		tsInfo.setTitle(appInfoTitle);			
		tsInfo.setSummary(appInfoSummary);		
				
		AppRecommend.setTitle(mRecommendTitle);
		AppUpdate.setTitle(mDontUpdateTitle); 
		
		// Summary reads "current: X / latest: Y", with "---" standing in for the latest version
		// when none is known.
		if(latestVer != null && curVer != null) {
			AppUpdate.setSummary(mCurVer + ": " + curVer.mVersionString + " / " + mLastVer + ": " + latestVer.mVersionString);	
		}else {
			AppUpdate.setSummary(mCurVer + ": " + curVer.mVersionString + " / " + mLastVer + ": ---");
		}
	}

	// setValues() 에서 필요한 변수설정
	private void getResource() { 

		// Loads the value arrays shared by all languages and the localized texts from
		// LanguageSelectDialog. It then loads a per-language set chosen by the user's language
		// code. A code with no case leaves those fields as an earlier call set them, or null on
		// the first call, and setValues and setSettingValues would then read nulls.
		final Resources res = this.getResources();

		mWidgetRefreshValues = res.getStringArray(R.array.widget_times_values);
		mSensorSetValues = res.getStringArray(R.array.sensor_on_off_values);
		mN_SetValues = res.getStringArray(R.array.nt_on_off_values);
		mSkinSetValues = res.getStringArray(R.array.skin_setting_values);

		sendEmailTitle = LanguageSelectDialog.getEmailPrefTitle(this);			
		sendEmailSummary = LanguageSelectDialog.getEmailSummaryTitle(this);	
		sendEmailDialogText = LanguageSelectDialog.getEmailDialogText(this);	
		sendEmailMainText = LanguageSelectDialog.getEmailMainStartText(this);	

		mCurVer = LanguageSelectDialog.getCurVer(this);
		mLastVer = LanguageSelectDialog.getLastVer(this);
		mUpdateTitle = LanguageSelectDialog.getUpdateTitle(this);
		mUpdateBody = LanguageSelectDialog.getUpdateBoby(this);
		mUpdateBody2 = LanguageSelectDialog.getUpdateBoby2(this);

		mDontUpdateTitle = LanguageSelectDialog.getDontUpdateTitle(this);		
		mDontUpdateBody = LanguageSelectDialog.getDontUpdateBoby(this);			

		mRecommendTitle = LanguageSelectDialog.getRecommendTitle(this);
		mRecommendSubject = LanguageSelectDialog.getRecommendSubject(this);	
		mRecommendBody = LanguageSelectDialog.getRecommendBody(this);			

		appInfoTitle = LanguageSelectDialog.getAppTitle(this);					
		// App info summary joins "version", the version name and the market label from
		// LanguageSelectDialog.
		appInfoSummary = "version "+LanguageSelectDialog.getVersionName(this)+" "+ LanguageSelectDialog.getMartket();

		switch (DTO.getUser_lang()) {

		case 1:

			mWidgetRefreshEntries = res.getStringArray(R.array.widget_times_kor);
			mWidgetRefreshTitle = res.getString(R.string.widget_settings_title_kor);
			mSenserSetEntries = res.getStringArray(R.array.sensor_on_off_kor);
			mSensorSetTitle = res.getString(R.string.sensor_settings_title_kor);
			mN_SetEntries = res.getStringArray(R.array.nt_on_off_kor);
			mN_SetTitle = res.getString(R.string.nt_title_kor);
			mSkinSetEntries = res.getStringArray(R.array.skin_setting_kor);
			mSkinSetTitle = res.getString(R.string.skin_settings_title_kor);
			
			mLangSetTitle = res.getString(R.string.language_settings_title_kor);
			mNS_SetTitle = res.getString(R.string.nt_settings_title_kor);

			mWidgetSetTitle = res.getString(R.string.widget_cate_title_kor);
			mNtSetTitle = res.getString(R.string.nt_cate_title_kor);
			mAppSetTitle = res.getString(R.string.app_cate_title_kor);

			textStrings = res.getStringArray(R.array.lang_sel_kor);
			mLanguages = res.getStringArray(R.array.language_kor);
			appInfoScreenTitle = res.getString(R.string.info_str_kor);

			break;

		case 3:

			mWidgetRefreshEntries = res.getStringArray(R.array.widget_times_jap);
			mWidgetRefreshTitle = res.getString(R.string.widget_settings_title_jap);
			mSenserSetEntries = res.getStringArray(R.array.sensor_on_off_jap);
			mSensorSetTitle = res.getString(R.string.sensor_settings_title_jap);
			mN_SetEntries = res.getStringArray(R.array.nt_on_off_jap);
			mN_SetTitle = res.getString(R.string.nt_title_jap);
			mSkinSetEntries = res.getStringArray(R.array.skin_setting_jap);
			mSkinSetTitle = res.getString(R.string.skin_settings_title_jap);
			
			mLangSetTitle = res.getString(R.string.language_settings_title_jap);
			mNS_SetTitle = res.getString(R.string.nt_settings_title_jap);

			mWidgetSetTitle = res.getString(R.string.widget_cate_title_jap);
			mNtSetTitle = res.getString(R.string.nt_cate_title_jap);
			mAppSetTitle = res.getString(R.string.app_cate_title_jap);

			textStrings = res.getStringArray(R.array.lang_sel_jap);
			mLanguages = res.getStringArray(R.array.language_jap);
			appInfoScreenTitle = res.getString(R.string.info_str_jap);

			break;
		case 4:

			mWidgetRefreshEntries = res.getStringArray(R.array.widget_times_chi);
			mWidgetRefreshTitle = res.getString(R.string.widget_settings_title_chi);
			mSenserSetEntries = res.getStringArray(R.array.sensor_on_off_chi);
			mSensorSetTitle = res.getString(R.string.sensor_settings_title_chi);
			mN_SetEntries = res.getStringArray(R.array.nt_on_off_chi);
			mN_SetTitle = res.getString(R.string.nt_title_chi);
			mSkinSetEntries = res.getStringArray(R.array.skin_setting_chi);
			mSkinSetTitle = res.getString(R.string.skin_settings_title_chi);
			
			mLangSetTitle = res.getString(R.string.language_settings_title_chi);
			mNS_SetTitle = res.getString(R.string.nt_settings_title_chi);

			mWidgetSetTitle = res.getString(R.string.widget_cate_title_chi);
			mNtSetTitle = res.getString(R.string.nt_cate_title_chi);
			mAppSetTitle = res.getString(R.string.app_cate_title_chi);

			textStrings = res.getStringArray(R.array.lang_sel_chi);
			mLanguages = res.getStringArray(R.array.language_chi);
			appInfoScreenTitle = res.getString(R.string.info_str_chi);

			break;
		case 2:

			mWidgetRefreshEntries = res.getStringArray(R.array.widget_times_eng);
			mWidgetRefreshTitle = res.getString(R.string.widget_settings_title_eng);
			mSenserSetEntries = res.getStringArray(R.array.sensor_on_off_eng);
			mSensorSetTitle = res.getString(R.string.sensor_settings_title_eng);
			mN_SetEntries = res.getStringArray(R.array.nt_on_off_eng);
			mN_SetTitle = res.getString(R.string.nt_title_eng);
			mSkinSetEntries = res.getStringArray(R.array.skin_setting_eng);
			mSkinSetTitle = res.getString(R.string.skin_settings_title_eng);
			
			mLangSetTitle = res.getString(R.string.language_settings_title_eng);
			mNS_SetTitle = res.getString(R.string.nt_settings_title_eng);

			mWidgetSetTitle = res.getString(R.string.widget_cate_title_eng);
			mNtSetTitle = res.getString(R.string.nt_cate_title_eng);
			mAppSetTitle = res.getString(R.string.app_cate_title_eng);

			textStrings = res.getStringArray(R.array.lang_sel_eng);
			mLanguages = res.getStringArray(R.array.language_eng);
			appInfoScreenTitle = res.getString(R.string.info_str_eng);

			break;
		case 5:

			mWidgetRefreshEntries = res.getStringArray(R.array.widget_times_fra);
			mWidgetRefreshTitle = res.getString(R.string.widget_settings_title_fra);
			mSenserSetEntries = res.getStringArray(R.array.sensor_on_off_fra);
			mSensorSetTitle = res.getString(R.string.sensor_settings_title_fra);
			mN_SetEntries = res.getStringArray(R.array.nt_on_off_fra);
			mN_SetTitle = res.getString(R.string.nt_title_fra);
			mSkinSetEntries = res.getStringArray(R.array.skin_setting_fra);
			mSkinSetTitle = res.getString(R.string.skin_settings_title_fra);
			
			mLangSetTitle = res.getString(R.string.language_settings_title_fra);
			mNS_SetTitle = res.getString(R.string.nt_settings_title_fra);

			mWidgetSetTitle = res.getString(R.string.widget_cate_title_fra);
			mNtSetTitle = res.getString(R.string.nt_cate_title_fra);
			mAppSetTitle = res.getString(R.string.app_cate_title_fra);

			textStrings = res.getStringArray(R.array.lang_sel_fra);
			mLanguages = res.getStringArray(R.array.language_fra);
			appInfoScreenTitle = res.getString(R.string.info_str_fra);

			break;
		case 6:

			mWidgetRefreshEntries = res.getStringArray(R.array.widget_times_deu);
			mWidgetRefreshTitle = res.getString(R.string.widget_settings_title_deu);
			mSenserSetEntries = res.getStringArray(R.array.sensor_on_off_deu);
			mSensorSetTitle = res.getString(R.string.sensor_settings_title_deu);
			mN_SetEntries = res.getStringArray(R.array.nt_on_off_deu);
			mN_SetTitle = res.getString(R.string.nt_title_deu);
			mSkinSetEntries = res.getStringArray(R.array.skin_setting_deu);
			mSkinSetTitle = res.getString(R.string.skin_settings_title_deu);
			
			mLangSetTitle = res.getString(R.string.language_settings_title_deu);
			mNS_SetTitle = res.getString(R.string.nt_settings_title_deu);

			mWidgetSetTitle = res.getString(R.string.widget_cate_title_deu);
			mNtSetTitle = res.getString(R.string.nt_cate_title_deu);
			mAppSetTitle = res.getString(R.string.app_cate_title_deu);

			textStrings = res.getStringArray(R.array.lang_sel_deu);
			mLanguages = res.getStringArray(R.array.language_deu);
			appInfoScreenTitle = res.getString(R.string.info_str_deu);

			break;
		case 7:

			mWidgetRefreshEntries = res.getStringArray(R.array.widget_times_esp);
			mWidgetRefreshTitle = res.getString(R.string.widget_settings_title_esp);
			mSenserSetEntries = res.getStringArray(R.array.sensor_on_off_esp);
			mSensorSetTitle = res.getString(R.string.sensor_settings_title_esp);
			mN_SetEntries = res.getStringArray(R.array.nt_on_off_esp);
			mN_SetTitle = res.getString(R.string.nt_title_esp);
			mSkinSetEntries = res.getStringArray(R.array.skin_setting_esp);
			mSkinSetTitle = res.getString(R.string.skin_settings_title_esp);
			
			mLangSetTitle = res.getString(R.string.language_settings_title_esp);
			mNS_SetTitle = res.getString(R.string.nt_settings_title_esp);

			mWidgetSetTitle = res.getString(R.string.widget_cate_title_esp);
			mNtSetTitle = res.getString(R.string.nt_cate_title_esp);
			mAppSetTitle = res.getString(R.string.app_cate_title_esp);

			textStrings = res.getStringArray(R.array.lang_sel_esp);
			mLanguages = res.getStringArray(R.array.language_esp);
			appInfoScreenTitle = res.getString(R.string.info_str_esp);

			break;
		case 9:

			mWidgetRefreshEntries = res.getStringArray(R.array.widget_times_vnm);
			mWidgetRefreshTitle = res.getString(R.string.widget_settings_title_vnm);
			mSenserSetEntries = res.getStringArray(R.array.sensor_on_off_vnm);
			mSensorSetTitle = res.getString(R.string.sensor_settings_title_vnm);
			mN_SetEntries = res.getStringArray(R.array.nt_on_off_vnm);
			mN_SetTitle = res.getString(R.string.nt_title_vnm);
			mSkinSetEntries = res.getStringArray(R.array.skin_setting_vnm);
			mSkinSetTitle = res.getString(R.string.skin_settings_title_vnm);
			
			mLangSetTitle = res.getString(R.string.language_settings_title_vnm);
			mNS_SetTitle = res.getString(R.string.nt_settings_title_vnm);

			mWidgetSetTitle = res.getString(R.string.widget_cate_title_vnm);
			mNtSetTitle = res.getString(R.string.nt_cate_title_vnm);
			mAppSetTitle = res.getString(R.string.app_cate_title_vnm);

			textStrings = res.getStringArray(R.array.lang_sel_vnm);
			mLanguages = res.getStringArray(R.array.language_vnm);
			appInfoScreenTitle = res.getString(R.string.info_str_vnm);

			break;
		case 10:

			mWidgetRefreshEntries = res.getStringArray(R.array.widget_times_idn);
			mWidgetRefreshTitle = res.getString(R.string.widget_settings_title_idn);
			mSenserSetEntries = res.getStringArray(R.array.sensor_on_off_idn);
			mSensorSetTitle = res.getString(R.string.sensor_settings_title_idn);
			mN_SetEntries = res.getStringArray(R.array.nt_on_off_idn);
			mN_SetTitle = res.getString(R.string.nt_title_idn);
			mSkinSetEntries = res.getStringArray(R.array.skin_setting_idn);
			mSkinSetTitle = res.getString(R.string.skin_settings_title_idn);
			
			mLangSetTitle = res.getString(R.string.language_settings_title_idn);
			mNS_SetTitle = res.getString(R.string.nt_settings_title_idn);

			mWidgetSetTitle = res.getString(R.string.widget_cate_title_idn);
			mNtSetTitle = res.getString(R.string.nt_cate_title_idn);
			mAppSetTitle = res.getString(R.string.app_cate_title_idn);

			textStrings = res.getStringArray(R.array.lang_sel_idn);
			mLanguages = res.getStringArray(R.array.language_idn);
			appInfoScreenTitle = res.getString(R.string.info_str_idn);

			break;

		// Code 8 has no resources of its own in this switch and loads the same English set as code
		// 2.
		case 8:

			mWidgetRefreshEntries = res.getStringArray(R.array.widget_times_eng);
			mWidgetRefreshTitle = res.getString(R.string.widget_settings_title_eng);
			mSenserSetEntries = res.getStringArray(R.array.sensor_on_off_eng);
			mSensorSetTitle = res.getString(R.string.sensor_settings_title_eng);
			mN_SetEntries = res.getStringArray(R.array.nt_on_off_eng);
			mN_SetTitle = res.getString(R.string.nt_title_eng);
			mSkinSetEntries = res.getStringArray(R.array.skin_setting_eng);
			mSkinSetTitle = res.getString(R.string.skin_settings_title_eng);
			
			mLangSetTitle = res.getString(R.string.language_settings_title_eng);
			mNS_SetTitle = res.getString(R.string.nt_settings_title_eng);

			mWidgetSetTitle = res.getString(R.string.widget_cate_title_eng);
			mNtSetTitle = res.getString(R.string.nt_cate_title_eng);
			mAppSetTitle = res.getString(R.string.app_cate_title_eng);

			
			textStrings = res.getStringArray(R.array.lang_sel_eng);
			mLanguages = res.getStringArray(R.array.language_eng);
			appInfoScreenTitle = res.getString(R.string.info_str_eng);

			break;

		default:
			break;
		}
	}

	// 여러 클릭리스너 등록
	private void addActionListener() {
		// The four lists and two screens report through onPreferenceChange. Each click listener
		// below returns false, leaving the framework's default click handling and
		// onPreferenceTreeClick in place.
		widgetRefresh.setOnPreferenceChangeListener(this);
		sensorSettings.setOnPreferenceChangeListener(this);
		N_Settings.setOnPreferenceChangeListener(this);
		skinSettings.setOnPreferenceChangeListener(this);
		languageSettings.setOnPreferenceChangeListener(this);
		NSSettings.setOnPreferenceChangeListener(this);

		tsPolicy.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// User code 1 gives "kor", 3 "jp", 4 "chi" and any other code "eng"; the code is
				// appended to the base address and opened with ACTION_VIEW.
				String LangCode = getWebPolicyLangCode(DTO.getUser_lang());
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(mWebPolicyURL+LangCode));
				startActivity(intent);
				return false;
			}
		});

		tsInfo.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				LanguageSelectDialog lsl = new LanguageSelectDialog(SentenceOptions.this);			
				lsl.showInformationDialog().show();
				return false;
			}
		});

		SendEmail.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Dialog 1003 asks for confirmation before sendEmailOrMessage builds the feedback
				// mail.
				showDialog(1003);
				return false;
			}
		});

		AppUpdate
		.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {

				// An update is offered only when the latest version compares greater than the
				// current one; an equal or older latest version, or none at all, shows the
				// no-update dialog 1011.
				if(latestVer != null) { 
					if (latestVer.compare(curVer) > 0) 
					{ 
						showDialog(1009); 
					}else { 
						showDialog(1011); 
					} 
				} else { 
					showDialog(1011); 
				} 
				return false; 
			} 
		});

		AppRecommend.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{
			@Override 
			public boolean onPreferenceClick(Preference preference) { 

				// With no share address the click does nothing; otherwise a plain-text share
				// chooser gets the subject and the body followed by the address on a new line.
				if (szShareURL != null) { 
					Intent intent = new Intent(Intent.ACTION_SEND); 
					intent.setType("text/plain"); 
					intent.putExtra(Intent.EXTRA_SUBJECT, mRecommendSubject); 
					intent.putExtra(Intent.EXTRA_TEXT, mRecommendBody + "\n"+ szShareURL); 
					startActivity(Intent.createChooser(intent, mRecommendTitle)); 
				}
				return false; 
			} 
		});

	}

	// 여러 환경설정 변값이 바뀔 때 동작 동작 부분
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Dispatches by preference identity to saveValues with that list's values and labels; the
		// language and time screens also reach this method but match no branch, so they only
		// trigger the refresh below.
		if (preference.equals(widgetRefresh)) {
			saveValues(preference, newValue.toString(), mWidgetRefreshValues, mWidgetRefreshEntries);
		}else if (preference.equals(sensorSettings)) {
			saveValues(preference, newValue.toString(), mSensorSetValues, mSenserSetEntries);
		}else if (preference.equals(N_Settings)) {
			// Value "1" sends the AlarmOn action and "2" AlarmOff to notificationManager before
			// the choice is saved; other values start nothing.
			if (newValue.toString().equals("1")) {
				Intent it = new Intent(getApplicationContext(), notificationManager.class);
				it.setAction("AlarmOn");
				startActivity(it);
			}else if (newValue.toString().equals("2")) {
				Intent it = new Intent(getApplicationContext(), notificationManager.class);
				it.setAction("AlarmOff");
				startActivity(it);
			}
			saveValues(preference, newValue.toString(), mN_SetValues, mN_SetEntries);
		}else if (preference.equals(skinSettings)) {
			saveValues(preference, newValue.toString(), mSkinSetValues, mSkinSetEntries);
		}

		setSettingValues();

		// Returning false tells the framework not to store newValue in the preference itself;
		// saveValues has written it to this screen's own file, and setSettingValues has moved the
		// selection.
		return false;
	}

	private void saveValues(Preference preference, String value, String[] values, CharSequence[] entries)
	{
		// Sets the summary to the label matching value and keeps that label, then writes value and
		// label under this preference's keys in its own file. A value with no match leaves the
		// summary as it was and stores an empty label. edit is assigned only for the four list
		// preferences, which are the only ones onPreferenceChange passes in.
		SharedPreferences.Editor edit = null;
		
		String entry = new String();

		for(int i = 0; i<values.length; i++){
			if(value.equals(values[i])){
				preference.setSummary(entries[i]);
				entry = entries[i].toString();
				break;
			}
		}
		
		if (preference.equals(widgetRefresh)) {
			edit = mRefreshPreference.edit();
			edit.putString(REFRESH_KEY, value);
			edit.putString(REFRESH_NAME, entry);
		} else if (preference.equals(sensorSettings)) {
			edit = mSensorSetPreference.edit();
			edit.putString(SENSOR_SET_KEY, value);
			edit.putString(SENSOR_SET_NAME, entry);
		} else if (preference.equals(N_Settings)) {
			edit = mN_SetPreference.edit();
			edit.putString(NT_SET_KEY, value);
			edit.putString(NT_SET_NAME, entry);
		} else if (preference.equals(skinSettings)) {
			edit = mSkinSetPreference.edit();
			// Skin value "2" opens a system image picker with request code 1 and leaves the stored
			// path to onActivityResult; any other skin value clears the path.
			if (value.equals("2")) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, 1);
			}else{
				edit.putString(SKIN_FILE_PATH, null);
			}
			edit.putString(SKIN_SET_KEY, value);
			edit.putString(SKIN_SET_NAME, entry);
		}
		
		// commit writes before returning, so setSettingValues, which runs right after, reads the
		// new pair.
		edit.commit(); 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 1, the skin picker, is handled here: the picked content URI is stored
		// as text under SKIN_FILE_PATH, and a reply without data stores nothing.
		if (requestCode == 1 && data != null)
		{ Uri uri = data.getData(); SharedPreferences.Editor edit =
			mSkinSetPreference.edit();
			edit.putString(SKIN_FILE_PATH, uri.toString());
			edit.commit();

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 네트워크가 연결되어 있는지 확인
	protected boolean checkNetwork() {
		// Returns true when Wi-Fi or mobile data is both available and connected. A network type
		// with no info object counts as not connected. With Wi-Fi off and mobile connected the
		// second test passes, so the result is true.
		boolean wifiAvailable = false;
		boolean wifiConnected = false;
		boolean mobileAvailable = false;
		boolean mobileConnected = false;
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (wifiInfo != null) {
			wifiAvailable = wifiInfo.isAvailable();
			wifiConnected = wifiInfo.isConnected();
		}

		if (mobileInfo != null) {
			mobileAvailable = mobileInfo.isAvailable();
			mobileConnected = mobileInfo.isConnected();
		}
		if (!(wifiAvailable && wifiConnected)
				&& !(mobileAvailable && mobileConnected)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Missing voice file names set by checkNeededFileDownload and read when dialogs 1006 and 1007
	 * are built; those dialogs are removed after use, so the next showDialog picks up a newer
	 * list.
	 */
	private String[] mFileList;
	// 다이얼로그를 생성하는 부분
	@Override
	protected Dialog onCreateDialog(int id) {
		// The framework calls this once per id and caches the dialog until removeDialog, which is
		// why most handlers remove their dialog when closing: the next showDialog rebuilds it with
		// fresh text. Ids handled: 0 language pick, 1 notification time, 1003 feedback mail, 1006
		// download prompt, 1007 download progress, 1009 update, 1010 unpacking, 1011 no update,
		// 1012 and 1014 from the download path, 1018 quit, 1022 network notice.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LanguageSelectDialog lsd;
		
		if (id == 0) {
			lsd = new LanguageSelectDialog(this);
			lsd.setOnLanguageChangedListener(this);
			// A new language dialog on this activity, separate from the one setValues builds on
			// the parent activity.
			return lsd.onCreateShowDialog();
		}
		
		else if (id == 1006) {
			return new TSDialogManager.NormalDialog(this, mFileList)
					.setFlag(1006)
					.setMessage()
					.setPositiveButton(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							removeDialog(1006);
							// The network is checked only after the prompt is accepted; with
							// neither Wi-Fi nor mobile connected the notice 1022 opens instead of
							// the download.
							if (checkNetwork()) {
								showDialog(1007);
							} else {
								showDialog(1022);
							}
						}
					})
					.setNegativeButton(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							removeDialog(1006);
						}
					})
					.create();
		}
		
		else if (id == 1007) {
			final FileDownload fd = new FileDownload(this);
			// Any key event on the progress dialog stops the download; returning false leaves the
			// key to the dialog's normal handling.
			fd.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					fd.stopDownload();
					return false;
				}
			});
			fd.setTitle(SettingConfigue.getDownloadTitle(this, SettingConfigue.FILE_DOWN_TITLE));
			fd.makeView(mFileList, this);
			return fd.create();
		}
		
		else if (id == 1022) {
			// Uses a Korean title for the Korean user language and "Notice" otherwise. This branch
			// shows its alert itself and does not return it.
			String title = null;

			if (DTO.getUser_lang() == Sentence.KOR) {
				title = "안내";
			} else {
				title = "Notice";
			}

			AlertDialog alertDialog = new AlertDialog.Builder(getParent())
					.create();
			alertDialog.setTitle(title);
			alertDialog.setIcon(R.drawable.icon_02);
			alertDialog.setCancelable(false);
			alertDialog.setMessage(AppStrings.NETWORK_FAIL);
			alertDialog.setButton2(AppStrings.OK_STRING,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			alertDialog.show();
		}
		
		else if (id == 1010) {
			// Progress layout with a state text; the text is loaded on demand when SettingConfigue
			// has none yet, and its font follows the same Thai rule as the title.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View v = inflater.inflate(R.layout.file_copy_progress, null);

			TextView tv = (TextView)v.findViewById(R.id.progress_state);
			if (DTO.getUser_lang() == Sentence.THA) {
				tv.setTypeface(SentenceDetail.thaiFont);
			} else {
				tv.setTypeface(SentenceDetail.nomalFont);
			}
			if (SettingConfigue.PROGRESS_STATE == null) {
				SettingConfigue.getProgressState(this);
			}
			tv.setText(SettingConfigue.PROGRESS_STATE);

			builder.setView(v);

			return builder.create();
		}
		
		else if (id == 1014) {
			return new TSDialogManager.NormalDialog(this)
			.setFlag(1014)
			.setMessage()
			.setPositiveButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeDialog(1014);
				}
			})
			.create();
		} 
		
		else if (id == 1012) {
			return new TSDialogManager.NormalDialog(this)
			.setFlag(1012)
			.setMessage()
			.setPositiveButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeDialog(1012);
				}
			})
			.create();
		}
		
		else if (id == 1003) {
			// Confirming removes the dialog before running sendEmailOrMessage, so the next request
			// rebuilds it.
			return new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon_02)
			.setTitle(sendEmailTitle)							
			.setMessage(sendEmailDialogText)		
			.setPositiveButton(AppStrings.OK_STRING,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int whichButton) {
					removeDialog(1003);
					sendEmailOrMessage();
				}
			}).setNegativeButton(AppStrings.CANCEL_STRING,
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int whichButton) {
					removeDialog(1003);
				}
			}).create();
		}
		
		else if (id == 1009) {

			// Only these four market keys get a button that opens a store page; any other key gets
			// an info dialog with the second body text and a button that only closes it. Dialog
			// 1009 is never removed, so its version text is built once per activity instance.
			if (WhereMarket.equals("google") || WhereMarket.equals("olleh")
					|| WhereMarket.equals("tstore")
					|| WhereMarket.equals("ozstore")) {
				return new AlertDialog.Builder(this)
						.setIcon(R.drawable.icon_02)
						.setTitle(mUpdateTitle)
						.setMessage(
								mUpdateBody + "\n\n" + mCurVer + ": "
										+ curVer.mVersionString + "\n"
										+ mLastVer + ": "
										+ latestVer.mVersionString)
						.setPositiveButton(AppStrings.OK_STRING,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {

										// The intent is set or replaced per market: a web details
										// page with this package name for "google", a store search
										// with a keyword for two keys, and an explicit component
										// with a product request for another. A failed launch is
										// caught and ignored.
										Intent it = new Intent(
												"android.intent.action.VIEW");

										if (WhereMarket.equals("google")) {
											it.setData(Uri
													.parse("http://market.android.com/details?id="
															+ getPackageName()));
										} else if (WhereMarket
												.equals("olleh")) {
											it.setType("vnd.kt.olleh.storefront/search.kt.olleh.storefront");
											it.putExtra("N_ID", "A");
											it.putExtra("KEYWORD",
													"TS 회화 번역기");
										} else if (WhereMarket
												.equals("tstore")) {
											it = new Intent();

											it.setClassName(
													"com.skt.skaf.A000Z00040",
													"com.skt.skaf.A000Z00040.A000Z00040");
											it.setAction("COLLAB_ACTION");

											it.putExtra("com.skt.skaf.COL.URI", "PRODUCT_VIEW/0000212120/0".getBytes());
											it.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
										} else if (WhereMarket
												.equals("ozstore")) {
											it = new Intent();
											it.setClassName(
													"android.lgt.appstore",
													"android.lgt.appstore.SearchResultList");
											it.putExtra("Recognition",
													true);
											it.putExtra("SearchWord",
													"회화번역기");
										}
										try {
											startActivity(it);
										} catch (Exception e) {

										}

									}
								})
						.setNegativeButton(AppStrings.CANCEL_STRING,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {

									}
								}).create();
			} else {
				return new AlertDialog.Builder(this)
						.setIcon(R.drawable.icon_02)
						.setTitle(mUpdateTitle)
						.setMessage(
								mUpdateBody2 + "\n\n" + mCurVer + ": "
										+ curVer.mVersionString + "\n"
										+ mLastVer + ": "
										+ latestVer.mVersionString)
						.setPositiveButton(AppStrings.OK_STRING,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {

									}
								}).create();

			}

		} 
		
		else if (id == 1011) {
			// Informational only; OK removes the dialog so its text is rebuilt next time.
			return new AlertDialog.Builder(this)
					.setIcon(R.drawable.icon_02)
					.setTitle(mDontUpdateTitle)
					.setMessage(mDontUpdateBody)
					.setNegativeButton(AppStrings.OK_STRING,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									removeDialog(1011);
								}
							}).create();
		} 	
		
		else if (id == 1018) { // 종료 확인
			// Quit confirmation built on the parent activity; confirming finishes this activity,
			// declining removes the dialog.
			return new TSDialogManager.NormalDialog(getParent())
			.setFlag(1018)
			.setMessage()
			.setPositiveButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			})
			.setNegativeButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeDialog(1018);

				}
			}).create();

		} else if (id == 1) {

			// The picker starts at the saved time, 12:30 when nothing is saved, in 12-hour mode;
			// mTimeSetListener stores the choice.
			SharedPreferences mAlarmPreference; 

			int AlarmHour, AlarmMin; 
			mAlarmPreference = getSharedPreferences("Set_TimeValue", 0); 
			AlarmHour = mAlarmPreference.getInt("SetHour", 12); 
			AlarmMin = mAlarmPreference.getInt("SetMinute", 30); 
			return new TimePickerDialog(this, mTimeSetListener, AlarmHour,	AlarmMin, false); 
		} 

		// Reached by ids with no branch above, and after the 1022 branch: notifications are
		// cleared and the base class result for id 0 is returned.
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.cancelAll();
		return super.onCreateDialog(0);
	}

	/**
	 * Saves the picked hour and minute, then sends AlarmOn or AlarmOff to notificationManager
	 * according to the stored notification value, and refreshes the summary. With no stored value
	 * no alarm intent is sent.
	 */
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

			SharedPreferences SetTimeValue = getSharedPreferences("Set_TimeValue", 0);
			SharedPreferences.Editor editor = SetTimeValue.edit();
			editor.putInt("SetHour", hourOfDay);
			editor.putInt("SetMinute", minute);
			editor.commit();

			SharedPreferences N_Settings = getSharedPreferences("N_SettingsValue", 0);
			// "nt_onORoff_value" in "N_SettingsValue" is the same file and key as NT_SET_KEY,
			// which saveValues writes for the notification list.
			String NTsetting_value = N_Settings.getString("nt_onORoff_value", null);

			if (NTsetting_value != null) {
				if (NTsetting_value.equals("1")) {
					Intent it = new Intent(getApplicationContext(),
							notificationManager.class);
					it.setAction("AlarmOn");
					startActivity(it);

				} else if (NTsetting_value.equals("2")) {
					Intent it = new Intent(getApplicationContext(),
							notificationManager.class);
					it.setAction("AlarmOff");
					startActivity(it);
				}
			}
			SetValueComment();
		}
	};

	Calendar c;

	/**
	 * Formats the saved time, default 12:30, as 12-hour text with an AM/PM marker for the
	 * NSSettings summary. In an English locale hour 0 and minute 5 show as "12:05 AM", and the
	 * default as "12:30 PM". Only hour and minute are set, so the calendar's date stays today's.
	 */
	private void SetValueComment() { 
		SharedPreferences mAlarmPreference; 
		int AlarmHour, AlarmMin; 
		mAlarmPreference = getSharedPreferences("Set_TimeValue", 0); 

		AlarmHour = mAlarmPreference.getInt("SetHour", 12); 
		AlarmMin = mAlarmPreference.getInt("SetMinute", 30); 
		c = Calendar.getInstance(); 
		c.set(Calendar.HOUR_OF_DAY, AlarmHour); 
		c.set(Calendar.MINUTE, AlarmMin); 
		c.set(Calendar.SECOND, 1); 

		String CurrentTimePrint = DateFormat.format("h:mm aa", c.getTimeInMillis()).toString(); 

		NSSettings.setSummary(CurrentTimePrint);
	}

	/**
	 * Builds a feedback mail with a subject from resources, the localized opening text, and a
	 * block of country, device, app version, locale, Android version, language pair and market
	 * label. It goes to a fixed support address through a chooser. If no app can take it, the
	 * exception is caught and nothing happens.
	 */
	protected void sendEmailOrMessage() {

		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.cancelAll();

		String UserLanguageSetting = getUserLanguageSetting(1);
		String OtherLanguageSetting = getUserLanguageSetting(2);

		String Market_Type = new String();

		// The market key becomes a readable label; a key with no branch leaves it empty.
		if (UpdateAPI.getS_Market().equals("google")) {
			Market_Type = "Google Play Store";
		} else if (UpdateAPI.getS_Market().equals("olleh")) {
			Market_Type = "KT olleh Market";
		} else if (UpdateAPI.getS_Market().equals("tstore")) {
			Market_Type = "T Store";
		} else if (UpdateAPI.getS_Market().equals("ozstore")) {
			Market_Type = "U+ AppMarket";
		} else if (UpdateAPI.getS_Market().equals("samsungA")) {
			Market_Type = "Samsung Apps";
		} else if (UpdateAPI.getS_Market().equals("kddi")) {
			Market_Type = "KDDI AU";
		} else if (UpdateAPI.getS_Market().equals("naver")) {
			Market_Type = "N스토어";
		} else if (UpdateAPI.getS_Market().equals("ollehappfree")) {
			Market_Type = "올레 앱프리";
		}

		String subject = getResources().getString(R.string.email_subject);
		String message = sendEmailMainText;

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.addCategory(Intent.CATEGORY_DEFAULT);
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

		PackageManager m = getPackageManager();
		String s = getPackageName();
		// A missing package record leaves the version blank instead of stopping the mail.
		try {
			s = m.getPackageInfo(s, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			s = "";
		}

		final TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String country = telephonyManager.getNetworkCountryIso();
		String brand = android.os.Build.BRAND;
		String model = android.os.Build.MODEL;
		String dev = android.os.Build.DEVICE;
		String version = s;
		String locale = this.getResources().getConfiguration().locale
				.getDisplayName();
		String AndroidVersion = android.os.Build.VERSION.RELEASE;

		// Html.fromHtml turns the markup into styled text, so the body is passed as formatted text
		// rather than as raw tags.
		emailIntent
		.putExtra(

				Intent.EXTRA_TEXT,

				Html.fromHtml("<FONT COLOR=BLUE><b>" + message + "</b></FONT>"
						+ "<br><br><br>"
						+ "<FONT COLOR=GREY><b>----------------------------------- </b></FONT><br>"
						+ "<FONT COLOR=GREY>Country: </FONT>" + country
						+ "<br><FONT COLOR=GREY>Brand: </FONT>" + brand
						+ "<br><FONT COLOR=GREY>Model: </FONT>" + model
						+ "<br><FONT COLOR=GREY>Device: </FONT>" + dev
						+ "<br><FONT COLOR=GREY>Version: </FONT>" + version
						+ "<br><FONT COLOR=GREY>Locale: </FONT>" + locale
						+ "<br><FONT COLOR=GREY>Android version: </FONT>"
						+ AndroidVersion
						+ "<br><FONT COLOR=GREY>Setting Language: </FONT>"
						+ UserLanguageSetting + "→" + OtherLanguageSetting
						+ "<br><FONT COLOR=GREY>Market: </FONT>" + Market_Type
						+ "<br><FONT COLOR=GREY><b>----------------------------------- </b></FONT><br>"));

		emailIntent
		.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "mobile@support.example" });
		try {
			startActivity(Intent.createChooser(emailIntent, sendEmailTitle));
		}
		catch (ActivityNotFoundException ex) {

		}
	}

	/**
	 * Argument 1 selects the user language and 2 the other language, both named by getLangName;
	 * any other argument gives an empty string.
	 */
	private String getUserLanguageSetting(int UserOrTargetLanguage) {

		String languageSetting = "";

		if (UserOrTargetLanguage == 1) {
			languageSetting = getLangName(DTO.getUser_lang());
		} else if (UserOrTargetLanguage == 2) {
			languageSetting = getLangName(DTO.getOther_lang());
		}

		return languageSetting;
	}

	/**
	 * The language screen opens dialog 0 and the notification time screen opens the time picker,
	 * dialog 1; the base class call still runs for every click.
	 */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		if (preference.equals(languageSettings)) {
			showDialog(0);
		} if (preference.equals(NSSettings)) {
			showDialog(1);
		}

		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	/**
	 * Dialogs 0 and 1006 are always removed so they rebuild with the new language and file list.
	 * Only a real change reruns the load chain and refreshes SentenceTabMain. initValues is not
	 * run again because the views and preferences stay the same.
	 */
	@Override
	public void onLanguageChanged(boolean changed, int userLang,
			int otherLang)

	{

		removeDialog(0);
		removeDialog(1006);

		if (changed) {

			AppStrings.getInstance(this); 
			getResource();
			setValues();
			getSharedPreferences();
			setSettingValues();

			SentenceTabMain.setValues();

		}

	}

	@Override
	public void checkNeededFileDownload(boolean allPresent, ArrayList<String> needToDownFiles) {
		// A true argument means the new pair's voice files are all present and nothing is
		// prompted. Otherwise the missing list is shown, falling back to the other language's
		// single voice file when the list builds to nothing.
		if (!allPresent) {

			mFileList = SentenceDetail.makeArray(needToDownFiles);
			if (mFileList == null) {
				mFileList = new String[] { SettingConfigue.mLangVoiceFiles[DTO.getOther_lang()] };
			}

			// Dialog 1006 reads mFileList when it is built, so the list must be set before this
			// call.
			showDialog(1006);

		}
	}

	/**
	 * Success leaves it to the handler to swap in the unpacking dialog. Failure removes the
	 * prompt, result and progress dialogs here, then posts 1014. Posting through mHandler runs the
	 * dialog work on the handler's thread, whatever thread calls this.
	 */
	@Override
	public void onFileDownFinish(boolean isSuccess, int size) {
		if (isSuccess){
			mHandler.sendEmptyMessage(DOWNLOAD_FINISH);

		}else{
			removeDialog(1006);
			removeDialog(1014);
			removeDialog(1007);

			mHandler.sendEmptyMessage(1014);
		}
	}

	/**
	 * Status 3 is the only status acted on here; it posts 1012.
	 */
	@Override
	public void onStatusChange(int status, int value, int total) {
		if (status == 3) {
			mHandler.sendEmptyMessage(1012);
		}
	}

	/**
	 * Closes the unpacking dialog and reloads the voice files on a background thread whatever
	 * fileIndex and success say; completion posts message 7 to the handler.
	 */
	@Override
	public void onDecompressComplete(int fileIndex, boolean success) {
		removeDialog(1010);

		prepareVoiceFile(this, new SentenceList.PrepareCompleteListener() {
			@Override
			public void onPrepareComplete() {
				mHandler.sendEmptyMessage(7);
			}
		});
	}

	// 각 동작들을 하는 Handler이다.
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// A Handler built with no looper argument binds to the thread that constructed this
			// activity, so these cases run there. DOWNLOAD_FINISH clears the prompt, result and
			// progress dialogs and shows the unpacking dialog 1010; 1012 replaces any open 1014
			// dialog.
			switch (msg.what) {
			case 1012:
				removeDialog(1014);
				showDialog(1012);
				break;

			case 1014: // 다운을 실패했을 경우 하는 액션
				showDialog(1014);
				break;

			case DOWNLOAD_FINISH:
				removeDialog(1006);
				removeDialog(1014);
				removeDialog(1007);

				showDialog(1010);

				break;

			}
		}
	};

	/**
	 * Worker thread that points the shared static voice fields at the current language pair. The
	 * listener runs on this worker thread, not the main thread, so it must not touch views
	 * directly; the listener in onDecompressComplete only posts a handler message.
	 */
	private static class PrepareVoiceFile extends Thread
	{
		private Context mContext;
		private SentenceList.PrepareCompleteListener mListener;

		public PrepareVoiceFile(Context context)
		{
			mContext = context;
		}

		public void setOnPrepareCompleteListener(SentenceList.PrepareCompleteListener listener)
		{
			mListener = listener;
		}

		@Override
		public void run()
		{
			// The temp playback path is prepared for writing before the voice files are opened.
			mVoiceFilePath = VoiceFile.getTempDir(mContext) + File.separator + "playing.amr";

			FileSystem.readyToWrite(mContext, mVoiceFilePath);
			// Voice file names are looked up by language code: the other language's file feeds
			// mVoiceFile and the user language's feeds mVoiceFile2.
			mTargetVoiceFileName = SettingConfigue.mLangVoiceFiles[DTO.getOther_lang()];
			mUserVoiceFileName = SettingConfigue.mLangVoiceFiles[DTO.getUser_lang()];


			mVoiceFile = new VoiceFile(VoiceFile.getVoiceFilePath(mContext, mTargetVoiceFileName));
			mVoiceFile2 = new VoiceFile(VoiceFile.getVoiceFilePath(mContext, mUserVoiceFileName));

			// Without a listener the thread simply ends after setting the fields.
			if (mListener != null) mListener.onPrepareComplete();
		}
	}

	/**
	 * Starts the thread and returns at once; callers learn of completion only through the
	 * listener.
	 */
	public static void prepareVoiceFile(Context context, SentenceList.PrepareCompleteListener listener)
	{
		PrepareVoiceFile pvf = new PrepareVoiceFile(context);

		if (listener != null) pvf.setOnPrepareCompleteListener(listener);

		pvf.start();
	}

	/**
	 * Each lifecycle callback here clears all notifications; pausing also pauses the mobile-ads
	 * banner if one exists.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();

		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.cancelAll();

		if(mAdView != null){
			mAdView.pause();
		}
	}

	@Override
	protected void onResume()
	{
		// Reruns the load chain so the strings, labels and summaries match the current language
		// and stored values each time the screen returns.
		super.onResume();

		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.cancelAll();

		AppStrings.getInstance(this);
		getResource();

		setValues();
		getSharedPreferences();
		setSettingValues();

		SentenceTabMain.setValues();


		// In lite builds a non-Japanese locale gets the mobile-ads banner and a Japanese one the
		// other helper's banner. Each view is built once with a default banner image whose click
		// runs DefaultAd_ClickAction, and an ad is requested on every resume. An exception while
		// building leaves the view null, so no request is made.
		if(DTO.isIS_LITE_VERSION()){
			if(!IsLocaleJP()) {
				if (mAdViewContainer != null) {

					TSAdmobHelperImple ti = TSAdmobHelperImple.getInstance();

					if (mAdView == null) {
						try {
							TSAdViewParam param = new TSAdViewParam(this, mAdViewContainer, AdSize.BANNER);
							
							AppDrawables.getInstance();
							param.setDefaultAd(
									AppDrawables.BANNER_DRAWABLE,
									0,
									new TSAdViewParam.onDefaultAdClickListner() {
										
						                @Override
						                
						                public void onClickDefaultAd(int index) {
						                	
						                	DefaultAd_ClickAction();
						                }
						            }	
							);
							
							mAdView = ti.createAdView(param);
						} catch (Exception e) {
							mAdView = null;
						}
					}

					if (mAdView != null)
						ti.requestAd(mAdView);
				}
			} 
			else {
				if (mAdViewContainer != null) {

					TSAppcHelperImple ti = TSAppcHelperImple.getInstance();
					if (mAdAppcView == null) {
						try {
							TSAdViewParam param = new TSAdViewParam(this, mAdViewContainer, AdSize.BANNER);
							
							AppDrawables.getInstance();
							param.setDefaultAd(
									AppDrawables.BANNER_DRAWABLE,
									0,
									new TSAdViewParam.onDefaultAdClickListner() {
										
						                @Override
						                
						                public void onClickDefaultAd(int index) {
						                	
						                	DefaultAd_ClickAction();
						                }
						            }	
							);
							
							mAdAppcView = ti.createAppcAdView(param);
						} catch (Exception e) {
							mAdAppcView = null;
						}
					}

					if (mAdAppcView != null) {
						ti.requestAppcAd(mAdAppcView);
					}
		      	}
			}
		}
	}
	
	
	/**
	 * Opens a store page or search for the current market key; a key with no branch returns
	 * without launching anything, and a failed launch is ignored. The "google" and "naver" keys
	 * open a details link for a fixed package name rather than getPackageName().
	 */
	protected void DefaultAd_ClickAction(){
		
		Intent it = new Intent(Intent.ACTION_VIEW);
		
		if(UpdateAPI.getS_Market().equals("google") || UpdateAPI.getS_Market().equals("naver")){
			String query = getResources().getString(R.string.market_query);
			it.setData(Uri.parse("market://details?id=com.ralnelia.translator.l10.main"));	
		}
		else if(UpdateAPI.getS_Market().equals("olleh")){
			it.setType("vnd.kt.olleh.storefront/search.kt.olleh.storefront");
			it.putExtra("N_ID", "A");
			it.putExtra("KEYWORD", "TS 회화 번역기");
		}
		else if(UpdateAPI.getS_Market().equals("tstore")){
			Uri uri = Uri.parse("http://m.company.example/tr");
			it = new Intent(Intent.ACTION_VIEW,uri);
		}
		else if(UpdateAPI.getS_Market().equals("ozstore")){
			it = new Intent();
			it.setClassName("android.lgt.appstore",
					"android.lgt.appstore.SearchResultList");
			it.putExtra("Recognition", true);
			it.putExtra("SearchWord", "회화번역기");
		}
		else if(UpdateAPI.getS_Market().equals("samsungA")){
			String query = getResources().getString(R.string.market_query);
			it.setData(Uri.parse("market://search?q=" + query));	
		}
		else {
			return;
		}
		
		try{
			startActivity(it);
		} catch (Exception e) {
			
		}
	}
	
	
	/**
	 * Compares the first two characters of the locale string, so "ja_JP" and plain "ja" count as
	 * Japanese and "en_US" does not.
	 */
	private boolean IsLocaleJP()
	{
		String LanguageActiveString = getResources().getConfiguration().locale.toString();
		LanguageActiveString = LanguageActiveString.substring(0, 2);
		if (LanguageActiveString.compareTo("ja") == 0) {
			return true;
		}
		
		return false;
	}
	
	
	
	/**
	 * The mobile-ads banner is destroyed after the base call and is not used again.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.cancelAll();
		
		if(mAdView != null){
			mAdView.destroy();
		}     
	}

	@Override
	protected void onStart() {
		super.onStart();
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.cancelAll();
    }
    
    @Override
	protected void onStop() {
		super.onStop();
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.cancelAll();
		
		// Pauses the banner again, as onPause also does.
		if(mAdView != null) {
			mAdView.pause();
		}
    }

    @Override
	protected void onRestart() {
		super.onRestart();
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.cancelAll();
    }

	/**
	 * The language button and the flag both open the language dialog 0; the update image
	 * registered in initValues matches no case and does nothing here.
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		switch (viewId) {
		case R.id.lang_btn:
		case R.id.right_text:
			showDialog(0);
			break;
		}
	}
	
	/**
	 * Callback and popup are created on the first Back press in a non-Japanese lite build; the
	 * popup is then reused.
	 */
	TSPurchaseConfirmPopup.Callback mQuitPopupCallback;
	private TSPurchaseConfirmPopup mQuitPopup = null;
	
	/**
	 * Lite builds show a closing offer instead of finishing at once: a separate activity for a
	 * Japanese locale, otherwise the purchase popup. Full builds ask through dialog 1018.
	 */
	@Override
	public void onBackPressed() {

		if(DTO.isIS_LITE_VERSION()){
			if(IsLocaleJP()){
				Intent it = new Intent(SentenceOptions.this, AppcDialog.class);
				startActivity(it);
			}
			else {
				mQuitPopupCallback  = new TSPurchaseConfirmPopup.Callback() {
					@Override
					public void onPurchaseConfirmViewDone(boolean selected) {
						// The popup is dismissed on either answer; only a positive selection
						// finishes the activity.
						mQuitPopup.dimiss();
						if (selected) {
							finish();
						}
					}

					@Override
					public String getProductPriceString(boolean eventPrice) {
						return null;
					}

					@Override
					public Date getProductDiscountStartDay() {
						return new Date();
					}

					@Override
					public Date getProductDiscountEndDay() {
						// The offer window runs seven days from now: 1000 * 3600 * 24 * 7 =
						// 604,800,000 ms, which still fits in int arithmetic.
						Date date = new Date();
						return new Date(date.getTime() + 1000 * 3600 * 24 * 7);
					}
				};
				
				
				TSAdmobHelperImple im = TSAdmobHelperImple.getInstance();
				// Building the popup once and showing it only when hidden keeps repeated Back
				// presses from stacking popups.
				if (mQuitPopup == null) {
					mQuitPopup = new TSPurchaseConfirmPopup(
							getParent(), 
							im, 
							mQuitPopupCallback,
							2);
					
					mQuitPopup.show();
				}else if(!mQuitPopup.isShowing()){
					mQuitPopup.show();
				}
			}

		}else {
			showDialog(1018);
		}
	}

	/**
	 * Forwards match-app content to mAdAppcView, so that view must already exist, as onResume
	 * creates it for a Japanese locale.
	 */
	@Override
	public void onMatchAppCreateLayout(String title, String desc, String action,
			Bitmap icon, Bitmap image) {
		mAdAppcView.onShow(title, desc, action, icon, image);
	}
	
	
	/**
	 * Turns a language code into the short tag used in the feedback mail, for example 8 to "THA";
	 * 0 becomes "NoSelected" and any unknown code an empty string.
	 */
	private String getLangName(int langCode) {
		String mLang = new String();
		switch (langCode) {
		case 0:
			mLang = "NoSelected";
			break;
		case 1:
			mLang = "KOR";
			break;
		case 2:
			mLang = "ENG";
			break;
		case 3:
			mLang = "JAP";
			break;
		case 4:
			mLang = "CHI";
			break;
		case 5:
			mLang = "FRA";
			break;
		case 6:
			mLang = "DEU";
			break;
		case 7:
			mLang = "ESP";
			break;
		case 8:
			mLang = "THA";
			break;
		case 9:
			mLang = "VNM";
			break;
		case 10:
			mLang = "IDN";
			break;
		default:
			break;
		}
		return mLang;
	}

	
	/**
	 * Only codes 1, 3 and 4 have their own policy code; every other code, including 0, keeps the
	 * default.
	 */
	private String getWebPolicyLangCode(int languageNum) 	
	{
		String mLang = "eng";
		if(languageNum == 1){
			mLang = "kor";
		}else if(languageNum == 3){
			mLang = "jp";
		}else if(languageNum == 4){
			mLang = "chi";
		}
		return mLang;
	}
	

	/**
	 * Keys inside the four list files: each *_KEY holds the raw list value and each *_NAME its
	 * label, written together by saveValues.
	 */
	private static final String NT_SET_KEY = "nt_onORoff_value";
	private static final String NT_SET_NAME = "nt_onORoff";
	private static final String REFRESH_NAME = "time";
	private static final String REFRESH_KEY = "time_value";
	private static final String SENSOR_SET_NAME = "onORoff";
	private static final String SENSOR_SET_KEY = "onORoff_value";
	private static final String SKIN_SET_NAME = "skin";
	private static final String SKIN_SET_KEY = "skin_value";
	
	/**
	 * Localized label texts and language names set in getResource; setSettingValues indexes both,
	 * the second by language code.
	 */
	private String[] textStrings;
	private String[] mLanguages;

	private LanguageSelectDialog mLsd;
	private Button mLeftTitle;
	private View mRightTitle;
	private View mLeftTitleUpdateImg;
	/**
	 * Defaults to "google" until onCreate reads the market key from UpdateAPI.
	 */
	private String WhereMarket = "google";
}
