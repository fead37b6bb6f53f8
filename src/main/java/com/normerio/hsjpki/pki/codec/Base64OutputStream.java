/*
 * Encodes written bytes as Base64, three input bytes at a time. write buffers bytes in group, and
 * each full group goes out as four characters through writeGroup. flush emits any partial group
 * with '=' padding, so calling it before the end closes the current quantum early. close flushes
 * before it closes the underlying stream.
 */
package com.normerio.hsjpki.pki.codec;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 쓰여진 바이트를 Base64 문자로 부호화하여 내보낸다. flush()에서 남은 바이트를 패딩과 함께 내보낸다.
 * lineBreaks가 참이면 64문자마다 CR LF로 줄을 나눈다.
 */
public class Base64OutputStream extends FilterOutputStream {

    /** Base64 문자표: 0-63은 알파벳, 64는 패딩 문자 '=' */
    public static final byte[] encodeTable =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".getBytes();

    public static final int LINE_LENGTH = 64;

    private final boolean lineBreaks;
    private final byte[] group = new byte[3];
    private int groupLen = 0;
    private int lineLen = 0;

    public Base64OutputStream(OutputStream out, boolean lineBreaks) {
        super(out);
        this.lineBreaks = lineBreaks;
    }

    public Base64OutputStream(OutputStream out) {
        this(out, false);
    }

    @Override
    public void write(int b) throws IOException {
        // No bounds check is needed, because groupLen goes back to 0 as soon as it reaches 3.
        group[groupLen++] = (byte) b;
        if (groupLen == 3) {
            writeGroup();
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        for (int i = 0; i < len; i++) {
            write(b[off + i]);
        }
    }

    private void writeGroup() throws IOException {
        if (groupLen == 0) {
            return;
        }
        // The break is written before a group once 64 characters are on the line, so the output
        // never ends with CR LF.
        if (lineBreaks && lineLen >= LINE_LENGTH) {
            out.write('\r');
            out.write('\n');
            lineLen = 0;
        }
        int b0 = group[0] & 0xFF;
        // Missing bytes in a partial group count as zero so that the first two characters still
        // come out right.
        int b1 = groupLen > 1 ? group[1] & 0xFF : 0;
        int b2 = groupLen > 2 ? group[2] & 0xFF : 0;
        out.write(encodeTable[b0 >>> 2]);
        out.write(encodeTable[((b0 & 0x03) << 4) | (b1 >>> 4)]);
        // For example, a single byte 0x4D gives indexes 19 and 16 ('T', 'Q'), then two '=' padding
        // characters: "TQ==". A two-byte group gets one '='.
        out.write(groupLen > 1 ? encodeTable[((b1 & 0x0F) << 2) | (b2 >>> 6)] : encodeTable[64]);
        out.write(groupLen > 2 ? encodeTable[b2 & 0x3F] : encodeTable[64]);
        lineLen += 4;
        groupLen = 0;
    }

    /**
     * 남은 바이트를 패딩과 함께 내보낸 다음 하위 스트림을 flush한다.
     */
    @Override
    public void flush() throws IOException {
        // An empty group writes nothing, so calling flush twice adds no extra padding.
        writeGroup();
        out.flush();
    }

    @Override
    public void close() throws IOException {
        flush();
        out.close();
    }
}
