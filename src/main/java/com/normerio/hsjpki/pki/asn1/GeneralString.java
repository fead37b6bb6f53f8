/*
 * Holds an ASN.1 GeneralString value as a Java string. The constructor fixes the type tag, decode
 * fills text from the content bytes, and encode writes text back out as bytes.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.codec.PemEncoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GeneralString extends ASN1 {
	public GeneralString() {
		type = ASN1Type.generalStringType;
	}

	public GeneralString(String inStr) {
		this();
		this.text = inStr;
	}

	@Override
	public void decode(InputStream inStream, int length) throws IOException {
		byte[] temp = new byte[length];
		PemEncoder.readFully(temp, inStream);

		// Content bytes become text through the platform default charset, and encode uses the same
		// default on the way back.
		text = new String(temp);
	}

	@Override
	public void encode(OutputStream out) throws IOException {
		out.write(text.getBytes());
	}

	@Override
	public void setValue(Object value) {
		text = (String) value;
	}

	@Override
	public Object getValue() {
		return text;
	}

	@Override
	public String toString() {
		return super.toString() + "\"" + text + "\"";
	}

	public String text;
}
