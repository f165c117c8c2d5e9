package com.ralnelia.translator.l10.main;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One entry of a QuickAction2 popup: a title, an icon and what a tap does.
 */
public class ActionItem {
	private String mTitle;
	private Drawable mIcon;
	private View.OnClickListener mListener;

	public String getTitle() {
		return mTitle;
	}
	public void setTitle(String title) {
		mTitle = title;
	}
	public Drawable getIcon() {
		return mIcon;
	}
	public void setIcon(Drawable icon) {
		mIcon = icon;
	}
	/**
	 * QuickAction2 sets this listener on the item's row as it is, so a null listener gives a row
	 * that does nothing when tapped.
	 */
	public View.OnClickListener getOnClickListener() {
		return mListener;
	}
	public void setOnClickListener(View.OnClickListener listener) {
		mListener = listener;
	}
}
