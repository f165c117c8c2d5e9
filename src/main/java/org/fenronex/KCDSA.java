/*
 * Signs and verifies KCDSA-style signatures over domain parameters p, q and g, using the HAS160
 * wrapper for every hash. setParams stores the parameters and the random seeds, and it can also
 * install a key; genKeyPair derives a new key pair instead. A signature pass runs init(doHashing),
 * which starts the hash with z, then msg for each message chunk, then sign, signTest or verify,
 * which finishes that same hash. The has160 instance, the tmp buffer and the signature array
 * belong to the object, so one object handles one pass at a time, and each sign call overwrites
 * the array it returned before.
 */
package org.fenronex;

import java.math.BigInteger;
import java.security.SecureRandom;

public class KCDSA {
	public static final int KCDSA_SIGN = 1;
	public static final int KCDSA_VERIFY =2;
	
	/**
	 * Twenty bytes read as a positive big-endian K by signTest.
	 */
	private static final byte[] KCDSA_RANDOM_K = { 
		0x4b, 0x03, 0x7e, 0x4b, 0x57, 0x3b, (byte)0xb7, (byte)0xe3, 0x34, (byte)0xca, (byte)0xd0, (byte)0xa7, 0x0b, (byte)0xed, 0x6b, 0x58,
		(byte)0x81, (byte)0xdf, (byte)0x9e, (byte)0x8e };
	
	private HAS160 has160;
	
	/**
	 * powB is 2^bBitsLen; XKEY, KKEY and KSEED are the seeds for key and nonce derivation.
	 */
	private BigInteger p, q, g, x, y, KKEY, XKEY, KSEED, z, powB;
	private BigInteger[] signature; // r, s;
	private byte[] tmp; 
	private SecureRandom random;
	private int bBytesLen, bBitsLen;
	/**
	 * Equal to 2^512; genZ keeps the low 512 bits of y.
	 */
	private BigInteger zModulus;

	public KCDSA() {
		has160 = new HAS160();
		signature = new BigInteger[2];
		
		byte[] temp = new byte[64+1];
		temp[0] = 0x01;
		zModulus = new BigInteger(temp);
		
		tmp = new byte[HAS160.HAS160_DIGEST_LENGTH];
		random = new SecureRandom();
	}
	
	public int setParams(BigInteger p, BigInteger q, BigInteger g, BigInteger privateKey, int mode) {
		if(p==null || q==null || g==null ) return 0;
		
		this.p = p;
		this.q = q;
		this.g = g;
		
		bBitsLen = q.bitLength();
		// One byte more than bBitsLen/8: for a 160-bit q it is 21, so clearing byte 0 keeps a
		// value positive and below 2^160.
		bBytesLen = bBitsLen/8 + 1;
				
		byte[] temp = new byte[bBytesLen];
		random.nextBytes(temp);
		temp[0] = 0x00;
		XKEY = new BigInteger(temp);
		
		temp = new byte[bBytesLen];
		random.nextBytes(temp);
		temp[0] = 0x00;
		KKEY = new BigInteger(temp);
		
		temp = new byte[bBytesLen];
		random.nextBytes(temp);
		this.KSEED = prng(temp, bBitsLen);

		// A 1 in the top byte gives 2^(8*(bBytesLen-1)), and the shift by bBitsLen%8 brings it to
		// 2^bBitsLen; for 161 bits that is 2^160 shifted by 1, so 2^161.
		temp = new byte[bBytesLen];
		temp[0] = 0x01;
		powB = new BigInteger(temp);
		powB = powB.shiftLeft(bBitsLen%8);
		
		// In sign mode, y = g^(x^-1 mod q) mod p, and modInverse throws if x has no inverse. In
		// verify mode the key argument is the public key. In other cases x and y keep their old
		// values.
		if(mode == KCDSA_SIGN && privateKey != null) {
			x = privateKey;
			BigInteger invX = x.modInverse(q);
			y = g.modPow(invX, p);
		}else if(mode == KCDSA_VERIFY && privateKey != null) y = privateKey;
		
		
		
		return 1;
	}
	
	public int genKeyPair() {
		if(p==null || q==null || g==null ) return 0;
		
		//Random Y0
		byte[] tmp = new byte[bBytesLen];		
		random.nextBytes(tmp);
		tmp = prng(tmp, bBitsLen).toByteArray(); 
		//PRNG a
		//Y1, Y2
		x = prng(XKEY.add(new BigInteger(tmp)).mod(powB).toByteArray(), bBitsLen).mod(q); 
		// The seed moves forward on every call, so repeated calls with the same XKEY do not give
		// the same x.
		XKEY = XKEY.add(prng(x.add(new BigInteger(tmp).mod(powB)).toByteArray(), bBitsLen).mod(powB));
	
		//1/x = x^(q-2) mod q
		BigInteger invX = x.modInverse(q);
		y = g.modPow(invX, p);
		
		return 1;
	}
	
	public BigInteger getPrivateKey() {
		return x;
	}
	
	public BigInteger getPublicKey() {
		return y;
	}
	
	private void genZ() {
		z = y.mod(zModulus);
	}
	
