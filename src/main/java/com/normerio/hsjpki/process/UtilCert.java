/*
 * Wraps one X.509 certificate, held in the certificate field, that is loaded from DER, Base64 or
 * file bytes. It offers field getters, RSA encryption and decryption with the certificate's public
 * key, signature checks and a staged validity check. isValid drives that check: it tests key usage
 * and dates, loads the issuing CA and the root CA through loadCaCert into caCert and rootCa,
 * verifies each link, and then calls checkCrl on the file at crlPath. Failures mostly come back as
 * false, null or 1, with the reason stored in errorMessage for getErrorInfo. A load or parse
 * method must run before the getters, since reset puts an empty certificate in place.
 */
package com.normerio.hsjpki.process;

import com.normerio.hsjpki.common.conf.ConfigText;
import com.normerio.hsjpki.common.conf.TypedConfig;
import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.common.util.DateUtil;
import com.normerio.hsjpki.common.util.FormatUtil;
import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.BadPaddingException2;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.Named;
import com.normerio.hsjpki.crypto.NotInitializedException;
import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.crypto.Signature2;
import com.normerio.hsjpki.crypto.util.ObjectSet;
import com.normerio.hsjpki.crypto.certificate.CertificateException2;
import com.normerio.hsjpki.crypto.provider.rsa.RSACipher;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DistributionPoint;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.codec.Base64InputStream;
import com.normerio.hsjpki.pki.codec.Base64OutputStream;
import com.normerio.hsjpki.pki.x509.SimpleChainVerifier;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import com.normerio.hsjpki.toolkit.HSJUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;

public class UtilCert {

    /**
     * Validation depth for isValid; the only test made on it is whether it is below 1, so 0 stops
     * after the certificate's own checks and every other value runs the full CA and CRL chain.
     */
    public static final int CKECK_STEP_CERT = 0;
    public static final int CKECK_STEP_CRL = 1;
    public static final int CKECK_STEP_OCSP_NOT_CRL = 2;
    public static final int CKECK_STEP_OCSP = 3;

    /**
     * Selects which issuer loadCaCert and checkCrl work with: CA_TYPE_USER means the certificate's
     * direct issuer, and any other value means the root.
     */
    public static final int CA_TYPE_USER = 1;
    public static final int CA_TYPE_ROOT = 2;

    public static String LINE_SEPARATOR = "\r\n";
    /**
     * These static markers are assigned only in the constructor, so they stay null until the first
     * instance exists; every instance then rewrites them with the same text.
     */
    public static String BEGIN_MARKER;
    public static String PEM_HEADER;
    public static String END_MARKER;

    public X509Certificate certificate;
    /**
     * Local CRL file that checkCrl loads through getCrlDP(); the certificate's own distribution
     * point is not consulted there.
     */
    public String crlPath;

    public byte[] rawData;
    public FormatUtil stringUtil = new FormatUtil();
    public TypedConfig config = new TypedConfig();

    /**
     * Holds only the most recent failure reason and is never cleared by a later success, so read
     * it only right after a call reports failure.
     */
    public String errorMessage;

    /**
     * Filled by loadCaCert. A fresh empty instance is assigned before loading and is replaced only
     * when every check passes, so after a failed load the field holds an unloaded wrapper.
     */
    public UtilCert caCert;
    public UtilCert rootCa;

    public UtilCert() {
        BEGIN_MARKER = "-----BEGIN CERTIFICATE-----";
        PEM_HEADER = "\n-----BEGIN CERTIFICATE-----\n";
        END_MARKER = "-----END CERTIFICATE-----";
        crlPath = "./test.crl";
    }

    /**
     * Called at the start of every load or parse so that a failed load cannot leave the previous
     * certificate in place.
     */
    private void reset() {
        rawData = null;
        certificate = new X509Certificate();
    }

