/*
 * Finishes the keypad with RESULT_OK only when isInputValid accepts the input. Otherwise the click
 * does nothing and the screen stays open.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {

    public final QwertyCertPassActivity activity;

    public ConfirmClickListener(QwertyCertPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (QwertyCertPassActivity.isInputValid(this.activity)) {
            // The Intent carries no extras, so the entered text is not returned through it.
            Intent intent = new Intent();
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        }
    }
}
