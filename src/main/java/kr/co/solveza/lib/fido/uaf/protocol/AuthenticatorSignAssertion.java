/*
 * Holds an authenticator's authentication response: the scheme name and a base64url TLV assertion
 * that parseTLV decodes into authAssertion. Before calling verify, the caller must supply several
 * values through setters: the expected final challenge hash, the registered public key with its
 * format and signature algorithm, and the list of transaction content hashes. verify checks the
 * decoded assertion against a MetadataStatement and these values, then checks the signature with
 * the supplied key. The getters that read decoded fields throw NullPointerException until parseTLV
 * has succeeded.
 */
package kr.co.solveza.lib.fido.uaf.protocol;

import com.google.gson.internal.Primitives;

import kr.co.solveza.lib.fido.uaf.auth.assertion.AuthAssertion;
import kr.co.solveza.lib.fido.uaf.auth.assertion.AuthAssertionDecoder;
import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.uaf.auth.crypto.SignatureVerifier;
import kr.co.solveza.lib.fido.uaf.exception.InvalidException;
import kr.co.solveza.lib.fido.uaf.exception.UAFException;
import kr.co.solveza.lib.fido.uaf.metadata.MetadataStatement;
import kr.co.solveza.lib.fido.uaf.util.Base64URLHelper;
import kr.co.solveza.lib.fido.uaf.util.ObjectCheck;
import kr.co.solveza.lib.fido.uaf.util.Util;

/**
 * Represents an authenticator's response to an Auth request, namely the result
 * of an authentication operation. This is not to be confused with a TLV-encoded
 * object, also called an AuthAssertion, that is present within an instance of
 * this class.
 *
 */
public class AuthenticatorSignAssertion implements UAFObject {
    public final int assertionMaxSize = 4096;
    public String assertionScheme;
    public final String assertionSchemeName = "UAFV1TLV";
    public String assertion;
    public Extension[] exts;
    /**
     * The transient fields below are all supplied by the caller before verify and are never read
     * from JSON.
     */
    public transient byte[] fchHash;
    public transient byte[] publicKey;
    public transient short publicKeyFormat;
    public transient short signAlgorithm;
    /**
     * Transaction content hashes kept by the caller; verify needs them only for authentication
     * mode 2.
     */
    public transient byte[][] cachedTRHashList;
    /**
     * Unlike the caller-supplied fields, this decoded object is not marked transient.
     */
    public AuthAssertion authAssertion;

