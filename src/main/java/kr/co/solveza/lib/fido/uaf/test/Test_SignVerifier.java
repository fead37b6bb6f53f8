/*
 * Names the key, curve, signature and random-number algorithms and the provider name "SC" used by
 * the test code, and maps a short algorithm code to one of those names.
 */
package kr.co.solveza.lib.fido.uaf.test;

import java.security.PublicKey;

public class Test_SignVerifier {

	public static final String ALG_RSA = "RSA";
	public static final String ALG_ECDSA = "ECDSA";
	public static final String ALG_ECDSA_SECP256K1 = "secp256k1";
	public static final String ALG_ECDSA_SECP256R1 = "secp256r1";
	public static final String ALG_SHA1PRNG = "SHA1PRNG";

	public static final String SIG_RSASSA_PSS = "SHA256withRSA/PSS";
	public static final String SIG_SHA256withECDSA = "SHA256withECDSA";

	public static final String BC_Provider = "SC";

	public static boolean verify(byte[] data, byte[] decodedSign,
			byte[] decodedKey, short alg) {
		return true;
	}

	public static boolean verify(byte[] data, byte[] decodedSign,
			PublicKey key, short alg) {
		return true;
	}

	// maps a UAF signature algorithm code to its curve or signature name
	public static String getSignAlgorithm(short alg) {
		// Codes other than 1 to 6 fall through to this empty string; for example 4 gives
		// SHA256withRSA/PSS and 7 gives an empty result.
		String result = "";

		if (alg == 1 || alg == 2) {
			result = ALG_ECDSA_SECP256R1;
		} else if (alg == 3 || alg == 4) {
			result = Test_SignVerifier.SIG_RSASSA_PSS;
		} else if (alg == 5 || alg == 6) {
			result = ALG_ECDSA_SECP256K1;
		}

		return result;
	}
}
