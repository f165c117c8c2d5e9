/*
 * Drives the app from launch through set-up to the tab host, and tests the tab host's dialogs, by
 * finding and tapping dialogs, list rows and buttons through Robolectric shadows the way a user
 * would. The helpers are called in one order. start launches StartMain, follows to the set-up
 * activity and waits until its first dialog is replaced. pick answers the language dialog. decline
 * then reads the voice offer, checks the packs it names and taps its "no" label to reach the tab
 * host. The language pair is kept in shared preferences, so later launches in the same test see
 * it.
 */
package com.ralnelia.translator.l10.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralnelia.translator.l10.host.Phone;
import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.util.AListDialog;
import com.ralnelia.translator.l10.main.voice.VoiceFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

/** Job 1 (start and set-up), the language change of the screens and the voice offer, and the tab host's dialogs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartInstallsTheDatabaseAsksTheLanguagesAndGoesOnWithoutVoice() throws Exception {
		Phone.grantInstallPermissions();
		Activity setUp = start();
		// The asset is gunzipped in memory and its length compared with the installed database
		// file, so the check passes only if set-up wrote every uncompressed byte.
		byte[] db = new GZIPInputStream(setUp.getAssets().open("sentence_10L_10.png")).readAllBytes();
		assertEquals(db.length, setUp.getDatabasePath("sentence10.db").length());

		// After start returns, the latest dialog is the language selection that replaced the first
		// dialog.
		Dialog langs = ShadowDialog.getLatestDialog();
		// Each selection button opens a list dialog, and pick waits for it and taps the named row:
		// Korean for the user's language, English for the other.
		langs.findViewById(R.id.user_language_selection).performClick();
		pick("Korean");
		langs.findViewById(R.id.user_language_selection1).performClick();
		pick("English");
		langs.findViewById(R.id.langsel_confirm).performClick();
		// With Korean as the user's language, the decline button reads 취소 and the Korean pack is
		// listed before the English one. The tab labels are in Korean too.
		TabActivity tabs = decline("취소", "korean_10L.trvoice", "english_10L.trvoice");
		assertEquals(Arrays.asList("테마", "번역기", "즐겨찾기", "최근 본 문장", "설정"),
				Phone.texts(tabs.getTabWidget()));

		start(); // the pair is kept: straight to the voice offer
		decline("취소", "korean_10L.trvoice", "english_10L.trvoice");
	}

	@Test
	public void aLanguageChangeRelabelsTheScreensAndTheVoiceOffer() throws Exception {
		Phone.grantInstallPermissions();
		// The pair is written straight into preferences and setFirstStart is called, so start
		// reaches the voice offer without the language dialog, as the decline call expects.
		Phone.app().getSharedPreferences("LANGUAGE", 0).edit().putInt("user_lang", 1).putInt("other_lang", 2).commit();
		SettingConfigue.setFirstStart(Phone.app());
		start();
		TabActivity tabs = decline("취소", "korean_10L.trvoice", "english_10L.trvoice");
		// The current tab is an ActivityGroup, and the main screen with the language button is its
		// current child.
		Activity main = ((ActivityGroup) tabs.getCurrentActivity()).getCurrentActivity();

		main.findViewById(R.id.lang_btn).performClick();
		Dialog langs = ShadowDialog.getLatestDialog();
		langs.findViewById(R.id.user_language_selection).performClick();
		// The list now shows names in Korean, so English is picked first, under its Korean name,
		// making it the user's language.
		pick("영어");
		langs.findViewById(R.id.user_language_selection1).performClick();
		pick("한국어");
		langs.findViewById(R.id.langsel_confirm).performClick();
		// Confirming relabels the tab host that is already open and the main screen, without a
		// restart.
		assertEquals(Arrays.asList("Themes", "Translator", "Bookmarks", "Recent", "Settings"),
				Phone.texts(tabs.getTabWidget()));
		assertTrue(Phone.texts(main.getWindow().getDecorView()).contains("Basics"));

		start();
		// A fresh start now lists the English pack first, with an English Cancel label. Declining
		// leaves no English pack at its voice file path.
		assertTrue(decline("Cancel", "english_10L.trvoice", "korean_10L.trvoice") instanceof SentenceTabMain);
		assertFalse(new File(VoiceFile.getVoiceFilePath(main, "english_10L.trvoice")).exists());
	}

	/** Storage not granted yet: the app asks for it and goes on to the set-up. */
	@Test
	public void missingStoragePermissionsAreAskedForAndTheStartGoesOn() {
		// No permissions are granted here. Only WRITE_EXTERNAL_STORAGE has to be among the
		// requested ones, and the set-up activity must still be the next one started.
		Activity launcher = Phone.launch(StartMain.class);
		assertTrue(Arrays.asList(shadowOf(launcher).getLastRequestedPermission().requestedPermissions)
				.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
		assertEquals(SettingConfigue.class.getName(), shadowOf(Phone.app()).getNextStartedActivity().getComponent().getClassName());
	}

	/** The tab host's own dialogs: the daily notice prompt turns the notice on, the quit question can be declined. */
	@Test
	public void theTabHostAsksForTheDailyNoticeAndBeforeQuitting() throws Exception {
		SentenceTabMain tabs = TabScreens.start();
		// Clears the intents queued while the tabs started, so the next started activity read
		// below is the one sent from the notice dialog.
		shadowOf(Phone.app()).clearNextStartedActivities();
		tabs.showDialog(1019);
		press(ShadowDialog.getLatestDialog(), AppStrings.OK_STRING);
		Intent notice = shadowOf(Phone.app()).getNextStartedActivity();
		// The component class and the action are joined into one string, so a mismatch in either
		// shows both in the failure message.
		assertEquals(notificationManager.class.getName() + " AlarmOn", notice.getComponent().getClassName() + " " + notice.getAction());
		tabs.showDialog(1018);
		Dialog quit = ShadowDialog.getLatestDialog();
		press(quit, AppStrings.CANCEL_STRING);
		assertFalse(quit.isShowing() || tabs.isFinishing());
	}

	/** The list dialog shows the items it is given. */
	@Test
	public void aListDialogListsItsItems() {
		// A plain Robolectric activity is enough to own the dialog. Phone.run gives it time to lay
		// out its rows before they are read.
		AListDialog list = new AListDialog(Robolectric.buildActivity(Activity.class).setup().get(), "Pick", new String[] { "one", "two" });
		list.show();
		Phone.run(50);
		assertEquals(Arrays.asList("one", "two"), Phone.texts(Phone.list(list.getWindow().getDecorView())));
	}

	/**
	 * Clicks the first touchable view whose texts contain the label. When none does, it fails with
	 * all of the dialog's text, which shows a wrong label or locale at once.
	 */
	private static void press(Dialog d, String label) {
		for (View v : d.getWindow().getDecorView().getTouchables()) {
			if (Phone.texts(v).contains(label)) {
				v.performClick();
				return;
			}
		}
		fail(label + " not in " + Phone.texts(d.getWindow().getDecorView()));
	}

	/** Launches the app and runs the set-up until it shows its next dialog. */
	private static Activity start() {
		Phone.launch(StartMain.class);
		Activity setUp = Phone.followNext();
		Dialog copying = ShadowDialog.getLatestDialog();
		// Polls up to 200 rounds of Phone.run(50) until a newer dialog replaces the one shown at
		// launch. If none appears the loop just ends, and the caller finds the old dialog.
		for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == copying; i++) {
			Phone.run(50);
		}
		return setUp;
	}

	/** Checks that the voice offer names the packs in order, answers it by its "no" and follows. */
	private static TabActivity decline(String no, String... packs) {
		Dialog offer = ShadowDialog.getLatestDialog();
		String message = Phone.texts(offer.getWindow().getDecorView()).get(0);
		// The pack names must appear joined by newlines, with a newline before and after. For
		// Korean then English the text must hold "\nkorean_10L.trvoice\nenglish_10L.trvoice\n",
		// which checks both their order and that each stands on its own line.
		assertTrue(message, message.contains("\n" + String.join("\n", packs) + "\n"));
		for (View v : offer.getWindow().getDecorView().getTouchables()) {
			if (Phone.texts(v).contains(no)) {
				v.performClick();
				// Lets the declined set-up finish before the next started activity is followed and
				// cast to the tab host.
				Phone.run(100);
				return (TabActivity) Phone.followNext();
			}
		}
		throw new AssertionError(no + " not in " + Phone.texts(offer.getWindow().getDecorView()));
	}

	/** Taps a language in the open language list, as the user would. */
	private static void pick(String name) {
		// Runs the main loop briefly so the list dialog opened by the click is showing before its
		// rows are read.
		Phone.run(50);
		ListView lv = Phone.list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (Phone.texts(lv.getChildAt(i)).contains(name)) {
				// Only rows that are laid out are searched. Adding the first visible position to
				// the child index gives the adapter position performItemClick expects.
				lv.performItemClick(lv.getChildAt(i), lv.getFirstVisiblePosition() + i, 0);
				return;
			}
		}
		fail(name + " not in " + Phone.texts(lv));
	}
}
