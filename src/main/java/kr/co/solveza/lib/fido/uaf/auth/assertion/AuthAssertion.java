/*
 * Builds the binary TLV encoding of an authenticator assertion from fields set directly or through
 * setters. encode() writes an outer header, then the output of encode_SignedData(), then a
 * signature TLV. Each encoder first computes its value size through calcVSize_SignedData or
 * calcVSize_AuthAssertion, which validate the fields. It then allocates an exact buffer, writes
 * 2-byte tags and 2-byte lengths through TLVHelper, and checks that the write position ends at the
 * buffer length. equal compares the assertion fields one by one.
 */
package kr.co.solveza.lib.fido.uaf.auth.assertion;

import java.util.Arrays;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;
import kr.co.solveza.lib.fido.uaf.util.TLVHelper;
import lombok.SneakyThrows;

/**
 * Fields are both public and reachable through setters, and every size and encode call reads them
 * at call time, so changing a field between calcTLVSize and encode changes what encode produces.
 */
public class AuthAssertion {
	// ======================================================================================
	// # Field in Authenticator Assertion
	// ======================================================================================
	public byte[] AAID; // 9byte
	public Short authenticatorVersion; // 2byte
	public Byte authenticationMode; // 1byte
	public Short signatureAlgAndEncoding; // 2byte
	/**
	 * Required by checkFieldExistence; any length is accepted, including zero.
	 */
	public byte[] authnrNonce;
	public byte[] finalChallenge; // variable
	public byte[] trContentHash; // variable

	public byte[] keyId; // variable
	/**
	 * Always written as a 4-byte value with a fixed length of 4.
	 */
	public Integer signCounter; // 4byte(int형)

	public byte[] signature;

	/**
	 * Not read by the size calculation, encode or equal; it is only stored, returned and printed.
	 */
	public byte[] signedData;

	@SneakyThrows
	private short calcVSize_SignedData() {
		// Validating first means a null field raises AuthException instead of failing on .length
		// below, and it makes the unboxing of authenticationMode in the comparisons safe.
		checkFieldExistence();

		// authMode와 TRContentHash 관계 확인
		if ((authenticationMode == 1)
				&& (trContentHash != null)) {
			// Mode 1 must carry no transaction hash and mode 2 must carry one; any other mode
			// value passes either way.
			throw new AuthException("authenticationMode와 trContentHash가 부합되지 않음");
		}
		if ((authenticationMode == 2)
				&& (trContentHash == null)) {
			throw new AuthException("authenticationMode와 trContentHash가 부합되지 않음");
		}

		// A null hash counts as zero bytes because the encoder still writes its tag and a zero
		// length. Example: AAID 9, nonce 8, challenge 32, no hash, keyId 32 gives
		// 13+9+12+36+4+36+8 = 118.
		int trContentHashLength = (trContentHash == null) ? 0
				: trContentHash.length;

		// 각 요소는 Tag(2) + Length(2) + Value
		return (short) (
				// AAID
				2
				+ 2
				+ AAID.length
				+

				// AuthenticatorVersion(2), AuthMode(1), SignAlgEnc(2)
				2
				+ 2
				+ 2
				+ 1
				+ 2
				+

				// AuthenticatorNonce
				2
				+ 2
				+ authnrNonce.length
				+

				// FinalChallenge
				2
				+ 2
				+ finalChallenge.length
				+

				// Transaction Context Hash
				// trContentHash가 없어도 Tag와 Length(0)는 들어감
				2
				+ 2
				+ trContentHashLength
				+

				// KeyID
				2
				+ 2
				+ keyId.length
				+

				// Signature Counter
				2
				+ 2
				+ 4);
	}

