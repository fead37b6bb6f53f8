/*
 * Swallows long presses on its view by returning true and doing nothing else, so no further
 * long-click handling follows.
 */
package com.minevo.ui.app;

import android.view.View;

public class KeyPadCertPassPostPayClosure implements View.OnLongClickListener {
    public final KeyPadCertPassPostPay activity;

    public KeyPadCertPassPostPayClosure(KeyPadCertPassPostPay pay) {
        activity = pay;
    }

    @Override
    public boolean onLongClick(View v) { return true; }
}
