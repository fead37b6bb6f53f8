/*
 * Holds an ASN.1 BOOLEAN, whose content is exactly one octet.
 */
package com.normerio.hsjpki.pki.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BOOLEAN extends ASN1 {
    public boolean value;

    public BOOLEAN() {
        super();
        value = false;
        type = ASN1Type.booleanType;
    }

    public BOOLEAN(boolean value) {
        this();
        this.value = value;
    }

    @Override
    public void decode(InputStream stream, int length) throws ASN1Exception, IOException {
        boolean flag = false;
        if (length != 1) {
            throw new ASN1Exception(new StringBuilder("Boolean의 길이가 1이 아님. 현재 길이 = ").append(length).toString());
        }

        // Any non-zero octet decodes as true.
        if (stream.read() != 0) {
            flag = true;
        }

        value = flag;
    }

    @Override
    public void encode(OutputStream stream) throws IOException {
        // True is written as 0xFF, the form DER requires, and false as 0x00.
        int octet = value ? 255 : 0;
        stream.write(octet);
    }

    /**
     * Accepts only a Boolean; any other type fails the cast.
     */
    @Override
    public void setValue(Object value) {
        this.value = Boolean.class.cast(value).booleanValue();
    }

    @Override
    public Object getValue() {
        return new Boolean(value);
    }

    @Override
    public String toString() {
        return new StringBuilder(String.valueOf(super.toString())).append(value).toString();
    }
}
