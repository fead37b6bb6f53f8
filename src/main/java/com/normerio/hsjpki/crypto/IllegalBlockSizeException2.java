/*
 * Block-size error from doFinal; CipherInputStream rewraps it, as CryptoException3, into
 * IOException.
 */
package com.normerio.hsjpki.crypto;

public class IllegalBlockSizeException2 extends CryptoException3
{
    public IllegalBlockSizeException2()
    {
        super();
    }

    public IllegalBlockSizeException2(String s)
    {
        super(s);
    }
}
