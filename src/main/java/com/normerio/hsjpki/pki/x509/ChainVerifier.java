/*
 * Verifies an X.509 certificate chain, ordered from the end-entity certificate at index 0 up
 * toward its issuers, and can also assemble such a chain from a loose set of certificates.
 * verifyPath walks the chain upward, linking each certificate to the next by name, checking
 * signatures, extensions and validity, and stopping early at the first certificate that the
 * subclass's isTrusted accepts. buildChain produces an array in the same order verifyPath expects
 * without reversal: target first, self-issued certificate last. All failures are reported as
 * CertificateException2, not as a false return.
 */
package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.crypto.Named;
import com.normerio.hsjpki.crypto.certificate.CertificateException2;
import com.normerio.hsjpki.crypto.certificate.X509Certificate2;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.x509.exts.AuthorityKeyID;
import com.normerio.hsjpki.pki.x509.exts.BasicConstraints;
import com.normerio.hsjpki.pki.x509.exts.CRLDistributionPoints;
import com.normerio.hsjpki.pki.x509.exts.CRLNumber;
import com.normerio.hsjpki.pki.x509.exts.CertificatePolicies;
import com.normerio.hsjpki.pki.x509.exts.ExtendedKeyUsage;
import com.normerio.hsjpki.pki.x509.exts.IssuerAltName;
import com.normerio.hsjpki.pki.x509.exts.KeyUsage;
import com.normerio.hsjpki.pki.x509.exts.PolicyConstraints;
import com.normerio.hsjpki.pki.x509.exts.PolicyMappings;
import com.normerio.hsjpki.pki.x509.exts.ReasonCode;
import com.normerio.hsjpki.pki.x509.exts.SubjectAltName;
import com.normerio.hsjpki.pki.x509.exts.SubjectKeyID;

import java.util.Enumeration;
import java.util.Vector;

public abstract class ChainVerifier {
	/**
	 * Returning true stops verifyPath at that certificate. Its extensions are still checked, but
	 * its validity period is not, and later entries are never examined.
	 */
	abstract public boolean isTrusted(X509Certificate2 cert);

	/* 인증서 체인을 검증한다.*/
	public boolean verify(X509Certificate[] chain) throws CertificateException2 {
		// Uses the order buildChain produces, index 0 the end entity, and always checks validity
		// periods.
		return verifyPath(chain, false, true);
	}
	
	/**
	 * With reverse set, the input is taken as root first and copied into a new array, so the
	 * caller's array order is left as it is. Any exception inside the loop, including parse or
	 * signature errors, is rewrapped with its message appended. Reaching the end of the loop
	 * returns true.
	 */
	public boolean verifyPath(X509Certificate[] inputChain, boolean reverse, boolean checkTime) throws CertificateException2 {
		X509Certificate[] chain = inputChain;
		int i, length = chain.length;
		
		if (reverse) {
			chain = new X509Certificate[length];
			for (i = 0; i < length; i++) {
				chain[i] = inputChain[length - i - 1];
			}
		}

		try {
			/* 각 인증서에 발급자 인증서의 공개키를 설정하며 체인을 검사한다. */
			for (i = 0; i < length; i++) {
				// Links the previous certificate to this one: the subject of chain[i] must equal
				// the issuer of chain[i-1], and then chain[i-1]'s signature is checked against
				// chain[i]'s public key.
				if (i > 0) {
					Named subjectName = chain[i].getSubjectDN(),
							issuerName = chain[i - 1].getIssuerDN();

					if (subjectName.equals(issuerName)) {
						chain[i - 1].verify(chain[i].getPublicKey());
					}
					else {
						throw new CertificateException2("인증서 체인이 손상되어 제대로 연결할 수 없습니다."); 
					}
				}
				
				// A self-issued certificate is also checked against its own key, so a root at the
				// top of the chain has its signature verified too.
				if (chain[i].getSubjectDN().equals(chain[i].getIssuerDN())) {
					chain[i].verify(chain[i].getPublicKey());
				}
				
				//엔드엔터티나 하위CA의 인증서도 CA 인증서처럼 동작하는 경우가 있다. (오류)
				//이런 경우 체인 검증이 실패하도록 한다. (엔드엔터티 인증서: 아래에 다른 인증서가 서명될 수 있는 CA 인증서)
				checkExtensions(chain, i);

				if (isTrusted(chain[i])) {
					break; //인증서 체인 연결이 종료됨.
				}
				
				if (checkTime) {
					chain[i].checkValidity(); //유효기간이 잘못되었을 때 예외 발생
				}
			}
		} catch (Exception ce) {
			throw new CertificateException2("인증서 체인 오류 발생!\n" + ce.getMessage()); //연결할 수 없는 인증서가 있을 경우 예외 발생
		}

		return true;
	}

