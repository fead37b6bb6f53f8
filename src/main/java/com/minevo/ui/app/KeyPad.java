/*
 * Runs a full-screen character keypad whose key rows are built in code from per-mode character
 * tables and numbered key images. onCreate reads the LANGUAGE and SOUND extras and the screen
 * size, derives the key widths, then builds either the portrait phone dialog or the landscape pad
 * strip; both call buildRows, which fills the five rows from the shared keyMode. getDataFromIntent
 * runs after the views exist, because it writes into titleView and subtitleView. Typed keys leave
 * two-character Base64 codes in inputCode and masked text in passwordField, and changeText decodes
 * the codes. The static accessors at the end let the separate listener classes read and change
 * this activity's state.
 */
package com.minevo.ui.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.minevo.util.DialogHelper;
import com.aldetor.cert.sign.ui.FileStore;
import com.aldetor.cert.ui2.ViewFactory;
import com.aldetor.vkeypad.HostActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * General character keypad (digits, qwerty, symbols). Returns RESULT_OK with the typed text in
 * the "PASSWORD" extra. Extras: TITLE, SUBTITLE, MIN, MAX, LANGUAGE, SOUND.
 */
public class KeyPad extends Activity {

	/**
	 * Prefix of every asset path; keyImage, skinImage and the layout builders all put it in front
	 * of their file names.
	 */
	public static final String imageDir = "minevo20171213/";

	/**
	 * keyMode holds one of these, and it indexes the first dimension of every char and code table,
	 * so it must stay within 0..2.
	 */
	public final int modeLetters = 0;
	public final int modeUpper = 1;
	public final int modeSymbols = 2;

	/** modeLetters, modeUpper or modeSymbols; every row builder reads it. */
	public int keyMode = 0;

	/**
	 * These sizes set the button arrays and must equal the row lengths in the char tables, because
	 * buildCharRow reads chars[keyMode][index] for every button before its range check.
	 */
	private static final int numKeys = 10;
	private static final int numSpaceKeys = 9;
	private static final int numSpecialCharKeys = 7;

	// [keyMode][key]
	public final String[][] firstRowChars = {
		{"1","2","3","4","5","6","7","8","9","0"},
		{"1","2","3","4","5","6","7","8","9","0"},
		{"!","@","#","$","%","^","&","*","(",")"},
	};
	/**
	 * Each table holds three rows, one per keyMode; a key's content description is the string at
	 * its index in the current mode's row.
	 */
	public final String[][] secondRowChars = {
		{"q","w","e","r","t","y","u","i","o","p"},
		{"Q","W","E","R","T","Y","U","I","O","P"},
		{"-","=","+","{","}","[","]","\\",":",";"},
	};
	public final String[][] thirdRowChars = {
		{"a","s","d","f","g","h","j","k","l"},
		{"A","S","D","F","G","H","J","K","L"},
		{"\"","\'","<",">",",",".","/","?","|"},
	};
	/**
	 * In symbol mode only three cells hold characters; buildCharRow hides the keys at the four
	 * empty strings, and they still take up their width.
	 */
	public final String[][] fourthRowChars = {
		{"z","x","c","v","b","n","m"},
		{"Z","X","C","V","B","N","M"},
		{"~","`","_","","","",""},
	};

	// Base64 of each key's character, two characters a key (decoded by changeText())
	public final String[][] firstRowCodes = {
		{"MQ","Mg","Mw","NA","NQ","Ng","Nw","OA","OQ","MA"},
		{"MQ","Mg","Mw","NA","NQ","Ng","Nw","OA","OQ","MA"},
		{"IQ","QA","Iw","JA","JQ","Xg","Jg","Kg","KA","KQ"},
	};
	/**
	 * Each code table has the same shape as its char table, cell for cell, and is reached from the
	 * listeners through getters such as getSecondRowCodes.
	 */
	public final String[][] secondRowCodes = {
		{"cQ","dw","ZQ","cg","dA","eQ","dQ","aQ","bw","cA"},
		{"UQ","Vw","RQ","Ug","VA","WQ","VQ","SQ","Tw","UA"},
		{"LQ","PQ","Kw","ew","fQ","Ww","XQ","XA","Og","Ow"},
	};
	public final String[][] thirdRowCodes = {
		{"YQ","cw","ZA","Zg","Zw","aA","ag","aw","bA"},
		{"QQ","Uw","RA","Rg","Rw","SA","Sg","Sw","TA"},
		{"Ig","Jw","PA","Pg","LA","Lg","Lw","Pw","fA"},
	};
	/**
	 * The empty codes sit at the same cells as the empty symbol-mode characters of row four.
	 */
	public final String[][] fourthRowCodes = {
		{"eg","eA","Yw","dg","Yg","bg","bQ"},
		{"Wg","WA","Qw","Vg","Qg","Tg","TQ"},
		{"fg","YA","Xw","","","",""},
	};

	/**
	 * Set to this activity in onCreate and handed to the listeners through getAppContext.
	 */
	public Context appContext = null;
	public int language = 1;	// 1: Korean, else English
	/**
	 * The SOUND extra sets this first; setUIFifthRow may then replace it with a stored choice, and
	 * soundTok checks it before each click sound.
	 */
	public int soundStatus = 1;	// 1: on

	/**
	 * Default heading, replaced in getDataFromIntent when a non-empty TITLE extra is given.
	 */
	public String title = "보안키패드";

