/*
 * Holds an array of AppRegistration records and converts it to and from JSON with a default Gson
 * instance. Gson fills and writes the nested elements by reflection on their public fields. Their
 * own fromJSON and toJSON are not called on this path, and their keys appID and keyIDs come
 * straight from those fields. fromJSON parses into a temporary instance and copies its array onto
 * this one.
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

public class GetRegistrationsOut {
    /**
     * Null when the input has no appRegs key; an empty JSON array gives a zero-length array.
     */
    public AppRegistration[] appRegs;

    /**
     * Replaces appRegs from str. A null str makes the getter call below throw
     * NullPointerException, and malformed JSON throws from Gson before the field changes.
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
        Object parsed = new Gson().fromJson(str, GetRegistrationsOut.class);
        // The cast is a plain type check, and the parsed array is stored here as is, so this
        // object holds the same array.
        this.appRegs = ((GetRegistrationsOut) Primitives.wrap(GetRegistrationsOut.class).cast(parsed)).getAppRegs();
    }

    public AppRegistration[] getAppRegs() {
        return this.appRegs;
    }

    public void setAppRegs(AppRegistration[] appRegs) {
        this.appRegs = appRegs;
    }

    /**
     * Default Gson drops null fields at every level. An entry whose appID is "a" and whose keyIDs
     * is null gives {"appRegs":[{"appID":"a"}]}.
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
