/*
 * Holds the application ID and the single key ID of a deregister request and converts them to and
 * from JSON with a default Gson. fromJSON copies both fields from a freshly parsed instance, so
 * keys missing from the input reset them to null.
 */
package kr.co.solveza.lib.fido.fidoclient.asm.dereg;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class DeregisterIn {
    public String appID;
    public String keyID;

    public void fromJSON(String jsonInput) {
        Gson gson = new GsonBuilder().create();

        DeregisterIn deregisterIn = gson.fromJson(jsonInput, DeregisterIn.class);
        this.appID =  deregisterIn.getAppID();
        this.keyID = deregisterIn.getKeyID();
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getAppID() {
        return this.appID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public String getKeyID() {
        return this.keyID;
    }

    public String toJSON() {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this);
    }
}
