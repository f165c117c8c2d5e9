package com.ralnelia.translator.l10.main;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralnelia.translator.l10.host.Phone;
import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.vo.Sentence;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The jobs shared by the bookmark tab (BookMarkList) and the recent tab (RecentList), run on
 * each through SentenceTabMain with the app's own stored lists.
 */
public abstract class ListTabCase {

	/** The tab index. */
	abstract int tab();

	/** Stores sentences the way the app does, the last one newest. */
	abstract void store(int... ids);

	/** The stored sentences, newest first. */
	abstract List<Sentence> stored();

	/**
	 * Set by open(): the list activity in the tab's group, and its ListView.
	 */
	Activity list;
	ListView lv;

	/** The list mode is a static the tests switch: back to a fresh process's. */
	@After
	public void freshListMode() {
		// DTO's list mode is static and outlives a test in the same process.
		DTO.setMode_List(true);
	}

	@Test
	public void listsOpensARowAndSwitchesListMode() {
		// 2 was stored last, so it is the newest and comes first: rows 2, 13, 14, 15.
		open(13, 2);
		// list mode: the answers 14 and 15 follow their question 13
		assertEquals(asList(2, 13, 14, 15), rows());
		// tab_list_2 turns list mode off, and the answers drop out.
		tap(R.id.tab_list_2);
		assertEquals(asList(2, 13), rows());

		// With the answers hidden, row 1 is sentence 13.
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		Activity detail = ((ActivityGroup) list.getParent()).getCurrentActivity();
		assertTrue(detail instanceof SentenceDetail);
		assertEquals(13, detail.getIntent().getIntExtra("com.ralnelia.translator.l10.main.sentenceId", 0));
	}

	/** Rows ticked before leaving select-delete (Cancel, Back, list mode) are not deleted later. */
	@Test
	public void selectDeleteDeletesOnlyTheRowsTickedNow() {
		open(13, 2);
		// 0 stands for the Back key; the others are button ids.
		for (int exit : new int[] { R.id.selected_cancel, 0, R.id.tab_list_2 }) {
			menu(1);
			tick(0);
			if (exit == 0)
				list.onBackPressed();
			else
				tap(exit);
			menu(1);
			ShadowToast.reset();
			tap(R.id.selected_delete);
			// NO_DELETE_ITEM shows only if the earlier tick was cleared.
			assertEquals(AppStrings.NO_DELETE_ITEM, ShadowToast.getTextOfLatestToast());
			// Leaves select-delete before the next exit is tried.
			tap(R.id.selected_cancel);
		}
		menu(1);
		tick(0);
		tap(R.id.selected_delete);
		confirm();
		// Row 0 was 2, the newest; deleting it leaves 13.
		assertEquals(asList(13), ids(stored()));
		assertFalse(rows().contains(2));
	}

	/** A row ticked, scrolled out of sight and back, then unticked, is not deleted. */
	@Test
	public void aRowUntickedAfterScrollingIsNotDeleted() {
		// Ten rows, so half-height scrolls can take row 0 out of sight.
		open(2, 3, 4, 5, 8, 9, 10, 12, 16, 100);
		menu(1);
		tick(0);
		for (int i = 0; i < 10; i++)
			lv.scrollListBy(lv.getHeight() / 2);
		lv.setSelection(0);
		Phone.run(50);
		// The same row 0, back in view, tapped again to untick it.
		tick(0);
		ShadowToast.reset();
		tap(R.id.selected_delete);
		assertEquals(AppStrings.NO_DELETE_ITEM, ShadowToast.getTextOfLatestToast());
	}

	/** Rebuilds (list mode, select-delete and back) keep the one ad footer of the lite build. */
	@Test
	public void rebuildsKeepOneAdFooter() {
		open(13, 2);
		tap(R.id.tab_list_2);
		menu(1);
		tap(R.id.selected_cancel);
		// Exactly one footer: no rebuild may add another.
		assertEquals(1, lv.getFooterViewsCount());
	}

	@Test
	public void deleteAllEmptiesTheList() {
		open(13, 2);
		menu(0);
		confirm();
		assertTrue(stored().isEmpty());
		assertTrue(rows().isEmpty());
	}

	/** The flag opens the language dialog; a new target language reloads the rows in it. */
	@Test
	public void theFlagChangesTheLanguage() {
		open(2);
		// Row 0's target text before the change.
		String english = sentence(0).getOtherText();
		tap(R.id.right_text);
		AlertDialog languages = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(languages.isShowing());
		languages.findViewById(R.id.user_language_selection1).performClick();
		Phone.run(50);
		ListView targets = (ListView) ((ViewGroup) ShadowAlertDialog.getLatestAlertDialog()
				.findViewById(android.R.id.custom)).getChildAt(0);
		targets.performItemClick(targets.getChildAt(1), 1, 1); // Korean user: English, Japanese, ...
		languages.findViewById(R.id.langsel_confirm).performClick();
		Phone.run(50);
		// Row 1 of a Korean user's targets is Japanese, stored as language 3.
		assertEquals(3, Phone.app().getSharedPreferences("LANGUAGE", 0).getInt("other_lang", 0));
		assertNotEquals(english, sentence(0).getOtherText());
	}

	/** Korean to English, the stored sentences, then the tab. */
	void open(int... ids) {
		// Korean (1) user, English (2) target.
		AppState.setUp(1, 2);
		DTO.setMode_List(true);
		// Stored before the tab starts, so the tab loads them.
		store(ids);
		TabActivity tabs = (TabActivity) Phone.start(new Intent(Phone.app(), SentenceTabMain.class));
		tabs.getTabHost().setCurrentTab(tab());
		Phone.run(100);
		list = ((ActivityGroup) tabs.getCurrentActivity()).getCurrentActivity();
		// Both tabs use the id recentListView.
		lv = (ListView) list.findViewById(R.id.recentListView);
	}

	void tap(int id) {
		list.findViewById(id).performClick();
		Phone.run(50);
	}

	/** The edit button's popup: 0 delete all, 1 select-delete. */
	void menu(int item) {
		tap(R.id.title_bar_img);
		((ViewGroup) shadowOf(Phone.app()).getLatestPopupWindow().getContentView()).getChildAt(item).performClick();
		Phone.run(50);
	}

	void tick(int row) {
		lv.getChildAt(row).findViewById(R.id.listLL3).performClick();
	}

	void confirm() {
		// The positive button confirms the delete.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Phone.run(50);
	}

	Sentence sentence(int row) {
		return (Sentence) lv.getAdapter().getItem(row);
	}

	/** The sentence ids of the rows shown (the ad footer left out). */
	List<Integer> rows() {
		List<Integer> out = new ArrayList<Integer>();
		// The adapter count includes the ad footer, which the type check drops.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (lv.getAdapter().getItem(i) instanceof Sentence)
				out.add(sentence(i).getId());
		return out;
	}

	static List<Integer> ids(List<Sentence> sentences) {
		List<Integer> out = new ArrayList<Integer>();
		for (Sentence s : sentences)
			out.add(s.getId());
		return out;
	}
}
