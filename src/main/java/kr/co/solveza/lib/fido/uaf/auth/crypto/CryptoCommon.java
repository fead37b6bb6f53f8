package kr.co.solveza.lib.fido.uaf.auth.crypto;

import java.security.PrivateKey;
import java.security.PublicKey;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;

/**
 * Static wrappers that pick a signature algorithm and convert between raw and DER signature
 * encodings.
 */
public class CryptoCommon {

    /**
     * SHA256 with RSASSA-PSS signature
     *
     * @return signature as DER encoded structure
     */
    public static byte[] sign_RSASSA_PSS_SHA256_DER_Signature(byte[] data, PrivateKey privKey) throws AuthException{
        // RSASSA_PSS_SHA256.sign gives raw bytes, so this method converts them to DER; the EC DER
        // methods return sign() output directly.
        return RSASSA_PSS_SHA256.getDEREncodedSignature(RSASSA_PSS_SHA256.sign(data, privKey));
    }

    /**
     * SHA256 with RSASSA-PSS signature
     *
     * @return signature as raw bytes
     */
    public static byte[] sign_RSASSA_PSS_SHA256_RAW_Signature(byte[] data, PrivateKey privKey) throws AuthException{
        return RSASSA_PSS_SHA256.sign(data, privKey);
    }

    /**
     * SHA256 with secp256k1 curve
     *
     * @return signature as DER encoded structure
     */
    public static byte[] sign_SECP256K1_ECDSA_SHA256_DER_Signature(byte[] data, PrivateKey privKey) throws AuthException{
        // SECP256K1.sign already returns DER, so no conversion is done here.
        return SECP256K1.sign(data, privKey);
    }

    /**
     * SHA256 with secp256k1 curve
     *
     * @return signature as raw bytes
     */
    public static byte[] sign_SECP256K1_ECDSA_SHA256_RAW_Signature(byte[] data, PrivateKey privKey) throws AuthException{
        // The raw form is derived from the DER signature that sign returns.
        return SECP256K1.getRawSignature(SECP256K1.sign(data, privKey));
    }    

    /**
     * SHA256 with secp256r1 curve (also known as prime256v1 or ANSIx9p256r1)
     *
     * @return signature as DER encoded structure
     */
    public static byte[] sign_SECP256R1_ECDSA_SHA256_DER_Signature(byte[] data, PrivateKey privKey) throws AuthException{
        // Same DER-returning sign as the secp256k1 variant, on the secp256r1 curve instead.
        return SECP256R1.sign(data, privKey);
    }

    /**
     * SHA256 with secp256r1 curve (also known as prime256v1 or ANSIx9p256r1)
     *
     * @return signature as raw bytes
     */
    public static byte[] sign_SECP256R1_ECDSA_SHA256_RAW_Signature(byte[] data, PrivateKey privKey) throws AuthException{
        return SECP256R1.getRawSignature(SECP256R1.sign(data, privKey));
    }
    

    /**
     * SHA256 with RSASSA-PSS signature
     *
     * @param message     - signed message
     * @param signature   - DER encoded signature input
     * @param publicKey   - public key
     * @return boolean - signature validation status
     */
    public static boolean verify_RSASSA_PSS_SHA256_DER_Signature(byte[] message, byte[] signature, PublicKey publicKey) throws AuthException{
        // The RSA verify takes raw bytes, so the DER input is converted before verifying; this is
        // the reverse of the EC case.
        return RSASSA_PSS_SHA256.verify(message, RSASSA_PSS_SHA256.getRawSignature(signature), publicKey);
    }

    /**
     * SHA256 with RSASSA-PSS signature
     *
     * @param message     - signed message
     * @param signature   - signature as a byte array
     * @param publicKey   - public key
     * @return boolean - signature validation status
     */
    public static boolean verify_RSASSA_PSS_SHA256_RAW_Signature(byte[] message, byte[] signature, PublicKey publicKey) throws AuthException{
        return RSASSA_PSS_SHA256.verify(message, signature, publicKey);
    }

    /**
     * SHA256 with secp256k1 curve
     *
     * @param message     - signed message
     * @param signature   - DER encoded signature input
     * @param publicKey   - public key
     * @return boolean - signature validation status
     */
    public static boolean verify_SECP256K1_ECDSA_SHA256_DER_Signature(byte[] message, byte[] signature, PublicKey publicKey) throws AuthException{
        return SECP256K1.verify(message, signature, publicKey);
    }

    /**
     * SHA256 with secp256k1 curve
     *
     * @param message     - signed message
     * @param signature   - signature as a byte array
     * @param publicKey   - public key
     * @return boolean - signature validation status
     */
    public static boolean verify_SECP256K1_ECDSA_SHA256_RAW_Signature(byte[] message, byte[] signature, PublicKey publicKey) throws AuthException {
        // The EC verify takes DER, so raw input is DER-encoded first.
        return SECP256K1.verify(message, SECP256K1.getDEREncodedSignature(signature), publicKey);
    }

    /**
     * SHA256 with secp256r1 curve (also known as prime256v1 or ANSIx9p256r1)
     *
     * @param message     - signed message
     * @param signature   - DER encoded signature input
     * @param publicKey   - public key
     * @return boolean - signature validation status
     */
    public static boolean verify_SECP256R1_ECDSA_SHA256_DER_Signature(byte[] message, byte[] signature, PublicKey publicKey) throws AuthException {
        return SECP256R1.verify(message, signature, publicKey);
    }

    /**
     * SHA256 with secp256r1 curve (also known as prime256v1 or ANSIx9p256r1)
     *
     * @param message     - signed message
     * @param signature   - signature as a byte array
     * @param publicKey   - public key
     * @return boolean - signature validation status
     */
    public static boolean verify_SECP256R1_ECDSA_SHA256_RAW_Signature(byte[] message, byte[] signature, PublicKey publicKey) throws AuthException {
        // Raw signature is DER-encoded before verify, as in the secp256k1 method.
        return SECP256R1.verify(message, SECP256R1.getDEREncodedSignature(signature), publicKey);
    }

}
