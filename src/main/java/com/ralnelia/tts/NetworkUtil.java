/*
 * Reports as an int whether the device has a connected network at the moment of the call.
 */
package com.ralnelia.tts;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
	private static final int STATUS_CONNECTED = 1;
	static final int STATUS_NOT_CONNECTED = 2;

	/**
	 * Returns STATUS_NOT_CONNECTED (2) when no network is connected, else STATUS_CONNECTED.
	 */
	public static int checkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager counts as no active network, so any null here gives
		// STATUS_NOT_CONNECTED instead of an exception.
		NetworkInfo info = (cm == null) ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return STATUS_NOT_CONNECTED;
		return STATUS_CONNECTED;
	}
}
