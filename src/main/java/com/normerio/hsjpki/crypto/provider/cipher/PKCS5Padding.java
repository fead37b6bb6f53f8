/*
 * Implements PKCS #5 padding. pad appends N bytes of value N, where N runs from 1 to blockSize,
 * and unpadLength checks those bytes and returns the length without them.
 */
package com.normerio.hsjpki.crypto.provider.cipher;

public class PKCS5Padding extends Padding {
    public int blockSize;

    public PKCS5Padding(int blockSize) {
        this.blockSize = blockSize;
    }

    @Override
    public int pad(byte[] data, int offset, int length) {
        // The array must have room for up to blockSize bytes after offset+length.
        int paddingLength = getPadLength(length);
        for (int i = 0; i < paddingLength; i++)
            data[offset+length+i] = (byte)paddingLength;

        return paddingLength;
    }

    @Override
    public int unpadLength(byte[] data, int offset, int length) {
        if (length <= 0)
            throw new IllegalArgumentException("Invalid PKCS5 padding");

        int paddingLength = data[offset+length-1] & 0xff;
        // The last byte must be between 1 and blockSize and no longer than the data. Every padding
        // byte is then compared, with the differences ORed together, so any mismatch fails.
        int diff = (paddingLength < 1 || paddingLength > blockSize || paddingLength > length) ? 1 : 0;
        if (diff == 0) {
            for (int i = 0; i < paddingLength; i++)
                diff |= (data[offset+length-1-i] & 0xff) ^ paddingLength;
        }

        if (diff != 0)
            throw new IllegalArgumentException("Invalid PKCS5 padding");

        return length - paddingLength;
    }

    @Override
    public String getAlgorithmName() {
        return "PKCS5Padding";
    }

    @Override
    public String getName() {
        return getAlgorithmName();
    }

    public int computePadLength(byte[] data, int offset, int length) {
        return getPadLength(length);
    }

    @Override
    public int getPadLength(int length) {
        // 추가되는 패딩 데이터의 크기를 구한다.
        int paddingLength = blockSize - (length % blockSize);
        if (paddingLength == 0)
            paddingLength = blockSize;

        return paddingLength;
    }
}
