/*
 * Pairs the RSA signature engine with a SHA256 digest and the SHA256 algorithm identifier.
 */
package com.normerio.hsjpki.crypto.provider.rsa;

import com.normerio.hsjpki.crypto.provider.md.SHA256;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;

public class SHA256withRSA extends RSASignature
{
	/**
	 * 클래스 생성
	 */
	public SHA256withRSA () 
	{ 
		super(AlgorithmID.SHA256); 
		super.digest = new SHA256();
	}
}
