/*
 * Contract for objects that have a name and that also restate the Object equality, hash and string
 * methods.
 */
package com.normerio.hsjpki.crypto;

public interface Named {
	public String		getName();
	public boolean		equals(Object t);
	public int			hashCode();
	public String		toString();
}
