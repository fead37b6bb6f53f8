package com.normerio.hsjpki.toolkit;

import com.normerio.hsjpki.common.util.IdentityVerifier;

/**
 * 실명확인 서명 검증을 한다.<br>
 */

public final class HSJVerifyVID {
	
	public IdentityVerifier iv = new IdentityVerifier();

	
	/**
	 * 실명확인 서명검증<br>
	 * 입력 : vid_tx, signedBytes, keyTemp<br>  
	 * 리턴 : boolean true/false
	 */	
	public boolean VerifyVID(byte[] vid_tx, byte[] signedBytes, byte[] keyTemp)
	{
		// The argument order passes straight through to IdentityVerifier unchanged.
		return iv.verifyHash(vid_tx,signedBytes, keyTemp);
	}
	
	/**
	 * 실명확인 서명검증(인증서 사용)<br>
	 * 입력 : vid_tx, signedBytes, keyTemp<br>  
	 * 리턴 : boolean true/false
	 */	
	public boolean VerifyVIDWithCert(byte[] vid_tx, byte[] signedBytes, byte[] keyTemp) throws Exception
	{
		return iv.verifyIdentity(vid_tx,signedBytes,keyTemp);
	}
}
