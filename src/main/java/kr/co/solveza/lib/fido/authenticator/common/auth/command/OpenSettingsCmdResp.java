package kr.co.solveza.lib.fido.authenticator.common.auth.command;

import android.util.Log;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.authenticator.common.auth.utility.TLVHelper;
import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;

/**
 * OpenSettingsCmdResp클래스는 Open Settings 명령(OpenSettingsCmd)의 응답값을 나타내는 클래스 입니다.
 *TLV(OpenSettingsCmdResp) :이 응답은 상태코드 값을 반환한다.
 */
public class OpenSettingsCmdResp {
	public static final String TAG = "OpenSettingsCmdResp";

	public Short statusCode;

	/**
	 * TLV로 인코딩될때의 TLV 크기를 계산한다.
	 * @return TLV로 인코딩될때의 TLV 크기
	 */
	private short calcTLVSize() throws AuthException
	{
		// 필드가 적절한 값을 가졌는지 검사한다.
		checkFieldsValid();

		// The response is always 10 bytes: outer header (4) plus the status element's tag, length
		// and 2-byte value (6).
		short tlvSize = (short) 4; // tag(2), length(2)

		// statusCode (2 byte)
		tlvSize += (short) (2 + 2 + 2);

		return tlvSize;
	}

	/**
	 * TLV로 디코딩한다.
	 * @return 디코딩된 값
	 * @throws AuthException
	 */
	public static OpenSettingsCmdResp decode(byte[] data) throws AuthException {
		try {
			OpenSettingsCmdResp openSettingsCmdResp = new OpenSettingsCmdResp();

			if (data == null) {
				if(FIDODebug.Debug) Log.e(TAG, "디코딩할 TLV가 null임");
				throw new AuthException();
			}

			if (TLVHelper.getTag(data, 0) != 0x3606) { //Tag_UAFV1_Open_Settings_Cmd_Response
			if(FIDODebug.Debug) Log.e(TAG, "첫번째 태그가 Tag_UAFV1_Open_Settings_Cmd_Response가 아님");
				throw new AuthException("첫번째 태그가 Tag_UAFV1_Open_Settings_Cmd_Response가 아님");
			}
			// The declared outer length plus its 4-byte header must equal the buffer size, so a
			// valid response has length 6.
			if (TLVHelper.getLength(data, 2) + 4 != data.length) {
				if(FIDODebug.Debug) Log.e(TAG, "TLV의 길이 필드 값이 잘 못됨");
				throw new AuthException("TLV의 길이 필드 값이 잘 못됨");
			}

				// The status element must come first inside the response. Its value is read from
				// the fixed offset 8.
				if (TLVHelper.getTag(data, 4) != 0x2808) // Tag_Status_Code
				{
					if(FIDODebug.Debug) Log.e(TAG, "TLV에 상태코드가 없음");
					throw new AuthException("TLV에 상태코드가 없음");
				}

				// A 2-byte status is required, so the short read at offset 8 stays within the
				// 10-byte buffer checked above.
				if (TLVHelper.getLength(data, 6) != 2) {
					if(FIDODebug.Debug) Log.e(TAG, "TLV에 상태코드 길이가 2가 아님");
					throw new AuthException("TLV에 상태코드 길이가 2가 아님");
				}
				openSettingsCmdResp.setStatusCode(TLVHelper.getShortValue(data, 8));

			return openSettingsCmdResp;
		}
		catch (IndexOutOfBoundsException e) {
			if(FIDODebug.Debug) Log.e(TAG, "디코딩 TLV 영역 밖의 데이타에 접근함");
			throw new AuthException("디코딩 TLV 영역 밖의 데이타에 접근함");
		}
	}

	/**
	 * 필드가 유효한 값을 가졌는지 검사한다.
	 * @return 유효한 값 여부
	 * @throws AuthException
	 */
	public boolean checkFieldsValid() throws AuthException {

		// Encoding needs a status. A null here stops encode before allocation, because calcTLVSize
		// calls this first.
		if (statusCode == null) {
			if(FIDODebug.Debug) Log.e(TAG, "statusCode가 null임");
			throw new AuthException("statusCode가 null임");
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

			// Tag_UAFV1_Open_Settings_Cmd_Response(2), Length(2), Value(Length)
			TLVHelper.setTag((short)0x3606, tlv, totalEncoded);
			totalEncoded += 2;
			// The value length excludes the outer tag and length, giving 10 - 4 = 6.
			TLVHelper.setLength((short)(tlvSize - (2 + 2)), tlv, totalEncoded);
			totalEncoded += 2;

				// Tag_Status_Code(2), Length(2), Value(Length)
				TLVHelper.setTag((short)0x2808, tlv, totalEncoded);
				totalEncoded += 2;
				TLVHelper.setLength((short)2, tlv, totalEncoded);
				totalEncoded += 2;
				TLVHelper.setShortValue(statusCode, tlv, totalEncoded);
				totalEncoded += 2;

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
	
	public Short getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Short statusCode) {
		this.statusCode = statusCode;
	}

	@Override
	public String toString() {
		return "OpenSettingsCmdResp [statusCode=" + statusCode + "]";
	}

	
}
