/*
 * Mutable holder for one key info row: the AAID and key ID that identify a key, its signature
 * counter, and an optional key handle access token. Values go in and out through public fields or
 * through getters and setters that pass references only. toString prints every byte array in full.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.db;

import java.util.Arrays;

/**
 * Signature Count and KeyID
 *
 *
 */
public class KeyInfo {
	/** AAID **/
	public byte[] AAID;

	/** KeyId of key **/
	public byte[] keyId;

	/** Signature counter **/
	public int signCounter;

	/** Key handle access token **/
	public byte[] kHAccessToken;

	public byte[] getAAID() {
		return AAID;
	}

	public byte[] getKeyId() {
		return keyId;
	}

	public int getSignCounter() {
		return signCounter;
	}

	public byte[] getkHAccessToken() {
		return kHAccessToken;
	}

	public void setAAID(byte[] AAID) {
		this.AAID = AAID;
	}

	public void setKeyId(byte[] keyId) {
		this.keyId = keyId;
	}

	public void setSignCounter(int signCounter) {
		this.signCounter = signCounter;
	}

	public void setkHAccessToken(byte[] kHAccessToken) {
		this.kHAccessToken = kHAccessToken;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("KeyInfo [AAID=");
		builder.append(Arrays.toString(AAID));
		builder.append(", keyId=");
		builder.append(Arrays.toString(keyId));
		builder.append(", kHAccessToken=");
		builder.append(Arrays.toString(kHAccessToken));
		builder.append(", signCounter=");
		builder.append(signCounter);
		builder.append("]");
		return builder.toString();
	}
}
