/*
 * Holds only a public static license notice string.
 */
package com.sa.aldetor.util;

public class dummy {

    public  static  String LIC = "Copyright(C) 2014 vendor.example. ";

    public dummy() {
    }

}
