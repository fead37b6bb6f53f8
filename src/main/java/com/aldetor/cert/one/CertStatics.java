/*
 * Scans certificate files, builds a CertItem for each one that has a matching private key file,
 * and changes the password on a key file, reporting user-facing errors through dialogs.
 * makeCertItem is the shared builder: it parses the bytes, derives the list name and issuer label,
 * then looks for the key in the certificate's directory and returns null when none is found. The
 * two list methods differ only in whether the root prefix is matched against the short subject
 * name or the full subject DN.
 */
package com.aldetor.cert.one;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.minevo.util.CertUtil;
import com.minevo.util.FileUtil;
import com.aldetor.app.security.CertParser;
import com.aldetor.app.security.CryptoException;
import com.aldetor.app.security.Signer;
import com.aldetor.app.security.StringUtility;
import com.aldetor.cert.ui.DialogHelper2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class CertStatics
{
	public final static String DIR_DIVIDER = "/";

	// CA identifier
	public final static String CA_CrossCert = DIR_DIVIDER + "crosscert" + DIR_DIVIDER;
	public final static String CA_KICA = DIR_DIVIDER + "kica" + DIR_DIVIDER;
	public final static String CA_NCASign = DIR_DIVIDER + "ncasign" + DIR_DIVIDER;
	public final static String CA_SignKorea = DIR_DIVIDER + "signkorea" + DIR_DIVIDER;
	public final static String CA_TradeSign = DIR_DIVIDER + "tradesign" + DIR_DIVIDER;
	public final static String CA_Yessign = DIR_DIVIDER + "yessign" + DIR_DIVIDER;
	public final static String CA_INIPASS = DIR_DIVIDER + "INIPASS" + DIR_DIVIDER;

	// CA string
	public final static String CA_CrossCert_Str = "한국전자인증";
	public final static String CA_KICA_Str = "한국정보인증";
	public final static String CA_NCASign_Str = "한국전산원";
	public final static String CA_SignKorea_Str = "코스콤";
	public final static String CA_TradeSign_Str = "무역정보통신";
	public final static String CA_Yessign_Str = "금융결제원";
	public final static String CA_INIPASS_Str = "INIPASS";
	
	// result code
	public final static int RESULT_SUCCESS = 0;
	public final static int RESULT_FAILURE = -1;

	/**
	 * Checks only the inputs, not the key. A confirm mismatch is tested before emptiness, so any
	 * non-matching pair gets the mismatch message even when a field is blank; on failure a dialog
	 * is already shown and RESULT_FAILURE is returned.
	 */
	public static int validatePasswordInput(Activity activity, String oldpassword, String newpassword, String confirm)
	{
		String errorMsg = null;

		if( !newpassword.equals(confirm) )
		{
			errorMsg = "새 비밀번호와 확인 비밀번호가 일치하지 않습니다.";
		}
		else if( oldpassword.length() < 1 || newpassword.length() < 1 || confirm.length() < 1 )
			errorMsg = "비밀번호 공란을 채워주십시오.";
		
		if( errorMsg != null )
		{
			DialogHelper2.showDialog(activity, "비빌번호 변경", errorMsg, null);
			
			return RESULT_FAILURE;
		}
		
		return RESULT_SUCCESS;
	}

	/**
	 * All getters are called after parseCertData on the same parser, so a scan can reuse one
	 * CertParser for every file; a parse failure is logged and rethrown to the caller.
	 */
	public static CertItem makeCertItem(CertParser certParser, byte[] certData, File f) throws Exception
	{
		try
		{
			certParser.parseCertData(certData);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.e("CertStatics", "certificate data parsing exception");
			throw e;
		}
		
		CertItem cert = new CertItem();
		cert.nExpiryDate = certParser.getExpiryDate();
		
		cert.m_strSubjectDN = certParser.getSubjectDN();
		cert.m_strIssuerDN = certParser.getIssuerDN();
		
		cert._name_for_list = certParser.getSubjectCN();
		// Trims the subject CN to a display name. It cuts at the first "_" if that is at index 2
		// or later, e.g. "user_01" becomes "user"; otherwise it cuts at "(" if that is at index 3
		// or later, e.g. "abc(1)" becomes "abc"; otherwise the whole CN is kept.
		int idx = cert._name_for_list.indexOf("_");
		if( idx <= 1 )
		{
			idx = cert._name_for_list.indexOf("(");
			if( idx <= 2 )
				idx = 0;
		}
		if( idx > 0 )
			cert._name_for_list = cert._name_for_list.substring(0, idx);
		
		cert.m_strSubjectShort = cert._name_for_list;
		
		cert.certFile = f.getAbsolutePath();
		
		// Lowercasing lets mixed-case directory names match; indexOf must be above 0, so the
		// segment has to follow some leading part of the absolute path.
		String strFile = cert.certFile.toLowerCase();
		
		if( strFile.indexOf(CertStatics.CA_CrossCert) > 0 )
			cert.m_strIssuerShort = CertStatics.CA_CrossCert_Str;
		else if( strFile.indexOf(CertStatics.CA_KICA) > 0 )
			cert.m_strIssuerShort = CertStatics.CA_KICA_Str;
		else if( strFile.indexOf(CertStatics.CA_NCASign) > 0 )
			cert.m_strIssuerShort = CertStatics.CA_NCASign_Str;
		else if( strFile.indexOf(CertStatics.CA_SignKorea) > 0 )
			cert.m_strIssuerShort = CertStatics.CA_SignKorea_Str;
		else if( strFile.indexOf(CertStatics.CA_TradeSign) > 0 )
			cert.m_strIssuerShort = CertStatics.CA_TradeSign_Str;
		else if( strFile.indexOf(CertStatics.CA_Yessign) > 0 )
			cert.m_strIssuerShort = CertStatics.CA_Yessign_Str;
		else if( strFile.indexOf(CertStatics.CA_INIPASS) > 0 )
			cert.m_strIssuerShort = CertStatics.CA_INIPASS_Str;
		else
		{
			// No known CA directory appears in the path, so the issuer CN from the certificate is
			// shown instead.
			cert.m_strIssuerShort = certParser.getIssuerCN();
		}
			
		cert.m_strPolicyOID = certParser.getOID();
		cert.m_strPolicyDesc = certParser.getNameFromOID(cert.m_strPolicyOID);
		
		cert.m_strValidityStart = certParser.getNotBefore();
		cert.m_strValidityEnd = certParser.getNotAfter();
		cert.m_strAlgorithm = certParser.getSignAlgo();
		cert.m_strSerialNumber = StringUtility.bin2str(certParser.getSerialNumberByte());
		cert.m_strCertStartDate = certParser.getNotBeforeJustDate();
		cert.m_strCertEndDate = certParser.getNotAfterJustDate();
		
		cert._desc_for_list = "발 급 자 : [ " 
				+ certParser.getNameFromOID(certParser.getOID()) + " ] " + cert.m_strIssuerShort
				+ "\n" + "만 료 일 : " + certParser.getNotAfterJustDate();

		// The key is looked up in the certificate's own directory; a missing directory yields null
		// rather than an item.
		String dirPath = FileUtil.extractDirPart(cert.certFile) + DIR_DIVIDER;
		File keyDirFile = new File(dirPath);
		if( !keyDirFile.exists() )
		{
			Log.d("CertStatics.makeCertItem", "Exist cert! But no directory...:" + dirPath);
			return null;
		}
		
		keyDirFile.listFiles();
		File[] kfs = keyDirFile.listFiles();
		if( kfs != null && kfs.length > 0 )
		{
			for( File kf : kfs )
			{
				final String name = kf.getName().toLowerCase();
				// Matching is case-insensitive because the name was lowercased; if several entries
				// match, the last one listed wins.
				if( "signpri.key".equals(name) )
					cert.keyFile = kf.getAbsolutePath();
			}
		}
		
		// Without a key file the method returns null, and the list callers skip such certificates.
		if( cert.keyFile.length() < 1 )
		{
			Log.d("CertStatics.makeCertItem", "NO KEY FILE from:" + dirPath);
			return null; // key file이 없음
		}

		return cert;
	}

	public static boolean getCertInfoList(Context context, ArrayList list, String root)
	{
		// The caller's list is emptied first, so it holds only this scan's results; the return
		// value is true when at least one certificate was added.
		list.clear();
		
		ArrayList allCertList = CertUtil.getCertFileList();
		CertParser certParser = new CertParser();

		for( File f : (ArrayList<File>)allCertList )
		{
			CertItem cert = null;
			
			try
			{
				final byte[] certData = FileUtil.readFileInByteArray(f);
				cert = makeCertItem(certParser, certData, f);
				
				// A non-null root keeps only certificates whose short subject name starts with it,
				// e.g. root "user" keeps both "user" and "username".
				if( root != null )
				{
					if( cert.getSubjectName().startsWith(root) == false )
						continue;
				}
				
				if( cert == null )
					continue;
			}
			catch( Exception e)
			{
				e.printStackTrace();
				continue;
			}

	    	list.add(cert);
		}
		
		return (list.size() > 0);
	}
	

	public static boolean getCertInfoListByDN(Context context, ArrayList list, String root)
	{
		list.clear();
		
		ArrayList allCertList = CertUtil.getCertFileList();
		CertParser certParser = new CertParser();

		for( File f : (ArrayList<File>)allCertList )
		{
			CertItem cert = null;
			
			try
			{
				final byte[] certData = FileUtil.readFileInByteArray(f);
				cert = makeCertItem(certParser, certData, f);
				
				if( root != null )
				{
					// Same as the name-based scan, except the prefix is tested against the full
					// subject DN.
					if( cert.getSubjectDN().startsWith(root) == false )
						continue;
				}
				
				if( cert == null )
					continue;
			}
			catch( Exception e)
			{
				e.printStackTrace();
				continue;
			}

	    	list.add(cert);
		}
		
		return (list.size() > 0);
	}

	public static boolean changeCertPassword(Activity activity, String fn, String oldPassword, String newPassword, String confirm)
	{
		int nCheck = validatePasswordInput(activity, oldPassword, newPassword, confirm);
		if( nCheck != CertStatics.RESULT_SUCCESS )
		{
			// 이미 Dialog로 Error 보여줌.
			return false;
		}

		try
		{
			final byte[] priKeyFile	= FileUtil.readFileInByteArray(fn);
			
			Signer signer = new Signer();
			int nRet = signer.changePassword( priKeyFile, oldPassword, newPassword );
			
			// Any nonzero result from Signer.changePassword is reported as a wrong old password,
			// and the file is left untouched.
			if( nRet != 0 )
			{
				DialogHelper2.showDialog(activity, "비빌번호 변경", "기존 비밀번호가 일치하지 않습니다.", null);
				return false;
			}
				
			// The signer's re-encrypted key bytes replace the file content in place; an
			// IOException thrown here goes to the same catch as a read failure.
			FileUtil.writeFile( fn, signer.getPrivateKey());
			return true;
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			DialogHelper2.showDialog(activity, "비빌번호 변경", "키 파일이 존재하지 않습니다. ", null);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			DialogHelper2.showDialog(activity, "비빌번호 변경", "키 파일을 읽을 수 없습니다. ", null);
		}
		catch(CryptoException e)
		{
			e.printStackTrace();
			DialogHelper2.showDialog(activity, "비빌번호 변경", e.getMessage(), null);
		}
		
		return false;
	}
}
