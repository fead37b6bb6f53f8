/*
 * Consumes long presses on its view by returning true, so no other long-click handling follows.
 */
package com.minevo.ui.app;

import android.view.View;

public class KeyPadCertPassPostPayClosure4 implements View.OnLongClickListener {
    public final KeyPadCertPassPostPay activity;

    public KeyPadCertPassPostPayClosure4(KeyPadCertPassPostPay pay) {
        activity = pay;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
