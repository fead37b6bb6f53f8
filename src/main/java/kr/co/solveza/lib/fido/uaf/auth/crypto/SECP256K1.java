/*
 * Creates secp256k1 ECDSA keys, signs and verifies with SHA-256 under the provider named "SC", and
 * converts keys and signatures between DER and raw byte forms. sign yields a DER SEQUENCE of two
 * INTEGERs, which getRawSignature packs into fixed 32-byte halves r||s and getDEREncodedSignature
 * turns back into a SEQUENCE. A public key's X.509 encoding is reduced to its point bytes by
 * getRawPublicKey, then rebuilt into a key by getPublicKeyfromRaw. Errors caught or checked here
 * are raised as AuthException.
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
	 * Standard ASN.1 identifier for an elliptic-curve public key, compared against the algorithm
	 * OID in getRawPublicKey.
	 */
	public static final String ECPublicKey_OID = "1.2.840.10045.2.1";
	/**
	 * Standard ASN.1 identifier of the secp256k1 curve, compared against the curve parameter OID
	 * in getRawPublicKey.
	 */
	public static final String SECP256k1_OID = "1.3.132.0.10";
	
	// Secp256k1 키 생성
	public static KeyPair generateKey() throws AuthException {
		try {
			KeyPairGenerator kpg = KeyPairGenerator.getInstance("ECDSA", "SC");
			// The generator is bound to the named secp256k1 parameters, so every key pair from
			// here lies on that curve.
			kpg.initialize(ECNamedCurveTable.getParameterSpec("secp256k1"), SecureRandom.getInstance("SHA1PRNG"));
			return kpg.generateKeyPair();
		} catch (Exception ex) {
			throw DebugLog.wrapAuthException(ex, "키 생성시 에러가 발생함");
		}
	}
	
	// Raw 서명으로부터 DER 인코딩된 서명 생성
	public static byte[] getDEREncodedSignature(byte[] raw) throws AuthException {
		// A raw signature is r then s, 32 bytes each; bytes past index 63 are ignored.
		if (raw == null || raw.length < 64)
			throw new AuthException("Raw 서명으로부터 DER 인코딩된 서명 생성시 에러 발생");
		
		BigInteger r = null;
		BigInteger s = null;
		
		byte[] rBytes = new byte[32];
		byte[] sBytes = new byte[32];
		
		System.arraycopy(raw, 0, rBytes, 0, 32);
		System.arraycopy(raw, 32, sBytes, 0, 32);
		
		// Signum 1 reads each half as unsigned, so a half starting with 0x80 stays positive and
		// ASN1Integer adds its own leading zero byte.
		r = new BigInteger(1, rBytes);
		s = new BigInteger(1, sBytes);

		final ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(new ASN1Integer(r));
		v.add(new ASN1Integer(s));
		
		try {
			return new DERSequence(v).getEncoded("DER");
		} catch (IOException e) {
			e.printStackTrace();
			throw new AuthException("Raw 서명으로부터 DER 인코딩된 서명 생성시 에러 발생");
		}
	}
	
	// 인코딩된 개인키 바이트 배열로부터 개인키 생성
	public static PrivateKey getPrivateKey(byte[] encodedPrivateKey) throws AuthException {
		try {
			KeyFactory kFactory = KeyFactory.getInstance("ECDSA", "SC");
			// Expects a PKCS#8 encoding, such as PrivateKey.getEncoded() from a key generated
			// here.
			return kFactory.generatePrivate(new PKCS8EncodedKeySpec(encodedPrivateKey));
		} catch (Exception ex) {
			throw DebugLog.wrapAuthException(ex, "인코딩된 개인키 바이트 배열로부터 개인키 생성시 에러가 발생함");
		}
	}
	
	// Raw 바이트 배열로부터 공개키 생성
	public static PublicKey getPublicKeyfromRaw(byte[] data) throws AuthException {
		// Only the uncompressed point form, tagged 0x04, is accepted; compressed forms tagged 0x02
		// or 0x03 are refused here.
		if (data == null || data[0] != 0x04)
			throw new AuthException("Raw 바이트 배열로부터 공개키 생성시 에러가 발생함");
		
		KeyFactory kFactory;
		try {
			kFactory = KeyFactory.getInstance("ECDSA", "SC");
		} catch (Exception ex) {
			throw DebugLog.wrapAuthException(ex, "Raw 바이트 배열로부터 공개키 생성시 에러가 발생함");
		}
		
		ECParameterSpec ecParams = ECNamedCurveTable.getParameterSpec("secp256k1");
		// decodePoint parses 0x04||X||Y on the secp256k1 curve; the curve is fixed, so the bytes
		// carry no curve choice.
		ECPoint point = ecParams.getCurve().decodePoint(data);

		ECPublicKeySpec pubKeySpec = new ECPublicKeySpec(point, ecParams);
	    
		try {
			return (ECPublicKey) kFactory.generatePublic(pubKeySpec);
		} catch (Exception ex) {
			throw DebugLog.wrapAuthException(ex, "Raw 바이트 배열로부터 공개키 생성시 에러가 발생함");
		}
	}
	
	// DER 인코딩된 바이트 배열로부터 Raw 공개키 생성
	public static byte[] getRawPublicKey(byte[] encodedPublicKey) throws AuthException {
		ASN1Sequence seq;
		try {
			seq = (ASN1Sequence) ASN1Sequence.fromByteArray(encodedPublicKey);
		} catch (Exception ex) {
			throw DebugLog.wrapAuthException(ex, "DER 인코딩된 바이트 배열로부터 Raw 공개키 생성시 에러가 발생함");
		}
		
		// Expects the X.509 SubjectPublicKeyInfo shape: SEQUENCE { SEQUENCE { algorithm OID, curve
		// OID }, BIT STRING }.
		if (!(seq.getObjectAt(0) instanceof ASN1Sequence) || !(seq.getObjectAt(1) instanceof DERBitString))
			throw new AuthException("DER 인코딩된 바이트 배열로부터 Raw 공개키 생성시 에러가 발생함");
		
		ASN1Sequence objectIdentifierInfo = (ASN1Sequence) seq.getObjectAt(0);
		if (!(objectIdentifierInfo.getObjectAt(0) instanceof ASN1ObjectIdentifier))
			throw new AuthException("DER 인코딩된 바이트 배열로부터 Raw 공개키 생성시 에러가 발생함");
		
		ASN1ObjectIdentifier ecPublicKey = (ASN1ObjectIdentifier) objectIdentifierInfo.getObjectAt(0);
		
		// The key must be an EC key on secp256k1; any other algorithm or curve is refused.
		if (!ecPublicKey.toString().equals(ECPublicKey_OID))
			throw new AuthException("DER 인코딩된 바이트 배열로부터 Raw 공개키 생성시 에러가 발생함");
		
		ASN1ObjectIdentifier secp256k1 = (ASN1ObjectIdentifier) objectIdentifierInfo.getObjectAt(1);
		
		if (!secp256k1.toString().equals(SECP256k1_OID))
			throw new AuthException("DER 인코딩된 바이트 배열로부터 Raw 공개키 생성시 에러가 발생함");

		// Returns the BIT STRING content as is, which is the point that getPublicKeyfromRaw
		// decodes.
		byte[] encodedPublicKeyInfo = ((DERBitString)seq.getObjectAt(1)).getBytes();
		return encodedPublicKeyInfo;
	}
	
	// DER 인코딩된 서명값으로부터 Raw 서명 값 생성
	public static byte[] getRawSignature(byte[] signature) throws AuthException {
		ASN1Sequence seq = null;
		
		try {
			seq = (ASN1Sequence) ASN1Sequence.fromByteArray(signature);
		} catch (Exception ex) {
			throw DebugLog.wrapAuthException(ex, "DER인코딩된 서명 값으로부터 Raw 서명 값 생성 중 에러가 발생함");
		}
		
		// r is element 0 and s is element 1 of the SEQUENCE.
		ASN1Integer i1 = ASN1Integer.getInstance(seq.getObjectAt(0));
		ASN1Integer i2 = ASN1Integer.getInstance(seq.getObjectAt(1));

		BigInteger r = i1.getValue();
		BigInteger s = i2.getValue();
	
		byte[] rv = r.toByteArray();
		byte[] sv = s.toByteArray();

		byte[] rawSignature = new byte[64];

		// toByteArray gives the two's-complement form, at most 32 value bytes plus one sign byte
		// for a 256-bit number.
		if (rv.length > 33 || sv.length > 33)
			throw new AuthException("DER인코딩된 서명 값으로부터 Raw 서명 값 생성 중 에러가 발생함");

		// A leading 0x00 sign byte is dropped and the value is right-aligned, so shorter values
		// are left-padded with zeros; for example a 33-byte r starting 0x00 copies 32 bytes to
		// offset 0, and a 31-byte r copies to offset 1.
		if (rv[0] == 0x00) {
			System.arraycopy(rv, 1, rawSignature, 32 - (rv.length - 1), rv.length - 1);
		}
		else
			System.arraycopy(rv, 0, rawSignature, 32 - rv.length, rv.length);
		
		// Same alignment for s, into bytes 32..63.
		if (sv[0] == 0x00) {
			System.arraycopy(sv, 1, rawSignature, 64 - (sv.length - 1), sv.length - 1);
		}
		else
			System.arraycopy(sv, 0, rawSignature, 64 - sv.length, sv.length);
		
		return rawSignature;
	}

    public static void main(String[] args) throws UnsupportedEncodingException, AuthException {
       // Round-trip check run 1000 times: a DER signature goes to raw and back to DER, and the
       // public key goes from X.509 to raw and back, before verifying; any failure prints the two
       // signature lengths.
       for(int i =0; i<1000; i++){
           KeyPair kp = SECP256K1.generateKey();
           byte[] sig = SECP256K1.sign("normal".getBytes("UTF-8"), kp.getPrivate());
           byte[] der = SECP256K1.getDEREncodedSignature(SECP256K1.getRawSignature(sig));

           PublicKey pub = SECP256K1.getPublicKeyfromRaw(SECP256K1.getRawPublicKey(kp.getPublic().getEncoded()));
           boolean b = SECP256K1.verify("normal".getBytes("UTF-8"), der, pub);
           if(!b){
               System.out.println(DebugLog.newBuilder("FALSE = ").append(sig.length).append(":").append(der.length).toString());
           }
       }
        System.out.println("DONE");
    }

	// 메시지에 대해 서명 생성
	public static byte[] sign(byte[] message, PrivateKey signingKey) throws AuthException {
		try {
			Signature signature;
			// SHA256withECDSA hashes the message itself, so callers pass the message and not a
			// digest; the result is DER encoded.
			signature = Signature.getInstance("SHA256withECDSA", "SC");
			signature.initSign(signingKey);
			signature.update(message);
			return signature.sign();
		} catch (Exception ex) {
			throw DebugLog.wrapAuthException(ex, "서명시 에러가 발생함");
		}
	}

	// 메시지에 대해 생성된 서명 검증
	public static boolean verify(byte[] message, byte[] signature, PublicKey verificationKey) throws AuthException {
        try {
			Signature nsig = Signature.getInstance("SHA256withECDSA", "SC");
			nsig.initVerify(verificationKey);
			nsig.update(message);
			// Expects a DER signature, so a raw 64-byte signature must go through
			// getDEREncodedSignature first.
			return nsig.verify(signature);
		} catch (Exception ex) {
			throw DebugLog.wrapAuthException(ex, "서명 검증시 에러가 발생함");
		}
	}
	
	static{
		// Runs once when the class is loaded, before any method here is called.
		DebugLog.initialize();
	}
}
