/*
 * Builds the request messages a device sends to register, to ask for a token and to have a token
 * checked, and verifies what comes back, keeping every result in public fields that the getters
 * return. Each make method Base64-decodes its inputs and parses an ApplicationID to get the
 * server's public key into serverPublicKey. It then serialises a message into requestMessage and
 * returns 0, or calls setErrorDesc and returns a non-zero code. The two token methods also create
 * a 20-byte clientNonce and encrypt it under that key, and verifyServer later compares a returned
 * nonce against it. verifyDeviceID and verifyToken rebuild the RSA key from serverPublicKey, so a
 * make method must run first on the same instance.
 */
package com.aldetor.app.security.aaplus.message;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.common.util.HsjpkiProvider;
import com.normerio.hsjpki.common.util.RandomUtil;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.crypto.provider.rsa.RSAPublicKey;
import com.normerio.hsjpki.toolkit.HSJUtil;
import com.aldetor.app.security.StringUtility;
import com.aldetor.app.security.aaplus.service.ServiceCrypto;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * One instance holds the state of one exchange: later calls read the nonce and key bytes that
 * earlier calls left in its fields.
 */
public class RequestProcess extends MessageBase {

	
	/**
	 * Prefix for every line this class writes to standard output.
	 */
	public String logPrefix = "\t\tAAPLUS : RequestProcess ";
	
	public String deviceType = "";
	public String deviceVersion = "";
	public String deviceUniqueInfo = "";
	public String deviceUserInfo = "";
	
	/**
	 * Assigned only as the last step of a successful make call, so after a failed call it still
	 * holds the previous message, or null.
	 */
	public byte[] requestMessage = null;
	
	/**
	 * Set by makeTokenMsg and makeTokenMsgByHash; verifyServer compares incoming nonces against
	 * this value.
	 */
	public byte[] clientNonce = null;
	public byte[] encClientNonce = null;
	/**
	 * Raw key bytes from the ApplicationInfo. They are assigned before the null check, so a failed
	 * make call can leave this field null for the verify methods.
	 */
	public byte[] serverPublicKey = null;
	/**
	 * Rebuilt from serverPublicKey by each token method and by each verify method, so it always
	 * reflects the most recent rebuild.
	 */
	public PublicKey2 serverPublicKeyToPublicKey = null;
	
	public String aaplusURL = "";
	/**
	 * This field and the ones below it, down to notAfter, are filled only by parseToken from the
	 * token's info block.
	 */
	public String serviceName = "";
	public String packageName = "";
	public String tokenDeviceType = "";
	public String appHash = "";
	/**
	 * Parsed from the token's text field by Integer.parseInt.
	 */
	public int appLen = 0;
	public String tokenDeviceUniqueInfo = "";
	public String tokenDeviceUserInfo = "";
	public String serverNonce = "";
	public String encClientNonceB64 = "";
	public String notAfter = "";
	
	
    
    /**
     * Stores the four device strings, which are copied into the registration and token messages.
     */
    public RequestProcess (String deviceType, String deviceVersion, String deviceUniqueInfo, String deviceUserInfo) {
		this.deviceType = deviceType;
		this.deviceVersion = deviceVersion;
    	this.deviceUniqueInfo = deviceUniqueInfo;
    	this.deviceUserInfo = deviceUserInfo;

        // Called here so that the library's provider is set up before any method of the instance
        // does crypto work.
        HsjpkiProvider.ensureMobileLoaded();
    }
    
    /**
     * Returns the SHA-1 digest of the given bytes as Base64. The 20-byte digest always encodes to
     * 28 characters: seven 4-character groups, the last ending in one '=' because it covers only
     * two bytes.
     */
    private String sha1Base64(byte [] data) throws NoSuchAlgorithmException
    {
    	// Throws NoSuchAlgorithmException if the runtime offers no "SHA1" digest.
    	MessageDigest md = MessageDigest.getInstance("SHA1"); 
    	md.update(data);
    	byte [] result = md.digest();
    	
    	return HSJUtil.encodeB64(result);
    }
    
