/*
 * Checks one X.509 certificate's revocation status over OCSP and reports every failure through the
 * inherited code, description and debug fields, with the failing method returning false.
 * setCrlFolder must succeed first, because checkCertificate looks for the issuer certificate in
 * that folder. loadOcspSigner must also run first, because it supplies the certificate and key
 * that sign the request. checkCertificate builds a SHA-1 CertificateID, signs the request, posts
 * it to the certificate's OCSP access URL and passes the reply to verifyResponse, which reads the
 * issuerCert and certId fields that checkCertificate just set. The folder path, its ready flag and
 * the last verified result are static and shared by all instances.
 */
package com.aldetor.pki.ocsp;

import com.normerio.hsjpki.common.util.HsjpkiProvider;
import com.normerio.hsjpki.process.KeyCertLoader;
import com.normerio.hsjpki.toolkit.HSJUtil;
import com.normerio.network.HttpUtil;

import org.spongycastle.asn1.DERIA5String;
import org.spongycastle.asn1.x509.AccessDescription;
import org.spongycastle.asn1.x509.AuthorityInformationAccess;
import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cert.ocsp.BasicOCSPResp;
import org.spongycastle.cert.ocsp.CertificateID;
import org.spongycastle.cert.ocsp.CertificateStatus;
import org.spongycastle.cert.ocsp.OCSPReqBuilder;
import org.spongycastle.cert.ocsp.OCSPResp;
import org.spongycastle.cert.ocsp.RevokedStatus;
import org.spongycastle.cert.ocsp.SingleResp;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.spongycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import java.io.File;
import java.security.PrivateKey;
import java.util.Date;

public class OcspVerifier extends ErrorInfo
{
	/**
	 * Values written into code by the failure paths: 1 to 4 for folder, signer certificate, signer
	 * key and file-read errors, and 11 to 13 for OCSP processing, response signature and
	 * issuer-not-found errors.
	 */
	public int folderErrorCode = 1;
	public int certErrorCode = 2;
	public int keyErrorCode = 3;
	public int readErrorCode = 4;
	
	public int ocspErrorCode = 11;
	public int signErrorCode = 12;			
	public int fileErrorCode = 13;		

	/**
	 * Once folderReady is true, every later setCrlFolder call on any instance returns true at once
	 * and keeps the first crlFolder; ocspVerified holds only the latest verifyResponse outcome.
	 */
	public static boolean folderReady = false;
	public static String ocspLabel;
	public static String crlFolder;
	public static String certPath;
	public static String keyPath;
	public static boolean ocspVerified;
		
	/**
	 * Milliseconds; the four-argument loadOcspSigner clamps it, and it is divided by 1000 with
	 * integer division before the HTTP post, so 3500 is sent as 3.
	 */
	public int timeoutMillis = 3000;	

	// OCSP 요청 서명자(loadOcspSigner), 검사 중인 인증서의 발급기관 인증서와 CertID(checkCertificate).
	private X509CertificateHolder signerCert;
	private PrivateKey signerKey;
	private X509CertificateHolder issuerCert;
	private CertificateID certId;


	/**
	 * 생성자.
	 */
	public OcspVerifier () 
	{
		HsjpkiProvider.ensureMobileLoaded();
	}
	
	public boolean strictMode = false;
	
	/**
	 * Runs at most two checks: each pass sets the folder and signer again, and the loop repeats
	 * only while checkCertificateFile succeeds; on the third pass i is already 2, so it prints OK
	 * and stops.
	 */
	public static void main (String[] args)
	{
		OcspVerifier verifier = new OcspVerifier ();
		int i = 0;
		do
		{
			if (i >= 2)
			{
				System.out.println ("OK");
				return;
			}
			i++;
			System.out.println (String.format ("%s:%02d", "IDX", i));
			if (!verifier.setCrlFolder ("./data/crl"))
			{
				System.out.println ("CODE:" + verifier.getCode () + "\nDESC:[" + verifier.getDescription () + "]" + "\nDEBUG:[" + verifier.getDebugInfo () + "]\n");
				return;
			}
			if (!verifier.loadOcspSigner ("./data/ocsp_cert/e_c.der", "./data/ocsp_cert/e_k.key", "<password>", 3000))
			{
				System.out.println ("CODE:" + verifier.getCode () + "\nDESC:[" + verifier.getDescription () + "]" + "\nDEBUG:[" + verifier.getDebugInfo () + "]\n");
				return;
			}
		}
		while (verifier.checkCertificateFile ("./data/ocsp_test_cert/testuser.der"));
		// Reached only when a check returned false, so the printed fields describe that failure.
		System.out.println ("CODE:" + verifier.getCode () + "\nDESC:[" + verifier.getDescription () + "]" + "\nDEBUG:[" + verifier.getDebugInfo () + "]\n");
	}
	
	public void setStrictMode (boolean strictMode)
	{
		this.strictMode = strictMode;
	}
	
