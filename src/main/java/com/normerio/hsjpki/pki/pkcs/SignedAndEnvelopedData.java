/*
 * Builds, serializes, parses and verifies PKCS#7 signed-and-enveloped data, combining SignedData's
 * signer bookkeeping with a set of recipients and an encrypted content block. To send, the data
 * constructor generates contentKey, recipients are added, and encode RSA-encrypts that key once
 * per recipient before emitting the SEQUENCE. To receive, parse or a constructor feeds DER through
 * read. decryptContentKey then recovers contentKey from one recipient, decrypts the content and
 * refreshes the digests. verifySignature needs contentKey as well, because each signature is
 * wrapped in an extra content-key encryption layer that it removes before checking the digest.
 */
package com.normerio.hsjpki.pki.pkcs;

import common.util.text.helper.DebugLog;

import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.EncodableKey;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.MessageDigest2;
import com.normerio.hsjpki.crypto.NotInitializedException;
import com.normerio.hsjpki.crypto.PrivateKey2;
import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.crypto.spec.IvParameterSpec;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Attribute;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.SET;
import com.normerio.hsjpki.pki.codec.ArrayUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

public class SignedAndEnvelopedData extends SignedData implements Content,
		DigestProvider
{
	/**
	 * Set by the data constructor or by decryptContentKey; encode and verifySignature both read
	 * it.
	 */
	public EncodableKey contentKey;
	public RecipientInfo[] recipientInfos;
	public EncryptedContentInfo encryptedContentInfo;

	/**
	 * Shared by all instances and filled on the first read.
	 */
	public static Class recipientInfoClass;

	public SignedAndEnvelopedData()
	{
		super();
		// Version 1 applies only to objects built here; parsed objects take their version from the
		// data.
		version = 1;
	}

	public SignedAndEnvelopedData(ASN1 asn) throws PKCSException
	{
		parse(asn);
	}

	public SignedAndEnvelopedData(InputStream is) throws PKCSException,
			IOException
	{
		try
		{
			ASN1Info info = new ASN1Info(is);
			parse(info.getRoot());
		}
		catch (ASN1Exception ae)
		{
			throw new PKCSException(ae.getMessage());
		}
	}

	public SignedAndEnvelopedData(byte[] rawData) throws PKCSException
	{
		ASN1 asn = null;
		try
		{
			ASN1Info info = new ASN1Info(rawData);
			asn = info.getRoot();
		}
		catch (ASN1Exception ae)
		{
			throw new PKCSException(ae.getMessage());
		}

		// This is outside the try, so a PKCSException from parse reaches the caller unwrapped.
		parse(asn);
	}

	public SignedAndEnvelopedData(byte[] data, AlgorithmID algo)  throws AlgorithmNotFoundException
	{
		this();
		content = data;
		contentType = ObjectID.pkcs7Data;
		encryptedContentInfo = new EncryptedContentInfo(contentType, data);
		// The plaintext also stays in content, so digests are computed over the unencrypted data.
		contentKey = encryptedContentInfo.generateKey(algo);
	}

	@Override
	public ObjectID getContentType()
	{
		return ObjectID.pkcs7SignedAndEnvelopedData;
	}

	@Override
	public String describe(boolean verbose)
	{
		StringBuffer output = new StringBuffer();
		DebugLog.appendField(new StringBuilder("버전: "), version, "\n", output);

		// Skipped if no recipients were ever set.
		if (recipientInfos != null && recipientInfos.length > 0)
		{
			// i is incremented inside the header text, so headers count from 1 while i - 1 indexes
			// the current entry.
			for (int i = 0; i < recipientInfos.length;)
			{
				StringBuilder sb = new StringBuilder();
				sb.append("\n" + "수신자 정보 " + ++i + ": {" + "\n");
				output.append(sb.toString());
				output.append(recipientInfos[i - 1].toString());
				output.append("\n" + "}");
			}
		}

		AlgorithmID[] ids = digestAlgorithms.getAlgorithmIds();
		if (ids.length > 0)
		{
			output.append("다이제스트 알고리즘: ");
			for (int i = 0; i < ids.length; ++i)
			{
				output.append(ids[i].getOidNumber() + ",");
			}
			// Drops the trailing comma left by the loop; this line runs only when at least one id
			// was appended.
			output.setLength(output.length() - 1);
			output.append("\n");
		}

		output.append("\n" + "암호화 내용 정보: {" + "\n");
		// encryptedContentInfo must be non-null here, even for an object that has no content yet.
		output.append(encryptedContentInfo.toString() + "}");
		output.append("\n\n");

		if (certificates != null)
		{
			DebugLog.appendField(new StringBuilder("인증서: "), certificates.length, "\n", output);
		}

		if (crls != null)
		{
			DebugLog.appendField(new StringBuilder("CRL: "), crls.length, "\n", output);
		}

		if (verbose)
		{
			int c = 1;
			for (Enumeration e = signerInfos.elements(); e.hasMoreElements(); ++c)
			{
				output.append("서명자 정보 " + c + ": {" + "\n");
				SignerInfo info = (SignerInfo) e.nextElement();
				output.append(info.describe(true) + "}");
			}
		}
		else
		{
			output.append("서명자 정보: " + signerInfos.size() + "\n");
		}

		return output.toString();
	}

	@Override
	public void verifySignature(PublicKey2 pulicKey, int index)
	{
		try
		{
		// This check runs before the inner try, so a bad index is thrown as this exception without
		// the inner wrapping.
		if ((index < 0) || (index >= signerInfos.size()))
		{
			throw new NotInitializedException(
					"서명자 정보(SignerInfo)가 존재하지 않습니다. 잘못된 인덱스입니다.");
		}

		SignerInfo signerInfo = null;
		byte[] digestedData = null;
		Attribute[] attr = null;

		signerInfo = (SignerInfo) signerInfos.elementAt(index);

		// Get the authenticated attributes from the SignerInfo.
		attr = signerInfo.getAuthenticatedAttributes();

		try
		{
			AlgorithmID digestAlgorithm = signerInfo.getDigestAlgorithm();
			byte[] digest = this.digest(digestAlgorithm);

			byte[] messageDigest = null;

			// With authenticated attributes the signature covers their digest.
			if (attr != null)
			{
				// The content digest must equal this signer's messageDigest attribute; only then
				// is the signed digest recomputed over the DER encoding of the attributes as a
				// SET.
				if (ArrayUtil.areEqual(digest, getMessageDigest(index)))
				{
					MessageDigest2 md = MessageDigest2.getInstance(
							digestAlgorithm.getDisplayName(), "hsjpki");
					messageDigest = md.digest(DERCoder.encode(new SET(attr)));
				}
				else
				{
					throw new NotInitializedException("서명 검증 오류 발생!");
				}
			}
			else
			{
				messageDigest = digest;
			}

			// 이중 암호화된 데이터 가져오기
			byte[] encryptedDigest = signerInfo.signature;

			// 세션키(대칭키)로 평문서명 복호화한다.
			AlgorithmID ea = encryptedContentInfo
					.getAlgorithm();
			// The IV comes from the content algorithm's parameters, which must hold a byte array;
			// contentKey must already be set.
			IvParameterSpec iv = new IvParameterSpec((byte[]) ea
					.getParameters().getValue());
			Cipher2 cipher = Cipher2.getInstance(ea.getDisplayName(), "hsjpki");
			// mode 2: decrypt
			cipher.init(2, this.contentKey, iv, null);

			// computeDigest reads the field, so the content-key layer is removed in place. The
			// original bytes are restored right after, whether or not an exception occurs.
			try
			{
				signerInfo.signature = cipher.doFinal(signerInfo.signature);

				digestedData = signerInfo.recoverDigest(pulicKey);
			}
			finally
			{
				signerInfo.signature = encryptedDigest;
			}

			// The expected digest and the digest recovered from the signature must match byte for
			// byte.
			if (!ArrayUtil.areEqual(messageDigest, digestedData))
			{
				throw new NotInitializedException("서명 검증 오류 발생!");
			}
		}
		catch (Exception ie)
		{
			// Every failure above, including both mismatch throws, is rewrapped here with its
			// error text appended.
			throw new NotInitializedException(DebugLog.appendError(ie, new StringBuilder("서명 검증 오류: ")));
		}
		}
		catch (Throwable t)
		{
			// Lets the exception leave unchanged even though the method declares none; the throw
			// keyword only satisfies the compiler, because the call never returns.
			throw rethrowUnchecked(t);
		}
	}

	@Override
	public void parse(ASN1 anASN1) throws PKCSException
	{
		try
		{
			// The tree is re-encoded to DER and streamed through read, so one parser serves both
			// the ASN1 and the stream constructors.
			read(new ByteArrayInputStream(DERCoder.encode(anASN1)));
		}
		catch (IOException e)
		{
			throw new PKCSException(e.getMessage());
		}
	}

	@Override
	public void read(InputStream is) throws PKCSException, IOException
	{
		// An existing DERInputStream is reused so its read position carries over.
		if (is instanceof DERInputStream)
		{
			sequenceStream = (DERInputStream) is;
		}
		else
		{
			sequenceStream = new DERInputStream(is);
		}

		// readSequence enters the outer SEQUENCE, and its first element is the version INTEGER.
		version = sequenceStream.readSequence().readInteger().intValue();

		try
		{
			//get recipient infos
			ASN1 sequence1 = DERCoder.decode(sequenceStream);

			if (recipientInfoClass == null)
			{
				recipientInfoClass = SignedDataStream
						.loadClass("com.normerio.hsjpki.pki.pkcs.RecipientInfo");
			}

			recipientInfos = (RecipientInfo[]) SEQUENCE.parseElements(sequence1, recipientInfoClass);

			//get digest algorithms
			sequence1 = DERCoder.decode(sequenceStream);
			Class algorithmIdClass = null;
			// Shares SignedDataStream's static AlgorithmID class cache and fills it on first use.
			if (SignedDataStream.algorithmIdClass == null)
			{
				algorithmIdClass = SignedDataStream
						.loadClass("com.normerio.hsjpki.pki.asn1.AlgorithmID");
				SignedDataStream.algorithmIdClass = algorithmIdClass;
			}
			else
			{
				algorithmIdClass = SignedDataStream.algorithmIdClass;
			}

			AlgorithmID[] algorithms = (AlgorithmID[]) SEQUENCE.parseElements(sequence1,algorithmIdClass);
			// The algorithms are added to those already held rather than replacing them.
			digestAlgorithms.addAlgorithms(algorithms);

		}
		catch (ASN1Exception ae)
		{
			// Any ASN.1 error in either set becomes this single recipient-parsing error.
			throw new PKCSException("수신자 정보 파싱 오류 발생!");
		}

		//get encrypted content info
		encryptedContentInfo = new EncryptedContentInfo();
		encryptedContentInfo.parse(sequenceStream);
		// The content type comes from the encrypted content info, not from a fixed pkcs7Data
		// value.
		contentType = encryptedContentInfo.getContentType();

		onEndOfFile();
	}

	@Override
	public ASN1 encode(int moderno) throws PKCSException
	{
		// This loop runs before any other check, so recipientInfos and contentKey must be set;
		// every encode re-encrypts the key and overwrites each RSA recipient's encryptedKey.
		for (int i = 0; i < recipientInfos.length; i++)
		{
			recipientInfos[i].encryptKey(contentKey);
		}

		if (signerInfos == null)
		{
			throw new PKCSException("서명자 정보가 명시되지 않았습니다.");
		}

		// moderno is passed straight through as the content's chunk size.
		encryptedContentInfo.setChunkSize(moderno);

		Constructed sequence = new SEQUENCE();
		SET set;

		try
		{
			sequence.addElement(new INTEGER(version));
			sequence.addElement(new SET(recipientInfos));
			sequence.addElement(new SET(digestAlgorithms.getAlgorithmIds()));

			sequence.addElement(encryptedContentInfo.toASN1());

			// Certificates and CRLs are optional and use context tags 0 and 1; signerInfos always
			// comes last.
			if (certificates != null)
			{
				set = new SET(certificates);
				sequence.addElement(new ConSpec(0, set, true));
			}

			if (crls != null)
			{
				set = new SET(crls);
				sequence.addElement(new ConSpec(1, set, true));
			}

			set = new SET(signerInfos);
			sequence.addElement(set);

		}
		catch (ASN1Exception e)
		{
			throw new PKCSException(e.toString());
		}

		return sequence;
	}

	@Override
	public byte[] getContent()
	{
		return encryptedContentInfo.getContent();
	}

	public void decryptContentKey(PrivateKey2 aKey, int index)
			throws AlgorithmNotFoundException, InvalidKeyException2,
			PKCSException
	{
		// index selects which recipient's encrypted key the private key opens; the recovered key
		// then decrypts the content, and updateDigests runs with the plaintext in content.
		contentKey = recipientInfos[index].decryptKey(aKey);
		encryptedContentInfo.initWithKey(contentKey);
		content = encryptedContentInfo.getContent();
		updateDigests();
	}

	public void addRecipient(RecipientInfo recipient)
	{
		// A null recipient is ignored, and the list is left unchanged.
		if (recipient == null)
		{
			return;
		}

		if (recipientInfos == null)
		{
			recipientInfos = new RecipientInfo[] { recipient };
		}
		else
		{
			// Grows the array by one and appends at the end, so earlier recipients keep their
			// indexes for decryptContentKey.
			RecipientInfo[] newSigners = new RecipientInfo[recipientInfos.length + 1];
			System.arraycopy(recipientInfos, 0, newSigners, 0,
					recipientInfos.length);
			newSigners[recipientInfos.length] = recipient;
			recipientInfos = newSigners;
		}
	}

	public void setRecipients(RecipientInfo[] recipients)
	{
		// The given array is stored directly, and later calls to addRecipient replace it with a
		// larger copy.
		recipientInfos = recipients;
	}

	public RecipientInfo[] getRecipients()
	{
		return recipientInfos;
	}

	public EncryptedContentInfo getEncryptedContentInfo()
	{
		return encryptedContentInfo;
	}


	@Override
	public String toString()
	{
		// Uses the short form, which prints only the signer count.
		return describe(false);
	}

	@Override
	public InputStream getContentStream()
	{
		return encryptedContentInfo.openDecryptedStream();
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
	{
		// The cast to T is erased at runtime, so any Throwable is thrown as-is while callers see T
		// inferred as an unchecked type.
		throw (T) thrown;
	}
}
