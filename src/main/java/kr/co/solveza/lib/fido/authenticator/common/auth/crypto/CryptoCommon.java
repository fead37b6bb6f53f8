/*
 * Static wrappers for signing and verifying with RSASSA-PSS over SHA-256 and with ECDSA over
 * SHA-256 on secp256k1 and secp256r1, each in a DER and a RAW signature form. The helper classes
 * differ in their native form: RSASSA_PSS_SHA256.sign yields a raw signature, while the ECDSA
 * helpers' sign yields DER. Each wrapper converts only when the requested form differs from the
 * helper's native one. A signature made by one form's sign method verifies only with the matching
 * form's verify method.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.crypto;

import java.security.PrivateKey;
import java.security.PublicKey;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.uaf.auth.crypto.RSASSA_PSS_SHA256;
import kr.co.solveza.lib.fido.uaf.auth.crypto.SECP256R1;

public class CryptoCommon {


    /*
    SIG_ALG_RSASSA_PSS SHA256 sign 함수 & verify 함수
     */

    public static boolean verify_RSASSA_PSS_SHA256_DER_Signature(byte[] challenge, byte[] signature, PublicKey pk) throws AuthException {

        // RSASSA_PSS_SHA256.verify works on raw signatures, so the DER input is unwrapped first.
        byte[] rawSignature = RSASSA_PSS_SHA256.getRawSignature(signature);
        return RSASSA_PSS_SHA256.verify(challenge, rawSignature, pk);
    }

    public static byte[] sign_RSASSA_PSS_SHA256_DER_Signature(byte[] challenge, PrivateKey pk) throws AuthException {
        byte[] signature = RSASSA_PSS_SHA256.sign(challenge, pk);
        // The helper signs in raw form, so the DER encoding is added afterwards.
        byte[] derSignature = RSASSA_PSS_SHA256.getDEREncodedSignature(signature);
        return derSignature;
    }

    public static boolean verify_RSASSA_PSS_SHA256_RAW_Signature(byte[] challenge, byte[] signature, PublicKey pk) throws AuthException {
        // No conversion is needed because raw is already the helper's native form.
        return RSASSA_PSS_SHA256.verify(challenge, signature, pk);
    }

    public static byte[] sign_RSASSA_PSS_SHA256_RAW_Signature(byte[] challenge, PrivateKey pk) throws AuthException {
        byte[] signature = RSASSA_PSS_SHA256.sign(challenge, pk);
        return signature;
    }

    /*
    SECP256K1 sign & verify 함수들
     */

    public static byte[] sign_SECP256K1_ECDSA_SHA256_DER_Signature(byte[] challenge, PrivateKey pk) throws AuthException {
        // The ECDSA helper already returns DER, so its output is passed through unchanged.
        return SECP256K1.sign(challenge, pk);
    }

    public static boolean verify_SECP256K1_ECDSA_SHA256_DER_Signature(byte[] challenge, byte[] s, PublicKey pk) throws AuthException {

        return SECP256K1.verify(challenge, s, pk);
    }

    public static byte[] sign_SECP256K1_ECDSA_SHA256_RAW_Signature(byte[] challenge, PrivateKey pk) throws AuthException {

        byte[] derSignature = SECP256K1.sign(challenge, pk);
        // The raw form is obtained by unpacking the helper's DER output.
        byte[] rawSignature = SECP256K1.getRawSignature(derSignature);
        return rawSignature;

    }

    public static boolean verify_SECP256K1_ECDSA_SHA256_RAW_Signature(byte[] challenge, byte[] s, PublicKey pk) throws AuthException {

        // The ECDSA helper verifies DER, so a raw signature is re-encoded before checking.
        byte[] derSignature = SECP256K1.getDEREncodedSignature(s);
        return SECP256K1.verify(challenge, derSignature, pk);

    }

    /*
    SECP256R1 sign & verify 함수들
     */

    public static byte[] sign_SECP256R1_ECDSA_SHA256_DER_Signature(byte[] challenge, PrivateKey pk) throws AuthException {
        return SECP256R1.sign(challenge, pk);
    }

    public static boolean verify_SECP256R1_ECDSA_SHA256_DER_Signature(byte[] challenge, byte[] s, PublicKey pk) throws AuthException {

        return SECP256R1.verify(challenge, s, pk);
    }

    public static byte[] sign_SECP256R1_ECDSA_SHA256_RAW_Signature(byte[] challenge, PrivateKey pk) throws AuthException{
        byte[] derSignature = SECP256R1.sign(challenge, pk);
        // Same conversion as the secp256k1 RAW signer: the DER output is unpacked into raw form.
        byte[] rawSignature = SECP256R1.getRawSignature(derSignature);
        return rawSignature;
    }

    public static boolean verify_SECP256R1_ECDSA_SHA256_RAW_Signature(byte[] challenge, byte[] s, PublicKey pk) throws AuthException {
        // A raw input is re-encoded as DER because SECP256R1.verify checks DER signatures.
        byte[] derSignature = SECP256R1.getDEREncodedSignature(s);
        return SECP256R1.verify(challenge, derSignature, pk);
    }



}
