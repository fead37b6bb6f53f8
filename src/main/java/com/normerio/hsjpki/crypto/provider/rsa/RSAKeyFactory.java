/*
 * Converts between RSA key objects and key specifications in both directions. generatePrivate and
 * generatePublic build keys from component specs or encoded forms, and report any
 * InvalidKeyException2 from a key constructor as an InvalidKeySpecException. getKeySpec extracts a
 * spec whose class is chosen by the caller. translateKey rebuilds an RSA key object from the
 * components of an existing one. The class has no fields, so the methods share no state and need
 * no call order.
 */
package com.normerio.hsjpki.crypto.provider.rsa;

import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.KeyFactorySpi;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.PrivateKey2;
import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.crypto.interfaces.KcdsaFullParams;
import com.normerio.hsjpki.crypto.spec.InvalidKeySpecException;
import com.normerio.hsjpki.crypto.spec.KeySpec;
import com.normerio.hsjpki.crypto.spec.PKCS8EncodedKeySpec;
import com.normerio.hsjpki.crypto.spec.RSAPrivateCrtKeySpec;
import com.normerio.hsjpki.crypto.spec.RSAPrivateKeySpec;
import com.normerio.hsjpki.crypto.spec.RSAPublicKeySpec;
import com.normerio.hsjpki.crypto.spec.X509EncodedKeySpec;

import java.math.BigInteger;

public final class RSAKeyFactory extends KeyFactorySpi {

    @Override
    public PrivateKey2 generatePrivate(KeySpec key_spec, byte[] bytes)
            throws InvalidKeySpecException {

        try {
            // The CRT spec is tested before the plain private spec so that a CRT spec reaches the
            // eight-component constructor.
            if (key_spec instanceof RSAPrivateCrtKeySpec) {
                return new RSAPrivateKey((RSAPrivateCrtKeySpec) key_spec);
            }
            if (key_spec instanceof RSAPrivateKeySpec) {
                return new RSAPrivateKey((RSAPrivateKeySpec) key_spec);
            }
            if (key_spec instanceof PKCS8EncodedKeySpec) {
                PKCS8EncodedKeySpec pki_spec = (PKCS8EncodedKeySpec) key_spec;

                // Only this branch uses the bytes argument, which is passed to the constructor
                // together with the PKCS#8 encoding.
                return new RSAPrivateKey(pki_spec.getEncoded(), bytes);
            }

            // Any other spec type reaches this throw, and so does null, because instanceof is
            // false for null.
            throw new InvalidKeySpecException("RSA 키 명세만 허용됩니다.(RSAKeyFactory-001)");
        } catch (InvalidKeyException2 e) {
            // The constructor's exception is not attached, so callers see only the -002 message.
            throw new InvalidKeySpecException("부적당한 키 명세입니다.(RSAKeyFactory-002)");
        }
    }

    /**
     * 객체로 주어진 키를 이 공급자에 대한 키 객체로 변환한다.
     *
     * @param key 원래의 키 객체
     * @return 새로운 키 객체
     * @throws InvalidKeyException2 원래의 키 객체가 부적당하여 변환할 수
     *                              없을때
     */
    @Override
    public Key translateKey(Key key) throws InvalidKeyException2 {

        // Only the modulus and the public exponent are copied into the new public key.
        if (key instanceof RSAPublicKey) {
            RSAPublicKey pu_key = (RSAPublicKey) key;
            BigInteger n = pu_key.getModulus();
            BigInteger e = pu_key.getPublicExponent();

            return new RSAPublicKey(n, e);
        }
        if (key instanceof RSAPrivateKey) {
            RSAPrivateKey pr_key = (RSAPrivateKey) key;
            BigInteger n = pr_key.getModulus();
            BigInteger d = pr_key.getPrivateExponent();

            // The full component set is copied only when the private key also implements
            // KcdsaFullParams. The arguments are passed as modulus, public exponent, private
            // exponent, prime P, prime Q, exponent P, exponent Q and CRT coefficient, and the
            // local names h, k, s, q, j and vq hold these values in that order.
            if (key instanceof KcdsaFullParams) {
                KcdsaFullParams kf_key = (KcdsaFullParams) key;
                BigInteger h = kf_key.getPublicExponent();
                BigInteger k = kf_key.getPrimeP();
                BigInteger s = kf_key.getPrimeQ();
                BigInteger q = kf_key.getPrimeExponentP();
                BigInteger j = kf_key.getPrimeExponentQ();
                BigInteger vq = kf_key.getCrtCoefficient();

                return new RSAPrivateKey(n, h, d, k, s, q, j, vq);
            }
            // Without KcdsaFullParams the new key carries only the modulus and the private
            // exponent.
            return new RSAPrivateKey(n, d);
        }
        // Null keys and non-RSA keys end here.
        throw new InvalidKeyException2("RSAPublicKey와 RSAPrivateKey 타입만 변환할 수 있습니다.(RSAKeyFactory-NOT PRI or PUB)");

    }

