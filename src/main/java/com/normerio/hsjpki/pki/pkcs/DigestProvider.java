package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;

/**
 * 다이제스트 값을 넘겨주는 제공자 인터페이스.
 */
public interface DigestProvider
{
    /**
     * 다이제스트를 돌려준다.
     * @param algorithmId	다이제스트 알고리즘
     * @return 다이제스트
     */
    public byte[] digest(AlgorithmID algorithmId) throws AlgorithmNotFoundException;
}
