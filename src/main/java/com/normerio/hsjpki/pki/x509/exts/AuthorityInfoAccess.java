/*
 * Holds the authority information access extension as an array of AccessDescription entries. The
 * array comes from the constructor, the setter or decode, which builds one entry per component of
 * the given ASN1 value. toASN1 turns the array back into a SEQUENCE in the same order, and
 * toString prints one numbered line per entry. The field, constructor, getter and setter all pass
 * the same array reference, so a change made on either side shows up in later encoding.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.AccessDescription;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

/**
확장필드 '기관정보 접근' 을 수용하는 클래스

*/
public class AuthorityInfoAccess extends X509BasicExtension {

	public static final ObjectID authorityInfoAccessOid =
		new ObjectID("1.3.6.1.5.5.7.1.1", "AuthorityInfoAccess");

	public static final ObjectID caIssuersOid =
		new ObjectID("1.3.6.1.5.5.7.48.2", "CA 발급자");

	public static final ObjectID ocspOid =
		new ObjectID("1.3.6.1.5.5.7.48.1", "OCSP");

	/**
	 * Null until a constructor argument, the setter or decode supplies it; toASN1 and toString
	 * read its length, so one of those must run first.
	 */
	public AccessDescription[] accessDescriptions;

	public AuthorityInfoAccess() { }

	public AuthorityInfoAccess(AccessDescription[] accessDescriptions) {
		this.accessDescriptions = accessDescriptions;
	}

	@Override
	public ObjectID getObjectID() {
		return authorityInfoAccessOid;
	}

	@Override
	public void decode(ASN1 asn1) throws X509ExtensionException {
		try {
			// The array is sized and assigned before the loop, so a parse failure partway leaves
			// the field holding a partly filled array. The ASN1Exception is rewrapped with only
			// its message.
			accessDescriptions = new AccessDescription[asn1.countComponents()];
			for (int i = 0; i < asn1.countComponents(); i++)
				accessDescriptions[i] = new AccessDescription(asn1.getComponent(i));
		} catch (ASN1Exception e) {
			throw new X509ExtensionException(e.getMessage());
		}
	}

	public void setAccessDescriptions(AccessDescription[] accessDescriptions) {
		this.accessDescriptions = accessDescriptions;
	}

	@Override
	public int hashCode() {
		// The hash depends only on the OID, so every instance of this class hashes alike whatever
		// its entries are.
		return authorityInfoAccessOid.hashCode();
	}

	@Override
	public ASN1 toASN1() {
		SEQUENCE result = new SEQUENCE();

		for (int i = 0; i < accessDescriptions.length; i++)
			result.addElement(accessDescriptions[i].toASN1());

		return result;
	}

	public AccessDescription[] getAccessDescriptions() {
		return accessDescriptions;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < accessDescriptions.length; i++)
			sb.append("접근정보[" + i + "]: " + accessDescriptions[i] +
				"\n");
		// Drops the newline appended after the last entry.
		sb.setLength(sb.length() - 1);
		return sb.toString();
	}

}
