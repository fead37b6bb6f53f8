/*
 * Computes SHA-1 digests in a streaming way. engineUpdate gathers input into 64-byte blocks and
 * passes each full block to processBlock, which expands the block into an 80-word schedule and
 * mixes it into the five-word hash state. Bytes that do not yet fill a block wait in buffer, and
 * byteCount counts every byte fed so far, so the fill level of buffer is byteCount modulo 64.
 * engineDigest pads the message through the same update path, writes the state out as 20 bytes,
 * then resets so the object can take a new message.
 */
package com.normerio.hsjpki.crypto.provider.md;

import com.normerio.hsjpki.crypto.MessageDigest2;
import com.normerio.hsjpki.pki.codec.ArrayUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class SHA1
    extends MessageDigest2
    implements Serializable, Cloneable
{
    public static final int BLOCK_LENGTH = 64;
    public static final int DIGEST_LENGTH = 20;
    /**
     * Padding source: the first byte is set to 0x80 below and the rest stay zero. computeDigest
     * feeds between 1 and 64 bytes of it, so 64 bytes are enough.
     */
    public static final byte[] PADDING = new byte[BLOCK_LENGTH];

    static {
        PADDING[0] = (byte)0x80; 
    }
    
    /**
     * Scratch array that lets the one-byte engineUpdate reuse the array path. It is transient, so
     * readObject recreates it.
     */
    public transient byte[] singleByte = new byte[1];
    /**
     * Five-word chaining state, updated in place after each block and read out big-endian by
     * computeDigest.
     */
    public int[] hash;
    /**
     * Holds the leading bytes of an incomplete block; only the first byteCount mod 64 entries are
     * meaningful.
     */
    public byte[] buffer;
    /**
     * Per-block word schedule of 80 entries, fully rewritten by each processBlock call, so it
     * carries nothing between blocks and is not serialized.
     */
    public transient int[] schedule;
    /**
     * Total bytes fed since the last reset, including the padding added during finalization; its
     * low six bits give the buffer fill level.
     */
    public long byteCount;

    // Constructor(s).
    public SHA1() {
        super("SHA-1");
        hash = new int[5];
        buffer = new byte[BLOCK_LENGTH];
        schedule = new int[80];
        // The arrays must exist before this call because engineReset writes into hash and buffer.
        engineReset();
    }

    /**
     * Default deserialization leaves the transient fields null, so they are rebuilt here. hash,
     * buffer and byteCount come back through defaultReadObject and keep the message in progress.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        singleByte = new byte[1];
        schedule = new int[80];
    }

    // Compresses one 64-byte block into the hash state.
    private final void processBlock(byte[] block, int offset) {
        // The loop first runs sixteen times down the else branch, loading the block as big-endian
        // words into schedule[0..15]. On the seventeenth pass index is 16, the block is compressed
        // and the method returns. The block must hold 64 readable bytes from offset.
        int index = 0;

        while(true) {
            int t = 16;
            if (index >= 16) {
                // The sixteen most recent schedule words are kept in locals w0..w15. Each slot is
                // overwritten by the word sixteen positions later, so slot t mod 16 always holds
                // the latest value.
                int[] words = this.schedule;
                int w0 = words[0];
                int w1 = words[1];
                int w2 = words[2];
                int w3 = words[3];
                int w4 = words[4];
                int w5 = words[5];
                int w6 = words[6];
                int w7 = words[7];
                int w8 = words[8];
                int w9 = words[9];
                int w10 = words[10];
                int w11 = words[11];
                int w12 = words[12];
                int w13 = words[13];
                int w14 = words[14];
                int w15 = words[15];

                // Message schedule expansion, sixteen words per pass.
                for(; t < 80; t += 16) {
                    // Each new word is the XOR of the words 3, 8, 14 and 16 places back, rotated
                    // left by one. For t = 16 those are w13, w8, w2 and w0. Four passes fill words
                    // 16 through 79.
                    int x = w0 ^ (w13 ^ w8 ^ w2);
                    w0 = x << 1 | x >>> 31;
                    words[t] = w0;
                    x = w14 ^ w9 ^ w3 ^ w1;
                    w1 = x << 1 | x >>> 31;
                    words[t + 1] = w1;
                    x = w2 ^ (w15 ^ w10 ^ w4);
                    w2 = x << 1 | x >>> 31;
                    words[t + 2] = w2;
                    x = w0 ^ w11 ^ w5 ^ w3;
                    w3 = x << 1 | x >>> 31;
                    words[t + 3] = w3;
                    x = w4 ^ (w1 ^ w12 ^ w6);
                    w4 = x << 1 | x >>> 31;
                    words[t + 4] = w4;
                    x = w2 ^ w13 ^ w7 ^ w5;
                    w5 = x << 1 | x >>> 31;
                    words[t + 5] = w5;
                    x = w6 ^ (w3 ^ w14 ^ w8);
                    w6 = x << 1 | x >>> 31;
                    words[t + 6] = w6;
                    x = w7 ^ (w4 ^ w15 ^ w9);
                    w7 = x << 1 | x >>> 31;
                    words[t + 7] = w7;
                    x = w8 ^ (w5 ^ w0 ^ w10);
                    w8 = x << 1 | x >>> 31;
                    words[t + 8] = w8;
                    x = w9 ^ (w6 ^ w1 ^ w11);
                    w9 = x << 1 | x >>> 31;
                    words[t + 9] = w9;
                    x = w10 ^ (w7 ^ w2 ^ w12);
                    w10 = x << 1 | x >>> 31;
                    words[t + 10] = w10;
                    x = w11 ^ (w8 ^ w3 ^ w13);
                    w11 = x << 1 | x >>> 31;
                    words[t + 11] = w11;
                    x = w12 ^ (w9 ^ w4 ^ w14);
                    w12 = x << 1 | x >>> 31;
                    words[t + 12] = w12;
                    x = w13 ^ (w10 ^ w5 ^ w15);
                    w13 = x << 1 | x >>> 31;
                    words[t + 13] = w13;
                    x = w14 ^ (w11 ^ w6 ^ w0);
                    w14 = x << 1 | x >>> 31;
                    words[t + 14] = w14;
                    x = w15 ^ (w12 ^ w7 ^ w1);
                    w15 = x << 1 | x >>> 31;
                    words[t + 15] = w15;
                }

                // Working copies a to e of the chaining state; the rounds below read the finished
                // schedule from words.
                int[] state = this.hash;
                int a = state[0];
                int b = state[1];
                int c = state[2];
                int d = state[3];
                int e = state[4];
                int temp;

                // Rounds 0-17, six per pass.
                for(int j = 0; j < 18; j += 6) {
                    // Six rounds are unrolled per pass. Instead of shifting all five variables
                    // every round, results land in temporaries t1..t4 and rotated copies r1..r3,
                    // and after the sixth round a to e again hold the state in round order. Rounds
                    // 0-19 use the choose function, where each bit of b selects the bit from c or
                    // d, plus one additive constant.
                    int t1 = (a << 5 | a >>> 27) + (b & c | ~b & d) + e + words[j] + 1518500249;
                    int r1 = b >>> 2 | b << 30;
                    int t2 = (t1 << 5 | t1 >>> 27) + (a & r1 | ~a & c) + d + words[j + 1] + 1518500249;
                    int r2 = a >>> 2 | a << 30;
                    int t3 = (t2 << 5 | t2 >>> 27) + (t1 & r2 | ~t1 & r1) + c + words[j + 2] + 1518500249;
                    int r3 = t1 << 30 | t1 >>> 2;
                    int t4 = (t3 << 5 | t3 >>> 27) + (t2 & r3 | ~t2 & r2) + r1 + words[j + 3] + 1518500249;
                    e = t2 << 30 | t2 >>> 2;
                    b = (t4 << 5 | t4 >>> 27) + (t3 & e | ~t3 & r3) + r2 + words[j + 4] + 1518500249;
                    d = t3 >>> 2 | t3 << 30;
                    a = (b << 5 | b >>> 27) + (t4 & d | ~t4 & e) + r3 + words[j + 5] + 1518500249;
                    c = t4 << 30 | t4 >>> 2;
                }

                // Rounds 18-19.
                temp = (a << 5 | a >>> 27) + (b & c | ~b & d) + e + words[18] + 1518500249;
                e = d;
                d = c;
                c = b >>> 2 | b << 30;
                b = a;
                a = temp;
                temp = (a << 5 | a >>> 27) + (b & c | ~b & d) + e + words[19] + 1518500249;
                e = d;
                d = c;
                c = b << 30 | b >>> 2;
                b = a;
                a = temp;

                // Rounds 20-37.
                for(int j = 20; j < 38; j += 6) {
                    // Rounds 20-39 use the parity b ^ c ^ d with their own constant, in the same
                    // six-round layout.
                    int t1 = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + words[j] + 1859775393;
                    int r1 = b >>> 2 | b << 30;
                    int t2 = (t1 << 5 | t1 >>> 27) + (a ^ r1 ^ c) + d + words[j + 1] + 1859775393;
                    int r2 = a << 30 | a >>> 2;
                    int t3 = (t2 << 5 | t2 >>> 27) + (t1 ^ r2 ^ r1) + c + words[j + 2] + 1859775393;
                    int r3 = t1 << 30 | t1 >>> 2;
                    int t4 = (t3 << 5 | t3 >>> 27) + (t2 ^ r3 ^ r2) + r1 + words[j + 3] + 1859775393;
                    e = t2 << 30 | t2 >>> 2;
                    b = (t4 << 5 | t4 >>> 27) + (t3 ^ e ^ r3) + r2 + words[j + 4] + 1859775393;
                    d = t3 >>> 2 | t3 << 30;
                    a = (b << 5 | b >>> 27) + (t4 ^ d ^ e) + r3 + words[j + 5] + 1859775393;
                    c = t4 << 30 | t4 >>> 2;
                }

                // Rounds 38-39.
                temp = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + words[38] + 1859775393;
                e = d;
                d = c;
                c = b << 30 | b >>> 2;
                b = a;
                a = temp;
                temp = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + words[39] + 1859775393;
                e = d;
                d = c;
                c = b << 30 | b >>> 2;
                b = a;
                a = temp;

                // Rounds 40-57.
                for(int j = 40; j < 58; j += 6) {
                    // Rounds 40-59 use the bitwise majority of b, c and d. Subtracting the
                    // constant equals adding its unsigned 32-bit form, because int arithmetic
                    // wraps modulo 2^32.
                    int t1 = (a << 5 | a >>> 27) + (b & c | b & d | c & d) + e + words[j] - 1894007588;
                    int r1 = b >>> 2 | b << 30;
                    int t2 = (t1 << 5 | t1 >>> 27) + (a & r1 | a & c | r1 & c) + d + words[j + 1] - 1894007588;
                    int r2 = a << 30 | a >>> 2;
                    int t3 = (t2 << 5 | t2 >>> 27) + (t1 & r2 | t1 & r1 | r2 & r1) + c + words[j + 2] - 1894007588;
                    int r3 = t1 << 30 | t1 >>> 2;
                    int t4 = (t3 << 5 | t3 >>> 27) + (t2 & r3 | t2 & r2 | r3 & r2) + r1 + words[j + 3] - 1894007588;
                    e = t2 << 30 | t2 >>> 2;
                    b = (t4 << 5 | t4 >>> 27) + (t3 & e | t3 & r3 | e & r3) + r2 + words[j + 4] - 1894007588;
                    d = t3 >>> 2 | t3 << 30;
                    a = (b << 5 | b >>> 27) + (t4 & d | t4 & e | d & e) + r3 + words[j + 5] - 1894007588;
                    c = t4 << 30 | t4 >>> 2;
                }

                // Rounds 58-59.
                temp = (a << 5 | a >>> 27) + (b & c | b & d | c & d) + e + words[58] - 1894007588;
                e = d;
                d = c;
                c = b >>> 2 | b << 30;
                b = a;
                a = temp;
                temp = (a << 5 | a >>> 27) + (b & c | b & d | c & d) + e + words[59] - 1894007588;
                e = d;
                d = c;
                c = b << 30 | b >>> 2;
                b = a;
                a = temp;

                // Rounds 60-77.
                for(int j = 60; j < 78; j += 6) {
                    // Rounds 60-79 use the parity function again with the last constant.
                    int t1 = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + words[j] - 899497514;
                    int r1 = b >>> 2 | b << 30;
                    int t2 = (t1 << 5 | t1 >>> 27) + (a ^ r1 ^ c) + d + words[j + 1] - 899497514;
                    int r2 = a << 30 | a >>> 2;
                    int t3 = (t2 << 5 | t2 >>> 27) + (t1 ^ r2 ^ r1) + c + words[j + 2] - 899497514;
                    int r3 = t1 << 30 | t1 >>> 2;
                    int t4 = (t3 << 5 | t3 >>> 27) + (t2 ^ r3 ^ r2) + r1 + words[j + 3] - 899497514;
                    e = t2 << 30 | t2 >>> 2;
                    b = (t4 << 5 | t4 >>> 27) + (t3 ^ e ^ r3) + r2 + words[j + 4] - 899497514;
                    d = t3 >>> 2 | t3 << 30;
                    a = (b << 5 | b >>> 27) + (t4 ^ d ^ e) + r3 + words[j + 5] - 899497514;
                    c = t4 << 30 | t4 >>> 2;
                }

                // Rounds 78-79.
                temp = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + words[78] - 899497514;
                e = d;
                d = c;
                c = b >>> 2 | b << 30;
                b = a;
                a = temp;
                temp = (a << 5 | a >>> 27) + (b ^ c ^ d) + e + words[79] - 899497514;
                e = d;
                d = c;
                c = b << 30 | b >>> 2;
                b = a;
                a = temp;

                // Feed-forward: the compressed values are added, wrapping mod 2^32, onto the state
                // as it stood before this block.
                state[0] += a;
                state[1] += b;
                state[2] += c;
                state[3] += d;
                state[4] += e;
                return;
            } else {
                int low = block[offset + 3] & 255;
                // Builds a big-endian word: bytes 01 02 03 04 give 0x01020304. The top byte needs
                // no mask because shifting left by 24 drops its sign-extended bits.
                this.schedule[index] = (block[offset + 2] & 255) << 8 | low | (block[offset + 1] & 255) << 16 | block[offset] << 24;
                offset += 4;
                ++index;
            }
        }
    }

    private byte[] computeDigest() {
        // The bit length is captured before padding, because the engineUpdate calls below raise
        // byteCount. For example, 3 bytes give 24 bits, stored as seven zero bytes followed by 24.
        byte[] lengthBytes = new byte[8];
        long bitCount = this.byteCount << 3;

        for(int k = 0; k < 8; ++k) {
            byte value = (byte)((int)(bitCount >>> k * 8));
            lengthBytes[7 - k] = value;
        }

        // Picks a pad that leaves the data 8 bytes short of a block boundary. With 3 bytes used
        // the pad is 53. With 60 bytes used the length cannot fit, so 120 - 60 = 60 pad bytes run
        // into the next block, and with the length the total is 128. The pad is always 1 to 64
        // bytes.
        int padLength = (int)(this.byteCount & 63);
        if (padLength >= 56) {
            padLength = 56 - padLength + 64;
        } else {
            padLength = 56 - padLength;
        }

        // Padding goes through engineUpdate so the last one or two blocks are compressed by the
        // normal path. After the length bytes, byteCount is a multiple of 64 and buffer is empty.
        this.engineUpdate(PADDING, 0, padLength);
        this.engineUpdate(lengthBytes, 0, 8);
        byte[] digest = new byte[20];
        int word = 0;

        // Each state word is written big-endian, four bytes per word, giving the 20-byte digest.
        for(int k = 0; k < 20; k += 4) {
            int[] state = this.hash;
            digest[k] = (byte)(state[word] >> 24);
            digest[k + 1] = (byte)(state[word] >> 16);
            digest[k + 2] = (byte)(state[word] >> 8);
            digest[k + 3] = (byte)state[word];
            ++word;
        }

        return digest;
    }

    /**
     * Builds a fresh instance and copies the pending block bytes, the byte count and the chaining
     * state, so the copy can be finished without disturbing this one. The schedule needs no copy
     * because each block rebuilds it.
     */
    @Override
    public Object clone() {
        SHA1 copy = new SHA1();
        ArrayUtil.copy(this.buffer, 0, copy.buffer, 0, BLOCK_LENGTH);
        copy.byteCount = this.byteCount;
        ArrayUtil.copy(this.hash, 0, copy.hash, 0, 5);
        return copy;
    }
    
    public int getBlockLength() {
        return BLOCK_LENGTH;
    }

    @Override
    public int engineGetDigestLength() {
        return DIGEST_LENGTH;
    }

    @Override
    public void engineReset() {
        // Restores the fixed starting words and a zero count. Clearing buffer does not affect the
        // result, since the count marks which bytes are live, but it leaves none of the earlier
        // input in the array.
        this.byteCount = 0L;
        int[] state = this.hash;
        state[0] = 1732584193;
        state[1] = -271733879;
        state[2] = -1732584194;
        state[3] = 271733878;
        state[4] = -1009589776;
        ArrayUtil.clear(this.buffer);
    }

    /**
     * Hashes input[0..length) on top of any bytes already fed, then finalizes and resets. One call
     * on a fresh object therefore yields the digest of just that data.
     */
    public byte[] digestBytes(byte[] input, int length) {
        this.engineUpdate(input, 0, length);
        return this.engineDigest();
    }

    @Override
    public void engineUpdate(byte input) {
        // Routes a single byte through the array path using the shared scratch array.
        byte[] single = this.singleByte;
        single[0] = input;
        this.engineUpdate(single, 0, 1);
    }

    @Override
    public void engineUpdate(byte[] input, int offset, int length) {
        // The count is raised up front by the whole length, while used is the fill level taken
        // from the old count. If the buffer is partly full it is topped up first. With 60 bytes
        // used and 10 arriving, 4 bytes complete and compress the buffer and the other 6 continue
        // below. With only 2 arriving, they are appended and the method ends.
        long count = this.byteCount;
        int used = (int)(count & 63);
        this.byteCount = count + (long)length;
        if (used != 0) {
            // count is reused here as the free space left in buffer.
            count = 64 - used;
            if (count <= length) {
                ArrayUtil.copy(input, offset, this.buffer, used, (int)count);
                this.processBlock(this.buffer, 0);
                length -= (int)count;
                offset += (int)count;
            } else {
                ArrayUtil.copy(input, offset, this.buffer, used, length);
                length = 0;
            }

            if (length == 0) {
                return;
            }
        }

        // Whole blocks are compressed straight from the caller's array without copying.
        while(length >= 64) {
            this.processBlock(input, offset);
            offset += 64;
            length -= 64;
        }

        // The tail, under 64 bytes, starts a new buffer at position 0, which matches byteCount mod
        // 64 at this point.
        if (length > 0) {
            ArrayUtil.copy(input, offset, this.buffer, 0, length);
        }
    }

    @Override
    public byte[] engineDigest() {
        // Reset follows finalization so the instance is ready for a new message; the returned
        // array is newly allocated.
        byte[] digest = this.computeDigest();

        this.engineReset();
        return digest;
    }
}
