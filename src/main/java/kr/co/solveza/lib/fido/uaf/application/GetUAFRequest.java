package kr.co.solveza.lib.fido.uaf.application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

/**
*  \~korean
*  SDK에 등록/식별 UAF Request를 요청하기 위한 객체
*
*/
public class GetUAFRequest {
	public String context;
	public String op;
	public String previousRequest;
	
	/**
	 * JSON 객체를 파싱하여 객체를 생성한다.
	 * 
	 * @param s 파싱할 JSON 객체
	 * @throws Exception 파싱을 처리하는 과정에서 발생한 에러
	 */
	public static GetUAFRequest fromJSON(String s) throws Exception {
		// A separate Gson is built here without the shared final and transient exclusion. Pretty
		// printing affects output only, not parsing.
		Gson g = new GsonBuilder()
						.setPrettyPrinting()
						.create();
		
		try {
			return g.fromJson(s, GetUAFRequest.class);
		} catch (JsonSyntaxException e) {
			// The JsonSyntaxException is replaced by a generic Exception without the cause.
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
	 * OP 획득
	 * 
	 * @return op 값
	 */
	public String getOp() {
		return op;
	}
	
	/**
	 * 이전 Request 획득
	 * 
	 * @return previousRequest 값
	 */
	public String getPreviousRequest() {
		return previousRequest;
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
	 * OP 값 설정
	 * 
	 * @param op 값을 설정할 문자열
	 */
	public void setOp(String op) {
		this.op = op;
	}

	/**
	 * PreviousRequest설정
	 * 
	 * @param previousRequest 값을 설정할 문자열
	 */
	public void setPreviousRequest(String previousRequest) {
		this.previousRequest = previousRequest;
	}
	
	/*
	 * JSON으로 변환된 문자열
	 */
	public String toJSON() {
		// Serialization uses the shared GJson instance, not the parser built in fromJSON.
		return GJson.gson.toJson(this);
	}

	@Override
	public String toString() {
		return "GetUAFRequest [op=" + op + ", previousRequest=" + previousRequest + ", context=" + context + "]";
	}	
}
