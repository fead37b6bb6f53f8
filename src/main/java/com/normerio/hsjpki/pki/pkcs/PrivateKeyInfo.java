/*
 * Models a PKCS#8 private key info: a SEQUENCE of a version INTEGER, an algorithm identifier, an
 * OCTET STRING holding the key, and an optional [0] set of attributes. Subclasses turn the key
 * octets into a key and back through setKeyBytes and encodeKey. Every parsing path builds asn1Info
 * and then calls parseFields, which fills the public fields from it. Every output path first calls
 * encodeFields, which rebuilds asn1Info from those fields, so edits to the fields appear in the
 * next encoding. The static fromAsn1 and fromBytes instead pass the DER to a KeyFactory2 from the
 * hsjpki provider, chosen by the algorithm's display name.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.KeyFactory2;
import com.normerio.hsjpki.crypto.NoSuchProviderException2;
import com.normerio.hsjpki.crypto.PrivateKey2;
import com.normerio.hsjpki.crypto.spec.InvalidKeySpecException;
import com.normerio.hsjpki.crypto.spec.PKCS8EncodedKeySpec;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.ASN1Structure;
import com.normerio.hsjpki.pki.asn1.ASN1Type;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Attribute;
import com.normerio.hsjpki.pki.asn1.BitString;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.SET;
import com.normerio.hsjpki.pki.codec.ArrayUtil;
import com.normerio.hsjpki.pki.codec.CodecException;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.util.Arrays;

public abstract class PrivateKeyInfo
  implements Serializable, PrivateKey2, ASN1Structure
{
  public int version;
  public AlgorithmID algorithmId;
  /**
   * Parsed tree of the structure; encodeFields replaces it before each output, so it does not stay
   * the tree that was read.
   */
  public ASN1Info asn1Info;
  /**
   * Null means the [0] attributes field is left out of the encoding.
   */
  public Attribute[] attributes;
  /**
   * Resolved on first use in parseFields and then reused for later parses.
   */
  public Class attributeClass;
  public byte[] keyBytes;
  
  public PrivateKeyInfo() {}
  
  /**
   * Decoding errors from ASN1Info become InvalidKeyException2; parseFields already reports its own
   * failures that way.
   */
  public PrivateKeyInfo(byte[] paramArrayOfByte)
    throws InvalidKeyException2
  {
    try
    {
      asn1Info = new ASN1Info(paramArrayOfByte);
      parseFields();
    }
    catch (ASN1Exception localASN1Exception)
    {
      throw new InvalidKeyException2("개인키 정보가 없습니다: " + localASN1Exception.getMessage());
    }
  }
  
  public PrivateKeyInfo(InputStream paramInputStream)
    throws InvalidKeyException2, IOException
  {
    try
    {
      asn1Info = new ASN1Info(paramInputStream);
      parseFields();
    }
    catch (ASN1Exception localASN1Exception)
    {
      throw new InvalidKeyException2("개인키 정보가 없습니다: " + localASN1Exception.getMessage());
    }
  }
  
  public PrivateKeyInfo(ASN1 paramASN1)
    throws InvalidKeyException2
  {
    try
    {
      asn1Info = new ASN1Info(paramASN1);
      parseFields();
    }
    catch (ASN1Exception localASN1Exception)
    {
      throw new InvalidKeyException2("개인키 정보가 없습니다: " + localASN1Exception.getMessage());
    }
  }
  
  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError, which is an Error, so
   * callers need no throws clause.
   */
  public static Class classForName(String paramString)
  {
    try
    {
      return Class.forName(paramString);
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }
  
  public static PrivateKey2 fromAsn1(ASN1 paramASN1)
    throws InvalidKeyException2
  {
    AlgorithmID localAlgorithmID = null;
    try
    {
      // The key spec takes bytes, so the parsed tree is encoded back to DER and the whole
      // structure goes to the key factory.
      PKCS8EncodedKeySpec localPKCS8EncodedKeySpec = new PKCS8EncodedKeySpec(DERCoder.encode(paramASN1));
      ASN1 localASN1;
      ASN1 localASN12;
      Constructed localConstructed;
      BitString localBitString;
      byte[] arrayOfByte;
      // a single BIT STRING nested in the fourth element, if present, is handed over with the key spec
      if ((paramASN1.countComponents() == 4) && ((localASN1 = paramASN1.getComponent(3)).countComponents() == 1)
          && ((localASN12 = localASN1.getComponent(0)).countComponents() == 2)
          && ((localConstructed = (SET)localASN12.getComponent(1)).countComponents() == 1)
          && ((localBitString = (BitString)localConstructed.getComponent(0)) != null)) {
        arrayOfByte = (byte[])localBitString.getValue();
      } else {
        arrayOfByte = null;
      }
      // Component 1 is the algorithm identifier; its display name picks the KeyFactory2
      // implementation and its OID appears in the error messages below.
      localAlgorithmID = new AlgorithmID(paramASN1.getComponent(1));
      return KeyFactory2.getInstance(localAlgorithmID.getDisplayName(), "hsjpki").generatePrivate(localPKCS8EncodedKeySpec, arrayOfByte);
    }
    catch (AlgorithmNotFoundException localAlgorithmNotFoundException)
    {
      throw new InvalidKeyException2(localAlgorithmID.getOidNumber() + " 공개키 알고리즘의 구현이 없습니다.");
    }
    catch (NoSuchProviderException2 localNoSuchProviderException2)
    {
      throw new InvalidKeyException2(localAlgorithmID.getOidNumber() + "에 대한 hsjpki 제공자가 없습니다.");
    }
    catch (InvalidKeySpecException localInvalidKeySpecException)
    {
      throw new InvalidKeyException2("개인키 정보를 파싱할 수 없습니다.");
    }
    catch (ASN1Exception localASN1Exception)
    {
      throw new InvalidKeyException2("개인키 정보를 파싱할 수 없습니다.");
    }
  }
  
  public static PrivateKey2 fromBytes(byte[] paramArrayOfByte)
    throws InvalidKeyException2
  {
    try
    {
      // A decoding failure here and a parse failure inside fromAsn1 both reach the caller as
      // InvalidKeyException2.
      return fromAsn1(DERCoder.decodeBytes(paramArrayOfByte));
    }
    catch (ASN1Exception localASN1Exception) {}
    throw new InvalidKeyException2("개인키 정보를 파싱할 수 없습니다.");
  }
  
  /**
   * Same steps as the constructors, but every failure is reported as IOException so it fits
   * stream-reading callers.
   */
  private void readFrom(ObjectInputStream paramObjectInputStream)
    throws IOException
  {
    try
    {
      asn1Info = new ASN1Info(paramObjectInputStream);
      parseFields();
    }
    catch (ASN1Exception localASN1Exception)
    {
      throw new IOException("개인키 정보를 복구할 수 없습니다: " + localASN1Exception.getMessage());
    }
    catch (InvalidKeyException2 localInvalidKeyException2)
    {
      throw new IOException("개인키 정보를 복구할 수 없습니다: " + localInvalidKeyException2.toString());
    }
  }
  
  private void parseFields()
    throws InvalidKeyException2
  {
    try
    {
      version = ((BigInteger)asn1Info.getComponent(0).getValue()).intValue();
      algorithmId = new AlgorithmID(asn1Info.getComponent(1));
      // The raw octets go to the subclass, which decides how the key inside them is parsed or
      // checked.
      setKeyBytes((byte[])asn1Info.getComponent(2).getValue());
      if (asn1Info.countComponents() > 3)
      {
        ASN1 localASN1 = asn1Info.getComponent(3);
        

        ((ConSpec)localASN1).applyType(ASN1Type.setType);
        // Before this check, applyType makes the content of the fourth element read as a SET. Only
        // context tag [0] is accepted as attributes, and the attribute SET is then parsed element
        // by element into Attribute objects.
        if (localASN1.getType().getTagNumber() == 0)
        {
          localASN1 = (ASN1)localASN1.getValue();
          if (attributeClass == null) {
            attributeClass = classForName("com.normerio.hsjpki.pki.asn1.Attribute");
          }
          attributes = ((Attribute[])SEQUENCE.parseElements(localASN1, attributeClass));
        }
        else
        {
          // Thrown inside the try, so the catch below rewraps it as InvalidKeyException2.
          throw new PKCSException(localASN1.getType().getTagNumber() + "는 알 수 없는 ConSpec 태그입니다.");
        }
      }
    }
    catch (Exception localException)
    {
      // Any failure on malformed input, including a wrong component type, ends up here as
      // InvalidKeyException2 with the cause's text.
      throw new InvalidKeyException2("개인키 정보가 없습니다: " + localException.toString());
    }
  }
  
  @Override
  public String getAlgorithm()
  {
    // Gives the same fixed label whatever key algorithm the subclass holds.
    return "PKCS#8";
  }
  
  @Override
  public abstract String getFormat2();
  
  public void writeTo(OutputStream paramOutputStream)
    throws IOException
  {
    encodeFields();
    asn1Info.writeTo(paramOutputStream);
  }
  
  @Override
  public byte[] getEncoded2()
  {
    encodeFields();
    return asn1Info.getEncoded();
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    if (!(paramObject instanceof PrivateKey2)) {
      return false;
    }
    // Two keys are equal when their DER encodings match byte for byte, so any PrivateKey2
    // implementation can match, not only this class.
    return ArrayUtil.areEqual(getEncoded2(), ((PrivateKey2)paramObject).getEncoded2());
  }
  
  @Override
  public int hashCode()
  {
    // Hashes the same encoding that equals compares, keeping the two consistent.
    return Arrays.hashCode(getEncoded2());
  }
  
  @Override
  public ASN1 toASN1()
  {
    encodeFields();
    return asn1Info.getRoot();
  }
  
  @Override
  public void decode(ASN1 paramASN1)
    throws ASN1Exception
  {
    // asn1Info is replaced before parsing, so a failed parse leaves the new tree in place with the
    // fields only partly updated.
    asn1Info = new ASN1Info(paramASN1);
    try
    {
      parseFields();
    }
    catch (InvalidKeyException2 localInvalidKeyException2)
    {
      throw new ASN1Exception(localInvalidKeyException2.toString());
    }
  }
  
  public void addAttribute(Attribute paramAttribute)
  {
    if (attributes == null)
    {
      attributes = new Attribute[1];
      attributes[0] = paramAttribute;
    }
    else
    {
      // Grows the array by one on each call; for example, three existing attributes are copied
      // into a new array of four with the new one at index 3.
      Attribute[] arrayOfAttribute = new Attribute[attributes.length + 1];
      System.arraycopy(attributes, 0, arrayOfAttribute, 0, attributes.length);
      arrayOfAttribute[attributes.length] = paramAttribute;
      attributes = arrayOfAttribute;
    }
  }
  
  public Attribute[] getAttributes()
  {
    return attributes;
  }
  
  /**
   * Rebuilds the structure from the current fields. algorithmId must be set, and encodeKey is
   * called again on every encoding.
   */
  public void encodeFields()
  {
    try
    {
      SEQUENCE localSEQUENCE = new SEQUENCE();
      localSEQUENCE.addElement(new INTEGER(version));
      localSEQUENCE.addElement(algorithmId.toASN1());
      localSEQUENCE.addElement(new OctetString(encodeKey()));
      // An empty array still produces an empty [0] element; only null leaves it out.
      if (attributes != null) {
        localSEQUENCE.addElement(new ConSpec(0, new SET(attributes), true));
      }
      asn1Info = new ASN1Info(localSEQUENCE);
    }
    catch (ASN1Exception localASN1Exception)
    {
      throw new CodecException("부호화 오류 발생!");
    }
  }
  
  public abstract byte[] encodeKey();
  
  public abstract void setKeyBytes(byte[] paramArrayOfByte)
    throws InvalidKeyException2;
  
  /**
   * Replaces the array as given; passing null removes the attributes from the next encoding.
   */
  public void setAttributes(Attribute[] paramArrayOfAttribute)
  {
    attributes = paramArrayOfAttribute;
  }
  
  @Override
  public String toString()
  {
    return "현재 개인키 정보는 " + "" + algorithmId.getOidNumber() + " 키를 포함하고 있습니다." + "";
  }
}
