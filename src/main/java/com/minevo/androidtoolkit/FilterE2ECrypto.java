package com.minevo.androidtoolkit;

import com.normerio.hsjpki.process.SeedSessionCipher;

public class FilterE2ECrypto
{
	/**
	 * Same unsynchronized lazy singleton as E2EClientCrypto; both wrap the one SeedSessionCipher,
	 * so state is shared between them.
	 */
	public  static FilterE2ECrypto instance;

	public static FilterE2ECrypto  getInstance()
	{
		if( instance != null)
		{
			return instance;
		}
		else 
		{
			instance = new FilterE2ECrypto();
			return  instance;
		}
	}
 	
	public FilterE2ECrypto()
	{;
	}
	
	/**
	 * Empty entry point; main2 only prints a line and neither touches the cipher.
	 */
	public static void main(String[] args)  
	{  
	}
	
	public static void main2(String[] args)
	{
		System.out.println("OK");
	}
	
	/*
	* 인증서 초기화
	* @param String  certData  인증서 데이터
	*/
	public void init(String certData, boolean param) throws Exception
	{
		try {
			SeedSessionCipher e2e = SeedSessionCipher.getInstance();
			// Sets the certificate on the shared cipher, replacing any certificate set through
			// E2EClientCrypto.init.
			e2e.setCertificate( certData, param);
		} catch( Exception e) {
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
	* Key/Iv 방식의 암호화 기능이다.
	* @param text	암호화할 데이터
	* @param key			키 문자열
	* @param iv			초기화 벡터
	* @param charSet	characterset
	*/
	public String simpleEncData(String text, String key, String iv, String charSet) throws Exception
	{
		String retVal = null;
		
		try{
			SeedSessionCipher e2e = SeedSessionCipher.getInstance();
			// Uses the key and iv passed in, not the certificate from init; simpleDecData needs
			// the same key, iv and charSet to recover the text.
			retVal = e2e.encryptWithKeyIv( text, key, iv, charSet );
	
		}catch(Exception e){
			// Only the message text of the cause is kept, as in every wrapper here.
			throw new Exception( e.toString());
		}
		
		return retVal;	
	}
	
	/*
	* Key/Iv 방식의 복호화 기능이다.
	* @param encData	복호화할 데이터
	* @param key			키 문자열
	* @param iv			초기화 벡터
	* @param charSet	characterset
	*/
	public String simpleDecData(String encData, String key, String iv, String charSet) throws Exception
	{
		String retVal = null;
		
		try{
			SeedSessionCipher e2e = SeedSessionCipher.getInstance();
			// Mirror of simpleEncData: a different key, iv or charSet makes the call fail or
			// return different text.
			retVal = e2e.decryptWithKeyIv( encData, key, iv, charSet );
	
		}catch(Exception e){
			throw new Exception( e.toString());
		}
		
		return retVal;	
	}

	/*
	* 문자열을 암호화 한다.
	* @param text	암호화할 문자열
	*/
	public String stringEncData(String text) throws Exception
	{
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
			retVal = e2e.decryptWithCharset( encData, charSet );
	
		}catch(Exception e){
			throw new Exception( e.toString());
		}
		
		return retVal;	
	}
	
}
