/*
 * Holds a user name and a challenge and binds them with an HMAC-SHA256 keyed by a secret the
 * caller passes in. generateHMAC and verifyHMAC both build the MAC input as userName followed by
 * challenge, so a MAC only verifies if both fields and the secret match those used to create it.
 */
package kr.co.solveza.lib.fido.uaf.protocol;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;
import kr.co.solveza.lib.fido.uaf.auth.crypto.CryptoHelper;

public class ServerData {
    public String challenge;
    public String userName;

    public ServerData(String userName, String challenge) {
        this.userName = userName;
        this.challenge = challenge;
    }

    public String generateHMAC(String secret) {
        // Plain concatenation with no separator, e.g. userName "alice" and challenge "x1" give
        // "alicex1".
        String data = this.userName + this.challenge;
        String mac = null;
        try {
            mac = CryptoHelper.hmacWithSHA256(data, secret);
        } catch (AuthException e) {
            // On AuthException the trace is printed and null is returned.
            e.printStackTrace();
        }

        return mac;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Recomputes the MAC over the same userName + challenge input and compares it with originHmac
     * using a constant-time byte comparison.
     */
    public boolean verifyHMAC(String originHmac, String secret) {
        String newHmac = null;
        String data = this.userName + this.challenge;

        try {
            newHmac = CryptoHelper.hmacWithSHA256(data, secret);
        } catch (AuthException e) {
            e.printStackTrace();
        }
        // A null originHmac gives false before any comparison is made.
        if (originHmac != null && MessageDigest.isEqual(newHmac.getBytes(StandardCharsets.UTF_8),
                originHmac.getBytes(StandardCharsets.UTF_8)))
            return true;
        else
            return false;
    }
}
