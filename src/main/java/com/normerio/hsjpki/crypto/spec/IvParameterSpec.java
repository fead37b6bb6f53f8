/*
 * Stores its own copy of an initialization vector and returns a new copy on each read.
 */
package com.normerio.hsjpki.crypto.spec;

public class IvParameterSpec implements AlgorithmParameterSpec {
	
    public byte[] iv;
    
    public IvParameterSpec(byte[] iv) { this(iv, 0, iv.length); }
    
    public IvParameterSpec(byte[] iv, int offset, int len) {
   
    	this.iv = new byte[len];
    	// arraycopy throws if offset plus len runs past the input array.
    	System.arraycopy(iv, offset, this.iv, 0, len);
    }
    
    public byte[] getIv() { return ((byte[])iv.clone()); }
}
