package com.normerio.hsjpki.crypto;

/**
 * A public key and its private key, as a key pair generator returns them.
 */
public final class KeyPair2 {

    public PrivateKey2 privateKey;
    public PublicKey2 publicKey;

    public KeyPair2(PublicKey2 publicKey, PrivateKey2 privateKey) {
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }

    public PublicKey2 getPublic() {
        return publicKey;
    }

    public PrivateKey2 getPrivate() {
        return privateKey;
    }
}
