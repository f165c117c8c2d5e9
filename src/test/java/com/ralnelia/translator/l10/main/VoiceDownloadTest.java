/*
 * Runs the voice pack flows end to end against StubServer. Set-up is launched through StartMain,
 * the download offer is answered by its buttons, and the detail and bookmark screens play through
 * a shadowed media player. setUp fixes the language pair, marks the first start done and installs
 * a file-descriptor transform, so each playback adds the voice ids of the file handed to the
 * player to played. The tests poll with Phone.run until a dialog, activity or playback count
 * appears, and every loop is bounded so a hang fails rather than blocks. Static slots in
 * SettingConfigue that a test changes are restored in finally blocks.
 */
package com.ralnelia.translator.l10.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralnelia.translator.l10.host.Phone;
import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.translator.l10.main.util.AddBookMarkSentences;
import com.ralnelia.translator.l10.main.util.CopyFile;
import com.ralnelia.translator.l10.main.vo.Sentence;
import com.ralnelia.translator.l10.main.voice.VoiceFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import stub.server.StubServer;

/** Voice packs (issue 9): the download chain, the speaker of the detail screen and listen-all. */
@RunWith(RobolectricTestRunner.class)
public class VoiceDownloadTest {
	static final String KOR = "korean_10L.trvoice", ENG = "english_10L.trvoice";

	/** What the player was given, one entry a playback, as the voice ids it holds. */
	final List<String> played = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		// The preset pair and FirstStart false let StartMain go to the voice offer without the
		// language dialog, as startSetUp and waitForDialog expect.
		StubServer.start();
		Phone.grantInstallPermissions();
		Phone.app().getSharedPreferences("LANGUAGE", Context.MODE_PRIVATE).edit().putInt("user_lang", 1)
				.putInt("other_lang", 2).commit();
		Phone.app().getSharedPreferences("FIRST", Context.MODE_PRIVATE).edit().putBoolean("FirstStart", false).commit();
		// the app plays the joined file through its descriptor: note what it holds
		final String playing = VoiceFile.getTempDir(Phone.app()) + File.separator + "playing.amr";
		// Each time the player gets a descriptor, the whole file behind it is read and its ids
		// recorded, and the player is then pointed at one fixed path.
		DataSource.setFileDescriptorTransform((fd, offset) -> {
			try {
				played.add(ids(readAll(new FileInputStream(fd))));
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
			return playing;
		});
		// Registers that path as 200 ms of media with no preparation delay, so the shadow player
		// can prepare, start and complete it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(playing), new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	@Test
	public void setUpDownloadsBothPacksAndTheNextStartGoesStraightToTheTabs() throws Exception {
		Activity setting = startSetUp();
		// waitForDialog matches a substring, so the offer must name both packs on adjacent lines,
		// user language first. Up to 30 s are allowed to reach the tab host.
		click(waitForDialog(KOR + "\n" + ENG), AppStrings.OK_STRING);
		assertTrue(waitForNext(30000) instanceof SentenceTabMain);
		assertTrue(setting.isFinishing());
		for (String pack : new String[] { KOR, ENG }) {
			String path = VoiceFile.getVoiceFilePath(setting, pack);
			// Each pack must pass the app's own size check at its final path, and no temp file may
			// remain.
			assertTrue(pack, SettingConfigue.checkSize(setting, pack, path));
			assertFalse(new File(VoiceFile.getTempFilePath(setting, pack)).exists());
		}
		// Both packs are loaded into SentenceOptions' two VoiceFile statics, and a non-empty item
		// count in each shows the downloaded files are usable.
		prepareVoiceFiles();
		assertTrue(SentenceOptions.mVoiceFile.getItemCount() > 0 && SentenceOptions.mVoiceFile2.getItemCount() > 0);

		// Dialogs shown so far are counted so that only those raised by the second launch are
		// checked. None of them may name a pack.
		int shown = ShadowDialog.getShownDialogs().size();
		startSetUp();
		Phone.run(1000);
		// Advancing the main looper a second lets the set-up's delayed posts run before the tab
		// host is followed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(Phone.followNext() instanceof SentenceTabMain);
		for (Dialog d : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size()))
			assertFalse(Phone.texts(d.getWindow().getDecorView()).toString().contains(KOR));
	}

