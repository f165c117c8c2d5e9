/*
 * Puts the app into the state set-up leaves it in. It grants install permissions, commits the
 * language pair and a cleared first-start flag to preferences, has SettingConfigue load the
 * languages, then installs the database with CopyFile.
 */
package com.ralnelia.translator.l10.main;

import com.ralnelia.translator.l10.host.Phone;
import com.ralnelia.translator.l10.main.file.DatabaseCheckListener;
import com.ralnelia.translator.l10.main.util.CopyFile;

/** The app as SettingConfigue leaves it after set-up: a language pair chosen, the database installed. */
public class AppState {

	public static void setUp(int userLang, int otherLang) {
		Phone.grantInstallPermissions();
		Phone.app().getSharedPreferences("LANGUAGE", 0).edit().putInt("user_lang", userLang)
				.putInt("other_lang", otherLang).commit();
		Phone.app().getSharedPreferences("FIRST", 0).edit().putBoolean("FirstStart", false).commit();
		SettingConfigue.initailizeLangs(Phone.app());
		// run() is called directly, so the copy finishes on the caller's thread before setUp
		// returns; the listener ignores the result.
		new CopyFile(Phone.app(), new DatabaseCheckListener() {
			public void onDatabaseCheckeFinish(int result) {
			}
		}).run();
	}
}
