package com.normerio.hsjpki.toolkit;

import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.PrivateKey2;
import com.normerio.hsjpki.process.KeyCertLoader;

import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;

/**
 * PrivateKey(hsjpki) 및 Certificate 처리 관련 API 이다.  
 */
public class HSJPrivateKeyAndCert {
	/**
	 * 인증서(X509Certificate)정보 로딩<br>
	 * 입력 : 인증서(String)<br>  
	 * 출력 : Certificate형식의 객체<br>  
	 */
	public static Certificate GetCertificate( String cert) throws CertificateException {
		// Each method here delegates directly to KeyCertLoader and adds no checks or caching of
		// its own.
		return KeyCertLoader.loadCertificate(cert);
	}
	
	/**
	 * 인증서(X509Certificate)정보 로딩<br>
	 * 입력 : 인증서(DER인코딩된 byte[])<br>  
	 * 출력 : Certificate형식의 객체<br>  
	 */
	public static Certificate GetCertificate( byte[] cert) throws CertificateException {
		// The byte form expects DER-encoded input, while the String form above takes its argument
		// as the method documents.
		return KeyCertLoader.parseCertificate(cert);
	}
	
	/**
	 * 키정보(PrivateKey 타입) 로딩<br>
	 * 입력 : pathName-키정보가 있는 정상적인 경로이름, password-키정보 비밀번호 <br>  
	 * 출력 : HSJ...PrivateKey형식의 객체<br>  
	 */
	public static PrivateKey2 GetHSJPrivateKeyFromPKCS8(String pathName, String password) throws InvalidKeyException2 {
		// The path and byte overloads return PrivateKey2 from the library's own key type. The
		// GetPrivateKeyFromPKCS8 overloads below return java.security.PrivateKey and can also
		// throw JCA exceptions.
		return KeyCertLoader.loadKeyFromFile(pathName, password);
	}
	
	/**
	 * 키정보(PrivateKey 타입) 로딩<br>
	 * 입력 : keyData-키정보, password-키정보 비밀번호 <br>  
	 * 출력 : HSJ...PrivateKey2형식의 객체<br>  
	 */
	public static PrivateKey2 GetHSJPrivateKeyFromPKCS8(byte[] keyData, String password) throws InvalidKeyException2 {
		return KeyCertLoader.loadKey(keyData, password);
	}
	
	/**
	 * 키정보(PrivateKey 타입) 로딩<br>
	 * 입력 : pathName-키정보가 있는 정상적인 경로이름, password-키정보 비밀번호 <br>  
	 * 출력 : PrivateKey형식의 객체<br>  
	 */
	public static PrivateKey GetPrivateKeyFromPKCS8(String pathName, String password) throws InvalidKeyException2, NoSuchAlgorithmException, InvalidKeySpecException{
		return KeyCertLoader.loadPrivateKeyFile(pathName, password);
	}
	
	/**
	 * 키정보(PrivateKey 타입) 로딩<br>
	 * 입력 : keyData-키정보, password-키정보 비밀번호 <br>  
	 * 출력 : 개인키를 리턴한다.<br>  
	 */
	public static PrivateKey GetPrivateKeyFromPKCS8(byte[] keyData, String password) throws InvalidKeyException2, NoSuchAlgorithmException, InvalidKeySpecException{
		return KeyCertLoader.toPrivateKey(keyData, password);
	}
	
	
	/**
	 * 인증서(X509Certificate)정보 로딩<br>
	 * 입력 : 인증서(String)<br>  
	 * 출력 : X509Certificate형식의 객체<br>  
	 */
	public static X509Certificate GetX509Certificate( String cert) throws CertificateException {
		// The String overload goes through loadCertificateFile, but the String GetCertificate goes
		// through loadCertificate, so the two may read the argument differently.
		return KeyCertLoader.loadCertificateFile(cert);
	}
	
	public static X509Certificate GetX509Certificate( byte[] cert) throws CertificateException {
		return KeyCertLoader.parseX509Certificate(cert);
	}
}