	private void checkFieldExistence() throws AuthException {
		// AAID is the only field with a fixed required length; the other arrays must only be
		// non-null.
		if ((AAID == null) || (AAID.length != 9)) {
			throw new AuthException("AAID가 없거나 길이가 9가 아님");
		}
		if (authenticatorVersion == null) {
			throw new AuthException("AuthenticatorVersion 값이 없음");
		}
		if (authenticationMode == null) {
			throw new AuthException("AuthenticationMode 값이 없음");
		}
		if (signatureAlgAndEncoding == null) {
			throw new AuthException("SignatureAlgAndEncoding 값이 없음");
		}
		if (authnrNonce == null) {
			throw new AuthException("AUTHENTICATOR_NONCE가 없음");
		}
		if (finalChallenge == null) {
			throw new AuthException("FINAL_CHALLENGE가 없음");
		}
		// trContentHash는 없어도 됨
		if (keyId == null) {
			throw new AuthException("KeyID가 없음");
		}
		if (signCounter == null) {
			throw new AuthException("Signature Counter가 없음");
		}
		// signedData는 있을수도 없을수도 있음
	}

	/**
	 * AuthAssertion TLV의 Value 크기 계산 (SignedData TLV + Signature TLV)
	 */
	private short calcVSize_AuthAssertion() throws AuthException {
		// SignedData TLV
		short signedDataSize = (short) (calcVSize_SignedData()
				+ 2
				+ 2);

		// Checked after the signed-data size, so missing signed-data fields are reported before a
		// missing signature.
		if (signature == null) {
			throw new AuthException("Signature가 설정되지 않았음");
		}

		// Signature
		return (short) (signedDataSize
				+ 2
				+ 2 + signature.length);
	}

	public short calcTLVSize() throws AuthException {
		// Adds the outer 4-byte header. With the 118-byte example and a 64-byte signature this
		// gives 122 + 68 + 4 = 194, the length of encode()'s output.
		return (short) (2 + 2 + calcVSize_AuthAssertion());
	}

	public byte[] encode() throws AuthException {
		// 1. calc T, V 길이
		short dataVSize = calcVSize_AuthAssertion();

		// 2. create byte[]
		byte[] retData = new byte[2 + 2
				+ dataVSize];

		// 3. fill TLV
		int pos = 0;
		// The length written next is the precomputed value size, so the buffer must be filled
		// exactly to match it.
		TLVHelper.setTag((short) 0x3E02, retData, pos);

		pos += 2;
		TLVHelper.setLength(dataVSize, retData, pos);

		// V / SignedData
		byte[] encodedSignedData = encode_SignedData();
		// encode_SignedData validates the fields again and returns its own tag and length with the
		// value, so the whole array is copied as one piece.
		pos += 2;
		TLVHelper.setValue(encodedSignedData, retData, pos);

		pos += encodedSignedData.length;
		TLVHelper.setTag((short) 0x2E06, retData, pos);

		pos += 2;
		// The signature gets its own header, separate from the signed-data block before it.
		TLVHelper.setLength((short) signature.length, retData, pos);

		pos += 2;
		TLVHelper.setValue(signature, retData, pos);

		pos += signature.length;
		// Catches any disagreement between calcVSize_AuthAssertion and the write sequence above.
		if (pos != retData.length) {
			throw new AuthException(
					"AuthAssertion TLV 버퍼 크기와 모든 요소 인코딩 크기 합이 서로 다름");
		}

		return retData;
	}

