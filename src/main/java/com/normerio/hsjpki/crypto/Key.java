package com.normerio.hsjpki.crypto;

import java.io.Serializable;

/**
 * 실제 데이터를 Raw 형태로 가지고 있는 key 클래스의 최상위 인터페이스이다.
 * Raw 형태의 데이터가 필요할 때는 getEncoded2 메소드를 호출하여 사용하여야 한다.
 * @see PublicKey2
 * @see PrivateKey2
 * @see EncodableKey
 */
public interface Key extends Serializable
{
	/** 이 Key 의 알고리즘 이름을 반환한다. */
    public abstract String getAlgorithm();

	/** 이 Key 의 형식을 반환한다. */
    public abstract String  getFormat2();

	/**
	 * 이 Key 의 내부적인 데이터를 "프로그래머가 가공하지 않은" 형태로 반환한다.
	 * 그러나 이 Key 를 암호화하기 위해 필요한 정보이므로 조심하여 처리한다.
     */
    public abstract byte[] getEncoded2();
}
