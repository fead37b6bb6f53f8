/*
 * Helper that maps a null string to the empty string and returns any other string unchanged.
 */
package com.normerio.hsjpki.common.util;

public class StringUtils {
	
	public static String nullToEmpty(String s)
	{
		if(s == null)
			return "";
		else
			return s;
	}
	
	public StringUtils()
	{
	
	}

}
