package com.normerio.hsjpki.crypto.interfaces;

import java.math.BigInteger;

/**
 * RSA 개인키의 값(모듈러스와 비밀 지수)을 주는 인터페이스이다.
 */
public interface KcdsaDomainParams {

    /**
     * The modulus is shared by the public and the private key.
     */
    BigInteger getModulus();

    BigInteger getPrivateExponent();
}
