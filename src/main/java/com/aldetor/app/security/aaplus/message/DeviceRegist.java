/*
 * Models a device registration request: three text items and a nested ReqDeviceIDInfo in a
 * four-item UtilPlainText list. fromASN1Object and toASN1Object share item order 0 to 3. Parsing
 * returns 1 on a container decode failure, 2 on a wrong count, 3 when the nested info fails, and 0
 * otherwise.
 */
package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.process.UtilPlainText;

/**
 * AA+ 장치 등록요청
 */
public class DeviceRegist extends MessageBase {

	public String deviceType = null;	//장치종류명
	public String deviceVersion = null;	//장치버전
	public String packageName = null;	//패키지명
	public ReqDeviceIDInfo reqDeviceIDInfo = null;	//장치인증요청정보
	
	public DeviceRegist() {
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
		
		int result = pt.fromASN1Object(new ByteArray(buffer));
		if(result != 0) {
			this.setErrorDesc(String.format("DeviceRegist parsing error. fromASN1Object error=%d", result));
			return 1;
		}
		// Exactly four items are required; a three-item buffer returns 2 with "count
		// error(def.4)=3" before any field changes.
		if(pt.count() != 4) {
			this.setErrorDesc(String.format("DeviceRegist parsing error. count error(def.4)=%d", pt.count()));
			return 2;
		}
		
		// Text uses the platform default charset, the same one getBytes uses when encoding.
		this.deviceType = new String(pt.getBytes(0));
		this.deviceVersion = new String(pt.getBytes(1));
		this.packageName = new String(pt.getBytes(2));
		
		// An existing ReqDeviceIDInfo is reused. Unlike DeviceID, the raw item bytes are not kept,
		// so this class holds nothing to verify a signature against.
		if(this.reqDeviceIDInfo == null)
			this.reqDeviceIDInfo = new ReqDeviceIDInfo();
		// Item 3 is passed as a byte array. If it fails to parse, the three strings above have
		// already been overwritten.
		result = this.reqDeviceIDInfo.fromASN1Object(pt.getBytes(3));
		if(result != 0) {
			this.setErrorDesc(String.format("DeviceRegist parsing error. reqDeviceIDInfo.fromASN1Object error=%d", result));
			return 3;
		}
		
		return 0;
	}
	

	public String getDeviceType() {
		return deviceType;
	}


	public String getDeviceVersion() {
		return deviceVersion;
	}



	public String getPackageName() {
		return packageName;
	}



	public ReqDeviceIDInfo getReqDeviceIDInfo() {
		return reqDeviceIDInfo;
	}



	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}


	public void setDeviceVersion(String deviceVersion) {
		this.deviceVersion = deviceVersion;
	}


	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}


	public void setReqDeviceIDInfo(ReqDeviceIDInfo reqDeviceIDInfo) {
		this.reqDeviceIDInfo = reqDeviceIDInfo;
	}


	/**
	 * Buffer로 생성
	 * 
	 * @return 바이트열
	 */
	public byte[] toASN1Object() {
		
		UtilPlainText pt = new UtilPlainText();
		
		// All four fields must be non-null, or this throws NullPointerException.
		pt.add(this.deviceType.getBytes());
		pt.add(this.deviceVersion.getBytes());
		pt.add(this.packageName.getBytes());
		pt.add(this.reqDeviceIDInfo.toASN1Object());
		
		return pt.toASN1Object().getBuffer();
	}
}
