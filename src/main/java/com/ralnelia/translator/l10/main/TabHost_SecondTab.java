/*
 * Runs the ElTransMain tab as a stack of child activities in this group's LocalActivityManager,
 * with the top id in mIdList being the screen on display. Back finishes the top child, which makes
 * the framework call finishFromChild to pop it and show the one below. StackClear and the
 * AppCMatchApp layout callback hand work to the top child cast to ElTransMain. Voice results are
 * stored through DTO, then the top child's onSearchRequested runs. Key events go to the top child.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

import net.app_c.cloud.sdk.AppCMatchApp;

public class TabHost_SecondTab extends ActivityGroup implements AppCMatchApp.OnAppCMatchAppListener{
	
	public static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
	protected Context mContext;
	/**
	 * This host's own id stack (ids of its LocalActivityManager); onCreate creates it.
	 */
	protected ArrayList<String> mIdList;
	private String[] items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mIdList == null) mIdList = new ArrayList<String>();
		mContext = this;

		Intent i = new Intent(this, ElTransMain.class);
		startChildActivity("some id", i);
	}


	
	/**
	 * Unlike the first tab, this finishes only the host, without a package restart.
	 */
	public void finishApp() {
		finish();
	}
	
	public void startChildActivity(String Id, Intent intent)
	{
		// The appended millisecond count gives a distinct key for each push under the shared base
		// "some id".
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
		// Finishing an embedded child brings the framework to finishFromChild below, which does
		// the actual pop.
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
	    if (count < 1){
	        return;
	    }

	    manager.destroyActivity(mIdList.get(count), true);
	    mIdList.remove(count);
	    count--;
	    String id = mIdList.get(count);
	    Window window = manager.startActivity(id, manager.getActivity(id).getIntent());
	    setContentView(window.getDecorView());
	}

	@Override
	protected Dialog onCreateDialog(int id) {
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
	
	/**
	 * Leaves mIdList untouched and calls onUserInteraction2 on the top child. The cast means the
	 * top child must be an ElTransMain, or a ClassCastException follows.
	 */
	public void StackClear(){
		int count = mIdList.size();
		if(count > 0){
			LocalActivityManager manager = getLocalActivityManager();
			Activity currentActivity = manager.getActivity(mIdList.get(count-1));
			Log.d("TabHost_SecondTab", "StackClear ***128");
			((ElTransMain)currentActivity).onUserInteraction2();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK)
		{

			// Copy the recognition results into items

			final ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			items = new String[matches.size()];

			for(int i=0;i<matches.size();i++){
				items[i] = matches.get(i);
			}

			// Only the first match is used. It goes into DTO before onSearchRequested runs, so the
			// child can read it there, and with an empty stack the result is dropped.
			int count = mIdList.size();
			if(count > 0){
				LocalActivityManager manager = getLocalActivityManager();
				Activity currentActivity = manager.getActivity(mIdList.get(count-1));
				DTO.setVoiceText(matches.get(0));
				currentActivity.onSearchRequested();
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	// Forward key events to the current child activity.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Key events go to the top child. true is always returned, whether or not any child
		// handled the key.
		int count = mIdList.size();

		if (count > 0)
		{
			LocalActivityManager manager = getLocalActivityManager();
			Activity currentActivity = manager.getActivity(mIdList.get(count - 1));
			currentActivity.onKeyDown(keyCode, event);
		}

		return true;
	}


	@Override
	public void onMatchAppCreateLayout(String strText, String strImageURL,
			String strLink, Bitmap nResourceBitmap, Bitmap iconBitmap) {
		// The match-app layout data goes to the top child, which is cast to ElTransMain. With no
		// child on the stack the callback is dropped.
		int count = mIdList.size();
		if(count > 0){
			LocalActivityManager manager = getLocalActivityManager();
			Activity currentActivity = manager.getActivity(mIdList.get(count - 1));
			((ElTransMain)currentActivity).onMatchAppCreateLayout(strText, strImageURL, strLink, nResourceBitmap, iconBitmap);
		}
	}


}
