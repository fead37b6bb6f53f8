/*
 * Extension access shared by X509Certificate2, X509CRL2 and X509CRLEntry: critical and
 * non-critical OID sets and values by OID.
 */
package com.normerio.hsjpki.crypto.certificate;

import com.normerio.hsjpki.crypto.util.ObjectSet;

public interface X509Extension
{
    public ObjectSet getCriticalExtensionOIDs();

    public boolean hasUnsupportedCriticalExtension();

    public ObjectSet getNonCriticalExtensionOIDs();

    public byte[] getExtensionValue(String oid);
}
