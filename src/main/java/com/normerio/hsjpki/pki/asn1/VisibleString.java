/*
 * Holds a VisibleString value as a Java String, with decode and encode converting content bytes
 * through the platform default charset.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.codec.PemEncoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VisibleString extends ASN1{

    public String visibleText;

    public VisibleString() {
        type = ASN1Type.visibleStringType;
    }

	public VisibleString(String str) {
		this();
		visibleText = str;
	}

	@Override
	public void decode(InputStream ins, int esl) throws IOException
	{
		byte[] temp = new byte[esl];
		PemEncoder.readFully(temp, ins);
		// Nothing limits the bytes to visible characters; whatever was read is kept as text.
		visibleText = new String(temp);
	}

	@Override
	public void encode(OutputStream outs) throws IOException
	{
		outs.write(visibleText.getBytes());
	}


    @Override
    public void setValue(Object obj) {
        visibleText = (String)obj;
    }

    @Override
    public Object getValue() {
        return visibleText;
    }

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());
		sb.append("\"").append(visibleText).append("\"");
		return sb.toString();
    }
}
