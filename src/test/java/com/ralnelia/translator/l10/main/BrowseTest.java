package com.ralnelia.translator.l10.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.ralnelia.translator.l10.host.Phone;
import com.ralnelia.translator.l10.l2.lite.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Job 2: theme, category, subcategory, sentence and back, in tab 1 as the app runs it. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	private TabHost_FirstTab tab;

	/** The app after set-up (English to Korean, database installed), with tab 1 showing SentenceMain. */
	static TabHost_FirstTab openTab(Intent intent) throws Exception {
		// User language 2 (English), other language 1 (Korean).
		AppState.setUp(2, 1);
		Context app = Phone.app();
		SentenceTabMain main = (SentenceTabMain) Phone.start(intent.setClass(app, SentenceTabMain.class));
		// Lets the tab host start its first tab before the current activity is read.
		Phone.run(200);
		return (TabHost_FirstTab) main.getCurrentActivity();
	}

	/**
	 * Each tab keeps its own activity stack. This is its top, which changes as the user goes
	 * deeper or back.
	 */
	static Activity top(TabHost_FirstTab tab) {
		return tab.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Runs pending work first, so the texts come from the finished layout.
	 */
	static List<String> shown(View v) {
		Phone.run(100);
		return Phone.texts(v);
	}

	private List<String> shown() {
		return shown(top(tab).getWindow().getDecorView());
	}

	private void tap(int row) {
		// getChildAt takes a visible-child index and the same number is passed as the position.
		// The two agree only while the list is scrolled to its top.
		ListView list = (ListView) top(tab).findViewById(R.id.browse_listview);
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
		Phone.run(200);
	}

	private void back() {
		// Sent to the top activity, so the tab's own stack handles Back.
		top(tab).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Phone.run(200);
	}

	@Test
	public void themeToSentenceAndBack() throws Exception {
		tab = openTab(new Intent());
		top(tab).findViewById(R.id.theme1).performClick();
		Phone.run(200);
		// Row 0 is the header. Each entry shows English then Korean, both with a trailing space.
		assertEquals(Arrays.asList("Basics", "Greetings ", "인사 ", "Questions and requests ", "질문과 부탁 ",
				"Short answers ", "짧은 대답 ", "Introducing yourself ", "자기소개 "), shown());
		tap(1); // header 6 has subcategories 7 and 11
		assertEquals(Arrays.asList("Questions and requests", "Asking the way ", "길 묻기 ", "Asking for help ", "도움 요청 "), shown());
		// Row 1 of this list is "Asking for help".
		tap(1);
		List<String> sentences = shown();
		assertEquals(Arrays.asList("Asking for help", "Can you help me? ", "도와주시겠어요? ", "Do you speak English ? ",
				"영어 를 할 줄 아세요? ", "Please speak slowly. ", "천천히 말해 주세요. "), sentences);

		tap(2); // in list mode the detail's walk also holds question 13's answers 14 and 15
		assertTrue(top(tab) instanceof SentenceDetail);
		assertTrue(shown().containsAll(Arrays.asList(" Please speak slowly.", " 천천히 말해 주세요.")));
		// The id list's current entry is the tapped sentence, 16.
		assertEquals(16, DTO.getIdList()[DTO.getIdListPosition()]);

		back();
		assertTrue(top(tab) instanceof SentenceList);
		// Back restores the same list in the same order.
		assertEquals(sentences, shown());
		back();
		assertEquals("Questions and requests", shown().get(0));
	}

	/** A detail opened from outside the lists (widget, notice) goes back to its list, and from there up to its subcategories. */
	@Test
	public void backFromAWidgetDetailClimbsToItsCategory() throws Exception {
		// The go_detail action with sentence 9 opens the detail straight away, with no theme or
		// category on the stack.
		tab = openTab(new Intent("com.ralnelia.translator.l10.l2.lite.main.go_detail")
				.putExtra(SentenceDetail.SEN_ID_INTENT_KEY, 9));
		assertTrue(top(tab) instanceof SentenceDetail);
		// Each Back climbs one level: list, subcategories, theme, then SentenceMain.
		back();
		assertEquals(Arrays.asList("Asking the way", "Where is the station ? ", "역 은 어디예요? ",
				"How do I get to the airport ? ", "공항 에 어떻게 가요? ", "Is it far from here? ", "여기서 멀어요? "), shown());
		back();
		assertEquals("Questions and requests", shown().get(0));
		back();
		assertEquals("Basics", shown().get(0));
		back();
		assertTrue(top(tab) instanceof SentenceMain);
	}

	/** The tabs opened a second time (as from a notice): each host keeps its own stack, and a closed one is let go. */
	@Test
	public void aSecondTabHostLeavesTheFirstItsStackAndAClosedOneIsLetGo() throws Exception {
		tab = openTab(new Intent());
		// A second host built beside the first, as a notice would open it.
		ActivityController<SentenceTabMain> second = Robolectric.buildActivity(SentenceTabMain.class).setup();
		tab.onBackPressed(); // the first host's own root takes it
		assertTrue(top(tab) instanceof SentenceMain);
		second.pause().stop().destroy();
		// A destroyed host must leave currentActivitis.
		assertFalse(DTO.currentActivitis.contains(second.get()));
	}

	/** Lite: theme C is closed; the purchase popup shows, "later" returns to the themes, "buy now" opens the store too. */
	@Test
	public void liteThemeShowsThePurchasePopupAndOpensNoCategory() throws Exception {
		tab = openTab(new Intent());
		// "later" is tried first. The store intent read after the loop covers "buy now".
		for (String button : new String[] { "btn_purchase_later", "btn_purchase_now" }) {
			top(tab).findViewById(R.id.theme3).performClick();
			Phone.run(200);
			assertTrue(top(tab) instanceof CateList);
			// The locked theme opens CateList with no rows.
			assertEquals(0, ((ListView) top(tab).findViewById(R.id.browse_listview)).getCount());
			Dialog popup = ShadowDialog.getLatestDialog();
			assertTrue(shown(popup.getWindow().getDecorView()).contains(AppStrings.MARKET_WARINING));
			popup.getWindow().getDecorView().findViewWithTag(button).performClick();
			Phone.run(200);
			assertTrue(!popup.isShowing() && top(tab) instanceof SentenceMain);
		}
		Intent store = shadowOf(Phone.app()).getNextStartedActivity();
		assertEquals("market://details?id=com.ralnelia.translator.l10.main", store.getDataString());
	}
}
