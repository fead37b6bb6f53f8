/*
 * Holds the result of a registration, an assertion string with its assertionScheme, and converts
 * it to and from JSON with a default Gson instance. fromJSON parses into a temporary instance and
 * copies both fields onto this object, so each field is replaced and left null when its key is
 * missing. toJSON writes the current fields, using the field names as keys.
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

public class RegisterOut {
    /**
     * Kept as an opaque string; no encoding or content check is applied here.
     */
    public String assertion;
    public String assertionScheme;

    /**
     * Replaces both fields from str. A null str leads to NullPointerException at the getter calls,
     * and malformed JSON throws from Gson before either field changes.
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
        Object parsed = new Gson().fromJson(str, RegisterOut.class);
        // Primitives.wrap leaves this non-primitive class unchanged, so the cast only checks the
        // type.
        RegisterOut registerOut = (RegisterOut) Primitives.wrap(RegisterOut.class).cast(parsed);
        // For example, input {"assertion":"x"} sets assertion to "x" and assertionScheme to null.
        this.assertionScheme = registerOut.getAssertionScheme();
        this.assertion = registerOut.getAssertion();
    }

    public String getAssertion() {
        return this.assertion;
    }

    public String getAssertionScheme() {
        return this.assertionScheme;
    }

    public void setAssertion(String str) {
        this.assertion = str;
    }

    public void setAssertionScheme(String str) {
        this.assertionScheme = str;
    }

    /**
     * Null fields are dropped, so an object with only assertionScheme set gives
     * {"assertionScheme":"..."}.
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
