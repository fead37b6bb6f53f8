package com.normerio.hsjpki.crypto.provider.kcdsa;

import java.math.BigInteger;

/**
 * KCDSA 서명 값을 만들고 검증하는 연산의 인터페이스이다.
 */
public interface KcdsaVerifier {

	Object[] decodeValues(byte[] encoded);

	/**
	 * forSign picks signing or verification mode for the given key.
	 */
	void init(boolean forSign, Object key);

	boolean verifyValues(byte[] hCom, byte[] res, BigInteger y);
}
