package com.normerio.hsjpki.pki.codec;

/**
 * Base64 등 부호화된 데이터를 복호화하는 중 형식 오류가 있을 때 발생하는 예외이다.
 */
public class DecodingException extends CodecException {

    /**
     * Only a message is kept; no cause is passed on.
     */
    public DecodingException(String message) {
        super(message);
    }
}
