/*
 * Posts DialogUtils.pendingMessage to the stored handler; both are read at click time, so the
 * latest showConfirmDialog values are used.
 */
package com.aldetor.vkeypad;

import android.content.DialogInterface;
import android.os.Handler;

public class PendingMessageListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick (DialogInterface dialog, int which) {
        Handler handler = DialogUtils.getHandler ();
        handler.sendEmptyMessage (DialogUtils.pendingMessage);
    }
}
