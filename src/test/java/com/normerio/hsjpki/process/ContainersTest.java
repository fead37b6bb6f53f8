/*
 * Checks the ASN.1 containers in both directions: the library builds each message and spongycastle
 * parses it, then spongycastle builds one and the library parses it. UtilPlainText and
 * SimpleUtilPlainText must give byte-identical DER for the same values. The tax-invoice package
 * must round-trip and refuse a wrong declared count. DigestedData must re-encode exactly the bytes
 * it read.
 */
package com.normerio.hsjpki.process;

import static org.junit.Assert.*;

import org.junit.Test;
import org.spongycastle.asn1.ASN1Encodable;
import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.ASN1Set;
import org.spongycastle.asn1.DEROctetString;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.asn1.DERSet;

import com.normerio.hsjpki.common.util.ByteArray;
import com.normerio.hsjpki.toolkit.HSJTIPackage;
import com.normerio.hsjpki.toolkit.SimpleUtilPlainText;

/** The ASN.1 message containers, checked against spongycastle's DER. */
public class ContainersTest {

    @Test
    public void plainTextSequenceOfOctetStrings() throws Exception {
        byte[] big = new byte[300];
        // Seed 1 makes the 300 bytes the same on every run; at 300 bytes the octet string needs a
        // two-byte DER long-form length, so the multi-byte length path is exercised.
        new java.util.Random(1).nextBytes(big);
        UtilPlainText pt = new UtilPlainText();
        pt.add("user01");
        // Numbers and characters are stored as their text, so 1234 becomes the four octets of
        // "1234", as checked below.
        pt.add(1234);
        pt.add('Y');
        pt.add(big);
        byte[] der = pt.toASN1Object().getBuffer();

        ASN1Sequence s = ASN1Sequence.getInstance(der);
        assertEquals(4, s.size());
        assertArrayEquals("user01".getBytes(), ASN1OctetString.getInstance(s.getObjectAt(0)).getOctets());
        assertArrayEquals("1234".getBytes(), ASN1OctetString.getInstance(s.getObjectAt(1)).getOctets());
        assertArrayEquals(big, ASN1OctetString.getInstance(s.getObjectAt(3)).getOctets());

        SimpleUtilPlainText simple = new SimpleUtilPlainText();
        simple.add("user01");
        simple.add(1234);
        simple.add('Y');
        simple.add(big);
        // The second implementation, fed the same four values, must produce the same DER byte for
        // byte.
        assertArrayEquals(der, simple.toASN1Object().getBuffer());

        byte[] theirs = new DERSequence(new ASN1Encodable[] { new DEROctetString("77".getBytes()),
                new DEROctetString("N".getBytes()), new DEROctetString(big) }).getEncoded();
        UtilPlainText in = new UtilPlainText();
        // fromASN1Object returns 0 on success; getInt parses the octets "77" back to 77 and
        // getChar reads 'N'.
        assertEquals(0, in.fromASN1Object(new ByteArray(theirs)));
        assertEquals(3, in.count());
        assertEquals(77, in.getInt(0));
        assertEquals('N', in.getChar(1));
        assertArrayEquals(big, in.getBytes(2));
        // An index past count() gives null rather than throwing.
        assertNull(in.getBytes(3));
        SimpleUtilPlainText sin = new SimpleUtilPlainText();
        assertEquals(0, sin.fromASN1Object(new ByteArray(theirs)));
        assertEquals(3, sin.count());
        assertArrayEquals(big, sin.getBytes(2));
        // A SEQUENCE header declaring five content bytes but followed by a single byte is rejected
        // with the non-zero result 2.
        assertEquals(2, new UtilPlainText().fromASN1Object(new ByteArray(new byte[] { 0x30, 0x05, 0x04 })));
    }

    @Test
    public void taxInvoicePackage() throws Exception {
        HSJTIPackage pkg = new HSJTIPackage();
        pkg.add("r-value-1".getBytes(), "<TaxInvoice>1</TaxInvoice>");
        pkg.add(new byte[] { 1, 2, 3 }, "<TaxInvoice>2</TaxInvoice>".getBytes());
        byte[] der = pkg.makeTaxInvoicePackage();

        // The package is a SEQUENCE whose first element is the entry count as an INTEGER and whose
        // second is a SET with one element per added entry.
        ASN1Sequence s = ASN1Sequence.getInstance(der);
        assertEquals(2, ASN1Integer.getInstance(s.getObjectAt(0)).getValue().intValue());
        assertEquals(2, ASN1Set.getInstance(s.getObjectAt(1)).size());

        HSJTIPackage back = new HSJTIPackage();
        assertEquals(0, back.parseTaxInvoicePackage(der));
        assertEquals(2, back.count());
        assertEquals(2, back.getRealTaxCount());
        assertEquals("<TaxInvoice>1</TaxInvoice>", back.getTaxInvoiceString(0));
        assertArrayEquals(new byte[] { 1, 2, 3 }, back.getRvalue(1));

        // Declared count 3, but the SET holds one entry of two octet strings, so parsing must
        // throw; fail() raises AssertionError, which catch Exception does not take, so a silent
        // parse fails the test.
        byte[] wrongCount = new DERSequence(new ASN1Encodable[] { new ASN1Integer(3),
                new DERSet(new DERSequence(new ASN1Encodable[] { new DEROctetString(new byte[1]),
                        new DEROctetString(new byte[1]) })) }).getEncoded();
        try {
            new HSJTIPackage().parseTaxInvoicePackage(wrongCount);
            fail("declared count not checked");
        } catch (Exception expected) {
        }
    }

    @Test
    public void digestedDataGivesItsDigest() throws Exception {
        byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest("digested".getBytes());
        // Laid out as version 0, SHA-256 with NULL parameters, a data ContentInfo and the digest
        // octet string; encode() must return these exact bytes.
        byte[] der = new DERSequence(new ASN1Encodable[] { new ASN1Integer(0),
                new org.spongycastle.asn1.x509.AlgorithmIdentifier(org.spongycastle.asn1.nist.NISTObjectIdentifiers.id_sha256,
                        org.spongycastle.asn1.DERNull.INSTANCE),
                new org.spongycastle.asn1.cms.ContentInfo(org.spongycastle.asn1.cms.CMSObjectIdentifiers.data,
                        new DEROctetString("digested".getBytes())),
                new DEROctetString(digest) }).getEncoded();
        com.normerio.hsjpki.pki.pkcs.DigestedData d = new com.normerio.hsjpki.pki.pkcs.DigestedData(
                new java.io.ByteArrayInputStream(der));
        assertArrayEquals(digest, d.getDigest());
        assertArrayEquals(der, d.encode());
    }
}
