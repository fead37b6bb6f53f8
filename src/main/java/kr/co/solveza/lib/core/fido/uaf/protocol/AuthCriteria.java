package kr.co.solveza.lib.core.fido.uaf.protocol;

import com.google.gson.internal.Primitives;

import java.util.ArrayList;

import kr.co.solveza.lib.core.fido.uaf.util.Util;

/** Authentication Policies. */
public class AuthCriteria {

    /**
     * This list is shared with callers: the list constructor stores the caller's list, and
     * getAuthCriteria returns it.
     */
    public ArrayList<MatchCriteria> criteria;

    /** Default constructor for an {@code AuthCriteria} object. */
    public AuthCriteria() {
        this.criteria = new ArrayList<MatchCriteria>();
    }

    /**
     * Constructs a new {@code AuthCriteria} object with the specified list of match criteria.
     * @param criteria A list of match criteria for SDK policy.
     */
    public AuthCriteria(ArrayList<MatchCriteria> criteria) {
        // Keeps the caller's list, not a copy, so changes made on either side show on both; a null
        // list will fail on the first add or size call.
        this.criteria = criteria;
    }

    /**
     * Constructs a new {@code AuthCriteria} object with the specified list of match criteria.
     * @param authCriteria A list of match criteria for SDK policy.
     */
    public AuthCriteria(MatchCriteria[] authCriteria) {
        this.criteria = new ArrayList<MatchCriteria>();
        // A null array throws NullPointerException here, and null elements are added as they are.
        for (MatchCriteria mc:authCriteria) {
            this.criteria.add(mc);
        }
    }

    /**
     * Construct a new {@code AuthCriteria} object from a JSON string.
     * @param json The JSON string to create a AuthCriteria object from.
     */
    public static AuthCriteria fromJSON(String json) {
        // The JSON must be a bare array of criteria objects, which is the same shape toJSON
        // writes, so the two round-trip.
        MatchCriteria[] criteria =
            (MatchCriteria[]) Primitives.wrap(MatchCriteria[].class)
                .cast(Util.gson.fromJson(json, MatchCriteria[].class));
        AuthCriteria authCriteria = new AuthCriteria(criteria);
        return authCriteria;
    }

    /** Add the provided match criteria to the SDK Policy. **/
    public void addMatchCriteria(MatchCriteria matchCriteria) {
        this.criteria.add(matchCriteria);
    }

    /** Returns the SDK Policy list. **/
    public ArrayList<MatchCriteria> getAuthCriteria() {
        return this.criteria;
    }

    /**
     * Return the MatchCriteria object at the specified position in this list.
     * @param index index of the element to return
     */
    public MatchCriteria getMatchCriteria(int index) {
        return this.criteria.get(index);
    }

    /**
     * Is the criteria empty.
     * @return whether the criteria is empty
     */
    public boolean isEmpty() {
        return this.criteria.isEmpty();
    }

    /** Remove the MatchCriteria object from the SDK Policy. **/
    public void removeAuthPolicy(MatchCriteria MatchCriteria) {
        // Relies on MatchCriteria equality, and removes only the first match.
        this.criteria.remove(MatchCriteria);
    }

    /** 
     * Return the size of the SDK Policy.
     * @return size of MatchCriteria.
     */
    public int size() {
        return this.criteria.size();
    }

    /**
     * Return all MatchCriteria objects of this list as an array.
     */
    public MatchCriteria[] toArray() {
        return this.criteria.toArray(new MatchCriteria[criteria.size()]);
    }

    /**
     * Serialize a SDK Policy object to JSON format.
     * @return JSON representation of MatchCriteria
     */
    public String toJSON() {
        MatchCriteria[] list = this.toArray();
        return Util.gson.toJson(list);
    }

}
