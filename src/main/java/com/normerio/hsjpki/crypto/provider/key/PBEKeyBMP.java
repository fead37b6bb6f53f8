package com.normerio.hsjpki.crypto.provider.key;

import com.normerio.hsjpki.crypto.EncodableKey;
import com.normerio.hsjpki.crypto.spec.PBEKeySpec;

/**
 * Like PBEKey, but encodes the password two bytes per character.
 */
public class PBEKeyBMP implements EncodableKey {

	public char[] password;

	public PBEKeyBMP(PBEKeySpec spec) {
		password = spec.getPassword();
	}

	public PBEKeyBMP(String password) {
		this.password = password.toCharArray();
	}

	public PBEKeyBMP(char[] password) {
		this.password = password;
	}

	// 문자마다 2바이트(상위 바이트 먼저)로 쓰고 끝에 2바이트 0을 덧붙인다.
	public static final byte[] toBmpBytes(char[] password) {

		// One extra char slot is added for the trailing zero pair. For example, "ab" gives 6
		// bytes: 00 61 00 62 00 00.
		byte[] passwordBytes = new byte[(password.length + 1) * 2];

		for (int i = 0; i < password.length; ++i) {

			passwordBytes[2 * i + 0] = (byte) (password[i] >>> 8);
			// The high byte of each char is written first, followed by the low byte.
			passwordBytes[2 * i + 1] = (byte) password[i];

		}

		return passwordBytes;
	}

	public char[] getPassword() {
		return password;
	}

	@Override
	public String getAlgorithm() {
		return "RAW_BMP";
	}

	@Override
	public String getFormat2() {
		return "PBE";
	}

	@Override
	public final byte[] getEncoded2() {
		return PBEKeyBMP.toBmpBytes(password);
	}

}
