/*
 * Holds the device and user fields of a response and converts them to and from JSON through
 * GJson.gson. A JsonParseException in fromJSON becomes a generic Exception, and isEmpty never
 * reports the context as empty.
 */
package kr.co.solveza.lib.core.fido.uaf.application;

import com.google.gson.JsonParseException;

/*
 *
 * UAF response context
 *
 */
public class UAFResContext4iop {

    public String deviceId;
    public String getDeviceId(){ return deviceId; }
    public void setDeviceId(final String id){ this.deviceId = id; }

    public String deviceType;
    public String getDeviceType(){ return deviceType; }
    public void setDeviceType(final String type){ this.deviceType = type; }

    public String pkgName;
    public String getPkgName(){ return pkgName; }
    public void setPkgName(final String pkgName){ this.pkgName = pkgName; }

    public String userName;
    public String getUserName(){ return userName; }
    public void setUserName(final String userName){ this.userName = userName; }


    public static UAFResContext4iop fromJSON(final String jsonString) throws Exception {
        UAFResContext4iop context = null;

        try {
            context = GJson.gson.fromJson(jsonString, UAFResContext4iop.class);

        } catch (JsonParseException e){
            throw new Exception("JSON 문자열에 오류가 있음");
        }

        return context;
    }


    /**
     * Returns false whatever the fields hold, even if all four are null, so any check of isEmpty
     * treats this context as populated.
     */
    public boolean isEmpty(){

        return false;
    }

    public String toJSON() {
        return GJson.gson.toJson(this);
    }
}
