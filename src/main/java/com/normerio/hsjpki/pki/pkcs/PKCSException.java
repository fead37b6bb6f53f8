/*
 * Checked exception thrown by these PKCS classes, with or without a message.
 */
package com.normerio.hsjpki.pki.pkcs;

public class PKCSException extends Exception {
    public PKCSException() {
    }

    public PKCSException(String str) {
        super(str);
    }
}
