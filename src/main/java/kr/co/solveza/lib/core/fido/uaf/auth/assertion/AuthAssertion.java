/*
 * Builds the binary tag-length-value encoding of an authentication assertion: an outer element
 * whose value is a signed-data element followed by a signature element. Callers fill the public
 * fields directly or through setters, then call encode(). The size methods validate the fields and
 * compute exact lengths. The encoders allocate a buffer of exactly that size, write each tag,
 * length and value at a moving cursor, and fail if the cursor does not land on the buffer's end.
 * The size and encode paths must therefore change together, element for element.
 */
package kr.co.solveza.lib.core.fido.uaf.auth.assertion;

import java.util.Arrays;

import kr.co.solveza.lib.core.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;
import kr.co.solveza.lib.core.fido.uaf.util.TLVHelper;

public class AuthAssertion {
	/**
	 * Every element header is a 2-byte tag plus a 2-byte length, so TL_LEN_SIZE is always TAG_SIZE
	 * + LEN_SIZE.
	 */
	private static final short TAG_SIZE = 2;
	private static final short LEN_SIZE = 2;
	private static final short TL_LEN_SIZE = 4;

	private static final short AAID_SIZE = 9;
	private static final short AUTHN_ASSERTION_AAID_V_SIZE = 9;
	/**
	 * Five bytes: a 2-byte authenticator version, a 1-byte authentication mode and a 2-byte
	 * signature algorithm, packed into one element.
	 */
	private static final short AUTHN_ASSERTION_AUTHN_MODE_V_SIZE = 5;
	private static final short SIGN_COUNTER_V_SIZE = 4;

	private static final short TAG_AUTHN_ASSERTION = 0x3E02;
	private static final short TAG_SIGNATURE = 0x2E06;
	private static final short TAG_AUTHN_ASSERTION_SIGNED_DATA = 0x3E04;
	private static final short TAG_AUTHN_ASSERTION_AAID = 0x2E0B;
	private static final short TAG_AUTHN_ASSERTION_AUTHN_MODE = 0x2E0E;
	private static final short TAG_AUTHN_ASSERTION_AUTHN_NONCE = 0x2E0F;
	private static final short TAG_AUTHN_ASSERTION_FINAL_CHALLENGE = 0x2E0A;
	private static final short TAG_AUTHN_ASSERTION_TRANSACTION_CONTENT_HASH = 0x2E10;
	private static final short TAG_AUTHN_ASSERTION_KEY_ID = 0x2E09;
	private static final short TAG_AUTHN_ASSERTION_SIGN_COUNTER = 0x2E0D;

	public byte[] AAID;

	public Short authenticatorVersion;

	public Byte authenticationMode;
	
	public Short signatureAlgAndEncoding;
	
	public byte[] authnrNonce;
	
	public byte[] finalChallenge;
	
	/**
	 * When authenticationMode is 0x01 this must be null, and when it is 0x02 it must be set; other
	 * mode values accept either.
	 */
	public byte[] trContentHash; //optional

	public byte[] keyId;

	public Integer signCounter;

	public byte[] signature;

	/**
	 * Only stored, returned and printed; encode() rebuilds the signed data from the individual
	 * fields rather than reading this.
	 */
	public byte[] signedData;

	/**
	 * Returns the outer element's value length: the signed-data element (header included) plus the
	 * signature element. With the 118-byte signed-data value from the example below and a 64-byte
	 * signature, this is 118 + 4 + 4 + 64 = 190.
	 */
	private short calcVSize_AuthAssertion() throws AuthException {
		short vSize = 0;

		try {
			vSize += calcVSize_SignedData();
			vSize += TL_LEN_SIZE; // TL Header

			if(signature == null) {
				throw new AuthException("Signature가 설정되지 않았음");
			}
			// The signature element has a variable length, unlike the fixed-size AAID, mode and
			// counter elements.
			vSize += TL_LEN_SIZE + (short)signature.length;

		} catch(AuthException ae) {
			throw ae;
		}

		return vSize;
	}
	
