/*
 * Decides whether one certificate is revoked, using the CRL named by the certificate's
 * distribution point. A cached CRL file under crlPath is reused until its nextUpdate passes;
 * otherwise the CRL is fetched over LDAP and the cache file is rewritten. When asked, the CRL
 * signature is checked against the CA table held by CertVerifyWithCa before the revocation lookup.
 * checkCert returns a boolean and leaves errorCode and errorDesc set, so callers read the getters
 * after each call.
 */
package com.normerio.hsjpki.common.crl;

import com.normerio.hsjpki.common.a.LdapCrlFetcher;
import com.normerio.hsjpki.pki.x509.X509CRL;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import com.normerio.hsjpki.process.CertVerifyWithCa;
import com.normerio.hsjpki.process.UtilCert;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * Checks one certificate against the CRL of its distribution point: the CRL is read from
 * {@code <crlPath>/<dn>.crl}, or fetched over LDAP (and cached there) when missing or past its
 * nextUpdate. Error codes: 1004 bad input, 4009 revoked, 6001 CRL fetch/parse/verify failure.
 */
public class CrlChecker {
	public String crlPath = "";
	public String errorDesc = "";
	public int errorCode = 0;

	public void setCrlPath(String path) {
		crlPath = path;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Decodes %XX escapes at the byte level so multi-byte UTF-8 sequences are rebuilt, for example
	 * "cn%3DCA" becomes "cn=CA". A '%' not followed by two hex digits is copied unchanged.
	 */
	private static String percentDecode(String s) {
		byte[] in = s.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < in.length; i++) {
			if (in[i] == '%' && i + 2 < in.length) {
				int hi = Character.digit((char) in[i + 1], 16);
				int lo = Character.digit((char) in[i + 2], 16);
				if (hi >= 0 && lo >= 0) {
					out.write(hi * 16 + lo);
					i += 2;
					continue;
				}
			}
			out.write(in[i]);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/**
	 * Records the code and text and returns false, so each error path is a single return.
	 */
	private boolean fail(int code, String desc) {
		errorCode = code;
		errorDesc = desc;
		return false;
	}

	public boolean checkCert(byte[] certBytes, boolean caConfirmed) {
		X509Certificate cert;
		String crldp = null;
		try {
			cert = new X509Certificate(certBytes);
		} catch (Exception e) {
			return fail(1004, "Certificate parsing error : " + e);
		}
		try {
			crldp = UtilCert.getCrlDP(cert);
		} catch (Exception e) {
			// no readable CRL distribution point
		}
		if (crldp == null || crldp.indexOf("//") < 0) {
			return fail(6001, "CRL distribution point not found in certificate.");
		}
		String addr = crldp.substring(crldp.indexOf("//") + 2);
		String dn = addr.substring(addr.indexOf('/') + 1);
		if (dn.indexOf('?') > 0) {
			dn = dn.substring(0, dn.indexOf('?'));
		}
		dn = percentDecode(dn);
		// The check runs after decoding, so an escaped separator also keeps the cache file
		// directly under crlPath.
		if (dn.indexOf('/') >= 0 || dn.indexOf('\\') >= 0) {
			return fail(6001, "invalid CRL file name. CRLDP:" + crldp);
		}
		File file = new File(crlPath, dn + ".crl");

		X509CRL crl = null;
		try {
			if (file.isFile()) {
				byte[] data = new byte[(int) file.length()];
				FileInputStream in = new FileInputStream(file);
				try {
					in.read(data);
				} finally {
					in.close();
				}
				crl = new X509CRL(data);
				// A cached CRL past its nextUpdate is discarded so the LDAP branch below replaces
				// it.
				if (new Date().compareTo(crl.getNextUpdate()) > 0) {
					crl = null;
				}
			}
			if (crl == null) {
				byte[] data = new LdapCrlFetcher(crldp).fetchCrl(dn);
				if (data == null || data.length < 1) {
					return fail(6001, "getCrlData error(from ldap). CRLDP:" + crldp);
				}
				// The CRL is parsed before writing, so a response that fails to parse never
				// overwrites the cache.
				crl = new X509CRL(data);
				FileOutputStream out = new FileOutputStream(file);
				try {
					out.write(data);
				} finally {
					out.close();
				}
			}
		} catch (Exception e) {
			return fail(6001, "CRL load error : " + e + ". CRLDP:" + crldp);
		}

		// Runs only when caConfirmed is set and the CA table is loaded. The first entry whose
		// subjectDn equals the CRL issuer string verifies the signature, and no match counts as an
		// error.
		if (caConfirmed && CertVerifyWithCa.caInfos != null) {
			String issuer = crl.getIssuerDN().getName();
			boolean verified = false;
			for (int i = 0; i < CertVerifyWithCa.caInfos.length; i++) {
				if (CertVerifyWithCa.caInfos[i] != null && issuer.equals(CertVerifyWithCa.caInfos[i].subjectDn)) {
					try {
						crl.verify(CertVerifyWithCa.caInfos[i].publicKey);
					} catch (Exception e) {
						return fail(6001, "CRL verify error(by signature validation) : " + e);
					}
					verified = true;
					break;
				}
			}
			if (!verified) {
				return fail(6001, "CRL verify error(issuer CA not found) : " + issuer);
			}
		}

		if (crl.isRevoked(cert)) {
			return fail(4009, "Certificate revoked. certSubject=" + cert.getSubjectDN().getName());
		}
		// Clears any code left by an earlier failed call.
		errorCode = 0;
		errorDesc = "";
		return true;
	}
}
