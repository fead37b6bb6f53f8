/*
 * Describes an ASN.1 tag by class, number and display name, and maps such tags to implementation
 * classes. The static block creates one constant per supported type and registers each with its
 * ASN1 subclass in a shared ASN1Register under the key ASN1.class. registerClass can add further
 * mappings. create and createWithValue look the tag up in that register and build a new instance,
 * sending every context-specific tag to ConSpec. Equality and hashing use only tag number and
 * class, so lookups ignore the name.
 */
package com.normerio.hsjpki.pki.asn1;

import common.util.text.helper.DebugLog;

public class ASN1Type implements Cloneable, ASN1Constant
{
    /**
     * Tag number 128 in class 128. ASN1.isType treats a comparison against this constant as an
     * instanceof ConSpec test rather than a tag match.
     */
    public static final ASN1Type contextSpecificType;
    public static final ASN1Register register;
    public static final ASN1Type unknownType;
    public static final ASN1Type booleanType;
    public static final ASN1Type integerType;
    public static final ASN1Type bitStringType;
    public static final ASN1Type octetStringType;
    public static final ASN1Type nullType;
    public static final ASN1Type objectIdType;
    public static final ASN1Type enumeratedType;
    public static final ASN1Type sequenceType;
    public static final ASN1Type setType;
    public static final ASN1Type utf8StringType;
    public static final ASN1Type numericStringType;
    public static final ASN1Type printableStringType;
    public static final ASN1Type t61StringType;
    public static final ASN1Type ia5StringType;
    public static final ASN1Type utcTimeType;
    public static final ASN1Type generalizedTimeType;
    public static final ASN1Type visibleStringType;
    public static final ASN1Type generalStringType;
    public static final ASN1Type msStringType;
    public static final ASN1Type uniStringType;
    public static final ASN1Type contextSpecificBase;
    public static final Class asn1Class;
    /**
     * Holds one of the ASN1Constant class values: 0, 0x40, 0x80 or 0xc0.
     */
    public int tagClass;
    public int tagNumber;
    public String typeName;

    static {
        // register is created first, and asn1Class is set just before the registrations, because
        // every register call uses both.
        register = new ASN1Register();
        contextSpecificType = new ASN1Type(128, "CONTEXT-SPECIFIC", 128);
        unknownType = new ASN1Type(0, "UNKNOWN", 0);
        booleanType = new ASN1Type(1, "BOOLEAN", 0);
        integerType = new ASN1Type(2, "INTEGER", 0);
        bitStringType = new ASN1Type(3, "BIT STRING", 0);
        octetStringType = new ASN1Type(4, "OCTET STRING", 0);
        nullType = new ASN1Type(5, "NULL", 0);
        objectIdType = new ASN1Type(6, "OBJECT IDENTIFIER", 0);
        enumeratedType = new ASN1Type(10, "ENUMERATED", 0);
        sequenceType = new ASN1Type(16, "SEQUENCE", 0);
        setType = new ASN1Type(17, "SET", 0);
        utf8StringType = new ASN1Type(12, "UTF8String", 0);
        numericStringType = new ASN1Type(18, "NumericString", 0);
        printableStringType = new ASN1Type(19, "PrintableString", 0);
        t61StringType = new ASN1Type(20, "T61String", 0);
        ia5StringType = new ASN1Type(22, "IA5String", 0);
        utcTimeType = new ASN1Type(23, "UTCTime", 0);
        generalizedTimeType = new ASN1Type(24, "GeneralizedTime", 0);
        visibleStringType = new ASN1Type(26, "VisibleString", 0);
        generalStringType = new ASN1Type(27, "GeneralString", 0);
        msStringType = new ASN1Type(28, "MSString", 0);
        uniStringType = new ASN1Type(30, "UNIString", 0);
        // Tag number 0 is only part of the lookup key; create overwrites the tag number on the
        // instance it obtains.
        contextSpecificBase = new ASN1Type(0, "CONTEXT-SPECIFIC", 128);
        asn1Class = ASN1.class;
        ASN1Type.register.register(ASN1Type.asn1Class, ASN1Type.bitStringType, BitString.class);
        ASN1Type.register.register(ASN1Type.asn1Class, ASN1Type.booleanType, BOOLEAN.class);
        ASN1Type.register.register(ASN1Type.asn1Class, ASN1Type.objectIdType, ObjectID.class);
        ASN1Type.register.register(ASN1Type.asn1Class, ASN1Type.enumeratedType, ENUMERATED.class);
        ASN1Type.register.register(ASN1Type.asn1Class, ASN1Type.ia5StringType, IA5String.class);
        ASN1Type.register.register(ASN1Type.asn1Class, ASN1Type.integerType, INTEGER.class);
        ASN1Type.register.register(ASN1Type.asn1Class, ASN1Type.nullType, NULL.class);
        ASN1Type.register.register(ASN1Type.asn1Class, ASN1Type.octetStringType, OctetString.class);
        ASN1Type.register.register(ASN1Type.asn1Class, ASN1Type.numericStringType, NumericString.class);
        ASN1Type.register.register(ASN1Type.asn1Class, ASN1Type.printableStringType, PrintableString.class);
        ASN1Type.register.register(ASN1Type.asn1Class, ASN1Type.utf8StringType, UTF8String.class);
        ASN1Type.register.register(ASN1Type.asn1Class, ASN1Type.msStringType, MSString.class);
        ASN1Type.register.register(ASN1Type.asn1Class, ASN1Type.t61StringType, T61String.class);
        ASN1Type.register.register(ASN1Type.asn1Class, ASN1Type.generalStringType, GeneralString.class);
        ASN1Type.register.register(ASN1Type.asn1Class, ASN1Type.uniStringType, UNIString.class);
        ASN1Type.register.register(ASN1Type.asn1Class, ASN1Type.utcTimeType, UTCTime.class);
        ASN1Type.register.register(ASN1Type.asn1Class, ASN1Type.generalizedTimeType, GeneralizedTime.class);
        ASN1Type.register.register(ASN1Type.asn1Class, ASN1Type.visibleStringType, VisibleString.class);
        ASN1Type.register.register(ASN1Type.asn1Class, ASN1Type.sequenceType, SEQUENCE.class);
        ASN1Type.register.register(ASN1Type.asn1Class, ASN1Type.setType, SET.class);
        ASN1Type.register.register(ASN1Type.asn1Class, ASN1Type.contextSpecificBase, ConSpec.class);
        ASN1Type.register.register(ASN1Type.asn1Class, ASN1Type.unknownType, UNKNOWN.class);
    }

