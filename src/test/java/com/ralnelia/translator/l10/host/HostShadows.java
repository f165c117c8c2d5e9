package com.ralnelia.translator.l10.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's part for a TabActivity / ActivityGroup app under Robolectric: these shadows, listed
 * in robolectric.properties, put the framework's own tab and activity-group behaviour back in
 * place of Robolectric's fakes, so tabs start their groups and groups start their children with
 * the right parent.
 */
public class HostShadows {

	@Implements(Activity.class)
	public static class ParentActivity extends ShadowActivity {
		@RealObject Activity realActivity;

		@Implementation
		protected Activity getParent() {
			// The framework sets mParent when a group starts a child; reading it keeps the app's
			// getParent casts to tab hosts working.
			Activity parent = ReflectionHelpers.getField(realActivity, "mParent");
			return parent != null ? parent : super.getParent();
		}

		/** The framework's removeDialog also dismisses the dialog it forgets; Robolectric's only forgets it. */
		@Implementation
		protected void removeDialog(int id) {
			Dialog dialog = getDialogById(id);
			// The dialog is fetched before super forgets it, since the lookup by id fails
			// afterwards.
			super.removeDialog(id);
			if (dialog != null)
				dialog.dismiss();
		}
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ParentActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** SDK 35's LocalActivityManager asks this with no context; no sandbox activity exists here. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// False sends every intent down the normal activity route.
			return false;
		}
	}
}
