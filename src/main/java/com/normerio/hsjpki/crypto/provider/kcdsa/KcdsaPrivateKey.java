package com.normerio.hsjpki.crypto.provider.kcdsa;

import com.normerio.hsjpki.crypto.PrivateKey2;

import java.math.BigInteger;

/**
 * KCDSA 개인키: 도메인 변수와 비밀 값 x 를 가진다.
 */
public abstract class KcdsaPrivateKey extends KeyContainer implements PrivateKey2 {

	/**
	 * This form leaves the domain parameters unset; setParams must be called before they are used.
	 */
	public KcdsaPrivateKey() {
	}

	public KcdsaPrivateKey(KcdsaParameters params) {
		super(params);
	}

	public abstract BigInteger getX();
}
