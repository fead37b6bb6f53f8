/*
 * Holds the authority key identifier extension as three optional parts: key identifier bytes,
 * issuer GeneralNames and issuer serial number, each null when absent. decode walks the
 * context-tagged components and fills a field by tag number 0, 1 or 2. toASN1 writes back only the
 * non-null fields, in tag order, inside a SEQUENCE. toString likewise prints only the parts that
 * are set, one per line.
 */
package com.normerio.hsjpki.pki.x509.exts;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.GeneralNames;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.codec.PemEncoder;
import com.normerio.hsjpki.pki.x509.X509BasicExtension;
import com.normerio.hsjpki.pki.x509.X509ExtensionException;

import java.math.BigInteger;

public class AuthorityKeyID extends X509BasicExtension {

	public static final ObjectID authorityKeyIdOid =
		new ObjectID("2.5.29.35", "AuthorityKeyID");

	/**
	 * Context tag 0; when null, this part is left out of both the encoding and the printout.
	 */
	public byte[] keyIdentifier;
	public GeneralNames authorityCertIssuer;
	public BigInteger authorityCertSerialNumber;

	@Override
	public ObjectID getObjectID() {
		return authorityKeyIdOid;
	}

	@Override
	public void decode(ASN1 asn1) throws X509ExtensionException {
		try {
			for (int i = 0; i < asn1.countComponents(); i++) {
				// Each component must be a ConSpec; any other type fails this cast with
				// ClassCastException, which the catch below does not turn into an
				// X509ExtensionException.
				ConSpec ctag = (ConSpec) asn1.getComponent(i);
				ASN1 body = null;
				// Tag numbers other than 0, 1 and 2 match no case and are skipped without error.
				switch (ctag.getType().getTagNumber()) {
				case 0:
					keyIdentifier = (byte[]) ctag.getValue();
					break;
				case 1:
					body = (ASN1) ctag.getValue();
					authorityCertIssuer = new GeneralNames(body);
					break;
				case 2:
					// an implicit tag carries the raw serial number bytes
					if (ctag.isImplicit()) {
						byte[] serialNo = (byte[]) ctag.getValue();
						// Signum 1 reads the bytes as unsigned, so a leading high bit still gives
						// a positive serial; for example, bytes 80 01 give 32769.
						authorityCertSerialNumber =
							new BigInteger(1, serialNo);
					} else {
						body = (ASN1) ctag.getValue();
						// In the explicit form, the inner ASN1 value is expected to hold a
						// BigInteger already.
						authorityCertSerialNumber = (BigInteger) body.getValue();
					}
					break;
				}
			}
		} catch (ASN1Exception e) {
			throw new X509ExtensionException(e.getMessage());
		}
	}

	public void setAuthorityCertIssuer(GeneralNames authorityCertIssuer) {
		this.authorityCertIssuer = authorityCertIssuer;
	}

	public void setAuthorityCertSerialNumber(
		BigInteger authorityCertSerialNumber) {

		this.authorityCertSerialNumber = authorityCertSerialNumber;
	}

	public GeneralNames getAuthorityCertIssuer() {
		return authorityCertIssuer;
	}

	public BigInteger getAuthorityCertSerialNumber() {
		return authorityCertSerialNumber;
	}

	public byte[] getKeyIdentifier() {
		return keyIdentifier;
	}

	@Override
	public int hashCode() {
		return authorityKeyIdOid.hashCode();
	}

	@Override
	public ASN1 toASN1() {
		SEQUENCE result = new SEQUENCE();
		ConSpec ctag;

		if (keyIdentifier != null) {
			// The true flag is passed here and for tag 2 but not for tag 1, whose issuer names are
			// nested as a whole ASN1 value.
			ctag = new ConSpec(0, new OctetString(keyIdentifier), true);
			result.addElement(ctag);
		}

		if (authorityCertIssuer != null) {
			ctag = new ConSpec(1, authorityCertIssuer.toASN1());
			result.addElement(ctag);
		}

		if (authorityCertSerialNumber != null) {
			// toByteArray gives two's-complement bytes, so 32769 becomes 00 80 01 with a sign
			// byte. decode's unsigned read of the implicit form returns the same value.
			ctag = new ConSpec(2,
				new OctetString(authorityCertSerialNumber.toByteArray()),
				true);
			result.addElement(ctag);
		}

		return result;
	}

	public void setKeyIdentifier(byte[] keyIdentifier) {
		this.keyIdentifier = keyIdentifier;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		if (keyIdentifier != null)
			sb.append("발급자 키 식별자: " +
				PemEncoder.bytesToHex(keyIdentifier) + "\n");
		if (authorityCertIssuer != null)
			sb.append("인증서 발급자: " + authorityCertIssuer + "\n");
		if (authorityCertSerialNumber != null)
			sb.append("발급자 인증서 일련번호: " +
				authorityCertSerialNumber.toString(16) + "\n");
		// Keeps an instance with no parts set from calling setLength with -1.
		if (sb.length() > 0)
			sb.setLength(sb.length() - 1);
		return sb.toString();
	}

}