	/**
	 * Validates every required field first, so the unboxing of authenticationMode and the array
	 * lengths read below cannot hit null. For example, with an 8-byte nonce, a 32-byte challenge,
	 * no hash and a 32-byte key id, the value length is 13 + 9 + 12 + 36 + 4 + 36 + 8 = 118.
	 */
	private short calcVSize_SignedData() throws AuthException {
		short vSize = 0;
		
		try {
			checkFieldExistence();
			
		} catch(AuthException ae) {
			throw ae;
		}
		
		if(authenticationMode == 0x01 &&
				trContentHash != null) {
			throw new AuthException("authenticationMode와 trContentHash가 부합되지 않음");
		}
		
		if(authenticationMode == 0x02 &&
				trContentHash == null) {
			throw new AuthException("authenticationMode와 trContentHash가 부합되지 않음");
		}
		
		vSize += TL_LEN_SIZE + AUTHN_ASSERTION_AAID_V_SIZE;
		vSize += TL_LEN_SIZE + AUTHN_ASSERTION_AUTHN_MODE_V_SIZE;
		
		vSize += TL_LEN_SIZE + authnrNonce.length;
		
		vSize += TL_LEN_SIZE + finalChallenge.length;
		
		// The hash element is always counted, with at least its 4-byte header, because
		// encode_SignedData writes an empty element when there is no hash.
		vSize += TL_LEN_SIZE + (trContentHash == null ? 0 : trContentHash.length);
		
		vSize += TL_LEN_SIZE + keyId.length;
		
		vSize += TL_LEN_SIZE + SIGN_COUNTER_V_SIZE;
		
		return vSize;
	}
	
	/**
	 * Throws on the first missing field in declaration order. Only AAID's length is checked; the
	 * nonce, challenge and key id may be empty arrays. trContentHash is not checked here because
	 * it is optional.
	 */
	private void checkFieldExistence() throws AuthException {
		if(AAID == null || AAID.length != AAID_SIZE) {
			throw new AuthException("AAID가 없거나 길이가 9가 아님"); 
		}
		
		if(authenticatorVersion == null) {
			throw new AuthException("AuthenticatorVersion 값이 없음");
		}
		
		if(authenticationMode == null) {
			throw new AuthException("AuthenticationMode 값이 없음");
		}
		
		if(signatureAlgAndEncoding == null) {
			throw new AuthException("SignatureAlgAndEncoding 값이 없음"); 
		}
		
		if(authnrNonce == null) {
			throw new AuthException("AUTHENTICATOR_NONCE가 없음");
		}
		
		if(finalChallenge == null) {
			throw new AuthException("FINAL_CHALLENGE가 없음");
		}
		
		if(keyId == null) {
			throw new AuthException("KeyID가 없음");
		}
		
		if(signCounter == null) {
			throw new AuthException("Signature Counter가 없음");
		}
	}

	/**
	 * Total encoded size of encode()'s output, including the outer 4-byte header. For the example
	 * above, this is 190 + 4 = 194.
	 */
	public short calcTLVSize() throws AuthException {
		short tlvSize = calcVSize_AuthAssertion();

		tlvSize += TL_LEN_SIZE;

		return tlvSize;
	}

