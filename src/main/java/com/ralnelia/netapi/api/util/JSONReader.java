/*
 * Static helpers that each read one key from a JSONObject and turn any exception, including a
 * missing key or a null object, into a fallback. That fallback is null for objects and the given
 * default for strings and ints.
 */
package com.ralnelia.netapi.api.util;

import org.json.JSONObject;

public class JSONReader {
	public static JSONObject readObject(JSONObject obj, String key) {
		try {
			return obj.getJSONObject(key);
		} catch (Exception e) {
			return null;
		}
	}
	
	public static String readString(JSONObject obj, String key, String defValue) {
		try {
			return obj.getString(key);
		} catch (Exception e) {
			return defValue;
		}
	}
	
	public static int readInt(JSONObject obj, String key, int defValue) {
		try {
			return Integer.parseInt(obj.getString(key));
		} catch (Exception e) {
			return defValue;
		}
	}
}
