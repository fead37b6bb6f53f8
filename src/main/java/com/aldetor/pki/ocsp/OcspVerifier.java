package com.aldetor.pki.ocsp;

import com.normerio.hsjpki.toolkit.HSJUtil;

public class OcspVerifier extends ErrorInfo
{
	public int folderErrorCode = 1;
	public int certErrorCode = 2;
	public int keyErrorCode = 3;
	public int readErrorCode = 4;
	
	public int ocspErrorCode = 11;
	public int signErrorCode = 12;			
	public int fileErrorCode = 13;		

	public static boolean folderReady = false;
	public static String ocspLabel;
	public static String crlFolder;
	public static String certPath;
	public static String keyPath;
	public static boolean ocspVerified;
		
	public int timeoutMillis = 3000;	


	/**
	 * 생성자.
	 */
	public OcspVerifier () 
	{
	}
	
	public boolean strictMode = false;
	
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
		System.out.println ("CODE:" + verifier.getCode () + "\nDESC:[" + verifier.getDescription () + "]" + "\nDEBUG:[" + verifier.getDebugInfo () + "]\n");
	}
	
	public void setStrictMode (boolean strictMode)
	{
		this.strictMode = strictMode;
	}
	
	// 기본 구현은 항상 실패를 반환.
	public boolean loadOcspSigner (String certFile, String keyFile, String password)
	{
		return false;
	}
	
	// 타임아웃은 3000 ~ 60000 ms 범위로 보정.
	public boolean loadOcspSigner (String certFile, String keyFile, String password, int timeoutMillis)
	{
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
	
	// 기본 구현은 항상 실패를 반환.
	public boolean verifyResponse (byte[] data)
	{
		return false;
	}
	
	// CRL 폴더에 쓰기/읽기 테스트 후 폴더 설정.
	public boolean setCrlFolder (String folder)
	{
		if (folderReady)
		{
			return true;
		}
		try
		{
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
	
	// 기본 구현은 항상 실패를 반환.
	public boolean checkCertificate (byte[] data)
	{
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
