/*
 * Full-screen password keypad that draws a title, a certificate panel, confirm and cancel buttons
 * and a five-row QWERTY keyboard, all sized from displayWidth and displayHeight. initKeypad resets
 * SafeKeyPadControl, builds the image names, and computes key sizes and tip positions. It then
 * calls buildLayout, which nests the sections and has the build*Row methods fill the key rows and
 * place each key's larger tip image in keypadLayout, which lies over the keys. Typed characters go
 * through appendCharacter into the shared SafeKeyPadControl while passwordField shows masked text,
 * and the listener classes reach this state through the static accessors at the end. Each rebuild
 * keeps the key order fixed and only moves a logo key or half-width gaps to random slots; keyMode
 * picks lowercase, uppercase or symbol images.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import common.util.text.helper.DebugLog;
import com.aldetor.cert.sign.ui.FileStore;
import kr.co.nortafen.uniappkey.SafeKeyPadControl;

public class PhoneKeyPadActivity extends KeypadBaseActivity {
    public static final String DEFAULT_KEYPAD_TYPE = "ZQwertyDefault";
    public int fieldIndex = 0;
    /**
     * Compared only with langEn: "en" picks the English texts and images, and any other value
     * picks the Korean ones.
     */
    public String language = "en";
    /**
     * Asset prefixes: keypadImagePrefix is used for key, tip and keypad background images, and
     * iconPrefix for title, panel and button images. soundPath is the asset that prepareSound
     * opens.
     */
    public String keypadImagePrefix = "keypad_201909/";
    public String iconPrefix = "icons_201909/";
    public String soundPath = "sound/tock.wav";
    /**
     * Length bounds for checkPasswordLength: inputCount2 is the minimum count, or the exact count
     * when it equals maxLength. appendCharacter also refuses input once the displayed text reaches
     * maxLength.
     */
    public int inputCount2;
    public int maxLength;
    /**
     * Picks the row scheme. True places one or two logo keys in random slots; false places
     * half-width gaps in random slots. In either scheme the keys keep their order and every row
     * adds up to eleven key widths.
     */
    public boolean randomLayout = true;
    public final String langKo = "ko";
    public final String langEn = "en";
    /**
     * Set to this in onCreate. Many views and drawables here are built with it, so it must be set
     * before initKeypad runs.
     */
    public Context context = null;
    /**
     * Created in initKeypad; appendCharacter posts its delayed ClearTextRunnable on it.
     */
    public Handler handler;
    /**
     * rootFrame stacks mainLayout, rowsContainer and keypadLayout in that order. mainLayout's
     * sections are titleLayout, certPanel, buttonRow and buttonBar, and bottomPanel fills
     * buttonBar with the visible key rows.
     */
    public FrameLayout rootFrame;
    public LinearLayout mainLayout;
    public LinearLayout titleLayout;
    public LinearLayout certPanel;
    public LinearLayout buttonRow;
    public LinearLayout buttonBar;
    public LinearLayout bottomPanel;
    public LinearLayout rowsContainer;
    public LinearLayout topRow;
    public LinearLayout bottomRows;
    /**
     * bottomPanel holds topKeyRow (digits), keyRowC (q row), keyRowM (a row), bottomKeyRow (z row)
     * and controlRow. keyRowA, keyRowB, keyRowD, bottomLeftRow, keyRowF and keyRowG are the six
     * rows of bottomRows inside rowsContainer.
     */
    public LinearLayout topKeyRow;
    public LinearLayout bottomKeyRow;
    public LinearLayout keyRowA;
    public LinearLayout keyRowF;
    public LinearLayout keyRowG;
    public LinearLayout keyRowB;
    public LinearLayout keyRowD;
    public LinearLayout bottomLeftRow;
    public LinearLayout controlRow;
    public EditText passwordField;
    public LinearLayout keyRowC;
    public LinearLayout keyRowM;
    public Button spaceButton;
    /**
     * Section heights in pixels, worked out from displayWidth in both initKeypad and buildLayout.
     */
    public int topRowHeight = 0;
    public int remainingHeight = 0;
    public int bottomRowHeight = 0;
    public int keyboardHeight = 0;
    /**
     * Key geometry in pixels, set in initKeypad. keyWidth is one key's width, and wideKeyWidth and
     * keyHeight give the size of a tip image. keyRowHeight is one fifth of the keyboard, and
     * keyOffset is the shift that centres a tip over its key.
     */
    public int keyWidth = 0;
    public int keyRowHeight = 0;
    public int wideKeyWidth = 0;
    public int keyHeight = 0;
    public int keyOffset = 0;
    /**
     * Top y, within keypadLayout, of the tips for key rows 0 to 3 (digits, q, a, z); each entry is
     * keyRowHeight below the one before.
     */
    public int[] rowTops = new int[4];
    /**
     * 1 plays the key sound and 0 keeps quiet. initKeypad reads it from soundstatus.txt and leaves
     * it at 1 when that read gives null.
     */
    public int soundOn = 1;
    /**
     * Holds 0, 1 or any other value. The row builders pick lowercase, uppercase or symbol images
     * and spoken descriptions from it, and the digit row shows digits for both 0 and 1. The values
     * match MODE_NORMAL, MODE_UPPER and MODE_SYMBOL.
     */
    public int keyMode = 0;
    public ToggleButton shiftToggle;
    public ToggleButton capsToggle;
    public ImageButton resetButton;
    public ToggleButton soundToggle;
    /**
     * Size params made in initKeypad and shared by many views. keyWidthParams and smallKeyParams
     * are one key wide, halfKeyParams half a key, doubleKeyParams two keys, spaceParams five keys,
     * and wideKeyParams is a tip's size. keyMarginParams carries each tip's margins as the tip is
     * added to keypadLayout.
     */
    public LinearLayout.LayoutParams keyWidthParams;
    public LinearLayout.LayoutParams smallKeyParams;
    public LinearLayout.LayoutParams wideKeyParams;
    public LinearLayout.LayoutParams doubleKeyParams;
    public LinearLayout.LayoutParams halfKeyParams;
    public LinearLayout.LayoutParams keyMarginParams;
    public LinearLayout.LayoutParams spaceParams;

    /**
     * Asset names filled by initIconNames, one per key. The plain arrays feed a key's own image
     * and the Tip arrays feed the tip ImageView for that key. There is one array pair per keyMode
     * case: plain for 0, Pressed for 1, Alt for others. The digit row instead uses plain for both
     * 0 and 1 and Pressed for others.
     */
    public final String[] digitIconNames = new String[10];
    public final String[] digitIconTipNames = new String[10];
    public final String[] digitIconNamesPressed = new String[10];
    public final String[] digitIconTipNamesPressed = new String[10];
    public final String[] lowerIconNames = new String[10];
    public final String[] lowerIconTipNames = new String[10];
    public final String[] lowerIconNamesPressed = new String[10];
    public final String[] lowerIconTipNamesPressed = new String[10];
    public final String[] lowerIconNamesAlt = new String[10];
    public final String[] lowerIconTipNamesAlt = new String[10];
    public final String[] symbolIconNames = new String[9];
    public final String[] symbolIconTipNames = new String[9];
    public final String[] symbolIconNamesPressed = new String[9];
    public final String[] symbolIconTipNamesPressed = new String[9];
    public final String[] symbolIconNamesAlt = new String[9];
    public final String[] symbolIconTipNamesAlt = new String[9];
    public final String[] specialIconNames = new String[7];
    public final String[] specialIconTipNames = new String[7];
    public final String[] specialIconNamesPressed = new String[7];
    public final String[] specialIconTipNamesPressed = new String[7];
    public final String[] specialIconNamesAlt = new String[7];
    public final String[] specialIconTipNamesAlt = new String[7];

    /**
     * Control and background images, also filled by initIconNames. Each two-entry pair is passed
     * as normal then pressed, and each four-entry array goes whole to createCheckableDrawable.
     */
    public final String[] controlIconNames = new String[4];
    public final String[] shiftIconNames = new String[4];
    public final String[] capsIconNames = new String[4];
    public final String[] spaceIconNames = new String[2];
    public final String[] resetIconNames = new String[2];
    public final String[] soundIconNames = new String[2];
    public final String[] soundToggleIconNames = new String[4];

    /**
     * Character tables, one per key row, exposed through the static getters. Rows 0, 1 and 2 of
     * each table line up with keyMode 0, 1 and other values, as the row builders' content
     * descriptions name them; numberRows gives digits for both 0 and 1.
     */
    public final String[][] numberRows = new String[][]{
            {"1","2","3","4","5","6","7","8","9","0"},
            {"1","2","3","4","5","6","7","8","9","0"},
            {"!","@","#","$","%","^","&","*","(",")"},
    };

    public final String[][] topLetterRows = new String[][]{
            {"q","w","e","r","t","y","u","i","o","p"},
            {"Q","W","E","R","T","Y","U","I","O","P"},
            {"-","=","+","{","}","[","]","\\",":",";"},
    };
    public final String[][] middleLetterRows = new String[][]{
            {"a","s","d","f","g","h","j","k","l"},
            {"A","S","D","F","G","H","J","K","L"},
            {"\"","'","<",">",",",".","/","?","|"},
    };
    public final String[][] bottomLetterRows = new String[][]{
            {"z","x","c","v","b","n","m"},
            {"Z","X","C","V","B","N","M"},
            {"~","`","_","$","#","@","!"},
    };
    public final int MODE_NORMAL = 0;
    public final int MODE_UPPER = 1;
    public final int MODE_SYMBOL = 2;

    /**
     * Overlay above the keys that holds every row's tip ImageView, each placed by its top and left
     * margins from the overlay's corner.
     */
    public RelativeLayout keypadLayout = null;
    /**
     * Indexed [row][key index], not by slot. After a build, entry [r][j] holds the margins at
     * which key j's tip in row r was placed; after initKeypad, only those two margins change.
     */
    public RelativeLayout.LayoutParams[][] keyParamsGrid = null;

    /**
     * Keys and tip views per row, indexed by the key's position in its character order. That index
     * is also the Integer tag set on each key; the key's screen slot can differ because of logos
     * or gaps.
     */
    public ImageButton[] topNumberButtons = new ImageButton[10];
    public ImageView[] topNumberIcons = new ImageView[10];
    public ImageButton[] lowercaseButtons = new ImageButton[10];
    public ImageView[] lowercaseIcons = new ImageView[10];
    public ImageButton[] symbolButtons = new ImageButton[9];
    public ImageView[] symbolIcons = new ImageView[9];
    public ImageButton[] specialButtons = new ImageButton[7];
    public ImageView[] specialIcons = new ImageView[7];
    /**
     * Logo keys for the random-logo scheme: one each in the digit, q and z rows, and two in the a
     * row.
     */
    public ImageButton[] logoButtonA = new ImageButton[1];
    public ImageButton[] logoButtonB = new ImageButton[1];
    public ImageButton[] logoButtonC = new ImageButton[2];
    public ImageButton[] logoButtonD = new ImageButton[1];
    public View[] spacerViewsA = new View[1];
    public View[] spacerViewsB = new View[1];
    public View[] spacerViewsC = new View[2];
    public View[] spacerViewsD = new View[1];

    /**
     * True until buildBottomRow first creates shiftToggle. After that, the toggle stays as
     * bottomKeyRow's first child and rebuilds remove only the views after it.
     */
    public boolean firstBuild = true;

    /**
     * passwordField only shows masked text, so the count that checkPasswordLength checks comes
     * from this shared instance.
     */
    public SafeKeyPadControl keyPadControl = SafeKeyPadControl.getInstance();
    public MediaPlayer mediaPlayer = null;

    /**
     * If the sound asset cannot be opened, the IOException is ignored. The player then stays
     * unprepared, and playKeySound would call start on it.
     */
    private void prepareSound()
    {
        mediaPlayer = new MediaPlayer();
        try
        {
            // openFd returns a descriptor together with the asset's start offset and length, and
            // setDataSource needs all three to read just this asset.
            AssetFileDescriptor assetFd = getResources().getAssets().openFd(this.soundPath);
            this.mediaPlayer.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength());
            // Stream type 1 is AudioManager.STREAM_SYSTEM.
            this.mediaPlayer.setAudioStreamType(1);
            // prepare() works synchronously, so the player is ready for playKeySound's start() as
            // soon as this call returns.
            this.mediaPlayer.prepare();
        }
        catch (IOException ignored)
        { }
    }

    private void buildTitleBar() {
        // Orientation 1 is vertical and gravity 17 centres; topTitleView, topFontSize and topTitle
        // are inherited fields.
        this.titleLayout.setOrientation(1);
        this.titleLayout.setBackgroundColor(Color.rgb(255,255,255));
        this.titleLayout.setGravity(17);
        LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(-1, -1);
        this.topTitleView = new TextView(this);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so topFontSize is in dp; -12303292 is 0xFF444444,
        // which is Color.DKGRAY.
        this.topTitleView.setTextSize(1, (float) this.topFontSize);
        this.topTitleView.setTextColor(-12303292);
        this.topTitleView.setGravity(17);
        this.topTitleView.setText(this.topTitle);
        this.titleLayout.addView(topTitleView, fillParams);

    }

    /**
     * Fills buttonRow with confirm (id 1) and cancel (id 2), each with a normal and a pressed
     * image picked by language. Confirm goes to PhoneConfirmClickListener, which runs
     * checkPasswordLength and finishes with RESULT_OK only when the check passes. Cancel goes to
     * CancelClickListener.
     */
    private void buildButtonRow() {
        this.buttonRow.setOrientation(0);
        // MATCH_PARENT width with weight 1 on both buttons splits the horizontal row evenly
        // between them.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2, 1.0f);
        ImageButton confirmButton = new ImageButton(this.context);
        ImageButton cancelButton = new ImageButton(this.context);
        StateListDrawable confirmDrawable;
        StateListDrawable cancelDrawable;
        if(this.language.equals(this.langEn)) {
            confirmButton.setContentDescription("Confirm");
            cancelButton.setContentDescription("Cancel");

            // DebugLog.createStateDrawable appends its second argument to the prefix to form the
            // pressed image and uses its last argument as the normal image. That makes this the
            // same (normal, pressed) call as the cancel drawable below.
            confirmDrawable = DebugLog.createStateDrawable(
                    new StringBuilder(String.valueOf(this.iconPrefix)),
                    "button_enter_en_s.png",
                    this.context,
                    new StringBuilder(String.valueOf(this.iconPrefix)).append("button_enter_en.png").toString());
            cancelDrawable = ViewBuilder.createPressedDrawable(
                    this.context,
                    new StringBuilder(String.valueOf(this.iconPrefix)).append("button_cancel_en.png").toString(),
                    new StringBuilder(String.valueOf(this.iconPrefix)).append("button_cancel_en_s.png").toString());
        } else {
            confirmButton.setContentDescription("확인");
            cancelButton.setContentDescription("취소");

            confirmDrawable = DebugLog.createStateDrawable(
                    new StringBuilder(String.valueOf(this.iconPrefix)),
                    "button_enter_s.png",
                    this.context,
                    new StringBuilder(String.valueOf(this.iconPrefix)).append("button_enter.png").toString());
            cancelDrawable = ViewBuilder.createPressedDrawable(
                    this.context,
                    new StringBuilder(String.valueOf(this.iconPrefix)).append("button_cancel.png").toString(),
                    new StringBuilder(String.valueOf(this.iconPrefix)).append("button_cancel_s.png").toString());
        }

        confirmButton.setLayoutParams(layoutParams);
        confirmButton.setScaleType(ImageView.ScaleType.FIT_XY);
        confirmButton.setBackgroundDrawable(confirmDrawable);
        confirmButton.setId(1);
        confirmButton.setOnClickListener(new PhoneConfirmClickListener(this));
        cancelButton.setLayoutParams(layoutParams);
        cancelButton.setScaleType(ImageView.ScaleType.FIT_XY);
        cancelButton.setBackgroundDrawable(cancelDrawable);
        cancelButton.setId(2);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        this.buttonRow.addView(confirmButton, layoutParams);
        this.buttonRow.addView(cancelButton, layoutParams);
    }

    /**
     * Fills certPanel with four rows: a box holding a certificate image and three text lines, a
     * subtitle image, and passwordField. passwordField is created here, so buildLayout must run
     * before appendCharacter or any listener touches it.
     */
    private void buildCertPanel() {
        this.certPanel.setOrientation(1);
        this.certPanel.setBackgroundColor(Color.rgb(249,249,249));
        // Row sizes come from the display width. With a width of 1080, panelWidth is 594 and the
        // rows get 380, 95 and 118 (64, 16 and 20 percent, truncated); the fourth row gets -1.
        int panelWidth = (int) (((double) this.displayWidth) * 0.55d);
        int certBoxWidth = (int) (((double) panelWidth) * 0.64d);
        int subtitleWidth = (int) (((double) panelWidth) * 0.16d);
        int textWidth = (int) (((double) panelWidth) * 0.2d);
        certPanel.setGravity(17);
        // createSizedLayouts supplies the four stacked rows used below. Rows 0 to 2 get the box,
        // the subtitle and the password field; row 3 gets no children here.
        LinearLayout[] certRows = LayoutHelper.createSizedLayouts(this, certPanel, true, 4, new int[]{certBoxWidth, subtitleWidth, textWidth, -1});
        LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(-2, -2);
        LinearLayout.LayoutParams textRowParams = new LinearLayout.LayoutParams(-2, -2);
        LinearLayout.LayoutParams certFillParams = new LinearLayout.LayoutParams(-1, -1);
        LinearLayout certBox = new LinearLayout(this.context);

        certRows[0].setGravity(17);
        certRows[0].addView(certBox, certFillParams);
        // dpToPx keeps the 20 dp padding the same physical size at any screen density.
        certRows[0].setPadding(this.dpToPx(20), this.dpToPx(20), this.dpToPx(20), this.dpToPx(20));

        certBox.setBackgroundDrawable(
                ViewBuilder.getCachedDrawable(this.context, new StringBuilder(String.valueOf(this.iconPrefix)).append("box_certinfo.png").toString()));
        certBox.setPadding(this.dpToPx(5), this.dpToPx(5), this.dpToPx(5), this.dpToPx(5));

        // Weights 1 and 3 split certBox's spare width 1:3 between the image column and the text
        // column.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(-2, -2, 1.0f);
        LinearLayout.LayoutParams textColumnParams = new LinearLayout.LayoutParams(-2, -2, 3.0f);
        LinearLayout certImageLayout = new LinearLayout(this.context);
        LinearLayout certTextLayout = new LinearLayout(this.context);
        certBox.setOrientation(0);
        certBox.setGravity(17);
        certBox.addView(certImageLayout, imageParams);
        certBox.addView(certTextLayout, textColumnParams);

        ImageView certImageView = new ImageView(this);
        Context context = this.context;
        if(this.language.equals(this.langEn)) {
            context = this.context;
            certImageView.setBackgroundDrawable(ViewBuilder.getCachedDrawable(context, new StringBuilder(String.valueOf(this.iconPrefix)).append("img_cert_en.png").toString()));
        } else {
            context = this.context;
            certImageView.setBackgroundDrawable(ViewBuilder.getCachedDrawable(context, new StringBuilder(String.valueOf(this.iconPrefix)).append("img_cert.png").toString()));
        }

        certImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        certImageLayout.setGravity(17);
        certImageLayout.addView(certImageView, textRowParams);

        certTextLayout.setOrientation(1);
        // Gravity 19 is CENTER_VERTICAL | LEFT, so the text lines sit left-aligned and vertically
        // centred.
        certTextLayout.setGravity(19);
        certTextLayout.setPadding(this.dpToPx(5), 0, 0, 0);

        // 서열&굵기
        int title1Size = this.isLongScreen ? 18 : 16;
        // isLongScreen (inherited) picks the larger font of each pair. The shared wrapParams gets
        // its weight set to 18, 14 and 12 before each of the three lines, whatever the screen.
        wrapParams.weight = 18.0f;
        wrapParams.setMargins(this.dpToPx(6), this.dpToPx(4), 0, this.dpToPx(4));
        // The three text lines are string literals in this method; nothing here reads them from a
        // certificate.
        ViewBuilder.addStyledTextView(certTextLayout, wrapParams,
                "홍길동 (HONGGILDONG)", false, Color.BLACK, title1Size, 19, true, false, 0,0,0,0);

        int title2Size = this.isLongScreen ? 14 : 12;
        wrapParams.weight = 14.0f;
        ViewBuilder.addStyledTextView(certTextLayout, wrapParams, "범용 개인 | CrossCert",
                false, Color.rgb(142,78,16), title2Size, 19, false, false, 0,0,0,0);

        int title3Size = this.isLongScreen ? 12 : 10;
        wrapParams.weight = 12.0f;
        ViewBuilder.addStyledTextView(certTextLayout, wrapParams, "발급일 2019-01-01 / 만료일 2020-12-32",
                false, Color.rgb(192,192,192), title3Size, 19, false, false, 0,0,0,0);

        ImageView certSubTitleView = new ImageView(this);
        context = this.context;
        if(this.language.equals(this.langEn)) {
            context = this.context;
            certSubTitleView.setBackgroundDrawable(ViewBuilder.getCachedDrawable(context, new StringBuilder(String.valueOf(this.iconPrefix)).append("sub_title_certpass_en.png").toString()));
        } else {
            context = this.context;
            certSubTitleView.setBackgroundDrawable(ViewBuilder.getCachedDrawable(context, new StringBuilder(String.valueOf(this.iconPrefix)).append("sub_title_certpass.png").toString()));
        }

        certSubTitleView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        certRows[1].setGravity(19);
        certRows[1].addView(certSubTitleView, textRowParams);
        certRows[1].setPadding(this.dpToPx(20), 0, this.dpToPx(20), 0);

        LinearLayout.LayoutParams passwordParams = new LinearLayout.LayoutParams(-1, -1);
        final int pwFontSize = this.isLongScreen ? 20 : 18;
        // A new field is made on each call. The static getPasswordField and both delete listeners
        // use this instance.
        this.passwordField = new EditText(this);
        this.passwordField.setTextSize(1, (float) pwFontSize);
        // -13487566 is 0xFF323232, a dark grey.
        this.passwordField.setTextColor(-13487566);
        // The field is neither clickable nor focusable, so it never takes focus and no system
        // keyboard opens on it. Only this keypad code changes its text, which keeps it in step
        // with keyPadControl.
        this.passwordField.setClickable(false);
        this.passwordField.setFocusable(false);
        this.passwordField.setFocusableInTouchMode(false);
        this.passwordField.setPadding(this.dpToPx(20), 0, this.dpToPx(20), 0);
        ViewBuilder.setViewBackground(passwordField, new StringBuilder(String.valueOf(this.iconPrefix)).append("box_char_password.png").toString());
        certRows[2].setGravity(17);
        certRows[2].addView(this.passwordField, passwordParams);
        certRows[2].setPadding(this.dpToPx(20), 0, this.dpToPx(20), 0);

        // Long clicks on the field are routed to NoOpLongClickListener.
        this.passwordField.setOnLongClickListener(new NoOpLongClickListener(this));
    }

    /**
     * Checks the count held in keyPadControl, not the displayed text. When inputCount2 equals
     * maxLength, the count must match exactly; otherwise it must lie between inputCount2 and
     * maxLength inclusive. On failure it shows an alert built from inputCount2 and returns false,
     * and the keypad stays open.
     */
    private boolean checkPasswordLength() {
        String alertTxt;
        // Example: with inputCount2 = maxLength = 6, five typed characters fail with the
        // exact-length text prefixed by 6, and six characters pass.
        if (inputCount2 == maxLength) {
            if (inputCount2 == keyPadControl.m_nInputLength)
                return true;
            alertTxt = new StringBuilder(String.valueOf(inputCount2)).append("자리를 정확히 입력해 주세요").toString();
        }
        else if (this.inputCount2 <= keyPadControl.m_nInputLength && this.maxLength >= keyPadControl.m_nInputLength)
            return true;
        else
            alertTxt = new StringBuilder(String.valueOf(inputCount2)).append("자리 이상 입력해 주세요").toString();

        // Example: with inputCount2 8 and maxLength 56, seven characters fail with the at-least
        // text prefixed by 8, and 8 through 56 pass. showMessage shows a single OK button and no
        // callback.
        AlertDialogHelper.showMessage(this, alertTxt);
        return false;
    }

    /**
     * Builds every asset name under keypadImagePrefix. Key number n is i + 1 for digits (1 to 10),
     * i + 11 for the q row (11 to 20), i + 21 for the a row (21 to 29) and i + 31 for the z row
     * (31 to 37). The _0, _1 or _2 suffix picks the image set and _t marks a tip image. This must
     * run before the row builders, which read these arrays.
     */
    private void initIconNames()
    {
        int i;
        for (i = 0; i < 10; i++)
        {
            // For i = 0 this gives keypad_phone_p_1_0.png after the prefix.
            // DebugLog.buildNumberedName builds the same prefix + base + n + suffix string as this
            // inline line does.
            this.digitIconNames[i] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_").append(i + 1).append("_0.png").toString();
            this.digitIconTipNames[i] = DebugLog.buildNumberedName(new StringBuilder(String.valueOf(this.keypadImagePrefix)), "keypad_phone_p_", i + 1, "_0_t.png");
            this.digitIconNamesPressed[i] = DebugLog.buildNumberedName(new StringBuilder(String.valueOf(this.keypadImagePrefix)), "keypad_phone_p_", i + 1, "_2.png");
            this.digitIconTipNamesPressed[i] = DebugLog.buildNumberedName(new StringBuilder(String.valueOf(this.keypadImagePrefix)), "keypad_phone_p_", i + 1, "_2_t.png");

            // The q row uses _1 for keyMode 0, _0 for mode 1 and _2 for other modes, matching how
            // buildSecondRow picks the plain, Pressed and Alt arrays. The a and z rows follow the
            // same pattern.
            this.lowerIconNames[i] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_").append(i + 11).append("_1.png").toString();
            this.lowerIconTipNames[i] = DebugLog.buildNumberedName(new StringBuilder(String.valueOf(this.keypadImagePrefix)), "keypad_phone_p_", i + 11, "_1_t.png");
            this.lowerIconNamesPressed[i] = DebugLog.buildNumberedName(new StringBuilder(String.valueOf(this.keypadImagePrefix)), "keypad_phone_p_", i + 11, "_0.png");
            this.lowerIconTipNamesPressed[i] = DebugLog.buildNumberedName(new StringBuilder(String.valueOf(this.keypadImagePrefix)), "keypad_phone_p_", i + 11, "_0_t.png");
            this.lowerIconNamesAlt[i] = DebugLog.buildNumberedName(new StringBuilder(String.valueOf(this.keypadImagePrefix)), "keypad_phone_p_", i + 11, "_2.png");
            this.lowerIconTipNamesAlt[i] = DebugLog.buildNumberedName(new StringBuilder(String.valueOf(this.keypadImagePrefix)), "keypad_phone_p_", i + 11, "_2_t.png");
        }

        for (i = 0; i < 9; i++)
        {
            this.symbolIconNames[i] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_").append(i + 21).append("_1.png").toString();
            this.symbolIconTipNames[i] = DebugLog.buildNumberedName(new StringBuilder(String.valueOf(this.keypadImagePrefix)), "keypad_phone_p_", i + 21, "_1_t.png");
            this.symbolIconNamesPressed[i] = DebugLog.buildNumberedName(new StringBuilder(String.valueOf(this.keypadImagePrefix)), "keypad_phone_p_", i + 21, "_0.png");
            this.symbolIconTipNamesPressed[i] = DebugLog.buildNumberedName(new StringBuilder(String.valueOf(this.keypadImagePrefix)), "keypad_phone_p_", i + 21, "_0_t.png");
            this.symbolIconNamesAlt[i] = DebugLog.buildNumberedName(new StringBuilder(String.valueOf(this.keypadImagePrefix)), "keypad_phone_p_", i + 21, "_2.png");
            this.symbolIconTipNamesAlt[i] = DebugLog.buildNumberedName(new StringBuilder(String.valueOf(this.keypadImagePrefix)), "keypad_phone_p_", i + 21, "_2_t.png");
        }

        for (i = 0; i < 7; i++)
        {
            this.specialIconNames[i] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_").append(i + 31).append("_1.png").toString();
            this.specialIconTipNames[i] = DebugLog.buildNumberedName(new StringBuilder(String.valueOf(this.keypadImagePrefix)), "keypad_phone_p_", i + 31, "_1_t.png");
            this.specialIconNamesPressed[i] = DebugLog.buildNumberedName(new StringBuilder(String.valueOf(this.keypadImagePrefix)), "keypad_phone_p_", i + 31, "_0.png");
            this.specialIconTipNamesPressed[i] = DebugLog.buildNumberedName(new StringBuilder(String.valueOf(this.keypadImagePrefix)), "keypad_phone_p_", i + 31, "_0_t.png");
        }

        // The z row's other-mode names are listed one by one rather than built from n = i + 31;
        // entries 3 to 6 use numbers 4, 3, 2 and 1.
        this.specialIconNamesAlt[0] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_31_2.png").toString();
        this.specialIconNamesAlt[1] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_32_2.png").toString();
        this.specialIconNamesAlt[2] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_33_2.png").toString();
        this.specialIconNamesAlt[3] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_4_2.png").toString();
        this.specialIconNamesAlt[4] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_3_2.png").toString();
        this.specialIconNamesAlt[5] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_2_2.png").toString();
        this.specialIconNamesAlt[6] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_1_2.png").toString();
        this.specialIconTipNamesAlt[0] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_31_2_t.png").toString();
        this.specialIconTipNamesAlt[1] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_32_2_t.png").toString();
        this.specialIconTipNamesAlt[2] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_33_2_t.png").toString();
        this.specialIconTipNamesAlt[3] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_4_2_t.png").toString();
        this.specialIconTipNamesAlt[4] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_3_2_t.png").toString();
        this.specialIconTipNamesAlt[5] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_2_2_t.png").toString();
        this.specialIconTipNamesAlt[6] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_1_2_t.png").toString();

        // Each pair is normal (_n) then pressed (_s). Entries 0 and 1 are the digit row's key
        // background, and entries 2 and 3 are the background for the other rows.
        this.controlIconNames[0] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_num_n.png").toString();
        this.controlIconNames[1] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_num_s.png").toString();
        this.controlIconNames[2] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_char_n.png").toString();
        this.controlIconNames[3] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_char_s.png").toString();

        // Four images each for createCheckableDrawable, passed in this order: shift off then shift
        // on, and the caps toggle's a images then its s images.
        this.shiftIconNames[0] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_shift_off_n.png").toString();
        this.shiftIconNames[1] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_shift_off_s.png").toString();
        this.shiftIconNames[2] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_shift_on_n.png").toString();
        this.shiftIconNames[3] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_shift_on_s.png").toString();

        this.capsIconNames[0] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_toggle_a_n.png").toString();
        this.capsIconNames[1] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_toggle_a_s.png").toString();
        this.capsIconNames[2] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_toggle_s_n.png").toString();
        this.capsIconNames[3] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_toggle_s_s.png").toString();

        this.spaceIconNames[0] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_30_n.png").toString();
        this.spaceIconNames[1] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_30_s.png").toString();

        this.resetIconNames[0] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_38_n.png").toString();
        this.resetIconNames[1] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_38_s.png").toString();

        // soundIconNames hold the reset images, English or Korean by language. buildControlButtons
        // puts them on resetButton, while resetIconNames go on the delete key.
        if(this.language.equals(this.langEn)) {
            this.soundIconNames[0] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_reset_n_en.png").toString();
            this.soundIconNames[1] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_reset_s_en.png").toString();
        } else {
            this.soundIconNames[0] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_reset_n.png").toString();
            this.soundIconNames[1] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_reset_s.png").toString();
        }

        // Entries 0 and 1 are the sound-on pair and entries 2 and 3 the sound-off pair;
        // buildControlButtons passes the pairs in either order depending on soundOn.
        this.soundToggleIconNames[0] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_soundon_n.png").toString();
        this.soundToggleIconNames[1] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_soundon_s.png").toString();
        this.soundToggleIconNames[2] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_soundoff_n.png").toString();
        this.soundToggleIconNames[3] = new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_p_soundoff_s.png").toString();
    }

    /**
     * Builds the view tree from the root and splits the display height into four stacked sections
     * before filling them. With a 1080 x 1920 display, the title and button rows get 175 px each,
     * the keyboard 799 px, and the certificate panel the remaining 771 px.
     */
    private void buildLayout() {
        this.rootFrame = new FrameLayout(this);
        this.mainLayout = new LinearLayout(this);

        LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(-1, -1);
        this.mainLayout.setOrientation(1);
        // The content view is the FrameLayout, so everything later added to rootFrame stacks over
        // mainLayout.
        setContentView(this.rootFrame);
        this.rootFrame.addView(this.mainLayout, fillParams);
        this.mainLayout.setBackgroundColor(Color.rgb(255, 255, 255));
        topRowHeight = (int) (((double) this.displayWidth) * 0.1625d);
        bottomRowHeight = (int) (((double) this.displayWidth) * 0.1625d);
        keyboardHeight = (int) (((double) this.displayWidth) * 0.74d);
        // This goes negative when displayHeight is below 1.065 times displayWidth, where 1.065 is
        // the sum of the fractions 0.1625, 0.1625 and 0.74.
        remainingHeight = this.displayHeight - (topRowHeight + bottomRowHeight + keyboardHeight);
        // The four heights are passed in the order the sections are used below: title, certificate
        // panel, button row, keyboard.
        LinearLayout[] mainSections = LayoutHelper.createSizedLayouts(this, this.mainLayout, true, 4, new int[]{topRowHeight, remainingHeight, bottomRowHeight, keyboardHeight});
        this.titleLayout = mainSections[0];
        this.certPanel = mainSections[1];
        this.buttonRow = mainSections[2];
        this.buttonBar = mainSections[3];

        // Each builder fills a section assigned just above, so the assignments must come first;
        // buildKeyRows also adds views to rootFrame.
        buildTitleBar();
        buildCertPanel();
        buildButtonRow();
        buildKeyRows();
    }

    /**
     * Creates the key-row containers and adds rowsContainer and keypadLayout on top of mainLayout
     * inside rootFrame. It then puts bottomPanel into buttonBar and builds the four character rows
     * top to bottom, followed by the control row.
     */
    private void buildKeyRows() {
        buttonBar.setOrientation(0);
        this.bottomPanel = new LinearLayout(this);
        this.rowsContainer = new LinearLayout(this);
        this.topRow = new LinearLayout(this);
        this.bottomRows = new LinearLayout(this);
        this.topKeyRow = new LinearLayout(this);
        this.keyRowA = new LinearLayout(this);
        this.keyRowC = new LinearLayout(this);
        this.keyRowB = new LinearLayout(this);
        this.keyRowM = new LinearLayout(this);
        this.keyRowD = new LinearLayout(this);
        this.bottomKeyRow = new LinearLayout(this);
        this.bottomLeftRow = new LinearLayout(this);
        this.controlRow = new LinearLayout(this);
        this.keyRowF = new LinearLayout(this);
        this.keyRowG = new LinearLayout(this);

        LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(-1, -1);
        this.rowsContainer.setOrientation(1);
        this.bottomPanel.setOrientation(1);
        this.bottomRows.setOrientation(1);
        // Adds 7 dp of padding, converted to pixels, above and below bottomRows.
        this.bottomRows.setPadding(0, this.dpToPx(7), 0, this.dpToPx(7));
        // The keypad background image sits behind all five visible rows.
        ViewBuilder.setViewBackground(bottomPanel, new StringBuilder(String.valueOf(keypadImagePrefix)).append("keypad_phone_background.png").toString());

        this.topKeyRow.setOrientation(0);
        this.keyRowA.setOrientation(0);

        this.keyRowC.setOrientation(0);
        this.keyRowB.setOrientation(0);

        this.keyRowM.setOrientation(0);
        this.keyRowD.setOrientation(0);

        this.bottomKeyRow.setOrientation(0);
        this.bottomLeftRow.setOrientation(0);

        this.controlRow.setOrientation(0);
        this.topKeyRow.setGravity(17);
        this.keyRowA.setGravity(17);

        this.keyRowC.setGravity(17);
        this.keyRowB.setGravity(17);

        this.keyRowM.setGravity(17);
        this.keyRowD.setGravity(17);

        this.bottomKeyRow.setGravity(17);
        this.bottomLeftRow.setGravity(17);

        this.controlRow.setGravity(17);
        // FrameLayout draws its children in the order they were added. rowsContainer therefore
        // lies over mainLayout, and keypadLayout, added next, lies over both, which puts every tip
        // above the keys.
        this.rootFrame.addView(this.rowsContainer, fillParams);

        // A RelativeLayout, so each tip can be placed at an x, y given by its left and top margins
        // from the screen's top-left; rowTops measure from that same corner.
        this.keypadLayout = new RelativeLayout(this.context);

        this.rootFrame.addView(this.keypadLayout, fillParams);
        LinearLayout.LayoutParams buttonBarParams = new LinearLayout.LayoutParams(-1, -1);

        this.buttonBar.addView(this.bottomPanel, buttonBarParams);
        // Weights 4 and 6 give topRow and bottomRows 40 and 60 percent of rowsContainer's height.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, 0, 4.0f);
        LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(-1, 0, 6.0f);

        this.rowsContainer.addView(this.topRow, rowParams);
        this.rowsContainer.addView(this.bottomRows, panelParams);

        // Height 0 with weight 1 for all five bottomPanel rows splits keyboardHeight evenly. That
        // matches the keyboardHeight / 5 that initKeypad uses as keyRowHeight when setting
        // rowTops.
        LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(-1, 0, 1.0f);

        this.bottomPanel.addView(this.topKeyRow, keyParams);
        this.bottomPanel.addView(this.keyRowC, keyParams);
        this.bottomPanel.addView(this.keyRowM, keyParams);
        this.bottomPanel.addView(this.bottomKeyRow, keyParams);
        this.bottomPanel.addView(this.controlRow, keyParams);

        this.bottomRows.addView(this.keyRowA, keyParams);
        this.bottomRows.addView(this.keyRowB, keyParams);
        this.bottomRows.addView(this.keyRowD, keyParams);
        this.bottomRows.addView(this.bottomLeftRow, keyParams);
        this.bottomRows.addView(this.keyRowF, keyParams);
        this.bottomRows.addView(this.keyRowG, keyParams);

        // On this first pass, buildBottomRow also creates shiftToggle and clears firstBuild.
        this.buildFirstRow();
        this.buildSecondRow();
        this.buildMiddleRow();
        this.buildBottomRow();
        this.buildControlButtons();
    }

    /**
     * Rebuilds the z row in bottomKeyRow: shiftToggle, seven keys and a delete key two keys wide.
     * The scheme adds either one logo key in a random one of eight slots or two half-width gaps in
     * distinct random ones of nine. Each key's tip goes into keypadLayout and row 3 of
     * keyParamsGrid, and bottomLeftRow gets invisible blanks one and two keys wide.
     */
    public void buildBottomRow()
    {
        // Every call makes new keys and tips, replacing those left in specialButtons and
        // specialIcons by the last build.
        for (int i = 0; i < 7; i++)
        {
            this.specialButtons[i] = new ImageButton(this);
            this.specialButtons[i].setLayoutParams(this.keyWidthParams);
            // The z row shares the ordinary key background (controlIconNames 2 and 3) with the q
            // and a rows.
            StateListDrawable specialKeyDrawable = ViewBuilder.createPressedDrawable(this, this.controlIconNames[2], this.controlIconNames[3]);

            this.specialButtons[i].setBackgroundDrawable(specialKeyDrawable);
            this.specialButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
            this.specialButtons[i].setPadding(0, 0, 0, 0);
            this.specialIcons[i] = new ImageView(this);
            this.specialIcons[i].setLayoutParams(this.wideKeyParams);
            // Tips start invisible; only their images and positions are set here.
            this.specialIcons[i].setVisibility(View.INVISIBLE);
            // keyMode 0 uses the plain names, 1 the Pressed names and any other value the Alt
            // names, for both the key and its tip.
            if (this.keyMode == 0)
            {
                ViewBuilder.setButtonImage(this.specialButtons[i], this.specialIconNames[i]);
                ViewBuilder.setViewBackground(this.specialIcons[i], this.specialIconTipNames[i]);
            }
            else if (this.keyMode == 1)
            {
                ViewBuilder.setButtonImage(this.specialButtons[i], this.specialIconNamesPressed[i]);
                ViewBuilder.setViewBackground(this.specialIcons[i], this.specialIconTipNamesPressed[i]);
            }
            else
            {
                ViewBuilder.setButtonImage(this.specialButtons[i], this.specialIconNamesAlt[i]);
                ViewBuilder.setViewBackground(this.specialIcons[i], this.specialIconTipNamesAlt[i]);
            }
            // The tag is the key's index 0 to 6 in the row's character order, set before any slot
            // is chosen.
            this.specialButtons[i].setTag(Integer.valueOf(i));

            String specialItemDescription = "";
            // The content description, which screen readers announce, follows the same three
            // keyMode cases as the images.
            if (this.keyMode == 0) {
                switch (i) {
                    case 0:
                        specialItemDescription = "제트 소문자";
                        break;
                    case 1:
                        specialItemDescription = "엑스 소문자";
                        break;
                    case 2:
                        specialItemDescription = "씨 소문자";
                        break;
                    case 3:
                        specialItemDescription = "브이 소문자";
                        break;
                    case 4:
                        specialItemDescription = "삐 소문자";
                        break;
                    case 5:
                        specialItemDescription = "엔 소문자";
                        break;
                    case 6:
                        specialItemDescription = "엠 소문자";
                        break;
                }
            } else if (this.keyMode == 1) {
                switch (i) {
                    case 0:
                        specialItemDescription = "제트 대문자";
                        break;
                    case 1:
                        specialItemDescription = "엑스 대문자";
                        break;
                    case 2:
                        specialItemDescription = "씨 대문자";
                        break;
                    case 3:
                        specialItemDescription = "브이 대문자";
                        break;
                    case 4:
                        specialItemDescription = "삐 대문자";
                        break;
                    case 5:
                        specialItemDescription = "엔 대문자";
                        break;
                    case 6:
                        specialItemDescription = "엠 대문자";
                        break;
                }
            } else {
                switch (i) {
                    case 0:
                        specialItemDescription = "틸드 특수";
                        break;
                    case 1:
                        specialItemDescription = "어포스트로피 특수";
                        break;
                    case 2:
                        specialItemDescription = "언더바 특수";
                        break;
                    case 3:
                        specialItemDescription = "딸라 특수";
                        break;
                    case 4:
                        specialItemDescription = "샵 특수";
                        break;
                    case 5:
                        specialItemDescription = "앳 특수";
                        break;
                    case 6:
                        specialItemDescription = "느낌표 특수";
                        break;
                }
            }
            this.specialButtons[i].setContentDescription(specialItemDescription);
            // talkbackRunning (inherited) selects click handling under a screen reader and touch
            // handling otherwise.
            if (this.talkbackRunning) {
                this.specialButtons[i].setOnClickListener(new KeyClickListener(this));
            } else {
                this.specialButtons[i].setOnTouchListener(new FourthRowBubbleTouchListener(this));
            }
        }

        this.bottomLeftRow.removeAllViews();
        // On later builds, index 0 of bottomKeyRow is the kept shiftToggle, so only the views
        // after it are removed. That is eight slots plus delete (9 views) in the logo scheme, or
        // nine slots plus delete (10 views) in the gap scheme. On the first call firstBuild is
        // still true, so the row is cleared entirely.
        if (this.firstBuild)
        {
            this.bottomKeyRow.removeAllViews();
        }
        else if (this.randomLayout)
        {
            this.bottomKeyRow.removeViews(1, 9);
        }
        else
        {
            this.bottomKeyRow.removeViews(1, 10);
        }

        ImageButton deleteButton;
        if (this.randomLayout)
        {
            // one logo key takes a random slot among the keys
            int randomIndexD = (int)(Math.random() * 8.0);
            // randomIndexD is 0 to 7 because Math.random() stays below 1.0. The logo key's normal
            // and pressed images are the same file.
            this.logoButtonD[0] = new ImageButton(this.context);
            this.logoButtonD[0].setLayoutParams(this.keyWidthParams);
            StateListDrawable s_logoavail = DebugLog.createStateDrawable(new StringBuilder(String.valueOf(this.keypadImagePrefix)), "keypad_phone_logo.png", this.context, new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_logo.png").toString());
            this.logoButtonD[0].setBackgroundDrawable(s_logoavail);
            this.logoButtonD[0].setScaleType(ImageView.ScaleType.FIT_XY);
            this.logoButtonD[0].setPadding(0, 0, 0, 0);

            this.spacerViewsD[0] = new View(this.context);
            this.spacerViewsD[0].setLayoutParams(this.keyWidthParams);

            // The delete key is two keys wide. Its long click goes to ClearTextLongClickListener
            // in this scheme and to DeleteAllLongClickListener in the gap scheme.
            deleteButton = new ImageButton(this);
            deleteButton.setLayoutParams(this.doubleKeyParams);
            deleteButton.setBackgroundDrawable(ViewBuilder.createPressedDrawable(this, this.resetIconNames[0], this.resetIconNames[1]));
            deleteButton.setOnLongClickListener(new ClearTextLongClickListener(this));

            // Invisible one-key and two-key blanks go at the two ends of bottomLeftRow.
            View leftBlank = new Button(this);
            leftBlank.setLayoutParams(this.smallKeyParams);
            leftBlank.setVisibility(View.INVISIBLE);

            View rightBlank = new Button(this);
            rightBlank.setLayoutParams(this.doubleKeyParams);
            rightBlank.setVisibility(View.INVISIBLE);

            // shiftToggle is made only once. In this scheme its check changes go to
            // ModeChangeListener and its touches to IdleTouchListener; in the gap scheme they go
            // to ToggleStateChangeListener and IgnoreTouchListener.
            if (this.firstBuild)
            {
                this.shiftToggle = new ToggleButton(this);
                this.shiftToggle.setLayoutParams(this.smallKeyParams);
                StateListDrawable s_shiftbutton = ViewBuilder.createCheckableDrawable(this, this.shiftIconNames[0], this.shiftIconNames[1], this.shiftIconNames[2], this.shiftIconNames[3]);
                this.shiftToggle.setBackgroundDrawable(s_shiftbutton);
                this.shiftToggle.setText("");
                this.shiftToggle.setTextOff("");
                this.shiftToggle.setTextOn("");
                this.shiftToggle.setOnCheckedChangeListener(new ModeChangeListener(this));
                this.shiftToggle.setOnTouchListener(new IdleTouchListener(this));
                this.bottomKeyRow.addView(this.shiftToggle);
                this.firstBuild = false;
            }

            this.bottomLeftRow.addView(leftBlank);

            // i walks the eight slots and j the seven keys. j moves on only at key slots, so the
            // keys keep their order and the logo shifts any later keys one slot right.
            int j = 0;
            for (int i = 0; i < 8; i++)
            {
                if (randomIndexD == i)
                {
                    this.bottomKeyRow.addView(this.logoButtonD[0]);
                }
                else
                {
                    this.bottomKeyRow.addView(this.specialButtons[j]);
                    // Slot i starts one key in, after shiftToggle, and keyOffset centres the wider
                    // tip. With keyWidth 98 and keyOffset 35, slot 2 gives 294 - 35 = 259, so the
                    // 169 px tip spans 259 to 428 over the key at 294 to 392.
                    this.keyMarginParams.setMargins(i * this.keyWidth + this.keyWidth - this.keyOffset, this.rowTops[3], 0, 0);
                    this.keypadLayout.addView(this.specialIcons[j], this.keyMarginParams);
                    // keyParamsGrid is indexed by key j, so entry [3][j] records where key j's tip
                    // went, whichever slot the key landed in.
                    this.keyParamsGrid[3][j].topMargin = this.keyMarginParams.topMargin;
                    this.keyParamsGrid[3][j].leftMargin = this.keyMarginParams.leftMargin;
                    j++;
                }
            }
            this.bottomKeyRow.addView(deleteButton);
            this.bottomLeftRow.addView(rightBlank);
        }
        else
        {
            // two half-width gaps take distinct random slots among the keys
            int[] randomSlots = new int[2];
            // Both draws fall in 0 to 8 and repeat until they differ, so exactly two gaps are
            // placed.
            do {
                randomSlots[0] = (int)(Math.random() * 9.0);
                randomSlots[1] = (int)(Math.random() * 9.0);
            } while (randomSlots[0] == randomSlots[1]);

            View firstGap = new View(this);
            View secondGap = new View(this);
            firstGap.setLayoutParams(this.halfKeyParams);
            secondGap.setLayoutParams(this.halfKeyParams);
            View extraGapA = new View(this);
            View extraGapB = new View(this);
            extraGapA.setLayoutParams(this.halfKeyParams);
            extraGapB.setLayoutParams(this.halfKeyParams);

            deleteButton = new ImageButton(this);
            deleteButton.setLayoutParams(this.doubleKeyParams);
            deleteButton.setBackgroundDrawable(ViewBuilder.createPressedDrawable(this, this.resetIconNames[0], this.resetIconNames[1]));
            deleteButton.setOnLongClickListener(new DeleteAllLongClickListener(this));

            View leftBlank = new Button(this);
            leftBlank.setLayoutParams(this.smallKeyParams);
            leftBlank.setVisibility(View.INVISIBLE);

            View rightBlank = new Button(this);
            rightBlank.setLayoutParams(this.doubleKeyParams);
            rightBlank.setVisibility(View.INVISIBLE);

            if (this.firstBuild)
            {
                this.shiftToggle = new ToggleButton(this);
                this.shiftToggle.setLayoutParams(this.smallKeyParams);
                StateListDrawable s_shiftbutton = ViewBuilder.createCheckableDrawable(this, this.shiftIconNames[0], this.shiftIconNames[1], this.shiftIconNames[2], this.shiftIconNames[3]);
                this.shiftToggle.setBackgroundDrawable(s_shiftbutton);
                this.shiftToggle.setText("");
                this.shiftToggle.setTextOff("");
                this.shiftToggle.setTextOn("");
                this.shiftToggle.setOnCheckedChangeListener(new ToggleStateChangeListener(this));
                this.shiftToggle.setOnTouchListener(new IgnoreTouchListener(this));
                this.bottomKeyRow.addView(this.shiftToggle);
                this.firstBuild = false;
            }

            this.bottomLeftRow.addView(leftBlank);

            int j = 0;
            for (int i = 0; i < 9; i++)
            {
                if (randomSlots[0] == i)
                {
                    this.bottomKeyRow.addView(firstGap);
                }
                else if (randomSlots[1] == i)
                {
                    this.bottomKeyRow.addView(secondGap);
                }
                else
                {
                    this.bottomKeyRow.addView(this.specialButtons[j]);
                    // gapSlotLeft takes half a key off for each gap left of slot i, and adding
                    // keyWidth skips shiftToggle. With gaps at slots 1 and 4 and a key in slot 6:
                    // 588 - 98 = 490, then 490 + 98 - 35 = 553.
                    this.keyMarginParams.setMargins(gapSlotLeft(randomSlots, i) + this.keyWidth - this.keyOffset, this.rowTops[3], 0, 0);
                    this.keypadLayout.addView(this.specialIcons[j], this.keyMarginParams);
                    this.keyParamsGrid[3][j].topMargin = this.keyMarginParams.topMargin;
                    this.keyParamsGrid[3][j].leftMargin = this.keyMarginParams.leftMargin;
                    j++;
                }
            }
            this.bottomKeyRow.addView(deleteButton);
            this.bottomLeftRow.addView(rightBlank);
        }

        // Under a screen reader the delete key gets a click listener; otherwise it gets a touch
        // listener that also plays the key sound. Both drop one byte from keyPadControl and one
        // character from passwordField.
        if (this.talkbackRunning) {
            deleteButton.setOnClickListener(new PhoneBackspaceClickListener(this));
        } else {
            deleteButton.setOnTouchListener(new PhoneBackspaceTouchListener(this));
        }
    }

    /**
     * Rebuilds the q row in keyRowC: ten keys plus either one logo key in a random one of eleven
     * slots or two half-width gaps in distinct random ones of twelve. Each key's tip goes to
     * keypadLayout and row 1 of keyParamsGrid. keyRowB is only emptied.
     */
    public void buildSecondRow()
    {
        for (int i = 0; i < 10; i++) {
            this.lowercaseButtons[i] = new ImageButton(this);
            this.lowercaseButtons[i].setLayoutParams(this.keyWidthParams);
            // Uses the same ordinary key background pair as the a and z rows.
            StateListDrawable ordinaryKeyDrawable = ViewBuilder.createPressedDrawable(this, this.controlIconNames[2], this.controlIconNames[3]);
            this.lowercaseButtons[i].setBackgroundDrawable(ordinaryKeyDrawable);
            this.lowercaseButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
            this.lowercaseButtons[i].setPadding(0, 0, 0, 0);
            this.lowercaseIcons[i] = new ImageView(this);
            this.lowercaseIcons[i].setLayoutParams(this.wideKeyParams);
            this.lowercaseIcons[i].setVisibility(View.INVISIBLE);
            if (this.keyMode == 0)
            {
                ViewBuilder.setButtonImage(this.lowercaseButtons[i], this.lowerIconNames[i]);
                ViewBuilder.setViewBackground(this.lowercaseIcons[i], this.lowerIconTipNames[i]);
            }
            else if (this.keyMode == 1)
            {
                ViewBuilder.setButtonImage(this.lowercaseButtons[i], this.lowerIconNamesPressed[i]);
                ViewBuilder.setViewBackground(this.lowercaseIcons[i], this.lowerIconTipNamesPressed[i]);
            }
            else
            {
                ViewBuilder.setButtonImage(this.lowercaseButtons[i], this.lowerIconNamesAlt[i]);
                ViewBuilder.setViewBackground(this.lowercaseIcons[i], this.lowerIconTipNamesAlt[i]);
            }

            // The tag is 0 to 9, the key's index in the row's character order.
            this.lowercaseButtons[i].setTag(Integer.valueOf(i));

            String lowerItemDescription = "";
            if (this.keyMode == 0) {
                switch (i) {
                    case 0:
                        lowerItemDescription = "큐 소문자";
                        break;
                    case 1:
                        lowerItemDescription = "더블유 소문자";
                        break;
                    case 2:
                        lowerItemDescription = "이 소문자";
                        break;
                    case 3:
                        lowerItemDescription = "알 소문자";
                        break;
                    case 4:
                        lowerItemDescription = "티 소문자";
                        break;
                    case 5:
                        lowerItemDescription = "와이 소문자";
                        break;
                    case 6:
                        lowerItemDescription = "유 소문자";
                        break;
                    case 7:
                        lowerItemDescription = "아이 소문자";
                        break;
                    case 8:
                        lowerItemDescription = "오 소문자";
                        break;
                    case 9:
                        lowerItemDescription = "피 소문자";
                        break;
                }
            } else if (this.keyMode == 1) {
                switch (i) {
                    case 0:
                        lowerItemDescription = "큐 대문자";
                        break;
                    case 1:
                        lowerItemDescription = "더블유 대문자";
                        break;
                    case 2:
                        lowerItemDescription = "이 대문자";
                        break;
                    case 3:
                        lowerItemDescription = "알 대문자";
                        break;
                    case 4:
                        lowerItemDescription = "티 대문자";
                        break;
                    case 5:
                        lowerItemDescription = "와이 대문자";
                        break;
                    case 6:
                        lowerItemDescription = "유 대문자";
                        break;
                    case 7:
                        lowerItemDescription = "아이 대문자";
                        break;
                    case 8:
                        lowerItemDescription = "오 대문자";
                        break;
                    case 9:
                        lowerItemDescription = "피 대문자";
                        break;
                }
            } else {
                switch (i) {
                    case 0:
                        lowerItemDescription = "마이너스 특수";
                        break;
                    case 1:
                        lowerItemDescription = "이콜 특수";
                        break;
                    case 2:
                        lowerItemDescription = "플러스 특수";
                        break;
                    case 3:
                        lowerItemDescription = "브레이스 열기 특수";
                        break;
                    case 4:
                        lowerItemDescription = "브레이스 닫기 특수";
                        break;
                    case 5:
                        lowerItemDescription = "대괄호 열기 특수";
                        break;
                    case 6:
                        lowerItemDescription = "대괄호 닫기 특수";
                        break;
                    case 7:
                        lowerItemDescription = "원화 특수";
                        break;
                    case 8:
                        lowerItemDescription = "콜론 특수";
                        break;
                    case 9:
                        lowerItemDescription = "쎄미콜론 특수";
                        break;
                }
            }
            this.lowercaseButtons[i].setContentDescription(lowerItemDescription);
            // Click listener under a screen reader, touch listener otherwise.
            if (this.talkbackRunning) {
                this.lowercaseButtons[i].setOnClickListener(new ByteKeyClickListener(this));
            } else {
                this.lowercaseButtons[i].setOnTouchListener(new SecondRowBubbleTouchListener(this));
            }
        }

        this.keyRowC.removeAllViews();
        this.keyRowB.removeAllViews();
        if (this.randomLayout)
        {
            // randomIndexB is 0 to 10, one of the eleven slots; the other ten slots take the keys
            // in order.
            int randomIndexB = (int)(Math.random() * 11.0);
            this.logoButtonB[0] = new ImageButton(this.context);
            this.logoButtonB[0].setLayoutParams(this.keyWidthParams);
            StateListDrawable s_logoavail = DebugLog.createStateDrawable(new StringBuilder(String.valueOf(this.keypadImagePrefix)), "keypad_phone_logo.png", this.context, new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_logo.png").toString());

            this.logoButtonB[0].setBackgroundDrawable(s_logoavail);
            this.logoButtonB[0].setScaleType(ImageView.ScaleType.FIT_XY);
            this.logoButtonB[0].setPadding(0, 0, 0, 0);

            this.spacerViewsB[0] = new View(this.context);
            this.spacerViewsB[0].setLayoutParams(this.keyWidthParams);

            int j = 0;
            for (int i = 0; i < 11; i++)
            {
                if (randomIndexB != i)
                {
                    this.keyRowC.addView(this.lowercaseButtons[j]);

                    // Edge slots keep the wider tip on screen: slot 0's tip starts at x 0, the
                    // last slot's tip ends at its key's right edge, and middle tips are centred.
                    // With keyWidth 98 and wideKeyWidth 169, slot 10 gives 980 + 98 - 169 = 909,
                    // ending at 1078.
                    if (i == 0) {
                        this.keyMarginParams.setMargins(this.keyWidth * i, this.rowTops[1], 0, 0);
                    }
                    else if (i == 10) {
                        this.keyMarginParams.setMargins(this.keyWidth * i + this.keyWidth - this.wideKeyWidth, this.rowTops[1], 0, 0);
                    }
                    else
                    {
                        this.keyMarginParams.setMargins(this.keyWidth * i - this.keyOffset, this.rowTops[1], 0, 0);
                    }
                    this.keypadLayout.addView(this.lowercaseIcons[j], this.keyMarginParams);
                    this.keyParamsGrid[1][j].topMargin = this.keyMarginParams.topMargin;
                    this.keyParamsGrid[1][j].leftMargin = this.keyMarginParams.leftMargin;

                    j++;
                }
                else
                {
                    this.keyRowC.addView(this.logoButtonB[0]);
                }
            }
        }
        else
        {
            int[] randomSlots = new int[2];
            do {
                // Slots 0 to 11, redrawn until the two are distinct.
                randomSlots[0] = (int)(Math.random() * 12.0);
                randomSlots[1] = (int)(Math.random() * 12.0);
            } while (randomSlots[0] == randomSlots[1]);

            View firstGap = new View(this);
            View secondGap = new View(this);
            firstGap.setLayoutParams(this.halfKeyParams);
            secondGap.setLayoutParams(this.halfKeyParams);
            View extraGapA = new View(this);
            View extraGapB = new View(this);
            extraGapA.setLayoutParams(this.halfKeyParams);
            extraGapB.setLayoutParams(this.halfKeyParams);

            int j = 0;
            for (int i = 0; i < 12; i++)
            {
                if (randomSlots[0] == i)
                {
                    this.keyRowC.addView(firstGap);
                }
                else if (randomSlots[1] == i)
                {
                    this.keyRowC.addView(secondGap);
                }
                else
                {
                    this.keyRowC.addView(this.lowercaseButtons[j]);
                    if (i == 0) {
                        this.keyMarginParams.setMargins(this.keyWidth * i, this.rowTops[1], 0, 0);
                    }
                    else if (i == 11) {
                        // When slot 11 holds a key, both gaps lie left of it, so gapSlotLeft gives
                        // 11 × 98 - 98 = 980 and the tip again starts at 909.
                        this.keyMarginParams.setMargins(gapSlotLeft(randomSlots, i) + this.keyWidth - this.wideKeyWidth, this.rowTops[1], 0, 0);
                    }
                    else
                    {
                        // For middle slots, the tip's left edge is the slot's left edge after any
                        // gaps, minus keyOffset to centre the tip.
                        this.keyMarginParams.setMargins(gapSlotLeft(randomSlots, i) - this.keyOffset, this.rowTops[1], 0, 0);
                    }
                    this.keypadLayout.addView(this.lowercaseIcons[j], this.keyMarginParams);
                    this.keyParamsGrid[1][j].topMargin = this.keyMarginParams.topMargin;
                    this.keyParamsGrid[1][j].leftMargin = this.keyMarginParams.leftMargin;

                    j++;
                }
            }
        }
    }

    /**
     * Truncates dp × density. At density 2.75, 20 dp becomes 55 px and 7 dp becomes 19 px (19.25
     * cut down).
     */
    @Override
    public int dpToPx(int input) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (((float) input) * scale);
    }

    /**
     * Prepares and builds the whole keypad, and the order matters. keyPadControl is cleared, the
     * handler and image names are made, every size, rowTops entry and shared param is derived, and
     * the sound setting is read. Only then does buildLayout run, because the row builders read all
     * of these; prepareSound comes last.
     */
    public void initKeypad() {
        // Clears the process-wide SafeKeyPadControl so its byte buffer and count start empty for
        // this keypad.
        this.keyPadControl.clearChar();
        this.handler = new Handler();
        initIconNames();
        int width = this.displayWidth;
        this.topRowHeight = (int) (width * 0.1625);
        this.bottomRowHeight = (int) (width * 0.1625);
        this.keyboardHeight = (int) (width * 0.74);
        this.remainingHeight = this.displayHeight - (this.topRowHeight + this.bottomRowHeight + this.keyboardHeight);
        // With displayWidth 1080: keyboardHeight 799, keyRowHeight 159, keyWidth 98, wideKeyWidth
        // 169 (169.54 truncated) and keyHeight 327 (327.54 truncated). Every cast here truncates.
        this.keyRowHeight = (int) (this.keyboardHeight / 5.0);
        this.keyWidth = width / 11;
        int halfKeyWidth = this.keyWidth / 2;
        this.wideKeyWidth = (int) (this.keyWidth * 1.73);
        this.keyHeight = (int) (this.keyRowHeight * 2.06);
        // Puts each row's tip bottom on that row's top edge. With heights 175, 771 and 175 the
        // keyboard starts at y 1121, so rowTops[0] is 1121 - 327 = 794, and the next rows are 953,
        // 1112 and 1271.
        this.rowTops[0] = this.topRowHeight + this.remainingHeight + this.bottomRowHeight - this.keyHeight;
        this.rowTops[1] = this.rowTops[0] + this.keyRowHeight;
        this.rowTops[2] = this.rowTops[1] + this.keyRowHeight;
        this.rowTops[3] = this.rowTops[2] + this.keyRowHeight;
        // (169 - 98) / 2 = 35; subtracting this from a key's left edge centres a tip over that
        // key.
        this.keyOffset = (this.wideKeyWidth - this.keyWidth) / 2;
        // Eleven key widths fill a row. With a width of 1080 they take 1078 px, since the integer
        // division leaves 2 px over.
        this.keyWidthParams = new LinearLayout.LayoutParams(this.keyWidth, -1);
        this.halfKeyParams = new LinearLayout.LayoutParams(halfKeyWidth, -1);
        this.smallKeyParams = new LinearLayout.LayoutParams(this.keyWidth, -1);
        this.doubleKeyParams = new LinearLayout.LayoutParams(this.keyWidth * 2, -1);
        this.spaceParams = new LinearLayout.LayoutParams(this.keyWidth * 5, -1);
        this.wideKeyParams = new LinearLayout.LayoutParams(this.wideKeyWidth, this.keyHeight);
        this.keyMarginParams = new LinearLayout.LayoutParams(this.wideKeyWidth, this.keyHeight);
        // one tip position per key: rows 0..3 are filled by the row builders
        this.keyParamsGrid = new RelativeLayout.LayoutParams[5][10];
        // Every entry is built with the tip size here, so the row builders only overwrite margins;
        // row 4 keeps these defaults.
        for (int row = 0; row < 5; row++) {
            for (int col = 0; col < 10; col++) {
                this.keyParamsGrid[row][col] = new RelativeLayout.LayoutParams(this.wideKeyWidth, this.keyHeight);
            }
        }
        // A null result keeps the default of 1; "1" sets 1, and any other text sets 0.
        String soundStatus = FileStore.readFile(this.context, "soundstatus.txt");
        if (soundStatus != null) {
            if (soundStatus.equalsIgnoreCase("1")) {
                Log.d("KeyPadCertPass", "SOUND SET 1");
                this.soundOn = 1;
            } else {
                Log.d("KeyPadCertPass", "SOUND SET 0");
                this.soundOn = 0;
            }
        }
        // buildLayout creates passwordField and every key from the values set above.
        buildLayout();
        prepareSound();
    }

    /**
     * Rebuilds the a row in keyRowM: nine keys plus either two logo keys in distinct random slots
     * among eleven, or four half-width gaps in distinct random slots among thirteen. Tips go to
     * keypadLayout and row 2 of keyParamsGrid. keyRowD is only emptied.
     */
    public void buildMiddleRow() {
        for (int i = 0; i < 9; i++) {
            this.symbolButtons[i] = new ImageButton(this);
            this.symbolButtons[i].setLayoutParams(this.keyWidthParams);
            StateListDrawable symbolKeyDrawable = ViewBuilder.createPressedDrawable(this, this.controlIconNames[2], this.controlIconNames[3]);
            this.symbolButtons[i].setBackgroundDrawable(symbolKeyDrawable);
            this.symbolButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
            this.symbolButtons[i].setPadding(0, 0, 0, 0);
            this.symbolIcons[i] = new ImageView(this);
            this.symbolIcons[i].setLayoutParams(this.wideKeyParams);
            this.symbolIcons[i].setVisibility(View.INVISIBLE);
            if (this.keyMode == 0)
            {
                ViewBuilder.setButtonImage(this.symbolButtons[i], this.symbolIconNames[i]);
                ViewBuilder.setViewBackground(this.symbolIcons[i], this.symbolIconTipNames[i]);
            }
            else if (this.keyMode == 1)
            {
                ViewBuilder.setButtonImage(this.symbolButtons[i], this.symbolIconNamesPressed[i]);
                ViewBuilder.setViewBackground(this.symbolIcons[i], this.symbolIconTipNamesPressed[i]);
            }
            else
            {
                ViewBuilder.setButtonImage(this.symbolButtons[i], this.symbolIconNamesAlt[i]);
                ViewBuilder.setViewBackground(this.symbolIcons[i], this.symbolIconTipNamesAlt[i]);
            }
            this.symbolButtons[i].setTag(Integer.valueOf(i));

            String symbolItemDescription = "";
            if (this.keyMode == 0) {
                switch (i) {
                    case 0:
                        symbolItemDescription = "에이 소문자";
                        break;
                    case 1:
                        symbolItemDescription = "에스 소문자";
                        break;
                    case 2:
                        symbolItemDescription = "디 소문자";
                        break;
                    case 3:
                        symbolItemDescription = "에프 소문자";
                        break;
                    case 4:
                        symbolItemDescription = "쥐 소문자";
                        break;
                    case 5:
                        symbolItemDescription = "에이치 소문자";
                        break;
                    case 6:
                        symbolItemDescription = "제이 소문자";
                        break;
                    case 7:
                        symbolItemDescription = "케이 소문자";
                        break;
                    case 8:
                        symbolItemDescription = "엘 소문자";
                        break;
                }
            } else if (this.keyMode == 1) {
                switch (i) {
                    case 0:
                        symbolItemDescription = "에이 대문자";
                        break;
                    case 1:
                        symbolItemDescription = "에스 대문자";
                        break;
                    case 2:
                        symbolItemDescription = "디 대문자";
                        break;
                    case 3:
                        symbolItemDescription = "에프 대문자";
                        break;
                    case 4:
                        symbolItemDescription = "쥐 대문자";
                        break;
                    case 5:
                        symbolItemDescription = "에이치 대문자";
                        break;
                    case 6:
                        symbolItemDescription = "제이 대문자";
                        break;
                    case 7:
                        symbolItemDescription = "케이 대문자";
                        break;
                    case 8:
                        symbolItemDescription = "엘 대문자";
                        break;
                }
            } else {
                switch (i) {
                    case 0:
                        symbolItemDescription = "떠블 따옴표 특수";
                        break;
                    case 1:
                        symbolItemDescription = "싱글 따옴표 특수";
                        break;
                    case 2:
                        symbolItemDescription = "레스댄 사인 특수";
                        break;
                    case 3:
                        symbolItemDescription = "그레이트댄 사인 특수";
                        break;
                    case 4:
                        symbolItemDescription = "컴마 특수";
                        break;
                    case 5:
                        symbolItemDescription = "마침표 특수";
                        break;
                    case 6:
                        symbolItemDescription = "슬러시 특수";
                        break;
                    case 7:
                        symbolItemDescription = "물음표 특수";
                        break;
                    case 8:
                        symbolItemDescription = "버티컬 바 특수";
                        break;
                }
            }
            this.symbolButtons[i].setContentDescription(symbolItemDescription);
            if (this.talkbackRunning) {
                this.symbolButtons[i].setOnClickListener(new ThirdKeyClickListener(this));
            } else {
                this.symbolButtons[i].setOnTouchListener(new ThirdRowBubbleTouchListener(this));
            }
        }

        this.keyRowM.removeAllViews();
        this.keyRowD.removeAllViews();
        if (this.randomLayout)
        {
            // two logo keys take distinct random slots among the keys
            int[] randomSlots = new int[2];
            // Both draws fall in 0 to 9 and repeat until they differ, so slot 10 of the eleven
            // always holds the last key.
            do {
                randomSlots[0] = (int)(Math.random() * 10.0);
                randomSlots[1] = (int)(Math.random() * 10.0);
            } while (randomSlots[0] == randomSlots[1]);

            this.logoButtonC[0] = new ImageButton(this.context);
            this.logoButtonC[0].setLayoutParams(this.keyWidthParams);
            StateListDrawable s_logoavail = DebugLog.createStateDrawable(new StringBuilder(String.valueOf(this.keypadImagePrefix)), "keypad_phone_logo.png", this.context, new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_logo.png").toString());
            this.logoButtonC[0].setBackgroundDrawable(s_logoavail);
            this.logoButtonC[0].setScaleType(ImageView.ScaleType.FIT_XY);
            this.logoButtonC[0].setPadding(0, 0, 0, 0);

            this.spacerViewsC[0] = new View(this.context);
            this.spacerViewsC[0].setLayoutParams(this.keyWidthParams);

            this.logoButtonC[1] = new ImageButton(this.context);
            this.logoButtonC[1].setLayoutParams(this.keyWidthParams);
            StateListDrawable s_logoavail2 = DebugLog.createStateDrawable(new StringBuilder(String.valueOf(this.keypadImagePrefix)), "keypad_phone_logo.png", this.context, new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_logo.png").toString());
            this.logoButtonC[1].setBackgroundDrawable(s_logoavail2);
            this.logoButtonC[1].setScaleType(ImageView.ScaleType.FIT_XY);
            this.logoButtonC[1].setPadding(0, 0, 0, 0);

            this.spacerViewsC[1] = new View(this.context);
            this.spacerViewsC[1].setLayoutParams(this.keyWidthParams);

            // i walks the eleven slots and j the nine keys, with j advancing only at key slots.
            int j = 0;
            for (int i = 0; i < 11; i++)
            {
                if (randomSlots[0] == i)
                {
                    this.keyRowM.addView(this.logoButtonC[0]);
                }
                else if (randomSlots[1] == i)
                {
                    this.keyRowM.addView(this.logoButtonC[1]);
                }
                else
                {
                    this.keyRowM.addView(this.symbolButtons[j]);
                    // Same edge rule as the digit and q rows: slot 0's tip starts at x 0, slot
                    // 10's tip ends at its key's right edge, and the rest are centred.
                    if (i == 0) {
                        this.keyMarginParams.setMargins(this.keyWidth * i, this.rowTops[2], 0, 0);
                    }
                    else if (i == 10) {
                        this.keyMarginParams.setMargins(this.keyWidth * i + this.keyWidth - this.wideKeyWidth, this.rowTops[2], 0, 0);
                    }
                    else
                    {
                        this.keyMarginParams.setMargins(this.keyWidth * i - this.keyOffset, this.rowTops[2], 0, 0);
                    }
                    this.keypadLayout.addView(this.symbolIcons[j], this.keyMarginParams);
                    this.keyParamsGrid[2][j].topMargin = this.keyMarginParams.topMargin;
                    this.keyParamsGrid[2][j].leftMargin = this.keyMarginParams.leftMargin;

                    j++;
                }
            }
        }
        else
        {
            // four half-width gaps take distinct random slots among the keys
            int[] randomSlots = new int[4];
            // Shuffling 0 to 12 and taking the first four gives four distinct gap slots without a
            // retry loop.
            ArrayList<Integer> slotList = new ArrayList<>();
            for (int i = 0; i < 13; i++) {
                slotList.add(Integer.valueOf(i));
            }
            Collections.shuffle(slotList);
            List<Integer> chosenSlots = slotList.subList(0, 4);
            View[] gaps = new View[4];
            View[] extraGaps = new View[4];
            for (int i = 0; i < 4; i++) {
                gaps[i] = new View(this);
                gaps[i].setLayoutParams(this.halfKeyParams);
                extraGaps[i] = new View(this);
                extraGaps[i].setLayoutParams(this.halfKeyParams);
                randomSlots[i] = chosenSlots.get(i);
            }

            int j = 0;
            for (int i = 0; i < 13; i++)
            {
                if (randomSlots[0] == i)
                {
                    this.keyRowM.addView(gaps[0]);
                }
                else if (randomSlots[1] == i)
                {
                    this.keyRowM.addView(gaps[1]);
                }
                else if (randomSlots[2] == i)
                {
                    this.keyRowM.addView(gaps[2]);
                }
                else if (randomSlots[3] == i)
                {
                    this.keyRowM.addView(gaps[3]);
                }
                else
                {
                    this.keyRowM.addView(this.symbolButtons[j]);
                    if (i == 0) {
                        this.keyMarginParams.setMargins(this.keyWidth * i, this.rowTops[2], 0, 0);
                    }
                    else if (i == 12) {
                        // Slot 12 is the last slot. With all four gaps left of it, gapSlotLeft
                        // gives 12 × 98 - 4 × 49 = 980, so the tip starts at 909 again.
                        this.keyMarginParams.setMargins(gapSlotLeft(randomSlots, i) + this.keyWidth - this.wideKeyWidth, this.rowTops[2], 0, 0);
                    }
                    else
                    {
                        this.keyMarginParams.setMargins(gapSlotLeft(randomSlots, i) - this.keyOffset, this.rowTops[2], 0, 0);
                    }
                    this.keypadLayout.addView(this.symbolIcons[j], this.keyMarginParams);
                    this.keyParamsGrid[2][j].topMargin = this.keyMarginParams.topMargin;
                    this.keyParamsGrid[2][j].leftMargin = this.keyMarginParams.leftMargin;

                    j++;
                }
            }
        }
    }

    /**
     * Fills controlRow left to right with capsToggle (two keys wide), spaceButton (five),
     * resetButton (two) and soundToggle (two), eleven key widths in all. The row is emptied first
     * so the method can run again.
     */
    public void buildControlButtons() {
        this.capsToggle = new ToggleButton(this);
        this.capsToggle.setLayoutParams(this.doubleKeyParams);
        this.capsToggle.setText("");
        this.capsToggle.setTextOff("");
        this.capsToggle.setTextOn("");
        // Four images are passed as two pairs to createCheckableDrawable.
        StateListDrawable capsDrawable = ViewBuilder.createCheckableDrawable(this, this.capsIconNames[0], this.capsIconNames[1], this.capsIconNames[2], this.capsIconNames[3]);
        this.capsToggle.setBackgroundDrawable(capsDrawable);
        if (this.language.equals(this.langEn)) {
            this.capsToggle.setContentDescription("Change upper lower");
        } else {
            this.capsToggle.setContentDescription("대소문자변환");
        }
        // Check changes on capsToggle go to SpecialCharToggleListener, and its touches go to
        // NoOpTouchListener.
        this.capsToggle.setOnCheckedChangeListener(new SpecialCharToggleListener(this));
        this.capsToggle.setOnTouchListener(new NoOpTouchListener(this));

        this.spaceButton = new Button(this);
        this.spaceButton.setLayoutParams(this.spaceParams);
        StateListDrawable spaceDrawable = ViewBuilder.createPressedDrawable(this, this.spaceIconNames[0], this.spaceIconNames[1]);
        this.spaceButton.setBackgroundDrawable(spaceDrawable);
        this.language.equals(this.langEn);
        this.spaceButton.setContentDescription("스페이스");
        this.spaceButton.setOnClickListener(new PhoneSpaceClickListener(this));

        this.resetButton = new ImageButton(this);
        this.resetButton.setLayoutParams(this.doubleKeyParams);
        // resetButton shows the soundIconNames images, and its clicks go to RefreshClickListener.
        StateListDrawable resetDrawable = ViewBuilder.createPressedDrawable(this, this.soundIconNames[0], this.soundIconNames[1]);
        this.resetButton.setBackgroundDrawable(resetDrawable);
        if (this.language.equals(this.langEn)) {
            this.resetButton.setContentDescription("리어레인지먼트");
        } else {
            this.resetButton.setContentDescription("재배열");
        }
        this.resetButton.setOnClickListener(new RefreshClickListener(this));

        this.soundToggle = new ToggleButton(this);
        this.soundToggle.setLayoutParams(this.doubleKeyParams);
        this.soundToggle.setText("");
        this.soundToggle.setTextOff("");
        this.soundToggle.setTextOn("");
        if (this.language.equals(this.langEn)) {
            this.soundToggle.setContentDescription("Sound Button");
        } else {
            this.soundToggle.setContentDescription("사운드 버튼");
        }
        StateListDrawable soundDrawable;
        // soundOn decides which pair goes first to createCheckableDrawable: the sound-on pair when
        // it is 1, the sound-off pair otherwise.
        if (this.soundOn == 1) {
            soundDrawable = ViewBuilder.createCheckableDrawable(this, this.soundToggleIconNames[0], this.soundToggleIconNames[1], this.soundToggleIconNames[2], this.soundToggleIconNames[3]);
        } else {
            soundDrawable = ViewBuilder.createCheckableDrawable(this, this.soundToggleIconNames[2], this.soundToggleIconNames[3], this.soundToggleIconNames[0], this.soundToggleIconNames[1]);
        }
        this.soundToggle.setBackgroundDrawable(soundDrawable);
        // SoundToggleListener handles check changes; setSoundMode is the static setter for
        // soundOn.
        this.soundToggle.setOnCheckedChangeListener(new SoundToggleListener(this));
        this.soundToggle.setOnTouchListener(new PassThroughTouchListener(this));

        this.controlRow.removeAllViews();
        this.controlRow.addView(this.capsToggle);
        this.controlRow.addView(this.spaceButton);
        this.controlRow.addView(this.resetButton);
        this.controlRow.addView(this.soundToggle);
    }

    public void buildFirstRow()
    {
        // keypadLayout holds every row's tip images. It is cleared only here, so buildFirstRow
        // must run before the other build*Row methods when the keypad is rebuilt, or old tips
        // would stay on screen.
        this.keypadLayout.removeAllViews();
        // Builds the ten digit keys. keyMode 0 and 1 both use the digit images (_0) and number
        // descriptions; any other mode uses the _2 images and symbol descriptions.
        for (int i = 0; i < 10; i++)
        {
            this.topNumberButtons[i] = new ImageButton(this);
            this.topNumberButtons[i].setLayoutParams(this.keyWidthParams);
            // Only the digit row uses controlIconNames 0 and 1 as its key background.
            StateListDrawable darkKeyDrawable = ViewBuilder.createPressedDrawable(this, this.controlIconNames[0], this.controlIconNames[1]);

            this.topNumberButtons[i].setBackgroundDrawable(darkKeyDrawable);
            this.topNumberButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
            this.topNumberButtons[i].setPadding(0, 0, 0, 0);
            this.topNumberIcons[i] = new ImageView(this);
            this.topNumberIcons[i].setLayoutParams(this.wideKeyParams);
            this.topNumberIcons[i].setVisibility(View.INVISIBLE);
            if ((this.keyMode == 0) || (this.keyMode == 1))
            {
                ViewBuilder.setButtonImage(this.topNumberButtons[i], this.digitIconNames[i]);
                ViewBuilder.setViewBackground(this.topNumberIcons[i], this.digitIconTipNames[i]);
            }
            else
            {
                ViewBuilder.setButtonImage(this.topNumberButtons[i], this.digitIconNamesPressed[i]);
                ViewBuilder.setViewBackground(this.topNumberIcons[i], this.digitIconTipNamesPressed[i]);
            }
            this.topNumberButtons[i].setTag(Integer.valueOf(i));

            String digitDescription = "";
            if ((this.keyMode == 0) || (this.keyMode == 1)) {
                switch (i) {
                    case 0:
                        digitDescription = "숫자 일";
                        break;
                    case 1:
                        digitDescription = "숫자 이";
                        break;
                    case 2:
                        digitDescription = "숫자 삼";
                        break;
                    case 3:
                        digitDescription = "숫자 사";
                        break;
                    case 4:
                        digitDescription = "숫자 오";
                        break;
                    case 5:
                        digitDescription = "숫자 육";
                        break;
                    case 6:
                        digitDescription = "숫자 칠";
                        break;
                    case 7:
                        digitDescription = "숫자 팔";
                        break;
                    case 8:
                        digitDescription = "숫자 구";
                        break;
                    case 9:
                        digitDescription = "숫자 영";
                        break;
                }
            } else {
                switch (i) {
                    case 0:
                        digitDescription = "느낌표 특수";
                        break;
                    case 1:
                        digitDescription = "앳 특수";
                        break;
                    case 2:
                        digitDescription = "샆 특수";
                        break;
                    case 3:
                        digitDescription = "딸라 특수";
                        break;
                    case 4:
                        digitDescription = "퍼센트 특수";
                        break;
                    case 5:
                        digitDescription = "꺽쇠 특수";
                        break;
                    case 6:
                        digitDescription = "앤퍼센트 특수";
                        break;
                    case 7:
                        digitDescription = "별표 특수";
                        break;
                    case 8:
                        digitDescription = "괄호 열기 특수";
                        break;
                    case 9:
                        digitDescription = "괄호 닫기 특수";
                        break;
                }
            }
            this.topNumberButtons[i].setContentDescription(digitDescription);
            // Click listener under a screen reader, touch listener otherwise.
            if (this.talkbackRunning) {
                this.topNumberButtons[i].setOnClickListener(new SecondKeyClickListener(this));
            } else {
                this.topNumberButtons[i].setOnTouchListener(new FirstRowBubbleTouchListener(this));
            }
        }

        this.topKeyRow.removeAllViews();
        this.keyRowA.removeAllViews();
        if (this.randomLayout)
        {
            // randomIndexA is 0 to 10, so the logo key can take any of the eleven slots.
            int randomIndexA = (int)(Math.random() * 11.0);

            this.logoButtonA[0] = new ImageButton(this.context);
            this.logoButtonA[0].setLayoutParams(this.keyWidthParams);
            StateListDrawable s_logoavail = DebugLog.createStateDrawable(new StringBuilder(String.valueOf(this.keypadImagePrefix)), "keypad_phone_logo.png", this.context, new StringBuilder(String.valueOf(this.keypadImagePrefix)).append("keypad_phone_logo.png").toString());
            this.logoButtonA[0].setBackgroundDrawable(s_logoavail);
            this.logoButtonA[0].setScaleType(ImageView.ScaleType.FIT_XY);
            this.logoButtonA[0].setPadding(0, 0, 0, 0);

            this.spacerViewsA[0] = new View(this.context);
            this.spacerViewsA[0].setLayoutParams(this.keyWidthParams);

            int j = 0;
            for (int i = 0; i < 11; i++)
            {
                if (randomIndexA != i)
                {
                    this.topKeyRow.addView(this.topNumberButtons[j]);

                    // Edge slots keep the tip on screen: slot 0's tip starts at x 0 and slot 10's
                    // tip ends at its key's right edge, while middle tips are centred. With
                    // keyWidth 98 and keyOffset 35, slot 3 gives 294 - 35 = 259.
                    if (i == 0) {
                        this.keyMarginParams.setMargins(this.keyWidth * i, this.rowTops[0], 0, 0);
                    }
                    else if (i == 10) {
                        this.keyMarginParams.setMargins(this.keyWidth * i + this.keyWidth - this.wideKeyWidth, this.rowTops[0], 0, 0);
                    }
                    else
                    {
                        this.keyMarginParams.setMargins(this.keyWidth * i - this.keyOffset, this.rowTops[0], 0, 0);
                    }
                    this.keypadLayout.addView(this.topNumberIcons[j], this.keyMarginParams);
                    this.keyParamsGrid[0][j].topMargin = this.keyMarginParams.topMargin;
                    this.keyParamsGrid[0][j].leftMargin = this.keyMarginParams.leftMargin;

                    j++;
                }
                else {
                    this.topKeyRow.addView(this.logoButtonA[0]);
                }
            }
        }
        else
        {
            int[] randomSlots = new int[2];
            do {
                // Slots 0 to 11, redrawn until distinct, so two half-width gaps and ten keys fill
                // the row.
                randomSlots[0] = (int)(Math.random() * 12.0);
                randomSlots[1] = (int)(Math.random() * 12.0);
            } while (randomSlots[0] == randomSlots[1]);

            View topInsetLeft = new View(this);
            View topInsetRight = new View(this);
            topInsetLeft.setLayoutParams(this.halfKeyParams);
            topInsetRight.setLayoutParams(this.halfKeyParams);

            View topOffsetA = new View(this);
            View topOffsetB = new View(this);
            topOffsetA.setLayoutParams(this.halfKeyParams);
            topOffsetB.setLayoutParams(this.halfKeyParams);

            int j = 0;
            for (int i = 0; i < 12; i++)
            {
                if (randomSlots[0] == i)
                {
                    this.topKeyRow.addView(topInsetLeft);
                }
                else if (randomSlots[1] == i)
                {
                    this.topKeyRow.addView(topInsetRight);
                }
                else
                {
                    this.topKeyRow.addView(this.topNumberButtons[j]);

                    if (i == 0) {
                        this.keyMarginParams.setMargins(this.keyWidth * i, this.rowTops[0], 0, 0);
                    }
                    else if (i == 11) {
                        // With both gaps left of slot 11, gapSlotLeft gives 980, so the tip starts
                        // at 909 and ends at 1078.
                        this.keyMarginParams.setMargins(gapSlotLeft(randomSlots, i) + this.keyWidth - this.wideKeyWidth, this.rowTops[0], 0, 0);
                    }
                    else
                    {
                        this.keyMarginParams.setMargins(gapSlotLeft(randomSlots, i) - this.keyOffset, this.rowTops[0], 0, 0);
                    }
                    this.keypadLayout.addView(this.topNumberIcons[j], this.keyMarginParams);
                    this.keyParamsGrid[0][j].topMargin = this.keyMarginParams.topMargin;
                    this.keyParamsGrid[0][j].leftMargin = this.keyMarginParams.leftMargin;

                    j++;
                }
            }
        }
    }

    // Left edge of slot i in a row where the slots listed in gapSlots are half-width gaps.
    private int gapSlotLeft(int[] gapSlots, int i)
    {
        // Example: with keyWidth 98, gaps at slots 2 and 7, and i = 5, only slot 2 lies to the
        // left, so the result is 490 - 49 = 441. That equals two keys, a half gap and two more
        // keys. A gap at slot i itself is not counted.
        int left = this.keyWidth * i;
        for (int gap : gapSlots) {
            if (gap < i) {
                // keyWidth / 2 equals halfKeyWidth from initKeypad, which is the width given to
                // every gap view.
                left -= this.keyWidth / 2;
            }
        }
        return left;
    }

    public void playKeySound()
    {
        // Plays only when soundOn is 1. mediaPlayer comes from prepareSound, so initKeypad must
        // have run first.
        if (this.soundOn == 1) {
            this.mediaPlayer.start();
        }
    }

    /**
     * Adds one typed character. Its bytes go to keyPadControl, and passwordField is redrawn as one
     * maskChar per earlier character followed by the new character itself. The guard measures the
     * displayed text, so once that text reaches maxLength further keys are dropped without any
     * message.
     */
    public void appendCharacter(String charname) {
        if (this.passwordField.getText().length() >= this.maxLength) {
            return;
        }
        // getBytes() uses the platform default charset; addChar counts one character per call
        // whatever the byte length.
        this.keyPadControl.addChar(charname.getBytes());
        // Example: after a, b and c are typed, m_nInputLength is 3, so the loop below adds two
        // maskChar and the line after appends c.
        this.passwordField.setText("");
        // one maskChar per earlier character, then the newest character itself
        for (int i = 0; i < this.keyPadControl.m_nInputLength - 1;
                i = DebugLog.appendAndStep(new StringBuilder(DebugLog.textOf(this.passwordField)), this.maskChar, this.passwordField, i, 1)) {
        }
        // Only the newest character shows in clear; earlier characters stay masked.
        this.passwordField.setText(new StringBuilder(DebugLog.textOf(this.passwordField)).append(charname).toString());
        // Drops pending what-0 messages on handler and posts a ClearTextRunnable to run 2000 ms
        // later. handler is created in initKeypad, which must run first.
        this.handler.removeMessages(0);
        this.handler.postDelayed(new ClearTextRunnable(this), 2000L);
    }

    @Override
    public void onCreate(Bundle paramBundle)
    {
        // Builds no views; initKeypad reaches buildLayout to do that.
        super.onCreate(paramBundle);
        // Feature 1 is Window.FEATURE_NO_TITLE. Android requires features to be requested before
        // content is added, so this must come before buildLayout's setContentView.
        requestWindowFeature(1);
        // Set before anything else, because views and drawables built later use this.context.
        this.context = this;
    }

    @Override
    public void onDestroy()
    {
        // Empties ViewBuilder's drawable cache, which the getCachedDrawable calls in
        // buildCertPanel use, and releases the player if prepareSound made one.
        ViewBuilder.clearCache();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Static accessors for the listener classes. They return the live fields and arrays, so
     * changes made through them act on this activity directly.
     */
    public static ToggleButton getShiftButton(PhoneKeyPadActivity activity) {
        return activity.shiftToggle;
    }

    public static ToggleButton getConversionButton(PhoneKeyPadActivity activity) {
        return activity.capsToggle;
    }

    public static RelativeLayout.LayoutParams[][] getKeyParamsGrid(PhoneKeyPadActivity activity) {
        return activity.keyParamsGrid;
    }

    /**
     * Only stores the value; playKeySound reads it on the next key press.
     */
    public static void setSoundMode(PhoneKeyPadActivity activity, int soundOn) {
        activity.soundOn = soundOn;
    }

    /**
     * Returns lowercaseIcons, the tips of the q row in keyRowC; the digit row's tips come from
     * getDigitHighlights.
     */
    public static ImageView[] getTopRowHighlights(PhoneKeyPadActivity activity) {
        return activity.lowercaseIcons;
    }

    public static ImageView[] getMiddleRowHighlights(PhoneKeyPadActivity activity) {
        return activity.symbolIcons;
    }

    public static String[][] getBottomLetterLayout(PhoneKeyPadActivity activity) {
        return activity.bottomLetterRows;
    }

    public static String[][] getMiddleLetterLayout(PhoneKeyPadActivity activity) {
        return activity.middleLetterRows;
    }

    /**
     * Runs checkPasswordLength, so a false result has already put up an alert;
     * PhoneConfirmClickListener relies on this.
     */
    public static boolean isPasswordValid(PhoneKeyPadActivity activity) {
        return activity.checkPasswordLength();
    }

    public static Context getKeyContext(PhoneKeyPadActivity activity) {
        return activity.context;
    }

    public static int getKeyboardMode(PhoneKeyPadActivity activity) {
        return activity.keyMode;
    }

    public static String[][] getTopLetterLayout(PhoneKeyPadActivity activity) {
        return activity.topLetterRows;
    }

    /**
     * The same process-wide instance that SafeKeyPadControl.getInstance() returns. Both delete
     * listeners call delChar on it before trimming passwordField.
     */
    public static SafeKeyPadControl getKeyPadControl(PhoneKeyPadActivity activity) {
        return activity.keyPadControl;
    }

    /**
     * Only stores the mode; the keys show it once the row builders run again.
     */
    public static void setKeyboardMode(PhoneKeyPadActivity activity, int keyMode) {
        activity.keyMode = keyMode;
    }

    public static ImageView[] getDigitHighlights(PhoneKeyPadActivity activity) {
        return activity.topNumberIcons;
    }

    public static String[][] getNumberLayout(PhoneKeyPadActivity activity) {
        return activity.numberRows;
    }

    public static ImageView[] getBottomRowHighlights(PhoneKeyPadActivity activity) {
        return activity.specialIcons;
    }

    public static EditText getPasswordField(PhoneKeyPadActivity activity) {
        return activity.passwordField;
    }

    public static int getSoundMode(PhoneKeyPadActivity activity) {
        return activity.soundOn;
    }
}
