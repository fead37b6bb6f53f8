/*
 * Builds the TLV byte encoding of a UAF registration assertion from the public fields, where each
 * element is a 2-byte tag, a 2-byte length and the value. encode first sizes the whole structure
 * through the calcVSize methods, which also reject missing fields. It then writes the outer
 * RegAssertion header, the KRD block from encode_KRD, and one attestation block chosen by
 * attestationBasicFull. The sizing and writing methods must agree byte for byte, so a field added
 * to one must be added to the other. Getters, setters, equal and toString give field access,
 * comparison and a debug string.
 */
package kr.co.solveza.lib.core.fido.uaf.auth.assertion;

import common.util.text.helper.DebugLog;

import java.util.Arrays;

import kr.co.solveza.lib.core.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;
import kr.co.solveza.lib.core.fido.uaf.util.TLVHelper;
import lombok.SneakyThrows;

/**
 * UAF RegAssertion TLV encoder.
 */
public class RegAssertion {

    /**
     * Must be exactly 9 bytes; checkKRDFieldExistence rejects any other length, and calcVSize_KRD
     * counts it as a fixed 9.
     */
    public byte[] AAID;
    public Short authenticatorVersion;
    public Byte authenticationMode;
    public Short signatureAlgAndEncoding;
    public Short publicKeyAlgAndEncoding;
    public byte[] finalChallenge;
    public byte[] keyId;
    /**
     * Both counters are written as 4-byte integers in the CounterInfo element and must be non-null
     * before encoding.
     */
    public Integer signCounter;
    public Integer regCounter;
    public byte[] publicKey;
    /**
     * Selects the attestation block: true writes the Basic Full form with certificates, false the
     * Basic Surrogate form with only the signature; getAttestationType reads it too.
     */
    public boolean attestationBasicFull;
    public byte[] signature;
    /**
     * Each entry becomes its own certificate element after the signature. The array must be
     * non-null, with no null entries, but only in the Basic Full form; an empty outer array yields
     * a block holding the signature alone.
     */
    public byte[][] certificates;

    /**
     * Kept only for access and printing; encode rebuilds the KRD from the individual fields and
     * does not read this.
     */
    public byte[] kRD;

    /**
     * Value length of the Basic Full block: a 4-byte header plus the signature bytes, then a
     * header plus the bytes of each certificate. A 72-byte signature and one 500-byte certificate
     * give 76 + 504 = 580. Throws when the signature, the certificate array or any entry is null.
     */
    private short calcVSize_AttestationBasicFull() throws AuthException {
        short vsize = 0;

        if ( signature == null ) {
            throw new AuthException("Signature\uac00 \uc5c6\uc74c");
        }

        if ( certificates == null ) {
            throw new AuthException("TLV\uac00 Attestation Basic\uc73c\ub85c \uc778\ucf54\ub529\ub418\uc5b4 \uc788\ub294\ub370 \uc778\uc99d\uc11c\uac00 \uc5c6\uc74c");
        }

        // Signature tag, length, value
        vsize += 4;
        vsize += signature.length;

        for (int idx = 0; idx < certificates.length; ++idx) {
            vsize += 4;
            // A null entry is caught here, before encode_AttestationBasicFull would read its
            // length.
            if ( certificates[idx] == null ) {
                throw new AuthException("\uc778\uc99d\uc11c\uac00 \uc798 \ubabb \ub514\ucf54\ub529\ub428");
            }

            vsize += certificates[idx].length;
        }

        return vsize;
    }

    /**
     * Value length of the Surrogate block, which holds only the signature element; a 64-byte
     * signature gives 4 + 64 = 68.
     */
    private short calcVSize_AttestationBasicSurrogate() throws AuthException {
        short vsize = 0;

        if ( signature == null ) {
            throw new AuthException("Signature\uac00 \uc124\uc815\ub418\uc5b4 \uc788\uc9c0 \uc54a\uc74c");
        }

        // Signature tag, length, value
        vsize += 4;
        vsize += signature.length;

        return vsize;
    }

    @SneakyThrows
    private short calcVSize_KRD() {
        // Validation runs first, so every length read below is on a non-null field.
        checkKRDFieldExistence();
        short vsize = 0;

        // AAID
        vsize += 4;
        // A fixed 9 that matches the length enforced by checkKRDFieldExistence.
        vsize += 9;

        // AuthenticatorInfo
        vsize += 4;
        // 7 = version (2) + mode (1) + signature algorithm (2) + public key algorithm (2), the
        // layout written in encode_KRD.
        vsize += 7;

        vsize += 4;
        vsize += finalChallenge.length;

        vsize += 4;
        vsize += keyId.length;

        // CounterInfo: signCounter + regCounter
        vsize += 4;
        // Two 4-byte counters.
        vsize += 8;

        vsize += 4;
        vsize += publicKey.length;

        // Example: a 32-byte challenge, a 32-byte key ID and a 65-byte public key give 13 + 11 +
        // 36 + 36 + 12 + 69 = 177.
        return vsize;
    }

