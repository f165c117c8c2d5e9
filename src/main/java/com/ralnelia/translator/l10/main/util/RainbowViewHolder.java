/*
 * Holds a row's image and text views so RainbowAdapter can reuse them when recycling views.
 */
package com.ralnelia.translator.l10.main.util;

import android.widget.ImageView;
import android.widget.TextView;

	class RainbowViewHolder {
		ImageView ivPhoto;
		TextView tvName;
	}
