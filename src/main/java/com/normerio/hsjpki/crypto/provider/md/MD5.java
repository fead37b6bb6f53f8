/*
 * Computes MD5 digests incrementally over 64-byte blocks. Input enters through engineUpdate, which
 * fills a partial-block buffer and hands each complete block to processBlock. processBlock mixes
 * the block into a four-word chaining state. engineDigest appends padding and the bit length,
 * emits the state little-endian and then resets, so one instance can hash message after message.
 * byteCount drives both the buffer position and the final length field.
 */
package com.normerio.hsjpki.crypto.provider.md;

import com.normerio.hsjpki.crypto.MessageDigest2;
import com.normerio.hsjpki.pki.codec.ArrayUtil;

import java.io.Serializable;

/*
 *
 *                  VERSION:  MD5
 *
 *
 *                     OPERATION OF MD5
 *
 *  To form the message digest of a message M of length b bits, the input M is
 *  padded and broken into blocks of 512 bits each. If the final block contains
 *  between 448 and 512 bits, an additional 512 bits are added, to allow the
 *  length of the padded message to be embedded in the last 64 bits of the last block.
 *
 *  Each block is processed in four rounds of 16 steps on the 4-word state A B C D.
 *
 */

public class MD5 extends MessageDigest2 implements Serializable, Cloneable {

	public static final int BLOCK_LENGTH = 64;

	public static final int DIGEST_LENGTH = 16;

    /**
     * Total bytes fed since the last reset. Its low six bits give the fill position inside buffer.
     */
    public long byteCount;

    public transient byte[] oneByte = new byte[1];

    /**
     * Chaining words A, B, C, D. processBlock adds into them, and engineReset restores them.
     */
    public int[] state;

    /**
     * Scratch space for the sixteen little-endian words of the block being processed. It is
     * rebuilt for every block, so clone does not copy it.
     */
    public transient int[] words;

    /**
     * Holds the trailing partial block between engineUpdate calls.
     */
    public byte buffer[];

    /*
     * MD5 Word Computation Order
     *
     * <0 ~ 15>         00000 00001 00010 00011 00100 00101 00110 00111 01000 01001 01010 01011 01100 01101 01110 01111
     * <16 ~ 31>        00001 00110 01011 00000 00101 01010 01111 00100 01001 01110 00011 01000 01101 00010 00111 01100
     * <32 ~ 47>        00101 01000 01011 01110 00001 00100 00111 01010 01101 00000 00011 00110 01001 01100 01111 00010
     * <48 ~ 63>        00000 00111 01110 00101 01100 00011 01010 00001 01000 01111 00110 01101 00100 01011 00010 01001
     */
    public static final int MESSAGE_INDEX[] = {
        0, 1 , 2 , 3 , 4 , 5 , 6 , 7 ,
        8 , 9 , 10, 11, 12, 13, 14, 15,
        1 , 6 , 11, 0 , 5 , 10, 15, 4 ,
        9 , 14, 3 , 8, 13, 2, 7, 12,
        5 , 8 , 11, 14, 1 , 4, 7, 10,
        13, 0 , 3, 6, 9 , 12, 15, 2,
        0 , 7 , 14, 5, 12, 3, 10, 1,
        8 , 15, 6 , 13, 4, 11, 2, 9
    };

    /*
     *  Left rotation amount for each step
     */
    public static final int SHIFTS[] = {
        7, 12, 17, 22, 7, 12, 17, 22, 7,
        12, 17, 22, 7, 12, 17, 22, 5, 9 ,
        14, 20, 5, 9, 14, 20, 5, 9, 14,
        20, 5, 9, 14, 20, 4, 11, 16, 23,
        4, 11, 16, 23, 4, 11, 16, 23, 4,
        11, 16, 23, 6, 10, 15, 21, 6, 10,
        15, 21, 6, 10, 15, 21, 6, 10, 15, 21
    };

    /**
     * Additive constant for each of the 64 steps, indexed by step number.
     */
    public static final int SINE_TABLE[] = {
    	0xd76aa478, 0xe8c7b756, 0x242070db,
        0xc1bdceee, 0xf57c0faf, 0x4787c62a,
        0xa8304613, 0xfd469501, 0x698098d8,
        0x8b44f7af, 0xffff5bb1, 0x895cd7be,
        0x6b901122, 0xfd987193, 0xa679438e,
        0x49b40821, 0xf61e2562, 0xc040b340,
        0x265e5a51, 0xe9b6c7aa, 0xd62f105d,
        0x02441453, 0xd8a1e681, 0xe7d3fbc8,
        0x21e1cde6, 0xc33707d6, 0xf4d50d87,
        0x455a14ed, 0xa9e3e905, 0xfcefa3f8,
        0x676f02d9, 0x8d2a4c8a, 0xfffa3942,
        0x8771f681, 0x6d9d6122, 0xfde5380c,
        0xa4beea44, 0x4bdecfa9, 0xf6bb4b60,
        0xbebfbc70, 0x289b7ec6, 0xeaa127fa,
        0xd4ef3085, 0x04881d05, 0xd9d4d039,
        0xe6db99e5, 0x1fa27cf8, 0xc4ac5665,
        0xf4292244, 0x432aff97, 0xab9423a7,
        0xfc93a039, 0x655b59c3, 0x8f0ccc92,
        0xffeff47d, 0x85845dd1, 0x6fa87e4f,
        0xfe2ce6e0, 0xa3014314, 0x4e0811a1,
        0xf7537e82, 0xbd3af235, 0x2ad7d2bb,
        0xeb86d391
    };

