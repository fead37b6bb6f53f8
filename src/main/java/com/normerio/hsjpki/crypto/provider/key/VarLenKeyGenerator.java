/*
 * Base for generators whose key length in bits is picked from a range the subclass supplies. init
 * sets keyLength, and generateKey fills the matching number of random bytes. Each init overload
 * ends in init(int, SecureRandom).
 */
package com.normerio.hsjpki.crypto.provider.key;

import com.normerio.hsjpki.crypto.EncodableKey;
import com.normerio.hsjpki.crypto.InvalidParameterException;
import com.normerio.hsjpki.crypto.KeyGeneratorSpi;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import java.security.SecureRandom;

public abstract class VarLenKeyGenerator extends KeyGeneratorSpi {

	public String algorithm;

	public int minLength;

	public int maxLength;

	public int defaultLength;

	/**
	 * Length in bits; it stays 0 until init runs, and in that state generateKey returns an empty
	 * key.
	 */
	public int keyLength;

	public SecureRandom random;

	public VarLenKeyGenerator(String algorithm, int minLength, int maxLength, int defaultLength) {
		this.algorithm = algorithm;
		this.minLength = minLength;
		this.maxLength = maxLength;
		this.defaultLength = defaultLength;
	}

	@Override
	public EncodableKey generateKey() {

		if (random == null) {
			random = new SecureRandom();
		}

		// Rounds bits up to whole bytes, so 40 bits gives 5 bytes and 41 bits gives 6.
		byte[] keyBytes = new byte[(keyLength + 7) / 8];

		random.nextBytes(keyBytes);

		return new RawSecretKey(keyBytes, algorithm);

	}

	@Override
	public void init(int keySize, SecureRandom secureRandom) {

		// 범위를 벗어난 키 길이(비트)는 기본 길이로 대체한다.
		if (keySize < minLength || keySize > maxLength) {
			keySize = defaultLength;
		}

		keyLength = keySize;

		random = secureRandom;

	}

	@Override
	public void init(AlgorithmParameterSpec spec, SecureRandom secureRandom) throws InvalidParameterException {

		// A null spec is accepted and handled like a call with only a random source.
		if (spec != null) {
			throw new InvalidParameterException("매개변수는 필요하지 않습니다.");
		}

		init(secureRandom);

	}

	@Override
	public void init(SecureRandom secureRandom) {

		// -1 falls outside the range, and so selects defaultLength, whenever minLength is above
		// -1.
		init(-1, secureRandom);

	}

}
