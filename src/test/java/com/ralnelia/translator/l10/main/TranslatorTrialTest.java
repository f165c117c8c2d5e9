package com.ralnelia.translator.l10.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;

import com.ralnelia.translator.l10.host.Phone;
import com.ralnelia.translator.l10.l2.lite.main.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

/** The lite translator (tab 2) after the trial. */
@RunWith(RobolectricTestRunner.class)
public class TranslatorTrialTest {

	/** The trial flags are statics: back to a fresh process's for the tests that follow. */
	@After
	public void freshTrialState() {
		// Both flags reset, so a "later" given here does not reach the next test class.
		TSDataType.setIsValid2(false);
		TSDataType.setIsValid3(false);
	}

	/** On a Japanese phone the purchase popup a tap brings up closes with "later". */
	@Test
	@Config(qualifiers = "ja")
	public void thePurchasePopupClosesOnAJapanesePhone() {
		AppState.setUp(1, 2);
		// installed ten days ago: both of SentenceMain's install dates, in its format
		Calendar installed = Calendar.getInstance();
		// Ten days back from today, written in both install-date keys in the same format as
		// TabScreens.
		installed.add(Calendar.DATE, -10);
		String date = installed.get(Calendar.YEAR) + "-" + (installed.get(Calendar.MONTH) + 1) + "-"
				+ installed.get(Calendar.DAY_OF_MONTH);
		Phone.app().getSharedPreferences("tsvalidate", 0).edit().putString("setupdate", date)
				.putString("setupdat2", date).commit();

		TabActivity tabs = (TabActivity) Phone.start(new Intent(Phone.app(), SentenceTabMain.class));
		// Index 1 is the second tab, the translator.
		tabs.getTabHost().setCurrentTab(1);
		// Lets the tab's group start its translator screen before it is read.
		Phone.run(100);
		ElTransMain translator = (ElTransMain) ((ActivityGroup) tabs.getCurrentActivity()).getCurrentActivity();
		translator.findViewById(R.id.b_transee).performClick();
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(popup.isShowing());
		// Found by tag, because on a Japanese phone the button text is in Japanese.
		popup.getWindow().getDecorView().findViewWithTag("btn_purchase_later").performClick();
		assertFalse(popup.isShowing());
	}
}
