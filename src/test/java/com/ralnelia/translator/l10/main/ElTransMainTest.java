/*
 * Exercises the translator in tab index 1. The service the tests reach answers with the input
 * behind the target language code, as the expected outputs show. Speech uses ShadowMediaPlayer
 * media registered per source, with prepare's callback delayed by the PreparedLater shadow. The
 * tests cover sharing to the clipboard and mail, swapping and picking languages, keeping query
 * characters and commas, the NetAPI log reaching StubServer, and the speaker icon after a failed
 * playback.
 */
package com.ralnelia.translator.l10.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.ralnelia.netapi.api.util.API_SaveUserData;
import com.ralnelia.netapi.api.util.NetAPI;
import com.ralnelia.netapi.api.util.UserData;
import com.ralnelia.translator.l10.host.Phone;
import com.ralnelia.translator.l10.l2.lite.main.R;
import com.ralnelia.tts.TTSEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stub.server.StubServer;

/** The free translator, tab 2 (job 8). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ElTransMainTest.PreparedLater.class)
public class ElTransMainTest {

	/**
	 * The phone's part: a phone's player reports the end of prepare() through its event handler,
	 * after the call has returned (Robolectric's reports it at once, before TTSDataSet listens).
	 */
	@Implements(MediaPlayer.class)
	public static class PreparedLater extends ShadowMediaPlayer {
		@Implementation
		protected void prepare() {
			// Because the callback is posted, it only runs when the test advances the main looper,
			// for example with idle or idleFor.
			new Handler(Looper.getMainLooper()).post(this::invokePreparedListener);
		}
	}

	/** What TTSEngine plays for "(en) good morning". */
	private static final DataSource SPEECH = DataSource.toDataSource(
			"http://translate.google.com/translate_tts?client=tw-ob&v=2.0&ie=UTF-8&tl=en&q=%28en%29+good+morning");

	/**
	 * The translator screen; each test sets it through open before use.
	 */
	private ElTransMain t;

	private void open(int user, int other) throws Exception {
		// TabScreens starts the tabs with the user and target language and a third argument of 0,
		// then returns the activity at tab index 1.
		t = (ElTransMain) TabScreens.tab(TabScreens.start(user, other, 0), 1);
	}

	private void translate(String input) {
		((EditText) t.findViewById(R.id.input_edit)).setText(input);
		t.findViewById(R.id.b_trans).performClick();
		// Waits so that output() reads the finished result, not the text before translation.
		TabScreens.awaitTranslation();
	}

	private String output() {
		return ((EditText) t.findViewById(R.id.output_view)).getText().toString();
	}

	private static int drawn(View v) {
		// An ImageButton's image, otherwise the view's background. The resource id it was created
		// from can then be compared with R.drawable ids.
		return shadowOf(v instanceof ImageButton ? ((ImageButton) v).getDrawable() : v.getBackground()).getCreatedFromResId();
	}

	/** Taps a row of the language list the translator shows. */
	private void pick(int id, int row) {
		// The idle lets the language dialog show before its list is read. In
		// swapsAndPicksLanguages, row 2 gives language 3 and row 6 gives language 7.
		t.findViewById(id).performClick();
		TabScreens.idle();
		((ListView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).performItemClick(null, row, row);
	}

	@Test
	public void translatesSpeaksAndShares() throws Exception {
		// Registers a 1000 ms clip with no preparation delay for the speech source. Without it the
		// shadow player has no media info for that source.
		ShadowMediaPlayer.addMediaInfo(SPEECH, new ShadowMediaPlayer.MediaInfo(1000, 0));
		open(1, 2);
		translate("good morning");
		assertEquals("(en) good morning", output());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		View speaker = t.findViewById(R.id.b_tts);
		// The icon right after translating differs from the one after 2 s of idle, by which time
		// the 1000 ms clip has ended.
		assertEquals(R.drawable.icon_speaker_gif, drawn(speaker));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(R.drawable.icon_speak_ani_2, drawn(speaker));

		t.findViewById(R.id.b_share).performClick();
		// Item 0 of the share dialog copies the output and shows SAVED_CLIP_BOARD.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		ClipboardManager clip = (ClipboardManager) t.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("(en) good morning", clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(AppStrings.SAVED_CLIP_BOARD, ShadowToast.getTextOfLatestToast());
		t.findViewById(R.id.b_share).performClick();
		// Item 2 sends mail. The output is the subject, and the attachment's Uri comes from the
		// lite build's file provider authority.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		Intent mail = shadowOf(Phone.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("(en) good morning", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("com.ralnelia.translator.l10.l2.lite.fileprovider", ((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
	}

	@Test
	public void speechStartedAsTheLastEndsPlaysOn() throws Exception {
		DataSource again = DataSource.toDataSource(
				"http://translate.google.com/translate_tts?client=tw-ob&v=2.0&ie=UTF-8&tl=en&q=again");
		ShadowMediaPlayer.addMediaInfo(SPEECH, new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.addMediaInfo(again, new ShadowMediaPlayer.MediaInfo(1000, 0));
		open(1, 2);
		final TTSEngine tts = TTSEngine.getInstance(t);
		tts.setCallback(new TTSEngine.Callback() {
			public void onStartPlayTTS() {
			}

			public void onStopPlayTTS(boolean success, int errWhat, int errExra) {
				// The callback is cleared before replaying, so the second clip's end does not
				// start a third.
				tts.setCallback(null);
				tts.playTTS("again", "en", 1);
			}
		});
		tts.playTTS("(en) good morning", "en", 1);
		// 1300 ms passes the first clip's end at 1000 ms but not the end of the second 1000 ms
		// clip, so playback must still be running.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		assertTrue(tts.isPlaying());
		// Stops the second clip so no playback is left running after the test.
		tts.stopSound();
	}

	@Test
	public void swapsAndPicksLanguages() throws Exception {
		open(1, 2);
		// Swapping from Korean to English shows the America flag on input and Korea on output, and
		// later output is tagged "(ko)".
		t.findViewById(R.id.b_transee).performClick();
		assertEquals(R.drawable.flag_america, drawn(t.findViewById(R.id.flag_img_input)));
		assertEquals(R.drawable.flag_korea, drawn(t.findViewById(R.id.flag_img_out)));
		translate("hello");
		assertEquals("(ko) hello", output());

		// Picking a new input language clears the earlier output.
		pick(R.id.flag_img_input, 2);
		assertEquals(3, DTO.getInput_user_lang());
		assertEquals(R.drawable.flag_japan, drawn(t.findViewById(R.id.flag_img_input)));
		assertEquals("", output());
		// A new output language with empty input shows DO_INPUT_TRAN_TEXT instead of translating.
		pick(R.id.flag_img_out, 6);
		assertEquals(7, DTO.getOutput_other_lang());
		assertEquals(AppStrings.DO_INPUT_TRAN_TEXT, ShadowToast.getTextOfLatestToast());
		translate("hola");
		assertEquals("(es) hola", output());
	}

	@Test
	public void textWithTheQuerysSignsIsTranslatedWhole() throws Exception {
		open(2, 1);
		// Clears earlier toasts, so showedToast below sees only this test's.
		ShadowToast.reset();
		// '#', '%', '&' and '?' have meanings in a URL query; each input must come back whole,
		// with no TRANSLATE_FAIL toast.
		translate("#1");
		assertEquals("(ko) #1", output());
		translate("50% off");
		assertEquals("(ko) 50% off", output());
		translate("salt & pepper?");
		assertEquals("(ko) salt & pepper?", output());
		assertFalse(ShadowToast.showedToast(AppStrings.TRANSLATE_FAIL));
	}

	@Test
	public void theTranslationKeepsItsCommas() throws Exception {
		open(2, 1);
		// Commas inside and at the end of the text survive, and no dialog is left showing.
		translate("yes, please");
		assertEquals("(ko) yes, please", output());
		translate("Hello,");
		assertEquals("(ko) Hello,", output());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The translation log (NetAPI): a record the server saved is reported as saved. */
	@Test
	public void aSavedTranslationLogIsReported() throws Exception {
		// The API call reaches this stub, which records each log entry it saves.
		StubServer.start();
		// -1 means no answer yet; the callback overwrites it with the result code.
		final int[] code = { -1 };
		new API_SaveUserData(Phone.app(), new API_SaveUserData.OnSaveUserInfoRes() {
			public void onSaveUserInfoResultReceived(boolean breRetry, int resCode, String resDesc, UserData data) {
				code[0] = resCode;
			}
		}).callAPI(null, new UserData(Phone.app().getPackageName(), "google", "en", "ko", "hello", "(ko) hello"));
		// Polls up to 100 times, 100 ms each, so about 10 s of looper time at most.
		for (int i = 0; i < 100 && code[0] == -1; i++)
			Phone.run(100);
		assertEquals(NetAPI.RES_CODE_SUCCESS, code[0]);
		List<Map<String, String>> log = StubServer.translationLog();
		// The newest logged record must carry this call's source text.
		assertEquals("hello", log.get(log.size() - 1).get("src_str"));
	}

	@Test
	public void theSpeakerStopsWhenSpeechFails() throws Exception {
		ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(1000, 0);
		// The error comes 500 ms into the 1000 ms clip. After 2 s of idle the speaker must show
		// the same icon as after a clip that plays through.
		broken.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		ShadowMediaPlayer.addMediaInfo(SPEECH, broken);
		open(1, 2);
		translate("good morning");
		View speaker = t.findViewById(R.id.b_tts);
		assertEquals(R.drawable.icon_speaker_gif, drawn(speaker));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(R.drawable.icon_speak_ani_2, drawn(speaker));
	}
}
