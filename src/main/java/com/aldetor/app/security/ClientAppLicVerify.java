/*
 * Exposes LicenseChecker.checkLicense under a snake_case static entry point, passing both
 * arguments through unchanged.
 */
package com.aldetor.app.security;

import com.aldetor.app.license.LicenseChecker;

public class ClientAppLicVerify {
    public static boolean verify_client_lic(String pkgname, String certData) {
        return LicenseChecker.checkLicense(pkgname, certData);
    }
}
