/*
 * setUp leaves the app with Korean as the user language and Japanese as the target. open then
 * starts SentenceTabMain and starts a SentenceList in the first tab's group for theme A, category
 * 2 and subcategory 2. It clicks the row whose id matches and returns the SentenceDetail that
 * group then shows. pick taps a dialog row by its text, userWords counts stored own words in the
 * database, and wordButton finds the slot button whose hint is "1". Between them, the tests cover
 * showing and paging, answers, bookmarks, language changes, word slots with server translation,
 * and sending.
 */
package com.ralnelia.translator.l10.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.ralnelia.translator.l10.host.Phone;
import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.database.DatabaseHelper;
import com.ralnelia.translator.l10.main.dialog.LanguageSelectDialog;
import com.ralnelia.translator.l10.main.dialog.QuestionNAnswerDialog;
import com.ralnelia.translator.l10.main.util.AddBookMarkSentences;
import com.ralnelia.translator.l10.main.util.CopyFile;
import com.ralnelia.translator.l10.main.vo.Sentence;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

/** Jobs 4, 5 and 7: the sentence detail, its word slots and sending it. Korean user, Japanese target. */
@RunWith(RobolectricTestRunner.class)
public class SentenceDetailTest {
	private TabHost_FirstTab group;

	@Before
	public void setUp() throws Exception {
		AppState.setUp(1, 3);
		Context app = Phone.app();
	}

	/** Opens a sentence as the first tab does: its list (theme A, category 2, subcategory 2), then the row. */
	private SentenceDetail open(int id) {
		SentenceTabMain tabs = (SentenceTabMain) Phone.start(new Intent(Phone.app(), SentenceTabMain.class));
		group = (TabHost_FirstTab) tabs.getLocalActivityManager().getActivity("tab1");
		group.startChildActivity("some id", new Intent(group, SentenceList.class)
				.putExtra("theme", "A").putExtra("category", 2).putExtra("subcategory", 2));
		SentenceList list = (SentenceList) current();
		ListView lv = (ListView) list.findViewById(R.id.browse_listview);
		// Each row whose item id equals the wanted id is clicked. If none matches, the group still
		// shows the list, and the cast in detail() fails.
		for (int p = 0; p < lv.getCount(); p++)
			if (lv.getItemIdAtPosition(p) == id)
				list.onItemClick(lv, null, p, id);
		// Clears what opening queued, so getNextStartedActivity in a test only sees activities the
		// test itself caused.
		shadowOf(Phone.app()).clearNextStartedActivities();
		return detail();
	}

	private Object current() {
		return group.getLocalActivityManager().getCurrentActivity();
	}

	private SentenceDetail detail() {
		// 300 ms lets the group finish starting the new child before it is read.
		Phone.run(300);
		return (SentenceDetail) current();
	}

	private static String shown(SentenceDetail d) {
		// The texts are joined by List.toString(), so contains() matches a substring anywhere on
		// the screen.
		return Phone.texts(d.getWindow().getDecorView()).toString();
	}

	/** Taps the row of the latest dialog's list that shows the text. */
	private static void pick(String text) {
		Phone.run(100);
		ListView lv = Phone.list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// Only the rows the ListView has laid out as children are searched, and the first row
		// showing the text is tapped.
		for (int p = 0; p < lv.getChildCount(); p++)
			if (Phone.texts(lv.getChildAt(p)).contains(text)) {
				lv.performItemClick(lv.getChildAt(p), p, p);
				return;
			}
		throw new AssertionError(text + " not in " + Phone.texts(lv));
	}

	private static int userWords() {
		// The helper is opened with the same languages as setUp, 1 and 3, and closed after the
		// count with arguments 13 and 1.
		DatabaseHelper db = new DatabaseHelper(Phone.app(), 1, 3, false);
		db.openDataBase();
		int n = db.getUserAddWordCount(13, 1);
		db.close();
		return n;
	}

	@Test
	public void showsBothTextsPronunciationAndAnswersAndWalksTheList() {
		SentenceDetail d = open(13);
		String s = shown(d);
		for (String t : new String[] { "를 할 줄 아세요?", "英語", "を話せますか？", "eigo o hanasemasu ka?",
				"はい、少し。", "네, 조금요. ", "いいえ、話せません。" })
			assertTrue(t + " in " + s, s.contains(t));

		// The list is 12, 13, (in list mode the answers 14, 15,) 16: back to 12, then round to 16.
		d.findViewById(R.id.leftpage).performClick();
		assertTrue(shown(d = detail()).contains("手伝っていただけますか？"));
		d.findViewById(R.id.leftpage).performClick();
		assertTrue(shown(d = detail()).contains("ゆっくり話してください。"));
		d.findViewById(R.id.rightpage).performClick();
		assertTrue(shown(d = detail()).contains("手伝っていただけますか？"));
	}

