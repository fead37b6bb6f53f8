/*
 * Handles PKCS#7 SignedData whose content is held whole in memory as a byte array, reusing the
 * stream-based base class for digest algorithms, certificates, CRLs and signer infos. Parsing goes
 * through read, either directly from an InputStream or from an ASN1 value that parse first
 * re-encodes to DER. On the signing side, addSignerInfo computes the content digest once for each
 * new digest algorithm and links the signer to this object. encode then builds the SEQUENCE,
 * embedding the content only in INCLUDE_CONTENT mode, and getEncoded turns it into DER bytes. read
 * and updateDigests keep the stored digests in step with the content bytes.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.MessageDigest2;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.SET;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

/**
 * PKCS#7 SignedData 유형을 처리한다.<br>
 * 
 * <pre>
 *  SignedData ::= SEQUENCE {
 *    version Version,
 *    digestAlgorithms DigestAlgorithmIdentifiers,
 *    contentInfo ContentInfo,
 *    certificates
 *      [0] IMPLICIT ExtendedCertificatesAndCertificates
 *        OPTIONAL,
 *    crls
 *      [1] IMPLICIT CertificateRevocationLists OPTIONAL,
 *    signerInfos SignerInfos }
 * 
 *  DigestAlgorithmIdentifiers ::=
 *    SET OF DigestAlgorithmIdentifier
 * 
 *  SignerInfos ::=
 *    SET OF SignerInfo
 * </pre>
 */
public class SignedData extends SignedDataStream implements Content
{
	/**
	 * 콘텐츠를 이 구조 안에 포함한다.
	 */
	public static final int INCLUDE_CONTENT = 1;

	/**
	 * 콘텐츠가 이 블록 내에서 생략되었음을 표시한다.
	 */
	public static final int DETACHED = 2;

	/**
	 * Set by read when parsing; encode rebuilds it from content, mode and type each time.
	 */
	public ContentInfo contentInfo;
	/**
	 * Whole content in memory; digests, getContentStream and include-content encoding all read
	 * this array.
	 */
	public byte[] content;

	public SignedData() {}

	public SignedData(ASN1 encoded) throws PKCSException
	{
		parse(encoded);
	}

	public SignedData(ObjectID contentType)
	{
		this();
		this.contentType = contentType;
	}

	public SignedData(InputStream in) throws PKCSException, IOException
	{
		super(in);
	}

	/**
	 * Only records content, mode and the default pkcs7Data type; digests are computed later as
	 * signers are added.
	 */
	public SignedData(byte[] content, int contentMode)
	{
		this();
		this.content = content;
		this.contentMode = contentMode;
		contentType = ObjectID.pkcs7Data;
	}

	/**
	 * Detached mode: the content is digested at once for every given algorithm, but it is not
	 * embedded when encoded.
	 */
	public SignedData(byte[] content, AlgorithmID[] digestAlgorithms)
			throws AlgorithmNotFoundException
	{
		this.content = content;
		contentMode = DETACHED;
		this.digestAlgorithms.addAlgorithms(digestAlgorithms);
		updateDigests();
	}

	@Override
	public String describe(boolean allInfo)
	{
		StringBuffer buffer = new StringBuffer();
		String nl = "\n";

		buffer.append("버전: ").append(version).append(nl);

		// 다이제스트 알고리즘 출력
		AlgorithmID[] digestAlgorithms = this.digestAlgorithms.getAlgorithmIds();
		if (digestAlgorithms.length > 0) {
			buffer.append("다이제스트 알고리즘: ");
			for (int i = 0; i < digestAlgorithms.length; i++)
				buffer.append(digestAlgorithms[i].getOidNumber()).append(",");

			// Removes the trailing comma left by the loop, e.g. "a,b," becomes "a,b".
			buffer.setLength(buffer.length() - 1);
			buffer.append(nl);
		}

		// 콘텐츠 정보 출력
		if (contentInfo == null)
			buffer.append("내용 정보가 아직 설정되지 않았습니다.").append(nl);
		else
			buffer.append("내용 정보: {").append(nl).append(contentInfo.describe(allInfo)).append(
					nl).append("}").append(nl);

		// 인증서 및 CRL 정보 출력
		if (certificates != null)
			buffer.append("인증서: ").append(certificates.length).append(nl);

		if (crls != null)
			buffer.append("CRL: ").append(crls.length).append(nl);

		if (allInfo) {
			Enumeration enm = signerInfos.elements();
			for (int i = 1; enm.hasMoreElements(); i++) {
				SignerInfo si = (SignerInfo) enm.nextElement();
				buffer.append("서명자 정보 " + i + ": {").append(nl).append(
						si.describe(true)).append("}").append(nl);
			}
		} else
			buffer.append("서명자 정보: " + signerInfos.size() + nl);

		return buffer.toString();
	}

	/**
	 * ASN.1 데이터로부터 PKCS#7 형식을 파싱한다.
	 */
	@Override
	public void parse(ASN1 asn1) throws PKCSException
	{
		try {
			// Re-encoding to DER lets one parser, read, serve both the ASN1 and the stream entry
			// paths; I/O errors become PKCSException.
			InputStream in = new ByteArrayInputStream(DERCoder.encode(asn1));
			read(in);
		} catch (IOException ex) {
			ex.printStackTrace();
			throw new PKCSException(ex.getMessage());
		}
	}

