package c.a.a.a;

import java.security.Security;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;

/**
 * Helpers the shrinker lifted out of the authenticator's crypto class SECP256K1.
 */
public class Secp256k1Helpers {

    /** Registers the SpongyCastle provider ("SC") that the crypto classes ask for. */
    public static void init() {
        // Inserted only when absent, at position 1 so it is preferred; repeated calls add nothing.
        if (Security.getProvider("SC") == null) {
            Security.insertProviderAt(new org.spongycastle.jce.provider.BouncyCastleProvider(), 1);
        }
    }

    public static AuthException wrapException(Exception e, String message) {
        // Prints the cause and returns a new exception for the caller to throw; only the message
        // carries over.
        e.printStackTrace();
        return new AuthException(message);
    }

    public static StringBuilder newStringBuilder(String s) {
        return new StringBuilder(s);
    }
}
