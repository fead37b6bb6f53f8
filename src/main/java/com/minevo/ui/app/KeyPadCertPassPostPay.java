/*
 * Shows a full-screen keypad activity for typing a certificate password, with each key row laid
 * out in a fresh random order. onCreate reads the language and sound extras, measures the display,
 * derives key sizes and LayoutParams, picks a phone or galtab layout, then fills the dialog text
 * from the other extras and loads a click sound. Each setUI...Row method rebuilds one row from the
 * shared keyboardMode, masked and deviceIndex fields. It places a blank slot at random positions
 * among the keys. onCharKeyClicked shows the typed text mostly as '*', while changeText decodes
 * the separately held encodedInput into the password string. Static accessors let other classes
 * read and set the activity's fields.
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

/* PostPay Keypad 관련.*/
public class KeyPadCertPassPostPay extends Activity {

	/**
	 * Values of keyboardMode; each one selects a row of the label and code tables and an image set
	 * in the setUI...Row methods.
	 */
	public final int modeLetters = 0;
	public final int modeUpper = 1;
	public final int modeSymbols = 2;

	/**
	 * Read by every setUI...Row method when it builds keys, so a new value takes effect only when
	 * the rows are rebuilt.
	 */
	public int keyboardMode = 0;

	/**
	 * Asset paths under the assets folder; phoneSkinPath is the keypad background in
	 * buildPhoneLayout, dpadSkinPath the galtab background when deviceType is GALTAB_LAND,
	 * bkgdImagePath the dialog background set in buildDialogLayout.
	 */
	private static final String phoneSkinPath = "postpay/a_keypad_p_bg.png";
	private static final String dpadSkinPath = "postpay/keypad_l_bg3.png";
	private static final String galtabSkinPath = "postpay/keypad_l_bg2.png";
	private static final String bkgdImagePath = "postpay/a_cert_and_background.png";

	// rows
	private static final int numKeys = 10;
	/**
	 * Sizes the third-row arrays, which hold 9 keys; the third row still spreads them over 11
	 * slots.
	 */
	private static final int numSpaceKeys = 9;
	/**
	 * Sizes the fourth-row arrays, which hold 7 keys.
	 */
	private static final int numSpecialCharKeys = 7;

	/**
	 * Key image paths filled by initKeyImagePaths, indexed [deviceIndex][key] with 0 for phone and
	 * 1 for pad; the one-dimensional ...TextImages arrays hold one overlay image per key and have
	 * no device dimension.
	 */
	public final String firstRowNormalImages[][] = new String[2][numKeys];
	public final String firstRowNormalTextImages[] = new String[numKeys];
	public final String firstRowSymbolImages[][] = new String[2][numKeys];
	public final String firstRowSymbolTextImages[] = new String[numKeys];

	public final String secondRowNormalImages[][] = new String[2][numKeys];
	public final String secondRowNormalTextImages[] = new String[numKeys];
	public final String secondRowUpperImages[][] = new String[2][numKeys];
	public final String secondRowUpperTextImages[] = new String[numKeys];
	public final String secondRowSymbolImages[][] = new String[2][numKeys];
	public final String secondRowSymbolTextImages[] = new String[numKeys];

	public final String thirdRowNormalImages[][] = new String[2][numSpaceKeys];
	public final String thirdRowNormalTextImages[] = new String[numSpaceKeys];
	public final String thirdRowUpperImages[][] = new String[2][numSpaceKeys];
	public final String thirdRowUpperTextImages[] = new String[numSpaceKeys];
	public final String thirdRowSymbolImages[][] = new String[2][numSpaceKeys];
	public final String thirdRowSymbolTextImages[] = new String[numSpaceKeys];

	// 넷째 줄 키 이미지 [deviceIndex][key]
	public final String fourthRowNormalImages[][] = new String[2][numSpecialCharKeys];
	public final String fourthRowNormalTextImages[] = new String[numSpecialCharKeys];
	public final String fourthRowUpperImages[][] = new String[2][numSpecialCharKeys];
	public final String fourthRowUpperTextImages[] = new String[numSpecialCharKeys];
	/**
	 * Given as literals rather than built in initKeyImagePaths; in symbol mode setUIFourthRow
	 * stops after index 2, so only the first three entries of each inner array are read.
	 */
	public final String fourthRowSymbolImages[][] = {
		{	"postpay/minevo_keypad_phone_p_31_2.png",
			"postpay/minevo_keypad_phone_p_32_2.png",
			"postpay/minevo_keypad_phone_p_33_2.png",
			"postpay/minevo_keypad_phone_p_4_2",
			"postpay/minevo_keypad_phone_p_3_2",
			"postpay/minevo_keypad_phone_p_2_2",
			"postpay/minevo_keypad_phone_p_1_2",
		},
		{	"postpay/minevo_keypad_pad_l_31_2.png",
			"postpay/minevo_keypad_pad_l_32_2.png",
			"postpay/minevo_keypad_pad_l_33_2.png",
			"postpay/minevo_keypad_pad_l_4_2",
			"postpay/minevo_keypad_pad_l_3_2",
			"postpay/minevo_keypad_pad_l_2_2",
			"postpay/minevo_keypad_pad_l_1_2",
		},
	};
	/**
	 * Overlay images for the fourth row in symbol mode; as with the button images, only indexes 0
	 * to 2 are reached.
	 */
	public final String fourthRowSymbolTextImages[] = {
		"postpay/minevo_keypad_phone_p_31_2_t.png",
		"postpay/minevo_keypad_phone_p_32_2_t.png",
		"postpay/minevo_keypad_phone_p_33_2_t.png",
		"postpay/minevo_keypad_phone_p_4_2_t",
		"postpay/minevo_keypad_phone_p_3_2_t",
		"postpay/minevo_keypad_phone_p_2_2_t",
		"postpay/minevo_keypad_phone_p_1_2_t",
	};

	// 키배경이미지 [deviceIndex][imageType]
	public final String[][] keyBackgroundImages = {
		{	"postpay/minevo_keypad_phone_p_num_n.png",
			"postpay/minevo_keypad_phone_p_num_s.png",
			"postpay/minevo_keypad_phone_p_char_n.png",
			"postpay/minevo_keypad_phone_p_char_s.png",
		},
		{	"postpay/minevo_keypad_pad_l_num_n.png",
			"postpay/minevo_keypad_pad_l_num_s.png",
			"postpay/minevo_keypad_pad_l_char_n.png",
			"postpay/minevo_keypad_pad_l_char_s.png",
		},
	};
	// 쉬프트버튼 [deviceIndex][imageType]
	public final String[][] shiftImages = {
		{	"postpay/minevo_keypad_phone_p_shift_off_n.png",
			"postpay/minevo_keypad_phone_p_shift_off_s.png",
			"postpay/minevo_keypad_phone_p_shift_on_n.png",
			"postpay/minevo_keypad_phone_p_shift_on_s.png",
		},
		{	"postpay/minevo_keypad_pad_l_shift_off_n.png",
			"postpay/minevo_keypad_pad_l_shift_off_s.png",
			"postpay/minevo_keypad_pad_l_shift_on_n.png",
			"postpay/minevo_keypad_pad_l_shift_on_s.png",
		},
	};
	// 대소문자/특수문자 전환버튼 [deviceIndex][imageType]
	public final String[][] caseToggleImages = {
		{	"postpay/minevo_keypad_phone_p_toggle_a_n.png", 
			"postpay/minevo_keypad_phone_p_toggle_a_s.png",
			"postpay/minevo_keypad_phone_p_toggle_s_n.png",
			"postpay/minevo_keypad_phone_p_toggle_s_s.png",
		},
		{	"postpay/minevo_keypad_pad_l_toggle_a_n.png",
			"postpay/minevo_keypad_pad_l_toggle_a_s.png",
			"postpay/minevo_keypad_pad_l_toggle_s_n.png",
			"postpay/minevo_keypad_pad_l_toggle_s_s.png",
		},
	};
	// 스페이스 버튼 [deviceIndex][imageType]
	public final String[][] spaceImages = {
		{	"postpay/minevo_keypad_phone_p_30_n.png",
			"postpay/minevo_keypad_phone_p_30_s.png",
		},
		{	"postpay/minevo_keypad_pad_l_30_n.png",
			"postpay/minevo_keypad_pad_l_30_s.png",
		},
	};
	// 삭제버튼 [deviceIndex][imageType]
	public final String[][] randomImages = {
		{	"postpay/minevo_keypad_phone_p_38_n.png",
			"postpay/minevo_keypad_phone_p_38_s.png", 
		},
		{	"postpay/minevo_keypad_pad_l_38_n.png", 
			"postpay/minevo_keypad_pad_l_38_s.png",
		},
	};
	// 리셋버튼 [deviceIndex][imageType]
	public final String[][] resetImages= {
		{	"postpay/minevo_keypad_phone_p_reset_n.png",
			"postpay/minevo_keypad_phone_p_reset_s.png",
		},
		{	"postpay/minevo_keypad_pad_l_reset_n.png",
			"postpay/minevo_keypad_pad_l_reset_s.png",
		},
	};

	// [keyboardMode][key]
	public final String[][] numberLabels = {
		{"1","2","3","4","5","6","7","8","9","0"},
		{"1","2","3","4","5","6","7","8","9","0"},
		{"!","@","#","$","%","^","&","*","(",")"},
	};
	/**
	 * Each inner array has 10 entries, one per second-row key; the first dimension follows
	 * keyboardMode.
	 */
	public final String[][] qwertyLabels = {
		{"q","w","e","r","t","y","u","i","o","p"},
		{"Q","W","E","R","T","Y","U","I","O","P"},
		{"-","=","+","{","}","[","]","\\",":",";"},
	};
	/**
	 * 9 entries per mode, matching the 9 third-row keys.
	 */
	public final String[][] asdfLabels = {
		{"a","s","d","f","g","h","j","k","l"},
		{"A","S","D","F","G","H","J","K","L"},
		{"\"","\'","<",">",",",".","/","?","|"},
	};
	/**
	 * 7 entries per mode, matching the fourth row; the symbol row leaves its last four entries
	 * empty because symbol mode shows only three fourth-row keys.
	 */
	public final String[][] zxcvLabels = {
		{"z","x","c","v","b","n","m"},
		{"Z","X","C","V","B","N","M"},
		{"~","`","_","","","",""},
	};

	// 각 키 문자의 Base64 인코딩값 (changeText()에서 디코딩)
	public final String[][] encodedFirstCodes = {
		{"YQ","cw","ZA","Zg","Zw","aA","ag","aw","bA"},
		{"QQ","Uw","RA","Rg","Rw","SA","Sg","Sw","TA"},
		{"Ig","Jw","PA","Pg","LA","Lg","Lw","Pw","fA"},
	};
	/**
	 * Same 3-by-10 shape as numberLabels, just as encodedFirstCodes has the 3-by-9 shape of
	 * asdfLabels. Every entry is two characters that changeText pads with "==" and decodes as
	 * Base64.
	 */
	public final String[][] encodedSecondCodes = {
		{"MQ","Mg","Mw","NA","NQ","Ng","Nw","OA","OQ","MA"},
		{"MQ","Mg","Mw","NA","NQ","Ng","Nw","OA","OQ","MA"},
		{"IQ","QA","Iw","JA","JQ","Xg","Jg","Kg","KA","KQ"},
	};
	/**
	 * Same 3-by-10 shape as qwertyLabels.
	 */
	public final String[][] encodedThirdCodes = {
		{"cQ","dw","ZQ","cg","dA","eQ","dQ","aQ","bw","cA"},
		{"UQ","Vw","RQ","Ug","VA","WQ","VQ","SQ","Tw","UA"},
		{"LQ","PQ","Kw","ew","fQ","Ww","XQ","XA","Og","Ow"},
	};
	/**
	 * Same 3-by-7 shape as zxcvLabels, with empty strings in the symbol row where that row has no
	 * key.
	 */
	public final String[][] encodedFourthCodes = {
		{"eg","eA","Yw","dg","Yg","bg","bQ"},
		{"Wg","WA","Qw","Vg","Qg","Tg","TQ"},
		{"fg","YA","Xw","","","",""},
	};

