/*
 * Declares encoding of a byte range and decoding of a String or byte range, each writing its
 * output to an OutputStream and returning an int count.
 */
package com.normerio.hsjpki.common.util;

import java.io.IOException;
import java.io.OutputStream;

public interface Codec {
    public int decode(String encoded, OutputStream out) throws IOException;
    
    public int encode(byte[] bytes, int offset, int length, OutputStream out) throws IOException;
    
    public int decode(byte[] bytes, int offset, int length, OutputStream out) throws IOException;
}
