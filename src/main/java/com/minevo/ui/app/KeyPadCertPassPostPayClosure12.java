/*
 * Touch handler for a key whose tag indexes the third-row overlays, the first code table and the
 * asdf labels. On press it shows the key's overlay, appends the mode-specific code and passes the
 * label to the activity, then plays the key sound. On release it hides the overlay again. With
 * masking on, a random first-row overlay is lit at the same time, and its index is kept in the
 * activity between press and release.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadCertPassPostPayClosure12 implements View.OnTouchListener {
    public final KeyPadCertPassPostPay activity;

    public KeyPadCertPassPostPayClosure12(KeyPadCertPassPostPay pay) {
        activity = pay;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A full field returns before any overlay, code, label or sound.
            if (KeyPadCertPassPostPay.getInputField(activity).getText().length() >= KeyPadCertPassPostPay.getMaxLength(activity)) return false;

            KeyPadCertPassPostPay.getThirdRowOverlays(activity)[(Integer) v.getTag()].setVisibility(View.VISIBLE);

            KeyPadCertPassPostPay.setEncodedInput(activity, KeyPadCertPassPostPay.getEncodedInput(activity)
                    + KeyPadCertPassPostPay.getFirstEncodedCodes(activity)[KeyPadCertPassPostPay.getKeyboardMode(activity)][(Integer) v.getTag()]);

            activity.onCharKeyClicked(KeyPadCertPassPostPay.getAsdfLabels(activity)[KeyPadCertPassPostPay.getKeyboardMode(activity)][(Integer) v.getTag()]);

            if (KeyPadCertPassPostPay.isMasked(activity)) {
                // The index is saved so the release branch can hide exactly the overlay lit here.
                KeyPadCertPassPostPay.setPressedKey(activity, KeyPadCertPassPostPay.getRandomIndex(activity, 1));
                KeyPadCertPassPostPay.getFirstRowOverlays(activity)[KeyPadCertPassPostPay.getPressedKey(activity)].setVisibility(View.VISIBLE);
            }
            activity.soundTok();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Hiding runs even if the press was dropped because the field was full.
            KeyPadCertPassPostPay.getThirdRowOverlays(activity)[(Integer) v.getTag()].setVisibility(View.INVISIBLE);

            if (KeyPadCertPassPostPay.isMasked(activity)) {
                KeyPadCertPassPostPay.getFirstRowOverlays(activity)[KeyPadCertPassPostPay.getPressedKey(activity)].setVisibility(View.INVISIBLE);
            }
        }

        return false;
    }
}
