/*
 * Holds a token request and converts it to and from a four-element sequence built with
 * UtilPlainText, in two layouts: one nests ApplicationID and DeviceID objects, the other carries
 * their Base64 hash strings instead. fromASN1Object and toASN1Object handle the nested layout, and
 * the Hash pair handles the hash layout. A message must be read with the method that matches how
 * it was written, because both parsers check only the element count. Parsing returns 0 or a small
 * error code and records a message through setErrorDesc. Encoding fills null members with defaults
 * and stores those defaults back into the fields.
 */
package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.process.UtilPlainText;

public class TokenRequest extends MessageBase{

	/**
	 * Decoded from element 0 with the platform default charset.
	 */
	public String deviceType;
	public byte[] encClientNonce;
	/**
	 * Filled only by the nested layout; parsing reuses an instance already set here rather than
	 * replacing it.
	 */
	public ApplicationID applicationID; //nullable
	public DeviceID deviceID; //nullable
	/**
	 * Used only by the hash layout; encoding replaces null with an empty string.
	 */
	public String applicationIDHashB64;
	public String deviceIDHashB64;

	public TokenRequest() {
		deviceType = null;
		encClientNonce = null;
		applicationID = null; //nullable
		deviceID = null; //nullable
		applicationIDHashB64 = null;
		deviceIDHashB64 = null;
	}

	/**
	 * Return codes are 0 for success, 1 when the outer decode fails, 2 when the count is not 4,
	 * and 3 when either nested object fails. Fields set before a failure keep their new values: a
	 * bad deviceID still leaves deviceType, encClientNonce and applicationID updated.
	 */
	public int fromASN1Object(byte[] src) {
		
		// $ASN: TokenRequestMessage ::= SEQUENCE {
		// $ASN: 	deviceType,
		// $ASN: 	encClientNonce,
		// $ASN: 	applicationID,
		// $ASN: 	deviceID
		// $ASN: }

		UtilPlainText asn = new UtilPlainText();

		int result = 0;

		result = asn.fromASN1Object(new ByteArray(src));
		if ( result != 0 ) {		
			setErrorDesc(String.format("TokenRequest parsing error. fromASN1Object error=%d", result));
			return 1;
		}
		// Both layouts have four elements, so this check cannot tell them apart; a hash-layout
		// message passes here and is left to the nested parsers.
		if ( asn.count() != 4 ) {
			setErrorDesc(String.format("TokenRequest parsing error. count error(def.4)=%d", asn.count() ));
			return 2;
		}

		this.deviceType = new String(asn.getBytes(0));
		this.encClientNonce = asn.getBytes(1);
				
		if ( this.applicationID == null ) {
			this.applicationID = new ApplicationID();
		}
		
		// applicationID is read from the element object through get, while deviceID below is read
		// from the raw bytes through getBytes.
		result = this.applicationID.fromASN1Object(asn.get(2));
		if ( result != 0 ) {
			setErrorDesc(String.format("TokenRequest parsing error. applicationID.fromASN1Object error=%d", result));
			return 3;
		}

		if ( this.deviceID == null ) {
			this.deviceID = new DeviceID();
		}
		result = this.deviceID.fromASN1Object(asn.getBytes(3));
		if ( result != 0 ) {
			setErrorDesc(String.format("TokenRequest parsing error. deviceID.fromASN1Object error=%d", result));
			return 3;
		}

		return 0;
	}


	/**
	 * Same return codes as fromASN1Object apart from 3, since no nested parse happens; elements 2
	 * and 3 are taken as plain default-charset strings.
	 */
	public int fromASN1ObjectHash(byte[] src) {
		
		// $ASN: TokenRequestMessageOption2 ::= SEQUENCE {
		// $ASN: 	deviceType,
		// $ASN: 	encClientNonce,
		// $ASN: 	applicationIDHashB64,
		// $ASN: 	deviceIDHashB64
		// $ASN: }

		UtilPlainText asn = new UtilPlainText();

		int result = 0;

		result = asn.fromASN1Object(new ByteArray(src));
		if ( result != 0 ) {
			setErrorDesc(String.format("TokenRequest parsing error. fromASN1Object error=%d", result));
			return 1;
		}
		if ( asn.count() != 4 ) {
			setErrorDesc(String.format("TokenRequest parsing error. count error(def.4)=%d", asn.count() ));
			return 2;
		}

		this.deviceType = new String(asn.getBytes(0));
		this.encClientNonce = asn.getBytes(1);
		this.applicationIDHashB64 = new String(asn.getBytes(2));
		this.deviceIDHashB64 = new String(asn.getBytes(3));
		
		return 0;
	}	
	
	public ApplicationID getApplicationID() {
		return applicationID;
	}


	public String getApplicationIDHashB64() {
		return applicationIDHashB64;
	}


	public DeviceID getDeviceID() {
		return deviceID;
	}


	public String getDeviceIDHashB64() {
		return deviceIDHashB64;
	}


	public String getDeviceType() {
		return deviceType;
	}

	
	public byte[] getEncClientNonce() {
		return encClientNonce;
	}    
	
	
	public void setApplicationID(ApplicationID applicationID) {
		this.applicationID = applicationID;
	}

	
	public void setApplicationIDHashB64(String applicationIDHashB64) {
		this.applicationIDHashB64 = applicationIDHashB64;
	}

	
	public void setDeviceID(DeviceID deviceID) {
		this.deviceID = deviceID;
	}

	
	public void setDeviceIDHashB64(String deviceIDHashB64) {
		this.deviceIDHashB64 = deviceIDHashB64;
	}

	
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	
	public void setEncClientNonce(byte[] encClientNonce) {
		this.encClientNonce = encClientNonce;
	}


	/**
	 * Encoding has a side effect: a missing ApplicationID or DeviceID is created empty and stored
	 * in its field, so afterwards getApplicationID and getDeviceID no longer return null. Element
	 * order matches fromASN1Object.
	 */
	public byte[] toASN1Object() {

		// $ASN: TokenRequestMessage ::= SEQUENCE {
		// $ASN: 	deviceType,
		// $ASN: 	encClientNonce,
		// $ASN: 	applicationID,
		// $ASN: 	deviceID
		// $ASN: }

		UtilPlainText asn = new UtilPlainText();
		
		asn.add(this.deviceType);
		asn.add(this.encClientNonce);

		if ( this.applicationID == null ) {
			this.applicationID = new ApplicationID();
		}

		asn.add(this.applicationID.toASN1Object());

		if ( this.deviceID == null ) {
			this.deviceID = new DeviceID();
		}

		asn.add(this.deviceID.toASN1Object());



		return asn.toASN1Object().getBuffer();
	}
	
	/**
	 * Null hash strings are written back into the fields as empty strings before encoding, so a
	 * later getter returns "" rather than null.
	 */
	public byte[] toASN1ObjectHash() {

		// $ASN: TokenRequestMessageOption2 ::= SEQUENCE {
		// $ASN: 	deviceType,
		// $ASN: 	encClientNonce,
		// $ASN: 	applicationIDHashB64,
		// $ASN: 	deviceIDHashB64
		// $ASN: }

		UtilPlainText asn = new UtilPlainText();

		asn.add(this.deviceType);
		asn.add(this.encClientNonce);

		if ( this.applicationIDHashB64 == null ) {
			this.applicationIDHashB64 = "";
		}

		asn.add(this.applicationIDHashB64);

		if ( this.deviceIDHashB64 == null ) {
			this.deviceIDHashB64 = "";
		}

		asn.add(this.deviceIDHashB64);

		return asn.toASN1Object().getBuffer();		
	}
	
	
}
