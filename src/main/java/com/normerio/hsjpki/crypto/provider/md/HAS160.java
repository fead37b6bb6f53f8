package com.normerio.hsjpki.crypto.provider.md;

import com.normerio.hsjpki.crypto.MessageDigest2;
import com.normerio.hsjpki.pki.codec.ArrayUtil;

import java.io.Serializable;

/*
                    HAS160 Algorithm

1. Message padding and length expansion

The message of k bits is padded with a single 1 bit and zeros, followed by the
64-bit length field, to a multiple of 512 bits.

k | 10^* | k mod 2^64

2. Block Input, Chaining Variable and Output

* Block Input Xi(0=<i<l)
  Xi = 512  Bit = Message Block

* Chaining Variable and Output
  Final Chaining Variable = Final Output State = Digest

3. Operation of HAS160

Each block is expanded to 32 words and processed in four rounds of 20 steps
on the 5-word state A B C D E. Additions are modulo 2^32.
*/
public class HAS160 extends MessageDigest2 implements Serializable, Cloneable {

	public static final int DIGEST_LENGTH = 20;

	/**
	 * Total bytes fed since the last reset; its low 6 bits give the fill level of buffer.
	 */
	public long byteCount;

	/**
	 * Scratch array so single-byte updates reuse the array path; it is transient and is not
	 * rebuilt on deserialization.
	 */
	public transient byte[] oneByte = new byte[1];

    public int[] state; // A B C D E

    public byte buffer[]; // 64 바이트 블록 버퍼

    public transient int[] words; // 확장된 메시지 워드 32개

    public static final int BLOCK_LENGTH = 64;

    /*
     * HAS160 Word Computation Order (message word index for each step)
     */
    public static final int MESSAGE_INDEX[] = {
    	16,0,1,2,3, 17,4,5,6,7, 18,8,9,10,11, 19,12,13,14,15,
    	20,3,6,9,12, 21,15,2,5,8, 22,11,14,1,4, 23,7,10,13,0,
    	24,12,5,14,7, 25,0,9,2,11, 26,4,13,6,15, 27,8,1,10,3,
    	28,7,2,13,8, 29,3,14,9,4, 30,15,10,5,0, 31,11,6,1,12
    };

    /**
     * Left-rotation amount applied to the A word at each of the 80 steps.
     */
    public static final int ROTATIONS[] = {
    	5,11,7,15,6,13,8,14, 7,12,9,11,8,15,6,12,
		9,14,5,13,5,11,7,15, 6,13,8,14,7,12,9,11,
		8,15,6,12,9,14,5,13, 5,11,7,15,6,13,8,14,
		7,12,9,11,8,15,6,12, 9,14,5,13,5,11,7,15,
		6,13,8,14,7,12,9,11, 8,15,6,12,9,14,5,13
    };

	/**
	 * 패딩 데이터 생성을 위한 패딩 바이트 값 설정
	 */
	public static final byte[] PADDING = {
		(byte)0x80, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00,
		0x00, 0x00, 0x00, 0x00,
	};

	/**
	 * 생성자
	 */
	public HAS160() {
		super("HAS160");
		this.state = new int[5];
		this.buffer = new byte[BLOCK_LENGTH];
		this.words = new int[32];
		engineReset();
	}

