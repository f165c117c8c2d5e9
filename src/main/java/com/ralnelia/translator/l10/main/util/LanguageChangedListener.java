package com.ralnelia.translator.l10.main.util;

import java.util.ArrayList;

/**
 * Told by LanguageSelectDialog when the language pair was picked (changed false: cancelled or
 * unchanged), then whether the voice packs of the new pair are all present (false with the
 * missing or wrong-sized packs).
 */
public interface LanguageChangedListener {
	/**
	 * Comes first; checkNeededFileDownload follows for the same pick.
	 */
	void onLanguageChanged(boolean changed, int userLang, int otherLang);

	void checkNeededFileDownload(boolean allPresent, ArrayList<String> files);
}
