/*
 * Checks the update prompt the tab screens raise when the service reports a version newer than the
 * installed one. TabScreens.start opens the tab host with both versions read, after which the
 * latest dialog is the prompt. Its positive button opens the store page. Its negative button
 * leaves only the title-bar badge on the next start, and the badge brings the prompt back.
 */
package com.ralnelia.translator.l10.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.ralnelia.translator.l10.host.Phone;
import com.ralnelia.translator.l10.l2.lite.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The update check against the update service, 1.3.6 there and 1.3.5 here (job 14). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	/**
	 * The address the positive button must open, compared with the started intent's data string.
	 */
	private static final String STORE = "http://market.android.com/details?id=com.ralnelia.translator.l10.l2.lite";

	@Test
	public void aNewerVersionShowsTheBadgeAndLinksToTheStore() throws Exception {
		Activity main = TabScreens.tab(TabScreens.start(), 0);
		// The badge on the main screen of tab 0 is visible as soon as a newer version is known.
		assertEquals(View.VISIBLE, main.findViewById(R.id.title_bar_img_new).getVisibility());
		AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		String text = Phone.texts(update.getWindow().getDecorView()).toString();
		assertTrue(text, text.contains("1.3.5") && text.contains("1.3.6"));
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle lets the click's handler run before the started intent is read.
		TabScreens.idle();
		assertEquals(STORE, shadowOf(Phone.app()).getNextStartedActivity().getDataString());
	}

	@Test
	public void aDeclinedUpdateWaitsBehindTheBadge() throws Exception {
		TabScreens.start();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TabScreens.idle();

		// Clears the recorded dialogs, so the null check below proves the second start raised no
		// prompt of its own.
		ShadowDialog.reset();
		Activity main = TabScreens.tab(TabScreens.start(), 0);
		assertEquals(null, ShadowDialog.getLatestDialog());
		// Tapping the badge is the only way the prompt shows again here.
		main.findViewById(R.id.title_bar_img_new).performClick();
		AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TabScreens.idle();
		assertEquals(STORE, shadowOf(Phone.app()).getNextStartedActivity().getDataString());
	}
}
