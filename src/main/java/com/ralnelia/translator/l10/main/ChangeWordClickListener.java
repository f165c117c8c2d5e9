package com.ralnelia.translator.l10.main;

/**
 * Told by ChangeWordList which word a slot takes. Type 1 built-in word, 2 user word, 3 add,
 * 4 deleted.
 */
public interface ChangeWordClickListener {
	/**
	 * word is the chosen text, and type takes one of the four codes above.
	 */
	void onWordChagned(int listPos, int btnPos, String word, int type);

	void onTranslate(boolean isSuccess);
}