	/**
	 * The length written after the outer tag covers the signed-data element and the signature
	 * element together, but not the outer header itself.
	 */
	public byte[] encode() throws AuthException {
		byte[] result = null;
		int cursor = 0;
		short vSize = calcVSize_AuthAssertion();
		// The size calculation runs the same validation as encode_SignedData, so a bad field fails
		// before any buffer is allocated.
		int bufferSize = vSize + TL_LEN_SIZE;

		result = new byte[bufferSize];

		TLVHelper.setTag(TAG_AUTHN_ASSERTION, result, cursor);
		cursor += TAG_SIZE;

		TLVHelper.setLength(vSize, result, cursor);
		cursor += LEN_SIZE;

		// the encoded SignedData already carries its own TL header
		byte[] signedDataByte = encode_SignedData();
		TLVHelper.setValue(signedDataByte, result, cursor);
		cursor += signedDataByte.length;

		TLVHelper.setTag(TAG_SIGNATURE, result, cursor);
		cursor += TAG_SIZE;

		TLVHelper.setLength((short)signature.length, result, cursor);
		cursor += LEN_SIZE;

		TLVHelper.setValue(signature, result, cursor);
		cursor += signature.length;

		// Guards against the size calculation and the writing steps drifting apart when an element
		// is added or resized in only one of them.
		if(cursor != bufferSize) {
			throw new AuthException("AuthAssertion TLV 버퍼 크기와 모든 요소 인코딩 크기 합이 서로 다름");
		}
		
		return result;
	}

	/**
	 * Produces the complete signed-data element with its header, in this fixed order: AAID, mode
	 * block, nonce, challenge, hash, key id, counter. Both the field checks and the mode/hash
	 * consistency checks run through calcVSize_SignedData before anything is written.
	 */
	public byte[] encode_SignedData() throws AuthException {
		byte[] result = null;
		int cursor = 0;
		short vSize = calcVSize_SignedData();
		int bufferSize = vSize + TL_LEN_SIZE;

		result = new byte[bufferSize];

		// =====================
		// SignedData 시작
		// =====================
		
		TLVHelper.setTag(TAG_AUTHN_ASSERTION_SIGNED_DATA, result, cursor);
		cursor += TAG_SIZE;

		// The length field holds only the value size (118 in the example), not the 4-byte header
		// that precedes it.
		TLVHelper.setLength(vSize, result, cursor);
		
		// =====================
		// SignedData - AAID
		// =====================
		cursor += LEN_SIZE;
		
		TLVHelper.setTag(TAG_AUTHN_ASSERTION_AAID, result, cursor);
		cursor += TAG_SIZE;
		
		TLVHelper.setLength((short)AAID.length, result, cursor);
		cursor += LEN_SIZE;
		
		TLVHelper.setValue(AAID, result, cursor);
		cursor += AAID.length;
		
		// =====================
		// SignedData - Authenticator Version & Authentication Mode & Signature Alg And Encoding
		// =====================
		TLVHelper.setTag(TAG_AUTHN_ASSERTION_AUTHN_MODE, result, cursor);
		cursor += TAG_SIZE;

		// The declared length is the constant 5, which the three writes below must fill exactly: 2
		// + 1 + 2 bytes.
		TLVHelper.setLength((short)AUTHN_ASSERTION_AUTHN_MODE_V_SIZE, result, cursor);
		cursor += LEN_SIZE;

		TLVHelper.setShortValue(authenticatorVersion, result, cursor);
		cursor += Short.BYTES;
		
		result[cursor] = authenticationMode;
		cursor += Byte.BYTES;
		
		TLVHelper.setShortValue(signatureAlgAndEncoding, result, cursor);
		cursor += Short.BYTES;
		
		// =====================
		// SignedData - Authenticator Nonce
		// =====================
		TLVHelper.setTag(TAG_AUTHN_ASSERTION_AUTHN_NONCE, result, cursor);
		cursor += TAG_SIZE;

		TLVHelper.setLength((short)authnrNonce.length, result, cursor);
		cursor += LEN_SIZE;

		TLVHelper.setValue(authnrNonce, result, cursor);
		cursor += authnrNonce.length;
	
		// =====================
		// SignedData - Final Challenge
		// =====================
		TLVHelper.setTag(TAG_AUTHN_ASSERTION_FINAL_CHALLENGE, result, cursor);
		cursor += TAG_SIZE;

		TLVHelper.setLength((short)finalChallenge.length, result, cursor);
		cursor += LEN_SIZE;

		TLVHelper.setValue(finalChallenge, result, cursor);
		cursor += finalChallenge.length;
	
		
		// =====================
		// SignedData - TransactionContent Hash
		// =====================
		TLVHelper.setTag(TAG_AUTHN_ASSERTION_TRANSACTION_CONTENT_HASH, result, cursor);
		cursor += TAG_SIZE;
		
		// With no hash, a zero-length element is still emitted, so the layout always contains all
		// seven inner elements.
		if(trContentHash == null) {
			TLVHelper.setLength((short)0, result, cursor);
			cursor += LEN_SIZE;
		} else {
			TLVHelper.setLength((short)trContentHash.length, result, cursor);
			cursor += LEN_SIZE;

			TLVHelper.setValue(trContentHash, result, cursor);
			cursor += trContentHash.length;
		}

	
		// =====================
		// SignedData - KeyID
		// =====================
		TLVHelper.setTag(TAG_AUTHN_ASSERTION_KEY_ID, result, cursor);
		cursor += TAG_SIZE;

		TLVHelper.setLength((short)keyId.length, result, cursor);
		cursor += LEN_SIZE;

		TLVHelper.setValue(keyId, result, cursor);
		cursor += keyId.length;
	
		// =====================
		// SignedData - Sign Counter
		// =====================
		TLVHelper.setTag(TAG_AUTHN_ASSERTION_SIGN_COUNTER, result, cursor);
		cursor += TAG_SIZE;

		TLVHelper.setLength((short)SIGN_COUNTER_V_SIZE, result, cursor);
		cursor += LEN_SIZE;

		// The counter element is always 4 bytes, matching SIGN_COUNTER_V_SIZE used in the size
		// calculation.
		TLVHelper.setIntValue(signCounter, result, cursor);
		cursor += Integer.BYTES;

		// A mismatch here means an inner element was written with a different size than
		// calcVSize_SignedData counted.
		if(cursor != bufferSize) {
			throw new AuthException("SignedData TLV 버퍼 크기와 모든 요소 인코딩 크기 합이 서로 다름");
		}
		
		return result;
	}
	