    public String getAAPlusURL() {
    	return this.aaplusURL;
    }
    
    public byte[] getClientNonce() {
    	return this.clientNonce;
    }
    
    /**
     * Formats the current moment in the default time zone as 14 digits: year, month, day, then
     * hour on a 24-hour clock, minute and second. A new formatter is made on each call, so
     * concurrent calls don't share one.
     */
    public String getCurrentTime() {
    	Calendar cal = Calendar.getInstance(); 
    	SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMddHHmmss");
    	
    	String currentTime = sdfNow.format(cal.getTime());
    	
    	return currentTime;
    }
    
    public byte[] getEncClientNonce() {
    	return this.encClientNonce;
    }
    
    public byte[] getRequestMessage() {
    	return this.requestMessage;
    }
    
    public byte[] getServerPublicKey() {
    	return this.serverPublicKey;
    }
    
    public PublicKey2 getServerPublicKeyToPublicKey() {
    	return this.serverPublicKeyToPublicKey;
    }
    
    /**
     * Builds the device registration message. It decodes and parses the application ID, takes the
     * server key from its info, then wraps a ReqDeviceIDInfo in a DeviceRegist. Returns 65 when
     * Base64 decoding fails, 66 when the ID, its info or the key is missing or unparsable, and 0
     * once requestMessage is set.
     */
    public int makeDeviceIDMsg (String ApplicationIDB64) {
    	byte[] applicationIDB64ToByte = null;
    	String errorDesc = "";
    	
		try {
			applicationIDB64ToByte = HSJUtil.decodeB64(ApplicationIDB64);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println (logPrefix + "HSJUtil.decodeB64 : " + e.toString());
			
			errorDesc = String.format("Error in makeDeviceIDMsg : %s", "Base64 Decoding Error");
    		setErrorDesc(errorDesc);
    		
			return 65;
		}

		// The ApplicationID parser takes a ByteArray wrapper, not a raw array.
		ByteArray applicationIDB64ToByteToByteArray = new ByteArray(applicationIDB64ToByte);
		ApplicationID applicationID = new ApplicationID();
    	
		// A non-zero result means parsing failed; the raw bytes are logged as text to help
		// diagnose the input.
		int resultValue = applicationID.fromASN1Object(applicationIDB64ToByteToByteArray);
		if (resultValue != 0) {
			System.out.println (logPrefix + "applicationID.fromASN1Object : " + applicationIDB64ToByteToByteArray.bin2str().toString());
			
			errorDesc = String.format("Error in makeDeviceIDMsg : %s", "ApplicationID Parsing Error");
    		setErrorDesc(errorDesc);
    		
			return 66;
		}
		
		// ApplicationInfo 파싱
		ApplicationInfo applicationInfo = new ApplicationInfo();
		// Only the object returned here is used; the instance made on the line above is discarded.
		applicationInfo = applicationID.getApplicationInfo();

		if (applicationInfo == null) {
			System.out.println (logPrefix + "applicationID.getApplicationInfo is null");
			
			errorDesc = String.format("Error in makeDeviceIDMsg : %s", "ApplicationInfo Parsing Error");
    		setErrorDesc(errorDesc);
    		
			return 66;
		}
		
		// Stored on the instance so that verifyDeviceID can later check a DeviceID against this
		// key.
		this.serverPublicKey = applicationInfo.getAaplusPublickey();
		
		if (this.serverPublicKey == null) {
			System.out.println (logPrefix + "applicationInfo.getAaplusPublickey is null");
			
			errorDesc = String.format("Error in makeDeviceIDMsg : %s", "Get AAPlusPublicKey Error");
    		setErrorDesc(errorDesc);
    		
    		return 66;
		}
		
		// DeviceIDMsg 생성
		ReqDeviceIDInfo reqDeviceIDInfo = new ReqDeviceIDInfo();
		// The request info combines data from the application ID (service, package, URL, key) with
		// this device's unique and user info and a timestamp.
		reqDeviceIDInfo.setServiceName(applicationInfo.getServiceName());
		reqDeviceIDInfo.setPackageName(applicationInfo.getPackageName());
		// The timestamp is taken when the message is built, in the 14-digit form from
		// getCurrentTime.
		reqDeviceIDInfo.setRequestDate(this.getCurrentTime());
		reqDeviceIDInfo.setAaplusUrl(applicationInfo.getAaplusUrl());
		reqDeviceIDInfo.setAaplusPublickey(applicationInfo.getAaplusPublickey());
		reqDeviceIDInfo.setDeviceUniqueInfo(this.deviceUniqueInfo);
		reqDeviceIDInfo.setDeviceUserInfo(this.deviceUserInfo);
		
		// DeviceRegist 생성
		DeviceRegist deviceRegist = new DeviceRegist();
		deviceRegist.setDeviceType(this.deviceType);
		deviceRegist.setDeviceVersion(this.deviceVersion);
		deviceRegist.setPackageName(applicationInfo.getPackageName());
		deviceRegist.setReqDeviceIDInfo(reqDeviceIDInfo);
		
		// The DeviceRegist adds the device type and version, and repeats the package name, around
		// the request info.
		this.requestMessage = deviceRegist.toASN1Object();
    	
    	return 0;
    }
    
