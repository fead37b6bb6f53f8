package com.normerio.hsjpki.crypto.provider.cipher;

import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.InvalidParameterException;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.IvParameterSpec;

import java.security.SecureRandom;

/**
 * 블럭 단위로 암복호화하는 하위 계층 암호 객체. BlockCipher 가 이를 사용하며,
 * CBC/CFB/OFB/PCBC 는 다른 RawCipher 를 감싸서 운용 모드를 구현한다.
 */
public abstract class RawCipher {
    /** 운용 모드 (1: ECB, 2: CBC, 3: OFB, 4: CFB, 5: PCBC) */
    public int mode;

    /**
     * IV 를 구한다. IvParameterSpec 이 주어지면 그 값을, 없으면 암호화(1)일 때 난수로 만든다.
     */
    public static byte[] createIv(int mode, AlgorithmParameterSpec spec, SecureRandom random, int blockSize) throws InvalidParameterException {
        byte[] iv = new byte[blockSize];
        // A given IV longer than blockSize is cut to its first blockSize bytes, and a shorter one
        // is refused. A random IV is made only for encryption (mode 1) when no spec is given, with
        // a new SecureRandom if none is supplied.
        if (spec instanceof IvParameterSpec) {
            byte[] given = ((IvParameterSpec) spec).getIv();
            if (given.length < blockSize)
                throw new InvalidParameterException("IV\uc758 \uae38\uc774\uac00 " + blockSize + " \ubc14\uc774\ud2b8\ubcf4\ub2e4 \uc9e7\uc2b5\ub2c8\ub2e4.");
            System.arraycopy(given, 0, iv, 0, blockSize);
        } else if (spec == null && mode == 1) {
            (random != null ? random : new SecureRandom()).nextBytes(iv);
        } else {
            // Decryption without an IV, and a spec of any other type, cannot produce an IV and are
            // refused here.
            throw new InvalidParameterException("IV\uac00 \ud544\uc694\ud569\ub2c8\ub2e4.");
        }
        return iv;
    }

    public abstract void init(int mode, Key key, AlgorithmParameterSpec spec, SecureRandom random) throws InvalidParameterException, InvalidKeyException2;

    public abstract void encryptBlocks(byte[] ibuffer, int ioffset, int ilength, byte[] obuffer, int ooffset);

    public abstract void decryptBlocks(byte[] ibuffer, int ioffset, int ilength, byte[] obuffer, int ooffset);

    /**
     * 운용 모드를 설정한다. 이 객체가 직접 구현하는 모드이면 true 를 반환한다.
     */
    public abstract boolean setMode(int mcode, int fbitlen);

    /**
     * null means the cipher holds no IV, which is the case for the ECB and stream ciphers here.
     */
    public abstract byte[] getIV();

    public abstract int getBlockSize();

    public abstract String toString2();
}
