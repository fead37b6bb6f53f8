/*
 * Builds a full-screen password keypad activity. onCreate reads the language, sorts the display
 * into a deviceType, and derives a key width so that every key row spans eleven key widths. It
 * then builds one of two layouts: a portrait layout with a certificate-details header and an
 * overlay of key-preview icons, or a landscape layout with a compact input row. Each of the five
 * key rows is rebuilt from the shared keyboardMode, layoutMode and maskedFlag fields, and the
 * letter and digit rows scatter blank half-width gaps at random slots on every build. Typed
 * characters go into inputField, up to maxLength, and changeText turns the two-character Base64
 * codes held in encodedPassword back into text. getDataFromIntent must run after a layout exists,
 * because it fills views that the layout methods create.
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
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.minevo.util.DialogHelper;
import com.aldetor.cert.ui2.ViewFactory;
import com.aldetor.vkeypad.HostActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The row builders read keyboardMode, layoutMode and maskedFlag when they are called, so these
 * fields must be set before a row is rebuilt. Setting them alone does not change what is on
 * screen.
 */
public class KeyPadCertPass_20151123_bk extends Activity {
    public final int indexZero = 0;
    public final int indexOne = 1;
    public final int valueZero = 0;
    public final int valueOne = 1;
    public final int valueTwo = 2;
    public final int valueThree = 3;
    /**
     * The three keyboard pages are modeLower (0), INDEX_THREE (1) and MODE_SYMBOL (2). Every row
     * builder picks its images and spoken descriptions by comparing keyboardMode with these
     * values. The digit row treats pages 0 and 1 the same way.
     */
    public final int modeLower = 0;
    public final int INDEX_THREE = 1;
    public final int MODE_SYMBOL = 2;
    /**
     * Default header text, replaced in getDataFromIntent by the MAINTITLE extra when that extra is
     * present and non-empty.
     */
    public String titleText = "인증서 비밀번호";
    /**
     * Overwritten in onCreate from the screen density: 20 at 240 dpi, 24 at 320 dpi and 15
     * otherwise.
     */
    public int buttonTextSize = 20;
    /**
     * Starts on the lowercase page. setUIFourthRow depends on this, because on the symbol page it
     * reuses buttons that an earlier build on another page created.
     */
    public int keyboardMode = modeLower;
    /**
     * Created by whichever layout method runs. Both layouts make it non-clickable and
     * non-focusable, so its text changes only through setText calls such as those in
     * onCharKeyClicked.
     */
    public EditText inputField;
    /**
     * These LayoutParams are built once in onCreate from keyWidth, and every key of the same kind
     * shares one instance. Changing the margins or size of one of them therefore moves every view
     * that uses it.
     */
    public LinearLayout.LayoutParams keyLayoutParams;
    public LinearLayout.LayoutParams halfLayoutParams;
    public LinearLayout.LayoutParams wideKeyLayoutParams;
    public LinearLayout.LayoutParams spaceLayoutParams;
    public LinearLayout.LayoutParams iconLayoutParams;
    /**
     * rootFrame is the content view. rootLayout holds the header (contentLayout) and the key rows
     * (bodyLayout).
     */
    public LinearLayout rootLayout;
    public FrameLayout rootFrame;
    public LinearLayout contentLayout;
    public LinearLayout bodyLayout;
    /**
     * Exists only in the portrait layout, where it is stacked over rootLayout inside rootFrame.
     */
    public LinearLayout portraitRootLayout;
    public LinearLayout topSectionLayout;
    public LinearLayout bottomSectionLayout;
    public LinearLayout row1Layout;
    public LinearLayout row2Layout;
    public LinearLayout row3Layout;
    public LinearLayout row4Layout;
    public LinearLayout row5Layout;
    /**
     * Portrait-only rows of preview icons. setUIFirstRow to setUIFourthRow fill them slot for slot
     * in the same order as the key rows, so each icon sits above its key horizontally. Wraps 5 and
     * 6 stay empty.
     */
    public LinearLayout portraitRow1Wrap;
    public LinearLayout portraitRow2Wrap;
    public LinearLayout portraitRow3Wrap;
    public LinearLayout portraitRow4Wrap;
    public LinearLayout portraitRow5Wrap;
    public LinearLayout portraitRow6Wrap;
    /**
     * The array sizes 10, 10, 9 and 7 match the column counts of numberLabels, qwertyLabels,
     * homeRowLabels and zxcvLabels in that order.
     */
    public ImageButton[] row1Buttons = new ImageButton[10];
    public ImageView[] row1Icons = new ImageView[10];
    public ImageButton[] row2Buttons = new ImageButton[10];
    public ImageView[] row2Icons = new ImageView[10];
    public ImageButton[] row3Buttons = new ImageButton[9];
    public ImageView[] row3Icons = new ImageView[9];
    public ImageButton[] row4Buttons = new ImageButton[7];
    public ImageView[] row4Icons = new ImageView[7];
    public ToggleButton symbolToggle;
    public Button spaceButton;
    public ImageButton resetButton;
    /**
     * Raw pixel size of the default display, taken in onCreate. A width of exactly 810 is replaced
     * by 480 before the key sizes are derived.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Width of one key, equal to the usable row width divided by 11. halfKeyWidth is the integer
     * half, used for the random gaps.
     */
    public int keyWidth;
    public int halfKeyWidth;
    /**
     * When true, a pressed key uses the same background image as a released key, and
     * onCharKeyClicked shows even the newest character as an asterisk.
     */
    public boolean maskedFlag = true;
    /**
     * Created in onCreate before any layout is built, because onCharKeyClicked posts a delayed
     * task to it.
     */
    public Handler uiHandler;
    /**
     * -1 means no key index has been recorded yet. It is written and read only through the static
     * accessors.
     */
    public int lastKeyIndex = -1;
    /**
     * Concatenated two-character codes. changeText splits this string into pairs and
     * Base64-decodes each pair.
     */
    public String encodedPassword = "";
    /**
     * True until the first setUIFourthRow call adds the shift toggle. Later calls keep that toggle
     * at index 0 of row4Layout instead of recreating it.
     */
    public boolean needShiftButton = true;
    public ToggleButton shiftToggle;
    /**
     * Key-click player, prepared in initSound at the end of onCreate and released in onDestroy.
     */
    public MediaPlayer tockPlayer;
    /**
     * Read from the MIN and MAX intent extras, defaulting to 4. Both stay 0 until
     * getDataFromIntent runs.
     */
    public int minLength;
    public int maxLength;
    public TextView subtitleView;
    public TextView titleView;
    /**
     * Stay null until a layout method creates them. getDataFromIntent writes into them, so it has
     * to run after the layout is built.
     */
    public TextView usernameView = null;
    public TextView caNameView = null;
    public TextView validityView = null;
    public final int largeTextSize = 24;
    public final int mediumTextSize = 20;
    public final int smallTextSize = 15;
    public final int spacingTextSize = 20;
    public final int mediumSmallTextSize = 18;
    public final int smallMediumTextSize = 16;
    public final int tinyTextSize = 11;
    /**
     * Text size for the input field and landscape buttons. The density sets it first, and some
     * deviceType branches in onCreate then override it.
     */
    public int inputTextSize = 18;
    /**
     * Set in onCreate from rotation and aspect ratio: 0 phone, 1 landscape tablet, 2 portrait
     * tablet, 3 any other case.
     */
    public int deviceType;
    /**
     * A value of 1 selects the Korean dialog texts, button assets and descriptions, and any other
     * value selects English. It is read from the LANGUAGE extra, which also defaults to 1.
     */
    public int languageCode = 1;
    /**
     * 0 for the portrait layout and 1 for the landscape layout. It is the first index of every
     * [2][n] image table, and the icon overlay rows are filled only when it is 0.
     */
    public int layoutMode = 0;
    /**
     * These [layout][key] asset-path tables are filled by initKeyImagePaths. Index 0 holds the
     * phone-portrait paths and index 1 the pad-landscape paths, matching layoutMode. Each
     * single-dimension TextImages array holds the overlay icon for a key, which only the portrait
     * layout shows.
     */
    public final String[][] numberNormalImages = new String[2][10];
    public final String[] numberNormalTextImages = new String[10];
    public final String[][] numberPressedImages = new String[2][10];
    public final String[] numberPressedTextImages = new String[10];
    public final String[][] numberSelectedImages = new String[2][10];
    public final String[] numberSelectedTextImages = new String[10];
    public final String[][] numberAltImages = new String[2][10];
    public final String[] numberAltTextImages = new String[10];
    public final String[][] numberAlt2Images = new String[2][10];
    public final String[] numberAlt2TextImages = new String[10];
    public final String[][] symbolImages = new String[2][9];
    public final String[] symbolTextImages = new String[9];
    public final String[][] symbolAltImages = new String[2][9];
    public final String[] symbolAltTextImages = new String[9];
    public final String[][] symbolPressedImages = new String[2][9];
    public final String[] symbolPressedTextImages = new String[9];
    public final String[][] rowSevenImages = new String[2][7];
    public final String[] rowSevenTextImages = new String[7];
    public final String[][] rowSevenAltImages = new String[2][7];
    public final String[] rowSevenAltTextImages = new String[7];
    /**
     * Bottom letter row images for the symbol page. Unlike the other row tables, this one is
     * filled here rather than in initKeyImagePaths, and it has seven entries like row4Buttons.
     */
    public final String[][] keypadBottomImages = new String[][]{
            new String[]{"minevo/minevo_keypad_phone_p_31_2.png", "minevo/minevo_keypad_phone_p_32_2.png", "minevo/minevo_keypad_phone_p_33_2.png", "minevo/minevo_keypad_phone_p_4_2", "minevo/minevo_keypad_phone_p_3_2", "minevo/minevo_keypad_phone_p_2_2", "minevo/minevo_keypad_phone_p_1_2"},
            new String[]{"minevo/minevo_keypad_pad_l_31_2.png", "minevo/minevo_keypad_pad_l_32_2.png", "minevo/minevo_keypad_pad_l_33_2.png", "minevo/minevo_keypad_pad_l_4_2", "minevo/minevo_keypad_pad_l_3_2", "minevo/minevo_keypad_pad_l_2_2", "minevo/minevo_keypad_pad_l_1_2"}
    };
    public final String[] keypadBottomTextImages = new String[]{"minevo/minevo_keypad_phone_p_31_2_t.png", "minevo/minevo_keypad_phone_p_32_2_t.png", "minevo/minevo_keypad_phone_p_33_2_t.png", "minevo/minevo_keypad_phone_p_4_2_t", "minevo/minevo_keypad_phone_p_3_2_t", "minevo/minevo_keypad_phone_p_2_2_t", "minevo/minevo_keypad_phone_p_1_2_t"};
    /**
     * Columns 0 and 1 are the digit-key backgrounds, and columns 2 and 3 are the letter-key
     * backgrounds. Each builder passes one pair to createPressedDrawable, or the first column
     * twice when maskedFlag is set.
     */
    public final String[][] keyBackgroundImages = new String[][]{
            new String[]{"minevo/minevo_keypad_phone_p_num_n.png", "minevo/minevo_keypad_phone_p_num_s.png", "minevo/minevo_keypad_phone_p_char_n.png", "minevo/minevo_keypad_phone_p_char_s.png"},
            new String[]{"minevo/minevo_keypad_pad_l_num_n.png", "minevo/minevo_keypad_pad_l_num_s.png", "minevo/minevo_keypad_pad_l_char_n.png", "minevo/minevo_keypad_pad_l_char_s.png"}
    };
    /**
     * Four assets for each layout, passed in order to createCheckedDrawable so the shift toggle
     * has its own images for each checked and pressed combination.
     */
    public final String[][] shiftImages = new String[][]{
            new String[]{"minevo/minevo_keypad_phone_p_shift_off_n.png", "minevo/minevo_keypad_phone_p_shift_off_s.png", "minevo/minevo_keypad_phone_p_shift_on_n.png", "minevo/minevo_keypad_phone_p_shift_on_s.png"},
            new String[]{"minevo/minevo_keypad_pad_l_shift_off_n.png", "minevo/minevo_keypad_pad_l_shift_off_s.png", "minevo/minevo_keypad_pad_l_shift_on_n.png", "minevo/minevo_keypad_pad_l_shift_on_s.png"}
    };
    public final String[][] symbolToggleImages = new String[][]{
            new String[]{"minevo/minevo_keypad_phone_p_toggle_a_n.png", "minevo/minevo_keypad_phone_p_toggle_a_s.png", "minevo/minevo_keypad_phone_p_toggle_s_n.png", "minevo/minevo_keypad_phone_p_toggle_s_s.png"},
            new String[]{"minevo/minevo_keypad_pad_l_toggle_a_n.png", "minevo/minevo_keypad_pad_l_toggle_a_s.png", "minevo/minevo_keypad_pad_l_toggle_s_n.png", "minevo/minevo_keypad_pad_l_toggle_s_s.png"}
    };
    /**
     * spaceImages, enterImages and resetImages each hold two assets per layout for
     * createPressedDrawable: the first for the normal state and the second for the pressed state.
     */
    public final String[][] spaceImages = new String[][]{
            new String[]{"minevo/minevo_keypad_phone_p_30_n.png", "minevo/minevo_keypad_phone_p_30_s.png",},
            new String[]{"minevo/minevo_keypad_pad_l_30_n.png", "minevo/minevo_keypad_pad_l_30_s.png"}
    };
    public final String[][] enterImages = new String[][]{
            new String[]{"minevo/minevo_keypad_phone_p_38_n.png", "minevo/minevo_keypad_phone_p_38_s.png"},
            new String[]{"minevo/minevo_keypad_pad_l_38_n.png", "minevo/minevo_keypad_pad_l_38_s.png"}
    };
    public final String[][] resetImages = new String[][]{
            new String[]{"minevo/minevo_keypad_phone_p_reset_n.png", "minevo/minevo_keypad_phone_p_reset_s.png"},
            new String[]{"minevo/minevo_keypad_pad_l_reset_n.png", "minevo/minevo_keypad_pad_l_reset_s.png"}
    };
    /**
     * The rows of each label table are indexed by keyboardMode (0 lowercase, 1 uppercase, 2
     * symbols) and the columns by a key's index. In this table the first two rows are identical,
     * so the digit keys show the same characters on pages 0 and 1.
     */
    public final String[][] numberLabels = new String[][]{
            new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"},
            new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"},
            new String[]{"!", "@", "#", "$", "%", "^", "&", "*", "(", ")"}
    };
    public final String[][] qwertyLabels = new String[][]{
            new String[]{"q", "w", "e", "r", "t", "y", "u", "i", "o", "p"},
            new String[]{"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P"},
            new String[]{"-", "=", "+", "{", "}", "[", "]", "\\", ":", ";"}
    };
    public final String[][] homeRowLabels = new String[][]{
            new String[]{"a", "s", "d", "f", "g", "h", "j", "k", "l"},
            new String[]{"A", "S", "D", "F", "G", "H", "J", "K", "L"},
            new String[]{"\"", "'", "<", ">", ",", ".", "/", "?", "|"}
    };
    /**
     * Row 2 has only three symbols and four empty cells, matching the three keys that
     * setUIFourthRow leaves visible on the symbol page.
     */
    public final String[][] zxcvLabels = new String[][]{
            new String[]{"z", "x", "c", "v", "b", "n", "m"},
            new String[]{"Z", "X", "C", "V", "B", "N", "M"},
            new String[]{"~", "`", "_", "", "", "", ""}
    };
    /**
     * Same 3x9 shape as homeRowLabels. Every entry is two characters long, the same width in which
     * changeText splits encodedPassword.
     */
    public final String[][] encodedKeyTable = new String[][]{
            new String[]{"YQ", "cw", "ZA", "Zg", "Zw", "aA", "ag", "aw", "bA"},
            new String[]{"QQ", "Uw", "RA", "Rg", "Rw", "SA", "Sg", "Sw", "TA"},
            new String[]{"Ig", "Jw", "PA", "Pg", "LA", "Lg", "Lw", "Pw", "fA"}
    };
    /**
     * Same 3x10 shape as numberLabels, and as there, its first two rows are identical.
     */
    public final String[][] encodedUpperTable = new String[][]{
            new String[]{"MQ", "Mg", "Mw", "NA", "NQ", "Ng", "Nw", "OA", "OQ", "MA"},
            new String[]{"MQ", "Mg", "Mw", "NA", "NQ", "Ng", "Nw", "OA", "OQ", "MA"},
            new String[]{"IQ", "QA", "Iw", "JA", "JQ", "Xg", "Jg", "Kg", "KA", "KQ"}
    };
    /**
     * Same 3x10 shape as qwertyLabels, with two-character entries.
     */
    public final String[][] encodedSymbolTable = new String[][]{
            new String[]{"cQ", "dw", "ZQ", "cg", "dA", "eQ", "dQ", "aQ", "bw", "cA"},
            new String[]{"UQ", "Vw", "RQ", "Ug", "VA", "WQ", "VQ", "SQ", "Tw", "UA"},
            new String[]{"LQ", "PQ", "Kw", "ew", "fQ", "Ww", "XQ", "XA", "Og", "Ow"}
    };
    /**
     * Same 3x7 shape as zxcvLabels, with the same four empty cells at the end of row 2.
     */
    public final String[][] specialLabelTable = new String[][]{
            new String[]{"eg", "eA", "Yw", "dg", "Yg", "bg", "bQ"},
            new String[]{"Wg", "WA", "Qw", "Vg", "Qg", "Tg", "TQ"},
            new String[]{"fg", "YA", "Xw", "", "", "", ""}
    };

