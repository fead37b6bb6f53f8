/*
 * Typed getters over the shared Config table: strings default to empty, ints are parsed through
 * one shared FormatUtil, and booleans go through Boolean.
 */
package com.normerio.hsjpki.common.conf;

import com.normerio.hsjpki.common.util.FormatUtil;
import com.normerio.hsjpki.common.util.StringUtils;

public class TypedConfig
{

	public TypedConfig()
	{
	}

	public static int getIntOr(String s, int i)
	{
		try
		{
			// The fallback i is returned only if this call throws; otherwise whatever toIntOrZero
			// yields is returned.
			return parser.toIntOrZero(Config.getProperty(s));
		}
		catch(Exception exception)
		{
			return i;
		}
	}

	public static String getString(String s)
	{
		return StringUtils.nullToEmpty(Config.getProperty(s));
	}

	public static int getInt(String s)
	{
		try
		{
			return parser.toIntOrZero(Config.getProperty(s));
		}
		catch(Exception exception)
		{
			return 0;
		}
	}

	public static boolean getBoolean(String s)
	{
		try
		{
			// Boolean is true only for "true" in any letter case, so a missing key gives false.
			return (new Boolean(Config.getProperty(s))).booleanValue();
		}
		catch(Exception exception)
		{
			throw new IllegalArgumentException((new StringBuilder("Illegal Boolean Key : ")).append(s).toString());
		}
	}

	public static FormatUtil parser = new FormatUtil();

}
