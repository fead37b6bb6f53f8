/*
 * Converts between an attribute type-and-value pair and its ASN.1 form. decode records the OID and
 * the value, and notes which of six string types arrived as typeCode; depending on the OID, the
 * value is the component's own value, an inner DER element or a VirtualID. toASN1 reverses this.
 * typeCode links the two steps: -1, set by either constructor, lets toASN1 use a typeByOid entry
 * or choose PrintableString or UTF8String from the text, while 0 to 5 replays the decoded type.
 * toASN1 may replace value with a UTF-8 round-tripped String and sets needsUtf8, so encoding
 * changes the object.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.codec.CodecException;

import java.util.Hashtable;

/**
 * One attribute type-and-value pair, encoded as a SEQUENCE of an object identifier and a string
 * value whose ASN.1 string type is chosen at encode time (a virtual ID value writes its own
 * SEQUENCE).
 */
public class AVA implements ASN1Structure {
    /**
     * Fixed ASN.1 value types for OIDs whose type does not follow from the text; toASN1 overrides
     * the entry whenever typeCode is 0 to 5.
     */
    public static Hashtable typeByOid;
    /**
     * -1 means not chosen. decode sets 0 PrintableString, 1 IA5String, 2 T61String, 3
     * uniStringType, 4 UTF8String or 5 msStringType, and leaves -1 when the incoming type is none
     * of these.
     */
    public int typeCode;
    /**
     * Written only by toASN1's byte scan; it is true when some byte of the value's default-charset
     * encoding has its high bit set.
     */
    public boolean needsUtf8;

    public ObjectID oid;
    public Object value;

    static {
        typeByOid = new Hashtable();
        AVA.typeByOid.put(ObjectID.emailAddress, ASN1Type.ia5StringType);
        AVA.typeByOid.put(ObjectID.uniqueIdentifier, ASN1Type.bitStringType);
    }

    public AVA(ASN1 asn) throws ASN1Exception {
        super();
        typeCode = -1;
        needsUtf8 = false;
        decode(asn);
    }

    public AVA(ObjectID oid, Object value) {
        super();
        typeCode = -1;
        needsUtf8 = false;
        this.oid = oid;
        this.value = value;
    }

    @Override
    public ASN1 toASN1() {
        Constructed sequence = new SEQUENCE();
        sequence.addElement(oid);
        try {
            // a virtual ID value, as decode reads it, writes its own SEQUENCE
            if (value instanceof VirtualID) {
                sequence.addElement(((VirtualID) value).toASN1());
                return sequence;
            }
            ASN1Type type = (ASN1Type) AVA.typeByOid.get(oid);
            // With a negative typeCode, a typeByOid entry is kept as it is; the type is chosen
            // from the text only when there is no entry and typeCode is exactly -1.
            if (typeCode <= -1) {
                if (type == null && typeCode == -1) {
                    // Look for any byte with the high bit set
                    byte[] bytes = ((String) value).getBytes();
                    boolean highBit = false;
                    int index = 0;
                    while (true) {
                        if ((bytes[index] & 128) == 128) {
                            highBit = true;
                        }

                        needsUtf8 = highBit;
                        if ((highBit) || (index + 1 >= bytes.length)) {
                            break;
                        }

                        ++index;
                    }

                    // Text whose scanned bytes are all below 128 is labelled PrintableString.
                    if (!needsUtf8) {
                        type = ASN1Type.printableStringType;
                    } else {
                        type = ASN1Type.utf8StringType;
                        // Encode the characters as UTF-8 by hand
                        char[] chars = ((String) value).toCharArray();
                        byte[] buffer = new byte[bytes.length * 3];
                        int length = 0;
                        int next;
                        for (int i = 0; i < chars.length; ++i) {
                            char c = chars[i];
                            if (c < 128) {
                                next = length + 1;
                                buffer[length] = ((byte) c);
                            } else if (c < 2048) {
                                buffer[length] = ((byte) ((c >> 6 & 31) | 192));
                                next = length + 1;
                                buffer[next] = ((byte) ((c & 63) | 128));
                                ++next;
                            } else if (Character.isHighSurrogate(c) && i + 1 < chars.length
                                    && Character.isLowSurrogate(chars[i + 1])) {
                                int cp = Character.toCodePoint(c, chars[++i]);
                                buffer[length] = ((byte) ((cp >> 18 & 7) | 240));
                                buffer[length + 1] = ((byte) ((cp >> 12 & 63) | 128));
                                buffer[length + 2] = ((byte) ((cp >> 6 & 63) | 128));
                                buffer[length + 3] = ((byte) ((cp & 63) | 128));
                                next = length + 4;
                            } else {
                                // A lone surrogate takes this 3-byte branch, like any other char
                                // from 2048 up.
                                buffer[length] = ((byte) ((c >> 12 & 15) | 224));
                                next = length + 1;
                                buffer[next] = ((byte) ((c >> 6 & 63) | 128));
                                next = length + 1 + 1;
                                buffer[next] = ((byte) ((c & 63) | 128));
                                ++next;
                            }

                            length = next;
                        }

                        // The trimmed bytes are decoded back into a String, so createWithValue
                        // receives a String whichever type was chosen.
                        byte[] utf8 = new byte[length];
                        System.arraycopy(buffer, 0, utf8, 0, length);
                        value = new String(utf8, "UTF8");
                    }
                }
            } else if (typeCode != 0) {
                if (typeCode == 1) {
                    type = ASN1Type.ia5StringType;
                } else if (typeCode == 2) {
                    type = ASN1Type.t61StringType;
                } else if (typeCode == 3) {
                    type = ASN1Type.uniStringType;
                } else if (typeCode == 4) {
                    type = ASN1Type.utf8StringType;
                } else if (typeCode == 5) {
                    type = ASN1Type.msStringType;
                }
            } else {
                type = ASN1Type.printableStringType;
            }

            sequence.addElement(ASN1Type.createWithValue(type, value));
            return sequence;
        } catch (Exception e) {
            // Any failure, such as a value that is not a String on the text path, is wrapped in
            // CodecException.
            throw new CodecException(e);
        }
    }

