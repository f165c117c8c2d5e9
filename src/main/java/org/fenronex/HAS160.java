/*
 * Computes a 20-byte hash in native code loaded from the "has160" library. The Java object holds
 * the five-word chaining state, a two-word length counter and a 64-byte block buffer, and passes
 * all three to each native call. Call init first, then update as often as needed, then doFinal.
 */
package org.fenronex;

public class HAS160 {
	public static final int HAS160_DIGEST_LENGTH = 20;
	public static final int HAS160_BLOCK_SIZE = 64;

	static {
		System.loadLibrary("has160");
	}
	
	/**
	 * The arrays start zeroed, so init must run before the first update to set the starting
	 * chaining values.
	 */
	private int[] state = new int[HAS160_DIGEST_LENGTH/4];  /*CV*/
	private int[] length = new int[2];
	private byte[] data = new byte[HAS160_BLOCK_SIZE];	/*store message*/
	
	public void init() {
		state[0] = 0x67452301;
		state[1] = 0xefcdab89;
		state[2] = 0x98badcfe;
		state[3] = 0x10325476;
		state[4] = 0xc3d2e1f0;
		length[0] = length[1] = 0;
	}
		
	/**
	 * Returns 0 without calling the native code when input is null or inputLen is negative;
	 * otherwise returns the native result.
	 */
	public int update( byte[] input, int inputLen) {
		if(input == null) return 0;
		if(inputLen < 0) return 0;
		
		return has160Update(state, length, data, input, inputLen);
	}

	public int doFinal(byte[] digest) {
		if(digest == null) return 0 ;
		return has160Final(state, length, data, digest);
	}
	
	private native int has160Update(int[] state, int[] Lenth, byte[] data, byte[] input, int inputLen);
	private native int has160Final(int[] state, int[] length, byte[] data, byte[] digest);
	
	public int getDigestSize(){
		return HAS160_DIGEST_LENGTH;
	}
	
}
