/*
 * Manages one symmetric session key for end-to-end encryption with a key server. init creates a
 * random client id, decodes the server certificate from its text form, generates a session key and
 * IV, encrypts key||IV with the certificate's RSA public key and posts it with the id, and the
 * server must echo the id back. initWithKeys instead fixes the key and IV first and marks them
 * preset, which turns off generation, registration, server checks and the freshness clock.
 * encryptOnce, encryptWithRetry and encryptText re-register when the key has aged past
 * keyValidMinutes and return "CID:<id>#DATA:<hex>"; decrypt reverses the data part with the same
 * key. State passes between calls through public mutable fields, so resetCipherMode and setDebug
 * must be called before init to affect key generation and its logging.
 */
package com.normerio.hsjpki.process;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.common.util.HsjpkiProvider;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.crypto.provider.cipher.AES;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import com.normerio.hsjpki.toolkit.HSJUtil;
import com.normerio.network.HttpClient2;
import com.normerio.network.HttpUtil;
import lombok.SneakyThrows;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * E2E 클라이언트 암복호화
 *  - 세션 KEY와 IV를 생성하고, 서버 인증서의 공개키로 RSA(PKCS1Padding) 암호화하여 서버에 등록한다.
 *  - 등록된 세션키로 데이터를 SEED-CBC 또는 AES로 암복호화한다.
 *  - 암호화 결과는 "CID:{cid}#DATA:{hex string}" 형태로 반환한다.
 */

public class E2eClient {

	// 로그 접두어
	public final String logPrefix = "E2EClientCrypto ";
	/**
	 * Prefix of every generated id: init appends the text form of cidLength (13) random bytes to
	 * it.
	 */
	public final String cidPrefix = "an12";
	//key upload 여부 (upload=false,set key/iv=true)
	public boolean keyPreset = false;
	//nCipherMode SEED = 1:, AES=2:,
	public int modeSeed = 1;
	public int modeAes = 2;
	/**
	 * Only modeAes is ever tested for. Any other value, including this default 1, selects SEED in
	 * encipher and decipher and the 16+16-byte key generation in init.
	 */
	public int cipherMode = 1;
	//AES클래스
	public AES aesCipher = new AES();
	// 서버 인증서의 공개키
	public PublicKey2 serverPublicKey= null;
	// 세션 CID(클라이언트ID)
	public final int cidLength = 13;
	/**
	 * Cleared and regenerated on every init. registKey and encryptOnce fill in a fixed literal if
	 * it is still null. A registration succeeds only when the server reply equals this value,
	 * ignoring case.
	 */
	public String cid = null;
	// 세션 암호화 키
	public byte[] sessionKey;
	// 세션 암호화 벡터 [16]
	public byte[] sessionIv;
	// 세션 암호화 키(PKI암복호화)
	public String encKey = null;
	// [필드] 데이터 인코딩정보
	public String charset = "UTF-8";
	// 키 갱신시간
	public long lastRegistMinute = 0;
	//디버그여부
	public boolean debug = false;
	/**
	 * Shared SEED engine. encipher and decipher re-set it with the session key and IV before every
	 * call, so no chaining state carries over between messages.
	 */
	public UtilCipher seedCipher = new UtilCipher();	// SEED클래스

/** 초기 화 부 : path, ip, port, key_valid_minuts */
	public Map params = null;
	/**
	 * Count of params entries, and also the next key addParam will use ("0", "1", ...).
	 */
	public int paramCount = 0;
	public String path ="";
	public String host ="";
	public String ip = "";
	public int port=80;
	/**
	 * Overwritten by init from its validMinutes argument.
	 */
	public int keyValidMinutes=20; // 20분.
	/**
	 * init resets this to 8. Only registKeyHttp reads it, in milliseconds, so 8 becomes 8000.
	 */
	public int timeoutSeconds=8; // 8초.
	public boolean isUsingSSL = false;//SSL 사용여부
	public static E2eClient instance;

	/**
	 * Returns the shared instance, creating it on the first call. Objects built with new are
	 * separate and do not become this instance.
	 */
	public static E2eClient getInstance(){
		if(instance!=null) return instance;
		instance = new E2eClient();
		return instance;
	}
	public E2eClient(){
		// Loads the library's provider before any cipher or certificate class is used by this
		// object.
		HsjpkiProvider.ensureMobileLoaded();
	}


	/**
	 * Sends a hand-built HTTP/1.0 form POST to ip:port with a 6000 ms timeout and the fixed module
	 * path. Returns null on a null response, a non-200 status or any exception; otherwise returns
	 * the body with all whitespace removed.
	 */
	private String postEncParam(String strData){

		HttpClient2 httpClient=null;
		byte[] byteRet = "".getBytes();
		String strRet=null;
		String enc_param="";
		String strHeader="";
		try{
			enc_param="enc_param=" +strData;
			//header 설정
			strHeader = "POST " + "/JavaScriptE2E1.0/module_e2e_process.jsp" + " HTTP/1.0\r\n";
			strHeader +="Host: " +host +"\r\n";
			strHeader +="Content-Type: application/x-www-form-urlencoded\r\n";
			strHeader +="Content-Length: " +enc_param.length() +"\r\n\r\n";
			httpClient = new HttpClient2();
			httpClient.setTimeout(6000);
			httpClient.connect(ip,port);
			byte[] data = httpClient.sendHttpRequest(strHeader, enc_param.getBytes());
			if(data == null){
				System.out.println(logPrefix + "sendServerTest error:HTTP Response error:recived null");
				return null;
			}
			// The body is stripped before the status is checked, so the returned text never
			// contains spaces or line breaks.
			strRet = new String(data).replaceAll("(\r\n|\r|\n|\\p{Space})", "");
			if(httpClient.statusCode!= 200) {
				System.out.println(logPrefix + "sendServerTest error:HTTP Response error:" + httpClient.statusCode);
				return null;
			}

		} catch(Exception e){
			System.out.println(logPrefix + "sendServerTest:" + ip + ":" +port +"::HTTP EXCEPTION ; " + e.toString());
			return null;
		}
		return strRet;
	}

