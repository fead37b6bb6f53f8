/*
 * Offers static ECDSA helpers on the secp256k1 curve, all built on JCA objects from the provider
 * named "SC": key generation, SHA-256 signing and verification, and format conversions. Signatures
 * convert between the DER SEQUENCE { INTEGER r, INTEGER s } that Signature uses and a 64-byte raw
 * form of r then s, 32 big-endian bytes each. Public keys convert between the X.509
 * SubjectPublicKeyInfo from getEncoded and the bare uncompressed point. No state is shared, and
 * main chains every conversion in a round trip.
 */
package kr.co.solveza.lib.core.fido.uaf.auth.crypto;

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

import kr.co.solveza.lib.core.fido.uaf.auth.common.AuthException;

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
    static {
        DebugLog.init();
    }
	
	public static final String ECPublicKey_OID = "1.2.840.10045.2.1";
	public static final String SECP256k1_OID = "1.3.132.0.10";	//	secp256k1
	
//	 공개키/개인키 쌍을 새로 생성한다.
	public static KeyPair generateKey() throws AuthException {
        try {
        	// Each getInstance here names provider "SC"; if none is registered under that name the
        	// call throws, and the catch passes the exception to DebugLog.wrap and throws its
        	// result.
        	KeyPairGenerator kpg = KeyPairGenerator.getInstance("ECDSA", "SC");
            ECParameterSpec curveParamSpec = ECNamedCurveTable.getParameterSpec("secp256k1");
            kpg.initialize(curveParamSpec, SecureRandom.getInstance("SHA1PRNG"));
            return kpg.generateKeyPair();
        } catch (Exception e) {
            throw DebugLog.wrap(e, "키 생성시 에러가 발생함");
        }
	}
	
	// Raw 서명값을 DER 인코딩된 값으로 변환한다.
	public static byte[] getDEREncodedSignature(byte[] rawSignature) throws AuthException {
		// Only bytes 0 to 63 are read, so a longer array is accepted and its tail ignored.
		if ( rawSignature == null || rawSignature.length < 64 )	throw new AuthException("Raw 서명으로부터 DER 인코딩된 서명 생성시 에러 발생");
		byte[] rbytes = new byte[32];
		byte[] sbytes = new byte[32];
		System.arraycopy(rawSignature, 0, rbytes, 0, 32);
		System.arraycopy(rawSignature, 32, sbytes, 0, 32);
		
		// Signum 1 reads each half as unsigned, so a half whose first byte is 0x80 or more stays
		// positive, and its DER INTEGER gets a leading 0x00, giving 33 content bytes.
		BigInteger r = new BigInteger(1, rbytes);
		BigInteger s = new BigInteger(1, sbytes);

		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(new ASN1Integer(r));
		v.add(new ASN1Integer(s));
		
		try {
			return new DERSequence(v).getEncoded("DER");
		} catch (IOException e) {
			e.printStackTrace();
		}
		throw new AuthException("Raw 서명으로부터 DER 인코딩된 서명 생성시 에러 발생");
	}
 

	public static PrivateKey getPrivateKey(byte[] privateKey) throws AuthException {
		try {
			KeyFactory fact = KeyFactory.getInstance("ECDSA", "SC");
			PKCS8EncodedKeySpec priSpecPKCS8 = new PKCS8EncodedKeySpec(privateKey);
		    PrivateKey priv = fact.generatePrivate(priSpecPKCS8);
		    return priv;
		} catch (Exception e) {
			throw DebugLog.wrap(e, "인코딩된 개인키 바이트 배열로부터 개인키 생성시 에러가 발생함");
		}
	}
 
	// Raw 바이트 포맷으로 부터 공개키를 만든다.
	public static PublicKey getPublicKeyfromRaw(byte[] rawPublicKey) throws AuthException {
		// 0x04 is the SEC 1 prefix of an uncompressed point, 0x04 || X || Y, so compressed points
		// starting 0x02 or 0x03 are refused.
		if ( rawPublicKey == null || rawPublicKey[0] != 0x04 )	throw new AuthException("Raw 바이트 배열로부터 공개키 생성시 에러가 발생함");
		
		KeyFactory fact;
		try {
			fact = KeyFactory.getInstance("ECDSA", "SC");
		} catch (Exception e2) {
			throw DebugLog.wrap(e2, "Raw 바이트 배열로부터 공개키 생성시 에러가 발생함");
		}

		ECParameterSpec params = ECNamedCurveTable.getParameterSpec("secp256k1");
		ECPoint point = params.getCurve().decodePoint(rawPublicKey);
		ECPublicKeySpec pubKeySpec = new ECPublicKeySpec(point, params);
		
		try {
			ECPublicKey pubkey = (ECPublicKey)fact.generatePublic(pubKeySpec);
			return pubkey;
		} catch (Exception e1) {
			throw DebugLog.wrap(e1, "Raw 바이트 배열로부터 공개키 생성시 에러가 발생함");
		}
	}
 

