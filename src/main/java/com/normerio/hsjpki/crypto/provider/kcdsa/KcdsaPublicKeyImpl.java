/*
 * Builds a KCDSA public key from SubjectPublicKeyInfo bytes. The p, q and g values are taken from
 * the algorithm identifier's parameters, and y comes from a second DER decode of the key bytes.
 * The input array is kept as the encoding and returned by getEncoded2.
 */
package com.normerio.hsjpki.crypto.provider.kcdsa;

import com.normerio.hsjpki.crypto.spec.KCDSAParameterSpec;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.DERCoder;

import java.math.BigInteger;

/**
 * X.509 로 인코딩된 KCDSA 공개키.
 * SubjectPublicKeyInfo ::= SEQUENCE { AlgorithmIdentifier { oid, SEQUENCE { p, q, g } }, BIT STRING (INTEGER y) }
 */
public class KcdsaPublicKeyImpl extends KcdsaPublicKey {
	public BigInteger y;
	public byte[] encoded;

	public KcdsaPublicKeyImpl(byte[] x509) throws ASN1Exception {
		this.encoded = x509;
		ASN1 info = DERCoder.decodeBytes(x509);
		// With no version field, the AlgorithmIdentifier is component 0; its component 1 holds p,
		// q and g in that order.
		ASN1 p = info.getComponent(0).getComponent(1);
		setParams(new KCDSAParameterSpec((BigInteger) p.getComponent(0).getValue(),
				(BigInteger) p.getComponent(1).getValue(), (BigInteger) p.getComponent(2).getValue()));
		// The BIT STRING value is taken as the raw bytes of a DER INTEGER and decoded again to get
		// y.
		ASN1 key = DERCoder.decodeBytes((byte[]) info.getComponent(1).getValue());
		this.y = (BigInteger) key.getValue();
	}

	@Override
	public BigInteger getY() {
		return y;
	}

	@Override
	public String getAlgorithm() {
		return "KCDSA";
	}

	@Override
	public String getFormat2() {
		return "X.509";
	}

	@Override
	public byte[] getEncoded2() {
		return encoded;
	}
}
