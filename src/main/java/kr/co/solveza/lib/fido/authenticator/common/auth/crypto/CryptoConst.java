/*
 * Holds the algorithm, provider, curve, signature and certificate-type names passed to JCA
 * lookups, so each one is spelled the same way everywhere it is used.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.crypto;

public class CryptoConst {
	
	public static final String ALG_SHA1PRNG = "SHA1PRNG";
	
	public static final String ALG_SHA_256 = "SHA-256";
	
	public static final String ALG_SHA_1 = "SHA-1";
	
	/**
	 * createCertificate uses this provider name for both signing and certificate conversion.
	 */
	public static final String Provider_SC = "SC";
	
	public static final String Provider_BC = "BC";
	
	public static final String NAMED_CURVES_ECDSA_SECP256K1 = "secp256k1";
	public static final String NAMED_CURVES_ECDSA_SECP256R1 = "secp256r1";
	
	public static final String ALG_ECDSA = "ECDSA";
	public static final String SIG_ALG_SHA256withECDSA = "SHA256withECDSA";
	
	public static final String ALG_RSA = "RSA";
	public static final String SIG_ALG_RSASSA_PSS = "SHA256withRSA/PSS";
	
	public static final String ALG_HmacSHA256 = "HmacSHA256";
	
	/**
	 * Names a full transformation (mode and padding), so it suits Cipher.getInstance rather than a
	 * key generator lookup.
	 */
	public static final String ALG_AES = "AES/GCM/NoPadding";

	public static final String CERT_X509 = "X.509";
}
