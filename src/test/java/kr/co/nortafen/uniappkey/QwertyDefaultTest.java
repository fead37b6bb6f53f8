/*
 * Drives the QWERTY pad the way the SDK opens it: KeyPadControl.showKeyPadCharForResult asks the
 * host to start QwertyDefault, and the captured intent is then built into the pad. Keys are
 * pressed with synthetic down and up touches. The shift and caps toggles change what the same
 * button arrays type. View id 1 confirms and view id 2 cancels. The typed bytes end up in the
 * SafeKeyPadControl singleton. The sound setting is kept in soundstatus.txt through FileStore and
 * read back by each newly opened pad.
 */
package kr.co.nortafen.uniappkey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.aldetor.cert.sign.ui.FileStore;

/** The plain QWERTY pad (no licence gate in its code) and the sound setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QwertyDefaultTest {

    /**
     * A fresh host is built before each test, because the launcher needs an Activity to start the
     * pad from.
     */
    private Activity host;

    @Before
    public void setUp() {
        // the host plays the keypad's 30 ms click
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30, 0));
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** started as the SDK starts it: KeyPadControl.showKeyPadCharForResult */
    private QwertyDefault open() {
        // Opens with the title "Password" and a length range of 4 to 16, the bounds the refusal
        // test relies on.
        KeyPadControl.showKeyPadCharForResult(host, "Password", 4, 16, 0, 3);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(QwertyDefault.class.getName(), intent.getComponent().getClassName());
        intent.putExtra("LANG", "en");
        ActivityController<QwertyDefault> c = Robolectric.buildActivity(QwertyDefault.class, intent);
        return c.setup().get();
    }

    private static void touch(View key) {
        long t = SystemClock.uptimeMillis();
        // Both events land at (1,1) inside the key, and the up comes 50 ms after the down, so the
        // key sees one whole press.
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0);
        // Dispatching straight to the key skips hit-testing in its parent.
        key.dispatchTouchEvent(down);
        key.dispatchTouchEvent(up);
    }

    private static View deleteKey(QwertyDefault pad) {
        // The delete key is the last child of the bottom key row.
        return pad.bottomKeyRow.getChildAt(pad.bottomKeyRow.getChildCount() - 1);
    }

    @Test
    public void typedPasswordIsConfirmedAndHandedOverAsBytes() {
        QwertyDefault pad = open();
        touch(pad.lowercaseButtons[0]);      // q
        touch(pad.topNumberButtons[0]);      // 1
        touch(pad.specialButtons[0]);        // z
        touch(pad.symbolButtons[8]);         // l
        touch(deleteKey(pad));               // drops the l
        // After the rows are rebuilt, lowercaseButtons[9] types an upper-case P.
        pad.shiftToggle.setChecked(true);    // upper case: the rows are rebuilt
        touch(pad.lowercaseButtons[9]);      // P
        pad.capsToggle.setChecked(true);     // symbols
        assertFalse(pad.shiftToggle.isEnabled());
        touch(pad.topNumberButtons[1]);      // @
        pad.spaceButton.performClick();      // ' '

        // Seven keys were typed and one was deleted, leaving q, 1, z, P, @ and a space: 6
        // characters, both in the singleton's count and in the field.
        assertEquals(6, SafeKeyPadControl.getInstance().m_nInputLength);
        assertEquals(6, pad.passwordField.getText().length());
        pad.findViewById(1).performClick(); // confirm

        assertTrue(pad.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        // Every character is ASCII, so the expected bytes are the same in any default charset.
        assertArrayEquals("q1zP@ ".getBytes(),
                SafeKeyPadControl.getInstance().getInputData().m_btInputValueData);
    }

    @Test
    public void tooShortPasswordIsRefusedAndPadStaysOpen() {
        // Two characters fall below the minimum of 4.
        QwertyDefault pad = open();
        touch(pad.lowercaseButtons[0]);
        touch(pad.lowercaseButtons[1]);
        pad.findViewById(1).performClick();

        assertFalse(pad.isFinishing());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        // No result has been set, so the code is still the default, RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pad).getResultCode());

        pad.findViewById(2).performClick(); // cancel
        assertTrue(pad.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pad).getResultCode());
    }

    @Test
    public void soundSettingIsRememberedByTheNextPad() {
        QwertyDefault pad = open();
        // On a first open, sound starts on (1).
        assertEquals(1, pad.soundOn);
        // setChecked(true) flips the stored setting each time it is applied to a newly opened pad:
        // here from 1 to 0, and in the next pad from 0 back to 1.
        pad.soundToggle.setChecked(true);
        assertEquals(0, pad.soundOn);
        // The setting is saved as the text "0" or "1", read with the pad as its context.
        assertEquals("0", FileStore.readFile(pad, "soundstatus.txt"));
        pad.finish();

        // A new pad reads the file when it is created, so it starts with sound off.
        QwertyDefault next = open();
        assertEquals(0, next.soundOn);
        next.soundToggle.setChecked(true);
        assertEquals("1", FileStore.readFile(next, "soundstatus.txt"));
        // A third pad picks up the "1" saved by the second.
        assertEquals(1, open().soundOn);
    }
}
