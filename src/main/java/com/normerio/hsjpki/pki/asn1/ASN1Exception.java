/*
 * Checked exception that the ASN.1 code throws for malformed or unsupported data.
 */
package com.normerio.hsjpki.pki.asn1;

public class ASN1Exception extends Exception
{
	public ASN1Exception()
	{
		
	}
	public ASN1Exception(String message)
	{
		super(message);
	}
}
