package com.normerio.hsjpki.crypto.certificate;

import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.NotInitializedException;
import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.pki.codec.ArrayUtil;

/**
 * Base for all certificate types; equals and hashCode both depend on getEncoded, so subclasses
 * must return stable bytes.
 */
public abstract class Certificate2
{
    public String type;

    /**
     * Create an instance of Certificate object.
     *
     * @param type A certificate type
     */
    public Certificate2(String type)
    {
        this.type = type;
    }

    /**
     * Verify a signature.
     *
     * @param key A signature verification key(public key)
     *
     * @exception CertificateException2
     * @exception NotInitializedException
     * @exception InvalidKeyException2
     */
    public abstract void verify(PublicKey2 key)
        throws  CertificateException2,
                NotInitializedException,
                InvalidKeyException2;

    /**
     * Verify a signature.
     *
     * @param key A signature verification key(public key)
     * @param sigProvider A signature provider name
     *
     * @exception CertificateException2
     * @exception NotInitializedException
     * @exception InvalidKeyException2
     */
    public abstract void verify(PublicKey2 key, String sigProvider)
        throws  CertificateException2,
                NotInitializedException,
                InvalidKeyException2;

    /**
     * Get a certificate type.
     *
     * @return A certificate type
     */
    public final String getType()
    {
        return type;
    }

    /**
     * Get a public key in the certificate.
     *
     * @return A public key
     */
    public abstract PublicKey2 getPublicKey();

    /**
     * Get certificate encoding.
     *
     * @return The encoded certificate
     */
    public abstract byte[] getEncoded() throws CertificateEncodingException2;

    /**
     * Compare the encoding of the certificate to another object.
     *
     * @param other Another object compared to the certificate
     *
     * @return <code>true</code> if two objects have the same encoding<br>
     *         <code>false</code> if two objects do not have the same encoding
     */
    public boolean equals(Object other)
    {
        if(this == other)
            return true;

        if(!(other instanceof Certificate2))
            return false;

        // Equality is by encoding alone, so two instances of different subclasses with identical
        // bytes are equal.
        try
        {
            byte[]  thisCert = getEncoded();
            byte[]  otherCert = ((Certificate2)other).getEncoded();

            if(thisCert.length != otherCert.length)
                return false;

            return ArrayUtil.areEqual(thisCert, otherCert);
        }
        catch(CertificateException2 e)
        {}

        // Reached only when getEncoded throws a CertificateException2 for either side; such
        // certificates are never equal except by identity.
        return false;
    }

    /**
     * Get certificate hash code.
     *
     * @return Object hash code
     */
    public int hashCode()
    {
        int hc = 0;

        try
        {
            byte[]  encoded = getEncoded();

            // Starts at index 1, so the first byte never affects the hash; each byte is weighted
            // by its position, e.g. bytes {9, 2, 3} give 2*1 + 3*2 = 8.
            for(int i=1;i < encoded.length;i++)
                hc += encoded[i] * i;
        }
        catch(CertificateEncodingException2 e)
        {}

        return hc;
    }

    /**
     * Get the summary information as a string.
     *
     * @return summary information
     */
    public abstract String toString();
}
