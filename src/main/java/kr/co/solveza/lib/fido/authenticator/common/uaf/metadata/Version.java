/*
 * Holds a version as a major and a minor number in public short fields, with getters and setters.
 * It converts the pair to and from JSON through Gson. fromJSON reports a Gson syntax error as a
 * plain Exception.
 */
package kr.co.solveza.lib.fido.authenticator.common.uaf.metadata;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

/**
 * Version given as a major and a minor number.
 */
public class Version {

    public short major;
    public short minor;

    /**
     * @return the major
     */
    public short getMajor() {
        return major;
    }

    /**
     * @return the minor
     */
    public short getMinor() {
        return minor;
    }

    @Override
    public String toString() {
        return "Version [major=" + major + ", minor=" + minor + "]";
    }

    /**
     * @param major the major to set
     */
    public void setMajor(short major) {
        this.major = major;
    }

    /**
     * @param minor the minor to set
     */
    public void setMinor(short minor) {
        this.minor = minor;
    }

    public Version(short major, short minor) {
        this.major = major;
        this.minor = minor;
    }

    /**
     * Leaves major and minor at 0; Gson can also use this constructor to build an instance while
     * parsing.
     */
    public Version() {
        
    }

    /**
     * Serializes both fields by name with pretty printing, so Version(1, 0) becomes a multi-line
     * object holding "major": 1 and "minor": 0.
     */
    public String toJSON() {
        GsonBuilder builder = new GsonBuilder();
        builder.setPrettyPrinting();
        Gson gson = builder.create();
        return gson.toJson(this);
    }
    
    public static Version fromJSON(String jsonStr) throws Exception {
        GsonBuilder builder = new GsonBuilder();
        builder.setPrettyPrinting();
        Gson gson = builder.create();
        Version meta = null;
        try{
            // Fields absent from the JSON keep their default of 0. Only JsonSyntaxException is
            // rethrown as an Exception; other Gson exceptions propagate unchanged.
            meta = gson.fromJson(jsonStr, Version.class);
        }catch(JsonSyntaxException e) {
            throw new Exception("JSON 문자열에 오류가 있음");
        }
        return meta;
    }    
    
}
