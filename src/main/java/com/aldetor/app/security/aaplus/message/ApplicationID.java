/*
 * Holds an ApplicationInfo together with a signature over its encoded bytes, stored as a two-item
 * UtilPlainText list. Parsing keeps the exact received info bytes beside the decoded
 * ApplicationInfo, so verify checks the signature against those bytes rather than a re-encoding.
 * makeApplicationID signs caller-supplied bytes through ServiceCrypto and packs them with the
 * signature. toASN1Object instead rebuilds the first item from the applicationInfo fields.
 */
package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.process.UtilPlainText;
import com.aldetor.app.security.aaplus.service.ServiceCrypto;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SignatureException;

/**
 * AA+ 어플리케이션 서명값인 ApplicationID
 */
public class ApplicationID extends MessageBase {

	public ApplicationInfo applicationInfo = null;	//어플리케이션 정보
	/**
	 * Set only by fromASN1Object. verify reads this field, not applicationInfo.
	 */
	public byte[] applicationInfoBytes = null;	//정보 바이트열
	public byte[] signature = null;	//정보 바이트열 서명값
	
	
	public ApplicationID() {
		
		super();
		
	}
	
	
	/**
	 * 파싱
	 * 
	 * @param buffer
	 * @return 0:성공, 1:Parsing 에러, 2:count error(2), 3:item parsing error
	 */
	public int fromASN1Object(ByteArray buffer) {
		
		UtilPlainText pt = new UtilPlainText();
		
		int result = pt.fromASN1Object(buffer);
		if(result != 0) {
			this.setErrorDesc(String.format("ApplicationID parsing error. fromASN1Object error=%d", result));
			return 1;
		}
		if(pt.count() != 2) {
			this.setErrorDesc(String.format("ApplicationID parsing error. count error(def.2)=%d", pt.count()));
			return 2;
		}
		
		// The raw bytes are kept before nested parsing, so they are still set even when
		// ApplicationInfo parsing fails with code 3.
		this.applicationInfoBytes = pt.getBytes(0);
		if(this.applicationInfo == null)
			this.applicationInfo = new ApplicationInfo();
		result = this.applicationInfo.fromASN1Object(this.applicationInfoBytes);
		if(result != 0) {
			this.setErrorDesc(String.format("ApplicationID parsing error. applicationInfo.fromASN1Object error=%d", result));
			return 3;
		}
		
		// The signature is read only after the info parses, so on code 3 the previous signature
		// value stays.
		this.signature = pt.getBytes(1);
		
		return 0;
	}

	/**
	 * Wraps the array and delegates to the ByteArray overload, which AppRegist calls directly with
	 * a container item.
	 */
	public int fromASN1Object(byte[] buffer) {
		return this.fromASN1Object(new ByteArray(buffer));
	}
	
	public ApplicationInfo getApplicationInfo() {
		return applicationInfo;
	}


	public byte[] getSignature() {
		return this.signature;
	}


	/**
	 * AppRegist 등록에 이용할 ApplicationID 생성
	 * 
	 * @param privateKey
	 * @param applicationInfoBytes
	 * @return 생성된 바이트열
	 */
	public byte[] makeApplicationID(PrivateKey privateKey, byte[] applicationInfoBytes)
					throws InvalidKeyException, NoSuchAlgorithmException, SignatureException {
		
		// Only the signature field changes here. applicationInfo and applicationInfoBytes keep
		// their previous values, and the returned buffer is not stored.
		this.signature = ServiceCrypto.makeSignature(privateKey, applicationInfoBytes);
		
		UtilPlainText pt = new UtilPlainText();
		pt.add(applicationInfoBytes);
		pt.add(this.signature);
		
		return pt.toASN1Object().getBuffer();
	}


	public void setApplicationInfo(ApplicationInfo applicationInfo) {
		this.applicationInfo = applicationInfo;
	}


	public void setSignature(byte[] signature) {
		this.signature = signature;
	}
	
	
	public byte[] toASN1Object() {
		
		UtilPlainText pt = new UtilPlainText();
		// The first item is re-encoded from applicationInfo's fields, so applicationInfo must be
		// set and non-null.
		pt.add(this.applicationInfo.toASN1Object());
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
		
		// With no parsed info bytes or no signature, verify returns false without calling
		// ServiceCrypto.
		if(this.applicationInfoBytes == null) return false;
		if(this.signature == null) return false;
		
		try {
			return ServiceCrypto.verifySignatureByPublicKey(publicKey, this.applicationInfoBytes, this.signature);
		}
		catch(Exception e) {
			this.setErrorDesc(String.format("ApplicationID verify error:%s", e.toString()));
		}
		
		return false;
	}
}
