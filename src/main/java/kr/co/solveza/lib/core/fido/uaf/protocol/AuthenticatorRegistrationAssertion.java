package kr.co.solveza.lib.core.fido.uaf.protocol;

import kr.co.solveza.lib.core.fido.uaf.auth.assertion.RegAssertion;
import kr.co.solveza.lib.core.fido.uaf.auth.assertion.RegAssertionDecoder;
import kr.co.solveza.lib.core.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.core.fido.uaf.auth.crypto.SignatureVerifier;
import kr.co.solveza.lib.core.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.core.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.core.fido.uaf.metadata.DisplayPNGCharacteristicsDescriptor;
import kr.co.solveza.lib.core.fido.uaf.metadata.MetadataStatement;
import kr.co.solveza.lib.core.fido.uaf.util.Base64URLHelper;
import kr.co.solveza.lib.core.fido.uaf.util.DSCertPathValidator;
import kr.co.solveza.lib.core.fido.uaf.util.ObjectCheck;
import kr.co.solveza.lib.core.fido.uaf.util.Util;

/**
 * Wire form of one registration assertion. The transient fields are filled after parsing and by
 * the caller, and are never serialized to JSON.
 */
public class AuthenticatorRegistrationAssertion implements UAFObject {

    /*
     * String Base64URLEncoded data of assertion bytes
     */
    public String assertion;

    /*
     *  The authenticator's assertionScheme, example: UAFV1TLV
     */
    public String assertionScheme;

    /*
     * Extended assertion data
     */
    public Extension[] exts;

    /*
     * Display characteristics of the authenticator which generated
     * the assertion
     */
    public DisplayPNGCharacteristicsDescriptor[] tcDisplayPNGCharacteristics;

    /*
     * AuthenticatorAssertion object maximum size
     */
    public final int assertionMaxSize = 4 * 1024;

    /*
     * Registration counter maximum value
     */
    public final int highRegCounter = 0x70000000;

    /**
     * Set only by parseTLV(). Every getter that reads it throws NullPointerException until parsing
     * succeeds.
     */
    public transient RegAssertion regAssertion;
    /**
     * Expected final challenge hash, supplied by the caller through setFCHHash() before verify().
     */
    public transient byte[] fchHash;

