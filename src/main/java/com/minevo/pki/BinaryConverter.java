/*
 * Wraps HSJUtil's bin2str and str2bin as static hexEncode and hexDecode; the instance methods
 * forward to them, so both call styles give identical output.
 */
package com.minevo.pki;

import com.normerio.hsjpki.toolkit.HSJUtil;

public class BinaryConverter {
    public static String hexEncode(byte[] input) {
        return HSJUtil.bin2str(input);
    }

    public static byte[] hexDecode(String input) {
        return HSJUtil.str2bin(input);
    }

    // 인스턴스에서 호출하는 변환 메소드
    public byte[] decode(String input) {
        return hexDecode(input);
    }

    public String encode(byte[] input) {
        return hexEncode(input);
    }
}
