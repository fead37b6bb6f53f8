package com.sa.aldetor.certstore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Environment;

import com.aldetor.app.security.CryptoException;
import com.aldetor.app.security.NpkiFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

/** CERT-L16: the alternate certificate store writes, finds, updates and deletes under NPKI/<CA>/User/<dn>. */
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
        store.insertUser(dn, "", "", "", "", "", "", b64(id.userCert), b64(key), "", "", null, null, "", "");
        assertTrue(store.findUser(dn));
        File dir = new File(Environment.getExternalStorageDirectory(), "NPKI/TestCA/User/" + dn);
        assertArrayEquals(id.userCert, Files.readAllBytes(new File(dir, "signCert.der").toPath()));
        assertArrayEquals(key, Files.readAllBytes(new File(dir, "signPri.key").toPath()));

        byte[] newKey = id.encryptedKey("store-pw2");
        store.updatePrivateKey(dn, b64(newKey));
        assertArrayEquals(newKey, Files.readAllBytes(new File(dir, "signPri.key").toPath()));

        store.deleteUser(dn);
        assertFalse(store.findUser(dn));
        assertFalse(dir.exists());
    }

    @Test
    public void refusesDnWithoutCaOrEscapingTheStore() throws Exception {
        CertStore2 store = CertStore2.getInstance(RuntimeEnvironment.getApplication());
        try {
            store.findUser("cn=nobody,c=kr");
            fail("no o= in the DN");
        } catch (CryptoException e) {
            assertTrue(e.getMessage().contains("ca identifier"));
        }
        try {
            store.insertUser("cn=x,o=../../etc,c=kr", "", "", "", "", "", "", b64("c".getBytes()), b64("k".getBytes()), "", "", null, null, "", "");
            fail("wrote outside NPKI");
        } catch (CryptoException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("invalid path"));
        }
    }

    static String b64(byte[] b) {
        return Base64.getEncoder().encodeToString(b);
    }
}
