/*
 * Runnable that masks the field: it records how many characters the field holds, clears it, and
 * appends one "*" for each of them.
 */
package com.minevo.ui.app;

import android.widget.EditText;

import common.util.text.helper.DebugLog;

public class KeyPadCertPassClosure28 implements Runnable {
	
	public final KeyPadCertPass activity;
	
	public KeyPadCertPassClosure28(KeyPadCertPass paramKeyPadCertPass) {
		activity = paramKeyPadCertPass;
	}
	
	@Override
	public void run() {
		// The length is read before clearing; for example "abc" gives 3, and the field ends as
		// "***".
		int len = KeyPadCertPass.getEditTarget(activity).getText().length();
		KeyPadCertPass.getEditTarget(activity).setText("");
		EditText text;
		// rebuilds the field with one "*" per previously entered character
		for (int i = 0; i < len; i = DebugLog.appendAndSet(new StringBuilder(String.valueOf(KeyPadCertPass.getEditTarget(activity).getText().toString())), "*", text, i, 1)) {
			text = KeyPadCertPass.getEditTarget(activity);
		}
	}
	
}
