package com.normerio.hsjpki.crypto.provider.cipher;

import org.spongycastle.crypto.engines.DESedeEngine;

/**
 * Triple DES (DESede) 블럭 암호 (spongycastle DESedeEngine).
 */
public class RawTripleDES extends RawEngineCipher {
    /**
     * Two separate DESedeEngine instances are passed, so the two engines held by RawEngineCipher
     * never share state.
     */
    public RawTripleDES() {
        super("DESede", new DESedeEngine(), new DESedeEngine());
    }
}
