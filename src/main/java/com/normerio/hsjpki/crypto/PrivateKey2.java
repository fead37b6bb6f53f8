package com.normerio.hsjpki.crypto;

/**
 * 전자 서명용 개인키를 표현한다. 내부적으로는 아무 정보도 가지지 않으나 자신이 서명키임을 표현하기 위해 존재한다.
 */
public interface PrivateKey2 extends Key
{
}