    /**
     * Order matters: the CRL must load, be within its validity period and carry a signature by the
     * chosen issuer's key before the revocation lookup can be trusted. The matching CA must
     * already be loaded by loadCaCert, or this method throws instead of returning false.
     */
    private boolean checkCrl(int p_CAType) throws Exception {
        UtilCert caCert = new UtilCert();

        UtilCert loadedCaCert = (p_CAType == CA_TYPE_USER) ? this.caCert : this.rootCa;
        if (loadedCaCert == null) {
            throw new Exception("CA 인증서가 로드되지 않았습니다. ");
        }

        String crlDP = getCrlDP();
        PublicKey2 issuerPublicKey = (p_CAType == CA_TYPE_USER) ? this.caCert.getPublicKey() : this.rootCa.getPublicKey();

        try {
            CrlChecker crl = new CrlChecker();
            if (crl.loadFromFile(crlDP) == false) {
                setErrorMessage(ConfigText.getString("CRL_FAIL_LOAD"));
                return false;
            }

            if (crl.isWithinValidity() == false) {
                setErrorMessage(ConfigText.getString("CRL_FAIL_VALIDITY"));
                return false;
            }

            // Prints the subject certificate's description to standard output as a trace of which
            // certificate is checked.
            System.out.println(this.getX509Certificate().describe(false));

            if (crl.verifySignature(issuerPublicKey) == false) {
                setErrorMessage(ConfigText.getString("CRL_FAIL_VERIFY"));
                return false;
            }
            if (crl.isRevoked(this.getX509Certificate())) {
                setErrorMessage(ConfigText.getString("CRL_REVOCEKED"));
                return false;
            }
            return true;
            
        } catch (Exception ex) {
            setErrorMessage("Exception 발생\n " + ex);
            return false;
        }
    }

    /**
     * Requires target to hold at least BEGIN_MARKER.length() bytes, otherwise arraycopy throws.
     * The result compares the Base64 of the whole array with the Base64 of that leading slice.
     */
    private boolean isPemFormat(byte[] target) {
        if (target != null) {
            int nLength = BEGIN_MARKER.length();
            byte[] copy = new byte[nLength];
            System.arraycopy(target, 0, copy, 0, nLength);
            return HSJUtil.encodeB64(target).equals(HSJUtil.encodeB64(copy));
        }
        return false;
    }

    /**
     * Reads the whole file through a 3000-byte buffer into memory; on an exception the message is
     * recorded, and both streams are closed in finally either way.
     */
    private byte[] readFile(String filePath) throws IOException {
        InputStream in = null;
        byte[] buffer = new byte[3000];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            in = new FileInputStream(filePath);

            int n = 0;
            while ((n = in.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }
            return bos.toByteArray();
        } catch (Exception ex) {
            setErrorMessage(ex.getMessage());
            return buffer;
        } finally {
            if (in != null) {
                in.close();
            }
            bos.close();
        }
    }

    /**
     * Decodes the crlDistributionPoints extension and takes its first DistributionPoint. The
     * leading five characters of the point name's string form are cut off, so a text of the form
     * "XXXXXvalue" gives "value". Having no such extension makes bytes null and the length read
     * throws.
     */
    public static String getCrlDP(X509Certificate x509Cert) throws ASN1Exception {

        String value = null;

        byte[] bytes = x509Cert.getExtensionValue(ObjectID.crlDistributionPoints.getOid());
        int len = bytes.length;

        String test = new String(bytes);

        SEQUENCE sequence = (SEQUENCE) DERCoder.decodeBytes(bytes);

        ASN1 code = sequence.getComponent(0);

        DistributionPoint dp = new DistributionPoint(code);

        value = dp.getPointName().toString();
        value = value.substring(5, value.length());
        return value;
    }

    /**
     * Takes the first comma-separated RDN of the issuer DN and returns its value when it splits
     * into exactly two parts on "=". For example "CN=server01,O=Org" gives "server01",
     * "C=KR,O=Org" gives "KR", and an RDN whose value holds "=" gives back the full DN unchanged.
     */
    public static String getIssuerCN(X509Certificate x509Cert) {
        String subject = x509Cert.getIssuerDN().getName();
        String strReturn = subject;
        String[] arrstring = subject.split(",");
        if (arrstring.length > 0) {
            String[] arrsCN = arrstring[0].split("=");
            if (arrsCN.length == 2) {
                strReturn = arrsCN[1];
            }
        }
        return strReturn;
    }

    /**
     * Renders the serial number's two's-complement bytes as text through ByteArray.bin2str.
     */
    public static String getSerialNumberByte(X509Certificate x509Cert) {
        byte[] tmp = x509Cert.getSerialNumber().toByteArray();
        ByteArray ba = new ByteArray(tmp);
        return ba.bin2str().toString();
    }

