/*
 * Lists the three UAF operations, each carrying a string equal to its constant name. toString
 * returns that string, and toJSON writes the constant with its own pretty-printing Gson rather
 * than the shared Util.gson. fromJSON parses a constant but changes nothing on the one it is
 * called on.
 */
package kr.co.solveza.lib.fido.uaf.protocol;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.Primitives;

import common.util.text.helper.DebugLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public enum Operation{
    Reg    ("Reg"    ),
    Auth   ("Auth"   ),
    Dereg  ("Dereg"  );

    /**
     * Holds the same text as the constant name, so toString and Gson's default enum output agree.
     */
    public String op;

    private Operation (String str){
        op = str;
    }

    @Override
    public String toString(){
        return op;
    }

    public void fromJSON(String json) {
        List<TypeAdapterFactory> builderFactories = new ArrayList<>();
        ArrayList<TypeAdapterFactory> builderHierarchyFactories = new ArrayList<>();
        ArrayList<TypeAdapterFactory> factories = new ArrayList<>(
                DebugLog.addSizes(builderHierarchyFactories, builderFactories.size(), 3));
        factories.addAll(builderFactories);
        Collections.reverse(factories);
        ArrayList<TypeAdapterFactory> hierarchyFactories = new ArrayList<>(builderHierarchyFactories);
        Collections.reverse(hierarchyFactories);
        factories.addAll(hierarchyFactories);

        // A fresh Gson with pretty printing; it is separate from the shared Util.gson used by the
        // message classes.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();

        Object parsed = gson.fromJson(json, (Type) Operation.class);
        // The parsed constant is only cast to Operation; enum constants are shared, so the op
        // string of this constant is left as it is.
        Primitives.wrap(Operation.class).cast(parsed);
    }

    public String toJSON() {
        List<TypeAdapterFactory> builderFactories = new ArrayList<>();
        ArrayList<TypeAdapterFactory> builderHierarchyFactories = new ArrayList<>();
        ArrayList<TypeAdapterFactory> factories = new ArrayList<>(
                DebugLog.addSizes(builderHierarchyFactories, builderFactories.size(), 3));
        factories.addAll(builderFactories);
        Collections.reverse(factories);
        ArrayList<TypeAdapterFactory> hierarchyFactories = new ArrayList<>(builderHierarchyFactories);
        Collections.reverse(hierarchyFactories);
        factories.addAll(hierarchyFactories);

        Gson gson = new GsonBuilder().setPrettyPrinting().create();

        // Gson writes an enum as its constant name in quotes, for example "Reg".
        return gson.toJson(this);
    }
}
