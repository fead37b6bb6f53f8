package com.normerio.hsjpki.crypto.provider.pbe;

import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.AlgorithmParameterGenerator;
import com.normerio.hsjpki.crypto.AlgorithmParameters;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.InvalidParameterException;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.MessageDigest2;
import com.normerio.hsjpki.crypto.NoSuchPaddingException2;
import com.normerio.hsjpki.crypto.NoSuchProviderException2;
import com.normerio.hsjpki.crypto.provider.cipher.DES;
import com.normerio.hsjpki.crypto.provider.key.DESKeyGenerator;
import com.normerio.hsjpki.crypto.provider.key.RawSecretKey;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.InvalidParameterSpecException;
import com.normerio.hsjpki.crypto.spec.IvParameterSpec;
import com.normerio.hsjpki.crypto.spec.PBEParamSpec;

import java.security.SecureRandom;

/***************************************************************************************************
 * 이름 : PBEWithMD5AndDES.java
 * 기능 : PKCS#5 의 PBEWithMD5AndDES 암호화 클래스
 * 
 **************************************************************************************************/
public class PBEWithMD5AndDES extends DES {
	/**
	 * Every init overload replaces this, and getParameters returns it. A caller keeps it to derive
	 * the same key and IV again later.
	 */
	public AlgorithmParameters params;

