/*
 * Thrown by Signature2 when update, sign or verify runs in the wrong state.
 */
package com.normerio.hsjpki.crypto;

public class NotInitializedException extends Exception
{
    public NotInitializedException()
    {
        super();
    }

    public NotInitializedException(String s)
    {
        super(s);
    }
}
