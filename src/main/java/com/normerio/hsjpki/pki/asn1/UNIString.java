/*
 * Holds a BMPString value, converting between a Java String and content of two big-endian bytes
 * per UTF-16 code unit.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.codec.PemEncoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UNIString extends ASN1 {

	public String value;

	public UNIString() {
		type = ASN1Type.uniStringType;
	}

	public UNIString(String str) {
		this();
		value = str;
	}

	@Override
	public void decode(InputStream ins, int esl) throws IOException
	{
		// A negative or odd length cannot hold whole two-byte units, so it is rejected before any
		// bytes are read.
		if (esl < 0 || (esl % 2) != 0)
			throw new IOException("invalid BMPString length: " + esl);
		byte[] tempArray = new byte[esl];
		StringBuffer temp = new StringBuffer();
		int acc;
		PemEncoder.readFully(tempArray, ins);
		// two bytes per character, big-endian
		for (int i=0; i< esl; i += 2) {
			// Masking with 0xFF stops sign extension: bytes 0xAC 0x00 give 0xAC00, whereas the
			// unmasked byte 0xAC would count as -84.
			acc = ((tempArray[i] & 0xFF)<< 8) + (tempArray[i+1] & 0xFF);
			temp.append((char)acc);

		}
		value = temp.toString();
	}

	@Override
	public void encode(OutputStream outs) throws IOException
	{
		char[] tempArray = value.toCharArray();
		byte[]  outArray = new byte[tempArray.length*2];
		int index= 0;
		for (int i=0; i<tempArray.length; i++) {
			// Characters above the 16-bit range appear in the char array as surrogate pairs, so
			// each half is written as its own two bytes.
			outArray[index++] = (byte)((tempArray[i] >> 8) & 0xFF);
			outArray[index++] = (byte)(tempArray[i]  & 0xFF);
		}
		outs.write(outArray);
	}


	@Override
	public void setValue(Object obj) {
		value = (String)obj;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append("\"").append(value).append("\"");
		return sb.toString();
    }

}
