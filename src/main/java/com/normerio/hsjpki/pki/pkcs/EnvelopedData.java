package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.EncodableKey;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.PrivateKey2;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.SET;
import com.normerio.hsjpki.pki.codec.PemEncoder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

/**
 * PKCS#7 Enveloped-data 메세지 객체입니다.
 * <p>
 * 전자봉투를 다루기 위한 클래스가 제공됩니다. 
 */
public class EnvelopedData extends EnvelopedDataStream implements Content {
	/**
	 * Content holder for this non-streaming form; the inherited encryptedContent field stays unset
	 * here, so every method that touches content is overridden to use this one.
	 */
	public EncryptedContentInfo encryptedContent2;
	
	/**
	 * 빈 Enveloped-data를 생성합니다.
	 */
	public EnvelopedData() {}
	
	/** 
	 * 지정된 ASN.1 객체로부터 Enveloped-data를 생성합니다.
	 * @param asn EnvelopedData 정보를 담은 ASN.1 객체입니다.
	 * @throws PKCSException 지정된 ASN.1 객체를 파싱할수 없는 경우
	 */
	public EnvelopedData(ASN1 asn) throws PKCSException {
		// The tree is re-encoded to DER and then read back, so this path and the stream
		// constructor share one parser.
		parse(asn);
	}
	
	/** 
	 * 지정된 코딩된 Enveloped-data를 읽습니다.
	 * @param is EnvelopedData가 담긴 스트림입니다.
	 * @throws PKCSException 지정된 데이터를 파싱할수 없는 경우
	 * @throws IOException 데이터를 읽는 과정에서 오류가 발생한 경우
	 */
	public EnvelopedData(InputStream is)
		throws PKCSException, IOException {
		try {
			// Decoding failures surface as ASN1Exception and are rethrown as PKCSException,
			// carrying only the message.
			ASN1 conf = new ASN1Info(is).getRoot();
			parse(conf);
		} catch(ASN1Exception e) {
			throw new PKCSException(e.getMessage());
		}
	}
	
	/** 
	 * 지정된 데이터에 대해 <code>EnvelopedData</code>를 생성합니다.
	 * <p>새로이 생성된 <code>EnvelopedData</code>를 이용해 데이터 암호화가 가능합니다.
	 * 수신자는 {@link #addRecipient(RecipientInfo)}를 호출해 추가할수 있습니다. 
	 * @param data 암호화할 데이터입니다.
	 * @param aid 암호화에 이용될 알고리즘 ID입니다.
	 * @throws AlgorithmNotFoundException 지정된 알고리즘을 찾을수 없는 경우.
	 */
	public EnvelopedData(byte[] data, AlgorithmID aid) throws AlgorithmNotFoundException {
		encryptedContent2 = new EncryptedContentInfo(ObjectID.pkcs7Data, data);
		// The generated content key is kept so toAsn1WithIndex can encrypt it for each recipient
		// when encoding.
		contentKey = encryptedContent2.generateKey(aid);
	}
	
	/**
	 * 지정된 수신자 정보와 데이터를 이용해 <code>EnvelopedData</code>를 생성합니다.
	 * @param recipientInfos 수신자 정보 배열입니다.
	 * @param encryptedContentInfo 암호화된 EncryptedContentInfo입니다.  
	 */
	public EnvelopedData(RecipientInfo[] recipientInfos, EncryptedContentInfo encryptedContentInfo) {
		// No content key is set on this path, so encoding leaves the given recipient infos as they
		// are.
		recipients = PemEncoder.toVector(recipientInfos);
		encryptedContent2 = encryptedContentInfo; 
	}
	
	@Override
	public String describe(boolean detail) {
		StringBuffer sb = new StringBuffer();
		
		// The short form puts the recipient count right after the version line; the stream class
		// adds an extra blank line before it.
		sb.append("버전: " + version + "\n");
		if (detail) {
			for (int i = 0; i < recipients.size(); i++) {
				sb.append("\n수신자 정보 " + (i+1) + ": {\n");
				sb.append(((RecipientInfo)recipients.elementAt(i)).toString());
				sb.append("\n}");
			}
		} else {
			sb.append("수신자 정보: " + recipients.size() + "\n");
		}
		sb.append("\n암호화 내용 정보: {\n")
    	  .append(encryptedContent2.toString() + "}");
		return sb.toString();
	}
	
	@Override
	public void parse(ASN1 conf) throws PKCSException {
        try {
            // An IOException from reading becomes a PKCSException; any PKCSException thrown by
            // read passes through unchanged.
            read(new ByteArrayInputStream(DERCoder.encode(conf)));
        } catch (IOException e) {
            throw new PKCSException(e.getMessage());
        }
	}
	
