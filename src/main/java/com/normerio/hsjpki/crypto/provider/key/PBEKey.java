/*
 * Holds a password as characters and exposes it as key material of format "PBE".
 */
package com.normerio.hsjpki.crypto.provider.key;

import com.normerio.hsjpki.crypto.EncodableKey;
import com.normerio.hsjpki.crypto.spec.PBEKeySpec;

public class PBEKey implements EncodableKey {

	public char[] password;

	public PBEKey(PBEKeySpec spec) {
		password = spec.getPassword();
	}

	public PBEKey(String password) {
		this.password = password.toCharArray();
	}

	public PBEKey(char[] password) {
		// The array is kept by reference, so later changes made by the caller show through
		// getPassword and getEncoded2.
		this.password = password;
	}

	public char[] getPassword() {
		return password;
	}

	@Override
	public String getAlgorithm() {
		return "RAW";
	}

	@Override
	public String getFormat2() {
		return "PBE";
	}

	@Override
	public byte[] getEncoded2() {
		byte[] encoded = new byte[password.length];

		for (int i = 0; i < password.length; ++i) {
			// The cast keeps only the low eight bits of each char, so 'A' (0x41) gives 0x41, and a
			// char of 0x0141 also gives 0x41.
			encoded[i] = (byte) password[i];
		}

		return encoded;
	}

}
