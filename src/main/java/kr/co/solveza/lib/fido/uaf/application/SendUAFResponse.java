package kr.co.solveza.lib.fido.uaf.application;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

/**
*   \~korean
*  UAF Response메세지를 서버에 전송하기 위한 객체
*
*/
public class SendUAFResponse {
	public String context;
	public String uafResponse;
	
	/**
	 * JSON 객체를 파싱하여 객체를 생성한다.
	 * 
	 * @param s 파싱할 JSON 객체
	 * @throws Exception 파싱을 처리하는 과정에서 발생한 에러
	 */
	public static SendUAFResponse fromJSON(String s) throws Exception {
		try {
			// Malformed JSON is reported as a generic Exception.
			return GJson.gson.fromJson(s, SendUAFResponse.class);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON \ubb38\uc790\uc5f4\uc5d0 \uc624\ub958\uac00 \uc788\uc74c");
		}
	}
	
	/**
	 * Context값 획득
	 * 
	 * @return context 값
	 */
	public String getContext() {
		return context;
	}

	/**
	 * UAF Response 배열의 첫 번째 항목 header에서 OP 획득
	 * 
	 * @return op 값
	 */
	public String getOperation() {
		// uafResponse must be a JSON array whose first element is an object holding header.op.
		JsonParser jsonParser = new JsonParser();  
		JsonElement jsonTree = jsonParser.parse(uafResponse); 
		JsonArray uafResponseArray = jsonTree.getAsJsonArray();  
		// Only the first message is read. If the array is empty, get(0) throws.
		JsonObject jsonResponse = uafResponseArray.get(0).getAsJsonObject();  
		JsonObject header = jsonResponse.getAsJsonObject("header");

		// The op string is read each time from the raw text; it is never cached.
		return header.getAsJsonPrimitive("op").getAsString();
	}
	
	/**
	 * UAF Response 획득
	 * 
	 * @return UAF Response 값
	 */
	public String getUafResponse() {
		return uafResponse;
	}
	
	/**
	 * Context값 설정
	 * 
	 * @param context 설정할 문자열
	 */
	public void setContext(String context) {
		this.context = context;
	}
	
	/**
	 * uafResponse값 설정
	 * 
	 * @param uafResponse 설정할 문자열
	 */
	public void setUafResponse(String uafResponse) {
		this.uafResponse = uafResponse;
	}
	
	/*
	 * SendUAFResponse객체를 JSON문자열로 변환한다.
	 * 
	 * @return JSON으로 변환된 문자열
	 */
	public String toJSON() {
		return GJson.gson.toJson(this);
	}

	@Override
	public String toString() {
		return "SendUAFResponse [uafResponse=" + uafResponse + ", context=" + context + "]";
	}
}
