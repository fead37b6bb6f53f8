/*
 * Checks X.509 certificates in two separate ways. validate builds a PKIX path from the first
 * certificate in a chain to one of the given Base64 root certificates, with revocation switched
 * off. checkCRL checks revocation on its own: getCrlDPs reads the CRL distribution point URLs out
 * of the certificate, and downloadCRL fetches each list. isSelfSigned tells whether a certificate
 * verifies under its own public key. The class keeps no state, so these calls can be made in any
 * order.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.crypto;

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

/**
 * CRL 및 인증서 인증서 경로 유효성을 검증에 대한 Helper 클래스
 *
 */
public class ETRICertPathValidator implements CertPathValidator {
	
	/**
	 * 인증서가 유효하게(CRL상에 등록되지 않았는지)인지 확인하는 기능
	 * @param certificate 유효성을 검증할 인증서
	 * @return
	 * @throws AuthException
	 */
	public static boolean checkCRL(X509Certificate certificate) throws AuthException{
		// The distribution points are tried in order, and the first CRL that lists the certificate
		// gives false. A certificate with no extension gives an empty list and so true. Any
		// failure, such as a network or parse error, becomes an AuthException and never a true
		// result.
		try {
			List<String> crlDPs = getCrlDPs(certificate);
			for (String crlDP : crlDPs) {
				X509CRL x509crl = downloadCRL(crlDP);
				if (x509crl != null && x509crl.isRevoked(certificate))
					return false;
			}
			return true;
		} catch (Exception e) {
			throw new AuthException(
					"can not check CRL for certificate: "
							+ certificate.getSubjectX500Principal()
					);
		}
	}
	
	
	/**
	 * 특정 주소로부터 CRL을 다운로드 하는 기능
	 * @param url CRL을 다운로드 할 URL 주소 
	 * @return
	 * @throws AuthException
	 */
	public static X509CRL downloadCRL(String url) throws AuthException {
		// Only http, https and ftp URLs are fetched. Any other scheme gives null, and checkCRL
		// skips that point as if it had no list.
		if (url.startsWith("http://") || url.startsWith("https://")
				|| url.startsWith("ftp://")) {
			X509CRL crl = null;
			try {
				URL urlObj = new URL(url);
				InputStream inStream = urlObj.openStream();
				try {
					CertificateFactory cf = CertificateFactory
							.getInstance("X.509");
					crl = (X509CRL) cf.generateCRL(inStream);
				} finally {
					inStream.close();
				}
			} catch (Exception e) {
				throw new AuthException(e.getMessage());
			}
			return crl;
		} else {
			return null;
		}
	}
	
	
	/**
	 * 인증서 확장필드로부터 CRL 배포점을 가져오는 기능
	 * @param cert CRL 배포점을 가져올 인증서 객체
	 * @return CRLDPs 인증서 안에 CRLDP가 있으면, List형태로 반환, 인증서 안에 CRLDP가 없으면 빈 List로 반환
	 * @throws AuthException
	 */
	public static List<String> getCrlDPs(X509Certificate cert) throws AuthException{
		// getExtensionValue returns the extension wrapped in an OCTET STRING. Decoding therefore
		// takes two passes: the first unwraps the octet string and the second parses the
		// CRLDistPoint sequence inside it.
		ArrayList<String> crlDPs = new ArrayList<String>();
		// CRL Distribution Points 확장필드
		byte[] octetData = cert
				.getExtensionValue("2.5.29.31");
		if (octetData == null)
			return crlDPs;
		DEROctetString derOctet = null;
		ASN1InputStream asn1In = new ASN1InputStream(new ByteArrayInputStream(
				octetData));
		try {
			// The cast assumes the outer object is an octet string; any other type throws
			// ClassCastException, which this method does not catch.
			derOctet = (DEROctetString) asn1In.readObject();
		} catch (IOException e) {
			e.printStackTrace();
			throw new AuthException(e.getMessage());
		}finally{
			if (asn1In != null){
				try {
					asn1In.close();
				} catch (IOException e) {
				}
			}
		}		

		
		ASN1Primitive tempObj = null;
		 asn1In = new ASN1InputStream(new ByteArrayInputStream(derOctet.getOctets()));
		try {
			tempObj = asn1In.readObject();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		CRLDistPoint crlDP = CRLDistPoint.getInstance(tempObj);
		DistributionPoint[] dps = crlDP.getDistributionPoints();
		// Only points given as a fullName are used, and relative names are ignored. Of their
		// general names, only URI entries are added, in the order found, and duplicates are kept.
		for (DistributionPoint dp : dps) {
			DistributionPointName dpName = dp.getDistributionPoint();
			// Look for URIs in fullName
			if (dpName != null) {
				if (dpName.getType() == DistributionPointName.FULL_NAME) {
					GeneralName[] genNames = GeneralNames.getInstance(
							dpName.getName()).getNames();
					// Look for an URI
					for (int j = 0; j < genNames.length; j++) {
						if (genNames[j].getTagNo() == GeneralName.uniformResourceIdentifier) {
							String url = DERIA5String.getInstance(
									genNames[j].getName()).getString();
							crlDPs.add(url);
						}
					}
				}
			}
		}

		return crlDPs;
	}
	
	
	/**
	 * 자체서명인증서 여부를 체크하는 기능
	 * @param certificate 자체서명인증서 여부를 체크할 인증서 객체
	 * @return 자체서명이면 true를 반환하고, 자체서명인증서가 아니면 false를 반환함
	 * @throws AuthException
	 */
	public static boolean isSelfSigned(X509Certificate certificate) throws AuthException{
		// A signature that does not match, or a key unsuited to the signature algorithm, means the
		// certificate is not self-signed and gives false. Other verification errors are rethrown
		// as AuthException.
		try {
            certificate.verify( certificate.getPublicKey() );
        }
        catch( SignatureException sigEx ) {
        	return false;
        } 
        catch( InvalidKeyException keyEx ) {
        	return false;
        }
		catch (CertificateException e) {
			throw new AuthException(e.getMessage());
		}
        catch (NoSuchAlgorithmException e) {
			throw new AuthException(e.getMessage());
		}
		catch (NoSuchProviderException e) {
			throw new AuthException(e.getMessage());
		}
      
        return true;
	}
	
	
	/**
	 * certs[0] must be the certificate being validated. Every entry in certs, the target included,
	 * goes into the store as a candidate intermediate. Each root string must be Base64 of an
	 * encoded certificate.
	 */
	@Override
	public boolean validate(String[] strRootCerts, byte[][] certs)
			throws AuthException {
		PKIXBuilderParameters pkixParams = null;
		if (strRootCerts == null )
			throw new AuthException("strRootCerts is null");
		if(certs == null)
			throw new AuthException("certs is null");
		// An empty root array leaves this set empty, and PKIXBuilderParameters then throws
		// InvalidAlgorithmParameterException, which becomes an AuthException.
		HashSet<TrustAnchor> trustAncs = new HashSet<TrustAnchor>();
		for (int i = 0; i < strRootCerts.length; i++) {
			X509Certificate rootCert = CryptoHelper.getX509Certificate(Base64Helper.decode(strRootCerts[i]));
			// Passing null means the trust anchor has no name constraints.
			trustAncs.add( new TrustAnchor(rootCert, null) );
		}

		X509Certificate targetCert = CryptoHelper.getX509Certificate(certs[0]);
		
		// X509Certificate equality compares encodings, so a certificate that appears twice in
		// certs is stored once.
		HashSet cAndCRLs = new HashSet();
		for (int i = 0; i < certs.length; i++) {
			cAndCRLs.add(CryptoHelper.getX509Certificate(certs[i]));
		}
		
		X509CertSelector target = new X509CertSelector();
		target.setCertificate( targetCert );
		
		
		try {
			pkixParams = new PKIXBuilderParameters(
					trustAncs, target
					);
		} catch (InvalidAlgorithmParameterException e1) {
			e1.printStackTrace();
			throw new AuthException(e1.getMessage());
		}
		
		// Revocation is not checked during path building; checkCRL in this class is a separate
		// step and is not called here.
		pkixParams.setRevocationEnabled(false);
		
		CertStore certStore = null;
		
		try{
			// The "SC" provider must be registered; if it is not, NoSuchProviderException comes
			// back as an AuthException.
			CertStore store = CertStore.getInstance("Collection",
					new CollectionCertStoreParameters(cAndCRLs), "SC");
			certStore = store;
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
		pkixParams.addCertStore(certStore);

		PKIXCertPathBuilderResult pkixResult = null;

		try {
			CertPathBuilder builder = CertPathBuilder.getInstance("PKIX", "SC");
			pkixResult = (PKIXCertPathBuilderResult) builder
					.build(pkixParams);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw new AuthException(e.getMessage());
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
			throw new AuthException(e.getMessage());
		}catch (CertPathBuilderException e) {
			return false;			
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
			throw new AuthException(e.getMessage());
		}
		
		if(pkixResult == null || pkixResult.getTrustAnchor() == null){
			return false;
		}
		
		
		return true;
	}

}
