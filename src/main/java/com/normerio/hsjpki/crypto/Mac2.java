/*
 * Wraps a CipherEngine that ServiceFinder finds under a provider's "Mac.<algorithm>" property, and
 * tracks whether it has been initialized. Either init form sets the flag. After that, the update
 * and doFinal methods forward to the engine; before that, they throw IllegalStateException. reset
 * and the getters do not check the flag. The MAC length reported is the engine's block size.
 */
package com.normerio.hsjpki.crypto;

import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

public class Mac2 implements Cloneable {

    public CipherEngine spi;
    public Provider provider;
    public String algorithm;
    /**
     * Stays false until an init call returns normally; every update and doFinal method checks it
     * first.
     */
    public boolean initialized;

    public Mac2(CipherEngine cipherEngine, Provider provider, String algorithm) {
        spi = cipherEngine;
        this.provider = provider;
        this.algorithm = algorithm;
        initialized = false;
    }

    /**
     * Catches NoSuchProviderException2 by printing its stack trace and throwing an unchecked
     * RuntimeException in its place.
     */
    public static final Mac2 getInstance(String algorithm) throws AlgorithmNotFoundException  {
        try {
            return getInstance(algorithm, null);
        } catch (NoSuchProviderException2 e) {
            e.printStackTrace();
            throw new RuntimeException("\ub0b4\ubd80 \uc624\ub958 \ubc1c\uc0dd!");
        }
    }

    public static final Mac2 getInstance(String algorithm, String providerName) throws NoSuchProviderException2, AlgorithmNotFoundException {
        ServiceFinder serviceFinder = new ServiceFinder(algorithm, "Mac", providerName);
        CipherEngine engine = (CipherEngine) serviceFinder.newInstance3();
        return new Mac2(engine, serviceFinder.getProvider(), algorithm);
    }

    /**
     * Forwards to the engine without touching the initialized flag, so after a reset the MAC can
     * be updated again without a new init.
     */
    public final void reset() {
        spi.reset();
    }

    public final void update(byte input) {
        if (!initialized) {
            throw new IllegalStateException("\ud604\uc7ac Mac\uc774 \ucd08\uae30\ud654 \ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.");
        }
        spi.update(input);
    }

    /**
     * A null spec is passed to the engine. An engine that needs a spec signals it with
     * InvalidParameterException, which is rethrown as InvalidKeyException2 and leaves the flag
     * unset.
     */
    public final void init(Key key) throws InvalidKeyException2 {
        try {
            // The engine may throw this undeclared, so the catch needs a visible source.
            if (false) {
                throw (InvalidParameterException) null;
            }
            spi.init(key, null);
        } catch (InvalidParameterException e) {
            throw new InvalidKeyException2("\ud604\uc7ac Mac\uc5d0\ub294 AlgorithmParameterSpec\uc774 \ud544\uc694\ud569\ub2c8\ub2e4.");
        }
        initialized = true;
    }

    /**
     * Anything the engine throws escapes before the flag is set.
     */
    public final void init(Key key, AlgorithmParameterSpec algorithmParameterSpec)  {
        spi.init(key, algorithmParameterSpec);
        initialized = true;
    }

    public final void update(byte[] input) {
        if (!initialized) {
            throw new IllegalStateException("\ud604\uc7ac Mac\uc774 \ucd08\uae30\ud654 \ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.");
        }
        // A null input array throws NullPointerException here, before the engine is reached.
        spi.update(input, 0, input.length);
    }

    public final void doFinal(byte[] output, int offset) throws BufferException {
        if (!initialized) {
            throw new IllegalStateException("\ud604\uc7ac Mac\uc774 \ucd08\uae30\ud654 \ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.");
        }
        // The engine finishes the MAC before the output buffer is used, so the engine's doFinal
        // has already run even when the copy below fails.
        byte[] mac = spi.doFinal();
        try {
            // Throws IndexOutOfBoundsException when offset plus the MAC length exceeds
            // output.length: a 20-byte MAC at offset 10 needs 30 bytes, so a 24-byte array fails.
            // A null output throws NullPointerException. Both are rethrown as BufferException
            // carrying the original exception's text.
            System.arraycopy(mac, 0, output, offset, mac.length);
        } catch (Exception exception) {
            throw new BufferException(exception.toString());
        }
    }

    public final void update(byte[] input, int offset, int length)    {
        if (!initialized) {
            throw new IllegalStateException("\ud604\uc7ac Mac\uc774 \ucd08\uae30\ud654 \ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.");
        } else {
            spi.update(input, offset, length);
            return;
        }
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        CipherEngine cipherEngine = spi;
        if (!(cipherEngine instanceof Cloneable)) {
            throw new CloneNotSupportedException();
        }
        CipherEngine cipherEngine1 = (CipherEngine) cipherEngine.clone();
        return new Mac2(cipherEngine1, provider, algorithm);
    }

    public final int getMacLength() {
        return spi.getBlockSize();
    }

    public final Provider getProvider() {
        return provider;
    }

    public final String getAlgorithm() {
        return algorithm;
    }

    /**
     * Feeds the whole array to the engine and then finishes, which equals update(input) followed
     * by doFinal().
     */
    public final byte[] doFinal(byte[] input) {
        if (!initialized) {
            throw new IllegalStateException("\ud604\uc7ac Mac\uc774 \ucd08\uae30\ud654 \ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.");
        } else {
            spi.update(input, 0, input.length);
            return spi.doFinal();
        }
    }

    public final byte[] doFinal() {
        if (!initialized) {
            throw new IllegalStateException("\ud604\uc7ac Mac\uc774 \ucd08\uae30\ud654 \ub418\uc9c0 \uc54a\uc558\uc2b5\ub2c8\ub2e4.");
        } else {
            return spi.doFinal();
        }
    }
}
