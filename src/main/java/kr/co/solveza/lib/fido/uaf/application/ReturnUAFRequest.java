package kr.co.solveza.lib.fido.uaf.application;

import com.google.gson.JsonSyntaxException;

/**
*  \~korean
*  SDK가 반환하는 처리 결과를 담고 있는 객체
*
*/
public class ReturnUAFRequest {
	public String context;
	/**
	 * A boxed Long stays null when the key is absent from the JSON, so toString and toJSON can see
	 * null here. statusCode is primitive and defaults to 0.
	 */
	public Long lifetimeMillis;
	public String op;
	public long statusCode;
	public String uafRequest;
	
	/**
	 * JSON 객체를 파싱하여 객체를 생성한다.
	 * 
	 * @param s 파싱할 JSON 객체
	 * @throws Exception 파싱을 처리하는 과정에서 발생한 에러
	 */
	public static ReturnUAFRequest fromJSON(String s) throws Exception {
		try {
			// Malformed JSON is rethrown as a generic Exception.
			return GJson.gson.fromJson(s, ReturnUAFRequest.class);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON \ubb38\uc790\uc5f4\uc5d0 \uc624\ub958\uac00 \uc788\uc74c");
		}
	}
	
	/**
	 * Context 획득
	 * 
	 * @return Context 값
	 */
	public String getContext() {
		return context;
	}

	/**
	 * lifeTimeMillis 획득
	 * 
	 * @return lifeTimeMillis 값
	 */
	public long getLifetimeMillis() {
		// The stored Long is unboxed to the long return type here; an absent value reads as 0.
		return lifetimeMillis == null ? 0L : lifetimeMillis;
	}
	
	/**
	 * OP 획득
	 * 
	 * @return op 값
	 */
	public String getOp() {
		return op;
	}
	
	/**
	 * 처리 결과 획득
	 * 
	 * @return 처리 결과값
	 */
	public long getStatusCode() {
		return statusCode;
	}
	
	/**
	 * UAF Request 획득
	 * 
	 * @return UAF Request
	 */
	public String getUafRequest() {
		return uafRequest;
	}
	
	/**
	 * Context 값 설정
	 * 
	 * @param context 값을 설정할 문자열
	 */
	public void setContext(String context) {
		this.context = context;
	}
	
	/**
	 * lifeTimeMillis 값 설정
	 * 
	 * @param lifetimeMillis 설정할 값
	 */
	public void setLifetimeMillis(long lifetimeMillis) {
		this.lifetimeMillis = lifetimeMillis;
	}
	
	/**
	 * OP 값 설정 
	 * 
	 * @param op 값을 설정할 문자열
	 */
	public void setOp(String op) {
		this.op = op;
	}
	
	/**
	 * 처리 결과값 설정
	 * 
	 * @param statusCode 설정할 값
	 */
	public void setStatusCode(long statusCode) {
		this.statusCode = statusCode;
	}
	
	/**
	 * UAF Request 설정
	 * 
	 * @param uafRequest 값을 설정할 문자열
	 */
	public void setUafRequest(String uafRequest) {
		this.uafRequest = uafRequest;
	}
	
	/*
	 * ReturnUAFRequest 객체를 JSON 문자열로 변환한다.
	 * 
	 * @return JSON으로 변환된 문자열
	 */
	public String toJSON() {
		return GJson.gson.toJson(this);
	}

	@Override
	public String toString() {
		// context is not included in this string.
		return "ReturnUAFRequest [statusCode=" + statusCode + ", uafRequest=" + uafRequest
				+ ", op=" + op + ", lifetimeMillis=" + lifetimeMillis + "]";
	}	
}
