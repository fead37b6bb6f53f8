package com.aldetor.vkeypad;

/**
 * Holds only a notice string.
 */
public class dummy {
    public static String LIC = "Copyright(C) 2014 vendor.example. ";
}
