/*
 * Holds a signing private key, either plain or password-encrypted, together with its certificate
 * chain. The key and certificates are read from one DER stream in which the key structure comes
 * first and the certificates follow back to back, and are written back as raw DER or PEM.
 * encryptKey and decryptKey swap the privateKey field between its plain and EncPrivateKeyInfo
 * forms, and isEncrypted reports which form is currently held.
 */
package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.PrivateKey2;
import com.normerio.hsjpki.crypto.certificate.CertificateException2;
import com.normerio.hsjpki.pki.codec.PemEncoder;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.pkcs.EncPrivateKeyInfo;
import com.normerio.hsjpki.pki.pkcs.PrivateKeyInfo;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Vector;

/* 
 * 전자서명 개인키와 인증서가 한 파일에 담긴 키-인증서 클래스
 * 
 * */

public class KeyAndCertificate {
	public PrivateKey2 privateKey;
	public X509Certificate[] certificates;

	public final static int PLAIN_TAG = 1, ENCRYPTED_TAG = 2;

	/**
	 * On success, the decrypted key replaces the field, so isEncrypted then returns false. Any
	 * failure, such as a wrong password, returns null and leaves the key encrypted. A plain key is
	 * returned as it is.
	 */
	public PrivateKey2 decryptKey(char[] password) {
		if (isEncrypted()) {
			try {
				this.privateKey = ((EncPrivateKeyInfo) privateKey)
						.decrypt(password);
			} catch (Throwable ts) {
				return null;
			}
		}

		return (privateKey);
	}

	/**
	 * Does nothing if the key is already encrypted. A null algorithm defaults to PBE_SHA1_3DES,
	 * and a null random defaults to a new SecureRandom.
	 */
	public void encryptKey(char password[], AlgorithmID algorithmID,
			SecureRandom random) throws AlgorithmNotFoundException {

		if (isEncrypted()) {
			return;
		}

		EncPrivateKeyInfo epki = new EncPrivateKeyInfo(privateKey);
		
		epki.encrypt(password, (algorithmID != null) ? algorithmID : AlgorithmID.PBE_SHA1_3DES, (random != null) ? random : new SecureRandom());

		this.privateKey = epki;
	}

	public KeyAndCertificate(byte[] keyCerts) throws IOException {
		this(new ByteArrayInputStream(keyCerts), true);
	}

	public KeyAndCertificate(String file) throws IOException {
		this(new FileInputStream(file), true);
	}

	public KeyAndCertificate(InputStream keyCertStream) throws IOException {
		// Reads the whole stream into memory first, then parses it from a byte array, so
		// available() below reports the exact remaining length.
		this(PemEncoder.readAllBytes(keyCertStream));
	}

	public KeyAndCertificate(InputStream keyCertStream, boolean pemOrder)
			throws IOException {
		try {
			ASN1 root = new ASN1Info(keyCertStream).getRoot();

			// A two-component root is taken as the PKCS#8 encrypted form (encryption algorithm
			// plus encrypted data). Anything else is parsed as a plain PrivateKeyInfo.
			if (root.countComponents() == 2) {
				this.privateKey = new EncPrivateKeyInfo(root);
			}
			else {
				this.privateKey = PrivateKeyInfo.fromAsn1(root);
			}
		} catch (InvalidKeyException2 ike) {
			throw new IOException("개인키를 복호화할 수 없습니다: " + ike.toString());
		} catch (ASN1Exception ae) {
			throw new IOException("개인키를 복호화할 수 없습니다: " + ae.getMessage());
		}

		Vector derVector = new Vector();
		// Reads certificates while more than 10 bytes remain, so a trailing remainder of 10 bytes
		// or fewer is ignored. The result depends on available() reporting the bytes left in the
		// stream.
		while (keyCertStream.available() > 10) {
			try {
				derVector.addElement(new X509Certificate(keyCertStream));
			} catch (CertificateException2 ce) {
				throw new IOException("인증서를 복호화할 수 없습니다: " + ce.toString());
			}
		}

		certificates = new X509Certificate[derVector.size()];
		derVector.copyInto(certificates);

		// The stream is closed here, including streams the caller passed in.
		keyCertStream.close();
	}

	public KeyAndCertificate(PrivateKey2 privateKey,
			X509Certificate[] certificate) {
		this.privateKey = privateKey;
		this.certificates = certificate;
	}

	public X509Certificate[] getCertificates() {
		return (certificates);
	}

	public boolean isEncrypted() {
		if (privateKey instanceof EncPrivateKeyInfo) {
			return true;
		} else {
			return false;
		}
	}

	public PrivateKey2 getPrivateKey() {
		return (privateKey);
	}

	/**
	 * Only PLAIN_TAG writes DER; any other tag value writes PEM. The key is written first and then
	 * each certificate in array order, and the output stream is closed afterwards.
	 */
	public void write(OutputStream os, int tag) throws IOException {
		if (tag == PLAIN_TAG) {
			os.write(privateKey.getEncoded2());

			int i = 0;
			while (i < certificates.length) {
				certificates[i++].writeTo(os);
			}
		} else {
			os.write(PemEncoder.pemPrivateKey(privateKey).getBytes());

			int i = 0;
			while (i < certificates.length) {
				os.write(PemEncoder.pemCertificate(certificates[i++]).getBytes());
			}
		}

		os.close();
	}

	public void write(String file, int tag) throws IOException {
		write(new FileOutputStream(file), tag);
	}
}
