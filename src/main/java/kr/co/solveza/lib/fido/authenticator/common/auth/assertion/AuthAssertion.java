/*
 * Holds the fields of a UAF authentication assertion and serialises them as nested TLV: an outer
 * assertion TLV that contains a signed-data TLV followed by a signature TLV. calcVSize_SignedData
 * validates the fields and sums the signed-data value size. calcVSize_AuthAssertion adds the
 * signature on top of that, and calcTLVSize and encode build on it, so each encoding path
 * validates first. encode_SignedData needs no signature and can be called alone, while encode
 * requires signature to be set. Both encoders check that the bytes written equal the size computed
 * beforehand.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.assertion;

import java.util.Arrays;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.TLVHelper;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;

public class AuthAssertion {
	
	/**
	 * Must be exactly 9 bytes; checkFieldExistence rejects any other length.
	 */
	public byte[] AAID;
	/**
	 * A value of 1 requires trContentHash to be null, and 2 requires it to be set.
	 */
	public Byte authenticationMode;
	public Short authenticatorVersion;
	public byte[] authnrNonce;
	public byte[] finalChallenge;
	public byte[] keyId;
	public Integer signCounter;

	/**
	 * checkFieldExistence does not check this field; only calcVSize_AuthAssertion requires it, so
	 * encode_SignedData works before it is set.
	 */
	public byte[] signature;
	public Short signatureAlgAndEncoding;

	public byte[] trContentHash;
	/**
	 * encode_SignedData neither reads nor fills this field; it appears only in the getter, the
	 * setter and toString.
	 */
	public byte[] signedData;
	
	public AuthAssertion() {
	}
	
	/**
	 * Checks every field written into the signed data except trContentHash, which may be null;
	 * signature is checked elsewhere. The first missing field stops the check with an
	 * AuthException.
	 */
	private void checkFieldExistence() throws AuthException {
		if (AAID == null || AAID.length != 9) {
			throw new AuthException("AAID\uac00 \uc5c6\uac70\ub098 \uae38\uc774\uac00 9\uac00 \uc544\ub2d8");
		}
		if (authenticatorVersion == null) {
			throw new AuthException("AuthenticatorVersion \uac12\uc774 \uc5c6\uc74c");
		}
		if (authenticationMode == null) {
			throw new AuthException("AuthenticationMode \uac12\uc774 \uc5c6\uc74c");
		}
		if (signatureAlgAndEncoding == null) {
			throw new AuthException("SignatureAlgAndEncoding \uac12\uc774 \uc5c6\uc74c");
		}
		if (authnrNonce == null) {
			throw new AuthException("AUTHENTICATOR_NONCE\uac00 \uc5c6\uc74c");
		}
		if (finalChallenge == null) {
			throw new AuthException("FINAL_CHALLENGE\uac00 \uc5c6\uc74c");
		}
		if (keyId == null) {
			throw new AuthException("KeyID\uac00 \uc5c6\uc74c");
		}
		if (signCounter == null) {
			throw new AuthException("Signature Counter\uac00 \uc5c6\uc74c");
		}
	}

	/**
	 * Returns the value length of the signed-data TLV, without its own 4-byte tag and length
	 * header. Each child costs a 2-byte tag, a 2-byte length and its value. Example: a 9-byte
	 * AAID, an 8-byte nonce, a 32-byte challenge, no content hash and a 32-byte key ID give
	 * 13+9+12+36+4+36+8 = 118.
	 */
	private short calcVSize_SignedData() throws AuthException {

		// Sizes accumulate in a short and += narrows silently, so the total must stay below 32768.
		short vSize = 0;

		// ----------------------------------------
		// Signed_Data 값 없는 value 확인
		try {
			checkFieldExistence();
		} catch (AuthException e) {
			throw e;
		}

		// authenticationMode 1: 트랜잭션 확인 없음, 2: 트랜잭션 확인
		if (authenticationMode == 1 && trContentHash != null) {
			throw new AuthException("authenticationMode\uc640 trContentHash\uac00 \ubd80\ud569\ub418\uc9c0 \uc54a\uc74c");
		}
		if (authenticationMode == 2 && trContentHash == null) {
			throw new AuthException("authenticationMode\uc640 trContentHash\uac00 \ubd80\ud569\ub418\uc9c0 \uc54a\uc74c");
		}

		// ----------------------------------------
		// Signed_Data 값 계산
		vSize += (4 + AAID.length); // TAG_AAID(2) + Length
		vSize += (4 + 5); // TAG_ASSERTION_INFO(2) + Length
		// TAG_ASSERTION_INFO
		// + authenticatorVersion(2) + authenticationMode(1) + SignAlgEnc(2)
		vSize += (4 + authnrNonce.length); // TAG_AUTHENTICATOR_NONCE(2) + Length
		vSize += (4 + finalChallenge.length); // TAG_FINAL_CHALLENGE(2) + Length

		// The content-hash TLV is always counted; without a hash it is just tag plus zero length,
		// 4 bytes.
		vSize += 2; // TAG_TRANSACTION_CONTENT_HASH
		if (trContentHash == null) {
			vSize += 2; // Length
		} else {
			vSize += (2 + trContentHash.length); // Length(2) + trContentHash
		}

		vSize += (4 + keyId.length); // TAG_KEYID(2) + Length
		vSize += (4 + 4); // TAG_COUNTERS(2) + Length
		// TAG_COUNTERS + signCounter(4)

		return vSize;
	}

	/**
	 * Adds the 4-byte signed-data header and the signature TLV to the signed-data value. With the
	 * 118-byte example and a 64-byte signature, this is 122+68 = 190.
	 */
	private short calcVSize_AuthAssertion() throws AuthException {

		short vSize = 0;

		// ----------------------------------------
		// 값 확인
		vSize += (4 + calcVSize_SignedData()); // TAG_ASSERTION(2) + Length + Signed_Data
		if (signature != null) {
			vSize += (4 + (short) signature.length);
			// TAG_SIGNATURE(2) + Length + signature 길이
		} else {
			throw new AuthException("Signature\uac00 \uc124\uc815\ub418\uc9c0 \uc54a\uc558\uc74c");
		}

		return vSize;
	}
	
	/**
	 * Total encoded length including the outer assertion header: 190+4 = 194 in the running
	 * example, the same as the length of encode's output.
	 */
	public short calcTLVSize() throws AuthException {
		short tlvSize = 0;
		tlvSize += (4 + calcVSize_AuthAssertion());
		// TAG_ASSERTION(2) + Length + AuthAssertion
		return tlvSize;
	}

	public byte[] encode() throws AuthException {

		byte[] pDecoded = null;

		// ----------------------------------------
		// 버퍼 할당
		short vSize = calcVSize_AuthAssertion();
		int tlvSize = 4 + vSize;
		pDecoded = new byte[tlvSize];

		int idx = 0;
		// ----------------------------------------
		// TAG, Length 기록
		TLVHelper.setTag((short) 15874, pDecoded, idx);	// TAG_ASSERTION
		idx += 2;

		TLVHelper.setLength(vSize, pDecoded, idx);
		idx += 2;

		// ----------------------------------------
		// Signed_Data TLV 인코딩
		byte[] pSignedData = encode_SignedData();

		TLVHelper.setValue(pSignedData, pDecoded, idx);
		idx += pSignedData.length;

		// ----------------------------------------
		// Signature TLV 기록
		TLVHelper.setTag((short) 11782, pDecoded, idx);	// signature tag
		idx += 2;
		
		TLVHelper.setLength((short) signature.length, pDecoded, idx);	// signature length
		idx += 2;
		
		TLVHelper.setValue(signature, pDecoded, idx);	// signature data
		idx += signature.length;
		
		// Catches any disagreement between the size calculation and the bytes written, for example
		// a TLV added to one pass but not the other.
		if (idx != pDecoded.length) {
			throw new AuthException("AuthAssertion TLV \ubc84\ud37c \ud06c\uae30\uc640 \ubaa8\ub4e0 \uc694\uc18c \uc778\ucf54\ub529 \ud06c\uae30 \ud569\uc774 \uc11c\ub85c \ub2e4\ub984");
		}

		return pDecoded;
	}

	public byte[] encode_SignedData() throws AuthException {

		byte[] pDecoded = null;

		// ----------------------------------------
		// 버퍼 할당
		short vSize = calcVSize_SignedData();
		int tlvSize = 4 + vSize;		// TAG_SIGNED_DATA(2) + Length(2) + vSize 

		pDecoded = new byte[tlvSize];

		int idx = 0;
		// ----------------------------------------
		// TAG, Length 기록
		TLVHelper.setTag((short) 15876, pDecoded, idx);	// TAG_SIGNED_DATA
		idx += 2;

		TLVHelper.setLength(vSize, pDecoded, idx);
		idx += 2;

		// ----------------------------------------
		// TAG_AAID TLV 인코딩
		TLVHelper.setTag((short) 11787, pDecoded, idx);	// tag, length, value가 순서대로 들어가야 한다.
		idx += 2;
		
		TLVHelper.setLength((short) AAID.length, pDecoded, idx);
		idx += 2;
		
		TLVHelper.setValue(AAID, pDecoded, idx);
		idx += AAID.length;
 
		// ----------------------------------------
		// TAG_ASSERTION_INFO TLV 인코딩
		TLVHelper.setTag((short) 11790, pDecoded, idx);
		idx += 2;
		
		// The assertion-info value is fixed at 5 bytes: 2 for authenticatorVersion, 1 for
		// authenticationMode and 2 for signatureAlgAndEncoding, matching the 4+5 in the size
		// calculation.
		TLVHelper.setLength((short) 5, pDecoded, idx);
		idx += 2;

		TLVHelper.setShortValue(authenticatorVersion, pDecoded, idx);
		idx += 2;

		pDecoded[idx] = (byte) authenticationMode;
		idx += 1;

		TLVHelper.setShortValue(signatureAlgAndEncoding, pDecoded, idx);
		idx += 2;

		// ---------------------------------------------------------
		// AUTHENTICATOR_NONCE TLV 인코딩
		TLVHelper.setTag((short) 11791, pDecoded, idx);
		idx += 2;
		
		TLVHelper.setLength((short) authnrNonce.length, pDecoded, idx);
		idx += 2;

		TLVHelper.setValue(authnrNonce, pDecoded, idx);
		idx += authnrNonce.length;

		// ----------------------------------------
		// FINAL_CHALLENGE TLV 기록
		TLVHelper.setTag((short) 11786, pDecoded, idx);
		idx += 2;
		
		TLVHelper.setLength((short) finalChallenge.length, pDecoded, idx);
		idx += 2;
		
		TLVHelper.setValue(finalChallenge, pDecoded, idx);
		idx += finalChallenge.length;

		// ----------------------------------------
		// TRANSACTION_CONTENT_HASH TLV 기록
		TLVHelper.setTag((short) 11792, pDecoded, idx);
		idx += 2;
		
		// Must mirror the content-hash branch in calcVSize_SignedData, or the final length check
		// throws.
		if (trContentHash == null) {
			TLVHelper.setLength((short) 0, pDecoded, idx);
			idx += 2;
		} else {
			TLVHelper.setLength((short) trContentHash.length, pDecoded, idx); 
			idx += 2;

			TLVHelper.setValue(trContentHash, pDecoded, idx);
			idx += trContentHash.length;
		}

		// ----------------------------------------
		// KeyID TLV 기록
		TLVHelper.setTag((short) 11785, pDecoded, idx);
		idx += 2;
		
		TLVHelper.setLength((short) keyId.length, pDecoded, idx);
		idx += 2;

		TLVHelper.setValue(keyId, pDecoded, idx);
		idx += keyId.length;
		
		// ----------------------------------------
		// TAG_COUNTERS TLV 기록.
		TLVHelper.setTag((short) 11789, pDecoded, idx);
		idx += 2;
		
		TLVHelper.setLength((short) 4, pDecoded, idx);
		idx += 2;

		// signCounter fills the 4-byte value length fixed just above.
		TLVHelper.setIntValue(signCounter, pDecoded, idx);
		idx += 4;
		
		// idx must land exactly on the buffer end computed from calcVSize_SignedData.
		if (idx != pDecoded.length) {
			throw new AuthException("SignedData TLV \ubc84\ud37c \ud06c\uae30\uc640 \ubaa8\ub4e0 \uc694\uc18c \uc778\ucf54\ub529 \ud06c\uae30 \ud569\uc774 \uc11c\ub85c \ub2e4\ub984");
		}

		return pDecoded;
	}
	
	/**
	 * Compares field by field through FIDODebug.equal and stops at the first mismatch; signedData
	 * is not compared.
	 */
	public boolean equal(AuthAssertion ref) {
		if (ref == null) {
			return false;
		}
		
		// Binary
		if (!FIDODebug.equal(this.AAID, ref.getAAID())) {
			return false;
		}
		if (!FIDODebug.equal(this.authenticationMode, ref.getAuthenticationMode())) {
			return false;
		}
		if (!FIDODebug.equal(this.authenticatorVersion, ref.getAuthenticatorVersion())) {
			return false;
		}
		if (!FIDODebug.equal(this.authnrNonce, ref.getAuthnrNonce())) {
			return false;
		}
		if (!FIDODebug.equal(this.finalChallenge, ref.getFinalChallenge())) {
			return false;
		}
		if (!FIDODebug.equal(this.keyId, ref.getKeyId())) {
			return false;
		}
		if (!FIDODebug.equal(this.signature, ref.getSignature())) {
			return false;
		}
		if (!FIDODebug.equal(this.signatureAlgAndEncoding, ref.getSignatureAlgAndEncoding())) {
			return false;
		}
		if (!FIDODebug.equal(this.signCounter, ref.getSignCounter())) {
			return false;
		}
		if (!FIDODebug.equal(this.trContentHash, ref.getTrContentHash())) {
			return false;
		}

		return true;
	}

	public byte[] getAAID() {
		return AAID;
	}

	/**
	 * Unboxes the Byte field, so calling this while authenticationMode is null throws
	 * NullPointerException.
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
		StringBuilder builder = new StringBuilder();
		builder.append("AuthAssertion [AAID=");
		builder.append(Arrays.toString(AAID));
		builder.append(", authenticatorVersion=");
		builder.append(authenticatorVersion);
		builder.append(", authenticationMode=");
		builder.append(authenticationMode);
		builder.append(", signatureAlgAndEncoding=");
		builder.append(signatureAlgAndEncoding);
		builder.append(", authnrNonce=");
		builder.append(Arrays.toString(authnrNonce));
		builder.append(", finalChallenge=");
		builder.append(Arrays.toString(finalChallenge));
		builder.append(", trContentHash=");
		builder.append(Arrays.toString(trContentHash));
		builder.append(", keyId=");
		builder.append(Arrays.toString(keyId));
		builder.append(", signCounter=");
		builder.append(signCounter);
		builder.append(", signature=");
		builder.append(Arrays.toString(signature));
		builder.append(", signedData=");
		builder.append(Arrays.toString(signedData));
		builder.append("]");
		
		return builder.toString();
	}
}
