/*
 * Tracks how many bytes a DER decoder has consumed. The count moves forward on successful reads
 * and skips, and moves back on unread, so pushed-back bytes are not counted twice.
 */
package com.normerio.hsjpki.pki.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * DER 복호화에 쓰이는 입력 스트림이다. 읽은 바이트 수(위치)를 세고, 한 바이트를 되돌릴 수 있다.
 */
public class DERDecodeInputStream extends PushbackInputStream {

    private int position = 0;

    public DERDecodeInputStream(InputStream in) {
        // The pushback buffer holds at most 16 bytes; PushbackInputStream throws IOException if
        // more are unread than fit.
        super(in, 16);
    }

    public int getPosition() {
        return position;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        // End of stream (-1) leaves the count unchanged.
        if (b >= 0) {
            position++;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = super.read(b, off, len);
        if (n > 0) {
            position += n;
        }
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        long s = super.skip(n);
        position += (int) s;
        return s;
    }

    @Override
    public void unread(int b) throws IOException {
        super.unread(b);
        position--;
    }

    @Override
    public void unread(byte[] b, int off, int len) throws IOException {
        super.unread(b, off, len);
        // The count drops only after super.unread returns, so a full pushback buffer throws first
        // and leaves position as it was.
        position -= len;
    }
}
