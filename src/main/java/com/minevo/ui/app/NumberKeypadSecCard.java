/*
 * Shows a PIN keypad whose ten digit buttons are reshuffled with SecureRandom, and keeps the typed
 * digits in inputText while two small boxes show the newest digit in clear and earlier ones as
 * stars. onCreate reads the intent and measures the display to pick a device type. It then builds
 * either the portrait card with a 3-by-4 pad or a shorter landscape panel, shuffles the digits,
 * reads titles and length limits, and loads a click sound. onNumberClicked and onDelButtonClicked
 * keep inputText and the boxes in step, and checkInputLength compares inputText with the MIN and
 * MAX extras. Separate listener classes reach this state through the static accessors, and
 * onDestroy and onBackPressed both clear HostActivity.keypadShowing.
 */
package com.minevo.ui.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import common.util.text.helper.DebugLog;

import com.minevo.util.DialogHelper;
import com.aldetor.cert.sign.ui.FileStore;
import com.aldetor.cert.ui2.ViewFactory;
import com.aldetor.vkeypad.HostActivity;

import java.io.IOException;
import java.security.SecureRandom;

/**
 * Keeps all keypad state in public fields so the listener objects, each built with this activity,
 * can read and change it. Layout code must run only after onCreate has set density and display,
 * because dpToPx reads both.
 */
public class NumberKeypadSecCard extends Activity {
	/**
	 * Assigned only inside button3by4, so it stays null when the tablet layout is built.
	 */
	public Context context = null;// 리스너 클래스에서 참조하는 컨텍스트
	/**
	 * Default display captured in onCreate; dpToPx and button3by4 read its size on every call
	 * rather than the cached screenWidth and screenHeight.
	 */
	public Display display;
	public int language = 1;//1:Ko
	/**
	 * Holds the digits actually typed, while the boxes show a partly starred copy. It grows in
	 * onNumberClicked, shrinks in onDelButtonClicked, and is what checkInputLength measures.
	 */
	public String inputText = "";
	/**
	 * Starts from the SOUND extra and is overwritten in button3by4 by the stored sound file when
	 * that file exists; soundTok plays only when it is 1.
	 */
	public int soundEnabled = 1;//1:사용, 0:미사용

	public TextView titleView;
	public TextView subtitleView;

	public LinearLayout keypadLayout;
	public LinearLayout keypadContainer;
	public TableLayout keypadTable;
	public TableRow row1, row2, row3, row4, actionRow;

	// Font size of input field
	public int fontSize = 18;

	/**
	 * Fixed sizes: onCreate copies mediumTextSize, labelSize, textSize or smallTextSize into
	 * fontSize depending on screen density and device type, and spacingDp and inputPadding feed
	 * dpToPx in the portrait card.
	 */
	public final int baseTextSize = 24;
	public final int spacingDp = 20;
	public final int inputPadding = 15;// left padding of input field
	public final int labelSize = 20;
	public final int mediumTextSize = 18;
	public final int textSize = 16;
	public final int smallTextSize = 11;

    public final static String ASSET_PREFIX = "minevo20171213/";

	// 0 ~ 9
	public ImageButton[] digitButtons = new ImageButton[10];
	public Button resetButton;
	public Button deleteButton;
	/**
	 * A transparent toggle 4 px wide that sits between the half-width reset and sound buttons in
	 * the portrait action row.
	 */
	public Button hiddenToggle;
	public ToggleButton soundToggle;
	/**
	 * Both boxes are created in either layout, but only the portrait card adds them to the screen.
	 */
	public EditText firstInput, secondInput;
	public TextView firstLabel, secondLabel;
	/**
	 * Display density factor read in onCreate; dpToPx multiplies every dp value by it.
	 */
	public float density;

	/**
	 * Set in onCreate to a third of the screen width less dpToPx(10), then recomputed by
	 * button3by4 on the portrait path. On the landscape path it keeps the onCreate value, which
	 * the OK and Cancel width uses on screens narrower than 1024 px.
	 */
	public int buttonWidth;
	/**
	 * Set in onCreate: 0 for a portrait phone, 1 for a wider-than-tall screen at rotation 0 or 2,
	 * 2 for a tall screen at rotation 1 or 3 unless it is exactly 480 px wide, and 3 otherwise.
	 * Only 1 selects the landscape layout.
	 */
	public int deviceType;
	public int dpSize = 20;
	/**
	 * Input line of the landscape panel, centred between the two buttons in a RelativeLayout.
	 */
	public EditText landscapeInput;
	/**
	 * Filled from the MIN and MAX extras, both defaulting to 4, at the end of getDataFromIntent;
	 * equal values mean a fixed length.
	 */
	public int minLength, maxLength;
	public final int modeHor = 0;
	public final int modeVer = 1;
	public final int modeTwo = 2;
	public final int modeThree = 3;
	
	/**
	 * Captured once in onCreate; the tablet layout sizes itself from these fractions.
	 */
	public int screenHeight;
	public int screenWidth;
	public LinearLayout rootLayout;
	
	
	/**
	 * Created and prepared by initSound at the end of onCreate and released in onDestroy; soundTok
	 * starts it.
	 */
	public MediaPlayer mediaPlayer;
	/**
	 * Created in onCreate before any layout is built, so onNumberClicked can always schedule its
	 * delayed task on it.
	 */
	public Handler handler;
	
	public int densityDpi;

	// Accessors used by the listener classes
	public static int getSoundStatus(NumberKeypadSecCard card) {
		// These static helpers take the activity explicitly and give listener classes access to
		// its fields and to the private length check.
		return card.soundEnabled;
	}

	public static void setSoundStatus(NumberKeypadSecCard card, int soundEnabled) {
		card.soundEnabled = soundEnabled;
	}

	public static void setInputText(NumberKeypadSecCard card, String inputText) {
		card.inputText = inputText;
	}

	/**
	 * Delegates to the private checkInputLength, which also shows an alert dialog when it fails,
	 * so a call can have a visible effect.
	 */
	public static boolean validateInput(NumberKeypadSecCard card) {
		return card.checkInputLength();
	}

	public static String getInputText(NumberKeypadSecCard card) {
		return card.inputText;
	}

	public static EditText getFirstInput(NumberKeypadSecCard card) {
		return card.firstInput;
	}

