/*
 * Models a PKCS digested-data value made of a version, a digest algorithm, an inner content info
 * and the digest bytes; the version, digestAlgorithm and digest fields come from
 * DigestedDataStream. It can be built from parts, from an ASN1 tree or from a stream. Every
 * decoding path ends in read, and encode serializes whatever toASN1 builds.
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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DigestedData extends DigestedDataStream implements Content {
	public ContentInfo	content;

	public DigestedData() {
	}

	public DigestedData(ASN1 o_obj) throws PKCSException {
		parse( o_obj );
	}
	
	/**
	 * The content info gets only the content-type OID, and version keeps whatever value the
	 * superclass gives it.
	 */
	public DigestedData(ObjectID oid, AlgorithmID algorithm, byte[] digest) {
		content = new ContentInfo(oid);
		digestAlgorithm = algorithm;
		this.digest = digest;
	}
	
	public DigestedData(Content content, AlgorithmID algorithm, byte[] digest) {
		this.content = new ContentInfo(content);
		digestAlgorithm = algorithm;
		this.digest = digest;
	}

	public DigestedData(InputStream is) throws PKCSException, IOException {
		read( is );
	}

	@Override
	public Object getContentInfo() {
		return content;
	}

	/**
	 * Any IOException from the DER writer is rethrown as a PKCSException that keeps only the
	 * message.
	 */
	public byte[] encode() throws PKCSException {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DERCoder.writeDerAndFlush( toASN1(), bos );
			return bos.toByteArray();
		} catch( IOException e ) {
			throw new PKCSException( e.getMessage() );
		}
	}
	
	@Override
	public String describe(boolean tab) {
		
		StringBuffer sb = new StringBuffer();
		
		sb.append("버전: " + version + "\n");
		
		// The algorithm line is left out when no algorithm is set, but content is appended through
		// its toString even when it is null.
		if ( digestAlgorithm != null ) {
			sb.append( "다이제스트 알고리즘: " + digestAlgorithm.getOidNumber() );
		}
		
		sb.append("내용 정보: " + content);
		sb.append("\n");
		sb.append("다이제스트: " + PemEncoder.bytesToHex(digest));
		
		return sb.toString();
	}
	
	@Override
	public void parse(ASN1  asn1) throws PKCSException {
		try {
			// Re-encodes the tree to DER and reads it back, so parsing shares read's single
			// decoding path.
			read( new ByteArrayInputStream( DERCoder.encode(asn1) ) );
		}
		catch(IOException e) {
			throw new PKCSException( e.getMessage() );
		}
	}
	
	@Override
	public void read(InputStream is) throws PKCSException, IOException {
		DERInputStream dis;
		
		// An existing DERInputStream is reused, so reading continues from the caller's current
		// position.
		if ( !(is instanceof DERInputStream) ) {
			dis = new DERInputStream( is );
		}
		else {
			dis = (DERInputStream)is;
		}
		
		// Elements are read in a fixed order (INTEGER version, AlgorithmID, ContentInfo, OCTET
		// STRING), and each one consumes its part of the sequence.
		DERInputStream sequence = dis.readSequence();
		
		version = sequence.readInteger().intValue();
		digestAlgorithm = new AlgorithmID( sequence );
		content = new ContentInfo( sequence );
		digest = sequence.readOctetStringBytes();
	}
	
	@Override
	public ASN1 toASN1() throws PKCSException {
		Constructed c = new SEQUENCE();
		
		// Mirrors the order in read, and the algorithm and content must be non-null.
		c.addElement( new INTEGER(version) );
		c.addElement( digestAlgorithm.toASN1() );
		c.addElement( content.toASN1() );
		c.addElement( new OctetString(digest) );;
		
		return c;
	}
}
