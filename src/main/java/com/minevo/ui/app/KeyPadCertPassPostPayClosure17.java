/*
 * Long-press handler that plays the key sound and clears both the encoded input and the visible
 * text at once.
 */
package com.minevo.ui.app;

import android.view.View;

public class KeyPadCertPassPostPayClosure17 implements View.OnLongClickListener {
    public final KeyPadCertPassPostPay activity;

    public KeyPadCertPassPostPayClosure17(KeyPadCertPassPostPay pay) {
        activity = pay;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.soundTok();
        KeyPadCertPassPostPay.setEncodedInput(activity, "");
        KeyPadCertPassPostPay.getInputField(activity).setText("");
        // Returning false leaves the long press unconsumed, so the view's click listener may still
        // fire on release.
        return false;
    }
}