	@Override
	public void read(InputStream is) throws IOException, PKCSException {
		if (!(is instanceof DERInputStream)) 
			is = new DERInputStream(is);
		
		// Fields are read in DER order: version, the recipient set, then the encrypted content
		// info.
		DERInputStream dt = ((DERInputStream)is).readSequence();
		version = dt.readInteger().intValue();
		
		try {
			ASN1 val = DERCoder.decode(dt);
			// Any recipient parse failure is reported with one fixed message, and the ASN.1 detail
			// is dropped.
			recipients = PemEncoder.toVector((RecipientInfo[])SEQUENCE.parseElements(val, RecipientInfo.class));
		} catch(ASN1Exception e) {
			throw new PKCSException("수신자 정보 파싱 오류 발생!");
		}
		
		encryptedContent2 = new EncryptedContentInfo();
		// The content info is read from the rest of the same sequence, so it must come after the
		// recipients.
		encryptedContent2.parse(dt);
	}

	/**
	 * 지정된 개인키와 수신자 정보를 이용해 데이터 복호화 키를 추출합니다.
	 * @param privateKey 수신자의 개인키입니다.
	 * @param index 수신자 정보의 인덱스입니다.
	 * @throws AlgorithmNotFoundException 지정된 알고리즘을 찾을수 없는 경우
	 * @throws InvalidKeyException2 지정된 <code>privateKey</code>가 처리할수 없는 타입인 경우
	 * @throws PKCSException 지정된 개인키로 데이터 복호화 키를 복호화할수 없는 경우 
	 */
	@Override
	public void decryptRecipient(PrivateKey2 privateKey, int index)
		throws AlgorithmNotFoundException, InvalidKeyException2, PKCSException {
		// The index is zero-based into recipients; an out-of-range index throws
		// ArrayIndexOutOfBoundsException from Vector.
		RecipientInfo ri = (RecipientInfo)recipients.elementAt(index);
		EncodableKey dataKey = ri.decryptKey(privateKey);
		encryptedContent2.initWithKey(dataKey);
	}
	
    
    /**
     * 지정된 복호화 키를 이용해 데이터를 복호화합니다.
     * @param dataKey 복호화할 데이터 복호화 키입니다.
     * @throws AlgorithmNotFoundException 지정된 알고리즘을 처리할수 없는 경우
     * @throws InvalidKeyException2 지정된 키를 처리할수 없는 경우
     * @throws PKCSException 복호화할수 없는 경우
     */
    @Override
    public void decryptContent(Key dataKey)
        throws AlgorithmNotFoundException, InvalidKeyException2, PKCSException {
    	encryptedContent2.initWithKey(dataKey);
    }	
	
	@Override
	public ASN1 toAsn1WithIndex(int index) throws PKCSException {
		// Only null is rejected; an empty recipient vector still encodes, as an empty SET.
		if (recipients == null) 
			throw new PKCSException("수신자가 명시되지 않았습니다.");

		// Each call re-encrypts the content key into every recipient, so encoding twice repeats
		// that work.
		if (contentKey != null) {
			for (Enumeration e = recipients.elements(); e.hasMoreElements(); ) {
				((RecipientInfo)e.nextElement()).encryptKey(contentKey);
			}
		}
		// The index passed in here becomes the block size; toASN1 passes -1.
		encryptedContent2.setChunkSize(index);
		
	
		// Unlike the stream class, this builds a plain SEQUENCE rather than SEQUENCE(true).
		Constructed conf = new SEQUENCE();
		try {
			conf.addElement(new INTEGER(version));
			conf.addElement(new SET(recipients));
			conf.addElement(encryptedContent2.toASN1());			
		} catch(ASN1Exception e) {
	        throw new PKCSException(e.toString());
	    }

		return conf;
	}
	
	/**
	 * 컨텐트의 스트림을 반환합니다.
	 * @return 컨텐트의 스트림입니다. 
	 */
	@Override
	public InputStream getContentStream() {
        return encryptedContent2.openDecryptedStream();
    }	

	@Override
	public Object getContentInfo() {
		return encryptedContent2;
	}
	
	/** 
	 * 현재 EnvelopedData의 정보를 <code>byte</code> 배열 표현으로 반환합니다.
	 * @return EnvelopedData를 나타내는 <code>byte</code> 배열.
	 * @throws PKCSException EnvelopedData를 생성하던 도중 예외가 발생한 경우
	 */
    public byte[] toBytes() throws PKCSException {
        try {
	        ByteArrayOutputStream bo = new ByteArrayOutputStream();
	        // toASN1 comes from the parent and calls toAsn1WithIndex(-1), so it dispatches to the
	        // override above.
	        DERCoder.writeDerAndFlush(toASN1(), bo);
			return bo.toByteArray();
        } catch (IOException e) {
        	throw new PKCSException(e.getMessage());
        }
    }

	/**
	 * 컨텐트 정보의 바이트 배열을 반환합니다.
	 * @return 컨텐트 정보의 바이트 배열입니다.
	 */
	public byte[] getEncryptedBytes() {
		return encryptedContent2.getContent();
	}
}
