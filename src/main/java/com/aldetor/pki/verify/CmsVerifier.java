/*
 * Holds only int constants and no logic. Each value sits in its group's thousand range, so the
 * group can be found by integer division, e.g. 4007 / 1000 = 4.
 */
package com.aldetor.pki.verify;

/**
 * Error codes reported by {@link com.aldetor.pki.pkcs.PkcsSignatureVerifier}.
 * 1xxx input, 2xxx CRL, 3xxx chain, 4xxx SignedData, 5xxx parsing, 9999 other.
 */
public class CmsVerifier
{
	public static final int errorCode1001 = 1001;
	public static final int errorCode1002 = 1002;
	public static final int errorCode1003 = 1003;

	/**
	 * Two 2xxx codes carry word names and the rest carry number names; callers compare values, and
	 * the names add nothing to them.
	 */
	public static final int errorCodeCrlLoad = 2001;
	public static final int errorCodeCrlValidity = 2002;
	public static final int errorCode2003 = 2003;
	public static final int errorCode2004 = 2004;
	public static final int errorCode2005 = 2005;

	public static final int errorCode3001 = 3001;
	public static final int errorCode3002 = 3002;
	public static final int errorCode3003 = 3003;

	public static final int errorCode4001 = 4001;
	public static final int errorCode4002 = 4002;
	public static final int errorCode4003 = 4003;
	public static final int errorCode4004 = 4004;
	public static final int errorCode4005 = 4005;
	public static final int errorCode4006 = 4006;
	public static final int errorCode4007 = 4007;
	public static final int errorCode4008 = 4008;
	public static final int errorCode4009 = 4009;

	public static final int errorCode5001 = 5001;
	public static final int errorCode5002 = 5002;

	/**
	 * The only code outside the numbered groups.
	 */
	public static final int errorCode9999 = 9999;
}