	  /**
	   * Demo run: builds a client with preset key and IV, so init makes no network request. It
	   * encrypts a mixed Latin/Hangul string and decrypts a fixed hex ciphertext.
	   */
	  public static void main(String[] args) {
			String cert = "308205a930820491a00302010202033dcc71300d06092a864886f70d01010b05003057310b3009060355040613026b723110300e060355040a0c077965737369676e31153013060355040b0c0c416363726564697465644341311f301d06035504030c167965737369676e43412d5465737420436c6173732031301e170d3132313231323135303030305a170d3133303131333134353935395a306c310b3009060355040613026b723110300e060355040a0c077965737369676e31143012060355040b0c0b706572736f6e616c344942310c300a060355040b0c0349424b3127302506035504030c1eeb89b44d4d4628293030303330343932303132303533313130343231373230820122300d06092a864886f70d01010105000382010f003082010a02820101008dd469401cfd60dcaf1fd39b429cf638c7d69314c09a1b3ff140bb48a5658c38c88ceec5e276782c48429acdd4edf9215a957db35c0e6495ce7f752a8014e5195a4a882324fd483364867fa1922b603841a38533815fb8ca40211b210fb6d21d3d0209862af746b69d9efdb2e9c0721acff268c2f7dc279f94bdae7ddc73696cd06d150a9aa47156c5e9623b91e249d36e611ba66cdbc7040c3bb3d740df02cf2034aeb789aa4be6040f4a84e2ce2dd1217cdb2a9b4325e67d4b534444af0f262949bba9a91049487f8418c926c7b678634521874474eadf738bbb5500d58f659ea25bf6be83a3399a3cf43c54818fa8b09b458bfe41394ec96e4312d853333d0203010001a3820267308202633081930603551d2304818b30818880142062edd508105f7dd29409ca1eb751542646ac21a16da46b3069310b3009060355040613024b52310d300b060355040a0c044b495341312e302c060355040b0c254b6f7265612043657274696669636174696f6e20417574686f726974792043656e7472616c311b301906035504030c124b697361205465737420526f6f7443412035820106301d0603551d0e041604145c27f515a618aa0aaf2639d1d225c514d727fbf2300e0603551d0f0101ff0404030206c0307e0603551d200101ff04743072307006092a831a8c9a450101043063303006082b0601050507020230241e22c7740020c778c99dc11cb2940020c2dcd5d8c6a90020c778c99dc11cc785b2c8b2e4302f06082b060105050702011623687474703a2f2f736e6f6f70792e7965737369676e2e6f722e6b722f6370732e68746d30650603551d11045e305ca05a06092a831a8c9a440a0101a04d304b0c06eb89b44d4d463041303f060a2a831a8c9a440a0101013031300b0609608648016503040201a02204200dc45c29db67808e3aab2cf4acdbfe58b129974bc37352135779740a66b7f04730770603551d1f0470306e306ca06aa06886666c6461703a2f2f736e6f6f70792e7965737369676e2e6f722e6b723a363032302f6f753d6470313370363336302c6f753d4163637265646974656443412c6f3d7965737369676e2c633d6b723f63657274696669636174655265766f636174696f6e4c697374303c06082b060105050701010430302e302c06082b060105050730018620687474703a2f2f736e6f6f70792e7965737369676e2e6f722e6b723a34363132300d06092a864886f70d01010b050003820101008da7427cb08f0bda703ff43d16d40ab5acfee2307ae1c78fb3cd4c79a788c1a15652d27e113070b14add626b7f51cffc176f802a6837e7a4c2f1ae44a4206607bef029dd7e01fa359a18760edc5992af251645db92c6a612d6ec628410bf9a9beb064689b6c2bb9686895d82898582b370f068808af5f2043cca2b7e596bcb789b2caae89723e8c739671d6082876d8cd1abc6c3707d303e7a4d3285da6d7fb7c143ba82fbd059ba3faf994496ff420f360366b1bcbc7decc94643f00b0f881137bf0439b1e46cda6ad399d860eff2beae9959494dfd292a0e21ebd08d165126fa7834eb18fb5bc44a11e62c531f926075e63a80353292636033bd70f689ae95";
			String path ="/ModuleE2E2.0/zalvara_e2e/key_regist.jsp";
			// The key server host comes from the e2e.key.server system property, falling back to a
			// built-in default.
			String host=System.getProperty("e2e.key.server", "192.168.0.85");
			String ip=host;
			int port=8080;
			int keyminutes=20;
			boolean isUsingSSL=true;
			String key="12345678901234567890123456789012";
			String iv="abcdefabcdefabcdefabcdefabcdefab";
		try{
			E2eClient e2e = new E2eClient();
			// Because initWithKeys marks the key as preset, init still decodes and size-checks the
			// certificate and makes a new cid, but keeps this key and IV.
			e2e.initWithKeys(cert, true,  ip, port,path,host,keyminutes,isUsingSSL,key, iv);
			e2e.setDebug(true);

			String str="abcdefg가나다라마바사";
			// Output has the form CID:<cid>#DATA:<hex>, where cid is the id init just generated.
			String strEnc=e2e.encryptText(str);
			System.out.println("strEnc:["+strEnc+"]");
			String encStr="175d66c6ecec2f8ea39e408d33e074b6c91ad7d6c63c05b5c50b5acc2cd0d110";
			String strDec=e2e.decrypt(encStr);
			System.out.println("strDec:["+strDec+"]");
		} catch(Exception e){
			e.printStackTrace();
			System.out.println("Exception:"+e.toString());
		}
	}
	  /** ***************************************************************************************
	  *  [기 능] 랜덤 바이트 배열 생성
	 * @return
	 **************************************************************************************** */
    private byte[] randomBytes(int len){
		/* 함수명 : randomBytes
		 * 용  도  : 랜덤바이트 배열 생성
		 */
    	try{
    	// Library random bytes are used when available. A null result or any exception falls back
    	// to SecureRandom, and the fallback array is exactly len bytes long.
    	byte[] arrData = HSJUtil.getRandom(len);
    	if(arrData == null){
	    	arrData = new byte[len];
	    	new SecureRandom().nextBytes(arrData);
    	}
    	return arrData;
    	} catch(Exception e){
	    	byte[] arrData = new byte[len];
	    	new SecureRandom().nextBytes(arrData);
    		return arrData;
    	}
    }
    /** ***************************************************************************************
	  *  [기 능] 복호화
	 **************************************************************************************** */
    private byte[] decipher(byte[] inData)throws Exception{
    	/* 함수명 : decipher
		 * 인  자 : 입력데이터
		 * 용  도  : 입력받은 문자열을 세션키로 복호화한다
		 */
		try{
			byte[] buffData;

			// Key, IV and input must all be present; every failure, including cipher errors, is
			// rethrown with a "decipher Exception:" prefix.
			if(sessionKey == null) throw new Exception("session key is null");
			if(sessionIv == null) throw new Exception("session iv is null");
			if(inData == null) throw new Exception("input data is null");
			if(cipherMode == modeAes){//AES
				// The AES engine is re-initialized with the session key and IV on every call, so
				// each ciphertext must have been made from that same IV.
				aesCipher.init(sessionKey, sessionIv);
                buffData=aesCipher.decrypt( inData);
			}else{
				seedCipher.setInfo("SEED","CBC","PKCS5Padding", sessionKey, sessionIv);
				buffData = seedCipher.decryptByte2Byte(inData);
			}

			if(debug){
		    	System.out.println("DECIPHER::CID(STR):[" + cid              + "]");
		        System.out.println("DECIPHER::KEY:[" +  HSJUtil.bin2str(sessionKey) + "]");
		        System.out.println("DECIPHER::IV:[" +   HSJUtil.bin2str(sessionIv)  + "]");
		    	System.out.println("DECIPHER::IN:["  + HSJUtil.bin2str(inData)      + "]");
		    	System.out.println("DECIPHER::IN(STR):[" + new String(buffData)  + "]");
			}
		 	return buffData;
		} catch(Exception e){
			// Only the message survives. The original exception type is folded into the new
			// message text.
			throw new Exception("decipher Exception:" + e.toString());
		}
    }
    /** ***************************************************************************************
	 * [기 능] 서버에 키가 등록되어 있는지 확인
	 **************************************************************************************** */
    private boolean keyExistsOnServer(){
    	boolean keyExist = false;
    	// A missing cid yields false even in preset mode, because this check runs before the
    	// keyPreset shortcut.
    	if(cid == null || cid.length() < 1){
    		System.out.println( logPrefix + "keyExistInServer error:NO CID");
    		return keyExist;
    	}

    	if(keyPreset) return true;

    	/*********************************** KEY_CHECK ***********************************/
		String s="";
		try {
			s = "KEY_CHECK=" + cid;
		} catch (Exception exception) {
			exception.printStackTrace();
		}            
		// Posts "KEY_CHECK=<cid>" as a form body to http(s)://ip:port/path. The scheme is chosen
		// by isUsingSSL.
		byte abyte0[] = HttpUtil.httpPost((new StringBuilder(((isUsingSSL) ? "https://" : "http://"))).append(ip).append(":").append(port).append(path).toString(), s.getBytes(), "application/x-www-form-urlencoded", 8);
        if(debug){
			System.out.println("E2E_INIT::KEY_CHECK==>"          + (isUsingSSL?"IP(SSL):":"IP(HTTP):") +ip + ",PORT:"  + port +",HEADER:["  + "application/x-www-form-urlencoded"  +"]");
            System.out.println("E2E_INIT::KEY_CHECK==>"          +"DATA:[" +s +"]");
        }

		if(abyte0 == null){
			System.out.println(logPrefix + "KEY_CHECK error:HTTP Response error:recived null");
	    	return keyExist;
		}
		// Angle brackets and whitespace are removed, and any occurrence of "OK" counts as success.
		// For example, a reply of "<OK>\n" becomes "OK", which counts as success.
		String strRet = new String(abyte0).replaceAll("(\r\n|<|>|\r|\n|\\p{Space})", "");
        if(strRet.indexOf("OK") > -1){
        	keyExist = true;
        } else{
			System.out.println(logPrefix + "KEY_CHECK received. [" + strRet + "]");
        }
		return keyExist;
    }
    /** ***************************************************************************************
	  * [기 능] 키 보관시간 체크
	 * @return
	 **************************************************************************************** */
    private boolean isKeyFresh(){
    	/* 함수명 : isKeyFresh
		 * 용  도  : 키 연장시간 초과 확인
		 */
    	if(keyPreset) return true;
    	/*********************************** 일반키인경우 ***********************************/
    	if(lastRegistMinute == 0) return false;
    	// Works in whole minutes. With keyValidMinutes 20 and a registration at minute 1000,
    	// minute 1020 is still fresh (difference 20), while minute 1021 is stale.
    	long currentMinute = System.currentTimeMillis() / 1000 / 60;
    	if(currentMinute - lastRegistMinute > keyValidMinutes) return false;
    	return true;
    }
    /** ***************************************************************************************
	  * [기 능] 한글 포함 검사
	 **************************************************************************************** */
    private boolean containsHangul(byte[] data){
	    for (int i = 0; i<data.length; i++) {
	    	Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of( (char)data[i] );
	        if ( Character.UnicodeBlock.HANGUL_SYLLABLES.equals(unicodeBlock) ||
	             Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO.equals(unicodeBlock) ||
	             Character.UnicodeBlock.HANGUL_JAMO.equals(unicodeBlock)
	           ) {
	            return true;
	        }
	    }
	    return false;
    }
    /** ***************************************************************************************
	  * [기 능] 키 등록
	 **************************************************************************************** */
    private int registKey(){
    	/* 함수명 : registKey
		 * 용  도  : 키 등록 (HttpUtil POST 방식)
		 */
    	if(keyPreset) return 0;

    	StringBuffer  sbPlainText;
    	String strData = "";
    	sbPlainText = new StringBuffer();
    	// Fallback id used when no init has created one.
    	if(cid == null) cid = "an1201234567890123456789";
    	sbPlainText.append("CID:").append(cid).append("#").append("KEY:").append(encKey);
    	try{
    		// The payload is "KEY_REGIST=" plus the text form of "CID:<cid>#KEY:<encKey>".
    		strData="KEY_REGIST=" + HSJUtil.bin2str(sbPlainText.toString().getBytes());
		} catch(Exception e){
			e.printStackTrace();
		}

    	// Extra parameters are appended in index order, each followed by '&'. For example, params
    	// "a=1" and "b=2" add "&a=1&b=2&".
    	if (paramCount > 0 && params != null){
			StringBuffer sbPostParam = new StringBuffer("&");
			String key="";
	    	for (int i = 0; i< paramCount; i++) {
	    		key = Integer.toString(i);
	    		// addParam stores keys "0" to paramCount-1, so every lookup here finds a value.
	    		// Values are appended exactly as given.
	    		String val = (String)params.get(key);
	    		sbPostParam.append(val);
	    		sbPostParam.append("&");
			}
	    	strData +=sbPostParam.toString();
    	}
		String s="";
		s = strData;		            
		byte abyte0[] = HttpUtil.httpPost((new StringBuilder(((isUsingSSL) ? "https://" : "http://"))).append(ip).append(":").append(port).append(path).toString(), s.getBytes(), "application/x-www-form-urlencoded", 8);
        if(debug){
			System.out.println("E2E_INIT::RegistKey==>"          + (isUsingSSL?"IP(SSL):":"IP(HTTP):") +ip + ",PORT:"  + port +path +",HEADER:["  + "application/x-www-form-urlencoded"  +"]");
            System.out.println("E2E_INIT::RegistKey==>"          +"DATA:[" +s +"]");
        }

		if(abyte0 == null){
			System.out.println(logPrefix + "keyRegist error:HTTP Response error:recived null");
	    	return 1;
		}
		String strRet = new String(abyte0).replaceAll("(\r\n|<|>|\r|\n|\\p{Space})", "");

		// The reply is stripped of brackets and whitespace first. For example, "<an12...>"
		// compares as "an12...".
		if(strRet.equalsIgnoreCase(cid)){
			return 0;
		}
		else{
			System.out.println(logPrefix + "keyRegist received unkown data=[" + strRet + "]");
	    	return 9;
		}
    }
    /** ***************************************************************************************
	  * [기 능] 세션키 단위 암호화
	 * @param inData
	 * @return
	 **************************************************************************************** */
    private byte[] encipher(byte[] inData)throws Exception{
    	/* 함수명 : encipher
		 * 인  자 : 입력데이터
		 * 용  도  : 입력받은 문자열을 세션키로 암호화한다
		 */
		try{
			byte[] buffData;

			// Same preconditions as decipher. Failures are rethrown with an "encipher Exception:"
			// prefix.
			if(sessionKey == null) throw new Exception("session key is null");
			if(sessionIv == null) throw new Exception("session iv is null");
			if(inData == null) throw new Exception("input data is null");
			if(cipherMode == modeAes){
				//AES-256사용시
				aesCipher.init(sessionKey, sessionIv);
                buffData=aesCipher.encrypt( inData);
			}else{
				seedCipher.setInfo("SEED", "CBC", "PKCS5Padding", sessionKey, sessionIv);
				buffData = seedCipher.encryptByte2Byte(inData);
			}
			if(debug){
		    	System.out.println("ENCIPHER::CID(STR):[" + cid              + "]");
		    	System.out.println("ENCIPHER::KEY:[" +  HSJUtil.bin2str(sessionKey) + "]");
		        System.out.println("ENCIPHER::IV:[" +  HSJUtil.bin2str(sessionIv)  + "]");
		        System.out.println("ENCIPHER::IN(STR):[" + new String(inData)  + "]");
		    	System.out.println("ENCIPHER::OUT:["  + HSJUtil.bin2str(buffData)      + "]");
		    }
		 	return buffData;
		} catch(Exception e){
			throw new Exception("encipher Exception:" + e.toString());
		}
    }
    /** ***************************************************************************************
	  * [기 능] 바이트배열을 Hex-String으로 변환
	 * @param inBuffData
	 * @return
	 * @throws Exception
	 **************************************************************************************** */
    private String bytesToText(byte[] inBuffData)throws Exception{
 	   	/* 함수명 : bytesToText
		 * 인  자 : 입력 바이트배열
		 * 용  도  : 바이트배열을 Hex-String으로 변환
		 */
		if(inBuffData == null) throw new Exception("input byte[] is null");

		// Converts the bytes to text through the library's ByteArray conversion, which is the
		// counterpart of stringToBytes.
		ByteArray bb = new ByteArray(inBuffData).bin2str();
		return new String(bb.getBuffer());
    }
    /** ***************************************************************************************
	 * [기 능] 데이터 내에 한글이 있는가에 따른 처리.(false:한글미포함, true:한글포함)
	 * @param strPlain
	 * @return
	 **************************************************************************************** */
    private boolean containsHangulText(String strPlain){
	    // Tests each UTF-16 char. It returns true at the first char in the Hangul Syllables,
	    // Compatibility Jamo or Jamo blocks; for example, "ab가" returns true at '가' (U+AC00).
	    for (int i = 0; i<strPlain.length(); i++) {
	    	Character.UnicodeBlock unicodeBlock = Character.UnicodeBlock.of(strPlain.charAt(i));
	        if ( Character.UnicodeBlock.HANGUL_SYLLABLES.equals(unicodeBlock) ||
	             Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO.equals(unicodeBlock) ||
	             Character.UnicodeBlock.HANGUL_JAMO.equals(unicodeBlock)
	           ) {
	            return true;
	        }
	    }
	    return false;
    }
    /** ***************************************************************************************
	  * [기 능] 등록시간을 변경함
	 **************************************************************************************** */
    private void updateRegistTime(){
		/* 함수명 : updateRegistTime
		 * 용  도  : 키 등록 시간 변경
		 */
    	if(keyPreset) return;
    	
    	// Records the current minute. In preset mode it does nothing, so lastRegistMinute stays 0
    	// there.
    	lastRegistMinute = System.currentTimeMillis() / 1000 / 60;
    }
    /** ***************************************************************************************
	 * [기 능] inData입력문자의 Hex-String을 바이트배열로 변환
	 * @param inStrData
	 * @return
	 **************************************************************************************** */
    private byte[] stringToBytes(String inStrData)throws Exception{
    	/* 함수명 : stringToBytes
		 * 용   도  : inData의 Hex-String을 바이트배열로 변환
		 */
		if(inStrData == null) throw new Exception("input string is null");

 		// The text is first encoded with the current charset and then converted by
 		// ByteArray.str2bin. charset is UTF-8 until init changes it.
 		byte[]  arrByte = inStrData.getBytes(charset);
		return new ByteArray(arrByte).str2bin().getBuffer();
    }
    /**
     * Builds the same KEY_REGIST payload as registKey, but sends it as a raw HTTP/1.0 request with
     * a Host header. Returns 0 when the reply matches cid, 1 on a null response or non-200 status,
     * 2 on an exception, and 9 for any other reply. Unlike registKey, it has no preset shortcut
     * and no null-cid fallback.
     */
    private int registKeyHttp(){
    	/* 함수명 : registKeyHttp
		 * 용  도  : 키 등록 (HTTP 요청 직접 작성)
		 */
        String enc_param = null;
    	StringBuffer  sbPlainText;
    	String strData = "";
    	sbPlainText = new StringBuffer("CID:");
    	sbPlainText.append(cid).append("#").append("KEY:").append(encKey);
    	
    	try{
    		strData="KEY_REGIST=" + HSJUtil.bin2str(sbPlainText.toString().getBytes());
		} catch(Exception e){
			e.printStackTrace();
		}

    	if (paramCount > 0 && params != null){
			StringBuffer sbPostParam = new StringBuffer("&");
			String key="";
	    	for (int i = 0; i< paramCount; i++) {
	    		key = Integer.toString(i);
	    		String val = (String)params.get(key);
	    		sbPostParam.append(val);
	    		sbPostParam.append("&");
			}
	    	strData +=sbPostParam.toString();
    	}

    	enc_param=strData;

        String strHeader = "POST " + path + " HTTP/1.0\r\n";
		strHeader +="Host: " +host +"\r\n";
		strHeader +="Content-Type: application/x-www-form-urlencoded\r\n";
		strHeader +="Content-Length: " +enc_param.length() +"\r\n\r\n";
    	if(debug){
    		System.out.println("E2E_INIT::RegistKey==>"          +"IP:" +ip + ",PORT:" + port +",HEADER:["  + strHeader  +"]");
            System.out.println("E2E_INIT::RegistKey==>"          +"DATA:[" +enc_param +"]");
        }

		HttpClient2 httpClient = new HttpClient2();
		byte[] byteRet = "".getBytes();
		String strRet=null;

		try{
		    	// Uses the configurable timeout (8 s after init), converted to milliseconds.
		    	httpClient.setTimeout(timeoutSeconds*1000);
				httpClient.connect(ip,port);
	            byte[] data = httpClient.sendHttpRequest(strHeader, enc_param.getBytes());
				if(data == null){
					System.out.println(logPrefix + "keyRegist error:HTTP Response error:recived null");
		    		return 1;
				}
				// The body is stripped before the status check, and a non-200 status returns 1
				// whatever the body says.
				strRet = new String(data).replaceAll("(\r\n|<|>|\r|\n|\\p{Space})", "");
				if(httpClient.statusCode!= 200) {
					System.out.println(logPrefix + "keyRegist error:HTTP Response error:" + httpClient.statusCode);
		    		return 1;
				}

				if(strRet.equalsIgnoreCase(cid)){
					return 0;
				}
				else{
					System.out.println(logPrefix + "keyRegist received unkown data=[" + strRet + "]");
			    	return 9;
				}
		} catch(Exception e){
	    	System.out.println(logPrefix + "startKeyRegist:" + ip + ":" +port +"::HTTP EXCEPTION ; " + e.toString());
	    	return 2;
		}
    }
	/**==========================================================================================================
	 * ====================================== public  method ====================================================
	 ===========================================================================================================*/

