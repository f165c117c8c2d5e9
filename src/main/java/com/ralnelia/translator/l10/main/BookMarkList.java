/*
 * Shows the user's bookmarked sentences as a list inside a parent activity, whose context
 * (getParent()) hosts every dialog here. From this screen the user can play the list aloud, switch
 * the list display mode, change the language pair, and delete all or chosen bookmarks.
 * setListAdapter does the central rebuild: it reloads the bookmark ids, reads the matching
 * sentences from the database for the current pair, refreshes labels and button images, publishes
 * the id array to DTO and attaches a fresh adapter through adaptList. mState switches between
 * browsing (0) and selection-delete mode (1). Voice-file download and decompress callbacks go
 * through mHandler to chain the numbered dialogs 1006, 1007, 1010, 1012, 1014 and 1016.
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
import android.util.Log;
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
import com.ralnelia.translator.l10.main.util.AddBookMarkSentences;
import com.ralnelia.translator.l10.main.util.BitmapUtil;
import com.ralnelia.translator.l10.main.util.LanguageChangedListener;
import com.ralnelia.translator.l10.main.vo.Sentence;
import com.ralnelia.updateapi.UpdateAPI;

import java.util.ArrayList;

import net.app_c.cloud.sdk.AppCMatchApp;

public class BookMarkList extends Activity implements View.OnClickListener,
		LanguageChangedListener, FileDownloadStatusListener, RecenInterAdapter.OnDeleteItemCheckedListener, AppCMatchApp.OnAppCMatchAppListener {

	/**
	 * Pixel size read from the select_delete dimension in onCreate; the cast to int drops any
	 * fractional part.
	 */
	private static int DELETE_SELECT;
	
	private AddBookMarkSentences mBookmarks;

	private LanguageSelectDialog mLsd;
	/**
	 * Language pair recorded at the last rebuild. onResume compares it with DTO to decide whether
	 * to rebuild, and writes it back into DTO when the user language reads NONSELECTION.
	 */
	private int firstUserLang;
	private int firstOtherLang;
	/**
	 * 0 means normal browsing and 1 means selection-delete mode. Only case 1 of onEditItemSelected
	 * sets it to 1; cancel, back, list toggle and both delete confirmations reset it to 0.
	 */
	private int mState = 0;
	/**
	 * Play mode reported by the listen-all dialog, passed back in when dialog 1016 is rebuilt so
	 * the choice carries over between showings.
	 */
	private int mListenMode = 0;

	/**
	 * Static list shared with other screens. When it is null or empty, the speaker button is
	 * disabled and menu item 2 is hidden. The delete-all confirmation sets it to null.
	 */
	public static ArrayList<Sentence> mVoiceList = new ArrayList<Sentence>();
	private LinearLayout mLinearLayout;
	private FrameLayout mDeleteLayout;
	private Button mSearchBtn_bot;
	private Button mSpeeachBtn_bot;
	private Button mListChangeBtn_bot;
	private View mSpeeachBtn_bot2;
	private View mListChangeBtn_bot2;
	private TextView mSpk_tv;
	private TextView mList_tv;

	private LinearLayout expandView;
	private View mTitleView;
	private View mRightTitle;
	private Button mLeftTitle;
	private View mLeftTitleUpdateImg;
	private View mEditBtnImg;
	private View mLangBtn;

	/**
	 * Keys taken from the hints of checked delete checkboxes, handed to deleteData. mChecked_cb
	 * keeps the checkbox objects so they can be unchecked after deletion.
	 */
	private ArrayList<String> mChecked;
	private ArrayList<CheckBox> mChecked_cb;
	private RecenInterAdapter mAdapter;
	/**
	 * Bookmark records returned by loadInterest, deleteAll or deleteData. Its size decides whether
	 * either delete action may start.
	 */
	private ArrayList<Sentence> mIdDatas;
	private ListView interListView;

	private PowerManager.WakeLock mWakeLock;
	private Menu menus;

	/**
	 * Static helper, replaced with a new instance for the current language pair on every rebuild
	 * and opened only for the duration of one query.
	 */
	private static DatabaseHelper db;
	private QuickAction2 qa;
	private ActionItem deleteAllItem;
	private ActionItem deleteSelectedItem;
	private View stub2;
	/**
	 * Full sentences resolved from the database for mIdDatas. The same list backs both the normal
	 * and the delete-mode adapters.
	 */
	private ArrayList<Sentence> mInterDatas;
	/**
	 * Set when listen-all playback fails. The next dialog 1016 is then created in its failed
	 * state, and message 7 reopens that dialog once the voice files have been prepared.
	 */
	private static boolean isPlayFail = false;
	private int[] idList;
	
	/**
	 * Fallback labels, replaced in setListAdapter when AppStrings supplies menu strings.
	 */
	private String AllDelete = "전체삭제";
	private String SelDelete = "선택삭제";
	
    /**
     * Banner views are created lazily in adaptList, one path per locale. mAdAppcView also receives
     * content in onMatchAppCreateLayout.
     */
    AdView mAdView; 
    FrameLayout mAdViewContainer;
    TSAppcHelper.TSAdAppcView mAdAppcView;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Strings and fonts are loaded before the layout is inflated, because the following setup
		// reads AppStrings arrays and SentenceDetail fonts.
		AppStrings.getInstance(this);	
		if (SentenceDetail.thaiFont == null)
			SentenceDetail.getFont(this);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recentmain);
	

		// The dimension is resolved to pixels by the resource system before it is truncated.
		DELETE_SELECT = (int) getResources().getDimension(R.dimen.select_delete);

		mBookmarks = new AddBookMarkSentences(this);
		mIdDatas = new ArrayList<Sentence>();
		mChecked_cb = new ArrayList<CheckBox>();
		mChecked = new ArrayList<String>();

		// Initial pair, refreshed again by setListAdapter a few lines below.
		firstOtherLang = DTO.getOther_lang();
		firstUserLang = DTO.getUser_lang();
		SentenceList.isPlayFail = false;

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

		mSearchBtn_bot.setText(AppStrings.SEN_LIST_MENU_STRINGS[2]);
		mSpk_tv.setText(AppStrings.SEN_LIST_MENU_STRINGS[3]);
		
		String list_STR = (DTO.getUser_lang() == Sentence.KOR) ? "리스트" : "List";
		mList_tv.setText(list_STR);
		
		View stub = expandView.findViewById(R.id.stub);
		stub2 = expandView.findViewById(R.id.stub2);
		
		stub.setVisibility(View.GONE);
		
		// When list mode is disabled, the list toggle and its separator stub are removed from the
		// bottom bar.
		if(!DTO.isEnable_mode_list()){
			stub2.setVisibility(View.GONE);
			mListChangeBtn_bot.setVisibility(View.GONE);
		}
		
		stub.setVisibility(View.GONE);
		mSearchBtn_bot.setVisibility(View.GONE);
		mSpeeachBtn_bot.setOnClickListener(this);
		mListChangeBtn_bot.setOnClickListener(this);

		interListView = (ListView) findViewById(R.id.recentListView);
		mLinearLayout = (LinearLayout) findViewById(R.id.recentLayout);
		mDeleteLayout = (FrameLayout) findViewById(R.id.recentDeleteLayout);

		// setListAdapter replaces this instance straight away with one it opens itself.
		db = new DatabaseHelper(this, DTO.getUser_lang(), DTO.getOther_lang(),
				false);
	
		setListAdapter();
		
		PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		// A screen-dim wake lock, acquired only while dialog 1016 is playing and released through
		// ScreenLockState.
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, getClass().getName());
	}

	/**
	 * Rebuilds the whole screen state for the current DTO language pair and list mode. Every path
	 * that changes data, language, mode or delete state calls it, so it must stay callable
	 * repeatedly. Each call creates a new adapter, language dialog and pair of action items.
	 */
	private void setListAdapter() {
		mLsd = new LanguageSelectDialog(getParent());
		mLsd.setOnLanguageChangedListener(this);
		
		// Records the pair in use so that onResume and onLanguageChanged can detect a later
		// change.
		this.firstUserLang = DTO.getUser_lang();
		this.firstOtherLang = DTO.getOther_lang();

		mIdDatas = mBookmarks.loadInterest();

		if (DTO.getUser_lang() == Sentence.THA) {
			mLeftTitle.setTypeface(SentenceDetail.thaiFont);
		} else {
			mLeftTitle.setTypeface(SentenceDetail.nomalFont);
		}
		
		if(AppStrings.MAIN_MENU_STRINGS != null)
			mLeftTitle.setText(AppStrings.MAIN_MENU_STRINGS[1]);
		
		mRightTitle.setBackgroundResource(SentenceMain.getFlagResId(firstOtherLang));

		// Index 1 supplies the delete-all label and index 0 the selection-delete label.
		if(AppStrings.INTER_RECEN_MENU_STRINGS.length > 0) {
			AllDelete = AppStrings.INTER_RECEN_MENU_STRINGS[1];
			SelDelete = AppStrings.INTER_RECEN_MENU_STRINGS[0];
		}

		mSearchBtn_bot.setText(AppStrings.SEN_LIST_MENU_STRINGS[2]);
		mSpk_tv.setText(AppStrings.SEN_LIST_MENU_STRINGS[3]);
		String list_STR = (DTO.getUser_lang() == Sentence.KOR) ? "리스트" : "List";
		mList_tv.setText(list_STR);

		removeDialog(1018);
		
		// Open, query, close: sentences are fetched for the bookmarked ids, and the list-mode flag
		// is passed to the query.
		db = new DatabaseHelper(this, DTO.getUser_lang(), DTO.getOther_lang(), false);	
		db.openDataBase();
		
		mInterDatas = new ArrayList<Sentence>();
		mInterDatas = db.getSentences(mIdDatas, DTO.isMode_List());
		db.close();
		
		// The toggle icon reflects the current mode: navigation_btn_list_answer when list mode is
		// on, navigation_btn_list_only when it is off.
		if(DTO.isMode_List()){
			Drawable img = getResources().getDrawable( R.drawable.navigation_btn_list_answer );
			img.setBounds( 0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight() );
			mListChangeBtn_bot.setBackgroundDrawable(img);
		}else{
			Drawable img = getResources().getDrawable( R.drawable.navigation_btn_list_only );
			img.setBounds( 0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight() );
			mListChangeBtn_bot.setBackgroundDrawable(img);
		}
		mListChangeBtn_bot.invalidate();
		
		// The speaker button is enabled only when a non-empty voice list exists. Bounds are set
		// from the drawable's intrinsic size before it is applied.
		if (mVoiceList != null && mVoiceList.size() != 0) {
			if (mSpeeachBtn_bot != null) {
				Drawable img = getResources().getDrawable(R.drawable.navigation_btn_speak);
				img.setBounds(0, 0, img.getIntrinsicWidth(),
						img.getIntrinsicHeight());
				mSpeeachBtn_bot.setEnabled(true);
				mSpeeachBtn_bot.setBackgroundDrawable(img);
			}
			mSpeeachBtn_bot.invalidate();
		} else {
			if (mSpeeachBtn_bot != null) {
				Drawable img = getResources().getDrawable(R.drawable.navigation_btn_speak_x);
				img.setBounds(0, 0, img.getIntrinsicWidth(),
						img.getIntrinsicHeight());
				mSpeeachBtn_bot.setEnabled(false);
				mSpeeachBtn_bot.setBackgroundDrawable(img);
			}
			mSpeeachBtn_bot.invalidate();
		}
		
		// Mirrors the ids of mInterDatas in the same order. For example, sentences with ids 7 and
		// 3 give the array [7, 3]; the loop direction does not change the result.
		idList = new int[mInterDatas.size()];
		
		for(int i = mInterDatas.size()-1; i >= 0; i--)
			idList[i] = mInterDatas.get(i).getId();
		
		// Publishes the id array for use outside this screen.
		DTO.setIdList(null);
		DTO.setIdList(idList);
		
		setMenuVisible();
		// The normal list uses the recentlist row layout, while delete mode swaps in
		// recent_delete.
		mAdapter = new RecenInterAdapter(this, R.layout.recentlist, mInterDatas, this);

		adaptList();
		
		// The popup actions are rebuilt with the current labels. The title_bar_img click shows
		// them in a new QuickAction2, assigned to qa before show, so qa is set when an item is
		// tapped.
		deleteAllItem = new ActionItem();
        deleteAllItem.setTitle(AllDelete);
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

	/**
	 * When the lite flag is on, the footer is inflated and added once, although setListAdapter
	 * plus every mode change call this method. The ad view itself is created once and then
	 * re-requested on later calls.
	 */
	private void adaptList() {
		if(DTO.isIS_LITE_VERSION()==true) {
			if(mAdViewContainer == null)
				mAdViewContainer = (FrameLayout) getLayoutInflater().inflate(R.layout.footer_adview, null, false);
			// Non-Japanese locales use the Google Mobile Ads helper; Japanese locales use the appc
			// helper.
			if(IsLocaleJP() == false){					// 구글 AD SENSE 코드
				if(mAdViewContainer != null){
					TSAdmobHelperImple ad_helper = TSAdmobHelperImple.getInstance();
					if( mAdView == null ) {
						// A failed creation leaves the view null, so no request is made. Creation
						// is tried again on the next call.
						try {
							TSAdViewParam p= new TSAdViewParam( this, mAdViewContainer, AdSize.BANNER);  
							p.setDefaultAd(AppDrawables.getInstance(). BANNER_DRAWABLE, 0, new TSAdViewParam.onDefaultAdClickListner() {
								public void onClickDefaultAd(int whichAd) {
									DefaultAd_ClickAction();
								};
							});
							mAdView = ad_helper.createAdView( p );
						}
						catch(Exception e) {	
							mAdView = null;
						}
					}
					if( mAdView != null )  {
						ad_helper.requestAd( mAdView );
					}
				}
			}else{										// 애피키 코드
				if (mAdViewContainer != null) {
					TSAppcHelperImple ad_helper = TSAppcHelperImple.getInstance();
					if (mAdAppcView == null) {
				        try {
				        	TSAdViewParam p = new TSAdViewParam(this, mAdViewContainer, AdSize.BANNER);
							p.setDefaultAd(AppDrawables.getInstance(). BANNER_DRAWABLE, 0, new TSAdViewParam.onDefaultAdClickListner() {
								public void onClickDefaultAd(int whichAd) {
									DefaultAd_ClickAction();
								};
							});
				        	mAdAppcView = ad_helper.createAppcAdView( p );
				        }
				        catch(Exception e) {
				        	mAdAppcView = null;
				        }
				     }
				    if( mAdAppcView != null )  {
				    	ad_helper.requestAppcAd( mAdAppcView );
				    }
				}
			}
			// Checking the footer count keeps exactly one ad footer across repeated calls.
			if(interListView.getFooterViewsCount() == 0)
				interListView.addFooterView(mAdViewContainer);
		}
		// The adapter is set after the footer is added, because older ListView versions accept
		// footers only before setAdapter.
		interListView.setAdapter(mAdapter);
	}
	
	/**
	 * Opens a store page chosen by the market name from UpdateAPI. An unrecognised market returns
	 * without launching anything, and a failing startActivity, such as one with no matching
	 * handler, is ignored.
	 */
	private void DefaultAd_ClickAction(){	
		Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
		String market = UpdateAPI.getS_Market();	
		// The first two markets open this package's details page through a market URI. The others
		// use their own intents or search queries.
		if(market.equals("google") || market.equals("naver")){
			final String my_package="com.ralnelia.translator.l10.main"; 
			Uri marketUri = Uri.parse("market://details?id=" + my_package);
			marketLaunch.setData(marketUri);
			
		}else if(market.equals("olleh")){
            marketLaunch.setType("vnd.kt.olleh.storefront/search.kt.olleh.storefront");
            marketLaunch.putExtra("N_ID", "A");
            marketLaunch.putExtra("KEYWORD", "TS 회화 번역기");
			
		}else if(market.equals("tstore")){		
			Uri TstoreUri = Uri.parse("http://m.vendor.example/tr");	
			marketLaunch = new Intent(Intent.ACTION_VIEW, TstoreUri);
			
		}else if(market.equals("ozstore")){
			marketLaunch = new Intent();
			marketLaunch.setClassName("android.lgt.appstore",  "android.lgt.appstore.SearchResultList");
			marketLaunch.putExtra("Recognition", true);
			marketLaunch.putExtra("SearchWord", "회화번역기");
			
		}else if(market.equals("samsungA")) {
			Uri marketUri = Uri.parse("market://search?q=" + this.getResources().getString(R.string.market_query));
			marketLaunch.setData(marketUri);
			
		}else{
			return;
		}
		try{
			startActivity(marketLaunch); 
		} catch(Exception e){
		}
	}
	
	/**
	 * Compares the first two characters of the locale string with "ja". For example, "ja_JP" gives
	 * true and "ko_KR" gives false.
	 */
	private boolean IsLocaleJP() {
		String sLocale = getResources().getConfiguration().locale.toString();
		sLocale = sLocale.substring(0, 2);
		return sLocale.compareTo("ja") == 0;
	}

	/**
	 * Cancels all of the app's notifications, restores the language pair if it was unset, then
	 * rebuilds when the pair changed, delete mode is still open or the bookmarks were changed
	 * elsewhere.
	 */
	@Override
	public void onResume() {
		super.onResume();

		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.cancelAll();

		if (DTO.getUser_lang() == Sentence.NONSELECTION) {
			DTO.setUser_lang(firstUserLang);
			DTO.setOther_lang(firstOtherLang);
		}
		
		mChecked = new ArrayList<String>();
		mChecked_cb = new ArrayList<CheckBox>();
		
		AppStrings.getInstance(this);		
		
		if (firstUserLang != DTO.getUser_lang() || firstOtherLang != DTO.getOther_lang() 
				|| mDeleteLayout.getVisibility() == View.VISIBLE || DTO.isBookMarkChanged()) {
			setListAdapter();
			// The flag is cleared after the rebuild so that the same change does not trigger
			// another rebuild on the next resume.
			DTO.setBookMarkChanged(false);
		}

		// Returning while delete mode is open leaves that mode. The previous condition has already
		// rebuilt once, and this branch rebuilds again after the state is reset.
		if (mDeleteLayout.getVisibility() == View.VISIBLE) {
			
			if (expandView.getVisibility() == View.GONE) {
				expandView.setVisibility(View.VISIBLE);
			}

			this.mState = 0;
			mDeleteLayout.setVisibility(View.GONE);

			setListAdapter();
		}

		// The delete and cancel buttons are relabelled and rewired on every resume, so a language
		// change takes effect.
		Button deleteBtn = (Button) findViewById(R.id.selected_delete);
		Button cancelBtn = (Button) findViewById(R.id.selected_cancel);
		deleteBtn.setText(AppStrings.DELETE_STRING);
		cancelBtn.setText(AppStrings.CANCEL_STRING);
		deleteBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		
		// Menu titles come from INTER_RECEN_MENU_STRINGS, one per menu index. Item 2 follows the
		// same voice-list rule as setMenuVisible.
		if(menus != null) {
			for(int i = 0; i < AppStrings.INTER_RECEN_MENU_STRINGS.length; i++) {
				menus.getItem(i).setTitle(AppStrings.INTER_RECEN_MENU_STRINGS[i]);			
				
				if(i == 2 && (mVoiceList == null || mVoiceList.size() == 0)) {
					menus.getItem(i).setEnabled(false);
					menus.getItem(i).setCheckable(false);
					menus.getItem(i).setVisible(false);
				} else {
					menus.getItem(i).setEnabled(true);
					menus.getItem(i).setCheckable(true);
					menus.getItem(i).setVisible(true);
				}
			}
			
		}
		
		// Marks the bookmark tab as the active one for RecentAndBookMark.
		RecentAndBookMark.isRecent = false;
		RecentAndBookMark.isInterest = true;
	}

	/**
	 * Uses the skin image whose path is stored in the skinSettingsValue preferences as the list
	 * background, or a blank drawable when no path is stored. Exceptions are printed and otherwise
	 * ignored.
	 */
	private void setBackgroundImage() {
		Bitmap mBitmap = null;
		try {
			SharedPreferences sp = getSharedPreferences("skinSettingsValue", Context.MODE_PRIVATE);
			String uri_path = sp.getString("uriPath", null);
			if (uri_path != null) {

				mBitmap = BitmapUtil.getBitmap(this, uri_path);
				
				BitmapDrawable bg = new BitmapDrawable(mBitmap);

				interListView.setBackgroundDrawable(bg);
			} else {
				interListView.setBackgroundResource(R.drawable.blank);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Does nothing until a menu has been stored. Item 2 is disabled and hidden while there is no
	 * voice list, and every other item is enabled and shown.
	 */
	private void setMenuVisible() {
		if (menus != null) {
			for (int i = 0; i < menus.size(); i++) {

				if (i == 2 && (mVoiceList == null || mVoiceList.size() == 0)) {
					menus.getItem(i).setEnabled(false);
					menus.getItem(i).setCheckable(false);
					menus.getItem(i).setVisible(false);
				} else {
					menus.getItem(i).setEnabled(true);
					menus.getItem(i).setCheckable(true);
					menus.getItem(i).setVisible(true);
				}
			}
		}
	}

	/**
	 * Returns true when Wi-Fi is both available and connected, and otherwise when mobile data is;
	 * a missing NetworkInfo counts as unavailable.
	 */
	protected boolean checkNetwork() {			
		ConnectivityManager manager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info3g = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo infoWifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		boolean enableWifi = false;
		boolean connectedWifi = false;
		boolean enable3g = false;
		boolean connected3g = false;

		if (info3g != null) {
			enable3g = info3g.isAvailable();
			connected3g = info3g.isConnected();
		}

		if (infoWifi != null) {
			enableWifi = infoWifi.isAvailable();
			connectedWifi = infoWifi.isConnected();
		}

		if (enableWifi && connectedWifi) {
			return true;
			
		} else if (enable3g && connected3g) {
			return true;
			
		} else {
			return false;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		
		LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Delete-all confirmation. It deletes every bookmark, leaves delete mode, rebuilds the
		// list and then clears the shared voice list.
		if (id == 2) {
			AlertDialog.Builder builder;
			AlertDialog alertDialog;

			builder = new AlertDialog.Builder(getParent());
			alertDialog = builder
					.setIcon(R.drawable.icon_language_white)
					.setMessage(AppStrings.ALL_DEL_CONFIRM)
					.setPositiveButton(AppStrings.DELETE_STRING,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									mIdDatas = mBookmarks.deleteAll();
									mDeleteLayout.setVisibility(View.GONE);

									if (expandView.getVisibility() == View.GONE)
										expandView.setVisibility(View.VISIBLE);
									
									mState = 0;
									
									setListAdapter();
									
									mVoiceList = null;
								}
							}).setNegativeButton(AppStrings.CANCEL_STRING,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();

			// A long press of the Menu key is consumed while this dialog is open; all other keys
			// pass through.
			alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.isLongPress())) {
						return true;
					} else {
						return false;
					}
				}
			});

			return alertDialog;

			
		} else if (id == 1) {
			AlertDialog.Builder builder;
			AlertDialog alertDialog;

			builder = new AlertDialog.Builder(getParent());
			alertDialog = builder
					.setIcon(R.drawable.icon_language_white)
					.setMessage(AppStrings.SELECT_DELETE_CONFIRM)
					.setPositiveButton(AppStrings.DELETE_STRING,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// Deletes the checked keys, unchecks the remembered
									// checkboxes, resets the selection, leaves delete mode and
									// rebuilds from the updated bookmarks.
									mIdDatas = mBookmarks.deleteData(mChecked);
									mAdapter.notifyDataSetChanged();
									mChecked = null;
									mChecked = new ArrayList<String>();

									for (CheckBox checkbox : mChecked_cb) {
										checkbox.setChecked(false);
									}

									mState = 0;
									mDeleteLayout.setVisibility(View.GONE);
									if (expandView.getVisibility() == View.GONE)
										expandView.setVisibility(View.VISIBLE);
									setListAdapter();
								}
							}).setNegativeButton(AppStrings.CANCEL_STRING,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {

								}
							}).create();

			alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if ((keyCode == KeyEvent.KEYCODE_MENU) && (event.isLongPress())) {
						return true;
					} else {
						return false;
					}
				}
			});

			return alertDialog;
			
		} else if (id == DTO.LANGUAGE_SELECT) {
			return mLsd.onCreateShowDialog();
		
		} else if (id == 1016) {
			
			// The wake lock is held while the listen-all dialog plays. Either Back or a reported
			// play state releases it and drops the dialog so it is rebuilt next time.
			ScreenLockState(false);
			
			TSDialogManager.ListenAllDialog dialog = new TSDialogManager.ListenAllDialog(getParent(), mVoiceList, new TSDialogManager.OnTSDailogListener() {
				
				@Override
				public void onTSKey(int keyCode, int what) {
					if(keyCode == KeyEvent.KEYCODE_BACK) {
						ScreenLockState(true);
						removeDialog(1016);
					}
				}
				
				@Override
				public void listenAllState(boolean bSuccess) {
					ScreenLockState(true);
					removeDialog(1016);
					
					// On failure, the voice files for the current pair are checked again, with
					// this activity as the listener, so checkNeededFileDownload may start the
					// download flow.
					if(!bSuccess) {
				        String[] voiceFiles = new String[2];
				        
						voiceFiles[0] = SettingConfigue.mLangVoiceFiles[DTO.getUser_lang()];
						voiceFiles[1] = SettingConfigue.mLangVoiceFiles[DTO.getOther_lang()];
						LanguageSelectDialog.checkVoiceFiles(BookMarkList.this, BookMarkList.this, voiceFiles);
						isPlayFail = true;
					}
				}
				
				@Override
				public void onModeChanged(int iMode) {
					mListenMode = iMode;
				}
			}, isPlayFail, mListenMode);
			
			// The failure flag is consumed once it has been passed to the new dialog.
			if(isPlayFail)
				isPlayFail = false;
				
			return dialog.create();
			
		} else if (id == 1006) {
			// Download prompt for the missing files. Confirming goes to the download dialog 1007
			// when a network is connected, and to the network notice 1022 when it is not.
			return new TSDialogManager.NormalDialog(getParent(), SentenceList.mFileList)
					.setFlag(1006)
					.setMessage()
					.setPositiveButton(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							removeDialog(1006);
							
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
					}).create();
			
		} else if (id == 1022) {
			// The title is in Korean only when the user language is Korean.
			String title = DTO.getUser_lang() == Sentence.KOR ? 
					"안내": "Notice";
					
			AlertDialog ad = new AlertDialog.Builder(getParent()).create();

			ad.setTitle(title);
			ad.setIcon(R.drawable.icon_02);
			ad.setCancelable(false);
			ad.setMessage(AppStrings.NETWORK_FAIL);
			ad.setButton2(AppStrings.OK_STRING, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			ad.show();
			
		} else if (id == 1007) {
			// Any key event stops the download. onKey returns false, so the key is still handled
			// normally afterwards. This activity receives the download status callbacks.
			final FileDownload fd = new FileDownload(getParent());
			fd.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					
					fd.stopDownload();
					
					return false;
				}
			});
			
			fd.setTitle(SettingConfigue.getDownloadTitle(getParent(), 1));
			fd.makeView(SentenceList.mFileList, this);
			
			return fd.create();
			
		} else if (id == 1010) {
			// Progress dialog shown while the downloaded files are decompressed, with its label in
			// the Thai or normal font.
			AlertDialog.Builder ad_Builder = new AlertDialog.Builder(getParent());

			View view = factory.inflate(R.layout.file_copy_progress, null);
			TextView progress_title = (TextView) view.findViewById(R.id.progress_state);
			
			if (SentenceDetail.thaiFont == null) {
				SentenceDetail.getFont(this);
			}
			
			if (DTO.getUser_lang() == Sentence.THA) {
				progress_title.setTypeface(SentenceDetail.thaiFont);
			} else {
				progress_title.setTypeface(SentenceDetail.nomalFont);
			}
			
			if(SettingConfigue.PROGRESS_STATE == null)
				SettingConfigue.getProgressState(this);
			
			progress_title.setText(SettingConfigue.PROGRESS_STATE);
			
			ad_Builder.setView(view);
			return ad_Builder.create();
		
		} else if (id == 1012) {
			// Notices 1012 and 1014 each offer a single button that drops the dialog.
			return new TSDialogManager.NormalDialog(getParent())
				.setFlag(1012)
				.setMessage()
				.setPositiveButton(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						removeDialog(1012);
					}
				}).create();
			
		} else if(id == 1014){
			return new TSDialogManager.NormalDialog(getParent())
			.setFlag(1014)
			.setMessage()
			.setPositiveButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeDialog(1014);
				}
			}).create();

		}
		return null;
		
	}
	
	/**
	 * true releases the wake lock, letting the screen dim again, and false acquires it. Release is
	 * guarded by isHeld because releasing an unheld wake lock throws.
	 */
	private void ScreenLockState(boolean bLock) {
		if(bLock)  {
			if(mWakeLock != null && mWakeLock.isHeld())
			{
				mWakeLock.release();
			}
		}
		else
		{
			if(mWakeLock != null)
			{
				mWakeLock.acquire();
			}
		}
	}
	
	@Override
	protected void onPause() {
		// Leaving the screen drops the listen-all dialog and calls its registered cancel listener
		// with a null dialog.
		super.onPause();
		removeDialog(1016);
		if(TSDialogManager.ListenAllDialog.getCancelListener() != null)
			TSDialogManager.ListenAllDialog.getCancelListener().onCancel(null);
	}

	// Handles the edit popup actions
	public boolean onEditItemSelected(int id) {
		// Both actions refuse with a toast when there are no bookmarks. Case 2 asks for
		// confirmation through dialog 2. Case 1 enters selection mode only from state 0, so a
		// repeated call in mode 1 returns true without rebuilding.
		switch (id) {

		case 2: // Delete All Item
			if(mIdDatas.size() == 0) {
				Toast.makeText(this, AppStrings.NO_DELETE_ITEM, Toast.LENGTH_SHORT).show();
				return false;
			}
			showDialog(2);
			return true;
			
		case 1: // Delete Selected Item
	
			if (mIdDatas.size() == 0) {
				Toast.makeText(this, AppStrings.NO_DELETE_ITEM, Toast.LENGTH_SHORT).show();
				return false;
			}
			
			if (mState == 0) {

				mState = 1;
				// Swaps in the checkbox row layout over the same sentences without reloading them.
				mAdapter = new RecenInterAdapter(this, R.layout.recent_delete, mInterDatas, this);
				
				adaptList();

				mDeleteLayout.setVisibility(View.VISIBLE);
			}
			
			return true;
			
		default:
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.selected_delete:
			// At least one checked item is required before the confirmation is shown.
			if (mChecked.size() == 0) {
				Toast.makeText(this, AppStrings.NO_DELETE_ITEM, Toast.LENGTH_SHORT).show();
				return;
			}
			showDialog(1);
			break;

		case R.id.selected_cancel:

			// Cancelling leaves delete mode and clears the selection. The normal adapter is
			// reattached without reloading data.
			mState = 0;
			mDeleteLayout.setVisibility(View.GONE);
			if (expandView.getVisibility() == View.GONE)
				expandView.setVisibility(View.VISIBLE);
			
			mChecked_cb = new ArrayList<CheckBox>();
			mChecked = new ArrayList<String>();

			mAdapter = new RecenInterAdapter(this, R.layout.recentlist, mInterDatas, this);

			adaptList();

			break;

		case R.id.tab_speaker:
		case R.id.tab_speaker_2:
			
			// Plays only when a voice list exists, matching the disabled button state.
			if (mVoiceList != null && mVoiceList.size() != 0) {
				showDialog(1016);
			}

			break;

		case R.id.tab_list_2:
		case R.id.tab_list:

			// In delete mode the selection is cleared and the list is rebuilt before the mode is
			// toggled, so the toggle always starts from browsing state.
			if (mState == 1) {
				mState = 0;
				mDeleteLayout.setVisibility(View.GONE);
				if (expandView.getVisibility() == View.GONE){
					expandView.setVisibility(View.VISIBLE);
				}
				
				mChecked_cb = new ArrayList<CheckBox>();
				mChecked = new ArrayList<String>();

				mAdapter = new RecenInterAdapter(this, R.layout.recentlist, mInterDatas, this);
				interListView.setAdapter(mAdapter);
				
				setListAdapter();
			}
			
			// Flips list mode and rebuilds, because the database query in setListAdapter depends
			// on this flag.
			if(DTO.isMode_List())
				DTO.setMode_List(false);
			else
				DTO.setMode_List(true);
			
			setListAdapter();
			break;

		case R.id.lang_btn:
		case R.id.right_text:
			showDialog(DTO.LANGUAGE_SELECT);
			break;

		case R.id.title_bar_img:
			
			// A new popup is anchored to the tapped title image each time.
			qa = new QuickAction2(v);
			qa.addActionItem(deleteAllItem);
		    qa.addActionItem(deleteSelectedItem);
		    qa.show();
			break;
			
		}
	}
	
	@Override
	public void onBackPressed() {
		// In delete mode, Back leaves the mode and rebuilds instead of finishing the activity.
		if(mState == 1){

			mState = 0;
			mDeleteLayout.setVisibility(View.GONE);
			if (expandView.getVisibility() == View.GONE){
				expandView.setVisibility(View.VISIBLE);
			}
			
			mChecked_cb = new ArrayList<CheckBox>();
			mChecked = new ArrayList<String>();
			mAdapter = new RecenInterAdapter(this, R.layout.recentlist, mInterDatas, this);
			adaptList();
			
			setListAdapter();
			
		}else{
			Log.d("mw", "2");
			super.onBackPressed();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is sent to onBackPressed and consumed, and a long Menu press is consumed. Every
		// other key returns false without calling the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		else if(keyCode == KeyEvent.KEYCODE_MENU) {
			if(event.isLongPress())
				return true;
		}
		
		return false;
	}

	/**
	 * Counts download completion callbacks and is reset after the download dialog closes.
	 */
	private int dnCnt = 0;
	
	@Override
	public void checkNeededFileDownload(boolean allPresent, ArrayList<String> files) {
		// A true allPresent means the needed files are already present. Otherwise the missing file
		// list is stored in SentenceList and the download prompt is shown.
		if(allPresent == true)
			return;
		
		SentenceList.mFileList = SentenceDetail.makeArray(files);
		showDialog(1006);
	}

	@Override
	public void onDecompressComplete(int position, boolean isSuccess) {
		// The progress dialog is closed before the voice files are prepared. Completion posts
		// message 7 through mHandler so the dialog work runs on the handler's thread.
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
		dnCnt++;

		// Download completion is counted across callbacks, and the dialog closes once dnCnt
		// reaches mFileList.length - 1. With three files, the second callback is the one that
		// closes dialog 1007. Only the result of that last-counted callback decides between
		// message 3 (show decompress progress) and message 1014 (the failure notice).
		if (dnCnt < (SentenceList.mFileList.length - 1))
			return;

		removeDialog(1007);

		if (result == true)
			mHandler.sendEmptyMessage(3);
		else
			mHandler.sendEmptyMessage(1014);

		// Resetting the counter lets a later download round count from zero again.
		dnCnt = 0;
	}
	
	/**
	 * Created as a field on the thread that constructs the activity. It turns callback messages
	 * into dialog calls: 3 shows decompress progress, 7 reopens playback after a failure, 1012
	 * swaps the download dialog for its notice, and 1014 shows the failure notice.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 3:
				showDialog(1010);
				break;

			case 7:
				if(isPlayFail == true) {
					showDialog(1016);
				}
				break;
				
			case 1012:
				removeDialog(1007);
				showDialog(1012);
				
				break;

			case 1014:
				showDialog(1014);
				
				break;
			}
		}
	};
	
	@Override
	public void onStatusChange(int status, int value,
			int total) {
		// Status 3 (an unusable temp folder) closes the download dialog and shows dialog 1012.
		if(3 == status) {
			mHandler.sendEmptyMessage(1012);
		}
	}

	@Override
	public void onDeleteItemChecked(CompoundButton buttonView, boolean isChecked) {
		// Each checkbox's hint carries the key of its item. Checking adds the key and the
		// checkbox; unchecking removes the first equal key through remove(Object).
		CheckBox checkbox = (CheckBox) buttonView;

		if (isChecked) {
			mChecked.add(checkbox.getHint().toString());
			mChecked_cb.add(checkbox);
		} else {
			try {
				mChecked.remove(checkbox.getHint().toString());

			} catch (IndexOutOfBoundsException e) {
				mChecked = null;
				mChecked = new ArrayList<String>();
			}
		}			
	}

	@Override
	public void onLanguageChanged(boolean isChanged, int userLang, int otherLang) {
		// The picker is always dropped. Only an actual change records the new pair, reloads the
		// strings with the parent context, rebuilds and refreshes the tab host values.
		removeDialog(DTO.LANGUAGE_SELECT);
		if(isChanged){	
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
		// Forwards the received content to the appc banner, which exists only if adaptList created
		// it on the Japanese-locale path.
		mAdAppcView.onShow(title, description, rating, icon,image);		
	}	
	
}
