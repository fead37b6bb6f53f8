package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Type;
import com.normerio.hsjpki.pki.asn1.ChoiceOfTime;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

import java.util.Date;

/**
 * 
 * 서명 개인키의 사용목적 설정하는 기간을 나타낸다.<br>
 * 개인키를 사용해서 전자서명하는 데이터가 유효한 기간을 설정한다.<br>
 * 이 확장은 version 3 인증서에서 제공하는 확장 기능이다.<br>
 * 
 * @see X509BasicExtension
 *
 */
public class PrivateKeyUsagePeriod extends X509BasicExtension {
	/**
	 * PrivateKeyUsagePeriod 확장의 ObjectID
	 */
	public static final ObjectID OID = new ObjectID("2.5.29.16", "PrivateKeyUsagePeriod");

	/**
	 * 확장 필드중 notBefore 필드의 값과 대응되는 멤버변수값 : 유효기간 시작 시각
	 */
	public ChoiceOfTime notBefore;
	
	/**
	 * 확장 필드중 notAfter 필드의 값과 대응되는 멤버변수값 : 유효기간 만료 시각
	 */
	public ChoiceOfTime notAfter;
	
	/**
	 * PrivateKeyUsagePeriod 확장을 생성
	 */
	public PrivateKeyUsagePeriod() {}

	/**
	 * 사용목적(전자서명 개인키의)의 유효기간, 즉 서명 개인키가 사용되는 서명 데이터가 유효한 기간의 시작과 만료시각을 갖는 PrivateKeyUsagePeriod 확장을 생성
	 * 
	 * @param notBefore 사용목적(개인키) 유효기간시작시각
	 * @param notAfter 사용목적(개인키) 유효기간만료시각
	 */
	public PrivateKeyUsagePeriod(Date notBefore, Date notAfter) {
		if (notBefore != null) {
			this.notBefore = new ChoiceOfTime(notBefore);
			// Both times are forced to GeneralizedTime. A null date leaves its field null, and
			// toAsn1 then leaves it out.
			this.notBefore.setType(ASN1Type.generalizedTimeType);
		}

		if (notAfter != null) {
			this.notAfter = new ChoiceOfTime(notAfter);
			this.notAfter.setType(ASN1Type.generalizedTimeType);
		}
	}

    /**
     * 객체 식별자를 리턴
     *
     * @return	PrivateKeyUsagePeriod OID
     */
	@Override
	public ObjectID getObjectID() {
		return PrivateKeyUsagePeriod.OID;
	}

    /**
     * ASN1Object를 디코딩한다.
     *
     * @param 	obj 디코딩할 ASN1Object값
     * @exception	X509ExtensionException 디코딩에 실패하였을 경우. 즉, ASN.1 구조체와 맞지 않는 경우
     */
	@Override
	public void decode(ASN1 obj) throws X509ExtensionException {
		try {
			ConSpec eObj;
			ASN1 encodedValue;

			for (int i=0; i < obj.countComponents(); i++) {
				eObj = (ConSpec)obj.getComponent(i);
				// The implicit tag carries no type of its own, so the content is read as
				// GeneralizedTime before the value is taken out.
				eObj.applyType(ASN1Type.generalizedTimeType);
				encodedValue = (ASN1)eObj.getValue();
				
				// Tag 0 is notBefore and tag 1 is notAfter; any other tag is ignored.
				switch (eObj.getType().getTagNumber()) {
					case 0:
						this.notBefore = new ChoiceOfTime(encodedValue);
						break;
					case 1:
						this.notAfter = new ChoiceOfTime(encodedValue);
						break;
				}
			}

		}
		catch (ASN1Exception e) {
			throw new X509ExtensionException(e.toString());
		}

		return;
	}

	/**
	 * notBefore 필드의 유효기간 시작시점을 구한다.
	 * 
	 * @return 유효 기간의 시작시점
	 */
	public Date getNotBefore() {
		// Throws NullPointerException when notBefore was never set or decoded.
		return this.notBefore.getDate();
	}

    /**
     * 해쉬 코드를 생성한다.
     *
     * @return 해쉬코드
     */
	@Override
	public int hashCode() {
		return PrivateKeyUsagePeriod.OID.hashCode();
	}

	/**
	 * notAfter 필드의 유효기간 만료시점을 구한다.
	 * 
	 * @return 유효 기간의 만료시점
	 */
	public Date getNotAfter() {
		// Throws NullPointerException when notAfter was never set.
		return this.notAfter.getDate();
	}

    /**
     * 현재 PrivateKeyUsagePeriod 객체를 ASN1Object로 변환한다.
     *
     * @return	ASN1Object으로 변환된 PrivateKeyUsagePeriod
     */
	@Override
	public ASN1 toASN1() {
		Constructed obj;
		ConSpec eObj;
		
		obj = (Constructed)new SEQUENCE();
		
		if (this.notBefore != null) {
			// The third argument is passed as true for both tagged fields.
			eObj = new ConSpec(0, this.notBefore.toASN1(), true);
			obj.addElement(eObj);
		}
		
		if (this.notAfter != null) {
			eObj = new ConSpec(1, this.notAfter.toASN1(), true);
			obj.addElement(eObj);
		}

		return obj;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		
		// An absent field prints as "null".
		buf.append("유효기간 시작시각: " + this.notBefore + "\n");
		buf.append("유효기간 종료시각 : " + this.notAfter);

		return buf.toString();
	}
}
