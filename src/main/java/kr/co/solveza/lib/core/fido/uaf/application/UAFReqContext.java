/*
 * Holds request transaction details (user, transaction, issue code, transaction ID) together with
 * device details, and converts them to and from JSON through GJson.gson. setDeviceInfo fills the
 * device fields from the Android Context through CommonUtils, and isEmpty treats the context as
 * unset while no username is present.
 */
package kr.co.solveza.lib.core.fido.uaf.application;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonParseException;

import kr.co.solveza.lib.core.fido.utils.CommonUtils;

/*
 *
 * The class Contain Request Transaction Informations
 *
 */
public class UAFReqContext {

    public final String TAG = UAFReqContext.class.getSimpleName();

    public String username;
    public String transaction;
    public String issueCode;
    public String tid; //Transaction ID
    public String deviceId;
    public String deviceType;
    public String pkgName;
    public String model;

    /**
     * A JsonParseException is replaced by a plain Exception whose message says the JSON string has
     * an error, and the original cause is not attached. Gson returns null for null or empty input,
     * so the caller can receive null without any exception.
     */
    public static UAFReqContext fromJSON(final String jsonString) throws Exception {
        UAFReqContext context = null;

        try {
            context = GJson.gson.fromJson(jsonString, UAFReqContext.class);

        } catch (JsonParseException e){
            throw new Exception("JSON 문자열에 오류가 있음");
        }

        return context;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getIssueCode() {
        return issueCode;
    }

    public String getModel() {
        return model;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getTid() {
        return tid;
    }

    public String getTransaction() {
        return transaction;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Only username decides emptiness. A context with a transaction ID but no username still
     * counts as empty.
     */
    public boolean isEmpty(){

        return (username == null);
    }

    public void setDeviceId(final String id){
        this.deviceId = id;
    }

    /**
     * Overwrites all four device fields, fixing deviceType to "AD", then logs each one at error
     * level.
     */
    public void setDeviceInfo(Context context){
        this.deviceId = CommonUtils.getAndroidId(context);
        this.deviceType = "AD";
        this.pkgName = CommonUtils.getPackageName(context);
        this.model = CommonUtils.getModel(context);


        Log.e(TAG, "Device정보");
        Log.e(TAG, "deviceId:" + deviceId);
        Log.e(TAG, "deviceType:" + deviceType);
        Log.e(TAG, "pkgName:" + pkgName);
        Log.e(TAG, "model:" + model);
    }

    public void setDeviceType(final String type){
        this.deviceType = type;
    }

    public void setIssueCode(final String code) {
        this.issueCode = code;
    }

    public void setModel(final String model){
        this.model = model;
    }

    public void setPkgName(final String pkgName){
        this.pkgName = pkgName;
    }

    public void setTid(final String tid) {
        this.tid = tid;
    }

    public void setTransaction(final String transaction) {
        this.transaction = transaction;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    public String toJSON() {
        return GJson.gson.toJson(this);
    }
}
