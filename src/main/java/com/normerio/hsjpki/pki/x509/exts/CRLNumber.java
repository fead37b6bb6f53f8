/*
 * Holds the CRL number extension as one BigInteger that starts at zero and is read and written as
 * a single INTEGER. decode casts the value of the given ASN1 straight to BigInteger, without the
 * try and catch wrapping that the other decoders use.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;

import java.math.BigInteger;

/**
확장필드 '취소목록번호' 을 수용하는 클래스

*/
public class CRLNumber extends X509BasicExtension {

	public static final ObjectID crlNumberOid =
		new ObjectID("2.5.29.20", "CRLNumber");

	public BigInteger crlNumber = BigInteger.valueOf(0);

	public CRLNumber() { }

	public CRLNumber(BigInteger crlNumber) {
		this();
		this.crlNumber = crlNumber;
	}

	@Override
	public ObjectID getObjectID() {
		return crlNumberOid;
	}

	@Override
	public void decode(ASN1 asn1) {
		crlNumber = (BigInteger) asn1.getValue();
	}

	@Override
	public int hashCode() {
		return crlNumberOid.hashCode();
	}

	@Override
	public ASN1 toASN1() {
		return new INTEGER(crlNumber);
	}

	public void setCrlNumber(BigInteger crlNumber) {
		this.crlNumber = crlNumber;
	}

	public BigInteger getCrlNumber() {
		return crlNumber;
	}

	@Override
	public String toString() {
		// Printed in hex with a 0x prefix; for example, a CRL number of 255 shows as 0xff.
		return "0x" + crlNumber.toString(16);
	}

}
