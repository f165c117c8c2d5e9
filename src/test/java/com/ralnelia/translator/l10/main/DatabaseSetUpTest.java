/*
 * Tests CopyFile's database install. Words in USER_ADD_WORD tables of old database files move into
 * the new database, and the old files are deleted. If the database folder cannot be made,
 * SettingConfigue shows a failure toast. A read error partway through the asset makes the listener
 * receive 2 and leaves no database file.
 */
package com.ralnelia.translator.l10.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelia.translator.l10.host.Phone;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.file.DatabaseCheckListener;
import com.ralnelia.translator.l10.main.util.CopyFile;
import com.ralnelia.translator.l10.main.vo.UserAddWord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Set-up's database step (SettingConfigue starting CopyFile). */
@RunWith(RobolectricTestRunner.class)
public class DatabaseSetUpTest {

	/** Words the user added under older versions move from every old database file found. */
	@Test
	public void everyOldDatabaseFileHandsOnItsWordsAndGoes() {
		// Two old files with different row ids and words, so the test shows words from both files
		// are kept.
		oldDatabase("sentence.db", 1, "하나");
		oldDatabase("sentence09.db", 2, "둘");
		new CopyFile(Phone.app(), new DatabaseCheckListener() {
			public void onDatabaseCheckeFinish(int result) {
			}
		}).run();

		// Opens the database the copy just installed so the moved words can be read back.
		DatabaseHelper db = new DatabaseHelper(Phone.app(), 1, 2, false);
		db.openDataBase();
		List<String> words = new ArrayList<String>();
		for (UserAddWord w : db.getUserAddWords(0, 0, true))
			words.add(w.getKO_WORD());
		db.close();
		// Exactly two words, so neither old row was lost or copied twice.
		assertEquals(2, words.size());
		assertTrue(words.containsAll(Arrays.asList("하나", "둘")));
		assertFalse(Phone.app().getDatabasePath("sentence.db").exists());
		assertFalse(Phone.app().getDatabasePath("sentence09.db").exists());
	}

	/** A copy that fails (the database folder cannot be made) tells the user. */
	@Test
	public void aFailedCopyShowsItsNotice() throws Exception {
		File dir = Phone.app().getDatabasePath(CopyFile.DB_NAME).getParentFile();
		// The folder is deleted and a plain file created at its path, so nothing can be created
		// inside it.
		dir.delete();
		dir.createNewFile();
		Phone.start(new Intent(Phone.app(), SettingConfigue.class));
		// 500 ms of looper time lets the copy fail and the toast be posted before the check.
		Phone.run(500);
		assertEquals("db Check Fail!!", ShadowToast.getTextOfLatestToast());
	}

	/** The phone's part: storage whose reads fail once the asset is partly read. */
	@Implements(AssetManager.class)
	public static class FailingRead extends ShadowArscAssetManager14 {
		/**
		 * -1 turns the failure off; 0 arms it and counts reads from there.
		 */
		static int reads = -1;

		@Implementation
		protected static int nativeAssetRead(long asset, byte[] b, int off, int len) throws IOException {
			// With reads at 0, reads 1 to 3 pass. The fourth makes the count 4, which is more than
			// 3, so it throws, and so does every read after it. At -1 the short-circuit skips the
			// increment.
			if (reads >= 0 && ++reads > 3)
				throw new IOException("read error");
			// Reads that pass go on to the framework shadow's own implementation.
			return ShadowArscAssetManager10.nativeAssetRead(asset, b, off, len);
		}
	}

	@Test
	@Config(shadows = FailingRead.class)
	public void aCopyThatFailsPartWayLeavesNoDatabase() {
		final int[] result = new int[1];
		// Armed only around this copy and disarmed right after, because the counter is static and
		// would fail later asset reads.
		FailingRead.reads = 0;
		new CopyFile(Phone.app(), r -> result[0] = r).run();
		FailingRead.reads = -1;
		// The listener gets 2 for this failure, and the partly written file must be gone.
		assertEquals(2, result[0]);
		assertFalse(Phone.app().getDatabasePath(CopyFile.DB_NAME).exists());
	}

	private static void oldDatabase(String name, int id, String koWord) {
		// Created at the app's database path under the old name, where the copy looks for
		// leftovers.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Phone.app().getDatabasePath(name), null);
		// The old table layout. Only _id, sentence_id (803), KO_WORD and BUTTON_INFO are filled
		// in.
		db.execSQL("CREATE TABLE USER_ADD_WORD (_id INTEGER PRIMARY KEY, sentence_id INTEGER, KO_WORD TEXT, EN_WORD TEXT,"
				+ " JP_WORD TEXT, ZN_WORD TEXT, FR_WORD TEXT, DE_WORD TEXT, ES_WORD TEXT, TH_WORD TEXT, ID_WORD TEXT,"
				+ " VI_WORD TEXT, BUTTON_INFO INTEGER, USER_INPUT_LANG INTEGER default 0)");
		db.execSQL("INSERT INTO USER_ADD_WORD (_id, sentence_id, KO_WORD, BUTTON_INFO) VALUES (?, 803, ?, 0)",
				new Object[] { id, koWord });
		db.close();
	}
}
