package com.normerio.hsjpki.crypto.provider.pbe;

import com.normerio.hsjpki.crypto.AlgorithmParameterGenerator;
import com.normerio.hsjpki.crypto.AlgorithmParameters;
import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.InvalidParameterException;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.KeyGenerator;
import com.normerio.hsjpki.crypto.NoSuchPaddingException2;
import com.normerio.hsjpki.crypto.EncodableKey;
import com.normerio.hsjpki.crypto.provider.cipher.TripleDES;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.InvalidParameterSpecException;
import com.normerio.hsjpki.crypto.spec.IvParameterSpec;
import com.normerio.hsjpki.crypto.spec.PBEParamSpec;
import com.normerio.hsjpki.crypto.spec.PBEParameterSpec;
import com.normerio.hsjpki.pki.codec.CodecException;

import java.security.SecureRandom;

/***************************************************************************************************
 * 이름 : PBEWithSHAAnd3DES.java
 * 기능 : PBEWithSHAAnd3DES 암호화 클래스
 * 
 **************************************************************************************************/
public class PBEWithSHAAnd3DES extends TripleDES {
	/**
	 * Every init overload replaces this, and getParameters returns it. A caller keeps it to derive
	 * the same key and IV again later.
	 */
	public AlgorithmParameters params;

	/**
	 * PBEWithSHAAnd3DES() 암호화 인스턴스 생성자
	 * 
	 * @throws NoSuchPaddingException2
	 *             알 수 없는 패딩 선언시 발생
	 * @throws AlgorithmNotFoundException
	 * @see TripleDES
	 */
	public PBEWithSHAAnd3DES() throws NoSuchPaddingException2, AlgorithmNotFoundException {
		// These calls go through super because the setMode and setPadding overrides below are
		// no-ops and would swallow an unqualified call.
		super.setPadding("PKCS5Padding");
		super.setMode("CBC");

		try {
			params = AlgorithmParameters.getInstance("PBE", "hsjpki");
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * 사용자가 필드에 직접 설정한 RAW_BMP 비밀키와 매개변수를 이용하여 초기화한다.
	 * 
	 * @param opmode
	 *            보안토큰모드
	 * @param key
	 *            사용자 비밀번호를 가진 키
	 * @throws InvalidKeyException2
	 * @throws InvalidParameterException
	 */
	private void initRawKey(int opmode, Key key, SecureRandom random)
			throws InvalidParameterException, InvalidKeyException2 {
		// The format must be "PBE" and the algorithm must be "RAW_BMP", and a null key is rejected
		// first. No minimum salt length is checked in this method.
		if (key == null || !key.getFormat2().equals("PBE") || !key.getAlgorithm().equals("RAW_BMP")) {
			throw new InvalidKeyException2("RAW_BMP 포맷의 PBEKey 타입이 되어야 합니다.");
		}
		byte[] phrase = key.getEncoded2();
		PBEParamSpec param = null;
		PBEKeyParameterSpec kmeSpec = null;

		try {
			param = (PBEParamSpec) params.getParameterSpec(PBEParameterSpec.class);
			// The 24-byte length gives three 8-byte DES keys for triple DES.
			kmeSpec = new PBEKeyParameterSpec(phrase, param.getSalt(), param.getIterationCount(), 24);
		} catch (InvalidParameterSpecException e) {
			throw new InvalidParameterException(e.getMessage());
		}

		EncodableKey skey;
		try {
			// The key and the IV come from two separate generators fed the same password, salt and
			// count. Only the generator name and the requested length differ.
			KeyGenerator keyGen = KeyGenerator.getInstance("PKCS#12", "hsjpki");
			keyGen.init(kmeSpec);
			skey = keyGen.generateKey();

			KeyGenerator ivGen = KeyGenerator.getInstance("PKCS#12-IV", "hsjpki");
			// The 8-byte length matches the DES block size used for the CBC IV.
			ivGen.init(new PBEKeyParameterSpec(phrase, param.getSalt(), param.getIterationCount(), 8));
			Key ivSKey = ivGen.generateKey();

			IvParameterSpec spec = new IvParameterSpec(ivSKey.getEncoded2());
			// Here the caller's random source is passed through to the parent init.
			super.init(opmode, skey, spec, random);
		} catch (Exception e) {
			// Every failure in this block, including one from the parent init, leaves as
			// CodecException rather than the declared exceptions.
			throw new CodecException(e);
		}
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
		// This is stored first because initRawKey reads the salt and count from this field.
		this.params = params;

		initRawKey(opmode, key, random);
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
					// This re-initializes the object params currently holds, which may be one a
					// caller supplied to the other overload.
					params.init(spec);
				} catch (InvalidParameterSpecException e) {
					throw new InvalidParameterException("알고리즘 매개변수 설정 오류.");
				}
			} else {
				if (spec instanceof PBEGenParameterSpec) {
					try {
						AlgorithmParameterGenerator apg = AlgorithmParameterGenerator.getInstance("PBE", "hsjpki");
						// The generator is initialized from the spec alone, and random is not
						// passed on here.
						apg.init(spec);
						params = apg.generateParameters();
					} catch (Exception e) {
						throw new InvalidParameterException("알고리즘 매개변수 설정 오류.");
					}
				} else {
					throw new InvalidParameterException("매개변수는 PBEParameterSpec 또는 PBEGenParameterSpec의 인스턴스가 되어야 합니다.");
				}
			}
		}

		initRawKey(opmode, key, random);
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
	 * @see SecureRandom
	 */
	@Override
	public void init(int opmode, Key key, SecureRandom random) throws InvalidKeyException2 {
		try {
			AlgorithmParameterGenerator apg = AlgorithmParameterGenerator.getInstance("PBE", "hsjpki");
			apg.init(8, random);
			// Each call to this overload replaces params with a newly generated object.
			params = apg.generateParameters();

			initRawKey(opmode, key, random);
		} catch (Exception e) {
			// A CodecException from initRawKey is caught here and rethrown as InvalidKeyException2
			// carrying only the message.
			throw new InvalidKeyException2(e.getMessage());
		}
	}

	/**
	 * PBEWithSHAAnd3DES 암호화 클래스는 고정된 모드를 사용하여야 한다.
	 */
	@Override
	public void setMode(String mode) {}

	/**
	 * PBEWithSHAAnd3DES 암호화 클래스는 고정된 패딩을 사용하여야 한다.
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
