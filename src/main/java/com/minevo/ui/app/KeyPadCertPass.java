/*
 * Runs a full-screen on-screen keypad for typing a password, which is returned to the caller as
 * the PASSWORD extra. It measures the display, builds rows of image keys with a spacer placed at a
 * random slot in each row, and shows a header with details read from the launching Intent. Each
 * accepted key press appends a two-character code to encodedInput and a masked character to
 * inputField, and changeText later Base64-decodes those codes into the password text. onCreate
 * must run getDataFromIntentPost, initImageTables and the size calculation before the layout
 * builders, and getDataFromIntent only after them, because it fills views they create. The shift,
 * number and reset keys rebuild the four character rows in place, and the OK button checks the
 * length, returns the decoded text and notifies HostActivity.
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
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.minevo.util.DialogHelper;
import com.aldetor.cert.sign.ui.FileStore;
import com.aldetor.cert.ui2.ViewFactory;
import com.aldetor.vkeypad.HostActivity;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;

/**
 * Activity that keeps all keypad state in public fields; the row builders and their listeners read
 * and write these fields directly on the UI thread.
 */
public class KeyPadCertPass extends Activity {

	/**
	 * Prefix joined to every asset path below, so ViewFactory and the layout builders always
	 * receive a path relative to the assets root.
	 */
	public static final String imageDir = "minevo20171213/";

	/**
	 * Set on each onCreate from CertKeyPad.isTalkbackRunning. When true, the key builders attach
	 * click listeners instead of touch listeners, so keys commit on accessibility activation and
	 * the enlarged press previews are never shown.
	 */
	public static Boolean talkbackEnabled = Boolean.FALSE;

	public LinearLayout charRow1Layout;
	public LinearLayout keypadSectionLayout; // Main keypad area
	public Handler h;
	public LinearLayout charRow3Layout;
	public ToggleButton soundToggle;
	/**
	 * Half of keyUnitWidth, rounded down by integer division; used for the spacer slots and as the
	 * extra width of the function keys.
	 */
	public int halfKeyWidth;
	public LinearLayout charKeypadLayout;
	public LinearLayout charRow5Layout;
	public LinearLayout charRow6Layout;
	public LinearLayout charTopLayout;
	public LinearLayout topSectionLayout; // Info area
	public LinearLayout outerLayout;
	public LinearLayout charRow4Layout;
	public TextView tvTitle;
	public MediaPlayer tokMp;
	public TextView tvSubtitle;
	public LinearLayout.LayoutParams keyParams; 		// Standard width for most key buttons.
	public LinearLayout fourthRowLayout;
	public LinearLayout charRow2Layout;
	public FrameLayout rootFrame;
	/**
	 * Read from the MIN and MAX extras in getDataFromIntent, each defaulting to 4. maxLength caps
	 * how many keys the handlers accept, and both limits feed validateInputLength.
	 */
	public int minLength;
	/**
	 * One of PHONE, GALTAB_LAND, TAB2 or EXTRA_LAND, chosen in onCreate; buildPadLayout reads it
	 * to pick the background and the side padding.
	 */
	public int deviceType;
	public LinearLayout firstRowLayout;
	public EditText inputField;
	public LinearLayout thirdRowLayout;
	/**
	 * Assigned in onCreate before any dpToPx call. dpToPx scales by 1.2 when this is 1200 or more,
	 * so every pixel size depends on it being set first.
	 */
	public int screenHeight;
	public LinearLayout.LayoutParams functionKeyParams; // Special key width.
	public LinearLayout charLayout;
	public LinearLayout.LayoutParams imageParams; 		// The calculated size for the key preview image.
	public LinearLayout secondRowLayout;
	public ToggleButton shiftToggle;
	public LinearLayout.LayoutParams rowParams; 		// The space button width.
	public ImageButton resetButton;
	public LinearLayout.LayoutParams halfParams; 		// Spacer block width.
	public Button spaceButton;
	public LinearLayout.LayoutParams oneAndHalfParams; // Sound key width.
	public ToggleButton numberToggle;
	/**
	 * Width in pixels of one ordinary key, computed in onCreate from the screen width and the
	 * device type; every LayoutParams width below is derived from it.
	 */
	public int keyUnitWidth;
	public LinearLayout bottomRowLayout;
	public int maxLength;
	public int screenWidth;
	public int titleColor = Color.DKGRAY;
	public Context context = null;
	/**
	 * 1 selects the Korean labels, images and descriptions, and any other value the English ones;
	 * overwritten from the LANGUAGE extra before the layout is built.
	 */
	public int lang = 1;
	/**
	 * 1 means key clicks are audible. It comes from the SOUND extra, is then overridden by
	 * soundstatus.txt in setUIFifthRow when that file can be read, and is flipped by the sound
	 * toggle.
	 */
	public int soundOn = 1;
	/**
	 * Default header title, replaced in getDataFromIntent by the MAINTITLE extra when that extra
	 * is present and non-empty.
	 */
	public String mainTitle = "\uc778\uc99d\uc11c \ube44\ubc00\ubc88\ud638";

	/**
	 * Image path tables indexed [layoutIndex][key]; the arrays ending in T hold the enlarged
	 * preview shown in the overlay row and have no layout dimension. initImageTables fills them,
	 * so it must run before any row builder reads them.
	 */
	public final String[][] row1ImagesNormal = new String[2][10];
	public final String[] row1ImagesNormalT = new String[10];
	public final String[][] row1ImagesSelected = new String[2][10];
	public final String[] row1ImagesSelectedT = new String[10];
	public final String[][] row1ImagesNormalShift = new String[2][10];
	public final String[] row1ImagesNormalShiftT = new String[10];
	public final String[][] row1ImagesSelectedShift = new String[2][10];
	public final String[] row1ImagesSelectedShiftT = new String[10];
	public final String[][] row1ImagesAlt = new String[2][10];
	public final String[] row1ImagesAltT = new String[10];

	public final String[][] row2ImagesNormal = new String[2][9];
	public final String[] row2ImagesNormalT = new String[9];
	public final String[][] row2ImagesNormalShift = new String[2][9];
	public final String[] row2ImagesNormalShiftT = new String[9];
	public final String[][] row2ImagesAlt = new String[2][9];
	public final String[] row2ImagesAltT = new String[9];

	public final String[][] row3ImagesNormal = new String[2][7];
	public final String[] row3ImagesNormalT = new String[7];
	public final String[][] row3ImagesNormalShift = new String[2][7];
	public final String[] row3ImagesNormalShiftT = new String[7];

	/**
	 * Unlike the tables above, the symbol images for the bottom letter row are given literally. In
	 * symbol mode only the first three entries are read, because setUIFourthRow stops creating
	 * keys after index 2.
	 */
	public final String[][] row4ImagesNormal = {
		{ // phone portrait
			imageDir+"minevo_keypad_phone_p_31_2.png", imageDir+"minevo_keypad_phone_p_32_2.png", imageDir+"minevo_keypad_phone_p_33_2.png",
			imageDir+"minevo_keypad_phone_p_4_2", imageDir+"minevo_keypad_phone_p_3_2", imageDir+"minevo_keypad_phone_p_2_2",
			imageDir+"minevo_keypad_phone_p_1_2"
		},
		{ // pad landscape
			imageDir+"minevo_keypad_pad_l_31_2.png", imageDir+"minevo_keypad_pad_l_32_2.png", imageDir+"minevo_keypad_pad_l_33_2.png",
			imageDir+"minevo_keypad_pad_l_4_2", imageDir+"minevo_keypad_pad_l_3_2", imageDir+"minevo_keypad_pad_l_2_2",
			imageDir+"minevo_keypad_pad_l_1_2"
		}
	};
	/**
	 * Preview images for those same bottom-row symbol keys, indexed by key only.
	 */
	public final String[] row4ImagesNormalT = {
		imageDir+"minevo_keypad_phone_p_31_2_t.png", imageDir+"minevo_keypad_phone_p_32_2_t.png", imageDir+"minevo_keypad_phone_p_33_2_t.png",
		imageDir+"minevo_keypad_phone_p_4_2_t", imageDir+"minevo_keypad_phone_p_3_2_t", imageDir+"minevo_keypad_phone_p_2_2_t",
		imageDir+"minevo_keypad_phone_p_1_2_t"
	};

	/**
	 * Per layout: number-key background for normal and pressed, then character-key background for
	 * normal and pressed. The first key row uses entries 0 and 1, and the three letter rows use
	 * entries 2 and 3.
	 */
	public final String[][] row4SpecialKeys = {
			{imageDir+"minevo_keypad_phone_p_num_n.png", imageDir+"minevo_keypad_phone_p_num_s.png", imageDir+"minevo_keypad_phone_p_char_n.png", imageDir+"minevo_keypad_phone_p_char_s.png"},
			{imageDir+"minevo_keypad_pad_l_num_n.png", imageDir+"minevo_keypad_pad_l_num_s.png", imageDir+"minevo_keypad_pad_l_char_n.png", imageDir+"minevo_keypad_pad_l_char_s.png"}
		};

	/**
	 * Four images per layout for the shift toggle, passed to ViewFactory.createCheckedDrawable in
	 * index order 0 to 3.
	 */
	public final String[][] shiftButtonImages = {
			{imageDir+"minevo_keypad_phone_p_shift_off_n.png", imageDir+"minevo_keypad_phone_p_shift_off_s.png", imageDir+"minevo_keypad_phone_p_shift_on_n.png", imageDir+"minevo_keypad_phone_p_shift_on_s.png"},
			{imageDir+"minevo_keypad_pad_l_shift_off_n.png", imageDir+"minevo_keypad_pad_l_shift_off_s.png", imageDir+"minevo_keypad_pad_l_shift_on_n.png", imageDir+"minevo_keypad_pad_l_shift_on_s.png"}
		};

	/**
	 * Four images per layout for the number toggle, passed to ViewFactory.createCheckedDrawable in
	 * index order 0 to 3.
	 */
	public final String[][] row1ToggleImages = {
			{imageDir+"minevo_keypad_phone_p_toggle_s_n.png", imageDir+"minevo_keypad_phone_p_toggle_s_s.png", imageDir+"minevo_keypad_phone_p_toggle_a_n.png", imageDir+"minevo_keypad_phone_p_toggle_a_s.png"},
			{imageDir+"minevo_keypad_pad_l_toggle_a_n.png", imageDir+"minevo_keypad_pad_l_toggle_a_s.png", imageDir+"minevo_keypad_pad_l_toggle_s_n.png", imageDir+"minevo_keypad_pad_l_toggle_s_s.png"}
		};

	/**
	 * This table and the delete and reset tables below give a normal and a pressed image, in that
	 * order, with one pair per layout.
	 */
	public final String[][] spaceButtonImages = {
			{imageDir+"minevo_keypad_phone_p_30_n.png", imageDir+"minevo_keypad_phone_p_30_s.png"},
			{imageDir+"minevo_keypad_pad_l_30_n.png", imageDir+"minevo_keypad_pad_l_30_s.png"}
		};

	public final String[][] deleteButtonImages = {
			{imageDir+"minevo_keypad_phone_p_38_n.png", imageDir+"minevo_keypad_phone_p_38_s.png"},
			{imageDir+"minevo_keypad_pad_l_38_n.png", imageDir+"minevo_keypad_pad_l_38_s.png"}
		};

	public final String[][] resetButtonImages = {
			{imageDir+"minevo_keypad_phone_p_reset_n.png", imageDir+"minevo_keypad_phone_p_reset_s.png"},
			{imageDir+"minevo_keypad_pad_l_reset_n.png", imageDir+"minevo_keypad_pad_l_reset_s.png"}
		};

	/**
	 * Characters typed by the first key row, indexed [keyboardType][key]. The lower and upper rows
	 * are identical, so shift does not change digits.
	 */
	public final String[][] numButtonTextList = {
			{"1","2","3","4","5","6","7","8","9","0"}, // general
			{"1","2","3","4","5","6","7","8","9","0"}, // shifted
			{"!","@","#","$","%","^","&","*","(",")"} // alt
		};
	/**
	 * Typed characters per mode for the second key row. Each TextList table sits one row behind
	 * the buttons that read it: row2Buttons use row1TextList, row3Buttons use row2TextList and
	 * row4Buttons use row3TextList.
	 */
	public final String[][] row1TextList = {
		{"q","w","e","r","t","y","u","i","o","p"},
		{"Q","W","E","R","T","Y","U","I","O","P"},
		{"-","=","+","{","}","[","]","\\", ":",";"}
	};