    /**
     * Value length of the outer RegAssertion: the KRD block and the chosen attestation block, each
     * with its own 4-byte header. With the figures above this is 181 + 584 = 765 for Basic Full,
     * or 181 + 72 = 253 for a Surrogate block with a 64-byte signature.
     */
    private short calcVSize_RegAssertion() throws AuthException {
        short vsize = 0;

        vsize += 4;
        vsize += calcVSize_KRD();

        vsize += 4;
        vsize += attestationBasicFull ? calcVSize_AttestationBasicFull() : calcVSize_AttestationBasicSurrogate();

        return vsize;
    }

    /**
     * Checks every field the KRD needs and throws on the first absent one, in declaration order;
     * only the AAID also has its length checked.
     */
    @SneakyThrows
    private void checkKRDFieldExistence() {
        if ( AAID == null || AAID.length != 9 ) {
            throw new AuthException("AAID\uac00 \uc5c6\uac70\ub098 \uae38\uc774\uac00 9\uac00 \uc544\ub2d8");
        }
        if ( authenticatorVersion == null ) {
            throw new AuthException("AuthenticatorVersion \uac12\uc774 \uc5c6\uc74c");
        }
        if ( authenticationMode == null ) {
            throw new AuthException("AuthenticationMode \uac12\uc774 \uc5c6\uc74c");
        }
        if ( signatureAlgAndEncoding == null ) {
            throw new AuthException("SignatureAlgAndEncoding \uac12\uc774 \uc5c6\uc74c");
        }
        if ( publicKeyAlgAndEncoding == null ) {
            throw new AuthException("PublicKeyAlgAndEncoding \uac12\uc774 \uc5c6\uc74c");
        }
        if ( finalChallenge == null ) {
            throw new AuthException("FINAL_CHALLENGE\uac00 \uc5c6\uc74c");
        }
        if ( keyId == null ) {
            throw new AuthException("KeyID\uac00 \uc5c6\uc74c");
        }
        if ( signCounter == null ) {
            throw new AuthException("SignCounter\uac00 \uc5c6\uc74c");
        }
        if ( regCounter == null ) {
            throw new AuthException("RegCounter\uac00 \uc5c6\uc74c");
        }
        if ( publicKey == null ) {
            throw new AuthException("Public Key\uac00 \uc5c6\uc74c");
        }
    }

    /**
     * Full encoded size including the outer 4-byte header, equal to the length of the array encode
     * returns, e.g. 769 for the Basic Full example.
     */
    public short calcTLVSize() throws AuthException {
        return (short) (4 + calcVSize_RegAssertion());
    }

    public byte[] encode() throws AuthException {
        // Sizing runs, and so validates every field, before anything is allocated or written.
        short vSize = calcVSize_RegAssertion();
        int totalSize = 4 + vSize;
        byte[] encodedRegAssertion = new byte[totalSize];
        // RegAssertion tag
        TLVHelper.setTag((short) 0x3E01, encodedRegAssertion, 0);
        // Tag goes at offset 0, length at offset 2, and the value starts at offset 4, the same
        // header layout as every inner element.
        TLVHelper.setLength(vSize, encodedRegAssertion, 2);

        // encode_KRD sizes and validates the KRD again on its own, so it can also be called
        // directly.
        byte[] encodedKRD = encode_KRD();
        TLVHelper.setValue(encodedKRD, encodedRegAssertion, 4);
        // The attestation block starts right after the outer header and the whole KRD element.
        int idx = 4 + encodedKRD.length;
        byte[] encodedAttestationInfo = null;

        if ( attestationBasicFull ) {
            encodedAttestationInfo = encode_AttestationBasicFull();
        }
        else {
            encodedAttestationInfo = encode_AttestationBasicSurrogate();
        }

        TLVHelper.setValue(encodedAttestationInfo, encodedRegAssertion, idx);
        // Cross-check that the pieces end exactly at the end of the buffer; it throws when a
        // sizing method and its encoding method disagree.
        if ( idx + encodedAttestationInfo.length != totalSize ) {
            throw new AuthException("RegAssertion TLV \ubc84\ud37c \ud06c\uae30\uc640 \ubaa8\ub4e0 \uc694\uc18c \uc778\ucf54\ub529 \ud06c\uae30 \ud569\uc774 \uc11c\ub85c \ub2e4\ub984");
        }
        return encodedRegAssertion;
    }

