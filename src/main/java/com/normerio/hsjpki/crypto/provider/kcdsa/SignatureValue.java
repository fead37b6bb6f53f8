package com.normerio.hsjpki.crypto.provider.kcdsa;

import com.normerio.hsjpki.pki.asn1.ASN1Exception;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.BitString;
import com.normerio.hsjpki.pki.asn1.Constructed;
import com.normerio.hsjpki.pki.asn1.INTEGER;
import com.normerio.hsjpki.pki.asn1.SEQUENCE;

import java.math.BigInteger;

/**
 * <p> KCDSA Signature Value 정의 클래스</p>
 * <p> SigValue ::= SEQUENCE{
 * 		hash BitSrtring,
 * 		s	 INTEGER
 * 	}
 * </p>
 *
 *
 */
public class SignatureValue {
	public BitString hash;
	public INTEGER s;
	/**
	 *
	 * @param info ASN1Info
	 * @throws ASN1Exception
	 */
	public SignatureValue(ASN1Info info) throws ASN1Exception{
		// Only the component count is checked. A component of the wrong type fails with
		// ClassCastException.
		if(info.countComponents() != 2){
			throw new IllegalArgumentException("sequence size is not 2.");
		}
		this.hash = (BitString)info.getComponent(0);
		this.s = (INTEGER)info.getComponent(1);
	}
	/**
	 *
	 * @param b byte[]
	 * @param s1 BigInteger
	 */
	public SignatureValue(byte[] b, BigInteger s1){
		this.hash = new BitString(b);
		this.s = new INTEGER(s1);
	}

	/**
	 * hash is added before s, the index order the ASN1Info constructor reads.
	 */
	public ASN1Info encode() throws ASN1Exception {
		Constructed der = new SEQUENCE();

		der.addElement(this.hash);
		der.addElement(this.s);

		return new ASN1Info(der);
	}

	/**
	 * hash속성의 getter
	 * @return BitString
	 */
	public BitString getHash(){
		return this.hash;
	}

	/**
	 * s 속성의 getter
	 * @return INTEGER
	 */
	public INTEGER getS(){
		return this.s;
	}
}
