package com.ralnelia.translator.l10.main;

import static org.junit.Assert.assertEquals;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.widget.ListView;

import com.ralnelia.translator.l10.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SentenceOptionsTest {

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
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) == time) {
				list.performItemClick(null, i, 0);
			}
		}
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(7, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("7:05 AM", time.getSummary().toString());
	}
}
