/*
 * Converts bytes to and from Base64 text using the alphabet A–Z, a–z, 0–9, '+', '/' with '='
 * padding. encode takes the input three bytes at a time and appends the four characters
 * encodeChunk builds for each group. decode counts the trailing '=' to size its output, then turns
 * each four-character group back into three bytes through toValue.
 */
package com.normerio.hsjpki.common.util;


public class Base642 {
    /**
     * Maps a 6-bit value to its alphabet character; a value outside 0–63 yields '?'.
     */
    public static char toChar(int value) {
        char ch = '?';

        if ((value >= 0) && (value <= 25)) {
            ch = (char) (value + (int) 'A');
        } else if ((value >= 26) && (value <= 51)) {
            ch = (char) (value - 26 + (int) 'a');
        } else if ((value >= 52) && (value <= 61)) {
            ch = (char) (value - 52 + (int) '0');
        } else if (value == 62) {
            ch = '+';
        } else if (value == 63) {
            ch = '/';
        }

        return ch;
    }

    /**
     * '=' counts as 0 so that padded groups still combine arithmetically; any other unknown
     * character gives -1.
     */
    public static int toValue(char ch) {
        int value = -1;

        if ((ch >= 'A') && (ch <= 'Z')) {
            value = (int) (ch - 'A');
        } else if ((ch >= 'a') && (ch <= 'z')) {
            value = (int) (ch - 'a') + 26;
        } else if ((ch >= '0') && (ch <= '9')) {
            value = (int) (ch - '0') + 52;
        } else if (ch == '+') {
            value = 62;
        } else if (ch == '/') {
            value = 63;
        } else if (ch == '=') {
            value = 0;
        } else {
            value = -1;
        }

        return value;
    }

    public static String encode(byte [] data) {
        StringBuffer tb = new StringBuffer();

        for (int index = 0; index < data.length; index += 3) {
            tb.append(encodeChunk(data, index));
        }

        return tb.toString();
    }

    public static byte [] decode(String data_String) {
        int len = data_String.length();
        int endindex = len - 1;
        int pad_count = 0;
        while (data_String.charAt(endindex) == '=') {
            pad_count++;
            endindex--;
        }
        // Four characters carry 24 bits, so len*6/8 is the byte count before padding: "TWE=" gives
        // 4*6>>3 = 3, minus one pad, so 2 bytes.
        int data_len = (len * 6 >> 3) - pad_count;
        byte [] data = new byte [data_len];
        int [] tempdata;
        for (int i = 0, c = 0, dataindex = 0; i < len; i += 4, dataindex += 3) {
            tempdata = new int [4];
            tempdata[0] = toValue((char) data_String.charAt(i));
            tempdata[1] = toValue((char) data_String.charAt(i + 1));
            tempdata[2] = toValue((char) data_String.charAt(i + 2));
            tempdata[3] = toValue((char) data_String.charAt(i + 3));
            int char_to_byte = (tempdata[0] << 18) + (tempdata[1] << 12) + (tempdata[2] << 6) + tempdata[3];
            for (int byte_order = 0; byte_order < 3; byte_order++) {
                // Bytes that come only from '=' padding fall at or past data_len and are dropped.
                if (dataindex + byte_order < data_len) {
                    // Shifts by 16, then 8, then 0, taking the bytes from high to low.
                    c = char_to_byte >> ((2 - byte_order) << 3);
                    data[dataindex + byte_order] = (byte) (c & 0xff);
                }
            }
        }

        return data;
    }

    public static char[] encodeChunk(byte [] data, int index) {
        // One less than the bytes left from index: 0 means one byte remains, 1 means two, and 2 or
        // more means a full group.
        int tDataLen = data.length - index - 1;

        int d1 = (tDataLen >= 2) ? 2 : tDataLen;
        int x = 0;

        for (int i = 0; i <= d1; i++) {
            int tDataTemp = data[(index + i)];
            // Converts the signed byte to 0–255 so that no sign bits spread into x.
            if (tDataTemp < 0) {
                tDataTemp += 256;
            }
            x += (tDataTemp << ((2 - i) << 3));

        }
        char[] data_char = new char [4];
        for (int i = 0; i < 4; i++) {
            data_char[i] = toChar((x >>> ((3 - i) * 6)) & 0x3F);
        }

        // One input byte fills only 12 bits, so the last two characters become '='; two bytes
        // leave only the last one as '='.
        if (tDataLen < 1) {
            data_char[2] = '=';
        }
        if (tDataLen < 2) {
            data_char[3] = '=';
        }

        return data_char;
    }
}
