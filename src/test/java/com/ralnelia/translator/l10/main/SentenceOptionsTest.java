/*
 * Opens the fifth tab's SentenceOptions through TabScreens, clears the started-activity queue, and
 * works the preferences. click performs a preference click and idles, choose also taps a row of
 * the dialog that opens, and started pops the next started intent. The tests check summaries,
 * stored preference values and the intents each setting starts. They cover list settings, the
 * notice time picker, the info, policy, report, update and recommend entries, and a language
 * change that offers a voice pack. The last test reaches the time preference through the settings
 * list itself, from an app installed by ReadyApp.
 */
package com.ralnelia.translator.l10.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.widget.ListView;

import com.ralnelia.translator.l10.host.Phone;
import com.ralnelia.translator.l10.l2.lite.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings, tab 5 (job 11). */
@RunWith(RobolectricTestRunner.class)
public class SentenceOptionsTest {

	private SentenceOptions o;

	private void open() throws Exception {
		// Index 4 is the fifth tab; the queue is cleared so started() only returns intents from
		// the test's own clicks.
		o = (SentenceOptions) TabScreens.tab(TabScreens.start(), 4);
		shadowOf(Phone.app()).clearNextStartedActivities();
	}

	private void click(String key) {
		o.findPreference(key).performClick(o.getPreferenceScreen());
		TabScreens.idle();
	}

	/** Opens a list setting and picks one of its rows. */
	private void choose(String key, int row) {
		click(key);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(row);
		TabScreens.idle();
	}

	private static SharedPreferences prefs(String name) {
		return Phone.app().getSharedPreferences(name, 0);
	}

	private static Intent started() {
		return shadowOf(Phone.app()).getNextStartedActivity();
	}

	@Test
	public void listSettingsAndTheNoticeTime() throws Exception {
		open();
		// The value stored is the row plus one: row 3 is stored as "4", and row 1 of the sensor
		// and notice lists is stored as "2".
		choose("widget_refresh_time", 3);
		assertEquals("12시간", o.findPreference("widget_refresh_time").getSummary());
		assertEquals("4", prefs("refreshSettingsValue").getString("time_value", null));
		choose("sensor_settings", 1);
		assertEquals("끄기", o.findPreference("sensor_settings").getSummary());
		assertEquals("2", prefs("sensorSettingsValue").getString("onORoff_value", null));
		choose("Nt_settings", 1);
		// Turning the notice off starts an "AlarmOff" intent, and row 0 turns it back on with
		// "AlarmOn".
		assertEquals("AlarmOff", started().getAction());
		assertEquals("2", prefs("N_SettingsValue").getString("nt_onORoff_value", null));
		choose("Nt_settings", 0);
		assertEquals("AlarmOn", started().getAction());

		click("NS_settings");
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The picked time 7:45 is stored as SetHour 7, starts "AlarmOn" again, and shows in
		// 12-hour form as "7:45 AM".
		picker.updateTime(7, 45);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TabScreens.idle();
		assertEquals(7, prefs("Set_TimeValue").getInt("SetHour", 0));
		assertEquals("AlarmOn", started().getAction());
		assertEquals("7:45 AM", o.findPreference("NS_settings").getSummary());
	}

	@Test
	public void infoPolicyReportUpdateAndRecommend() throws Exception {
		open();
		click("app_info");
		// The info dialog's texts must include the version 1.3.5.
		assertTrue(Phone.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("1.3.5"));
		click("app_policy");
		assertEquals("http://m.company.example/online_policy/kor", started().getDataString());

		click("send_report");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TabScreens.idle();
		Intent mail = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mobile@support.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// The summary shows the current and the latest version side by side, and confirming the
		// update opens the store page for the lite package.
		assertEquals("현재 버전: 1.3.5 / 최신 버전: 1.3.6", o.findPreference("app_ver_update").getSummary());
		click("app_ver_update");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TabScreens.idle();
		assertEquals("http://market.android.com/details?id=com.ralnelia.translator.l10.l2.lite", started().getDataString());

		click("app_recommend");
		// Recommending also goes through a chooser, whose share text holds a link on its own line.
		Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("\nhttp://m.appserver.example/s/"));
	}

	@Test
	public void aNewLanguageOffersItsVoicePack() throws Exception {
		open();
		click("lang_settings");
		AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
		languages.findViewById(R.id.user_language_selection1).performClick();
		TabScreens.idle();
		((ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).performItemClick(null, 1, 1);
		languages.findViewById(R.id.langsel_confirm).performClick();
		TabScreens.idle();
		assertEquals(3, DTO.getOther_lang());
		assertTrue(o.findPreference("lang_settings").getSummary().toString().endsWith("일본어"));
		String offer = Phone.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
		// After the change, the latest dialog offers the new language's voice pack file.
		assertTrue(offer, offer.contains("japanese_10L.trvoice"));
	}

	@Test
	public void aPickedNoticeTimeShowsInTheSummary() throws Exception {
		ReadyApp.install();
		// The first-start prompt is behind us, but the notice was never switched on or off.
		Phone.app().getSharedPreferences("N_SettingsValue", 0).edit().putBoolean("isFirstStart", false).commit();
		SentenceTabMain tabs = (SentenceTabMain) Phone.start(new Intent(Phone.app(), SentenceTabMain.class));
		tabs.getTabHost().setCurrentTab(4);
		Phone.run(200);
		SentenceOptions options = (SentenceOptions) tabs.getLocalActivityManager().getActivity("tab5");
		Preference time = options.findPreference("NS_settings");
		ListView list = options.getListView();
		// The preference is found by its position in the list adapter and tapped through the list,
		// the way a user's tap reaches it, instead of by performClick.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == time) {
				list.performItemClick(null, i, 0);
			}
		}
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(7, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Minutes are zero-padded, so 7:05 shows as "7:05 AM", checked with no idle after the
		// confirm.
		assertEquals("7:05 AM", time.getSummary().toString());
	}
}
