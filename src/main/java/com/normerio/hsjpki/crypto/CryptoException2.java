package com.normerio.hsjpki.crypto;

/**
 * getMessage 를 이용하여 예외 메시지를 얻을 수 있다.
 */
public class CryptoException2 extends Exception
{
    /**
     * Checked exception; the message is available through getMessage.
     */
    public CryptoException2()
    {
        super();
    }

    public CryptoException2(String s)
    {
        super(s);
    }
}
