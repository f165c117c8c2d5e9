// Stand-in for Google Mobile Ads' AdView: an empty view; no ad service exists, so every load
// reports "no fill" to the listener and the app's own default banner stays.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private static final int ERROR_CODE_NO_FILL = 3;
	private AdListener mListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	/**
	 * Reports before returning, unlike the real AdView, which loads asynchronously.
	 */
	public void loadAd(AdRequest request) {
		if (mListener != null)
			mListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
	}

	public void pause() {
	}

	public void destroy() {
	}
}
