/*
 * Wraps a DER-encoded certificate. parse or decode stores the whole encoding in encoded, then
 * parseTbsCertificate walks the to-be-signed sequence with a running index to fill the public
 * fields. Accessors either return those fields or go back to encoded for the signature and TBS
 * bytes, so the fields and the encoding can drift apart if either is changed directly. verify
 * looks up a Signature2 engine by the OID name of the TBS signature algorithm. Extension accessors
 * return null or false when the certificate has no extensions.
 */
package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.Named;
import com.normerio.hsjpki.crypto.NotInitializedException;
import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.crypto.Signature2;
import com.normerio.hsjpki.crypto.certificate.CertificateEncodingException2;
import com.normerio.hsjpki.crypto.certificate.CertificateException2;
import com.normerio.hsjpki.crypto.certificate.CertificateExpiredException;
import com.normerio.hsjpki.crypto.certificate.CertificateNotYetValidException;
import com.normerio.hsjpki.crypto.certificate.X509Certificate2;
import com.normerio.hsjpki.crypto.util.ObjectSet;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.ASN1Structure;
import com.normerio.hsjpki.pki.asn1.ASN1Type;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.BitString;
import com.normerio.hsjpki.pki.asn1.ChoiceOfTime;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Name;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.x509.exts.BasicConstraints;
import com.normerio.hsjpki.pki.x509.exts.KeyUsage;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.Date;
import java.util.Enumeration;

/**
 * X.509 인증서. X509CRL과 같은 방식으로 인코딩된 인증서(ASN1Info)에서 TBS 부분을 해석하고,
 * 서명 검증은 저장된 TBS 바이트 그대로에 대해 수행한다.
 *
 * <pre>
 * Certificate ::= SEQUENCE { tbsCertificate, signatureAlgorithm, signatureValue BIT STRING }
 * TBSCertificate ::= SEQUENCE { [0] version, serialNumber, signature, issuer, validity,
 *                               subject, subjectPublicKeyInfo, [1] issuerUniqueID,
 *                               [2] subjectUniqueID, [3] extensions }
 * </pre>
 */
public class X509Certificate extends X509Certificate2 implements ASN1Structure {
  /**
   * The version is 1-based (v3 is 3); parsing adds one to the stored value.
   */
  public int version = 1;
  public BigInteger serialNumber;
  public AlgorithmID signatureAlgorithm;
  public Name issuer;
  public ChoiceOfTime notBefore;
  public ChoiceOfTime notAfter;
  public Name subject;
  public PublicKey2 publicKey;
  /**
   * These hold the bits of the [1] and [2] BIT STRINGs, first bit first, and are null when the
   * field is absent.
   */
  public boolean[] issuerUniqueID;
  public boolean[] subjectUniqueID;
  public X509Extensions extensions;
  /**
   * The whole certificate as decoded; getEncoded, getSignature, getTBSCertificate and toASN1 all
   * read from it.
   */
  public ASN1Info encoded;
  /**
   * Component 0 of encoded, which parseTbsCertificate indexes into.
   */
  public ASN1Info tbsCertificate;
  /**
   * Replaced on each verify call.
   */
  public Signature2 signatureEngine;

  /**
   * Every parsed field is left unset, so accessors such as getNotBefore throw NullPointerException
   * until a parse or decode succeeds.
   */
  public X509Certificate() {
    encoded = new ASN1Info();
  }

  public X509Certificate(byte[] data) throws CertificateException2 {
    parse(new ByteArrayInputStream(data));
  }

  public X509Certificate(InputStream is) throws CertificateException2 {
    parse(is);
  }

  /**
   * DER 또는 PEM(Base64) 스트림에서 인증서를 읽는다.
   */
  public void parse(InputStream is) throws CertificateException2 {
    try {
      // ASN.1 and I/O failures both become CertificateException2 carrying the exception's
      // toString.
      encoded = new ASN1Info(is);
    } catch (ASN1Exception e) {
      throw new CertificateException2(e.toString());
    } catch (IOException e) {
      throw new CertificateException2(e.toString());
    }
    parseTbsCertificate();
  }

