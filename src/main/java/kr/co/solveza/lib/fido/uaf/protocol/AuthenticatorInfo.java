package kr.co.solveza.lib.fido.uaf.protocol;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import kr.co.solveza.lib.fido.uaf.metadata.DisplayPNGCharacteristicsDescriptor;

/**
 * An object that represents an Authenticator.
 */
public class AuthenticatorInfo implements UAFObject {
	public Short authenticatorIndex;
	public Version[] asmVersions;
	public boolean isUserEnrolled;
	public boolean hasSettings;
	public String aaid;
	public String[] keyID;
	public String assertionScheme;
	public Short authenticationAlgorithm;
	public Short[] attestationTypes;
	public Integer userVerification;
	public Short keyProtection;
	public Short matcherProtection;
	public Integer attachmentHint;
	public boolean isSecondFactorOnly;
	public boolean isRoamingAuthenticator;
	public String[] supportedExtensionIDs;
	public Short tcDisplay;
	public String tcDisplayContentType;
	public DisplayPNGCharacteristicsDescriptor[] tcDisplayPNGCharacteristics;
	public String title;
	public String description;
	public String icon;

	@Override
	public void fromJSON(String json) {
		// Parses with the runtime class, so a subclass calling this gets a subclass instance; the
		// parsed values are then copied field by field into this object.
		AuthenticatorInfo au = (AuthenticatorInfo) new GsonBuilder().setPrettyPrinting().create().fromJson(json, getClass());
		authenticatorIndex = au.getAuthenticatorIndex();
		asmVersions = au.getAsmVersions();
		// Missing primitive booleans in the JSON come back as false, while missing boxed fields
		// such as authenticatorIndex stay null.
		isUserEnrolled = au.isUserEnrolled();
		hasSettings = au.isHasSettings();
		aaid = au.getAAID();
		keyID = au.getKeyID();
		assertionScheme = au.getAssertionScheme();
		authenticationAlgorithm = au.getAuthenticationAlgorithm();
		attestationTypes = au.getAttestationTypes();
		userVerification = au.getUserVerification();
		keyProtection = au.getKeyProtection();
		matcherProtection = au.getMatcherProtection();
		attachmentHint = au.getAttachmentHint();
		isSecondFactorOnly = au.isSecondFactorOnly();
		isRoamingAuthenticator = au.isRoamingAuthenticator();
		supportedExtensionIDs = au.getSupportedExtensionIDs();
		tcDisplay = au.getTcDisplay();
		tcDisplayContentType = au.getTcDisplayContentType();
		tcDisplayPNGCharacteristics = au.getTcDisplayPNGCharacteristics();
		title = au.getTitle();
		description = au.getDescription();
		icon = au.getIcon();
	}

	public String getAAID() {
		return aaid;
	}

	public Version[] getAsmVersions() {
		return asmVersions;
	}

	public String getAssertionScheme() {
		return assertionScheme;
	}

	/**
	 * Get Authenticator Hint value
	 * @return Authenticator Hint value
	 */
	public Integer getAttachmentHint() {
		return attachmentHint;
	}
	
	/**
	 * Get Attestation Type
	 * @return an array of Attestation TLV tag value
	 */
	public Short[] getAttestationTypes() {
		return attestationTypes;
	}

	/**
	 * Get Authentication Algorithm type
	 * @return Authentication algorithm value
	 */
	public Short getAuthenticationAlgorithm() {
		return authenticationAlgorithm;
	}

	public Short getAuthenticatorIndex() {
		return authenticatorIndex;
	}

	/**
	 * Get Authenticator Description
	 * @return Authenticator Human readable description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Get Authenticator Icon
	 * @return Base64URL encoded icon data
	 */
	public String getIcon() {
		return icon;
	}

	public String[] getKeyID() {
		return keyID;
	}

	public Short getKeyProtection() {
		return keyProtection;
	}

	/**
	 * Get Matcher Protection value
	 * @return Matcher Protection value
	 */
	public Short getMatcherProtection() {
		return matcherProtection;
	}

	/**
	 * Get supported extensions of AuthenticatorInfo
	 * @return an array of extension ID
	 */
	public String[] getSupportedExtensionIDs() {
		return supportedExtensionIDs;
	}

	/**
	 * Get method how a transaction confirmation is displayed
	 * @return Transaction Display value
	 */
	public Short getTcDisplay() {
		return tcDisplay;
	}

