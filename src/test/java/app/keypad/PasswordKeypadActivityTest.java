/*
 * Robolectric tests drive the PIN keypad activity by clicking its on-screen keys, then read the
 * result the activity sets when it finishes. The digit keys are shuffled, so tapDigits finds each
 * digit through the byte[] tag on the key views rather than by a fixed id. The tests also reach
 * into the activity's dialog and keyButtons fields. Each test builds a fresh activity through
 * start, so no key layout or typed input carries from one test to the next.
 */
package app.keypad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import kr.co.solveza.ionepass.R;

/** The six-digit PIN keypad, its shuffled keys clicked as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PasswordKeypadActivityTest {

    /** Clicks the key that currently shows the digit (the keys are shuffled). */
    public static void tapDigits(Activity keypad, String digits) {
        // The ten key views are searched for every digit; a key whose tag is null is skipped, so
        // only tagged keys can match.
        int[] ids = {R.id.ik_button1, R.id.ik_button2, R.id.ik_button3, R.id.ik_button4, R.id.ik_button5,
                R.id.ik_button6, R.id.ik_button7, R.id.ik_button8, R.id.ik_button9, R.id.ik_button10};
        for (char d : digits.toCharArray()) {
            boolean found = false;
            for (int id : ids) {
                ImageView key = keypad.findViewById(id);
                // The tag holds the digit's bytes, e.g. {'4'} for digit 4, and is compared as a
                // one-character string.
                if (key.getTag() != null && new String((byte[]) key.getTag()).equals(String.valueOf(d))) {
                    key.performClick();
                    found = true;
                    break;
                }
            }
            // Fails the test at the first digit that no key shows, instead of typing a shorter PIN
            // without notice.
            assertTrue("no key for " + d, found);
        }
    }

    /**
     * Passes autoSubmit as EXTRA_AUTH_RESULT; the tests show that true finishes the activity on
     * the sixth digit and false waits for the enter key. setup() takes the activity through its
     * create, start and resume steps before returning.
     */
    private ActivityController<PasswordKeypadActivity> start(String encType, boolean autoSubmit) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PasswordKeypadActivity.class);
        i.putExtra(PasswordKeypadActivity.EXTRA_ENCTYPE, encType);
        i.putExtra(PasswordKeypadActivity.EXTRA_AUTH_RESULT, autoSubmit);
        i.putExtra(PasswordKeypadActivity.EXTRA_TITLE, "PIN");
        return Robolectric.buildActivity(PasswordKeypadActivity.class, i).setup();
    }

    @Test
    public void sixDigitsReturnThePinBytes() {
        PasswordKeypadActivity a = start("ENTYPE_NONE", true).get();
        // With ENTYPE_NONE the six tapped digits come back unhashed, as the ASCII bytes of
        // "482915".
        tapDigits(a, "482915");
        assertTrue(a.isFinishing());
        ShadowActivity sa = shadowOf(a);
        assertEquals(Activity.RESULT_OK, sa.getResultCode());
        Intent r = sa.getResultIntent();
        assertEquals("ikeyboard", r.getStringExtra("RESULT_TYPE"));
        assertEquals("0000", r.getStringExtra("RESULT_CODE"));
        assertArrayEquals("482915".getBytes(), r.getByteArrayExtra("RESULT_DATA"));
    }

    @Test
    public void enterWithFewDigitsKeepsTheScreenAndDeleteTakesTheLastOne() throws Exception {
        PasswordKeypadActivity a = start("ENTYPE_SHA256", false).get();
        tapDigits(a, "1234");
        // Only four digits are typed, so enter keeps the activity running and shows the dialog,
        // which must be dismissed before typing again.
        a.findViewById(R.id.ik_enter).performClick();
        assertFalse(a.isFinishing());
        assertTrue(a.dialog.isShowing());
        a.dialog.okButton.performClick();

        // Delete drops the last digit: "1234" becomes "123", and adding "567" gives "123567",
        // whose SHA-256 digest is the expected result under ENTYPE_SHA256.
        a.findViewById(R.id.ik_delete).performClick();
        tapDigits(a, "567");
        a.findViewById(R.id.ik_enter).performClick();
        assertTrue(a.isFinishing());
        byte[] expected = MessageDigest.getInstance("SHA-256").digest("123567".getBytes());
        assertArrayEquals(expected, shadowOf(a).getResultIntent().getByteArrayExtra("RESULT_DATA"));
    }

    @Test
    public void keysAreShuffledOverAllTenDigits() {
        PasswordKeypadActivity a = start("ENTYPE_NONE", true).get();
        boolean[] seen = new boolean[10];
        for (View key : a.keyButtons) {
            // Marks each digit found on a key; the check is that all ten digits appear, not in
            // what order.
            if (key.getTag() != null) seen[Integer.parseInt(new String((byte[]) key.getTag()))] = true;
        }
        for (boolean s : seen) assertTrue(s);
    }
}
