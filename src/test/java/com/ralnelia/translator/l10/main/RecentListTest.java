/*
 * Runs ListTabCase's shared checks on the fourth tab, backed by AddRecentSentences. store adds ids
 * through a freshly loaded instance, and stored reads them back through a new instance. The single
 * test of its own builds one row through RecenInterAdapter directly, with a layout and a set of
 * segments chosen by the test, and reads the text of one slot view.
 */
package com.ralnelia.translator.l10.main;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.ralnelia.translator.l10.host.Phone;
import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.util.AddRecentSentences;
import com.ralnelia.translator.l10.main.vo.Sentence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Recent sentences, tab 4. */
@RunWith(RobolectricTestRunner.class)
public class RecentListTest extends ListTabCase {

	int tab() {
		// Zero-based, so 3 is the fourth tab.
		return 3;
	}

	void store(int... ids) {
		AddRecentSentences recents = new AddRecentSentences(Phone.app());
		// The list is loaded before the adds, as stored() loads it when reading back; each id is
		// then added as a Sentence with argument 1.
		recents.loadRecent();
		for (int id : ids)
			recents.addData(new Sentence(id, 1, null), 1);
	}

	List<Sentence> stored() {
		return new AddRecentSentences(Phone.app()).loadRecent();
	}

	/** A row of eight short segments shows the first seven; a long segment shows as it reads. */
	@Test
	public void rowsOfManyOrLongSegments() {
		open(2);
		ArrayList<String[]> eight = new ArrayList<String[]>();
		// Characters 'a' to 'h' give eight one-letter segments, so the seventh slot should show
		// "g" in both layouts.
		for (char c = 'a'; c < 'i'; c++)
			eight.add(new String[] { "" + c });
		assertEquals("g", slot(R.layout.recentlist, eight, R.id.RecentWordText07));
		assertEquals("g", slot(R.layout.recent_delete, eight, R.id.RecentWordText17));
		// A string of 300 'x' characters, built by replacing the NUL chars of a 300-char array.
		String text = new String(new char[300]).replace('\0', 'x');
		ArrayList<String[]> one = new ArrayList<String[]>();
		one.add(new String[] { text });
		assertEquals(text, slot(R.layout.recent_delete, one, R.id.RecentWordText11));
	}

	String slot(int layout, ArrayList<String[]> segments, int id) {
		Sentence s = new Sentence(5, 1, null);
		s.setUser_langs(segments);
		ArrayList<Sentence> rows = new ArrayList<Sentence>();
		rows.add(s);
		// The row is made outside any list refresh, from `list` and `lv` as ListTabCase provides
		// them, so only the adapter's own layout logic is checked.
		View row = new RecenInterAdapter(list, layout, rows, null).getView(0, null, lv);
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
