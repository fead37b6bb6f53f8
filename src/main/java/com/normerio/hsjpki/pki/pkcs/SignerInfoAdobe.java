/*
 * Builds and parses a PKCS#7 SignerInfo whose message-digest attribute and signature are computed
 * while DER encoding runs. The constructors choose the signature algorithm and default
 * authenticated attributes from the private key's class. toASN1 emits the structure with empty
 * OCTET STRINGs that register this object as notifier, and onNotify fills them: the digest comes
 * from digestProvider, and the signature comes from one of three signing paths. The signature
 * field is shared state: once decode or the first signing sets it, every later encoding reuses it.
 * decode reads the same layout back, including the optional [0] and [1] attribute sets.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.common.util.DateUtil;
import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.CryptoException3;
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
import com.normerio.hsjpki.pki.codec.PemEncoder;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Notifier;
import com.normerio.hsjpki.pki.asn1.ASN1Structure;
import com.normerio.hsjpki.pki.asn1.ASN1Type;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Attribute;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.SET;
import com.normerio.hsjpki.pki.asn1.UTCTime;
import com.normerio.hsjpki.process.AlgorithmNames;
import com.normerio.hsjpki.toolkit.HSJUtil;

import java.math.BigInteger;
import java.util.Date;

/**
 * A PKCS#7 SignerInfo that is encoded with its message digest and signature left empty; both are
 * filled in through onNotify while DER encoding runs, so a digestProvider must be set before
 * encoding whenever either value is still missing.
 */
public class SignerInfoAdobe implements ASN1Structure, ASN1Notifier {
   public AlgorithmID digestAlgorithm;
   public AlgorithmID signatureAlgorithm;
   /**
    * Null until decode or the first signature notification sets it; while it is non-null, onNotify
    * writes it out unchanged instead of signing again.
    */
   public byte[] signature;
   public int version;
   public IssuerAndSerialNumber issuerAndSerialNumber;
   public Attribute[] authenticatedAttributes;
   public Attribute[] unauthenticatedAttributes;
   /**
    * Only its class is inspected to choose a signing path, and it is used only while the signature
    * is still null.
    */
   public PrivateKey2 key;
   /**
    * Set only by the two constructors that take a digest algorithm and see an RSAPrivateKey. When
    * it is false and the key is not KCDSA, onNotify encrypts a DigestInfo with a PKCS#1 cipher
    * instead of using Signature2.
    */
   public boolean rsaSigning = false;
   /**
    * Supplies the content digest for notifier id 1, and for the signature when there are no
    * authenticated attributes. A signed-and-enveloped provider also makes onNotify encrypt the
    * finished signature.
    */
   public DigestProvider digestProvider;

   /**
    * Defaults to version 1, the SHA_SHARED digest and the RSA signature algorithm, with no
    * attributes, key or provider.
    */
   public SignerInfoAdobe() {
      this.version = 1;
      this.digestAlgorithm = AlgorithmID.SHA_SHARED;
      this.signatureAlgorithm = AlgorithmID.RSA;
   }

   /**
    * decode overwrites these defaults and throws ASN1Exception for any malformed component.
    */
   public SignerInfoAdobe(ASN1 asn) throws ASN1Exception {
      this.version = 1;
      this.digestAlgorithm = AlgorithmID.SHA_SHARED;
      this.signatureAlgorithm = AlgorithmID.RSA;
      this.decode(asn);
   }

   /**
    * Sets no authenticated attributes and leaves rsaSigning false, so an RSA key given here is
    * signed through the cipher path of onNotify.
    */
   public SignerInfoAdobe(IssuerAndSerialNumber issuerAndSerialNumber, PrivateKey2 key) {
      this();
      this.issuerAndSerialNumber = issuerAndSerialNumber;
      this.key = key;
      if (key instanceof KcdsaPrivateKeyImpl) {
         this.signatureAlgorithm = AlgorithmID.KCDSA;
      }

   }

