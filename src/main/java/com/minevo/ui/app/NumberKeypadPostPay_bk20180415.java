/*
 * An on-screen numeric keypad screen that collects a digit string and offers confirm and cancel
 * buttons, with click handling delegated to separate listener objects. onCreate reads language and
 * sound settings from the launching Intent and picks text sizes from screen density. It then sorts
 * the device into a type using rotation and width against height, and builds either a stacked
 * full-screen layout or a landscape layout anchored to the bottom. Both paths create the keypad
 * rows and buttons, shuffle the digits into the rows, apply the Intent's subtitle and length
 * limits, and load a click sound. Entered digits live in inputValue while inputField shows them
 * masked; the static access methods let the listener classes read and change this shared state.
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
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.minevo.util.DialogHelper;
import com.aldetor.cert.sign.ui.FileStore;
import com.aldetor.cert.ui2.ViewFactory;
import com.aldetor.vkeypad.HostActivity;

import java.io.IOException;
import java.util.Random;

public class NumberKeypadPostPay_bk20180415 extends Activity {

	/**
	 * Assigned in onCreate before the first dpToPx call, because dpToPx reads its height.
	 */
	public Display 		display;
	public float density;
	public int densityDpi;
	public int deviceWidth;
	public int deviceHeight;


	public Handler handler;

	/**
	 * Only button3by4 assigns this, so it stays null when the landscape keypad is built instead.
	 */
	public Context appContext = null;

	/**
	 * Value 1 selects the Korean strings and assets; any other value selects the English ones.
	 */
	public int language = 1;
	/**
	 * Value 1 means the key sound plays. It starts from the Intent's SOUND extra and may be
	 * overwritten from soundstatus.txt in button3by4.
	 */
	public int soundEnabled = 1;

	public LinearLayout mainLayout;
	public LinearLayout rootLayout;
	public LinearLayout panelLayout;

	public TableLayout keypadTable;
	public TableRow firstRow;
	public TableRow secondRow;
	public TableRow thirdRow;
	public TableRow fourthRow;
	public TableRow controlRow;

	/**
	 * Indexed by digit: button i gets id i and the image for digit i, so the index, id and shown
	 * digit always agree.
	 */
	public ImageButton numberButtons[] = new ImageButton[10];
	public Button deleteButton;
	public Button resetButton;
	public EditText inputField;
	public TextView titleText;

	public MediaPlayer tockPlayer;

	public final int largeFontSize = 24;
	public final int mediumFontSize = 20;
	public final int smallFontSize = 15;
	public final int mediumFontSizeAlt = 20;
	public final int tinyFontSize = 18;
	public final int compactFontSize = 16;
	public final int landscapeFontSize = 11;
	/**
	 * These two sizes are chosen in onCreate from densityDpi, and smallTextSize is raised or
	 * lowered again by device type.
	 */
	public int textSize = 20;
	public int smallTextSize = 18;

	public Button placeholderToggle;
	public ToggleButton soundToggle;

	/**
	 * Set in onCreate and recomputed in button3by4; setKeypadAreaForLandscape reads the onCreate
	 * value because the landscape button builder only uses a local variable of the same name.
	 */
	public int buttonWidth;

	/**
	 * Both limits come from the MIN and MAX Intent extras, defaulting to 4; checkInputLength
	 * enforces them on confirm, and onNumberClicked stops input at maxLength.
	 */
	public int minLength;
	public int maxLength;
	/**
	 * Holds one of the four type constants below, chosen from rotation and screen proportions in
	 * onCreate.
	 */
	public int deviceType;

	public final int phoneType 				= 0;
	public final int tabletType 				= 1;
	public final int extLandscapeType 			= 2;
	public final int extType 					= 3;

	/**
	 * The real digits typed so far; inputField only shows a masked copy, so both must change
	 * together.
	 */
	public String inputValue = "";

	@Override
	public void onBackPressed() {

		// Clears the shared HostActivity flag before leaving; onDestroy clears it too, so the flag
		// is reset even if the activity ends without a back press.
		HostActivity.overlayLayoutParams = false;

		super.onBackPressed();
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before content is set, which happens later in the
		// layout builders.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Runs first because the layout builders choose Korean or English text and assets from
		// language.
		getDataFromIntentPost();

		ViewFactory.clearCache();
		this.handler =  new Handler();


		density = getResources().getDisplayMetrics().density;
		densityDpi = getResources().getDisplayMetrics().densityDpi;

		WindowManager manager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		display = manager.getDefaultDisplay();
		deviceWidth = display.getWidth();
		deviceHeight = display.getHeight();

		// Example: at density 3.0 on a 1080x1920 screen, dpToPx(10) = 36 (30 scaled by 1.2 since
		// height is at least 1200), so buttonWidth = (1080-36)/3 = 348.
		buttonWidth = (deviceWidth-dpToPx(10))/3;

		Log.i("SIMBA", "density : " + density);
		Log.i("SIMBA", getResources().getDisplayMetrics().densityDpi + "dpi");

		// Only 240 and 320 dpi get their own sizes; every other density falls to the 15/16 pair,
		// so 480 dpi gets smaller numbers than 320.
		if(getResources().getDisplayMetrics().densityDpi == 240) {
			textSize = mediumFontSize;
			smallTextSize = tinyFontSize;
		} 
		
		else if(getResources().getDisplayMetrics().densityDpi == 320) {
			textSize = largeFontSize;
			smallTextSize = mediumFontSize;
		} 
		
		else {
			textSize = smallFontSize;
			smallTextSize = compactFontSize;
		}
		
		
		// Classification: rotation 0 and narrower than tall is phone; rotation 0 or 180 and wider
		// than tall is tablet; rotation 90 or 270 and narrower than tall is phone only at width
		// exactly 480, else extLandscapeType; anything else, such as equal sides, is extType.
		int devicePlatform = getWindowManager().getDefaultDisplay().getOrientation();
		
		if (devicePlatform == Surface.ROTATION_0 && display.getWidth() < display.getHeight()) {
			deviceType = phoneType;
			
			
		} 
		else if ((devicePlatform == Surface.ROTATION_0 || devicePlatform == Surface.ROTATION_180) && display.getWidth() > display.getHeight()) {
			deviceType = tabletType;
			smallTextSize = mediumFontSizeAlt;
			
		}
		else if ((devicePlatform == Surface.ROTATION_90 || devicePlatform == Surface.ROTATION_270) && display.getWidth() < display.getHeight()) {
			
			if (display.getWidth() == 480) {
				deviceType = phoneType;
			} else {
				deviceType = extLandscapeType;
				smallTextSize = mediumFontSizeAlt;
			}
		} 
		else {
			deviceType = extType;
			smallTextSize = landscapeFontSize;
		}
		
		Log.e("SIMBA", "ORIENTATION : " + devicePlatform);
		Log.e("SIMBA", "display.getWidth() : " + display.getWidth());
		Log.e("SIMBA", "display.getHeight() : " + display.getHeight());
		Log.e("SIMBA", "deviceType : " + deviceType);

		// Only tabletType takes the landscape layout; the first and last branches make identical
		// calls, so every other type gets the stacked layout.
		if ( deviceType == phoneType || (deviceType == extLandscapeType && (display.getWidth() < 400)) ) {
			Log.i("SIMBA", "PHONE");
			// The order matters: the layout builder creates rootLayout, setKeypadArea adds the
			// table and rows, button3by4 creates the buttons, shuffling then places them into
			// rows, and the Intent subtitle is applied only after titleText exists.
			buildPortraitLayout();
			setKeypadArea();
			button3by4(); // Layout : Horizontal. 3by4 버튼
			onRandomButtonClicked();
			getDataFromIntent();
			prepareSound();

		} else if (deviceType == tabletType) {
			Log.i("SIMBA", "TABLET");
			// This path builds only the outer containers; setKeypadAreaForLandscape then creates
			// titleText, inputField and the rows, and controlRow stays null.
			buildTabletLayout();
			setKeypadAreaForLandscape();
			button3by4ForLandscape();
			onRandomButtonClicked();
			getDataFromIntent();
			prepareSound();

		} else {
			Log.i("SIMBA", "EXT_LAND");
			buildPortraitLayout();
			setKeypadArea();
			button3by4(); // Layout : Horizontal. 3by4 버튼
			onRandomButtonClicked();
			getDataFromIntent();
			prepareSound();
		}
	}

	/**
	 * Creates a transparent full-screen container with bottom gravity and places rootLayout at its
	 * foot, sized to a fixed share of the screen height.
	 */
	private void buildTabletLayout() {
		mainLayout = new LinearLayout(this);
		mainLayout.setGravity(Gravity.BOTTOM);
		mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		mainLayout.setBackgroundColor(0x00000000);
		setContentView(mainLayout, mainLayoutParams);

		rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		// Example: a height of 800 px gives a root of (int)(800*0.4625) = 370 px.
		LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(deviceHeight*0.4625));
		mainLayout.addView(rootLayout, rootLayoutParams);
	}

	/**
	 * Builds the stacked layout. rootLayout fills the screen, and panelLayout takes weight 1
	 * beside the keypad table added later with weight 1, so each gets half the height. The panel
	 * holds the title, the subtitle line, the masked input field and the confirm and cancel
	 * buttons.
	 */
	private void buildPortraitLayout() {
		rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(rootLayout, rootLayoutParams);

		panelLayout = new LinearLayout(this);
		panelLayout.setOrientation(LinearLayout.VERTICAL);
		// The same params object is later reused for the five panel rows, so each row gets zero
		// height and weight 1, making them equal in height.
		LinearLayout.LayoutParams panelLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
		rootLayout.addView(panelLayout, panelLayoutParams);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(50));
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(10));
		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(dpToPx(8), dpToPx(8));
		LinearLayout lay0 = new LinearLayout(this);
		LinearLayout lay1 = new LinearLayout(this);
		LinearLayout lay2 = new LinearLayout(this);
		LinearLayout lay5 = new LinearLayout(this);
		LinearLayout lay3 = new LinearLayout(this);

		int width = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		boolean isXlarge = false;
		// A screen width of 1080 px or more counts as extra large and enlarges the heading text.
		if (width > 1079){
			isXlarge = true;
		} else {
			isXlarge = false;
		}

		ViewFactory.setBackgroundAsset(panelLayout,"postpay/a_textarea_bg.png");

		// Rows are added in the order lay0, lay1, lay2, lay3, lay5; lay5 receives no children and
		// only takes up its share of height.
		panelLayout.addView(lay0, panelLayoutParams);
		panelLayout.addView(lay1, panelLayoutParams);
		panelLayout.addView(lay2, panelLayoutParams);
		panelLayout.addView(lay3, panelLayoutParams);
		panelLayout.addView(lay5, panelLayoutParams);

		// 타이틀 영역
		TextView tv = new TextView(this);
		tv.setLayoutParams(params2);	
		tv.setText(language == 1 ?
		"보안키패드" : "Secure Keypad");
		tv.setTextColor(Color.WHITE);

		tv.setTextSize(textSize);
		if(isXlarge){
			// Example: textSize 24 becomes (int)(24*1.7) = 40.
			tv.setTextSize((int)(textSize * 1.7));
		}

		tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		ViewFactory.setBackgroundAsset(tv,"postpay/a_head_pop.png");

		lay0.setOrientation(LinearLayout.VERTICAL);
		lay0.addView(tv, params2);

		// 네모 아이콘, 텍스트 타이틀 영역
		lay1.setOrientation(LinearLayout.HORIZONTAL);
		lay1.setPadding(dpToPx(20), dpToPx(10), dpToPx(10), 0);

		View tvt0 = new View(this);
		ViewFactory.setBackgroundAsset(tvt0,"postpay/a_bullet_title.png");

		lay1.addView(tvt0, params4);

		titleText = new TextView(this);
		titleText.setText("비밀번호 입력");
		titleText.setTextSize(smallTextSize);
		titleText.setTextColor(0xff323232);
		titleText.setPadding(dpToPx(10), 0, 0, 0);
		lay1.addView(titleText);
		lay1.setGravity(Gravity.CENTER_VERTICAL);


		// EditField 영역
		inputField = new EditText(this);  // EditText 프레임을 생성(Activity 클래스내에서는 App 이 실행되는 해당 Activity)
		inputField.setTextSize(smallTextSize);
		inputField.setTextColor(0xff323232);
		// With clicking and focus turned off, the field never brings up the system keyboard, so
		// digits can only arrive through the keypad buttons.
		inputField.setClickable(false);
		inputField.setFocusable(false);
		inputField.setFocusableInTouchMode(false);
		inputField.setHorizontallyScrolling(true);
		inputField.setPadding(dpToPx(10), 0, dpToPx(10), 0);
		ViewFactory.setBackgroundAsset(inputField,"postpay/a_input_img.png");

		lay2.addView(inputField, params);
		lay2.setPadding(dpToPx(10), 0, dpToPx(10), dpToPx(16));

		inputField.setOnLongClickListener(new NumberKeypadPostPayBk20180415Closure(this));


		final Button okButton = new Button(this); // 확인 버튼
		final Button cancelButton = new Button(this); // 취소 버튼

		okButton.setPadding(0, 0, 0, 0);
		cancelButton.setPadding(0, 0, 0, 0);

		// Content descriptions and button images follow language; only the cancel buttons get
		// distinct pressed images.
		if (language == 1) {
			okButton.setContentDescription("확인");
			cancelButton.setContentDescription("취소");
			StateListDrawable selector = ViewFactory.createPressedDrawable(this, "postpay/a_btn_ok_n.png", "postpay/a_btn_ok_n.png");
			okButton.setBackgroundDrawable(selector);
			selector = ViewFactory.createPressedDrawable(this, "postpay/a_btn_cancel_n.png", "postpay/a_btn_cancel_s.png");
			cancelButton.setBackgroundDrawable(selector);
		} else {
			okButton.setContentDescription("Confirm");
			cancelButton.setContentDescription("Cancel");
			StateListDrawable selector = ViewFactory.createPressedDrawable(this, "postpay/a_btn_ok_en_n.png", "postpay/a_btn_ok_en_n.png");
			okButton.setBackgroundDrawable(selector);
			selector = ViewFactory.createPressedDrawable(this, "postpay/a_btn_cancel_en_n.png", "postpay/a_btn_cancel_en_s.png");
			cancelButton.setBackgroundDrawable(selector);
		}


		okButton.setOnClickListener(new NumberKeypadPostPayBk20180415Closure2(this));


		cancelButton.setOnClickListener(new NumberKeypadPostPayBk20180415Closure3(this));

		// 확인, 취소 버튼 영역
		lay3.setPadding(dpToPx(30), 0, dpToPx(30)+(dpToPx(30)), dpToPx(20));
		lay3.setOrientation(LinearLayout.HORIZONTAL);

		params.setMargins(0, 0, dpToPx(30), 0);
		lay3.addView(okButton, params);

		params.setMargins(dpToPx(30), 0, 0, 0);
		lay3.addView(cancelButton, params);
	}

	/**
	 * Converts dp to pixels by truncating dp*density, then adds 20 percent on screens at least
	 * 1200 px tall. Example: density 2.0 gives 20 for dp 10, or (int)(20*1.2) = 24 on a 1280-tall
	 * screen.
	 */
	public int dpToPx(int dp){
		int val = (int) (dp * ( density ));
		if(display.getHeight() >= 1200){
			val = (int)(val*1.2);
		}
		return val;
	}

	/**
	 * Returns true when inputValue's length fits the limits; otherwise it shows an alert in the
	 * current language and returns false. When MIN equals MAX the length must match exactly,
	 * otherwise any length in the inclusive range passes.
	 */
	private boolean checkInputLength(){
		Log.e("SIMBA", "minLength : " + minLength);
		Log.e("SIMBA", "maxLength : " + maxLength);

		if(minLength == maxLength){
			// Example: limits 4 and 4 with "123" show the exact-length alert and return false.
			if(minLength == inputValue.length()){
				return true;
			}
			else{
				if (language == 1){
					DialogHelper.alertDialog(this, minLength+"자리를 정확히 입력해 주세요.");
				} else{
					DialogHelper.alertEnDialog(this, "Enter " + minLength + " characters accurately.");
				}
				return false;
			}
		}
		else{
			// Example: limits 6 and 8 accept "1234567". A too-long value still gets the
			// minimum-length message, because both failures share this branch.
			if( (minLength <= inputValue.length()) && (maxLength >= inputValue.length())){
				return true;
			}
			else{
				if (language == 1){
					DialogHelper.alertDialog(this, minLength+"자리 이상 입력해 주세요.");
				} else{
					DialogHelper.alertEnDialog(this, "Enter the least " + minLength + " characters.");
				}
				return false;
			}
		}
	}
	
	@Override
	public void onDestroy(){
		// Releasing the player frees its native resources; the null check covers the case where
		// prepareSound never ran.
		HostActivity.overlayLayoutParams = false;

		if (tockPlayer != null) {
			tockPlayer.release();
		}
		super.onDestroy();
	}

	public void insertBlankKeypad() {
	}

	private void prepareSound() {
		
		// Loads sound/tock.wav from assets by file descriptor offset and length, routes it to the
		// system audio stream and prepares it synchronously so soundTok can start it at once.
		this.tockPlayer =  new MediaPlayer();
		AssetFileDescriptor afd;
		try {
			afd = getResources().getAssets().openFd("sound/tock.wav");
			tockPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			tockPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
			tockPlayer.prepare();

		} catch (IOException e) {
			
		}
	}

	public void button4by3() {
	}

	public void button3by4() {

		// Example: on a 1080x1920 screen at density 3.0, dpToPx(2) = 7 and dpToPx(1) = 3, so
		// buttonWidth = 1073/3 - 6 = 351 and buttonHeight = (int)((960/4)*0.915) = 219.
		buttonWidth = (display.getWidth()-dpToPx(2))/3 - (dpToPx(1)*2);
		int buttonHeight = (int)(((int)(display.getHeight()/2)/4)*0.915);

		TableRow.LayoutParams numberButtonParams = new TableRow.LayoutParams(buttonWidth, buttonHeight);
		TableRow.LayoutParams leftButtonParams = new TableRow.LayoutParams(buttonWidth/2 - 2, buttonHeight);
		TableRow.LayoutParams soundBlank = new TableRow.LayoutParams(4, TableRow.LayoutParams.MATCH_PARENT);
		// Two half buttons minus 2 px each plus the 4 px placeholder make up about one button
		// width, so the control cell lines up with the digit columns: with width 351 this gives
		// 173+4+173 = 350.
		TableRow.LayoutParams soundButtonParams = new TableRow.LayoutParams(buttonWidth/2 -2, TableRow.LayoutParams.MATCH_PARENT);


		numberButtonParams.setMargins(dpToPx(1), 0, dpToPx(1), 0);

		for (int i = 0; i < numberButtons.length; i++) {
			numberButtons[i] = new ImageButton(this);
			numberButtons[i].setLayoutParams(numberButtonParams);

			// cDescription, 키하나하나  설정해줌
			StateListDrawable selector = ViewFactory.createPressedDrawable(this,
					"postpay/minevo_numpad_phone_p_num238_n.png", "postpay/minevo_numpad_phone_p_num238_s.png");
			numberButtons[i].setBackgroundDrawable(selector);

			ViewFactory.setImageAsset(numberButtons[i],
					"postpay/minevo_numpad_phone_p_" + i + ".png");


			numberButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);

			numberButtons[i].setPadding(0, 0, 0, 0);
			// onNumberClicked reads this id as the digit to append.
			numberButtons[i].setId(i);
			numberButtons[i].setContentDescription(i + "");

			numberButtons[i].setOnClickListener(new NumberKeypadPostPayBk20180415Closure11(this));
		}

		////////////////////////////// 리셋 버튼 ///////////////////////////////
		resetButton = new Button(this);
		resetButton.setLayoutParams(leftButtonParams);
		StateListDrawable selectors = ViewFactory.createPressedDrawable(this,
				"postpay/minevo_numpad_phone_p_reset_half_n.png", "postpay/minevo_numpad_phone_p_reset_half_s.png");
		resetButton.setLayoutParams(leftButtonParams);
		resetButton.setBackgroundDrawable(selectors);

		if (language == 1){
			resetButton.setContentDescription("재배열");
		} else {
			resetButton.setContentDescription("리어레인지먼트");
		}

		resetButton.setOnClickListener(new NumberKeypadPostPayBk20180415Closure12(this));
		///////////////////////////////////////////////////////////////////

		appContext = this;

		String fname = "soundstatus.txt";
		String soundStatus = FileStore.readFile(this, fname); // sound set read here.
		// A stored "1", in any case, turns sound on and any other stored text turns it off; a null
		// read leaves the Intent's value in place.
		if (soundStatus != null) {
			if (soundStatus.equalsIgnoreCase("1")) {
				Log.d("KeyPadCertPass", "SOUND SET 1");
				soundEnabled = 1;
			} else {
				Log.d("KeyPadCertPass", "SOUND SET 0");
				soundEnabled = 0;
			}
		}

		/////////////////////////////// 사운드 버튼 ////////////////////////////////
		placeholderToggle = new ToggleButton(this);
		placeholderToggle.setLayoutParams(soundBlank);
		placeholderToggle.setBackgroundColor(0);

		soundToggle = new ToggleButton(this);
		soundToggle.setLayoutParams(soundButtonParams);
		soundToggle.setText("");
		soundToggle.setTextOff("");
		soundToggle.setTextOn("");

		StateListDrawable selector = null;

		// The on and off image pairs are passed in swapped order depending on the current setting,
		// so the toggle's starting look matches soundEnabled.
		if (soundEnabled == 1){
			selector = ViewFactory.createCheckedDrawable(
					this,
					"postpay/minevo_numpad_phone_p_soundon_n.png",
					"postpay/minevo_numpad_phone_p_soundon_s.png",
					"postpay/minevo_numpad_phone_p_soundoff_n.png",
					"postpay/minevo_numpad_phone_p_soundoff_s.png"

			);
		} else {
			selector = ViewFactory.createCheckedDrawable(
					this,
					"postpay/minevo_numpad_phone_p_soundoff_n.png",
					"postpay/minevo_numpad_phone_p_soundoff_s.png",
					"postpay/minevo_numpad_phone_p_soundon_n.png",
					"postpay/minevo_numpad_phone_p_soundon_s.png"
			);
		}
		soundToggle.setBackgroundDrawable(selector);

		if (language == 1){
			soundToggle.setContentDescription("소리");
		} else {
			soundToggle.setContentDescription("싸운드");
		}

		soundToggle.setOnCheckedChangeListener(new NumberKeypadPostPayBk20180415Closure13(this));


		soundToggle.setOnTouchListener(new NumberKeypadPostPayBk20180415Closure14(this));


		// The reset button, spacer and sound toggle share one cell; onRandomButtonClicked places
		// this row at the start of the fourth keypad row.
		controlRow.addView(resetButton);
		controlRow.addView(placeholderToggle);
		controlRow.addView(soundToggle);
		///////////////////////////////////////////////////////////////////

		deleteButton = new Button(this);
		deleteButton.setLayoutParams(numberButtonParams);
		StateListDrawable delSelector = ViewFactory.createPressedDrawable(this, "postpay/minevo_numpad_phone_p_del_n.png", "postpay/minevo_numpad_phone_p_del_s.png");
		deleteButton.setBackgroundDrawable(delSelector);
		deleteButton.setContentDescription("딜리트");

		deleteButton.setOnClickListener(new NumberKeypadPostPayBk20180415Closure15(this));

		deleteButton.setOnLongClickListener(new NumberKeypadPostPayBk20180415Closure16(this));

	}

	public void button3by4ForLandscape() {

		// Sizes scale with the screen: a 1280x800 display gives buttons of (int)(1280*0.1437) =
		// 183 by (int)(800*0.0837) = 66 px.
		int buttonWidth = (int)(deviceWidth*0.1437);
		int buttonHeight = (int)(deviceHeight*0.0837);

		TableRow.LayoutParams numberButtonParams = new TableRow.LayoutParams(buttonWidth, buttonHeight);

		for (int i = 0; i < numberButtons.length; i++) {
			numberButtons[i] = new ImageButton(this);
			numberButtons[i].setLayoutParams(numberButtonParams);
			StateListDrawable selector = ViewFactory.createPressedDrawable(this, "postpay/minevo_numpad_pad_p_num_n.png", "postpay/minevo_numpad_pad_p_num_s.png");

			numberButtons[i].setBackgroundDrawable(selector);
			ViewFactory.setImageAsset(numberButtons[i],
					"postpay/minevo_numpad_pad_p_" + i + ".png");
			numberButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
			numberButtons[i].setPadding(0, 0, 0, 0);
			numberButtons[i].setId(i);

			numberButtons[i].setContentDescription(i + "");

			numberButtons[i].setOnClickListener(new NumberKeypadPostPayBk20180415Closure7(this));
		}

		resetButton = new Button(this);
		// Unlike the stacked layout, reset here is a full-size key with no sound toggle next to
		// it.
		resetButton.setLayoutParams(numberButtonParams);
		StateListDrawable selector = ViewFactory.createPressedDrawable(this, "postpay/minevo_numpad_pad_p_reset_n.png", "postpay/minevo_numpad_pad_p_reset_s.png");
		resetButton.setBackgroundDrawable(selector);

		if (language == 1){
			resetButton.setContentDescription("재배열");
		} else {
			resetButton.setContentDescription("리어레인지먼트");
		}


		resetButton.setOnClickListener(new NumberKeypadPostPayBk20180415Closure8(this));

		deleteButton = new Button(this);
		deleteButton.setLayoutParams(numberButtonParams);


		StateListDrawable delSelector = ViewFactory.createPressedDrawable(this, "postpay/minevo_numpad_pad_p_del_n.png", "postpay/minevo_numpad_pad_p_del_s.png");
		deleteButton.setBackgroundDrawable(delSelector);

		deleteButton.setContentDescription("딜리트");

		deleteButton.setOnClickListener(new NumberKeypadPostPayBk20180415Closure9(this));

		deleteButton.setOnLongClickListener(new NumberKeypadPostPayBk20180415Closure10(this));
	}

	// 0~9 숫자 버튼을 무작위로 재배열
	public void onRandomButtonClicked() {
		// Builds a random ordering of 0 to 9 by redrawing each slot until the value is not in an
		// earlier slot. The last slot can take many draws, since only one value of ten remains.
		int numbers[] = new int[10];
		Random random = new Random();
		boolean dup = false;

		for (int i = 0; i < 10; i++) {
			do {
				int value = random.nextInt(10);
				dup = false;

				for (int j = 0; j < i; j++) {
					if (numbers[j] == value) {
						dup = true;
						break;
					}
				}

				if (!dup) {
					numbers[i] = value;
				}

			} while (dup);
		}

		// A view can have only one parent, so the rows are emptied before the same buttons and
		// controlRow are added again; otherwise a second shuffle would fail when adding them.
		firstRow.removeAllViews();
		secondRow.removeAllViews();
		thirdRow.removeAllViews();
		fourthRow.removeAllViews();
		
		firstRow.addView(numberButtons[numbers[0]]);
		firstRow.addView(numberButtons[numbers[1]]);
		firstRow.addView(numberButtons[numbers[2]]);
		secondRow.addView(numberButtons[numbers[3]]);
		secondRow.addView(numberButtons[numbers[4]]);
		secondRow.addView(numberButtons[numbers[5]]);
		thirdRow.addView(numberButtons[numbers[6]]);
		thirdRow.addView(numberButtons[numbers[7]]);
		thirdRow.addView(numberButtons[numbers[8]]);
		// 가로 화면 배치에는 controlRow 가 없으므로 리셋 버튼을 직접 넣는다
		if (controlRow != null) {
			fourthRow.addView(controlRow);
		} else {
			fourthRow.addView(resetButton);
		}
		// The fourth row is always control or reset, then the tenth shuffled digit, then delete.
		fourthRow.addView(numberButtons[numbers[9]]);
		fourthRow.addView(deleteButton);
	}

	// 마지막 글자 지우기
	public void onDelButtonClicked() {
		// onNumberClicked writes one field character per digit, so the field and inputValue keep
		// equal lengths and both lose their last character here.
		if (inputField.getText().length() == 0)
			return;

		inputValue = this.inputValue.substring(0, this.inputValue.length() - 1);
		inputField.setText(inputField.getText().toString().substring(0,	inputField.getText().length() - 1));
	}
	
	// 숫자 입력 - 마지막 숫자만 보이고 앞자리는 * 로 표시
	public void onNumberClicked(View v) {
		// The limit is checked against the displayed length, which matches inputValue's length.
		if (inputField.getText().length() >= maxLength) {
			return;
		}
		// Example: with "12" entered, pressing 7 makes inputValue "127", and the field is rebuilt
		// as "**7", showing only the newest digit in the clear.
		inputValue = new String(inputValue + v.getId());
		inputField.setText("");
		for(int i=0; i<inputValue.length()-1; i++)
			inputField.setText(inputField.getText().toString() + "*");
			
		inputField.setText(inputField.getText().toString() + v.getId());
		inputField.setSelection(inputField.length());	

		handler.removeMessages(0);
		// A delayed task is queued 2000 ms after each digit.
		handler.postDelayed(new NumberKeypadPostPayBk20180415Closure17(this), 2000);
	}

	/*
	 소리 출력되는 곳		 
	 */
	public void soundTok() {
		// Plays only when sound is on; tockPlayer is created in prepareSound, which both layout
		// paths call after building the keypad.
		if (soundEnabled == 1){
			tockPlayer.start();
		}
	}

	/*
	 받은 데이터 들어가는 곳	 
	 */
	public void getDataFromIntent() {
		// SUBTITLE 에 [ 가 있으면 [ ] 안의 글자를 빨간색 굵은 글씨로 표시
		Intent i = getIntent();
		// Example: "Enter [PIN] now" splits into "Enter [" and "PIN] now" and shows "Enter [ PIN ]
		// now" with PIN in bold red. With no "]", everything after "[" is highlighted and a "]" is
		// still appended; text after a second "]" is dropped.
		String SUBLITE_STR = i.getStringExtra("SUBTITLE");
		if (SUBLITE_STR != null && SUBLITE_STR.contains("[")) {
			int AF_LINDEX = SUBLITE_STR.indexOf("[") + 1;
			String LLINDEX = SUBLITE_STR.substring(0, AF_LINDEX);
			String TOTAL_INDEX = SUBLITE_STR.substring(AF_LINDEX);
			String[] SPLITED_STR = TOTAL_INDEX.split("]");
			String highlighted = SPLITED_STR.length > 0 ? SPLITED_STR[0] : "";
			String rest = SPLITED_STR.length > 1 ? SPLITED_STR[1] : "";
			titleText.setText(Html.fromHtml(
					LLINDEX + " <b><font color='#ff0000'>" + highlighted
					+ "</font></b> ]" + rest));
		} else if (SUBLITE_STR != null && !SUBLITE_STR.equals("")) {
			titleText.setText(SUBLITE_STR);
		} else {
			// A null or empty subtitle falls back to the default heading.
			titleText.setText("비밀번호 입력");
		}
		
		// Both limits default to 4 when the extras are absent.
		minLength = i.getIntExtra("MIN", 4);
		maxLength = i.getIntExtra("MAX", 4);
	}
	public void getDataFromIntentPost(){
		Intent intent = getIntent();
		// Both default to 1, so Korean text and sound are on unless the caller says otherwise.
		language = intent.getIntExtra( "LANGUAGE", 1 );
		soundEnabled = intent.getIntExtra( "SOUND", 1 );
	}

	public void setKeypadArea() {
		// The table takes weight 1 beside panelLayout's weight 1, splitting the screen height in
		// half, and its four rows share the table height equally.
		keypadTable = new TableLayout(this);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);


		keypadTable.setLayoutParams(params);
		keypadTable.setGravity(Gravity.CENTER);
		keypadTable.setPadding(dpToPx(2), dpToPx(4), dpToPx(2), dpToPx(2));
		ViewFactory.setBackgroundAsset(keypadTable, "postpay/a_numpad_p_bg.png");

		rootLayout.addView(keypadTable);

		firstRow = new TableRow(this);
		secondRow = new TableRow(this);
		thirdRow = new TableRow(this);
		fourthRow = new TableRow(this);
		// controlRow is created here but never added to the table directly; it goes into the
		// fourth row on each shuffle.
		controlRow = new TableRow(this);

		TableLayout.LayoutParams keypadRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
		keypadTable.addView(firstRow, keypadRowParams);
		keypadTable.addView(secondRow, keypadRowParams);
		keypadTable.addView(thirdRow, keypadRowParams);
		keypadTable.addView(fourthRow, keypadRowParams);
	}

	public void setKeypadAreaForLandscape() {

		// Builds the landscape panel: a centred title, then a relative layout with the input field
		// centred and confirm and cancel pinned right, followed by a keypad table three times the
		// panel's height.
		titleText = new TextView(this);
		titleText.setText("비밀번호 입력");
		titleText.setTextSize(smallTextSize);
		titleText.setTextColor(0xff323232);
		titleText.setGravity(Gravity.CENTER_HORIZONTAL);
		titleText.setPadding(0, 7, 0, 0);

		RelativeLayout inputLayout = new RelativeLayout(this);
		inputLayout.setPadding(9, 0, 9, 0);

		inputField = new EditText(this);
		inputField.setTextSize(smallTextSize);
		inputField.setTextColor(0xff323232);
		inputField.setClickable(false);
		inputField.setFocusable(false);
		inputField.setFocusableInTouchMode(false);
		inputField.setBackgroundColor(0);
		inputField.setPadding(0, 0, 0, 0);
		inputField.setHorizontallyScrolling(true);
		inputField.setOnLongClickListener(new NumberKeypadPostPayBk20180415Closure4(this));

		Button okButton = new Button(this);
		StateListDrawable selector = ViewFactory.createPressedDrawable(this, "postpay/keypad_btn_n.png", "postpay/keypad_btn_s.png");
		okButton.setBackgroundDrawable(selector);
		okButton.setText("확인");
		okButton.setContentDescription("확인");
		okButton.setTextColor(Color.WHITE);
		okButton.setTextSize(smallTextSize);
		okButton.setPadding(0, 0, 0, 0);

		Button cancelButton = new Button(this);
		selector = ViewFactory.createPressedDrawable(this, "postpay/keypad_btn_n.png", "postpay/keypad_btn_s.png");
		cancelButton.setBackgroundDrawable(selector);
		cancelButton.setText("취소");
		cancelButton.setContentDescription("취소");
		cancelButton.setTextColor(Color.WHITE);
		cancelButton.setTextSize(smallTextSize);
		cancelButton.setPadding(0, 0, 0, 0);
		// The cancel button needs an id so the confirm button can be placed to its left.
		cancelButton.setId(1);
		
		okButton.setOnClickListener(new NumberKeypadPostPayBk20180415Closure5(this));

		cancelButton.setOnClickListener(new NumberKeypadPostPayBk20180415Closure6(this));

		// Below 1024 px the width follows the onCreate buttonWidth. Example: an 800-px width at
		// density 1 gives buttonWidth (800-10)/3 = 263, so (int)(263*0.32) = 84; a 1280-px width
		// gives (int)(1280*0.085) = 108.
		int cancelButtonWidth = (int)(deviceWidth*0.085);
		if(deviceWidth < 1024)
			cancelButtonWidth = (int)(buttonWidth*0.32);
		Log.e("SIMBA", "deviceWidth "+deviceWidth);
		Log.e("SIMBA", "buttonWidth "+buttonWidth);
		RelativeLayout.LayoutParams cancelButtonParams = new RelativeLayout.LayoutParams(cancelButtonWidth, (int)(deviceWidth*0.0328));
		cancelButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cancelButtonParams.setMargins(6, 0, 0, 0);

		int okButtonWidth = (int)(deviceWidth*0.085);
		if(deviceWidth < 1024)
			okButtonWidth = (int)(buttonWidth*0.32);
		RelativeLayout.LayoutParams okButtonParams = new RelativeLayout.LayoutParams(okButtonWidth, (int)(deviceWidth*0.0328));
		okButtonParams.addRule(RelativeLayout.LEFT_OF, cancelButton.getId());

		RelativeLayout.LayoutParams textFieldParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT);
		textFieldParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		inputLayout.addView(cancelButton, cancelButtonParams);
		inputLayout.addView(okButton, okButtonParams);
		inputLayout.addView(inputField, textFieldParams);


		panelLayout = new LinearLayout(this);
		panelLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams panelLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
		// Weights 1 and 3 give the panel a quarter of rootLayout's height and the keypad three
		// quarters.
		LinearLayout.LayoutParams keypadTableParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 3.0f);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (deviceHeight * 0.051));
		LinearLayout.LayoutParams inputFieldLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		panelLayout.addView(titleText, titleParams);
		panelLayout.addView(inputLayout, inputFieldLayoutParams);
		rootLayout.addView(panelLayout, panelLayoutParams);

		// This method is only reached with tabletType, so in practice the first background and the
		// 128-px side padding apply.
		if (deviceType == tabletType) {
			ViewFactory.setBackgroundAsset(rootLayout, "postpay/keypad_l_bg3.png");
			panelLayout.setPadding(128, 0, 128, 0);
		} else {
			ViewFactory.setBackgroundAsset(rootLayout, "postpay/keypad_l_bg2.png");
		}

		keypadTable = new TableLayout(this);
		keypadTable.setGravity(Gravity.CENTER);
		keypadTable.setPadding(5, 7, 5, 7);
		keypadTable.setOrientation(LinearLayout.VERTICAL);
		rootLayout.addView(keypadTable, keypadTableParams);

		firstRow = new TableRow(this);
		secondRow = new TableRow(this);
		thirdRow = new TableRow(this);
		fourthRow = new TableRow(this);

		firstRow.setGravity(Gravity.CENTER_HORIZONTAL);
		secondRow.setGravity(Gravity.CENTER_HORIZONTAL);
		thirdRow.setGravity(Gravity.CENTER_HORIZONTAL);
		fourthRow.setGravity(Gravity.CENTER_HORIZONTAL);

		TableLayout.LayoutParams keypadRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
		keypadTable.addView(firstRow, keypadRowParams);
		keypadTable.addView(secondRow, keypadRowParams);
		keypadTable.addView(thirdRow, keypadRowParams);
		keypadTable.addView(fourthRow, keypadRowParams);
	}

	// 별도 파일의 리스너 클래스에서 사용하는 접근자
	public static void accessSetSoundEnabled(NumberKeypadPostPay_bk20180415 keypad, int soundEnabled) {
		// Each accessor reads or writes one field directly. Setting inputValue here does not
		// update inputField, so callers must keep the two in step themselves.
		keypad.soundEnabled = soundEnabled;
	}

	public static void accessSetInputValue(NumberKeypadPostPay_bk20180415 keypad, String inputValue) {
		keypad.inputValue = inputValue;
	}

	public static boolean accessCheckInputLength(NumberKeypadPostPay_bk20180415 keypad) {
		// Exposes the private length check; it may show an alert dialog as a side effect.
		return keypad.checkInputLength();
	}

	public static String accessGetInputValue(NumberKeypadPostPay_bk20180415 keypad) {
		return keypad.inputValue;
	}

	public static EditText accessGetInputField(NumberKeypadPostPay_bk20180415 keypad) {
		return keypad.inputField;
	}

	public static Context accessGetAppContext(NumberKeypadPostPay_bk20180415 keypad) {
		return keypad.appContext;
	}

	public static int accessGetSoundEnabled(NumberKeypadPostPay_bk20180415 keypad) {
		return keypad.soundEnabled;
	}

}
