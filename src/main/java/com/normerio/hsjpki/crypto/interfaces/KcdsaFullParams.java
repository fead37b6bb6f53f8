/*
 * Adds the public exponent, both primes and the CRT exponents and coefficient to the modulus and
 * private exponent of the parent.
 */
package com.normerio.hsjpki.crypto.interfaces;

import java.math.BigInteger;

/**
 * CRT 값까지 주는 RSA 개인키 인터페이스이다.
 */
public interface KcdsaFullParams extends KcdsaDomainParams {

    BigInteger getPublicExponent();

    BigInteger getPrimeP();

    BigInteger getPrimeQ();

    BigInteger getPrimeExponentP();

    BigInteger getPrimeExponentQ();

    BigInteger getCrtCoefficient();
}
