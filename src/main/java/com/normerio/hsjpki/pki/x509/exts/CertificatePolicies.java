/*
 * Holds the certificate policies extension as an array of PolicyInfo entries. decode sizes the
 * array from the component count and builds one PolicyInfo per component. toASN1 emits each
 * entry's encoding in order inside a SEQUENCE. The field, constructor, getter and setter all share
 * the same array reference.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.PolicyInfo;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

/**
 확장필드 '인증서정책' 을 수용하는 클래스
 */
public class CertificatePolicies extends X509BasicExtension {

	public static final ObjectID certificatePoliciesOid =
		new ObjectID("2.5.29.32", "CertificatePolicies");

	/**
	 * Null until set or decoded; toASN1 and toString read its length directly.
	 */
	public PolicyInfo[] policyInfos;

	public CertificatePolicies() { }

	public CertificatePolicies(PolicyInfo[] policyInfos) {
		this.policyInfos = policyInfos;
	}

	/**
	 * 확장필드의 오브젝트 식별자를 리턴한다.
	 *
	 * @return 확장필드의 오브젝트 식별자를 반환한다.
	 */
	@Override
	public ObjectID getObjectID() {
		return certificatePoliciesOid;
	}

	/**
	 * 확장필드 문자열에서 확장필드의 정보를 취득한다.
	 *
	 * @param asn1 확장필드 문자열.
	 */
	@Override
	public void decode(ASN1 asn1) throws X509ExtensionException {
		try {
			// The field is assigned before parsing, so a failure mid-loop leaves it holding a
			// partly filled array when the exception propagates.
			policyInfos = new PolicyInfo[asn1.countComponents()];
			for (int i = 0; i < asn1.countComponents(); i++) {
				policyInfos[i] = new PolicyInfo(asn1.getComponent(i));
			}
		} catch (ASN1Exception e) {
			throw new X509ExtensionException(e.getMessage());
		}
	}

	public void setPolicyInfos(PolicyInfo[] policyInfos) {
		this.policyInfos = policyInfos;
	}

	@Override
	public int hashCode() {
		return certificatePoliciesOid.hashCode();
	}

	@Override
	public ASN1 toASN1() {
		SEQUENCE result = new SEQUENCE();

		for (int i = 0; i < policyInfos.length; i++)
			result.addElement(policyInfos[i].toASN1());

		return result;
	}

	public PolicyInfo[] getPolicyInfos() {
		return policyInfos;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < policyInfos.length; i++)
			sb.append("인증서 정책[" + i + "]: " + policyInfos[i] + "\n");
		// Cuts the newline after the last policy.
		sb.setLength(sb.length() - 1);
		return sb.toString();
	}

}
