package kr.co.solveza.lib.fido.uaf.auth.crypto;

import java.security.PublicKey;
import java.security.cert.X509Certificate;

import kr.co.solveza.lib.fido.uaf.auth.assertion.AuthAssertion;
import kr.co.solveza.lib.fido.uaf.auth.assertion.RegAssertion;
import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;

/**
 * This {@code SignatureVerifier} verifies the signature.
 */
public class SignatureVerifier {

    /**
     * This returns that signature is verified with signature and {@code AuthAssertion}.
     *
     * @param authAssertion is the post send by FIDO Client.
     * @param publicKey is public key as binary.
     * @param publicKeyAlgAndEncoding is from {@code Authenticator} which requests Operation.
     * @param signatureAlgAndEncoding most match with public key algorithm encoding
     * @return if signature is vaild return true, otherwise return false.
     * @throws AuthException if sinagtureAlgAndEncoding is not defined in FIDO
     *           Specification.
     */
    public static boolean verifySignature(AuthAssertion authAssertion, byte[] publicKey,
                                          short publicKeyAlgAndEncoding, short signatureAlgAndEncoding) throws AuthException {

        // Stays false unless one of the verify calls reports success.
        boolean verified = false;

        byte [] message = authAssertion.getSignedData();
        byte [] signature = authAssertion.getSignature();
        // The signature algorithm is passed along with the key so the key bytes can be decoded to
        // match it; a key whose type does not fit the signature scheme is rejected or mismatched
        // here, before any verification runs.
        PublicKey pubKey = CryptoHelper.getPublicKeyfromBytes(publicKey, publicKeyAlgAndEncoding, signatureAlgAndEncoding);

        // Values 1 to 6 pair each curve or RSA-PSS scheme with its RAW or DER signature encoding;
        // any other value throws rather than returning false, so callers can tell an unsupported
        // algorithm from a bad signature.
        switch(signatureAlgAndEncoding){
            case 1:
                verified = CryptoCommon.verify_SECP256R1_ECDSA_SHA256_RAW_Signature(message, signature, pubKey);
                break;

            case 2:
                verified = CryptoCommon.verify_SECP256R1_ECDSA_SHA256_DER_Signature(message, signature, pubKey);
                break;

            case 3:
                verified = CryptoCommon.verify_RSASSA_PSS_SHA256_RAW_Signature(message, signature, pubKey);
                break;

            case 4:
                verified = CryptoCommon.verify_RSASSA_PSS_SHA256_DER_Signature(message, signature, pubKey);
                break;

            case 5:
                verified = CryptoCommon.verify_SECP256K1_ECDSA_SHA256_RAW_Signature(message, signature, pubKey);
                break;

            case 6:
                verified = CryptoCommon.verify_SECP256K1_ECDSA_SHA256_DER_Signature(message, signature, pubKey);
                break;

            default:
                throw new AuthException("서명 알고리즘이 FIDO에서 정의되지 않은 것임");
        }

        return verified;
    }

    /**
     * This returns that signature is verified with {@code AuthAssertion} in registration process.
     *
     * @param authAssertion is the post send by FIDO Client.
     * @return if signature is vaild return true, otherwise return false.
     * @throws AuthException if sinagtureAlgAndEncoding is not defined in FIDO
     *           Specification.
     */
    public static boolean verifySignature(RegAssertion authAssertion) throws AuthException {


        PublicKey pubKey = null;

        // With full basic attestation the signature is checked against the key in the first
        // attestation certificate, not against the newly registered key.
        if (authAssertion.isAttestationBasicFull()) {
            byte [][] cert = authAssertion.getCertificates();
            // A null certificate list under full attestation is an error, because there is then no
            // key to verify against; an empty array is not caught here and fails at cert[0].
            if (cert != null)
            {
                X509Certificate x509Cert = CryptoHelper.getX509Certificate(cert[0]);
                pubKey = x509Cert.getPublicKey();
            }
            else
            {
                throw new AuthException();
            }
        }
        else {
            // Otherwise the signature is checked with the authenticator's own new public key (self
            // attestation).
            byte [] publicKey = authAssertion.getPublicKey();
            short publicKeyAlgAndEncoding = authAssertion.getPublicKeyAlgAndEncoding();
            short signatureAlgAndEncoding = authAssertion.getSignatureAlgAndEncoding();
            pubKey = CryptoHelper.getPublicKeyfromBytes(publicKey, publicKeyAlgAndEncoding, signatureAlgAndEncoding);
        }

        boolean verified = false;

        // In registration the signed data is the KRD bytes, whereas authentication verifies the
        // assertion's signed data.
        byte [] message = authAssertion.getKRD();
        byte [] signature = authAssertion.getSignature();
        short signatureAlgAndEncoding = authAssertion.getSignatureAlgAndEncoding();

        // Same algorithm mapping as the authentication overload; a change to one switch must be
        // made in both.
        switch(signatureAlgAndEncoding){
            case 1:
                verified = CryptoCommon.verify_SECP256R1_ECDSA_SHA256_RAW_Signature(message, signature, pubKey);
                break;

            case 2:
                verified = CryptoCommon.verify_SECP256R1_ECDSA_SHA256_DER_Signature(message, signature, pubKey);
                break;

            case 3:
                verified = CryptoCommon.verify_RSASSA_PSS_SHA256_RAW_Signature(message, signature, pubKey);
                break;

            case 4:
                verified = CryptoCommon.verify_RSASSA_PSS_SHA256_DER_Signature(message, signature, pubKey);
                break;

            case 5:
                verified = CryptoCommon.verify_SECP256K1_ECDSA_SHA256_RAW_Signature(message, signature, pubKey);
                break;

            case 6:
                verified = CryptoCommon.verify_SECP256K1_ECDSA_SHA256_DER_Signature(message, signature, pubKey);
                break;

            default:
                throw new AuthException("서명 알고리즘이 FIDO에서 정의되지 않은 것임");
        }

        return verified;
    }
}