    @Override
    public PublicKey2 generatePublic(KeySpec key_spec)
            throws InvalidKeySpecException {

        try {
            if (key_spec instanceof RSAPublicKeySpec) {
                return new RSAPublicKey((RSAPublicKeySpec) key_spec);
            }
            if (key_spec instanceof X509EncodedKeySpec) {
                X509EncodedKeySpec sn_spec = (X509EncodedKeySpec) key_spec;

                return new RSAPublicKey(sn_spec.getEncoded());
            }

            // Null or unsupported specs throw -003, and constructor failures are caught below as
            // -004.
            throw new InvalidKeySpecException("RSA 키 명세만 허용됩니다.(RSAKeyFactory-003)");
        } catch (InvalidKeyException2 e) {
            throw new InvalidKeySpecException("부적당한 키 명세입니다.(RSAKeyFactory-004)");
        }
    }

    /**
     * 이 공급자에 대한 주어진 키 객체를 대응되는 객체로 변환한다.
     * key_spec 매개변수에 의해 식별된다.
     *
     * @param key      원래의 키 객체
     * @param key_spec 반환할 키 명세의 class
     * @return 키 객체
     * @throws InvalidKeySpecException 주어진 키 객체를 명기된 타입의 객체로
     *                                 변환한다. 변환할 수 없을떄
     */
    @Override
    public KeySpec getKeySpec(Key key, Class key_spec)
            throws InvalidKeySpecException {

        if (key instanceof RSAPublicKey) {
            // isAssignableFrom matches the named spec class and any of its subclasses. A null
            // key_spec makes isAssignableFrom throw NullPointerException.
            if (RSAPublicKeySpec.class.isAssignableFrom(key_spec)) {
                RSAPublicKey rsa = (RSAPublicKey) key;
                return new RSAPublicKeySpec(
                        rsa.getModulus(),
                        rsa.getPublicExponent()
                );
            }
            if (X509EncodedKeySpec.class.isAssignableFrom(key_spec)) {
                return new X509EncodedKeySpec(key.getEncoded2());
            }
            throw new InvalidKeySpecException("키를 키 명세로 변환할 수 없습니다.(RSAKeyFactory-005)");
        }

        if (key instanceof RSAPrivateKey) {
            RSAPrivateKey rsa = (RSAPrivateKey) key;

            // A CRT spec request is filled from the key's eight getters whatever way the key was
            // built.
            if (RSAPrivateCrtKeySpec.class.isAssignableFrom(key_spec)) {
                return new RSAPrivateCrtKeySpec(
                        rsa.getModulus(),
                        rsa.getPublicExponent(),
                        rsa.getPrivateExponent(),
                        rsa.getPrimeP(),
                        rsa.getPrimeQ(),
                        rsa.getPrimeExponentP(),
                        rsa.getPrimeExponentQ(),
                        rsa.getCrtCoefficient()
                );
            }
            if (RSAPrivateKeySpec.class.isAssignableFrom(key_spec)) {
                return new RSAPrivateKeySpec(
                        rsa.getModulus(),
                        rsa.getPrivateExponent()
                );
            }
            if (PKCS8EncodedKeySpec.class.isAssignableFrom(key_spec)) {

                // The encoded form comes from getEncoded2 on the key.
                return new PKCS8EncodedKeySpec(key.getEncoded2());
            }
            throw new InvalidKeySpecException("키를 키 명세로 변환할 수 없습니다.(RSAKeyFactory-006)");
        }
        // A null key also reaches here, because neither instanceof test matches null.
        throw new InvalidKeySpecException("RSA 키만 변환할 수 있습니다.(RSAKeyFactory-007)");
    }
}
