package kr.co.solveza.lib.fido.uaf.application;

import kr.co.solveza.lib.fido.uaf.metadata.DisplayPNGCharacteristicsDescriptor;
import kr.co.solveza.lib.fido.uaf.protocol.Version;

/**
* \~korean
*
* SDK에서 사저등록이나 식별/인증 과정 중 인증된 사용자의 특정 인증기 정보를 저장하여 사용한다.
*
*/
public class Authenticator {
	/**
	 * Plain public fields are read and written by Gson reflection through GJson, so renaming any
	 * of them changes the JSON key names. Wrapper types let a key that is absent from the JSON
	 * stay null instead of becoming 0 or false.
	 */
	public String aaid;
	public String assertionScheme;
	public Integer attachmentHint;
	public Short[] attestationTypes;
	public Short authenticationAlgorithm;
	public String description;
	public String icon;
	public Boolean isSecondFactorOnly;
	public Short keyProtection;
	public Short matcherProtection;
	public String[] supportedExtensionIDs;
	public Version[] supportedUAFVersions;
	public Short tcDisplay;
	public String tcDisplayContentType;
	public DisplayPNGCharacteristicsDescriptor[] tcDisplayPNGCharacteristics;
	public String title;
	public Integer userVerification;
	
	/**
	 * \~korean
	 * JSON 객체를 파싱하여 객체에 정보를 설정한다.
	 * 
	 * @param jsonStr 파싱할 JSON 객체
	 * @throws Exception 파라미터가 Null이거나 파싱을 처리하는 과정에서 발생한 에러
	 */
	public void fromJSON(String jsonStr) {
		// This parses into a temporary instance and then copies each field, so this object keeps
		// its identity for callers that already hold it. jsonStr must hold a JSON object; if Gson
		// returns no instance, the getter calls below cannot run.
		Authenticator failInstance = GJson.gson.fromJson(jsonStr, Authenticator.class);
		
		// Every field declared above must be copied here, or fromJSON silently leaves that field
		// at its old value. userVerification is included; a newly added field needs its own line.
		this.title = failInstance.getTitle();
		this.aaid = failInstance.getAaid();
		this.description = failInstance.getDescription();
		// Arrays are assigned by reference from the temporary instance, not copied element by
		// element.
		this.supportedUAFVersions = failInstance.getSupportedUAFVersions();
		this.assertionScheme = failInstance.getAssertionScheme(); 
		this.authenticationAlgorithm = failInstance.getAuthenticationAlgorithm();
		this.attestationTypes = failInstance.getAttestationTypes(); 
		this.userVerification = failInstance.getUserVerification();
		this.keyProtection = failInstance.getKeyProtection();
		this.matcherProtection = failInstance.getMatcherProtection();
		this.attachmentHint = failInstance.getAttachmentHint();
		this.isSecondFactorOnly = failInstance.getIsSecondFactorOnly();
		this.tcDisplay = failInstance.getTcDisplay();
		this.tcDisplayContentType = failInstance.getTcDisplayContentType();
		this.tcDisplayPNGCharacteristics = failInstance.getTcDisplayPNGCharacteristics();
		this.icon = failInstance.getIcon();
		this.supportedExtensionIDs = failInstance.getSupportedExtensionIDs();
	}
	
	/**
	 * AAID 획득.
	 * 
	 * @return String type의 AAID
	 */
	public String getAaid() {
		return aaid;
	}
	
	/**
	 * Assertion Scheme 획득.
	 * 
	 * @return String type의 Assertion Scheme
	 */
	public String getAssertionScheme() {
		return assertionScheme;
	}
	
	/**
	 * Attachment Hint 획득.
	 * 
	 * @return Integer type의 Attachment Hint
	 */
	public Integer getAttachmentHint() {
		return attachmentHint;
	}
	
	/**
	 * Attestation Types 획득.
	 * 
	 * @return Short Array type의 Attestation Types
	 */
	public Short[] getAttestationTypes() {
		return attestationTypes;
	}
	
	/**
	 * Authentication Algoritm 획득.
	 * 
	 * @return Short type의 Authentication Algoritm
	 */
	public Short getAuthenticationAlgorithm() {
		return authenticationAlgorithm;
	}

	/**
	 * Description 획득.
	 * 
	 * @return String type의 Description
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * Icon 획득.
	 * 
	 * @return String type의 Icon
	 */
	public String getIcon() {
		return icon;
	}
	
	/**
	 * Secont Factor Only 여부 획득.
	 * 
	 * @return Boolean type의 Secont Factor Only 여부
	 */
	public Boolean getIsSecondFactorOnly() {
		return isSecondFactorOnly;
	}
	
	/**
	 * Key Protection 획득.
	 * 
	 * @return Short type의 Key Protection
	 */
	public Short getKeyProtection() {
		return keyProtection;
	}
	
	/**
	 * Matcher Protection 획득.
	 * 
	 * @return Short type의 Matcher Protection
	 */
	public Short getMatcherProtection() {
		return matcherProtection;
	}
	
	/**
	 * Supported Extension IDs 획득.
	 * 
	 * @return String Array type의 Supported Extension IDs
	 */
	public String[] getSupportedExtensionIDs() {
		return supportedExtensionIDs;
	}
	
