/*
 * Signals a provider-name lookup failure; single-argument getInstance methods convert it to other
 * exceptions.
 */
package com.normerio.hsjpki.crypto;

public class NoSuchProviderException2 extends java.lang.Exception
{
    public NoSuchProviderException2()
    {
        super();
    }

    public NoSuchProviderException2(String s)
    {
        super(s);
    }
}