//	DER 인코딩된 바이트 배열로부터 공개키를 추출한다.
	public static byte[] getRawPublicKey(byte[] encodedPublicKey) throws AuthException {
		ASN1Sequence seq = null;
		try {
			// Expected shape: SEQUENCE { SEQUENCE { algorithm OID, curve OID }, BIT STRING holding
			// the point }; the BIT STRING bytes are returned as the raw key.
			seq = (ASN1Sequence)ASN1Primitive.fromByteArray(encodedPublicKey);
		} catch (Exception e) {
			throw DebugLog.wrap(e, "DER 인코딩된 바이트 배열로부터 Raw 공개키 생성시 에러가 발생함");
		}
        if ( !(seq.getObjectAt(0) instanceof ASN1Sequence) || !(seq.getObjectAt(1) instanceof DERBitString) )	throw new AuthException("DER 인코딩된 바이트 배열로부터 Raw 공개키 생성시 에러가 발생함");

        ASN1Sequence op1 = (ASN1Sequence)seq.getObjectAt(0);
        if ( !(op1.getObjectAt(0) instanceof ASN1ObjectIdentifier) )	throw new AuthException("DER 인코딩된 바이트 배열로부터 Raw 공개키 생성시 에러가 발생함");
        // The algorithm must be id-ecPublicKey and the parameter the secp256k1 OID, so a key on
        // any other curve is refused.
        if ( !((ASN1ObjectIdentifier)op1.getObjectAt(0)).toString().equals(ECPublicKey_OID) )	throw new AuthException("DER 인코딩된 바이트 배열로부터 Raw 공개키 생성시 에러가 발생함");
        if ( !((ASN1ObjectIdentifier)op1.getObjectAt(1)).toString().equals(SECP256k1_OID) )	throw new AuthException("DER 인코딩된 바이트 배열로부터 Raw 공개키 생성시 에러가 발생함");
        
        DERBitString op2 = (DERBitString)seq.getObjectAt(1);		
		byte[] ret = op2.getBytes();
		return ret;
	}

//  DER 인코딩된 서명값으로부터 Raw 서명값을 생성한다.
	public static byte[] getRawSignature(byte[] DERSignature) throws AuthException {
		ASN1Sequence seq = null;
		try {
			seq = (ASN1Sequence)ASN1Primitive.fromByteArray(DERSignature);
		} catch (Exception e) {
			throw DebugLog.wrap(e, "DER인코딩된 서명 값으로부터 Raw 서명 값 생성 중 에러가 발생함");
		}
		BigInteger r = ASN1Integer.getInstance(seq.getObjectAt(0)).getValue();
		BigInteger s = ASN1Integer.getInstance(seq.getObjectAt(1)).getValue();
		
		// toByteArray gives the minimal two's-complement form: a 256-bit value with its top bit
		// set yields 33 bytes led by 0x00, and a smaller value yields fewer than 32 bytes.
		byte[] rArray = r.toByteArray();
		byte[] sArray = s.toByteArray();
		
		byte[] ret = new byte[64];
		
		if ( rArray.length > 33 || sArray.length > 33)	throw new AuthException("DER인코딩된 서명 값으로부터 Raw 서명 값 생성 중 에러가 발생함");
		// Values are right-aligned in their 32-byte half: a 33-byte r drops its 0x00 and fills
		// offsets 0 to 31, while a 31-byte r lands at offset 1, leaving ret[0] as zero padding.
		if (rArray[0] == 0) {
			System.arraycopy(rArray, 1, ret, 32 - (rArray.length - 1), rArray.length - 1);
		} else {
			System.arraycopy(rArray, 0, ret, 32 - rArray.length, rArray.length);
		}
		
		if (sArray[0] == 0) {
			System.arraycopy(sArray, 1, ret, 64 - (sArray.length - 1), sArray.length - 1);
		} else {
			System.arraycopy(sArray, 0, ret, 64 - sArray.length, sArray.length);
		}
		return ret;
	}

	/**
	 * Repeats 1000 times: sign with a fresh pair, take the DER signature to raw and back, strip
	 * the public key to its point and rebuild it, then verify; only failing rounds print the two
	 * lengths.
	 */
	public static void main(String[] argv) throws UnsupportedEncodingException, AuthException {
		for ( int i = 0 ; i < 1000 ; i++ ) {
			KeyPair kp = generateKey();
			byte[] raw = sign("normal".getBytes("UTF-8"),kp.getPrivate());
	
			byte[] der = getDEREncodedSignature(getRawSignature(raw));
	
			byte[] der1 = kp.getPublic().getEncoded();
			byte[] raw1 = getRawPublicKey(der1);
			PublicKey pubKey = getPublicKeyfromRaw(raw1);
			
			if ( !verify("normal".getBytes("UTF-8"),der,pubKey) )
				System.out.println(DebugLog.builder("FALSE = ").append(raw.length).append(":").append(der.length).toString());
		}
		System.out.println("DONE");
	}

//	 개인키로 서명한다.
	public static byte[] sign(byte[] plain, PrivateKey priv) throws AuthException {
		try {
			// SHA256withECDSA hashes the input itself, so callers pass the message, not a digest;
			// the returned signature is DER, which getRawSignature reduces to 64 bytes.
			Signature dsa = Signature.getInstance("SHA256withECDSA", "SC"); 
			dsa.initSign(priv);
			dsa.update(plain);
			byte[] sig = dsa.sign();
			return sig;
		} catch (Exception e) {
			throw DebugLog.wrap(e, "서명시 에러가 발생함");
		}
	}

//	서명값을 공개키를 이용하여 검증한다.
	public static boolean verify(byte[] plain, byte[] sig, PublicKey pub) throws AuthException {
		try {
			Signature dsa = Signature.getInstance("SHA256withECDSA", "SC"); 
			dsa.initVerify(pub);
	        dsa.update(plain);
			return dsa.verify(sig);
		} catch (Exception e) {
			throw DebugLog.wrap(e, "서명 검증시 에러가 발생함");
		}
	}
}
