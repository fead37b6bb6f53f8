package com.normerio.hsjpki.crypto;

/**
 * 전자서명을 검증하는 공개키를 표현한다. 내부적으로는 아무 정보도 가지지 않으나 자신이 검증키임을 표현하기 위해 존재한다.
 */
public interface PublicKey2 extends Key
{
}
