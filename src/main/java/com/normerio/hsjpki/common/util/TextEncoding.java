/*
 * Converts strings between KSC5601 and Latin-1 views of the same bytes; kscToLatin1 is static
 * while the other two need an instance, and every method returns null for null and an empty string
 * for an unsupported charset.
 */
package com.normerio.hsjpki.common.util;

import java.io.UnsupportedEncodingException;

public class TextEncoding
{
	public static String kscToLatin1(String strKsc)
	{
		if(strKsc==null)
			return null;
		
		String strLatin1 = "";
		try{
			strLatin1 = new String(strKsc.getBytes("KSC5601"), "8859_1");
		}catch(UnsupportedEncodingException e)
		{
		}
		
		return strLatin1;
	}
	
	public String defaultToKsc(String strEncoded)
	{
		if(strEncoded==null)
			return null;
		
		String strKsc = "";
		
		try{
			// getBytes() without a charset uses the platform default encoding.
			strKsc = new String(strEncoded.getBytes(), "KSC5601");
		}catch(UnsupportedEncodingException e)
		{
		}
		
		return strKsc;
	}
	
	public String latin1ToKsc(String strLatin1)
	{
		if(strLatin1==null)
			return null;
		
		String strKsc = "";
		
		try{
			strKsc = new String(strLatin1.getBytes("8859_1"), "KSC5601");
		}catch(UnsupportedEncodingException e)
		{
		}
		
		return strKsc;
	}

}