	/**
	 * 서명자 정보를 추가한다. 해당 다이제스트 알고리즘이 아직 없으면 콘텐츠의 다이제스트를 계산해 함께 등록한다.
	 * 
	 * @param signerInfo
	 *            추가할 서명자 정보
	 * @throws AlgorithmNotFoundException
	 *             다이제스트 알고리즘이 구현되지 않았을 경우
	 */
	@Override
	public void addSignerInfo(SignerInfo signerInfo) throws AlgorithmNotFoundException
	{
		// Back-reference lets the signer reach this content object.
		signerInfo.content = this;

		AlgorithmID digestAlgorithm = signerInfo.getDigestAlgorithm();

		// A digest is computed only for an algorithm not yet registered; later signers using the
		// same algorithm reuse it. content must be non-null in that case.
		if (!digestAlgorithms.hasAlgorithm(digestAlgorithm)) {
			MessageDigest2 d;
			try {
				d = MessageDigest2.getInstance(digestAlgorithm.getDisplayName(),
						"hsjpki");
			} catch (Exception ex) {
				// Any failure to obtain the digest engine is reported as
				// AlgorithmNotFoundException.
				throw new AlgorithmNotFoundException(ex.toString());
			}

			byte[] digest = d.digest(content);
			digestAlgorithms.addAlgorithmWithDigest(digestAlgorithm, digest);
		}

		signerInfos.addElement(signerInfo);
	}

	@Override
	public void read(InputStream in) throws PKCSException, IOException
	{
		DERInputStream derIn = (in instanceof DERInputStream ? (DERInputStream) in
				: new DERInputStream(in));

		// Reads version, digest algorithms and content info in structure order; the content info
		// also gives the content type.
		sequenceStream = derIn.readSequence();
		version = sequenceStream.readInteger().intValue();

		try {
			ASN1 s = DERCoder.decode(sequenceStream);
			digestAlgorithms.addAlgorithms((AlgorithmID[]) SEQUENCE.parseElements(s,
					algorithmIdClass == null ? algorithmIdClass = loadClass("com.normerio.hsjpki.pki.asn1.AlgorithmID")
							: algorithmIdClass));

		} catch (ASN1Exception e) {
			throw new IOException("다이제스트 알고리즘 파싱 오류 발생!");
		}

		contentInfo = new ContentInfo(sequenceStream);
		contentType = contentInfo.getContentType();

		// Without embedded content the structure is treated as detached: no digests are computed,
		// and onEndOfFile still runs before returning.
		if (!contentInfo.hasContent()) {
			contentMode = DETACHED;
			onEndOfFile();
			return;
		}

		// The content bytes are taken from the Data object inside the content info.
		if (contentType.equals(ObjectID.pkcs7Data))
			content = ((Data) contentInfo.getContent()).getBytes();
		else
			// 다른 종류의 콘텐츠 처리
			content = ((Data) contentInfo.getContent()).getBytes();

		try {
			// Digests are recomputed from the embedded bytes so they can be compared against the
			// signers.
			updateDigests();
		} catch (AlgorithmNotFoundException e) {
			throw new PKCSException(e.getMessage());
		}

		onEndOfFile();
	}

	@Override
	public ASN1 encode(int contentSize) throws PKCSException
	{
		if (signerInfos == null)
			throw new PKCSException("명시된 서명자 정보가 없습니다.");

		// Content is embedded only when the mode is INCLUDE_CONTENT and bytes exist; otherwise the
		// ContentInfo carries just a type, defaulting to pkcs7Data. For example, DETACHED with a
		// null type gives a pkcs7Data ContentInfo without content.
		if (contentMode == INCLUDE_CONTENT && content != null)
			contentInfo = contentType != null ? new ContentInfo(new Data(content,
					contentSize), contentType) : new ContentInfo(
					new Data(content, contentSize));
		else
			contentInfo = contentType != null ? new ContentInfo(contentType)
					: new ContentInfo(ObjectID.pkcs7Data);

		// Elements follow the SignedData field order shown above, with optional [0] certificates
		// and [1] CRLs.
		SEQUENCE c = new SEQUENCE();

		try {
			c.addElement(new INTEGER(version));
			c.addElement(new SET(digestAlgorithms.getAlgorithmIds()));
			c.addElement(contentInfo.toASN1());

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

	public byte[] getEncoded() throws PKCSException
	{
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			// Writes the toASN1 structure as DER into memory and returns the bytes.
			DERCoder.writeDerAndFlush(toASN1(), os);
			return os.toByteArray();
		} catch (IOException e) {
			throw new PKCSException(e.getMessage());
		}
	}

	/**
	 * 다이제스트 계산에 대해 업데이트 한다.
	 */
	public void updateDigests() throws AlgorithmNotFoundException
	{
		// Passes the whole content to digestAlgorithms so the digests it holds match the current
		// bytes.
		digestAlgorithms.setDigests(content);
	}

	public byte[] getContent()
	{
		return content;
	}

	@Override
	public InputStream getContentStream()
	{
		// A new stream over the same array on each call; content must be non-null.
		return new ByteArrayInputStream(content);
	}
}