	public static Context getContext(NumberKeypadSecCard card) {
		return card.context;
	}

	public static EditText getSecondInput(NumberKeypadSecCard card) {
		return card.secondInput;
	}
	
	/**
	 * Tablet path: a transparent full-screen root with bottom gravity holds keypadLayout, whose
	 * height is fixed at 46.25 % of the screen height, so the keypad fills a strip at the bottom.
	 * For example, an 800 px tall screen gives (int)(800 * 0.4625) = 370 px.
	 * setKeypadAreaForLandscape then fills keypadLayout.
	 */
	private void buildTabletLayout() {
		rootLayout = new LinearLayout(this);
		rootLayout.setGravity(Gravity.BOTTOM);
		LayoutParams rootLayoutParams = DebugLog.orientedParams(rootLayout, 0, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rootLayout.setBackgroundColor(Color.TRANSPARENT);
		setContentView(rootLayout, rootLayoutParams);
		keypadLayout = new LinearLayout(this);// Linear layout of keypad
		// area
		keypadLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams keypadLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
				(int) (screenHeight * 0.4625));
		rootLayout.addView(keypadLayout, keypadLayoutParams);
		
	}
	
	/**
	 * Portrait path: keypadLayout fills the screen, and keypadContainer gets height 0 with weight
	 * 1. setKeypadArea later adds the keypad table with the same weight, so the card and the pad
	 * each take half the height, which is the half that button3by4 divides into four rows.
	 */
	private void buildPortraitLayout() {
		// Preparing layout parameters
		keypadLayout = new LinearLayout(this);
		LayoutParams keypadLayoutParams = DebugLog.orientedParams(keypadLayout, LinearLayout.VERTICAL, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		setContentView(keypadLayout, keypadLayoutParams);

		keypadContainer = new LinearLayout(this);// Linear layout of keypad
													// area
		keypadContainer.setOrientation(LinearLayout.VERTICAL);

		LayoutParams containerLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, 0, 1);
		keypadLayout.addView(keypadContainer, containerLayoutParams);

		LayoutParams secCardBodyLayoutParams1 = new LayoutParams(0, LayoutParams.FILL_PARENT, 1);
		// The subtitle row, the two-box body and the button row get fixed dp heights plus weight
		// 1. Once those heights are met, the container's leftover height is split equally among
		// all five children, including the zero-height header and footer.
		LayoutParams secCardBodyLayoutParams2 = new LayoutParams(LayoutParams.FILL_PARENT, dpToPx(spacingDp), 1);
		//보안키패드 영역
		LayoutParams secCardBodyLayoutParams3 = new LayoutParams(LayoutParams.FILL_PARENT, dpToPx(40), 1);
		LayoutParams secCardBodyLayoutParams4 = new LayoutParams(LayoutParams.FILL_PARENT, dpToPx(spacingDp), 1);
		LayoutParams secCardBodyLayoutParams5 = new LayoutParams(0, LayoutParams.FILL_PARENT, 1);
		
		LayoutParams secCardBodyLayoutParams6 = new LayoutParams(LayoutParams.FILL_PARENT, dpToPx(40));
		new LayoutParams(LayoutParams.FILL_PARENT, dpToPx(10));
		LayoutParams secCardBodyLayoutParams7 = new LayoutParams(dpToPx(8), dpToPx(8));

		LinearLayout secCardHeaderLayout = new LinearLayout(this);
		LinearLayout secCardInputLayout = new LinearLayout(this);
		LinearLayout secCardLayout = new LinearLayout(this);
		LinearLayout secCardBodyLayout = new LinearLayout(this);
		LinearLayout secCardFooterLayout = new LinearLayout(this);

		// 보안키패드 제목
		ViewFactory.setBackgroundAsset(keypadContainer, "minevo20171213/a_textarea_bg.png");

		// Children stack top to bottom: title header, subtitle row, two-box body, OK/Cancel row
		// and an empty footer.
		keypadContainer.addView(secCardHeaderLayout, containerLayoutParams);
		keypadContainer.addView(secCardInputLayout, secCardBodyLayoutParams2);
		keypadContainer.addView(secCardBodyLayout, secCardBodyLayoutParams3);
		keypadContainer.addView(secCardLayout, secCardBodyLayoutParams4);
		keypadContainer.addView(secCardFooterLayout, containerLayoutParams);
		
		titleView = new TextView(this);
		titleView.setLayoutParams(secCardBodyLayoutParams6);
		titleView.setText("보안키패드");
		titleView.setTextColor(0xffffffff);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
		titleView.setGravity(Gravity.CENTER);
		ViewFactory.setBackgroundAsset(titleView, "minevo20171213/a_head_pop.png");

		secCardHeaderLayout.setOrientation(LinearLayout.VERTICAL);
		secCardHeaderLayout.addView(titleView, secCardBodyLayoutParams6);

		// 비밀번호 입력
		secCardInputLayout.setOrientation(LinearLayout.HORIZONTAL);
		secCardInputLayout.setPadding(dpToPx(20), dpToPx(10), dpToPx(10), 0);
		View bullet = new View(this);
		ViewFactory.setBackgroundAsset(bullet, "minevo20171213/a_bullet_title.png");
		secCardInputLayout.addView(bullet, secCardBodyLayoutParams7);

		subtitleView = new TextView(this);
		subtitleView.setText("비밀번호 입력");
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		subtitleView.setTextColor(0xff323232);
		subtitleView.setPadding(dpToPx(10), 0, 0, 0);
		secCardInputLayout.addView(subtitleView);
		secCardInputLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		secCardBodyLayout.setOrientation(LinearLayout.VERTICAL);
		secCardBodyLayout.setPadding(dpToPx(10), dpToPx(5), dpToPx(10), dpToPx(5));

		LinearLayout secCardBodyLayout0 = new LinearLayout(this);
		secCardBodyLayout.addView(secCardBodyLayout0, keypadLayoutParams);
		ViewFactory.setBackgroundAsset(secCardBodyLayout0, "minevo20171213/a_seccard_keypad_bg.png");


		secCardBodyLayout0.setOrientation(LinearLayout.VERTICAL);

		LinearLayout secCardBodyLayout0_1 = new LinearLayout(this);
		LinearLayout secCardBodyLayout0_2 = new LinearLayout(this);
		// Zero heights with weights 0.4 and 0.6 split the body 40/60 between the label row and the
		// input row.
		LayoutParams secCardBodyLayoutParams0_1= new LayoutParams(LayoutParams.FILL_PARENT, 0, 0.4f);
		LayoutParams secCardBodyLayoutParams0_2= new LayoutParams(LayoutParams.FILL_PARENT, 0, 0.6f);
		secCardBodyLayout0.addView(secCardBodyLayout0_1, secCardBodyLayoutParams0_1);
		secCardBodyLayout0.addView(secCardBodyLayout0_2, secCardBodyLayoutParams0_2);
		secCardBodyLayout0_1.setOrientation(LinearLayout.HORIZONTAL);
		secCardBodyLayout0_2.setOrientation(LinearLayout.HORIZONTAL);

		LinearLayout secCardBodyLayout1_1 = new LinearLayout(this);
		LinearLayout secCardBodyLayout1_2 = new LinearLayout(this);
		LinearLayout secCardBodyLayout2_1 = new LinearLayout(this);
		LinearLayout secCardBodyLayout2_2 = new LinearLayout(this);

		int marginTopBottom = 4;
		secCardBodyLayoutParams1.setMargins(dpToPx(spacingDp), dpToPx(marginTopBottom), 0, 0);
		secCardBodyLayout0_1.addView(secCardBodyLayout1_1, secCardBodyLayoutParams1);
		secCardBodyLayout0_1.addView(secCardBodyLayout1_2, secCardBodyLayoutParams1);
		secCardBodyLayoutParams1.setMargins(dpToPx(spacingDp), dpToPx(marginTopBottom), dpToPx(spacingDp), 0);
		secCardBodyLayout0_2.addView(secCardBodyLayout2_1, secCardBodyLayoutParams1);
		secCardBodyLayout0_2.addView(secCardBodyLayout2_2, secCardBodyLayoutParams1);

		firstLabel = new TextView(this);
		firstLabel.setText("first");
		firstLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		firstLabel.setTextColor(0xff323232);
		firstLabel.setGravity(Gravity.CENTER);
		firstLabel.setPadding(0, 0, 0, 0);
		
		secondLabel = new TextView(this);
		secondLabel.setText("second");
		secondLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		secondLabel.setTextColor(0xff323232);
		secondLabel.setGravity(Gravity.CENTER);
		secondLabel.setPadding(0, 0, 0, 0);

		secCardBodyLayout1_1.addView(firstLabel);
		secCardBodyLayout1_2.addView(secondLabel);

		// The box takes neither clicks nor focus, so it never brings up the system soft keyboard;
		// its text changes only through the setText calls in this class.
		firstInput = new EditText(this);
		firstInput.setTextSize(fontSize);
		firstInput.setTextColor(0xff323232);
		firstInput.setClickable(false);
		firstInput.setFocusable(false);
		firstInput.setFocusableInTouchMode(false);
		firstInput.setHorizontallyScrolling(true);
		firstInput.setPadding(dpToPx(5), 0, dpToPx(5), 0);
		firstInput.setGravity(Gravity.CENTER);
		ViewFactory.setBackgroundAsset(firstInput, "minevo20171213/a_input_img.png");

		firstInput.setOnLongClickListener(new NumberKeypadSecCardClosure(this));

		secondInput = new EditText(this);
		secondInput.setTextSize(fontSize);
		secondInput.setTextColor(0xff323232);
		secondInput.setClickable(false);
		secondInput.setFocusable(false);
		secondInput.setFocusableInTouchMode(false);
		secondInput.setHorizontallyScrolling(true);
		secondInput.setPadding(dpToPx(inputPadding), 0, dpToPx(5), 0);
		secondInput.setGravity(Gravity.CENTER);
		ViewFactory.setBackgroundAsset(secondInput, "minevo20171213/a_input_img.png");

		secondInput.setOnLongClickListener(new NumberKeypadSecCardClosure2(this));

		secCardBodyLayout2_1.addView(firstInput, keypadLayoutParams);
		secCardBodyLayout2_2.addView(secondInput, keypadLayoutParams);

		// 확인/취소 버튼
		secCardBodyLayout0_2.setPadding(dpToPx(20), dpToPx(5), dpToPx(20), dpToPx(5));
		secCardBodyLayout0_2.setGravity(Gravity.CENTER_VERTICAL);

		//확인버튼
		Button okButton = new Button(this);
		//취소버튼
		Button cancelButton = new Button(this);
		okButton.setPadding(0, 0, 0, 0);
		cancelButton.setPadding(0, 0, 0, 0);

		// Language 1 picks the Korean button images and descriptions, and any other value picks
		// the English set. Content descriptions are what accessibility services read aloud for
		// image-only buttons.
		if (this.language == 1) {
				StateListDrawable okDrawable = ViewFactory.createPressedDrawable(this, "minevo20171213/a_btn_ok_n.png", "minevo20171213/a_btn_ok_n.png");
				StateListDrawable cancelDrawable = ViewFactory.createPressedDrawable(this, "minevo20171213/a_btn_cancel_n.png", "minevo20171213/a_btn_cancel_s.png");
				okButton.setBackgroundDrawable(okDrawable);
				cancelButton.setBackgroundDrawable(cancelDrawable);
				okButton.setContentDescription("확인");
				cancelButton.setContentDescription("취소");
		} else {
				StateListDrawable okDrawable = ViewFactory.createPressedDrawable(this, "minevo20171213/a_btn_ok_en_n.png", "minevo20171213/a_btn_ok_en_n.png");
				StateListDrawable cancelDrawable = ViewFactory.createPressedDrawable(this, "minevo20171213/a_btn_cancel_en_n.png", "minevo20171213/a_btn_cancel_en_s.png");
				okButton.setBackgroundDrawable(okDrawable);
				cancelButton.setBackgroundDrawable(cancelDrawable);
				okButton.setContentDescription("Confirm");
				cancelButton.setContentDescription("Cancel");
		}

		okButton.setOnClickListener(new NumberKeypadSecCardClosure3(this));

		cancelButton.setOnClickListener(new NumberKeypadSecCardClosure4(this));

		secCardLayout.setPadding(dpToPx(30), dpToPx(25), dpToPx(30) + dpToPx(30), 0);
		secCardLayout.setOrientation(LinearLayout.HORIZONTAL);
		secCardBodyLayoutParams5.setMargins(0, 0, dpToPx(30), 0);
		// With zero width and weight 1 each, OK and Cancel share the row width after padding and
		// margins.
		secCardLayout.addView(okButton, secCardBodyLayoutParams5);
		secCardBodyLayoutParams5.setMargins(dpToPx(30), 0, 0, 0);
		secCardLayout.addView(cancelButton, secCardBodyLayoutParams5);
	}


