package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ENUMERATED;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;

/**
 * 인증서 폐지의 사유코드를 나타내는 클래스이다.
 *
 * @see	X509BasicExtension
 *
 */
public class ReasonCode extends X509BasicExtension {
	/**
	 * 지정되지 않은 사유
	 */
	public static int UNSPECIFIED = 0;
	
	/**
	 * 개인키가 손상되었거나 위반되었다는 의심
	 */
	public static int KEY_COMPROMISE = 1;
	
	/**
	 * CA의 손상 의심
	 */
	public static int CA_COMPROMISE = 2;
	
	/**
	 * 인증서 소속의 변경
	 */
	public static int AFFILIATION_CHANGED = 3;
	
	/**
	 * 인증서의 대체
	 */
	public static int SUPERSEDED = 4;
	
	/**
	 * 운영 중지
	 */
	public static int CESSATION_OF_OPERATION = 5;
	
	/** 
	 * 인증서 지연
	 */
	public static int CERTIFICATE_HOLD = 6;
	
	/**
	 * CRL에서 제거
	 */
	public static int REMOVE_FROM_CRL = 8;
	
	

	/**
	 * ReasonCode 확장의 객체 식별자
	 */
	public static final ObjectID OID = new ObjectID("2.5.29.21", "ReasonCode");

	/**
	 * 사유코드
	 */
	public int reasonCode;
	
	/**
	 * ReasonCode 객체용 기본 생성자.
	 */
	public ReasonCode() {
		
	}
	
	/**
	 * 사유코드를 설정하여 ReasonCode 객체를 생성한다.
	 *
	 * @param code 사유코드
	 */
	public ReasonCode(int code) {
		this.reasonCode = code;
	}

	@Override
	public ObjectID getObjectID() {
        return OID;
    }

	@Override
	public void decode(ASN1 obj) {
		// The value must be a java.lang.Integer, otherwise a ClassCastException is thrown. The
		// code is not range-checked.
		this.reasonCode = ((Integer)obj.getValue()).intValue();
	}

	/**
	 * 사유코드를 설정한다.
	 *
	 * @param code 사유코드
	 * @see #getReasonCode
	 */
	public void setReasonCode(int code) {
		this.reasonCode = code;
	}
	
	/**
	 * 사유코드를 구한다.
	 * 
	 * @return 사유코드
	 */
	public int getReasonCode() {
		return this.reasonCode;
	}
	
	@Override
	public int hashCode() {
		// The hash depends only on the OID, not on reasonCode.
		return ReasonCode.OID.hashCode();
	}

	@Override
	public ASN1 toASN1() {
		// Encoded as ENUMERATED, not INTEGER, and any int value is written unchecked.
		return new ENUMERATED(this.reasonCode);
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		
		String reason = null;
		
		// Code 7 falls into the default branch, because no constant is defined for it.
		switch(this.reasonCode) {
			case 0:
				reason = "명시 안됨";
				break;
			case 1:
				reason = "키 손상";
				break;
			case 2:
				reason = "CA 손상";
				break;
			case 3:
				reason = "소속 변경";	
				break;
			case 4:
				reason = "대체";
				break;
			case 5:
				reason = "운영 중지";
				break;
			case 6:
				reason = "인증서 지연";
				break;
			case 8:
				reason = "CRL에서 삭제";
				break;
			default:
				reason = "알 수 없는 사유 코드: " + this.reasonCode;
				break;
		}
		
		buf.append(reason);
		
		return buf.toString();
	}
}
