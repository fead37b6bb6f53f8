/*
 * Carries the two string inputs of a deregistration, appID and keyID, and converts them to and
 * from JSON with a default Gson. fromJSON parses text into a new instance. toJSON and
 * toJSONPrettyFormat write it back with each key equal to its field name. toString prints both
 * values in a bracketed, non-JSON form.
 */
package kr.co.solveza.lib.fido.authenticator.common.asm.command;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.JsonSyntaxException;

import com.google.gson.internal.Excluder;
import com.google.gson.internal.Primitives;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class DeregisterIn
{
    /**
     * Both fields are public, so Gson and callers can set them directly. A key absent from the
     * JSON leaves its field null.
     */
    public String appID;
    /**
     * Kept as a plain String. No format, length or emptiness check is applied anywhere in this
     * class.
     */
    public String keyID;


    public static DeregisterIn fromJSON(String jsonData) throws Exception
    {
        // Gson with default settings
        Excluder excluder = Excluder.DEFAULT;
        LongSerializationPolicy longPolicy = LongSerializationPolicy.DEFAULT;
        FieldNamingPolicy namingPolicy = FieldNamingPolicy.IDENTITY;
        HashMap instanceCreators = new HashMap<>();
        List<TypeAdapterFactory> factories = new ArrayList<>();
        ArrayList<TypeAdapterFactory> hierarchyFactories = new ArrayList<>();
        ArrayList<TypeAdapterFactory> allFactories = new ArrayList<>(hierarchyFactories.size() + factories.size() + 3);
        allFactories.addAll(factories);
        Collections.reverse(allFactories);
        ArrayList<TypeAdapterFactory> reversedHierarchy = new ArrayList<>(hierarchyFactories);
        Collections.reverse(reversedHierarchy);
        allFactories.addAll(reversedHierarchy);
        Gson gson = new Gson();
        try
        {
            // Null or empty input returns null. For example, {"appID":"a"} yields appID "a" and
            // keyID null, and keys matching no field are ignored.
            Object parsed = gson.fromJson(jsonData, DeregisterIn.class);
            // For this non-primitive class Primitives.wrap returns the class itself, so the cast
            // checks the type and lets null through.
            return (DeregisterIn) Primitives.wrap(DeregisterIn.class).cast(parsed);
        }
        catch (JsonSyntaxException e)
        {
            // The caller gets a checked Exception with a fixed message in place of
            // JsonSyntaxException. The original message and cause are not attached.
            throw new Exception("JSON \ubb38\uc790\uc5f4\uc5d0 \uc624\ub958\uac00 \uc788\uc74c");
        }
    }

    public String getAppID()
    {
        return appID;
    }

    public String getKeyID()
    {
        return keyID;
    }

    public void setAppID(String appID)
    {
        this.appID = appID;
    }

    /**
     * Accepts null or any string. A null value is later dropped from the JSON output.
     */
    public void setKeyID(String keyID)
    {
        this.keyID = keyID;
    }

    public String toJSON()
    {
        // Gson with default settings
        Excluder excluder = Excluder.DEFAULT;
        LongSerializationPolicy longPolicy = LongSerializationPolicy.DEFAULT;
        FieldNamingPolicy namingPolicy = FieldNamingPolicy.IDENTITY;
        HashMap instanceCreators = new HashMap<>();
        List<TypeAdapterFactory> factories = new ArrayList<>();
        ArrayList<TypeAdapterFactory> hierarchyFactories = new ArrayList<>();
        ArrayList<TypeAdapterFactory> allFactories = new ArrayList<>(hierarchyFactories.size() + factories.size() + 3);
        allFactories.addAll(factories);
        Collections.reverse(allFactories);
        ArrayList<TypeAdapterFactory> reversedHierarchy = new ArrayList<>(hierarchyFactories);
        Collections.reverse(reversedHierarchy);
        allFactories.addAll(reversedHierarchy);
        // Null fields are skipped, so with appID "a" and keyID unset the result is {"appID":"a"}.
        // Gson escapes special characters in the values.
        return new Gson().toJson(this);
    }

    public String toJSONPrettyFormat()
    {
        // Gson with default settings and pretty printing
        Excluder excluder = Excluder.DEFAULT;
        LongSerializationPolicy longPolicy = LongSerializationPolicy.DEFAULT;
        FieldNamingPolicy namingPolicy = FieldNamingPolicy.IDENTITY;
        HashMap instanceCreators = new HashMap<>();
        List<TypeAdapterFactory> factories = new ArrayList<>();
        ArrayList<TypeAdapterFactory> hierarchyFactories = new ArrayList<>();
        ArrayList<TypeAdapterFactory> allFactories = new ArrayList<>(hierarchyFactories.size() + factories.size() + 3);
        allFactories.addAll(factories);
        Collections.reverse(allFactories);
        ArrayList<TypeAdapterFactory> reversedHierarchy = new ArrayList<>(hierarchyFactories);
        Collections.reverse(reversedHierarchy);
        allFactories.addAll(reversedHierarchy);
        // Same content as toJSON, spread over indented lines.
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // Values are written raw, without quotes or escaping, so this text cannot be parsed back
        // with fromJSON.
        builder.append("DeregisterIn [appID=").append(this.appID);
        builder.append(", keyID=").append(this.keyID);
        builder.append("]");
        return builder.toString();
    }
}
