/*
 * Models a registration request made of three text items and a nested ApplicationID, converted to
 * and from a four-item UtilPlainText list. fromASN1Object fills the fields from a buffer and
 * returns a numeric status. toASN1Object writes the fields back in the same order, so item
 * positions 0 to 3 must stay aligned between the two methods.
 */
package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.process.UtilPlainText;

/**
 * AA+ 이용서비스 등록요청
 */
public class AppRegist extends MessageBase {

	public String serviceName = null;	//서비스명
	public String deviceType = null;	//장치종류
	public String packageName = null;	//패키지명
	public ApplicationID applicationID = null;	//ApplicationID
	
	public AppRegist() {
		super();
	}
	
	/**
	 * 파싱
	 * 
	 * @param buffer
	 * @return 0:성공, 1:Parsing 에러, 2:count error(4), 3:item parsing error
	 */
	public int fromASN1Object(byte[] buffer) {
		
		UtilPlainText pt = new UtilPlainText();
		
		// A nonzero status from decoding the container stops parsing with code 1 before any field
		// changes. The decoder's own code is kept only in the error text.
		int result = pt.fromASN1Object(new ByteArray(buffer));
		if(result != 0) {
			this.setErrorDesc(String.format("AppRegist parsing error. fromASN1Object error=%d", result));
			return 1;
		}
		// Exactly four items are required. For example, a buffer holding five items returns 2 with
		// the text "count error(def.4)=5".
		if(pt.count() != 4) {
			this.setErrorDesc(String.format("AppRegist parsing error. count error(def.4)=%d", pt.count()));
			return 2;
		}
		
		// Strings are built with the platform default charset, which matches getBytes() in
		// toASN1Object only when both sides share that charset.
		this.serviceName = new String(pt.getBytes(0));
		this.deviceType = new String(pt.getBytes(1));
		this.packageName = new String(pt.getBytes(2));
		
		// An existing ApplicationID is reused and overwritten. If its parse fails, the three
		// strings above have already been replaced, so the object is left partly updated.
		if(this.applicationID == null)
			this.applicationID = new ApplicationID();
		result = this.applicationID.fromASN1Object(pt.get(3));
		if(result != 0) {
			this.setErrorDesc(String.format("AppRegist parsing error. applicationID.fromASN1Object error=%d", result));
			return 3;
		}
		
		return 0;
	}
	
	public ApplicationID getApplicationID() {
		return applicationID;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setApplicationID(ApplicationID applicationID) {
		this.applicationID = applicationID;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	
	/**
	 * Buffer로 생성
	 * 
	 * @return 바이트열
	 */
	public byte[] toASN1Object() {
		
		UtilPlainText pt = new UtilPlainText();
		
		// Every field, including applicationID, must be non-null here, or the call throws
		// NullPointerException.
		pt.add(this.serviceName.getBytes());
		pt.add(this.deviceType.getBytes());
		pt.add(this.packageName.getBytes());
		pt.add(this.applicationID.toASN1Object());
		
		return pt.toASN1Object().getBuffer();
	}
}
