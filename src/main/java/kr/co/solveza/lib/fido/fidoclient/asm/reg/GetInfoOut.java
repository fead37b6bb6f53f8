/*
 * Carries an array of AuthenticatorInfo entries and converts it to and from JSON with a default
 * Gson instance. Gson uses field names as keys unchanged, so the JSON key must be "Authenticators"
 * with its capital A. fromJSON parses into a temporary instance and copies that instance's array
 * onto this one. toJSON writes this object's field directly.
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

import kr.co.solveza.lib.fido.uaf.protocol.AuthenticatorInfo;

public class GetInfoOut {
    /**
     * A missing or null Authenticators key leaves this field null, not an empty array.
     */
    public AuthenticatorInfo[] Authenticators;

    /**
     * Replaces Authenticators from str. A null str leads to NullPointerException at the getter
     * call. Malformed JSON leads to a Gson exception that leaves the field untouched.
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
        Object parsed = new Gson().fromJson(str, GetInfoOut.class);
        // The wrap-and-cast only checks the type, since the class is not primitive. The array read
        // from the parsed copy is the same array object that is now stored here.
        this.Authenticators = ((GetInfoOut) Primitives.wrap(GetInfoOut.class).cast(parsed)).getAuthenticators();
    }

    public AuthenticatorInfo[] getAuthenticators() {
        return this.Authenticators;
    }

    public void setAuthenticators(AuthenticatorInfo[] infos) {
        this.Authenticators = infos;
    }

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
        // A null array is omitted, giving {}, while an empty array is written as
        // {"Authenticators":[]}.
        return new Gson().toJson(this);
    }
}
