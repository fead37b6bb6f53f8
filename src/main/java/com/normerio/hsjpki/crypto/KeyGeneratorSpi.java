/*
 * Abstract key-generation engine that KeyGenerator drives: each init overload receives the
 * caller's SecureRandom or null, then generateKey returns the produced EncodableKey.
 */
package com.normerio.hsjpki.crypto;

import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import java.security.SecureRandom;

public abstract class KeyGeneratorSpi
{
    public abstract void init(SecureRandom random);
    public abstract void init(int keysize, SecureRandom random);
    public abstract void init(AlgorithmParameterSpec spec, SecureRandom random) throws InvalidParameterException;
    public abstract EncodableKey generateKey();
}
