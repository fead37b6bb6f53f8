/*
 * Reads the device's line-1 phone number through TelephonyManager, using a Context that the
 * constructor stores in a static field, so a later instance replaces it for all.
 */
package com.aldetor.cert.sign.ui;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneNumberReader {

	public static Context appContext;
	
	public PhoneNumberReader(Context context) {
		appContext = context;
	}

	public String getPhoneNumber() {
		String number = null;
		
		TelephonyManager tmgr = (TelephonyManager)
				appContext.getSystemService(Context.TELEPHONY_SERVICE);
		number = tmgr.getLine1Number();
		try {
			String deviceId = tmgr.getDeviceId();
			deviceId = tmgr.getSubscriberId();
		} catch (SecurityException e) {
			// Identifier reads are not permitted on this platform version.
		}
		// Only a SecurityException from the identifier calls is caught; one thrown by
		// getLine1Number reaches the caller.
		return number;
	}
}
