package com.minevo.ui.app;

import android.view.View;

/**
 * Prevents the user from using long-press to perform a strong click action or to access a context menu
 */
public class KeyPadCertPass20151123BkClosure implements View.OnLongClickListener {
    public final KeyPadCertPass_20151123_bk activity;

    public KeyPadCertPass20151123BkClosure(KeyPadCertPass_20151123_bk activity) {
        this.activity = activity;
    }

    /**
     * Returning true consumes the long press, so no long-click action or context menu follows.
     */
    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
