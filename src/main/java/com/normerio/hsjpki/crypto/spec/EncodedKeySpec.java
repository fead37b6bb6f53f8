/*
 * Base for key specs that carry encoded bytes and name their format.
 */
package com.normerio.hsjpki.crypto.spec;

public abstract class EncodedKeySpec implements KeySpec
{
	public abstract String getFormat ();
	public abstract byte[] getEncoded ();
}
