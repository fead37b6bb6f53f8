/*
 * Holds request data for a UAF registration or authentication step, with added authenticator and
 * client details such as AAID, device ids, model, package name and transaction information.
 * fromJSON and toJSON convert between this object and JSON through the shared GJson.gson instance.
 * isEmpty reports whether a user name has been set.
 */
package kr.co.solveza.lib.fido.uaf.application;

import com.google.gson.JsonSyntaxException;

/**
 * UAF 프로토콜 중 RP 서버에서 발행하여 (전자)문서와 관련된 사용자 등록 및 인증 단계 간의 Context를 유지하기 위한 부가적인 정보 (IoP)
 */
public class UAFReqContext4iop {

    /** UAF용 트랜잭션 ID **/
    public String transaction;

    /** UAF용 문서번호 */
    public String issueCode;

    /** UAF 등록시에 사용자 계정 */
    public String userName;

    /** UAF AAID **/
    public String AAID;

    /** UAF 인증장치별칭 **/
    public String alias;

    /** UAF 인증장치아이디 **/
    public String deviceId;

    /** UAF 인증장치타입 **/
    public String deviceType;

    /** UAF 클라이언트 모델명 **/
    public String model;

    /** deviceId 변경 시 새로운 deviceId **/
    public String newDeviceId;

    /** deviceType 변경 시 새로운 deviceType **/
    public String newDeviceType;

    /** UAF 사용자 검증 타입 **/
    public Long userVerification;

    /** UAF 클라이언트 패키지명 **/
    public String pkgName;

    /** 거래정보 **/
    public String tranInfo;

    /**
     * JSON 문자열로 부터 생성하기 함
     */
    public static UAFReqContext4iop fromJSON(String jsonString) throws Exception {
        UAFReqContext4iop jo;
        try {
            // Gson matches JSON keys to these fields. A missing key leaves its field null, which
            // for userVerification means a null Long, not zero.
            jo = GJson.gson.fromJson(jsonString, UAFReqContext4iop.class);
        } catch (JsonSyntaxException e) {
            // Only JsonSyntaxException becomes a checked Exception with a fixed message; other
            // runtime exceptions from Gson pass through as they are.
            throw new Exception("JSON 문자열에 오류가 있음");
        }

        // For a null or empty input string Gson returns null, so callers can receive null here.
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

    public String getAAID() {
        return AAID;
    }

    public String getAlias() {
        return alias;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getModel() {
        return model;
    }

    public String getNewDeviceId() {
        return newDeviceId;
    }

    public String getNewDeviceType() {
        return newDeviceType;
    }

    /**
     * Boxed, so an absent value stays null and can be told apart from zero.
     */
    public Long getUserVerification() {
        return userVerification;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getTranInfo() {
        return tranInfo;
    }

    /**
     * Only userName decides emptiness: an object with every other field set but no user name
     * counts as empty, while a user name of "" counts as set.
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

    public void setAAID(String AAID) {
        this.AAID = AAID;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNewDeviceId(String newDeviceId) {
        this.newDeviceId = newDeviceId;
    }

    public void setNewDeviceType(String newDeviceType) {
        this.newDeviceType = newDeviceType;
    }

    public void setUserVerification(Long userVerification) {
        this.userVerification = userVerification;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setTranInfo(String tranInfo) {
        this.tranInfo = tranInfo;
    }

    /**
     * The output follows the settings of GJson.gson; with Gson defaults, null fields such as an
     * unset newDeviceId are left out of the JSON.
     */
    public String toJSON() {
        return GJson.gson.toJson(this);
    }
}
