package kr.co.solveza.lib.fido.uaf.application;

import com.google.gson.JsonSyntaxException;

/**
 * UAF 프로토콜 중 RP 서버에서 발행하여 (전자)문서와 관련된 사용자 등록 및 인증 단계 간의 Context를 유지하기 위한 부가적인 정보
 */
public class UAFReqContext {

    /** UAF용 트랜잭션 ID **/
    public String transaction;

    /** UAF용 문서번호 */
    public String issueCode;
    /** UAF 등록시에 사용자 계정 */
    public String userName;


    public static UAFReqContext fromJSON(String jsonString) throws Exception {
        UAFReqContext jo;
        try {
            // Gson returns null for empty input, so callers must check the result for null.
            jo = GJson.gson.fromJson(jsonString, UAFReqContext.class);
        } catch (JsonSyntaxException e) {
            // The wrapped Exception drops the original cause and its position details.
            throw new Exception("JSON 문자열에 오류가 있음");
        }

        return jo;
    }

    public String getIssueCode() {
        return issueCode;
    }
    public String getTransaction() {
        return transaction;
    }

    public String getUserName() {
        return userName;
    }


    /**
     * Only userName decides emptiness; a context that has just a transaction or an issueCode still
     * counts as empty.
     */
    public boolean isEmpty() {
        if(userName == null) {
            return true;
        }

        return false;
    }

    public void setIssueCode(String issueCode) {
        this.issueCode = issueCode;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }


    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String toJSON() {
        return GJson.gson.toJson(this);
    }
}
