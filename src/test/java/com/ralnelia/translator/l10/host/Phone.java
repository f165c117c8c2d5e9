package com.ralnelia.translator.l10.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The phone's part under Robolectric, for tests and the start command: grants the install-time
 * permissions that targetSdkVersion 22 implies, launches activities the way the system would
 * (Robolectric only records what the app starts), and lets the main looper and the app's worker
 * threads run.
 */
public class Phone {

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Grants every permission the manifest asks for, as installing a targetSdkVersion 22 app does.
	 * FileProvider keeps its roots in a static cache; each test has its own external storage, so
	 * the roots of an earlier test's are dropped.
	 */
	public static void grantInstallPermissions() {
		// Cleared before any activity asks FileProvider for a URI.
		ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
		try {
			PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(),
					PackageManager.GET_PERMISSIONS);
			// Granted on the application's shadow before any activity starts, so permission checks
			// pass at once.
			shadowOf(app()).grantPermissions(info.requestedPermissions);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the launcher activity with the MAIN/LAUNCHER intent. */
	public static Activity launch(Class<? extends Activity> launcher) {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app(), launcher);
		return start(intent);
	}

	/** Starts the activity an intent names, as the system does for startActivity. */
	@SuppressWarnings("unchecked")
	public static Activity start(Intent intent) {
		try {
			// An intent without a component would throw here; followNext leaves those out.
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup runs create, start, post-create, resume and visible, as a real launch does.
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the next activity the app asked for, or returns null when it asked for none. */
	public static Activity followNext() {
		Intent next = shadowOf(app()).getNextStartedActivity();
		return next == null || next.getComponent() == null ? null : start(next);
	}

	/** Runs the main looper for about ms milliseconds, so worker threads can post back to it. */
	public static void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			// idle runs what is due on the main looper; the sleep gives worker threads time to
			// post more.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early.
				return;
			}
		} while (System.currentTimeMillis() < end);
	}

	/** The texts of every visible TextView (buttons included) under a view, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A hidden view hides its children, so the whole subtree is skipped.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** The first ListView with an adapter under a view, or null. */
	public static ListView list(View v) {
		if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
			return (ListView) v;
		}
		// Depth first, so the first list in layout order wins.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView lv = list(((ViewGroup) v).getChildAt(i));
			if (lv != null) {
				return lv;
			}
		}
		return null;
	}
}
