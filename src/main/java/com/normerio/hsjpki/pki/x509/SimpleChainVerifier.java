/*
 * Supplies ChainVerifier with a fixed set of trust anchors kept in a Hashtable whose keys and
 * values are the same certificates. A certificate is trusted only when it is a key in the table,
 * so trust depends on X509Certificate2's equals and hashCode.
 */
package com.normerio.hsjpki.pki.x509;

import com.normerio.hsjpki.crypto.certificate.X509Certificate2;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

public class SimpleChainVerifier extends ChainVerifier implements Serializable {
	public static final long serialVersionUID = 7691801806490800138L;
	
	public Hashtable trustedKeys = new Hashtable();

	public Enumeration getTrustedKeys() {
		return trustedKeys.keys();
	}

	public void setTrusted(X509Certificate2[] trustedCerts) {
		// Replaces the whole trusted set instead of adding to it. A null element makes
		// Hashtable.put throw a NullPointerException partway through, leaving only the earlier
		// entries.
		trustedKeys.clear();
		for (int i = 0; i < trustedCerts.length; i++) {
			addTrusted(trustedCerts[i]);
		}
	}

	public SimpleChainVerifier() {}

	@Override
	public boolean isTrusted(X509Certificate2 certificate) {
		Object key = trustedKeys.get(certificate);
        return (key != null) ? true : false;
	}

	public void addTrusted(X509Certificate2 certificate) {
		trustedKeys.put(certificate, certificate);
	}

	public X509Certificate2 removeTrusted(X509Certificate2 certificate) {
		// Returns the stored certificate, or null if it was not trusted.
		return ((X509Certificate2) trustedKeys.remove(certificate));
	}
}
