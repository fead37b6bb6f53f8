/*
 * Parses one DER certificate through UtilCert and exposes its names, serial number, validity dates
 * and policy, along with signature checks against it. parseCert must succeed before the getters
 * return real data; until then each string getter returns an empty string, getSerialNumber an
 * empty array, getExpiryDate -1 and isSignCert false.
 */
package com.minevo.pki;

import com.normerio.hsjpki.common.util.IdentityVerifier;
import com.normerio.hsjpki.process.UtilCert;
import com.normerio.hsjpki.toolkit.HSJCertParser;
import com.aldetor.app.security.StringUtility;

/**
 * 인증서 파서 클래스
 */
public class CertificateInfo {

	/**
	 * 정보 영역
	 */
	public HSJCertParser certParser = null;
	public UtilCert utilCert = new UtilCert();
	public boolean parsed = false;
	public byte[] certData = null;

	/**
	 * 생성자
	 */
	public CertificateInfo() {

	}

	/**
	 * Static form of verifyData: it checks a signature over the platform-default bytes of
	 * plainText against a certificate the caller supplies, with no parse step.
	 */
	public static boolean verifySignature(String plainText, byte[] signature,
			byte[] derCertificate) throws Exception {
		IdentityVerifier verifier = new IdentityVerifier();
		return verifier.verifyIdentity(plainText.getBytes(), signature,
				derCertificate);
	}

	/**
	 * 서명 생성자 DashBlock 을 제거한 완성된 인증서를 입력 받는 형태
	 * 
	 * @param certDataTmp
	 */

	public boolean parseCert(byte[] certDataTmp) {
		// certData is kept even when parsing fails, and verifyData uses it without checking
		// parsed.
		certData = certDataTmp;
		// parsed is only ever set to true here, so a failed parse after an earlier success leaves
		// parsed true.
		if (utilCert.parseCertData(certDataTmp)) {
			parsed = true;
			return true;
		}
		return false;
	}

	public String getSubjectCn() {
		if (!parsed)
			return new String("");

		return utilCert.getSubjectCN();
	}

	public String getIssuerCn() {
		if (!parsed)
			return new String("");

		return utilCert.getIssuerCN();
	}

	public byte[] getSerialNumber() {
		if (!parsed)
			return (new String("")).getBytes();

		return utilCert.getSerialNumberByte();
	}

	public String getSubjectDn() {
		if (!parsed)
			return new String("");

		return utilCert.getSubjectDN().getName();
	}

	public String getIssuerDn() {
		if (!parsed)
			return new String("");

		return utilCert.getIssuerDN().getName();
	}

	public String getNotBefore() {
		if (!parsed)
			return new String("");

		return utilCert.getNotBefore();
	}

	public String getNotAfter() {
		if (!parsed)
			return new String("");

		return utilCert.getNotAfter();
	}

	public String getNotBeforeDate() {
		if (!parsed)
			return new String("");

		return utilCert.getNotBeforeJustDate();
	}

	public String getNotAfterDate() {
		if (!parsed)
			return new String("");

		return utilCert.getNotAfterJustDate();
	}

	public String getPolicyOid() {
		if (!parsed)
			return new String("");

		// Index 0 asks for only the first policy OID in the certificate.
		return utilCert.getPolicyOID(0);
	}

	public boolean isSignCert() throws Exception {
		if (!parsed)
			return false;

		return utilCert.isSignCert();
	}

	public int getExpiryDate() {
		if (!parsed)
			return -1;

		return utilCert.getExpiryDate();
	}

	public String getNameFromOid(String oid) {
		if (!parsed)
			return new String("");

		return utilCert.getNameFromOID(oid);
	}

	public boolean verifyData(String plainText, byte[] signature)
			throws Exception {
		IdentityVerifier verifier = new IdentityVerifier();
		return verifier.verifyIdentity(plainText.getBytes(), signature,
				certData);
	}

	public String getSerialNumberHex() {
		if (!parsed)
			return new String("");

		// Uses the same serial bytes that getSerialNumber returns, converted with
		// StringUtility.bin2str.
		return StringUtility.bin2str(utilCert.getSerialNumberByte());
	}

}
