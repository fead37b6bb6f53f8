/*
 * Builds and reads a PKCS #7 SignedData structure whose content is held in memory as a byte array.
 * The read path (parse or read) takes the version, the digest algorithm set and the ContentInfo
 * from DER, keeps the embedded bytes and digests them. The write path (encode) rebuilds
 * contentInfo from content, contentMode and contentType, then lays out the SignedData SEQUENCE.
 * The digestAlgorithms registry is the shared state: the constructors, addSignerInfo and
 * digestContent fill it, and encode writes its algorithm ids.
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
 * Keeps the content as a buffered array, so getContentStream can be called repeatedly over the
 * same bytes.
 */
public class SignedDataAdobe
extends SignedDataStream
implements Content
{
  /**
   * Values for contentMode: with 1 encode embeds the content in the ContentInfo, with 2 it writes
   * only the content type.
   */
  public static final int ATTACHED = 1;
  public static final int DETACHED = 2;
  /**
   * Filled by read and replaced on every encode call; until one of them runs, describe reports it
   * as not set.
   */
  public ContentInfo contentInfo;
  /**
   * read leaves this untouched when the incoming ContentInfo carries no content.
   */
  public byte[] content;
  
  public SignedDataAdobe() {}
  
  public SignedDataAdobe(ASN1 data)
    throws PKCSException
  {
    parse(data);
  }
  
  public SignedDataAdobe(ObjectID contentType)
  {
    this();
    this.contentType = contentType;
  }
  
  public SignedDataAdobe(InputStream is)
    throws PKCSException, IOException
  {
    super(is);
  }
  
  /**
   * The content type is fixed to pkcs7Data and no digests are registered here, so later
   * addSignerInfo calls supply them.
   */
  public SignedDataAdobe(byte[] content, int attachmentScheme)
  {
    this();
    this.content = content;
    this.contentMode = attachmentScheme;
    this.contentType = ObjectID.pkcs7Data;
  }
  
  /**
   * Always detached: the content is digested at once through digestContent, but encode will not
   * embed it.
   */
  public SignedDataAdobe(byte[] content, AlgorithmID[] algorithmIDs)
    throws AlgorithmNotFoundException
  {
    this.content = content;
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
      // Drops the trailing comma: for ids A and B the loop appends "A,B," and this leaves "A,B".
      // The block runs only when at least one id was appended, so there is always a comma to cut.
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
      // Signers are numbered from 1 in the order they sit in signerInfos.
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
      // Re-encodes the object to DER and feeds it to read, so parsing and stream reading share one
      // path; an IOException is rethrown as PKCSException.
      read(new ByteArrayInputStream(DERCoder.encode(data)));
    }
    catch (IOException e)
    {
      e.printStackTrace();
      throw new PKCSException(e.getMessage());
    }
  }
  
  public void addSignerInfo(SignerInfoAdobe signerInfo)
    throws AlgorithmNotFoundException
  {
    // The provider link is set before the digest for the signer's algorithm is registered.
    signerInfo.digestProvider = this;
    // Only the first signer using an algorithm registers it; later signers with the same algorithm
    // leave the registry as it is.
    AlgorithmID algorithmID = signerInfo.getDigestAlgorithm();
    if (!this.digestAlgorithms.hasAlgorithm(algorithmID))
    {
      MessageDigest2 md;
      byte[] digest;
      try
      {
        // The lookup uses the algorithm's display name with provider hsjpki; any failure here is
        // reported as AlgorithmNotFoundException.
        md = MessageDigest2.getInstance(algorithmID.getDisplayName(), "hsjpki");
        digest = null;
      }
      catch (Exception e)
      {
        throw new AlgorithmNotFoundException(e.toString());
      }
      // the digest is taken over the content
      // Without content a null digest is still stored for the algorithm. The signer is added anyway.
      if (this.content != null)
      {
        digest = md.digest(this.content);
      }
      this.digestAlgorithms.addAlgorithmWithDigest(algorithmID, digest);
    }
    this.signerInfos.addElement(signerInfo);
  }
  
  @Override
  public void read(InputStream is)
    throws PKCSException, IOException
  {
    // An incoming DERInputStream is used directly instead of being wrapped a second time.
    DERInputStream derin = is instanceof DERInputStream ? (DERInputStream)is : new DERInputStream(is);
    
    this.sequenceStream = derin.readSequence();
    // Fields are read in SignedData order (version, digest algorithms, then ContentInfo); changing
    // this order would misread the stream.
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
    // No embedded content means a detached signature: the mode becomes 2 and no digests are
    // computed, as there are no bytes to hash.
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
	// Digests cover the embedded bytes; an unknown algorithm is turned into PKCSException to fit
	// the throws list of read.
	try{
    	digestContent();
    }catch(AlgorithmNotFoundException e){
		throw new PKCSException(e.getMessage());
	}
    onEndOfFile();
  }
  
  @Override
  public ASN1 encode(int encodingType)
    throws PKCSException
  {
    // Checked before any ContentInfo is built, so a failed call leaves contentInfo unchanged.
    if (this.signerInfos == null) {
      throw new PKCSException("명시된 서명자 정보가 없습니다.");
    }
    // Content is embedded only in mode 1 with content present; otherwise the ContentInfo holds
    // just the type, defaulting to pkcs7Data. Example: mode 2 with content set still yields a
    // type-only ContentInfo.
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
      // Element order: version, digest algorithm SET, content info, optional certificates under
      // tag [0] and CRLs under [1], then the signer info SET.
      data.addElement(new INTEGER(this.version));
      data.addElement(new SET(this.digestAlgorithms.getAlgorithmIds()));
      data.addElement(this.contentInfo.toASN1());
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
      // Serializes whatever toASN1 returns into memory as DER; an IOException becomes
      // PKCSException.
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
  	// Hands the content as it stands to the registry, so it must run after content is set, as read
  	// does.
  	this.digestAlgorithms.setDigests(this.content);
  }
  
  public byte[] getContent()
  {
    return this.content;
  }
  
  @Override
  public InputStream getContentStream()
  {
    // Wraps the array afresh on each call, so every stream starts at offset 0; content must be
    // non-null, because ByteArrayInputStream throws NullPointerException for a null array.
    return new ByteArrayInputStream(this.content);
  }
}
