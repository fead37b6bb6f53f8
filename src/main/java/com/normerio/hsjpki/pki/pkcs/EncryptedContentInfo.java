/*
 * Keeps an EncryptedContentInfo fully in memory as byte arrays on top of the streaming base class,
 * reusing its parsing, cipher setup and encoding. Parsing drains the base class's content stream
 * into content. The cipher-init overrides then run the cipher once over whichever array is already
 * filled and store the output in the other array. The parsed flag records how the object was built
 * and decides which array getContent returns.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.BadPaddingException2;
import com.normerio.hsjpki.crypto.IllegalBlockSizeException2;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.InvalidParameterException;
import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.pki.codec.StreamCopier;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class EncryptedContentInfo extends EncryptedContentInfoStream {
	public byte[] encryptedContent;
	/**
	 * True once built by parsing; getContent uses it to choose between the two arrays.
	 */
	public boolean parsed = false;
	/**
	 * Holds the raw octets read by parse, or the cipher output written by initEncrypt; toASN1
	 * encodes this array.
	 */
	public byte[] content;
		
	public EncryptedContentInfo() {
		
	}

	public EncryptedContentInfo(ASN1 encryptedContentInfo) throws PKCSException {
		this();
		parseAsn1(encryptedContentInfo);
		parsed = true;
	}
	
	public EncryptedContentInfo(ObjectID contentType, AlgorithmID algo) {
		this();
		this.contentType = contentType;
		algorithm = algo;
		parsed = false;
	}
	
	public EncryptedContentInfo(ObjectID contentType, byte[] content) {
		this();
		this.encryptedContent = content;
		this.contentType = contentType;
		this.cipherMode = 1; // encrypt mode
		parsed = false;
	}
	
	/**
	 * parseAsn1 sets parsed itself, so this path also ends with parsed true.
	 */
	public EncryptedContentInfo(InputStream in) throws PKCSException, IOException {
		try {
			ASN1Info asn = new ASN1Info(in);
			parseAsn1(asn.getRoot());
		} catch(ASN1Exception ae) {
			throw new PKCSException(ae.getMessage());
		}
	}
	
	@Override
	public void initCipher(Key key, AlgorithmParameterSpec spec) throws AlgorithmNotFoundException, InvalidParameterException, InvalidKeyException2 {
		// The base call builds the cipher first, so doFinal uses the key, spec and cipherMode just
		// set; while content is null nothing is processed.
		super.initCipher(key, spec);
		if(content != null) {//for existing contents
			try {
				encryptedContent = cipher.doFinal(content);
			} catch (BadPaddingException2 e) {
				throw new InvalidParameterException("패딩 오류: " + e.getMessage());
			} catch (IllegalBlockSizeException2 e) {
				throw new InvalidParameterException("부적합한 블럭 크기: " + e.getMessage());
			}
		}
	}
	
	public void parseAsn1(ASN1 encryptedContentInfo) throws PKCSException {
		parsed = true;
		try {
			// The tree is re-encoded to DER so the stream-based parse can read it.
			byte[] der = DERCoder.encode(encryptedContentInfo);
			parse(new ByteArrayInputStream(der));
		} catch(IOException ae) {
			throw new PKCSException(ae.getMessage());
		}
	}
	
	@Override
	public void initEncrypt(AlgorithmID algo, Key key, AlgorithmParameterSpec spec) throws AlgorithmNotFoundException, InvalidParameterException, InvalidKeyException2 {
		super.initEncrypt(algo, key, spec);
		if(cipher != null && encryptedContent != null) {
			try {
				content = cipher.doFinal(encryptedContent);
			} catch (BadPaddingException2 e) {
				throw new InvalidParameterException("내용 부호화 과정에서 패딩 오류 발생: " + e.getMessage());
			} catch (IllegalBlockSizeException2 e) {
				throw new InvalidParameterException("내용 부호화에 부적합한 블럭 크기: " + e.getMessage());
			}
		}
	}	
	
	@Override
	public void parse(InputStream in) throws IOException {
		parsed = true;
		super.parse(in);
		// The base parse leaves contentStream null when no content element follows, and then
		// content keeps its previous value.
		if(contentStream == null) return;
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		StreamCopier copier = new StreamCopier(contentStream, bout);
		copier.copy();
		content = bout.toByteArray();
	}
	
	@Override
	public boolean hasContent() {
		return encryptedContent != null || content != null;
	}
	
	@Override
	public InputStream openDecryptedStream() {
		// Serves getContent as-is without applying the cipher, so the caller receives whatever
		// array initCipher or initEncrypt already produced.
		return new ByteArrayInputStream(getContent());
	}
	
	@Override
	public ASN1 toASN1() {
		Constructed des = new SEQUENCE();
		des.addElement(contentType);
		des.addElement(algorithm.toASN1());
		OctetString ostr;
		// A positive chunkSize encodes content as a chunked octet stream of that size, otherwise
		// as one octet string; either way the content array is encoded, not encryptedContent.
		if(chunkSize > 0) 
			ostr = new OctetString(new ByteArrayInputStream(content), chunkSize);
		else
			ostr = new OctetString(content);
		des.addElement(new ConSpec(0, ostr, true));
		return des;
	}
	
	public byte[] toDer() throws PKCSException {
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DERCoder.writeDerAndFlush(toASN1(), bout);
			return bout.toByteArray();
		} catch(IOException ie) {
			throw new PKCSException(ie.getMessage());
		}
	}
	
	public byte[] getContent() {
		// Example: after the byte-array constructor and initEncrypt, parsed is false and content
		// holds the cipher output, so content is returned; after parsing and initCipher,
		// encryptedContent holds the cipher output and is returned first.
		if(!parsed) {
			if(content != null) return content;
			return encryptedContent;
		} else {
			if(encryptedContent != null) 
				return encryptedContent;
			else
				return content;
		}
	}
}
