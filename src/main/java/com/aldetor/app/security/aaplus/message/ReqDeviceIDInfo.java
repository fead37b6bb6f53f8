/*
 * Holds the seven fields of a device-ID request and converts them to and from one encoded
 * sequence. fromASN1Object and toASN1Object use the same fixed order: service name, package name,
 * request date, URL, public key, device unique info, user info. The public key stays as raw bytes,
 * while the other fields are text. Strings use the platform default charset in both directions, so
 * a round trip on one platform returns the same text. Parse failures return numeric codes and
 * append a description to the inherited error buffer.
 */
package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.process.UtilPlainText;

public class ReqDeviceIDInfo extends MessageBase
{
    /**
     * These public fields are also reachable through the getters and setters; a successful
     * fromASN1Object overwrites all of them together.
     */
    public String serviceName = null; // 서비스명
    public String packageName = null; // 패키지명
    public String requestDate = null; // 요청일자
    public String aaplusUrl = null; // AAPLUS URL
    public byte[] aaplusPublickey = null; // AAPLUS 공개키
    public String deviceUniqueInfo = null; // 디바이스 식별정보
    public String deviceUserInfo = null; // 사용자 정보

    /**
     * Returns 1 when the sequence cannot be decoded and 2 when it does not hold exactly seven
     * elements; six elements, for example, gives "count error(def.7)=6". In both cases no field is
     * changed, and on 0 every field is replaced.
     */
    public int fromASN1Object(byte[] buffer) {
    	UtilPlainText utilPlainText = new UtilPlainText();
    	int rc = utilPlainText.fromASN1Object(new ByteArray(buffer));
    	if( rc != 0 ) {
    		setErrorDesc( String.format("ReqDeviceIDInfo parsing error. fromASN1Object error=%d", rc) );
    		return 1;
    	}
    	if( utilPlainText.count() != 7 ) {
    		setErrorDesc( String.format("ReqDeviceIDInfo parsing error. count error(def.7)=%d", utilPlainText.count()) );
    		return 2;
    	}
        
        serviceName = new String(utilPlainText.getBytes(0));
        packageName = new String(utilPlainText.getBytes(1));
        requestDate = new String(utilPlainText.getBytes(2));
        aaplusUrl = new String(utilPlainText.getBytes(3));
        // Left as bytes, with no charset conversion.
        aaplusPublickey = utilPlainText.getBytes(4);
        deviceUniqueInfo = new String(utilPlainText.getBytes(5));
        deviceUserInfo = new String(utilPlainText.getBytes(6));
        
        return 0;
    }
    
    /**
     *	AAPLUS 공개키
     */
    public byte[] getAaplusPublickey() {
    	return aaplusPublickey;
    }
    
    /**
     *	AAPLUS URL
     */
    public String getAaplusUrl() {
    	return aaplusUrl;
    }

    /**
     *	디바이스 고유정보
     */
    public String getDeviceUniqueInfo() {
    	return deviceUniqueInfo;
    }
    
    /**
     *	디바이스 사용자 정보
     */
    public String getDeviceUserInfo() {
    	return deviceUserInfo;
    }
    
    /**
     *	패키지명
     */
    public String getPackageName() {
    	return packageName;
    }

    /**
     *	요청일시
     */
    public String getRequestDate() {
    	return requestDate;
    }
    
    /**
     *	서비스명
     */
    public String getServiceName() {
    	return serviceName;
    }
    
    /**
     *	AAPLUS 공개키
     */
    public void setAaplusPublickey(byte[] aaplusPublickey) {
        this.aaplusPublickey = aaplusPublickey;
    }

    /**
     *	AAPLUS URL
     */
    public void setAaplusUrl(String aaplusUrl) {
        this.aaplusUrl = aaplusUrl;
    }
    
    /**
     *	디바이스 고유정보
     */
    public void setDeviceUniqueInfo(String deviceUniqueInfo) {
        this.deviceUniqueInfo = deviceUniqueInfo;
    }
    
    /**
     *	디바이스 사용자 정보
     */
    public void setDeviceUserInfo(String deviceUserInfo) {
        this.deviceUserInfo = deviceUserInfo;
    }
    
    /**
     *	패키지명
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    
    /**
     *	요청일시
     */
    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }
    
    /**
     *	서비스명
     */
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Each string field must be non-null first, because getBytes on a null field throws
     * NullPointerException before anything is encoded.
     */
    public byte[] toASN1Object() {
    	UtilPlainText utilPlainText = new UtilPlainText();
        
        utilPlainText.add(serviceName.getBytes());
        utilPlainText.add(packageName.getBytes());
        utilPlainText.add(requestDate.getBytes());
        utilPlainText.add(aaplusUrl.getBytes());
        utilPlainText.add(aaplusPublickey);
        utilPlainText.add(deviceUniqueInfo.getBytes());
        utilPlainText.add(deviceUserInfo.getBytes());
        
        return utilPlainText.toASN1Object().getBuffer();
    }
}
