/*
 * Holds a user name and a key handle as two byte arrays and converts them to and from one
 * composite TLV. The TLV is an outer UserName_and_KeyHandle tag and length that wrap a user name
 * TLV followed by a key handle TLV. Each tag and each length takes two bytes, so every TLV adds
 * four bytes of header. encode sizes its buffer with calcTLVSize, which first calls
 * checkFieldsValid. decode checks every tag and length against the buffer and turns any
 * out-of-range read into an AuthException.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.command;

import android.util.Log;

import java.util.Arrays;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.authenticator.common.auth.constant.Tags;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.TLVHelper;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;

public class UserNameKeyHandle {

	public static final String TAG = UserNameKeyHandle.class.getSimpleName();
	
	/*
TAG_USERNAME_KEYHANDLE(0x3802)
□ TAG_USERNAME(0x2806)
□ TAG_KEYHANDLE(0x2801)

typedef struct {
	UINT16 tag;            //0x3802
	UINT16 length;

	UINT16 tag;		//0x2806
	UINT16 length;
	UINT8 username[var];


	UINT16 tag; //0x2801
	UINT16 length;   
	UINT8 keyHandle[var];         
} UserName_and_KeyHandle_TLV;	 */

	public byte[] userName;
	public byte[] keyHandle;

	public byte[] getKeyHandle() {
		return keyHandle;
	}
	public byte[] getUserName() {
		return userName;
	}
	public void setKeyHandle(byte[] keyHandle) {
		this.keyHandle = keyHandle;
	}
	public void setUserName(byte[] userName) {
		this.userName = userName;
	}
	public UserNameKeyHandle() {}
	public UserNameKeyHandle(byte[] userName, byte[] keyHandle) {
		this.userName = userName;
		this.keyHandle = keyHandle;
	}

	/**
	 * Writes the outer header at 0, the user name TLV at 4 and the key handle TLV right after it.
	 * Example: a 3-byte user name and a 5-byte key handle give size 20 and outer length 16. The
	 * user name value sits at 8..10, the key handle tag at 11, its length at 13 and its value at
	 * 15..19, which leaves a final offset of 20.
	 */
	public byte[] encode() throws AuthException {
		try {
			short size =  calcTLVSize();
			byte[] tlvBuff = new byte[size];
			TLVHelper.setTag(Tags.Tag_UserName_and_KeyHandle, tlvBuff, 0);
			TLVHelper.setLength((short) (size-4), tlvBuff, 2);

			TLVHelper.setTag(Tags.Tag_UserName, tlvBuff, 4);
			TLVHelper.setLength((short)userName.length, tlvBuff, 6);
			TLVHelper.setValue(userName, tlvBuff, 8);
			int offset = 8 + userName.length;

			TLVHelper.setTag(Tags.Tag_KeyHandle, tlvBuff, offset);
			TLVHelper.setLength((short)keyHandle.length, tlvBuff, offset+2);
			TLVHelper.setValue(keyHandle, tlvBuff, offset+4);
			offset += 4 + keyHandle.length;

			// The final offset must land exactly on the end of the buffer that calcTLVSize sized,
			// and any other value throws.
			if(offset != tlvBuff.length) {
				if(FIDODebug.Debug)Log.e(TAG, "인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림");

				throw new AuthException("인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림");
			}

			return tlvBuff;
		} catch(IndexOutOfBoundsException e) {
			if(FIDODebug.Debug)Log.e(TAG, "인코딩 버퍼 밖의 영역에 값을 설정하려함");
			throw new AuthException("인코딩 버퍼 밖의 영역에 값을 설정하려함");
		} 
	}

	/**
	 * Parses strictly in order: outer tag, then outer length plus four equal to the buffer length,
	 * then the user name tag, then the key handle tag. At the end the offset must equal the buffer
	 * length, so trailing bytes or a swapped field order throw AuthException.
	 */
	public static UserNameKeyHandle decode(byte[] tlvBuff) throws AuthException {
		try {
			UserNameKeyHandle authenticatorInfo = new UserNameKeyHandle();

			if(tlvBuff == null) {
				if(FIDODebug.Debug) Log.e(TAG, "디코딩할 TLV가 null임");
				throw new AuthException();
			}  

			if(TLVHelper.getTag(tlvBuff, 0) != Tags.Tag_UserName_and_KeyHandle) {
				if(FIDODebug.Debug) Log.e(TAG, "태그가 Tag_UserName_and_KeyHandle가 아님");
				throw new AuthException("태그가 Tag_UserName_and_KeyHandle가 아님");
			} else if((TLVHelper.getLength(tlvBuff, 2)+4) != tlvBuff.length) {
				if(FIDODebug.Debug) Log.e(TAG, "Tag_UserName_and_KeyHandle의 길이 필드 값이 잘 못됨");
				throw new AuthException("Tag_UserName_and_KeyHandle의 길이 필드 값이 잘 못됨");
			}

			int offset = 4;
			if(TLVHelper.getTag(tlvBuff, offset) != Tags.Tag_UserName) {
				if(FIDODebug.Debug) Log.e(TAG, "태그가 Tag_UserName이 아님");
				throw new AuthException("태그가 Tag_UserName이 아님");
			} 
			short length = TLVHelper.getLength(tlvBuff, offset+2);
			authenticatorInfo.setUserName(TLVHelper.getValue(tlvBuff, offset+4, length));
			offset += 4 + length;

			if(TLVHelper.getTag(tlvBuff, offset) != Tags.Tag_KeyHandle) {
				if(FIDODebug.Debug) Log.e(TAG, "태그가 Tag_KeyHandle이 아님");
				throw new AuthException("태그가 Tag_KeyHandle이 아님");
			} 
			length = TLVHelper.getLength(tlvBuff, offset+2);
			authenticatorInfo.setKeyHandle(TLVHelper.getValue(tlvBuff, offset+4, length));
			offset += 4 + length;

			if(offset != tlvBuff.length) {
				if(FIDODebug.Debug) Log.e(TAG, "디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
				throw new AuthException("디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
			}

			return authenticatorInfo;
		} catch(IndexOutOfBoundsException e) {
			if(FIDODebug.Debug) Log.e(TAG, "디코딩 TLV 영역 밖의 데이타에 접근함");
			throw new AuthException("디코딩 TLV 영역 밖의 데이타에 접근함");
		} 
	}

	/**
	 * Adds three four-byte headers to both value lengths and narrows the sum to short; it throws
	 * through checkFieldsValid when either field is null.
	 */
	public short calcTLVSize() throws AuthException {
		checkFieldsValid();
		int length = 0;
		// outer tag/length header plus the user name TLV
		length += 4 + 4 + userName.length;
		length += 4 + keyHandle.length;
		return (short)length;
	}

	/**
	 * A null argument gives false; otherwise both arrays must match under FIDODebug.equal.
	 */
	public boolean equal(UserNameKeyHandle item) {
		if(item == null) return false;
		if(!FIDODebug.equal(this.userName, item.getUserName())) return false;
		if(!FIDODebug.equal(this.keyHandle, item.getKeyHandle())) return false;
		return true;
	}

	/**
	 * Returns true or throws and never returns false; the user name is checked before the key
	 * handle.
	 */
	public boolean checkFieldsValid() throws AuthException{
		if(userName == null) {
			if(FIDODebug.Debug) Log.e(TAG, "userName이 null임");
			throw new AuthException("userName이 null임");
		} else if(keyHandle == null) {
			if(FIDODebug.Debug) Log.e(TAG, "keyHandle이 null임");
			throw new AuthException("keyHandle이 null임");
		}
		return true;
	}

	@Override
	public String toString() {
		return "UserNameKeyHandle [userName=" + Arrays.toString(userName) + ", keyHandle=" 
				+ Arrays.toString(keyHandle) + "]";
	}
}
