/*
 * Parses a DER SEQUENCE OF Certificate from a stream into an array, one X509Certificate per
 * top-level component. Each component is re-encoded to bytes and parsed on its own.
 */
package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.crypto.certificate.CertificateException2;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;

import java.io.IOException;
import java.io.InputStream;

//SimpleCertList ::= SEQUENCE {
//  cert         SEQUENCE OF Certificate
//		}
public class SimpleCertList
{
	public X509Certificate[] certificates;

	public SimpleCertList() {}

    public SimpleCertList(InputStream is) throws CertificateException2, IOException
	{
		try {
			ASN1Info subAsn1;
			ASN1Info asn1Info = new ASN1Info(is);
			// The number of top-level components sets the array size, so an empty sequence gives
			// an empty array.
			int certCount = asn1Info.countComponents();	// 인증서 갯수

			certificates = new X509Certificate[certCount];

			// 모든 인증서를 저장한다.
			for (int i = 0; i < certCount; i++) {
				subAsn1 = new ASN1Info(asn1Info.getComponent(i));
				
				certificates[i] = new X509Certificate(subAsn1.getEncoded());
			}
        } catch (ASN1Exception ae) {
        	// Only ASN.1 errors are converted here; certificate parse errors already propagate as
        	// CertificateException2.
        	throw new CertificateException2(ae.toString());
        }
    }

	/**
	 * Stores the caller's array reference directly.
	 */
	public void setCertificates(X509Certificate certificates[])	{	this.certificates = certificates;	}
	public X509Certificate[] getCertificates()					{	return(certificates);				}

}
