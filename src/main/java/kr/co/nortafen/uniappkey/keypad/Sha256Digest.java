/*
 * Streaming 32-byte hash over 64-byte blocks. update buffers input and passes each full block to
 * processBlock, which expands it into the 64-word schedule and folds it into the eight-word state.
 * digest pads the stream with 0x80, zeros and the big-endian bit length, writes the state out
 * big-endian, then resets. State, buffer and byteCount persist between calls, so a message must be
 * fully fed before digest; hash does both in one call.
 */
package kr.co.nortafen.uniappkey.keypad;

public class Sha256Digest {
    /**
     * One value per round, indexed by the round number in processBlock's 64-step loop.
     */
    public static final int[] ROUND_CONSTANTS = { 1116352408, 1899447441, -1245643825, -373957723, 961987163,
			1508970993, -1841331548, -1424204075, -670586216, 310598401, 607225278, 1426881987, 1925078388,
			-2132889090, -1680079193, -1046744716, -459576895, -272742522, 264347078, 604807628, 770255983,
			1249150122, 1555081692, 1996064986, -1740746414, -1473132947, -1341970488, -1084653625, -958395405,
			-710438585, 113926993, 338241895, 666307205, 773529912, 1294757372, 1396182291, 1695183700, 1986661051,
			-2117940946, -1838011259, -1564481375, -1474664885, -1035236496, -949202525, -778901479, -694614492,
			-200395387, 275423344, 430227734, 506948616, 659060556, 883997877, 958139571, 1322822218, 1537002063,
			1747873779, 1955562222, 2024104815, -2067236844, -1933114872, -1866530822, -1538233109, -1090935817,
			-965641998 };

    // 0x80 followed by zeros, used to pad the final block
    public static final byte[] PADDING;

    static {
		byte[] padding = new byte[64];
		// Only the first byte is nonzero; padAndEncode reads between 1 and 64 bytes from here.
		padding[0] = -128;
		PADDING = padding;
    }

    public static final int DIGEST_LENGTH = 32;
    public static final int BLOCK_LENGTH = 64;

    public transient byte[] singleByte = new byte[1];

    public int[] state = new int[8];

    public byte[] buffer = new byte[64];

    /**
     * Bytes passed to update since reset, including padding; its low six bits give how full buffer
     * is.
     */
    public long byteCount;

    public transient int[] schedule = new int[64];

    public Sha256Digest() {
		this.reset();
    }

    public byte[] hash(byte[] input, int inputLength) {
		this.update(input, 0, inputLength);
		return this.digest();
    }

    public int getBlockLength() {
    	return BLOCK_LENGTH;
	}

    public int getDigestLength() {
    	return DIGEST_LENGTH;
	}

	public static void copyBytes(byte[] src, int srcIndex, byte[] dest, int destIndex, int length) {
		for (int i = 0; i < length; ++i) {
		    dest[destIndex + i] = src[srcIndex + i];
		}
	
	}

    private void copyInts(int[] src, int srcIndex, int[] dest, int destIndex, int length) {
		for (int i = 0; i < length; ++i) {
		    dest[destIndex + i] = src[srcIndex + i];
		}
    }

    public static int rotateRight(int x, int shift) {
		// Shift binds after subtraction, so this is x << (32 - shift) | x >>> shift, a 32-bit
		// rotation.
		return x << 32 - shift | x >>> shift;
    }

    public static int choose(int e, int f, int g) {
        // Per bit, takes f where e is 1 and g where e is 0.
        return e & f ^ ~e & g;
    }

    public static int majority(int a, int b, int c) {
        // Each result bit is the value held by at least two of a, b and c.
        return a & b ^ a & c ^ b & c;
    }

    public static int bigSigma0(int a) {
        return rotateRight(a, 22)
               ^ rotateRight(a, 13)
               ^ rotateRight(a, 2);
    }

    public static int bigSigma1(int e) {
        return rotateRight(e, 25)
               ^ rotateRight(e, 11)
               ^ rotateRight(e, 6);
    }

    public static int smallSigma0(int x) {
		return shiftRight(x, 3) ^ rotateRight(x, 18)
			^ rotateRight(x, 7);
    }

	public static int shiftRight(int x, int shift) {
    	return x >>> shift;
	}

	public static int smallSigma1(int x) {
        return shiftRight(x, 10) ^ rotateRight(x, 19)
            ^ rotateRight(x, 17);
    }

