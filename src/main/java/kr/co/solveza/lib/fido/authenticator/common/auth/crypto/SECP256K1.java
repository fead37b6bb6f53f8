/*
 * Generates, signs with and verifies ECDSA keys on the secp256k1 curve through the JCA "SC"
 * provider, and converts keys and signatures between their encoded and raw forms. Signatures move
 * between the DER SEQUENCE of two INTEGERs that Signature produces and consumes, and a fixed
 * 64-byte r‖s layout. Public keys move between a DER SubjectPublicKeyInfo and the bare
 * uncompressed point bytes. Each conversion has an inverse here, and main chains them so that a
 * signature and a key which have been through both directions still verify.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.crypto;

import c.a.a.a.Secp256k1Helpers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;

import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.DERBitString;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.jce.ECNamedCurveTable;
import org.spongycastle.jce.interfaces.ECPublicKey;
import org.spongycastle.jce.spec.ECParameterSpec;
import org.spongycastle.jce.spec.ECPublicKeySpec;
import org.spongycastle.math.ec.ECPoint;

public class SECP256K1 {

    /**
     * Curve OID that getRawPublicKey requires as the algorithm parameters of a public key.
     */
    public static final String SECP256k1_OID = "1.3.132.0.10";
    /**
     * Algorithm OID that getRawPublicKey requires as the first element of the AlgorithmIdentifier.
     */
    public static final String ECPublicKey_OID = "1.2.840.10045.2.1";

    static {
        // Runs once when the class is loaded, before any static method below is called.
        Secp256k1Helpers.init();
    }

    public static KeyPair generateKey() throws AuthException {
        try {
            // Key generation goes through the "SC" provider with secp256k1 named-curve parameters
            // and a SHA1PRNG random source.
            final KeyPairGenerator g = KeyPairGenerator.getInstance("ECDSA", "SC");
            ECParameterSpec ecSpec = ECNamedCurveTable.getParameterSpec("secp256k1");
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            g.initialize(ecSpec, random);
            return g.generateKeyPair();
        } catch (Exception e) {
            // Any failure here or in the other wrapped methods is passed with a message to
            // Secp256k1Helpers.wrapException, and the AuthException it returns is thrown.
            throw Secp256k1Helpers.wrapException(e, "키 생성시 에러가 발생함");
        }
    }

    public static byte[] getDEREncodedSignature(byte[] rawSignature) throws AuthException {
        // At least 64 bytes are needed; any bytes past index 63 are ignored.
        if (rawSignature == null || rawSignature.length < 64) {
            throw new AuthException("Raw 서명으로부터 DER 인코딩된 서명 생성시 에러 발생");
        }
        byte[] r = new byte[32];
        byte[] s = new byte[32];
        System.arraycopy(rawSignature, 0, r, 0, 32);
        System.arraycopy(rawSignature, 32, s, 0, 32);
        // Signum 1 reads each half as unsigned, so a half starting with 0x80 stays positive.
        // ASN1Integer then writes it as a 33-byte INTEGER with a leading 0x00.
        BigInteger R = new BigInteger(1, r);
        BigInteger S = new BigInteger(1, s);
        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new ASN1Integer(R));
        v.add(new ASN1Integer(S));
        DERSequence new_signature = null;
        try {
            new_signature = new DERSequence(v);
            return new_signature.getEncoded("DER");
        } catch (IOException e) {
            e.printStackTrace();
            throw new AuthException("Raw 서명으로부터 DER 인코딩된 서명 생성시 에러 발생");
        }
    }

    public static PrivateKey getPrivateKey(byte[] p8EncodedBytes) throws AuthException {
        PrivateKey privateKey = null;
        try {
            final KeyFactory g = KeyFactory.getInstance("ECDSA", "SC");
            // The input must be a PKCS#8 PrivateKeyInfo, such as the bytes from
            // PrivateKey.getEncoded().
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(p8EncodedBytes);
            privateKey = g.generatePrivate(keySpec);
            return privateKey;
        } catch (Exception e) {
            throw Secp256k1Helpers.wrapException(e, "인코딩된 개인키 바이트 배열로부터 개인키 생성시 에러가 발생함");
        }
    }

    public static PublicKey getPublicKeyfromRaw(byte[] rawBytes) throws AuthException {
        // Only uncompressed points are accepted, meaning a 0x04 prefix followed by X and Y. This
        // is the form getRawPublicKey returns for an uncompressed key.
        if (rawBytes == null || rawBytes[0] != 0x04) {
            throw new AuthException("Raw 바이트 배열로부터 공개키 생성시 에러가 발생함");
        }
        final KeyFactory g;
        try {
            g = KeyFactory.getInstance("ECDSA", "SC");
        } catch (Exception e) {
            throw Secp256k1Helpers.wrapException(e, "Raw 바이트 배열로부터 공개키 생성시 에러가 발생함");
        }
        ECParameterSpec ecParameterSpec = ECNamedCurveTable.getParameterSpec("secp256k1");
        // The point is decoded outside a try, so a malformed point surfaces as the curve's own
        // exception rather than as AuthException.
        ECPoint ecPoint = ecParameterSpec.getCurve().decodePoint(rawBytes);
        ECPublicKeySpec ecPublicKeySpec = new ECPublicKeySpec(ecPoint, ecParameterSpec);
        ECPublicKey pkey = null;
        try {
            pkey = (ECPublicKey) g.generatePublic(ecPublicKeySpec);
            return pkey;
        } catch (Exception e) {
            throw Secp256k1Helpers.wrapException(e, "Raw 바이트 배열로부터 공개키 생성시 에러가 발생함");
        }
    }

    /**
     * Expects SubjectPublicKeyInfo, which is SEQUENCE { SEQUENCE { algorithm OID, parameters OID
     * }, BIT STRING }, for example PublicKey.getEncoded(). Each structural check that fails throws
     * the same AuthException.
     */
    public static byte[] getRawPublicKey(byte[] derEncodedBytes) throws AuthException {
        ASN1Sequence pubkeyInfo = null;
        try {
            pubkeyInfo = (ASN1Sequence) ASN1Primitive.fromByteArray(derEncodedBytes);
        } catch (Exception e) {
            throw Secp256k1Helpers.wrapException(e, "DER 인코딩된 바이트 배열로부터 Raw 공개키 생성시 에러가 발생함");
        }
        if (!(pubkeyInfo.getObjectAt(0) instanceof ASN1Sequence) ||
                !(pubkeyInfo.getObjectAt(1) instanceof DERBitString)) {
            throw new AuthException("DER 인코딩된 바이트 배열로부터 Raw 공개키 생성시 에러가 발생함");
        }

        ASN1Sequence pubkeyAlgorithmInfo = (ASN1Sequence) pubkeyInfo.getObjectAt(0);
        if (!(pubkeyAlgorithmInfo.getObjectAt(0) instanceof ASN1ObjectIdentifier)) {
            throw new AuthException("DER 인코딩된 바이트 배열로부터 Raw 공개키 생성시 에러가 발생함");
        }

        ASN1ObjectIdentifier algorithmOid = (ASN1ObjectIdentifier) pubkeyAlgorithmInfo.getObjectAt(0);
        if (!algorithmOid.toString().equals(ECPublicKey_OID)) {
            throw new AuthException("DER 인코딩된 바이트 배열로부터 Raw 공개키 생성시 에러가 발생함");
        }
        if (!((ASN1ObjectIdentifier) pubkeyAlgorithmInfo.getObjectAt(1)).toString().equals(SECP256k1_OID)) {
            throw new AuthException("DER 인코딩된 바이트 배열로부터 Raw 공개키 생성시 에러가 발생함");
        }

        DERBitString publicKeyPoint = (DERBitString) pubkeyInfo.getObjectAt(1);
        // The BIT STRING contents are the encoded point itself, and getPublicKeyfromRaw can take
        // them directly.
        return publicKeyPoint.getBytes();
    }

    public static byte[] getRawSignature(byte[] derSignature) throws AuthException{
        ASN1Sequence sequence = null;
        try {
            sequence = (ASN1Sequence) ASN1Primitive.fromByteArray(derSignature);
        } catch (Exception e) {
            throw Secp256k1Helpers.wrapException(e, "DER인코딩된 서명 값으로부터 Raw 서명 값 생성 중 에러가 발생함");
        }
        // Element 0 is r and element 1 is s in the DER signature SEQUENCE.
        ASN1Integer r = ASN1Integer.getInstance(sequence.getObjectAt(0));
        ASN1Integer s = ASN1Integer.getInstance(sequence.getObjectAt(1));
        BigInteger rbi = r.getValue();
        BigInteger sbi = s.getValue();
        // toByteArray gives the minimal two's-complement form. A 32-byte value with its top bit
        // set gains a 0x00 sign byte, giving 33 bytes, and a value with leading zero bytes comes
        // out shorter than 32.
        byte[] rb = rbi.toByteArray();
        byte[] sb = sbi.toByteArray();
        byte[] rawsig = new byte[64];
        // More than 33 bytes cannot fit in a 32-byte half even after the sign byte is dropped.
        if (rb.length > 33 || sb.length > 33) {
            throw new AuthException("DER인코딩된 서명 값으로부터 Raw 서명 값 생성 중 에러가 발생함");
        }
        if (rb[0] == 0) {   // MSB byte가 0일 때 : 부호용 0 바이트는 제외
            // Values are right-aligned in their half. For example, a 33-byte r of 00 80 … copies
            // 32 bytes to offsets 0–31, and a 31-byte r lands at offsets 1–31 with offset 0 left
            // zero.
            System.arraycopy(rb, 1, rawsig, 32 - (rb.length - 1), rb.length - 1);
        } else {
            System.arraycopy(rb, 0, rawsig, 32 - (rb.length), rb.length);
        }
        if (sb[0] == 0) {   // MSB byte가 0일 때 : 부호용 0 바이트는 제외
            // s fills offsets 32–63 by the same rule. A 31-byte s starts at offset 33.
            System.arraycopy(sb, 1, rawsig, 64 - (sb.length - 1), sb.length - 1);
        } else {
            System.arraycopy(sb, 0, rawsig, 64 - (sb.length), sb.length);
        }
        return rawsig;
    }
    public static void main(String[] args) throws UnsupportedEncodingException, AuthException {
        // Runs the round trip 1000 times with fresh keys: DER signature to raw and back, then
        // public key to raw point and back, then verify. The two signature lengths are printed for
        // any iteration that fails.
        for(int i=0;i<1000;i++){

            KeyPair keyPair = generateKey();
            String text = "normal";
            byte[] signature1 = sign(text.getBytes("UTF-8"), keyPair.getPrivate());

            byte[] derSignature = getDEREncodedSignature(getRawSignature(signature1));

            PublicKey public2 = getPublicKeyfromRaw(getRawPublicKey(keyPair.getPublic().getEncoded()));

            boolean verify = verify(text.getBytes("UTF-8"), derSignature, public2);
            if(!verify){
                System.out.println(Secp256k1Helpers.newStringBuilder("FALSE = ").append(signature1.length).append(":")
                        .append(derSignature.length).toString());
            }
        }
        System.out.println("DONE");
    }

    public static byte[] sign(byte[] data, PrivateKey pk) throws AuthException {
        try {
            // The data is hashed with SHA-256 and then signed. The returned signature is
            // DER-encoded, which is the input getRawSignature expects.
            final Signature dsa = Signature.getInstance("SHA256withECDSA", "SC");
            dsa.initSign(pk);
            dsa.update(data);
            return dsa.sign();
        } catch (Exception e) {
            throw Secp256k1Helpers.wrapException(e, "서명시 에러가 발생함");
        }
    }

    public static boolean verify(byte[] data, byte[] sig, PublicKey pubk) throws AuthException {
        try {
            final Signature dsa = Signature.getInstance("SHA256withECDSA", "SC");
            dsa.initVerify(pubk);
            dsa.update(data);
            // sig must be DER-encoded, so a 64-byte raw signature has to pass through
            // getDEREncodedSignature first.
            return dsa.verify(sig);
        } catch (Exception e) {
            throw Secp256k1Helpers.wrapException(e, "서명 검증시 에러가 발생함");
        }
    }

}
