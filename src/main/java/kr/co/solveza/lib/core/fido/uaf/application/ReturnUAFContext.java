/*
 * Holds a failure count and a total attempt count, parsed from JSON through the shared GJson
 * instance.
 */
package kr.co.solveza.lib.core.fido.uaf.application;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Primitives;

/**
 * Request 데이터 저장을 위한 구조체, 실패 관련 정보만 파싱용
 *
 */

public class ReturnUAFContext 
{
	/**
	 * These are primitive ints, so a key missing from the parsed JSON leaves 0 rather than null.
	 */
	public int issueCodeNumOfFailures;
	public int issueCodeTotalAttempts;
	
	public int getIssueCodeNumOfFailures() {
		return issueCodeNumOfFailures;
	}

	public void setIssueCodeNumOfFailures(int issueCodeNumOfFailures) {
		this.issueCodeNumOfFailures = issueCodeNumOfFailures;
	}

	public int getIssueCodeTotalAttempts() {
		return issueCodeTotalAttempts;
	}

	public void setIssueCodeTotalAttempts(int issueCodeTotalAttempts) {
		this.issueCodeTotalAttempts = issueCodeTotalAttempts;
	}

	public ReturnUAFContext() {
	}

	public String toJSON() {
		return GJson.gson.toJson(this);
	}
	
	/**
	 * A malformed string is rethrown as a plain Exception with a fixed message; other Gson
	 * failures pass through unchanged.
	 */
	public static ReturnUAFContext fromJSON(String a_jsonString) throws Exception
	{
		try {
			ReturnUAFContext newData = (ReturnUAFContext)Primitives.wrap(ReturnUAFContext.class).cast(GJson.gson.fromJson(a_jsonString, ReturnUAFContext.class));
			return newData;
		} catch (JsonSyntaxException jsonSyntax) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
	}
}
