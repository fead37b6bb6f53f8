/*
 * Abstract revoked-certificate entry of an X.509 list, exposing its serial number, revocation date
 * and extensions, with equality and hashing computed from its encoded bytes.
 */
package com.normerio.hsjpki.crypto.certificate;

import com.normerio.hsjpki.crypto.util.ObjectSet;
import com.normerio.hsjpki.pki.codec.ArrayUtil;

import java.math.BigInteger;
import java.util.Date;

public abstract class X509CRLEntry implements X509Extension
{
    public abstract ObjectSet getCriticalExtensionOIDs();

    public abstract byte[] getEncoded()
                throws CRLException;
    public abstract Date getRevocationDate();

    public abstract ObjectSet getNonCriticalExtensionOIDs();

    public abstract BigInteger getSerialNumber();

    public abstract boolean hasExtensions();

    public abstract boolean hasUnsupportedCriticalExtension();

    public boolean equals(Object other)
    {
        if(this == other)
            return true;

        if(!(other instanceof X509CRLEntry))
            return false;

        try
        {
            byte[]  thisValue = getEncoded();
            byte[]  otherValue = ((X509CRLEntry)other).getEncoded();

            // Differing lengths return false before the element comparison; an encoding failure on
            // either side also yields false.
            if(thisValue.length != otherValue.length)
                return false;

            return ArrayUtil.areEqual(thisValue, otherValue);
        }
        catch(CRLException e)
        {}

        return false;
    }

    public abstract byte[] getExtensionValue(String oid);

    /**
     * Sums each byte times its index from index 1, wrapping on overflow; bytes 0x30, 0x03, 0x02
     * give 3*1 + 2*2 = 7, and a failed encoding gives 0.
     */
    public int hashCode()
    {
        int c = 0;

        try
        {
            byte[]  encoded = getEncoded();

            for(int i=1;i < encoded.length;i++)
                c += encoded[i] * i;

        }
        catch(CRLException e)
        {}

        return c;
    }

    public abstract String toString();
}
