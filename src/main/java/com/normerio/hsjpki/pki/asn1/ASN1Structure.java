package com.normerio.hsjpki.pki.asn1;

/**
 * 어플리케이션 데이터 구조를 ASN.1 개체와 매핑하기 위한 인터페이스입니다.
 */
public interface ASN1Structure {
    /**
     * 애플리케이션 데이터로부터 ASN.1 데이터를 참조하거나 혹은 객체를 생성합니다.
     *
     * @return ASN.1 객체
     * @throws ASN1Exception
     *             ASN.1 처리 예외
     */
    ASN1 toASN1() throws ASN1Exception;

    /**
     * ASN.1 데이터로부터 어플리케이션 데이터를 설정합니다.
     *
     * @param asn
     *            애플리케이션 인스턴스에 설정될 ASN.1 객체
     *
     * @throws ASN1Exception
     *             ASN.1 처리 예외
     */
    void decode(ASN1 asn) throws ASN1Exception;
}