    /**
     * Returns a pseudo-random index whose range depends on type: 0–8 for types 1 and 2, 0–7 for
     * type 3, 0–5 for type 4, and 0 for any other type. Each value is (int)(Math.random()*100)
     * modulo the range, so the results are slightly uneven. For type 2, the 100 inputs 0–99 give 0
     * from twelve of them (0, 9, …, 99) and each of 1–8 from eleven.
     */
    private int randomIndex(int type) {
        switch (type) {
            case 4:
                return (int) (Math.random() * 100) % 6;
            case 2:
                return (int) (Math.random() * 100) % 9;
            case 1:
                return (int) (Math.random() * 100) % 9;
            case 3:
                return (int) (Math.random() * 100) % 8;
        }
        return 0;
    }

    /**
     * Loads sound/tock.wav from the assets into a MediaPlayer on the system stream and prepares it
     * synchronously, so soundTok only has to call start. An IOException while opening or preparing
     * the file is caught and ignored.
     */
    private void initSound() {
        this.tockPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor afd = getResources().getAssets().openFd("sound/tock.wav");
            this.tockPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            this.tockPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
            this.tockPlayer.prepare();
        } catch (IOException e) {
        }
    }

    /**
     * Needs initSound to have run, because tockPlayer is null until then.
     */
    public void soundTok() {
        this.tockPlayer.start();
    }

    /**
     * The setup order matters. The language is read first because the row and text-area builders
     * read languageCode. The image paths come next because the row builders read them. The display
     * metrics and key sizes must exist before the layout is built, and the intent data is read
     * last because it fills views the layout created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which the layout methods call, because window features
        // cannot be requested after content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getDataFromIntentPost();

        this.uiHandler = new Handler();
        ViewFactory.clearCache();
        initKeyImagePaths();

        // These deprecated Display getters return raw pixels. dpToPx also reads screenHeight, so
        // both fields must be set before any key width is computed.
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        this.screenWidth = display.getWidth();
        this.screenHeight = display.getHeight();

        Log.d("KeyPadCertPass", "onCreate() " + getResources().getDisplayMetrics().densityDpi + "dpi");
        Log.d("KeyPadCertPass", "onCreate() " + this.screenWidth + "width");
        Log.d("KeyPadCertPass", "onCreate() " + this.screenHeight + "height");

        // Only an exact width of 810 is affected. In that case keyWidth and all the layout sizes
        // are derived from 480 px instead.
        if (this.screenWidth == 810) {
            this.screenWidth = 480;
        }

        // The later deviceType branches can override inputTextSize again: tablets get 20 and the
        // fallback case gets 11.
        if (getResources().getDisplayMetrics().densityDpi == 240) {
            this.buttonTextSize = 20;
            this.inputTextSize = 18;
        } else if (getResources().getDisplayMetrics().densityDpi == 320) {
            this.buttonTextSize = 24;
            this.inputTextSize = 20;
        } else {
            this.buttonTextSize = 15;
            this.inputTextSize = 16;
        }
        // getOrientation is the deprecated form of getRotation, so the value compares against the
        // Surface.ROTATION_* constants.
        int orientation = getWindowManager().getDefaultDisplay().getOrientation();
        Log.d("KeyPadCertPass", "onCreate() orientation = " + orientation);

        // deviceType: 0 phone, 1 landscape tablet, 2 portrait tablet, 3 other landscape
        if (orientation == Surface.ROTATION_0 && display.getWidth() < display.getHeight()) {
            Log.d("KeyPadCertPass", "onCreate() deviceType = PHONE");
            this.deviceType = 0;
            // The usable width is the screen width minus a 10 dp margin, shared by 11 key widths.
            // For example, at 720x1280 with density 2.0, dpToPx(10) is 20 and becomes 24 because
            // the height is at least 1200, giving (720 - 24) / 11 = 63.
            this.keyWidth = (this.screenWidth - dpToPx(10)) / 11;
        } else if ((orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180)
                && display.getWidth() > display.getHeight()) {
            Log.d("KeyPadCertPass", "onCreate() deviceType = GALTAB_LAND");
            this.deviceType = 1;
            this.inputTextSize = 20;
            // The extra 256 px equals the 128 px left and right padding that setupLandscapeLayout
            // puts on bodyLayout for this device type.
            this.keyWidth = (this.screenWidth - 256 - dpToPx(10)) / 11;
        } else if (((orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270)
                && display.getWidth() < display.getHeight())) {
            Log.d("KeyPadCertPass", "onCreate() deviceType = TAB2 portrait");
            // A rotated portrait display that is exactly 480 px wide is handled as a phone, with
            // the phone layout and text sizes.
            if (display.getWidth() == 480) {
                this.deviceType = 0;
            } else {
                this.deviceType = 2;
                this.inputTextSize = 20;
            }
            this.keyWidth = (this.screenWidth - dpToPx(10)) / 11;
        } else {
            Log.d("KeyPadCertPass", "onCreate() deviceType = EXTRA_LAND");
            this.deviceType = 3;
            this.keyWidth = (this.screenWidth - dpToPx(10)) / 11;
            this.inputTextSize = 11;
        }

        // With keyWidth 63, halfKeyWidth is 31, a wide key is 94 and the space bar is 504 (8 ×
        // 63). Rows 1 and 2 then hold 10 keys plus two half gaps, row 3 holds 9 keys plus four
        // half gaps, row 4 holds 1.5 + 7 + 1 + 1.5 key widths, and row 5 holds 1.5 + 8 + 1.5 key
        // widths. Each row comes to 11 key widths, give or take a pixel of rounding.
        this.halfKeyWidth = (this.keyWidth / 2);
        this.keyLayoutParams = new LinearLayout.LayoutParams(this.keyWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        this.halfLayoutParams = new LinearLayout.LayoutParams(this.halfKeyWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        this.wideKeyLayoutParams = new LinearLayout.LayoutParams(this.keyWidth + this.halfKeyWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        this.spaceLayoutParams = new LinearLayout.LayoutParams(this.keyWidth * 8, LinearLayout.LayoutParams.MATCH_PARENT);
        this.iconLayoutParams = new LinearLayout.LayoutParams(this.keyWidth + this.halfKeyWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        // An icon is drawn one and a half keys wide, but its negative margins pull it back to
        // roughly one key's footprint, so it stays centred over its key. With keyWidth 63, the
        // icon is 94 wide, each margin is (-31) / 2 = -15, and the footprint is 94 - 30 = 64.
        this.iconLayoutParams.setMargins((-this.halfKeyWidth) / 2, 0, (-this.halfKeyWidth) / 2, 0);

        // Only deviceType 1 gets the landscape layout. Phones, portrait tablets of any width and
        // the fallback case all go to setupPortraitLayout.
        if (this.deviceType == 0 || (this.deviceType == 2 && display.getWidth() < 400)) {
            Log.d("KeyPadCertPass", "onCreate() deviceType == PHONE call setContentLayoutForPortrait");
            setupPortraitLayout();
        } else if (this.deviceType == 1) {
            Log.d("KeyPadCertPass", "onCreate() deviceType == GALTAB_LAND");
            setupLandscapeLayout();
        } else {
            Log.d("KeyPadCertPass", "onCreate() deviceType == other");
            setupPortraitLayout();
        }

        // This must run after the layout is built, because it writes into titleView, subtitleView
        // and the certificate text views. setupLandscapeLayout creates the title and certificate
        // views without showing them.
        getDataFromIntent();
        initSound();
    }

    /**
     * Rebuilds the digit row. It creates ten new buttons with backgrounds and images for the
     * current keyboardMode, each tagged with its column 0–9, and places them into twelve slots.
     * Two slots, chosen at random, hold blank half-width views instead. In portrait, the same slot
     * order is repeated in portraitRow1Wrap using the icon views.
     */
    public void setUIFirstRow() {
        for (int i = 0; i < 10; i++) {
            this.row1Buttons[i] = new ImageButton(this);
            this.row1Buttons[i].setLayoutParams(this.keyLayoutParams);

            StateListDrawable buttonBg;
            // With masking on, the same asset is used for both states, so a key looks the same
            // whether or not it is pressed.
            if (this.maskedFlag) {
                buttonBg = ViewFactory.createPressedDrawable(this, this.keyBackgroundImages[this.layoutMode][0], this.keyBackgroundImages[this.layoutMode][0]);
            } else {
                buttonBg = ViewFactory.createPressedDrawable(this, this.keyBackgroundImages[this.layoutMode][0], this.keyBackgroundImages[this.layoutMode][1]);
            }
            this.row1Buttons[i].setBackgroundDrawable(buttonBg);
            this.row1Buttons[i].setScaleType(ImageView.ScaleType.FIT_XY);
            this.row1Buttons[i].setPadding(0, 0, 0, 0);

            this.row1Icons[i] = new ImageView(this);
            this.row1Icons[i].setLayoutParams(this.iconLayoutParams);
            // Icons start hidden. getRow1Icons passes this same array to other classes.
            this.row1Icons[i].setVisibility(View.INVISIBLE);

            // Pages 0 and 1 both show digits and page 2 shows shifted symbols, matching
            // numberLabels, whose first two rows are the same.
            if (this.keyboardMode == modeLower || this.keyboardMode == INDEX_THREE) {
                ViewFactory.setImageAsset(this.row1Buttons[i], this.numberNormalImages[this.layoutMode][i]);
                ViewFactory.setImageAsset(this.row1Icons[i], this.numberNormalTextImages[i]);
            } else {
                ViewFactory.setImageAsset(this.row1Buttons[i], this.numberPressedImages[this.layoutMode][i]);
                ViewFactory.setImageAsset(this.row1Icons[i], this.numberPressedTextImages[i]);
            }
            // The tag is the key's column in the label tables and stays the same whichever of the
            // twelve slots the key lands in.
            this.row1Buttons[i].setTag(i);

            // Spoken descriptions for screen readers, chosen by the same page test as the images
            // so the words match what the key shows.
            String cd = "";
            if (this.keyboardMode == modeLower || this.keyboardMode == INDEX_THREE) {
                switch (i) {
                    case 0:
                        cd = "숫자 일";
                        break;
                    case 1:
                        cd = "숫자 이";
                        break;
                    case 2:
                        cd = "숫자 삼";
                        break;
                    case 3:
                        cd = "숫자 사";
                        break;
                    case 4:
                        cd = "숫자 오";
                        break;
                    case 5:
                        cd = "숫자 육";
                        break;
                    case 6:
                        cd = "숫자 칠";
                        break;
                    case 7:
                        cd = "숫자 팔";
                        break;
                    case 8:
                        cd = "숫자 구";
                        break;
                    case 9:
                        cd = "숫자 영";
                        break;
                    default:
                        break;
                }
            } else {
                switch (i) {
                    case 0:
                        cd = "느낌표 특수";
                        break;
                    case 1:
                        cd = "앳 특수";
                        break;
                    case 2:
                        cd = "샆 특수";
                        break;
                    case 3:
                        cd = "딸라 특수";
                        break;
                    case 4:
                        cd = "퍼센트 특수";
                        break;
                    case 5:
                        cd = "꺽쇠 특수";
                        break;
                    case 6:
                        cd = "앤퍼센트 특수";
                        break;
                    case 7:
                        cd = "별표 특수";
                        break;
                    case 8:
                        cd = "괄호 열기 특수";
                        break;
                    case 9:
                        cd = "괄호 닫기 특수";
                        break;
                    default:
                        break;
                }
            }
            this.row1Buttons[i].setContentDescription(cd);
            // Every button gets its own listener object, which receives this activity so it can
            // reach the static accessors below.
            this.row1Buttons[i].setOnTouchListener(new KeyPadCertPass20151123BkClosure7(this));
        }
        int i;
        int[] random = new int[2];
        // Draws two distinct slots from 0–11. Math.random()*12 truncates to 0–11, and the loop
        // retries until the two values differ.
        do {
            random[0] = (int) (Math.random() * 12);
            random[1] = (int) (Math.random() * 12);
        } while (random[0] == random[1]);

        // The buttons are new on every call, so the old children are cleared first. Re-adding the
        // new views without clearing would leave the previous row in place.
        this.row1Layout.removeAllViews();
        if (this.layoutMode == modeLower) {
            this.portraitRow1Wrap.removeAllViews();
        }
        // The gap views and the overlay placeholders share halfLayoutParams, so a gap in the key
        // row has the same width as its gap in the icon row.
        View rnd1 = new View(this);
        View rnd2 = new View(this);
        rnd1.setLayoutParams(this.halfLayoutParams);
        rnd2.setLayoutParams(this.halfLayoutParams);

        View rndIcon1 = new View(this);
        View rndIcon2 = new View(this);
        rndIcon1.setLayoutParams(this.halfLayoutParams);
        rndIcon2.setLayoutParams(this.halfLayoutParams);
        i = 0;
        // Buttons fill the free slots in column order. For example, with gaps at 3 and 7, slots
        // 0–2 get keys 0–2, slots 4–6 get keys 3–5, and slots 8–11 get keys 6–9.
        for (int k = 0; k < 12; k++) {
            if (random[0] == k) {
                this.row1Layout.addView(rnd1);
                if (this.layoutMode == modeLower) {
                    this.portraitRow1Wrap.addView(rndIcon1);
                }
            } else if (random[1] == k) {
                this.row1Layout.addView(rnd2);
                if (this.layoutMode == modeLower) {
                    this.portraitRow1Wrap.addView(rndIcon2);
                }
            } else {
                this.row1Layout.addView(this.row1Buttons[i]);
                if (this.layoutMode == modeLower) {
                    this.portraitRow1Wrap.addView(this.row1Icons[i]);
                }
                i++;
            }
        }
    }

    /**
     * Rebuilds the first letter row in the same way as setUIFirstRow: ten new tagged buttons and
     * twelve slots, two of them blank half gaps. Here the page chooses among lowercase, uppercase
     * and symbol images and descriptions, in the row order of qwertyLabels.
     */
    public void setUISecondRow() {
        for (int i = 0; i < 10; i++) {
            this.row2Buttons[i] = new ImageButton(this);
            this.row2Buttons[i].setLayoutParams(this.keyLayoutParams);

            StateListDrawable buttonBg;
            if (this.maskedFlag) {
                buttonBg = ViewFactory.createPressedDrawable(this, this.keyBackgroundImages[this.layoutMode][2], this.keyBackgroundImages[this.layoutMode][2]);
            } else {
                buttonBg = ViewFactory.createPressedDrawable(this, this.keyBackgroundImages[this.layoutMode][2], this.keyBackgroundImages[this.layoutMode][3]);
            }
            this.row2Buttons[i].setBackgroundDrawable(buttonBg);
            this.row2Buttons[i].setScaleType(ImageView.ScaleType.FIT_XY);
            this.row2Buttons[i].setPadding(0, 0, 0, 0);

            this.row2Icons[i] = new ImageView(this);
            this.row2Icons[i].setLayoutParams(this.iconLayoutParams);
            this.row2Icons[i].setVisibility(View.INVISIBLE);

            // Despite their number-based names, these tables hold this row's assets, numbered
            // 11–20. The file suffix is _1 for page 0, _0 for page 1 and _2 for page 2.
            if (this.keyboardMode == modeLower) {
                ViewFactory.setImageAsset(this.row2Buttons[i], this.numberSelectedImages[this.layoutMode][i]);
                ViewFactory.setImageAsset(this.row2Icons[i], this.numberSelectedTextImages[i]);
            } else if (this.keyboardMode == INDEX_THREE) {
                ViewFactory.setImageAsset(this.row2Buttons[i], this.numberAltImages[this.layoutMode][i]);
                ViewFactory.setImageAsset(this.row2Icons[i], this.numberAltTextImages[i]);
            } else {
                ViewFactory.setImageAsset(this.row2Buttons[i], this.numberAlt2Images[this.layoutMode][i]);
                ViewFactory.setImageAsset(this.row2Icons[i], this.numberAlt2TextImages[i]);
            }
            this.row2Buttons[i].setTag(i);

            String cd = "";
            if (this.keyboardMode == modeLower) {
                switch (i) {
                    case 0:
                        cd = "큐 소문자";
                        break;
                    case 1:
                        cd = "더블유 소문자";
                        break;
                    case 2:
                        cd = "이 소문자";
                        break;
                    case 3:
                        cd = "알 소문자";
                        break;
                    case 4:
                        cd = "티 소문자";
                        break;
                    case 5:
                        cd = "와이 소문자";
                        break;
                    case 6:
                        cd = "유 소문자";
                        break;
                    case 7:
                        cd = "아이 소문자";
                        break;
                    case 8:
                        cd = "오 소문자";
                        break;
                    case 9:
                        cd = "피 소문자";
                        break;
                    default:
                        break;
                }
            } else if (this.keyboardMode == INDEX_THREE) {
                switch (i) {
                    case 0:
                        cd = "큐 대문자";
                        break;
                    case 1:
                        cd = "더블유 대문자";
                        break;
                    case 2:
                        cd = "이 대문자";
                        break;
                    case 3:
                        cd = "알 대문자";
                        break;
                    case 4:
                        cd = "티 대문자";
                        break;
                    case 5:
                        cd = "와이 대문자";
                        break;
                    case 6:
                        cd = "유 대문자";
                        break;
                    case 7:
                        cd = "아이 대문자";
                        break;
                    case 8:
                        cd = "오 대문자";
                        break;
                    case 9:
                        cd = "피 대문자";
                        break;
                    default:
                        break;
                }
            } else {
                switch (i) {
                    case 0:
                        cd = "마이너스 특수";
                        break;
                    case 1:
                        cd = "이콜 특수";
                        break;
                    case 2:
                        cd = "플러스 특수";
                        break;
                    case 3:
                        cd = "브레이스 열기 특수";
                        break;
                    case 4:
                        cd = "브레이스 닫기 특수";
                        break;
                    case 5:
                        cd = "대괄호 열기 특수";
                        break;
                    case 6:
                        cd = "대괄호 닫기 특수";
                        break;
                    case 7:
                        cd = "원화 특수";
                        break;
                    case 8:
                        cd = "콜론 특수";
                        break;
                    case 9:
                        cd = "쎄미콜론 특수";
                        break;
                    default:
                        break;
                }
            }
            this.row2Buttons[i].setContentDescription(cd);

            this.row2Buttons[i].setOnTouchListener(new KeyPadCertPass20151123BkClosure8(this));
        }
        int i;
        int[] random = new int[2];
        // Same two-distinct-slots draw over 0–11 as in the digit row.
        do {
            random[0] = (int) (Math.random() * 12);
            random[1] = (int) (Math.random() * 12);
        } while (random[0] == random[1]);

        this.row2Layout.removeAllViews();
        if (this.layoutMode == modeLower) {
            this.portraitRow2Wrap.removeAllViews();
        }
        View rnd1 = new View(this);
        View rnd2 = new View(this);
        rnd1.setLayoutParams(this.halfLayoutParams);
        rnd2.setLayoutParams(this.halfLayoutParams);

        View rndIcon1 = new View(this);
        View rndIcon2 = new View(this);
        rndIcon1.setLayoutParams(this.halfLayoutParams);
        rndIcon2.setLayoutParams(this.halfLayoutParams);

        // i counts only placed buttons, so a gap never consumes a key index.
        i = 0;
        for (int k = 0; k < 12; k++) {
            if (random[0] == k) {
                this.row2Layout.addView(rnd1);
                if (this.layoutMode == modeLower) {
                    this.portraitRow2Wrap.addView(rndIcon1);
                }
            } else if (random[1] == k) {
                this.row2Layout.addView(rnd2);
                if (this.layoutMode == modeLower) {
                    this.portraitRow2Wrap.addView(rndIcon2);
                }
            } else {
                this.row2Layout.addView(this.row2Buttons[i]);
                if (this.layoutMode == modeLower) {
                    this.portraitRow2Wrap.addView(this.row2Icons[i]);
                }
                i++;
            }
        }
    }

    /**
     * Rebuilds the home row: nine new tagged buttons placed among thirteen slots, four of which
     * become blank half-width gaps. The images and descriptions follow the three pages in the row
     * order of homeRowLabels.
     */
    public void setUIThirdRow() {
        for (int i = 0; i < 9; i++) {
            this.row3Buttons[i] = new ImageButton(this);
            this.row3Buttons[i].setLayoutParams(this.keyLayoutParams);

            StateListDrawable buttonBg;
            if (this.maskedFlag) {
                buttonBg = ViewFactory.createPressedDrawable(this, this.keyBackgroundImages[this.layoutMode][2], this.keyBackgroundImages[this.layoutMode][2]);
            } else {
                buttonBg = ViewFactory.createPressedDrawable(this, this.keyBackgroundImages[this.layoutMode][2], this.keyBackgroundImages[this.layoutMode][3]);
            }
            this.row3Buttons[i].setBackgroundDrawable(buttonBg);
            this.row3Buttons[i].setScaleType(ImageView.ScaleType.FIT_XY);
            this.row3Buttons[i].setPadding(0, 0, 0, 0);

            this.row3Icons[i] = new ImageView(this);
            this.row3Icons[i].setLayoutParams(this.iconLayoutParams);
            this.row3Icons[i].setVisibility(View.INVISIBLE);

            // The assets for this row are numbered 21–29, with the same page-to-suffix pattern as
            // the second row: _1, _0 and _2.
            if (this.keyboardMode == modeLower) {
                ViewFactory.setImageAsset(this.row3Buttons[i], this.symbolImages[this.layoutMode][i]);
                ViewFactory.setImageAsset(this.row3Icons[i], this.symbolTextImages[i]);
            } else if (this.keyboardMode == INDEX_THREE) {
                ViewFactory.setImageAsset(this.row3Buttons[i], this.symbolAltImages[this.layoutMode][i]);
                ViewFactory.setImageAsset(this.row3Icons[i], this.symbolAltTextImages[i]);
            } else {
                ViewFactory.setImageAsset(this.row3Buttons[i], this.symbolPressedImages[this.layoutMode][i]);
                ViewFactory.setImageAsset(this.row3Icons[i], this.symbolPressedTextImages[i]);
            }
            this.row3Buttons[i].setTag(i);

            String cd = "";
            if (this.keyboardMode == modeLower) {
                switch (i) {
                    case 0:
                        cd = "에이 소문자";
                        break;
                    case 1:
                        cd = "에스 소문자";
                        break;
                    case 2:
                        cd = "디 소문자";
                        break;
                    case 3:
                        cd = "에프 소문자";
                        break;
                    case 4:
                        cd = "쥐 소문자";
                        break;
                    case 5:
                        cd = "에이치 소문자";
                        break;
                    case 6:
                        cd = "제이 소문자";
                        break;
                    case 7:
                        cd = "케이 소문자";
                        break;
                    case 8:
                        cd = "엘 소문자";
                        break;
                    default:
                        break;
                }
            } else if (this.keyboardMode == INDEX_THREE) {
                switch (i) {
                    case 0:
                        cd = "에이 대문자";
                        break;
                    case 1:
                        cd = "에스 대문자";
                        break;
                    case 2:
                        cd = "디 대문자";
                        break;
                    case 3:
                        cd = "에프 대문자";
                        break;
                    case 4:
                        cd = "쥐 대문자";
                        break;
                    case 5:
                        cd = "에이치 대문자";
                        break;
                    case 6:
                        cd = "제이 대문자";
                        break;
                    case 7:
                        cd = "케이 대문자";
                        break;
                    case 8:
                        cd = "엘 대문자";
                        break;
                    default:
                        break;
                }
            } else {
                switch (i) {
                    case 0:
                        cd = "떠블 따옴표 특수";
                        break;
                    case 1:
                        cd = "싱글 따옴표 특수";
                        break;
                    case 2:
                        cd = "레스댄 사인 특수";
                        break;
                    case 3:
                        cd = "그레이트댄 사인 특수";
                        break;
                    case 4:
                        cd = "컴마 특수";
                        break;
                    case 5:
                        cd = "마침표 특수";
                        break;
                    case 6:
                        cd = "슬러시 특수";
                        break;
                    case 7:
                        cd = "물음표 특수";
                        break;
                    case 8:
                        cd = "버티컬 바 특수";
                        break;
                    default:
                        break;
                }
            }
            this.row3Buttons[i].setContentDescription(cd);

            this.row3Buttons[i].setOnTouchListener(new KeyPadCertPass20151123BkClosure9(this));
        }

        int i;
        int[] random = new int[4];

        // Shuffling 0–12 and taking the first four gives four distinct gap slots without any retry
        // loop. For example, a shuffle starting 5, 0, 11, 2 puts the nine keys in slots 1, 3, 4,
        // 6, 7, 8, 9, 10 and 12.
        List<Integer> numbers = new ArrayList<Integer>();
        for (int i2 = 0; i2 < 13; i2++) numbers.add(i2);
        Collections.shuffle(numbers);
        List<Integer> sub = numbers.subList(0, 4);

        View[] rnd = new View[4];
        View[] rndIcon = new View[4];

        for (int i2 = 0; i2 < 4; i2++) {
            rnd[i2] = new View(this);
            rnd[i2].setLayoutParams(this.halfLayoutParams);

            rndIcon[i2] = new View(this);
            rndIcon[i2].setLayoutParams(this.halfLayoutParams);

            random[i2] = sub.get(i2);
        }

        this.row3Layout.removeAllViews();
        if (this.layoutMode == modeLower) {
            this.portraitRow3Wrap.removeAllViews();
        }
        i = 0;
        // Thirteen slots are nine keys plus four half gaps, which is 9 + 2 = 11 key widths,
        // matching the other rows.
        for (int k = 0; k < 13; k++) {
            if (random[0] == k) {
                this.row3Layout.addView(rnd[0]);
                if (this.layoutMode == modeLower) {
                    this.portraitRow3Wrap.addView(rndIcon[0]);
                }
            } else if (random[1] == k) {
                this.row3Layout.addView(rnd[1]);
                if (this.layoutMode == modeLower) {
                    this.portraitRow3Wrap.addView(rndIcon[1]);
                }
            } else if (random[2] == k) {
                this.row3Layout.addView(rnd[2]);
                if (this.layoutMode == modeLower) {
                    this.portraitRow3Wrap.addView(rndIcon[2]);
                }
            } else if (random[3] == k) {
                this.row3Layout.addView(rnd[3]);
                if (this.layoutMode == modeLower) {
                    this.portraitRow3Wrap.addView(rndIcon[3]);
                }
            } else {
                this.row3Layout.addView(this.row3Buttons[i]);
                if (this.layoutMode == modeLower) {
                    this.portraitRow3Wrap.addView(this.row3Icons[i]);
                }
                i++;
            }
        }
    }

    /**
     * Rebuilds the bottom letter row. It holds a shift toggle that persists across rebuilds, seven
     * keys with two random half gaps spread over nine slots, and a wide key at the end with
     * enter-image assets. In portrait, the icon row gets invisible wide placeholders at both ends,
     * so its icons line up with the keys between the toggle and the end key.
     */
    public void setUIFourthRow() {
        int i;

        for (int i2 = 0; i2 < 7; i2++) {
            this.row4Buttons[i2] = new ImageButton(this);
            this.row4Buttons[i2].setLayoutParams(this.keyLayoutParams);

            StateListDrawable buttonBg;
            if (this.maskedFlag) {
                buttonBg = ViewFactory.createPressedDrawable(this, this.keyBackgroundImages[this.layoutMode][2], this.keyBackgroundImages[this.layoutMode][2]);
            } else {
                buttonBg = ViewFactory.createPressedDrawable(this, this.keyBackgroundImages[this.layoutMode][2], this.keyBackgroundImages[this.layoutMode][3]);
            }

            this.row4Buttons[i2].setBackgroundDrawable(buttonBg);
            this.row4Buttons[i2].setScaleType(ImageView.ScaleType.FIT_XY);
            this.row4Buttons[i2].setPadding(0, 0, 0, 0);

            this.row4Icons[i2] = new ImageView(this);
            this.row4Icons[i2].setLayoutParams(this.iconLayoutParams);
            this.row4Icons[i2].setVisibility(View.INVISIBLE);

            // The row uses assets numbered 31–37. On the symbol page it switches to
            // keypadBottomImages instead of a generated table.
            if (this.keyboardMode == modeLower) {
                ViewFactory.setImageAsset(this.row4Buttons[i2], this.rowSevenImages[this.layoutMode][i2]);
                ViewFactory.setImageAsset(this.row4Icons[i2], this.rowSevenTextImages[i2]);
            } else if (this.keyboardMode == INDEX_THREE) {
                ViewFactory.setImageAsset(this.row4Buttons[i2], this.rowSevenAltImages[this.layoutMode][i2]);
                ViewFactory.setImageAsset(this.row4Icons[i2], this.rowSevenAltTextImages[i2]);
            } else {
                ViewFactory.setImageAsset(this.row4Buttons[i2], this.keypadBottomImages[this.layoutMode][i2]);
                ViewFactory.setImageAsset(this.row4Icons[i2], this.keypadBottomTextImages[i2]);
            }
            this.row4Buttons[i2].setTag(i2);

            String cd = "";
            if (this.keyboardMode == modeLower) {
                switch (i2) {
                    case 0:
                        cd = "제트 소문자";
                        break;
                    case 1:
                        cd = "엑스 소문자";
                        break;
                    case 2:
                        cd = "씨 소문자";
                        break;
                    case 3:
                        cd = "브이 소문자";
                        break;
                    case 4:
                        cd = "삐 소문자";
                        break;
                    case 5:
                        cd = "엔 소문자";
                        break;
                    case 6:
                        cd = "엠 소문자";
                        break;
                    default:
                        break;
                }
            } else if (this.keyboardMode == INDEX_THREE) {
                switch (i2) {
                    case 0:
                        cd = "제트 대문자";
                        break;
                    case 1:
                        cd = "엑스 대문자";
                        break;
                    case 2:
                        cd = "씨 대문자";
                        break;
                    case 3:
                        cd = "브이 대문자";
                        break;
                    case 4:
                        cd = "삐 대문자";
                        break;
                    case 5:
                        cd = "엔 대문자";
                        break;
                    case 6:
                        cd = "엠 대문자";
                        break;
                    default:
                        break;
                }
            } else {
                // Only the first three keys have a description on the symbol page, matching the
                // three symbols in row 2 of zxcvLabels.
                if (i2 == 0) {
                    cd = "틸드 특수";
                } else if (i2 == 1) {
                    cd = "어포스트로피 특수";
                } else if (i2 == 2) {
                    cd = "언더바 특수";
                }
            }
            this.row4Buttons[i2].setContentDescription(cd);
            this.row4Buttons[i2].setOnTouchListener(new KeyPadCertPass20151123BkClosure10(this));

            // The symbol page has only three keys on this row
            if (this.keyboardMode == MODE_SYMBOL && i2 == 2) {
                // The loop stops at index 2 on this page, so keys 3–6 are not recreated. The
                // buttons left at those indices from the previous build are hidden but are still
                // placed in their slots below, which keeps the row width. This requires an earlier
                // build on another page, and since keyboardMode starts at modeLower, the first
                // build covers that.
                this.row4Buttons[3].setVisibility(View.INVISIBLE);
                this.row4Buttons[4].setVisibility(View.INVISIBLE);
                this.row4Buttons[5].setVisibility(View.INVISIBLE);
                this.row4Buttons[6].setVisibility(View.INVISIBLE);
                break;
            }
        }

        // Two distinct gap slots out of 0–8, drawn with the same retry loop as the other rows.
        int[] random = new int[2];
        do {
            random[0] = (int) (Math.random() * 9);
            random[1] = (int) (Math.random() * 9);
        } while (random[0] == random[1]);

        // On the first build the row is cleared completely. After that, index 0 holds the shift
        // toggle, which is kept, and the 10 views after it are removed: 2 gaps, 7 keys and the end
        // key.
        if (this.needShiftButton) {
            this.row4Layout.removeAllViews();
        } else {
            this.row4Layout.removeViews(1, 10);
        }
        if (this.layoutMode == modeLower) {
            this.portraitRow4Wrap.removeAllViews();
        }

        View rnd1 = new View(this);
        View rnd2 = new View(this);
        rnd1.setLayoutParams(this.halfLayoutParams);
        rnd2.setLayoutParams(this.halfLayoutParams);

        View rndIcon1 = new View(this);
        View rndIcon2 = new View(this);
        rndIcon1.setLayoutParams(this.halfLayoutParams);
        rndIcon2.setLayoutParams(this.halfLayoutParams);

        // The end key is new on every rebuild and uses the wide width, so together with the shift
        // toggle it brings the row to 11 key widths.
        ImageButton rightArrow = new ImageButton(this);
        rightArrow.setContentDescription("딜리트");
        rightArrow.setLayoutParams(this.wideKeyLayoutParams);
        rightArrow.setBackgroundDrawable(ViewFactory.createPressedDrawable(this,
                this.enterImages[this.layoutMode][0],
                this.enterImages[this.layoutMode][1]));
        rightArrow.setOnClickListener(new KeyPadCertPass20151123BkClosure11(this));

        rightArrow.setOnLongClickListener(new KeyPadCertPass20151123BkClosure12(this));
        // leftShift and leftSpare are never shown. They occupy the wide-key width at each end of
        // the portrait icon row, standing in for the shift toggle and the end key.
        Button leftShift = new Button(this);
        leftShift.setContentDescription("shift");
        leftShift.setLayoutParams(this.wideKeyLayoutParams);
        leftShift.setVisibility(View.INVISIBLE);
        Button leftSpare = new Button(this);
        leftSpare.setLayoutParams(this.wideKeyLayoutParams);
        leftSpare.setVisibility(View.INVISIBLE);

        // The toggle is created only once. Clearing the flag makes later rebuilds keep this
        // instance and its listener rather than stacking a second toggle.
        if (this.needShiftButton) {
            this.shiftToggle = new ToggleButton(this);
            this.shiftToggle.setLayoutParams(this.wideKeyLayoutParams);

            StateListDrawable toggleBg = ViewFactory.createCheckedDrawable(this,
                    this.shiftImages[this.layoutMode][0],
                    this.shiftImages[this.layoutMode][1],
                    this.shiftImages[this.layoutMode][2],
                    this.shiftImages[this.layoutMode][3]);

            this.shiftToggle.setBackgroundDrawable(toggleBg);
            this.shiftToggle.setText("");
            this.shiftToggle.setTextOff("");
            this.shiftToggle.setTextOn("");
            this.shiftToggle.setContentDescription("쉬프트");
            this.shiftToggle.setOnCheckedChangeListener(new KeyPadCertPass20151123BkClosure13(this));
            this.row4Layout.addView(this.shiftToggle);

            this.needShiftButton = false;
        }

        // Added only to the icon row, before the slot loop, so it lines up under the shift toggle.
        if (this.layoutMode == modeLower) {
            this.portraitRow4Wrap.addView(leftShift);
        }

        i = 0;
        for (int k = 0; k < 9; k++) {
            if (random[0] == k) {
                this.row4Layout.addView(rnd1);
                if (this.layoutMode == modeLower) {
                    this.portraitRow4Wrap.addView(rndIcon1);
                }
            } else if (random[1] == k) {
                this.row4Layout.addView(rnd2);
                if (this.layoutMode == modeLower) {
                    this.portraitRow4Wrap.addView(rndIcon2);
                }
            } else {
                this.row4Layout.addView(this.row4Buttons[i]);
                if (this.layoutMode == modeLower) {
                    this.portraitRow4Wrap.addView(this.row4Icons[i]);
                }
                i++;
            }
        }

        // The end key is appended after the nine slots, and leftSpare mirrors it in the icon row.
        this.row4Layout.addView(rightArrow);
        if (this.layoutMode == modeLower) {
            this.portraitRow4Wrap.addView(leftSpare);
        }
    }

    /**
     * Rebuilds the function row. It creates a new page toggle, a space bar eight keys wide and a
     * reset key, and replaces the row's children with them. The row has no random gaps and no icon
     * counterpart.
     */
    public void setUIFifthRow() {
        this.symbolToggle = new ToggleButton(this);
        this.symbolToggle.setLayoutParams(this.wideKeyLayoutParams);
        this.symbolToggle.setText("");
        this.symbolToggle.setTextOff("");
        this.symbolToggle.setTextOn("");
        this.symbolToggle.setContentDescription("대소숫자변환");
        // The four assets for each layout go to createCheckedDrawable in the same order as for the
        // shift toggle.
        StateListDrawable toggleBg = ViewFactory.createCheckedDrawable(this,
                this.symbolToggleImages[this.layoutMode][0],
                this.symbolToggleImages[this.layoutMode][1],
                this.symbolToggleImages[this.layoutMode][2],
                this.symbolToggleImages[this.layoutMode][3]);
        this.symbolToggle.setBackgroundDrawable(toggleBg);

        this.symbolToggle.setOnCheckedChangeListener(new KeyPadCertPass20151123BkClosure14(this));

        this.spaceButton = new Button(this);
        this.spaceButton.setLayoutParams(this.spaceLayoutParams);

        StateListDrawable spaceBg = ViewFactory.createPressedDrawable(this,
                this.spaceImages[this.layoutMode][0],
                this.spaceImages[this.layoutMode][1]);

        this.spaceButton.setContentDescription("스페이스");
        this.spaceButton.setBackgroundDrawable(spaceBg);
        this.spaceButton.setOnClickListener(new KeyPadCertPass20151123BkClosure15(this));
        this.resetButton = new ImageButton(this);
        this.resetButton.setLayoutParams(this.wideKeyLayoutParams);

        StateListDrawable resetBg = ViewFactory.createPressedDrawable(this,
                this.resetImages[this.layoutMode][0],
                this.resetImages[this.layoutMode][1]);

        this.resetButton.setBackgroundDrawable(resetBg);
        // Only the spoken description depends on the language. The reset key's images are the same
        // for both languages.
        if (this.languageCode == 1) {
            this.resetButton.setContentDescription("재배열");
        } else {
            this.resetButton.setContentDescription("리어레인지먼트");
        }
        this.resetButton.setOnClickListener(new KeyPadCertPass20151123BkClosure16(this));

        this.row5Layout.removeAllViews();
        this.row5Layout.addView(this.symbolToggle);
        this.row5Layout.addView(this.spaceButton);
        this.row5Layout.addView(this.resetButton);
    }

    /**
     * Converts dp to pixels with the display density and then scales the result by 1.2 on screens
     * at least 1200 px tall. For example, 10 dp at density 2.0 gives 20, which becomes 24 when the
     * height is 1280. It reads screenHeight, so it must not be called before onCreate sets that
     * field.
     */
    public int dpToPx(int value) {
        float scale = getResources().getDisplayMetrics().density;
        value = (int) (value * scale);
        if (this.screenHeight >= 1200) {
            value = (int) (value * 1.2);
        }
        return value;
    }

    /**
     * Builds the portrait layout. rootFrame stacks two full-size columns: rootLayout (header and
     * key rows) and portraitRootLayout (the icon overlay). All the row and wrap containers are
     * created here before the row builders fill them, and the text area is added to contentLayout
     * last.
     */
    private void setupPortraitLayout() {
        this.layoutMode = 0;

        this.rootFrame = new FrameLayout(this);
        this.rootLayout = new LinearLayout(this);
        this.contentLayout = new LinearLayout(this);
        this.bodyLayout = new LinearLayout(this);
        this.portraitRootLayout = new LinearLayout(this);
        this.topSectionLayout = new LinearLayout(this);
        this.bottomSectionLayout = new LinearLayout(this);
        this.row1Layout = new LinearLayout(this);
        this.portraitRow1Wrap = new LinearLayout(this);
        this.row2Layout = new LinearLayout(this);
        this.portraitRow2Wrap = new LinearLayout(this);
        this.row3Layout = new LinearLayout(this);
        this.portraitRow3Wrap = new LinearLayout(this);
        this.row4Layout = new LinearLayout(this);
        this.portraitRow4Wrap = new LinearLayout(this);
        this.row5Layout = new LinearLayout(this);
        this.portraitRow5Wrap = new LinearLayout(this);
        this.portraitRow6Wrap = new LinearLayout(this);

        setContentView(this.rootFrame);
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(-1, -1);

        this.rootLayout.setOrientation(LinearLayout.VERTICAL);
        this.portraitRootLayout.setOrientation(LinearLayout.VERTICAL);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.bodyLayout.setOrientation(LinearLayout.VERTICAL);
        this.bottomSectionLayout.setOrientation(LinearLayout.VERTICAL);
        // bodyLayout is the key area. bottomSectionLayout, its overlay counterpart, gets its own
        // vertical padding so the icon rows fall within that area.
        this.bodyLayout.setPadding(dpToPx(5), dpToPx(9), dpToPx(5), dpToPx(5));
        this.bottomSectionLayout.setPadding(0, dpToPx(7), 0, dpToPx(27));

        ViewFactory.setBackgroundAsset(this.bodyLayout, "minevo/a_keypad_p_bg.png");

        this.row1Layout.setOrientation(LinearLayout.HORIZONTAL);
        this.portraitRow1Wrap.setOrientation(LinearLayout.HORIZONTAL);
        this.row2Layout.setOrientation(LinearLayout.HORIZONTAL);
        this.portraitRow2Wrap.setOrientation(LinearLayout.HORIZONTAL);
        this.row3Layout.setOrientation(LinearLayout.HORIZONTAL);
        this.portraitRow3Wrap.setOrientation(LinearLayout.HORIZONTAL);
        this.row4Layout.setOrientation(LinearLayout.HORIZONTAL);
        this.portraitRow4Wrap.setOrientation(LinearLayout.HORIZONTAL);
        this.row5Layout.setOrientation(LinearLayout.HORIZONTAL);

        // Gravity 17 is Gravity.CENTER, so rows whose widths round a little short of the available
        // width stay centred.
        this.row1Layout.setGravity(17);
        this.portraitRow1Wrap.setGravity(17);
        this.row2Layout.setGravity(17);
        this.portraitRow2Wrap.setGravity(17);
        this.row3Layout.setGravity(17);
        this.portraitRow3Wrap.setGravity(17);
        this.row4Layout.setGravity(17);
        this.portraitRow4Wrap.setGravity(17);
        this.row5Layout.setGravity(17);

        // Both columns get MATCH_PARENT in both directions. portraitRootLayout is added second, so
        // FrameLayout draws it above the keys, and the preview icons appear over them.
        this.rootFrame.addView(this.rootLayout, mainParams);
        this.rootFrame.addView(this.portraitRootLayout, mainParams);

        // Height 0 with a weight shares the height by ratio. rootLayout splits header and keys
        // 1:1, the overlay splits 3.7:6.3, and each key row and each icon row takes an equal share
        // of its parent.
        LinearLayout.LayoutParams section1Params = new LinearLayout.LayoutParams(-1, 0, 1.0f);
        LinearLayout.LayoutParams section2Params = new LinearLayout.LayoutParams(-1, 0, 3.7f);
        LinearLayout.LayoutParams section3Params = new LinearLayout.LayoutParams(-1, 0, 6.3f);

        this.rootLayout.addView(this.contentLayout, section1Params);
        this.rootLayout.addView(this.bodyLayout, section1Params);
        this.portraitRootLayout.addView(this.topSectionLayout, section2Params);
        this.portraitRootLayout.addView(this.bottomSectionLayout, section3Params);

        this.bodyLayout.addView(this.row1Layout, section1Params);
        this.bodyLayout.addView(this.row2Layout, section1Params);
        this.bodyLayout.addView(this.row3Layout, section1Params);
        this.bodyLayout.addView(this.row4Layout, section1Params);
        this.bodyLayout.addView(this.row5Layout, section1Params);
        this.bottomSectionLayout.addView(this.portraitRow1Wrap, section1Params);
        this.bottomSectionLayout.addView(this.portraitRow2Wrap, section1Params);
        this.bottomSectionLayout.addView(this.portraitRow3Wrap, section1Params);
        this.bottomSectionLayout.addView(this.portraitRow4Wrap, section1Params);
        this.bottomSectionLayout.addView(this.portraitRow5Wrap, section1Params);
        this.bottomSectionLayout.addView(this.portraitRow6Wrap, section1Params);

        // The row builders need layoutMode to be 0 and all the wraps to exist, because in portrait
        // they also fill portraitRow1Wrap to portraitRow4Wrap.
        setUIFirstRow();
        setUISecondRow();
        setUIThirdRow();
        setUIFourthRow();
        setUIFifthRow();
        // The text area creates inputField and the header views that getDataFromIntent writes into
        // later.
        setupPortraitTextArea();
    }

    /**
     * Builds the landscape layout: a keyboard panel docked at the bottom of the screen, with a
     * thin input row above the keys. It creates the title and certificate views without adding
     * them, and it never creates the portrait wraps, which the row builders leave alone because
     * layoutMode is 1.
     */
    private void setupLandscapeLayout() {
        this.layoutMode = 1;

        this.rootFrame = new FrameLayout(this);

        this.rootLayout = new LinearLayout(this);
        this.contentLayout = new LinearLayout(this);
        this.bodyLayout = new LinearLayout(this);

        this.row1Layout = new LinearLayout(this);
        this.row2Layout = new LinearLayout(this);
        this.row3Layout = new LinearLayout(this);
        this.row4Layout = new LinearLayout(this);
        this.row5Layout = new LinearLayout(this);
        // This layout shows no title or certificate details, but getDataFromIntent still writes
        // them, so their views exist without being added.
        this.titleView = new TextView(this);
        this.usernameView = new TextView(this);
        this.caNameView = new TextView(this);
        this.validityView = new TextView(this);

        setContentView(this.rootFrame);
        // The panel height is 46.25 % of the screen height. Gravity 80 is Gravity.BOTTOM, so the
        // panel sits at the bottom of the frame. For example, with screenHeight 800 the panel is
        // 370 px tall.
        FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(-1, (int) (this.screenHeight * 0.4625));
        mainParams.gravity = 80;

        this.rootLayout.setOrientation(LinearLayout.VERTICAL);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.bodyLayout.setOrientation(LinearLayout.VERTICAL);

        if (this.deviceType == 1) {
            ViewFactory.setBackgroundAsset(this.rootLayout, "minevo/keypad_l_bg3.png");
            // The 128 px on each side matches the 256 px that onCreate subtracted before dividing
            // by 11, so the rows still fit exactly inside the padding.
            this.bodyLayout.setPadding(128, 0, 128, 0);
            this.contentLayout.setPadding(128, 0, 128, 0);
        } else {
            ViewFactory.setBackgroundAsset(this.rootLayout, "minevo/keypad_l_bg2.png");
        }

        this.row1Layout.setOrientation(LinearLayout.HORIZONTAL);
        this.row2Layout.setOrientation(LinearLayout.HORIZONTAL);
        this.row3Layout.setOrientation(LinearLayout.HORIZONTAL);
        this.row4Layout.setOrientation(LinearLayout.HORIZONTAL);
        this.row5Layout.setOrientation(LinearLayout.HORIZONTAL);

        this.row1Layout.setGravity(17);
        this.row2Layout.setGravity(17);
        this.row3Layout.setGravity(17);
        this.row4Layout.setGravity(17);
        this.row5Layout.setGravity(17);
        this.rootFrame.addView(this.rootLayout, mainParams);

        // The header and the key rows share the panel height 1:3. For example, a 370 px panel
        // gives about 92 px to the input row and 277 px to the five key rows.
        LinearLayout.LayoutParams section1Params = new LinearLayout.LayoutParams(-1, 0, 1.0f);
        LinearLayout.LayoutParams section2Params = new LinearLayout.LayoutParams(-1, 0, 3.0f);

        this.rootLayout.addView(this.contentLayout, section1Params);
        this.rootLayout.addView(this.bodyLayout, section2Params);

        this.bodyLayout.addView(this.row1Layout, section1Params);
        this.bodyLayout.addView(this.row2Layout, section1Params);
        this.bodyLayout.addView(this.row3Layout, section1Params);
        this.bodyLayout.addView(this.row4Layout, section1Params);
        this.bodyLayout.addView(this.row5Layout, section1Params);

        setUIFirstRow();
        setUISecondRow();
        setUIThirdRow();
        setUIFourthRow();
        setUIFifthRow();
        // Adds the subtitle line and the input row to contentLayout, and creates the subtitleView
        // that getDataFromIntent needs.
        setupInputRow();
    }

    /**
     * Fills the portrait header in contentLayout from top to bottom with a title band, three
     * certificate-detail lines, a bulleted subtitle, the masked input field and a pair of OK and
     * Cancel buttons. The title and subtitle get default texts here, which getDataFromIntent later
     * replaces with the intent values.
     */
    private void setupPortraitTextArea() {
        Log.d("KeyPadCertPass", "20151123 setUITextAreaForPortrait start");

        LinearLayout.LayoutParams fullSize = new LinearLayout.LayoutParams(-1, -1);
        LinearLayout.LayoutParams weight1 = new LinearLayout.LayoutParams(-1, 0, 1.0f);
        LinearLayout.LayoutParams weight0_6 = new LinearLayout.LayoutParams(-1, 0, 0.6f);
        LinearLayout.LayoutParams weight0_5 = new LinearLayout.LayoutParams(-1, 0, 0.5f);
        LinearLayout.LayoutParams weight1Horizontal = new LinearLayout.LayoutParams(0, -1, 1.0f);
        LinearLayout.LayoutParams width50 = new LinearLayout.LayoutParams(-1, dpToPx(50));
        LinearLayout.LayoutParams fillParent10 = new LinearLayout.LayoutParams(-1, dpToPx(10));
        LinearLayout.LayoutParams width8 = new LinearLayout.LayoutParams(dpToPx(8), dpToPx(8));

        LinearLayout topTitleLayout = new LinearLayout(this);
        LinearLayout subjectLayout = new LinearLayout(this);
        LinearLayout subTitleLayout = new LinearLayout(this);
        LinearLayout mainViewLayout = new LinearLayout(this);
        LinearLayout subViewLayout = new LinearLayout(this);

        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        display.getWidth();

        ViewFactory.setBackgroundAsset(this.contentLayout, "minevo/a_cert_and_background.png");

        // The five bands share the header height by weights 1, 1, 0.6, 0.5 and 1, which total 4.1.
        // The input band therefore gets about 0.5 / 4.1 ≈ 12 % of the header.
        this.contentLayout.addView(topTitleLayout, weight1);
        this.contentLayout.addView(subjectLayout, weight1);
        this.contentLayout.addView(subTitleLayout, weight0_6);
        this.contentLayout.addView(mainViewLayout, weight0_5);
        this.contentLayout.addView(subViewLayout, weight1);

        this.titleView = new TextView(this);
        this.titleView.setLayoutParams(width50);
        // titleText still holds its default at this point, because getDataFromIntent runs only
        // after the layout is built.
        this.titleView.setText(this.titleText);
        this.titleView.setTextColor(-1);
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40.0f);
        this.titleView.setGravity(17);

        ViewFactory.setBackgroundAsset(this.titleView, "minevo/a_head_pop.png");

        topTitleLayout.setOrientation(LinearLayout.VERTICAL);
        topTitleLayout.addView(this.titleView, width50);

        subjectLayout.setOrientation(LinearLayout.VERTICAL);
        // The large 130 dp left padding shifts the three certificate lines to the right within the
        // band.
        subjectLayout.setPadding(dpToPx(130), dpToPx(5), dpToPx(10), 0);

        this.usernameView = new TextView(this);
        this.caNameView = new TextView(this);
        this.validityView = new TextView(this);

        this.usernameView.setPadding(0, 0, 0, 0);
        this.caNameView.setPadding(0, 0, 0, 0);
        this.validityView.setPadding(0, 0, 0, 0);

        Log.d("KeyPadCertPass", "20151123 FONT SIZE SET");

        this.usernameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
        this.caNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
        this.validityView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30.0f);
        subjectLayout.addView(this.usernameView);
        subjectLayout.addView(this.caNameView);
        subjectLayout.addView(this.validityView);

        subTitleLayout.setOrientation(LinearLayout.HORIZONTAL);

        subTitleLayout.setPadding(dpToPx(20), dpToPx(10), dpToPx(10), 0);
        View symbolView = new View(this);
        ViewFactory.setBackgroundAsset(symbolView, "minevo/a_bullet_title.png");

        subTitleLayout.addView(symbolView, width8);
        this.subtitleView = new TextView(this);
        this.subtitleView.setText("인증서 비밀번호 입력");
        this.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25.0f);
        this.subtitleView.setTextColor(-13487566);
        this.subtitleView.setPadding(dpToPx(10), 0, 0, 0);
        subTitleLayout.addView(this.subtitleView);
        subTitleLayout.setGravity(16);

        // The field cannot be focused or clicked, so no system keyboard is raised, and its text is
        // set through onCharKeyClicked.
        this.inputField = new EditText(this);
        this.inputField.setTextSize((float) this.inputTextSize);
        this.inputField.setTextColor(-13487566);
        this.inputField.setClickable(false);
        this.inputField.setFocusable(false);
        this.inputField.setFocusableInTouchMode(false);
        this.inputField.setPadding(dpToPx(10), 0, dpToPx(10), 0);

        ViewFactory.setBackgroundAsset(this.inputField, "minevo/a_input_img.png");
        mainViewLayout.addView(this.inputField, fullSize);
        mainViewLayout.setPadding(dpToPx(10), 0, dpToPx(10), dpToPx(2));
        // Horizontal scrolling keeps the text on one line, and moving the selection to the end in
        // onCharKeyClicked keeps the latest character visible.
        this.inputField.setHorizontallyScrolling(true);
        this.inputField.setOnLongClickListener(new KeyPadCertPass20151123BkClosure4(this));

        Button okButton = new Button(this);
        Button cancelButton = new Button(this);

        okButton.setPadding(0, 0, 0, 0);
        cancelButton.setPadding(0, 0, 0, 0);

        // The language selects both the button images and the spoken descriptions.
        if (this.languageCode == 1) {
            StateListDrawable okButtonBg = ViewFactory.createPressedDrawable(this, "minevo/a_btn_ok_n.png", "minevo/a_btn_ok_n.png");
            StateListDrawable cancelButtonBg = ViewFactory.createPressedDrawable(this, "minevo/a_btn_cancel_n.png", "minevo/a_btn_cancel_s.png");

            okButton.setBackgroundDrawable(okButtonBg);
            cancelButton.setBackgroundDrawable(cancelButtonBg);

            okButton.setContentDescription("확인");
            cancelButton.setContentDescription("취소");
        } else {
            StateListDrawable okButtonBg = ViewFactory.createPressedDrawable(this, "minevo/a_btn_ok_en_n.png", "minevo/a_btn_ok_en_n.png");
            StateListDrawable cancelButtonBg = ViewFactory.createPressedDrawable(this, "minevo/a_btn_cancel_en_n.png", "minevo/a_btn_cancel_en_s.png");

            okButton.setBackgroundDrawable(okButtonBg);
            cancelButton.setBackgroundDrawable(cancelButtonBg);

            okButton.setContentDescription("Confirm");
            cancelButton.setContentDescription("Cancel");
        }

        okButton.setOnClickListener(new KeyPadCertPass20151123BkClosure5(this));

        cancelButton.setOnClickListener(new KeyPadCertPass20151123BkClosure6(this));
        int horizontalMargin = dpToPx(30);
        int verticalPadding = dpToPx(15);
        int buttonPadding = dpToPx(30);

        // The right padding adds another 30 dp to the 30 dp margin, so the button pair sits
        // slightly left of centre.
        subViewLayout.setPadding(horizontalMargin, verticalPadding, horizontalMargin + buttonPadding, dpToPx(15));
        subViewLayout.setOrientation(LinearLayout.HORIZONTAL);

        weight1Horizontal.setMargins(0, 0, dpToPx(30), 0);
        subViewLayout.addView(okButton, weight1Horizontal);
        weight1Horizontal.setMargins(dpToPx(30), 0, 0, 0);
        subViewLayout.addView(cancelButton, weight1Horizontal);
    }

    /**
     * Builds the landscape input row. A centred subtitle line sits above a RelativeLayout that
     * holds the input field in the middle and the OK and Cancel buttons on the right. Both buttons
     * and the field use inputTextSize.
     */
    private void setupInputRow() {
        this.subtitleView = new TextView(this);
        this.subtitleView.setTextSize(this.inputTextSize);
        this.subtitleView.setTextColor(-13487566);
        this.subtitleView.setGravity(1);
        this.subtitleView.setPadding(0, 7, 0, 0);

        RelativeLayout inputRowLayout = new RelativeLayout(this);
        inputRowLayout.setPadding(9, 0, 9, 0);
        this.inputField = new EditText(this);
        this.inputField.setTextSize(this.inputTextSize);
        this.inputField.setTextColor(-13487566);
        this.inputField.setClickable(false);
        this.inputField.setFocusable(false);
        this.inputField.setFocusableInTouchMode(false);
        this.inputField.setBackgroundColor(0);
        this.inputField.setPadding(0, 0, 0, 0);
        this.inputField.setHorizontallyScrolling(true);
        this.inputField.setOnLongClickListener(new KeyPadCertPass20151123BkClosure(this));

        Button okButton = new Button(this);
        okButton.setBackgroundDrawable(ViewFactory.createPressedDrawable(this, "minevo/keypad_btn_n.png", "minevo/keypad_btn_s.png"));
        okButton.setText("확인");
        okButton.setContentDescription("확인");
        okButton.setTextColor(-1);
        okButton.setTextSize((float) this.inputTextSize);
        okButton.setPadding(0, 0, 0, 0);

        Button cancelButton = new Button(this);
        cancelButton.setBackgroundDrawable(ViewFactory.createPressedDrawable(this, "minevo/keypad_btn_n.png", "minevo/keypad_btn_s.png"));
        cancelButton.setText("취소");
        cancelButton.setContentDescription("취소");
        cancelButton.setTextColor(-1);
        cancelButton.setTextSize((float) this.inputTextSize);
        cancelButton.setPadding(0, 0, 0, 0);
        // Giving Cancel an id lets the OK button be placed with a LEFT_OF rule that refers to it.
        cancelButton.setId(1);
        okButton.setOnClickListener(new KeyPadCertPass20151123BkClosure2(this));
        cancelButton.setOnClickListener(new KeyPadCertPass20151123BkClosure3(this));

        // The buttons are sized from the screen width. For example, at width 1280 they are 108 x
        // 41 px. Below a width of 1024, the width becomes 1.19 key widths: with keyWidth 48 that
        // is 57 px.
        RelativeLayout.LayoutParams lpCancelButton = new RelativeLayout.LayoutParams((int) (this.screenWidth * 0.085), (int) (this.screenWidth * 0.0328));
        if (this.screenWidth < 1024) {
            lpCancelButton.width = (int) (((double) this.keyWidth) * 1.19);
        }

        // Rule 11 is ALIGN_PARENT_RIGHT, which pins Cancel to the right edge.
        lpCancelButton.addRule(11);
        lpCancelButton.setMargins(6, 0, 0, 0);
        RelativeLayout.LayoutParams lpOkButton = new RelativeLayout.LayoutParams((int) (this.screenWidth * 0.085), (int) (this.screenWidth * 0.0328));
        if (this.screenWidth < 1024) {
            lpOkButton.width = (int) (((double) this.keyWidth) * 1.19);
        }
        // Rule 0 is LEFT_OF, which puts OK directly to the left of Cancel.
        lpOkButton.addRule(0, cancelButton.getId());
        RelativeLayout.LayoutParams lpInputField = new RelativeLayout.LayoutParams(-2, -1);
        // Rule 14 is CENTER_HORIZONTAL. The field wraps its content, so it grows from the centre
        // as characters are added.
        lpInputField.addRule(14);
        inputRowLayout.addView(cancelButton, lpCancelButton);
        inputRowLayout.addView(okButton, lpOkButton);
        inputRowLayout.addView(this.inputField, lpInputField);

        // The subtitle line is 5.1 % of the screen height, and the input row takes the rest of the
        // header.
        LinearLayout.LayoutParams lpRowText = new LinearLayout.LayoutParams(-1, (int) (((double) this.screenHeight) * 0.051));
        LinearLayout.LayoutParams lpRowInput = new LinearLayout.LayoutParams(-1, -1);

        this.contentLayout.addView(this.subtitleView, lpRowText);
        this.contentLayout.addView(inputRowLayout, lpRowInput);
    }

    /**
     * Checks the current input length against minLength and maxLength, shows a dialog in the
     * chosen language when the check fails, and returns whether it passed. Equal bounds require an
     * exact length: with MIN and MAX both 4, three characters show "Enter 4 characters
     * accurately." and return false. Otherwise the length must lie within the bounds: with 6 and
     * 12, five characters fail. Either message quotes minLength.
     */
    private boolean validateInputLength() {
        if (this.minLength == this.maxLength) {
            if (this.minLength == this.inputField.getText().length()) {
                return true;
            }
            if (this.languageCode == 1) {
                DialogHelper.alertDialog(this, new StringBuilder(String.valueOf(this.minLength)).append("자리를 정확히 입력해 주세요.").toString());
            } else {
                DialogHelper.alertEnDialog(this, "Enter " + this.minLength + " characters accurately.");
            }
            return false;
        } else if (this.minLength > this.inputField.getText().length() || this.maxLength < this.inputField.getText().length()) {
            if (this.languageCode == 1) {
                DialogHelper.alertDialog(this, new StringBuilder(String.valueOf(this.minLength)).append("자리 이상 입력해 주세요.").toString());
            } else {
                DialogHelper.alertEnDialog(this, "Enter the least " + this.minLength + " characters.");
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Appends one character to the visible field. All earlier characters are first rewritten as
     * asterisks, so at most the newest character is ever shown in clear, and only when maskedFlag
     * is false. For example, with "**" in the field, maxLength 4, masking off and c = "a", the
     * field becomes "**a". Once the field reaches maxLength, further calls are ignored.
     */
    public void onCharKeyClicked(String c) {
        if (this.inputField.getText().length() >= this.maxLength) {
            return;
        }
        // The length is taken before the field is cleared, because the loop rebuilds that many
        // asterisks.
        int L = this.inputField.getText().length();
        this.inputField.setText("");
        for (int i = 0; i < L; i++) {
            EditText editText = this.inputField;
            editText.setText(editText.getText() + "*");
        }
        if (this.maskedFlag) {
            EditText editText2 = this.inputField;
            editText2.setText(editText2.getText() + "*");
        } else {
            EditText editText3 = this.inputField;
            editText3.setText(editText3.getText() + c);
        }
        // Moves the cursor to the end so the horizontally scrolling field shows the newest
        // character.
        this.inputField.setSelection(this.inputField.length());

        this.uiHandler.removeMessages(0);
        this.uiHandler.postDelayed(new KeyPadCertPass20151123BkClosure17(this), 2000);
    }

    /**
     * Fills the generated image tables. Index 0 gets phone-portrait paths and index 1
     * pad-landscape paths. The asset numbers run 1–10 for the digit row, 11–20 for the second row,
     * 21–29 for the home row and 31–37 for the bottom row. The suffix picks the page variant. It
     * must run before any row builder, which is why onCreate calls it first.
     */
    private void initKeyImagePaths() {
        for (int i = 0; i < 10; i++) {
            this.numberNormalImages[0][i] = "minevo/minevo_keypad_phone_p_" + (i + 1) + "_0.png";
            this.numberNormalImages[1][i] = "minevo/minevo_keypad_pad_l_" + (i + 1) + "_0.png";
            // The icon paths are single-dimension because only the portrait layout shows icons.
            this.numberNormalTextImages[i] = "minevo/holic_keypad_phone_p_" + (i + 1) + "_0_t.png";
            this.numberPressedImages[0][i] = "minevo/minevo_keypad_phone_p_" + (i + 1) + "_2.png";
            this.numberPressedImages[1][i] = "minevo/minevo_keypad_pad_l_" + (i + 1) + "_2.png";
            this.numberPressedTextImages[i] = "minevo/minevo_keypad_phone_p_" + (i + 1) + "_2_t.png";

            this.numberSelectedImages[0][i] = "minevo/minevo_keypad_phone_p_" + (i + 11) + "_1.png";
            this.numberSelectedImages[1][i] = "minevo/minevo_keypad_pad_l_" + (i + 11) + "_1.png";
            this.numberSelectedTextImages[i] = "minevo/minevo_keypad_phone_p_" + (i + 11) + "_1_t.png";

            this.numberAltImages[0][i] = "minevo/minevo_keypad_phone_p_" + (i + 11) + "_0.png";
            this.numberAltImages[1][i] = "minevo/minevo_keypad_pad_l_" + (i + 11) + "_0.png";
            this.numberAltTextImages[i] = "minevo/minevo_keypad_phone_p_" + (i + 11) + "_0_t.png";

            this.numberAlt2Images[0][i] = "minevo/minevo_keypad_phone_p_" + (i + 11) + "_2.png";
            this.numberAlt2Images[1][i] = "minevo/minevo_keypad_pad_l_" + (i + 11) + "_2.png";
            this.numberAlt2TextImages[i] = "minevo/minevo_keypad_phone_p_" + (i + 11) + "_2_t.png";
        }
        for (int i2 = 0; i2 < 9; i2++) {
            this.symbolImages[0][i2] = "minevo/minevo_keypad_phone_p_" + (i2 + 21) + "_1.png";
            this.symbolImages[1][i2] = "minevo/minevo_keypad_pad_l_" + (i2 + 21) + "_1.png";
            this.symbolTextImages[i2] = "minevo/minevo_keypad_phone_p_" + (i2 + 21) + "_1_t.png";
            this.symbolAltImages[0][i2] = "minevo/minevo_keypad_phone_p_" + (i2 + 21) + "_0.png";
            this.symbolAltImages[1][i2] = "minevo/minevo_keypad_pad_l_" + (i2 + 21) + "_0.png";
            this.symbolAltTextImages[i2] = "minevo/minevo_keypad_phone_p_" + (i2 + 21) + "_0_t.png";

            this.symbolPressedImages[0][i2] = "minevo/minevo_keypad_phone_p_" + (i2 + 21) + "_2.png";
            this.symbolPressedImages[1][i2] = "minevo/minevo_keypad_pad_l_" + (i2 + 21) + "_2.png";
            this.symbolPressedTextImages[i2] = "minevo/minevo_keypad_phone_p_" + (i2 + 21) + "_2_t.png";
        }
        for (int i3 = 0; i3 < 7; i3++) {
            this.rowSevenImages[0][i3] = "minevo/minevo_keypad_phone_p_" + (i3 + 31) + "_1.png";
            this.rowSevenImages[1][i3] = "minevo/minevo_keypad_pad_l_" + (i3 + 31) + "_1.png";
            this.rowSevenTextImages[i3] = "minevo/minevo_keypad_phone_p_" + (i3 + 31) + "_1_t.png";
            this.rowSevenAltImages[0][i3] = "minevo/minevo_keypad_phone_p_" + (i3 + 31) + "_0.png";
            this.rowSevenAltImages[1][i3] = "minevo/minevo_keypad_pad_l_" + (i3 + 31) + "_0.png";
            this.rowSevenAltTextImages[i3] = "minevo/minevo_keypad_phone_p_" + (i3 + 31) + "_0_t.png";
        }
    }

    /**
     * Reads the certificate details, title, subtitle and length bounds from the launching intent
     * and writes them into the header views. A missing or empty detail is shown as "NO VALUE". The
     * null checks only log, so the views must already have been created by a layout method before
     * this runs.
     */
    public void getDataFromIntent() {
        Intent intent = getIntent();
        Log.d("KeyPadCertPass", "getDataFromIntent");

        String strUserNmae = intent.getStringExtra("USERNAME");
        String strCAName = intent.getStringExtra("CANAME");
        String strValidateDate = intent.getStringExtra("VALIDITY");

        if (strUserNmae == null || strUserNmae.length() < 1) {
            strUserNmae = "NO VALUE";
        }
        if (strCAName == null || strCAName.length() < 1) {
            strCAName = "NO VALUE";
        }
        if (strValidateDate == null || strValidateDate.length() < 1) {
            strValidateDate = "NO VALUE";
        }
        if (this.usernameView == null) {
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
        if (this.subtitleView == null) {
            Log.e("KeyPadCertPass", "getDataFromIntent() tvSubtitle = null");
        }

        // Each value is wrapped in a coloured font tag and rendered with Html.fromHtml, and the
        // issuer and expiry lines get a label in the selected language.
        this.usernameView.setText(Html.fromHtml("<font color='#b66c00'>" + strUserNmae + "</font>"));
        if (this.languageCode == 1) {
            this.caNameView.setText(Html.fromHtml("<font color='#000000'>발급자 : </font>" + "<font color='#777777'>" + strCAName + "</font>"));
            this.validityView.setText(Html.fromHtml("<font color='#000000'>만료일 : </font>" + "<font color='#777777'>" + strValidateDate + "</font>"));
        } else {
            this.caNameView.setText(Html.fromHtml("<font color='#000000'>Issuer : </font>" + "<font color='#777777'>" + strCAName + "</font>"));
            this.validityView.setText(Html.fromHtml("<font color='#000000'>Expire date : </font>" + "<font color='#777777'>" + strValidateDate + "</font>"));
        }
        String strTopTitle = intent.getStringExtra("MAINTITLE");
        this.titleText = strTopTitle;
        // The title falls back to the same default text as the field initialiser when the
        // MAINTITLE extra is missing or empty.
        if (strTopTitle == null || strTopTitle.length() < 1) {
            this.titleText = "인증서 비밀번호";
        }
        Log.d("KeyPadCertPass", "getDataFromIntent() strTopTitle=" + this.titleText);
        this.titleView.setText(this.titleText);
        String subtitle = intent.getStringExtra("SUBTITLE");
        Log.d("KeyPadCertPass", "getDataFromIntent() subtitle=" + subtitle);
        // A subtitle without "[" is shown as plain text, and a null or empty one falls back to the
        // default prompt.
        if (subtitle == null || !subtitle.contains("[")) {
            if (subtitle == null || subtitle.equals("")) {
                subtitle = "인증서 비밀번호 입력";
            }
            this.subtitleView.setText(subtitle);
        } else {
            // Text between the brackets is highlighted in red
            int iBracketIndex = subtitle.indexOf("[") + 1;
            // For example, "Enter [1234] now" gives iBracketIndex 7 and strPreview "Enter [". The
            // remainder "1234] now" splits into "1234" and " now", and the result renders as
            // "Enter [ ", then a bold red "1234", then " ] now".
            String strPreview = subtitle.substring(0, iBracketIndex);
            String sArray[] = subtitle.substring(iBracketIndex).split("]");

            String strHtml = strPreview + " <b><font color='#ff0000'>" + sArray[0] + "</font></b> ]" + (sArray.length > 1 ? sArray[1] : "");
            this.subtitleView.setText(Html.fromHtml(strHtml));
        }
        // Both bounds default to 4, so without extras exactly four characters are required and
        // onCharKeyClicked stops at four.
        this.minLength = intent.getIntExtra("MIN", 4);
        this.maxLength = intent.getIntExtra("MAX", 4);
    }

    /**
     * Called at the start of onCreate, before any layout is built, because the row and text-area
     * builders read languageCode.
     */
    public void getDataFromIntentPost() {
        this.languageCode = getIntent().getIntExtra("LANGUAGE", 1);
    }

    @Override
    public void onBackPressed() {
        // The static flag on HostActivity is cleared on this exit path and also in onDestroy.
        HostActivity.overlayLayoutParams = false;
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        HostActivity.overlayLayoutParams = false;
        // The null check covers the case where the activity is destroyed before initSound has
        // created the player.
        if (this.tockPlayer != null) {
            this.tockPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Decodes the collected two-character Base64 codes into the plain text.
     */
    public String changeText() {
        // Only whole pairs are used, so a trailing odd character would be ignored. For example, a
        // six-character string gives k = 3 pieces, taken at offsets 0, 2 and 4.
        int k = this.encodedPassword.length() / 2;
        String[] buf = new String[k];
        byte[] tmp;

        List<byte[]> byteList = new ArrayList<byte[]>();

        for (int i = 0; i < k; i++) {
            buf[i] = this.encodedPassword.substring(i * 2, (i * 2) + 2);
            // Padding two Base64 characters with "==" forms a complete four-character group, which
            // decodes to exactly one byte. So three pairs produce three bytes.
            String buf64 = buf[i] + "==";
            tmp = Base64.decode(buf64, Base64.DEFAULT);
            byteList.add(tmp);
        }
        int byte_count = 0;
        for (int i = 0; i < byteList.size(); i++) {
            byte_count += byteList.get(i).length;
        }
        byte[] arr = new byte[byte_count];
        // The first decoded chunk is copied at offset 0, and each later chunk is copied after the
        // total length of the ones before it, giving one contiguous byte array.
        System.arraycopy(byteList.get(0), 0, arr, 0, byteList.get(0).length);

        int offset = 0;
        for (int j = 1; j < byteList.size(); j++) {
            offset += byteList.get(j - 1).length;
            System.arraycopy(byteList.get(j), 0, arr, offset, byteList.get(j).length);

        }
        // The bytes are turned into text with the platform default charset.
        return new String(arr);
    }

    // Static accessors used by the keypad listener classes.

    public static int accessRandomIndex(KeyPadCertPass_20151123_bk keyPad, int type) {
        return keyPad.randomIndex(type);
    }

    /**
     * Replaces the whole code string, and this is the value changeText later decodes.
     */
    public static void setEncodedPassword(KeyPadCertPass_20151123_bk keyPad, String value) {
        keyPad.encodedPassword = value;
    }

    /**
     * Returns the array itself, not a copy. Its elements are replaced with new views each time
     * setUIFirstRow runs, so a reference kept from before a rebuild points to views no longer on
     * screen.
     */
    public static ImageView[] getRow1Icons(KeyPadCertPass_20151123_bk keyPad) {
        return keyPad.row1Icons;
    }

    public static boolean isMaskedFlag(KeyPadCertPass_20151123_bk keyPad) {
        return keyPad.maskedFlag;
    }

    public static String getEncodedPassword(KeyPadCertPass_20151123_bk keyPad) {
        return keyPad.encodedPassword;
    }

    public static String[][] getSpecialLabelTable(KeyPadCertPass_20151123_bk keyPad) {
        return keyPad.specialLabelTable;
    }

    public static ImageView[] getRow2Icons(KeyPadCertPass_20151123_bk keyPad) {
        return keyPad.row2Icons;
    }

    public static String[][] getHomeRowLabels(KeyPadCertPass_20151123_bk keyPad) {
        return keyPad.homeRowLabels;
    }

    /**
     * Besides returning the result, this shows an alert dialog whenever the length check fails.
     */
    public static boolean accessValidateInputLength(KeyPadCertPass_20151123_bk keyPad) {
        return keyPad.validateInputLength();
    }

    /**
     * Only stores the page. The keys change only after the row builders are called again.
     */
    public static void setKeyboardMode(KeyPadCertPass_20151123_bk keyPad, int mode) {
        keyPad.keyboardMode = mode;
    }

    public static String[][] getZxcvLabels(KeyPadCertPass_20151123_bk keyPad) {
        return keyPad.zxcvLabels;
    }

    public static ImageView[] getRow4Icons(KeyPadCertPass_20151123_bk keyPad) {
        return keyPad.row4Icons;
    }

    public static String[][] getQwertyLabels(KeyPadCertPass_20151123_bk keyPad) {
        return keyPad.qwertyLabels;
    }

    /**
     * Returns null until the first setUIFourthRow call creates the toggle, and the same instance
     * afterwards.
     */
    public static ToggleButton getShiftToggle(KeyPadCertPass_20151123_bk keyPad) {
        return keyPad.shiftToggle;
    }

    public static EditText getInputField(KeyPadCertPass_20151123_bk keyPad) {
        return keyPad.inputField;
    }

    public static int getKeyboardMode(KeyPadCertPass_20151123_bk keyPad) {
        return keyPad.keyboardMode;
    }

    public static ImageView[] getRow3Icons(KeyPadCertPass_20151123_bk keyPad) {
        return keyPad.row3Icons;
    }

    /**
     * Returns 0 until getDataFromIntent has read the MAX extra.
     */
    public static int getMaxLength(KeyPadCertPass_20151123_bk keyPad) {
        return keyPad.maxLength;
    }

    public static void setLastKeyIndex(KeyPadCertPass_20151123_bk keyPad, int index) {
        keyPad.lastKeyIndex = index;
    }

    public static String[][] getEncodedKeyTable(KeyPadCertPass_20151123_bk keyPad) {
        return keyPad.encodedKeyTable;
    }

    public static String[][] getNumberLabels(KeyPadCertPass_20151123_bk keyPad) {
        return keyPad.numberLabels;
    }

    public static String[][] getEncodedSymbolTable(KeyPadCertPass_20151123_bk keyPad) {
        return keyPad.encodedSymbolTable;
    }

    public static int getLastKeyIndex(KeyPadCertPass_20151123_bk keyPad) {
        return keyPad.lastKeyIndex;
    }

    public static String[][] getEncodedUpperTable(KeyPadCertPass_20151123_bk keyPad) {
        return keyPad.encodedUpperTable;
    }
}
