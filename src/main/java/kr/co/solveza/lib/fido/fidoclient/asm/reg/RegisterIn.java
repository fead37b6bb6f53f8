/*
 * Holds the inputs of a registration request, namely appID, username, finalChallenge and a numeric
 * attestationType. It converts them to and from JSON with a default Gson instance. fromJSON parses
 * into a temporary instance and copies all four fields onto this object, so each field is replaced
 * and left null where the input lacks it. toJSON writes the current fields, using the field names
 * as keys.
 */
package kr.co.solveza.lib.fido.fidoclient.asm.reg;

import common.util.text.helper.DebugLog;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.Primitives;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class RegisterIn {
    public String appID;
    /**
     * A boxed Short, so a missing key leaves null rather than 0; Gson reads it from a JSON number.
     */
    public Short attestationType;
    public String finalChallenge;
    public String username;

    /**
     * Overwrites all four fields from str. A null str causes NullPointerException at the first
     * getter call. Malformed JSON throws from Gson before any field changes.
     */
    public void fromJSON(String str) {
        // Gson with default settings
        Excluder excluder = Excluder.DEFAULT;
        LongSerializationPolicy longSerializationPolicy = LongSerializationPolicy.DEFAULT;
        FieldNamingPolicy fieldNamingPolicy = FieldNamingPolicy.IDENTITY;
        HashMap instanceCreators = new HashMap<>();
        List<TypeAdapterFactory> factories = new ArrayList<>();
        ArrayList<TypeAdapterFactory> hierarchyFactories = new ArrayList<>();
        ArrayList<TypeAdapterFactory> allFactories = new ArrayList<>(DebugLog.combinedSize(hierarchyFactories, factories.size(), 3));
        allFactories.addAll(factories);
        Collections.reverse(allFactories);
        ArrayList<TypeAdapterFactory> reversedHierarchyFactories = new ArrayList<>(hierarchyFactories);
        Collections.reverse(reversedHierarchyFactories);
        allFactories.addAll(reversedHierarchyFactories);
        // Key matching is exact and case-sensitive. For example, "appId" in the input would be
        // ignored and appID would end up null.
        Object parsed = new Gson().fromJson(str, RegisterIn.class);
        RegisterIn registerIn = (RegisterIn) Primitives.wrap(RegisterIn.class).cast(parsed);
        this.appID = registerIn.getAppID();
        this.username = registerIn.getUsername();
        this.finalChallenge = registerIn.getFinalChallenge();
        // The copy order has no effect, because each assignment reads only from the parsed
        // instance.
        this.attestationType = registerIn.getAttestationType();
    }

    public String getAppID() {
        return this.appID;
    }

    public Short getAttestationType() {
        return this.attestationType;
    }

    public String getFinalChallenge() {
        return this.finalChallenge;
    }

    public String getUsername() {
        return this.username;
    }

    public void setAppID(String str) {
        this.appID = str;
    }

    public void setAttestationType(Short attestationType) {
        this.attestationType = attestationType;
    }

    public void setFinalChallenge(String str) {
        this.finalChallenge = str;
    }

    public void setUsername(String str) {
        this.username = str;
    }

    /**
     * Null fields are omitted, including attestationType when it has never been set.
     */
    public String toJSON() {
        // Gson with default settings
        Excluder excluder = Excluder.DEFAULT;
        LongSerializationPolicy longSerializationPolicy = LongSerializationPolicy.DEFAULT;
        FieldNamingPolicy fieldNamingPolicy = FieldNamingPolicy.IDENTITY;
        HashMap instanceCreators = new HashMap<>();
        List<TypeAdapterFactory> factories = new ArrayList<>();
        ArrayList<TypeAdapterFactory> hierarchyFactories = new ArrayList<>();
        ArrayList<TypeAdapterFactory> allFactories = new ArrayList<>(DebugLog.combinedSize(hierarchyFactories, factories.size(), 3));
        allFactories.addAll(factories);
        Collections.reverse(allFactories);
        ArrayList<TypeAdapterFactory> reversedHierarchyFactories = new ArrayList<>(hierarchyFactories);
        Collections.reverse(reversedHierarchyFactories);
        allFactories.addAll(reversedHierarchyFactories);
        return new Gson().toJson(this);
    }
}
