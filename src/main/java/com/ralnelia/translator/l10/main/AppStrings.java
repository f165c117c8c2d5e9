/*
 * Loads the user language's interface texts from string-array resources into public static fields
 * that any screen can read. getInstance picks the seven array ids for the language code in
 * DTO.getUser_lang() and passes them to load. load copies the entries of the text array into the
 * single-string fields by fixed position and keeps the six other arrays whole. Each call
 * overwrites every field, so readers always see the language of the latest call.
 */
package com.ralnelia.translator.l10.main;

import android.content.Context;
import android.content.res.Resources;

import com.ralnelia.translator.l10.l2.lite.main.R;

/**
 * Holds the texts of the user language in static fields shared by the whole process.
 */
public class AppStrings {

	/**
	 * Each of these is set in load from one fixed index of the texts array, and APP_TITLE and
	 * LEFT_TITLE share index 0. A new field needs an entry at the same index in every language's
	 * array.
	 */
	public static String APP_TITLE, WIDGET_TITLE, t_text, OK_STRING, CANCEL_STRING, DELETE_STRING,
			LEFT_TITLE, RECENT_STRING, BOOKMARK_STRING, BOOKMARK_ADDED, BOOKMARK_DELETED,
			BOOKMARK_FULL_WARNING, ALL_DEL_CONFIRM, SELECT_DELETE_CONFIRM, NO_DELETE_ITEM,
			EMPTY_WARNING, SEARCH_ALERT, SEARCH_LABEL, NO_RESULT, CHOICE_SEARCH, KEYBOARD_SEARCH,
			VOICE_SEARCH, NETWORK_FAIL, TRANSLATE_FAIL, TTS_WARNING, SAVED_CLIP_BOARD, NO_TRAN_TEXT,
			DO_INPUT_TRAN_TEXT, TRANS_VALID_7, MARKET_WARINING;

	/** [0] placeholder, [1..10] language names by code. */
	public static String[] LANGUAGES;
	/** [0] recent, [1] bookmarks, [2] settings. */
	public static String[] MAIN_MENU_STRINGS;
	/** [0..5] detail menu, [6] home, [7] themes tab, [8] translator, [9] translate button. */
	public static String[] DETAIL_MENU_STRINGS;
	/** [2] search, [3] listen to all. */
	public static String[] SEN_LIST_MENU_STRINGS;
	/** [0] delete selected, [1] delete all. */
	public static String[] INTER_RECEN_MENU_STRINGS;
	/** Theme names A..L. */
	public static String[] CATEGORY_NAMES;

	/**
	 * The instance carries no state of its own; getInstance returns it only so a caller can chain
	 * the call.
	 */
	private static AppStrings APPSTRINGS = new AppStrings();

	/**
	 * Private, so the class is used only through its static members.
	 */
	private AppStrings() {}

