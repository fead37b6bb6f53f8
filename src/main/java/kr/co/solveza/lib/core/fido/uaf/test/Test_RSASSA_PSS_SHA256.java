/*
 * Provides RSA-2048 helpers for signatures with PSS over SHA-256, all obtained from the provider
 * registered as "SC". The helpers convert between an X.509 SubjectPublicKeyInfo public key and a
 * raw form, which is the 256-byte modulus followed by the exponent bytes. They also wrap a
 * 256-byte signature in a DER OCTET STRING and unwrap it again. Most failures are printed and
 * turned into a null or false return instead of an exception. main chains these helpers in round
 * trips: generate, sign, wrap, unwrap, rebuild the public key and verify.
 */
package kr.co.solveza.lib.core.fido.uaf.test;

import common.util.text.helper.DebugLog;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.PSSParameterSpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;

import kr.co.solveza.lib.core.fido.uaf.util.Base64Helper;

import org.spongycastle.asn1.ASN1InputStream;
import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.DERBitString;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.openssl.jcajce.JcaPEMWriter;

public class Test_RSASSA_PSS_SHA256 {

    /**
     * The rsaEncryption object identifier. getRawPublicKey rejects any key whose algorithm
     * identifier differs from it.
     */
    public static final String RSA_OID = "1.2.840.113549.1.1.1";

