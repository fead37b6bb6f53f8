package kr.co.solveza.lib.fido.uaf.application;

/**
 *
 * 서버와 클라이언트간에 주고받는 메시지 포맷
 */
public class UAFMessage {
    /** UAF 프로토콜 메시지 */
    public String uafProtocolMessage;
    /** 부가적으로 포함되는 데이터 */
    public Object additionalData;

    /**
     * JSON 문자열로부터 객체 생성
     */
    public static UAFMessage fromJSON(String jsonString) {
        // Gson returns null for empty input, and malformed JSON throws an unchecked
        // JsonSyntaxException that is not wrapped here.
        return GJson.gson.fromJson(jsonString, UAFMessage.class);
    }

    public Object getAdditionalData() {
        return additionalData;
    }
    /**
     * This holds the protocol message as a string, not as a parsed object.
     */
    public String getUafProtocolMessage() {
        return uafProtocolMessage;
    }

    public void setAdditionalData(Object additionalData) {
        this.additionalData = additionalData;
    }

    public void setUafProtocolMessage(String uafProtocolMessage) {
        this.uafProtocolMessage = uafProtocolMessage;
    }

    /**
     * JSON 문자열로 직렬화하기 위함
     */
    public String toJSON() {
        return GJson.gson.toJson(this);
    }
}
