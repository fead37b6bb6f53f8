package kr.co.solveza.lib.core.fido.uaf.protocol;

import kr.co.solveza.lib.core.fido.uaf.auth.assertion.AuthAssertion;
import kr.co.solveza.lib.core.fido.uaf.auth.assertion.AuthAssertionDecoder;
import kr.co.solveza.lib.core.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.core.fido.uaf.auth.crypto.SignatureVerifier;
import kr.co.solveza.lib.core.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.core.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.core.fido.uaf.metadata.MetadataStatement;
import kr.co.solveza.lib.core.fido.uaf.util.Base64URLHelper;
import kr.co.solveza.lib.core.fido.uaf.util.ObjectCheck;
import kr.co.solveza.lib.core.fido.uaf.util.Util;

/**
 * Wire form of one authentication assertion. The caller must supply the key, formats, the
 * transaction hashes and the challenge hash before calling verify().
 */
public class AuthenticatorSignAssertion implements UAFObject {

    /*
     * String Base64URLEncoded data of assertion bytes
     * including the authenticationnMode and assertionScheme
     * for each authenticator
     */
    public String assertion;

    /*
     * The authenticator's assertionScheme, example: UAFV1TLV
     */
    public String assertionScheme;

    /*
     * Extended assertion data
     */
    public Extension[] exts;

    /*
     * AuthenticatorAssertion object maximum size
     */
    public final int assertionMaxSize = 4 * 1024;

    /*
     * Assertionscheme name
     */
    public final String assertionSchemeName = "UAFV1TLV";

    /*
     * Assertion data
     */

    public AuthAssertion authAssertion;
    /**
     * Raw key bytes, decoded from Base64URL by setPublicKey().
     */
    public transient byte[] publicKey;
    public transient short publicKeyFormat;
    public transient short signAlgorithm;
    public transient byte[][] cachedTRHashList;
    public transient byte[] fchHash;

    public AuthenticatorSignAssertion() {
    	// Do nothing
    }

