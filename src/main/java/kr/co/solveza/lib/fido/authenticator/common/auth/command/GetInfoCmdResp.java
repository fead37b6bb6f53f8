package kr.co.solveza.lib.fido.authenticator.common.auth.command;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.ByteHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.TLVHelper;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;

/**
 * Response to GetInfo. It holds a status code and, only when that code is 0, an API version and
 * zero or more AuthenticatorInfo TLVs.
 */
public class GetInfoCmdResp {
	/**
	 * 디버깅을 위한 클래스 태그
	 */
	public static final String TAG = GetInfoCmdResp.class.getSimpleName();
	
	/**
	 * 상태 코드
	 */
	public Short statusCode;
	
	/**
	 * 인증자로 부터 제공되는 Authenticator API 버전
	 */
	public Byte apiVersion;
	
	/**
	 * 인증자 정보(Authenticator에 관한 자세한 정보)
	 */
	public AuthenticatorInfo[] authenticatorInfo;
	
	
	/**
	 * @see #statusCode
	 * @return statusCode
	 */
	public Short getStatusCode() {
		return statusCode;
	}

	
	/**
	 * @see #statusCode
	 * @param 상태 코드
	 */
	public void setStatusCode(Short statusCode) {
		this.statusCode = statusCode;
	}

	
	/**
	 * @see #apiVersion
	 * @return apiVersion
	 */
	public Byte getAPIVersion() {
		return apiVersion;
	}

	
	/**
	 * @see #apiVersion
	 * @param 인증자로 부터 제공되는 Authenticator API 버전
	 */
	public void setAPIVersion(Byte apiVersion) {
		this.apiVersion = apiVersion;
	}

	
	/**
	 * @see #authenticatorInfo
	 * @return authenticatorInfo
	 */
	public AuthenticatorInfo[] getAuthenticatorInfo() {
		return authenticatorInfo;
	}

	
	/**
	 * @see #authenticatorInfo
	 * @param 인증자와 관련된 다수의 정보
	 */
	public void setAuthenticatorInfo(AuthenticatorInfo[] authenticatorInfo) {
		this.authenticatorInfo = authenticatorInfo;
	}
	
	
	/**
	 * <pre>
	 * 멤버 변수가 적합하게 설정되어 있는지 확인한다.
	 * statusCode가 null이 아니고, 
	 * statusCode가 0일 경우에는 apiVersion이 1이면 적합하다고 판단하고,
	 * statusCode가 0이 아닌 경우에는 statusCode만 있으면 적합하다고 판단한다.
	 * </pre>
	 * @return boolean
	 * @exception AuthException 멤버 변수가 적합하지 않음
	 */
	public boolean checkFieldsValid() throws AuthException{
		// Order matters in this method. statusCode is checked before apiVersion, because a nonzero
		// status skips every other field.
		if(statusCode==null){
			if( FIDODebug.Debug ) Log.e(TAG, "statusCode가 null임");
			throw new AuthException("statusCode가 null임");
		}
		if(statusCode!=0){	// 지정된 에러이기 때문에 추가 값은 없어야 한다
			return true;
		}
		// This unboxes apiVersion, so a null version with status 0 throws NullPointerException.
		if(apiVersion!=0x01){
			if( FIDODebug.Debug ) Log.e(TAG, "API Version이 0x01이 아님");
			throw new AuthException("API Version이 0x01이 아님");
		}
		if(authenticatorInfo!=null)
			for(int i=0;i<authenticatorInfo.length;++i){
				if(authenticatorInfo[i]==null){
					if( FIDODebug.Debug ) Log.e(TAG, i+"번째 authenticatorInfo가 null임");
					throw new AuthException(i+"번째 authenticatorInfo가 null임");
				}
				try{
					// Wrapping the error puts the failing element's index into the message.
					authenticatorInfo[i].checkFieldsValid();	// 디버깅 편의를 위해 AuthException을 잡은 후, 인덱스를 붙여 다시 발생시킨다
				}catch(AuthException e){
					if( FIDODebug.Debug ) Log.e(TAG, i+"번째 authenticatorInfo 필드가 잘못됨");
					throw new AuthException(i+"번째 authenticatorInfo : "+e.getMessage());
				}
			}
		return true;
	}
	
