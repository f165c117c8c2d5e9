/*
 * HAS-160 (TTAS.KO-12.0011/R2) for the native methods of org.fenronex.HAS160.
 * state[5] is the chaining value, length[2] the message length in bits (low, high),
 * data[64] the partial block; both update and final return 1, or 0 with a Java exception pending.
 */
#include <jni.h>
#include <stdint.h>
#include <string.h>

#define ROTL(x, n) (((x) << (n)) | ((x) >> (32 - (n))))

/* Left rotation of A for each of the 20 steps of a round. */
static const int SHIFT_A[20] = { 5, 11, 7, 15, 6, 13, 8, 14, 7, 12, 9, 11, 8, 15, 6, 12, 9, 14, 5, 13 };
/* Left rotation of B in each round. */
static const int SHIFT_B[4] = { 10, 17, 25, 30 };
static const uint32_t K[4] = { 0x00000000, 0x5a827999, 0x6ed9eba1, 0x8f1bbcdc };
/*
 * Message word for each step. Word 16+i is the XOR of the four words at steps 5i+1..5i+4.
 */
static const int ORDER[4][20] = {
	{ 18, 0, 1, 2, 3, 19, 4, 5, 6, 7, 16, 8, 9, 10, 11, 17, 12, 13, 14, 15 },
	{ 18, 3, 6, 9, 12, 19, 15, 2, 5, 8, 16, 11, 14, 1, 4, 17, 7, 10, 13, 0 },
	{ 18, 12, 5, 14, 7, 19, 0, 9, 2, 11, 16, 4, 13, 6, 15, 17, 8, 1, 10, 3 },
	{ 18, 7, 2, 13, 8, 19, 3, 14, 9, 4, 16, 15, 10, 5, 0, 17, 11, 6, 1, 12 }
};

static void compress(uint32_t st[5], const unsigned char *blk)
{
	uint32_t x[20], a = st[0], b = st[1], c = st[2], d = st[3], e = st[4], f, t;
	int i, r, j;

	for (i = 0; i < 16; i++)
		x[i] = (uint32_t)blk[4*i] | (uint32_t)blk[4*i+1] << 8
			| (uint32_t)blk[4*i+2] << 16 | (uint32_t)blk[4*i+3] << 24;
	for (r = 0; r < 4; r++) {
		const int *l = ORDER[r];
		for (j = 0; j < 20; j += 5)
			x[16 + j/5] = x[l[j+1]] ^ x[l[j+2]] ^ x[l[j+3]] ^ x[l[j+4]];
		for (j = 0; j < 20; j++) {
			if (r == 0) f = (b & c) | (~b & d);
			else if (r == 2) f = c ^ (b | ~d);
			else f = b ^ c ^ d;
			t = ROTL(a, SHIFT_A[j]) + f + e + x[l[j]] + K[r];
			e = d; d = c; c = ROTL(b, SHIFT_B[r]); b = a; a = t;
		}
	}
	st[0] += a; st[1] += b; st[2] += c; st[3] += d; st[4] += e;
}

JNIEXPORT jint JNICALL Java_org_fenronex_HAS160_has160Update(JNIEnv *env, jobject self,
		jintArray state, jintArray length, jbyteArray data, jbyteArray input, jint len)
{
	uint32_t st[5], cnt[2];
	unsigned char blk[64];
	uint64_t bits;
	jint off = 0, idx, n;

	(*env)->GetIntArrayRegion(env, state, 0, 5, (jint *)st);
	(*env)->GetIntArrayRegion(env, length, 0, 2, (jint *)cnt);
	(*env)->GetByteArrayRegion(env, data, 0, 64, (jbyte *)blk);
	if ((*env)->ExceptionCheck(env)) return 0;

	bits = (uint64_t)cnt[1] << 32 | cnt[0];
	idx = (jint)((bits >> 3) & 63);
	while (off < len) {
		n = len - off < 64 - idx ? len - off : 64 - idx;
		(*env)->GetByteArrayRegion(env, input, off, n, (jbyte *)blk + idx);
		if ((*env)->ExceptionCheck(env)) return 0;
		off += n;
		idx += n;
		if (idx == 64) {
			compress(st, blk);
			idx = 0;
		}
	}
	bits += (uint64_t)len << 3;
	cnt[0] = (uint32_t)bits;
	cnt[1] = (uint32_t)(bits >> 32);

	(*env)->SetIntArrayRegion(env, state, 0, 5, (jint *)st);
	(*env)->SetIntArrayRegion(env, length, 0, 2, (jint *)cnt);
	(*env)->SetByteArrayRegion(env, data, 0, 64, (jbyte *)blk);
	return 1;
}

JNIEXPORT jint JNICALL Java_org_fenronex_HAS160_has160Final(JNIEnv *env, jobject self,
		jintArray state, jintArray length, jbyteArray data, jbyteArray digest)
{
	uint32_t st[5], cnt[2];
	unsigned char blk[64], out[20];
	uint64_t bits;
	int i, idx;

	(*env)->GetIntArrayRegion(env, state, 0, 5, (jint *)st);
	(*env)->GetIntArrayRegion(env, length, 0, 2, (jint *)cnt);
	(*env)->GetByteArrayRegion(env, data, 0, 64, (jbyte *)blk);
	if ((*env)->ExceptionCheck(env)) return 0;

	/* 0x80, zeros to 56 bytes mod 64, then the bit length as 64 bits little-endian. */
	bits = (uint64_t)cnt[1] << 32 | cnt[0];
	idx = (int)((bits >> 3) & 63);
	blk[idx++] = 0x80;
	if (idx > 56) {
		memset(blk + idx, 0, 64 - idx);
		compress(st, blk);
		idx = 0;
	}
	memset(blk + idx, 0, 56 - idx);
	for (i = 0; i < 8; i++)
		blk[56 + i] = (unsigned char)(bits >> (8 * i));
	compress(st, blk);

	for (i = 0; i < 20; i++)
		out[i] = (unsigned char)(st[i / 4] >> (8 * (i % 4)));
	(*env)->SetByteArrayRegion(env, digest, 0, 20, (jbyte *)out);
	return (*env)->ExceptionCheck(env) ? 0 : 1;
}
