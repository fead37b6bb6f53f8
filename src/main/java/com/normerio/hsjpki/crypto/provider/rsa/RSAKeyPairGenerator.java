package com.normerio.hsjpki.crypto.provider.rsa;

import com.normerio.hsjpki.crypto.KeyPair2;
import com.normerio.hsjpki.crypto.KeyPairGenerator2;
import com.normerio.hsjpki.crypto.InvalidParameterException;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

import java.math.BigInteger;
import java.security.SecureRandom;

public class RSAKeyPairGenerator extends KeyPairGenerator2 {
    /**
     * The default key size is 2048 bits
     */
    public static final int defaultKeySize = 2048;

    // The default public exponent.
    public static final BigInteger publicExponent = BigInteger.valueOf(0x10001L);

    /**
     * Small constants used during key generation.
     */
    public static final BigInteger
            one = BigInteger.valueOf(1L),
            two = BigInteger.valueOf(2L);

    /*
     * The current key size.
     */
    public int keySize;

    /*
     * The random source to use.
     */
    public SecureRandom random;

    /*
     * The public exponent, if set manually.
     */
    public BigInteger publicExponentValue;

    public RSAKeyPairGenerator() {
        super("RSA");
    }

    /*
     * Is true if the generator has been initiated.
     */
    public boolean initialized = false;

    /**
     * Initializes with the given modulus length, the default
     * public exponent and a new SecureRandom generator.
     */
    @Override
    public void initialize(int modulusLength) {
        this.initialize(modulusLength, null);
    }

    /**
     * Initiates the KeyPair generator.
     */
    public void initializeWithExponent(
            int modulusLength,
            BigInteger publicExponent,
            SecureRandom random) {
        initialized = true;

        // A null source gets a fresh SecureRandom. Every initialize overload reaches this method.
        if (random == null) {
            try {
                random = new SecureRandom();
            } catch (Exception ex) {
                // SecureRandom should be found always.
                throw new RuntimeException(ex.toString());
            }
        }
        this.random = (random);
        // If no exponent is given, the default 65537 is used. So the search branch in
        // generateKeyPair runs only if that field is later set to null.
        this.publicExponentValue =
                publicExponent == null ? RSAKeyPairGenerator.publicExponent : publicExponent;
        // The size is stored unchecked. generateKeyPair raises anything below 2048.
        this.keySize = modulusLength;
    }

    @Override
    public void initialize(int modulusLength, SecureRandom random) {
        this.initializeWithExponent(modulusLength, null, random);
    }

    @Override
    public void initialize(AlgorithmParameterSpec paramSpec,
                           SecureRandom random) throws InvalidParameterException {
        throw new InvalidParameterException("매개변수는 필요하지 않습니다.");
    }

    /**
     * Actual method that creates the keys.
     */
    @Override
    public KeyPair2 generateKeyPair() {
        // An uninitialized generator falls back to a 2048-bit key and a new SecureRandom.
        if (!initialized) {
            this.initialize(defaultKeySize);
        }

        RSAPrivateKey priv;
        RSAPublicKey pub;
        BigInteger p, q, n, e, d, dp, dq, pinv, pMinusOne, qMinusOne, phi;
        int min_factor_size;
        int factor_size;

        if (keySize < 2048) {
            keySize = 2048;
        }

        // Bits added to a 512-bit prime: 128 for every further 256 bits of key size
        if (keySize >= 1024) {
            // Integer division truncates toward zero. For 2048, (1279/256)*128 = 512, giving
            // 1024-bit primes. For 1024, the value is 0, giving 512-bit primes.
            factor_size = (keySize - 769) / 256 * 128;
        } else {
            // For 512, (-512/256)*128 = -256, giving 256-bit primes. For 700, the value is -128,
            // giving 384-bit primes.
            factor_size = (keySize - 1024) / 256 * 128;
        }

        while (true) {
            p = new BigInteger(
                    min_factor_size = factor_size + 512,
                    40,
                    this.random
            );
            q = new BigInteger(
                    min_factor_size,
                    40,
                    this.random
            );

            // Pairs whose difference is shorter than factor_size+412 bits are redrawn. For 512-bit
            // primes, this means they must differ within about the top 100 bits.
            if (p.subtract(q).abs().bitLength() < (factor_size + 412)) {
                continue;
            }
            // After the swap p is the larger prime, and the CRT coefficient is computed as q
            // inverse mod p.
            if (p.compareTo(q) < 0) {
                BigInteger tmp = p;
                p = q;
                q = tmp;
            }
            pMinusOne = p.subtract(one);
            qMinusOne = q.subtract(one);
            phi = pMinusOne.multiply(qMinusOne);

            e = this.publicExponentValue;
            if (e != null) {
                // If the exponent shares a factor with phi, both primes are redrawn. The exponent
                // is never changed here.
                if (e.gcd(phi).compareTo(one) != 0) {
                    continue;
                }
            } else {
                // Without an exponent, the search takes the smallest odd value from 3 upward that
                // is coprime to phi. It is stored, so later pairs reuse it.
                e = one;
                do {
                    e = e.add(two);
                } while (e.gcd(phi).compareTo(one) != 0);
                this.publicExponentValue = e;
            }
            n = p.multiply(q);
            // modInverse succeeds because gcd(e, phi) = 1 was checked above.
            d = e.modInverse(phi);
            dp = d.mod(pMinusOne);
            dq = d.mod(qMinusOne);
            pinv = q.modInverse(p);
            pub = new RSAPublicKey(n, e);
            priv = new RSAPrivateKey(n, e, d, p, q, dp, dq, pinv);

            return new KeyPair2(pub, priv);
        }
    }
}