	public final String[][] row2TextList = {
		{"a","s","d","f","g","h","j","k","l"},
		{"A","S","D","F","G","H","J","K","L"},
		{"\"","\'","<",">",",",".","/","?","|"}
	};

	/**
	 * In symbol mode only indices 0 to 2 hold characters. setUIFourthRow stops creating keys after
	 * index 2 in that mode, so the empty strings are never typed.
	 */
	public final String[][] row3TextList = {
		{"z", "x", "c", "v", "b", "n", "m"},
		{"Z", "X", "C", "V", "B", "N", "M"},
		{"~", "`", "_", "", "", "", ""}
	};

	/**
	 * Two-character codes appended to encodedInput, one per key, indexed [keyboardType][key], and
	 * decoded by changeText. row1Array serves row3Buttons, row2Array the first key row, row3Array
	 * row2Buttons and row4Array row4Buttons, and each table's column count matches its row's key
	 * count. Because every code is exactly two characters long, delete can remove one key by
	 * trimming two characters.
	 */
	public final String[][] row1Array = {
		{"YQ","cw","ZA","Zg","Zw","aA","ag","aw","bA"},
		{"QQ","Uw","RA","Rg","Rw","SA","Sg","Sw","TA"},
		{"Ig","Jw","PA","Pg","LA","Lg","Lw","Pw","fA"}
	};

	/**
	 * The first two mode rows are equal, matching numButtonTextList, where digits do not change
	 * with shift.
	 */
	public final String[][] row2Array = {
		{"MQ","Mg","Mw","NA","NQ","Ng","Nw","OA","OQ","MA"},
		{"MQ","Mg","Mw","NA","NQ","Ng","Nw","OA","OQ","MA"},
		{"IQ","QA","Iw","JA","JQ","Xg","Jg","Kg","KA","KQ"}
	};

	public final String[][] row3Array = {
		{"cQ","dw","ZQ","cg","dA","eQ","dQ","aQ","bw","cA"},
		{"UQ","Vw","RQ","Ug","VA","WQ","VQ","SQ","Tw","UA"},
		{"LQ","PQ","Kw","ew","fQ","Ww","XQ","XA","Og","Ow"}
	};

	/**
	 * Symbol mode uses only the first three codes, in line with row3TextList.
	 */
	public final String[][] row4Array = {
		{"eg","eA","Yw","dg","Yg","bg", "bQ"},
		{"Wg","WA","Qw","Vg","Qg","Tg", "TQ"},
		{"fg", "YA", "Xw", "", "", "", ""}
	};

	/**
	 * Possible values of keyboardType, which is also the first index into every text and code
	 * table.
	 */
	public final int lowerMode = 0;
	public final int upperMode = 1;
	public final int symbolMode = 2;

	/**
	 * Current mode. Only the shift and number toggles change it, and each then rebuilds rows 1 to
	 * 4; the key listeners read it at press time.
	 */
	public int keyboardType = 0;
	/**
	 * Button and overlay arrays are refilled with new views on every rebuild. The overlay at an
	 * index is the enlarged image shown while the key at the same index is held.
	 */
	public ImageButton[] row1Buttons = new ImageButton[10];
	public ImageView[] row1Overlays = new ImageView[10];
	public ImageButton[] row2Buttons = new ImageButton[10];
	public ImageView[] row2Overlays = new ImageView[10];
	public ImageButton[] row3Buttons = new ImageButton[9];
	public ImageView[] row3Overlays = new ImageView[9];
	public ImageButton[] row4Buttons = new ImageButton[7];
	public ImageView[] row4Overlays = new ImageView[7];
	/**
	 * When true, keys show the same image for their normal and pressed states, and a typed
	 * character is shown as '*' at once instead of briefly in clear.
	 */
	public boolean shiftOn = false;
	/**
	 * Index of the key currently held down, or -1. The touch handlers set it on press and clear it
	 * on release or cancel.
	 */
	public int pendingIndex = -1;
	/**
	 * True until setUIFourthRow first creates shiftToggle. After that, the toggle stays as the
	 * first child of fourthRowLayout across rebuilds, and this flag stays false.
	 */
	public boolean needsShiftToggle = true;
	/**
	 * Header detail views, created by buildHeaderView and filled by getDataFromIntent.
	 */
	public TextView tv_username = null;
	public TextView tv_caname = null;
	public TextView tv_validity = null;

	/**
	 * Size presets by density. onCreate assigns the matching literal values directly to textSize
	 * and inputTextSize.
	 */
	public final int textSizeXhdpi = 24;
	public final int textSizeHdpi = 20;
	public final int textSizeDefault = 15;
	public final int inputTextSizeXhdpi = 20;
	public final int inputTextSizeHdpi = 18;
	public final int inputTextSizeDefault = 16;
	public final int inputTextSizeExtraLand = 11;

	public int textSize = 20;
	public int inputTextSize = 18;
	/**
	 * 0 or 1 (phonePortrait or padLandscape), used as the first index of every per-layout image
	 * table; set by whichever layout builder runs.
	 */
	public int layoutIndex = 0;

	public final int phonePortrait = 0;
	public final int padLandscape = 1;

	/**
	 * Device type values compared with deviceType.
	 */
	public final int PHONE = 0;
	public final int GALTAB_LAND = 1;
	public final int TAB2 = 2;
	public final int EXTRA_LAND = 3;

	/**
	 * Codes of the typed keys, two characters each, kept in step with inputField. Each accepted
	 * key adds one pair and one character, delete removes one of each, and a long press clears
	 * both.
	 */
	public String encodedInput = "";

	/**
	 * Draws the spacer positions that shuffle each key row on every build.
	 */
	private final SecureRandom random = new SecureRandom();

	// Random position within the given row.
	private int randomIndex(int row) {
		// Returns 0 to 8 for rows 1 and 2, 0 to 7 for row 3, 0 to 5 for row 4 and 0 for any other
		// row number.
		if (row == 1 || row == 2) {
			return random.nextInt(9);
		}
		if (row == 3) {
			return random.nextInt(8);
		}
		if (row == 4) {
			return random.nextInt(6);
		}
		return 0;
	}

	public void soundTok() {
		// Plays the prepared click only when soundOn is 1. tokMp is set up by initSound at the end
		// of onCreate, before any key can be touched.
		if (soundOn == 1) {
			Log.d("KeyPadCertPass", "SOUND TOK");
			tokMp.start();

		} else {
			Log.d("KeyPadCertPass", "SOUND NO TOK");
		}
	}

	private void initSound() {
		// Loads sound/tock.wav from the app assets into one MediaPlayer that is reused for every
		// click. prepare is synchronous, so the player is ready when this returns; an IOException
		// is caught and ignored, and tokMp keeps the player in whatever state it reached.
		tokMp = new MediaPlayer();
		try {
			AssetFileDescriptor afd = getResources().getAssets().openFd("sound/tock.wav");
			tokMp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// Plays on the system stream, so its volume follows the system sound level rather than
			// the media level.
			tokMp.setAudioStreamType(AudioManager.STREAM_SYSTEM);
			tokMp.prepare();
		} catch (IOException e) {
		}
	}

	// 사이즈 변경 함수 
	public int dpToPx(int dps) {
		// Converts dp to pixels by multiplying by the display density and truncating, then
		// multiplies by 1.2 and truncates again when screenHeight is at least 1200. For density
		// 2.0 and height 1280, dpToPx(4) gives (int)(8 * 1.2) = 9 and dpToPx(2) gives (int)(4 *
		// 1.2) = 4.
		final float scale = getResources().getDisplayMetrics().density;
		int padding_in_dp = dps;
		int padding_in_px = (int) (padding_in_dp * scale);

		if(screenHeight >= 1200) padding_in_px = (int) (padding_in_px * 1.2);
		return padding_in_px;
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// The title bar must be removed before setContentView, which buildPhoneLayout calls
		// further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		talkbackEnabled = CertKeyPad.isTalkbackRunning(this);
		// LANGUAGE and SOUND are read first, because the layout builders below use lang and
		// soundOn.
		getDataFromIntentPost();
		// Handler for the delayed masking in onCharKeyClicked. It is created on the UI thread, so
		// its tasks run there and may touch views.
		h = new Handler();
		ViewFactory.clearCache();
		// Fills the image path tables that every row builder reads.
		initImageTables();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		// Width and height are read in pixels for the current rotation, so they swap when the
		// device is turned.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		Log.d("KeyPadCertPass", "onCreate() "+getResources().getDisplayMetrics().densityDpi+"dpi");
		Log.d("KeyPadCertPass", "onCreate() "+screenWidth+"width");
		Log.d("KeyPadCertPass", "onCreate() "+screenHeight+"height");
		
		// A width of exactly 810 is treated as 480 for all key sizing, while the deviceType tests
		// below still compare the display's real width and height.
		if (screenWidth == 810) {
			screenWidth = 480;
		}
		
		// Density buckets: 240 dpi gives sizes 20 and 18, 320 dpi gives 24 and 20, and any other
		// density gives 15 and 16. Some device types override inputTextSize below.
		if (getResources().getDisplayMetrics().densityDpi == 240) {
			textSize = 20;
			inputTextSize = 18;
		} else if (getResources().getDisplayMetrics().densityDpi == 320) {
			textSize = 24;
			inputTextSize = 20;
		} else {
			textSize = 15;
			inputTextSize = 16;
		}
		// Rotation index 0 to 3 from Display.getOrientation; together with the width and height,
		// it picks deviceType and the key width.
		int orient = this.getWindowManager().getDefaultDisplay().getOrientation();
		Log.d("KeyPadCertPass", "onCreate() orientation = " + orient);

		// Portrait in rotation 0: ten keys share the width minus a small margin. Width 720 at
		// density 2.0 and height 1280 gives (720 - 9) / 10 - 4 = 71 - 4 = 67.
		if (orient == 0 && display.getWidth() < display.getHeight()) {
			Log.d("KeyPadCertPass", "onCreate() deviceType = PHONE");
			deviceType = PHONE;
			keyUnitWidth = (int) ((screenWidth - dpToPx(4)) / 10) - dpToPx(2);
		} else if ((orient == 0 || orient == 2) && display.getWidth() > display.getHeight()) {
			Log.d("KeyPadCertPass", "onCreate() deviceType = GALTAB_LAND");
			deviceType = GALTAB_LAND;
			inputTextSize = 20;
			int keypadWidth = screenWidth - 256;

			keyUnitWidth = (int) (keypadWidth - dpToPx(10)) / 11;
		} else if ((orient == 1 || orient == 3) && display.getWidth() < display.getHeight()) {
			Log.d("KeyPadCertPass", "onCreate() deviceType = TAB2 portrait");
			if (display.getWidth() == 480) {
				deviceType = PHONE;
			} else {
				deviceType = TAB2;
				inputTextSize = 20;
			}

			keyUnitWidth = (int) ((screenWidth - dpToPx(10)) / 11);
		} else {
			Log.d("KeyPadCertPass", "onCreate() deviceType = EXTRA_LAND");
			deviceType = EXTRA_LAND;
			inputTextSize = 11;
			keyUnitWidth = (int) (screenWidth - dpToPx(10)) / 11;
		}

		// All key widths follow from keyUnitWidth. With a unit of 67 at density 2.0 and height
		// 1280: half is 33, the function keys are 100, and space is 67 * 7 - dpToPx(14) - 33 = 469
		// - 33 - 33 = 403.
		halfKeyWidth = keyUnitWidth / 2;
		keyParams = new LinearLayout.LayoutParams(keyUnitWidth, LinearLayout.LayoutParams.FILL_PARENT);
		halfParams = new LinearLayout.LayoutParams(halfKeyWidth, LinearLayout.LayoutParams.FILL_PARENT);
		functionKeyParams = new LinearLayout.LayoutParams(keyUnitWidth + halfKeyWidth,
				LinearLayout.LayoutParams.FILL_PARENT);
		this.rowParams = new LinearLayout.LayoutParams((keyUnitWidth * 7) - dpToPx(14) - (halfKeyWidth),
				LinearLayout.LayoutParams.FILL_PARENT);
		oneAndHalfParams = new LinearLayout.LayoutParams(keyUnitWidth + halfKeyWidth,
				LinearLayout.LayoutParams.FILL_PARENT);
		this.imageParams = new LinearLayout.LayoutParams(keyUnitWidth + halfKeyWidth,
				LinearLayout.LayoutParams.FILL_PARENT);
		// The preview is 1.5 keys wide but has negative margins of a quarter key on each side.
		// With a unit of 67 the margins are -16, so the preview takes 100 - 16 - 16 = 68 pixels of
		// row space, close to its key's 67, while still drawing wider than the key.
		imageParams.setMargins(-halfKeyWidth / 2, 0, -halfKeyWidth / 2, 0);

		// Only the phone layout is built here, whatever deviceType was chosen above.
		buildPhoneLayout();

		// Must follow the layout build, because it writes into the header views that
		// buildHeaderView creates.
		getDataFromIntent();

		// Created last; tokMp is used only by touch and click handlers, and those cannot run
		// before onCreate returns.
		initSound();

	}

