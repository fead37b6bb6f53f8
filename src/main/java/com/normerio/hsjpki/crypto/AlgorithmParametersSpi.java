/*
 * Abstract engine contract for algorithm parameters. An implementation is filled either from a
 * spec or from an encoding, with an optional format name. It reports the parameters back either as
 * a spec of a requested class or as encoded bytes.
 */
package com.normerio.hsjpki.crypto;

import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.InvalidParameterSpecException;

import java.io.IOException;

public abstract class AlgorithmParametersSpi {

    public AlgorithmParametersSpi() {
    }

    public abstract AlgorithmParameterSpec getParameterSpec(Class specClass) throws InvalidParameterSpecException;

    public abstract String getAlgorithm();

    public abstract void init(AlgorithmParameterSpec params) throws InvalidParameterSpecException;

    public abstract void init(byte[] encoded) throws IOException;

    public abstract void init(byte[] encoded, String format) throws IOException;

    public abstract byte[] getEncoded(String format);

    public abstract byte[] getEncoded();
}
