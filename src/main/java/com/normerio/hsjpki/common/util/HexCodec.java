/*
 * Encodes bytes as lowercase hexadecimal and decodes hex text, given as a String or a byte range,
 * into an OutputStream. The constructor calls initTables, which builds decodeTable from hexDigits.
 * Both decode methods read characters through that table and share the same whitespace trimming
 * and pair-reading steps.
 */
package com.normerio.hsjpki.common.util;

import java.io.IOException;
import java.io.OutputStream;

public class HexCodec implements Codec {
    /**
     * The index is a 4-bit value and the element is its ASCII digit.
     */
    public final byte hexDigits[] = {
		(byte)'0',(byte)'1',(byte)'2',(byte)'3',(byte)'4',(byte)'5',(byte)'6',(byte)'7',
		(byte)'8',(byte)'9',(byte)'a',(byte)'b',(byte)'c',(byte)'d',(byte)'e',(byte)'f'
	};
    /**
     * Indexed by character code; entries that initTables does not set stay 0.
     */
    public final byte decodeTable[] = new byte[128];
    
    public HexCodec() {
    	initTables();
    }
	/**
	 * Trailing whitespace is trimmed first, so every pass through the loop finds a first digit
	 * before iEnd; an odd number of digits throws an IOException. Whitespace between digits, even
	 * inside one pair, is skipped. Returns the
	 * number of bytes written.
	 */
	@Override
	public int decode(String inStr, OutputStream out) throws IOException {
        int outLen = 0;
        int iEnd = inStr.length();
        
        while (iEnd > 0) {
            if (!isWhitespace(inStr.charAt(iEnd-1)))
                break;
            iEnd--;
        }

        int i = 0;
        int val1, val2;
        char c1, c2;
        
        while (i < iEnd) {
            
            while (i < iEnd && isWhitespace(inStr.charAt(i)))
                i++;
            c1 = inStr.charAt(i);
            val1 = decodeTable[c1];
            i++;
            
            while (i < iEnd && isWhitespace(inStr.charAt(i)))
                i++;
            if (i >= iEnd)
                throw new IOException("Odd number of hex digits");
            c2 = inStr.charAt(i);
            val2 = decodeTable[c2];
            i++;
            
            // The first digit is the high nibble: "3f" gives 3<<4 | 15 = 0x3F.
            out.write((val1 << 4) | val2);
            outLen++;
        }
        return outLen;
	}

	@Override
	public int encode(byte[] inBuf,int inOffset,int inLength, OutputStream out) throws IOException {
        for (int i = inOffset; i < inOffset+inLength; i++) {
            int b = (int)inBuf[i];
            // Turns a negative byte into 0–255, so -1 becomes 255 and is written as "ff".
            if (b < 0) 
                b += 256;

            out.write(hexDigits[b >>> 4]);
            out.write(hexDigits[b & 0xf]);
        }
        // Two characters are written per input byte, so the count is computed, not tallied.
        return inLength * 2;
	}
	private boolean isWhitespace(char c) {
		return c == '\n' || c == '\r' || c == '\t' || c == ' ';
	}
	public void initTables() {
        for (int i = 0; i < hexDigits.length; i++) {
            // Each digit's character code is the index, so '0'..'9' and 'a'..'f' map to 0–15.
            decodeTable[hexDigits[i]] = (byte)i;
        }
        // Uppercase letters reuse the lowercase values, so "AB" and "ab" decode alike; this needs
        // the loop above to run first.
        decodeTable['A'] = decodeTable['a'];
        decodeTable['B'] = decodeTable['b'];
        decodeTable['C'] = decodeTable['c'];
        decodeTable['D'] = decodeTable['d'];
        decodeTable['E'] = decodeTable['e'];
        decodeTable['F'] = decodeTable['f'];
    }
	@Override
	public int decode(byte[]inBuf,int inOffset,int inLength, OutputStream out) throws IOException {
        int outLen = 0;
        // Reads inBuf from inOffset up to iEnd; trailing whitespace is trimmed no further back
        // than inOffset.
        int iEnd = inOffset+inLength;
        
        while (iEnd > inOffset) {
            if (!isWhitespace((char)inBuf[iEnd-1]))
                break;
            iEnd--;
        }

        int i = inOffset;
        int val1, val2;
        char c1, c2;
        
        while (i < iEnd) {
            
            while (i < iEnd && isWhitespace((char)inBuf[i]))
                i++;
            c1 = (char)inBuf[i];
            val1 = decodeTable[c1];
            i++;
            
            while (i < iEnd && isWhitespace((char)inBuf[i]))
                i++;
            if (i >= iEnd)
                throw new IOException("Odd number of hex digits");
            c2 = (char)inBuf[i];
            val2 = decodeTable[c2];
            i++;
            
            out.write((val1 << 4) | val2);
            outLen++;
        }
        return outLen;
	}
}
