/*
 * Holds the salt length and iteration count a parameter generator uses to produce fresh PBE
 * parameters; values are stored as given, without checks.
 */
package com.normerio.hsjpki.crypto.provider.pbe;

import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

public class PBEGenParameterSpec implements AlgorithmParameterSpec {

    public int saltLength;

    public int iterationCount;

    public PBEGenParameterSpec(int saltLength, int iterationCount) {

        this.saltLength = saltLength;
        this.iterationCount = iterationCount;
    }

    public int getIterationCount() { return iterationCount; }

    public int getSaltLength() { return saltLength; }

}
