/*
 * Pairs the RSA signature engine with a SHA1 digest and the SHA_SHARED algorithm identifier.
 */
package com.normerio.hsjpki.crypto.provider.rsa;

import com.normerio.hsjpki.crypto.provider.md.SHA1;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;

public class SHA1withRSA extends RSASignature
{
	/**
	 * 클래스 생성
	 */
	public SHA1withRSA () 
	{ 
		super(AlgorithmID.SHA_SHARED); 
		super.digest = new SHA1();
	}
}
