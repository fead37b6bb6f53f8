/*
 * Shows a full-screen numeric keypad for secret entry and returns the typed digits to its caller
 * through the activity result. onCreate reads language and sound flags from the Intent, measures
 * the display, classifies the screen into a device type, and then builds either the phone layout
 * or the tablet layout. Each path runs a fixed order: build the outer views, build the keypad
 * table rows, create the digit, reset and delete buttons, shuffle them into the rows, and finally
 * fill the title and length limits from the Intent. Digits accumulate in typedText while
 * inputField shows only masked characters; confirm checks the length against MIN/MAX before
 * calling finish().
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
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView.ScaleType;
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
import java.security.SecureRandom;

public class NumberKeypadPostPay extends Activity{
	public Context context = null;
	public int minLength;
	public int maxLength;
	/**
	 * Text size constants used by onCreate to override bodyTextSize for particular screen classes;
	 * titleTextSize and bodyTextSize are reset there from densityDpi before any view is built.
	 */
	public int language = 1; //언어지원: 0(영문), 1(한글)
	public int soundEnabled = 1; //키패드 사운드: 0(OFF), 1(ON)
	public final int textSizeHigh = 24;
	public final int textSizeMid = 20;
	public final int textSizeLow = 15;
	public final int textSizeMidAlt = 20;
	public final int textSizeSmall = 18;
	public final int textSizeSmaller = 16;
	public final int smallTextSize = 11;
	public int titleTextSize = 20;
	public int bodyTextSize = 18;
	
	// Dimensions
	public int deviceType = 0;
	/**
	 * Classification values for deviceType, set once in onCreate from rotation and width/height;
	 * only typeTablet selects the tablet builders, and every other value ends in the phone
	 * builders.
	 */
	public final int typeNone = 0;
	public final int typeTablet = 1;
	public final int typeExtLandscape = 2;
	public final int typePhone  = 3;
	
	/**
	 * Display size in pixels captured in onCreate; buttonWidth is first derived from deviceWidth
	 * and then overwritten by button3by4 on the phone path.
	 */
	public int deviceWidth;
	public int deviceHeight;
	public int buttonWidth;
	
	public float density;
	public int densityDpi;
	
	/**
	 * Held so dpToPx can check the screen height on every call; dpToPx must not run before
	 * onCreate assigns it.
	 */
	public Display display = null;
	
	// 입력값 저장
	public String typedText = "";
	
	public LinearLayout rootLayout = null;
	public LinearLayout keypadContainer = null;
	public TextView titleView = null;
	public EditText inputField = null;
	public LinearLayout contentArea = null;
	
	
	public Button resetButton;
	public Button deleteButton;
	public Button blankToggle;
	public ToggleButton soundToggle;
	/**
	 * Indexed by digit, and each button's view id is set to that same digit, which onNumberClicked
	 * appends to typedText.
	 */
	public ImageButton[] numberButtons = new ImageButton[10];
	public TableLayout keypadTable;
	public TableRow firstRow;
	public TableRow secondRow;
	public TableRow thirdRow;
	/**
	 * controlRow is not added to the table directly; onRandomButtonClicked places it as the first
	 * cell of bottomRow.
	 */
	public TableRow bottomRow;
	public TableRow controlRow;
	public Handler handler;
	
	/**
	 * Plays the key click sound; created in initSoundPlayer and released in onDestroy.
	 */
	public MediaPlayer tockPlayer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must run before any layout builder, because language picks the Korean or English text
		// and images for the buttons.
		getDataFromIntentPost();
		
		// Cleared before any asset drawables are requested from ViewFactory in this activity.
		ViewFactory.clearCache();
		
		handler = new Handler();

		density = getResources().getDisplayMetrics().density;
		densityDpi = getResources().getDisplayMetrics().densityDpi;
		display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		deviceWidth = display.getWidth();
		deviceHeight = display.getHeight();	
		// Provisional width of one of three columns, with dpToPx(10) kept free: for example width
		// 720, density 2.0 and height 1280 give dpToPx(10) = 24, so (720 - 24) / 3 = 232;
		// setKeypadAreaForLandscape reads this value on the tablet path.
		buttonWidth = (deviceWidth - dpToPx(10)) / 3;
		
		Log.i("SIMBA", "density : "+density);
		Log.i("SIMBA", getResources().getDisplayMetrics().densityDpi +"dpi");
		// Only 240 and 320 dpi get the larger sizes; every other density, higher ones included,
		// falls to 15/16.
		if (getResources().getDisplayMetrics().densityDpi == 240) {
			titleTextSize = 20;
			bodyTextSize = 18;
		} else if (getResources().getDisplayMetrics().densityDpi == 320) {
			titleTextSize = 24;
			bodyTextSize = 20;
		} else {
			titleTextSize = 15;
			bodyTextSize = 16;
		}

		// Detect orientation
		int rotation = getWindowManager().getDefaultDisplay().getOrientation();
		// Portrait at natural rotation is typeNone; a wider-than-tall display at rotation 0 or 180
		// is typeTablet; at 90 or 270 a taller-than-wide display is typeExtLandscape unless it is
		// exactly 480 px wide; anything left, such as rotation 90 with width above height, becomes
		// typePhone.
		if (rotation == Surface.ROTATION_0 && display.getWidth() < display.getHeight()) {
			deviceType = typeNone;
		} else if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
				&& display.getWidth() > display.getHeight()) {
			deviceType = typeTablet;
			bodyTextSize = textSizeMidAlt;
		} else if ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
				&& display.getWidth() < display.getHeight()) {
			if(display.getWidth()==480)
				deviceType = typeNone;
			else {
				deviceType = typeExtLandscape;
				bodyTextSize = textSizeMidAlt;
			}
		} else {
			deviceType = typePhone;
			bodyTextSize = smallTextSize;
		}
		Log.e("SIMBA", "ORIENTATION : "+rotation);
		Log.e("SIMBA", "display.getWidth() : "+display.getWidth());
		Log.e("SIMBA", "display.getHeight() : "+display.getHeight());
		Log.e("SIMBA", "deviceType : "+deviceType);
		// typeNone, and typeExtLandscape narrower than 400 px, take the phone builders; typeTablet
		// takes the landscape builders; the final else covers typePhone and wider typeExtLandscape
		// and runs the same phone sequence.
		if (deviceType == typeNone  || (deviceType == typeExtLandscape && display.getWidth() < 400)) {
			Log.i("SIMBA", "PHONE");
			buildPhoneLayout();
			setKeypadArea();
			button3by4();
			// The shuffle must follow button3by4 because it reads numberButtons, controlRow and
			// deleteButton, and getDataFromIntent must follow the layout because it writes into
			// titleView.
			onRandomButtonClicked();
			getDataFromIntent();
			
			initSoundPlayer();
		} else if (deviceType == typeTablet) {
			Log.i("SIMBA", "TABLET");
			buildTabletLayout();
			setKeypadAreaForLandscape();
			button3by4ForLandscape();
			onRandomButtonClicked();
			getDataFromIntent();
			
			initSoundPlayer();
		} else {
			Log.i("SIMBA", "EXT_LAND");
			buildPhoneLayout();
			setKeypadArea();
			button3by4();
			onRandomButtonClicked();
			getDataFromIntent();
			
			initSoundPlayer();
		}
	}
	
	private void initSoundPlayer() {
		// Loads the click sound from the APK assets using the descriptor's offset and length, and
		// prepares it synchronously so soundTok can call start() directly; an IOException is
		// swallowed and leaves the player unprepared.
		tockPlayer = new MediaPlayer();
		try {
			AssetFileDescriptor afd = getResources().getAssets().openFd("sound/tock.wav");
			tockPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// STREAM_SYSTEM makes the click follow the system volume rather than the media volume.
			tockPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
			tockPlayer.prepare();
		} catch (IOException e) {
		}
	}

	
	/* Getting data from Intent */
	public void getDataFromIntent() {
		// SUBTITLE with a '[' has the text between the first '[' and the next ']' shown in bold
		// red; for example "Card [1234] PIN" becomes "Card [ " + bold red "1234" + " ] PIN". A
		// missing or empty SUBTITLE keeps the default Korean title.
		Intent i = getIntent();
		
		String tempString = i.getStringExtra("SUBTITLE");
		if (tempString != null && tempString.contains("[")) {
			int bracketInd = tempString.indexOf("[") + 1;
			String beforeBracket = tempString.substring(0, bracketInd);
			String text[] = tempString.substring(bracketInd).split("]");
			titleView.setText(Html.fromHtml(beforeBracket+" <b><font color='#ff0000'>"+text[0]+"</font></b> ]"
					+(text.length > 1 ? text[1] : "")));
		} else if (tempString == null || tempString.equals("")) {
			titleView.setText("비밀번호 입력");
		} else {
			titleView.setText(tempString);
		}
		// Both limits default to 4, so a caller that passes neither gets an exact four-digit
		// entry.
		minLength = i.getIntExtra("MIN", 4);
		maxLength = i.getIntExtra("MAX", 4);
	}
	
	/* Getting data from Intent-Post */
	public void getDataFromIntentPost() {
		// Unlike getDataFromIntent, this touches no views and so can run before setContentView;
		// LANGUAGE and SOUND both default to 1, meaning Korean with sound on.
		Intent i = getIntent();
		language = i.getIntExtra("LANGUAGE", 1);
		soundEnabled = i.getIntExtra("SOUND", 1);
	}

	/**
	 * The root fills the window with a transparent background and bottom gravity, so only
	 * keypadContainer is drawn, at 46.25% of the screen height; for an 800 px tall display that is
	 * 370 px.
	 */
	private void buildTabletLayout() {
		rootLayout = new LinearLayout(this);
		rootLayout.setGravity(Gravity.BOTTOM);
		rootLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams rootParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rootLayout.setBackgroundColor(Color.TRANSPARENT);
		setContentView(rootLayout, rootParam);

		keypadContainer = new LinearLayout(this);
		keypadContainer.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams keypadContainerParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, (int)(deviceHeight * 0.4625));
		rootLayout.addView(keypadContainer, keypadContainerParams);
	}

	/**
	 * 제목과 입력창을 담는 레이아웃 생성 (제목,입력창,확인/취소 버튼)
	 */
	private void buildPhoneLayout() {
		// keypadContainer is the content view here, with contentArea taking the weighted upper
		// part; setKeypadArea later appends the keypad table as a second weighted child.
		keypadContainer = new LinearLayout(this);
		keypadContainer.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		setContentView(keypadContainer, rootParams);

		contentArea = new LinearLayout(this);
		contentArea.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams upperAreaParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0);
		upperAreaParams.weight = 1;
		keypadContainer.addView(contentArea, upperAreaParams);
		
		// One params object is reused for both buttons, and its margins are changed between the
		// two addView calls, so each button has to be added right after its own setMargins call.
		LinearLayout.LayoutParams cancelOKParams = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT);
		cancelOKParams.weight = 1;
		
		/*
		 *  제목 레이아웃, 입력창 레이아웃, 버튼 레이아웃
		 */
		final LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, dpToPx(50));
		final LinearLayout.LayoutParams gradientParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, dpToPx(10));
		final LinearLayout.LayoutParams bulletParams = new LinearLayout.LayoutParams(dpToPx(8), dpToPx(8));

		LinearLayout titleLayout = new LinearLayout(this);
		LinearLayout inputLayout = new LinearLayout(this);
		LinearLayout buttonLayout = new LinearLayout(this);
		LinearLayout gradientLayout = new LinearLayout(this);
		LinearLayout bottomSpaceLayout = new LinearLayout(this);
		
		// 가로 해상도가 1080 이상이면 제목 글자 크기를 키움
		boolean bool_StrayButton = false;

		// Widths of 1080 px and above scale the header text to 1.7 times titleTextSize.
		if( ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth()> 1079)
			bool_StrayButton = true;

		ViewFactory.setBackgroundAsset(contentArea,
				"postpay/a_textarea_bg.png");

		// 레이아웃들을 삽입
		contentArea.addView(gradientLayout, upperAreaParams);
		// All five rows share upperAreaParams with weight 1, so contentArea splits its height
		// equally between them.
		contentArea.addView(titleLayout, upperAreaParams);
		contentArea.addView(inputLayout, upperAreaParams);
		contentArea.addView(buttonLayout, upperAreaParams);
		contentArea.addView(bottomSpaceLayout, upperAreaParams);

		/*
		 * 상단 제목 바
		 */
		TextView gradientView = new TextView(this);
		gradientView.setLayoutParams(titleBarParams);
		if (language == 1) {
			gradientView.setText("보안키패드");
		} else {
			gradientView.setText("Secure Keypad");
		}
        	gradientView.setTextColor(Color.WHITE);
        	gradientView.setTextSize(titleTextSize);
        	if (bool_StrayButton) {
        		gradientView.setTextSize((int)(titleTextSize * 1.7));
        	}
		gradientView.setGravity(Gravity.CENTER);
		ViewFactory.setBackgroundAsset(gradientView,
				"postpay/a_head_pop.png");

		gradientLayout.setOrientation(LinearLayout.VERTICAL);
		gradientLayout.addView(gradientView, titleBarParams);

		// 제목 영역
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setPadding(dpToPx(20), dpToPx(10), dpToPx(10), 0);

		View verticalLineView = new View(this);
		ViewFactory.setBackgroundAsset(verticalLineView,
				"postpay/a_bullet_title.png");
		titleLayout.addView(verticalLineView, bulletParams);

		titleView = new TextView(this);
		titleView.setText("비밀번호 입력");
		titleView.setTextSize(bodyTextSize);
		titleView.setTextColor(0xFF323232);
		titleView.setPadding(dpToPx(10), 0, 0, 0);
		titleLayout.addView(titleView);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		inputField = new EditText(this);
		inputField.setTextSize(bodyTextSize);
		inputField.setTextColor(0xFF323232);
		// Not clickable or focusable, so no soft keyboard appears and only the keypad buttons
		// change the text; the long-click listener below also consumes long presses so no text
		// selection or copy menu opens.
		inputField.setClickable(false);
		inputField.setFocusable(false);
		inputField.setFocusableInTouchMode(false);
		inputField.setHorizontallyScrolling(true);
		inputField.setPadding(dpToPx(10), 0, dpToPx(10), 0);
		ViewFactory.setBackgroundAsset(inputField,
				"postpay/a_input_img.png");
		inputLayout.addView(inputField, rootParams);
		inputLayout.setPadding(dpToPx(10), 0, dpToPx(10), dpToPx(16));
		
		// 롱클릭 차단
		inputField.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				return true;
			}
		});

		Button confirmButton = new Button(this);
		Button cancelButton = new Button(this);
		confirmButton.setPadding(0, 0, 0, 0);
		cancelButton.setPadding(0, 0, 0, 0);
		if (language == 1) {
			StateListDrawable states = ViewFactory
					.createPressedDrawable(this,
							"postpay/a_btn_ok_n.png",
							"postpay/a_btn_ok_n.png");
			StateListDrawable states2 = ViewFactory
					.createPressedDrawable(this,
							"postpay/a_btn_cancel_n.png",
							"postpay/a_btn_cancel_s.png");
			confirmButton.setBackgroundDrawable(states);
			cancelButton.setBackgroundDrawable(states2);
			confirmButton.setContentDescription("확인");
			cancelButton.setContentDescription("취소");
		} else {
			StateListDrawable states = ViewFactory
					.createPressedDrawable(this,
							"postpay/a_btn_ok_en_n.png",
							"postpay/a_btn_ok_en_n.png");
			StateListDrawable states2 = ViewFactory
					.createPressedDrawable(this,
							"postpay/a_btn_cancel_en_n.png",
							"postpay/a_btn_cancel_en_s.png");
			confirmButton.setBackgroundDrawable(states);
			cancelButton.setBackgroundDrawable(states2);
			confirmButton.setContentDescription("Confirm");
			cancelButton.setContentDescription("Cancel");
		}
		confirmButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// The result is set only when validateInput passes; otherwise that method has
				// already shown an alert and the activity stays open.
				if (validateInput()) {
					/* Parse final typed string */
					Intent i = new Intent();

					// ASCIISTR and PASSWORD return the plain digits typed; cancel returns an empty
					// string with RESULT_CANCELED.
					i.putExtra("ASCIISTR", typedText);
					i.putExtra("PASSWORD", typedText);
					setResult(RESULT_OK, i);
					finish();
				}
			}
		});

		cancelButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// typedText is emptied before it is placed in the Intent, so the caller never
				// receives the partly typed digits.
				typedText = "";
				Intent i = new Intent();
				i.putExtra("ASCIISTR", typedText);
				setResult(RESULT_CANCELED, i);
				finish();
			}
		});

		// 버튼 영역 padding
		buttonLayout.setPadding(dpToPx(30), 0, dpToPx(30) + dpToPx(30),
				dpToPx(20));
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		cancelOKParams.setMargins(0, 0, dpToPx(30), 0);
		// The first addView keeps a 30 dp right margin and the second a 30 dp left margin, which
		// puts about 60 dp between the two buttons inside the padded buttonLayout.
		buttonLayout.addView(confirmButton, cancelOKParams);
		cancelOKParams.setMargins(dpToPx(30), 0, 0, 0);
		buttonLayout.addView(cancelButton, cancelOKParams);
	}

	@Override
	public void onDestroy() {
		// Clears the flag shared through HostActivity so that class sees the keypad as closed once
		// this activity is destroyed, whichever path ended it.
		HostActivity.keypadShowing = false;
		
		if (tockPlayer != null) {
			tockPlayer.release();
		}
		super.onDestroy();
	}

	/* dp 값을 px로 변환 (화면 높이 1200 이상이면 1.2배) */
	public int dpToPx(int dp) {
		// Multiplies by the display density, then by 1.2 on screens 1200 px tall or more; the
		// compound assignment truncates back to int, so with density 2.0, 10 dp gives 20 px, or 24
		// px on a 1280 px tall screen.
		int padding_in_px = (int) (dp * density);
		if (display.getHeight() >= 1200) {
			padding_in_px *= 1.2;
		}
		return padding_in_px;
	}

	// 입력된 문자열의 길이만큼 사용자 입력창에 '*'와 하나 최신 입력
	public void onNumberClicked(View v) {
		// Digits past maxLength are ignored, so typedText can never grow longer than the MAX extra
		// allows.
		if (inputField.getText().length() < maxLength) {
			// The view id is the digit itself, so appending it adds that digit as text; for
			// typedText "12", pressing 7 gives "127" and the field shows "**7".
			typedText += v.getId();
			inputField.setText("");
			for (int i=0; i<typedText.length()-1; i++)
				inputField.setText(inputField.getText().toString() + "*");
			inputField.setText(inputField.getText().toString() + v.getId());
			inputField.setSelection(inputField.length());
			
			// Posted runnables carry message what 0, so this drops a masking task still queued
			// from an earlier key; the two-second timer restarts on each press, and when it fires
			// the field becomes all asterisks ("***").
			handler.removeMessages(0);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					inputField.setText("");
					for (int i=0; i<typedText.length(); i++)
						inputField.setText(inputField.getText().toString() + "*");
					inputField.setSelection(inputField.length());
				}
			}, 2000);
		}
	}

	// 입력 값 유효성 검사
	private boolean validateInput() {
		Log.e("SIMBA", "minLength : "+minLength);
		Log.e("SIMBA", "maxLength : "+maxLength);
		String message;
		// Equal limits demand an exact length; with MIN = MAX = 4 and three digits, the
		// exact-length alert appears. With MIN 4 and MAX 6, three digits raise the minimum alert
		// and five digits pass.
		if (minLength == maxLength && minLength == typedText.length()) {
			return true;
		} else if (minLength == maxLength && minLength != typedText.length()) {
			if (language == 1) {
				message = minLength + "자리를 정확히 입력해 주세요.";
				DialogHelper.alertDialog(this, message);
			} else {
			message = "Enter "+minLength+ " characters accurately.";
			DialogHelper.alertEnDialog(this, message);
			}
		} else if (minLength > typedText.length() || maxLength < typedText.length()) {
			if (language == 1) {
				message = minLength + "자리 이상 입력해 주세요.";
				DialogHelper.alertDialog(this, message);
			} else {
			message = "Enter the least "+minLength+" characters.";
			DialogHelper.alertEnDialog(this, message);
			}
		} else {
			return true;
		}
		return false;
	}

	
	
	/* Keypad 영역 생성 */
	public void setKeypadArea() {
		// Used on the phone path only; the table takes the remaining weighted height under
		// contentArea, and its four rows share that height equally through weight 1.
		keypadTable = new TableLayout(this);
		LinearLayout.LayoutParams keypadTableParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0);
		keypadTableParams.weight = 1;
		keypadTable.setLayoutParams(keypadTableParams);
		keypadTable.setGravity(Gravity.CENTER);
		
		keypadTable.setPadding(dpToPx(2), dpToPx(4), dpToPx(2), dpToPx(2));
		ViewFactory.setBackgroundAsset(keypadTable, "postpay/a_numpad_p_bg.png");
		keypadContainer.addView(keypadTable);

		firstRow = new TableRow(this);
		secondRow = new TableRow(this);
		thirdRow = new TableRow(this);
		bottomRow = new TableRow(this);
		// controlRow is created here but not added to the table; it is filled by button3by4 and
		// placed by onRandomButtonClicked.
		controlRow = new TableRow(this);

		TableLayout.LayoutParams additionalParams = new TableLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0);
		additionalParams.weight = 1;
		keypadTable.addView(firstRow, additionalParams);
		keypadTable.addView(secondRow, additionalParams);
		keypadTable.addView(thirdRow, additionalParams);
		keypadTable.addView(bottomRow, additionalParams);
	}

	
	/* Landscape 구성을 위한 함수 */
	public void setKeypadAreaForLandscape() {
		/*
		* 상단 textview와 inputview 생성
		*/
		titleView = new TextView(this);
		// Builds its own titleView and inputField because buildTabletLayout does not create them;
		// getDataFromIntent depends on titleView existing by the time it runs.
		titleView.setText("비밀번호 입력");
		titleView.setTextSize(bodyTextSize);
		titleView.setTextColor(0xFF323232);
		titleView.setGravity(Gravity.CENTER_HORIZONTAL);
		titleView.setPadding(0, 7, 0, 0);

		RelativeLayout inputViewContainer = new RelativeLayout(this);
		inputViewContainer.setPadding(9, 0, 9, 0);

			/* Inputfield 생성*/
		inputField = new EditText(this);
		inputField.setTextSize(bodyTextSize);
		inputField.setTextColor(0xFF323232);
		inputField.setClickable(false);
		inputField.setFocusable(false);
		inputField.setFocusableInTouchMode(false);
		inputField.setBackgroundColor(Color.TRANSPARENT);
		inputField.setPadding(0, 0, 0, 0);
		inputField.setHorizontallyScrolling(true);

		inputField.setOnLongClickListener(new View.OnLongClickListener() {
		public boolean onLongClick(View v) {
			// long click 받아도 아무것도 하지 않음
			return true;
		}
		});

		/* 확인,취소 버튼 생성*/
		Button ok = new Button(this);
		ok.setBackgroundDrawable(ViewFactory.createPressedDrawable(this, "postpay/keypad_btn_n.png", "postpay/keypad_btn_s.png"));
		ok.setText("확인");
		ok.setContentDescription("확인");
		ok.setTextColor(Color.WHITE);
		ok.setTextSize(bodyTextSize);
		ok.setPadding(0,0,0,0);

		Button cancel = new Button(this);
		cancel.setBackgroundDrawable(ViewFactory.createPressedDrawable(this,
				"postpay/keypad_btn_n.png",
				"postpay/keypad_btn_s.png"));
		cancel.setText("취소");
		cancel.setContentDescription("취소");
		cancel.setTextColor(Color.WHITE);
		cancel.setTextSize(bodyTextSize);
		cancel.setPadding(0,0,0,0);

		// The id gives the ok button's LEFT_OF rule an anchor, so the ok button is placed
		// immediately to the left of the right-aligned cancel button.
		cancel.setId(1);

		ok.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				if (validateInput()) {
					/* Parse final typed string */
					Intent i = new Intent();
					
					// Same result contract as the phone layout's confirm and cancel buttons.
					i.putExtra("ASCIISTR", typedText);
					i.putExtra("PASSWORD", typedText);
					setResult(RESULT_OK, i);
					finish();
				}
			}
		});

		cancel.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				typedText = "";
				Intent i = new Intent();
				
				i.putExtra("ASCIISTR", typedText);
				setResult(RESULT_CANCELED, i);
				finish();
			}
		});

		// 크기나 여백.padding을 지정
		int width = (int) (deviceWidth * 0.085);
		// Buttons are 8.5% of the width, or 32% of buttonWidth below 1024 px, and 3.28% of the
		// width tall; on a 1280 px wide screen that is 108 by 41 px.
		if (deviceWidth < 1024 ) {
			width = (int) (buttonWidth * 0.32);
		}
		Log.e("SIMBA", "deviceWidth "+deviceWidth);
		Log.e("SIMBA", "buttonWidth "+buttonWidth);
		RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
				width, (int)(deviceWidth *0.0328));
		cancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		cancelParams.setMargins(6, 0, 0, 0);
		RelativeLayout.LayoutParams okParams = new RelativeLayout.LayoutParams(
				width, (int)(deviceWidth *0.0328));
		okParams.addRule(RelativeLayout.LEFT_OF, cancel.getId());
		RelativeLayout.LayoutParams inputFieldParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		inputFieldParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		inputViewContainer.addView(cancel, cancelParams);
		inputViewContainer.addView(ok, okParams);
		// inputField is added after the buttons and centred in the container, so with WRAP_CONTENT
		// width it sits between the edges independently of the button positions.
		inputViewContainer.addView(inputField, inputFieldParams);

		contentArea = new LinearLayout(this);
		contentArea.setOrientation(LinearLayout.VERTICAL);

		/* 제목레이아웃 생성 */
		LinearLayout.LayoutParams upperAreaParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0);
		upperAreaParams.weight = 1;
		LinearLayout.LayoutParams keypadParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0);
		// Weights 1 and 3 give the header a quarter and the keypad three quarters of
		// keypadContainer's height.
		keypadParams.weight = 3;
		

		LinearLayout.LayoutParams row1 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, (int)(deviceHeight *0.051));
		LinearLayout.LayoutParams row2 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		contentArea.addView(titleView, row1);
		contentArea.addView(inputViewContainer, row2);
		keypadContainer.addView(contentArea, upperAreaParams);

		/* 전체 배경 설정*/
		if (deviceType == typeTablet) {
			ViewFactory.setBackgroundAsset(keypadContainer, "postpay/keypad_l_bg3.png");
			// The 128 px side padding is applied only for typeTablet, the only deviceType that
			// reaches this method from onCreate.
			contentArea.setPadding(128, 0, 128, 0);
		} else {
			ViewFactory.setBackgroundAsset(keypadContainer, "postpay/keypad_l_bg2.png");
		}

		keypadTable = new TableLayout(this);
		keypadTable.setGravity(Gravity.CENTER);
		keypadTable.setPadding(5, 7, 5, 7);
		keypadTable.setOrientation(LinearLayout.VERTICAL);
		keypadContainer.addView(keypadTable, keypadParams);
		
		firstRow = new TableRow(this);
		secondRow = new TableRow(this);
		thirdRow = new TableRow(this);
		bottomRow = new TableRow(this);
		controlRow = new TableRow(this);

		firstRow.setGravity(Gravity.CENTER_HORIZONTAL);
		secondRow.setGravity(Gravity.CENTER_HORIZONTAL);
		thirdRow.setGravity(Gravity.CENTER_HORIZONTAL);
		bottomRow.setGravity(Gravity.CENTER_HORIZONTAL);

		TableLayout.LayoutParams additionalParams = new TableLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0);
		additionalParams.weight = 1;
		keypadTable.addView(firstRow, additionalParams);
		keypadTable.addView(secondRow, additionalParams);
		keypadTable.addView(thirdRow, additionalParams);
		keypadTable.addView(bottomRow, additionalParams);
	}

	public void onRandomButtonClicked() {
		// Builds a random permutation of 0..9 by rejection: each draw is retried until it differs
		// from every digit already chosen, so num holds each digit exactly once.
		SecureRandom random = new SecureRandom();
		int[] num = new int[10];
		for (int i = 0; i < 10; i++) {
			while (true) {
				int randNum = random.nextInt(10);
				boolean already = false;
				for (int j = 0; j < i; j++) {
					if (num[j] == randNum) {
						already = true;
						break;
					}
				}
				if (!already) {
					num[i] = randNum;
					break;
				}
			}
		}
		// Rows are emptied first because this runs again on each reset press, and a view can
		// belong to only one parent at a time.
		firstRow.removeAllViews();
		secondRow.removeAllViews();
		thirdRow.removeAllViews();
		bottomRow.removeAllViews();

		// num[0..8] fill the first three rows in order, and the last row holds controlRow, the
		// tenth digit and delete, so only the digit positions change between shuffles.
		firstRow.addView(numberButtons[num[0]]);
		firstRow.addView(numberButtons[num[1]]);
		firstRow.addView(numberButtons[num[2]]);

		secondRow.addView(numberButtons[num[3]]);
		secondRow.addView(numberButtons[num[4]]);
		secondRow.addView(numberButtons[num[5]]);

		thirdRow.addView(numberButtons[num[6]]);
		thirdRow.addView(numberButtons[num[7]]);
		thirdRow.addView(numberButtons[num[8]]);

		bottomRow.addView(controlRow);
		bottomRow.addView(numberButtons[num[9]]);
		bottomRow.addView(deleteButton);
	}
	
	/********************************* Build Phone Start 3 by 4 ********************************************************************************/
	
	/* 3by4 for phone */
	public void button3by4() {
		int reset_h;
		int reset_w;
		
		// Recomputes the column width from the live display width; with width 720, density 2.0 and
		// height 1280, (720 - 4) / 3 - 2 * 2 = 234, and buttonHeight = (1280 / 2 / 4) * 0.915 =
		// 146 after truncation.
		buttonWidth = (display.getWidth() - dpToPx(2)) / 3 - (dpToPx(1)*2);
		display.getHeight();
		int buttonHeight = (int)((display.getHeight()/2/4)*0.915);
		reset_h = buttonHeight;
		// The reset and sound buttons are each half a column minus 2 px, with a 4 px spacer
		// between them; at 234 px that gives 115 + 4 + 115 = 234, so controlRow fills exactly one
		// key cell.
		reset_w = buttonWidth/2-2;
		int reset_dummy_w = 4;
		int toggle_w = buttonWidth/2-2;
		TableRow.LayoutParams buttonParams = new TableRow.LayoutParams(buttonWidth, buttonHeight);
		TableRow.LayoutParams buttonResetaParams = new TableRow.LayoutParams(reset_w, reset_h);
		TableRow.LayoutParams dummeyParams = new TableRow.LayoutParams(reset_dummy_w, LayoutParams.FILL_PARENT);
		TableRow.LayoutParams buttonToggleaParams = new TableRow.LayoutParams(toggle_w, LayoutParams.FILL_PARENT);
		buttonParams.setMargins(dpToPx(1), 0, dpToPx(1), 0);
		// 키패드 버튼 생성 및 id(숫자) 부여
		for (int i = 0; i < numberButtons.length; i++) {
			numberButtons[i] = new ImageButton(this);
			numberButtons[i].setLayoutParams(buttonParams);

			// All ten keys share one background pair and differ only in the digit image chosen by
			// index.
			StateListDrawable states = ViewFactory
					.createPressedDrawable(this,
							"postpay/minevo_numpad_phone_p_num238_n.png",
							"postpay/minevo_numpad_phone_p_num238_s.png");

			numberButtons[i].setBackgroundDrawable(states);
			ViewFactory.setImageAsset(numberButtons[i],
					"postpay/minevo_numpad_phone_p_" + i + ".png");
			numberButtons[i].setScaleType(ScaleType.FIT_XY);
			numberButtons[i].setPadding(0, 0, 0, 0);
			numberButtons[i].setId(i);
			numberButtons[i].setContentDescription("" + i);

			numberButtons[i].setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					// Plays the click before handling the digit, so sound comes only from keys
					// that call soundTok.
					soundTok();

					onNumberClicked(v);
				}
			});
		}

		resetButton = new Button(this);
		resetButton.setLayoutParams(buttonResetaParams);
		StateListDrawable states = ViewFactory
				.createPressedDrawable(
						this,
						"postpay/minevo_numpad_phone_p_reset_half_n.png",
						"postpay/minevo_numpad_phone_p_reset_half_s.png");

		resetButton.setLayoutParams(buttonResetaParams);
		resetButton.setBackgroundDrawable(states);
		if (language == 1) {
			resetButton.setContentDescription("재배열");
		} else {
			resetButton.setContentDescription("리어레인지먼트");
		}

		resetButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				soundTok();
				onRandomButtonClicked();
			}
		});
		
		context = this;
		// A stored "1" turns sound on and any other stored value turns it off, overriding the
		// SOUND extra; only a null read leaves the Intent value in place.
		String ret_str = FileStore.readFile(this, "soundstatus.txt");
		if (ret_str != null) {
			if (ret_str.equalsIgnoreCase("1")) {
				Log.d("KeyPadCertPass", "SOUND SET 1");
				soundEnabled = 1;
			} else {
				Log.d("KeyPadCertPass", "SOUND SET 0");
				soundEnabled = 0;
			}
		}
	

		blankToggle = new ToggleButton(this);
		blankToggle.setLayoutParams(dummeyParams);
		blankToggle.setBackgroundColor(Color.TRANSPARENT);
		soundToggle = new ToggleButton(this);
		soundToggle.setLayoutParams(buttonToggleaParams);
		soundToggle.setText("");
		soundToggle.setTextOff("");
		soundToggle.setTextOn("");

		StateListDrawable states_soundOn; 
		
	// The two branches pass the same four images with the on and off pairs swapped, so the set
	// passed first follows the current soundEnabled value.
	if (soundEnabled == 1) {
		states_soundOn = ViewFactory
				.createCheckedDrawable(this,
						"postpay/minevo_numpad_phone_p_soundon_n.png",
						"postpay/minevo_numpad_phone_p_soundon_s.png",
						"postpay/minevo_numpad_phone_p_soundoff_n.png",
						"postpay/minevo_numpad_phone_p_soundoff_s.png");
	} else {
		states_soundOn = ViewFactory
				.createCheckedDrawable(this,
						"postpay/minevo_numpad_phone_p_soundoff_n.png",
						"postpay/minevo_numpad_phone_p_soundoff_s.png",
						"postpay/minevo_numpad_phone_p_soundon_n.png",
						"postpay/minevo_numpad_phone_p_soundon_s.png");
	}
		
		
		soundToggle.setBackgroundDrawable(states_soundOn);
	
		if (language == 1) {
			soundToggle.setContentDescription("소리");
		} else {
			soundToggle.setContentDescription("싸운드");
		}

		soundToggle
				.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Each change both updates soundEnabled for soundTok and writes the new
						// value to soundstatus.txt, so the next keypad opened reads it back in
						// button3by4.
						if (isChecked) {
							soundEnabled = 1;
							FileStore.writeFile(context, "soundstatus.txt", "1");
							soundToggle.setBackgroundDrawable(ViewFactory
									.createCheckedDrawable(context,
											"postpay/minevo_numpad_phone_p_soundon_n.png",
											"postpay/minevo_numpad_phone_p_soundon_s.png",
											"postpay/minevo_numpad_phone_p_soundoff_n.png",
											"postpay/minevo_numpad_phone_p_soundoff_s.png"));
						} else {
							soundEnabled = 0;
							FileStore.writeFile(context, "soundstatus.txt", "0");
							soundToggle.setBackgroundDrawable(ViewFactory
									.createCheckedDrawable(context,
											"postpay/minevo_numpad_phone_p_soundoff_n.png",
											"postpay/minevo_numpad_phone_p_soundoff_s.png",
											"postpay/minevo_numpad_phone_p_soundon_n.png",
											"postpay/minevo_numpad_phone_p_soundon_s.png") );
						}
					}
				});
		
		// Returning false leaves the touch unconsumed, so the toggle still receives it and flips
		// its checked state as usual.
		soundToggle.setOnTouchListener(new View.OnTouchListener() {  
            @Override  
            public boolean onTouch(View arg0, MotionEvent event) {  
                return false;  
            }
        }); 

		// These three views fill the bottom-left cell: controlRow is nested inside bottomRow by
		// onRandomButtonClicked.
		controlRow.addView(resetButton);
		controlRow.addView(blankToggle);
		controlRow.addView(soundToggle);

		deleteButton = new Button(this);
		deleteButton.setLayoutParams(buttonParams);
		StateListDrawable delstates = ViewFactory
				.createPressedDrawable(this,
						"postpay/minevo_numpad_phone_p_del_n.png",
						"postpay/minevo_numpad_phone_p_del_s.png");
		deleteButton.setBackgroundDrawable(delstates);
		deleteButton.setContentDescription("딜리트");
		deleteButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				soundTok();
				onDelButtonClicked();
			}
		});
		deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				// A long press clears both the masked field and typedText at once; on an empty
				// field it does nothing but still consumes the event.
				if (inputField.length() <= 0) {
					return true;
				}
				inputField.setText("");

				typedText = "";

				return true;
			}
		});

	}

	/********************************* Build Phone End 3 by 4 ********************************************************************************/

	/********************************* Build Phone Start 4 by 3 ********************************************************************************/

	public void button4by3() {
	}

	public void insertBlankKeypad() {
	}

	/********************************* Build Phone End 4 by 3 ********************************************************************************/


	/********************************* Build Tablet Start    **********************************************************************************/

	public void button3by4ForLandscape() {
		// Key sizes scale with the screen: 14.37% of the width and 8.37% of the height, so a 1280
		// x 800 display gives 183 x 66 px keys.
		int button_w = (int) (deviceWidth * 0.1437);
		int button_h = (int) (deviceHeight * 0.0837);
		TableRow.LayoutParams buttonParams = new TableRow.LayoutParams(
				button_w, button_h);

		for (int i = 0; i < numberButtons.length; i++) {
			numberButtons[i] = new ImageButton(this);
			numberButtons[i].setLayoutParams(buttonParams);

			StateListDrawable states = ViewFactory
					.createPressedDrawable(this,
							"postpay/minevo_numpad_pad_p_num_n.png",
							"postpay/minevo_numpad_pad_p_num_s.png");

			numberButtons[i].setBackgroundDrawable(states);
			ViewFactory.setImageAsset(numberButtons[i],
					"postpay/minevo_numpad_pad_p_" + i + ".png");
			numberButtons[i].setScaleType(ScaleType.FIT_XY);

			numberButtons[i].setPadding(0, 0, 0, 0);
			numberButtons[i].setId(i);
			numberButtons[i].setContentDescription("" + i);

			numberButtons[i].setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					// Digit presses here call onNumberClicked without soundTok, so the landscape
					// layout plays no click.
					onNumberClicked(v);
				}
			});
		}

		resetButton = new Button(this);
		resetButton.setLayoutParams(buttonParams);
		StateListDrawable states = ViewFactory
				.createPressedDrawable(this,
						"postpay/minevo_numpad_pad_p_reset_n.png",
						"postpay/minevo_numpad_pad_p_reset_s.png");
		resetButton.setBackgroundDrawable(states);
		if (language == 1) {
			resetButton.setContentDescription("재배열");
		} else {
			resetButton.setContentDescription("리어레인지먼트");
		}
		resetButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// controlRow is left empty on this path, so bottomRow holds an empty first cell
				// next to the last digit and delete.
				onRandomButtonClicked();
			}
		});

		deleteButton = new Button(this);
		deleteButton.setLayoutParams(buttonParams);
		StateListDrawable delstates = ViewFactory
				.createPressedDrawable(this,
						"postpay/minevo_numpad_pad_p_del_n.png",
						"postpay/minevo_numpad_pad_p_del_s.png");
		deleteButton.setBackgroundDrawable(delstates);
		deleteButton.setContentDescription("딜리트");
		deleteButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				onDelButtonClicked();
			}
		});
		// Same clear-all behaviour as the phone delete button's long press.
		deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				if (inputField.length() <= 0) {
					return true;
				}
				inputField.setText("");
				typedText = "";

				return true;
			}
		});
	}

	/****************************************** build Tablet End 	 **********************************************************************************/
	
	
	
	public void onDelButtonClicked() {
		// Removes the last digit from typedText and the last shown character from inputField
		// together, keeping both the same length; a masking task still pending re-masks the
		// shortened text when it fires.
		if (inputField.getText().length() == 0) {
			return;
		} else {
			typedText = typedText.substring(0, typedText.length() - 1);
			inputField.setText(inputField.getText().toString().substring(0,
					inputField.getText().length() - 1));
		}

	}

	// 사운드가 켜져 있으면 키 입력음 재생
	public void soundTok() {
		// Plays only while soundEnabled is 1, which the Intent, the soundstatus.txt file and the
		// sound toggle can each change.
		if (soundEnabled == 1)
			tockPlayer.start();
	}

	@Override
	public void onBackPressed() {
		// Clears the shared flag before the default back handling finishes the activity; onDestroy
		// clears it again afterwards.
		HostActivity.keypadShowing = false;
		super.onBackPressed();
	}
}
