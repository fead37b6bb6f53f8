package kr.co.solveza.lib.fido.authenticator.common.auth.crypto;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.uaf.auth.crypto.RSASSA_PSS_SHA256;
import kr.co.solveza.lib.fido.uaf.auth.crypto.SECP256R1;
import kr.co.solveza.lib.fido.uaf.util.Base64URLHelper;
import kr.co.solveza.lib.fido.authenticator.config.IOnePassSecretLib;

import org.spongycastle.openssl.jcajce.JcaPEMWriter;

/**
 * 암호연산을 Provider별, 서명 알고리즘별로 분리한 클래스를 활용하기 위해 만든 Helper 클래스<br />
 * 이 클래스를 통해 호출되는 Helper 메소드를 호출하면, 어떠한 Provider가 사용되었는지 알 수 없음
 */
public class CryptoHelper {

	/**
	 * 랜덤한 값을 생성하는 기능<br />
	 * 
	 * @param random 랜덤 값을 생성할 공간(byte[32])을 할당하고 전달해주어야 함
	 */
	public static void generateRandom(byte[] random) throws AuthException
	{
		// The caller's array is filled in place over its full length, so the amount of randomness
		// is set by what the caller allocates. generateWrapKey passes 32 bytes.
		SecureRandom SR = new SecureRandom();
		Log.d("SecureRandom", "algorithm : " + SR.getAlgorithm());
		SR.nextBytes(random);
	}
	
	
	/**
	 * WrapKey를 생성
	 * 
	 * @return 256bit 길이를 갖는 WrapKey
	 */
	public static byte[] generateWrapKey() throws AuthException{
		// 32 random bytes give the 256-bit key length promised above. The returned array holds
		// those same 32 key bytes.
		byte[] source = new byte[32];
		generateRandom(source);
		SecretKeySpec wrapKey = new SecretKeySpec(source, "AES/GCM/NoPadding");
		return wrapKey.getEncoded();
	}
	
	
	/**
	 * 암호화된 데이터를 WrapKey(Key Wrapping)로 복호화하는 기능<br/>
	 * @param wrapKey 데이터를 암호화할때 사용한 wrapKey
	 * @param encData 암호화된 데이터
	 * @return 복호화된 데이터
	 * @throws AuthException
	 */
	public static byte[] decryptwithWrapKey(byte[] wrapKey, byte[] encData) throws AuthException{
		// wrapKey must be 16, 24 or 32 bytes long for AES. Any other length fails in init and
		// surfaces as the AuthException below.
		SecretKeySpec sKeySpec = new SecretKeySpec(wrapKey, 0, wrapKey.length, "AES/GCM/NoPadding");
		// Both directions take the IV from IOnePassSecretLib.getIv(). Data encrypted by
		// encryptwithWrapKey decrypts here only while that value stays the same. AES/CBC needs
		// exactly 16 IV bytes, or init fails.
		byte[] iv = IOnePassSecretLib.getIv().getBytes();
		IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
		byte[] decryptedData = null;
		try {
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, sKeySpec, ivParameterSpec);
			decryptedData = c.doFinal(encData);
		} catch (Exception e) {
			e.printStackTrace();
			throw new AuthException("WrapKey로 데이타를 복호화하는데 실패함");
		}
		
