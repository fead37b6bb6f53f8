/*
 * Verifies PKCS#7 SignedData messages, given as base64 or DER bytes, that have exactly one signer,
 * and keeps the signed content and the signer's encoded certificate on the instance. It can also
 * check a certificate against CA certificates and CRL files. The static setup methods install the
 * HSJ provider, store the CRL directory in the static caPath with a trailing separator, and load
 * CA certificates through CertVerifyWithCa. The static initialized flag makes any later setup call
 * return true and do nothing. verifyCertByCRL requires that setup first, while verifyOnly does not
 * check the flag. Each failure stores errorCode and errorDesc on the instance and returns false.
 */
package com.aldetor.servertoolkit;

import com.normerio.hsjpki.common.crl.CrlChecker;
import com.normerio.hsjpki.crypto.NotInitializedException;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.pkcs.ContentInfo;
import com.normerio.hsjpki.pki.pkcs.ContentStream;
import com.normerio.hsjpki.pki.pkcs.PKCSException;
import com.normerio.hsjpki.pki.pkcs.SignedData;
import com.normerio.hsjpki.pki.pkcs.SignerInfo;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import com.normerio.hsjpki.process.CertVerifyWithCa;
import com.normerio.hsjpki.toolkit.HSJProvider;
import com.normerio.hsjpki.toolkit.HSJUtil;

import common.util.text.helper.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;

public class VerifySignedData {
  /**
   * These codes are public static and not final, so every instance shares them. verifyOnly sets
   * only codes in the 1000s, and verifyCertByCRL sets only codes in the 2000s.
   */
  public static int dataTooSmallCode = 2000;
  public static int invalidBase64Code = 1000;
  public static int notSignedDataCode = 1002;
  public static int notContentInfoCode = 1001;
  public static int certVerifyFailedCode = 2002;
  public static int signatureRejectedCode = 2004;
  public static int caCertsMissingCode = 2003;
  public static int notAsn1Code = 1003;
  public static int defaultCrlErrorCode = 2009;
  public static int multipleSignersCode = 1004;
  public static int crlErrorCode = 2006;
  public static int crlPathErrorCode = 2001;
  public static int signerErrorCode = 2005;
  public static int verifyExceptionCode = 1009;
  public static int signatureExceptionCode = 1005;
  public static X509Certificate[] caCertificates;
  public static X509Certificate rootCertificate;
  public boolean verifyFlag = false;
  /**
   * This holds the DER encoding of the certificate that sd.verify returns for the single signer.
   * It stays null until verifyOnly gets past that step.
   */
  public byte[] signerCert = null;
  /**
   * This is assigned before the signer count is checked, so it can be non-null even when
   * verifyOnly returns false.
   */
  public byte[] content = null;
  public String errorDesc = "";
  /**
   * No method resets this to 0 on success, so a reused instance still shows its last failure.
   * Check the boolean return value instead.
   */
  public int errorCode = 0;
  /**
   * This holds the CRL directory that setup passes in, always ending in File.separator. It is
   * shared by all instances and read by CrlChecker in verifyCertByCRL.
   */
  public static String caPath = "";
  /**
   * This is set true only after a setup call succeeds. From then on all three setup methods return
   * at once, so the first successful call's license, CRL path and CA certificates stay in effect.
   */
  public static boolean initialized = false;

  private void setErrorDesc(String desc)
  {
    this.errorDesc = desc;
  }

