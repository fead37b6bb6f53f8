/*
 * Holds a user name and a challenge and signs or checks them with HMAC-SHA256 over their plain
 * concatenation, keyed by a caller-supplied secret. generateHMAC produces the value; verifyHMAC
 * recomputes it the same way and compares.
 */
package kr.co.solveza.lib.core.fido.uaf.protocol;

import kr.co.solveza.lib.core.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.core.fido.uaf.auth.crypto.CryptoHelper;

public class ServerData {
   public String challenge;
   public String userName;

   public ServerData(String _userName, String _challenge) {
      this.userName = _userName;
      this.challenge = _challenge;
   }

   public String generateHMAC(String hmacSecretKey) {
      // No separator is added: user name u1 and challenge c9 give the input u1c9. If the HMAC call
      // throws, the trace is printed and null is returned.
      String hmacdata = this.userName + this.challenge;
      String base64EncodedResult = null;

      try {
         base64EncodedResult = CryptoHelper.hmacWithSHA256(hmacdata, hmacSecretKey);
      } catch (AuthException e) {
         e.printStackTrace();
      }

      return base64EncodedResult;
   }

   public void setChallenge(String _challenge) {
      this.challenge = _challenge;
   }

   public void setUserName(String _userName) {
      this.userName = _userName;
   }

   public boolean verifyHMAC(String serverDataHMAC, String hmacSecretKey) {
      String hmacdata = this.userName + this.challenge;
      String base64EncodedResult = null;

      try {
         base64EncodedResult = CryptoHelper.hmacWithSHA256(hmacdata, hmacSecretKey);
      } catch (AuthException e) {
         e.printStackTrace();
      }

      // A null supplied value yields false. Otherwise MessageDigest.isEqual compares the UTF-8
      // bytes of both strings without stopping at the first differing byte.
      return serverDataHMAC != null && java.security.MessageDigest.isEqual(
            base64EncodedResult.getBytes(java.nio.charset.StandardCharsets.UTF_8),
            serverDataHMAC.getBytes(java.nio.charset.StandardCharsets.UTF_8));
   }
}
