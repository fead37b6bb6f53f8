package kr.co.solveza.lib.fido.authenticator.common.auth.command;

import android.util.Log;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.TLVHelper;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;

/**
 * The GetInfo command has no body: it is always the 4-byte TLV of tag 13313 followed by length 0.
 */
public class GetInfoCmd {
	/**
	 * 디버깅을 위한 클래스 태그
	 */
	public static final String TAG = GetInfoCmd.class.getSimpleName();

	/**
	 * @return byte[]
	 */
	public static byte[] encode() throws AuthException{
		byte[] tlv = new byte[4];
		TLVHelper.setTag((short) 13313, tlv, 0);	// Tag_GetInfo_Cmd
		TLVHelper.setLength((short)0, tlv, 2);
		
		return tlv;
	}

	/**
	 * @return boolean
	 * @exception AuthException 디코딩 버퍼의 크기와 디코딩된 요소들의 크기 합이 서로 틀림 또는 TLV의 데이터가 GetInfo_Cmd TLV와 아님
	 */
	public static boolean isGetInfoCmdTLV(byte[] tlv) throws AuthException{
		// This throws NullPointerException on a null array. Any input other than exactly 4 bytes
		// is rejected before the tag is read.
		if( tlv.length != 4 ){
			if( FIDODebug.Debug ) Log.e(TAG, "TLV 길이가 4가 아님");
			throw new AuthException("TLV 길이가 4가 아님");
		}
		
		int index = 0;
		try{
			if( TLVHelper.getTag(tlv, index) != 13313 ){	// Tag_GetInfo_Cmd
				if( FIDODebug.Debug ) Log.e(TAG, "첫번째 태그가 GetInfo_Cmd가 아님");
				throw new AuthException("첫번째 태그가 GetInfo_Cmd가 아님");
			}
			index+=2;
			if( TLVHelper.getLength(tlv, index) != 0 ){
				if( FIDODebug.Debug ) Log.e(TAG, "TLV 길이 필드 값이 0이 아님");
				throw new AuthException("TLV 길이 필드 값이 0이 아님");
			}
			return true;
		}catch(AuthException e){
			if( FIDODebug.Debug ) Log.e(TAG, "GetInfo_Cmd TLV 검증 시 에러가 발생함");
			throw e;
		}
	}
}
