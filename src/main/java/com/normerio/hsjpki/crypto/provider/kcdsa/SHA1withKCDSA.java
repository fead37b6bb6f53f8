package com.normerio.hsjpki.crypto.provider.kcdsa;

import com.normerio.hsjpki.crypto.provider.md.SHA1;

/**
 * SHA-1 해쉬를 쓰는 KCDSA 서명.
 */
public class SHA1withKCDSA extends KCDSASignature {
	public SHA1withKCDSA() {
		super();
		// The digest is assigned after super() returns, so the superclass constructor cannot see
		// it.
		this.digest = new SHA1();
	}
}
