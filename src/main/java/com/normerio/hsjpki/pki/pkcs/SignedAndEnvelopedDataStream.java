/*
 * Writes and reads PKCS#7 SignedAndEnvelopedData by extending SignedDataStream, whose digest
 * algorithms, certificates, CRLs and signer infos it reuses. It adds recipient infos that carry
 * the content-encryption key and an EncryptedContentInfoStream for the encrypted content. On the
 * sending side, the (InputStream, AlgorithmID) constructor generates the key and recipients are
 * added; encode then encrypts the key for each recipient and assembles the SEQUENCE. On the
 * receiving side, read parses the header fields, then decryptContent opens the decrypted,
 * digesting stream with one recipient's private key. The key field links the two sides:
 * verifySignature decrypts signature values with it, so it needs the key from the constructor or
 * decryptContent.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.PrivateKey2;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.NotInitializedException;
import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.crypto.MessageDigest2;
import com.normerio.hsjpki.crypto.spec.IvParameterSpec;
import com.normerio.hsjpki.crypto.EncodableKey;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Attribute;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.SET;
import com.normerio.hsjpki.pki.codec.ArrayUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import lombok.SneakyThrows;

/**
 * PKCS#7 SignedAndEnvelopedData 스트림 구현.
 */
public class SignedAndEnvelopedDataStream extends SignedDataStream implements ContentStream,
		DigestProvider, EOFListener
{
	/**
	 * One entry per recipient; encode encrypts the key into each of them, and decryptContent picks
	 * one by index, so the array must be set before either is called.
	 */
	public RecipientInfo recipientInfos[];
	public EncryptedContentInfoStream encryptedContentInfo;
	/**
	 * Symmetric content-encryption key, set by the sending constructor or recovered by
	 * decryptContent; verifySignature also uses it to decrypt signature values.
	 */
	public EncodableKey key;

	/**
	 * Class used by SEQUENCE.parseElements to build RecipientInfo objects; read loads it on first
	 * use and caches it here for later reads.
	 */
	public static Class recipientInfoClass;

	public SignedAndEnvelopedDataStream()
	{
		// Default version for newly built structures; read overwrites it with the parsed value.
		version = 1;
	}

	public SignedAndEnvelopedDataStream(InputStream in) throws PKCSException, IOException
	{
		// Does not call this(), so version comes only from the parsed stream.
		read(in);
	}

	public SignedAndEnvelopedDataStream(InputStream contentStream, AlgorithmID algorithm) throws AlgorithmNotFoundException
	{
		this();
		this.contentStream = contentStream;
		encryptedContentInfo = new EncryptedContentInfoStream(
				ObjectID.pkcs7Data, contentStream);
		// The generated key is kept so encode can later encrypt it for every recipient.
		key = encryptedContentInfo.generateKey(algorithm);
	}

	@Override
	public ObjectID getContentType()
	{
		return ObjectID.pkcs7SignedAndEnvelopedData;
	}

	@Override
	public String describe(boolean detail)
	{
		StringBuffer buffer = new StringBuffer();
		String nl = "\n";

		buffer.append("버전: ").append(version).append(nl);

		// 수신자 정보 출력
		if (recipientInfos != null && recipientInfos.length > 0) {
			for (int i = 0; i < recipientInfos.length; i++)
				buffer.append(nl).append("수신자 정보 ").append(i + 1).append(": {").append(nl).append(
						recipientInfos[i].toString()).append(nl).append("}");
		}

		// 다이제스트 알고리즘
		AlgorithmID[] algorithms = digestAlgorithms.getAlgorithmIds();
		if (algorithms.length > 0) {
			buffer.append("다이제스트 알고리즘: ");

			for (int i = 0; i < algorithms.length; i++)
				buffer.append(algorithms[i].getOidNumber()).append(",");

			// Reached only when at least one algorithm was appended, so there is always a trailing
			// comma to drop, e.g. "a,b," becomes "a,b".
			buffer.setLength(buffer.length() - 1);
			buffer.append(nl);
		}

		// 암호화 내용 출력
		buffer.append(nl).append("암호화 내용 정보: {").append(nl);
		buffer.append(encryptedContentInfo.toString()).append("}");
		buffer.append(nl).append(nl);

		if (certificates != null)
			buffer.append("인증서: ").append(certificates.length).append(nl);

		if (crls != null)
			buffer.append("CRL: ").append(crls.length).append(nl);

		if (detail) {
			Enumeration enm = signerInfos.elements();
			for (int i = 1; enm.hasMoreElements(); i++) {
				SignerInfo si = (SignerInfo) enm.nextElement();
				buffer.append("서명자 정보 " + i + ": {").append(nl).append(si.describe(true)).append("}");
			}
		} else {
			buffer.append("서명자 정보: " + signerInfos.size() + nl);
		}

		return buffer.toString();
	}

	/**
	 * 공개키로 서명을 검증한다.
	 */
	@Override
	@SneakyThrows
	public void verifySignature(PublicKey2 publicKey, int index)
	{
		// Valid indexes run from 0 to signerInfos.size() - 1.
		if (index < 0 || index >= signerInfos.size())
			throw new NotInitializedException("서명자 정보(SignerInfo)가 존재하지 않습니다. 잘못된 인덱스입니다.");

		SignerInfo info = (SignerInfo) signerInfos.elementAt(index);
		Attribute[] attributes = info.getAuthenticatedAttributes();

		try {
			AlgorithmID algorithm = info.getDigestAlgorithm();
			byte[] hash = digestContent(algorithm);

			// With authenticated attributes, the content digest must first match the one stored
			// for this signer, and the signed value becomes the digest of the DER-encoded SET of
			// attributes instead of the content digest.
			if (attributes != null) {
				if (!ArrayUtil.areEqual(hash, getContentDigest(index)))
					throw new NotInitializedException("서명 검증 오류 발생!");

				hash = MessageDigest2.getInstance(algorithm.getDisplayName(),
						"hsjpki").digest(DERCoder.encode(new SET(attributes)));
			}

			AlgorithmID alg = encryptedContentInfo.getAlgorithm();
			// Signature values here are encrypted with the content-encryption key, so they are
			// decrypted with the content algorithm and the IV held in its parameters. The
			// decrypted value replaces info.signature in place.
			IvParameterSpec ivs = new IvParameterSpec((byte[]) alg.getParameters().getValue());
			Cipher2 c = Cipher2.getInstance(alg.getDisplayName(), "hsjpki");
			// 2: 복호화 모드
			c.init(2, key, ivs, null);
			info.signature = c.doFinal(info.signature);

			// recoverDigest uses the signer's public key to get the signed digest, which must
			// equal the hash computed above.
			if (!ArrayUtil.areEqual(hash, info.recoverDigest(publicKey)))
				throw new NotInitializedException("서명 검증 오류 발생!");

		} catch (Exception e) {
			// Every failure in the block, including the two mismatch checks, leaves as
			// NotInitializedException with this message prefix.
			throw new NotInitializedException("서명 검증 오류: " + e.getMessage());
		}
	}

	@Override
	public void read(InputStream in) throws PKCSException, IOException
	{
		DERInputStream derIn = (in instanceof DERInputStream ? (DERInputStream) in
				: new DERInputStream(in));

		// Fields are taken from sequenceStream in the order of the structure (version, recipients,
		// digest algorithms, encrypted content info), so these reads cannot be reordered.
		sequenceStream = derIn.readSequence();
		version = sequenceStream.readInteger().intValue();

		try {
			ASN1 s = DERCoder.decode(sequenceStream);
			recipientInfos = (RecipientInfo[]) SEQUENCE.parseElements(s,
					recipientInfoClass == null ? recipientInfoClass = loadClass("com.normerio.hsjpki.pki.pkcs.RecipientInfo")
							: recipientInfoClass);

			s = DERCoder.decode(sequenceStream);
			digestAlgorithms.addAlgorithms((AlgorithmID[]) SEQUENCE.parseElements(s,
					algorithmIdClass == null ? algorithmIdClass = loadClass("com.normerio.hsjpki.pki.asn1.AlgorithmID")
							: algorithmIdClass));

		} catch (ASN1Exception e) {
			throw new PKCSException("수신자 정보 파싱 오류 발생!");
		}

		// Content type comes from the encrypted content info. When there is encrypted content,
		// onEndOfFile is not called here; it is left to the end-of-file listener that
		// decryptContent registers.
		encryptedContentInfo = new EncryptedContentInfoStream(sequenceStream);
		contentType = encryptedContentInfo.getContentType();

		// 암호화된 내용이 없을 수 있다
		if (!encryptedContentInfo.hasContent())
			onEndOfFile();
	}

	@Override
	public ASN1 encode(int contentSize) throws PKCSException
	{
		// Needs key to be set and recipientInfos to be non-null; each recipient's key encryption
		// happens before any output is built.
		for (int i = 0; i < recipientInfos.length; i++)
			recipientInfos[i].encryptKey(key);

		if (signerInfos == null)
			throw new PKCSException("서명자 정보가 명시되지 않았습니다.");

		// 1: 콘텐츠 포함
		if (contentMode == 1) {
			try {
				// In include-content mode the plain stream is wrapped so that the digests are
				// computed while the content is read for encryption.
				contentStream = digestAlgorithms.wrapStream(contentStream, true);
			} catch (AlgorithmNotFoundException e) {
				throw new PKCSException("다이제스트 알고리즘이 구현되지 않았습니다: "
						+ e.getMessage());
			}
		}

		encryptedContentInfo.contentStream = contentStream;
		// toASN1 passes -1 here.
		encryptedContentInfo.contentSize = contentSize;

		SEQUENCE c = new SEQUENCE(true);

		try {
			// Elements follow the SignedAndEnvelopedData field order; certificates and CRLs are
			// optional and tagged [0] and [1].
			c.addElement(new INTEGER(version));
			c.addElement(new SET(recipientInfos));
			c.addElement(new SET(digestAlgorithms.getAlgorithmIds()));
			c.addElement(encryptedContentInfo.toASN1());

			if (certificates != null) {
				SET certificateSet = new SET(certificates);
				c.addElement(new ConSpec(0, certificateSet, true));
			}

			if (crls != null) {
				SET crlSet = new SET(crls);
				c.addElement(new ConSpec(1, crlSet, true));
			}

			c.addElement(new SET(signerInfos));

		} catch (ASN1Exception e) {
			throw new PKCSException(e.toString());
		}

		return c;
	}

	/**
	 * 개인키로 콘텐츠를 복호화한다.
	 */
	public void decryptContent(PrivateKey2 privateKey, int index)
			throws AlgorithmNotFoundException, InvalidKeyException2, PKCSException
	{
		// Index picks which recipient's encrypted key the private key opens.
		key = recipientInfos[index].decryptKey(privateKey);
		encryptedContentInfo.initWithKey(key);

		// 복호화된 내용의 다이제스트를 계산하도록 스트림을 감싼다.
		contentStream = encryptedContentInfo.openDecryptedStream();
		// The decrypted stream is wrapped for digesting, then wrapped again so that reaching end
		// of file notifies this object. The caller must read the returned content stream to the
		// end.
		contentStream = digestAlgorithms.wrapStream(contentStream, true);

		contentStream = new NotifyEOFInputStream(contentStream);
		((NotifyEOFInputStream) contentStream).addListener(this);
	}

	public void addRecipientInfo(RecipientInfo recipientInfo)
	{
		if (recipientInfo == null)
			return;

		if (recipientInfos == null) {
			recipientInfos = new RecipientInfo[] { recipientInfo };
			return;
		}

		// Each add copies the array into one that is one longer, keeping earlier recipients in
		// order.
		RecipientInfo[] ris = new RecipientInfo[recipientInfos.length + 1];
		System.arraycopy(recipientInfos, 0, ris, 0, recipientInfos.length);
		ris[recipientInfos.length] = recipientInfo;
		recipientInfos = ris;
	}

	public void setRecipientInfos(RecipientInfo[] recipientInfos)
	{
		// Stores the given array itself; later changes to it are seen here.
		this.recipientInfos = recipientInfos;
	}

	/**
	 * SignedAndEnvelopedData ASN.1 구조로 부호화한다.
	 * 
	 * @return ASN.1 구조
	 * @throws PKCSException
	 *             부호화 중 오류가 있을 경우 발생
	 */
	@Override
	public ASN1 toASN1() throws PKCSException
	{
		// -1 passes no known content size to the encrypted content info.
		return encode(-1);
	}

	public RecipientInfo[] getRecipientInfos()
	{
		return recipientInfos;
	}

	public EncryptedContentInfoStream getEncryptedContentInfo()
	{
		return encryptedContentInfo;
	}

	@Override
	public String toString()
	{
		return describe(false);
	}
}
