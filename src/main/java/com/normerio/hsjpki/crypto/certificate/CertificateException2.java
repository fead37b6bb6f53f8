package com.normerio.hsjpki.crypto.certificate;

import com.normerio.hsjpki.crypto.CryptoException3;

/**
 * Root of the certificate exceptions here; catching it also catches the expired, not-yet-valid,
 * encoding and parsing cases.
 */
public class CertificateException2 extends CryptoException3
{
	/**
     * Creates an instance of the CertificateException2 class with <code>null</code> as its error detail message.
	 */
	public CertificateException2()
	{
		super();
	}
	
	/**
     * Creates an instance of the CertificateException2 class with the specified detail message.
     *
     * @param message Describes the CertificateException2
	 */
	public CertificateException2(String message)
	{
		super(message);
	}
}
