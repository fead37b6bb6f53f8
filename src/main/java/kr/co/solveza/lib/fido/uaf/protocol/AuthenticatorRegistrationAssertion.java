/*
 * Holds an authenticator's registration response as carried in JSON: an assertion scheme name, a
 * base64url-encoded TLV assertion, optional transaction-confirmation PNG descriptors and
 * extensions. The usual order is fromJSON or the setters, then validate, then parseTLV, which
 * decodes the assertion into regAssertion. Every getter that reads a decoded value goes through
 * regAssertion, so it throws NullPointerException until parseTLV has succeeded. The caller must
 * also hand in the expected final challenge hash through setFCHHash before verify. verify then
 * checks the decoded data against a MetadataStatement, optionally validates the attestation
 * certificate chain and finally checks the signature.
 */
package kr.co.solveza.lib.fido.uaf.protocol;

import com.google.gson.internal.Primitives;

import kr.co.solveza.lib.fido.uaf.auth.assertion.RegAssertion;
import kr.co.solveza.lib.fido.uaf.auth.assertion.RegAssertionDecoder;
import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.uaf.auth.crypto.SignatureVerifier;
import kr.co.solveza.lib.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.fido.uaf.metadata.DisplayPNGCharacteristicsDescriptor;
import kr.co.solveza.lib.fido.uaf.metadata.MetadataStatement;
import kr.co.solveza.lib.fido.uaf.util.Base64URLHelper;
import kr.co.solveza.lib.fido.uaf.auth.crypto.DSCertPathValidator;
import kr.co.solveza.lib.fido.uaf.util.ObjectCheck;
import kr.co.solveza.lib.fido.uaf.util.Util;

/**
 * Represents an authenticator's response to a Reg request, namely the result
 * of a registration operation. This is not to be confused with a TLV-encoded
 * object, also called an RegAssertion, that is present within an instance of
 * this class.
 *
 */
public class AuthenticatorRegistrationAssertion implements UAFObject {
    /**
     * Upper bound that validate passes to bufferMaxCheck for the encoded assertion string.
     */
    public final int assertionMaxSize = 4096;
    /**
     * verify rejects any registration counter greater than this, 0x70000000 = 1879048192.
     */
    public final int highRegCounter = 0x70000000;
    public String assertionScheme;
    public String assertion;
    public DisplayPNGCharacteristicsDescriptor[] tcDisplayPNGCharacteristics;
    public Extension[] exts;
    /**
     * Expected final challenge hash, supplied by the caller and compared byte for byte with the
     * one inside the decoded assertion; it is marked transient so it stays out of the serialized
     * message.
     */
    public transient byte[] fchHash;
    /**
     * Result of parseTLV; it stays null, or keeps its earlier value, when decoding fails.
     */
    public transient RegAssertion regAssertion;

