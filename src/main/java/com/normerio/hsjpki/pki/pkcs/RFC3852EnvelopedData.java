/*
 * Keeps a CMS enveloped-data structure wholly in memory: a version, a SET of RecipientInfo and the
 * encrypted content info. Recipient handling is reused from RFC3852EnvelopedDataStream, but the
 * content lives in its own EncryptedContentInfo field contentInfo2 rather than the inherited
 * contentInfo. Parsing an ASN1 tree re-encodes it to DER and runs the same read path as stream
 * input. Encoding through toAsn1 wraps the content key for each recipient. As a side effect, it
 * caches the key's algorithm name, its encoded bytes and the DER of the content info for the
 * getters.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.EncodableKey;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.PrivateKey2;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.SET;
import com.normerio.hsjpki.pki.codec.PemEncoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

public class RFC3852EnvelopedData
  extends RFC3852EnvelopedDataStream
  implements Content
{
  /**
   * Stays null until toAsn1 runs with a content key, like keyData and encodedContent.
   */
  public String algorithmName = null;
  public EncryptedContentInfo contentInfo2;
  public byte[] keyData = null;
  public byte[] encodedContent = null;
  
  public RFC3852EnvelopedData() {}
  
  public RFC3852EnvelopedData(ASN1 paramASN1)
    throws PKCSException
  {
    parse(paramASN1);
  }
  
  public RFC3852EnvelopedData(InputStream paramInputStream)
    throws PKCSException, IOException
  {
    try
    {
      parse(new ASN1Info(paramInputStream).getRoot());
    }
    catch (ASN1Exception localASN1Exception)
    {
      throw new PKCSException(localASN1Exception.getMessage());
    }
  }
  
  public RFC3852EnvelopedData(byte[] paramArrayOfByte, AlgorithmID paramAlgorithmID)
    throws AlgorithmNotFoundException
  {
    // Only contentInfo2 is set here, so the inherited contentInfo stays null; the generated key is
    // what toAsn1 later wraps for each recipient.
    contentInfo2 = new EncryptedContentInfo(ObjectID.idData, paramArrayOfByte);
    contentKey = contentInfo2.generateKey(paramAlgorithmID);
  }
  
  /**
   * No content key is set on this path, so toAsn1 encodes the recipients as they are and leaves
   * algorithmName and keyData null.
   */
  public RFC3852EnvelopedData(RecipientInfo[] paramArrayOfRecipientInfo, EncryptedContentInfo paramEncryptedContentInfo)
  {
    recipients = PemEncoder.toVector(paramArrayOfRecipientInfo);
    contentInfo2 = paramEncryptedContentInfo;
  }
  
  @Override
  public ASN1 toAsn1(int paramInt)
    throws PKCSException
  {
    if (recipients == null) {
      throw new PKCSException("수신자가 명시되지 않았습니다.");
    }
    // Each call wraps the key again for every recipient, so recipients must be added before
    // encoding.
    if (contentKey != null)
    {
      Enumeration localEnumeration = recipients.elements();
      while (localEnumeration.hasMoreElements())
      {
        RecipientInfo localRecipientInfo = (RecipientInfo)localEnumeration.nextElement();
        localRecipientInfo.encryptKey(contentKey);
      }
    }
    if (contentKey != null)
    {
      algorithmName = contentKey.getAlgorithm();
      keyData = contentKey.getEncoded2();
    }
    // The DER is captured before the chunk size is applied, so getEncodedContent reflects the
    // content info as it was encoded first.
    encodedContent = DERCoder.encode(contentInfo2.toASN1());
    contentInfo2.setChunkSize(paramInt);
    Constructed localConstructed = new SEQUENCE();
    try
    {
      localConstructed.addElement(new INTEGER(version));
      localConstructed.addElement(new SET(recipients));
      localConstructed.addElement(contentInfo2.toASN1());
      // Built as a plain SEQUENCE, unlike the stream variant, which passes true to its SEQUENCE
      // constructor.
      return localConstructed;
    }
    catch (ASN1Exception localASN1Exception)
    {
      throw new PKCSException(localASN1Exception.toString());
    }
  }
  
  @Override
  public String describe(boolean paramBoolean)
  {
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("버전: " + version + "\n");
    if (paramBoolean)
    {
      int i = 0;
      // Recipients are labelled from 1, so two recipients print as entries 1 and 2.
      while (i < recipients.size())
      {
        localStringBuffer.append("\n수신자 정보 " + (i + 1) + ": {\n");
        localStringBuffer.append(recipients.elementAt(i).toString());
        localStringBuffer.append("\n}");i++;
      }
    }
    else
    {
      localStringBuffer.append("수신자 정보: " + recipients.size() + "\n");
    }
    localStringBuffer.append("\n암호화 내용 정보: {\n");
    localStringBuffer.append(contentInfo2.toString() + "}");
    return localStringBuffer.toString();
  }
  
  @Override
  public void setKeyFromRecipient(PrivateKey2 paramPrivateKey2, int paramInt)
    throws AlgorithmNotFoundException, InvalidKeyException2, PKCSException
  {
    // The index counts from 0 in recipient order; an index out of range makes Vector.elementAt
    // throw.
    RecipientInfo localRecipientInfo = (RecipientInfo)recipients.elementAt(paramInt);
    EncodableKey localEncodableKey = localRecipientInfo.decryptKey(paramPrivateKey2);
    contentInfo2.initWithKey(localEncodableKey);
  }
  
  @Override
  public void setDecryptKey(Key paramKey)
    throws AlgorithmNotFoundException, InvalidKeyException2, PKCSException
  {
    contentInfo2.initWithKey(paramKey);
  }
  
  @Override
  public void parse(ASN1 paramASN1)
    throws PKCSException
  {
    try
    {
      // Reuses read, so trees and streams are parsed the same way; IO errors become PKCSException.
      read(new ByteArrayInputStream(DERCoder.encode(paramASN1)));
    }
    catch (IOException localIOException)
    {
      throw new PKCSException(localIOException.getMessage());
    }
  }
  
  @Override
  public void read(InputStream paramInputStream)
    throws PKCSException, IOException
  {
    // The outer SEQUENCE is opened first; version and recipients must then be read in this order
    // before the content info.
    DERInputStream localDERInputStream1 = paramInputStream instanceof DERInputStream ? (DERInputStream)paramInputStream : new DERInputStream(paramInputStream);localDERInputStream1 = localDERInputStream1.readSequence();
    version = localDERInputStream1.readInteger().intValue();
    ASN1 localASN1;
    try
    {
      localASN1 = DERCoder.decode(localDERInputStream1);
      recipients = PemEncoder.toVector((RecipientInfo[])SEQUENCE.parseElements(localASN1, RecipientInfo.class));
    }
    catch (ASN1Exception localASN1Exception)
    {
      throw new PKCSException("수신자 정보 파싱 오류 발생!");
    }
    // Overrides the parent's read so that the content info is parsed fully into contentInfo2
    // instead of being left as a stream.
    contentInfo2 = new EncryptedContentInfo();
    contentInfo2.parse(localDERInputStream1);
  }
  
  public byte[] getEncodedContent()
  {
    return encodedContent;
  }
  
  public String getAlgorithmName()
  {
    return algorithmName;
  }
  
  public byte[] getEncryptedContent2()
  {
    return contentInfo2.getContent();
  }
  
  public byte[] getKeyData()
  {
    return keyData;
  }
  
  @Override
  public InputStream getEncryptedContent()
  {
    // Opens the decrypted stream from contentInfo2, which gets its key from setKeyFromRecipient or
    // setDecryptKey.
    return contentInfo2.openDecryptedStream();
  }
  
  @Override
  public Object getContentInfo()
  {
    return contentInfo2;
  }
  
  public byte[] toBytes()
    throws PKCSException
  {
    try
    {
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      // toASN1 is inherited and calls toAsn1(-1), which dispatches to this class's override.
      DERCoder.writeDerAndFlush(toASN1(), localByteArrayOutputStream);
      return localByteArrayOutputStream.toByteArray();
    }
    catch (IOException localIOException)
    {
      throw new PKCSException(localIOException.getMessage());
    }
  }
}