	/**
	 * Stays null until setUIFifthRow assigns this activity; getContext returns whatever is held at
	 * the time of the call.
	 */
	public Context context = null;

	public int language = 1;	// 언어값(1:한국어, 그 외:영어)
	/**
	 * Starts from the "SOUND" extra in getDataFromIntentPost, but setUIFifthRow overrides it
	 * whenever soundstatus.txt can be read.
	 */
	public int soundOn = 1;		// 사운드상태(1:켜짐)

	/**
	 * Default text for the title; getDataFromIntent replaces it with the "MAINTITLE" extra unless
	 * that is null or empty.
	 */
	public String title = "인증서 비밀번호";

	/**
	 * Buttons and overlays share indexes, so overlay i belongs to button i of the same row;
	 * overlays start INVISIBLE and are attached to the screen only in the phone layout.
	 */
	public ImageButton[] firstRowButtons = new ImageButton[numKeys];
	public ImageView[] firstRowOverlays = new ImageView[numKeys];
	public ImageButton[] secondRowButtons = new ImageButton[numKeys];
	public ImageView[] secondRowOverlays = new ImageView[numKeys];
	public ImageButton[] thirdRowButtons = new ImageButton[numSpaceKeys];
	public ImageView[] thirdRowOverlays = new ImageView[numSpaceKeys];
	public ImageButton[] fourthRowButtons = new ImageButton[numSpecialCharKeys];
	public ImageView[] fourthRowOverlays = new ImageView[numSpecialCharKeys];

	/**
	 * Set in onCreate from the default display; dpToPx reads screenHeight, so it must be measured
	 * before any size is converted.
	 */
	public int screenHeight;
	public int screenWidth;

	/**
	 * When true, onCharKeyClicked appends '*' instead of the key text, and the row builders give
	 * keys the same image for normal and pressed states.
	 */
	public boolean masked = false;

	/**
	 * Starts at -1; only the static accessors setPressedKey and getPressedKey touch it in this
	 * class.
	 */
	public int pressedKey = -1;
	/**
	 * Created in onCreate; onCharKeyClicked posts a delayed task on it after every accepted key.
	 */
	public Handler handler;
	public final int titleTextSize = 24;
	public final int largeTextSize = 20;
	public final int smallTextSize = 15;
	public final int mediumTextSize = 20;
	public final int bodyTextSize = 18;
	public final int captionTextSize = 16;
	public final int padKeyTextSize = 11;
	/**
	 * Both are reassigned in onCreate by screen density, and keyTextSize again by device type, so
	 * the initial values rarely survive.
	 */
	public int primaryTextSize = 20;
	public int keyTextSize = 18;

	/**
	 * keypadLayout holds the real key rows (first to fifth); keypadRows holds the overlay rows and
	 * is built only by buildPhoneLayout.
	 */
	public LinearLayout keypadLayout;
	public LinearLayout firstRowLayout;
	public LinearLayout secondRowLayout;
	public LinearLayout thirdRowLayout;
	public LinearLayout fourthRowLayout;
	public LinearLayout fifthRowLayout;
	public LinearLayout sixthRowLayout;
	public LinearLayout seventhRowLayout;
	public LinearLayout keypadRows;
	public LinearLayout firstRowImageLayout;
	public LinearLayout secondRowImageLayout;
	public LinearLayout thirdRowImageLayout;
	public LinearLayout fourthRowImageLayout;
	public LinearLayout backgroundLayout;
	public LinearLayout contentLayout;
	public LinearLayout bodyLayout;
	public LinearLayout inputLayout;

	/**
	 * Created anew by each build...Layout method and passed to setContentView.
	 */
	public FrameLayout rootLayout;

	public ImageButton resetButton;
	public ToggleButton caseToggle;
	public Button spaceButton;
	public ToggleButton soundToggle;
	public ToggleButton shiftToggle;

	/** 기기형태구분 타입, 0:phone, 1:galtab landscape, 2:tab portrait, 3:기타 */
	public int deviceType = 0;
	/**
	 * Values for deviceType, chosen in onCreate from display orientation and width against height.
	 */
	public final int PHONE = 0;
	public final int GALTAB_LAND = 1;
	public final int TAB2 = 2;
	public final int EXTRA_LAND = 3;

	/** 이미지 배열 인덱스, 0:phone, 1:pad */
	public int deviceIndex = 0;
	/**
	 * Values for deviceIndex, which selects the first dimension of every [deviceIndex][...] image
	 * table.
	 */
	public final int phoneIndex = 0;
	public final int padIndex = 1;

	/**
	 * Built in onCreate from keyWidth before any row is built; each object is shared by many
	 * views, so changing one changes all of them.
	 */
	public LinearLayout.LayoutParams keyParams;
	public LinearLayout.LayoutParams spaceParams;
	public LinearLayout.LayoutParams toggleParams;
	public LinearLayout.LayoutParams dividerParams;
	public LinearLayout.LayoutParams soundParams;

	/** 키입력시 확대이미지 */
	public LinearLayout.LayoutParams imageParams;

	/**
	 * Width in pixels of a normal key, computed in onCreate; halfKeyWidth is half of it, rounded
	 * down, and sizes blank slots.
	 */
	public int keyWidth;
	public int halfKeyWidth;

	/**
	 * Chain of two-character codes; changeText splits it in pairs, so its length should be even
	 * and above zero when decoded.
	 */
	public String encodedInput = "";
	/**
	 * Static, so the value is shared by every instance; onCreate refreshes it each time the
	 * activity starts.
	 */
	public static Boolean talkbackRunning = false;
	/**
	 * True until the first setUIFourthRow call adds the shift toggle; later calls keep that toggle
	 * as the row's first child.
	 */
	public boolean shiftToggleAdded = true;

	/**
	 * Prepared once in initTockSound and released in onDestroy.
	 */
	public MediaPlayer tockPlayer;

	public TextView titleView;
	public TextView subtitleView;
	/**
	 * Read from the "MIN" and "MAX" extras, both defaulting to 4; onCharKeyClicked caps the input
	 * at maxLength, and isLengthValid checks both bounds.
	 */
	public int minLength;
	public int maxLength;
	public EditText inputField;

	/**
	 * Created only by buildDialogLayout, so they stay null in the galtab layout.
	 */
	public TextView usernameView;
	public TextView caNameView;
	public TextView validityView;

	/**
	 * Returns a pseudo-random index whose range depends on the argument: 0 to 8 for 1 or 2, 0 to 7
	 * for 3, 0 to 5 for 4, and 0 for anything else. For example, Math.random() giving 0.537 makes
	 * 53.7, and 53.7 % 9 = 8.7, which truncates to 8.
	 */
	private int randomIndex(int deviceIndex) {
		if (deviceIndex == 1 || deviceIndex == 2){
			int alpharandom = (int) ((Math.random() * 100) % 9);
			return alpharandom;
		} else if (deviceIndex == 3) {
			int alpharandom = (int) ((Math.random() * 100) % 8);
			return alpharandom;
		} else if (deviceIndex == 4) {
			int alpharandom = (int) ((Math.random() * 100) % 6);
			return alpharandom;
		}
		return 0;
	}

	/**
	 * Loads sound/tock.wav from the assets into a MediaPlayer on the system stream and prepares it
	 * synchronously; an IOException is only logged, which leaves the player unprepared.
	 */
	private void initTockSound() {
		tockPlayer = new MediaPlayer();
		try {
			AssetFileDescriptor descriptor = getResources().getAssets().openFd("sound/tock.wav");
			tockPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
			tockPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
			tockPlayer.prepare();
		} catch (IOException e) {
			Log.d("KeyPadCertPass","20151123 MediaPlayer exception:"+e.toString());
		}
	}

	/**
	 * Builds the key image paths from a running image number: row 1 uses 1 to 10, row 2 uses 11 to
	 * 20, row 3 uses 21 to 29 and row 4 uses 31 to 37. The suffix _0, _1 or _2 picks the mode's
	 * image set.
	 */
	private void initKeyImagePaths() {

		int imgNum = 1;

		for (int index = 0; index < numKeys; index++) {
			firstRowNormalImages[0][index] = "postpay/minevo_keypad_phone_p_"+(index+imgNum)+"_0.png";
			firstRowNormalImages[1][index] = "postpay/minevo_keypad_pad_l_"+(index+imgNum)+"_0.png";
			firstRowNormalTextImages[index] = "postpay/holic_keypad_phone_p_"+(index+imgNum)+"_0_t.png";

			firstRowSymbolImages[0][index] = "postpay/minevo_keypad_phone_p_"+(index+imgNum)+"_2.png";
			firstRowSymbolImages[1][index] = "postpay/minevo_keypad_pad_l_"+(index+imgNum)+"_2.png";
			firstRowSymbolTextImages[index] = "postpay/minevo_keypad_phone_p_"+(index+imgNum)+"_2_t.png";

			secondRowNormalImages[0][index] = "postpay/minevo_keypad_phone_p_"+(index+(imgNum+10))+"_1.png";
			secondRowNormalImages[1][index] = "postpay/minevo_keypad_pad_l_"+(index+(imgNum+10))+"_1.png";
			secondRowNormalTextImages[index] = "postpay/minevo_keypad_phone_p_"+(index+(imgNum+10))+"_1_t.png";

			secondRowUpperImages[0][index] = "postpay/minevo_keypad_phone_p_"+(index+(imgNum+10))+"_0.png";
			secondRowUpperImages[1][index] = "postpay/minevo_keypad_pad_l_"+(index+(imgNum+10))+"_0.png";
			secondRowUpperTextImages[index] = "postpay/minevo_keypad_phone_p_"+(index+(imgNum+10))+"_0_t.png";

			secondRowSymbolImages[0][index] = "postpay/minevo_keypad_phone_p_"+(index+(imgNum+10))+"_2.png";
			secondRowSymbolImages[1][index] = "postpay/minevo_keypad_pad_l_"+(index+(imgNum+10))+"_2.png";
			secondRowSymbolTextImages[index] = "postpay/minevo_keypad_phone_p_"+(index+(imgNum+10))+"_2_t.png";
		}

		// The third row starts at image 21; with 9 keys it ends at 29.
		imgNum = 21;

		for (int index = 0; index < numSpaceKeys; index++) {
			thirdRowNormalImages[0][index] = "postpay/minevo_keypad_phone_p_"+(index+imgNum)+"_1.png";
			thirdRowNormalImages[1][index] = "postpay/minevo_keypad_pad_l_"+(index+imgNum)+"_1.png";
			thirdRowNormalTextImages[index] = "postpay/minevo_keypad_phone_p_"+(index+imgNum)+"_1_t.png";

			thirdRowUpperImages[0][index] = "postpay/minevo_keypad_phone_p_"+(index+imgNum)+"_0.png";
			thirdRowUpperImages[1][index] = "postpay/minevo_keypad_pad_l_"+(index+imgNum)+"_0.png";
			thirdRowUpperTextImages[index] = "postpay/minevo_keypad_phone_p_"+(index+imgNum)+"_0_t.png";

			thirdRowSymbolImages[0][index] = "postpay/minevo_keypad_phone_p_"+(index+imgNum)+"_2.png";
			thirdRowSymbolImages[1][index] = "postpay/minevo_keypad_pad_l_"+(index+imgNum)+"_2.png";
			thirdRowSymbolTextImages[index] = "postpay/minevo_keypad_phone_p_"+(index+imgNum)+"_2_t.png";
		}

		// The fourth row starts at image 31; its symbol-mode paths come from the literal arrays,
		// so only the normal and upper sets are built here.
		imgNum = 31;
		for (int index = 0; index < numSpecialCharKeys; index++) {
			fourthRowNormalImages[0][index] = "postpay/minevo_keypad_phone_p_"+(index+imgNum)+"_1.png";
			fourthRowNormalImages[1][index] = "postpay/minevo_keypad_pad_l_"+(index+imgNum)+"_1.png";
			fourthRowNormalTextImages[index] = "postpay/minevo_keypad_phone_p_"+(index+imgNum)+"_1_t.png";

			fourthRowUpperImages[0][index] = "postpay/minevo_keypad_phone_p_"+(index+imgNum)+"_0.png";
			fourthRowUpperImages[1][index] = "postpay/minevo_keypad_pad_l_"+(index+imgNum)+"_0.png";
			fourthRowUpperTextImages[index] = "postpay/minevo_keypad_phone_p_"+(index+imgNum)+"_0_t.png";
		}
		
	}

