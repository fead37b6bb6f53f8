/*
 * Holds a T61String value as a Java String, converting between it and the content bytes with the
 * platform default charset.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.codec.PemEncoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class T61String extends ASN1 {

	public String value;

	public T61String() {
		type = ASN1Type.t61StringType;
	}

	public T61String(String str) {
		this();
		value = str;
	}

	@Override
	public void decode(InputStream ins, int esl) throws IOException
	{
		byte[] tempArray = new byte[esl];
		PemEncoder.readFully(tempArray, ins);
		// Decoded text depends on the default charset, so non-ASCII bytes may read differently on
		// another platform; encode uses the same charset in reverse.
		value = new String(tempArray);
	}

	@Override
	public void encode(OutputStream outs) throws IOException
	{
		outs.write(value.getBytes());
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
