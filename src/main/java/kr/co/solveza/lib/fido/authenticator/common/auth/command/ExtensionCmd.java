package kr.co.solveza.lib.fido.authenticator.common.auth.command;

import android.util.Log;

import java.util.Arrays;

import kr.co.solveza.lib.fido.authenticator.common.asm.command.Extension;
import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.TLVHelper;
import kr.co.solveza.lib.fido.uaf.util.Base64URLHelper;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;

/**
 * Holds one extension as a TLV: an outer Tag_Extension_Defined or Tag_Extension_Undefined element
 * wrapping an ID element and a data element, each with a 2-byte tag and a 2-byte length.
 */
public class ExtensionCmd{
	/**
	 * 디버깅을 위한 클래스 태그
	 */
	public static final String TAG = ExtensionCmd.class.getSimpleName();
	
	/**
	 * Tag_Extension_Defined 또는 Tag_Extension_Undefined
	 */
	public short tagCmd;
	
	/**
	 * Extension ID
	 */
	public byte[] idCmd;
	
	/**
	 * Extension 데이터
	 */
	public byte[] dataCmd;

	
	/**
	 * @see #tagCmd
	 * @return tagCmd
	 */
	public short getTagCmd() {
		return tagCmd;
	}

	
	/**
	 * @see #tagCmd
	 * @param Tag_Extension_Defined 또는 Tag_Extension_Undefined
	 */
	public void setTagCmd(short tagCmd) {
		this.tagCmd = tagCmd;
	}

	
	/**
	 * @see #idCmd
	 * @return idCmd
	 */
	public byte[] getIDCmd() {
		return idCmd;
	}

	
	/**
	 * @see #idCmd
	 * @param Extension ID
	 */
	public void setIDCmd(byte[] idCmd) {
		this.idCmd = idCmd;
	}

	
	/**
	 * @see #dataCmd
	 * @return dataCmd
	 */
	public byte[] getDataCmd() {
		return dataCmd;
	}

	
	/**
	 * @see #dataCmd
	 * @param Extension 데이터
	 */
	public void setDataCmd(byte[] dataCmd) {
		this.dataCmd = dataCmd;
	}
	
	/**
	 * Maps the TLV form to the Extension object. Only tag 15889 (Defined) sets fail_if_unknown;
	 * any other tag, including an unset zero, gives false.
	 */
	public Extension getExtension(){
		Extension ret = new Extension();
		
		if( tagCmd == 15889 )	// Tag_Extension_Defined
			ret.setFail_if_unknown(true);
		else
			ret.setFail_if_unknown(false);
		// The ID bytes become a String with the platform default charset. The data bytes are
		// Base64URL encoded, so the Extension carries text in place of raw bytes.
		ret.setId(new String(idCmd));
		ret.setData(Base64URLHelper.encodeToString(dataCmd));
		
		return ret;
	}
	
	/**
	 * Any extension with fail_if_unknown set is rejected here, before the ID or data are read.
	 * Only Undefined extensions are stored, and the fields keep their old values on that failure.
	 */
	public boolean setExtension( Extension e ) throws AuthException{
		if( e.isFail_if_unknown() )
			tagCmd = 15889;	// Tag_Extension_Defined
		else
			tagCmd = 15890;	// Tag_Extension_Undefined
		if( tagCmd == 15889 ){
			if( FIDODebug.Debug ) Log.e(TAG, "알 수 없는 id("+e.getId()+")임");
			throw new AuthException("알 수 없는 id("+e.getId()+")임");
		}
		// The data is stored as the bytes of the Base64URL text, not as decoded bytes. This does
		// not mirror getExtension, which encodes raw bytes.
		dataCmd = e.getData().getBytes();
		idCmd = e.getId().getBytes();

		return true;
	}
	
	/**
	 * <pre>
	 * 멤버 변수가 적합하게 설정되어 있는지 확인한다.
	 * IDCmd,DataCmd가 null이 아니면 적합하다고 판단한다.
	 * </pre>
	 * @return boolean
	 * @exception AuthException 멤버 변수가 적합하지 못 함
	 */
	public boolean checkFieldsValid() throws AuthException{
		if(idCmd==null){
			if( FIDODebug.Debug ) Log.e(TAG, "extensionID가 null임");
			throw new AuthException("extensionID가 null임");
		}
		if(dataCmd==null){
			if( FIDODebug.Debug ) Log.e(TAG, "extensionData가 null임");
			throw new AuthException("extensionData가 null임");
		}
		return true;
	}
	
	/**
	 * @return short
	 * @exception AuthException 멤버 변수가 적합하지 않음
	 */
	public short calcTLVSize() throws AuthException{
		// With a 3-byte ID and 5 bytes of data, the total is 4 + 4 + 3 + 4 + 5 = 20 bytes. The
		// outer length field then holds 16.
		final short TAG_LENGTH_SIZE = 4;	// 태그(2) + 길이(2)
		// This must run first, because the sum below dereferences idCmd and dataCmd.
		checkFieldsValid();		// 멤버 변수가 적합하지 않다면 예외 발생
		
		short sum = (short) 0;
		sum = TAG_LENGTH_SIZE;						// Tag_Extension(Cmd)가 붙는다
		sum = (short) (sum + TAG_LENGTH_SIZE);		// Tag_Extension_Id, 길이(2바이트), 데이터
		sum = (short) (sum + idCmd.length);			// Tag_Extension_Id　값의 길이
		sum = (short) (sum + TAG_LENGTH_SIZE);		// Tag_Extension_Data, 길이(2바이트), 데이터
		sum = (short) (sum + dataCmd.length);		// Tag_Extension_Data　값의 길이

		return sum;
	}
	