	/**
	 * Each pair of arrays holds one row's keys and the enlarged images at matching indexes, and
	 * every row rebuild fills them again.
	 */
	public ImageButton[] firstRowButtons = new ImageButton[numKeys];
	public ImageView[] firstRowPressedViews = new ImageView[numKeys];
	public ImageButton[] secondRowButtons = new ImageButton[numKeys];
	public ImageView[] secondRowPressedViews = new ImageView[numKeys];
	public ImageButton[] thirdRowButtons = new ImageButton[numSpaceKeys];
	public ImageView[] thirdRowPressedViews = new ImageView[numSpaceKeys];
	public ImageButton[] fourthRowButtons = new ImageButton[numSpecialCharKeys];
	public ImageView[] fourthRowPressedViews = new ImageView[numSpecialCharKeys];

	/**
	 * Read from the default display in onCreate. dpToPx reads screenHeight, so both must be set
	 * before any size is derived.
	 */
	public int screenHeight;
	public int screenWidth;
	/**
	 * Created in onCreate; onCharKeyClicked posts the delayed masking task to it.
	 */
	public Handler handler;
	public int keyTextSize = 18;

	/**
	 * Created by whichever of buildPhoneLayout or buildPadLayout runs.
	 */
	public LinearLayout keypadLayout;
	public LinearLayout contentLayout;
	/**
	 * Rows 0 to 3 hold the character rows and row 4 holds the control row built by setUIFifthRow.
	 */
	public LinearLayout[] rowLayouts = new LinearLayout[5];
	/** Phone layout only: the rows that hold the enlarged key images, over the keys. */
	public LinearLayout[] pressedRowLayouts = new LinearLayout[6];

	public ImageButton resetButton;
	public ToggleButton caseToggle;
	public Button spaceButton;
	public ToggleButton soundToggle;
	/**
	 * Made once; buildCharRow checks whether it exists to keep it as the first child of row four
	 * during a rebuild.
	 */
	public ToggleButton shiftToggle;
	public Button okButton;
	public Button cancelButton;

	/** Image table index, 0: phone, 1: pad */
	public int deviceIndex = 0;
	/**
	 * The layout builder sets deviceIndex before buildRows, so keyImage and skinImage pick the
	 * phone or pad file prefix.
	 */
	public final int phoneIndex = 0;
	public final int padIndex = 1;

	/**
	 * Computed once in onCreate from keyWidth and shared by many views, so a change affects every
	 * view that uses the same params.
	 */
	public LinearLayout.LayoutParams keyParams;
	public LinearLayout.LayoutParams spaceParams;
	public LinearLayout.LayoutParams toggleParams;
	public LinearLayout.LayoutParams dividerParams;
	public LinearLayout.LayoutParams imageParams;

	/**
	 * Width of one character key in pixels; halfKeyWidth sizes the random gaps.
	 */
	public int keyWidth;
	public int halfKeyWidth;

	/** The typed keys' two-character codes, decoded by changeText. */
	public String inputCode = "";
	/**
	 * Static and refreshed in each onCreate; it decides at build time whether keys get click
	 * listeners or touch listeners.
	 */
	public static Boolean talkbackRunning = false;

	public MediaPlayer tockPlayer;

	public TextView titleView;
	public TextView subtitleView;
	/**
	 * Set in getDataFromIntent from the MIN and MAX extras; onCharKeyClicked and isLengthValid
	 * depend on them.
	 */
	public int minLength;
	public int maxLength;
	public EditText passwordField;

	/**
	 * Loads the click sound from the app's assets. The start offset and length are passed because
	 * an asset descriptor can point into a larger file. prepare runs synchronously, and an
	 * IOException is only logged, so the activity still opens.
	 */
	private void initTockSound() {
		tockPlayer = new MediaPlayer();
		try {
			AssetFileDescriptor descriptor = getResources().getAssets().openFd("sound/tock.wav");
			tockPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
			tockPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
			tockPlayer.prepare();
		} catch (IOException e) {
			Log.d("KeyPad", "MediaPlayer exception:" + e.toString());
		}
	}

	/**
	 * Key image number n (row one 1..10, two 11..20, three 21..29, four 31..37) in image set
	 * 0, 1 or 2; the enlarged ("_t") images exist for the phone only.
	 */
	private String keyImage(int n, int set, boolean enlarged) {
		// Enlarged images ignore deviceIndex and use the phone file prefix; for example n 5, set 0
		// gives imageDir + "minevo_keypad_phone_p_5_0_t.png".
		if (enlarged) return imageDir + "minevo_keypad_phone_p_" + n + "_" + set + "_t.png";
		// Example: the fourth lowercase key of row two is n 14, set 1, which on a phone gives
		// imageDir + "minevo_keypad_phone_p_14_1.png".
		return imageDir + (deviceIndex == phoneIndex ? "minevo_keypad_phone_p_" : "minevo_keypad_pad_l_") + n + "_" + set + ".png";
	}

	/**
	 * Example: skinImage("38_n") on a pad gives imageDir + "minevo_keypad_pad_l_38_n.png".
	 */
	private String skinImage(String name) {
		return imageDir + (deviceIndex == phoneIndex ? "minevo_keypad_phone_p_" : "minevo_keypad_pad_l_") + name + ".png";
	}

	/**
	 * Converts dp to pixels, truncating. At density 2.0, dpToPx(10) gives 20, and on a screen 1200
	 * or more pixels high it gives (int)(20 * 1.2) = 24.
	 */
	public int dpToPx(int value) {
		float density = getResources().getDisplayMetrics().density;
		int px = (int) (value * density);
		return screenHeight >= 1200 ? (int) (px * 1.2) : px;
	}

