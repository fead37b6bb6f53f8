/*
 * Validates an X.509 certificate chain against Base64-encoded root certificates, and separately
 * offers a revocation lookup through CRLs. validate turns the roots into trust anchors and treats
 * the first supplied certificate as the target. It puts every supplied certificate into a
 * collection store and asks a PKIX path builder, with revocation checking off, to reach an anchor.
 * checkCRL reads a certificate's distribution point URIs via getCrlDPs, fetches each list with
 * downloadCRL and reports false once one lists the certificate as revoked. isSelfSigned tests
 * whether a certificate verifies under its own public key, and the static helpers share no state.
 */
package kr.co.solveza.lib.core.fido.uaf.auth.crypto;

import common.util.text.helper.DebugLog;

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
import java.util.Set;

import kr.co.solveza.lib.core.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.core.fido.uaf.util.Base64Helper;

import org.spongycastle.asn1.ASN1InputStream;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.DERIA5String;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.x509.CRLDistPoint;
import org.spongycastle.asn1.x509.DistributionPoint;
import org.spongycastle.asn1.x509.DistributionPointName;
import org.spongycastle.asn1.x509.GeneralName;
import org.spongycastle.asn1.x509.GeneralNames;

public class DSCertPathValidator implements CertPathValidator {
	/**
	 * Returns true when the certificate has no distribution points or none of the fetched lists
	 * revokes it. Any exception, whether from parsing the extension or from a download, is
	 * rethrown as one AuthException naming the certificate subject.
	 */
	public static boolean checkCRL(X509Certificate cert) throws AuthException {
        try {
            List<String> crlDPs = getCrlDPs(cert);
            
            for (String crlDP : crlDPs) {
            	X509CRL crl = downloadCRL(crlDP);
            	// A null list comes from a URI scheme that is not fetched and counts as not
            	// revoked; the first revoked hit returns at once, so later points are not fetched.
            	if (crl != null && crl.isRevoked(cert)) {
            		return false;
            	}
            }
            
            return true;
        } catch (Exception e) {
        	throw new AuthException(DebugLog.newBuilder("can not check CRL for certificate: ")
        			.append(cert.getSubjectX500Principal()).toString());
        }
    }

    public static X509CRL downloadCRL(String crlURL) throws AuthException {
        // Only http, https and ftp URIs are fetched; any other form, such as an ldap URI, yields
        // null without network access.
        if (crlURL.startsWith("http://") || crlURL.startsWith("https://") || crlURL.startsWith("ftp://")) {
            X509CRL crl = null;
            try {
                URL url = new URL(crlURL);
                InputStream crlStream = url.openStream();
                
                try {
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    crl = (X509CRL) cf.generateCRL(crlStream);
                } finally {
                	// Closing in finally releases the connection even when the CRL fails to parse.
                	crlStream.close();
                }
            } catch (Exception e) {
                throw new AuthException(e.getMessage());
            }
            return crl;
        } else {
            return null;
        }
    }

    public static List<String> getCrlDPs(X509Certificate cert) throws AuthException {
    	List<String> crlDPs = new ArrayList<String>();
    	
    	// 2.5.29.31 = CRL distribution points extension
    	byte[] extVal = cert.getExtensionValue("2.5.29.31");
		// No distribution points extension gives an empty list, so checkCRL returns true without
		// downloading anything.
		if (extVal == null) return crlDPs;

		ASN1InputStream asnIS = new ASN1InputStream(new ByteArrayInputStream(extVal));
		DEROctetString crlDOS = null;
		try {
			// getExtensionValue returns the extension wrapped in an OCTET STRING, so this first
			// read only unwraps it and the second read below parses the CRLDistPoint structure
			// inside.
			crlDOS = (DEROctetString)asnIS.readObject();
		} catch (IOException e) {
			e.printStackTrace();
			throw new AuthException(e.getMessage());
		} finally {
			try {
				asnIS.close();
			} catch (IOException e) {
				//Ignore
			}
		}

		byte[] extVal2 = crlDOS.getOctets();
		asnIS = new ASN1InputStream(new ByteArrayInputStream(extVal2));
		ASN1Primitive derObj = null;
		try {
			// Unlike the first read, a failure here is only printed and not rethrown.
			derObj = asnIS.readObject();
		} catch (IOException e) {
			e.printStackTrace();
		}

		CRLDistPoint cRLDistPoint = CRLDistPoint.getInstance(derObj);
		DistributionPoint distPoints[] = cRLDistPoint.getDistributionPoints();
		for (int i=0; i<distPoints.length; i++) {
			DistributionPointName dpn = distPoints[i].getDistributionPoint();
			// Only full-name points are used; names relative to the CRL issuer are skipped. Within
			// a full name only URI entries are collected, so directory names and other general
			// names are ignored.
			if (dpn != null && dpn.getType() == DistributionPointName.FULL_NAME) {
				GeneralName[] generalNames = GeneralNames.getInstance(dpn.getName()).getNames();
				for (int j=0; j<generalNames.length; j++) {
					if (generalNames[j].getTagNo() == GeneralName.uniformResourceIdentifier) {
						crlDPs.add(DERIA5String.getInstance(generalNames[j].getName()).getString());
					}
				}
			}
		}

		return crlDPs;
    }

