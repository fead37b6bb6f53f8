/*
 * Carries password, salt, iteration count and key size to a key generator; the constructor copies
 * both arrays, and the getters return those copies directly.
 */
package com.normerio.hsjpki.crypto.provider.pbe;

import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

public class PBEKeyParameterSpec implements AlgorithmParameterSpec {

    /*
     *  패스워드 바이트열
     */
    public byte[] password;

    /*
     *  첨가문(salt)
     */
    public byte[] salt;

    public int iterationCount;

    public int keySize;
    /**
     * A null password or salt throws NullPointerException at clone, before any field is set.
     */
    public PBEKeyParameterSpec(byte[] password, byte[] salt, int iterationCount, int keySize) {
        this.password = password.clone();
        this.salt = salt.clone();
        this.iterationCount = iterationCount;
        this.keySize = keySize;
    }

    public final byte[] getSalt() { return salt; }

    public final byte[] getPassword() { return password; }

    public final int getKeySize() { return keySize; }

    public final int getIterationCount() { return iterationCount; }
}
