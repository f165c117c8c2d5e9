package com.ralnelia.translator.l10.main;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelia.translator.l10.host.Phone;
import com.ralnelia.translator.l10.main.util.CopyFile;

/**
 * Test set-up: the app as SettingConfigue leaves it after a first run (Korean UI, English target,
 * database installed), and the go_detail route that the widget and the daily notice take.
 */
public class ReadyApp {

	private static SentenceTabMain tabs;

	public static Application install() throws Exception {
		// Gives the state the class comment describes.
		AppState.setUp(1, 2);
		return Phone.app();
	}

	/** Follows what the app started (StartMain, then the tabs) to the SentenceDetail it opens. */
	public static SentenceDetail followToDetail() {
		Activity a = Phone.followNext();
		// Skips StartMain and anything else before the tabs, however many activities that is.
		while (!(a instanceof SentenceTabMain)) {
			a = Phone.followNext();
		}
		tabs = (SentenceTabMain) a;
		// Gives the tab group time to start its child before it is read.
		Phone.run(1000);
		return (SentenceDetail) shownChild();
	}

	/** The activity the first tab shows now: the last one its group started. */
	public static Activity shownChild() {
		TabHost_FirstTab tab = (TabHost_FirstTab) tabs.getLocalActivityManager().getActivity("tab1");
		// The last id in mIdList is the child the group started most recently.
		return tab.getLocalActivityManager().getActivity(tab.mIdList.get(tab.mIdList.size() - 1));
	}

	/** A theme-A sentence's text in a language table (null for any other id), slots at their first word, spaces left out. */
	public static String themeAText(String table, int id) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Phone.app().getDatabasePath(CopyFile.DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		// The id is bound as a parameter, but the table name is concatenated, so it must be a real
		// table name.
		Cursor c = db.rawQuery("SELECT TEXTCONTENTS FROM " + table + " WHERE THEME = 'A' AND CONTENTSLIST <> -1 AND _id = ?",
				new String[] { "" + id });
		// A slot such as [1;少し;とても] becomes 少し. The digits and the first ';' go, the first word
		// stays, and the other choices and the ']' go.
		String text = c.moveToFirst() ? noSpaces(c.getString(0).replaceAll("\\[\\d+;([^;\\]]*)[^\\]]*\\]", "$1")) : null;
		c.close();
		db.close();
		return text;
	}

	public static String noSpaces(CharSequence s) {
		return s.toString().replace(" ", "");
	}

	/** Everything a screen shows, spaces left out. */
	public static String shown(Activity a) {
		return noSpaces(String.join("", Phone.texts(a.getWindow().getDecorView())));
	}
}
