/*
 * Verifies FIDO UAF assertion signatures by turning key material into a PublicKey and then
 * dispatching on the signature algorithm-and-encoding identifier to the matching CryptoCommon
 * routine. Authentication assertions are checked against a key and identifiers the caller
 * supplies. Registration assertions use either the first attestation certificate's key or the key
 * carried in the assertion itself. Both paths return the routine's boolean and throw AuthException
 * for any identifier outside 1 to 6.
 */
package kr.co.solveza.lib.core.fido.uaf.auth.crypto;

import java.security.PublicKey;
import java.security.cert.X509Certificate;

import kr.co.solveza.lib.core.fido.uaf.auth.assertion.AuthAssertion;
import kr.co.solveza.lib.core.fido.uaf.auth.assertion.RegAssertion;
import kr.co.solveza.lib.core.fido.uaf.auth.common.AuthException;

public class SignatureVerifier {
	/**
	 * Only the signed bytes and the signature come from the assertion; the key bytes and both
	 * identifiers come from the caller, so a mismatched keyAlg or signingAlg changes how the key
	 * is parsed.
	 */
	public static boolean verifySignature(AuthAssertion assertion,
			byte[] publicKey, short keyAlg, short signingAlg)
			throws AuthException {
		boolean isValid = false;

		byte[] signedData;
		byte[] signature;
		PublicKey pubkey;

		signedData = assertion.getSignedData();
		signature = assertion.getSignature();

		// publicKey 를 PublicKey 객체로 변환한다.
		pubkey = CryptoHelper.getPublicKeyfromBytes(publicKey, keyAlg,
				signingAlg);

		// signature algorithm and encoding identifiers
		switch (signingAlg) {
		// Odd identifiers call the RAW-named routines and even ones the DER-named routine for the
		// same curve or scheme, e.g. 1 and 2 both use SECP256R1.
		case 1:
			isValid = CryptoCommon.verify_SECP256R1_ECDSA_SHA256_RAW_Signature(
					signedData, signature, pubkey);
			break;
		case 3:
			isValid = CryptoCommon.verify_RSASSA_PSS_SHA256_RAW_Signature(
					signedData, signature, pubkey);
			break;
		case 5:
			isValid = CryptoCommon
					.verify_SECP256K1_ECDSA_SHA256_RAW_Signature(signedData,
							signature, pubkey);
			break;
		case 2:
			isValid = CryptoCommon.verify_SECP256R1_ECDSA_SHA256_DER_Signature(
					signedData, signature, pubkey);
			break;
		case 4:
			isValid = CryptoCommon.verify_RSASSA_PSS_SHA256_DER_Signature(
					signedData, signature, pubkey);
			break;
		case 6:
			isValid = CryptoCommon
					.verify_SECP256K1_ECDSA_SHA256_DER_Signature(signedData,
							signature, pubkey);
			break;
		// An unknown identifier such as 0 or 7 throws rather than returning false, so callers can
		// tell an unsupported algorithm from a failed signature.
		default:
			throw new AuthException("서명 알고리즘이 FIDO에서 정의되지 않은 것임");
		}

		return isValid;
	}
	
	/**
	 * Checks the registration assertion's signature over its KRD bytes, taking the key from a
	 * source chosen by the attestation type.
	 */
	public static boolean verifySignature(RegAssertion assertion) throws AuthException {
		boolean isValid = false;
		
		PublicKey pubKey = null;
		// For basic-full attestation the verifying key is the first certificate's key, and a null
		// chain raises AuthException.
		if(assertion.isAttestationBasicFull()) {
			byte[][] certs = assertion.getCertificates();
			if(certs == null) {
				throw new AuthException();
			}
			
			X509Certificate cert = CryptoHelper.getX509Certificate(certs[0]);
			pubKey = cert.getPublicKey();
		} else {
			// Otherwise the key the assertion carries verifies the assertion's own signature.
			byte[] publicKey = assertion.getPublicKey();
			short keyAlg = assertion.getPublicKeyAlgAndEncoding();
			short signingAlg = assertion.getSignatureAlgAndEncoding();
			pubKey = CryptoHelper.getPublicKeyfromBytes(publicKey, keyAlg, signingAlg);
		}
		
		byte[] signedData;
		byte[] signature;
		
		signedData = assertion.getKRD();
		signature = assertion.getSignature();
		
		// The identifier is read again here because the basic-full branch never read it, yet the
		// switch needs it on both paths.
		short signingAlg = assertion.getSignatureAlgAndEncoding();
		// signature algorithm and encoding identifiers
		switch (signingAlg) {
		
		case 1:
			isValid = CryptoCommon.verify_SECP256R1_ECDSA_SHA256_RAW_Signature(
					signedData, signature, pubKey);
			break;
		case 3:
			isValid = CryptoCommon.verify_RSASSA_PSS_SHA256_RAW_Signature(
					signedData, signature, pubKey);
			break;
		case 5:
			isValid = CryptoCommon
					.verify_SECP256K1_ECDSA_SHA256_RAW_Signature(signedData,
							signature, pubKey);
			break;
		case 2:
			isValid = CryptoCommon.verify_SECP256R1_ECDSA_SHA256_DER_Signature(
					signedData, signature, pubKey);
			break;
		case 4:
			isValid = CryptoCommon.verify_RSASSA_PSS_SHA256_DER_Signature(
					signedData, signature, pubKey);
			break;
		case 6:
			isValid = CryptoCommon
					.verify_SECP256K1_ECDSA_SHA256_DER_Signature(signedData,
							signature, pubKey);
			break;
		default:
			throw new AuthException("서명 알고리즘이 FIDO에서 정의되지 않은 것임");
		}
		
		return isValid;
	}
}
