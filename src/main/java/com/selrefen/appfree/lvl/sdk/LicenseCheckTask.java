/*
 * Runs the license check on a background thread, then on the UI thread reads the action the
 * checker left in its shared action field and shows the matching toast or dialog.
 */
package com.selrefen.appfree.lvl.sdk;

import android.os.AsyncTask;
import android.widget.Toast;

class LicenseCheckTask extends AsyncTask<Void, Void, Void> {
	private final LicenseChecker licenseChecker;

	LicenseCheckTask(LicenseChecker licenseChecker) {
		this.licenseChecker = licenseChecker;
	}

	@Override
	protected Void doInBackground(Void... params) {

		// Nothing is returned, so the outcome reaches onPostExecute only through
		// licenseChecker.action.
		licenseChecker.checkLic();

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {

		// A type matching none of these strings, including the empty default, shows nothing.
		if (licenseChecker.action.type.equals("toast")) {
			Toast.makeText(licenseChecker.mActivity, licenseChecker.action.toastMsg, Toast.LENGTH_LONG).show();
		} else if (licenseChecker.action.type.equals("alert")) {
			licenseChecker.alertError(licenseChecker.action.dlgTitle, licenseChecker.action.dlgMsg);
		} else if (licenseChecker.action.type.equals("networkerror")) {
			licenseChecker.dlgNETWORK_ERROR();
		} else if (licenseChecker.action.type.equals("unregistuser")) {
			licenseChecker.dlgUNREGIST_USER(licenseChecker.action.olleh_market_url);
		} else if (licenseChecker.action.type.equals("expired")) {
			licenseChecker.dlgEXPIRED_APP(licenseChecker.action.market_p_id, licenseChecker.action.market_n_id);
		}
	}
}
