/*
 * Provides static entry points to the keypad screens. setLicense checks a key against an id built
 * from the app's package name and stores the outcome in a shared static flag that getLicenseStatus
 * reads. The two show methods start the letter or number keypad activity for a result and pass the
 * subtitle, length limits and result type as intent extras.
 */
package kr.co.nortafen.uniappkey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import kr.co.nortafen.uniappkey.keypad.CertVerifier;

// KEYPAD FOR ANDROID

public class KeyPadControl {
	public static boolean licensed;

	public static boolean getLicenseStatus(){
		return licensed;
	}

	public static int setLicense(Context context, String license_key)
	{
		// The id ties the key to the calling app; for example, package com.example.app gives
		// KEYPAD:com.example.app.
		String id = "KEYPAD:" + context.getPackageName();

		if (!CertVerifier.verifyHashSuffix(id, license_key))
			licensed = false;
		else
			licensed = true;

		// Returns 0 when the key verifies and 1 otherwise.
		if (licensed)
			return 0;
		else
			return 1;
	}



	//영문 키패드 인식 요청
	public static void showKeyPadCharForResult(Activity activity, String subtitle_msg, int min_value, int max_value, int hasInit, int request_code) {
		Intent keypad = new Intent(activity, QwertyDefault.class);
		// The subtitle is wrapped, so "Enter PIN" is sent as "14|Enter PIN|left".
		keypad.putExtra("SUB_TITLE_INFO", "14|" + subtitle_msg + "|left");
		keypad.putExtra("MIN", min_value);
		keypad.putExtra("MAX", max_value);
		keypad.putExtra("RESULTTYPE", hasInit);
		activity.startActivityForResult(keypad , request_code);
	}

	//숫자 키패드 인식 요청
	public static void showKeyPadNumForResult(Activity activity, String subtitle_msg, int min_value, int max_value, int hasInit, int request_code) {


		Intent keypad = new Intent(activity, NumDefault.class);

		keypad.putExtra("SUB_TITLE_INFO", "14|" + subtitle_msg + "|left");
		keypad.putExtra("MIN", min_value);
		keypad.putExtra("MAX", max_value);
		keypad.putExtra("RESULTTYPE", hasInit);
		activity.startActivityForResult(keypad , request_code);

	}
}
