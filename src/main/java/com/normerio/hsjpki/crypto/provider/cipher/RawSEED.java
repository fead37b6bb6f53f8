/*
 * Supplies the SEED block cipher to RawEngineCipher under the name "SEED", with two separate
 * SEEDEngine instances.
 */
package com.normerio.hsjpki.crypto.provider.cipher;

import org.spongycastle.crypto.engines.SEEDEngine;

/**
 * SEED 블럭 암호 (spongycastle SEEDEngine).
 */
public class RawSEED extends RawEngineCipher {
    public RawSEED() {
        super("SEED", new SEEDEngine(), new SEEDEngine());
    }
}
