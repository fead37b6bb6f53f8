package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.EncodableKey;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.PrivateKey2;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;
import com.normerio.hsjpki.pki.asn1.SET;
import com.normerio.hsjpki.pki.codec.PemEncoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * PKCS#7 스트림 형태의 Enveloped-data 메세지 객체입니다.
 * <p>
 * 전자봉투를 다루기 위한 클래스가 제공됩니다. 
 */
public class EnvelopedDataStream implements ContentStream {
	/**
	 * The version is written exactly as stored; the class never derives or checks it.
	 */
	public int version;
	public EncodableKey contentKey;
	/**
	 * Starts empty, so addRecipient works without calling setRecipients first; read and
	 * setRecipients replace this vector outright.
	 */
	public Vector recipients = new Vector();
	public EncryptedContentInfoStream encryptedContent;
	
	/**
	 * 빈 Enveloped-data를 생성합니다.
	 */
	public EnvelopedDataStream() {}
	
	/** 
	 * 지정된 코딩된 Enveloped-data를 읽습니다.
	 * @param is EnvelopedData가 담긴 스트림입니다.
	 * @throws PKCSException 지정된 데이터를 파싱할수 없는 경우
	 * @throws IOException 데이터를 읽는 과정에서 오류가 발생한 경우
	 */
	public EnvelopedDataStream(InputStream is) throws PKCSException, IOException {
		// read is overridable, so a subclass's read runs here before the subclass's own fields are
		// set up.
		read(is);
	}
	
	/** 
	 * 지정된 데이터를 이용해 <code>EnvelopedData</code>를 생성합니다.
	 * <p>새로이 생성된 <code>EnvelopedData</code>를 이용해 데이터 암호화가 가능합니다.
	 * 수신자는 {@link #addRecipient(RecipientInfo)}를 호출해 추가할수 있습니다. 
	 * @param contentStream 암호화할 데이터의 스트림입니다.
	 * @param aid 암호화에 이용될 알고리즘 ID입니다.
	 */
	public EnvelopedDataStream(InputStream contentStream, AlgorithmID aid) throws AlgorithmNotFoundException {
		encryptedContent = new EncryptedContentInfoStream(ObjectID.pkcs7Data, contentStream);
		// The key is created up front; it only reaches recipients when the message is encoded.
		contentKey = encryptedContent.generateKey(aid);
	}
	
	/**
	 * 지정된 수신자 정보와 데이터를 이용해 <code>EnvelopedData</code>를 생성합니다.
	 * @param recipientInfos 수신자 정보 배열입니다.
	 * @param encryptedContentInfo 암호화된 EncryptedContentInfo입니다.  
	 */
	public EnvelopedDataStream(RecipientInfo[] recipientInfos, EncryptedContentInfoStream encryptedContentInfo) {
		recipients = PemEncoder.toVector(recipientInfos);
		encryptedContent = encryptedContentInfo; 
	}
	
	@Override
	public ObjectID getContentType() {
		return ObjectID.pkcs7EnvelopedData;
	}
	
	@Override
	public String describe(boolean detail) {
		StringBuffer sb = new StringBuffer();
		
		sb.append("버전: " + version + "\n");
		if (detail) {
			for (int i = 0; i < recipients.size(); i++) {
				sb.append("\n수신자 정보 " + (i+1) + ": {\n");
				sb.append(((RecipientInfo)recipients.elementAt(i)).toString());
				sb.append("\n}");
			}
		} else {
			sb.append("\n수신자 정보: " + recipients.size() + "\n");
		}
		sb.append("\n암호화된 내용 정보: {\n")
    	  .append(encryptedContent.toString() + "}");
		return sb.toString();
	}

	@Override
	public void read(InputStream is) throws IOException, PKCSException {
		if (!(is instanceof DERInputStream)) 
			is = new DERInputStream(is);
		
		DERInputStream dt = ((DERInputStream)is).readSequence();
		version = dt.readInteger().intValue();
		
		try {
			ASN1 val = DERCoder.decode(dt);
			// The recipient SET is decoded as a whole before the content info is read lazily as a
			// stream.
			recipients = PemEncoder.toVector((RecipientInfo[])SEQUENCE.parseElements(val, RecipientInfo.class));
		} catch(ASN1Exception e) {
			throw new PKCSException("수신자 정보 파싱 오류 발생!");
		}
		
		// The content info wraps the remaining stream instead of reading it all into memory; dt
		// must stay open until the content has been consumed.
		encryptedContent = new EncryptedContentInfoStream(dt);
	}
	
	public void writeTo(OutputStream os) throws IOException {
		try {
			DERCoder.writeDerAndFlush(toASN1(), os);
		} catch(PKCSException e) {
			// PKCSException is wrapped so that writeTo keeps the plain OutputStream-style
			// IOException contract.
			throw new IOException(e.toString());
		}
	}
	
