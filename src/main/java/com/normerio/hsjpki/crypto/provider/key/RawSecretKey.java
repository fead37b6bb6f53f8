/*
 * Holds a secret key as a copy of its bytes, together with an algorithm name that is returned as
 * the format, while getAlgorithm always reports "RAW". Each constructor copies the input array and
 * getEncoded2 returns a clone, so neither the source array nor a returned array shares storage
 * with the stored key. wipe clears the stored key in place.
 */
package com.normerio.hsjpki.crypto.provider.key;

import com.normerio.hsjpki.crypto.EncodableKey;
import com.normerio.hsjpki.crypto.spec.SecretKeySpec;
import com.normerio.hsjpki.pki.codec.ArrayUtil;

import java.io.Serializable;

public class RawSecretKey implements EncodableKey, Serializable {

	public byte[] key;

	public String algorithm;

	public RawSecretKey(SecretKeySpec spec) {

		byte[] secretKey = spec.getEncoded2();

		key = new byte[secretKey.length];

		System.arraycopy(secretKey, 0, key, 0, secretKey.length);

		algorithm = spec.getFormat2();

	}

	/**
	 * Copies len bytes starting at offset; System.arraycopy throws if that range runs past the end
	 * of key_data.
	 */
	public RawSecretKey(byte[] key_data, int offset, int len, String algorithm) {

		key = new byte[len];

		System.arraycopy(key_data, offset, key, 0, len);

		this.algorithm = algorithm;

	}

	public RawSecretKey(byte[] key_data, String algorithm) {

		key = new byte[key_data.length];

		System.arraycopy(key_data, 0, key, 0, key_data.length);

		this.algorithm = algorithm;

	}

	public void wipe() {

		if (key != null) {
			ArrayUtil.clear(key);
		}

		// After wipe, getFormat2 returns null.
		algorithm = null;

	}

	@Override
	public String getAlgorithm() {
		return "RAW";
	}

	@Override
	public String getFormat2() {
		return algorithm;
	}

	@Override
	public byte[] getEncoded2() {
		return key.clone();
	}

}
