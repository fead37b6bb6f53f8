/*
 * Encrypts or decrypts byte arrays with a UtilCipher, using the algorithm and block-mode names
 * given to the constructor plus the mode, IV and key from setParams. process passes the current
 * settings to the cipher on every call, so setParams can change them between calls.
 */
package com.normerio.hsjpki.process;

import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.InvalidParameterException;
import com.normerio.hsjpki.crypto.NoSuchPaddingException2;
import com.normerio.hsjpki.crypto.NoSuchProviderException2;

public class SeedCipher {
    public static final int DECRYPT_MODE = 2;
    public static final int ENCRYPT_MODE = 1;
    public static final String ALGORITHM = "SEED";
    public static final String BLOCK_MODE = "CBC";
    public int mode;
    public String algorithm;
    public String blockMode;
    public UtilCipher cipher;
    public byte[] iv;
    public byte[] key;

    public SeedCipher(String algorithm, String blockMode) {
        this.mode = ENCRYPT_MODE;
        this.algorithm = ALGORITHM;
        this.blockMode = BLOCK_MODE;
        this.cipher = new UtilCipher();
        this.iv = "".getBytes();
        this.key = "".getBytes();
        this.algorithm = algorithm;
        this.blockMode = blockMode;
    }

    public void setParams(int mode, byte[] iv, byte[] key) {
        this.mode = mode;
        this.iv = iv;
        this.key = key;
    }

    public byte[] process(byte[] data) throws NoSuchProviderException2, NoSuchPaddingException2, AlgorithmNotFoundException, InvalidParameterException, InvalidKeyException2 {
        // Padding is fixed to PKCS5Padding whatever names the constructor received.
        this.cipher.setInfo(this.algorithm, this.blockMode, "PKCS5Padding", this.iv, this.key);
        // Only mode 1 encrypts; DECRYPT_MODE and any other value go to decryption.
        if (this.mode == 1) {
            return this.cipher.encryptByte2Byte(data);
        }
        return this.cipher.decryptByte2Byte(data);
    }
}
