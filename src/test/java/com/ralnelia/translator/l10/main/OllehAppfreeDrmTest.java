/*
 * Starts StartMain with a go_detail intent while the market is set through UpdateAPI.setMarkget,
 * checks that the first activity started is OllehAppfreeDrm, then steps the scheduler until the
 * licence check answers. goDetail reports the answer in one of two forms: the next started
 * activity's short class name plus its sentence id, or the title of a newly shown dialog. One test
 * answers the licence request through StubServer. The other goes offline and plants an encrypted
 * last-success date in preferences. setUp makes the SIM ready before each start, and tearDown puts
 * the static market value back to "google" so later tests are unaffected.
 */
package com.ralnelia.translator.l10.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.ralnelia.translator.l10.host.Phone;
import com.ralnelia.updateapi.UpdateAPI;
import com.selrefen.appfree.lvl.sdk.crypt.SimpleCrypto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import stub.server.StubServer;

/** The olleh appfree build's go_detail start runs the licence check before any tab opens. */
@RunWith(RobolectricTestRunner.class)
public class OllehAppfreeDrmTest {
	/**
	 * One day in milliseconds, 86,400,000. The L suffix keeps the product and the multiples built
	 * from it, such as 5 * DAY, in long arithmetic, which is what System.currentTimeMillis() is
	 * subtracted with.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	/**
	 * The form goDetail returns when the tabs open, built from the class name and the sentenceId
	 * extra 609 that goDetail sends.
	 */
	private static final String TABS = "SentenceTabMain 609";
	private static final String NETWORK_ERROR = "네트워크 연결 안내";

	@Before
	public void setUp() throws Exception {
		Phone.grantInstallPermissions();
		// Set before any activity starts, because it decides which route StartMain takes.
		UpdateAPI.setMarkget("ollehappfree");
		// a phone with a ready USIM
		shadowOf((TelephonyManager) Phone.app().getSystemService(Context.TELEPHONY_SERVICE))
				.setSimState(TelephonyManager.SIM_STATE_READY);
	}

	@After
	public void tearDown() {
		// The market value is static, so it is restored here or every later test in the run would
		// take the same route.
		UpdateAPI.setMarkget("google");
	}

	@Test
	public void licenceServerRefusalShowsTheSdkDialogAndNoTabs() throws Exception {
		// With the server running, the licence request gets an answer, and the SDK's dialog title
		// shows for it.
		StubServer.start();
		assertEquals("다운로드 내역 없음", goDetail());
	}

	@Test
	public void offlineStartPassesOnlyWithinThreeDaysOfTheLastSuccess() throws Exception {
		// A null active network makes the device look offline to the licence check.
		shadowOf((ConnectivityManager) Phone.app().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// No date has been stored yet, so an offline start fails with the network notice.
		assertEquals(NETWORK_ERROR, goDetail());
		// A success five days ago is outside the three-day window, so the start still fails.
		storeLastSuccess(5 * DAY);
		assertEquals(NETWORK_ERROR, goDetail());
		// A success two days ago is inside the window, so the tabs open with sentence 609.
		storeLastSuccess(2 * DAY);
		assertEquals(TABS, goDetail());
	}

	/** What the stored success date would be, as the SDK writes it. */
	private static void storeLastSuccess(long ago) throws Exception {
		// Fourteen digits from year down to second, taken at now minus ago, then encrypted and
		// stored under "lastdate" in the "pref" file; commit() writes synchronously, so the next
		// start reads it.
		String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() - ago));
		Phone.app().getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
				.putString("lastdate", SimpleCrypto.encrypt(date)).commit();
	}

	/**
	 * Starts StartMain with the widget's go_detail intent and follows it to the licence gate; gives
	 * the activity it then starts with its sentence id, or the title of the dialog it shows.
	 */
	private static String goDetail() {
		// The latest dialog is noted first, so a dialog left by an earlier call in the same test
		// is not taken as this call's answer.
		Dialog before = ShadowDialog.getLatestDialog();
		Phone.start(new Intent("com.ralnelia.translator.l10.l2.lite.main.go_detail")
				.setClass(Phone.app(), StartMain.class).putExtra("com.ralnelia.translator.l10.main.sentenceId", 609));
		Activity drm = Phone.followNext();
		assertTrue(drm instanceof OllehAppfreeDrm);
		// 500 rounds of 20 ms give the check up to 10 s of scheduled time; each round looks for a
		// started activity before it looks for a dialog.
		for (int i = 0; i < 500; i++) {
			Phone.run(20);
			Intent next = shadowOf(Phone.app()).getNextStartedActivity();
			if (next != null) {
				// The regex drops everything up to the last dot, so ".main.SentenceTabMain"
				// becomes "SentenceTabMain", giving for example "SentenceTabMain 609".
				return next.getComponent().getShortClassName().replaceFirst(".*\\.", "") + " "
						+ next.getIntExtra("com.ralnelia.translator.l10.main.sentenceId", 0);
			}
			Dialog d = ShadowDialog.getLatestDialog();
			if (d != null && d != before && d.isShowing()) {
				return String.valueOf(shadowOf((AlertDialog) d).getTitle());
			}
		}
		// fail() throws, so the return below only satisfies the compiler.
		fail("the licence check gave no answer");
		return null;
	}
}
