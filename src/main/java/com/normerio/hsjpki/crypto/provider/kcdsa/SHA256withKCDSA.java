package com.normerio.hsjpki.crypto.provider.kcdsa;

import com.normerio.hsjpki.crypto.provider.md.SHA256;

/**
 * SHA-256 해쉬를 쓰는 KCDSA 서명.
 */
public class SHA256withKCDSA extends KCDSASignature {
	public SHA256withKCDSA() {
		super();
		// The digest is assigned after super() returns, so the superclass constructor cannot see
		// it.
		this.digest = new SHA256();
	}
}
