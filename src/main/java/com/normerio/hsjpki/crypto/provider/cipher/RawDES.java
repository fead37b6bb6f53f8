/*
 * Gives RawEngineCipher one DES engine for each direction under the name DES.
 */
package com.normerio.hsjpki.crypto.provider.cipher;

import org.spongycastle.crypto.engines.DESEngine;

/**
 * DES 블럭 암호 (spongycastle DESEngine).
 */
public class RawDES extends RawEngineCipher {
    public RawDES() {
        super("DES", new DESEngine(), new DESEngine());
    }
}
