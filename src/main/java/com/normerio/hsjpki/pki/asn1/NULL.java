package com.normerio.hsjpki.pki.asn1;

import java.io.InputStream;
import java.io.OutputStream;

public class NULL extends ASN1 {
	public NULL() {
		maxLength = ASN1Type.NULL;
	}

	@Override
	public void read(InputStream in, int length) {}

	@Override
	public void write(OutputStream out) {}

	@Override
	public void setValue(Object value) {}

	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public String toString() {
		return super.toString() + "null";
	}
}
