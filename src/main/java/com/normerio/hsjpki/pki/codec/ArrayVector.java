package com.normerio.hsjpki.pki.codec;

import java.util.Vector;

// Vector prefilled from an array, with about 10% spare capacity
public class ArrayVector extends Vector {

    /**
     * Capacity is length*11/10, which is less than length for arrays shorter than 10. Filling
     * elementData directly and then setting elementCount only works when that capacity is at least
     * the array length.
     */
    public ArrayVector(Object[] array) {
        super(array.length * 11 / 10);
        System.arraycopy(array, 0, elementData, 0, (elementCount = array.length));
    }

}
