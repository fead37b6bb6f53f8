/*
 * Copies an input stream into an output stream through a 4096-byte buffer until read returns -1,
 * and returns the total byte count; neither stream is flushed or closed.
 */
package com.normerio.hsjpki.pki.codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 입력 스트림의 내용을 끝(EOF)까지 출력 스트림으로 복사한다.
 */
public class StreamCopier {

    private final InputStream in;
    private final OutputStream out;

    public StreamCopier(InputStream in, OutputStream out) {
        this.in = in;
        this.out = out;
    }

    public long copy() throws IOException {
        byte[] buf = new byte[4096];
        long total = 0;
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            total += n;
        }
        return total;
    }
}
