/*
 * Wraps a new RawTripleDES engine in BlockCipher so DESede can be used as a block cipher.
 */
package com.normerio.hsjpki.crypto.provider.cipher;

public class TripleDES extends BlockCipher {
    public TripleDES() {
        super(new RawTripleDES());
    }
}
