/*
 * Verifies a DER PKCS#7 ContentInfo that carries SignedData with exactly one signer. It keeps the
 * signed content, the signer's encoded certificate and an error message in fields that the getters
 * read after verify returns. verify unwraps the ContentInfo, re-encodes the inner SignedData to
 * DER, parses it and runs the library's per-signer check.
 */
package com.minevo.pki;

import com.normerio.hsjpki.crypto.NotInitializedException;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.pkcs.ContentInfo;
import com.normerio.hsjpki.pki.pkcs.ContentStream;
import com.normerio.hsjpki.pki.pkcs.PKCSException;
import com.normerio.hsjpki.pki.pkcs.SignedData;
import com.normerio.hsjpki.pki.pkcs.SignerInfo;

import java.io.ByteArrayInputStream;

/**
 * SignedData를 검증하는 기능을 제공하는 클래스
 *
 */
public class SignedDataVerifier {

    /**
     * 정보영역
     */
    public boolean verified = false;
    /**
     * Set only when a signer check succeeds; on failure it keeps its earlier value, including one
     * from a previous call.
     */
    public byte[] signerCert = null;
    public byte[] content = null;
    public String errorMessage = "";

    /**
     * 생성자
     */
    public SignedDataVerifier() {
    }

    private void setErrorMessage(final String message) {
        this.errorMessage = message;
    }

    /**
     * SignedData를 검증한다.
     * 
     * @param derSignedData        byte[] : DER 형식의 Signed Data 값
     * @return verified boolean : 서명 검증 결과
     */
    public boolean verify(byte[] derSignedData) {

        ContentInfo contentInfo = null;
        try {
            contentInfo = new ContentInfo(new ByteArrayInputStream(derSignedData));
        } catch (Exception ex) {
            ex.printStackTrace();
            this.errorMessage = "Input message is not ContentInfo type.";
            return false;
        }

        // Any content type other than pkcs7SignedData is rejected before further parsing.
        ObjectID contentType = contentInfo.getContent().getContentType();
        if (!contentType.equals(ObjectID.pkcs7SignedData)) {
            this.errorMessage = "Message is not SignedData : contentType=" + contentType;
            return false;
        }

        ContentStream signedData = contentInfo.getContent();
        byte[] asn1Data = null;
        try {
            asn1Data = DERCoder.encode(signedData.toASN1());
        } catch (PKCSException pe) {
            pe.printStackTrace();
            this.errorMessage = "Content in SignedData is not ASN.1 data format.";
            return false;
        }

        try {
            SignedData sd = new SignedData(new ByteArrayInputStream(asn1Data));

            SignerInfo[] signers = sd.getSignerInfos();

            // content is stored before the signer count is checked, so getContent can return data
            // even when verify returned false.
            this.content = sd.getContent();

            // Zero signers and two or more signers both fail here, so the loop below runs exactly
            // once.
            if (signers.length != 1) {
                setErrorMessage("Verify error : Signer is not one. signerCount:" + signers.length);
                return false;
            }

            for (int i = 0; i < signers.length; i++) {
                try {

                    // verify(i) checks signer i and returns its certificate; a
                    // NotInitializedException is reported with the signer position, and any other
                    // exception falls to the outer catch.
                    this.signerCert = sd.verify(i)
                            .getEncoded();

                } catch (NotInitializedException e) {
                    setErrorMessage("Verify error : SignatureException. certification position:" + i);
                    return false;
                }
            }

            return true;
        } catch (Exception e) {
            setErrorMessage("verifySignedData Exception:" + e);
            e.printStackTrace();
        }
        return false;
    }

    public byte[] getContent() {
        return this.content;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public byte[] getSignerCert() {
        return this.signerCert;
    }

}
