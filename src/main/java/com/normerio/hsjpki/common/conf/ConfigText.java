/*
 * Reads a config value as a string, turning a missing key into an empty string; each instance also
 * holds its own FormatUtil.
 */
package com.normerio.hsjpki.common.conf;

import com.normerio.hsjpki.common.util.FormatUtil;
import com.normerio.hsjpki.common.util.StringUtils;

public class ConfigText
{

	public ConfigText()
	{
		parser = new FormatUtil();
	}

	public static String getString(String s)
	{
		return StringUtils.nullToEmpty(Config.getProperty(s));
	}

	public FormatUtil parser = null;

}
