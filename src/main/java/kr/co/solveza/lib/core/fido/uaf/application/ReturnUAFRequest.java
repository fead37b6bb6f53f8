package kr.co.solveza.lib.core.fido.uaf.application;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.Primitives;

/**
 * Request 데이터 저장을 위한 구조체
 *
 */
public class ReturnUAFRequest 
{
	/**
	 * statusCode is a primitive and reads 0 when absent, while lifetimeMillis is boxed and stays
	 * null when absent.
	 */
	public long statusCode;
	public String uafRequest;
	public String op;
	public Long lifetimeMillis;
	public String context;

	public ReturnUAFRequest() {
	}

	/**
     * 상태 코드
     */
    public long getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(long statusCode) {
        this.statusCode = statusCode;
    }
    
    /**
     * 원래의 UAFRequest 메시지
     */
    public String getUafRequest() {
        return uafRequest;
    }

    public void setUafRequest(String uafRequest) {
        this.uafRequest = uafRequest;
    }

    /**
     * UAF Client가 수행할 작업의 유형
     */
    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }

    /**
     * UAF Request가 유효한 것으로 가정할 수 있는 Command 수명(ms 표시).
     */
    public long getLifetimeMillis() {
        return lifetimeMillis == null ? 0 : lifetimeMillis;
    }

    public void setLifetimeMillis(long lifetimeMillis) {
        this.lifetimeMillis = lifetimeMillis;
    }

    /**
     * 클라이언트가 사용하는 서버 컨텍스트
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
    public static ReturnUAFRequest fromJSON(String jsonData) throws Exception {
    	
		try {
			ReturnUAFRequest newData = (ReturnUAFRequest)Primitives.wrap(ReturnUAFRequest.class).cast(GJson.gson.fromJson(jsonData, ReturnUAFRequest.class));
			return newData;
			
		} catch (JsonSyntaxException jsonSyntax) {
			throw new Exception("JSON 문자열에 오류가 있음");
		}
    }
    
    ////////////////

	@Override
	public String toString() {
		// context is not part of this string.
		return "ReturnUAFRequest [statusCode=" + statusCode + ", uafRequest=" + uafRequest + ", op=" + op
				+ ", lifetimeMillis=" + lifetimeMillis + "]";
	}
}//ReturnUAFRequest
