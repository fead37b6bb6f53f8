/*
 * Adapts the RC4 stream engine to the RawCipher block interface. init keys a single engine for the
 * direction given, and both block methods run the same keystream over any byte length.
 */
package com.normerio.hsjpki.crypto.provider.cipher;

import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import org.spongycastle.crypto.engines.RC4Engine;
import org.spongycastle.crypto.params.KeyParameter;

import java.security.SecureRandom;

/**
 * RC4 스트림 암호 (spongycastle RC4Engine). 블럭 크기는 1 이다.
 */
public class RawRC4 extends RawCipher {
    /**
     * The engine keeps its keystream position between calls, so consecutive encryptBlocks calls
     * continue one stream rather than restarting it.
     */
    public RC4Engine engine = new RC4Engine();

    public RawRC4() {
        this.mode = 1;
    }

    @Override
    public void init(int mode, Key key, AlgorithmParameterSpec spec, SecureRandom random) throws InvalidKeyException2 {
        if (key == null)
            throw new InvalidKeyException2("RC4 \ud0a4\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");
        try {
            // Mode 1 is passed as encryption; for RC4 either direction produces the same XOR
            // output.
            engine.init(mode == 1, new KeyParameter(key.getEncoded2()));
        } catch (IllegalArgumentException e) {
            throw new InvalidKeyException2("RC4 \ud0a4\uac00 \uc62c\ubc14\ub974\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4: " + e.getMessage());
        }
    }

    @Override
    public void encryptBlocks(byte[] ibuffer, int ioffset, int ilength, byte[] obuffer, int ooffset) {
        engine.processBytes(ibuffer, ioffset, ilength, obuffer, ooffset);
    }

    @Override
    public void decryptBlocks(byte[] ibuffer, int ioffset, int ilength, byte[] obuffer, int ooffset) {
        engine.processBytes(ibuffer, ioffset, ilength, obuffer, ooffset);
    }

    @Override
    public boolean setMode(int mcode, int fbitlen) {
        // Only mode 1 is accepted, as with the block engines.
        return mcode == 1;
    }

    @Override
    public byte[] getIV() {
        return null;
    }

    @Override
    public int getBlockSize() {
        // A block size of 1 lets callers pass any length without padding or block alignment.
        return 1;
    }

    @Override
    public String toString2() {
        return "RC4";
    }
}
