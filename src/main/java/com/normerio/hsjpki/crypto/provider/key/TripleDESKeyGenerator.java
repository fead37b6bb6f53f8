/*
 * Generates Triple DES keys by joining independently generated DES keys, each with odd parity and
 * weak-key rejection from DESKeyGenerator, all drawn from one shared random source. The key is 24
 * bytes by default, or 16 after init is called with 112.
 */
package com.normerio.hsjpki.crypto.provider.key;

import com.normerio.hsjpki.crypto.EncodableKey;
import com.normerio.hsjpki.crypto.InvalidParameterException;
import com.normerio.hsjpki.crypto.KeyGeneratorSpi;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import java.security.SecureRandom;

public class TripleDESKeyGenerator extends KeyGeneratorSpi {

	public SecureRandom random;

	public int keyLength = 24;

	public TripleDESKeyGenerator() {
	}

	@Override
	public EncodableKey generateKey() {

		if (random == null) {
			random = new SecureRandom();
		}

		byte[] keyBytes = new byte[keyLength];

		DESKeyGenerator generator = new DESKeyGenerator();

		generator.init(random);

		// Generates one DES key per 8-byte block: three keys for 24 bytes, two for 16.
		for (int offset = 0; offset < keyLength; offset += 8) {
			System.arraycopy(generator.generateKey().getEncoded2(), 0, keyBytes, offset, 8);
		}

		return new RawSecretKey(keyBytes, "DESede");

	}

	@Override
	public void init(int keySize, SecureRandom secureRandom) {

		random = secureRandom;

		// Only 112 changes the length; any other size leaves keyLength as it was, including a 16
		// set by an earlier call.
		if (keySize == 112) {
			keyLength = 16;
		}

	}

	@Override
	public void init(AlgorithmParameterSpec spec, SecureRandom secureRandom) throws InvalidParameterException {

		throw new InvalidParameterException("매개변수는 필요하지 않습니다.");

	}

	@Override
	public void init(SecureRandom secureRandom) {

		random = secureRandom;

	}

}
