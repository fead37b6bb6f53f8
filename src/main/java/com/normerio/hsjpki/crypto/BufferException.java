/*
 * Checked crypto error that Mac2.doFinal raises when the MAC cannot be copied into the caller's
 * buffer.
 */
package com.normerio.hsjpki.crypto;

public class BufferException extends CryptoException3 {
    public BufferException() {
        super();
    }

    public BufferException(String s) {
        super(s);
    }
}
