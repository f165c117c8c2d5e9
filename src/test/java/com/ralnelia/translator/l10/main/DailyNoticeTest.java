/*
 * Runs the daily notice end to end. Starting notificationManager with "AlarmOn" schedules a daily
 * repeating alarm. The test moves the default time zone so the clock reads the alarm's time, then
 * fires the alarm. It checks the notification's title, and checks its text against theme A's
 * sentence for the id in its tap intent. Tapping the notification must open SentenceDetail on that
 * same sentence.
 */
package com.ralnelia.translator.l10.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ralnelia.translator.l10.host.Phone;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class DailyNoticeTest {

	/**
	 * The zone at construction, put back after each test so the shifted zone does not reach later
	 * tests.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void theDailyAlarmPostsASentenceWhoseTapOpensIt() throws Exception {
		Application app = ReadyApp.install();
		Phone.start(new Intent(app, notificationManager.class).setAction("AlarmOn"));
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

		// The alarm goes off at its time (12:30:01 by default): the phone's clock reads it now.
		long now = System.currentTimeMillis();
		// The offset grows by the gap to the trigger. If the alarm is due 3 hours from now, the
		// zone runs 3 hours further ahead, so the local time read now equals the alarm's local
		// time.
		TimeZone.setDefault(new SimpleTimeZone(zone.getOffset(alarm.triggerAtTime) + (int) (alarm.triggerAtTime - now), "alarm"));
		alarm.operation.send();
		Phone.run(200);

		Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals(AppStrings.APP_TITLE + "(" + AppStrings.WIDGET_TITLE + ")", notice.extras.getString(Notification.EXTRA_TITLE));
		int id = shadowOf(notice.contentIntent).getSavedIntent().getIntExtra(SentenceDetail.SEN_ID_INTENT_KEY, 0);
		// Spaces are stripped before comparing, and the stripped text is reused for the detail
		// check.
		String text = ReadyApp.noSpaces(notice.extras.getCharSequence(Notification.EXTRA_TEXT));
		assertEquals(ReadyApp.themeAText("TS_DB_ENG", id), text);

		notice.contentIntent.send();
		Phone.run(200);
		SentenceDetail detail = ReadyApp.followToDetail();
		assertEquals(id, detail.getIntent().getIntExtra(SentenceDetail.SEN_ID_INTENT_KEY, 0));
		assertTrue(ReadyApp.shown(detail).contains(text));
	}
}
