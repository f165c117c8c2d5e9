/*
 * Turns a string into lowercase hex of its AES-encrypted UTF-8 bytes, and turns such hex back.
 * Both directions build the same key from the fixed SEED, so text encrypted on one run decrypts on
 * any later run.
 */
package com.selrefen.appfree.lvl.sdk.crypt;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Obscures the values LicenseChecker keeps in its preferences (AES, hex text); decrypt undoes encrypt. */
public class SimpleCrypto {
	private static final String SEED = "com.selrefen.appfree.lvl.sdk.prefs";

	public static String encrypt(String clear) throws Exception {
		byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(clear.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : out) {
			// The & 0xff keeps a negative byte as two hex digits: byte -1 becomes "ff".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	public static String decrypt(String encrypted) throws Exception {
		// Each two characters make one byte, so an odd trailing character is ignored.
		byte[] in = new byte[encrypted.length() / 2];
		for (int i = 0; i < in.length; i++) {
			in[i] = (byte) Integer.parseInt(encrypted.substring(2 * i, 2 * i + 2), 16);
		}
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), "UTF-8");
	}

	private static Cipher cipher(int mode) throws Exception {
		byte[] key = new byte[16];
		// The key is the first 16 bytes of the seed's SHA-256 digest, which makes it an AES-128
		// key.
		System.arraycopy(MessageDigest.getInstance("SHA-256").digest(SEED.getBytes("UTF-8")), 0, key, 0, 16);
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(key, "AES"));
		return c;
	}
}
