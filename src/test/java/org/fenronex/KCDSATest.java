/*
 * Builds one domain (p, q, g) before the tests. Each test signs MSG with a fresh key pair and
 * verifies with a separate KCDSA that gets only the public key y. signer() and sign() assert that
 * each setup call returns 1. verify() passes on the verifier's result, and the tests expect 1 for
 * the valid signature and 0 for each altered message or signature.
 */
package org.fenronex;

import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

public class KCDSATest {
	private static final byte[] MSG = "Where is the station?".getBytes();
	private static BigInteger p, q, g;

	/** A 160-bit q dividing p-1 for a 1024-bit p, and g of order q. */
	@BeforeClass
	public static void domain() {
		// The fixed seed gives the same domain on every run.
		Random rnd = new Random(160);
		q = BigInteger.probablePrime(160, rnd);
		do {
			// Setting bit 863 gives k exactly 864 bits, so 2kq + 1 has about 1024 bits. The loop
			// retries until p has exactly 1024 bits and is probably prime.
			BigInteger k = new BigInteger(1024 - 160, rnd).setBit(1023 - 160);
			p = k.multiply(q).shiftLeft(1).add(BigInteger.ONE);
		} while (p.bitLength() != 1024 || !p.isProbablePrime(40));
		// e = (p - 1) / q, so h^e mod p has order q or is 1. h is stepped up until the result is
		// not 1.
		BigInteger e = p.subtract(BigInteger.ONE).divide(q);
		BigInteger h = BigInteger.valueOf(2);
		while ((g = h.modPow(e, p)).equals(BigInteger.ONE)) h = h.add(BigInteger.ONE);
	}

	private static KCDSA signer() {
		KCDSA signer = new KCDSA();
		assertEquals(1, signer.setParams(p, q, g, null, KCDSA.KCDSA_SIGN));
		assertEquals(1, signer.genKeyPair());
		return signer;
	}

	private static BigInteger[] sign(KCDSA signer) {
		assertEquals(1, signer.init(true));
		signer.msg(MSG, MSG.length);
		return signer.sign().clone();
	}

	private static int verify(BigInteger y, byte[] msg, BigInteger r, BigInteger s) {
		KCDSA v = new KCDSA();
		v.setParams(p, q, g, y, KCDSA.KCDSA_VERIFY);
		v.init(false);
		v.msg(msg, msg.length);
		return v.verify(r, s);
	}

	@Test
	public void signatureVerifiesAndFailsForAChangedMessageOrSignature() {
		KCDSA signer = signer();
		BigInteger[] sig = sign(signer);
		BigInteger r = sig[0], s = sig[1], y = signer.getPublicKey();

		assertEquals(1, verify(y, MSG, r, s));
		assertEquals(0, verify(y, "Where is the station!".getBytes(), r, s));
		// Adding one mod q keeps s in the range 0..q-1, so only its value differs.
		assertEquals(0, verify(y, MSG, r, s.add(BigInteger.ONE).mod(q)));
		assertEquals(0, verify(y, MSG, r.flipBit(3), s));
	}

	/** About one digest in 256 reads as a BigInteger of fewer than 20 bytes. */
	@Test
	public void signatureWithAShortRVerifies() {
		KCDSA signer = signer();
		BigInteger[] sig;
		do sig = sign(signer);
		while (sig[0].toByteArray().length == HAS160.HAS160_DIGEST_LENGTH);
		assertEquals(1, verify(signer.getPublicKey(), MSG, sig[0], sig[1]));
	}
}
