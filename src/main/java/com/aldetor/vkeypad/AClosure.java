/*
 * Handler that finishes the given activity when it receives message 0, which is what
 * FinishOnClickListener sends.
 */
package com.aldetor.vkeypad;

import android.os.Handler;
import android.os.Message;

public class AClosure extends Handler {
    public final HostActivity activity;
    
    public AClosure (HostActivity activityToClose) {
    super();
    activity = activityToClose;
    }
    
    @Override
    public void handleMessage(Message msg) {
	// Any other message value is ignored.
	if (msg.what == 0) {
	    activity.finish ();
	}
    }
}
