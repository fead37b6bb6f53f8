/*
 * Checks that CertUtil writes a certificate and its encrypted key into the NPKI directory tree,
 * lists and deletes them, and refuses input that is not a certificate or whose subject would place
 * it outside that tree. Each test starts from a tree emptied by TestNpki.wipe, so the counts of
 * listed certificates and files start from zero.
 */
package com.minevo.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.aldetor.app.security.CryptoException;
import com.aldetor.cert.TestNpki;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;

/** Storing a certificate and key in the NPKI tree, the rules the import screens rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CertUtilTest {
    final File root = new File(CertUtil.EXTERNAL_NPKI_ROOT);

    @Before
    public void setUp() {
        TestNpki.wipe();
    }

    /**
     * Counts leaf entries below f recursively. A file counts 1, and so does any path listFiles
     * cannot read, a missing one included. A directory counts the sum of its children, so an empty
     * directory counts 0. For example, a root holding one folder with two files counts 2. The zero
     * check below therefore also requires the root to exist.
     */
    static int files(File f) {
        File[] c = f.listFiles();
        int n = c == null ? 1 : 0;
        if (c != null) for (File x : c) n += files(x);
        return n;
    }

    @Test
    public void writeCertStoresUnderIssuerAndSubjectAndListsIt() throws Exception {
        TestNpki kim = new TestNpki("김철수()0012345678901234", "8001011234567");
        CertUtil.writeCert(kim.cert, kim.encryptedKey("pw123456"));
        ArrayList<File> certs = CertUtil.getCertFileList();
        assertEquals(1, certs.size());
        File dir = certs.get(0).getParentFile();
        // Canonical paths are compared so that relative steps or links in either path don't affect
        // the result; the certificate's folder must sit directly under the issuer's USER folder.
        assertEquals(new File(root, "yessign/USER").getCanonicalPath(), dir.getParentFile().getCanonicalPath());
        assertArrayEquals(kim.cert, FileUtil.readFileInByteArray(certs.get(0)));
        assertTrue(new File(dir, "signPri.key").isFile());

        CertUtil.deleteCert(dir.getPath());
        assertFalse(dir.exists());
        assertEquals(0, CertUtil.getCertFileList().size());
    }

    @Test
    public void unreadableCertificateOrEscapingSubjectIsRefusedAndNothingWritten() throws Exception {
        try {
            CertUtil.writeCert("not a certificate".getBytes(), new byte[] {1});
            fail();
        } catch (CryptoException expected) {
        }
        // The subject holds ../ steps. writeCert must throw instead of resolving a folder above
        // the root, and the last check looks for the escaped name two levels above the root.
        TestNpki evil = new TestNpki("x/../../../../../../escaped", "8001011234567");
        try {
            CertUtil.writeCert(evil.cert, evil.encryptedKey("pw123456"));
            fail();
        } catch (CryptoException expected) {
        }
        assertEquals(0, files(root));
        assertFalse(new File(root.getParentFile().getParentFile(), "escaped").exists());
    }
}
