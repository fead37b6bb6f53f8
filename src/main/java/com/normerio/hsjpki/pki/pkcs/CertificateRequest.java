package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.NotInitializedException;
import com.normerio.hsjpki.crypto.PublicKey2;

/**
 * 인증서 요청.
 */
public interface CertificateRequest
{
    /**
     * 서명에 사용될 공개키를 돌려준다.
     * @return 서명에 사용될 공개키
     */
    public PublicKey2 getSigningKey();

    /**
     * 이 인증서 요청의 서명을 확인한다.
     * @return 서명 확인 결과
     * @exception NotInitializedException 초기화하지 않고 서명을 확인하려 함
     */
    public boolean verify() throws NotInitializedException;
}
