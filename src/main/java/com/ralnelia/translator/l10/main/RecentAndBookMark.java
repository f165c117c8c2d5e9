/*
 * Shows a two-tab screen whose tabs host the RecentList and BookMarkList activities, under a title
 * bar with three controls. The left button opens SentenceMain, the right button opens the language
 * selection dialog, and a small update icon opens an update notice. The "request" intent extra
 * picks the first tab and is passed on to the language dialog. setValues records the current
 * language pair, and onResume compares it with DTO to rebuild the screen after a language change.
 * The back key can also relaunch SentenceList with the extras this screen was started with.
 */
package com.ralnelia.translator.l10.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TabHost;

import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.dialog.LanguageSelectDialog;
import com.ralnelia.translator.l10.main.vo.Sentence;
import com.ralnelia.updateapi.UpdateAPI;
import com.ralnelia.updateapi.VersionInfo;

public class RecentAndBookMark extends TabActivity {
	private TabHost mTabHost;

	// 언어 선택용 Dialog
	private LanguageSelectDialog lsd;

	private Button mLeftTitle, mRightTitle;
	private View mTitleView;
	private TabHost.TabSpec mRecentTab;
	private TabHost.TabSpec mInterTab;

	public static boolean isInterest = false;
	public static boolean isRecent = false;
	
	private int mFirstUserLang;
	private int mFirstOtherLang;

