/*
 * Builds the byte encoding of a registration assertion as nested tag-length-value blocks, using
 * values placed in its public fields or set through its setters. encode first computes the value
 * size and allocates one buffer. It then writes a 2-byte tag and a 2-byte length, copies in the
 * KRD block from encode_KRD, and finishes with either the full or the surrogate attestation block,
 * chosen by attestationBasicFull. Each encode_ method relies on its matching calcVSize_ method for
 * both validation and sizing, so a field added to one must also be added to the other. All
 * required fields must be set before encode is called; a missing value raises AuthException.
 */
package kr.co.solveza.lib.fido.uaf.auth.assertion;

import java.util.Arrays;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;
import kr.co.solveza.lib.fido.uaf.util.TLVHelper;

/**
 * RegAssertion (UAFV1TLV_AuthnrRegAssertion, tag 15873, 0x3E01)
 */
public class RegAssertion {

	// REG_ASSERTION
	private short calcVSize_RegAssertion() throws AuthException {
		// Each nested block counts as its value size plus 4 header bytes, which the two additions
		// of 4 below cover. Example: a KRD value of 177 bytes and a surrogate value of 68 give 177
		// + 4 + 68 + 4 = 253.
		short vsize = (short) calcVSize_KRD();

		vsize += 4;
		if (this.attestationBasicFull) {
			vsize += calcVSize_AttestationBasicFull();
		} else {
			vsize += calcVSize_AttestationBasicSurrogate();
		}
		vsize += 4;
		return (short) (vsize);
	}

	public short calcTLVSize() throws AuthException {
		// Adds this block's own 4-byte header, so the result equals the length of the array encode
		// returns; a value size of 253 gives 257.
		return (short) (calcVSize_RegAssertion() + 4);
	}

	public byte[] encode() throws AuthException {
		int offset = 0;
		byte[] ret = null;
		byte[] tmp = null;

		// The size pass also runs the null and length checks, so an incomplete object fails here
		// before any buffer is allocated.
		short vsize = calcVSize_RegAssertion();
		ret = new byte[vsize + 4];

		/*
		 * RegAssertion header
		 */
		TLVHelper.setTag((short) 15873, ret, offset);
		offset += 2;

		TLVHelper.setLength(vsize, ret, offset);
		offset += 2;

		/*
		 * KRD
		 */
		tmp = encode_KRD();
		// encode_KRD recomputes its own size and validates again, and the array it returns already
		// includes the KRD header.
		TLVHelper.setValue(tmp, ret, offset);
		offset += tmp.length;

		/*
		 * AttestationBasic
		 */
		if (this.attestationBasicFull) {
			tmp = encode_AttestationBasicFull();
		} else {
			tmp = encode_AttestationBasicSurrogate();
		}
		TLVHelper.setValue(tmp, ret, offset);
		offset += tmp.length;

		// Catches any mismatch between the size methods and the encoders, such as an element
		// written by one but not counted by the other.
		if (offset != ret.length)
			throw new AuthException("RegAssertion TLV \ubc84\ud37c \ud06c\uae30\uc640 \ubaa8\ub4e0 \uc694\uc18c \uc778\ucf54\ub529 \ud06c\uae30 \ud569\uc774 \uc11c\ub85c \ub2e4\ub984");
		return ret;
	}

	// Attestation Basic
	private short calcVSize_AttestationBasicFull() throws AuthException {
		// The signature is required and the certificate array must be non-null; an empty
		// certificate array is accepted and adds nothing.
		short size = 0;

		// 서명은 필수 데이터임
		if (this.signature == null)
			throw new AuthException("Signature\uac00 \uc5c6\uc74c");
		if (this.certificates == null)
			throw new AuthException("TLV\uac00 Attestation Basic\uc73c\ub85c \uc778\ucf54\ub529\ub418\uc5b4 \uc788\ub294\ub370 \uc778\uc99d\uc11c\uac00 \uc5c6\uc74c");

		size += 4; // Signature size

		size += this.signature.length;

		// Each certificate adds a 4-byte header plus its bytes, and a null entry aborts here, so
		// the encoder loop never meets one. Example: a 70-byte signature and certificates of 500
		// and 600 bytes give 74 + 504 + 604 = 1182.
		for (int i = 0; i < this.certificates.length; i++) {
			size += 4;
			if (this.certificates[i] == null)
				throw new AuthException("\uc778\uc99d\uc11c\uac00 \uc798 \ubabb \ub514\ucf54\ub529\ub428");
			size += this.certificates[i].length;
		}
		return size;
	}

