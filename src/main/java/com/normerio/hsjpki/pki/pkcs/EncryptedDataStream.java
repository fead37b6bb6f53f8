/*
 * Reads and writes an EncryptedData, a SEQUENCE of an INTEGER version followed by an
 * EncryptedContentInfo, with the content handled as a stream. read fills version and contentInfo
 * from DER input, and toASN1, writeTo and the chunked variants encode them back. The reported
 * content type is always pkcs7EncryptedData.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EncryptedDataStream implements ContentStream {
	public int version;
	/**
	 * Set by the constructor or by read; describe and encoding dereference it without a check.
	 */
	public EncryptedContentInfoStream contentInfo;
		
	public EncryptedDataStream() {
		
	}
	
	public EncryptedDataStream(EncryptedContentInfoStream contentInfo) {
		this.contentInfo = contentInfo;
	}
	
	public EncryptedDataStream(InputStream in) throws IOException {
		read(in);
	}
	
		
	public Object getContentInfo() {
		return contentInfo;
	}
	
	@Override
	public ObjectID getContentType() {
		return ObjectID.pkcs7EncryptedData;
	}


	@Override
	public String describe(boolean writeToFile) {
		StringBuffer desc = new StringBuffer();
		desc.append("버전: " + version + "\n");
		desc.append("암호화 내용 정보:\n" + contentInfo.toString());
		return desc.toString();
	}
	
	@Override
	public void read(InputStream in) throws IOException {
		DERInputStream din = (in instanceof DERInputStream)? (DERInputStream)in : new DERInputStream(in);
		din = din.readSequence();
		
		version = din.readInteger().intValue();
		// The new content info reads on from the same nested stream, right after the version, and
		// is left in decrypt mode.
		contentInfo = new EncryptedContentInfoStream(din);
	}
		
	public void writeTo(OutputStream out) throws IOException {
		try {
			// keeps the PKCSException handler valid for the compiler
			if (false) {
				throw (PKCSException) null;
			}
			DERCoder.writeDerAndFlush(toASN1(), out);
		} catch(PKCSException pe) {
			throw new IOException(pe.toString());
		}
	}
	
	public void writeTo(OutputStream out, int chunkSize) throws IOException {
		try {
			// keeps the PKCSException handler valid for the compiler
			if (false) {
				throw (PKCSException) null;
			}
			// The chunk size is passed through to the content info, which uses it for chunked
			// octets and as the cipher buffer size.
			DERCoder.writeDerAndFlush(toAsn1(chunkSize), out);
		} catch(PKCSException pe) {
			throw new IOException(pe.toString());
		}
	}
	
	@Override
	public ASN1 toASN1() {
		return toAsn1(-1);
	}
	
	public ASN1 toAsn1(int chunkSize) {
		// A chunkSize of zero or less leaves any chunk size already set on contentInfo untouched.
		if(chunkSize > 0) contentInfo.setChunkSize(chunkSize);
		Constructed ed = new SEQUENCE(true);
		ed.addElement(new INTEGER(version));
		ed.addElement(contentInfo.toASN1());
		return ed;
	}
	
	@Override
	public String toString() {
		return describe(false);
	}

	public int getVersion() {
		return version;
	}
}