	private void buildPhoneLayout() {
		// Builds the portrait screen as two layers in rootFrame. outerLayout holds the header and
		// the key rows, and charLayout, added second so it draws on top, holds preview rows that
		// mirror the key rows column for column.
		layoutIndex = phonePortrait;
		
		rootFrame = new FrameLayout(this);
		outerLayout = new LinearLayout(this);
		topSectionLayout = new LinearLayout(this);
		keypadSectionLayout = new LinearLayout(this);
		charLayout = new LinearLayout(this);
		charTopLayout = new LinearLayout(this);
		charKeypadLayout = new LinearLayout(this);

		firstRowLayout = new LinearLayout(this);
		charRow1Layout = new LinearLayout(this);
		secondRowLayout = new LinearLayout(this);
		charRow2Layout = new LinearLayout(this);
		thirdRowLayout = new LinearLayout(this);
		charRow3Layout = new LinearLayout(this);
		fourthRowLayout = new LinearLayout(this);
		charRow4Layout = new LinearLayout(this);
		bottomRowLayout = new LinearLayout(this);
		charRow5Layout = new LinearLayout(this);
		charRow6Layout = new LinearLayout(this);

		// rootFrame becomes the content view before it has children; views added to it afterwards
		// still appear.
		setContentView(rootFrame);
		LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		outerLayout.setOrientation(LinearLayout.VERTICAL);
		charLayout.setOrientation(LinearLayout.VERTICAL);
		topSectionLayout.setOrientation(LinearLayout.VERTICAL);
		keypadSectionLayout.setOrientation(LinearLayout.VERTICAL);
		charKeypadLayout.setOrientation(LinearLayout.VERTICAL);
		
		keypadSectionLayout.setPadding(dpToPx(2), dpToPx(9), dpToPx(2), dpToPx(5));
		charKeypadLayout.setPadding(0, dpToPx(7), 0, dpToPx(27));
		
		ViewFactory.setBackgroundAsset(keypadSectionLayout, imageDir+"a_keypad_p_bg.png");

		firstRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		charRow1Layout.setOrientation(LinearLayout.HORIZONTAL);
		secondRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		charRow2Layout.setOrientation(LinearLayout.HORIZONTAL);
		thirdRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		charRow3Layout.setOrientation(LinearLayout.HORIZONTAL);
		fourthRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		charRow4Layout.setOrientation(LinearLayout.HORIZONTAL);
		bottomRowLayout.setOrientation(LinearLayout.HORIZONTAL);

		firstRowLayout.setGravity(Gravity.CENTER);
		charRow1Layout.setGravity(Gravity.CENTER);
		secondRowLayout.setGravity(Gravity.CENTER);
		charRow2Layout.setGravity(Gravity.CENTER);
		thirdRowLayout.setGravity(Gravity.CENTER);
		charRow3Layout.setGravity(Gravity.CENTER);
		fourthRowLayout.setGravity(Gravity.CENTER);
		charRow4Layout.setGravity(Gravity.CENTER);	
		bottomRowLayout.setGravity(Gravity.CENTER);
		
		rootFrame.addView(outerLayout, lp0);
		// Added after outerLayout, so the previews are drawn above the keys they enlarge.
		rootFrame.addView(charLayout, lp0);
		
		// Each row gets weight 1 with zero height, so rows share their parent's height equally.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 1);
		// The overlay layer splits its height 3.7 to 6.3 between the empty charTopLayout and the
		// preview rows, while outerLayout below splits 0.42 to 0.53 between the header and the
		// keys.
		LinearLayout.LayoutParams charTopLayoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 3.7f);
		LinearLayout.LayoutParams charkeypadLayoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 6.3f);
		LinearLayout.LayoutParams layoutParams01 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 0.42f);
		LinearLayout.LayoutParams layoutParams02 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 0.53f);		

		outerLayout.addView(topSectionLayout, layoutParams01);
		outerLayout.addView(keypadSectionLayout, layoutParams02);
		charLayout.addView(charTopLayout, charTopLayoutParam);
		charLayout.addView(charKeypadLayout, charkeypadLayoutParam);
		
		keypadSectionLayout.addView(firstRowLayout, lp1);
		keypadSectionLayout.addView(secondRowLayout, lp1);
		keypadSectionLayout.addView(thirdRowLayout, lp1);
		keypadSectionLayout.addView(fourthRowLayout, lp1);
		keypadSectionLayout.addView(bottomRowLayout, lp1);
		
		// Six preview rows share charKeypadLayout, but only rows 1 to 4 receive children from the
		// row builders; rows 5 and 6 stay empty and still take their share of the height.
		charKeypadLayout.addView(charRow1Layout, lp1);
		charKeypadLayout.addView(charRow2Layout, lp1);
		charKeypadLayout.addView(charRow3Layout, lp1);
		charKeypadLayout.addView(charRow4Layout, lp1);
		charKeypadLayout.addView(charRow5Layout, lp1);
		charKeypadLayout.addView(charRow6Layout, lp1);


		// The row builders use the LayoutParams computed in onCreate and the current keyboardType.
		// setUIFourthRow must run before setUIFifthRow, because the number toggle's listener reads
		// shiftToggle, which setUIFourthRow creates.
		setUIFirstRow();
		setUISecondRow();
		setUIThirdRow();
		setUIFourthRow();
		setUIFifthRow();

		// The header is built last. It fills topSectionLayout and creates inputField, which the
		// key handlers use only once a key is pressed.
		buildHeaderView();
		
	}

	private void buildPadLayout() {
		// Landscape variant with a single layer. Because layoutIndex is padLandscape, the row
		// builders skip every preview-row call, so this method creates no charRow layouts.
		layoutIndex = padLandscape;
		
		rootFrame = new FrameLayout(this);
		outerLayout = new LinearLayout(this);
		topSectionLayout = new LinearLayout(this);
		keypadSectionLayout = new LinearLayout(this);

		firstRowLayout = new LinearLayout(this);
		secondRowLayout = new LinearLayout(this);
		thirdRowLayout = new LinearLayout(this);
		fourthRowLayout = new LinearLayout(this);
		bottomRowLayout = new LinearLayout(this);

		setContentView(rootFrame);
		// The keypad frame is pinned to the bottom at 46.25 percent of the screen height; height
		// 800 gives (int)(800 * 0.4625) = 370 pixels.
		FrameLayout.LayoutParams lp0 = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, (int)(screenHeight*0.4625), Gravity.BOTTOM);

		outerLayout.setOrientation(LinearLayout.VERTICAL);
		topSectionLayout.setOrientation(LinearLayout.VERTICAL);
		keypadSectionLayout.setOrientation(LinearLayout.VERTICAL);

		// The 128-pixel padding on each side adds up to the 256 pixels that onCreate subtracts
		// from the width for GALTAB_LAND, so the 11 key units fit between the paddings.
		if(deviceType == GALTAB_LAND) {
			ViewFactory.setBackgroundAsset(outerLayout, imageDir+"keypad_l_bg3.png");
			keypadSectionLayout.setPadding(128, 0, 128, 0);
			topSectionLayout.setPadding(128, 0, 128, 0);
		} else {
			ViewFactory.setBackgroundAsset(outerLayout, imageDir+"keypad_l_bg2.png");
		}

		firstRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		secondRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		thirdRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		fourthRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottomRowLayout.setOrientation(LinearLayout.HORIZONTAL);

		firstRowLayout.setGravity(Gravity.CENTER);
		secondRowLayout.setGravity(Gravity.CENTER);
		thirdRowLayout.setGravity(Gravity.CENTER);
		fourthRowLayout.setGravity(Gravity.CENTER);
		bottomRowLayout.setGravity(Gravity.CENTER);
		
		rootFrame.addView(outerLayout, lp0);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 1);

		// The header and the key rows split the frame 1 to 3.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 3);
			
		outerLayout.addView(topSectionLayout, lp1);
		outerLayout.addView(keypadSectionLayout, layoutParams);

		keypadSectionLayout.addView(firstRowLayout, lp1);
		keypadSectionLayout.addView(secondRowLayout, lp1);
		keypadSectionLayout.addView(thirdRowLayout, lp1);
		keypadSectionLayout.addView(fourthRowLayout, lp1);
		keypadSectionLayout.addView(bottomRowLayout, lp1);

		setUIFirstRow();
		setUISecondRow();
		setUIThirdRow();
		setUIFourthRow();
		setUIFifthRow();

		// Uses buildInputSection instead of buildHeaderView, so this layout has no detail lines
		// and no tvTitle.
		buildInputSection();

	}
 
	/**
	 * 인증서 정보 머리글 생성, pad에는 적용하지 않는다.
	 */
	private void buildHeaderView() {
		// Fills topSectionLayout with five rows weighted 0.16, 0.34, 0.16, 0.14 and 0.2, which sum
		// to 1. The rows hold, in order, the title, three detail lines, the subtitle, the input
		// field, and the OK and Cancel buttons.
		LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		
		LinearLayout headerRow01 = new LinearLayout(this);
		LinearLayout headerRow02 = new LinearLayout(this);
		LinearLayout headerRow03 = new LinearLayout(this);
		LinearLayout headerRow04 = new LinearLayout(this);
		LinearLayout headerRow05 = new LinearLayout(this);
		
		final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getWidth();
		
		ViewFactory.setBackgroundAsset(topSectionLayout, imageDir+"a_cert_and_background.png");
		
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 0.16f);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 0.34f);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 0.16f);
		LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 0.14f);
		LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 0.2f);
		
		topSectionLayout.addView(headerRow01, lp1);
		topSectionLayout.addView(headerRow02, lp2);
		topSectionLayout.addView(headerRow03, lp3);
		topSectionLayout.addView(headerRow04, lp4);
		topSectionLayout.addView(headerRow05, lp5);
		
