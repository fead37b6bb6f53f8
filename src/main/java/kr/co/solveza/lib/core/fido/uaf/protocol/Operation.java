/*
 * Names the three UAF operation kinds, each carrying the wire string that toString returns.
 * fromJSON and toJSON each build a fresh k on every call, from default Excluder and naming
 * settings and empty factory lists. toJSON returns what that k's h gives for this constant, and
 * fromJSON leaves every constant as it is.
 */
package kr.co.solveza.lib.core.fido.uaf.protocol;

import common.util.text.helper.DebugLog;
import c.b.b.a0;
import c.b.b.c0;
import c.b.b.d_2;
import c.b.b.k;

import com.google.gson.internal.Excluder;
import com.google.gson.internal.Primitives;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public enum Operation {
    Reg("Reg"),
    Auth("Auth"),
    Dereg("Dereg");
    /**
     * The constructor sets this once per constant; it is public and not final, yet fromJSON never
     * writes it.
     */
    public String op;

    Operation(String op) {
        this.op = op;
    }


    public void fromJSON(String contents) {
        Excluder excluder = Excluder.DEFAULT;

        a0 fieldNamingStrategy = a0.DEFAULT;

        d_2 fieldNamingPolicy = d_2.IDENTITY;

        HashMap map = new HashMap<>();

        List<c0> factories = new ArrayList();

        List<c0> hierarchyFactories = new ArrayList();

        // Both source lists are empty, so the combined list ends up empty. The reverse-then-append
        // order, factories first and hierarchy factories after, matters only if entries are added.
        List<c0> factories_rsz = new ArrayList(
                DebugLog.combinedCapacity(hierarchyFactories, factories.size(), 3));

        factories_rsz.addAll(factories);

        Collections.reverse(factories_rsz);

        List<c0> factories_2 = new ArrayList(hierarchyFactories);

        Collections.reverse(factories_2);

        factories_rsz.addAll(factories_2);

        k gson = new k(excluder,
                fieldNamingPolicy, map, false, false,
                false, true, true, false, false,
                fieldNamingStrategy, null,
                2, 2, factories, hierarchyFactories,
                factories_rsz);

        // The contents are parsed as an Operation; the parsed value is not copied into this
        // shared enum constant, so its op field keeps its own wire string.
        Primitives.wrap(Operation.class).cast(gson.d(contents, Operation.class));
    }

    public String toJSON() {
        Excluder excluder = Excluder.DEFAULT;

        a0 fieldNamingStrategy = a0.DEFAULT;

        d_2 fieldNamingPolicy = d_2.IDENTITY;

        HashMap map = new HashMap<>();

        List<c0> factories = new ArrayList();

        List<c0> hierarchyFactories = new ArrayList();

        // Same setup as fromJSON, rebuilt on each call rather than shared.
        List<c0> factories_rsz = new ArrayList(
                DebugLog.combinedCapacity(hierarchyFactories, factories.size(), 3));

        factories_rsz.addAll(factories);

        Collections.reverse(factories_rsz);

        List<c0> factories_2 = new ArrayList(hierarchyFactories);

        Collections.reverse(factories_2);

        factories_rsz.addAll(factories_2);

        k _gson = new k(excluder,
                fieldNamingPolicy, map, false, false,
                false, true, true, false, false,
                fieldNamingStrategy, null,
                2, 2, factories, hierarchyFactories,
                factories_rsz);

        return _gson.h(this);
    }

    /**
     * Returns the raw op string, such as Reg, not the enum's JSON form.
     */
    @Override
    public String toString() {
        return op;
    }
}
