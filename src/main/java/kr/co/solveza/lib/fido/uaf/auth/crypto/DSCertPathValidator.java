/*
 * Checks a certificate chain against a set of root certificates and provides helpers for
 * self-signature and CRL revocation checks. validate turns Base64 roots into trust anchors and
 * puts every supplied certificate into an in-memory store. It then asks the PKIX builder of the
 * provider registered as "SC" for a path from certs[0] to a root, with revocation checking off.
 * The CRL helpers form a separate chain: getCrlDPs reads URLs from the certificate, downloadCRL
 * fetches each one, and checkCRL reports revocation.
 */
package kr.co.solveza.lib.fido.uaf.auth.crypto;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathBuilderException;
import java.security.cert.CertStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.PKIXCertPathBuilderResult;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CRL;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.uaf.util.Base64Helper;

import org.spongycastle.asn1.ASN1InputStream;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.DERIA5String;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.x509.CRLDistPoint;
import org.spongycastle.asn1.x509.DistributionPoint;
import org.spongycastle.asn1.x509.DistributionPointName;
import org.spongycastle.asn1.x509.GeneralName;
import org.spongycastle.asn1.x509.GeneralNames;

public class DSCertPathValidator implements CertPathValidator
{
	/**
	 * certs[0] is the certificate being validated, and the other entries are candidate
	 * intermediates in any order; index 0 is read without a length check, so at least one entry is
	 * required. Only a failure to build a path returns false. An empty root list, unparsable input
	 * or a missing provider throws AuthException.
	 */
	@Override
	public boolean validate(String[] strRootCerts, byte[][] certs) throws AuthException
    {
        if (strRootCerts == null)
        {
            throw new AuthException("strRootCerts is null");
        }

        if (certs == null)
        {
            throw new AuthException("certs is null");
        }

        HashSet<TrustAnchor> trustAnchors = new HashSet<TrustAnchor>();
        for (int i = 0; i < strRootCerts.length; ++i)
        {
            // A root that fails to decode or parse aborts the whole call. The null second argument
            // gives the anchor no name constraints.
            X509Certificate rootCertificate = CryptoHelper.getX509Certificate(Base64Helper.decode(strRootCerts[i]));
            TrustAnchor ta = new TrustAnchor(rootCertificate, null);
            trustAnchors.add(ta);
        }

        X509Certificate target = CryptoHelper.getX509Certificate(certs[0]);

        HashSet<Certificate> certificates = new HashSet<Certificate>();
        for (int i = 0; i < certs.length; ++i)
        {
            certificates.add(CryptoHelper.getX509Certificate(certs[i]));
        }

        X509CertSelector selector = new X509CertSelector();
        selector.setCertificate(target);

        PKIXBuilderParameters params = null;
        try
        {
            params = new PKIXBuilderParameters(trustAnchors, selector);
        }
        catch (InvalidAlgorithmParameterException e)
        {
            e.printStackTrace();
            throw new AuthException(e.getMessage());
        }

        // With revocation off, a path that ends in a revoked certificate still builds; checkCRL
        // must be called separately to catch that.
        params.setRevocationEnabled(false);


        CertStore certStore = null;
        try
        {
            certStore = CertStore.getInstance("Collection", new CollectionCertStoreParameters (certificates), "SC");
        }
        catch (InvalidAlgorithmParameterException e)
        {
            e.printStackTrace();
            throw new AuthException(e.getMessage());
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            throw new AuthException(e.getMessage());
        }
        catch (NoSuchProviderException e)
        {
            e.printStackTrace();
            throw new AuthException(e.getMessage());
        }

        params.addCertStore(certStore);

        // Build and verify the certification chain

        CertPathBuilder builder = null;
        PKIXCertPathBuilderResult result = null;

        try
        {
            builder = CertPathBuilder.getInstance("PKIX", "SC");
            result = (PKIXCertPathBuilderResult) builder.build(params);
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            throw new AuthException(e.getMessage());
        }
        catch (NoSuchProviderException e)
        {
            e.printStackTrace();
            throw new AuthException(e.getMessage());
        }
        catch (CertPathBuilderException e)
        {
            // A path that cannot be built, for example because of a bad signature, an expired
            // certificate or no link to a root, is the normal negative answer.
            return false;
        }
        catch (InvalidAlgorithmParameterException e)
        {
            e.printStackTrace();
            throw new AuthException(e.getMessage());
        }

        return (result != null && result.getTrustAnchor() != null) ? true : false;
    }
	
