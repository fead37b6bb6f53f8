/*
 * Keeps an ordered, mutable list of MatchCriteria whose JSON form is a bare array: fromJSON parses
 * an array into the list, and toJSON turns the list back into an array before serializing.
 */
package kr.co.solveza.lib.fido.uaf.protocol;

import java.util.ArrayList;

import kr.co.solveza.lib.fido.uaf.util.Util;

/**
 * A list of MatchCriteria
 */
public class AuthCriteria {
    public ArrayList<MatchCriteria> criteria;
	
	public AuthCriteria() {
		criteria = new ArrayList<MatchCriteria>();
	}
	
	public AuthCriteria(MatchCriteria[] criteria) {
		this.criteria = new ArrayList<MatchCriteria>();
		for(MatchCriteria mc : criteria) {
			this.criteria.add(mc);
		}
	}
	
	/**
	 * Keeps the caller's list itself rather than a copy, so later changes through either reference
	 * are seen by both.
	 */
	public AuthCriteria(ArrayList<MatchCriteria> criteria) {
		this.criteria = criteria;
	}
	
	public static AuthCriteria fromJSON(String json) {
        return new AuthCriteria(Util.gson.fromJson(json, MatchCriteria[].class));
	}	
	
	public void addMatchCriteria(MatchCriteria matchCriteria) {
		criteria.add(matchCriteria);
	}
	
	public ArrayList<MatchCriteria> getAuthCriteria() {
		return criteria;
	}
	
	public MatchCriteria getMatchCriteria(int i) {
		return criteria.get(i);
	}
	
	public boolean isEmpty() {
		return criteria.isEmpty();
	}
	
	/**
	 * Removes only the first element equal to the argument, and does nothing if none matches.
	 */
	public void removeAuthPolicy(MatchCriteria criteria) {
		this.criteria.remove(criteria);
	}
	
	public int size() {
		return criteria.size();
	}
	
	public MatchCriteria[] toArray() {
		return criteria.toArray(new MatchCriteria[criteria.size()]);
	}

	public String toJSON() {
		MatchCriteria[] array = this.toArray();
		return Util.gson.toJson(array);
	}
}
