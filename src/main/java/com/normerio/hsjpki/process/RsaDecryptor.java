/*
 * Decrypts RSA data with a private key loaded from an encrypted key file. initDecryptor must run
 * before decrypt; until then cipher is null and decrypt throws NullPointerException. Once
 * initialised, each decrypt call is one independent doFinal on the same cipher.
 */
package com.normerio.hsjpki.process;

import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.BadPaddingException2;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.IllegalBlockSizeException2;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.NoSuchPaddingException2;
import com.normerio.hsjpki.crypto.NoSuchProviderException2;
import com.normerio.hsjpki.crypto.PrivateKey2;

public class RsaDecryptor {
    public Cipher2 cipher;

    public RsaDecryptor() {
        this.cipher = null;
    }

    public void initDecryptor(String keyPath, String keyPassword) throws NoSuchProviderException2, NoSuchPaddingException2, AlgorithmNotFoundException, InvalidKeyException2 {
        PrivateKey2 key = KeyCertLoader.loadKeyFromFile(keyPath, keyPassword);
        // The key is loaded first, so a wrong password or bad file fails before any cipher is
        // created.
        this.cipher = Cipher2.getInstance("RSA/2/PKCS1Padding", "hsjpki");
        this.cipher.init(2, key);
    }

    public byte[] decrypt(byte[] inBytes) throws IllegalBlockSizeException2, BadPaddingException2 {
        return this.cipher.doFinal(inBytes);
    }
}
