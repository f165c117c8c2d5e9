package com.ralnelia.translator.l10.main;

import com.ralnelia.translator.l10.host.Phone;
import com.ralnelia.translator.l10.main.util.AddRecentSentences;
import com.ralnelia.translator.l10.main.vo.Sentence;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Recent sentences, tab 4. */
@RunWith(RobolectricTestRunner.class)
public class RecentListTest extends ListTabCase {

	int tab() {
		return 3;
	}

	void store(int... ids) {
		AddRecentSentences recents = new AddRecentSentences(Phone.app());
		recents.loadRecent();
		for (int id : ids)
			recents.addData(new Sentence(id, 1, null), 1);
	}

	List<Sentence> stored() {
		return new AddRecentSentences(Phone.app()).loadRecent();
	}
}
