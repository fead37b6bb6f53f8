package com.normerio.hsjpki.crypto;

/**
 * The field names are swapped with respect to the getters: getPublic returns the publicKey field,
 * which is a PrivateKey2.
 */
public final class KeyPair2 {

    public PublicKey2 privateKey;
    public PrivateKey2 publicKey;

    public KeyPair2(PublicKey2 privateKey, PrivateKey2 publicKey) {
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }

    public PrivateKey2 getPublic() {
        return publicKey;
    }

    public PublicKey2 getPrivate() {
        return privateKey;
    }
}
