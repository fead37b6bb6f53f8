/*
 * Adds CBC chaining on top of another RawCipher, whose own mode is forced to ECB. setMode must be
 * called before init, because init only creates the IV when the mode field already holds code 2.
 * Each encrypt or decrypt call handles one block and replaces chain, so blocks must be fed in data
 * order.
 */
package com.normerio.hsjpki.crypto.provider.cipher;

import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.InvalidParameterException;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.pki.codec.ArrayUtil;

import java.security.SecureRandom;

public class CBC extends RawCipher {
    public RawCipher cipher;
    public int blockSize;          // 블럭의 크기
    /**
     * Starts as the IV, then holds the last ciphertext block; every block call reads it and then
     * replaces it.
     */
    public byte[] chain;               // 연결 체인
    public byte[] buffer;              // 연결 버퍼
    public byte[] iv;

    public CBC(RawCipher cipher) {

        this.cipher = cipher;

        blockSize = cipher.getBlockSize();
        chain = new byte[blockSize];
        buffer = new byte[blockSize];
    }

    @Override
    public void init(int mode, Key key, AlgorithmParameterSpec spec, SecureRandom random) throws InvalidParameterException, InvalidKeyException2 {
        cipher.init(mode, key, spec, random);

        if (this.mode == 2) {
            iv = RawCipher.createIv(mode, spec, random, blockSize);
            ArrayUtil.copy(iv, 0, chain, 0, blockSize);
        }
        else
            iv = null;
    }

    @Override
    public void decryptBlocks(byte[] ibuffer, int ioffset, int ilength, byte[] obuffer, int ooffset) {
        if (mode == 2) {
            cipher.decryptBlocks(ibuffer, ioffset, ilength, buffer, 0);
            ArrayUtil.xor(buffer, 0, chain, 0, buffer, 0, ilength);
            // The ciphertext is copied into chain before the output is written, so it stays intact
            // when obuffer and ibuffer are the same array.
            ArrayUtil.copy(ibuffer, ioffset, chain, 0, ilength);
            ArrayUtil.copy(buffer, 0, obuffer, ooffset, ilength);
        }
        else
            cipher.decryptBlocks(ibuffer, ioffset, ilength, obuffer, ooffset);
    }

    @Override
    public void encryptBlocks(byte[] ibuffer, int ioffset, int ilength, byte[] obuffer, int ooffset) {
        if (mode == 2) {
            // ilength must not exceed blockSize, because buffer and chain each hold one block.
            ArrayUtil.xor(ibuffer, ioffset, chain, 0, buffer, 0, ilength);
            cipher.encryptBlocks(buffer, 0, ilength, obuffer, ooffset);
            ArrayUtil.copy(obuffer, ooffset, chain, 0, ilength);
        }
        else
            cipher.encryptBlocks(ibuffer, ioffset, ilength, obuffer, ooffset);
    }

    @Override
    public boolean setMode(int mcode, int fbitlen) {
        // Codes 1 and 2 are handled here, with the inner cipher set to ECB. Any other code resets
        // this layer to 0 and returns the inner cipher's answer, so a false result makes
        // BlockCipher wrap a new layer.
        if (mcode == 2 || mcode == 1) {
            mode = mcode;
            cipher.setMode(1, 0);

            return true;
        }

        mode = 0;
        return cipher.setMode(mcode, fbitlen);
    }

    @Override
    public byte[] getIV() {
        return (mode == 2) ?  iv : cipher.getIV();
    }

    @Override
    public int getBlockSize() {
        return blockSize;
    }

    @Override
    public String toString2() {
        String info = cipher.toString2();
        if (mode == 2)
            info = info + " CBC \ubaa8\ub4dc";

        return info;
    }
}