	@Test
	public void anInterruptedDownloadResumesAndAFailedOneShowsTheFailureNotice() throws Exception {
		// what an interrupted download leaves: the first part of the pack in the temp folder
		byte[] gz = readAll(new URL("http://download.translator.example/index.php?file=" + ENG + ".png").openStream());
		File part = new File(VoiceFile.getTempFilePath(Phone.app(), ENG));
		part.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(part);
		out.write(gz, 0, gz.length / 2);
		out.close();
		Activity setting = startSetUp();
		// The offer only has to include the English pack, since the match is by substring.
		click(waitForDialog(ENG), AppStrings.OK_STRING);
		assertTrue(waitForNext(30000) instanceof SentenceTabMain);
		assertTrue(SettingConfigue.checkSize(setting, ENG, VoiceFile.getVoiceFilePath(setting, ENG)));

		// a pack the server doesn't know: FileDownloader reports status 99
		new File(VoiceFile.getVoiceFilePath(setting, ENG)).delete();
		// Slot 2, the other language set in setUp, is pointed at a name the server lacks. The
		// array is static, so finally restores ENG for the tests that follow.
		SettingConfigue.mLangVoiceFiles[2] = "unknown_10L.trvoice";
		try {
			setting = startSetUp();
			click(waitForDialog("unknown_10L.trvoice"), AppStrings.OK_STRING);
			// After OK the failure notice follows, and accepting it must finish the set-up
			// activity.
			click(waitForDialog(TSDialogManager.DialogStringManager.TEXTS[10]), AppStrings.OK_STRING);
			assertTrue(setting.isFinishing());
		} finally {
			SettingConfigue.mLangVoiceFiles[2] = ENG;
		}
	}

	@Test
	public void speakerOffersTheDownloadWithoutAPackThenPlaysTheClipsInOrder() throws Exception {
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Every shadow player is collected so the state of the last one can be checked after
		// playback.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		setUpWithoutPacks();
		Activity detail = detail(609);

		detail.findViewById(R.id.speaker).performClick();
		// Without a pack the speaker plays nothing and offers the download.
		assertTrue(played.isEmpty());
		VoiceFile missing = SentenceOptions.mVoiceFile;
		click(waitForDialog(ENG), AppStrings.OK_STRING);
		// The VoiceFile captured before OK is compared each round, up to 300 rounds, until the
		// download chain replaces it.
		for (int i = 0; i < 300 && SentenceOptions.mVoiceFile == missing; i++)
			Phone.run(100);
		detail.findViewById(R.id.speaker).performClick();
		// A single playback whose joined file holds two clips of sentence 609, in order.
		assertEquals("[0609_01_00 0609_11_01]", played.toString());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());

		// play-all walks every word of the slot
		played.clear();
		detail.findViewById(R.id.speakerall).performClick();
		// Each round advances the looper 250 ms, longer than a 200 ms clip, so one clip completes
		// and the next begins. Three playbacks are waited for.
		for (int i = 0; i < 40 && played.size() < 3; i++) {
			Phone.run(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		}
		assertEquals("[0609_01_00 0609_11_01, 0609_01_00 0609_11_02, 0609_01_00 0609_11_03]", played.toString());
	}

