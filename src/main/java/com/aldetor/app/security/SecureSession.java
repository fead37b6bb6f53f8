/*
 * Provides SEED-CBC encryption and decryption with PKCS5 padding, Base64 helpers with EUC-KR
 * handling for Hangul text, and generation of a session key and IV sent RSA-encrypted under a
 * certificate's public key. generateEx creates 16 random key bytes and 16 random IV bytes, keeps
 * them in key and iv, and returns the wrapped pair as Base64; the two-argument encipherEx and
 * decipherEx then use that stored pair. The four-argument variants and the simple string methods
 * take key and IV from the caller instead. Every encrypt or decrypt call reconfigures the one
 * shared UtilCipher first, and failures surface as CryptoException with a numeric code.
 */
package com.aldetor.app.security;

import com.normerio.hsjpki.common.util.HsjpkiProvider;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import com.normerio.hsjpki.process.UtilCipher;
import com.normerio.hsjpki.toolkit.HSJUtil;

public class SecureSession {
  public static final int ALG_NONE = 0;

  public static final int ALG_TYPE_1 = 1;

  public static final int ALG_TYPE_2 = 2;

  public static final int ALG_SEED_CBC = 10;

  public static final int ALG_TYPE_7 = 7;

  /**
   * Lazily created shared instance returned by getInstance.
   */
  public static SecureSession instance = null;

  /**
   * One cipher object shared by all encrypt and decrypt calls; each call sets algorithm, key and
   * IV again before use, so no setting carries over between calls.
   */
  public UtilCipher cipher = new UtilCipher();

  /**
   * Session key and IV, 16 bytes each, filled by generateEx; the two-argument encipherEx and
   * decipherEx throw while either is null.
   */
  public byte[] key = null;

  public byte[] iv = null;

  /**
   * Base64 of the RSA-encrypted 32-byte key-plus-IV block from the latest generateEx; null before
   * the first call.
   */
  public String keyIvInfo = null;

  /**
   * Returns the existing instance, or loads the provider and creates one on the first call.
   */
  public static SecureSession getInstance() {
    if (instance != null) {
      return instance;
    }

    HsjpkiProvider.ensureMobileLoaded();
    instance = new SecureSession();
    return instance;
  }

  /**
   * Demonstration round trip: encrypts a mixed-script string with a fixed 32-byte key through
   * simpleEncipherExString, decrypts it back and prints both results.
   */
  public static void main(String[] args) {
    SecureSession session = null;

    String testResult = "";

    try {
      session = getInstance();

      String testUserKey = "12345678901234567890123456789012";
      byte[] bKey = testUserKey.getBytes();

      String TEST_DATA = "한글1234한글1234$%^:abcdef";
      String sEncData = session.simpleEncipherExString(TEST_DATA, bKey);
      testResult = testResult + "encdata[" + sEncData + "] \n";
      System.out.println("simple sEncData : [" + sEncData + "]");
      String sDecData = session.simpleDecipherExString(sEncData, bKey);
      testResult = testResult + "decdata[" + sDecData + "] \n";
      System.out.println("simple sDecData : [" + sDecData + "]");
    } catch (CryptoException ce) {
      ce.printStackTrace();
      System.out.println("CryptoException:" + ce.toString());
    } finally {
      System.out.println("OK result=[" + testResult + "]");
    }
  }

  /**
   * Decodes Base64 given as bytes and returns the result as a string; both conversions use the
   * platform default charset, and any failure becomes code 1011.
   */
  public String base64Decode(byte[] input) throws CryptoException {
    try {
      byte[] result = StringUtility.decodeB64(new String(input));
      String resultStr = new String(result);
      return resultStr;
    } catch (Exception ce) {
      throw new CryptoException(1011, ce.toString());
    }
  }

  /**
   * Returns the decoded bytes unchanged; failures become code 1011.
   */
  public byte[] base64Decode(String input) throws CryptoException {
    try {
      byte[] result = StringUtility.decodeB64(input);
      return result;
    } catch (Exception ce) {
      throw new CryptoException(1011, ce.toString());
    }
  }

  /**
   * Like base64Decode, but reads the decoded bytes as EUC-KR, with failures coded 1010.
   */
  public String base64DecodeHan(String input) throws CryptoException {
    try {
      byte[] result = StringUtility.decodeB64(input);
      String resultStr = new String(result, "euc-kr");
      return resultStr;
    } catch (Exception ce) {
      throw new CryptoException(1010, ce.toString());
    }
  }

