package org.fenronex;

public class Utils {
	/**
	 * Copies len bytes of src starting at from into a new array.
	 */
	public static byte[] subBytes(byte[] src, int from, int len) {
		byte[] out = new byte[len];
		// Throws when from + len runs past src; len 0 gives an empty array.
		System.arraycopy(src, from, out, 0, len);
		return out;
	}
}
