// Stand-in for AdMixer's PopupInterstitialAdOption: button labels of a popup that never shows here.
package com.admixer.ads;

public class PopupInterstitialAdOption {
	public void setButtonLeft(String text, String color) {
	}

	public void setButtonRight(String text, String color) {
	}
}
