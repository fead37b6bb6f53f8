/*
 * Builds and runs a full-screen numeric PIN pad with four parts: a title header, a center card
 * holding four entry boxes and two highlighted labels, a cancel/confirm row, and a four-row number
 * grid whose digit order is rotated or shuffled with SecureRandom. onCreate must run before
 * initialize, because initialize reads context and soundIconPaths, which onCreate sets. initialize
 * sizes every section from displayWidth and displayHeight, restores the sound setting from
 * soundstatus.txt, and then calls buildLayout, initSound and buildSoundToggle in that order. Digit
 * presses go into the shared SafeKeyPadControl instance, whose m_nInputLength drives showDigit and
 * validateInput. Confirm and cancel record the outcome in that instance's m_bIsPressEnterButton
 * flag and then finish the activity.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

import common.util.text.helper.DebugLog;
import com.aldetor.cert.sign.ui.FileStore;
import kr.co.nortafen.uniappkey.KeyPadControl;
import kr.co.nortafen.uniappkey.SafeKeyPadControl;

/**
 * Activity that holds all keypad state in public fields, so the static helpers at the end of the
 * class and other classes in the package can read or change it.
 */
public class SecureKeyPadActivity2 extends KeypadBaseActivity {
    public static final String DEFAULT_Z_NUM_KEY = "ZNumDefault";
    public int counter;
    public int headerHeight;
    public int centerHeight;
    public int footerHeight;
    public int numpadHeight;
    public int buttonWidth;
    public int buttonHeight;
    public String language;
    public String keypadImageDir;
    public String iconDir;
    public String tockSoundPath;
    public boolean shuffleKeys;
    /**
     * Sound on/off flag. 1 means a tock plays on each digit and any other value means silent. It
     * starts at 1, is overwritten from soundstatus.txt in initialize, and is flipped and written
     * back by the sound toggle.
     */
    public int soundMode;
    public LinearLayout rootLayout;
    public LinearLayout headerLayout;
    public TextView primaryLabel;
    public TextView secondaryLabel;
    public LinearLayout centerLayout;
    public LinearLayout soundLayout;
    public LinearLayout numpadLayout;
    public LinearLayout buttonRow;
    public TableLayout keypadTable;
    public TableRow firstRow, secondRow, thirdRow, fourthRow;
    public ImageButton[] numberButtons;
    public Button resetButton, deleteButton;
    public ToggleButton soundToggle;
    public TextView[] pinBoxes;
    public TextView[] placeholderBoxes;
    public Context context;
    public MediaPlayer tockPlayer;
    public SafeKeyPadControl keyPad;
    public String primaryMessage, secondaryMessage;
    public int minInputLength, maxInputLength;
    public Handler handler;
    /**
     * Start index of the previous rotated layout. buildSoundToggle never reuses it, so two
     * rebuilds in a row never give the same arrangement. It starts at 1, which that loop also
     * excludes.
     */
    public int lastRandomKey;
    public final String LANGUAGE_KO = "ko";
    public final String LANGUAGE_EN = "en";
    /**
     * Four asset paths, filled in onCreate: index 0 and 1 are the sound-on normal and pressed
     * images, index 2 and 3 the sound-off pair.
     */
    public final String[] soundIconPaths = new String[4];

    public SecureKeyPadActivity2() {
        counter = 0;
        language = "en";
        keypadImageDir = "keypad_201909/";
        iconDir = "icons_201909/";
        tockSoundPath = "sound/tock.wav";
        shuffleKeys = false;
        context = null;
        headerHeight = 0;
        centerHeight = 0;
        footerHeight = 0;
        numpadHeight = 0;
        buttonWidth = 0;
        buttonHeight = 0;
        soundMode = 1;
        tockPlayer = null;
        soundLayout = null;
        // Indexed by digit: numberButtons[i] shows image i and has view id i, and onNumberPressed
        // passes that id on as the digit value.
        numberButtons = new ImageButton[10];
        // Four boxes that show the digits as they are typed, masked after a delay by showDigit.
        // placeholderBoxes are four more boxes that always show maskChar.
        pinBoxes = new TextView[4];
        placeholderBoxes = new TextView[4];
        // Obtained from getInstance, so input length, entered characters and the enter flag live
        // in that shared object rather than in this activity.
        keyPad = SafeKeyPadControl.getInstance();
        lastRandomKey = 1;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title window feature is requested before any content is set. buildLayout calls
        // setContentView later, from initialize.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        // The paths depend on keypadImageDir, so they are built here rather than in the field
        // initializer. buildSoundToggle indexes them, so they must be set before initialize.
        soundIconPaths[0] = keypadImageDir + "numpad_phone_p_soundon_n.png";
        soundIconPaths[1] = keypadImageDir + "numpad_phone_p_soundon_s.png";
        soundIconPaths[2] = keypadImageDir + "numpad_phone_p_soundoff_n.png";
        soundIconPaths[3] = keypadImageDir + "numpad_phone_p_soundoff_s.png";

    }

