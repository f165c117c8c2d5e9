/*
 * Shows the saved list of recently viewed sentences inside a parent activity (every dialog is
 * built on getParent()), with a selection-delete mode, a delete-all confirmation, a language
 * picker, a list-mode toggle and a listen-all playback dialog. setListAdapter is the central
 * refresh: it reloads the saved entries through AddRecentSentences, resolves them into Sentence
 * rows through a fresh DatabaseHelper for the current language pair, publishes their ids to DTO,
 * then rebuilds the adapter, button images and delete actions. The field state (0 normal, 1
 * selecting) together with mDeleteLayout visibility marks delete mode, and each exit path resets
 * both and clears the checked lists. Missing voice files go through dialogs 1006, 1007 and 1010
 * via the download and decompress callbacks, with mHandler showing the follow-up dialogs.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralnelia.admobsample.TSAdmobHelperImple;
import com.ralnelia.appc.TSAppcHelper;
import com.ralnelia.appc.TSAppcHelperImple;
import com.ralnelia.google.admob.TSAdViewParam;
import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.dialog.FileDownload;
import com.ralnelia.translator.l10.main.dialog.LanguageSelectDialog;
import com.ralnelia.translator.l10.main.net.FileDownloadStatusListener;
import com.ralnelia.translator.l10.main.util.AddRecentSentences;
import com.ralnelia.translator.l10.main.util.BitmapUtil;
import com.ralnelia.translator.l10.main.util.LanguageChangedListener;
import com.ralnelia.translator.l10.main.vo.Sentence;
import com.ralnelia.updateapi.UpdateAPI;

import java.util.ArrayList;

import net.app_c.cloud.sdk.AppCMatchApp;

public class RecentList extends Activity implements View.OnClickListener, 
FileDownloadStatusListener,LanguageChangedListener,RecenInterAdapter.OnDeleteItemCheckedListener,AppCMatchApp.OnAppCMatchAppListener{
	/**
	 * Replaced with a new helper for the current language pair in onCreate and on every
	 * setListAdapter call, and opened only around the single getSentences query.
	 */
	private static DatabaseHelper db;

	private TextView mList_tv,mSpk_tv;
	/**
	 * Second touch targets for the speaker and list tabs; onClick treats them exactly like
	 * mSpeeachBtn_bot and mListChangeBtn_bot.
	 */
	private View mSpeeachBtn_bot2, mListChangeBtn_bot2;
	private Button mLeftTitle, mSearchBtn_bot,mSpeeachBtn_bot,mListChangeBtn_bot;
	private View mRightTitle, mEditBtnImg, mTitleView,mLangBtn;
	private LinearLayout expandView;

	/**
	 * Saved recent entries as returned by AddRecentSentences; an empty list makes both delete
	 * actions show a toast and stop.
	 */
	private ArrayList<Sentence> mIdDatas;
	private FrameLayout mDeleteLayout;

	/**
	 * Language pair the list was last built for; onResume and the speaker tab compare it with DTO
	 * to decide whether to reload, and onResume writes it back into DTO when the user language is
	 * NONSELECTION.
	 */
	private int firstUserLang, firstOtherLang;
	private AddRecentSentences ars;
	/**
	 * Rows backing the adapter; the cancel and back paths rebuild the adapter over this list
	 * without querying the database again.
	 */
	private ArrayList<Sentence> mRecenData;
	/**
	 * Recreated empty in onCreate, onResume and on cancel; onDeleteItemChecked only reads it.
	 */
	private ArrayList<Integer> checkedIds;
	
	/**
	 * Created fresh on each tap of the edit icon; the delete action items dismiss it, so they rely
	 * on that tap having set it.
	 */
	private QuickAction2 qa;
	private ActionItem deleteAllItem;
	private ActionItem deleteSelectedItem;
	
	private View mLeftTitleUpdateImg;
	private LanguageSelectDialog mLsd;
	/**
	 * A non-empty list enables the speaker button and menu item 2; confirming delete-all sets it
	 * to null.
	 */
	public static ArrayList<Sentence> mVoiceList = new ArrayList<Sentence>();
	/**
	 * Set when listen-all reports a failed play; message 7 then reopens dialog 1016, and building
	 * that dialog clears it again.
	 */
	public static boolean isPlayFail = false;
	public static boolean playState = false;
	/**
	 * 0 while browsing, 1 while the selection-delete layout is shown.
	 */
	private int state = 0;
	private static int DELETE_SELECT;
	/**
	 * Acquired when dialog 1016 is built and released through ScreenLockState(true) when it
	 * closes.
	 */
	private PowerManager.WakeLock mWakeLock;
	
	/**
	 * Passed into each listen-all dialog and updated from its onModeChanged callback, so the
	 * chosen mode carries over to the next opening.
	 */
	private int mListenMode = 0; // 모든음성 Normal Mode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Strings and fonts are loaded before the layout is inflated, because the labels below
		// read AppStrings arrays directly.
		AppStrings.getInstance(this);
		if (SentenceDetail.thaiFont == null) {
			SentenceDetail.getFont(this);
		}
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.recentmain);
		checkedIds = new ArrayList<Integer>();

		// The dimension is in pixels as a float; the cast drops any fraction.
		DELETE_SELECT = (int) getResources().getDimension(R.dimen.select_delete);
		
		// Resets the flag on SentenceList, not this class's isPlayFail.
		SentenceList.isPlayFail = false;
		firstOtherLang = DTO.getOther_lang();
		firstUserLang = DTO.getUser_lang();

		ars = new AddRecentSentences(this);

		mIdDatas = new ArrayList<Sentence>();

		expandView = (LinearLayout) findViewById(R.id.expandArea);
		expandView.setVisibility(View.VISIBLE);

		mSearchBtn_bot = (Button) expandView.findViewById(R.id.tab_search);
		mSpeeachBtn_bot = (Button) expandView.findViewById(R.id.tab_speaker);
		mListChangeBtn_bot = (Button) expandView.findViewById(R.id.tab_list);

		mSpeeachBtn_bot2 = expandView.findViewById(R.id.tab_speaker_2);
		mListChangeBtn_bot2 = expandView.findViewById(R.id.tab_list_2);

		mTitleView = findViewById(R.id.titleArea);
		mRightTitle = mTitleView.findViewById(R.id.right_text);
		mLangBtn = mTitleView.findViewById(R.id.lang_btn);
		mLeftTitle = (Button) mTitleView.findViewById(R.id.left_text);
		
		mLeftTitleUpdateImg = mTitleView.findViewById(R.id.title_bar_img_new);
		mEditBtnImg = mTitleView.findViewById(R.id.title_bar_img);
		mEditBtnImg.setOnClickListener(this);
		mLangBtn.setOnClickListener(this);
		mRightTitle.setOnClickListener(this);
		mLeftTitleUpdateImg.setOnClickListener(this);
		mSpeeachBtn_bot2.setOnClickListener(this);
		mListChangeBtn_bot2.setOnClickListener(this);
		
		mSpk_tv = (TextView) expandView.findViewById(R.id.tab_speaker_tv);
		mList_tv = (TextView) expandView.findViewById(R.id.tab_list_tv);


		// Indices 2 and 3 must exist in SEN_LIST_MENU_STRINGS; the same labels are set again in
		// setListAdapter after language changes.
		mSearchBtn_bot.setText(AppStrings.SEN_LIST_MENU_STRINGS[2]);
		mSpk_tv.setText(AppStrings.SEN_LIST_MENU_STRINGS[3]);

		String mTitleStr_tmp = null;
		// Only a Korean user language gets the Korean label; every other language gets the English
		// literal.
		if (DTO.getUser_lang() == Sentence.KOR) {
			mTitleStr_tmp = "리스트";
		} else {
			mTitleStr_tmp = "List";
		}

		mList_tv.setText(mTitleStr_tmp);

		View stub = expandView.findViewById(R.id.stub);
		View stub_2 = expandView.findViewById(R.id.stub2);

		stub.setVisibility(View.GONE);

		// When list mode is disabled, the toggle button and its divider stub are hidden.
		if(!DTO.isEnable_mode_list()){

			stub_2.setVisibility(View.GONE);
			mListChangeBtn_bot.setVisibility(View.GONE);
		}

		mSearchBtn_bot.setVisibility(View.GONE);

		mSpeeachBtn_bot.setOnClickListener(this);
		mListChangeBtn_bot.setOnClickListener(this);

		// Must be assigned before setListAdapter, which sets the adapter and ad footer on this
		// view through adaptList.
		recentListView = (ListView) findViewById(R.id.recentListView);

		checked_cb = new ArrayList<CheckBox>();
		checked = new ArrayList<String>();
		ll = (LinearLayout) findViewById(R.id.recentLayout);

		mDeleteLayout = (FrameLayout) findViewById(R.id.recentDeleteLayout);
		// This helper is replaced by the one setListAdapter creates immediately afterwards.
		db = new DatabaseHelper(this, firstUserLang, firstOtherLang, false);
		
		// Runs only after all title and tab views are resolved, since it writes to each of them.
		setListAdapter();
			
		// 모든음성듣기 재생 중 화면 꺼짐 방지용 wakelock
		mWakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE))
			.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, getClass().getName());

	}
	
	/**
	 * Rebuilds the screen from the current DTO state: language picker, title texts and flag, data
	 * rows, tab button images, the id list in DTO, menu items, adapter and the two delete action
	 * items. Called after language changes, mode toggles, deletes and stale resumes.
	 */
	private void setListAdapter(){
		// The picker is recreated on the parent activity each refresh and reports back through
		// onLanguageChanged.
		mLsd = new LanguageSelectDialog(getParent());
		mLsd.setOnLanguageChangedListener(this);

		// Refreshing the snapshot here means the next onResume sees no change until DTO moves
		// again.
		firstUserLang = DTO.getUser_lang();
		firstOtherLang = DTO.getOther_lang();

		if (DTO.getUser_lang() == Sentence.THA) {
			mLeftTitle.setTypeface(SentenceDetail.thaiFont);
		} else {
			mLeftTitle.setTypeface(SentenceDetail.nomalFont);
		}
		if (AppStrings.MAIN_MENU_STRINGS != null) {
			mLeftTitle.setText(AppStrings.MAIN_MENU_STRINGS[0]);
		}
		mRightTitle.setBackgroundResource(SentenceMain
				.getFlagResId(firstOtherLang));

		// Index 0 is the select-delete label and index 1 the delete-all label; with an empty array
		// the Korean defaults declared below stay in use.
		if (AppStrings.INTER_RECEN_MENU_STRINGS.length > 0) {
			AllDelete = AppStrings.INTER_RECEN_MENU_STRINGS[1];
			SelDelete = AppStrings.INTER_RECEN_MENU_STRINGS[0];
		}

		mSearchBtn_bot.setText(AppStrings.SEN_LIST_MENU_STRINGS[2]);
		mSpk_tv.setText(AppStrings.SEN_LIST_MENU_STRINGS[3]);

		String mTitleStr_tmp = null;
		if (DTO.getUser_lang() == Sentence.KOR) {
			mTitleStr_tmp = "리스트";
		} else {
			mTitleStr_tmp = "List";
		}

		mList_tv.setText(mTitleStr_tmp);

		removeDialog(1018);

		db = new DatabaseHelper(this, DTO.getUser_lang(), DTO.getOther_lang(), false);
		// Entries are loaded first and then resolved against the database for the current pair;
		// the mode flag is passed so the query follows the list mode.
		mIdDatas = ars.loadRecent();
		db.openDataBase();
		mRecenData = new ArrayList<Sentence>();
		mRecenData = db.getSentences(mIdDatas, DTO.isMode_List());
		db.close();

		// The toggle image shows the current mode: navigation_btn_list_answer when list mode is
		// on, navigation_btn_list_only when it is off.
		if (DTO.isMode_List()) {
			Drawable mDrawable = getResources().getDrawable(
					R.drawable.navigation_btn_list_answer);
			mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(),
					mDrawable.getIntrinsicHeight());
			mListChangeBtn_bot.setBackgroundDrawable(mDrawable);
		} else {
			Drawable mDrawable = getResources().getDrawable(
					R.drawable.navigation_btn_list_only);
			mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(),
					mDrawable.getIntrinsicHeight());
			mListChangeBtn_bot.setBackgroundDrawable(mDrawable);
		}

		mListChangeBtn_bot.invalidate();
		// The speaker button is enabled with its normal image only when mVoiceList holds entries;
		// otherwise it is disabled and shows the crossed-out image.
		if(mVoiceList != null && mVoiceList.size() != 0 ){

			if (mSpeeachBtn_bot != null) {
				Drawable mDrawable = getResources().getDrawable(
						R.drawable.navigation_btn_speak);
				mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(),
						mDrawable.getIntrinsicHeight());
				mSpeeachBtn_bot.setEnabled(true);
				mSpeeachBtn_bot.setBackgroundDrawable(mDrawable);
			}
			mSpeeachBtn_bot.invalidate();
		}else{
			if (mSpeeachBtn_bot != null) {
				Drawable mDrawable = getResources().getDrawable(
						R.drawable.navigation_btn_speak_x);
				mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(),
						mDrawable.getIntrinsicHeight());
				
				mSpeeachBtn_bot.setEnabled(false);
				mSpeeachBtn_bot.setBackgroundDrawable(mDrawable);
			}
			mSpeeachBtn_bot.invalidate();
		}

		idList = null;
		// The loop runs from the end but writes each id at its own index, so idList keeps row
		// order; rows with ids 7, 4 and 9 give {7, 4, 9}.
		idList = new int[mRecenData.size()];
		for (int i = mRecenData.size() - 1; i >= 0; i--) {
			idList[i] = mRecenData.get(i).getId();
		}

		DTO.setIdList(null);
		DTO.setIdList(idList);

		// setMenuVisible does nothing while menus is null.
		setMenuVisible();
		adapter = new RecenInterAdapter(this, R.layout.recentlist, mRecenData, this);
		adaptList();

		// Both action items are rebuilt on each refresh so their titles follow the current
		// language; they map to onEditItemSelected(2) for delete-all and onEditItemSelected(1) for
		// selection mode.
		deleteAllItem = new ActionItem();
		deleteAllItem.setTitle(this.AllDelete);
		deleteAllItem.setIcon(getResources().getDrawable(R.drawable.del_all));
		deleteAllItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onEditItemSelected(2);
				qa.dismiss();
			}
		});

		deleteSelectedItem = new ActionItem();
		deleteSelectedItem.setTitle(SelDelete);
		deleteSelectedItem.setIcon(getResources().getDrawable(R.drawable.del_check));
		deleteSelectedItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onEditItemSelected(1);
				qa.dismiss();
			}
		});
	}
	
	@Override
	public void onResume() { // Activity가 온전히 시작될때
		super.onResume();
		((NotificationManager) getSystemService(
				Context.NOTIFICATION_SERVICE)).cancelAll();

		// A user language of NONSELECTION is replaced by the pair this screen last built for.
		if(DTO.getUser_lang()==Sentence.NONSELECTION){
			DTO.setUser_lang(firstUserLang);
			DTO.setOther_lang(firstOtherLang);
		}

		// Any checkbox selection from before the pause is dropped.
		checkedIds = null;
		checkedIds = new ArrayList<Integer>();
		checked = null;
		checked_cb = null;
		checked = new ArrayList<String>();
		checked_cb = new ArrayList<CheckBox>();

		AppStrings.getInstance(this);
		// Reloads when the language pair changed, the delete layout is still open, or DTO flags
		// the recent list as changed; the flag is cleared after the reload.
		if ((this.firstUserLang != DTO.getUser_lang())
				|| (this.firstOtherLang != DTO.getOther_lang())
				|| mDeleteLayout.getVisibility() == View.VISIBLE
				|| DTO.isRecentChanged()) {
			setListAdapter();
			DTO.setRecentChanged(false);
		}

		// A resume always ends in normal mode; when the delete layout was visible, setListAdapter
		// runs both in the block above and here.
		if (mDeleteLayout.getVisibility() == View.VISIBLE) {
			if (expandView.getVisibility() == View.GONE) {
				expandView.setVisibility(View.VISIBLE);
			}
			state = 0;
			mDeleteLayout.setVisibility(View.GONE);
			setListAdapter();
		}
		// The delete and cancel buttons are relabelled on each resume so they follow the current
		// language strings.
		Button mDeleteBtn = (Button) findViewById(R.id.selected_delete);
		Button mCancelBtn = (Button) findViewById(R.id.selected_cancel);

		mDeleteBtn.setText(AppStrings.DELETE_STRING);
		mCancelBtn.setText(AppStrings.CANCEL_STRING);

		mDeleteBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		
		if(menus != null){
			// The loop runs over INTER_RECEN_MENU_STRINGS.length, so menus must hold at least that
			// many items; item 2 is shown only when mVoiceList has entries.
			for(int i=0;i<AppStrings.INTER_RECEN_MENU_STRINGS.length;i++){
				
				menus.getItem(i).setTitle(AppStrings.INTER_RECEN_MENU_STRINGS[i]);
				if(i == 2){
					if(mVoiceList == null || mVoiceList.size() == 0){
						menus.getItem(i).setEnabled(false);
						menus.getItem(i).setCheckable(false);
						menus.getItem(i).setVisible(false);
					}else{
						menus.getItem(i).setEnabled(true);
						menus.getItem(i).setCheckable(true);
						menus.getItem(i).setVisible(true);
					}
				}else{
					menus.getItem(i).setEnabled(true);
					menus.getItem(i).setCheckable(true);
					menus.getItem(i).setVisible(true);
				}
			}
		}
		// Marks the recent tab as the active one in RecentAndBookMark's shared flags.
		RecentAndBookMark.isRecent = true;
    	RecentAndBookMark.isInterest = false;
		
	}

	/**
	 * Uses the skin image path saved under "uriPath"; with no saved path the list gets the blank
	 * background, and any exception is printed and leaves the background unchanged.
	 */
	private void setBackgroundImage(){
		try {

			String mPath = getSharedPreferences("skinSettingsValue", Context.MODE_PRIVATE)
			.getString("uriPath",null);
			if(mPath != null){
				Bitmap mBitmap = BitmapUtil.getBitmap(this, mPath);
				BitmapDrawable mBackgroundDrawable = new BitmapDrawable(mBitmap);
				recentListView.setBackgroundDrawable(mBackgroundDrawable);
			}else{
				recentListView.setBackgroundResource(R.drawable.blank);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Korean defaults, replaced in setListAdapter when INTER_RECEN_MENU_STRINGS has entries.
	 */
	private String AllDelete = "전체삭제";
	private String SelDelete = "선택삭제";
	private int[] idList;
	private RecenInterAdapter adapter;
	/**
	 * Count of finished downloads in the current batch, reset to 0 once the batch completes.
	 */
	private int dnCnt = 0;
	private LinearLayout ll;
	private Menu menus;
	


	@Override
	public void onBackPressed(){
		// In selection mode, back leaves the mode instead of closing the screen; the adapter is
		// rebuilt with the normal row layout and the data reloaded.
		if (state == 1) {
			state = 0;
			mDeleteLayout.setVisibility(View.GONE);
			if (expandView.getVisibility() == View.GONE) {
				expandView.setVisibility(View.VISIBLE);
			}
			checked_cb = null;
			checked_cb = new ArrayList<CheckBox>();
			checked = new ArrayList<String>();
			adapter = new RecenInterAdapter(this, R.layout.recentlist, mRecenData,
					this);
			adaptList();
			setListAdapter();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back is always consumed and routed to onBackPressed; menu is consumed only on a long
    	// press; any other key is reported unhandled.
    	switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				onBackPressed();
				return true;
			case KeyEvent.KEYCODE_MENU:
				return event.isLongPress();
		}
		return false;
	}

	/**
	 * The footer container is inflated and added once, and mAdView and mAdAppcView are created
	 * only once in it. Later calls request ads on the existing view.
	 */
	private void adaptList() {
		// Ads appear only in the lite build; other builds just set the adapter.
		if (DTO.isIS_LITE_VERSION()) {
			if (mAdViewContainer == null)
				mAdViewContainer = (FrameLayout) getLayoutInflater().inflate(
						R.layout.footer_adview, null, false);

			// Japanese locales use TSAppcHelperImple and other locales TSAdmobHelperImple; if
			// creating the view throws, it stays null, so the next call tries again, and an ad is
			// requested only once a view exists.
			if(IsLocaleJP()){
				if (mAdViewContainer != null) {
			        	TSAppcHelperImple mTSAppcHelper = TSAppcHelperImple.getInstance();
						if (mAdAppcView == null) {
							try {
								TSAdViewParam params = new TSAdViewParam(this,
										mAdViewContainer, AdSize.BANNER);
								params.setDefaultAd(AppDrawables.getInstance().BANNER_DRAWABLE, 0,
										new TSAdViewParam.onDefaultAdClickListner() {

											@Override
											public void onClickDefaultAd(int requestCode) {
												DefaultAd_ClickAction();
											}
										});
								mAdAppcView = mTSAppcHelper.createAppcAdView(params);
								
							} catch (Exception e) {
								mAdAppcView = null;
							}
						}
						if(mAdAppcView != null) {
							mTSAppcHelper.requestAppcAd(mAdAppcView);
						}
				}
			}else{
				if (mAdViewContainer != null) {
					TSAdmobHelperImple mTSAdmobHelperImple = TSAdmobHelperImple.getInstance();
					if (mAdView == null) {
						try {
							TSAdViewParam params = new TSAdViewParam(this,
									mAdViewContainer, AdSize.BANNER);
							params.setDefaultAd(AppDrawables.getInstance().BANNER_DRAWABLE, 0,
									new TSAdViewParam.onDefaultAdClickListner() {

										@Override
										public void onClickDefaultAd(int requestCode) {
											DefaultAd_ClickAction();
										}
									});
							mAdView = mTSAdmobHelperImple.createAdView(params);
							
						} catch (Exception e) {
							mAdView = null;
						}
					}
					if(mAdView != null) {
						mTSAdmobHelperImple.requestAd(mAdView);
					}
				}
			}

			// The footer is added only on the first call, before any adapter is set.
			if (recentListView.getFooterViewsCount() == 0)
				recentListView.addFooterView(mAdViewContainer);
		}
		
		recentListView.setAdapter(adapter);
	}

	/**
	 * Opens the store page for the market identifier UpdateAPI reports; an unknown identifier
	 * returns without launching anything, and a failing startActivity is ignored.
	 */
	private void DefaultAd_ClickAction() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		if (UpdateAPI.getS_Market().equals("google")
				|| UpdateAPI.getS_Market().equals("naver")) {
			intent.setData(Uri.parse("market://details?id="
					+ "com.ralnelia.translator.l10.main"));

		} else if (UpdateAPI.getS_Market().equals("olleh")) {
			intent.setType("vnd.kt.olleh.storefront/search.kt.olleh.storefront");
			intent.putExtra("N_ID", "A");
			intent.putExtra("KEYWORD", "TS 회화 번역기");

		} else if (UpdateAPI.getS_Market().equals("tstore")) {

			// This branch replaces the intent with a plain view intent for the URI.
			Uri uri = Uri.parse("http://m.store-page.example/tr");
			intent = new Intent(Intent.ACTION_VIEW, uri);

		} else if (UpdateAPI.getS_Market().equals("ozstore")) {
			intent = new Intent();
			intent.setClassName("android.lgt.appstore",
					"android.lgt.appstore.SearchResultList");
			intent.putExtra("Recognition", true);
			intent.putExtra("SearchWord", "회화번역기");
		} else if (UpdateAPI.getS_Market().equals("samsungA")) {
			intent.setData(Uri.parse("market://search?q="
					+ getResources().getString(R.string.market_query)));
		} else {
			return;
		}
		try {
			startActivity(intent);
		} catch (Exception e) {

		}
	}

	/**
	 * Compares the first two characters of the locale string with "ja", so "ja_JP" counts as
	 * Japanese.
	 */
	private boolean IsLocaleJP() {
		return getResources().getConfiguration().locale.toString()
				.substring(0, 2).compareTo("ja") == 0;
	}
	
	/**
	 * Returns true when Wi-Fi or mobile data is both available and connected; a network type the
	 * manager returns null for counts as down.
	 */
	protected boolean checkNetwork(){
		ConnectivityManager cm = (ConnectivityManager)	getSystemService(CONNECTIVITY_SERVICE);
		boolean mWifiState        = false;
		boolean mMobileState      = false;
		
		NetworkInfo mWifi         = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mMobile       = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (mWifi != null) {
			boolean isAvailable = mWifi.isAvailable();
			boolean isConnected = mWifi.isConnected();

			mWifiState = isAvailable && isConnected;
		}

		if (mMobile != null) {
			boolean isAvailable = mMobile.isAvailable();
			boolean isConnected = mMobile.isConnected();

			mMobileState = isAvailable && isConnected;
		}

		return (mWifiState || mMobileState);

	}

	/**
	 * Builds the dialogs shown by id: 1 and 2 for the delete confirmations, LANGUAGE_SELECT, 1006
	 * to 1010 for the voice download steps, 1012 and 1014 for notices, 1016 for listen-all and
	 * 1022 for network failure. Callers use removeDialog before or after showing so a dialog is
	 * rebuilt with fresh state the next time.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		LayoutInflater mLInflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(id == 2){
			AlertDialog.Builder dlg = new AlertDialog.Builder(getParent());
			dlg.setIcon(R.drawable.icon_language_white)
			
				.setMessage(AppStrings.ALL_DEL_CONFIRM)
				.setPositiveButton(AppStrings.DELETE_STRING,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								// deleteAll returns the remaining entries; the screen leaves
								// delete mode and reloads, and mVoiceList is cleared only after
								// that reload has drawn the speaker button.
								mIdDatas = ars.deleteAll();
								state = 0;
								mDeleteLayout.setVisibility(View.GONE);
								if (expandView.getVisibility() == View.GONE) {
									expandView.setVisibility(View.VISIBLE);
								}
								
								setListAdapter();
								mVoiceList = null;
							}
						})
				.setNegativeButton(AppStrings.CANCEL_STRING, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				});
			// Menu is swallowed only on a long press, matching onKeyDown.
			dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_MENU:
							return event.isLongPress();
					}
					return false;
				}
			});

			AlertDialog d = dlg.create();
			return d;

		}else if(id == 1022){ // 네트워크 연결 실패 안내
			String pName = null;
			if (DTO.getUser_lang() == Sentence.KOR) {
				pName = "안내";
			} else {
				pName = "Notice";
			}
			AlertDialog mAlertDialog = new AlertDialog.Builder(getParent())
					.create();
			mAlertDialog.setTitle(pName);
			mAlertDialog.setIcon(R.drawable.icon_02);
			mAlertDialog.setCancelable(false);
			mAlertDialog.setMessage(AppStrings.NETWORK_FAIL);
			mAlertDialog.setButton2(AppStrings.OK_STRING,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}

					});

			mAlertDialog.show();
			return null;

		}else if (id == 1) {
			AlertDialog.Builder dlg = new AlertDialog.Builder(getParent());
			dlg.setIcon(R.drawable.icon_language_white)
			
				.setMessage(AppStrings.SELECT_DELETE_CONFIRM)
				.setPositiveButton(AppStrings.DELETE_STRING,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int which) {
								// Deletes by the hint strings gathered in checked, unchecks every
								// recorded box, leaves delete mode and reloads.
								mIdDatas = ars.deleteData(checked);
								adapter.notifyDataSetChanged();
								checked = null;
								checked = new ArrayList<String>();
								for (CheckBox cb : checked_cb) {
									cb.setChecked(false);
								}
								state = 0;
								mDeleteLayout.setVisibility(View.GONE);
								if (expandView.getVisibility() == View.GONE) {
									expandView.setVisibility(View.VISIBLE);
								}
								// refresh
								setListAdapter();
							}
						})
				.setNegativeButton(AppStrings.CANCEL_STRING, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				});
			dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_MENU:
							return event.isLongPress();
					}
					return false;
				}
			});

			AlertDialog d = dlg.create();
			return d;
		}else if(id == DTO.LANGUAGE_SELECT){ // 언어 선택
			// Delegates to the picker recreated by the latest setListAdapter.
			return mLsd.onCreateShowDialog();
		}

		else if(id == 1006){ // 음성파일 다운로드 확인
			// Asks to download the files in SentenceList.mFileList; accepting goes to the progress
			// dialog 1007 when a network is up, otherwise to the notice 1022.
			return new TSDialogManager.NormalDialog(getParent(), SentenceList.mFileList)
			.setFlag(1006)
			.setMessage()
			.setPositiveButton(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					removeDialog(1006);
					if(checkNetwork()){
						showDialog(1007);
					}else {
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
		else if(id == 1007){ // 다운로드 진행
			// Any key on the progress dialog stops the download; returning false lets the key keep
			// its normal handling.
			final FileDownload fd = new FileDownload(getParent());

			fd.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					fd.stopDownload();
					return false;
				}
			});
			fd.setTitle(SettingConfigue.getDownloadTitle(getParent(), 1));
			// Passing this as listener routes onFileDownFinish and onStatusChange back to this
			// activity.
			fd.makeView(SentenceList.mFileList, this);
			return fd.create();
		}
		
		else if(id == 1010){ // 압축 해제 진행
			// Decompression progress dialog whose text comes from SettingConfigue.PROGRESS_STATE,
			// loaded on first use; Thai uses the Thai font.
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			View layout = mLInflater.inflate(R.layout.file_copy_progress, null);
			TextView mStateTv = (TextView) layout.findViewById(R.id.progress_state);
			
			if(SentenceDetail.thaiFont == null){
				SentenceDetail.getFont(this);
			}
			if (DTO.getUser_lang() == Sentence.THA) {
				mStateTv.setTypeface(SentenceDetail.thaiFont);
			}else{
				mStateTv.setTypeface(SentenceDetail.nomalFont);
			}
			if(SettingConfigue.PROGRESS_STATE == null){
				SettingConfigue.getProgressState(	getParent());
			}
			mStateTv.setText(SettingConfigue.PROGRESS_STATE);
			builder.setView(layout);
			return builder.create();
		}else if(id == 1014){
			// One-button notice whose message NormalDialog picks from the flag; 1012 below works
			// the same way.
			return new TSDialogManager.NormalDialog(getParent())
			.setFlag(id)
			.setMessage()
			.setPositiveButton(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					removeDialog(1014);
				}
			})
			
			.create();
		}else if(id == 1012){ // resource file Fail
			return new TSDialogManager.NormalDialog(getParent())
			.setFlag(id)
			.setMessage()
			.setPositiveButton(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					removeDialog(1012);					
				}
			})
			
			.create();
		}

		else if(id == 1016){
			//모든음성듣기 다이얼로그 표시 시작
			ScreenLockState(false);

			// The wake lock is taken before the dialog opens and released on back or when playback
			// reports its state; a failed play checks the voice files for both languages, which
			// can lead to checkNeededFileDownload, and marks isPlayFail for a retry.
			final TSDialogManager.ListenAllDialog d = new TSDialogManager.ListenAllDialog(getParent(), mVoiceList,
			new TSDialogManager.OnTSDailogListener() {
				@Override
				public void onTSKey(int keyCode, int what) {
					if(keyCode == KeyEvent.KEYCODE_BACK){
						ScreenLockState(true);	
						removeDialog(1016);
					}
				}
				@Override
				public void listenAllState(boolean playState) {
					ScreenLockState(true);
					removeDialog(1016);
					if (!playState) {
						LanguageSelectDialog.checkVoiceFiles(RecentList.this, RecentList.this, 
								new String[]{SettingConfigue.mLangVoiceFiles[DTO.getUser_lang()], 
								SettingConfigue.mLangVoiceFiles[DTO.getOther_lang()]});
						
						isPlayFail = true;
					}
					
				}
				@Override
				public void onModeChanged(int listenMode) {
					mListenMode = listenMode;
				}
			}, isPlayFail, mListenMode);
			//모든음성듣기 다이얼로그 표시 끝
			if(isPlayFail)
				isPlayFail = false;
			
			// isPlayFail has already been handed to the dialog and is then cleared, so a retry
			// request applies to one opening only.
			return d.create();
		}
		
		return null;
	}
	
	/**
	 * true releases the lock if held, false acquires it; PowerManager wake locks are reference
	 * counted by default, so each acquire needs its own release.
	 */
	private void ScreenLockState(boolean state) {
		if(state) {
			if(mWakeLock != null && mWakeLock.isHeld()) {
				mWakeLock.release();	
			}
		}else { 
			if(mWakeLock != null) mWakeLock.acquire();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen closes listen-all and tells its registered cancel listener, passing
		// null as the dialog.
		removeDialog(1016);
		if(TSDialogManager.ListenAllDialog.getCancelListener() != null)TSDialogManager.ListenAllDialog.getCancelListener().onCancel(null);
	}


	/**
	 * Hint strings of the checked rows, passed to deleteData; checked_cb keeps the boxes
	 * themselves so they can be unchecked after a delete.
	 */
	private ArrayList<String> checked;
	private ArrayList<CheckBox> checked_cb;

	private ListView recentListView;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.lang_btn:
		case R.id.right_text:

			showDialog(DTO.LANGUAGE_SELECT);

			break;

		case R.id.selected_delete:
			// With nothing checked a toast is shown instead of the confirmation.
			if (checked.size() == 0) {					

				Toast.makeText(this, AppStrings.NO_DELETE_ITEM, Toast.LENGTH_SHORT).show();
			} else {
				showDialog(1);
			}

			break;

		case R.id.selected_cancel:
			// Cancel leaves selection mode and rebuilds the adapter over the current rows without
			// querying again.
			state = 0;
			mDeleteLayout.setVisibility(View.GONE);
			if (expandView.getVisibility() == View.GONE) {
				expandView.setVisibility(View.VISIBLE);
			}
			checkedIds = null;
			checkedIds = new ArrayList<Integer>();
			checked_cb = null;
			checked_cb = new ArrayList<CheckBox>();
			checked = new ArrayList<String>();
			adapter = new RecenInterAdapter(this, R.layout.recentlist, mRecenData, this);
			adaptList();
			break;

		case R.id.tab_list:
		case R.id.tab_list_2:
			// In selection mode the screen first leaves it, then the list mode flips and the data
			// reloads, so setListAdapter runs twice on this path.
			if (state == 1) {
				state = 0;
				mDeleteLayout.setVisibility(View.GONE);
				if (expandView.getVisibility() == View.GONE) {
					expandView.setVisibility(View.VISIBLE);
				}
				checked_cb = null;
				checked_cb = new ArrayList<CheckBox>();
				checked = new ArrayList<String>();
				adapter = new RecenInterAdapter(this, R.layout.recentlist, mRecenData, this);
				recentListView.setAdapter(adapter);
				setListAdapter();
			}
			if (DTO.isMode_List()) {
				DTO.setMode_List(false);
			} else {
				DTO.setMode_List(true);
			}
			
			setListAdapter();

			break;

		case R.id.tab_speaker:
		case R.id.tab_speaker_2:
			// Listen-all opens only when mVoiceList has entries, after reloading if the list is
			// stale.
			if(mVoiceList != null && mVoiceList.size() != 0){

				if (this.firstUserLang != DTO.getUser_lang()
						|| this.firstOtherLang != DTO.getOther_lang()
						|| mDeleteLayout.getVisibility() == View.VISIBLE
						|| DTO.isRecentChanged()) {
					setListAdapter();
					DTO.setRecentChanged(false);

				}

				showDialog(1016);
			}
			break;

		case R.id.title_bar_img:
			// A new popup is anchored at the tapped edit icon each time.
			qa = new QuickAction2(v);
			qa.addActionItem(deleteAllItem);
			qa.addActionItem(deleteSelectedItem);
			qa.show();

			break;
		}

	}

	@Override
	public void checkNeededFileDownload(boolean allPresent, ArrayList<String> files) {
		
		// When any needed file is missing, the list is stored in SentenceList.mFileList for
		// dialogs 1006 and 1007 and the download prompt opens; otherwise nothing happens.
		if (!allPresent) {
			SentenceList.mFileList = SentenceDetail.makeArray(files);
			showDialog(1006);
		}
	}

	@Override
	public void onDecompressComplete(int position, boolean isSuccess) {
		// Whatever isSuccess reports, the progress dialog closes and voice files are prepared;
		// message 7 then retries listen-all if a play had failed.
		removeDialog(1010);
		SentenceList.prepareVoiceFile(this, new SentenceList.PrepareCompleteListener() {
			
			@Override
			public void onPrepareComplete() {
				mHandler.sendEmptyMessage(7);
			}
		});
	}
	

	@Override
	public void onFileDownFinish(boolean result, int size) {
		// Counts each finished file toward the batch total kept in SentenceList.mFileList.
		dnCnt++;
		
		// Fires once the finished-download count reaches mFileList.length - 1, not length, and the
		// count is then reset to 0 for the next batch. Only the result of the call that crosses
		// the threshold picks message 3 (success) or 1014 (the failure notice); earlier failures
		// are not remembered.
		if (dnCnt >= SentenceList.mFileList.length - 1) {
			removeDialog(1007);

			if(result)
				mHandler.sendEmptyMessage(3); // 다운로드완료
			else
				mHandler.sendEmptyMessage(1014);

			dnCnt = 0;
		}
	}

	/**
	 * Created with no looper argument, so it runs on the thread that builds the activity, and the
	 * follow-up dialogs are shown from there.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 3: // 모두 다운로드 받았을때 압축 해제 진행 다이얼로그 출력
				showDialog(1010);
				break;

			// A failed resource file closes the download progress before showing its notice.
			case 1012:
				removeDialog(1007);
				showDialog(1012);
				break;

			case 1014:
				showDialog(1014);
				break;

			case 7:
				// 음성파일 준비 후 재생에 실패했었다면 다시 모든음성듣기
				if(isPlayFail)showDialog(1016);
				break;
			}
		}
	};

	/**
	 * Same rule as the menu loop in onResume, but bounded by menus.size() and skipped while menus
	 * is null.
	 */
	private void setMenuVisible(){
		for(int i=0;menus != null && i<menus.size();i++){
			if(i == 2){
				if(mVoiceList == null || mVoiceList.size() == 0){
					menus.getItem(i).setEnabled(false);
					menus.getItem(i).setCheckable(false);
					menus.getItem(i).setVisible(false);
				}else{
					menus.getItem(i).setEnabled(true);
					menus.getItem(i).setCheckable(true);
					menus.getItem(i).setVisible(true);
				}
			}else{
				menus.getItem(i).setEnabled(true);
				menus.getItem(i).setCheckable(true);
				menus.getItem(i).setVisible(true);
			}
		}
	}
	
	/**
	 * Id 1 enters selection mode with the recent_delete row layout, only from state 0; id 2 asks
	 * to confirm delete-all. Both return false with a toast when no entries are saved, and an
	 * unknown id returns false.
	 */
	public boolean onEditItemSelected(int id) {
		switch (id) {

		case 1: // 선택 삭제
			
			if(mIdDatas.size() == 0){
				Toast.makeText(this, AppStrings.NO_DELETE_ITEM, Toast.LENGTH_SHORT).show();
				return false;
			}
			if (state == 0) {
				state = 1;
				adapter = new RecenInterAdapter(this, R.layout.recent_delete, mRecenData, this);
				
			// adaptList keeps the existing ad footer and only swaps the adapter.
			adaptList();
				mDeleteLayout.setVisibility(View.VISIBLE);
			}
			
			break;

		case 2: // 전체 삭제
			if(mIdDatas.size() == 0){
				Toast.makeText(this, AppStrings.NO_DELETE_ITEM, Toast.LENGTH_SHORT).show();
				return false;
			}
			showDialog(2);


			break;
		default:
			return false;
		}
		return true;
	}

	@Override
	public void onStatusChange(int status, int value, int total) {
		
		// Only status 3 is acted on, posting the resource failure notice; value and total are not
		// read.
		if(3 == status){
			mHandler.sendEmptyMessage(1012);
		}
	
	}


	/**
	 * Ad views created lazily in adaptList and reused on later calls.
	 */
	AdView mAdView;
	FrameLayout mAdViewContainer;
	TSAppcHelper.TSAdAppcView mAdAppcView;

	@Override
	public void onDeleteItemChecked(CompoundButton buttonView, boolean isChecked) {
		// Each checkbox carries its row id as its hint text.
		CheckBox btnChk = (CheckBox) buttonView;
		if (isChecked == true) {
			// A checkbox whose hint appears in checkedIds is ignored on check. checkedIds is
			// recreated empty in onResume and on cancel and is never filled here, so as written every
			// checked hint is accepted. A hint that is checked twice is added twice.
			for (int i = 0; i < checkedIds.size(); i++) { 
				if (checkedIds.get(i).intValue() == Integer.parseInt(buttonView
						.getHint().toString())) {
					return;
				}
			}
			checked.add(btnChk.getHint().toString());
			checked_cb.add(btnChk);
		} else {
			try {
				// Unchecking removes one matching hint string; the box stays in checked_cb, so it
				// is still reset after a delete.
				checked.remove(btnChk.getHint().toString());
			} catch (IndexOutOfBoundsException idxofb) {
				checked = null;
				checked = new ArrayList<String>();
			}

		}

	}
	@Override
	public void onLanguageChanged(boolean isChanged, int userLang,
			int otherLang) {

		// The picker closes whether or not the language changed.
		removeDialog(DTO.LANGUAGE_SELECT);

		if (isChanged) {
			// The new pair is read from DTO rather than from the parameters, strings are reloaded
			// for the parent activity, and the list and tab host values are refreshed.
			firstUserLang = DTO.getUser_lang();
			firstOtherLang = DTO.getOther_lang();
			removeDialog(DTO.LANGUAGE_SELECT);
			
			
			AppStrings.getInstance(getParent());
			setListAdapter();
			SentenceTabMain.setValues();

		}
	}

	@Override
	public void onMatchAppCreateLayout(String title, String description, String rating, Bitmap icon, Bitmap image) {
		// Forwards the matched app to mAdAppcView, so it relies on adaptList having created that
		// view.
		mAdAppcView.onShow(title, description, rating, icon, image);
	}
}
