package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;

/**
 * CMS/PKCS#7 ASN.1 메시지 내용의 표준 인터페이스.
 */
public interface Content extends ContentStream
{
    /**
     * ASN.1 구조에서 정보를 읽는다.
     * @param	asn	ASN.1 객체
     */
    public void parse(ASN1 asn) throws PKCSException;
}
