package kr.co.solveza.lib.core.fido.uaf.protocol;

import java.util.ArrayList;

/** An list of AAIDs. */
public class AAIDList {

    /**
     * Public so Gson can read and write it; callers may also mutate it directly, bypassing the add
     * and remove methods.
     */
    public ArrayList<String> aaidList = new ArrayList<>();

    /**
     * Default constructor for a {@code AAIDList} object.
     */
    public AAIDList() {

    }

    /**
     * Construct a new {@code AAIDList} object with the provided aaid.
     * @param aaidList A list of AAIDs.
     */
    public AAIDList(String[] aaidList) {
        // A null array throws NullPointerException here, and duplicates are kept as separate
        // entries.
        for (int i = 0; i < aaidList.length; ++i) {
            this.aaidList.add(aaidList[i]);
        }
    }

    /** Add the provided aaid to the aaid list. **/
    public void addAAID(String aaid) {
        this.aaidList.add(aaid);
    }

    /** Add the provided aaids to the aaid list. **/
    public void addAAIDs(String[] aaids) {
        for (int i = 0; i < aaids.length; ++i) {
            addAAID(aaids[i]);
        }
    }

    /** Return the obtained aaid from the list. **/
    public String getAAID(int index) {
        return this.aaidList.get(index);
    }

    /** Return whether the aaid list is empty. **/
    public boolean isEmpty() {
        return this.aaidList.isEmpty();
    }

    /** Remove the provided aaid from the list. **/
    public void removeAAID(String aaid) {
        // Removes only the first entry equal to the given string, and does nothing if it is
        // absent.
        this.aaidList.remove(aaid);
    }

    /** Return the size of aaid list. **/
    public int size() {
        return this.aaidList.size();
    }

    /** Return an array of String containing all of the elements in this list. */
    public String[] toArray() {
        // Returns a fresh array, so changing it does not change the list.
        return this.aaidList.toArray(new String[aaidList.size()]);
    }

}