	/**
	 * The index matters: index 0 must not be a CA, and every higher index must be a CA allowed to
	 * sign certificates. A null entry returns without any checks.
	 */
	public void checkExtensions(X509Certificate[] chain, int index)
			throws CertificateException2 {
		X509Certificate cert = chain[index];
		if (!(cert instanceof X509Certificate)) {
			return;
		}

		Enumeration extIds = ((X509Certificate) cert).getExtensionOIDs();
		if (extIds == null) {
			return;
		}

		while (extIds.hasMoreElements()) {
			// The enumeration is cast straight to extension objects, not OIDs, despite the method
			// name.
			X509BasicExtension extension = (X509BasicExtension) extIds
					.nextElement();
			ObjectID oid = extension.getObjectID(); //확장필드의 OID

			if (oid.equals(BasicConstraints.basicConstraintsOid)) {
				BasicConstraints constraints = (BasicConstraints) extension;
				
				if (constraints.isCa()) { //최종 엔터티인데 CA 인증서인 경우 오류
					if (index == 0) {
						throw new CertificateException2(
								"확장필드 오류: 인덱스 0의 인증서가 CA 인증서로 표시되어 있습니다.");
					}
					
					// pathLenConstraint is compared with index - 1, the number of CA certificates
					// below this one in the chain. For example, at index 3 there are two
					// intermediates (indices 1 and 2), so a value of 1 fails (1 < 2) and a value
					// of 2 passes.
					int pathLenConstraint = constraints.getPathLenConstraint();
					/* 체인의 최대 CA 인증서 개수 검증 */
					if (pathLenConstraint == -1) {
						continue; //체인 길이 무제한 (검증 필요없음)
					}
					else if (pathLenConstraint >= index - 1) {
						continue; //체인 길이 검증 성공
					}
						
					throw new CertificateException2("확장필드 오류: 경로 길이(pathLenConstraint)가 잘못 되었습니다.");
				}
				else if (index != 0) {
					throw new CertificateException2("확장필드 오류: 인덱스 " + index + "의 인증서가 CA 인증서가 아닌 것으로 표시되어 있습니다.");
				}
			}
			else if (oid.equals(KeyUsage.OID)) {
				/* 인증서 서명검증을 위해 사용되었는가 검사 */
				KeyUsage keyUsage = (KeyUsage) extension;
				// 0x20: 인증서 서명 허용 플래그
				if (index > 0 && (keyUsage.getFlags() & 0x20) == 0) {
					throw new CertificateException2("확장필드 오류: 키 용도(keyUsage)에 인증서 서명이 허용되지 않았습니다.");
				}
			}
			else if (oid.equals(AuthorityKeyID.authorityKeyIdOid) ||
					oid.equals(CRLDistributionPoints.crlDistributionPointsOid)||
					oid.equals(CRLNumber.crlNumberOid) ||
					oid.equals(ExtendedKeyUsage.extendedKeyUsageOid) ||
					oid.equals(IssuerAltName.issuerAltNameOid) ||
					oid.equals(PolicyMappings.OID) ||
					oid.equals(ReasonCode.OID) ||
					oid.equals(PolicyConstraints.OID)||
					oid.equals(SubjectAltName.OID) || 
					oid.equals(SubjectKeyID.OID) ||
					oid.equals(CertificatePolicies.certificatePoliciesOid) ||
					!extension.isCritical()) {
				// Recognised extensions and every non-critical extension are accepted without
				// further checks. Only a critical extension with an OID outside this list reaches
				// the error below.
				continue;
			}
			else { //사용될 수 없는 필드가 추가되어 있으면 오류
				throw new CertificateException2(
						"처리할 수 없는 주요(CRITICAL) 확장필드: "
								+ extension.getObjectID());
			}
		}
	} // end checkExtensions()

	public ChainVerifier() {}

	/* 인증서 목록에서 자체 서명 인증서까지 체인을 구성해본다. */
	public static X509Certificate[] buildChain(X509Certificate targetCert,
			X509Certificate[] certs) throws CertificateException2
	{
		int j;
		// The clone is nulled out as certificates are used, so each candidate joins the chain at
		// most once and the caller's array stays unchanged.
		X509Certificate[] certsToTry = (X509Certificate[]) certs.clone();
		Vector result = new Vector();

		result.addElement(targetCert);

		// A Vector enumeration also sees elements added later, so each pass reads the certificate
		// appended in the previous pass.
		Enumeration iter = result.elements();
		while(true) {
			X509Certificate c = (X509Certificate)iter.nextElement();
			Named subjectDN = c.getSubjectDN();
			Named issuerDN = c.getIssuerDN();
			
			// The chain ends at the first self-issued certificate, where subject equals issuer.
			if(subjectDN.equals(issuerDN)) break;

			for(j = 0; j < certsToTry.length; j++) {
				if(certsToTry[j] == null) continue;
				if(certsToTry[j].getSubjectDN().equals(issuerDN)) {
					result.addElement(certsToTry[j]);
					certsToTry[j] = null;
					break;
				}
			}
			
			// j reaches certs.length only when no remaining candidate's subject matched the issuer
			// name.
			if(j == certs.length) throw new CertificateException2(
				"인증서 체인이 불완전합니다. 발급자 " + issuerDN
				+ "에 대한 인증서를 찾을 수 없습니다.");
		}

		X509Certificate[] c = new X509Certificate[result.size()];
		result.copyInto(c);

		return(c);
	}
	
	
}
