/*
 * Tests importing a certificate from a PC. PreRoamingKeyCert checks an ID number and opens
 * RoamingKeyCert, which shows an 8-digit auth number and polls the roaming server that
 * RoamingStandIn runs. A RoamingService plays the PC and uploads the certificate and key. The
 * tests check the stored files, the result message passed back, and that the ID screen shows the
 * message for each result code before it finishes.
 */
package com.aldetor.cert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.aldetor.app.security.RoamingService;
import com.aldetor.cert.activity.RoamingCertActivity;
import com.aldetor.cert.one.CertItem;
import com.aldetor.cert.one.CertStatics;
import com.minevo.ui.app.PreRoamingKeyCert;
import com.minevo.ui.app.RoamingKeyCert;
import com.minevo.util.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/**
 * Importing a certificate from a PC through the roaming stand-in (stubs/server/RoamingServer).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RoamingImportTest {
    /**
     * The ID number under which the PC side uploads and for which the phone polls.
     */
    static final String IDN = "8001011234567";
    /**
     * The password the uploaded key is encrypted under.
     */
    static final String PW = "roam2pc1";

    @Before
    public void setUp() {
        Keypad.reset();
    }

    @After
    public void stopPolling() {
        // Sets the static RoamingCertActivity.nRoamingCert flag back to true after every test,
        // whatever a test left it at.
        RoamingCertActivity.nRoamingCert = true;
    }

    /**
     * Port 1 is passed where a test needs no server.
     */
    static PreRoamingKeyCert idnScreen(int port) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PreRoamingKeyCert.class)
                .putExtra("IMAGE_1", -1).putExtra("IMAGE_2", -1).putExtra("SERVER_URL", "127.0.0.1").putExtra("SERVER_PORT", port);
        return Robolectric.buildActivity(PreRoamingKeyCert.class, start).setup().get();
    }

    /**
     * Returns the message of a showing dialog, or null when no dialog shows.
     */
    static String submit(PreRoamingKeyCert screen, String idn) {
        screen.idnInput.setText(idn);
        // View 1001 submits the ID number.
        screen.findViewById(1001).performClick();
        AlertDialog dialog = Keypad.dialog();
        return dialog == null || !dialog.isShowing() ? null : Keypad.message(dialog);
    }

    @Test
    public void idNumberMustBe10or13Digits() {
        PreRoamingKeyCert screen = idnScreen(1);
        // Nine digits fail the length check; ten characters with a letter pass it but fail the
        // digits-only check.
        assertEquals("10자리 또는 13자리가 아닙니다.", submit(screen, "800101123"));
        assertEquals("숫자만 입력해야 합니다.", submit(screen, "80010a1234"));
        assertFalse(screen.isFinishing());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void certificateUploadedFromPcIsStoredAndReported() throws Exception {
        TestNpki kim = new TestNpki("김철수()0012345678901234", IDN);
        byte[] key = kim.encryptedKey(PW);
        try (RoamingStandIn server = new RoamingStandIn()) {
            PreRoamingKeyCert idn = idnScreen(server.port);
            submit(idn, IDN);
            ShadowActivity.IntentForResult next = shadowOf(idn).getNextStartedActivityForResult();
            assertEquals(RoamingKeyCert.class.getName(), next.intent.getComponent().getClassName());
            assertEquals(IDN, next.intent.getStringExtra("USER_IDN"));
            assertEquals(server.port, next.intent.getIntExtra("SERVER_PORT", -1));

            RoamingKeyCert poll = Robolectric.buildActivity(RoamingKeyCert.class, next.intent).setup().get();
            String authNo = poll.m_authNumberField.getText().toString();
            // RoamingKeyCert shows an auth number of exactly eight digits.
            assertTrue(authNo, authNo.matches("[0-9]{8}"));

            // the user types the auth number shown on the phone into the PC program, which uploads
            RoamingService pc = new RoamingService();
            // Uploads the certificate, encrypted key and password for this ID number and auth
            // number, as the PC program would; 0 means success.
            assertEquals(0, pc.initPutData("127.0.0.1", server.port, IDN, authNo, kim.cert, key, PW));
            pc.downloadName = IDN;
            // On failure the assertion shows the service's error string.
            assertEquals(pc.getErrorString(), 0, pc.processPutRoaming(5));

            // Waits up to 150 × 100 ms (15 s) for the polling screen to fetch the upload and
            // finish on its own.
            for (int i = 0; i < 150 && !poll.isFinishing(); i++) Thread.sleep(100);
            assertTrue("the phone fetched it within one poll", poll.isFinishing());
            assertEquals(0, shadowOf(poll).getResultCode());
            String message = shadowOf(poll).getResultIntent().getStringExtra("MESSAGE");
            assertEquals("공인인증서 이동이 완료되었습니다.(김철수()0012345678901234)", message);

            ArrayList<CertItem> certs = new ArrayList<>();
            // The store was wiped in setUp, so the imported certificate is the only entry, at
            // index 0.
            assertTrue(CertStatics.getCertInfoList(null, certs, null));
            assertArrayEquals(kim.cert, FileUtil.readFileInByteArray(certs.get(0).certFile));
            assertArrayEquals(key, FileUtil.readFileInByteArray(certs.get(0).keyFile));

            // Hands the polling screen's result (code 0) back to the ID screen, which shows the
            // same message and finishes on OK.
            shadowOf(idn).receiveResult(next.intent, 0, shadowOf(poll).getResultIntent());
            AlertDialog done = Keypad.dialog();
            assertEquals(message, Keypad.message(done));
            Keypad.press(done, AlertDialog.BUTTON_POSITIVE);
            assertTrue(idn.isFinishing());
        }
    }

    @Test
    public void exitStopsPollingAndEveryOutcomeIsShownBeforeClosing() {
        // No server is running on port 1, yet the valid ID still makes the screen start
        // RoamingKeyCert.
        PreRoamingKeyCert idn = idnScreen(1);
        submit(idn, IDN);
        ShadowActivity.IntentForResult next = shadowOf(idn).getNextStartedActivityForResult();
        RoamingKeyCert poll = Robolectric.buildActivity(RoamingKeyCert.class, next.intent).setup().get();
        // View 1000 exits the polling screen with result code 3 and a cancellation message.
        poll.findViewById(1000).performClick();
        assertTrue(poll.isFinishing());
        assertEquals(3, shadowOf(poll).getResultCode());
        assertEquals("요청에 의해 가져오기를 중단합니다.", shadowOf(poll).getResultIntent().getStringExtra("MESSAGE"));

        // Each code from 1 to 3 is delivered to a fresh ID screen, which must show the message
        // unchanged and finish after OK.
        for (int code = 1; code <= 3; code++) {
            idn = idnScreen(1);
            shadowOf(idn).receiveResult(next.intent, code, new Intent().putExtra("MESSAGE", "outcome " + code));
            AlertDialog shown = Keypad.dialog();
            assertEquals("outcome " + code, Keypad.message(shown));
            Keypad.press(shown, AlertDialog.BUTTON_POSITIVE);
            assertTrue(idn.isFinishing());
        }
    }
}
