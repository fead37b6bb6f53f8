/*
 * Checks that the DER codec decodes a certificate, a signed CMS message and a CRL and writes each
 * back byte for byte, whether it starts from a byte array, a stream, an ASN1Info or a decoded
 * tree, and that PEM text is also read. It also checks three more cases: a virtual ID attribute is
 * decoded into its own value type and re-encoded unchanged, an indefinite-length BER sequence is
 * read, and the Base64 encoder matches the JDK encoders with and without line breaks.
 */
package com.normerio.hsjpki.pki;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.security.KeyPair;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cert.jcajce.JcaCertStore;
import org.spongycastle.cms.CMSProcessableByteArray;
import org.spongycastle.cms.CMSSignedDataGenerator;
import org.spongycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;
import org.spongycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import com.normerio.hsjpki.pki.asn1.ASN1;
import com.normerio.hsjpki.pki.asn1.ASN1Info;
import com.normerio.hsjpki.pki.asn1.DERCoder;
import com.normerio.hsjpki.pki.codec.DecodingException;
import com.normerio.hsjpki.pki.codec.PemEncoder;

/** The DER codec reads and writes back the same bytes; Base64 codec. */
public class Asn1CodecTest {

    @Test
    public void derRoundTripOfCertificateAndPkcs7() throws Exception {
        PkiFixtures f = PkiFixtures.get();
        KeyPair userKey = PkiFixtures.rsa();
        X509CertificateHolder user = f.user("roundtrip", userKey, 7, -PkiFixtures.DAY, PkiFixtures.DAY, "SHA1withRSA");
        byte[] cert = user.getEncoded();

        // Builds a signed CMS message that embeds the user certificate and encapsulates its
        // content (the true flag), giving a second, more deeply nested DER structure to round
        // trip.
        CMSSignedDataGenerator g = new CMSSignedDataGenerator();
        g.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(userKey.getPrivate()), user));
        g.addCertificates(new JcaCertStore(Collections.singletonList(user)));
        byte[] p7 = g.generate(new CMSProcessableByteArray("round trip".getBytes()), true).getEncoded();

        // Each structure goes through four paths, and any re-encoding that changes a length form,
        // tag form or element order fails the byte comparison.
        for (byte[] der : new byte[][] { cert, p7, f.crl(-PkiFixtures.DAY, PkiFixtures.DAY, 3, 4) }) {
            ASN1 root = DERCoder.decodeBytes(der);
            assertArrayEquals(der, DERCoder.encode(root));
            assertArrayEquals(der, DERCoder.encode(DERCoder.decode(new ByteArrayInputStream(der))));
            ASN1Info info = new ASN1Info(der);
            assertArrayEquals(der, info.getEncoded());
            // Rebuilding ASN1Info from the decoded root checks encoding from the tree alone, not
            // from the bytes it was read from.
            assertArrayEquals(der, new ASN1Info(info.getRoot()).getEncoded());
        }
        // PEM text is read too
        String pem = "-----BEGIN CERTIFICATE-----\r\n" + new String(PemEncoder.base64EncodeWith(cert, true))
                + "\r\n-----END CERTIFICATE-----\r\n";
        assertArrayEquals(cert, new ASN1Info(new ByteArrayInputStream(pem.getBytes())).getEncoded());
    }

    @Test
    public void virtualIdAttributeIsWrittenBack() throws Exception {
        // SEQUENCE { id-VID, SEQUENCE { sha256, OCTET STRING } }, as decoded into an AVA whose value is a VirtualID
        byte[] der = new org.spongycastle.asn1.DERSequence(new org.spongycastle.asn1.ASN1Encodable[] {
                new org.spongycastle.asn1.ASN1ObjectIdentifier("1.2.410.200004.10.1.1.1"),
                new org.spongycastle.asn1.DERSequence(new org.spongycastle.asn1.ASN1Encodable[] {
                        new org.spongycastle.asn1.x509.AlgorithmIdentifier(org.spongycastle.asn1.nist.NISTObjectIdentifiers.id_sha256,
                                org.spongycastle.asn1.DERNull.INSTANCE),
                        new org.spongycastle.asn1.DEROctetString(new byte[32]) }) }).getEncoded();
        com.normerio.hsjpki.pki.asn1.AVA ava = new com.normerio.hsjpki.pki.asn1.AVA(DERCoder.decodeBytes(der));
        assertTrue(ava.getValue() instanceof com.normerio.hsjpki.pki.asn1.VirtualID);
        assertArrayEquals(der, DERCoder.encode(ava.toASN1()));
    }

    @Test
    public void indefiniteLengthIsRead() throws Exception {
        // SEQUENCE (indefinite) { INTEGER 5, OCTET STRING 'ab' } EOC
        byte[] ber = { 0x30, (byte) 0x80, 0x02, 0x01, 0x05, 0x04, 0x02, 'a', 'b', 0x00, 0x00 };
        ASN1 root = DERCoder.decodeBytes(ber);
        // Trace: 02 01 05 is INTEGER 5, 04 02 61 62 is the two-byte string, and the 00 00
        // end-of-contents marker closes the sequence, so exactly two components come back.
        assertEquals(2, root.countComponents());
        assertEquals(5, ((java.math.BigInteger) root.getComponent(0).getValue()).intValue());
        assertArrayEquals("ab".getBytes(), (byte[]) root.getComponent(1).getValue());
    }

    @Test
    public void base64WithAndWithoutLineBreaks() throws Exception {
        // Lengths 0, 37, 74, 111, 148 and 185 leave remainders 0, 1, 2, 0, 1, 2 modulo 3, so each
        // padding case is hit twice, and from 74 bytes up the text runs past one 64-character
        // line.
        for (int len = 0; len < 200; len += 37) {
            byte[] data = new byte[len];
            new java.util.Random(len).nextBytes(data);
            String plain = new String(PemEncoder.base64Encode(data));
            assertEquals(java.util.Base64.getEncoder().encodeToString(data), plain);
            String lines = new String(PemEncoder.base64EncodeWith(data, true));
            // The JDK MIME encoder adds no break after the last line, so the expected text has
            // none either.
            assertEquals(java.util.Base64.getMimeEncoder(64, "\r\n".getBytes()).encodeToString(data), lines);
            assertArrayEquals(data, PemEncoder.base64Decode(lines.getBytes()));
        }
        try {
            // The asterisk is outside the Base64 alphabet.
            PemEncoder.base64Decode("QUJD*A==".getBytes());
            fail("invalid Base64 accepted");
        } catch (DecodingException expected) {
        }
        try {
            // Five characters cannot form whole 4-character groups.
            PemEncoder.base64Decode("QUJDR".getBytes());
            fail("truncated Base64 accepted");
        } catch (DecodingException expected) {
        }
    }
}