  private void parseTbsCertificate() throws CertificateException2 {
    // Every failure in here becomes CertificateException2, including unchecked ones such as
    // ClassCastException from a component of an unexpected type.
    try {
      int index = 0;
      tbsCertificate = new ASN1Info(encoded.getComponent(0));
      ASN1 temp = tbsCertificate.getComponent(index);
      // [0] EXPLICIT version: 저장값은 version - 1, 없으면 v1
      version = 1;
      // For example, a stored 2 gives version 3 and moves serialNumber to component 1. With no [0]
      // tag, serialNumber is component 0 and the version stays 1.
      if (temp.isType(ASN1Type.contextSpecificType)) {
        version = ((BigInteger) ((ASN1) temp.getValue()).getValue()).intValue() + 1;
        index++;
      }
      // The six required fields follow in fixed order, each consuming one index: serial number,
      // signature algorithm, issuer, validity, subject and public key info.
      serialNumber = (BigInteger) tbsCertificate.getComponent(index++).getValue();
      signatureAlgorithm = new AlgorithmID(tbsCertificate.getComponent(index++));
      issuer = new Name(tbsCertificate.getComponent(index++));
      ASN1 validity = tbsCertificate.getComponent(index++);
      // The validity sequence holds notBefore at position 0 and notAfter at position 1.
      notBefore = new ChoiceOfTime(validity.getComponent(0));
      notAfter = new ChoiceOfTime(validity.getComponent(1));
      subject = new Name(tbsCertificate.getComponent(index++));
      publicKey = X509PublicKeyInfo.fromASN1(tbsCertificate.getComponent(index++));

      // Resetting these means that decoding again, on a certificate without these fields, does not
      // keep the old values.
      issuerUniqueID = null;
      subjectUniqueID = null;
      extensions = null;
      // Each remaining component must be context-specific with tag 1, 2 or 3; anything else
      // rejects the certificate.
      for (int i = index; i < tbsCertificate.countComponents(); i++) {
        ASN1 asn1 = tbsCertificate.getComponent(i);
        if (!asn1.isType(ASN1Type.contextSpecificType)) {
          throw new CertificateException2("알 수 없는 인증서 포맷입니다.");
        }
        int tag = asn1.getType().getTagNumber();
        // Tags 1 and 2 are implicitly tagged, so the BIT STRING type is applied before the value
        // is read as bits.
        if (tag == 1 || tag == 2) {
          ((ConSpec) asn1).applyType(ASN1Type.bitStringType);
          boolean[] bits = toBits((BitString) asn1.getValue());
          // If a tag repeats, the later value overwrites the earlier one.
          if (tag == 1) issuerUniqueID = bits;
          else subjectUniqueID = bits;
        } else if (tag == 3) {
          extensions = new X509Extensions((ASN1) asn1.getValue());
        } else {
          throw new CertificateException2("알 수 없는 인증서 포맷입니다.");
        }
      }
    } catch (ASN1Exception e) {
      throw new CertificateException2(e.getMessage());
    } catch (X509ExtensionException e) {
      throw new CertificateException2(e.getMessage());
    } catch (InvalidKeyException2 e) {
      throw new CertificateException2(e.getMessage());
    } catch (RuntimeException e) {
      // 구성요소의 타입이 예상과 다른 경우 (ClassCastException 등)
      throw new CertificateException2("알 수 없는 인증서 포맷입니다: " + e);
    }
  }

  private static boolean[] toBits(BitString bs) {
    byte[] data = (byte[]) bs.getValue();
    // The bit count is bytes times 8 minus the unused bits; for example, 2 bytes with 3 unused
    // bits give 13 bits. A negative count becomes 0.
    int n = data.length * 8 - bs.getUnusedBits();
    if (n < 0) n = 0;
    boolean[] bits = new boolean[n];
    for (int i = 0; i < n; i++) {
      // Bits are taken most significant first: bit 0 is mask 0x80 of byte 0, and bit 9 is mask
      // 0x40 of byte 1.
      bits[i] = (data[i / 8] & (0x80 >>> (i % 8))) != 0;
    }
    return bits;
  }

  @Override
  public ASN1 toASN1() {
    // The stored root is returned rather than a rebuild from the fields, so changes to the public
    // fields do not appear here.
    return encoded.getRoot();
  }

