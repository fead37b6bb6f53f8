/*
 * Represents an algorithm identifier, an OID plus optional ASN.1 parameters, and links it to
 * algorithm names of the "hsjpki" provider. The static block builds named constants through the
 * three-argument constructor, which records each OID's provider name in the shared oidNames table;
 * getDisplayName reads that table and getProviderObject asks the provider for an engine. Instances
 * are decoded from an ASN1 tree or a DERInputStream and encoded back as SEQUENCE { OID, parameters
 * }, where missing parameters become NULL. createCrypto and loadParameters move parameters between
 * this ASN.1 form and AlgorithmParameters.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.AlgorithmParameters;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.MessageDigest2;
import com.normerio.hsjpki.crypto.NoSuchProviderException2;
import com.normerio.hsjpki.crypto.Signature2;

import java.io.IOException;
import java.util.Hashtable;

public class AlgorithmID implements ASN1Structure {
    public static AlgorithmID DES_CBC;
    public static AlgorithmID DESEDE3_CBC;
    public static AlgorithmID HAS160;
    public static AlgorithmID KCDSA;
    public static AlgorithmID MD2_WITH_RSA;
    public static AlgorithmID MD5;
    public static AlgorithmID MD5_WITH_RSA;
    public static AlgorithmID PBES2_SHA_SEED;
    public static AlgorithmID PBE_HAS160_SEED;
    public static AlgorithmID PBE_MD5_DES;
    public static AlgorithmID PBE_SHA1_3DES;
    public static AlgorithmID PBE_SHA1_SEED;
    public static AlgorithmID RC4;
    public static AlgorithmID RSA;
    public static AlgorithmID RSA_DIRECT;
    public static AlgorithmID RSA_OAEP;
    public static AlgorithmID SEED_CBC;
    public static AlgorithmID SHA;
    public static AlgorithmID SHA1_WITH_KCDSA;
    public static AlgorithmID SHA1_WITH_RSA;
    public static AlgorithmID SHA1_WITH_RSA_OIW;
    public static AlgorithmID SHA256;
    public static AlgorithmID SHA256_WITH_KCDSA;
    public static AlgorithmID SHA256_WITH_RSA;
    /**
     * Maps ObjectID to provider algorithm name and is filled by the three-argument constructor.
     * Two OIDs may share a name: SHA1_WITH_RSA and SHA1_WITH_RSA_OIW both map to SHA1withRSA.
     */
    public static Hashtable oidNames;
    /**
     * Null until it is set or decoded; toASN1 replaces null with a NULL element and keeps it.
     */
    public ASN1 parameters;
    public ObjectID oid;

    /**
     * Refers to the same instance as SHA, so both names denote one object.
     */
    public static AlgorithmID SHA_SHARED;

    static {
        // The table must exist before the first constant is built, because the constructor writes
        // into it.
        AlgorithmID.oidNames = new Hashtable();
        AlgorithmID.KCDSA = new AlgorithmID("1.2.410.200004.1.21", "KCDSA Algorithm", "KCDSA");
        AlgorithmID.RSA = new AlgorithmID("1.2.840.113549.1.1.1", "RSA Encryption", "RSA");
        AlgorithmID.MD2_WITH_RSA = new AlgorithmID("1.2.840.113549.1.1.2", "MD2withRSA Encryption", "MD2withRSA");
        AlgorithmID.MD5_WITH_RSA = new AlgorithmID("1.2.840.113549.1.1.4", "MD5withRSA Encryption", "MD5withRSA");
        AlgorithmID.SHA1_WITH_RSA = new AlgorithmID("1.2.840.113549.1.1.5", "SHA1withRSA Encryption", "SHA1withRSA");
        AlgorithmID.SHA1_WITH_KCDSA = new AlgorithmID("1.2.840.200004.1.9", "SHA1withKCDSA", "SHA1withKCDSA");
        AlgorithmID.SHA256_WITH_RSA = new AlgorithmID("1.2.840.113549.1.1.11", "SHA256withRSA Encryption", "SHA256withRSA");
        AlgorithmID.SHA256_WITH_KCDSA = new AlgorithmID("1.2.840.200004.1.27", "SHA256withKCDSA", "SHA256withKCDSA");
        AlgorithmID.RSA_OAEP = new AlgorithmID("1.2.840.113549.1.1.7", "id-RSAES-OAEP", "RSA-OAEP");
        AlgorithmID.SHA1_WITH_RSA_OIW = new AlgorithmID("1.3.14.3.2.29", "SHA1withRSA Encryption", "SHA1withRSA");
        AlgorithmID.PBE_MD5_DES = new AlgorithmID("1.2.840.113549.1.5.3", "PBEwithMD5andDES-CBC", "PBEWithMD5AndDES");
        AlgorithmID.PBE_HAS160_SEED = new AlgorithmID("1.2.410.200004.13.1.5", "PBEwithHAS160andSEED-CBC", "PBEWithHAS160AndSEED");
        AlgorithmID.PBE_SHA1_SEED = new AlgorithmID("1.2.410.200004.1.15", "PBEwithSHA1andSEED-CBC", "PBEWithSHA1AndSEED");
        AlgorithmID.PBES2_SHA_SEED = new AlgorithmID("1.2.840.113549.1.5.13", "PBES2", "PBES2WithSHAAndSEED");
        AlgorithmID.PBE_SHA1_3DES = new AlgorithmID("1.2.840.113549.1.12.1.3", "PBEwithSHAand3KeyTripleDES-CBC", "PBEWithSHAAnd3DES");
        AlgorithmID.RSA_DIRECT = new AlgorithmID("2.5.8.1.1", "RSA", "RSA");
        AlgorithmID.RC4 = new AlgorithmID("1.2.840.113549.3.4", "RC4", "RC4/ECB/PKCS5Padding");
        AlgorithmID.DESEDE3_CBC = new AlgorithmID("1.2.840.113549.3.7", "DES-EDE3-CBC", "DESede/CBC/PKCS5Padding");
        AlgorithmID.DES_CBC = new AlgorithmID("1.3.14.3.2.7", "DES-CBC", "DES/CBC/PKCS5Padding");
        AlgorithmID.SEED_CBC = new AlgorithmID("1.2.410.200004.1.4", "SEED-CBC", "SEED/CBC/PKCS5Padding");
        AlgorithmID.HAS160 = new AlgorithmID("1.2.410.200004.1.2", "HAS160", "HAS160");
        AlgorithmID.MD5 = new AlgorithmID("1.2.840.113549.2.5", "MD5", "MD5");
        AlgorithmID.SHA = new AlgorithmID("1.3.14.3.2.26", "SHA", "SHA");
        AlgorithmID.SHA_SHARED = AlgorithmID.SHA;
        AlgorithmID.SHA256 = new AlgorithmID("2.16.840.1.101.3.4.2.1", "SHA-256", "SHA256");
    }

    public AlgorithmID() {
        super();
        parameters = null;
        oid = null;
    }

    public AlgorithmID(ASN1 asn) throws ASN1Exception {
        super();
        decode(asn);
    }

    /**
     * Reads a SEQUENCE, then its OID, then one more element as the parameters; an ASN.1 decode
     * error becomes IOException.
     */
    public AlgorithmID(DERInputStream stream) throws IOException {
        super();
        DERInputStream sequence = stream.readSequence();
        oid = sequence.readObjectIdentifier();
        try {
            parameters = DERCoder.decode(sequence);
        } catch (ASN1Exception ignored) {
            throw new IOException("알고리즘 매개변수 복호화 오류!");
        }
    }

    public AlgorithmID(ObjectID oid, ASN1 parameters) {
        super();
        this.oid = oid;
        this.parameters = parameters;
    }

    /**
     * A null cryptoName builds the OID without registering a provider name, so getDisplayName
     * throws for it.
     */
    public AlgorithmID(String oid, String oidName, String cryptoName) {
        super();
        this.oid = new ObjectID(oid, oidName);
        if (cryptoName != null) {
            AlgorithmID.oidNames.put(this.oid, cryptoName);
        }

        parameters = null;
    }

    @Override
    public ASN1 toASN1() {
        Constructed sequence = new SEQUENCE();
        sequence.addElement(oid);
        // Because the NULL is stored in the field, later getParameters calls return it instead of
        // null, and createCrypto no longer rejects the object.
        if (parameters == null) {
            parameters = new NULL();
        }

        sequence.addElement(parameters);
        return sequence;
    }

    public void loadParameters(AlgorithmParameters params) {
        try {
            // The provider's encoding is parsed into an ASN.1 tree; parse and I/O errors surface
            // as RuntimeException carrying only the message text.
            parameters = new ASN1Info(params.getEncoded()).getRoot();
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        } catch (ASN1Exception e) {
            throw new RuntimeException(e.toString());
        }
    }

    @Override
    public void decode(ASN1 asn) throws ASN1Exception {
        try {
            oid = ((ObjectID) asn.getComponent(0));
            // Parameters are taken only when there are exactly two components; with one component
            // the field keeps its earlier value, which is null after the ASN1 constructor.
            if (asn.countComponents() == 2) {
                parameters = asn.getComponent(1);
            }
        } catch (Exception ignored) {
            // Any failure, such as a first component that is not an ObjectID, is reported as one
            // ASN1Exception.
            throw new ASN1Exception("ASN.1 AlgorithmID 타입이 없습니다.");
        }
    }

    /**
     * Returns the OID's getOid() text, whereas getOidNumber below returns displayName().
     */
    public String getOidName() {
        return oid.getOid();
    }

    public ObjectID getOid() {
        return oid;
    }

    public String getDisplayName() throws AlgorithmNotFoundException {
        // Example: the OID 1.3.14.3.2.29 of SHA1_WITH_RSA_OIW looks up SHA1withRSA. An OID that no
        // constructor registered throws, with getOidNumber's text in the message.
        String name = (String) AlgorithmID.oidNames.get(oid);
        if (name == null) {
            throw new AlgorithmNotFoundException(new StringBuilder(String.valueOf(this.getOidNumber()))
                    .append("이 구현되어 있지 않습니다.").toString());
        }

        return name;
    }

    /**
     * Tries four lookups in order and returns the first that succeeds: a Cipher by display name, a
     * MessageDigest by OID text, a Signature by OID text and a Signature by display name. Only the
     * last failure is reported.
     */
    public Object getProviderObject() throws AlgorithmNotFoundException {
        try {
            return Cipher2.getInstance(oid.displayName(), "hsjpki");
        } catch (Exception ignored) {
            try {
                return MessageDigest2.getInstance(oid.getOid(), "hsjpki");
            } catch (Exception ignored1) {
                try {
                    return Signature2.getInstance(oid.getOid(), "hsjpki");
                } catch (Exception ignored2) {
                    try {
                        return Signature2.getInstance(oid.displayName(), "hsjpki");
                    } catch (Exception e) {
                        throw new AlgorithmNotFoundException(new StringBuilder(String.valueOf(oid.displayName()))
                                .append("이 구현되어 있지 않습니다.").toString());
                    }
                }
            }
        }
    }

    public String getOidNumber() {
        return oid.displayName();
    }

    public ASN1 getParameters() {
        return parameters;
    }

    @Override
    public Object clone() {
        // Shallow copy: the new object shares the same oid and parameters objects.
        AlgorithmID copy = new AlgorithmID();
        copy.parameters = parameters;
        copy.oid = oid;
        return copy;
    }

    public AlgorithmParameters createCrypto(String algorithm) throws AlgorithmNotFoundException {
        try {
            // Parameters are required here; once toASN1 has run they are at least a NULL element.
            if (parameters == null) {
                throw new AlgorithmNotFoundException("알고리즘 매개변수가 없습니다.");
            }

            // The DER encoding of the parameters initialises an AlgorithmParameters for the given
            // provider algorithm name; provider and I/O errors become RuntimeException.
            AlgorithmParameters params = AlgorithmParameters.getInstance(algorithm, "hsjpki");
            params.init(DERCoder
                    .encode(parameters));
            return params;
        } catch (NoSuchProviderException2 e) {
            throw new RuntimeException(e.toString());
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    @Override
    public boolean equals(Object other) {
        // Only the OID is compared; the parameters play no part.
        boolean equal = !(other instanceof AlgorithmID) ? false : oid.equals(AlgorithmID.class.cast(other).oid);
        return equal;
    }

    public void setParameters(ASN1 parameters) {
        this.parameters = parameters;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(oid.displayName());
        // Parameters count as present only when they are non-null and not an ASN.1 NULL, so an
        // object encoded without parameters prints no marker.
        if ((parameters != null) && (!parameters.isType(ASN1Type.nullType))) {
            buffer.append("(매개변수 포함)");
        }

        return buffer.toString();
    }
}