	/**
	 * Get Transaction Confirmation Content Type
	 * @return string of Content Type
	 */
	public String getTcDisplayContentType() {
		return tcDisplayContentType;
	}

	public DisplayPNGCharacteristicsDescriptor[] getTcDisplayPNGCharacteristics() {
		return tcDisplayPNGCharacteristics;
	}

	/**
	 * Get Authenticator Information Title
	 * @return string of Title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Get User verification type
	 * @return User Verification value
	 */
	public Integer getUserVerification() {
		return userVerification;
	}

	public boolean isHasSettings() {
		return hasSettings;
	}

	public boolean isRoamingAuthenticator() {
		return isRoamingAuthenticator;
	}

	public boolean isSecondFactorOnly() {
		return isSecondFactorOnly;
	}

	public boolean isUserEnrolled() {
		return isUserEnrolled;
	}

	public void setAAID(String aaid) {
		this.aaid = aaid;
	}

	public void setAsmVersions(Version[] version) {
		asmVersions = version;
	}

	public void setAssertionScheme(String as) {
		assertionScheme = as;
	}

	/**
	 * Set Authenticator Hint value
	 * @param hint Authenticator Hint value
	 */
	public void setAttachmentHint(Integer hint) {
		attachmentHint = hint;
	}

	/**
	 * Set Attestation Type
	 * @param at Attestation TLV tag value
	 */
	public void setAttestationTypes(Short[] at) {
		attestationTypes = at;
	}

	/**
	 * Set Authentication Algorithm type
	 * @param alg Authentication algorithm value
	 */
	public void setAuthenticationAlgorithm(Short alg) {
		authenticationAlgorithm = alg;
	}

	public void setAuthenticatorIndex(Short index) {
		authenticatorIndex = index;
	}

	/**
	 * Set Authenticator Description
	 * @param desc Authenticator Human readable description
	 */
	public void setDescription(String desc) {
		description = desc;
	}

	public void setHasSettings(boolean hasSettings) {
		this.hasSettings = hasSettings;
	}

	/**
	 * Set Authenticator Icon
	 * @param icon Base64URL encoded icon data
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setKeyID(String[] keyid) {
		keyID = keyid;
	}

	public void setKeyProtection(Short kp) {
		keyProtection = kp;
	}

    /**
     * Set Matcher Protection value
     * @param mp Matcher Protection value
     */
	public void setMatcherProtection(Short mp) {
		matcherProtection = mp;
	}

	public void setRoamingAuthenticator(boolean isRoamingAuthenticator) {
		this.isRoamingAuthenticator = isRoamingAuthenticator;
	}

	public void setSecondFactorOnly(boolean isSecondFactorOnly) {
		this.isSecondFactorOnly = isSecondFactorOnly;
	}

	/**
	 * Set supported extensions of AuthenticatorInfo
	 * @param in an array of extension ID
	 */
	public void setSupportedExtensionIDs(String[] in) {
		supportedExtensionIDs = in;
	}

	/**
	 * Set method how a transaction confirmation is displayed
	 *
	 * @param flag Transaction Display value
	 */
	public void setTcDisplay(Short flag) {
		tcDisplay = flag;
	}

	/**
	 * Set Transaction Confirmation Content Type
	 * @param in string of Content Type
	 */
	public void setTcDisplayContentType(String in) {
		tcDisplayContentType = in;
	}

	public void setTcDisplayPNGCharacteristics(DisplayPNGCharacteristicsDescriptor[] in) {
		tcDisplayPNGCharacteristics = in;
	}

	/**
	 * Set Authenticator Information Title
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserEnrolled(boolean in) {
		isUserEnrolled = in;
	}

	/**
	 * Set User verification type
	 * @param uv User Verification value
	 */
	public void setUserVerification(Integer uv) {
		userVerification = uv;
	}

    /**
     * Serialize out this object into a pretty-printed JSON string.
     *
     * @return A String which is the result of serialization.
     */
	@Override
	public String toJSON() {
		// Pretty-printed output has line breaks and indentation, so the text differs byte for byte
		// from compact output of the same object.
		Gson ji = new GsonBuilder().setPrettyPrinting().create();
		return ji.toJson(this);
	}

	/**
	 * Validate the object
	 */
	@Override
	public void validate() {
	}
}
