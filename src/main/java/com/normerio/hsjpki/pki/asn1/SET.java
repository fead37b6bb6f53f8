/*
 * Builds an ASN.1 SET from an array or Vector of structures, adding each one's encoded form in the
 * order given; a null array yields an empty SET.
 */
package com.normerio.hsjpki.pki.asn1;

import java.util.Enumeration;
import java.util.Vector;

public class SET extends Constructed {

	public SET() {
		type = ASN1Type.setType;
		constructed = true;
	}

	public SET( ASN1Structure[] array ) throws ASN1Exception {
		this();
		if (array != null)
			for (int i=0; i<array.length; i++)
				super.addElement(array[i].toASN1());
	}

	public SET( Vector vector ) throws ASN1Exception {
		this();

		ASN1Structure[] array;
		int len,n;
		len = vector.size();
		array = new ASN1Structure[len];
		n = 0;
		// Elements are cast to ASN1Structure first, so an element of the wrong type fails before
		// any is added.
		for ( Enumeration en = vector.elements(); en.hasMoreElements(); )
			array[n++] = (ASN1Structure) en.nextElement();

		for ( int i=0; i<len;i++)
			super.addElement(array[i].toASN1());
	}
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString()).append(count).append(" 개의 구성요소");
		return sb.toString();
    }

}
