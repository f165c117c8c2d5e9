package com.ralnelia.translator.l10.main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The app's waiting dialog: a spinner without title or text.
 */
public class ProgressDialog extends Dialog {
	public ProgressDialog(Context context) {
		super(context);
		// requestWindowFeature must come before setContentView; Android throws if a window feature
		// is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new ProgressBar(context));
	}

	/**
	 * Shows this dialog and returns it. The title and message are not shown.
	 */
	public Dialog show(Context context, CharSequence title, CharSequence message) {
		// title and message are ignored, so every caller gets the same bare spinner.
		show();
		return this;
	}
}
