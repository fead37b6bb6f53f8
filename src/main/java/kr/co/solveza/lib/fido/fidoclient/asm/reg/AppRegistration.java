/*
 * Holds one application's registration record, an appID with its keyIDs, and converts it to and
 * from JSON with a default Gson instance. fromJSON parses the text into a temporary instance and
 * then copies each field onto this object. Every field is therefore replaced, and any key absent
 * from the input leaves its field null. toJSON writes the current fields, using the Java field
 * names unchanged as JSON keys. GetRegistrationsOut nests arrays of this type.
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

public class AppRegistration {
    public String appID;
    public String[] keyIDs;

    /**
     * Parses str and overwrites both fields. A null str makes Gson return null, so the getter call
     * below throws NullPointerException. Malformed JSON makes Gson throw before any field is
     * assigned, so the object keeps its old values. Example: {"appID":"a"} sets appID to "a" and
     * keyIDs to null.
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
        // Keys must match the field names exactly, case included, and Gson ignores unknown keys.
        Object parsed = new Gson().fromJson(str, AppRegistration.class);
        // Primitives.wrap returns a non-primitive class unchanged, so this is only a checked cast
        // to AppRegistration.
        AppRegistration appRegistration = (AppRegistration) Primitives.wrap(AppRegistration.class).cast(parsed);
        this.appID = appRegistration.getAppID();
        this.keyIDs = appRegistration.getKeyIDs();
    }

    public String getAppID() {
        return this.appID;
    }

    public String[] getKeyIDs() {
        return this.keyIDs;
    }

    public void setAppID(String str) {
        this.appID = str;
    }

    public void setKeyIDs(String[] keyIDs) {
        this.keyIDs = keyIDs;
    }

    /**
     * Default Gson leaves out null fields, so an object with only appID set serializes as
     * {"appID":"..."}.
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