	public void button4by3() {
	}

	public void button3by4() {
		// 2px는 각 버튼별 margin을 계산하기 위한 부분
		buttonWidth = (display.getWidth() - dpToPx(2)) / 3 - dpToPx(1) * 2;
		display.getHeight();
		// Each key is an eighth of the display height less 8.5 %, to fit a table that fills half
		// the screen. On a 720x1280 display with density 2.0, dpToPx(2) = (int)(4 * 1.2) = 4 and
		// dpToPx(1) = 2. That gives buttonWidth = (720 - 4) / 3 - 4 = 234 and buttonHeight =
		// (int)(1280 / 2 / 4 * 0.915) = 146.
		int buttonHeight = (int) ((display.getHeight() / 2 / 4) * 0.915);

		TableRow.LayoutParams digitButtonParams = new TableRow.LayoutParams(buttonWidth, buttonHeight);
		// Reset and sound are each half a key wide less 2 px, with a 4 px spacer between them, so
		// the three span one digit cell: with buttonWidth 234 that is 115 + 4 + 115 = 234.
		TableRow.LayoutParams resetParams = new TableRow.LayoutParams(buttonWidth/2-2, buttonHeight);
		TableRow.LayoutParams crlctlParams = new TableRow.LayoutParams(4, LayoutParams.FILL_PARENT);
		TableRow.LayoutParams deleteParams = new TableRow.LayoutParams(buttonWidth / 2 - 2, LayoutParams.FILL_PARENT);

		digitButtonParams.setMargins(dpToPx(1), 0, dpToPx(1), 0);
		
		// Each button's id is its digit, and onNumberClicked appends that id to inputText.
		// Shuffling only moves buttons between rows, so the id always matches the image on the
		// face.
		for (int a = 0; a < digitButtons.length; ++a) {
			digitButtons[a] = new ImageButton(this);
			digitButtons[a].setLayoutParams(digitButtonParams);
			StateListDrawable bgDrawable = ViewFactory 
					.createPressedDrawable(this, "minevo20171213/minevo_numpad_phone_p_num238_n.png",
							"minevo20171213/minevo_numpad_phone_p_num238_s.png");
			digitButtons[a].setBackgroundDrawable(bgDrawable);
			ViewFactory.setImageAsset(digitButtons[a], "minevo20171213/minevo_numpad_phone_p_" + a + ".png"); 
			digitButtons[a].setScaleType(ImageView.ScaleType.FIT_XY);
			digitButtons[a].setPadding(0, 0, 0, 0);
			digitButtons[a].setId(a);
			digitButtons[a].setContentDescription("" + a);
			
			digitButtons[a].setOnClickListener(new NumberKeypadSecCardClosure12(this));
		}

		resetButton = new Button(this);
		resetButton.setLayoutParams(resetParams);

		StateListDrawable resetNormalDrawable = ViewFactory
				.createPressedDrawable(this, "minevo20171213/minevo_numpad_phone_p_reset_half_n.png",
						"minevo20171213/minevo_numpad_phone_p_reset_half_s.png");
		resetButton.setBackgroundDrawable(resetNormalDrawable);
		
		if (this.language == 1) {
			resetButton.setContentDescription("재배열");
		} else {
			resetButton.setContentDescription("리어레인지먼트");
		}

		resetButton.setOnClickListener(new NumberKeypadSecCardClosure13(this));

		// The only assignment of context; it happens only on the portrait path.
		context = NumberKeypadSecCard.this;
		// A stored setting, when present, replaces the SOUND extra: "1" in any case turns sound
		// on, any other content turns it off, and a null result keeps the intent value. It must be
		// read before the toggle images below are chosen.
		String soundStatus = FileStore.readFile(this, "soundstatus.txt");
		if (soundStatus != null) {
			if (soundStatus.equalsIgnoreCase("1")) {
				Log.d("KeyPadCertPass", "SOUND SET 1");
				this.soundEnabled = 1;
			}else {
				Log.d("KeyPadCertPass", "SOUND SET 0");
				this.soundEnabled = 0;
			}
		}

		hiddenToggle = new ToggleButton(this);
		hiddenToggle.setLayoutParams(crlctlParams);
		hiddenToggle.setBackgroundColor(0);
		
		soundToggle = new ToggleButton(this);
		soundToggle.setLayoutParams(deleteParams);
		soundToggle.setText("");
		soundToggle.setTextOff("");
		soundToggle.setTextOn("");
		
		StateListDrawable soundTgDrawable;
	    // The on and off image sets swap argument positions depending on soundEnabled, so the
	    // toggle's first appearance follows the current setting.
	    if (this.soundEnabled == 1) {
	    	soundTgDrawable = ViewFactory.createCheckedDrawable(this, "minevo20171213/minevo_numpad_phone_p_soundon_n.png",
	    			"minevo20171213/minevo_numpad_phone_p_soundon_s.png",
					"minevo20171213/minevo_numpad_phone_p_soundoff_n.png",
	    			"minevo20171213/minevo_numpad_phone_p_soundoff_s.png");
	      	} else {
	      	soundTgDrawable = ViewFactory.createCheckedDrawable(this, "minevo20171213/minevo_numpad_phone_p_soundoff_n.png",
	      			"minevo20171213/minevo_numpad_phone_p_soundoff_s.png",
					"minevo20171213/minevo_numpad_phone_p_soundon_n.png",
					"minevo20171213/minevo_numpad_phone_p_soundon_s.png");
	      	}
		soundToggle.setBackgroundDrawable(soundTgDrawable);

		if (this.language == 1) {
				soundToggle.setContentDescription("소리");
		} else {
				soundToggle.setContentDescription("싸운드");
		}

		soundToggle.setOnCheckedChangeListener(new NumberKeypadSecCardClosure14(this));

		soundToggle.setOnTouchListener(new NumberKeypadSecCardClosure15(this));

		// actionRow groups reset, spacer and sound; onRandomButtonClicked places the whole row as
		// the first cell of row4.
		actionRow.addView(resetButton);
		actionRow.addView(hiddenToggle);
		actionRow.addView(soundToggle);

		deleteButton = new Button(this);
		// Delete reuses the digit cell size and margins, so row4 lines up with the rows above.
		deleteButton.setLayoutParams(digitButtonParams);
		StateListDrawable delNormalDrawable = ViewFactory.createPressedDrawable(this,
				"minevo20171213/minevo_numpad_phone_p_del_n.png",
				"minevo20171213/minevo_numpad_phone_p_del_s.png");
		deleteButton.setBackgroundDrawable(delNormalDrawable);
	

		deleteButton.setContentDescription("딜리트");

		deleteButton.setOnClickListener(new NumberKeypadSecCardClosure16(this));

		deleteButton.setOnLongClickListener(new NumberKeypadSecCardClosure17(this));

	}

