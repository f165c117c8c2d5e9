/*
 * Activity without a layout that schedules or cancels a daily alarm broadcast to AlarmReceiver,
 * then finishes within onCreate. The hour and minute come from the "Set_TimeValue" preferences,
 * defaulting to 12:30. The intent action chooses the path: "AlarmOn" and "Booted" set the alarm,
 * "AlarmOff" cancels it, and any other action follows the stored "nt_onORoff_value", where "1"
 * sets and "2" cancels. Both paths use pendingIntent, so a cancel matches the broadcast that was
 * scheduled.
 */
package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TimePicker;

import java.util.Calendar;

public class notificationManager extends Activity {

	NotificationManager mManager;
	public static final String GO_DETAIL = "com.ralnelia.translator.l10.l2.lite.main.go_detail";
	public int mHour, mMinute;
	AlarmManager alarmManager;
	PendingIntent sender;
	Calendar calendar;
	Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		AppStrings.getInstance(this);

		mManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);

		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

		calendar = Calendar.getInstance();

		SharedPreferences timer = this.getSharedPreferences("Set_TimeValue", 0);
		int tempHour = timer.getInt("SetHour", 12);
		int tempMinute = timer.getInt("SetMinute", 30);

		mHour = tempHour;
		mMinute = tempMinute;
		calendar.set(Calendar.HOUR_OF_DAY, mHour);
		calendar.set(Calendar.MINUTE, mMinute);
		// The calendar keeps today's date, with seconds fixed at 1.
		calendar.set(Calendar.SECOND, 1);

		intent = new Intent(notificationManager.this, AlarmReceiver.class);

		if (this.getIntent().getAction().equals("AlarmOn")) {

			setAlarm();

		} else if (this.getIntent().getAction().equals("AlarmOff")) {

			resetAlarm();

		} else if (this.getIntent().getAction().equals("Booted")) {

			setAlarm();
		} else {
			SharedPreferences timer2 = this.getSharedPreferences(
					"N_SettingsValue", 0);
			String onORoff = timer2.getString("nt_onORoff_value", null);

			if (onORoff != null) {

				if (onORoff.equals("1")) {

					setAlarm();

				} else if (onORoff.equals("2")) {

					resetAlarm();
				}
			}
		}

		this.finish();

	}

	public void setAlarm() {

		// The repeat interval is 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar
				.getTimeInMillis(), 24 * 60 * 60 * 1000, pendingIntent());
	}

	public void resetAlarm() {

		alarmManager.cancel(pendingIntent());

	}

	/**
	 * Request code 0 and the "normal" action make each call match the same broadcast;
	 * FLAG_UPDATE_CURRENT replaces its extras with the current time and title.
	 */
	public PendingIntent pendingIntent() {

		SharedPreferences timer = this.getSharedPreferences("Set_TimeValue", 0);
		int tempHour = timer.getInt("SetHour", 12);
		int tempMinute = timer.getInt("SetMinute", 30);

		intent.putExtra("APP_TITLE", AppStrings.APP_TITLE + "("
				+ AppStrings.WIDGET_TITLE + ")");

		intent.putExtra("sHour", tempHour);
		intent.putExtra("sMinute", tempMinute);
		intent.setAction("normal");

		sender = PendingIntent.getBroadcast(notificationManager.this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		return sender;

	}

	/**
	 * Only changes the calendar; the alarm keeps its old time until setAlarm runs again.
	 */
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
	}

	@Override
	public void onResume() {
		mManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		// Every notification this app has posted is cleared whenever the activity resumes.
		mManager.cancelAll();
		super.onResume();
		AppStrings.getInstance(this);
	}

	@Override
	protected void onPause() {
		mManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		super.onPause();
	}
}
