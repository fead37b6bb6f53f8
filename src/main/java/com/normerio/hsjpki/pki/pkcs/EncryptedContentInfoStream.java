/*
 * Reads, sets up ciphers for and writes an EncryptedContentInfo (content type, content-encryption
 * AlgorithmID, optional context-0 octet string), keeping the content as an InputStream. parse or
 * the stream constructor sets cipherMode; initWithKey and initCipher then build the cipher in that
 * mode. generateKey and initEncrypt always build an encrypting cipher and write any IV back into
 * the AlgorithmID. toASN1 wraps contentStream with the cipher, so the cipher must be set before
 * encoding.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.CipherInputStream;
import com.normerio.hsjpki.crypto.Cipher2;
import com.normerio.hsjpki.crypto.EncodableKey;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.InvalidParameterException;
import com.normerio.hsjpki.crypto.KeyGenerator;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.AlgorithmParameters;
import com.normerio.hsjpki.crypto.NoSuchPaddingException2;
import com.normerio.hsjpki.crypto.NoSuchProviderException2;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.IvParameterSpec;
import com.normerio.hsjpki.pki.codec.CodecException;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.ConSpec;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;

public class EncryptedContentInfoStream {
	/**
	 * Shared by all instances; created on first use by generateKey or initEncrypt and reused
	 * afterwards.
	 */
	public static SecureRandom random;
	public ObjectID contentType;
	public AlgorithmID algorithm;
	public InputStream contentStream;
	public Cipher2 cipher;
	/**
	 * -1 until a constructor or parse chooses a mode; initCipher refuses to run while it is -1.
	 */
	public int cipherMode = -1;
	/**
	 * A value of zero or less makes toASN1 use a 1024-byte cipher buffer and a single octet
	 * string.
	 */
	public int chunkSize = -1;
	public int contentSize = -1;
	
	public EncryptedContentInfoStream() {
		
	}
	
	public EncryptedContentInfoStream(ObjectID contentType, AlgorithmID algo) {
		this();
		this.contentType = contentType;
		algorithm = algo;
	}
	
	public EncryptedContentInfoStream(ObjectID contentType, InputStream content) {
		this();
		this.contentStream = content;
		this.contentType = contentType;
		this.cipherMode = 1; // encrypt mode
	}	
	
	public EncryptedContentInfoStream(InputStream in) throws IOException {
		this();
		parse(in);
	}
	
	public EncodableKey generateKey(AlgorithmID algo) throws AlgorithmNotFoundException {
		String algoString = algo.getDisplayName();
		// The key algorithm is the display name up to the first '/': "X/Y/Z" asks the generator
		// for "X". A name with no '/' makes indexOf return -1, and substring then throws
		// StringIndexOutOfBoundsException.
		int slash = algoString.indexOf('/');
		String baseAlgo = algoString.substring(0, slash);
		KeyGenerator keyGen;
		try {
			keyGen = KeyGenerator.getInstance(baseAlgo, "hsjpki");
		} catch (NoSuchProviderException2 e) {
			throw new AlgorithmNotFoundException("hsjpki 제공자가 지원되지 않습니다.");
		}
		
		if(random == null) {
			random = new SecureRandom();
		}
			
		keyGen.init(random);
		
		EncodableKey key = keyGen.generateKey();
		try {
			// A null spec lets initEncrypt take the IV from the AlgorithmID's parameters or, if
			// there are none, copy the cipher's own IV into algorithm.
			initEncrypt(algo, key, null);
		} catch (InvalidKeyException2 e) {
			throw new CodecException("내부 키에 문제가 있습니다.");
		} catch (InvalidParameterException e) {
			throw new CodecException("알고리즘 매개변수는 설정하지 않습니다.");
		}
		return key;
	}	
	
	public void setChunkSize(int n) {
		chunkSize = n;
	}
	
	public void initWithKey(Key key) throws AlgorithmNotFoundException, InvalidKeyException2, PKCSException {
		Object param = null;
		ASN1 asn1;
		try {
			// The parameter value is used directly as the IV; absent parameters or a value that is
			// not a byte array end in a PKCSException.
			asn1 = algorithm.getParameters();
			param = new IvParameterSpec((byte[])asn1.getValue());
		} catch(Exception e) { 
			throw new PKCSException("알고리즘 매개변수를 얻을 수 없습니다.");
		}
		
		try {
			initCipher(key, (AlgorithmParameterSpec)param);
		} catch (InvalidParameterException e) {
			throw new PKCSException("잘못된 알고리즘 매개변수입니다.");
		}
	}
	
	/**
	 * Uses the mode already in cipherMode, so it decrypts after parse and encrypts after the
	 * stream-content constructor.
	 */
	public void initCipher(Key key, AlgorithmParameterSpec spec) throws AlgorithmNotFoundException, InvalidParameterException, InvalidKeyException2 {
		if(cipherMode == -1)
			throw new CodecException("객체가 암복호용으로 설정되지 않았습니다.");
		try {
			cipher = Cipher2.getInstance(algorithm.getDisplayName(), "hsjpki");
			cipher.init(cipherMode, key, spec, null);
		} catch (NoSuchPaddingException2 e) {
			throw new AlgorithmNotFoundException("패딩 스킴이 구현되지 않았습니다.");
		} catch (NoSuchProviderException2 e) {
			throw new AlgorithmNotFoundException("hsjpki 제공자가 지원되지 않습니다.");
		}
	}
	
	public void initEncrypt(AlgorithmID algo, Key key, AlgorithmParameterSpec spec) throws AlgorithmNotFoundException, InvalidParameterException, InvalidKeyException2 {
		// Cloned so IV parameters added below do not alter the caller's AlgorithmID.
		algorithm = (AlgorithmID)algo.clone();
		ASN1 param = algo.getParameters();
		// Only an IvParameterSpec is copied into the AlgorithmID; any other spec leaves param
		// null, so the cipher's parameters are read back after init.
		if(spec != null && param == null) {
			if(spec instanceof IvParameterSpec) {
				IvParameterSpec p2 = (IvParameterSpec)spec;
				param = new OctetString(p2.getIv());
				algorithm.setParameters(param);
			}	
		} else if(spec == null && param != null) {
			if(param instanceof OctetString) {
				OctetString ostr = (OctetString)param;
				byte[] iv = null;
				try {
					// If toBytes fails, iv and spec stay null and the cipher is initialised
					// without an IV.
					iv = ostr.toBytes();
				} catch(IOException ioe) { };
				if(iv != null) {
					spec = new IvParameterSpec(iv);
				}
			} else {
				throw new InvalidParameterException("부적당한 AlgorithmID 매개변수 부호화: OctetString이 필요합니다.");
			}
		}
		
		try {
			if(random == null) {
				random = new SecureRandom();
			}
			cipher = Cipher2.getInstance(algorithm.getDisplayName(), "hsjpki");
			cipher.init(1, key, spec, random); // encrypt mode
		} catch (NoSuchProviderException2 e) {
			throw new AlgorithmNotFoundException("hsjpki 제공자가 지원되지 않습니다.");
		} catch (NoSuchPaddingException2 e) {
			throw new AlgorithmNotFoundException("패딩 스킴이 구현되지 않았습니다.");
		} 
			
		//매개변수를 입력하지 않은 상태이면...(NULL인 상태이기에...)
		if(param == null) {
			// Reached when neither source supplied parameters: the cipher's AlgorithmParameters
			// are preferred, then its raw IV, so an IV the cipher chose ends up in algorithm and
			// in the encoding.
			AlgorithmParameters parameters = cipher.getParameters();
			if(parameters != null) {
				algorithm.loadParameters(parameters);
			} else {
				byte[] iv = cipher.getIV();
				if(iv != null) {
					algorithm.setParameters(new OctetString(iv));
				}
			}
		}
	}
	
	public void parse(InputStream in) throws IOException {
		cipherMode = 2; // decrypt mode
		DERInputStream din;
		din = (in instanceof DERInputStream)? (DERInputStream)in : new DERInputStream(in);		
		din = din.readSequence();
		contentType = din.readObjectIdentifier();
		algorithm = new AlgorithmID(din);
		// With no element left, contentStream keeps its previous value; any element other than
		// context tag 0 is rejected below.
		if(din.peekTag() == -1) return; 
		if(din.readContextTag(4) != 0)
			throw new IOException("암호화 내용 파싱 오류!");
		contentStream = din.readOctetStringStream();
	}
	
	public void writeTo(OutputStream out) throws IOException {
		DERCoder.writeDerAndFlush(toASN1(), out);
	}
	
	public boolean hasContent() {
		return contentStream != null;
	}
	
	public InputStream openDecryptedStream() {
		// After parse and initWithKey this yields decrypted content; the cipher must already be
		// set.
		return new CipherInputStream(contentStream, cipher);
	}	
	
	public ASN1 toASN1() {
		Constructed des = new SEQUENCE(true);
		des.addElement(contentType);
		des.addElement(algorithm.toASN1());
		OctetString ostr = null;
		if(chunkSize > 0) {
			// Each call wraps contentStream again, so a second toASN1 call wraps the already
			// wrapped stream; the chunk size doubles as the cipher buffer size.
			if(contentStream != null)
				contentStream = new CipherInputStream(contentStream, cipher, chunkSize);
			ostr = new OctetString(contentStream, chunkSize);
		} else {
			if(contentStream != null)
				contentStream = new CipherInputStream(contentStream, cipher, 1024);
			ostr = new OctetString(contentStream);
		}
		des.addElement(new ConSpec(0, ostr, true));
		return des;
	}
	
	public ObjectID getContentType() {
		return contentType;
	}
	
	public AlgorithmID getAlgorithm() {
		return algorithm;
	}
	
	@Override
	public String toString() {
		StringBuffer desc = new StringBuffer();
		desc.append("내용 타입: " + contentType.displayName() + "\n");
		desc.append("내용 암호화 알고리즘: " + algorithm + "\n");
		return desc.toString();
	}
}
