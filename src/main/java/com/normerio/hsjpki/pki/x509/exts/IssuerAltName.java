/*
 * Holds the issuer alternative name extension as a single GeneralNames value. decode builds it
 * from the whole given ASN1 value and rewraps ASN1Exception. toASN1 and toString pass straight
 * through to that object, so issuerNames must first be set through the constructor, the setter or
 * decode.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.GeneralNames;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

/**
확장필드 '발급자 이름' 을 수용하는 클래스

*/
public class IssuerAltName extends X509BasicExtension {

	public static final ObjectID issuerAltNameOid =
		new ObjectID("2.5.29.18", "IssuerAltName");

	public GeneralNames issuerNames;

	public IssuerAltName() { }

	public IssuerAltName(GeneralNames issuerNames) {
		this.issuerNames = issuerNames;
	}

	@Override
	public ObjectID getObjectID() {
		return issuerAltNameOid;
	}

	@Override
	public void decode(ASN1 asn1) throws X509ExtensionException {
		try {
			issuerNames = new GeneralNames(asn1);
		} catch (ASN1Exception e) {
			throw new X509ExtensionException(e.getMessage());
		}
	}

	public void setIssuerNames(GeneralNames issuerNames) {
		this.issuerNames = issuerNames;
	}

	@Override
	public int hashCode() {
		return issuerAltNameOid.hashCode();
	}

	@Override
	public ASN1 toASN1() {
		// No SEQUENCE wrapper is added, unlike the list-based extensions; the GeneralNames
		// encoding is used as the extension value as is.
		return issuerNames.toASN1();
	}

	public GeneralNames getIssuerNames() {
		return issuerNames;
	}

	@Override
	public String toString() {
		return issuerNames.toString();
	}

}