	@Test
	public void playAllOfASlotWithOneWordGoesRoundAndItsStopReleasesTheWakeLock() throws Exception {
		setUpWithoutPacks();
		File pack = new File(VoiceFile.getVoiceFilePath(Phone.app(), ENG));
		pack.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(pack);
		// The English pack is unzipped straight to its final path without a download, then loaded.
		out.write(readAll(new GZIPInputStream(new URL("http://download.translator.example/index.php?file=" + ENG + ".png").openStream())));
		out.close();
		prepareVoiceFiles();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Phone.app().getDatabasePath(CopyFile.DB_NAME).getPath(), null, 0);
		db.execSQL("UPDATE TS_DB_KOR SET TEXTCONTENTS = '저는[1;한국]에서 왔어요.' WHERE _id = 609");
		db.execSQL("UPDATE TS_DB_ENG SET TEXTCONTENTS = 'I''m from[1;Korea].', PLAYVOICECONTENTS = '0609_01_00[1;0609_11_01]',"
				+ " VOICECONTENTS = '0609_01_00[1;0609_11_01]' WHERE _id = 609");
		db.close();
		Activity detail = detail(609);
		detail.findViewById(R.id.speakerall).performClick();
		for (int i = 0; i < 80 && played.size() < 3; i++) {
			Phone.run(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		}
		// With one word, every round replays the same clip pair.
		assertEquals("[0609_01_00 0609_11_01, 0609_01_00 0609_11_01, 0609_01_00 0609_11_01]", played.toString());
		// A second tap stops listen-all, after which the latest wake lock must no longer be held.
		detail.findViewById(R.id.speakerall).performClick();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void aPackThatCannotBeUnpackedShowsTheFailureNotice() throws Exception {
		// what a damaged interrupted download leaves: bytes that are not the pack's
		File part = new File(VoiceFile.getTempFilePath(Phone.app(), ENG));
		part.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(part);
		// A thousand zero bytes in the temp file cannot be unpacked, which leads to the failure
		// notice.
		out.write(new byte[1000]);
		out.close();
		Activity setting = startSetUp();
		click(waitForDialog(ENG), AppStrings.OK_STRING);
		click(waitForDialog(TSDialogManager.DialogStringManager.TEXTS[10]), AppStrings.OK_STRING);
		assertTrue(setting.isFinishing());
	}

	@Test
	public void fileCheckLooksInTheFolderItIsGiven() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File root = Environment.getExternalStorageDirectory();
		// FileCheck gets the file name, an expected size of 3 and a folder under external storage.
		// A 3-byte file placed there means no download is needed.
		FileCheck check = new FileCheck(ENG, 3, "/.voice");
		new File(root, ".voice").mkdirs();
		FileOutputStream out = new FileOutputStream(new File(root, ".voice/" + ENG));
		out.write(new byte[3]);
		out.close();
		assertFalse(check.isNeededFileDownload());
		// The storage root must not have been joined onto itself when the folder was resolved.
		assertFalse(new File(root.getPath() + root.getPath()).exists());
	}