	public void insertBlankKeypad() {
	}

	/**
	 * Landscape keys are sized from screen fractions. On 1280x800 each is (int)(1280 * 0.1437) =
	 * 183 by (int)(800 * 0.0837) = 66 px, and reset and delete take the same size.
	 */
	public void button3by4ForLandscape() {

		int digitButtonWidth = (int) (screenWidth * 0.1437);
		int digitButtonHeight = (int) (screenHeight * 0.0837);

		TableRow.LayoutParams digitButtonParams = new TableRow.LayoutParams(digitButtonWidth, digitButtonHeight);
		
		for (int a = 0; a < digitButtons.length; ++a) {
			digitButtons[a] = new ImageButton(this);
			digitButtons[a].setLayoutParams(digitButtonParams);
			StateListDrawable bgDrawable = ViewFactory
					.createPressedDrawable(this, "minevo20171213/minevo_numpad_pad_p_num_n.png",
							"minevo20171213/minevo_numpad_pad_p_num_s.png");
			digitButtons[a].setBackgroundDrawable(bgDrawable);
			ViewFactory.setImageAsset(digitButtons[a], "minevo20171213/minevo_numpad_pad_p_" + a + ".png");
			digitButtons[a].setScaleType(ImageView.ScaleType.FIT_XY);
			digitButtons[a].setPadding(0, 0, 0, 0);
			digitButtons[a].setId(a);
			digitButtons[a].setContentDescription("" + a);
			digitButtons[a].setOnClickListener(new NumberKeypadSecCardClosure8(this));
		}
		
		resetButton = new Button(this);
		resetButton.setLayoutParams(digitButtonParams);
		
		StateListDrawable resetNormalDrawable = ViewFactory
				.createPressedDrawable(this, "minevo20171213/minevo_numpad_pad_p_reset_n.png",
						"minevo20171213/minevo_numpad_pad_p_reset_s.png");
		resetButton.setBackgroundDrawable(resetNormalDrawable);

		if (this.language == 1) {
			resetButton.setContentDescription("재배열");
		}else {
			resetButton.setContentDescription("리어레인지먼트");
		}

		resetButton.setOnClickListener(new NumberKeypadSecCardClosure9(this));

		deleteButton = new Button(this);
		deleteButton.setLayoutParams(digitButtonParams);
		
		StateListDrawable delNormalDrawable = ViewFactory.createPressedDrawable(this, "minevo20171213/minevo_numpad_pad_p_del_n.png",
				"minevo20171213/minevo_numpad_pad_p_del_s.png");
		deleteButton.setBackgroundDrawable(delNormalDrawable);

		deleteButton.setContentDescription("딜리트");

		deleteButton.setOnClickListener(new NumberKeypadSecCardClosure10(this));

		deleteButton.setOnLongClickListener(new NumberKeypadSecCardClosure11(this));
	}

