/*
 * Models an attribute as SEQUENCE { type OID, SET of values }. decode fills the values array from
 * the SET in its stored order, and toASN1 writes the values back in that same order.
 */
package com.normerio.hsjpki.pki.asn1;

public class Attribute implements ASN1Structure {
    public ObjectID type;
    public ASN1[] values;

    public Attribute() {
        super();
    }

    public Attribute(ASN1 asn) throws ASN1Exception {
        super();
        decode(asn);
    }

    public Attribute(ObjectID type, ASN1[] values) {
        super();
        this.type = type;
        this.values = values;
    }

    @Override
    public ASN1 toASN1() {
        Constructed sequence = new SEQUENCE();
        sequence.addElement(type);
        Constructed set = new SET();
        int i;
        for (i = 0; i < values.length; ++i) {
            set.addElement(values[i]);
        }

        sequence.addElement(set);
        return sequence;
    }

    @Override
    public void decode(ASN1 asn) throws ASN1Exception {
        int i = 0;
        type = ((ObjectID) asn.getComponent(0));
        // Component 1 must be a SET object or the cast fails; an empty SET gives a zero-length
        // array.
        SET set = (SET) asn.getComponent(1);
        values = new ASN1[set.countComponents()];
        while (i < set.countComponents()) {
            values[i] = set.getComponent(i);
            ++i;
        }
    }

    public ObjectID getType() {
        return type;
    }

    public ASN1[] getValues() {
        return values;
    }

    /**
     * Equality needs the same type and equal values position by position, so the same values in
     * another order compare unequal.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Attribute)) {
            return false;
        }

        Attribute attribute = (Attribute) other;
        if (!type.equals(attribute.type)) {
            return false;
        }

        if (values.length != attribute.values.length) {
            return false;
        }

        for (int i = 0; i < values.length; ++i) {
            if (!values[i].equals(attribute.values[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * Each value is appended in ASN1Info's text form with no separator between values; an
     * ASN1Exception becomes RuntimeException.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(new StringBuilder(String.valueOf(type.displayName())).append(" = ").toString());
        int i = 0;
        try {
            while (i < values.length) {
                buffer.append(new ASN1Info(values[i]).toString());
                ++i;
            }
        } catch (ASN1Exception e) {
            throw new RuntimeException(e.toString());
        }

        return buffer.toString();
    }
}