	/**
	 * Compares all fields except signedData, stopping at the first difference. Arrays and boxed
	 * values are compared through FIDODebug.equal, and a null argument yields false.
	 */
	public boolean equal(AuthAssertion o) {
		if(o == null) {
			return false;
		}

		if(!FIDODebug.equal(AAID, o.getAAID())) {
			return false;
		}

		// The other side's mode comes from a getter returning a primitive byte, so it is boxed
		// again before the comparison.
		if(!FIDODebug.equal(authenticationMode, Byte.valueOf(o.getAuthenticationMode()))) {
			return false;
		}

		if(!FIDODebug.equal(authenticatorVersion, o.getAuthenticatorVersion())) {
			return false;
		}

		if(!FIDODebug.equal(authnrNonce, o.getAuthnrNonce())) {
			return false;
		}

		if(!FIDODebug.equal(finalChallenge, o.getFinalChallenge())) {
			return false;
		}

		if(!FIDODebug.equal(keyId, o.getKeyId())) {
			return false;
		}

		if(!FIDODebug.equal(signature, o.getSignature())) {
			return false;
		}

		if(!FIDODebug.equal(signatureAlgAndEncoding, o.getSignatureAlgAndEncoding())) {
			return false;
		}

		if(!FIDODebug.equal(signCounter, o.getSignCounter())) {
			return false;
		}

		if(!FIDODebug.equal(trContentHash, o.getTrContentHash())) {
			return false;
		}

		return true;
	}

	public byte[] getAAID() {
		return AAID;
	}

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

	public void setAAID(byte[] AAID) {
		this.AAID = AAID;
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
	
	/**
	 * Arrays are printed element by element with Arrays.toString, and null arrays appear as
	 * "null". The signature and signedData fields are included in the output.
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AuthAssertion [");
		
		builder.append("AAID=");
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
