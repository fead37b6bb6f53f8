/*
 * Collects strings in insertion order in a raw ArrayList and copies them into a String array sized
 * to the list.
 */
package com.sa.aldetor.util;

import java.util.ArrayList;

public final class StringCollector {
    public ArrayList items = new ArrayList();
    
    public StringCollector() {}
    
    public void add(final String item) {
        items.add(item);
    }
    
    public String[] toArray() {
        final String[] array = new String[items.size()];
        return (String[])items.toArray(array);
    }

}
