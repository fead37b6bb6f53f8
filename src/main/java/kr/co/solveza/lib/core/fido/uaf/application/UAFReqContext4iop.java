/*
 * Holds an extended request context of device, user, authenticator and transaction fields,
 * including new device identifiers. It converts to and from JSON through GJson.gson, with each
 * public field name used as its JSON key. isEmpty treats the context as unset until userName is
 * present.
 */
package kr.co.solveza.lib.core.fido.uaf.application;

import com.google.gson.JsonParseException;

/*
 *
 * The class Contain Request Transaction Informations
 *
 */
public class UAFReqContext4iop {

    public String deviceId;
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(final String id) { this.deviceId = id; }

    public String deviceType;
    public String getDeviceType() { return deviceType; }
    public void setDeviceType(final String type){ this.deviceType = type; }

    public String pkgName;
    public String getPkgName() { return pkgName; }
    public void setPkgName(final String pkgName){ this.pkgName = pkgName; }

    public String model;
    public String getModel() { return model; }
    public void setModel(final String model) {this.model = model; }

    public String userName;
    public String getUserName() { return userName; }
    public void setUserName(final String userName) {this.userName = userName; }

    /**
     * This is a boxed Long, so it is null when absent from the JSON, and unboxing it into a long
     * at that point throws NullPointerException.
     */
    public Long userVerification;
    public Long getUserVerification() { return userVerification; }
    public void setUserVerification(final Long usverification) {this.userVerification = usverification; }

    /**
     * The upper-case field name is the JSON key, so the JSON must spell it "AAID" for Gson to fill
     * it under default naming.
     */
    public String AAID;
    public String getAAID() { return AAID; }
    public void setAAID(final String aaid) {this.AAID = aaid; }

    public String alias;
    public String getAlias() { return alias; }
    public void setAlias(final String alias) {this.alias = alias; }

    public String issueCode;
    public String getIssueCode() { return issueCode; }
    public void setIssueCode(final String code) {this.issueCode = code; }

    public String transaction;
    public String getTransaction() { return transaction; }
    public void setTransaction(final String transaction) {this.transaction = transaction; }

    public String tranInfo;
    public String getTranInfo() { return tranInfo; }
    public void setTranInfo(final String tranInfo) {this.tranInfo = tranInfo; }

    /**
     * These two fields are separate from deviceId and deviceType. Setting one pair leaves the
     * other pair unchanged.
     */
    public String newDeviceId;
    public String getNewDeviceId() { return newDeviceId; }
    public void setNewDeviceId(final String id) { this.newDeviceId = id; }

    public String newDeviceType;
    public String getNewDeviceType() { return newDeviceType; }
    public void setNewDeviceType(final String type){ this.newDeviceType = type; }

    /**
     * Behaves like the other fromJSON methods in this package: a parse error becomes a generic
     * Exception without its cause, and null or empty input returns null.
     */
    public static UAFReqContext4iop fromJSON(final String jsonString) throws Exception {
        UAFReqContext4iop context = null;

        try {
            context = GJson.gson.fromJson(jsonString, UAFReqContext4iop.class);

        } catch (JsonParseException e){
            throw new Exception("JSON 문자열에 오류가 있음");
        }

        return context;
    }



    /**
     * Only userName is checked; every other field may be set while this still returns true.
     */
    public boolean isEmpty(){

        return (userName == null);
    }
    public String toJSON() {
        return GJson.gson.toJson(this);
    }
}
