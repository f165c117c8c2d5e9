/*
 * Checks that AppStrings refills its static labels from DTO's user language each time getInstance
 * is called. It compares sample labels for languages 1 and 2, and checks array lengths for
 * languages 0 to 10.
 */
package com.ralnelia.translator.l10.main;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStringsTest {

	@Test
	public void labelsFollowALanguageChange() {
		Context c = RuntimeEnvironment.getApplication();
		DTO.setUser_lang(1);
		// The statics keep the previous language's values until getInstance runs again after DTO
		// changes.
		AppStrings.getInstance(c);
		assertEquals("취소", AppStrings.CANCEL_STRING);
		assertEquals("영어", AppStrings.LANGUAGES[2]);

		DTO.setUser_lang(2);
		AppStrings.getInstance(c);
		assertEquals("Cancel", AppStrings.CANCEL_STRING);
		assertEquals("English", AppStrings.LANGUAGES[2]);
		assertEquals("Listen to all", AppStrings.SEN_LIST_MENU_STRINGS[3]);
		assertEquals("Themes", AppStrings.DETAIL_MENU_STRINGS[7]);
	}

	/** Every language fills each array as far as the screens read it; 0 falls back to English. */
	@Test
	public void everyLanguageFillsTheIndexesTheScreensRead() {
		Context c = RuntimeEnvironment.getApplication();
		// Each language 0 to 10 must give arrays of exactly these lengths, since the screens index
		// into them.
		for (int lang = 0; lang <= 10; lang++) {
			DTO.setUser_lang(lang);
			AppStrings.getInstance(c);
			assertEquals(11, AppStrings.LANGUAGES.length);
			assertEquals(3, AppStrings.MAIN_MENU_STRINGS.length);
			assertEquals(10, AppStrings.DETAIL_MENU_STRINGS.length);
			assertEquals(4, AppStrings.SEN_LIST_MENU_STRINGS.length);
			assertEquals(2, AppStrings.INTER_RECEN_MENU_STRINGS.length);
			assertEquals(12, AppStrings.CATEGORY_NAMES.length);
		}
		// Language 0 ends up with the same LANGUAGES[2] as language 2, "English", so 0 uses the
		// English labels.
		DTO.setUser_lang(0);
		AppStrings.getInstance(c);
		assertEquals("English", AppStrings.LANGUAGES[2]);
	}
}
