/*
 * Activity base with an empty initViews hook; onCreate does not call it.
 */
package com.aldetor.cert.ui;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {
	
	public void initViews() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
}
