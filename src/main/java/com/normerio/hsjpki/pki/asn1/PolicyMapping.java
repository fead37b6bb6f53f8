/*
 * Holds one policy mapping, an issuer-domain and a subject-domain policy identifier, and converts
 * it to and from a two-element SEQUENCE. decode reads components 0 and 1 by position, and toASN1
 * adds them back in that same order.
 */
package com.normerio.hsjpki.pki.asn1;

/**
 * PolicyMappings.<br>
 * ASN.1 정의:
 * <pre>
 * id-ce-policyMappings OBJECT IDENTIFIER ::=  { id-ce 33 }
 *<p/>
 * PolicyMappings ::= SEQUENCE SIZE (1..MAX) OF SEQUENCE {
 *      issuerDomainPolicy CertPolicyId,
 *      subjectDomainPolicy     CertPolicyId }<br>
 * CertPolicyId ::= OBJECT IDENTIFIER
 * </pre>
 */
public class PolicyMapping
		implements ASN1Structure {
	public ObjectID issuerPolicy;

	public ObjectID subjectPolicy;

	/**
	 * Leaves both identifiers null, so decode must run before toASN1 or toString is used.
	 */
	public PolicyMapping() {
	}

	public PolicyMapping(ASN1 x)
			throws ASN1Exception {
		decode(x);
	}

	public PolicyMapping(ObjectID issuerPolicy, ObjectID subjectPolicy) {
		this.issuerPolicy = issuerPolicy;
		this.subjectPolicy = subjectPolicy;
	}

	@Override
	public ASN1 toASN1() {
		Constructed map = new SEQUENCE();
		map.addElement(issuerPolicy);
		map.addElement(subjectPolicy);
		return map;
	}

	@Override
	public void decode(ASN1 x)
			throws ASN1Exception {
		try {
			issuerPolicy = (ObjectID) x.getComponent(0);
			subjectPolicy = (ObjectID) x.getComponent(1);
		} catch (ClassCastException e) {
			throw new ASN1Exception("PolicyMapping이 없습니다.");
		}
	}

	public ObjectID getSubjectPolicy() {
		return subjectPolicy;
	}

	public ObjectID getIssuerPolicy() {
		return issuerPolicy;
	}

	@Override
	public String toString() {
		return "발급자 도메인 정책: " + issuerPolicy.displayName() +
				" <=> 소유자 도메인 정책: " + subjectPolicy.displayName();
	}
}
