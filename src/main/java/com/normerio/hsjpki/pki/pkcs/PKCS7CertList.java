/*
 * Wraps a list of X.509 certificates and CRLs in a PKCS#7 SignedData that travels inside a
 * ContentInfo. A new list starts as an empty SignedData of data content type, while the stream
 * constructor parses a ContentInfo and expects SignedData content. Getters and setters pass
 * straight through to signedData. Every encoding path builds a fresh ContentInfo around
 * signedData, so the output always reflects the latest setters.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.x509.X509CRL;
import com.normerio.hsjpki.pki.x509.X509Certificate;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class PKCS7CertList implements Serializable {
    public SignedData signedData;

    public PKCS7CertList() {
        this.signedData = new SignedData(ObjectID.pkcs7Data);
    }

    public PKCS7CertList(InputStream inputStream) throws PKCSException, IOException {
        this.signedData = (SignedData) new ContentInfo(inputStream).getContent();
    }

    /**
     * Parses a ContentInfo from the object stream and turns PKCSException into IOException so
     * stream callers see a single exception type.
     */
    private void readContent(ObjectInputStream objectInputStream) throws IOException {
        try {
            this.signedData = (SignedData) new ContentInfo(objectInputStream).getContent();
        } catch (PKCSException e) {
            throw new IOException(e.toString());
        }
    }

    /**
     * Writes the raw DER bytes of the ContentInfo to the stream, with no Java object framing
     * added.
     */
    private void writeContent(ObjectOutputStream objectOutputStream) throws IOException {
        try {
            objectOutputStream.write(getEncoded());
        } catch (PKCSException e) {
            throw new IOException(e.toString());
        }
    }

    public X509CRL[] getCRLs() {
        return this.signedData.getCRLs();
    }

    public X509Certificate[] getCertificates() {
        return this.signedData.getCertificates();
    }

    public byte[] getEncoded() throws PKCSException {
        return new ContentInfo(this.signedData).toByteArray();
    }

    public void setCRLs(X509CRL[] crls) {
        this.signedData.setCRLs(crls);
    }

    public void setCertificates(X509Certificate[] certificates) {
        this.signedData.setCertificates(certificates);
    }

    @Override
    public String toString() {
        return this.signedData.describe(true);
    }

    /**
     * Encodes the ContentInfo as DER and flushes the stream, reporting encoding failures as
     * IOException.
     */
    public void writeTo(OutputStream outputStream) throws IOException {
        try {
            DERCoder.writeDerAndFlush(new ContentInfo(this.signedData).toASN1(), outputStream);
        } catch (PKCSException e) {
            throw new IOException(e.toString());
        }
    }
}
