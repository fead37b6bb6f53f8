package com.normerio.hsjpki.crypto.certificate;

/**
 * Thrown by checkValidity when the checked date falls after the certificate's notAfter.
 */
public class CertificateExpiredException extends CertificateException2
{
	/**
     * Creates an instance of the CertificateExpiredException class with <code>null</code> as its error detail message.
	 */
	public CertificateExpiredException()
	{
		super();
	}
	
	/**
     * Creates an instance of the CertificateExpiredException class with the specified detail message.
     *
     * @param message Describes the CertificateExpiredException
	 */
	public CertificateExpiredException(String message)
	{
		super(message);
	}
}
