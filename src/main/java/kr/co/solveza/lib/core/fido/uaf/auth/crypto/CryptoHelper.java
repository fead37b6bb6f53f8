package kr.co.solveza.lib.core.fido.uaf.auth.crypto;

import java.io.ByteArrayInputStream;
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

import kr.co.solveza.lib.core.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.core.fido.uaf.util.Base64URLHelper;

/**
 * FIDO 표준 규격에서 정의된 암호 알고리즘의 구현 체계를 제공하는 클래스
 *
 * 알고리즘 ID: 1/2 = SECP256R1 RAW/DER, 3/4 = RSASSA-PSS SHA256 RAW/DER, 5/6 = SECP256K1 RAW/DER
 */
public class CryptoHelper {

    /**
     * 서명에 사용할 알고리즘에 따라 KeyPair를 생성
     *
     * @param alg 서명에 사용할 알고리즘 종류
     * @return java.security.KeyPair 클래스
     * @throws AuthException
     */
    public static KeyPair generateKeyPair(short alg) throws AuthException {

        // Each algorithm ID pair (1/2, 3/4, 5/6) shares one key type, since RAW and DER differ
        // only in how the signature is encoded.
        KeyPair kp = null;

        switch (alg) {
            case 1:
            case 2:
                kp = SECP256R1.generateKey();
                break;

            case 3:
            case 4:
                kp = RSASSA_PSS_SHA256.generateKey();
                break;

            case 5:
            case 6:
                kp = SECP256K1.generateKey();
                break;

            default:
                // The no-argument constructor gives code 0 and a generic message, so callers
                // cannot tell an unsupported algorithm from other failures by code.
                throw new AuthException(); /* Cannot support this algorithm */
        }

        return kp;
    }

    /**
     * 주어진 바이트 배열에 랜덤값을 채우는 함수
     *
     * @param out 랜덤 값을 채울 바이트 배열
     */
    public static void generateRandom(byte[] out) throws AuthException {

        SecureRandom secureRandom = null;
        try {
            // Asks for the named SHA1PRNG provider instead of the platform default; on a runtime
            // without it, this fails with AuthException rather than falling back.
            secureRandom = SecureRandom.getInstance(CryptoConst.ALG_SHA1PRNG);
        } catch (NoSuchAlgorithmException nsae) {
            nsae.printStackTrace();
            throw new AuthException("Random 넘버 생성에 실패함");
        }
        // Fills the whole array in place; a zero-length array is left unchanged.
        secureRandom.nextBytes(out);
    }

    /**
     * 서명 알고리즘 종류 및 키 포맷 종류에 따라 별도의 절차로 java.security.PublicKey를 생성하는 함수
     *
     * @param keyBuf       공개키 데이터
     * @param keyFormat    공개키 포맷
     * @param algorithmTag 공개키 서명에 따르는 알고리즘 종류
     * @return java.security.PublicKey 클래스
     * @throws AuthException
     */
    public static PublicKey getPublicKeyfromBytes(byte[] keyBuf, short keyFormat, short algorithmTag) throws AuthException {

        PublicKey publicKey;

        // Convert raw/der Encoded publicKey into PublicKey
        switch (algorithmTag) {

            case 1:
            case 2:

                // Key formats 256/257 are raw/DER for EC keys and 258/259 are raw/DER for RSA
                // keys; passing an RSA format with an EC algorithm ID is rejected.
                if (keyFormat == 256) {
                    // raw 공개키
                    publicKey = SECP256R1.getPublicKeyfromRaw(keyBuf);

                } else if (keyFormat == 257) {
                    // DER 인코딩 공개키 -> raw 공개키로 변환

                    publicKey = SECP256R1.getPublicKeyfromRaw(SECP256R1.getRawPublicKey(keyBuf));

                } else {
                    throw new AuthException("공개키 포맷이 FIDO에서 정의되지 않은 것임");
                }
                break;

            case 3:
            case 4:

                if (keyFormat == 258) {
                    // raw 공개키
                    publicKey = RSASSA_PSS_SHA256.getPublicKeyfromRaw(keyBuf);

                } else if (keyFormat == 259) {
                    // DER 인코딩 공개키
                    publicKey = RSASSA_PSS_SHA256.getPublicKeyfromDer(keyBuf);

                } else {
                    throw new AuthException("공개키 포맷이 FIDO에서 정의되지 않은 것임");
                }
                break;

            case 5:
            case 6:

                if (keyFormat == 256) {
                    // raw 공개키
                    publicKey = SECP256K1.getPublicKeyfromRaw(keyBuf);

                } else if (keyFormat == 257) {
                    // DER 인코딩 공개키 -> raw 공개키로 변환

                    publicKey = SECP256K1.getPublicKeyfromRaw(SECP256K1.getRawPublicKey(keyBuf));

                } else {
                    throw new AuthException("공개키 포맷이 FIDO에서 정의되지 않은 것임");
                }
                break;

            default:
                throw new AuthException("서명 알고리즘이 FIDO에서 정의되지 않은 것임");
        }

        return publicKey;
    }

