package com.normerio.hsjpki.crypto.certificate;

/**
 * Thrown by checkValidity when the checked date falls before the certificate's notBefore.
 */
public class CertificateNotYetValidException extends CertificateException2
{
	/**
     * Creates an instance of the CertificateNotYetValidException class with <code>null</code> as its error detail message.
	 */
	public CertificateNotYetValidException()
	{
		super();
	}
	
	/**
     * Creates an instance of the CertificateNotYetValidException class with the specified detail message.
     *
     * @param message Describes the CertificateNotYetValidException
	 */
	public CertificateNotYetValidException(String message)
	{
		super(message);
	}
}