    private final void processBlock(byte[] input, int inputOffset) {
		for (int i = 0; i < 16; ++i) {
		    // Packs four bytes big-endian into each of the 16 words. The top byte needs no mask
		    // because its sign-extended bits are shifted out.
		    this.schedule[i] = input[inputOffset + 3] & 255
					| (input[inputOffset + 2] & 255) << 8
					| (input[inputOffset + 1] & 255) << 16
					| input[inputOffset] << 24;
	
		    inputOffset += 4;
		}
	
		for (int i = 16; i < 64; ++i) {
		    this.schedule[i] = smallSigma1(this.schedule[i - 2])
					+ this.schedule[i - 7]
					+ smallSigma0(this.schedule[i - 15])
					+ this.schedule[i - 16];
		}
	
		int a = this.state[0];
		int b = this.state[1];
		int c = this.state[2];
		int d = this.state[3];
		int e = this.state[4];
		int f = this.state[5];
		int g = this.state[6];
		int h = this.state[7];
	
		for (int i = 0; i < 64; ++i) {
       		// All sums wrap modulo 2^32 through int overflow.
       		int t1 = h + bigSigma1(e) + choose(e, f, g) + ROUND_CONSTANTS[i] + this.schedule[i];
		    int t2 = bigSigma0(a) + majority(a, b, c);
		    h = g;
		    g = f;
		    f = e;
		    e = d + t1;
		    d = c;
		    c = b;
		    b = a;
		    a = t1 + t2;
		}
	
		// Adding the working values back into state chains this block onto all earlier blocks.
		this.state[0] += a;
		this.state[1] += b;
		this.state[2] += c;
		this.state[3] += d;
		this.state[4] += e;
		this.state[5] += f;
		this.state[6] += g;
		this.state[7] += h;	
    }
	
    public void update(byte b) {
        this.singleByte[0] = b;
		this.update(this.singleByte, 0, 1);
    }

    public void update(byte[] input, int offset, int length) {
		long byteCount = this.byteCount;
		// Example: byteCount 60 and length 10 give bufferOffset 60. Four bytes complete and
		// process the buffered block, and the other 6 go to the start of buffer.
		int bufferOffset = (int) (byteCount & 63L);
		this.byteCount = byteCount + length;
	
		// fill up a partially filled buffer first
		if (bufferOffset != 0) {
			int spaceInBuffer = 64 - bufferOffset;
			if (spaceInBuffer <= length) {
				copyBytes(input, offset, this.buffer, bufferOffset, spaceInBuffer);
				this.processBlock(this.buffer, 0);
				length -= spaceInBuffer;
				offset += spaceInBuffer;
			} else {
				copyBytes(input, offset, this.buffer, bufferOffset, length);
				length = 0;
			}
			if (length == 0) {
				return;
			}
		}
	
		// whole blocks are processed straight from the input
		for (; length >= 64; length -= 64) {
			this.processBlock(input, offset);
			offset += 64;
		}
	
		if (length > 0) {
			copyBytes(input, offset, this.buffer, 0, length);
		}
    }

    private byte[] padAndEncode() {
		byte[] bitLengthBytes = new byte[8];
		// Taken before the padding updates below raise byteCount.
		long bitLength = this.byteCount << 3;
	
	    for (int i = 0; i < 8; ++i) {
		    bitLengthBytes[7 - i] = (byte) (int) (bitLength >>> i * 8);
		}
	
		int padCount = (int) (this.byteCount & 63L);
	
		// Pads so the 8 length bytes end a block: 3 bytes gives 53 pad bytes (3+53+8 = 64), and 60
		// gives 60 (60+60+8 = 128).
		update(PADDING, 0, padCount < 56 ? 56 - padCount : 64 + 56 - padCount);
	
		update(bitLengthBytes, 0, 8);
		byte[] digest = new byte[32];
		
		int digestOffset = 0;
	    // The header advances digestOffset while i moves by 4 in the body, so each state word
	    // fills four digest bytes.
	    for (int i = 0; i < 32; digestOffset++) {

			digest[i] = (byte) (this.state[digestOffset] >> 24);
		    digest[i + 1] = (byte) (this.state[digestOffset] >> 16);
		    digest[i + 2] = (byte) (this.state[digestOffset] >> 8);

            digest[i + 3] = (byte) (this.state[digestOffset]);
		    i += 4;
		}
		return digest;	
    }

    public byte[] digest() {
		byte[] result = this.padAndEncode();
		// After reset, calling digest again with no update hashes the empty message.
		this.reset();
		return result;
    }

    public void reset() {
        this.byteCount = 0L;
		this.state[0] = 1779033703;
		this.state[1] = -1150833019;
		this.state[2] = 1013904242;
		this.state[3] = -1521486534;
		this.state[4] = 1359893119;
		this.state[5] = -1694144372;
		this.state[6] = 528734635;
		this.state[7] = 1541459225;
	
		for (int i = 0; i < this.buffer.length; ++i) {
			this.buffer[i] = 0;
		}
	
    }
}
