/*
 * Handles a click on a number-card key: unless the field is full, it appends the key's encoded
 * code and passes its label to the activity.
 */
package com.minevo.ui.app;

import android.view.View;

/**
 * Defines the action for clicking from the number card
 */
public class KeyPadCertPassPostPayClosure7 implements View.OnClickListener {
    public final KeyPadCertPassPostPay activity;

    public KeyPadCertPassPostPayClosure7(KeyPadCertPassPostPay activity) {
	this.activity = activity;
    }

    @Override
    public void onClick(View view) {
	if (KeyPadCertPassPostPay.getInputField(activity).getText().length() >= KeyPadCertPassPostPay.getMaxLength(activity))
	    return;
	// The Integer view tag and the keyboard mode pick the same cell in both tables; mode 0 and tag
	// 2 give secondEncodedCodes[0][2] and numberLabels[0][2].
	KeyPadCertPassPostPay.setEncodedInput(activity, KeyPadCertPassPostPay.getEncodedInput(activity)
		+ KeyPadCertPassPostPay.getSecondEncodedCodes(activity)[KeyPadCertPassPostPay.getKeyboardMode(activity)][((Integer)view.getTag()).intValue()]);
	activity.onCharKeyClicked(KeyPadCertPassPostPay.getNumberLabels(activity)[KeyPadCertPassPostPay.getKeyboardMode(activity)][((Integer)view.getTag()).intValue()]);
    }
}
