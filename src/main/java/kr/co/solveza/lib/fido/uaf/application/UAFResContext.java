/*
 * Wraps one string field, op, with JSON conversion through GJson.gson and an emptiness test based
 * only on that field.
 */
package kr.co.solveza.lib.fido.uaf.application;

import com.google.gson.JsonSyntaxException;

/**
 * UAF 프로토콜 중 페이지 전환 (인증에서 등록으로 or 등록창에서 인증페이지로 등)하기 위한 컨텍스트
 */
public class UAFResContext {
    /** 동작 */
    public String op;

    public static UAFResContext fromJSON(String jsonString) throws Exception {
        UAFResContext jo;
        try {
            jo = GJson.gson.fromJson(jsonString, UAFResContext.class);
        } catch (JsonSyntaxException e) {
            throw new Exception("JSON 문자열에 오류가 있음");
        }
        // A null input string gives null back from Gson.
        return jo;
    }

    public String getOp() {
        return op;
    }

    /**
     * Empty means op is null; an empty string still counts as set.
     */
    public boolean isEmpty() {
        if(op == null) {
            return true;
        }
        return false;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public String toJSON() {
        return GJson.gson.toJson(this);
    }
}