	/**
	 * Horizontal, centred row; keys are added to it at fixed widths, so centring splits any
	 * leftover width evenly.
	 */
	private LinearLayout newRow() {
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		return row;
	}

	/** Phone: the dialog (title, subtitle, field, OK/Cancel) over the keypad skin. */
	private void buildPhoneLayout() {
		// Must be set before buildRows so the row images use the phone file names.
		deviceIndex = phoneIndex;
		// FrameLayout draws later children on top, so bodyLayout with the enlarged key images sits
		// over the skin and key rows in backgroundLayout.
		FrameLayout rootLayout = new FrameLayout(this);
		LinearLayout backgroundLayout = new LinearLayout(this);
		LinearLayout bodyLayout = new LinearLayout(this);
		LinearLayout inputLayout = new LinearLayout(this);
		LinearLayout keypadRows = new LinearLayout(this);
		contentLayout = new LinearLayout(this);
		keypadLayout = new LinearLayout(this);
		setContentView(rootLayout);

		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		backgroundLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		keypadLayout.setOrientation(LinearLayout.VERTICAL);
		keypadRows.setOrientation(LinearLayout.VERTICAL);
		keypadLayout.setPadding(dpToPx(2), dpToPx(9), dpToPx(2), dpToPx(5));
		keypadRows.setPadding(0, dpToPx(7), 0, dpToPx(27));
		ViewFactory.setBackgroundAsset(keypadLayout, imageDir + "a_keypad_p_bg.png");

		rootLayout.addView(backgroundLayout, rootParams);
		rootLayout.addView(bodyLayout, rootParams);
		// Weights split the height with a zero base height, so the dialog part and the keypad part
		// keep these proportions on any screen.
		backgroundLayout.addView(contentLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 0.42f));
		backgroundLayout.addView(keypadLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 0.53f));
		bodyLayout.addView(inputLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 3.7f));
		bodyLayout.addView(keypadRows, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 6.3f));

		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1f);
		// Five key rows of equal weight share keypadLayout's height.
		for (int i = 0; i < rowLayouts.length; i++) {
			rowLayouts[i] = newRow();
			keypadLayout.addView(rowLayouts[i], rowParams);
		}
		// The overlay rows for the enlarged images; buildCharRow fills them so each enlarged image
		// lines up above its key.
		for (int i = 0; i < pressedRowLayouts.length; i++) {
			pressedRowLayouts[i] = newRow();
			keypadRows.addView(pressedRowLayouts[i], rowParams);
		}

		// The rows are built before the dialog, and both need the size params computed in
		// onCreate.
		buildRows();
		buildDialogLayout();
	}

	private void buildDialogLayout() {
		// Fills contentLayout from top to bottom with title, subtitle, input field and buttons,
		// weighted .16, .34, .30 and .20.
		ViewFactory.setBackgroundAsset(contentLayout, imageDir + "a_cert_and_background.png");

		titleView = new TextView(this);
		titleView.setText(title);
		titleView.setTextColor(0xFFFFFFFF);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		titleView.setGravity(Gravity.CENTER);
		ViewFactory.setBackgroundAsset(titleView, imageDir + "a_head_pop.png");
		contentLayout.addView(titleView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, .16f));

		LinearLayout subtitleLayout = new LinearLayout(this);
		subtitleLayout.setOrientation(LinearLayout.HORIZONTAL);
		subtitleLayout.setGravity(Gravity.CENTER_VERTICAL);
		subtitleLayout.setPadding(dpToPx(20), dpToPx(10), dpToPx(10), 0);
		View bullet = new View(this);
		ViewFactory.setBackgroundAsset(bullet, imageDir + "a_bullet_title.png");
		subtitleLayout.addView(bullet, new LinearLayout.LayoutParams(dpToPx(8), dpToPx(8)));
		subtitleView = new TextView(this);
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		subtitleView.setTextColor(0xFF323232);
		subtitleView.setPadding(dpToPx(10), 0, 0, 0);
		subtitleLayout.addView(subtitleView);
		contentLayout.addView(subtitleLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, .34f));

		LinearLayout fieldLayout = new LinearLayout(this);
		fieldLayout.setPadding(dpToPx(10), 0, dpToPx(10), dpToPx(2));
		passwordField = newPasswordField();
		ViewFactory.setBackgroundAsset(passwordField, imageDir + "a_input_img.png");
		// The field takes no focus, so a long press is its one touch hook and goes to the listener
		// object handed in here.
		passwordField.setOnLongClickListener(new KeyPadClosure4(this));
		fieldLayout.addView(passwordField, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		contentLayout.addView(fieldLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, .30f));

		okButton = new Button(this);
		cancelButton = new Button(this);
		okButton.setPadding(0, 0, 0, 0);
		cancelButton.setPadding(0, 0, 0, 0);
		// language 1 picks the Korean button images and spoken labels, and any other value picks
		// the English ones.
		if (language == 1) {
			okButton.setBackgroundDrawable(ViewFactory.createPressedDrawable(this, imageDir + "a_btn_ok_n.png", imageDir + "a_btn_ok_n.png"));
			cancelButton.setBackgroundDrawable(ViewFactory.createPressedDrawable(this, imageDir + "a_btn_cancel_n.png", imageDir + "a_btn_cancel_s.png"));
			okButton.setContentDescription("확인");
			cancelButton.setContentDescription("취소");
		} else {
			okButton.setBackgroundDrawable(ViewFactory.createPressedDrawable(this, imageDir + "a_btn_ok_en_n.png", imageDir + "a_btn_ok_en_n.png"));
			cancelButton.setBackgroundDrawable(ViewFactory.createPressedDrawable(this, imageDir + "a_btn_cancel_en_n.png", imageDir + "a_btn_cancel_en_s.png"));
			okButton.setContentDescription("Confirm");
			cancelButton.setContentDescription("Cancel");
		}
		okButton.setOnClickListener(new KeyPadClosure5(this));
		cancelButton.setOnClickListener(new KeyPadClosure6(this));

		LinearLayout buttonsLayout = new LinearLayout(this);
		buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The unequal side padding (30 and 60 dp) together with the 30 dp inner margins places the
		// two equal-weight buttons.
		buttonsLayout.setPadding(dpToPx(30), dpToPx(7), dpToPx(60), dpToPx(7));
		LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1.0f);
		okParams.setMargins(0, 0, dpToPx(30), 0);
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1.0f);
		cancelParams.setMargins(dpToPx(30), 0, 0, 0);
		buttonsLayout.addView(okButton, okParams);
		buttonsLayout.addView(cancelButton, cancelParams);
		contentLayout.addView(buttonsLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, .20f));
	}

	/**
	 * Both layouts build their field here, so the input rules below apply to phone and pad alike.
	 */
	private EditText newPasswordField() {
		EditText field = new EditText(this);
		field.setTextSize(keyTextSize);
		field.setTextColor(0xFF323232);
		// Only the on-screen keys type into the field; the system keyboard never opens.
		field.setClickable(false);
		field.setFocusable(false);
		field.setFocusableInTouchMode(false);
		field.setPadding(dpToPx(10), 0, dpToPx(10), 0);
		// Keeps long input on one scrolling line instead of wrapping.
		field.setHorizontallyScrolling(true);
		return field;
	}

	/** Pad/landscape: a field row with OK and Cancel at the right, over the bottom of the screen. */
	private void buildPadLayout() {
		// Set before buildRows so the rows use the pad file names.
		deviceIndex = padIndex;
		FrameLayout rootLayout = new FrameLayout(this);
		LinearLayout backgroundLayout = new LinearLayout(this);
		contentLayout = new LinearLayout(this);
		keypadLayout = new LinearLayout(this);
		setContentView(rootLayout);

		// The keypad takes the bottom 46.25% of the screen; for example a height of 800 gives 370
		// pixels.
		FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (screenHeight * .4625));
		rootParams.gravity = Gravity.BOTTOM;
		backgroundLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		keypadLayout.setOrientation(LinearLayout.VERTICAL);
		ViewFactory.setBackgroundAsset(backgroundLayout, imageDir + "keypad_l_bg2.png");
		rootLayout.addView(backgroundLayout, rootParams);

		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1.0f);
		backgroundLayout.addView(contentLayout, rowParams);
		// The input strip and the four-row keypad share the height 1:3, and each key row reuses
		// rowParams for an equal share.
		backgroundLayout.addView(keypadLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 3.0f));
		for (int i = 0; i < rowLayouts.length; i++) {
			rowLayouts[i] = newRow();
			keypadLayout.addView(rowLayouts[i], rowParams);
		}
		buildRows();

		subtitleView = new TextView(this);
		subtitleView.setTextSize(keyTextSize);
		subtitleView.setTextColor(0xFF323232);
		subtitleView.setGravity(Gravity.CENTER_HORIZONTAL);
		// The pad has no separate title, so both fields point at one view; getDataFromIntent
		// checks for this so the title does not overwrite the subtitle.
		titleView = subtitleView;

		passwordField = newPasswordField();
		passwordField.setBackgroundColor(0x00000000);
		passwordField.setOnLongClickListener(new KeyPadClosure(this));

		okButton = new Button(this);
		cancelButton = new Button(this);
		okButton.setText(language == 1 ? "확인" : "OK");
		cancelButton.setText(language == 1 ? "취소" : "Cancel");
		for (Button b : new Button[] { okButton, cancelButton }) {
			b.setBackgroundDrawable(ViewFactory.createPressedDrawable(this, imageDir + "keypad_btn_n.png", imageDir + "keypad_btn_s.png"));
			b.setContentDescription(b.getText());
			b.setTextColor(0xFFFFFFFF);
			b.setTextSize(keyTextSize);
			b.setPadding(0, 0, 0, 0);
		}
		// A fixed id lets okParams place the OK button LEFT_OF the Cancel button.
		cancelButton.setId(1);
		okButton.setOnClickListener(new KeyPadClosure2(this));
		cancelButton.setOnClickListener(new KeyPadClosure3(this));

		// On screens narrower than 1024 the buttons scale with the keys, otherwise with the width;
		// for example a width of 1280 gives (int)(1280 * .085) = 108 pixels.
		int btnSize = screenWidth < 1024 ? (int) (keyWidth * 1.19) : (int) (screenWidth * .085);
		RelativeLayout inputArea = new RelativeLayout(this);
		inputArea.setPadding(9, 0, 9, 0);
		RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(btnSize, (int) (screenWidth * .0328));
		cancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cancelParams.setMargins(6, 0, 0, 0);
		RelativeLayout.LayoutParams okParams = new RelativeLayout.LayoutParams(btnSize, (int) (screenWidth * .0328));
		okParams.addRule(RelativeLayout.LEFT_OF, cancelButton.getId());
		RelativeLayout.LayoutParams fieldParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		fieldParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		inputArea.addView(cancelButton, cancelParams);
		inputArea.addView(okButton, okParams);
		inputArea.addView(passwordField, fieldParams);

		// The subtitle line is 5.1% of the screen height, and the input area takes the rest of
		// contentLayout.
		contentLayout.addView(subtitleView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) (screenHeight * .051)));
		contentLayout.addView(inputArea, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	/**
	 * Rows are built top to bottom; row four creates the shift toggle that buildCharRow later
	 * keeps in place.
	 */
	private void buildRows() {
		setUIFirstRow();
		setUISecondRow();
		setUIThirdRow();
		setUIFourthRow();
		setUIFifthRow();
	}

	/**
	 * Checks the field's length and shows a localized alert when it fails. With equal bounds the
	 * length must match exactly; otherwise it must fall within min..max.
	 */
	private boolean isLengthValid() {
		int length = passwordField.getText().length();
		if (minLength == maxLength) {
			if (minLength == length) return true;
			if (language == 1) {
				DialogHelper.alertDialog(this, String.valueOf(minLength) + "자리를 정확히 입력해 주세요.");
			} else {
				DialogHelper.alertEnDialog(this, "Enter " + String.valueOf(minLength) + " characters accurately.");
			}
			return false;
		} else if (minLength > length || maxLength < length) {
			if (language == 1) {
				DialogHelper.alertDialog(this, String.valueOf(minLength) + "자리 이상 입력해 주세요.");
			} else {
				DialogHelper.alertEnDialog(this, "Enter the least " + String.valueOf(minLength) + " characters.");
			}
			return false;
		}
		return true;
	}

	/** Decodes the two-character Base64 codes of the typed keys and joins their bytes. */
	public String changeText() {
		// Each pair of code characters is decoded on its own, and the byte arrays are then joined
		// in typing order.
		final List<byte[]> bufferList = new ArrayList<byte[]>();
		int nLeng = 0;
		// The i + 2 bound means a trailing odd character is never read.
		for (int i = 0; i + 2 <= inputCode.length(); i += 2) {
			// Two Base64 characters plus "==" make one full four-character group, which decodes to
			// a single byte.
			byte[] temp = Base64.decode(inputCode.substring(i, i + 2) + "==", Base64.DEFAULT);
			bufferList.add(temp);
			nLeng += temp.length;
		}
		final byte[] buffer = new byte[nLeng];
		int k = 0;
		for (byte[] b : bufferList) {
			System.arraycopy(b, 0, buffer, k, b.length);
			k += b.length;
		}
		// The bytes are turned into text with the platform default charset.
		return new String(buffer);
	}

	/**
	 * Applies the TITLE, SUBTITLE, MIN and MAX extras to views that already exist, so it must run
	 * after a layout builder.
	 */
	public void getDataFromIntent() {
		Intent intent = getIntent();
		String topTitle = intent.getStringExtra("TITLE");
		title = (topTitle == null || topTitle.length() < 1) ? "보안키패드" : topTitle;
		// On the pad titleView is subtitleView; skipping it there stops the title from being
		// written into the subtitle line.
		if (titleView != subtitleView) titleView.setText(title);

		String subtitle = intent.getStringExtra("SUBTITLE");
		// The text inside [ ] is drawn bold red.
		if (subtitle != null && subtitle.contains("[") && subtitle.contains("]")) {
			int index = subtitle.indexOf("[") + 1;
			String head = subtitle.substring(0, index);
			String sub = subtitle.substring(index);
			int end = sub.indexOf("]");
			subtitleView.setText(Html.fromHtml(head + " <b><font color='#ff0000'>" + sub.substring(0, end) + "</font></b>" + " ]" + sub.substring(end + 1)));
		} else if (subtitle == null || subtitle.equals("")) {
			subtitleView.setText(language == 1 ? "비밀번호 입력" : "Enter password");
		} else {
			subtitleView.setText(subtitle);
		}
		// Without extras both bounds are 4, so exactly four characters are required.
		minLength = intent.getIntExtra("MIN", 4);
		maxLength = intent.getIntExtra("MAX", 4);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before any content is set, and both layout builders
		// call setContentView later in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Has to be known before the rows are built, because each key's listener type is chosen at
		// build time.
		talkbackRunning = CertKeyPad.isTalkbackRunning(this);
		Intent intent = getIntent();
		language = intent.getIntExtra("LANGUAGE", 1);
		soundStatus = intent.getIntExtra("SOUND", 1);
		appContext = this;
		handler = new Handler();
		ViewFactory.clearCache();

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// A portrait screen gets the phone dialog layout and any other gets the pad layout.
		boolean portrait = screenWidth < screenHeight;
		// Ten keys across a portrait phone, eleven units across the wider pad layout.
		keyWidth = portrait ? ((screenWidth - dpToPx(4)) / 10) - dpToPx(2) : (screenWidth - dpToPx(10)) / 11;
		halfKeyWidth = keyWidth / 2;
		keyParams = new LinearLayout.LayoutParams(keyWidth, LayoutParams.FILL_PARENT);
		spaceParams = new LinearLayout.LayoutParams(halfKeyWidth, LayoutParams.FILL_PARENT);
		// The toggles, delete button and reset button are one and a half keys wide, 100 pixels in
		// the example above.
		toggleParams = new LinearLayout.LayoutParams(keyWidth + halfKeyWidth, LayoutParams.FILL_PARENT);
		// Space key width: with keyWidth 67, 67 * 7 - dpToPx(14) (33) - 33 = 403 pixels, which
		// leaves room for three 100-pixel controls in row five.
		dividerParams = new LinearLayout.LayoutParams((keyWidth * 7 - dpToPx(14)) - halfKeyWidth, LayoutParams.FILL_PARENT);
		imageParams = new LinearLayout.LayoutParams(keyWidth + halfKeyWidth, LayoutParams.FILL_PARENT);
		// The enlarged image is 1.5 keys wide with negative margins of a quarter key on each side,
		// so it takes about one key of row width: 100 - 16 - 16 = 68 for keyWidth 67, and it
		// spills over its neighbours.
		imageParams.setMargins(-halfKeyWidth / 2, 0, -halfKeyWidth / 2, 0);

		if (portrait) {
			buildPhoneLayout();
		} else {
			buildPadLayout();
		}
		// Runs after the views are built, since it writes into them.
		getDataFromIntent();
		initTockSound();
	}

	@Override
	public void onDestroy() {
		// Clears the shared flag on HostActivity and frees the media player, which is created in
		// onCreate.
		HostActivity.keypadShowing = false;
		if (tockPlayer != null) tockPlayer.release();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// A back press leaves through here as well, so the flag is cleared on this path too.
		HostActivity.keypadShowing = false;
		super.onBackPressed();
	}

	/** Shows the new character for 2 s, all earlier ones as "*". */
	public void onCharKeyClicked(String key) {
		// Once maxLength is reached further keys are ignored.
		if (passwordField.getText().length() >= maxLength) return;
		StringBuilder masked = new StringBuilder();
		// Every character already in the field becomes '*' and the new key is added in clear; for
		// example a field "**a" and key "b" give "***b".
		for (int i = 0; i < passwordField.getText().length(); i++) masked.append('*');
		passwordField.setText(masked.append(key).toString());
		passwordField.setSelection(passwordField.length());
		// Removes any masking task still waiting, so only the latest key's two-second timer runs.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new KeyPadClosure28(this), 2000L);
	}

	/**
	 * Builds one character row: its keys (listeners by TalkBack state), the enlarged images shown
	 * while a key is held, and `gaps` empty slots at distinct random positions.
	 */
	private void buildCharRow(int row, ImageButton[] buttons, ImageView[] pressedViews, String[][] chars,
			int firstImage, int imageSet, View.OnClickListener click, View.OnTouchListener touch, int gaps) {
		// Key count of the current mode's row; keys at or past it are hidden.
		int keyCount = chars[keyMode].length;
		for (int index = 0; index < buttons.length; index++) {
			ImageButton key = new ImageButton(this);
			key.setLayoutParams(keyParams);
			StateListDrawable keyBackground = ViewFactory.createPressedDrawable(this, skinImage(row == 0 ? "num_n" : "char_n"), skinImage(row == 0 ? "num_s" : "char_s"));
			key.setBackgroundDrawable(keyBackground);
			key.setScaleType(ScaleType.FIT_XY);
			key.setPadding(0, 0, 0, 0);
			// Image numbers follow the key index from firstImage, so image order matches table
			// order.
			ViewFactory.setImageAsset(key, keyImage(firstImage + index, imageSet, false));
			// The index is stored as the tag so a shared listener can tell which key fired.
			key.setTag(index);
			key.setContentDescription(chars[keyMode][index]);
			// With TalkBack running, keys react to clicks; otherwise touch listeners handle press
			// and release.
			if (talkbackRunning) {
				key.setOnClickListener(click);
			} else {
				key.setOnTouchListener(touch);
			}
			// Keys without a character in this mode (symbol row four) are hidden.
			if (index >= keyCount || chars[keyMode][index].length() == 0) key.setVisibility(View.INVISIBLE);
			buttons[index] = key;

			// The enlarged image starts hidden and is added to the overlay row on the phone only.
			ImageView pressed = new ImageView(this);
			pressed.setLayoutParams(imageParams);
			pressed.setVisibility(View.INVISIBLE);
			ViewFactory.setBackgroundAsset(pressed, keyImage(firstImage + index, imageSet, true));
			pressedViews[index] = pressed;
		}

		// Example row three: 9 keys + 2 gaps = 11 slots, with two distinct random slots marked as
		// gaps.
		int slots = buttons.length + gaps;
		boolean[] gap = new boolean[slots];
		// A draw that hits an existing gap is retried, so exactly gaps distinct slots get marked;
		// this needs gaps smaller than slots.
		for (int placed = 0; placed < gaps; ) {
			int position = (int) (Math.random() * slots);
			if (!gap[position]) {
				gap[position] = true;
				placed++;
			}
		}
		LinearLayout keysLayout = rowLayouts[row];
		// The pad has no overlay rows, so every overlay step below is skipped there.
		LinearLayout pressedLayout = deviceIndex == phoneIndex ? pressedRowLayouts[row] : null;
		// Row four keeps its shift toggle at the front.
		if (row == 3 && shiftToggle != null) {
			// Clears everything after index 0, which removes the old keys and delete button while
			// keeping the shift toggle.
			keysLayout.removeViews(1, keysLayout.getChildCount() - 1);
		} else {
			keysLayout.removeAllViews();
		}
		if (pressedLayout != null) pressedLayout.removeAllViews();
		// Takes up the shift toggle's width in the overlay so the enlarged images stay over their
		// keys.
		if (row == 3 && pressedLayout != null) pressedLayout.addView(placeholder(toggleParams));

		int next = 0;
		// Keys go in table order, with a half-key placeholder at each gap slot, so each rebuild
		// moves the keys while keeping their order; the overlay row gets the same sequence.
		for (int slot = 0; slot < slots; slot++) {
			if (gap[slot]) {
				keysLayout.addView(placeholder(spaceParams));
				if (pressedLayout != null) pressedLayout.addView(placeholder(spaceParams));
			} else {
				keysLayout.addView(buttons[next]);
				if (pressedLayout != null) pressedLayout.addView(pressedViews[next]);
				next++;
			}
		}
	}

	/**
	 * Invisible views keep their layout space, so a placeholder still takes its given width.
	 */
	private View placeholder(LinearLayout.LayoutParams params) {
		View view = new View(this);
		view.setLayoutParams(params);
		view.setVisibility(View.INVISIBLE);
		return view;
	}

	/** Number row: 10 keys and one random gap; symbol mode shows !@#... */
	public void setUIFirstRow() {
		// Digits use image set 0 in both letter modes and set 2 in symbol mode.
		buildCharRow(0, firstRowButtons, firstRowPressedViews, firstRowChars, 1, keyMode == modeSymbols ? 2 : 0,
				new KeyPadClosure7(this), new KeyPadClosure8(this), 1);
	}

	/** Qwerty row: 10 keys and one random gap. */
	public void setUISecondRow() {
		buildCharRow(1, secondRowButtons, secondRowPressedViews, secondRowChars, 11, rowImageSet(),
				new KeyPadClosure9(this), new KeyPadClosure10(this), 1);
	}

	/** Asdf row: 9 keys and two random gaps. */
	public void setUIThirdRow() {
		buildCharRow(2, thirdRowButtons, thirdRowPressedViews, thirdRowChars, 21, rowImageSet(),
				new KeyPadClosure11(this), new KeyPadClosure12(this), 2);
	}

	/** Shift, 7 keys (3 in symbol mode) with one random gap, then delete. */
	public void setUIFourthRow() {
		// Made once, since buildCharRow keeps child 0 of row four on later rebuilds.
		if (shiftToggle == null) {
			shiftToggle = new ToggleButton(this);
			shiftToggle.setLayoutParams(toggleParams);
			shiftToggle.setBackgroundDrawable(ViewFactory.createCheckedDrawable(this, skinImage("shift_off_n"), skinImage("shift_off_s"), skinImage("shift_on_n"), skinImage("shift_on_s")));
			shiftToggle.setText("");
			shiftToggle.setTextOff("");
			shiftToggle.setTextOn("");
			shiftToggle.setContentDescription(language == 1 ? "쉬프트" : "Shift");
			shiftToggle.setOnCheckedChangeListener(new KeyPadClosure18(this));
			shiftToggle.setOnTouchListener(new KeyPadClosure19(this));
			rowLayouts[3].removeAllViews();
			rowLayouts[3].addView(shiftToggle);
		}
		buildCharRow(3, fourthRowButtons, fourthRowPressedViews, fourthRowChars, 31, rowImageSet(),
				new KeyPadClosure13(this), new KeyPadClosure14(this), 1);

		// A new delete button is made on each call and added after the keys; the next rebuild
		// removes it with the rest of the row.
		ImageButton deleteButton = new ImageButton(this);
		deleteButton.setContentDescription(language == 1 ? "딜리트" : "Delete");
		deleteButton.setLayoutParams(toggleParams);
		deleteButton.setBackgroundDrawable(ViewFactory.createPressedDrawable(this, skinImage("38_n"), skinImage("38_s")));
		if (talkbackRunning) {
			deleteButton.setOnClickListener(new KeyPadClosure15(this));
		} else {
			deleteButton.setOnTouchListener(new KeyPadClosure16(this));
		}
		deleteButton.setOnLongClickListener(new KeyPadClosure17(this));
		rowLayouts[3].addView(deleteButton);
	}

	/** Rows two to four: lowercase image set 1, uppercase 0, symbols 2. */
	private int rowImageSet() {
		// Row one uses its own choice of set in setUIFirstRow.
		return keyMode == modeLetters ? 1 : keyMode == modeUpper ? 0 : 2;
	}

	/** Symbol toggle, space, sound toggle and re-shuffle. */
	public void setUIFifthRow() {
		// Row five is rebuilt from scratch on each call, and these toggles take their images and
		// listeners from the state at that time.
		caseToggle = new ToggleButton(this);
		caseToggle.setLayoutParams(toggleParams);
		caseToggle.setText("");
		caseToggle.setTextOff("");
		caseToggle.setTextOn("");
		caseToggle.setContentDescription(language == 1 ? "특수문자변환" : "Symbols");
		caseToggle.setBackgroundDrawable(ViewFactory.createCheckedDrawable(this, skinImage("toggle_s_n"), skinImage("toggle_s_s"), skinImage("toggle_a_n"), skinImage("toggle_a_s")));
		caseToggle.setOnCheckedChangeListener(new KeyPadClosure20(this));
		caseToggle.setOnTouchListener(new KeyPadClosure21(this));

		spaceButton = new Button(this);
		// Uses the space width computed in onCreate.
		spaceButton.setLayoutParams(dividerParams);
		spaceButton.setContentDescription(language == 1 ? "스페이스" : "Space");
		spaceButton.setBackgroundDrawable(ViewFactory.createPressedDrawable(this, skinImage("30_n"), skinImage("30_s")));
		if (talkbackRunning) {
			spaceButton.setOnClickListener(new KeyPadClosure22(this));
		} else {
			spaceButton.setOnTouchListener(new KeyPadClosure23(this));
		}

		// A stored sound choice overrides the SOUND extra.
		String soundstatus = FileStore.readFile(this, "soundstatus.txt");
		// Any stored text other than "1", ignoring case, turns sound off.
		if (soundstatus != null) {
			soundStatus = soundstatus.equalsIgnoreCase("1") ? 1 : 0;
		}
		soundToggle = new ToggleButton(this);
		soundToggle.setLayoutParams(toggleParams);
		soundToggle.setText("");
		soundToggle.setTextOff("");
		soundToggle.setTextOn("");
		soundToggle.setContentDescription(language == 1 ? "사운드변경" : "Sound");
		// The unchecked toggle shows the current state.
		String on = soundStatus == 1 ? "soundon" : "soundoff";
		String off = soundStatus == 1 ? "soundoff" : "soundon";
		// The checked images are the opposite state, so a toggle shows the state it changes to.
		soundToggle.setBackgroundDrawable(ViewFactory.createCheckedDrawable(this, skinImage(on + "_n"), skinImage(on + "_s"), skinImage(off + "_n"), skinImage(off + "_s")));
		soundToggle.setOnCheckedChangeListener(new KeyPadClosure24(this));
		soundToggle.setOnTouchListener(new KeyPadClosure25(this));

		resetButton = new ImageButton(this);
		resetButton.setLayoutParams(toggleParams);
		resetButton.setBackgroundDrawable(ViewFactory.createPressedDrawable(this, skinImage("reset_n"), skinImage("reset_s")));
		resetButton.setContentDescription(language == 1 ? "재배열" : "Rearrange");
		if (talkbackRunning) {
			resetButton.setOnClickListener(new KeyPadClosure26(this));
		} else {
			resetButton.setOnTouchListener(new KeyPadClosure27(this));
		}

		// Adds symbol toggle, space, sound toggle and reset from left to right.
		rowLayouts[4].removeAllViews();
		rowLayouts[4].addView(caseToggle);
		rowLayouts[4].addView(spaceButton);
		rowLayouts[4].addView(soundToggle);
		rowLayouts[4].addView(resetButton);
	}

	/**
	 * Plays the click only while soundStatus is 1.
	 */
	public void soundTok() {
		if (soundStatus == 1) {
			tockPlayer.start();
		}
	}

	// Accessors for the KeyPadClosure listeners
	public static EditText getPasswordField(KeyPad keyPad) { return keyPad.passwordField; }
	/**
	 * Plain reads and writes; the setters change the field alone and rebuild no views.
	 */
	public static String getInputCode(KeyPad keyPad) { return keyPad.inputCode; }
	public static void setInputCode(KeyPad keyPad, String code) { keyPad.inputCode = code; }
	public static int getMaxLength(KeyPad keyPad) { return keyPad.maxLength; }
	public static int getKeyMode(KeyPad keyPad) { return keyPad.keyMode; }
	public static void setKeyMode(KeyPad keyPad, int mode) { keyPad.keyMode = mode; }
	public static String[][] getFirstRowChars(KeyPad keyPad) { return keyPad.firstRowChars; }
	public static String[][] getFirstRowCodes(KeyPad keyPad) { return keyPad.firstRowCodes; }
	public static ImageView[] getFirstRowPressedViews(KeyPad keyPad) { return keyPad.firstRowPressedViews; }
	public static String[][] getSecondRowChars(KeyPad keyPad) { return keyPad.secondRowChars; }
	public static String[][] getSecondRowCodes(KeyPad keyPad) { return keyPad.secondRowCodes; }
	public static ImageView[] getSecondRowPressedViews(KeyPad keyPad) { return keyPad.secondRowPressedViews; }
	public static String[][] getThirdRowChars(KeyPad keyPad) { return keyPad.thirdRowChars; }
	public static String[][] getThirdRowCodes(KeyPad keyPad) { return keyPad.thirdRowCodes; }
	public static ImageView[] getThirdRowPressedViews(KeyPad keyPad) { return keyPad.thirdRowPressedViews; }
	public static String[][] getFourthRowChars(KeyPad keyPad) { return keyPad.fourthRowChars; }
	public static String[][] getFourthRowCodes(KeyPad keyPad) { return keyPad.fourthRowCodes; }
	public static ImageView[] getFourthRowPressedViews(KeyPad keyPad) { return keyPad.fourthRowPressedViews; }
	public static ToggleButton getShiftToggle(KeyPad keyPad) { return keyPad.shiftToggle; }
	public static Context getAppContext(KeyPad keyPad) { return keyPad.appContext; }
	public static int getSoundStatus(KeyPad keyPad) { return keyPad.soundStatus; }
	public static void setSoundStatus(KeyPad keyPad, int status) { keyPad.soundStatus = status; }
	/**
	 * Not side-effect free: a failed check shows an alert dialog through isLengthValid.
	 */
	public static boolean isInputValid(KeyPad keyPad) { return keyPad.isLengthValid(); }
}