		return decryptedData;
	}
	
	
	/**
	 *  데이터를 WrapKey로 암호화하는 기능
	 * @param wrapKey
	 * @param originalData
	 * @return
	 * @throws AuthException
	 */
	public static byte[] encryptwithWrapKey(byte[] wrapKey, byte[] originalData) throws AuthException{
		SecretKeySpec sKeySpec = new SecretKeySpec(wrapKey, 0, wrapKey.length, "AES/GCM/NoPadding");
		// This must match the IV source used in decryptwithWrapKey, or round trips fail with a
		// padding error.
		byte[] iv = IOnePassSecretLib.getIv().getBytes();
		IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
		byte[] encryptedData = null;
		try {
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, sKeySpec, ivParameterSpec);
			encryptedData = c.doFinal(originalData);
		} catch (Exception e) {
			e.printStackTrace();
			throw new AuthException("WrapKey로 데이타를 암호화하는데 실패함");
		}
		
		return encryptedData;
	}
	
	
	/**
	 * WrapKey로 Masking된 Private Key(Raw 형태)와 AAID로부터 인증기에서 사용하는 Private Key 객체를 생성하는 기능
	 * @param maskedPrivateKey WrapKey로 Masking된 Private Key Raw(Raw or Der 형태..)
	 * @param algorithmID FIDO 인증에 사용하는 서명 알고리즘(FIDO에서 정의)
	 * @return PrivateKey 인증기에서 사용가능한 PrivateKey객체(nativePrivateKey형태)
	 * @throws AuthException
	 */
	public static PrivateKey getPrivateKeyfromBytes(byte[] maskedPrivateKey, short algorithmID) throws AuthException{
		PrivateKey privKey = null;
		// Each odd/even pair of IDs shares one key type; RAW and DER differ only in the signature
		// encoding. So key parsing treats both IDs of a pair alike.
		switch(algorithmID){
			case 1: // SECP256R1 ECDSA SHA256 RAW
			case 2: // SECP256R1 ECDSA SHA256 DER
				privKey = SECP256R1.getPrivateKey(maskedPrivateKey); break;
			case 3: // RSASSA-PSS SHA256 RAW
			case 4: // RSASSA-PSS SHA256 DER
				privKey = RSASSA_PSS_SHA256.getPrivateKey(maskedPrivateKey); break;
			case 5: // SECP256K1 ECDSA SHA256 RAW
			case 6: // SECP256K1 ECDSA SHA256 DER
				privKey = SECP256K1.getPrivateKey(maskedPrivateKey); break;
			default:
				throw new AuthException("서명 알고리즘이 FIDO에서 정의되지 않은 것임");
		}		
				
		return privKey;
	}
	
	/**
	 * 서명 알고리즘과 공개키 포맷에 따라 Public Key를 생성하는 기능
	 * @param publicKeyBytes FIDO에서 사용하는 공개키 Raw 포맷
	 * @param publicKeyFormat RAW, SUBJECT_DER 등 공개키 포맷을 정의한 상수값
	 * @param algorithmID 서명 알고리즘 (FIDO에서 정의)
	 * @return PublicKey 객체
	 * @throws AuthException
	 */
	public static PublicKey getPublicKeyfromBytes(byte[] publicKeyBytes, short publicKeyFormat, short algorithmID) throws AuthException{
		PublicKey publicKey = null;
		switch(algorithmID){
		case 1:
		case 2:
			// EC algorithms accept only formats 256/257 and RSA only 258/259. A mismatch, such as
			// format 258 with algorithm 1, throws.
			if(publicKeyFormat == 256) { // RAW
				publicKey = SECP256R1.getPublicKeyfromRaw(publicKeyBytes);
			}
			else if (publicKeyFormat == 257) { // DER
				// DER input is first reduced to the raw point, so both formats are rebuilt through
				// the same raw decode path.
				byte[] rawPublicKey = SECP256R1.getRawPublicKey(publicKeyBytes);
				publicKey = SECP256R1.getPublicKeyfromRaw(rawPublicKey);
			}
			else {
				throw new AuthException("공개키 포맷이 FIDO에서 정의되지 않은 것임");
			}
			break;
		case 3:
		case 4:
			if(publicKeyFormat == 258) { // RAW
				publicKey = RSASSA_PSS_SHA256.getPublicKeyfromRaw(publicKeyBytes);
			}
			else if (publicKeyFormat == 259) { // DER
				publicKey = RSASSA_PSS_SHA256.getPublicKeyfromDer(publicKeyBytes);
			}
			else {
				throw new AuthException("공개키 포맷이 FIDO에서 정의되지 않은 것임");
			}
			break;
		case 5:
		case 6:
			if(publicKeyFormat == 256) { // RAW
				publicKey = SECP256K1.getPublicKeyfromRaw(publicKeyBytes);
			}
			else if (publicKeyFormat == 257) { // DER
				byte[] rawPublicKey = SECP256K1.getRawPublicKey(publicKeyBytes);
				publicKey = SECP256K1.getPublicKeyfromRaw(rawPublicKey);
			}
			else {
				throw new AuthException("공개키 포맷이 FIDO에서 정의되지 않은 것임");
			}
			break;
		default:
			throw new AuthException("서명 알고리즘이 FIDO에서 정의되지 않은 것임");
		}
		return publicKey;
	}
	
	
	/**
	 * AlgorithmID에 따라 KeyPair를 생성하는 기능
	 * @param algorithmID
	 * @return
	 * @throws AuthException
	 */
	public static KeyPair generateKeyPair(short algorithmID) throws AuthException{
		KeyPair keyPair = null;
		switch(algorithmID){
			case 1:
			case 2:
				keyPair = SECP256R1.generateKey(); break;
			case 3:
			case 4:
				keyPair = RSASSA_PSS_SHA256.generateKey(); break;
			case 5:
			case 6:
				keyPair = SECP256K1.generateKey(); break;
			default:
				throw new AuthException();
		}				
		
		return keyPair;
	}
	
	
	/**
	 * 서명 알고리즘과 서명 포맷에 따라 서명하는 기능
	 * @param privateKey
	 * @param data 서명할 데이터
	 * @param algorithmID
	 * @return 서명값
	 * @throws AuthException
	 */
	public static byte[] sign(PrivateKey privateKey, byte[] data, short algorithmID) throws AuthException{
		byte[] signature = null;
		
		// Unlike key handling, every ID is distinct here, because RAW and DER produce different
		// signature bytes for the same key.
		switch(algorithmID){
		case 1:
			signature = CryptoCommon.sign_SECP256R1_ECDSA_SHA256_RAW_Signature(data, privateKey);
			break;
		case 2:
			signature = CryptoCommon.sign_SECP256R1_ECDSA_SHA256_DER_Signature(data, privateKey);
			break;
		case 3:
			signature = CryptoCommon.sign_RSASSA_PSS_SHA256_RAW_Signature(data, privateKey);
			break;
		case 4:
			signature = CryptoCommon.sign_RSASSA_PSS_SHA256_DER_Signature(data, privateKey);
			break;
		case 5:
			signature = CryptoCommon.sign_SECP256K1_ECDSA_SHA256_RAW_Signature(data, privateKey);
			break;
		case 6:
			signature = CryptoCommon.sign_SECP256K1_ECDSA_SHA256_DER_Signature(data,privateKey);
			break;
		default:
			throw new AuthException("서명 알고리즘이 FIDO에서 정의되지 않은 것임");
		}
		return signature;
	}
	
	/**
	 * 서명값을 검증하는 기능
	 * @param data
	 * @param signature
	 * @param publicKey
	 * @param algorithmID
	 * @return boolean 검증 성공여부
	 * @throws AuthException
	 */
	public static boolean verify(byte[] data, byte[] signature, PublicKey publicKey, short algorithmID) throws AuthException{
		boolean result = false;
		// The ID must be the one used when signing, since the two encodings of a signature are not
		// interchangeable. An unknown ID throws rather than returning false.
		switch(algorithmID){
		case 1:
			result = CryptoCommon.verify_SECP256R1_ECDSA_SHA256_RAW_Signature(data, signature, publicKey);
			break;
		case 2:
			result = CryptoCommon.verify_SECP256R1_ECDSA_SHA256_DER_Signature(data, signature, publicKey);
			break;
		case 3:
			result = CryptoCommon.verify_RSASSA_PSS_SHA256_RAW_Signature(data, signature, publicKey);
			break;
		case 4:
			result = CryptoCommon.verify_RSASSA_PSS_SHA256_DER_Signature(data, signature, publicKey);
			break;
		case 5:
			result = CryptoCommon.verify_SECP256K1_ECDSA_SHA256_RAW_Signature(data, signature, publicKey);
			break;
		case 6:
			result = CryptoCommon.verify_SECP256K1_ECDSA_SHA256_DER_Signature(data,signature, publicKey);
			break;
		default:
			throw new AuthException("서명 알고리즘이 FIDO에서 정의되지 않은 것임");
		}
		return result;
	}
	
	
	/**
	 * Hash with SHA256
	 * 
	 * @param inputData
	 * @return 해시된 데이터
	 */
	public static byte[] hashWithSHA256(byte[] inputData) throws AuthException{
		byte[] hashValue = null;
		try {
			// The digest is always 32 bytes, even for empty input.
			MessageDigest sha = MessageDigest.getInstance("SHA-256");
			sha.update(inputData);

			hashValue = sha.digest(); // 해쉬 생성

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw new AuthException("SHA256 알고리즘이 존재하지 않아 해시 생성에 실패함");
		}
		
		return hashValue;
	}
	
	
	
	/**
	 * HMAC 생성하기
	 * 
	 * @param strText HMAC을 생성할 원본 문자열
	 * @param strKey Key 문자열
	 * @return Base64URLHelper로 encoding된 HMAC Value
	 * @throws AuthException
	 */
	public static String hmacWithSHA256(String strText, String strKey) throws AuthException{
		String encString = null;
		String ALGORITHM = "HmacSHA256";
		try {
			// The key is UTF-8 encoded. An empty key string makes SecretKeySpec throw, which ends
			// in the AuthException below.
			SecretKeySpec secretKey = new SecretKeySpec(strKey.getBytes("UTF-8"), "HmacSHA256");
			Mac sha256_HMAC = Mac.getInstance(ALGORITHM);
			sha256_HMAC.init(secretKey);
			// The 32-byte MAC is returned Base64URL-encoded, not as raw bytes.
			encString = Base64URLHelper.encodeToString(sha256_HMAC.doFinal(strText.getBytes()));
		} catch (Exception e) {
			e.printStackTrace();
			throw new AuthException("SHA256으로 HMAC을 구하는데 실패함");	
		}
		return encString;
	}

	
	
	/**
	 * PublicKey 객체로부터 PEM 포맷의 문자열을 생성
	 * 
	 * @param publicKey
	 * @return
	 */
	public static String getPEMString(PublicKey publicKey) throws AuthException {

		// JcaPEMWriter buffers its output. stWriter is read only after close in finally has
		// flushed it, otherwise the string could be empty or cut short.
		StringWriter stWriter = new StringWriter();
		JcaPEMWriter pemWriter = new JcaPEMWriter(stWriter);
		try {
			pemWriter.writeObject(publicKey);
		} catch (IOException e) {
			e.printStackTrace();
			throw new AuthException("PEM 포맷 문자열 변환에 실패함");
		}finally{
			try {
				pemWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return stWriter.toString();
	}
	
	
	/**
	 * X509Certificate 인증서 객체로부터 PEM 포맷의 문자열을 생성
	 * 
	 * @param cert
	 * @return
	 */
	public static String getPEMString(X509Certificate cert) throws AuthException {

		StringWriter stWriter = new StringWriter();
		JcaPEMWriter pemWriter = new JcaPEMWriter(stWriter);
		try {
			pemWriter.writeObject(cert);
		} catch (IOException e) {
			e.printStackTrace();
			throw new AuthException("PEM 포맷 문자열 변환에 실패함");
		}finally{
			try {
				pemWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return stWriter.toString();
	}
	
	
	/**
	 * 서명 알고리즘별로 PublicKey로부터 Raw 형태의 PublicKey를 추출하는 기능
	 * 
	 * @param publicKey 
	 * @param publicKeyFormat (RAW, DER 등) 
	 * @return 원시 형태의(ECC의 경우 꼭지점 타원곡선 좌표값) Public Key
	 * @throws AuthException
	 */
	public static byte[] getPublicKeyBytesfromPublicKey(PublicKey publicKey, short publicKeyFormat, short algorithmID) throws AuthException{

		byte[] publicKeyByte = null;
		switch(algorithmID){
		case 1:
		case 2:							
			if(publicKeyFormat == 256) { // RAW
				// For EC, RAW strips the X.509 SubjectPublicKeyInfo wrapper down to the curve
				// point, while DER returns getEncoded unchanged.
				publicKeyByte = SECP256R1.getRawPublicKey(publicKey.getEncoded());
			}
			else if (publicKeyFormat == 257) { // DER
				publicKeyByte = publicKey.getEncoded();
			}
			else {
				throw new AuthException("공개키 포맷이 FIDO에서 정의되지 않은 것임");
			}
			break;
		case 3:
		case 4:
			 if (publicKeyFormat == 258) { // RAW
				publicKeyByte = RSASSA_PSS_SHA256.getRawPublicKey(publicKey.getEncoded()); 
			}
			else if(publicKeyFormat == 259){ // DER
				// RSA DER, unlike EC DER, is passed through getDerPublicKey rather than returned
				// as getEncoded.
				publicKeyByte = RSASSA_PSS_SHA256.getDerPublicKey(publicKey.getEncoded());  
			}
			else {
				throw new AuthException("공개키 포맷이 FIDO에서 정의되지 않은 것임");
			}
			break;
		case 5:
		case 6:
			if(publicKeyFormat == 256) { // RAW
				publicKeyByte = SECP256K1.getRawPublicKey(publicKey.getEncoded());
			}
			else if (publicKeyFormat == 257) { // DER
				publicKeyByte = publicKey.getEncoded();
			}
			else {
				throw new AuthException("공개키 포맷이 FIDO에서 정의되지 않은 것임");
			}
			break;		
		default:
			throw new AuthException("서명 알고리즘이 FIDO에서 정의되지 않은 것임");
		}				
		
		return publicKeyByte;
	}
	
	
	/**
	 * X509Certificate 인증서 객체 생성
	 * 
	 * @param abyCert
	 * @return
	 * @throws AuthException
	 */
	public static X509Certificate getX509Certificate(byte[] abyCert) throws AuthException {
		X509Certificate cert = null;
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			// Only the first certificate in abyCert is parsed; any trailing bytes are ignored.
			cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(abyCert));
		} catch (CertificateException e) {
			e.printStackTrace();
			throw new AuthException("인증서 바이트 배열로부터 X.509 인증서 생성에 실패함");
		}
		
		return cert;
	}
	
	
	/**
	 * 사용자 검증 토큰을 위한 안전한 난수 생성
	 * 
	 * @return 256bit 길이를 갖는 난수
	 */
	public static byte[] generateUserVerificationToken() throws AuthException {
		SecureRandom sr = null;
		try {
			// The algorithm is requested by name. A provider without SHA1PRNG ends in
			// AuthException.
			sr = SecureRandom.getInstance("SHA1PRNG");
			byte[] userVerificationToken = new byte[32];
			sr.nextBytes(userVerificationToken);
			
			return userVerificationToken;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw new AuthException("사용자 검증 토큰 생성에 실패함");
		}

		
	}
	
}
