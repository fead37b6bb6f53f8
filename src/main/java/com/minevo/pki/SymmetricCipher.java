package com.minevo.pki;

import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.InvalidParameterException;
import com.normerio.hsjpki.crypto.NoSuchPaddingException2;
import com.normerio.hsjpki.crypto.NoSuchProviderException2;
import com.normerio.hsjpki.process.UtilCipher;

/**
 * 대칭키 암호화/복호화를 처리하는 클래스
 */
public class SymmetricCipher {
    /**
     * 기본 설정
     */
    public static final int ENCRYPT_MODE = 1;
    public static final int DECRYPT_MODE = 2;

    /**
     * 기본 알고리즘
     */
    public static final String DEFAULT_ALGORITHM = "SEED";
    public static final String DEFAULT_MODE = "CBC";

    /**
     * 암/복호화 정보 영역
     */
    public int operationMode = ENCRYPT_MODE;
    public String algorithm = DEFAULT_ALGORITHM;
    public String mode = DEFAULT_MODE;

    /**
     * 대칭키 암호화 모듈
     */
    public UtilCipher cipher = new UtilCipher();

    /**
     * Key and IV stay empty until setKeyAndIv is called; process does not check them.
     */
    public byte[] iv = "".getBytes();
    public byte[] key = "".getBytes();

    /**
     * 생성자
     */
    public SymmetricCipher(String algorithm, String mode) {
        // The constructor always replaces the defaults, including with null.
        this.algorithm = algorithm;
        this.mode = mode;
    }

    /**
     * 암복호화를 위한 Key Set
     * 
     * @param mode ENCRYPT_MODE, DECRYPT_MODE
     * @param iv   1차 블록에 전달할 초기 값
     * @param key  알고리즘에 적합한 Key 바이트 배열
     */
    public void setKeyAndIv(int mode, byte[] iv, byte[] key) {
        // mode here is ENCRYPT_MODE or DECRYPT_MODE, not the block mode field set by the
        // constructor.
        this.operationMode = mode;
        this.iv = iv;
        this.key = key;
    }

    /**
     * 대칭키 암/복호화 작업을 수행
     * 
     * @param srcBuffer
     * @return byte[] descBuffer
     */
    public byte[] process(byte[] srcBuffer)
            throws NoSuchProviderException2, NoSuchPaddingException2, AlgorithmNotFoundException,
            InvalidParameterException,
            InvalidKeyException2 {

        // Settings are applied on every call, so calling setKeyAndIv between calls takes effect.
        // Padding is fixed to PKCS5Padding.
        cipher.setInfo(algorithm, mode, "PKCS5Padding", iv, this.key);

        byte[] descBuffer = null;
        // Any operationMode other than ENCRYPT_MODE decrypts.
        if (this.operationMode == SymmetricCipher.ENCRYPT_MODE) {
            descBuffer = cipher.encryptByte2Byte(srcBuffer);
        } else {
            descBuffer = cipher.decryptByte2Byte(srcBuffer);
        }
        return descBuffer;
    }
}
