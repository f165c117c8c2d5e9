package com.ralnelia.translator.l10.main.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.api.translate.Language;
import com.ralnelia.translator.l10.host.Phone;
import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.AppState;
import com.ralnelia.translator.l10.main.ChangeWordClickListener;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.vo.UserAddWord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.StubServer;

/** The user's own words of a word slot: added to the database, listed and deleted by ChangeWordList. */
@RunWith(RobolectricTestRunner.class)
public class UserAddWordTest {

	@Test
	public void eachDeleteRemovesTheWordOfItsRow() {
		AppState.setUp(1, 2);
		DatabaseHelper db = new DatabaseHelper(Phone.app(), 1, 2, false);
		db.openDataBase();
		db.getUserAddWordCount(803, 0); // the word list opens first: it makes the table
		db.insertUserAddWord("사과", "apple", 803, 0);
		db.insertUserAddWord("바나나", "banana", 803, 0);
		db.close();

		// The same slot (803, 0) the two words were inserted into, so the dialog lists them after
		// the two given items.
		ChangeWordList words = new ChangeWordList(Robolectric.setupActivity(Activity.class), 803, 0);
		words.setItems(new String[] { "커피", "차" }, new ChangeWordClickListener() {
			public void onWordChagned(int listPos, int btnPos, String word, int type) {
			}

			public void onTranslate(boolean isSuccess) {
			}
		});
		AlertDialog dialog = words.create();
		dialog.show();
		// Lets the shown dialog lay out its list before the list is read.
		Phone.run(50);
		ListView list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
		// Waits for 5 rows (the two given items, the two added words and the add row), at most 100
		// times 50 ms.
		for (int i = 0; i < 100 && list.getAdapter().getCount() < 5; i++)
			Phone.run(50); // the added words come from a worker thread
		// the first added word is row 2; after its delete the second one moves up to row 2
		list.getChildAt(2).findViewById(R.id.delete_area).performClick();
		Phone.run(50);
		assertEquals(4, list.getAdapter().getCount()); // 커피, 차, 바나나 (banana), the add row
		// Row 2 now holds 바나나, so the same click deletes the second added word.
		list.getChildAt(2).findViewById(R.id.delete_area).performClick();
		Phone.run(50);

		// Read from the database itself, so the count shows that the deletes reached it and not
		// only the list.
		db.openDataBase();
		assertEquals(0, db.getUserAddWordCount(803, 0));
		db.close();
	}

	/** With English as the user language the typed word is the English word: it is not translated. */
	@Test
	public void anEnglishUsersWordIsKeptAsTyped() throws Exception {
		// getTranslatedWord reaches the translator, which the stub server answers.
		StubServer.start();
		AppState.setUp(2, 1);
		DatabaseHelper db = new DatabaseHelper(Phone.app(), 2, 1, false);
		db.openDataBase();
		db.getUserAddWordCount(803, 0);
		db.insertUserAddWord("apple", ChangeWordList.getTranslatedWord("apple", 1, Language.ENGLISH), 803, 0);
		UserAddWord word = db.getUserAddWords(803, 0, false).get(0);
		db.close();
		assertEquals("apple", word.getUser_word());
		// The stub server's translation is the input tagged with the target code: "apple" sent for
		// Korean comes back as "(ko) apple".
		assertEquals("(ko) apple", word.getOther_word());
	}

	/** A word the service refuses (a blank one) is reported as failed and gives no text. */
	@Test
	public void aRefusedTranslationIsReportedAsFailed() throws Exception {
		StubServer.start();
		AppState.setUp(2, 1);
		// Starts true, so only a reported failure can make the last assert pass.
		final boolean[] success = { true };
		new ChangeWordList(Robolectric.setupActivity(Activity.class), 803, 0).setItems(new String[] { "coffee" },
				new ChangeWordClickListener() {
					public void onWordChagned(int listPos, int btnPos, String word, int type) {
					}

					public void onTranslate(boolean isSuccess) {
						success[0] = isSuccess;
					}
				});
		// The stub server refuses a blank text, so the word comes back empty and the listener set
		// above hears false.
		assertEquals("", ChangeWordList.getTranslatedWord(" ", 1, Language.ENGLISH));
		assertFalse(success[0]);
	}
}
