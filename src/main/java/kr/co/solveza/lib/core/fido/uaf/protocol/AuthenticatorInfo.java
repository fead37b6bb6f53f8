package kr.co.solveza.lib.core.fido.uaf.protocol;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.Primitives;

import kr.co.solveza.lib.core.fido.uaf.metadata.DisplayPNGCharacteristicsDescriptor;

/**
 * Authenticator capabilities in the form exchanged as JSON. The boxed Short and Integer fields
 * stay null when absent, while the boolean fields default to false.
 */
public class AuthenticatorInfo implements UAFObject {
	
	/**
     * Supported ASM versions.
     */
	public Version[] asmVersions;
	
	/**
	 * Authentication assertion scheme.
	 */
	public String assertionScheme;
	
	/**
	 * Authentication algorithm.
	 */
	public Short authenticationAlgorithm;
	
	/**
     * The set of attestation types supported by the UAF Authenticator.
     */
	public Short[] attestationTypes;
	
	/**
     * User verification methods supported by the authenticator.
     */
	public Integer userVerification;
	
	/**
     * Key protection types supported by the authenticator.
     */
	public Short keyProtection;
	
	/**
     * Protection characteristics of the matcher used within the authenticator.
     */
	public Short matcherProtection;
	
	/**
     * A 16 bit value that indicates the device’s position within the stack of
     * authenticators offered by its ASM.
     */
	public Short authenticatorIndex;
	
	/**
     * The attachment hint bit field can be set by the Authenticator to give the 
     * relying party hints about the roaming and connection characteristics of the 
     * Authenticator.
     */
	public Integer attachmentHint;
	
	/**
     * Whether the authenticator can only be used as a second factor.
     */
	public boolean isSecondFactorOnly;
	
	/**
     * Whether the authenticator has settings.
     */
	public boolean hasSettings;
	
	/**
	 * Whether authenticator is roaming (e.g., NFC or BT) or on the device
	 */
	public boolean isRoamingAuthenticator;
	
	/**
     * Supported transaction content type.
     */
	public String tcDisplayContentType;
	
	/**
     * The AAID of this authenticator.
     */
	public String aaid;
	
	/**
     * Tells whether user already enrolled with this authenticator.
     */
	public boolean isUserEnrolled;
	
	/**
     * Key IDs of this authenticator.
     */
	public String[] keyID;
	
	/**
     * Transaction confirmation display capabilities.
     */
	public Short tcDisplay;
	
	/**
     * Characteristics of the authenticators PNG capable display. 
     * Metadata PNG Characteristics descriptor.
     */
	public DisplayPNGCharacteristicsDescriptor[] tcDisplayPNGCharacteristics;
	
	/**
     * Human understandable authenticator title.
     */
	public String title;
	
	/**
	 * Extension IDs supported by the authenticator.
	 */
	public String[] supportedExtensionIDs;
	
	/**
     * Icon of the authenticator.
     */
	public String icon;
	
	/**
     * A description of the authenticator that may be displayed by the client
     * application.
     */
	public String description;
	
	/**
	 * Uses its own pretty-printing Gson rather than the shared Util.gson, so any settings
	 * configured on the shared instance do not apply here.
	 */
	@Override
    public void fromJSON(String json) {

        Gson gson = new GsonBuilder()
                .setPrettyPrinting()
                .create();

        // The parse uses the runtime class, so a subclass parses its own fields, but only the
        // fields listed below are copied onto this object.
        AuthenticatorInfo authenticatorInfo =
        		(AuthenticatorInfo) Primitives.wrap(this
	                    .getClass()).cast(gson.fromJson(json, this.getClass()));
        
        this.keyID = authenticatorInfo.getKeyID();
        this.authenticatorIndex = authenticatorInfo.getAuthenticatorIndex();
        this.asmVersions = authenticatorInfo.getAsmVersions();
        this.isUserEnrolled = authenticatorInfo.isUserEnrolled();
        this.hasSettings = authenticatorInfo.isHasSettings();
        this.aaid = authenticatorInfo.getAAID();
        this.assertionScheme = authenticatorInfo.getAssertionScheme();
        this.authenticationAlgorithm = authenticatorInfo.getAuthenticationAlgorithm();
        this.attestationTypes = authenticatorInfo.getAttestationTypes();
        this.userVerification = authenticatorInfo.getUserVerification();
        this.keyProtection = authenticatorInfo.getKeyProtection();
        this.matcherProtection = authenticatorInfo.getMatcherProtection();
        this.attachmentHint = authenticatorInfo.getAttachmentHint();
        this.isSecondFactorOnly = authenticatorInfo.isSecondFactorOnly();
        this.isRoamingAuthenticator = authenticatorInfo.isRoamingAuthenticator();
        this.supportedExtensionIDs = authenticatorInfo.getSupportedExtensionIDs();
        this.tcDisplay = authenticatorInfo.getTcDisplay();
        this.tcDisplayContentType = authenticatorInfo.getTcDisplayContentType();
        this.tcDisplayPNGCharacteristics = authenticatorInfo
        		.getTcDisplayPNGCharacteristics();
        this.title = authenticatorInfo.getTitle();
        this.description = authenticatorInfo.getDescription();
        this.icon = authenticatorInfo.getIcon();
        
    }
	
	/**
     * @return aaid.
     */
	public String getAAID() {
		return this.aaid;
	}
	
	/**
     * @return asmVersions.
     */
	public Version[] getAsmVersions() {
		return this.asmVersions;
	}
	
