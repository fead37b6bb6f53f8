package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.codec.CodecException;

import java.math.BigInteger;

/**
 * PolicyQualifierInfo.
 * ASN.1구성:
 * <pre>
 * id-CPS       OBJECT IDENTIFIER ::=  { id-qt 1 }<br>
 * PolicyQualifierInfo ::= SEQUENCE {
 *       policyQualifierId        PolicyQualifierId,
 *       qualifier                ANY DEFINED BY policyQualifierId}<br>
 * PolicyQualifierId ::= OBJECT IDENTIFIER ( id-qt-cps | id-qt-unotice )<br>
 * Qualifier ::= CHOICE {
 *         cPSuri           CPSuri,
 *          userNotice       UserNotice}<br>
 * CPSuri ::= IA5String<br>
 * UserNotice ::= SEQUENCE {
 *         noticeRef        NoticeReference OPTIONAL,
 *         explicitText     DisplayText OPTIONAL}<br>
 * NoticeReference ::= SEQUENCE {
 *         organization     DisplayText,
 *         noticeNumbers    SEQUENCE OF INTEGER}<br>
 * DisplayText ::= CHOICE {
 *         ia5String        IA5String      (SIZE (1..200)),
 *         visibleString    VisibleString  (SIZE (1..200)),
 *         bmpString        BMPString      (SIZE (1..200)),
 *         utf8String       UTF8String     (SIZE (1..200))<br>
 * </pre>
 */
public class PolicyQualifierInfo {
	public ObjectID qualifierId;

	public String cpsUri; // IA5String

	public String organization; // IA5String

	public int[] noticeNumbers;

	public String explicitText; // VisibleString

	public PolicyQualifierInfo(ASN1 s)
			throws ASN1Exception {
		if (!s.isType(ASN1Type.sequenceType)) {
			throw new ASN1Exception("PolicyQualifierInfo가 없습니다.");
		}

		qualifierId = (ObjectID) s.getComponent(0);

		if (qualifierId.equals(ObjectID.pkixCps)) {
			cpsUri = (String) s.getComponent(1).getValue();
		} else if (qualifierId.equals(ObjectID.pkixUnotice)) {
			// UserNotice의 각 요소를 처리한다
			ASN1 un = s.getComponent(1);

			for (int i = 0; i < un.countComponents(); i++) {
				ASN1 unt = un.getComponent(i);

				// UserNotice fields are told apart by type alone: a SEQUENCE is the
				// NoticeReference, and the string types are explicitText. Any other type is
				// rejected.
				if (unt.isType(ASN1Type.sequenceType)) {
					// NoticeReference: 기관명
					organization = (String) unt.getComponent(0).getValue();
					// NoticeReference: 공지번호 목록
					ASN1 nul = unt.getComponent(1);
					noticeNumbers = new int[nul.countComponents()];
					for (int j = 0; j < nul.countComponents(); j++) {
						// INTEGER 값은 BigInteger로 반환되므로 int로 변환한다
						noticeNumbers[j] = ((BigInteger) nul.getComponent(j).getValue()).intValue();
					}
				} else if (unt.isType(ASN1Type.visibleStringType) ||
						unt.isType(ASN1Type.generalStringType) ||
						unt.isType(ASN1Type.uniStringType) ||
						unt.isType(ASN1Type.utf8StringType) ||
						unt.isType(ASN1Type.ia5StringType)) {
					explicitText = (String) unt.getValue();
				} else {
					throw new ASN1Exception("알 수 없는 사용자 공지(UserNotice)입니다.");
				}
			}
		} else {
			throw new ASN1Exception("알 수 없는 정책 한정 식별자(policyQualifierId)입니다.");
		}
	}

	public PolicyQualifierInfo(String cpsUri) {
		this.qualifierId = ObjectID.pkixCps;
		this.cpsUri = cpsUri;
		this.organization = null;
		this.noticeNumbers = null;
		this.explicitText = null;
	}

	public PolicyQualifierInfo(String organization, int[] numbers, String explicitText) {
		this.qualifierId = ObjectID.pkixUnotice;
		this.organization = organization;
		this.noticeNumbers = numbers;

		// 기관명과 공지번호는 함께 있어야 한다
		if (organization == null) {
			noticeNumbers = null;
		}

		if (noticeNumbers == null) {
			this.organization = null;
		}

		this.explicitText = explicitText;
		this.cpsUri = null;
	}

	public String getCpsUri() {
		return cpsUri;
	}

	/**
	 * 현재 인스턴스를 ASN.1로 전환한다.
	 *
	 * @return 현재 값을 ASN.1로 변환한 값
	 */
	public ASN1 toASN1() {
		Constructed s = new SEQUENCE();
		s.addElement(qualifierId);

		ASN1 pi;
		if (qualifierId.equals(ObjectID.pkixCps)) {
			pi = new IA5String(cpsUri);
		} else if (qualifierId.equals(ObjectID.pkixUnotice)) {
			SEQUENCE un = new SEQUENCE();
			pi = un;

			// With neither part nor text present, an empty UserNotice SEQUENCE is encoded.
			if (organization != null) {
				Constructed nr = new SEQUENCE();
				nr.addElement(new IA5String(organization));

				Constructed nn = new SEQUENCE();

				for (int i = 0; i < noticeNumbers.length; i++) {
					nn.addElement(new INTEGER(noticeNumbers[i]));
				}
				nr.addElement(nn);
				un.addElement(nr);
			}

			if (explicitText != null) {
				// explicitText is always encoded as VisibleString, whichever string type it was
				// decoded from.
				un.addElement(new VisibleString(explicitText));
			}
		} else {
			throw new CodecException("알 수 없는 policyQualifierId입니다.");
		}
		s.addElement(pi);

		return s;
	}

	public String getOrganization() {
		return organization;
	}

	public String getExplicitText() {
		return explicitText;
	}

	public int[] getNoticeNumbers() {
		return noticeNumbers;
	}

	public ObjectID getQualifierId() {
		return qualifierId;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("정책 한정 식별자: " + qualifierId.displayName() + "\n");

		if (qualifierId.equals(ObjectID.pkixCps)) {
			buf.append("CPS URI: " + cpsUri + "\n");
		} else {
			if (organization != null) {
				buf.append("기관명: " + organization + "\n");
			}

			if (noticeNumbers != null) {
				for (int i = 0; i < noticeNumbers.length; i++) {
					buf.append("공지번호[" + i + "]: " + noticeNumbers[i] + "\n");
				}
			}

			if (explicitText != null) {
				buf.append("사용자 공지: " + explicitText + "\n");
			}
		}
		// The identifier line is always written first, so removing the final character only strips
		// a newline.
		buf.setLength(buf.length() - 1); // 마지막 줄바꿈을 제거한다
		return buf.toString();
	}
}
