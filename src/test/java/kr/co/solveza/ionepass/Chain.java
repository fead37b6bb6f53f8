package kr.co.solveza.ionepass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.keypad.PasswordKeypadActivity;

/**
 * Follows the screens an activity starts for a result (the FIDO client, the ASM, the user
 * verification screen, the PIN keypad), the way the system would: each one is opened with its
 * intent, the user's PIN is typed into the keypad, and each result goes back to its caller.
 */
public class Chain {
    public final String pin;

    public Chain(String pin) {
        this.pin = pin;
    }

    /** Runs everything from started for a result, delivering the results back up. */
    public void drive(Activity from) throws Exception {
        // At most ten results are followed per activity, so screens that keep restarting each
        // other cannot loop forever.
        for (int round = 0; round < 10; round++) {
            ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
            if (r == null) {
                // Waits up to 3 s for the screen to start something or to finish; if nothing is
                // started, this screen is done.
                Screens.runUntil(() -> shadowOf(from).peekNextStartedActivityForResult() != null || from.isFinishing(), 3000);
                r = shadowOf(from).getNextStartedActivityForResult();
                if (r == null) return;
            }
            // a screen opened without asking for a result hands nothing back
            if (r.requestCode < 0) continue;
            // A chooser carries its real target in EXTRA_INTENT.
            Intent target = Intent.ACTION_CHOOSER.equals(r.intent.getAction())
                    ? (Intent) r.intent.getParcelableExtra(Intent.EXTRA_INTENT) : r.intent;
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(target.getComponent().getClassName());
            ActivityController<? extends Activity> ctrl = Robolectric.buildActivity(cls, target);
            // The caller is set before setup so the started screen can already see who called it
            // during onCreate.
            shadowOf(ctrl.get()).setCallingActivity(from.getComponentName());
            shadowOf(ctrl.get()).setCallingPackage(from.getPackageName());
            Activity next = ctrl.setup().get();
            if (next instanceof PasswordKeypadActivity) typePin((PasswordKeypadActivity) next);
            // Recursing first means the child's own results are delivered before the child's
            // result goes back up.
            drive(next);
            Screens.runUntil(next::isFinishing, 10000);
            // The result is delivered against the intent that was originally started, chooser
            // included, so the caller's request matches.
            shadowOf(from).receiveResult(r.intent, shadowOf(next).getResultCode(), shadowOf(next).getResultIntent());
            // The condition is never true, so this always lets the caller's looper run the full
            // 400 ms to handle the result.
            Screens.runUntil(() -> false, 400);
        }
    }

    /** Presses the keys that show the PIN's digits, then enter. */
    void typePin(PasswordKeypadActivity pad) {
        for (char ch : pin.toCharArray()) {
            // The pad shows shuffled images, so each digit is found by its image rather than by
            // its position; ch - '0' maps '7' to index 7 and assumes the PIN has digits only.
            int image = pad.keypadResources.imageIds.get(ch - '0');
            for (ImageView key : pad.keyButtons) {
                if (key.getDrawable() != null && shadowOf(key.getDrawable()).getCreatedFromResId() == image) {
                    key.performClick();
                    break;
                }
            }
        }
        // The pad may finish by itself once enough digits are typed, so enter is pressed only if
        // it is still open.
        if (!pad.isFinishing()) pad.enterButton.performClick();
    }
}
