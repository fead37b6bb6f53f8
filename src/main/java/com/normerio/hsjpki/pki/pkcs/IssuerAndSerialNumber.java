/*
 * Identifies a certificate by its issuer name and serial number, and converts between that pair
 * and an ASN.1 SEQUENCE whose first component is the issuer and whose second is the serial
 * INTEGER. The pair can be built from a certificate, given directly, or parsed from ASN.1, and
 * both matches and equals compare the two parts.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.certificate.X509Certificate2;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.Name;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.math.BigInteger;

public class IssuerAndSerialNumber {
	public BigInteger serialNumber;
	public Name issuer;
	
	public IssuerAndSerialNumber(X509Certificate2 cert)	{
		// The certificate's issuer DN is cast to Name, so a certificate whose issuer is another
		// Principal type fails here with ClassCastException.
		issuer = (Name)cert.getIssuerDN();
		serialNumber = cert.getSerialNumber();
	}
	
	public IssuerAndSerialNumber(Name issuer, BigInteger serialNumber) {
		this.issuer = issuer;
		this.serialNumber = serialNumber;
	}
	
	public IssuerAndSerialNumber(ASN1 conf) throws ASN1Exception	{
		issuer = new Name(conf.getComponent(0));
		serialNumber = (BigInteger)conf.getComponent(1).getValue();
	}
	
	public ASN1 toASN1() {
		Constructed conf = new SEQUENCE();
		conf.addElement(issuer.toASN1());
		// The serial is written after the issuer, the same order in which the ASN.1 constructor
		// reads the components back.
		conf.addElement(new INTEGER(serialNumber));
		return conf;
	}
	
	public boolean matches(X509Certificate2 cert) {
		return issuer.equals(cert.getIssuerDN()) 
			   && serialNumber.compareTo(cert.getSerialNumber()) == 0;
	}
	
	public BigInteger getSerialNumber() {
		return serialNumber;
	}
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof IssuerAndSerialNumber)) 
			return false;
		if (!issuer.equals(((IssuerAndSerialNumber)o).issuer)
				|| serialNumber.compareTo(((IssuerAndSerialNumber)o).serialNumber) != 0)
			return false;
		
		return true;
	}
	
	public Name getIssuer()	{
		return issuer;
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("일련번호: " + serialNumber + "\n");
		sb.append("발급자: " + issuer + "\n");
		return  sb.toString();
	}	
}
