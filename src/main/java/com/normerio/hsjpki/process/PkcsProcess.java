/*
 * Signs content as PKCS#7/CMS SignedData, builds enveloped and signed-and-enveloped messages, and
 * verifies or decrypts incoming ones by finding their content type and passing the bytes to a
 * verifier for that type. Each call leaves its outputs in public fields read back through the
 * getters: recovered content, signer certificates, the last error message and the enveloping side
 * values. The instance is stateful, and fields are not cleared between calls except where a method
 * resets them itself. signEnvelopedData deflates content before enveloping, and
 * verifySignedAndEnvelopedData inflates it after decryption, so the two are meant to be used as a
 * pair.
 */
package com.normerio.hsjpki.process;

import com.normerio.hsjpki.common.conf.ConfigText;
import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.common.util.LicenseState;
import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.NotInitializedException;
import com.normerio.hsjpki.crypto.PrivateKey2;
import com.normerio.hsjpki.crypto.certificate.CertificateException2;
import com.normerio.hsjpki.crypto.provider.key.RawSecretKey;
import com.normerio.hsjpki.crypto.provider.rsa.RSAPrivateKey;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.codec.DecodingException;
import com.normerio.hsjpki.pki.codec.PemEncoder;
import com.normerio.hsjpki.pki.pkcs.ContentInfo;
import com.normerio.hsjpki.pki.pkcs.EncPrivateKeyInfo;
import com.normerio.hsjpki.pki.pkcs.EncryptedContentInfo;
import com.normerio.hsjpki.pki.pkcs.EnvelopedData;
import com.normerio.hsjpki.pki.pkcs.IssuerAndSerialNumber;
import com.normerio.hsjpki.pki.pkcs.PKCSException;
import com.normerio.hsjpki.pki.pkcs.RFC3852EnvelopedData;
import com.normerio.hsjpki.pki.pkcs.RecipientInfo;
import com.normerio.hsjpki.pki.pkcs.SignedAndEnvelopedData;
import com.normerio.hsjpki.pki.pkcs.SignedData;
import com.normerio.hsjpki.pki.pkcs.SignedDataAdobe;
import com.normerio.hsjpki.pki.pkcs.SignerInfo;
import com.normerio.hsjpki.pki.pkcs.SignerInfoAdobe;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import com.normerio.hsjpki.toolkit.HSJUtil;
import common.util.text.helper.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class PkcsProcess
{
  public byte[] content;
  /**
   * Plaintext or signed content recovered by the verify and decrypt methods. It may be set even
   * when the method then returns false.
   */
  public byte[] decryptedContent;
  /**
   * Raw set of signer X509Certificate objects. It is created fresh only by verifyPkcs7Message and
   * verifyRfc3852, and only the signed-and-enveloped path adds to it.
   */
  public Set certificates;
  /**
   * Set only by genEnvelopedData, from the enveloped object's key data.
   */
  public byte[] encryptedContent;
  /**
   * Set only by genEnvelopedData, from the enveloped object's encoded content.
   */
  public byte[] algorithmParams;
  /**
   * Set only by genEnvelopedData, from the content encryption algorithm's name.
   */
  public String contentType;
  /**
   * Last failure message. A later successful call never clears it, so it is only meaningful after
   * a call that returned false or null.
   */
  public String errorMessage;

  private void setErrorMessage(String message)
  {
    this.errorMessage = message;
  }

  /**
   * Deflates the whole input in one deflate call at best compression, then trims the buffer to the
   * number of bytes actually produced.
   */
  private byte[] compress(byte[] input)
  {
		// deflate can make short or incompressible input longer; leave room for that
		byte[] result = new byte[input.length + input.length / 1000 + 64];
		
		Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
		
		deflater.setInput(input);
		deflater.finish();
		
		int compressedLength = deflater.deflate(result);
		
		result = PemEncoder.resizeBytes(result, compressedLength);
		
		return result;
	}

  /**
   * Inflates in 10240-byte chunks, appending each chunk to a growing stream until the deflate
   * stream reports it has finished. Corrupt data raises DataFormatException to the caller.
   */
  private byte[] decompress(byte[] input) throws DataFormatException
  {
		byte[] dst = new byte[10240];
		Inflater inflater = new Inflater();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		
		inflater.setInput(input);
		while (!inflater.finished()) {
			int size = inflater.inflate(dst);
			// Stops when no progress is possible, either because input ran out or a preset
			// dictionary is required. Truncated input then yields what was inflated so far instead
			// of looping forever.
			if (size == 0 && (inflater.needsInput() || inflater.needsDictionary()))
				break;
			out.write(dst, 0, size);
		}
		inflater.end();
		
		dst = out.toByteArray();
		
		return dst;
	}

  /**
   * Opens EnvelopedData with the caller's password-protected PKCS#8 key. Any failure, including a
   * non-RSA key failing the cast, is reported as false with a generic message.
   */
  private boolean verifyEnvelopedData(byte[] data, byte[] p8PriKey, String passwd)
  {
    boolean result = false;
		
    try
    {
      EnvelopedData env = new EnvelopedData(new ByteArrayInputStream(data));
      
      RecipientInfo[] recipients = env.getRecipients();
      
      EncPrivateKeyInfo ekeyInfo = new EncPrivateKeyInfo(p8PriKey);
      ByteArray baPasswd = new ByteArray(passwd);
      
      char[] password = baPasswd.toChar();
      
      // Decrypts the encrypted PKCS#8 structure with the password and requires the result to be an
      // RSA key.
      RSAPrivateKey priKey = (RSAPrivateKey)ekeyInfo.decrypt(password);
      
      // Only recipient index 0 is tried, so the key must belong to the first RecipientInfo.
      env.decryptRecipient(priKey, 0);
      
      // Read only after the content key has been recovered by the previous call.
      this.decryptedContent = env.getEncryptedBytes();
      
      result = true;
    }
    catch (Exception e) {
      setErrorMessage(ConfigText.getString("FAIL_VERIFY_ENVELOPEDDATA"));
      e.printStackTrace();
    }
		
    return result;
  }

  /**
   * Decrypts the content key, inflates the content, then checks every signature. The content must
   * therefore have been deflated by the sender, as signEnvelopedData does. On a signature failure
   * decryptedContent is already set and earlier signers' certificates are already in the set.
   */
  private boolean verifySignedAndEnvelopedData(byte[] binary, byte[] p8PriKey, String passwd)
  {
    boolean result = false;
		
    try
    {
      SignedAndEnvelopedData data = new SignedAndEnvelopedData(new ByteArrayInputStream(binary));
      
      SignerInfo[] signers = data.getSignerInfos();
      
      UtilKey uKey = new UtilKey();
      // UtilKey loads and decrypts the PKCS#8 key with the password. A false return ends the
      // method before any signature is checked.
      if (uKey.loadKey(p8PriKey, passwd))
      {
        PrivateKey2 prvKey = uKey.getPrivateKey();
        
        data.decryptContentKey(prvKey, 0);
        
        this.decryptedContent = decompress(data.getContent());
      }
      else
      {
        setErrorMessage(ConfigText.getString("FAIL_VERIFY_SIGNEDANDENVELOPEDDATA"));
        return false;
      }
      
      // Each signer must verify. The first failure stops the loop and returns false.
      for (int i = 0; i < signers.length; i++)
      {
        try
        {
          // verify returns the signer's certificate, which is collected into certificates.
          X509Certificate x509 = data.verify(i);
          this.certificates.add(x509);
          System.out.println("송신자 [" + x509.getSubjectDN() + "]의 서명 검증 OK");
        }
        catch (NotInitializedException e) {
          System.out.println("서명 검증 오류 발생");
          setErrorMessage("Verify error : SignatureException. certification position:" + i);
          return false;
        }
      }
      result = true;
    }
    catch (Exception ee)
    {
      setErrorMessage(ConfigText.getString("FAIL_VERIFY_SIGNEDANDENVELOPEDDATA"));
      ee.printStackTrace();
    }
		
    return result;
  }

  /**
   * Entry point for base64 or hex input. It throws right away unless the RFC 3852 license flag is
   * set. It resets certificates, decodes the text, detects the content type and calls the matching
   * private verifier, which re-parses the decoded bytes.
   */
  public boolean verifyPkcs7Message(String message, byte[] p8PriKey, String passwd)
    throws Exception
  {
    this.certificates = new HashSet();
		
    if (!LicenseState.getInstance().rfc3852Enabled) {
      throw new Exception("a");
    }

    ContentInfo contentInfo = null;
    byte[] binary = null;
    try
    {
      // The string is tested for base64 as a byte array in the platform default charset. Anything
      // else is treated as hex.
      if (HSJUtil.isBase64(message.getBytes())) {
        binary = PemEncoder.base64Decode(message.getBytes());
      } else {
        binary = PemEncoder.hexDecode(message);
      }
      // try each PKCS#7 content type in turn
      try
      {
        contentInfo = new ContentInfo(new EnvelopedData(new ByteArrayInputStream(binary)));
      }
      catch (Exception e)
      {
        try
        {
          contentInfo = new ContentInfo(new SignedAndEnvelopedData(new ByteArrayInputStream(binary)));
        }
        catch (Exception e3)
        {
          contentInfo = new ContentInfo(new SignedData(binary, 2));
        }
      }
      // The decoded binary, not the parsed object, is handed on, so the chosen verifier parses it
      // again.
      ObjectID type = contentInfo.getContent().getContentType();
      if (type.equals(ObjectID.pkcs7SignedData))
        return verifySignedData(binary);
      if (type.equals(ObjectID.pkcs7EnvelopedData))
        return verifyEnvelopedData(binary, p8PriKey, passwd);
      if (type.equals(ObjectID.pkcs7SignedAndEnvelopedData)) {
        return verifySignedAndEnvelopedData(binary, p8PriKey, passwd);
      }
      // An unrecognised content type returns false without setting errorMessage.
      return false;
    }
    catch (DecodingException ee)
    {
      // Uses the base64 message key even when the input was decoded as hex.
      setErrorMessage(ConfigText.getString("INVALID_BASE64"));
      ee.printStackTrace();
    }
    return false;
  }

  /**
   * Decrypts an EncryptedContentInfo using the key bytes and password as a raw secret key. It
   * returns true only if the decrypted bytes parse as DER. The decrypted bytes stay in
   * decryptedContent even when that DER check fails.
   */
  public boolean decryptEncryptedContent(byte[] encryptedPkcs7Bin, byte[] p8PriKey, String passwd)
    throws AlgorithmNotFoundException, InvalidKeyException2, ASN1Exception, PKCSException
  {
    decryptedContent = null;
    EncryptedContentInfo eContentInfo = new EncryptedContentInfo(DERCoder.decodeBytes(encryptedPkcs7Bin));
    eContentInfo.initWithKey(new RawSecretKey(p8PriKey, passwd));
    byte[] decryptedPkcs7 = eContentInfo.getContent();
    decryptedContent = decryptedPkcs7;
    // A null result from getContent means decryption produced nothing, so there is nothing to
    // check.
    if (decryptedPkcs7 == null) {
      return false;
    }
    try
    {
      DERCoder.decodeBytes(decryptedPkcs7);
      return true;
    } catch (Exception e) {
    }
    return false;
  }

  /**
   * Verifies every signer of a SignedData and exposes its content. The content is stored before
   * any signature is checked, so it is present even when false is returned. Signer certificates
   * are not collected here.
   */
  public boolean verifySignedData(byte[] binary)
  {
    try
    {
      SignedData signedData = new SignedData(new ByteArrayInputStream(binary));
      SignerInfo[] signer = signedData.getSignerInfos();
      this.decryptedContent = signedData.getContent();
      System.out.println("signer cert.length=" + signer.length);
		
      for (int i = 0; i < signer.length; i++) {
        try
        {
          signedData.verify(i);
        }
        catch (NotInitializedException e) {
          setErrorMessage("Verify error : SignatureException. certification position:" + i);
          return false;
        }
      }
		
      // Any other exception is turned into an error message that includes the exception details.
      return true; } catch (Exception ee) {
    	  setErrorMessage(DebugLog.appendException(ee, new StringBuilder("verifySignedData Exception:")));
        ee.printStackTrace();
      }
      return false;
	}

  /**
   * Base64 form of signPkcs7Bytes, using the same key, certificate and content arguments.
   */
  public String signPkcs7B64(byte[] p8PriKey, String passwd, byte[] cert, byte[] content1)
    throws CertificateException2
  {
    byte[] binData = signPkcs7Bytes(p8PriKey, passwd, cert, content1);
    String encodedB64 = HSJUtil.encodeB64(binData);
    return encodedB64;
  }

  /**
   * Builds an attached SignedData with one certificate and one signer, using a password-protected
   * PKCS#8 RSA key. It returns null after most failures. The encoding comes from ASN1Info over
   * toASN1, unlike signPkcs7, which wraps the result in an explicit ContentInfo SEQUENCE.
   */
  public byte[] signPkcs7Bytes(byte[] p8PriKey, String passwd, byte[] cert, byte[] content1)
    throws CertificateException2
  {
    byte[] result = null;
    try
    {
      SignedData signedData = new SignedData(content1, 1);
      X509Certificate[] certificates = new X509Certificate[1];
      certificates[0] = new X509Certificate(cert);
      signedData.setCertificates(certificates);

      int hashAlgorithm = 1;

      // The digest follows the certificate's own signature algorithm name. For example,
      // "SHA256withRSA" contains "SHA2" and selects SHA-256, while "SHA1withRSA" keeps SHA-1.
      if (certificates[0].getSigAlgName().indexOf("SHA2") > -1)
        hashAlgorithm = 2;
      IssuerAndSerialNumber iAndS = new IssuerAndSerialNumber(certificates[0]);
		
      // KeyCertLoader decrypts the PKCS#8 bytes with the password. A non-RSA key fails the cast,
      // and that ClassCastException is not caught here.
      RSAPrivateKey priKey = (RSAPrivateKey) KeyCertLoader.loadKey(p8PriKey, passwd);

      signedData.addSignerInfo(hashAlgorithm == 1 ? new SignerInfo(iAndS, AlgorithmID.SHA, priKey) : new SignerInfo(iAndS, AlgorithmID.SHA256, priKey));

      ASN1Info sDataInfo = new ASN1Info(signedData.toASN1());
      result = sDataInfo.getEncoded();
    }
    catch (AlgorithmNotFoundException e)
    {
      setErrorMessage(ConfigText.getString("NOSUCH_ALGORITHM"));
      e.printStackTrace();
    }
    catch (InvalidKeyException2 e) {
      setErrorMessage(ConfigText.getString("INVAILD_KEY"));
      e.printStackTrace();
    }
    catch (PKCSException e) {
      setErrorMessage(ConfigText.getString("INVALID_PKCS7"));
      e.printStackTrace();
    }
    catch (ASN1Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Signs with a key the caller has already loaded. The digest is chosen from the certificate in
   * the same way as signPkcs7Bytes. In the SHA-256 case the signature algorithm is also named
   * explicitly as SHA-256 with RSA.
   */
  public byte[] signPkcs7(PrivateKey2 privateKey, byte[] certificateB, byte[] content1)
    throws CertificateException2
  {
    byte[] result = null;
    try
    {
      SignedData signedData = new SignedData(content1, 1);
      X509Certificate[] certificates = new X509Certificate[1];
      certificates[0] = new X509Certificate(certificateB);
      signedData.setCertificates(certificates);
		
      int hashAlgorithm = 1;
      if (certificates[0].getSigAlgName().indexOf("SHA2") > -1)
        hashAlgorithm = 2;
      IssuerAndSerialNumber iAndS = new IssuerAndSerialNumber(certificates[0]);

      if (hashAlgorithm == 1) {
        signedData.addSignerInfo(new SignerInfo(iAndS, AlgorithmID.SHA, privateKey));
      } else {
        signedData.addSignerInfo(new SignerInfo(iAndS, AlgorithmID.SHA256, AlgorithmID.SHA256_WITH_RSA, privateKey));
      }
      // Wraps the SignedData as a ContentInfo: a SEQUENCE of the signed-data OID and a
      // context-specific [0] holding the SignedData.
      SEQUENCE contentInfo = new SEQUENCE();
      contentInfo.addElement(ObjectID.idSignedData);
      contentInfo.addElement(new ConSpec(0, signedData.toASN1()));

      result = DERCoder.encode(contentInfo); } catch (AlgorithmNotFoundException e) {
      setErrorMessage(ConfigText.getString("NOSUCH_ALGORITHM"));
      e.printStackTrace();
    }
    catch (PKCSException e) {
      setErrorMessage(ConfigText.getString("INVALID_PKCS7"));
      e.printStackTrace();
    }

    return result;
  }

  /**
   * Builds an Adobe-style SignedData with no embedded content, signing the caller-supplied digest
   * bytes with SHA-256. The certificate chain is included only when both the root and the CA
   * certificate are given; if just one of them is supplied, it is ignored.
   */
  public byte[] signAdobePkcs7(PrivateKey2 privateKey, byte[] lastCertificate, byte[] digestStr, byte[] rootCertificate, byte[] caCertificate)
    throws CertificateException2
  {
    byte[] result = null;
    try
    {
      SignedDataAdobe signedData = new SignedDataAdobe(null, 1);
      X509Certificate[] certificates;
      // The chain order is root, CA, then the end-entity certificate last. The signer is then
      // taken from the last array slot, which is always the end-entity certificate.
      if ((rootCertificate != null) && (caCertificate != null)) {
        certificates = new X509Certificate[3];
        certificates[0] = new X509Certificate(rootCertificate);
        certificates[1] = new X509Certificate(caCertificate);
        certificates[2] = new X509Certificate(lastCertificate);
      } else {
        certificates = new X509Certificate[1];
        certificates[0] = new X509Certificate(lastCertificate);
      }
      signedData.setCertificates(certificates);

      IssuerAndSerialNumber iAndS = new IssuerAndSerialNumber(certificates[(certificates.length - 1)]);
		
      SignerInfoAdobe signerInfo = new SignerInfoAdobe(digestStr, iAndS, AlgorithmID.SHA256, privateKey);
      signedData.addSignerInfo(signerInfo);

      SEQUENCE contentInfo = new SEQUENCE();
      contentInfo.addElement(ObjectID.idSignedData);
      contentInfo.addElement(new ConSpec(0, signedData.toASN1()));

      result = DERCoder.encode(contentInfo); } catch (AlgorithmNotFoundException e) {
      setErrorMessage(ConfigText.getString("NOSUCH_ALGORITHM"));
      e.printStackTrace();
    }
    catch (PKCSException e) {
      setErrorMessage(ConfigText.getString("INVALID_PKCS7"));
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Deflates the content, encrypts it with triple-DES CBC, signs it with SHA-256, and addresses it
   * to the same certificate that identifies the signer. The key bytes are parsed without a
   * password, so they must be an unencrypted RSA key.
   */
  public byte[] signEnvelopedData(byte[] p8PriKey, byte[] cert, byte[] content1)
    throws InvalidKeyException2
  {
    byte[] result = null;
    try
    {
      byte[] compressed = compress(content1);

      SignedAndEnvelopedData signedEnveloped = new SignedAndEnvelopedData(compressed, AlgorithmID.DESEDE3_CBC);

      X509Certificate[] certificates = new X509Certificate[1];
      certificates[0] = new X509Certificate(cert);
      signedEnveloped.setCertificates(certificates);
		
      IssuerAndSerialNumber iAndS = new IssuerAndSerialNumber(certificates[0]);
      // A null password means p8PriKey must hold plain key bytes. InvalidKeyException2 from this
      // parse is not caught and reaches the caller.
      RSAPrivateKey priKey = new RSAPrivateKey(p8PriKey, null);

      SignerInfo signerinfo = new SignerInfo(iAndS, AlgorithmID.SHA256, priKey);
      signedEnveloped.addSignerInfo(signerinfo);

      // The recipient is built from the signer's own certificate, so only the holder of that key
      // can open the result.
      RecipientInfo recipient = new RecipientInfo(new X509Certificate(cert), AlgorithmID.RSA);
		
      signedEnveloped.addRecipient(recipient);

      ASN1Info sEnvelopInfo = new ASN1Info(signedEnveloped.toASN1());
      result = sEnvelopInfo.getEncoded();
    }
    catch (AlgorithmNotFoundException e)
    {
      setErrorMessage(ConfigText.getString("NOSUCH_ALGORITHM"));
      e.printStackTrace();
    }
    catch (CertificateException2 e) {
      setErrorMessage(ConfigText.getString(""));
      e.printStackTrace();
    }
    catch (PKCSException e) {
      setErrorMessage(ConfigText.getString(""));
      e.printStackTrace();
    }
    catch (ASN1Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Base64 form of signEnvelopedData.
   */
  public String signEnvelopedDataB64(byte[] p8PriKey, byte[] cert, byte[] content1)
    throws InvalidKeyException2
  {
    byte[] binData = signEnvelopedData(p8PriKey, cert, content1);
    String encodedB64 = HSJUtil.encodeB64(binData);
    return encodedB64;
  }

  /**
   * Builds an RFC 3852 EnvelopedData for one RSA recipient and returns it DER-encoded as a
   * ContentInfo. As side effects it also fills encryptedContent, algorithmParams and contentType.
   * Every failure is rethrown as a plain Exception with a descriptive message.
   */
  public byte[] genEnvelopedData(byte[] recipientCert, byte[] tobeEnveloped, int algorithm)
    throws Exception
  {
    byte[] result = null;
		
    AlgorithmID encAlgo = null;
		
    // Algorithm codes: 0 selects SEED-CBC, 2 selects triple-DES CBC, and any other value,
    // including 1, is rejected. This check runs before the null checks on the other arguments.
    if (algorithm == 0) {
      encAlgo = AlgorithmID.SEED_CBC;
    } else if (algorithm == 2)
      encAlgo = AlgorithmID.DESEDE3_CBC;
    else
    {
      throw new Exception("unsuppeted algorithm");
    }
		
    if (recipientCert == null) {
      throw new Exception("genEnvelopedData : recipientCert = null");
    }
    if (tobeEnveloped == null) {
      throw new Exception("genEnvelopedData : tobeEnveloped = null");
    }
		
    try
    {
      RFC3852EnvelopedData envelopedData = new RFC3852EnvelopedData(tobeEnveloped, encAlgo);

      RecipientInfo recipientInfo = null;
      try {
        recipientInfo = new RecipientInfo(new X509Certificate(recipientCert), AlgorithmID.RSA);
      }
      catch (Exception e) {
        throw new Exception("genEnvelopedData : RecipeintCertificate(수신자 인증서) error : " + e.toString());
      }
			
      envelopedData.addRecipient(recipientInfo);
		
      SEQUENCE contentInfo = new SEQUENCE();
      contentInfo.addElement(ObjectID.idEnvelopedData);
      contentInfo.addElement(new ConSpec(0, envelopedData.toASN1()));

      result = DERCoder.encode(contentInfo);
		
      // These fields are filled only after encoding succeeds, so a failed call leaves the previous
      // values in place.
      this.algorithmParams = envelopedData.getEncodedContent();
      this.encryptedContent = envelopedData.getKeyData();
      this.contentType = envelopedData.getAlgorithmName();
    }
    catch (AlgorithmNotFoundException e)
    {
      throw new Exception("genEnvelopedData : NoSuchAlgorithmException : " + e.toString());
    } catch (CertificateException2 e) {
      throw new Exception("genEnvelopedData : CertificateException:RecipeintCertificate(수신자 인증서) error : " + e.toString());
    }
		
    return result;
  }

  /**
   * Base64 form of genEnvelopedData, with the same algorithm codes.
   */
  public String genEnvelopedDataB64(byte[] recipientCert, byte[] tobeEnveloped, int algorithm)
    throws Exception
  {
    byte[] binData = genEnvelopedData(recipientCert, tobeEnveloped, algorithm);
    String encodedB64 = HSJUtil.encodeB64(binData);
    return encodedB64;
  }

  /**
   * Checks the inputs, reads a DER ContentInfo, re-encodes its inner content and passes it to the
   * verifier for its content type. A password and key are required even for SignedData, which does
   * not use them.
   */
  public boolean verifyRfc3852(byte[] rfc3852Data, byte[] p8PriKey, String passwd)
    throws Exception
  {
    boolean result = false;
    this.certificates = new HashSet();
    if (rfc3852Data == null) {
      throw new Exception("RFC3852Process verify() error. Input(rfc3852Data) is null.");
    }
    if (rfc3852Data.length < 1) {
      throw new Exception("RFC3852Process verify() error. Input(rfc3852Data) size is zero.");
    }

    // 48 is 0x30, the DER tag for a SEQUENCE, which every ContentInfo and PKCS#8 structure starts
    // with.
    if (rfc3852Data[0] != 48) {
      throw new Exception(DebugLog.appendValue(new StringBuilder("RFC3852Process verify() error. Input(rfc3852Data) is not start with ASN.1 SEQUENCE.["), rfc3852Data[0], "]"));
    }
		
    if (p8PriKey == null) {
      throw new Exception("RFC3852Process verify() error. Input(p8PriKey) is null.");
    }
    if (p8PriKey.length < 1) {
      throw new Exception("RFC3852Process verify() error. Input(p8PriKey) size is zero.");
    }
		
    if (p8PriKey[0] != 48) {
      throw new Exception(DebugLog.appendValue(new StringBuilder("RFC3852Process verify() error. Input(p8PriKey) is not start with ASN.1 SEQUENCE.["), p8PriKey[0], "]"));
    }
		
    if (passwd == null) {
      throw new Exception("RFC3852Process verify() error. Input(passwd) is null.");
    }
    if (passwd.length() < 1) {
      throw new Exception("RFC3852Process verify() error. Input(passwd) size is zero.");
    }
    try
    {
      // A top-level element that is not a SEQUENCE causes a ClassCastException that escapes the
      // method, as does a first component that is not an OID or a second that is not a ConSpec.
      SEQUENCE contentInfo = (SEQUENCE)DERCoder.decodeBytes(rfc3852Data);
      int componentCount = contentInfo.countComponents();
      if (componentCount != 2) {
        throw new Exception("ContentInfo component count is not 2");
      }
      ObjectID type = (ObjectID)contentInfo.getComponent(0);
      ConSpec content = (ConSpec)contentInfo.getComponent(1);
		
      content.getType();

      if (content.isImplicit()) {
        throw new Exception("content of ContentInfo is not Implicit");
      }
      // The inner object is re-encoded to standalone DER because the verifiers each parse raw
      // bytes.
      byte[] objData = DERCoder.encode(content.getComponent(0));

      // An unknown content type leaves result false with no error message.
      if (type.equals(ObjectID.pkcs7SignedData)) {
        result = verifySignedData(objData);
      }
      else if (type.equals(ObjectID.pkcs7EnvelopedData)) {
        result = verifyEnvelopedData(objData, p8PriKey, passwd);
      }
      else if (type.equals(ObjectID.pkcs7SignedAndEnvelopedData)) {
        result = verifySignedAndEnvelopedData(objData, p8PriKey, passwd);
      }

    }
    catch (DecodingException e)
    {
      setErrorMessage(ConfigText.getString("INVALID_BASE64"));
      e.printStackTrace();
    }
    return result;
  }

  public Set getCertificates() {
    return this.certificates;
  }

  public String getErrorMessage() {
    return this.errorMessage;
  }

  public byte[] getEncryptedContent() {
    return this.encryptedContent;
  }

  public String getContentType() {
    return this.contentType;
  }

  public byte[] getAlgorithmParams() {
    return this.algorithmParams;
  }

  /**
   * Returns the same field as getDecryptedData. The two names are aliases.
   */
  public byte[] getDecryptedContent() {
    return this.decryptedContent;
  }

  public byte[] getDecryptedData() {
    return this.decryptedContent;
  }
}
