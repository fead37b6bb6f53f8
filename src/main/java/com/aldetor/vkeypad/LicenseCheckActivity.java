/*
 * Activity that also serves as a Runnable license check. run compares the static expectedPackage
 * with a fixed package name and, on a mismatch, counts seconds until it ends the process.
 */
package com.aldetor.vkeypad;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class LicenseCheckActivity extends Activity implements Runnable {

    public static int timeoutSeconds = 20;

    public static String expectedPackage = "";

    public String tag = "l";
    
    /**
     * Starts true and is only ever set to false.
     */
    public boolean licensed = true;

    // Logging is disabled.
    private void log (final String tag, final String state) {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
	super.onCreate (savedInstanceState);
	log (tag, "onCreate");
    }

    @Override
    public void run () {
	log (tag, "START");

	if (!expectedPackage.equals ("com.allforsys.AFSGraphicSign")) {
	    licensed = false;
	}

	if (licensed) {
	    log (tag, "LIC OK");
	    return;
	}
	// Without a license the process is terminated after about 600 seconds.
	int counter = 1;
	// One-second sleeps block the calling thread, so run must not be called on the UI thread; an
	// interruption is logged and ends the countdown without exiting.
	try {
	    while (true) {
		if (counter > 600) {
		    System.exit (0);
		}
		Thread.sleep (1000);
		counter++;
	    }
	} catch (Exception e) {
	    Log.e ("TCP", "TO: Error", e);
	}
    }
}
