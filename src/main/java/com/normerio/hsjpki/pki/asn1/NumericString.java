/*
 * Holds an ASN.1 NumericString as a Java string. decode reads exactly length content bytes into
 * digits, and encode writes them back. Nothing checks that the characters are digits or spaces.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.codec.PemEncoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NumericString extends ASN1 {
	public NumericString() {
		type = ASN1Type.numericStringType;
	}

	public NumericString(String inStr) {
		this();
		this.digits = inStr;
	}

	@Override
	public void decode(InputStream inStream, int length) throws IOException {
		byte[] temp = new byte[length];
		PemEncoder.readFully(temp, inStream);

		// Decoding uses the platform default charset, as getBytes does in encode.
		digits = new String(temp);
	}

	@Override
	public void encode(OutputStream out) throws IOException {
		out.write(digits.getBytes());
	}

	@Override
	public void setValue(Object value) {
		digits = (String) value;
	}

	@Override
	public Object getValue() {
		return digits;
	}

	@Override
	public String toString() {
		return super.toString() + "\"" + digits + "\"";
	}

	public String digits;
}
