/*
 * Base checked exception for the buffer and parameter errors in this package.
 */
package com.normerio.hsjpki.crypto;

public class CryptoException3 extends Exception {
    
	public CryptoException3() {
        super();
    }

    public CryptoException3(String s) {
        super(s);
    }
}
