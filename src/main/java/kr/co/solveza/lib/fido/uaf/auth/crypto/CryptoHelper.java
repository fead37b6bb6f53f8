/*
 * Static helpers that send cryptographic work to per-algorithm classes by a short algorithm code,
 * plus random bytes, hashing, HMAC, certificate parsing and PEM output. For key generation and key
 * conversion, codes 1 and 2 go to SECP256R1, 3 and 4 to RSASSA_PSS_SHA256, and 5 and 6 to
 * SECP256K1. sign and verify split each pair instead, sending odd codes to the CryptoCommon
 * methods named RAW and even codes to those named DER. Public keys move between objects and bytes
 * by a second code, keyCodingType, which must match the key family. Unknown codes and most library
 * errors surface as AuthException, and the class keeps no state.
 */
package kr.co.solveza.lib.fido.uaf.auth.crypto;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.uaf.util.Base64URLHelper;

import org.spongycastle.openssl.jcajce.JcaPEMWriter;

public class CryptoHelper
{
    /**
     * The two codes of each pair share one key type because they differ only in how sign encodes a
     * signature. Any code outside 1 to 6 throws an AuthException with no message.
     */
    public static KeyPair generateKeyPair (short alg) throws AuthException
    {
        KeyPair keyPair = null;

        switch (alg)
        {
            case 1:
            case 2:
                keyPair = SECP256R1.generateKey();
                break;

            case 3:
            case 4:
                keyPair = RSASSA_PSS_SHA256.generateKey();
                break;

            case 5:
            case 6:
                keyPair = SECP256K1.generateKey();
                break;

            default:
                throw new AuthException();
        }

        return keyPair;
    }

    /**
     * Fills the caller's array in place, so its length sets how many random bytes are made, and a
     * zero-length array is left as it is. A new SHA1PRNG instance is created on each call, and a
     * platform without that algorithm gets AuthException.
     */
    public static void generateRandom(byte[] random) throws AuthException
    {
        SecureRandom sr = null;
        try
        {
            sr = SecureRandom.getInstance("SHA1PRNG");
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            throw new AuthException("Random 넘버 생성에 실패함");
        }
        sr.nextBytes(random);

        return;
    }

    /**
     * Returns a fresh 32-byte random token, built the same way as generateRandom but with its own
     * array and failure message.
     */
    public static byte[] generateUserVerificationToken() throws AuthException
    {
        SecureRandom sr = null;
        try
        {
            sr = SecureRandom.getInstance("SHA1PRNG");
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            throw new AuthException("사용자 검증 토큰 생성에 실패함");
        }
        byte[] token = new byte[32];

        sr.nextBytes(token);
        return token;
    }

    /**
     * Draws 32 random bytes, a 256-bit AES key. Passing them through SecretKeySpec and getEncoded
     * hands back those key bytes rather than a key object.
     */
    public static byte[] generateWrapKey() throws AuthException
    {
        byte [] bWrapKey = new byte[32];
        generateRandom(bWrapKey);
        return (new SecretKeySpec(bWrapKey, "AES")).getEncoded();
    }
    
