/*
 * Looks up a KeyConverter through ServiceFinder under the service type "SecretKeyFactory" and
 * forwards each key operation to it. generateSecret maps to the converter's generateKey, while
 * getKeySpec and translateKey pass straight through. No initialization step and no state are kept
 * between calls.
 */
package com.normerio.hsjpki.crypto;

import com.normerio.hsjpki.crypto.spec.InvalidKeySpecException;
import com.normerio.hsjpki.crypto.spec.KeySpec;

public class SecretKeyFactory
{
    public final KeyConverter spi;
    public final Provider provider;
    public final String algorithm;

    public SecretKeyFactory(KeyConverter spi,Provider provider,String algorithm)
    {
        this.spi = spi;
        this.provider = provider;
        this.algorithm = algorithm;
    }

    public static final SecretKeyFactory getInstance(String algorithm) throws AlgorithmNotFoundException
    {
        try
        {
            // Passes a null provider name; a NoSuchProviderException2 has its stack trace printed
            // and is rethrown as an unchecked RuntimeException.
            return getInstance(algorithm, null);
        }
        catch(NoSuchProviderException2 e)
        {
            e.printStackTrace() ;
            throw new RuntimeException("내부 오류 발생!");
        }
    }

    public static final SecretKeyFactory getInstance(String algorithm,String provider) throws NoSuchProviderException2, AlgorithmNotFoundException
    {
        ServiceFinder finder = new ServiceFinder(algorithm,"SecretKeyFactory",provider);
        final KeyConverter spi = (KeyConverter)finder.newInstance3();

        // Records the provider the finder resolved rather than the requested name.
        return new SecretKeyFactory(spi, finder.getProvider(), algorithm);
    }

    public final KeySpec getKeySpec(EncodableKey key, Class keySpec) throws InvalidKeySpecException
    {
        return spi.getKeySpec(key,keySpec);
    }

    public final EncodableKey generateSecret(KeySpec keySpec) throws InvalidKeySpecException
    {
        return spi.generateKey(keySpec);
    }

    public final EncodableKey translateKey(EncodableKey key)
    {
        return spi.translateKey(key);
    }

    public final String getAlgorithm()
    {
        return algorithm;
    }

    public final Provider getProvider()
    {
        return provider;
    }
}