	/**
	 * @return short
	 * @exception AuthException 멤버 변수가 적합하지 않음
	 */
	private short calcTLVSize() throws AuthException{
		final short TAG_LENGTH_SIZE = 4;	// 태그(2) + 길이(2)
		checkFieldsValid();		// 멤버 변수가 적합하지 않다면 예외 발생
		
		short sum = (short) 0;
		
		// A nonzero status gives 4 + 6 = 10 bytes. Status 0 with no info gives 10 + 5 = 15 bytes.
		// Each AuthenticatorInfo then adds its own full TLV size.
		sum = TAG_LENGTH_SIZE;
		sum = (short) (sum + TAG_LENGTH_SIZE + 2);		// Tag_Status_Code, 길이(2바이트), 값(2바이트)
		
		if(statusCode!=0)
			return sum;
		
		sum = (short) (sum + TAG_LENGTH_SIZE + 1);	// Tag_API_Version, 길이(2바이트), 값(1바이트)
		
		if(authenticatorInfo==null)
			return sum;
		
		for(int i=0;i<authenticatorInfo.length;++i)	// Tag_Authenticator_Info가 붙는다
			sum = (short) (sum + authenticatorInfo[i].calcTLVSize());
		
		return sum;
	}
	
	/**
	 *
	 * @return byte[]
	 * @exception AuthException 멤버 변수가 적합하지 않음 또는 인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림
	 */
	public byte[] encode() throws AuthException{
		// The buffer is sized from calcTLVSize, and the early returns below depend on that size
		// matching the fields written.
		short totalSize = calcTLVSize();
		
		byte[] tlv = new byte[totalSize];
		int index = 0;
		
		try{
			TLVHelper.setTag((short) 13825, tlv, index);	// Tag_GetInfo_Cmd_Response
			index+=2;
				TLVHelper.setLength((short)(totalSize - 2*2), tlv, index);
				index+=2;
					TLVHelper.setTag((short) 10248, tlv, index);	// Tag_Status_Code
					index+=2;
						TLVHelper.setLength((short)2, tlv, index);
						index+=2;
							TLVHelper.setShortValue(
									statusCode,
									tlv,
									index);
							index+=2;
			// For an error status, the 10-byte buffer is already full at this point.
			if(statusCode!=0){	// 지정된 에러이기 때문에 추가 값은 없어야 한다
				return tlv;
			}
					TLVHelper.setTag((short) 10254, tlv, index);	// Tag_API_Version
					index+=2;
						TLVHelper.setLength((short)1, tlv, index);
						index+=2;
								tlv[index] = apiVersion;
								index++;
			// With no AuthenticatorInfo, the buffer ends right after the API version, which keeps
			// the loop below from touching a null array.
			if(index == tlv.length)	// 인증자 정보가 없다면 여기서  리턴
				return tlv;
			// Each element is encoded with its own tag and length and copied in as is, without an
			// extra wrapper.
			for(int i=0;i<authenticatorInfo.length;++i){
				byte[] temp = authenticatorInfo[i].encode();
				TLVHelper.setValue(temp, tlv, index);
				index+=temp.length;
			}

			// 집어넣으려는 요소들의 총 크기가 0xFFFF(2^16-1)를 넘지 않는다고 가정한다.
			if(index != tlv.length){	// 그리고 AuthenticatorInfo은 정상적으로 인코딩을 했다고 가정한다
				if( FIDODebug.Debug ) Log.e(TAG, "인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림");
				throw new AuthException("인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림");
			}
		}catch(IndexOutOfBoundsException e){
			if( FIDODebug.Debug ) Log.e(TAG, "인코딩 버퍼 밖의 영역에 값을 설정하려함");
			throw new AuthException("인코딩 버퍼 밖의 영역에 값을 설정하려함");
		}
		
		return tlv;
	}

	/**
	 * TLV 순서는 TLV 스펙에 적혀 있는 순서와 동일하다
	 */
	@Override
	public String toString() {
		return "GetInfoCmdResp [statusCode="
				+ statusCode
				+ ", aPIVersion="
				+ apiVersion
				+ ", authenticatorInfo="
				+ Arrays.toString(authenticatorInfo)
				+ "]";
	}


