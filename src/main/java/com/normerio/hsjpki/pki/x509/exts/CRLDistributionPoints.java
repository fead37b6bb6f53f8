/*
 * Holds the CRL distribution points extension as a Vector of DistributionPoint objects that
 * callers can add to, enumerate and clear. decode appends one DistributionPoint per component of
 * the given value. toASN1 encodes each point in order into a SEQUENCE and turns ASN1Exception into
 * X509ExtensionException. toString prints one point per line.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.DistributionPoint;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

import java.util.Enumeration;
import java.util.Vector;

/**
확장필드 '취소목록 배포처' 을 수용하는 클래스

*/
public class CRLDistributionPoints extends X509BasicExtension {

	public static final ObjectID 
	crlDistributionPointsOid =
		new ObjectID("2.5.29.31", "CRLDistributionPoints");

	/**
	 * Raw Vector of DistributionPoint; both constructors create it, so it is non-null unless
	 * reassigned through the public field.
	 */
	public Vector distributionPoints;

	public CRLDistributionPoints() {
		distributionPoints = new Vector();
	}

	public CRLDistributionPoints(DistributionPoint p) {
		distributionPoints = new Vector();
		distributionPoints.addElement(p);
	}

	@Override
	public ObjectID getObjectID() {
		return crlDistributionPointsOid;
	}

	@Override
	public void decode(ASN1 asn1) throws X509ExtensionException {
		try {
			for (int i = 0; i < asn1.countComponents(); i++) {
				DistributionPoint p = new DistributionPoint(asn1.getComponent(i));
				// decode appends to whatever is already there; for example, decoding two points
				// into an instance built with one leaves three, so clear first to replace.
				distributionPoints.addElement(p);
			}
		} catch (ASN1Exception e) {
			throw new X509ExtensionException(e.getMessage());
		}
	}

	public void addDistributionPoint(DistributionPoint p) {
		distributionPoints.addElement(p);
	}

	public Enumeration getDistributionPoints() {
		// The Enumeration is backed by the live Vector, not a copy.
		return distributionPoints.elements();
	}

	public void clearDistributionPoints() {
		distributionPoints.removeAllElements();
	}

	@Override
	public int hashCode() {
		return crlDistributionPointsOid.hashCode();
	}

	@Override
	public ASN1 toASN1() throws X509ExtensionException {
		try {
			SEQUENCE result = new SEQUENCE();
			for (int i = 0; i < distributionPoints.size(); i++)
				result.addElement((
					(DistributionPoint) distributionPoints.elementAt(i)
					).encode());
			return result;
		} catch (ASN1Exception e) {
			throw new X509ExtensionException(e.toString());
		}
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < distributionPoints.size(); i++)
			sb.append(distributionPoints.elementAt(i).toString() + "\n");
		if (sb.length() > 0)
			sb.setLength(sb.length() - 1);
		return sb.toString();
	}

}
