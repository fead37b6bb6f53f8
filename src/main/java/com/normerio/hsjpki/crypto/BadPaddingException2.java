/*
 * Padding error from doFinal; CipherInputStream rewraps it, as CryptoException3, into IOException.
 */
package com.normerio.hsjpki.crypto;

public class BadPaddingException2 extends CryptoException3
{
    public BadPaddingException2()
    {
        super();
    }

    public BadPaddingException2(String s)
    {
        super(s);
    }
}
