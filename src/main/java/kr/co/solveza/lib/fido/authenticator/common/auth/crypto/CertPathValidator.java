/*
 * Declares a check of a certificate chain, given as Base64 certificates plus raw intermediates,
 * returning pass or fail.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.crypto;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;

public interface CertPathValidator {
    public boolean validate(String[] base64Cert, byte[][] intermediates) throws AuthException;
}
