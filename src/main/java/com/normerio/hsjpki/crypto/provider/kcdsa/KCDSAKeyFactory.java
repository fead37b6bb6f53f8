/*
 * Turns encoded key specifications into KCDSA key objects. PKCS#8 bytes, together with the extra
 * ptext array, become a KcdsaPrivateKeyImpl, and X.509 bytes become a KcdsaPublicKeyImpl. Key
 * translation and key-spec extraction are refused outright. Parsing is left to the key
 * constructors; this class only checks the spec type and turns failures into
 * InvalidKeySpecException.
 */
package com.normerio.hsjpki.crypto.provider.kcdsa;

import com.normerio.hsjpki.crypto.KeyFactorySpi;
import com.normerio.hsjpki.crypto.PrivateKey2;
import com.normerio.hsjpki.crypto.PublicKey2;
import com.normerio.hsjpki.crypto.InvalidKeyException2;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.spec.InvalidKeySpecException;
import com.normerio.hsjpki.crypto.spec.KeySpec;
import com.normerio.hsjpki.crypto.spec.PKCS8EncodedKeySpec;
import com.normerio.hsjpki.crypto.spec.X509EncodedKeySpec;
import com.normerio.hsjpki.pki.asn1.ASN1Exception;

public class KCDSAKeyFactory extends KeyFactorySpi {
   public KCDSAKeyFactory() {
   }

    @Override
    public PrivateKey2 generatePrivate(KeySpec keySpec, byte[] ptext) throws InvalidKeySpecException {
                        // The catch below takes every Exception, including the
                        // InvalidKeySpecException thrown for a non-PKCS#8 spec, so callers of this
                        // method always receive the second, generic message rather than the
                        // type-specific one.
                        try {
                            if(keySpec instanceof PKCS8EncodedKeySpec) {
                                // ptext goes to the key constructor unchanged; this method does
                                // not inspect it.
                                return new KcdsaPrivateKeyImpl(((PKCS8EncodedKeySpec)keySpec).getEncoded(), ptext);
                            }
                            else {
                                throw new InvalidKeySpecException("KCDSA \ud0a4 \uba85\uc138\ub9cc \ud5c8\uc6a9\ub429\ub2c8\ub2e4.");
                            }
                        }
                        catch(Exception e) {
                            throw new InvalidKeySpecException("\ubd80\uc801\ub2f9\ud55c \ud0a4 \uba85\uc138\uc785\ub2c8\ub2e4.");
                        }
     }

    @Override
    public Key translateKey(Key key) throws InvalidKeyException2 {
                        // Rejects every key unconditionally; no conversion is attempted.
                        throw new InvalidKeyException2("RSAPublicKey\uc640 RSAPrivateKey \ud0c0\uc785\ub9cc \ubcc0\ud658\ud560 \uc218 \uc788\uc2b5\ub2c8\ub2e4.");
    }

    @Override
    public PublicKey2 generatePublic(KeySpec keySpec) throws InvalidKeySpecException {
                            try {
                                if(keySpec instanceof X509EncodedKeySpec) {
                                    return new KcdsaPublicKeyImpl(((X509EncodedKeySpec)keySpec).getEncoded());
                                }
                                else {
                                    throw new InvalidKeySpecException("KCDSA \ud0a4 \uba85\uc138\ub9cc \ud5c8\uc6a9\ub429\ub2c8\ub2e4.");
                                }
                            }
                            catch(ASN1Exception e) {
                                throw new InvalidKeySpecException("\ubd80\uc801\ub2f9\ud55c \ud0a4 \uba85\uc138\uc785\ub2c8\ub2e4.");
                            }
                }
    @Override
    public KeySpec getKeySpec(Key key, Class keySpec) throws InvalidKeySpecException {
                            // Always throws, whatever the key or requested spec class.
                            throw new InvalidKeySpecException("RSA \ud0a4\ub9cc \ubcc0\ud658\ud560 \uc218 \uc788\uc2b5\ub2c8\ub2e4.");
                }
}
