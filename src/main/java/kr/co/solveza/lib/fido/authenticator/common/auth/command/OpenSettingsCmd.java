package kr.co.solveza.lib.fido.authenticator.common.auth.command;

import android.util.Log;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.TLVHelper;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;

/**
 * OpenSettingsCmd클래스는 Open Settings 명령을 나타내는 클래스 입니다.
 *TLV(OpenSettingsCmd) :이 명령은 Tag_Authenticator_Index를 지정하는데 사용됨
 */
public class OpenSettingsCmd {
	public static final String TAG = "OpenSettingsCmd";
	
	public Byte authenticatorIndex;

	/**
	 * TLV를 디코딩하여 OpenSettingsCmd 객체를 생성한다.
	 * @return OpenSettingsCmd 객체
	 * @throws AuthException
	 */
	public static OpenSettingsCmd decode(byte[] data) throws AuthException {
		try {
			OpenSettingsCmd openSettingsCmd = new OpenSettingsCmd();
			
			if (data == null) {
				if(FIDODebug.Debug) Log.e(TAG, "디코딩할 TLV가 null임");
				throw new AuthException();
			}

			if (TLVHelper.getTag(data, 0) != 0x3406) { //Tag_UAFV1_Open_Settings_Cmd
				if(FIDODebug.Debug) Log.e(TAG, "첫번째 태그가 Tag_UAFV1_Open_Settings_Cmd가 아님");
				throw new AuthException("첫번째 태그가 Tag_UAFV1_Open_Settings_Cmd가 아님");
			}
			// The outer length must cover exactly the rest of the buffer: 4 header bytes plus the
			// declared length, so a 9-byte command carries length 5.
			if (TLVHelper.getLength(data, 2) + 4 != data.length) {
				if(FIDODebug.Debug) Log.e(TAG, "TLV의 길이 필드 값이 잘 못됨");
				throw new AuthException("TLV의 길이 필드 값이 잘 못됨");
			}
			if (TLVHelper.getTag(data, 4) != 0x280D) { //Tag_Authenticator_Index
				if(FIDODebug.Debug) Log.e(TAG, "태그가 Tag_Authenticator_Index가 아님");
				throw new AuthException("태그가 Tag_Authenticator_Index가 아님");
			}
			// The two bytes at offset 6 are the index element's length field. It must be 1, so the
			// single index byte always sits at offset 8.
			short indexLength = TLVHelper.getTag(data, 6);
			if (indexLength != 1) {
				if(FIDODebug.Debug) Log.e(TAG, "Authenticator Index 길이가 1이 아님");
				throw new AuthException("Authenticator Index 길이가 1이 아님");
			}
			// The index is stored before the total-size check below, but a failed check still
			// throws, so no partly decoded object is returned.
			openSettingsCmd.setAuthenticatorIndex(data[8]);

			// Header (4) plus index length (1) plus the inner tag and length (4) gives 9. Together
			// with the outer length check, this fixes the outer length field at 5.
			if (4 + indexLength + 4 != data.length) { // 태그, 길이 바이트의 수를 추가한다.
				if(FIDODebug.Debug) Log.e(TAG, "디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
				throw new AuthException("디코딩 버퍼의 크기와 디코딩된 요소의 크기 합이 서로 틀림");
			}

			return openSettingsCmd;
		}
		catch (IndexOutOfBoundsException e) {
			if(FIDODebug.Debug) Log.e(TAG, "디코딩 TLV 영역 밖의 데이타에 접근함");
			throw new AuthException("디코딩 TLV 영역 밖의 데이타에 접근함");
		}
	}
	
	/**
	 * TLV로 인코딩될때의 TLV 크기를 계산한다.
	 * @return TLV로 인코딩될때의 TLV 크기
	 * @throws AuthException
	 */
	public short calcTLVSize() throws AuthException
	{
		// 필드가 적절한 값을 가졌는지 검사한다.
		checkFieldsValid();
		
		// The full command is always 9 bytes: outer tag and length (4) plus the index element's
		// tag, length and one value byte (5).
		short tlvSize = (short) 4; // tag(2), length(2)
		
		// authenticatorIndex (1 byte)
		tlvSize += (short) (2 + 2 + 1);
			
		return tlvSize;	
	}

	/**
	 * 필드가 유효한 값을 가졌는지 검사한다.
	 * @return 유효한 값 여부
	 * @throws AuthException
	 */
	public boolean checkFieldsValid() throws AuthException {

		// Both calcTLVSize and encode reach this check first, so a missing index fails before any
		// buffer is allocated.
		if (authenticatorIndex == null) {			
			if(FIDODebug.Debug) Log.e(TAG, "authenticatorInfo가 null임");
			throw new AuthException("authenticatorInfo가 null임");
		}
		
		return true;
	}

	/**
	 * TLV로 Encoding한다.
	 * @return Encoding된 값
	 * @throws AuthException
	 */
	public byte[] encode() throws AuthException
	{
		try
		{
			// 필드가 적절한 값을 가졌는지 검사하고, TLV 크기를 계산한다.
			short tlvSize = calcTLVSize();
			byte tlv[] = new byte[tlvSize];
			
			short totalEncoded = 0;
						
			// Tag_UAFV1_Open_Settings_Cmd(2), Length(2), Value(Length)
			TLVHelper.setTag((short)0x3406, tlv, totalEncoded);
			totalEncoded += 2;
			// The outer length counts only the value part, so it is tlvSize minus the 4 header
			// bytes, which is 5.
			TLVHelper.setLength((short)(tlvSize - (2 + 2)), tlv, totalEncoded);
			totalEncoded += 2;
			
			{
				// Tag_Authenticator_Index(2), Length(2), Value(Length) 
				TLVHelper.setTag((short)0x280D, tlv, totalEncoded);
				totalEncoded += 2;
				TLVHelper.setLength((short)1, tlv, totalEncoded);
				totalEncoded += 2;
				tlv[totalEncoded] = authenticatorIndex;
				totalEncoded += 1;
			}
	
			// This guards against the size formula and the write steps drifting apart when fields
			// are added.
			if (totalEncoded != tlvSize)
			{
				if(FIDODebug.Debug) Log.e(TAG, "인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림");
				throw new AuthException("인코딩된 TLV 크기와 인코딩된 요소들의 크기 합이 서로 틀림");
			}
			
			return tlv;
		}
		catch (IndexOutOfBoundsException e)
		{
			if(FIDODebug.Debug) Log.e(TAG, "인코딩 버퍼 밖의 영역에 값을 설정하려함");
			throw new AuthException("인코딩 버퍼 밖의 영역에 값을 설정하려함");
		}
	}
	
	public Byte getAuthenticatorIndex() {
		return authenticatorIndex;
	}

	public void setAuthenticatorIndex(Byte authenticatorIndex) {
		this.authenticatorIndex = authenticatorIndex;
	}

	@Override
	public String toString() {
		return "OpenSettingsCmd [authenticatorIndex=" + authenticatorIndex
				+ "]";
	}
	
	
}