//------------------------------머리글 각 로우 설정 -------------------------------		
		LinearLayout.LayoutParams tvTopLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		// Starts with mainTitle's default value; getDataFromIntent replaces it once the Intent has
		// been read.
		tvTitle = new TextView(this);
		tvTitle.setLayoutParams(tvTopLayoutParam);
		tvTitle.setText(mainTitle);
		tvTitle.setTextColor(titleColor);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		tvTitle.setGravity(Gravity.CENTER);
		
		ViewFactory.setBackgroundAsset(tvTitle, imageDir+"a_head_pop.png");
		
		headerRow01.setOrientation(LinearLayout.VERTICAL);
		headerRow01.addView(tvTitle, tvTopLayoutParam);
		
		headerRow02.setOrientation(LinearLayout.VERTICAL);
		headerRow02.setPadding(dpToPx(130), dpToPx(16), dpToPx(10), 0);

		tv_username = new TextView(this);
		tv_caname = new TextView(this);
		tv_validity = new TextView(this);
		tv_username.setPadding(0, 0, 0, 0);
		tv_caname.setPadding(0, 0, 0, 0);
		tv_validity.setPadding(0, 0, 0, 0);
		tv_username.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		tv_caname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		tv_validity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		
		headerRow02.addView(tv_username);
		headerRow02.addView(tv_caname);
		headerRow02.addView(tv_validity);
		

		LinearLayout.LayoutParams tvSubtitleLayoutParam = new LinearLayout.LayoutParams(dpToPx(8), 
				dpToPx(8));
		headerRow03.setOrientation(LinearLayout.HORIZONTAL);
		headerRow03.setPadding(dpToPx(20), dpToPx(10), dpToPx(10), 0);
		

		// A plain View with an 8 by 8 dp background image serves as the bullet before the
		// subtitle.
		View tvSub = new View(this);
		ViewFactory.setBackgroundAsset(tvSub, imageDir+"a_bullet_title.png");
		headerRow03.addView(tvSub, tvSubtitleLayoutParam);
		
		// Default subtitle; getDataFromIntent may replace it with the SUBTITLE text.
		tvSubtitle = new TextView(this);
		tvSubtitle.setText("\uc778\uc99d\uc11c \ube44\ubc00\ubc88\ud638 \uc785\ub825");
		
		tvSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tvSubtitle.setTextColor(0xFF323232);
		tvSubtitle.setPadding(dpToPx(10), 0, 0, 0);
		headerRow03.addView(tvSubtitle);
		headerRow03.setGravity(Gravity.CENTER_VERTICAL);
		
		inputField = new EditText(this);
		inputField.setTextSize(inputTextSize);
		inputField.setTextColor(0xFF323232);
		
		// Turning off click and focus keeps the system soft keyboard from opening for this field,
		// so its text comes only from this keypad's handlers.
		inputField.setClickable(false);
        inputField.setFocusable(false);
		inputField.setFocusableInTouchMode(false);

		inputField.setPadding(dpToPx(10), 0, dpToPx(10), 0);
		ViewFactory.setBackgroundAsset(inputField, imageDir+"a_input_img.png");
		headerRow04.addView(inputField, lp0);
		headerRow04.setPadding(dpToPx(10), 0, dpToPx(10), dpToPx(2));

		inputField.setHorizontallyScrolling(true);
		
		// A long press clears both the masked text and encodedInput, so the two stay in step.
		inputField.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				inputField.setText("");
				encodedInput = "";
				return true;
			}
		});
		
		Button okButton = new Button(this);
		Button cancelButton = new Button(this);

		okButton.setPadding(0, 0, 0, 0);
		cancelButton.setPadding(0, 0, 0, 0);
		
		// lang 1 selects the Korean button images and descriptions; any other value selects the
		// English ones.
		if (lang == 1) {
			StateListDrawable drawableOk = ViewFactory.createPressedDrawable(this, imageDir+"a_btn_ok_n.png",imageDir+"a_btn_ok_n.png");
			StateListDrawable drawableCancel= ViewFactory.createPressedDrawable(this,imageDir+"a_btn_cancel_n.png", imageDir+"a_btn_cancel_s.png");
			okButton.setBackgroundDrawable(drawableOk);
			cancelButton.setBackgroundDrawable(drawableCancel);
		
			okButton.setContentDescription("\ud655\uc778");
			cancelButton.setContentDescription("\ucde8\uc18c");
		} else {
			StateListDrawable drawableOk = ViewFactory.createPressedDrawable(this, imageDir+"a_btn_ok_en_n.png",imageDir+"a_btn_ok_en_n.png");
			StateListDrawable drawableCancel= ViewFactory.createPressedDrawable(this,imageDir+"a_btn_cancel_en_n.png", imageDir+"a_btn_cancel_en_s.png");
			okButton.setBackgroundDrawable(drawableOk);
			cancelButton.setBackgroundDrawable(drawableCancel);
			okButton.setContentDescription("Confirm");
			cancelButton.setContentDescription("Cancel");
		}
		// OK returns the password only if validateInputLength accepts the number of typed
		// characters. On failure a dialog is shown and the screen stays open with the input kept.
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 인풋 길이 체크
				boolean isValid = validateInputLength();
				if(isValid) {
					// On success the result is set and the activity finished. The decoded passkey
					// is then stored and the host is notified.
					setResult(RESULT_OK, new Intent().putExtra("PASSWORD", changeText()));
					finish();
					// changeText is evaluated a second time here. It reads encodedInput without
					// changing it, so the stored passkey equals the returned extra.
					CertKeyPad.passkey = changeText();
					HostActivity.inputReturnButton();
				}
			}
		});

		// Cancel sets no result, so the caller receives RESULT_CANCELED. It also clears
		// CertKeyPad.activateSelected before notifying HostActivity.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				CertKeyPad.activateSelected = false;
				HostActivity.inputCancelButton();
			}
		});


		// Zero width with weight 1 makes the two buttons share the row equally; -1 is the
		// MATCH_PARENT height.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -1, 1);
		
		headerRow05.setPadding(dpToPx(30), dpToPx(7), dpToPx(30)+dpToPx(30), dpToPx(7));
		headerRow05.setOrientation(LinearLayout.HORIZONTAL);
		lp.setMargins(0, 0, dpToPx(30), 0);
		headerRow05.addView(okButton, lp);
		lp.setMargins(dpToPx(30), 0, 0, 0);
		headerRow05.addView(cancelButton, lp);
	}

	/**
	 * 텍스트 입력 처리 - 높이가 헤더 부분 영역
	 */
	private void buildInputSection() {
		// Builds the pad header: a subtitle line above a RelativeLayout that holds Cancel at the
		// right edge, OK to its left and the masked input in the centre.
		tvSubtitle = new TextView(this);
		tvSubtitle.setTextSize(inputTextSize);
		tvSubtitle.setTextColor(0xFF323232);
		tvSubtitle.setGravity(Gravity.CENTER_HORIZONTAL);
		tvSubtitle.setPadding(0, 7, 0, 0);
		RelativeLayout rowInput = new RelativeLayout(this);
		rowInput.setPadding(9, 0, 9, 0);
		inputField = new EditText(this);
		inputField.setTextSize(inputTextSize);
		inputField.setTextColor(0xFF323232);

		// Not clickable or focusable, as in the phone header, so only the keypad writes into this
		// field.
		inputField.setClickable(false);
        inputField.setFocusable(false);
		inputField.setFocusableInTouchMode(false);
		inputField.setBackgroundColor(Color.TRANSPARENT);
		inputField.setPadding(0, 0, 0, 0);
		inputField.setHorizontallyScrolling(true);
		inputField.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				inputField.setText("");
				encodedInput = "";
				return true;
			}
		});
		
		Button buttonOk = new Button(this);
		
		StateListDrawable okButton = ViewFactory.createPressedDrawable(this, imageDir+"keypad_btn_n.png",imageDir+"keypad_btn_s.png");
		buttonOk.setBackgroundDrawable(okButton);
		buttonOk.setText("\ud655\uc778");
		buttonOk.setContentDescription("\ud655\uc778");
		buttonOk.setTextColor(0xffffffff);
		buttonOk.setTextSize(inputTextSize);
		buttonOk.setPadding(0, 0, 0, 0);

		Button buttonCancel = new Button(this);
		StateListDrawable cancelButton = ViewFactory.createPressedDrawable(this, imageDir+"keypad_btn_n.png",imageDir+"keypad_btn_s.png");
		buttonCancel.setBackgroundDrawable(cancelButton);
		buttonCancel.setText("\ucde8\uc18c");
		buttonCancel.setContentDescription("\ucde8\uc18c");
		buttonCancel.setTextColor(0xffffffff);
		buttonCancel.setTextSize(inputTextSize);
		buttonCancel.setPadding(0, 0, 0, 0);
		// The id lets lpOk place OK to the left of Cancel through LEFT_OF.
		buttonCancel.setId(1);

		
		// Same sequence as the phone OK button: validate, set the PASSWORD result, finish, store
		// the passkey and notify HostActivity.
		buttonOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 인풋 길이 체크
				boolean isValid = validateInputLength();
				if(isValid) {
					setResult(RESULT_OK, new Intent().putExtra("PASSWORD", changeText()));
					finish();
					CertKeyPad.passkey = changeText();
					HostActivity.inputReturnButton();
				}
			}
		});

		buttonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				CertKeyPad.activateSelected = false;
				HostActivity.inputCancelButton();
			}
		});

		// Buttons are 8.5 percent of the screen width, or 1.19 key units on screens narrower than
		// 1024 pixels, and 3.28 percent of the width tall. Width 1280 gives 108 by (int)(1280 *
		// 0.0328) = 41 pixels; below 1024, a unit of 60 gives (int)(60 * 1.19) = 71 wide.
		int buttonWidthConstraint = (int) (screenWidth * 0.085);
		if (screenWidth < 1024) {
			buttonWidthConstraint = (int) (keyUnitWidth * 1.19);
		}

		RelativeLayout.LayoutParams lpCancel = new RelativeLayout.LayoutParams(buttonWidthConstraint,
				(int) (screenWidth * 0.0328));
		lpCancel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lpCancel.setMargins(6, 0, 0, 0);
		RelativeLayout.LayoutParams lpOk = new RelativeLayout.LayoutParams(buttonWidthConstraint,
				(int) (screenWidth * 0.0328));
		lpOk.addRule(RelativeLayout.LEFT_OF, buttonCancel.getId());
		
		RelativeLayout.LayoutParams lpInput = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		lpInput.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		rowInput.addView(buttonCancel, lpCancel);
		rowInput.addView(buttonOk, lpOk);
		rowInput.addView(inputField, lpInput);

		// The subtitle row is 5.1 percent of the screen height, so height 800 gives (int)(800 *
		// 0.051) = 40 pixels, and the input row takes the rest of the header.
		LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				(int) (screenHeight * 0.05100));
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		topSectionLayout.addView(tvSubtitle, lp0);
		topSectionLayout.addView(rowInput, lp1);
	}

	/*
	 * Function that does the text work when typed as input via the keyboard.
	 */
	public void onCharKeyClicked(String primaryCode2) {

		// Keys beyond maxLength are ignored. The key handlers apply the same test before adding to
		// encodedInput, so the text and the code list stay the same length.
		if (inputField.getText().length() >= maxLength)
            return;

		// The visible text is rebuilt from scratch: every earlier character becomes '*', and the
		// new one is appended in clear, or as '*' when shiftOn is set. With '**a' shown and b
		// pressed, the field becomes '***b'.
		int numberOfStars = inputField.getText().length();

		inputField.setText("");
		for(int i=0;i<numberOfStars ;i++) {
			inputField.setText(inputField.getText().toString() + "*"); 
		}
		
		if (shiftOn) {
			inputField.setText(inputField.getText().toString() + "*");
		} else {
			inputField.setText(inputField.getText().toString() + primaryCode2);
		}
		
		inputField.setSelection(inputField.length());
		// Removes the messages with what 0 queued on h, which include earlier posted Runnables.
		// Only the newest masking task remains, so the clear character lasts 2 seconds after the
		// last key.
		h.removeMessages(0);
		// Masks the last shown character after a short delay.
		h.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// After the delay, every character is replaced by '*', so '***b' becomes '****'.
				int numberOfStars = inputField.getText().length();

				inputField.setText("");
				for(int i=0;i<numberOfStars ;i++) {
					inputField.setText(inputField.getText().toString() + "*"); 
				}
				inputField.setSelection(inputField.length());
			}
		}, 2000L);
	}

	// Builds the first row of keys with one blank at a random position.
	public void setUIFirstRow() {
		// Creates ten new keys on each call, and the old ones are dropped when the row is cleared
		// below. Listeners look up the text and code tables with keyboardType at press time, not
		// at build time.
		for (int index = 0; index < 10; index++) {
			row1Buttons[index] = new ImageButton(this);

			row1Buttons[index].setLayoutParams(keyParams);
			
			String n;
			String s;
			
			// This row uses the number-key backgrounds; when shiftOn is set, the pressed state
			// reuses the normal image.
			if (shiftOn) {
				n = row4SpecialKeys[layoutIndex][0];
				s = row4SpecialKeys[layoutIndex][0];
			} else {
				n = row4SpecialKeys[layoutIndex][0];
				s = row4SpecialKeys[layoutIndex][1];
			}
			
			StateListDrawable drawable = ViewFactory.createPressedDrawable(this, n, s);
			row1Buttons[index].setBackgroundDrawable(drawable);
			row1Buttons[index].setScaleType(ImageView.ScaleType.FIT_XY);
			row1Buttons[index].setPadding(0, 0, 0, 0);

			// The overlay starts hidden and is shown only while its key is held, by the touch
			// handler.
			row1Overlays[index] = new ImageView(this);
			row1Overlays[index].setLayoutParams(imageParams);
			row1Overlays[index].setVisibility(View.INVISIBLE);
			// Lower and upper modes share the digit images, and symbol mode uses the selected
			// image set.
			if (keyboardType == lowerMode || keyboardType == upperMode) {
				ViewFactory.setImageAsset(row1Buttons[index], row1ImagesNormal[layoutIndex][index]);
				ViewFactory.setBackgroundAsset(row1Overlays[index], row1ImagesNormalT[index]);
			} else {
				ViewFactory.setImageAsset(row1Buttons[index], row1ImagesSelected[layoutIndex][index]);
				ViewFactory.setBackgroundAsset(row1Overlays[index], row1ImagesSelectedT[index]);
			}
			
			// The tag carries the key index, so one listener body can look up the tables for
			// whichever key fired.
			row1Buttons[index].setTag(index);

			// Accessibility description for each key index, chosen by the same mode test as the
			// images.
			String desc = "";
			if (keyboardType == lowerMode || keyboardType == upperMode) {
				switch (index) {
					case 0:
						desc = "\uc22b\uc790 \uc77c";
						break;
					case 1:
						desc = "\uc22b\uc790 \uc774";
						break;
					case 2:
						desc = "\uc22b\uc790 \uc0bc";
						break;
					case 3:
						desc = "\uc22b\uc790 \uc0ac";
						break;
					case 4:
						desc = "\uc22b\uc790 \uc624";
						break;
					case 5:
						desc = "\uc22b\uc790 \uc721";
						break;
					case 6:
						desc = "\uc22b\uc790 \uce60";
						break;
					case 7:
						desc = "\uc22b\uc790 \ud314";
						break;
					case 8:
						desc = "\uc22b\uc790 \uad6c";
						break;
					case 9:
						desc = "\uc22b\uc790 \uc601";
						break;
				}
			} else {
				switch (index) {
					case 0:
						desc = "\ub290\ub08c\ud45c \ud2b9\uc218";
						break;
					case 1:
						desc = "\uc573 \ud2b9\uc218";
						break;
					case 2:
						desc = "\uc0c6 \ud2b9\uc218";
						break;
					case 3:
						desc = "\ub538\ub77c \ud2b9\uc218";
						break;
					case 4:
						desc = "\ud37c\uc13c\ud2b8 \ud2b9\uc218";
						break;
					case 5:
						desc = "\uaebd\uc1e0 \ud2b9\uc218";
						break;
					case 6:
						desc = "\uc564\ud37c\uc13c\ud2b8 \ud2b9\uc218";
						break;
					case 7:
						desc = "\ubcc4\ud45c \ud2b9\uc218";
						break;
					case 8:
						desc = "\uad04\ud638 \uc5f4\uae30 \ud2b9\uc218";
						break;
					case 9:
						desc = "\uad04\ud638 \ub2eb\uae30 \ud2b9\uc218";
						break;
				}
			}
			row1Buttons[index].setContentDescription(desc);
			
			// With TalkBack running, a click commits the key directly and no preview appears.
			// Otherwise, a touch listener shows the preview while the finger is down and commits
			// the key on release.
			if(talkbackEnabled) {
				row1Buttons[index].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int vI = (Integer) v.getTag();

						soundTok();
						if (inputField.getText().length() < maxLength) {
							// This row takes its codes from row2Array. The length test matches the
							// one in onCharKeyClicked, so a refused key adds neither a code nor a
							// character.
							encodedInput = encodedInput + row2Array[keyboardType][vI];
						}
						onCharKeyClicked(numButtonTextList[keyboardType][vI]);
					}
				});
			} else {
				row1Buttons[index].setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int vI = (Integer) v.getTag();
						
						switch(event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							soundTok();
							row1Overlays[vI].setVisibility(View.VISIBLE);
							pendingIndex = vI;
							break;
						// The key is committed on release, after its preview is hidden; a
						// cancelled gesture only hides the preview and types nothing.
						case MotionEvent.ACTION_UP:
							row1Overlays[vI].setVisibility(View.INVISIBLE);
							pendingIndex = -1;
							if (inputField.getText().length() < maxLength) {
								encodedInput = encodedInput + row2Array[keyboardType][vI];
							}
							onCharKeyClicked(numButtonTextList[keyboardType][vI]);
							break;
						case MotionEvent.ACTION_CANCEL:
							row1Overlays[vI].setVisibility(View.INVISIBLE);
							pendingIndex = -1;
							break;
						default:
							break;
						}

						// Returning false leaves the event unconsumed, so the button's own
						// pressed-state drawing still runs.
						return false;
					}
				});
			}
		}

		// 11 positions, one is left blank
		final int[] randArr = { random.nextInt(11) };
		// Old children are removed before the new keys are added. The preview row exists only in
		// the phone layout, hence the layoutIndex tests around every charRow call.
		firstRowLayout.removeAllViews();
		if(layoutIndex == phonePortrait)
			charRow1Layout.removeAllViews();

		final View tmpView = new View(this);
		final View tmpView1 = new View(this);

		tmpView.setLayoutParams(halfParams);
		tmpView1.setLayoutParams(halfParams);
		
		final View tmpViewOv = new View(this);
		final View tmpViewOv1 = new View(this);

		tmpViewOv.setLayoutParams(halfParams);
		tmpViewOv1.setLayoutParams(halfParams);

		// Eleven slots hold ten keys and one half-width spacer. With the spacer drawn at slot 3,
		// the row reads keys 0, 1 and 2, the spacer, then keys 3 to 9, and the preview row
		// receives the same sequence so each preview sits in its key's column.
		for (int i = 0, count = 0; i < 11; ++i) {
			if (randArr[0] == i) {
				firstRowLayout.addView(tmpView);
				if(layoutIndex == phonePortrait)
					charRow1Layout.addView(tmpViewOv);
			} else {
				firstRowLayout.addView(row1Buttons[count]);
				if(layoutIndex == phonePortrait)
					charRow1Layout.addView(row1Overlays[count]);
				
				++count;
			}

		}
	}

	public void setUISecondRow() {
		// Builds the ten-key letter row the same way as setUIFirstRow, but with character-key
		// backgrounds and separate image sets for the lower, upper and symbol modes.
		for (int i = 0; i < 10; i++) {
			row2Buttons[i] = new ImageButton(this);
			row2Buttons[i].setLayoutParams(keyParams);
			StateListDrawable drawable;
			if (shiftOn) drawable = ViewFactory.createPressedDrawable(this, row4SpecialKeys[layoutIndex][2], row4SpecialKeys[layoutIndex][2]);
			else {
				drawable = ViewFactory.createPressedDrawable(this, row4SpecialKeys[layoutIndex][2], row4SpecialKeys[layoutIndex][3]);
			}
			
			row2Buttons[i].setBackgroundDrawable(drawable);
			row2Buttons[i].setScaleType(ImageView.ScaleType.FIT_XY);
			row2Buttons[i].setPadding(0, 0, 0, 0);
			
			row2Overlays[i] = new ImageView(this);
			row2Overlays[i].setLayoutParams(imageParams);
			row2Overlays[i].setVisibility(View.INVISIBLE);

			// lowerMode uses the NormalShift image set and upperMode the SelectedShift set;
			// initImageTables builds both from key numbers 11 to 20.
			if (keyboardType == lowerMode) 	{
				ViewFactory.setImageAsset(row2Buttons[i], row1ImagesNormalShift[layoutIndex][i]);
				ViewFactory.setBackgroundAsset(row2Overlays[i], row1ImagesNormalShiftT[i]);
			} else if(keyboardType == upperMode) {
				ViewFactory.setImageAsset(row2Buttons[i], row1ImagesSelectedShift[layoutIndex][i]);
				ViewFactory.setBackgroundAsset(row2Overlays[i], row1ImagesSelectedShiftT[i]);
			}else 	{
				ViewFactory.setImageAsset(row2Buttons[i], row1ImagesAlt[layoutIndex][i]);
				ViewFactory.setBackgroundAsset(row2Overlays[i], row1ImagesAltT[i]);
			}
			
			row2Buttons[i].setTag(i);

			String desc = "";
			if (keyboardType == lowerMode) {
				switch (i) {
					case 0:
						desc = "\ud050 \uc18c\ubb38\uc790";
						break;
					case 1:
						desc = "\ub354\ube14\uc720 \uc18c\ubb38\uc790";
						break;
					case 2:
						desc = "\uc774 \uc18c\ubb38\uc790";
						break;
					case 3:
						desc = "\uc54c \uc18c\ubb38\uc790";
						break;
					case 4:
						desc = "\ud2f0 \uc18c\ubb38\uc790";
						break;
					case 5:
						desc = "\uc640\uc774 \uc18c\ubb38\uc790";
						break;
					case 6:
						desc = "\uc720 \uc18c\ubb38\uc790";
						break;
					case 7:
						desc = "\uc544\uc774 \uc18c\ubb38\uc790";
						break;
					case 8:
						desc = "\uc624 \uc18c\ubb38\uc790";
						break;
					case 9:
						desc = "\ud53c \uc18c\ubb38\uc790";
						break;
				}
			} else if (keyboardType == upperMode) {
				switch (i) {
					case 0:
						desc = "\ud050 \ub300\ubb38\uc790";
						break;
					case 1:
						desc = "\ub354\ube14\uc720 \ub300\ubb38\uc790";
						break;
					case 2:
						desc = "\uc774 \ub300\ubb38\uc790";
						break;
					case 3:
						desc = "\uc54c \ub300\ubb38\uc790";
						break;
					case 4:
						desc = "\ud2f0 \ub300\ubb38\uc790";
						break;
					case 5:
						desc = "\uc640\uc774 \ub300\ubb38\uc790";
						break;
					case 6:
						desc = "\uc720 \ub300\ubb38\uc790";
						break;
					case 7:
						desc = "\uc544\uc774 \ub300\ubb38\uc790";
						break;
					case 8:
						desc = "\uc624 \ub300\ubb38\uc790";
						break;
					case 9:
						desc = "\ud53c \ub300\ubb38\uc790";
						break;
				}
			} else {
				switch (i) {
					case 0:
						desc = "\ub9c8\uc774\ub108\uc2a4 \ud2b9\uc218";
						break;
					case 1:
						desc = "\uc774\ucf5c \ud2b9\uc218";
						break;
					case 2:
						desc = "\ud50c\ub7ec\uc2a4 \ud2b9\uc218";
						break;
					case 3:
						desc = "\ube0c\ub808\uc774\uc2a4 \uc5f4\uae30 \ud2b9\uc218";
						break;
					case 4:
						desc = "\ube0c\ub808\uc774\uc2a4 \ub2eb\uae30 \ud2b9\uc218";
						break;
					case 5:
						desc = "\ub300\uad04\ud638 \uc5f4\uae30 \ud2b9\uc218";
						break;
					case 6:
						desc = "\ub300\uad04\ud638 \ub2eb\uae30 \ud2b9\uc218";
						break;
					case 7:
						desc = "\uc6d0\ud654 \ud2b9\uc218";
						break;
					case 8:
						desc = "\ucf5c\ub860 \ud2b9\uc218";
						break;
					case 9:
						desc = "\uc384\ubbf8\ucf5c\ub860 \ud2b9\uc218";
						break;
				}
			}
			row2Buttons[i].setContentDescription(desc);
			
			if(talkbackEnabled) {
				row2Buttons[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						int vI = (Integer) v.getTag();
						soundTok();
						if (inputField.getText().length() < maxLength) {
							// This row's codes come from row3Array and its characters from
							// row1TextList.
							encodedInput = encodedInput + row3Array[keyboardType][vI];
						}
						onCharKeyClicked(row1TextList[keyboardType][vI]);
					}
				});
			} else {
				row2Buttons[i].setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int vI = (Integer) v.getTag();
						switch(event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							soundTok();
							row2Overlays[vI].setVisibility(View.VISIBLE);
							pendingIndex = vI;
							break;
						case MotionEvent.ACTION_UP:
							row2Overlays[vI].setVisibility(View.INVISIBLE);
							pendingIndex = -1;
							if (inputField.getText().length() < maxLength) {
								encodedInput = encodedInput + row3Array[keyboardType][vI];
							}
							onCharKeyClicked(row1TextList[keyboardType][vI]);
							break;
						case MotionEvent.ACTION_CANCEL:
							row2Overlays[vI].setVisibility(View.INVISIBLE);
							pendingIndex = -1;
							break;
						default:
							break;
						}
						return false;
					}
				});
			}
		}
		// 11 positions, one is left blank
		final int[] randArr = { random.nextInt(11) };
		// As in the first row, one half-width spacer lands at a random slot among eleven.
		secondRowLayout.removeAllViews();
		if(layoutIndex == phonePortrait)
			charRow2Layout.removeAllViews();

		final View tmpView = new View(this);
		final View tmpView1 = new View(this);

		tmpView.setLayoutParams(halfParams);
		tmpView1.setLayoutParams(halfParams);
		
		final View tmpViewOv = new View(this);
		final View tmpViewOv1 = new View(this);

		tmpViewOv.setLayoutParams(halfParams);
		tmpViewOv1.setLayoutParams(halfParams);
		
		for (int i = 0, count = 0; i < 11; ++i) {
			if (randArr[0] == i) {
				secondRowLayout.addView(tmpView);
				if(layoutIndex == phonePortrait)
					charRow2Layout.addView(tmpViewOv);
			} else {
				secondRowLayout.addView(row2Buttons[count]);
				if(layoutIndex == phonePortrait)
					charRow2Layout.addView(row2Overlays[count]);
				++count;
			}

		}
	}

	
	public void setUIThirdRow() {
		// Nine keys that use the row2 image tables, row2TextList for characters and row1Array for
		// codes.
		for (int i = 0; i < 9; i++) {
			row3Buttons[i] = new ImageButton(this);
			row3Buttons[i].setLayoutParams(keyParams);

			StateListDrawable drawable;
			
			if (shiftOn) drawable = ViewFactory.createPressedDrawable(this, row4SpecialKeys[layoutIndex][2], row4SpecialKeys[layoutIndex][2]);
			else  drawable = ViewFactory.createPressedDrawable(this, row4SpecialKeys[layoutIndex][2], row4SpecialKeys[layoutIndex][3]);
			
			row3Buttons[i].setBackgroundDrawable(drawable);
			row3Buttons[i].setScaleType(ImageView.ScaleType.FIT_XY);
			row3Buttons[i].setPadding(0, 0, 0, 0);

			row3Overlays[i] = new ImageView(this);
			row3Overlays[i].setLayoutParams(imageParams);
			row3Overlays[i].setVisibility(View.INVISIBLE);
			
			if (keyboardType == lowerMode)  {
				ViewFactory.setImageAsset(row3Buttons[i], row2ImagesNormal[layoutIndex][i]);
				ViewFactory.setBackgroundAsset(row3Overlays[i], row2ImagesNormalT[i]);
			} else if(keyboardType == upperMode) {
				ViewFactory.setImageAsset(row3Buttons[i], row2ImagesNormalShift[layoutIndex][i]);
				ViewFactory.setBackgroundAsset(row3Overlays[i], row2ImagesNormalShiftT[i]);
			} else {
				ViewFactory.setImageAsset(row3Buttons[i], row2ImagesAlt[layoutIndex][i]);
				ViewFactory.setBackgroundAsset(row3Overlays[i], row2ImagesAltT[i]);
			}
			
			row3Buttons[i].setTag(i);

			String desc = "";
			if (keyboardType == lowerMode) {
				switch (i) {
					case 0:
						desc = "\uc5d0\uc774 \uc18c\ubb38\uc790";
						break;
					case 1:
						desc = "\uc5d0\uc2a4 \uc18c\ubb38\uc790";
						break;
					case 2:
						desc = "\ub514 \uc18c\ubb38\uc790";
						break;
					case 3:
						desc = "\uc5d0\ud504 \uc18c\ubb38\uc790";
						break;
					case 4:
						desc = "\uc950 \uc18c\ubb38\uc790";
						break;
					case 5:
						desc = "\uc5d0\uc774\uce58 \uc18c\ubb38\uc790";
						break;
					case 6:
						desc = "\uc81c\uc774 \uc18c\ubb38\uc790";
						break;
					case 7:
						desc = "\ucf00\uc774 \uc18c\ubb38\uc790";
						break;
					case 8:
						desc = "\uc5d8 \uc18c\ubb38\uc790";
						break;
				}
			} else if (keyboardType == upperMode) {
				switch (i) {
					case 0:
						desc = "\uc5d0\uc774 \ub300\ubb38\uc790";
						break;
					case 1:
						desc = "\uc5d0\uc2a4 \ub300\ubb38\uc790";
						break;
					case 2:
						desc = "\ub514 \ub300\ubb38\uc790";
						break;
					case 3:
						desc = "\uc5d0\ud504 \ub300\ubb38\uc790";
						break;
					case 4:
						desc = "\uc950 \ub300\ubb38\uc790";
						break;
					case 5:
						desc = "\uc5d0\uc774\uce58 \ub300\ubb38\uc790";
						break;
					case 6:
						desc = "\uc81c\uc774 \ub300\ubb38\uc790";
						break;
					case 7:
						desc = "\ucf00\uc774 \ub300\ubb38\uc790";
						break;
					case 8:
						desc = "\uc5d8 \ub300\ubb38\uc790";
						break;
				}
				
			} else {
				switch (i) {
					case 0:
						desc = "\ub5a0\ube14 \ub530\uc634\ud45c \ud2b9\uc218";
						break;
					case 1:
						desc = "\uc2f1\uae00 \ub530\uc634\ud45c \ud2b9\uc218";
						break;
					case 2:
						desc = "\ub808\uc2a4\ub304 \uc0ac\uc778 \ud2b9\uc218";
						break;
					case 3:
						desc = "\uadf8\ub808\uc774\ud2b8\ub304 \uc0ac\uc778 \ud2b9\uc218";
						break;
					case 4:
						desc = "\ucef4\ub9c8 \ud2b9\uc218";
						break;
					case 5:
						desc = "\ub9c8\uce68\ud45c \ud2b9\uc218";
						break;
					case 6:
						desc = "\uc2ac\ub7ec\uc2dc \ud2b9\uc218";
						break;
					case 7:
						desc = "\ubb3c\uc74c\ud45c \ud2b9\uc218";
						break;
					case 8:
						desc = "\ubc84\ud2f0\uceec \ubc14 \ud2b9\uc218";
						break;
				}
			}
			row3Buttons[i].setContentDescription(desc);
			
			if(talkbackEnabled) {
				row3Buttons[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int vI = (Integer) v.getTag();
						soundTok();
						if (inputField.getText().length() < maxLength) {
							// Codes for this row come from row1Array, whose nine columns match the
							// nine keys.
							encodedInput = encodedInput + row1Array[keyboardType][vI];
						}
						onCharKeyClicked(row2TextList[keyboardType][vI]);
					}
				});
			} else {
				row3Buttons[i].setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int vI = (Integer) v.getTag();
						
						switch(event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							soundTok();
							row3Overlays[vI].setVisibility(View.VISIBLE);
							pendingIndex = vI;
							break;
						case MotionEvent.ACTION_UP:
							row3Overlays[vI].setVisibility(View.INVISIBLE);
							pendingIndex = -1;
							if (inputField.getText().length() < maxLength) {
								encodedInput = encodedInput + row1Array[keyboardType][vI];
							}
							onCharKeyClicked(row2TextList[keyboardType][vI]);
							break;
						case MotionEvent.ACTION_CANCEL:
							row3Overlays[vI].setVisibility(View.INVISIBLE);
							pendingIndex = -1;
							break;
						default:
							break;
						}
						
						return false;
					}
					
				});
			}
		}

		// two different blank positions
		final int[] randArr = new int[2];
		// Two distinct spacer slots among eleven leave nine for the keys. Equal draws are redrawn:
		// with only one spacer, the loop below would reach row3Buttons[9], one past the end of the
		// nine-key array. With spacers at 0 and 10, the keys fill slots 1 to 9.
		do {
			randArr[0] = random.nextInt(11);
			randArr[1] = random.nextInt(11);
		} while (randArr[0] == randArr[1]);

		thirdRowLayout.removeAllViews();
		if(layoutIndex == phonePortrait)
			charRow3Layout.removeAllViews();

		final View tmpView = new View(this);
		final View tmpView1 = new View(this);

		tmpView.setLayoutParams(halfParams);
		tmpView1.setLayoutParams(halfParams);
		
		final View tmpViewOv = new View(this);
		final View tmpViewOv1 = new View(this);

		tmpViewOv.setLayoutParams(halfParams);
		tmpViewOv1.setLayoutParams(halfParams);

		// The first test wins if a slot matches both values, which the loop above rules out.
		for (int i = 0, count = 0; i < 11; ++i) {
			if (randArr[0] == i) {
				thirdRowLayout.addView(tmpView);
				if(layoutIndex == phonePortrait)
					charRow3Layout.addView(tmpViewOv);
			} else if(randArr[1] == i) {
				thirdRowLayout.addView(tmpView1);
				if(layoutIndex == phonePortrait)
					charRow3Layout.addView(tmpViewOv1);
			} else {
				thirdRowLayout.addView(row3Buttons[count]);
				if(layoutIndex == phonePortrait)
					charRow3Layout.addView(row3Overlays[count]);
				
				++count;
			}

		}
	}

	
	public void setUIFourthRow() {
		// Seven keys that use the row3 image tables and row3TextList for characters, with codes
		// from row4Array, placed between the shift toggle on the left and delete on the right.
		for (int i = 0; i < 7; i++) {
			row4Buttons[i] = new ImageButton(this);
			row4Buttons[i].setLayoutParams(keyParams);

			StateListDrawable drawable;
			
			if (shiftOn) drawable = ViewFactory.createPressedDrawable(this, row4SpecialKeys[layoutIndex][2], row4SpecialKeys[layoutIndex][2]);
			else drawable = ViewFactory.createPressedDrawable(this, row4SpecialKeys[layoutIndex][2], row4SpecialKeys[layoutIndex][3]);
			
			row4Buttons[i].setBackgroundDrawable(drawable);
			row4Buttons[i].setScaleType(ImageView.ScaleType.FIT_XY);
			row4Buttons[i].setPadding(0, 0, 0, 0);

			row4Overlays[i] = new ImageView(this);
			row4Overlays[i].setLayoutParams(imageParams);
			row4Overlays[i].setVisibility(View.INVISIBLE);
			
			if (keyboardType == lowerMode) {
				ViewFactory.setImageAsset(row4Buttons[i], row3ImagesNormal[layoutIndex][i]);
				ViewFactory.setBackgroundAsset(row4Overlays[i], row3ImagesNormalT[i]);
			} else if (keyboardType == upperMode) {
				ViewFactory.setImageAsset(row4Buttons[i], row3ImagesNormalShift[layoutIndex][i]);
				ViewFactory.setBackgroundAsset(row4Overlays[i], row3ImagesNormalShiftT[i]);
			} else {
				// Symbol mode takes its images from the literal row4 tables.
				ViewFactory.setImageAsset(row4Buttons[i], row4ImagesNormal[layoutIndex][i]);
				ViewFactory.setBackgroundAsset(row4Overlays[i], row4ImagesNormalT[i]);
			}
			
			row4Buttons[i].setTag(i);

			String desc = "";
			if (keyboardType == lowerMode) {
				switch (i) {
					case 0:
						desc = "\uc81c\ud2b8 \uc18c\ubb38\uc790";
						break;
					case 1:
						desc = "\uc5d1\uc2a4 \uc18c\ubb38\uc790";
						break;
					case 2:
						desc = "\uc528 \uc18c\ubb38\uc790";
						break;
					case 3:
						desc = "\ube0c\uc774 \uc18c\ubb38\uc790";
						break;
					case 4:
						desc = "\uc090 \uc18c\ubb38\uc790";
						break;
					case 5:
						desc = "\uc5d4 \uc18c\ubb38\uc790";
						break;
					case 6:
						desc = "\uc5e0 \uc18c\ubb38\uc790";
						break;
				}
			} else if (keyboardType == upperMode) {
				switch (i) {
					case 0:
						desc = "\uc81c\ud2b8 \ub300\ubb38\uc790";
						break;
					case 1:
						desc = "\uc5d1\uc2a4 \ub300\ubb38\uc790";
						break;
					case 2:
						desc = "\uc528 \ub300\ubb38\uc790";
						break;
					case 3:
						desc = "\ube0c\uc774 \ub300\ubb38\uc790";
						break;
					case 4:
						desc = "\uc090 \ub300\ubb38\uc790";
						break;
					case 5:
						desc = "\uc5d4 \ub300\ubb38\uc790";
						break;
					case 6:
						desc = "\uc5e0 \ub300\ubb38\uc790";
						break;
				}
			} else {
				switch (i) {
					case 0:
						desc = "\ud2f8\ub4dc \ud2b9\uc218";
						break;
					case 1:
						desc = "\uc5b4\ud3ec\uc2a4\ud2b8\ub85c\ud53c \ud2b9\uc218";
						break;
					case 2:
						desc = "\uc5b8\ub354\ubc14 \ud2b9\uc218";
						break;
				}
			}
			row4Buttons[i].setContentDescription(desc);
			
			if(talkbackEnabled) 
				row4Buttons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int vI = (Integer) v.getTag();

					soundTok();
					if (inputField.getText().length() < maxLength) {
						encodedInput = encodedInput + row4Array[keyboardType][vI];
					}
					onCharKeyClicked(row3TextList[keyboardType][vI]);
				}
			});
			else 
				row4Buttons[i].setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int vI = (Integer) v.getTag();
						
						switch(event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							soundTok();
							row4Overlays[vI].setVisibility(View.VISIBLE);
							pendingIndex = vI;
							break;
						case MotionEvent.ACTION_UP:
							row4Overlays[vI].setVisibility(View.INVISIBLE);
							pendingIndex = -1;
							if (inputField.getText().length() < maxLength) {
								encodedInput = encodedInput + row4Array[keyboardType][vI];
							}
							onCharKeyClicked(row3TextList[keyboardType][vI]);
							break;
						case MotionEvent.ACTION_CANCEL:
							row4Overlays[vI].setVisibility(View.INVISIBLE);
							pendingIndex = -1;
							break;
						default:
							break;
						}
						
						return false;
					}
					
				});
			
			// In symbol mode the loop stops after the third key. Entries 3 to 6 still hold the
			// buttons from the previous build; they are hidden and then added again below, so they
			// keep their slots without being seen or touched.
			if (keyboardType == symbolMode && i == 2) {
				row4Buttons[3].setVisibility(View.INVISIBLE);
				row4Buttons[4].setVisibility(View.INVISIBLE);
				row4Buttons[5].setVisibility(View.INVISIBLE);
				row4Buttons[6].setVisibility(View.INVISIBLE);
				break;
			}
		}

		// 8 positions, one is left blank
		final int[] randArr = { random.nextInt(8) };

		// the shift toggle stays as the first view once created
		if (needsShiftToggle) {
			// The first call clears the row and then adds a new shiftToggle. Later calls keep
			// child 0, the toggle, and remove the other nine: the spacer, the seven keys and
			// delete.
			fourthRowLayout.removeAllViews();
		} else {
			fourthRowLayout.removeViews(1, 9);
		}
		if(layoutIndex == phonePortrait)
			charRow4Layout.removeAllViews();
		
		final View tmpView = new View(this);
		final View tmpView1 = new View(this);

		tmpView.setLayoutParams(halfParams);
		tmpView1.setLayoutParams(halfParams);

		final View tmpViewOv = new View(this);
		final View tmpViewOv1 = new View(this);

		tmpViewOv.setLayoutParams(halfParams);
		tmpViewOv1.setLayoutParams(halfParams);


		// delete key 
		final ImageButton del = new ImageButton(this);
		del.setContentDescription("\ub51c\ub9ac\ud2b8");
		del.setLayoutParams(functionKeyParams);
		
		StateListDrawable delBg = ViewFactory.createPressedDrawable(this, deleteButtonImages[layoutIndex][0], deleteButtonImages[layoutIndex][1]);
		del.setBackgroundDrawable(delBg);
		
		if(talkbackEnabled) 
			del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					soundTok();
					
					// Delete drops the last visible character and the last two-character code
					// together; the >= 2 test means an empty encodedInput is left as it is.
					int count = inputField.getText().length();
					if (count > 0) {
						inputField.setText(inputField.getText().toString().substring(0, count - 1));
						inputField.setSelection(inputField.length());
						if (encodedInput.length() >= 2) {
							encodedInput = encodedInput.substring(0, encodedInput.length() - 2);
						}
					}
				}
			});
		else 
			del.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						soundTok();
						break;
					case MotionEvent.ACTION_UP:
						int count = inputField.getText().length();
						if (count > 0) {
							inputField.setText(inputField.getText().toString().substring(0, count - 1));
							inputField.setSelection(inputField.length());
							if (encodedInput.length() >= 2) {
								encodedInput = encodedInput.substring(0, encodedInput.length() - 2);
							}
						}
						break;
					default:
						break;
					}
					return false;
				}
			});
		
		// A long press on delete clears everything, like a long press on the field.
		del.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				inputField.setText("");
				encodedInput = "";
				return true;
			}
		});

		// Invisible placeholders as wide as the shift and delete keys pad the preview row, so the
		// previews line up with the key columns between those two keys.
		Button empty = new Button(this);
		empty.setContentDescription("shift");
		empty.setLayoutParams(functionKeyParams);
		empty.setVisibility(View.INVISIBLE);

		Button empty2 = new Button(this);
		empty2.setLayoutParams(functionKeyParams);
		empty2.setVisibility(View.INVISIBLE);

		// The toggle is created only once and survives rebuilds, so its checked state carries
		// across mode changes.
		if (needsShiftToggle)	{
			shiftToggle = new ToggleButton(this);

			shiftToggle.setLayoutParams(functionKeyParams);

			StateListDrawable drawable = ViewFactory.createCheckedDrawable(this, shiftButtonImages[layoutIndex][0], shiftButtonImages[layoutIndex][1], shiftButtonImages[layoutIndex][2], shiftButtonImages[layoutIndex][3]);
			shiftToggle.setBackgroundDrawable(drawable);
			shiftToggle.setText("");
			shiftToggle.setTextOff("");
			shiftToggle.setTextOn("");
			shiftToggle.setContentDescription("\uc26c\ud504\ud2b8");
			// In symbol mode, shift leaves keyboardType alone, but the toggle's checked state
			// still changes and is read when the number toggle is turned off.
			shiftToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (keyboardType == symbolMode) {
						return;
					}
					if (isChecked) {
						keyboardType = upperMode;
					} else {
						keyboardType = lowerMode;
					}
					// A mode change rebuilds all four character rows, which also draws new spacer
					// positions.
					setUIFirstRow();
					setUISecondRow();
					setUIThirdRow();
					setUIFourthRow();
				}
			});
			
			shiftToggle.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						soundTok();
					}
					return false;
				}
			});
			
			// Added before the spacer and the keys, so it is child 0, the one that removeViews(1,
			// 9) keeps.
			fourthRowLayout.addView(shiftToggle);
			needsShiftToggle = false;
		}
		
		if(layoutIndex == phonePortrait)
			charRow4Layout.addView(empty);

		for (int i = 0, index3 = 0; i < 8; ++i) {
			if (randArr[0] == i) {
				fourthRowLayout.addView(tmpView);
				if(layoutIndex == phonePortrait)
					charRow4Layout.addView(tmpViewOv);
			} else {
				fourthRowLayout.addView(row4Buttons[index3]);
				if(layoutIndex == phonePortrait)
					charRow4Layout.addView(row4Overlays[index3]);
				
				++index3;
			}

		}
		fourthRowLayout.addView(del);
		if(layoutIndex == phonePortrait)
			charRow4Layout.addView(empty2);
	}


	public void setUIFifthRow() {
		// Builds the bottom row: number toggle, space, sound toggle and reset. Unlike rows 1 to 4,
		// it is built only once per layout build.
		numberToggle = new ToggleButton(this);
		
		numberToggle.setLayoutParams(functionKeyParams);
		numberToggle.setText("");
		numberToggle.setTextOff("");
		numberToggle.setTextOn("");
		numberToggle.setContentDescription("\ub300\uc18c\uc22b\uc790\ubcc0\ud658");

		StateListDrawable drawable = ViewFactory.createCheckedDrawable(this, row1ToggleImages[layoutIndex][0], row1ToggleImages[layoutIndex][1], row1ToggleImages[layoutIndex][2], row1ToggleImages[layoutIndex][3]);
		numberToggle.setBackgroundDrawable(drawable);
		numberToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Turning symbols off returns to upper or lower case according to shiftToggle,
				// which setUIFourthRow has already created.
				if (isChecked) {
					keyboardType = symbolMode;
				} else if (shiftToggle.isChecked()) {
					keyboardType = upperMode;
				} else {
					keyboardType = lowerMode;
				}
				setUIFirstRow();
				setUISecondRow();
				setUIThirdRow();
				setUIFourthRow();
			}
		});

		numberToggle.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					soundTok();
				}
				return false;
			}
		});

		spaceButton = new Button(this);
		spaceButton.setLayoutParams(rowParams);
		StateListDrawable drawable2 = ViewFactory.createPressedDrawable(this, spaceButtonImages[layoutIndex][0], spaceButtonImages[layoutIndex][1]);
		spaceButton.setContentDescription("\uc2a4\ud398\uc774\uc2a4");
		spaceButton.setBackgroundDrawable(drawable2);
		
		// Space only plays the click; nothing is typed and nothing is added to encodedInput.
		if(talkbackEnabled) 
			spaceButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					soundTok();
				}
			});
		else 
			spaceButton.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						soundTok();
					}
					return false;
				}
			});
		
		// sound toggle
		this.context = this;

		// A readable soundstatus.txt overrides the SOUND extra: text equal to '1' turns sound on
		// and any other text turns it off, while null leaves the extra's value.
		String soundFromFile = FileStore.readFile(this, "soundstatus.txt");
		if (soundFromFile != null) {
			if (soundFromFile.equalsIgnoreCase("1")) {
				Log.d("KeyPadCertPass", "SOUND SET 1");
				soundOn = 1;
			} else {
				Log.d("KeyPadCertPass", "SOUND SET 0");
				soundOn = 0;
			}
		}

		soundToggle = new ToggleButton(this);
		soundToggle.setLayoutParams(oneAndHalfParams);
		soundToggle.setText("");
		soundToggle.setTextOff("");
		soundToggle.setTextOn("");
		soundToggle.setContentDescription("\uc0ac\uc6b4\ub4dc\ubcc0\uacbd");

		StateListDrawable drawable3;
		// The image pairs are swapped according to the starting state, so the unchecked toggle
		// always shows the current setting.
		if (soundOn == 1) {
			drawable3 = ViewFactory.createCheckedDrawable(this,
					imageDir + "minevo_keypad_phone_p_soundon_n.png",
					imageDir + "minevo_keypad_phone_p_soundon_s.png",
					imageDir + "minevo_keypad_phone_p_soundoff_n.png",
					imageDir + "minevo_keypad_phone_p_soundoff_s.png");
		} else {
			drawable3 = ViewFactory.createCheckedDrawable(this,
					imageDir + "minevo_keypad_phone_p_soundoff_n.png",
					imageDir + "minevo_keypad_phone_p_soundoff_s.png",
					imageDir + "minevo_keypad_phone_p_soundon_n.png",
					imageDir + "minevo_keypad_phone_p_soundon_s.png");
		}

		soundToggle.setBackgroundDrawable(drawable3);
		// Flips soundOn on every change instead of copying isChecked, which matches the swapped
		// images above.
		soundToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (soundOn == 1) {
					soundOn = 0;
				} else {
					soundOn = 1;
				}
			}
		});
		
		soundToggle.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The click on press plays under the old setting, because the toggle changes only
				// after the touch completes.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					soundTok();
				}
				return false;
			}
			
		});

		resetButton = new ImageButton(this);
		resetButton.setLayoutParams(functionKeyParams);
		
		StateListDrawable resetButtonImage = ViewFactory.createPressedDrawable(this, resetButtonImages[layoutIndex][0], resetButtonImages[layoutIndex][1]);
		resetButton.setBackgroundDrawable(resetButtonImage);
		if (lang == 1) {
			resetButton.setContentDescription("\uc7ac\ubc30\uc5f4");
		} else {
			resetButton.setContentDescription("\ub9ac\uc5b4\ub808\uc778\uc9c0\uba3c\ud2b8");
		}

		// Reset reshuffles rows 1 to 4 by rebuilding them with new random spacer slots;
		// keyboardType and the typed text are kept.
		if(talkbackEnabled) 
			resetButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					soundTok();
					setUIFirstRow();
					setUISecondRow();
					setUIThirdRow();
					setUIFourthRow();
				}
			});
		else 
			resetButton.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						soundTok();
						break;
					case MotionEvent.ACTION_UP:
						setUIFirstRow();
						setUISecondRow();
						setUIThirdRow();
						setUIFourthRow();
						break;
					default:
						break;
					}
					
					return false;
				}
				
			});
		 
		bottomRowLayout.removeAllViews();
		bottomRowLayout.addView(numberToggle);
		bottomRowLayout.addView(spaceButton);
		bottomRowLayout.addView(soundToggle);
		bottomRowLayout.addView(resetButton);

	}

	
	public void getDataFromIntent(){
		// Reads the header data from the launching Intent; a missing or empty USERNAME, CANAME or
		// VALIDITY becomes the text NO VALUE.
		Intent intent = getIntent();
		Log.d("KeyPadCertPass","getDataFromIntent");    
		String strUsername = intent.getStringExtra("USERNAME");
		String strCaname = intent.getStringExtra("CANAME");
		String strValidity = intent.getStringExtra("VALIDITY");
		
		if(strUsername == null || strUsername.length() < 1) {
			strUsername = "NO VALUE";
		}
        if(strCaname == null || strCaname.length() < 1) {
        	strCaname = "NO VALUE";
		}
        if(strValidity == null || strValidity.length() < 1) {
        	strValidity = "NO VALUE";
		}
		       
		// These checks only log, and the setText calls below run regardless.
		if(tv_username == null) {
			Log.e("KeyPadCertPass", "getDataFromIntent() tv_username = null");
		}
        		        	
		        if(tv_caname == null) {
		        	Log.e("KeyPadCertPass", "getDataFromIntent() tv_caname = null");
				}
		        	    		        	
		        if(tv_validity == null) {
		        	Log.e("KeyPadCertPass", "getDataFromIntent() tv_validity = null");
				}

		        if(tvTitle == null) {
		        	Log.e("KeyPadCertPass", "getDataFromIntent() tvTitle = null");
				}
	        	        
				if(tvSubtitle == null) {
					Log.e("KeyPadCertPass", "getDataFromIntent() tvSubtitle = null");
				}

				// Each value is wrapped in font tags and rendered through Html.fromHtml, with the
				// label and the value in different colours.
				tv_username.setText(Html.fromHtml("<font color='#b66c00'>"+strUsername+"</font>"));
				if(lang == 1) {
			    	tv_caname.setText(Html.fromHtml("<font color='#000000'>\ubc1c\uae09\uc790 : </font>"+"<font color='#777777'>"+strCaname+"</font>"));
			    	tv_validity.setText(Html.fromHtml("<font color='#000000'>\ub9cc\ub8cc\uc77c : </font>"+"<font color='#777777'>"+strValidity+"</font>"));
			    } else {
			    	tv_caname.setText(Html.fromHtml("<font color='#000000'>Issuer : </font>"+"<font color='#777777'>"+strCaname+"</font>"));
			    	tv_validity.setText(Html.fromHtml("<font color='#000000'>Expire date : </font>"+"<font color='#777777'>"+strValidity+"</font>"));
			    }
	        	        
			    // An absent or empty MAINTITLE falls back to the default title.
			    mainTitle = intent.getStringExtra("MAINTITLE");
			    
			    if (mainTitle == null || mainTitle.length() < 1) {
					mainTitle = "\uc778\uc99d\uc11c \ube44\ubc00\ubc88\ud638";
				}
				
				Log.d("KeyPadCertPass", "getDataFromIntent() strTopTitle=" + mainTitle);
				tvTitle.setText(mainTitle);
				
				String sub = intent.getStringExtra("SUBTITLE");
				Log.d("KeyPadCertPass", "getDataFromIntent() subtitle=" + sub);

				String str1, str2, str3;
				// Without '[', the subtitle is shown as plain text, or as the default when it is
				// null or empty.
				if (sub == null || !sub.contains("[")) {
					if(sub == null || sub.equals("")) {
						tvSubtitle.setText("\uc778\uc99d\uc11c \ube44\ubc00\ubc88\ud638 \uc785\ub825");
					} else {
						tvSubtitle.setText(sub);
					}
				} else {
					// With '[' present, the text up to and including '[' stays plain and the part
					// up to ']' is shown in bold red. For "Enter [PIN] now" this gives "Enter [",
					// "PIN" and " now". If nothing follows ']', the trailing part is empty.
					int start = sub.indexOf("[") + 1;
					str1 = sub.substring(0, start);

		        	// split drops trailing empty strings. For 'PIN []', the rest is ']', arr is
		        	// empty and both parts become empty strings. Without ']', the whole rest lands
		        	// in arr[0] and is shown in red.
		        	String[] arr = sub.substring(start).split("]");
		            str3 = arr.length > 0 ? arr[0] : "";
		            str2 = arr.length > 1 ? arr[1] : "";
		        	
			    	// The rendered text adds ' ]' after the red part, so 'Enter [PIN] now' is
			    	// shown as 'Enter [ PIN ] now' with PIN in bold red.
			    	tvSubtitle.setText(Html.fromHtml(new StringBuilder(String.valueOf(str1)).append(" <b><font color='#ff0000'>").append(str3).append("</font></b> ]").append(str2).toString()));
				}

				// Both limits default to 4, so without these extras exactly four characters are
				// required.
				minLength = intent.getIntExtra("MIN", 4);
				maxLength = intent.getIntExtra("MAX", 4);

	}	
	
	
	public void getDataFromIntentPost() {
		// Called at the start of onCreate, before any view exists.
		Intent intent = this.getIntent();
		lang = intent.getIntExtra("LANGUAGE", 1);
		soundOn = intent.getIntExtra("SOUND", 1);
	}
	@Override	
	  public void onDestroy() {
		// Clears HostActivity.keypadShowing and frees the click player; the null check covers
		// teardown before initSound has run.
		HostActivity.keypadShowing = false;

		if (tokMp != null)
			tokMp.release();

		super.onDestroy();
	}
	

	private void initImageTables() {
		// Builds asset paths from key numbers: first-row keys use 1 to 10, second-row keys 11 to
		// 20, third-row keys 21 to 29 and fourth-row keys 31 to 37. Each path adds a suffix _0, _1
		// or _2 for the image set and _t for previews; for i = 0, the phone entry of
		// row1ImagesNormal ends in p_1_0.png.
		for (int i = 0; i < 10; ++i) {
			row1ImagesNormal[0][i] = new StringBuilder(imageDir).append("minevo_keypad_phone_p_").append(i + 1).append("_0.png").toString();
			row1ImagesNormal[1][i] = new StringBuilder(imageDir).append("minevo_keypad_pad_l_").append(i + 1).append("_0.png").toString();
			row1ImagesNormalT[i] = new StringBuilder(imageDir).append("holic_keypad_phone_p_").append(i + 1).append("_0_t.png").toString();
			
			row1ImagesSelected[0][i] = new StringBuilder(imageDir).append("minevo_keypad_phone_p_").append(i + 1).append("_2.png").toString();
			row1ImagesSelected[1][i] = new StringBuilder(imageDir).append("minevo_keypad_pad_l_").append(i + 1).append("_2.png").toString();
			row1ImagesSelectedT[i] = new StringBuilder(imageDir).append("minevo_keypad_phone_p_").append(i + 1).append("_2_t.png").toString();
			
			
			row1ImagesNormalShift[0][i] = new StringBuilder(imageDir).append("minevo_keypad_phone_p_").append(i + 11).append("_1.png").toString();
			row1ImagesNormalShift[1][i] = new StringBuilder(imageDir).append("minevo_keypad_pad_l_").append(i + 11).append("_1.png").toString();
			row1ImagesNormalShiftT[i] = new StringBuilder(imageDir).append("minevo_keypad_phone_p_").append(i + 11).append("_1_t.png").toString();
			
			row1ImagesSelectedShift[0][i] = new StringBuilder(imageDir).append("minevo_keypad_phone_p_").append(i + 11).append("_0.png").toString();
			row1ImagesSelectedShift[1][i] = new StringBuilder(imageDir).append("minevo_keypad_pad_l_").append(i + 11).append("_0.png").toString();
			row1ImagesSelectedShiftT[i] = new StringBuilder(imageDir).append("minevo_keypad_phone_p_").append(i + 11).append("_0_t.png").toString();
			
			row1ImagesAlt[0][i] = new StringBuilder(imageDir).append("minevo_keypad_phone_p_").append(i + 11).append("_2.png").toString();
			row1ImagesAlt[1][i] = new StringBuilder(imageDir).append("minevo_keypad_pad_l_").append(i + 11).append("_2.png").toString();
			row1ImagesAltT[i] = new StringBuilder(imageDir).append("minevo_keypad_phone_p_").append(i + 11).append("_2_t.png").toString();
		}

		for (int i = 0; i < 9; ++i) {
			row2ImagesNormal[0][i] = new StringBuilder(imageDir).append("minevo_keypad_phone_p_").append(i + 21).append("_1.png").toString();
			row2ImagesNormal[1][i] = new StringBuilder(imageDir).append("minevo_keypad_pad_l_").append(i + 21).append("_1.png").toString();
			row2ImagesNormalT[i] = new StringBuilder(imageDir).append("minevo_keypad_phone_p_").append(i + 21).append("_1_t.png").toString();
			
			row2ImagesNormalShift[0][i] = new StringBuilder(imageDir).append("minevo_keypad_phone_p_").append(i + 21).append("_0.png").toString();
			row2ImagesNormalShift[1][i] = new StringBuilder(imageDir).append("minevo_keypad_pad_l_").append(i + 21).append("_0.png").toString();
			row2ImagesNormalShiftT[i] = new StringBuilder(imageDir).append("minevo_keypad_phone_p_").append(i + 21).append("_0_t.png").toString();
			
			row2ImagesAlt[0][i] = new StringBuilder(imageDir).append("minevo_keypad_phone_p_").append(i + 21).append("_2.png").toString();
			row2ImagesAlt[1][i] = new StringBuilder(imageDir).append("minevo_keypad_pad_l_").append(i + 21).append("_2.png").toString();
			row2ImagesAltT[i] = new StringBuilder(imageDir).append("minevo_keypad_phone_p_").append(i + 21).append("_2_t.png").toString();
		}
		
		for (int i = 0; i < 7; ++i) {
			row3ImagesNormal[0][i] = new StringBuilder(imageDir).append("minevo_keypad_phone_p_").append(i + 31).append("_1.png").toString();
			row3ImagesNormal[1][i] = new StringBuilder(imageDir).append("minevo_keypad_pad_l_").append(i + 31).append("_1.png").toString();
			row3ImagesNormalT[i] = new StringBuilder(imageDir).append("minevo_keypad_phone_p_").append(i + 31).append("_1_t.png").toString();
			
			row3ImagesNormalShift[0][i] = new StringBuilder(imageDir).append("minevo_keypad_phone_p_").append(i + 31).append("_0.png").toString();
			row3ImagesNormalShift[1][i] = new StringBuilder(imageDir).append("minevo_keypad_pad_l_").append(i + 31).append("_0.png").toString();
			row3ImagesNormalShiftT[i] = new StringBuilder(imageDir).append("minevo_keypad_phone_p_").append(i + 31).append("_0_t.png").toString();
		}
	}
	
	/**
	 * Decodes the entered key codes (two Base64 characters per key) into the input text.
	 */
	public String changeText() {
		// Splits encodedInput into two-character pieces; with an odd length, integer division
		// drops the last character.
		String[] arr = new String[encodedInput.length()/2];
		ArrayList<byte[]> arrList = new ArrayList<byte[]>();
		for(int i = 0; i <arr.length; ++i) {
			arr[i] = encodedInput.substring(i*2,(i*2)+2);
			// Padding each piece with '==' forms a complete four-character Base64 group. Two data
			// characters carry 12 bits, so each piece decodes to one byte.
			arrList.add(Base64.decode(arr[i]+"==", Base64.DEFAULT));
		}
		// Sums the byte lengths, then copies the pieces end to end. encodedInput must hold at
		// least one pair, because the first copy reads element 0.
		int l = 0;
		for(int i = 0; i < arrList.size(); ++i) {
			l += arrList.get(i).length;
		}
		byte[] b = new byte[l];
		System.arraycopy(arrList.get(0), 0, b, 0, arrList.get(0).length);
		int al = 0;
		// al is the offset where piece i starts; three one-byte pieces land at offsets 0, 1 and 2.
		for(int i = 1; i < arrList.size(); ++i) {
			al += arrList.get(i-1).length;
			System.arraycopy(arrList.get(i), 0, b, al, arrList.get(i).length);
		}
		
		// The bytes become text using the platform default charset.
		return new String(b);
	}

	@Override
	public void onBackPressed() {
		// Back also clears keypadShowing. The default handling finishes the activity without a
		// result, so the caller sees RESULT_CANCELED.
		HostActivity.keypadShowing = false;
		super.onBackPressed();
	}

	private boolean validateInputLength() {
		// Counts the characters in inputField, which equals the number of accepted keys. Equal
		// limits demand that exact count; otherwise the count must lie between the two. With MIN
		// and MAX both 4 and three keys typed, the exact-length dialog appears and false is
		// returned.
		if(minLength == maxLength) {
			if(minLength != inputField.getText().length()) {
				if(lang == 1) {
					  DialogHelper.alertDialog(this, new StringBuilder(String.valueOf(this.minLength)).append("\uc790\ub9ac\ub97c \uc815\ud655\ud788 \uc785\ub825\ud574 \uc8fc\uc138\uc694.").toString());
				} else {
					DialogHelper.alertEnDialog(this, new StringBuilder("Enter ").append(this.minLength).append(" characters accurately.").toString());
				}
			   return false;
		   }
		  } else {
		   // The key handlers stop at maxLength, so in practice only input that is too short fails
		   // here, and the message states only the minimum.
		   if(minLength > inputField.getText().length() || maxLength < inputField.getText().length()) {
		    if(lang == 1) {
		   	 DialogHelper.alertDialog(this, new StringBuilder(String.valueOf(this.minLength)).append("\uc790\ub9ac \uc774\uc0c1 \uc785\ub825\ud574 \uc8fc\uc138\uc694.").toString());
		    } else {
		   	 DialogHelper.alertEnDialog(this, new StringBuilder("Enter the least ").append(this.minLength).append(" characters.").toString());
		    }
		    return false;
		   }
		  }
		return true;
	}
	
}
