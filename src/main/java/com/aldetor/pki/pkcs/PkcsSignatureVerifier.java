/*
 * Verifies a DER-encoded PKCS#7 SignedData, builds the signer's certificate chain and checks it
 * against a root certificate file, and checks each non-root certificate against a CRL. It then
 * re-encodes the message with the built chain and the CRLs it actually used. configure must run
 * before verifySignedData to set the CA and CRL folders. verifySignedData then calls
 * buildCertificateChain, verifyChainAgainstRoot and checkRevocation in that order, and they pass
 * results through the signerCertificate, certificateChain and crl fields. Each failure stores a
 * message and a CmsVerifier error code through setError. CRLs absent from both the message and the
 * CRL folder are fetched over LDAP and cached as files.
 */
package com.aldetor.pki.pkcs;

import com.normerio.hsjpki.crypto.certificate.CertificateException2;
import com.normerio.hsjpki.crypto.NotInitializedException;
import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.pkcs.SignedData;
import com.normerio.hsjpki.pki.pkcs.SignerInfo;
import com.normerio.hsjpki.pki.x509.SimpleChainVerifier;
import com.normerio.hsjpki.pki.x509.X509CRL;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import com.normerio.hsjpki.process.UtilCert;
import com.normerio.hsjpki.toolkit.HSJProvider;
import com.aldetor.pki.verify.CmsVerifier;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class PkcsSignatureVerifier extends ReflectiveDumpable
{
	public static final long serialVersionUID3 = 3056431389036498685L;

	/**
	 * Runs once when the class is loaded, before any instance exists, so the provider is installed
	 * for all parsing and verification below.
	 */
	static 
	{
		HSJProvider.installProvider ("a.lic");
	}

	public PkcsSignatureVerifier ()
	{

	}	
	/**
	 * Overwrites the previous error, so only the last failure recorded on a path remains.
	 */
	private void setError (String msg, int code)
	{
		errorMessage = msg;
		errorCode = code;
	}
	
	/**
	 * Sample run: reset, configure with folder paths that end in a separator, verify, then write
	 * resultBytes.
	 */
	public static void main(String[] args) 
	{
		PkcsSignatureVerifier CV = new PkcsSignatureVerifier ();
		String pathDirect = "/Volumes/WORK/Job/Torpedo/ECF_CERT/bin/";
		String targetFile = "/Volumes/WORK/Job/Torpedo/ECF_CERT/bin/partner-distcert.ber";
		byte[] test = readFile (targetFile);
		
		CV.reset ();
		CV.configure(false, pathDirect + "CACERTS/", pathDirect + "CRL/");
		if (!CV.verifySignedData(test))
		{
			System.out.println ("FAIL : " + CV.getErrorMessage());
		}
		else
		{
			System.out.println ("Verify OK");
		}
		writeFile (CV.getResultBytes (), pathDirect + "distcert_new.ber", false);
	}
	
	//테스트 CRL 파일의 로드, 유효기간, 서명 검증.
	private boolean checkTestCrl (int option)
	{
		try
		{
			com.normerio.hsjpki.process.CrlChecker checker = new com.normerio.hsjpki.process.CrlChecker ();
			if (!checker.loadFromFile ("./classes/examples/pki/test.crl"))
			{
			    setError (com.normerio.hsjpki.common.conf.ConfigText.getString ("CRL_FAIL_LOAD"), CmsVerifier.errorCodeCrlLoad);
				return false;
			}
			if (!checker.isWithinValidity ())
			{
			    setError (com.normerio.hsjpki.common.conf.ConfigText.getString ("CRL_FAIL_VALIDITY"), CmsVerifier.errorCodeCrlValidity);
				return false;
			}
			if (!checker.verifySignature ((PublicKey2) null))
			{
			    setError (com.normerio.hsjpki.common.conf.ConfigText.getString ("CRL_FAIL_VERIFY"), CmsVerifier.errorCode2005);
				return false;
			}
			return true;
		}
		catch (Exception e)
		{
		    setError ("Exception \ubc1c\uc0dd\n " + e, CmsVerifier.errorCode9999);
			return false;
		}
	}
	
	public static boolean fileExists (String strFilename)
	{
		File file = new File (strFilename);
		return file.exists ();		
	}
	
	/**
	 * The directory part is everything before the last separator, so strFilename must contain one;
	 * missing parent folders are created only when the file does not exist yet, and an IOException
	 * is printed and turned into false.
	 */
	public static boolean writeFile (byte[] dat, String strFilename, boolean append)
	{
		boolean ret = true;
		try
		{
			// On Windows, forward slashes become backslashes first so the separator search below
			// finds them.
			if (File.separator.equals ("\\"))
			{
				strFilename = strFilename.replace ("/", "\\");
			}
			String outPath = strFilename.substring (0, strFilename.lastIndexOf (File.separator));
			if (!fileExists (strFilename))
			{
				File outDirect = new File (outPath);
				outDirect.mkdirs ();
			}
			FileOutputStream osdes = new FileOutputStream (strFilename, append);
			osdes.write (dat);
			osdes.flush ();
			osdes.close ();
		}
		catch (IOException ie)
		{
			ret = false;
			System.out.println (ie.getMessage ());
			ie.printStackTrace ();
		}
		return ret;
	}	
	
	//CA인증서 목록에서 인증서 연쇄 빌드.
	private boolean buildCertificateChain (com.normerio.hsjpki.pki.x509.X509Certificate[] caCerts)
	{
		// Five slots, but the countChain check lets at most four certificates reach
		// certificateChain: the signer plus up to three issuers, the last of which is self-issued.
		X509Certificate[] chain = new X509Certificate[5];
		chain[0] = signerCertificate;
		int countChain = 1;
		X509Certificate[] tmpChain = null;
			
		while (true)
		{
			// Example: signer, sub-CA, CA and root reach countChain 4 and stop at the self-issued
			// root; needing a fifth certificate pushes countChain to 5 and fails with 4008.
			if (countChain > 4)
			{
			    setError ("getCertChain error(Too many ca certs). count=" + countChain, CmsVerifier.errorCode4008);
				return false;
			}

			// Self-issued means equal issuer and subject DN strings; that certificate ends the
			// chain, which is copied into an array of exact length.
			if (chain[countChain-1].getIssuerDN().getName().equals (chain[countChain-1].getSubjectDN().getName()))
			{
				tmpChain = null;
				tmpChain = new X509Certificate[countChain];
				for (int i = 0; i < countChain; i++)
				{
					tmpChain[i] = chain[i];
				}
				certificateChain = tmpChain;
				break;
			}

			boolean isFoundCaCert = false;
			// Issuers are matched by DN string only, taking the first message certificate with
			// that subject; caCerts must be non-null unless the signer is self-issued, or the
			// resulting NullPointerException reaches verifySignedData's catch as 9999.
			for (int i = 0; i < caCerts.length; i++)
			{
				if (chain[countChain-1].getIssuerDN().getName().equals (caCerts[i].getSubjectDN().getName()))
				{
					chain[countChain] = caCerts[i];
					countChain++;
					isFoundCaCert = true;
					break;
				}
			}

			if (!isFoundCaCert)
			{
				// Fallback: load the issuer's CN plus .der from caPath; a CN containing a path
				// separator is not read, read errors are ignored, and the parse below decides the
				// outcome, with a CertificateException2 giving 5001.
				String tmpFileName = UtilCert.getIssuerCN (chain[countChain-1]) + ".der";
				String tmpPath = caPath + tmpFileName;
				byte[] fileData = null;
				try
				{
					if (isPlainFileName (tmpFileName))
					{
						fileData = readFile (tmpPath);
					}
				}
				catch (Exception ignored)
				{

				}

				try
				{
					chain[countChain] = new X509Certificate (fileData);
					countChain++;
				}
				catch (CertificateException2 e)
				{
				    setError ("getCertChain error(X509Certificate parsing). filePath=" + tmpPath + ". reason:" + e, CmsVerifier.errorCode5001);
					return false;
				}
			}
		}
		return true;
	}	
	//CA인증서 목록에서 인증서 연쇄 검증
	private boolean verifyChainAgainstRoot (com.normerio.hsjpki.pki.x509.X509Certificate[] chain, boolean bEx)
	{
		try
		{
			SimpleChainVerifier cvs = new SimpleChainVerifier ();
			if (!cvs.verifyPath (chain, false, bEx))
			{
			    setError ("Certificate chain verify error...", CmsVerifier.errorCode3001);
				return false;
			}
		}
		catch (CertificateException2 e)
		{
		    setError ("Certificate chain verify exception error:" + e, CmsVerifier.errorCode3001);
			e.printStackTrace ();
			return false;
		}

		// After the path check, the top certificate, which is self-issued so its issuer CN is its
		// own, is compared byte for byte with that CN's .der file in caPath: no file gives 3002,
		// and a length or byte difference gives 3003.
		byte[] rootFile1 = chain[chain.length-1].getEncoded ();
		String tmpFileName = UtilCert.getIssuerCN (chain[chain.length-1]) + ".der";
		String tmpPath = caPath + tmpFileName;
		byte[] fileData = null;
		try
		{
			if (isPlainFileName (tmpFileName))
			{
				fileData = readFile (tmpPath);
			}
		}
		catch (Exception ignored)
		{

		}

		if (fileData == null)
		{
		    setError ("Certificate chain verify error(ROOT cetificate is empty.). PATH:" + tmpPath, CmsVerifier.errorCode3002);
			return false;
		}
		else if (fileData.length == rootFile1.length)
		{
			for (int i = 0; i < fileData.length; i++)
			{
				if (fileData[i] != rootFile1[i])
				{
				    setError ("Certificate chain verify error(ROOT is diffent with file. PATH:" + tmpPath, CmsVerifier.errorCode3003);
					return false;
				}
			}
			return true;
		}

		setError ("Certificate chain verify error(ROOT is diffent with file. PATH:" + tmpPath, CmsVerifier.errorCode3003);
		return false;
	}	
	//CRL 유효성검사
	private boolean checkRevocation (com.normerio.hsjpki.pki.x509.X509Certificate[] certChain, com.normerio.hsjpki.pki.x509.X509CRL[] crl1)
	{
		// One slot per non-root certificate; a chain of at most four needs at most three.
		X509CRL[] tmpCrl = new X509CRL[5];
		com.normerio.hsjpki.common.a.LdapCrlFetcher gcd;
		int countCrl = 0;
		Date curDate;
		Date crlDate;
		try
		{
			// The last certificate is the root and gets no CRL check.
			for (int i = 0; i < certChain.length-1; i++)
			{
				boolean bExist = false;
				byte[] crlData = null;

				String crldp = UtilCert.getCrlDP (certChain[i]);
				String addr_dp = crldp.substring (crldp.indexOf ("//") + 2, crldp.length ());
				String crl_dn = addr_dp.substring (addr_dp.indexOf ("/") + 1, addr_dp.length ());
				int pos = crl_dn.indexOf("?");
				if (pos > 1)
				{
					crl_dn = crl_dn.substring(0, pos);
				}
				// CRLs embedded in the message are tried first, taking the first one from the
				// certificate's issuer whose nextUpdate is absent or not yet passed.
				if ((crldp.length () > 5) && (crl1 != null))
				{
					for (int j = 0; j < crl1.length; j++)
					{
						if (certChain[i].getIssuerDN().getName().equals (crl1[j].getIssuerDN().getName())
							&& (crl1[j].getNextUpdate () == null || new Date ().compareTo (crl1[j].getNextUpdate ()) <= 0))
						{
							tmpCrl[countCrl] = crl1[j];
							countCrl++;
							bExist = true;
							break;
						}
					}
				}

				if (!bExist)
				{
					// Otherwise the cached file named crl_dn plus .crl in crlPath is used; a name
					// with a path separator is refused with 2003.
					String tmpFileName = crl_dn + ".crl";
					String tmpPath = crlPath + tmpFileName;
					if (!isPlainFileName (tmpFileName))
					{
					    setError ("getCrlData error(invalid CRL file name). certIssuer=" + certChain[i].getIssuerDN().getName() + ". CRLDP:" + crldp, CmsVerifier.errorCode2003);
						return false;
					}
					try
					{
						crlData = readFile (tmpPath);
					}
					catch (Exception ignored)
					{

					}
				
					if (crlData == null)
					{
						// With no cached file, the CRL is fetched from the distribution point, as
						// a CRL for the signer (i == 0) and as an ARL for CA certificates, and
						// cached under tmpPath.
						gcd = new com.normerio.hsjpki.common.a.LdapCrlFetcher (crldp);
						if (i == 0)
						{
							crlData = gcd.fetchCrl (crl_dn);
						}
						else
						{
							crlData = gcd.fetchArl (crl_dn);
						}
						
						if ((crlData == null) || (crlData.length < 1))
						{
						    setError ("getCrlData error(from ldap). certIssuer=" + certChain[i].getIssuerDN().getName() + ". CRLDP:" + crldp, CmsVerifier.errorCode2003);
							return false;
						}
						writeFile (crlData, tmpPath, false);
					}
					else
					{
						// A cached CRL whose nextUpdate has passed is fetched again and
						// overwritten; a current one is used as it is.
						crlDate = new com.normerio.hsjpki.pki.x509.X509CRL (crlData).getNextUpdate ();
						curDate = new Date ();
						if (curDate.compareTo (crlDate) > 0)
						{
							gcd = new com.normerio.hsjpki.common.a.LdapCrlFetcher (crldp);
							if (i == 0)
							{
								crlData = gcd.fetchCrl (crl_dn);
							}
							else
							{
								crlData = gcd.fetchArl (crl_dn);
							}							
							if ((crlData == null) || (crlData.length < 1))
							{
							    setError ("getCrlData error(from ldap). certIssuer=" + certChain[i].getIssuerDN().getName() + ". CRLDP:" + crldp, CmsVerifier.errorCode2003);
								return false;
							}
							writeFile (crlData, tmpPath, false);
						}
					}
					
					try
					{
						// The CRL added here sits at countCrl-1, which the signature and
						// revocation checks below rely on.
						tmpCrl[countCrl] = new com.normerio.hsjpki.pki.x509.X509CRL (crlData);
					}
					catch (Exception e)
					{
					    setError ("getCrlData error(X509CRL parsing). certIssuer=" + certChain[i].getIssuerDN().getName() + ". CRLDP:" + crldp + " reason:" + e, CmsVerifier.errorCode5002);
						return false;
					}
                    countCrl++;
				}
				if (countCrl < 1)
				{
				    setError ("Fail to get CRL from LDAP.", CmsVerifier.errorCode2004);
					return false;
				}
				
				// The CRL must be signed by the certificate's issuer, which is the next chain
				// entry; for a self-issued certificate, that is the certificate itself.
				int jj = i;
				if (!certChain[i].getIssuerDN().getName().equals (certChain[i].getSubjectDN().getName()))
				{
					//자체서명이 아니면.
					jj++;
				}
				try
				{
					tmpCrl[countCrl-1].verify (certChain[jj].getPublicKey());
				}
				catch (Exception e)
				{
				    setError ("CRL verify error(by signature validation). crlIssuer=" + certChain[jj].getIssuerDN().getName() + ". CRLDP:" + crldp + " reason:" + e, CmsVerifier.errorCode2005);
					return false;
				}
				// Revocation is tested only against the CRL chosen for this certificate.
				if (tmpCrl[countCrl-1].isRevoked ((com.normerio.hsjpki.crypto.certificate.Certificate2) certChain[i]))
				{
				    setError ("Certificate revoked. certSubject=" + certChain[i].getSubjectDN().getName(), CmsVerifier.errorCode4009);
					return false;
				}
			}
			// crl receives exactly the CRLs used, in chain order, and verifySignedData embeds them
			// in the result.
			crl = null;
			crl = new X509CRL[countCrl];
			for (int i = 0; i < countCrl; i++)
			{
				crl[i] = tmpCrl[i];
			}

		}
		catch (Exception e)
		{
		    setError ("getCrlData error : " + e, CmsVerifier.errorCode9999);
			return false;
		}
		return true;
	}

	
	private static boolean isPlainFileName (String name)
	{
		// Refuses any name with a path separator, so a file name built from certificate fields
		// cannot add directory parts to caPath or crlPath.
		return name.indexOf ('/') < 0 && name.indexOf ('\\') < 0 && name.indexOf (File.separatorChar) < 0;
	}

	public static byte[] readFile (String strFilename)
	{
		// Returns null on any failure, including a missing file; several callers test for null to
		// mean no file.
		byte[] out = null;
		try
		{
			File file = new File (strFilename);
			FileInputStream fs = new FileInputStream (file);
			out = new byte[(int)file.length ()];
			fs.read (out);
			fs.close ();
		}
		catch (Exception e)
		{
			out = null;
		}
		return out;
	}

	/**
	 * caPath and crlPath are joined directly with file names, so both need a trailing separator;
	 * externalCa is always the opposite of selfVerify.
	 */
	public void configure (boolean verify, String sourcePath, String crlTempPath)
	{
		selfVerify = verify;
		externalCa = ! selfVerify;
		caPath = sourcePath;
		crlPath = crlTempPath;
	}
	
	public boolean verifySignedData (byte[] signed)
	{
		// The input and both folders are checked before any parsing, giving codes 1001, 1002 and
		// 1003.
		if (signed == null)
		{
		    setError ("input is null", CmsVerifier.errorCode1001);
			return false;
		}
		else if (caPath == null)
		{
		    setError ("CA Certificate path is not defined.", CmsVerifier.errorCode1002);
			return false;
		}
		else if (crlPath == null)
		{
		    setError ("CRL temporary path is not defined.", CmsVerifier.errorCode1003);
			return false;			
		}
		
		try
		{			
			byte[] bSignedData = signed;
		
			// The input must be a ContentInfo SEQUENCE of exactly two parts, the SignedData
			// identifier and tagged content; a wrong count or shape ends in the catch as 9999.
			Constructed body = (SEQUENCE) DERCoder.decodeBytes(bSignedData);	
			if (body.countComponents() != 2)
			{
				throw new Exception ("ContentInfo component count is not 2");
			}
			if (!((ObjectID)body.getComponent(0)).equals (ObjectID.pkcs7SignedData))
			{
			    setError ("objectID is not " + ObjectID.pkcs7SignedData, CmsVerifier.errorCode4001);
				return false;
			}
			ConSpec rt = (ConSpec) body.getComponent(1);
			rt.getValue();
			// After setError records 4002, the exception thrown here reaches the catch below,
			// which replaces the code with 9999.
			if (rt.isImplicit ())
			{
			    setError ("content of ContentInfo is not Implicit", CmsVerifier.errorCode4002);
				throw new Exception ("content of ContentInfo is not Implicit");
			}

			// The tagged inner value is re-encoded to DER and parsed as SignedData.
			byte[] inbs = DERCoder.encode(rt.getComponent(0));
			SignedData PKCS7 = new SignedData(new ByteArrayInputStream (inbs));
			
			SignerInfo[] SI = PKCS7.getSignerInfos();
			signedContent = PKCS7.getContent(); // signedContent : 서명된 원본전문
			
			// Each signer is verified; signerCertificate and signerCertBytes end up holding the
			// last signer's certificate, and only that certificate's chain is built below; a
			// NotInitializedException gives 4003.
			for (int i = 0; i < SI.length; i++)
			{
				try
				{
					signerCertificate = PKCS7.verify(i);
					signerCertBytes = signerCertificate.getEncoded ();
				}
				catch (NotInitializedException e)
				{
				    setError ("Verify error : SignatureException. certification position:" + i, CmsVerifier.errorCode4003);
					return false;
				}
			}

			// 인증서 연쇄 빌드
			X509Certificate[] inCaCerts = PKCS7.getCertificates();
			// Self verification needs at least two certificates in the message, and further down
			// at least two CRLs.
			if (selfVerify)  //내정보 검증(본인인증) 완전검증 요구 
			{
				if (inCaCerts == null)
				{
				    setError ("Verify error(self veirfication) : Certificate count is not sufficient. (NULL)", CmsVerifier.errorCode4004);
					return false;
				}
				else if (inCaCerts.length < 2)
				{
				    setError ("Verify error(self veirfication) : Certificate count is not sufficient. count=" + inCaCerts.length, CmsVerifier.errorCode4005);
					return false;				
				}
			}
			
			if (!buildCertificateChain (inCaCerts))
			{
				return false;
			}

			if (!verifyChainAgainstRoot (certificateChain, externalCa))		// 이곳에서 인증서 서명검증함 - CA인증서 검증
			{
				return false;
			}
			// The message's certificate list is replaced by the built chain, and its CRLs below by
			// those checkRevocation used, so the result carries exactly what was checked.
			PKCS7.setCertificates(certificateChain);
		
			// 인증서 연쇄에 포함된 인증서의 CRL.
			// SignedData.b : Get CRLs
			X509CRL[] inCrl = PKCS7.getCRLs();
			if (selfVerify)  //내정보 검증(본인인증) 완전검증 요구 
			{
				if (inCrl == null)
				{
				    setError ("Verify error(self veirfication) : CRL count is not sufficient. (NULL)", CmsVerifier.errorCode4006);
					return false;
				}
				else if (inCrl.length < 2)
				{
				    setError ("Verify error(self veirfication) : CRL count is not sufficient. count=" + inCrl.length, CmsVerifier.errorCode4007);
					return false;				
				}
			}
			
			if (!checkRevocation (certificateChain, inCrl))		// CRL 검증
			{
				return false;
			}
			PKCS7.setCRLs(this.crl);

			//----------------------------- 원본전문 재생성 Process -

			// 인증서/CRL 포함된 SignedData 의 재생성
			Constructed top = new SEQUENCE();
			// Rebuilds the ContentInfo with the SignedData under tag 0 and DER-encodes it into
			// resultBytes, which is set only when every step passed.
			top.addElement(ObjectID.pkcs7SignedData);
			rt = new ConSpec(0, PKCS7.toASN1());
			top.addElement(rt);
			resultBytes = DERCoder.encode(top);
			
		}
		catch (Exception e)
		{
		    setError ("VerifyProcess exception:" + e, CmsVerifier.errorCode9999);
			return false;			
		}
		
		return true;
	}
	
	public boolean selfVerify = false;
	public boolean externalCa = false;
	public String caPath = null;
	public String crlPath = null;
	
	public String errorMessage = null;
	public int errorCode = 0;

	/**
	 * Outputs of verifySignedData; they keep earlier values until reset, and a failed run can
	 * leave some of them set from its partial progress.
	 */
	public com.normerio.hsjpki.pki.x509.X509Certificate signerCertificate = null;
	public byte[] signerCertBytes = null;
	public byte[] resultBytes = null;
	
	public byte[] signedContent = null;
	
	public com.normerio.hsjpki.pki.x509.X509Certificate[] certificateChain = null;
	public com.normerio.hsjpki.pki.x509.X509CRL[] crl = null;


	
	public byte[] getSignerCertBytes() {
		return signerCertBytes;
	}

	public byte[] getResultBytes() {
		return resultBytes;
	}

	public String getErrorMessage() {
		// Never returns null: a missing message comes back as an empty string.
		if (errorMessage == null)
		{
			return "";
		}
		return errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Clears configuration, error and result fields but not crl, which keeps the CRLs from the
	 * last completed revocation check.
	 */
	public void reset ()
	{
		selfVerify = false;
		externalCa = false;
		caPath = null;
		crlPath = null;
		
		errorMessage = null;
		errorCode = 0;

		signerCertificate = null;
		signerCertBytes = null;
		resultBytes = null;
		signedContent = null;
		certificateChain = null;
	}

	public byte[] getSignedContent() {
		return signedContent;
	}	
}
