/*
 * Holds text for a string type stored as four bytes per character, of which one byte carries the
 * data. decode keeps the last byte of every four-byte group. encode writes each text byte as three
 * zero bytes followed by that byte.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.codec.ArrayUtil;
import com.normerio.hsjpki.pki.codec.PemEncoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MSString extends ASN1 {
	public MSString() {
		type = ASN1Type.msStringType;
	}

	public MSString(String inStr) {
		this();
		this.text = inStr;
	}

	@Override
	public void decode(InputStream inStream, int length) throws IOException {
		byte[] temp = new byte[length];
		PemEncoder.readFully(temp, inStream);

		// each character occupies four bytes; only the last one is kept
		byte[] temp2 = new byte[length/4];
		for(int i=0; i<temp2.length; i++) {
			temp2[i] = temp[4*i+3];
		}

		text = new String(temp2);
	}

	@Override
	public void encode(OutputStream out) throws IOException {
		byte[] buffer = text.getBytes();

		byte[] temp = new byte[4];

		// Bytes are written from last to first, e.g. "AB" encodes as 00 00 00 'B' 00 00 00 'A'.
		for(int i=buffer.length-1; i>=0; i--) {
			// temp is reused for every character, so it is zeroed before each write to keep only
			// the new byte in slot 3.
			ArrayUtil.clear(temp);
			temp[3] = buffer[i];
			out.write(temp);
		}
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
