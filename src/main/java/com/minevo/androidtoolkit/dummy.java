package com.minevo.androidtoolkit;

public class dummy
{
	/**
	 * Constant string only; nothing shown reads it.
	 */
	public final static String copyright = "Copyright(C) vendor.example. All rights reserved.";
}
