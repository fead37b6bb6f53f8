/*
 * Models a PKCS#7 digested-data content made of a version, a digest algorithm, the inner content
 * info and the digest bytes. The building constructors store a digest supplied by the caller and
 * never compute it. read parses a DER SEQUENCE and fills the fields in a fixed order, and toASN1
 * rebuilds a SEQUENCE in that same order. writeTo DER-encodes the result of toASN1.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.pki.codec.PemEncoder;
import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.asn1.DERInputStream;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.ObjectID;
import com.normerio.hsjpki.pki.asn1.OctetString;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DigestedDataStream implements ContentStream {
	public int					version;
	public AlgorithmID			digestAlgorithm;
	public ContentInfoStream	contentInfo;
	public byte[]				digest;

	public DigestedDataStream() {
	}

	/**
	 * version keeps its default of 0 here and in the content constructor, so both encode as
	 * version 0.
	 */
	public DigestedDataStream(ObjectID oid, AlgorithmID algorithm, byte[] digest) {
		contentInfo = new ContentInfoStream(oid);
		digestAlgorithm = algorithm;
		this.digest = digest;
	}
	
	public DigestedDataStream(ContentStream content, AlgorithmID algorithm, byte[] digest) {
		contentInfo = new ContentInfoStream(content);
		digestAlgorithm = algorithm;
		this.digest = digest;
	}

	/**
	 * Parses at once through read, so a malformed stream fails during construction.
	 */
	public DigestedDataStream(InputStream is) throws PKCSException, IOException {
		read( is );
	}
	
	public byte[] getDigest(){
		return digest;
	}
	
	public AlgorithmID getAlgorithm(){
		return digestAlgorithm;
	}

	public Object getContentInfo() {
		return contentInfo;
	}

	public int getVersion() {
		return version;
	}

	@Override
	public ObjectID getContentType() {
		return ObjectID.pkcs7DigestedData;
	}

	@Override
	public String describe(boolean tab) {
		
		StringBuffer sb = new StringBuffer();
		
		sb.append("버전: " + version + "\n");
		
		if ( digestAlgorithm != null ) {
			sb.append( "다이제스트 알고리즘: " + digestAlgorithm.getOidNumber() );
		}
		
		// String concatenation prints a null contentInfo as "null" instead of skipping it.
		sb.append("내용 정보: " + contentInfo);
		sb.append("\n");
		sb.append("다이제스트: " + PemEncoder.bytesToHex(digest));
		
		return sb.toString();
	}
	
	@Override
	public void read(InputStream is) throws PKCSException, IOException {
		DERInputStream dis;
		
		// An existing DERInputStream is used as is, so reading continues from its current
		// position.
		if ( !(is instanceof DERInputStream) ) {
			dis = new DERInputStream( is );
		}
		else {
			dis = (DERInputStream)is;
		}
		
		DERInputStream subStream = dis.readSequence();
		
		// Fields are read in the same order toASN1 writes them: version, algorithm, content info,
		// digest.
		version = subStream.readInteger().intValue();
		digestAlgorithm = new AlgorithmID( subStream );
		contentInfo = new ContentInfoStream( subStream );
		digest = subStream.readOctetStringBytes();
	}
	
	@Override
	public ASN1 toASN1() throws PKCSException {
		// digestAlgorithm and contentInfo must be set before this is called.
		Constructed c = new SEQUENCE();
		
		c.addElement( new INTEGER(version) );
		c.addElement( digestAlgorithm.toASN1() );
		c.addElement( contentInfo.toASN1() );
		c.addElement( new OctetString(digest) );;
		
		return c;
	}

	public void writeTo(OutputStream os) throws IOException {
		try {
			// The checked PKCSException is rethrown as an IOException that carries only its text.
			DERCoder.writeDerAndFlush( toASN1(), os );
		}
		catch( PKCSException e ) {
			throw new IOException( e.toString() );
		}
	}

	@Override
	public String toString() {
		return describe(false);
	}
}