	/**
	 * @return 생성된 SignedData 의 UAF Message Format 바이트열
	 */
	public byte[] encode_SignedData() throws AuthException {
		// 1. calc T, V 길이
		short dataVSize = calcVSize_SignedData();

		// 2. create byte[]
		byte[] retData = new byte[2 + 2
				+ dataVSize];

		// 3. fill TLV
		int pos = 0;
		// The header length is the value size alone; the buffer is 4 bytes larger to hold this tag
		// and length.
		TLVHelper.setTag((short) 0x3E04, retData, pos);

		pos += 2;
		TLVHelper.setLength(dataVSize, retData, pos);

		pos += 2;

		TLVHelper.setTag((short) 0x2E0B, retData, pos);
		pos += 2;

		// Each following element repeats the same step: tag, 2-byte length, value, then advance
		// pos past each.
		TLVHelper.setLength((short) this.AAID.length, retData, pos);
		pos += 2;

		TLVHelper.setValue(this.AAID, retData, pos);
		pos += this.AAID.length;

		TLVHelper.setTag((short) 0x2E0E, retData, pos);
		pos += 2;

		// AuthenticatorVersion(2), AuthenticationMode(1),
		// SignatureAlgAndEncoding(2)
		TLVHelper.setLength((short) (2
				+ 1 + 2),
				retData, pos);
		pos += 2;

		// Version and algorithm take 2 bytes each and the mode takes one raw byte, which adds up
		// to the declared length of 5.
		TLVHelper.setShortValue(this.authenticatorVersion, retData, pos);
		pos += 2;

		retData[pos] = this.authenticationMode;
		pos += 1;

		TLVHelper.setShortValue(this.signatureAlgAndEncoding, retData, pos);
		pos += 2;

		TLVHelper.setTag((short) 0x2E0F, retData, pos);
		pos += 2;

		TLVHelper.setLength((short) this.authnrNonce.length, retData, pos);
		pos += 2;

		TLVHelper.setValue(this.authnrNonce, retData, pos);
		pos += this.authnrNonce.length;

		TLVHelper.setTag((short) 0x2E0A, retData, pos);
		pos += 2;

		TLVHelper.setLength((short) this.finalChallenge.length, retData, pos);
		pos += 2;

		TLVHelper.setValue(this.finalChallenge, retData, pos);
		pos += this.finalChallenge.length;

		TLVHelper.setTag((short) 0x2E10, retData, pos);
		pos += 2;

		// With no hash only a zero length is written, and no value bytes follow.
		if (this.trContentHash == null) {
			TLVHelper.setLength((short) 0, retData, pos);
		} else {
			TLVHelper.setLength((short) this.trContentHash.length, retData, pos);
			pos += 2;

			TLVHelper.setValue(this.trContentHash, retData, pos);
		}

		// The two branches advance differently. With a null hash this skips the length header.
		// Otherwise the header was already skipped inside the else branch, so only the value
		// length is added.
		pos += (this.trContentHash == null) ? 2
				: this.trContentHash.length;

		TLVHelper.setTag((short) 0x2E09, retData, pos);
		pos += 2;

		TLVHelper.setLength((short) this.keyId.length, retData, pos);
		pos += 2;

		TLVHelper.setValue(this.keyId, retData, pos);
		pos += this.keyId.length;

		TLVHelper.setTag((short) 0x2E0D, retData, pos);
		pos += 2;

		TLVHelper.setLength((short) 4, retData, pos);
		pos += 2;

		TLVHelper.setIntValue(this.signCounter, retData, pos);
		pos += 4;

		// Guards against the write sequence drifting from calcVSize_SignedData.
		if (pos != retData.length) {
			throw new AuthException(
					"SignedData TLV 버퍼 크기와 모든 요소 인코딩 크기 합이 서로 다름");
		}

		return retData;
	}

