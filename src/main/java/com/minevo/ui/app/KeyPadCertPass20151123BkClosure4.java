package com.minevo.ui.app;

import android.view.View;

/**
 * Prevents the user from using long-press to perform a strong click action or to access a context menu
 */
public class KeyPadCertPass20151123BkClosure4 implements View.OnLongClickListener {
    public final KeyPadCertPass_20151123_bk activity;

    public KeyPadCertPass20151123BkClosure4(KeyPadCertPass_20151123_bk activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press, so no long-click action or context menu follows.
        return true;
    }
}