  @Override
  public void decode(ASN1 asn1) throws ASN1Exception {
    // The encoding is replaced before parsing, so a failed parse leaves the new encoding with
    // fields filled only up to the failure.
    encoded = new ASN1Info(asn1);
    try {
      parseTbsCertificate();
    } catch (CertificateException2 e) {
      // decode may throw only ASN1Exception, so the certificate error is converted, keeping its
      // message.
      throw new ASN1Exception(e.getMessage());
    }
  }

  @Override
  public int getVersion() {
    return version;
  }

  @Override
  public BigInteger getSerialNumber() {
    return serialNumber;
  }

  @Override
  public Named getIssuerDN() {
    return issuer;
  }

  @Override
  public Named getSubjectDN() {
    return subject;
  }

  @Override
  public Date getNotBefore() {
    // This throws NullPointerException if no parse has succeeded.
    return notBefore.getDate();
  }

  @Override
  public Date getNotAfter() {
    return notAfter.getDate();
  }

  @Override
  public void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException {
    checkValidity(new Date());
  }

  @Override
  public void checkValidity(Date date) throws CertificateExpiredException, CertificateNotYetValidException {
    // Both ends are inclusive, because before and after are strict: a date equal to notBefore or
    // notAfter passes.
    if (date.before(getNotBefore())) {
      throw new CertificateNotYetValidException("인증서가 아직 유효하지 않습니다. 유효기간 시작: " + getNotBefore());
    }
    if (date.after(getNotAfter())) {
      throw new CertificateExpiredException("인증서의 유효기간이 만료되었습니다. 유효기간 만료: " + getNotAfter());
    }
  }

  @Override
  public PublicKey2 getPublicKey() {
    return publicKey;
  }

  @Override
  public byte[] getEncoded() {
    return encoded.getEncoded();
  }

  public void writeTo(OutputStream os) throws IOException {
    encoded.writeTo(os);
  }

  @Override
  public byte[] getTBSCertificate() {
    try {
      // The method declares no checked exceptions, so ASN1Exception is wrapped in
      // RuntimeException.
      return encoded.getSequenceBytes();
    } catch (ASN1Exception e) {
      throw new RuntimeException(e.toString());
    }
  }

  @Override
  public byte[] getSignature() {
    try {
      // Component 2 of the certificate is the signatureValue BIT STRING, and its byte value is
      // returned.
      return (byte[]) ((BitString) encoded.getComponent(2)).getValue();
    } catch (ASN1Exception e) {
      throw new RuntimeException(e.toString());
    }
  }

  @Override
  public String getSigAlgName() {
    return signatureAlgorithm.getOid().displayName();
  }

  @Override
  public String getSigAlgOID() {
    return signatureAlgorithm.getOidName();
  }

  @Override
  public byte[] getSigAlgParams() throws CertificateEncodingException2 {
    ASN1 asn1 = signatureAlgorithm.getParameters();
    // Absent parameters give null; otherwise the parameters are re-encoded to DER bytes.
    if (asn1 == null) return null;
    try {
      return new ASN1Info(asn1).getEncoded();
    } catch (ASN1Exception e) {
      throw new CertificateEncodingException2(e.toString());
    }
  }

  public AlgorithmID getSignatureAlgorithmId() {
    return signatureAlgorithm;
  }

  @Override
  public boolean[] getIssuerUniqueID() {
    return issuerUniqueID;
  }

  @Override
  public boolean[] getSubjectUniqueID() {
    return subjectUniqueID;
  }

  public X509BasicExtension getExtension(ObjectID oid) throws X509ExtensionInitException {
    if (extensions == null) return null;
    return extensions.getExtension(oid);
  }

  public boolean hasExtension(ObjectID oid) {
    if (extensions == null) return false;
    return extensions.hasExtension(oid);
  }

  /**
   * 인증서에 포함된 확장필드(X509BasicExtension)를 열거한다. 확장필드가 없으면 null.
   */
  public Enumeration getExtensionOIDs() {
    if (extensions == null) return null;
    return extensions.getExtensions();
  }

  @Override
  public byte[] getExtensionValue(String oid) {
    if (extensions == null) return null;
    return extensions.getExtensionValue(oid);
  }

  @Override
  public ObjectSet getCriticalExtensionOIDs() {
    if (extensions == null) return null;
    return extensions.getCriticalOids();
  }

