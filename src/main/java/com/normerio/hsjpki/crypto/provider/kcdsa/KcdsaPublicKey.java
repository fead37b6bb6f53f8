package com.normerio.hsjpki.crypto.provider.kcdsa;

import com.normerio.hsjpki.crypto.PublicKey2;

import java.math.BigInteger;

/**
 * KCDSA 공개키: 도메인 변수와 공개 값 y 를 가진다.
 */
public abstract class KcdsaPublicKey extends KeyContainer implements PublicKey2 {

	/**
	 * This form leaves the domain parameters unset; setParams must be called before they are used.
	 */
	public KcdsaPublicKey() {
	}

	public KcdsaPublicKey(KcdsaParameters params) {
		super(params);
	}

	public abstract BigInteger getY();
}