  /**
   * Encodes the string's default-charset bytes; null input is refused with code 1012.
   */
  public String base64Encode(String input) throws CryptoException {
    if (input == null) {
      throw new CryptoException(1012, "input string is null");
    }
    String encodedStr = StringUtility.encodeB64(input.getBytes());
    return encodedStr;
  }

  /**
   * Encodes the bytes as they are, with no charset step.
   */
  public String base64Encode(byte[] input) {
    String encodedStr = StringUtility.encodeB64(input);
    return encodedStr;
  }

  /**
   * Hangul text is encoded from its EUC-KR bytes and other text from default-charset bytes,
   * matching the EUC-KR decoding in base64DecodeHan.
   */
  public String base64EncodeHan(String input) throws CryptoException {
    try {
      String encodedStr = null;
      if (containsHangul(input))
        encodedStr = StringUtility.encodeB64(input.getBytes("euc-kr"));
      else {
        encodedStr = StringUtility.encodeB64(input.getBytes());
      }

      return encodedStr;
    } catch (Exception ce)
    {
      throw new CryptoException(1011, ce.toString());
    }
  }

  /**
   * Returns true as soon as one character falls in the Hangul syllables, compatibility jamo or
   * jamo Unicode block; an empty string returns false.
   */
  public boolean containsHangul(String s) {
    int len = s.length();
    for (int i = 0; i < len; i++) {
      Character.UnicodeBlock uBlock = Character.UnicodeBlock.of(s.charAt(i));
      if ((Character.UnicodeBlock.HANGUL_SYLLABLES.equals(uBlock)) ||  
        (Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO.equals(uBlock)) ||  
        (Character.UnicodeBlock.HANGUL_JAMO.equals(uBlock))) {
        return true;
      }
    }

    return false;
  }

  /**
   * Applies the same block test to each byte, cast to a char and tested on its own.
   */
  public boolean containsHangul(byte[] s) {
    for (int i = 0; i < s.length; i++) {
      Character.UnicodeBlock uBlock = Character.UnicodeBlock.of((char) s[i]);
      if ((Character.UnicodeBlock.HANGUL_SYLLABLES.equals(uBlock)) ||  
        (Character.UnicodeBlock.HANGUL_COMPATIBILITY_JAMO.equals(uBlock)) ||  
        (Character.UnicodeBlock.HANGUL_JAMO.equals(uBlock))) {
        return true;
      }
    }

    return false;
  }

  /**
   * Decrypts with the session key and IV from generateEx. A missing key, IV or input and any
   * cipher failure all end as code 1005, and the message prefix tells which catch produced it.
   */
  public byte[] decipherEx(int encryptionAlgorithmNumber, byte[] byteSource)
    throws CryptoException {
    try {
      if (this.key == null) {
        throw new CryptoException(1005, "session key is null");
      }
      if (this.iv == null) {
        throw new CryptoException(1005, "session iv is null");
      }
      if (byteSource == null) {
        throw new CryptoException(1005, "input data is null");
      }
      this.cipher.setInfo("SEED", "CBC", "PKCS5Padding", this.key, this.iv);
      
      return this.cipher.decryptByte2Byte(byteSource);
    } catch (CryptoException ce) {
      throw (CryptoException) new CryptoException(1005, "decipherEx CryptoException:" + ce.toString());
    }
    catch (Exception e) {
      throw (CryptoException) new CryptoException(1005, "decipherEx Exception:" + e.toString());
    }
  }

  /**
   * Decrypts with a caller-supplied key and IV. Null arguments and algorithm numbers other than 0,
   * 1, 2 and 10 are rejected with code 1 before the cipher is touched; every accepted number runs
   * SEED in CBC mode with PKCS5 padding.
   */
  public byte[] decipherEx(int encryptionAlgorithmNumber, byte[] keyBytes, byte[] ivBytes, byte[] encodedByteSource) throws CryptoException {
    if (keyBytes == null) {
      throw new CryptoException(1, "fail to decryption data: key parameter is null");
    }
    if (ivBytes == null) {
      throw new CryptoException(1, "fail to decryption data: iv parameter is null");
    }
    if (encodedByteSource == null) {
      throw new CryptoException(1, "fail to decryption data: byteSource parameter is null");
    }

    if ((encryptionAlgorithmNumber != 0) && (encryptionAlgorithmNumber != 1) && (encryptionAlgorithmNumber != 2) && (encryptionAlgorithmNumber != 10))
    {
      throw new CryptoException(1, "fail to decryption data: not support encryption algorithm");
    }
    try {
      this.cipher.setInfo("SEED", "CBC", "PKCS5Padding", keyBytes, ivBytes);
      
      return this.cipher.decryptByte2Byte(encodedByteSource);
    } catch (Exception e)
    {
      throw (CryptoException) new CryptoException(1005, "decipherEx Exception:" + e.toString());
    }
  }

