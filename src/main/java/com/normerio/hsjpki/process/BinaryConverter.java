/*
 * Converts between byte arrays and strings by delegating to HSJUtil; the static and instance
 * methods call the same two conversions.
 */
package com.normerio.hsjpki.process;

import com.normerio.hsjpki.toolkit.HSJUtil;

public class BinaryConverter {
    public static String bytesToText(byte[] bytes) {
        return HSJUtil.bin2str(bytes);
    }

    public static byte[] textToBytes(String string) {
        return HSJUtil.str2bin(string);
    }

    public byte[] stringToBytes(String str) {
        return HSJUtil.str2bin(str);
    }

    public String bytesToString(byte[] bin) {
        return HSJUtil.bin2str(bin);
    }
}
