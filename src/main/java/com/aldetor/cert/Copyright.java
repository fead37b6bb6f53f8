package com.aldetor.cert;

public class Copyright {
	/**
	 * Not final, so the text can be reassigned at runtime.
	 */
	public static String COPYRIGHT_TEXT = "Copyright(C) 2014 northwind.example. ";
	
}
