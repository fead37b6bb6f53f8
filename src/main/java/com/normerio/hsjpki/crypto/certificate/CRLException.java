package com.normerio.hsjpki.crypto.certificate;

import com.normerio.hsjpki.crypto.CryptoException3;

/**
 * Not a CertificateException2, so catch blocks for certificates do not catch CRL errors.
 */
public class CRLException extends CryptoException3
{
	/**
     * Creates an instance of the CRLException class with <code>null</code> as its error detail message.
	 */
	public CRLException()
	{
		super();
	}
	
	/**
     * Creates an instance of the CRLException class with the specified detail message.
	 */
	public CRLException(String message)
	{
		super(message);
	}
}
