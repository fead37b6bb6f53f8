package com.normerio.hsjpki.crypto;

import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

/**
 * update 로 데이터를 누적하고 doFinal 로 결과를 얻는 엔진의 상위 클래스이다.
 */
public abstract class CipherEngine
{
    /**
     * 현재 내부 입력 버퍼에 남아있는 데이터를 모두 처리하고 그 결과를 반환한다.
     */
    public abstract byte[] doFinal();

    /**
     * Must be called before update or doFinal.
     */
    public abstract void init(Key key, AlgorithmParameterSpec spec);

    public abstract void update(byte input);

    public abstract void update(byte[] input, int inputOffset, int inputLen);

    public abstract int getBlockSize();

    /**
     * 객체의 복제가 가능하지 않다.
     */
    public Object clone() throws CloneNotSupportedException
    {
        // Always refuses to clone, so engine state is never shared between copies.
        throw new CloneNotSupportedException();
    }

    /**
     * 지금까지 업데이트된 정보를 모두 제거하고 CipherEngine을 원래상태로 복귀시킨다.
     */
    public abstract void reset();
}
