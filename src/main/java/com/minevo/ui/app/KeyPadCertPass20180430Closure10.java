/*
 * Handles press and release on a fourth-row key. On press it shows the key's overlay, appends the
 * key's code to the encoded text and its label to the input, and plays the tick. When masked, it
 * also lights a random second-row key. On release it hides both overlays.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

public class KeyPadCertPass20180430Closure10 implements View.OnTouchListener
{
    public final KeyPadCertPass20180430 keyPad;

    public KeyPadCertPass20180430Closure10(final KeyPadCertPass20180430 keyPad) {
        this.keyPad = keyPad;
    }
    
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Action 0 is a press and action 1 a release. The key's array index comes from the view's
        // tag.
        if (event.getAction() == 0) {
            // The length check runs before any state changes, so a press at the limit leaves
            // overlay, code and sound untouched. With a maximum of 8 and 8 characters shown, the
            // press returns here.
            if (KeyPadCertPass20180430.getInputField(this.keyPad).getText().length() >= KeyPadCertPass20180430.getMaxLength(this.keyPad)) {
                return false;
            }
            KeyPadCertPass20180430.getFourthRowOverlays(this.keyPad)[(int)v.getTag()].setVisibility(0);
            // Code and label tables are both indexed by keyboard mode, then by the same tag.
            KeyPadCertPass20180430.setEncodedText(this.keyPad, KeyPadCertPass20180430.getEncodedText(this.keyPad) + (Object)KeyPadCertPass20180430.getEncodedExtraRow(this.keyPad)[KeyPadCertPass20180430.getKeyboardMode(this.keyPad)][(int)v.getTag()]);
            this.keyPad.onCharKeyClicked((String)KeyPadCertPass20180430.getBottomRowLabels(this.keyPad)[KeyPadCertPass20180430.getKeyboardMode(this.keyPad)][(int)v.getTag()]);
            if (KeyPadCertPass20180430.isMasked(this.keyPad)) {
                // Also light up a randomly chosen key on another row
                KeyPadCertPass20180430.setFocusIndex(this.keyPad, KeyPadCertPass20180430.getRandomOffsetFor(this.keyPad, 2));
                // The chosen index is stored so the release branch hides this same overlay instead
                // of picking a new one. The argument 2 matches the second-row overlays used here.
                KeyPadCertPass20180430.getSecondRowOverlays(this.keyPad)[KeyPadCertPass20180430.getFocusIndex(this.keyPad)].setVisibility(0);
            }
            this.keyPad.soundTok();
        }
        else if (event.getAction() == 1) {
            // Visibility 4 hides the overlay. Actions other than press and release leave it shown.
            KeyPadCertPass20180430.getFourthRowOverlays(this.keyPad)[(int)v.getTag()].setVisibility(4);
            if (KeyPadCertPass20180430.isMasked(this.keyPad)) {
                KeyPadCertPass20180430.getSecondRowOverlays(this.keyPad)[KeyPadCertPass20180430.getFocusIndex(this.keyPad)].setVisibility(4);
            }
        }
        // Returning false leaves the event unconsumed.
        return false;
    }
}
