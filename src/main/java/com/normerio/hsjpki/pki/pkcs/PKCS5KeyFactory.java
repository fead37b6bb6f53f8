/*
 * Converts between password specs and PBEKey objects for password-based encryption. generateKey
 * accepts only a PBEKeySpec, getKeySpec accepts only a PBEKey and a target class that is
 * PBEKeySpec or a subclass of it, and translateKey rebuilds a PBEKey from any key's encoded bytes.
 */
package com.normerio.hsjpki.pki.pkcs;

import com.normerio.hsjpki.crypto.EncodableKey;
import com.normerio.hsjpki.crypto.KeyConverter;
import com.normerio.hsjpki.crypto.provider.key.PBEKey;
import com.normerio.hsjpki.crypto.spec.InvalidKeySpecException;
import com.normerio.hsjpki.crypto.spec.KeySpec;
import com.normerio.hsjpki.crypto.spec.PBEKeySpec;

public final class PKCS5KeyFactory extends KeyConverter {
    @Override
    public EncodableKey generateKey(KeySpec keySpec) throws InvalidKeySpecException {
        if (keySpec instanceof PBEKeySpec) {
            return new PBEKey((PBEKeySpec) keySpec);
        }
        throw new InvalidKeySpecException("PBEKeySpec만 허용됩니다.");
    }

    @Override
    public KeySpec getKeySpec(EncodableKey encodableKey, Class cls) throws InvalidKeySpecException {
        if (!(encodableKey instanceof PBEKey)) {
            throw new InvalidKeySpecException("PBEKey만 변환할 수 있습니다.");
        }
        if (PBEKeySpec.class.isAssignableFrom(cls)) {
            return new PBEKeySpec(((PBEKey) encodableKey).getPassword());
        }
        throw new InvalidKeySpecException("키를 KeySpec으로 변환할 수 없습니다.");
    }

    @Override
    public EncodableKey translateKey(EncodableKey encodableKey) {
        // The encoded bytes are decoded with the platform default charset before becoming password
        // characters.
        return new PBEKey(new String(encodableKey.getEncoded2()).toCharArray());
    }
}
