// Stand-in for AdMixer's set-up calls: no ad network exists, so there is nothing to register or start.
package com.admixer.ads;

import java.util.ArrayList;

import android.app.Activity;

public final class AdMixer {
	private AdMixer() {
	}

	public static void registerAdapter(String adapterName, String className) {
	}

	public static void init(Activity activity, String mediaKey, ArrayList<String> adUnitIds) {
	}

	public static void setTagForChildDirectedTreatment(int tag) {
	}
}
