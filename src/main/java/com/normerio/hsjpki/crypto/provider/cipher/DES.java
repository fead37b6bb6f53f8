/*
 * Gives BlockCipher a RawDES engine; buffering, padding and modes come from BlockCipher.
 */
package com.normerio.hsjpki.crypto.provider.cipher;

public class DES extends BlockCipher {
    public DES() {
        super(new RawDES());
    }
}
