package com.ralnelia.translator.l10.host;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.StartMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README, "Start"): the phone's part only. It launches StartMain as the
 * launcher does, with the install-time permissions granted and the stub server up, starts each
 * activity the app asks for, prints what every screen and dialog shows, and answers the first
 * start's dialogs as a user would: the language pair (-Duser.lang, -Dother.lang, codes 1..10,
 * default 1 and 2) and the voice-pack offer (-Dvoice=yes accepts, else "no"). It stops once
 * nothing has changed for three seconds. Its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLauncher {

	@Test
	public void launch() throws Exception {
		stub.server.StubServer.start();
		Phone.grantInstallPermissions();
		print("screen StartMain", Phone.launch(StartMain.class).getWindow().getDecorView());
		List<Dialog> seen = new ArrayList<Dialog>();
		String last = "";
		// quiet counts passes without change; 30 passes of about 100 ms make the three seconds.
		for (int quiet = 0; quiet < 30; quiet++) {
			Phone.run(100);
			Activity next = Phone.followNext();
			if (next != null) {
				// Extra time lets the new screen's worker threads post their results before it is
				// printed.
				Phone.run(500);
				print("screen " + next.getClass().getSimpleName(), next.getWindow().getDecorView());
			}
			Dialog d = ShadowDialog.getLatestDialog();
			// Compared by content, so a dialog whose texts change counts as a change.
			String now = d == null || !d.isShowing() ? "" : Phone.texts(d.getWindow().getDecorView()).toString();
			// Each dialog is answered once, even if it stays showing.
			if (d != null && d.isShowing() && !seen.contains(d)) {
				seen.add(d);
				print("dialog", d.getWindow().getDecorView());
				answer(d, Phone.texts(d.getWindow().getDecorView()));
			}
			if (next != null || !now.equals(last)) {
				quiet = 0;
			}
			last = now;
		}
	}

	/** The user's answers to the language dialog and to the voice-pack offer; other dialogs wait. */
	private static void answer(Dialog d, List<String> texts) {
		if (d.findViewById(R.id.langsel_confirm) != null) {
			int user = Integer.getInteger("user.lang", 1), other = Integer.getInteger("other.lang", 2);
			d.findViewById(R.id.user_language_selection).performClick();
			// Codes start at 1 and rows at 0, so code 3 is row 2.
			pick(user - 1);
			d.findViewById(R.id.user_language_selection1).performClick();
			// With user 1 and other 2, code 1 is not in the target list, so other is row 0.
			pick(other - (other > user ? 2 : 1)); // the target list leaves the user's language out
			print("> picked", d.getWindow().getDecorView());
			d.findViewById(R.id.langsel_confirm).performClick();
		} else if (texts.size() == 3 && texts.get(0).contains(".trvoice")) {
			boolean yes = "yes".equals(System.getProperty("voice"));
			System.out.println("> " + texts.get(yes ? 1 : 2));
			d.getWindow().getDecorView().getTouchables().get(yes ? 0 : 1).performClick();
		}
	}

	/** Taps the row at a position of the language list that is open. */
	private static void pick(int position) {
		// Gives the list dialog opened by the click time to show.
		Phone.run(100);
		ListView lv = Phone.list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// The position is passed as the row id too.
		lv.performItemClick(null, position, position);
	}

	private static void print(String what, View root) {
		System.out.println(what + ": " + Phone.texts(root));
	}
}
