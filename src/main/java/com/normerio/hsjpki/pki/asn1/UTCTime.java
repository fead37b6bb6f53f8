/*
 * Keeps a UTCTime as its raw text. decode and encode convert between content bytes and String with
 * the default charset, and check neither format nor length.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.codec.PemEncoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UTCTime extends ASN1 {

    public String  time;

    public UTCTime() {
		type = ASN1Type.utcTimeType;
    }

	public UTCTime(String time) {
		this();
		this.time = time;
	}

	@Override
	public void decode(InputStream ins, int esl) throws IOException
	{
		byte[] temp = new byte[esl];
		PemEncoder.readFully(temp, ins);
		// The content characters are stored as read, such as 991231235959Z, with no parsing into
		// date fields.
		time = new String(temp);
	}

	@Override
	public void encode(OutputStream outs) throws IOException
	{
		outs.write( time.getBytes() );
	}

    @Override
    public void setValue(Object obj) {
        time = (String)obj;
    }

    @Override
    public Object getValue() {
        return time;
    }

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append( super.toString() );
		sb.append(time);
		return sb.toString();
	}
}