	// OCSP 요청에 서명할 인증서(DER)와 암호화된 개인키 파일을 비밀번호로 읽는다.
	public boolean loadOcspSigner (String certFile, String keyFile, String password)
	{
		try
		{
			signerCert = new X509CertificateHolder (HSJUtil.readFile (certFile));
		}
		catch (Exception e)
		{
			return error (certErrorCode, "OCSP \uc11c\uba85\uc6a9 \uc778\uc99d\uc11c \uc77d\uae30 \uc624\ub958 : " + certFile, e.toString ());
		}
		try
		{
			// The key is read only after the certificate parsed; if the key fails, signerCert
			// already holds the new certificate while signerKey keeps its previous value.
			signerKey = KeyCertLoader.loadPrivateKeyFile (keyFile, password);
			return true;
		}
		catch (Exception e)
		{
			return error (keyErrorCode, "OCSP \uc11c\uba85\uc6a9 \uac1c\uc778\ud0a4 \uc77d\uae30 \uc624\ub958 \ub610\ub294 \ube44\ubc00\ubc88\ud638 \uc624\ub958 : " + keyFile, e.toString ());
		}
	}
	
	// 타임아웃은 3000 ~ 60000 ms 범위로 보정.
	public boolean loadOcspSigner (String certFile, String keyFile, String password, int timeoutMillis)
	{
		// Example: 1000 becomes 3000, 90000 becomes 60000 and 10000 is kept; the files are then
		// loaded as in the three-argument form.
		this.timeoutMillis = timeoutMillis;
		if (timeoutMillis < 3000)
		{
			this.timeoutMillis = 3000;
		}
		if (this.timeoutMillis > 60000)
		{
			this.timeoutMillis = 60000;
		}
		return loadOcspSigner (certFile, keyFile, password);
	}
	
	// OCSP 응답의 서명을 발급기관 인증서로 검증하고, 요청한 인증서의 상태가 정상(good)인지 확인.
	public boolean verifyResponse (byte[] data)
	{
		// Cleared first so that every failure path below leaves the static flag false.
		ocspVerified = false;
		try
		{
			OCSPResp resp = new OCSPResp (data);
			if (resp.getStatus () != OCSPResp.SUCCESSFUL)
			{
				return error (ocspErrorCode, "OCSP \uc751\ub2f5 \uc0c1\ud0dc \uc624\ub958 : " + resp.getStatus (), "");
			}
			BasicOCSPResp basic = (BasicOCSPResp) resp.getResponseObject ();
			// The signature is checked only against the public key of issuerCert, which a prior
			// checkCertificate must have set; a response signed with any other key fails with
			// signErrorCode.
			if (!basic.isSignatureValid (new JcaContentVerifierProviderBuilder ().build (issuerCert)))
			{
				return error (signErrorCode, "OCSP \uc751\ub2f5 \uc11c\uba85 \uac80\uc99d \uc624\ub958\uc785\ub2c8\ub2e4.", issuerCert.getSubject ().toString ());
			}
			for (SingleResp single : basic.getResponses ())
			{
				// Only an entry whose CertID equals the one sent in the request counts, and the
				// first such entry decides the result.
				if (!single.getCertID ().equals (certId))
				{
					continue;
				}
				// A missing nextUpdate is accepted; one already in the past marks the reply as
				// stale.
				if (single.getNextUpdate () != null && single.getNextUpdate ().before (new Date ()))
				{
					return error (ocspErrorCode, "OCSP \uc751\ub2f5 \uc720\ud6a8\uae30\uac04\uc774 \uc9c0\ub0ac\uc2b5\ub2c8\ub2e4.", single.getNextUpdate ().toString ());
				}
				if (single.getCertStatus () == CertificateStatus.GOOD)
				{
					ocspVerified = true;
					return true;
				}
				// Revoked and unknown statuses share ocspErrorCode and differ only in the
				// description; the checked serial number goes into debugInfo.
				return error (ocspErrorCode, single.getCertStatus () instanceof RevokedStatus ? "\ud3d0\uc9c0\ub41c \uc778\uc99d\uc11c\uc785\ub2c8\ub2e4." : "\uc54c \uc218 \uc5c6\ub294 \uc778\uc99d\uc11c\uc785\ub2c8\ub2e4.", certId.getSerialNumber ().toString ());
			}
			// Reached when no entry matched certId, including when the response list is empty.
			return error (ocspErrorCode, "OCSP \uc751\ub2f5\uc5d0 \ud574\ub2f9 \uc778\uc99d\uc11c\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.", "");
		}
		catch (Exception e)
		{
			return error (ocspErrorCode, "OCSP \uc751\ub2f5 \ucc98\ub9ac \uc624\ub958\uc785\ub2c8\ub2e4.", e.toString ());
		}
	}
	
