package com.normerio.network;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * SSL인증서 무조건 신뢰를 구현한다.
 *
 */
public class TrustAllManager implements X509TrustManager {

   /**
    * Both checks return without throwing, so every certificate chain is accepted.
    */
   @Override
   public void checkClientTrusted(X509Certificate[] certs, String authType) {
   }

   @Override
   public void checkServerTrusted(X509Certificate[] certs, String authType) {
   }

   @Override
   public X509Certificate[] getAcceptedIssuers() {
      return new X509Certificate[0];
   }
}
