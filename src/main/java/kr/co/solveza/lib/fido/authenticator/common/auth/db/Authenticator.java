/*
 * Mutable record for one authenticator row. It holds the AAID, the attestation private key and
 * wrap key, the registration counter, and descriptive values that AuthenticatorDAO stores column
 * by column: version, type, protection and display settings, algorithms, content type and the
 * attestation flags. Fields are public as well as reachable through getters and setters, which
 * only pass references and check nothing. toString writes every value except the two keys, which
 * appear only as null or a fixed mask.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.db;

import java.util.Arrays;

/**
 * Authenticator
 *
 *
 */
public class Authenticator {

	/** AAID **/
	public byte[] AAID;

	/** Authenticator index **/
	public byte authenticatorIndex;

	/** Private key **/
	public byte[] attestPrivKey;

	/** wrapkey **/
	public byte[] wrapKey;

	/** Registration counter **/
	public int regCounter;

	/** Authenticator Version **/
	public short authenticatorVersion;

	/** Authenticator Type **/
	public short authenticatorType;

	/** Max Key Handles **/
	public byte maxKeyHandles;

	/** User Verify **/
	public int userVerification;

	/** Key protection **/
	public short keyProtection;

	/** Matcher protection **/
	public short matcherProtection;

	/** TCDisplay **/
	public short TCDisplay;

	/** Authentication Alg **/
	public short authenticationAlg;

	/** Public keyAlg and encoding **/
	public short publicKeyAlgAndEncoding;

	/** Content Type **/
	public byte[] contentType;

	/**
	 * Stored in an INTEGER column that defaults to 0. AuthenticatorDAO returns that raw int, so
	 * turning it into this boolean is up to the caller.
	 */
	public boolean attestationFull;

	/**
	 * Stored the same way as attestationFull; this class keeps the two flags independent and does
	 * not make them exclusive.
	 */
	public boolean attestationSurrogate;

	/**
	 * Getters return the stored arrays themselves, not copies, so a caller that changes a returned
	 * array changes this object.
	 */
	public byte[] getAAID() {
		return AAID;
	}

	public byte[] getAttestPrivKey() {
		return attestPrivKey;
	}

	public short getAuthenticationAlg() {
		return authenticationAlg;
	}

	/**
	 * authenticatorIndex and maxKeyHandles are single signed bytes, matching the one-byte blobs
	 * that AuthenticatorDAO reads back.
	 */
	public byte getAuthenticatorIndex() {
		return authenticatorIndex;
	}

	public short getAuthenticatorType() {
		return authenticatorType;
	}

	public short getAuthenticatorVersion() {
		return authenticatorVersion;
	}

	public byte[] getContentType() {
		return contentType;
	}

	public short getKeyProtection() {
		return keyProtection;
	}

	public short getMatcherProtection() {
		return matcherProtection;
	}

	public byte getMaxKeyHandles() {
		return maxKeyHandles;
	}

	public short getPublicKeyAlgandEncoding() {
		return publicKeyAlgAndEncoding;
	}

	public int getRegCounter() {
		return regCounter;
	}

	public short getTCDisplay() {
		return TCDisplay;
	}

	public int getUserVerification() {
		return userVerification;
	}

	public byte[] getWrapKey() {
		return wrapKey;
	}

	public boolean isAttestationFull() {
		return attestationFull;
	}

	public boolean isAttestationSurrogate() {
		return attestationSurrogate;
	}

	/**
	 * Setters keep the caller's array reference, so later changes to that array show through this
	 * object.
	 */
	public void setAAID(byte[] aAID) {
		AAID = aAID;
	}

	public void setAttestPrivKey(byte[] attestPrivKey) {
		this.attestPrivKey = attestPrivKey;
	}

	public void setAttestationFull(boolean attestationFull) {
		this.attestationFull = attestationFull;
	}

	public void setAttestationSurrogate(boolean attestationSurrogate) {
		this.attestationSurrogate = attestationSurrogate;
	}

	public void setAuthenticationAlg(short authenticationAlg) {
		this.authenticationAlg = authenticationAlg;
	}

	public void setAuthenticatorIndex(byte authenticatorIndex) {
		this.authenticatorIndex = authenticatorIndex;
	}

	public void setAuthenticatorType(short aAuthenticatorType) {
		this.authenticatorType = aAuthenticatorType;
	}

	public void setAuthenticatorVersion(short aAuthenticatorVersion) {
		this.authenticatorVersion = aAuthenticatorVersion;
	}

	public void setContentType(byte[] contentType) {
		this.contentType = contentType;
	}

	public void setKeyProtection(short keyProtection) {
		this.keyProtection = keyProtection;
	}

	public void setMatcherProtection(short matcherProtection) {
		this.matcherProtection = matcherProtection;
	}

	public void setMaxKeyHandles(byte maxKeyHandles) {
		this.maxKeyHandles = maxKeyHandles;
	}

	public void setPublicKeyAlgandEncoding(short publicKeyAlgAndEncoding) {
		this.publicKeyAlgAndEncoding = publicKeyAlgAndEncoding;
	}

	public void setRegCounter(int regCounter) {
		this.regCounter = regCounter;
	}

	public void setTCDisplay(short tCDisplay) {
		TCDisplay = tCDisplay;
	}

	public void setUserVerification(int userVerification) {
		this.userVerification = userVerification;
	}

	public void setWrapKey(byte[] wrapKey) {
		this.wrapKey = wrapKey;
	}

	/**
	 * The attestation private key and wrap key are not printed here.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Authenticator [AAID=");
		builder.append(Arrays.toString(AAID));
		builder.append(", authenticatorIndex=");
		builder.append(authenticatorIndex);
		builder.append(", attestPrivKey=");
		// Only the presence of each key is shown: null prints as "null", and any array, even an
		// empty one, prints as three asterisks.
		builder.append(attestPrivKey == null ? "null" : "***");
		builder.append(", wrapKey=");
		builder.append(wrapKey == null ? "null" : "***");
		builder.append(", regCounter=");
		builder.append(regCounter);
		builder.append(", authenticatorVersion=");
		builder.append(authenticatorVersion);
		builder.append(", authenticatorType=");
		builder.append(authenticatorType);
		builder.append(", maxKeyHandles=");
		builder.append(maxKeyHandles);
		builder.append(", userVerification=");
		builder.append(userVerification);
		builder.append(", keyProtection=");
		builder.append(keyProtection);
		builder.append(", matcherProtection=");
		builder.append(matcherProtection);
		builder.append(", TCDisplay=");
		builder.append(TCDisplay);
		builder.append(", authenticationAlg=");
		builder.append(authenticationAlg);
		builder.append(", publicKeyAlgAndEncoding=");
		builder.append(publicKeyAlgAndEncoding);
		builder.append(", contentType=");
		// contentType prints as a list of byte values such as [1, 2], not as text.
		builder.append(Arrays.toString(contentType));
		builder.append(", attestationFull=");
		builder.append(attestationFull);
		builder.append(", attestationSurrogate=");
		builder.append(attestationSurrogate);
		builder.append("]");
		return builder.toString();
	}

}