   /**
    * With an RSA or KCDSA key, default authenticated attributes are set here, and toASN1 adds the
    * message-digest attribute later. Any other key keeps RSA as the signature algorithm and gets
    * no attributes.
    */
   public SignerInfoAdobe(IssuerAndSerialNumber issuerAndSerialNumber, AlgorithmID digestAlgorithm, PrivateKey2 key) {
      this();
      this.issuerAndSerialNumber = issuerAndSerialNumber;
      this.digestAlgorithm = digestAlgorithm;
      this.key = key;
      if (key instanceof RSAPrivateKey) {
         this.rsaSigning = true;
         this.signatureAlgorithm = AlgorithmID.RSA;
         // For RSA, only the content-type attribute is set.
         this.setAuthenticatedAttributes(new Attribute[]{new Attribute(ObjectID.pkcs9ContentType, new ASN1[]{new ObjectID("1.2.840.113549.1.7.1")})});
      } else if (key instanceof KcdsaPrivateKeyImpl) {
         this.signatureAlgorithm = AlgorithmID.KCDSA;
         // The signing time drops the century from the UTC timestamp and appends Z, giving the
         // twelve-digit YYMMDDHHMMSS form that UTCTime uses.
         this.setAuthenticatedAttributes(new Attribute[]{new Attribute(ObjectID.pkcs9ContentType, new ASN1[]{new ObjectID("1.2.840.113549.1.7.1")}), new Attribute(ObjectID.pkcs9SigningTime, new ASN1[]{new UTCTime(DateUtil.formatUtc(new Date(), "yyyyMMddHHmmss").substring(2) + "Z")})});
      }

   }

   /**
    * Takes both algorithms as given and sets no attributes. Because rsaSigning stays false, the
    * signature goes through the cipher path unless the key is KCDSA.
    */
   public SignerInfoAdobe(IssuerAndSerialNumber issuerAndSerialNumber, AlgorithmID digestAlgorithm, AlgorithmID signatureAlgorithm, PrivateKey2 key) {
      this();
      this.issuerAndSerialNumber = issuerAndSerialNumber;
      this.digestAlgorithm = digestAlgorithm;
      this.signatureAlgorithm = signatureAlgorithm;
      this.key = key;
   }

   /**
    * Only the RSA branch stores the given messageDigest as an attribute, so toASN1 registers no
    * notifier for it. The KCDSA branch does not use the parameter, and its digest attribute is
    * still filled from digestProvider during encoding.
    */
   public SignerInfoAdobe(byte[] messageDigest, IssuerAndSerialNumber issuerAndSerialNumber, AlgorithmID digestAlgorithm, PrivateKey2 key) {
      this();
      this.issuerAndSerialNumber = issuerAndSerialNumber;
      this.digestAlgorithm = digestAlgorithm;
      this.key = key;
      if (key instanceof RSAPrivateKey) {
         this.rsaSigning = true;
         this.signatureAlgorithm = AlgorithmID.RSA;
         this.setAuthenticatedAttributes(new Attribute[]{new Attribute(ObjectID.pkcs9ContentType, new ASN1[]{new ObjectID("1.2.840.113549.1.7.1")}), new Attribute(ObjectID.pkcs9SigningTime, new ASN1[]{new UTCTime(DateUtil.formatUtc(new Date(), "yyyyMMddHHmmss").substring(2) + "Z")}), new Attribute(ObjectID.pkcs9MessageDigest, new ASN1[]{new OctetString(messageDigest)})});
      } else if (key instanceof KcdsaPrivateKeyImpl) {
         this.signatureAlgorithm = AlgorithmID.KCDSA;
         this.setAuthenticatedAttributes(new Attribute[]{new Attribute(ObjectID.pkcs9ContentType, new ASN1[]{new ObjectID("1.2.840.113549.1.7.1")}), new Attribute(ObjectID.pkcs9SigningTime, new ASN1[]{new UTCTime(DateUtil.formatUtc(new Date(), "yyyyMMddHHmmss").substring(2) + "Z")})});
      }

   }

