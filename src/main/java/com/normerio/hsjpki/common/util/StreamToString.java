/*
 * Reads a whole input stream as text in the platform charset and closes it afterwards; a null
 * stream gives an empty string.
 */
package com.normerio.hsjpki.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamToString
{
	public static String readAll(InputStream inputstream)
	{
		if(inputstream == null)
			return "";
		BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(inputstream));
		StringBuffer stringbuffer = new StringBuffer();
		try
		{
			String s;
			// readLine drops line terminators, so lines are joined with no separator: "a\nb"
			// becomes "ab".
			while((s = bufferedreader.readLine()) != null)
				stringbuffer.append(s);
		}
		catch(IOException ioexception)
		{
			ioexception.printStackTrace();
		}
		finally
		{
			try
			{
				inputstream.close();
			}
			catch(IOException ioexception1)
			{
				ioexception1.printStackTrace();
			}
		}
		return stringbuffer.toString();
	}
}
