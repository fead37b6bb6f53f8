package com.normerio.hsjpki.crypto.certificate;

import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.NoSuchProviderException2;
import com.normerio.hsjpki.crypto.Provider;
import com.normerio.hsjpki.crypto.util.ObjectCollection;

import java.io.InputStream;

/**
 * Wraps an SPI found through AlgorithmLookup together with the provider that supplied it and the
 * requested type.
 */
public class CertificateFactory2
{
	public CertificateFactorySpi	spi;
	public Provider					provider;
	public String					type;

	public CertificateFactory2(CertificateFactorySpi factorySpi, Provider provider, String type)
	{
		this.spi = factorySpi;
		this.provider = provider;
		this.type = type;
	}

	/**
     * Generates a certificate factory object for the specified certificate type.
     *
     * @param type The certificate type
     *
     * @return A factory object
     *
     * @exception CertificateException2 Thrown when the type does not exist.
	 */
	public static final CertificateFactory2 getInstance(String type) throws CertificateException2
	{
		try
		{
			// A null provider name makes the lookup search every registered provider in registry
			// order.
			return getInstance(type, null);
		}
		catch(NoSuchProviderException2 e)
		{
			// Cannot normally happen with a null provider name, since only a named provider can be
			// missing; the detail message is null.
			throw new CertificateException2();
		}
	}

	/**
     * Generates a certificate factory object for the specified certificate type.
     *
	 * @param type The certificate type<br>
	 *             For example, X.509
	 *
	 * @param providerName Cryptographic service provider
	 *
     * @return A factory object
     *
     * @exception CertificateException2 Thrown when the type does not exist.
     * @exception NoSuchProviderException2 The cryptographic service provider does not exist.
	 */
	public static final CertificateFactory2 getInstance(String type, String providerName)
		throws CertificateException2,
		       NoSuchProviderException2
	{
		// The type is looked up under the "CertificateFactory" service name, with any "Alg.Alias"
		// mapping applied per provider.
		AlgorithmLookup algnLookup = new AlgorithmLookup(type, "CertificateFactory", providerName);

		try
		{
			// Throws ClassCastException if the provider maps the type to a class that is not a
			// CertificateFactorySpi.
			CertificateFactorySpi	spi = (CertificateFactorySpi) algnLookup.newInstance2();

			return new CertificateFactory2(spi, algnLookup.getProvider(), type);
		}
		catch(AlgorithmNotFoundException e)
		{
			// Also covers a class that was found but could not be loaded or instantiated, since
			// newInstance2 reports those as AlgorithmNotFoundException.
			throw new CertificateException2("해당하는 타입이 존재하지 않습니다!");
		}
	}

	/**
     * Generates a collection of certificates from an input stream.
     *
     * @param is The input stream to read the certificates
     *
     * @return An object collection
     *
     * @exception CertificateException2 When an encoding error occurs or the encoding is not supported
	 */
	public final ObjectCollection generateCertificates(InputStream is) throws CertificateException2
	{
		return spi.engineGenerateCertificates(is);
	}

	/**
     * Get a certificate type.
     *
     * @return Certificate type
	 */
	public final String	getType()
	{
		return type;
	}

	/**
     * Generates a certificate.
     *
     * @param is The input stream to read the certificate
     *
     * @return A certificate object
     *
     * @exception CertificateException2 For encoding errors or certificate formats that are not supported
	 */
	public final Certificate2 generateCertificate(InputStream is) throws CertificateException2
	{
		return spi.engineGenerateCertificate(is);
	}

	/**
     * Generates a collection of CRLs from an input stream.
     *
     * @param is The input stream to read the CRLs
     *
     * @return An object collection
     *
     * @exception CRLException When an encoding error occurs or the encoding is not supported
	 */
	public final ObjectCollection generateCRLs(InputStream is) throws CRLException
	{
		return spi.engineGenerateCRLs(is);
	}

	/**
     * Generates a CRL.
     *
     * @param is The input stream to read the CRL
     *
     * @return A CRL object
     *
     * @exception CRLException For encoding errors or CRL formats that are not supported
	 */
	public final CRL generateCRL(InputStream is) throws CRLException
	{
		return spi.engineGenerateCRL(is);
	}

	/**
     * Get a cryptographic service provider
     *
     * @return Cryptographic service provider
	 */
	public final Provider getProvider()
	{
		return provider;
	}
}
