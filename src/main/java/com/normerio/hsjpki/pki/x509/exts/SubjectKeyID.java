package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.codec.PemEncoder;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;

/**
 * 공적키 인증서 자체의 키식별값으로 이 확장을 사용한다.
 * <p>
 * 공적키 인증서에 포함된 서브젝트 공적키를 식별하는 키식별값을 나타낸다.
 * <p>
 * 이 확장은 X509 v3 인증서에서 제공하는 확장 기능이다.
 * 
 * @see X509BasicExtension
 * 
 * 
 */
public class SubjectKeyID extends X509BasicExtension {

	/**
	 * SubjectKeyID 객체의 식별자
	 */
	public static final ObjectID OID = new ObjectID("2.5.29.14", "SubjectKeyID");

	/**
	 * SubjectKeyID 확장의 키식별자 데이터
	 */
	public byte[] keyIdentifier;

	/**
	 * SubjectKeyID 객체용 기본 생성자
	 */
	public SubjectKeyID() {

	}

	/**
	 * 키 식별자를 인자로 입력받아 SubjectKeyID 객체를 생성
	 * @param keyIdentifier 키식별자
	 */
	public SubjectKeyID(byte[] keyIdentifier) {
		this.keyIdentifier = keyIdentifier;
	}

	/**
	 * 객체의 식별자, 즉 OID 값을 리턴
	 * @return SubjectKeyID 확장의 OID값
	 */
	@Override
	public ObjectID getObjectID() {
		return SubjectKeyID.OID;
	}

	/**
     * 확장 필드의 ASN.1 데이터에서 키식별자 데이터를 설정한다.
	 * @param obj 확장 필드의 ASN.1 데이터
	 */
	@Override
	public void decode(ASN1 obj) {
		// Holds the raw value array as returned, with no cast check beyond byte[].
		this.keyIdentifier = (byte[])obj.getValue();
	}
	
	/**
	 * SubjectKeyID 확장의 키식별자 값을 설정함
	 * @param keyIdentifier 인증서의 키식별자
	 */
	public void setKeyIdentifier(byte[] keyIdentifier){
		this.keyIdentifier=keyIdentifier;
	}

	/**
	 * SubjectKeyID 확장의 키식별자 값을 리턴
	 * @return 인증서의 키식별자
	 */
	public byte[] getKeyIdentifier(){
		return this.keyIdentifier;
	}

	@Override
	public int hashCode() {
		return SubjectKeyID.OID.hashCode();
	}

	/**
	 * SubjectKeyID 확장을 ASN.1 타입의 객체로 변환한다.
	 */
	@Override
	public ASN1 toASN1() {
		// A null keyIdentifier is passed straight to OctetString.
		return new OctetString(this.keyIdentifier);
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();

		// The identifier is shown as hexadecimal text.
		buf.append("소유자 키 식별자: " + PemEncoder.bytesToHex(this.keyIdentifier));

		return buf.toString();
	}

}
