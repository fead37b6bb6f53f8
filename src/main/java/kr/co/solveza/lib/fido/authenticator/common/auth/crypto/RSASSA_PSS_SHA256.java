package kr.co.solveza.lib.fido.authenticator.common.auth.crypto;

// The authenticator's copy of lib.fido.uaf.auth.crypto.RSASSA_PSS_SHA256: its callers catch the authenticator's AuthException.

import c.a.a.a.BaseActivity;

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
import java.security.spec.RSAPublicKeySpec;

import kr.co.solveza.lib.fido.authenticator.common.auth.constant.AuthException;

import org.spongycastle.asn1.ASN1InputStream;
import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1Object;
import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.DERBitString;
import org.spongycastle.asn1.DEROctetString;

public class RSASSA_PSS_SHA256 {
    public static final String RSA_OID = "1.2.840.113549.1.1.1";

    static {
        // Runs once on class load so the "SC" provider named in every getInstance call below is
        // available.
        BaseActivity.init();
    }

    /**
     * RSA 비대칭키 페어를 새로 생성해서 리턴한다. 내부적으로 키생성시 사용되는 매개변수는 아래와 같다.
     * <ul>
     * <li> 키길이 : 2048bit </li>
     * <li> SecureRandom Algorithm : SHA1PRNG </li>
     * </ul>
     *
     * @throws AuthException 키생성시 예외가 발생하면 throw 한다.
     * @return 생성된 Key Pair
     */
    public static KeyPair generateKey() throws AuthException {
        KeyPairGenerator kpg;
        try {
            kpg = KeyPairGenerator.getInstance("RSA", "SC");
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            // The 2048-bit size is what the fixed 256-byte lengths in the raw signature and raw
            // key methods depend on.
            kpg.initialize(2048, random);
            return kpg.generateKeyPair();

        } catch (Exception e) {
            throw BaseActivity.wrapException(e, "키 생성시 에러가 발생함");
        }
    }

    /**
     * Raw 바이트 배열로부터 DER 형태로 인코딩된 서명을 생성하여 리턴한다.
     *
     * @param rawSignatureBytes Raw 서명 값
     * @return DER 인코딩된 서명, 입력이 null 이거나 길이가 256 이 아니면 null
     * @throws AuthException 인코딩시 에러가 발생한 경우 throw
     */
    public static byte[] getDEREncodedSignature(byte[] rawSignatureBytes) throws AuthException {

        // Only a 256-byte signature, the size a 2048-bit RSA key produces, is wrapped; any other
        // length or null returns null rather than throwing, so callers must check the result.
        if (rawSignatureBytes != null && rawSignatureBytes.length == 256) {

            // The DER form here is just an OCTET STRING around the raw bytes, which
            // getRawSignature unwraps.
            ASN1Object der = new DEROctetString(rawSignatureBytes);
            try {
                return der.getEncoded();
            } catch (IOException e) {
                e.printStackTrace();
                throw new AuthException("Raw 서명으로부터 DER 인코딩된 서명 생성시 에러 발생");
            }
        }

        return null;
    }


    /**
     * DER 인코딩된 바이트 배열로부터 Der 형태의 공개키를 생성해서 리턴한다. Der 형태의 공개키 구조는 아래와 같다.
     * <pre>
     *     [RSAPublicKey DER 구성]
     *     RSA Public Key ::= SEQUENCE {
     *         AlgorithmIdentifier,
     *         PublicKeyAsBitString
     *     }
     *
     * </pre>
     *
     * @param DERPublicKeyBytes DER 인코딩된 바이트 배열
     * @return Der 형태의 공개키
     * @throws AuthException Der 형태의 공개키 생성시 예외 발생한 경우
     */
    public static byte[] getDerPublicKey(byte[] DERPublicKeyBytes) throws AuthException {

        ASN1Sequence outerSequence;
        try {
            outerSequence = (ASN1Sequence) ASN1Primitive.fromByteArray(DERPublicKeyBytes);
        } catch (Exception ex) {
            throw BaseActivity.wrapException(ex, "DER 인코딩된 바이트 배열로부터 Der 공개키 생성시 에러가 발생함");
        }

        // The outer structure must be SubjectPublicKeyInfo: an AlgorithmIdentifier sequence
        // followed by a BIT STRING holding the key.
        if (!(outerSequence.getObjectAt(0) instanceof ASN1Sequence)
                || !(outerSequence.getObjectAt(1) instanceof DERBitString))
            throw new AuthException("DER 인코딩된 바이트 배열로부터 Raw 공개키 생성시 에러가 발생함");

        ASN1Sequence innerSequence = (ASN1Sequence) outerSequence.getObjectAt(0);
        // Only the rsaEncryption OID is accepted, so keys of other algorithms are rejected before
        // the key bits are read.
        if (!(innerSequence.getObjectAt(0) instanceof ASN1ObjectIdentifier)
                || !((ASN1ObjectIdentifier) innerSequence.getObjectAt(0))
                .toString().equals(RSA_OID))
            throw new AuthException("DER 인코딩된 바이트 배열로부터 Der 공개키 생성시 에러가 발생함");

        DERBitString keyBits = (DERBitString) outerSequence.getObjectAt(1);
        // The BIT STRING content is itself a DER RSAPublicKey sequence of modulus and exponent,
        // read here as a nested object.
        ASN1InputStream inputStream = new ASN1InputStream(
                keyBits.getBytes());
        ASN1Primitive object;
        try {
            object = inputStream.readObject();
        } catch (IOException e) {
            e.printStackTrace();
            throw new AuthException("DER 인코딩된 바이트 배열로부터 Raw 공개키 생성시 에러가 발생함");
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }

        try {
            // The inner object is re-encoded as-is, giving the bare RSAPublicKey sequence without
            // the algorithm header; this is the form getPublicKeyfromDer expects.
            innerSequence = (ASN1Sequence) object;
            return innerSequence.getEncoded();
        } catch (IOException e) {
            e.printStackTrace();
            throw new AuthException("DER 인코딩된 바이트 배열로부터 Raw 공개키 생성시 에러가 발생함");
        }
    }

