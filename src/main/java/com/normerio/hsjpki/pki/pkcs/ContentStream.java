package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ObjectID;

import java.io.IOException;
import java.io.InputStream;

/**
 * 콘텐츠 데이터 스트림.
 */
public interface ContentStream
{
    /**
     * 콘텐츠 데이터를 읽어들인다.
     * @param input 입력 스트림
     * @exception	PKCSException	PKCS#7 형식 에러
     * @exception	IOException	입력 스트림 에러
     */
    public void read(InputStream input) throws PKCSException, IOException;

    /**
     * 데이터 스트림을 ASN1 형식으로 반환한다.
     * @return ASN.1 형식 데이터 스트림
     * @exception	PKCSException	PKCS#7 형식 에러
     */
    public ASN1 toASN1() throws PKCSException;

    /**
     * 콘텐츠 형식에 대한 식별자를 얻어온다.
     * @return 콘텐츠 형식 식별자
     */
    public ObjectID getContentType();

    /**
     * 콘텐츠 정보를 보여준다.
     * @param verbose	자세한 정보를 보여줘야 할까?
     * @return 콘텐츠에 대한 설명
     */
    public String describe(boolean verbose);
}
