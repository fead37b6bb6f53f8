package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.codec.PemEncoder;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Structure;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

/**
 * <B>PKCS#1 다이제스트 정보.</B><br>
 * <br>
 *
 * <PRE>
 * &nbsp;다이제스트 정보 구조는 서명 객체를 위해 정의된 구조이다.
 * 데이터를 어떤 다이제스트 알고리즘을 이용해 계산했는지를 명시하고,
 * 그 결과값 다이제스트를 가지고 있다.
 *
 * DigestInfo ::= SEQUENCE {
 *     digestAlgorithm AlgorithmID,
 *     digest OCTET_STRING
 * }
 * </PRE>
 */
public class DigestInfo implements ASN1Structure
{
    /**
     * 다이제스트를 계산하기 위한 알고리즘.
     */
    public AlgorithmID algorithmId;

    /**
     * 다이제스트 값.
     */
    public byte[] digest;

    /**
     * ASN.1 객체로부터 구조를 읽어들인다.
     * @param	asn	ASN.1 객체
     */
    public DigestInfo(ASN1 asn) throws ASN1Exception
    {
        decode(asn);
    }

    /**
     * 다이제스트 알고리즘과 다이제스트 값을 밝혀 주도록 데이터를 구성한다.
     * @param algorithmId	다이제스트 알고리즘
     * @param digest	다이제스트 값
     */
    public DigestInfo(AlgorithmID algorithmId, byte[] digest)
    {
        this.algorithmId = algorithmId;
        this.digest = digest;
    }

    /**
     * 다이제스트 알고리즘을 얻어 온다.
     * @return 다이제스트 알고리즘
     */
    public AlgorithmID getAlgorithmId()
    {
        return algorithmId;
    }

    /**
     * 다이제스트를 얻어 온다.
     * @return 다이제스트
     */
    public byte[] getDigest()
    {
        return digest;
    }

    /**
     * 다이제스트 정보를 ASN.1 구조화시켜 반환한다.
     * @return	다이제스트 ASN1 정보
     */
    public ASN1 toASN1()
    {
        SEQUENCE der = new SEQUENCE();
        der.addElement(algorithmId.toASN1());
        der.addElement(new OctetString(digest));
        return der;
    }

    /**
     * ASN.1 구조로부터 다이제스트 정보를 읽어들인다.
     * @param	asn	ASN.1 객체
     */
    public void decode(ASN1 asn) throws ASN1Exception
    {
        try
        {
            // Components are read by position, with the algorithm at index 0 and the digest at
            // index 1. Any structural mismatch, including a cast failure, is rethrown as an
            // ASN1Exception.
            algorithmId = new AlgorithmID(asn.getComponent(0));
            digest = (byte[]) asn.getComponent(1).getValue();
        }
        catch (Exception e)
        {
            throw new ASN1Exception(e.toString());
        }
    }

    /**
     * DER 인코딩을 얻어 온다.
     *
     * @return DER 형식
     */
    public byte[] toDER()
    {
        return DERCoder.encode(toASN1());
    }

    /**
     * 콘솔 출력을 위한 메시지 요약을 생성한다.
     *
     * @return	메시지 요약
     */
    public String describe(boolean verbose)
    {
        StringBuffer output = new StringBuffer();
        output.append("\ub2e4\uc774\uc81c\uc2a4\ud2b8 \uc54c\uace0\ub9ac\uc998: " + algorithmId + "\n");
        // Shows only the first 5 digest bytes in hex. digest must be non-null here.
        output.append("\ub2e4\uc774\uc81c\uc2a4\ud2b8: " + digest.length + " \ubc14\uc774\ud2b8 [" + PemEncoder.toHexString(digest, 0, 5) + "...]\n");
        return output.toString();
    }

    /**
     * 콘솔에 출력하고자 할 때.
     * @return 메시지 형식에 대한 요약
     */
    public String toString()
    {
        return describe(false);
    }
}
