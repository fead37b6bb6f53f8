/*
 * Makes RSA key pairs and self-signed certificates for tests. rsa returns a JDK key pair of the
 * requested size. cert puts that pair's public key into a certificate signed by the same key,
 * valid from an hour ago to a day ahead, with subject alternative names added in proportion to a
 * requested size.
 */
package com.normerio.hsjpki.crypto;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;

import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.GeneralName;
import org.spongycastle.asn1.x509.GeneralNames;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

/** Keys and certificates made for the tests (JDK key generation, spongycastle certificate builder). */
public final class TestPki {
    private TestPki() {
    }

    public static KeyPair rsa(int bits) throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(bits);
        return g.generateKeyPair();
    }

    /** A self-signed SHA256withRSA certificate of at least minLength DER bytes (padded with alt names). */
    public static byte[] cert(KeyPair kp, String cn, int minLength) throws Exception {
        X500Name name = new X500Name("CN=" + cn + ",O=Test,C=KR");
        // The serial comes from System.nanoTime, so certificates built one after another in a run
        // get different serials. The validity start one hour back gives slack against clock
        // differences.
        JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(System.nanoTime()),
                new Date(System.currentTimeMillis() - 3600_000L), new Date(System.currentTimeMillis() + 86400_000L),
                name, kp.getPublic());
        // One alternative name is added per 60 requested bytes, with a floor of one: minLength
        // 1100 gives 18 names, and anything below 60 gives 1.
        int n = Math.max(1, minLength / 60);
        GeneralName[] alt = new GeneralName[n];
        for (int i = 0; i < n; i++)
            alt[i] = new GeneralName(GeneralName.dNSName, "host" + i + ".e2e.test.example.com");
        b.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(alt));
        return b.build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate())).getEncoded();
    }
}
