/*
 * Holds the fields of a registration assertion and turns them into nested tag-length-value bytes,
 * each TLV having a 2-byte tag, a 2-byte length and then the value. encode wraps two blocks in one
 * outer TLV: the key registration data block built by encode_KRD, then one of two attestation
 * blocks chosen by attestationBasicFull. Each encoder first calls its calcVSize_ method, which
 * both checks that the needed fields are set and gives the buffer size, and then writes child TLVs
 * at a running offset. Every KRD field, a signature and, for the full form, certificates must be
 * set before encoding.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.assertion;

import java.util.Arrays;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.TLVHelper;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;
import lombok.SneakyThrows;

public class RegAssertion {

	 // KRD
	public byte[] kRD;
	
	/**
	 * Must be exactly 9 bytes, or size calculation and encoding throw AuthException.
	 */
	public byte[] AAID;
	public Short authenticatorVersion;
	public Byte authenticationMode;
	public Short signatureAlgAndEncoding;
	public Short publicKeyAlgAndEncoding;
	
	public byte[] finalChallenge;
	public byte[] keyId;
	public Integer signCounter;
	
	public Integer regCounter;
	
	public byte[] publicKey; // publicKey of PublickKeyAlgAndEncoding
	
	// Attestation
	public boolean attestationBasicFull;
	
	/**
	 * Present in both attestation forms and required by both.
	 */
	public byte[] signature;
	/**
	 * Used only when attestationBasicFull is true; each entry becomes its own TLV in array order.
	 */
	public byte[][] certificates;

	/**
	 * Adds the 4-byte outer header to the value size, giving the full length that encode
	 * allocates.
	 */
	public short calcTLVSize() {
		return (short) (2 + 2 + calcVSize_RegAssertion());
	}

	/**
	 * Each block adds its own 4-byte header; the flag picks which attestation size is counted, so
	 * it must not change between sizing and encoding.
	 */
	private short calcVSize_RegAssertion() {
		return (short) (2 + 2 + calcVSize_KRD() 
					+ 2 + 2 + (attestationBasicFull ? calcVSize_AttestationBasicFull() : calcVSize_AttestationBasicSurrogate()));
	}

	/**
	 * SneakyThrows lets the checked AuthException from the field check escape a method with no
	 * throws clause. Example: a 9-byte AAID, 32-byte challenge, 32-byte keyId and 65-byte key give
	 * 13 + 11 + 36 + 36 + 12 + 69 = 177. The result is cast to short, so totals above 32767 wrap.
	 */
	@SneakyThrows
	private short calcVSize_KRD() {
		checkKRDFieldExistence();
		return (short) (AAID.length + 4 // AAID TLV
				+ 4 + 7 // authenticator info TLV
				+ 4 + finalChallenge.length 
				+ 4 + keyId.length 
				+ 4 + 8 // counters TLV
				+ 4 + publicKey.length);
	}

	/**
	 * Checks fields in a fixed order and throws on the first problem found. Only the AAID length
	 * is checked; other arrays need only be non-null, so empty arrays pass.
	 */
	@SneakyThrows
	private void checkKRDFieldExistence() {
		if(AAID == null || AAID.length != 9) {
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
		
		if(publicKeyAlgAndEncoding == null) {
			throw new AuthException("PublicKeyAlgAndEncoding 값이 없음");
		}

		if(finalChallenge == null) {
			throw new AuthException("FINAL_CHALLENGE가 없음");
		}
		
		if(keyId == null) {
			throw new AuthException("KeyID가 없음");
		}

		if(signCounter == null) {
			throw new AuthException("SignCounter가 없음");
		}

		if(regCounter == null) {
			throw new AuthException("RegCounter가 없음");
		}

		if(publicKey == null) {
			throw new AuthException("Public Key가 없음");
		}
		
		
	}

	/**
	 * Surrogate attestation holds just a signature TLV, so the size is its 4-byte header plus the
	 * signature length.
	 */
	@SneakyThrows
	private short calcVSize_AttestationBasicSurrogate() {
		if(signature == null) {
			throw new AuthException("Signature가 설정되어 있지 않음");
		}
		
		return (short) (2 + 2 + signature.length);
	}

	/**
	 * An empty certificates array passes and gives only the signature TLV; a null array or a null
	 * entry throws. Example: a 70-byte signature and certificates of 300 and 400 bytes give 74 +
	 * 304 + 404 = 782.
	 */
	@SneakyThrows
	private short calcVSize_AttestationBasicFull() {
		/*
		 * SignData TLV
		 */
		if(signature == null) {
			throw new AuthException("Signature가 없음");
		}

		if(certificates == null) {
			throw new AuthException("TLV가 Attestation Basic으로 인코딩되어 있는데 인증서가 없음");
		}

		int totalCertSize = 0;
		for(int i=0;i<certificates.length;i++) {
			if(certificates[i] == null) {
				throw new AuthException("인증서가 잘 못 디코딩됨");
			}
			totalCertSize += 2 + 2 + certificates[i].length;
		}
		return (short) (2 + 2 + signature.length
				 + totalCertSize);
	}
	
	/**
	 * The sizes come from the calcVSize_ methods, while the bytes come from the encode_ methods,
	 * which size themselves again. The closing check makes sure both agree. Example: a 177-byte
	 * KRD value and a 70-byte surrogate signature give vSize 181 + 78 = 259 and a 263-byte buffer.
	 * The local kRD hides the field of the same name, and encode does not store the KRD bytes in
	 * that field.
	 */
	public byte[] encode() throws AuthException {
		short vSize = calcVSize_RegAssertion();
		int totalTLVSize = 2 + 2 + vSize;
		
		byte[] buffer = new byte[totalTLVSize];
		
		TLVHelper.setTag((short) 15873, buffer, 0);
		TLVHelper.setLength(vSize, buffer, 2);
		byte[] kRD = encode_KRD();
		TLVHelper.setValue(kRD, buffer, 2 + 2);
		
		byte[] attestationTLV = null;
		if(attestationBasicFull) {
			attestationTLV = encode_AttestationBasicFull();
		} else {
			attestationTLV = encode_AttestationBasicSurrogate();
		}
		int attestationIdx = 2 + 2 + kRD.length;
		TLVHelper.setValue(attestationTLV, buffer, attestationIdx);
		
		// The attestation block starts right after the 4-byte outer header and the KRD TLV, so
		// this sum must reach the end of the buffer exactly.
		if(attestationIdx + attestationTLV.length != totalTLVSize) {
			throw new AuthException("RegAssertion TLV 버퍼 크기와 모든 요소 인코딩 크기 합이 서로 다름");
		}
		return buffer;
	}


	/**
	 * currPos counts from the start of the value area at tlvPos. After each child TLV it moves by
	 * that child's 4-byte header plus its value length, so the children must be written in this
	 * order.
	 */
	public byte[] encode_KRD() throws AuthException {
		short vSize = calcVSize_KRD();
		byte[] buffer = new byte[2 + 2 + vSize];
		
		TLVHelper.setTag((short) 15875, buffer, 0);
		TLVHelper.setLength(vSize, buffer, 2);
		
		int currPos = 0;
		int tlvPos = 2 + 2;
		
		// AAID
		TLVHelper.setTag((short) 11787, buffer, tlvPos+currPos);
		// The cast to short is safe here because AAID was checked to be 9 bytes.
		TLVHelper.setLength((short) AAID.length, buffer, tlvPos+currPos+2);
		TLVHelper.setValue(AAID, buffer, tlvPos+currPos+2 + 2);
		
		// AuthenticatorVersion, AuthenticationMode, SignatureAlgAndEncoding, PublicKeyAlgAndEncoding (같이 set/get)
		currPos += AAID.length + 2 + 2;
		// The 7-byte value packs the version at offset 0, the mode at 2, the signature algorithm
		// at 3 and the public key algorithm at 5. These fields are unboxed from their wrapper
		// types, which the earlier check has made sure are set.
		TLVHelper.setTag((short) 11790, buffer, tlvPos + currPos);
		// version(2) + mode(1) + signature alg(2) + pub key alg(2)
		TLVHelper.setLength((short) 7, buffer, tlvPos + currPos + 2);
		// authenticator version
		TLVHelper.setShortValue(authenticatorVersion, buffer,  tlvPos + currPos + 2 + 2);
		// authenticator mode 
		buffer[tlvPos + currPos + 2 + 2 + 2] = authenticationMode.byteValue();
		// signature alg
		TLVHelper.setShortValue(signatureAlgAndEncoding, buffer, tlvPos + currPos + 2 + 2 + 2 + 1);
		// pub key alg
		TLVHelper.setShortValue(publicKeyAlgAndEncoding, buffer, tlvPos + currPos + 2 + 2 + 2 + 1 + 2);
		
		// final challenge
		currPos += (2 + 2) + 7;
		// Challenge length is not limited beyond the short cast on the length field.
		TLVHelper.setTag((short) 11786, buffer,tlvPos + currPos);
		TLVHelper.setLength((short) finalChallenge.length, buffer, tlvPos + currPos + 2);
		TLVHelper.setValue(finalChallenge, buffer, tlvPos + currPos + 2 + 2);
		
		// keyid
		currPos += finalChallenge.length + (2 + 2);
		TLVHelper.setTag((short) 11785, buffer,tlvPos + currPos);
		TLVHelper.setLength((short) keyId.length, buffer, tlvPos + currPos + 2);
		TLVHelper.setValue(keyId, buffer, tlvPos + currPos + 2 + 2);
		
		// counters
		currPos += keyId.length + (2 + 2);
		// The counters TLV always has an 8-byte value: signCounter first, then regCounter, 4 bytes
		// each.
		TLVHelper.setTag((short) 11789, buffer,tlvPos + currPos);
		TLVHelper.setLength((short) (4 + 4), buffer, tlvPos + currPos + 2);
		TLVHelper.setIntValue(signCounter, buffer, tlvPos + currPos + 2 + 2);
		TLVHelper.setIntValue(regCounter, buffer, tlvPos + currPos + 2 + 2 + 4);
		
		// public key of Pub Key Alg and Encoding
		currPos += (2 + 2) + (4 + 4);
		// The last child TLV; its end matches the buffer end only when calcVSize_KRD counted the
		// same children.
		TLVHelper.setTag((short) 11788, buffer,tlvPos + currPos);
		TLVHelper.setLength((short) publicKey.length, buffer, tlvPos + currPos + 2);
		TLVHelper.setValue(publicKey, buffer, tlvPos + currPos + 2 + 2);
		
		
		return buffer;
	}
	

	/**
	 * The signature TLV comes first, followed by one TLV per certificate, all with the same tag.
	 * The outer tag matches what getAttestationType returns for the full form.
	 */
	public byte[] encode_AttestationBasicFull() throws AuthException {
		short vSize = calcVSize_AttestationBasicFull();
		byte[] buffer = new byte[2 + 2 + vSize];
		
		TLVHelper.setTag((short) 15879, buffer, 0);
		TLVHelper.setLength(vSize, buffer, 2);
		
		int currPos = 0;
		int tlvPos = 2 + 2;
		
		// Signature
		TLVHelper.setTag((short) 11782, buffer,tlvPos + currPos);
		TLVHelper.setLength((short) signature.length, buffer, tlvPos + currPos + 2);
		TLVHelper.setValue(signature, buffer, tlvPos + currPos + 2 + 2);
		
		currPos += signature.length + (2 + 2);
		// Certificates
		for(int i=0;i<certificates.length; i++) {
			TLVHelper.setTag((short) 11781, buffer,tlvPos + currPos);
			TLVHelper.setLength((short) certificates[i].length, buffer, tlvPos + currPos + 2);
			TLVHelper.setValue(certificates[i], buffer, tlvPos + currPos + 2 + 2);
			
			currPos += certificates[i].length + (2 + 2);
		}
		
		return buffer;
	}


	/**
	 * Uses the same signature tag as the full form, inside a different outer tag.
	 */
	public byte[] encode_AttestationBasicSurrogate() throws AuthException {
		short vSize = calcVSize_AttestationBasicSurrogate();
		byte[] buffer = new byte[2 + 2 + vSize];
		
		TLVHelper.setTag((short) 15880, buffer, 0);
		TLVHelper.setLength(vSize, buffer, 2);
		
		int currPos = 0;
		int tlvPos = 2 + 2;
		
		// Signature
		TLVHelper.setTag((short) 11782, buffer,tlvPos + currPos);
		TLVHelper.setLength((short) signature.length, buffer, tlvPos + currPos + 2);
		TLVHelper.setValue(signature, buffer, tlvPos + currPos + 2 + 2);
		
		return buffer;
	}

	/**
	 * Returns false at the first field that differs and compares the attestation flag before the
	 * signature and certificates. kRD is not compared, so two assertions differing only in stored
	 * KRD bytes count as equal.
	 */
	public boolean equal(RegAssertion regAssertion) {
		if(regAssertion == null) {
			return false;
		}
		
		if(!FIDODebug.equal(AAID, regAssertion.getAAID())) {
			return false;
		}
		
		if(!FIDODebug.equal(authenticatorVersion, regAssertion.getAuthenticatorVersion())) {
			return false;
		}
		
		if(!FIDODebug.equal(authenticationMode, regAssertion.getAuthenticationMode())) {
			return false;
		}

		if(!FIDODebug.equal(signatureAlgAndEncoding, regAssertion.getSignatureAlgAndEncoding())) {
			return false;
		}

		if(!FIDODebug.equal(publicKeyAlgAndEncoding, regAssertion.getPublicKeyAlgAndEncoding())) {
			return false;
		}
		
		if(!FIDODebug.equal(finalChallenge, regAssertion.getFinalChallenge())) {
			return false;
		}

		if(!FIDODebug.equal(keyId, regAssertion.getKeyId())) {
			return false;
		}

		if(!FIDODebug.equal(signCounter, regAssertion.getSignCounter())) {
			return false;
		}

		if(!FIDODebug.equal(regCounter, regAssertion.getRegCounter())) {
			return false;
		}

		if(!FIDODebug.equal(publicKey, regAssertion.getPublicKey())) {
			return false;
		}

		if(isAttestationBasicFull() != regAssertion.isAttestationBasicFull()) {
			return false;
		}
		
		if(!FIDODebug.equal(signature, regAssertion.getSignature())) {
			return false;
		}

		if(!FIDODebug.equal(certificates, regAssertion.getCertificates())) {
			return false;
		}
		return true;
	}

	public byte[] getAAID() {
		return AAID;
	}

	/**
	 * Returns the same outer tag that encode writes for the attestation form chosen by the flag.
	 */
	public short getAttestationType() {
		if(isAttestationBasicFull()) {
			return 15879;
		}
				
		return 15880;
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

	/**
	 * Returns only what setKRD stored, since encode does not fill this field.
	 */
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

	/**
	 * Stores the array reference as given, without copying; changing the array later changes what
	 * encode writes.
	 */
	public void setAAID(byte[] aAID) {
		AAID = aAID;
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

	public void setFinalChallenge(byte[] finalChallenge) {
		this.finalChallenge = finalChallenge;
	}

	/**
	 * Only this setter writes the kRD field; no encoder reads it.
	 */
	public void setKRD(byte[] kRD) {
		this.kRD = kRD;
	}

	public void setKeyId(byte[] keyId) {
		this.keyId = keyId;
	}

	/**
	 * The key bytes are written unchanged into the last child TLV of the KRD.
	 */
	public void setPublicKey(byte[] key) {
		this.publicKey = key;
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
	
	/**
	 * Includes kRD and the full signature and certificate bytes, so the output can be large.
	 */
	@Override
	public String toString() {
		return "RegAssertion [AAID=" + Arrays.toString(AAID) + ", authenticatorVersion="
				+ authenticatorVersion + ", authenticationMode=" + authenticationMode
				+ ", signatureAlgAndEncoding=" + signatureAlgAndEncoding + ", publickKeyAlgAndEncoding=" + publicKeyAlgAndEncoding+", finalChallenge=" + Arrays.toString(finalChallenge)
				+ ", keyId=" + Arrays.toString(keyId) + ", signCounter=" + signCounter + ", regCounter="
				+ regCounter + ", publicKey=" + Arrays.toString(publicKey) + ", attestationBasicFull="
				+ attestationBasicFull + ", signature=" + Arrays.toString(signature) +", certificates="
				+ Arrays.toString(certificates) + ", kRD=" + Arrays.toString(kRD)+ "]";
	}
}
