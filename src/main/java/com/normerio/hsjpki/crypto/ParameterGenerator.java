/*
 * Abstract engine configured by key size or by parameter spec, each with a random source, that
 * yields AlgorithmParameters from generateParameters.
 */
package com.normerio.hsjpki.crypto;

import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import java.security.SecureRandom;

public abstract class ParameterGenerator
{
    public abstract AlgorithmParameters generateParameters();
    public abstract void init(int keysize, SecureRandom random);
    public abstract void init(AlgorithmParameterSpec spec, SecureRandom random) throws InvalidParameterException;
}
