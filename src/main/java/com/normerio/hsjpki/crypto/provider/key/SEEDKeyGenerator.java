/*
 * Generates 128-bit SEED keys as 16 random bytes, with no further processing. The constructor
 * creates the random source, and init(SecureRandom) puts a fresh one in place of null, so the init
 * paths do not leave it null.
 */
package com.normerio.hsjpki.crypto.provider.key;

import com.normerio.hsjpki.crypto.EncodableKey;
import com.normerio.hsjpki.crypto.InvalidParameterException;
import com.normerio.hsjpki.crypto.KeyGeneratorSpi;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import java.security.SecureRandom;

public class SEEDKeyGenerator extends KeyGeneratorSpi {

	public SecureRandom random;

	public SEEDKeyGenerator() {
		random = new SecureRandom();
	}

	@Override
	public EncodableKey generateKey() {

		byte[] key = new byte[16];

		random.nextBytes(key);

		return new RawSecretKey(key, "SEED");

	}

	@Override
	public void init(int keySize, SecureRandom secureRandom) {

		// 128 bits matches the 16-byte array in generateKey; any other size is refused with an
		// unchecked exception.
		if (keySize != 128) {
			throw new RuntimeException("이 알고리즘은 " + keySize + " 비트 키 크기를 지원하지 않습니다.");
		} else {
			init(secureRandom);
		}

	}

	@Override
	public void init(AlgorithmParameterSpec spec, SecureRandom secureRandom) throws InvalidParameterException {

		throw new InvalidParameterException("매개변수는 필요하지 않습니다.");

	}

	@Override
	public void init(SecureRandom secureRandom) {

		random = secureRandom != null ? secureRandom : new SecureRandom();

	}

}
