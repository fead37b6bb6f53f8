/*
 * Holds the device id, device type, package name and user name returned for a page transition. It
 * converts to and from JSON through GJson.gson and handles errors the same way as the other
 * context classes.
 */
package kr.co.solveza.lib.fido.uaf.application;

import com.google.gson.JsonSyntaxException;

/**
 * UAF 프로토콜 중 페이지 전환 (인증에서 등록으로 or 등록창에서 인증페이지로 등)하기 위한 컨텍스트 (IoP)
 */
public class UAFResContext4iop {

    /** 인증장치아이디 **/
    public String deviceId;

    /** 인증장치타입 **/
    public String deviceType;

    /** 패키지명 **/
    public String pkgName;

    /** 사용자 계정 **/
    public String userName;

    public static UAFResContext4iop fromJSON(String jsonString) throws Exception {
        UAFResContext4iop jo;
        try {
            jo = GJson.gson.fromJson(jsonString, UAFResContext4iop.class);
        } catch (JsonSyntaxException e) {
            // Only malformed JSON becomes a checked Exception; a null input string returns null.
            throw new Exception("JSON 문자열에 오류가 있음");
        }
        return jo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Unlike the other context classes, this check ignores the fields and returns false even when
     * all four are null.
     */
    public boolean isEmpty() {
        return false;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String toJSON() {
        return GJson.gson.toJson(this);
    }
}