	// 업데이트 정보 띄우기 용
	private VersionInfo curVer, latestVer;
	private View mLeftTitleUpdateImg;
	private String mCurVer;
	private String mLastVer;
	private String mUpdateTitle;
	private String mUpdateBody;
	private String mUpdateBody2;
	private String WhereMarket = "google";
	/**
	 * Holds the "request" extra, 0 when absent; it selects the initial tab and is handed to the
	 * language dialog.
	 */
	private int mRequest = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tablayout);
		
		mRequest = getIntent().getIntExtra("request", 0);
		
		// Runs before setValues, which reads AppStrings labels and language names.
		AppStrings.getInstance(this);
		initWidgets();
		setValues();

		curVer = DTO.getCurVer();
		latestVer = DTO.getLatestVer();
		WhereMarket = UpdateAPI.getS_Market();
		// The update icon shows only when a latest version is known and compare reports it above
		// the current one; a null latestVer hides it.
		if (latestVer != null && latestVer.compare(curVer) > 0) {
			mLeftTitleUpdateImg.setVisibility(View.VISIBLE);
		}else{
			mLeftTitleUpdateImg.setVisibility(View.GONE);
		}
	}

	/**
	 * Dialogs built here are cached by showDialog, which is why onResume removes the language
	 * dialog so that it is rebuilt with fresh state.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DTO.LANGUAGE_SELECT:
			lsd = new LanguageSelectDialog(this, mRequest);
			return lsd.onCreateShowDialog();

			// 업데이트 팝업창 띄우기 용
		case 1009:
			// Only these market identifiers get an OK button that opens a store page; any other
			// value gets mUpdateBody2 and an OK button that only closes the dialog.
			if (WhereMarket.equals("google") || WhereMarket.equals("olleh") || WhereMarket.equals("tstore") || WhereMarket.equals("ozstore")) {
				return new AlertDialog.Builder(getParent())
						.setIcon(R.drawable.icon_02)
						.setTitle(mUpdateTitle)
						.setMessage(
								mUpdateBody + "\n\n" + mCurVer + ": "
										+ curVer.mVersionString + "\n" + mLastVer
										+ ": " + latestVer.mVersionString)
						.setPositiveButton(AppStrings.OK_STRING, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										Intent intent = new Intent(Intent.ACTION_VIEW);
										// The market identifier decides the intent: one builds a
										// details URI from this package name, and the rest replace
										// it with store-specific intents and extras.
										if (WhereMarket.equals("google")) {
											intent.setData(Uri.parse("http://market.android.com/details?id="+ getPackageName()));
										} else if (WhereMarket.equals("olleh")) {
											intent.setType("vnd.kt.olleh.storefront/search.kt.olleh.storefront");
											intent.putExtra("N_ID", "A");
											intent.putExtra("KEYWORD", "TS 회화 번역기");
										} else if (WhereMarket.equals("tstore")) {
											intent = new Intent();
											intent.setClassName("com.skt.skaf.A000Z00040","com.skt.skaf.A000Z00040.A000Z00040");
											intent.setAction("COLLAB_ACTION");
											intent.putExtra("com.skt.skaf.COL.URI","PRODUCT_VIEW/0000212120/0".getBytes());
											intent.putExtra("com.skt.skaf.COL.REQUESTER","A000Z00040");
										} else if (WhereMarket.equals("ozstore")) {
											intent = new Intent();
											intent.setClassName(
													"android.lgt.appstore",
													"android.lgt.appstore.SearchResultList");
											intent.putExtra("Recognition", true);
											intent.putExtra("SearchWord",
													"회화번역기");
										}
										// If no activity can handle the intent, the exception is
										// caught and the dialog just closes.
										try {
											startActivity(intent);
										} catch (Exception e) {
										}
									}
								})
						.setNegativeButton(AppStrings.CANCEL_STRING,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
									}
								}).create();
			} else {
				return new AlertDialog.Builder(getParent())
				.setIcon(R.drawable.icon_02)
				.setTitle(mUpdateTitle)
				.setMessage(
						mUpdateBody2 + "\n\n" + mCurVer + ": "
								+ curVer.mVersionString + "\n" + mLastVer
								+ ": " + latestVer.mVersionString)
				.setPositiveButton(AppStrings.OK_STRING,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).create();
			}
		}
		return super.onCreateDialog(id);
	}

	private void initWidgets() {
		mTitleView = findViewById(R.id.titleArea);

		mRightTitle = (Button) mTitleView.findViewById(R.id.right_text);
		mLeftTitle = (Button) mTitleView.findViewById(R.id.left_text);
		mLeftTitleUpdateImg = mTitleView
				.findViewById(R.id.title_bar_img_new);
	}

	/**
	 * 탭 stub을 설정합니다.
	 */
	private void setValues() {
		// 탭 넣기
		mTabHost = getTabHost();
		// Clearing first lets onResume call setValues again without adding the two tabs a second
		// time.
		mTabHost.clearAllTabs();

		Intent bookmarkIntent;
		Intent recentIntent;

		recentIntent = new Intent(this, RecentList.class);
		bookmarkIntent = new Intent(this, BookMarkList.class);

		mRecentTab = mTabHost
				.newTabSpec("tab1")
				.setIndicator(AppStrings.RECENT_STRING, getResources().getDrawable(R.drawable.icon_recently_tab))
				.setContent(recentIntent);

		mInterTab = mTabHost
				.newTabSpec("tab2")
				.setIndicator(AppStrings.BOOKMARK_STRING, getResources().getDrawable(R.drawable.icon_bookmark_tab))
				.setContent(bookmarkIntent);

		mTabHost.addTab(mRecentTab);
		mTabHost.addTab(mInterTab);

		// 요청에 따라 처음 보일 탭 선택
		if(mRequest == 1 || mRequest == 3 ){
			mTabHost.setCurrentTab(0);	
		}else if(mRequest == 2 || mRequest == 4){
			mTabHost.setCurrentTab(1);
		}
		
		// 언어 변경 여부 확인용
		mFirstUserLang = DTO.getUser_lang();
		mFirstOtherLang = DTO.getOther_lang();

		// 언어 선택 모듈 달기
		lsd = new LanguageSelectDialog(RecentAndBookMark.this);

		// The other-language code indexes LANGUAGES directly, so it must be a valid index into
		// that array.
		mRightTitle.setText(AppStrings.LANGUAGES[DTO.getOther_lang()]);
		mLeftTitle.setText(AppStrings.LEFT_TITLE);

		// 업데이터 다이얼로그 표시용 
		mCurVer = lsd.getCurVer(RecentAndBookMark.this);
		mLastVer = lsd.getLastVer(RecentAndBookMark.this);
		mUpdateTitle = lsd.getUpdateTitle(RecentAndBookMark.this);
		mUpdateBody = lsd.getUpdateBoby(RecentAndBookMark.this);
		mUpdateBody2 = lsd.getUpdateBoby2(RecentAndBookMark.this);

		//태국어일 경우 폰트 설정
		if(DTO.getUser_lang() == Sentence.THA){
			mRightTitle.setTypeface(SentenceDetail.thaiFont);
			mLeftTitle.setTypeface(SentenceDetail.thaiFont);
		}else{
			mRightTitle.setTypeface(SentenceDetail.nomalFont);
			mLeftTitle.setTypeface(SentenceDetail.nomalFont);
		}
		
		// 업데이트 팝업 표시
		mLeftTitleUpdateImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(1009);
			}
		});

		mLeftTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(RecentAndBookMark.this, SentenceMain.class));
			}
		});

		// 언어 선택 리스너
		mRightTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(DTO.LANGUAGE_SELECT);
			}
		});
	}
	
	@Override
	public void onResume() {
		// Dropping the cached language dialog makes the next showDialog build it again.
		removeDialog(DTO.LANGUAGE_SELECT);
		super.onResume();

		// 상태바의 공지사항 아이콘 제거
		NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// Clears every notification this app has posted, not only one.
		notificationManager.cancelAll();

		// If the other language was 1 at the snapshot and DTO now returns 2, setValues rebuilds
		// tabs and labels and stores 2 as the new snapshot.
		if (mFirstUserLang != DTO.getUser_lang()
				|| mFirstOtherLang != DTO.getOther_lang()) {
			setValues();
			AppStrings.getInstance(this);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent myIntent = getIntent();
		String action = myIntent.getAction();

		// Only a back press with this action relaunches SentenceList. It copies _id, category,
		// subcategory and contentsList with defaults 1, 1, 1 and 0, plus theme, and then still
		// falls through to super for normal back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (action != null
					&& action.equals("com.ralnelia.rightnow.l10.main.SentenceDetail")) {
				Intent i = new Intent(RecentAndBookMark.this, SentenceList.class);
				i.putExtra("_id", myIntent.getIntExtra("_id", 1));
				i.putExtra("category", myIntent.getIntExtra("category", 1));
				i.putExtra("theme", myIntent.getStringExtra("theme"));
				i.putExtra("subcategory",myIntent.getIntExtra("subcategory", 1));
				i.putExtra("contentsList",myIntent.getIntExtra("contentsList", 0));

				i.setAction("com.ralnelia.rightnow.l10.main.SentenceDetail");

				startActivity(i);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
