/*
 * Converts a deregister command response between a Short status code and a TLV byte array. The
 * array is a Tag_UAFV1_Deregister_Cmd_Response header wrapping one Tag_StatusCode element with a
 * 2-byte value. decode checks the header and the declared length, then requires the status code as
 * the first inner element. encode requires a non-null status code and always writes a fixed
 * 10-byte array.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.command;

import android.util.Log;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.TLVHelper;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;

public class DeregisterCmdResp {
	public static final String TAG="DeregisterCmdResp";
	public Short statusCode;
	public static DeregisterCmdResp decode(byte[] data) throws AuthException {
		try	{
			DeregisterCmdResp cmdResp=new DeregisterCmdResp();
			if(data == null)	{
				if(FIDODebug.Debug)
					Log.e(TAG,"디코딩할 TLV가 null임");
				throw new AuthException();
			}
			
			short tag=0;
			int offset=0;
			
			// Tag_UAFV1_Deregister_Cmd_Response
			tag=TLVHelper.getTag(data, offset);
			if(tag != 13828)	{
				if(FIDODebug.Debug)
					Log.e(TAG,"첫번째 태그가 Tag_UAFV1_Deregister_Cmd_Response가 아님");
				throw new AuthException("첫번째 태그가 Tag_UAFV1_Deregister_Cmd_Response가 아님");
			}
			
			offset+=2;
			short cmdRespLen=TLVHelper.getLength(data, offset);	
			offset+=2;
			// The declared length must cover exactly the rest of the array; bytes after the status
			// code inside that length are not examined.
			if(cmdRespLen+4 != data.length)	{
				if(FIDODebug.Debug)
					Log.e(TAG,"TLV의 길이 필드 값이 잘못됨");
				throw new AuthException("TLV의 길이 필드 값이 잘못됨");
			}
			
			// StatusCode 
			tag=TLVHelper.getTag(data, offset);
			if(tag == 10248)	{
				offset+=2;
				short statusCodeLen=TLVHelper.getLength(data, offset);
				// A status code is one short, so any declared length other than 2 is rejected.
				if(statusCodeLen != 2)	{
					if(FIDODebug.Debug)
						Log.e(TAG,"TLV에 상태코드 길이가 2가 아님");
					throw new AuthException("TLV에 상태코드 길이가 2가 아님");
				}
				offset+=2;
				short statusCode=TLVHelper.getShortValue(data, offset);
				cmdResp.setStatusCode(statusCode);
			}
			else	{
				if(FIDODebug.Debug)
					Log.e(TAG,"TLV에 상태코드가 없음");
				throw new AuthException("TLV에 상태코드가 없음");
			}
			
			return cmdResp;
		}	catch (IndexOutOfBoundsException e)	{
			// A read past the array end, such as a truncated status code, becomes AuthException.
			if(FIDODebug.Debug)
				Log.e(TAG,"디코딩 TLV 영역 밖의 데이타에 접근함");
			throw new AuthException("디코딩 TLV 영역 밖의 데이타에 접근함");
		}
	}
	
	public byte[] encode() throws AuthException	{
		try	{
			// statusCode 요소는 필수적이다
			if(statusCode == null)	{
				if(FIDODebug.Debug)
					Log.e(TAG,"statusCode가 null임");
				throw new AuthException("statusCode가 null임");
			}
			
			// Tag_UAFV1_Deregister_Cmd_Response + (Tag_StatusCode 태그 길이 + 값 길이 2)
			short allTlvSize=(short)
					(4+(4+2));
			
			int offset=0;
			
			// The size is fixed at 4 + 4 + 2 = 10 bytes whatever the status code is.
			byte[] bytes=new byte[allTlvSize];
			
			// Tag_UAFV1_Deregister_Cmd_Response
			TLVHelper.setTag((short) 13828, bytes, offset);
			// The outer length is 10 - 4 = 6, covering only the status code element.
			short cmdTlvLen=(short) (allTlvSize-4);
			offset+=2;
			TLVHelper.setLength(cmdTlvLen, bytes, offset);
			offset+=2;
			
			// Tag_StatusCode
			TLVHelper.setTag((short) 10248, bytes, offset);
			offset+=2;
			TLVHelper.setLength((short) 2, bytes, offset);
			offset+=2;
			// The status code fills the last two bytes of the array, so no further offset check is
			// needed.
			TLVHelper.setShortValue(statusCode, bytes, offset);
			
			
			return bytes;
		}	catch (IndexOutOfBoundsException e)	{
			if(FIDODebug.Debug)
				Log.e(TAG,"인코딩 버퍼 밖의 영역에 값을 설정하려함");
			throw new AuthException("인코딩 버퍼 밖의 영역에 값을 설정하려함");
		}
		
	}

	public Short getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Short statusCode) {
		this.statusCode = statusCode;
	}

	@Override
	public String toString() {
		return "DeregisterCmdResp [statusCode=" + statusCode + "]";
	}
	
}
