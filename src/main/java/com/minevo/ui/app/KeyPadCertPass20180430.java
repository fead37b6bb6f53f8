/*
 * Builds a full-screen keypad activity that takes masked text input of bounded length and shows
 * certificate details (user, issuer, expiry) taken from the launching Intent. onCreate reads the
 * language and sound extras, fills the key image name tables, measures the display to choose
 * deviceType and key sizes, builds the phone layout, fills the views from the Intent and prepares
 * a click sound. Each keypad row is built by its setUI*Row method, which creates the keys for the
 * current keyboardMode and places one or two half-width blanks at random slots. In the phone
 * layout the same arrangement is mirrored in an overlay row. onCharKeyClicked appends input under
 * the maxLength cap, and validateInputLength checks the length against MIN and MAX; the public
 * fields and static self-taking accessors expose this shared state to listener objects built with
 * this.
 */
package com.minevo.ui.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.View;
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
import com.aldetor.cert.sign.ui.FileStore;
import com.aldetor.cert.ui2.ViewFactory;
import com.aldetor.vkeypad.HostActivity;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Every two-dimensional image table below is indexed first by layoutVariant (0 for the phone
 * build, 1 for the tablet build) and then by key column. The one-dimensional overlay tables have
 * no such index because overlay rows exist only in the phone layout.
 */
public class KeyPadCertPass20180430 extends Activity {
    /**
     * Prefix for asset paths in the image tables and in loadKeyImageNames. Several layout methods
     * spell the same folder out as a literal, so changing the folder means changing both the
     * constant and those literals.
     */
    public static final String imageDir = "minevo20171213/";

    public TextView titleText; // Main title at activity top
    /**
     * Set from the display in onCreate. dpToPx reads it, so a dpToPx call made before onCreate
     * assigns it never gets the 1.2 boost for tall screens.
     */
    public int screenHeight;

    /**
     * Set in onCreate and possibly rewritten (a reported width of 810 becomes 480) before it feeds
     * the key width formulas and the button sizes in buildSubtitleAndButtons.
     */
    public int screenWidth;

    /**
     * When true, onCharKeyClicked appends '*' instead of the typed value. The setUI*Row methods
     * then also build key backgrounds whose pressed image equals the normal image, so presses give
     * no visual change.
     */
    public boolean maskInput = false;

    public int focusIndex = -1; // focused input index (-1 if none)

    public String encodedText = ""; // for char data
    public Handler handler;
    /**
     * Selects which image set and which content descriptions each setUI*Row method uses: 0 and 1
     * are the two letter sets, 2 is the symbol set. The number row treats 0 and 1 alike.
     */
    public int keyboardMode = 0;

    // UI components
    public FrameLayout contentFrame;

    public LinearLayout rootLayout; // main container (LinearLayout)
    public LinearLayout mainLayout; // title / input section
    public LinearLayout phoneSectionLayout; // keypad container (holds row layouts)

    public LinearLayout firstRowLayout;
    public LinearLayout secondRowLayout;

    public LinearLayout thirdRowLayout;

    public LinearLayout modifierRowLayout;
    public LinearLayout fifthRowLayout;

    // key preview rows, laid over the keypad in the phone layout
    public LinearLayout charSectionLayout;
    /**
     * Top part of the overlay section, given weight 3.7 against 6.3 for charLowerLayout, so it
     * takes 37% of the overlay's height.
     */
    public LinearLayout charRowLayout;

    /**
     * Vertical stack of the overlay rows (six children of equal weight). It sits inside
     * charSectionLayout, which the FrameLayout draws over the keypad.
     */
    public LinearLayout charLowerLayout;
    /**
     * Mirror of firstRowLayout that holds the preview overlays. setUIFirstRow adds gaps and
     * overlays in the same slot order as the keys, so each overlay lines up with its key.
     */
    public LinearLayout numRowSecondary;
    public LinearLayout secondRowSecondary;
    public LinearLayout thirdRowSecondary;

    public LinearLayout fourthRowSecondary;

    public LinearLayout lastRowSecondary;

    public LinearLayout lastRowLayout;

    // keypad buttons
    public ImageButton[] firstRowButtons = new ImageButton[10];
    /**
     * Parallel to firstRowButtons by index. Each overlay is created INVISIBLE with overlayParams
     * and gets the matching overlay image for the current keyboardMode.
     */
    public ImageView[] firstRowOverlays = new ImageView[10];
    public ImageButton[] secondRowButtons = new ImageButton[10];
    public ImageView[] secondRowOverlays = new ImageView[10];
    /**
     * Nine keys per build: setUIThirdRow places them in 11 slots with two blanks.
     */
    public ImageButton[] thirdRowButtons = new ImageButton[9];
    public ImageView[] thirdRowOverlays = new ImageView[9];
    /**
     * Seven keys per build. In keyboardMode 2 only indices 0 to 2 are set up anew and 3 to 6 are
     * hidden.
     */
    public ImageButton[] fourthRowButtons = new ImageButton[7];
    public ImageView[] fourthRowOverlays = new ImageView[7];
    /**
     * Wider than a key (keyWidth + halfKeyWidth) with negative side margins of halfKeyWidth/2.
     * With keyWidth 67 the view is 100 px wide but takes 100 - 16 - 16 = 68 px of row space, so
     * overlay columns track key columns.
     */
    public LinearLayout.LayoutParams overlayParams;
    public LinearLayout.LayoutParams keyLayoutParams;
    public LinearLayout.LayoutParams halfKeyParams;
    public LinearLayout.LayoutParams wideKeyParams;
    public LinearLayout.LayoutParams spaceParams;
    public LinearLayout.LayoutParams toggleParams;
    /**
     * Width of one letter or number key, computed in onCreate from the screen width and
     * deviceType. Every LayoutParams field below is derived from it.
     */
    public int keyWidth;
    /**
     * Half of keyWidth, rounded down by integer division. It is the width of each random blank in
     * the rows and sets the overlay margin.
     */
    public int halfKeyWidth;

    // row 5
    public ToggleButton numberToggle; // switches between letters and symbols
    /**
     * Full-width strip in the fifth row sized by spaceParams. Its touch handling is delegated to
     * the listener object built with this.
     */
    public Button speakButton; // space strip
    /**
     * Built in setUIFifthRow. Its starting image pair depends on soundEnabled at build time.
     */
    public ToggleButton soundToggle;

    public ImageButton reloadButton;

    public TextView subtitleText;
    public TextView usernameView = null;
    public TextView caNameView = null;
    public TextView validityView = null;

    /**
     * Default title. getDataFromIntent replaces it with the MAINTITLE extra when that extra is
     * present and non-empty, and otherwise falls back to this same literal.
     */
    public String strTopTitle = "\uc778\uc99d\uc11c \ube44\ubc00\ubc88\ud638";
    public int deviceType; // PHONE=0, GALTAB_LAND=1, TAB2=2, EXTRA_LAND=3

    /**
     * Stays null until setUIFifthRow assigns the activity itself. getHostContext returns null
     * before that.
     */
    public Context hostContext = null;

    /**
     * Both bounds come from the MIN and MAX extras, each defaulting to 4 in getDataFromIntent.
     * Equal bounds mean an exact length is required.
     */
    public int minLength;
    public int maxLength;

    public EditText inputField; // Password entry field
    public ToggleButton shiftToggle;
    /**
     * 1 enables the click in soundTok, and any other value silences it. It is set from the SOUND
     * extra first and then overridden in setUIFifthRow by soundstatus.txt when that file can be
     * read.
     */
    public int soundEnabled = 1;
    public MediaPlayer clickPlayer;
    /**
     * 1 selects the first-language texts and images (button images, alert messages, info labels).
     * Any other value from the LANGUAGE extra selects the English ones.
     */
    public int languageMode = 1;

    /**
     * The four shift tables are filled by loadKeyImageNames from key numbers 31 to 37. The Normal
     * table is used in keyboardMode 0 and the Selected table in mode 1.
     */
    public final String[][] shiftNormalImages = new String[2][7];
    public final String[] shiftOverlayLabels = new String[7];
    public final String[][] shiftSelectedImages = new String[2][7];
    public final String[] shiftOverlayNames = new String[7];
    /**
     * Fourth-row images for keyboardMode 2, indexed by layoutVariant and key column and used by
     * setUIFourthRow in place of the shift tables.
     */
    public final String[][] fullKeyImages = {{
            imageDir+"minevo_keypad_phone_p_31_2.png",
            imageDir+"minevo_keypad_phone_p_32_2.png",
            imageDir+"minevo_keypad_phone_p_33_2.png",
            imageDir+"minevo_keypad_phone_p_4_2",
            imageDir+"minevo_keypad_phone_p_3_2",
            imageDir+"minevo_keypad_phone_p_2_2",
            imageDir+"minevo_keypad_phone_p_1_2"
    }, {
            imageDir+"minevo_keypad_pad_l_31_2.png",
            imageDir+"minevo_keypad_pad_l_32_2.png",
            imageDir+"minevo_keypad_pad_l_33_2.png",
            imageDir+"minevo_keypad_pad_l_4_2",
            imageDir+"minevo_keypad_pad_l_3_2",
            imageDir+"minevo_keypad_pad_l_2_2",
            imageDir+"minevo_keypad_pad_l_1_2"
    }};
    /**
     * Overlay counterparts of fullKeyImages for keyboardMode 2. There is a single row because
     * overlays exist only in the phone layout.
     */
    public final String[] fullKeyOverlayNames = {
            imageDir+"minevo_keypad_phone_p_31_2_t.png",
            imageDir+"minevo_keypad_phone_p_32_2_t.png",
            imageDir+"minevo_keypad_phone_p_33_2_t.png",
            imageDir+"minevo_keypad_phone_p_4_2_t",
            imageDir+"minevo_keypad_phone_p_3_2_t",
            imageDir+"minevo_keypad_phone_p_2_2_t",
            imageDir+"minevo_keypad_phone_p_1_2_t"
    };
    public final int statusNormal = 0;
    public final int statusShift = 1;
    public final int statusAlt = 2;

    /**
     * Four images per layout variant, passed in this order to ViewFactory.createCheckedDrawable
     * for numberToggle in setUIFifthRow.
     */
    public final String[][] toggleImages = {{
            imageDir+"minevo_keypad_phone_p_toggle_s_n.png",
            imageDir+"minevo_keypad_phone_p_toggle_s_s.png",
            imageDir+"minevo_keypad_phone_p_toggle_a_n.png",
            imageDir+"minevo_keypad_phone_p_toggle_a_s.png"
    }, {
            imageDir+"minevo_keypad_pad_l_toggle_a_n.png",
            imageDir+"minevo_keypad_pad_l_toggle_a_s.png",
            imageDir+"minevo_keypad_pad_l_toggle_s_n.png",
            imageDir+"minevo_keypad_pad_l_toggle_s_s.png"
    }};
    /**
     * Key background images: entries 0 and 1 are the normal and pressed backgrounds for the number
     * row, and entries 2 and 3 are those for the three letter rows.
     */
    public final String[][] modifierImages = {{
            imageDir+"minevo_keypad_phone_p_num_n.png",
            imageDir+"minevo_keypad_phone_p_num_s.png",
            imageDir+"minevo_keypad_phone_p_char_n.png",
            imageDir+"minevo_keypad_phone_p_char_s.png"
    }, {
            imageDir+"minevo_keypad_pad_l_num_n.png",
            imageDir+"minevo_keypad_pad_l_num_s.png",
            imageDir+"minevo_keypad_pad_l_char_n.png",
            imageDir+"minevo_keypad_pad_l_char_s.png"
    }};
    /**
     * Four images per layout variant, passed in order to ViewFactory.createCheckedDrawable for
     * shiftToggle.
     */
    public final String[][] shiftImages = {{
            imageDir+"minevo_keypad_phone_p_shift_off_n.png",
            imageDir+"minevo_keypad_phone_p_shift_off_s.png",
            imageDir+"minevo_keypad_phone_p_shift_on_n.png",
            imageDir+"minevo_keypad_phone_p_shift_on_s.png"
    }, {
            imageDir+"minevo_keypad_pad_l_shift_off_n.png",
            imageDir+"minevo_keypad_pad_l_shift_off_s.png",
            imageDir+"minevo_keypad_pad_l_shift_on_n.png",
            imageDir+"minevo_keypad_pad_l_shift_on_s.png"
    }};
    /**
     * Normal and pressed images for the space strip; deleteImages and resetImages below follow the
     * same normal, pressed order.
     */
    public final String[][] spaceImages = {{
            imageDir+"minevo_keypad_phone_p_30_n.png",
            imageDir+"minevo_keypad_phone_p_30_s.png"
    }, {
            imageDir+"minevo_keypad_pad_l_30_n.png",
            imageDir+"minevo_keypad_pad_l_30_s.png"
    }};
    public final String[][] deleteImages = {{
            imageDir+"minevo_keypad_phone_p_38_n.png",
            imageDir+"minevo_keypad_phone_p_38_s.png"
    }, {
            imageDir+"minevo_keypad_pad_l_38_n.png",
            imageDir+"minevo_keypad_pad_l_38_s.png"
    }};
    public final String[][] resetImages = {{
            imageDir+"minevo_keypad_phone_p_reset_n.png",
            imageDir+"minevo_keypad_phone_p_reset_s.png"
    }, {
            imageDir+"minevo_keypad_pad_l_reset_n.png",
            imageDir+"minevo_keypad_pad_l_reset_s.png"
    }};
    /**
     * Number row images for keyboardMode 0 and 1 (name suffix _0). numberOverlayLabels holds the
     * matching overlays.
     */
    public final String[][] numberNormalImages = new String[2][10];
    public final String[] numberOverlayLabels = new String[10];
    public final String[][] numberSelectedImages = new String[2][10];