    /**
     * Called when the activity is about to be destroyed.
     */
    @Override
    public void onDestroy() {
        // Cached drawables are dropped together with the activity. The tock MediaPlayer is
        // released only if initSound created one.
        ViewBuilder.clearCache();
        if (tockPlayer != null) {
            tockPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Clears any characters left in the shared keypad instance and starts from an empty cache,
     * then derives every section height from the display size. Example: for 1080x2220, header and
     * footer are (int)(1080*0.155)=167, the numpad is (int)(1080*0.740)=799, and the center gets
     * 2220-(167+167+799)=1087. Buttons are (int)(799/4.0)=199 high and 1080/3=360 wide.
     */
    public void initialize() {
        keyPad.clearChar();
        ViewBuilder.clearCache();
        handler = new Handler();
        headerHeight = (int) (displayWidth * 0.155);
        footerHeight = (int) (displayWidth * 0.155);
        numpadHeight = (int) (displayWidth * 0.740);
        centerHeight = displayHeight - (headerHeight + footerHeight + numpadHeight);
        buttonHeight = (int) (numpadHeight / 4.0);
        buttonWidth = displayWidth / 3;

        // A stored "1" (in any case) turns sound on. Any other stored text turns it off, and a
        // null result leaves the default of 1.
        String soundstatus = FileStore.readFile(context, "soundstatus.txt");
        if (soundstatus != null) {
            if (soundstatus.equalsIgnoreCase("1")) {
                Log.d("KeyPadCertPass", "SOUND SET 1");
                soundMode = 1;
            } else {
                Log.d("KeyPadCertPass", "SOUND SET 0");
                soundMode = 0;
            }
        }

        // Order matters. buildSoundToggle places the buttons that buildLayout creates, and it
        // returns early when buildLayout took the unlicensed branch and made no rows.
        buildLayout();
        initSound();
        buildSoundToggle();
    }

    /**
     * Makes a vertical white root and sets it as the content view. It then splits the root into
     * four fixed-height sections, or shows only a message text.
     */
    private void buildLayout() {
        rootLayout = new LinearLayout(this);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(rootLayout);
        rootLayout.setBackgroundColor(Color.WHITE);

        // The keypad UI is built only when both the licence status and the certificate check pass.
        // Otherwise the root shows keypadCode followed by "SE", centered.
        if (KeyPadControl.getLicenseStatus() && CertVerifier.isVerified()) {
            // The order of the heights matches the section order: header, center, then the
            // confirm/cancel row (sized by footerHeight), then the numpad.
            int[] heights = {headerHeight, centerHeight, footerHeight, numpadHeight};
            LinearLayout[] sections = LayoutHelper.createSizedLayouts(this, rootLayout, true, 4, heights);
            headerLayout = sections[0];
            centerLayout = sections[1];
            buttonRow = sections[2];
            numpadLayout = sections[3];
            buildHeader();
            buildCenterLayout();
            buildButtonRow();
            buildNumpad();
        } else {
            rootLayout.setGravity(Gravity.CENTER);
            ViewBuilder.addTextView(rootLayout, rootParams, keypadCode + "SE");
        }
    }

    /**
     * Fills the header with one centered dark-gray TextView showing topTitle at topFontSize SP.
     * The view is stored in topTitleView.
     */
    private void buildHeader() {
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.setBackgroundColor(Color.rgb(255, 255, 255));
        headerLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        topTitleView = new TextView(this);
        topTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, topFontSize);
        topTitleView.setTextColor(Color.DKGRAY);
        topTitleView.setGravity(Gravity.CENTER);
        topTitleView.setText(topTitle);
        Typeface boldTypeface = topTitleView.getTypeface();
        // Style 1 is Typeface.BOLD, applied on top of the view's current typeface.
        topTitleView.setTypeface(boldTypeface, 1);
        headerLayout.addView(topTitleView, titleParams);
    }

    /**
     * Creates the cancel and confirm image buttons, each half the display width, with
     * pressed-state images and accessibility text chosen by language. Any language other than "en"
     * gets the Korean descriptions and the image names without the _en suffix.
     */
    private void buildButtonRow() {
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams halfWidthParams = new LinearLayout.LayoutParams(
                displayWidth / 2, LinearLayout.LayoutParams.MATCH_PARENT);
        ImageButton enterButton = new ImageButton(this.context);
        ImageButton cancelButton = new ImageButton(this.context);
        StateListDrawable enterImage;
        String enterNormal, cancelNormal, cancelPressed;
        StateListDrawable cancelImage;

        if (language.equals(LANGUAGE_EN)) {
            enterButton.setContentDescription("Confirm");
            cancelButton.setContentDescription("Cancel");
        } else {
            enterButton.setContentDescription("확인");
            cancelButton.setContentDescription("취소");
        }

        if (language.equals(LANGUAGE_EN)) {
            enterNormal = new StringBuilder(String.valueOf(iconDir )).append("button_enter_en.png").toString();
            // Builds the confirm button's pressed-state drawable through
            // DebugLog.buildPressedDrawable from the directory, the pressed image name and the
            // normal path. The cancel button uses ViewBuilder.createPressedDrawable with two full
            // paths instead.
            enterImage = DebugLog.buildPressedDrawable(new StringBuilder(String.valueOf(iconDir)), "button_enter_en_s.png",
                    this.context, enterNormal);

            cancelNormal = new StringBuilder(String.valueOf(iconDir )).append("button_cancel_en.png").toString();
            cancelPressed = new StringBuilder(String.valueOf(iconDir)).append("button_cancel_en_s.png").toString();
            cancelImage = ViewBuilder.createPressedDrawable(this.context, cancelNormal, cancelPressed);
        } else {
            enterNormal = new StringBuilder(String.valueOf(iconDir)).append("button_enter.png").toString();
            enterImage = DebugLog.buildPressedDrawable(new StringBuilder(String.valueOf(iconDir)), "button_enter_s.png",
                    this.context, enterNormal);

            cancelNormal = new StringBuilder(String.valueOf(iconDir)).append("button_cancel.png").toString();
            cancelPressed = new StringBuilder(String.valueOf(iconDir)).append("button_cancel_s.png").toString();
            cancelImage = ViewBuilder.createPressedDrawable(this.context, cancelNormal, cancelPressed);
        }

        enterButton.setLayoutParams(halfWidthParams);
        enterButton.setScaleType(ScaleType.FIT_XY);
        enterButton.setBackgroundDrawable(enterImage);
        // Fixed view ids: 1 for confirm and 2 for cancel.
        enterButton.setId(1);
        enterButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Confirm finishes only when validateInput accepts the current length. On failure
                // validateInput shows its alert and the activity stays open.
                if (validateInput()) {
                    // The flag is set on the shared keypad instance before finish, then RESULT_OK
                    // is returned with an empty Intent.
                    SecureKeyPadActivity2.this.keyPad.m_bIsPressEnterButton = true;
                    SecureKeyPadActivity2.this.setResult(RESULT_OK, new Intent());
                    SecureKeyPadActivity2.this.finish();
                }
            }

        });
        cancelButton.setLayoutParams(halfWidthParams);
        cancelButton.setScaleType(ScaleType.FIT_XY);
        cancelButton.setBackgroundDrawable(cancelImage);

        cancelButton.setId(2);
        cancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Cancel clears the flag and finishes without calling setResult, so Android
                // reports RESULT_CANCELED to the caller.
                SecureKeyPadActivity2.this.keyPad.m_bIsPressEnterButton = false;
                SecureKeyPadActivity2.this.finish();
            }

        });
        // Cancel is added first, so it sits on the left and confirm on the right.
        buttonRow.addView(cancelButton, halfWidthParams);
        buttonRow.addView(enterButton, halfWidthParams);
    }

    /**
     * Lays out the center area in four stacked sections (icon, subtitle, PIN card, remainder). The
     * PIN card is a 2x2 grid of image panels: the top panels hold the two labels, and the bottom
     * panels hold the entry and mask boxes.
     */
    private void buildCenterLayout() {
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        centerLayout.setBackgroundColor(Color.rgb(249, 249, 249));
        // Section heights are fractions of this base. Example: width 1080 gives 594, so the icon
        // row is (int)(594*0.28)=166, the subtitle row 130, and the PIN row 297. On a screen that
        // is not long the base drops to 48% of the width.
        int centerSidePadding = (int) (displayWidth * 0.55);
        int imageHeight = (int) (centerSidePadding * 0.27999999999999997);
        int subtitleHeight = (int) (centerSidePadding * 0.22000000000000003);
        int pinRowHeight = (int) (centerSidePadding * 0.50);
        if (!isLongScreen) {
            centerSidePadding = (int) (displayWidth * 0.48);
            imageHeight = (int) (centerSidePadding * 0.27999999999999997);
            subtitleHeight = (int) (centerSidePadding * 0.22000000000000003);
            pinRowHeight = (int) (centerSidePadding * 0.50);
        }

        // The fourth entry is FILL_PARENT rather than a pixel height, passed on to
        // LayoutHelper.createSizedLayouts for the last section.
        int[] sectionWeights = {imageHeight, subtitleHeight, pinRowHeight, LinearLayout.LayoutParams.FILL_PARENT};
        centerLayout.setGravity(Gravity.CENTER);
        LinearLayout[] sections = LayoutHelper.createSizedLayouts(this, centerLayout, true, 4, sectionWeights);
        LinearLayout imageSection = sections[0];
        LinearLayout subtitleSection = sections[1];
        LinearLayout pinSection = sections[2];

        // The icon box is 60% of the icon row high, and its width is that height divided by 1.31.
        // Example: imageHeight 166 gives a height of 99 and a width of (int)(166*0.6/1.31)=76.
        int imageIconSize = (int) (imageHeight * 0.60 / 1.31);
        LinearLayout.LayoutParams squareParams = new LinearLayout.LayoutParams(
                imageIconSize,
                (int) (imageHeight * 0.60 / 1.0));
        ImageView iconImage = new ImageView(this);
        Drawable iconDrawable;
        if (language.equals("en")) {
            iconDrawable = ViewBuilder.getCachedDrawable(this.context, new StringBuilder(String.valueOf(
                    iconDir )).append("image_center_en.png").toString());
        } else {
            iconDrawable = ViewBuilder.getCachedDrawable(this.context, new StringBuilder(String.valueOf(
                    iconDir)).append("image_center.png").toString());
        }
        iconImage.setBackgroundDrawable(iconDrawable);
        iconImage.setScaleType(ScaleType.FIT_XY);
        imageSection.setGravity(Gravity.CENTER);
        imageSection.addView(iconImage, squareParams);

        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        subTitleView = new TextView(this);
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, subFontSize);
        subTitleView.setTextColor(Color.DKGRAY);
        // Only the exact strings "left" and "right" change the alignment. Any other subTitleAlign
        // value centers the subtitle.
        if (subTitleAlign.equals("left")) {
            subTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else if (subTitleAlign.equals("right")) {
            subTitleView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            subTitleView.setGravity(Gravity.CENTER);
        }
        subTitleView.setText(subTitle);
        subtitleSection.setPadding(dpToPx(20), 0, dpToPx(20), 0);
        subtitleSection.setGravity(Gravity.CENTER);
        subtitleSection.addView(subTitleView, labelParams);


        pinSection.setOrientation(LinearLayout.HORIZONTAL);
        pinSection.setGravity(Gravity.CENTER);
        // Example: width 1080 gives a 966-wide card that is (int)(966/3.33678)=289 high. On a
        // screen that is not long the height is scaled by 0.9, to 260.
        int cardWidth = (int) (displayWidth / 1.118);
        int cardHeight = (int) (cardWidth / 3.33678);
        if (!isLongScreen) {
            cardHeight = (int) (cardHeight * 0.9);
        }

        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
                cardWidth, cardHeight);
        LinearLayout cardLayout = new LinearLayout(this.context);
        pinSection.addView(cardLayout, cardParams);
        cardLayout.setOrientation(LinearLayout.VERTICAL);
        cardLayout.setGravity(Gravity.CENTER);
        // The two ratios sum to 1, so the top and bottom rows split the card height. Example: 289
        // gives 134 and 154, with truncation losing a pixel.
        int topRowHeight = (int) (cardHeight * 0.46632124352331605);
        int bottomRowHeight = (int) (cardHeight * 0.533678756476684);
        LinearLayout.LayoutParams topRowParams = new LinearLayout.LayoutParams(
                cardWidth, topRowHeight);
        LinearLayout.LayoutParams bottomRowParams = new LinearLayout.LayoutParams(
                cardWidth, bottomRowHeight);
        LinearLayout topRow = new LinearLayout(this.context);
        LinearLayout bottomRow = new LinearLayout(this.context);
        cardLayout.addView(topRow, topRowParams);
        cardLayout.addView(bottomRow, bottomRowParams);
        topRow.setOrientation(LinearLayout.HORIZONTAL);
        topRow.setGravity(Gravity.CENTER);
        bottomRow.setOrientation(LinearLayout.HORIZONTAL);
        bottomRow.setGravity(Gravity.CENTER);

        // Each row is split into two equal halves. Each half gets one corner image of the card
        // frame.
        int halfWidth = cardWidth / 2;
        LinearLayout.LayoutParams leftHalfParams = new LinearLayout.LayoutParams(halfWidth, LinearLayout.LayoutParams.FILL_PARENT);
        LinearLayout.LayoutParams rightHalfParams = new LinearLayout.LayoutParams(halfWidth, LinearLayout.LayoutParams.FILL_PARENT);

        LinearLayout topLeftPanel = new LinearLayout(this.context);
        LinearLayout topRightPanel = new LinearLayout(this.context);
        LinearLayout bottomLeftPanel = new LinearLayout(this.context);
        LinearLayout bottomRightPanel = new LinearLayout(this.context);
        topRow.addView(topLeftPanel, leftHalfParams);
        topRow.addView(topRightPanel, rightHalfParams);
        bottomRow.addView(bottomLeftPanel, leftHalfParams);
        bottomRow.addView(bottomRightPanel, rightHalfParams);

        String seccardBoxLefttopImage = new StringBuilder(String.valueOf(iconDir )).append("seccard__box_lefttop.png").toString();
        String seccardBoxRighttopImage = new StringBuilder(String.valueOf(iconDir )).append("seccard__box_righttop.png").toString();

        String seccardBoxLeftbottomImage = new StringBuilder(String.valueOf(iconDir )).append("seccard__box_leftbottom.png").toString();
        String seccardBoxRightbottomImage = new StringBuilder(String.valueOf(iconDir )).append("seccard__box_rightbottom.png").toString();

        topLeftPanel.setBackgroundDrawable(ViewBuilder.getCachedDrawable(this.context, seccardBoxLefttopImage));
        topRightPanel.setBackgroundDrawable(ViewBuilder.getCachedDrawable(this.context, seccardBoxRighttopImage));
        bottomLeftPanel.setBackgroundDrawable(ViewBuilder.getCachedDrawable(this.context, seccardBoxLeftbottomImage));
        bottomRightPanel.setBackgroundDrawable(ViewBuilder.getCachedDrawable(this.context, seccardBoxRightbottomImage));
        topLeftPanel.setOrientation(LinearLayout.HORIZONTAL);
        topLeftPanel.setGravity(Gravity.CENTER);
        topRightPanel.setOrientation(LinearLayout.HORIZONTAL);
        topRightPanel.setGravity(Gravity.CENTER);

        // Both label views use 17 SP on long screens and 12 SP otherwise. updateLabels fills them
        // at the end of this method.
        int labelFontSize = isLongScreen ? 17 : 12;
        primaryLabel = new TextView(this);
        primaryLabel.setText("");
        primaryLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelFontSize);
        primaryLabel.setTextColor(Color.rgb(50, 50, 50));
        primaryLabel.setGravity(Gravity.CENTER);
        primaryLabel.setPadding(0, 0, 0, 0);
        secondaryLabel = new TextView(this);
        secondaryLabel.setText("");
        secondaryLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelFontSize);
        secondaryLabel.setTextColor(Color.rgb(50, 50, 50));
        secondaryLabel.setGravity(Gravity.CENTER);
        secondaryLabel.setPadding(0, 0, 0, 0);
        topLeftPanel.addView(primaryLabel);
        topRightPanel.addView(secondaryLabel);

        bottomLeftPanel.setOrientation(LinearLayout.HORIZONTAL);
        bottomLeftPanel.setGravity(Gravity.CENTER);
        bottomRightPanel.setOrientation(LinearLayout.HORIZONTAL);
        bottomRightPanel.setGravity(Gravity.CENTER);
        // Horizontal padding is 22 dp in both cases. Only the vertical padding differs: 10 dp on
        // long screens and 5 dp otherwise.
        int bottomPanelHorizontalPadding, bottomPanelVerticalPadding;
        if (isLongScreen) {
            bottomPanelVerticalPadding = dpToPx(10);
            bottomPanelHorizontalPadding = dpToPx(22);
        } else {
            bottomPanelVerticalPadding = dpToPx(5);
            bottomPanelHorizontalPadding = dpToPx(22);
        }
        bottomLeftPanel.setPadding(bottomPanelHorizontalPadding, bottomPanelVerticalPadding, bottomPanelHorizontalPadding, bottomPanelVerticalPadding);
        bottomRightPanel.setPadding(bottomPanelHorizontalPadding, bottomPanelVerticalPadding, bottomPanelHorizontalPadding, bottomPanelVerticalPadding);

        int availableWidth = (halfWidth - 2 * bottomPanelVerticalPadding) / 2;
        // Weight 1 on each child splits the panel width evenly between its two inner boxes. The
        // height is the bottom row minus top and bottom padding. Example: 154 - 2*30 = 94 px at
        // density 3 on a long screen.
        LinearLayout.LayoutParams fullWidthParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                bottomRowHeight - 2 * bottomPanelVerticalPadding,
                1.0f);
        LinearLayout leftInnerLeft = new LinearLayout(this.context);
        LinearLayout leftInnerRight = new LinearLayout(this.context);
        LinearLayout rightInnerLeft = new LinearLayout(this.context);
        LinearLayout rightInnerRight = new LinearLayout(this.context);
        bottomLeftPanel.addView(leftInnerLeft, fullWidthParams);
        bottomLeftPanel.addView(leftInnerRight, fullWidthParams);
        bottomRightPanel.addView(rightInnerLeft, fullWidthParams);
        bottomRightPanel.addView(rightInnerRight, fullWidthParams);

        // Only the outer boxes get the number-box background, because they hold the entry boxes.
        // The inner two hold the always-masked placeholders.
        ViewBuilder.setViewBackground(leftInnerLeft, new StringBuilder(String.valueOf(iconDir)).append("seccard_number_box.png").toString());
        ViewBuilder.setViewBackground(rightInnerRight, new StringBuilder(String.valueOf(iconDir)).append("seccard_number_box.png").toString());

        leftInnerLeft.setPadding(dpToPx(3), dpToPx(3), dpToPx(3), dpToPx(3));
        leftInnerRight.setPadding(dpToPx(3), dpToPx(3), dpToPx(3), dpToPx(3));
        rightInnerLeft.setPadding(dpToPx(3), dpToPx(3), dpToPx(3), dpToPx(3));
        rightInnerRight.setPadding(dpToPx(3), dpToPx(3), dpToPx(3), dpToPx(3));

        leftInnerLeft.setOrientation(LinearLayout.HORIZONTAL);
        leftInnerLeft.setGravity(Gravity.CENTER);
        leftInnerRight.setOrientation(LinearLayout.HORIZONTAL);
        leftInnerRight.setGravity(Gravity.CENTER);
        rightInnerLeft.setOrientation(LinearLayout.HORIZONTAL);
        rightInnerLeft.setGravity(Gravity.CENTER);
        rightInnerRight.setOrientation(LinearLayout.HORIZONTAL);
        rightInnerRight.setGravity(Gravity.CENTER);

        // Shared by all eight text boxes. Weight 1 and 3 dp side margins make each pair split its
        // container evenly.
        LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT,
                1.0f);
        int horizontalMargin = dpToPx(3);
        boxParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        int digitFontSize = isLongScreen ? 17 : 14;
        // Order on screen, left to right: pinBoxes 0 and 1, placeholders 0 and 1, placeholders 2
        // and 3, pinBoxes 2 and 3. Entry boxes sit on the outer edges of the card.
        pinBoxes[0 ] = ViewBuilder.addStyledTextView(leftInnerLeft, boxParams, "",
                false,
                Color.rgb(0 , 0 , 0 ),
                digitFontSize,
                Gravity.CENTER,
                false, false,
                0 , 0 , 0 , 0);
        pinBoxes[1 ] = ViewBuilder.addStyledTextView(leftInnerLeft, boxParams, "",
                false,
                Color.rgb(0 , 0 , 0 ),
                digitFontSize,
                Gravity.CENTER,
                false, false,
                0 , 0 , 0 , 0);
        pinBoxes[2 ] = ViewBuilder.addStyledTextView(rightInnerRight, boxParams, "",
                false,
                Color.rgb(0 , 0 , 0 ),
                digitFontSize,
                Gravity.CENTER,
                false, false,
                0 , 0 , 0 , 0);
        pinBoxes[3 ] = ViewBuilder.addStyledTextView(rightInnerRight, boxParams, "",
                false,
                Color.rgb(0 , 0 , 0 ),
                digitFontSize,
                Gravity.CENTER,
                false, false,
                0 , 0 , 0 , 0);

        if(language.equals(LANGUAGE_EN)) {
            pinBoxes[0 ].setContentDescription("Password input window 1");
            pinBoxes[1 ].setContentDescription("Password input window 2");
            pinBoxes[2 ].setContentDescription("Password input window 3");
            pinBoxes[3 ].setContentDescription("Password input window 4");
        } else {
            pinBoxes[0 ].setContentDescription("비밀번호입력창 1");
            pinBoxes[1 ].setContentDescription("비밀번호입력창 2");
            pinBoxes[2 ].setContentDescription("비밀번호입력창 3");
            pinBoxes[3 ].setContentDescription("비밀번호입력창 4");
        }

        // Gray boxes prefilled with maskChar. No code in this class changes them after creation.
        int placeholderColor = Color.rgb(150, 150, 150);
        placeholderBoxes[0 ] = ViewBuilder.addStyledTextView(leftInnerRight, boxParams, maskChar,
                false,
                placeholderColor,
                digitFontSize,
                Gravity.CENTER,
                false, false,
                0 , 0 , 0 , 0);
        placeholderBoxes[1 ] = ViewBuilder.addStyledTextView(leftInnerRight, boxParams, maskChar,
                false,
                placeholderColor,
                digitFontSize,
                Gravity.CENTER,
                false, false,
                0 , 0 , 0 , 0);
        placeholderBoxes[2 ] = ViewBuilder.addStyledTextView(rightInnerLeft, boxParams, maskChar,
                false,
                placeholderColor,
                digitFontSize,
                Gravity.CENTER,
                false, false,
                0 , 0 , 0 , 0);
        placeholderBoxes[3 ] = ViewBuilder.addStyledTextView(rightInnerLeft, boxParams, maskChar,
                false,
                placeholderColor,
                digitFontSize,
                Gravity.CENTER,
                false, false,
                0 , 0 , 0 , 0);
        updateLabels();
    }

    /**
     * Creates a table with four rows of equal weight and creates every key. It does not place any
     * key in the rows; buildSoundToggle places them.
     */
    private void buildNumpad() {
        numpadLayout.setOrientation(LinearLayout.VERTICAL);
        keypadTable = new TableLayout(this);
        LinearLayout.LayoutParams tableParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1.0f );
        keypadTable.setLayoutParams(tableParams);
        keypadTable.setGravity(Gravity.CENTER);
        numpadLayout.addView(keypadTable);
        firstRow = new TableRow(this);
        secondRow = new TableRow(this);
        thirdRow = new TableRow(this);
        fourthRow = new TableRow(this);
        TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0,
                1.0f );
        keypadTable.addView(firstRow, rowParams);
        keypadTable.addView(secondRow, rowParams);
        keypadTable.addView(thirdRow, rowParams);
        keypadTable.addView(fourthRow, rowParams);
        // Full keys are one third of the display wide. The delete key is half that, so it shares
        // the last cell with the half-width sound toggle.
        TableRow.LayoutParams buttonParams = new TableRow.LayoutParams(
                buttonWidth,
                buttonHeight );
        TableRow.LayoutParams halfButtonParams = new TableRow.LayoutParams(
                buttonWidth / 2,
                buttonHeight );

        for (int i = 0; i < numberButtons.length; i++) {
            numberButtons[i] = new ImageButton(this);
            numberButtons[i].setLayoutParams(buttonParams);
            String btnNumberNormal = new StringBuilder(String.valueOf(keypadImageDir)).append("numpad_phone_p_num_n.png").toString();
            String btnNumberPressed = new StringBuilder(String.valueOf(keypadImageDir)).append("numpad_phone_p_num_s.png").toString();
            StateListDrawable numberButtonImage = ViewBuilder.createPressedDrawable(
                    this,
                    btnNumberNormal,
                    btnNumberPressed );
            numberButtons[i].setBackgroundDrawable(numberButtonImage);

            // The number image is loaded from numpad_phone_p_<i>.png over a shared normal/pressed
            // background. The id is set to the digit for onNumberPressed.
            ViewBuilder.setButtonImage(numberButtons[i], new StringBuilder(String.valueOf(keypadImageDir)).append("numpad_phone_p_").append(i).append(".png").toString());
            numberButtons[i].setScaleType(ScaleType.FIT_XY);
            numberButtons[i].setPadding(0, 0, 0, 0);
            numberButtons[i].setId(i);
            numberButtons[i].setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    SecureKeyPadActivity2.this.onNumberPressed(v);
                }

            });

            String desc = "";
            switch (i) {
                case 0: desc = "숫자 영"; break;
                case 1: desc = "숫자 일"; break;
                case 2: desc = "숫자 이"; break;
                case 3: desc = "숫자 삼"; break;
                case 4: desc = "숫자 사"; break;
                case 5: desc = "숫자 오"; break;
                case 6: desc = "숫자 육"; break;
                case 7: desc = "숫자 칠"; break;
                case 8: desc = "숫자 팔"; break;
                case 9: desc = "숫자 구"; break;
            }
            numberButtons[i].setContentDescription(desc);
        }
        // The reset key rebuilds the grid through buildSoundToggle, giving a new key order without
        // touching the typed input.
        resetButton = new Button(this);
        resetButton.setLayoutParams(buttonParams);
        String resetNormalImg = "";
        String resetPressedImg = "";

        if (language.equals("en")) {
            resetNormalImg = new StringBuilder(String.valueOf(keypadImageDir)).append("numpad_phone_p_reset_n_en.png").toString();
            resetPressedImg = new StringBuilder(String.valueOf(keypadImageDir)).append("numpad_phone_p_reset_s_en.png").toString();
        } else {
            resetNormalImg = new StringBuilder(String.valueOf(keypadImageDir)).append("numpad_phone_p_reset_n.png").toString();
            resetPressedImg = new StringBuilder(String.valueOf(keypadImageDir)).append("numpad_phone_p_reset_s.png").toString();
        }

        StateListDrawable resetImage = ViewBuilder.createPressedDrawable(
                this, resetNormalImg, resetPressedImg);
        resetButton.setBackgroundDrawable(resetImage);
        resetButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                SecureKeyPadActivity2.this.buildSoundToggle();
            }

        });

        if (language.equals("en")) { resetButton.setContentDescription("리어레인지먼트"); } else { resetButton.setContentDescription("재배열"); }


        deleteButton = new Button(this);
        deleteButton.setLayoutParams(halfButtonParams);
        StateListDrawable deleteImage = ViewBuilder.createPressedDrawable(
                this,
                new StringBuilder(String.valueOf(keypadImageDir)).append("numpad_phone_p_del_n.png").toString(),
                new StringBuilder(String.valueOf(keypadImageDir)).append("numpad_phone_p_del_s.png").toString());
        deleteButton.setBackgroundDrawable(deleteImage);
        // A short press removes one character. A long press clears all of them and returns true,
        // so no click follows the long press.
        deleteButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                SecureKeyPadActivity2.this.onDeletePressed();
            }

        });
        deleteButton.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                SecureKeyPadActivity2.this.keyPad.clearChar();
                // showDigit redraws from the keypad's current length after clearChar, blanking
                // every entry box when that length is 0.
                SecureKeyPadActivity2.this.showDigit(false , -1 );
                return true;
            }

        });

        if (language.equals("en")) { deleteButton.setContentDescription("딜리트"); } else { deleteButton.setContentDescription("삭제"); }
    }

    /**
     * Converts dp to pixels with the display density, truncating. Example: 20 dp at density 2.75
     * gives 55 px.
     */
    @Override
    public int dpToPx(int dp) {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int px = (int) (dp * metrics.density);
        return px;
    }

    /**
     * Ignores presses once the keypad length reaches maxInputLength. Otherwise it stores the
     * button id as the digit, plays the tock, and briefly shows that digit unmasked.
     */
    public void onNumberPressed(View btn) {
        if (this.keyPad.m_nInputLength >= this.maxInputLength ) {
            return;
        }
        this.keyPad.addChar(btn.getId());
        playTock();
        // showDigit has cases only for lengths 0 to 4, so past the fourth digit the boxes are not
        // updated.
        showDigit(true , btn.getId());
    }

    /**
     * Does nothing when the keypad is empty. Otherwise it removes the last character and redraws
     * the boxes fully masked.
     */
    public void onDeletePressed() {
        if (this.keyPad.m_nInputLength == 0 ) {
            return;
        }
        this.keyPad.delChar();
        showDigit(false , -1);
    }

    /**
     * Loads the tock sound from assets into a MediaPlayer on the system stream and prepares it
     * synchronously, so playTock can start it directly. An IOException leaves the player without a
     * data source.
     */
    private void initSound() {
        this.tockPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor falert01 = getResources().getAssets().openFd(tockSoundPath);
            this.tockPlayer.setDataSource(falert01.getFileDescriptor(),
                    falert01.getStartOffset(),
                    falert01.getLength());
            this.tockPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
            this.tockPlayer.prepare();
        } catch (IOException e) {
        }
    }

    /**
     * Plays only when soundMode is 1. Each call starts the same prepared player.
     */
    public void playTock() {
        if (this.soundMode == 1) {
            this.tockPlayer.start();
        }
    }

    /**
     * Despite the name, builds a new sound toggle and refills all four grid rows, either with a
     * full random permutation when shuffleKeys is set or with a random rotation of 0 to 9. The
     * reset key and initialize both call it.
     */
    public void buildSoundToggle() {
        // unlicensed: buildLayout made only the licence text, there are no rows to fill
        if (this.firstRow == null) {
            return;
        }
        LinearLayout.LayoutParams soundParams = new LinearLayout.LayoutParams(
                buttonWidth / 2, buttonHeight);
        // A new toggle is made on each call, so its checked state resets. The images are therefore
        // chosen from soundMode rather than from the checked state.
        this.soundToggle = new ToggleButton(this);
        this.soundToggle.setLayoutParams(soundParams);
        this.soundToggle.setText("" );
        this.soundToggle.setTextOff("" );
        this.soundToggle.setTextOn("" );
        if(language.equals(LANGUAGE_EN)) { this.soundToggle.setContentDescription("Sound Button");  } else { this.soundToggle.setContentDescription("사운드 버튼");  }
        String soundOnNormal, soundOnPressed, soundOffNormal, soundOffPressed;
        // When sound is on, the sound-on pair is passed first and the sound-off pair second. When
        // it is off, the pairs swap so the shown image tracks the stored mode.
        if (this.soundMode == 1) {
            soundOnNormal = this.soundIconPaths[0];
            soundOnPressed = this.soundIconPaths[1];
            soundOffNormal = this.soundIconPaths[2];
            soundOffPressed = this.soundIconPaths[3];
        } else {
            soundOnNormal = this.soundIconPaths[2];
            soundOnPressed = this.soundIconPaths[3];
            soundOffNormal = this.soundIconPaths[0];
            soundOffPressed = this.soundIconPaths[1];
        }
        StateListDrawable soundImage = ViewBuilder.createCheckableDrawable(
                this, soundOnNormal, soundOnPressed, soundOffNormal, soundOffPressed);
        this.soundToggle.setBackgroundDrawable(soundImage);

        this.soundToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Flips soundMode whatever isChecked says, then writes the new value to
                // soundstatus.txt so initialize restores it next time.
                SecureKeyPadActivity2.this.soundMode = SecureKeyPadActivity2.this.soundMode == 1 ? 0 : 1;
                FileStore.writeFile(context, "soundstatus.txt", String.valueOf(SecureKeyPadActivity2.this.soundMode));
            }
        });
        // Returning false leaves the touch unconsumed, so normal toggle click handling still runs.
        this.soundToggle.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Empties the old container so the delete button leaves its previous parent. Android
        // refuses to add a view that still has a parent.
        if (this.soundLayout != null) {
            this.soundLayout.removeAllViews();
            this.soundLayout = null;
        }
        this.soundLayout = new LinearLayout(this);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT );
        this.soundLayout.setOrientation(LinearLayout.HORIZONTAL);

        // One SecureRandom serves both layout modes, for the permutation draws and for the
        // rotation start.
        Random randomizer = new SecureRandom();
        int[] keyIndices = new int[10];
        int j;

        if (shuffleKeys) {
            // Each row is emptied first, which detaches the number and reset buttons so they can
            // be re-added below.
            this.firstRow.removeAllViews();
            this.secondRow.removeAllViews();
            this.thirdRow.removeAllViews();
            this.fourthRow.removeAllViews();

            // Rejection sampling: draws 0 to 9 and keeps only values not yet taken, until all ten
            // distinct digits fill keyIndices in random order.
            int filledCount = 0;
            while (filledCount < 10) {
                boolean isDuplicate = false;
                int candidate = randomizer.nextInt(10);
                for (j = 0; j < filledCount; j++) {
                    if (keyIndices[j] == candidate) {
                        isDuplicate = true;
                        break;
                    }
                }
                if (!isDuplicate) {
                    keyIndices[filledCount] = candidate;
                    filledCount++;
                }
            }

            // Rows 1 to 3 take three keys each in permutation order. Row 4 holds reset, the tenth
            // key, and then the sound container.
            this.firstRow.addView(this.numberButtons[keyIndices[0]]);
            this.firstRow.addView(this.numberButtons[keyIndices[1]]);
            this.firstRow.addView(this.numberButtons[keyIndices[2]]);
            this.secondRow.addView(this.numberButtons[keyIndices[3]]);
            this.secondRow.addView(this.numberButtons[keyIndices[4]]);
            this.secondRow.addView(this.numberButtons[keyIndices[5]]);
            this.thirdRow.addView(this.numberButtons[keyIndices[6]]);

            this.thirdRow.addView(this.numberButtons[keyIndices[7]]);
            this.thirdRow.addView(this.numberButtons[keyIndices[8]]);
            this.fourthRow.addView(this.resetButton);
            this.fourthRow.addView(this.numberButtons[keyIndices[9]]);

        } else {
            this.firstRow.removeAllViews();
            this.secondRow.removeAllViews();
            this.thirdRow.removeAllViews();
            this.fourthRow.removeAllViews();

            //초기화
            for (j = 0; j < 10; j++) keyIndices[j] = j;
            int start = 0;
            // Picks a start digit that is neither 1 nor the previous start. At least eight values
            // qualify, so the loop ends.
            for (;;) {
                start = randomizer.nextInt(10);
                if (start != 1 && start != lastRandomKey ) {
                    break;
                }
            }
            lastRandomKey = start;
            // Lays out ten consecutive digits from start, wrapping at 10. Example: start 4 gives
            // rows 4 5 6, 7 8 9, 0 1 2, then reset and 3.
            this.firstRow.addView(this.numberButtons[keyIndices[start]]);
            start++;
            if (start == 10) {
                start = 0;
            }
            this.firstRow.addView(this.numberButtons[keyIndices[start]]);
            start++;
            if (start == 10) {
                start = 0;
            }
            this.firstRow.addView(this.numberButtons[keyIndices[start]]);
            start++;
            if (start == 10) {
                start = 0;
            }
            this.secondRow.addView(this.numberButtons[keyIndices[start]]);
            start++;
            if (start == 10) {
                start = 0;
            }
            this.secondRow.addView(this.numberButtons[keyIndices[start]]);
            start++;
            if (start == 10) {
                start = 0;
            }
            this.secondRow.addView(this.numberButtons[keyIndices[start]]);
            start++;
            if (start == 10) {
                start = 0;
            }
            this.thirdRow.addView(this.numberButtons[keyIndices[start]]);
            start++;
            if (start == 10) {
                start = 0;
            }
            this.thirdRow.addView(this.numberButtons[keyIndices[start]]);
            start++;
            if (start == 10) {
                start = 0;
            }
            this.thirdRow.addView(this.numberButtons[keyIndices[start]]);
            start++;
            if (start == 10) {
                start = 0;
            }
            this.fourthRow.addView(this.resetButton);
            this.fourthRow.addView(this.numberButtons[keyIndices[start]]);
        }

        // The sound container goes last in row 4. It holds the toggle and then the half-width
        // delete key.
        this.fourthRow.addView(this.soundLayout, layoutParams);
        this.soundLayout.addView(this.soundToggle);
        this.soundLayout.addView(this.deleteButton);
    }

    /**
     * Redraws the entry boxes for the current keypad length. Boxes before the last one show
     * maskChar, the last one shows the digit when showRealDigit is true or maskChar otherwise, and
     * later boxes are blank.
     */
    private void showDigit(boolean showRealDigit, int digit) {
        switch (this.keyPad.m_nInputLength) {
            case 0:
                this.pinBoxes[0 ].setText("");
                this.pinBoxes[1 ].setText("");
                this.pinBoxes[2 ].setText("");
                this.pinBoxes[3 ].setText("");
                break;
            case 1:
                if (!showRealDigit) this.pinBoxes[0 ].setText(maskChar);
                else this.pinBoxes[0 ].setText(""+digit);
                this.pinBoxes[1 ].setText("");
                this.pinBoxes[2 ].setText("");
                this.pinBoxes[3 ].setText("");
                break;
            case 2:
                this.pinBoxes[0 ].setText(maskChar);
                if (!showRealDigit) this.pinBoxes[1 ].setText(maskChar);
                else this.pinBoxes[1 ].setText(""+digit);
                this.pinBoxes[2 ].setText("");
                this.pinBoxes[3 ].setText("");
                break;
            case 3:
                this.pinBoxes[0 ].setText(maskChar);
                this.pinBoxes[1 ].setText(maskChar);
                if (!showRealDigit) this.pinBoxes[2 ].setText(maskChar);
                else this.pinBoxes[2 ].setText(""+digit);
                this.pinBoxes[3 ].setText("");
                break;
            case 4:
                this.pinBoxes[0 ].setText(maskChar);
                this.pinBoxes[1 ].setText(maskChar);
                this.pinBoxes[2 ].setText(maskChar);
                if (!showRealDigit) this.pinBoxes[3 ].setText(maskChar);
                else this.pinBoxes[3 ].setText(""+digit);
                break;
        }
        // After a digit is shown in clear, a task is queued that masks it again 1.5 seconds later.
        if (showRealDigit) {
            this.handler.removeMessages(0);
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    // The length is read when the task runs, not when it was posted. The cases
                    // fall through, so length 3 masks boxes 2, 1 and 0, and length 0 masks
                    // nothing.
                    switch (SecureKeyPadActivity2.this.keyPad.m_nInputLength) {
                        case 4:
                            SecureKeyPadActivity2.this.pinBoxes[3 ].setText(SecureKeyPadActivity2.this.maskChar);
                        case 3:
                            SecureKeyPadActivity2.this.pinBoxes[2 ].setText(SecureKeyPadActivity2.this.maskChar);
                        case 2:
                            SecureKeyPadActivity2.this.pinBoxes[1 ].setText(SecureKeyPadActivity2.this.maskChar);
                        case 1:
                            SecureKeyPadActivity2.this.pinBoxes[0 ].setText(SecureKeyPadActivity2.this.maskChar);
                            break;
                    }
                }
            }, 1500L);
        }
    }

    /**
     * Accepts the input when its length is exactly minInputLength (if min equals max) or between
     * min and max inclusive. Otherwise it shows an alert in the current language and returns
     * false.
     */
    private boolean validateInput() {
        String enMessage;
        String koMessage;
        // Example: min=max=4 with three digits typed gives "You must enter 4 numbers.". With min 4
        // and max 6 it gives "You must enter at least 4 numbers.".
        if (this.minInputLength == this.maxInputLength ) {
            if (this.minInputLength == this.keyPad.m_nInputLength) {
                return true;
            }
            enMessage = "You must enter ";
            koMessage = "";
        } else {
            if (this.minInputLength <= this.keyPad.m_nInputLength &&
                    this.maxInputLength >= this.keyPad.m_nInputLength) {
                return true;
            }
            enMessage = "You must enter at least ";
            koMessage = "최소한 ";
        }

        if(language.equals(LANGUAGE_EN)) {
            AlertDialogHelper.showAlert(this, "Alert", enMessage + minInputLength + " numbers.");
            return false;

        } else {
            // The Korean message has an empty prefix in the exact-length case and the at-least
            // prefix otherwise, followed by the minimum count.
            koMessage = koMessage + minInputLength + " 자를 입력해야 합니다.";
            AlertDialogHelper.showMessage(this, koMessage);
            return false;
        }
    }

    /**
     * Sets the two card labels from primaryMessage and secondaryMessage. A null or empty message
     * shows "NO VALUE", and text without "[" is shown as is.
     */
    public void updateLabels() {
        StringBuilder labelBuilder;
        if (primaryMessage == null || !primaryMessage.contains("[")) {
            if (primaryMessage == null || primaryMessage.equals("")) {
                primaryLabel.setText("NO VALUE");
            }
            else primaryLabel.setText(primaryMessage);
        }
        else {
            // The text up to and including the first "[" is kept plain. The rest is split on "]"
            // by DebugLog.splitAfter, starting just past the bracket.
            int openBracketIndex = primaryMessage.indexOf("[");
            String labelText = primaryMessage;

            String firstPart = labelText.substring(0, openBracketIndex + 1);
            labelBuilder = new StringBuilder(firstPart);
            labelText = primaryMessage;
            String[] textParts = DebugLog.splitAfter(labelText, openBracketIndex + 1, "]");
            // The first piece returned is wrapped in bold red HTML, followed by " ]" and the
            // second piece if there is one. Html.fromHtml then renders the markup.
            labelBuilder.append(" <b><font color='#ff0000'>");
            labelBuilder.append(textParts[0]);
            labelBuilder.append("</font></b> ]");
            labelBuilder.append(textParts.length > 1 ? textParts[1] : "");
            primaryLabel.setText(Html.fromHtml(labelBuilder.toString()));
        }

        if ((secondaryMessage == null) || !secondaryMessage.contains("["))
        {
            if ((secondaryMessage == null) || (secondaryMessage.equals(""))) {
                secondaryLabel.setText("NO VALUE");
            }
            else secondaryLabel.setText(secondaryMessage);
        }
        else
        {
            // Same bracket highlighting as for primaryMessage, applied to secondaryMessage and
            // secondaryLabel.
            int beginIndex = secondaryMessage.indexOf("[");
            String s = secondaryMessage;

            String p1 = s.substring(0, beginIndex + 1);
            StringBuilder sb = new StringBuilder(p1);
            s = secondaryMessage;
            String[] array = DebugLog.splitAfter(s, beginIndex + 1, "]");


            sb.append(" <b><font color='#ff0000'>");
            sb.append(array[0]);
            sb.append("</font></b>");
            sb.append(" ]");
            sb.append(array.length > 1 ? array[1] : "");
            secondaryLabel.setText(Html.fromHtml(sb.toString()));
        }

    }

    /**
     * The static helpers below give outside code access to an activity's private members: the
     * entry boxes, validation, the sound flag, digit display, the keypad instance and the context.
     */
    public static TextView[] getPinBoxes(SecureKeyPadActivity2 activity) {
        return activity.pinBoxes;
    }

    public static boolean isInputValidOf(SecureKeyPadActivity2 activity) {
        return activity.validateInput();
    }

    /**
     * Sets the flag only. The toggle images and soundstatus.txt are not updated until
     * buildSoundToggle or the toggle listener runs.
     */
    public static void setSoundMode(SecureKeyPadActivity2 activity, int mode) {
        activity.soundMode = mode;
    }

    public static int getSoundMode(SecureKeyPadActivity2 activity) {
        return activity.soundMode;
    }

    /**
     * Runs the same redraw and delayed masking as a digit press, for the given activity.
     */
    public static void showDigitOf(SecureKeyPadActivity2 activity, boolean showReal, int digit) {
        activity.showDigit(showReal, digit);
    }

    public static SafeKeyPadControl getKeyPad(SecureKeyPadActivity2 activity) {
        return activity.keyPad;
    }

    public static Context getContext(SecureKeyPadActivity2 activity) {
        return activity.context;
    }
}
