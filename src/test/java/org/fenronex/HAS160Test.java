/*
 * Checks HAS160 against known digests and against itself. digest() reinitialises one shared
 * instance, feeds the parts in order and hex-encodes the 20-byte result, so a single HAS160 can
 * serve every call.
 */
package org.fenronex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HAS160Test {
	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		// Masking to 0..255 makes each byte give exactly two lowercase hex digits.
		for (byte v : b) sb.append(String.format("%02x", v & 0xff));
		return sb.toString();
	}

	private static String digest(HAS160 h, byte[]... parts) {
		h.init();
		for (byte[] p : parts) h.update(p, p.length);
		byte[] out = new byte[HAS160.HAS160_DIGEST_LENGTH];
		h.doFinal(out);
		return hex(out);
	}

	@Test
	public void givesTheStandardsDigests() throws Exception {
		HAS160 h = new HAS160();
		assertEquals("307964ef34151d37c8047adec7ab50f4ff89762d", digest(h, new byte[0]));
		assertEquals("975e810488cf2a3d49838478124afce4b1c78804", digest(h, "abc".getBytes("US-ASCII")));
		assertEquals("2338dbc8638d31225f73086246ba529f96710bc6", digest(h, "message digest".getBytes("US-ASCII")));
	}

	@Test
	public void piecesAcrossTheBlockGiveTheSameDigestAsOneUpdate() {
		byte[] msg = new byte[200];
		for (int i = 0; i < msg.length; i++) msg[i] = (byte) (i * 7);
		HAS160 h = new HAS160();
		String whole = digest(h, msg);
		// The pieces are 10, 60, 0 and 130 bytes, covering all 200 bytes. The 60-byte piece
		// crosses the 64-byte block boundary, and the empty piece at offset 70 checks a
		// zero-length update.
		assertEquals(whole, digest(h, Utils.subBytes(msg, 0, 10), Utils.subBytes(msg, 10, 60),
				Utils.subBytes(msg, 70, 0), Utils.subBytes(msg, 70, 130)));
	}
}
