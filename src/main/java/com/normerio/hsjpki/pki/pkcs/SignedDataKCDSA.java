/*
 * Builds and reads a PKCS #7 SignedData structure with in-memory content, using the same layout as
 * a SEQUENCE of version, digest algorithm SET, ContentInfo, optional certificates and CRLs, and
 * signer infos. Reading goes through parse into read, which fills version, digest algorithms and
 * contentInfo from DER and digests any embedded bytes. encode rebuilds contentInfo on each call
 * from content, contentMode and contentType. addSignerInfo links each signer back to this object
 * and registers its digest algorithm, computing the digest from the current content.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.MessageDigest2;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.SET;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

/**
 * getContentStream serves the buffered array, so callers can read the content more than once.
 */
public class SignedDataKCDSA
  extends SignedDataStream
  implements Content
{
  /**
   * contentMode values: encode embeds content only for 1; for 2 it writes the content type alone.
   */
  public static final int ATTACHED = 1;
  public static final int DETACHED = 2;
  /**
   * Replaced on every encode call and filled by read; describe prints a not-set notice while it is
   * null.
   */
  public ContentInfo contentInfo;
  /**
   * Stays unchanged by read when the parsed ContentInfo has no content.
   */
  public byte[] content;
  
  public SignedDataKCDSA() {}
  
  public SignedDataKCDSA(ASN1 data)
    throws PKCSException
  {
    parse(data);
  }
  
  public SignedDataKCDSA(ObjectID contentType)
  {
    this();
    this.contentType = contentType;
  }
  
  public SignedDataKCDSA(InputStream is)
    throws PKCSException, IOException
  {
    super(is);
  }
  
  public SignedDataKCDSA(byte[] content, int attachmentScheme)
  {
    this();
    this.content = content;
    // Sets pkcs7Data as the type; digests come later from addSignerInfo.
    this.contentMode = attachmentScheme;
    this.contentType = ObjectID.pkcs7Data;
  }
  
  public SignedDataKCDSA(byte[] content, AlgorithmID[] algorithmIDs)
    throws AlgorithmNotFoundException
  {
    this.content = content;
    // Forces detached mode and digests the content immediately with the given algorithms.
    this.contentMode = 2;
    this.digestAlgorithms.addAlgorithms(algorithmIDs);
    digestContent();
  }
  
  @Override
  public String describe(boolean verbose)
  {
    StringBuffer sb = new StringBuffer();
    sb.append("버전: " + this.version + "\n");
    AlgorithmID[] algorithmIds = this.digestAlgorithms.getAlgorithmIds();
    if (algorithmIds.length > 0)
    {
      sb.append("다이제스트 알고리즘: ");
      for (int i = 0; i < algorithmIds.length; i++) {
        sb.append(algorithmIds[i].getOidNumber() + ",");
      }
      // Removes the final comma left by the loop, e.g. "A,B," becomes "A,B"; reached only with at
      // least one id, so a comma is always there.
      sb.setLength(sb.length() - 1);
      sb.append("\n");
    }
    if (this.contentInfo == null) {
      sb.append("내용 정보가 아직 설정되지 않았습니다.\n");
    } else {
      sb.append("내용 정보: {\n" + this.contentInfo.describe(verbose) + "\n}\n");
    }
    if (this.certificates != null) {
      sb.append("인증서: " + this.certificates.length + "\n");
    }
    if (this.crls != null) {
      sb.append("CRL: " + this.crls.length + "\n");
    }
    if (verbose)
    {
      int idx = 1;
      // The counter starts at 1 and follows the order of signerInfos.
      for (Enumeration e = this.signerInfos.elements(); e.hasMoreElements(); idx++)
      {
        sb.append("서명자 정보 " + idx + ": {\n");
        SignerInfo signerInfo = (SignerInfo)e.nextElement();
        sb.append(signerInfo.describe(true) + "}\n");
      }
    }
    else
    {
      sb.append("서명자 정보: " + this.signerInfos.size() + "\n");
    }
    return sb.toString();
  }
  
  @Override
  public void parse(ASN1 data)
    throws PKCSException
  {
    try
    {
      // Round-trips the object through DER so read does the actual parsing; an IOException turns
      // into PKCSException.
      read(new ByteArrayInputStream(DERCoder.encode(data)));
    }
    catch (IOException e)
    {
      e.printStackTrace();
      throw new PKCSException(e.getMessage());
    }
  }
  
  @Override
  public void addSignerInfo(SignerInfo signerInfo)
    throws AlgorithmNotFoundException
  {
    // Links the signer back to this object before its digest algorithm is handled.
    signerInfo.content = this;
    AlgorithmID algorithmID = signerInfo.getDigestAlgorithm();
    // A new algorithm is digested once; a signer whose algorithm is already registered adds no new
    // digest.
    if (!this.digestAlgorithms.hasAlgorithm(algorithmID))
    {
      MessageDigest2 md;
      try
      {
    	// Looked up by display name with provider hsjpki; every failure is reported as
    	// AlgorithmNotFoundException.
    	md = MessageDigest2.getInstance(algorithmID.getDisplayName(), "hsjpki");
      }
      catch (Exception e)
      {
        throw new AlgorithmNotFoundException(e.toString());
      }
      // The digest is taken from the content at this moment, so content should be set before
      // signers are added.
      byte[] digest = md.digest(this.content);
      this.digestAlgorithms.addAlgorithmWithDigest(algorithmID, digest);
    }
    this.signerInfos.addElement(signerInfo);
  }
  
  @Override
  public void read(InputStream is)
    throws PKCSException, IOException
  {
    // Avoids double-wrapping when the caller already passes a DERInputStream.
    DERInputStream derin = is instanceof DERInputStream ? (DERInputStream)is : new DERInputStream(is);
    
    this.sequenceStream = derin.readSequence();
    // Reads must follow SignedData order (version, algorithm set, ContentInfo), or later fields
    // are misread.
    this.version = this.sequenceStream.readInteger().intValue();
    try
    {
      // AlgorithmID class is looked up once and cached
      this.digestAlgorithms.addAlgorithms((AlgorithmID[])SEQUENCE.parseElements(DERCoder.decode(this.sequenceStream), (SignedDataStream.algorithmIdClass == null ? (SignedDataStream.algorithmIdClass = SignedDataStream.loadClass("com.normerio.hsjpki.pki.asn1.AlgorithmID")) : SignedDataStream.algorithmIdClass)));
    }
    catch (ASN1Exception e)
    {
      throw new IOException("다이제스트 알고리즘 파싱 오류 발생!");
    }
    this.contentInfo = new ContentInfo(this.sequenceStream);
    this.contentType = this.contentInfo.getContentType();
    // A ContentInfo without content is treated as detached: the mode becomes 2 and digesting is
    // skipped.
    if(!this.contentInfo.hasContent()){
      this.contentMode = 2;
      onEndOfFile();
      return;
    }
    if (this.contentType.equals(ObjectID.pkcs7Data)) {
      this.content = ((Data)this.contentInfo.getContent()).getBytes();
    } else {
      this.content = ((Data)this.contentInfo.getContent()).getBytes();
    }
	try{
    // Hashes the embedded bytes; a missing algorithm surfaces as PKCSException.
    digestContent();
    }
    catch(AlgorithmNotFoundException e){
		throw new PKCSException(e.getMessage());
	}
    onEndOfFile();
  }
  
  @Override
  public ASN1 encode(int encodingType)
    throws PKCSException
  {
    // Fails before contentInfo is rebuilt, so the field keeps its old value on error.
    if (this.signerInfos == null) {
      throw new PKCSException("명시된 서명자 정보가 없습니다.");
    }
    // Embeds content only when the mode is 1 and content exists; any other case writes a type-only
    // ContentInfo, with pkcs7Data when no type is set.
    if ((this.contentMode == 1) && (this.content != null))
    {
      if (this.contentType != null) {
        this.contentInfo = new ContentInfo(new Data(this.content, encodingType), this.contentType);
      } else {
        this.contentInfo = new ContentInfo(new Data(this.content, encodingType));
      }
    }
    else
    {
      if (this.contentType != null) {
        this.contentInfo = new ContentInfo(this.contentType);
      } else {
        this.contentInfo = new ContentInfo(ObjectID.pkcs7Data);
      }
    }
    Constructed data = new SEQUENCE();
    try
    {
      data.addElement(new INTEGER(this.version));
      
      data.addElement(new SET(this.digestAlgorithms.getAlgorithmIds()));
      
      data.addElement(this.contentInfo.toASN1());
      // Certificates and CRLs are optional and go under tags [0] and [1]; the signer info SET is
      // always last.
      if (this.certificates != null) {
        data.addElement(new ConSpec(0, new SET(this.certificates), true));
      }
      if (this.crls != null) {
        data.addElement(new ConSpec(1, new SET(this.crls), true));
      }
      data.addElement(new SET(this.signerInfos));
      return data;
    }
    catch (ASN1Exception e)
    {
      throw new PKCSException(e.toString());
    }
  }
  
  public byte[] toDer()
    throws PKCSException
  {
    try
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // DER-encodes the result of toASN1 into a byte array; write failures become PKCSException.
      DERCoder.writeDerAndFlush(toASN1(), out);
      return out.toByteArray();
    }
    catch (IOException e)
    {
      throw new PKCSException(e.getMessage());
    }
  }
  
  public void digestContent()
  throws AlgorithmNotFoundException
  {
  	// Passes the current content to the registry, so it belongs after content is assigned.
  	this.digestAlgorithms.setDigests(this.content);
  }
  
  public byte[] getContent()
  {
    return this.content;
  }
  
  @Override
  public InputStream getContentStream()
  {
    // Returns a new stream at offset 0 on each call; a null content makes the ByteArrayInputStream
    // constructor throw NullPointerException.
    return new ByteArrayInputStream(this.content);
  }
}
