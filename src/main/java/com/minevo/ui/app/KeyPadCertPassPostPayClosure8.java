/*
 * Handles touches on number-card keys. A press, unless the field is full, shows the key's
 * first-row overlay, appends its code from secondEncodedCodes, passes its label from numberLabels
 * to the activity and calls soundTok, and a release hides the overlay. When masked, a press also
 * shows a third-row overlay at an index from getRandomIndex, saved as pressedKey so the release
 * hides the same one.
 */
package com.minevo.ui.app;

import android.view.MotionEvent;
import android.view.View;

/**
 * Defines the action for touching from the number card
 */
public class KeyPadCertPassPostPayClosure8 implements View.OnTouchListener {
    public final KeyPadCertPassPostPay activity;

    public KeyPadCertPassPostPayClosure8(KeyPadCertPassPostPay activity) {
	this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
	if (event.getAction() == MotionEvent.ACTION_DOWN) {
	    if (KeyPadCertPassPostPay.getInputField(activity).getText().length() >= KeyPadCertPassPostPay.getMaxLength(activity))
		return false;
	    KeyPadCertPassPostPay.getFirstRowOverlays(activity)[((Integer)view.getTag()).intValue()].setVisibility(View.VISIBLE);
	    // With mode 1 and tag 4, secondEncodedCodes[1][4] is appended and numberLabels[1][4] is
	    // shown.
	    KeyPadCertPassPostPay.setEncodedInput(activity, KeyPadCertPassPostPay.getEncodedInput(activity)
		    + KeyPadCertPassPostPay.getSecondEncodedCodes(activity)[KeyPadCertPassPostPay.getKeyboardMode(activity)][((Integer)view.getTag()).intValue()]);
	    activity.onCharKeyClicked(KeyPadCertPassPostPay.getNumberLabels(activity)[KeyPadCertPassPostPay.getKeyboardMode(activity)][((Integer)view.getTag()).intValue()]);
	    if (KeyPadCertPassPostPay.isMasked(activity)) {
		KeyPadCertPassPostPay.setPressedKey(activity, KeyPadCertPassPostPay.getRandomIndex(activity, 3));
		KeyPadCertPassPostPay.getThirdRowOverlays(activity)[KeyPadCertPassPostPay.getPressedKey(activity)].setVisibility(View.VISIBLE);
	    }
	    activity.soundTok();
	} else if (event.getAction() == MotionEvent.ACTION_UP) {
	    KeyPadCertPassPostPay.getFirstRowOverlays(activity)[((Integer)view.getTag()).intValue()].setVisibility(View.INVISIBLE);
	    if (KeyPadCertPassPostPay.isMasked(activity))
		KeyPadCertPassPostPay.getThirdRowOverlays(activity)[KeyPadCertPassPostPay.getPressedKey(activity)].setVisibility(View.INVISIBLE);
	}
	// Returning false does not consume the event.
	return false;
    }
}
