/*
 * Builds and reads a CMS enveloped-data structure whose encrypted content is handled as a stream
 * through EncryptedContentInfoStream. To send, a caller creates it from an input stream and an
 * algorithm, which generates a content key, then adds recipients and encodes. toAsn1 asks every
 * recipient to wrap that key before it builds the SEQUENCE of version, recipient SET and content
 * info. To receive, read parses the version and recipients up front and leaves the content info on
 * the stream. A key set through setKeyFromRecipient or setDecryptKey goes to the content info,
 * from which getEncryptedContent opens the decrypted stream.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.EncodableKey;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.PrivateKey2;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.SET;
import com.normerio.hsjpki.pki.codec.PemEncoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

public class RFC3852EnvelopedDataStream
  implements ContentStream
{
  /**
   * Set by the sending constructor, by the array constructor, or by read; the in-memory subclass
   * leaves it null and uses its own field.
   */
  public EncryptedContentInfoStream contentInfo;
  /**
   * Set only by the sending constructor; after parsing it stays null, so toAsn1 does not wrap any
   * key.
   */
  public EncodableKey contentKey;
  /**
   * Starts empty, so addRecipient works without calling setRecipients first.
   */
  public Vector recipients = new Vector();
  /**
   * Stays 0 unless read sets it from the input.
   */
  public int version;
  
  public RFC3852EnvelopedDataStream() {}
  
  public RFC3852EnvelopedDataStream(InputStream paramInputStream)
    throws PKCSException, IOException
  {
    read(paramInputStream);
  }
  
  public RFC3852EnvelopedDataStream(InputStream paramInputStream, AlgorithmID paramAlgorithmID)
    throws AlgorithmNotFoundException
  {
    contentInfo = new EncryptedContentInfoStream(ObjectID.idData, paramInputStream);
    // The generated key is kept so that every recipient added later can wrap it during toAsn1.
    contentKey = contentInfo.generateKey(paramAlgorithmID);
  }
  
  public RFC3852EnvelopedDataStream(RecipientInfo[] paramArrayOfRecipientInfo, EncryptedContentInfoStream paramEncryptedContentInfoStream)
  {
    recipients = PemEncoder.toVector(paramArrayOfRecipientInfo);
    contentInfo = paramEncryptedContentInfoStream;
  }
  
  /**
   * paramInt is passed on to the content info as its chunk size; toASN1 passes -1.
   */
  public ASN1 toAsn1(int paramInt)
    throws PKCSException
  {
    if (recipients == null) {
      throw new PKCSException("수신자가 명시되지 않았습니다.");
    }
    if (contentKey != null)
    {
      // Runs on each encoding, so encoding twice wraps the key twice for each recipient.
      Enumeration localEnumeration = recipients.elements();
      while (localEnumeration.hasMoreElements())
      {
        RecipientInfo localRecipientInfo = (RecipientInfo)localEnumeration.nextElement();
        localRecipientInfo.encryptKey(contentKey);
      }
    }
    contentInfo.setChunkSize(paramInt);
    Constructed localConstructed = new SEQUENCE(true);
    try
    {
      localConstructed.addElement(new INTEGER(version));
      localConstructed.addElement(new SET(recipients));
      localConstructed.addElement(contentInfo.toASN1());
      return localConstructed;
    }
    catch (ASN1Exception localASN1Exception)
    {
      throw new PKCSException(localASN1Exception.toString());
    }
  }
  
  @Override
  public ObjectID getContentType()
  {
    return ObjectID.idEnvelopedData;
  }
  
  @Override
  public String describe(boolean paramBoolean)
  {
    StringBuffer localStringBuffer = new StringBuffer();
    localStringBuffer.append("버전: " + version + "\n");
    if (paramBoolean)
    {
      // Recipients are labelled from 1 in the detailed view; the short view prints only their
      // count.
      for (int i = 0; i < recipients.size(); i++)
      {
        localStringBuffer.append("\n수신자 정보 " + (i + 1) + ": {\n");
        localStringBuffer.append(recipients.elementAt(i).toString());
        localStringBuffer.append("\n}");
      }
    }
    else {
      localStringBuffer.append("\n수신자 정보: " + recipients.size() + "\n");
    }
    localStringBuffer.append("\n암호화된 내용 정보: {\n");
    localStringBuffer.append(contentInfo.toString() + "}");
    return localStringBuffer.toString();
  }
  
  public void setKeyFromRecipient(PrivateKey2 paramPrivateKey2, int paramInt)
    throws AlgorithmNotFoundException, InvalidKeyException2, PKCSException
  {
    // The index counts from 0 in recipient order; the recovered content key goes to the content
    // info for decryption.
    RecipientInfo localRecipientInfo = (RecipientInfo)recipients.elementAt(paramInt);
    EncodableKey localEncodableKey = localRecipientInfo.decryptKey(paramPrivateKey2);
    contentInfo.initWithKey(localEncodableKey);
  }
  
  public void setDecryptKey(Key paramKey)
    throws AlgorithmNotFoundException, InvalidKeyException2, PKCSException
  {
    contentInfo.initWithKey(paramKey);
  }
  
  public void addRecipient(RecipientInfo paramRecipientInfo)
  {
    recipients.addElement(paramRecipientInfo);
  }
  
  @Override
  public void read(InputStream paramInputStream)
    throws PKCSException, IOException
  {
    // Wraps a plain stream in a DERInputStream, then steps into the outer SEQUENCE so the fields
    // below are read in order.
    DERInputStream localDERInputStream1 = paramInputStream instanceof DERInputStream ? (DERInputStream)paramInputStream : new DERInputStream(paramInputStream);localDERInputStream1 = localDERInputStream1.readSequence();
    version = localDERInputStream1.readInteger().intValue();
    try
    {
      // The recipient SET is decoded whole, which leaves the stream at the encrypted content info.
      ASN1 localASN1 = DERCoder.decode(localDERInputStream1);
      recipients = PemEncoder.toVector((RecipientInfo[])SEQUENCE.parseElements(localASN1, RecipientInfo.class));
    }
    catch (ASN1Exception localASN1Exception)
    {
      throw new PKCSException("수신자 정보 파싱 오류 발생!");
    }
    // The content info is built on the same stream, so its content stays unread until a caller
    // consumes it.
    contentInfo = new EncryptedContentInfoStream(localDERInputStream1);
  }
  
  public void writeTo(OutputStream paramOutputStream)
    throws IOException
  {
    try
    {
      // Goes through toASN1, so the chunk size is -1; PKCSException is reported as IOException.
      DERCoder.writeDerAndFlush(toASN1(), paramOutputStream);
    }
    catch (PKCSException localPKCSException)
    {
      throw new IOException(localPKCSException.toString());
    }
  }
  
  public void writeEncoded(OutputStream paramOutputStream, int paramInt)
    throws IOException
  {
    try
    {
      // Same as writeTo, but with the caller's chunk size passed on to the content info.
      DERCoder.writeDerAndFlush(toAsn1(paramInt), paramOutputStream);
    }
    catch (PKCSException localPKCSException)
    {
      throw new IOException(localPKCSException.toString());
    }
  }
  
  public void setRecipients(RecipientInfo[] paramArrayOfRecipientInfo)
  {
    recipients = PemEncoder.toVector(paramArrayOfRecipientInfo);
  }
  
  public int getVersion()
  {
    return version;
  }
  
  public InputStream getEncryptedContent()
  {
    return contentInfo.openDecryptedStream();
  }
  
  @Override
  public ASN1 toASN1()
    throws PKCSException
  {
    return toAsn1(-1);
  }
  
  public Object getContentInfo()
  {
    return contentInfo;
  }
  
  public RecipientInfo[] getRecipients()
  {
    // Copies the current vector into a new typed array, in recipient order.
    return (RecipientInfo[])PemEncoder.toTypedArray(recipients, RecipientInfo.class);
  }
  
  @Override
  public String toString()
  {
    return describe(false);
  }
}
