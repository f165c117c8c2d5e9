/*
 * Installs the app through ReadyApp and starts StartMain with the GO_DETAIL action and a sentence
 * id. It then follows the started activities to the SentenceDetail inside the first tab. press
 * clicks a button on whatever the tab shows now, runs 300 ms, and returns the sentence id of the
 * screen that results. That id shows how the page buttons move through the sentence's subcategory
 * and whether they wrap at its ends.
 */
package com.ralnelia.translator.l10.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.ralnelia.translator.l10.host.Phone;
import com.ralnelia.translator.l10.l2.lite.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** SentenceDetail opened the way the widget and the daily notice open it (go_detail). */
@RunWith(RobolectricTestRunner.class)
public class SentenceDetailSlipsTest {

	private SentenceDetail goDetail(int id) throws Exception {
		ReadyApp.install();
		Phone.start(new Intent(Phone.app(), StartMain.class).setAction(notificationManager.GO_DETAIL)
				.putExtra(SentenceDetail.SEN_ID_INTENT_KEY, id));
		return ReadyApp.followToDetail();
	}

	private int press(int button) {
		ReadyApp.shownChild().findViewById(button).performClick();
		Phone.run(300);
		// The id is read from the screen shown after the click, not the one that was clicked.
		return ReadyApp.shownChild().getIntent().getIntExtra(SentenceDetail.SEN_ID_INTENT_KEY, 0);
	}

	@Test
	public void nextAndPreviousMoveToTheSentencesNeighbours() throws Exception {
		goDetail(9); // subcategory 7 holds 8, 9 and 10
		assertEquals(10, press(R.id.rightpage));
		assertEquals(9, press(R.id.leftpage));
		assertEquals(8, press(R.id.leftpage));
		// From 8, the first of 8, 9 and 10, leftpage wraps round to the last, 10.
		assertEquals(10, press(R.id.leftpage));
	}

	@Test
	public void copiedTextHasNoLeadingSpace() throws Exception {
		goDetail(9).findViewById(R.id.question).performClick();
		AlertDialog send = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = send.getListView();
		// Row 0 of the send dialog copies the text; the clipboard must then start with the English
		// sentence and no leading space.
		items.performItemClick(items.getChildAt(0), 0, 0);
		String copied = ((ClipboardManager) Phone.app().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
		assertTrue(copied, copied.startsWith("How do I get to the airport"));
	}
}
