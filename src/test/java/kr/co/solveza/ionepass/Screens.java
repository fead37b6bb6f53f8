package kr.co.solveza.ionepass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Helpers for driving screens as a user sees them. */
public class Screens {

    /** The text of every shown TextView (buttons included) under root, one per line. */
    public static String visibleText(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        // Any view that is not VISIBLE is skipped together with everything under it.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) sb.append(t).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    /** Lets the main looper (and the clock) run until the condition holds; false after the timeout. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        // The deadline is wall-clock time, while each round moves the looper clock on by 200 ms.
        // The short sleep gives background threads time to answer.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        // After the deadline, whatever is queued runs once more and the condition gets a final
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** The dialog shown last, if it is still showing. */
    public static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so dialogText is "" once it is closed.
        return d != null && d.isShowing() ? d : null;
    }

    public static String dialogText() {
        Dialog d = shownDialog();
        return d == null ? "" : visibleText(d.getWindow().getDecorView());
    }

    /** Clicks the shown button (or other view) whose text is label in the dialog. */
    public static void clickInDialog(String label) {
        // If no dialog is showing, shownDialog gives null and this line throws.
        View v = find(shownDialog().getWindow().getDecorView(), label);
        if (v == null) throw new AssertionError("no '" + label + "' in dialog: " + dialogText());
        v.performClick();
        // Runs the work the click posted, for example the dialog dismissing itself.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View find(View v, String label) {
        if (v.getVisibility() != View.VISIBLE) return null;
        // Only a view whose text equals the whole label matches; a part of it does not.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }
}
