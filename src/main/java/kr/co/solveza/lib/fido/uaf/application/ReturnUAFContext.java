package kr.co.solveza.lib.fido.uaf.application;

import com.google.gson.JsonSyntaxException;

/**
*  \~korean
*  실패 횟수와 전체 시도 횟수를 담는 객체
*
*/
public class ReturnUAFContext {
	/**
	 * Primitive ints default to 0 when the key is absent from the JSON, so a missing count cannot
	 * be told apart from zero.
	 */
	public int issueCodeNumOfFailures;
	public int issueCodeTotalAttempts;
	
	/**
	 * JSON 객체를 파싱하여 객체를 생성한다.
	 * 
	 * @param s 파싱할 JSON 객체
	 * @throws Exception 파싱을 처리하는 과정에서 발생한 에러
	 */
	public static ReturnUAFContext fromJSON(String s) throws Exception {
		try {
			// Malformed JSON becomes a generic Exception. A JSON number that does not fit in an
			// int is also reported as a syntax error by Gson.
			return GJson.gson.fromJson(s, ReturnUAFContext.class);
		} catch (JsonSyntaxException e) {
			throw new Exception("JSON \ubb38\uc790\uc5f4\uc5d0 \uc624\ub958\uac00 \uc788\uc74c");
		}
	}
	
	/**
	 * 실패한 횟수를 획득
	 * 
	 * @return issueCodeNumOfFailures 값
	 */
	public int getIssueCodeNumOfFailures() {
		return issueCodeNumOfFailures;
	}

	/**
	 * 전체 시도 횟수를 획득
	 * 
	 * @return issueCodeTotalAttempts 값
	 */
	public int getIssueCodeTotalAttempts() {
		return issueCodeTotalAttempts;
	}
	
	/**
	 * 실패한 횟수를 설정
	 * 
	 * @param issueCodeNumOfFailures 설정할 값
	 */
	public void setIssueCodeNumOfFailures(int issueCodeNumOfFailures) {
		this.issueCodeNumOfFailures = issueCodeNumOfFailures;
	}

	/**
	 * 전체 시도 횟수를 설정
	 * 
	 * @param issueCodeTotalAttempts 설정할 값
	 */
	public void setIssueCodeTotalAttempts(int issueCodeTotalAttempts) {
		this.issueCodeTotalAttempts = issueCodeTotalAttempts;
	}
	
	/*
	 * ReturnUAFContext객체를 JSON 문자열로 변환한다.
	 * 
	 * @return new JSON 문자열로 변환된 값.
	 */
	public String toJSON() {
		// Both counts are always written because primitives are never null.
		return GJson.gson.toJson(this);
	}
}