    /**
     * Byte-by-byte comparison. It returns false on a length mismatch and throws
     * NullPointerException if either array is null.
     */
    private boolean checkFCHash(byte[] fch, byte[] hash) {
        if (fch.length != hash.length) {
            return false;
        }

        for (int i = 0; i < fch.length; i++) {
            if (fch[i] != hash[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void fromJSON(String json) {
        // Only the four wire fields are copied. The parsed assertion and the challenge hash on
        // this instance are left as they were.
        AuthenticatorRegistrationAssertion caa = (AuthenticatorRegistrationAssertion) Util.gson.fromJson(json, AuthenticatorRegistrationAssertion.class);

        this.assertionScheme = caa.getAssertionScheme();
        this.assertion = caa.getAssertion();
        this.tcDisplayPNGCharacteristics = caa.getTcDisplayPNGCharacteristics();
        this.exts = caa.getExtensions();
    }


    public String getAAID() {
        // Builds the AAID bytes with the platform default charset.
        return new String(this.regAssertion.getAAID());
    }

    /*
     * Base64URLEncoded format of authenticator assertion
     *
     * @return a String object of base64URLEncoded assertion string
     */
    public String getAssertion() {
        return this.assertion;
    }

    /*
     * Authenticator assertion scheme
     *
     * @return authenticator assertion scheme
     */
    public String getAssertionScheme() {
        return this.assertionScheme;
    }

    /*
     * Certificate chain for the ASM
     *
     * @return byte[][] object of certificate chain
     */
    public byte[][] getAttCerts() {
        return this.regAssertion.getCertificates();
    }

    /*
     * Certificate chain for the ASM. Coded as a JSON formatted object.
     *
     * @return a String object of the base64url-encoded content
     */
    public String getAttestationCertificateChain() {
        byte[][] certs = this.regAssertion.getCertificates();
        // Returns null when the assertion carried no certificates, so the JSON output omits the
        // chain.
        return ((certs != null) ? new AttestationCertificateChain(certs).toJSON() : null);
    }

    /*
     * AttestationType field in Register operation
     *
     * @return a short type value of attestationType field
     */
    public short getAttestationType() {
        return this.regAssertion.getAttestationType();
    }

    /*
     * Returns the Authenticator's version field
     *
     * @return a string representatino of this authenticator version
     */
    public String getAuthenticatorVersion() {
        return String.valueOf(this.regAssertion.getAuthenticatorVersion());
    }

    /*
     * @return AuthenticatorAssertion extension object array
     */
    public Extension[] getExtensions() {
        return this.exts;
    }

    /*
     * Return Base64URLEncoded key identifier
     *
     * @return a Base64URLEncoded format of key identifier
     */
    public String getKeyID() {
        return Base64URLHelper.encodeToString(this.regAssertion.getKeyId());
    }

    /*
     * Returns Base64URLEncoded public key
     *
     * @return Base64URLEncoded format of registered public key
     */
    public String getPublicKey() {
        return Base64URLHelper.encodeToString(this.regAssertion.getPublicKey());
    }

    /*
     * Public key algorithm and encoding
     *
     * @return a short type value of public key algorithm and encoding
     */
    public short getPublicKeyAlgAndEncoding() {
        return this.regAssertion.getPublicKeyAlgAndEncoding();
    }

    /*
     * Returns current registration counter
     *
     * @return integer type value of registration counter
     */
    public int getRegCounter() {
        return this.regAssertion.getRegCounter();
    }

    /*
     * Authenticator's signature counter
     *
     * @return signature counter value of this authenticator
     */
    public int getSignCounter() {
        return this.regAssertion.getSignCounter();
    }

    /*
     * The authenticator's signature algorithm and encoding scheme
     *
     * @return the authenticator's signature algorithm and encoding scheme
     */
    public short getSignatureAlgAndEncoding() {
        return this.regAssertion.getSignatureAlgAndEncoding();
    }

    /*
     * The authenticator's measured Display PNG characteristics
     *
     * @return display PNG characteristics descriptors
     */
    public DisplayPNGCharacteristicsDescriptor[] getTcDisplayPNGCharacteristics() {
        return this.tcDisplayPNGCharacteristics;
    }

    /**
     * Serializes the descriptors as a bare JSON array, or returns null when none were sent.
     */
    public String getTcDisplayPNGJSON() {
        if (this.tcDisplayPNGCharacteristics == null) {
            return null;
        } else {
            DisplayPNGCharacteristicsDescriptors displayPNGCharacteristicsDescriptor = new DisplayPNGCharacteristicsDescriptors();
            displayPNGCharacteristicsDescriptor.setDisplayPNGCharacteristicsDescriptors(tcDisplayPNGCharacteristics);
            return displayPNGCharacteristicsDescriptor.toJSON();
        }
    }

    /**
     * Decodes the Base64URL text and then the TLV bytes. Any failure, including a null assertion,
     * yields false and leaves regAssertion unchanged.
     */
    public boolean parseTLV() {
        try {
            byte[] assertion = Base64URLHelper.decode(this.assertion);
            RegAssertionDecoder decoder = new RegAssertionDecoder();

            regAssertion = decoder.decode(assertion);
        } catch (Exception e) {
            return false;
        }

        return true;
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

    public void setFCHHash(byte[] fchHash) {
        this.fchHash = fchHash;
    }

    public void setTcDisplayPNGCharacteristics(DisplayPNGCharacteristicsDescriptor[] descriptors) {
        this.tcDisplayPNGCharacteristics = descriptors;
    }

    @Override
    public String toJSON() {
        return Util.gson.toJson(this);
    }

    @Override
    public void validate() throws InvalidException {
        ObjectCheck oc = new ObjectCheck(AuthenticatorRegistrationAssertion.class.getName());

        oc.setObject(this.assertionScheme);
        oc.nullCheck();
        oc.emptyCheck();
        // Only the UAFV1TLV scheme is accepted.
        oc.strMatchCheck("UAFV1TLV");

        oc.setObject(this.assertion);
        oc.nullCheck();
        oc.emptyCheck();
        // Limits the encoded assertion to 4 * 1024 = 4096.
        oc.bufferMaxCheck(this.assertionMaxSize);
    }

    /**
     * NOTE
     * Before calling this method, you must parse assertion from tlv format.
     * Use method {@link #parseTLV()}
     */
    public boolean verify(MetadataStatement metadata, boolean verifyAttestation) throws UAFException {
        // Reading the AAID first makes a missing parseTLV() fail here with NullPointerException.
        String aaid = this.getAAID();

        if (!this.assertionScheme.equals(metadata.getAssertionScheme())) {
            throw new UAFException(1496, "AssertionScheme is different");
        }

        // The AAID comparison ignores case. A mismatch is reported as 1480 rather than 1496.
        if (!aaid.equalsIgnoreCase(metadata.getAaid())) {
            throw new UAFException(1480, "No MetadataStatement found");
        }

        // Throws NullPointerException if setFCHHash() was never called.
        if (!this.checkFCHash(this.regAssertion.getFinalChallenge(), this.fchHash)) {
            throw new UAFException(1496, "FinalChallenge mismatched");
        }

        // The assertion must report at least the authenticator version listed in the metadata.
        if (this.regAssertion.getAuthenticatorVersion() < metadata.getAuthenticatorVersion()) {
            throw new UAFException(1496, "Authenticator version too low");
        }

        // Counters above 0x70000000 are rejected, while equality is allowed.
        if (this.regAssertion.getRegCounter() > highRegCounter) {
            throw new UAFException(1496, "Registration Counter too high");
        }

        // When attestation is skipped, or the type is not 15879, no certificate chain is checked.
        // The signature is still verified.
        if (verifyAttestation) {
            // Only basic full attestation carries a certificate chain to validate
            if (this.getAttestationType() == 15879) {
                String[] trustedRoots = metadata.getAttestationRootCertificates();

                // A false result and an AuthException are both reported as the same 1496 error.
                if (!verifyCertChain(this.regAssertion.getCertificates(), trustedRoots)) {
                    throw new UAFException(1496, "Certificate path validation failed");
                }
            }
        }

        // The signature check runs last, after every cheaper structural check has passed.
        if (!this.verifySignature()) {
            throw new UAFException(1496, "Signature verification failed");
        }

        return true;
    }

    public boolean verifyCertChain(byte[][] certChain, String[] trustedRoots) throws UAFException {
        DSCertPathValidator certPathValidator = new DSCertPathValidator();

        try {
            return certPathValidator.validate(trustedRoots, certChain);
        } catch (AuthException e) {
            throw new UAFException(1496, "Certificate path validation failed");
        }
    }

    public boolean verifySignature() throws UAFException {
    	try {
			return SignatureVerifier.verifySignature(this.regAssertion);
		} catch (AuthException e) {
			throw new UAFException(1496, "Signature verification failed");
		}
    }
}
