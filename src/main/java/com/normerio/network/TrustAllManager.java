package com.normerio.network;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import kr.co.solveza.lib.network.MyTrustManager;

/**
 * SSL인증서 검증: 플랫폼 기본 신뢰 저장소의 검증을 따른다.
 *
 */
public class TrustAllManager implements X509TrustManager {

   // MyTrustManager with no key store checks with the platform's default trust anchors.
   private final X509TrustManager platform = new MyTrustManager();

   @Override
   public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
      platform.checkClientTrusted(certs, authType);
   }

   @Override
   public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
      platform.checkServerTrusted(certs, authType);
   }

   @Override
   public X509Certificate[] getAcceptedIssuers() {
      return new X509Certificate[0];
   }
}
