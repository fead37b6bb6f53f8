/*
 * Holds an ASN.1 BIT STRING as bytes plus a count, 0 to 7, of unused low-order bits in the last
 * byte. The bit-pattern constructors pack bits most-significant first and pad the tail. decode
 * reads the count octet before the data, and toBitString turns the bytes back into a string of '0'
 * and '1'.
 */
package com.normerio.hsjpki.pki.asn1;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitString extends ASN1 {
    public byte[] data;
    public int unusedBits;

    public BitString() {
        super();
        data = null;
        type = ASN1Type.bitStringType;
    }

    public BitString(String bits) {
        this();
        int length = bits.length();
        // Example "101": a length of 3 gives unusedBits 5 and one byte. The loop builds 0b101 and
        // the final shift moves it to 0xA0.
        unusedBits = ((8 - length % 8) % 8);
        data = new byte[(length + 7) / 8];
        int i;
        for (i = 0; i < length; ++i) {
            data[i / 8] = ((byte) (data[i / 8] << 1));
            // Only '1' sets a bit; every other character counts as 0.
            if (bits.charAt(i) == 49) {
                ++data[i / 8];
            }
        }

        // After the loop i equals length, so whenever unusedBits is non-zero, i / 8 indexes the
        // last, partly filled byte.
        if (unusedBits > 0) {
            data[i / 8] = ((byte) (data[i / 8] << unusedBits));
        }
    }

    public BitString(byte[] data) {
        this();
        this.data = data;
        // Every bit of every byte is taken as used.
        unusedBits = 0;
    }

    public BitString(byte[] data, int unusedBits) {
        this();
        this.data = data;
        this.unusedBits = unusedBits;
    }

    /**
     * Packs the bits the same way as the String constructor, with true as 1.
     */
    public BitString(boolean[] bits) {
        this();
        int length = bits.length;
        unusedBits = ((8 - length % 8) % 8);
        data = new byte[(length + 7) / 8];
        int i;
        for (i = 0; i < length; ++i) {
            data[i / 8] = ((byte) (data[i / 8] << 1));
            if (bits[i]) {
                ++data[i / 8];
            }
        }

        if (unusedBits > 0) {
            data[i / 8] = ((byte) (data[i / 8] << unusedBits));
        }
    }

    @Override
    public void decode(InputStream stream, int length) throws IOException {
        // length includes the unused-bits octet, so the content is length - 1 bytes.
        if (length < 1) {
            throw new IOException(new StringBuilder("BitString의 길이가 올바르지 않음. 현재 길이 = ").append(length).toString());
        }

        unusedBits = stream.read();
        if (unusedBits < 0) {
            throw new EOFException();
        }

        data = readContent(stream, length - 1);
    }

    /**
     * Reads exactly length bytes in chunks of at most 8192, looping because read may return fewer
     * bytes than asked; an early end of stream throws EOFException.
     */
    private static byte[] readContent(InputStream stream, int length) throws IOException {
        byte[] chunk = new byte[Math.min(length, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk.length);
        int remaining = length;
        while (remaining > 0) {
            int count = stream.read(chunk, 0, Math.min(chunk.length, remaining));
            if (count < 0) {
                throw new EOFException();
            }

            out.write(chunk, 0, count);
            remaining -= count;
        }

        return out.toByteArray();
    }

    @Override
    public void encode(OutputStream stream) throws IOException {
        // DEREncodeOutputStream stacks writes in reverse, so the data goes first and the
        // unused-bits octet last, as ObjectID does.
        stream.write(data);
        stream.write(unusedBits);
    }

    /**
     * Replaces only the bytes; unusedBits keeps its previous value.
     */
    @Override
    public void setValue(Object value) {
        data = ((byte[]) value);
    }

    public String toBitString() {
        StringBuffer buffer = new StringBuffer();
        int i;
        // Every byte except the last yields all eight bits, highest first.
        for (i = 0; i < data.length - 1; ++i) {
            int bit = 7;
            while (bit >= 0) {
                if ((data[i] & 1 << bit) != 0) {
                    buffer.append('1');
                } else {
                    buffer.append('0');
                }

                --bit;
            }
        }

        // The last byte stops at the padding bits
        int bit = 7;
        // Example: data 0xA0 with 5 unused bits emits bits 7, 6 and 5, giving "101".
        while (bit >= unusedBits) {
            if ((data[i] & 1 << bit) != 0) {
                buffer.append('1');
            } else {
                buffer.append('0');
            }

            --bit;
        }

        return buffer.toString();
    }

    public int getUnusedBits() {
        return unusedBits;
    }

    @Override
    public Object getValue() {
        return data;
    }

    @Override
    public String toString() {
        return new StringBuilder(String.valueOf(super.toString())).append(data.length).append(" 바이트(")
                .append(unusedBits).append(" 비트 패딩 포함)").toString();
    }
}