	public void writeToWithIndex(OutputStream os, int index) throws IOException {
		try {
			DERCoder.writeDerAndFlush(toAsn1WithIndex(index), os);
		} catch(PKCSException e) {
			throw new IOException(e.toString());
		}
	}
	
	/**
	 * 지정된 개인키와 수신자 정보를 이용해 데이터 복호화 키를 추출합니다.
	 * @param privateKey 수신자의 개인키입니다.
	 * @param index 수신자 정보의 인덱스입니다.
	 * @throws AlgorithmNotFoundException 지정된 알고리즘을 찾을수 없는 경우
	 * @throws InvalidKeyException2 지정된 <code>privateKey</code>가 처리할수 없는 타입인 경우
	 * @throws PKCSException 지정된 개인키로 데이터 복호화 키를 복호화할수 없는 경우 
	 */
	public void decryptRecipient(PrivateKey2 privateKey, int index) 
		throws AlgorithmNotFoundException, InvalidKeyException2, PKCSException {
		RecipientInfo ri = (RecipientInfo)recipients.elementAt(index);
		EncodableKey dataKey = ri.decryptKey(privateKey);
		// The recovered data key goes straight to the content info and is not stored in
		// contentKey.
		encryptedContent.initWithKey(dataKey);
	}
	
	/**
	 * 지정된 수신자 정보를 추가합니다.
	 * @param ri 추가할 수신자 정보 객체입니다.
	 */
	public void addRecipient(RecipientInfo ri) {
		recipients.addElement(ri);
	}
	
	/**
	 * 수신자 정보들을 지정된 수신자 정보들로 교체합니다.
	 * @param recipients 지정할 수신자 정보들입니다.
	 */
	public void setRecipients(RecipientInfo[] recipients) {
		this.recipients = PemEncoder.toVector(recipients);
	}
	
	/**
	 * 현재 EnvelopedData의 ASN1 표현을 반환합니다.
	 * @return EnvelopedData를 나타내는 ASN1 객체.
	 * @throws PKCSException EnvelopedData를 생성하던 도중 예외가 발생한 경우
	 */
	@Override
	public ASN1 toASN1() throws PKCSException {
		// Passing -1 to toAsn1WithIndex means no particular block size is requested.
		return toAsn1WithIndex(-1);
	}
	
    /**
     * 지정된 복호화 키를 이용해 데이터를 복호화합니다.
     * @param dataKey 복호화할 데이터 복호화 키입니다.
     * @throws AlgorithmNotFoundException 지정된 알고리즘을 처리할수 없는 경우
     * @throws InvalidKeyException2 지정된 키를 처리할수 없는 경우
     * @throws PKCSException 복호화할수 없는 경우
     */
    public void decryptContent(Key dataKey) 
        throws AlgorithmNotFoundException, InvalidKeyException2, PKCSException {
    	encryptedContent.initWithKey(dataKey);
    }	
	
	public ASN1 toAsn1WithIndex(int index) throws PKCSException {
		if (recipients == null) 
			throw new PKCSException("수신자가 명시되지 않았습니다.");

		// With no content key, as after parsing or after the recipient-info constructor, the
		// recipient infos are encoded exactly as they were given.
		if (contentKey != null) {
			for (Enumeration e = recipients.elements(); e.hasMoreElements(); ) {
				((RecipientInfo)e.nextElement()).encryptKey(contentKey);
			}
		}
		encryptedContent.setChunkSize(index);
		
	
		// SEQUENCE(true) is used here while the non-stream class uses SEQUENCE(), which lets the
		// two forms encode differently.
		Constructed conf = new SEQUENCE(true);
		try {
			conf.addElement(new INTEGER(version));
			conf.addElement(new SET(recipients));
			conf.addElement(encryptedContent.toASN1());			
		} catch(ASN1Exception e) {
	        throw new PKCSException(e.toString());
	    }

		return conf;
	}
	
	/**
	 * 현재 Enveloped-data의 버전을 반환합니다.
	 * @return 현재 Enveloped-data의 버전.
	 */
	public int getVersion() {
		return version;
	}
	
	@Override
	public String toString() {
		return describe(false);
	}
	
	/**
	 * 컨텐트의 스트림을 반환합니다.
	 * @return 컨텐트의 스트림입니다. 
	 */
	public InputStream getContentStream() {
        return encryptedContent.openDecryptedStream();
    }	

	public Object getContentInfo() {
		return encryptedContent;
	}
	
	public RecipientInfo[] getRecipients() {
		// Returns a new array built from the vector; replacing entries in that array does not
		// change recipients.
		return (RecipientInfo[])PemEncoder.toTypedArray(recipients, RecipientInfo.class);
	}
}
