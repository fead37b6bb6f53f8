/*
 * Wraps the platform AES/CBC/PKCS5Padding cipher. init only stores the key and IV, and each
 * encrypt or decrypt builds a new Cipher from them, so init must be called before either.
 */
package com.normerio.hsjpki.crypto.provider.cipher;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 암복호화 (플랫폼 javax.crypto 사용). 키 길이는 16, 24, 32 바이트.
 */
public class AES {
    public byte[] key;
    public byte[] iv;

    public AES() {
    }

    public void init(byte[] key, byte[] iv) {
        this.key = key;
        this.iv = iv;
    }

    public byte[] encrypt(byte[] data) throws GeneralSecurityException {
        return process(Cipher.ENCRYPT_MODE, data);
    }

    public byte[] decrypt(byte[] data) throws GeneralSecurityException {
        return process(Cipher.DECRYPT_MODE, data);
    }

    /**
     * Because a fresh Cipher is created per call, no state carries between calls and every call
     * restarts from the stored IV.
     */
    private byte[] process(int mode, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }
}
