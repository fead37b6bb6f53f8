/*
 * Abstract X.509 revocation list that fixes the type string to X.509 and declares accessors for
 * the list's fields, entries, signature and extensions. Equality and hashing work over the bytes
 * from getEncoded, so two instances match exactly when their encodings are identical.
 */
package com.normerio.hsjpki.crypto.certificate;

import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.NotInitializedException;
import com.normerio.hsjpki.crypto.Named;
import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.crypto.util.ObjectSet;

import java.math.BigInteger;
import java.util.Date;

public abstract class X509CRL2 extends CRL implements X509Extension
{
    public X509CRL2()
    {
        super("X.509");
    }

    public abstract byte[] getExtensionValue(String oid);

    public abstract ObjectSet getCriticalExtensionOIDs();

    public abstract boolean hasUnsupportedCriticalExtension();

    public abstract ObjectSet getNonCriticalExtensionOIDs();

    public abstract byte[] getSignature();

    public abstract X509CRLEntry getRevokedCertificate(BigInteger serialNumber);

    public abstract ObjectSet getRevokedCertificates();

    public abstract byte[] getTBSCertList() throws CRLException;

    public abstract byte[] getEncoded() throws CRLException;

    public abstract Date getNextUpdate();

    public abstract byte[] getSigAlgParams()
        throws CRLException;

    public abstract int getVersion();

    public abstract String getSigAlgName();
    public abstract String getSigAlgOID();  
    public abstract Named getIssuerDN();

    public abstract Date getThisUpdate();
    
    public boolean equals(Object other)
    {
        if(this == other)
            return true;
        
        if(!(other instanceof X509CRL2))
            return false;

        try
        {
            // If either encoding throws CRLException, control leaves the try and equals returns
            // false.
            byte[]      thisValue = getEncoded();
            byte[]      otherValue = ((X509CRL2)other).getEncoded();
            int         len = thisValue.length;

            if(len != otherValue.length)
                return false;

            // Compared byte by byte after the length check, stopping at the first difference.
            for(int i=0;i < len;i++)
            {
                if(thisValue[i] != otherValue[i])
                    return false;
            }

            return true;
        }
        catch(CRLException e)
        {}

        return false;
    }

    public abstract void verify(PublicKey2 key)
        throws  NotInitializedException,
                InvalidKeyException2;

    /**
     * XORs each byte times its index, so byte 0 adds nothing; for bytes 0x30, 0x05, 0x02 the
     * result is (5*1) ^ (2*2) = 1. A failing getEncoded leaves 0. Equal encodings give equal
     * codes, which keeps hashCode consistent with equals.
     */
    public int hashCode()
    {
        int ret = 0;
        byte[]  encoded = null;
        
        try
        {
            encoded = getEncoded();

            for(int i=0;i < encoded.length;i++)
                ret ^= encoded[i] * i;
        }
        catch(CRLException e)
        {}
        
        return ret;
    }

    public abstract void verify(PublicKey2 key, String providerName)
        throws  NotInitializedException,
                InvalidKeyException2;

    public abstract String toString();
}
