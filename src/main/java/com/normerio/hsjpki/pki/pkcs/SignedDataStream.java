/*
 * Shared base for PKCS#7 signed content that is read as a stream. Reading fills contentStream and
 * sequenceStream, and the digests kept in digestAlgorithms serve as the content digests. After the
 * content ends, onEndOfFile parses the certificates, CRLs and signer infos that follow it.
 * Verification depends on both steps having run: verifySignature takes its hash from
 * digestAlgorithms and its signer data from signerInfos.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.MessageDigest2;
import com.normerio.hsjpki.crypto.NotInitializedException;
import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.crypto.Signature2;
import com.normerio.hsjpki.crypto.provider.kcdsa.KcdsaPublicKey;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Type;
import com.normerio.hsjpki.pki.asn1.Attribute;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.SET;
import com.normerio.hsjpki.pki.codec.ArrayUtil;
import com.normerio.hsjpki.pki.x509.X509CRL;
import com.normerio.hsjpki.pki.x509.X509Certificate;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * PKCS#7 SignedData 계열(SignedData, SignedDataAdobe, SignedDataKCDSA,
 * SignedAndEnvelopedDataStream)의 공통 부분.
 * 
 * <pre>
 *  SignedData ::= SEQUENCE {
 *    version Version,
 *    digestAlgorithms DigestAlgorithmIdentifiers,
 *    contentInfo ContentInfo,
 *    certificates [0] IMPLICIT ExtendedCertificatesAndCertificates OPTIONAL,
 *    crls [1] IMPLICIT CertificateRevocationLists OPTIONAL,
 *    signerInfos SignerInfos }
 * </pre>
 * 
 * 하위 클래스의 read()는 version, digestAlgorithms, 내용까지 읽고 onEndOfFile()을 호출하며,
 * onEndOfFile()이 sequenceStream에서 인증서, CRL, 서명자 정보를 읽는다.
 */
public abstract class SignedDataStream implements ContentStream, EOFListener, DigestProvider
{
	public int version = 1;
	public ObjectID contentType;
	public int contentMode = 1;
	public DigestAlgorithms digestAlgorithms = new DigestAlgorithms(this);
	/**
	 * Index positions in this vector are the indexes taken by verify, verifySignature and
	 * getMessageDigest.
	 */
	public Vector signerInfos = new Vector();
	public X509Certificate[] certificates;
	public X509CRL[] crls;
	/**
	 * onEndOfFile reads the fields that follow the content from this stream, and does nothing when
	 * it is null.
	 */
	public DERInputStream sequenceStream;
	public InputStream contentStream;

	/**
	 * These four are filled on first use through loadClass and then shared by all instances.
	 */
	public static Class algorithmIdClass;
	public static Class signerInfoClass;
	public static Class certificateClass;
	public static Class crlClass;

