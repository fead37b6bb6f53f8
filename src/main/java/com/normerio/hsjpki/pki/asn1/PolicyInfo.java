package com.normerio.hsjpki.pki.asn1;

/**
 * PolicyInformation.<br>
 * ASN.1 정의:
 * <pre>
 * PolicyInformation ::= SEQUENCE {
 *      policyIdentifier      CertPolicyId,
 *      policyQualifiers      SEQUENCE SIZE (1..MAX) OF
 *              PolicyQualifierInfo OPTIONAL}<br>
 * CertPolicyId ::= OBJECT IDENTIFIER
 * PolicyQualifierInfo ::= SEQUENCE {
 *       policyQualifierId        PolicyQualifierId,
 *       qualifier                ANY DEFINED BY policyQualifierId}<br>
 * PolicyQualifierId ::= OBJECT IDENTIFIER ( id-qt-cps | id-qt-unotice )<br>
 * </pre>
 */
public class PolicyInfo {
	public ObjectID policyId;

	public PolicyQualifierInfo[] qualifiers;

	public PolicyInfo(ASN1 s)
			throws ASN1Exception {
		if (!s.isType(ASN1Type.sequenceType)) {
			throw new ASN1Exception("PolicyInfo가 없습니다.");
		}

		// A first component that is not an ObjectID causes a ClassCastException.
		policyId = (ObjectID) s.getComponent(0);

		// With only the identifier present, qualifiers stays null.
		if (s.countComponents() == 2) { // policyQualifiers가 있는 경우
			ASN1 ql = s.getComponent(1);
			qualifiers = new PolicyQualifierInfo[ql.countComponents()];

			for (int i = 0; i < ql.countComponents(); i++) {
				PolicyQualifierInfo pq = new PolicyQualifierInfo(ql.getComponent(i));
				qualifiers[i] = pq;
			}
		}
	}

	public PolicyInfo(ObjectID policyId, PolicyQualifierInfo[] qualifiers) {
		this.policyId = policyId;
		this.qualifiers = qualifiers;
	}

	/**
	 * 현재 인스턴스를 ASN.1로 전환한다.
	 *
	 * @return 현재 값을 ASN.1로 변환한 값
	 */
	public ASN1 toASN1() {
		Constructed s = new SEQUENCE();
		s.addElement(policyId);

		// SIZE (1..MAX) forbids an empty qualifier sequence, so null and empty arrays both omit
		// the field.
		if ((qualifiers != null) && (qualifiers.length != 0)) {
			Constructed ql = new SEQUENCE();

			for (int i = 0; i < qualifiers.length; i++) {
				ql.addElement(qualifiers[i].toASN1());
			}

			s.addElement(ql);
		}
		return s;
	}

	public ObjectID getPolicyId() {
		return policyId;
	}

	public PolicyQualifierInfo[] getQualifiers() {
		return qualifiers;
	}

	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("정책 식별자: " + policyId.displayName() + "\n");

		if (qualifiers != null) {
			for (int i = 0; i < qualifiers.length; i++) {
				buf.append("정책 한정자[" + i + "]: " + qualifiers[i] + "\n");
			}
		}
		// The policy identifier line is always present, so there is always a trailing newline to
		// remove.
		buf.setLength(buf.length() - 1); // 마지막 줄바꿈을 제거한다
		return buf.toString();
	}
}
