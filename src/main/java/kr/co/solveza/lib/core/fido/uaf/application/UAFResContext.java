/*
 * Holds the operation name and device details of a response. It converts to and from JSON through
 * GJson.gson and fills the device fields from the Android Context in setDeviceInfo. isEmpty
 * reports true until an operation is set.
 */
package kr.co.solveza.lib.core.fido.uaf.application;

import android.content.Context;

import com.google.gson.JsonParseException;

import kr.co.solveza.lib.core.fido.utils.CommonUtils;

/*
 *
 * The class Contain Response Transaction Informations
 *
 */
public class UAFResContext {

    public String op;
    public String deviceId;
    public String deviceType;
    public String pkgName;
    public String model;

    /**
     * The device fields start as empty strings while op stays null. Gson uses this no-arg
     * constructor, so a JSON string without device keys yields "" for those fields but null for
     * op.
     */
    public UAFResContext(){

        deviceId = "";
        deviceType = "";
        pkgName = "";
        model = "";

    }

    public static UAFResContext fromJSON(final String jsonString) throws Exception {
        UAFResContext context = null;

        try {
            context = GJson.gson.fromJson(jsonString, UAFResContext.class);

        } catch (JsonParseException e){
            throw new Exception("JSON 문자열에 오류가 있음");
        }

        return context;
    }

    public String getOp(){
        return op;
    }

    public boolean isEmpty(){

        return (op == null);
    }

    /**
     * Overwrites the device fields from the Context, with deviceType fixed to "AD"; op is left as
     * it is.
     */
    public void setDeviceInfo(Context context){
        this.deviceId = CommonUtils.getAndroidId(context);
        this.deviceType = "AD";
        this.pkgName = CommonUtils.getPackageName(context);
        this.model = CommonUtils.getModel(context);

    }

    public void setOp(final String op) {
        this.op = op;
    }

    public String toJSON() {
        return GJson.gson.toJson(this);
    }
}
