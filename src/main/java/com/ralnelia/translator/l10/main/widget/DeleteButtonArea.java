package com.ralnelia.translator.l10.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The clickable delete area of a user word row in ChangeWordList.
 */
public class DeleteButtonArea extends LinearLayout {
	public DeleteButtonArea(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Clickable, so it takes the tap itself instead of passing it on to the row.
		setClickable(true);
	}
}
