/*
 * Builds and parses a signer entry. toASN1 lays out a SEQUENCE of version, issuer-and-serial,
 * digest algorithm, an optional [0] SET of authenticated attributes, signature algorithm,
 * signature octets and an optional [1] SET of unauthenticated attributes, and decode reads the
 * same layout back into the public fields. The message-digest attribute and the signature octets
 * start empty and are registered with this object under interests 1 and 2, so onNotify fills them
 * using the content field, the signingKey and the attributes. content must therefore be set before
 * those notifications run. The constructors pick the signature algorithm and default attributes
 * from the type of the private key.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.common.util.DateUtil;
import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.CryptoException3;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.MessageDigest2;
import com.normerio.hsjpki.crypto.NoSuchProviderException2;
import com.normerio.hsjpki.crypto.NotInitializedException;
import com.normerio.hsjpki.crypto.PrivateKey2;
import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.crypto.Signature2;
import com.normerio.hsjpki.crypto.provider.kcdsa.KcdsaPrivateKeyImpl;
import com.normerio.hsjpki.crypto.provider.rsa.RSAPrivateKey;
import com.normerio.hsjpki.crypto.spec.IvParameterSpec;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Notifier;
import com.normerio.hsjpki.pki.asn1.ASN1Structure;
import com.normerio.hsjpki.pki.asn1.ASN1Type;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Attribute;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.SET;
import com.normerio.hsjpki.pki.asn1.UTCTime;
import com.normerio.hsjpki.pki.codec.PemEncoder;
import com.normerio.hsjpki.process.AlgorithmNames;
import com.normerio.hsjpki.toolkit.HSJUtil;

import java.math.BigInteger;
import java.util.Date;

public class SignerInfo implements ASN1Structure, ASN1Notifier {

	public int version;
	public AlgorithmID digestAlgorithm;
	public AlgorithmID signatureAlgorithm;
	public byte[] signature;
	public IssuerAndSerialNumber issuerAndSerialNumber;
	public Attribute[] authenticatedAttributes;
	public Attribute[] unauthenticatedAttributes;
	public PrivateKey2 signingKey;
	/**
	 * Source of the message digest: onNotify calls its digest method for interest 1, and for
	 * interest 2 when there are no authenticated attributes. Its concrete type also decides
	 * whether the finished signature is then encrypted with a content key.
	 */
	public DigestProvider content;
	/**
	 * Set only by the three-argument constructor for an RSAPrivateKey. When false and the key is
	 * not KCDSA, onNotify signs by encrypting the DER DigestInfo with an RSA cipher instead of
	 * using Signature2.
	 */
	public boolean rsa = false;

	/**
	 * Defaults are version 1, AlgorithmID.SHA and AlgorithmID.RSA; every other constructor starts
	 * here and then overrides them.
	 */
	public SignerInfo() {
		version = 1;
		digestAlgorithm = AlgorithmID.SHA;
		signatureAlgorithm = AlgorithmID.RSA;
	}

	public SignerInfo(ASN1 ASN1) throws ASN1Exception {
		this();
		decode(ASN1);
	}

	/**
	 * Only a KcdsaPrivateKeyImpl switches the algorithm to KCDSA. No authenticated attributes are
	 * added, so onNotify later signs the DigestInfo built from the content digest.
	 */
	public SignerInfo(IssuerAndSerialNumber issuerAndSerialNumber, PrivateKey2 signingKey) {
		this();
		this.issuerAndSerialNumber = issuerAndSerialNumber;
		this.signingKey = signingKey;
		if (signingKey instanceof KcdsaPrivateKeyImpl) {
			signatureAlgorithm = AlgorithmID.KCDSA;
		}
	}

	public SignerInfo(IssuerAndSerialNumber issuerAndSerialNumber, AlgorithmID digestAlgorithm,
			PrivateKey2 signingKey) {
		this();
		this.issuerAndSerialNumber = issuerAndSerialNumber;
		this.digestAlgorithm = digestAlgorithm;
		this.signingKey = signingKey;
		// For RSA keys the only authenticated attribute is the content type. Setting rsa makes
		// onNotify sign the attribute SET through Signature2. A key of any other type than RSA or
		// KCDSA gets no attributes here.
		if (signingKey instanceof RSAPrivateKey) {
			rsa = true;
			signatureAlgorithm = AlgorithmID.RSA;
			Attribute[] authenticatedAttributes = new Attribute[1];
			ASN1[] c = new ASN1[1];
			c[0] = new ObjectID("1.2.840.113549.1.7.1");
			authenticatedAttributes[0] = new Attribute(ObjectID.pkcs9ContentType, c);
			setAuthenticatedAttributes(authenticatedAttributes);
		} else if (signingKey instanceof KcdsaPrivateKeyImpl) {
			signatureAlgorithm = AlgorithmID.KCDSA;
			Attribute[] authenticatedAttributes = new Attribute[2];
			ASN1[] c = new ASN1[1];
			c[0] = new ObjectID("1.2.840.113549.1.7.1");
			authenticatedAttributes[0] = new Attribute(ObjectID.pkcs9ContentType, c);
			// The timestamp is formatted with a four-digit year, then its two century digits are
			// dropped and Z is appended: a 14-digit yyyyMMddHHmmss value becomes 12 digits plus Z,
			// the form UTCTime takes.
			String sod = DateUtil.formatUtc(new Date(), "yyyyMMddHHmmss");
			sod = sod.substring(2) + "Z";
			ASN1[] c1 = new ASN1[1];
			c1[0] = new UTCTime(sod);
			authenticatedAttributes[1] = new Attribute(ObjectID.pkcs9SigningTime, c1);
			setAuthenticatedAttributes(authenticatedAttributes);
		}
	}

	/**
	 * Takes both algorithms as given and adds no attributes. rsa stays false, so a key that is not
	 * KCDSA signs through the DigestInfo encryption path.
	 */
	public SignerInfo(IssuerAndSerialNumber issuerAndSerialNumber, AlgorithmID digestAlgorithm,
			AlgorithmID signatureAlgorithm, PrivateKey2 signingKey) {
		this();
		this.issuerAndSerialNumber = issuerAndSerialNumber;
		this.digestAlgorithm = digestAlgorithm;
		this.signatureAlgorithm = signatureAlgorithm;
		this.signingKey = signingKey;
	}

	@Override
	public ASN1 toASN1() throws ASN1Exception {
		Constructed signerInfo = new SEQUENCE();

		try {
			signerInfo.addElement(new INTEGER(version));
			signerInfo.addElement(issuerAndSerialNumber.toASN1());
			signerInfo.addElement(digestAlgorithm.toASN1());

			// A null or empty array omits the [0] element entirely; decode detects its presence
			// only by the context-specific tag.
			if (authenticatedAttributes != null && authenticatedAttributes.length > 0) {
				ASN1 digestAttribute = new OctetString();
				int len = authenticatedAttributes.length;
				boolean hasDigest = false;
				// If a message-digest attribute was supplied, its value is encoded as given and no
				// placeholder is added.
				for (int i = 0; i < len; i++) {
					if (authenticatedAttributes[i].getType().equals(ObjectID.pkcs9MessageDigest)) {
						hasDigest = true;
						break;
					}
				}

				if (hasDigest == false) {
					// the digest value is filled in later through the notifier
					digestAttribute.addNotifier(this, 1);
					int olen = len;
					// The field itself is replaced by the grown array with the placeholder in the
					// last slot. A later toASN1 call therefore finds that attribute and does not
					// append a second one.
					authenticatedAttributes = (Attribute[]) PemEncoder.resizeArray(authenticatedAttributes, len + 1);
					Attribute attr = new Attribute(
							ObjectID.pkcs9MessageDigest, new ASN1[] { digestAttribute });
					authenticatedAttributes[olen] = attr;
				}

				// Placed under context tag 0, which decode retags as a SET before parsing.
				SET signedSet = new SET(authenticatedAttributes);
				signerInfo.addElement(new ConSpec(0, signedSet, true));
			}

			signerInfo.addElement(signatureAlgorithm.toASN1());
			// Always a placeholder filled by interest 2, even when signature already holds bytes;
			// those bytes are then written unchanged.
			ASN1 sigOctets = new OctetString();
			sigOctets.addNotifier(this, 2);
			signerInfo.addElement(sigOctets);

			// Unlike the authenticated set, a non-null but empty array still produces a [1]
			// element.
			if (unauthenticatedAttributes != null) {
				SET unsignedSet = new SET(unauthenticatedAttributes);
				signerInfo.addElement(new ConSpec(1, unsignedSet, true));
			}

			return signerInfo;
		} catch (Exception x) {
			throw new ASN1Exception(x.toString());
		}
	}

	/**
	 * Builds a Korean-language text dump. The signature appears only as its length plus a short
	 * hex preview of its first bytes, and a missing signature gets its own line.
	 */
	public String describe(boolean protoRecursive) {
		StringBuffer textArea = new StringBuffer();

		textArea.append("버전: " + version + "\n");
		// Appended through its toString; a null value prints as the text null.
		textArea.append(issuerAndSerialNumber);
		textArea.append("다이제스트 알고리즘: " + digestAlgorithm + "\n");
		textArea.append("다이제스트 암호화 알고리즘: " + signatureAlgorithm + "\n");
		if (signature != null) {
			textArea.append(
					"암호화된 다이제스트: " + signature.length + " 바이트 [" + PemEncoder.toHexString(signature, 0, 5) + "...]\n");
		} else {
			textArea.append("암호화된 다이제스트가 아직 설정되지 않았습니다.\n");
		}

		if (authenticatedAttributes != null) {
			textArea.append("인증 속성:\n");
			for (int i = 0; i < authenticatedAttributes.length; i++) {
				textArea.append(authenticatedAttributes[i].toString());
			}
		}

		if (unauthenticatedAttributes != null) {
			textArea.append("비인증 속성:\n");
			for (int i = 0; i < unauthenticatedAttributes.length; i++) {
				textArea.append(unauthenticatedAttributes[i].toString());
			}
		}

		return textArea.toString();
	}

	@Override
	public void decode(ASN1 sigInfo) throws ASN1Exception {
		try {
			ASN1 comp;
			// Index offset for the optional [0] element. With attributes, the signature algorithm
			// is component 4 and the signature component 5. The offset then becomes 6, so a
			// seventh component is read as unauthenticated attributes. Without attributes, those
			// positions are 3, 4 and 5.
			int trueValue = 0;
			this.version = ((BigInteger) sigInfo.getComponent(0).getValue()).intValue();
			this.issuerAndSerialNumber = new IssuerAndSerialNumber(sigInfo.getComponent(1));
			this.digestAlgorithm = new AlgorithmID(sigInfo.getComponent(2));
			comp = sigInfo.getComponent(3);
			// Only a context-specific element at position 3 counts as authenticated attributes;
			// anything else there is read as the signature algorithm.
			if (comp.isType(ASN1Type.contextSpecificType)) {
				((ConSpec) comp).applyType(ASN1Type.setType);
				this.authenticatedAttributes = (Attribute[]) SEQUENCE
						.parseElements((ASN1) comp.getValue(), Attribute.class);
				trueValue = 1;
			}
			this.signatureAlgorithm = new AlgorithmID(sigInfo.getComponent(trueValue + 3));
			this.signature = (byte[]) sigInfo.getComponent(trueValue + 4).getValue();
			trueValue += 5;
			// Any component after the signature is cast to ConSpec and treated as the [1]
			// unauthenticated set.
			if (trueValue < sigInfo.countComponents()) {
				ConSpec content = (ConSpec) sigInfo.getComponent(trueValue);
				content.applyType(ASN1Type.setType);
				this.unauthenticatedAttributes = (Attribute[]) SEQUENCE.parseElements((ASN1) content.getValue(),
						Attribute.class);
			}
		} catch (Exception x) {
			throw new ASN1Exception(x.toString());
		}
	}

	@Override
	public void onNotify(ASN1 ASN1, int interest) throws ASN1Exception {
		// Interest 1 is the message-digest placeholder; it receives the content digest under
		// digestAlgorithm.
		if (interest == 1) {
			try {
				ASN1.setValue(content.digest(digestAlgorithm));
			} catch (Exception x) {
				throw new ASN1Exception("다이제스트를 암호화할 수 없습니다: " + x);
			}
		} else if (interest == 2) {
			try {
				// A signature already present, for example from decode, is written as it is and is
				// neither recomputed nor re-encrypted.
				if (signature == null) {
					byte[] digest;
					DigestInfo digestInfo;
					// Without authenticated attributes, the content digest is what gets signed.
					// With them, the signature covers the DER of the current attribute array,
					// which after toASN1 includes the appended message-digest attribute.
					if (authenticatedAttributes == null) {
						digest = content.digest(digestAlgorithm);
					} else {
						// When attributes exist, this digest feeds only the DigestInfo. The KCDSA
						// and Signature2 RSA branches ignore it and sign the attribute DER
						// themselves; only the cipher branch uses it.
						MessageDigest2 md = MessageDigest2.getInstance(digestAlgorithm.getOidNumber(), "hsjpki");
						SET authenticatedAttributesAsn1 = new SET(authenticatedAttributes);
						byte[] aaDER = DERCoder.encode(authenticatedAttributesAsn1);
						digest = md.digest(aaDER);
					}

					digestInfo = new DigestInfo(digestAlgorithm, digest);
					if (signingKey instanceof KcdsaPrivateKeyImpl) {
						String alg = this.digestAlgorithm.getOidNumber();
						Signature2 signature2 = null;
						// "SHA" and "SHA1" select SHA-1/KCDSA and "SHA-256" (the name of
						// AlgorithmID.SHA256) SHA-256/KCDSA. Any other name reaches initSign with
						// no instance and ends in an ASN1Exception.
						if (alg.equals("SHA") || alg.equals("SHA1")) {
							signature2 = Signature2.getInstance("SHA-1/KCDSA", AlgorithmNames.DEFAULT_ALGO);
						} else if (alg.equals("SHA-256")) {
							signature2 = Signature2.getInstance("SHA-256/KCDSA", AlgorithmNames.DEFAULT_ALGO);
						}

						signature2.initSign(this.signingKey);
						if (authenticatedAttributes == null) {
							signature2.update(digestInfo.toDER());
						} else {
							final SET authenticatedAttributesAsn12 = new SET(authenticatedAttributes);
							byte[] aaDER2 = DERCoder.encode(authenticatedAttributesAsn12);
							signature2.update(aaDER2);
						}

						signature = signature2.sign();
						System.out.println("KCDSA SIG=[" + HSJUtil.bin2str(signature) + "]");
					} else if (!rsa) {

						// The DER DigestInfo is processed with the private key under PKCS#1
						// padding to form the signature; recoverDigest reverses this with the
						// public key.
						Cipher2 signatureCipher = Cipher2.getInstance("RSA/1/PKCS1Padding", "hsjpki");
						signatureCipher.init(1, signingKey);
						signature = signatureCipher.doFinal(digestInfo.toDER());
					} else {
						String alg = this.digestAlgorithm.getOidNumber();
						Signature2 signature2;
						// "SHA" (the display name of AlgorithmID.SHA) and "SHA-1" select SHA-1; every
						// other digest name signs with SHA-256.
						if (alg.equals("SHA-1") || alg.equals("SHA")) {
							signature2 = Signature2.getInstance("SHA-1/RSA", AlgorithmNames.DEFAULT_ALGO);
						} else {
							signature2 = Signature2.getInstance("SHA-256/RSA", AlgorithmNames.DEFAULT_ALGO);
						}

						signature2.initSign(this.signingKey);
						if (authenticatedAttributes == null) {
							signature2.update(digestInfo.toDER());
						} else {
							final SET authenticatedAttributesAsn12 = new SET(authenticatedAttributes);
							byte[] aaDER2 = DERCoder.encode(authenticatedAttributesAsn12);
							signature2.update(aaDER2);
						}

						signature = signature2.sign();
						System.out.println("RSA SIG=[" + HSJUtil.bin2str(signature) + "]");
					}
					// signed-and-enveloped content also encrypts the signature with the content key
					if (content instanceof SignedAndEnvelopedData
							|| content instanceof SignedAndEnvelopedDataStream) {
						// The content's own cipher algorithm and key are reused, with the
						// algorithm parameters taken as the IV bytes. The stored signature is
						// therefore ciphertext and not a plain signature.
						if (content instanceof SignedAndEnvelopedData) {
							final SignedAndEnvelopedData signedAndEnvelopedData = (SignedAndEnvelopedData) content;
							EncryptedContentInfo contentInfo = signedAndEnvelopedData.encryptedContentInfo;
							AlgorithmID algID = contentInfo.getAlgorithm();
							IvParameterSpec params = new IvParameterSpec((byte[]) algID.getParameters().getValue());
							Cipher2 crypter = Cipher2.getInstance(algID.getDisplayName(), "hsjpki");
							crypter.init(1, signedAndEnvelopedData.contentKey, params, null);
							signature = crypter.doFinal(signature);
						} else {
							SignedAndEnvelopedDataStream signedAndEnvelopedDataStream = (SignedAndEnvelopedDataStream) content;
							EncryptedContentInfoStream contentInfo = signedAndEnvelopedDataStream.encryptedContentInfo;
							AlgorithmID algID = contentInfo.getAlgorithm();
							IvParameterSpec params = new IvParameterSpec((byte[]) algID.getParameters().getValue());
							Cipher2 crypter = Cipher2.getInstance(algID.getDisplayName(), "hsjpki");
							crypter.init(1, signedAndEnvelopedDataStream.key, params, null);
							signature = crypter.doFinal(signature);
						}
					}
				}
				// Runs for both fresh and existing signatures, so the placeholder always receives
				// the current signature field.
				ASN1.setValue(signature);
			} catch (Exception x) {
				throw new ASN1Exception("다이제스트를 암호화할 수 없습니다: " + x);
			}
		}
	}

	public void setUnauthenticatedAttributes(Attribute[] unauthenticatedAttributes) {
		this.unauthenticatedAttributes = unauthenticatedAttributes;
	}

	/**
	 * Reverses the cipher signing path: the signature is processed with the public key and parsed
	 * as a DigestInfo, and its digest is returned. Lookup, crypto and parse failures are rethrown
	 * as NotInitializedException with the original message text.
	 */
	public byte[] recoverDigest(PublicKey2 key)
			throws NotInitializedException, InvalidKeyException2 {
		try {
			Cipher2 signatureCipher = Cipher2.getInstance("RSA/1/PKCS1Padding", "hsjpki");
			signatureCipher.init(2, key);
			DigestInfo digestInfo = new DigestInfo(DERCoder.decodeBytes(signatureCipher.doFinal(signature)));
			return digestInfo.getDigest();
		} catch (AlgorithmNotFoundException x) {
			throw new NotInitializedException(x.toString());
		} catch (NoSuchProviderException2 x) {
			throw new NotInitializedException(x.toString());
		} catch (CryptoException3 x) {
			throw new NotInitializedException(x.toString());
		} catch (ASN1Exception x) {
			throw new NotInitializedException(x.toString());
		}
	}

	public IssuerAndSerialNumber getIssuerAndSerialNumber() {
		return issuerAndSerialNumber;
	}

	/**
	 * Returns the signature bytes, not the signed content. For signed-and-enveloped content these
	 * bytes are encrypted.
	 */
	public byte[] getContent() {
		return signature;
	}

	public int getVersion() {
		return version;
	}

	public AlgorithmID getDigestAlgorithm() {
		return digestAlgorithm;
	}

	public AlgorithmID getSignatureAlgorithm() {
		return signatureAlgorithm;
	}

	/**
	 * Returns the field's array itself; after toASN1 it may hold the appended message-digest
	 * attribute.
	 */
	public Attribute[] getAuthenticatedAttributes() {
		return authenticatedAttributes;
	}

	public Attribute[] getUnauthenticatedAttributes() {
		return unauthenticatedAttributes;
	}

	@Override
	public String toString() {
		return describe(false);
	}

	/**
	 * toASN1 may later replace this field with the longer array returned by
	 * PemEncoder.resizeArray.
	 */
	public void setAuthenticatedAttributes(Attribute[] authenticatedAttributes) {
		this.authenticatedAttributes = authenticatedAttributes;
	}
}
