/*
 * Loads X.509 certificates with the JDK CertificateFactory and decrypts password-protected private
 * keys through EncPrivateKeyInfo, from files read by HSJUtil.readFile or from byte arrays. File
 * variants only read the bytes and pass them to the matching byte-array method. Key methods return
 * the library's RSA key type, a JDK PrivateKey built from its re-encoding, or the key's extra
 * bytes. Each casts the decrypted key to RSAPrivateKey, so another key type fails with
 * ClassCastException.
 */
package com.normerio.hsjpki.process;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.PrivateKey2;
import com.normerio.hsjpki.crypto.provider.rsa.RSAPrivateKey;
import com.normerio.hsjpki.pki.pkcs.EncPrivateKeyInfo;
import com.normerio.hsjpki.toolkit.HSJUtil;
import com.aldetor.app.security.CryptoException;

import java.io.ByteArrayInputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

public class KeyCertLoader {
    public static X509Certificate loadCertificateFile(String certPath) throws CertificateException {
        return parseX509Certificate(HSJUtil.readFile(certPath));
    }

    public static PrivateKey toPrivateKey(byte[] key, String password) throws InvalidKeyException2, NoSuchAlgorithmException, InvalidKeySpecException {
        EncPrivateKeyInfo epki = new EncPrivateKeyInfo(key);
        Key rsa = (RSAPrivateKey) epki.decrypt(new ByteArray(password).toChar());
        // getEncoded2 must give PKCS#8 DER that the JDK RSA KeyFactory accepts; otherwise
        // generatePrivate throws InvalidKeySpecException.
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(rsa.getEncoded2()));
    }

    public static PrivateKey2 loadKeyFromFile(String keyPath, String password) throws InvalidKeyException2 {
        return loadKey(HSJUtil.readFile(keyPath), password);
    }

    public static Certificate parseCertificate(byte[] b) throws CertificateException {
        ByteArrayInputStream in = new ByteArrayInputStream(b);
        // Returns the same parsed X.509 object as parseX509Certificate, typed only as Certificate.
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
    }

    public static PrivateKey loadPrivateKeyFile(String keyPath, String password) throws InvalidKeyException2, NoSuchAlgorithmException, InvalidKeySpecException {
        return toPrivateKey(HSJUtil.readFile(keyPath), password);
    }

    public static Certificate loadCertificate(String certPath) throws CertificateException {
        return parseCertificate(HSJUtil.readFile(certPath));
    }

    public static X509Certificate parseX509Certificate(byte[] b) throws CertificateException {
        ByteArrayInputStream in = new ByteArrayInputStream(b);
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
    }

    public static PrivateKey2 loadKey(byte[] key, String password) throws InvalidKeyException2 {
        EncPrivateKeyInfo epki = new EncPrivateKeyInfo(key);
        return (RSAPrivateKey) epki.decrypt(new ByteArray(password).toChar());
    }

    public static byte[] decryptPrivateKeyBytes(byte[] key, String password) throws CryptoException {
        try {
            EncPrivateKeyInfo epki = new EncPrivateKeyInfo(key);
            // The return value of decrypt is ignored; the key is read back from epki afterwards.
            epki.decrypt(password.toCharArray());
            return ((RSAPrivateKey) epki.getPrivateKey()).getExtraBytes();
        } catch (Exception e) {
            CryptoException uke = new CryptoException("PASSWORD ERROR");
            throw uke;
        }
    }
}