    /**
     * Together with numberSelectedImages, this holds the number row images for keyboardMode 2
     * (suffix _2).
     */
    public final String[] numberOverlayTags = new String[10];
    /**
     * Second row tables built from key numbers 11 to 20. Normal (suffix _1) serves keyboardMode 0,
     * Selected (suffix _0) serves mode 1, and Alt (suffix _2) serves mode 2, each with its overlay
     * array.
     */
    public final String[][] symbolNormalImages = new String[2][10];
    public final String[] symbolOverlayLabels = new String[10];
    public final String[][] symbolSelectedImages = new String[2][10];
    public final String[] symbolOverlayNames = new String[10];
    public final String[][] symbolAltImages = new String[2][10];
    public final String[] symbolAltOverlayNames = new String[10];
    /**
     * Third row tables built from key numbers 21 to 29, with the same suffix-to-mode mapping as
     * the second row tables.
     */
    public final String[][] specialNormalImages = new String[2][9];
    public final String[] specialOverlayLabels = new String[9];
    public final String[][] specialSelectedImages = new String[2][9];
    public final String[] specialOverlayNames = new String[9];
    public final String[][] specialAltImages = new String[2][9];
    public final String[] specialAltOverlayNames = new String[9];
    // row arrays
    public final String[][] digitLabels = {
            {"1","2","3","4","5","6","7","8","9","0"},
            {"1","2","3","4","5","6","7","8","9","0"},
            {"!","@","#","$","%","^","&","*","(",")"}
    };
    /**
     * Ten labels per mode, matching the ten keys of setUISecondRow. The first index is 0 for
     * lower, 1 for upper and 2 for symbols, in the same order as keyboardMode.
     */
    public final String[][] topRowLabels = {
            {"q","w","e","r","t","y","u","i","o","p"},
            {"Q","W","E","R","T","Y","U","I","O","P"},
            {"-","=","+","{","}","[","]","\\",":",";"}
    };
    /**
     * Nine labels per mode, matching the nine keys of setUIThirdRow.
     */
    public final String[][] homeRowLabels = {
            {"a","s","d","f","g","h","j","k","l"},
            {"A","S","D","F","G","H","J","K","L"},
            {"\"", "\'", "<",">",",",".","/","?","|"}
    };
    /**
     * Seven labels per mode. Only the first three symbol labels are non-empty, matching
     * keyboardMode 2, where setUIFourthRow hides keys 3 to 6.
     */
    public final String[][] bottomRowLabels = {
            {"z","x","c","v","b","n","m"},
            {"Z","X","C","V","B","N","M"},
            {"~", "`", "_", "", "", "", ""}
    };

    /**
     * True only until the first setUIFourthRow call creates the shift toggle. Later rebuilds keep
     * that toggle as child 0 and replace the rest of the row.
     */
    public boolean showShiftToggle = true;
    /**
     * Set to 0 by buildPhoneLayout and 1 by buildTabletLayout before any row is built. It selects
     * the image variant and decides whether overlay rows are filled.
     */
    public int layoutVariant = 0;
    /**
     * Two-character entries, nine per mode, the same count as homeRowLabels. changeText splits
     * encodedText into chunks of this length.
     */
    public final String[][] encodedTopRow = {
            {"YQ","cw","ZA","Zg","Zw","aA","ag","aw","bA"},
            {"QQ","Uw","RA","Rg","Rw","SA","Sg","Sw","TA"},
            {"Ig","Jw","PA","Pg","LA","Lg","Lw","Pw","fA"}
    };
    /**
     * Ten entries per mode, the same count as digitLabels.
     */
    public final String[][] encodedMidRow = {
            {"MQ","Mg","Mw","NA","NQ","Ng","Nw","OA","OQ","MA"},
            {"MQ","Mg","Mw","NA","NQ","Ng","Nw","OA","OQ","MA"},
            {"IQ","QA","Iw","JA","JQ","Xg","Jg","Kg","KA","KQ"}
    };
    /**
     * Ten entries per mode, the same count as topRowLabels.
     */
    public final String[][] encodedBottomRow = {
            {"cQ","dw","ZQ","cg","dA","eQ","dQ","aQ","bw","cA"},
            {"UQ","Vw","RQ","Ug","VA","WQ","VQ","SQ","Tw","UA"},
            {"LQ","PQ","Kw","ew","fQ","Ww","XQ","XA","Og","Ow"}
    };
    /**
     * Seven entries per mode. The four empty strings in the third row sit in the same columns as
     * the empty symbol labels in bottomRowLabels.
     */
    public final String[][] encodedExtraRow = {
            {"eg","eA","Yw","dg","Yg","bg","bQ"},
            {"Wg","WA","Qw","Vg","Qg","Tg","TQ"},
            {"fg","YA","Xw","","","",""}
    };

    /**
     * ARGB colour for the title text in buildPhoneTitleLayout.
     */
    public int textColor = 0xff444444;
    public final int titleSizeSp = 24;
    public final int bodySizeSp = 20;
    public final int smallTextSize = 15;
    public final int largeTextSize = 20;
    public final int mediumTextSize = 18;
    public final int keyTextSize = 16;
    public final int extraSmallSize = 11;
    /**
     * Both are overwritten in onCreate from the screen density and again for some device types.
     * inputTextSize sizes the input field and tablet buttons.
     */
    public int fontSize = largeTextSize;
    public int inputTextSize = mediumTextSize;
    /**
     * layoutVariant takes these values: 0 is set by buildPhoneLayout and 1 by buildTabletLayout.
     */
    public final int layoutPhone = 0;
    public final int layoutTablet = 1;
    /**
     * deviceType takes these values in onCreate; the code compares against the literals rather
     * than these constants.
     */
    public final int devicePhone = 0;
    public final int deviceGalTabLand = 1;
    public final int deviceTab2 = 2;
    public final int deviceExtraLand = 3;

    /**
     * Returns a random index for a type code: 0 to 8 for types 1 and 2, 0 to 7 for type 3, 0 to 5
     * for type 4, and 0 for anything else. Math.random() is scaled to 0 to 99 before the modulo,
     * e.g. 0.734 gives 73, and 73 % 9 = 1. getRandomOffsetFor exposes it.
     */
    private int randomOffset(int type) {
        switch (type) {
            case 1:
            case 2:
                return (int) (Math.random() * 100.0) % 9;
            case 3:
                return (int) (Math.random() * 100.0) % 8;
            case 4:
                return (int) (Math.random() * 100.0) % 6;
            default:
                return 0;
        }
    }

