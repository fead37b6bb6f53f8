/*
 * Pairs RSASignature with the HAS160 digest: the constructor passes AlgorithmID.HAS160 upward,
 * then installs a fresh HAS160 hasher.
 */
package com.normerio.hsjpki.crypto.provider.rsa;

import com.normerio.hsjpki.crypto.provider.md.HAS160;
import com.normerio.hsjpki.pki.asn1.AlgorithmID;

/**
 * HAS160withRSA 디지털 서명 알고리즘.
 */
public class HAS160withRSA extends RSASignature {
    public HAS160withRSA() {
        super(AlgorithmID.HAS160);
        digest = new HAS160();
    }
}
