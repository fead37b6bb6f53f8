/*
 * Models an X.509 certificate revocation list that can either be parsed from ASN.1 or built from
 * its fields and then signed. The byte-array and stream constructors, like decode, keep the whole
 * structure in encoded and call parseTbsCertList to fill the public fields. To build a CRL, set
 * the issuer, both update times and the algorithm (which also sets signatureEngine), add revoked
 * entries, then call sign. sign encodes tbsCertList from the fields, signs it and replaces
 * encoded. verify looks up its own engine and checks the signature stored in encoded.
 */
package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.crypto.certificate.Certificate2;
import com.normerio.hsjpki.crypto.certificate.CRLException;
import com.normerio.hsjpki.crypto.certificate.X509CRLEntry;
import com.normerio.hsjpki.crypto.certificate.X509CRL2;
import com.normerio.hsjpki.crypto.PrivateKey2;
import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.NotInitializedException;
import com.normerio.hsjpki.crypto.Signature2;
import com.normerio.hsjpki.crypto.util.ObjectSet;
import com.normerio.hsjpki.crypto.util.VectorSet;
import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.crypto.Named;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.NoSuchProviderException2;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.ASN1Structure;
import com.normerio.hsjpki.pki.asn1.ASN1Type;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.BitString;
import com.normerio.hsjpki.pki.asn1.ChoiceOfTime;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.Name;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class X509CRL extends X509CRL2 implements ASN1Structure {
  public Name issuer;
  public ChoiceOfTime thisUpdate;
  public ChoiceOfTime nextUpdate;
  /**
   * Holds the X.509 version number itself, not its encoded value: parsing adds one and encoding
   * subtracts one, so an encoded INTEGER 1 means version 2.
   */
  public int version = 1;
  /**
   * Maps serial number to RevokedCertificate, so adding an entry whose serial is already present
   * replaces the earlier one; entries are encoded and printed in Hashtable enumeration order, not
   * in insertion order.
   */
  public Hashtable revokedCertificates = new Hashtable();
  public AlgorithmID signatureAlgorithm;
  public X509Extensions extensions;
  /**
   * The full signed structure: component 0 is the to-be-signed part and component 2 is the
   * signature bit string, which the getters and verify read by index; sign replaces it.
   */
  public ASN1Info encoded;
  /**
   * Comes from component 0 when parsing, or is rebuilt by encodeTbsCertList just before signing.
   */
  public ASN1Info tbsCertList;
  /**
   * Set by the signature algorithm setters for signing, and replaced by verify with an engine
   * looked up by OID.
   */
  public Signature2 signatureEngine;

  public X509CRL() {
    encoded = new ASN1Info();
  }

  /**
   * Decodes and parses at once; ASN.1 decoding errors surface as CRLException.
   */
  public X509CRL(byte [] data) throws CRLException {
    try {
      encoded = new ASN1Info(data);
    } catch (ASN1Exception e) {
      throw new CRLException(e.toString());
    }
    if (encoded != null) {
      parseTbsCertList();
    }
  }

  /**
   * Same as the byte-array constructor, except read failures pass through as IOException.
   */
  public X509CRL(InputStream is) throws CRLException, IOException {
    try {
      encoded = new ASN1Info(is);
    } catch (ASN1Exception e) {
      throw new CRLException(e.toString());
    }
    if (encoded != null) {
      parseTbsCertList();
    }
  }

  /**
   * The required-field checks run before any encoding, so a missing field fails with a message
   * rather than a partial structure. Elements are added in TBSCertList order: optional version,
   * signature algorithm, issuer, thisUpdate, nextUpdate, revoked list, then the [0] extensions.
   */
  private void encodeTbsCertList() throws CRLException {
    if (signatureAlgorithm == null) throw new CRLException("서명 알고리즘이 설정되지 않았습니다.");
    if (issuer == null) throw new CRLException("발급자가 설정되지 않았습니다.");
    if (thisUpdate == null) throw new CRLException("현재 갱신시각이 설정되지 않았습니다.");
    if (nextUpdate == null) throw new CRLException("다음 갱신시각이 설정되지 않았습니다.");

    // extensions require a v2 CRL
    if (extensions != null) version = 2;

    try {
      Constructed data = new SEQUENCE();
      // the version field is encoded as version - 1 and left out for v1
      if (version > 1) data.addElement(new INTEGER(version - 1));
      data.addElement(signatureAlgorithm.toASN1());
      data.addElement(issuer.toASN1());
      data.addElement(thisUpdate.toASN1());
      if (nextUpdate != null) data.addElement(nextUpdate.toASN1());
      // An empty table leaves the revoked list out entirely instead of encoding an empty SEQUENCE.
      if (revokedCertificates.size() > 0) data.addElement(encodeRevokedCertificates());
      // Wraps the extensions in context tag 0, the only context tag parseTbsCertList accepts.
      if (extensions != null) data.addElement(new ConSpec(0, extensions.toASN1()));
      tbsCertList = new ASN1Info(data);
    } catch (ASN1Exception e) {
      throw new CRLException(e.getMessage());
    } catch (X509ExtensionException e) {
      throw new CRLException(e.getMessage());
    }
  }

  /**
   * The leading fields are read by position, while the optional trailing ones are told apart by
   * type. Example: for a v2 CRL, index 0 is INTEGER 1 giving version 2, the algorithm is at 1, the
   * issuer at 2, thisUpdate at 3, and the loop starts at 4.
   */
  private void parseTbsCertList() throws CRLException {
    try {
      int index = 0;
      tbsCertList = new ASN1Info(encoded.getComponent(0));
      ASN1 temp = tbsCertList.getComponent(index);
      // the version field is optional and stored as version - 1
      if (temp.isType(ASN1Type.integerType)) {
        // When no INTEGER is present, the field keeps its current value, which is 1 for a new
        // object.
        version = ((BigInteger) temp.getValue()).intValue();
        index++;
        version++;
      }
      signatureAlgorithm = new AlgorithmID(tbsCertList.getComponent(index++));
      issuer = new Name(tbsCertList.getComponent(index++));
      thisUpdate = new ChoiceOfTime(tbsCertList.getComponent(index++));

      // Any type other than SEQUENCE, context tag 0 or a time type makes the whole parse fail.
      for (int i = index; i < tbsCertList.countComponents(); i++) {
        ASN1 asn1 = tbsCertList.getComponent(i);
        if (asn1.isType(ASN1Type.sequenceType)) {
          // Entries are added to the existing table, not substituted for it.
          parseRevokedCertificates(asn1);
        } else if (asn1.isType(ASN1Type.contextSpecificType)) {
          if (asn1.getType().getTagNumber() == 0) extensions = new X509Extensions((ASN1) asn1.getValue());
          else throw new CRLException("알 수 없는 CRL 포맷입니다.");
        } else if (asn1.isType(ASN1Type.utcTimeType) ||
          asn1.isType(ASN1Type.generalizedTimeType)) {
          // A time that follows thisUpdate can only be nextUpdate.
          nextUpdate = new ChoiceOfTime(tbsCertList.getComponent(i));
        } else {
          throw new CRLException("알 수 없는 CRL 포맷입니다.");
        }
      }
    } catch (ASN1Exception e) {
      throw new CRLException(e.getMessage());
    } catch (X509ExtensionException e) {
      throw new CRLException(e.getMessage());
    }
  }

  private ASN1 encodeRevokedCertificates() throws CRLException {
    Constructed data = new SEQUENCE();
    Enumeration enm = revokedCertificates.elements();
    while (enm.hasMoreElements()) {
      RevokedCertificate rc = (RevokedCertificate) enm.nextElement();
      data.addElement(rc.toASN1());
    }
    return data;
  }

  /**
   * A later entry with the same serial overwrites an earlier one in the table.
   */
  private void parseRevokedCertificates(ASN1 data) throws CRLException, ASN1Exception {
    for (int i = 0; i < data.countComponents(); i++) {
      RevokedCertificate rc = new RevokedCertificate(data.getComponent(i));
      revokedCertificates.put(rc.getSerialNumber(), rc);
    }
  }

  @Override
  public ASN1 toASN1() {
    return encoded.getRoot();
  }

  @Override
  public void decode(ASN1 asn1) throws ASN1Exception {
    encoded = new ASN1Info(asn1);
    if (encoded != null) {
      try {
        parseTbsCertList();
      } catch (CRLException e) {
        throw new ASN1Exception(e.getMessage());
      }
    }
  }

  @Override
  public int getVersion() {
    return version;
  }

  @Override
  public Named getIssuerDN() {
    return issuer;
  }

  @Override
  public Date getThisUpdate() {
    return thisUpdate.getDate();
  }

  @Override
  public Date getNextUpdate() {
    return nextUpdate.getDate();
  }

  @Override
  public boolean isRevoked(Certificate2 crt) {
    return (getRevokedCertificate((X509Certificate) crt) != null);
  }

  public RevokedCertificate getRevokedCertificate(X509Certificate cer) {
    return findRevokedCertificate(cer.getSerialNumber());
  }

  /**
   * Scans every entry with equals instead of doing a table lookup, and returns the first match or
   * null.
   */
  public RevokedCertificate findRevokedCertificate(BigInteger serialNumber) {
    Enumeration enm = revokedCertificates.elements();
    while (enm.hasMoreElements()) {
      RevokedCertificate rc = (RevokedCertificate) enm.nextElement();
      if (serialNumber.equals(rc.getSerialNumber())) {
        return rc;
      }
    }
    return null;
  }

  @Override
  public byte [] getEncoded() {
    return getEncodedBytes();
  }

  @Override
  public ObjectSet getRevokedCertificates() {
    VectorSet vs = new VectorSet();
    Enumeration enm = getRevokedEnumeration();
    while (enm.hasMoreElements()) {
      vs.add((RevokedCertificate) enm.nextElement());
    }
    return vs;
  }

  @Override
  public byte [] getSignature() {
    try {
      // Index 2 of the signed structure is the signature; decoding errors are rethrown unchecked.
      BitString sig = (BitString) encoded.getComponent(2);
      return (byte []) sig.getValue();
    } catch (ASN1Exception e) {
      throw new RuntimeException(e.toString());
    }
  }

  @Override
  public String getSigAlgOID() {
    return signatureAlgorithm.getOidName();
  }

  @Override
  public String getSigAlgName() {
    return signatureAlgorithm.getOid().displayName();
  }

  @Override
  public byte [] getTBSCertList() throws CRLException {
    try {
      return encoded.getSequenceBytes();
    } catch (ASN1Exception e) {
      throw new CRLException(e.toString());
    }
  }

  /**
   * The entry's own serial is the key, so an existing entry with that serial is replaced.
   */
  public void addRevokedCertificate(RevokedCertificate rc) {
    revokedCertificates.put(rc.getSerialNumber(), rc);
  }

  /**
   * Creates the extension container on first use; once it exists, encodeTbsCertList writes the CRL
   * as version 2.
   */
  public void addExtension(X509BasicExtension e) throws X509ExtensionException {
    if (extensions == null) extensions = new X509Extensions();
    extensions.addExtension(e);
  }

  public void clearRevokedCertificates() {
    revokedCertificates.clear();
  }

  public boolean hasExtension(ObjectID oid) {
    if (extensions == null) return false;
    return extensions.hasExtension(oid);
  }

  /**
   * Like addRevokedCertificate, but builds the entry from the certificate and the revocation date.
   */
  public void revokeCertificate(X509Certificate cert, Date date) {
    RevokedCertificate rc = new RevokedCertificate(cert, date);
    revokedCertificates.put(cert.getSerialNumber(), rc);
  }

  /**
   * Returns true only when an entry with that serial was present.
   */
  public boolean removeRevokedCertificate(BigInteger bi) {
    return (revokedCertificates.remove(bi) != null);
  }

  public X509BasicExtension getExtension(ObjectID oid) throws X509ExtensionInitException {
    if (extensions == null) return null;
    return extensions.getExtension(oid);
  }

  public void normalizeExtensions() {
    if (extensions != null) extensions.normalize();
  }

  /**
   * The order matters: encodeTbsCertList validates and rebuilds the signed part, the engine is
   * initialised with the key, and it is then fed exactly those encoded bytes. signatureEngine must
   * already come from a signature algorithm setter or from an earlier verify. The result is
   * SEQUENCE {tbs, algorithm, signature}, the layout that getSignature and verify read by index.
   */
  public void sign(PrivateKey2 key) throws CRLException, InvalidKeyException2 {
    encodeTbsCertList();
    signatureEngine.initSign(key);
    BitString sig = null;
    try {
      signatureEngine.update(tbsCertList.getEncoded());
      sig = new BitString(signatureEngine.sign());
    } catch (NotInitializedException e) {
      throw new CRLException(e.getMessage());
    }

    try {
      Constructed data = new SEQUENCE();
      data.addElement(tbsCertList.getRoot());
      data.addElement(signatureAlgorithm.toASN1());
      data.addElement(sig);
      encoded = new ASN1Info(data);
    } catch (ASN1Exception e) {
      throw new CRLException(e.getMessage());
    }
  }

  @Override
  public void verify(PublicKey2 key) throws NotInitializedException, InvalidKeyException2 {
    verify(key, null);
  }

  @Override
  public void verify(PublicKey2 key, String provider) throws NotInitializedException, InvalidKeyException2 {
    try {
      if (provider == null) signatureEngine = Signature2.getInstance(signatureAlgorithm.getOidName(), "hsjpki");
      else signatureEngine = Signature2.getInstance(signatureAlgorithm.getOidName(), provider);
    } catch (AlgorithmNotFoundException | NoSuchProviderException2 e) {
      throw new NotInitializedException(e.getMessage());
    }
    byte[] sig = null;
    byte[] info = null;
    try {
      sig = (byte []) ((BitString) encoded.getComponent(2)).getValue();
      info = encoded.getSequenceBytes();
    } catch (ASN1Exception e) {
      throw new NotInitializedException(e.getMessage());
    }
    signatureEngine.initVerify(key);
    signatureEngine.update(info);
    if(!signatureEngine.verify(sig)) {
      throw new NotInitializedException("서명 검증 오류 발생!");
    }
  }

  @Override
  public String toString() {
    return formatCrl(false);
  }

  /**
   * With flag true it prints every extension and every entry, numbered from 1; with false it
   * prints only the counts.
   */
  public String formatCrl(boolean flag) {
    StringBuffer buf = new StringBuffer();
    buf.append("버전: X.509 v" + version + " CRL\n");
    buf.append("서명 알고리즘: " + signatureAlgorithm.toString() + "\n");
    buf.append("발급자: " + issuer.toString() + "\n");
    buf.append("현재 갱신시각: " + thisUpdate.toString() + "\n");
    if (nextUpdate != null) buf.append("다음 갱신시각: " + nextUpdate.toString() + "\n");
    if (extensions != null) {
      if (flag) buf.append(extensions);
      else buf.append("확장필드: " + extensions.count());
    }
    if (flag) {
      Enumeration enm = revokedCertificates.elements();
      int index = 1;
      while (enm.hasMoreElements()) {
        RevokedCertificate rc = (RevokedCertificate) enm.nextElement();
        buf.append(index++ + ": " + rc.toString());
      }
    } else {
      buf.append("현재 CRL은 " + revokedCertificates.size() + " 개의 폐지된 인증서를 포함하고 있습니다.");
    }
    return buf.toString();
  }

  public byte [] getEncodedBytes() {
    return encoded.getEncoded();
  }

  public void setIssuer(Named name) {
    try {
      // A non-Name argument fails the cast and is reported as IllegalArgumentException.
      issuer = (Name) name;
    } catch (Exception e) {
      throw new IllegalArgumentException("발급자가 Name의 인스턴스가 아닙니다.");
    }
  }

  public void setSignatureAlgorithm(AlgorithmID signatureAlgorithm) throws AlgorithmNotFoundException {
    this.signatureAlgorithm = signatureAlgorithm;
    try {
      // The engine is the algorithm's provider object; if that is not a Signature2,
      // AlgorithmNotFoundException is thrown.
      signatureEngine = (Signature2) signatureAlgorithm.getProviderObject();
    } catch (ClassCastException e) {
      throw new AlgorithmNotFoundException(this.signatureAlgorithm.toString() + "이 구현되지 않았습니다.");
    }
  }

  public void setSignatureAlgorithmOid(ObjectID oid) throws AlgorithmNotFoundException {
    // Builds the algorithm identifier with null parameters before taking its engine, as
    // setSignatureAlgorithm does.
    signatureAlgorithm = new AlgorithmID(oid,null);
    try {
      signatureEngine = (Signature2) signatureAlgorithm.getProviderObject();
    } catch (ClassCastException e) {
      throw new AlgorithmNotFoundException(signatureAlgorithm.toString() + "이 구현되지 않았습니다.");
    }
  }

  public boolean isSerialRevoked(BigInteger bi) {
    return (findRevokedCertificate(bi) != null);
  }

  public Enumeration getRevokedEnumeration() {
    return revokedCertificates.elements();
  }

  public int getExtensionCount() {
    if (extensions == null) return 0;
    return extensions.count();
  }

  public Enumeration getExtensionKeys() {
    // Returns null, not an empty enumeration, when there are no extensions.
    if (extensions == null) return null;
    return extensions.getExtensions();
  }

  @Override
  public byte [] getExtensionValue(String oid) {
    if (extensions == null) return null;
    return extensions.getExtensionValue(oid);
  }

  /**
   * Same bytes as getTBSCertList, but decoding errors are thrown unchecked.
   */
  public byte [] getTbsInfoBytes() {
    try {
      return encoded.getSequenceBytes();
    } catch (ASN1Exception e) {
      throw new RuntimeException(e.toString());
    }
  }

  @Override
  public byte [] getSigAlgParams() {
    // The algorithm parameters are re-encoded to bytes; the result is null when the algorithm has
    // none.
    ASN1 asn1 = signatureAlgorithm.getParameters();
    if (asn1 == null) return null;
    try {
      ASN1Info info = new ASN1Info(asn1);
      return info.getEncoded();
    } catch (ASN1Exception e) {
      throw new RuntimeException(e.toString());
    }
  }

  @Override
  public ObjectSet getCriticalExtensionOIDs() {
    // Returns null rather than an empty set when no extensions exist, as does
    // getNonCriticalExtensionOIDs.
    if (extensions == null) return null;
    return extensions.getCriticalOids();
  }

  @Override
  public ObjectSet getNonCriticalExtensionOIDs() {
    if (extensions == null) return null;
    return extensions.getNonCriticalOids();
  }

  public boolean isExtensionsFlagSet() {
    if (extensions == null) return false;
    return extensions.hasExtensions();
  }

  public AlgorithmID getSignatureAlgorithmId() {
    return signatureAlgorithm;
  }

  @Override
  public boolean hasUnsupportedCriticalExtension() {
    if (extensions == null) return false;
    return extensions.hasUnsupportedCriticalExtension();
  }

  public void setThisUpdate(Date thisUpdate) {
    this.thisUpdate = new ChoiceOfTime(thisUpdate);
  }

  public void setNextUpdate(Date nextUpdate) {
    this.nextUpdate = new ChoiceOfTime(nextUpdate);
  }

  public void writeTo(OutputStream os) throws IOException {
    // Writes the current encoded structure, so a CRL built in memory should be signed first.
    encoded.writeTo(os);
  }

  @Override
  public X509CRLEntry getRevokedCertificate(BigInteger bi) {
    return findRevokedCertificate(bi);
  }
}
