/*
 * Contract for a per-user store keyed by a DN string. A record is written through insertUser or
 * updateUser with the DN and fourteen string fields, and its signKey can be replaced on its own.
 * Records can be tested for, read back as a String array, listed, deleted or all reset. Every
 * method except listUsers and reset may throw CryptoException.
 */
package com.sa.aldetor.certstore;

import com.aldetor.app.security.CryptoException;

/**
 * Store of user certificates and private keys (base64), keyed by the subject DN.
 */
public interface CertStorage {

	void insertUser(String dn, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6,
			String signCert, String signKey, String arg9, String arg10, String caCert, String rootCert,
			String arg13, String arg14) throws CryptoException;

	void updateUser(String dn, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6,
			String signCert, String signKey, String arg9, String arg10, String caCert, String rootCert,
			String arg13, String arg14) throws CryptoException;

	void updatePrivateKey(String dn, String signKey) throws CryptoException;

	boolean findUser(String dn) throws CryptoException;

	String[] selectUser(String dn) throws CryptoException;

	Object[] listUsers();

	void deleteUser(String dn) throws CryptoException;

	void reset();
}
