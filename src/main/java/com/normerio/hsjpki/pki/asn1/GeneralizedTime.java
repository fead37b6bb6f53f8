/*
 * Holds an ASN.1 GeneralizedTime value as its raw text. decode turns the content bytes into a
 * string, and encode writes them back unchanged. No date parsing or validation happens here.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.codec.PemEncoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GeneralizedTime extends ASN1 {
	public GeneralizedTime() {
		type = ASN1Type.generalizedTimeType;
	}

	public GeneralizedTime(String inStr) {
		this();
		this.time = inStr;
	}

	@Override
	public void decode(InputStream inStream, int length) throws IOException {
		byte[] temp = new byte[length];

		PemEncoder.readFully(temp, inStream);

		// Bytes map to characters with the platform default charset, matching getBytes in encode.
		time = new String(temp);
	}

	@Override
	public void encode(OutputStream out) throws IOException {
		out.write(time.getBytes());
	}

	@Override
	public void setValue(Object value) {
		time = (String) value;
	}

	@Override
	public Object getValue() {
		return time;
	}

	@Override
	public String toString() {
		return super.toString() + time;
	}

	public String time;
}
