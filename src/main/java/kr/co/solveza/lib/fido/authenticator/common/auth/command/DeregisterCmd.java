/*
 * Converts a deregister command between its fields and a TLV byte array. The array is one
 * Tag_UAFV1_Deregister_Cmd element whose value holds, in fixed order, the authenticator index, an
 * optional AppId, the KeyId and the KHAccessToken, each written as a 2-byte tag, a 2-byte length
 * and the value. decode parses and checks a received array. encode first calls calcTLVSize, which
 * calls checkFieldsValid, then writes the same layout into an array of exactly that size. Format
 * and bounds failures surface as AuthException.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.command;

import android.util.Log;

import java.util.Arrays;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.TLVHelper;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;
import lombok.SneakyThrows;

public class DeregisterCmd {
	public static final String TAG="DeregisterCmd";
	/**
	 * Boxed so that null marks an unset index, which checkFieldsValid rejects before any size is
	 * computed or bytes are written.
	 */
	public Byte authenticatorIndex;
	/**
	 * Optional: when null, calcTLVSize and encode leave out the AppId element, and decode leaves
	 * it null when the element is absent.
	 */
	public byte[] appId;
	public byte[] keyId;
	public byte[] kHAccessToken;
	
	public static DeregisterCmd decode(byte[] data) throws AuthException {
		try	{
			DeregisterCmd cmd=new DeregisterCmd();
			if(data == null)	{
				if(FIDODebug.Debug)
					Log.e(TAG,"디코딩할 TLV가 null임");
				throw new AuthException();
			}
			
			short tag=0;
			int offset=0;
			
			tag=TLVHelper.getTag(data, 0);
			// The outer header is a 2-byte tag at offset 0 and a 2-byte length at offset 2, so the
			// inner elements start at offset 4.
			if(tag != 13316)	{
				if(FIDODebug.Debug)
					Log.e(TAG,"첫번째 태그가 Tag_UAFV1_Deregister_Cmd가 아님");
				throw new AuthException("첫번째 태그가 Tag_UAFV1_Deregister_Cmd가 아님");
			}
			short cmdLen=TLVHelper.getLength(data, 2);
			// The length field counts only the value, so it must equal the array size minus the
			// 4-byte header; a 95-byte array needs a length of 91.
			if(cmdLen+4 != data.length){
				if(FIDODebug.Debug)
					Log.e(TAG,"TLV의 길이 필드 값이 잘못됨");
				throw new AuthException("TLV의 길이 필드 값이 잘못됨");
			}
			offset=4;
			// Tag_Authenticator_Index
			// Tag_Authenticator_Index 태그 확인
			tag=TLVHelper.getTag(data, offset);
			if(tag == 10253)	{
				// Tag_Authenticator_Index 길이 확인
				offset+=2;
				short aidxLen=TLVHelper.getTag(data, offset);
				// The index value is a single byte, so any other declared length is rejected.
				if(aidxLen != 1)	{
					if(FIDODebug.Debug)
						Log.e(TAG,"Authenticator Index 길이가 1이 아님");
					throw new AuthException("Authenticator Index 길이가 1이 아님");
				}
				offset+=2;
				// 값 로딩
				cmd.setAuthenticatorIndex(data[offset]);
				// 오프셋 길이 만큼 이동
				offset+=1;
			}
			else	{
				if(FIDODebug.Debug)
					Log.e(TAG,"태그가 Tag_Authenticator_Index가 아님");
				throw new AuthException("태그가 Tag_Authenticator_Index가 아님");
			}
			
			// 다음 태그가 AppId 태그인 경우에만 디코딩
			tag=TLVHelper.getTag(data, offset);
			
			// Tag_AppId
			if(tag == 10244)	{
				// Tag_AppId의 값 길이를 읽어옴
				offset+=2;
				short appIdLen=TLVHelper.getTag(data, offset);
				offset+=2;
				// 길이만큼 복사
				cmd.setAppId(TLVHelper.getValue(data, offset, appIdLen));
				// 값 길이 만큼 이동
				offset+=appIdLen;
				
				// The next tag is read again only when an AppId was consumed; without one, the tag
				// already read is reused for the KeyId check below.
				tag=TLVHelper.getTag(data, offset);
			}

			// Tag_KeyId
			// Tag_KeyId 태그 확인
			if(tag == 11785)	{
				// Tag_KeyId의 값 길이를 읽어옴
				offset+=2;
				short keyIdLen=TLVHelper.getTag(data, offset);
				offset+=2;
				// 길이만큼 복사
				cmd.setKeyId(TLVHelper.getValue(data, offset, keyIdLen));
				// 오프셋 길이 만큼 이동
				offset+=keyIdLen;
			}
			else	{
				if(FIDODebug.Debug)
					Log.e(TAG,"태그가 Tag_KeyId가 아님");
				throw new AuthException("태그가 Tag_KeyId가 아님");
			}
			
			// Tag_KHAccessToken
			tag=TLVHelper.getTag(data, offset);
			if(tag == 10245)	{
				offset+=2;
				short kHAccessTokenLen=TLVHelper.getTag(data, offset);
				offset+=2;
				cmd.setKHAccessToken(TLVHelper.getValue(data, offset, kHAccessTokenLen));
				offset+=kHAccessTokenLen;
			}
			else	{
				throw new AuthException();
			}
			
			// After the last required element the offset must land exactly on the array end, so
			// any trailing bytes are rejected.
			if(offset != data.length)	{
				if(FIDODebug.Debug)
					Log.e(TAG,"디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
				throw new AuthException("디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
			}
			return cmd;

		}	catch (IndexOutOfBoundsException e)	{
			// Truncated input, or a declared length running past the array, raises
			// IndexOutOfBoundsException, which is turned into AuthException here.
			if(FIDODebug.Debug)
				Log.e(TAG,"디코딩 TLV 영역 밖의 데이타에 접근함");
			throw new AuthException("디코딩 TLV 영역 밖의 데이타에 접근함");
		}
	}
	/**
	 * Adds a 4-byte header per element to each value length: a 10-byte AppId, 32-byte KeyId and
	 * 32-byte token give 4 + 5 + 14 + 36 + 36 = 95. The running total is a short, so sums above
	 * 32767 wrap instead of failing.
	 */
	public short calcTLVSize()	{
		checkFieldsValid();
		// Tag_UAFV1_Deregister_Cmd
		short allTlvSize=(short) 4;
		// Tag_Authenticator_Index
		allTlvSize+=4+1;
		// Tag_AppId
		if(appId != null)	{
			allTlvSize+=4+appId.length;
		}
		// Tag_KeyId
		allTlvSize+=4+keyId.length;
		// Tag_KHAccessToken
		allTlvSize+=4+kHAccessToken.length;
		return allTlvSize;
	}
	@SneakyThrows
	public boolean checkFieldsValid()	{
		if(authenticatorIndex == null)	{
			if(FIDODebug.Debug)
				Log.e(TAG,"authenticatorInfo가 null임");
			throw new AuthException("authenticatorInfo가 null임");
		}
		if(keyId == null)	{
			if(FIDODebug.Debug)
				Log.e(TAG,"keyId가 null임");
			throw new AuthException("keyId가 null임");
		}
		if(kHAccessToken == null)	{
			if(FIDODebug.Debug)
				Log.e(TAG,"kHAccessToken이 null임");
			throw new AuthException("kHAccessToken이 null임");
		}
		
		return true;
	}
	public byte[] encode() throws AuthException	{
		try	{
			short allTlvSize=calcTLVSize();
			int offset=0;
			
			byte[] bytes=new byte[allTlvSize];
			
			// Tag_UAFV1_Deregister_Cmd
			TLVHelper.setTag((short) 13316, bytes, offset);
			// The outer length leaves out its own 4-byte header, so a 95-byte array gets 91.
			short cmdTlvLen=(short) (allTlvSize-4);
			offset+=2;
			TLVHelper.setLength(cmdTlvLen, bytes, offset);
			offset+=2;
			
			// Tag_Authenticator_Index
			TLVHelper.setTag((short) 10253, bytes, offset);
			offset+=2;
			TLVHelper.setLength((short) 1, bytes, offset);
			offset+=2;
			bytes[offset]=authenticatorIndex;
			offset+=1;

			// Tag_AppId
			if(appId != null)	{
				TLVHelper.setTag((short) 10244, bytes, offset);
				offset+=2;
				TLVHelper.setLength((short) appId.length, bytes, offset);
				offset+=2;
				TLVHelper.setValue(appId, bytes, offset);
				offset+=appId.length;
			}
			
			// Tag_KeyId
			TLVHelper.setTag((short) 11785, bytes, offset);
			offset+=2;
			TLVHelper.setLength((short) keyId.length, bytes, offset);
			offset+=2;
			TLVHelper.setValue(keyId, bytes, offset);
			offset+=keyId.length;
			
			// Tag_KHAccessToken
			TLVHelper.setTag((short) 10245, bytes, offset);
			offset+=2;
			TLVHelper.setLength((short) kHAccessToken.length, bytes, offset);
			offset+=2;
			TLVHelper.setValue(kHAccessToken, bytes, offset);
			offset+=kHAccessToken.length;
			
			// Confirms that the elements written fill the buffer sized by calcTLVSize exactly, so
			// the two size computations must stay in step.
			if(offset != allTlvSize)	{
				if(FIDODebug.Debug)
					Log.e(TAG,"인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림");
				throw new AuthException("인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림");
			}
			
			return bytes;
		}	catch (IndexOutOfBoundsException e)	{
			if(FIDODebug.Debug)
				Log.e(TAG,"인코딩 버퍼 밖의 영역에 값을 설정하려함");
			throw new AuthException("인코딩 버퍼 밖의 영역에 값을 설정하려함");
		}
		
	}
	public byte[] getAppId() {
		return appId;
	}
	public Byte getAuthenticatorIndex() {
		return authenticatorIndex;
	}
	public byte[] getKHAccessToken() {
		return kHAccessToken;
	}
	public byte[] getKeyId() {
		return keyId;
	}
	public void setAppId(byte[] appId) {
		this.appId = appId;
	}
	public void setAuthenticatorIndex(Byte authenticatorIndex) {
		this.authenticatorIndex = authenticatorIndex;
	}
	public void setKHAccessToken(byte[] kHAccessToken) {
		this.kHAccessToken = kHAccessToken;
	}
	public void setKeyId(byte[] keyId) {
		this.keyId = keyId;
	}
	@Override
	public String toString() {
		return "DeregisterCmd [authenticatorIndex=" + authenticatorIndex
				+ ", appId=" + Arrays.toString(appId) + ", keyId="
				+ Arrays.toString(keyId) + ", kHAccessToken="
				+ Arrays.toString(kHAccessToken) + "]";
	}
}