	//============================================================================================================
	public String encryptWithRetry(String inPlain, String encoding)throws Exception{
		/* 함수명 : encryptWithRetry
		 * 인  자 : 평문(입력문자, 인코딩정보)
		 * 용  도  : 암호화 실패 시 최대 3번까지 재시도한다.
		 */
		String strErrPacket = "";
		int idx;
		// Tries encryptOnce up to three times, and returns the first success.
		for(idx=0;idx<3;idx++){
			try{
				return encryptOnce(inPlain,  encoding);
			} catch(Exception e){
				e.printStackTrace();
				strErrPacket=e.toString();

				// A null input (E2E_ERROR_003) fails the same way on every try, so it is rethrown
				// at once without retrying.
				if(strErrPacket.indexOf("E2E_ERROR_003")>-1){
					throw new Exception(e);
				}

				System.out.println(logPrefix + "stringEncData error(idx=" + idx + ")");
				System.out.println(logPrefix + "stringEncData error==>" + strErrPacket);
			}
		}
    	// After three failures, only the last error's text is rethrown.
    	throw new Exception(strErrPacket);
    }
	/**
	 * Works apart from the session: SEED-CBC with a caller-supplied key and IV, each of which must
	 * be exactly 16 chars. Their bytes come from the platform default encoding, so multi-byte
	 * chars would make more than 16 bytes. A null argument raises an exception that is rewrapped
	 * with the "simpleEncrypt Exception:" prefix.
	 */
	public String simpleEncrypt(String inData,String key,String iv,String encoding )throws Exception{
		/* 함수명 : simpleEncrypt
		 * 인  자 : 입력데이터, 키, 벡터
		 * 용  도  : SEED(CBC)로 데이터를 Hex-String형태로 암호화 한다.
		 */
		try{
			UtilCipher seedCipher=null;
			byte[] buffData;

			if(key.length() != 16) throw new Exception("key length is not 16.");
			if(iv.length() != 16) throw new Exception("iv length is not 16.");
			if(inData.length() < 1) throw new Exception("input data length is 0.");

			seedCipher = new UtilCipher();
			seedCipher.setInfo("SEED", "CBC", "PKCS5Padding", key.getBytes(), iv.getBytes());
			buffData = seedCipher.encryptByte2Byte(inData.getBytes(encoding));

			if(debug){
		        System.out.println("ENCIPHER::KEY:[" +   HSJUtil.bin2str(key.getBytes()) + "]");
		        System.out.println("ENCIPHER::IV:[" +  HSJUtil.bin2str(iv.getBytes())  + "]");
		        System.out.println("ENCIPHER::IN(STR):[" + inData  + "]");
		    	System.out.println("ENCIPHER::OUT:["  + HSJUtil.bin2str(buffData)      + "]");
		    }
			return bytesToText(buffData);
		} catch(Exception e){
			throw new Exception("simpleEncrypt Exception:" + e.toString());
		}
    }
	//============================================================================================================
    public void init(String inCert, boolean isUTF8,  String hostIP, int servPort, String servPath, String servHost, int validMinutes,  boolean isUsingSSL)throws Exception{
    	/* 함수명 : init
		 * 인 자 : 인증서, utf-8사용여부, 키등록 서버정보(ip, port, path, host), 키 유지시간(분), SSL사용여부
		 * 용 도 : SEED, RSA암호화를 위한 환경설정 동작
		 */
	    this.ip=hostIP;
	    // Connection settings are stored before the try block, so they remain even when a later
	    // step throws.
	    this.port=servPort;
	    this.path=servPath;
	    this.host=servHost;
	    this.keyValidMinutes=validMinutes;
		this.isUsingSSL=isUsingSSL;
		this.timeoutSeconds=8;

    	String cert=null;
		try{
			if(debug) System.out.println("E2E_INIT::START");

			// Clearing cid first means every init creates a fresh id, so the null test on the next
			// line always passes.
			cid = null;
			/***************************************** create cid *******************************************/
			if(cid == null) cid = cidPrefix + bytesToText(randomBytes(cidLength));
   	    	if(debug) System.out.println("E2E_INIT::CID(STR):[" + cid + "]");


	    	/***************************************** check cert *******************************************/
			cert=inCert;
			// An empty certificate is rejected here. A null certificate fails on length() and is
			// rewrapped by the catch below.
			if(cert.length() == 0){ if(debug){ System.out.println("E2E_INIT::ERROR:input certificate is empty"); } throw new Exception("input certificate is empty"); }

			byte[] byteClientCert = stringToBytes(cert);

	    	// A decoded certificate under 1000 bytes is rejected as malformed before any parsing.
	    	if(byteClientCert.length < 1000){
	    		if(debug){ System.out.println("E2E_INIT::ERROR:Cetificate is abnormal. Decoding size is " + byteClientCert.length +" bytes."); }
	    		throw new Exception("Cetificate is abnormal. Decoding size is " + byteClientCert.length +" bytes.");
	    	}

			// The charset chosen here is then used by stringToBytes, decrypt and encryptText.
			if(isUTF8)    charset= "UTF-8";
			else          charset= "EUC-KR";

			/***************************************** gen key,iv *******************************************/
			byte[] sesionKeyIv;
			// With preset keys, everything below is skipped: no key generation, no RSA step and no
			// registration.
			if(!keyPreset){
				if(cipherMode == modeAes){
					// AES: a 32-byte key and a 16-byte IV are concatenated into 48 bytes, with the
					// key at offsets 0 to 31 and the IV at 32 to 47.
					sessionKey=randomBytes(32);
					sessionIv=randomBytes(16);
					sesionKeyIv= new byte[48];
					System.arraycopy(sessionKey, 0, sesionKeyIv, 0,  32);
					System.arraycopy( sessionIv, 0, sesionKeyIv,  32,  16);
			    	if(debug){
			    		System.out.println("E2E_INIT::KEY:[" +  HSJUtil.bin2str(sessionKey) + "]");
			    		System.out.println("E2E_INIT::IV :[" +  HSJUtil.bin2str(sessionIv)  + "]");
			    	}
				}else{//SEED
					sessionKey=new byte[16];
					sessionIv=new byte[16];
					//-------------------
					sesionKeyIv= randomBytes(32);
					System.arraycopy( sesionKeyIv,  0, sessionKey, 0, 16);
					System.arraycopy(sesionKeyIv, 16,  sessionIv,  0, 16);
					if(debug){
						System.out.println("E2E_INIT::KEY:[" +  HSJUtil.bin2str(sessionKey) + "]");
						System.out.println("E2E_INIT::IV :[" +  HSJUtil.bin2str(sessionIv)  + "]");
					}
				}
			/****************************************** encript key *******************************************/
				serverPublicKey = new X509Certificate(byteClientCert).getPublicKey();
				com.normerio.hsjpki.crypto.Cipher2 cipher2 = com.normerio.hsjpki.crypto.Cipher2.getInstance("RSA/2/PKCS1Padding", "hsjpki");
				cipher2.init(1, serverPublicKey);
		    	encKey = HSJUtil.bin2str(cipher2.doFinal(sesionKeyIv));
		    	if(debug) System.out.println("E2E_INIT::ENC SYMMKEY " + encKey);
	            // The registration must succeed before the time is recorded. On failure, the catch
	            // rewraps the error, so the message reads "java.lang.Exception:
	            // E2E_ERROR_001:...".
	            if(registKey() != 0) throw new Exception("E2E_ERROR_001:Key regist error.");
	            updateRegistTime();
	   		}
		} catch(Exception e){
			// Every failure comes out as a plain Exception whose message starts with the original
			// exception's class name.
			throw new Exception(e.toString());
		}
    }
	//============================================================================================================
    public void initWithKeys(String inCert, boolean isUTF8, String hostIP, int servPort, String servPath, String servHost, int validMinutes, boolean isUsingSSL,String key, String iv)throws Exception{

    	String strErrPacket;

    	// Set before the key is parsed, so if any check below fails, the object stays in preset
    	// mode.
    	keyPreset = true;

		try{
			// Both strings are converted by HSJUtil.str2bin. The results must be non-null, the key
			// 16 or 32 bytes and the IV 16 bytes; cipherMode is left unchanged.
			sessionKey=HSJUtil.str2bin(key);
			sessionIv=HSJUtil.str2bin(iv);
		} catch(Exception e){
			e.printStackTrace();
			strErrPacket="E2E_INIT::init error(str2bin).";
			System.out.println(strErrPacket);
    		throw new Exception(strErrPacket);
		}
        if(sessionKey == null || sessionIv == null){
    		strErrPacket="E2E_INIT::init error(null).";
			System.out.println(strErrPacket);
    		throw new Exception(strErrPacket);
        }
        if(sessionKey.length != 16 && sessionKey.length != 32){
    		strErrPacket="E2E_INIT::init error(KEY length).";
			System.out.println(strErrPacket);
    		throw new Exception(strErrPacket);
        }
        if(sessionIv.length != 16){
    		strErrPacket="E2E_INIT::init error(IV length).";
			System.out.println(strErrPacket);
    		throw new Exception(strErrPacket);
		}

       	// init keeps the key and IV set above, because keyPreset is already true.
       	init(inCert,isUTF8, hostIP, servPort, servPath, servHost,  validMinutes,   isUsingSSL);
    }
	//====================================== [설정] debug on/off ================================================
    public void setDebug(boolean onOff){
		debug = onOff;
	}
	/** ***************************************************************************************
	 * [기 능] 컨넥트 - 서버의 키 확인 후 없으면 키 등록
	 * @return 0: 키 존재, 1: 키 등록 성공, 그 외: 오류
	 **************************************************************************************** */
    public int connect(){
    	/* 함수명 : connect
		 * 용  도  : 컨넥트
		 */
    	if(keyPreset) return 0;

    	if(keyExistsOnServer()){
    		updateRegistTime();
    		return 0;
    	} else if(path == null || path.length() < 1) return 2;
    	else{
    		int errCode;
    		errCode = registKey();
    		switch(errCode){
	    		case 0:
	    			updateRegistTime();
	    			return 1;
	    		case 1: return 3;
	    		case 9: return 4;
	    		default: return errCode;
    		}
    	}
    }
	/** ***************************************************************************************
	 * [기 능] 복호화 - 현재문자셋으로
	 * @param strCipher
	 * @return
	 **************************************************************************************** */
	public String decrypt(String strCipher){
    	// Decodes the output with the charset chosen at init, which is UTF-8 or EUC-KR.
    	return decryptWithCharset(strCipher, charset);
    }
	/** ***************************************************************************************
	 * [기 능] 복호화 - 아웃풋 문자셋지정 버전
	 * @param strCipher
	 * @return
	 **************************************************************************************** */
	@SneakyThrows
	public String decryptWithCharset(String strCipher, String outCharset){
    	/* 함수명 : decryptWithCharset
		 * 인  자 : 암호문(문자열, 인코딩정보)
		 * 용  도  : 입력받은 암호문자열을 복호화 한다.
		 */
		byte[] inData;
		byte[] outData;
		String strPlain = null;
		// A null input gives E2E_ERROR_003. Every later failure, including the E2E_ERROR_005 check
		// and any decipher error, is rethrown as E2E_ERROR_006 with the cause's text.
		if(strCipher == null) throw new Exception("E2E_ERROR_003:Input is NULL.");

		try{
			inData = stringToBytes(strCipher);
			if(inData == null) throw new Exception("E2E_ERROR_005:Decryption Error:Hex String decoding error(null)");
			outData = decipher(inData);
			strPlain = new String(outData, outCharset);
		}catch(Exception e){	throw new Exception("E2E_ERROR_006:Decryption Error:" + e.toString());  }
		return strPlain;
    }
	/** ***************************************************************************************
	 * [기 능] 키 등록 요청에 덧붙일 파라미터 추가
	 * @param newParam
	 **************************************************************************************** */
   public void addParam(String newParam){
    	// The map is created when the first parameter is added. Parameters persist across init
    	// calls and are appended to every registration request.
    	if (paramCount == 0){
    		params = new HashMap();
    	}
    	String key = Integer.toString(paramCount);
    	params.put(key, newParam);

    	paramCount++;
   }
	/** ***************************************************************************************
	 * [기 능] 암호화 - 1연산
	 * @param inPlain
	 * @param encoding
	 * @return
	 **************************************************************************************** */
    @SneakyThrows
    public String encryptOnce(String inPlain,  String encoding){
    	/* 함수명 : encryptOnce
		 * 인  자 : 평문(입력문자, 인코딩정보)
		 * 용  도   : 입력받은 평문을 세션키로 암호화 한다.
		 */
    	byte[] outData;
    	String strResult = "";
    	StringBuffer sbPlainText;
    	// A null input is rejected before any network activity.
    	if(inPlain == null) throw new Exception("E2E_ERROR_003:Input is NULL.");

		// A stale key is re-registered using the existing cid and encKey; no new key is generated.
		// The failure message is E2E_ERROR_002 when a path is set, otherwise E2E_ERROR_001.
		if(!isKeyFresh()){
			if(registKey() != 0){
				if(path != null && 1 <= path.length()){
					throw new Exception("E2E_ERROR_002:Key regist error.(for key timeout)");
				}
				throw new Exception("E2E_ERROR_001:Key regist error.(no information)");
			}
		}
		// Runs on every call, so the key stays fresh while the gap between calls is at most
		// keyValidMinutes. For example, a registration at minute 100 and calls at 115 and 134 need
		// no re-registration.
		updateRegistTime();

		sbPlainText = new StringBuffer();

		try{
			// Plaintext bytes use the caller's encoding, and the ciphertext is turned into hex
			// text by HSJUtil.bin2str.
			outData = encipher(inPlain.getBytes(encoding));
			strResult = HSJUtil.bin2str(outData);
			if(cid == null) cid = "an1201234567890123456789";
			// Result format: "CID:" + cid + "#DATA:" + hex ciphertext.
			sbPlainText.append("CID").append(":").append(cid).append("#").append("DATA:").append(strResult);
		}catch(Exception e){
			throw new Exception("E2E_ERROR_004:Encryption Error:" + e.toString());
		}

		return sbPlainText.toString();
    }
	/** ***************************************************************************************
	 * [기 능] SEED(CBC) Hex-String 암호문 복호화
	 * @param inData
	 * @param key
	 * @param iv
	 * @return
	 **************************************************************************************** */
	public String simpleDecrypt(String inData,String key,String iv,String outCharset)throws Exception{
		try{
			byte[] buffInData;
			byte[] buffData;
			String strPlain;
			UtilCipher seedCipher;

			// Key and IV must be 16 chars each, and the input must be non-empty with an even
			// number of chars.
			if(key.length() != 16) throw new Exception("key length is not 16.");
			if(iv.length() != 16) throw new Exception("iv length is not 16.");
			if(inData.length() < 1) throw new Exception("input data length is 0.");
			if((inData.length() % 2) != 0) throw new Exception("input data is not hex string(mod 2 is not 0).");

			buffInData = stringToBytes(inData);
			if(buffInData == null) throw new Exception("input data is not hex string(converting data is null).");
			// The decoded input must be whole 16-byte blocks. For example, input decoding to 32
			// bytes passes, but 20 bytes fails.
			if((buffInData.length % 16) != 0) throw new Exception("input data is not enc data(mod 16 is not 0).");

			seedCipher = new UtilCipher();
			seedCipher.setInfo("SEED","CBC","PKCS5Padding", key.getBytes(), iv.getBytes());
			buffData = seedCipher.decryptByte2Byte(buffInData);
			strPlain = new String(buffData, outCharset);
			if(debug){
		    	System.out.println("DECIPHER::KEY:[" +  HSJUtil.bin2str(key.getBytes()) + "]");
		        System.out.println("DECIPHER::IV:[" +  HSJUtil.bin2str(iv.getBytes())  + "]");
		        System.out.println("DECIPHER::IN(STR):[" + inData  + "]");
		    	System.out.println("DECIPHER::OUT:[" + strPlain + "]");
		    }
			return strPlain;
		} catch(Exception e){
			throw new Exception("decipher Exception:" + e.toString());
		}
    }

	public boolean isConfigured(){
		// True only when both path and ip are non-empty; init sets both.
		return path.length() > 0  && ip.length() > 0;
	}

	/** ***************************************************************************************
	 * [기 능] 암호화 - 성공할때까지 반복 (최대 3번)
	 * @param inPlain
	 * @return
	 **************************************************************************************** */
    public String encryptText(String inPlain)throws Exception{
   	 /* 함수명 : encryptText
		 * 인  자 : 평문(입력문자), 현재 인코딩정보 사용
		 * 용  도  : 입력받은 평문을 세션키로 암호화 한다.
		 */
    	return encryptWithRetry(inPlain,charset);
   }


	/** ***************************************************************************************
	 * [기 능] 암호모드를 AES로 설정
	 **************************************************************************************** */
	public void resetCipherMode(){
		// The cipher choice changes at once, but the key sizes change only at the next init
		// without preset keys.
		cipherMode = modeAes;
	}

}
