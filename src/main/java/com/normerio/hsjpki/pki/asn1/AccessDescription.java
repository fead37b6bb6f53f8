/*
 * Pairs an access-method OID with a GeneralName location and converts them to and from a
 * two-element SEQUENCE, with the method first.
 */
package com.normerio.hsjpki.pki.asn1;

public class AccessDescription {
    public ObjectID accessMethod;
    public GeneralName accessLocation;

    /**
     * Rejects anything not tagged SEQUENCE; component 0 must be an ObjectID and component 1 is
     * parsed by GeneralName.
     */
    public AccessDescription(ASN1 asn) throws ASN1Exception {
        super();
        if (!asn.isType(ASN1Type.sequenceType)) {
            throw new ASN1Exception("No AccessDescription.");
        }

        accessMethod = ((ObjectID) asn.getComponent(0));
        accessLocation = new GeneralName(asn.getComponent(1));
    }

    public AccessDescription(ObjectID accessMethod, GeneralName accessLocation) {
        super();
        this.accessMethod = accessMethod;
        this.accessLocation = accessLocation;
    }

    public GeneralName getAccessLocation() {
        return accessLocation;
    }

    public ObjectID getAccessMethod() {
        return accessMethod;
    }

    public ASN1 toASN1() {
        Constructed sequence = new SEQUENCE();
        sequence.addElement(accessMethod);
        sequence.addElement(accessLocation.encode());
        return sequence;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        // Prints the method's display name with its getOid() text in brackets, followed by the
        // location.
        buffer.append("Access Method - " + accessMethod.displayName() + "(" + accessMethod.getOid() + "), ");
        buffer.append("Access Position - " + accessLocation.toString());
        return buffer.toString();
    }
}