    public static String getSubjectCN(X509Certificate x509Cert) {
        String subject = x509Cert.getSubjectDN().getName();
        String strReturn = subject;
        String[] arrstring = subject.split(",");
        if (arrstring.length > 0) {
            String[] arrsCN = arrstring[0].split("=");
            if (arrsCN.length == 2) {
                strReturn = arrsCN[1];
            }
        }
        return strReturn;
    }

    private void setErrorMessage(String msg) {
        errorMessage = msg;
    }

    /**
     * Succeeds when the certificate verifies under its own public key, which is how loadCaCert
     * recognises a root; any exception counts as failure.
     */
    private boolean verifySelfSignature() {
        try {
            certificate.verify(certificate.getPublicKey());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Checks the certificate's dates against the current time; the exception is printed and turned
     * into false.
     */
    private boolean isWithinValidity() {
        try {
            certificate.checkValidity();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Builds the file path from configuration as caCertPath + certUrl + certName, where certUrl
     * stays empty for the user CA. A loaded CA must have key usage bit 5 set (keyCertSign in the
     * X.509 KeyUsage order) and be within its dates. The self-signature test runs only for the
     * root CA type. On success the new wrapper goes into caCert or rootCa.
     */
    private boolean loadCaCert(int caType) throws Exception {
        boolean bReturn = true;
        String certUrl = "";
        String certName = "";
        String caCertPath = "";

        if (caType == CA_TYPE_USER) {
            caCertPath = TypedConfig.getString("CA_URL");
            certName = TypedConfig.getString("CA_CERT");
            caCert = new UtilCert();
        } else {
            caCertPath = TypedConfig.getString("ROOT_CA_URL");
            certUrl = TypedConfig.getString("ROOT_CA_DN");
            certName = TypedConfig.getString("ROOT_CA_CERT");
            rootCa = new UtilCert();
        }

        UtilCert currentCA = new UtilCert();
        if (currentCA.loadPemFromFile(caCertPath + certUrl + certName)) {
            // A certificate with no KeyUsage extension gives null here and is rejected; the null
            // test must come before the index.
            if (currentCA.getKeyUsage() != null && currentCA.getKeyUsage()[5] && currentCA.isWithinValidity()) {
                System.out.println("CA 인증서 유효기간 체크 성공  ");
                if (caType == CA_TYPE_USER || currentCA.verifySelfSignature()) {
                    System.out.println("CA 인증서 로드 성공  ");
                    if (caType == CA_TYPE_USER) {
                        this.caCert = currentCA;
                    } else {
                        this.rootCa = currentCA;
                    }
                } else {
                    setErrorMessage(ConfigText.getString("CA_CERT_FAIL_VERIFY"));
                    bReturn = false;
                }
            } else {
                setErrorMessage(ConfigText.getString("CA_CERT_FAIL_VALIDITY"));
                bReturn = false;
            }
        } else {
            setErrorMessage(ConfigText.getString("CERT_FAIL_LOAD"));
            bReturn = false;
        }
        return bReturn;
    }

    /**
     * Returns null when the algorithm, key or padding is rejected, with errorMessage set; other
     * runtime exceptions propagate.
     */
    public byte[] decrypt(byte[] encryptedBytes) {
        byte[] decryptedBytes = null;
        try {
            RSACipher cipher = new RSACipher();

            // mode 2: decrypt
            cipher.init(2, this.getPublicKey(), SecureRandom.getInstance("SHA1PRNG"));
            decryptedBytes = cipher.doFinal(encryptedBytes, 0, encryptedBytes.length);
        } catch (NoSuchAlgorithmException ex) {
            setErrorMessage(ConfigText.getString("NOSUCH_ALGORITHM"));
            ex.printStackTrace();
        } catch (InvalidKeyException2 ike) {
            setErrorMessage(ConfigText.getString("INVAILD_KEY"));
            ike.printStackTrace();
        } catch (BadPaddingException2 bpe) {
            setErrorMessage(ConfigText.getString("BAD_PADDING"));
            bpe.printStackTrace();
        }
        return decryptedBytes;
    }

    /**
     * Base64-decodes the input, decrypts it and builds a String with the platform default charset.
     */
    public String decryptB64(String p_aBase64EncodedBytes) {
        byte[] arrDecrypted = decrypt(HSJUtil.decodeB64(p_aBase64EncodedBytes));
        return arrDecrypted == null ? null : new String(arrDecrypted);
    }

    /**
     * Produces PEM_HEADER, which starts with a newline, then the Base64 body, CRLF and END_MARKER,
     * with no newline after the end marker; null input gives null.
     */
    public String derToPem(byte[] p_aDER) throws IOException {
        if (p_aDER == null) {
            return null;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        Base64OutputStream osb = new Base64OutputStream(os, true);

        osb.write(p_aDER);
        // The flush pushes the encoded bytes into os before its contents are read as a string.
        osb.flush();

        String result = os.toString();
        os.close();
        osb.close();

        return PEM_HEADER + result + LINE_SEPARATOR + END_MARKER;
    }

    /**
     * Encrypts with the certificate's public key in RSA mode 1; on algorithm, key or padding
     * failure it returns null and sets errorMessage.
     */
    public byte[] encryptWithCert(byte[] p_aOriginalText) {
        byte[] encryptedBytes = null;
        try {
            RSACipher cipher = new RSACipher();
            // mode 1: encrypt
            cipher.init(1, this.getPublicKey(), SecureRandom.getInstance("SHA1PRNG"));
            encryptedBytes = cipher.doFinal(p_aOriginalText, 0, p_aOriginalText.length);
        } catch (NoSuchAlgorithmException ex) {
            setErrorMessage(ConfigText.getString("NOSUCH_ALGORITHM"));
            ex.printStackTrace();
        } catch (InvalidKeyException2 ike) {
            setErrorMessage(ConfigText.getString("INVAILD_KEY"));
            ike.printStackTrace();
        } catch (BadPaddingException2 bpe) {
            setErrorMessage(ConfigText.getString("BAD_PADDING"));
            bpe.printStackTrace();
        }
        return encryptedBytes;
    }

    public String encryptWithCertB64(byte[] p_aOriginalText) {
        return HSJUtil.encodeB64(this.encryptWithCert(p_aOriginalText));
    }

    public String getCrlDP() {
        return crlPath;
    }

    public String getErrorInfo() {
        return errorMessage;
    }

    /**
     * Returns whole days until notAfter, counted with truncating division plus one. For example 36
     * hours left is 129600000 ms, 129600000 / 86400000 = 1, so 2 is returned. An exact zero
     * difference returns 0.
     */
    public int getExpiryDate() {
        Date expiryDate = getNotAfterDate();
        Date currDate = new Date();
        long lCurrDateMinth = currDate.getTime();
        long lExpiryDateMinth = expiryDate.getTime();
        long l60X60X24X1000 = 86400000;

        long lDiffDateMinth = lExpiryDateMinth - lCurrDateMinth;
        if (lDiffDateMinth == 0) {
            return 0;
        }
        return ((int) (lDiffDateMinth / l60X60X24X1000) + 1);
    }

    /**
     * Works like the static getIssuerCN on the wrapped certificate: the value of the first RDN
     * when it has exactly one "=".
     */
    public String getIssuerCN() {

        String subject = certificate.getIssuerDN().getName();
        String strReturn = subject;
        String[] arrstring = subject.split(",");
        if (arrstring.length > 0) {
            String[] arrsCN = arrstring[0].split("=");
            if (arrsCN.length == 2) {
                strReturn = arrsCN[1];
            }
        }
        return strReturn;
    }

    public Named getIssuerDN() {
        return certificate.getIssuerDN();
    }

    public boolean[] getKeyUsage() {
        return certificate.getKeyUsage();
    }

    /**
     * Falls back to the dotted OID itself when ObjectID has no long name, and logs each lookup to
     * standard output.
     */
    public String getNameFromOID(String oidval) {
        String ret = ObjectID.getLongName(oidval);

        if (ret.length() < 1) {
            System.out.println("getNameFromOID input=" + oidval + ",output=NOT FOUND==>" + ret);
            ret = oidval;
        } else {
            System.out.println("getNameFromOID input=" + oidval + ",output=" + ret);
        }

        return ret;
    }

    public String getNotAfter() {
        return certificate.getNotAfter().toString();
    }

    public Date getNotAfterDate() {
        return certificate.getNotAfter();
    }

    public String getNotAfterJustDate() {
        return DateUtil.formatDate(certificate.getNotAfter(), "yyyy-MM-dd");
    }

    public String getNotBefore() {
        return certificate.getNotBefore().toString();
    }

    public Date getNotBeforeDate() {
        return certificate.getNotBefore();
    }

    public String getNotBeforeJustDate() {
        return DateUtil.formatDate(certificate.getNotBefore(), "yyyy-MM-dd");
    }

    /**
     * Walks certificatePolicies to the first PolicyInformation and then to its first component,
     * the policy identifier. Every missing or empty level, and any exception, gives "". The index
     * argument is not read.
     */
    public String getPolicyOID(int index) {
        byte[] value = certificate.getExtensionValue(ObjectID.certificatePolicies.getOid());
        if (value == null || value.length < 1) {
            return "";
        }
        try {
            Constructed seq = (SEQUENCE) DERCoder.decodeBytes(value);
            if (seq == null) {
                return "";
            }

            ASN1 asn1 = seq.getComponent(0);
            if (asn1 == null) {
                return "";
            }

            asn1 = asn1.getComponent(0);
            if (asn1 == null) {
                return "";
            }

            // The OID is re-encoded so its content bytes can be fed to readOidString. A two-byte
            // prefix assumes a short-form length, which holds for OIDs under 128 content bytes,
            // e.g. 06 09 followed by 9 bytes gives 9 bytes.
            byte[] temp = DERCoder.encode(asn1);
            if (temp == null || temp.length < 3) {
                return "";
            }

            // skip the tag and length bytes of the encoded OID
            byte[] result = new byte[temp.length - 2];
            for (int i = 2; i < temp.length; i++) {
                result[i - 2] = temp[i];
            }
            String id = ObjectID.readOidString(new ByteArrayInputStream(result), result.length);
            return id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public PublicKey2 getPublicKey() {
        return certificate.getPublicKey();
    }

    public int getSerialNumber() {
        return certificate.getSerialNumber().intValue();
    }

    public byte[] getSerialNumberByte() {
        return certificate.getSerialNumber().toByteArray();
    }

    public String getSignAlgorithm() {
        return certificate.getSigAlgOID();
    }

    public String getSubjectCN() {
        String subject = certificate.getSubjectDN().getName();
        String strReturn = subject;
        String[] arrstring = subject.split(",");
        if (arrstring.length > 0) {
            String[] arrsCN = arrstring[0].split("=");
            if (arrsCN.length == 2) {
                strReturn = arrsCN[1];
            }
        }
        return strReturn;
    }

    public Named getSubjectDN() {
        return certificate.getSubjectDN();
    }

    public int getVersion() {
        return certificate.getVersion();
    }

    public X509Certificate getX509Certificate() {
        return certificate;
    }

    /**
     * Copies the set, in the order its toArray returns, into an X509Certificate array for
     * SimpleChainVerifier. Returns 0 when the chain verifies and 1 on failure or on a
     * CertificateException2, which also sets errorMessage. Elements that are not X509Certificate
     * throw a ClassCastException, which is not caught.
     */
    public int isCertChain(ObjectSet certLinkedHashSet) {
        boolean bCertChain = false;
        try {
            Object[] certArr = certLinkedHashSet.toArray();

            X509Certificate[] x509CertArr = new X509Certificate[certLinkedHashSet.size()];
            for (int i = 0; i < certArr.length; i++) {
                x509CertArr[i] = (X509Certificate) certArr[i];
            }

            SimpleChainVerifier chainVerifier = new SimpleChainVerifier();

            bCertChain = chainVerifier.verify(x509CertArr);
        } catch (CertificateException2 ce) {
            setErrorMessage(ConfigText.getString("FAIL_CERTIFICATE"));
            ce.printStackTrace();
            return 1;
        }

        if (bCertChain) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * True only when a KeyUsage extension exists and its bit 0 (digitalSignature) is set.
     */
    public boolean isSignCert() throws Exception {
        if (certificate == null) {
            throw new Exception(ConfigText.getString("CERT_FAIL_LOAD"));
        }

        return (this.certificate.getKeyUsage() != null && this.certificate.getKeyUsage()[0]);
    }

    /**
     * Returns 0 for valid and 1 otherwise. Step one always runs: key usage and dates. With
     * validationStep of 1 or more it loads the issuing CA and verifies the certificate against it,
     * loads the root and verifies the CA against it only while ret is still 0, and then always
     * runs checkCrl. A verify that throws ends the method with 1 through the catch.
     */
    public int isValid(int validationStep) {
        
        int ret = 0;
        try {
            boolean signCert = isSignCert() && isWithinValidity();
            ret = signCert ? 0 : 1;
            if (!signCert) {
                setErrorMessage(ConfigText.getString("USER_CERT_FAIL_VALIDITY"));
                ret = 1;
            }
            if (validationStep < 1) {
                return ret;
            }
            if (loadCaCert(CA_TYPE_USER) == false) {
                ret = 1;
            } else {
                certificate.verify(caCert.getPublicKey());
            }
            if (loadCaCert(CA_TYPE_ROOT) == false) {
                ret = 1;
            } else if (ret == 0) {
                caCert.getX509Certificate().verify(rootCa.getPublicKey());
            }

            if (checkCrl(CA_TYPE_USER) == false) {
                ret = 1;
            }
        } catch (Exception ex) {
            setErrorMessage(ConfigText.getString("FAIL_CHECK_VALID_CERT"));
            ex.printStackTrace();
            return 1;
        }

        if (ret != 0) {
            return ret;
        }

        try {
            System.out.println("유효한 CA 입니다.   ");
            return 0;
        } catch (Exception e) {
            setErrorMessage(ConfigText.getString("FAIL_CHECK_VALID_CERT"));
            e.printStackTrace();
            return ret;
        }
    }

    /**
     * 0x30 as the first byte is taken as DER, anything else as Base64. The rawData[0] test runs
     * before the try, so null or empty input throws instead of returning false.
     */
    public boolean loadByteFormByte(byte[] p_aRawBytes) {
        reset();
        rawData = p_aRawBytes;

        // 0x30 (SEQUENCE tag) means raw DER, anything else is read as Base64
        InputStream sourceStream;
        if (rawData[0] == 0x30) {
            sourceStream = new ByteArrayInputStream(rawData);
        } else {
            sourceStream = new Base64InputStream(new ByteArrayInputStream(rawData));
        }
        String message;
        try {
            certificate.parse(sourceStream);
            return true;
        } catch (CertificateException2 ce) {
            message = ConfigText.getString("INVALID_CERT");
            ce.printStackTrace();
        } catch (NullPointerException ne) {
            setErrorMessage("loadByteFormByte error(Cert. parsing error : NullpointerException)");
            ne.printStackTrace();
            return false;
        } catch (Exception e) {
            message = "loadByteFormByte error";
            e.printStackTrace();
        }

        setErrorMessage(message);
        return false;
    }

    /**
     * Same DER-or-Base64 detection as loadByteFormByte, applied to the file contents; any failure,
     * an empty file included, sets CERT_FAIL_LOAD and returns false.
     */
    public boolean loadDerFromFile(String p_aPath) {
        reset();

        try {
            rawData = readFile(p_aPath);

            if (rawData != null) {
                InputStream sourceStream;
                if (rawData[0] == 0x30) {
                    sourceStream = new ByteArrayInputStream(rawData);
                } else {
                    sourceStream = new Base64InputStream(new ByteArrayInputStream(rawData));
                }
                certificate.parse(sourceStream);
                return true;
            }
        } catch (Exception e) {
            setErrorMessage(ConfigText.getString("CERT_FAIL_LOAD"));
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Parses the file bytes directly only when isPemFormat returns false; when it returns true
     * nothing is parsed and the result is false without an error message.
     */
    public boolean loadPemFromFile(String p_aPath) {
        reset();
        try {
            rawData = readFile(p_aPath);
            if (rawData != null) {
                if (isPemFormat(rawData) == false) {
                    certificate.parse(new ByteArrayInputStream(rawData));
                    return true;
                }
            }
        } catch (Exception e) {
            setErrorMessage(ConfigText.getString("CERT_FAIL_LOAD"));
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Parses the bytes as given with no format detection; null input returns false and leaves
     * errorMessage unchanged.
     */
    public boolean parseCertData(byte[] p_aCertData) {
        reset();
        try {
            rawData = p_aCertData;
            if (rawData != null) {
                certificate.parse(new ByteArrayInputStream(rawData));
                return true;
            }
        } catch (Exception e) {
            setErrorMessage(ConfigText.getString("CERT_FAIL_LOAD"));
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Trims, removes CRLF separators, and takes the text between the begin and end markers by
     * their lengths before Base64-decoding. Null or empty input gives null.
     */
    public byte[] pemToDer(String p_aPEM) {
        if (!stringUtil.nullToEmpty(p_aPEM).equals("")) {
            p_aPEM = p_aPEM.trim();
            p_aPEM = stringUtil.replaceAll(p_aPEM, LINE_SEPARATOR, "");
            p_aPEM = stringUtil.substringAt(p_aPEM, BEGIN_MARKER.length(), p_aPEM.length() - BEGIN_MARKER.length() - END_MARKER.length()).toString();
            return HSJUtil.decodeB64(p_aPEM);
        } else {

            return null;
        }
    }

    /**
     * Looks up the named algorithm with the default provider and verifies the signature over the
     * whole original text with this certificate's key. Every failure, a missing key included, ends
     * as false with a matching errorMessage.
     */
    public boolean verifyWithCert(String p_aAlgorithm, byte[] p_aOriginalText, byte[] p_aSignBytes) {
        try {
            if (this.getPublicKey() == null) {
                setErrorMessage(ConfigText.getString("CERT_NOT_FOUND"));
                throw new Exception(ConfigText.getString("CERT_NOT_FOUND"));
            }

            Signature2 signature = Signature2.getInstance(p_aAlgorithm, AlgorithmNames.DEFAULT_ALGO);
            signature.initVerify(this.getPublicKey());
            signature.update(p_aOriginalText);

            return signature.verify(p_aSignBytes);
        } catch (AlgorithmNotFoundException ex) {
            setErrorMessage(ConfigText.getString("NOSUCH_ALGORITHM"));
            ex.printStackTrace();
        } catch (InvalidKeyException2 ike) {
            setErrorMessage(ConfigText.getString("INVAILD_KEY"));
            ike.printStackTrace();
        } catch (NotInitializedException ne) {
            setErrorMessage(ConfigText.getString("VERIFY_FAIL_UPDATE"));
            ne.printStackTrace();
        } catch (Exception e) {
            setErrorMessage(ConfigText.getString("FAIL_VERIFY"));
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only Base64-decodes the signature and delegates to verifyWithCert.
     */
    public boolean verifyWithCertB64(String p_aAlgorithm, byte[] p_aOriginalText, String p_aSignBase64Bytes) {
        return this.verifyWithCert(p_aAlgorithm, p_aOriginalText, HSJUtil.decodeB64(p_aSignBase64Bytes));
    }

    /**
     * Builds a throwaway certificate from p_aCertBytes and picks the digest from that
     * certificate's own signature algorithm name: a name containing "SHA2", such as
     * "SHA256withRSA", selects SHA-256/RSA and anything else SHA-1/RSA. Any exception is printed
     * and gives false without setting errorMessage.
     */
    public boolean verifyWithCertB64(String p_aSignBase64Bytes, byte[] p_aOriginalText, byte[] p_aCertBytes) {
        boolean bRet = false;
        try {
            X509Certificate certs[] = new X509Certificate[1];
            certs[0] = new X509Certificate(p_aCertBytes);
            byte[] clientSign = p_aOriginalText;

            int nHashAlgo = 1;
            if (certs[0].getSigAlgName().indexOf("SHA2") > -1) {
                nHashAlgo = 2;
            }

            PublicKey2 pk = certs[0].getPublicKey();
            byte[] signBytes = HSJUtil.decodeB64(p_aSignBase64Bytes);
            Signature2 signature = null;

            if (nHashAlgo == 1) {
                signature = Signature2.getInstance("SHA-1/RSA", AlgorithmNames.DEFAULT_ALGO);
            } else {
                signature = Signature2.getInstance("SHA-256/RSA", AlgorithmNames.DEFAULT_ALGO);
            }
            signature.initVerify(pk);
            signature.update(clientSign);

            bRet = signature.verify(signBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bRet;
    }

}