	/**
	 * Function to handle click event of number buttons.
	 */
	public void onNumberClicked(View view) {
	
		// Ignores keypad input if it reached max length.
		if (secondInput.getText().length() >= 2) {
			// The limit comes from the second box's displayed length, not from inputText or
			// maxLength.
			return;
		}
		// The button id is the digit itself, so appending it records the real value.
		inputText += view.getId();
		// Both boxes are cleared and rebuilt from inputText's new length. Lengths 1 and 2 fill the
		// first box; lengths 3 and 4 put "**" in the first box and write into the second. A longer
		// inputText matches no case and leaves both boxes empty.
		firstInput.setText("");
		secondInput.setText("");
		switch (inputText.length()) {
		case 1:
			firstInput.setText("");
			firstInput.setText(DebugLog.textOf(firstInput) + view.getId());
			firstInput.setSelection(firstInput.length());
			break;
		case 2:
			// Typing 5 then 8: the first box is set to "*" before the new digit is appended, so
			// the 5 is hidden and only the 8 shows.
			firstInput.setText("*");
			firstInput.setText(DebugLog.textOf(firstInput) + view.getId());
			firstInput.setSelection(firstInput.length());
			break;
		case 3:
			firstInput.setText("**");
			secondInput.setText(DebugLog.textOf(secondInput) + view.getId());
			secondInput.setSelection(secondInput.length());
			break;
		case 4:
			firstInput.setText("**");
			secondInput.setText("*");
			secondInput.setText(DebugLog.textOf(secondInput) + view.getId());
			secondInput.setSelection(secondInput.length());
			break;
		}
		
		// removeMessages(0) drops pending messages with what 0, which includes runnables queued by
		// earlier postDelayed calls. Only the timer from the latest press is left, firing 2000 ms
		// later.
		handler.removeMessages(0);
		handler.postDelayed(new NumberKeypadSecCardClosure18(this), 2000);
	}

	public void soundTok() {
		if (soundEnabled == 1) {
			// Relies on initSound having run, since mediaPlayer is null until then.
			mediaPlayer.start();
		}
	}

