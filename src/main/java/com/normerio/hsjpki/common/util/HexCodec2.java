/*
 * Static facade over one shared Codec instance: every method ends in CODEC.encode or CODEC.decode.
 * The stream variants pass the codec's int result and IOException through unchanged, while the
 * byte-array variants collect output in a ByteArrayOutputStream and rethrow IOException as
 * RuntimeException.
 */
package com.normerio.hsjpki.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class HexCodec2
{

    /**
     * instance of Hex Codec.
     */
    public static final Codec CODEC = new HexCodec();

    
    public static int decodeToStream(String toDecode,
                                     OutputStream out)
        throws IOException
    {
        // The int returned is whatever the codec's decode reports; nothing here interprets it.
        return CODEC.decode(toDecode, out);
    }
    
    public static int encodeRangeToStream(byte[] toEncode,
                                                int offset,
                                                int length,
                                                OutputStream out)
        throws IOException
    {
        return CODEC.encode(toEncode, offset, length, out);
    }


    public static int encodeToStream(byte[] toEncode, OutputStream out)
        throws IOException
    {
        // The whole array is encoded; a null array throws NullPointerException at toEncode.length
        // before the codec is called.
        return CODEC.encode(toEncode, 0, toEncode.length, out);
    }
    

    /**
     * ASCII Hex text into bytes.
     */
    public static byte[] decodeHex(String in) {
        byte[] ret = null;
        // The RuntimeException message embeds the IOException text, but the IOException itself is
        // not attached as the cause.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            CODEC.decode(in, out);
        } catch (IOException e) {
            throw new RuntimeException("exception decoding Hex string: " + e);
        }
        ret = out.toByteArray();
        return ret;
    }


    /**
     * This calls the codec's encode method on the input bytes, so the result is
     * ASCII Hex text as bytes.
     */
    public static byte[] encodeHex(byte[] in) {
        byte[] ret = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            CODEC.encode(in, 0, in.length, out);
        } catch (IOException e) {
            throw new RuntimeException("exception encoding Hex string: " + e);
        }
        ret = out.toByteArray();
        return ret;
    }
    
    

    
    public static byte[] encodeHexRange(byte[] in, int offset, int length) {
        byte[] ret = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            CODEC.encode(in, offset, length, out);
        } catch (IOException e) {
            throw new RuntimeException("exception encoding Hex string: " + e);
        }
        ret = out.toByteArray();
        return ret;
    }

    
    public static byte[] encodeHexBytes(byte[] in) {
        // Same path and result as encodeHex, reached through the range variant with offset 0.
        return encodeHexRange(in, 0, in.length);
    }    
    
}
