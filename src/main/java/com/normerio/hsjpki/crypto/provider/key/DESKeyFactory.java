/*
 * Converts between DES-family key specifications and in-memory keys held as RawSecretKey.
 * getKeySpec loads the three spec classes lazily through loadClass and caches each one in a field
 * on first use. It then tests the requested class against the DES, DESede and plain secret specs,
 * in that order. generateKey builds a key from a SecretKeySpec or DESKeySpec, and translateKey
 * re-wraps any key's encoded bytes and format.
 */
package com.normerio.hsjpki.crypto.provider.key;

import com.normerio.hsjpki.crypto.EncodableKey;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.KeyConverter;
import com.normerio.hsjpki.crypto.spec.DESKeySpec;
import com.normerio.hsjpki.crypto.spec.DESedeKeySpec;
import com.normerio.hsjpki.crypto.spec.InvalidKeySpecException;
import com.normerio.hsjpki.crypto.spec.KeySpec;
import com.normerio.hsjpki.crypto.spec.SecretKeySpec;

public final class DESKeyFactory extends KeyConverter {

    public Class desKeySpecClass;

    public Class desedeKeySpecClass;

    public Class secretKeySpecClass;

    public DESKeyFactory() {

    }

    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so callers need not
     * handle ClassNotFoundException.
     */
    public static Class loadClass(String className) {

        try {

            return Class.forName(className);

        } catch (ClassNotFoundException e) {

            throw new NoClassDefFoundError(e.getMessage());

        }

    }

    @Override
    public KeySpec getKeySpec(EncodableKey key, Class specClass) throws InvalidKeySpecException {

        try {

            if (desKeySpecClass == null) {
                desKeySpecClass = loadClass("com.normerio.hsjpki.crypto.spec.DESKeySpec");
            }
            // Matches the requested class itself or any subclass of it, because the test runs from
            // the spec class toward the requested one.
            if (desKeySpecClass.isAssignableFrom(specClass)) {
                return new DESKeySpec(key.getEncoded2());
            }
            if (desedeKeySpecClass == null) {
                desedeKeySpecClass = loadClass("com.normerio.hsjpki.crypto.spec.DESedeKeySpec");
            }
            if (desedeKeySpecClass.isAssignableFrom(specClass)) {
                return new DESedeKeySpec(key.getEncoded2());
            }
            if (secretKeySpecClass == null) {
                secretKeySpecClass = loadClass("com.normerio.hsjpki.crypto.spec.SecretKeySpec");
            }
            if (secretKeySpecClass.isAssignableFrom(specClass)) {
                return new SecretKeySpec(key.getEncoded2(), key.getFormat2());
            } else {
                // A request for a class these three specs are not assignable to ends here.
                throw new InvalidKeySpecException("키를 키 명세로 변환할 수 없습니다.");
            }

        } catch (InvalidKeyException2 e) {

            // Failures from the spec constructors arrive as InvalidKeyException2 and are reported
            // as InvalidKeySpecException, the only checked exception the method declares.
            throw new InvalidKeySpecException("키 명세가 유효하지 않습니다.");

        }

    }

    @Override
    public EncodableKey generateKey(KeySpec spec) throws InvalidKeySpecException {

        // A SecretKeySpec is copied with its own format name, while a DESKeySpec is labelled
        // "DES"; a DESedeKeySpec matches neither check and is refused.
        if (spec instanceof SecretKeySpec) {
            return new RawSecretKey((SecretKeySpec) spec);
        }
        if (spec instanceof DESKeySpec) {
            DESKeySpec desKeySpec = (DESKeySpec) spec;
            return new RawSecretKey(desKeySpec.getKey(), "DES");
        }
        throw new InvalidKeySpecException("DESKeySpec 또는 SecretKeySpec만 허용됩니다.");

    }

    @Override
    public EncodableKey translateKey(EncodableKey key) {

        // Copies the raw bytes and format name of any key, whatever its class, without checking
        // that it is a DES key.
        return new RawSecretKey(key.getEncoded2(), key.getFormat2());

    }

}
