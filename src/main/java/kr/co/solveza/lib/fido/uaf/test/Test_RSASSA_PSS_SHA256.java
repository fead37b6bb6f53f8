/*
 * Converts 2048-bit RSA keys and RSASSA-PSS signatures between JCA objects and byte forms, using
 * the SpongyCastle provider registered as "SC". A public key can go from X.509
 * SubjectPublicKeyInfo DER to a raw layout of a 256-byte modulus followed by the exponent bytes
 * and back, and a signature can be wrapped in a DER OCTET STRING and unwrapped. sign and verify
 * use SHA-256 PSS with a 32-byte salt, and main chains these helpers in ten generate, sign,
 * convert and verify rounds. Most helpers print the stack trace and return null or false instead
 * of throwing.
 */
package kr.co.solveza.lib.fido.uaf.test;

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
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.PSSParameterSpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;

import kr.co.solveza.lib.fido.uaf.util.Base64Helper;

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
	 * PKCS#1 rsaEncryption object identifier; getRawPublicKey rejects any key whose algorithm
	 * identifier differs.
	 */
	public static final String RSA_OID = "1.2.840.113549.1.1.1";

	public static KeyPair generateKey() {
		DebugLog.init();
		try {
			// When no provider named SC is registered this throws NoSuchProviderException, caught
			// below, and the method returns null.
			KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA",
					"SC");

			// The 2048-bit size matches the 256-byte modulus and signature lengths the other
			// helpers require.
			kpg.initialize(2048, SecureRandom.getInstance("SHA1PRNG"));
			KeyPair kp = kpg.generateKeyPair();
			return kp;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static byte[] getDEREncodedSignature(byte[] signature) {
		// Only 256-byte input, the length of a 2048-bit RSA signature, is wrapped. The DER result
		// is 260 bytes: tag 0x04, long-form length 0x82 0x01 0x00, then the 256 signature bytes.
		if (signature == null || signature.length != 256)
			return null;

		DEROctetString derOctetString = new DEROctetString(signature);
		try {
			return derOctetString.getEncoded();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static PrivateKey getPrivateKey(byte[] pkcs8Encoded) {

		DebugLog.init();
		PrivateKey pvk = null;
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA",
					"SC");
			// Expects PKCS#8 DER; an encoding the provider cannot read yields null.
			PKCS8EncodedKeySpec privateKey = new PKCS8EncodedKeySpec(
					pkcs8Encoded);
			pvk = keyFactory.generatePrivate(privateKey);
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		}
		return pvk;
	}

	public static PublicKey getPublicKeyfromRaw(byte[] raw) {
		DebugLog.init();
		PublicKey pbk = null;

		// At least 256 modulus bytes plus one exponent byte are needed; shorter or null input
		// gives null.
		if (raw == null || raw.length < 257)
			return pbk;

		// Bytes 0 to 255 are the big-endian modulus and the rest the exponent; a 259-byte input
		// ending 01 00 01 gives exponent 65537.
		byte[] rawModulus = new byte[256];
		byte[] rawExponent = new byte[raw.length - 256];
		System.arraycopy(raw, 0, rawModulus, 0, 256);
		System.arraycopy(raw, 256, rawExponent, 0, raw.length - 256);

		// Signum 1 reads both parts as unsigned, so a modulus whose first byte has its top bit set
		// is not taken as negative.
		BigInteger modulus = new BigInteger(1, rawModulus);
		BigInteger exponent = new BigInteger(1, rawExponent);

		RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(modulus,
				exponent);
		try {
			KeyFactory keyFactory;
			keyFactory = KeyFactory.getInstance("RSA",
					"SC");
			pbk = keyFactory.generatePublic(rsaPublicKeySpec);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}

		return pbk;
	}

	public static byte[] getRawPublicKey(byte[] encoded) {
		DebugLog.init();
		byte[] raw = null;
		ASN1Sequence seq = null;

		try {
			// Expects X.509 SubjectPublicKeyInfo DER, a SEQUENCE of an algorithm SEQUENCE and a
			// BIT STRING; input that does not parse gives null.
			seq = (ASN1Sequence) ASN1Primitive.fromByteArray(encoded);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		// Structure checks return null rather than throwing, so a non-RSA or malformed key yields
		// no raw form.
		if (!(seq.getObjectAt(0) instanceof ASN1Sequence)
				|| !(seq.getObjectAt(1) instanceof DERBitString)) {
			return null;
		}

		ASN1Sequence alogInfoSequence = (ASN1Sequence) seq.getObjectAt(0);

		if (!(alogInfoSequence.getObjectAt(0) instanceof ASN1ObjectIdentifier)) {
			return null;
		}

		ASN1ObjectIdentifier oid = (ASN1ObjectIdentifier) alogInfoSequence
				.getObjectAt(0);

		if (!oid.toString().equals(RSA_OID)) {
			return null;
		}

		DERBitString publickKeyBitString = (DERBitString) seq.getObjectAt(1);

		/*
		 * RSAPublicKey ::= SEQUENCE { modulus INTEGER, --n
		 * publicExponent INTEGER --e }
		 */

		ASN1InputStream aIn = new ASN1InputStream(publickKeyBitString.getBytes());
		// The BIT STRING contents are themselves DER and are decoded here as the RSAPublicKey
		// sequence described above.
		ASN1Primitive obj = null;
		try {
			obj = aIn.readObject();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				// Close errors are ignored, since the stream reads only an in-memory byte array.
				aIn.close();
			} catch (IOException e) {
			}
		}

		if (!(obj instanceof ASN1Sequence)) {
			return null;
		}

		ASN1Sequence rsaPublicKeySequence = (ASN1Sequence) obj;
		if (rsaPublicKeySequence.size() != 2
				|| !(rsaPublicKeySequence.getObjectAt(0) instanceof ASN1Integer)
				|| !(rsaPublicKeySequence.getObjectAt(1) instanceof ASN1Integer)) {
			return null;
		}

		BigInteger modulus = ((ASN1Integer) rsaPublicKeySequence.getObjectAt(0))
				.getPositiveValue();
		BigInteger publicExponent = ((ASN1Integer) rsaPublicKeySequence
				.getObjectAt(1)).getPositiveValue();

		byte[] modulusBuf = modulus.toByteArray();
		byte[] publicExponentBuf = publicExponent.toByteArray();

		// The modulus takes a fixed 256 bytes and the exponent its minimal bytes; for 65537
		// toByteArray gives 01 00 01 and raw is 259 bytes, the form getPublicKeyfromRaw reads
		// back.
		raw = new byte[256 + publicExponentBuf.length];

		// skip the sign byte that BigInteger prepends to a 2048-bit modulus
		if (modulusBuf.length == 257 && modulusBuf[0] == 0) {
			System.arraycopy(modulusBuf, 1, raw, 0, 256);
			System.arraycopy(publicExponentBuf, 0, raw, 256,
					publicExponentBuf.length);
		} else {
			// A modulus whose top bit is clear has no sign byte and is copied from its start; this
			// branch expects at least 256 bytes.
			System.arraycopy(modulusBuf, 0, raw, 0, 256);
			System.arraycopy(publicExponentBuf, 0, raw, 256,
					publicExponentBuf.length);
		}
		return raw;
	}

	public static byte[] getRawSignature(byte[] derSignature) {
		DEROctetString derOctetString = null;
		try {
			// Inverse of getDEREncodedSignature; input that is not valid DER gives null.
			derOctetString = (DEROctetString) ASN1Primitive
					.fromByteArray(derSignature);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return derOctetString.getOctets();
	}

	public static void main(String[] args) throws UnsupportedEncodingException {
		// A fixed encoded key is parsed and rebuilt before the loop, checking both conversions on
		// an existing key.
		PublicKey pubKey1 = getPublicKeyfromRaw(getRawPublicKey(Base64Helper
				.decode("MIIBITANBgkqhkiG9w0BAQEFAAOCAQ4AMIIBCQKCAQAmkw+OMeQvgo8FEugiEUvzEArQyPx+6ex3Cyq2jn72TMGKSvFWTWOqU2cyvkQT72+D8FENlyW2BxTOM+sR1C/INhuFjM2eP0xKwzazbW9JOoQKn4a70TYItlXRbxTT2nakJDvi2404RBZ0cTzGAuPYpod8BhvQVL/k2BrMt1luJuvgA6hSazc7BjbcbV0JwT6GhkL0kuNGcLZqQLzBIu1Mcb0FoqZotElfNPS64RE11dpbkuay6bI7LBqMR85JHvtnRGsFMo13/5YKlh1d+NhLeYrg6gJGnE3Pu2GEAuJVjDa9cKMYuUjsz4yJepV3r2Cqe4j0QQNiuy7wc+0jwN/TAgMBAAE=")));

		System.out.println(DebugLog.begin("pubKey1 algorithm : ")
				.append(pubKey1.getAlgorithm()).toString());

		// Each round uses a fresh key pair, so ten different moduli pass through the conversions.
		for (int k = 0; k < 10; k++) {

			KeyPair kp = generateKey();
			// The message is encoded as UTF-8 here and again at verify, so both see the same
			// bytes.
			byte[] sign = sign("normal".getBytes("UTF-8"), kp.getPrivate());

			PublicKey pubKey = kp.getPublic();
			byte[] rawSign = getRawSignature(getDEREncodedSignature(sign));
			// Printed only when the DER wrap and unwrap return the original 256 bytes.
			if (Arrays.equals(sign, rawSign))
				System.out.println("rawSign equal !!!");

			// The key is rebuilt from the raw layout and re-encoded by the provider; equal
			// encodings show modulus and exponent survived the round trip.
			pubKey1 = getPublicKeyfromRaw(getRawPublicKey(pubKey.getEncoded()));
			if (Arrays.equals(pubKey1.getEncoded(), kp.getPublic().getEncoded()))
				System.out.println("pubKey equal !!!");

			// Verification uses the rebuilt key and unwrapped signature, so TRUE needs every
			// conversion in the round to have kept its bytes.
			if (verify("normal".getBytes("UTF-8"), rawSign, pubKey1)) {
				System.out.println("TRUE");
			} else {
				System.out.println("FALSE");
			}

		}
		System.out.println("DONE");
	}

	public static byte[] sign(byte[] inputStr, PrivateKey pvk) {

		DebugLog.init();

		try {
			Signature sig = Signature.getInstance("SHA256withRSA/PSS",
					"SC");
			// SHA-256 serves as both message digest and MGF1 hash, the 32-byte salt equals the
			// SHA-256 output length and the trailer field is 1; verify must use the same values or
			// the signature will not check.
			PSSParameterSpec pssParam = new PSSParameterSpec("SHA-256", "MGF1",
					new MGF1ParameterSpec("SHA-256"), 32, 1);
			sig.setParameter(pssParam);
			sig.initSign(pvk);

			sig.update(inputStr);
			// PSS draws a fresh random salt each call, so signing the same input twice gives
			// different bytes.
			return sig.sign();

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
		// Any provider, key or parameter failure gives null.
		return null;
	}

	public static String toPEM(PublicKey pubKey) throws IOException {
		StringWriter s = new StringWriter();
		JcaPEMWriter w = new JcaPEMWriter(s);

		w.writeObject(pubKey);
		// Closing flushes the buffered PEM text into the StringWriter before it is read.
		w.close();

		return s.toString();
	}

	public static boolean verify(byte[] inputStr, byte[] sign, PublicKey pbk) {
		DebugLog.init();
		try {
			Signature sig = Signature.getInstance("SHA256withRSA/PSS",
					"SC");
			PSSParameterSpec pssParam = new PSSParameterSpec("SHA-256", "MGF1",
					new MGF1ParameterSpec("SHA-256"), 32, 1);
			sig.setParameter(pssParam);
			sig.initVerify(pbk);

			sig.update(inputStr);
			System.out.println("?????");
			// false means the signature did not match; a malformed signature may instead throw
			// SignatureException, which also ends as false.
			return sig.verify(sign);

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
		// Every failure, including a missing SC provider, reads the same as a mismatch.
		return false;
	}
}
