/*
 * Helpers that move a Robolectric test through the verification screen. openRequested builds the
 * screen from the intent a caller started for a result. typePin does the same for the keypad that
 * screen opens and feeds the typed digits back. returnTo delivers the finished screen's result to
 * the caller. typePin and returnTo end by idling the main looper, so posted work has run before
 * the next assertion.
 */
package kr.co.solveza.lib.fido.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import app.keypad.PasswordKeypadActivity;
import app.keypad.PasswordKeypadActivityTest;
import kr.co.solveza.lib.fido.authenticator.certification.UserLocalVerificationActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** Drives the user verification screen the way a user would. */
public final class UvDriver {
    private UvDriver() {
    }

    public static void idle(long millis) {
        // Advances the paused main looper's clock by the given time and runs the tasks that fall
        // due, so delays posted by the screens elapse without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the screen the caller asked for with startActivityForResult. */
    public static UserLocalVerificationActivity openRequested(Activity caller) {
        // Takes the next pending start-for-result off the caller's shadow. A second call without a
        // new start finds nothing and fails the null check.
        ShadowActivity.IntentForResult req = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull("no verification screen was started", req);
        assertEquals(UserLocalVerificationActivity.class.getName(), req.intent.getComponent().getClassName());
        return Robolectric.buildActivity(UserLocalVerificationActivity.class, req.intent).setup().get();
    }

    /** Answers the keypad the screen opened (request 1077 or 1078) with the digits typed on it. */
    public static void typePin(UserLocalVerificationActivity uv, String pin) {
        ShadowActivity.IntentForResult req = shadowOf(uv).getNextStartedActivityForResult();
        assertNotNull("no keypad was opened", req);
        PasswordKeypadActivity keypad = Robolectric.buildActivity(PasswordKeypadActivity.class, req.intent).setup().get();
        PasswordKeypadActivityTest.tapDigits(keypad, pin);
        ShadowActivity sk = shadowOf(keypad);
        // The keypad's result code and intent are delivered under the intent the screen used to
        // open it. The shadow uses that intent to find the matching request code before calling
        // onActivityResult.
        shadowOf(uv).receiveResult(req.intent, sk.getResultCode(), sk.getResultIntent());
        idle(600);
    }

    /** Hands the finished screen's result back to the caller. */
    public static void returnTo(Activity caller, UserLocalVerificationActivity uv, int requestCode) {
        ShadowActivity su = shadowOf(uv);
        Intent result = su.getResultIntent();
        assertNotNull("the verification screen gave no result", result);
        // A fresh intent naming the verification screen identifies the caller's pending request
        // for that component, so the result reaches the caller's onActivityResult.
        Intent started = new Intent(caller, UserLocalVerificationActivity.class);
        shadowOf(caller).receiveResult(started, su.getResultCode(), result);
        idle(100);
    }
}
