/*
 * Computes SHA-256 digests with the same streaming design as the SHA-1 engine. engineUpdate fills
 * 64-byte blocks, and processBlock expands each block into a 64-word schedule and runs 64 rounds
 * over an eight-word state. engineDigest pads with 0x80, zeros and the big-endian bit length
 * before writing out 32 bytes and resetting. The public static helpers supply the rotations,
 * shifts and bitwise choose and majority functions the rounds use.
 */
package com.normerio.hsjpki.crypto.provider.md;

import com.normerio.hsjpki.crypto.MessageDigest2;
import com.normerio.hsjpki.pki.codec.ArrayUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class SHA256 extends MessageDigest2 implements Serializable, Cloneable {
    public static final int DIGEST_LENGTH = 32;
    public static final int BLOCK_LENGTH = 64;
    public static final byte[] PADDING;
    /**
     * One additive constant per round, indexed by round number 0-63 and filled in the static block
     * at the end of the class.
     */
    public static final int[] ROUND_CONSTANTS;
    /**
     * Scratch array for the one-byte update; it is transient and rebuilt in readObject.
     */
    public transient byte[] singleByte;
    public int[] hash;
    public byte[] buffer;
    /**
     * 64-entry schedule, rewritten for every block, so it holds nothing between calls.
     */
    public transient int[] schedule;
    public long byteCount;

    public SHA256() {
        super("SHA-256");
        this.singleByte = new byte[1];
        this.hash = new int[8];
        this.buffer = new byte[64];
        this.schedule = new int[64];
        this.engineReset();
    }

    /**
     * Restores the transient arrays that default deserialization leaves null; the state, buffer
     * and count come back from the stream.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        this.singleByte = new byte[1];
        this.schedule = new int[64];
    }

    /**
     * XOR of the value rotated right by 2, 13 and 22; each round applies it to a.
     */
    public static int bigSigma0(int x) {
        int rot2 = rotateRight(x, 2);
        int rot13 = rotateRight(x, 13);
        x = rotateRight(x, 22);
        return rot2 ^ rot13 ^ x;
    }

    /**
     * XOR of rotations by 6, 11 and 25; each round applies it to e.
     */
    public static int bigSigma1(int x) {
        int rot6 = rotateRight(x, 6);
        int rot11 = rotateRight(x, 11);
        x = rotateRight(x, 25);
        return rot6 ^ rot11 ^ x;
    }

    /**
     * Bitwise select: where x has a 1 the bit comes from y, otherwise from z. For example x=1100,
     * y=1010, z=0110 gives 1010. The two terms never share a set bit, so the XOR acts as an OR.
     */
    public static int choose(int x, int y, int z) {
        return ~x & z ^ y & x;
    }

    private byte[] computeDigest() {
        byte[] lengthBytes = new byte[8];
        // Captured before the padding updates raise byteCount, then stored as eight big-endian
        // bytes.
        long bitCount = this.byteCount << 3;

        for(int k = 0; k < 8; ++k) {
            byte value = (byte)((int)(bitCount >>> k * 8));
            lengthBytes[7 - k] = value;
        }

        int used = (int)(this.byteCount & 63);
        int padLength;
        // Leaves room for the 8 length bytes at the end of a block. With 10 bytes used the pad is
        // 46; with 58 used it is 62, so the length ends the following block.
        if (used >= 56) {
            padLength = 56 - used + 64;
        } else {
            padLength = 56 - used;
        }

        this.engineUpdate(PADDING, 0, padLength);
        this.engineUpdate(lengthBytes, 0, 8);
        byte[] digest = new byte[32];
        int word = 0;

        // Each of the eight state words is written out big-endian.
        for(int k = 0; k < 32; k += 4) {
            int[] state = this.hash;
            digest[k] = (byte)(state[word] >> 24);
            digest[k + 1] = (byte)(state[word] >> 16);
            digest[k + 2] = (byte)(state[word] >> 8);
            digest[k + 3] = (byte)state[word];
            ++word;
        }

        return digest;
    }

    public static int rotateRight(int x, int distance) {
        // Java masks int shift counts to five bits, so this rotation is correct for distances 1 to
        // 31, and a distance of 0 returns x.
        return x << 32 - distance | x >>> distance;
    }

    public static int shiftRight(int x, int distance) {
        return x >>> distance;
    }

    /**
     * Small sigma for schedule words: rotations by 7 and 18 plus a plain shift by 3, whose vacated
     * top bits stay zero.
     */
    public static int sigma0(int x) {
        int rot7 = rotateRight(x, 7);
        int rot18 = rotateRight(x, 18);
        x = shiftRight(x, 3);
        return rot7 ^ rot18 ^ x;
    }

    @Override
    public Object clone() {
        // Copies the unfinished block, the byte count and the state into a fresh instance, so both
        // can continue independently.
        SHA256 copy = new SHA256();
        ArrayUtil.copy(this.buffer, 0, copy.buffer, 0, 64);
        copy.byteCount = this.byteCount;
        ArrayUtil.copy(this.hash, 0, copy.hash, 0, 8);
        return copy;
    }

    public int getBlockLength() {
        return 64;
    }

    @Override
    public int engineGetDigestLength() {
        return 32;
    }

    @Override
    public void engineReset() {
        this.byteCount = 0L;
        int[] state = this.hash;
        // Fixed starting words of the eight-word state; the zero count marks buffer as empty.
        state[0] = 1779033703;
        state[1] = -1150833019;
        state[2] = 1013904242;
        state[3] = -1521486534;
        state[4] = 1359893119;
        state[5] = -1694144372;
        state[6] = 528734635;
        state[7] = 1541459225;
        ArrayUtil.clear(this.buffer);
    }

    public byte[] digestBytes(byte[] input, int length) {
        this.engineUpdate(input, 0, length);
        return this.engineDigest();
    }

    @Override
    public void engineUpdate(byte input) {
        byte[] single = this.singleByte;
        single[0] = input;
        this.engineUpdate(single, 0, 1);
    }

    @Override
    public void engineUpdate(byte[] input, int offset, int length) {
        // Same buffering as the SHA-1 engine: top up a partial block, compress whole blocks in
        // place, then keep the tail at buffer[0].
        long count = this.byteCount;
        int used = (int)(63L & count);
        this.byteCount = count + (long)length;
        if (used != 0) {
            count = (long)(64 - used);
            if (count <= (long)length) {
                ArrayUtil.copy(input, offset, this.buffer, used, (int)count);
                this.processBlock(this.buffer, 0);
                length -= (int)count;
                offset = (int)((long)offset + count);
            } else {
                ArrayUtil.copy(input, offset, this.buffer, used, length);
                length = 0;
            }

            if (length == 0) {
                return;
            }
        }

        while(length >= 64) {
            this.processBlock(input, offset);
            offset += 64;
            length -= 64;
        }

        if (length > 0) {
            ArrayUtil.copy(input, offset, this.buffer, 0, length);
        }
    }

    @Override
    public byte[] engineDigest() {
        byte[] digest = this.computeDigest();
        this.engineReset();
        return digest;
    }

    public static int majority(int x, int y, int z) {
        // Each result bit is set where at least two of x, y and z are set. For example x=1100,
        // y=1010, z=0110 gives 1110.
        return x & z ^ x & y ^ y & z;
    }

    // Compresses one 64-byte block into the hash state.
    private final void processBlock(byte[] block, int offset) {
        // Sixteen passes load big-endian words; the seventeenth expands the schedule, compresses
        // the block and returns.
        int index = 0;

        while(true) {
            int t = 16;
            if (index >= 16) {
                int[] w = this.schedule;
                for(; t < 64; ++t) {
                    // Each new word sums smallSigma1 of the word 2 back, the word 7 back, sigma0
                    // of the word 15 back and the word 16 back, wrapping mod 2^32.
                    int partial = smallSigma1(w[t - 2]) + w[t - 7];
                    w[t] = sigma0(w[t - 15]) + partial + w[t - 16];
                }

                int[] state = this.hash;
                int a = state[0];
                int b = state[1];
                int c = state[2];
                int d = state[3];
                int e = state[4];
                int f = state[5];
                int g = state[6];
                int h = state[7];
                int round = 0;

                while(round < 64) {
                    // g is saved because h must take its old value after g is overwritten with f.
                    // The other variables shift one place, and e and a receive the new sums.
                    int prevG = g;
                    int sum = bigSigma1(e) + h;
                    int temp1 = choose(e, f, prevG) + sum + ROUND_CONSTANTS[round] + this.schedule[round];
                    int temp2 = majority(a, b, c) + bigSigma0(a);
                    int newE = d + temp1;
                    ++round;
                    d = c;
                    g = f;
                    c = b;
                    f = e;
                    e = newE;
                    b = a;
                    a = temp1 + temp2;
                    h = prevG;
                }

                // Adds the round output onto the state as it stood before this block.
                state[0] += a;
                state[1] += b;
                state[2] += c;
                state[3] += d;
                state[4] += e;
                state[5] += f;
                state[6] += g;
                state[7] += h;
                return;
            } else {
                int low = block[offset + 3] & 255 | (block[offset + 2] & 255) << 8;
                // The top byte is left unmasked because the shift by 24 discards its sign bits.
                this.schedule[index] = (block[offset + 1] & 255) << 16 | low | block[offset] << 24;
                ++index;
                offset += 4;
            }
        }
    }

    public static int smallSigma1(int x) {
        int rot17 = rotateRight(x, 17);
        int rot19 = rotateRight(x, 19);
        x = shiftRight(x, 10);
        return rot17 ^ rot19 ^ x;
    }

    static {
        // Byte -128 is the 0x80 marker that opens the padding; the rest of the array stays zero.
        PADDING = new byte[64];
        PADDING[0] = -128;
        ROUND_CONSTANTS = new int[]{1116352408, 1899447441, -1245643825, -373957723, 961987163, 1508970993, -1841331548, -1424204075, -670586216, 310598401, 607225278, 1426881987, 1925078388, -2132889090, -1680079193, -1046744716, -459576895, -272742522, 264347078, 604807628, 770255983, 1249150122, 1555081692, 1996064986, -1740746414, -1473132947, -1341970488, -1084653625, -958395405, -710438585, 113926993, 338241895, 666307205, 773529912, 1294757372, 1396182291, 1695183700, 1986661051, -2117940946, -1838011259, -1564481375, -1474664885, -1035236496, -949202525, -778901479, -694614492, -200395387, 275423344, 430227734, 506948616, 659060556, 883997877, 958139571, 1322822218, 1537002063, 1747873779, 1955562222, 2024104815, -2067236844, -1933114872, -1866530822, -1538233109, -1090935817, -965641998};
    }
}
