package kr.co.solveza.lib.fido.uaf.protocol;

import java.util.ArrayList;

/**
 * Authentication List
 */
public class AAIDList {

    public ArrayList<String> aaidList;

    /**
	 * A constructor of AAIDList.
     * @param aaids an array of AAID string 
     */
	public AAIDList(String[] aaids) {
		aaidList = new ArrayList<String>();
		// A null array throws NullPointerException here; elements are copied one by one, so later
		// changes to the array do not reach this list.
		for(int i = 0; i < aaids.length; i++) {
			aaidList.add(aaids[i]);
		}
	}
	
	public AAIDList() {
		aaidList = new ArrayList<String>();
	}

	/**
     * Add the AAID
     * @param aaid the AAID string 
     */
	public void addAAID(String aaid) {
		aaidList.add(aaid);
	}

    /**
     * Add the array of AAID
     * @param aaids an array of AAID string 
     */
	public void addAAIDs(String[] aaids) {
		for(int i = 0; i < aaids.length; i++) {
			this.addAAID(aaids[i]);
		}
	}

	/**
	 * Getter of AAID list
     * @param i index of AAID
     * @return an AAID string 
     */
	public String getAAID(int i) {
		return aaidList.get(i);
	}

	/**
	 * Return true if Authentication List is empty
     * @return boolean 
     */
	public boolean isEmpty() {
		return aaidList.isEmpty();
	}

	/**
	 * Remove the AAID from Authentication List
     * @param aaid the AAID string to remove
     */
	public void removeAAID(String aaid) {
		// Removes only the first entry equal to the given string; duplicates added earlier stay in
		// the list.
		aaidList.remove(aaid);
	}

	/**
	 * Get the size value of the Authentication List
     * @return int
     */
	public int size() {
		return aaidList.size();
	}

	/**
	 * Convert the Authentication List to an array
     * @return a string array 
     */
	public String[] toArray() {
		// The returned array is a fresh snapshot, so writing into it does not change the list.
		return aaidList.toArray(new String[aaidList.size()]);
	}
}
