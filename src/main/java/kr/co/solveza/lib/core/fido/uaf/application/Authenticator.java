package kr.co.solveza.lib.core.fido.uaf.application;

import com.google.gson.internal.Primitives;

import kr.co.solveza.lib.core.fido.uaf.metadata.DisplayPNGCharacteristicsDescriptor;
import kr.co.solveza.lib.core.fido.uaf.protocol.Version;

/**
 * Authenticator 메타 정보
 *
 */

public class Authenticator {
	
	public String title;
	public String aaid;
	public String description;
	public Version[] supportedUAFVersions;
	public String assertionScheme;
	/**
	 * Boxed wrapper types let a field absent from the JSON stay null, unlike primitives, which
	 * default to zero or false.
	 */
	public Short authenticationAlgorithm;
	public Short[] attestationTypes;
	/**
	 * userVerification, keyProtection, matcherProtection, attachmentHint and tcDisplay hold bit
	 * flags, so several values can be combined in one number.
	 */
	public Integer userVerification;
	public Short keyProtection;
	public Short matcherProtection;
	public Integer attachmentHint;
	public Boolean isSecondFactorOnly;
	public Short tcDisplay;
	public String tcDisplayContentType;
	public DisplayPNGCharacteristicsDescriptor[] tcDisplayPNGCharacteristics;
	public String icon;
	public String[] supportedExtensionIDs;

	/**
	 * Authenticator 생성자 
	 */
	public Authenticator() {
	}
	
	public void fromJSON(String a_jsonData) 
	{
		// Parses into a temporary instance and copies every field over, so fields missing from the
		// JSON become null and overwrite any earlier values on this object.
		Authenticator obj = (Authenticator)Primitives.wrap(Authenticator.class).cast(GJson.gson.fromJson(a_jsonData, Authenticator.class));
		
		// The copy must list every field; a field added to the class but not copied here is
		// silently dropped on parse.
		this.title = obj.getTitle();
		this.aaid = obj.getAaid();
        this.description = obj.getDescription();
        this.supportedUAFVersions = obj.getSupportedUAFVersions();
        this.assertionScheme = obj.getAssertionScheme();
        this.authenticationAlgorithm = obj.getAuthenticationAlgorithm();
        this.attestationTypes = obj.getAttestationTypes();
        this.userVerification = obj.getUserVerification();
        this.keyProtection = obj.getKeyProtection();
        this.matcherProtection = obj.getMatcherProtection();
        this.attachmentHint = obj.getAttachmentHint();
        this.isSecondFactorOnly = obj.getIsSecondFactorOnly();
        this.tcDisplay = obj.getTcDisplay();
        this.tcDisplayContentType = obj.getTcDisplayContentType();
        this.tcDisplayPNGCharacteristics = obj.getTcDisplayPNGCharacteristics();
        this.icon = obj.getIcon();
        this.supportedExtensionIDs = obj.getSupportedExtensionIDs();
	}
	