    /**
     * A signature or key mismatch means the certificate was signed by some other key and gives
     * false; encoding, algorithm or provider errors become AuthException instead.
     */
    public static boolean isSelfSigned(X509Certificate cert) throws AuthException {
    	try {
        	cert.verify(cert.getPublicKey());
            return true;
        } catch (SignatureException sigEx) {
            // Invalid signature --> not self-signed
            return false;
        } catch (InvalidKeyException keyEx) {
            // Invalid key --> not self-signed
            return false;
        } catch (CertificateException e) {
        	throw new AuthException(e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			throw new AuthException(e.getMessage());
		} catch (NoSuchProviderException e) {
			throw new AuthException(e.getMessage());
		}
    }

	@Override
	public boolean validate(String[] strRootCerts, byte[][] certs) throws AuthException {
		if (strRootCerts == null) {
			throw new AuthException("strRootCerts is null");
		}

		if (certs == null) {
			throw new AuthException("certs is null");
		}

		Set<TrustAnchor> anchors = new HashSet<TrustAnchor>();
		for (int i=0; i<strRootCerts.length; i++) {
			// Each root is Base64-decoded and parsed, then wrapped as an anchor with no name
			// constraints.
			X509Certificate cert = CryptoHelper.getX509Certificate(Base64Helper.decode(strRootCerts[i]));
			anchors.add(new TrustAnchor(cert, null));
		}

		//build X509 certificate from binary certificates
        X509Certificate targetCert = CryptoHelper.getX509Certificate(certs[0]);
        // The loop starts at index 0, so the target itself also goes into the store alongside the
        // intermediates; the set drops byte-identical duplicates.
        Set<X509Certificate> intermediateCerts = new HashSet<X509Certificate>();
        for (int i=0; i<certs.length; i++) {
        	intermediateCerts.add(CryptoHelper.getX509Certificate(certs[i]));
        }

        // The selector fixes the end of the built path to exactly the target certificate.
        X509CertSelector target = new X509CertSelector();
        target.setCertificate(targetCert);

        PKIXBuilderParameters params = null;
		try {
			params = new PKIXBuilderParameters(anchors, target);
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
			throw new AuthException(e.getMessage());
		}

        // With revocation off the builder checks only signatures, validity and chaining; validate
        // never calls checkCRL, so a revocation check must be requested separately.
        params.setRevocationEnabled(false);

        CertStore interms;
		try {
			// The store and the builder both use the provider registered under the name "SC".
			interms = CertStore.getInstance("Collection", new CollectionCertStoreParameters(intermediateCerts), "SC");
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
			throw new AuthException(e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw new AuthException(e.getMessage());
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
			throw new AuthException(e.getMessage());
		}

        params.addCertStore(interms);

        PKIXCertPathBuilderResult result = null;
		try {
			CertPathBuilder builder = CertPathBuilder.getInstance("PKIX", "SC");
			result = (PKIXCertPathBuilderResult) builder.build(params);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw new AuthException(e.getMessage());
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
			throw new AuthException(e.getMessage());
		} catch (CertPathBuilderException e) {
			// When no path reaches any anchor, for example because an intermediate is absent from
			// certs or the issuing root is not in strRootCerts, the result is false rather than an
			// exception.
			return false;
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
			throw new AuthException(e.getMessage());
		}

		if (result == null) {
			return false;
		}

		// A successful build names the anchor it ended at; this check requires one before
		// reporting the chain valid.
		if (result.getTrustAnchor() == null) {
			return false;
		}

		return true;
	}
}
