/*
 * Checks CertStore2, which is obtained from the application context, against Robolectric's
 * external storage, which is marked mounted before each test. The first test follows one user
 * through insert, find, key update and delete, and reads the files straight from
 * NPKI/TestCA/USER/<dn>. The second test checks that a DN with no o= part, or with a path-escaping
 * o= part, raises CryptoException. The third test stores two users with their CA and root
 * certificates, made by cert(). It then reads them back through listUsers and selectUser.
 */
package com.sa.aldetor.certstore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Environment;

import com.aldetor.app.security.CryptoException;
import com.aldetor.app.security.NpkiFixture;
import com.normerio.hsjpki.crypto.TestPki;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x500.style.RFC4519Style;
import org.spongycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.spongycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.util.Base64;
import java.util.Date;

/** The alternate certificate store writes, finds, updates and deletes under NPKI/<CA>/USER/<dn>, and gives back each user with its CA and root certificates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CertStore2Test {

    @Before
    public void mountSdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void insertFindUpdateDelete() throws Exception {
        NpkiFixture id = new NpkiFixture();
        byte[] key = id.encryptedKey("store-pw1");
        String dn = "cn=홍길동()0001234567890123456,ou=personal4IB,o=TestCA,c=kr";
        CertStore2 store = CertStore2.getInstance(RuntimeEnvironment.getApplication());

        assertFalse(store.findUser(dn));
        // insertUser takes fifteen arguments. The user certificate is eighth and the key ninth,
        // both in Base64, and the CA and root certificates are twelfth and thirteenth. Here those
        // last two are null, and the other arguments are empty.
        store.insertUser(dn, "", "", "", "", "", "", b64(id.userCert), b64(key), "", "", null, null, "", "");
        assertTrue(store.findUser(dn));
        File dir = new File(Environment.getExternalStorageDirectory(), "NPKI/TestCA/USER/" + dn);
        // The Base64 arguments are stored decoded, as raw bytes in signCert.der and signPri.key.
        assertArrayEquals(id.userCert, Files.readAllBytes(new File(dir, "signCert.der").toPath()));
        assertArrayEquals(key, Files.readAllBytes(new File(dir, "signPri.key").toPath()));

        // The key is encrypted under a second password, so the rewritten file can be told apart
        // from the first one.
        byte[] newKey = id.encryptedKey("store-pw2");
        store.updatePrivateKey(dn, b64(newKey));
        assertArrayEquals(newKey, Files.readAllBytes(new File(dir, "signPri.key").toPath()));

        store.deleteUser(dn);
        assertFalse(store.findUser(dn));
        // Deleting a user removes the whole folder, not only the two files in it.
        assertFalse(dir.exists());
    }

    @Test
    public void refusesDnWithoutCaOrEscapingTheStore() throws Exception {
        CertStore2 store = CertStore2.getInstance(RuntimeEnvironment.getApplication());
        try {
            // The CA folder comes from the o= attribute, so a DN without one is refused with a "ca
            // identifier" message, already on a lookup.
            store.findUser("cn=nobody,c=kr");
            fail("no o= in the DN");
        } catch (CryptoException e) {
            assertTrue(e.getMessage().contains("ca identifier"));
        }
        try {
            // The o= value ../../etc would lead out of the NPKI folder. The insert must fail with
            // "invalid path", and the message is passed as the assertion text so a mismatch shows
            // it.
            store.insertUser("cn=x,o=../../etc,c=kr", "", "", "", "", "", "", b64("c".getBytes()), b64("k".getBytes()), "", "", null, null, "", "");
            fail("wrote outside NPKI");
        } catch (CryptoException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("invalid path"));
        }
    }

    @Test
    public void insertListSelectDeleteTwoUsersWithTheirCaAndRoot() throws Exception {
        String root = "cn=Test RootCA,ou=Korea Certification Authority Central,o=KISA,c=kr";
        String ca1 = "cn=Test yessignCA,ou=AccreditedCA,o=yessign,c=kr", ca2 = "cn=Test yessignCA Class 2,ou=AccreditedCA,o=yessign,c=kr";
        String dn1 = "cn=user1,ou=personal4IB,o=yessign,c=kr", dn2 = "cn=user2,ou=personal4IB,o=yessign,c=kr";
        KeyPair rootKeys = TestPki.rsa(1024), ca1Keys = TestPki.rsa(1024), ca2Keys = TestPki.rsa(1024);
        // The chain has three levels: a self-signed root, two CAs signed by the root, and each
        // user signed by its own CA.
        String rootCert = cert(root, rootKeys, root, rootKeys), ca1Cert = cert(root, rootKeys, ca1, ca1Keys), ca2Cert = cert(root, rootKeys, ca2, ca2Keys);
        // The expected selectUser result for each user, in order: the user certificate, the key,
        // the CA certificate and the root certificate, all as Base64 strings.
        String[] user1 = {cert(ca1, ca1Keys, dn1, TestPki.rsa(1024)), b64("key1".getBytes()), ca1Cert, rootCert};
        String[] user2 = {cert(ca2, ca2Keys, dn2, TestPki.rsa(1024)), b64("key2".getBytes()), ca2Cert, rootCert};
        CertStore2 store = CertStore2.getInstance(RuntimeEnvironment.getApplication());

        store.insertUser(dn1, "", "", "", "", "", "", user1[0], user1[1], "", "", ca1Cert, rootCert, "", "");
        store.insertUser(dn2, "", "", "", "", "", "", user2[0], user2[1], "", "", ca2Cert, rootCert, "", "");
        Object[] users = store.listUsers();
        assertEquals(2, users.length);
        for (Object info : users) {
            // Each listUsers entry is a String of '$'-separated fields, and field 1 is the DN.
            String dn = ((String) info).split("\\$")[1];
            assertArrayEquals(dn, dn.equals(dn1) ? user1 : user2, store.selectUser(dn));
        }

        store.deleteUser(dn1);
        store.deleteUser(dn2);
        assertEquals(0, store.listUsers().length);
        // After deletion, selectUser returns four nulls rather than throwing.
        assertArrayEquals(new String[4], store.selectUser(dn1));
    }

    /** A certificate in Base64; the DNs are written leaf first, as the store names its folders. */
    static String cert(String issuer, KeyPair issuerKeys, String subject, KeyPair subjectKeys) throws Exception {
        // The certificate is valid from one day (86400000 ms) before now to one day after. The
        // serial is taken from System.nanoTime() so that certificates made one after another
        // differ. RFC4519Style reads the lower-case cn, ou, o and c names.
        long now = System.currentTimeMillis();
        return b64(new JcaX509v3CertificateBuilder(new X500Name(RFC4519Style.INSTANCE, issuer), BigInteger.valueOf(System.nanoTime()),
                new Date(now - 86400000L), new Date(now + 86400000L), new X500Name(RFC4519Style.INSTANCE, subject), subjectKeys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(issuerKeys.getPrivate())).getEncoded());
    }

    /**
     * Uses the standard Base64 alphabet with padding and no line breaks, which is the form the
     * store is given.
     */
    static String b64(byte[] b) {
        return Base64.getEncoder().encodeToString(b);
    }
}
