package com.aldetor.cert;

import android.app.Activity;

import com.aldetor.vkeypad.HostActivity;
import com.aldetor.vkeypad.KeypadConfig;

/**
 * Opens the secure keypads for a password of 1 to maxLength characters.
 */
public class PasswordKeypadLauncher {

	/**
	 * Told the typed text (KEYPAD_OK) or that the keypad was cancelled (KEYPAD_CANCEL, text null).
	 */
	public interface KeypadListener {
		enum KeypadKey { KEYPAD_OK, KEYPAD_CANCEL }

		void onKeypadInput(KeypadKey key, String input);
	}

	private static KeypadConfig createConfig(String message, int maxLength) {
		KeypadConfig keypadConfig = new KeypadConfig();
		keypadConfig.setMessage(message);
		// Argument order is max first, then min, giving 1 to maxLength characters.
		keypadConfig.setLengthRange(maxLength, 1);
		return keypadConfig;
	}

	/**
	 * The keypad returns RESULT_OK with the text in the "PASSWORD" extra to onActivityResult.
	 */
	public static void launch(Activity activity, String message, int maxLength, int requestCode) {
		HostActivity.startKeyPadForResult(activity, createConfig(message, maxLength), requestCode);
	}

	/**
	 * Opens the certificate-password keypad, which hands its text to the listener instead of an
	 * activity result.
	 */
	public static void show(Activity activity, final KeypadListener listener, int maxLength) {
		KeypadConfig keypadConfig = createConfig(null, maxLength);
		// no certificate is named: the pad shows its own placeholders and default subtitle
		keypadConfig.setPromptInfo("", "", "", "", "");
		// Static listener: each call replaces the previous one, and it clears itself before
		// reporting so a later pad starts fresh.
		HostActivity.resultListener = new HostActivity.ResultListener() {
			@Override
			public void onInputReturn(String input) {
				HostActivity.resultListener = null;
				listener.onKeypadInput(KeypadListener.KeypadKey.KEYPAD_OK, input);
			}

			@Override
			public void onInputCancel() {
				HostActivity.resultListener = null;
				listener.onKeypadInput(KeypadListener.KeypadKey.KEYPAD_CANCEL, null);
			}
		};
		// A negative request code makes startActivityForResult deliver no result, so the listener
		// is the only channel back.
		HostActivity.startCertPassForResult(activity, keypadConfig, -1);
	}
}
