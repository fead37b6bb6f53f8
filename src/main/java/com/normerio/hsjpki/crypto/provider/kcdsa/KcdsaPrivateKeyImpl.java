/*
 * Builds a KCDSA private key by decoding a PKCS#8 blob with DERCoder. The domain parameters p, q
 * and g come from the parameter sequence inside the algorithm identifier. The secret x comes from
 * a second DER decode of the inner octet string. The given bytes are kept and returned as the
 * encoding, and extraBytes is stored as passed.
 */
package com.normerio.hsjpki.crypto.provider.kcdsa;

import com.normerio.hsjpki.crypto.spec.KCDSAParameterSpec;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.DERCoder;

import java.math.BigInteger;

/**
 * PKCS#8 로 인코딩된 KCDSA 개인키.
 * PrivateKeyInfo ::= SEQUENCE { version, AlgorithmIdentifier { oid, SEQUENCE { p, q, g } }, OCTET STRING (INTEGER x) }
 */
public class KcdsaPrivateKeyImpl extends KcdsaPrivateKey {
	public BigInteger x;
	public byte[] encoded;
	public byte[] extraBytes;

	public KcdsaPrivateKeyImpl(byte[] pkcs8, byte[] extraBytes) throws ASN1Exception {
		this.encoded = pkcs8;
		this.extraBytes = extraBytes;
		ASN1 info = DERCoder.decodeBytes(pkcs8);
		// Component 0 is the version, so component 1 is the AlgorithmIdentifier, and its own
		// component 1 is the p, q, g sequence.
		ASN1 p = info.getComponent(1).getComponent(1);
		setParams(new KCDSAParameterSpec((BigInteger) p.getComponent(0).getValue(),
				(BigInteger) p.getComponent(1).getValue(), (BigInteger) p.getComponent(2).getValue()));
		// The private key octet string holds a DER INTEGER of its own, so its bytes are decoded a
		// second time to reach x.
		ASN1 key = DERCoder.decodeBytes((byte[]) info.getComponent(2).getValue());
		this.x = (BigInteger) key.getValue();
	}

	@Override
	public BigInteger getX() {
		return x;
	}

	public byte[] getExtraBytes() {
		return extraBytes;
	}

	@Override
	public String getAlgorithm() {
		return "KCDSA";
	}

	@Override
	public String getFormat2() {
		return "PKCS#8";
	}

	@Override
	public byte[] getEncoded2() {
		return encoded;
	}
}
