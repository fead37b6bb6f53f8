/*
 * Runs a pair of block engines in ECB for the RawCipher interface. init keys the encrypt engine
 * for encryption and the decrypt engine for decryption with the same key bytes, and the block
 * methods feed the input to them one block at a time. The direction argument of init is not
 * consulted, so one init serves both encryptBlocks and decryptBlocks.
 */
package com.normerio.hsjpki.crypto.provider.cipher;

import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import org.spongycastle.crypto.params.KeyParameter;

import java.security.SecureRandom;

/**
 * spongycastle 블럭 엔진 하나를 ECB 로 돌리는 RawCipher. 두 방향의 엔진을 따로 둔다.
 */
public abstract class RawEngineCipher extends RawCipher {
    public org.spongycastle.crypto.BlockCipher encryptor;
    public org.spongycastle.crypto.BlockCipher decryptor;
    public String name;

    public RawEngineCipher(String name, org.spongycastle.crypto.BlockCipher encryptor, org.spongycastle.crypto.BlockCipher decryptor) {
        this.name = name;
        this.encryptor = encryptor;
        this.decryptor = decryptor;
        // Mode 1 is ECB, the only mode setMode accepts for these engines.
        this.mode = 1;
    }

    @Override
    public void init(int mode, Key key, AlgorithmParameterSpec spec, SecureRandom random) throws InvalidKeyException2 {
        if (key == null)
            throw new InvalidKeyException2(name + " \ud0a4\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");
        try {
            // Any runtime error from the engine while keying is reported as an invalid key rather
            // than escaping.
            KeyParameter kp = new KeyParameter(key.getEncoded2());
            encryptor.init(true, kp);
            decryptor.init(false, kp);
        } catch (RuntimeException e) {
            // 엔진이 받지 않는 키 길이 (SEED 는 길이를 검사하지 않고 배열 범위 오류를 낸다)
            throw new InvalidKeyException2(name + " \ud0a4\uac00 \uc62c\ubc14\ub974\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4: " + e.getMessage());
        }
    }

    @Override
    public void encryptBlocks(byte[] ibuffer, int ioffset, int ilength, byte[] obuffer, int ooffset) {
        // ilength is expected to be a whole number of blocks; for example, 16 bytes of DES with a
        // block size of 8 makes two processBlock calls at offsets 0 and 8.
        int bs = getBlockSize();
        for (int i = 0; i < ilength; i += bs)
            encryptor.processBlock(ibuffer, ioffset + i, obuffer, ooffset + i);
    }

    @Override
    public void decryptBlocks(byte[] ibuffer, int ioffset, int ilength, byte[] obuffer, int ooffset) {
        int bs = getBlockSize();
        for (int i = 0; i < ilength; i += bs)
            decryptor.processBlock(ibuffer, ioffset + i, obuffer, ooffset + i);
    }

    @Override
    public boolean setMode(int mcode, int fbitlen) {
        // Returns true only for ECB, so chained modes must come from a wrapping RawCipher.
        return mcode == 1;
    }

    @Override
    public byte[] getIV() {
        return null;
    }

    @Override
    public int getBlockSize() {
        // The encrypt engine's block size is used for both directions, since the pair is built
        // from the same algorithm.
        return encryptor.getBlockSize();
    }

    @Override
    public String toString2() {
        return name;
    }
}
