/*
 * Contract for checking attestation certificate chains, reporting the outcome as a boolean.
 */
package kr.co.solveza.lib.core.fido.uaf.auth.crypto;

import kr.co.solveza.lib.core.fido.uaf.auth.common.AuthException;

public interface CertPathValidator {
    public boolean validate(String[] aai, byte[][] attestationCert) throws AuthException;
}