   @Override
   public ASN1 toASN1() throws ASN1Exception {
      // Elements are added in SignerInfo order: version, issuer and serial, digest algorithm,
      // optional [0] attributes, signature algorithm, signature, optional [1] attributes. decode
      // reads positions in this same order.
      SEQUENCE sequence = new SEQUENCE();

      try {
         sequence.addElement(new INTEGER(this.version));
         // A null issuerAndSerialNumber throws here, and the exception surfaces as an
         // ASN1Exception.
         sequence.addElement(this.issuerAndSerialNumber.toASN1());
         sequence.addElement(this.digestAlgorithm.toASN1());
         // An empty array is handled like null, so no [0] field is written, and onNotify then
         // signs the content digest directly because it also treats an empty array like null.
         if (this.authenticatedAttributes != null && this.authenticatedAttributes.length > 0) {
            ASN1 messageDigest = new OctetString();
            boolean hasMessageDigest = false;
            int count = this.authenticatedAttributes.length;

            for (int i = 0; i < count; ++i) {
               if (this.authenticatedAttributes[i].getType().equals(ObjectID.pkcs9MessageDigest)) {
                  hasMessageDigest = true;
                  break;
               }
            }

            if (!hasMessageDigest) {
               // the digest value is filled in by onNotify during encoding
               messageDigest.addNotifier(this, 1);
               // The field itself is replaced by the grown array, so a second toASN1 call finds
               // the digest attribute and appends no other. For example, two attributes become
               // three, with the new one at index 2.
               this.authenticatedAttributes = (Attribute[]) PemEncoder.resizeArray(this.authenticatedAttributes, count + 1);
               this.authenticatedAttributes[count] = new Attribute(ObjectID.pkcs9MessageDigest, new ASN1[]{messageDigest});
            }

            // onNotify later re-encodes this same array to sign it, so whatever value the appended
            // digest attribute holds at that moment is part of what is signed.
            SET authenticated = new SET(this.authenticatedAttributes);
            sequence.addElement(new ConSpec(0, authenticated, true));
         }

         sequence.addElement(this.signatureAlgorithm.toASN1());
         ASN1 signatureValue = new OctetString();
         // Listener id 2 must match the signature branch in onNotify; ids other than 1 and 2
         // are ignored there.
         signatureValue.addNotifier(this, 2);
         sequence.addElement(signatureValue);
         // Unlike the authenticated set, an empty unauthenticated array is still written, as an
         // empty [1] set.
         if (this.unauthenticatedAttributes != null) {
            SET unauthenticated = new SET(this.unauthenticatedAttributes);
            ConSpec unauthenticatedSpec = new ConSpec(1, unauthenticated, true);
            sequence.addElement(unauthenticatedSpec);
         }

         return sequence;
      } catch (Exception e) {
         throw new ASN1Exception(e.toString());
      }
   }

   @Override
   public void decode(ASN1 asn) throws ASN1Exception {
      try {
         this.version = ((BigInteger) asn.getComponent(0).getValue()).intValue();
         this.issuerAndSerialNumber = new IssuerAndSerialNumber(asn.getComponent(1));
         this.digestAlgorithm = new AlgorithmID(asn.getComponent(2));
         // index shifts the later positions by one when the optional [0] set is present. With it,
         // the signature algorithm is component 4 and the signature is component 5; without it,
         // they are 3 and 4.
         int index = 0;
         ASN1 component = asn.getComponent(3);
         if (component.isType(ASN1Type.contextSpecificType)) {
            ((ConSpec) component).applyType(ASN1Type.setType);
            this.authenticatedAttributes = (Attribute[]) SEQUENCE.parseElements((ASN1) component.getValue(), Attribute.class);
            index = 1;
         }

         this.signatureAlgorithm = new AlgorithmID(asn.getComponent(index + 3));
         this.signature = (byte[]) asn.getComponent(index + 4).getValue();
         index += 5;
         // Only one more component is read, and it is taken as the [1] unauthenticated set;
         // anything after it is ignored.
         if (index < asn.countComponents()) {
            ConSpec spec = (ConSpec) asn.getComponent(index);
            spec.applyType(ASN1Type.setType);
            this.unauthenticatedAttributes = (Attribute[]) SEQUENCE.parseElements((ASN1) spec.getValue(), Attribute.class);
         }

      } catch (Exception e) {
         throw new ASN1Exception(e.toString());
      }
   }