	/**
     * @return assertionScheme.
     */
	public String getAssertionScheme() {
		return this.assertionScheme;
	}
	
	/**
     * @return attachmentHint.
     */
	public Integer getAttachmentHint() {
		return this.attachmentHint;
	}
	
	/**
     * @return attestationTypes.
     */
	public Short[] getAttestationTypes() {
		return this.attestationTypes;
	}
	
	/**
     * @return authenticationAlgorithm.
     */
	public Short getAuthenticationAlgorithm() {
		return this.authenticationAlgorithm;
	}
	
	/**
     * @return authenticatorIndex.
     */
	public Short getAuthenticatorIndex() {
		return this.authenticatorIndex;
	}
	
	/**
     * @return description.
     */
	public String getDescription() {
		return this.description;
	}
	
	/**
     * @return icon.
     */
	public String getIcon() {
		return this.icon;
	}
	
	/**
     * @return keyID.
     */
	public String[] getKeyID() {
		return this.keyID;
	}
	
	/**
     * @return keyProtection.
     */
	public Short getKeyProtection() {
		return this.keyProtection;
	}
	
	/**
     * @return matcherProtection.
     */
	public Short getMatcherProtection() {
		return this.matcherProtection;
	}

	/**
	 * 
	 * @return array of supported extension IDs 
	 */
	public String[] getSupportedExtensionIDs() {
		return this.supportedExtensionIDs;
	}
	
	/**
     * @return tcDisplay.
     */
	public Short getTcDisplay() {
		return this.tcDisplay;
	}
	
	/**
     * @return tcDisplayContentType.
     */
	public String getTcDisplayContentType() {
		return this.tcDisplayContentType;
	}
	
	/**
     * @return tcDisplayPNGCharacteristics.
     */
	public DisplayPNGCharacteristicsDescriptor[] getTcDisplayPNGCharacteristics() {
		return this.tcDisplayPNGCharacteristics;
	}
	
	/**
     * @return title.
     */
	public String getTitle() {
		return this.title;
	}
	
	/**
     * @return userVerification.
     */
	public Integer getUserVerification() {
		return this.userVerification;
	}
	
	/**
     * @return hasSettings.
     */
	public boolean isHasSettings() {
		return this.hasSettings;
	}
	
	/**
	 * 
	 * @return isRoaming 
	 */
	public boolean isRoamingAuthenticator() {
		return this.isRoamingAuthenticator;
	}
	
	/**
     * @return isSecondFactorOnly.
     */
	public boolean isSecondFactorOnly() {
		return this.isSecondFactorOnly;
	}
	
	/**
     * @return isUserEnrolled.
     */
	public boolean isUserEnrolled() {
		return this.isUserEnrolled;
	}

	public void setAAID(String aaid) {
		this.aaid = aaid;
	}

	public void setAsmVersions(Version[] asmVersions) {
		this.asmVersions = asmVersions;
	}

	public void setAssertionScheme(String assertionScheme) {
		this.assertionScheme = assertionScheme;
	}

	public void setAttachmentHint(Integer attachmentHint) {
		this.attachmentHint = attachmentHint;
	}

	public void setAttestationTypes(Short[] attestationTypes) {
		this.attestationTypes = attestationTypes;
	}

	public void setAuthenticationAlgorithm(Short authenticationAlgorithm) {
		this.authenticationAlgorithm = authenticationAlgorithm;
	}

	public void setAuthenticatorIndex(Short authenticatorIndex) {
		this.authenticatorIndex = authenticatorIndex;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setHasSettings(boolean hasSettings) {
		this.hasSettings = hasSettings;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setKeyID(String[] keyID) {
		this.keyID = keyID;
	}
	
	public void setKeyProtection(Short keyProtection) {
		this.keyProtection = keyProtection;
	}
	
	public void setMatcherProtection(Short matcherProtection) {
		this.matcherProtection = matcherProtection;
	}

	public void setRoamingAuthenticator(boolean isRoamingAuthenticator) {
		this.isRoamingAuthenticator = isRoamingAuthenticator;
	}

	public void setSecondFactorOnly(boolean isSecondFactorOnly) {
		this.isSecondFactorOnly = isSecondFactorOnly;
	}

	public void setSupportedExtensionIDs(String[] supportedExtensionIDs) {
		this.supportedExtensionIDs = supportedExtensionIDs;
	}

	public void setTcDisplay(Short tcDisplay) {
		this.tcDisplay = tcDisplay;
	}

	public void setTcDisplayContentType(String tcDisplayContentType) {
		this.tcDisplayContentType = tcDisplayContentType;
	}

	public void setTcDisplayPNGCharacteristics(
			DisplayPNGCharacteristicsDescriptor[] tcDisplayPNGCharacteristics) {
		this.tcDisplayPNGCharacteristics = tcDisplayPNGCharacteristics;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserEnrolled(boolean isUserEnrolled) {
		this.isUserEnrolled = isUserEnrolled;
	}
	
	public void setUserVerification(Integer userVerification) {
		this.userVerification = userVerification;
	}

	/**
	 * Pretty-printed to match fromJSON. The output is the bare object, not wrapped in an array as
	 * the request and response classes do.
	 */
	@Override
    public String toJSON() {

        Gson gson = new GsonBuilder()
                .setPrettyPrinting()
                .create();

        return gson.toJson(this);
    }

	/**
	 * Performs no checks, so any content passes validation.
	 */
	@Override
	public void validate() {
	}
	
}
