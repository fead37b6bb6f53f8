/*
 * Exception for a rejected key specification, built with or without a reason message.
 */
package com.normerio.hsjpki.crypto.spec;

import com.normerio.hsjpki.crypto.CryptoException3;

public class InvalidKeySpecException extends CryptoException3
{
	public InvalidKeySpecException () { }
	public InvalidKeySpecException (String reason) { super(reason); }
}
