/*
 * Enumerates the first length entries of an array in index order. Once index reaches length,
 * nextElement throws NoSuchElementException. All state is in public fields, so outside code can
 * reset index.
 */
package com.normerio.hsjpki.pki.asn1;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class MultipleArray implements Enumeration {
	public MultipleArray(Object[] array) {
		this.array = array;
		length = array.length;
		index  = 0;
	}

	/**
	 * length must not exceed array.length, or nextElement runs past the array and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public MultipleArray(Object[] array, int length) {
		this.array = array;
		this.length = length;
		index  = 0;
	}

	@Override
	public boolean hasMoreElements() {
		return index < length;
	}

	@Override
	public Object nextElement() {
		if(index >= length) {
			throw new NoSuchElementException("MultipleArray");
		}
		return array[index++];
	}

	public Object[] array;
	public int      length;
	public int      index;
}
