package kr.co.solveza.lib.core.fido.uaf.auth.crypto;

/**
 * 암호 알고리즘 구현 시에 필요한 상수들을 정의한 클래스
 *
 */
public class CryptoConst {

    /**
     * Message Digest Algorithms
     */
    public final static String ALG_SHA_1 = "SHA-1";
    public final static String ALG_SHA_256 = "SHA-256";
    public final static String ALG_HmacSHA256 = "HmacSHA256";
    public final static String ALG_SHA1PRNG = "SHA1PRNG";

    public final static String ALG_RSA = "RSA";
    public final static String ALG_ECDSA = "ECDSA";

    // Used P-256K1 algorithm parameter spec (for ECC)
    public final static String NAMED_CURVES_ECDSA_SECP256K1 = "secp256k1";
    // Used P-256R1 algorithm parameter spec (for ECC)
    public final static String NAMED_CURVES_ECDSA_SECP256R1 = "secp256r1";

    public final static String ALG_AES = "AES";
    /**
     * Security Provider Definition
     */
    public final static String Provider_SC = "SC";
    public final static String Provider_BC = "BC"; // It's Bouncycastle Provider
    public final static String CERT_X509 = "X.509";

    /**
     * Signature Algorithms
     */
    public final static String SIG_ALG_RSASSA_PSS = "SHA256withRSA/PSS";
    public final static String SIG_ALG_SHA256withECDSA = "SHA256withECDSA";

}
