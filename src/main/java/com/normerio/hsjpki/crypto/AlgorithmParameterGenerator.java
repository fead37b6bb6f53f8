/*
 * Wraps a parameter-generation engine that ServiceFinder finds through a provider's
 * "AlgorithmParameterGenerator.<algorithm>" property, loads and instantiates. Each init and
 * generateParameters call is forwarded straight to that engine. The provider that supplied the
 * engine and the requested algorithm name are kept only for the getters.
 */
package com.normerio.hsjpki.crypto;

import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import java.security.SecureRandom;

public class AlgorithmParameterGenerator {

    public ParameterGenerator spi;
    public Provider provider;
    public String algorithm;

    public AlgorithmParameterGenerator(ParameterGenerator spi, Provider provider, String algorithm) {
        this.spi = spi;
        this.provider = provider;
        this.algorithm = algorithm;
    }

    /**
     * With no provider name, ServiceFinder never raises NoSuchProviderException2, so this catch
     * only converts that declared type into AlgorithmNotFoundException.
     */
    public static final AlgorithmParameterGenerator getInstance(String algorithm) throws AlgorithmNotFoundException {
        try {
            return getInstance(algorithm, null);
        } catch (NoSuchProviderException2 e) {
            throw new AlgorithmNotFoundException();
        }
    }

    /**
     * A null providerName searches all registered providers in order and takes the first match. A
     * named provider that is not registered raises NoSuchProviderException2.
     */
    public static final AlgorithmParameterGenerator getInstance(String algorithm, String providerName) throws NoSuchProviderException2, AlgorithmNotFoundException {
        ServiceFinder serviceFinder = new ServiceFinder(algorithm, "AlgorithmParameterGenerator", providerName);
        ParameterGenerator parameterGenerator = (ParameterGenerator) serviceFinder.newInstance3();
        return new AlgorithmParameterGenerator(parameterGenerator, serviceFinder.getProvider(), algorithm);
    }

    public final String getAlgorithm() {
        return algorithm;
    }

    /**
     * A new SecureRandom is created for this call only; the same holds for the spec form below.
     */
    public final void init(int keysize) {
        spi.init(keysize, new SecureRandom());
    }

    public final void init(int keysize, SecureRandom random) {
        spi.init(keysize, random);
    }

    public final void init(AlgorithmParameterSpec paramSpec) throws InvalidParameterException {
        spi.init(paramSpec, new SecureRandom());
    }

    public final void init(AlgorithmParameterSpec paramSpec, SecureRandom random) throws InvalidParameterException {
        spi.init(paramSpec, random);
    }

    public final AlgorithmParameters generateParameters() {
        return spi.generateParameters();
    }

    public final Provider getProvider() {
        return provider;
    }
}