    /**
     * A single 0x80 byte followed by zeros. finishDigest uses only its first nRest bytes.
     */
    public static final byte PADDING[] = new byte[] {
    	(byte)0x80, 0, 0, 0, 0, 0, 0, 0,
        0,  0, 0, 0, 0, 0, 0, 0,
        0,  0, 0, 0, 0, 0, 0, 0,
        0,  0, 0, 0, 0, 0, 0, 0,
        0,  0, 0, 0, 0, 0, 0, 0,
        0,  0, 0, 0, 0, 0, 0, 0,
        0,  0, 0, 0, 0, 0, 0, 0,
        0,  0, 0, 0, 0, 0, 0, 0
    };

    public MD5() {
        super("MD5");
        this.state = new int[4];
        this.buffer = new byte[BLOCK_LENGTH];
        this.words = new int[16];
        engineReset();
    }

    /**
     * Call this only through engineDigest, which resets afterwards; the padding it feeds leaves
     * the state finished and unusable for further input.
     */
    private byte[] finishDigest() {

    	// Message (Original) Length Field: Little-Endian
    	byte sLenData[] = new byte[8];
    	// The bit length is captured before padding is fed, because the padding updates also
    	// advance byteCount.
    	long nLen = (this.byteCount<<3);

    	for(int i=0; i<sLenData.length; i++) {
    		sLenData[i] = (byte)(nLen>>>(i*8));
    	}

		// 메시지 입력 후, Message Padding 및 Length Processing..
		int zidx = (int)(this.byteCount & 0x3fL);
		// Padding plus the 8-byte length must end on a block boundary. For byteCount 3, zidx is 3
		// and nRest is 53, and 3+53+8=64. For byteCount 60, zidx is 60 and nRest is 60, and
		// 60+60+8=128. At least one padding byte is always written.
		int nRest = 0;
		if(zidx < (BLOCK_LENGTH - 8)) {
			nRest = (BLOCK_LENGTH - 8) - zidx;
        } else {
        	nRest = (BLOCK_LENGTH * 2) - 8 - zidx;
        }
        // After these two updates the buffer position is back to zero, so the final block has
        // already gone through processBlock.
        engineUpdate(PADDING, 0, nRest);
        engineUpdate(sLenData, 0, sLenData.length);

        // Each state word is written low byte first, A through D.
        byte byteDigest[] = new byte[DIGEST_LENGTH];
        for(int i=0, j=0; j<DIGEST_LENGTH; i++, j+=4) {
        	byteDigest[j] = (byte)this.state[i];
        	byteDigest[j + 1] = (byte)(this.state[i]>>8);
        	byteDigest[j + 2] = (byte)(this.state[i]>>16);
        	byteDigest[j + 3] = (byte)(this.state[i]>>24);
        }
        return byteDigest;
    }