	/**
	 * A missing class becomes NoClassDefFoundError, an Error, so callers need no checked handling.
	 */
	public static Class loadClass(String name)
	{
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public SignedDataStream() {}

	public SignedDataStream(InputStream in) throws PKCSException, IOException
	{
		// read runs inside this constructor, before any subclass field initialisers have run.
		read(in);
	}

	/**
	 * ASN.1 구조로 부호화한다.
	 * 
	 * @param contentSize
	 *            내용을 나눌 크기 (-1이면 나누지 않는다)
	 */
	public abstract ASN1 encode(int contentSize) throws PKCSException;

	@Override
	public ASN1 toASN1() throws PKCSException
	{
		// Passing -1 tells encode not to split the content.
		return encode(-1);
	}

	@Override
	public ObjectID getContentType()
	{
		return ObjectID.pkcs7SignedData;
	}

	/**
	 * 내용 뒤에 오는 인증서([0]), CRL([1]), 서명자 정보(SET OF SignerInfo)를 읽는다.
	 */
	@Override
	public void onEndOfFile() throws IOException
	{
		if (sequenceStream == null)
			return;
		try {
			// Loops while the next element is context-specific: tag 0 yields the certificates and
			// any other tag yields the CRLs. The first element that is not context-specific is
			// then read as the SignerInfos SET.
			while (sequenceStream.isContextSpecific()) {
				ConSpec spec = (ConSpec) DERCoder.decode(sequenceStream);
				// Implicit tagging hides the SET type, so the type is applied before the value is
				// read as a SET.
				spec.applyType(ASN1Type.setType);
				ASN1 set = (ASN1) spec.getValue();
				if (spec.getType().getTagNumber() == 0) {
					certificates = (X509Certificate[]) SEQUENCE.parseElements(set,
							certificateClass == null ? certificateClass = loadClass("com.normerio.hsjpki.pki.x509.X509Certificate")
									: certificateClass);
				} else {
					crls = (X509CRL[]) SEQUENCE.parseElements(set,
							crlClass == null ? crlClass = loadClass("com.normerio.hsjpki.pki.x509.X509CRL") : crlClass);
				}
			}
			ASN1 set = DERCoder.decode(sequenceStream);
			SignerInfo[] infos = (SignerInfo[]) SEQUENCE.parseElements(set,
					signerInfoClass == null ? signerInfoClass = loadClass("com.normerio.hsjpki.pki.pkcs.SignerInfo")
							: signerInfoClass);
			// Entries from earlier, including any added through addSignerInfo, are dropped, and
			// the parsed list replaces them.
			signerInfos.removeAllElements();
			for (int i = 0; i < infos.length; i++) {
				// Each parsed SignerInfo is linked back to this stream, as addSignerInfo also
				// does.
				infos[i].content = this;
				signerInfos.addElement(infos[i]);
			}
		} catch (ASN1Exception e) {
			// onEndOfFile may throw only IOException, so ASN.1 errors and wrong element types are
			// both rewrapped, keeping just the message.
			throw new IOException("인증서 또는 서명자 정보 파싱 오류 발생: " + e.getMessage());
		} catch (ClassCastException e) {
			throw new IOException("인증서 또는 서명자 정보 파싱 오류 발생: " + e.getMessage());
		}
	}

	/**
	 * 서명자 정보를 추가한다. 다이제스트는 내용 스트림을 읽을 때 계산된다.
	 */
	public void addSignerInfo(SignerInfo signerInfo) throws AlgorithmNotFoundException
	{
		signerInfo.content = this;
		AlgorithmID digestAlgorithm = signerInfo.getDigestAlgorithm();
		// Each digest algorithm is registered once, so two signers that both use SHA-256 share a
		// single content digest.
		if (!digestAlgorithms.hasAlgorithm(digestAlgorithm))
			digestAlgorithms.addAlgorithm(digestAlgorithm);
		signerInfos.addElement(signerInfo);
	}

	public SignerInfo[] getSignerInfos()
	{
		SignerInfo[] infos = new SignerInfo[signerInfos.size()];
		signerInfos.copyInto(infos);
		return infos;
	}

	public void setCertificates(X509Certificate[] certificates)
	{
		this.certificates = certificates;
	}

	public X509Certificate[] getCertificates()
	{
		return certificates;
	}

	public void setCRLs(X509CRL[] crls)
	{
		this.crls = crls;
	}

	public X509CRL[] getCRLs()
	{
		return crls;
	}

	/**
	 * index번째 서명자의 인증서를 발급자와 일련번호로 찾아 그 공개키로 서명을 검증한다.
	 * 
	 * @return 서명자의 인증서
	 * @throws NotInitializedException
	 *             인증서가 없거나 서명 검증에 실패한 경우
	 */
	public X509Certificate verify(int index) throws NotInitializedException
	{
		if (index < 0 || index >= signerInfos.size())
			throw new NotInitializedException("서명자 정보(SignerInfo)가 존재하지 않습니다. 잘못된 인덱스입니다.");
		SignerInfo info = (SignerInfo) signerInfos.elementAt(index);
		X509Certificate signerCert = null;
		if (certificates != null) {
			for (int i = 0; i < certificates.length; i++) {
				// The first certificate whose issuer and serial number match is taken; a null
				// certificate array means no match.
				if (info.getIssuerAndSerialNumber().matches(certificates[i])) {
					signerCert = certificates[i];
					break;
				}
			}
		}
		if (signerCert == null)
			throw new NotInitializedException("서명자 인증서를 찾을 수 없습니다.");
		// Only the signature is checked here; the certificate's dates and chain are left to the
		// caller.
		verifySignature(signerCert.getPublicKey(), index);
		return signerCert;
	}

	/**
	 * index번째 서명자의 서명을 주어진 공개키로 검증한다. 인증 속성이 있으면 그 안의 메시지 다이제스트가 내용의
	 * 다이제스트와 같아야 하고, 서명은 인증 속성 SET의 다이제스트에 대한 것이다.
	 */
	public void verifySignature(PublicKey2 publicKey, int index) throws NotInitializedException
	{
		if (index < 0 || index >= signerInfos.size())
			throw new NotInitializedException("서명자 정보(SignerInfo)가 존재하지 않습니다. 잘못된 인덱스입니다.");
		SignerInfo info = (SignerInfo) signerInfos.elementAt(index);
		try {
			AlgorithmID algorithm = info.getDigestAlgorithm();
			// This is the content digest that digestAlgorithms holds for this signer's algorithm.
			byte[] hash = digest(algorithm);
			Attribute[] attributes = info.getAuthenticatedAttributes();
			if (attributes != null) {
				// When there are authenticated attributes, the content digest must equal their
				// messageDigest value. The value checked next is then the digest of the attribute
				// SET, re-encoded as DER with the same algorithm through the hsjpki provider.
				if (!ArrayUtil.areEqual(hash, getMessageDigest(index)))
					throw new NotInitializedException("서명 검증 오류 발생!");
				hash = MessageDigest2.getInstance(algorithm.getDisplayName(), "hsjpki")
						.digest(DERCoder.encode(new SET(attributes)));
			}
			// A digest algorithm whose display name is exactly "SHA" selects SHA-1/KCDSA, and
			// every other algorithm selects SHA-256/KCDSA. Other key types instead compare the
			// hash with the digest that info.recoverDigest gets from the public key.
			if (publicKey instanceof KcdsaPublicKey) {
				// a KCDSA signature covers what SignerInfo handed to Signature2, which hashes it itself
				Signature2 kcdsa = Signature2.getInstance(
						algorithm.getDisplayName().equals("SHA") ? "SHA-1/KCDSA" : "SHA-256/KCDSA", "hsjpki");
				kcdsa.initVerify(publicKey);
				// Without attributes, the signed input is the DER DigestInfo of the content hash,
				// not the raw content.
				kcdsa.update(attributes != null ? DERCoder.encode(new SET(attributes))
						: new DigestInfo(algorithm, hash).toDER());
				// The bytes from info.getContent() are passed in as the signature value.
				if (!kcdsa.verify(info.getContent()))
					throw new NotInitializedException("서명 검증 오류 발생!");
			} else if (!ArrayUtil.areEqual(hash, info.recoverDigest(publicKey)))
				throw new NotInitializedException("서명 검증 오류 발생!");
		} catch (NotInitializedException e) {
			// Verification failures pass through unchanged. Any other exception, such as a missing
			// algorithm or a wrong type, becomes NotInitializedException carrying its message.
			throw e;
		} catch (Exception e) {
			throw new NotInitializedException("서명 검증 오류: " + e.getMessage());
		}
	}

	/**
	 * 내용의 다이제스트를 돌려준다.
	 */
	@Override
	public byte[] digest(AlgorithmID algorithmId) throws AlgorithmNotFoundException
	{
		return digestAlgorithms.getDigest(algorithmId);
	}

	public byte[] digestContent(AlgorithmID algorithmId) throws AlgorithmNotFoundException
	{
		return digest(algorithmId);
	}

	/**
	 * index번째 서명자의 인증 속성에 담긴 메시지 다이제스트(pkcs9 messageDigest)를 돌려준다.
	 */
	public byte[] getMessageDigest(int index) throws NotInitializedException
	{
		// There is no range check here, so a bad index throws ArrayIndexOutOfBoundsException from
		// the Vector instead of NotInitializedException.
		SignerInfo info = (SignerInfo) signerInfos.elementAt(index);
		Attribute[] attributes = info.getAuthenticatedAttributes();
		if (attributes != null) {
			// The first value of the first messageDigest attribute is returned; all other
			// attributes are skipped.
			for (int i = 0; i < attributes.length; i++) {
				if (attributes[i].getType().equals(ObjectID.pkcs9MessageDigest))
					return (byte[]) attributes[i].getValues()[0].getValue();
			}
		}
		// This is reached both when there are no attributes and when none of them is
		// messageDigest.
		throw new NotInitializedException("메시지 다이제스트 속성이 없습니다.");
	}

	public byte[] getContentDigest(int index) throws NotInitializedException
	{
		return getMessageDigest(index);
	}

	public InputStream getContentStream()
	{
		return contentStream;
	}

	@Override
	public String toString()
	{
		return describe(false);
	}
}
