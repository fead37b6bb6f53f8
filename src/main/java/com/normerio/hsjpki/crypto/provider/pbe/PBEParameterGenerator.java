/*
 * Produces PBE algorithm parameters made of a random salt and an iteration count. The init
 * overloads set the salt length, the random source and, for the spec form, the iteration count.
 * generateParameters then draws the salt and wraps it in a provider "PBE" parameters object.
 * Without an init call, the defaults give an 8-byte salt and 1000 iterations.
 */
package com.normerio.hsjpki.crypto.provider.pbe;

import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.AlgorithmParameters;
import com.normerio.hsjpki.crypto.InvalidParameterException;
import com.normerio.hsjpki.crypto.NoSuchProviderException2;
import com.normerio.hsjpki.crypto.ParameterGenerator;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.InvalidParameterSpecException;
import com.normerio.hsjpki.crypto.spec.PBEParamSpec;

import java.security.SecureRandom;

public class PBEParameterGenerator extends ParameterGenerator {

    public int iterationCount;
    public int saltLength = 8;

    public SecureRandom random;

    public PBEParameterGenerator() {
        iterationCount = 1000;
    }

    @Override
    public AlgorithmParameters generateParameters() {
        AlgorithmParameters p;
        try {
            // A null source, from no init call or from init with null, is replaced once with a new
            // SecureRandom that later calls reuse.
            if (random == null) {
                random = new SecureRandom();
            }
            byte[] s = new byte[saltLength];
            random.nextBytes(s);

            PBEParamSpec pbeSpec = new PBEParamSpec(s, iterationCount);
            p = AlgorithmParameters.getInstance("PBE", "hsjpki");
            p.init(pbeSpec);
        } catch (InvalidParameterSpecException ieee) {
            // Checked lookup and init failures leave as unchecked RuntimeException, carrying only
            // the original exception's toString text.
            throw new RuntimeException(ieee.toString());
        } catch (AlgorithmNotFoundException na) {
            throw new RuntimeException(na.toString());
        } catch (NoSuchProviderException2 np) {
            throw new RuntimeException(np.toString());
        }
        return p;
    }

    @Override
    public void init(int genParamSize, SecureRandom random) {
        // The size argument is the salt length in bytes, so 16 gives a 16-byte salt; the iteration
        // count is left unchanged.
        this.saltLength = genParamSize;
        this.random = random;
    }

    @Override
    public void init(AlgorithmParameterSpec genParamSpec, SecureRandom random) throws InvalidParameterException {
        // The random source is stored before the type check, so it is kept even when the spec is
        // rejected.
        this.random = random;
        if (!(genParamSpec instanceof PBEGenParameterSpec)) {
            throw new InvalidParameterException("매개변수는 PBEGenParameterSpec의 인스턴스가 되어야 합니다.");
        }
        PBEGenParameterSpec pbeSpec = (PBEGenParameterSpec) genParamSpec;
        this.saltLength = pbeSpec.getSaltLength();
        this.iterationCount = pbeSpec.getIterationCount();
    }

}
