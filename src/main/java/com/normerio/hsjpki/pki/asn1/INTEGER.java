/*
 * Holds an ASN.1 INTEGER as a BigInteger. Content bytes are converted to and from the value in
 * two's-complement form, and an int constructor is provided for small values.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.codec.PemEncoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;

public class INTEGER extends ASN1 {
	public INTEGER() {
		type = ASN1Type.integerType;
	}

	public INTEGER(BigInteger inStr) {
		this();
		this.value = inStr;
	}

	public INTEGER(int inStr) {
		this();
		this.value = BigInteger.valueOf(inStr);
	}

	@Override
	public void decode(InputStream inStream, int length) throws IOException {
		byte[] temp = new byte[length];
		PemEncoder.readFully(temp, inStream);

		// BigInteger reads big-endian two's complement, so 0xFF decodes to -1 and 0x00 0xFF
		// decodes to 255.
		value = new BigInteger(temp);
	}

	@Override
	public void encode(OutputStream out) throws IOException {
		// toByteArray gives the minimal two's-complement form, e.g. 128 encodes as 0x00 0x80 and
		// -1 as 0xFF.
		out.write( value.toByteArray() );
	}

	@Override
	public void setValue(Object value) {
		this.value = (BigInteger) value;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		return super.toString() + value;
	}

	public BigInteger value;
}