    /**
     * Writes the Basic Full block: its header, then the signature element at offset 4, then one
     * certificate element per entry in array order.
     */
    public byte[] encode_AttestationBasicFull() throws AuthException {
        short vSize = calcVSize_AttestationBasicFull();
        byte[] encodedAttestationBasicFull = new byte[4 + vSize];
        // Attestation Basic Full tag
        TLVHelper.setTag((short) 0x3E07, encodedAttestationBasicFull, 0);
        TLVHelper.setLength(vSize, encodedAttestationBasicFull, 2);

        // Signature tag
        TLVHelper.setTag((short) 0x2E06, encodedAttestationBasicFull, 4);
        TLVHelper.setLength((short)signature.length, encodedAttestationBasicFull, 6);
        TLVHelper.setValue(signature, encodedAttestationBasicFull, 8);
        // Next free offset: block header (4) + signature header (4) + signature bytes, e.g. 80 for
        // a 72-byte signature.
        int idx = signature.length + 4 + 4;

        for (int l = 0; l < certificates.length; ++l) {
            // X.509 certificate tag
            TLVHelper.setTag((short) 0x2E05, encodedAttestationBasicFull, idx);
            TLVHelper.setLength((short)certificates[l].length, encodedAttestationBasicFull, idx + 2);
            TLVHelper.setValue(certificates[l], encodedAttestationBasicFull, idx + 4);
            // Moves past this certificate's header and value to where the next element begins.
            idx += certificates[l].length + 4;
        }

        return encodedAttestationBasicFull;
    }

    /**
     * Same layout as the Basic Full block without certificates, so the result is 8 + signature
     * length bytes.
     */
    public byte[] encode_AttestationBasicSurrogate() throws AuthException {
        short vSize = calcVSize_AttestationBasicSurrogate();

        byte[] encodedAttestationSurrogate = new byte[4 + vSize];
        // Attestation Basic Surrogate tag
        TLVHelper.setTag((short) 0x3E08, encodedAttestationSurrogate, 0);
        TLVHelper.setLength((short)vSize, encodedAttestationSurrogate, 2);
        // Signature tag
        TLVHelper.setTag((short) 0x2E06, encodedAttestationSurrogate, 4);
        TLVHelper.setLength((short)signature.length, encodedAttestationSurrogate, 6);
        TLVHelper.setValue(signature, encodedAttestationSurrogate, 8);

        return encodedAttestationSurrogate;
    }

    /**
     * Writes the KRD elements in a fixed order: AAID, AuthenticatorInfo, final challenge, key ID,
     * counters, public key. The offsets advance in the same order in which calcVSize_KRD sums the
     * sizes.
     */
    public byte[] encode_KRD() throws AuthException {
        short	vSize = calcVSize_KRD();
        byte[]	encodedKRD = new byte[4 + vSize];

        // KRD tag
        TLVHelper.setTag((short) 0x3E03, encodedKRD, 0);
        TLVHelper.setLength(vSize, encodedKRD, 2);

        // AAID tag
        TLVHelper.setTag((short) 0x2E0B, encodedKRD, 4);
        TLVHelper.setLength((short) AAID.length, encodedKRD, 6);
        TLVHelper.setValue(AAID, encodedKRD, 8);
        // Because the AAID is 9 bytes, idx is 17 here.
        int idx = AAID.length + 4 + 4;

        // AuthenticatorInfo: version(2), mode(1), signature alg(2), public key alg(2)
        TLVHelper.setTag((short) 0x2E0E, encodedKRD, idx);
        TLVHelper.setLength((short) 7, encodedKRD, idx + 2);
        TLVHelper.setShortValue(authenticatorVersion, encodedKRD, idx + 4);
        // Exactly one byte is written at offset 2 of this element's value, between the two 2-byte
        // fields.
        encodedKRD[idx + 6] = (byte)authenticationMode;
        TLVHelper.setShortValue(signatureAlgAndEncoding, encodedKRD, idx + 7);
        TLVHelper.setShortValue(publicKeyAlgAndEncoding, encodedKRD, idx + 9);
        // 11 = 4-byte header + 7-byte value.
        idx += 11;

        // Final challenge tag
        TLVHelper.setTag((short) 0x2E0A, encodedKRD, idx);
        TLVHelper.setLength((short)finalChallenge.length, encodedKRD, idx + 2);
        TLVHelper.setValue(finalChallenge, encodedKRD, idx + 4);
        idx += finalChallenge.length + 4;

        // KeyID tag
        TLVHelper.setTag((short) 0x2E09, encodedKRD, idx);
        TLVHelper.setLength((short) keyId.length, encodedKRD, idx + 2);
        TLVHelper.setValue(keyId, encodedKRD, idx + 4);
        idx += keyId.length + 4;

        // CounterInfo tag
        TLVHelper.setTag((short) 0x2E0D, encodedKRD, idx);
        TLVHelper.setLength((short) 8, encodedKRD, idx + 2);
        TLVHelper.setIntValue(signCounter, encodedKRD, idx + 4);
        TLVHelper.setIntValue(regCounter, encodedKRD, idx + 8);
        // 12 = header + two 4-byte counters.
        idx += 12;

        // Public key tag
        TLVHelper.setTag((short) 0x2E0C, encodedKRD, idx);
        TLVHelper.setLength((short)publicKey.length, encodedKRD, idx + 2);
        // idx is not advanced because the public key is the last element and fills the buffer to
        // its end.
        TLVHelper.setValue(publicKey, encodedKRD, idx + 4);

        return encodedKRD;
    }

