/*
 * Robolectric tests of SecureInputActivity's buttons. The secure keypad button must start KeyPad
 * for a result with REQUEST_PASSWORD. The test builds that keypad from the intent, taps ten keys
 * and the confirm key by content description, and checks the PASSWORD extra. It then hands the
 * result back and looks for the logged password length. The other two buttons must start
 * NumberKeypad and CertListActivity.
 */
package com.aldetor.vkeypad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.minevo.ui.app.KeypadJobsTest.byDescription;
import static com.minevo.ui.app.KeypadJobsTest.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.aldetor.cert.sign.ui.FileStore;
import com.minevo.ui.app.KeyPad;
import com.minevo.ui.app.NumberKeypad;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The keypad test screen opens the pads from its buttons and takes their result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecureInputActivityTest {

	SecureInputActivity screen;

	@Before
	public void setUp() {
		// The flag is static, so it would carry over from an earlier test in the same JVM without
		// this reset.
		HostActivity.keypadShowing = false;
		screen = Robolectric.buildActivity(SecureInputActivity.class).setup().get();
		// The host plays the keypads' 30 ms click; the key sound starts off, as a user's stored choice.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30, 0));
		FileStore.writeFile(screen, "soundstatus.txt", "0");
	}

	@Test
	public void secureKeypadButtonOpensCharPadAndTakesItsPassword() {
		// Clearing the log makes the later check see only lines written during this test.
		ShadowLog.clear();
		screen.findViewById(kr.co.solveza.ionepass.R.id.vkeypad_secure_keypad).performClick();
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(SecureInputActivity.REQUEST_PASSWORD, started.requestCode);
		assertEquals(KeyPad.class.getName(), started.intent.getComponent().getClassName());

		// The keypad is built from the started intent, as the system would launch it.
		KeyPad pad = Robolectric.buildActivity(KeyPad.class, started.intent).setup().get();
		for (char c : "qwertyuiop".toCharArray()) tap(byDescription(pad.getWindow().getDecorView(), String.valueOf(c)));
		// Keys are found by content description; "확인" is the confirm key.
		byDescription(pad.getWindow().getDecorView(), "확인").performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
		Intent result = shadowOf(pad).getResultIntent();
		assertEquals("qwertyuiop", result.getStringExtra("PASSWORD"));

		shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, result);
		// The length logged under tag SIMBA must be 10, the number of characters in "qwertyuiop".
		assertTrue(ShadowLog.getLogsForTag("SIMBA").stream().anyMatch(l -> l.msg.equals("password length : 10")));
	}

	@Test
	public void otherButtonsOpenNumberPadAndCertList() {
		screen.findViewById(kr.co.solveza.ionepass.R.id.vkeypad_num_keypad).performClick();
		// The number pad is expected to be started for a result, the same way as the secure
		// keypad.
		assertEquals(NumberKeypad.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
		screen.findViewById(kr.co.solveza.ionepass.R.id.vkeypad_cert_list).performClick();
		assertEquals(CertListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
