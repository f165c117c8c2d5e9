// Stand-in for App-C's match-app ad: no ad service exists, so a refresh shows nothing and calls
// no listener, and the app's own default banner stays.
package net.app_c.cloud.sdk;

import android.graphics.Bitmap;
import android.view.View;

public class AppCMatchApp {
	public interface OnAppCMatchAppListener {
		void onMatchAppCreateLayout(String title, String description, String rating, Bitmap icon, Bitmap image);
	}

	AppCMatchApp() {
	}

	public void setMatchAppView(View view) {
	}

	public void refreshMatchApp() {
	}
}