	@Test
	public void listenAllWithoutAPackOffersTheDownloadThenPlaysEveryBookmarkInOrder() throws Exception {
		AddBookMarkSentences bookmarks = new AddBookMarkSentences(Phone.app());
		for (int id : new int[] { 609, 2 }) {
			Sentence s = new Sentence();
			s.setId(id);
			bookmarks.addData(s, 0);
		}
		SentenceTabMain tabs = setUpWithoutPacks();
		tabs.getTabHost().setCurrentTab(2);
		Phone.run(500);
		// Tab 2 holds a group, and its current child must be the bookmark list.
		Activity list = ((ActivityGroup) tabs.getCurrentActivity()).getLocalActivityManager().getCurrentActivity();
		assertTrue(list instanceof BookMarkList);

		// the download fails: the list shows the failure notice
		SettingConfigue.mLangVoiceFiles[2] = "unknown_10L.trvoice";
		try {
			list.findViewById(R.id.tab_speaker).performClick();
			// Both packs are offered: the Korean one, then the unknown name on the next line.
			click(waitForDialog(KOR + "\nunknown_10L.trvoice"), AppStrings.OK_STRING);
			click(waitForDialog(TSDialogManager.DialogStringManager.TEXTS[10]), AppStrings.OK_STRING);
		} finally {
			SettingConfigue.mLangVoiceFiles[2] = ENG;
		}
		list.findViewById(R.id.tab_speaker).performClick();
		click(waitForDialog(ENG), AppStrings.OK_STRING);
		// played reaching two shows both bookmarks were played. Each round runs 100 and then
		// advances the looper 500 ms.
		for (int i = 0; i < 300 && played.size() < 2; i++) {
			Phone.run(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		// Bookmark 2 plays first, and each entry holds the clips of its sentence in order.
		assertEquals("[0002_01_00 0002_01_00, 0609_01_00 0609_11_01 0609_02_00 0609_01_00 0609_11_01]", played.toString());
	}

	/** The set-up with the download declined: the database is in place, the packs are not. */
	private static SentenceTabMain setUpWithoutPacks() {
		startSetUp();
		// Declining the offer with cancel still moves on to the tab host.
		click(waitForDialog(KOR), AppStrings.CANCEL_STRING);
		return (SentenceTabMain) waitForNext(10000);
	}

	/** Opens a sentence as the widget does. */
	private static Activity detail(int id) {
		// The go_detail action with a sentence id, sent to StartMain, opens the tab host with the
		// detail screen as its current group's child.
		Phone.start(new Intent("com.ralnelia.translator.l10.l2.lite.main.go_detail").setClass(Phone.app(), StartMain.class)
				.putExtra(SentenceDetail.SEN_ID_INTENT_KEY, id));
		SentenceTabMain tabs = (SentenceTabMain) Phone.followNext();
		Phone.run(500);
		Activity detail = ((ActivityGroup) tabs.getCurrentActivity()).getLocalActivityManager().getCurrentActivity();
		assertTrue(detail instanceof SentenceDetail);
		return detail;
	}

	private static Activity startSetUp() {
		Phone.launch(StartMain.class);
		Activity setting = Phone.followNext();
		assertTrue(setting instanceof SettingConfigue);
		return setting;
	}

	private static void prepareVoiceFiles() {
		// The one-element array lets the anonymous listener set the flag. The wait is up to 100
		// rounds of Phone.run(50).
		final boolean[] done = new boolean[1];
		SentenceList.prepareVoiceFile(Phone.app(), new SentenceList.PrepareCompleteListener() {
			public void onPrepareComplete() {
				done[0] = true;
			}
		});
		for (int i = 0; i < 100 && !done[0]; i++)
			Phone.run(50);
	}

	/** Waits for a dialog on screen that shows the text. */
	private static Dialog waitForDialog(String text) {
		// Only the latest dialog is checked each round, up to 300 rounds, so an older dialog still
		// showing behind it is never found.
		for (int i = 0; i < 300; i++) {
			Dialog d = ShadowDialog.getLatestDialog();
			if (d != null && d.isShowing() && Phone.texts(d.getWindow().getDecorView()).toString().contains(text))
				return d;
			Phone.run(100);
		}
		throw new AssertionError("no dialog shows " + text);
	}

	private static Activity waitForNext(long ms) {
		// The deadline is in wall time, not rounds. Null is returned when nothing starts in time,
		// and the callers' instanceof checks then fail.
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			Phone.run(100);
			Activity next = Phone.followNext();
			if (next != null)
				return next;
		}
		return null;
	}

	private static void click(Dialog d, String text) {
		for (Button b : buttons(d.getWindow().getDecorView())) {
			// The button's whole text must match exactly.
			if (b.getText().toString().equals(text)) {
				b.performClick();
				Phone.run(100);
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/**
	 * Collects buttons depth-first, each view before its children, so click meets them in layout
	 * order.
	 */
	private static List<Button> buttons(View v) {
		List<Button> out = new ArrayList<Button>();
		if (v instanceof Button)
			out.add((Button) v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			out.addAll(buttons(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// Stops when read returns 0 or -1.
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		return out.toByteArray();
	}

	/**
	 * The voice ids in a played file, in order, after its AMR-WB header: each of the stand-in's
	 * clips begins with a frame holding its id and then zeros; silence is other frames of the size.
	 */
	static String ids(byte[] amr) throws java.io.IOException {
		// The first nine bytes must be the AMR-WB magic line.
		assertEquals("#!AMR-WB\n", new String(amr, 0, 9, "US-ASCII"));
		StringBuilder out = new StringBuilder();
		DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(amr, 9, amr.length - 9));
		// The rest is read in 18-byte frames, so a file of 9 + 3×18 = 63 bytes gives three frames.
		// A frame whose bytes 5 to 17 are all zero starts a clip: bytes 1 to 4 are its id as a
		// big-endian int, which VoiceFile turns back into the string id. Other frames are skipped,
		// and readFully throws if the body is not a multiple of 18 bytes.
		byte[] frame = new byte[18];
		while (in.available() > 0) {
			in.readFully(frame);
			if (java.util.Arrays.equals(java.util.Arrays.copyOfRange(frame, 5, 18), new byte[13]))
				out.append(out.length() == 0 ? "" : " ").append(VoiceFile.intID2StringID(
						java.nio.ByteBuffer.wrap(frame, 1, 4).getInt()));
		}
		return out.toString();
	}
}
