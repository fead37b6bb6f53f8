/*
 * Builds, parses, signs and verifies a PKCS#10 certificate request. A new request starts from a
 * public key and subject name, can gather attributes, and becomes encodable only after sign().
 * sign() assembles the request info (version, subject, key, optional [0] attribute set), signs its
 * DER bytes and stores info, algorithm ID and signature as one SEQUENCE in encoded. The stream and
 * byte constructors do the reverse: they load encoded and let parseEncoded fill version, subject,
 * publicKey and attributes. verify, getEncoded, getThumbprint and writeTo all read encoded, so
 * they need a parsed or signed request.
 */
package com.normerio.hsjpki.pki.pkcs;

import common.util.text.helper.DebugLog;

import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.NotInitializedException;
import com.normerio.hsjpki.crypto.PrivateKey2;
import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.crypto.Signature2;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.ASN1Type;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Attribute;
import com.normerio.hsjpki.pki.asn1.BitString;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.Name;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.SET;
import com.normerio.hsjpki.pki.codec.PemEncoder;
import com.normerio.hsjpki.pki.x509.X509PublicKeyInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigInteger;

public class PKCS10CertRequest implements Serializable, CertificateRequest {
    public Attribute[] attributes;
    /**
     * Class handed to SEQUENCE.parseElements when reading attributes; it is loaded on first use
     * and then reused.
     */
    public Class attributeClass;
    /**
     * The whole signed request; it stays null until sign() succeeds or a constructor parses input.
     */
    public ASN1Info encoded;
    public PublicKey2 publicKey;
    /**
     * Signature engine from the algorithm ID, replaced on every call to sign() or verify().
     */
    public Signature2 signer;
    public Name subject;

    public AlgorithmID signatureAlgorithm = null;
    /**
     * Stays 0 unless parsed input carries another value.
     */
    public int version = 0;

    public PKCS10CertRequest(PublicKey2 publicKey, Name subject) {
        this.publicKey = publicKey;
        this.subject = subject;
    }

    /**
     * ASN.1 decoding errors from reading or parsing become PKCSException carrying the original
     * message, while stream read errors pass through as IOException.
     */
    public PKCS10CertRequest(InputStream inputStream) throws PKCSException, IOException {
        try {
            this.encoded = new ASN1Info(inputStream);
            parseEncoded();
        } catch (ASN1Exception e) {
            throw new PKCSException(e.toString());
        }
    }

    public PKCS10CertRequest(byte[] bytes) throws PKCSException {
        try {
            this.encoded = new ASN1Info(bytes);
            parseEncoded();
        } catch (ASN1Exception e) {
            throw new PKCSException(e.toString());
        }
    }

    /**
     * Component order here (version, subject, key, attributes) is the order parseEncoded reads
     * back by index, so the two must change together.
     */
    private ASN1 buildRequestInfo() throws ASN1Exception {
        Constructed constructed = new SEQUENCE();
        constructed.addElement(new INTEGER(this.version));
        constructed.addElement(this.subject.toASN1());
        // The key's encoded bytes are decoded back into an ASN.1 object so the key is embedded as
        // a nested structure, not as raw octets.
        constructed.addElement(DERCoder.decodeBytes(this.publicKey.getEncoded2()));
        Attribute[] attributeArray = this.attributes;
        // When attributes is null the element is left out entirely, so the request info then has
        // three components.
        if (attributeArray != null) {
            // attributes are written as an implicitly tagged [0] SET
            constructed.addElement(new ConSpec(0, new SET(attributeArray), true));
        }
        return constructed;
    }

    private void parseEncoded() throws PKCSException {
        ASN1 info;
        try {
            info = this.encoded.getComponent(0);
            // The version INTEGER arrives as a BigInteger and is narrowed with intValue.
            this.version = ((BigInteger) info.getComponent(0).getValue()).intValue();
            this.subject = new Name(info.getComponent(1));
        } catch (ASN1Exception e) {
            throw new PKCSException(e.toString());
        }
        try {
            this.publicKey = X509PublicKeyInfo.fromASN1(info.getComponent(2));
            // A fourth component can only be the optional attribute set; with exactly three,
            // attributes keeps its current value.
            if (info.countComponents() > 3) {
                ConSpec conSpec = (ConSpec) info.getComponent(3);
                // The implicit [0] tag hides the SET type, so it is applied here before the
                // content can be read.
                conSpec.applyType(ASN1Type.setType);
                // Any tag number other than 0 is rejected with PKCSException.
                if (conSpec.getType().getTagNumber() != 0) {
                    throw new PKCSException(conSpec.getType().getTagNumber() + "는 알 수 없는 ConSpec 태그입니다.");
                }
                ASN1 asn1 = (ASN1) conSpec.getValue();
                Class cls = this.attributeClass;
                if (cls == null) {
                    Class loadClass = loadClass("com.normerio.hsjpki.pki.asn1.Attribute");
                    this.attributeClass = loadClass;
                    cls = loadClass;
                }
                this.attributes = (Attribute[]) SEQUENCE.parseElements(asn1, cls);
            }
        } catch (ASN1Exception e) {
            // ASN.1 errors while building the key or reading attributes are both reported with the
            // public-key message.
            throw new PKCSException(DebugLog.appendMessage(e, new StringBuilder("PublicKey를 생성할 수 없습니다: ")));
        } catch (InvalidKeyException2 e) {
            throw new PKCSException(e.toString());
        }
    }

