package com.ralnelia.translator.l10.main.util;

import java.text.Normalizer;

/**
 * Vietnamese typed with combining tone marks is brought to the precomposed (NFC) form that the
 * database holds.
 */
public class VNMStrTypeChange {
	public static String StringToTypeChagne(String str) {
		// Already composed text is left as it is; a null str throws.
		return Normalizer.normalize(str, Normalizer.Form.NFC);
	}
}
