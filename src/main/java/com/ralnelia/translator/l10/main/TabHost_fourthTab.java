/*
 * Runs the RecentList tab. The first screen gets request 1 and the language pair read from DTO at
 * creation, and is stacked in this group's LocalActivityManager through mIdList. Back finishes the
 * top child, and finishFromChild pops it. When only the root is left, an exit path is chosen
 * instead. In the lite build, a Japanese locale opens AppcDialog and other locales show a purchase
 * popup. Otherwise dialog 1018 asks before finishing.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.ralnelia.admobsample.TSAdmobHelperImple;
import com.ralnelia.google.admob.TSPurchaseConfirmPopup;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TabHost_fourthTab extends ActivityGroup {

	protected Context mContext;
	/**
	 * Read once in onCreate and sent only as extras to the root screen, so later DTO changes do
	 * not reach it.
	 */
	private int mFirstUserLang;
	private int mFirstOtherLang;
	protected ArrayList<String> mIdList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mIdList == null) mIdList = new ArrayList<String>();

		mContext = this;
		mFirstUserLang = DTO.getUser_lang();
		mFirstOtherLang = DTO.getOther_lang();

		Intent i = new Intent(this, RecentList.class);
		i.putExtra("request", 1);
		i.putExtra("lang", mFirstUserLang);
		i.putExtra("other_lang", mFirstOtherLang);
		startChildActivity("some id", i);
	}


	public void startChildActivity(String Id, Intent intent)
	{
		// The appended millisecond count keeps ids unique when pushes share the base "some id".
		Id += System.currentTimeMillis();
		Window window = getLocalActivityManager().startActivity(Id, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

		if (window != null)
		{
			mIdList.add(Id);
			setContentView(window.getDecorView());
		}
	}

	@Override
	public void onBackPressed()
	{
		// The top child is finished, and its finish lands in finishFromChild below.
		int count = mIdList.size();
		if (count > 0)
		{
			//자식Activity를 호출하려면 LocalActivityManager를 이용하여 얻어와야한다.
			LocalActivityManager manager = getLocalActivityManager();
			Activity currentActivity = manager.getActivity(mIdList.get(count-1));
			//자식Activity의 finish()호출
			currentActivity.finish();
		}
	}

	@Override
	public void finishFromChild(Activity child)
	{
		LocalActivityManager manager = getLocalActivityManager();
	    //현재 가지고의 있는 Children 의 카운트를 구한다 .
	    int count = mIdList.size() - 1;
	    // The root screen is never popped here. Back at the root starts the exit flow and returns.
	    if (count < 1){
	    	if(DTO.isIS_LITE_VERSION()){
	    		if(IsLocaleJP()){
					Intent intent = new Intent(this, AppcDialog.class);
					startActivity(intent);
				}else{
					// A new callback is set on each back press at the root. The host finishes only
					// when the popup reports bPurchase as true; otherwise the popup is just
					// dismissed.
					mQuitPopupCallback = new TSPurchaseConfirmPopup.Callback(){

						@Override
						public void onPurchaseConfirmViewDone(boolean bPurchase) {
							mQuitPopup.dimiss();
							if(bPurchase){
								finish();
							}
						}

						@Override
						public Date getProductDiscountStartDay() {
							return new Date();
						}

						@Override
						public Date getProductDiscountEndDay() {
							// 7*24*60*60*1000 is 604,800,000 ms, or seven days, which fits in an
							// int (max 2,147,483,647) without overflow.
							return new Date((new Date()).getTime()+7*24*60*60*1000);
						}

						@Override
						public String getProductPriceString(boolean discount) {
							return null;
						}
						
					};
					TSAdmobHelperImple purchaseHelper = TSAdmobHelperImple.getInstance();
					// The popup is built once, on getParent(), and later only shown again when
					// hidden, so repeated back presses never stack popups.
					if(mQuitPopup == null){
						mQuitPopup = new TSPurchaseConfirmPopup(this.getParent(), purchaseHelper, mQuitPopupCallback, 2);
						mQuitPopup.show();
					}else if(mQuitPopup.isShowing() == false){
						mQuitPopup.show();
					}					
				}
			}else	showDialog(1018);
	        return;
	    }

	    // Example: [a, b, c] gives count 2, so c is destroyed and removed, and b is shown again
	    // with its own intent.
	    manager.destroyActivity(mIdList.get(count), true);
	    mIdList.remove(count);
	    count--;
	    String id = mIdList.get(count);
	    Window window = manager.startActivity(id, manager.getActivity(id).getIntent());
	    setContentView(window.getDecorView());
	}

	TSPurchaseConfirmPopup.Callback mQuitPopupCallback;
	private TSPurchaseConfirmPopup mQuitPopup = null;
	private boolean IsLocaleJP(){
		Locale mLocale = this.getResources().getConfiguration().locale;
		int start = 0;
		int length = 2;
		// Takes the first two characters of Locale.toString(), so "ja_JP" gives "ja". A locale
		// string shorter than two characters would make substring throw.
		String countryCode = mLocale.toString().substring(start, length);
		if (countryCode.compareTo("ja") == 0)
			return true;
		return false;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// The id is ignored. The positive button finishes the host, and the negative button drops
		// dialog 1018 so the next showDialog builds it anew.
		return new TSDialogManager.NormalDialog(this)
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
	        })
	        .create();
	}
	
	// Forward key events to the current child activity.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The top child gets the key event, and true is returned in every case, even with an empty
		// stack.
		int count = mIdList.size();

		if (count > 0)
		{
			LocalActivityManager manager = getLocalActivityManager();
			Activity currentActivity = manager.getActivity(mIdList.get(count - 1));
			currentActivity.onKeyDown(keyCode, event);
		}

		return true;
	}
}
