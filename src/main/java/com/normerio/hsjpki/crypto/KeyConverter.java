/*
 * Abstract contract for moving between EncodableKey objects and key specs. getKeySpec exports a
 * key into a spec of the requested class, generateKey builds a key from a spec, and translateKey
 * maps one EncodableKey to another.
 */
package com.normerio.hsjpki.crypto;

import com.normerio.hsjpki.crypto.spec.InvalidKeySpecException;
import com.normerio.hsjpki.crypto.spec.KeySpec;

public abstract class KeyConverter {

    public abstract KeySpec getKeySpec(EncodableKey key, Class specClass) throws InvalidKeySpecException;

    public abstract EncodableKey generateKey(KeySpec keySpec) throws InvalidKeySpecException;

    public abstract EncodableKey translateKey(EncodableKey key);
}
