package com.normerio.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 보안설정: 기본 호스트 이름 검증을 따른다.
 *
 */
public class AllHostsVerifier implements HostnameVerifier {

   // Taken before this verifier can be made the default, so verify never calls itself.
   private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

   /**
    * Delegates to the verifier that was the default when this class loaded, so results match that
    * default.
    */
   @Override
   public boolean verify(String hostname, SSLSession session) {
      return DEFAULT_VERIFIER.verify(hostname, session);
   }

}
