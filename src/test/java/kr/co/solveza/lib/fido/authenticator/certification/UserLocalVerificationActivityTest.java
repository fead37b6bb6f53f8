/*
 * Tests the user verification screen by opening it directly with extras for one customer and user.
 * Its pattern view is driven with synthetic touches, its keypad through UvDriver, and its
 * fingerprint view through the shadow fingerprint manager. Each test installs the authenticator
 * first, and some register a PIN or fingerprint through the ASM path before opening the screen.
 * Outcomes are read from the bundle the finishing screen returns, where the internalerror and
 * usercancel flags carry the result. The lock test moves the stored failure time back instead of
 * waiting out the lock.
 */
package kr.co.solveza.lib.fido.authenticator.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.auth.dialog.AuthMessageDialog;
import app.auth.fingerprint.FingerprintAuthView;
import kr.co.solveza.ionepass.R;
import kr.co.solveza.lib.fido.authenticator.AsmProcessorTestAccess;
import kr.co.solveza.lib.fido.authenticator.UvDriver;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDB;
import kr.co.solveza.lib.fido.authenticator.common.customer.db.CustomerDBHelper;
import kr.co.solveza.lib.lib_patten.PatternLockView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * The user verification screen with its PIN, pattern and fingerprint views,
 * and the checks it runs first (manual clock, ten-failure lock).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserLocalVerificationActivityTest {
    /**
     * Authenticator index from installation, passed only to the ASM registration helpers.
     */
    short index;

    @Before
    public void setUp() throws Exception {
        index = AsmProcessorTestAccess.installAndGetIndex();
    }

    static UserLocalVerificationActivity open(int opType, int uv) {
        // Every screen opened here is for customer TST01 and user alice, the pair the ASM helpers
        // register, so registrations made earlier in the same test are found. setup() runs create,
        // start and resume before the activity is returned.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UserLocalVerificationActivity.class);
        i.putExtra("opType", opType);
        i.putExtra("customerCd", "TST01");
        i.putExtra("userId", "alice");
        i.putExtra("userSelectVerification", uv);
        i.putExtra("reqBundle", new Bundle());
        return Robolectric.buildActivity(UserLocalVerificationActivity.class, i).setup().get();
    }

    static Bundle result(UserLocalVerificationActivity uv) {
        // Asserts the screen has finished first, so a test that reads a result from a screen still
        // waiting for input fails here rather than on a null bundle.
        assertTrue(uv.isFinishing());
        return shadowOf(uv).getResultIntent().getBundleExtra("bundle_uvresult");
    }

    /** Draws through the given cells (row * 3 + column) with one finger. */
    static void draw(PatternLockView v, int... cells) {
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k < cells.length; k++) {
            // Example for cell 5: column 5 % 3 = 2 and row 5 / 3 = 1, so x = width * 5 / 6 and y =
            // height * 3 / 6, the centre of the middle cell in the right column.
            float x = v.getWidth() * ((cells[k] % 3) * 2 + 1) / 6f;
            float y = v.getHeight() * ((cells[k] / 3) * 2 + 1) / 6f;
            // Each event is stamped one millisecond after the previous one. A single ACTION_UP
            // after the last cell ends the stroke, and the 400 ms idle lets the view's listener
            // and any posted follow-up run.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + k, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (k == cells.length - 1) v.dispatchTouchEvent(MotionEvent.obtain(t, t + k + 1, MotionEvent.ACTION_UP, x, y, 0));
        }
        UvDriver.idle(400);
    }

    static void tapDialogOk(UserLocalVerificationActivity uv) {
        // Fails with a ClassCastException if the latest dialog is not an AuthMessageDialog, and
        // with an assertion error if it is not showing.
        AuthMessageDialog dialog = (AuthMessageDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.okButton.performClick();
        UvDriver.idle(100);
    }

    @Test
    public void patternIsAddedByDrawingTwiceThenVerified() {
        AsmProcessorTestAccess.registerWithPin(index);

        UserLocalVerificationActivity add = open(2, 128);
        PatternLockView pattern = add.findViewById(R.id.pattern_lock_view);
        // draw places every touch as a fraction of the view's size, so on a zero-size view every
        // touch would land at the origin.
        assertTrue(pattern.getWidth() > 0);
        draw(pattern, 0, 1);                       // too short: asked again
        tapDialogOk(add);
        // The stroke runs along the top row, down the right column and left along the bottom. The
        // wrong attempt below starts at 6 and goes up the left column instead.
        draw(pattern, 0, 1, 2, 5, 8, 7);
        tapDialogOk(add);                          // "once more"
        draw(pattern, 0, 1, 2, 5, 8, 7);
        Bundle added = result(add);
        assertFalse(added.getBoolean("internalerror"));
        // The stored method list for TST01 and alice must now hold 128, the value the screen was
        // opened with.
        assertTrue(CustomerDBHelper.getInstance(add).getAuthTypeList("TST01", "alice").contains(128));

        UserLocalVerificationActivity ok = open(3, 128);
        draw((PatternLockView) ok.findViewById(R.id.pattern_lock_view), 0, 1, 2, 5, 8, 7);
        assertFalse(result(ok).getBoolean("internalerror"));

        UserLocalVerificationActivity wrong = open(3, 128);
        draw((PatternLockView) wrong.findViewById(R.id.pattern_lock_view), 6, 3, 0, 1, 2, 5);
        assertTrue(result(wrong).getBoolean("internalerror"));
    }

    @Test
    public void fingerprintRegistersAndTenMismatchesLock() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        FingerprintManager fm = RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class);
        ShadowFingerprintManager sfm = Shadow.extract(fm);
        sfm.setIsHardwareDetected(true);
        sfm.setDefaultFingerprints(1);

        // The ASM answer must carry status code 0 for the fingerprint registration.
        assertEquals(0, AsmProcessorTestAccess.registerWithFingerprint(index, sfm));

        UserLocalVerificationActivity uv = open(1, 2);
        // Nine failures leave the lock hidden and the tenth shows it, so the lock appears on the
        // tenth failure and not before.
        for (int i = 0; i < 9; i++) {
            sfm.authenticationFails();
            UvDriver.idle(50);
        }
        assertEquals(View.GONE, uv.findViewById(R.id.lock_layout).getVisibility());
        sfm.authenticationFails();
        UvDriver.idle(50);
        assertEquals(View.VISIBLE, uv.findViewById(R.id.lock_layout).getVisibility());

        // while locked, the next screen shows the countdown instead of a verifier
        UserLocalVerificationActivity again = open(1, 4);
        assertEquals(View.VISIBLE, again.findViewById(R.id.lock_layout).getVisibility());
        // While locked, the screen starts no keypad or other activity.
        assertNull(shadowOf(again).getNextStartedActivityForResult());
        again.findViewById(R.id.btn_cancel).performClick();
        assertTrue(result(again).getBoolean("usercancel"));

        // ten minutes after the last failure the countdown ends and verification starts again
        CustomerDBHelper db = CustomerDBHelper.getInstance(uv);
        CustomerDB customer = db.getCustomer("TST01", "alice");
        // Ten minutes plus one second before now puts the failure just past the lock period. The
        // stored row and the open screen's lockView.failDate are both set, so screens opened later
        // and the countdown already running see the same time.
        long tenMinutesAgo = System.currentTimeMillis() - 10 * 60 * 1000 - 1000;
        customer.setFailDate(String.valueOf(tenMinutesAgo));
        assertTrue(db.updateCustomer(customer));
        uv.lockView.failDate = tenMinutesAgo;
        // Slightly more than a second of idle time lets the running countdown observe that the
        // lock period has passed.
        UvDriver.idle(1100);
        assertEquals(View.GONE, uv.findViewById(R.id.lock_layout).getVisibility());
        // After the lock clears a dialog is shown. Pressing OK on it puts the fingerprint view
        // back as the first child of the main layout.
        tapDialogOk(uv);
        assertTrue(((ViewGroup) uv.findViewById(R.id.main_layout)).getChildAt(0) instanceof FingerprintAuthView);
    }

    @Test
    public void manualClockIsRefused() {
        // With automatic time turned off, the screen opens no keypad and shows a dialog. After OK
        // it finishes with internalerror set.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.AUTO_TIME, 0);
        UserLocalVerificationActivity uv = open(1, 4);
        assertNull(shadowOf(uv).getNextStartedActivityForResult());
        tapDialogOk(uv);
        assertTrue(result(uv).getBoolean("internalerror"));
    }

    @Test
    public void pinRegistrationNeedsTheSamePinTwice() {
        UserLocalVerificationActivity uv = open(2, 4);
        // Two different six-digit PINs are entered. The screen stays open and shows the mismatch
        // dialog instead of finishing, and since the exact text is compared, rewording the message
        // breaks this test.
        UvDriver.typePin(uv, "111111");
        UvDriver.typePin(uv, "222222");
        assertFalse(uv.isFinishing());
        assertTrue(uv.dialog.isShowing());
        assertEquals("PIN번호가 일치하지 않습니다. 다시 확인해주세요", uv.dialog.messageView.getText().toString());
    }
}