	/**
	 * Authenticator의 제목을 반환
	 * @return -String-
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * Authenticator의 AAID를 반환
	 * @return -String-
	 */
	public String getAaid() {
		return aaid;
	}
	/**
	 * Authenticator의 설명을 반환
	 * @return -String-
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * Authenticator 에서 사용하는 UAF 버전을 반환
	 * @return -Version[]-
	 */
	public Version[] getSupportedUAFVersions() {
		return supportedUAFVersions;
	}
	/**
	 * Authenticator assertion scheme을 반환
	 * @return -String-
	 */
	public String getAssertionScheme() {
		return assertionScheme;
	}
	/**
	 * 인증키 생성에 사용하는 알고리즘 반환
	 * @return -Short-
	 */
	public Short getAuthenticationAlgorithm() {
		return authenticationAlgorithm;
	}
	/**
	 * Authenticator의 지원 Attestation 방법을 반환
	 * @return -Short[]-
	 */
	public Short[] getAttestationTypes() {
		return attestationTypes;
	}
	/**
	 * Authenticator의 사용자 검증 종류를 비트 플래그 형태로 반환
	 * @return -Integer-
	 */
	public Integer getUserVerification() {
		return userVerification;
	}
	/**
	 * Authenticator의 비밀키 보호 기능 여부를 비트 플래그 형태로 반환
	 * @return -Short-
	 */
	public Short getKeyProtection() {
		return keyProtection;
	}
	/**
	 * Authenticator의 생체인증 보호 기능 여부를 비트 플래그 형태로 반환
	 * @return -Short-
	 */
	public Short getMatcherProtection() {
		return matcherProtection;
	}
	/**
	 * FIDO client의 attachment 정보 반환
	 * @return -Integer-
	 */
	public Integer getAttachmentHint() {
		return attachmentHint;
	}
	/**
	 * 서버에서 두번째 팩터로 사용한지 여부를 반환
	 * @return -Boolean-
	 */
	public Boolean getIsSecondFactorOnly() {
		return isSecondFactorOnly;
	}
	/**
	 * TC Display 종류를 비트 플래그 형태로 반환
	 * @return -Short-
	 */
	public Short getTcDisplay() {
		return tcDisplay;
	}
	/**
	 * TC Display icon에 사용되는 File type을 반환
	 * @return -String-
	 */
	public String getTcDisplayContentType() {
		return tcDisplayContentType;
	}
	/**
	 * TC Display PNG characteristics 반환
	 * @return -DisplayPNGCharacteristicsDescriptor[]-
	 */
	public DisplayPNGCharacteristicsDescriptor[] getTcDisplayPNGCharacteristics() {
		return tcDisplayPNGCharacteristics;
	}	
	/**
	 * Authenticator icon 반환
	 * @return -String-
	 */
	public String getIcon() {
		return icon;
	}
	/**
	 * Authenticator에서 지원되는 Extension IDs 반환
	 * @return -String[]-
	 */
	public String[] getSupportedExtensionIDs() {
		return supportedExtensionIDs;
	}
	/**
	 * Authenticator의 제목을 설정
	 * @param title<String> Authenticator 제목
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Authenticator의 AAID를 설정
	 * @param aaid<String> Authenticator의 AAID
	 */
	public void setAaid(String aaid) {
		this.aaid = aaid;
	}
	/**
	 * Authenticator의 설명을 설정
	 * @param description<String> Authenticator의 설명
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Authenticator의 지원하는 UAF 버전
	 * @param supportedUAFVersions<Version[]> Authenticator이 사용하는 UAF 버전
	 */
	public void setSupportedUAFVersions(Version[] supportedUAFVersions) {
		this.supportedUAFVersions = supportedUAFVersions;
	}
	/**
	 * Authenticator의 assertion scheme을 설정
	 * @param assertionScheme<String> Authenticator의 assertion scheme
	 */
	public void setAssertionScheme(String assertionScheme) {
		this.assertionScheme = assertionScheme;
	}
	/**
	 * Authenticator의 인증키 생성에 사용하는 알고리즘 정보를 설정
	 * @param authenticationAlgorithm<Short> Authenticator의 인증키 생성에 사용하는 알고리즘 정보
	 */
	public void setAuthenticationAlgorithm(Short authenticationAlgorithm) {
		this.authenticationAlgorithm = authenticationAlgorithm;
	}
	/**
	 * Authenticator의 지원 attestation 방법 정보를 설정
	 * @param attestationTypes<Short[]> Authenticator의 지원 attestation 방법 정보
	 */
	public void setAttestationTypes(Short[] attestationTypes) {
		this.attestationTypes = attestationTypes;
	}
	/**
	 * Authenticator의 사용자 검증 종류를 설정
	 * @param userVerification<Integer> Authenticator의 사용자 검증 종류
	 */
	public void setUserVerification(Integer userVerification) {
		this.userVerification = userVerification;
	}
	/**
	 * Authenticator의 비밀키 보호 기능 여부를 비트 플래그 형태로 설정
	 * @param keyProtection<Short> Authenticator의 비밀키 보호 기능 여부를 비트 플래그 형태
	 */
	public void setKeyProtection(Short keyProtection) {
		this.keyProtection = keyProtection;
	}
	/**
	 * Authenticator의 생체인증 보호 기능 여부를 비트 플래그 형태로 설정
	 * @param matcherProtection<Short> Authenticator의 생체인증 보호 기능 여부를 비트 플래그 형태
	 */
	public void setMatcherProtection(Short matcherProtection) {
		this.matcherProtection = matcherProtection;
	}
	/**
	 * Authenticator의 FIDO client의 attachment 정보를 설정
	 * @param attachmentHint<Integer> Authenticator의 FIDO client의 attachment 정보
	 */
	public void setAttachmentHint(Integer attachmentHint) {
		this.attachmentHint = attachmentHint;
	}
	/**
	 * Authenticator의  서버에서 두번째 팩터로 사용의 사용 여부를 설정
	 * @param isSecondFactorOnly<Boolean> Authenticator의  서버에서 두번째 팩터로 사용의 사용 여부
	 */
	public void setIsSecondFactorOnly(Boolean isSecondFactorOnly) {
		this.isSecondFactorOnly = isSecondFactorOnly;
	}
	/**
	 * Authenticator의 TC Display 종류를 비트 플래그 형태로 설정
	 * @param tcDisplay<Short> Authenticator의 TC Display 종류
	 */
	public void setTcDisplay(Short tcDisplay) {
		this.tcDisplay = tcDisplay;
	}
	/**
	 * Authenticator의 TC Display icon에 사용되는 File type을 설정
	 * @param tcDisplayContentType<String> Authenticator의 TC Display icon에 사용되는 File type
	 */
	public void setTcDisplayContentType(String tcDisplayContentType) {
		this.tcDisplayContentType = tcDisplayContentType;
	}
	/**
	 * Authenticator의 TC Display PNG characteristics를 설정
	 * @param tcDisplayPNGCharacteristics<DisplayPNGCharacteristicsDescriptor[]> tcDisplayPNGCharacteristics
	 */
	public void setTcDisplayPNGCharacteristics(DisplayPNGCharacteristicsDescriptor[] tcDisplayPNGCharacteristics) {
		this.tcDisplayPNGCharacteristics = tcDisplayPNGCharacteristics;
	}
	/**
	 * Authenticator의 icon 정보 설정
	 * @param icon<String> Authenticator의 icon 정보
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}
	/**
	 * Authenticator에서 지원하는 Extension IDs 설정
	 * @param supportedExtensionIDs<String[]> Authenticator에서 지원하는 Extension IDs
	 */
	public void setSupportedExtensionIDs(String[] supportedExtensionIDs) {
		this.supportedExtensionIDs = supportedExtensionIDs;
	}

	/**
	 * Serialises with the shared GJson instance, so null fields are left out of the output.
	 */
	public String toJSON() {
		return GJson.gson.toJson(this);
	}
	
}//Authenticator
