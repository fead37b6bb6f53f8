package kr.co.solveza.lib.fido.uaf.application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
* \~korean
*
* 서버의 등록/식별 응답을 담는 객체
*
*/
public class ServerResponse {
	public int statusCode;
	public String postData;
	public String location;
	public String newUAFRequest;
	public String description;
	/**
	 * Starts as null, not as an empty array, so callers must handle null when no token was ever
	 * added.
	 */
	public Token[] additionalTokens = null;
	
	/**
	 * Returns a new array one element longer than objectArray, with object placed last. For
	 * example, two tokens become an array of three.
	 */
	private Object[] addObject(Object object ,Object[] objectArray){  
		List<Object> list = new ArrayList<Object>(Arrays.asList(objectArray));  
		list.add(object);  
		// 결과 배열은 전달된 배열과 같은 요소 타입으로 만든다.
		Object[] tOutputArray = list.toArray(Arrays.copyOf(objectArray, list.size()));  
		return tOutputArray;  
	}  
	
	/**
	 * \~korean
	 * JSON 객체를 파싱하여 객체를 생성한다.
	 * 
	 * @param jsonStr 파싱할 JSON 객체
	 */
	public static ServerResponse fromJSON(String jsonStr) {

		// Unlike the other classes, this does not wrap syntax errors, so Gson's
		// JsonSyntaxException reaches the caller.
		return GJson.gson.fromJson(jsonStr, ServerResponse.class);	
	}
	
	/**
	 * \~korean
	 * Token값 획득
	 * 
	 * @return additionalTokens 값
	 */
	public Token[] getAdditionalTokens() {
		return additionalTokens;
	}
	
	/**
	 * \~korean
	 * Description값 획득
	 * 
	 * @return description 값
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * \~korean
	 * location값 획득
	 * 
	 * @return location 값
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * \~korean
	 * UAF Request값 획득
	 * 
	 * @return newUAFRequest 값
	 */
	public String getNewUAFRequest() {
		return newUAFRequest;
	}
	
	/**
	 * \~korean
	 * PostData 획득
	 * 
	 * @return postData 값
	 */
	public String getPostData() {
		return postData;
	}
	
	/**
	 * \~korean
	 * 처리 결과값 획득
	 * 
	 * @return statusCode 값
	 */
	public int getStatusCode() {
		return statusCode;
	}
	
	/**
	 * \~korean
	 * token객체를 기존 배열 뒤에 추가
	 * 
	 * @param token 추가할 token 객체
	 */
	public void setAdditionalToken(Token token) {
		Token[] newToken = null;
		// The first token creates a one-element array. Later tokens are added by copying the
		// array, so each add costs time proportional to the array size.
		if(this.additionalTokens == null) {
			newToken = new Token[1];
			newToken[0] = token;
			this.additionalTokens = newToken;
		} else {
			// The cast works only because addObject keeps Token as the array's component type.
			newToken = (Token[]) addObject(token, this.additionalTokens);
			this.additionalTokens = newToken;
		}
	}
	
	/**
	 * \~korean
	 * token객체 설정
	 * 
	 * @param additionalTokens 설정할 token 배열
	 */
	public void setAdditionalTokens(Token[] additionalTokens) {
		this.additionalTokens = additionalTokens;
	}

	/**
	 * \~korean
	 * description값 설정
	 * 
	 * @param description 값을 설정할 문자열
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * \~korean
	 * location값 설정
	 * 
	 * @param location 값을 설정할 문자열
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * \~korean
	 * newUAFRequest값 설정
	 * 
	 * @param newUAFRequest 값을 설정할 문자열
	 */
	public void setNewUAFRequest(String newUAFRequest) {
		this.newUAFRequest = newUAFRequest;
	}

	/**
	 * \~korean
	 * PostData값 설정
	 * 
	 * @param postData 값을 설정할 문자열
	 */
	public void setPostData(String postData) {
		this.postData = postData;
	}

	/**
	 * \~korean
	 * StatusCode값 설정
	 * 
	 * @param statusCode 설정할 값
	 */
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	
	/*
	 * ServerResponse객체를 JSON 문자열로 변환한다.
	 * 
	 * @return new JSON 문자열로 변환된 값.
	 */
	public String toJSON(){
		// When additionalTokens is null, Gson's default leaves the key out of the output.
		return GJson.gson.toJson(this);

	}
}
