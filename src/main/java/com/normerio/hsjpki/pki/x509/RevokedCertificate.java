/*
 * Represents one revoked-certificate entry of a CRL: a serial number, a revocation time and an
 * optional extensions container. Entries are built from values, from a certificate's serial
 * number, or by parsing an ASN.1 SEQUENCE whose components are read in the same order that toASN1
 * writes them. Extension queries delegate to X509Extensions and return null, false or 0 when no
 * container exists.
 */
package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.crypto.util.ObjectSet;
import com.normerio.hsjpki.crypto.certificate.CRLException;
import com.normerio.hsjpki.crypto.certificate.X509CRLEntry;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ChoiceOfTime;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.math.BigInteger;
import java.util.Date;
import java.util.Enumeration;

/**
 *	X509CRLEntry의 구현체
 * 
 * */

public class RevokedCertificate extends X509CRLEntry {

	public BigInteger serialNumber;

	public X509Extensions extensions;

	public ChoiceOfTime revocationTime;

	/**
	 * Writes components in the order serial, time, extensions, matching the positions 0, 1 and 2
	 * that the ASN.1 constructor reads.
	 */
	public ASN1 toASN1() throws CRLException {
		try {
			Constructed seq = new SEQUENCE();
			// 일련번호와 폐지된 시각이 포함된다.
			seq.addElement(new INTEGER(serialNumber));
			seq.addElement(revocationTime.toASN1());

			// 확장필드가 있으면 포함된다.
			if (extensions != null) {
				seq.addElement(extensions.toASN1());
			}
			
			return(seq);
		} catch (X509ExtensionException xe) {
			throw new CRLException(xe.getMessage());
		}

	}
	
	@Override
	public ObjectSet getCriticalExtensionOIDs() {
		if (extensions == null) {
			return(null);
		}
		else {
			return(extensions.getCriticalOids());
		}
	}

	@Override
	public boolean hasUnsupportedCriticalExtension() {
		if (extensions == null) {
			return false;
		} 
		else {
			return(extensions.hasUnsupportedCriticalExtension());
		}
	}

	@Override
	public ObjectSet getNonCriticalExtensionOIDs() {
		if (extensions == null) {
			return(null);
		}
		else {
			return(extensions.getNonCriticalOids());
		}
	}
	
	@Override
	public byte[] getEncoded() throws CRLException {
		// Rebuilds the ASN.1 tree on every call instead of keeping encoded bytes, so any changes
		// to fields or extensions appear in the output.
		return(DERCoder.encode(toASN1()));
	}

	@Override
	public boolean hasExtensions() {
		if (extensions == null)
			return(false);
		else
			return(extensions.hasExtensions());
	}

	@Override
	public BigInteger getSerialNumber() { 
		return(serialNumber); 
	}

	@Override
	public Date getRevocationDate() { 
		// Every constructor sets revocationTime, so this does not depend on extensions being
		// present.
		return(revocationTime.getDate()); 
	}
	
	public int getExtensionCount() {
		if (extensions == null)
			return 0;
		else
			return(extensions.count());
	}

	public Enumeration getExtensions() { 
		if (extensions == null)
			return(null);
		else
			return(extensions.getExtensions());
	}

	
	public RevokedCertificate(BigInteger paramBigInt, Date paramDate) {
		this.serialNumber = paramBigInt;
		this.revocationTime = new ChoiceOfTime(paramDate);
	}

	/**
	 * Only the serial number is taken from the certificate; nothing else from it is stored in the
	 * entry.
	 */
	public RevokedCertificate(X509Certificate paramCert, Date revocationDate) {
		this.serialNumber = paramCert.getSerialNumber();
		this.revocationTime = new ChoiceOfTime(revocationDate);
	}
	
	public RevokedCertificate(ASN1 asn1) throws CRLException {
		try {
			/* 일련번호 추출 */
			serialNumber = (BigInteger)asn1.getComponent(0).getValue();
			/* 폐지된 시간 추출 */
			revocationTime = new ChoiceOfTime(asn1.getComponent(1));
			
			/* 만약 확장컴포넌트가 존재하면 확장필드 추출 */
			if (asn1.countComponents() > 2) {
				// Only the third component is read as extensions; any components after it are
				// ignored.
				extensions = new X509Extensions(asn1.getComponent(2));
			}
		} catch (ASN1Exception ae) {
			throw new CRLException(ae.getMessage());
		} catch (X509ExtensionException xe) {
			throw new CRLException(xe.getMessage());
		}
	}

	
	/**
	 * Creates the container on first use, so the null-extension branches in the query methods stop
	 * applying after this call.
	 */
	public void addExtension(X509BasicExtension extension) throws X509ExtensionException {
		if (extensions == null) {
			extensions = new X509Extensions();
		}
		extensions.addExtension(extension);
	}

	/**
	 * Empties the container instead of setting it to null, so later queries delegate to the empty
	 * X509Extensions and do not take the null branches.
	 */
	public void clearExtensions() {
		if (extensions != null) {
			extensions.clear();
		}
	}

	@Override
	public byte[] getExtensionValue(String oid) {
		if (extensions == null) return null;
		else return extensions.getExtensionValue(oid);
	}

	public X509BasicExtension getExtension(ObjectID oid) throws X509ExtensionInitException	{return (extensions!=null)?extensions.getExtension(oid):null;}

	public boolean hasExtension(ObjectID oid) {		return (extensions!=null)? extensions.hasExtension(oid):false;	}
	
	/**
	 * With detailFlag set, the full text of the extensions is appended; otherwise only their count
	 * is shown.
	 */
	public String describe(boolean detailFlag) {
		StringBuffer sb = new StringBuffer("폐지된 인증서: ");
		sb.append("일련번호: " + serialNumber + "\n");
		sb.append("폐지시각: " + revocationTime.getDate() + "\n");
		
		if (hasExtensions()) {
			if (detailFlag) {
				sb.append(extensions);
			} else {
				sb.append("확장필드: " + extensions.count());
			}
		}

		return(sb.toString());
	}
	
	@Override
	public String toString() { 
		return(describe(false));
	}

}
