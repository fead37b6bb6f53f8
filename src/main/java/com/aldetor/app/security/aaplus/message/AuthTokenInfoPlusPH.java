/*
 * Follows the same eleven-item payload layout as AuthTokenInfo, except that the last item is read
 * into processString. Parsing and encoding share one fixed order in which index 8 is raw bytes and
 * the rest are text. fromASN1Object returns 0 on success, 1 when the container fails to decode,
 * and 2 when the count is not eleven. It touches no field before both checks pass.
 */
package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.process.UtilPlainText;

/**
 * AA+ AuthToken의 Payload
 */
public class AuthTokenInfoPlusPH extends MessageBase {

	public String serviceName = null;	//서비스명
	public String packageName = null;	//패키지명
	public String deviceType = null;	//장치종류
	public String appHash = null;	//어플리케이션 해시
	public String appLen = null;	//어플리케이션 길이
	public String deviceUniqueInfo = null;	//장치고유정보
	public String deviceUserInfo = null;	//장치사용자정보
	public String serverNonce = null;	//서버Nonce
	public byte[] encClientNonce = null;	//암호화된Nonce
	public String notAfter = null;	//유효기간 종료일
	/**
	 * Fills the index-10 slot that AuthTokenInfo uses for randomProcess. Since the layouts
	 * otherwise match item for item, a buffer encoded by either class parses with the other.
	 */
	public String processString = null;	//프로세스 문자열
	
	
	public AuthTokenInfoPlusPH() {
		
		super();
		
	}
	
	/**
	 * 파싱
	 * 
	 * @param buffer
	 * @return 0:성공, 1:Parsing 에러, 2:count error(11)
	 */
	public int fromASN1Object(byte[] buffer) {
		
		UtilPlainText pt = new UtilPlainText();
		
		// The decoder's own nonzero status appears only in the error text; callers see code 1. The
		// error texts here begin with the AuthTokenInfo prefix.
		int result = pt.fromASN1Object(new ByteArray(buffer));
		if(result != 0) {
			this.setErrorDesc(String.format("AuthTokenInfo parsing error. fromASN1Object error=%d", result));
			return 1;
		}
		// Exactly eleven items are required; a twelve-item buffer returns 2 with "count
		// error(def.11)=12".
		if(pt.count() != 11) {
			this.setErrorDesc(String.format("AuthTokenInfo parsing error. count error(def.11)=%d", pt.count()));
			return 2;
		}
		
		// Text items decode with the platform default charset, which matches getBytes in
		// toASN1Object only when both sides share it.
		this.serviceName = new String(pt.getBytes(0));
		this.packageName = new String(pt.getBytes(1));
		this.deviceType = new String(pt.getBytes(2));
		this.appHash = new String(pt.getBytes(3));
		this.appLen = new String(pt.getBytes(4));
		this.deviceUniqueInfo = new String(pt.getBytes(5));
		this.deviceUserInfo = new String(pt.getBytes(6));
		this.serverNonce = new String(pt.getBytes(7));
		// Index 8 stays as bytes and is never turned into a String.
		this.encClientNonce = pt.getBytes(8);
		this.notAfter = new String(pt.getBytes(9));
		// Index 10 goes into processString.
		this.processString = new String(pt.getBytes(10));
		
		return 0;
	}

	


	/**
	 * The accessors for appHash and appLen use APP in capitals.
	 */
	public String getAPPHash() {
		return appHash;
	}


	public String getAPPLen() {
		return appLen;
	}


	public String getDeviceType() {
		return deviceType;
	}


	public String getDeviceUniqueInfo() {
		return deviceUniqueInfo;
	}


	public String getDeviceUserInfo() {
		return deviceUserInfo;
	}


	public byte[] getEncClientNonce() {
		return encClientNonce;
	}


	public String getNotAfter() {
		return notAfter;
	}


	public String getPackageName() {
		return packageName;
	}


	public String getProcessString() {
		return processString;
	}


	public String getServerNonce() {
		return serverNonce;
	}


	public String getServiceName() {
		return serviceName;
	}


	public void setAPPHash(String appHash) {
		this.appHash = appHash;
	}


	public void setAPPLen(String appLen) {
		this.appLen = appLen;
	}


	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}


	public void setDeviceUniqueInfo(String deviceUniqueInfo) {
		this.deviceUniqueInfo = deviceUniqueInfo;
	}


	public void setDeviceUserInfo(String deviceUserInfo) {
		this.deviceUserInfo = deviceUserInfo;
	}


	public void setEncClientNonce(byte[] encClientNonce) {
		this.encClientNonce = encClientNonce;
	}


	public void setNotAfter(String notAfter) {
		this.notAfter = notAfter;
	}


	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}


	public void setProcessString(String processString) {
		this.processString = processString;
	}


	public void setServerNonce(String serverNonce) {
		this.serverNonce = serverNonce;
	}


	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}


	public byte[] toASN1Object() {
		
		UtilPlainText pt = new UtilPlainText();
		
		// Every String field must be non-null here, or getBytes throws NullPointerException. The
		// add order must match the indexes read in fromASN1Object.
		pt.add(this.serviceName.getBytes());
		pt.add(this.packageName.getBytes());
		pt.add(this.deviceType.getBytes());
		pt.add(this.appHash.getBytes());
		pt.add(this.appLen.getBytes());
		pt.add(this.deviceUniqueInfo.getBytes());
		pt.add(this.deviceUserInfo.getBytes());
		pt.add(this.serverNonce.getBytes());
		pt.add(this.encClientNonce);
		pt.add(this.notAfter.getBytes());
		pt.add(this.processString.getBytes());
		
		return pt.toASN1Object().getBuffer();
	}
}
