/*
 * Forms the base for X.509 extensions: subclasses supply the OID, ASN.1 encoding and decoding, and
 * the base class holds the critical flag, which defaults to false.
 */
package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ObjectID;

public abstract class X509BasicExtension {

	/**
	 * When true and the OID is not one that ChainVerifier.checkExtensions recognises, chain
	 * verification fails.
	 */
	public boolean critical = false;
	
	public abstract ObjectID getObjectID();
	
	/**
	 * Declared abstract so that every extension class must define its own hash.
	 */
	@Override
	public abstract int hashCode();
	
	public abstract ASN1 toASN1() throws X509ExtensionException;
	
	public abstract void decode(ASN1 extValue) throws X509ExtensionException;
	
	public void setCritical(boolean critical) {
		this.critical = critical;
	}
	
	public String getOidName() {
		// Depends on the subclass returning a non-null OID.
		return(getObjectID().displayName());
	}
	
	public boolean isCritical()	{	return critical;  }
}
