package com.zalvara.servertoolkit;

/**
 * <p><strong>ServerToolkit</strong><br />
 * Placeholder class holding a notice string.
 * 
 */

public class dummy {
	/**
	 * Constant text only; nothing shown reads it.
	 */
	public final static String text = 
			"Copyright (C) vendor.example. All right reserved. " +
			"Owner:Doe,Jane <jane.doe@mail.example>";
}
