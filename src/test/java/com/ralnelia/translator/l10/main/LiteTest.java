/*
 * Tests the lite build's prompts through the tabs TabScreens starts. The settings banner opens the
 * store listing. Back on the translator first clears its output, then offers a quit dialog. A
 * Japanese locale quits through AppcDialog, and the App-C confirm view shown twice holds one App-C
 * view. TabScreens.start's third argument selects the trial stage. At 2 the translator works with
 * a TRANS_VALID_7 toast. At 3 a nag dialog blocks taps, "buy now" only opens the store, and
 * "later" lets the next translation through.
 */
package com.ralnelia.translator.l10.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ralnelia.appc.TSAppcConfirmView;
import com.ralnelia.appc.TSAppcHelper;
import com.ralnelia.appc.TSAppcHelperImple;
import com.ralnelia.translator.l10.host.Phone;
import com.ralnelia.translator.l10.l2.lite.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The lite build: banners, quit popups, App-C, the trial and the purchase popups (job 15). */
@RunWith(RobolectricTestRunner.class)
public class LiteTest {

	/**
	 * The store page that the banner and the buy buttons start.
	 */
	private static final String STORE = "market://details?id=com.ralnelia.translator.l10.main";

	/**
	 * Takes the next queued started intent, so each call consumes one.
	 */
	private static String started() {
		return shadowOf(Phone.app()).getNextStartedActivity().getDataString();
	}

	/**
	 * Buttons in these dialogs are found by tag, not by id.
	 */
	private static View tagged(Dialog d, String tag) {
		return d.getWindow().getDecorView().findViewWithTag(tag);
	}

	/**
	 * Sends only the key-down event, then idles so the screen's reaction is done before the
	 * checks.
	 */
	private static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TabScreens.idle();
	}

	/**
	 * Returns the output once TabScreens reports the translation finished.
	 */
	private static String translate(ElTransMain t, String input) {
		((EditText) t.findViewById(R.id.input_edit)).setText(input);
		t.findViewById(R.id.b_trans).performClick();
		TabScreens.awaitTranslation();
		return ((EditText) t.findViewById(R.id.output_view)).getText().toString();
	}

	@Test
	public void theDefaultBannerStandsInAndOpensTheStore() throws Exception {
		// Tab index 4, where the banner is read from its ad container.
		Activity settings = TabScreens.tab(TabScreens.start(), 4);
		ViewGroup ad = (ViewGroup) settings.findViewById(R.id.ad_container);
		assertEquals(View.VISIBLE, ad.getChildAt(0).getVisibility());
		assertEquals(View.GONE, ad.getChildAt(1).getVisibility()); // the ad service's view, no ad
		ad.getChildAt(0).performClick();
		assertEquals(STORE, started());
	}

	@Test
	public void backClearsTheTranslationThenOffersToQuit() throws Exception {
		ElTransMain t = (ElTransMain) TabScreens.tab(TabScreens.start(), 1);
		translate(t, "hello");
		// The first back only clears the output and opens no dialog.
		back(t);
		assertEquals("", ((EditText) t.findViewById(R.id.output_view)).getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		back(t);
		Dialog quit = ShadowDialog.getLatestDialog();
		// The quit dialog reuses the tagged "purchase now" button, labelled QUIT, and tapping it
		// finishes the tab host.
		assertEquals(TSDialogManager.DialogStringManager.QUIT, ((Button) tagged(quit, "btn_purchase_now")).getText().toString());
		tagged(quit, "btn_purchase_now").performClick();
		assertTrue(t.getParent().isFinishing());
	}

	@Test
	@Config(qualifiers = "ja")
	public void aJapaneseLocaleQuitsThroughAppC() throws Exception {
		SentenceTabMain tabs = TabScreens.start();
		back(TabScreens.tab(tabs, 0));
		AppcDialog appc = (AppcDialog) Phone.followNext();
		ViewGroup ad = (ViewGroup) appc.findViewById(R.id.ad_container);
		assertEquals(View.VISIBLE, ad.getChildAt(0).getVisibility());
		ad.getChildAt(0).performClick();
		assertEquals(STORE, started());
		// Its OK button finishes the tab host.
		appc.findViewById(R.id.okBtn).performClick();
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void theAppCConfirmViewShownAgainHoldsOneAppCView() throws Exception {
		Activity screen = TabScreens.tab(TabScreens.start(), 0);
		TSAppcConfirmView confirm = (TSAppcConfirmView) LayoutInflater.from(screen).inflate(R.layout.appc_confirm, null);
		confirm.setAppcHelper(TSAppcHelperImple.getInstance());
		// Shown, dismissed with "later", then shown again. Only one child of the ad container may
		// be an App-C view afterwards.
		confirm.showNow();
		confirm.findViewWithTag("btn_purchase_later").performClick();
		confirm.showNow();
		ViewGroup ad = (ViewGroup) confirm.findViewWithTag("ad_container");
		int appc = 0;
		for (int i = 0; i < ad.getChildCount(); i++) {
			appc += ad.getChildAt(i) instanceof TSAppcHelper.TSAdAppcView ? 1 : 0;
		}
		assertEquals(1, appc);
	}

	@Test
	public void theTranslatorWorksOnTheTrialsLastDay() throws Exception {
		// At stage 2, isIsValid2 is false, the TRANS_VALID_7 toast shows, and translating still
		// works.
		ElTransMain t = (ElTransMain) TabScreens.tab(TabScreens.start(1, 2, 2), 1);
		assertFalse(TSDataType.isIsValid2());
		assertEquals(AppStrings.TRANS_VALID_7, ShadowToast.getTextOfLatestToast());
		assertEquals("(en) hello", translate(t, "hello"));
	}

	@Test
	public void afterTheTrialEveryOtherTapNagsAndBuyingOnlyOpensTheStore() throws Exception {
		SentenceTabMain tabs = TabScreens.start(1, 2, 3);
		ElTransMain t = (ElTransMain) TabScreens.tab(tabs, 1);
		// The nag blocks this translation, so the output stays empty.
		assertEquals("", translate(t, "hello"));
		Dialog nag = ShadowDialog.getLatestDialog();
		assertEquals(TSDialogManager.DialogStringManager.BTN_LATER2, ((Button) tagged(nag, "btn_purchase_later")).getText().toString());
		tagged(nag, "btn_purchase_now").performClick();
		assertEquals(STORE, started());
		// "Buy now" opens the store but leaves the app lite, so the next tap nags again.
		assertTrue(DTO.isIS_LITE_VERSION());
		assertEquals("", translate(t, "hello")); // not bought: it nags again
		tagged(ShadowDialog.getLatestDialog(), "btn_purchase_later").performClick();
		// After "later", this tap translates.
		assertEquals("(en) hello", translate(t, "hello"));

		// the next tap nags; a locked theme's purchase popup keeps its own "later"
		t.findViewById(R.id.b_trans).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		TabScreens.tab(tabs, 0).findViewById(R.id.theme3).performClick();
		Dialog locked = ShadowDialog.getLatestDialog();
		// The locked theme's popup uses BTN_LATER, while the translator's nag uses BTN_LATER2.
		assertEquals(TSDialogManager.DialogStringManager.BTN_LATER, ((Button) tagged(locked, "btn_purchase_later")).getText().toString());
	}
}
