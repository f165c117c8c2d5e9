/*
 * Handles broadcasts that show a daily sentence notification. On each receive it loads the
 * language settings into DTO and works out the target time. If the current time falls in that
 * minute, it picks a random sentence from the database and posts it. A boot-completed broadcast
 * also restarts notification setup through an activity when the saved switch is on. State passes
 * through fields: getSentenceData needs db open and fills other_Sentence, which the notification
 * then shows.
 */
package com.ralnelia.translator.l10.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.vo.Sentence;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AlarmReceiver extends BroadcastReceiver {

	static final boolean DEBUG = false;
	
	public static final String WIDGET_PREFERENCE_KEY = "widget_prefs";
	public static final String WIDGET_TARGET_TEXT_KEY = "widget_target_text";
	public static final String WIDGET_SENTENCE_ID_KEY = "widget_sentence_id";
	public static final String REFRESH = "com.ralnelia.translator.l10.l2.lite.main.widgetRefresh";
	public static final String GO_DETAIL_NOTI = "com.ralnelia.translator.l10.l2.lite.main.go_detail_noti";

	private DatabaseHelper db;
	Intent mIntent;
	PendingIntent contentIntent;
	Calendar c;
	public int mHour, mMinute;
	public String other_Sentence;
	public SharedPreferences prefs;
	public int sentenceId;

	@Override
	public void onReceive(Context context, Intent intent) {
		prefs = context.getSharedPreferences(WIDGET_PREFERENCE_KEY, 0);

		// AppStrings is fetched here, before t_text is read below as the ticker text.
		AppStrings.getInstance(context.getApplicationContext());
		initailizeLangs(context.getApplicationContext());
		// If the user language is still unselected after reading preferences, the settings class
		// initialises the languages.
		if (DTO.getUser_lang() == Sentence.NONSELECTION) {
			SettingConfigue.initailizeLangs(context);
		}

		SimpleDateFormat sdf_h = new SimpleDateFormat("HH");
		SimpleDateFormat sdf_m = new SimpleDateFormat("mm");
		SimpleDateFormat sdf_s = new SimpleDateFormat("ss");

		Date dateNow = new Date(System.currentTimeMillis());
		int mCurrTime_H = Integer.parseInt((sdf_h.format(dateNow)));
		int mCurrTime_M = Integer.parseInt((sdf_m.format(dateNow)));
		int mCurrTime_S = Integer.parseInt((sdf_s.format(dateNow)));

		c = Calendar.getInstance();

		SharedPreferences settings = context.getSharedPreferences(
				"Set_TimeValue", 0);
		int preferences_hour = settings.getInt("SetHour", 12);
		int preferences_minute = settings.getInt("SetMinute", 30);

		// The extras sHour and sMinute override the saved time, which itself defaults to 12:30
		// when never stored.
		mHour = intent.getIntExtra("sHour", preferences_hour);
		mMinute = intent.getIntExtra("sMinute", preferences_minute);

		//재부팅시에도 노티 유지
		if(intent!=null)
		{
			// On boot, a saved value of "1" re-runs setup through setAgainNoti; "2" or any other
			// value does nothing here.
			if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
			{
				SharedPreferences notiSettings = context.getApplicationContext().getSharedPreferences("N_SettingsValue", 0);

				String value = notiSettings.getString("nt_onORoff_value", null);
				if(value != null)
				{
					if(value.equals("1"))
					{
						setAgainNoti(context, intent);
					}
					else if(value.equals("2"))
					{

					}
				}

			}
		}

		// only notify within the first seconds of the configured minute
		if (mCurrTime_H == mHour && mCurrTime_M == mMinute && mCurrTime_S < 8) {
			
			// With 12:30 set, a broadcast at 12:30:05 posts and one at 12:30:09 does not. The
			// database stays open only while getSentenceData runs.
			db = new DatabaseHelper(context, DTO.getUser_lang(), DTO.getOther_lang(), DEBUG);
			db.openDataBase();
			
			sentenceId = getSentenceData();
			db.close();
			
			String App_T = intent.getStringExtra("APP_TITLE");
			
			String ns = Context.NOTIFICATION_SERVICE; 
			NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(ns);
			// Clearing all notifications first and posting under id 0 leaves at most one
			// notification from this app.
			mNotificationManager.cancelAll();
			
			Notification notice = new Notification();

			notice.icon = R.drawable.icon_02;
			notice.tickerText = AppStrings.t_text;
			notice.when = System.currentTimeMillis();
			notice.number = 0;
			notice.defaults = Notification.DEFAULT_VIBRATE;
			notice.flags = Notification.FLAG_AUTO_CANCEL;

			if(("" + App_T).equals("null(null)"))
			{
				App_T = context.getApplicationContext().getResources().getString(R.string.title_eng);
				

				App_T = context.getApplicationContext().getResources().getString(R.string.widget_title_eng);

			}
			
			// Id 0 opens StartMain directly. Any other id sends a GO_DETAIL_NOTI broadcast
			// carrying it, and FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take
			// the new id.
			if(sentenceId==0) {

				mIntent = new Intent(context.getApplicationContext(), StartMain.class);
				contentIntent = PendingIntent.getActivity(context, 0, mIntent, 0);
			}else
			{
				mIntent = new Intent(GO_DETAIL_NOTI);
				mIntent.putExtra("com.ralnelia.translator.l10.main.sentenceId", sentenceId);
				contentIntent = PendingIntent.getBroadcast(context, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			}

			// The builder reuses the values set on the first Notification and shows other_Sentence
			// as the content text.
			notice = new Notification.Builder(context).setSmallIcon(notice.icon).setTicker(notice.tickerText)
					.setWhen(notice.when).setDefaults(notice.defaults).setAutoCancel(true)
					.setContentTitle(App_T).setContentText(other_Sentence).setContentIntent(contentIntent).build();
			mNotificationManager.notify(0, notice);
		}}
	
	/**
	 * Copies user_lang and other_lang from the LANGUAGE preferences into DTO, with 0 for a key
	 * never stored.
	 */
	static public void initailizeLangs(Context context) {
		SharedPreferences settings = context.getSharedPreferences("LANGUAGE",
				0);   // Context.MODE_PRIVATE
		int language_Value = settings.getInt("user_lang", 0);
		int other_Language_Value = settings.getInt("other_lang", 0);
		
		DTO.setUser_lang(language_Value);
		DTO.setOther_lang(other_Language_Value);
	}

	//decide Random num return sentence id 
	public int getSentenceData(){
		int randomId, limit;

		// The pool of drawable ids is 0 to 609 for the lite version and 0 to 4001 otherwise.
		if(DTO.isIS_LITE_VERSION())
			limit = 610;
		else
			limit = 4002;
		

			// Starts above the limit so the loop draws at least once, ending with a value from 0
			// up to limit - 1.
			randomId = 10000;
			while(true){

				if ( (randomId) < limit) break;
	            else randomId = (int)(Math.random() * 10000);

			}
			// A draw of 0 is replaced by 2.
			if(randomId==0) randomId=2;

		try {
			// The database's result replaces the drawn number; if the lookup throws, the drawn
			// number is kept.
			randomId = db.getRandomID(randomId);
		} catch (Exception e) {

		}

		try{
			// If this lookup throws, other_Sentence keeps whatever it held before.
			other_Sentence = db.getSentenceTodayNoti(randomId);
        } catch (Exception e) {

        }

		return randomId;

	}

	/**
	 * Redirects the received intent itself to the notificationManager activity component, as a new
	 * task with action "Booted".
	 */
	private void setAgainNoti(Context context, Intent intent)
	{

		String pName = context.getPackageName();
		intent.setComponent(new ComponentName(pName,
				"com.ralnelia.translator.l10.main.notificationManager"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("Booted");
		context.startActivity(intent);
	}

}
