package com.normerio.hsjpki.crypto.interfaces;

import java.math.BigInteger;

/**
 * RSA 공개키의 값(모듈러스와 공개 지수)을 주는 인터페이스이다.
 */
public interface KcdsaKeyParams {

    BigInteger getModulus();

    /**
     * The public exponent e, which forms the public key together with the modulus.
     */
    BigInteger getPublicExponent();
}
