/*
 * Abstract engine behind CertificateFactory2, which forwards each generate call here;
 * AlgorithmLookup creates subclasses reflectively, so each needs an accessible no-argument
 * constructor.
 */
package com.normerio.hsjpki.crypto.certificate;

import com.normerio.hsjpki.crypto.util.ObjectCollection;

import java.io.InputStream;

public abstract class CertificateFactorySpi
{
    public abstract Certificate2 engineGenerateCertificate(InputStream is)
        throws CertificateException2;

    public abstract ObjectCollection engineGenerateCertificates(InputStream is)
        throws CertificateException2;

    public abstract CRL engineGenerateCRL(InputStream is)
        throws CRLException;

    public abstract ObjectCollection engineGenerateCRLs(InputStream is)
        throws CRLException;
}