   // 1: message digest attribute value, 2: signature value
   @Override
   public void onNotify(ASN1 asn, int which) throws ASN1Exception {
      try {
         if (which == 1) {
            // A null digestProvider throws here, and the exception is reported as an
            // ASN1Exception.
            asn.setValue(this.digestProvider.digest(this.digestAlgorithm));
         } else {
            if (which != 2) {
               return;
            }

            // The whole signing and enveloping block runs only while signature is null, so a
            // decoded or already computed signature is neither signed again nor encrypted again.
            if (this.signature == null) {
               byte[] digest = null;
               // Without authenticated attributes, the signed digest is the content digest. With
               // them, it is the digest of their DER-encoded SET.
               if (this.authenticatedAttributes == null || this.authenticatedAttributes.length == 0) {
                  digest = this.digestProvider.digest(this.digestAlgorithm);
               } else {
                  MessageDigest2 messageDigest = MessageDigest2.getInstance(this.digestAlgorithm.getOidNumber(), "hsjpki");
                  digest = messageDigest.digest(DERCoder.encode(new SET(this.authenticatedAttributes)));
               }

               // In the KCDSA and RSA Signature2 paths, this DigestInfo is fed to the signer only
               // when there are no attributes; the cipher path always encrypts it.
               DigestInfo digestInfo = new DigestInfo(this.digestAlgorithm, digest);
               Signature2 signer;
               String algorithmName;
               if (this.key instanceof KcdsaPrivateKeyImpl) {
                  algorithmName = this.digestAlgorithm.getOidNumber();
                  // A KCDSA signer is picked only for the names "SHA", "SHA1" and "SHA-256" (the
                  // name of AlgorithmID.SHA256); any other name leaves signer null and initSign
                  // throws, which surfaces as an ASN1Exception.
                  if (!algorithmName.equals("SHA") && !algorithmName.equals("SHA1")) {
                     if (algorithmName.equals("SHA-256")) {
                        signer = Signature2.getInstance("SHA-256/KCDSA", AlgorithmNames.DEFAULT_ALGO);
                     } else {
                        signer = null;
                     }
                  } else {
                     signer = Signature2.getInstance("SHA-1/KCDSA", AlgorithmNames.DEFAULT_ALGO);
                  }

                  signer.initSign(this.key);
                  if (this.authenticatedAttributes == null || this.authenticatedAttributes.length == 0) {
                     signer.update(digestInfo.toDER());
                  } else {
                     // With attributes, the signer receives the encoded SET and hashes it itself,
                     // so the digest computed above is not used on this path.
                     signer.update(DERCoder.encode(new SET(this.authenticatedAttributes)));
                  }

                  this.signature = signer.sign();
                  System.out.println("KCDSA SIG=[" + HSJUtil.bin2str(this.signature) + "]");
               } else if (this.rsaSigning) {
                  algorithmName = this.digestAlgorithm.getOidNumber();
                  // "SHA" (the display name of AlgorithmID.SHA) and "SHA-1" select SHA-1; every
                  // other digest name falls through to SHA-256 with RSA.
                  if (algorithmName.equals("SHA-1") || algorithmName.equals("SHA")) {
                     signer = Signature2.getInstance("SHA-1/RSA", AlgorithmNames.DEFAULT_ALGO);
                  } else {
                     algorithmName.equals("SHA-256");
                     signer = Signature2.getInstance("SHA-256/RSA", AlgorithmNames.DEFAULT_ALGO);
                  }

                  signer.initSign(this.key);
                  if (this.authenticatedAttributes == null || this.authenticatedAttributes.length == 0) {
                     signer.update(digestInfo.toDER());
                  } else {
                     signer.update(DERCoder.encode(new SET(this.authenticatedAttributes)));
                  }

                  this.signature = signer.sign();
               } else {
                  // Reached when the key is not KCDSA and rsaSigning is false. The DER DigestInfo
                  // goes straight through the PKCS#1 cipher with the private key.
                  Cipher2 cipher = Cipher2.getInstance("RSA/1/PKCS1Padding", "hsjpki");
                  cipher.init(1, this.key);
                  this.signature = cipher.doFinal(digestInfo.toDER());
               }

               // signed-and-enveloped data also encrypts the signature with the content key
               if (this.digestProvider instanceof SignedAndEnvelopedData || this.digestProvider instanceof SignedAndEnvelopedDataStream) {
                  if (this.digestProvider instanceof SignedAndEnvelopedData) {
                     SignedAndEnvelopedData envelopedData = (SignedAndEnvelopedData) this.digestProvider;
                     AlgorithmID contentAlgorithm = envelopedData.encryptedContentInfo.getAlgorithm();
                     // The IV is the content algorithm's parameters taken as raw bytes, and the
                     // cipher is looked up by that algorithm's display name. The signature is thus
                     // encrypted with the content-encryption algorithm and the envelope's content
                     // key.
                     IvParameterSpec ivSpec = new IvParameterSpec((byte[]) contentAlgorithm.getParameters().getValue());
                     Cipher2 cipher = Cipher2.getInstance(contentAlgorithm.getDisplayName(), "hsjpki");
                     cipher.init(1, envelopedData.contentKey, ivSpec, null);
                     this.signature = cipher.doFinal(this.signature);
                  } else {
                     // The stream variant differs only in taking the key from its key field.
                     SignedAndEnvelopedDataStream envelopedStream = (SignedAndEnvelopedDataStream) this.digestProvider;
                     AlgorithmID contentAlgorithm = envelopedStream.encryptedContentInfo.getAlgorithm();
                     IvParameterSpec ivSpec = new IvParameterSpec((byte[]) contentAlgorithm.getParameters().getValue());
                     Cipher2 cipher = Cipher2.getInstance(contentAlgorithm.getDisplayName(), "hsjpki");
                     cipher.init(1, envelopedStream.key, ivSpec, null);
                     this.signature = cipher.doFinal(this.signature);
                  }
               }
            }

            // Runs for both new and existing signatures, so the OCTET STRING carries the current
            // field value.
            asn.setValue(this.signature);
            return;
         }

      } catch (Exception e) {
         throw new ASN1Exception("다이제스트를 암호화할 수 없습니다: " + e.toString());
      }
   }