	/**
	 * PBEWithMD5AndDES() 암호화 인스턴스 생성자
	 * 
	 * @throws NoSuchPaddingException2
	 *             알 수 없는 패딩 선언시 발생
	 * @throws AlgorithmNotFoundException
	 * @see DES
	 */
	public PBEWithMD5AndDES() throws NoSuchPaddingException2, AlgorithmNotFoundException {
		// These calls go through super because this class overrides setPadding and setMode as
		// no-ops. An unqualified call would dispatch to those overrides and leave the parent
		// unset.
		super.setPadding("PKCS5Padding");
		super.setMode("CBC");

		try {
			// If the parameters object cannot be created, the error is rethrown unchecked and only
			// its message is kept.
			params = AlgorithmParameters.getInstance("PBE", "hsjpki");
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * 사용자가 필드에 직접 설정한 RAW 비밀키와 매개변수를 이용하여 초기화한다.
	 * 
	 * @param opmode
	 *            보안토큰모드
	 * @param key
	 *            사용자 비밀번호를 가진 키
	 * @throws InvalidParameterException
	 * @throws InvalidKeyException2
	 */
	private void initRawKey(int opmode, Key key) throws InvalidParameterException, InvalidKeyException2 {

		// A null key is rejected before any dereference. The format must be "PBE" and the
		// algorithm must be "RAW", both compared case-sensitively.
		if (key == null || !key.getFormat2().equals("PBE") || !key.getAlgorithm().equals("RAW")) {
			throw new InvalidKeyException2("RAW 포맷의 PBEKey 타입이 되어야 합니다.");
		}
		byte[] phrase = key.getEncoded2();
		byte[] salt;
		int iterations;

		try {
			PBEParamSpec param = (PBEParamSpec) params.getParameterSpec(PBEParamSpec.class);
			salt = param.getSalt();
			iterations = param.getIterationCount();
		} catch (InvalidParameterSpecException e) {
			throw new InvalidParameterException(e.getMessage());
		}

		// Salts shorter than 8 bytes are refused. Longer salts are accepted and hashed in full.
		if (salt.length < 8) {
			throw new InvalidParameterException("첨가문은 8 바이트 이상의 길이가 되어야 합니다.");
		}
		// The first digest input is the password followed by the salt. For example, a 6-byte
		// password and an 8-byte salt give 14 bytes.
		byte key_val[] = new byte[phrase.length + salt.length];

		System.arraycopy(phrase, 0, key_val, 0, phrase.length);
		System.arraycopy(salt, 0, key_val, phrase.length, salt.length);

		try {
			MessageDigest2 md = MessageDigest2.getInstance("MD5", "hsjpki");
			// Each round hashes the previous output. After at least one round, key_val is the
			// 16-byte MD5 value that the split below relies on.
			for (int i = 0; i < iterations; i++) {
				key_val = md.digest(key_val);
			}
		} catch (AlgorithmNotFoundException e) {
			throw new InvalidKeyException2(e.toString());
		} catch (NoSuchProviderException2 e) {
			throw new InvalidKeyException2(e.toString());
		}

		// This must run after the digest loop, because each round replaces key_val with a new
		// array.
		DESKeyGenerator.applyParity(key_val, 0);
		// Bytes 0 to 7 become the DES key and bytes 8 to 15 become the CBC IV. No random source is
		// passed to the parent.
		super.init(opmode, new RawSecretKey(key_val, 0, 8, "RAW"), new IvParameterSpec(key_val, 8, 8), null);
	}

	/**
	 * 키와 매개변수를 이용하여 암호화 객체를 초기화한다.
	 * 
	 * @param opmode
	 *            보안토큰모드
	 * @param key
	 *            사용자 비밀번호를 가진 키
	 * @param params
	 *            사용자 솔트와 반복 횟수를 가진 알고리즘 매개변수
	 * @param random
	 *            난수발생기(nullable)
	 * @exception InvalidParameterException
	 * @exception InvalidKeyException2
	 * @see SecureRandom
	 */
	@Override
	public void init(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
			throws InvalidParameterException, InvalidKeyException2 {
		if (params == null || !"PBE".equals(params.getAlgorithm())) {
			throw new InvalidParameterException("매개변수는 PBEParameters 타입이 되어야 합니다.");
		}
		// This is stored before the key is derived because initRawKey reads the salt and count
		// from this field.
		this.params = params;

		initRawKey(opmode, key);
	}

	/**
	 * 키와 매개변수 설정을 이용하여 암호화 객체를 초기화한다.
	 * 
	 * @param opmode
	 *            보안토큰모드
	 * @param key
	 *            사용자 비밀번호를 가진 키
	 * @param spec
	 *            사용자 솔트와 반복 횟수를 가진 알고리즘 매개변수 설정(nullable)
	 * @param random
	 *            난수발생기(nullable)
	 * @exception InvalidParameterException
	 * @exception InvalidKeyException2
	 * @see SecureRandom
	 */
	@Override
	public void init(int opmode, Key key, AlgorithmParameterSpec spec, SecureRandom random)
			throws InvalidParameterException, InvalidKeyException2 {
		if (spec == null) {
			init(opmode, key, random);
		} else {
			if (spec instanceof PBEParamSpec) {
				try {
					// This re-initializes whatever object params currently holds, which may be one
					// a caller passed to the other init overload.
					params.init(spec);
				} catch (InvalidParameterSpecException e) {
					throw new InvalidParameterException("알고리즘 매개변수 설정 오류.");
				}
			} else {
				if (spec instanceof PBEGenParameterSpec) {
					try {
						AlgorithmParameterGenerator apg = AlgorithmParameterGenerator.getInstance("PBE", "hsjpki");
						apg.init(spec, random);
						params = apg.generateParameters();
					} catch (Exception e) {
						// Generator failures surface as InvalidKeyException2, while an unsupported
						// spec type is an InvalidParameterException.
						throw new InvalidKeyException2("알고리즘 매개변수 설정 오류.");
					}
				} else {
					throw new InvalidParameterException("매개변수는 PBEParameterSpec 또는 PBEGenParameterSpec의 인스턴스가 되어야 합니다.");
				}
			}
		}

		initRawKey(opmode, key);
	}

	/**
	 * 새로 생성한 매개변수와 키를 이용하여 암호화 객체를 초기화한다.
	 * 
	 * @param opmode
	 *            보안토큰모드
	 * @param key
	 *            사용자 비밀번호를 가진 키
	 * @param random
	 *            난수발생기(nullable)
	 * @exception InvalidKeyException2
	 */
	@Override
	public void init(int opmode, Key key, SecureRandom random) throws InvalidKeyException2 {
		try {
			AlgorithmParameterGenerator apg = AlgorithmParameterGenerator.getInstance("PBE", "hsjpki");
			apg.init(8, random);
			// Each call to this overload replaces params with a newly generated object.
			params = apg.generateParameters();

			initRawKey(opmode, key);
		} catch (Exception e) {
			// Any failure, including a rejected key from initRawKey, is rethrown as
			// InvalidKeyException2 with only its message.
			throw new InvalidKeyException2(e.getMessage());
		}
	}

	/**
	 * PBEWithMD5AndDES 암호화 클래스는 고정된 모드를 사용하여야 한다.
	 */
	@Override
	public void setMode(String mode) {}

	/**
	 * PBEWithMD5AndDES 암호화 클래스는 고정된 패딩을 사용하여야 한다.
	 */
	@Override
	public void setPadding(String padding) {}

	/**
	 * 생성된 매개변수를 가져온다.
	 * 
	 * @return 현재 설정되어 있는 매개변수
	 * @see AlgorithmParameters
	 */
	@Override
	public AlgorithmParameters getParameters() {
		return params;
	}
}
