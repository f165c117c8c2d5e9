// Stand-in for AdMixer's InterstitialAdListener.
package com.admixer.ads;

public interface InterstitialAdListener {
	void onLeftClicked(String message, InterstitialAd ad);

	void onRightClicked(String message, InterstitialAd ad);

	void onInterstitialAdReceived(String message, InterstitialAd ad);

	void onInterstitialAdFailedToReceive(int errorCode, String message, InterstitialAd ad);

	void onInterstitialAdClosed(InterstitialAd ad);

	void onInterstitialAdShown(String message, InterstitialAd ad);
}