	/**
	 * @return GetInfoCmdResp
	 * @exception AuthException 디코딩 버퍼의 크기와 디코딩된 요소들의 크기 합이 서로 틀림 또는 GetInfoCmdResp TLV 코드가 아님
	 */
	public static GetInfoCmdResp decode(byte[] tlv) throws AuthException{
		try{
			GetInfoCmdResp retGetInfoCmdResp = new GetInfoCmdResp();
			
			if(tlv==null){
				if( FIDODebug.Debug ) Log.e(TAG, "디코딩할 TLV가 null임");
				throw new AuthException();
			}
			int index = 0;
				short tag = TLVHelper.getTag(tlv, index);
				if(tag != 13825){	// Tag_GetInfo_Cmd_Response
					if( FIDODebug.Debug ) Log.e(TAG, "첫번째 태그가 GetInfo_Cmd_Response가 아님");
					throw new AuthException("첫번째 태그가 GetInfo_Cmd_Response가 아님");
				}
				index+=2;
					short len = TLVHelper.getLength(tlv, index);
					if( (index+2+len) != tlv.length ){
						if( FIDODebug.Debug ) Log.e(TAG, "TLV의 길이 필드 값이 잘 못됨");
						throw new AuthException("TLV의 길이 필드 값이 잘 못됨");
					}
					index+=2;
						tag = TLVHelper.getTag(tlv, index);
						if(tag != 10248){	// Tag_Status_Code
							if( FIDODebug.Debug ) Log.e(TAG, "TLV에 상태코드가 없음");
							throw new AuthException("TLV에 상태코드가 없음");
						}
						index+=2;
							len = TLVHelper.getLength(tlv, index);
							if(len!=2){
								if( FIDODebug.Debug ) Log.e(TAG, "TLV에 상태코드 길이가 2가 아님");
								throw new AuthException("TLV에 상태코드 길이가 2가 아님");
							}
							index+=2;
								retGetInfoCmdResp.setStatusCode(TLVHelper.getShortValue(tlv, index));
								index+=2;
			// A nonzero status ends decoding here, and any bytes that follow are not examined.
			if(retGetInfoCmdResp.getStatusCode()!=0){
				return retGetInfoCmdResp;
			}

						tag = TLVHelper.getTag(tlv, index);
						if(tag != 10254){	// Tag_API_Version
							if( FIDODebug.Debug ) Log.e(TAG, "Tag_API_Version 태그가 아님");
							throw new AuthException("Tag_API_Version 태그가 아님");
						}
						index+=2;
							len = TLVHelper.getTag(tlv, index);
							if(len!=1){
								if( FIDODebug.Debug ) Log.e(TAG, "Tag_API_Version 길이가 1이 아님");
								throw new AuthException("Tag_API_Version 길이가 1이 아님");
							}
							index+=2;
								retGetInfoCmdResp.setAPIVersion(tlv[index]);
								index++;
			// A response that ends right after the API version leaves authenticatorInfo null, not
			// an empty array.
			if(index == tlv.length)	// 인증자 정보가 없다면 리턴
				return retGetInfoCmdResp;

			ArrayList<AuthenticatorInfo> listAuthenticatorInfo = new ArrayList<AuthenticatorInfo>();
			tag = TLVHelper.getTag(tlv, index);
			// At least one Tag_Authenticator_Info must follow when bytes remain after the API
			// version.
			if(tag != 14353){	// Tag_Authenticator_Info
				if( FIDODebug.Debug ) Log.e(TAG, "Tag_Authenticator_Info 태그가 아님");
				throw new AuthException("Tag_Authenticator_Info 태그가 아님");
			}
			// Each element is cut out as its length plus 4 bytes and decoded on its own. The loop
			// stops at the end of the buffer or at the first different tag, and a different tag
			// then fails the final size check.
			do{
				len = TLVHelper.getTag(tlv, index+2);
				listAuthenticatorInfo.add(
						AuthenticatorInfo.decode(
								ByteHelper.copyByteArray(tlv, index, len+2*2)
								)
						);
				index=index+len+2*2;
				if(index == tlv.length)
					break;
				tag = TLVHelper.getTag(tlv, index);
			}while(tag == 14353);
			retGetInfoCmdResp.setAuthenticatorInfo(listAuthenticatorInfo.toArray(new AuthenticatorInfo[0]));
						
			// 디코딩한 TLV 크기만 체크한다
			if( index != tlv.length ){
				if( FIDODebug.Debug ) Log.e(TAG, "디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
				throw new AuthException("디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
			}
			
			return retGetInfoCmdResp;
		}catch(IndexOutOfBoundsException e){
			if( FIDODebug.Debug ) Log.e(TAG, "디코딩 TLV 영역 밖의 데이타에 접근함");
			throw new AuthException("디코딩 TLV 영역 밖의 데이타에 접근함");
		}
	}
}
