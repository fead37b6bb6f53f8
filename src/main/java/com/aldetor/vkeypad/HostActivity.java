package com.aldetor.vkeypad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Launches the keypad screens from a KeypadConfig and holds the state they share: the one
 * "keypad on screen" flag, the last config, and the listener that pads without an activity result
 * report to.
 */
public class HostActivity extends Activity {

	/**
	 * Told when a pad's OK (with the typed text) or Cancel is pressed.
	 */
	public interface ResultListener {
		void onInputReturn(String input);
		void onInputCancel();
	}

	/** True from the launch of a pad until the pad closes; no second pad is launched meanwhile. */
	public static boolean keypadShowing = false;
	public static ResultListener resultListener;
	public static KeypadConfig keypadConfig;
	/** The text the pad hands to inputReturnButton. */
	public static String passkey;
	public static boolean activateSelected;

	public static void setKeypadConfig(KeypadConfig kc) {
		keypadConfig = kc;
	}

	/**
	 * 0 for the phone/portrait tables, 1 for the pad/landscape ones.
	 */
	public static int getLayoutIndex() {
		// Reads the system configuration, not an activity's, so it follows the device orientation.
		return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
	}

	public static void inputReturnButton() {
		// The flag is cleared before the listener runs, so the listener can open another pad.
		keypadShowing = false;
		// passkey is whatever the pad last stored; it is not cleared after being handed on.
		if (resultListener != null) resultListener.onInputReturn(passkey);
	}

	public static void inputCancelButton() {
		keypadShowing = false;
		if (resultListener != null) resultListener.onInputCancel();
	}

	/**
	 * Returns null while a pad is already showing.
	 */
	private static Intent keypadIntent(Activity activity, KeypadConfig kc, Class<?> pad) {
		// Every pad path goes through this guard, so at most one pad is launched at a time; the
		// config is stored only when a pad will launch.
		if (keypadShowing) return null;
		setKeypadConfig(kc);
		Intent intent = new Intent(activity, pad);
		intent.putExtra("LANGUAGE", kc.language);
		intent.putExtra("MIN", kc.minLength);
		intent.putExtra("MAX", kc.maxLength);
		keypadShowing = true;
		return intent;
	}

	private static void start(Activity activity, Intent intent, int requestCode) {
		// A null intent means a pad is already showing, and the call is silently dropped.
		if (intent == null) return;
		activity.startActivityForResult(intent, requestCode);
	}

	/** Mode 1 opens the character pad, 2 the numeric pad and 3 the 6-digit pad. */
	public static Intent createKeyPadIntent(Activity activity, KeypadConfig kc) {
		// Any mode other than 2 or 3, 1 included, opens the character pad.
		Class<?> pad = kc.keyboardMode == 2 ? com.minevo.ui.app.NumberKeypad.class
				: kc.keyboardMode == 3 ? com.minevo.ui.app.Number6Keypad.class
				: com.minevo.ui.app.KeyPad.class;
		Intent intent = keypadIntent(activity, kc, pad);
		if (intent == null) return null;
		intent.putExtra("TITLE", kc.title);
		intent.putExtra("SUBTITLE", kc.message);
		return intent;
	}

	public static Intent createNumKeyPadIntent(Activity activity, KeypadConfig kc) {
		// Mode 3 picks the 6-digit PostPay pad and every other mode the plain numeric one; no
		// TITLE extra is sent.
		Intent intent = keypadIntent(activity, kc, kc.keyboardMode == 3
				? com.minevo.ui.app.Number6KeypadPostPay.class : com.minevo.ui.app.NumberKeypadPostPay.class);
		if (intent == null) return null;
		intent.putExtra("SUBTITLE", kc.message);
		return intent;
	}

	public static Intent createSecCardIntent(Activity activity, KeypadConfig kc) {
		// The create* methods only build the intent and the caller starts it, but keypadShowing is
		// already set once the intent exists.
		return secCardExtras(keypadIntent(activity, kc, com.minevo.ui.app.NumberKeypadSecCardPostPay.class), kc);
	}

	public static Intent createCertPassIntent(Activity activity, KeypadConfig kc) {
		return certPassExtras(keypadIntent(activity, kc, com.minevo.ui.app.KeyPadCertPassPostPay.class), kc);
	}

	public static void startKeyPadForResult(Activity activity, KeypadConfig kc, int requestCode) {
		start(activity, createKeyPadIntent(activity, kc), requestCode);
	}

	public static void startSecCardForResult(Activity activity, KeypadConfig kc, int requestCode) {
		start(activity, secCardExtras(keypadIntent(activity, kc, com.minevo.ui.app.NumberKeypadSecCard.class), kc), requestCode);
	}

	public static void startCertPassForResult(Activity activity, KeypadConfig kc, int requestCode) {
		start(activity, certPassExtras(keypadIntent(activity, kc, com.minevo.ui.app.KeyPadCertPass.class), kc), requestCode);
	}

	/** setOptions(title, message, secondaryText, fallbackText, ...) fills the two title lines and the two card-digit labels. */
	private static Intent secCardExtras(Intent intent, KeypadConfig kc) {
		if (intent == null) return null;
		intent.putExtra("MAINTITLE", kc.title);
		intent.putExtra("SUBTITLE", kc.message);
		intent.putExtra("STR_1", kc.secondaryText);
		intent.putExtra("STR_2", kc.fallbackText);
		return intent;
	}

	/** setPromptInfo(signCN, signT, kmCN, ...) fills the certificate's user, expiry and issuer lines. */
	private static Intent certPassExtras(Intent intent, KeypadConfig kc) {
		if (intent == null) return null;
		// The certificate lines reuse the generic slots: title holds the user, message the
		// validity and hint the issuer.
		intent.putExtra("USERNAME", kc.title);
		intent.putExtra("VALIDITY", kc.message);
		intent.putExtra("CANAME", kc.hint);
		return intent;
	}
}
