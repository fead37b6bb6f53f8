/*
 * Carries six items describing an application and its server endpoint: five as text and one as a
 * raw public key, in a fixed order shared by fromASN1Object and toASN1Object. Parsing returns a
 * status code and fills the fields only after the item count checks out.
 */
package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.process.UtilPlainText;

/**
 * AA+ 어플리케이션 정보
 */
public class ApplicationInfo extends MessageBase {

	public String serviceName = null;	//서비스명
	public String packageName = null;	//패키지명
	public String generationDate = null;	//생성일시
	public String aaplusUrl = null;	//AA+ 서버 Url
	/**
	 * Kept as raw bytes. Unlike the other fields, it is never converted to a String.
	 */
	public byte[] aaplusPublickey = null;	//AA+ 서버 공개키
	public String description = null;	//설명
	
	
	
	public ApplicationInfo() {
		
		super();
		
	}
	
	/**
	 * 파싱
	 * 
	 * @param buffer
	 * @return 0:성공, 1:Parsing 에러, 2:count error(6)
	 */
	public int fromASN1Object(byte[] buffer) {
		
		UtilPlainText pt = new UtilPlainText();
		
		int result = pt.fromASN1Object(new ByteArray(buffer));
		if(result != 0) {
			this.setErrorDesc(String.format("ApplicationInfo parsing error. fromASN1Object error=%d", result));
			return 1;
		}
		// Exactly six items are accepted; a buffer with seven returns 2 and records "count
		// error(def.6)=7". Because the count is checked first, no field changes on failure codes 1
		// or 2.
		if(pt.count() != 6) {
			this.setErrorDesc(String.format("ApplicationInfo parsing error. count error(def.6)=%d", pt.count()));
			return 2;
		}
		
		// Item indexes 0 to 5 must match the add order in toASN1Object. Every item is a byte
		// string, so swapping the order on either side would swap fields silently.
		this.serviceName = new String(pt.getBytes(0));
		this.packageName = new String(pt.getBytes(1));
		this.generationDate = new String(pt.getBytes(2));
		this.aaplusUrl = new String(pt.getBytes(3));
		// Index 4 is taken as bytes so the key encoding passes through unchanged.
		this.aaplusPublickey = pt.getBytes(4);
		this.description = new String(pt.getBytes(5));
		
		return 0;
	}
	
	
	
	public byte[] getAaplusPublickey() {
		return aaplusPublickey;
	}


	public String getAaplusUrl() {
		return aaplusUrl;
	}


	public String getDescription() {
		return description;
	}


	public String getGenerationDate() {
		return generationDate;
	}


	public String getPackageName() {
		return packageName;
	}


	public String getServiceName() {
		return serviceName;
	}


	public void setAaplusPublickey(byte[] aaplusPublickey) {
		this.aaplusPublickey = aaplusPublickey;
	}


	public void setAaplusUrl(String aaplusUrl) {
		this.aaplusUrl = aaplusUrl;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	public void setGenerationDate(String generationDate) {
		this.generationDate = generationDate;
	}


	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}


	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}


	public byte[] toASN1Object() {
		
		UtilPlainText pt = new UtilPlainText();
		
		// All six fields must be non-null, or getBytes throws NullPointerException. Text is
		// encoded with the platform default charset.
		pt.add(this.serviceName.getBytes());
		pt.add(this.packageName.getBytes());
		pt.add(this.generationDate.getBytes());
		pt.add(this.aaplusUrl.getBytes());
		pt.add(this.aaplusPublickey);
		pt.add(this.description.getBytes());
		
		return pt.toASN1Object().getBuffer();
	}
}
