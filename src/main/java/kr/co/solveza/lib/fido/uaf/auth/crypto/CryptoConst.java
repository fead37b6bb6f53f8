/*
 * String names used with the Java security APIs: the certificate type, signature and key
 * algorithms, digests, a random generator, security provider names and the two named elliptic
 * curves.
 */
package kr.co.solveza.lib.fido.uaf.auth.crypto;

public class CryptoConst {

	public final static String CERT_X509 = "X.509"; 

	public final static String SIG_ALG_SHA256withECDSA = "SHA256withECDSA";
	/**
	 * PSS padding over a SHA-256 digest; the provider must support this algorithm name.
	 */
	public final static String SIG_ALG_RSASSA_PSS = "SHA256withRSA/PSS";

	public final static String ALG_ECDSA = "ECDSA";
	public final static String ALG_RSA = "RSA";
	public final static String ALG_AES = "AES";
	public final static String ALG_HmacSHA256 = "HmacSHA256";

	public final static String ALG_SHA_256 = "SHA-256";
	public final static String ALG_SHA_1 = "SHA-1";
	public final static String ALG_SHA1PRNG = "SHA1PRNG";

	/**
	 * BC is the name the Bouncy Castle provider registers under.
	 */
	public final static String Provider_BC = "BC";
	public final static String Provider_SC = "SC";

	public final static String NAMED_CURVES_ECDSA_SECP256R1 = "secp256r1";
	public final static String NAMED_CURVES_ECDSA_SECP256K1 = "secp256k1";
	
}
