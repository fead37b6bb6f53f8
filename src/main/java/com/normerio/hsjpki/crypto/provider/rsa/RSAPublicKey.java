package com.normerio.hsjpki.crypto.provider.rsa;

import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.interfaces.KcdsaKeyParams;
import com.normerio.hsjpki.crypto.spec.RSAPublicKeySpec;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.codec.CodecException;
import com.normerio.hsjpki.pki.x509.X509PublicKeyInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigInteger;

/**
 * RSA public key held both as the modulus/exponent pair and as the encoded SEQUENCE in asn1Info;
 * both must describe the same key, so anything that changes one field must rebuild the other.
 */
public class RSAPublicKey extends X509PublicKeyInfo implements KcdsaKeyParams, RSAKey, Serializable
{
	public BigInteger modulus;
	public BigInteger publicExponent;
	/**
	 * Transient, so it is lost on deserialization and getPublicKeyBytes and getFingerprint would
	 * then fail until parseKey or encodeKey runs again.
	 */
	public transient ASN1Info asn1Info;

	/**
	 * 공개키 정보를 생성한다.
	 *
	 * @param params	RSA 공개키 매개변수
	 */
	public RSAPublicKey (KcdsaKeyParams params) { this(params.getModulus(), params.getPublicExponent()); }

	/**
	 * 공개키 정보를 생성한다.
	 *
	 * @param spec	RSA 공개키 사양
	 */
	public RSAPublicKey (RSAPublicKeySpec spec) { this(spec.getModulus(), spec.getPublicExponent()); }

	/**
	 * 입력받은 공개키 정보로 RSAPublicKey 객체를 생성한다.
	 *
	 * @param keyInfo	X.509 공개키 정보
	 *
	 * @exception 입력받은 공개키 정보를 체크하다가 이상이 발견된 경우
	 */
	public RSAPublicKey (ASN1 keyInfo) throws InvalidKeyException2 { super(keyInfo); }

	/**
	 * 입력받은 X.509 공개키 정보로 RSAPublicKey 객체를 생성한다.
	 *
	 * @param inputStream	X.509 스트림
	 *
	 * @exception 입력받은 공개키 정보를 체크하다가 이상이 발견된 경우
	 * @exception 스트림으로부터 자료를 읽다가 발생한 입출력 오류
	 */
	public RSAPublicKey (InputStream inputStream) throws InvalidKeyException2, IOException { super(inputStream); }

	/**
	 * 입력받은 값들로 RSAPublicKey 객체를 생성한다.
	 *
	 * @param modulus	모듈러스
	 * @param exponent	공개 지수
	 */
	public RSAPublicKey (BigInteger modulus, BigInteger exponent)
	{
		this.modulus = modulus;
		this.publicExponent = exponent;

		// Encoding runs only in this constructor; the other constructors go through the
		// superclass, which is expected to call parseKey to fill modulus and exponent.
		encodeKey();
	}

	/**
	 * 입력받은 RSA 공개키(X.509 객체) 값을 저장하고 객체를 초기화한다.
	 *
	 * @param encodeddKey	<B>DER</B>방식으로 인코딩된 X.509 <B>RSA</B> 공개키(<B>BitString 인코딩</B>)
	 *
	 * @exception InvalidKeyException	입력된 값들이 <B>RSA</B> 공개키 규격에 맞지 않는 경우
	 */
	public RSAPublicKey (byte[] encodeddKey) throws InvalidKeyException2 { super(encodeddKey); }

	/**
	 * X.509 공개키 자료를 초기화한다.
	 */
	private void encodeKey ()
	{
		try
		{
			SEQUENCE seq = new SEQUENCE();

			// Modulus first, exponent second: parseKey reads element 0 as the modulus and element
			// 1 as the exponent, so this order must match.
			seq.addElement(new INTEGER(modulus));
			seq.addElement(new INTEGER(publicExponent));

			asn1Info = new ASN1Info(seq);
			algorithm = (AlgorithmID)AlgorithmID.RSA.clone();
		}
		catch (ASN1Exception ex) { throw (new CodecException(ex)); }

		// buildInfo must run after asn1Info and algorithm are set, because it wraps them as the
		// bit-string key info.
		buildInfo();	// 비트스트링 인코딩
	}

	/**
	 * 주어진 값을 키를 이용하여 암/복화화한다.<BR>
	 * The result is "(input ^ e) mod N".<BR>
	 * Where <B>N</B> is the modulus of this key.
	 *
	 * @param input	암/복화화하기 위한 자료
	 */
	@Override
	public BigInteger crypt (BigInteger input) { return input.modPow(publicExponent, modulus); }

	/**
	 * 알고리즘 이름을 반환한다.
	 */
	@Override
	public String getFormat2 () { return "RSA"; }

	/**
	 * Equality compares only modulus and exponent, so two keys with different encodings but the
	 * same numbers are equal; a null field throws here.
	 */
	@Override
	public boolean equals (Object obj)
	{
		if (this == obj)
			return true;
		if ((obj instanceof RSAPublicKey) == false)
			return false;
		RSAPublicKey key = (RSAPublicKey) obj;
		return (modulus.equals(key.modulus) && publicExponent.equals(key.publicExponent));
	}

	@Override
	public byte[] getPublicKeyBytes () { return asn1Info.getEncoded(); }

	/**
	 * 해쉬코드를 반환하한다.
	 *
	 * @return 이 객체를 위한 해쉬코드
	 */
	@Override
	public int hashCode () { return publicExponent.hashCode() ^ modulus.hashCode(); }

	@Override
	public byte[] getFingerprint () { return asn1Info.getFingerprint(); }

	/**
	 * 공개키를 분석한다.
	 *
	 * @param keyData <B>RSA</B> 공개키 자료
	 */
	@Override
	public void parseKey (byte[] keyData) throws InvalidKeyException2
	{
		try
		{
			asn1Info = new ASN1Info(keyData);
			// Any parse failure, wrong element type or missing element is turned into
			// InvalidKeyException2 by the catch below.
			modulus = (BigInteger)asn1Info.getComponent(0).getValue();
			publicExponent = (BigInteger)asn1Info.getComponent(1).getValue();
		}
		catch (Exception ex) { throw (new InvalidKeyException2("RSA 공개키가 아닙니다(NOT RSA PUBLICKEY): " + ex)); }
	}

	/**
	 * 공개키의 모듈러스(N)를 반환한다.
	 */
	@Override
	public BigInteger getModulus () { return modulus; }
	
	/**
	 * 공개 지수(E)를 반환한다.
	 */
	@Override
	public BigInteger getPublicExponent () { return publicExponent; }

	@Override
	public String toString ()
	{
		StringBuffer strBuf = new StringBuffer();

		strBuf.append("공개 지수(public exponent) [E]: " + publicExponent.toString(16) + "\n");
		strBuf.append("모듈러스(modulus) [N]: " + modulus.toString(16) + "\n");

		return (strBuf.toString());
	}
}
