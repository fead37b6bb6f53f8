/*
 * Checked exception the getInstance factories raise when an algorithm lookup fails.
 */
package com.normerio.hsjpki.crypto;

public class AlgorithmNotFoundException extends Exception
{
    public AlgorithmNotFoundException()
    {
        super();
    }

    public AlgorithmNotFoundException(String s)
    {
        super(s);
    }
}
