/*
 * Wraps a UtilCert instance. parse hands it raw certificate bytes and, on success, sets the parsed
 * flag that every query method checks before reading fields such as names, validity dates, serial
 * number or policy OID. Until a parse succeeds, those methods return empty values instead of
 * calling UtilCert. Signature checks go through IdentityVerifier, and two static helpers convert
 * between binary certificates and PEM text.
 */
package com.zalvara.servertoolkit;

import com.normerio.hsjpki.common.util.IdentityVerifier;
import com.normerio.hsjpki.process.UtilCert;
import com.normerio.hsjpki.toolkit.HSJCertParser;
import com.normerio.hsjpki.toolkit.HSJUtil;
import com.aldetor.app.security.StringUtility;

/**
 * <p><strong>ServerToolkit</strong><br/>
 * This class is a wrapper class of {@link UtilCert} - core module class.
 * 
 * <strong>ServerToolkit</strong><br/>
 * 코어 모듈 {@link UtilCert}에 대한 wrapper 클래스.
 *
 */

public class CertificateHelper {
	public static final String beginMarker = "-----BEGIN CERTIFICATE-----";
	public static final String endMarker = "-----END CERTIFICATE-----";
	/**
	 * Characters per Base64 line in the PEM that certToPem produces.
	 */
	public static final int lineLength = 64;

	public HSJCertParser parser = null;
	public UtilCert utilCert = null;
	/**
	 * Set only by a successful parse and not cleared anywhere in this class, so it stays true
	 * after a later failed parse.
	 */
	public boolean parsed = false;
	/**
	 * Bytes from the most recent parse call, stored even when parsing fails. The instance
	 * verifySignature checks against them.
	 */
	public byte[] certData = null;

	public CertificateHelper()
	{
		utilCert = new UtilCert();
	}

	public String getIssuerDn()
	{
		if ( !parsed) return new String("");
		return utilCert.getIssuerDN().getName();
	}

	public String getSubjectDn()
	{
		if ( !parsed) return new String("");
		return utilCert.getSubjectDN().getName();
	}

	public String getIssuerCn()
	{
		if ( !parsed) return new String("");
		return utilCert.getIssuerCN();
	}
	
	public String getSubjectCn()
	{
		if ( !parsed) return new String("");
		return utilCert.getSubjectCN();
	}
	
	public String getNotAfter()
	{
		if ( !parsed) return new String("");
		return utilCert.getNotAfter();
	}
	
	public String getNotAfterDate()
	{
		if ( !parsed) return new String("");
		return utilCert.getNotAfterJustDate();
	}
	
	public String getNotBefore()
	{
		if ( !parsed) return new String("");
		return utilCert.getNotBefore();
	}
	
	public String getNotBeforeDate()
	{
		if ( !parsed) return new String("");
		return utilCert.getNotBeforeJustDate();
	}
	
	public int getExpiryDays()
	{
		// -1 marks the unparsed state, since no expiry value exists yet.
		if ( !parsed) return -1;
		return utilCert.getExpiryDate();
	}
	
	public boolean isSigningCert() throws Exception
	{
		if ( !parsed) return false;
		return utilCert.isSignCert();
	}
	
	public String getNameFromOid(String oid)
	{
		if ( !parsed) return new String("");
		return utilCert.getNameFromOID(oid);
	}
	
	public String getPolicyOid()
	{
		if ( !parsed) return new String("");
		// Index 0 asks UtilCert for the first policy OID.
		return utilCert.getPolicyOID(0);
	}
	
	public String getSerialNumber()
	{
		if ( !parsed) return new String("");
		return StringUtility.bin2str(utilCert.getSerialNumberByte());
	}
	
	public byte[] getSerialNumberBytes()
	{
		// Returns an empty array rather than null before parsing.
		if ( !parsed) return new String("").getBytes();
		return utilCert.getSerialNumberByte();
	}
	
	public static boolean verifySignature(String plainData, byte[] sign, byte[] signerCert) throws Exception
	{
		// plainData is turned into bytes with the platform default charset, so the signer must
		// have used the same encoding.
		return new IdentityVerifier().verifyIdentity(plainData.getBytes(), sign, signerCert);
	}
	
	public boolean verifySignature(String plainData, byte[] sign) throws Exception
	{
		return new IdentityVerifier().verifyIdentity(plainData.getBytes(), sign, this.certData);
	}
	
	public boolean parse(byte[] binCert)
	{
		this.certData = binCert;
		if ( utilCert.parseCertData(binCert)) parsed = true;
		else return false;
		return true;
	}
	
	// DER to Base64 encoded PEM
	public static String certToPem(byte[] bdata) throws Exception {
		if (bdata == null)
			throw new Exception("CertToPEM error : input is null." );
		String str = null;
		try {
			str = HSJUtil.bin2str(bdata);
		} catch (Exception e) {
			throw new Exception("CertToPEM BASE64 encoding error. input size=" + bdata.length);
		}
		if (str == null || str.length() <1)
			throw new Exception("CertToPEM BASE64 encoding error. result size=null or 0");

		// Appends CRLF after each full run of 64 characters, so a 130-character string becomes
		// lines of 64, 64 and 2.
		str = str.replaceAll("(.{" + lineLength + "})", "$1\r\n");
		StringBuilder sb = new StringBuilder();
		sb.append(beginMarker).append("\r\n");
		sb.append(str);
		sb.append("\r\n").append(endMarker);
		return sb.toString();
	}

	public static byte[] pemToCert(String pem) throws Exception {
		byte[] result = null;
		String str = pem.replace(beginMarker, "");
		str = str.replace(endMarker, "");
		// CRLF is removed before a lone LF, so both line-ending styles collapse into one Base64
		// string.
		str = str.replace("\r\n", "");
		str = str.replace("\n", "");
		try {
			result = HSJUtil.str2bin(str);
		} catch (Exception e) {
			throw new Exception("PEMToCert BASE64 decoding error. pem data=[" + pem + "]");
		}
		// A decode that yields null or no bytes is reported as an error.
		if (result == null || result.length < 1)
			throw new Exception("PEMToCert result is null or size 0. pem data=[" + pem + "]");

		return result;
	}
	
	public static void main(String[] args)
	{
		CertificateHelper ch = new CertificateHelper();
		// Calls utilCert directly rather than getNameFromOid, which would return an empty string
		// because nothing has been parsed.
		System.out.println("1.2.410.200004.5.1.1.9.2=" + ch.utilCert.getNameFromOID("1.2.410.200004.5.1.1.9.2"));
	}
}