    /**
     * Compares field by field through FIDODebug.equal and returns false at the first difference,
     * or at once for a null argument; kRD is not compared.
     */
    public boolean equal (final RegAssertion reg) {
        if (reg == null) {
            return false;
        }

        if ( FIDODebug.equal(AAID, reg.getAAID()) == false ) {
            return false;
        }
        if ( FIDODebug.equal(authenticatorVersion, reg.getAuthenticatorVersion()) == false ) {
            return false;
        }
        if ( FIDODebug.equal(authenticationMode, reg.getAuthenticationMode()) == false ) {
            return false;
        }
        if ( FIDODebug.equal(signatureAlgAndEncoding, reg.getSignatureAlgAndEncoding()) == false ) {
            return false;
        }
        if ( FIDODebug.equal(publicKeyAlgAndEncoding, reg.getPublicKeyAlgAndEncoding()) == false ) {
            return false;
        }
        if ( FIDODebug.equal(finalChallenge, reg.getFinalChallenge()) == false ) {
            return false;
        }
        if ( FIDODebug.equal(keyId, reg.getKeyId()) == false ) {
            return false;
        }
        if ( FIDODebug.equal(signCounter, reg.getSignCounter()) == false ) {
            return false;
        }
        if ( FIDODebug.equal(regCounter, reg.getRegCounter()) == false ) {
            return false;
        }
        if ( FIDODebug.equal(publicKey, reg.getPublicKey()) == false ) {
            return false;
        }
        // The attestation flag is a primitive, so it is compared directly.
        if ( isAttestationBasicFull() != reg.isAttestationBasicFull() ) {
            return false;
        }
        if ( FIDODebug.equal(signature, reg.getSignature()) == false ) {
            return false;
        }
        if ( FIDODebug.equal(certificates, reg.getCertificates()) == false ) {
            return false;
        }

        return true;
    }

    public byte[] getAAID() {
        return AAID;
    }

    /**
     * Returns the same tag value that encode writes for the chosen attestation block.
     */
    public short getAttestationType() {
        if ( isAttestationBasicFull() ) {
            return 0x3E07;
        }
        else {
            return 0x3E08;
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

    public void setKRD(byte[] kRD) {
        this.kRD = kRD;
    }

    public void setKeyId(byte[] keyId) {
        this.keyId = keyId;
    }

    public void setPublicKey(byte[] publicKey) {
        this.publicKey = publicKey;
    }

    public void setPublicKeyAlgAndEncoding(Short publickKeyAlgAndEncoding) {
        this.publicKeyAlgAndEncoding = publickKeyAlgAndEncoding;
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
        // DebugLog.appendBytes takes each byte array together with the label of the field that
        // follows it, so those labels are not appended separately.
        StringBuilder b = DebugLog.newBuilder("RegAssertion [AAID=");

        DebugLog.appendBytes(AAID, b, ", authenticatorVersion=");
        b.append(authenticatorVersion);
        b.append(", authenticationMode=");
        b.append(authenticationMode);
        b.append(", signatureAlgAndEncoding=");
        b.append(signatureAlgAndEncoding);
        b.append(", publickKeyAlgAndEncoding=");
        b.append(publicKeyAlgAndEncoding);
        b.append(", finalChallenge=");
        DebugLog.appendBytes(finalChallenge, b, ", keyId=");
        DebugLog.appendBytes(keyId, b, ", signCounter=");
        b.append(signCounter);
        b.append(", regCounter=");
        b.append(regCounter);
        b.append(", publicKey=");
        DebugLog.appendBytes(publicKey, b, ", attestationBasicFull=");
        b.append(attestationBasicFull);
        b.append(", signature=");
        DebugLog.appendBytes(signature, b, ", certificates=");
        b.append(Arrays.toString(certificates));
        b.append(", kRD=");
        b.append(Arrays.toString(kRD));
        b.append("]");

        return b.toString();
    }
}