	/**
	 * <p>COMPUTATION & DIGEST OPERATION
	 */
	private final void processBlock(byte[] input, int offset) {

		int[] block = this.words;
		int[] mBlock = MESSAGE_INDEX;
		int[] sBlock = ROTATIONS;
		int t0, t1, t2, t3, t4 = 0;
		int tmp = 0;
		// 입력 블록을 워드 타입으로 변환
		for (int i = 0; i < 16; ++i, offset += 4) {
			// Words are read little-endian; the top byte needs no mask because shifting by 24
			// drops its sign extension.
			block[i] = (input[offset] & 0xff)
					| ((input[offset + 1] & 0xff) << 8)
					| ((input[offset + 2] & 0xff) << 16) | (input[offset + 3] << 24);
		}

		// Expand
		block[16] = block[8] ^ block[9] ^ block[10] ^ block[11];
		block[17] = block[12] ^ block[13] ^ block[14] ^ block[15];
		block[18] = block[0] ^ block[1] ^ block[2] ^ block[3];
		block[19] = block[4] ^ block[5] ^ block[6] ^ block[7];

		block[20] = block[11] ^ block[14] ^ block[1] ^ block[4];
		block[21] = block[7] ^ block[10] ^ block[13] ^ block[0];
		block[22] = block[3] ^ block[6] ^ block[9] ^ block[12];
		block[23] = block[15] ^ block[2] ^ block[5] ^ block[8];

		block[24] = block[4] ^ block[13] ^ block[6] ^ block[15];
		block[25] = block[8] ^ block[1] ^ block[10] ^ block[3];
		block[26] = block[12] ^ block[5] ^ block[14] ^ block[7];
		block[27] = block[0] ^ block[9] ^ block[2] ^ block[11];

		block[28] = block[15] ^ block[10] ^ block[5] ^ block[0];
		block[29] = block[12] ^ block[11] ^ block[6] ^ block[1];
		block[30] = block[7] ^ block[2] ^ block[13] ^ block[8];
		block[31] = block[3] ^ block[14] ^ block[9] ^ block[4];


		t0 = this.state[0];
		t1 = this.state[1];
		t2 = this.state[2];
		t3 = this.state[3];
		t4 = this.state[4];

		for(int step=0; step<20; step++) {
			// Each step rotates A, adds the round function, E and the selected word, then shifts
			// the five registers down.
			tmp = (t0 << sBlock[step]) | (t0 >>> (32 - sBlock[step]));
			tmp = tmp + ((t1 & t2) | (~t1 & t3)) + t4 + block[mBlock[step]];
			t4 = t3;
            t3 = t2;
            // B is rotated by 10 in round one, and by 17, 25 and 30 in the rounds after.
            t2 = (t1 >>> 22) |(t1 << 10);
            t1 = t0;
            t0 = tmp;
		}

		for(int step=20; step<40; step++) {
			tmp = (t0 << sBlock[step]) | (t0 >>> (32 - sBlock[step]));
			tmp = tmp + (t1 ^ t2 ^ t3) + t4 + block[mBlock[step]] + 0x5A827999;
			t4 = t3;
            t3 = t2;
            t2 = (t1 >>> 15) | (t1 << 17);
            t1 = t0;
            t0 = tmp;
		}
		for(int step=40; step<60; step++) {
			tmp = (t0 << sBlock[step]) | (t0 >>> (32 - sBlock[step]));
			tmp = tmp + ((t1 | ~t3) ^ t2) + t4 + block[mBlock[step]] + 0x6ED9EBA1;
			t4 = t3;
            t3 = t2;
            t2 = (t1 >>> 7) | (t1 << 25);
            t1 = t0;
            t0 = tmp;
		}
		for(int step=60; step<80; step++) {
			tmp = (t0 << sBlock[step]) | (t0 >>> (32 - sBlock[step]));
			tmp = tmp + (t1 ^ t2 ^ t3) + t4 + block[mBlock[step]] + 0x8F1BBCDC;
			t4 = t3;
            t3 = t2;
            t2 = (t1 >>> 2) | (t1 << 30);
            t1 = t0;
            t0 = tmp;
		}
		// Feed forward(이전 state 값을 더함)
		this.state[0] += t0;
		this.state[1] += t1;
		this.state[2] += t2;
		this.state[3] += t3;
		this.state[4] += t4;
	}

