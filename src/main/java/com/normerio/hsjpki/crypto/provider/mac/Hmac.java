package com.normerio.hsjpki.crypto.provider.mac;

import com.normerio.hsjpki.crypto.CipherEngine;
import com.normerio.hsjpki.crypto.Key;
import com.normerio.hsjpki.crypto.MessageDigest2;
import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;

/**
 * HMAC over any MessageDigest2 with a 64-byte block; the key is padded to the block length with
 * zeros and combined with ipad before data and opad after it.
 */
public class Hmac  extends CipherEngine {
    // Block 크기
    public static final int BLOCK_LENGTH = 64;
    // Digest 입력
    public MessageDigest2 digest;
    // 알고리즘 이름
    public String algorithm;
    // Digest 길이
    public int digestLength;
    // Hmac Key
    public byte key[];

    public Hmac(MessageDigest2 digest) {
        this.digest = digest;
        algorithm = this.digest.getAlgorithm();
        digestLength = this.digest.getDigestLength();
        // Any non-null key array lets update and doFinal run, so an instance used before init
        // hashes without the ipad block.
        key = new byte[BLOCK_LENGTH];
    }

    /* Updates the inner digest with a single byte */
    @Override
    public void update(byte input) {
        if (key == null) {
            throw new IllegalStateException(algorithm + " 키가 설정되지 않았습니다.");
        }
        digest.update(input);
    }

    /* The MAC algorithm is initialized with a secret key.
       K0 is padded with zeros to length b, XORed with ipad and fed to the digest */
    @Override
    public void init(Key mkey, AlgorithmParameterSpec mparams) {
        // The digest is reset only when a key is held; after reset() the key is null and the
        // digest was already reset there.
        if (key != null) {
            digest.reset();
        }
        byte mkr[] = mkey.getEncoded2();
        if (mkr.length > BLOCK_LENGTH) {
            // Keys longer than 64 bytes are replaced by their digest, e.g. 100 bytes become 20
            // with HAS160 or SHA1 and 16 with MD5.
            key = digest.digest(mkr);
        } else {
            key = mkr.clone();
        }

        byte[] ipad = new byte[BLOCK_LENGTH];
        // Key bytes beyond key.length are treated as zero, so the pad byte itself fills the rest
        // of the block.
        for (int i = 0; i < key.length; i++) {
            ipad[i] = (byte) (key[i] ^ 0x36);
        }
        for (int i = key.length; i < BLOCK_LENGTH; i++) {
            ipad[i] = 0x36;
        }
        digest.update(ipad);
    }

    /* Updates the inner digest with length bytes of the buffer starting at offset */
    @Override
    public void update (byte[] entrada, int offset, int length) {
        if (key == null) {
            throw new IllegalStateException(algorithm + " 키가 설정되지 않았습니다.");
        }
        digest.update(entrada, offset, length);
    }

    /* Finishes the inner hash and returns H((K0 ^ opad) || inner hash) */
    @Override
    public byte[] doFinal() {
        byte mkd[];
        if (key == null) {
            throw new IllegalStateException(algorithm + " 키가 설정되지 않았습니다.");
        }

        // The inner hash must be taken before opad is fed, since digest() also resets the digest
        // for the outer pass.
        mkd = digest.digest();
        byte[] opad = new byte[BLOCK_LENGTH];
        for (int i = 0; i < key.length; i++) {
            opad[i] = (byte) (key[i] ^ 0x5c);
        }
        for (int i = key.length; i < BLOCK_LENGTH; i++) {
            opad[i] = 0x5c;
        }
        digest.update(opad);
        byte[] mac = digest.digest(mkd);
        // The digest is fed K0 ^ ipad again, so another message can follow without init.
        for (int i = 0; i < BLOCK_LENGTH; i++) {
            opad[i] = (byte) (opad[i] ^ 0x5c ^ 0x36);
        }
        digest.update(opad);
        return mac;
    }

    /* Resets the digest and clears the key */
    @Override
    public void reset() {
        digest.reset();
        key = null;
    }

    /* Returns the digest length of the underlying function (in bytes) */
    @Override
    public int getBlockSize() {
        // This returns the MAC output length, not the 64-byte hash block length.
        return digestLength;
    }
}
