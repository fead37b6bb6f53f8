/*
 * Holds the basic constraints extension as a CA flag and a path length limit, with -1 meaning no
 * limit was given. decode scans the components and picks each one by ASN.1 type, BOOLEAN for the
 * flag and INTEGER for the limit, so either may be missing. toASN1 writes only the non-default
 * values. toString prints the certificate kind and adds the path length when it is zero or more.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Type;
import com.normerio.hsjpki.pki.asn1.BOOLEAN;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

import java.math.BigInteger;

/**
확장필드 '기본제약' 을 수용하는 클래스 
*/
public class BasicConstraints extends X509BasicExtension {

	public static final ObjectID basicConstraintsOid =
		new ObjectID("2.5.29.19", "BasicConstraints");

	public boolean ca = false;
	/**
	 * -1 marks an absent limit: toASN1 skips exactly -1, while toString shows only values of zero
	 * or more.
	 */
	public int pathLenConstraint = -1;

	public BasicConstraints() { }

	public BasicConstraints(boolean ca) {
		this();
		this.ca = ca;
	}

	public BasicConstraints(boolean ca, int pathLenConstraint) {
		this();
		this.ca = ca;
		this.pathLenConstraint = pathLenConstraint;
	}

	@Override
	public ObjectID getObjectID() {
		return basicConstraintsOid;
	}

	@Override
	public void decode(ASN1 asn1) throws X509ExtensionException {
		try {
			for (int i = 0; i < asn1.countComponents(); i++) {
				ASN1 obj = asn1.getComponent(i);
				if (obj.isType(ASN1Type.booleanType))
					ca = ((Boolean) obj.getValue()).booleanValue();
				else if (obj.isType(ASN1Type.integerType))
					pathLenConstraint = ((BigInteger) obj.getValue()).intValue();
			}
		} catch (ASN1Exception e) {
			// The message is built from e.toString(), which includes the exception class name, not
			// from getMessage as in the other decoders here.
			throw new X509ExtensionException(e.toString());
		}
	}

	public boolean isCa() {
		return ca;
	}

	@Override
	public int hashCode() {
		return basicConstraintsOid.hashCode();
	}

	@Override
	public ASN1 toASN1() {
		SEQUENCE result = new SEQUENCE();
		// The BOOLEAN is written only when ca is true; DER omits the DEFAULT FALSE value.
		if (ca)
			result.addElement(new BOOLEAN(ca));
		if (pathLenConstraint != -1)
			result.addElement(new INTEGER(pathLenConstraint));
		return result;
	}

	public void setPathLenConstraint(int pathLenConstraint) {
		this.pathLenConstraint = pathLenConstraint;
	}

	public void setCa(boolean ca) {
		this.ca = ca;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(ca ? "인증기관 인증서" : "일반 인증서");
        sb.append("\n");
		if (pathLenConstraint >= 0) {
			// With a limit present, the newline just appended is removed so the path length joins
			// the same line; for example, a CA with limit 0 gives one line ending in ": 0".
			sb.setLength(sb.length() - 1);
            sb.append(" / 인증경로 길이: ");
			sb.append(new Integer(pathLenConstraint).toString() + "\n");
		}
		// Removes the final newline in both branches, so the result never ends with one.
		sb.setLength(sb.length() - 1);
		return sb.toString();
	}

	public int getPathLenConstraint() {
		return pathLenConstraint;
	}

}
