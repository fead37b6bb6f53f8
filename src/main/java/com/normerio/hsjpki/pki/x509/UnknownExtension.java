/*
 * Holds an extension whose OID has no dedicated class, keeping its raw ASN.1 value unparsed so it
 * can be written back unchanged.
 */
package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ObjectID;

public class UnknownExtension extends X509BasicExtension {
	public ObjectID objectId;

	public ASN1 value;

	public UnknownExtension(ObjectID objectID) {
		this.objectId = objectID;
	}

	@Override
	public ObjectID getObjectID() {
		return (objectId);
	}

	@Override
	public void decode(ASN1 asn) {
		// Stores the node without interpreting it. toASN1 returns the same node and returns null
		// until decode has been called.
		this.value = asn;
	}

	@Override
	public String getOidName() {
		// Returns the OID string itself, not the display name used by the base class.
		return objectId.getOid();
	}

	@Override
	public int hashCode() {
		// Hashes by OID only, so the value does not affect the hash.
		return objectId.hashCode();
	}

	@Override
	public ASN1 toASN1() {
		return (value);
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("알 수 없는 확장필드:     ");
		// Needs decode to have been called first, because value is dereferenced here.
		sb.append(objectId + "\n").append(value.toString()).append("\n");

		return (sb.toString());
	}

}
