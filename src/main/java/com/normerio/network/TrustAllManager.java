package com.normerio.network;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL인증서 검증: 플랫폼 기본 신뢰 저장소의 검증을 따른다.
 *
 */
public class TrustAllManager implements X509TrustManager {

   // The platform's default trust manager (its built-in trust anchors).
   private static X509TrustManager platform() throws CertificateException {
      try {
         TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
         factory.init((KeyStore) null);
         return (X509TrustManager) factory.getTrustManagers()[0];
      } catch (GeneralSecurityException e) {
         throw new CertificateException(e);
      }
   }

   @Override
   public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
      platform().checkClientTrusted(certs, authType);
   }

   @Override
   public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
      platform().checkServerTrusted(certs, authType);
   }

   @Override
   public X509Certificate[] getAcceptedIssuers() {
      return new X509Certificate[0];
   }
}
