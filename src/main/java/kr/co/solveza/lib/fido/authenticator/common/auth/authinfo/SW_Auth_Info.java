/*
 * Holds fixed pairs of name strings and AAID strings for twelve variants, covering three algorithm
 * families (secp256r1, secp256k1 and RSASSA), each in four raw/DER combinations, plus a byte-array
 * form of every AAID. There are no methods. Each byte array is computed once, at class
 * initialization, from its string constant.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.authinfo;

/**
 * Authenticator Protocol Data 에 관련된 여러가지 상수들을 저장하는 클래스
 */
public class SW_Auth_Info {
	/**
	 * Each AAID string is nine characters (four digits, '#', four digits), which matches the
	 * 9-byte AAID length that AuthenticatorInfo.decode and checkFieldsValid require.
	 */
	public static final String SECP256R1_RAW_KEY_RAW_NAME = "secp256r1_raw_key_raw";
	public static final String SECP256R1_RAW_KEY_RAW_AAID = "0043#0001";

	public static final String SECP256R1_RAW_KEY_DER_NAME = "secp256r1_raw_key_der";
	public static final String SECP256R1_RAW_KEY_DER_AAID = "0043#0002";

	public static final String SECP256R1_DER_KEY_RAW_NAME = "secp256r1_der_key_raw";
	public static final String SECP256R1_DER_KEY_RAW_AAID = "0043#0003";

	public static final String SECP256R1_DER_KEY_DER_NAME = "secp256r1_der_key_der";
	public static final String SECP256R1_DER_KEY_DER_AAID = "0043#0004";

	public static final String SECP256K1_RAW_KEY_RAW_NAME = "secp256k1_raw_key_raw";
	public static final String SECP256K1_RAW_KEY_RAW_AAID = "0043#0005";

	public static final String SECP256K1_RAW_KEY_DER_NAME = "secp256k1_raw_key_der";
	public static final String SECP256K1_RAW_KEY_DER_AAID = "0043#0006";

	public static final String SECP256K1_DER_KEY_RAW_NAME = "secp256k1_der_key_raw";
	public static final String SECP256K1_DER_KEY_RAW_AAID = "0043#0007";

	public static final String SECP256K1_DER_KEY_DER_NAME = "secp256k1_der_key_der";
	public static final String SECP256K1_DER_KEY_DER_AAID = "0043#0008";

	public static final String RSASSA_RAW_KEY_RAW_NAME = "rsassa_raw_key_raw";
	public static final String RSASSA_RAW_KEY_RAW_AAID = "0043#0009";

	public static final String RSASSA_RAW_KEY_DER_NAME = "rsassa_raw_key_der";
	public static final String RSASSA_RAW_KEY_DER_AAID = "0043#0010";

	public static final String RSASSA_DER_KEY_RAW_NAME = "rsassa_der_key_raw";
	public static final String RSASSA_DER_KEY_RAW_AAID = "0071#0001";

	public static final String RSASSA_DER_KEY_DER_NAME = "rsassa_der_key_der";
	public static final String RSASSA_DER_KEY_DER_AAID = "0043#0012";

	/**
	 * getBytes() uses the platform default charset, and these ASCII characters give a 9-byte
	 * array. The byte names drop KEY: X_RAW_BYTES comes from X_RAW_KEY_RAW, X_RAW_DER from
	 * X_RAW_KEY_DER, X_DER from X_DER_KEY_RAW, and X_DER_DER from X_DER_KEY_DER.
	 */
	public static final byte[] SECP256R1_RAW_BYTES_AAID = SECP256R1_RAW_KEY_RAW_AAID.getBytes();
	public static final byte[] SECP256R1_RAW_DER_BYTES_AAID = SECP256R1_RAW_KEY_DER_AAID.getBytes();
	public static final byte[] SECP256R1_DER_BYTES_AAID = SECP256R1_DER_KEY_RAW_AAID.getBytes();
	public static final byte[] SECP256R1_DER_DER_BYTES_AAID = SECP256R1_DER_KEY_DER_AAID.getBytes();

	/**
	 * This group uses the same four-way mapping as the secp256r1 group, here built from the RSASSA
	 * AAID strings.
	 */
	public static final byte[] RSASSA_RAW_BYTES_AAID = RSASSA_RAW_KEY_RAW_AAID.getBytes();
	public static final byte[] RSASSA_RAW_DER_BYTES_AAID = RSASSA_RAW_KEY_DER_AAID.getBytes();
	public static final byte[] RSASSA_DER_BYTES_AAID = RSASSA_DER_KEY_RAW_AAID.getBytes();
	public static final byte[] RSASSA_DER_DER_BYTES_AAID = RSASSA_DER_KEY_DER_AAID.getBytes();

	/**
	 * This group uses the same four-way mapping again, built from the secp256k1 AAID strings.
	 */
	public static final byte[] SECP256K1_RAW_BYTES_AAID = SECP256K1_RAW_KEY_RAW_AAID.getBytes();
	public static final byte[] SECP256K1_RAW_DER_BYTES_AAID = SECP256K1_RAW_KEY_DER_AAID.getBytes();
	public static final byte[] SECP256K1_DER_BYTES_AAID = SECP256K1_DER_KEY_RAW_AAID.getBytes();
	public static final byte[] SECP256K1_DER_DER_BYTES_AAID = SECP256K1_DER_KEY_DER_AAID.getBytes();

}
