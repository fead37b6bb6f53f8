package com.normerio.hsjpki.pki.x509;

/**
 * X.509 확장필드를 처리하는 중 발생하는 예외이다.
 */
public class X509ExtensionException extends Exception {

    /**
     * Carries a message only; no cause is attached to the exception.
     */
    public X509ExtensionException(String message) {
        super(message);
    }
}
