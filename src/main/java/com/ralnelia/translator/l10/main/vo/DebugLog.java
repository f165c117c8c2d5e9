/*
 * Static logging helpers that all use tag "mw"; because DEBUG is a compile-time false constant,
 * every call currently does nothing.
 */
package com.ralnelia.translator.l10.main.vo;

import android.util.Log;

public class DebugLog {
	private final static boolean DEBUG=false;
	private final static String TAG="mw";
	public static void debug(String msg){
		if(DEBUG)
			Log.d(TAG,msg);
	}
	
	public static void error(String msg){
		if(DEBUG)
			Log.e(TAG,msg);
	}
	
	public static void info(String msg){
		if(DEBUG)
			Log.i(TAG,msg);
	}
}
