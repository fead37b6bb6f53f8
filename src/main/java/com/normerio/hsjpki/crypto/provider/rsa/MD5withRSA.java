/*
 * Configures RSASignature for MD5: passes AlgorithmID.MD5 to the parent, then assigns a new MD5 to
 * the inherited digest.
 */
package com.normerio.hsjpki.crypto.provider.rsa;

import com.normerio.hsjpki.crypto.provider.md.MD5;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;

/**
 * MD5withRSA 디지털 서명 알고리즘
 */
public class MD5withRSA extends RSASignature {
    public MD5withRSA() {
        super(AlgorithmID.MD5);
        digest = new MD5();
    }
}
