/*
 * Pairs an AuthTokenInfo payload with a signature over its bytes, stored as two UtilPlainText
 * items. fromASN1Object keeps the received payload bytes so verify can check the signature against
 * them through ServiceCrypto. toASN1Object rebuilds the payload from authTokenInfo's fields.
 */
package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.process.UtilPlainText;
import com.aldetor.app.security.aaplus.service.ServiceCrypto;

/**
 * AA+ AuthToken
 */
public class AuthToken extends MessageBase {

	public AuthTokenInfo authTokenInfo = null;	//인증토큰정보
	/**
	 * Filled only by fromASN1Object and read by verify; setAuthTokenInfo leaves it untouched.
	 */
	public byte[] authTokenInfoBytes = null;	//인증토큰정보 바이트열
	public byte[] signature = null;	//인증토큰정보 바이트열 서명값
	
	
	public AuthToken() {
		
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
			this.setErrorDesc(String.format("AuthToken parsing error. fromASN1Object error=%d", result));
			return 1;
		}
		if(pt.count() != 2) {
			this.setErrorDesc(String.format("AuthToken parsing error. count error(def.2)=%d", pt.count()));
			return 2;
		}
		
		// Stored before nested parsing, so it holds the received bytes even when the payload fails
		// with code 3.
		this.authTokenInfoBytes = pt.getBytes(0);
		// A previously held AuthTokenInfo is reused and overwritten.
		if(this.authTokenInfo == null)
			this.authTokenInfo = new AuthTokenInfo();
		result = this.authTokenInfo.fromASN1Object(this.authTokenInfoBytes);
		if(result != 0) {
			this.setErrorDesc(String.format("AuthToken parsing error. authTokenInfo.fromASN1Object error=%d", result));
			return 3;
		}
		
		// Read last, so a code 3 failure leaves the old signature in place.
		this.signature = pt.getBytes(1);
		
		return 0;
	}
	
	
	public AuthTokenInfo getAuthTokenInfo() {
		return authTokenInfo;
	}


	public byte[] getSignature() {
		return this.signature;
	}


	public void setAuthTokenInfo(AuthTokenInfo authTokenInfo) {
		this.authTokenInfo = authTokenInfo;
	}


	public void setSignature(byte[] signature) {
		this.signature = signature;
	}
	
	
	public byte[] toASN1Object() {
		
		UtilPlainText pt = new UtilPlainText();
		pt.add(this.authTokenInfo.toASN1Object());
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
		
		// Missing payload bytes or a missing signature yields false without calling the verifier.
		// Any thrown exception is recorded via setErrorDesc and also yields false.
		if(this.authTokenInfoBytes == null) return false;
		if(this.signature == null) return false;
		
		try {
			return ServiceCrypto.verifySignatureByPublicKey(publicKey, this.authTokenInfoBytes, this.signature);
		}
		catch(Exception e) {
			this.setErrorDesc(String.format("AuthToken verify error:%s", e.toString()));
		}
		
		return false;
	}
}