   public AlgorithmID getSignatureAlgorithm() {
      return this.signatureAlgorithm;
   }

   public IssuerAndSerialNumber getIssuerAndSerialNumber() {
      return this.issuerAndSerialNumber;
   }

   public AlgorithmID getDigestAlgorithm() {
      return this.digestAlgorithm;
   }

   /**
    * Stored as given; a null array leaves out the [1] set when encoding.
    */
   public void setUnauthenticatedAttributes(Attribute[] attributes) {
      this.unauthenticatedAttributes = attributes;
   }

   public Attribute[] getUnauthenticatedAttributes() {
      return this.unauthenticatedAttributes;
   }

   /**
    * Setting this after toASN1 discards the appended digest attribute, so the next encoding
    * appends a new one that is again filled by notifier.
    */
   public void setAuthenticatedAttributes(Attribute[] attributes) {
      this.authenticatedAttributes = attributes;
   }

   public int getVersion() {
      return this.version;
   }

   /**
    * Prints the issuer through its own toString and only a hex prefix of the signature, or a
    * notice while the signature is still null.
    */
   public String describe(boolean detailed) {
      StringBuffer buffer = new StringBuffer();
      buffer.append("버전: " + this.version + "\n");
      buffer.append(this.issuerAndSerialNumber);
      buffer.append("다이제스트 알고리즘: " + this.digestAlgorithm + "\n");
      buffer.append("다이제스트 암호화 알고리즘: " + this.signatureAlgorithm + "\n");
      if (this.signature != null) {
         buffer.append("암호화된 다이제스트: " + this.signature.length + " 바이트 [" + PemEncoder.toHexString(this.signature, 0, 5) + "...]\n");
      } else {
         buffer.append("암호화된 다이제스트가 아직 설정되지 않았습니다.\n");
      }

      int i;
      if (this.authenticatedAttributes != null) {
         buffer.append("인증 속성:\n");

         for (i = 0; i < this.authenticatedAttributes.length; ++i) {
            buffer.append(this.authenticatedAttributes[i].toString());
         }
      }

      if (this.unauthenticatedAttributes != null) {
         buffer.append("비인증 속성:\n");

         for (i = 0; i < this.unauthenticatedAttributes.length; ++i) {
            buffer.append(this.unauthenticatedAttributes[i].toString());
         }
      }

      return buffer.toString();
   }

   /**
    * The digest can be recovered only from a raw PKCS#1 signature as made by the cipher branch of
    * onNotify, and the signature has to be set; crypto and parsing errors are all reported as
    * NotInitializedException.
    */
   public byte[] recoverDigest(PublicKey2 publicKey) throws NotInitializedException, InvalidKeyException2 {
      try {
         Cipher2 cipher = Cipher2.getInstance("RSA/1/PKCS1Padding", "hsjpki");
         cipher.init(2, publicKey);
         byte[] decrypted = cipher.doFinal(this.signature);
         // The decrypted block is parsed as a DigestInfo, and only its hash bytes are returned,
         // without the algorithm identifier.
         DigestInfo digestInfo = new DigestInfo(DERCoder.decodeBytes(decrypted));
         return digestInfo.getDigest();
      } catch (AlgorithmNotFoundException e) {
         throw new NotInitializedException(e.toString());
      } catch (NoSuchProviderException2 e) {
         throw new NotInitializedException(e.toString());
      } catch (CryptoException3 e) {
         throw new NotInitializedException(e.toString());
      } catch (ASN1Exception e) {
         throw new NotInitializedException(e.toString());
      }
   }

   /**
    * Returns the field itself, which is null until decode or the signature notification sets it.
    */
   public byte[] getSignature() {
      return this.signature;
   }

   @Override
   public String toString() {
      return this.describe(false);
   }

   /**
    * After toASN1, this may include the appended message-digest attribute.
    */
   public Attribute[] getAuthenticatedAttributes() {
      return this.authenticatedAttributes;
   }
}