	/**
	 * Hashes a with a counter byte appended, one hash per full 160-bit block. Block i, read as a
	 * signed value, is multiplied by 2^(160*i). One more hash covers the L%160 leftover bits. For
	 * L=200 the result is the hash of a||0, plus the hash of a||1 mod 2^40 shifted left 160. For
	 * L=160 the last term is taken mod 1 and adds nothing.
	 */
	private BigInteger prng(byte[] a, int L) {
		int temp = L/(20*8);
		int temp2 = L%(20*8);
		byte[] a0 = new byte[a.length+1];
		System.arraycopy(a, 0, a0, 0, a.length);
		byte[] result = new byte[20];
		BigInteger tempBint = BigInteger.ZERO;
		
		for(int i=0; i<temp; i++) {
			a0[a.length] = (byte)i;
			has160.init();
			has160.update(a0, a0.length);
			has160.doFinal(result);
			BigInteger resultBint = new BigInteger(result);
			
			byte[] mulTemp = new byte[20*i+1];
			mulTemp[0] = 0x01;
			resultBint = resultBint.multiply(new BigInteger(mulTemp));
			tempBint = tempBint.add(resultBint);
		}
		
		a0[a.length] = (byte)temp;
		has160.init();
		has160.update(a0, a0.length);
		has160.doFinal(result);			
		BigInteger resultBint = new BigInteger(result);
		int shiftBits = 20*8*temp;
		temp = temp2/8+1;
		byte[] mulTemp = new byte[temp];
		mulTemp[0] = 0x01;
		tempBint = tempBint.add(resultBint.mod(new BigInteger(mulTemp)).shiftLeft(shiftBits));
		
		return tempBint;
	}
	
	/**
	 * Signing needs x and verifying needs y. On failure the method returns 0 without restarting
	 * the hash.
	 */
	public int init(boolean doHashing) {
		if( doHashing && x==null ) return 0;
		if( y == null ) return 0;
		
		genZ();
		
		has160.init();
		
		byte[] tmp = z.toByteArray();
		has160.update(tmp, tmp.length);
		return 1;
	}
	
	public int msg(byte[] msg, int msgLen) {
		return has160.update(msg, msgLen);
	}
	
	/**
	 * Finishes the hash of z and the message, derives K from KKEY and KSEED, and hashes g^K mod p
	 * to get r. It then computes s = x(K - ((r xor H) mod q)) mod q.
	 */
	public BigInteger[] sign() {
		if(p==null || q==null || g==null || x==null) return null;
		has160.doFinal(tmp);
		BigInteger hashHighValue = new BigInteger(tmp);//r
		
		//Random K0
		//K = PRNG(K0)
		BigInteger K = new BigInteger(KKEY.add(KSEED).mod(powB).toByteArray());
		K = prng(K.toByteArray(), bBitsLen).mod(q);
		KKEY = KKEY.add(prng(K.add(KSEED.mod(powB)).toByteArray(), bBitsLen).mod(powB));
		
		//Calculate r2
		byte[] modulate = g.modPow(K, p).toByteArray();
		// toByteArray adds a 0x00 sign byte when the top bit is set. Dropping it hashes only the
		// magnitude bytes.
		if(modulate[0] == 0x00) 
			modulate = Utils.subBytes(modulate, 1, modulate.length-1);
		
		has160.init();
		has160.update(modulate, modulate.length);
		has160.doFinal(tmp);
		
		signature[0] = new BigInteger(tmp); //r,  signature[0] is used
		
		//r = r1 XOR r2
		hashHighValue = signature[0].xor(hashHighValue);
		hashHighValue = hashHighValue.mod(q);
		
		signature[1] = x.multiply(K.subtract(hashHighValue)).mod(q);
		
		return signature;
	}
	//for KAT
	public BigInteger[] signTest() {
		if(p==null || q==null || g==null || x==null) return null;
		has160.doFinal(tmp);
		BigInteger hashHighValue = new BigInteger(tmp);//r
		
		//Use fixed K for KAT
		BigInteger K = new BigInteger(KCDSA_RANDOM_K);
		
		//Calculate r2
		byte[] modulate = g.modPow(K, p).toByteArray();
		if(modulate[0] == 0x00) 
			modulate = Utils.subBytes(modulate, 1, modulate.length-1);
		
		has160.init();
		has160.update(modulate, modulate.length);
		has160.doFinal(tmp);
		
		signature[0] = new BigInteger(tmp); //r,  signature[0] is used
		
		//r = r1 XOR r2
		hashHighValue = signature[0].xor(hashHighValue);
		hashHighValue = hashHighValue.mod(q);
		
		signature[1] = x.multiply(K.subtract(hashHighValue)).mod(q);
		
		return signature;
	}
	
	/**
	 * Returns 1 only when the hash of w equals r, and 0 on any mismatch or missing parameter.
	 */
	public int verify(BigInteger r, BigInteger s) {
		if( p==null || q==null || g==null || y==null ) return 0;
		
		// r must fit in 20 bytes in two's complement; a digest read by new BigInteger can take fewer.
		if(r.toByteArray().length > HAS160.HAS160_DIGEST_LENGTH) return 0;
		
		// s must be below q.
		if(s.compareTo(q) >= 0) return 0;
		
		has160.doFinal(tmp);
		BigInteger hTemp = new BigInteger(tmp);
		//2. r' = r xor H
		hTemp = r.xor(hTemp);
		//3. r' = r' mod q
		hTemp = hTemp.mod(q);
		
		//4. w = ( y^s * g^r' ) mod p
		byte[] wTemp = y.modPow(s, p).multiply(g.modPow(hTemp, p)).mod(p).toByteArray();
		
		if(wTemp[0] == 0x00) 
			wTemp = Utils.subBytes(wTemp, 1, wTemp.length-1);
		
		has160.init();
		has160.update(wTemp, wTemp.length);
		has160.doFinal(tmp);
		
		if(r.compareTo( new BigInteger(tmp) ) == 0)
			return 1;
		
		return 0;
		
	}
	
}
