package kr.co.solveza.lib.core.fido.uaf.auth.crypto;

import java.security.PrivateKey;
import java.security.PublicKey;

import kr.co.solveza.lib.core.fido.uaf.auth.common.AuthException;

/**
 * 각 암호 알고리즘 별로 필요한 연산 함수들을 정의한 클래스
 *
 */
public class CryptoCommon {

    /**
     * 서명 데이터를 DER Encoded하여 반환하는 함수
     *
     * @param signedData 서명할 데이터
     * @param key        서명에 필요한 PrivateKey 클래스
     * @return DER Encoded 바이트 배열
     * @throws AuthException
     */
    public static byte[] sign_RSASSA_PSS_SHA256_DER_Signature(byte[] signedData, PrivateKey key) throws AuthException {
        // RSA-PSS signs raw first and then wraps the result as DER, which is the reverse of the EC
        // methods below.
        byte[] derData = RSASSA_PSS_SHA256.getDEREncodedSignature(sign_RSASSA_PSS_SHA256_RAW_Signature(signedData, key));

        return derData;
    }

    /**
     * 동일한 길이로 정규화된 서명 값을 반환하는 함수
     */
    public static byte[] sign_RSASSA_PSS_SHA256_RAW_Signature(byte[] signedData, PrivateKey key) throws AuthException {
        byte[] rawData = RSASSA_PSS_SHA256.sign(signedData, key);

        return rawData;
    }

    /**
     * 서명 데이터를 DER Encoded하여 반환하는 함수
     */
    public static byte[] sign_SECP256K1_ECDSA_SHA256_DER_Signature(byte[] signedData, PrivateKey key) throws AuthException {
        // The EC helpers return DER directly, so the RAW variants below convert DER to the
        // fixed-length raw form after signing.
        byte[] derData = SECP256K1.sign(signedData, key);
        return derData;
    }

    /**
     * 동일한 길이로 정규화된 서명 값을 반환하는 함수
     */
    public static byte[] sign_SECP256K1_ECDSA_SHA256_RAW_Signature(byte[] signedData, PrivateKey key) throws AuthException {
        byte[] derData = sign_SECP256K1_ECDSA_SHA256_DER_Signature(signedData, key);
        byte[] rawData = SECP256K1.getRawSignature(derData);

        return rawData;
    }

    /**
     * 서명 데이터를 DER Encoded하여 반환하는 함수
     */
    public static byte[] sign_SECP256R1_ECDSA_SHA256_DER_Signature(byte[] signedData, PrivateKey key) throws AuthException {
        byte[] derData = SECP256R1.sign(signedData, key);
        return derData;
    }

    /**
     * 동일한 길이로 정규화된 서명 값을 반환하는 함수
     */
    public static byte[] sign_SECP256R1_ECDSA_SHA256_RAW_Signature(byte[] signedData, PrivateKey key) throws AuthException {
        byte[] derData = sign_SECP256R1_ECDSA_SHA256_DER_Signature(signedData, key);
        byte[] rawData = SECP256R1.getRawSignature(derData);

        return rawData;
    }

    /**
     * Der Encoded signature의 signature 유효성을 확인
     */
    public static boolean verify_RSASSA_PSS_SHA256_DER_Signature(byte[] signedData, byte[] signature, PublicKey key) throws AuthException {
        // Verification runs on raw bytes, so a DER input is unwrapped first; the EC DER variants
        // instead pass the signature through unchanged.
        byte[] rawData = RSASSA_PSS_SHA256.getRawSignature(signature);
        return RSASSA_PSS_SHA256.verify(signedData, rawData, key);
    }

    /**
     * Raw encoded signature의 signature 유효성을 확인
     */
    public static boolean verify_RSASSA_PSS_SHA256_RAW_Signature(byte[] signedData, byte[] signature, PublicKey key) throws AuthException {
        return RSASSA_PSS_SHA256.verify(signedData, signature, key);
    }

    /**
     * Der Encoded signature의 signature 유효성을 확인
     */
    public static boolean verify_SECP256K1_ECDSA_SHA256_DER_Signature(byte[] signedData, byte[] signature, PublicKey key) throws AuthException {
        return SECP256K1.verify(signedData, signature, key);
    }

    /**
     * Raw encoded signature의 signature 유효성을 확인
     */
    public static boolean verify_SECP256K1_ECDSA_SHA256_RAW_Signature(byte[] signedData, byte[] signature, PublicKey key) throws AuthException {

        // raw signature -> der signature

        return SECP256K1.verify(signedData,  SECP256K1.getDEREncodedSignature(signature), key);
    }


    /**
     * Der Encoded signature의 signature 유효성을 확인
     */
    public static boolean verify_SECP256R1_ECDSA_SHA256_DER_Signature(byte[] signedData, byte[] signature, PublicKey key) throws AuthException {
        return SECP256R1.verify(signedData, signature, key);
    }

    /**
     * Raw encoded signature의 signature 유효성을 확인
     */
    public static boolean verify_SECP256R1_ECDSA_SHA256_RAW_Signature(byte[] signedData, byte[] signature, PublicKey key) throws AuthException {

        return SECP256R1.verify(signedData, SECP256R1.getDEREncodedSignature(signature), key);
    }

}
