/*
 * Handles a click on a qwerty-card key, appending its encoded code and passing its label on unless
 * the field has reached its maximum length.
 */
package com.minevo.ui.app;

import android.view.View;

/**
 * Defines the action for clicking from the qwerty card
 */
public class KeyPadCertPassPostPayClosure9 implements View.OnClickListener {
    public final KeyPadCertPassPostPay activity;

    public KeyPadCertPassPostPayClosure9(KeyPadCertPassPostPay activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(View v) {
	if (KeyPadCertPassPostPay.getInputField(activity).getText().length() >= KeyPadCertPassPostPay.getMaxLength(activity))
	    return;
	// A view tag that is not an Integer makes the cast throw; the tag and the mode index
	// thirdEncodedCodes and qwertyLabels alike.
	KeyPadCertPassPostPay.setEncodedInput(activity, KeyPadCertPassPostPay.getEncodedInput(activity)
		+ KeyPadCertPassPostPay.getThirdEncodedCodes(activity)[KeyPadCertPassPostPay.getKeyboardMode(activity)][((Integer)v.getTag()).intValue()]);
	activity.onCharKeyClicked(KeyPadCertPassPostPay.getQwertyLabels(activity)[KeyPadCertPassPostPay.getKeyboardMode(activity)][((Integer)v.getTag()).intValue()]);
    }
}