    /**
     * Builds a token request that carries the full ApplicationID and DeviceID objects together
     * with an encrypted fresh client nonce. The order is: decode both inputs, parse the
     * application ID, read the key, make the nonce, build the RSA key, encrypt, parse the
     * DeviceID, then serialise. Because the DeviceID is parsed last, a bad DeviceID returns 66 but
     * still leaves the new clientNonce and encClientNonce in place.
     */
    public int makeTokenMsg (String ApplicationIDB64, String DeviceIDB64) {
    	byte[] applicationIDB64ToByte = null;
    	byte[] deviceIDB64ToByte = null;

    	String errorDesc = "";
    	
		try {
			// Both decodes share one try block, so a failure in either input returns 65.
			applicationIDB64ToByte = HSJUtil.decodeB64(ApplicationIDB64);
	    	deviceIDB64ToByte = HSJUtil.decodeB64(DeviceIDB64);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println (logPrefix + "HSJUtil.decodeB64 : " + e.toString());
			
			errorDesc = String.format("Error in makeTokenMsg : %s", "BASE64 Decode Error");
    		setErrorDesc(errorDesc);
    		
			return 65;
		}

		ByteArray applicationIDB64ToByteToByteArray = new ByteArray(applicationIDB64ToByte);
		ApplicationID applicationID = new ApplicationID();
    	
		int resultValue = applicationID.fromASN1Object(applicationIDB64ToByteToByteArray);
		if (resultValue != 0) {
			System.out.println (logPrefix + "applicationID.fromASN1Object : " + applicationIDB64ToByteToByteArray.bin2str().toString());
			
			errorDesc = String.format("Error in makeTokenMsg : %s", "ApplicationID Parsing Error");
    		setErrorDesc(errorDesc);
    		
			return 66;
		}
		
		// ApplicationInfo 파싱
		ApplicationInfo applicationInfo = new ApplicationInfo();
		applicationInfo = applicationID.getApplicationInfo();
		
		if (applicationInfo == null) {
			System.out.println (logPrefix + "applicationID.getApplicationInfo is null");
			
			errorDesc = String.format("Error in makeTokenMsg : %s", "ApplicationInfo Parsing Error");
    		setErrorDesc(errorDesc);
    		
			return 66;
		}
		this.serverPublicKey = applicationInfo.getAaplusPublickey();
		
		if (this.serverPublicKey == null) {
			System.out.println (logPrefix + "applicationInfo.getAaplusPublickey is null");
			
			errorDesc = String.format("Error in makeTokenMsg : %s", "Get AAPlusPublicKey Error");
    		setErrorDesc(errorDesc);
    		
    		return 66;
		}
		
		// 20바이트 ClientNonce 생성
		this.clientNonce = RandomUtil.randomBytes(20);
		// Rejects a missing nonce or one whose length is not exactly 20 bytes, with code 52.
		if (this.clientNonce == null || this.clientNonce.length != 20) {
			System.out.println (logPrefix + "ClientNonce is null");

			errorDesc = String.format("Error in makeTokenMsg : %s", "Gen ClientNonce Error");
    		setErrorDesc(errorDesc);
    		
			return 52;
		}
		
		
		try {
	    	// Returns 51 when the runtime provides no RSA KeyFactory.
	    	KeyFactory kf = KeyFactory.getInstance("RSA");
	    } catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
			System.out.println (logPrefix + "KeyFactory.getInstance : " + e1.toString());
			errorDesc = String.format("Error in verifyDeviceID : %s", "Set AAPlusPublicKey Error");
	    	setErrorDesc(errorDesc);
	        
	        return 51; 
	    }
	        

