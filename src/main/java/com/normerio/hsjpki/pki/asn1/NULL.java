/*
 * Represents the ASN.1 NULL value, which has no content. decode and encode touch no bytes,
 * setValue ignores its argument, and getValue returns null.
 */
package com.normerio.hsjpki.pki.asn1;

import java.io.InputStream;
import java.io.OutputStream;

public class NULL extends ASN1 {
	public NULL() {
		type = ASN1Type.nullType;
	}

	@Override
	public void decode(InputStream in, int length) {}

	@Override
	public void encode(OutputStream out) {}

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
