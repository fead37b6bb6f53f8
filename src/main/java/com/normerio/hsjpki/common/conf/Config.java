/*
 * Fills one shared static Properties table from three resource files looked up beside this class.
 * It loads when the class initializes and again on each construction or reload(), and the static
 * getters and printers all read that table.
 */
package com.normerio.hsjpki.common.conf;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;

public class Config {
	/**
	 * Loads every property file found on the class path; warns on stderr if none could be loaded.
	 */
	public static void load() {
		boolean loaded = false;
		for (int i = 0; i < propertyFiles.length; i++) {
			// A name without a leading slash resolves relative to this class's package; a missing
			// file yields null and is skipped.
			InputStream inputstream = (com.normerio.hsjpki.common.conf.Config.class).getResourceAsStream(propertyFiles[i]);
			if (inputstream != null)
				try
				{
					// Each file merges into the same table, so later files override earlier keys,
					// and reloading never drops keys loaded before.
					properties.load(inputstream);
					loaded = true;
				}
				catch (IOException ioexception)
				{
					ioexception.printStackTrace();
				}
		}

		if (!loaded) {
			System.err.println((new StringBuilder("\uACBD\uACE0: ")).append(propertyFiles).append(" properties file \uB85C\uB4DC \uC2E4\uD328.\n").append("Make sure that the CLASSPATH entry for ").append(propertyFiles).toString() + " is an absolute path.");
		}
	}

	public Config()
	{
		label = "";
		load();
	}

	public static String getProperty(String s)
	{
		return properties.getProperty(s);
	}

	public static String getProperty(String s, String s1)
	{
		return properties.getProperty(s, s1);
	}

	public static Enumeration propertyNames()
	{
		return properties.propertyNames();
	}

	public static void printProperties(PrintStream printstream)
	{
		properties.list(printstream);
	}

	public static void printProperties(PrintWriter printwriter)
	{
		properties.list(printwriter);
	}

	public static void reload()
	{
		load();
	}

	public String label;
	public static Properties properties = new Properties();
	public static final String propertyFiles[] = {
		"config.properties", "cert.properties", "message.properties"
	};

	/**
	 * Runs after the two static fields above are initialized, since static initializers run in
	 * textual order.
	 */
	static
	{
		load();
	}
}
