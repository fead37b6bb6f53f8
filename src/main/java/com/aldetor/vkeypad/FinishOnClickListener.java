/*
 * Posts message 0 to the handler stored by whichever of showCheckDialog or showConfirmDialog ran
 * last.
 */
package com.aldetor.vkeypad;

import android.content.DialogInterface;
import android.os.Handler;

public class FinishOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    Handler handler = DialogUtils.getHandler ();
    handler.sendEmptyMessage (0);
    }
}