  /**
   * Sample run: installs the provider directly, verifies the embedded base64 message with
   * verifyOnly, and on success prints the content as UTF-8. No CA or CRL check is done.
   */
  public static void main(String[] speman)
  {
    HSJProvider.installProvider("/Users/exampleuser/Downloads/HSJPKI_TestSystem_0.0.0.0.lic");

    VerifySignedData verifyyessignDS = new VerifySignedData();
    String vdYessignDS = "MIIIEQYJKoZIhvcNAQcCoIIIAjCCB/4CAQExDzANBglghkgBZQMEAgEFADBHBgkqhkiG9w0BBwGgOgQ4MTIzNEFCQ0QgeHp5IOyghOyekOyEnOuqhSDrjIDsg4HsnoXri4jri6QuenrjhYvjhYvjhLjjhYagggWpMIIFpTCCBI2gAwIBAgIEGLT5ZjANBgkqhkiG9w0BAQsFADBSMQswCQYDVQQGEwJrcjEQMA4GA1UECgwHeWVzc2lnbjEVMBMGA1UECwwMQWNjcmVkaXRlZENBMRowGAYDVQQDDBF5ZXNzaWduQ0EgQ2xhc3MgMTAeFw0xNTAyMjAxNTAwMDBaFw0xNjAyMjMxNDU5NTlaMHsxCzAJBgNVBAYTAmtyMRAwDgYDVQQKDAd5ZXNzaWduMRQwEgYDVQQLDAtwZXJzb25hbDRJQjEMMAoGA1UECwwDSE5CMTYwNAYDVQQDDC3si6zsnqztm4goSkFFIEhPT04gUykwMDgxMDQxMjAxMDAyMTAxODEwMDA0MDcwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCK4ijl3ezv+kWs2ZAEVevjCKWo/3/kjbouepqb2GM4QxjQxeK4efLnLF19X0MAOP6X6jeonIbuQcBxIhpfzu3cls5hBqcvp5/O4Xm6V0oP1622HM50k/Fxre/aGkCaWuZs+eqYRCX02PsZLbwKtieszxFOueFZVBv59y/Ss4xFr7aPrd2D8DmJCxsHwcAbfL0wtIKIXxD94XfUqc8b/gVrcdJaCnw/zDXkJl/hCXJO8wD7PnC4w19AZZoLkstQiU6VDIx14AKFybUVUn+2bilQZuhTbxEt7tnW7M6OO8LD8C13J55u/Uum9oDeCy72lCKmkJMd26NMp7QzyaR1oW5dAgMBAAGjggJYMIICVDCBjwYDVR0jBIGHMIGEgBRSBDKfj50hcrr6M5ioYX4nMySNX6FopGYwZDELMAkGA1UEBhMCS1IxDTALBgNVBAoMBEtJU0ExLjAsBgNVBAsMJUtvcmVhIENlcnRpZmljYXRpb24gQXV0aG9yaXR5IENlbnRyYWwxFjAUBgNVBAMMDUtJU0EgUm9vdENBIDSCAhADMB0GA1UdDgQWBBQsWMUhXMaLj4Uz0+LwD2DiKt1cKjAOBgNVHQ8BAf8EBAMCBsAweQYDVR0gAQH/BG8wbTBrBgkqgxqMmkUBAQQwXjAuBggrBgEFBQcCAjAiHiDHdAAgx3jJncEcspQAIKz1x3jHeMmdwRwAIMeFssiy5DAsBggrBgEFBQcCARYgaHR0cDovL3d3dy55ZXNzaWduLm9yLmtyL2Nwcy5odG0waAYDVR0RBGEwX6BdBgkqgxqMmkQKAQGgUDBODAnsi6zsnqztm4gwQTA/BgoqgxqMmkQKAQEBMDEwCwYJYIZIAWUDBAIBoCIEIF5bSBbw/Qo3k/BB3u/mFRLVMld00cuzwKnR/O70swO7MHIGA1UdHwRrMGkwZ6BloGOGYWxkYXA6Ly9kcy55ZXNzaWduLm9yLmtyOjM4OS9vdT1kcDRwNTE0NDYsb3U9QWNjcmVkaXRlZENBLG89eWVzc2lnbixjPWtyP2NlcnRpZmljYXRlUmV2b2NhdGlvbkxpc3QwOAYIKwYBBQUHAQEELDAqMCgGCCsGAQUFBzABhhxodHRwOi8vb2NzcC55ZXNzaWduLm9yZzo0NjEyMA0GCSqGSIb3DQEBCwUAA4IBAQA82Z4VnErTNKZjCKTvB+CYMQ+62d+DhltV9y1tS3QdHIzrGmg3milSKM/qRF8rfFhwGR5DsAi1C2zfqnA1jyAGaaTjYvtzhGpwC/PmUh7J5u/fk1Af83w0MrsmigH/sahDu4nEG6WSoMjY1HAMF1XJ+9iCsUdAg9shcu5+fslERb2yvI1rkwIbw3VOeLCGlhGe1Jt7mqPxb28tdlWnrsYpJK6F+74GojALKIHU3j8FAbDmaqfJsO7nZU19VsRn1G/4ykVM/Xh1zE/lPKZuJ2SWMYD201pMovE6ax19/vSeM10E6UKVPCilfsyqQ78ggC8xxNzPCkU6IbIF6B847jtpMYIB8DCCAewCAQEwWjBSMQswCQYDVQQGEwJrcjEQMA4GA1UECgwHeWVzc2lnbjEVMBMGA1UECwwMQWNjcmVkaXRlZENBMRowGAYDVQQDDBF5ZXNzaWduQ0EgQ2xhc3MgMQIEGLT5ZjANBglghkgBZQMEAgEFAKBpMBgGCSqGSIb3DQEJAzELBgkqhkiG9w0BBwEwHAYJKoZIhvcNAQkFMQ8XDTE1MDkxOTA2NDcwNFowLwYJKoZIhvcNAQkEMSIEIFiPAV6ziOmjNfQb2gfLoiVWyT0UTGxHaQNKDKbidJOOMA0GCSqGSIb3DQEBCwUABIIBAEQgapiq7QKN3MVV2EOXac4+jVhEidVh+lXDSIBTAqk8PexdxKKMR1rPNgEaBRMeYrhMGdf8cqSxAxttdGOk1nM8cVAQ7MIHOcW6oal2YhugsFxucsg2U6srvokRbNZ2dDZxSKip+cwJOwtq05JEhsfQK9KaN9Uns1cR3nFINjr3ZaR8gLcKT6dNgsuW3kjQaoQMh/934sgqdRN9dyabVZG627/+ajSQ/FZpycliaV+eEtnbomcuJ3uQ8YXPVd+HcsODu0XIOQsKSLhIqNWakJPDEvfOJZEMMoP5oZ3Co8MPxSg+pGmXUFhOgHLpX54nwQFrclp6qZsuDNXJj9C7Iec=";

    boolean resultYessignDS = verifyyessignDS.verifyOnly(vdYessignDS);
    System.out.println("result=" + resultYessignDS);
    if (resultYessignDS)
    {
      byte[] content = verifyyessignDS.getContent();
      try
      {
        // UTF-8 is always available on a standard JVM, so this catch only satisfies the checked
        // exception.
        System.out.println("content=" + new String(content, "UTF-8"));
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * The static caPath is filled from crlPath. The caPath parameter shadows the field, which is why
   * the assignment is class-qualified. When caPaths is null, no CA certificates are loaded.
   */
  public static boolean setVerifyInfoInit(String hsjLicensePath, String caPath, String crlPath, String[] caPaths)
  {
    if (initialized) {
      return true;
    }
    HSJProvider.installProvider(hsjLicensePath);

    // crlPath must be non-null because endsWith is called on it. For example, "/crl" becomes
    // "/crl/" when the separator is '/', and "/crl/" is kept as is.
    if (crlPath.endsWith(File.separator))
      VerifySignedData.caPath = crlPath;
    else {
      VerifySignedData.caPath = new StringBuilder(String.valueOf(crlPath)).append(File.separator).toString();
    }
    if (caPaths != null) {
      try {
        // The CertVerifyWithCa instance is not kept. verifyCertByCRL later checks for CA data
        // through the static CertVerifyWithCa.hasCaInfos.
        new CertVerifyWithCa().setCaInfosByPath(caPaths);
      } catch (Exception e2) {
        e2.printStackTrace();
        // initialized stays false, so a later setup call runs again, but the provider has already
        // been installed and caPath already set.
        return false;
      }
    }

    initialized = true;

    return true;
  }

  /**
   * Same steps as setVerifyInfoInit, except the CA certificates arrive as base64 strings and
   * loading is always attempted.
   */
  public static boolean setVerifyInfoInitB64CACerts(String hsjLicensePath, String crlPath, String[] caWithB64)
  {
    if (initialized) {
      return true;
    }

    HSJProvider.installProvider(hsjLicensePath);

    if (crlPath.endsWith(File.separator))
      caPath = crlPath;
    else {
      caPath = new StringBuilder(String.valueOf(crlPath)).append(File.separator).toString();
    }
    CertVerifyWithCa certVeriWithCa = new CertVerifyWithCa();
    try {
      certVeriWithCa.setCaInfosByBase64(caWithB64);
    } catch (Exception e2) {
      e2.printStackTrace();
      return false;
    }

    initialized = true;

    return true;
  }

  /**
   * Same steps, except CA certificate file paths are always passed to setCaInfosByPath, with no
   * null skip.
   */
  public static boolean setVerifyInfoInitPathCACerts(String licensePath, String crlPath, String[] caPaths)
  {
    if (initialized) {
      return true;
    }

    HSJProvider.installProvider(licensePath);
    if (crlPath.endsWith(File.separator))
      caPath = crlPath;
    else {
      caPath = new StringBuilder(String.valueOf(crlPath)).append(File.separator).toString();
    }
    CertVerifyWithCa certVeriWithCa = new CertVerifyWithCa();
    try {
      certVeriWithCa.setCaInfosByPath(caPaths);
    } catch (Exception e2) {
      e2.printStackTrace();
      return false;
    }
    initialized = true;

    return true;
  }

  public byte[] getContent()
  {
    return this.content;
  }

  public int getErrorCode() {
    return this.errorCode;
  }

  public String getErrorDesc() {
    return this.errorDesc;
  }

  public byte[] getSignerCert() {
    return this.signerCert;
  }

  /**
   * When verifyForCaConfirm is true, the certificate is first checked against the loaded CA
   * certificates, and the flag is then passed on to CrlChecker.checkCert. Without it, only the CRL
   * check runs.
   */
  public boolean verifyCertByCRL(byte[] certBytes, boolean verifyForCaConfirm)
  {
    // Any input shorter than 500 bytes is rejected before parsing. For example, a 499-byte array
    // yields dataTooSmallCode (2000).
    if ((certBytes == null) || (certBytes.length < 500)) {
      setErrorDesc("Certificate data is null or too small.");
      this.errorCode = dataTooSmallCode;
      return false;
    }

    // caPath is only non-empty after a setup method has run, so this check also enforces the call
    // order.
    if ((!initialized) || (caPath == null) || (caPath.length() < 1)) {
      setErrorDesc("CRL Path error. (first execute setVerifyInfoInit(...)");
      this.errorCode = crlPathErrorCode;
      return false;
    }

    if (verifyForCaConfirm) {
      if (CertVerifyWithCa.hasCaInfos())
      {
        CertVerifyWithCa certVeriWithCa = new CertVerifyWithCa();
        try {
          certVeriWithCa.verifyUserCert2(certBytes);
          // The detailed verification result goes to standard output, not to errorDesc.
          System.out.println("Verify Info=" + certVeriWithCa.getVerifyResult());
        } catch (Exception e1) {
          setErrorDesc(DebugLog.appendMessage(e1, new StringBuilder("Certificate verification error. (VERIFY BY CA CERTS) :")));
          // A CA-chain failure reuses crlPathErrorCode (2001), the same code as the setup check,
          // so only the errorDesc prefix tells the two apart.
          this.errorCode = crlPathErrorCode;
          return false;
        }
      } else {
        setErrorDesc("Certificate verification error. CA certificates are not set. (first execute setVerifyInfoInitB64CACerts(...) or setVerifyInfoInitPathCACerts(...))");
        this.errorCode = caCertsMissingCode;
        return false;
      }
    }

    CrlChecker crlChecker = new CrlChecker();
    crlChecker.setCrlPath(caPath);

    if (!crlChecker.checkCert(certBytes, verifyForCaConfirm)) {
      setErrorDesc(crlChecker.getErrorDesc());
      // Map the CRL checker's result code to this class's error codes
      int errorCode = crlChecker.getErrorCode();
      // For example, checker code 4009 becomes signatureRejectedCode (2004), and any code without
      // a case, such as 5000, becomes defaultCrlErrorCode (2009).
      switch (errorCode) {
      case 1004:
        this.errorCode = dataTooSmallCode;
        break;
      case 4009:
        this.errorCode = signatureRejectedCode;
        break;
      case 6001:
        this.errorCode = crlErrorCode;
        break;
      default:
        this.errorCode = defaultCrlErrorCode;
      }
      return false;
    }
    return true;
  }

  /**
   * A base64 decoding failure gives invalidBase64Code (1000). Otherwise the decoded bytes go to
   * the byte[] overload.
   */
  public boolean verifyOnly(String base64Msg) {
    byte[] signedData = null;
    try {
      signedData = HSJUtil.decodeB64(base64Msg);
    } catch (Exception e1) {
      e1.printStackTrace();
      this.errorDesc = "Input message is not Base64 type.";
      this.errorCode = invalidBase64Code;
      return false;
    }
    return verifyOnly(signedData);
  }

  /**
   * The steps are: parse ContentInfo, require the SignedData type, re-encode its content to DER,
   * parse SignedData, require one signer, then verify that signer. Only the signature is checked
   * here. Chain and revocation checks are left to verifyCertByCRL, which can take getSignerCert().
   */
  public boolean verifyOnly(byte[] bytes) {
    ContentInfo ci = null;
    ContentStream cs = null;
    try {
      // A null array makes the ByteArrayInputStream constructor throw NullPointerException, which
      // lands here as notContentInfoCode (1001).
      ci = new ContentInfo(new ByteArrayInputStream(bytes));
    } catch (Exception e1) {
      e1.printStackTrace();
      this.errorDesc = "Input message is not ContentInfo type.";
      this.errorCode = notContentInfoCode;
      return false;
    }

    ObjectID contentType = ci.getContent().getContentType();

    if (!contentType.equals(ObjectID.pkcs7SignedData))
    {
      this.errorDesc = ("Message is not SignedData : contentType=" + contentType);
      this.errorCode = notSignedDataCode;
      return false;
    }

    cs = ci.getContent();
    byte[] asn1Data;
    try
    {
      // The content is serialized back to DER bytes so that SignedData can parse it from a stream.
      asn1Data = DERCoder.encode(cs.toASN1());
    } catch (PKCSException e1) {
      e1.printStackTrace();
      this.errorDesc = "Content in SignedData is not ASN.1 data format.";
      this.errorCode = notAsn1Code;
      return false;
    }
    try
    {
      SignedData sd = new SignedData(new ByteArrayInputStream(asn1Data));
      SignerInfo[] si = sd.getSignerInfos();
      this.content = sd.getContent();
      int signerCount = si.length;
      // Zero signers and several signers are both rejected. For example, signerCount 2 gives
      // multipleSignersCode (1004).
      if (signerCount != 1) {
        setErrorDesc("Verify error : Signer is not one. signerCount:" + signerCount);
        this.errorCode = multipleSignersCode;
        return false;
      }

      // Because of the check above, this loop runs exactly once, with i = 0.
      for (int i = 0; i < signerCount; i++) {
        try {
          // sd.verify(i) returns the signer's certificate, which is stored in encoded form. Any
          // exception from it other than NotInitializedException reaches the outer catch and gives
          // verifyExceptionCode (1009).
          this.signerCert = sd.verify(i).getEncoded();
        } catch (NotInitializedException e) {
          setErrorDesc("Verify error : SignatureException. certification position:" + i);
          this.errorCode = signatureExceptionCode;
          return false;
        }
      }
    } catch (Exception e) {
      setErrorDesc(DebugLog.appendMessage(e, new StringBuilder("verifySignedData Exception:")));
      e.printStackTrace();
      this.errorCode = verifyExceptionCode;
      return false;
    }

    return true;
  }
}
