/*
 * Produces and checks KCDSA-style signatures over a running digest that is first seeded with a
 * 64-byte block Z, taken from the low-order bytes of the public value y. An init method stores the
 * key in keyHolder, builds block and loads it into digest; updateImpl then appends message bytes,
 * so digest accumulates Z || M. Signing draws k below q, hashes g^k mod p into r, sets e = (r XOR
 * H(Z || M)) mod q and s = (k − e)·x mod q, then encodes (r, s) as a SignatureValue. Verification
 * hashes y^s·g^e mod p and compares the result with r. digest is read here but never assigned, so
 * it must be set before any init call.
 */
package com.normerio.hsjpki.crypto.provider.kcdsa;

import com.normerio.hsjpki.crypto.InvalidArgumentException;
import com.normerio.hsjpki.crypto.MessageDigest2;
import com.normerio.hsjpki.crypto.NotInitializedException;
import com.normerio.hsjpki.crypto.PrivateKey2;
import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.crypto.Signature2;
import com.normerio.hsjpki.crypto.provider.md.SHA1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.toolkit.HSJUtil;

import java.math.BigInteger;
import java.security.SecureRandom;

public class KCDSASignature extends Signature2 implements KcdsaVerifier{
	public MessageDigest2 digest;
	public AlgorithmID algorithmId;
	/**
	 * Holds a KcdsaPrivateKey after a signing init and a KcdsaPublicKey after a verifying init;
	 * methods cast it to the kind they need, so the init mode must match the later call.
	 */
	public KeyContainer keyHolder;
	/**
	 * Set only by the signing inits; signImpl and decodeValues draw k from it.
	 */
	public SecureRandom random;
	/**
	 * The 64-byte Z block, kept so digest can be re-seeded after each sign or verify without
	 * recomputing y.
	 */
	public byte[] block;
	public byte[] message;

	public KCDSASignature() {
		super("KCDSA Signature");
	}

	public KCDSASignature(AlgorithmID id) {
		super(id.getOidNumber() + "/RSA");
		this.algorithmId = id;
	}

	/**
	 * Counts value's bytes without a leading zero sign byte, but only when value is exactly one
	 * byte longer than len. A 21-byte array starting with 0 and len 20 gives 20; any other shape
	 * returns value.length unchanged.
	 */
	private int adjustedLength(byte[] value, int len) {
		if (value.length - 1 == len) {
			if (value[0] == 0 && value[1] >= -128)
				return value.length - 1;
		}

		return value.length;
	}

