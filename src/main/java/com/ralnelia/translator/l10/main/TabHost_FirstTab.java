/*
 * Runs a tab whose screens are child activities hosted in this group's LocalActivityManager.
 * mIdList is the stack of their ids, and its last entry is the screen on display.
 * startChildActivity pushes a child and shows its window. finishFromChild pops the top child and
 * shows the one below. StackClear and Home reset the list and push a fresh SentenceMain. Back and
 * key events go to the top child. Voice results from onActivityResult are listed, and the picked
 * phrase opens SentenceMain. onCreate must create mIdList before any other method uses it.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

public class TabHost_FirstTab extends ActivityGroup {

	/**
	 * onActivityResult acts only on results carrying this request code, so the recognizer must be
	 * started with the same value.
	 */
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
		if (mIdList == null)
			mIdList = new ArrayList<String>();
		mContext = this;

		Intent i;

		// The null check on the action keeps equals from failing. A go_detail launch reuses the
		// incoming intent, with its action and extras, aimed at SentenceMain; any other launch
		// starts SentenceMain with a plain intent.
		if ((getIntent().getAction() != null)
				&& (getIntent().getAction()
						.equals("com.ralnelia.translator.l10.l2.lite.main.go_detail"))) {
			i = getIntent();
			i.setComponent(new ComponentName(getPackageName(),
			"com.ralnelia.translator.l10.main.SentenceMain"));
		} else {
			i = new Intent(this, SentenceMain.class);
		}
		startChildActivity("some id", i);
	}

	public void startChildActivity(String Id, Intent intent)
	{
		// The current millisecond count is appended, so every call with the same base "some id"
		// gets its own key, and an older child is not reused under that id.
		Id += System.currentTimeMillis();
		Window window = getLocalActivityManager().startActivity(Id,
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

		// The id is pushed only when the manager returns a window, so every entry in mIdList has
		// had its view shown.
		if (window != null) {
			mIdList.add(Id);
			setContentView(window.getDecorView());
		}
	}

	@Override
	public void onBackPressed() { // 자식 액티비티의 onBackPressed이다.
		// Back goes to the top child's own onBackPressed. With an empty stack nothing happens, so
		// this method never finishes the host itself.
		int count = mIdList.size();
		if (count > 0) {
			// 자식Activity를 호출하려면 LocalActivityManager를 이용하여 얻어와야한다.
			// 자식Activity의 onBackPressed()를 사용하기 위해서이다.
			LocalActivityManager manager = getLocalActivityManager();
			Activity currentActivity = manager.getActivity(mIdList.get(count
					- 1));
			// 자식Activity의 onBackPressed()호출
			currentActivity.onBackPressed();
		}
	}

	/**
	 * The top child is finished rather than asked to handle back. Because it is embedded,
	 * Activity.finish reaches this group's finishFromChild, which pops it.
	 */
	public void onBackPressed2() { // 현재 자식 액티비티를 종료한다.
		int count = mIdList.size();
		if (count > 0) {
			// 자식Activity를 호출하려면 LocalActivityManager를 이용하여 얻어와야한다.
			LocalActivityManager manager = getLocalActivityManager();
			Activity currentActivity = manager.getActivity(mIdList.get(count
					- 1));
			// 자식Activity의 finish()호출
			currentActivity.finish();
		}
	}

	/**
	 * Empties the id list, then pushes a new SentenceMain, so the stack holds exactly one id
	 * afterwards.
	 */
	public void StackClear() {
		mIdList.clear();
		{
			Intent bintent = new Intent(this, SentenceMain.class);
			startChildActivity("some id", bintent);
		}
	}

	public void Restart() {
		LocalActivityManager manager = getLocalActivityManager();

		int i = 0;
		int count = mIdList.size();

		if (count > 0) {

			for (i = count; i < 1; i--) {
				manager.destroyActivity(mIdList.get(count), true);
				mIdList.remove(count);
				String id = mIdList.get(count);
				Window window = manager.startActivity(id,
						manager.getActivity(id).getIntent());
				setContentView(window.getDecorView());
			}
		}
	}

	/**
	 * Finishes this host first, then passes the app's own package name to
	 * ActivityManager.restartPackage.
	 */
	public void finishApp() {
		finish();
		String packageName = getPackageName();
		ActivityManager aManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		aManager.restartPackage(packageName);

	}

	@Override
	public void finishFromChild(Activity child) {
		LocalActivityManager manager = getLocalActivityManager();
		// 현재 가지고의 있는 Children 의 카운트를 구한다 .
		int count = mIdList.size() - 1;
		// count is the index of the top entry, so a value below 1 means one child or none. The
		// root screen is then left in place.
		if (count < 1) { // 스택에 첫번째 액티비티만 남은 경우
			return;
		}

	    // Example with ids [a, b, c]: count is 2, so c is destroyed and removed, count becomes 1,
	    // and b is started again with its own intent and shown.
	    manager.destroyActivity(mIdList.get(count), true);
	    mIdList.remove(count);
	    count--;
	    String id = mIdList.get(count);
	    if(child!=null){
	        Window window = manager.startActivity(id, manager.getActivity(id).getIntent());
	        setContentView(window.getDecorView());            
	    }
	    else{     
	        // intent가 null인 경우에는 스택만 비운다.
	        if(manager.getActivity(id).getIntent() == null){
	            // Reached only for a null child whose new top has no intent. The id list is
	            // emptied and no window is shown.
	            mIdList.clear();
	        }
	        else{
	            Window window = manager.startActivity(id, manager.getActivity(id).getIntent());
	            setContentView(window.getDecorView());
	        }
	    }
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// The id argument is ignored, so every request builds dialog 1018. Its positive button
		// finishes the host, and its negative button calls removeDialog so the next showDialog
		// builds a fresh one.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Other request codes, and cancelled recognitions, fall straight through to super.
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK)
		{

			// Copy the recognition results into items

			final ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			items = new String[matches.size()];

			for(int i=0;i<matches.size();i++){
				items[i] = matches.get(i);
			}

			// The choice list is built on getParent(), the activity that embeds this group, rather
			// than on the group itself.
			new AlertDialog.Builder(getParent()).setItems(items, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The chosen phrase is pushed as a new SentenceMain child with action "Result"
					// and extra "KeywoedEt", on top of the current stack.
					Intent go_detail = new Intent(TabHost_FirstTab.this , SentenceMain.class);	
					go_detail.setAction("Result");
					go_detail.putExtra("KeywoedEt", matches.get(which));
					startChildActivity("some id", go_detail);
				}
			}).create().show();

		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Same reset as StackClear: a single fresh SentenceMain child.
	 */
	void Home(){
		mIdList.clear();
		Intent bintent = new Intent(this, SentenceMain.class);
		startChildActivity("some id", bintent);
	}

	// Forward key events to the current child activity.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The event goes to the top child, but its return value is dropped. true is returned even
		// with an empty stack, so the host reports every key as handled.
		int count = mIdList.size();

		if (count > 0)
		{
			LocalActivityManager manager = getLocalActivityManager();
			Activity currentActivity = manager.getActivity(mIdList
					.get(count - 1));
			currentActivity.onKeyDown(keyCode, event);
		}

		return true;
	}

}
