/*
 * Wraps a UtilCert: parseCertData prepares the HSJPKI mobile provider and parses the given bytes,
 * and each getter then reads one field of the parsed certificate. Until a parse succeeds, the
 * parsed flag makes every getter return a fixed default instead: false, -1, an empty string or an
 * empty byte array. main reads a certificate from a relative test path and prints several fields.
 */
package com.aldetor.app.security;

import com.normerio.hsjpki.common.util.HsjpkiProvider;
import com.normerio.hsjpki.process.UtilCert;
import com.normerio.hsjpki.toolkit.HSJUtil;

public class CertParser {
	public UtilCert certificate = new UtilCert();

	/**
	 * Set only by a successful parseCertData; a later failed parse leaves it true, so getters then
	 * read whatever state the UtilCert object holds.
	 */
	public boolean parsed = false;

	public CertParser()
	{
	
	}
	
	public static void main(String args[]) { 		
		byte[] aaa = HSJUtil.readFile("./test/SignCert.der");
		
		CertParser certParser = new CertParser();
		certParser.parseCertData(aaa);
		
		System.out.println("getSubjectDN=[" + certParser.getSubjectDN() + "]");
		System.out.println("getIssuerDN=" + certParser.getIssuerDN());
		System.out.println("getSubjectCN=" + certParser.getSubjectCN());
		System.out.println("getIssuerCN=" + certParser.getIssuerCN());
		System.out.println("getNotAfterJustDate=" + certParser.getNotAfterJustDate());
		System.out.println("getExpiryDate=" + certParser.getExpiryDate());
	}	

	public boolean IsSignCert() throws Exception {
		// Before a successful parse this returns false without calling UtilCert, so it cannot
		// throw in that case.
		if (parsed == false) return false;	
		return certificate.isSignCert();
	}

	public int getExpiryDate() {
		// -1 is the unparsed default, kept apart from any real expiry value the certificate
		// returns.
		if (parsed == false) return -1;
		return certificate.getExpiryDate();
	}

	public String getIssuerCN() {
		if (parsed == false) return new String("");
		return certificate.getIssuerCN();
	}

	public String getIssuerDN() {
		if (parsed == false) return new String("");
		return certificate.getIssuerDN().getName();
	}
	
	public String getNameFromOID(String oid) {
		if (parsed == false) return new String("");
		return certificate.getNameFromOID(oid);
	}
	
	public String getNotAfter() {
		if (parsed == false) return new String("");
		return certificate.getNotAfter();
	}
	
	public String getNotAfterJustDate() {
		if (parsed == false) return new String("");
		return certificate.getNotAfterJustDate();
	}
	
	public String getNotBefore() {
		if (parsed == false) return new String("");
		return certificate.getNotBefore();
	}
	
	public String getNotBeforeJustDate() {
		if (parsed == false) return new String("");
		return certificate.getNotBeforeJustDate();
	}
	
	// first certificate policy OID
	public String getOID() {
		if (parsed == false) return new String("");
		return certificate.getPolicyOID(0);
	}
	
	public byte[] getSerialNumberByte() {
		// Returns a zero-length array rather than null, so callers can test the length without a
		// null check.
		if (parsed == false) return new String("").getBytes();
		return certificate.getSerialNumberByte();
	}
	
	public String getSignAlgo() {
		if (parsed == false) return new String("");
		return certificate.getSignAlgorithm();
	}
	
	public String getSubjectCN() {
		if (parsed == false) return new String("");
		return certificate.getSubjectCN();
	}
	
	public String getSubjectDN() {
		if (parsed == false) return new String("");
		return certificate.getSubjectDN().getName();
	}
	
	public boolean parseCertData(byte[] certData) 
	{
		// Runs on every parse attempt, ahead of the UtilCert call, whether or not an earlier parse
		// succeeded.
		HsjpkiProvider.ensureMobileLoaded();
		if (certificate.parseCertData(certData)) {
			parsed = true;
			return true;
		} else {
			return false;
		}
	}
}
