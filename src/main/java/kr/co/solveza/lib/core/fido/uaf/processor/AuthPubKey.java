/*
 * Holds one registered key's ID, public key string, key format and signing algorithm; AuthResp
 * looks these up by key ID and copies them into an assertion before verifying it.
 */
package kr.co.solveza.lib.core.fido.uaf.processor;

public class AuthPubKey {
    public String keyId;
    public String publicKey;
    public short publicKeyFormat;
    public short signAlgorithm;

    public AuthPubKey() {
    }

    public String getKeyId() {
        return this.keyId;
    }

    public String getPublicKey() {
        return this.publicKey;
    }

    public short getPublicKeyFormat() {
        return this.publicKeyFormat;
    }

    public short getSignAlgorithm() {
        return this.signAlgorithm;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    /**
     * The int argument is narrowed to short, keeping only its low 16 bits, so 65537 is stored as
     * 1; setSignAlgorithm narrows the same way.
     */
    public void setPublicKeyFormat(int _publicKeyFormat) {
        this.publicKeyFormat = (short)_publicKeyFormat;
    }

    public void setSignAlgorithm(int signAlgorithm) {
        this.signAlgorithm = (short)signAlgorithm;
    }
}