	        try {
	        	// Parses the stored key bytes into an RSA key; any exception during parsing
	        	// returns 51.
	        	this.serverPublicKeyToPublicKey = (RSAPublicKey) new RSAPublicKey(this.serverPublicKey);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println (logPrefix + "RSAPublicKey : " + e.toString());
				errorDesc = String.format("Error in verifyDeviceID : %s", "Set AAPlusPublicKey Error");
		    	setErrorDesc(errorDesc);
		    	
		    	return 51;
			}			
			
		// The 20-byte nonce is encrypted with the server key. Both catch branches, and a null
		// result below, return 67.
		try {
			// ClientNonce 암호화
			this.encClientNonce = ServiceCrypto.encryptByPublicKey((RSAPublicKey) this.serverPublicKeyToPublicKey, this.clientNonce);
		} catch (InvalidKeyException2 e) {
			e.printStackTrace();
			System.out.println (logPrefix + "ServiceCrypto.encryptByPublicKey : " + e.toString());
			
			errorDesc = String.format("Error in makeTokenMsg : %s", "Encrypt ClientNonce Error");
    		setErrorDesc(errorDesc);
    		
			return 67;
		}	catch (Exception e) {
			e.printStackTrace();
			System.out.println (logPrefix + "ServiceCrypto.encryptByPublicKey : " + e.toString());
			
			errorDesc = String.format("Error in makeTokenMsg : %s", "Encrypt ClientNonce Error");
    		setErrorDesc(errorDesc);
    		
			return 67;
		}
		
		if (this.encClientNonce == null) {
			System.out.println (logPrefix + "EncClientNonce is null");
			
			errorDesc = String.format("Error in makeTokenMsg : %s", "Encrypt ClientNonce Error");
    		setErrorDesc(errorDesc);
    		
			return 67;
		}
		
		// DeviceIDB64 파싱
		DeviceID deviceID = new DeviceID();
		// Unlike ApplicationID, DeviceID is parsed straight from the raw decoded bytes.
		resultValue = deviceID.fromASN1Object(deviceIDB64ToByte);
		if (resultValue != 0) {
			System.out.println (logPrefix + "deviceID.fromASN1Object : " + new ByteArray(deviceIDB64ToByte).bin2str().toString());
			
			errorDesc = String.format("Error in makeTokenMsg : %s", "DeviceID Parsing Error");
    		setErrorDesc(errorDesc);
    		
			return 66;
		}
		
		// TokenRequest 생성
		TokenRequest tokenRequest = new TokenRequest();
		// The request holds the parsed ApplicationID and DeviceID objects themselves, not their
		// hashes.
		tokenRequest.setDeviceType(this.deviceType);
		tokenRequest.setEncClientNonce(this.encClientNonce);
		tokenRequest.setApplicationID(applicationID);
		tokenRequest.setDeviceID(deviceID);
		