	/**
	 * Reloads every field for the current user language, so callers read the fields only after
	 * calling this.
	 */
	public static AppStrings getInstance(Context context) {
		// The language is chosen by array id from DTO.getUser_lang(), so the texts follow that
		// setting rather than any argument.
		Resources res = context.getResources();

		// Language 0 or an unknown value takes English, as SettingConfigue.setLocale does for
		// unsupported locales.
		switch (DTO.getUser_lang()) {
		// Each case passes that language's seven arrays; for example, code 5 loads every _fra
		// array.
		case 1:
			load(res, R.array.as_texts_kor, R.array.language_kor, R.array.as_main_menu_kor,
					R.array.as_detail_menu_kor, R.array.as_sen_list_menu_kor,
					R.array.as_inter_recen_menu_kor, R.array.as_category_names_kor);
			break;
		case 3:
			load(res, R.array.as_texts_jap, R.array.language_jap, R.array.as_main_menu_jap,
					R.array.as_detail_menu_jap, R.array.as_sen_list_menu_jap,
					R.array.as_inter_recen_menu_jap, R.array.as_category_names_jap);
			break;
		case 4:
			load(res, R.array.as_texts_chi, R.array.language_chi, R.array.as_main_menu_chi,
					R.array.as_detail_menu_chi, R.array.as_sen_list_menu_chi,
					R.array.as_inter_recen_menu_chi, R.array.as_category_names_chi);
			break;
		case 5:
			load(res, R.array.as_texts_fra, R.array.language_fra, R.array.as_main_menu_fra,
					R.array.as_detail_menu_fra, R.array.as_sen_list_menu_fra,
					R.array.as_inter_recen_menu_fra, R.array.as_category_names_fra);
			break;
		case 6:
			load(res, R.array.as_texts_deu, R.array.language_deu, R.array.as_main_menu_deu,
					R.array.as_detail_menu_deu, R.array.as_sen_list_menu_deu,
					R.array.as_inter_recen_menu_deu, R.array.as_category_names_deu);
			break;
		case 7:
			load(res, R.array.as_texts_esp, R.array.language_esp, R.array.as_main_menu_esp,
					R.array.as_detail_menu_esp, R.array.as_sen_list_menu_esp,
					R.array.as_inter_recen_menu_esp, R.array.as_category_names_esp);
			break;
		case 8:
			load(res, R.array.as_texts_tha, R.array.language_tha, R.array.as_main_menu_tha,
					R.array.as_detail_menu_tha, R.array.as_sen_list_menu_tha,
					R.array.as_inter_recen_menu_tha, R.array.as_category_names_tha);
			break;
		case 9:
			load(res, R.array.as_texts_vnm, R.array.language_vnm, R.array.as_main_menu_vnm,
					R.array.as_detail_menu_vnm, R.array.as_sen_list_menu_vnm,
					R.array.as_inter_recen_menu_vnm, R.array.as_category_names_vnm);
			break;
		case 10:
			load(res, R.array.as_texts_idn, R.array.language_idn, R.array.as_main_menu_idn,
					R.array.as_detail_menu_idn, R.array.as_sen_list_menu_idn,
					R.array.as_inter_recen_menu_idn, R.array.as_category_names_idn);
			break;
		// Code 2 shares the default branch, so English serves code 2 and any code outside 1 to 10,
		// such as 0 or 11.
		case 2:
		default:
			load(res, R.array.as_texts_eng, R.array.language_eng, R.array.as_main_menu_eng,
					R.array.as_detail_menu_eng, R.array.as_sen_list_menu_eng,
					R.array.as_inter_recen_menu_eng, R.array.as_category_names_eng);
			break;
		}
		// Returned only after load has filled every field.
		return APPSTRINGS;
	}

	/** texts holds the single strings in the order of the fields below (see strings_app.xml). */
	private static void load(Resources res, int texts, int languages, int mainMenu,
			int detailMenu, int senListMenu, int interRecenMenu, int categoryNames) {
		// The array needs at least 29 entries (indices 0 to 28) or the reads below throw
		// ArrayIndexOutOfBoundsException; any further entries are ignored.
		String[] t = res.getStringArray(texts);
		APP_TITLE = t[0];
		// LEFT_TITLE takes the same text as APP_TITLE; neither has an entry of its own.
		LEFT_TITLE = t[0];
		WIDGET_TITLE = t[1];
		t_text = t[2];
		OK_STRING = t[3];
		CANCEL_STRING = t[4];
		DELETE_STRING = t[5];
		RECENT_STRING = t[6];
		BOOKMARK_STRING = t[7];
		BOOKMARK_ADDED = t[8];
		BOOKMARK_DELETED = t[9];
		BOOKMARK_FULL_WARNING = t[10];
		ALL_DEL_CONFIRM = t[11];
		SELECT_DELETE_CONFIRM = t[12];
		NO_DELETE_ITEM = t[13];
		EMPTY_WARNING = t[14];
		SEARCH_ALERT = t[15];
		SEARCH_LABEL = t[16];
		NO_RESULT = t[17];
		CHOICE_SEARCH = t[18];
		KEYBOARD_SEARCH = t[19];
		VOICE_SEARCH = t[20];
		NETWORK_FAIL = t[21];
		TRANSLATE_FAIL = t[22];
		TTS_WARNING = t[23];
		SAVED_CLIP_BOARD = t[24];
		NO_TRAN_TEXT = t[25];
		DO_INPUT_TRAN_TEXT = t[26];
		TRANS_VALID_7 = t[27];
		MARKET_WARINING = t[28];

		// These arrays are stored as returned and their lengths are not checked. Readers index
		// them directly, as CateList does with CATEGORY_NAMES by theme letter minus 'A'.
		LANGUAGES = res.getStringArray(languages);
		MAIN_MENU_STRINGS = res.getStringArray(mainMenu);
		DETAIL_MENU_STRINGS = res.getStringArray(detailMenu);
		SEN_LIST_MENU_STRINGS = res.getStringArray(senListMenu);
		INTER_RECEN_MENU_STRINGS = res.getStringArray(interRecenMenu);
		CATEGORY_NAMES = res.getStringArray(categoryNames);
	}
}