	public byte[] encode_AttestationBasicFull() throws AuthException {
		int baseOffset = 0;
		byte[] ret = null;

		short vsize = calcVSize_AttestationBasicFull();

		// The buffer includes this block's own 4-byte header, so encode can copy it whole into the
		// outer buffer.
		ret = new byte[vsize + 4];

		TLVHelper.setTag((short) 15879, ret, baseOffset);
		baseOffset += 2;

		TLVHelper.setLength(vsize, ret, baseOffset);
		baseOffset += 2;

		/*
		 * Signature
		 */
		TLVHelper.setTag((short) 11782, ret, baseOffset);
		baseOffset += 2;

		// Inner lengths are cast to short like the outer ones, because each length field takes 2
		// bytes.
		TLVHelper.setLength((short) this.signature.length, ret, baseOffset);
		baseOffset += 2;

		TLVHelper.setValue(this.signature, ret, baseOffset);
		baseOffset += this.signature.length;

		// 인증서
		for (int i = 0; i < this.certificates.length; i++) {
			TLVHelper.setTag((short) 11781, ret, baseOffset);
			baseOffset += 2;

			TLVHelper.setLength((short) this.certificates[i].length, ret, baseOffset);
			baseOffset += 2;

			TLVHelper.setValue(this.certificates[i], ret, baseOffset);
			baseOffset += this.certificates[i].length;
		}

		return ret;
	}

	private short calcVSize_AttestationBasicSurrogate() throws AuthException {
		short size = 0;

		// Surrogate attestation carries only the signature, so certificates are neither checked
		// nor written even when set.
		if (this.signature == null)
			throw new AuthException("Signature\uac00 \uc124\uc815\ub418\uc5b4 \uc788\uc9c0 \uc54a\uc74c");

		size += 4; // Signature size

		size += this.signature.length; // Signature body

		return size;
	}

	public byte[] encode_AttestationBasicSurrogate() throws AuthException {
		int baseOffset = 0;
		byte[] ret = null;

		short vsize = calcVSize_AttestationBasicSurrogate();
		ret = new byte[vsize + 4];

		TLVHelper.setTag((short) 15880, ret, baseOffset);
		baseOffset += 2;

		TLVHelper.setLength(vsize, ret, baseOffset);
		baseOffset += 2;

		TLVHelper.setTag((short) 11782, ret, baseOffset);
		baseOffset += 2;

		TLVHelper.setLength((short) this.signature.length, ret, baseOffset);
		baseOffset += 2;

		// The signature is the last element, so the offset is not advanced afterward; the buffer
		// was sized to end exactly here.
		TLVHelper.setValue(this.signature, ret, baseOffset);
		return ret;
	}

	private short calcVSize_KRD() throws AuthException {
		short vsize = 0;

		// Validation runs before any length is read, so a null field surfaces as AuthException
		// rather than a NullPointerException.
		checkKRDFieldExistence();

		// Each element adds a 4-byte header plus its value. Example: AAID 9, info 7, a 32-byte
		// challenge, a 32-byte key ID, two 4-byte counters and a 65-byte public key give 13 + 11 +
		// 36 + 36 + 12 + 69 = 177.
		vsize += 4 + this.AAID.length;
		// Seven bytes matches what encode_KRD writes for this element: a 2-byte version, a 1-byte
		// mode and two 2-byte algorithm codes.
		vsize += 4 + 7;
		vsize += 4 + this.finalChallenge.length;
		vsize += 4 + this.keyId.length;
		// One header plus two 4-byte counters under a single tag, matching the length 8 that
		// encode_KRD writes.
		vsize += 4 + 4 + 4;
		vsize += 4 + this.publicKey.length;
		return vsize;
	}

