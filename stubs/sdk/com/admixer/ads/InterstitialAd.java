// Stand-in for AdMixer's InterstitialAd: no ad network exists, so every start reports a failure
// to the listener and nothing is shown.
package com.admixer.ads;

import android.app.Activity;

public class InterstitialAd {
	private static final int ERROR_NO_AD = -1;
	private InterstitialAdListener mListener;

	public InterstitialAd(Activity activity) {
	}

	public void setAdInfo(AdInfo info, Activity activity) {
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		mListener = listener;
	}

	public void startInterstitial() {
		if (mListener != null)
			mListener.onInterstitialAdFailedToReceive(ERROR_NO_AD, "no ad", this);
	}

	public void stopInterstitial() {
	}
}
