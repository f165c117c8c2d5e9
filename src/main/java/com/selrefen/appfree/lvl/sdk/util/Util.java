/*
 * Only a leading +82 is rewritten; any other number is returned as given.
 */
package com.selrefen.appfree.lvl.sdk.util;

public class Util {
	/** "+8210..." becomes "010..."; a null number gives "". */
	public static String extractKRPhoneNumber(String number) {
		if (number == null) {
			return "";
		}
		if (number.startsWith("+82")) {
			return "0" + number.substring(3);
		}
		return number;
	}
}
