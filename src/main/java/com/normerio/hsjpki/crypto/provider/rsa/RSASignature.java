package com.normerio.hsjpki.crypto.provider.rsa;

import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.InvalidArgumentException;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.MessageDigest2;
import com.normerio.hsjpki.crypto.NotInitializedException;
import com.normerio.hsjpki.crypto.PrivateKey2;
import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.crypto.Signature2;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.security.MessageDigest;

/**
 * Digest-then-RSA signature: the signed block is the DER SEQUENCE { AlgorithmID, OCTET STRING hash
 * } run through PKCS#1 padding. Subclasses must set algorithmId and digest.
 */
public abstract class RSASignature extends Signature2
{
	/** 서명 알고리즘 */
	public AlgorithmID algorithmId;
	/** RSA 공개키 */
	public RSAPublicKey publicKey;
	/** RSA 개인키 */
	public RSAPrivateKey privateKey;
	/** 메시지 다이제스팅 알고리즘 */
	public MessageDigest2 digest;

	/**
	 * 기본적으로 서명 알고리즘인 경우 사용된다. 서브 클래스에서는 반드시 다른 생성자를 사용하여야 한다.
	 */
	public RSASignature () 
	{ 
		// Leaves algorithmId and digest null; signImpl then throws on the null digest, and
		// verifyImpl adopts whatever algorithm the signature carries.
		super("RSA Signature"); 
	}
	
	/**
	 * RSA 서명 알고리즘을 생성한다.
	 * 
	 * @param algorithmId	서명 알고리즘 정보
	 */
	public RSASignature (AlgorithmID algorithmId)
	{
		super(algorithmId.getOidNumber() + "/RSA");
		
		this.algorithmId = algorithmId;
	}
	
	/**
	 * 아무 일 없지만 익셉션 발생(not allowed)
	 * 
	 * @param paramName 매개변수 이름
	 * 
	 * @return null 이 반환되는 일은 없다. 항상 예외 발생
	 * 
	 * @exception InvalidParameterException 익셉션 발생
	 */
	@Override
	public Object getParameter (String paramName) { throw (new InvalidArgumentException("부적당한 매개변수입니다.(InvalidParameterException)")); }
	
	/**
	 * 서명을 위해서 사설키를 설정한다.
	 * 
	 * @param privateKey	Private Key
	 * 
	 * @exception InvalidKeyException	입력받은 키가 RSA 개인키가 아닌경우
	 */
	@Override
	public void initSignImpl (PrivateKey2 privateKey) throws InvalidKeyException2 { this.privateKey = new RSAPrivateKey(privateKey.getEncoded2(), null); }
	
	/**
	 * 아무 일 없지만 익셉션 발생(not allowed)
	 * 
	 * @param paramName 매개변수 이름
	 * @param arg 저장 값
	 * 
	 * @exception InvalidParameterException 익셉션 발생
	 */
	@Override
	public void setParameter (String paramName, Object arg) { throw (new InvalidArgumentException("부적당한 매개변수입니다.(InvalidParameterException)")); }
	