    /**
     * Generates a 2048-bit key seeded from SHA1PRNG. It returns null if either the "RSA" algorithm
     * from SC or the random generator cannot be obtained.
     */
    public static KeyPair generateKey() {
        DebugLog.trace();
        KeyPairGenerator kpg;
        try {
            kpg = KeyPairGenerator.getInstance("RSA", "SC");

            SecureRandom rnd = SecureRandom.getInstance("SHA1PRNG");
            kpg.initialize(2048, rnd);
            KeyPair kp = kpg.generateKeyPair();
            return kp;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Only exactly 256 bytes, the size of a 2048-bit RSA signature, is accepted. The output is tag
     * 0x04, length bytes 0x82 0x01 0x00 and then the signature, 260 bytes in total.
     */
    public static byte[] getDEREncodedSignature(byte[] sign) {
        if (sign == null || sign.length != 256) {
            return null;
        }
        DEROctetString derObj = new DEROctetString(sign);
        try {
            return derObj.getEncoded();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes PKCS#8 DER bytes into a private key, or returns null if the bytes or the provider
     * are rejected.
     */
    public static PrivateKey getPrivateKey(byte[] encodedPrivateKey) {
        DebugLog.trace();
        KeyFactory fact = null;
        try {
            fact = KeyFactory.getInstance("RSA", "SC");
            KeySpec keySpec = new PKCS8EncodedKeySpec(encodedPrivateKey);
            return fact.generatePrivate(keySpec);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The first 256 bytes are read as the unsigned modulus and the remainder as the unsigned
     * exponent. The minimum length of 257 guarantees at least one exponent byte. For example, 259
     * bytes ending 01 00 01 give the exponent 65537.
     */
    public static PublicKey getPublicKeyfromRaw(byte[] rawPublicKey) {
        DebugLog.trace();
        if (rawPublicKey == null || rawPublicKey.length < 257) {
            return null;
        }
        byte[] modulus = new byte[256];
        byte[] e = new byte[rawPublicKey.length - 256];
        System.arraycopy(rawPublicKey, 0, modulus, 0, 256);
        System.arraycopy(rawPublicKey, 256, e, 0, e.length);
        // Signum 1 keeps a modulus whose top bit is set from being read as a negative number.
        BigInteger modulusBi = new BigInteger(1, modulus);
        BigInteger exponentBi = new BigInteger(1, e);

        RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(modulusBi, exponentBi);
        PublicKey publicKey = null;
        try {
            publicKey = KeyFactory.getInstance("RSA", "SC").generatePublic(rsaPublicKeySpec);
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (NoSuchProviderException e1) {
            e1.printStackTrace();
        } catch (InvalidKeySpecException e1) {
            e1.printStackTrace();
        }

        return publicKey;
    }

    /**
     * Expects SubjectPublicKeyInfo, which is SEQUENCE { SEQUENCE { OID, ... }, BIT STRING }. The
     * bit string content is parsed again as SEQUENCE { modulus, exponent }, and the result is
     * returned in the raw layout read by getPublicKeyfromRaw.
     */
    public static byte[] getRawPublicKey(byte[] encodedPublicKey) {
        DebugLog.trace();
        ASN1InputStream stream = null;
        ASN1Primitive primitive = null;
        ASN1Sequence sequence = null;
        try {
            sequence = (ASN1Sequence) ASN1Primitive.fromByteArray(encodedPublicKey);
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        }
        // The element types are checked before the casts below, so a structure that does not match
        // returns null instead of throwing ClassCastException.
        if (!(sequence.getObjectAt(0) instanceof ASN1Sequence) || !(sequence.getObjectAt(1) instanceof DERBitString))
            return null;
        ASN1Sequence algOid = (ASN1Sequence) sequence.getObjectAt(0);
        if (!(algOid.getObjectAt(0) instanceof ASN1ObjectIdentifier)) {
            return null;
        } else {
            if (!((ASN1ObjectIdentifier) algOid.getObjectAt(0)).toString().equals(RSA_OID)) {
                return null;
            } else {
                DERBitString bitString = (DERBitString) sequence.getObjectAt(1);
                stream = new ASN1InputStream(bitString.getBytes());
                try {
                    primitive = stream.readObject();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    return null;
                } finally {
                    // The inner stream is closed on both the success path and the error path; a
                    // failure while closing is ignored.
                    try {
                        stream.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        }

        if (!(primitive instanceof ASN1Sequence)) {
            return null;
        }

        ASN1Sequence seq = (ASN1Sequence) primitive;
        // An RSA public key has exactly two integers, so any other count is rejected.
        if (seq.size() != 2) {
            return null;
        }

        if (seq.getObjectAt(0) instanceof ASN1Integer && seq.getObjectAt(1) instanceof ASN1Integer) {
            BigInteger modulus = ((ASN1Integer) seq.getObjectAt(0)).getPositiveValue();
            BigInteger e = ((ASN1Integer) seq.getObjectAt(1)).getPositiveValue();

            // toByteArray is two's complement. A 2048-bit modulus with its top bit set therefore
            // comes out as 257 bytes with a leading 0x00, which the branch below drops to leave
            // 256.
            byte[] modulusByte = modulus.toByteArray();
            byte[] e_Byte = e.toByteArray();

            // The raw key is 256 bytes of modulus plus the minimal exponent bytes; exponent 65537
            // gives 3 bytes, for 259 in total.
            byte[] publicKey = new byte[256 + e_Byte.length];
            if (modulusByte.length == 257 && modulusByte[0] == 0x00) {
                System.arraycopy(modulusByte, 1, publicKey, 0, 256);
                System.arraycopy(e_Byte, 0, publicKey, 256, e_Byte.length);
            } else {
                System.arraycopy(modulusByte, 0, publicKey, 0, 256);
                System.arraycopy(e_Byte, 0, publicKey, 256, e_Byte.length);
            }
            return publicKey;
        } else {
            return null;
        }
    }

    /**
     * Reverses getDEREncodedSignature. It returns the octets of a DER OCTET STRING and null when
     * the bytes cannot be parsed.
     */
    public static byte[] getRawSignature(byte[] encodedSignature) {
        DEROctetString derObj = null;
        try {
            derObj = (DEROctetString) ASN1Primitive.fromByteArray(encodedSignature);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return derObj.getOctets();
    }

    public static void main(String[] args) throws UnsupportedEncodingException {
        // Converts a fixed base64 SubjectPublicKeyInfo to the raw form and back again, then prints
        // the algorithm name of the rebuilt key.
        PublicKey pubKey1 = getPublicKeyfromRaw(getRawPublicKey(Base64Helper.decode("MIIBITANBgkqhkiG9w0BAQEFAAOCAQ4AMIIBCQKCAQAmkw+OMeQvgo8FEugiEUvzEArQyPx+6ex3Cyq2jn72TMGKSvFWTWOqU2cyvkQT72+D8FENlyW2BxTOM+sR1C/INhuFjM2eP0xKwzazbW9JOoQKn4a70TYItlXRbxTT2nakJDvi2404RBZ0cTzGAuPYpod8BhvQVL/k2BrMt1luJuvgA6hSazc7BjbcbV0JwT6GhkL0kuNGcLZqQLzBIu1Mcb0FoqZotElfNPS64RE11dpbkuay6bI7LBqMR85JHvtnRGsFMo13/5YKlh1d+NhLeYrg6gJGnE3Pu2GEAuJVjDa9cKMYuUjsz4yJepV3r2Cqe4j0QQNiuy7wc+0jwN/TAgMBAAE=")));
        System.out.println(DebugLog.builder("pubKey1 algorithm : ").append(pubKey1.getAlgorithm()).toString());

        // Each of the ten passes uses a new key pair. A pass checks that the DER wrap and unwrap
        // returns the same signature bytes, that the raw public key conversion reproduces the
        // original encoding, and that the unwrapped signature verifies under the rebuilt key.
        for (int i = 0; i < 10; i++) {
            KeyPair kp1 = generateKey();
            byte[] sign1 = sign("normal".getBytes("UTF-8"), kp1.getPrivate());
            byte[] rawSign1 = getRawSignature(getDEREncodedSignature(sign1));
            if (Arrays.equals(sign1, rawSign1))
                System.out.println("rawSign equal !!!");

            byte[] pub = kp1.getPublic().getEncoded();
            PublicKey publicKey = getPublicKeyfromRaw(getRawPublicKey(pub));
            if (Arrays.equals(publicKey.getEncoded(), pub))
                System.out.println("pubKey equal !!!");

            if (!verify("normal".getBytes("UTF-8"), rawSign1, publicKey)) {
                System.out.println("FALSE");
            } else {
                System.out.println("TRUE");
            }

        }
        System.out.println("DONE");

    }

    public static byte[] sign(byte[] value, PrivateKey key) {
        DebugLog.trace();
        try {
            Signature signer = Signature.getInstance("SHA256withRSA/PSS", "SC");
            // The parameters are SHA-256 as digest, MGF1 with SHA-256, a 32-byte salt and trailer
            // field 1. verify sets the same values, and any difference would make verification
            // fail.
            PSSParameterSpec parameterSpec = new PSSParameterSpec("SHA-256", "MGF1", new MGF1ParameterSpec("SHA-256"), 32, 1);
            signer.setParameter(parameterSpec);
            signer.initSign(key);
            signer.update(value);
            return signer.sign();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (SignatureException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Returns the key as PEM text.
     */
    public static String toPEM(PublicKey pub) throws IOException {
        StringWriter sw = new StringWriter();
        JcaPEMWriter pemWriter = new JcaPEMWriter(sw);

        pemWriter.writeObject(pub);
        // Closing flushes the writer's buffered output into sw, so the text must be read only
        // after close.
        pemWriter.close();
        return sw.toString();
    }

    /**
     * Returns false both for a signature that does not match and for any exception raised while
     * setting up the signature or checking it.
     */
    public static boolean verify(byte[] value, byte[] signature, PublicKey key) {
        DebugLog.trace();
        try {
            Signature signer = Signature.getInstance("SHA256withRSA/PSS", "SC");
            PSSParameterSpec parameterSpec = new PSSParameterSpec("SHA-256", "MGF1", new MGF1ParameterSpec("SHA-256"), 32, 1);
            signer.setParameter(parameterSpec);

            signer.initVerify(key);
            signer.update(value);

            System.out.println("?????");

            return signer.verify(signature);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (SignatureException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return false;
    }

}