	public void onDelButtonClicked() {
		// An empty first box means nothing has been typed, so the method returns before shortening
		// inputText.
		if (firstInput.getText().length() == 0) {
			return;
		}

		// inputText loses its last digit first; the displayed text is trimmed separately below.
		inputText = inputText.substring(0, inputText.length() - 1);

		// 두 번째 칸에 입력이 있으면 두 번째 칸에서 지운다
		EditText target = (firstInput.getText().length() == 2 && secondInput.getText().length() > 0) ? secondInput : firstInput;
		
		// The second box is trimmed only when the first already shows two characters. With "**" in
		// the first box and one character in the second, a delete empties the second box. With
		// "*5" in the first box and nothing in the second, it leaves "*".
		target.setText(target.getText().toString().substring(0, target.getText().length() - 1));
	}

	/**
	 * Builds a random ordering of 0-9 by drawing from SecureRandom and redrawing any digit already
	 * taken. It then lays the buttons out three per row in that order, with the tenth digit placed
	 * after the action row and before the delete button in row4.
	 */
	public void onRandomButtonClicked() {
		SecureRandom random = new SecureRandom();
		int[] randomNumbers = new int[10];
		// Later slots need more redraws: the tenth slot accepts only one of ten values, so it
		// takes ten draws on average.
		for (int count = 0; count < 10; ++count) {
			while (true) {
				boolean exists = false;
				int number = random.nextInt(10);
				for (int inner = 0; inner < count; ++inner) {
					if (randomNumbers[inner] == number) {
						exists = true;
						break;
					}// ..if
				}// ..for
				if (!exists) {
					randomNumbers[count] = number;
					break;
				}// ..if
			}// ..while
		}// ..for

		// Rows are emptied first because a view that still has a parent can't be added to another
		// one. This also detaches actionRow from row4 so a reshuffle can add it again.
		row1.removeAllViews();
		row2.removeAllViews();
		row3.removeAllViews();
		row4.removeAllViews();
		
		row1.addView(digitButtons[randomNumbers[0]]);
		row1.addView(digitButtons[randomNumbers[1]]);
		row1.addView(digitButtons[randomNumbers[2]]);

		row2.addView(digitButtons[randomNumbers[3]]);
		row2.addView(digitButtons[randomNumbers[4]]);
		row2.addView(digitButtons[randomNumbers[5]]);

		row3.addView(digitButtons[randomNumbers[6]]);
		row3.addView(digitButtons[randomNumbers[7]]);
		row3.addView(digitButtons[randomNumbers[8]]);

		// actionRow exists only on the portrait path, so in landscape row4 gets just the last
		// digit and delete.
		if (actionRow != null) row4.addView(actionRow);
		row4.addView(digitButtons[randomNumbers[9]]);
		row4.addView(deleteButton);
	}

