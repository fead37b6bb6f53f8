/*
 * Mutable holder for the configuration row: the user verification setting, the passcode bytes, and
 * a token with its creation time and lifetime. Fields are public and also reachable through
 * accessors, and nothing here validates or derives a value.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.db;

import java.util.Arrays;

public class AuthConfig {

	public int userVerify;

	public int tokenLifeTime;

	/**
	 * The default row written by AuthConfigDAO holds a SHA-256 digest here, not the typed
	 * passcode.
	 */
	public byte[] passCode;

	/**
	 * A long, read back with Cursor.getLong, so the full 64-bit value round-trips.
	 */
	public long tokenCreationTime;

	public byte[] tokenValue;

	public byte[] getPassCode() {
		return passCode;
	}

	public long getTokenCreationTime() {
		return tokenCreationTime;
	}

	public int getTokenLifeTime() {
		return tokenLifeTime;
	}

	public byte[] getTokenValue() {
		return tokenValue;
	}

	public int getUserVerify() {
		return userVerify;
	}

	public void setPassCode(byte[] password) {
		this.passCode = password;
	}

	public void setTokenCreationTime(long tokenCreationTime) {
		this.tokenCreationTime = tokenCreationTime;
	}

	public void setTokenLifeTime(int tokenLifeTime) {
		this.tokenLifeTime = tokenLifeTime;
	}

	public void setTokenValue(byte[] challenge) {
		this.tokenValue = challenge;
	}

	public void setUserVerify(int userVerify) {
		this.userVerify = userVerify;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AuthConfig [userVerify=");
		builder.append(userVerify);
		builder.append(", tokenLifeTime=");
		builder.append(tokenLifeTime);
		builder.append(", passCode=");
		// Unlike Authenticator.toString, the passcode and token bytes are printed in full.
		builder.append(Arrays.toString(passCode));
		builder.append(", tokenCreationTime=");
		builder.append(tokenCreationTime);
		builder.append(", tokenValue=");
		builder.append(Arrays.toString(tokenValue));
		builder.append("]");
		return builder.toString();
	}

}
