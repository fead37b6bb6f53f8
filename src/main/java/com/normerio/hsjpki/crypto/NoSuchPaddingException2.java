/*
 * Declared by CipherSpi.setPadding; Cipher2.getInstance propagates it while applying a requested
 * padding.
 */
package com.normerio.hsjpki.crypto;

public class NoSuchPaddingException2 extends CryptoException3
{
    public NoSuchPaddingException2()
    {
        super();
    }

    public NoSuchPaddingException2(String s)
    {
        super(s);
    }
}
