package kr.co.solveza.lib.fido.uaf.application;

import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

import kr.co.solveza.lib.fido.uaf.util.Base64URLHelper;

/**
*  \~korean
*  SDK가 서버에 등록/식별 요청하기 위해 사용자가 SDK에 전달한 context값
*
*/
public class RpContext {
	public String deviceId;
	public String userName;
	/**
	 * Stored Base64URL-encoded, as in FidoContext. The getter decodes the value and the setters
	 * encode it.
	 */
	public String transactionText;
	public String registrationData;
	
	/**
	 * JSON 객체를 파싱하여 객체를 생성한다.
	 * 
	 * @param jsonStr 파싱할 JSON 객체
	 * @throws Exception 파싱을 처리하는 과정에서 발생한 에러
	 */
	public static RpContext fromJSON(String jsonStr) throws Exception {
		try {
			// Malformed JSON becomes a generic Exception. Any transactionText in the JSON must
			// already be Base64URL-encoded.
			return GJson.gson.fromJson(jsonStr, RpContext.class);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON \ubb38\uc790\uc5f4\uc5d0 \uc624\ub958\uac00 \uc788\uc74c");
		}
	}
	
	/**
	 * 디바이스 고유값 획득
	 * 
	 * @return deviceId 값
	 */
	public String getDeviceId() {
		return deviceId;
	}
	
	/**
	 * RegistrationData획득
	 * 
	 * @return registrationData 값
	 */
	public String getRegistrationData() {
		return registrationData;
	}
	
	/**
	 * Transaction Text 획득
	 * 
	 * @return Base64URL 디코딩된 Transaction Text
	 */
	public String getTransactionText() {
		if(this.transactionText == null) {
			return null;
		} else {
			String transactionText = null;
			// The stored string must be valid Base64URL.
			byte[] decodeTxt = Base64URLHelper.decode(this.transactionText);
			try {
				transactionText = new String(decodeTxt, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return transactionText;
		}
	}
	
	/**
	 * SDK 또는 서버에 등록할 사용자명 획득
	 * 
	 * @return userName 값 
	 */
	public String getUserName() {
		return userName;
	}
	
	/**
	 * 설정된 값이 하나도 없는지 여부를 확인한다.
	 * 
	 * @return 비어있는 경우 true, 그렇지 않을 경우 false
	 */
	public boolean isEmpty() {
		// Unlike FidoContext, there is no channel binding field to check here.
		return (deviceId == null)
				&&	(userName == null)
				&&	(registrationData == null)
				&&	(transactionText == null);
	}
	
	/**
	 * 디바이스 고유값 설정
	 * 
	 * @param deviceId 값을 설정할 문자열
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * RegistrationData설정
	 * 
	 * @param registrationData 값을 설정할 문자열
	 */
	public void setRegistrationData(String registrationData) {
		this.registrationData = registrationData;
	}

	/**
	 * Transaction Text를 설정한다.<br>
	 * 전달된 문자열을 UTF-8 바이트로 변환한 뒤 Base64URL 인코딩하여 저장하며, null이면 무시한다.<br>
	 * 
	 * @param transactionText 인코딩할 문자열
	 */
	public void setTransactionText(String transactionText) {
		// A null argument leaves the old value in place.
		if(transactionText != null) {
			try {
				this.transactionText = Base64URLHelper.encodeToString(transactionText.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * SDK 또는 서버에 등록할 사용자명 설정
	 * 
	 * @param userName 값을 설정할 문자열
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	/*
	 * RpContext객체를 JSON 문자열로 변환한다.
	 * 
	 * @return JSON으로 변환된 문자열
	 */
	public String toJSON() {
		return GJson.gson.toJson(this);
	}
	
	/**
	 * Transaction Text를 설정한다.<br>
	 * 전달된 바이트 배열을 Base64URL 인코딩하여 저장하며, null이면 무시한다.<br>
	 * 
	 * @param transactionText 인코딩할 바이트 배열
	 */
	public void setTransactionText(byte[] transactionText) {
		if(transactionText != null) {
			// The bytes are encoded as given. The getter later decodes them as UTF-8.
			this.transactionText = Base64URLHelper.encodeToString(transactionText);
		}
	}
}