	/**
	 * SignatureException or InvalidKeyException mean some other key signed the certificate, so the
	 * result is false. Encoding, algorithm or provider errors mean the check could not run, so
	 * they throw.
	 */
	public static boolean isSelfSigned (X509Certificate certificate) throws AuthException
    {
        boolean result = false;
        try
        {
            certificate.verify(certificate.getPublicKey());
            result = true;
        }
        catch (SignatureException e)
        {
            // not signed by its own key
        }
        catch (InvalidKeyException e)
        {
            // not signed by its own key
        }
        catch (CertificateException e)
        {
            throw new AuthException(e.getMessage());
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new AuthException(e.getMessage());
        }
        catch (NoSuchProviderException e)
        {
            throw new AuthException(e.getMessage());
        }

        return result;
    }
	
	/**
	 * Returns true when there is no distribution point, when every fetched CRL omits the
	 * certificate, or when each point uses an unsupported scheme. Any read or download failure,
	 * even for a single URL, aborts the check with the subject's name.
	 */
	public static boolean checkCRL (X509Certificate certificate) throws AuthException
	{
		boolean valid = true;
		try 
		{
			for (String dp : getCrlDPs(certificate)) 
			{
				// downloadCRL returns null for URLs it does not support; such a point is skipped.
				X509CRL crl = downloadCRL(dp);
				if (crl != null && crl.isRevoked(certificate)) 
				{
					valid = false;
					// One CRL that lists the certificate is enough, so the remaining points are
					// not fetched.
					break;
				}
			}
		} 
		catch (Exception e) 
		{
			throw new AuthException("can not check CRL for certificate: "+certificate.getSubjectX500Principal());
		}
		
		return valid;
	}
	
	/**
	 * Only http, https and ftp URLs are fetched; any other scheme returns null. The stream is
	 * closed in finally even when parsing fails.
	 */
	public static X509CRL downloadCRL(String crlURL) throws AuthException 
	{
		if ((crlURL.startsWith("http://")) 
				|| (crlURL.startsWith("https://")) 
				|| (crlURL.startsWith("ftp://"))) 
		{
			try
			{
				URL url = new URL(crlURL);
				InputStream crlStream = url.openStream();
		
				try 
				{
					CertificateFactory cf = CertificateFactory.getInstance("X.509");
					X509CRL crl = (X509CRL) cf.generateCRL(crlStream);
		
					return crl;
				} 
				finally 
				{
					crlStream.close();
				}
			}
			catch (Exception e)
			{
				throw new AuthException(e.getMessage());
			}
		} 
		else 
		{
			return null;
		}
	}
	
	public static List<String> getCrlDPs(X509Certificate cert) throws AuthException
	{
		List<String> dps = new ArrayList<>();
		// OID of the CRL distribution points extension
		byte[] crldpBytes = cert.getExtensionValue("2.5.29.31");
		if (crldpBytes == null) 
		{
			return dps;
		}

		// getExtensionValue wraps the extension in a DER OCTET STRING, so parsing happens twice:
		// first to unwrap it here, then its contents as a CRLDistPoint.
		ASN1InputStream ais = new ASN1InputStream(new ByteArrayInputStream(crldpBytes));
		ASN1Primitive p2 = null;
		try
		{
			p2 = ais.readObject();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw new AuthException(e.getMessage());
		}
		finally
		{
			try
			{
				ais.close();
			}
			catch (IOException e)
			{
				
			}
		}
		DEROctetString oct = (DEROctetString) p2;
		byte[] octBytes = oct.getOctets();
		ais = new ASN1InputStream(new ByteArrayInputStream(octBytes));
		p2 = null;
		try
		{
			p2 = ais.readObject();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		CRLDistPoint dist = CRLDistPoint.getInstance(p2);
		DistributionPoint[] distPoints = dist.getDistributionPoints();
		for (DistributionPoint point : distPoints) 
		{
			DistributionPointName pn = point.getDistributionPoint();
			if (pn != null) 
			{
				// Type 0 is the fullName choice. The relative-name form holds no URL and is
				// skipped.
				if (pn.getType() == 0) 
				{
					GeneralName[] genNames = GeneralNames.getInstance(pn.getName()).getNames();
					for (int j = 0; j < genNames.length; j++) 
					{
						// uniformResourceIdentifier
						if (genNames[j].getTagNo() == 6) 
						{
							// Only URI names are kept, in extension order; directory names and
							// other kinds in the same point are ignored.
							String url = DERIA5String.getInstance(genNames[j].getName()).getString();
							dps.add(url);
						}
					}
				}
			}
		}
		return dps;
	}
}
