package kr.co.solveza.lib.core.fido.uaf.application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Primitives;

/**
 * GetUAFRequest 메시지
 *
 */

public class GetUAFRequest 
{
	public String op;
	public String previousRequest;
    public String context;

	/**
	 * GetUAFRequest 생성자
	 */
	public GetUAFRequest() {
		
	}

    /**
     * UAF Client가 수행할 작업 명령
     */
    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }

    /**
     * 가장 최근의 GetUAFRequest 이전의, 새로 고침 요청의 ID
     */
    public String getPreviousRequest() {
        return previousRequest;
    }

    public void setPreviousRequest(String previousRequest) {
        this.previousRequest = previousRequest;
    }

    /**
     * Message context
     */
    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
    
    //////////////////////////
    
    /**
     * JSON 생성 메소드
     */
    public String toJSON() {
		return GJson.gson.toJson(this);
	}
    
    /**
     * JSON 파싱 메소드
     * @throws Exception JSON 문자열이 올바르지 않은 경우
     */
    public static GetUAFRequest fromJSON(String jsonData) throws Exception {
    	
    	// Stays null for null or empty input, and that null is returned to the caller.
    	GetUAFRequest newData = null;
    	try {
			// pretty printing을 사용하는 별도의 Gson 인스턴스
			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			
			newData = (GetUAFRequest)Primitives.wrap(GetUAFRequest.class).cast(gson.fromJson(jsonData, GetUAFRequest.class));
			
		} catch (JsonSyntaxException jsonSyntax) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
    	return newData;
    }
    
    //////////////////////////

	@Override
	public String toString() {
		return "GetUAFRequest [op=" + op + ", previousRequest=" + previousRequest + ", context=" + context + "]";
	}
}
