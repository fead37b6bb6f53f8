package com.normerio.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * 보안설정: 모든 DNS HOST의 접근을 허용한다.
 *
 */
public class AllHostsVerifier implements HostnameVerifier {

   @Override
   public boolean verify(String hostname, SSLSession session) {
      return true;
   }

}