    public ASN1Type(final int tagNumber, final String typeName, final int tagClass) {
        this.tagNumber = tagNumber;
        this.typeName = typeName;
        this.tagClass = tagClass;
    }
    
    /**
     * getInstance is called with multiTon false, so each call builds a new, unshared instance. A
     * null type falls back to NULL. Example: new ASN1Type(3, "x", 128) has class 128, so a ConSpec
     * is fetched and its type gets tag number 3. new ASN1Type(2, "x", 0) equals integerType and
     * yields an INTEGER. An unregistered tag throws InstantiationException.
     */
    public static ASN1 create(ASN1Type type) throws InstantiationException {
        if (type == null) {
            type = ASN1Type.nullType;
        }
        ASN1 asn1;
        if (type.tagClass == 128) {
            // context-specific types share one implementation; only the tag number differs
            asn1 = (ASN1)ASN1Type.register.getInstance(ASN1Type.asn1Class, ASN1Type.contextSpecificBase, false);
            asn1.type.tagNumber = type.tagNumber;
        }
        else {
            asn1 = (ASN1)ASN1Type.register.getInstance(ASN1Type.asn1Class, type, false);
        }
        return asn1;
    }
    
    /**
     * setValue of the created implementation applies the value and replaces any existing data.
     */
    public static ASN1 createWithValue(final ASN1Type asn1Type, final Object value) throws InstantiationException {
        final ASN1 create = create(asn1Type);
        create.setValue(value);
        return create;
    }
    
    public int getTagNumber() {
        return this.tagNumber;
    }
    
    public static Class loadClass(final String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            // The checked exception becomes an Error, so callers need no throws clause.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    /**
     * Adds a mapping for a tag, or replaces the existing one. Registering a class-128 tag has no
     * effect on create, which sends all of class 128 to contextSpecificBase.
     */
    public static void registerClass(final ASN1Type asn1Type, final Class class1) {
        ASN1Type.register.register(ASN1Type.asn1Class, asn1Type, class1);
    }
    
    /**
     * Builds a new object from the three fields instead of calling Object.clone.
     */
    public Object clone() {
        return new ASN1Type(this.tagNumber, this.typeName, this.tagClass);
    }
    
    /**
     * The name is ignored. unknownType (0, 0) and contextSpecificBase (0, 128) are still distinct
     * keys because their class differs.
     */
    public boolean equals(final Object o) {
        if (!(o instanceof ASN1Type)) {
            return false;
        }
        final ASN1Type asn1Type = (ASN1Type)o;
        return this.tagNumber == asn1Type.tagNumber && this.tagClass == asn1Type.tagClass;
    }
    
    public String getName() {
        return this.typeName;
    }
    
    /**
     * Puts the class in the top byte and the number in the low bits, matching the fields equals
     * compares. Example: tag 3 in class 128 gives 0x80000003, a negative int.
     */
    public int hashCode() {
        return this.tagNumber | this.tagClass << 24;
    }
    
    public int getTagClass() {
        return this.tagClass;
    }
    
    /**
     * Any tagClass other than 64, 128 or 192, including 0, prints as UNIVERSAL. Example:
     * integerType prints UNIVERSAL with name INTEGER and tag number 2.
     */
    public String toString() {
    	final StringBuffer buffer = DebugLog.newStringBuffer("ASN.1 ");
    	final int tagClass = this.tagClass;
        String s;
        if (tagClass == 64) {
            s = "APPLICATION";
        }
        else if (tagClass == 128) {
            s = "CONTEXT-SPECIFIC";
        }
        else if (tagClass == 192) {
            s = "PRIVATE";
        }
        else {
            s = "UNIVERSAL";
        }
        return buffer.append(s).append(" 클래스 [타입명 = " + this.typeName + " | 태그 번호 = " + this.tagNumber + "]").toString();
    }
}