    @Override
    public void decode(ASN1 asn) throws ASN1Exception {
        // Component 0 must be an ObjectID and component 1 holds the value.
        oid = ((ObjectID) asn.getComponent(0));
        ASN1 component = asn.getComponent(1);
        if (!component.isType(ASN1Type.printableStringType)) {
            if (component.isType(ASN1Type.ia5StringType)) {
                typeCode = 1;
            } else if (component.isType(ASN1Type.t61StringType)) {
                typeCode = 2;
            } else if (component.isType(ASN1Type.uniStringType)) {
                typeCode = 3;
            } else if (component.isType(ASN1Type.utf8StringType)) {
                typeCode = 4;
            } else if (component.isType(ASN1Type.msStringType)) {
                typeCode = 5;
            }
        } else {
            typeCode = 0;
        }

        // For uniqueIdentifier in a non-Printable form, the component's bytes are themselves DER,
        // and value becomes the inner element's value. A decode failure leaves value unchanged,
        // which is null after the ASN1 constructor.
        if (oid.equals(ObjectID.uniqueIdentifier) && !component.isType(ASN1Type.printableStringType)) {
            try {
                value = DERCoder.decodeBytes(((byte[]) component.getValue()))
                        .getValue();
            } catch (Exception ignored) {
                // value stays unset when the content cannot be decoded
            }
        } else if (oid.equals(ObjectID.idVid)) {
            // idVid values are wrapped in VirtualID, which toASN1 writes back as its own SEQUENCE.
            try {
                value = new VirtualID(component);
            } catch (Exception ignored) {
                // value stays unset when the content cannot be decoded
            }
        } else {
            value = component.getValue();
        }
    }

    public ObjectID getOid() {
        return oid;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Only the OID and the value are compared; typeCode and needsUtf8 take no part.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AVA)) {
            return false;
        }

        AVA ava = (AVA) other;
        if (!this.oid.equals(ava.oid)) {
            return false;
        }

        return value.equals(ava.value);
    }

    /**
     * Hashes the "description=value" text from toString, so equal AVAs hash alike as long as equal
     * OIDs give the same description.
     */
    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    /**
     * useDisplayName picks oid.displayName() over oid.getDescription() for the text before '='.
     */
    public String toDisplayString(boolean useDisplayName) {
        StringBuilder builder = new StringBuilder();
        String name;
        if (useDisplayName) {
            name = oid.displayName();
        } else {
            name = oid.getDescription();
        }

        return builder.append(name).append("=")
                .append(value).toString();
    }

    @Override
    public String toString() {
        return this.toDisplayString(false);
    }
}
