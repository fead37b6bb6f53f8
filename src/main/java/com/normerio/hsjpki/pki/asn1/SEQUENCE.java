/*
 * Builds an ASN.1 SEQUENCE from structures in an array or Vector by adding each one's toASN1
 * result in order. It also decodes a SEQUENCE's components back into a typed array of structures.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.codec.CodecException;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Vector;

public class SEQUENCE extends Constructed {

	public SEQUENCE() {
		type = ASN1Type.sequenceType;
		constructed = true;
	}

	public SEQUENCE(boolean headerType) {
		this();
		indefinite = headerType;
	}

	public SEQUENCE( ASN1Structure[] array ) throws ASN1Exception {
		this();
		if ((array != null) && (array.length != 0)) {
			for (int i=0; i<array.length; i++)
				super.addElement(array[i].toASN1());
		}
	}

	public SEQUENCE( Vector vector ) throws ASN1Exception {
		this();
		ASN1Structure[] array;
		int len,n;
		len = vector.size();
		array = new ASN1Structure[len];
		n = 0;
		// A Vector element that is not an ASN1Structure fails here with ClassCastException before
		// any element is added.
		for ( Enumeration en = vector.elements(); en.hasMoreElements(); )
			array[n++] = (ASN1Structure) en.nextElement();
		if (len != 0)
			for ( int i=0;i<len;i++)
				super.addElement(array[i].toASN1());
	}

	public static ASN1Structure[] parseElements(ASN1 asn, Class clazz) throws ASN1Exception {
		int len = asn.countComponents();
		// Array.newInstance makes an array whose element type is clazz itself, so the caller can
		// cast the result to that subtype's array type.
		ASN1Structure[] array = (ASN1Structure[])Array.newInstance(clazz, len);
		for (int i=0; i<len; i++) {
			try {
				 // clazz needs an accessible no-argument constructor; each new instance is then
				 // filled by decode from the component at the same index.
				 array[i] = (ASN1Structure)clazz.newInstance();
				array[i].decode(asn.getComponent(i));
			} catch (InstantiationException e) {
				throw new CodecException(e);
			} catch (IllegalAccessException e) {
				throw new CodecException(e);
			}

		}
		return array;
	}

    @Override
    public String toString() {
		StringBuffer sb = new StringBuffer();
		// Appends the component count and a Korean label meaning components.
		sb.append(super.toString()).append(count).append(" 개의 구성요소");
		return sb.toString();
    }

}
