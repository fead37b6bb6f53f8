/*
 * Generates single DES keys. Eight random bytes are drawn, the lowest bit of each byte is set to
 * give odd parity, and the draw repeats while isWeakKey rejects the result. applyParity is public
 * and static, so other generators can reuse it on any eight-byte window. init replaces the random
 * source, and generateKey recreates it if it has been set to null.
 */
package com.normerio.hsjpki.crypto.provider.key;

import com.normerio.hsjpki.crypto.EncodableKey;
import com.normerio.hsjpki.crypto.InvalidParameterException;
import com.normerio.hsjpki.crypto.KeyGeneratorSpi;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import java.security.SecureRandom;

public class DESKeyGenerator extends KeyGeneratorSpi {

	/**
	 * Masks for bits 1 to 7; bit 0 is left out because it is the parity bit being set.
	 */
	public static byte[] parityMasks = {2, 4, 8, 16, 32, 64, -128};

	public SecureRandom random = new SecureRandom();

	public DESKeyGenerator() {
	}

	// 8바이트 각각의 최하위 비트를 홀수 패리티가 되도록 설정한다.
	public static void applyParity(byte[] keyBytes, int offset) {

		for (int index = 0; index < 8; ++index) {

			int bitCount = 0;

			int maskIndex;

			for (maskIndex = 0; maskIndex < parityMasks.length; ++maskIndex) {
				if ((keyBytes[index + offset] & parityMasks[maskIndex]) == parityMasks[maskIndex]) {
					++bitCount;
				}
			}

			// An odd count among bits 1 to 7 clears bit 0 and an even count sets it, so each byte
			// ends with an odd number of set bits: 0x06 has two set bits and becomes 0x07, while
			// 0x02 stays 0x02.
			if ((bitCount & 1) > 0) {
				keyBytes[index + offset] = (byte) (keyBytes[index + offset] & 254);
			} else {
				keyBytes[index + offset] |= 1;
			}

		}

	}

	// 패리티 비트를 제외한 2바이트 단위 값이 모두 0 또는 0xFEFE이면 약한 키로 본다.
	private boolean isWeakKey(byte[] keyBytes) {

		int[] pairs = new int[4];

		pairs[0] = (keyBytes[0] & 254) << 8 | keyBytes[1] & 254;

		pairs[1] = (keyBytes[2] & 254) << 8 | keyBytes[3] & 254;

		pairs[2] = (keyBytes[4] & 254) << 8 | keyBytes[5] & 254;

		pairs[3] = (keyBytes[6] & 254) << 8 | keyBytes[7] & 254;

		boolean ret = false;
		if ((pairs[0] == 0) || (pairs[0] == '\ufefe')) {
			if ((pairs[1] == 0) || (pairs[1] == '\ufefe')) {
				if ((pairs[2] == 0) || (pairs[2] == '\ufefe')) {
					if ((pairs[3] == 0) || (pairs[3] == '\ufefe')) {
						ret = true;
					}
				}
			}
		}

		return ret;

	}

	@Override
	public EncodableKey generateKey() {

		// init may have stored null, so a default source is created here before use.
		if (random == null) {
			random = new SecureRandom();
		}

		byte[] keyBytes = new byte[8];

		do {

			random.nextBytes(keyBytes);

			applyParity(keyBytes, 0);

		}
		while (isWeakKey(keyBytes));

		return new RawSecretKey(keyBytes, "DES");

	}

	/**
	 * keySize is ignored, since generateKey always produces eight bytes including parity.
	 */
	@Override
	public void init(int keySize, SecureRandom secureRandom) {

		random = secureRandom;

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
