package com.normerio.hsjpki.pki.codec;

import java.io.IOException;
import java.io.InputStream;

/**
 * 사용이 끝난 내용 객체의 자원을 해제한다.
 */
public final class MemoryUtil {

    private MemoryUtil() {
    }

    /**
     * 스트림이면 닫고, 바이트 배열이면 0으로 지운다.
     */
    public static void release(Object content) {
        // Any other type, including null, is ignored. A failure to close the stream is swallowed.
        if (content instanceof InputStream) {
            try {
                ((InputStream) content).close();
            } catch (IOException e) {
                // 이미 닫힌 스트림
            }
        } else if (content instanceof byte[]) {
            ArrayUtil.clear((byte[]) content);
        }
    }
}