	/**
	 * Returns false at the first mismatch among ten fields. signedData is not compared, so two
	 * assertions with different stored signed data can still be equal.
	 */
	public boolean equal(AuthAssertion other) {
		if (other == null) {
			return false;
		}

		// AAID
		if (!FIDODebug.equal(this.AAID, other.getAAID())) {
			return false;
		}

		// AuthenticationMode
		if (!FIDODebug.equal(this.authenticationMode, Byte.valueOf(other.getAuthenticationMode()))) {
			return false;
		}

		// authenticatorVersion
		if (!FIDODebug.equal(this.authenticatorVersion, other.getAuthenticatorVersion())) {
			return false;
		}

		// authnrNonce
		if (!FIDODebug.equal(this.authnrNonce, other.getAuthnrNonce())) {
			return false;
		}

		// finalChallenge
		if (!FIDODebug.equal(this.finalChallenge, other.getFinalChallenge())) {
			return false;
		}

		// keyId
		if (!FIDODebug.equal(this.keyId, other.getKeyId())) {
			return false;
		}

		// signature
		if (!FIDODebug.equal(this.signature, other.getSignature())) {
			return false;
		}

		// signatureAlgAndEncoding
		if (!FIDODebug.equal(this.signatureAlgAndEncoding,
				other.getSignatureAlgAndEncoding())) {
			return false;
		}

		// signCounter
		if (!FIDODebug.equal(this.signCounter, other.getSignCounter())) {
			return false;
		}

		// trContentHash
		if (!FIDODebug.equal(this.trContentHash, other.getTrContentHash())) {
			return false;
		}

		return true;
	}

	/**
	 * Getters return the stored array references themselves.
	 */
	public byte[] getAAID() {
		return AAID;
	}

	/**
	 * Returns a primitive, so the stored Byte is unboxed on each call.
	 */
	public byte getAuthenticationMode() {
		return authenticationMode;
	}

	public Short getAuthenticatorVersion() {
		return authenticatorVersion;
	}

	public byte[] getAuthnrNonce() {
		return authnrNonce;
	}

	public byte[] getFinalChallenge() {
		return finalChallenge;
	}

	public byte[] getKeyId() {
		return keyId;
	}

	public Integer getSignCounter() {
		return signCounter;
	}

	public byte[] getSignature() {
		return signature;
	}

	public Short getSignatureAlgAndEncoding() {
		return signatureAlgAndEncoding;
	}

	public byte[] getSignedData() {
		return signedData;
	}

	public byte[] getTrContentHash() {
		return trContentHash;
	}

	public void setAAID(byte[] aAID) {
		AAID = aAID;
	}

	public void setAuthenticationMode(Byte authenticationMode) {
		this.authenticationMode = authenticationMode;
	}

	public void setAuthenticatorVersion(Short authenticatorVersion) {
		this.authenticatorVersion = authenticatorVersion;
	}

	public void setAuthnrNonce(byte[] authnrNonce) {
		this.authnrNonce = authnrNonce;
	}

	public void setFinalChallenge(byte[] finalChallenge) {
		this.finalChallenge = finalChallenge;
	}

	public void setKeyId(byte[] keyId) {
		this.keyId = keyId;
	}

	public void setSignCounter(Integer signCounter) {
		this.signCounter = signCounter;
	}

	public void setSignature(byte[] signature) {
		this.signature = signature;
	}

	public void setSignatureAlgAndEncoding(Short signatureAlgAndEncoding) {
		this.signatureAlgAndEncoding = signatureAlgAndEncoding;
	}

	public void setSignedData(byte[] signedData) {
		this.signedData = signedData;
	}

	public void setTrContentHash(byte[] trContentHash) {
		this.trContentHash = trContentHash;
	}

	@Override
	public String toString() {
		// Arrays are printed element by element, including the signature and the signed data.
		return "AuthAssertion [AAID=" + Arrays.toString(AAID)
				+ ", authenticatorVersion=" + authenticatorVersion
				+ ", authenticationMode=" + authenticationMode
				+ ", signatureAlgAndEncoding=" + signatureAlgAndEncoding
				+ ", authnrNonce=" + Arrays.toString(authnrNonce)
				+ ", finalChallenge=" + Arrays.toString(finalChallenge)
				+ ", trContentHash=" + Arrays.toString(trContentHash)
				+ ", keyId=" + Arrays.toString(keyId) + ", signCounter="
				+ signCounter + ", signature=" + Arrays.toString(signature)
				+ ", signedData=" + Arrays.toString(signedData) + "]";
	}

}
