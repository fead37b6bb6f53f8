/*
 * Replaces the JVM-wide default HTTPS socket factory and hostname verifier used by
 * HttpsURLConnection with ones that forward every decision to the platform defaults. Each miTM
 * instance looks up the default X509 trust manager when it is constructed and passes every check
 * to it, rethrowing checked certificate failures as IllegalArgumentException. ignoreSsl installs
 * both a new factory and a verifier, while trustAllHttpsCertificates installs only the factory.
 * Both calls change global state, so they affect every later HttpsURLConnection in the process.
 */
package kr.co.solveza.lib.fido.uaf.test;

import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLUtil {

	/**
	 * Captured once when the class loads, before ignoreSsl replaces the default, so the installed
	 * verifier delegates to the original one and calling ignoreSsl twice never makes a verifier
	 * delegate to itself.
	 */
	private static final HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = HttpsURLConnection
			.getDefaultHostnameVerifier();

	private static X509TrustManager defaultTrustManager() {
		try {
			TrustManagerFactory tmf = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory fall back to the platform's default trust store.
			tmf.init((KeyStore) null);
			for (TrustManager tm : tmf.getTrustManagers()) {
				if (tm instanceof X509TrustManager)
					return (X509TrustManager) tm;
			}
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		// Reached only when the factory returns no X509TrustManager at all.
		throw new IllegalStateException("No X509TrustManager available");
	}

	public static class miTM implements TrustManager,X509TrustManager {
		/**
		 * Resolved at construction, so a failure to find the default trust manager surfaces as
		 * IllegalStateException from new miTM().
		 */
		private final X509TrustManager delegate = defaultTrustManager();

		public X509Certificate[] getAcceptedIssuers() {
			return delegate.getAcceptedIssuers();
		}

		/**
		 * Uses the first certificate's key algorithm as authType; a null or empty array throws
		 * inside the try and yields false, as does any rejection by the delegate.
		 */
		public boolean isServerTrusted(X509Certificate[] certs) {
			try {
				delegate.checkServerTrusted(certs, certs[0].getPublicKey().getAlgorithm());
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		public boolean isClientTrusted(X509Certificate[] certs) {
			try {
				delegate.checkClientTrusted(certs, certs[0].getPublicKey().getAlgorithm());
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		@Override
		public void checkServerTrusted(X509Certificate[] certs, String authType) {
			try {
				delegate.checkServerTrusted(certs, authType);
			} catch (CertificateException e) {
				throw new IllegalArgumentException(e);
			}
		}

		@Override
		public void checkClientTrusted(X509Certificate[] certs, String authType) {
			try {
				delegate.checkClientTrusted(certs, authType);
			} catch (CertificateException e) {
				throw new IllegalArgumentException(e);
			}
		}
	}

	static public void ignoreSsl() throws KeyManagementException,
			NoSuchAlgorithmException {
		HostnameVerifier hv = new HostnameVerifier() {
			public boolean verify(String urlHostName, SSLSession session) {
				return DEFAULT_HOSTNAME_VERIFIER.verify(urlHostName, session);
			}
		};

		trustAllHttpsCertificates();
		HttpsURLConnection.setDefaultHostnameVerifier(hv);
	}

	static public void trustAllHttpsCertificates()
			throws KeyManagementException, NoSuchAlgorithmException {
		TrustManager[] trustAllCerts = new TrustManager[1];
		TrustManager tm = new miTM();
		trustAllCerts[0] = tm;
		SSLContext sc = SSLContext.getInstance("SSL");
		sc.init(null, trustAllCerts, null);
		HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
	}
}
