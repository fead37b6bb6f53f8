/*
 * Front end for a KeyFactorySpi engine. getInstance has ServiceFinder find the class named by a
 * provider's "KeyFactory.<algorithm>" property, load it with that provider's class loader and
 * instantiate it. Every key operation is then passed straight to that engine. The provider and
 * algorithm name are stored only so the getters can return them.
 */
package com.normerio.hsjpki.crypto;

import com.normerio.hsjpki.crypto.spec.InvalidKeySpecException;
import com.normerio.hsjpki.crypto.spec.KeySpec;

public class KeyFactory2 {

    public KeyFactorySpi spi;
    public Provider provider;
    public String algorithm;

    public KeyFactory2(KeyFactorySpi keyFactorySpi, Provider provider, String algorithm) {
        spi = keyFactorySpi;
        this.provider = provider;
        this.algorithm = algorithm;
    }

    /**
     * With no provider named, ServiceFinder never raises NoSuchProviderException2, so the catch
     * only maps that declared type to AlgorithmNotFoundException.
     */
    public static final KeyFactory2 getInstance(String algorithm) throws AlgorithmNotFoundException {
        try {
            return getInstance(algorithm, null);
        } catch (NoSuchProviderException2 e) {
            throw new AlgorithmNotFoundException();
        }
    }

    /**
     * A null provider searches all registered providers in registry order, and the first one with
     * a matching property wins.
     */
    public static final KeyFactory2 getInstance(String algorithm, String provider) throws NoSuchProviderException2, AlgorithmNotFoundException {
        ServiceFinder serviceFinder = new ServiceFinder(algorithm, "KeyFactory", provider);
        KeyFactorySpi keyFactorySpi = (KeyFactorySpi) serviceFinder.newInstance3();
        return new KeyFactory2(keyFactorySpi, serviceFinder.getProvider(), algorithm);
    }

    /**
     * The extra byte array is handed to the engine unchanged, alongside the spec.
     */
    public final PrivateKey2 generatePrivate(KeySpec keyspec, byte publicKeyBytes2[]) throws InvalidKeySpecException {
        return spi.generatePrivate(keyspec, publicKeyBytes2);
    }

    public final Key translateKey(Key key) throws InvalidKeyException2 {
        return spi.translateKey(key);
    }

    public final PublicKey2 generatePublic(KeySpec keyspec) throws InvalidKeySpecException {
        return spi.generatePublic(keyspec);
    }

    public final KeySpec getKeySpec(Key key, Class specClass) throws InvalidKeySpecException {
        return spi.getKeySpec(key, specClass);
    }

    public final String getAlgorithm() {
        return algorithm;
    }

    public final Provider getProvider() {
        return provider;
    }
}
