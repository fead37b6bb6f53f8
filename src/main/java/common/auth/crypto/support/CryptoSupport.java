package common.auth.crypto.support;

import java.security.Security;

import common.util.text.helper.DebugLog;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;

import org.spongycastle.jce.provider.BouncyCastleProvider;

/**
 * Helpers the UAF crypto classes share: the "SC" (SpongyCastle) provider they name, and the
 * AuthException their failures are reported with.
 */
public class CryptoSupport {

    public static void initialize() {
        if (Security.getProvider("SC") == null) {
            // Position 1 puts the provider ahead of every installed one; an existing SC
            // registration is left unchanged.
            Security.insertProviderAt(new BouncyCastleProvider(), 1);
        }
    }

    public static AuthException wrapException(Exception e, String msg) {
        return DebugLog.wrapAuthException(e, msg);
    }
}