	/**
	 * 입력된 서명 자료와 서명자의 공개키를 이용하여 서명을 검증한다.
	 *
	 * @param sigBytes	서명 자료
	 *
	 * @return 검증 결과
	 *
	 * @exception NotInitializedException	초기화가 이루어지지 않아 실패한 경우
	 */
	@Override
	public boolean verifyImpl (byte[] sigBytes) throws NotInitializedException
	{
		// Taking the digest resets it, so verification consumes the data fed so far even when it
		// returns false or throws.
		byte[] hashedVal = digest.digest();
		byte[] hashFromSig;
		AlgorithmID sigAlgorithm;
		
		try
		{
			Cipher2 cipher = Cipher2.getInstance("RSA/1/PKCS1Padding", "hsjpki");
			
			// Mode 2 decrypts with the public key, recovering the padded SEQUENCE that signImpl
			// encrypted with mode 1.
			cipher.init(2, publicKey);	// 복호화 모드
			sigBytes = cipher.doFinal(sigBytes);
		}
		catch (Exception ex) { throw (new NotInitializedException("복호화 오류(DEC ERROR): " + ex)); }

		try
		{
			ASN1Info signatureInfo = new ASN1Info(sigBytes);

			sigAlgorithm = new AlgorithmID(signatureInfo.getComponent(0));
			hashFromSig = (byte[])signatureInfo.getComponent(1).getValue();
		}
		catch (ASN1Exception ex) { throw (new NotInitializedException(ex.toString())); }

		// With no algorithm configured, the one in the signature is trusted and stored for later
		// calls; otherwise the OIDs are compared as strings.
		if (algorithmId == null)
			algorithmId = sigAlgorithm;
		else if (!String.valueOf(algorithmId.getOidNumber()).equals(String.valueOf(sigAlgorithm.getOidNumber())))
			return (false);

		// Length is checked first, so a hash of a different size returns false before the
		// constant-time comparison.
		if (hashFromSig == null || hashedVal.length != hashFromSig.length)
			return (false);

		return (MessageDigest.isEqual(hashedVal, hashFromSig));
	}

	/**
	 * 입력된 1 바이트의 데이타로 서명(해쉬 값) 자료를 갱신한다.
	 *
	 * @param input	서명자료 갱신을 위한 1 바이트 처리 바이트 값
	 */
	@Override
	public void updateImpl (byte input) { digest.update(input); }
	
	/**
	 * 서명 검증을 위해서 공개키를 설정한다.
	 * 
	 * @param publicKey	공개키
	 * 
	 * @exception InvalidKeyException	입력받은 키가 RSA 공개키가 아닌경우
	 */
	@Override
	public void initVerifyImpl (PublicKey2 publicKey) throws InvalidKeyException2 { this.publicKey = new RSAPublicKey(publicKey.getEncoded2()); }
	
	/**
	 * 입력된 자료를 이용하여 서명자료 갱신을 수행한다.
	 *
	 * @param input	서명자료 갱신을 위한 바이트 처리 자료
	 * @param offset	bytes 파라미터의 시작 오프셋
	 * @param length	처리 길이
	 */
	@Override
	public void updateImpl (byte[] input, int offset, int length) { digest.update(input, offset, length); }
	
	/**
	 * 현재까지 갱신된 자료를 이용하여 서명 자료를 반환한다.<BR>
	 * 이 메소드를 호출한 후에는 서명 엔진이 초기화된다. 즉, 처음부터 다시 연산을 시작한다.
	 *
	 * @return 서명자료
	 *
	 * @exception NotInitializedException  이 객체가 성공적으로 초기화되지 않은 경우
	 */
	@Override
	public byte[] signImpl () throws NotInitializedException
	{
		// Only digest is checked; a null algorithmId or privateKey fails below as an exception.
		if (digest == null)
			throw (new NotInitializedException("내부 오류 발생!(Intenal Error)"));
		byte[] hashedValue = digest.digest();
		SEQUENCE signValue = new SEQUENCE();
		byte[] result;

		// The element order must stay algorithm then hash, since verifyImpl reads element 0 and
		// element 1 in that order.
		signValue.addElement(algorithmId.toASN1());	// 서명에 사용된 알고리즘 정보 삽입
		signValue.addElement(new OctetString(hashedValue));	// 서명 값 삽입
		try
		{
			Cipher2 cipher = Cipher2.getInstance("RSA/1/PKCS1Padding", "hsjpki");
			
			cipher.init(1, privateKey);	// 암호화 모드
			result = cipher.doFinal(new ASN1Info(signValue).getEncoded());
		}
		catch (Exception ex) { throw (new NotInitializedException("암호화 오류(ENC ERROR): " + ex)); }
		
		return (result);
	}
}
