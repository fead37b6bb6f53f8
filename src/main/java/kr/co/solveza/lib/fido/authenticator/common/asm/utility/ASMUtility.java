/*
 * Two stateless helpers for the ASM. One derives a key-handle access token by hashing the
 * concatenation of user ID, AAID, transaction and nonce. The other identifies the calling Android
 * app by the SHA-1 digest of its first signing certificate. Both report failure by returning null
 * instead of throwing.
 */
package kr.co.solveza.lib.fido.authenticator.common.asm.utility;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.authenticator.common.auth.crypto.CryptoHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.ByteHelper;

public class ASMUtility {
	
	/**
	 * Concatenates the four arrays in the order userId, aaid, transaction, nonce and hashes the
	 * result with SHA-256, giving 32 bytes; an AuthException from hashing yields null. Changing
	 * the order changes every token.
	 */
	public static byte[] generateKHAccessToken(
			byte[] userId, 
			byte[] aaid, 
			byte[] transaction, 
			byte[] nonce)
	{
		byte[] khAccessToken;
		
		byte[] temp = ByteHelper.mergeMultipleByteArray(userId, aaid, transaction, nonce);
		
		try {
			khAccessToken = CryptoHelper.hashWithSHA256(temp);
			
		} catch (AuthException e) {
			e.printStackTrace();

			return null;
		}
		
		return khAccessToken;
	}
	
	public static byte[] getCallerID(Activity activity)
	{
		Signature[] sigs;
		Signature sig;
		CertificateFactory cf;
		ByteArrayInputStream inputStream;
		X509Certificate cert;
		MessageDigest m;
		byte[] digest;
		boolean forground = false;
		int uid = 0;
		String packageName;
		
		try {
			// Looks up the UID of the package that started this activity. If that name is unknown,
			// the flag selects the branch below, which works from the package name directly.
			uid = activity.getPackageManager().getApplicationInfo(activity.getCallingPackage(), PackageManager.GET_META_DATA).uid;
		} catch (PackageManager.NameNotFoundException e) {
			forground = true;
		}
		
		if(!forground) {
			/*
			 * 실제 패키지 이름 가져오기
			 */
			PackageManager pm = activity.getPackageManager();
			// Several packages can share one UID; only the first listed is used, and null means no
			// package has this UID.
			String[] packages = pm.getPackagesForUid(uid);
			
			if(packages == null) {
				return null;
			}
			
			try {
				sigs = activity.getPackageManager().getPackageInfo(packages[0], PackageManager.GET_SIGNATURES).signatures;
				sig = sigs[0];
				
				byte[] rawCert = sig.toByteArray();
				
				inputStream = new ByteArrayInputStream(rawCert);
				
				cf = CertificateFactory.getInstance("X509");
				
				cert = (X509Certificate) cf.generateCertificate(inputStream);
				
				m = MessageDigest.getInstance("SHA1");
				
				// SHA-1 over the DER-encoded certificate gives a 20-byte caller ID. An exception
				// while parsing or digesting returns null.
				digest = m.digest(cert.getEncoded());
				
				return digest;
			} catch(Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		else {
			packageName = activity.getCallingPackage();
			if(packageName == null) {
				return null;
			}
			
			try {
				sigs = activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
				sig = sigs[0];
				
				byte[] rawCert = sig.toByteArray();
				
				inputStream = new ByteArrayInputStream(rawCert);
				
				cf = CertificateFactory.getInstance("X509");
				
				cert = (X509Certificate) cf.generateCertificate(inputStream);
				
				m = MessageDigest.getInstance("SHA1");
				
				digest = m.digest(cert.getEncoded());
				
				return digest;
			} catch(Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		
	}

}
