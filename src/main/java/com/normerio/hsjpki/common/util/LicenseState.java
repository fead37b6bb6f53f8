/*
 * Process-wide holder for license flags and details, shared through a single static instance.
 */
package com.normerio.hsjpki.common.util;

public class LicenseState {

	// singleton holding the global license state
	public static LicenseState instance = new LicenseState();

	public static LicenseState getInstance()
	{
		return instance;
	}

	// global flags
	public boolean	rfc3852Enabled;
	public boolean	taxSignEnabled;
	public boolean	soapSignEnabled;

	// license information
	public String	validUntil;
	public String	licensedTo;
	public String	ipAddress;
	public String	options;

	/**
	 * Static initializers run in textual order, so instance is already assigned when this block
	 * reads it through getInstance.
	 */
	static
	{
		LicenseState state = getInstance();

		state.rfc3852Enabled = false;
		state.taxSignEnabled = false;
		state.soapSignEnabled = false;

		state.validUntil = null;
		state.licensedTo = null;
		state.ipAddress = null;
		state.options = null;
	}
}