    /**
     * Byte-by-byte equality. It returns false on a length mismatch and throws NullPointerException
     * if either array is null.
     */
    private boolean checkHash(byte[] src, byte[] hash) {
        if (src.length != hash.length) {
            return false;
        }

        for (int i = 0; i < src.length; i++) {
            if (src[i] != hash[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when any cached hash equals the given one. It throws NullPointerException if the list
     * is null and returns false if the list is empty.
     */
    private boolean checkTRHash(byte[][] cachedTRHashList, byte[] hash) {
        for (int i = 0; i < cachedTRHashList.length; i++) {
            if (this.checkHash(cachedTRHashList[i], hash)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void fromJSON(String json) {
        // The authAssertion field is not transient, but it is not copied here. The caller must run
        // parseTLV() after this method.
        AuthenticatorSignAssertion caa = (AuthenticatorSignAssertion) Util.gson.fromJson(json, AuthenticatorSignAssertion.class);
        this.assertionScheme = caa.getAssertionScheme();
        this.assertion = caa.getAssertion();
        this.exts = caa.getExtensions();
    }

    public String getAAID() {
        return new String(this.authAssertion.getAAID());
    }

    /*
     * Base64URLEncoded format of AuthenticatorAssertion data
     * including the assertionScheme and authenticationMode
     * for each authenticator
     *
     * @return assertion of this object
     */
    public String getAssertion() {
        return this.assertion;
    }

    /*
     * Get assertion scheme name
     *
     * @return an assertion scheme of this authenticator used
     */
    public String getAssertionScheme() {
        return this.assertionScheme;
    }

    /*
     * Authenticator version
     *
     * @return a authenticator version of this authenticator used
     */
    public String getAuthenticatorVersion() {
        return String.valueOf(this.authAssertion.getAuthenticatorVersion());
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
     * @return a string of keyID
     */
    public String getKeyID() {
        return Base64URLHelper.encodeToString(this.authAssertion.getKeyId());
    }

    /*
     * Authenticator's signature counter
     *
     * @return an integer value of signature counter
     */
    public int getSignCounter() {
        return this.authAssertion.getSignCounter();
    }

    /*
     * The authenticator's signature algorithm and encoding scheme
     *
     * @return The authenticator's signature algorithm and encoding scheme
     */
    public short getSignatureAlgAndEncoding() {
        return this.authAssertion.getSignatureAlgAndEncoding();
    }

    /*
     * tlv parsing from assertion string
     *
     * @return boolean value that represents whether string has
     * tlv format.
     */
    public boolean parseTLV() {
        // Any decode failure returns false and leaves authAssertion unchanged.
        try {
            byte[] assertion = Base64URLHelper.decode(this.assertion);
            AuthAssertionDecoder decoder = new AuthAssertionDecoder();

            this.authAssertion = decoder.decode(assertion);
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

    public void setPublicKey(String publicKey) {
        this.publicKey = Base64URLHelper.decode(publicKey);
    }

    public void setPublicKeyFormat(short publicKeyFormat) {
        this.publicKeyFormat = publicKeyFormat;
    }

    public void setSignAlgorithm(short signAlg) {
        this.signAlgorithm = signAlg;
    }

    public void setTRHash(byte[][] TRHashList) {
        this.cachedTRHashList = TRHashList;
    }

    @Override
    public String toJSON() {
        return Util.gson.toJson(this);
    }

    @Override
    public void validate() throws InvalidException {
        ObjectCheck oc = new ObjectCheck(AuthenticatorSignAssertion.class.getName());

        oc.setObject(this.assertionScheme);
        oc.nullCheck();
        oc.emptyCheck();
        oc.strMatchCheck(this.assertionSchemeName);

        oc.setObject(this.assertion);
        oc.nullCheck();
        oc.emptyCheck();
        // Limits the encoded assertion to 4 * 1024 = 4096.
        oc.bufferMaxCheck(this.assertionMaxSize);
    }

    /**
     * Before calling this method, you must parse assertion from tlv format.
     * Use method {@link #parseTLV()}
     */
    public boolean verify(MetadataStatement metadata) throws UAFException {
        String aaid = this.getAAID();

        if (!this.assertionScheme.equals(metadata.getAssertionScheme())) {
            throw new UAFException(1496, "AssertionScheme is different");
        }

        if (!aaid.equalsIgnoreCase(metadata.getAaid())) {
            throw new UAFException(1480, "No MetadataStatement found");
        }

        // Throws NullPointerException if setFCHHash() was never called.
        if (!this.checkHash(this.authAssertion.getFinalChallenge(), this.fchHash)) {
            throw new UAFException(1496, "FinalChallenge mismatched");
        }

        // Rejects assertions whose version is lower than the one in the metadata.
        if (metadata.getAuthenticatorVersion() > this.authAssertion.getAuthenticatorVersion()) {
            throw new UAFException(1496, "Authenticator version too low");
        }

        // Authentication mode 2: transaction content was confirmed
        if (this.authAssertion.getAuthenticationMode() == 2) {
        	// In this mode setTRHash() must have been called, otherwise checkTRHash throws
        	// NullPointerException.
        	byte[] trContentHash = this.authAssertion.getTrContentHash();
            if (!(this.checkTRHash(this.cachedTRHashList, trContentHash))) {
                throw new UAFException(1496, "Transaction verification failed");
            }
        }

        try {
			// Uses the caller-supplied key and algorithms rather than values from the assertion. A
			// false result and an AuthException map to the same error.
			if (!SignatureVerifier.verifySignature(this.authAssertion, this.publicKey, this.publicKeyFormat, this.signAlgorithm)) {
			    throw new UAFException(1496, "Signature verification failed");
			}
		} catch (AuthException e) {
			throw new UAFException(1496, "Signature verification failed");
		}

        return true;
    }
}
