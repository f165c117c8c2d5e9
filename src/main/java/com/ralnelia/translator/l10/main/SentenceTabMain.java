/*
 * Hosts the app's five-tab main screen, one child activity per tab, with labels and typefaces that
 * follow the chosen user language. onCreate loads the saved language pair into DTO, loads
 * AppStrings and fonts, registers the activity in DTO.currentActivitis, then setTab rebuilds the
 * tabs. The static tab TextViews are shared with the static setValues, which re-labels them on
 * every tab change. onResume compares a snapshot of the language pair with DTO and runs the
 * language listener when they differ. onCreateDialog builds the notification-choice (1019),
 * restart (1018), info and language dialogs.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.dialog.LanguageSelectDialog;
import com.ralnelia.translator.l10.main.util.LanguageChangedListener;
import com.ralnelia.translator.l10.main.vo.Sentence;

import java.util.ArrayList;

public class SentenceTabMain extends TabActivity implements View.OnClickListener,
		TabHost.OnTabChangeListener {
	public TabHost tabHost;
	public TabHost.TabSpec tabSpec;
	public TabWidget tabWidget;

	View tab_thema;
	View tab_search;
	View tab_favorite;
	View tab_lastest;
	View tab_settings;
	View tab_bg;
	ImageView iv_tabThema;
	ImageView iv_tabSearch;
	ImageView iv_tabFavorite;
	ImageView iv_tabLastes;
	ImageView iv_tabSettings;
	
	static TextView tv_tabThema;
	static TextView tv_tabSearch;
	static TextView tv_tabFavorite;
	static TextView tv_tabLastest;
	static TextView tv_tabSettings;

	public TabWidget tabs;
	Context mContext;

	private LanguageSelectDialog mLsd;

	private View mTitleView;
	private Button mLeftTitle;
	private View mLeftTitleUpdateImg;
	private View mRightTitle;
	private View mLangBtn;
	private View mStubArea;
	private View mStubArea2;

	/**
	 * Snapshot of the DTO language pair taken in initValues and refreshed only by the listener, so
	 * onResume can tell whether another screen changed the languages.
	 */
	private int mFirstUserLang;
	private int mFirstOtherLang;

	private LanguageChangedListener mLanguageListener = new LanguageChangedListener() {

		public void checkNeededFileDownload(boolean allPresent,
				ArrayList<String> alNeededFile) {
		}

		// Only a true isChanged updates the snapshot and reloads AppStrings; the tab labels
		// themselves are not redrawn here but pick up the new strings the next time onTabChanged
		// runs setValues.
		public void onLanguageChanged(boolean isChanged, int iUserLang,
				int iOtherLang) {
			removeDialog(DTO.LANGUAGE_SELECT);
			if (isChanged) {
				mFirstUserLang = DTO.getUser_lang();
				mFirstOtherLang = DTO.getOther_lang();
				removeDialog(DTO.LANGUAGE_SELECT);
				AppStrings.getInstance(mContext);
			}
		}
	};

	/**
	 * Copies the persisted language ids from the "LANGUAGE" preferences into DTO; on a first run
	 * with nothing saved, both become 0.
	 */
	public static void initailizeLangs(Context context) {
		SharedPreferences pref = context.getSharedPreferences("LANGUAGE",
				MODE_PRIVATE);
		int userlang = pref.getInt("user_lang", 0);
		int otherlang = pref.getInt("other_lang", 0);
		DTO.setUser_lang(userlang);
		DTO.setOther_lang(otherlang);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_main);

		mContext = this;

		// Languages must reach DTO before AppStrings loads and before the Thai-or-normal typeface
		// checks below, since both read DTO.getUser_lang().
		initailizeLangs(mContext);

		AppStrings.getInstance(this);

		initValues();

		tabs = (TabWidget) findViewById(android.R.id.tabs);
		tabHost = getTabHost();
		
		int tab = getIntent().getIntExtra("GO_TAB", 0);
		
		// The listener is registered before setTab, so tab changes that setTab causes while adding
		// tabs already reach onTabChanged and setValues.
		tabHost.setOnTabChangedListener(this);
		
		String mIntentFrom = getIntent().getStringExtra("LaunchFrom");
		if (mIntentFrom != null) {
			if (mIntentFrom.equalsIgnoreCase("notify")) {

			}
		}

		setTab(1);
		// Attached to the current tab's indicator right after setTab has selected tab 0, so it
		// sits on the "tab1" view. Returning false leaves the touch to the normal tab handling, so
		// pressing the tab both switches to it and empties the first tab's stack.
		tabHost.getCurrentTabView().setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					// Its return value is not used here.
					changeStringtoNum(SentenceTabMain.this.getTabHost()
							.getCurrentTabTag());

					if ("tab1".equals(SentenceTabMain.this.getTabHost()
							.getCurrentTabTag())) {
						((TabHost_FirstTab) SentenceTabMain.this
								.getCurrentActivity()).StackClear();
					}
				}

				return false;
			}
		});
	}

	// Rebuilds the tab bar with only the home tab.
	private void GoHome() {
			tabHost.setCurrentTab(0);
			tabHost.clearAllTabs();
			// Any of the three string tables can still be null here, for example when AppStrings
			// was never loaded in this process, so they are loaded before being indexed.
			if (AppStrings.DETAIL_MENU_STRINGS == null
					|| AppStrings.SEN_LIST_MENU_STRINGS == null
					|| AppStrings.MAIN_MENU_STRINGS == null) {
				AppStrings.getInstance(this);
			}

			tab_thema = getLayoutInflater().inflate(
					R.layout.tab_widget, null);
			
			tv_tabThema = (TextView) tab_thema.findViewById(R.id.Tab_Text);
			if (DTO.getUser_lang() == Sentence.THA) {
				tv_tabThema.setTypeface(SentenceDetail.thaiFont);
			} else {
				tv_tabThema.setTypeface(SentenceDetail.nomalFont);
			}

			// The home-only bar labels tab1 with index 6, whereas setTab and setValues use index 7
			// for the same tab.
			tv_tabThema.setText(AppStrings.DETAIL_MENU_STRINGS[6]);
			iv_tabThema = (ImageView) tab_thema.findViewById(R.id.tab_iv);
			iv_tabThema.setImageResource(R.drawable.tab_theme_btn);
			FrameLayout tab_F1 = (FrameLayout) tab_thema
					.findViewById(R.id.tabwidget);
			tab_F1.setBackgroundResource(R.drawable.tab_line);

			Intent i = null;

			i = new Intent(this, TabHost_FirstTab.class);
			i.setAction("HOME");
			
			tabSpec = tabHost.newTabSpec("tab1").setIndicator(tab_thema)
					.setContent(i);
			tabHost.addTab(tabSpec);

	}
	
	/**
	 * Rebuilds all five tabs from scratch, tab1 to tab5, then selects tab1. Label indexes must
	 * stay in step with setValues: tab1 DETAIL_MENU_STRINGS[7], tab2 DETAIL_MENU_STRINGS[8], tab3
	 * MAIN_MENU_STRINGS[1], tab4 MAIN_MENU_STRINGS[0], tab5 MAIN_MENU_STRINGS[2].
	 */
	private void setTab(int what) {

		tabHost.setCurrentTab(0);
		tabHost.clearAllTabs();

		// Reloads strings so labels reflect the language just copied into DTO.
		AppStrings.getInstance(mContext);

		LayoutInflater inflater = getLayoutInflater();
		tab_thema = inflater.inflate(R.layout.tab_widget, null);
		tv_tabThema = (TextView) tab_thema.findViewById(R.id.Tab_Text);
		if (DTO.getUser_lang() == Sentence.THA) {
			tv_tabThema.setTypeface(SentenceDetail.thaiFont);
		} else {
			tv_tabThema.setTypeface(SentenceDetail.nomalFont);
		}
		if (AppStrings.DETAIL_MENU_STRINGS == null) {
			Log.d("mw", "null  11111");
			AppStrings.getInstance(this);
		} else {
			Log.d("mw", "Not null  11111");
		}

		if (AppStrings.DETAIL_MENU_STRINGS == null) {
			Log.d("mw", "null  444444");
		}

		tv_tabThema.setText(AppStrings.DETAIL_MENU_STRINGS[7]);
		iv_tabThema = (ImageView) tab_thema.findViewById(R.id.tab_iv);
		iv_tabThema.setImageResource(R.drawable.tab_theme_btn);
		FrameLayout tab_F1 = (FrameLayout) tab_thema
				.findViewById(R.id.tabwidget);

		Intent i = null;

		// When the launching intent carries the go_detail action, that same intent, with its
		// extras, is retargeted at TabHost_FirstTab so the first tab receives what the launcher
		// sent; any other launch gets a plain intent.
		if (getIntent().getAction() != null
				&& getIntent().getAction().equals(
						"com.ralnelia.translator.l10.l2.lite.main.go_detail")) {
			i = getIntent();
			i.setComponent(new ComponentName(getPackageName(),
					TabHost_FirstTab.class.getName()));
		} else {
			i = new Intent(this, TabHost_FirstTab.class);
		}

		tabSpec = tabHost.newTabSpec("tab1").setIndicator(tab_thema)
				.setContent(i);
		tabHost.addTab(tabSpec);

		tab_search = inflater.inflate(R.layout.tab_widget, null);
		tv_tabSearch = (TextView) tab_search.findViewById(R.id.Tab_Text);
		if (DTO.getUser_lang() == Sentence.THA) {
			tv_tabSearch.setTypeface(SentenceDetail.thaiFont);
		} else {
			tv_tabSearch.setTypeface(SentenceDetail.nomalFont);
		}
		tv_tabSearch.setText(AppStrings.DETAIL_MENU_STRINGS[8]);
		iv_tabSearch = (ImageView) tab_search.findViewById(R.id.tab_iv);
		iv_tabSearch.setImageResource(R.drawable.tab_search_btn);
		FrameLayout tab_F2 = (FrameLayout) tab_search
				.findViewById(R.id.tabwidget);

		tabSpec = tabHost.newTabSpec("tab2").setIndicator(tab_search)
				.setContent(new Intent(SentenceTabMain.this, TabHost_SecondTab.class));
		tabHost.addTab(tabSpec);
		
		 i = new Intent(this, BookMarkList.class);
		 i.putExtra("request", 2);
		 i.putExtra("lang", mFirstUserLang);
		 i.putExtra("other_lang", mFirstOtherLang);
		tab_favorite = inflater.inflate(R.layout.tab_widget, null);
		tv_tabFavorite = (TextView) tab_favorite.findViewById(R.id.Tab_Text);
		if (DTO.getUser_lang() == Sentence.THA) {
			tv_tabFavorite.setTypeface(SentenceDetail.thaiFont);
		} else {
			tv_tabFavorite.setTypeface(SentenceDetail.nomalFont);
		}
		tv_tabFavorite.setText(AppStrings.MAIN_MENU_STRINGS[1]);
		iv_tabFavorite = (ImageView) tab_favorite.findViewById(R.id.tab_iv);
		iv_tabFavorite.setImageResource(R.drawable.tab_favorite_btn);
		FrameLayout tab_F3 = (FrameLayout) tab_favorite
				.findViewById(R.id.tabwidget);

		tabSpec = tabHost.newTabSpec("tab3").setIndicator(tab_favorite)
				.setContent(new Intent(this, TabHost_thirdTab.class));
		tabHost.addTab(tabSpec);
		tab_lastest = inflater.inflate(R.layout.tab_widget, null);
		tv_tabLastest = (TextView) tab_lastest.findViewById(R.id.Tab_Text);
		if (DTO.getUser_lang() == Sentence.THA) {
			tv_tabLastest.setTypeface(SentenceDetail.thaiFont);
		} else {
			tv_tabLastest.setTypeface(SentenceDetail.nomalFont);
		}
		tv_tabLastest.setText(AppStrings.MAIN_MENU_STRINGS[0]);
		iv_tabLastes = (ImageView) tab_lastest.findViewById(R.id.tab_iv);
		iv_tabLastes.setImageResource(R.drawable.tab_lately_btn);
		FrameLayout tab_F4 = (FrameLayout) tab_lastest
				.findViewById(R.id.tabwidget);

		tabSpec = tabHost.newTabSpec("tab4").setIndicator(tab_lastest)
				.setContent(new Intent(this, TabHost_fourthTab.class));
		tabHost.addTab(tabSpec);

		tab_settings = inflater.inflate(R.layout.tab_widget, null);
		tv_tabSettings = (TextView) tab_settings.findViewById(R.id.Tab_Text);
		if (DTO.getUser_lang() == Sentence.THA) {
			tv_tabSettings.setTypeface(SentenceDetail.thaiFont);
		} else {
			tv_tabSettings.setTypeface(SentenceDetail.nomalFont);
		}
		tv_tabSettings.setText(AppStrings.MAIN_MENU_STRINGS[2]);
		iv_tabSettings = (ImageView) tab_settings.findViewById(R.id.tab_iv);
		iv_tabSettings.setImageResource(R.drawable.tab_setting_btn);
		FrameLayout tab_F5 = (FrameLayout) tab_settings
				.findViewById(R.id.tabwidget);
		tabSpec = tabHost.newTabSpec("tab5").setIndicator(tab_settings)
				.setContent(new Intent(this, SentenceOptions.class));
		tabHost.addTab(tabSpec);

		// Selects tab1 again after all adds, so the screen always opens on the first tab
		// regardless of what adding the other tabs selected.
		tabHost.setCurrentTab(0);

	}

	/**
	 * Loads strings, voice files and fonts, then records the activity in DTO and snapshots the
	 * language pair. It also inflates all five tab views with fixed Korean labels; setTab replaces
	 * these, but creating them here means the static TextViews that setValues writes to are
	 * already non-null when setTab adds its first tab.
	 */
	private void initValues() {

		AppStrings.getInstance(SentenceTabMain.this);

		SentenceList.prepareVoiceFile(SentenceTabMain.this, null);
		SentenceDetail.getFont(SentenceTabMain.this);
		// Registers this activity in DTO.currentActivitis so the 1018 dialog can finish it
		// together with the others; onDestroy takes it out again.
		DTO.currentActivitis.add(SentenceTabMain.this);
		DTO.setLastActivity(this);
		mFirstUserLang = DTO.getUser_lang();
		mFirstOtherLang = DTO.getOther_lang();

		LayoutInflater inflater = getLayoutInflater();
		tab_thema = inflater.inflate(R.layout.tab_widget, null);
		tv_tabThema = (TextView) tab_thema.findViewById(R.id.Tab_Text);
		tv_tabThema.setText("회화");

		tab_search = inflater.inflate(R.layout.tab_widget, null);
		tv_tabSearch = (TextView) tab_search.findViewById(R.id.Tab_Text);
		tv_tabSearch.setText("통역");

		tab_favorite = inflater.inflate(R.layout.tab_widget, null);
		tv_tabFavorite = (TextView) tab_favorite.findViewById(R.id.Tab_Text);
		tv_tabFavorite.setText("관심문장");

		tab_lastest = inflater.inflate(R.layout.tab_widget, null);
		tv_tabLastest = (TextView) tab_lastest.findViewById(R.id.Tab_Text);
		tv_tabLastest.setText("최근문장");

		tab_settings = inflater.inflate(R.layout.tab_widget, null);
		tv_tabSettings = (TextView) tab_settings.findViewById(R.id.Tab_Text);
		tv_tabSettings.setText("설정");

		// getParent() is used as a second attempt when the fonts did not load from this activity.
		if (SentenceDetail.thaiFont == null) {
			SentenceDetail.getFont(getParent());
		}

	}

	/**
	 * Looks up the title-bar views inside R.id.titleArea; addActionListeners relies on mLangBtn
	 * and mLeftTitleUpdateImg found here, so it must run after this method.
	 */
	private void initWidget() {

		mTitleView = findViewById(R.id.titleArea);
		mRightTitle = mTitleView.findViewById(R.id.right_text);
		mLangBtn = mTitleView.findViewById(R.id.lang_btn);
		mLeftTitle = (Button) mTitleView.findViewById(R.id.left_text);
		mLeftTitleUpdateImg = mTitleView
				.findViewById(R.id.title_bar_img_new);

	}

	private void addActionListeners() {
		mLangBtn.setOnClickListener(this);
		mLeftTitleUpdateImg.setOnClickListener(this);
	}

	/**
	 * Static so other code can re-label the bar without holding this activity. It writes to all
	 * five static TextViews, so it must not run before initValues or setTab has assigned them. The
	 * indexes used here mirror setTab.
	 */
	static void setValues() {
		if (DTO.getUser_lang() == Sentence.THA) {
			tv_tabLastest.setTypeface(SentenceDetail.thaiFont);
			tv_tabFavorite.setTypeface(SentenceDetail.thaiFont);
			tv_tabSearch.setTypeface(SentenceDetail.thaiFont);
			tv_tabThema.setTypeface(SentenceDetail.thaiFont);
			tv_tabSettings.setTypeface(SentenceDetail.thaiFont);
		} else {
			tv_tabLastest.setTypeface(SentenceDetail.nomalFont);
			tv_tabFavorite.setTypeface(SentenceDetail.nomalFont);
			tv_tabSearch.setTypeface(SentenceDetail.nomalFont);
			tv_tabThema.setTypeface(SentenceDetail.nomalFont);
			tv_tabSettings.setTypeface(SentenceDetail.nomalFont);
		}

		tv_tabLastest.setText(AppStrings.MAIN_MENU_STRINGS[0]);
		tv_tabFavorite.setText(AppStrings.MAIN_MENU_STRINGS[1]);
		tv_tabSearch.setText(AppStrings.DETAIL_MENU_STRINGS[8]);
		tv_tabThema.setText(AppStrings.DETAIL_MENU_STRINGS[7]);
		tv_tabSettings.setText(AppStrings.MAIN_MENU_STRINGS[2]);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Strings are reloaded on every resume so a language change made elsewhere takes effect on
		// this screen.
		AppStrings.getInstance(this);
		
		// The languages may have been changed while this screen was in the background
		if (mFirstOtherLang != DTO.getOther_lang()
				|| mFirstUserLang != DTO.getUser_lang()) {
			// Passing true makes the listener refresh the snapshot, so the same change is not
			// handled again on the next resume.
			mLanguageListener.onLanguageChanged(true, DTO.getUser_lang(),
					DTO.getOther_lang());
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy so the 1018 dialog never tries to finish an activity that
		// is already gone.
		DTO.currentActivitis.remove(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Matches by identity against the view found under lang_btn in this activity's content;
		// clicks from any other view, including mLeftTitleUpdateImg, do nothing.
		if (v == findViewById(R.id.lang_btn)) {
			showDialog(DTO.LANGUAGE_SELECT);
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Returns null for any id not handled below, so the platform shows no dialog for it.
		if (id == DTO.INFO_DIALOG) {
			return mLsd.showInformationDialog();
		}

		// Notification choice: positive stores "1" and sends AlarmOn, negative stores "2" and
		// sends AlarmOff. Both clear isFirstStart in "N_SettingsValue" and discard the dialog so
		// it is rebuilt if shown again.
		if (id == 1019) {
			return new TSDialogManager.NormalDialog(this)
					.setFlag(1019)
					.setMessage()
					.setPositiveButton(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							SharedPreferences locSet;
							SharedPreferences.Editor locEdit;
							locSet = getSharedPreferences(
									"N_SettingsValue", MODE_PRIVATE);
							locEdit = locSet.edit();
							locEdit.putString("nt_onORoff_value", "1");
							locEdit.putBoolean("isFirstStart", false);
							// commit() writes synchronously, so the settings are saved before
							// notificationManager starts.
							locEdit.commit();
							Intent intent = new Intent(
									getApplicationContext(),
									notificationManager.class);
							intent.setAction("AlarmOn");
							startActivity(intent);

							removeDialog(1019);
						}
					})
					.setNegativeButton(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							SharedPreferences locSet;
							SharedPreferences.Editor locEdit;
							locSet = getSharedPreferences(
									"N_SettingsValue", MODE_PRIVATE);
							locEdit = locSet.edit();
							locEdit.putString("nt_onORoff_value", "2");
							locEdit.putBoolean("isFirstStart", false);
							locEdit.commit();

							Intent intent = new Intent(
									getApplicationContext(),
									notificationManager.class);
							intent.setAction("AlarmOff");
							startActivity(intent);
							removeDialog(1019);
						}
					}).create();
		}
		if (id == 1018) {

			return new TSDialogManager.NormalDialog(this)
					.setFlag(1018)
					.setMessage()
					.setPositiveButton(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							// Finishes every activity registered in DTO.currentActivitis,
							// including this one, before asking ActivityManager to restart the
							// package.
							for (Activity activity : DTO.currentActivitis) {
								activity.finish();
							}

							ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
							am.restartPackage(getPackageName());

						}
					})
					.setNegativeButton(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							removeDialog(1018);
						}
					}).create();
		}
		if (id == DTO.LANGUAGE_SELECT) {
			return mLsd.onCreateShowDialog();
		}

		return null;
	}

	@Override
	public void onTabChanged(String tabId) {

		// Runs on every change, so the labels always show the current AppStrings and typeface.
		setValues();
		
		// Entering tab2 clears the back stack of its TabHost_SecondTab, so that tab always opens
		// at its root screen.
		if ("tab2".equalsIgnoreCase(tabId)) {
			Log.d("SentenceTabMain", "onTabChanged ***649");
			((TabHost_SecondTab) SentenceTabMain.this.getCurrentActivity())
					.StackClear();
		}
	}

	/**
	 * Maps a tab tag to its zero-based index, for example "tab3" gives 2; an unknown tag or null
	 * falls through to 0, the same as "tab1".
	 */
	public static int changeStringtoNum(String tabTag) {
		int tabNum = 0;
		if ("tab1".equals(tabTag)) {
			tabNum = 0;
		} else if ("tab2".equals(tabTag)) {
			tabNum = 1;
		} else if ("tab3".equals(tabTag)) {
			tabNum = 2;
		} else if ("tab4".equals(tabTag)) {
			tabNum = 3;
		} else if ("tab5".equals(tabTag)) {
			tabNum = 4;
		}
		return tabNum;
	}

}