    /**
     * Writes the key through JcaPEMWriter into an in-memory StringWriter and returns the framed
     * Base64 text. The writer is closed in finally so its buffered output reaches sw before sw is
     * read; otherwise the string could come back empty. A failure while closing is only printed.
     */
    public static String getPEMString (PublicKey publicKey) throws AuthException
    {
        StringWriter sw = new StringWriter();
        JcaPEMWriter pw = new JcaPEMWriter(sw);
        try
        {
            pw.writeObject(publicKey);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw new AuthException("PEM 포맷 문자열 변환에 실패함");
        }
        finally
        {
            try
            {
                pw.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return sw.toString();
    }
    
    /**
     * Rebuilds a private key with the family that alg selects; the byte layout it accepts is
     * whatever that family's getPrivateKey parses.
     */
    public static PrivateKey getPrivateKeyfromBytes (byte [] privateKeyBytes, short alg) throws AuthException
    {
        PrivateKey privateKey = null;

        switch(alg)
        {
            case 1:
            case 2:
                privateKey = SECP256R1.getPrivateKey(privateKeyBytes);
                break;

            case 3:
            case 4:
                privateKey = RSASSA_PSS_SHA256.getPrivateKey(privateKeyBytes);
                break;

            case 5:
            case 6:
                privateKey = SECP256K1.getPrivateKey(privateKeyBytes);
                break;

            default:
                throw new AuthException("서명 알고리즘이 FIDO에서 정의되지 않은 것임");
        }

        return privateKey;
    }
    
    /**
     * Exports a public key in the layout that keyCodingType asks for, and the code must belong to
     * alg's family: 256 or 257 for both EC families, 258 or 259 for RSA. Every branch starts from
     * publicKey.getEncoded(); EC code 257 returns that form unchanged, while the other codes pass
     * it through the family helper. Example: alg 5 with keyCodingType 258 throws, since 258 is
     * accepted only for codes 3 and 4.
     */
    public static byte [] getPublicKeyBytesfromPublicKey (PublicKey publicKey, short keyCodingType, short alg) throws AuthException
    {
        byte [] PublicKeyBytes = null;

        switch (alg)
        {
            case 1:
            case 2:
                if (keyCodingType == 256) // raw EC key
                {
                    PublicKeyBytes = SECP256R1.getRawPublicKey(publicKey.getEncoded());
                }
                else if (keyCodingType == 257) // DER-encoded EC key
                {
                    PublicKeyBytes = publicKey.getEncoded();
                }
                else
                {
                    throw new AuthException("공개키 포맷이 FIDO에서 정의되지 않은 것임");
                }
                break;

            case 3:
            case 4:
                if (keyCodingType == 258) // raw RSA key
                {
                    PublicKeyBytes = RSASSA_PSS_SHA256.getRawPublicKey(publicKey.getEncoded());
                }
                else if (keyCodingType == 259) // DER-encoded RSA key
                {
                    PublicKeyBytes = RSASSA_PSS_SHA256.getDerPublicKey(publicKey.getEncoded());
                }
                else
                {
                    throw new AuthException("공개키 포맷이 FIDO에서 정의되지 않은 것임");
                }
                break;
            case 5:
            case 6:
                if (keyCodingType == 256)
                {
                    PublicKeyBytes = SECP256K1.getRawPublicKey(publicKey.getEncoded());
                }
                else if (keyCodingType == 257)
                {
                    PublicKeyBytes = publicKey.getEncoded();
                }
                else
                {
                    throw new AuthException("공개키 포맷이 FIDO에서 정의되지 않은 것임");
                }
                break;
            default:
                throw new AuthException("서명 알고리즘이 FIDO에서 정의되지 않은 것임");
        }

        return PublicKeyBytes;
    }
    
    /**
     * Reverses getPublicKeyBytesfromPublicKey under the same code rules. EC DER input (257) is
     * first reduced to raw bytes by getRawPublicKey and then rebuilt by getPublicKeyfromRaw, so
     * both EC layouts end on one path; RSA has separate raw and DER readers.
     */
    public static PublicKey getPublicKeyfromBytes (byte [] publicKeyBytes, short keyCodingType, short alg) throws AuthException
    {
        PublicKey publicKey = null;
        switch (alg)
        {
            case 1:
            case 2:
                if (keyCodingType == 256) // raw EC key
                {
                    publicKey = SECP256R1.getPublicKeyfromRaw(publicKeyBytes);
                }
                else if (keyCodingType == 257) // DER-encoded EC key
                {
                    publicKey = SECP256R1.getPublicKeyfromRaw(SECP256R1.getRawPublicKey(publicKeyBytes));
                }
                else
                {
                    throw new AuthException ("공개키 포맷이 FIDO에서 정의되지 않은 것임");
                }
                break;
            case 3:
            case 4:
                if (keyCodingType == 258) // raw RSA key
                {
                    publicKey = RSASSA_PSS_SHA256.getPublicKeyfromRaw(publicKeyBytes);
                }
                else if (keyCodingType == 259) // DER-encoded RSA key
                {
                    publicKey = RSASSA_PSS_SHA256.getPublicKeyfromDer(publicKeyBytes);
                }
                else
                {
                    throw new AuthException ("공개키 포맷이 FIDO에서 정의되지 않은 것임");
                }
                break;
            case 5:
            case 6:
                if (keyCodingType == 256)
                {
                    publicKey = SECP256K1.getPublicKeyfromRaw(publicKeyBytes);
                }
                else if (keyCodingType == 257)
                {
                    publicKey = SECP256K1.getPublicKeyfromRaw(SECP256K1.getRawPublicKey(publicKeyBytes));
                }
                else
                {
                    throw new AuthException("공개키 포맷이 FIDO에서 정의되지 않은 것임");
                }
                break;
            default:
                throw new AuthException("서명 알고리즘이 FIDO에서 정의되지 않은 것임");
        }

        return publicKey;
    }

    /**
     * Parses one certificate with the standard X.509 CertificateFactory; the stream is in memory,
     * so nothing needs closing. Bytes that do not parse give AuthException.
     */
    public static X509Certificate getX509Certificate (byte [] certbytes) throws AuthException
    {
        X509Certificate cert = null;
        InputStream is = new ByteArrayInputStream(certbytes);
        try
        {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            cert = (X509Certificate) cf.generateCertificate(is);
        }
        catch (CertificateException e)
        {
            e.printStackTrace();
            throw new AuthException("인증서 바이트 배열로부터 X.509 인증서 생성에 실패함");
        }

        return cert;
    }

    /**
     * Returns the 32-byte SHA-256 digest of the whole message. A new MessageDigest is made on each
     * call, so no state carries over between hashes.
     */
    public static byte [] hashWithSHA256 (byte [] message) throws AuthException
    {
        MessageDigest md = null;
        try
        {
            md = MessageDigest.getInstance("SHA-256");
            md.update(message);
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            throw new AuthException("SHA256 알고리즘이 존재하지 않아 해시 생성에 실패함");
        }

        return md.digest();
    }

    /**
     * Computes HMAC-SHA256 of data under key and returns the 32-byte tag encoded by
     * Base64URLHelper. The catch takes every Exception, so encoding, key-init and null-argument
     * failures all become AuthException.
     */
    public static String hmacWithSHA256(String data, String key) throws AuthException
    {
        try {
            // Get an hmac_sha256 key from the raw key bytes
            byte[] keyBytes = key.getBytes("UTF-8");
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA256");

            // Get an hmac_sha256 Mac instance and initialize with the signing key
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(signingKey);

            // Compute the hmac on input data bytes
            byte[] rawHmac = mac.doFinal(data.getBytes());

            return Base64URLHelper.encodeToString(rawHmac);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new AuthException("SHA256으로 HMAC을 구하는데 실패함");
        }
    }
    
    /**
     * Here each code picks its own CryptoCommon method, unlike key handling: the odd code of a
     * family goes to the RAW-named method and the even code to the DER-named one. The verifier
     * must be given the same code. Example: alg 2 signs with
     * sign_SECP256R1_ECDSA_SHA256_DER_Signature.
     */
    public static byte [] sign (PrivateKey privateKey, byte [] msg, short alg) throws AuthException
    {
        byte [] signature = null;

        switch (alg)
        {
            case 1:
                signature = CryptoCommon.sign_SECP256R1_ECDSA_SHA256_RAW_Signature(msg, privateKey);
                break;

            case 2:
                signature = CryptoCommon.sign_SECP256R1_ECDSA_SHA256_DER_Signature(msg, privateKey);
                break;

            case 3:
                signature = CryptoCommon.sign_RSASSA_PSS_SHA256_RAW_Signature(msg, privateKey);
                break;

            case 4:
                signature = CryptoCommon.sign_RSASSA_PSS_SHA256_DER_Signature(msg, privateKey);
                break;

            case 5:
                signature = CryptoCommon.sign_SECP256K1_ECDSA_SHA256_RAW_Signature(msg, privateKey);
                break;

            case 6:
                signature = CryptoCommon.sign_SECP256K1_ECDSA_SHA256_DER_Signature(msg, privateKey);
                break;

            default:
                throw new AuthException("서명 알고리즘이 FIDO에서 정의되지 않은 것임");
        }

        return signature;
    }

    /**
     * Mirrors sign code for code. False means the CryptoCommon check rejected the signature, while
     * an unknown code throws rather than returning false.
     */
    public static boolean verify (byte [] msg, byte [] signature, PublicKey publicKey, short alg) throws AuthException
    {
        boolean result = false;

        switch (alg)
        {
            case 1:
                result = CryptoCommon.verify_SECP256R1_ECDSA_SHA256_RAW_Signature(msg, signature, publicKey);
                break;

            case 2:
                result = CryptoCommon.verify_SECP256R1_ECDSA_SHA256_DER_Signature(msg, signature, publicKey);
                break;

            case 3:
                result = CryptoCommon.verify_RSASSA_PSS_SHA256_RAW_Signature(msg, signature, publicKey);
                break;

            case 4:
                result = CryptoCommon.verify_RSASSA_PSS_SHA256_DER_Signature(msg, signature, publicKey);
                break;

            case 5:
                result = CryptoCommon.verify_SECP256K1_ECDSA_SHA256_RAW_Signature(msg, signature, publicKey);
                break;

            case 6:
                result = CryptoCommon.verify_SECP256K1_ECDSA_SHA256_DER_Signature(msg, signature, publicKey);
                break;

            default:
                throw new AuthException("서명 알고리즘이 FIDO에서 정의되지 않은 것임");
        }

        return result;
    }
    
    /**
     * Same PEM path as the public-key overload, applied to a certificate; the writer is again
     * closed before sw is read.
     */
    public static String getPEMString (X509Certificate cert) throws AuthException
    {
        StringWriter sw = new StringWriter();
        JcaPEMWriter pw = new JcaPEMWriter(sw);
        try
        {
            pw.writeObject(cert);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw new AuthException("PEM 포맷 문자열 변환에 실패함");
        }
        finally
        {
            try
            {
                pw.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        return sw.toString();
    }
}
