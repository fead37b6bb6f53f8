package com.normerio.hsjpki.crypto.provider.cipher;

import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.InvalidParameterException;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.pki.codec.ArrayUtil;

import java.security.SecureRandom;

/**
 * OFB over an inner cipher kept in ECB. The keystream depends only on key and IV, never on the
 * data, so encryption and decryption take the same steps.
 */
public class OFB extends RawCipher {
    public RawCipher cipher;

    public int feedbackSize;   // 피드백 바이트만큼 블럭 모드를 구현하기위해
    public byte[] register;    // 초기 블럭 값, feedbackSize만큼 블럭 모드의 암호기를 구현하기
    // 위한 입력 값의 모음이다. IV 값부터 시작하여, 암호화 수행시 마다 이 버퍼가 갱신된다.
    public byte[] iv;
    public byte[] keystream;

    public OFB(RawCipher cipher) {
        this.cipher = cipher;
    }

    @Override
    public void init(int mode, Key key, AlgorithmParameterSpec spec, SecureRandom random) throws InvalidParameterException, InvalidKeyException2 {
        // 1-1. OFB 모드인 경우
        if (this.mode == 3) {
            // Both directions need the forward cipher, because the keystream is always made by
            // encryption.
            cipher.init(1, key, spec, random);

            // The IV length is feedbackSize, and register must already exist from setMode.
            iv = RawCipher.createIv(mode, spec, random, feedbackSize);
            ArrayUtil.copy(iv, 0, register, 0, feedbackSize);
        }
        // 1-2. OFB 모드가 아닌 경우 다음 함수를 이용하도록 한다.
        else {
            cipher.init(mode, key, spec, random);
            iv = null;
        }
    }

    @Override
    public void decryptBlocks(byte[] ibuffer, int ioffset, int ilength, byte[] obuffer, int ooffset) {
        // 1-1. OFB 모드인 경우
        if (mode == 3) {
            // 복호화 데이터는 레지스터 데이터와 암호화값을 XOR 하여 얻는다.
            cipher.encryptBlocks(register, 0, feedbackSize, keystream, 0);

            // 1-1-1. 사용자의 입력 데이터를 얻는다.
            ArrayUtil.xor(ibuffer, ioffset, keystream, 0, obuffer, ooffset, ilength);

            // 1-1-2. feedbackSize만큼 레지스터를 이동한다.
            ArrayUtil.copy(register, ilength, register, 0, feedbackSize-ilength);

            // 1-1-3. 다음 입력 데이터를 복호화할때 입력으로 사용될 데이터를 만든다.
            ArrayUtil.copy(keystream, 0, register, feedbackSize-ilength, ilength);
        }
        // 1-2. OFB 모드가 아닌 경우
        else {
            cipher.decryptBlocks(ibuffer, ioffset, ilength, obuffer, ooffset);
        }
    }

    /**
     * The first ilength keystream bytes are fed back into register. With ilength equal to
     * feedbackSize, register becomes the whole keystream block.
     */
    @Override
    public void encryptBlocks(byte[] ibuffer, int ioffset, int ilength, byte[] obuffer, int ooffset) {
        // 1-1. OFB 모드인 경우
        if (mode == 3) {
            // 암호문 데이터는 레지스터 데이터와 암호화값을 XOR 하여 얻는다.
            cipher.encryptBlocks(register, 0, feedbackSize, keystream, 0);

            // 1-1-1. 암호문 데이터를 얻는다.
            ArrayUtil.xor(ibuffer, ioffset, keystream, 0, obuffer, ooffset, ilength);

            // 1-1-2. feedbackSize만큼 레지스터를 이동한다.
            ArrayUtil.copy(register, ilength, register, 0, feedbackSize-ilength);

            // 1-1-3. 다음 입력 데이터를 암호화할때 입력으로 사용될 데이터를 만든다.
            ArrayUtil.copy(keystream, 0, register, feedbackSize-ilength, ilength);
        }
        // 1-2. OFB 모드가 아닌경우
        else {
            cipher.encryptBlocks(ibuffer, ioffset, ilength, obuffer, ooffset);
        }
    }

    @Override
    public boolean setMode(int mcode, int fbitlen) {
        // Codes 3 and 1 are handled here and put the inner cipher into ECB. Any other code clears
        // this wrapper's mode and is passed down.
        if (mcode == 3 || mcode == 1) {
            if (mcode == 3) {
                // fbitlen is used as a byte count, since BlockCipher passes the bits already
                // divided by 8.
                feedbackSize = fbitlen;
                register = new byte[fbitlen];
                keystream = new byte[fbitlen];
            }

            mode = mcode;
            cipher.setMode(1, 0);

            return true;
        }

        mode = 0;
        return cipher.setMode(mcode, fbitlen);
    }

    @Override
    public byte[] getIV() {
        return (mode == 3) ? iv : cipher.getIV();
    }

    @Override
    public int getBlockSize() {
        return (mode == 3) ? feedbackSize : cipher.getBlockSize();
    }

    /**
     * 암호화 알고리즘의 이름을 구한다.
     * @return 이름
     */
    @Override
    public String toString2() {
        String info = cipher.toString2();
        if (mode == 3)
            info = info + " " + (feedbackSize*8) + " \ube44\ud2b8 OFB \ubaa8\ub4dc";

        return info;
    }
}
