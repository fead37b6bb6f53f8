/*
 * Creates and manages RSA key pairs kept in the Android KeyStore under a caller-chosen alias, and
 * uses them to wrap and unwrap key bytes with RSA PKCS#1 v1.5 encryption. In the usual flow a
 * caller checks isHWSupported and calls setHWAuthKeyPair to create the pair and get its public
 * key. That key goes to encryptRawKey. Later, getHWAuthKeyPair fetches the stored entry,
 * decryptEncryptedKeyData recovers the bytes, and deleteHWAuthKeyPair removes the alias.
 * Separately, generateRSAKeyPair makes a software RSA pair through the SC provider, and
 * createCertificate issues an X.509 v3 certificate signed with SHA256withRSA.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.crypto;

import android.content.Context;
import android.security.KeyChain;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyProperties;

import common.util.text.helper.DebugLog;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;

import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.BasicConstraints;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.SubjectPublicKeyInfo;
import org.spongycastle.cert.CertIOException;
import org.spongycastle.cert.X509v3CertificateBuilder;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.operator.ContentSigner;
import org.spongycastle.operator.OperatorCreationException;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

public class AndroidKeyStore {
    static {
        DebugLog.init();
    }

    /**
     * Public and not final, so reassigning it changes only what isHWSupported checks; key
     * generation uses KeyProperties.KEY_ALGORITHM_RSA directly.
     */
    public static String Algorithm = KeyProperties.KEY_ALGORITHM_RSA;

    /**
     * The private half stays inside the keystore under the alias uuid, and only the public key is
     * returned. The three generation exceptions are printed and leave the pair null, so callers
     * see a single AuthException for any generation failure.
     */
    public static RSAPublicKey setHWAuthKeyPair(Context c, String uuid) throws AuthException {
        KeyPair imsiKeyPair = null;

        try {
            imsiKeyPair = AndroidKeyStore.generateRSAKeyPairInKeyStore(c, uuid);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }

        if ( imsiKeyPair == null ) {
            throw new AuthException("AuthKeyPair 생성에 실패하였음");
        }

        return (RSAPublicKey) imsiKeyPair.getPublic();
    }

    public static boolean isHWSupported() {

        // True only when RSA is supported and its keys are bound to the device, meaning the
        // private key cannot be exported, and the platform has the "AndroidKeyStore" provider
        // that the key calls below ask for.
        if ( java.security.Security.getProvider("AndroidKeyStore") != null
                && KeyChain.isKeyAlgorithmSupported(Algorithm) && KeyChain.isBoundKeyAlgorithm(Algorithm) ) {
            return true;
        } else {
            return false;
        }

    }

    public static void deleteHWAuthKeyPair(String uuid) throws AuthException {
        try {
            // The KeyStore must be loaded, here with a null parameter, before any entry can be
            // read or deleted.
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);

            ks.deleteEntry(uuid);

        } catch (Exception e) {
            throw DebugLog.wrapKeyStore(e, "Android KeyStore에서 AuthKeyPair를 삭제하는데 실패함");
        }
    }

    /**
     * Returns null without throwing when no entry exists under uuid, because getEntry returns null
     * for an unknown alias. An alias holding a different entry type fails the cast, and that
     * ClassCastException is wrapped in AuthException.
     */
    public static KeyStore.PrivateKeyEntry getHWAuthKeyPair(String uuid) throws AuthException {

        KeyStore.PrivateKeyEntry result = null;
        KeyStore ks = null;

        try {
            ks = KeyStore.getInstance("AndroidKeyStore");
            ks.load(null);

            result = (KeyStore.PrivateKeyEntry)ks.getEntry(uuid, null);

        } catch (Exception e) {
            throw DebugLog.wrapKeyStore(e, "Android KeyStore에서 AuthPrivateKey를 조회하는데 실패함");
        }

        return result;
    }

    /**
     * The transformation must match the one in encryptRawKey, or decryption fails and is wrapped
     * in AuthException. A null privateKeyEntry also ends up wrapped, through the
     * NullPointerException it raises.
     */
    public static byte[] decryptEncryptedKeyData(KeyStore.PrivateKeyEntry privateKeyEntry, byte[] encryptedData) throws AuthException {

        byte[] result = null;

        try {

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey());
            result = cipher.doFinal(encryptedData);

        } catch (Exception e) {
            throw DebugLog.wrapKeyStore(e, "전달된 Key Data를 복호화하는데 실패함");
        }

        return result;

    }

    /**
     * PKCS#1 v1.5 padding takes 11 bytes of the modulus, so with a 2048-bit key (256 bytes)
     * rawData can be at most 245 bytes. Longer input makes doFinal throw, and that is wrapped in
     * AuthException.
     */
    public static byte[] encryptRawKey(RSAPublicKey publicKey, byte[] rawData) throws AuthException {
        byte[] result = null;

        try {

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            result = cipher.doFinal(rawData);

        } catch (Exception e) {
            throw DebugLog.wrapKeyStore(e, "전달된 Key Data를 암호화하는데 실패함");
        }

        return result;
    }

    /**
     * Unlike the keystore variant, this pair is created in software with a 2048-bit modulus. Any
     * failure is printed and null is returned, so callers must check for null.
     */
    public static KeyPair generateRSAKeyPair(){

        KeyPairGenerator keyGen;
        KeyPair keypair = null;

        try {
            keyGen = KeyPairGenerator.getInstance("RSA", "SC");
            keyGen.initialize(2048, SecureRandom.getInstance("SHA1PRNG"));
            keypair = keyGen.generateKeyPair();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return keypair;
    }

    /**
     * Lets all three generation exceptions propagate to the caller. The builder needs the Context,
     * and the alias is what getHWAuthKeyPair and deleteHWAuthKeyPair later look up.
     */
    public static KeyPair generateRSAKeyPairInKeyStore(Context c, String uuid) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
        KeyPairGenerator kpGnr = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // The certificate the keystore creates for the pair is valid from now until 100 years
        // after the start date.
        end.add(Calendar.YEAR, 100);
        kpGnr.initialize(new KeyPairGeneratorSpec.Builder(c)
                .setAlias(uuid)
                .setSubject(new X500Principal("C=KR,O=examplecorp,CN=IOP_FIDO_Auth"))
                .setSerialNumber(BigInteger.valueOf(1337))
                .setStartDate(start.getTime())
                .setEndDate(end.getTime())
                .build());

        return kpGnr.generateKeyPair();
    }


    /**
     * Issues a certificate for pubkey, signed with privatekey and valid for one year from now. It
     * returns null if SHA1PRNG is unavailable or if signing or conversion fails. If adding the CA
     * extension fails, the certificate is still issued without it.
     */
    public static X509Certificate createCertificate(PublicKey pubkey, PrivateKey privatekey, X500Name issuer, X500Name subject, boolean isCA){

        SecureRandom r;
        X509Certificate cert = null;

        try {
            r = SecureRandom.getInstance("SHA1PRNG");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        // The serial comes from one random int rather than a counter, so two certificates share a
        // serial only by chance.
        BigInteger serial = BigInteger.valueOf(Math.abs(r.nextInt()));
        Date issuedDate = new Date(System.currentTimeMillis());

        Calendar notafterCal = new GregorianCalendar();
        notafterCal.setTime(issuedDate);
        notafterCal.add(Calendar.YEAR, 1);

        Date notAfter = notafterCal.getTime();

        // pubkey.getEncoded() yields the DER SubjectPublicKeyInfo structure, which is parsed back
        // into the form the builder accepts.
        ASN1Sequence pubkeyASN1Seq = ASN1Sequence.getInstance(pubkey.getEncoded());
        SubjectPublicKeyInfo pubkeyInfo = new SubjectPublicKeyInfo(pubkeyASN1Seq);

        // The builder takes the issuer first and the subject after the validity dates.
        X509v3CertificateBuilder x509cb = new X509v3CertificateBuilder(issuer, serial, issuedDate, notAfter, subject, pubkeyInfo);

        // BasicConstraints(0), marked critical, makes this a CA that may sign end-entity
        // certificates but no further CA certificates.
        if ( isCA == true ) {
            try {
                x509cb.addExtension(Extension.basicConstraints,true, new BasicConstraints(0));
            } catch (CertIOException e) {
                e.printStackTrace();
            }
        }

        try {
                // The signer and the converter both use the SC provider, so the certificate is
                // built and decoded by the same provider.
                ContentSigner contentSigner = new JcaContentSignerBuilder("SHA256withRSA")//X.509 Secure Signature Algorithm
                    .setProvider( CryptoConst.Provider_SC).build(privatekey);

            cert = new JcaX509CertificateConverter()
                    .setProvider(CryptoConst.Provider_SC)
                    .getCertificate((x509cb.build(contentSigner)));

        } catch (OperatorCreationException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        }

        return cert;

    }


}
