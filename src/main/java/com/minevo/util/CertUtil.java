/*
 * Finds and stores NPKI signing certificate files on device storage. getCertFileList picks either
 * the external-storage NPKI root or the fixed /sdcard/NPKI/ path and records the choice in the
 * shared statics currentDir and searchDirs. It then walks CA/user/DN folders for signCert.der in
 * any letter case. writeCert parses a certificate, builds a folder from the issuer organization
 * and the subject DN under currentDir, and checks each path with ensureUnderDir before writing
 * through writeKeyCert. A getCertFileList call made before writeCert therefore decides where new
 * files land.
 */
package com.minevo.util;

import android.os.Environment;
import android.util.Log;

import com.aldetor.app.security.CertParser;
import com.aldetor.app.security.CryptoException;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class CertUtil {

	/**
	 * These exact-case names are used when writing. deleteCert also removes the capitalized
	 * "SignCert.der" and "SignPri.key" forms.
	 */
	public static final String CERT_FILE = "signCert.der";
	public static final String PRIVATE_KEY_FILE = "signPri.key";

	/**
	 * Listings compare file names after toLowerCase against these lowercase forms, so matching
	 * ignores case.
	 */
	public static final String CERT_FILE_LOWER = "signcert.der";
	public static final String CA_FILE_SIGNPRI_LOWER = "signpri.key";

	/**
	 * Both are built from the same external storage path, so they hold equal strings ending in
	 * "/", and a CA name can be appended directly.
	 */
	public static final String EXTERNAL_NPKI_DIR = Environment.getExternalStorageDirectory() + "/NPKI/";
	public static final String EXTERNAL_NPKI_ROOT = Environment.getExternalStorageDirectory() + "/NPKI/";

	public static final String CA_KICA = "KICA";
	public static final String CA_CROSS_CERT = "CrossCert";
	public static final String CA_YESSIGN = "yessign";
	public static final String CA_SIGN_KOREA = "SignKorea";
	public static final String CA_TRADE_SIGN = "TradeSign";
	public static final String CA_NCA_SIGN = "NCASign";
	public static final String CA_INIPASS = "INIPASS";

	
	/**
	 * Every map below is seeded from this list of CA folder names.
	 */
	public static String[] caNames =
	{ CA_CROSS_CERT , CA_KICA , CA_NCA_SIGN , CA_SIGN_KOREA , CA_TRADE_SIGN , CA_YESSIGN , CA_INIPASS };

	/**
	 * Maps each CA name to "<external>/NPKI/<CA>/USER/". It is a raw HashMap, so its values
	 * iterate in hash order, not in caNames order.
	 */
	public static HashMap userDirByCa = new HashMap();
	static {
		for (String s : caNames)
			userDirByCa.put(s , EXTERNAL_NPKI_DIR + s + "/USER/");
	}
	/**
	 * Maps each CA name to its CA folder with no trailing slash, for example
	 * "<external>/NPKI/KICA". Its values view is the starting searchDirs.
	 */
	public static HashMap caDirByName = new HashMap();
	static {
		for (String s : caNames)
			caDirByName.put(s , EXTERNAL_NPKI_ROOT + s);
	}

	/**
	 * Fixed root used when the external NPKI root is missing. It also ends with "/", so names can
	 * be appended directly.
	 */
	public static final String SDCARD_NPKI_DIR = "/sdcard/NPKI/";
	public static final String SDCARD_NPKI_BASE_DIR = "/sdcard/NPKI/";

	/**
	 * Same shapes as userDirByCa and caDirByName, but rooted at SDCARD_NPKI_DIR. The listing
	 * methods switch searchDirs to one of these value views.
	 */
	public static HashMap fallbackUserDirByCa = new HashMap();
	static {
		for (String s : caNames)
			fallbackUserDirByCa.put(s , SDCARD_NPKI_DIR + s + "/USER/");
	}
	public static HashMap fallbackCaDirByName = new HashMap();
	static {
		for (String s : caNames)
			fallbackCaDirByName.put(s , SDCARD_NPKI_BASE_DIR + s);
	}
	

	/**
	 * Folders the listing methods scan. It starts as a live values view of caDirByName. The
	 * listing methods replace it and never reset it, so a fallback choice persists across later
	 * calls.
	 */
	@SuppressWarnings("rawtypes")
	public static Collection searchDirs = caDirByName.values();

	/**
	 * Base folder writeCert builds paths under: the external root getCertFileList reads first;
	 * getCertFileList reassigns it, so writes go to whichever root the last listing chose.
	 */
	public static String currentDir = EXTERNAL_NPKI_ROOT;
	

	/**
	 * Reverses the order of the comma-separated parts, trims each part and joins them with bare
	 * commas. For example, "cn=a, ou=b, o=c" becomes "o=c,ou=b,cn=a", and "" returns "".
	 */
	public static String reverseCommaList(String strOrg)
	{
		String[] s = strOrg.split(",");

		StringBuilder builder = new StringBuilder();
		for (int i = s.length - 1; i >= 0; --i) {
			builder.append(s[i].trim());
			if (i > 0) builder.append(",");
		}
		return builder.toString();
	}

	/**
	 * Removes both letter-case spellings of the certificate and the key, then the folder.
	 * File.delete removes a folder only when it is empty, and FileUtil.deleteFile ignores the
	 * result.
	 */
	public static void deleteCert(String keyCertFolder)
	{
		String user_signCert1 = keyCertFolder + "/" + CERT_FILE;
		String user_signPri1 = keyCertFolder + "/" + PRIVATE_KEY_FILE;

		String user_signCert2 = keyCertFolder + "/" + "SignCert.der";
		String user_signPri2 = keyCertFolder + "/" + "SignPri.key";

		FileUtil.deleteFile(user_signCert1);
		FileUtil.deleteFile(user_signPri1);

		FileUtil.deleteFile(user_signCert2);
		FileUtil.deleteFile(user_signPri2);
		FileUtil.deleteFile(keyCertFolder);
	}

	public static ArrayList getCertFileList()
	{
		ArrayList certList = new ArrayList();

		Log.d("CERTLOG20180710", ">>>>>>>>>>>>>>>>>> CHECK /sdcard or Environment.getExternalStorageDirectory()");

		File f = new File(EXTERNAL_NPKI_ROOT);
		if (f.exists())
		{
			Log.d("CERTLOG20180710", EXTERNAL_NPKI_ROOT + "==>EXIST");

			// Only the else branch replaces searchDirs. This branch keeps whatever list it already
			// holds.
			currentDir = EXTERNAL_NPKI_ROOT;
			Log.d("CERTLOG20180710","OK1 Default DIR=" + currentDir);
		}
		else
		{
			Log.d("CERTLOG20180710", EXTERNAL_NPKI_ROOT + "==>NOT EXIST");

			// Switches the scan to CA folders under /sdcard/NPKI/, and later writeCert calls build
			// their paths there as well.
			searchDirs = fallbackCaDirByName.values();


			currentDir = SDCARD_NPKI_DIR;
			Log.d("CERTLOG20180710","OK2 Default DIR=" + currentDir);

			File f2 = new File(SDCARD_NPKI_DIR);
			// The result is only logged. The scan still runs, and with no fallback root it returns
			// an empty list.
			Log.d("CERTLOG20180710", f2.exists()?(SDCARD_NPKI_DIR + "==>EXIST"):(SDCARD_NPKI_DIR + "==>NOT EXIST ====> MAY BE NO CERT."));
		}

		Log.d("CERTLOG20180710","");Log.d("CERTLOG20180710",">>>>>>>>> CHECK ~/NPKI/CA_LISTs");Log.d("CERTLOG20180710",""); 

		for (Iterator it = searchDirs.iterator(); it.hasNext(); ) {

			String caDir = (String)it.next();

			Log.d("CERTLOG20180710",">>>>>>>>> START==>["+caDir+"]");

			File caDirFile = new File(caDir);
			// A missing CA folder is skipped instead of ending the listing.
			if (!caDirFile.exists()) {
				Log.d("CERTLOG20180710", caDir + "==>NOT EXIST");
				continue;
			} else {
				Log.d("CERTLOG20180710", caDir + "==>                     EXIST");
			}

			File[] caChildDirs = caDirFile.listFiles();
			// listFiles returns null when the path is not a readable directory, hence the guard.
			if (caChildDirs != null) {
				for (File e : caChildDirs)
				{
					if (e.isDirectory())
					{
						String userFolder = e.getName();
						Log.d("CERTLOG20180710", "under CA folder="+userFolder);

						if("user".equalsIgnoreCase(userFolder) == true)	// get only upper and lower case
						{
							Log.d("CERTLOG20180710","OK user folder");
							// Each subfolder of the user folder is treated as one certificate's DN
							// folder.
							File[] userFiles = e.listFiles();
							if(userFiles != null)
							{
								Log.d("CERTLOG20180710","user folder : have sub folder");
								for(File e1 : userFiles)
								{
									Log.d("CERTLOG20180710", "user folder file : "+e1.getName() );
									if(e1.isDirectory()) // have data
									{
										// get signCert
										File[] files = e1.listFiles();
										if (files != null && files.length > 0) {
											for (File e2 : files) {
												Log.d("CERTLOG20180710", "under CA/DN folder="+e2.getName());
												if (CERT_FILE_LOWER.equals(e2.getName().toLowerCase())) { // get upper + lower case
													Log.d("CERTLOG20180710", "ADD CERT_PATH="+e2.getAbsolutePath());
													certList.add(e2);
												}
											}
										}
										else
										{
											Log.d("CERTLOG20180710","DN folder : no sub data ("+e1.getName()+")");
										}
									}
								}
							}
							else
							{
								Log.d("CERTLOG20180710","user folder : no sub folder");
							}
						}
					}
				}
			}
		}
		// Returns an empty list, never null, when no root, CA folder, user folder or matching file
		// exists.
		return certList;
	}

	/**
	 * Scans two levels below each searchDirs entry and matches each child folder's files against
	 * CERT_FILE_LOWER. It does not require a folder named user and does not update currentDir.
	 */
	public static ArrayList getCertFileList_old()
	{
		//For return
		ArrayList certList = new ArrayList();

		//Check Root Folder
		File f = new File(EXTERNAL_NPKI_DIR);
		String strDebug = EXTERNAL_NPKI_DIR;

		if (f.exists())
			strDebug += "==>        EXIST";
		else
		{
			Log.d("CERTLOG20180710", strDebug + "==>NOT EXIST");

			// The fallback entries are USER folders, so the two levels scanned are the DN folders
			// and their files.
			searchDirs = fallbackUserDirByCa.values();
			Log.d("CERTLOG20180710","caDirList change to CA_DIR2");

			File f2 = new File(SDCARD_NPKI_DIR);
			strDebug = SDCARD_NPKI_DIR;

			if (f2.exists())
				strDebug +="==>        EXIST";
			else
				strDebug +="==>NOT EXIST";
		}
		//this is check /sdcard check log
		Log.d("CERTLOG20180710",strDebug);		

		for (Iterator it = searchDirs.iterator(); it.hasNext(); ) 
		{
			String caDir = (String)it.next();
			Log.d("CERTLOG20180710","caDir==>["+caDir+"]");

			File caDirFile = new File(caDir);
			if (caDirFile.exists())
				Log.d("CERTLOG20180710",caDir + "==>                     EXIST");			
			else
			{
				Log.d("CERTLOG20180710", caDir + "==>NOT EXIST");
				continue;
			}

			File[] files1 = caDirFile.listFiles();
			files1 = caDirFile.listFiles();
			if (files1 != null)
			{	
				for (File e : files1)
				{
					if (!e.isDirectory()) continue;
					File[] files2 = e.listFiles();
					if (files2 != null && files2.length > 0)
					{
						for (File f2 : files2) 
						{
							if (CERT_FILE_LOWER.equals(f2.getName().toLowerCase())) 
							{
								certList.add(f2);
							}
						}
					}
				}
			}
		}

		return certList;
	}
		

	
	/**
	 * Returns the value of the first comma part that, after trimming, starts with lowercase "o=".
	 * For "cn=x,ou=y,o=yessign", "ou=y" does not match, so the result is "yessign". The match is
	 * case-sensitive, and the method returns null when no part matches.
	 */
	public static String extractOrganization(String issuerDN) {

		String[] parts = issuerDN.split(",");
		for (String part : parts)
		{
			part = part.trim();
			if (part.startsWith("o=")) {
				return part.split("=")[1];
			}
		}

		return null;
	}

	/**
	 * Any failure is rethrown as a CryptoException carrying the message. This covers a failed
	 * parse, a path outside currentDir, or all three folder spellings failing.
	 */
	public static void writeCert(byte[] certBuf , byte[] privateKey) throws CryptoException {
		try {
			CertParser cert = new CertParser();
			int len = certBuf.length;
			System.out.println("CertFileLen = " + len);

			boolean result = cert.parseCertData(certBuf);
			if (!result)
				throw new CryptoException("Certificate file parse exception!");

			String issuerDN = cert.getIssuerDN();
			String subjectDN = cert.getSubjectDN();

			// The organization names the CA folder. An issuer with "o=KICA" gives currentDir +
			// "KICA/USER/" + subjectDN + "/" on the first try.
			String org = extractOrganization(issuerDN);

			String userDirCert, userDirPrivate;
			String keyCertbuff = "", keyPrivatebuff = "";

			// try the USER, User and user folders in turn until the private key is written
			for(int i = 0;;i++) {

				// The loop ends only by breaking on a successful key write or by the throw when i
				// reaches 3.
				if(i == 0) {
					userDirCert = currentDir + org + "/USER/" + subjectDN + "/";
					userDirPrivate = userDirCert;

					keyCertbuff = userDirCert + CERT_FILE;
					keyPrivatebuff = userDirPrivate + PRIVATE_KEY_FILE;

				} else if(i == 1) {
					userDirCert = currentDir + org + "/User/" + subjectDN + "/";
					userDirPrivate = userDirCert;

					keyCertbuff = userDirCert + CERT_FILE;
					keyPrivatebuff = userDirPrivate + PRIVATE_KEY_FILE;

				} else if(i == 2){
					userDirCert = currentDir + org + "/user/" + subjectDN + "/";
					userDirPrivate = userDirCert;

					keyCertbuff = userDirCert + CERT_FILE;
					keyPrivatebuff = userDirPrivate + PRIVATE_KEY_FILE;

				} else {
					userDirCert = currentDir + org + subjectDN + "/";
					throw new CryptoException("KeyCert writing error(USER/User/user). folder=" + userDirCert);
				}

				// Both paths are canonicalized first. A subjectDN whose "../" climbs out of
				// currentDir throws IOException before anything is written.
				ensureUnderDir(currentDir, keyCertbuff);
				ensureUnderDir(currentDir, keyPrivatebuff);

				// The return code of the certificate write is not checked. Only the key write
				// decides success, and each retry writes the certificate again in the next folder.
				writeKeyCert(keyCertbuff, certBuf);
				if(writeKeyCert(keyPrivatebuff, privateKey) == 0) {
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new CryptoException(e.getMessage());
		}
	}

	/**
	 * Throws IOException unless the canonical target lies under the canonical base. The separator
	 * is appended so that "/sdcard/NPKI2/x" does not pass for the base "/sdcard/NPKI".
	 */
	private static void ensureUnderDir(String baseDir, String path) throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		if (!target.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
			throw new IOException("Path outside base folder: " + path);
		}
	}

	/**
	 * Creates the parent folder, then writes the bytes one at a time. Returns 0 on success, 1 if
	 * the file cannot be opened and 2 on a write error. The stream is closed in every case.
	 */
	public static int writeKeyCert(String keyCert , byte[] buff) {
		
		String keyCertPath = keyCert;
		String keyCertPathDir = FileUtil.extractDirPart(keyCertPath);

		// A failed mkdirs is only logged, so the open below then fails and the method returns 1.
		FileUtil.createDirIfNotExist(keyCertPathDir);

		DataOutputStream dos = null;

		try {
			dos = new DataOutputStream(new FileOutputStream(keyCertPath));
			for (int i = 0; i < buff.length; i++)
			{
				dos.write(buff[i]);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return 1;
			
		} catch (IOException e) {
			e.printStackTrace();
			return 2;
			
		} finally {
			FileUtil.closeStream(dos);
		}
		return 0;
	}
}
