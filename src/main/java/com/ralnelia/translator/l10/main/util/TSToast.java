package com.ralnelia.translator.l10.main.util;

import android.content.Context;
import android.widget.Toast;

import com.ralnelia.translator.l10.main.AppStrings;

/**
 * Short warnings by code: 1 is an empty search keyword.
 */
public class TSToast {
	public static void showToast(int code, Context context) {
		// Any other code shows nothing.
		if (code == 1)
			Toast.makeText(context, AppStrings.SEARCH_ALERT, Toast.LENGTH_SHORT).show();
	}
}
