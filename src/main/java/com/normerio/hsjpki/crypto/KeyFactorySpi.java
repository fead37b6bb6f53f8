/*
 * Each abstract method receives exactly the arguments that its same-named KeyFactory2 method was
 * given, including the byte array passed with a private key spec.
 */
package com.normerio.hsjpki.crypto;

import com.normerio.hsjpki.crypto.spec.InvalidKeySpecException;
import com.normerio.hsjpki.crypto.spec.KeySpec;

/**
 * Service interface behind KeyFactory2.
 */
public abstract class KeyFactorySpi {

    public abstract PrivateKey2 generatePrivate(KeySpec keySpec, byte[] inIv) throws InvalidKeySpecException;

    public abstract Key translateKey(Key key) throws InvalidKeyException2;

    public abstract PublicKey2 generatePublic(KeySpec keySpec) throws InvalidKeySpecException;

    public abstract KeySpec getKeySpec(Key key, Class specClass) throws InvalidKeySpecException;
}
