package com.aldetor.pki;

/**
 * Holds only a public constant. No state or behaviour is declared here.
 */
public class dummy {
	public static final String COPYRIGHT = "Copyright(C) samplevendor.example. All rights reserved.";
}
