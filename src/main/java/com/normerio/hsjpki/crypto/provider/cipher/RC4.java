/*
 * Gives BlockCipher a RawRC4 engine; buffering, padding and modes come from BlockCipher.
 */
package com.normerio.hsjpki.crypto.provider.cipher;

public class RC4 extends BlockCipher {
    public RC4() {
        super(new RawRC4());
    }
}
