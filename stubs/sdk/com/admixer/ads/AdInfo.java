// Stand-in for AdMixer's AdInfo: the settings of one interstitial slot, unused without an ad network.
package com.admixer.ads;

public class AdInfo {
	public enum InterstitialAdType {
		Basic
	}

	public AdInfo(String adUnitId) {
	}

	public void setInterstitialTimeout(int seconds) {
	}

	public void setMaxRetryCountInSlot(int count) {
	}

	public void setInterstitialAdType(InterstitialAdType type, PopupInterstitialAdOption option) {
	}
}
