/*
 * Holds the arguments of an authenticate request (application ID, candidate key IDs, final
 * challenge and transaction entries) and converts them to and from JSON with Gson. fromJSON parses
 * into a temporary instance and copies its four fields onto this one, while toJSON serializes the
 * public fields under their own names.
 */
package kr.co.solveza.lib.fido.fidoclient.asm.auth;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import kr.co.solveza.lib.fido.uaf.protocol.Transaction;

public class AuthenticateIn {
    public String appID;
    public String[] keyIDs;
    public String finalChallenge;
    public Transaction[] transaction;

    /**
     * Overwrites every field, including values set earlier through setters, and a key missing from
     * the input leaves null. A null or empty input makes Gson return null, so the copy then throws
     * NullPointerException.
     */
    public void fromJSON(String jsonInput) {
        Gson gson = new GsonBuilder().create();

        AuthenticateIn authenticateIn = gson.fromJson(jsonInput, AuthenticateIn.class);
        this.appID =  authenticateIn.getAppID();
        this.keyIDs = authenticateIn.getKeyIDs();
        this.finalChallenge = authenticateIn.getFinalChallenge();
        this.transaction = authenticateIn.getTransaction();
    }

    public void setKeyIDs(String[] keyIDs) {
        this.keyIDs = keyIDs;
    }
    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getAppID() {
        return this.appID;
    }
    public String[] getKeyIDs() {
        return this.keyIDs;
    }

    public void setFinalChallenge(String finalChallenge) {
        this.finalChallenge = finalChallenge;
    }

    public String getFinalChallenge() {
        return this.finalChallenge;
    }

    public void setTransaction(Transaction[] transaction) {
        this.transaction = transaction;
    }

    public Transaction[] getTransaction() {
        return this.transaction;
    }

    /**
     * A default Gson omits null fields, so an unset keyIDs or transaction does not appear in the
     * output.
     */
    public String toJSON() {
        Gson gson = new GsonBuilder().create();
        return gson.toJson(this);
    }

}
