// Stand-in for the App-C cloud SDK entry point: holds the match-app ad, which never has an ad here.
package net.app_c.cloud.sdk;

import android.app.Activity;

public class AppCCloud {
	public final AppCMatchApp Ad = new AppCMatchApp();

	public AppCCloud(Activity activity) {
	}
}