    /*  512비트 블록 하나를 처리 */
    private final void processBlock(byte input[], int offset) {
        int[] TReg = this.words;
        // The last byte needs no 0xff mask, because shifting it by 24 discards any sign-extended
        // bits.
        for(int i = 0; i < 16; i++, offset += 4)
        	TReg[i] = (input[offset] & 0xff) | ((input[offset+1] & 0xff) << 8) | ((input[offset+2] & 0xff) << 16) | (input[offset+3] << 24);

        int t0 = this.state[0];
        int t1 = this.state[1];
        int t2 = this.state[2];
        int t3 = this.state[3];

        int OpResult = 0x00000;
        int Calc = 0x00000;

        for(int k = 0; k < 16; k++) {
        	// F + A + X[k] + SINE_TABLE[k] //
        	Calc = (t1 & t2) | (~t1 & t3);
        	OpResult = t0 + Calc + TReg[k] + SINE_TABLE[k];
        	t0 = t3;
        	t3 = t2;
        	t2 = t1;
        	// The new B is the rotated sum plus the old B, which now sits in t2. The other
        	// registers shift one place: A takes D, D takes C, C takes B.
        	t1 = OpResult << SHIFTS[k] | OpResult >>> (32 - SHIFTS[k]);
        	t1 += t2;
        }

        for(int k = 16; k < 32; k++) {
        	// G + A + X[MESSAGE_INDEX[k]] + SINE_TABLE[k] //
        	Calc = (t1 & t3) | (t2 & ~t3);
        	OpResult = t0 + Calc + TReg[MESSAGE_INDEX[k]] + SINE_TABLE[k];
        	t0 = t3;
        	t3 = t2;
        	t2 = t1;
        	t1 = OpResult << SHIFTS[k] | OpResult >>> (32 - SHIFTS[k]);
        	t1 += t2;
        }

        for(int k = 32; k < 48; k++) {
        	// H + A + X[MESSAGE_INDEX[k]] + SINE_TABLE[k] //
        	Calc = (t1 ^ t2 ^ t3);
        	OpResult = t0 + Calc + TReg[MESSAGE_INDEX[k]] + SINE_TABLE[k];
        	t0 = t3;
        	t3 = t2;
        	t2 = t1;
        	t1 = OpResult << SHIFTS[k] | OpResult >>> (32 - SHIFTS[k]);
        	t1 += t2;
        }

        for(int k = 48; k < 64; k++) {
        	// I + A + X[MESSAGE_INDEX[k]] + SINE_TABLE[k] //
        	Calc = t2 ^ (t1 | ~t3);
        	OpResult = t0 + Calc + TReg[MESSAGE_INDEX[k]] + SINE_TABLE[k];
        	t0 = t3;
        	t3 = t2;
        	t2 = t1;
        	t1 = OpResult << SHIFTS[k] | OpResult >>> (32 - SHIFTS[k]);
        	t1 += t2;
        }

        // Feed-forward addition; int overflow gives the required modulo 2^32 wrap.
        this.state[0] += t0;
        this.state[1] += t1;
        this.state[2] += t2;
        this.state[3] += t3;
    }

    /**
     * Restores the initial chaining values, zeroes the count and wipes the buffer.
     */
    @Override
	public void engineReset() {
    	this.byteCount = 0L;

        this.state[0] = 0x67452301;
        this.state[1] = 0xefcdab89;
        this.state[2] = 0x98badcfe;
        this.state[3] = 0x10325476;
        ArrayUtil.clear(this.buffer);
    }

    @Override
    public void engineUpdate(byte newInput) {
        // Routing through the array form keeps counting and buffering in one place.
        this.oneByte[0] = newInput;
        engineUpdate(oneByte, 0, 1);
    }

    @Override
    public void engineUpdate(byte[] input, int offset, int inputLen) {
    	// byteCount is advanced up front by the full length. A length of zero therefore changes
    	// nothing beyond copying no bytes.
    	long count = this.byteCount;
        int bufPtr = (int)(count & 0x3f);
        int __size = inputLen;
        this.byteCount = count + inputLen;
        if(bufPtr != 0) {
            int zidx = 64 - bufPtr;
            // For example, with bufPtr 60 and inputLen 10, four bytes complete the buffered block
            // and it is processed. The remaining six bytes skip the loop and land at buffer[0..5].
            if(zidx <= __size) {
                ArrayUtil.copy(input, offset, this.buffer, bufPtr, zidx);
                processBlock(this.buffer, 0);
                __size -= zidx;
                offset += zidx;
            }
            else {
                ArrayUtil.copy(input, offset, this.buffer, bufPtr, __size);
                __size = 0;
            }

            if(__size == 0) {
                return;
            }
        }
        // Whole blocks are hashed straight from the caller's array, without copying them into
        // buffer.
        for(; __size >= 64; __size -= 64) {
        	processBlock(input, offset);
        	offset += 64;
        }

        if(__size > 0) {
            ArrayUtil.copy(input, offset, this.buffer, 0, __size);
        }
    }

    /**
     * Hashes input[0..inputLen) on top of any earlier updates, returns the digest and leaves the
     * instance reset.
     */
    public byte[] doFinal(byte input[], int inputLen) {
        engineUpdate(input, 0, inputLen);
        return engineDigest();
    }

    @Override
    public byte[] engineDigest() {
        byte dataMsg[] = finishDigest();
        engineReset();
        return dataMsg;
    }

	@Override
	public int engineGetDigestLength() {
		return DIGEST_LENGTH;
	}

	public int getBlockLength() {
		return BLOCK_LENGTH;
	}

	/**
	 * The constructor gives the clone its own arrays. Only buffer, byteCount and state carry
	 * progress, so only these are transferred, and the clone then continues independently.
	 */
	@Override
	public Object clone() {
		 MD5 md5tver = new MD5();
	     ArrayUtil.copy(this.buffer, 0, md5tver.buffer, 0, 64);
	     md5tver.byteCount = this.byteCount;
	     ArrayUtil.copy(this.state, 0, md5tver.state, 0, 4);
	     return md5tver;
	}
}