    /**
     * PKCS#8 형태로 인코딩된 바이트 배열로부터 개인키를 생성해서 리턴한다.
     *
     * @param pkcs8EncodedBytes PKCS#8 형태로 인코딩된 개인키 바이트 배열
     * @return 개인키 객체
     * @throws AuthException 개인키 생성시 문제 발생한 경우
     */
    public static PrivateKey getPrivateKey(byte[] pkcs8EncodedBytes) throws AuthException {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA", "SC");
            PrivateKey privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(pkcs8EncodedBytes));

            return privateKey;
        } catch (Exception e) {
            throw BaseActivity.wrapException(e, "인코딩된 개인키 바이트 배열로부터 개인키 생성시 에러가 발생함");
        }
    }

    /**
     * Der 형태로 인코딩된 바이트 배열로부터 공개키를 생성해서 리턴한다.
     *
     * @param DERPublicKeyBytes Der 형태로 인코딩된 바이트 배열
     * @return Der 형태의 공개키
     * @throws AuthException 공개키 생성시 문제 발생한 경우
     */
    public static PublicKey getPublicKeyfromDer(byte[] DERPublicKeyBytes) throws AuthException {

        BigInteger modulus;
        BigInteger exponent;

        ASN1Sequence keySequence;
        try {
            keySequence = (ASN1Sequence) ASN1Primitive.fromByteArray(DERPublicKeyBytes);
        } catch (Exception ex) {
            throw BaseActivity.wrapException(ex, "DER 인코딩된 바이트 배열로부터 공개키 생성시 에러가 발생함");
        }

        // Input must be the bare modulus/exponent sequence, not SubjectPublicKeyInfo; a wrong
        // element type fails the cast with a ClassCastException outside the try block.
        modulus = ((ASN1Integer) keySequence.getObjectAt(0))
                .getPositiveValue();
        exponent = ((ASN1Integer) keySequence.getObjectAt(1))
                .getPositiveValue();
        RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(
                modulus, exponent);
        KeyFactory keyFactory = null;

        try {
            keyFactory = KeyFactory.getInstance("RSA", "SC");
            return keyFactory.generatePublic(publicKeySpec);
        } catch (Exception ex) {
            throw BaseActivity.wrapException(ex, "Raw 바이트 배열로부터 공개키 생성시 에러가 발생함");
        }
    }

    /**
     * 덩어리형태인 Raw 공개키 바이트 배열로부터 공개키를 생성해서 리턴한다.
     *
     * @param rawPublicKeyBytes RSA 공개키의 modulus 와 exponent 를 합쳐서 생성한 바이트 배열
     *                          <pre>
     *                          ex) modulus + exponent
     *                          </pre>
     * @return 공개키 객체
     * @throws AuthException 공개키 생성중 문제 발생시 throw
     */
    public static PublicKey getPublicKeyfromRaw(byte[] rawPublicKeyBytes) throws AuthException {

        // The first 256 bytes are taken as the modulus and everything after as the exponent, so at
        // least one exponent byte is required; a 259-byte input yields a 3-byte exponent.
        if (rawPublicKeyBytes == null || rawPublicKeyBytes.length < 257)
            throw new AuthException("Raw 바이트 배열로부터 공개키 생성시 에러가 발생함");

        byte[] modulus = new byte[256];
        byte[] exponent = new byte[rawPublicKeyBytes.length - 256];

        System.arraycopy(rawPublicKeyBytes, 0, modulus, 0, 256);
        System.arraycopy(rawPublicKeyBytes, 256, exponent, 0, exponent.length);

        // Signum 1 reads both parts as unsigned big-endian, so a modulus whose first byte is 0x80
        // or higher is not read as negative.
        BigInteger modulusValue = new BigInteger(1, modulus);
        BigInteger exponentValue = new BigInteger(1, exponent);

        RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(modulusValue, exponentValue);

        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA", "SC");
            return keyFactory.generatePublic(publicKeySpec);

        } catch (Exception ex) {
            throw BaseActivity.wrapException(ex, "Raw 바이트 배열로부터 공개키 생성시 에러가 발생함");
        }
    }

    /**
     * Der 형태로 인코딩된 공개키 바이트 배열로부터 Raw 공개키 생성해서 리턴한다. 공개키 포맷은 아래와 같다.
     * <pre>
     * [ASN.1을 이용한 RSA 공개키의 구성]
     *
     * RSA Public Key ::= SEQUENCE {
     * 		AlgorithmIdentifier,
     *         PublicKeyAsBitString
     * }
     * </pre>
     *
     * @param DERPublicKeyBytes Der 형태로 인코딩된 바이트 배열
     * @return modulus + publicExponent
     * @throws AuthException 공개키 생성시 문제 발생한 경우
     */
    public static byte[] getRawPublicKey(byte[] DERPublicKeyBytes) throws AuthException {

        ASN1Sequence outerSequence;
        try {
            outerSequence = (ASN1Sequence) ASN1Primitive.fromByteArray(DERPublicKeyBytes);
        } catch (Exception ex) {
            throw BaseActivity.wrapException(ex, "DER 인코딩된 바이트 배열로부터 Raw 공개키 생성시 에러가 발생함");
        }

        if (!(outerSequence.getObjectAt(0) instanceof ASN1Sequence)
                || !(outerSequence.getObjectAt(1) instanceof DERBitString))
            throw new AuthException("DER 인코딩된 바이트 배열로부터 Raw 공개키 생성시 에러가 발생함");

        ASN1Sequence innerSequence = (ASN1Sequence) outerSequence.getObjectAt(0);
        if (!(innerSequence.getObjectAt(0) instanceof ASN1ObjectIdentifier)
                || !((ASN1ObjectIdentifier) innerSequence.getObjectAt(0))
                .toString().equals(RSA_OID))
            throw new AuthException("DER 인코딩된 바이트 배열로부터 Raw 공개키 생성시 에러가 발생함");

        DERBitString keyBits = (DERBitString) outerSequence.getObjectAt(1);
        ASN1InputStream inputStream = new ASN1InputStream(
                keyBits.getBytes());
        ASN1Primitive object;

        try {
            object = inputStream.readObject();
        } catch (IOException e) {
            e.printStackTrace();
            throw new AuthException("DER 인코딩된 바이트 배열로부터 Raw 공개키 생성시 에러가 발생함");
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }

        // The nested key must be exactly two INTEGERs, modulus then public exponent, before they
        // are read.
        if (!(object instanceof ASN1Sequence)
                || ((ASN1Sequence) object).size() != 2
                || !(((ASN1Sequence) object).getObjectAt(0) instanceof ASN1Integer)
                || !(((ASN1Sequence) object).getObjectAt(1) instanceof ASN1Integer))
            throw new AuthException("DER 인코딩된 바이트 배열로부터 Raw 공개키 생성시 에러가 발생함");

        innerSequence = (ASN1Sequence) object;
        BigInteger modulus = ((ASN1Integer) innerSequence.getObjectAt(0)).getPositiveValue();
        BigInteger publicExponent = ((ASN1Integer) innerSequence.getObjectAt(1)).getPositiveValue();
        // toByteArray is two's complement, so a 2048-bit modulus with its top bit set comes out as
        // 257 bytes with a leading 0x00; a smaller modulus would come out shorter than 256 and the
        // copy below would fail.
        byte[] modulusBytes = modulus.toByteArray(); // 0x00 값이 있을 수 있기 때문에 크기가 변경될 수 있다.
        byte[] publicExponentBytes = publicExponent.toByteArray();

        // 부호용 0x00 이 앞에 붙어 길이가 257 인 경우에는 이를 제거해야 함.
        byte[] rawPublicKeyBytes = new byte[256 + publicExponentBytes.length];

        // Only the sign byte is dropped; the result is always 256 modulus bytes followed by the
        // exponent, e.g. exponent 65537 gives 3 bytes and a 259-byte array.
        if (modulusBytes.length == 257 && modulusBytes[0] == 0) {
            System.arraycopy(modulusBytes, 1, rawPublicKeyBytes, 0, 256);
            System.arraycopy(publicExponentBytes, 0, rawPublicKeyBytes, 256, publicExponentBytes.length);
        } else {
            System.arraycopy(modulusBytes, 0, rawPublicKeyBytes, 0, 256);
            System.arraycopy(publicExponentBytes, 0, rawPublicKeyBytes, 256, publicExponentBytes.length);
        }

        return rawPublicKeyBytes;
    }

    /**
     * Der 형태로 인코딩된 서명 값으로부터 Raw 서명 값을 생성해서 리턴한다.
     *
     * @param DERSignature Der 형태로 인코딩된 서명값
     * @return Raw 서명 값
     * @throws AuthException Raw 서명 값 생성시 에러 발생한 경우
     */
    public static byte[] getRawSignature(byte[] DERSignature) throws AuthException {

        ASN1OctetString octetString;
        try {
            // Input that parses as something other than an OCTET STRING fails this cast with a
            // ClassCastException, which the IOException handler does not catch.
            octetString = (DEROctetString) ASN1Primitive.fromByteArray(DERSignature);

        } catch (IOException e) {
            e.printStackTrace();
            throw new AuthException("DER인코딩된 서명 값으로부터 Raw 서명 값 생성 중 에러가 발생함");
        }
        return octetString.getOctets();
    }

    /**
     * Round trip of key generation, sign, DER wrap and unwrap, and raw public key conversion;
     * "FALSE" is printed for any iteration whose verification fails.
     */
    public static void main(String[] args) throws UnsupportedEncodingException, AuthException {
        for (int i = 0; i < 10; i++) {
            KeyPair keyPair = generateKey();
            byte[] signature = sign("normal".getBytes("UTF-8"), keyPair.getPrivate());
            signature = getDEREncodedSignature(signature);
            signature = getRawSignature(signature);

            byte[] pubkey = getRawPublicKey(keyPair.getPublic().getEncoded());
            PublicKey publicKey = getPublicKeyfromRaw(pubkey);
            boolean success = verify("normal".getBytes("UTF-8"), signature, publicKey);
            if (!success) {
                System.out.println("FALSE");
            }
        }

        System.out.println("DONE");
    }

    /**
     * 개인키를 이용해서 입력 데이터에 대한 서명값 생성하여 리턴한다. 내부적으로 사용하는 서명 매개변수는 다음과 같다.
     * <ul>
     * <li> Algorithm : SHA256withRSA/PSS </li>
     * </ul>
     *
     * @param data       서명할 데이터
     * @param privateKey 개인키
     * @return 생성된 서명 값
     * @throws AuthException 서명 생성시 예외 발생한 경우
     */
    public static byte[] sign(byte[] data, PrivateKey privateKey)
            throws AuthException {

        try {
            // The same algorithm string and provider must be used in verify, or signatures made
            // here will not verify.
            Signature signature = Signature.getInstance("SHA256withRSA/PSS", "SC");
            signature.initSign(privateKey);
            signature.update(data);
            byte[] signedData = signature.sign();

            return signedData;

        } catch (Exception e) {
            throw BaseActivity.wrapException(e, "서명시 에러가 발생함");
        }
    }

    /**
     * 서명값을 검증한다. 내부적으로 사용되는 서명 검증 매개변수는 아래와 같다.
     * <ul>
     * <li> Algorithm : SHA256withRSA/PSS </li>
     * </ul>
     *
     * @param data      검증 대상 데이터
     * @param signature 검증할 서명
     * @param pubKey    서명 값 생성에 사용된 공개키
     * @return 검증 결과
     * @throws AuthException 검증 중 에러가 발생한 경우
     */
    public static boolean verify(byte[] data, byte[] signature, PublicKey pubKey)
            throws AuthException {

        try {
            Signature sig = Signature.getInstance("SHA256withRSA/PSS", "SC");
            sig.initVerify(pubKey);
            sig.update(data);
            // A signature that does not match returns false, while a malformed signature or an
            // unsuitable key surfaces as an exception wrapped into AuthException.
            boolean result = sig.verify(signature);

            return result;
            
        } catch (Exception e) {
            throw BaseActivity.wrapException(e, "서명 검증시 에러가 발생함");
        }
    }
}
