/*
 * Checked parameter error under CryptoException3, declared by the init methods of the parameter
 * and key pair generators.
 */
package com.normerio.hsjpki.crypto;

public class InvalidParameterException extends CryptoException3 {
    public InvalidParameterException() {
        super();
    }

    public InvalidParameterException(String s) {
        super(s);
    }
}
