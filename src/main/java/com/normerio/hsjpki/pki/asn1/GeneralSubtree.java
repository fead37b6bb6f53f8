/*
 * Converts a name-constraint subtree between its ASN.1 SEQUENCE form and a base GeneralName with
 * minimum and maximum distances. decode reads the base from component 0 and then any
 * context-tagged bounds. toASN1 writes the bounds back, leaving out each one still at its default.
 */
package com.normerio.hsjpki.pki.asn1;

import java.math.BigInteger;

public class GeneralSubtree implements ASN1Structure {
	public GeneralSubtree() {}

	public GeneralSubtree(GeneralName base) {
		this.base = base;
	}

	@Override
	public void decode(ASN1 info) throws ASN1Exception {
		base = new GeneralName( info.getComponent(0) );

		// Components after the base are read as ConSpec values, and tag numbers other than 0 and 1
		// are skipped.
		for(int i=1; i<info.countComponents(); i++) {
			ConSpec c = (ConSpec)info.getComponent(i);

			switch(c.getType().getTagNumber()) {
			case 0: minimum = ((BigInteger)((ASN1)c.getValue()).getValue()).intValue();
				break;

			case 1: maximum = ((BigInteger)((ASN1)c.getValue()).getValue()).intValue();
				break;
			}
		}

		return;
	}

	@Override
	public ASN1 toASN1() {
		Constructed info = new SEQUENCE();
		info.addElement( base.encode() );

		// A minimum of 0 and a maximum of -1 are the defaults and are not encoded, so decoding
		// into a fresh object restores them.
		if(minimum != 0)
			info.addElement( new ConSpec(0, new INTEGER(minimum)) );

		if(maximum != -1)
			info.addElement( new ConSpec(1, new INTEGER(maximum)) );

		return info;
	}

	public GeneralName getBase() {
		return base;
	}

	public int getMaximum() {
		return maximum;
	}

	public int getMinimum() {
		return minimum;
	}

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("기저 = " + base);
		buffer.append(" | 최소 거리 = " + minimum);
		if(maximum != -1)
			buffer.append(" | 최대 거리 = " + maximum);
		buffer.append("\n");
		// Removes the newline appended just above, so the result never ends with one.
		buffer.setLength( buffer.length()-1 );

		return buffer.toString();
    }

	public void setMaximum(int max) {
		this.maximum = max;
	}

	public void setMinimum(int min) {
		this.minimum = min;
	}

	public GeneralName base;
	public int minimum;
	/**
	 * -1 means no maximum is set.
	 */
	public int maximum = -1;
}
