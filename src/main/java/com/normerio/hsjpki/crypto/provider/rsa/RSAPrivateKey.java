/*
 * Holds the components of an RSA private key and performs the raw private-key operation that
 * RSAOAEP calls through crypt. Keys built from specs, parameter objects or explicit numbers get
 * their fields set directly; buildAsn1Info then encodes them as a nine-INTEGER SEQUENCE and sets
 * the RSA algorithm id. fromDer instead parses that SEQUENCE through setKeyBytes and then
 * re-encodes it. Components a source does not provide are left as ZERO, which makes crypt skip the
 * CRT path. encodeKey returns whatever asn1Info2 currently holds.
 */
package com.normerio.hsjpki.crypto.provider.rsa;

import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.interfaces.KcdsaDomainParams;
import com.normerio.hsjpki.crypto.interfaces.KcdsaFullParams;
import com.normerio.hsjpki.crypto.spec.RSAPrivateCrtKeySpec;
import com.normerio.hsjpki.crypto.spec.RSAPrivateKeySpec;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.codec.CodecException;
import com.normerio.hsjpki.pki.pkcs.PrivateKeyInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigInteger;

/**
 * RSA 기반의 개인키를 표현하는 클래스입니다.
 * 
 */
public class RSAPrivateKey extends PrivateKeyInfo implements KcdsaFullParams,
		RSAKey, Serializable {
	/**
	 * Placeholder for missing components; crypt treats a zero primeP as meaning no CRT data.
	 */
	public final static BigInteger ZERO = BigInteger.valueOf(0);
	public final static BigInteger ONE = BigInteger.valueOf(1);

	/**
	 * First INTEGER of the encoded SEQUENCE; it stays 0 unless setKeyBytes reads another value.
	 */
	public int version3;
	/**
	 * 모듈러스(modulus)
	 */
	public BigInteger modulus;
	/**
	 * 공개 지수(public exponent)
	 */
	public BigInteger publicExponent;
	/**
	 * 비밀 지수(private exponent)
	 */
	public BigInteger privateExponent;
	/**
	 * 1차 소수(prime1)
	 */
	public BigInteger primeP;
	/**
	 * 2차 소수(prime2)
	 */
	public BigInteger primeQ;
	/**
	 * 1차 소수 지수(primeExponentP)
	 */
	public BigInteger exponentP;
	/**
	 * 2차 소수 지수(primeExponentQ)
	 */
	public BigInteger exponentQ;
	/**
	 * CRT 계수(crt coefficient)
	 */
	public BigInteger crtCoefficient;

	/**
	 * ASN.1 정보
	 */
	public transient ASN1Info asn1Info2;

	/**
	 * Set only by the byte-array constructor, and only when a non-null array is passed.
	 */
	public byte[] extraBytes = null;

	/**
	 * Leaves every component null; fromDer fills them through setKeyBytes.
	 */
	public RSAPrivateKey() {
		super();
	}

	/**
	 * Copies every component from a KcdsaFullParams. Any other KcdsaDomainParams supplies only the
	 * modulus and private exponent, and the rest become ZERO. The CRT coefficient goes through
	 * dummyValue so both branches share one assignment.
	 */
	public RSAPrivateKey(KcdsaDomainParams domain) {
		super();
		BigInteger dummyValue = ZERO;
		if (domain instanceof KcdsaFullParams) {
			KcdsaFullParams domain2 = (KcdsaFullParams) domain;
			modulus = domain2.getModulus();
			publicExponent = domain2.getPublicExponent();
			privateExponent = domain2.getPrivateExponent();
			primeP = domain2.getPrimeP();
			primeQ = domain2.getPrimeQ();
			exponentP = domain2.getPrimeExponentP();
			exponentQ = domain2.getPrimeExponentQ();
			dummyValue = domain2.getCrtCoefficient();
		} else {
			modulus = domain.getModulus();
			publicExponent = ZERO;
			privateExponent = domain.getPrivateExponent();
			primeP = dummyValue;
			primeQ = dummyValue;
			exponentP = dummyValue;
			exponentQ = dummyValue;
		}
		crtCoefficient = dummyValue;

		buildAsn1Info();
	}

	/**
	 * A CRT spec fills every field. A plain spec gives only the modulus and private exponent, with
	 * ZERO elsewhere, including publicExponent.
	 */
	public RSAPrivateKey(RSAPrivateKeySpec privateKey) {
		super();
		BigInteger dummyValue = ZERO;
		if (privateKey instanceof RSAPrivateCrtKeySpec) {
			RSAPrivateCrtKeySpec spec = (RSAPrivateCrtKeySpec) privateKey;
			modulus = spec.getModulus();
			publicExponent = spec.getPublicExponent();
			privateExponent = spec.getPrivateExponent();
			primeP = spec.getPrimeP();
			primeQ = spec.getPrimeQ();
			exponentP = spec.getPrimeExponentP();
			exponentQ = spec.getPrimeExponentQ();
			dummyValue = spec.getCrtCoefficient();
		} else {
			modulus = privateKey.getModulus();
			privateExponent = privateKey.getPrivateExponent();
			publicExponent = dummyValue;
			primeP = dummyValue;
			primeQ = dummyValue;
			exponentP = dummyValue;
			exponentQ = dummyValue;
		}
		crtCoefficient = dummyValue;

		buildAsn1Info();
	}

	/**
	 * ASN.1 구조의 개인키 정보로부터 개인키를 생성합니다.
	 */
	public RSAPrivateKey(ASN1 pkcs8Asn) throws InvalidKeyException2 {
		super(pkcs8Asn);
	}

	/**
	 * ASN.1 구조의 개인키 정보가 담겨있는 스트림으로부터 개인키를 생성합니다.
	 */
	public RSAPrivateKey(InputStream inputStream) throws InvalidKeyException2,
			IOException {
		super(inputStream);
	}

	/**
	 * Everything except the modulus and privateExponent is ZERO, so crypt uses a single modPow.
	 */
	public RSAPrivateKey(BigInteger modulus, BigInteger privateExponent) {
		this(modulus, ZERO, privateExponent, ZERO, ZERO, ZERO, ZERO, ZERO);
	}

	/**
	 * Stores the components as given and encodes them at once; nothing here checks that they are
	 * consistent with one another.
	 */
	public RSAPrivateKey(BigInteger modulus, BigInteger publicExponent,
			BigInteger privateExponent, BigInteger primeP, BigInteger primeQ,
			BigInteger exponentP, BigInteger exponentQ, BigInteger crtCoefficient) {
		super();

		this.modulus = modulus;
		this.publicExponent = publicExponent;
		this.privateExponent = privateExponent;
		this.primeP = primeP;
		this.primeQ = primeQ;
		this.exponentP = exponentP;
		this.exponentQ = exponentQ;
		this.crtCoefficient = crtCoefficient;

		buildAsn1Info();
	}

	public RSAPrivateKey(byte[] privateKeyInfo, byte[] extraBytes)
			throws InvalidKeyException2 {
		super(privateKeyInfo);
		if (extraBytes != null) {
			this.extraBytes = extraBytes;
		}
	}

	/**
	 * Parses derBytes into the fields first, so buildAsn1Info then sets the algorithm id, rebuilds
	 * asn1Info2 from the parsed values and runs encodeFields on them.
	 */
	public static RSAPrivateKey fromDer(byte[] derBytes)
			throws InvalidKeyException2 {
		RSAPrivateKey privateKey = new RSAPrivateKey();
		privateKey.setKeyBytes(derBytes);
		privateKey.buildAsn1Info();

		return privateKey;
	}

	/**
	 * ASN.1 정보를 생성합니다.
	 */
	private void buildAsn1Info() {
		try {
			// 아래 호출들은 ASN1Exception을 선언하지 않으므로 catch 절을 위해 둔다.
			if (false) {
				throw (ASN1Exception) null;
			}
			// The element order is version, modulus, public exponent, private exponent, p, q, the
			// two prime exponents and the CRT coefficient, matching component indices 0 to 8 read
			// by setKeyBytes.
			Constructed encData = new SEQUENCE();
			encData.addElement(new INTEGER(version3));
			encData.addElement(new INTEGER(modulus));
			encData.addElement(new INTEGER(publicExponent));
			encData.addElement(new INTEGER(privateExponent));
			encData.addElement(new INTEGER(primeP));
			encData.addElement(new INTEGER(primeQ));
			encData.addElement(new INTEGER(exponentP));
			encData.addElement(new INTEGER(exponentQ));
			encData.addElement(new INTEGER(crtCoefficient));

			// ASN.1 정보 설정
			asn1Info2 = new ASN1Info(encData);
			// 알고리즘 정보 설정
			this.algorithmId = (AlgorithmID) AlgorithmID.RSA.clone();
		} catch (ASN1Exception e) {
			// CodecException must be unchecked, since this method declares no exceptions.
			throw new CodecException(e);
		}

		// Runs only after asn1Info2 and algorithmId have been assigned.
		super.encodeFields();
	}

	/**
	 * Built from modulus and publicExponent, so a key created without a public exponent yields one
	 * whose exponent is ZERO.
	 */
	public PublicKey2 getPublicKey() {
		return new RSAPublicKey(modulus, publicExponent);
	}

	/**
	 * 인자로 전달받은 숫자로부터 해당 키에 대한 서명 결과를 생성해냅니다.
	 */
	@Override
	public BigInteger crypt(BigInteger dbArray) {
		// With no CRT data (primeP zero, bitCount 0), it computes dbArray^d mod n. Otherwise s1 =
		// m^dP mod p, s2 = m^dQ mod q, h = (s1 - s2)·qInv mod p, and the result is s2 + h·q. For
		// example, with p=11, q=5, dP=7, dQ=3, qInv=9 and m=2: s1=7, s2=3, h=4·9 mod 11=3, and the
		// result 3·5+3=18 equals 2^27 mod 55.
		if (primeP.bitCount() == 0) {
			return dbArray.modPow(privateExponent, modulus);
		} else {
			BigInteger s1 = dbArray.mod(primeP).modPow(exponentP, primeP);
			BigInteger s2 = dbArray.mod(primeQ).modPow(exponentQ, primeQ);
			BigInteger h = s1.subtract(s2);
			if (h.signum() < 0) {
				h = h.add(primeP);
			}
			h = h.multiply(crtCoefficient).mod(primeP);
			return h.multiply(primeQ).add(s2);
		}
	}

	@Override
	public String getFormat2() {
		return "RSA";
	}

	@Override
	public void setKeyBytes(byte[] keyBytes) throws InvalidKeyException2 {
		// Reads the nine SEQUENCE components in the order buildAsn1Info writes them and keeps the
		// parsed structure in asn1Info2 for encodeKey. A malformed encoding, a short sequence or a
		// value that is not a BigInteger ends as InvalidKeyException2.
		try {
			asn1Info2 = new ASN1Info(keyBytes);

			this.version3 = ((BigInteger) asn1Info2.getComponent(0).getValue())
					.intValue();
			modulus = (BigInteger) asn1Info2.getComponent(1).getValue();
			publicExponent = (BigInteger) asn1Info2.getComponent(2).getValue();
			privateExponent = (BigInteger) asn1Info2.getComponent(3).getValue();
			primeP = (BigInteger) asn1Info2.getComponent(4).getValue();
			primeQ = (BigInteger) asn1Info2.getComponent(5).getValue();
			exponentP = (BigInteger) asn1Info2.getComponent(6).getValue();
			exponentQ = (BigInteger) asn1Info2.getComponent(7).getValue();
			crtCoefficient = (BigInteger) asn1Info2.getComponent(8).getValue();
		} catch (Exception e) {
			throw new InvalidKeyException2("RSA 개인키가 아닙니다(NOT RSA KEY): " + e);
		}
	}

	@Override
	public int hashCode() {
		// XOR of the component hashes; a null component, as after the no-argument constructor
		// alone, throws a NullPointerException.
		return modulus.hashCode() ^ publicExponent.hashCode()
				^ privateExponent.hashCode() ^ primeP.hashCode()
				^ primeQ.hashCode() ^ exponentP.hashCode()
				^ exponentP.hashCode() ^ crtCoefficient.hashCode();
	}

	@Override
	public String toString() {
		// Each component is written in hexadecimal, one per line.
		StringBuffer result = new StringBuffer();
		result.append("모듈러스(modulus) [N]: " + modulus.toString(16) + "\n");
		result.append("공개 지수(public exponent) [E]: "
				+ publicExponent.toString(16) + "\n");
		result.append("비밀 지수(private exponent) [D]: "
				+ privateExponent.toString(16) + "\n");
		result.append("1차 소수(primeP) [P]: " + primeP.toString(16) + "\n");
		result.append("2차 소수(primeQ) [Q]: " + primeQ.toString(16) + "\n");
		result.append("1차 소수 지수(primeExponentP) [EP]: "
				+ exponentP.toString(16) + "\n");
		result.append("2차 소수 지수(primeExponentQ) [EQ]: "
				+ exponentQ.toString(16) + "\n");
		result.append("CRT 계수(crt coefficient) [U]: "
				+ crtCoefficient.toString(16) + "\n");
		return result.toString();
	}

	@Override
	public byte[] encodeKey() {
		// Throws a NullPointerException when asn1Info2 was never set, as after the no-argument
		// constructor alone.
		return asn1Info2.getEncoded();
	}

	/**
	 * @return the modulus
	 */
	@Override
	public BigInteger getModulus() {
		return modulus;
	}

	/**
	 * @return the privateExponent
	 */
	@Override
	public BigInteger getPrivateExponent() {
		return privateExponent;
	}

	/**
	 * @return the exponentP
	 */
	@Override
	public BigInteger getPrimeExponentP() {
		return exponentP;
	}

	/**
	 * @return the crtCoefficient
	 */
	@Override
	public BigInteger getCrtCoefficient() {
		return crtCoefficient;
	}

	/**
	 * @return the primeQ
	 */
	@Override
	public BigInteger getPrimeQ() {
		return primeQ;
	}

	/**
	 * @return the primeP
	 */
	@Override
	public BigInteger getPrimeP() {
		return primeP;
	}

	/**
	 * @return the publicExponent
	 */
	@Override
	public BigInteger getPublicExponent() {
		return publicExponent;
	}

	/**
	 * @return the exponentQ
	 */
	@Override
	public BigInteger getPrimeExponentQ() {
		return exponentQ;
	}

	/**
	 * 개인키에 덧붙여있는 추가 바이트를 리턴합니다.
	 * 
	 * @return 덧붙여있는 추가 바이트
	 */
	public byte[] getExtraBytes() {
		return extraBytes;
	}
}