	/**
	 * @return byte[]
	 * @exception AuthException 멤버 변수가 적합하지 않음
	 */
	public byte[] encode() throws AuthException{
		// The buffer is sized exactly from calcTLVSize, so every write below must land within it
		// and fill it completely.
		short totalSize = calcTLVSize();
		
		byte[] tlv = new byte[totalSize];
		int index = 0;
		
		try{
			TLVHelper.setTag(tagCmd, tlv, index);
			index+=2;
				// The outer length excludes its own tag and length, which is 4 bytes.
				TLVHelper.setLength((short)(totalSize - 2*2), tlv, index);
				index+=2;
					TLVHelper.setTag((short) 11795, tlv, index);	// Tag_Extension_ID
					index+=2;
						TLVHelper.setLength((short)(idCmd.length), tlv, index);
						index+=2;
							TLVHelper.setValue(idCmd, tlv, index);
							index+=idCmd.length;
					TLVHelper.setTag((short) 11796, tlv, index);	// Tag_Extension_Data
					index+=2;
						TLVHelper.setLength((short)(dataCmd.length), tlv, index);
						index+=2;
							TLVHelper.setValue(dataCmd, tlv, index);
							index+=dataCmd.length;
			
			// 집어넣으려는 요소들의 총 크기가 0xFFFF(2^16-1)를 넘지 않는다고 가정한다.
			// 그리고 TLVHelper은 정상적으로 인코딩을 했다고 가정한다.
			if(index != tlv.length){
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
	 * TLV의 순서는 TLV 스펙에 적혀있는 순서와 동일하다.
	 */
	@Override
	public String toString() {
		// This throws NullPointerException while idCmd is null.
		return "ExtensionCmd [Tag="+tagCmd
				+", ID="+ new String(idCmd)
				+", Data="+Arrays.toString(dataCmd)+"]";
	}
	

	/**
	 * @return ExtensionCmd
	 * @exception AuthException 디코딩 버퍼의 크기와 디코딩된 요소들의 크기 합이 서로 틀림
	 */
	public static ExtensionCmd decode(byte[] tlv, int offset) throws AuthException{
		try{
			ExtensionCmd retExtension = new ExtensionCmd();
			
			if(tlv==null){
				if( FIDODebug.Debug ) Log.e(TAG, "디코딩할 TLV가 null임");
				throw new AuthException();
			}
			int index = offset;
				short tag = TLVHelper.getTag(tlv, index);
				// Tag_Extension_Defined 또는 Tag_Extension_Undefined
				if(! (tag == 15889 || tag == 15890) ){
					if( FIDODebug.Debug ) Log.e(TAG, "태그가 Tag_Extension이 아님");
					throw new AuthException("태그가 Tag_Extension이 아님");
				}
				retExtension.setTagCmd(tag);
				index+=2;
					short len = TLVHelper.getLength(tlv, index);
					if( ((index-offset)+2+len) > tlv.length ){
						if( FIDODebug.Debug ) Log.e(TAG, "TLV의 길이 필드 값이 잘 못됨");
						throw new AuthException("TLV의 길이 필드 값이 잘 못됨");
					}
					index+=2;
						tag = TLVHelper.getTag(tlv, index);
						if(tag != 11795){	// Tag_Extension_ID
							if( FIDODebug.Debug ) Log.e(TAG, "태그가 Tag_Extension_Id가 아님");
							throw new AuthException("태그가 Tag_Extension_Id가 아님");
						}
						index+=2;
							// The ID and data lengths come straight from their own length fields.
							// Out-of-range reads end up in the IndexOutOfBoundsException handler
							// below.
							short extensionIDLen = TLVHelper.getShortValue(tlv, index);
							retExtension.setIDCmd(TLVHelper.getValue(tlv, index+2, extensionIDLen));
							index+=(2+extensionIDLen);
						tag = TLVHelper.getTag(tlv, index);
						if(tag != 11796){	// Tag_Extension_Data
							if( FIDODebug.Debug ) Log.e(TAG, "태그가 Tag_Extension_Data가 아님");
							throw new AuthException("태그가 Tag_Extension_Data가 아님");
						}
						index+=2;
							short dataLen = TLVHelper.getShortValue(tlv, index);
							retExtension.setDataCmd(TLVHelper.getValue(tlv, index+2, dataLen));
							index+=(2+dataLen);
							
							// This only checks that decoding did not run past the buffer, so
							// trailing bytes are accepted.
							if( index > tlv.length ){
								if( FIDODebug.Debug ) Log.e(TAG, "디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
								throw new AuthException("디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
							}
			
			return retExtension;
		}catch(IndexOutOfBoundsException e){
			if( FIDODebug.Debug ) Log.e(TAG, "디코딩 TLV 영역 밖의 데이타에 접근함");
			throw new AuthException("디코딩 TLV 영역 밖의 데이타에 접근함");
		}
	}
}
