/*
 * Key error under CryptoException2; Mac2.init(Key) converts an engine InvalidParameterException
 * into it.
 */
package com.normerio.hsjpki.crypto;

public class InvalidKeyException2 extends CryptoException2 {
    public InvalidKeyException2() {
        super();
    }

    public InvalidKeyException2(String s) {
        super(s);
    }
}
