package com.normerio.hsjpki.crypto.certificate;

/**
 * A CertificateException2 subtype for failures while decoding certificate content.
 */
public class CertificateParsingException extends CertificateException2
{
	/**
     * Creates an instance of the CertificateParsingException class with <code>null</code> as its error detail message.
	 */
	public CertificateParsingException()
	{
		super();
	}
	
	/**
     * Creates an instance of the CertificateParsingException class with the specified detail message.
     *
     * @param message Describes the CertificateParsingException
	 */
	public CertificateParsingException(String message)
	{
		super(message);
	}
}
