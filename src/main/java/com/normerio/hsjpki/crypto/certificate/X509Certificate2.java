/*
 * Abstract X.509 certificate that fixes the type to X.509 and declares accessors for serial
 * number, names, validity dates, signature data, unique IDs, key usage and extensions. Equality
 * and hashing come from Certificate2 and depend on getEncoded.
 */
package com.normerio.hsjpki.crypto.certificate;

import com.normerio.hsjpki.crypto.Named;
import com.normerio.hsjpki.crypto.util.ObjectSet;

import java.math.BigInteger;
import java.util.Date;

public abstract class X509Certificate2 extends Certificate2 implements X509Extension
{
    public X509Certificate2()
    {
        super("X.509");
    }

    public abstract byte[] getExtensionValue(String oid);

    public abstract ObjectSet getCriticalExtensionOIDs();

    public abstract boolean hasUnsupportedCriticalExtension();

    public abstract ObjectSet getNonCriticalExtensionOIDs();

    public abstract byte[] getSignature();

    public abstract Date getNotAfter();

    public abstract Date getNotBefore();

    public abstract BigInteger getSerialNumber();

    /**
     * Unlike the other accessors, reading the signature algorithm parameters can fail with
     * CertificateEncodingException2.
     */
    public abstract byte[] getSigAlgParams()
                throws CertificateEncodingException2;

    public abstract Named getIssuerDN();

    public abstract Named getSubjectDN();

    public abstract String getSigAlgName();

    public abstract String getSigAlgOID();

    public abstract byte[] getTBSCertificate();

    public abstract int getVersion();

    /**
     * Both forms signal failure only through CertificateExpiredException or
     * CertificateNotYetValidException, both subclasses of CertificateException2.
     */
    public abstract void checkValidity()
        throws  CertificateExpiredException,
                CertificateNotYetValidException;

    public abstract void checkValidity(Date date)
        throws  CertificateExpiredException,
                CertificateNotYetValidException;

    public abstract int getBasicConstraints();

    public abstract boolean[] getIssuerUniqueID();

    public abstract boolean[] getKeyUsage();

    public abstract boolean[] getSubjectUniqueID();
}
