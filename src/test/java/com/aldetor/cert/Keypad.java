package com.aldetor.cert;

import static org.junit.Assert.assertNotNull;
import static com.minevo.ui.app.KeypadJobsTest.byDescription;
import static com.minevo.ui.app.KeypadJobsTest.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.aldetor.cert.sign.ui.FileStore;
import com.aldetor.vkeypad.HostActivity;
import com.minevo.ui.app.KeyPadCertPass;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What a user does on the screens: type on the secure keypad, read and answer a dialog. */
public final class Keypad {

    /** Opens the keypad the screen started, types the text key by key and presses OK; returns the pad. */
    public static Activity type(Intent started, String text) {
        // the key sound stays off (a user's stored choice)
        FileStore.writeFile(RuntimeEnvironment.getApplication(), "soundstatus.txt", "0");
        // The keypad never sounds a key click, because of the stored sound setting written above.
        Activity pad;
        try {
            // Builds the activity named by the intent's component and starts it with that intent,
            // so its extras reach the pad.
            pad = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        for (char c : text.toCharArray()) {
            // KeyPadCertPass has to be searched through its text lists. Other pads are found by
            // each key's content description.
            View key = pad instanceof KeyPadCertPass ? certPassKey((KeyPadCertPass) pad, c)
                    : byDescription(pad.getWindow().getDecorView(), String.valueOf(c));
            // The failure message names the character that had no key.
            assertNotNull("key " + c, key);
            tap(key);
        }
        // "확인" is the content description of the OK key.
        byDescription(pad.getWindow().getDecorView(), "확인").performClick();
        return pad;
    }

    /** The typed text as the keypad hands it back (extra PASSWORD). */
    public static Intent result(Activity pad) {
        return shadowOf(pad).getResultIntent();
    }

    /** The certificate-password pad names its keys in words; its rows are 1-0, q-p, a-l, z-m. */
    static View certPassKey(KeyPadCertPass pad, char c) {
        String k = String.valueOf(c);
        int i;
        // Text list N maps to button row N+1 at the same index. Only text set [0] is searched; any
        // other character returns null and type() fails.
        if ((i = java.util.Arrays.asList(pad.numButtonTextList[0]).indexOf(k)) >= 0) return pad.row1Buttons[i];
        if ((i = java.util.Arrays.asList(pad.row1TextList[0]).indexOf(k)) >= 0) return pad.row2Buttons[i];
        if ((i = java.util.Arrays.asList(pad.row2TextList[0]).indexOf(k)) >= 0) return pad.row3Buttons[i];
        if ((i = java.util.Arrays.asList(pad.row3TextList[0]).indexOf(k)) >= 0) return pad.row4Buttons[i];
        return null;
    }

    public static void reset() {
        // These statics outlive a single test in the JVM, so each test clears them.
        HostActivity.keypadShowing = false;
        HostActivity.resultListener = null;
        // the host plays the keypads' 30 ms click
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30, 0));
        // Removes certificates stored by earlier tests.
        TestNpki.wipe();
    }

    public static AlertDialog dialog() {
        // Runs posted work first, so a dialog shown from a posted task is the latest. Returns null
        // if no dialog was ever shown.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    public static String message(AlertDialog dialog) {
        // String.valueOf turns a missing message into "null" rather than throwing.
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Presses a dialog button and lets the main looper run what it posts. */
    public static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
