package kr.co.solveza.lib.fido.uaf.auth.crypto;

import kr.co.solveza.lib.fido.uaf.auth.common.AuthException;

/**
 * Checks a certificate chain against a set of trusted CA certificates.
 */
public interface CertPathValidator {

    /**
     * Validates that the supplied certificates were signed by one of the valid CA certificates
     *
     * @param trustedCACerts the list of valid CA certificates
     * @param certChain certificates to validate
     * @return true if validation is successful
     */
    boolean validate(String[] trustedCACerts, byte[][] certChain) throws AuthException;

}