    /**
     * Byte-by-byte equality: a length mismatch or the first differing byte gives false, and a null
     * argument throws NullPointerException.
     */
    private boolean checkHash(byte[] dest, byte[] rh) {
        if (dest.length != rh.length) {
            return false;
        }
        for (int i = 0; i < dest.length; i++) {
            if (dest[i] != rh[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true as soon as any cached hash equals rh. An empty list gives false, and a null
     * list throws NullPointerException.
     */
    private boolean checkTRHash(byte[][] dest, byte[] rh) {
        for (int i = 0; i < dest.length; i++) {
            if (checkHash(dest[i], rh)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void fromJSON(String json) {
        // Only scheme, assertion and extensions are copied from the parsed temporary instance; the
        // caller-supplied transient values stay as they were.
        AuthenticatorSignAssertion authenticatorSignAssertion = Util.gson.fromJson(json,
                AuthenticatorSignAssertion.class);
        authenticatorSignAssertion = Primitives.wrap(AuthenticatorSignAssertion.class).cast(authenticatorSignAssertion);

        this.assertionScheme = authenticatorSignAssertion.getAssertionScheme();
        this.assertion = authenticatorSignAssertion.getAssertion();
        this.exts = authenticatorSignAssertion.getExtensions();
    }

    public String getAAID() {
        return new String(this.authAssertion.getAAID());
    }

    public String getAssertion() {
        return this.assertion;
    }

    public String getAssertionScheme() {
        return this.assertionScheme;
    }

    public String getAuthenticatorVersion() {
        return String.valueOf(this.authAssertion.getAuthenticatorVersion());
    }

    public Extension[] getExtensions() {
        return this.exts;
    }

    public String getKeyID() {
        return Base64URLHelper.encodeToString(this.authAssertion.getKeyId());
    }

    public int getSignCounter() {
        return this.authAssertion.getSignCounter();
    }

    public short getSignatureAlgAndEncoding() {
        return this.authAssertion.getSignatureAlgAndEncoding();
    }

    /**
     * Decoding errors of any kind are swallowed and reported as false, and authAssertion is then
     * left unchanged.
     */
    public boolean parseTLV() {
        boolean ret = true;
        try {
            byte[] rawData = Base64URLHelper.decode(this.assertion);
            this.authAssertion = new AuthAssertionDecoder().decode(rawData);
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

    public void setExtensions(Extension[] exts) {
        this.exts = exts;
    }

    public void setFCHHash(byte[] fchHash) {
        this.fchHash = fchHash;
    }

    public void setPublicKey(String publicKey) {
        // The key is decoded from base64url here, so verify works on raw key bytes.
        this.publicKey = Base64URLHelper.decode(publicKey);
    }

    public void setPublicKeyFormat(short publicKeyFormat) {
        this.publicKeyFormat = publicKeyFormat;
    }

    public void setSignAlgorithm(short signAlgorithm) {
        this.signAlgorithm = signAlgorithm;
    }

    public void setTRHash(byte[][] value) {
        this.cachedTRHashList = value;
    }

    @Override
    public String toJSON() {
        return Util.gson.toJson(this);
    }

    @Override
    public void validate() throws InvalidException {
        ObjectCheck objCheck = new ObjectCheck(AuthenticatorSignAssertion.class.getName());
        objCheck.setObject(this.assertionScheme);
        objCheck.nullCheck();
        objCheck.emptyCheck();
        // The scheme must be exactly "UAFV1TLV", and the encoded assertion must hold at most 4096
        // characters.
        objCheck.strMatchCheck(assertionSchemeName);
        objCheck.setObject(this.assertion);
        objCheck.nullCheck();
        objCheck.emptyCheck();
        objCheck.bufferMaxCheck(assertionMaxSize);
    }

    /**
     * Returns true or throws UAFException: 1480 for an AAID mismatch, 1496 for every other
     * failure. The checks run in this order: scheme, AAID, final challenge, version, transaction
     * hash, signature.
     */
    public boolean verify(MetadataStatement metadataStatement) throws UAFException {
        String aaid = this.getAAID();
        if (!this.assertionScheme.equals(metadataStatement.getAssertionScheme())) {
            throw new UAFException(1496, "AssertionScheme is different");
        }
        if (!aaid.equalsIgnoreCase(metadataStatement.getAaid())) {
            throw new UAFException(1480, "No MetadataStatement found");
        }
        if (!this.checkHash(this.authAssertion.getFinalChallenge(), this.fchHash)) {
            throw new UAFException(1496, "FinalChallenge mismatched");
        }
        if (metadataStatement.getAuthenticatorVersion() > this.authAssertion.getAuthenticatorVersion()
                .shortValue()) {
            throw new UAFException(1496, "Authenticator version too low");
        }
        // mode 2: transaction confirmation, the signed content hash must match a cached one
        if (this.authAssertion.getAuthenticationMode() == 2) {
            byte[] trContentHash = authAssertion.getTrContentHash();
            // In mode 2, cachedTRHashList must have been set through setTRHash, or the check
            // throws NullPointerException.
            boolean hashOK = checkTRHash(cachedTRHashList, trContentHash);
            if (!hashOK) {
                throw new UAFException(1496, "Transaction verification failed");
            }
        }
        boolean verifyOK;
        try {
            // The verifier gets the public key, format and algorithm supplied through the setters;
            // nothing is taken from the assertion for these.
            verifyOK = SignatureVerifier.verifySignature(this.authAssertion, this.publicKey, this.publicKeyFormat,
                    this.signAlgorithm);
        } catch (AuthException ae) {
            throw new UAFException(1496, "Signature verification failed");
        }
        // A false result and an AuthException both produce the same error, so callers cannot tell
        // them apart.
        if (!verifyOK) {
            throw new UAFException(1496, "Signature verification failed");
        }
        return true;
    }
}
