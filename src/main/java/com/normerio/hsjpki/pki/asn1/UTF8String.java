/*
 * Holds a UTF8String value. encode always writes UTF-8, while decode picks UTF-8 or the default
 * charset depending on whether the content has a byte that starts a three-byte sequence.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.codec.PemEncoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UTF8String  extends ASN1 {

	public String value;
	/**
	 * Set by decode once such a byte is found and never reset, so after one multibyte decode a
	 * later decode on the same object also uses UTF-8.
	 */
	public boolean multibyte;

	public UTF8String() {
		multibyte = false;
		type = ASN1Type.utf8StringType;
	}

	public UTF8String(String str) {
		this();
		value = str;
	}

	@Override
	public void decode(InputStream ins, int esl) throws IOException
	{
		byte[] tempArray = new byte[esl];
		PemEncoder.readFully(tempArray, ins);
		// a three-byte UTF-8 lead byte marks the content as UTF-8
		for (int i=0; i< esl && multibyte==false; i++)
			multibyte = (tempArray[i] & 0xF0) == 0xE0;

		// Bytes ED 95 9C include 0xED, whose top four bits are 1110, so they decode as UTF-8;
		// bytes C3 A9 have no such byte and go through the default charset.
		value = multibyte ? new String(tempArray, "UTF8") : new String(tempArray);
	}

	@Override
	public void encode(OutputStream outs) throws IOException
	{
		outs.write(value.getBytes("UTF8"));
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
