/*
 * Shows a list of ActionItems in a popup dropped below an anchor view. show builds fresh views on
 * each call, one TextView per item in the order added, inside a vertical LinearLayout wrapped in a
 * focusable PopupWindow. Items added after show appear only on the next show. dismiss closes the
 * window from the latest show and does nothing before the first one.
 */
package com.ralnelia.translator.l10.main;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup below an anchor view listing ActionItems, each an icon beside its title. A tap runs
 * the item's listener; a touch outside closes the popup.
 */
public class QuickAction2 {
	private View mAnchor;
	private ArrayList<ActionItem> mItems = new ArrayList<ActionItem>();
	private PopupWindow mWindow;

	public QuickAction2(View anchor) {
		mAnchor = anchor;
	}

	public void addActionItem(ActionItem item) {
		mItems.add(item);
	}

	public void show() {
		Context context = mAnchor.getContext();
		// Converts 10 dp to pixels; at a density of 2.0 this gives 20 px, used for the padding and
		// the gap beside the icon.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				context.getResources().getDisplayMetrics());
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		for (ActionItem item : mItems) {
			TextView tv = new TextView(context);
			tv.setText(item.getTitle());
			tv.setTextColor(Color.BLACK);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setPadding(pad, pad, pad, pad);
			tv.setCompoundDrawablePadding(pad);
			// The icon sits left of the title; a null icon leaves the text alone.
			tv.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
			// A tap runs only the item's listener and does not close the popup; the listener must
			// call dismiss for that.
			tv.setOnClickListener(item.getOnClickListener());
			list.addView(tv);
		}
		// The true argument makes the window focusable. The background set next lets a touch
		// outside the window close it.
		mWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mWindow.setOutsideTouchable(true);
		mWindow.showAsDropDown(mAnchor);
	}

	/**
	 * Each show replaces mWindow, so only the window from the latest show is closed.
	 */
	public void dismiss() {
		if (mWindow != null)
			mWindow.dismiss();
	}
}