    /**
     * A missing class is rethrown as NoClassDefFoundError, an unchecked Error, so callers have no
     * checked exception to handle.
     */
    public static Class loadClass(String str) {
        try {
            return Class.forName(str);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Grows the array by one on each call: with two attributes a three-slot copy is made and the
     * new one goes at index 2. The field then points to the new array, so an array obtained
     * earlier from getAttributes keeps its old contents.
     */
    public void addAttribute(Attribute attribute) {
        Attribute[] attributeArray = this.attributes;
        if (attributeArray == null) {
            this.attributes = new Attribute[1];
            this.attributes[0] = attribute;
            return;
        }
        Attribute[] enlarged = new Attribute[attributeArray.length + 1];
        System.arraycopy(attributeArray, 0, enlarged, 0, attributeArray.length);
        enlarged[this.attributes.length] = attribute;
        this.attributes = enlarged;
    }

    public Attribute[] getAttributes() {
        return this.attributes;
    }

    public AlgorithmID getSignatureAlgorithm() {
        return this.signatureAlgorithm;
    }

    public byte[] getThumbprint() {
        return this.encoded.getFingerprint();
    }

    public int getVersion() {
        return this.version;
    }

    /**
     * Stores the given array itself; passing null drops the [0] set from the next sign().
     */
    public void setAttributes(Attribute[] attributeArray) {
        this.attributes = attributeArray;
    }

    @Override
    public PublicKey2 getSigningKey() {
        return this.publicKey;
    }

    public byte[] getEncoded() {
        return this.encoded.getEncoded();
    }

    public Name getSubject() {
        return this.subject;
    }

    /**
     * The algorithm ID both names the signature scheme and supplies the engine, so it must resolve
     * to a Signature2 provider object.
     */
    public void sign(AlgorithmID algorithmID, PrivateKey2 privateKey) throws AlgorithmNotFoundException, NotInitializedException, InvalidKeyException2 {
        this.signatureAlgorithm = algorithmID;
        this.signer = (Signature2) this.signatureAlgorithm.getProviderObject();
        try {
            ASN1 requestInfo = buildRequestInfo();
            this.signer.initSign(privateKey);
            // The request info is DER-encoded through ASN1Info and those bytes are signed; the
            // same request info object then becomes the first element of the outer SEQUENCE.
            this.signer.update(new ASN1Info(requestInfo).getEncoded());
            BitString bitString = new BitString(this.signer.sign());
            Constructed constructed = new SEQUENCE();
            constructed.addElement(requestInfo);
            constructed.addElement(this.signatureAlgorithm.toASN1());
            constructed.addElement(bitString);
            // Replacing encoded changes what getEncoded, getThumbprint and writeTo return from
            // here on.
            this.encoded = new ASN1Info(constructed);
        } catch (ASN1Exception unused) {
            // ASN.1 failures while building or encoding are reported as NotInitializedException,
            // and the original exception is not attached.
            throw new NotInitializedException("PKCS#10 인증서 요청을 서명할 수 없습니다.");
        }
    }

    @Override
    public boolean verify() throws NotInitializedException {
        try {
            this.signatureAlgorithm = new AlgorithmID(this.encoded.getComponent(1));
            this.signer = (Signature2) this.signatureAlgorithm.getProviderObject();
            byte[] signature = (byte[]) ((BitString) this.encoded.getComponent(2)).getValue();
            byte[] signedBytes = this.encoded.getSequenceBytes();
            this.signer.initVerify(this.publicKey);
            this.signer.update(signedBytes);
            return this.signer.verify(signature);
        } catch (ASN1Exception e) {
            throw new NotInitializedException(e.getMessage());
        } catch (AlgorithmNotFoundException e) {
            throw new NotInitializedException(e.getMessage());
        } catch (InvalidKeyException2 e) {
            throw new NotInitializedException(e.getMessage());
        }
    }

    public void writeTo(OutputStream outputStream) throws IOException {
        this.encoded.writeTo(outputStream);
    }

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        DebugLog.appendLine(new StringBuilder("버전:"), this.version, "\n", stringBuffer);
        Name name = this.subject;
        if (name != null) {
            stringBuffer.append("소유자 DN: " + this.subject + "\n");
        }
        if (this.signatureAlgorithm != null) {
            stringBuffer.append("서명 알고리즘: " + this.signatureAlgorithm.toString() + "\n");
        }
        if (this.publicKey != null) {
            stringBuffer.append("[공개키]\n" + this.publicKey);
        }
        if (this.attributes != null) {
            stringBuffer.append("[기타 정보]\n");
            int i = 0;
            while (true) {
                Attribute[] attributeArray = this.attributes;
                if (i >= attributeArray.length) {
                    break;
                }
                stringBuffer.append(attributeArray[i].toString());
                i++;
            }
        }
        // The thumbprint is appended only once encoded is set.
        if (this.encoded != null) {
            stringBuffer.append("Fingerprint: " + PemEncoder.bytesToHex(getThumbprint()) + "\n");
        }
        return stringBuffer.toString();
    }
}
