/*
 * Exception that carries, beside its message, the ObjectID and critical flag of one X.509
 * extension; both are set once in the constructor and read back through getObjectID and
 * isCritical.
 */
package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.pki.asn1.ObjectID;

/**
 * X.509 확장필드 구현 객체를 생성하거나 초기화하지 못했을 때 발생하는 예외이다.
 */
public class X509ExtensionInitException extends X509ExtensionException {

    private final ObjectID oid;
    private final boolean critical;

    public X509ExtensionInitException(ObjectID oid, boolean critical, String message) {
        super(message);
        this.oid = oid;
        this.critical = critical;
    }

    public ObjectID getObjectID() {
        return oid;
    }

    public boolean isCritical() {
        return critical;
    }
}