		this.requestMessage = tokenRequest.toASN1Object();
    	
    	return 0;
    }

    /**
     * Works like makeTokenMsg, but the message carries Base64 SHA-1 hashes of the decoded
     * ApplicationID and DeviceID bytes instead of the objects, serialised with toASN1ObjectHash.
     * The hashes are taken over the decoded bytes, not over the Base64 text.
     */
    public int makeTokenMsgByHash (String ApplicationIDB64, String DeviceIDB64) {
    	byte[] applicationIDB64ToByte = null;
    	byte[] deviceIDB64ToByte = null;

    	String errorDesc = "";
    	String applicationIDB64ToBytesha = "";
    	String deviceIDB64ToBytesha = "";

    	
		try {
			applicationIDB64ToByte = HSJUtil.decodeB64(ApplicationIDB64);
	    	deviceIDB64ToByte = HSJUtil.decodeB64(DeviceIDB64);
	    	// The digests are computed in the decode try block, so a digest failure also returns
	    	// 65 with the decode message.
	    	applicationIDB64ToBytesha =  this.sha1Base64(applicationIDB64ToByte);
	    	deviceIDB64ToBytesha = this.sha1Base64(deviceIDB64ToByte);
	    	
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println (logPrefix + "HSJUtil.decodeB64 : " + e.toString());
			
			errorDesc = String.format("Error in makeTokenMsg : %s", "BASE64 Decode Error");
    		setErrorDesc(errorDesc);
    		
			return 65;
		}

		ByteArray applicationIDB64ToByteToByteArray = new ByteArray(applicationIDB64ToByte);
		ApplicationID applicationID = new ApplicationID();
    	
		int resultValue = applicationID.fromASN1Object(applicationIDB64ToByteToByteArray);
		if (resultValue != 0) {
			System.out.println (logPrefix + "applicationID.fromASN1Object : " + applicationIDB64ToByteToByteArray.bin2str().toString());
			
			errorDesc = String.format("Error in makeTokenMsg : %s", "ApplicationID Parsing Error");
    		setErrorDesc(errorDesc);
    		
			return 66;
		}
		
		// ApplicationInfo 파싱
		ApplicationInfo applicationInfo = new ApplicationInfo();
		applicationInfo = applicationID.getApplicationInfo();
		
		if (applicationInfo == null) {
			System.out.println (logPrefix + "applicationID.getApplicationInfo is null");
			
			errorDesc = String.format("Error in makeTokenMsg : %s", "ApplicationInfo Parsing Error");
    		setErrorDesc(errorDesc);
    		
			return 66;
		}
		this.serverPublicKey = applicationInfo.getAaplusPublickey();
		
		if (this.serverPublicKey == null) {
			System.out.println (logPrefix + "applicationInfo.getAaplusPublickey is null");
			
			errorDesc = String.format("Error in makeTokenMsg : %s", "Get AAPlusPublicKey Error");
    		setErrorDesc(errorDesc);
    		
    		return 66;
		}
		
		// 20바이트 ClientNonce 생성
		this.clientNonce = RandomUtil.randomBytes(20);
		if (this.clientNonce == null || this.clientNonce.length != 20) {
			System.out.println (logPrefix + "ClientNonce is null");

			errorDesc = String.format("Error in makeTokenMsg : %s", "Gen ClientNonce Error");
    		setErrorDesc(errorDesc);
    		
			return 52;
		}
		
		
		try {
	    	KeyFactory kf = KeyFactory.getInstance("RSA");
	    } catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
			System.out.println (logPrefix + "KeyFactory.getInstance : " + e1.toString());
			errorDesc = String.format("Error in verifyDeviceID : %s", "Set AAPlusPublicKey Error");
	    	setErrorDesc(errorDesc);
	        
	        return 51; 
	    }
	        

	        try {
	        	this.serverPublicKeyToPublicKey = (RSAPublicKey) new RSAPublicKey(this.serverPublicKey);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println (logPrefix + "RSAPublicKey : " + e.toString());
				errorDesc = String.format("Error in verifyDeviceID : %s", "Set AAPlusPublicKey Error");
		    	setErrorDesc(errorDesc);
		    	
		    	return 51;
			}			
			
		try {
			// ClientNonce 암호화
			this.encClientNonce = ServiceCrypto.encryptByPublicKey((RSAPublicKey) this.serverPublicKeyToPublicKey, this.clientNonce);
		} catch (InvalidKeyException2 e) {
			e.printStackTrace();
			System.out.println (logPrefix + "ServiceCrypto.encryptByPublicKey : " + e.toString());
			
			errorDesc = String.format("Error in makeTokenMsg : %s", "Encrypt ClientNonce Error");
    		setErrorDesc(errorDesc);
    		
			return 67;
		}	catch (Exception e) {
			e.printStackTrace();
			System.out.println (logPrefix + "ServiceCrypto.encryptByPublicKey : " + e.toString());
			
			errorDesc = String.format("Error in makeTokenMsg : %s", "Encrypt ClientNonce Error");
    		setErrorDesc(errorDesc);
    		
			return 67;
		}
		
		if (this.encClientNonce == null) {
			System.out.println (logPrefix + "EncClientNonce is null");
			
			errorDesc = String.format("Error in makeTokenMsg : %s", "Encrypt ClientNonce Error");
    		setErrorDesc(errorDesc);
    		
			return 67;
		}
		
		// DeviceIDB64 파싱
		DeviceID deviceID = new DeviceID();
		// The DeviceID is still parsed although only its hash is sent, so a malformed DeviceID
		// returns 66 here too.
		resultValue = deviceID.fromASN1Object(deviceIDB64ToByte);
		if (resultValue != 0) {
			System.out.println (logPrefix + "deviceID.fromASN1Object : " + new ByteArray(deviceIDB64ToByte).bin2str().toString());
			
			errorDesc = String.format("Error in makeTokenMsg : %s", "DeviceID Parsing Error");
    		setErrorDesc(errorDesc);
    		
			return 66;
		}
		
		// 해시 기반 TokenRequest 생성
		TokenRequest tokenRequest = new TokenRequest();
		tokenRequest.setDeviceType(this.deviceType);
		tokenRequest.setEncClientNonce(this.encClientNonce);
		// Each hash is a 28-character Base64 string, as traced at sha1Base64.
		tokenRequest.setApplicationIDHashB64(applicationIDB64ToBytesha);
		tokenRequest.setDeviceIDHashB64(deviceIDB64ToBytesha);
		
		// The hash variant uses its own serialiser, which uses the hash fields set above.
		this.requestMessage = tokenRequest.toASN1ObjectHash();
    	
    	return 0;
    }

    
    /**
     * Prepares a token verification request. It decodes both inputs, loads the token's fields
     * through parseToken, and parses the application ID to refresh serverPublicKey for a later
     * verifyToken. Returns 65 on decode failure, 66 on a parse failure, and 0 once requestMessage
     * is set.
     */
    public int makeVerifyMsg (String ApplicationIDB64, String AuthTokenB64) {
    	String errorDesc = "";
    	
    	// The application ID is written in full to standard output.
    	System.out.println(logPrefix + "makeVerifyMsg ApplicationIDB64 : " + ApplicationIDB64);
    	
    	byte[] applicationIDB64ToByte = null;
    	byte[] authTokenB64ToByte = null;
    	
		try {
			applicationIDB64ToByte = HSJUtil.decodeB64(ApplicationIDB64);
			authTokenB64ToByte = HSJUtil.decodeB64(AuthTokenB64);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println (logPrefix + "HSJUtil.decodeB64 : " + e.toString());
			
			errorDesc = String.format("Error in makeVerifyMsg : %s", "BASE64 Decode Error");
    		setErrorDesc(errorDesc);
    		
			return 65;
		}

		// The token's fields are copied onto the instance before the application ID is checked, so
		// they remain set even if that check fails later.
		int resultValue = parseToken(authTokenB64ToByte);
		if (resultValue != 0) {
			System.out.println (logPrefix + "parseToken : " + StringUtility.bin2str(authTokenB64ToByte));
			
			errorDesc = String.format("Error in makeVerifyMsg : %s", "Token Parsing Error");
    		setErrorDesc(errorDesc);
    		
			return 66;
		}
		
		ByteArray applicationIDB64ToByteToByteArray = new ByteArray(applicationIDB64ToByte);
		ApplicationID applicationID = new ApplicationID();
    	
		resultValue = applicationID.fromASN1Object(applicationIDB64ToByteToByteArray);
		if (resultValue != 0) {
			System.out.println (logPrefix + "applicationID.fromASN1Object : " + applicationIDB64ToByteToByteArray.bin2str().toString());
			
			errorDesc = String.format("Error in makeVerifyMsg : %s", "ApplicationID Parsing Error");
    		setErrorDesc(errorDesc);
    		
			return 66;
		}
		
		// ApplicationInfo 파싱
		ApplicationInfo applicationInfo = new ApplicationInfo();
		applicationInfo = applicationID.getApplicationInfo();
		
		if (applicationInfo == null) {
			System.out.println (logPrefix + "applicationID.getApplicationInfo is null");
			
			errorDesc = String.format("Error in makeVerifyMsg : %s", "ApplicationInfo Parsing Error");
    		setErrorDesc(errorDesc);
    		
			return 66;
		}
		// Kept so that verifyToken can check the token's signature with this key afterwards.
		this.serverPublicKey = applicationInfo.getAaplusPublickey();
		
		if (this.serverPublicKey == null) {
			System.out.println (logPrefix + "applicationInfo.getAaplusPublickey is null");
			errorDesc = String.format("Error in makeVerifyMsg : %s", "Get AAPlusPublicKey Error");
    		setErrorDesc(errorDesc);
    		
    		return 66;
		}
		
		// VerifyMsg 생성
		this.requestMessage = AuthTokenB64.getBytes();
    	
    	// Here requestMessage holds the bytes of the Base64 token text itself, not the decoded
    	// token; Base64 text is ASCII, so the default charset does not change these bytes.
    	return 0;
    }
    
    /**
     * Parses the decoded token and copies every field of its info block into the instance fields.
     * It returns 0 whenever it completes. A length field that is not a decimal integer makes
     * Integer.parseInt throw NumberFormatException out of this method.
     */
    public int parseToken (byte[] authTokenB64ToByte) {    	
    	
    	AuthToken authToken = new AuthToken();
    	AuthTokenInfo authTokenInfo = new AuthTokenInfo();
    	authToken.fromASN1Object(authTokenB64ToByte);
    	authTokenInfo = authToken.getAuthTokenInfo();
    	
    	this.serviceName = authTokenInfo.getServiceName();
    	this.packageName = authTokenInfo.getPackageName();
    	this.tokenDeviceType = authTokenInfo.getDeviceType();
    	this.appHash = authTokenInfo.getAPPHash();
    	// For example, a length text of "512" gives appLen 512.
    	this.appLen = Integer.parseInt(authTokenInfo.getAPPLen());
    	this.tokenDeviceUniqueInfo = authTokenInfo.getDeviceUniqueInfo();
    	this.tokenDeviceUserInfo = authTokenInfo.getDeviceUserInfo();
    	this.serverNonce = authTokenInfo.getServerNonce();
    	// The encrypted nonce inside the token is held as Base64 text, for comparison with other
    	// string fields.
    	this.encClientNonceB64 = HSJUtil.encodeB64(authTokenInfo.getEncClientNonce());
    	this.notAfter = authTokenInfo.getNotAfter();
    	
    	return 0;
    }
    
    /**
     * Checks the signature of a decoded DeviceID against the server key that an earlier make call
     * stored. Returns 51 if the RSA key can't be set up, 63 if verification fails, and 0
     * otherwise.
     */
    public int verifyDeviceID(byte[] deviceIDB64ToByte) {
    	DeviceID deviceID = new DeviceID();
    	
    	String errorDesc = "";
    	
		try {
	    	KeyFactory kf = KeyFactory.getInstance("RSA");
	    } catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
			System.out.println (logPrefix + "KeyFactory.getInstance : " + e1.toString());
			
			errorDesc = String.format("Error in verifyDeviceID : %s", "Set AAPlusPublicKey Error");
	    	setErrorDesc(errorDesc);
	        
	        return 51; 
	    }
	        

        try {
        	// Rebuilt on every call from the current serverPublicKey bytes, which overwrites the
        	// key that a token method stored.
        	this.serverPublicKeyToPublicKey = new RSAPublicKey(this.serverPublicKey);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println (logPrefix + "RSAPublicKey : " + e.toString());
			
			errorDesc = String.format("Error in verifyDeviceID : %s", "Set AAPlusPublicKey Error");
	    	setErrorDesc(errorDesc);
	    	
	    	return 51;
		}			
    	
    	deviceID.fromASN1Object(deviceIDB64ToByte);    	
    	// verify decides the result: 63 unless the signature checks out against this key.
    	if (!deviceID.verify(this.serverPublicKeyToPublicKey)) {
    		errorDesc = String.format("Error in verifyDeviceID : %s", "DeviceID Verify Error");
	    	setErrorDesc(errorDesc);
	    	
    		return 63;
    	}
    	
    	return 0;
    }
    
    /**
     * Compares a nonce returned by the server with the clientNonce made by a token method.
     * MessageDigest.isEqual takes time that does not depend on where the first mismatch lies. A
     * null on either side, a length difference (20 bytes against 19) or any differing byte returns
     * 69; equal arrays return 0. If no token method has run, clientNonce is null and the result is
     * 69.
     */
    public int verifyServer (byte[] serverNonce) {
    	if (this.clientNonce == null || serverNonce == null
    			|| !MessageDigest.isEqual(this.clientNonce, serverNonce)) {
    		return 69;
    	}
    	
    	return 0;
    }
    
    /**
     * Checks a decoded AuthToken's signature the same way verifyDeviceID checks a DeviceID, using
     * the key from serverPublicKey. Returns 51 for key setup problems, 68 for a failed signature
     * and 0 on success.
     */
    public int verifyToken (byte[] authTokenB64ToByte) {
    	AuthToken authToken = new AuthToken();
    	
    	String errorDesc = "";
    	
    	try {
	    	KeyFactory kf = KeyFactory.getInstance("RSA");
	    } catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
			System.out.println (logPrefix + "KeyFactory.getInstance : " + e1.toString());
			
			errorDesc = String.format("Error in verifyToken : %s", "Set AAPlusPublicKey Error");
	    	setErrorDesc(errorDesc);
	        
	        return 51; 
	    }
	        

        try {
        	this.serverPublicKeyToPublicKey = new RSAPublicKey(this.serverPublicKey);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println (logPrefix + "RSAPublicKey : " + e.toString());
			
			errorDesc = String.format("Error in verifyToken : %s", "Set AAPlusPublicKey Error");
	    	setErrorDesc(errorDesc);
	    	
	    	return 51;
		}			
    	
    	authToken.fromASN1Object(authTokenB64ToByte);    	
    	if (!authToken.verify(this.serverPublicKeyToPublicKey)) {
    		errorDesc = String.format("Error in verifyToken : %s", "AuthToken Verify Error");
	    	setErrorDesc(errorDesc);
	    	
    		return 68;
    	}
    	
    	return 0;
    }
    
}
