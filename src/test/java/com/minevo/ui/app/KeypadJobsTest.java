package com.minevo.ui.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.aldetor.cert.sign.ui.FileStore;
import com.aldetor.vkeypad.HostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Collections;
import java.util.function.Supplier;

/**
 * Each keypad started as its caller starts it (CertKeyPad / HostActivity), keys pressed on the
 * key views, OK pressed, and the "PASSWORD" of the finishing result read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeypadJobsTest {

	static final int RC = 7;
	Activity caller;

	@Before
	public void setUp() {
		HostActivity.keypadShowing = false;
		HostActivity.resultListener = null;
		caller = Robolectric.buildActivity(Activity.class).setup().get();
		// The host plays the keypads' 30 ms click; the key sound starts off, as a user's stored choice.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30, 0));
		FileStore.writeFile(caller, "soundstatus.txt", "0");
	}

	/** The pad the caller asked for, built from the intent it started for RC. */
	<T extends Activity> T startedPad(Class<T> pad) {
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(RC, started.requestCode);
		assertEquals(pad.getName(), started.intent.getComponent().getClassName());
		return Robolectric.buildActivity(pad, started.intent).setup().get();
	}

	public static void tap(View key) {
		key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	public static View byDescription(View view, String description) {
		if (description.contentEquals(String.valueOf(view.getContentDescription())) && view.isShown()) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = byDescription(((ViewGroup) view).getChildAt(i), description);
				if (found != null) return found;
			}
		}
		return null;
	}

	static void clickOk(Activity pad) {
		byDescription(pad.getWindow().getDecorView(), "확인").performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String password(Activity pad) {
		assertTrue(pad.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
		return shadowOf(pad).getResultIntent().getStringExtra("PASSWORD");
	}

	static void typeDigits(ImageButton[] keys, String digits) {
		for (char c : digits.toCharArray()) keys[c - '0'].performClick();
	}

	/** KeyPad keys carry their character as content description. */
	static void typeOnKeyPad(KeyPad pad, String text) {
		for (char c : text.toCharArray()) tap(byDescription(pad.getWindow().getDecorView(), String.valueOf(c)));
	}

	// General character pad, through the lower, shifted and symbol key sets
	@Test
	public void charPadReturnsTypedText() {
		CertKeyPad.showKeyPadForResult(caller, "ko", "비밀번호 입력", 4, 8, RC);
		KeyPad pad = startedPad(KeyPad.class);
		typeOnKeyPad(pad, "a1x");
		tap(byDescription(pad.getWindow().getDecorView(), "딜리트"));
		pad.shiftToggle.performClick();
		typeOnKeyPad(pad, "Z");
		pad.caseToggle.performClick();
		typeOnKeyPad(pad, "!");
		tap(pad.spaceButton);
		assertEquals("*****", pad.passwordField.getText().toString().replaceAll(".$", "*"));
		clickOk(pad);
		assertEquals("a1Z! ", password(pad));
	}

	// General character pad on a landscape screen: the pad layout with its own field and OK/Cancel row
	@Test
	@Config(qualifiers = "land")
	public void charPadInLandscapeReturnsTypedText() {
		CertKeyPad.showKeyPadForResult(caller, "ko", "비밀번호 입력", 2, 8, RC);
		KeyPad pad = startedPad(KeyPad.class);
		assertEquals(1, pad.deviceIndex);
		typeOnKeyPad(pad, "m9");
		clickOk(pad);
		assertEquals("m9", password(pad));
	}

	// A too-short entry is refused with the length alert; the pad stays open without a result.
	@Test
	public void tooShortEntryIsRefusedWithAlert() {
		CertKeyPad.showKeyPadForResult(caller, "ko", "비밀번호 입력", 4, 8, RC);
		KeyPad pad = startedPad(KeyPad.class);
		typeOnKeyPad(pad, "ab");
		clickOk(pad);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertTrue(shadowOf(alert).getMessage().toString().contains("4자리 이상"));
		assertFalse(pad.isFinishing());
	}

	// Certificate-password pad (touch keys, decoded key codes) and the listener told on OK
	@Test
	public void certPassPadReturnsPasswordAndTellsListener() {
		final String[] told = new String[1];
		HostActivity.resultListener = new HostActivity.ResultListener() {
			public void onInputReturn(String input) { told[0] = input; }
			public void onInputCancel() { told[0] = "cancel"; }
		};
		CertKeyPad.showKeyPadCertPassForResult(caller, "ko", "홍길동", "2030-01-01", "yessignCA", "", "", 4, 10, RC);
		KeyPadCertPass pad = startedPad(KeyPadCertPass.class);
		assertEquals("홍길동", pad.tv_username.getText().toString());
		tap(pad.row2Buttons[0]);	// q
		tap(pad.row3Buttons[0]);	// a
		tap(pad.row1Buttons[0]);	// 1
		tap(pad.row1Buttons[9]);	// 0
		clickOk(pad);
		assertEquals("qa10", password(pad));
		assertEquals("qa10", told[0]);
		assertFalse(HostActivity.keypadShowing);
	}

	// Cancel reaches the listener and returns RESULT_CANCELED
	@Test
	public void certPassCancelTellsListener() {
		final String[] told = new String[1];
		HostActivity.resultListener = new HostActivity.ResultListener() {
			public void onInputReturn(String input) { told[0] = input; }
			public void onInputCancel() { told[0] = "cancel"; }
		};
		CertKeyPad.showKeyPadCertPassForResult(caller, "ko", "홍길동", "2030-01-01", "yessignCA", "", "", 4, 10, RC);
		KeyPadCertPass pad = startedPad(KeyPadCertPass.class);
		tap(pad.row2Buttons[0]);
		byDescription(pad.getWindow().getDecorView(), "취소").performClick();
		assertTrue(pad.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(pad).getResultCode());
		assertEquals("cancel", told[0]);
	}

	// Certificate-password pad, post-pay skin
	@Test
	public void postPayCertPassPadReturnsPassword() {
		CertKeyPad.showPostPayCertPassForResult(caller, "ko", "홍길동", "2030-01-01", "yessignCA", "", "", 4, 10, false, RC);
		KeyPadCertPassPostPay pad = startedPad(KeyPadCertPassPostPay.class);
		tap(pad.secondRowButtons[2]);	// e
		tap(pad.thirdRowButtons[1]);	// s
		tap(pad.fourthRowButtons[0]);	// z
		tap(pad.firstRowButtons[4]);	// 5
		clickOk(pad);
		assertEquals("esz5", password(pad));
	}

	// Post-pay certificate pad: the space key is dropped once the field holds MAX characters
	@Test
	public void postPayCertPassSpaceStopsAtMaxLength() {
		CertKeyPad.showPostPayCertPassForResult(caller, "ko", "홍길동", "2030-01-01", "yessignCA", "", "", 4, 4, false, RC);
		KeyPadCertPassPostPay pad = startedPad(KeyPadCertPassPostPay.class);
		tap(pad.secondRowButtons[2]);	// e
		tap(pad.spaceButton);
		tap(pad.thirdRowButtons[1]);	// s
		tap(pad.fourthRowButtons[0]);	// z
		tap(pad.spaceButton);
		clickOk(pad);
		assertEquals("e sz", password(pad));
	}

	// Numeric pad; its field shows one star per digit after 2 s and its sound toggle changes
	@Test
	public void numberPadReturnsDigitsMasksAndTogglesSound() {
		CertKeyPad.showKeyPadNumForResult(caller, "ko", "PIN", 4, 6, RC);
		NumberKeypad pad = startedPad(NumberKeypad.class);
		typeDigits(pad.numberButtons, "2580");
		assertEquals("***0", pad.passwordField.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("****", pad.passwordField.getText().toString());
		tap(pad.soundToggle);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pad.soundEnabled);
		assertEquals("1", FileStore.readFile(pad, "soundstatus.txt"));
		clickOk(pad);
		assertEquals("2580", password(pad));
	}

	// Numeric pad, post-pay (returned as an intent the launcher starts)
	@Test
	public void postPayNumberPadReturnsPassword() {
		CertKeyPad.showPostPayNumForResult(caller, "ko", "PIN", 4, 6, false, RC);
		NumberKeypadPostPay pad = startedPad(NumberKeypadPostPay.class);
		typeDigits(pad.numberButtons, "13579");
		clickOk(pad);
		assertEquals("13579", password(pad));
	}

	// Numeric pad, post-pay, on a landscape screen at rotation 0: the tablet layout of the post-pay numeric pad
	@Test
	@Config(qualifiers = "land")
	public void postPayNumberPadInLandscapeReturnsPassword() {
		CertKeyPad.showPostPayNumForResult(caller, "ko", "PIN", 4, 6, false, RC);
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_0);
		NumberKeypadPostPay pad = startedPad(NumberKeypadPostPay.class);
		typeDigits(pad.numberButtons, "2468");
		clickOk(pad);
		assertEquals("2468", password(pad));
	}

	// A subtitle whose bracketed part ends it is shown with the part in red and nothing after it.
	@Test
	public void numberPadSubtitleMayEndWithTheBracket() {
		CertKeyPad.showKeyPadNumForResult(caller, "ko", "PIN [4자리]", 4, 6, RC);
		NumberKeypad pad = startedPad(NumberKeypad.class);
		assertEquals("PIN [ 4자리 ]", pad.titleView.getText().toString());
	}

	// A 6-digit pad subtitle with no closing bracket shows the rest of it in red.
	@Test
	public void sixDigitPadSubtitleMayLackTheClosingBracket() {
		CertKeyPad.showKeyPadNum6ForResult(caller, "ko", "PIN [6자리", 6, 6, false, RC);
		Number6Keypad pad = startedPad(Number6Keypad.class);
		assertEquals("PIN [ 6자리", pad.m_tvSubTitle.getText().toString().trim());
	}

	// 6-digit pad; returns at MAX digits, and its portrait OK checks the length too
	@Test
	public void sixDigitPadChecksLengthThenReturnsPassword() {
		CertKeyPad.showKeyPadNum6ForResult(caller, "ko", "PIN", 6, 6, false, RC);
		Number6Keypad pad = startedPad(Number6Keypad.class);
		typeDigits(pad.m_buttons, "123");
		clickOk(pad);
		assertFalse(pad.isFinishing());
		typeDigits(pad.m_buttons, "456");
		assertEquals("123456", password(pad));
	}

	// 6-digit pad; its portrait rearrange key puts the digits in a new order (same order: chance 1/10!)
	@Test
	public void sixDigitPadRearrangeKeyReshufflesDigits() {
		CertKeyPad.showKeyPadNum6ForResult(caller, "ko", "PIN", 6, 6, false, RC);
		Number6Keypad pad = startedPad(Number6Keypad.class);
		Supplier<String> order = () -> {
			String digits = "";
			for (ViewGroup row : new ViewGroup[] {pad.row1, pad.row2, pad.row3, pad.row4})
				for (int i = 0; i < row.getChildCount(); i++) digits += row.getChildAt(i).getId() + " ";
			return digits;
		};
		String before = order.get();
		byDescription(pad.getWindow().getDecorView(), "재배열").performClick();
		assertNotEquals(before, order.get());
	}

	// 6-digit pad, post-pay, on a landscape screen at rotation 0: the tablet layout shows the digits in its single field
	@Test
	@Config(qualifiers = "land")
	public void postPaySixDigitPadInLandscapeReturnsPassword() {
		CertKeyPad.showPostPayNum6ForResult(caller, "ko", "PIN", 6, 6, false, RC);
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_0);
		Number6KeypadPostPay pad = startedPad(Number6KeypadPostPay.class);
		typeDigits(pad.digitButtons, "65432");
		assertEquals("●●●●●", pad.passwordField.getText().toString());
		typeDigits(pad.digitButtons, "1");
		assertEquals("654321", password(pad));
	}

	// 6-digit pad, post-pay; the sound key turns the click on, a key then plays it; returns at MAX digits
	@Test
	public void postPaySixDigitPadReturnsPassword() {
		CertKeyPad.showPostPayNum6ForResult(caller, "ko", "PIN", 6, 6, false, RC);
		Number6KeypadPostPay pad = startedPad(Number6KeypadPostPay.class);
		tap(pad.soundToggle);
		assertEquals("1", FileStore.readFile(pad, "soundstatus.txt"));
		typeDigits(pad.digitButtons, "6");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(pad.tockPlayer).getState());
		typeDigits(pad.digitButtons, "54321");
		assertEquals("654321", password(pad));
	}

	// Security-card pad (two 2-digit boxes)
	@Test
	public void secCardPadReturnsFourDigits() {
		CertKeyPad.showKeyPadSecCardForResult(caller, "ko", "보안카드", "[12]번 앞 2자리", "[12]번 앞 2자리", "[34]번 뒤 2자리", true, true, 4, 4, RC);
		NumberKeypadSecCard pad = startedPad(NumberKeypadSecCard.class);
		typeDigits(pad.digitButtons, "4711");
		clickOk(pad);
		assertEquals("4711", password(pad));
	}

	// Security-card pad, post-pay
	@Test
	public void postPaySecCardPadReturnsFourDigits() {
		CertKeyPad.showPostPaySecCardForResult(caller, "ko", "보안카드", "[12]번", "[12]번 앞 2자리", "[34]번 뒤 2자리", true, true, 4, 4, false, RC);
		NumberKeypadSecCardPostPay pad = startedPad(NumberKeypadSecCardPostPay.class);
		typeDigits(pad.numberButtons, "0815");
		clickOk(pad);
		assertEquals("0815", password(pad));
	}

	// Security-card pads on a landscape screen at rotation 0: the tablet layout takes the digits,
	// a refused short entry starts over, and its OK returns the four digits
	@Test
	@Config(qualifiers = "land")
	public void secCardPadsInLandscapeReturnFourDigits() {
		shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_0);
		CertKeyPad.showKeyPadSecCardForResult(caller, "ko", "보안카드", "[12]번 앞 2자리", "[12]번 앞 2자리", "[34]번 뒤 2자리", true, true, 4, 4, RC);
		NumberKeypadSecCard pad = startedPad(NumberKeypadSecCard.class);
		typeDigits(pad.digitButtons, "4711");
		clickOkBeside(pad.landscapeInput);
		assertEquals("4711", password(pad));

		CertKeyPad.showPostPaySecCardForResult(caller, "ko", "보안카드", "[12]번", "[12]번 앞 2자리", "[34]번 뒤 2자리", true, true, 4, 4, false, RC);
		NumberKeypadSecCardPostPay postPay = startedPad(NumberKeypadSecCardPostPay.class);
		typeDigits(postPay.numberButtons, "081");
		clickOkBeside(postPay.landscapeInput);
		assertFalse(postPay.isFinishing());
		postPay.deleteButton.performClick();
		typeDigits(postPay.numberButtons, "0815");
		clickOkBeside(postPay.landscapeInput);
		assertEquals("0815", password(postPay));
	}

	/** The landscape pads' OK shows its word as text in the field's row. */
	static void clickOkBeside(View field) {
		ViewGroup row = (ViewGroup) field.getParent();
		for (int i = 0; i < row.getChildCount(); i++) {
			if (row.getChildAt(i) instanceof Button && "확인".contentEquals(((Button) row.getChildAt(i)).getText())) row.getChildAt(i).performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	// A second pad is not launched while one is showing; closing the first frees the launcher.
	@Test
	public void noSecondPadWhileOneIsShowing() {
		CertKeyPad.showKeyPadNumForResult(caller, "ko", "PIN", 4, 6, RC);
		assertNull(CertKeyPad.showPostPayNumForResult(caller, "ko", "PIN", 4, 6, false));
		NumberKeypad pad = startedPad(NumberKeypad.class);
		assertNull(shadowOf(caller).getNextStartedActivityForResult());
		pad.onBackPressed();
		assertTrue(CertKeyPad.showPostPayNumForResult(caller, "ko", "PIN", 4, 6, false) != null);
	}

	// TalkBack detection; with TalkBack on, the keys take clicks instead of touches
	@Test
	public void talkbackIsDetectedAndKeysTakeClicks() {
		assertFalse(CertKeyPad.isTalkbackRunning(caller));
		AccessibilityServiceInfo talkback = new AccessibilityServiceInfo();
		talkback.setComponentName(new ComponentName("com.google.android.marvin.talkback", "com.google.android.marvin.talkback.TalkBackService"));
		AccessibilityManager am = (AccessibilityManager) caller.getSystemService(Context.ACCESSIBILITY_SERVICE);
		shadowOf(am).setEnabledAccessibilityServiceList(Collections.singletonList(talkback));
		assertTrue(CertKeyPad.isTalkbackRunning(caller));

		CertKeyPad.showKeyPadForResult(caller, "en", "Password", 2, 8, RC);
		KeyPad pad = startedPad(KeyPad.class);
		byDescription(pad.getWindow().getDecorView(), "k").performClick();
		byDescription(pad.getWindow().getDecorView(), "7").performClick();
		pad.spaceButton.performClick();
		byDescription(pad.getWindow().getDecorView(), "Confirm").performClick();
		assertEquals("k7 ", password(pad));
	}
}
