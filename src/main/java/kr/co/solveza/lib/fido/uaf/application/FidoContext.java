package kr.co.solveza.lib.fido.uaf.application;

import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

import kr.co.solveza.lib.fido.uaf.util.Base64URLHelper;

/**
* \~korean
*
* SDK가 인증기에 전달할 데이터를 담는 객체
*/
public class FidoContext {
	public String channelBinding;
	public String deviceID;
	public String userID;
	/**
	 * Holds the Base64URL form of the text. It is serialized encoded, and only getTransactionText
	 * decodes it.
	 */
	public String transactionText;
	public String policyID;
	
	/**
	 * \~korean
	 * JSON 객체를 파싱하여 객체를 생성한다.
	 * 
	 * @param jsopStr 파싱할 JSON 객체
	 * @throws Exception 파싱을 처리하는 과정에서 발생한 에러
	 */
	public static FidoContext fromJSON(String jsopStr) throws Exception {
		try {
			// Gson syntax errors are rethrown as a plain Exception with a fixed message, so
			// callers only see that generic Exception.
			return GJson.gson.fromJson(jsopStr, FidoContext.class);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON \ubb38\uc790\uc5f4\uc5d0 \uc624\ub958\uac00 \uc788\uc74c");
		}
	}
	
	/**
	 * 등록/식별 요청을 위해 작성된 Channel Binding 값을 획득.
	 *
	 * @return Channel Binding 값
	 */
	public String getChannelBinding() {
		return this.channelBinding;
	}
	
	/**
	 * 등록/식별 요청을 위해 작성된 원시 디바이스의 고유값
	 *
	 * @return 원시 디바이스의 고유값
	 */
	public String getDeviceID() {
		return this.deviceID;
	}
	
	/**
	 * 등록/식별 요청을 위해 작성된 PolicyID 값을 획득.
	 *
	 * @return PolicyID 값
	 */
	public String getPolicyID() {
		return this.policyID;
	}

	/**
	 * 등록/식별 요청을 위해 작성된 Transaction Text 값을 획득.
	 *
	 * @return Base64URL 디코딩된 Transaction Text 값
	 */
	public String getTransactionText() {
		// An unset value stays null rather than decoding to an empty string.
		if(this.transactionText == null) {
			return null;
		} else {
			String transactionText = null;
			// The stored value must be valid Base64URL text produced by a setTransactionText
			// overload or received in JSON.
			byte[] decodeTxt = Base64URLHelper.decode(this.transactionText);
			try {
				transactionText = new String(decodeTxt, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always available on the Java platform, so this branch is not reached in
				// practice and the method would return null.
				e.printStackTrace();
			}
			return transactionText;
		}
	}
	
	/**
	 * 등록/식별 요청을 위해 작성된 UserID 값을 획득.
	 *
	 * @return UserID 값
	 */
	public String getUserID() {
		return this.userID;
	}
	
	/**
	 * 현재 FidoContext 객체에 설정된 것이 하나라도 있는지 여부를 확인한다.
	 * 
	 * @return 비어있는 경우 true, 그렇지 않을 경우 false
	 */
	public boolean isEmpty() {
		// channelBinding also counts here, unlike RpContext.isEmpty. A field holding an empty
		// string makes the context non-empty.
		return	(userID == null)
				&&	(deviceID == null)
				&&	(policyID == null)
				&&	(transactionText == null)
				&&  (channelBinding == null);
	}
	
	/**
	 * Channel Binding 값 설정
	 *
	 * @param channelBinding
	 */
	public void setChannelBinding(String channelBinding) {
		this.channelBinding = channelBinding;
	}

	/**
	 * 디바이스의 고유값 설정
	 * 
	 * @param deviceID
	 */
	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}
	
	/**
	 * 등록/식별 요청에 필요한 PolicyID 설정
	 * 
	 * @param policyID
	 */
	public void setPolicyID(String policyID) {
		this.policyID = policyID;
	}
	
	/**
	 * \~korean
	 * Transaction Text를 설정한다.<br>
	 * 전달된 문자열을 UTF-8 바이트로 변환한 뒤 Base64URL 인코딩하여 저장하며, null이면 무시한다.<br>
	 * 
	 * @param transactionText Transaction Text로 사용한다.
	 */
	public void setTransactionText(String transactionText) {
		// A null argument is ignored, so this setter cannot clear a previously set text.
		if(transactionText != null) {
			try {
				// For example, "hi" becomes bytes 68 69, which encode to "aGk" plus any padding
				// the helper adds.
				this.transactionText = Base64URLHelper.encodeToString(transactionText.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * UserID 설정
	 * 
	 * @param userID
	 */
	public void setUserID(String userID) {
		this.userID = userID;
	}
	
	/*
	 * 설정된 FidoContext 객체를 JSON 문자열로 변환한다.
	 * 
	 * @return JSON으로 변환된 문자열
	 */
	public String toJSON() {
		return GJson.gson.toJson(this);
	}
	
	/**
	 * \~korean
	 * Transaction Text를 설정한다.<br>
	 * 전달된 바이트 배열을 Base64URL 인코딩하여 저장하며, null이면 무시한다.<br>
	 *
	 * @param transactionText Transaction Text로 사용한다.
	 */
	public void setTransactionText(byte[] transactionText) {
		if(transactionText != null) {
			// The raw bytes are encoded unchanged, so getTransactionText decodes them as UTF-8
			// whether or not they were UTF-8 text.
			this.transactionText = Base64URLHelper.encodeToString(transactionText);
		}
	}
	
}