	/**
	 * Computes the commitment r = H(g^k mod p), encoding g^k mod p on exactly as many bytes as p
	 * needs, so leading zeros do not change the hash input length. For example, a 1024-bit p gives
	 * 129 bytes from toByteArray and 128 once the sign byte is dropped.
	 */
	private BigInteger hashCommitment(BigInteger k, KcdsaParameters params) {
		BigInteger z = params.getG().modPow(k, params.getP());
		byte[] eZ = toFixedLengthBytes(significantLength(params.getP().abs()
				.toByteArray()), z);

		MessageDigest2 d = digest;

		return new BigInteger(+1, d.digest(eZ));
	}
	
	
	/**
	 * Returns (first argument XOR second argument) mod q, with both stretched to the digest length
	 * first; callers pass the commitment r first and the message hash second.
	 */
	private BigInteger xorWithDigest(BigInteger hCml, BigInteger com,
			KcdsaParameters params) {
		// hCom = com, the digest H = h(Z || M) itself, as a digest-length block
		byte[] hCom = toFixedLengthBytes(digest.getDigestLength(), com);

		byte[] tHCml = toFixedLengthBytes(hCom.length, hCml);
		try {
			System.out.println("TOBESIGN:[" + HSJUtil.bin2str(hCom) + "]");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// xor(hcm,hcom)
		byte[] xored = new byte[hCom.length];
		for (int i = 0; i < xored.length; i++) {
			xored[i] = (byte) (tHCml[i] ^ hCom[i]);
		}
		// res=xored mod q
		return new BigInteger(+1, xored).mod(params.getQ());
	}

	private BigInteger computeResponse(BigInteger k, BigInteger res,
			BigInteger x, KcdsaParameters params) {		
		BigInteger d = k.subtract(res);
		
		// BigInteger.mod returns a value in [0, q) even when k − res is negative: with q = 11, k =
		// 3, res = 5 and x = 2, the product is −4 and the result is 7.
		return d.multiply(x).mod(params.getQ());
	}

	private boolean checkHash(BigInteger v, BigInteger h) {
		byte[] eV = toFixedLengthBytes(significantLength(keyHolder.getParams().getP().abs().toByteArray()), v);
		// The reset discards any data still pending in digest, so only v is hashed before the
		// comparison with the signed r.
		digest.reset();
		BigInteger e2 = new BigInteger(+1, digest.digest(eV));

		return e2.equals(h);
	}

	/**
	 * Right-aligns the unsigned bytes of v in an array of size bytes, so a 19-byte value with size
	 * 20 gets one leading zero; a value that already has size bytes is returned as is.
	 */
	private byte[] toFixedLengthBytes(int size, BigInteger v) {
		byte[] tmp = toUnsignedBytes(v);
		byte[] rv = new byte[size];
		// adjust the length of byte array
		int tmpLen = significantLength(tmp);
		if (size != tmpLen)
			if (size > tmpLen) {
				System.arraycopy(tmp, tmp.length - tmpLen, rv, size - tmpLen,
						tmpLen);
				tmp = rv;
			} else {
				tmp = rv;
			}

		return tmp;
	}

	// length without a leading zero byte
	private int significantLength(byte[] sig) {
		if (sig[0] == 0 && sig[1] >= -128) {
			return sig.length - 1;
		}
		return sig.length;
	}

	private BigInteger computeVerifyValue(BigInteger y, BigInteger res,
			BigInteger sr, KcdsaParameters params) {
		// Computes y^s·g^e mod p, where res is the s value and sr is e; this equals g^k when s =
		// (k − e)·x and y = g^(x^-1), as signImpl and initSignImpl compute them.
		BigInteger v = y
				.modPow(res, params.getP())
				.multiply((params.getG().modPow(sr,
						params.getP())))
				.remainder(params.getP());

		byte[] encodeV = toFixedLengthBytes(significantLength(params.getP()
				.abs().toByteArray()), v);
		return new BigInteger(+1, encodeV);
	}

	/**
	 * Drops the single leading zero that toByteArray adds when the top bit of a positive value is
	 * set: 255 is [0x00, 0xFF] there and [0xFF] here.
	 */
	private byte[] toUnsignedBytes(BigInteger v) {
		byte[] eV = v.toByteArray();
		if (eV[0] == 0 && eV[1] >= -128) { // remove leading zero byte
			byte[] tmp = new byte[eV.length - 1];
			System.arraycopy(eV, 1, tmp, 0, eV.length - 1);
			eV = tmp;
		}

		return eV;
	}

	/**
	 * Appends bytes to whatever digest already holds and finishes it without a reset, so after
	 * init and updates the result is H(Z || M || bytes).
	 */
	private BigInteger digestToInteger(byte[] bytes) {
		byte[] digestValue;
		digest.update(bytes);
		digestValue = digest.digest();
		BigInteger output = new BigInteger(+1, digestValue);
		return output;
	}

	/**
	 * Runs the same loop as signImpl on the hash of encoded appended to digest's pending data. It
	 * returns the raw pair {commitment bytes, s} instead of an encoded value, and the commitment
	 * is not padded, so it can be shorter than the digest length.
	 */
	@Override
	public Object[] decodeValues(byte[] encoded) {

		KcdsaParameters params = keyHolder.getParams();

		
		// step 5
		BigInteger cml = digestToInteger(encoded);
		
		// step 6,7
		while (true) {			
			
			// k=Rand mod q //step1
			BigInteger k = new BigInteger(params.getQ().bitLength(), random);
			
			// Rejection sampling: k has q.bitLength() random bits and is kept only when below q,
			// so it is uniform in [0, q); since q ≥ 2^(bits−1), fewer than two draws are needed on
			// average.
			if ((k.compareTo(params.getQ()) < 0) // step2
					) {
				// step3
				BigInteger com = hashCommitment(k, params);
				// hcm = xor(Hcom,H(Cml))
				BigInteger hCml = xorWithDigest(com, cml, params);
				// step4
				BigInteger res = computeResponse(k, hCml,
						((KcdsaPrivateKey) keyHolder).getX(), params);
				// step 8
				if (res.compareTo(BigInteger.valueOf(0)) != 0)
					return new Object[] { toUnsignedBytes(com), res };

			}
		}
	}

	@Override
	public Object getParameter(String paramName) {
		// Every parameter name is refused; this signature has no readable parameters.
		throw new InvalidArgumentException(
				"\ubd80\uc801\ub2f9\ud55c \ub9e4\uac1c\ubcc0\uc218\uc785\ub2c8\ub2e4.");
	}

	@Override
	public void initSignImpl(PrivateKey2 keyParameter) {
		this.random = new SecureRandom();
		keyHolder = (KcdsaPrivateKey) keyParameter;
		// x must be invertible mod q; otherwise modInverse below throws ArithmeticException, for
		// example when x = 0.
		BigInteger x = ((KcdsaPrivateKey) keyHolder).getX();

		BigInteger p = keyHolder.getParams().getP();
		BigInteger q = keyHolder.getParams().getQ();
		BigInteger g = keyHolder.getParams().getG();
		System.out.println("key_P:" + p);
		System.out.println("key_Q:" + q);
		System.out.println("key_G:" + g);

		// y = g^(x^-1 mod q) mod p
		BigInteger calcy = g.modPow(new BigInteger(x.modInverse(q).toString(
				16), 16), p);
		byte[] byteY = toUnsignedBytes(calcy);

		try {
			System.out.println("calcY  : [" + HSJUtil.bin2str(byteY) + "]");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// z = y mod 2^512
		BigInteger z = calcy;
		// Reducing y mod 2^512 keeps its low 64 bytes, and toFixedLengthBytes right-aligns them,
		// so this is the same block initVerifyImpl builds from a public y of that value.
		byte[] byteZ = block = toFixedLengthBytes(64, z.mod(new BigInteger("2")
				.pow(512)));
		System.out.println("byteZ length=" + byteZ.length);
		// digest now holds only Z; message bytes from updateImpl follow it.
		digest.reset();
		digest.update(byteZ, 0, byteZ.length);
	}

	@Override
	public void setParameter(String paramName, Object paramValue) {
		// Likewise refuses every name and value.
		throw new InvalidArgumentException(
				"\ubd80\uc801\ub2f9\ud55c \ub9e4\uac1c\ubcc0\uc218\uc785\ub2c8\ub2e4.");
	}

	@Override
	public void init(boolean forSign, Object key) {
		// Combines initSignImpl and initVerifyImpl, with forSign choosing between them; for the
		// same y, the resulting block matches theirs.
		BigInteger y;
		if (forSign) {
			this.random = new SecureRandom();
			keyHolder = (KcdsaPrivateKey) key;
			BigInteger x = ((KcdsaPrivateKey) keyHolder).getX();
			
			
			BigInteger gK = new BigInteger(x.modInverse(keyHolder.getParams().getQ()).toString(16), 16);					
			y = keyHolder.getParams().getG().modPow(gK, keyHolder.getParams().getP());			
		} else {
			keyHolder = (KcdsaPublicKey) key;
			y = ((KcdsaPublicKey) keyHolder).getY();
		}
		byte[] calcY = toUnsignedBytes(y);
		// right-aligned copy of y into a 64-byte block
		block = new byte[64];
		// Example: a 100-byte y gives offset1 36, offset2 0 and length 64, which is its last 64
		// bytes; a 40-byte y gives offset1 0, offset2 24 and length 40.
		int offset1 = (calcY.length <= 64 ? 0 : calcY.length - 64);
		int offset2 = (calcY.length <= 64 ? 64 - calcY.length : 0);
		int length = (calcY.length <= 64 ? calcY.length : 64);

		System.arraycopy(calcY, offset1, block, offset2, length);
		digest.reset();
		digest.update(block, 0, block.length);
	}

	@Override
	public void initVerifyImpl(PublicKey2 keyParameter) {
		// Only y is needed here; random is not set, since verification draws no k.
		keyHolder = (KcdsaPublicKey) keyParameter;
		byte[] calcY = toUnsignedBytes(((KcdsaPublicKey) keyHolder).getY());
		// right-aligned copy of y into a 64-byte block
		block = new byte[64];
		int offset1 = (calcY.length <= 64 ? 0 : calcY.length - 64);
		int offset2 = (calcY.length <= 64 ? 64 - calcY.length : 0);
		int length = (calcY.length <= 64 ? calcY.length : 64);

		System.arraycopy(calcY, offset1, block, offset2, length);
		digest.reset();
		digest.update(block, 0, block.length);
	}

	@Override
	public void updateImpl(byte b) {
		digest.update(b);
		System.out.println("enginUpdate byte");
	}

	@Override
	public void updateImpl(byte[] b, int off, int len) {
		// Message bytes follow the Z block, so the digest input becomes Z || M.
		digest.update(b, off, len);
		System.out.println("enginUpdate b,off,len:" + len);
		message = b;
	}

	@Override
	public boolean verifyImpl(byte[] sig) throws NotInitializedException {
		// Decoding failures surface as NotInitializedException; a sequence without exactly two
		// parts raises IllegalArgumentException from SignatureValue, which is not caught here.
		try {
			// the message is already in the digest (updateImpl), so nothing more is added to it
			SignatureValue sigValue = new SignatureValue(new ASN1Info(sig));
			return verifyValues(new byte[0], (byte[]) sigValue.getHash().getValue(),
					(BigInteger) sigValue.getS().getValue());
		} catch (ASN1Exception e) {
			e.printStackTrace();
			throw new NotInitializedException("KCDSASigatureValue decoding.");
		} finally { // Z again, as initVerify left it
			digest.reset();
			digest.update(block, 0, block.length);
		}
	}

	@Override
	public byte[] signImpl() throws NotInitializedException {
		precomputeSignature();
		BigInteger x = ((KcdsaPrivateKey) keyHolder).getX();
		KcdsaParameters params = keyHolder.getParams();

		BigInteger q = params.getQ();
		int bitLength = q.bitLength();

		// H(Z || M) is finished once before the loop, so retries with a new k reuse the same
		// message hash.
		BigInteger digestValue = new BigInteger(+1, digest.digest());

		while (true) {
			// Step 1
			BigInteger k = new BigInteger(bitLength, random);
			if ((k.compareTo(q) < 0)
			// step2
			) {
				// step3
				BigInteger com = hashCommitment(k, params);
				// hcm = xor(Hcom,H(Cml))
				BigInteger hCml = xorWithDigest(com, digestValue, params);
				// step4
				BigInteger res = computeResponse(k, hCml, x, params);
				// step 8
				if (res.compareTo(BigInteger.valueOf(0)) != 0) {
					digest.update(block, 0, block.length); // Z again, as initSign left it
					// com came from a BigInteger, which drops leading zero bytes of the hash, so
					// it is padded back to the digest length; a 20-byte hash starting with 0x00
					// would give 19 bytes and is restored to 20.
					SignatureValue sigValue = new SignatureValue(toFixedLengthBytes(digest.getDigestLength(), com), res);
					try {
						return sigValue.encode().getEncoded();
					} catch (ASN1Exception e) {
						e.printStackTrace();
						throw new NotInitializedException("KCDSASigatureValue encoding.");
					}
				}
			}
		}
	}
	// signs a fixed sample text and prints the encoded signature
	public  void precomputeSignature() {
		MessageDigest2 digest = new SHA1();
		MessageDigest2 digest2 = new SHA1();
		byte[] toBeSignDigest = digest2.digest("tobesign".getBytes());
		int digestLength = toBeSignDigest.length;
		
		BigInteger x = ((KcdsaPrivateKey) keyHolder).getX();
		BigInteger p = keyHolder.getParams().getP();
		BigInteger q = keyHolder.getParams().getQ();
		BigInteger g = keyHolder.getParams().getG();
		BigInteger k;
		do {
			k = new BigInteger(q.bitLength(), this.random);
		} while (k.compareTo(q) >= 0);

		BigInteger modPow = g.modPow(k, p);
		byte[] byteZ = toUnsignedBytes(modPow);
		byte[] bC = digest.digest(byteZ);
		BigInteger h = new BigInteger(+1, bC);
		for (int i = 0; i < 20; i++) {
			bC[i] ^= toBeSignDigest[i];
		}

		BigInteger s1 = k.subtract(new BigInteger(+1, bC).mod(q));
		BigInteger res = x.multiply(s1).mod(q);

		SignatureValue sigValue = new SignatureValue(bC, res);
		try {
			byte[] encoded = sigValue.encode().getEncoded();				
			System.out.println("MYSIG:[" + HSJUtil.bin2str(encoded) + "]");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean verifyValues(byte[] hCom, byte[] res, BigInteger y) {
		KcdsaParameters params = keyHolder.getParams();
		BigInteger l = BigInteger.valueOf(0);
		boolean isSame = false;;
		
		// r must be exactly the digest length, with one extra leading zero tolerated: with a
		// 20-byte digest, 20 bytes pass, 21 bytes starting with 0 pass, and 19 fail.
		if (adjustedLength(res, digest.getDigestLength())
				!= digest.getDigestLength()) { // step 1
		  return false;
		}
		// s must lie strictly between 0 and q.
		if (!((l.compareTo(y) < 0) && (params.getQ().compareTo(y) > 0))) {
		  return false;
		}
		BigInteger h = new BigInteger(+1, res);
		
		BigInteger hCm = digestToInteger(hCom);
		BigInteger nTarget = xorWithDigest(h, hCm, params);
		BigInteger vCom = computeVerifyValue(((KcdsaPublicKey) keyHolder).getY(), y, nTarget, params);
		// The signature is valid when H(y^s·g^e mod p) equals r, that is, when the recomputed g^k
		// hashes to the signed commitment.
		isSame = checkHash(vCom, h);
		return isSame;
	}
}
