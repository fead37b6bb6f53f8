/*
 * Routes end-to-end text encryption through the SeedSessionCipher singleton: init hands it a
 * server certificate and the uAES flag, and stringEncData and stringDecData pass text to it. The
 * class keeps no state of its own beyond its lazily created instance. Failures are rethrown as
 * plain Exception carrying only the original's toString text.
 */
package com.aldetor.app.security;

import com.normerio.hsjpki.process.SeedSessionCipher;

public class FilterE2ECrypto {
	
	public static FilterE2ECrypto instance;

    public static FilterE2ECrypto getInstance() {
            return instance != null ? instance
                            : (instance = new FilterE2ECrypto());
    }
    
	public static void main(String args[]) { 	
		System.out.println("OK2");
	}
	
	
	public void init(String jserverCert, boolean uAES)  throws Exception 
    {
		try {
			SeedSessionCipher.getInstance().setCertificate(jserverCert, uAES);		
		} catch (Exception e)  {			
			throw new Exception(e.toString());	
		}
    }
	
	public String stringDecData(String encryptdata)  throws Exception
    {	                     
        try {
			String sZipData = SeedSessionCipher.getInstance().decryptText(encryptdata);    
			return sZipData;
		} catch (Exception e) {
			throw new Exception(e.toString());
		}            
	}
	
	public String stringEncData(String decryptString)  throws Exception
    {
		try {			
			String sZipData = SeedSessionCipher.getInstance().encryptText(decryptString);
			return sZipData;			           
		} catch (Exception e) {
			throw new Exception(e.toString());
		}
	}

}
