/*
 * Reads and writes an EncryptedData whose content info is held fully in memory in its own
 * encryptedInfo field, not the base class's contentInfo. read, describe, getContentInfo and toAsn1
 * all work on encryptedInfo. The inherited toASN1 and writeTo methods reach it through the
 * overridden toAsn1.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class EncryptedData extends EncryptedDataStream implements Content {
	/**
	 * No code in this class assigns the inherited contentInfo, so it stays null here.
	 */
	public EncryptedContentInfo encryptedInfo;
		
	public EncryptedData() {
		
	}
	
	public EncryptedData(ASN1 encryptedDataAsn1) throws PKCSException {
		parse(encryptedDataAsn1);
	}
	
	public EncryptedData(EncryptedContentInfo encryptedInfo) {
		this();
		this.encryptedInfo = encryptedInfo;
	}
	
	public EncryptedData(InputStream in) throws PKCSException, IOException {
		try {
			ASN1Info asn = new ASN1Info(in);
			parse(asn.getRoot());
		} catch(ASN1Exception ae) {
			throw new PKCSException(ae.getMessage());
		}
	}
	
	@Override
	public Object getContentInfo() {
		return encryptedInfo;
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

	@Override
	public String describe(boolean writeToFile) {
		StringBuffer desc = new StringBuffer();
		desc.append("버전: " + version + "\n");
		desc.append("암호화된 내용 정보:\n" + encryptedInfo.toString());
		return desc.toString();
	}	
	
	@Override
	public void parse(ASN1 edataAsn1) throws PKCSException {
		try {
			// Re-encodes the tree to DER so the stream-based read can parse it; IOExceptions
			// become PKCSException.
			byte[] der = DERCoder.encode(edataAsn1);
			read(new ByteArrayInputStream(der));
		} catch(IOException ae) {
			throw new PKCSException(ae.getMessage());
		}
	}
	
	@Override
	public void read(InputStream in) throws IOException {
		DERInputStream din = (in instanceof DERInputStream)? (DERInputStream)in : new DERInputStream(in);
		din = din.readSequence();
		
		version = din.readInteger().intValue();
		encryptedInfo = new EncryptedContentInfo();
		// Reusing the same DERInputStream lets the content info continue right after the version;
		// its parse also drains the content octets into memory.
		encryptedInfo.parse(din);
	}
		
	@Override
	public ASN1 toAsn1(int chunkSize) {
		// A positive chunkSize is stored on encryptedInfo and stays in effect for later encodings.
		if(chunkSize > 0) encryptedInfo.setChunkSize(chunkSize);
		Constructed ed = new SEQUENCE();
		ed.addElement(new INTEGER(version));
		ed.addElement(encryptedInfo.toASN1());
		return ed;
	}
}
