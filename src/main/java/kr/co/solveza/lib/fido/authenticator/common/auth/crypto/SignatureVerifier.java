/*
 * Checks FIDO assertion signatures. Each public method gathers the signed bytes, the signature and
 * a PublicKey, then uses the signature algorithm code to pick one CryptoCommon verifier and
 * returns that verifier's boolean. The authentication overload decodes the key from encoded bytes
 * the caller passes in. The registration overload takes the key either from the first attestation
 * certificate, when full basic attestation is flagged, or from the key carried in the assertion.
 * Codes 1 to 6 are the only values accepted, and any other code throws AuthException.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.crypto;

import java.security.PublicKey;

import kr.co.solveza.lib.fido.authenticator.common.auth.assertion.AuthAssertion;
import kr.co.solveza.lib.fido.authenticator.common.auth.assertion.RegAssertion;
import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;

/**
 * Verifier class for ECDSA, RSA Signature
 *
 *
 */
public class SignatureVerifier {

    /**
     * Verify signature.
     *
     * @param aAssertion
     *            the a assertion
     * @param pKeyBytes
     *            the encoded public key
     * @param pKeyAlgAndEncoding
     *            the public key algorithm and encoding
     * @param sigAlgAndEncoding
     *            the signature algorithm and encoding
     * @return true, if successful
     * @throws AuthException
     *             the FIDO authentication exception
     */
    public static boolean verifySignature(AuthAssertion aAssertion, byte[] pKeyBytes, short pKeyAlgAndEncoding,
                                          short sigAlgAndEncoding) throws AuthException {

        byte[] dataToVerify = aAssertion.getSignedData();
        byte[] signature = aAssertion.getSignature();
        // The key is decoded before the algorithm code is examined, so any exception raised while
        // decoding surfaces before an unknown code would be reported.
        PublicKey publicKey = CryptoHelper.getPublicKeyfromBytes(pKeyBytes, pKeyAlgAndEncoding, sigAlgAndEncoding);

        // The code fixes both the scheme and the signature encoding: for example, code 2 calls the
        // SECP256R1 DER verifier and code 5 calls the SECP256K1 raw verifier.
        switch (sigAlgAndEncoding) {
            case 1:
                return CryptoCommon.verify_SECP256R1_ECDSA_SHA256_RAW_Signature(dataToVerify, signature, publicKey);
            case 2:
                return CryptoCommon.verify_SECP256R1_ECDSA_SHA256_DER_Signature(dataToVerify, signature, publicKey);
            case 3:
                return CryptoCommon.verify_RSASSA_PSS_SHA256_RAW_Signature(dataToVerify, signature, publicKey);
            case 4:
                return CryptoCommon.verify_RSASSA_PSS_SHA256_DER_Signature(dataToVerify, signature, publicKey);
            case 5:
                return CryptoCommon.verify_SECP256K1_ECDSA_SHA256_RAW_Signature(dataToVerify, signature, publicKey);
            case 6:
                return CryptoCommon.verify_SECP256K1_ECDSA_SHA256_DER_Signature(dataToVerify, signature, publicKey);
            default:
                throw new AuthException("서명 알고리즘이 FIDO에서 정의되지 않은 것임");
        }

    }

    /**
     * Verify signature.
     *
     * @param aAssertion
     *            the a assertion
     * @return true, if successful
     * @throws AuthException
     *             the FIDO authentication exception
     */
    public static boolean verifySignature(RegAssertion aAssertion) throws AuthException {

        PublicKey publicKey = null;

        // With full basic attestation the verifying key comes from the certificate at index 0. A
        // null array throws AuthException with no message, and an empty array has no element 0.
        if (aAssertion.isAttestationBasicFull()) {
            byte[][] certificates = aAssertion.getCertificates();
            if (certificates == null)
                throw new AuthException();

            publicKey = CryptoHelper.getX509Certificate(certificates[0]).getPublicKey();
        } else {
            publicKey = CryptoHelper.getPublicKeyfromBytes(aAssertion.getPublicKey(), aAssertion.getPublicKeyAlgAndEncoding(),
                    aAssertion.getSignatureAlgAndEncoding());
        }

        // For registration the signed bytes are the KRD taken from the assertion, while the
        // authentication overload uses getSignedData.
        byte[] dataToVerify = aAssertion.getKRD();
        byte[] signature = aAssertion.getSignature();

        // This is the same code-to-verifier table as the authentication overload, so both switches
        // have to change together when a code is added.
        switch (aAssertion.getSignatureAlgAndEncoding()) {
            case 1:
                return CryptoCommon.verify_SECP256R1_ECDSA_SHA256_RAW_Signature(dataToVerify, signature, publicKey);
            case 2:
                return CryptoCommon.verify_SECP256R1_ECDSA_SHA256_DER_Signature(dataToVerify, signature, publicKey);
            case 3:
                return CryptoCommon.verify_RSASSA_PSS_SHA256_RAW_Signature(dataToVerify, signature, publicKey);
            case 4:
                return CryptoCommon.verify_RSASSA_PSS_SHA256_DER_Signature(dataToVerify, signature, publicKey);
            case 5:
                return CryptoCommon.verify_SECP256K1_ECDSA_SHA256_RAW_Signature(dataToVerify, signature, publicKey);
            case 6:
                return CryptoCommon.verify_SECP256K1_ECDSA_SHA256_DER_Signature(dataToVerify, signature, publicKey);
            default:
                throw new AuthException("서명 알고리즘이 FIDO에서 정의되지 않은 것임");
        }
    }

}
