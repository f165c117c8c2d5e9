package com.ralnelia.translator.l10.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.ralnelia.translator.l10.host.Phone;
import com.ralnelia.translator.l10.main.dialog.ProgressDialog;
import com.ralnelia.translator.l10.main.util.CopyFile;
import com.ralnelia.updateapi.UpdateAPI;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import stub.server.StubServer;

/**
 * Starts the tab screens the way the app reaches them after set-up: the language pair chosen, not
 * the first start, the database installed by CopyFile and the versions read as SettingConfigue
 * does.
 */
class TabScreens {

	/** Installed days ago as the trial check (SentenceMain.makeValidate) reads it. */
	static SentenceTabMain start(int user, int other, int installedDaysAgo) throws Exception {
		// Started before the versions are read below and before the screens come up.
		StubServer.start();
		AppState.setUp(user, other);
		Context c = Phone.app();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -installedDaysAgo);
		// Same format as SentenceMain's install dates: year-month-day without zero padding.
		// Calendar.MONTH counts from 0, hence the +1, so the fifth of March gives YEAR-3-5.
		String date = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
		// Both keys get the same date. With only one set, the trial check would see two different
		// install days.
		c.getSharedPreferences("tsvalidate", 0).edit().putString("setupdate", date).putString("setupdat2", date).commit();
		DTO.setCurVer(UpdateAPI.getCurrentVersion(c));
		DTO.setLatestVer(UpdateAPI.getLatestVersion(c));
		TSDataType.setIsValid3(false); // a fresh process's: an earlier test's "later" is not carried over
		return Robolectric.buildActivity(SentenceTabMain.class).setup().get();
	}

	static SentenceTabMain start() throws Exception {
		return start(1, 2, 0);
	}

	/** The screen a tab shows: the tab's own activity, or the top child of its group. */
	static Activity tab(SentenceTabMain tabs, int index) {
		tabs.getTabHost().setCurrentTab(index);
		Activity a = tabs.getCurrentActivity();
		// Tabs hosted in an ActivityGroup show their top child, not the group itself.
		return a instanceof ActivityGroup ? ((ActivityGroup) a).getLocalActivityManager().getCurrentActivity() : a;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the translator's answer, which comes from a worker thread while its progress dialog shows. */
	static void awaitTranslation() {
		Dialog progress = ShadowDialog.getLatestDialog();
		// Stops early when the latest dialog is not a showing ProgressDialog, including when none
		// was shown. Gives up after 100 rounds.
		for (int i = 0; i < 100 && progress instanceof ProgressDialog && progress.isShowing(); i++)
			Phone.run(100);
		// Drains the main looper so the answer posted back from the worker is applied.
		idle();
	}
}
