/*
 * Lists and stores NPKI signing certificates under the external-storage NPKI folder only.
 * getCertFileList scans a precomputed array with a User and a USER folder for each CA. It drops
 * repeats by lowercase path, since both spellings may resolve to one folder. writeCert writes
 * under User first and switches to USER only if that write throws.
 */
package com.minevo.util;

import android.os.Environment;
import android.util.Log;

import com.aldetor.app.security.CertParser;
import com.aldetor.app.security.CryptoException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CertUtil_BK_20180910 {

	public static final String CERT_FILE = "signCert.der";
	public static final String CA_FILE_SIGNPRI_LOWER = "signpri.key";
	public static final String PRIVATE_KEY_FILE = "signPri.key";

	public static final String CERT_FILE_LOWER = "signcert.der";

	public static final String EXTERNAL_NPKI_DIR = Environment.getExternalStorageDirectory() + "/NPKI/";

	public static final String CA_KICA = "KICA";
	public static final String CA_CROSS_CERT = "CrossCert";
	public static final String CA_YESSIGN = "yessign";
	public static final String CA_SIGN_KOREA = "SignKorea";
	public static final String CA_TRADE_SIGN = "TradeSign";
	public static final String CA_NCA_SIGN = "NCASign";

	public static String[] caNames =
	{ CA_CROSS_CERT , CA_KICA , CA_NCA_SIGN , CA_SIGN_KOREA , CA_TRADE_SIGN , CA_YESSIGN };

	/**
	 * Holds two slots per CA name, User then USER. Twelve slots fit exactly six names, so adding a
	 * name without enlarging the array throws ArrayIndexOutOfBoundsException when the class loads.
	 */
	public static String[] caDirPaths = new String[12];
	static {
		int idx = 0;
		for (String s : caNames) {
			caDirPaths[idx++] = EXTERNAL_NPKI_DIR + s + "/User/";
			caDirPaths[idx++] = EXTERNAL_NPKI_DIR + s + "/USER/";
		}
	}	

	/**
	 * Reverses the comma parts and trims each one, so "a, b" gives "b,a".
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
	 * Deletes only the exact-case file names, then the folder, which File.delete removes only when
	 * it is empty.
	 */
	public static void deleteCert(String keyCertFolder)
	{
		String user_signCert1 = keyCertFolder + "/" + CERT_FILE;
		String user_signPri1 = keyCertFolder + "/" + PRIVATE_KEY_FILE;

		FileUtil.deleteFile(user_signCert1);
		FileUtil.deleteFile(user_signPri1);

		FileUtil.deleteFile(keyCertFolder);
	}


	public static ArrayList getCertFileList() {
		ArrayList certList = new ArrayList();

		// The leading comma means any recorded path is found at index 1 or later, so -1 means the
		// path is new.
		String dupList= ",";
		boolean foundDup = false;

		for (String caPath : caDirPaths) {
			File caDirFile = new File(caPath);
			if (caDirFile.exists()) {
				File[] files1 = caDirFile.listFiles();
				files1 = caDirFile.listFiles();
				if (files1 != null) {
					for (File e : files1) {
						if (!e.isDirectory()) continue;
						File[] files2 = e.listFiles();
						if (files2 != null && files2.length > 0) {
							for (File f2 : files2) {

  								if (CERT_FILE_LOWER.equals(f2.getName().toLowerCase())) { // get upper + lower case

									// don't duplicate cert
									String pathLower=f2.getAbsolutePath().toLowerCase();
									// For example, "/sdcard/npki/kica/user/cn=a/signcert.der"
									// first returns -1 and is added, making dupList ",<path>,".
									// Reached again through USER on a case-insensitive file
									// system, it is found at index 1 and skipped.
									if(dupList.indexOf(pathLower) < 1) {
										certList.add(f2);
										foundDup = false;
										dupList = dupList + pathLower +",";
									} else
									{
										foundDup = true;
									}
									if(foundDup == true)
										Log.d("CertUtil","dup : " + pathLower);
									else
										Log.d("CertUtil","add : " + pathLower);
									}
								}
						}
					}
				}
			}
		}
		return certList;
	}
	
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

			String org = extractOrganization(issuerDN);
			// Both spellings are built up front, and the writes go to User first.
			String userDirPrivate = EXTERNAL_NPKI_DIR + org + "/User/" + subjectDN + "/";
			String userDirCert = EXTERNAL_NPKI_DIR + org + "/USER/" + subjectDN + "/";

			String keyCertbuff = userDirPrivate + CERT_FILE;
			String keyPrivatebuff = userDirPrivate + PRIVATE_KEY_FILE;

			String keyCertbuff2 = userDirCert + CERT_FILE;
			String keyPrivatebuff2 = userDirCert + PRIVATE_KEY_FILE;

			// All four paths are checked before any write, so a DN that escapes EXTERNAL_NPKI_DIR
			// writes nothing.
			ensureUnderDir(EXTERNAL_NPKI_DIR, keyCertbuff);
			ensureUnderDir(EXTERNAL_NPKI_DIR, keyPrivatebuff);
			ensureUnderDir(EXTERNAL_NPKI_DIR, keyCertbuff2);
			ensureUnderDir(EXTERNAL_NPKI_DIR, keyPrivatebuff2);


			// If either User write throws, both files are written again under USER. A failure
			// there reaches the outer catch and becomes a CryptoException.
			try {
				FileUtil.writeFile(keyCertbuff, certBuf);
				FileUtil.writeFile(keyPrivatebuff, privateKey);
			} catch (Exception e) {
				FileUtil.writeFile(keyCertbuff2, certBuf);
				FileUtil.writeFile(keyPrivatebuff2, privateKey);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new CryptoException(e.getMessage());
		}
	}

	private static void ensureUnderDir(String baseDir, String path) throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		if (!target.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
			throw new IOException("Path outside base folder: " + path);
		}
	}

}