	/**
	 * @param value 변환할 dp값
	 * @return 픽셀값 (세로 해상도 1200 이상이면 1.2배)
	 */
	public int dpToPx(int value){
		// Multiplies by the display density and truncates. On a 1200-pixel-high or taller screen
		// the result is scaled again by 1.2: with density 3.0, 4 dp gives 12, and 12 × 1.2 = 14.4,
		// which truncates to 14.
		float density= getResources().getDisplayMetrics().density;
		int int_pixels = (int) (value*density);
		
		 // screenHeight is 0 before onCreate measures the display, so earlier calls never get the
		 // 1.2 factor.
		 if (screenHeight >= 1200) {
			 return (int) (int_pixels * 1.2);
		 } else {
			 return int_pixels;
		 }
	}

	/**
	 * @Method Name : buildPhoneLayout
	 * @Method 설명 : 폰 형태의 UI 설정
	 */
	private void buildPhoneLayout() {
		// Must be set before the row builders run, because they index the image tables with
		// deviceIndex and attach overlays only for phoneIndex.
		deviceIndex = 0;
		rootLayout = new FrameLayout(this);
		backgroundLayout = new LinearLayout(this);
		contentLayout = new LinearLayout(this);
		keypadLayout = new LinearLayout(this);
		bodyLayout = new LinearLayout(this);
		inputLayout = new LinearLayout(this);
		keypadRows = new LinearLayout(this);
		firstRowLayout = new LinearLayout(this);
		firstRowImageLayout = new LinearLayout(this);
		secondRowLayout = new LinearLayout(this);
		secondRowImageLayout = new LinearLayout(this);
		thirdRowLayout = new LinearLayout(this);
		thirdRowImageLayout = new LinearLayout(this);
		fourthRowLayout = new LinearLayout(this);
		fourthRowImageLayout = new LinearLayout(this);
		fifthRowLayout = new LinearLayout(this);
		sixthRowLayout = new LinearLayout(this);
		seventhRowLayout = new LinearLayout(this);
		
		// Later addView calls fill rootLayout after it is already the content view.
		setContentView(rootLayout);

		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);

		backgroundLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		keypadLayout.setOrientation(LinearLayout.VERTICAL);
		keypadRows.setOrientation(LinearLayout.VERTICAL);
		// Padding is converted through dpToPx, so it also grows by 1.2 on tall screens.
		keypadLayout.setPadding(dpToPx(2), dpToPx(9), dpToPx(2), dpToPx(5));
		keypadRows.setPadding(0, dpToPx(7), 0, dpToPx(27));
		
		ViewFactory.setBackgroundAsset(keypadLayout, phoneSkinPath);
		
		firstRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		firstRowImageLayout.setOrientation(LinearLayout.HORIZONTAL);
		secondRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		secondRowImageLayout.setOrientation(LinearLayout.HORIZONTAL);
		thirdRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		thirdRowImageLayout.setOrientation(LinearLayout.HORIZONTAL);
		fourthRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		fourthRowImageLayout.setOrientation(LinearLayout.HORIZONTAL);
		fifthRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		firstRowLayout.setGravity(Gravity.CENTER);
		firstRowImageLayout.setGravity(Gravity.CENTER);
		secondRowLayout.setGravity(Gravity.CENTER);
		secondRowImageLayout.setGravity(Gravity.CENTER);
		thirdRowLayout.setGravity(Gravity.CENTER);
		thirdRowImageLayout.setGravity(Gravity.CENTER);
		fourthRowLayout.setGravity(Gravity.CENTER);
		fourthRowImageLayout.setGravity(Gravity.CENTER);
		fifthRowLayout.setGravity(Gravity.CENTER);

		// Add views
		rootLayout.addView(backgroundLayout, rootParams);
		rootLayout.addView(bodyLayout, rootParams);