    /**
     * Loads sound/tock.wav from assets into clickPlayer, passing the asset's offset and length
     * because an asset descriptor can point inside a larger file. Stream type 1 is
     * AudioManager.STREAM_SYSTEM. prepare() must finish before soundTok can call start().
     */
    private void initSound() {
        this.clickPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor area = this.getResources().getAssets().openFd("sound/tock.wav");
            this.clickPlayer.setDataSource(area.getFileDescriptor(), area.getStartOffset(), area.getLength());
            this.clickPlayer.setAudioStreamType(1);
            this.clickPlayer.prepare();
        }
        catch(IOException e) {
        }
    }

    /**
     * The static self-taking methods from here on each read or write one field of the given
     * activity. They give listener objects constructed with this access to keypad state.
     */
    public static void setFocusIndex(KeyPadCertPass20180430 self, int index) {
        self.focusIndex = index;
    }

    public static void setEncodedText(KeyPadCertPass20180430 self, String text) {
        self.encodedText = text;
    }

    public static ImageView[] getFirstRowOverlays(KeyPadCertPass20180430 self) {
        return self.firstRowOverlays;
    }

    public static String getEncodedText(KeyPadCertPass20180430 self) {
        return self.encodedText;
    }

    public static String[][] getEncodedTopRow(KeyPadCertPass20180430 self) {
        return self.encodedBottomRow;
    }

    public static ImageView[] getThirdRowOverlaysStatic(KeyPadCertPass20180430 self) {
        return self.thirdRowOverlays;
    }

    public static int getFocusIndex(KeyPadCertPass20180430 self) {
        return self.focusIndex;
    }

    public static boolean isMasked(KeyPadCertPass20180430 self) {
        return self.maskInput;
    }

    public static String[][] getEncodedMidRow(KeyPadCertPass20180430 self) {
        return self.encodedTopRow;
    }

    /**
     * Fills mainLayout for the phone build. It stacks five rows (title, certificate info,
     * subtitle, input, buttons) and creates usernameView, caNameView, validityView, titleText,
     * subtitleText and inputField, all of which getDataFromIntent later writes to. It must
     * therefore run before getDataFromIntent.
     */
    private void buildPhoneTitleLayout() {

        LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(-1, -1);
        LinearLayout titleRow = new LinearLayout(this);
        LinearLayout certInfoRow = new LinearLayout(this);
        LinearLayout subtitleRow = new LinearLayout(this);
        LinearLayout inputRow = new LinearLayout(this);
        LinearLayout buttonRow = new LinearLayout(this);
        WindowManager windowManager = ((WindowManager) this.getSystemService("window"));
        windowManager.getDefaultDisplay().getWidth(); // unused

        ViewFactory.setBackgroundAsset(this.mainLayout, "minevo20171213/a_cert_and_background.png");

        // The five weights 0.16, 0.34, 0.16, 0.14 and 0.2 add up to 1.0, so each row gets that
        // share of mainLayout's height. With a 500 px mainLayout, the info row gets 170 px.
        LinearLayout.LayoutParams layoutParamsTop = new LinearLayout
                .LayoutParams(-1, 0, 0.16f);
        LinearLayout.LayoutParams layoutParamsMid = new LinearLayout
                .LayoutParams(-1, 0, 0.34f);
        LinearLayout.LayoutParams layoutParamsPMid = new LinearLayout
                .LayoutParams(-1, 0, 0.16f);
        LinearLayout.LayoutParams layoutParamsBMid = new LinearLayout
                .LayoutParams(-1, 0, 0.14f);
        LinearLayout.LayoutParams layoutParamsBoot = new LinearLayout
                .LayoutParams(-1, 0, 0.2f);

        this.mainLayout.addView(titleRow, layoutParamsTop);
        this.mainLayout.addView(certInfoRow, layoutParamsMid);
        this.mainLayout.addView(subtitleRow, layoutParamsPMid);
        this.mainLayout.addView(inputRow, layoutParamsBMid);
        this.mainLayout.addView(buttonRow, layoutParamsBoot);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, -1);
        this.titleText = new TextView(this);
        this.titleText.setLayoutParams(titleParams);
        this.titleText.setText(this.strTopTitle);
        this.titleText.setTextColor(this.textColor);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP and gravity 17 is Gravity.CENTER.
        this.titleText.setTextSize(2, titleSizeSp);
        this.titleText.setGravity(17);
        ViewFactory.setBackgroundAsset(this.titleText, "minevo20171213/a_head_pop.png");
        titleRow.setOrientation(1);
        titleRow.addView(this.titleText, titleParams);
        // Orientation 1 is vertical, so the three info views stack as user, issuer and expiry
        // lines.
        certInfoRow.setOrientation(1);
        certInfoRow.setPadding(this.dpToPx(130), this.dpToPx(16), this.dpToPx(10), 0);
        this.usernameView = new TextView(this);
        this.caNameView = new TextView(this);
        this.validityView = new TextView(this);
        this.usernameView.setPadding(0, 0, 0, 0);
        this.caNameView.setPadding(0, 0, 0, 0);
        this.validityView.setPadding(0, 0, 0, 0);
        this.usernameView.setTextSize(2, 17f);
        this.caNameView.setTextSize(2, 17f);
        this.validityView.setTextSize(2, 17f);
        certInfoRow.addView(this.usernameView);
        certInfoRow.addView(this.caNameView);
        certInfoRow.addView(this.validityView);
        // An 8 dp square that holds the bullet image before the subtitle text.
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(this.dpToPx(8), this.dpToPx(8));
        subtitleRow.setOrientation(0);
        subtitleRow.setPadding(this.dpToPx(20), this.dpToPx(10), this.dpToPx(10), 0);
        View middleLayout = new View(this);

        ViewFactory.setBackgroundAsset(middleLayout, "minevo20171213/a_bullet_title.png");

        subtitleRow.addView(((View) middleLayout), layoutParams5);
        this.subtitleText = new TextView(this);
        this.subtitleText.setText("\uc778\uc99d\uc11c \ube44\ubc00\ubc88\ud638 \uc785\ub825");
        this.subtitleText.setTextSize(2, mediumTextSize);
        this.subtitleText.setTextColor(0xff323232);
        this.subtitleText.setPadding(this.dpToPx(10), 0, 0, 0);

        subtitleRow.addView(this.subtitleText);
        // Gravity 16 is CENTER_VERTICAL, which keeps the bullet and subtitle on one centre line.
        subtitleRow.setGravity(16);

        // The field is not clickable or focusable, so it cannot take focus and it displays only
        // what onCharKeyClicked writes into it.
        this.inputField = new EditText(this);
        this.inputField.setTextSize(this.inputTextSize);
        this.inputField.setTextColor(0xff323232);
        this.inputField.setClickable(false);
        this.inputField.setFocusable(false);
        this.inputField.setFocusableInTouchMode(false);
        this.inputField.setPadding(this.dpToPx(10), 0, this.dpToPx(10), 0);
        ViewFactory.setBackgroundAsset(inputField, "minevo20171213/a_input_img.png");

        inputRow.addView(this.inputField, fillParams);

        inputRow.setPadding(this.dpToPx(10), 0, this.dpToPx(10), this.dpToPx(2));
        this.inputField.setHorizontallyScrolling(true);
        // The long-click handler is a separate object constructed with this, so it reaches the
        // field through the accessors.
        this.inputField.setOnLongClickListener(new KeyPadCertPass20180430Closure4(this));
        Button btn_ok = new Button(this);
        Button btn_cancel = new Button(this);
        btn_ok.setPadding(0, 0, 0, 0);
        btn_cancel.setPadding(0, 0, 0, 0);

        // languageMode 1 selects the first-language button images and descriptions, and any other
        // value selects the _en_ images with English descriptions. The ok drawable uses the same
        // image for the normal and pressed states.
        if(this.languageMode == 1) {
            StateListDrawable converCancelImg_ok = ViewFactory.createPressedDrawable(this,
                    "minevo20171213/a_btn_ok_n.png",
                    "minevo20171213/a_btn_ok_n.png");
            StateListDrawable converCancelImg_cancel = ViewFactory.createPressedDrawable(this,
                    "minevo20171213/a_btn_cancel_n.png",
                    "minevo20171213/a_btn_cancel_s.png");
            btn_ok.setBackgroundDrawable(converCancelImg_ok);
            btn_cancel.setBackgroundDrawable(converCancelImg_cancel);
            btn_ok.setContentDescription("\ud655\uc778");
            btn_cancel.setContentDescription("\ucde8\uc18c");

        }
        else {
            StateListDrawable converCancelImg_ok = ViewFactory.createPressedDrawable(this,
                    "minevo20171213/a_btn_ok_en_n.png",
                    "minevo20171213/a_btn_ok_en_n.png");
            StateListDrawable converCancelImg_cancel = ViewFactory.createPressedDrawable(this,
                    "minevo20171213/a_btn_cancel_en_n.png",
                    "minevo20171213/a_btn_cancel_en_s.png");
            btn_ok.setBackgroundDrawable(converCancelImg_ok);
            btn_cancel.setBackgroundDrawable(converCancelImg_cancel);
            btn_ok.setContentDescription("Confirm");
            btn_cancel.setContentDescription("Cancel");
        }

        btn_ok.setOnClickListener(new KeyPadCertPass20180430Closure5(this));
        btn_cancel.setOnClickListener(new KeyPadCertPass20180430Closure6(this));

        // Width 0 with weight 1 gives the two buttons equal shares of the row width after padding
        // and margins.
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(0, -1, 1f);

        // The right padding adds two 30 dp values, so the row is inset 30 dp on the left and 60 dp
        // on the right.
        buttonRow.setPadding(this.dpToPx(30), this.dpToPx(7), this.dpToPx(30) + this.dpToPx(30), this.dpToPx(7));
        buttonRow.setOrientation(0);
        layoutParams6.setMargins(0,0,this.dpToPx(30),0);
        buttonRow.addView(btn_ok, layoutParams6);
        layoutParams6.setMargins(this.dpToPx(30),0,0,0);
        buttonRow.addView(btn_cancel, layoutParams6);
    }

    public static void setSoundMode(KeyPadCertPass20180430 self, int enabled) {
        self.soundEnabled = enabled;
    }

    public static ImageView[] getSecondRowOverlays(KeyPadCertPass20180430 self) {
        return self.secondRowOverlays;
    }

    public static String[][] getEncodedExtraRow(KeyPadCertPass20180430 self) {
        return self.encodedExtraRow;
    }

    public static ToggleButton getShiftToggle(KeyPadCertPass20180430 self) {
        return self.shiftToggle;
    }

    public static String[][] getDigitLabels(KeyPadCertPass20180430 self) {
        return self.digitLabels;
    }

    public static int getSoundMode(KeyPadCertPass20180430 self) {
        return self.soundEnabled;
    }

    /**
     * Tablet variant of buildPhoneLayout. It builds only the five keypad rows and skips the
     * overlay rows, which stay unset; the layoutVariant == 0 checks in the setUI*Row methods keep
     * those rows from being touched. It then builds the input area with buildSubtitleAndButtons
     * instead of buildPhoneTitleLayout.
     */
    private void buildTabletLayout() {

        KeyPadCertPass20180430.this.layoutVariant = 1;

        KeyPadCertPass20180430.this.contentFrame = new FrameLayout(this);
        KeyPadCertPass20180430.this.rootLayout = new LinearLayout(this);
        KeyPadCertPass20180430.this.mainLayout = new LinearLayout(this);
        KeyPadCertPass20180430.this.phoneSectionLayout = new LinearLayout(this);
        KeyPadCertPass20180430.this.firstRowLayout = new LinearLayout(this);
        KeyPadCertPass20180430.this.secondRowLayout = new LinearLayout(this);
        KeyPadCertPass20180430.this.thirdRowLayout = new LinearLayout(this);
        KeyPadCertPass20180430.this.modifierRowLayout = new LinearLayout(this);
        KeyPadCertPass20180430.this.fifthRowLayout = new LinearLayout(this);
        this.setContentView(KeyPadCertPass20180430.this.contentFrame);

        // The keypad covers the bottom 46.25% of the screen (gravity 80 is Gravity.BOTTOM). With
        // screenHeight 800 that is (int) 370.0 = 370 px.
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(-1, ((int) (((double) KeyPadCertPass20180430.this.screenHeight) * 0.4625)));
        layoutParams1.gravity = 80;

        KeyPadCertPass20180430.this.rootLayout.setOrientation(1);
        KeyPadCertPass20180430.this.mainLayout.setOrientation(1);
        KeyPadCertPass20180430.this.phoneSectionLayout.setOrientation(1);

        // deviceType 1 pads both sides by 128 px. That matches the 256 px onCreate subtracts
        // before dividing the width into keys, so the narrower rows still fit.
        if(KeyPadCertPass20180430.this.deviceType == 1) {
            ViewFactory.setBackgroundAsset(KeyPadCertPass20180430.this.rootLayout,
                    "minevo20171213/keypad_l_bg3.png");
            KeyPadCertPass20180430.this.phoneSectionLayout.setPadding(128, 0, 128, 0);
            KeyPadCertPass20180430.this.mainLayout.setPadding(128, 0, 128, 0);
        }
        else {
            ViewFactory.setBackgroundAsset(KeyPadCertPass20180430.this.rootLayout,
                    "minevo20171213/keypad_l_bg2.png");
        }

        KeyPadCertPass20180430.this.firstRowLayout.setOrientation(0);
        KeyPadCertPass20180430.this.secondRowLayout.setOrientation(0);
        KeyPadCertPass20180430.this.thirdRowLayout.setOrientation(0);
        KeyPadCertPass20180430.this.modifierRowLayout.setOrientation(0);
        KeyPadCertPass20180430.this.fifthRowLayout.setOrientation(0);
        KeyPadCertPass20180430.this.firstRowLayout.setGravity(17);
        KeyPadCertPass20180430.this.secondRowLayout.setGravity(17);
        KeyPadCertPass20180430.this.thirdRowLayout.setGravity(17);
        KeyPadCertPass20180430.this.modifierRowLayout.setGravity(17);
        KeyPadCertPass20180430.this.fifthRowLayout.setGravity(17);
        KeyPadCertPass20180430.this.contentFrame.addView(KeyPadCertPass20180430.this.rootLayout, layoutParams1);

        // Weights 1 and 3 give the input area a quarter of the keypad height and the five rows
        // three quarters. The rows then split that share equally through layoutParams2.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, 0, 1f);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, 0, 3f);

        KeyPadCertPass20180430.this.rootLayout.addView(KeyPadCertPass20180430.this.mainLayout, layoutParams2);
        KeyPadCertPass20180430.this.rootLayout.addView(KeyPadCertPass20180430.this.phoneSectionLayout, layoutParams3);
        KeyPadCertPass20180430.this.phoneSectionLayout.addView(KeyPadCertPass20180430.this.firstRowLayout, layoutParams2);
        KeyPadCertPass20180430.this.phoneSectionLayout.addView(KeyPadCertPass20180430.this.secondRowLayout, layoutParams2);
        KeyPadCertPass20180430.this.phoneSectionLayout.addView(KeyPadCertPass20180430.this.thirdRowLayout, layoutParams2);
        KeyPadCertPass20180430.this.phoneSectionLayout.addView(KeyPadCertPass20180430.this.modifierRowLayout, layoutParams2);
        KeyPadCertPass20180430.this.phoneSectionLayout.addView(KeyPadCertPass20180430.this.fifthRowLayout, layoutParams2);
        // The rows are built only after every row layout is attached and layoutVariant is 1, so
        // each setUI*Row fills only the main row.
        KeyPadCertPass20180430.this.setUIFirstRow();
        KeyPadCertPass20180430.this.setUISecondRow();
        KeyPadCertPass20180430.this.setUIThirdRow();
        KeyPadCertPass20180430.this.setUIFourthRow();
        KeyPadCertPass20180430.this.setUIFifthRow();
        this.buildSubtitleAndButtons();

    }

    public static void setKeyboardMode(KeyPadCertPass20180430 self, int mode) {
        self.keyboardMode = mode;
    }

    public static String[][] getHomeRowLabels(KeyPadCertPass20180430 self) {
        return self.homeRowLabels;
    }

    public static String[][] getEncodedOtherRow(KeyPadCertPass20180430 self) {
        return self.encodedMidRow;
    }

    public static String[][] getBottomRowLabels(KeyPadCertPass20180430 self) {
        return self.bottomRowLabels;
    }

    public static int getKeyboardMode(KeyPadCertPass20180430 self) {
        return self.keyboardMode;
    }

    /**
     * Static entry to randomOffset; type codes 1 to 4 give ranges 9, 9, 8 and 6.
     */
    public static int getRandomOffsetFor(KeyPadCertPass20180430 self, int type) {
        return self.randomOffset(type);
    }

    public static EditText getInputField(KeyPadCertPass20180430 self) {
        return self.inputField;
    }

    /**
     * Phone build, the one onCreate uses. It creates every keypad row and every overlay row before
     * any setUI*Row call, because those methods write to both kinds of row when layoutVariant is
     * 0. It then builds the title and input area.
     */
    private void buildPhoneLayout() {
        KeyPadCertPass20180430.this.layoutVariant = 0;
        KeyPadCertPass20180430.this.contentFrame = new FrameLayout(this);
        KeyPadCertPass20180430.this.rootLayout = new LinearLayout(this);
        KeyPadCertPass20180430.this.mainLayout = new LinearLayout(this);
        KeyPadCertPass20180430.this.phoneSectionLayout = new LinearLayout(this);
        KeyPadCertPass20180430.this.charSectionLayout = new LinearLayout(this);
        KeyPadCertPass20180430.this.charRowLayout = new LinearLayout(this);
        KeyPadCertPass20180430.this.charLowerLayout = new LinearLayout(this);
        KeyPadCertPass20180430.this.firstRowLayout = new LinearLayout(this);
        KeyPadCertPass20180430.this.numRowSecondary = new LinearLayout(this);
        KeyPadCertPass20180430.this.secondRowLayout = new LinearLayout(this);
        KeyPadCertPass20180430.this.secondRowSecondary = new LinearLayout(this);
        KeyPadCertPass20180430.this.thirdRowLayout = new LinearLayout(this);
        KeyPadCertPass20180430.this.thirdRowSecondary = new LinearLayout(this);
        KeyPadCertPass20180430.this.modifierRowLayout = new LinearLayout(this);
        KeyPadCertPass20180430.this.fourthRowSecondary = new LinearLayout(this);
        KeyPadCertPass20180430.this.fifthRowLayout = new LinearLayout(this);
        KeyPadCertPass20180430.this.lastRowSecondary = new LinearLayout(this);
        KeyPadCertPass20180430.this.lastRowLayout = new LinearLayout(this);
        this.setContentView(KeyPadCertPass20180430.this.contentFrame);

        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(-1, -1);
        KeyPadCertPass20180430.this.rootLayout.setOrientation(1);
        KeyPadCertPass20180430.this.charSectionLayout.setOrientation(1);
        KeyPadCertPass20180430.this.mainLayout.setOrientation(1);
        KeyPadCertPass20180430.this.phoneSectionLayout.setOrientation(1);
        KeyPadCertPass20180430.this.charLowerLayout.setOrientation(1);
        // Padding in dp goes through dpToPx, so it also picks up the 1.2 factor on screens at
        // least 1200 px tall.
        KeyPadCertPass20180430.this.phoneSectionLayout.setPadding(this.dpToPx(2), this.dpToPx(9), this.dpToPx(2), this.dpToPx(5));
        KeyPadCertPass20180430.this.charLowerLayout.setPadding(0, this.dpToPx(7), 0, this.dpToPx(27));
        ViewFactory.setBackgroundAsset(KeyPadCertPass20180430.this.phoneSectionLayout,
                "minevo20171213/a_keypad_p_bg.png");

        KeyPadCertPass20180430.this.firstRowLayout.setOrientation(0);
        KeyPadCertPass20180430.this.numRowSecondary.setOrientation(0);
        KeyPadCertPass20180430.this.secondRowLayout.setOrientation(0);
        KeyPadCertPass20180430.this.secondRowSecondary.setOrientation(0);
        KeyPadCertPass20180430.this.thirdRowLayout.setOrientation(0);
        KeyPadCertPass20180430.this.thirdRowSecondary.setOrientation(0);
        KeyPadCertPass20180430.this.modifierRowLayout.setOrientation(0);
        KeyPadCertPass20180430.this.fourthRowSecondary.setOrientation(0);
        KeyPadCertPass20180430.this.fifthRowLayout.setOrientation(0);
        KeyPadCertPass20180430.this.firstRowLayout.setGravity(17);
        KeyPadCertPass20180430.this.numRowSecondary.setGravity(17);
        KeyPadCertPass20180430.this.secondRowLayout.setGravity(17);
        KeyPadCertPass20180430.this.secondRowSecondary.setGravity(17);
        KeyPadCertPass20180430.this.thirdRowLayout.setGravity(17);
        KeyPadCertPass20180430.this.thirdRowSecondary.setGravity(17);
        KeyPadCertPass20180430.this.modifierRowLayout.setGravity(17);
        KeyPadCertPass20180430.this.fourthRowSecondary.setGravity(17);
        KeyPadCertPass20180430.this.fifthRowLayout.setGravity(17);
        // Both children of the FrameLayout fill it; charSectionLayout is added second and so is
        // drawn over the keypad.
        KeyPadCertPass20180430.this.contentFrame.addView(KeyPadCertPass20180430.this.rootLayout, layoutParams1);
        KeyPadCertPass20180430.this.contentFrame.addView(KeyPadCertPass20180430.this.charSectionLayout, layoutParams1);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, 0, 1f);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-1, 0, 3.7f);
        // charRowLayout (3.7) and charLowerLayout (6.3) split the overlay's height 37 to 63.
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-1, 0, 6.3f);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-1, 0, 0.42f);
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(-1, 0, 0.53f);

        // Weights 0.42 and 0.53 split rootLayout's height about 44% to 56% (0.42/0.95 and
        // 0.53/0.95). With 1200 px available, the input area gets 530 px and the keypad 669 px.
        KeyPadCertPass20180430.this.rootLayout.addView(KeyPadCertPass20180430.this.mainLayout, layoutParams5);
        KeyPadCertPass20180430.this.rootLayout.addView(KeyPadCertPass20180430.this.phoneSectionLayout, layoutParams6);
        KeyPadCertPass20180430.this.charSectionLayout.addView(KeyPadCertPass20180430.this.charRowLayout, layoutParams3);
        KeyPadCertPass20180430.this.charSectionLayout.addView(KeyPadCertPass20180430.this.charLowerLayout, layoutParams4);
        KeyPadCertPass20180430.this.phoneSectionLayout.addView(KeyPadCertPass20180430.this.firstRowLayout, layoutParams2);
        KeyPadCertPass20180430.this.phoneSectionLayout.addView(KeyPadCertPass20180430.this.secondRowLayout, layoutParams2);
        KeyPadCertPass20180430.this.phoneSectionLayout.addView(KeyPadCertPass20180430.this.thirdRowLayout, layoutParams2);
        KeyPadCertPass20180430.this.phoneSectionLayout.addView(KeyPadCertPass20180430.this.modifierRowLayout, layoutParams2);
        KeyPadCertPass20180430.this.phoneSectionLayout.addView(KeyPadCertPass20180430.this.fifthRowLayout, layoutParams2);
        // The overlay rows are added in keypad row order, with equal weights, so each overlay row
        // sits at its keypad row's height.
        KeyPadCertPass20180430.this.charLowerLayout.addView(KeyPadCertPass20180430.this.numRowSecondary, layoutParams2);
        KeyPadCertPass20180430.this.charLowerLayout.addView(KeyPadCertPass20180430.this.secondRowSecondary, layoutParams2);
        KeyPadCertPass20180430.this.charLowerLayout.addView(KeyPadCertPass20180430.this.thirdRowSecondary, layoutParams2);
        KeyPadCertPass20180430.this.charLowerLayout.addView(KeyPadCertPass20180430.this.fourthRowSecondary, layoutParams2);
        KeyPadCertPass20180430.this.charLowerLayout.addView(KeyPadCertPass20180430.this.lastRowSecondary, layoutParams2);
        KeyPadCertPass20180430.this.charLowerLayout.addView(KeyPadCertPass20180430.this.lastRowLayout, layoutParams2);
        // Rows must be built before buildPhoneTitleLayout fills mainLayout, and onCreate calls
        // getDataFromIntent only after this method returns, because it writes to the views created
        // here.
        KeyPadCertPass20180430.this.setUIFirstRow();
        KeyPadCertPass20180430.this.setUISecondRow();
        KeyPadCertPass20180430.this.setUIThirdRow();
        KeyPadCertPass20180430.this.setUIFourthRow();
        KeyPadCertPass20180430.this.setUIFifthRow();
        this.buildPhoneTitleLayout();

    }

    /**
     * Tablet input area: a subtitle above a RelativeLayout that holds the input field with confirm
     * and cancel buttons on the right. It creates its own inputField and subtitleText, replacing
     * any earlier ones.
     */
    private void buildSubtitleAndButtons() {

        // Subtitle text view initialization
        this.subtitleText = new TextView(this);
        this.subtitleText.setTextSize(this.inputTextSize);

        this.subtitleText.setTextColor(0xff323232);
        this.subtitleText.setGravity(1);
        this.subtitleText.setPadding(0, 7, 0, 0);

        // editor + button row
        RelativeLayout editContainer = new RelativeLayout(this);

        editContainer.setPadding(9, 0, 9, 0);
        this.inputField = new EditText(this);
        this.inputField.setTextSize(this.inputTextSize);

        this.inputField.setTextColor(0xff323232);
        this.inputField.setClickable(false);
        this.inputField.setFocusable(false);
        this.inputField.setFocusableInTouchMode(false);
        // Background colour 0 is fully transparent, so the field shows the keypad background
        // behind it.
        this.inputField.setBackgroundColor(0);
        this.inputField.setPadding(0, 0, 0, 0);
        this.inputField.setHorizontallyScrolling(true);
        this.inputField.setOnLongClickListener(new KeyPadCertPass20180430Closure(this));

        Button confirmButton = new Button(this);
        StateListDrawable pressedDrawable = ViewFactory.createPressedDrawable(this,
                imageDir+"keypad_btn_n.png",
                imageDir+"keypad_btn_s.png");
        confirmButton.setBackgroundDrawable(pressedDrawable);
        confirmButton.setText("\ud655\uc778");
        confirmButton.setContentDescription("\ud655\uc778");
        confirmButton.setTextColor(0xFFFFFFFF);
        confirmButton.setTextSize(this.inputTextSize);
        confirmButton.setPadding(0, 0, 0, 0);
        Button cancelButton = new Button(this);
        pressedDrawable = ViewFactory.createPressedDrawable(this,
                imageDir+"keypad_btn_n.png",
                imageDir+"keypad_btn_s.png");
        cancelButton.setBackgroundDrawable(pressedDrawable);
        cancelButton.setText("\ucde8\uc18c");
        cancelButton.setContentDescription("\ucde8\uc18c");
        cancelButton.setTextColor(0xFFFFFFFF);
        cancelButton.setTextSize(this.inputTextSize);
        cancelButton.setPadding(0, 0, 0, 0);

        // The id must be set before confirmParams refers to it in addRule(0, ...)
        // (RelativeLayout.LEFT_OF), which places confirm directly left of cancel.
        cancelButton.setId(1);
        confirmButton.setOnClickListener(new KeyPadCertPass20180430Closure2(this));
        cancelButton.setOnClickListener(new KeyPadCertPass20180430Closure3(this));

        // Button width is 8.5% of screenWidth, or 1.19 key widths on screens narrower than 1024
        // px. Example: screenWidth 1280 gives (int) 108.8 = 108 px; screenWidth 800 with keyWidth
        // 70 gives (int) 83.3 = 83 px.
        int width = (int) (((double) KeyPadCertPass20180430.this.screenWidth) * 0.085);
        if(KeyPadCertPass20180430.this.screenWidth < 1024) {
            width = (int) (((double) KeyPadCertPass20180430.this.keyWidth) * 1.19);
        }
        // Height is 3.28% of the screen width (1280 gives 41 px). Rule 11 is ALIGN_PARENT_RIGHT,
        // which pins cancel to the right edge.
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(width, ((int)(((double)KeyPadCertPass20180430.this.screenWidth) * 0.0328)));

        cancelParams.addRule(11);
        cancelParams.setMargins(6, 0, 0, 0);
        RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(width, ((int)(((double)this.screenWidth) * 0.0328)));
        confirmParams.addRule(0, cancelButton.getId());
        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(-2, -1);
        // Rule 14 is CENTER_HORIZONTAL. The field wraps its content width and fills the container
        // height.
        inputParams.addRule(14);
        editContainer.addView(cancelButton, cancelParams);
        editContainer.addView(confirmButton, confirmParams);
        editContainer.addView(this.inputField, inputParams);

        // The subtitle row is 5.1% of screenHeight (800 gives 40 px). The edit row fills whatever
        // mainLayout has left.
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-1, ((int)(((double)KeyPadCertPass20180430.this.screenHeight) * 0.051)));
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-1, -1);
        this.mainLayout.addView(this.subtitleText, layoutParams4);
        this.mainLayout.addView(editContainer, layoutParams5);
    }

    public static ImageView[] getFourthRowOverlays(KeyPadCertPass20180430 self) {
        return self.fourthRowOverlays;
    }

    public static Context getHostContext(KeyPadCertPass20180430 self) {
        return self.hostContext;
    }

    public static int getMaxLength(KeyPadCertPass20180430 self) {
        return self.maxLength;
    }

    /**
     * Returns true when inputField's length fits the bounds, and otherwise shows an alert through
     * DialogHelper in the language chosen by languageMode and returns false. It has no other side
     * effects.
     */
    private boolean validateInputLength() {
        boolean finePass = false;
        StringBuilder message;
        // Equal bounds demand an exact length. With the default MIN 4 and MAX 4, three characters
        // fail and raise the exact-length message.
        if (KeyPadCertPass20180430.this.minLength == KeyPadCertPass20180430.this.maxLength) {
            if (KeyPadCertPass20180430.this.minLength == KeyPadCertPass20180430.this.inputField.getText().length()) {
                finePass = true;
            } else {
                if (languageMode == 1) {
                    message = new StringBuilder(String.valueOf(KeyPadCertPass20180430.this.minLength))
                            .append("\uc790\ub9ac\ub97c \uc815\ud655\ud788 \uc785\ub825\ud574 \uc8fc\uc138\uc694.");
                    DialogHelper.alertDialog(
                            this, message.toString()
                    );
                } else {
                    message = new StringBuilder("Enter ")
                            .append(KeyPadCertPass20180430.this.minLength)
                            .append(" characters accurately.");
                    DialogHelper.alertEnDialog(
                            this, message.toString()
                    );
                }
            }
        } else if (KeyPadCertPass20180430.this.minLength <= KeyPadCertPass20180430.this.inputField.getText().length()
                && KeyPadCertPass20180430.this.maxLength >= KeyPadCertPass20180430.this.inputField.getText().length()) {
            // Reached when the bounds differ and the length is inside them, both ends included.
            // MIN 6 and MAX 12 accept lengths 6 through 12.
            finePass = true;
        } else {
            // Any other length gets the minimum-length message, including one above maxLength.
            // onCharKeyClicked stops input at maxLength, so text it builds never exceeds the cap.
            if (languageMode == 1) {
                message = new StringBuilder(String.valueOf(KeyPadCertPass20180430.this.minLength))
                        .append("\uc790\ub9ac \uc774\uc0c1 \uc785\ub825\ud574 \uc8fc\uc138\uc694.");
                DialogHelper.alertDialog(
                        this, message.toString()
                );
            } else {
                message = new StringBuilder("Enter the least ")
                        .append(KeyPadCertPass20180430.this.minLength)
                        .append(" characters.");
                DialogHelper.alertEnDialog(
                        this, message.toString()
                );
            }
        }
        return finePass;
    }

    /**
     * Builds the per-row image name tables from key numbers and a suffix that depends on
     * keyboardMode. onCreate calls it before building any row, because every setUI*Row reads these
     * tables.
     */
    private void loadKeyImageNames() {
        int i;
        // Number row keys are numbered 1 to 10. Index 3 gives ".../minevo_keypad_phone_p_4_0.png"
        // for modes 0 and 1 and ".../minevo_keypad_phone_p_4_2.png" for mode 2.
        for (i = 0; i < 10; ++i) {
            this.numberNormalImages[0][i] = new StringBuilder(
                    imageDir+"minevo_keypad_phone_p_")
                    .append(i+1)
                    .append("_0.png").toString();
            this.numberNormalImages[1][i] = new StringBuilder(
                    imageDir+"minevo_keypad_pad_l_")
                    .append(i+1)
                    .append("_0.png").toString();
            this.numberOverlayLabels[i] = new StringBuilder(
                    imageDir+"holic_keypad_phone_p_")
                    .append(i+1)
                    .append("_0_t.png")
                    .toString();
            this.numberSelectedImages[0][i] = new StringBuilder(
                    imageDir+"minevo_keypad_phone_p_")
                    .append(i+1)
                    .append("_2.png")
                    .toString();
            this.numberSelectedImages[1][i] = new StringBuilder(
                    imageDir+"minevo_keypad_pad_l_")
                    .append(i+1)
                    .append("_2.png")
                    .toString();
            this.numberOverlayTags[i] = new StringBuilder(
                    imageDir+"minevo_keypad_phone_p_")
                    .append(i+1)
                    .append("_2_t.png")
                    .toString();
            // Second row keys are numbered i + 11, so 11 to 20. Index 3 gives key 14, with suffix
            // _1 for mode 0, _0 for mode 1 and _2 for mode 2.
            this.symbolNormalImages[0][i] = new StringBuilder(
                    imageDir+"minevo_keypad_phone_p_")
                    .append(i+11)
                    .append("_1.png")
                    .toString();
            this.symbolNormalImages[1][i] = new StringBuilder(
                    imageDir+"minevo_keypad_pad_l_")
                    .append(i+11)
                    .append("_1.png")
                    .toString();
            this.symbolOverlayLabels[i] = new StringBuilder(
                    imageDir+"minevo_keypad_phone_p_")
                    .append(i+11)
                    .append("_1_t.png")
                    .toString();
            this.symbolSelectedImages[0][i] = new StringBuilder(
                    imageDir+"minevo_keypad_phone_p_")
                    .append(i+11)
                    .append("_0.png")
                    .toString();
            this.symbolSelectedImages[1][i] = new StringBuilder(
                    imageDir+"minevo_keypad_pad_l_")
                    .append(i+11)
                    .append("_0.png")
                    .toString();
            this.symbolOverlayNames[i] = new StringBuilder(
                    imageDir+"minevo_keypad_phone_p_")
                    .append(i+11)
                    .append("_0_t.png")
                    .toString();
            this.symbolAltImages[0][i] = new StringBuilder(
                    imageDir+"minevo_keypad_phone_p_")
                    .append(i+11)
                    .append("_2.png")
                    .toString();
            this.symbolAltImages[1][i] = new StringBuilder(
                    imageDir+"minevo_keypad_pad_l_")
                    .append(i+11)
                    .append("_2.png")
                    .toString();
            this.symbolAltOverlayNames[i] = new StringBuilder(
                    imageDir+"minevo_keypad_phone_p_")
                    .append(i+11)
                    .append("_2_t.png")
                    .toString();
        }
        // Third row keys are numbered i + 21, so 21 to 29, and follow the same suffix pattern.
        for (i = 0; i < 9; ++i) {
            this.specialNormalImages[0][i] = new StringBuilder(
                    imageDir+"minevo_keypad_phone_p_")
                    .append(i+21)
                    .append("_1.png")
                    .toString();
            this.specialNormalImages[1][i] = new StringBuilder(
                    imageDir+"minevo_keypad_pad_l_")
                    .append(i+21)
                    .append("_1.png")
                    .toString();
            this.specialOverlayLabels[i] = new StringBuilder(
                    imageDir+"minevo_keypad_phone_p_")
                    .append(i+21)
                    .append("_1_t.png")
                    .toString();
            this.specialSelectedImages[0][i] = new StringBuilder(
                    imageDir+"minevo_keypad_phone_p_")
                    .append(i+21)
                    .append("_0.png")
                    .toString();
            this.specialSelectedImages[1][i] = new StringBuilder(
                    imageDir+"minevo_keypad_pad_l_")
                    .append(i+21)
                    .append("_0.png")
                    .toString();
            this.specialOverlayNames[i] = new StringBuilder(
                    imageDir+"minevo_keypad_phone_p_")
                    .append(i+21)
                    .append("_0_t.png")
                    .toString();
            this.specialAltImages[0][i] = new StringBuilder(
                    imageDir+"minevo_keypad_phone_p_")
                    .append(i+21)
                    .append("_2.png")
                    .toString();
            this.specialAltImages[1][i] = new StringBuilder(
                    imageDir+"minevo_keypad_pad_l_")
                    .append(i+21)
                    .append("_2.png")
                    .toString();
            this.specialAltOverlayNames[i] = new StringBuilder(
                    imageDir+"minevo_keypad_phone_p_")
                    .append(i+21)
                    .append("_2_t.png")
                    .toString();
        }
        // Fourth row keys are numbered i + 31, so 31 to 37. Only the mode 0 and mode 1 tables are
        // built here; mode 2 uses the fixed fullKeyImages.
        for(i = 0; i < 7; ++i) {
            this.shiftNormalImages[0][i] = new StringBuilder(imageDir+"minevo_keypad_phone_p_")
                    .append(i + 31).append("_1.png").toString();
            this.shiftNormalImages[1][i] = new StringBuilder(imageDir+"minevo_keypad_pad_l_")
                    .append(i + 31).append("_1.png").toString();
            this.shiftOverlayLabels[i] = new StringBuilder(imageDir+"minevo_keypad_phone_p_")
                    .append(i + 31).append("_1_t.png").toString();
            this.shiftSelectedImages[0][i] = new StringBuilder(imageDir+"minevo_keypad_phone_p_")
                    .append(i + 31).append("_0.png").toString();
            this.shiftSelectedImages[1][i] = new StringBuilder(imageDir+"minevo_keypad_pad_l_")
                    .append(i + 31).append("_0.png").toString();
            this.shiftOverlayNames[i] = new StringBuilder(imageDir+"minevo_keypad_phone_p_")
                    .append(i + 31).append("_0_t.png").toString();
        }
    }

    /**
     * Static entry to validateInputLength; it shows the same alerts and returns the same result.
     */
    public static boolean validateInput(KeyPadCertPass20180430 self) {
        return self.validateInputLength();
    }

    public static String[][] getAltLetters(KeyPadCertPass20180430 self) {
        return self.topRowLabels;
    }

    /**
     * Turns encodedText into a String. The text is cut into two-character chunks, each chunk is
     * Base64-decoded with "==" padding added, and the decoded bytes are joined in order. In
     * standard Base64 a padded two-character chunk carries 12 bits and decodes to one byte, so n
     * chunks give n bytes.
     */
    public String changeText() {
        // Integer division drops a trailing odd character: a 7-character encodedText gives 3
        // chunks and ignores the last character.
        int splitCount = this.encodedText.length() / 2;
        String[] encodedSegments = new String[splitCount];
        ArrayList decodedBlocks = new ArrayList();

        int index = 0;
        while (index < splitCount) {
            encodedSegments[index] = this.encodedText
                    .substring((index * 2), (index * 2) + 2);
            // Flag 0 is Base64.DEFAULT. Each chunk is decoded on its own, so chunk boundaries are
            // fixed every two characters.
            decodedBlocks.add(
                    Base64.decode(encodedSegments[index] + "==", 0)
            );
            ++index;
        }

        // The total length is summed first so that the merged array can be sized exactly.
        int totalLength = 0;
        int segmentIndex = 0;
        while (segmentIndex < decodedBlocks.size()) {
            totalLength += ((byte[]) decodedBlocks.get(segmentIndex)).length;
            ++segmentIndex;
        }

        // The first block is copied at offset 0 before the loop, so the loop starts at block 1.
        byte[] mergedBytes = new byte[totalLength];
        System.arraycopy(
                decodedBlocks.get(0),
                 0,
                 mergedBytes,
                 0,
                ((byte[]) decodedBlocks.get(0)).length
        );

        // offset grows by the previous block's length. For three one-byte blocks the copies land
        // at offsets 0, 1 and 2.
        int offset = 0;
        int segmentIndex2 = 1;
        while (segmentIndex2 < decodedBlocks.size()) {
            offset += ((byte[]) decodedBlocks.get(segmentIndex2 - 1)).length;
            System.arraycopy(
                     decodedBlocks.get(segmentIndex2),
                     0,
                     mergedBytes,
                     offset,
                     ((byte[]) decodedBlocks.get(segmentIndex2)).length
            );
            ++segmentIndex2;
        }

        // new String(byte[]) uses the platform default charset to turn the merged bytes into text.
        return new String(mergedBytes);
    }

    /**
     * Converts dp to pixels with the display density and truncates the result. On screens at least
     * 1200 px tall it then scales by 1.2 to enlarge the layout.
     */
    public int dpToPx(int dp) {
        int val = (int) (dp * getResources().getDisplayMetrics().density);
        // 해상도 조정을 위해 값을 늘려준다.

        if (screenHeight >= 1200) {
            // Compound assignment casts back to int. 10 dp at density 2.0 is 20, and 20 * 1.2 =
            // 24. 4 dp at density 2.0 is 8, and 8 * 1.2 = 9.6 truncates to 9.
            val *= 1.2;
        }

        return val;
    }

    /**
     * Fills the views built by buildPhoneTitleLayout from Intent extras and reads the length
     * bounds. The null checks only log, and setText is then called on each view, so the views must
     * exist before this runs.
     */
    public void getDataFromIntent() {

        final Intent intent = KeyPadCertPass20180430.this.getIntent();
        Log.d("KeyPadCertPass", "getDataFromIntent");

        String userName = intent.getStringExtra("USERNAME");
        String caName = intent.getStringExtra("CANAME");
        String validity = intent.getStringExtra("VALIDITY");

        final String normalString = "<font color='#b66c00'>";
        final String colorString = "<font color='#000000'>";
        final String colorString2 = "<font color='#777777'>";
        final String endColorString = "</font>";
        // A missing or empty extra is shown as "NO VALUE", so each info line always has text.
        if (userName == null || userName.length() < 1) {
            userName = "NO VALUE";
        }

        if (caName == null || caName.length() < 1) {
            caName = "NO VALUE";
        }

        if (validity == null || validity.length() < 1) {
            validity = "NO VALUE";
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

        if (this.titleText == null) {
            Log.e("KeyPadCertPass", "getDataFromIntent() tvTitle = null");
        }

        if (this.subtitleText == null) {
            Log.e("KeyPadCertPass", "getDataFromIntent() tvSubtitle = null");
        }

        // The user name is wrapped in a coloured font tag and rendered through Html.fromHtml. The
        // issuer and expiry lines use one colour for the label and another for the value.
        KeyPadCertPass20180430.this.usernameView
                .setText(Html.fromHtml(normalString + userName + endColorString));
        if (KeyPadCertPass20180430.this.languageMode == 1) {
            KeyPadCertPass20180430.this.caNameView
                    .setText(Html.fromHtml(colorString + "\ubc1c\uae09\uc790 : </font>" + colorString2
                            + caName + endColorString));
            KeyPadCertPass20180430.this.validityView
                    .setText(Html.fromHtml(colorString + "\ub9cc\ub8cc\uc77c : </font>" + colorString2
                            + validity + endColorString));
        } else {
            KeyPadCertPass20180430.this.caNameView
                    .setText(Html.fromHtml(colorString + "Issuer : </font>" + colorString2
                            + caName + endColorString));
            KeyPadCertPass20180430.this.validityView
                    .setText(Html.fromHtml(colorString + "Expire date : </font>" + colorString2
                            + validity + endColorString));
        }

        // getStringExtra returns null for a missing key, and a null or empty value restores the
        // default title.
        KeyPadCertPass20180430.this.strTopTitle = intent.getStringExtra("MAINTITLE");
        if (KeyPadCertPass20180430.this.strTopTitle == null
                || KeyPadCertPass20180430.this.strTopTitle.length() < 1) {
            KeyPadCertPass20180430.this.strTopTitle = "\uc778\uc99d\uc11c \ube44\ubc00\ubc88\ud638";
        }

        Log.d("KeyPadCertPass",
                "getDataFromIntent() strTopTitle="
                        + KeyPadCertPass20180430.this.strTopTitle);

        KeyPadCertPass20180430.this.titleText
                .setText(KeyPadCertPass20180430.this.strTopTitle);

        String subtitle = intent.getStringExtra("SUBTITLE");
        Log.d("KeyPadCertPass", "getDataFromIntent() subtitle=" + subtitle);

        // A subtitle with "[" is split so the bracketed part is drawn in bold red. Example: "Enter
        // [6] digits" gives head "Enter [", parts[0] "6" and parts[1] " digits". A missing part is
        // shown as empty text, because split drops trailing empty strings.
        if (subtitle != null && subtitle.contains("[")) {

            int splitIndex = subtitle.indexOf("[") + 1;
            String head = subtitle.substring(0, splitIndex);
            String[] parts = subtitle.substring(splitIndex).split("]");

            KeyPadCertPass20180430.this.subtitleText.setText(Html
                    .fromHtml(head
                            + " <b><font color='#ff0000'>" + (parts.length > 0 ? parts[0] : "")
                            + "</font></b> ]" + (parts.length > 1 ? parts[1] : "")));
        } else {
            // A subtitle without "[" is shown as plain text, or as the default when it is missing
            // or empty.
            if (subtitle == null || subtitle.equals("")) {
                KeyPadCertPass20180430.this.subtitleText
                        .setText("\uc778\uc99d\uc11c \ube44\ubc00\ubc88\ud638 \uc785\ub825");
            } else {
                KeyPadCertPass20180430.this.subtitleText
                        .setText(subtitle);
            }
        }

        // Both bounds default to 4 when the extras are absent, which means exactly four
        // characters.
        KeyPadCertPass20180430.this.minLength = intent.getIntExtra("MIN", 4);
        KeyPadCertPass20180430.this.maxLength = intent.getIntExtra("MAX", 4);
    }

    /**
     * Reads the settings that building the layout depends on: language (default 1) and sound
     * (default 1). onCreate calls it before any view is built, because setUIFifthRow and
     * buildPhoneTitleLayout read languageMode.
     */
    public void getDataFromIntentPost() {
        Intent intent = KeyPadCertPass20180430.this.getIntent();
        KeyPadCertPass20180430.this.languageMode = intent.getIntExtra(
                "LANGUAGE", 1);
        KeyPadCertPass20180430.this.soundEnabled = intent.getIntExtra(
                "SOUND", 1);

    }

    @Override
    public void onBackPressed() {
        // The shared HostActivity.active flag is cleared before the default back handling finishes
        // the activity. onDestroy clears it again.
        HostActivity.active = false;
        super.onBackPressed();
    }

    /**
     * Appends one entry to inputField unless maxLength has been reached. The value itself is not
     * stored here, only displayed.
     */
    public void onCharKeyClicked(String value) {

        final String validateString = "*";
        int size = 1;

        // At the cap the call returns early. With maxLength 4 and four characters shown, further
        // values are dropped silently.
        if (this.inputField.getText().length() >= this.maxLength) {
            return;
        }
        int startLength = this.inputField.getText().length();

        // The field is rebuilt from scratch: one '*' for each character already shown, then the
        // new entry. Typing 'a' then 'b' shows "a" and then "*b", so only the newest entry can be
        // seen.
        this.inputField.setText("");

        // mask every character typed so far
        for (int i = 0; i < startLength; i += size) {
            this.inputField.setText(new StringBuilder(this.inputField.getText().toString())
                    .append(validateString).toString());
        }

        // When maskInput is on, the new entry is masked as well, so "*b" becomes "**".
        if (this.maskInput) {
            this.inputField
                    .setText(new StringBuilder(
                            this.inputField.getText().toString())
                            .append(validateString).toString());
        } else {
            this.inputField.setText(new StringBuilder(this.inputField.getText().toString()).append(value).toString());
        }

        // setText puts the cursor at the start, so it is moved to the end to keep the newest entry
        // in view while the field scrolls horizontally.
        this.inputField.setSelection(this.inputField.length());

        // Pending messages with what 0 are cleared on this handler before a new delayed task is
        // posted. The 2000 ms delay is measured from this call.
        this.handler.removeMessages(0);

        long delay = 2000;
        this.handler.postDelayed(new KeyPadCertPass20180430Closure21(this), delay);
    }

    /**
     * Order matters here: settings first, then image names, then screen metrics and key sizes,
     * then the layout, then the view contents, and sound last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before the content view is
        // set in buildPhoneLayout.
        this.requestWindowFeature(1);

        this.getDataFromIntentPost();

        this.handler = new Handler();

        // The view factory cache is cleared before the rows load their images for this instance.
        ViewFactory.clearCache();
        KeyPadCertPass20180430.this.loadKeyImageNames();

        WindowManager windowManager = ((WindowManager) this.getSystemService("window"));
        Display display = windowManager.getDefaultDisplay();

        this.screenWidth = display.getWidth();
        this.screenHeight = display.getHeight();

        Log.d("KeyPadCertPass", "onCreate() "
                + getResources().getDisplayMetrics().densityDpi + "dpi");
        Log.d("KeyPadCertPass", "onCreate() " + this.screenWidth + "width");
        Log.d("KeyPadCertPass", "onCreate() " + this.screenHeight + "height");

        // A reported width of 810 is replaced by 480 before any key width is computed from
        // screenWidth.
        if (this.screenWidth == 810) {
            this.screenWidth = 480;
        }

        // Text sizes follow the density: 240 dpi gives 20 and 18, 320 dpi gives 24 and 20, and any
        // other density gives 15 and 16. Some device types below override inputTextSize again.
        if (getResources().getDisplayMetrics().densityDpi == 240) {
            this.fontSize = 20;
            this.inputTextSize = 18;

        } else if (getResources().getDisplayMetrics().densityDpi == 320) {
            this.fontSize = 24;
            this.inputTextSize = 20;

        } else {
            this.fontSize = 15;
            this.inputTextSize = 16;

        }

        // Display.getOrientation returns the rotation, 0 to 3 for 0, 90, 180 and 270 degrees. It
        // is combined with the width-to-height ratio to choose deviceType.
        int orientation = this.getWindowManager().getDefaultDisplay().getOrientation();

        Log.d("KeyPadCertPass", "onCreate() orientation = " + orientation);

        int width1;
        if((orientation == 0) && (display.getWidth() < display.getHeight())) {
            Log.d("KeyPadCertPass", "onCreate() deviceType = PHONE");
            this.deviceType = 0;
            // Portrait phone: ten keys share the width minus 4 dp, less 2 dp each. Example: width
            // 720, height 1280, density 2.0: dpToPx(4) = 9 and dpToPx(2) = 4, so (720 - 9) / 10 -
            // 4 = 67.
            width1 = (this.screenWidth - this.dpToPx(4)) / 10 - this.dpToPx(2);
        }
        else if((((orientation == 0) || (orientation == 2))) && (display.getWidth() > display.getHeight())) {
            // Landscape at rotation 0 or 180: 256 px are set aside for the 128 px side padding
            // that buildTabletLayout uses. Example: width 1280, height 800, density 1.0: (1280 -
            // 256 - 10) / 11 = 92.
            Log.d("KeyPadCertPass", "onCreate() deviceType = GALTAB_LAND");
            this.deviceType = 1;
            this.inputTextSize = 20;
            width1 = (this.screenWidth - 256 - this.dpToPx(10)) / 11;
        }
        else if((((orientation == 1) || (orientation == 3))) && (display.getWidth() < display.getHeight())) {
            // Portrait at rotation 90 or 270: a width of exactly 480 is treated as a phone, but
            // the key width still uses the eleven-way split.
            Log.d("KeyPadCertPass", "onCreate() deviceType = TAB2 portrait");
            if(display.getWidth() == 480) {
                this.deviceType = 0;
            }
            else {
                this.deviceType = 2;
                this.inputTextSize = 20;
            }

            width1 = (this.screenWidth - this.dpToPx(10)) / 11;
        }
        else {
            // Any remaining case: the eleven-way split with a very small input text size.
            Log.d("KeyPadCertPass", "onCreate() deviceType = EXTRA_LAND");
            this.deviceType = 3;
            this.inputTextSize = 11;
            width1 = (this.screenWidth - this.dpToPx(10)) / 11;
        }

        // Every key size derives from keyWidth. With keyWidth 67 and dpToPx(14) = 33: halfKeyWidth
        // 33, wide key 100, space strip 67 * 7 - 33 - 33 = 403.
        this.keyWidth = width1;
        this.halfKeyWidth = this.keyWidth / 2;
        this.keyLayoutParams = new LinearLayout.LayoutParams(this.keyWidth, -1);
        this.halfKeyParams = new LinearLayout.LayoutParams(this.halfKeyWidth, -1);
        this.wideKeyParams = new LinearLayout.LayoutParams(this.keyWidth + this.halfKeyWidth, -1);
        this.spaceParams = new LinearLayout.LayoutParams(this.keyWidth * 7 - this.dpToPx(14) - this.halfKeyWidth, -1);
        this.toggleParams = new LinearLayout.LayoutParams(this.keyWidth + this.halfKeyWidth, -1);
        this.overlayParams = new LinearLayout.LayoutParams(this.keyWidth + this.halfKeyWidth, -1);
        // -33 / 2 truncates to -16, so the 100 px overlay nets 68 px of row space.
        this.overlayParams.setMargins(-this.halfKeyWidth / 2, 0, -this.halfKeyWidth / 2, 0);

        // Only the phone build runs here, whatever deviceType is; deviceType affects only the
        // sizes computed above.
        this.buildPhoneLayout();

        this.getDataFromIntent();


        // The sound player is prepared last. soundTok calls start() on it and so must not run
        // before onCreate completes.
        this.initSound();
    }

    @Override
    public void onDestroy() {
        // Clears the shared flag and frees the media player's native resources before the base
        // class tears down.
        HostActivity.active = false;
        if(this.clickPlayer != null) {
            this.clickPlayer.release();
        }

        super.onDestroy();
    }

    /**
     * Rebuilds the fifth row as number toggle, space strip, sound toggle and reset button. It also
     * sets hostContext and reconciles soundEnabled with the stored setting.
     */
    public void setUIFifthRow() {

        this.numberToggle = new ToggleButton(this);
        this.numberToggle.setLayoutParams(this.wideKeyParams);
        this.numberToggle.setText("");
        this.numberToggle.setTextOff("");
        this.numberToggle.setTextOn("");
        this.numberToggle.setContentDescription("\ub300\uc18c\uc22b\uc790\ubcc0\ud658");

        // The toggle drawable comes from the current layoutVariant's four toggleImages in order.
        // Its check changes and touches go to listener objects built with this.
        StateListDrawable toggleDrawable = ViewFactory.createCheckedDrawable(this,
                toggleImages[layoutVariant][0],
                toggleImages[layoutVariant][1],
                toggleImages[layoutVariant][2],
                toggleImages[layoutVariant][3]);
        this.numberToggle.setBackgroundDrawable(toggleDrawable);
        this.numberToggle
                .setOnCheckedChangeListener(new KeyPadCertPass20180430Closure15(this));
        this.numberToggle.setOnTouchListener(new KeyPadCertPass20180430Closure16(this));

        // space strip

        this.speakButton = new Button(this);
        // spaceParams is sized so the row of four controls fills about the same width as the key
        // rows above.
        this.speakButton.setLayoutParams(this.spaceParams);
        StateListDrawable spaceDrawable = ViewFactory.createPressedDrawable(this,
                spaceImages[layoutVariant][0],
                spaceImages[layoutVariant][1]);
        this.speakButton.setContentDescription("\uc2a4\ud398\uc774\uc2a4");
        this.speakButton.setBackgroundDrawable(spaceDrawable);
        this.speakButton.setOnTouchListener(new KeyPadCertPass20180430Closure17(this));

        // sound toggle, state restored from the saved setting
        this.hostContext = this;
        // The stored setting wins over the SOUND extra: "1" (case-insensitive) turns sound on and
        // any other content turns it off. When readFile returns null, the Intent value stays.
        String soundStatus = FileStore.readFile(this, "soundstatus.txt");
        if (soundStatus != null) {
            if (soundStatus.equalsIgnoreCase("1")) {
                Log.d("KeyPadCertPass", "SOUND SET 1");
                this.soundEnabled = 1;
            } else {
                Log.d("KeyPadCertPass", "SOUND SET 0");
                this.soundEnabled = 0;
            }
        }

        StateListDrawable soundDrawable = null;
        this.soundToggle = new ToggleButton(this);
        this.soundToggle.setLayoutParams(this.toggleParams);
        this.soundToggle.setText("");
        this.soundToggle.setTextOff("");
        this.soundToggle.setTextOn("");
        this.soundToggle.setContentDescription("\uc0ac\uc6b4\ub4dc\ubcc0\uacbd");
        // The image pairs are passed in swapped order depending on soundEnabled, so the toggle's
        // starting image follows the current setting.
        if (this.soundEnabled == 1) {
            soundDrawable = ViewFactory.createCheckedDrawable(this,
                    imageDir + "minevo_keypad_phone_p_soundon_n.png",
                    imageDir + "minevo_keypad_phone_p_soundon_s.png",
                    imageDir + "minevo_keypad_phone_p_soundoff_n.png",
                    imageDir + "minevo_keypad_phone_p_soundoff_s.png");
        } else {
            soundDrawable = ViewFactory.createCheckedDrawable(this,
                    imageDir + "minevo_keypad_phone_p_soundoff_n.png",
                    imageDir + "minevo_keypad_phone_p_soundoff_s.png",
                    imageDir + "minevo_keypad_phone_p_soundon_n.png",
                    imageDir + "minevo_keypad_phone_p_soundon_s.png");
        }
        this.soundToggle.setBackgroundDrawable(soundDrawable);
        this.soundToggle.setOnCheckedChangeListener(new KeyPadCertPass20180430Closure18(this));
        this.soundToggle.setOnTouchListener(new KeyPadCertPass20180430Closure19(this));

        // reset button
        this.reloadButton = new ImageButton(this);
        this.reloadButton.setLayoutParams(this.wideKeyParams);
        StateListDrawable resetDrawable = ViewFactory.createPressedDrawable(this,
                resetImages[layoutVariant][0],
                resetImages[layoutVariant][1]);
        this.reloadButton.setBackgroundDrawable(resetDrawable);
        // Only the content description changes with languageMode; the reset images do not.
        if (this.languageMode == 1) {
            this.reloadButton.setContentDescription("\uc7ac\ubc30\uc5f4");
        } else {
            this.reloadButton.setContentDescription("\ub9ac\uc5b4\ub808\uc778\uc9c0\uba3c\ud2b8");
        }
        this.reloadButton.setOnTouchListener(new KeyPadCertPass20180430Closure20(this));

        // Clearing first means rebuilding the row replaces the controls instead of adding a second
        // set.
        this.fifthRowLayout.removeAllViews();

        this.fifthRowLayout.addView(this.numberToggle);
        this.fifthRowLayout.addView(this.speakButton);
        this.fifthRowLayout.addView(this.soundToggle);
        this.fifthRowLayout.addView(this.reloadButton);
    }

    /**
     * Creates the ten number row keys and their overlays for the current keyboardMode, then lays
     * them out with one half-width blank at a random slot among 11. In the phone layout it mirrors
     * the same slots in numRowSecondary.
     */
    public void setUIFirstRow() {
        int layoutParams = 0;
        int loopCount = 10;
        while (layoutParams < loopCount) {
            this.firstRowButtons[layoutParams] = new ImageButton(this);
            this.firstRowButtons[layoutParams]
                    .setLayoutParams(this.keyLayoutParams);

            StateListDrawable keyDrawable;

            // With maskInput the pressed image equals the normal one, so a press shows no change;
            // otherwise entry 1 of modifierImages is the pressed image.
            if (this.maskInput) {
                keyDrawable = ViewFactory.createPressedDrawable(
                        this,
                        modifierImages[layoutVariant][0],
                        modifierImages[layoutVariant][0]);
            } else {
                keyDrawable = ViewFactory.createPressedDrawable(
                        this,
                        modifierImages[layoutVariant][0],
                        modifierImages[layoutVariant][1]);
            }

            this.firstRowButtons[layoutParams].setBackgroundDrawable(keyDrawable);
            this.firstRowButtons[layoutParams]
                    .setScaleType(ImageView.ScaleType.FIT_XY);
            this.firstRowButtons[layoutParams].setPadding(0, 0, 0, 0);
            this.firstRowOverlays[layoutParams] = new ImageView(this);
            this.firstRowOverlays[layoutParams]
                    .setLayoutParams(this.overlayParams);
            this.firstRowOverlays[layoutParams].setVisibility(View.INVISIBLE);
            // Modes 0 and 1 share the number images, and mode 2 switches to the _2 set, matching
            // the digits-versus-symbols split in digitLabels.
            if (keyboardMode == 0 || keyboardMode == 1) {
                ViewFactory.setImageAsset(firstRowButtons[layoutParams],
                        numberNormalImages[layoutVariant][layoutParams]);
                ViewFactory.setBackgroundAsset(firstRowOverlays[layoutParams],
                        numberOverlayLabels[layoutParams]);

            } else {
                ViewFactory.setImageAsset(firstRowButtons[layoutParams],
                        numberSelectedImages[layoutVariant][layoutParams]);
                ViewFactory.setBackgroundAsset(firstRowOverlays[layoutParams],
                        numberOverlayTags[layoutParams]);
            }
            // The tag holds the key's column index (0 to 9), which stays the same wherever the
            // random blank shifts the key on screen.
            this.firstRowButtons[layoutParams].setTag(layoutParams);
            String description = "";
            // Accessibility descriptions follow the same mode split as the images: one set for
            // modes 0 and 1 and another for mode 2.
            if (this.keyboardMode == 0 || this.keyboardMode == 1) {
                switch (layoutParams) {
                    case 0: {
                        description = "\uc22b\uc790 \uc77c";
                        break;
                    }
                    case 1: {
                        description = "\uc22b\uc790 \uc774";
                        break;
                    }
                    case 2: {
                        description = "\uc22b\uc790 \uc0bc";
                        break;
                    }
                    case 3: {
                        description = "\uc22b\uc790 \uc0ac";
                        break;
                    }
                    case 4: {
                        description = "\uc22b\uc790 \uc624";
                        break;
                    }
                    case 5: {
                        description = "\uc22b\uc790 \uc721";
                        break;
                    }
                    case 6: {
                        description = "\uc22b\uc790 \uce60";
                        break;
                    }
                    case 7: {
                        description = "\uc22b\uc790 \ud314";
                        break;
                    }
                    case 8: {
                        description = "\uc22b\uc790 \uad6c";
                        break;
                    }
                    case 9: {
                        description = "\uc22b\uc790 \uc601";
                        break;
                    }
                }
            } else {
                switch (layoutParams) {
                    case 0: {
                        description = "\ub290\ub08c\ud45c \ud2b9\uc218";
                        break;
                    }
                    case 1: {
                        description = "\uc573 \ud2b9\uc218";
                        break;
                    }
                    case 2: {
                        description = "\uc0c6 \ud2b9\uc218";
                        break;
                    }
                    case 3: {
                        description = "\ub538\ub77c \ud2b9\uc218";
                        break;
                    }
                    case 4: {
                        description = "\ud37c\uc13c\ud2b8 \ud2b9\uc218";
                        break;
                    }
                    case 5: {
                        description = "\uaebd\uc1e0 \ud2b9\uc218";
                        break;
                    }
                    case 6: {
                        description = "\uc564\ud37c\uc13c\ud2b8 \ud2b9\uc218";
                        break;
                    }
                    case 7: {
                        description = "\ubcc4\ud45c \ud2b9\uc218";
                        break;
                    }
                    case 8: {
                        description = "\uad04\ud638 \uc5f4\uae30 \ud2b9\uc218";
                        break;
                    }
                    case 9: {
                        description = "\uad04\ud638 \ub2eb\uae30 \ud2b9\uc218";
                        break;
                    }
                }
            }

            this.firstRowButtons[layoutParams].setContentDescription(description);
            this.firstRowButtons[layoutParams]
                    .setOnTouchListener(new KeyPadCertPass20180430Closure7(this));
            ++layoutParams;
        }
        // position of the random blank in this row
        int[] gapPosition = {((int) (Math.random() * 11.0))};
        this.firstRowLayout.removeAllViews();
        if (this.layoutVariant == 0) {
            // The overlay row exists only in the phone layout; the guard keeps the tablet build
            // from touching it.
            this.numRowSecondary.removeAllViews();
        }

        View gapView = new View(this);
        View gapSpare = new View(this);
        gapView.setLayoutParams(this.halfKeyParams);
        gapSpare.setLayoutParams(this.halfKeyParams);
        View overlayGap = new View(this);
        View overlaySpare = new View(this);
        overlayGap.setLayoutParams(this.halfKeyParams);
        overlaySpare.setLayoutParams(this.halfKeyParams);
        int keyIndex = 0;
        layoutParams = 0;
        // Walks 11 slots and fills each with the blank or the next key. With gapPosition 3 the row
        // reads keys 0, 1 and 2, then the blank, then keys 3 to 9. keyIndex never reaches 10
        // because exactly one slot is the blank.
        while (layoutParams < 11) {
            if (gapPosition[0] == layoutParams) {
                this.firstRowLayout.addView(gapView);
                if (this.layoutVariant == 0) {
                    this.numRowSecondary.addView(overlayGap);
                }
            } else {
                this.firstRowLayout.addView(this.firstRowButtons[keyIndex]);
                if (this.layoutVariant == 0) {
                    this.numRowSecondary
                            .addView(this.firstRowOverlays[keyIndex]);
                }

                ++keyIndex;
            }

            ++layoutParams;
        }
    }

    /**
     * Builds the seven bottom letter keys and their overlays, then lays out the shift toggle
     * (created once), the keys with one random blank in eight slots, and a delete key. In the
     * phone layout it mirrors the arrangement in fourthRowSecondary with invisible placeholders.
     */
    public void setUIFourthRow() {

        StateListDrawable keyDrawable;

        int layoutParams = 0;
        int loopCount = 7;
        while (layoutParams < loopCount) {
            this.fourthRowButtons[layoutParams] = new ImageButton(this);
            this.fourthRowButtons[layoutParams]
                    .setLayoutParams(this.keyLayoutParams);

            if (this.maskInput) {
                keyDrawable = ViewFactory.createPressedDrawable(this,
                        this.modifierImages[this.layoutVariant][2],
                        modifierImages[layoutVariant][2]);
            } else {
                keyDrawable = ViewFactory.createPressedDrawable(this,
                        this.modifierImages[this.layoutVariant][2],
                        modifierImages[layoutVariant][3]);
            }

            this.fourthRowButtons[layoutParams]
                    .setBackgroundDrawable(keyDrawable);
            this.fourthRowButtons[layoutParams]
                    .setScaleType(ImageView.ScaleType.FIT_XY);
            this.fourthRowButtons[layoutParams].setPadding(0, 0, 0, 0);
            this.fourthRowOverlays[layoutParams] = new ImageView(this);
            this.fourthRowOverlays[layoutParams]
                    .setLayoutParams(this.overlayParams);
            this.fourthRowOverlays[layoutParams]
                    .setVisibility(View.INVISIBLE);
            // Mode 0 uses the shift Normal images, mode 1 the shift Selected images, and mode 2
            // fullKeyImages, each with its own overlay array.
            if (keyboardMode == 0) {
                ViewFactory.setImageAsset(fourthRowButtons[layoutParams],
                        shiftNormalImages[this.layoutVariant][layoutParams]);
                ViewFactory.setBackgroundAsset(fourthRowOverlays[layoutParams],
                        shiftOverlayLabels[layoutParams]);
            } else if (keyboardMode == 1) {
                ViewFactory.setImageAsset(fourthRowButtons[layoutParams],
                        shiftSelectedImages[layoutVariant][layoutParams]);
                ViewFactory.setBackgroundAsset(fourthRowOverlays[layoutParams],
                        shiftOverlayNames[layoutParams]);

            } else {
                ViewFactory.setImageAsset(fourthRowButtons[layoutParams],
                        fullKeyImages[this.layoutVariant][layoutParams]);
                ViewFactory.setBackgroundAsset(fourthRowOverlays[layoutParams],
                        fullKeyOverlayNames[layoutParams]);
            }

            fourthRowButtons[layoutParams].setTag(layoutParams);
            String description = "";
            // Descriptions follow the three modes. Mode 2 defines only columns 0 to 2; any other
            // column keeps an empty description.
            if (this.keyboardMode == 0) {
                switch (layoutParams) {
                    case 0: {
                        description = "\uc81c\ud2b8 \uc18c\ubb38\uc790";
                        break;
                    }
                    case 1: {
                        description = "\uc5d1\uc2a4 \uc18c\ubb38\uc790";
                        break;
                    }
                    case 2: {
                        description = "\uc528 \uc18c\ubb38\uc790";
                        break;
                    }
                    case 3: {
                        description = "\ube0c\uc774 \uc18c\ubb38\uc790";
                        break;
                    }
                    case 4: {
                        description = "\uc090 \uc18c\ubb38\uc790";
                        break;
                    }
                    case 5: {
                        description = "\uc5d4 \uc18c\ubb38\uc790";
                        break;
                    }
                    case 6: {
                        description = "\uc5e0 \uc18c\ubb38\uc790";
                        break;
                    }
                }
            } else if (this.keyboardMode == 1) {
                switch (layoutParams) {
                    case 0: {
                        description = "\uc81c\ud2b8 \ub300\ubb38\uc790";
                        break;
                    }
                    case 1: {
                        description = "\uc5d1\uc2a4 \ub300\ubb38\uc790";
                        break;
                    }
                    case 2: {
                        description = "\uc528 \ub300\ubb38\uc790";
                        break;
                    }
                    case 3: {
                        description = "\ube0c\uc774 \ub300\ubb38\uc790";
                        break;
                    }
                    case 4: {
                        description = "\uc090 \ub300\ubb38\uc790";
                        break;
                    }
                    case 5: {
                        description = "\uc5d4 \ub300\ubb38\uc790";
                        break;
                    }
                    case 6: {
                        description = "\uc5e0 \ub300\ubb38\uc790";
                        break;
                    }
                }
            } else {
                switch (layoutParams) {
                    case 0: {
                        description = "\ud2f8\ub4dc \ud2b9\uc218";
                        break;
                    }
                    case 1: {
                        description = "\uc5b4\ud3ec\uc2a4\ud2b8\ub85c\ud53c \ud2b9\uc218";
                        break;
                    }
                    case 2: {
                        description = "\uc5b8\ub354\ubc14 \ud2b9\uc218";
                        break;
                    }
                }
            }

            fourthRowButtons[layoutParams].setContentDescription(description);
            fourthRowButtons[layoutParams]
                    .setOnTouchListener(new KeyPadCertPass20180430Closure10(this));
            // symbol mode shows only three keys in this row
            if ((this.keyboardMode == 2) && (layoutParams == 2)) {
                this.fourthRowButtons[3].setVisibility(View.INVISIBLE);
                this.fourthRowButtons[4].setVisibility(View.INVISIBLE);
                this.fourthRowButtons[5].setVisibility(View.INVISIBLE);
                this.fourthRowButtons[6].setVisibility(View.INVISIBLE);
                break;
            }

           ++layoutParams;
        }

        // Math.random() * 8 gives 0 to 7, so one of eight slots is blank.
        int[] gapPosition = {((int) (Math.random() * 8.0))};
        // A full row holds 10 children: the shift toggle, 8 slots and delete. After the first
        // build, removeViews(1, 9) drops exactly the 8 slots and delete, and the toggle stays at
        // index 0.
        if (this.showShiftToggle) {
            this.modifierRowLayout.removeAllViews();
        }
        else {
            // keep the shift toggle, drop the rest
            this.modifierRowLayout.removeViews(1, 9);
        }

        if(this.layoutVariant == 0) {
            this.fourthRowSecondary.removeAllViews();
        }

        View view_one;
        View view_two;
        View view_sec_one;
        View view_sec_two;
        ImageButton deleteButton;
        View spaceInvisibleBtn;
        View spaceInvisibleSecondaryBtn;

        view_one = new View(this);
        view_two = new View(this);
        view_one.setLayoutParams(this.halfKeyParams);
        view_two.setLayoutParams(this.halfKeyParams);

        view_sec_one = new View(this);
        view_sec_two = new View(this);
        view_sec_one.setLayoutParams(this.halfKeyParams);
        view_sec_two.setLayoutParams(this.halfKeyParams);

        // Touch and long-click handling for delete are both delegated to listener objects built
        // with this.
        deleteButton = new ImageButton(this);
        deleteButton.setContentDescription("\ub51c\ub9ac\ud2b8");
        deleteButton.setLayoutParams(this.wideKeyParams);
        deleteButton.setBackgroundDrawable(ViewFactory.createPressedDrawable(this,
                deleteImages[layoutVariant][0],
                deleteImages[layoutVariant][1]));
        deleteButton.setOnTouchListener(new KeyPadCertPass20180430Closure11(this));

        deleteButton.setOnLongClickListener(new KeyPadCertPass20180430Closure12(this));

        // Invisible views with the same width as the shift toggle and delete key. They hold those
        // columns in the overlay row, so overlays line up with the keys between them.
        spaceInvisibleBtn = new Button(this);
        spaceInvisibleBtn.setContentDescription("shift");
        spaceInvisibleBtn.setLayoutParams(this.wideKeyParams);
        spaceInvisibleBtn.setVisibility(View.INVISIBLE);

        spaceInvisibleSecondaryBtn = new Button(this);
        spaceInvisibleSecondaryBtn.setLayoutParams(this.wideKeyParams);
        spaceInvisibleSecondaryBtn.setVisibility(View.INVISIBLE);

        // The toggle is created and added only once. Clearing the flag makes later calls keep the
        // existing toggle rather than build a new one.
        if (this.showShiftToggle) {
            this.shiftToggle = new ToggleButton(this);
            this.shiftToggle.setLayoutParams(this.wideKeyParams);
            StateListDrawable shiftDrawable = ViewFactory.createCheckedDrawable(this, this.shiftImages[this.layoutVariant][0], this.shiftImages[this.layoutVariant][1], this.shiftImages[this.layoutVariant][2], this.shiftImages[this.layoutVariant][3]);
            this.shiftToggle.setBackgroundDrawable(shiftDrawable);
            this.shiftToggle.setText("");
            this.shiftToggle.setTextOff("");
            this.shiftToggle.setTextOn("");
            this.shiftToggle.setContentDescription("\uc26c\ud504\ud2b8");
            this.shiftToggle.setOnCheckedChangeListener(new KeyPadCertPass20180430Closure13(this));
            this.shiftToggle.setOnTouchListener(new KeyPadCertPass20180430Closure14(this));

            this.modifierRowLayout.addView(this.shiftToggle);
            this.showShiftToggle = false;
        }

        if (this.layoutVariant == 0) {
            this.fourthRowSecondary.addView(spaceInvisibleBtn);
        }

        int keyIndex = 0;
        int slot = 0;
        // Eight slots for seven keys. With gapPosition 0 the blank comes right after the shift
        // toggle and keys 0 to 6 follow.
        while (slot < 8) {
            if (gapPosition[0] == slot) {
                this.modifierRowLayout.addView(view_one);
                if (this.layoutVariant == 0) {
                    this.fourthRowSecondary.addView(view_sec_one);
                }
            } else {
                this.modifierRowLayout.addView(this.fourthRowButtons[keyIndex]);
                if (this.layoutVariant == 0) {
                    this.fourthRowSecondary.addView(this.fourthRowOverlays[keyIndex]);
                }

                ++keyIndex;
            }

            ++slot;
        }

        // Delete always goes last, after all eight slots, so it stays at the right end of the row.
        this.modifierRowLayout.addView(deleteButton);
        if (this.layoutVariant == 0) {
            this.fourthRowSecondary.addView(spaceInvisibleSecondaryBtn);
        }
    }

    /**
     * Creates the ten keys of the upper letter row and their overlays for the current
     * keyboardMode, then lays them out with one random half-width blank among 11 slots. In the
     * phone layout the overlay row is mirrored.
     */
    public void setUISecondRow() {
        int index = 0;
        while (index < 10) {

            StateListDrawable keyDrawable;

            this.secondRowButtons[index] = new ImageButton(this);
            this.secondRowButtons[index]
                    .setLayoutParams(this.keyLayoutParams);
            // Letter rows use entries 2 and 3 of modifierImages, and maskInput makes the pressed
            // image equal to the normal one.
            if (this.maskInput) {
                keyDrawable = ViewFactory.createPressedDrawable(this, this.modifierImages[this.layoutVariant][2], this.modifierImages[this.layoutVariant][2]);
            } else {
                keyDrawable = ViewFactory.createPressedDrawable(this, this.modifierImages[this.layoutVariant][2], this.modifierImages[this.layoutVariant][3]);
            }
            this.secondRowButtons[index].setBackgroundDrawable(keyDrawable);
            this.secondRowButtons[index].setScaleType(ImageView.ScaleType.FIT_XY);
            this.secondRowButtons[index].setPadding(0, 0, 0, 0);
            this.secondRowOverlays[index] = new ImageView(this);
            this.secondRowOverlays[index]
                    .setLayoutParams(this.overlayParams);
            this.secondRowOverlays[index].setVisibility(View.INVISIBLE);
            // Mode 0, mode 1 and mode 2 take the Normal, Selected and Alt second row tables in
            // turn.
            if(keyboardMode == 0) {
                ViewFactory.setImageAsset(secondRowButtons[index],
                        symbolNormalImages[this.layoutVariant][index]);
                ViewFactory.setBackgroundAsset(secondRowOverlays[index],
                        symbolOverlayLabels[index]);
            }
            else if(keyboardMode == 1) {
                ViewFactory.setImageAsset(secondRowButtons[index],
                        symbolSelectedImages[this.layoutVariant][index]);
                ViewFactory.setBackgroundAsset(secondRowOverlays[index],
                        symbolOverlayNames[index]);
            }
            else {
                ViewFactory.setImageAsset(secondRowButtons[index],
                        symbolAltImages[this.layoutVariant][index]);
                ViewFactory.setBackgroundAsset(secondRowOverlays[index],
                        symbolAltOverlayNames[index]);
            }
            this.secondRowButtons[index].setTag(index);
            String description = "";
            if(this.keyboardMode == 0) {
                switch(index) {
                    case 0: {
                        description = "\ud050 \uc18c\ubb38\uc790";
                        break;
                    }
                    case 1: {
                        description = "\ub354\ube14\uc720 \uc18c\ubb38\uc790";
                        break;
                    }
                    case 2: {
                        description = "\uc774 \uc18c\ubb38\uc790";
                        break;
                    }
                    case 3: {
                        description = "\uc54c \uc18c\ubb38\uc790";
                        break;
                    }
                    case 4: {
                        description = "\ud2f0 \uc18c\ubb38\uc790";
                        break;
                    }
                    case 5: {
                        description = "\uc640\uc774 \uc18c\ubb38\uc790";
                        break;
                    }
                    case 6: {
                        description = "\uc720 \uc18c\ubb38\uc790";
                        break;
                    }
                    case 7: {
                        description = "\uc544\uc774 \uc18c\ubb38\uc790";
                        break;
                    }
                    case 8: {
                        description = "\uc624 \uc18c\ubb38\uc790";
                        break;
                    }
                    case 9: {
                        description = "\ud53c \uc18c\ubb38\uc790";
                        break;
                    }
                }
            }
            else if(this.keyboardMode == 1) {
                switch(index) {
                    case 0: {
                        description = "\ud050 \ub300\ubb38\uc790";
                        break;
                    }
                    case 1: {
                        description = "\ub354\ube14\uc720 \ub300\ubb38\uc790";
                        break;
                    }
                    case 2: {
                        description = "\uc774 \ub300\ubb38\uc790";
                        break;
                    }
                    case 3: {
                        description = "\uc54c \ub300\ubb38\uc790";
                        break;
                    }
                    case 4: {
                        description = "\ud2f0 \ub300\ubb38\uc790";
                        break;
                    }
                    case 5: {
                        description = "\uc640\uc774 \ub300\ubb38\uc790";
                        break;
                    }
                    case 6: {
                        description = "\uc720 \ub300\ubb38\uc790";
                        break;
                    }
                    case 7: {
                        description = "\uc544\uc774 \ub300\ubb38\uc790";
                        break;
                    }
                    case 8: {
                        description = "\uc624 \ub300\ubb38\uc790";
                        break;
                    }
                    case 9: {
                        description = "\ud53c \ub300\ubb38\uc790";
                        break;
                    }
                }
            }
            else {
                switch(index) {
                    case 0: {
                        description = "\ub9c8\uc774\ub108\uc2a4 \ud2b9\uc218";
                        break;
                    }
                    case 1: {
                        description = "\uc774\ucf5c \ud2b9\uc218";
                        break;
                    }
                    case 2: {
                        description = "\ud50c\ub7ec\uc2a4 \ud2b9\uc218";
                        break;
                    }
                    case 3: {
                        description = "\ube0c\ub808\uc774\uc2a4 \uc5f4\uae30 \ud2b9\uc218";
                        break;
                    }
                    case 4: {
                        description = "\ube0c\ub808\uc774\uc2a4 \ub2eb\uae30 \ud2b9\uc218";
                        break;
                    }
                    case 5: {
                        description = "\ub300\uad04\ud638 \uc5f4\uae30 \ud2b9\uc218";
                        break;
                    }
                    case 6: {
                        description = "\ub300\uad04\ud638 \ub2eb\uae30 \ud2b9\uc218";
                        break;
                    }
                    case 7: {
                        description = "\uc6d0\ud654 \ud2b9\uc218";
                        break;
                    }
                    case 8: {
                        description = "\ucf5c\ub860 \ud2b9\uc218";
                        break;
                    }
                    case 9: {
                        description = "\uc384\ubbf8\ucf5c\ub860 \ud2b9\uc218";
                        break;
                    }
                }
            }

            this.secondRowButtons[index].setContentDescription(description);
            this.secondRowButtons[index]
                    .setOnTouchListener(new KeyPadCertPass20180430Closure8(this));
            ++index;
        }

        // The blank position is drawn from 0 to 10, as in the number row, so all eleven slots are
        // possible.
        int[] gapPosition = new int[]{((int)(Math.random() * 11.0))};
        this.secondRowLayout.removeAllViews();
        if(this.layoutVariant == 0) {
            this.secondRowSecondary.removeAllViews();
        }

        View gapView;

        int keyIndex = 0;
        gapView = new View(this);
        View gapSpare = new View(this);
        gapView.setLayoutParams(this.halfKeyParams);
        gapSpare.setLayoutParams(this.halfKeyParams);
        View overlayGap = new View(this);
        View overlaySpare = new View(this);
        overlayGap.setLayoutParams(this.halfKeyParams);
        overlaySpare.setLayoutParams(this.halfKeyParams);

        // Same placement as the number row: with gapPosition 10 all ten keys come first and the
        // blank ends the row.
        for (index = 0; index < 11; ++ index) {
            if (gapPosition[0] == index) {
                this.secondRowLayout.addView(gapView);
                if (this.layoutVariant == 0) {
                    this.secondRowSecondary.addView(overlayGap);
                }
            } else {
                this.secondRowLayout.addView(this.secondRowButtons[keyIndex]);

                if (this.layoutVariant == 0) {
                    this.secondRowSecondary
                            .addView(this.secondRowOverlays[keyIndex]);
                }

                ++keyIndex;
            }
        }
    }

    /**
     * Creates the nine home-row keys and their overlays, then lays them out in 11 slots with two
     * distinct random blanks, so the row takes 9 key widths plus 2 half widths. In the phone
     * layout the overlay row is mirrored.
     */
    public void setUIThirdRow() {
        int index = 0;
        while (index < 9) {

            StateListDrawable keyDrawable;

            // 各Key を定義
            this.thirdRowButtons[index] = new ImageButton(this);
            this.thirdRowButtons[index]
                    .setLayoutParams(this.keyLayoutParams);

            if (this.maskInput) {
                keyDrawable = ViewFactory.createPressedDrawable(this, this.modifierImages[this.layoutVariant][2], this.modifierImages[this.layoutVariant][2]);
            } else {
                keyDrawable = ViewFactory.createPressedDrawable(this, this.modifierImages[this.layoutVariant][2], this.modifierImages[this.layoutVariant][3]);
            }

            this.thirdRowButtons[index].setBackgroundDrawable(keyDrawable);
            this.thirdRowButtons[index].setScaleType(ImageView.ScaleType.FIT_XY);
            this.thirdRowButtons[index].setPadding(0, 0, 0, 0);

            this.thirdRowOverlays[index] = new ImageView(this);
            this.thirdRowOverlays[index].setLayoutParams(this.overlayParams);
            this.thirdRowOverlays[index].setVisibility(View.INVISIBLE);

            // Mode 0, mode 1 and mode 2 take the Normal, Selected and Alt third row tables in
            // turn.
            if(keyboardMode == 0) {
                ViewFactory.setImageAsset(thirdRowButtons[index],
                        specialNormalImages[this.layoutVariant][index]);
                ViewFactory.setBackgroundAsset(thirdRowOverlays[index],
                        specialOverlayLabels[index]);
            }
            else if(keyboardMode == 1) {
                ViewFactory.setImageAsset(thirdRowButtons[index],
                        specialSelectedImages[this.layoutVariant][index]);
                ViewFactory.setBackgroundAsset(thirdRowOverlays[index],
                        specialOverlayNames[index]);
            }
            else {
                ViewFactory.setImageAsset(thirdRowButtons[index],
                        specialAltImages[this.layoutVariant][index]);
                ViewFactory.setBackgroundAsset(thirdRowOverlays[index],
                        specialAltOverlayNames[index]);
            }
            this.thirdRowButtons[index].setTag(index);
            String description = "";
            if(this.keyboardMode == 0) {
                switch(index) {
                    case 0: {
                        description = "\uc5d0\uc774 \uc18c\ubb38\uc790";
                        break;
                    }
                    case 1: {
                        description = "\uc5d0\uc2a4 \uc18c\ubb38\uc790";
                        break;
                    }
                    case 2: {
                        description = "\ub514 \uc18c\ubb38\uc790";
                        break;
                    }
                    case 3: {
                        description = "\uc5d0\ud504 \uc18c\ubb38\uc790";
                        break;
                    }
                    case 4: {
                        description = "\uc950 \uc18c\ubb38\uc790";
                        break;
                    }
                    case 5: {
                        description = "\uc5d0\uc774\uce58 \uc18c\ubb38\uc790";
                        break;
                    }
                    case 6: {
                        description = "\uc81c\uc774 \uc18c\ubb38\uc790";
                        break;
                    }
                    case 7: {
                        description = "\ucf00\uc774 \uc18c\ubb38\uc790";
                        break;
                    }
                    case 8: {
                        description = "\uc5d8 \uc18c\ubb38\uc790";
                        break;
                    }
                }
            }
            else if(this.keyboardMode == 1) {
                switch(index) {
                    case 0: {
                        description = "\uc5d0\uc774 \ub300\ubb38\uc790";
                        break;
                    }
                    case 1: {
                        description = "\uc5d0\uc2a4 \ub300\ubb38\uc790";
                        break;
                    }
                    case 2: {
                        description = "\ub514 \ub300\ubb38\uc790";
                        break;
                    }
                    case 3: {
                        description = "\uc5d0\ud504 \ub300\ubb38\uc790";
                        break;
                    }
                    case 4: {
                        description = "\uc950 \ub300\ubb38\uc790";
                        break;
                    }
                    case 5: {
                        description = "\uc5d0\uc774\uce58 \ub300\ubb38\uc790";
                        break;
                    }
                    case 6: {
                        description = "\uc81c\uc774 \ub300\ubb38\uc790";
                        break;
                    }
                    case 7: {
                        description = "\ucf00\uc774 \ub300\ubb38\uc790";
                        break;
                    }
                    case 8: {
                        description = "\uc5d8 \ub300\ubb38\uc790";
                        break;
                    }
                }
            }
            else {
                switch(index) {
                    case 0: {
                        description = "\ub5a0\ube14 \ub530\uc634\ud45c \ud2b9\uc218";
                        break;
                    }
                    case 1: {
                        description = "\uc2f1\uae00 \ub530\uc634\ud45c \ud2b9\uc218";
                        break;
                    }
                    case 2: {
                        description = "\ub808\uc2a4\ub304 \uc0ac\uc778 \ud2b9\uc218";
                        break;
                    }
                    case 3: {
                        description = "\uadf8\ub808\uc774\ud2b8\ub304 \uc0ac\uc778 \ud2b9\uc218";
                        break;
                    }
                    case 4: {
                        description = "\ucef4\ub9c8 \ud2b9\uc218";
                        break;
                    }
                    case 5: {
                        description = "\ub9c8\uce68\ud45c \ud2b9\uc218";
                        break;
                    }
                    case 6: {
                        description = "\uc2ac\ub7ec\uc2dc \ud2b9\uc218";
                        break;
                    }
                    case 7: {
                        description = "\ubb3c\uc74c\ud45c \ud2b9\uc218";
                        break;
                    }
                    case 8: {
                        description = "\ubc84\ud2f0\uceec \ubc14 \ud2b9\uc218";
                        break;
                    }
                }
            }

            this.thirdRowButtons[index].setContentDescription(description);
            this.thirdRowButtons[index]
                    .setOnTouchListener(new KeyPadCertPass20180430Closure9(this));
            ++index;
        }

        int keyIndex = 0;
        // two distinct random blanks in this row
        int[] gapPositions = new int[2];
        // Both blank positions are redrawn until they differ. Each attempt has a 1 in 11 chance of
        // a tie, so the loop almost always ends on the first or second try.
        do {
            gapPositions[0] = ((int)(Math.random() * 11.0));
            gapPositions[1] = ((int)(Math.random() * 11.0));
            if(gapPositions[0] != gapPositions[1]) {
                break;
            }
        }
        while(true);

        this.thirdRowLayout.removeAllViews();
        if(this.layoutVariant == 0) {
            this.thirdRowSecondary.removeAllViews();
        }

        View firstGap = new View(this);
        View secondGap = new View(this);
        firstGap.setLayoutParams(this.halfKeyParams);
        secondGap.setLayoutParams(this.halfKeyParams);

        View firstOverlayGap = new View(this);
        View secondOverlayGap = new View(this);
        firstOverlayGap.setLayoutParams(this.halfKeyParams);
        secondOverlayGap.setLayoutParams(this.halfKeyParams);

        // gapPositions[0] is checked first, and the two values never match, so each slot is at
        // most one blank. With blanks at 2 and 7 the row reads keys 0 and 1, a blank, keys 2 to 5,
        // a blank, then keys 6 to 8.
        for(int slot = 0; slot < 11; ++slot) {
            if(gapPositions[0] == slot) {
                this.thirdRowLayout.addView(firstGap);
                if(this.layoutVariant == 0) {
                    this.thirdRowSecondary.addView(firstOverlayGap);
                }
            }
            else if(gapPositions[1] == slot) {
                this.thirdRowLayout.addView(secondGap);
                if(this.layoutVariant == 0) {
                    this.thirdRowSecondary.addView(secondOverlayGap);
                }
            }
            else {
                this.thirdRowLayout.addView(this.thirdRowButtons[keyIndex]);
                if(this.layoutVariant == 0) {
                    this.thirdRowSecondary.addView(this.thirdRowOverlays[keyIndex]);
                }
                ++keyIndex;
            }
        }
    }

    /**
     * Plays the click only when soundEnabled is 1. It relies on clickPlayer having been created by
     * initSound in onCreate.
     */
    public void soundTok() {
        if (this.soundEnabled == 1) {
            Log.d("KeyPadCertPass", "SOUND TOK");
            this.clickPlayer.start();
        } else {
            Log.d("KeyPadCertPass", "SOUND NO TOK");

        }
    }
}
