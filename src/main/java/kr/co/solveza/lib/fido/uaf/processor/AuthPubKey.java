/*
 * Holds one registered authenticator's key ID, encoded public key, key format and signature
 * algorithm, which AuthResp copies into each assertion whose keyID matches before verifying it.
 */
package kr.co.solveza.lib.fido.uaf.processor;

public class AuthPubKey {
	// members
	public String keyId;
	public String publicKey;
	public short publicKeyFormat;
	public short signAlgorithm;
	
	// getter
	public String getKeyId() {
		return keyId;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public short getPublicKeyFormat() {
		return publicKeyFormat;
	}

	public short getSignAlgorithm() {
		return signAlgorithm;
	}

	// setter
	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	/**
	 * The int is narrowed to short, so values outside -32768..32767 wrap; for example, 65537
	 * becomes 1.
	 */
	public void setPublicKeyFormat(int type) {
		this.publicKeyFormat = (short) type;
	}

	public void setSignAlgorithm(int type) {
		this.signAlgorithm = (short) type;
	}
}
