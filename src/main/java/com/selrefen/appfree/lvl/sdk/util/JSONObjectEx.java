package com.selrefen.appfree.lvl.sdk.util;

import org.json.JSONObject;

/** A JSONObject reader whose get gives "" for a missing key, since callers compare the result. */
public class JSONObjectEx {
	private JSONObject mObject;

	public JSONObjectEx(JSONObject object) {
		mObject = object;
	}

	public String get(String key) {
		// A non-string value comes back as its text, so 1 gives "1".
		return mObject.optString(key, "");
	}
}
