/*
 * Binds a ReqDeviceIDInfo to a signature over its encoded bytes, stored as a two-item
 * UtilPlainText list. Parsing keeps the received info bytes for verify, which checks them with a
 * public key through ServiceCrypto. toASN1Object rebuilds the first item from reqDeviceIDInfo's
 * fields instead of the stored bytes.
 */
package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.process.UtilPlainText;
import com.aldetor.app.security.aaplus.service.ServiceCrypto;

/**
 * AA+ 장치 서명값인 DeviceID
 */
public class DeviceID extends MessageBase {

	public ReqDeviceIDInfo reqDeviceIDInfo = null;	//장치인증요청정보
	/**
	 * Set only by fromASN1Object; verify relies on it.
	 */
	public byte[] reqDeviceIDInfoBytes = null;	//정보 바이트열
	public byte[] signature = null;	//정보 바이트열 서명값
	
	
	public DeviceID() {
		
		super();
		
	}
	
	
	/**
	 * 파싱
	 * 
	 * @param buffer
	 * @return 0:성공, 1:Parsing 에러, 2:count error(2), 3:item parsing error
	 */
	public int fromASN1Object(byte[] buffer) {
		
		UtilPlainText pt = new UtilPlainText();
		
		int result = pt.fromASN1Object(new ByteArray(buffer));
		if(result != 0) {
			this.setErrorDesc(String.format("DeviceID parsing error. fromASN1Object error=%d", result));
			return 1;
		}
		// Exactly two items are required; a one-item buffer returns 2 with "count error(def.2)=1".
		if(pt.count() != 2) {
			this.setErrorDesc(String.format("DeviceID parsing error. count error(def.2)=%d", pt.count()));
			return 2;
		}
		
		// Stored ahead of nested parsing, so it is set even if parsing returns 3. In that case the
		// signature keeps its previous value.
		this.reqDeviceIDInfoBytes = pt.getBytes(0);
		if(this.reqDeviceIDInfo == null)
			this.reqDeviceIDInfo = new ReqDeviceIDInfo();
		result = this.reqDeviceIDInfo.fromASN1Object(this.reqDeviceIDInfoBytes);
		if(result != 0) {
			this.setErrorDesc(String.format("DeviceID parsing error. reqDeviceIDInfo.fromASN1Object error=%d", result));
			return 3;
		}
		
		this.signature = pt.getBytes(1);
		
		return 0;
	}
	
	public ReqDeviceIDInfo getReqDeviceIDInfo() {
		return reqDeviceIDInfo;
	}


	public byte[] getSignature() {
		return this.signature;
	}


	public void setReqDeviceIDInfo(ReqDeviceIDInfo reqDeviceIDInfo) {
		this.reqDeviceIDInfo = reqDeviceIDInfo;
	}


	public void setSignature(byte[] signature) {
		this.signature = signature;
	}
	
	
	public byte[] toASN1Object() {
		
		UtilPlainText pt = new UtilPlainText();
		pt.add(this.reqDeviceIDInfo.toASN1Object());
		pt.add(this.signature);
		
		return pt.toASN1Object().getBuffer();
	}
	
	/**
	 * 서명값 검증
	 * 
	 * @param publicKey
	 * @return 검증 성공 여부
	 */
	public boolean verify(PublicKey2 publicKey) {
		
		// Missing bytes or a missing signature returns false at once. Exceptions from verification
		// are recorded through setErrorDesc and also give false.
		if(this.reqDeviceIDInfoBytes == null) return false;
		if(this.signature == null) return false;
		
		try {
			return ServiceCrypto.verifySignatureByPublicKey(publicKey, this.reqDeviceIDInfoBytes, this.signature);
		}
		catch(Exception e) {
			this.setErrorDesc(String.format("DeviceID verify error:%s", e.toString()));
		}
		
		return false;
	}
}