    /**
     * 주어진 바이트 배열을 파싱해서 X509Certificate 객체를 반환하는 함수
     *
     * @param x509certBuf X.509 인증서 바이트 배열
     * @return java.security.cert.X509Certificate 객체
     * @throws AuthException
     */
    public static X509Certificate getX509Certificate(byte[] x509certBuf) throws AuthException {

        X509Certificate x509Certificate;

        try {
            // Uses the default provider's X.509 factory, not the BC provider named in CryptoConst.
            CertificateFactory fact = CertificateFactory.getInstance(CryptoConst.CERT_X509);
            // Only the first certificate in the buffer is parsed; extra bytes after it are not
            // checked here.
            x509Certificate = (X509Certificate) fact.generateCertificate(new ByteArrayInputStream(x509certBuf));
        } catch (CertificateException e) {
            e.printStackTrace();
            throw new AuthException("인증서 바이트 배열로부터 X.509 인증서 생성에 실패함");
        }
        return x509Certificate;
    }

    /**
     * SHA256의 해시를 구하는 함수
     */
    public static byte[] hashWithSHA256(byte[] message) throws AuthException {
        byte[] digest_SHA256;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(CryptoConst.ALG_SHA_256);
            // A null message throws NullPointerException, which is not caught by the
            // NoSuchAlgorithmException handler.
            messageDigest.update(message);
            digest_SHA256 = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new AuthException("SHA256 알고리즘이 존재하지 않아 해시 생성에 실패함");
        }

        return digest_SHA256;
    }

    /**
     * SHA256 알고리즘에 의한 HMAC 생성 함수
     */
    public static String hmacWithSHA256(String message, String key) throws AuthException {

        try {
            // The key is encoded as UTF-8, but the message on the next call uses the platform
            // default charset, so non-ASCII messages may hash differently on other platforms.
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(message.getBytes());
            // Returns Base64URL text, not the raw 32-byte MAC, so the result must be compared as a
            // string.
            return Base64URLHelper.encodeToString(rawHmac);
        } catch (Exception e) {
            e.printStackTrace();
            throw new AuthException("SHA256으로 HMAC을 구하는데 실패함");
        }
    }

    /**
     * 각 알고리즘 별로 서명 생성 알고리즘을 수행하는 함수
     *
     * @param privateKey  서명에 사용될 PrivateKey 객체
     * @param message     평문 데이터
     * @param algorithmID 알고리즘 ID
     * @return 서명 데이터
     * @throws AuthException
     */
    public static byte[] sign(PrivateKey privateKey, byte[] message, short algorithmID) throws AuthException {

        byte[] SignedData;

        // Odd IDs produce fixed-length raw signatures and even IDs produce DER; verify must be
        // called with the same ID used to sign.
        switch (algorithmID) {
            case 1:
                // Raw signature
                SignedData = CryptoCommon.sign_SECP256R1_ECDSA_SHA256_RAW_Signature(message, privateKey);
                break;

            case 2:
                // DER encoded signature
                SignedData = CryptoCommon.sign_SECP256R1_ECDSA_SHA256_DER_Signature(message, privateKey);
                break;

            case 3:
                SignedData = CryptoCommon.sign_RSASSA_PSS_SHA256_RAW_Signature(message, privateKey);
                break;

            case 4:
                SignedData = CryptoCommon.sign_RSASSA_PSS_SHA256_DER_Signature(message, privateKey);
                break;

            case 5:
                // Raw signature
                SignedData = CryptoCommon.sign_SECP256K1_ECDSA_SHA256_RAW_Signature(message,privateKey);
                break;

            case 6:
                // DER encoded signature
                SignedData = CryptoCommon.sign_SECP256K1_ECDSA_SHA256_DER_Signature(message,privateKey);
                break;

            default:
                throw new AuthException("서명 알고리즘이 FIDO에서 정의되지 않은 것임");
        }
        return SignedData;
    }

    /**
     * 각 알고리즘 별로 서명 검증 알고리즘을 수행하는 함수
     *
     * @param message     평문 데이터
     * @param signature   서명 데이터
     * @param publicKey   서명 검증에 사용될 키
     * @param algorithmId 알고리즘 ID
     * @return 서명 검증 결과
     * @throws AuthException
     */
    public static boolean verify(byte[] message, byte[] signature, PublicKey publicKey, short algorithmId) throws AuthException {

        boolean verifyResult;

        // The algorithm ID must match the encoding of the signature; a DER signature checked under
        // a raw ID will not decode correctly.
        switch (algorithmId) {
            case 1:
                // Raw signature
                verifyResult = CryptoCommon.verify_SECP256R1_ECDSA_SHA256_RAW_Signature(message, signature, publicKey);
                break;

            case 2:
                // DER encoded signature
                verifyResult = CryptoCommon.verify_SECP256R1_ECDSA_SHA256_DER_Signature(message, signature, publicKey);
                break;

            case 3:
                verifyResult = CryptoCommon.verify_RSASSA_PSS_SHA256_RAW_Signature(message, signature, publicKey);
                break;

            case 4:
                verifyResult = CryptoCommon.verify_RSASSA_PSS_SHA256_DER_Signature(message, signature, publicKey);
                break;

            case 5:
                // Raw signature
                verifyResult = CryptoCommon.verify_SECP256K1_ECDSA_SHA256_RAW_Signature(message, signature, publicKey);
                break;

            case 6:
                // DER encoded signature
                verifyResult = CryptoCommon.verify_SECP256K1_ECDSA_SHA256_DER_Signature(message, signature, publicKey);
                break;

            default:
                throw new AuthException("서명 알고리즘이 FIDO에서 정의되지 않은 것임");
        }

        return verifyResult;
    }
}
