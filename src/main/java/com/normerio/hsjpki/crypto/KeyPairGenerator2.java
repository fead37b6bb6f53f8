/*
 * Abstract base for key pair generators. ProviderRegistry reads a provider's
 * "KeyPairGenerator.<algorithm>" class name, instantiates that class through its no-argument
 * constructor and returns it cast to this type. Subclasses implement initialize with an explicit
 * SecureRandom, and generateKeyPair. The one-argument initialize forms supply a new SecureRandom
 * each time.
 */
package com.normerio.hsjpki.crypto;

import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import java.security.SecureRandom;

public abstract class KeyPairGenerator2 {

    public String algorithm;

    public KeyPairGenerator2(String algorithm) {
        this.algorithm = algorithm;
    }

    public static KeyPairGenerator2 getInstance(String algorithm) throws AlgorithmNotFoundException {
        try {
            // The registry rethrows this undeclared, so the catch needs a visible source.
            if (false) {
                throw (NoSuchProviderException2) null;
            }
            return getInstance(algorithm, null);
        } catch (NoSuchProviderException2 e) {

            throw new AlgorithmNotFoundException("Internal Error");
        }
    }

    /**
     * Declares no exceptions, yet NoSuchProviderException2 or AlgorithmNotFoundException from the
     * registry can still propagate, because the registry rethrows them unchecked.
     */
    public static KeyPairGenerator2 getInstance(String algorithm, String providerName) {
        return ProviderRegistry.getKeyPairGenerator(algorithm, providerName);
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public void initialize(int keysize) {
        initialize(keysize, new SecureRandom());
    }

    public void initialize(AlgorithmParameterSpec e) throws InvalidParameterException {
        initialize(e, new SecureRandom());
    }

    public abstract void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidParameterException;

    public abstract void initialize(int keysize, SecureRandom random);

    public abstract KeyPair2 generateKeyPair();
}
