package com.minevo.androidtoolkit;

import com.normerio.hsjpki.process.SeedSessionCipher;

public class E2EClientCrypto
{
	/**
	 * Lazily created by getInstance with no locking, so two threads calling it at once can each
	 * build an instance; the field is public and assignable from outside.
	 */
	public  static E2EClientCrypto instance;

	public static E2EClientCrypto  getInstance()
	{
		if( instance != null)
		{
			return instance;
		}
		else 
		{
			instance = new E2EClientCrypto();
			return  instance;
		}
	}
 	
	public E2EClientCrypto()
	{;
	} 
	
	/*
	* 인증서 초기화
	* @param String  certData  인증서 데이터
	*/
	public void init(String certData, boolean param) throws Exception
	{
		// Every call goes through the shared SeedSessionCipher instance, so the certificate set
		// here applies to both wrapper classes.
		try {
			SeedSessionCipher e2e = SeedSessionCipher.getInstance();
			e2e.setCertificate( certData, param);
		} catch( Exception e) {
			// The cause is flattened to its toString text, so callers lose the original exception
			// type and stack trace.
			throw new Exception( e.toString());
			
		}
	}
	
	/*
	* 디버깅 모드 설정
	* @param boolean debug 디버깅 메시지 여부
	*/
	public void setDebugginMode(boolean debug) {
		SeedSessionCipher e2e = SeedSessionCipher.getInstance();
		e2e.setDebug(debug);	
	}

	/*
	* 문자열을 암호화 한다.
	* @param text	암호화할 문자열
	*/
	public String stringEncData(String text) throws Exception
	{
		// Stays null only if the call throws, and then the method rethrows, so a null return comes
		// straight from the cipher.
		String retVal = null;
		
		try {
			SeedSessionCipher e2e = SeedSessionCipher.getInstance();
			retVal = e2e.encryptText( text );
			
		} catch( Exception e) {
			throw new Exception( e.toString());
		} 
		return retVal;
	}  
	

	/*
	* 문자열을 암호화 한다.
	* @param text	암호화할 문자열
	* @param clientID 클라이언트 구분 아이디
	*/
	public String stringEncData(String text , String clientID) throws Exception
	{
		String retVal = null;
		
		try{
			SeedSessionCipher e2e = SeedSessionCipher.getInstance();
			// Encrypts under the given client id; decrypting the result needs the matching id on
			// the other side.
			retVal = e2e.encryptWithClientId( text, clientID );
	
		}catch(Exception e){
			throw new Exception( e.toString());
		}
		
		return retVal;	
	}
	
	/*
	* 암호화 문자열을 복호화 한다. 
	* @param encData	암호화 문자열
	*/
	public String stringDecData(String encData) throws Exception
	{
		String retVal = null;
		
		try{
			SeedSessionCipher e2e = SeedSessionCipher.getInstance();
			retVal = e2e.decryptText( encData );
	
		}catch(Exception e){
			throw new Exception( e.toString());
		}
		
		return retVal;	
	}
	
	/*
	* 암호화 문자열을 복호화 한다. 
	* @param encData	암호화 문자열
	* @param charSet	characterset
	*/
	public String stringDecData(String encData, String charSet) throws Exception
	{
		String retVal = null;
		
		try{
			SeedSessionCipher e2e = SeedSessionCipher.getInstance();
			// charSet names the encoding used to turn the decrypted bytes back into text; it has
			// to match the encoding used when the text was encrypted.
			retVal = e2e.decryptWithCharset( encData, charSet );
	
		}catch(Exception e){
			throw new Exception( e.toString());
		}
		
		return retVal;	
	}
}
