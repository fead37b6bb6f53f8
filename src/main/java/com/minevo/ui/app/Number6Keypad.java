/*
 * Runs a full-screen numeric PIN keypad and returns the typed digits to the caller as the PASSWORD
 * extra. onCreate reads the LANGUAGE and SOUND extras and sizes text from screen density and
 * orientation. It then builds the input area, the keypad table and its buttons, shuffles the
 * digits into the rows, reads the SUBTITLE, MIN and MAX extras and loads the click sound. Each
 * digit key appends to the shared m_finalPassword and redraws the six masked boxes. The result is
 * sent when the length reaches maxLength, when OK passes checkPasswordLength, or on a long press
 * of delete; cancel returns RESULT_CANCELED. The sound on/off choice is kept in soundstatus.txt
 * through FileStore.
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
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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
import java.security.SecureRandom;
import java.util.Random;

public class Number6Keypad extends Activity {
	
    /**
     * Indexed by digit: button i shows image i and gets view id i, and onNumberClicked appends
     * that id as the digit.
     */
    public ImageButton[] m_buttons = new ImageButton[10];
    /**
     * Holds a ToggleButton with a transparent background that serves as a 4-pixel spacer between
     * the rearrange and sound buttons in row5.
     */
    public Button m_control;
    public Button m_delete;
    public ToggleButton m_toggleSound;
    public Button m_reArrangeButton;
    /**
     * Display density scale factor that dpToPx multiplies by; set in onCreate before the first
     * dpToPx call.
     */
    public float m_density;
    
    public Display m_display;
    public TextView m_tvSubTitle;
    public Context m_context = null;
    
    public int m_deviceWidth;
    public int m_deviceHeight;
  
    /**
     * The six masked boxes; maxLength is capped at 6, so the index of the last typed digit always
     * falls inside this array.
     */
    public EditText m_tvPassword[] = new EditText[6];
    public MediaPlayer m_player3;
    /**
     * Digits typed so far as plain text: onNumberClicked adds one, onDelButtonClicked removes the
     * last one, and every submit path reads it.
     */
    public String m_finalPassword = "";
    
    public LinearLayout m_rootLayout;
    
    public LinearLayout m_contentLayout;

    public LinearLayout m_inputLayout;
    
    public EditText m_etPassword;
    /**
     * Created in onCreate on the main thread; schedules the box redraw 1500 ms after a digit is
     * typed.
     */
    public Handler m_passwordHandler;

    public TableLayout tableLayout_keypad;
    public TableRow row1;
    public TableRow row2;
    public TableRow row3;
    public TableRow row4;
    public TableRow row5;
    
    /**
     * Set from the MIN and MAX extras (default 4 each) in getDataFromIntent, which runs after the
     * UI is built; checkPasswordLength and onNumberClicked read them.
     */
    public int minLength;
    public int maxLength;
    
    /**
     * First set in onCreate, then recomputed in button3by4; setKeypadAreaForLandscape reads it for
     * narrow screens.
     */
    public int m_keyWidth;
    
    
    public int densityDPI;
    
    
    /**
     * One of the four constants below, chosen in onCreate; setKeypadAreaForLandscape reads it to
     * pick the landscape background.
     */
    public int deviceType;
    public final int DEVICE_SMALL = 0;
    public final int DEVICE_3_4 = 1;
    public final int DEVICE_9_10_LARGER = 2;
    public final int DEVICE_PAD = 3;
    
	/**
	 * Folder prefix for the keypad image assets that ViewFactory loads.
	 */
	public static final String IMAGE_DIR = "minevo20171213/";

	public int text_Color = 0xFF444444;

    /**
     * A value of 1 selects the Korean texts and images; any other value selects the English ones.
     */
    public int m_Language = 1;
	/**
	 * A value of 1 makes key presses play the click. It starts from the SOUND extra, and
	 * button3by4 overrides it when soundstatus.txt holds a value.
	 */
	public int m_SoundOn = 1;
	public final int XLARGE_TEXT_SIZE_PX = 24;
	public final int LARGE_TEXT_SIZE_PX = 20;
	public final int MEDIUM_LARGE_TEXT_SIZE_PX = 20;


	public final int SMALL_TEXT_SIZE_PX = 15;
	public final int MEDIUM_SIZE_PX = 18;
	public final int COMPACT_SIZE_PX = 16;
	
	public final int TINY_SIZE_PX = 11;
	
    /**
     * These sizes go to the TextView setTextSize(float) call, which treats a plain number as
     * scaled pixels; onCreate replaces both defaults based on density and device type.
     */
    public int HEADING_TEXT_SIZE_3 = LARGE_TEXT_SIZE_PX;
    
    public int SUBTITLE_TEXT_SIZE = MEDIUM_SIZE_PX;

    public String maskChar = "●";
    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before any setContentView call, and buildSecureKeypad makes one below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Language and sound are read first because buildSecureKeypad and button3by4 choose texts,
		// images and sound state from them.
		getDataFromIntentPost();
    	ViewFactory.clearCache();
    	m_passwordHandler = new Handler();
    	// Density and display are captured here because dpToPx, first used two lines below, reads
    	// both.
    	m_density = getResources().getDisplayMetrics().density;
    	densityDPI = getResources().getDisplayMetrics().densityDpi;
    	m_display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();    	
		
		m_deviceWidth = m_display.getWidth();
    	m_deviceHeight = m_display.getHeight();
    	// Example: width 1080 at density 3.0 with height 1920 gives dpToPx(10) = 36, so (1080 -
    	// 36) / 3 = 348.
    	m_keyWidth = (m_deviceWidth - dpToPx(10)) / 3;
		
		Log.i("SIMBA", "density : " + m_density);
		Log.i("SIMBA", getResources().getDisplayMetrics().densityDpi + "dpi");
		// Only 240 dpi and 320 dpi get the larger sizes; any other density, including 480 dpi,
		// gets heading 15 and subtitle 16.
		if(getResources().getDisplayMetrics().densityDpi == 240){
			
			HEADING_TEXT_SIZE_3 = MEDIUM_LARGE_TEXT_SIZE_PX;
			SUBTITLE_TEXT_SIZE = MEDIUM_SIZE_PX;
			
		} else if (getResources().getDisplayMetrics().densityDpi == 320) {
			HEADING_TEXT_SIZE_3 = XLARGE_TEXT_SIZE_PX;
			SUBTITLE_TEXT_SIZE = LARGE_TEXT_SIZE_PX;
			
		} else {
			HEADING_TEXT_SIZE_3 = SMALL_TEXT_SIZE_PX;
			SUBTITLE_TEXT_SIZE = COMPACT_SIZE_PX;
		}
		
		
	    int orientation = getWindowManager().getDefaultDisplay().getOrientation();
        
        // The device type follows the display rotation and whether the screen is wider than tall
        if (orientation == Surface.ROTATION_0 && m_display.getWidth() < m_display.getHeight()) {
            deviceType = DEVICE_SMALL;
        } else if ((orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180)
            && m_display.getWidth() > m_display.getHeight()) {
            deviceType = DEVICE_3_4;
            SUBTITLE_TEXT_SIZE = LARGE_TEXT_SIZE_PX;
        } else if ((orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270)
            && m_display.getWidth() < m_display.getHeight()) {
            // Only a width of exactly 480 in this rotated tall case counts as small; every other
            // width gets the larger subtitle.
            if (m_display.getWidth() == 480) {
                deviceType = DEVICE_SMALL;
            } else {
                deviceType = DEVICE_9_10_LARGER;
                SUBTITLE_TEXT_SIZE = LARGE_TEXT_SIZE_PX;
            }
        } else {
            deviceType = DEVICE_PAD;
            // Example: at 320 dpi the subtitle is 20, so a pad no wider than 1500 pixels drops to
            // 13.
            if (m_display.getWidth() <= 1500) {
                SUBTITLE_TEXT_SIZE = SUBTITLE_TEXT_SIZE - 7;
            }
            Log.d("SIMBA", "subtitleFontSize==> : " + SUBTITLE_TEXT_SIZE);
        }
	    Log.e("SIMBA", "ORIENTATION : " + orientation);
        Log.e("SIMBA", "display.getWidth() : " + m_display.getWidth());
        Log.e("SIMBA", "display.getHeight() : " + m_display.getHeight());
        Log.d("SIMBA", "deviceType : " + deviceType);
        
		// Order matters: buildSecureKeypad creates m_contentLayout and m_tvSubTitle, setKeypadArea
		// adds the table and rows to that layout, button3by4 creates the buttons and row5
		// contents, and only then can onRandomButtonClicked place the buttons in the rows.
		buildSecureKeypad();
		setKeypadArea();
		button3by4();
		onRandomButtonClicked();
		// Runs after buildSecureKeypad because it writes into m_tvSubTitle; MIN and MAX are only
		// needed once keys are pressed.
		getDataFromIntent();

		// Loaded last; m_player3 is first used by soundTok when a key is tapped.
		initSound();
	}

	
	public void getDataFromIntentPost() {
		Intent intent = getIntent();
		m_Language = intent.getIntExtra("LANGUAGE", 1);
		m_SoundOn = intent.getIntExtra("SOUND", 1);
	}
	
	public void getDataFromIntent() {
		Intent intent = getIntent();
		String subTitleExtra = intent.getStringExtra("SUBTITLE");
		// A subtitle such as "abc[X]def" is split around the first "[". The bracketed part is
		// shown in bold red and the brackets stay in the text. If there is a "[" but no "]" after
		// it, the rest of the text is the bracketed part.
		if (subTitleExtra != null && subTitleExtra.contains("[")) {
			// Example without a closing bracket: "ab[cd" gives startIndex 2, subString1 "ab[",
			// remainder "cd", endIndex -1 raised to 2, subString2 "cd" and subString3 "".
			String subTitle = subTitleExtra;
			int startIndex = subTitle.indexOf("[");
			String subString1 = subTitle.substring(0, startIndex + 1);
			subTitle = subTitle.substring(startIndex + 1);
			int endIndex = subTitle.indexOf("]");
			if (endIndex < 0) endIndex = subTitle.length();
			String subString2 = subTitle.substring(0, endIndex);
			String subString3 = subTitle.substring(endIndex);
			// The whole string goes through Html.fromHtml, so markup in the extra is rendered too,
			// and one space is added on each side of the bold part.
			m_tvSubTitle.setText(Html.fromHtml(subString1
					+ " <b><font color='#ff0000'>" + subString2
					+ "</font></b> " + subString3));
		} else if (subTitleExtra != null && !subTitleExtra.equals("")) {
			m_tvSubTitle.setText(subTitleExtra);
		} else {
			// A missing or empty SUBTITLE leaves the same default text that buildSecureKeypad set.
			m_tvSubTitle.setText("비밀번호 입력");
		}
		
		minLength = intent.getIntExtra("MIN", 4);
		maxLength = intent.getIntExtra("MAX", 4);
		// Only the upper bound is clamped, to the six boxes: MAX 8 becomes 6, while MIN is used as
		// given.
		maxLength = maxLength > 6 ? 6 : maxLength;
	}
	
	/**
	 * Builds a transparent full-screen root that holds a content area 46.25 percent of the screen
	 * height, for example 888 pixels on a 1920-pixel screen.
	 */
	private void buildRootLayout() {
		
		m_rootLayout = new LinearLayout(this);
		m_rootLayout.setGravity(Gravity.BOTTOM);
		m_rootLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		m_rootLayout.setBackgroundColor(0);
		setContentView(m_rootLayout, rootLayoutParams);
		
		m_contentLayout = new LinearLayout(this);
		m_contentLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, (int) (m_deviceHeight * 0.4625));
		m_rootLayout.addView(m_contentLayout, contentLayoutParams);
		
	}
	
	/**
	 * Builds the upper input half: heading, subtitle, six masked boxes and OK/Cancel, all inside
	 * m_contentLayout, which becomes the window content.
	 */
	private void buildSecureKeypad() {
		m_contentLayout = new LinearLayout(this);
		m_contentLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// setKeypadArea later adds the keypad table to this same layout, under the input area.
		setContentView(m_contentLayout, contentLayoutParams);
		
		m_inputLayout = new LinearLayout(this);
		m_inputLayout.setOrientation(LinearLayout.VERTICAL);
		
		// Zero height with weight 1; the keypad table also has weight 1, so input area and keypad
		// each take half of the height.
		LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
		m_contentLayout.addView(m_inputLayout, topParams);
		
		LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0,
		        LinearLayout.LayoutParams.MATCH_PARENT, 1f);
		
		LinearLayout.LayoutParams headingParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(50));
		LinearLayout.LayoutParams subTitleParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(10));
		LinearLayout.LayoutParams bulletParams = new LinearLayout.LayoutParams(dpToPx(8),
		        dpToPx(8));
		
		LinearLayout headingLayout = new LinearLayout(this);
		LinearLayout subTitleLayout = new LinearLayout(this);
		LinearLayout passwordLayout = new LinearLayout(this);
		LinearLayout bottomLayout = new LinearLayout(this);
		LinearLayout inputLayout = new LinearLayout(this);
		
		int pixelWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
		
		// Turned into a flag: 0 for widths up to 1079 and 1 from 1080 up, used below to enlarge
		// the heading.
		pixelWidth = pixelWidth <= 1079 ? 0 : 1; 
		
		ViewFactory.setBackgroundAsset(m_inputLayout, IMAGE_DIR + "a_textarea_bg.png");
		// The five section weights are 0.23, 0.2, 0.23, 0.2 and 0.14, which add up to 1.0 of
		// m_inputLayout's height.
		LinearLayout.LayoutParams upLayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.23f);
		LinearLayout.LayoutParams subTitleLayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.2f);
		LinearLayout.LayoutParams passwordLayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.23f);
		LinearLayout.LayoutParams bottomLayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.2f);
		LinearLayout.LayoutParams bottomLayoutParamsOfAll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.14f);
		
		m_inputLayout.addView(headingLayout, upLayoutParams);
		m_inputLayout.addView(subTitleLayout, subTitleLayoutParams);
		m_inputLayout.addView(passwordLayout, passwordLayoutParams);
		m_inputLayout.addView(bottomLayout, bottomLayoutParams);
		m_inputLayout.addView(inputLayout, bottomLayoutParamsOfAll);
		
		TextView headingTextView = new TextView(this);
        headingTextView.setLayoutParams(headingParams);		
        headingTextView.setText(m_Language == 1 ? "보안키패드" : "Secure Keypad");
        headingTextView.setTextColor(text_Color);
        headingTextView.setTextSize(HEADING_TEXT_SIZE_3);
        if (pixelWidth == 1) {
            // Example: heading size 24 at 320 dpi becomes (int) 40.8 = 40 on screens 1080 or more
            // wide.
            headingTextView.setTextSize((int) (HEADING_TEXT_SIZE_3 * 1.7));
        }
        headingTextView.setGravity(Gravity.CENTER);
        ViewFactory
                .setBackgroundAsset(headingTextView, IMAGE_DIR + "a_head_pop.png");
        
        headingLayout.setOrientation(1);
		
		
		headingLayout.addView(headingTextView, headingParams);
		
		subTitleLayout.setOrientation(0);
        subTitleLayout.setPadding(dpToPx(20), dpToPx(10), dpToPx(10), 0);
        View image1 = new View(this);
        ViewFactory.setBackgroundAsset(image1, IMAGE_DIR + "a_bullet_title.png");
        subTitleLayout.addView(image1, bulletParams);
        
        m_tvSubTitle = new TextView(this);
        m_tvSubTitle.setText("비밀번호 입력");
        m_tvSubTitle.setTextSize(SUBTITLE_TEXT_SIZE);
        m_tvSubTitle.setTextColor(0xFF323232);
        m_tvSubTitle.setPadding(dpToPx(10), 0, 0, 0);
        subTitleLayout.addView(m_tvSubTitle);
        
        subTitleLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		
        int dividerWidth = dpToPx(18);
        // Seven dividers and six boxes share the width. Example: width 1080 with dpToPx(18) = 64
        // gives (1080 - 448) / 6 = 105; height 1920 gives a box height of 163.
        int m_etPinWidth = (m_deviceWidth - dividerWidth * 7) / 6;
        int m_etPinHeight = (int) (m_deviceHeight * 0.085);
		
        LinearLayout.LayoutParams pinParam = new LinearLayout.LayoutParams(m_etPinWidth,
                m_etPinHeight, 1);
        LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(dividerWidth,
                m_etPinHeight, 1);
		
		passwordLayout.setOrientation(0);
		passwordLayout.setPadding(0, 0, 0, dpToPx(10));
		passwordLayout.addView(new LinearLayout(this), dividerParam);
		
        // The boxes can't be clicked or focused, so no system keyboard opens; the long-click
        // listener returns true and consumes the long press.
        for (int i = 0; i < 6; i++) {
			m_tvPassword[i] = new EditText(this);
			
            m_tvPassword[i].setTextSize(SUBTITLE_TEXT_SIZE);
			m_tvPassword[i].setTextColor(0xFF323232);
			m_tvPassword[i].setClickable(false);
			m_tvPassword[i].setFocusable(false);
			m_tvPassword[i].setFocusableInTouchMode(false);
			m_tvPassword[i].setHorizontallyScrolling(true);
			m_tvPassword[i].setPadding(dpToPx(5), 0, dpToPx(5), 0);
			m_tvPassword[i].setGravity(Gravity.CENTER);
			ViewFactory.setBackgroundAsset(m_tvPassword[i], "postpay/input_n.png");
			m_tvPassword[i].setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					return true;
				}
			});
			
			passwordLayout.addView(m_tvPassword[i], pinParam);
			passwordLayout.addView(new LinearLayout(this), dividerParam);
			
		}
		
		Button m_okButton = new Button(this);
		Button m_cancelButton = new Button(this);
		
		m_okButton.setPadding(0, 0, 0, 0);
		m_cancelButton.setPadding(0, 0, 0, 0);
		if (m_Language == 1) {
			StateListDrawable drawableOk = ViewFactory.createPressedDrawable(this,
                IMAGE_DIR + "a_btn_ok_n.png", IMAGE_DIR + "a_btn_ok_n.png");
			StateListDrawable drawableCancel = ViewFactory.createPressedDrawable(this,
                IMAGE_DIR + "a_btn_cancel_n.png", IMAGE_DIR + "a_btn_cancel_s.png");
			
			m_okButton.setBackgroundDrawable(drawableOk);
			m_cancelButton.setBackgroundDrawable(drawableCancel);
			m_okButton.setContentDescription("확인");
			m_cancelButton.setContentDescription("취소");
		} else {
			StateListDrawable drawableOk = ViewFactory.createPressedDrawable(this,
                IMAGE_DIR + "a_btn_ok_en_n.png", IMAGE_DIR + "a_btn_ok_en_n.png");
			StateListDrawable drawableCancel = ViewFactory.createPressedDrawable(this,
                IMAGE_DIR + "a_btn_cancel_en_n.png", IMAGE_DIR + "a_btn_cancel_en_s.png");
			m_okButton.setBackgroundDrawable(drawableOk);
			m_cancelButton.setBackgroundDrawable(drawableCancel);
			m_okButton.setContentDescription("Confirm");
			m_cancelButton.setContentDescription("Cancel");
		}
		// OK stays on screen and shows an alert when the length check fails; otherwise it returns
		// the digits with RESULT_OK.
		m_okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                if (!checkPasswordLength()) {
                    return;
                }
                Intent resultData = new Intent();
                String password = m_finalPassword;
                resultData.putExtra("PASSWORD", password);
                // m_context is set in button3by4, which onCreate runs before any button can be
                // tapped.
                Activity activity = (Activity) m_context;
                activity.setResult(Activity.RESULT_OK, resultData);
                activity.finish();
			}
		});

		// Cancel returns RESULT_CANCELED with no data.
		m_cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                Activity activity = (Activity) m_context;
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
			}
		});
		
		
		// The right padding is twice the left padding, 60 dp against 30 dp.
		bottomLayout.setPadding(dpToPx(30), dpToPx(15), dpToPx(30) + dpToPx(30),
                dpToPx(5));
		bottomLayout.setOrientation(0);
		rightParams.setMargins(0, 0, dpToPx(30), 0);
		bottomLayout.addView(m_okButton, rightParams);
		rightParams.setMargins(dpToPx(30), 0, 0, 0);
		bottomLayout.addView(m_cancelButton, rightParams);
		
		
	}
	
	/**
	 * With min == max the length must match exactly: min 4, max 4, length 3 gives an alert and
	 * false. Otherwise it must fall in range: min 4, max 6 fails at length 3 and passes at 5. The
	 * alert text follows m_Language.
	 */
	private boolean checkPasswordLength() {
		Log.e("SIMBA", "minLength : " + minLength);
		Log.d("SIMBA", "maxLength : " + maxLength);
		if (minLength == maxLength) {
			if (minLength != m_finalPassword.length()) {
				if (m_Language == 1)
					DialogHelper.alertDialog(this, minLength + "자리를 정확히 입력해 주세요.");
				else {
					DialogHelper.alertEnDialog(this, "Enter "
					        + minLength + " characters accurately.");
				}
				return false;
			}
		} else {
			if (minLength > m_finalPassword.length()
					|| maxLength < m_finalPassword.length()) {
				if (m_Language == 1)
					DialogHelper.alertDialog(this, minLength + "자리 이상 입력해 주세요.");
				else {
					DialogHelper.alertEnDialog(this, "Enter the least "
					        + minLength + " characters.");
				}
				return false;
			}
			
		}
		
		return true;
	}
	
	public void onDelButtonClicked() {
		// An empty password returns early, because substring(0, -1) would throw.
		if (this.m_finalPassword.length() == 0) {
			return;
		}
		String m_finalPassword = this.m_finalPassword;
		this.m_finalPassword = m_finalPassword.substring(0, m_finalPassword.length() - 1);
		// Redraws at once with input false, so no delayed redraw is scheduled.
		updatePasswordDisplay("", false);		
		
	}
	
	/**
	 * Used by the portrait rearrange button. It reshuffles the digits, plays the click sound and
	 * redraws the boxes.
	 */
	class MyLinstener implements View.OnClickListener {
		@Override
		public void onClick(View V) {
			onRandomButtonClicked();
			if (m_SoundOn == 1) {
				soundTok();
			}
    		updatePasswordDisplay("", false);

		}
	}
	
	/**
	 * A long press on delete submits at once with RESULT_OK and does not call checkPasswordLength,
	 * so whatever is typed is returned, even an empty string. Returning true consumes the press,
	 * so the normal delete click does not also fire.
	 */
	class MyLinstener2 implements OnLongClickListener {
		@Override
		public boolean onLongClick(View arg0) {
			if (m_SoundOn == 1) {
				soundTok();
			}
            Intent resultData = new Intent();
            String password = m_finalPassword;
            resultData.putExtra("PASSWORD", password);
            Activity activity = (Activity) m_context;
            activity.setResult(Activity.RESULT_OK, resultData);
            activity.finish();
			return true;
		}
	}
	
	/**
	 * Clears all six boxes, then masks one box per typed digit and marks the last filled box with
	 * the selected image.
	 */
	private void updatePasswordDisplay(String str, boolean input) {
		for (int i = 0; i < 6; i++) {
			ViewFactory.setBackgroundAsset(m_tvPassword[i], "postpay/input_n.png");
			m_tvPassword[i].setText("");
		}
		if (input) {
			for (int i = 0; i < m_finalPassword.length(); i++)
				
				m_tvPassword[i].setText(maskChar);
			// With input true the password must hold at least one digit, or this index would be
			// -1; onNumberClicked only passes true right after adding a digit.
			ViewFactory.setBackgroundAsset(m_tvPassword[m_finalPassword.length() - 1], "postpay/input_s.png");		
			
			m_passwordHandler.removeMessages(0);
			// Schedules one more redraw 1500 ms later, with input false.
			m_passwordHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					updatePasswordDisplay("", false);
				}
			}, 1500);
			
		} else {
			if (m_finalPassword.length() > 0) {
				for (int i = 0; i < m_finalPassword.length(); i++) {
					m_tvPassword[i].setText(maskChar);
				}
				// Example: three digits mask boxes 0 to 2, and box 2 gets the selected background.
				ViewFactory.setBackgroundAsset(m_tvPassword[m_finalPassword.length() - 1], "postpay/input_s.png");
			}
		}
	}
	
	/**
	 * Places the ten digit buttons into the keypad rows in a new random order, using SecureRandom.
	 */
	public void onRandomButtonClicked() {
        Random to_randomChecker = new SecureRandom();
        int arr[] = new int[10];

        boolean isReplicated;

        // Shuffle the ten digits without repeats
        for (int X = 0; X < 10; X++) {
            // Rejection sampling: each position keeps drawing until it gets a digit not yet used.
            // The last slot matches on only 1 in 10 draws, but it always ends because one unused
            // digit remains.
            while (true) {
                int randNum = to_randomChecker.nextInt(10);

                isReplicated = false;
                for (int Y = 0; Y < X; Y++) {
                    if (arr[Y] == randNum) {
                        isReplicated = true;
                    }
                }
                if (!isReplicated) {
                    arr[X] = randNum;
                    break;
                }
            }
        }
        // Each row is emptied first because a view that still has a parent cannot be added to
        // another row.
        row1.removeAllViews();
        row2.removeAllViews();
        row3.removeAllViews();
        row4.removeAllViews();
        row1.addView(m_buttons[arr[0]]);
        row1.addView(m_buttons[arr[1]]);
        row1.addView(m_buttons[arr[2]]);
        row2.addView(m_buttons[arr[3]]);
        row2.addView(m_buttons[arr[4]]);
        row2.addView(m_buttons[arr[5]]);
        row3.addView(m_buttons[arr[6]]);
        row3.addView(m_buttons[arr[7]]);
        row3.addView(m_buttons[arr[8]]);
        // row4's removeAllViews also detached row5, so it is added back: the bottom row becomes
        // row5 (rearrange, spacer, sound), the tenth digit, then delete.
        row4.addView(row5);
        row4.addView(m_buttons[arr[9]]);
        row4.addView(m_delete);
    }
	

    public void onNumberClicked(View view) {

        // Presses after maxLength digits are ignored.
        if (m_finalPassword.length() >= maxLength) {
            return;
        }
        // The button's view id equals its digit, set in button3by4, so it is appended as text.
        m_finalPassword = m_finalPassword + view.getId();
        updatePasswordDisplay("" + view.getId(), true);
        // Reaching maxLength submits at once. Example: with MAX 4, the fourth digit returns
        // RESULT_OK without pressing OK.
        if (m_finalPassword.length() == maxLength) {
            Intent resultData = new Intent();
            resultData.putExtra("PASSWORD", m_finalPassword);
            setResult(Activity.RESULT_OK, resultData);
            finish();
        }
    }
	
	
	/**
	 * Adds the keypad table under the input area in m_contentLayout, which buildSecureKeypad must
	 * already have made. The rows stay empty until onRandomButtonClicked fills them, and row5 is
	 * not put in the table because it sits inside row4.
	 */
	public void setKeypadArea() {
		tableLayout_keypad = new TableLayout(this);
		LinearLayout.LayoutParams tableLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,  0, 1f);
		tableLayout_keypad.setLayoutParams(tableLayoutParams);
		tableLayout_keypad.setGravity(Gravity.CENTER);
        tableLayout_keypad.setPadding(dpToPx(2), dpToPx(4), dpToPx(2), dpToPx(2));
		ViewFactory.setBackgroundAsset(tableLayout_keypad, IMAGE_DIR + "a_numpad_p_bg.png");
		m_contentLayout.addView(tableLayout_keypad);
	  
		row1 = new TableRow(this);
	    row2 = new TableRow(this);
	    row3 = new TableRow(this);
	    row4 = new TableRow(this);
	    row5 = new TableRow(this);
	    
	    TableLayout.LayoutParams rowLayoutParams = new TableLayout.LayoutParams(
	    		TableLayout.LayoutParams.MATCH_PARENT, 0, 1f);
	    
	    tableLayout_keypad.addView(row1, rowLayoutParams);
	    tableLayout_keypad.addView(row2, rowLayoutParams);
	    tableLayout_keypad.addView(row3, rowLayoutParams);
	    tableLayout_keypad.addView(row4, rowLayoutParams);

	    
	}
	
	
	@Override
	public void onDestroy() {
		// HostActivity.keypadShowing is reset both here and on back press, so the flag is cleared however
		// the screen closes.
		HostActivity.keypadShowing = false;
		// The player exists only after initSound has run, hence the null check.
		if(m_player3 != null) {
			m_player3.release();
		}
		super.onDestroy();
	}

    /**
     * Builds a landscape input area: a subtitle line, one password field between OK and Cancel,
     * and a four-row table below it, all added to the existing m_contentLayout.
     */
    public void setKeypadAreaForLandscape() {
        Log.d("SIMBA", "setKeypadAreaForLandscape subtitleFontSize:" + SUBTITLE_TEXT_SIZE);

        m_tvSubTitle = new TextView(this);
        m_tvSubTitle.setText("비밀번호 입력");
        m_tvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, SUBTITLE_TEXT_SIZE);
        m_tvSubTitle.setTextColor(0xFF323232);
        m_tvSubTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        m_tvSubTitle.setPadding(0, 7, 0, 0);

        RelativeLayout r_passView = new RelativeLayout(this);
        r_passView.setPadding(9, 0, 9, 0);

        m_etPassword = new EditText(this);
        m_etPassword.setTextSize(TypedValue.COMPLEX_UNIT_SP, SUBTITLE_TEXT_SIZE);
        m_etPassword.setTextColor(0xFF323232);
        m_etPassword.setClickable(false);
        m_etPassword.setFocusable(false);
        m_etPassword.setFocusableInTouchMode(false);
        m_etPassword.setBackgroundColor(0);

        m_etPassword.setPadding(0, 0, 0, 0);
        m_etPassword.setHorizontallyScrolling(true);
        m_etPassword.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        Button m_okButton = new Button(this);
        StateListDrawable keypad_btn = ViewFactory.createPressedDrawable(this,
            "minevo20171213/keypad_btn_n.png", "minevo20171213/keypad_btn_s.png");
        m_okButton.setBackgroundDrawable(keypad_btn);
        m_okButton.setText("확인");
        m_okButton.setContentDescription("확인");
        m_okButton.setTextColor(-1);
        m_okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, SUBTITLE_TEXT_SIZE);
        m_okButton.setPadding(0, 0, 0, 0);
        Button m_cancelButton = new Button(this);
        StateListDrawable keypad_reset_btn = ViewFactory.createPressedDrawable(this,
            "minevo20171213/keypad_btn_n.png", "minevo20171213/keypad_btn_s.png");
        m_cancelButton.setBackgroundDrawable(keypad_reset_btn);
        m_cancelButton.setText("취소");
        m_cancelButton.setContentDescription("취소");
        m_cancelButton.setTextColor(-1);
        m_cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, SUBTITLE_TEXT_SIZE);
        m_cancelButton.setPadding(0, 0, 0, 0);
        // The id is set before m_okbtnParm refers to it through LEFT_OF.
        m_cancelButton.setId(1);

        m_okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultData = new Intent();
                if (!checkPasswordLength()) {
                    return;
                }
                String password = m_finalPassword;
                resultData.putExtra("PASSWORD", password);
                setResult(Activity.RESULT_OK, resultData);
                finish();
            }

        });

        m_cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the typed digits before closing.
                m_finalPassword = "";
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        // Example: width 1920 gives buttons 163 wide and (int) 62.976 = 62 high; below 1024 the
        // width is 32 percent of m_keyWidth.
        int btnWidth = (int) (m_deviceWidth * 0.085);
        if (m_deviceWidth < 1024) {
            btnWidth = (int) (m_keyWidth * 0.32);
        }
        int btnHeight = (int) (m_deviceWidth * 0.0328);
        Log.e("SIMBA", "deviceWidth " + m_deviceWidth);
        Log.e("SIMBA", "buttonWidth " + m_keyWidth);


        RelativeLayout.LayoutParams m_cancelBtnParm = new RelativeLayout.LayoutParams(btnWidth,
                btnHeight);
        // Cancel is pinned to the right edge, OK sits to its left, and the field is centred.
        m_cancelBtnParm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        m_cancelBtnParm.setMargins(6, 0, 0, 0);
        RelativeLayout.LayoutParams m_okbtnParm = new RelativeLayout.LayoutParams(btnWidth,
                btnHeight);
        m_okbtnParm.addRule(RelativeLayout.LEFT_OF, m_cancelButton.getId());
        RelativeLayout.LayoutParams m_passViewParm = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        m_passViewParm.addRule(RelativeLayout.CENTER_IN_PARENT);

        r_passView.addView(m_cancelButton, m_cancelBtnParm);
        r_passView.addView(m_okButton, m_okbtnParm);
        r_passView.addView(m_etPassword, m_passViewParm);

        m_inputLayout = new LinearLayout(this);
        m_inputLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, 0, 1f);
        LinearLayout.LayoutParams keypadParam = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, 0, (float) 3.0);
        LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, (int) (m_deviceHeight * 0.051));
        LinearLayout.LayoutParams rParam = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        m_inputLayout.addView(m_tvSubTitle, lParam);
        m_inputLayout.addView(r_passView, rParam);
        m_contentLayout.addView(m_inputLayout, topParams);

        // DEVICE_3_4 uses another background and 128 pixels of side padding around the input area.
        if (deviceType == DEVICE_3_4) {
            ViewFactory.setBackgroundAsset(m_contentLayout, IMAGE_DIR + "keypad_l_bg3.png");
            m_inputLayout.setPadding(128, 0, 128, 0);
        } else {
            ViewFactory.setBackgroundAsset(m_contentLayout, IMAGE_DIR + "keypad_l_bg2.png");
        }

        tableLayout_keypad = new TableLayout(this);
        tableLayout_keypad.setGravity(Gravity.CENTER);
        tableLayout_keypad.setPadding(5, 7, 5, 7);
        tableLayout_keypad.setOrientation(LinearLayout.VERTICAL);
        m_contentLayout.addView(tableLayout_keypad, keypadParam);

        row1 = new TableRow(this);
        row2 = new TableRow(this);
        row3 = new TableRow(this);
        row4 = new TableRow(this);
        row1.setGravity(Gravity.CENTER_HORIZONTAL);
        row2.setGravity(Gravity.CENTER_HORIZONTAL);
        row3.setGravity(Gravity.CENTER_HORIZONTAL);
        row4.setGravity(Gravity.CENTER_HORIZONTAL);

        TableLayout.LayoutParams rowLayoutParams = new TableLayout.LayoutParams(
            TableLayout.LayoutParams.FILL_PARENT, 0, 1f);

        tableLayout_keypad.addView(row1, rowLayoutParams);
        tableLayout_keypad.addView(row2, rowLayoutParams);
        tableLayout_keypad.addView(row3, rowLayoutParams);
        tableLayout_keypad.addView(row4, rowLayoutParams);

    }

    @Override
    public void onBackPressed() {
        // The flag is cleared before the default back handling finishes the activity.
        HostActivity.keypadShowing = false;
        super.onBackPressed();
    }
    
	/**
	 * Creates the ten portrait digit keys, the rearrange, spacer and sound controls in row5, and
	 * the delete key. It also sets m_context and loads the saved sound choice.
	 */
	public void button3by4() {
		// Example: width 1080, density 3.0, height 1920 gives dpToPx(2) = 7 and dpToPx(1) = 3, so
		// (1080 - 7) / 3 - 6 = 351.
		m_keyWidth = (m_display.getWidth() - dpToPx(2)) / 3 - dpToPx(1) * 2;
		m_display.getHeight();
        // A quarter of half the screen height, scaled by 0.915: height 1920 gives 240 * 0.915,
        // which is 219.
        int rowHeight = (int) ((m_display.getHeight() / 2) / 4 * 0.915);
		
		TableRow.LayoutParams textViewLayoutParams = new TableRow.LayoutParams(
            m_keyWidth, rowHeight);
        // Half a key minus 2 pixels, so two controls and the 4-pixel spacer fill one key slot: 173
        // + 4 + 173 = 350 against a 351 key width.
        TableRow.LayoutParams controlLayoutParams = new TableRow.LayoutParams(m_keyWidth / 2 - 2,
                rowHeight);
		TableRow.LayoutParams dividerLayoutParams = new TableRow.LayoutParams(
				4, ViewGroup.LayoutParams.MATCH_PARENT);
		TableRow.LayoutParams toggleButoonLayoutParams = new TableRow.LayoutParams(
				m_keyWidth / 2 - 2, ViewGroup.LayoutParams.MATCH_PARENT);
		
		
		textViewLayoutParams.setMargins(dpToPx(1), 0, dpToPx(1), 0);
		
		for (int i = 0; i < m_buttons.length; i++) {
			m_buttons[i] = new ImageButton(this);
			m_buttons[i].setLayoutParams(textViewLayoutParams);
			StateListDrawable sd = ViewFactory
					.createPressedDrawable(this, IMAGE_DIR + "minevo_numpad_phone_p_num238_n.png",
                    IMAGE_DIR + "minevo_numpad_phone_p_num238_s.png");
			m_buttons[i].setBackgroundDrawable(sd);
			ViewFactory.setImageAsset(m_buttons[i], IMAGE_DIR + "minevo_numpad_phone_p_" + i + ".png");
			m_buttons[i].setScaleType(ImageView.ScaleType.FIT_XY);
			m_buttons[i].setPadding(0, 0, 0, 0);
			// The digit is stored as the view id, which onNumberClicked reads back.
			m_buttons[i].setId(i);
			m_buttons[i].setContentDescription(i + "");
			m_buttons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (m_SoundOn == 1) {
						soundTok();
					}
					onNumberClicked(v);
				}
			});
			
		}
	    
        m_reArrangeButton = new Button(this);

        m_reArrangeButton.setLayoutParams(controlLayoutParams);
        StateListDrawable sd = ViewFactory.createPressedDrawable(this,
            IMAGE_DIR + "minevo_numpad_phone_p_reset_n.png", IMAGE_DIR
                    + "minevo_numpad_phone_p_reset_s.png");
        m_reArrangeButton.setBackgroundDrawable(sd);
        if (m_Language == 1)
			m_reArrangeButton.setContentDescription("재배열");
		else
			m_reArrangeButton.setContentDescription("리어레인지먼트");
        m_reArrangeButton.setOnClickListener(new MyLinstener());

        m_context = this;
        // A saved value overrides the SOUND extra: "1" in any case turns sound on, any other text
        // turns it off, and a null result keeps the extra's value.
        String subValue = FileStore.readFile(Number6Keypad.this, "soundstatus.txt");
        if (subValue != null) {
            if (subValue.equalsIgnoreCase("1")) {
            	Log.d("KeyPadCertPass", "SOUND SET 1");
				m_SoundOn = 1;
			} else {
				Log.d("KeyPadCertPass", "SOUND SET 0");
				m_SoundOn = 0;
			}
        }

		m_control = new ToggleButton(this);
		m_control.setLayoutParams(dividerLayoutParams);
		m_control.setBackgroundColor(0x00000000);
		
		m_toggleSound = new ToggleButton(this);
		m_toggleSound.setLayoutParams(toggleButoonLayoutParams);
		m_toggleSound.setText("");
		m_toggleSound.setTextOff("");
		m_toggleSound.setTextOn("");
		
		// The two image pairs are passed in swapped order depending on whether sound starts on or
		// off.
		if(m_SoundOn == 1){
			StateListDrawable soundOnSD = ViewFactory.createCheckedDrawable(this,
                IMAGE_DIR + "minevo_numpad_phone_p_soundon_n.png", IMAGE_DIR
                            + "minevo_numpad_phone_p_soundon_s.png", IMAGE_DIR
                            + "minevo_numpad_phone_p_soundoff_n.png", IMAGE_DIR
                            + "minevo_numpad_phone_p_soundoff_s.png");
			
			 m_toggleSound.setBackgroundDrawable(soundOnSD);
		} else {
			StateListDrawable soundOffSD = ViewFactory.createCheckedDrawable(this,
                IMAGE_DIR + "minevo_numpad_phone_p_soundoff_n.png",
                            IMAGE_DIR + "minevo_numpad_phone_p_soundoff_s.png", IMAGE_DIR
                                    + "minevo_numpad_phone_p_soundon_n.png", IMAGE_DIR
                                    + "minevo_numpad_phone_p_soundon_s.png");
			
			m_toggleSound.setBackgroundDrawable(soundOffSD);
			
			
	    }
	    if (m_Language == 1)
			m_toggleSound.setContentDescription("소리");
		else
			m_toggleSound.setContentDescription("싸운드");
	    
	    // Each change flips m_SoundOn and writes "0" or "1" to soundstatus.txt. The click plays
	    // before the flag is cleared, so switching sound off still makes one click.
	    m_toggleSound.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	        	if(m_SoundOn == 1){
	        		soundTok();
					Log.d("KeyPadCertPass", "SOUND SET 0");
					FileStore.writeFile(Number6Keypad.this, "soundstatus.txt", "0".toString());
					m_SoundOn = 0;
				}
				else{
					Log.d("KeyPadCertPass", "SOUND SET 1");
					m_SoundOn = 1;
					FileStore.writeFile(Number6Keypad.this, "soundstatus.txt", "1".toString());
				}
	        }
	    });
	    
	    // Returning false leaves the touch unconsumed, so the toggle still handles taps as usual.
	    m_toggleSound.setOnTouchListener(new OnTouchListener() {
	        public boolean onTouch(View v, MotionEvent event) {
	        	
	        	return false;
	        }
	    });
	    
	    
		// These three views fill one key-wide slot, and onRandomButtonClicked places that slot at
		// the left of the bottom row.
		row5.addView(m_reArrangeButton);
		row5.addView(m_control);
		row5.addView(m_toggleSound);
		
		m_delete  = new Button(this);
			
		m_delete.setLayoutParams(textViewLayoutParams);			
		StateListDrawable drawable9 = ViewFactory
				.createPressedDrawable(this, IMAGE_DIR + "minevo_numpad_phone_p_del_n.png",
                        IMAGE_DIR + "minevo_numpad_phone_p_del_s.png");
		
		m_delete.setBackgroundDrawable(drawable9);
		m_delete.setContentDescription("딜리트");
		m_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (m_SoundOn == 1) {
					soundTok();
				}
				onDelButtonClicked();
			}
		});
		
		// A long press submits the digits typed so far; see MyLinstener2.
		m_delete.setOnLongClickListener(new MyLinstener2());
		
	}
    
	/**
	 * Landscape version of the key set: ten digit keys plus rearrange and delete, sized from the
	 * screen. Example: 1920 by 1200 gives keys 275 wide and 100 high; all keys share one params
	 * object.
	 */
	public void button3by4ForLandscape() {
		
        int rowWidth = (int) (m_deviceWidth * 0.1437);
        int rowHeight = (int) (m_deviceHeight * 0.0837);
		
        TableRow.LayoutParams textViewLayoutParams = new TableRow.LayoutParams(rowWidth, rowHeight);
        
        for (int i = 0; i < m_buttons.length; i++) {
			m_buttons[i] = new ImageButton(this);
			m_buttons[i].setLayoutParams(textViewLayoutParams);
			StateListDrawable sd = ViewFactory
					.createPressedDrawable(this, IMAGE_DIR + "minevo_numpad_pad_p_num_n.png",
                    IMAGE_DIR + "minevo_numpad_pad_p_num_s.png");
			m_buttons[i].setBackgroundDrawable(sd);
			ViewFactory.setImageAsset(m_buttons[i], IMAGE_DIR + "minevo_numpad_pad_p_" + i + ".png");
			m_buttons[i].setScaleType(ImageView.ScaleType.FIT_XY);
			m_buttons[i].setPadding(0, 0, 0, 0);
			m_buttons[i].setId(i);
			m_buttons[i].setContentDescription(i + "");
			m_buttons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(m_SoundOn == 1){
						soundTok();
					}
					onNumberClicked(v);					
				}
			});
			
		}
        
        m_reArrangeButton = new Button(this);
        m_reArrangeButton.setLayoutParams(textViewLayoutParams);
        StateListDrawable sd = ViewFactory.createPressedDrawable(this,
            IMAGE_DIR + "minevo_numpad_pad_p_reset_n.png", IMAGE_DIR
                    + "minevo_numpad_pad_p_reset_s.png");
        m_reArrangeButton.setBackgroundDrawable(sd);
        if (m_Language == 1) {
			m_reArrangeButton.setContentDescription("재배열");
		} else {
			m_reArrangeButton.setContentDescription("리어레인지먼트");
		}
        // Like the portrait MyLinstener, this listener reshuffles the digits, then plays the
        // click.
        m_reArrangeButton.setOnClickListener(new OnClickListener() {
			// Unlike the portrait listener, the masked boxes are not redrawn here.
			public void onClick(View v) {
				onRandomButtonClicked();
				if (m_SoundOn == 1) {
					soundTok();
				}
			}
		});
        
		m_delete  = new Button(this);			
		m_delete.setLayoutParams(textViewLayoutParams);			
		StateListDrawable sdDelete = ViewFactory
				.createPressedDrawable(this, IMAGE_DIR + "minevo_numpad_pad_p_del_n.png",
                        IMAGE_DIR + "minevo_numpad_pad_p_del_s.png");
		
		m_delete.setBackgroundDrawable(sdDelete);
		m_delete.setContentDescription("딜리트");
		
		m_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(m_SoundOn == 1){
					soundTok();
				}
				onDelButtonClicked();
			}
		});
		m_delete.setOnLongClickListener(new MyLinstener2());		
	}
	
	public void button4by3() {
		
	}
	
	public void insertBlankKeypad() {
		
	}

	/**
	 * Checks m_SoundOn itself, so it plays nothing while sound is off; it relies on initSound
	 * having created m_player3 in onCreate.
	 */
	public void soundTok() {
		if(m_SoundOn == 1)
			m_player3.start();
		
	}

	/**
	 * Converts dp to pixels and scales by another 1.2 on screens 1200 or more pixels high.
	 * Example: density 3.0, 10 dp gives 30, then 36 on a 1920-pixel screen.
	 */
	public int dpToPx(int dp) {
		int px = (int) (dp * m_density);
		if (m_display.getHeight() >= 1200) {
			px = (int) (px * 1.2);
		}
		
		return px;
	}
	
	private void initSound(){
		m_player3 = new MediaPlayer();
		AssetFileDescriptor afd;
		try {
			// The sound is read from the APK assets, so setDataSource needs the descriptor's start
			// offset and length as well.
			afd = getResources().getAssets().openFd(
					"sound/tock.wav");
			m_player3.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
		       	 				    afd.getLength());
			// Uses the system stream, and prepare() runs synchronously so that start() can play at
			// once on the first key press.
			m_player3.setAudioStreamType(AudioManager.STREAM_SYSTEM);
			m_player3.prepare();
		} catch (IOException e) {
		}
	}

}
