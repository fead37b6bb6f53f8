package com.normerio.hsjpki.crypto.certificate;

/**
 * Subtype that Certificate2.hashCode catches; equals catches this class's parent, so both cover
 * it.
 */
public class CertificateEncodingException2 extends CertificateException2
{
	/**
     * Creates an instance of the CertificateEncodingException2 class with <code>null</code> as its error detail message.
	 */
	public CertificateEncodingException2()
	{
		super();
	}
	
	/**
     * Creates an instance of the CertificateEncodingException2 class with the specified detail message.
     *
     * @param message Describes the CertificateEncodingException2
	 */
	public CertificateEncodingException2(String message)
	{
		super(message);
	}
}
