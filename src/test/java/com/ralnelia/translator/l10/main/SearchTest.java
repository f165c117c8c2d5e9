/*
 * Opens the first tab through BrowseTest, takes its top SentenceMain, and drives the search box.
 * search types a keyword, clicks the button, and waits while the latest dialog shows. rows reads
 * the texts the result list shows, excluding the footer. Further tests open Trans_SearchDetail in
 * the tab's group. These cover its Enter-key search, a language change with no text, and the
 * update flag when no latest version is known.
 */
package com.ralnelia.translator.l10.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ralnelia.translator.l10.host.Phone;
import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.util.SearchEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Job 3: the search box of SentenceMain (English to Korean). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	private TabHost_FirstTab tab;
	private SentenceMain main;
	private ListView results;

	@Before
	public void setUp() throws Exception {
		tab = BrowseTest.openTab(new Intent());
		main = (SentenceMain) BrowseTest.top(tab);
		results = (ListView) main.findViewById(R.id.searchResults);
	}

	private void search(String keyword) {
		((EditText) main.findViewById(R.id.MainSearch)).setText(keyword);
		// The click starts the search, which shows a progress dialog until results arrive.
		main.findViewById(R.id.searchButton).performClick();
		Dialog progress = ShadowDialog.getLatestDialog(); // until the results come
		// Up to 100 rounds of 100 ms. A null dialog, as after an empty keyword that only warns,
		// skips the wait.
		for (int i = 0; i < 100 && progress != null && progress.isShowing(); i++)
			Phone.run(100);
	}

	private List<String> rows() {
		// Each result row shows two texts, English then Korean, so the first 2 × (count − footers)
		// texts are the rows; for example, one hit and one footer give subList(0, 2).
		return BrowseTest.shown(results).subList(0, 2 * (results.getCount() - results.getFooterViewsCount()));
	}

	/** Each new result set keeps the one ad footer of the lite build. */
	@Test
	public void searchesKeepOneAdFooter() {
		search("museum");
		search("천천히");
		// After two result sets, a footer count of 1 shows that the footer is kept, not added
		// again for each new set.
		assertEquals(1, results.getFooterViewsCount());
	}

	@Test
	public void keywordsOfEitherLanguageFindTheirRowsAndAHitOpensTheDetail() {
		search("museum");
		assertEquals(Arrays.asList("How do I get to the airport ? ", "공항 에 어떻게 가요? "), rows());
		search("천천히");
		assertEquals(Arrays.asList("Please speak slowly. ", "천천히 말해 주세요. "), rows());

		// Tapping the first hit should open SentenceDetail on top of the tab's group.
		results.performItemClick(results.getChildAt(0), 0, results.getItemIdAtPosition(0));
		Phone.run(200);
		assertTrue(BrowseTest.top(tab) instanceof SentenceDetail);
		assertTrue(BrowseTest.shown(BrowseTest.top(tab).getWindow().getDecorView())
				.containsAll(Arrays.asList(" Please speak slowly.", " 천천히 말해 주세요.")));
	}

	@Test
	public void noHitShowsTheNoticeAndAnEmptyKeywordOnlyWarns() {
		search("zebra");
		assertEquals(View.VISIBLE, main.findViewById(R.id.emptyList).getVisibility());
		assertEquals(View.GONE, results.getVisibility());

		// SearchEngine.mSearchNum is read before and after the empty search; an unchanged count
		// means no search was started.
		int searches = SearchEngine.mSearchNum;
		search("");
		assertEquals(AppStrings.SEARCH_ALERT, ShadowToast.getTextOfLatestToast());
		assertEquals(searches, SearchEngine.mSearchNum);
	}

	/** An older search that finishes after a newer one is dropped. */
	@Test
	public void aNewerSearchReplacesAnOlderOne() {
		// The engine for "station" is built before the newer "slowly" search but run after it, so
		// its results arrive last and must be dropped.
		SearchEngine older = new SearchEngine(main, main, "station");
		search("slowly");
		older.run();
		Phone.run(200);
		assertEquals(Arrays.asList("Please speak slowly. ", "천천히 말해 주세요. "), rows());
	}

	/** Trans_SearchDetail, the translation's detail screen, as SearchMain opens it in its tab's group. */
	private Trans_SearchDetail detail() {
		// The detail is started as a child of the tab's group, the way SearchMain opens it, so
		// BrowseTest.top finds it.
		tab.startChildActivity("some id", new Intent(main, Trans_SearchDetail.class));
		Phone.run(100);
		return (Trans_SearchDetail) BrowseTest.top(tab);
	}

	@Test
	public void theDetailShowsItsSearchResults() {
		Trans_SearchDetail d = detail();
		((EditText) d.findViewById(R.id.MainSearch)).setText("museum");
		// Enter on the detail's search field starts the search, with no button click.
		d.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Dialog progress = ShadowDialog.getLatestDialog(); // its progress dialog, shown while the engine searches
		// This loop expects the progress dialog to exist: it is not null-checked, unlike the one
		// in search().
		for (int i = 0; i < 50 && progress.isShowing(); i++)
			Phone.run(100);
		assertEquals(1, ((ListView) d.findViewById(R.id.searchResults)).getCount());
		assertFalse(progress.isShowing());
	}

	@Test
	public void aLanguageChangeOnTheDetailWithoutTextEndsItsProgress() {
		detail(); // opened without the translate action: no text
		ShadowToast.reset();
		// The language is changed behind the detail's back. Pausing and resuming the group then
		// makes the detail react to the new language, with no text to translate.
		DTO.setOther_lang(3); // changed on another screen
		tab.getLocalActivityManager().dispatchPause(false);
		tab.getLocalActivityManager().dispatchResume();
		Dialog progress = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 50 && progress.isShowing(); i++)
			Phone.run(100);
		assertFalse(progress.isShowing());
		assertEquals(AppStrings.TRANSLATE_FAIL, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theDetailWithNoLatestVersionLeavesTheUpdateFlag() {
		// A null latest version stands for no version given by the update service;
		// setLatestVersionUpgrade should then leave getUpdate() true.
		DTO.setLatestVer(null); // the update service gave no version
		Trans_SearchDetail d = detail();
		d.setLatestVersionUpgrade();
		assertTrue(d.getUpdate());
	}
}
