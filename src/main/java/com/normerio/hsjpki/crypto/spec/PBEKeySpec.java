package com.normerio.hsjpki.crypto.spec;

/**
 * The password array is kept and returned by reference, so clearing it affects the caller's array
 * too.
 */
public class PBEKeySpec implements KeySpec
{
	public char[] password;

	/**
	 * PBE 키를 생성한다.
	 * 
	 * @param password	패스워드
	 */
	public PBEKeySpec (char[] password) { this.password = password; }
	
	/**
	 * 패스워드를 반환한다.
	 * 
	 * @return 패스워드
	 */
	public char[] getPassword () { return password; }
}
