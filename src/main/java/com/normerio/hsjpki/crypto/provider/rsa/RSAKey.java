package com.normerio.hsjpki.crypto.provider.rsa;

import java.math.BigInteger;

/**
 * RSA 키의 기본 인터페이스<br>
 * RSA 의 모든 연산은 이 인터페이스를 구현한다.<br>
 */
public interface RSAKey {

    //모듈러스의 값을 반환한다.
    BigInteger getModulus();

    /**
     * 키로 RSA 연산을 수행한 결과를 반환한다.
     * @param input BigInteger 입력값
     * @return BigInteger RSA 연산 후 결과값
     */
    BigInteger crypt(BigInteger input);
}
