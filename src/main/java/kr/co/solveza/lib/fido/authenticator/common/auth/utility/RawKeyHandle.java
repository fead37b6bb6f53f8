/*
 * Holds the fields of a key handle and converts them to and from the encrypted form laid out in
 * the block comment above the class. generateKeyHandle writes a flag byte, then each field
 * preceded by its length, and encrypts the result with the wrap key through CryptoHelper.
 * restoreRawKeyHandle decrypts with the same wrap key and walks the bytes in the same order with a
 * moving index. Both sides must keep the field order and length widths in step, or restored fields
 * shift.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.utility;

import android.util.Log;

import common.util.text.helper.DebugLog;

import java.util.Arrays;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.authenticator.common.auth.crypto.CryptoHelper;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;

//////////////////////////////////////////////////////////////////////////////////////////////
//-- KeyHandle 원문 형식 (암호화 전)
//--    1 byte  SecurityID(=BioKey) 존재 유무 (1: 없음, 2: 있음)
//--    1 byte  kHAccessToken 의 길이 (수치값)
//--            kHAccessToken
//--    2 bytes 개인키(=Encrypted Private Key) 의 길이 (수치값, little endian)
//--            uPrivKey
//--    (존재 시) 2 bytes SecurityID(=BioKey) 의 길이 (수치값, little endian)
//--            SecurityID(=BioKey)
//--    1 byte  userName 의 길이 (수치값)
//--            userName
//--    1 byte  keyId 의 길이 (수치값)
//--            keyId
///////////////////////////////////////////////////////////////////////////////////////////////

public class RawKeyHandle {

	public static final String TAG = "RawKeyHandle";
	
	/**
	 * Getters and setters share these array references with callers; no copy is made.
	 */
	public byte[] kHAccessToken;
	public byte[] uPriKeyEnc;
	public byte[] bioKey;

	
	public byte[] userName ;
	
	public byte[] keyId ;
	
	
	
	public byte[] getEncPrivKey() {
		return uPriKeyEnc;
	}

	public void setEncPrivKey(byte[] uPrivKey) {
		this.uPriKeyEnc = uPrivKey;
	}

	public byte[] getBioKey() {
		return bioKey;
	}

	public void setBioKey(byte[] bioKey) {
		this.bioKey = bioKey;
	}
	
	public byte[] getKHAccessToken() {
		return kHAccessToken;
	}

	public void setKHAccessToken(byte[] kHaccessToken) {
		this.kHAccessToken = kHaccessToken;
	}


	public byte[] getUserName() {
		return userName;
	}

	public void setUserName(byte[] userName) {
		this.userName = userName;
	}
	
	
	public byte[] getKeyId() {
		return keyId;
	}

	public void setKeyId(byte[] keyId) {
		this.keyId = keyId;
	}
	
	/**
	 * Decrypts keyHandle with wrapKey, rethrowing any AuthException, then reads each field at
	 * keyIdx, which always points at the next unread byte.
	 */
	public static RawKeyHandle restoreRawKeyHandle(byte[] wrapKey, byte[] keyHandle) throws AuthException{
		byte[] rawBytes;
		try {
			rawBytes = CryptoHelper.decryptwithWrapKey(wrapKey, keyHandle);
		} catch (AuthException e) {
			e.printStackTrace();
			if(FIDODebug.Debug)
				Log.e(TAG, "RawKeyHandle\uc744 \ubcf5\uc6d0\ud558\ub294\ub370 \uc2e4\ud328\ud568");
			throw e;
		}
		Log.d(TAG,  DebugLog.startBuilder(" restoreRawKeyHandle - rawBytes.length : ").append(rawBytes.length).toString() );
		
		int keyIdx = 0;
		
		byte securityIDflag = rawBytes[keyIdx++];//SecurityID 존재 유무.

		byte kHAccessTokenlen = rawBytes[keyIdx++];
		// Example: bytes 01 03 aa bb cc 10 00 ... give flag 1, a 3-byte token at offsets 2 to 4,
		// and a private key length read at offset 5.
		byte[] kHAccessToken = ByteHelper.copyByteArray(rawBytes, keyIdx, kHAccessTokenlen);
		keyIdx += kHAccessTokenlen;

		short uPrivKeylen = 0;
		byte[] uPrivKey;
		try {
			// Two-byte little-endian length, so 10 00 reads as 16; the index then skips those two
			// bytes.
			uPrivKeylen = TLVHelper.getShortValue(rawBytes, keyIdx);
		} catch (AuthException e) {
			e.printStackTrace();
			if(FIDODebug.Debug)
				Log.e(TAG, "\uac1c\uc778\ud0a4 \ud06c\uae30\ub97c \uc870\ud68c\ud558\ub294\ub370 \uc2e4\ud328\ud568");
			throw e;
		}
		keyIdx += 2;

		uPrivKey 	  = ByteHelper.copyByteArray(rawBytes, keyIdx, uPrivKeylen);
		keyIdx += uPrivKeylen;


		short securityIDLen = 0;
		byte[] securityID = null;
		// The bio length and bytes are present only when the flag byte is 2; any other flag goes
		// straight to the user name.
		if(securityIDflag == 2) {  //Bio 가 있는경우
			securityIDLen = TLVHelper.getShortValue(rawBytes, keyIdx);
			keyIdx += 2;
			securityID = ByteHelper.copyByteArray(rawBytes, keyIdx, securityIDLen);
			keyIdx += securityIDLen;
		}
		
		byte userNamelen = rawBytes[keyIdx++];
		byte[] userName = ByteHelper.copyByteArray(rawBytes, keyIdx, userNamelen);
		keyIdx += userNamelen;

		byte keyIdlen = rawBytes[keyIdx++];
		// keyIdx is not advanced after keyId, since it is the last field.
		byte[] keyId = ByteHelper.copyByteArray(rawBytes, keyIdx, keyIdlen);

		RawKeyHandle existenceInfo = new RawKeyHandle();
		existenceInfo.setKHAccessToken(kHAccessToken);
		existenceInfo.setEncPrivKey(uPrivKey);
		// bioKey stays null when the flag said it is absent.
		if(securityID !=null)
			existenceInfo.setBioKey(securityID);
		existenceInfo.setUserName(userName);
		existenceInfo.setKeyId(keyId);

		return existenceInfo;
	
	}
	

	
	/**
	 * 현재 값들로 KeyHandle 원문을 만들고, wrapKey 로 암호화하여 반환한다.
	 * 
	 * @param wrapKey
	 * @return 암호화된 KeyHandle
	 * @throws AuthException 
	 */
	
	public byte[] generateKeyHandle(byte[] wrapKey) throws AuthException{
		
		// Flag byte starts at 1 and becomes 2 below when bioKey is set.
		byte[] securityIDlentmp = new byte[1];
		securityIDlentmp[0] = (byte)0x01;
		
		// The token, user name and key id lengths are cast to a single byte and the private key
		// and bio lengths to two bytes, matching the widths restoreRawKeyHandle reads.
		byte KHAccessTokenlen = (byte)kHAccessToken.length;
		
		short uPriKeyEnclen = (short)uPriKeyEnc.length; 
		
		short securityIDlen = 0;
		/** BIO Length 추가.. */
		if(bioKey!=null){ 
			securityIDlen = (short)bioKey.length;
			securityIDlentmp[0] = (byte)0x02;
		}
		
		byte userNamelen = (byte)userName.length;  //회원 ID 길이를 저장한다.
		byte keyIdlen = (byte)keyId.length;
		
		byte[] KHAccessTokenlentmp = new byte[1];
		KHAccessTokenlentmp[0] = KHAccessTokenlen;
		
		// Two-byte little-endian length of the encrypted private key.
		byte[] KHAccessTokenlentmp2 = TLVHelper.convertBytes(uPriKeyEnclen);
		
		
		byte[] securityIDlentmp3 = null;
		if(securityIDlen!=0) 
			securityIDlentmp3 = TLVHelper.convertBytes(securityIDlen);
		
		
		byte[] userNamelentmp = new byte[1];
		userNamelentmp[0] = userNamelen;
		
		byte[] keyIdlentmp = new byte[1];
		keyIdlentmp[0] = keyIdlen;
		
		byte[] unencryptKeyHandle = null;
		
		// The bio length and bytes are merged only when the bio length is nonzero.
		if(securityIDlentmp3!=null){
			unencryptKeyHandle = ByteHelper.mergeMultipleByteArray(
					securityIDlentmp,
					KHAccessTokenlentmp,
					kHAccessToken,
					KHAccessTokenlentmp2,
					uPriKeyEnc,
					securityIDlentmp3,
					bioKey,
					userNamelentmp, 
					userName, 
					keyIdlentmp, 
					keyId);
		}else{
			unencryptKeyHandle = ByteHelper.mergeMultipleByteArray(
					securityIDlentmp,
					KHAccessTokenlentmp,
					kHAccessToken, 
					KHAccessTokenlentmp2,
					uPriKeyEnc, 
					userNamelentmp, 
					userName, 
					keyIdlentmp, 
					keyId);
		}
		
		byte[] encryptKeyHandle;
		try {
			encryptKeyHandle = CryptoHelper.encryptwithWrapKey(wrapKey, unencryptKeyHandle);
		} catch (AuthException e) {
			e.printStackTrace();
			if(FIDODebug.Debug)
				Log.e(TAG, "RawKeyhandle\uc744 \uc554\ud638\ud654\ud558\ub294\ub370 \uc2e4\ud328\ud568");
			throw e;
		}
		
		return encryptKeyHandle;
	}
	
	
	@Override
	public String toString() {
		// bioKey is not included in this string; keyId is printed as signed decimal values by
		// Arrays.toString.
		StringBuilder builder = DebugLog.startBuilder("RawKeyHandle [kHAccessToken=");
		DebugLog.appendBytes(kHAccessToken, builder, ", uPrivKey=");
		DebugLog.appendBytes(uPriKeyEnc, builder, ", userName=");
		DebugLog.appendBytes(userName, builder, ", keyId=");
		builder.append(Arrays.toString(keyId));
		builder.append("]");
		return builder.toString();
	}
	
}
