package com.aldetor.cert.activity;

import com.minevo.util.CertUtil;
import com.aldetor.app.security.CertParser;

/**
 * Holds a certificate and private key pair and stores them through CertUtil.
 */
public class CertKeyHolder {
	
	public byte[] certBytes = null; //인증서
	public byte[] keyBytes = null; //개인키

	public String subjectCN = "";
	
	public String getCertCN() {
		return subjectCN;
	}

	/**
	 * aCert and aKey must be non-null, because their lengths are read before the try block.
	 */
	public void importSignCertKey( byte[] aCert, byte[] aKey ) {
		
		certBytes = aCert;
		keyBytes = aKey;
		
		System.out.println( "ImportCertKey:" + certBytes.length + "," + keyBytes.length);
		
		try {
			CertParser _cp = new CertParser();
			// Parsing comes before writing, so certificate data that cannot be parsed is never
			// stored.
			if( !_cp.parseCertData( certBytes ) )
				throw new Exception("Certificate file parse exception!");
			
			CertUtil.writeCert( certBytes, keyBytes );
			
			// subjectCN is set only after a successful write; a failed import leaves it empty.
			subjectCN = _cp.getSubjectCN();
			
		} catch( Exception e ) {
			subjectCN = "";
		}
	}
}