	public byte[] encode_KRD() throws AuthException {
		int offset = 0;
		byte[] ret = null;

		short vsize = calcVSize_KRD();
		// The elements below must be written in the same amounts that calcVSize_KRD sums, because
		// the buffer has no spare room.
		ret = new byte[vsize + 4];

		// TAG
		TLVHelper.setTag((short) 15875, ret, offset);
		offset += 2;

		// Length
		TLVHelper.setLength(vsize, ret, offset);
		offset += 2;

		// AAID
		TLVHelper.setTag((short) 11787, ret, offset);
		offset += 2;

		TLVHelper.setLength((short) this.AAID.length, ret, offset);
		offset += 2;

		TLVHelper.setValue(this.AAID, ret, offset);
		offset += this.AAID.length;

		// AuthenticatorInfo
		TLVHelper.setTag((short) 11790, ret, offset);
		offset += 2;

		TLVHelper.setLength((short) 7, ret, offset);
		offset += 2;

		TLVHelper.setShortValue(this.authenticatorVersion, ret, offset);
		offset += 2;

		// The mode is unboxed to a single byte and stored directly, advancing the offset by one.
		ret[offset++] = this.authenticationMode;

		TLVHelper.setShortValue(this.signatureAlgAndEncoding, ret, offset);
		offset += 2;

		TLVHelper.setShortValue(this.publicKeyAlgAndEncoding, ret, offset);
		offset += 2;

		// FinalChallenge
		TLVHelper.setTag((short) 11786, ret, offset);
		offset += 2;

		TLVHelper.setLength((short) this.finalChallenge.length, ret, offset);
		offset += 2;

		TLVHelper.setValue(this.finalChallenge, ret, offset);
		offset += this.finalChallenge.length;

		// KeyID
		TLVHelper.setTag((short) 11785, ret, offset);
		offset += 2;

		TLVHelper.setLength((short) this.keyId.length, ret, offset);
		offset += 2;

		TLVHelper.setValue(this.keyId, ret, offset);
		offset += this.keyId.length;

		// Counter
		TLVHelper.setTag((short) 11789, ret, offset);
		offset += 2;

		TLVHelper.setLength((short) 8, ret, offset);
		offset += 2;

		// Both counters share one element: the sign counter fills the first 4 bytes and the
		// registration counter the next 4.
		TLVHelper.setIntValue(this.signCounter, ret, offset);
		offset += 4;

		TLVHelper.setIntValue(this.regCounter, ret, offset);
		offset += 4;

		// Public Key
		TLVHelper.setTag((short) 11788, ret, offset);
		offset += 2;

		TLVHelper.setLength((short) this.publicKey.length, ret, offset);
		offset += 2;

		// The public key is last and the buffer ends right after it, so the offset is left as is.
		TLVHelper.setValue(this.publicKey, ret, offset);

		return ret;
	}

	private void checkKRDFieldExistence() throws AuthException {
		// Only AAID has a fixed length of 9 bytes; the other arrays need only be non-null, and an
		// empty one encodes as a header with length 0.
		if (this.AAID == null || this.AAID.length != 9)
			throw new AuthException("AAID\uac00 \uc5c6\uac70\ub098 \uae38\uc774\uac00 9\uac00 \uc544\ub2d8");

		if (this.authenticatorVersion == null)
			throw new AuthException("AuthenticatorVersion \uac12\uc774 \uc5c6\uc74c");

		if (this.authenticationMode == null)
			throw new AuthException("AuthenticationMode \uac12\uc774 \uc5c6\uc74c");

		if (this.signatureAlgAndEncoding == null)
			throw new AuthException("SignatureAlgAndEncoding \uac12\uc774 \uc5c6\uc74c");

		if (this.publicKeyAlgAndEncoding == null)
			throw new AuthException("PublicKeyAlgAndEncoding \uac12\uc774 \uc5c6\uc74c");

		if (this.finalChallenge == null)
			throw new AuthException("FINAL_CHALLENGE\uac00 \uc5c6\uc74c");

		if (this.keyId == null)
			throw new AuthException("KeyID\uac00 \uc5c6\uc74c");

		if (this.signCounter == null)
			throw new AuthException("SignCounter\uac00 \uc5c6\uc74c");

		if (this.regCounter == null)
			throw new AuthException("RegCounter\uac00 \uc5c6\uc74c");

		if (this.publicKey == null)
			throw new AuthException("Public Key\uac00 \uc5c6\uc74c");
	}

	/**
	 * Compares field by field through FIDODebug.equal and returns false at the first difference.
	 * The stored kRD bytes are not part of the comparison, and the attestation type is checked
	 * before the signature and certificates.
	 */
	public boolean equal(RegAssertion o) {
		if (o == null)
			return false;

		if (!FIDODebug.equal(this.AAID, o.getAAID()))
			return false;

		if (!FIDODebug.equal(this.authenticatorVersion, o.getAuthenticatorVersion()))
			return false;

		if (!FIDODebug.equal(this.authenticationMode, o.getAuthenticationMode()))
			return false;

		if (!FIDODebug.equal(this.signatureAlgAndEncoding, o.getSignatureAlgAndEncoding()))
			return false;

		if (!FIDODebug.equal(this.publicKeyAlgAndEncoding, o.getPublicKeyAlgAndEncoding()))
			return false;

		if (!FIDODebug.equal(this.finalChallenge, o.getFinalChallenge()))
			return false;

		if (!FIDODebug.equal(this.keyId, o.getKeyId()))
			return false;

		if (!FIDODebug.equal(this.signCounter, o.getSignCounter()))
			return false;

		if (!FIDODebug.equal(this.regCounter, o.getRegCounter()))
			return false;

		if (!FIDODebug.equal(this.publicKey, o.getPublicKey()))
			return false;

		// A different attestation type makes two assertions unequal even when their signatures and
		// certificates match.
		if (this.isAttestationBasicFull() != o.isAttestationBasicFull())
			return false;

		if (!FIDODebug.equal(this.signature, o.getSignature()))
			return false;

		if (!FIDODebug.equal(this.certificates, o.getCertificates()))
			return false;

		return true;
	}

