/*
 * Looks up a KeyGeneratorSpi through ServiceFinder under the service type "KeyGenerator" and
 * forwards every init and generateKey call to it. Overloads without a SecureRandom pass null, so
 * the spi receives null as its random source. No state is tracked here, so a generateKey call made
 * before any init goes straight to the spi unchecked.
 */
package com.normerio.hsjpki.crypto;

import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import java.security.SecureRandom;

public class KeyGenerator
{
    public final KeyGeneratorSpi spi;
    public final Provider provider;
    public final String algorithm;

    public KeyGenerator(KeyGeneratorSpi spi,Provider provider,String algorithm)
    {
        this.spi = spi;
        this.provider = provider;
        this.algorithm = algorithm;
    }

    public static final KeyGenerator getInstance(String algorithm) throws AlgorithmNotFoundException
    {
        try
        {
            // Passes a null provider name; a NoSuchProviderException2 has its stack trace printed
            // and is rethrown as an unchecked RuntimeException, so callers see only
            // AlgorithmNotFoundException as a checked failure.
            return getInstance(algorithm, null);
        }
        catch(NoSuchProviderException2 e)
        {
            e.printStackTrace() ;
            throw new RuntimeException("내부 오류 발생!");
        }
    }

    public static final KeyGenerator getInstance(String algorithm,String provider) throws NoSuchProviderException2, AlgorithmNotFoundException
    {
        ServiceFinder finder = new ServiceFinder(algorithm,"KeyGenerator",provider);
        final KeyGeneratorSpi spi = (KeyGeneratorSpi)finder.newInstance3();

        // Stores the provider the finder resolved rather than the requested name.
        return new KeyGenerator(spi,finder.getProvider(),algorithm);
    }

    public final String getAlgorithm()
    {
        return algorithm;
    }

    public final void init(int keysize)
    {
        // Passes null for the random source.
        spi.init(keysize,null);
    }

    public final void init(int keysize, SecureRandom random)
    {
        spi.init(keysize,random);
    }

    public final void init(AlgorithmParameterSpec spec) throws InvalidParameterException
    {
        spi.init(spec,null);
    }

    public final void init(AlgorithmParameterSpec spec, SecureRandom random) throws InvalidParameterException
    {
        spi.init(spec,random);
    }

    public final void init(SecureRandom random)
    {
        spi.init(random);
    }

    public final EncodableKey generateKey()
    {
        return spi.generateKey();
    }

    public final Provider getProvider()
    {
        return provider;
    }
}
