/*
 * Maps a VirtualID SEQUENCE of an algorithm identifier and an OCTET STRING hash to two fields and
 * back.
 */
package com.normerio.hsjpki.pki.asn1;

import com.normerio.hsjpki.pki.codec.PemEncoder;

/**
  * 식별번호에 대한 VirtualID 구조요청을 처리하는 클래스
  * VirtualID::=SEQUENCE {
  *            algorithm    AlgorithmIdentifier,
  *            hash         OCTET STRING
  *          }

  */
public class VirtualID implements ASN1Structure {

	public AlgorithmID algorithm;
	public byte[]  hash;

	public VirtualID() {
	}

	public VirtualID(ASN1 asn) throws ASN1Exception {
		decode(asn);
	}
	
	public VirtualID(AlgorithmID algorithm,byte[] hash){
		this.algorithm = algorithm;
		this.hash = hash;
	}

	@Override
	public ASN1 toASN1() {

		Constructed seq = new SEQUENCE();
		seq.addElement(algorithm.toASN1());
		seq.addElement(new OctetString(hash));
		return seq;
	}
	
	@Override
	public void decode(ASN1 asn) throws ASN1Exception {

		try {
			algorithm = new AlgorithmID(asn.getComponent(0));
			ASN1 hashAsn = asn.getComponent(1);
			// The hash may arrive wrapped in a ConSpec; in that case its first component is taken
			// as the OCTET STRING.
			if (hashAsn instanceof ConSpec) {
				hashAsn = ((ConSpec)hashAsn).getComponent(0);
			}
			hash = (byte[]) ((OctetString)hashAsn).getValue();
		} catch(Exception e) {
			// Any failure, such as a missing component or a component of the wrong type, is
			// reported as ASN1Exception carrying only the original exception's text.
			throw new ASN1Exception (e.toString());
		}
	}
	
	public byte[] getHash() {
		return hash;
	}
	
	public AlgorithmID getAlgorithm() {
		return algorithm;
	}


	@Override
	public String toString() {
	   // Shows only the hash in hex; the algorithm is left out.
	   return PemEncoder.bytesToHex(hash);
	}
}