  /**
   * Session-key decryption whose plaintext is read as EUC-KR; every failure is rewrapped with only
   * its message text.
   */
  public String decipherExString(int encryptionAlgorithmNumber, byte[] byteSource) throws CryptoException {
    try {
      byte[] result = decipherEx(encryptionAlgorithmNumber, byteSource);
      return new String(result, "euc-kr");
    } catch (Exception ce) {
      throw new CryptoException(ce.toString());
    }
  }

  /**
   * Mirror of the session-key decipherEx, using code 1004 for a missing key, IV or input and for
   * cipher failures.
   */
  public byte[] encipherEx(int encryptionAlgorithmNumber, byte[] byteSource) throws CryptoException {
    try {
      if (this.key == null) {
        throw new CryptoException(1004, "session key is null");
      }
      if (this.iv == null) {
        throw new CryptoException(1004, "session iv is null");
      }
      if (byteSource == null) {
        throw new CryptoException(1004, "input data is null");
      }
      this.cipher.setInfo("SEED", "CBC", "PKCS5Padding", this.key, this.iv);
      
      return this.cipher.encryptByte2Byte(byteSource);
    } catch (CryptoException ce) {
      throw (CryptoException) new CryptoException(1004, "encipherEx CryptoException:" + ce.toString());
    }
    catch (Exception e)
    {
      throw (CryptoException) new CryptoException(1004, "encipherEx Exception:" + e.toString());
    }
  }

  /**
   * Caller-key encryption with the same argument and algorithm checks as the caller-key
   * decipherEx; a cipher failure is reported with code 1005.
   */
  public byte[] encipherEx(int encryptionAlgorithmNumber, byte[] keyBytes, byte[] ivBytes, byte[] byteSource)
    throws CryptoException
  {
    if (keyBytes == null) {
      throw new CryptoException(1, "fail to encryption data: key parameter is null");
    }
    if (ivBytes == null) {
      throw new CryptoException(1, "fail to encryption data: iv parameter is null");
    }
    if (byteSource == null) {
      throw new CryptoException(1, "fail to encryption data: byteSource parameter is null");
    }

    if ((encryptionAlgorithmNumber != 0) && (encryptionAlgorithmNumber != 1) && (encryptionAlgorithmNumber != 2) && (encryptionAlgorithmNumber != 10))
    {
      throw new CryptoException(1, "fail to encryption data: not support encryption algorithm");
    }
    try {
      this.cipher.setInfo("SEED", "CBC", "PKCS5Padding", keyBytes, ivBytes);
      return this.cipher.encryptByte2Byte(byteSource);
    } catch (Exception e)
    {
      throw (CryptoException) new CryptoException(1005, "encipherEx Exception:" + e.toString());
    }
  }

  /**
   * Encrypts the string's EUC-KR bytes with the session key; a null source ends as a rewrapped
   * CryptoException.
   */
  public byte[] encipherExString(int encryptionAlgorithmNumber, String source) throws CryptoException {
    try {
      byte[] result = encipherEx(encryptionAlgorithmNumber, source.getBytes("euc-kr"));
      return result;
    } catch (Exception ce) {
      throw new CryptoException(ce.toString());
    }
  }

