/*
 * Generates secp256r1 key pairs, signs and verifies with SHA256withECDSA, and converts keys and
 * signatures between encodings, all as stateless static methods on objects from the JCA provider
 * named "SC". A signature is either DER, SEQUENCE { INTEGER r, INTEGER s }, as Signature produces
 * and expects, or 64 raw bytes holding r then s, each left-padded to 32. A public key is either
 * the X.509 SubjectPublicKeyInfo from getEncoded or its bare uncompressed point. Failures surface
 * as exceptions built by DebugLog.wrapAuthException or as new AuthException.
 */
package kr.co.solveza.lib.fido.uaf.auth.crypto;

import common.util.text.helper.DebugLog;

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

public class SECP256R1 {

    static {
        // Executes once at class load, ahead of any call into the static methods.
        DebugLog.init();
    }

    public static final String ECPublicKey_OID = "1.2.840.10045.2.1";
    public static final String Prime256v1_OID = "1.2.840.10045.3.1.7";

    //	공개키/개인키 쌍을 새로 생성한다.
    public static KeyPair generateKey() throws AuthException {
        try {
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("ECDSA", "SC");
            ECParameterSpec curveParamSpec = ECNamedCurveTable.getParameterSpec("secp256r1");
            // Passing the named-curve spec gives keys whose encoding carries the prime256v1 OID
            // that getRawPublicKey insists on; the round trip in main relies on that.
            kpg.initialize(curveParamSpec, SecureRandom.getInstance("SHA1PRNG"));
            return kpg.generateKeyPair();
        } catch (Exception e) {
            throw DebugLog.wrapAuthException(e, "키 생성시 에러가 발생함");
        }
    }

//	 Raw 서명값을 DER 인코딩된 값으로 변환한다.
    public static byte[] getDEREncodedSignature(byte[] rawSignature) throws AuthException {
        // Needs at least 64 bytes; a null or shorter input fails here with a message-less
        // AuthException, and bytes past 64 are ignored.
        if (rawSignature == null || rawSignature.length < 64)
            throw new AuthException();
        byte[] rbytes = new byte[32];
        byte[] sbytes = new byte[32];
        System.arraycopy(rawSignature, 0, rbytes, 0, 32);
        System.arraycopy(rawSignature, 32, sbytes, 0, 32);

        BigInteger r = new BigInteger(1, rbytes);
        BigInteger s = new BigInteger(1, sbytes);

        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(new ASN1Integer(r));
        v.add(new ASN1Integer(s));

        try {
            // For example, a raw r whose first byte is 0x80 or more is positive because of signum
            // 1, so its INTEGER gains a leading 0x00 and the sequence grows by one byte.
            return new DERSequence(v).getEncoded("DER");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only if encoding threw IOException, after its stack trace is printed.
        throw new AuthException("Raw 서명으로부터 DER 인코딩된 서명 생성시 에러 발생");
    }

    public static PrivateKey getPrivateKey(byte[] privateKey) throws AuthException {
        try {
            KeyFactory fact = KeyFactory.getInstance("ECDSA", "SC");
            PKCS8EncodedKeySpec priSpecPKCS8 = new PKCS8EncodedKeySpec(privateKey);
            PrivateKey priv = fact.generatePrivate(priSpecPKCS8);
            return priv;
        } catch (Exception e) {
            throw DebugLog.wrapAuthException(e, "인코딩된 개인키 바이트 배열로부터 개인키 생성시 에러가 발생함");
        }
    }

    // Raw 바이트 포맷으로 부터 공개키를 만든다.
    public static PublicKey getPublicKeyfromRaw(byte[] rawPublicKey) throws AuthException {
        if (rawPublicKey == null || rawPublicKey[0] != 0x04)
            throw new AuthException("Raw 바이트 배열로부터 공개키 생성시 에러가 발생함");
        KeyFactory fact;
        try {
            fact = KeyFactory.getInstance("ECDSA", "SC");
        } catch (Exception e2) {
            throw DebugLog.wrapAuthException(e2, "Raw 바이트 배열로부터 공개키 생성시 에러가 발생함");
        }
        ECParameterSpec params = ECNamedCurveTable.getParameterSpec("secp256r1");
        // The check above accepts only a leading 0x04, the uncompressed form 0x04 || X || Y of 65
        // bytes for this curve, and decodePoint then reads X and Y from it.
        ECPoint point = params.getCurve().decodePoint(rawPublicKey);

        ECPublicKeySpec pubKeySpec = new ECPublicKeySpec(point, params);
        try {
            ECPublicKey pubkey = (ECPublicKey) fact.generatePublic(pubKeySpec);
            return pubkey;
        } catch (Exception e1) {
            throw DebugLog.wrapAuthException(e1, "Raw 바이트 배열로부터 공개키 생성시 에러가 발생함");
        }
    }

    //	DER 인코딩된 바이트 배열로부터 공개키를 추출한다.
    public static byte[] getRawPublicKey(byte[] encodedPublicKey) throws AuthException {
        ASN1Sequence seq = null;
        try {
            seq = (ASN1Sequence) ASN1Primitive.fromByteArray(encodedPublicKey);
        } catch (Exception e) {
            throw DebugLog.wrapAuthException(e, "DER 인코딩된 바이트 배열로부터 Raw 공개키 생성시 에러가 발생함");
        }

        // Input must be a SubjectPublicKeyInfo: an outer sequence whose first element is the
        // AlgorithmIdentifier sequence and whose second is the BIT STRING with the point.
        if (!(seq.getObjectAt(0) instanceof ASN1Sequence) || !(seq.getObjectAt(1) instanceof DERBitString))
            throw new AuthException("DER 인코딩된 바이트 배열로부터 Raw 공개키 생성시 에러가 발생함");

        ASN1Sequence op1 = (ASN1Sequence) seq.getObjectAt(0);

        if (!(op1.getObjectAt(0) instanceof ASN1ObjectIdentifier))
            throw new AuthException("DER 인코딩된 바이트 배열로부터 Raw 공개키 생성시 에러가 발생함");
        if (!((ASN1ObjectIdentifier) op1.getObjectAt(0)).toString().equals(ECPublicKey_OID))
            throw new AuthException("DER 인코딩된 바이트 배열로부터 Raw 공개키 생성시 에러가 발생함");
        // Requires the curve parameter to be the prime256v1 OID, so a valid EC key on another
        // curve, secp256k1 included, is refused.
        if (!((ASN1ObjectIdentifier) op1.getObjectAt(1)).toString().equals(Prime256v1_OID))
            throw new AuthException("DER 인코딩된 바이트 배열로부터 Raw 공개키 생성시 에러가 발생함");

        DERBitString op2 = (DERBitString) seq.getObjectAt(1);
        // The bit string contents are the point as encoded in the key, 65 bytes starting 0x04 for
        // an uncompressed key, which getPublicKeyfromRaw accepts.
        byte[] ret = op2.getBytes();
        return ret;
    }

    //  DER 인코딩된 서명값으로부터 Raw 서명값을 생성한다.
    public static byte[] getRawSignature(byte[] DERSignature) throws AuthException {
        ASN1Sequence seq = null;
        try {
            seq = (ASN1Sequence) ASN1Primitive.fromByteArray(DERSignature);
        } catch (Exception e) {
            throw DebugLog.wrapAuthException(e, "DER인코딩된 서명 값으로부터 Raw 서명 값 생성 중 에러가 발생함");
        }
        BigInteger r = ASN1Integer.getInstance(seq.getObjectAt(0)).getValue();
        BigInteger s = ASN1Integer.getInstance(seq.getObjectAt(1)).getValue();

        byte[] rArray = r.toByteArray();
        byte[] sArray = s.toByteArray();

        byte[] ret = new byte[64];

        // A value needing more than 33 bytes cannot fit its 32-byte slot even after a sign byte is
        // dropped.
        if (rArray.length > 33 || sArray.length > 33)
            throw new AuthException("DER인코딩된 서명 값으로부터 Raw 서명 값 생성 중 에러가 발생함");
        // Right-aligns r in ret[0..31]: a 33-byte array led by 0x00 is copied from index 1 to
        // offset 0, and a 30-byte one goes to offset 2 with zeros before it.
        if (rArray[0] == 0) {
            System.arraycopy(rArray, 1, ret, 32 - (rArray.length - 1), rArray.length - 1);
        } else {
            System.arraycopy(rArray, 0, ret, 32 - rArray.length, rArray.length);
        }

        // Same rule for s, aligned to end at ret[63].
        if (sArray[0] == 0) {
            System.arraycopy(sArray, 1, ret, 64 - (sArray.length - 1), sArray.length - 1);
        } else {
            System.arraycopy(sArray, 0, ret, 64 - sArray.length, sArray.length);
        }
        return ret;
    }

    public static void main(String[] argv) throws UnsupportedEncodingException, AuthException {
        for (int i = 0; i < 1000; i++) {
            KeyPair kp = generateKey();
            byte[] raw = sign("normal".getBytes("UTF-8"), kp.getPrivate());

            // sign already yields DER, so this step checks that getRawSignature and
            // getDEREncodedSignature undo each other before verify uses the result.
            byte[] der = getDEREncodedSignature(getRawSignature(raw));

            byte[] der1 = kp.getPublic().getEncoded();
            byte[] raw1 = getRawPublicKey(der1);
            PublicKey pubKey = getPublicKeyfromRaw(raw1);

            if (!verify("normal".getBytes("UTF-8"), der, pubKey))
                System.out.println(DebugLog.builder("FALSE = ").append(raw.length).append(":").append(der.length).toString());
        }
        System.out.println("DONE");
    }


//	 개인키로 서명한다.
    public static byte[] sign(byte[] plain, PrivateKey priv) throws AuthException {
        try {
            // The input message is hashed with SHA-256 inside Signature, so pass the message
            // itself; the result is DER-encoded.
            Signature dsa = Signature.getInstance("SHA256withECDSA", "SC");
            dsa.initSign(priv);
            dsa.update(plain);
            byte[] sig = dsa.sign();
            return sig;
        } catch (Exception e) {
            throw DebugLog.wrapAuthException(e, "서명시 에러가 발생함");
        }
    }

//	서명값을 공개키를 이용하여 검증한다.
    public static boolean verify(byte[] plain, byte[] sig, PublicKey pub) throws AuthException {
        try {
            Signature dsa = Signature.getInstance("SHA256withECDSA", "SC");
            dsa.initVerify(pub);
            dsa.update(plain);
            // A non-matching signature returns false; any exception from init, update or verify
            // goes through the catch instead.
            return dsa.verify(sig);
        } catch (Exception e) {
            throw DebugLog.wrapAuthException(e, "서명 검증시 에러가 발생함");
        }
    }
}
