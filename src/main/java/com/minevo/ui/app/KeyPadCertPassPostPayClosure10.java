/*
 * Touch handler for a key whose tag indexes the second-row overlays and the third code table and
 * qwerty label table. On press it shows the key's overlay, appends the key's code to the
 * activity's encoded input, and hands the key's label to the activity. On release it hides that
 * overlay. When masking is on, a random fourth-row overlay is also lit on press and hidden on
 * release.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadCertPassPostPayClosure10 implements View.OnTouchListener {
    public final KeyPadCertPassPostPay activity;

    public KeyPadCertPassPostPayClosure10(KeyPadCertPassPostPay pay) {
        activity = pay;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A full field ignores the press entirely, so no overlay, code, label or sound
            // appears.
            if (KeyPadCertPassPostPay.getInputField(activity).getText().length() >= KeyPadCertPassPostPay.getMaxLength(activity)) return false;

            KeyPadCertPassPostPay.getSecondRowOverlays(activity)[(Integer) v.getTag()].setVisibility(View.VISIBLE);

            // The code is chosen by keyboard mode and then by tag, so the same key adds a
            // different code in each mode.
            KeyPadCertPassPostPay.setEncodedInput(activity, KeyPadCertPassPostPay.getEncodedInput(activity)
                    + KeyPadCertPassPostPay.getThirdEncodedCodes(activity)[KeyPadCertPassPostPay.getKeyboardMode(activity)][(Integer) v.getTag()]);

            activity.onCharKeyClicked(KeyPadCertPassPostPay.getQwertyLabels(activity)[KeyPadCertPassPostPay.getKeyboardMode(activity)][(Integer) v.getTag()]);

            if (KeyPadCertPassPostPay.isMasked(activity)) {
                // highlight a randomly chosen key of another row as well
                KeyPadCertPassPostPay.setPressedKey(activity, KeyPadCertPassPostPay.getRandomIndex(activity, 4));
                // The random index is stored first because the release branch reads it back to
                // hide this same overlay.
                KeyPadCertPassPostPay.getFourthRowOverlays(activity)[KeyPadCertPassPostPay.getPressedKey(activity)].setVisibility(View.VISIBLE);
            }
            activity.soundTok();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The release branch does not check the length, so it hides the overlay whether or not
            // the press showed one.
            KeyPadCertPassPostPay.getSecondRowOverlays(activity)[(Integer) v.getTag()].setVisibility(View.INVISIBLE);

            if (KeyPadCertPassPostPay.isMasked(activity)) {
                KeyPadCertPassPostPay.getFourthRowOverlays(activity)[KeyPadCertPassPostPay.getPressedKey(activity)].setVisibility(View.INVISIBLE);
            }
        }

        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
