/*
 * String constants naming the digest, signature, cipher, padding and block-mode algorithms that
 * this package passes to its crypto factories, such as the SEED/CBC pair used by E2eCryptoProcess.
 * Combined signature names take a digest/cipher form, for example "SHA-256/RSA".
 */
package com.normerio.hsjpki.process;

public class AlgorithmNames
{
	public static final String ALGO_SHA256_RSA = "SHA-256/RSA";
	public static final String ALGO_SHA1_RSA = "SHA-1/RSA";
	public static final String ALGO_SHA1_KCDSA = "SHA-1/KCDSA";
	public static final String ALGO_SHA256_KCDSA = "SHA-256/KCDSA";
	public static final String ALGO_MD5_RSA = "MD5/RSA";
	public static final String ALGO_HAS160_RSA = "HAS160/RSA";
	public static final String ALGO_HAS160_KCDSA = "HAS160/KCDSA";
	public static final String ALGO_SHA_RSA = "SHA/RSA";
	public static final String ALGO_SHA256 = "SHA256";
	public static final String ALGO_SHA1 = "SHA1";
	public static final String ALGO_MD5 = "MD5";
	public static final String ALGO_MD2 = "MD2";
	public static final String ALGO_HAS160 = "HAS160";
	public static final String ALGO_RSA = "RSA";
	public static final String ALGO_SEED = "SEED";
	public static final String ALGO_DES = "DES";
	public static final String ALGO_3DES = "3DES";
	public static final String ALGO_RC4 = "RC4";
	public static final String ALGO_AES = "AES";
	public static final String ALGO_RAW = "RAW";

	/**
	 * Padding names follow the JCE transformation naming style.
	 */
	public static final String PADDING_PKCS5 = "PKCS5Padding";
	public static final String PADDING_NONE = "NoPadding";

	/**
	 * Block modes; MODE_CBC is the one E2eCryptoProcess uses.
	 */
	public static final String MODE_ECB = "ECB";
	public static final String MODE_CBC = "CBC";
	public static final String MODE_CFB = "CFB";
	public static final String MODE_OFB = "OFB";

	/**
	 * Null; CertVerifyWithCa passes it as the second argument of Signature2.getInstance, and what
	 * null selects there is up to that method.
	 */
	public static final String DEFAULT_ALGO = null;
}