	public byte[] AAID;
	public Short authenticatorVersion;
	public Byte authenticationMode;
	public Short signatureAlgAndEncoding;
	public Short publicKeyAlgAndEncoding;
	public byte[] finalChallenge;
	public byte[] keyId;
	public Integer signCounter;
	public Integer regCounter;
	public byte[] publicKey;

	public byte[] signature;
	public byte[][] certificates;

	/**
	 * Selects between the full block, which carries certificates, and the surrogate block, which
	 * carries only the signature, in both the size and encode methods.
	 */
	public boolean attestationBasicFull; // true면 full false면 surrogate

	/**
	 * Only setKRD and getKRD touch this array; encode builds the KRD block from the individual
	 * fields and never reads it.
	 */
	public byte[] kRD;

	public byte[] getAAID() {
		return AAID;
	}

	/**
	 * Returns the same outer tag that the matching encode_AttestationBasic method writes.
	 */
	public short getAttestationType() {
		if (isAttestationBasicFull()) {
			return 15879;
		} else {
			return 15880;
		}
	}

	public Byte getAuthenticationMode() {
		return authenticationMode;
	}

	public Short getAuthenticatorVersion() {
		return authenticatorVersion;
	}

	public byte[][] getCertificates() {
		return certificates;
	}

	public byte[] getFinalChallenge() {
		return finalChallenge;
	}

	public byte[] getKRD() {
		return kRD;
	}

	public byte[] getKeyId() {
		return keyId;
	}

	public byte[] getPublicKey() {
		return publicKey;
	}

	public Short getPublicKeyAlgAndEncoding() {
		return publicKeyAlgAndEncoding;
	}

	public Integer getRegCounter() {
		return regCounter;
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

	public boolean isAttestationBasicFull() {
		return attestationBasicFull;
	}

	public void setAAID(byte[] aAID) {
		this.AAID = aAID;
	}

	public void setAttestationBasicFull(boolean attestationBasicFull) {
		this.attestationBasicFull = attestationBasicFull;
	}

	public void setAuthenticationMode(Byte authenticationMode) {
		this.authenticationMode = authenticationMode;
	}

	public void setAuthenticatorVersion(Short authenticatorVersion) {
		this.authenticatorVersion = authenticatorVersion;
	}

	public void setCertificates(byte[][] certificates) {
		this.certificates = certificates;
	}

	/**
	 * Stores the bytes as given, and encode_KRD writes them unchanged.
	 */
	public void setFinalChallenge(byte[] finalChallengeHash) {
		this.finalChallenge = finalChallengeHash;
	}

	public void setKRD(byte[] kRD) {
		this.kRD = kRD;
	}

	public void setKeyId(byte[] keyId) {
		this.keyId = keyId;
	}

	public void setPublicKey(byte[] publicKey) {
		this.publicKey = publicKey;
	}

	public void setPublicKeyAlgAndEncoding(Short publicKeyAlgAndEncoding) {
		this.publicKeyAlgAndEncoding = publicKeyAlgAndEncoding;
	}

	public void setRegCounter(Integer regCounter) {
		this.regCounter = regCounter;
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

	@Override
	public String toString() {
		// Arrays.toString on the two-dimensional certificates array prints each inner array's
		// identity rather than its bytes. kRD is printed as well, though neither encode nor equal
		// uses it.
		return "RegAssertion [" + "AAID=" + Arrays.toString(AAID) + ", authenticatorVersion=" + authenticatorVersion
				+ ", authenticationMode=" + authenticationMode + ", signatureAlgAndEncoding="
				+ signatureAlgAndEncoding + ", publickKeyAlgAndEncoding=" + publicKeyAlgAndEncoding + ", finalChallenge="
				+ Arrays.toString(finalChallenge) + ", keyId=" + Arrays.toString(keyId) + ", signCounter=" + signCounter
				+ ", regCounter=" + regCounter + ", publicKey=" + Arrays.toString(publicKey) + ", attestationBasicFull="
				+ attestationBasicFull + ", signature=" + Arrays.toString(signature) + ", certificates="
				+ Arrays.toString(certificates) + ", kRD=" + Arrays.toString(kRD) + "]";
	}
}
