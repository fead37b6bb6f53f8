/*
 * Holds one authenticator metadata statement as public fields that Gson maps to and from JSON by
 * field name. fromJSON builds an instance from a JSON string and toJSON writes it back as indented
 * JSON. The getters and setters only read or write those same fields, so an instance filled by
 * setters serializes the same way as one parsed from JSON. Some setter names differ from their
 * field (setAttestationType, setAttachmentHintTypes, setSecondFactorOnly), and the JSON keys
 * follow the field names, not the accessor names.
 */
package kr.co.solveza.lib.fido.uaf.metadata;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import kr.co.solveza.lib.fido.uaf.protocol.Version;

/**
 * FIDO UAF authenticator metadata statement: what the server knows of an authenticator model
 * (AAID, algorithms, attestation types and root certificates, protections, display).
 */
public class MetadataStatement {

    public String aaid;
    public String description;
    public short authenticatorVersion;
    /**
     * Gson fills this from a JSON array whose objects have the shape of Version.
     */
    public Version[] upv;
    public String assertionScheme;
    public short authenticationAlgorithm;
    public short publicKeyAlgAndEncoding;
    public short[] attestationTypes;
    /**
     * The JSON must hold an array of arrays here; each inner array is read as one group of
     * VerificationMethodDescriptor objects.
     */
    public VerificationMethodDescriptor[][] userVerificationDetails;
    public short keyProtection;
    public short matcherProtection;
    public int attachmentHint;
    /**
     * Gson uses the field name, so the JSON key is "isSecondFactorOnly" even though the setter is
     * setSecondFactorOnly.
     */
    public boolean isSecondFactorOnly;
    public short tcDisplay;
    public String tcDisplayContentType;
    public DisplayPNGCharacteristicsDescriptor[] tcDisplayPNGCharacteristics;
    public String[] attestationRootCertificates;
    public String icon;

    /**
     * Gson으로 JSON 문자열을 파싱하여 객체를 만듦
     * @param jsonString JSON 문자열
     * @return 파싱된 객체
     * @throws Exception JSON 문자열에 오류가 있는 경우
     */
    public static MetadataStatement fromJSON(final String jsonString) throws Exception {
        // Gson returns null rather than throwing for a null or empty string, so the result can be
        // null; exceptions other than JsonSyntaxException pass through unchanged.
        try {
            return new Gson().fromJson(jsonString, MetadataStatement.class);
        } catch (JsonSyntaxException e) {
            // The Gson exception is not attached as the cause, so only this fixed message reaches
            // the caller.
            throw new Exception("JSON 문자열에 오류가 있음");
        }
    }

    public String toJSON() {
        // A new pretty-printing Gson is built on each call, and fields that are null are left out
        // of the output because null serialization is not turned on.
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }

    public String getAaid() {
        return aaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public short getAuthenticatorVersion() {
        return authenticatorVersion;
    }

    public void setAuthenticatorVersion(short authenticatorVersion) {
        this.authenticatorVersion = authenticatorVersion;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show up in this statement.
     */
    public void setUpv(Version[] upv) {
        this.upv = upv;
    }

    public String getAssertionScheme() {
        return assertionScheme;
    }

    public void setAssertionScheme(String assertionScheme) {
        this.assertionScheme = assertionScheme;
    }

    public short getAuthenticationAlgorithm() {
        return authenticationAlgorithm;
    }

    public void setAuthenticationAlgorithm(short authenticationAlgorithm) {
        this.authenticationAlgorithm = authenticationAlgorithm;
    }

    public short getPublicKeyAlgAndEncoding() {
        return publicKeyAlgAndEncoding;
    }

    public void setPublicKeyAlgAndEncoding(short publicKeyAlgAndEncoding) {
        this.publicKeyAlgAndEncoding = publicKeyAlgAndEncoding;
    }

    public short[] getAttestationTypes() {
        return attestationTypes;
    }

    /**
     * The name is singular, but this replaces the whole attestationTypes array.
     */
    public void setAttestationType(short[] attestationTypes) {
        this.attestationTypes = attestationTypes;
    }

    public void setUserVerificationDetails(VerificationMethodDescriptor[][] userVerificationDetails) {
        this.userVerificationDetails = userVerificationDetails;
    }

    public short getKeyProtection() {
        return keyProtection;
    }

    public void setKeyProtection(short keyProtection) {
        this.keyProtection = keyProtection;
    }

    public short getMatcherProtection() {
        return matcherProtection;
    }

    public void setMatcherProtection(short matcherProtection) {
        this.matcherProtection = matcherProtection;
    }

    public int getAttachmentHint() {
        return attachmentHint;
    }

    /**
     * Sets the single attachmentHint value despite the plural "Types" in the name.
     */
    public void setAttachmentHintTypes(int attachmentHint) {
        this.attachmentHint = attachmentHint;
    }

    /**
     * The method and the field share the name isSecondFactorOnly, which Java allows because fields
     * and methods live in separate namespaces.
     */
    public boolean isSecondFactorOnly() {
        return isSecondFactorOnly;
    }

    public void setSecondFactorOnly(boolean secondFactorOnly) {
        this.isSecondFactorOnly = secondFactorOnly;
    }

    public short getTcDisplay() {
        return tcDisplay;
    }

    public void setTcDisplay(short tcDisplay) {
        this.tcDisplay = tcDisplay;
    }

    public String getTcDisplayContentType() {
        return tcDisplayContentType;
    }

    public void setTcDisplayContentType(String tcDisplayContentType) {
        this.tcDisplayContentType = tcDisplayContentType;
    }

    public DisplayPNGCharacteristicsDescriptor[] getTcDisplayPNGCharacteristics() {
        return tcDisplayPNGCharacteristics;
    }

    public void setTcDisplayPNGCharacteristics(DisplayPNGCharacteristicsDescriptor[] tcDisplayPNGCharacteristics) {
        this.tcDisplayPNGCharacteristics = tcDisplayPNGCharacteristics;
    }

    public String[] getAttestationRootCertificates() {
        return attestationRootCertificates;
    }

    public void setAttestationRootCertificates(String[] attestationRootCertificates) {
        this.attestationRootCertificates = attestationRootCertificates;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
