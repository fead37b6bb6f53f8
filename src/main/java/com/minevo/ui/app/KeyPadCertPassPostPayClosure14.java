/*
 * Touch handler for a key whose tag indexes the fourth-row overlays, the fourth code table and the
 * zxcv labels. On press it shows the overlay, appends the code for the current mode, passes the
 * label on and plays the key sound. On release it hides the overlay. With masking on, a random
 * second-row overlay is shown and hidden alongside it, and the chosen index lives in the activity
 * between the two events.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadCertPassPostPayClosure14 implements View.OnTouchListener {
    public final KeyPadCertPassPostPay activity;

    public KeyPadCertPassPostPayClosure14(KeyPadCertPassPostPay pay) {
        activity = pay;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // At maximum length the press has no effect at all, including no sound.
            if (KeyPadCertPassPostPay.getInputField(activity).getText().length() >= KeyPadCertPassPostPay.getMaxLength(activity)) return false;

            KeyPadCertPassPostPay.getFourthRowOverlays(activity)[(Integer) v.getTag()].setVisibility(View.VISIBLE);

            KeyPadCertPassPostPay.setEncodedInput(activity, KeyPadCertPassPostPay.getEncodedInput(activity)
                    + KeyPadCertPassPostPay.getFourthEncodedCodes(activity)[KeyPadCertPassPostPay.getKeyboardMode(activity)][(Integer) v.getTag()]);

            activity.onCharKeyClicked(KeyPadCertPassPostPay.getZxcvLabels(activity)[KeyPadCertPassPostPay.getKeyboardMode(activity)][(Integer) v.getTag()]);

            if (KeyPadCertPassPostPay.isMasked(activity)) {
                // The stored index is what the release branch uses, so both events touch the same
                // overlay.
                KeyPadCertPassPostPay.setPressedKey(activity, KeyPadCertPassPostPay.getRandomIndex(activity, 2));
                KeyPadCertPassPostPay.getSecondRowOverlays(activity)[KeyPadCertPassPostPay.getPressedKey(activity)].setVisibility(View.VISIBLE);
            }
            activity.soundTok();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            KeyPadCertPassPostPay.getFourthRowOverlays(activity)[(Integer) v.getTag()].setVisibility(View.INVISIBLE);

            if (KeyPadCertPassPostPay.isMasked(activity)) {
                KeyPadCertPassPostPay.getSecondRowOverlays(activity)[KeyPadCertPassPostPay.getPressedKey(activity)].setVisibility(View.INVISIBLE);
            }
        }

        return false;
    }
}