    /**
     * Compares the two arrays element by element and stops at the first difference, so arrays of
     * unequal length are never equal and two empty arrays are equal. A null argument throws
     * NullPointerException on the length read.
     */
    private boolean checkFCHash(byte[] fchInResponse, byte[] fchInRequest) {
        if (fchInResponse.length != fchInRequest.length) {
            return false;
        }
        for (int i = 0; i < fchInResponse.length; i++) {
            if (fchInResponse[i] != fchInRequest[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void fromJSON(String json) {
        // Gson parses into a temporary instance, and only the four wire fields are copied; fchHash
        // and regAssertion are left untouched. For a non-primitive class Primitives.wrap returns
        // that same class, so the cast acts only as a type check. Gson returns null for empty
        // input, which makes the getter calls below throw NullPointerException.
        AuthenticatorRegistrationAssertion authenticatorRegistrationAssertion = Util.gson.fromJson(json,
                AuthenticatorRegistrationAssertion.class);
        authenticatorRegistrationAssertion = Primitives.wrap(AuthenticatorRegistrationAssertion.class)
                .cast(authenticatorRegistrationAssertion);
        this.assertionScheme = authenticatorRegistrationAssertion.getAssertionScheme();
        this.assertion = authenticatorRegistrationAssertion.getAssertion();
        this.tcDisplayPNGCharacteristics = authenticatorRegistrationAssertion.getTcDisplayPNGCharacteristics();
        this.exts = authenticatorRegistrationAssertion.getExtensions();
    }

    public String getAAID() {
        // The raw AAID bytes are turned into a String with the platform default charset.
        return new String(regAssertion.getAAID());
    }

    public String getAssertion() {
        return this.assertion;
    }

    public String getAssertionScheme() {
        return this.assertionScheme;
    }

    public byte[][] getAttCerts() {
        return this.regAssertion.getCertificates();
    }

    /** Returns a JSON-encoded AttestationCertificateChain object */
    public String getAttestationCertificateChain() {
        // A decoded assertion without a certificate array gives null here instead of an empty
        // chain.
        byte[][] certificates = this.regAssertion.getCertificates();
        if (certificates == null) {
            return null;
        }
        AttestationCertificateChain certificateChain = new AttestationCertificateChain(certificates);
        return certificateChain.toJSON();
    }

    public short getAttestationType() {
        return this.regAssertion.getAttestationType();
    }

    public String getAuthenticatorVersion() {
        return String.valueOf(this.regAssertion.getAuthenticatorVersion());
    }

    public Extension[] getExtensions() {
        return this.exts;
    }

    public String getKeyID() {
        // The raw key ID bytes are returned base64url-encoded, the form used in the JSON messages.
        return Base64URLHelper.encodeToString(this.regAssertion.getKeyId());
    }

    public String getPublicKey() {
        return Base64URLHelper.encodeToString(this.regAssertion.getPublicKey());
    }

    public short getPublicKeyAlgAndEncoding() {
        return this.regAssertion.getPublicKeyAlgAndEncoding();
    }

    public int getRegCounter() {
        return this.regAssertion.getRegCounter();
    }

    public int getSignCounter() {
        return this.regAssertion.getSignCounter();
    }

    public short getSignatureAlgAndEncoding() {
        return this.regAssertion.getSignatureAlgAndEncoding();
    }

    public DisplayPNGCharacteristicsDescriptor[] getTcDisplayPNGCharacteristics() {
        return this.tcDisplayPNGCharacteristics;
    }

    public String getTcDisplayPNGJSON() {
        // Gives null, not an empty JSON array, when no descriptors were received.
        if (this.tcDisplayPNGCharacteristics == null) {
            return null;
        }
        // The wrapper's toJSON serializes only the bare array, so the result is a JSON array of
        // descriptors.
        DisplayPNGCharacteristicsDescriptors displayPNGCharacteristicsDescriptor = new DisplayPNGCharacteristicsDescriptors();
        displayPNGCharacteristicsDescriptor.setDisplayPNGCharacteristicsDescriptors(tcDisplayPNGCharacteristics);
        return displayPNGCharacteristicsDescriptor.toJSON();
    }

    /**
     * Any exception, whether from base64url decoding or from the TLV decoder, is swallowed and
     * reported as false. A caller must test the result before using any getter that reads
     * regAssertion.
     */
    public boolean parseTLV() {
        boolean ret = true;
        try {
            byte[] rawData = Base64URLHelper.decode(this.assertion);
            regAssertion = new RegAssertionDecoder().decode(rawData);
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    public void setAssertion(String assertion) {
        this.assertion = assertion;
    }

    public void setAssertionScheme(String assertionScheme) {
        this.assertionScheme = assertionScheme;
    }

    public void setExtensions(Extension[] ext) {
        this.exts = ext;
    }

    public void setFCHHash(byte[] value) {
        this.fchHash = value;
    }

    public void setTcDisplayPNGCharacteristics(DisplayPNGCharacteristicsDescriptor[] value) {
        this.tcDisplayPNGCharacteristics = value;
    }

    @Override
    public String toJSON() {
        return Util.gson.toJson(this);
    }

    @Override
    public void validate() throws InvalidException {
        // The checks act on whichever object setObject last set. The scheme must be non-null,
        // non-empty and equal to "UAFV1TLV". The assertion string must be non-null, non-empty and
        // no longer than assertionMaxSize.
        ObjectCheck objCheck = new ObjectCheck(AuthenticatorRegistrationAssertion.class.getName());
        objCheck.setObject(this.assertionScheme);
        objCheck.nullCheck();
        objCheck.emptyCheck();
        objCheck.strMatchCheck("UAFV1TLV");
        objCheck.setObject(this.assertion);
        objCheck.nullCheck();
        objCheck.emptyCheck();
        objCheck.bufferMaxCheck(assertionMaxSize);
    }

    /**
     * Returns true or throws; it never returns false. Code 1480 marks an AAID that does not match
     * the metadata, and code 1496 marks every other failure. The cheap field comparisons come
     * before certificate path validation and the signature check.
     */
    public boolean verify(MetadataStatement metadataStatement, boolean checkCertificate) throws UAFException {
        String aaid = this.getAAID();
        if (!this.assertionScheme.equals(metadataStatement.getAssertionScheme())) {
            throw new UAFException(1496, "AssertionScheme is different");
        }
        if (!aaid.equalsIgnoreCase(metadataStatement.getAaid())) {
            throw new UAFException(1480, "No MetadataStatement found");
        }
        if (!this.checkFCHash(this.regAssertion.getFinalChallenge(), this.fchHash)) {
            throw new UAFException(1496, "FinalChallenge mismatched");
        }
        // Example: metadata version 2 and assertion version 1 gives 1 < 2, so the assertion is
        // rejected; an equal or higher version passes.
        if (this.regAssertion.getAuthenticatorVersion().shortValue() < metadataStatement.getAuthenticatorVersion()) {
            throw new UAFException(1496, "Authenticator version too low");
        }
        if (this.regAssertion.getRegCounter().intValue() > highRegCounter) {
            throw new UAFException(1496, "Registration Counter too high");
        }
        // 15879 (0x3E07): full basic attestation
        if (checkCertificate && this.getAttestationType() == 15879) {
            String[] trustedAnchors = metadataStatement.getAttestationRootCertificates();
            boolean certValidate = this.verifyCertChain(this.regAssertion.getCertificates(), trustedAnchors);
            if (!certValidate) {
                throw new UAFException(1496, "Certificate path validation failed");
            }
        }
        // Reached only after every field check has passed, so a bad signature is reported only for
        // an otherwise consistent assertion.
        boolean verifyOK = this.verifySignature();
        if (!verifyOK) {
            throw new UAFException(1496, "Signature verification failed");
        }
        return true;
    }

    /**
     * Both AuthException and a false result end up as a failed validation in verify. Here only the
     * exception is converted, and a false result is passed through to the caller.
     */
    public boolean verifyCertChain(byte[][] certificateChain, String[] trustedRoot) throws UAFException {
        boolean ret = true;
        DSCertPathValidator certPathValidator = new DSCertPathValidator();
        try {
            ret = certPathValidator.validate(trustedRoot, certificateChain);
        } catch (AuthException ae) {
            throw new UAFException(1496, "Certificate path validation failed");
        }
        return ret;
    }

    /**
     * The decoded assertion alone is passed to the verifier. An AuthException is turned into
     * UAFException 1496, while a false result is returned as is.
     */
    public boolean verifySignature() throws UAFException {
        boolean ret = true;
        try {
            ret = SignatureVerifier.verifySignature(regAssertion);
        } catch (AuthException ae) {
            throw new UAFException(1496, "Signature verification failed");
        }
        return ret;
    }
}
