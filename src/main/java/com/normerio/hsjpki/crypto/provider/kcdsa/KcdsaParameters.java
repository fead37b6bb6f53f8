package com.normerio.hsjpki.crypto.provider.kcdsa;

import java.math.BigInteger;

/**
 * KCDSA 도메인 변수 p, q, g 를 주는 인터페이스이다.
 */
public interface KcdsaParameters {

	/**
	 * p, q and g are read together as one KCDSA domain; they belong to the same parameter set.
	 */
	BigInteger getP();

	BigInteger getQ();

	BigInteger getG();
}
