/*
 * Builds and reads PKCS#7 messages: signed, enveloped (encrypted to one recipient certificate),
 * and signed-and-enveloped. Before encrypting, the content is deflated; after decrypting, it is
 * inflated. verifyMessage is the single entry point for incoming messages. It decodes Base64 or
 * hex text, identifies the structure, and dispatches to one of the private verify methods. Those
 * methods leave their results in the shared content, certificates and message fields, which
 * callers read afterwards through the getters. The sign and encrypt methods return DER bytes (or
 * Base64 through the wrappers) and return null on a caught failure, with the failure text left in
 * message.
 */
package com.normerio.hsjpki.process;

import com.normerio.hsjpki.common.conf.ConfigText;
import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.NotInitializedException;
import com.normerio.hsjpki.crypto.certificate.CertificateException2;
import com.normerio.hsjpki.crypto.provider.rsa.RSAPrivateKey;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.codec.DecodingException;
import com.normerio.hsjpki.pki.codec.PemEncoder;
import com.normerio.hsjpki.pki.pkcs.ContentInfo;
import com.normerio.hsjpki.pki.pkcs.EnvelopedData;
import com.normerio.hsjpki.pki.pkcs.EnvelopedDataStream;
import com.normerio.hsjpki.pki.pkcs.IssuerAndSerialNumber;
import com.normerio.hsjpki.pki.pkcs.PKCSException;
import com.normerio.hsjpki.pki.pkcs.RecipientInfo;
import com.normerio.hsjpki.pki.pkcs.SignedAndEnvelopedData;
import com.normerio.hsjpki.pki.pkcs.SignedData;
import com.normerio.hsjpki.pki.pkcs.SignerInfo;
import com.normerio.hsjpki.pki.x509.X509Certificate;
import com.normerio.hsjpki.toolkit.HSJUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class CmsProcessor {
    /**
     * Holds the configured text for the most recent failure; only failure paths assign it, so a
     * later successful call leaves an earlier text in place.
     */
    public String message;
    /**
     * Null until verifyMessage runs, which replaces it with a fresh set; each verify method then
     * adds one certificate per successfully verified signer.
     */
    public Set certificates;
    /**
     * Set by the verify methods, and also by the content parameter name only as a local shadow in
     * signAndEnvelope, which never writes this field.
     */
    public byte[] content;

    private void setMessage(String message) {
        this.message = message;
    }

    /**
     * Re-parses the raw bytes as SignedData and verifies every signer in order, returning true
     * only if the whole loop finishes.
     */
    private boolean verifySignedData(byte[] pkcs7) {
        boolean result = false;
        try {

            SignedData sd = new SignedData(new ByteArrayInputStream(pkcs7));

            SignerInfo[] signerInfos = sd.getSignerInfos();

            // The content is stored before any signature is checked, so after a failed
            // verification getContent still returns the unverified payload.
            content = sd.getContent();

            for (int i = 0; i < signerInfos.length; i++) {
                try {
                    X509Certificate cert = sd.verify(i);

                    // 인증서정보
                    this.certificates.add(cert);
                } catch (NotInitializedException e1) {
                    // A NotInitializedException from any signer stops the loop at once; every
                    // other exception falls to the outer catch with a different message key.
                    setMessage(ConfigText.getString("FAIL_CERTIFICATE"));
                    e1.printStackTrace();
                    return false;
                }
            }

            result = true;
        } catch (Exception e) {
            setMessage(ConfigText.getString("FAIL_VERIFY_SIGNEDDATA"));
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Decrypts for recipient 0 using a key loaded by UtilKey with the password, then inflates the
     * result into content.
     */
    private boolean verifyEnvelopedData(byte[] pkcs7, byte[] privateKeyBytes, String password) {
        boolean result = false;

        try {
            EnvelopedData ed = new EnvelopedData(new ByteArrayInputStream(pkcs7));

            RecipientInfo[] recipients = ed.getRecipients();
            // Recipient listing goes to standard output only; nothing here selects a recipient by
            // matching the key.
            for (int i=0; i<recipients.length; i++) {
                System.out.println ("   수신자["+i+"]");
                System.out.print(recipients[i].getIssuerAndSerialNumber());
            }

            UtilKey uk= new UtilKey();
            boolean isOk = uk.loadKey(privateKeyBytes, password);

            if (isOk) {
                // Only the first recipient entry is tried, so a message whose matching recipient
                // sits at a later index fails to decrypt.
                ed.decryptRecipient(uk.getPrivateKey(), 0);
                byte[] encryptedData = ed.getEncryptedBytes();

                // Inflation mirrors encryptEnveloped, which deflates before encrypting; data not
                // in zlib format throws DataFormatException and ends in the outer catch.
                this.content=decompress(encryptedData);
                result = true;
            } else {
                setMessage(ConfigText.getString("FAIL_VERIFY_ENVELOPEDDATA"));
            }
        } catch (Exception e) {
            setMessage(ConfigText.getString("FAIL_VERIFY_ENVELOPEDDATA"));
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The buffer is the input length plus 0.1% plus 64 bytes. For example, a 10000-byte input gets
     * 10000 + 10 + 64 = 10074 bytes of room. Level 9 is maximum compression.
     */
    private byte[] compress(byte[] source) {
        // deflate can make short or incompressible input longer; leave room for that
        byte[] compressedBytes = new byte[source.length + source.length / 1000 + 64];

        Deflater deflater1 = new Deflater(9);
        deflater1.setInput(source);
        deflater1.finish();
        // A single deflate call writes at most the buffer length; resizeBytes then trims the array
        // to the count actually written.
        int compressedDataLength = deflater1.deflate(compressedBytes);

        return PemEncoder.resizeBytes(compressedBytes, compressedDataLength);
    }

    /**
     * Decrypts the content key for recipient 0, then inflates the content into the content field.
     * Only after that does it verify each signer, adding their certificates.
     */
    private boolean verifySignedAndEnvelopedData(byte[] envelopedAndSigned, byte[] privateKeyBytes, String password) {
        boolean result = false;

        try {
            SignedAndEnvelopedData sd = new SignedAndEnvelopedData(new ByteArrayInputStream(envelopedAndSigned));

            SignerInfo[] signerInfos = sd.getSignerInfos();

            UtilKey uk= new UtilKey();
            boolean isOk = uk.loadKey(privateKeyBytes, password);

            if (isOk) {
                // Decryption runs before the signer loop, so if a signature later fails, content
                // already holds the decrypted bytes.
                sd.decryptContentKey(uk.getPrivateKey(), 0);
                byte[] contentBytes = sd.getContent();
                this.content=decompress(contentBytes);
            } else {
                setMessage(ConfigText.getString("FAIL_VERIFY_SIGNEDANDENVELOPEDDATA"));
                return false;
            }

            // Processing stops at the first signer whose verify throws NotInitializedException;
            // certificates from earlier signers stay in the set.
            for (int i = 0; i < signerInfos.length; i++) {
                try {
                    X509Certificate cert = sd.verify(i);
                    // 송신자 인증서
                    this.certificates.add(cert);

                    System.out.println ("송신자 ["+cert.getSubjectDN()+ "]의 서명 검증 OK");
                } catch (NotInitializedException e1) {
                    System.out.println ("서명 검증 오류 발생");
                    setMessage(ConfigText.getString("FAIL_VERIFY_SIGNEDANDENVELOPEDDATA"));
                    return false;
                }
            }

            result = true;
        } catch (Exception e) {
            setMessage(ConfigText.getString("FAIL_VERIFY_SIGNEDANDENVELOPEDDATA"));
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Inflates in 10240-byte chunks into a growing stream. For example, a 25000-byte output takes
     * three calls yielding 10240, 10240 and 4520 bytes.
     */
    private byte[] decompress(byte[] compressed) throws DataFormatException {
        byte[] decompressBytes = new byte[10240];
        Inflater inflater = new Inflater();
        inflater.setInput(compressed);
        ByteArrayOutputStream out = new ByteArrayOutputStream(decompressBytes.length);
        while (!inflater.finished()) {
            int decompressedDataLength = inflater.inflate(decompressBytes);
            // Zero output while the inflater wants more input or a dictionary means no further
            // progress is possible, so the loop exits instead of spinning; a truncated stream
            // yields the partial output.
            if (decompressedDataLength == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                break;
            }
            out.write(decompressBytes, 0, decompressedDataLength);
        }

        return out.toByteArray();
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * Base64 form of signPkcs7's DER output.
     */
    public String signPkcs7Base64(byte[] privateKeyBytes, String password, byte[] certBytes, byte[] content) throws CertificateException2 {
        return HSJUtil.encodeB64(signPkcs7(privateKeyBytes, password, certBytes, content));
    }

    /**
     * Base64 form of encryptEnveloped's DER output.
     */
    public String encryptEnvelopedBase64(byte[] keyBytes, byte[] content) throws PKCSException, IOException {
        return HSJUtil.encodeB64(encryptEnveloped(keyBytes, content));
    }

    /**
     * Returns true only when decoding, type detection and the chosen verification all succeed.
     * Results are then available through getContent, getCertificates and getMessage.
     */
    public boolean verifyMessage(String message, byte[] privateKeyBytes, String password) {
        ContentInfo cinfo = null;
        byte[] decodeData = null;
        // Cleared on every call so certificates from a previous message never mix with this one.
        this.certificates = new HashSet();

        try {
            // BASE64-Decode 가 되어야하는 값일 경우
            if (HSJUtil.isBase64(message.getBytes())) {
                decodeData = PemEncoder.base64Decode(message.getBytes());
            } else {
                // HEX String 일 경우 디코딩
                decodeData = PemEncoder.hexDecode(message);
            }
        } catch (DecodingException e2) {
            setMessage(ConfigText.getString("INVALID_BASE64"));
            e2.printStackTrace();
            return false;
        }

        // ContentInfo, PKICMS7 Header Type
        try {
            // The parse attempts serve only to learn the content type; the order is enveloped,
            // then signed-and-enveloped, then signed. The last attempt catches only
            // DecodingException.
            cinfo = new ContentInfo(new EnvelopedData(new ByteArrayInputStream(decodeData)));
        } catch (Exception e1) {
            try {
                cinfo = new ContentInfo(new SignedAndEnvelopedData(new ByteArrayInputStream(decodeData)));
            } catch (Exception e) {
                try {
                    cinfo = new ContentInfo(new SignedData(decodeData, 2));
                } catch (DecodingException e2) {
                    setMessage(ConfigText.getString("INVALID_BASE64"));
                    e2.printStackTrace();
                    return false;
                }
            }
        }

        try {
            // Each branch re-parses decodeData itself rather than reusing cinfo.
            ObjectID contentType = cinfo.getContent().getContentType();

            if (contentType.equals(ObjectID.pkcs7SignedData)) {
                return verifySignedData(decodeData);
            } else if (contentType.equals(ObjectID.pkcs7EnvelopedData)) {
                return verifyEnvelopedData(decodeData, privateKeyBytes, password);
            } else if (contentType.equals(ObjectID.pkcs7SignedAndEnvelopedData)) {
                return verifySignedAndEnvelopedData(decodeData, privateKeyBytes, password);
            } else {
                // An unrecognised content type returns false without setting message.
                return false;
            }
        } catch (DecodingException e2) {
            setMessage(ConfigText.getString("INVALID_BASE64"));
            e2.printStackTrace();
        }

        return false;
    }

    /**
     * Deflates content and wraps it in 3DES-CBC signed-and-enveloped data. The private key is read
     * with a null password. On a caught failure it returns null.
     */
    public byte[] signAndEnvelope(byte[] privateKeyBytes, byte[] certBytes, byte[] content) throws InvalidKeyException2 {
        byte[] result = null;

        try {
            // 원본 데이터 Compress (Zlib)
            byte[] originalBytes = compress(content);

            SignedAndEnvelopedData ed = new SignedAndEnvelopedData (originalBytes, AlgorithmID.DESEDE3_CBC);
            // The same certBytes are parsed again further down as the sole recipient, so the
            // output is encrypted to the signer's own certificate.
            X509Certificate[] certs = {new X509Certificate(certBytes)};
            ed.setCertificates(certs);

            // 1: SHA, 2: SHA256
            int hashAlgorithmID = certs[0].getSigAlgName().indexOf("SHA2") > -1 ? 2 : 1;

            IssuerAndSerialNumber isn = new IssuerAndSerialNumber(certs[0]);
            // Signer Private Key
            RSAPrivateKey pKey = new RSAPrivateKey(privateKeyBytes, null);
            // 서명자 정보 추가
            SignerInfo si = hashAlgorithmID == 1
                    ? new SignerInfo (isn, AlgorithmID.SHA, pKey) : new SignerInfo (isn, AlgorithmID.SHA256, pKey);

            // The digest follows the certificate's signature algorithm name: "SHA256withRSA"
            // contains "SHA2" and selects SHA256, while "SHA1withRSA" does not and selects SHA.
            ed.addSignerInfo (si);
            // 수신자 추가
            ed.addRecipient (new RecipientInfo(new X509Certificate(certBytes), AlgorithmID.RSA));
            // ASN1 데이터값 변환
            return new ASN1Info(ed.toASN1()).getEncoded();
        } catch (AlgorithmNotFoundException e1) {
            setMessage(ConfigText.getString("NOSUCH_ALGORITHM"));
            e1.printStackTrace();
        } catch (CertificateException2 e2) {
            setMessage(ConfigText.getString(""));
            e2.printStackTrace();
        } catch (PKCSException e2) {
            setMessage(ConfigText.getString(""));
            e2.printStackTrace();
        } catch (ASN1Exception e3) {
            e3.printStackTrace();
        }

        // Reached only after a caught exception, so the method returns null here.
        return result;
    }

    public Set getCertificates() {
        return this.certificates;
    }

    /**
     * Base64 form of signAndEnvelope's DER output.
     */
    public String signAndEnvelopeBase64(byte[] privateKeyBytes, byte[] certBytes, byte[] content) throws InvalidKeyException2 {
        return HSJUtil.encodeB64(signAndEnvelope(privateKeyBytes, certBytes, content));
    }

    public byte[] getContent() {
        return this.content;
    }

    /**
     * Signs data with a password-protected private key and embeds the signer certificate,
     * returning DER bytes or null. An InvalidKeyException2 from loading the key is caught here
     * rather than thrown.
     */
    public byte[] signPkcs7(byte[] privateKeyBytes, String password, byte[] certBytes, byte[] data) throws CertificateException2 {
        byte[] result = null;
        String messageKey = "INVALID_PKCS7";
        try {
            SignedData sd = new SignedData(data, 1);

            X509Certificate[] certs = {new X509Certificate(certBytes)};

            sd.setCertificates(certs);

            // Digest Algorithm (SHA-256/SHA1)
            int hashAlgorithmID = certs[0].getSigAlgName().indexOf("SHA2") > -1 ? 2 : 1;
            // Issuer, SerialNumber
            IssuerAndSerialNumber isn = new IssuerAndSerialNumber(certs[0]);
            // Signer PrivateKey Object
            RSAPrivateKey pKey = (RSAPrivateKey) KeyCertLoader.loadKey(privateKeyBytes, password);

            // 전자서명 정보 Adding
            SignerInfo si = hashAlgorithmID == 1
                    ? new SignerInfo(isn, AlgorithmID.SHA, pKey) : new SignerInfo(isn, AlgorithmID.SHA256, pKey);
            // As in signAndEnvelope, SHA256 is chosen when the certificate's signature algorithm
            // name contains "SHA2", otherwise SHA.
            sd.addSignerInfo(si);

            return new ASN1Info(sd.toASN1()).getEncoded();
        } catch (AlgorithmNotFoundException e) {
            messageKey = "NOSUCH_ALGORITHM";
            e.printStackTrace();
        } catch (InvalidKeyException2 e) {
            messageKey = "INVAILD_KEY";
            e.printStackTrace();
        } catch (PKCSException e) {
            e.printStackTrace();
        } catch (ASN1Exception e) {
            e.printStackTrace();
        }

        // Reached only on failure. PKCSException and ASN1Exception keep the default key
        // INVALID_PKCS7, while the two other catches override it.
        setMessage(ConfigText.getString(messageKey));

        return result;
    }

    /**
     * Copies the data, deflates it, and encrypts it with 3DES-CBC for the single RSA recipient in
     * certBytes. Returns DER bytes, or null on a caught failure.
     */
    public byte[] encryptEnveloped(byte[] certBytes, byte[] data) throws PKCSException, IOException {
        byte[] result = null;

        try {
            // InputStream 객체에서 바이트 구조 변경
            byte[] uncompressData = PemEncoder.readAllBytes(new ByteArrayInputStream(data));
            // 데이터 ZLib 압축
            byte[] compressData = compress(uncompressData);

            EnvelopedDataStream ed = new EnvelopedData (compressData, AlgorithmID.DESEDE3_CBC);
            ed.addRecipient(new RecipientInfo(new X509Certificate(certBytes), AlgorithmID.RSA));

            result = new ASN1Info(ed.toASN1()).getEncoded();
        } catch (AlgorithmNotFoundException | CertificateException2 e) {
            // Both a missing algorithm and a bad certificate produce the NOSUCH_ALGORITHM text; an
            // ASN1Exception sets no message at all.
            setMessage(ConfigText.getString("NOSUCH_ALGORITHM"));
            e.printStackTrace();
        } catch (ASN1Exception e) {
            e.printStackTrace();
        }

        // Still null unless encoding completed inside the try block.
        return result;
    }
}