	/** An answer of nine short pieces (four word slots) shows its first seven, here and in the answer dialog. */
	@Test
	public void answerOfManyShortPiecesShows() {
		// Flags 0 opens the database read-write, so sentence 14's Japanese text can be rewritten
		// before the screen reads it.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Phone.app().getDatabasePath(CopyFile.DB_NAME).getPath(), null, 0);
		// The nine pieces are はい, slot 1, 、, slot 2, は, slot 3, で, slot 4 and 。. Slot 3's word ここ
		// is the sixth piece, so it falls within the first seven.
		db.execSQL("UPDATE TS_DB_JPN SET TEXTCONTENTS = ? WHERE _id = 14",
				new Object[] { "はい[1;少し;とても]、[2;今日]は[3;ここ]で[4;英語]。" });
		db.close();
		String s = shown(open(13));
		assertTrue(s, s.contains("ここ"));
		// The answer dialog is built on its own with _id 13, so it must show the same rewritten
		// answer.
		Activity answers = Robolectric.buildActivity(QuestionNAnswerDialog.class,
				new Intent().putExtra("_id", 13)).setup().get();
		Phone.run(100);
		assertTrue(Phone.texts(answers.getWindow().getDecorView()).contains("ここ"));
	}

	@Test
	public void answerRowOpensTheAnswer() {
		SentenceDetail d = open(13);
		((ViewGroup) d.findViewById(R.id.answerarea2)).getChildAt(1).performClick();
		String s = shown(detail());
		assertTrue(s, s.contains("いいえ、話せません。") && !s.contains("を話せますか？"));
	}

	@Test
	public void bookmarkTogglesAndStopsAtAHundred() throws Exception {
		AddBookMarkSentences marks = new AddBookMarkSentences(Phone.app());
		// 99 stored bookmarks, ids 1000 to 1098, leave room for exactly one more before the
		// hundred.
		for (int i = 0; i < 99; i++)
			marks.addData(new Sentence(1000 + i, 1, ""), 1);
		SentenceDetail d = open(13);
		View box = d.findViewById(R.id.interrestWord);
		box.performClick();
		assertEquals(AppStrings.BOOKMARK_ADDED, ShadowToast.getTextOfLatestToast());
		assertTrue(new AddBookMarkSentences(Phone.app()).isExisits(13));
		box.performClick();
		assertEquals(AppStrings.BOOKMARK_DELETED, ShadowToast.getTextOfLatestToast());
		assertFalse(new AddBookMarkSentences(Phone.app()).isExisits(13));
		// The third click adds 13 again, which makes a hundred.
		box.performClick();

		// 13 made it a hundred: the next sentence is refused and its box unticked.
		d.findViewById(R.id.leftpage).performClick();
		d = detail();
		d.findViewById(R.id.interrestWord).performClick();
		assertEquals(AppStrings.BOOKMARK_FULL_WARNING, ShadowToast.getTextOfLatestToast());
		assertFalse(((android.widget.CheckBox) d.findViewById(R.id.interrestWord)).isChecked());
		assertFalse(new AddBookMarkSentences(Phone.app()).isExisits(12));
	}

	@Test
	public void languageChangeRedrawsTheDetail() {
		SentenceDetail d = open(13);
		d.findViewById(R.id.lang_btn).performClick();
		Dialog langs = ShadowDialog.getLatestDialog();
		// The first language button opens the list that pick reads; the confirm button then
		// applies the choice.
		langs.findViewById(R.id.user_language_selection1).performClick();
		pick("중국어");
		langs.findViewById(R.id.langsel_confirm).performClick();
		Phone.run(300);
		String s = shown(d);
		// Chinese text, and its Korean reading above the romanization.
		assertTrue(s, s.contains("英语") && s.contains("잉위") && s.contains("yīngyǔ") && !s.contains("英語"));
		// The pick is stored as other_lang 4 in the "LANGUAGE" preferences.
		assertEquals(4, Phone.app().getSharedPreferences("LANGUAGE", 0).getInt("other_lang", 0));
	}

	/** A language picker made for the detail screen with a request restarts it with that request. */
	@Test
	public void aPickerWithARequestRestartsTheDetailWithIt() {
		SentenceDetail d = open(13);
		// The dialog is built for the detail with request 2. On confirm, it restarts the detail
		// with that value in the "request" extra, not redraw it in place.
		AlertDialog langs = new LanguageSelectDialog(d, 2).onCreateShowDialog();
		langs.show();
		langs.findViewById(R.id.user_language_selection1).performClick();
		pick("중국어");
		langs.findViewById(R.id.langsel_confirm).performClick();
		assertEquals(2, shadowOf(Phone.app()).getNextStartedActivity().getIntExtra("request", 0));
	}

