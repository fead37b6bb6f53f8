/*
 * Abstract base for message digests: subclasses implement the engine methods, and the public
 * update, digest and reset methods forward to them. getInstance asks ProviderRegistry for the
 * class named by a provider's "MessageDigest.<algorithm>" property and instantiates it with its
 * no-argument constructor. getDigestLength measures a cloned digest when the engine reports zero.
 */
package com.normerio.hsjpki.crypto;

public abstract class MessageDigest2 {

    public String algorithm;

    public MessageDigest2(String algorithm) {
        this.algorithm = algorithm;
    }

    public static MessageDigest2 getInstance(String algorithm) throws AlgorithmNotFoundException {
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
     * NoSuchProviderException2 or AlgorithmNotFoundException from the registry reaches the caller,
     * even though the registry method itself declares neither.
     */
    public static MessageDigest2 getInstance(String algorithm, String providerName) throws AlgorithmNotFoundException, NoSuchProviderException2 {
        return ProviderRegistry.getMessageDigest(algorithm, providerName);
    }

    /**
     * Either array being null only returns true when both are the same reference; otherwise it
     * throws NullPointerException. Compares every byte before returning.
     */
    public static boolean isEqual(byte[] first, byte[] second) {
        if (first == second) {
            return true;
        }

        int length = first.length;
        if (length != second.length) {
            return false;
        }

        // ORs together the XOR of each byte pair, so any mismatch leaves a nonzero bit. For
        // example, 0x3A against 0x3B gives 0x01 and the result is false.
        int result = 0;
        for (int i = 0; i < length; i++) {
            result |= first[i] ^ second[i];
        }

        return result == 0;
    }

    public abstract void engineReset();

    public abstract void engineUpdate(byte input);

    public void update(byte[] input) {
        engineUpdate(input, 0, input.length);
    }

    public void update(byte[] input, int offset, int length) {
        engineUpdate(input, offset, length);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone needs the runtime class to implement Cloneable, and this check turns the
        // missing case into a CloneNotSupportedException with a message.
        if (this instanceof Cloneable) {
            return super.clone();
        } else {
            throw new CloneNotSupportedException("This class does not implement the Cloneable interface.");
        }
    }

    public final String getAlgorithm() {
        return algorithm;
    }

    public abstract int engineGetDigestLength();

    public void reset() {
        engineReset();
    }

    public void update(byte input) {
        engineUpdate(input);
    }

    /**
     * Updates with the whole array and then finishes, so a null input throws NullPointerException
     * inside update.
     */
    public byte[] digest(byte[] input) {
        update(input);
        return digest();
    }

    public final int getDigestLength() {
        int length = engineGetDigestLength();
        if (length == 0) {
            // Measure the output of a copy so this digest's state is left as it is.
            try {
                MessageDigest2 copy = (MessageDigest2) this.clone();
                byte[] digest = copy.digest();
                length = digest.length;
            } catch (CloneNotSupportedException e) {

            }
        }
        // Still zero when the engine reports zero and the digest cannot be cloned, because that
        // exception is swallowed.
        return length;
    }

    public byte[] digest() {
        return engineDigest();
    }

    public abstract void engineUpdate(byte[] input, int offset, int length);

    public abstract byte[] engineDigest();
}
