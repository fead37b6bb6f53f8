/*
 * Robolectric tests that install an authenticator into the local stores and check what each store
 * holds afterward. Each test first resets the stores, then gets the application context and
 * initialises the secret library before touching any store. Installing writes an authenticator row
 * with its attestation certificates and an ASM row that shares its index. Other tests check that
 * stores reopen after close, that customer rows are kept encrypted, and that failures lock a
 * customer for ten minutes.
 */
package kr.co.solveza.lib.fido.authenticator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

import app.verify.config.CustomerFailTracker;
import kr.co.solveza.lib.fido.authenticator.common.asm.authinfo.ASMInstallAuth;
import kr.co.solveza.lib.fido.authenticator.common.asm.db.ASMAuthenticator;
import kr.co.solveza.lib.fido.authenticator.common.asm.db.ASMAuthenticatorDAO;
import kr.co.solveza.lib.fido.authenticator.common.asm.db.ASMDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.db.AuthDBHelper;
import kr.co.solveza.lib.fido.authenticator.common.auth.db.Authenticator;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDB;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDBHelper;
import kr.co.solveza.lib.fido.authenticator.config.IOnePassSecretLib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Authenticator install and the local stores, with the fail-count lock rule. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuthenticatorInstallTest {
    Context ctx;

    @Before
    public void setUp() {
        // Reset comes first so that rows installed by an earlier test cannot satisfy this test's
        // lookups.
        AuthenticatorStores.reset();
        ctx = RuntimeEnvironment.getApplication();
        IOnePassSecretLib.init(ctx); // as IopApplication does at the app's start
    }

    @Test
    public void installWritesAuthenticatorAndAsmRowsWithMatchingAttestation() throws Exception {
        // The second id is expected to be refused, and only the first to install.
        assertFalse(ASMInstallAuth.installAuthenticatorInfo(ctx, "0071#0002"));
        assertTrue(ASMInstallAuth.installAuthenticatorInfo(ctx, "0071#0001"));

        Authenticator auth = AuthDBHelper.getInstance(ctx).getAuthenticator("0071#0001".getBytes());
        assertNotNull(auth);
        assertEquals(4, auth.getAuthenticationAlg());          // RSASSA-PSS-SHA256 DER
        assertEquals(258, auth.getPublicKeyAlgandEncoding());  // RSA-2048-PSS raw
        byte[][] certs = AuthDBHelper.getInstance(ctx).getAttestationCerts("0071#0001".getBytes());
        InputStream asset = ctx.getAssets().open("attest.cer");
        byte[] assetCert = asset.readAllBytes();
        // The first stored attestation certificate must be byte-for-byte the attest.cer asset.
        assertArrayEquals(assetCert, certs[0]);

        ASMAuthenticator asm = ASMDBHelper.getInstance(ctx).getASMAuthenticator("0071#0001");
        assertNotNull(asm);
        assertEquals("UAFV1TLV", asm.getAssertionscheme());
        // The shared index is what ties the ASM row to its authenticator row.
        assertEquals(asm.getAuthenticatorIndex(), auth.getAuthenticatorIndex());
    }

    @Test
    public void asmRowReadsItsAuthenticatorType() throws Exception {
        assertTrue(ASMInstallAuth.installAuthenticatorInfo(ctx, "0071#0001"));
        // An unfiltered query over the whole table, so moveToFirst succeeds only because the
        // install above wrote a row.
        android.database.Cursor c = ASMDBHelper.getInstance(ctx).m_db.query("authenticatorinfotbl", null, null, null, null, null, null);
        assertTrue(c.moveToFirst());
        // the ASM stores no type, so the column reads as none
        assertNull(ASMAuthenticatorDAO.getAuthenticatorType(c));
        c.close();
    }

    @Test
    public void storesOpenAgainAfterClose() throws Exception {
        assertTrue(ASMInstallAuth.installAuthenticatorInfo(ctx, "0071#0001"));
        ASMDBHelper.getInstance(ctx).close();
        AuthDBHelper.getInstance(ctx).close();
        // After close, getInstance must hand back a usable helper, and the installed rows must
        // still be there.
        assertNotNull(ASMDBHelper.getInstance(ctx).getASMAuthenticator("0071#0001"));
        assertNotNull(AuthDBHelper.getInstance(ctx).getAuthenticator("0071#0001".getBytes()));

        CustomerDBHelper.getInstance(ctx).close();
        // The customer store must also reopen after close, shown by an insert that succeeds.
        assertTrue(CustomerDBHelper.getInstance(ctx).insertCustomer("TST01", "alice", 4));
    }

    @Test
    public void customerStoreKeepsRowsEncryptedAndFindsThem() {
        CustomerDBHelper db = CustomerDBHelper.getInstance(ctx);
        assertTrue(db.insertCustomer("TST01", "alice", 4));
        assertTrue(db.insertAuthType("TST01", "alice", 4));
        assertTrue(db.insertAuthType("TST01", "alice", 128));

        CustomerDB row = db.getCustomer("TST01", "alice");
        assertNotNull(row);
        assertEquals("TST01", row.getCustomerCd());
        // Two auth types, 4 and 128, were added for alice, so the list has two entries; after 128
        // is deleted, one is left.
        assertEquals(2, db.getAuthTypeList("TST01", "alice").size());
        // Bob was never inserted, so the lookup gives null rather than an empty row.
        assertNull(db.getCustomer("TST01", "bob"));
        assertTrue(db.deleteAuthType("TST01", "alice", 128));
        assertEquals(1, db.getAuthTypeList("TST01", "alice").size());

        // what lies in the file is not the plain user id
        android.database.Cursor c = db.getReadableDatabase().rawQuery("select userId from customer", null);
        assertTrue(c.moveToFirst());
        // The stored column differs from the plain id, but decrypting it gives the id back.
        assertFalse("alice".equals(c.getString(0)));
        assertEquals("alice", IOnePassSecretLib.decrypt(c.getString(0)));
        // the key is kept in the app's private preferences; the next start reads the same one back
        assertFalse(ctx.getSharedPreferences(IOnePassSecretLib.TAG, Context.MODE_PRIVATE).getAll().isEmpty());
        // Initialising again and still decrypting the same text shows that the key is read back
        // rather than made anew.
        IOnePassSecretLib.init(ctx);
        assertEquals("alice", IOnePassSecretLib.decrypt(c.getString(0)));
        c.close();
    }

    @Test
    public void tenFailuresLockForTenMinutes() {
        CustomerDBHelper db = CustomerDBHelper.getInstance(ctx);
        db.insertCustomer("TST01", "alice", 4);
        // Nine failures leave the count one short of the limit of ten.
        for (int i = 0; i < 9; i++) db.addCustomerFailCount("TST01", "alice");
        CustomerFailTracker tracker = new CustomerFailTracker(ctx, "TST01", "alice");
        assertTrue(tracker.hasFailures());
        assertFalse(tracker.isLocked());
        assertFalse(tracker.isFailCountExceeded());

        db.addCustomerFailCount("TST01", "alice");
        // The tracker built before the tenth failure is expected to report it too.
        assertTrue(tracker.isFailCountExceeded());
        assertTrue(new CustomerFailTracker(ctx, "TST01", "alice").isLocked());

        // the lock runs out ten minutes after the last failure
        CustomerFailTracker later = new CustomerFailTracker(ctx, "TST01", "alice");
        // The last failure is set 601000 ms ago, one second past the 600000 ms lock window. It is
        // set on this tracker's customer object, not through the store.
        later.customer.setFailDate(String.valueOf(System.currentTimeMillis() - 10 * 60 * 1000 - 1000));
        assertFalse(later.isLocked());
    }
}