	@Test
	public void wordSlotChangesAndOwnWordIsTranslatedStoredAndDeleted() throws Exception {
		// The server has to be up for the own-word translation further down.
		StubServer.start();
		SentenceDetail d = open(13);
		// onClick is called with the slot button directly; picking the Korean row swaps the slot's
		// word from 英語 to 韓国語.
		d.onClick(wordButton(d));
		pick("한국어 (韓国語)");
		Phone.run(300);
		String s = shown(d);
		assertTrue(s, s.contains("韓国語") && !s.contains("英語"));

		// Own word: the last row opens the entry, the server translates it.
		d.onClick(wordButton(d));
		Phone.run(100);
		ListView lv = Phone.list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// The last row of the slot's list opens the entry dialog for an own word.
		lv.performItemClick(null, lv.getCount() - 1, 0);
		AlertDialog entry = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) entry.findViewById(R.id.add_word_et)).setText("초밥");
		entry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The translation comes back asynchronously, so the screen is polled for up to 100 rounds
		// of 100 ms.
		for (int i = 0; i < 100 && !shown(d).contains("(ja) 초밥"); i++)
			Phone.run(100);
		assertTrue(shown(d), shown(d).contains("(ja) 초밥"));
		assertEquals(1, userWords());

		// Its delete button removes it and the slot shows a stored word again.
		d.onClick(wordButton(d));
		Phone.run(100);
		lv = Phone.list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// The own word is the third row (child 2) of the slot's list, and its delete area removes
		// it from the database.
		lv.getChildAt(2).findViewById(R.id.delete_area).performClick();
		Phone.run(300);
		assertEquals(0, userWords());
		s = shown(d);
		assertTrue(s, s.contains("韓国語") && !s.contains("(ja) 초밥"));
	}

	@Test
	public void anOwnWordTheServerCannotTranslateIsNotStored() throws Exception {
		StubServer.start();
		SentenceDetail d = open(13);
		d.onClick(wordButton(d));
		Phone.run(100);
		ListView lv = Phone.list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		lv.performItemClick(null, lv.getCount() - 1, 0);
		AlertDialog entry = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) entry.findViewById(R.id.add_word_et)).setText(" "); // the service refuses a blank
		entry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		for (int i = 0; i < 100 && !AppStrings.TRANSLATE_FAIL.equals(ShadowToast.getTextOfLatestToast()); i++)
			Phone.run(100);
		assertEquals(AppStrings.TRANSLATE_FAIL, ShadowToast.getTextOfLatestToast());
		assertEquals(0, userWords());
	}

	private static View wordButton(SentenceDetail d) {
		ViewGroup line = (ViewGroup) d.findViewById(R.id.user_first_line);
		// Each child of the first line is cast to Button, and the first one whose hint reads "1"
		// is returned.
		for (int i = 0; i < line.getChildCount(); i++)
			if ("1".equals(String.valueOf(((android.widget.Button) line.getChildAt(i)).getHint())))
				return line.getChildAt(i);
		throw new AssertionError("no word button");
	}

	@Test
	public void sendsByClipboardMmsAndEmailWithTheImage() {
		SentenceDetail d = open(13);
		d.findViewById(R.id.question).performClick();
		AlertDialog send = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 0 copies the text to the clipboard, with both the slot word and the sentence.
		shadowOf(send).clickOnItem(0);
		String clip = ((ClipboardManager) d.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
				.getItemAt(0).getText().toString();
		assertTrue(clip, clip.contains("英語") && clip.contains("を話せますか？"));

		File dir = new File(Environment.getExternalStorageDirectory(), ".tsApp/.translator/.sendImage");
		// Item 1 sends a PNG with the text in sms_body, and item 2 sends mail with the text as the
		// subject. Both carry a content URI from the file provider, naming a non-empty file in
		// dir.
		for (int which = 1; which <= 2; which++) {
			d.findViewById(R.id.question).performClick();
			shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(which);
			Intent sent = shadowOf(Phone.app()).getNextStartedActivity();
			assertEquals(Intent.ACTION_SEND, sent.getAction());
			assertEquals(which == 1 ? "image/png" : "message/rfc822", sent.getType());
			String text = which == 1 ? sent.getStringExtra("sms_body") : sent.getStringExtra(Intent.EXTRA_SUBJECT);
			assertTrue(text, text.contains("を話せますか？"));
			Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
			assertEquals("content", uri.getScheme());
			assertEquals("com.ralnelia.translator.l10.l2.lite.fileprovider", uri.getAuthority());
			File png = new File(dir, uri.getLastPathSegment());
			assertTrue(png + "", png.length() > 0);
		}
	}

	@Test
	public void sendFailsWithANoticeWhenTheImageCannotBeWritten() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), ".tsApp/.translator/.sendImage");
		// A plain file is created where the image directory should be, so the image cannot be
		// written there.
		dir.getParentFile().mkdirs();
		assertTrue(dir.createNewFile());
		SentenceDetail d = open(13);
		d.findViewById(R.id.question).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		Phone.run(100);
		// No send intent may start; instead the notice shows entry 9 of the as_dialog_kor array.
		assertNull(shadowOf(Phone.app()).getNextStartedActivity());
		List<String> notice = Phone.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(notice.toString(), notice.contains(d.getResources().getStringArray(R.array.as_dialog_kor)[9]));
	}
}