  @Override
  public ObjectSet getNonCriticalExtensionOIDs() {
    if (extensions == null) return null;
    return extensions.getNonCriticalOids();
  }

  @Override
  public boolean hasUnsupportedCriticalExtension() {
    if (extensions == null) return false;
    return extensions.hasUnsupportedCriticalExtension();
  }

  /**
   * 키 용도 확장필드의 비트들. 확장필드가 없으면 null.
   */
  @Override
  public boolean[] getKeyUsage() {
    try {
      KeyUsage ku = (KeyUsage) getExtension(KeyUsage.OID);
      if (ku == null) return null;
      // Flag bit i becomes entry i across nine entries; for example, flags 0x05 give true at 0 and
      // 2. A missing extension, or one that fails to build, yields null.
      int flags = ku.getFlags();
      boolean[] bits = new boolean[9];
      for (int i = 0; i < bits.length; i++) {
        bits[i] = (flags & (1 << i)) != 0;
      }
      return bits;
    } catch (X509ExtensionInitException e) {
      return null;
    }
  }

  /**
   * CA 인증서이면 경로 길이 제한(무제한은 Integer.MAX_VALUE), CA가 아니면 -1.
   */
  @Override
  public int getBasicConstraints() {
    try {
      BasicConstraints bc = (BasicConstraints) getExtension(BasicConstraints.basicConstraintsOid);
      // An absent extension or a non-CA certificate gives -1. A path length of 0 returns 0, and a
      // negative path length is read as no limit.
      if (bc == null || !bc.isCa()) return -1;
      int len = bc.getPathLenConstraint();
      return len < 0 ? Integer.MAX_VALUE : len;
    } catch (X509ExtensionInitException e) {
      return -1;
    }
  }

  @Override
  public void verify(PublicKey2 key) throws CertificateException2, NotInitializedException, InvalidKeyException2 {
    // A null provider selects "hsjpki" inside the two-argument verify.
    verify(key, null);
  }

  @Override
  public void verify(PublicKey2 key, String provider) throws CertificateException2, NotInitializedException, InvalidKeyException2 {
    try {
      // The engine comes from the TBS signature field's algorithm. Both a lookup exception and a
      // null engine give the same CertificateException2.
      signatureEngine = Signature2.getInstance(signatureAlgorithm.getOidName(), provider == null ? "hsjpki" : provider);
    } catch (Exception e) {
      throw new CertificateException2("서명 알고리즘 " + signatureAlgorithm.getOidName() + "을(를) 찾을 수 없습니다.");
    }
    if (signatureEngine == null) {
      throw new CertificateException2("서명 알고리즘 " + signatureAlgorithm.getOidName() + "을(를) 찾을 수 없습니다.");
    }
    // The signature bytes are read before initVerify, so a malformed signature field throws
    // RuntimeException before the key is used.
    byte[] sig = getSignature();
    // 재인코딩하지 않고 저장된 TBS 바이트 그대로 검증한다.
    byte[] info = getTBSCertificate();
    // The order is required: initVerify, then update with the stored TBS bytes, then verify with
    // the signature.
    signatureEngine.initVerify(key);
    signatureEngine.update(info);
    if (!signatureEngine.verify(sig)) {
      throw new CertificateException2("인증서 서명 검증 오류 발생!");
    }
  }

  @Override
  public String toString() {
    return describe(false);
  }

  public String describe(boolean detailed) {
    StringBuffer buf = new StringBuffer();
    // Each line ends in "\n". Extensions are printed in full only when detailed is true, and
    // otherwise as a count.
    buf.append("버전: X.509 v" + version + "\n");
    buf.append("일련번호: " + serialNumber + "\n");
    buf.append("서명 알고리즘: " + signatureAlgorithm + "\n");
    buf.append("발급자: " + issuer + "\n");
    buf.append("유효기간 시작: " + notBefore + "\n");
    buf.append("유효기간 만료: " + notAfter + "\n");
    buf.append("주체: " + subject + "\n");
    buf.append("공개키: " + (publicKey == null ? null : publicKey.getAlgorithm()) + "\n");
    if (extensions != null) {
      if (detailed) buf.append(extensions);
      else buf.append("확장필드: " + extensions.count() + "\n");
    }
    return buf.toString();
  }
}
