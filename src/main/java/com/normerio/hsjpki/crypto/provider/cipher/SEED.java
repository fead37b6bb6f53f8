/*
 * Wraps a new RawSEED engine in BlockCipher so SEED can be used as a block cipher.
 */
package com.normerio.hsjpki.crypto.provider.cipher;

public class SEED extends BlockCipher {
    public SEED() {
        super(new RawSEED());
    }
}
