/*
 * Static helpers for byte and int arrays. They copy through System.arraycopy, XOR two ranges into
 * a third, zero an array, copy to a new length, compare contents, and pack big-endian bytes into
 * ints.
 */
package com.normerio.hsjpki.pki.codec;

import java.util.Arrays;

/**
 * 바이트/정수 배열의 복사, XOR, 비교, 초기화를 위한 정적 도구 모음이다.
 */
public final class ArrayUtil {

    private ArrayUtil() {
    }

    public static void copy(byte[] src, int srcOff, byte[] dest, int destOff, int len) {
        System.arraycopy(src, srcOff, dest, destOff, len);
    }

    public static void copy(int[] src, int srcOff, int[] dest, int destOff, int len) {
        System.arraycopy(src, srcOff, dest, destOff, len);
    }

    /**
     * out[outOff..] = a[aOff..] XOR b[bOff..] (len 바이트)
     */
    public static void xor(byte[] a, int aOff, byte[] b, int bOff, byte[] out, int outOff, int len) {
        for (int i = 0; i < len; i++) {
            // Indices are not checked here, so any range that runs past an array throws
            // ArrayIndexOutOfBoundsException partway through, after some bytes are already
            // written.
            out[outOff + i] = (byte) (a[aOff + i] ^ b[bOff + i]);
        }
    }

    /**
     * out = a XOR b (a의 길이만큼)
     */
    public static void xor(byte[] a, byte[] b, byte[] out) {
        // The length is taken from a, so b and out must each be at least a.length long.
        xor(a, 0, b, 0, out, 0, a.length);
    }

    public static void clear(byte[] value) {
        // A null array is ignored.
        if (value != null) {
            Arrays.fill(value, (byte) 0);
        }
    }

    public static byte[] copyOf(byte[] value, int length) {
        // A shorter length truncates the copy, and a longer one pads it with zero bytes.
        return Arrays.copyOf(value, length);
    }

    public static boolean areEqual(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }

    /**
     * 빅엔디언 4바이트씩 정수로 변환한다.
     */
    public static void bytesToInts(byte[] src, int srcOff, int[] dest, int destOff, int count) {
        for (int i = 0; i < count; i++) {
            int p = srcOff + i * 4;
            // Masking with 0xFF stops sign extension. For example, bytes 12 34 56 78 (hex) give
            // 0x12345678, and FF 00 00 00 gives -16777216.
            dest[destOff + i] = ((src[p] & 0xFF) << 24) | ((src[p + 1] & 0xFF) << 16)
                    | ((src[p + 2] & 0xFF) << 8) | (src[p + 3] & 0xFF);
        }
    }
}