	/**
	 * Portrait pad: a table with weight 1 under the card and four equal-weight rows. actionRow is
	 * created here but is only placed by onRandomButtonClicked.
	 */
	public void setKeypadArea() {
		keypadTable = new TableLayout(this);
		LayoutParams keypadtableParams = new LayoutParams(LayoutParams.FILL_PARENT, 0, 1);
		keypadTable.setLayoutParams(keypadtableParams);
		keypadTable.setGravity(Gravity.CENTER);

		keypadTable.setPadding(dpToPx(2), dpToPx(4), dpToPx(2), dpToPx(2));

		ViewFactory.setBackgroundAsset(keypadTable, "minevo20171213/a_numpad_p_bg.png");
		keypadLayout.addView(keypadTable);
		row1 = new TableRow(this);
		row2 = new TableRow(this);
		row3 = new TableRow(this);
		row4 = new TableRow(this);
		actionRow = new TableRow(this);

		TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1);
		keypadTable.addView(row1, rowParams);
		keypadTable.addView(row2, rowParams);
		keypadTable.addView(row3, rowParams);
		keypadTable.addView(row4, rowParams);
	}

	/**
	 * Landscape panel: a top part with the subtitle and an input line between two buttons,
	 * weighted 1, over the keypad table, weighted 3. The table therefore takes three quarters of
	 * keypadLayout's height, about 277 px of a 370 px strip.
	 */
	public void setKeypadAreaForLandscape() {
		subtitleView = new TextView(this);
		subtitleView.setText("비밀번호 입력");
		subtitleView.setTextSize(fontSize);
		subtitleView.setTextColor(0xff323232);
		subtitleView.setGravity(Gravity.CENTER_HORIZONTAL);
		subtitleView.setPadding(0, 7, 0, 0);

		// This layout shows no two-box input, but the key handlers still count the digits in
		// those boxes, so they exist without being added.
		firstInput = new EditText(this);
		secondInput = new EditText(this);

		RelativeLayout inputPane = new RelativeLayout(this);
		inputPane.setPadding(9, 0, 9, 0);

		// Input window
		landscapeInput = new EditText(this);
		landscapeInput.setTextSize(fontSize);
		landscapeInput.setTextColor(0xff323232);
		landscapeInput.setClickable(false);
		landscapeInput.setFocusable(false);
		landscapeInput.setFocusableInTouchMode(false);
		landscapeInput.setBackgroundColor(0);
		landscapeInput.setPadding(0, 0, 0, 0);
		landscapeInput.setHorizontallyScrolling(true);
		
		landscapeInput.setOnLongClickListener(new NumberKeypadSecCardClosure5(this));

		Button okButton = new Button(this);
		okButton.setBackgroundDrawable(ViewFactory.createPressedDrawable(this, "minevo20171213/keypad_btn_n.png",
				"minevo20171213/keypad_btn_s.png"));
		okButton.setText("확인");
		okButton.setTextColor(0xffffffff);
		okButton.setTextSize(fontSize);
		okButton.setPadding(0, 0, 0, 0);

		Button cancelButton = new Button(this);
		cancelButton.setBackgroundDrawable(ViewFactory.createPressedDrawable(this, "minevo20171213/keypad_btn_n.png",
				"minevo20171213/keypad_btn_s.png"));
		cancelButton.setText("취소");
		cancelButton.setTextColor(0xffffffff);
		cancelButton.setTextSize(fontSize);
		cancelButton.setPadding(0, 0, 0, 0);
		cancelButton.setId(1);

		okButton.setOnClickListener(new NumberKeypadSecCardClosure6(this));

		cancelButton.setOnClickListener(new NumberKeypadSecCardClosure7(this));
		
		// 버튼 크기는 화면 너비에 맞춰 계산
		int BtnWidth = (int) (screenWidth * 0.085);
		// Below 1024 px wide, the width becomes 32 % of buttonWidth, which here still holds the
		// onCreate value. A 1280 px wide screen gives (int)(1280 * 0.085) = 108 px wide and
		// (int)(1280 * 0.0328) = 41 px high.
		if(screenWidth < 1024){
			BtnWidth = (int) (buttonWidth * 0.32); 
		}

		Log.e("SIMBA", "deviceWidth "+screenWidth);
		Log.e("SIMBA", "buttonWidth "+buttonWidth);
		
		RelativeLayout.LayoutParams okbtnParams = new RelativeLayout.LayoutParams(BtnWidth, (int) (screenWidth * 0.0328));
		okbtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		okbtnParams.setMargins(6, 0, 0, 0);

		RelativeLayout.LayoutParams cancelbtnParams = new RelativeLayout.LayoutParams(BtnWidth, (int) (screenWidth * 0.0328));
		cancelbtnParams.addRule(RelativeLayout.LEFT_OF, cancelButton.getId());

		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		textParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		// Cancel, with id 1, is pinned to the right edge and OK is placed to its left;
		// landscapeInput is centred in the pane.
		inputPane.addView(cancelButton, okbtnParams);
		inputPane.addView(okButton, cancelbtnParams);
		inputPane.addView(landscapeInput, textParams);

		keypadContainer = new LinearLayout(this);
		keypadContainer.setOrientation(LinearLayout.VERTICAL);

		LayoutParams keypadContainerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 1);

		LayoutParams keypadTableParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0, 3);

		LayoutParams subtitleViewParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				(int) (screenHeight * 0.051));

		LayoutParams inputPaneParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		keypadContainer.addView(subtitleView, subtitleViewParams);
		keypadContainer.addView(inputPane, inputPaneParams);
		keypadLayout.addView(keypadContainer, keypadContainerParams);

		if (deviceType == 1) {
			ViewFactory.setBackgroundAsset(keypadLayout, "minevo20171213/keypad_l_bg3.png");
			keypadContainer.setPadding(128, 0, 128, 0);
		} else {
			ViewFactory.setBackgroundAsset(keypadLayout, "minevo20171213/keypad_l_bg2.png");
		}

		keypadTable = new TableLayout(this);
		keypadTable.setGravity(Gravity.CENTER);
		keypadTable.setPadding(5, 7, 5, 7);
		keypadTable.setOrientation(LinearLayout.VERTICAL);

		keypadLayout.addView(keypadTable, keypadTableParams);

		row1 = new TableRow(this);
		row2 = new TableRow(this);
		row3 = new TableRow(this);
		row4 = new TableRow(this);

		// Set center alignment
		row1.setGravity(Gravity.CENTER_HORIZONTAL);
		row2.setGravity(Gravity.CENTER_HORIZONTAL);
		row3.setGravity(Gravity.CENTER_HORIZONTAL);
		row4.setGravity(Gravity.CENTER_HORIZONTAL);

		TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(LayoutParams.FILL_PARENT, 
				0, 1); 
		keypadTable.addView(row1, rowParams);
		keypadTable.addView(row2, rowParams);
		keypadTable.addView(row3, rowParams);
		keypadTable.addView(row4, rowParams); 

	}
	
	/**
	 * 
	 * Step 0. Gets language configuration set in previous screen.
	 */
    public void getDataFromIntentPost() {
		// Read before any layout is built, because the button images and descriptions depend on
		// language.
		Intent intent = getIntent();
		language = intent.getIntExtra("LANGUAGE", 1);
		soundEnabled = intent.getIntExtra("SOUND", 1);
    }
	
	/**
	 * Step 1. Configures GUI screen and shows it to input a PIN.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Removes title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Gets language configuration.
		getDataFromIntentPost();

		ViewFactory.clearCache();
		
		handler = new Handler();
		this.density = getResources().getDisplayMetrics().density;
		this.densityDpi = getResources().getDisplayMetrics().densityDpi;
		{
			// Screen size and rotation are sampled once here, and density and display must be set
			// before the first dpToPx call.
			display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
			buttonWidth = (screenWidth - dpToPx(10)) / 3;
			// Logs resolution of the device.
			Log.i("SIMBA", "density : " + density);
			Log.i("SIMBA", getResources().getDisplayMetrics().densityDpi+"dpi");
			
			// dpSize and a base fontSize depend on density: 240 dpi gives 20 and 18, 320 dpi gives
			// 24 and 20, and anything else gives 15 and 16. The device type below may then
			// override fontSize.
			if(getResources().getDisplayMetrics().densityDpi == 240){
				dpSize = 20;
				fontSize = mediumTextSize;
			} else if(getResources().getDisplayMetrics().densityDpi == 320){
				dpSize = 24;
				fontSize = labelSize;
			} else {
				dpSize = 15;
				fontSize = textSize;
			}

			// getOrientation gives the rotation 0-3. For example, 1280x800 at rotation 0 gives
			// type 1, 720x1280 at rotation 0 gives type 0, and equal width and height give type 3.
			int result = getWindowManager().getDefaultDisplay().getOrientation();
			if (result == 0 && display.getWidth() < display.getHeight()) {
				deviceType = 0;
			} else if ((result == 0 || result == 2) && display.getWidth() > display.getHeight()) {// Tablet & Hor
				deviceType = 1;
				fontSize = labelSize;
			} else if (((result == 1 || result == 3) && display.getWidth() < display.getHeight())) {
				if (display.getWidth() == 480) {
					deviceType = 0;
				} else {
					deviceType = 2;
					fontSize = labelSize;
				}
			} else {
				deviceType = 3;
				fontSize = smallTextSize;
			}
			
			Log.e("SIMBA", "ORIENTATION : " + result);
			Log.e("SIMBA", "display.getWidth() : " + display.getWidth());
			Log.e("SIMBA", "display.getHeight() : " + display.getHeight());
			DebugLog.logAppended(new StringBuilder("deviceType : "), deviceType, "SIMBA");

		}
		// The compound condition holds only for deviceType 1, so every other type builds the
		// portrait card.
		if (deviceType != 0 && (deviceType != 2 || display.getWidth() >= 400) && deviceType == 1) {
			Log.i("SIMBA", "TABLET");
			buildTabletLayout();
			this.setKeypadAreaForLandscape();
			this.button3by4ForLandscape();
		} else {
			buildPortraitLayout();
			this.setKeypadArea();
			this.button3by4();
		}
		// The shuffle needs the rows and digit buttons made by the layout step. getDataFromIntent
		// comes after it because it writes into titleView, subtitleView and the labels and also
		// sets the length limits.
		onRandomButtonClicked();
		// Fetches information of configuration from intent.
		this.getDataFromIntent();
		initSound();
	}

	@Override
	public void onDestroy() {
		// The same flag is cleared on back press; mediaPlayer is released only if initSound
		// created it.
		HostActivity.keypadShowing = false;
		
		if (mediaPlayer != null)
			mediaPlayer.release();
		super.onDestroy();
	}

	private void initSound() {
		mediaPlayer = new MediaPlayer();

		try {
			// The click sound comes from the app asset sound/tock.wav and is prepared
			// synchronously on the system stream. An IOException is caught here, leaving the
			// player unprepared.
			AssetFileDescriptor file = getResources().getAssets().openFd("sound/tock.wav");

			mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
					file.getLength());
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
			mediaPlayer.prepare();
		} catch (IOException e) {
		}
	}

	/**
	 * Converts DP value to Pixel value.
	 */
	public int dpToPx(int dp) {
		// Truncates twice. For example, 20 dp at density 2.0 gives 40, and on a display 1200 px or
		// taller that becomes (int)(40 * 1.2) = 48. Likewise, 2 dp at density 1.5 gives 3, then
		// (int)3.6 = 3.
		int px = (int) (dp * density);
		if(display.getHeight() >= 1200){
			px = (int) (px*1.2);
		}
		
		return px;
	}

	/**
	 * Function to check length of input.
	 * 
	 * @return true if length is matched with configuration, false if not
	 */
	private boolean checkInputLength() {
		Log.e("SIMBA", "minLength : " + this.minLength);
		DebugLog.logAppended(new StringBuilder("maxLength : "), this.maxLength, "SIMBA");
		// Fixed case: with the default MIN and MAX of 4, an input of "123" shows the alert in the
		// chosen language and returns false. Variable case: MIN 4 and MAX 6 accept 4 to 6 digits
		// and reject 3 or 7.
		if (this.minLength == this.maxLength) {// Input length is fixed.
			if (this.minLength != this.inputText.length()) {
				if (language == 1)
					DialogHelper.alertDialog(this, this.minLength + "자리를 정확히 입력해 주세요.");
				else
					DialogHelper.alertEnDialog(this, "Enter " + this.minLength
							+ " characters accurately.");
				return false;
			}// ..if
		}// ..if
		else { // Input length is variable.
			if (this.minLength > this.inputText.length() || this.maxLength < this.inputText.length()) {
				if (language == 1)
					DialogHelper.alertDialog(this, this.minLength + "자리 이상 입력해 주세요.");
				else
					DialogHelper.alertEnDialog(this, "Enter the least " + this.minLength
							+ " characters.");
				return false;
			}// ..if
		}// ..else
		return true;
	}

	/**
	 * 
	 * Step 0. Gets configuration set in previous screen.
	 */
	public void getDataFromIntent() {
		Intent intent = this.getIntent();
		//-----타이틀 삽입부분--------------------
		String title = intent.getStringExtra("MAINTITLE");
		// A missing or empty title falls back to the default. titleView is null on the tablet
		// path, so the title is then skipped.
		if (title == null || title.length() < 1) {
			title = "보안키패드";
		}
		if (titleView != null) titleView.setText(title);

		String subtitle = intent.getStringExtra("SUBTITLE");
		// The text up to and including the first "[" is kept, and DebugLog.splitAfter receives the
		// string and the index after it. Its first element is shown bold and red, followed by " ]"
		// and the second element if there is one. The result goes through Html.fromHtml, so markup
		// inside the extra is interpreted as well.
		if (subtitle != null && subtitle.contains("[")) {
			int index = subtitle.indexOf("[") + 1;
			String str1 = subtitle.substring(0, index);
			String[] str2 = DebugLog.splitAfter(subtitle, index, "]");

			subtitleView.setText(Html.fromHtml(str1 + " <b><font color='#ff0000'>" + str2[0]
					+ "</font></b> ]" + (str2.length > 1 ? str2[1] : "")));
		} else if (subtitle != null && !subtitle.equals("")) {
			subtitleView.setText(subtitle);
		} else {
			subtitleView.setText("비밀번호 입력");
		}

		// The labels exist only in the phone layout.
		if (firstLabel != null && secondLabel != null) {
		String strTemp;
		strTemp = intent.getStringExtra("STR_1");
		if (strTemp != null && strTemp.contains("[")) {// str_1에 []이용해서 강조하기
			int index = strTemp.indexOf("[") + 1;
			String str1 = strTemp.substring(0, index);
			String[] str2 = DebugLog.splitAfter(strTemp, index, "]");

			firstLabel.setText(Html.fromHtml(str1 + " <b><font color='#ff0000'>" + str2[0]
					+ "</font></b> ]" + (str2.length > 1 ? str2[1] : "")));
		} else if (strTemp != null && !strTemp.equals("")) {
			firstLabel.setText(strTemp);
		} else {
			firstLabel.setText("NO VALUE");
		}

		strTemp = intent.getStringExtra("STR_2");
		if (strTemp != null && strTemp.contains("[")) {// str_2에 []이용해서 강조하기
			int index = strTemp.indexOf("[") + 1;
			String str1 = strTemp.substring(0, index);
			String[] str2 = DebugLog.splitAfter(strTemp, index, "]");

			secondLabel.setText(Html.fromHtml(str1 + " <b><font color='#ff0000'>" + str2[0]
					+ "</font></b> ]" + (str2.length > 1 ? str2[1] : "")));
		} else if (strTemp != null && !strTemp.equals("")) {
			secondLabel.setText(strTemp);
		} else {
			secondLabel.setText("NO VALUE");
		}
		// -------------------------------
		}

		// Fetches minimum length.
		this.minLength = intent.getIntExtra("MIN", 4);
		// Fetches maximum length.
		this.maxLength = intent.getIntExtra("MAX", 4);
	}

    @Override
    public void onBackPressed() {
        // Cleared here too, because a back press finishes the keypad just as onDestroy does.
        HostActivity.keypadShowing = false;
        super.onBackPressed();
    }
}