	/**
	 * <p>MESSAGE FINALIZATION
	 */
	private final byte[] finishDigest() {
		byte[] lengthPad = new byte[8];

		// The length field holds bits modulo 2^64, little-endian.
		long bitCount = this.byteCount << 3;
		for(int i=0; i<8; i++) {
			lengthPad[i] = (byte) (bitCount >>> (8 * i));
		}

		int index = (int) (this.byteCount & 0x3f);
		// Padding leaves exactly 8 bytes before a block edge, e.g. 60 bytes in the block need
		// 120-60=60 pad bytes, so 1 to 64 bytes are added.
		int padLen = (index < 56) ? (56 - index) : (120 - index);

		// Message Padding
		engineUpdate(PADDING, 0, padLen);
		engineUpdate(lengthPad, 0, lengthPad.length);

		// Digest Output
		byte[] dataMsg = new byte[DIGEST_LENGTH];
		// State words are written little-endian: five words give 20 bytes.
		for(int i=0, index1=0; index1<DIGEST_LENGTH; i++, index1+=4) {
			dataMsg[index1] = (byte)this.state[i];
			dataMsg[index1+1] = (byte)(this.state[i]>>8);
			dataMsg[index1+2] = (byte)(this.state[i]>>16);
			dataMsg[index1+3] = (byte)(this.state[i]>>24);
		}

		return dataMsg;
	}

	@Override
	public void engineReset() {
		this.byteCount = 0L;
		this.state[0] =  0x67452301; // (h0) initial state of A
        this.state[1] =  0xefcdab89; // (h1) initial state of B
        this.state[2] =  0x98badcfe; // (h2) initial state of C
        this.state[3] =  0x10325476; // (h3) initial state of D
        this.state[4] =  0xc3d2e1f0; // (h4) initial state of E

        ArrayUtil.clear(this.buffer);
	}

	@Override
	public void engineUpdate(byte input) {
		this.oneByte[0] = input;
		engineUpdate(this.oneByte, 0, 1);
	}

	@Override
	public void engineUpdate(byte[] input, int offset, int length) {
		long byteCount = this.byteCount;
		// Bytes already buffered; zero means the buffer holds no partial block.
		int bufIndex = (int)(byteCount & 0x3f);
		int length2 = length;
		// The count is advanced first, so the later branches work only on the local copy.
		this.byteCount = byteCount + length;
		if(bufIndex != 0) { // 비어있으면 다음으로 넘어감
			int remainder = 64 - bufIndex;
			if(remainder <= length2) { // 입력이 버퍼의 남은 공간을 채울 수 있으면
				ArrayUtil.copy(input, offset, this.buffer, bufIndex, remainder);
				processBlock(this.buffer, 0);
				length2 -= remainder;
				offset += remainder;
			}
			else { // 그렇지 않다면
				ArrayUtil.copy(input, offset, this.buffer, bufIndex, length2);
				length2 = 0;
			}
			if(length2 == 0)
				return;
		}
        // Whole blocks are hashed straight from the caller's array without copying into buffer.
        for (; length2 >= 64; length2 -= 64) {
        	processBlock(input, offset);
        	offset += 64;
        }

        if (length2 > 0)
        	ArrayUtil.copy(input, offset, this.buffer, 0, length2);
	}

	@Override
	public int engineGetDigestLength() {
		return DIGEST_LENGTH;
	}

	public byte[] doFinal(byte input[], int length) {
		engineUpdate(input, 0, length);
		return engineDigest();
	}

	@Override
	public byte[] engineDigest() {
		byte[] dataMsg = finishDigest();
		// The digest is reset after output so the same object can start a new message.
		engineReset();
		return dataMsg;
	}

	public int getBlockLength() {
		return BLOCK_LENGTH;
	}

	@Override
	public Object clone() {
		// The fresh instance carries the partial block, count and state; words is scratch and need
		// not be copied.
		HAS160 clonedHas160 = new HAS160();
		ArrayUtil.copy(this.buffer, 0, clonedHas160.buffer, 0, BLOCK_LENGTH);
		clonedHas160.byteCount = this.byteCount;
		ArrayUtil.copy(this.state, 0, clonedHas160.state, 0, 5);
		return clonedHas160;
	}
}