		// Each row gets height 0 and weight 1, so the rows share their parent's height equally.
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,0,1f);
		LinearLayout.LayoutParams topRowsParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,0,3.7f);
		LinearLayout.LayoutParams bottomRowsParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,0,6.3f);
		
		// With height 0, contentLayout and keypadLayout split backgroundLayout in the ratio 0.42
		// to 0.53, about 44% and 56%, since the weights are summed before the space is shared.
		LinearLayout.LayoutParams f = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,0,0.42f);
		LinearLayout.LayoutParams g = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,0,0.53f);

		// The FrameLayout stacks backgroundLayout, which holds the dialog and the real keys, under
		// bodyLayout, which holds the overlay rows. bodyLayout was added second, so it is drawn on
		// top.
		backgroundLayout.addView(contentLayout,f);
		backgroundLayout.addView(keypadLayout,g);
		// Splits bodyLayout 37% to 63% by weights 3.7 and 6.3, so the overlay rows line up over
		// the lower part of the screen where the keys are.
		bodyLayout.addView(inputLayout,topRowsParams);
		bodyLayout.addView(keypadRows,bottomRowsParams);
		
		// Five key rows of equal height; the fifth holds the mode toggle, space, sound and reset
		// buttons.
		keypadLayout.addView(firstRowLayout, contentParams);
		keypadLayout.addView(secondRowLayout, contentParams);
		keypadLayout.addView(thirdRowLayout, contentParams);
		keypadLayout.addView(fourthRowLayout, contentParams);
		keypadLayout.addView(fifthRowLayout, contentParams);
		
		// Six equal rows: four overlay rows for the four character rows, and two empty ones so the
		// overlay rows keep a height that matches the key rows.
		keypadRows.addView(firstRowImageLayout, contentParams);
		keypadRows.addView(secondRowImageLayout, contentParams);
		keypadRows.addView(thirdRowImageLayout, contentParams);
		keypadRows.addView(fourthRowImageLayout, contentParams);
		keypadRows.addView(sixthRowLayout, contentParams);
		keypadRows.addView(seventhRowLayout, contentParams);

		// The row builders read keyParams, imageParams and the image path tables, so onCreate must
		// have set them and called initKeyImagePaths first.
		setUIFirstRow();
		setUISecondRow();
		setUIThirdRow();
		setUIFourthRow();
		setUIFifthRow();

		// Runs last because it fills contentLayout, which must already sit inside
		// backgroundLayout.
		buildDialogLayout();

	}

	/**
	 * Fills contentLayout with the title, the certificate details, the prompt line, the input
	 * field and the confirm and cancel buttons, stacked by weights .16, .34, .16, .14 and .20,
	 * which total 1.0.
	 */
	private void buildDialogLayout() {
		LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);

		LinearLayout headerLayout = new LinearLayout(this);
		LinearLayout certLayout = new LinearLayout(this);
		LinearLayout inputFieldLayout = new LinearLayout(this);
		LinearLayout capchaLayout = new LinearLayout(this);
		LinearLayout buttonsLayout = new LinearLayout(this);
		
		((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		
		ViewFactory.setBackgroundAsset(contentLayout, bkgdImagePath);

		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,0,.16f);
		LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,0,.34f);
		LinearLayout.LayoutParams inputFieldParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,0,.16f);
		LinearLayout.LayoutParams capchaParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,0,.14f);
		LinearLayout.LayoutParams buttonsLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,0,.20f);

		contentLayout.addView(headerLayout,titleParams);
		contentLayout.addView(certLayout,subtitleParams);
		contentLayout.addView(inputFieldLayout,inputFieldParams);
		contentLayout.addView(capchaLayout,capchaParams);
		contentLayout.addView(buttonsLayout,buttonsLayoutParams);

		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.titleView = new TextView(this);
		titleView.setLayoutParams(headerParams);
		titleView.setText(title);
		titleView.setTextColor(0xFFFFFFFF);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,titleTextSize);
		
		titleView.setGravity(Gravity.CENTER);
		ViewFactory.setBackgroundAsset(titleView, "postpay/a_head_pop.png");
		
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		headerLayout.addView(titleView,headerParams);

		certLayout.setOrientation(LinearLayout.VERTICAL);
		// The large left padding leaves room for the background image at the left of the
		// certificate area.
		certLayout.setPadding(dpToPx(130), dpToPx(16),dpToPx(10), 0);

		// 인증서 정보(사용자,발급자,만료일)
		usernameView = new TextView(this);
		caNameView = new TextView(this);
		validityView = new TextView(this);

		usernameView.setPadding(0, 0, 0, 0);
		caNameView.setPadding(0, 0, 0, 0);
		validityView.setPadding(0, 0, 0, 0);

		usernameView.setTextSize(TypedValue.COMPLEX_UNIT_SP,17f);
		caNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP,17f);
		validityView.setTextSize(TypedValue.COMPLEX_UNIT_SP,17f);

		certLayout.addView(usernameView);
		certLayout.addView(caNameView);
		certLayout.addView(validityView);

		// 동그라미 + 텍스트
		LinearLayout.LayoutParams x = new LinearLayout.LayoutParams(dpToPx(8), dpToPx(8));

		inputFieldLayout.setOrientation(LinearLayout.HORIZONTAL);
		inputFieldLayout.setPadding(dpToPx(20), dpToPx(10), dpToPx(10), 0);

		View view = new View(this);
		ViewFactory.setBackgroundAsset(view,"postpay/a_bullet_title.png");
		inputFieldLayout.addView(view, x);
		
		subtitleView = new TextView(this);
		subtitleView.setText("인증서 비밀번호 입력");
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18f);
		subtitleView.setTextColor(0xFF323232);
		subtitleView.setPadding(dpToPx(10), 0, 0, 0);
		inputFieldLayout.addView(subtitleView);
		
		inputFieldLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		//Input Field
		inputField = new EditText(this);
		
		inputField.setTextSize(keyTextSize);
		inputField.setTextColor(0xFF323232);
		// Not clickable or focusable, so the field never takes focus and the system soft keyboard
		// does not open for it; text arrives only through the methods of this class.
		inputField.setClickable(false);
		inputField.setFocusable(false);
		inputField.setFocusableInTouchMode(false);
		
		inputField.setPadding(dpToPx(10), 0, dpToPx(10), 0);
		ViewFactory.setBackgroundAsset(inputField, "postpay/a_input_img.png");
		// inputParams fills capchaLayout, so the field takes the whole .14-weight band.
		capchaLayout.addView(inputField, inputParams);
		capchaLayout.setPadding(dpToPx(10), 0, dpToPx(10), dpToPx(2));
		
		inputField.setHorizontallyScrolling(true);
		// Typing is done with the keypad, and a long press on the field is handed to a separate
		// listener.
		inputField.setOnLongClickListener(new KeyPadCertPassPostPayClosure4(this));

		Button btnConfirm = new Button(this);
		Button btnCancel = new Button(this);

		btnConfirm.setPadding(0, 0, 0, 0);
		btnCancel.setPadding(0, 0, 0, 0);

		StateListDrawable btnConfirm_bg;
		StateListDrawable btnCancel_bg;
		// language 1 picks the Korean button images and descriptions; any other value picks
		// English.
		if(language == 1){
			btnConfirm_bg = ViewFactory.createPressedDrawable(this, "postpay/a_btn_ok_n.png", "postpay/a_btn_ok_n.png");
			btnCancel_bg = ViewFactory.createPressedDrawable(this, "postpay/a_btn_cancel_n.png", "postpay/a_btn_cancel_s.png");
			
			btnConfirm.setBackgroundDrawable(btnConfirm_bg);
			btnCancel.setBackgroundDrawable(btnCancel_bg);
			btnConfirm.setContentDescription("확인");
			btnCancel.setContentDescription("취소");
		}else{
			btnConfirm_bg = ViewFactory.createPressedDrawable(this, "postpay/a_btn_ok_en_n.png", "postpay/a_btn_ok_en_n.png");
			btnCancel_bg = ViewFactory.createPressedDrawable(this, "postpay/a_btn_cancel_en_n.png", "postpay/a_btn_cancel_en_s.png");
			
			btnConfirm.setBackgroundDrawable(btnConfirm_bg);
			btnCancel.setBackgroundDrawable(btnCancel_bg);
			btnConfirm.setContentDescription("Confirm");
			btnCancel.setContentDescription("Cancel");
		}
		
		btnConfirm.setOnClickListener(new KeyPadCertPassPostPayClosure5(this));		// 확인
		btnCancel.setOnClickListener(new KeyPadCertPassPostPayClosure6(this));		// 취소

		// Width 0 with weight 1.0 gives both buttons equal shares of the row after padding and
		// margins.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1.0f);

		buttonsLayout.setPadding(dpToPx(30), dpToPx(7), dpToPx(30)+dpToPx(30), dpToPx(7));
		buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		buttonParams.setMargins(0, 0, dpToPx(30),  0);
		buttonsLayout.addView(btnConfirm,buttonParams);				// 확인 버튼
		buttonParams.setMargins(dpToPx(30), 0, 0,  0);
		buttonsLayout.addView(btnCancel,buttonParams);				// 취소 버튼

	}

	/**
	 * Checks the field length against minLength and maxLength and shows an alert in the chosen
	 * language when it fails. Equal bounds demand exactly that many characters: with both at 4, a
	 * length of 3 shows the "4자리" message and returns false.
	 */
	private boolean isLengthValid(){
		
	// An exact count is asked for only when the two bounds are equal; otherwise the field must
	// fall in the range.
	if (minLength == maxLength) {
			if (minLength != inputField.getText().length()) {
				if(language == 1){
					DialogHelper.alertDialog(this, String.valueOf(minLength)
							+ "자리를 정확히 입력해 주세요.");
				}else{
					DialogHelper.alertEnDialog(this, "Enter "
							+ String.valueOf(minLength)
							+ " characters accurately.");
				}
				
				return false;
			} else {
				return true;
			}
		} else if ((minLength > inputField.getText().length())
				|| (maxLength < inputField.getText().length())) {
			// The same message names only minLength, even when the length is above maxLength: with
			// bounds 6 and 12, a 13-character entry still shows the "at least 6" message.
			if(language == 1){
				DialogHelper.alertDialog(this, String.valueOf(minLength)
						+ "자리 이상 입력해 주세요.");
			}else{
				DialogHelper.alertEnDialog(this, "Enter the least "
						+ String.valueOf(minLength)
						+ " characters.");
			}
			
			return false;
		} else {
			return true;
		}
			
	}

	/**
	 * @Method Name : buildGaltabLayout
	 * @Method 설명 : 갤럭시탭 형식의 UI 설정
	 */
	private void buildGaltabLayout() {
		// Sets the pad index, so every row uses the pad images; the overlay rows are not created
		// and the row builders skip them.
		deviceIndex = 1;
		rootLayout = new FrameLayout(this);
		backgroundLayout = new LinearLayout(this);
		contentLayout = new LinearLayout(this);
		keypadLayout = new LinearLayout(this);
		firstRowLayout = new LinearLayout(this);
		secondRowLayout = new LinearLayout(this);
		thirdRowLayout = new LinearLayout(this);
		fourthRowLayout = new LinearLayout(this);
		fifthRowLayout = new LinearLayout(this);
		
		setContentView(rootLayout);

		// The keypad fills only the bottom 46.25% of the screen; on an 800-pixel-high display that
		// is (int)(800 × .4625) = 370 pixels.
		FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, (int) (screenHeight * .4625));
		rootParams.gravity = Gravity.BOTTOM;	// 바닥정렬

		backgroundLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		keypadLayout.setOrientation(LinearLayout.VERTICAL);

		// The 128-pixel side padding matches the 256 pixels onCreate took from the width for
		// GALTAB_LAND before computing keyWidth.
		if (deviceType == GALTAB_LAND) {
			ViewFactory.setBackgroundAsset(backgroundLayout, dpadSkinPath);
			keypadLayout.setPadding(128, 0, 128, 0);
			contentLayout.setPadding(128, 0, 128, 0);
		} else {
			ViewFactory.setBackgroundAsset(backgroundLayout, galtabSkinPath);
		}

		firstRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		secondRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		thirdRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		fourthRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		fifthRowLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		firstRowLayout.setGravity(Gravity.CENTER);
		secondRowLayout.setGravity(Gravity.CENTER);
		thirdRowLayout.setGravity(Gravity.CENTER);
		fourthRowLayout.setGravity(Gravity.CENTER);
		fifthRowLayout.setGravity(Gravity.CENTER);

		// Add views
		rootLayout.addView(backgroundLayout, rootParams);

		// contentLayout takes weight 1 and keypadLayout weight 3, so the input strip gets a
		// quarter of the height and the keys three quarters.
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0, 1.0f);

		LinearLayout.LayoutParams bgParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 0, 3.0f);

		backgroundLayout.addView(contentLayout, contentParams);
		backgroundLayout.addView(keypadLayout, bgParam);
		
		keypadLayout.addView(firstRowLayout, contentParams);
		keypadLayout.addView(secondRowLayout, contentParams);
		keypadLayout.addView(thirdRowLayout, contentParams);
		keypadLayout.addView(fourthRowLayout, contentParams);
		keypadLayout.addView(fifthRowLayout, contentParams);

		// Called in the same order as in the phone layout; the shift toggle and key slots of the
		// fourth row depend on shiftToggleAdded still being true on the first call.
		setUIFirstRow();
		setUISecondRow();
		setUIThirdRow();
		setUIFourthRow();
		setUIFifthRow();

		// Builds the compact prompt and input strip in place of the phone dialog, so the
		// certificate detail views stay null here.
		buildInputArea();

	}

	/**
	 * Places cancel at the right edge, confirm to its left and the input field centred, inside a
	 * RelativeLayout under a one-line prompt.
	 */
	private void buildInputArea() {

		subtitleView = new TextView(this);	
		subtitleView.setTextSize(keyTextSize);
		subtitleView.setTextColor(0xFF323232);
		subtitleView.setGravity(Gravity.CENTER_HORIZONTAL);
		subtitleView.setPadding(0, 7, 0, 0);

		RelativeLayout inputArea = new RelativeLayout(this);
		inputArea.setPadding(9, 0, 9, 0);

		inputField = new EditText(this);
		inputField.setTextSize(keyTextSize);
		inputField.setTextColor(0xFF323232);
		inputField.setClickable(false);
		inputField.setFocusable(false);
		inputField.setFocusableInTouchMode(false);
		inputField.setBackgroundColor(0x00000000);
		inputField.setPadding(0, 0, 0, 0);
		inputField.setHorizontallyScrolling(true);

		inputField.setOnLongClickListener(new KeyPadCertPassPostPayClosure(this));

		Button btnConfirm = new Button(this);
		btnConfirm.setBackgroundDrawable(ViewFactory.createPressedDrawable(this, "postpay/keypad_btn_n.png", "postpay/keypad_btn_s.png"));
		btnConfirm.setText("확인");
		btnConfirm.setContentDescription("확인");
		btnConfirm.setTextColor(0xFFFFFFFF);
		btnConfirm.setTextSize(keyTextSize);
		btnConfirm.setPadding(0, 0, 0, 0);

		Button btnCancel = new Button(this);
		btnCancel.setBackgroundDrawable(ViewFactory.createPressedDrawable(this, "postpay/keypad_btn_n.png", "postpay/keypad_btn_s.png"));
		btnCancel.setText("취소");
		btnCancel.setContentDescription("취소");
		btnCancel.setTextColor(0xFFFFFFFF);
		btnCancel.setTextSize(keyTextSize);
		btnCancel.setPadding(0, 0, 0, 0);
		// An id is needed for the LEFT_OF rule that places confirm beside cancel.
		btnCancel.setId(1);

		btnConfirm.setOnClickListener(new KeyPadCertPassPostPayClosure2(this));
		btnCancel.setOnClickListener(new KeyPadCertPassPostPayClosure3(this));

		// Buttons are 8.5% of the width on wide screens. Below 1024 pixels they are 1.19 key
		// widths instead: a width of 1280 gives (int)(1280 × .085) = 108, and the height is
		// (int)(1280 × .0328) = 41.
		int width = screenWidth;
		int btnSize = (int) (width * .085);
		if (width < 1024) {
			btnSize = (int) (keyWidth * 1.19);
		}
		// 취소 버튼: 오른쪽 정렬
		RelativeLayout.LayoutParams p_btnConfirm = new RelativeLayout.LayoutParams(btnSize, (int) (screenWidth * .0328));
		p_btnConfirm.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		p_btnConfirm.setMargins(6, 0, 0, 0);

		// 확인 버튼: 취소 버튼 왼쪽
		RelativeLayout.LayoutParams p_btnCancel = new RelativeLayout.LayoutParams(btnSize, (int) (screenWidth * .0328));
		// The parameter names are swapped against the buttons: p_btnConfirm, aligned right, is
		// given to btnCancel, and p_btnCancel, left of cancel, to btnConfirm.
		p_btnCancel.addRule(RelativeLayout.LEFT_OF, btnCancel.getId());

		RelativeLayout.LayoutParams p_inputField = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT);
		p_inputField.addRule(RelativeLayout.CENTER_HORIZONTAL);

		// Cancel is added before confirm, so its id exists in the layout when confirm's LEFT_OF
		// rule is resolved.
		inputArea.addView(btnCancel, p_btnConfirm);
		inputArea.addView(btnConfirm, p_btnCancel);
		inputArea.addView(inputField, p_inputField);

		LinearLayout.LayoutParams p_titleView = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, (int) (screenHeight * .051));

		LinearLayout.LayoutParams p_inputArea = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		contentLayout.addView(subtitleView, p_titleView);
		contentLayout.addView(inputArea, p_inputArea);

	}

	/** 두 글자씩 Base64 디코딩하여 이어붙인 입력값을 리턴한다. */
	public String changeText() {		
		final int byteItemCount = 2;
		// Integer division drops a trailing single character, so an odd-length input loses its
		// last character; six characters give three codes.
		final String[] codeArray = new String[encodedInput.length() / byteItemCount];
		final List<byte[]> bufferList = new ArrayList<byte[]>();
		
		for (int i = 0; i < codeArray.length; i++) {
			codeArray[i] = encodedInput.substring(i * byteItemCount,
					(i+1)*byteItemCount);
			// Each two-character code gets "==" added to make a full four-character Base64 group
			// before decoding.
			final byte[] temp = Base64.decode(codeArray[i] + "==", Base64.DEFAULT);
			bufferList.add(temp);
		}

		// Sums the decoded lengths so the output buffer is allocated exactly once.
		int nLeng = 0;
		
		for (int i = 0; i < bufferList.size(); i++) {
			final byte[] tempbytebuffer = bufferList.get(i);
			nLeng += tempbytebuffer.length;
			
		}
		
		// An empty encodedInput leaves bufferList empty, and bufferList.get(0) on the next line
		// then throws IndexOutOfBoundsException, so at least one code must be present.
		final byte[] buffer = new byte[nLeng];
		// Copies the first piece, then each later piece at offset k, the running total of the
		// lengths before it; pieces of 1, 1 and 1 bytes land at offsets 0, 1 and 2.
		System.arraycopy(bufferList.get(0), 0, buffer, 0, bufferList.get(0).length);
		int k = 0;
		for (int i = 1; i < bufferList.size(); i++) {
			k += bufferList.get(i-1).length;
			System.arraycopy(bufferList.get(i), 0, buffer, k, bufferList.get(i).length);
		}
		// Builds the string with the platform's default charset.
		final String tempPass = new String(buffer);
		return tempPass;

	}

	/**
	 * This fills the dialog from intent extras. It logs which views are null and skips those the
	 * current layout did not create.
	 */
	public void getDataFromIntent() {
		Intent getIntent = getIntent();

		Log.d("KeyPadCertPass", "getDataFromIntent");

		String username = getIntent.getStringExtra("USERNAME");
		String caName = getIntent.getStringExtra("CANAME");
		String validity = getIntent.getStringExtra("VALIDITY");

		// Missing or empty extras become "NO VALUE", so the views never show a blank line.
		if( (username==null) || (username.length()<1) )	
			username ="NO VALUE";

		if( (caName==null) || (caName.length()<1))	
			caName ="NO VALUE";

		if( (validity==null) || (validity.length()<1))	
			validity ="NO VALUE";

		if (usernameView == null) {
			Log.e("KeyPadCertPass", "getDataFromIntent() tv_username = null");
		}
		if (this.caNameView == null) {
			Log.e("KeyPadCertPass", "getDataFromIntent() tv_caname = null");
		}
		if (this.validityView == null) {
			Log.e("KeyPadCertPass", "getDataFromIntent() tv_validity = null");
		}
		if (this.titleView == null) {
			Log.e("KeyPadCertPass", "getDataFromIntent() tvTitle = null");
		}
		if (subtitleView == null) {
			Log.e("KeyPadCertPass", "getDataFromIntent() tvSubtitle = null");
		}

		// All three certificate views are created together in buildDialogLayout, so checking
		// usernameView alone is enough before writing caNameView and validityView.
		if (usernameView != null) {
		usernameView.setText(Html.fromHtml("<font color='#b66c00'>"+username+"</font>"));
		if (language == 1){
			caNameView.setText(Html.fromHtml("<font color='#000000'>발급자 : </font><font color='#777777'>"+caName+"</font>"));
			validityView.setText(Html.fromHtml("<font color='#000000'>만료일 : </font><font color='#777777'>"+validity+"</font>"));
		}else{
			caNameView.setText(Html.fromHtml("<font color='#000000'>Issuer : </font><font color='#777777'>"+caName+"</font>"));		
			validityView.setText(Html.fromHtml("<font color='#000000'>Expire date : </font><font color='#777777'>"+validity+"</font>"));
		}
		}
		
		// Must run after the layout is built, since it writes into titleView, which is null in the
		// galtab layout and then only logged.
		String strTopTitle = getIntent.getStringExtra("MAINTITLE");
		title = strTopTitle;
		
		if( (strTopTitle==null) || (strTopTitle.length()<1) )
			title ="인증서 비밀번호";

		Log.d("KeyPadCertPass","getDataFromIntent() strTopTitle=" + title);
		if (titleView != null)
			titleView.setText(title);
		
		String subtitle = getIntent.getStringExtra("SUBTITLE");
		Log.d("KeyPadCertPass","getDataFromIntent() subtitle=" + subtitle);
		// The text after the first "[" up to the next "]" is shown in bold red. For example,
		// "Enter [ABC] now" becomes "Enter [" + red "ABC" + " ]" + " now". When no text follows
		// a "]", nothing is appended after it.
		if( subtitle!=null && subtitle.contains("[")){	// [ ] 안의 글자를 빨간색으로 강조
			int index = subtitle.indexOf("[")+1;
	    	String tt = subtitle.substring(0, index);
	    	String sub = subtitle.substring(index);
	    	String[] sub_ = sub.split("]");
	    	this.subtitleView.setText(Html.fromHtml(tt+" <b><font color='#ff0000'>"+sub_[0]+"</font></b>"+" ]"+(sub_.length > 1 ? sub_[1] : "")));
    	}else{
    		if(subtitle==null || subtitle.equals("")){
    			this.subtitleView.setText("인증서 비밀번호 입력");
    		}else{
    			this.subtitleView.setText(subtitle);
    	   }
    	}
		
		// Both bounds default to 4 when the extras are missing; isLengthValid and onCharKeyClicked
		// rely on them being set here.
		minLength = getIntent.getIntExtra("MIN", 4);
		maxLength = getIntent.getIntExtra("MAX", 4);

	}

	/**
	 * Called before any layout is built, because buildDialogLayout and setUIFifthRow read language
	 * and soundOn.
	 */
	public void getDataFromIntentPost() {
		Intent getIntent = getIntent();
		language =getIntent.getIntExtra("LANGUAGE", 1);
		soundOn=getIntent.getIntExtra("SOUND", 1);
	}

	/**
	 * Sets up in a fixed order: intent flags, image paths, display size, text sizes, device type,
	 * key sizes, layout, dialog data and sound. Each step reads what the one before it set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which the build...Layout methods call later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Decides, for every key built later, whether it reacts to clicks or to raw touches.
		talkbackRunning = CertKeyPad.isTalkbackRunning(this);

		getDataFromIntentPost();

		handler = new Handler();
		// Clears the image cache before the row builders load assets again.
		ViewFactory.clearCache();
		initKeyImagePaths();

		WindowManager windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		Display display =windowManager.getDefaultDisplay();
		// getWidth and getHeight give raw pixels of the current rotation, so portrait and
		// landscape give swapped values.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		Log.d("KeyPadCertPass", "onCreate() "+getResources().getDisplayMetrics().densityDpi+"dpi");
		Log.d("KeyPadCertPass", "onCreate() "+screenWidth+"width");
		Log.d("KeyPadCertPass", "onCreate() "+screenHeight+"height");
		// A measured width of 810 is treated as 480 for all later size calculations.
		if( screenWidth==810){
			screenWidth=480;
		}

		// 240 dpi gives sizes 20/18, 320 dpi gives 24/20, and any other density gives 15/16.
		if( getResources().getDisplayMetrics().densityDpi==240){
			primaryTextSize = 20;
			keyTextSize = 18;
		}else if( getResources().getDisplayMetrics().densityDpi==320){
			primaryTextSize = 24;
			keyTextSize = 20;
		}else{
			primaryTextSize = 15;
			keyTextSize = 16;
		}
		// getOrientation returns the rotation, 0 to 3; it is combined with width against height to
		// tell phones in portrait from tablets.
		int orientation =
				getWindowManager().getDefaultDisplay().getOrientation();
		Log.d("KeyPadCertPass", "onCreate() orientation = "+ orientation);

		// Rotation 0 with a taller screen is a phone in portrait.
		if(orientation == 0 && display.getWidth() < display.getHeight()){
			Log.d("KeyPadCertPass", "onCreate() deviceType = PHONE");
			deviceType = PHONE;
			// Ten keys share the width after 4 dp of side padding, each less 2 dp. With width
			// 1080, density 3 and height 1920: (1080 − 14) / 10 = 106, minus 7 = 99 pixels.
			keyWidth = ((screenWidth-dpToPx(4))/10) - dpToPx(2);
		}else{
			int availableWidth;
			// A wide screen at rotation 0 or 2 is GALTAB_LAND; 256 pixels are taken off for the
			// 128-pixel padding on each side set in buildGaltabLayout.
			if((orientation == 0 || orientation == 2) && display.getWidth() > display.getHeight()){
				Log.d("KeyPadCertPass", "onCreate() deviceType = GALTAB_LAND");
				deviceType = GALTAB_LAND;
				keyTextSize = 20;
				availableWidth = screenWidth-256;	// 좌우 여백 128*2 제외
			}else if((orientation == 1 || orientation == 3) && display.getWidth() < display.getHeight()){
				Log.d("KeyPadCertPass", "onCreate() deviceType = TAB2 portrait");
				if (display.getWidth() == 480) {
					deviceType= PHONE;
				} else {
					deviceType = TAB2;
					keyTextSize = 20;
				}
				availableWidth = screenWidth;
			}else {
				Log.d("KeyPadCertPass", "onCreate() deviceType = EXTRA_LAND");
				deviceType = EXTRA_LAND;
				keyTextSize = 11;
				availableWidth = screenWidth;
			}
			// Non-phone layouts divide the width by 11; a GALTAB_LAND width of 1280 with density
			// 1.0 gives (1024 − 10) / 11 = 92 pixels.
			keyWidth = (availableWidth-dpToPx(10)) / 11;
		}

		// Integer halving: a key width of 99 gives 49.
		halfKeyWidth = keyWidth/2;

		keyParams = new LinearLayout.LayoutParams(keyWidth,LayoutParams.FILL_PARENT);
		spaceParams = new LinearLayout.LayoutParams(halfKeyWidth,LayoutParams.FILL_PARENT);
		toggleParams = new LinearLayout.LayoutParams(keyWidth+halfKeyWidth,LayoutParams.FILL_PARENT);
		// The space key takes seven keys less 14 dp and half a key. With keyWidth 99 on a tall
		// density-3 screen: 693 − 50 − 49 = 594, so the fifth row is 148 + 594 + 148 + 148 = 1038
		// pixels.
		dividerParams = new LinearLayout.LayoutParams( (keyWidth*7-(dpToPx(14))) -halfKeyWidth,LayoutParams.FILL_PARENT);
		soundParams = new LinearLayout.LayoutParams(keyWidth+halfKeyWidth,LayoutParams.FILL_PARENT);
		imageParams = new LinearLayout.LayoutParams(keyWidth+halfKeyWidth,LayoutParams.FILL_PARENT);
		// The overlay is half a key wider than a key, and the negative margins of a quarter key on
		// each side pull it back. With keyWidth 99: width 148, margins −24 each, so it takes about
		// a key's width in the row while drawing wider.
		imageParams.setMargins(-halfKeyWidth/2, 0, -halfKeyWidth/2, 0);
	    
		// Only GALTAB_LAND gets the galtab layout; PHONE, TAB2 and EXTRA_LAND all end in
		// buildPhoneLayout.
		if(deviceType==PHONE || (deviceType == TAB2 && display.getWidth()<400) ){
			Log.d("KeyPadCertPass", "onCreate() deviceType == PHONE call setContentLayoutForPortrait");
	    	buildPhoneLayout();	
	    }
	    else if (deviceType == GALTAB_LAND ) {
	    	Log.d("KeyPadCertPass", "onCreate() deviceType == GALTAB_LAND");
	    	buildGaltabLayout();
		} else {
			Log.d("KeyPadCertPass", "onCreate() deviceType == other");
			buildPhoneLayout();
		}
	    // Runs after the layout so the text views exist, and loads the sound last.
	    getDataFromIntent();
	    initTockSound();
  }

	/**
	 * 액티비티가 소멸될 때의 작업
	 */
	@Override
	public void onDestroy() {
		// Clears a shared flag on HostActivity so other code no longer sees the keypad as showing,
		// then releases the media player.
		HostActivity.keypadShowing = false;
		if (tockPlayer!=null) 
		tockPlayer.release();
		super.onDestroy();
	}

	/**
	 * Appends one character to the visible field. Every earlier character is redrawn as '*' and
	 * the new one is shown plainly unless masked is set. With "**a" and key "b" the field becomes
	 * "***b".
	 */
	public void onCharKeyClicked(String key) {
		
		// Once the field holds maxLength characters, further keys are ignored.
		if (inputField.getText().length() >= maxLength){
			return;
		}

		// 이전에 입력된 글자는 모두 *로 가린다
		int nLen = inputField.getText().length();
		// Rebuilds the field from empty, adding '*' once for each earlier character; three earlier
		// characters give "***".
		inputField.setText("");
		for (int i = 0; i < nLen; i++) {
			inputField.setText(inputField.getText() + "*");
		}	

		// masked decides whether the newest key is shown or hidden at once.
		if (masked)
		{
			inputField.setText(inputField.getText() + "*");
		}
		else
		{
			inputField.setText(inputField.getText() + key);
		}
		// Moves the cursor to the end so the horizontally scrolling field keeps the newest
		// character in view.
		inputField.setSelection(inputField.length());
		
		// Clears messages with code 0 and posts a new task to run 2 seconds later.
		handler.removeMessages(0);
		handler.postDelayed(new KeyPadCertPassPostPayClosure28(this), 2000L);
	}

	@Override
	public void onBackPressed(){
		// Clears the same shared flag as onDestroy before the default back handling finishes the
		// activity.
		HostActivity.keypadShowing = false;
		super.onBackPressed();
	}

	/**
	 * Builds the seven-key fourth row and lays it out with the shift toggle first, the keys and
	 * one random blank in 8 slots, and the delete button last. In the phone layout the overlay row
	 * gets matching invisible placeholders so each column lines up with its key.
	 */
	public void setUIFourthRow() {
		for (int index = 0; index < numSpecialCharKeys; index++) {

			fourthRowButtons[index] = new ImageButton(this);
			fourthRowButtons[index].setLayoutParams(keyParams);
			
			// Fourth-row keys use the character backgrounds, indexes 2 and 3; when masked, the
			// pressed state reuses the normal image.
			String unselectedImage = keyBackgroundImages[deviceIndex][2];
			String pressedImage = keyBackgroundImages[deviceIndex][2];
			if (!masked) {
				unselectedImage = keyBackgroundImages[deviceIndex][2];
				pressedImage = keyBackgroundImages[deviceIndex][3];
			}
			
			StateListDrawable key_bg = ViewFactory.createPressedDrawable(this, unselectedImage, pressedImage);		

			fourthRowButtons[index].setBackgroundDrawable(key_bg);
			fourthRowButtons[index].setScaleType(ScaleType.FIT_XY);
			fourthRowButtons[index].setPadding(0, 0, 0, 0);
			
			fourthRowOverlays[index] = new ImageView(this);
			fourthRowOverlays[index].setLayoutParams(imageParams);
			fourthRowOverlays[index].setVisibility(View.INVISIBLE);
			
			// Picks the button and overlay images by keyboardMode: letters, upper case, or the
			// literal symbol arrays.
			if (keyboardMode == modeLetters) {
				ViewFactory.setBackgroundAsset(fourthRowButtons[index], fourthRowNormalImages[deviceIndex][index]);
				ViewFactory.setBackgroundAsset(fourthRowOverlays[index], fourthRowNormalTextImages[index]);
			} else if (keyboardMode == modeUpper ) {
				ViewFactory.setBackgroundAsset(fourthRowButtons[index], fourthRowUpperImages[deviceIndex][index]);
				ViewFactory.setBackgroundAsset(fourthRowOverlays[index], fourthRowUpperTextImages[index]);
			} else {
				ViewFactory.setBackgroundAsset(fourthRowButtons[index], fourthRowSymbolImages[deviceIndex][index]);
				ViewFactory.setBackgroundAsset(fourthRowOverlays[index], fourthRowSymbolTextImages[index]);
			}
			
			// The tag is the key's index in the row's arrays, not its shuffled position on screen.
			fourthRowButtons[index].setTag(index);
			
			String tag_desc;
			
			if (keyboardMode == modeLetters) {
				
				switch (index) {
				case 0: tag_desc = "제트 소문자"; break;
				case 1: tag_desc = "엑스 소문자"; break;
				case 2: tag_desc = "씨 소문자"; break;
				case 3: tag_desc = "브이 소문자"; break;
				case 4: tag_desc = "삐 소문자"; break;
				case 5: tag_desc = "엔 소문자"; break;
				case 6: tag_desc = "엠 소문자"; break;
				default: tag_desc = ""; break;
				}
			} else if (keyboardMode == modeUpper) {
				
				switch (index) {
				case 0: tag_desc = "제트 대문자"; break;
				case 1: tag_desc = "엑스 대문자"; break;
				case 2: tag_desc = "씨 대문자"; break;
				case 3: tag_desc = "브이 대문자"; break;
				case 4: tag_desc = "삐 대문자"; break;
				case 5: tag_desc = "엔 대문자"; break;
				case 6: tag_desc = "엠 대문자"; break;
				default: tag_desc = ""; break;
				}
			} else if (index == 0) {
				tag_desc = "틸드 특수";
			} else if (index == 1) {
				tag_desc = "어포스트로피 특수";
			} else if (index == 2) {
				tag_desc = "언더바 특수";
			} else {
				tag_desc = "";
			}
			fourthRowButtons[index].setContentDescription(tag_desc);
			
			// With talkbackRunning set, keys take click listeners; otherwise they take touch
			// listeners.
			if (talkbackRunning) {
				fourthRowButtons[index].setOnClickListener(new KeyPadCertPassPostPayClosure13(this));
			} else {
				fourthRowButtons[index].setOnTouchListener(new KeyPadCertPassPostPayClosure14(this));
			}

			// 특수문자 모드에서는 세 개의 키만 사용
			if (keyboardMode == modeSymbols && index == 2) {
				// Symbol mode leaves the loop after index 2, so entries 3 to 6 are not rebuilt and
				// keep the buttons of an earlier call, which are hidden here. This relies on an
				// earlier call in another mode having filled them.
				fourthRowButtons[3].setVisibility(View.INVISIBLE);
				fourthRowButtons[4].setVisibility(View.INVISIBLE);
				fourthRowButtons[5].setVisibility(View.INVISIBLE);
				fourthRowButtons[6].setVisibility(View.INVISIBLE);
				break;
			}
		}

		// Blank position from 0 to 7 among the 8 slots of this row.
		int spaceInputIndex = (int) (Math.random() * 8);

		// After the first build the row holds the shift toggle, 8 slots and delete, 10 children in
		// all. removeViews(1, 9) takes away everything after the shift toggle so it is kept.
		if (shiftToggleAdded) {
			fourthRowLayout.removeAllViews();
		} else {
			// 쉬프트 버튼만 남긴다
			fourthRowLayout.removeViews(1, 9);
		}
		// Overlay rows exist only in the phone layout.
		if (deviceIndex == phoneIndex) {
			fourthRowImageLayout.removeAllViews();
		}

		View spaceInFourthLayout = new View(this);
		View spaceInFourthLayout_1 = new View(this);
		spaceInFourthLayout.setLayoutParams(spaceParams);
		spaceInFourthLayout_1.setLayoutParams(spaceParams);

		View img_ani = new View(this);
		View img_ani_2 = new View(this);
		img_ani.setLayoutParams(spaceParams);
		img_ani_2.setLayoutParams(spaceParams);

		ImageButton deleteButton = new ImageButton(this);
		deleteButton.setContentDescription("딜리트");
		deleteButton.setLayoutParams(toggleParams);
		deleteButton.setBackgroundDrawable(ViewFactory.createPressedDrawable(this, randomImages[deviceIndex][0], randomImages[deviceIndex][1]));
		if (talkbackRunning) {
			deleteButton.setOnClickListener(new KeyPadCertPassPostPayClosure15(this));
		} else {
			deleteButton.setOnTouchListener(new KeyPadCertPassPostPayClosure16(this));
		}
		deleteButton.setOnLongClickListener(new KeyPadCertPassPostPayClosure17(this));

		View shiftPlaceholder = new Button(this);
		shiftPlaceholder.setContentDescription("shift");
		shiftPlaceholder.setLayoutParams(toggleParams);
		shiftPlaceholder.setVisibility(View.INVISIBLE);

		View deletePlaceholder = new Button(this);
		deletePlaceholder.setLayoutParams(toggleParams);
		deletePlaceholder.setVisibility(View.INVISIBLE);

		// The shift toggle is created and added only once; the flag keeps later rebuilds from
		// adding a second one.
		if (shiftToggleAdded) {
			shiftToggle = new ToggleButton(this);
			shiftToggle.setLayoutParams(toggleParams);
			StateListDrawable shiftToggle_bg = ViewFactory.createCheckedDrawable(this, shiftImages[deviceIndex][0]
					, shiftImages[deviceIndex][1]
					, shiftImages[deviceIndex][2]
					, shiftImages[deviceIndex][3]);
			shiftToggle.setBackgroundDrawable(shiftToggle_bg);
			shiftToggle.setText("");
			shiftToggle.setTextOff("");
			shiftToggle.setTextOn("");
			shiftToggle.setContentDescription("쉬프트");
			shiftToggle.setOnCheckedChangeListener(new KeyPadCertPassPostPayClosure18(this));
			shiftToggle.setOnTouchListener(new KeyPadCertPassPostPayClosure19(this));
			fourthRowLayout.addView(shiftToggle);
			shiftToggleAdded = false;
		}

		if (deviceIndex == phoneIndex) {
			fourthRowImageLayout.addView(shiftPlaceholder);
		}

		// gg counts keys placed. With spaceInputIndex 3 the slots hold keys 0, 1, 2, the blank,
		// then keys 3 to 6.
		int gg = 0;
		for (int index = 0; index < 8; index++) {
			if (spaceInputIndex == index) {
				fourthRowLayout.addView(spaceInFourthLayout);
				if (deviceIndex == phoneIndex) {
					fourthRowImageLayout.addView(img_ani);
				}
			} else {
				fourthRowLayout.addView(fourthRowButtons[gg]);
				if (deviceIndex == phoneIndex) {
					fourthRowImageLayout.addView(fourthRowOverlays[gg]);
				}
				gg++;
			}
		}

		// The delete button goes last, after the eight slots, and its placeholder closes the
		// overlay row.
		fourthRowLayout.addView(deleteButton);
		if (deviceIndex == phoneIndex) {
			fourthRowImageLayout.addView(deletePlaceholder);
		}
	}

	/**
	 * Builds the fifth row: mode toggle, space, sound toggle and reset. The sound state is read
	 * from storage first, and the row is cleared before the four controls are added.
	 */
	public void setUIFifthRow() {
		
		caseToggle = new ToggleButton(this);	// 대소문자/특수문자 전환
		caseToggle.setLayoutParams(toggleParams);
		
		caseToggle.setText("");
		caseToggle.setTextOff("");
		caseToggle.setTextOn("");
		
		caseToggle.setContentDescription("대소숫자변환");
		StateListDrawable caseToggle_bg = ViewFactory.createCheckedDrawable(this, caseToggleImages[deviceIndex][0] 
				, caseToggleImages[deviceIndex][1]
				, caseToggleImages[deviceIndex][2]
				, caseToggleImages[deviceIndex][3]);
		caseToggle.setBackgroundDrawable(caseToggle_bg);
		caseToggle.setOnCheckedChangeListener(new KeyPadCertPassPostPayClosure20(this));
		caseToggle.setOnTouchListener(new KeyPadCertPassPostPayClosure21(this));
		
		spaceButton = new Button(this);	// 스페이스 키
		spaceButton.setLayoutParams(dividerParams);
		StateListDrawable spaceButton_bg = ViewFactory.createPressedDrawable(this, spaceImages[deviceIndex][0], spaceImages[deviceIndex][1]);
		spaceButton.setContentDescription("스페이스");
		spaceButton.setBackgroundDrawable(spaceButton_bg);
		
		if (talkbackRunning) {
			spaceButton.setOnClickListener(new KeyPadCertPassPostPayClosure22(this));
		} else {
			spaceButton.setOnTouchListener(new KeyPadCertPassPostPayClosure23(this));
		}

		// context is first assigned here, so getContext returns null until the fifth row has been
		// built.
		context = this;
		// A readable file overrides the intent's SOUND value: "1" in any case turns sound on, and
		// any other content turns it off. A null result keeps the intent's value.
		String soundstatus = FileStore.readFile(this, "soundstatus.txt");
		if( soundstatus != null ) {
			if( soundstatus.equalsIgnoreCase("1") ) {
				Log.d("KeyPadCertPass", "SOUND SET 1");
				soundOn = 1;
			} else {
				Log.d("KeyPadCertPass", "SOUND SET 0");
				soundOn = 0;
			}
		}

		soundToggle = new ToggleButton(this);
		soundToggle.setLayoutParams(soundParams);
		soundToggle.setText("");
		soundToggle.setTextOff("");
		soundToggle.setTextOn("");
		soundToggle.setContentDescription("사운드변경");
		StateListDrawable soundToggle_bg = null;
		
		// The drawable's unchecked images match the current state, so the toggle first shows sound
		// on when soundOn is 1 and sound off otherwise.
		if(soundOn==1){
			soundToggle_bg= ViewFactory.createCheckedDrawable
			(this
				, "postpay/minevo_keypad_phone_p_soundon_n.png"
				, "postpay/minevo_keypad_phone_p_soundon_s.png"
				, "postpay/minevo_keypad_phone_p_soundoff_n.png"
				, "postpay/minevo_keypad_phone_p_soundoff_s.png"
			);
		}
		else{
			soundToggle_bg = ViewFactory.createCheckedDrawable
			(this
				, "postpay/minevo_keypad_phone_p_soundoff_n.png"
				, "postpay/minevo_keypad_phone_p_soundoff_s.png"
				, "postpay/minevo_keypad_phone_p_soundon_n.png"
				, "postpay/minevo_keypad_phone_p_soundon_s.png"
			);
		}
		
		soundToggle.setBackgroundDrawable(soundToggle_bg);
		soundToggle.setOnCheckedChangeListener(new KeyPadCertPassPostPayClosure24(this));
		soundToggle.setOnTouchListener(new KeyPadCertPassPostPayClosure25(this));
		
		resetButton = new ImageButton(this);
		resetButton.setLayoutParams(toggleParams);
		StateListDrawable resetButton_bg = ViewFactory.createPressedDrawable(this, resetImages[deviceIndex][0], resetImages[deviceIndex][1]);
		resetButton.setBackgroundDrawable(resetButton_bg);
		
		if (language == 1) {
			resetButton.setContentDescription("재배열");
		} else {
			resetButton.setContentDescription("리어레인지먼트");
		}
		
		if (talkbackRunning) {
			resetButton.setOnClickListener(new KeyPadCertPassPostPayClosure26(this));
		} else {
			resetButton.setOnTouchListener(new KeyPadCertPassPostPayClosure27(this));
		}
		
		// Clearing first lets the row be rebuilt without doubling the controls.
		fifthRowLayout.removeAllViews();
		fifthRowLayout.addView(caseToggle);
		fifthRowLayout.addView(spaceButton);
		fifthRowLayout.addView(soundToggle);
		fifthRowLayout.addView(resetButton);
		
	}

	/**
	 * Builds the ten first-row keys, then spreads them and one blank over 11 slots, with the blank
	 * at a random position. In the phone layout the overlay row is rebuilt in the same order.
	 */
	public void setUIFirstRow() {
		for (int index = 0; index < numKeys; index++) {

			firstRowButtons[index] = new ImageButton(this);
			firstRowButtons[index].setLayoutParams(keyParams);
			
			// First-row keys use the number backgrounds, indexes 0 and 1; masked reuses the normal
			// image for the pressed state.
			String unselectedImage = keyBackgroundImages[deviceIndex][0];
			String pressedImage = keyBackgroundImages[deviceIndex][1];
			if (masked) {
				unselectedImage = keyBackgroundImages[deviceIndex][0];
				pressedImage = keyBackgroundImages[deviceIndex][0];
			}
			
			StateListDrawable key_bg = ViewFactory.createPressedDrawable(this, unselectedImage, pressedImage);
			firstRowButtons[index].setBackgroundDrawable(key_bg);
			firstRowButtons[index].setScaleType(ScaleType.FIT_XY);
			firstRowButtons[index].setPadding(0, 0, 0, 0);
			
			firstRowOverlays[index] = new ImageView(this);
			firstRowOverlays[index].setLayoutParams(imageParams);
			firstRowOverlays[index].setVisibility(View.INVISIBLE);
			
			// Letters and upper case share the number images; only symbol mode swaps them.
			if (keyboardMode == modeLetters || keyboardMode == modeUpper) {
				ViewFactory.setBackgroundAsset(firstRowButtons[index], firstRowNormalImages[deviceIndex][index]);
				ViewFactory.setBackgroundAsset(firstRowOverlays[index], firstRowNormalTextImages[index]);
			} else {
				ViewFactory.setBackgroundAsset(firstRowButtons[index], firstRowSymbolImages[deviceIndex][index]);
				ViewFactory.setBackgroundAsset(firstRowOverlays[index], firstRowSymbolTextImages[index]);
			}
			
			// The tag stays the array index whatever slot the key lands in.
			firstRowButtons[index].setTag(index);

			String tag_desc = "";
			if (keyboardMode == modeLetters || keyboardMode == modeUpper) {
				
				switch (index) {
				case 0: tag_desc = "숫자 일"; break;
				case 1: tag_desc = "숫자 이"; break;
				case 2: tag_desc = "숫자 삼"; break;
				case 3: tag_desc = "숫자 사"; break;
				case 4: tag_desc = "숫자 오"; break;
				case 5: tag_desc = "숫자 육"; break;
				case 6: tag_desc = "숫자 칠"; break;
				case 7: tag_desc = "숫자 팔"; break;
				case 8: tag_desc = "숫자 구"; break;
				case 9: tag_desc = "숫자 영"; break;
				default:break;
				}
			} else {

				switch (index) {
				case 0: tag_desc = "느낌표 특수"; break;
				case 1: tag_desc = "앳 특수"; break;
				case 2: tag_desc = "샆 특수"; break;
				case 3: tag_desc = "딸라 특수"; break;
				case 4: tag_desc = "퍼센트 특수"; break;
				case 5: tag_desc = "꺽쇠 특수"; break;
				case 6: tag_desc = "앤퍼센트 특수"; break;
				case 7: tag_desc = "별표 특수"; break;
				case 8: tag_desc = "괄호 열기 특수"; break;
				case 9: tag_desc = "괄호 닫기 특수"; break;
				default:break;
				}
			}
			firstRowButtons[index].setContentDescription(tag_desc);

			// Click or touch listener, chosen as in the other rows.
			if (talkbackRunning) {
				firstRowButtons[index].setOnClickListener(new KeyPadCertPassPostPayClosure7(this));
			} else {
				firstRowButtons[index].setOnTouchListener(new KeyPadCertPassPostPayClosure8(this));
			}
		}

		// 빈 칸 위치를 무작위로 정한다
		int spaceInputIndex = (int) (Math.random() * 11);
		// Blank position from 0 to 10, since the row has 11 slots.
		firstRowLayout.removeAllViews();
		
		if (deviceIndex == phoneIndex)
			firstRowImageLayout.removeAllViews();

		View spaceInFirstLayout = new View(this);
		View spaceInFirstLayout_1 = new View(this);
		spaceInFirstLayout.setLayoutParams(spaceParams);
		spaceInFirstLayout_1.setLayoutParams(spaceParams);
		
		View img_ani = new View(this);
		View img_ani_2 = new View(this);
		img_ani.setLayoutParams(spaceParams);
		img_ani_2.setLayoutParams(spaceParams);
		
		int gg = 0;
		// With spaceInputIndex 0 the blank comes first and keys 0 to 9 follow; with 10 it comes
		// last.
		for (int index = 0; index < numKeys + 1; index++) {
			if (spaceInputIndex == index) {
				firstRowLayout.addView(spaceInFirstLayout);

				if (deviceIndex == phoneIndex) {
					firstRowImageLayout.addView(img_ani);
				}
			} else {
				firstRowLayout.addView(firstRowButtons[gg]);
				if (deviceIndex == phoneIndex) {
					firstRowImageLayout.addView(firstRowOverlays[gg]);
				}
				gg++;
			}
		}
	}

	/**
	 * Builds the ten second-row keys with the character backgrounds and the image set for
	 * keyboardMode, then places them and one random blank in 11 slots, as in the first row.
	 */
	public void setUISecondRow() {
		for (int index = 0; index < numKeys; index++) {

			secondRowButtons[index] = new ImageButton(this);
			secondRowButtons[index].setLayoutParams(keyParams);
			
			// masked uses the normal character image for both states; otherwise the pressed state
			// uses index 3.
			StateListDrawable key_bg;
			if (masked) {
				key_bg = ViewFactory.createPressedDrawable(this, keyBackgroundImages[deviceIndex][2], keyBackgroundImages[deviceIndex][2]);
			} else {
				key_bg = ViewFactory.createPressedDrawable
					(this, keyBackgroundImages[deviceIndex][2]
						, keyBackgroundImages[deviceIndex][3]);
			}
			
			secondRowButtons[index].setBackgroundDrawable(key_bg);
			secondRowButtons[index].setScaleType(ScaleType.FIT_XY);
			secondRowButtons[index].setPadding(0, 0, 0, 0);
			
			secondRowOverlays[index] = new ImageView(this);
			secondRowOverlays[index].setLayoutParams(imageParams);
			secondRowOverlays[index].setVisibility(View.INVISIBLE);
			
			if (keyboardMode == modeLetters) {
				ViewFactory.setBackgroundAsset(secondRowButtons[index], secondRowNormalImages[deviceIndex][index]);
				ViewFactory.setBackgroundAsset(secondRowOverlays[index], secondRowNormalTextImages[index]);
			} else if (keyboardMode == modeUpper) {
				ViewFactory.setBackgroundAsset(secondRowButtons[index], secondRowUpperImages[deviceIndex][index]);
				ViewFactory.setBackgroundAsset(secondRowOverlays[index], secondRowUpperTextImages[index]);
			} else {
				ViewFactory.setBackgroundAsset(secondRowButtons[index], secondRowSymbolImages[deviceIndex][index]);
				ViewFactory.setBackgroundAsset(secondRowOverlays[index], secondRowSymbolTextImages[index]);
			}
			
			secondRowButtons[index].setTag(index);
			
			String tag_desc = "";
			if (keyboardMode == modeLetters ) {
				
				switch (index) {
				case 0: tag_desc = "큐 소문자"; break;
				case 1: tag_desc = "더블유 소문자"; break;
				case 2: tag_desc = "이 소문자"; break;
				case 3: tag_desc = "알 소문자"; break;
				case 4: tag_desc = "티 소문자"; break;
				case 5: tag_desc = "와이 소문자"; break;
				case 6: tag_desc = "유 소문자"; break;
				case 7: tag_desc = "아이 소문자"; break;
				case 8: tag_desc = "오 소문자"; break;
				case 9: tag_desc = "피 소문자"; break;
				default:break;
				}
			} else if(keyboardMode == modeUpper) {

				switch (index) {
				case 0: tag_desc = "큐 대문자"; break;
				case 1: tag_desc = "더블유 대문자"; break;
				case 2: tag_desc = "이 대문자"; break;
				case 3: tag_desc = "알 대문자"; break;
				case 4: tag_desc = "티 대문자"; break;
				case 5: tag_desc = "와이 대문자"; break;
				case 6: tag_desc = "유 대문자"; break;
				case 7: tag_desc = "아이 대문자"; break;
				case 8: tag_desc = "오 대문자"; break;
				case 9: tag_desc = "피 대문자"; break;
				default:break;
				}
			}else {

				switch (index) {
				case 0: tag_desc = "마이너스 특수"; break;
				case 1: tag_desc = "이콜 특수"; break;
				case 2: tag_desc = "플러스 특수"; break;
				case 3: tag_desc = "브레이스 열기 특수"; break;
				case 4: tag_desc = "브레이스 닫기 특수"; break;
				case 5: tag_desc = "대괄호 열기 특수"; break;
				case 6: tag_desc = "대괄호 닫기 특수"; break;
				case 7: tag_desc = "원화 특수"; break;
				case 8: tag_desc = "콜론 특수"; break;
				case 9: tag_desc = "쎄미콜론 특수"; break;
				default:break;
				}
			}
			secondRowButtons[index].setContentDescription(tag_desc);

			if (talkbackRunning) {
				secondRowButtons[index].setOnClickListener(new KeyPadCertPassPostPayClosure9(this));
			} else {
				secondRowButtons[index].setOnTouchListener(new KeyPadCertPassPostPayClosure10(this));
			}
		}

		// Blank position from 0 to 10 among the 11 slots.
		int nLens = (int) (Math.random() * 11);

		secondRowLayout.removeAllViews();
		if (deviceIndex == phoneIndex) {
			secondRowImageLayout.removeAllViews();
		}
		
		View emptyKeyLocationInThirdLayout = new View(this);
		View emptyKeyLocationInThirdLayout_1 = new View(this);
		emptyKeyLocationInThirdLayout.setLayoutParams(spaceParams);
		emptyKeyLocationInThirdLayout_1.setLayoutParams(spaceParams);

		View img_ani = new View(this);
		View img_ani_2 = new View(this);
		img_ani.setLayoutParams(spaceParams);
		img_ani_2.setLayoutParams(spaceParams);

		int gg = 0;

		// gg advances only on key slots, so all ten keys are placed once whatever slot the blank
		// takes.
		for (int index = 0; index < numKeys+1; index++) {
			if (nLens == index) {
				secondRowLayout.addView(emptyKeyLocationInThirdLayout);
				if (deviceIndex == phoneIndex) {
					secondRowImageLayout.addView(img_ani);
				}
			} else {
				secondRowLayout.addView(secondRowButtons[gg]);
				if (deviceIndex == phoneIndex) {
					secondRowImageLayout.addView(secondRowOverlays[gg]);
				}
				gg++;
			}
		}
}

	/**
	 * Builds the nine third-row keys and spreads them over 11 slots with two blanks at different
	 * random positions. In the phone layout the overlay row follows the same order.
	 */
	public void setUIThirdRow() {
		for (int index = 0; index < numSpaceKeys; index++) {

			thirdRowButtons[index] = new ImageButton(this);
			thirdRowButtons[index].setLayoutParams(keyParams);
			StateListDrawable key_bg;
			if (masked) {
				key_bg = ViewFactory.createPressedDrawable(this, keyBackgroundImages[deviceIndex][2], keyBackgroundImages[deviceIndex][2]);
			} else {
				key_bg = ViewFactory.createPressedDrawable(this, keyBackgroundImages[deviceIndex][2], keyBackgroundImages[deviceIndex][3]);
			}
							
			thirdRowButtons[index].setBackgroundDrawable(key_bg);
			thirdRowButtons[index].setScaleType(ScaleType.FIT_XY);
			thirdRowButtons[index].setPadding(0, 0, 0, 0);

			thirdRowOverlays[index] = new ImageView(this);
			thirdRowOverlays[index].setLayoutParams(imageParams);
			thirdRowOverlays[index].setVisibility(View.INVISIBLE);
			
			if (keyboardMode == modeLetters) {
				ViewFactory.setBackgroundAsset(thirdRowButtons[index], thirdRowNormalImages[deviceIndex][index]);
				ViewFactory.setBackgroundAsset(thirdRowOverlays[index], thirdRowNormalTextImages[index]);
			} else if (keyboardMode == modeUpper) {
				ViewFactory.setBackgroundAsset(thirdRowButtons[index], thirdRowUpperImages[deviceIndex][index]);
				ViewFactory.setBackgroundAsset(thirdRowOverlays[index], thirdRowUpperTextImages[index]);
			} else {
				ViewFactory.setBackgroundAsset(thirdRowButtons[index], thirdRowSymbolImages[deviceIndex][index]);
				ViewFactory.setBackgroundAsset(thirdRowOverlays[index], thirdRowSymbolTextImages[index]);
			}
			
			thirdRowButtons[index].setTag(index);
			String tag_desc = "";
			if (keyboardMode == modeLetters) {
				
				switch (index) {
				case 0: tag_desc = "에이 소문자"; break;
				case 1: tag_desc = "에스 소문자"; break;
				case 2: tag_desc = "디 소문자"; break;
				case 3: tag_desc = "에프 소문자"; break;
				case 4: tag_desc = "쥐 소문자"; break;
				case 5: tag_desc = "에이치 소문자"; break;
				case 6: tag_desc = "제이 소문자"; break;
				case 7: tag_desc = "케이 소문자"; break;
				case 8: tag_desc = "엘 소문자"; break;
				default:break;
				}
			} else if(keyboardMode == modeUpper) {

				switch (index) {
				case 0: tag_desc = "에이 대문자"; break;
				case 1: tag_desc = "에스 대문자"; break;
				case 2: tag_desc = "디 대문자"; break;
				case 3: tag_desc = "에프 대문자"; break;
				case 4: tag_desc = "쥐 대문자"; break;
				case 5: tag_desc = "에이치 대문자"; break;
				case 6: tag_desc = "제이 대문자"; break;
				case 7: tag_desc = "케이 대문자"; break;
				case 8: tag_desc = "엘 대문자"; break;
				default:break;
				}
			} else {

				switch (index) {
				case 0: tag_desc = "떠블 따옴표 특수"; break;
				case 1: tag_desc = "싱글 따옴표 특수"; break;
				case 2: tag_desc = "레스댄 사인 특수"; break;
				case 3: tag_desc = "그레이트댄 사인 특수"; break;
				case 4: tag_desc = "컴마 특수"; break;
				case 5: tag_desc = "마침표 특수"; break;
				case 6: tag_desc = "슬러시 특수"; break;
				case 7: tag_desc = "물음표 특수"; break;
				case 8: tag_desc = "버티컬 바 특수"; break;
				default:break;
				}
			}
			thirdRowButtons[index].setContentDescription(tag_desc);

			if (talkbackRunning) {
				thirdRowButtons[index].setOnClickListener(new KeyPadCertPassPostPayClosure11(this));
			} else {
				thirdRowButtons[index].setOnTouchListener(new KeyPadCertPassPostPayClosure12(this));
			}
		}

		// 서로 다른 두 개의 빈 칸 위치를 무작위로 정한다
		int spacesPositionIndexFirstValue;
		int spacesPositionIndexSecondValue;
		// Draws again until the two positions differ, so there are exactly two blanks and 9 keys
		// fill the other slots.
		do {
			spacesPositionIndexFirstValue = (int) (Math.random() * 11);
			spacesPositionIndexSecondValue = (int) (Math.random() * 11);
		} while (spacesPositionIndexFirstValue == spacesPositionIndexSecondValue);

		thirdRowLayout.removeAllViews();
		if (deviceIndex == phoneIndex) {
			thirdRowImageLayout.removeAllViews();
		}

		View emptyKeyLocationInThirdLayout = new View(this);
		View emptyKeyLocationInthirdRowLayout = new View(this);
		emptyKeyLocationInThirdLayout.setLayoutParams(spaceParams);
		emptyKeyLocationInthirdRowLayout.setLayoutParams(spaceParams);

		View img_ani = new View(this);
		View img_ani_2 = new View(this);
		img_ani.setLayoutParams(spaceParams);
		img_ani_2.setLayoutParams(spaceParams);

		int gg = 0;

		// With blanks at 2 and 7 the slots hold keys 0, 1, the blank, keys 2 to 5, the blank, then
		// keys 6 to 8.
		for (int index = 0; index < numKeys +1; index++) {
			
			if (spacesPositionIndexFirstValue == index) {
				thirdRowLayout.addView(emptyKeyLocationInThirdLayout);
				if (deviceIndex == phoneIndex) {
					thirdRowImageLayout.addView(img_ani);
				}
			} else if (spacesPositionIndexSecondValue == index) {
				thirdRowLayout.addView(emptyKeyLocationInthirdRowLayout);
				if (deviceIndex == phoneIndex) {
					thirdRowImageLayout.addView(img_ani_2);
				}
			} else {
				thirdRowLayout.addView(thirdRowButtons[gg]);
				if (deviceIndex == phoneIndex) {
					thirdRowImageLayout.addView(thirdRowOverlays[gg]);
				}
				gg++;
			}	
		}
	}

	/**
	 * Plays the prepared click only when soundOn is 1; it relies on initTockSound having run.
	 */
	public void soundTok() {
		if (soundOn == 1) {
			Log.d("KeyPadCertPass", "SOUND TOK");
			tockPlayer.start();
		} else {
			Log.d("KeyPadCertPass", "SOUND NO TOK");
		}
	}

	/**
	 * Static accessors hand out or set this activity's fields for code that holds a reference to
	 * it. The array getters return the live arrays, so changes made through them reach this
	 * activity.
	 */
	public static ToggleButton getShiftToggle(KeyPadCertPassPostPay keyPad) {
		return keyPad.shiftToggle;
	}
	public static void setSoundOn(KeyPadCertPassPostPay keyPad, int soundOn) {
		keyPad.soundOn = soundOn;
	}
	public static void setEncodedInput(KeyPadCertPassPostPay keyPad, String text) {
		keyPad.encodedInput = text;
	}
	public static boolean isMasked(KeyPadCertPassPostPay keyPad) {
		return keyPad.masked;
	}
	public static String[][] getFirstEncodedCodes(KeyPadCertPassPostPay keyPad) {
		return keyPad.encodedFirstCodes;
	}
	public static String[][] getNumberLabels(KeyPadCertPassPostPay keyPad) {
		return keyPad.numberLabels;
	}
	public static String[][] getSecondEncodedCodes(KeyPadCertPassPostPay keyPad) {
		return keyPad.encodedSecondCodes;
	}
	public static Context getContext(KeyPadCertPassPostPay keyPad) {
		return keyPad.context;
	}
	public static ImageView[] getFourthRowOverlays(KeyPadCertPassPostPay keyPad) {
		return keyPad.fourthRowOverlays;
	}
	public static void setPressedKey(KeyPadCertPassPostPay keyPad, int num) {
		keyPad.pressedKey = num;
	}
	public static String[][] getAsdfLabels(KeyPadCertPassPostPay keyPad) {
		return keyPad.asdfLabels;
	}
	public static ImageView[] getSecondRowOverlays(KeyPadCertPassPostPay keyPad) {
		return keyPad.secondRowOverlays;
	}
	public static int getKeyboardMode(KeyPadCertPassPostPay keyPad) {
		return keyPad.keyboardMode;
	}
	public static String getEncodedInput(KeyPadCertPassPostPay keyPad) {
		return keyPad.encodedInput;
	}
	public static int getPressedKey(KeyPadCertPassPostPay keyPad) {
		return keyPad.pressedKey;
	}
	/**
	 * Passes the second argument on to randomIndex as its range selector.
	 */
	public static int getRandomIndex(KeyPadCertPassPostPay keyPad, int type) {
		return keyPad.randomIndex(type);
	}
	/**
	 * Runs isLengthValid, so a failing check also shows the alert dialog.
	 */
	public static boolean isInputValid(KeyPadCertPassPostPay keyPad) {
		return keyPad.isLengthValid();
	}
	public static int getMaxLength(KeyPadCertPassPostPay keyPad) {
		return keyPad.maxLength;
	}
	public static ImageView[] getThirdRowOverlays(KeyPadCertPassPostPay keyPad) {
		return keyPad.thirdRowOverlays;
	}
	public static String[][] getFourthEncodedCodes(KeyPadCertPassPostPay keyPad) {
		return keyPad.encodedFourthCodes;
	}
	public static void setKeyboardMode(KeyPadCertPassPostPay keyPad, int mode) {
		keyPad.keyboardMode = mode;
	}
	public static ImageView[] getFirstRowOverlays(KeyPadCertPassPostPay keyPad) {
		return keyPad.firstRowOverlays;
	}
	public static String[][] getQwertyLabels(KeyPadCertPassPostPay keyPad) {
		return keyPad.qwertyLabels;
	}
	public static String[][] getZxcvLabels(KeyPadCertPassPostPay keyPad) {
		return keyPad.zxcvLabels;
	}
	public static EditText getInputField(KeyPadCertPassPostPay keyPad) {
		return keyPad.inputField;
	}
	public static int getSoundOn(KeyPadCertPassPostPay keyPad) {
		return keyPad.soundOn;
	}
	public static String[][] getThirdEncodedCodes(KeyPadCertPassPostPay keyPad) {
		return keyPad.encodedThirdCodes;
	}
}