	/**
	 * Supported UAF Versions 획득.
	 * 
	 * @return Version Array type의 Supported UAF Versions
	 */
	public Version[] getSupportedUAFVersions() {
		return supportedUAFVersions;
	}
	
	/**
	 * TC Display 획득.
	 * 
	 * @return Short type의 TC Display
	 */
	public Short getTcDisplay() {
		return tcDisplay;
	}
	
	/**
	 * TC Display ContentType 획득.
	 * 
	 * @return String type의 TC Display ContentType
	 */
	public String getTcDisplayContentType() {
		return tcDisplayContentType;
	}
	
	/**
	 * TC Display PNG Characteristics 획득.
	 * 
	 * @return DisplayPNGCharacteristicsDescriptor Array type의 TC Display PNG Characteristics
	 */
	public DisplayPNGCharacteristicsDescriptor[] getTcDisplayPNGCharacteristics() {
		return tcDisplayPNGCharacteristics;
	}
	
	/**
	 * Title 획득.
	 * 
	 * @return String type의 Title 
	 */
	public String getTitle() {
		return title;
	}
	
	/**
	 * User Verification 획득.
	 * 
	 * @return Integer type의 User Verification
	 */
	public Integer getUserVerification() {
		return userVerification;
	}
	
	/**
	 * AAID 설정.
	 * 
	 * @param aaid
	 */
	public void setAaid(String aaid) {
		this.aaid = aaid;
	}
	
	/**
	 * Assertion Scheme 설정
	 * 
	 * @param assertionScheme
	 */
	public void setAssertionScheme(String assertionScheme) {
		this.assertionScheme = assertionScheme;
	}
	
	/**
	 * Attachment Hint 설정
	 * 
	 * @param attachmentHint
	 */
	public void setAttachmentHint(Integer attachmentHint) {
		this.attachmentHint = attachmentHint;
	}
	
	/**
	 * Attestation Types 설정
	 * 
	 * @param attestationTypes
	 */
	public void setAttestationTypes(Short[] attestationTypes) {
		this.attestationTypes = attestationTypes;
	}
	
	/**
	 * Authentication Algoritm 설정
	 * 
	 * @param authenticationAlgorithm
	 */
	public void setAuthenticationAlgorithm(Short authenticationAlgorithm) {
		this.authenticationAlgorithm = authenticationAlgorithm;
	}
	
	/**
	 * Description 설정
	 * 
	 * @param description
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Icon 설정
	 * 
	 * @param icon
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	/**
	 * Secont Factor Only 여부 설정
	 * 
	 * @param isSecondFactorOnly
	 */
	public void setIsSecondFactorOnly(Boolean isSecondFactorOnly) {
		this.isSecondFactorOnly = isSecondFactorOnly;
	}
	
	/**
	 * Key Protection 설정
	 * 
	 * @param keyProtection
	 */
	public void setKeyProtection(Short keyProtection) {
		this.keyProtection = keyProtection;
	}
	
	/**
	 * Matcher Protection 설정
	 * 
	 * @param matcherProtection
	 */
	public void setMatcherProtection(Short matcherProtection) {
		this.matcherProtection = matcherProtection;
	}
	
	/**
	 * Supported Extension IDs 설정
	 * 
	 * @param supportedExtensionIDs
	 */
	public void setSupportedExtensionIDs(String[] supportedExtensionIDs) {
		this.supportedExtensionIDs = supportedExtensionIDs;
	}
	
	/**
	 * Supported UAF Versions 설정
	 * 
	 * @param supportedUAFVersions
	 */
	public void setSupportedUAFVersions(Version[] supportedUAFVersions) {
		this.supportedUAFVersions = supportedUAFVersions;
	}
	
	/**
	 * TC Display 설정
	 * 
	 * @param tcDisplay
	 */
	public void setTcDisplay(Short tcDisplay) {
		this.tcDisplay = tcDisplay;
	}
	
	/**
	 * TC Display ContentType 설정
	 * 
	 * @param tcDisplayContentType
	 */
	public void setTcDisplayContentType(String tcDisplayContentType) {
		this.tcDisplayContentType = tcDisplayContentType;
	}
	
	/**
	 * TC Display PNG Characteristics 설정
	 * 
	 * @param tcDisplayPNGCharacteristics
	 */
	public void setTcDisplayPNGCharacteristics(DisplayPNGCharacteristicsDescriptor[] tcDisplayPNGCharacteristics) {
		this.tcDisplayPNGCharacteristics = tcDisplayPNGCharacteristics;
	}
	
	/**
	 * Title 설정
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * User Verification 설정
	 * 
	 * @param userVerification
	 */
	public void setUserVerification(Integer userVerification) {
		this.userVerification = userVerification;
	}
	
	/**
	 * \~korean
	 * 설정된 Authenticator 객체를 JSON 문자열로 변환한다.
	 * 
	 * @return JSON 문자열로 변환된 값
	 */
	public String toJSON() {
		// The shared GJson instance skips final and transient fields. Null fields are left out of
		// the output entirely because Gson's default does not serialize nulls.
		return GJson.gson.toJson(this);
	}
}
