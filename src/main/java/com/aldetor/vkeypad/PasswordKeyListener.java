/*
 * Watches key events on SecureInputActivity's password field and starts a numeric keypad request
 * under REQUEST_PASSWORD.
 */
package com.aldetor.vkeypad;

import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.minevo.ui.app.CertKeyPad;

public class PasswordKeyListener implements View.OnKeyListener {

    public final SecureInputActivity activity;
    
    public PasswordKeyListener (SecureInputActivity activity) {
	this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
	Log.i("SIMBA", "input length : " + activity.passwordField.getText ().length ());
	// Only key releases act, and the check runs on each release while the length is 6, not just
	// the release that reached it.
	if (event.getAction () == KeyEvent.ACTION_UP) {
	    Editable text = activity.passwordField.getText ();
	    // Six entered characters open the numeric keypad.
	    if (text.length () == 6) {
		CertKeyPad.showKeyPadNumForResult(
			activity, "ko", "", 7, 7,
			SecureInputActivity.REQUEST_PASSWORD);
	    }
	}
	// Returning false leaves the key for the field to handle as usual.
	return false;
    }

}
