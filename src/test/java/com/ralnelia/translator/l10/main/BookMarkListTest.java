/*
 * Runs ListTabCase's shared list-tab tests on tab index 2. Sentences are stored through
 * AddBookMarkSentences and read back through its loadInterest.
 */
package com.ralnelia.translator.l10.main;

import com.ralnelia.translator.l10.host.Phone;
import com.ralnelia.translator.l10.main.util.AddBookMarkSentences;
import com.ralnelia.translator.l10.main.vo.Sentence;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Bookmarks, tab 3. */
@RunWith(RobolectricTestRunner.class)
public class BookMarkListTest extends ListTabCase {

	int tab() {
		return 2;
	}

	void store(int... ids) {
		AddBookMarkSentences marks = new AddBookMarkSentences(Phone.app());
		for (int id : ids)
			try {
				// Each id is added as a Sentence with 1 as its second argument, and 1 is passed to
				// addData as well.
				marks.addData(new Sentence(id, 1, null), 1);
			} catch (Exception e) {
				// The checked exception is rethrown unchecked, so store keeps ListTabCase's
				// signature without a throws clause.
				throw new IllegalStateException(e);
			}
	}

	List<Sentence> stored() {
		return new AddBookMarkSentences(Phone.app()).loadInterest();
	}
}
