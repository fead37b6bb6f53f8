/*
 * Keeps one lazily created shared instance holding an RsaDecryptor that initSession builds from a
 * key and password.
 */
package com.normerio.hsjpki.process;

public class PrivateKeySession {
	
	public static PrivateKeySession instance;
	public RsaDecryptor session = null;
	
	
	
	
	public static PrivateKeySession getInstance() {
		if (instance != null) {
			return instance;
		}
		
		instance = new PrivateKeySession();
		return instance;
	}
	
	
	
	public RsaDecryptor getSession() {
		return session;
	}
	
	
	public void initSession(String key, String pass) throws Exception {
		session = new RsaDecryptor();
		try {
			session.initDecryptor(key, pass);
		} catch (Exception ex) {
			ex.printStackTrace();
			// On failure the session is reset to null and the cause is rethrown as a plain
			// Exception.
			session = null;
			throw new Exception("PrivateKey Init error:" + ex.getMessage());
		}
	}
	
}