  /**
   * Creates a fresh session key and IV, wraps them with the public key of the given certificate,
   * and returns the Base64 result, which it also keeps in keyIvInfo. Calling it again replaces key
   * and iv, so data enciphered earlier can no longer be deciphered with the session methods.
   */
  public String generateEx(int encryptionAlgorithmNumber, String certificate) throws CryptoException {
    try {
      // An empty certificate string is refused; its CryptoException is rewrapped by the catch
      // below like any other failure.
      if (certificate.length() == 0) {
        throw new CryptoException(1, "parameter pemCert is empty");
      }

      // Takes the Base64 certificate from between the first and second '|' when present, so
      // "x|ABCD|y" yields "ABCD". Without any '|', index -1 makes the substring start at 0, and
      // without a second '|' the text runs to the end, so a bare Base64 string is used whole.
      int beginIndex = certificate.indexOf("|");
      if (beginIndex < 0) {
        beginIndex = -1;
      }

      String tempStr = certificate.substring(beginIndex + 1, 
        certificate.length());
      beginIndex = tempStr.indexOf("|");
      if (beginIndex < 0) {
        beginIndex = tempStr.length();
      }

      byte[] rawCertificate = StringUtility.decodeB64(tempStr
        .substring(0, beginIndex));

      this.key = generateRandom(16);
      this.iv = generateRandom(16);

      // Block layout: bytes 0..15 hold the key and bytes 16..31 the IV, so the receiver must split
      // the decrypted block the same way.
      byte[] rawKeyIv = new byte[32];
      System.arraycopy(this.key, 0, rawKeyIv, 0, 16);
      System.arraycopy(this.iv, 0, rawKeyIv, 16, 16);

      X509Certificate x509 = new X509Certificate(rawCertificate);
      PublicKey2 publicKey = x509.getPublicKey();

      // Public-key encryption of the 32-byte block with PKCS1 padding, through the provider loaded
      // in getInstance.
      Cipher2 rsaPublicKeyCipher = Cipher2.getInstance("RSA/2/PKCS1Padding", "hsjpki");
      rsaPublicKeyCipher.init(1, publicKey);

      byte[] keyiv = rsaPublicKeyCipher.doFinal(rawKeyIv);
      this.keyIvInfo = StringUtility.encodeB64(keyiv);
      return this.keyIvInfo;
    }
    catch (CryptoException ce) {
      throw new CryptoException(ce.toString());
    }
    catch (Exception e) {
      throw new CryptoException(e.toString());
    }
  }

  /**
   * Returns length bytes from HSJUtil.getRandom, turning any failure into a CryptoException.
   */
  public byte[] generateRandom(int length) throws CryptoException {
    try {
      return HSJUtil.getRandom(length);
    } catch (Exception ce) {
      throw new CryptoException(ce.toString());
    }
  }

  public String getKeyIV() {
    return this.keyIvInfo;
  }

  /**
   * Reverses simpleEncipherExString: Base64-decodes, decrypts with SEED-CBC and reads the result
   * as EUC-KR. The 32-byte key is split so bytes 0..15 are the cipher key and 16..31 the IV; a
   * null key or one of, say, 31 bytes is refused.
   */
  public String simpleDecipherExString(String sEncData, byte[] bKey) throws CryptoException {
    try {
      if (bKey == null) {
        throw new CryptoException("input key is null.");
      }

      if (bKey.length != 32) {
        throw new CryptoException(
          "input key length is not 32 bytes.");
      }

      byte[] bUserIV = new byte[16];
      byte[] bUserKey = new byte[16];

      System.arraycopy(bKey, 0, bUserKey, 0, 16);
      System.arraycopy(bKey, 16, bUserIV, 0, 16);

      // A null decode is turned into an error here; this and every other failure leaves the method
      // as a CryptoException built from its text.
      byte[] bDecodeData = StringUtility.decodeB64(sEncData);
      if (bDecodeData == null) {
        throw new CryptoException("base64 decoding error.");
      }

      byte[] bDecData = decipherEx(10,
        bUserKey, bUserIV, bDecodeData);
      if (bDecData == null) {
        throw new CryptoException("decipherEx error.");
      }

      return new String(bDecData, "euc-kr");
    } catch (Exception ce) {
      throw new CryptoException(ce.toString());
    }
  }

  /**
   * Encrypts the EUC-KR bytes of the text under the same 32-byte key split, then returns Base64,
   * so the output is ASCII and can go straight to simpleDecipherExString.
   */
  public String simpleEncipherExString(String sPlainData, byte[] bKey) throws CryptoException {
    try {
      if (bKey == null) {
        throw new CryptoException("input key is null.");
      }

      if (bKey.length != 32) {
        throw new CryptoException(
          "input key length is not 32 bytes.");
      }

      byte[] bUserIV = new byte[16];
      byte[] bUserKey = new byte[16];

      System.arraycopy(bKey, 0, bUserKey, 0, 16);
      System.arraycopy(bKey, 16, bUserIV, 0, 16);

      // 10 is ALG_SEED_CBC, which passes the algorithm check in the caller-key encipherEx.
      byte[] bEncData = encipherEx(10, 
        bUserKey, bUserIV, sPlainData.getBytes("euc-kr"));

      return StringUtility.encodeB64(bEncData);
    } catch (Exception ce) {
      throw new CryptoException(ce.toString());
    }
  }
}
