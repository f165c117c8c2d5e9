package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selrefen.appfree.lvl.sdk.LicenseChecker;

/**
 * Licence gate of the olleh appfree market build: StartMain hands its go_detail intent here, and
 * it goes on to SentenceTabMain only when the licence check succeeds. On a refusal the SDK's own
 * dialog ends the app.
 */
public class OllehAppfreeDrm extends Activity implements LicenseChecker.LicenseCheckListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LicenseChecker checker = new LicenseChecker(this);
		checker.setAppId(getPackageName());
		checker.setLicenseCheckListener(this);
		// The result arrives in onRequestFinished or onRequestError, possibly off the UI thread;
		// this activity shows nothing meanwhile.
		checker.check();
	}

	/** Called on the check's worker thread. */
	public void onRequestFinished(final boolean check) {
		// A refusal starts nothing and leaves this activity open under the SDK's dialog.
		if (!check) {
			return;
		}
		runOnUiThread(new Runnable() {
			public void run() {
				// Copying the incoming intent carries its action and extras on to SentenceTabMain.
				Intent intent = new Intent(getIntent());
				intent.setClass(OllehAppfreeDrm.this, SentenceTabMain.class);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * An error ends the gate without starting SentenceTabMain.
	 */
	public void onRequestError(Exception err) {
		runOnUiThread(new Runnable() {
			public void run() {
				finish();
			}
		});
	}
}
