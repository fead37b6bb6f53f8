/*
 * Exception for a rejected algorithm parameter specification, built with or without a reason
 * message.
 */
package com.normerio.hsjpki.crypto.spec;

import com.normerio.hsjpki.crypto.CryptoException3;

public class InvalidParameterSpecException extends CryptoException3
{
	public InvalidParameterSpecException () { }
	public InvalidParameterSpecException (String reason) { super(reason); }
}
