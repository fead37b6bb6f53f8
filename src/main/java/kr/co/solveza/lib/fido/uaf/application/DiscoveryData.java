package kr.co.solveza.lib.fido.uaf.application;

import kr.co.solveza.lib.fido.uaf.protocol.Version;

/**
*  \~korean
*  SDK가 Discovery API를 처리마치고 응답하는 결과를 담는 객체
*
*/
public class DiscoveryData {
	/**
	 * Field names are the JSON keys used by GJson, so a rename changes the wire format.
	 */
	public Authenticator[] availableAuthenticators;
	public String clientVendor;
	public Version clientVersion;
	public Version[] supportedUAFVersions;
	
	/**
	 * \~korean
	 * JSON 객체를 파싱하여 객체에 정보를 설정한다.
	 * 
	 * @param s 파싱할 JSON 객체
	 * @throws Exception 파라미터가 Null이거나 파싱을 처리하는 과정에서 발생한 에러
	 */
	public void fromJSON(String s) {
		// This parses into a temporary object and then copies its fields into this one, which
		// keeps references to this instance valid. Only these four fields are copied.
		DiscoveryData discoveryData = GJson.gson.fromJson(s, DiscoveryData.class);
		this.supportedUAFVersions = discoveryData.getSupportedUAFVersions();
		this.clientVendor = discoveryData.getClientVendor();
		this.clientVersion = discoveryData.getClientVersion();
		// availableAuthenticators entries are built by Gson directly, not through
		// Authenticator.fromJSON.
		this.availableAuthenticators = discoveryData.getAvailableAuthenticators();
	}
	
	/**
	 * 등록/식별 중 사용 가능하도록 선택된 Authenticator 또는 Tag 획득
	 * 
	 * @return Authenticators의 배열
	 */
	public Authenticator[] getAvailableAuthenticators() {
		return availableAuthenticators;
	}
	
	/**
	 * 클라이언트 벤더 획득
	 * 
	 * @return 클라이언트 벤더
	 */
	public String getClientVendor() {
		return clientVendor;
	}
	
	/**
	 * 클라이언트 버전 획득
	 * 
	 * @return 클라이언트 버전
	 */
	public Version getClientVersion() {
		return clientVersion;
	}
	
	/**
	 * \~korean
	 * 지원되는 UAF Protocol Version값 획득
	 * 
	 * @return Version의 배열
	 */
	public Version[] getSupportedUAFVersions() {
		return supportedUAFVersions;
	}
	
	/**
	 * \~korean
	 * 등록/식별 중 사용 가능하도록 선택된 Authenticator 또는 Tag 설정
	 * 
	 * @param availableAuthenticators Authenticator의 배열
	 */
	public void setAvailableAuthenticators(Authenticator[] availableAuthenticators) {
		this.availableAuthenticators = availableAuthenticators;
	}
	
	/**
	 * \~korean
	 * 클라이언트 벤더 설정
	 * 
	 * @param clientVendor
	 */
	public void setClientVendor(String clientVendor) {
		this.clientVendor = clientVendor;
	}
	
	/**
	 * \~korean
	 * 클라이언트 버전 설정
	 * 
	 * @param clientVersion
	 */
	public void setClientVersion(Version clientVersion) {
		this.clientVersion = clientVersion;
	}
	
	/**
	 * \~korean
	 * 지원되는 UAF Protocol Version값 설정
	 * 
	 * @param supportedUAFVersions Version의 배열
	 */
	public void setSupportedUAFVersions(Version[] supportedUAFVersions) {
		this.supportedUAFVersions = supportedUAFVersions;
	}
	
	/**
	 * \~korean
	 * 설정된 DiscoveryData 객체를 JSON 문자열로 변환한다.
	 * 
	 * @return JSON 문자열로 변환된 값
	 */
	public String toJSON() {
		return GJson.gson.toJson(this);
	}	
}
