package com.ralnelia.translator.l10.main.prepference;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * The list preference of the settings screen (xml/prefs).
 */
public class TSListPreference extends ListPreference {
	public TSListPreference(Context context, AttributeSet attrs) {
		// This two-argument constructor is the one used when the preference is inflated from XML.
		super(context, attrs);
	}
}