	// CRL 폴더에 쓰기/읽기 테스트 후 폴더 설정.
	public boolean setCrlFolder (String folder)
	{
		// The write test below runs only once per process; after that the folder argument is
		// ignored.
		if (folderReady)
		{
			return true;
		}
		try
		{
			// Writes a marker, reads it back and overwrites the file with other content before
			// comparing, so a folder that cannot be written or read fails here; the test file
			// stays in the folder.
			HSJUtil.writeFile ("1234".getBytes (), folder + "/crl_folder_write_test.txt", false);
			byte[] readBack = HSJUtil.readFile (folder + "/crl_folder_write_test.txt");
			HSJUtil.writeFile ("abcd".getBytes (), folder + "/crl_folder_write_test.txt", false);
			if (!"1234".equals (new String (readBack)))
			{
				setDescription ("CRL FOLDER \uc124\uc815 \uc624\ub958 \ub610\ub294 \uc4f0\uae30 \uad8c\ud55c \uc624\ub958\uc785\ub2c8\ub2e4.");
				setCode (folderErrorCode);
				setDebugInfo (getDescription ());
				return false;
			}
			OcspVerifier.crlFolder = folder;
			folderReady = true;
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace ();
			setDescription ("CRL FOLDER \uc124\uc815 \uc624\ub958 \ub610\ub294 \uc4f0\uae30 \uad8c\ud55c \uc624\ub958\uc785\ub2c8\ub2e4.(exception)");
			setCode (folderErrorCode);
			setDebugInfo (e.toString ());
			return false;
		}
	}
	
	public boolean verifyResponseFile (String path)
	{
		try
		{
			// Read failures become readErrorCode here; parse and verification failures are
			// reported by verifyResponse.
			return verifyResponse (HSJUtil.readFile (path));
		}
		catch (Exception e)
		{
			e.printStackTrace ();
			setDescription ("\ud30c\uc77c \uc77d\uae30 \uc624\ub958 : " + path);
			setCode (readErrorCode);
			setDebugInfo (e.toString ());
			return false;
		}
	}
	
	// 인증서의 AIA OCSP 주소로, CRL 폴더의 발급기관 인증서와 함께 서명한 OCSP 요청을 보내고 응답을 검증.
	public boolean checkCertificate (byte[] data)
	{
		// Declared outside the try so the catch can report the URL found so far; it is still null
		// if the failure came earlier.
		String url = null;
		try
		{
			X509CertificateHolder cert = new X509CertificateHolder (data);
			issuerCert = null;
			// Every file in crlFolder is tried as a certificate, and files that do not parse are
			// skipped; if several match the issuer name, the last one listed wins.
			for (File file : new File (crlFolder).listFiles ())
			{
				try
				{
					X509CertificateHolder ca = new X509CertificateHolder (HSJUtil.readFile (file.getPath ()));
					if (ca.getSubject ().equals (cert.getIssuer ()))
					{
						issuerCert = ca;
					}
				}
				catch (Exception notCertificate)
				{
				}
			}
			if (issuerCert == null)
			{
				return error (fileErrorCode, "\ubc1c\uae09\uae30\uad00 \uc778\uc99d\uc11c\ub97c \ucc3e\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4 : " + crlFolder, cert.getIssuer ().toString ());
			}
			// If several OCSP access locations exist, the last one is used; the location is read
			// as an IA5 string.
			for (AccessDescription ad : AuthorityInformationAccess.fromExtensions (cert.getExtensions ()).getAccessDescriptions ())
			{
				if (ad.getAccessMethod ().equals (AccessDescription.id_ad_ocsp))
				{
					url = DERIA5String.getInstance (ad.getAccessLocation ().getName ()).getString ();
				}
			}
			// Stored in a field because verifyResponse matches response entries against it; it
			// hashes the issuer with SHA-1 and carries the checked serial number.
			certId = new CertificateID (new JcaDigestCalculatorProviderBuilder ().build ().get (CertificateID.HASH_SHA1), issuerCert, cert.getSerialNumber ());
			// The request names the signer's subject as requestor, attaches signerCert and is
			// signed with SHA256withRSA, so signerKey must be the RSA key loaded by
			// loadOcspSigner.
			byte[] request = new OCSPReqBuilder ().setRequestorName (signerCert.getSubject ()).addRequest (certId)
					.build (new JcaContentSignerBuilder ("SHA256withRSA").build (signerKey), new X509CertificateHolder[] {signerCert}).getEncoded ();
			return verifyResponse (HttpUtil.httpPost (url, request, "application/ocsp-request", timeoutMillis / 1000));
		}
		catch (Exception e)
		{
			// Any exception, including one caused by signer or folder state that was never set, is
			// reported as ocspErrorCode together with the URL found so far.
			return error (ocspErrorCode, "OCSP \uc694\uccad \uc624\ub958 : " + url, e.toString ());
		}
	}

	/**
	 * Sets all three error fields and returns false, so callers can write return error(...).
	 */
	private boolean error (int code, String description, String debugInfo)
	{
		setDescription (description);
		setCode (code);
		setDebugInfo (debugInfo);
		return false;
	}
	
	public boolean checkCertificateFile (String path)
	{
		try
		{
			return checkCertificate (HSJUtil.readFile (path));
		}
		catch (Exception e)
		{
			e.printStackTrace ();
			setDescription ("\ud30c\uc77c \uc77d\uae30 \uc624\ub958 : " + path);
			setCode (readErrorCode);
			setDebugInfo (e.toString ());
			return false;
		}
	}
}
