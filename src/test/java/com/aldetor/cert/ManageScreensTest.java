/*
 * Drives the certificate-management screens under Robolectric with certificates written to disk by
 * TestNpki, and reads and answers their dialogs through Keypad. Each test starts from
 * Keypad.reset, which clears the keypad host's static state and wipes the TestNpki certificates.
 * The tests cover the menu's navigation and the extras it forwards, verification results per kind
 * of certificate, and deletion with confirmation. They also cover password change typed on the
 * secure keypad, list ordering and import.
 */
package com.aldetor.cert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.aldetor.app.security.Signer;
import com.aldetor.cert.one.CertItem;
import com.aldetor.vkeypad.CertListActivity;
import com.minevo.ui.app.CertListforCheck;
import com.minevo.ui.app.CertListforDelete;
import com.minevo.ui.app.CertListforModify;
import com.minevo.ui.app.ImportCertKey;
import com.minevo.ui.app.PreRoamingKeyCert;
import com.minevo.ui.app.sign.CertManage;
import com.minevo.util.CertUtil;
import com.minevo.util.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * Menu, verify, delete, password change, list, import.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ManageScreensTest {
    /**
     * The password every stored test key is encrypted under.
     */
    static final String PW = "pass1234";
    /**
     * Read once when the class loads, so all validity windows in a run are measured from the same
     * instant.
     */
    static final long NOW = System.currentTimeMillis();

    @Before
    public void setUp() {
        // Runs before every test, so no test sees another's stored certificates or keypad state.
        Keypad.reset();
    }

    /**
     * Starts a screen with a plain Intent and runs it through setup (create, start, resume).
     */
    static <T extends android.app.Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /**
     * Clicks a row with a freshly built row view and the row as both position and id, which
     * reaches the list's item-click listener as a user tap would.
     */
    static void tap(com.aldetor.cert.ui.CertListActivity screen, int row) {
        ListView list = screen.listView;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void menuRowsOpenImportDeleteAndPasswordScreens() {
        // The menu receives these extras and is expected to pass them on to the screen that view
        // 1000 opens.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CertManage.class)
                .putExtra("IMAGE_1", 11).putExtra("IMAGE_2", 12).putExtra("SERVER_URL", "127.0.0.1").putExtra("SERVER_PORT", 9000);
        CertManage menu = Robolectric.buildActivity(CertManage.class, start).setup().get();
        assertEquals("인증서 관리", menu.listener.titleView.getText().toString());

        // Views 1000, 1001 and 1002 are the menu rows, opening PreRoamingKeyCert,
        // CertListforDelete and CertListforModify in that order.
        menu.findViewById(1000).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(PreRoamingKeyCert.class.getName(), next.getComponent().getClassName());
        assertEquals(11, next.getIntExtra("IMAGE_1", -1));
        assertEquals(12, next.getIntExtra("IMAGE_2", -1));
        assertEquals("127.0.0.1", next.getStringExtra("SERVER_URL"));
        assertEquals(9000, next.getIntExtra("SERVER_PORT", -1));
        menu.findViewById(1001).performClick();
        assertEquals(CertListforDelete.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(1002).performClick();
        assertEquals(CertListforModify.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void verifyChecksValiditySigningUseAndSignature() throws Exception {
        // Five certificates: valid, expired since yesterday, valid only from tomorrow, key
        // encipherment only, and one with a corrupted signature.
        new TestNpki("valid", "8001011234567").store(PW);
        new TestNpki("expired", "8001011234567", "TESTBANK", NOW - 400 * TestNpki.DAY, NOW - TestNpki.DAY, TestNpki.SIGNING).store(PW);
        new TestNpki("future", "8001011234567", "TESTBANK", NOW + TestNpki.DAY, NOW + 400 * TestNpki.DAY, TestNpki.SIGNING).store(PW);
        new TestNpki("kmonly", "8001011234567", "TESTBANK", NOW - TestNpki.DAY, NOW + 400 * TestNpki.DAY,
                org.spongycastle.asn1.x509.KeyUsage.keyEncipherment).store(PW);
        TestNpki forged = new TestNpki("forged", "8001011234567");
        // The last DER byte lies in the signature bit string, so flipping its low bit makes the
        // signature check fail.
        forged.cert[forged.cert.length - 1] ^= 1;
        forged.store(PW);
        File caDir = new File(CertUtil.EXTERNAL_NPKI_ROOT);
        // Points the issuer-certificate lookup at the NPKI root, where TestCA.der does not exist
        // yet, so the first check must report that the issuer certificate cannot be read.
        com.normerio.hsjpki.common.conf.Config.properties.setProperty("CA_URL", caDir.getPath() + "/");
        com.normerio.hsjpki.common.conf.Config.properties.setProperty("CA_CERT", "TestCA.der");
        CertListforCheck screen = start(CertListforCheck.class);
        assertEquals("인증서 검증", screen.listener.titleView.getText().toString());
        // The list order is not assumed, so the valid row is found by subject name.
        assertEquals(5, screen.listView.getCount());
        int valid = 0;
        while (!((CertItem) screen.adapter.getItem(valid)).getSubjectName().equals("valid")) valid++;
        tap(screen, valid);
        assertEquals("인증서 검증 결과 발급기관 인증서를 읽을 수 없습니다.", Keypad.message(Keypad.dialog()));

        // With the CA certificate written, every row is checked; the expired and the not-yet-valid
        // certificate expect the same validity-period message.
        TestNpki.write(new File(caDir, "TestCA.der"), TestNpki.caCertificate());
        for (int row = 0; row < 5; row++) {
            tap(screen, row);
            String name = ((CertItem) screen.adapter.getItem(row)).getSubjectName();
            String shown = Keypad.message(Keypad.dialog());
            String expected = name.equals("valid") ? "인증서 검증 결과 정상"
                    : name.equals("forged") ? "인증서 검증 결과 서명이 올바르지 않습니다."
                    : name.equals("kmonly") ? "인증서 검증 결과 서명용 인증서가 아닙니다." : "인증서 검증 결과 유효기간이 아닙니다.";
            // startsWith, so text the dialog appends after the result does not break the match.
            assertTrue(name + ": " + shown, shown.startsWith(expected));
        }
    }

    @Test
    public void deleteRemovesTheCertificateFolderAfterConfirmation() throws Exception {
        // The CN carries the name followed by "()" and digits; the subject name shown, and used in
        // the confirm text, is the part before "(".
        TestNpki kim = new TestNpki("김철수()0012345678901234", "8001011234567").store(PW);
        TestNpki lee = new TestNpki("이영희()0098765432109876", "9002022345678").store(PW);
        CertListforDelete screen = start(CertListforDelete.class);
        assertEquals("인증서 삭제", screen.listener.titleView.getText().toString());
        // The row holding 김철수 is 0 or 1, depending on the adapter's order.
        int row = ((CertItem) screen.adapter.getItem(0)).getSubjectName().equals("김철수") ? 0 : 1;
        tap(screen, row);
        AlertDialog confirm = Keypad.dialog();
        assertEquals("김철수을 삭제 하시겠습니까?", Keypad.message(confirm));
        // The negative button cancels, so the folder must still exist.
        Keypad.press(confirm, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(kim.dir.exists());

        tap(screen, row);
        // Confirming deletes only this certificate's folder; the other certificate's signCert.der
        // stays, and pressing OK on the result dialog finishes the screen.
        Keypad.press(Keypad.dialog(), AlertDialog.BUTTON_POSITIVE);
        AlertDialog done = Keypad.dialog();
        assertEquals("인증서를 삭제하였습니다.", Keypad.message(done));
        assertFalse(kim.dir.exists());
        assertTrue(new File(lee.dir, "signCert.der").exists());
        Keypad.press(done, AlertDialog.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }

    /** Taps a password field, types on the keypad it opens and returns. */
    static void fill(CertListforModify screen, TextView field, String text) {
        // Clicking a password field starts the keypad activity; Keypad.type drives that started
        // activity, and the assertion requires the typed text to end up in the field.
        field.performClick();
        Keypad.type(shadowOf(screen).getNextStartedActivity(), text);
        assertEquals(text, field.getText().toString());
    }

    /**
     * Opens the password dialog for row 0, fills the current, new and confirm fields, submits with
     * the neutral button and returns the message of the dialog that follows.
     */
    static String change(CertListforModify screen, String current, String next, String confirm) {
        tap(screen, 0);
        fill(screen, screen.m_currentPassword, current);
        fill(screen, screen.m_newPassword, next);
        fill(screen, screen.m_confirmPassword, confirm);
        Keypad.press(Keypad.dialog(), AlertDialog.BUTTON_NEUTRAL);
        return Keypad.message(Keypad.dialog());
    }

    @Test
    public void passwordChangeReencryptsTheKey() throws Exception {
        TestNpki kim = new TestNpki("김철수()0012345678901234", "8001011234567").store(PW);
        CertListforModify screen = start(CertListforModify.class);
        // The expected success message includes its trailing space.
        assertEquals("비밀번호가 변경되었습니다. ", change(screen, PW, "newpass99", "newpass99"));
        byte[] key = FileUtil.readFileInByteArray(new File(kim.dir, "signPri.key"));
        // verifyPassword returns 0 for the new password and 1 for the old one, so the key file was
        // re-encrypted.
        assertEquals(0, new Signer().verifyPassword(key, "newpass99"));
        assertEquals(1, new Signer().verifyPassword(key, PW));
    }

    @Test
    public void passwordChangeRefusesBadInputAndKeepsTheKey() throws Exception {
        TestNpki kim = new TestNpki("김철수()0012345678901234", "8001011234567").store(PW);
        byte[] before = FileUtil.readFileInByteArray(new File(kim.dir, "signPri.key"));
        CertListforModify screen = start(CertListforModify.class);
        // Three refusals in turn: mismatched confirmation, a digits-only new password and a wrong
        // current password.
        assertEquals("새 비밀번호와 확인 비밀번호가 일치하지 않습니다.", change(screen, PW, "newpass99", "newpass98"));
        // OK on the error reopens the password dialog with what was typed
        Keypad.press(Keypad.dialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("newpass98", screen.m_confirmPassword.getText().toString());
        assertEquals("영문을 포함하여 비밀번호를 설정하십시오.", change(screen, PW, "12345678", "12345678"));
        assertEquals("기존 비밀번호가 일치하지 않습니다.", change(screen, "wrong1pw", "newpass99", "newpass99"));
        // After all three refusals the key file is still byte-for-byte what it was before.
        assertArrayEquals(before, FileUtil.readFileInByteArray(new File(kim.dir, "signPri.key")));
    }

    @Test
    public void certListPutsPostOfficeCertificatesFirst() throws Exception {
        new TestNpki("김철수()0012345678901234", "8001011234567").store(PW);
        new TestNpki("이영희()0098765432109876", "9002022345678", "우체국", NOW - TestNpki.DAY, NOW + 365 * TestNpki.DAY,
                TestNpki.SIGNING).store(PW);
        // This is the vkeypad CertListActivity, not the ui one that tap takes.
        CertListActivity screen = Robolectric.buildActivity(CertListActivity.class).setup().get();
        // The loop runs twice, storing the two certificates in opposite orders, so the 우체국-issued
        // certificate must come first whatever order they were written in.
        for (int i = 0; i < 2; i++) {
            ListView list = screen.certListView;
            assertEquals(2, list.getCount());
            assertTrue(((CertItem) list.getAdapter().getItem(0)).getSubjectDN().contains("우체국"));
            Keypad.reset();
            new TestNpki("이영희()0098765432109876", "9002022345678", "우체국", NOW - TestNpki.DAY, NOW + 365 * TestNpki.DAY,
                    TestNpki.SIGNING).store(PW);
            new TestNpki("김철수()0012345678901234", "8001011234567").store(PW);
            screen = Robolectric.buildActivity(CertListActivity.class).setup().get();
        }
    }

    @Test
    public void importStoresCertificateAndKeyWhereTheListFindsThem() throws Exception {
        TestNpki kim = new TestNpki("김철수()0012345678901234", "8001011234567");
        ImportCertKey importer = new ImportCertKey();
        // Imports a certificate and its encrypted key as raw bytes; getCertCN then reports the
        // full CN.
        importer.importSignCertKey(kim.cert, kim.encryptedKey(PW));
        assertEquals("김철수()0012345678901234", importer.getCertCN());
        CertListforCheck screen = start(CertListforCheck.class);
        assertEquals(1, screen.listView.getCount());
        CertItem item = (CertItem) screen.adapter.getItem(0);
        // The imported files must land in the folder the list scans under EXTERNAL_NPKI_ROOT, with
        // the certificate bytes unchanged.
        assertTrue(item.certFile, item.certFile.startsWith(new File(CertUtil.EXTERNAL_NPKI_ROOT, "yessign/USER").getPath()));
        assertArrayEquals(kim.cert, FileUtil.readFileInByteArray(item.certFile));

        ImportCertKey broken = new ImportCertKey();
        // Bytes that are not a certificate give no CN.
        broken.importSignCertKey("not a certificate".getBytes(), new byte[0]);
        assertEquals("", broken.getCertCN());
    }
}
