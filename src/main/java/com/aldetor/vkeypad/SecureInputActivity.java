/*
 * Test screen with a password field and click handlers that open the text keypad, the numeric
 * keypad or the certificate list. Keypad results return through onActivityResult under
 * REQUEST_PASSWORD, and only the password's length is logged. onCreate also shows the screen's
 * density, orientation and size in a text view.
 */
package com.aldetor.vkeypad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.minevo.ui.app.CertKeyPad;

import kr.co.solveza.ionepass.R;

public class SecureInputActivity extends Activity {
	
	static public final int REQUEST_PASSWORD = 1;
	
	/**
	 * Also read by PasswordKeyListener to check the entered length.
	 */
	public EditText passwordField;
	
	/**
	 * Public with a single View argument, the form Android requires for click handlers named in a
	 * layout.
	 */
	public void onSecureKeyPadClick(View v) {
		CertKeyPad.showKeyPadForResult(this, "ko", "\u936e\ufffd\ufffd\u8e30\ufffd\ufffd \ufffd\ufffd\ufffd", 10, 50, REQUEST_PASSWORD);
	}
	
	public void onCertListClick(View v) {
		Intent i = new Intent(this, CertListActivity.class);
		startActivity(i);
	}
	
	public void onNumKeyPadClick(View v) {
		CertKeyPad.showKeyPadNumForResult(this, "ko", "", 30, 50, REQUEST_PASSWORD);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("SIMBA", "requestCode : " + requestCode);
		if(resultCode == RESULT_OK) {
			if(requestCode == REQUEST_PASSWORD) {
				// Reads the "PASSWORD" extra; a missing extra is logged as length 0.
				String password = data.getStringExtra("PASSWORD");
				Log.i("SIMBA", "password length : " + (password == null ? 0 : password.length()));
			}
		}
	}

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.vkeypad_secure_input);
        passwordField = (EditText) findViewById (R.id.vkeypad_password);
        // The listener reads passwordField, so the field is assigned before the listener is
        // attached.
        passwordField.setOnKeyListener (new PasswordKeyListener(this));
        
        float density = getResources().getDisplayMetrics().density;
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // getOrientation returns the display's rotation value, and the width and height below are
        // in pixels.
        int orientation = getWindowManager().getDefaultDisplay().getOrientation();
        Log.i("SIMBA", "density : " + density);
        Log.i("SIMBA", getResources().getDisplayMetrics().densityDpi + "dpi");
        Log.e("SIMBA", "ORIENTATION : " + orientation);
        Log.e("SIMBA", "display.getWidth() : " + display.getWidth());
        Log.e("SIMBA", "display.getHeight() : " + display.getHeight());
        
        
        TextView text = (TextView)findViewById(R.id.vkeypad_display_info);
        text.setText( densityDpi+" dpi \n " + orientation + " orientation \n" + display.getWidth()+" width \n" + display.getHeight() + " height");
        
    }
}
