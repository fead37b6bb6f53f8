/*
 * Abstract revocation list holding a type string; subclasses decide whether a Certificate2 is
 * revoked.
 */
package com.normerio.hsjpki.crypto.certificate;

public abstract class CRL
{
	public String type;
	
	public CRL(String type)
	{
		this.type = type;
	}
	
	public abstract boolean isRevoked(Certificate2 cert);
	
	public final String getType()
	{
		return type;
	}
	
	public abstract String toString();
}
