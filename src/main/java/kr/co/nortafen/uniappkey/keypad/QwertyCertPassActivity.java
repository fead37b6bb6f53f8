/*
 * Builds a full-screen, image-based QWERTY keypad for entering a certificate password, and stores
 * the typed characters in the shared SafeKeyPadControl. initKeyPad drives setup: it resets the
 * control, fills the image path arrays, derives every size from displayWidth and displayHeight,
 * reads the saved sound setting, then builds the title bar, certificate info panel, cancel and
 * confirm buttons and five key rows before preparing the click sound. In each character row the
 * keys keep their order, but logo keys or half-width gaps go into random slots on every build, and
 * every key gets a hidden enlarged preview in a full-screen overlay layer whose position is saved
 * in keyOverlayParams. Listener classes reach the activity through its public fields and static
 * accessors, and keyboardMode selects lowercase, uppercase or symbol images and spoken names.
 * appendCharacter feeds the control and the masked password field, and checkInputLength compares
 * the control's input length with minLength and maxLength.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.aldetor.cert.sign.ui.FileStore;
import common.util.text.helper.DebugLog;
import kr.co.nortafen.uniappkey.KeyPadControl;
import kr.co.nortafen.uniappkey.SafeKeyPadControl;

/**
 * Screen state is held in public fields that the listener classes and the static accessors below
 * read and change; context must be set by onCreate before initKeyPad runs.
 */
public class QwertyCertPassActivity extends KeypadBaseActivity {
    public static final String TAG2 = "ZQwertyCertPass";
    public LinearLayout.LayoutParams bigKeyParams;
    public LinearLayout.LayoutParams overlayParams;
    public ToggleButton shiftButton;
    public LinearLayout.LayoutParams spaceParams;
    public ImageButton resetButton;
    public LinearLayout.LayoutParams halfKeyParams;
    /**
     * Upper bound on input: appendCharacter compares it with the password field's text length, and
     * checkInputLength compares it with keyPadControl.m_nInputLength.
     */
    public int maxLength;
    public LinearLayout.LayoutParams toggleParams;
    public LinearLayout upperRow;
    public LinearLayout numberRow;
    public LinearLayout bodyLayout;
    public EditText passwordField;
    public ToggleButton soundButton;
    public LinearLayout keypadContainer;
    public FrameLayout rootFrame;
    /**
     * Lower bound on input, checked only in checkInputLength; when it equals maxLength, an exact
     * count is required.
     */
    public int minLength;
    public LinearLayout.LayoutParams wideKeyParams;
    public Button spaceButton;
    public ToggleButton charToggle;
    public LinearLayout controlRow;
    public LinearLayout rootLayout;
    public LinearLayout keypadLayout;
    /**
     * Created in initKeyPad; appendCharacter posts MaskCharsRunnable on it two seconds after each
     * character.
     */
    public Handler handler;
    public LinearLayout middleRow;
    public LinearLayout titleLayout;
    public LinearLayout buttonsLayout;
    public LinearLayout.LayoutParams keyParams;
    public LinearLayout bottomRow;
    public int m_pressCount = 0;
    public String m_currentLanguage = "en";
    /**
     * Asset folder for key, row background and logo images; loadKeyImageNames prefixes every key
     * image path with it.
     */
    public String m_keypadImageDir = "keypad_201909/";
    /**
     * Asset folder for the certificate box, password box, icon and confirm/cancel button images.
     */
    public String m_iconImageDir = "icons_201909/";
    /**
     * Asset path of the click sound that prepareTockSound loads.
     */
    public String m_tockSound = "sound/tock.wav";
    /**
     * True puts logo keys into random slots of each character row; false puts half-width gaps into
     * random slots instead.
     */
    public boolean m_isRandomKeypad = true;
    /**
     * Shown as the three text rows beside the certificate icon in buildInfoPanel, in this order
     * from top to bottom.
     */
    public String titleText = "";
    public String subtitleText = "";
    public String detailText = "";
    public final String m_koLanguage = "ko";
    public final String m_enLanguage = "en";
    /**
     * Null until onCreate; the builders pass it to new views and drawables, so initKeyPad must run
     * after onCreate.
     */
    public Context context = null;
    /**
     * Layout sizes in pixels, all computed in initKeyPad from the display size; topMargin,
     * gapHeight, bottomMargin and keypadHeight are the heights of the title, body, button and
     * keypad sections, stacked from the top.
     */
    public int topMargin = 0;
    public int gapHeight = 0;
    public int bottomMargin = 0;
    public int keypadHeight = 0;
    /**
     * unitWidth is one eleventh of the display width, and every key row is laid out to total
     * eleven of these units.
     */
    public int unitWidth = 0;
    public int rowHeight = 0;
    public int bigKeyWidth = 0;
    public int bigKeyHeight = 0;
    /**
     * keyOffset is half the extra width of a preview over a key, so subtracting it from a key's
     * left edge centers the preview above that key.
     */
    public int keyOffset = 0;
    /**
     * Top margins of the preview overlays for the number, upper, middle and bottom rows, at
     * indexes 0 to 3.
     */
    public int[] rowTops = new int[4];
    /**
     * 1 lets playTock sound the click, 0 silences it; initKeyPad replaces this default when
     * soundstatus.txt reads back.
     */
    public int soundOn = 1;
    /**
     * Key image paths indexed by key position within a row; the Touched arrays hold the enlarged
     * preview images used in the overlay layer. The number row uses numberImage in modes 0 and 1
     * and numberPressImage in mode 2; the letter rows use their Image, AltImage and ThirdImage
     * arrays in modes 0, 1 and 2.
     */
    public final String[] numberImage = new String[10];
    public final String[] numberImageTouched = new String[10];
    public final String[] numberPressImage = new String[10];
    public final String[] numberPressImageTouched = new String[10];
    public final String[] upperImage = new String[10];
    public final String[] upperImageTouched = new String[10];
    public final String[] upperAltImage = new String[10];
    public final String[] upperAltImageTouched = new String[10];
    public final String[] upperThirdImage = new String[10];
    public final String[] upperThirdImageTouched = new String[10];
    public final String[] middleImage = new String[9];
    public final String[] middleImageTouched = new String[9];
    public final String[] middleAltImage = new String[9];
    public final String[] middleAltImageTouched = new String[9];
    public final String[] middleThirdImage = new String[9];
    public final String[] middleThirdImageTouched = new String[9];
    public final String[] bottomImage = new String[7];
    public final String[] bottomImageTouched = new String[7];
    public final String[] bottomAltImage = new String[7];
    public final String[] bottomAltImageTouched = new String[7];
    public final String[] bottomThirdImage = new String[7];
    public final String[] bottomThirdImageTouched = new String[7];
    /**
     * modeIcons 0 and 1 are the normal and pressed backgrounds of number keys, and 2 and 3 those
     * of letter keys; the four-entry shift, toggle and sound arrays hold normal/pressed pairs for
     * two states, passed in that order to createCheckableDrawable.
     */
    public final String[] modeIcons = new String[4];
    public final String[] shiftIcons = new String[4];
    public final String[] toggleIcons = new String[4];
    public final String[] spaceIcons = new String[2];
    public final String[] deleteIcons = new String[2];
    public final String[] resetIcons = new String[2];
    public final String[] soundIcons = new String[4];
    /**
     * Character tables indexed [keyboardMode][key index], with as many columns as the button array
     * of their row. The number row repeats the digits for modes 0 and 1, so digits are the same in
     * lowercase and uppercase.
     */
    public final String[][] numberSymbols = {new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"}, new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"}, new String[]{"!", "@", "#", "$", "%", "^", "&", "*", "(", ")"}};
    public final String[][] topRowLetters = {new String[]{"q", "w", "e", "r", "t", "y", "u", "i", "o", "p"}, new String[]{"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P"}, new String[]{"-", "=", "+", "{", "}", "[", "]", "\\", ":", ";"}};
    public final String[][] homeRowLetters = {new String[]{"a", "s", "d", "f", "g", "h", "j", "k", "l"}, new String[]{"A", "S", "D", "F", "G", "H", "J", "K", "L"}, new String[]{"\"", "'", "<", ">", ",", ".", "/", "?", "|"}};
    public final String[][] bottomRowLetters = {new String[]{"z", "x", "c", "v", "b", "n", "m"}, new String[]{"Z", "X", "C", "V", "B", "N", "M"}, new String[]{"~", "`", "_", "$", "#", "@", "!"}};
    /**
     * Values of keyboardMode; the builders compare keyboardMode with 0, 1 and 2 directly to choose
     * images and spoken names.
     */
    public final int modeLower = 0;
    public final int modeUpper = 1;
    public final int modeSymbol = 2;
    public int keyboardMode = 0;
    public RelativeLayout keyOverlayLayout = null;
    /**
     * Five rows of ten preview positions, created in initKeyPad; rows 0 to 3 receive the margins
     * of the number, upper, middle and bottom previews, indexed by key rather than by slot.
     */
    public RelativeLayout.LayoutParams[][] keyOverlayParams = null;
    /**
     * Within a row, buttons, hidden previews, image arrays and character tables share one index,
     * which the builders also store as each button's tag.
     */
    public ImageButton[] numberButtons = new ImageButton[10];
    public ImageView[] numberOverlays = new ImageView[10];
    public ImageButton[] upperButtons = new ImageButton[10];
    public ImageView[] upperOverlays = new ImageView[10];
    public ImageButton[] middleButtons = new ImageButton[9];
    public ImageView[] middleOverlays = new ImageView[9];
    public ImageButton[] bottomButtons = new ImageButton[7];
    public ImageView[] bottomOverlays = new ImageView[7];
    /**
     * Logo keys placed into random slots when m_isRandomKeypad is true: one per row except the
     * middle row, which gets two.
     */
    public ImageButton[] numberLogoButton = new ImageButton[1];
    public ImageButton[] upperLogoButton = new ImageButton[1];
    public ImageButton[] middleLogoButtons = new ImageButton[2];
    public ImageButton[] bottomLogoButton = new ImageButton[1];
    public View[] numberLogoSpacer = new View[1];
    public View[] upperLogoSpacer = new View[1];
    public View[] middleLogoSpacers = new View[2];
    public View[] bottomLogoSpacer = new View[1];
    /**
     * True until buildBottomRow first creates the shift toggle; after that the toggle stays at
     * index 0 of bottomRow and rebuilds remove only the views after it.
     */
    public boolean shiftPending = true;
    /**
     * Shared singleton that receives the typed bytes and keeps m_nInputLength, which
     * checkInputLength and appendCharacter read.
     */
    public SafeKeyPadControl keyPadControl = SafeKeyPadControl.getInstance();
    /**
     * Created and prepared by prepareTockSound at the end of initKeyPad, released in onDestroy.
     */
    public MediaPlayer tockPlayer = null;

    /**
     * Static accessors let the listener classes read and set this activity's fields; setters only
     * store the value, and no view is rebuilt by them.
     */
    public static void setSoundOn(QwertyCertPassActivity activity, int soundOn) {
        activity.soundOn = soundOn;
    }

    public static String[][] getHomeRowLetters(QwertyCertPassActivity activity) {
        return activity.homeRowLetters;
    }

    /**
     * Reads the click sound from the app assets. The start offset and length are passed because an
     * asset's descriptor can point into the packaged file rather than at the sound alone. Stream
     * type 1 is AudioManager.STREAM_SYSTEM, and prepare runs synchronously, so the player is ready
     * once this returns. An IOException is ignored and tockPlayer keeps the newly created player.
     */
    private void prepareTockSound() {
        this.tockPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor descriptor = getResources().getAssets().openFd(this.m_tockSound);
            this.tockPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            this.tockPlayer.setAudioStreamType(1);
            this.tockPlayer.prepare();
        } catch (IOException e) {
        }
    }

    private void buildTitleBar() {
        // Orientation 1 is vertical, gravity 17 centers the content, and -1 is MATCH_PARENT, so
        // the title view fills the whole title section.
        this.titleLayout.setOrientation(1);
        this.titleLayout.setBackgroundColor(Color.rgb(255, 255, 255));
        this.titleLayout.setGravity(17);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        this.topTitleView = new TextView(this);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, color -12303292 is Color.DKGRAY, and style 1
        // makes the title bold.
        this.topTitleView.setTextSize(1, this.topFontSize);
        this.topTitleView.setTextColor(-12303292);
        this.topTitleView.setGravity(17);
        this.topTitleView.setText(this.topTitle);
        this.topTitleView.setTypeface(this.topTitleView.getTypeface(), 1);
        this.titleLayout.addView(this.topTitleView, layoutParams);
    }

    /**
     * Fills buttonsLayout with a cancel and a confirm image button, choosing English or Korean
     * images and spoken names by m_currentLanguage.
     */
    private void buildConfirmButtons() {
        this.buttonsLayout.setOrientation(0);
        // Each button is displayWidth / 2 wide; the same params object is set on both buttons and
        // passed again to addView.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(displayWidth / 2, -1);
        ImageButton okButton = new ImageButton(this.context);
        ImageButton cancelButton = new ImageButton(this.context);
        StateListDrawable okDrawable;
        Context cancelContext;
        String str;
        StringBuilder sb;
        String str2;
        // Both branches build the confirm drawable directly but only choose the cancel image
        // paths; the cancel drawable is built once after the branch from the normal path and the
        // _s pressed name.
        if (this.m_currentLanguage.equals("en")) {
            okButton.setContentDescription("Confirm");
            cancelButton.setContentDescription("Cancel");
            okDrawable = DebugLog.stateDrawable(new StringBuilder(String.valueOf(this.m_iconImageDir)), "button_enter_en_s.png", this.context, String.valueOf(this.m_iconImageDir) + "button_enter_en.png");
            cancelContext = this.context;
            str = String.valueOf(this.m_iconImageDir) + "button_cancel_en.png";
            sb = new StringBuilder(String.valueOf(this.m_iconImageDir));
            str2 = "button_cancel_en_s.png";
        } else {
            okButton.setContentDescription("확인");
            cancelButton.setContentDescription("취소");
            okDrawable = DebugLog.stateDrawable(new StringBuilder(String.valueOf(this.m_iconImageDir)), "button_enter_s.png", this.context, String.valueOf(this.m_iconImageDir) + "button_enter.png");
            cancelContext = this.context;
            str = String.valueOf(this.m_iconImageDir) + "button_cancel.png";
            sb = new StringBuilder(String.valueOf(this.m_iconImageDir));
            str2 = "button_cancel_s.png";
        }
        StateListDrawable cancelDrawable = ViewBuilder.createPressedDrawable(cancelContext, str, sb.append(str2).toString());
        okButton.setLayoutParams(buttonParams);
        okButton.setScaleType(ImageView.ScaleType.FIT_XY);
        okButton.setBackgroundDrawable(okDrawable);
        // Ids 1 and 2 tell the confirm and cancel buttons apart; each click listener is given this
        // activity.
        okButton.setId(1);
        okButton.setOnClickListener(new ConfirmClickListener(this));
        cancelButton.setLayoutParams(buttonParams);
        cancelButton.setScaleType(ImageView.ScaleType.FIT_XY);
        cancelButton.setBackgroundDrawable(cancelDrawable);
        cancelButton.setId(2);
        cancelButton.setOnClickListener(new CancelClickListener(this));
        // Cancel is added first, so it sits on the left and confirm on the right.
        this.buttonsLayout.addView(cancelButton, buttonParams);
        this.buttonsLayout.addView(okButton, buttonParams);
    }

    /**
     * Lays out the body section as four stacked layouts: a certificate box with an icon and three
     * text rows, the subtitle, the password field, and a last layout sized -1. Heights scale with
     * displayWidth and are smaller on short screens.
     */
    private void buildInfoPanel() {
        int goValue;
        int infoValue;
        this.bodyLayout.setOrientation(1);
        this.bodyLayout.setBackgroundColor(Color.rgb(249, 249, 249));
        // For displayWidth 1080 on a long screen: panelHeight 594, certBoxHeight 380, inputPadding
        // 95, subTextHeight 118. On a short screen the base is (int)(1080 × 0.48) = 518, which
        // gives 362, 82 and 103.
        double panelHeight = (int) (((double) displayWidth) * 0.55d);
        int certBoxHeight = (int) (0.64d * panelHeight);
        int inputPadding = (int) (panelHeight * 0.16d);
        int subTextHeight = (int) (panelHeight * 0.2d);
        if (!this.isLongScreen) {
            double shortPanelHeight = (int) (((double) displayWidth) * 0.48d);
            certBoxHeight = (int) (0.7d * shortPanelHeight);
            inputPadding = (int) (0.16d * shortPanelHeight);
            subTextHeight = (int) (shortPanelHeight * 0.2d);
        }
        // The layouts come back in this order, so the subtitle layout (index 1) gets the
        // inputPadding height and the password layout (index 2) gets subTextHeight.
        int[] panelSizes = {certBoxHeight, inputPadding, subTextHeight, -1};
        this.bodyLayout.setGravity(17);
        LinearLayout[] panelLayouts = LayoutHelper.createSizedLayouts(this, this.bodyLayout, true, 4, panelSizes);
        LinearLayout certLayout = panelLayouts[0];
        LinearLayout subTextLayout = panelLayouts[1];
        LinearLayout passwordLayout = panelLayouts[2];
        boolean longScreen = this.isLongScreen;
        // The certificate container fills its layout; its outer padding depends on screen length.
        LinearLayout.LayoutParams certContainerParams = new LinearLayout.LayoutParams(-1, -1);
        LinearLayout certContainer = new LinearLayout(this.context);
        certLayout.setGravity(17);
        certLayout.addView(certContainer, certContainerParams);
        // Long screens pad the certificate box by 20 dp on every side; short screens use 10 dp at
        // top and bottom.
        if (this.isLongScreen) {
            certLayout.setPadding(dpToPx(20), dpToPx(20), dpToPx(20), dpToPx(20));
        } else {
            certLayout.setPadding(dpToPx(20), dpToPx(10), dpToPx(20), dpToPx(10));
        }
        // The box image is the container's background, and the 5 dp padding keeps the icon and
        // text inside its frame.
        certContainer.setBackgroundDrawable(ViewBuilder.getCachedDrawable(this.context, String.valueOf(this.m_iconImageDir) + "box_certinfo.png"));
        certContainer.setPadding(dpToPx(5), dpToPx(5), dpToPx(5), dpToPx(5));
        // Weights 1 and 3 give the icon column a quarter of the box's spare width and the text
        // column three quarters.
        LinearLayout.LayoutParams certContentParams = new LinearLayout.LayoutParams(-2, -2, 1.0f);
        LinearLayout.LayoutParams certTextParams = new LinearLayout.LayoutParams(-2, -2, 3.0f);
        LinearLayout certIconContainer = new LinearLayout(this.context);
        LinearLayout certTextContainer = new LinearLayout(this.context);
        certContainer.setOrientation(0);
        certContainer.setGravity(17);
        certContainer.addView(certIconContainer, certContentParams);
        certContainer.addView(certTextContainer, certTextParams);
        // The icon is 45% of the certificate box height tall and 0.743 times that wide; for
        // certBoxHeight 380 that is 171 by 127 pixels.
        LinearLayout.LayoutParams certIconParams = new LinearLayout.LayoutParams((int) (0.743d * ((double) (0.45d * ((double) certBoxHeight)))), (int) (0.45d * ((double) certBoxHeight)));
        ImageView certIcon = new ImageView(this);
        certIcon.setBackgroundDrawable(ViewBuilder.getCachedDrawable(this.context, this.m_currentLanguage.equals(this.m_enLanguage) ? String.valueOf(this.m_iconImageDir) + "img_cert_en.png" : String.valueOf(this.m_iconImageDir) + "img_cert.png"));
        certIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        certIconContainer.setGravity(17);
        certIconContainer.addView(certIcon, certIconParams);
        certTextContainer.setOrientation(1);
        // Gravity 19 is CENTER_VERTICAL | LEFT, 21 is CENTER_VERTICAL | RIGHT and 17 is CENTER
        // throughout this method.
        certTextContainer.setGravity(19);
        int padding = dpToPx(5);
        certTextContainer.setPadding(padding, 0, 0, 0);
        // Title, subtitle and detail text sizes are 18, 14 and 12 on long screens and 13, 10 and 9
        // on short ones; the weights 18, 14 and 12 are set on the single rowParams object just
        // before each row is added.
        if (!this.isLongScreen) {
            goValue = 13;
        } else {
            goValue = 18;
        }
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -1);
        rowParams.weight = 18.0f;
        rowParams.setMargins(dpToPx(6), dpToPx(4), 0, dpToPx(4));
        // Title text is black and bold, subtitle brown rgb(142, 78, 16) and detail light gray
        // rgb(192, 192, 192), all left-aligned and vertically centered.
        ViewBuilder.addStyledTextView(certTextContainer, rowParams, this.titleText, false, Color.rgb(0, 0, 0), goValue, 19, true, false, 0, 0, 0, 0);
        if (!this.isLongScreen) {
            infoValue = 10;
        } else {
            infoValue = 14;
        }
        rowParams.weight = 14.0f;
        ViewBuilder.addStyledTextView(certTextContainer, rowParams, this.subtitleText, false, Color.rgb(142, 78, 16), infoValue, 19, false, false, 0, 0, 0, 0);
        if (!this.isLongScreen) {
            infoValue = 9;
        } else {
            infoValue = 12;
        }
        rowParams.weight = 12.0f;
        ViewBuilder.addStyledTextView(certTextContainer, rowParams, this.detailText, false, Color.rgb(192, 192, 192), infoValue, 19, false, false, 0, 0, 0, 0);
        LinearLayout.LayoutParams subTextParams = new LinearLayout.LayoutParams(-1, -1);
        this.subTitleView = new TextView(this);
        this.subTitleView.setTextSize(1, this.subFontSize);
        this.subTitleView.setTextColor(-12303292);
        // subTitleAlign and inputAlign accept left and right; any other value centers the text.
        if (this.subTitleAlign.equals("left")) {
            this.subTitleView.setGravity(19);
        } else if (this.subTitleAlign.equals("right")) {
            this.subTitleView.setGravity(21);
        } else {
            this.subTitleView.setGravity(17);
        }
        this.subTitleView.setText(this.subTitle);
        subTextLayout.setPadding(dpToPx(20), 0, dpToPx(20), 0);
        subTextLayout.setGravity(17);
        subTextLayout.addView(this.subTitleView, subTextParams);
        LinearLayout.LayoutParams passwordParams = new LinearLayout.LayoutParams(-1, -1);
        if (!this.isLongScreen) {
            infoValue = 15;
        } else {
            infoValue = 18;
        }
        // Text size is 18 on long screens and 15 on short ones; color -13487566 is rgb(50, 50,
        // 50).
        this.passwordField = new EditText(this);
        this.passwordField.setSingleLine(true);
        this.passwordField.setEllipsize(TextUtils.TruncateAt.END);
        this.passwordField.setTextSize(1, (float) infoValue);
        this.passwordField.setTextColor(-13487566);
        // The field is disabled and never takes focus, so the system keyboard cannot type into it;
        // its text is set from code such as appendCharacter.
        this.passwordField.setClickable(false);
        this.passwordField.setFocusable(false);
        this.passwordField.setEnabled(false);
        this.passwordField.setFocusableInTouchMode(false);
        this.passwordField.setPadding(dpToPx(20), 0, dpToPx(20), 0);
        if (this.m_currentLanguage.equals("en")) {
            this.passwordField.setContentDescription("Password input window");
        } else {
            this.passwordField.setContentDescription("비밀번호입력창");
        }
        // The subtitle doubles as the hint shown while nothing has been typed.
        this.passwordField.setHint(this.subTitle);
        if (this.inputAlign.equals("left")) {
            this.passwordField.setGravity(19);
        } else if (this.inputAlign.equals("right")) {
            this.passwordField.setGravity(21);
        } else {
            this.passwordField.setGravity(17);
        }
        ViewBuilder.setViewBackground(this.passwordField, String.valueOf(this.m_iconImageDir) + "box_char_password.png");
        passwordLayout.setGravity(17);
        passwordLayout.addView(this.passwordField, passwordParams);
        passwordLayout.setPadding(dpToPx(20), 0, dpToPx(20), 0);
        this.passwordField.setOnLongClickListener(new PasswordLongClickListener(this));
    }

    /**
     * Returns true when the count of characters held by keyPadControl fits the limits; otherwise
     * it shows an English alert or a Korean message and returns false. When minLength equals
     * maxLength the count must match exactly: with both at 6 and 5 typed, the English text is "You
     * must enter 6 characters."
     */
    private boolean checkInputLength() {
        if (this.minLength == this.maxLength) {
            if (this.minLength == this.keyPadControl.m_nInputLength) {
                return true;
            }
            if (this.m_currentLanguage.equals("en")) {
                AlertDialogHelper.showAlert(this, "Alert", "You must enter " + this.minLength + " characters.");
                return false;
            }
            AlertDialogHelper.showMessage(this, String.valueOf(this.minLength) + " 자를 입력해야 합니다.");
            return false;
        }
        // Otherwise the count must lie in minLength..maxLength inclusive: with 6 and 12, counts 6
        // through 12 return true, while 5 or 13 both fail and show the minimum-length message.
        if (this.minLength > this.keyPadControl.m_nInputLength || this.maxLength < this.keyPadControl.m_nInputLength) {
            if (this.m_currentLanguage.equals("en")) {
                AlertDialogHelper.showAlert(this, "Alert", "You must enter at least " + this.minLength + " characters.");
                return false;
            }
            AlertDialogHelper.showMessage(this, "최소한 " + this.minLength + " 자를 입력해야 합니다.");
            return false;
        }
        return true;
    }

    /**
     * Fills the image path arrays. Files are numbered by key: number row 1 to 10, upper row 11 to
     * 20, middle row 21 to 29, bottom row 31 to 37. The suffixes _0, _1 and _2 select the variant
     * for a mode, and _t marks the enlarged preview image.
     */
    private void loadKeyImageNames() {
        // For i = 0 the first digit key gets keypad_phone_p_1_0.png and the first upper key gets
        // keypad_phone_p_11_1.png, both under m_keypadImageDir.
        for (int i = 0; i < 10; i++) {
            this.numberImage[i] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_" + (i + 1) + "_0.png";
            this.numberImageTouched[i] = DebugLog.imageName(new StringBuilder(String.valueOf(this.m_keypadImageDir)), "keypad_phone_p_", i + 1, "_0_t.png");
            this.numberPressImage[i] = DebugLog.imageName(new StringBuilder(String.valueOf(this.m_keypadImageDir)), "keypad_phone_p_", i + 1, "_2.png");
            this.numberPressImageTouched[i] = DebugLog.imageName(new StringBuilder(String.valueOf(this.m_keypadImageDir)), "keypad_phone_p_", i + 1, "_2_t.png");
            // Upper keys use _1 in mode 0, _0 in mode 1 and _2 in mode 2, each with a _t preview
            // alongside.
            this.upperImage[i] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_" + (i + 11) + "_1.png";
            this.upperImageTouched[i] = DebugLog.imageName(new StringBuilder(String.valueOf(this.m_keypadImageDir)), "keypad_phone_p_", i + 11, "_1_t.png");
            this.upperAltImage[i] = DebugLog.imageName(new StringBuilder(String.valueOf(this.m_keypadImageDir)), "keypad_phone_p_", i + 11, "_0.png");
            this.upperAltImageTouched[i] = DebugLog.imageName(new StringBuilder(String.valueOf(this.m_keypadImageDir)), "keypad_phone_p_", i + 11, "_0_t.png");
            this.upperThirdImage[i] = DebugLog.imageName(new StringBuilder(String.valueOf(this.m_keypadImageDir)), "keypad_phone_p_", i + 11, "_2.png");
            this.upperThirdImageTouched[i] = DebugLog.imageName(new StringBuilder(String.valueOf(this.m_keypadImageDir)), "keypad_phone_p_", i + 11, "_2_t.png");
        }
        // Middle keys 21 to 29 follow the same suffix scheme as the upper row.
        for (int i2 = 0; i2 < 9; i2++) {
            this.middleImage[i2] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_" + (i2 + 21) + "_1.png";
            this.middleImageTouched[i2] = DebugLog.imageName(new StringBuilder(String.valueOf(this.m_keypadImageDir)), "keypad_phone_p_", i2 + 21, "_1_t.png");
            this.middleAltImage[i2] = DebugLog.imageName(new StringBuilder(String.valueOf(this.m_keypadImageDir)), "keypad_phone_p_", i2 + 21, "_0.png");
            this.middleAltImageTouched[i2] = DebugLog.imageName(new StringBuilder(String.valueOf(this.m_keypadImageDir)), "keypad_phone_p_", i2 + 21, "_0_t.png");
            this.middleThirdImage[i2] = DebugLog.imageName(new StringBuilder(String.valueOf(this.m_keypadImageDir)), "keypad_phone_p_", i2 + 21, "_2.png");
            this.middleThirdImageTouched[i2] = DebugLog.imageName(new StringBuilder(String.valueOf(this.m_keypadImageDir)), "keypad_phone_p_", i2 + 21, "_2_t.png");
        }
        // Only the lowercase and uppercase images of bottom keys 31 to 37 are set in this loop;
        // their symbol images are assigned one by one below.
        for (int i3 = 0; i3 < 7; i3++) {
            this.bottomImage[i3] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_" + (i3 + 31) + "_1.png";
            this.bottomImageTouched[i3] = DebugLog.imageName(new StringBuilder(String.valueOf(this.m_keypadImageDir)), "keypad_phone_p_", i3 + 31, "_1_t.png");
            this.bottomAltImage[i3] = DebugLog.imageName(new StringBuilder(String.valueOf(this.m_keypadImageDir)), "keypad_phone_p_", i3 + 31, "_0.png");
            this.bottomAltImageTouched[i3] = DebugLog.imageName(new StringBuilder(String.valueOf(this.m_keypadImageDir)), "keypad_phone_p_", i3 + 31, "_0_t.png");
        }
        // In mode 2 the bottom keys hold ~ ` _ $ # @ !; the first three use their own files, while
        // $, #, @ and ! are number-row symbols 4, 3, 2 and 1 in numberSymbols[2], so they reuse
        // those keys' _2 images.
        this.bottomThirdImage[0] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_31_2.png";
        this.bottomThirdImage[1] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_32_2.png";
        this.bottomThirdImage[2] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_33_2.png";
        this.bottomThirdImage[3] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_4_2.png";
        this.bottomThirdImage[4] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_3_2.png";
        this.bottomThirdImage[5] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_2_2.png";
        this.bottomThirdImage[6] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_1_2.png";
        this.bottomThirdImageTouched[0] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_31_2_t.png";
        this.bottomThirdImageTouched[1] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_32_2_t.png";
        this.bottomThirdImageTouched[2] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_33_2_t.png";
        this.bottomThirdImageTouched[3] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_4_2_t.png";
        this.bottomThirdImageTouched[4] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_3_2_t.png";
        this.bottomThirdImageTouched[5] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_2_2_t.png";
        this.bottomThirdImageTouched[6] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_1_2_t.png";
        // num backgrounds are for the number row and char backgrounds for the letter rows; _n is
        // the normal image and _s the pressed one.
        this.modeIcons[0] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_num_n.png";
        this.modeIcons[1] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_num_s.png";
        this.modeIcons[2] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_char_n.png";
        this.modeIcons[3] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_char_s.png";
        // Shift order is off normal, off pressed, on normal, on pressed, the order in which
        // createCheckableDrawable receives them.
        this.shiftIcons[0] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_shift_off_n.png";
        this.shiftIcons[1] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_shift_off_s.png";
        this.shiftIcons[2] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_shift_on_n.png";
        this.shiftIcons[3] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_shift_on_s.png";
        // The toggle and reset images have English variants ending in _en; the remaining key
        // images are shared by both languages.
        if (this.m_currentLanguage.equals("en")) {
            this.toggleIcons[0] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_toggle_a_n_en.png";
            this.toggleIcons[1] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_toggle_a_s_en.png";
            this.toggleIcons[2] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_toggle_s_n_en.png";
            this.toggleIcons[3] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_toggle_s_s_en.png";
        } else {
            this.toggleIcons[0] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_toggle_a_n.png";
            this.toggleIcons[1] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_toggle_a_s.png";
            this.toggleIcons[2] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_toggle_s_n.png";
            this.toggleIcons[3] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_toggle_s_s.png";
        }
        // Space uses file number 30 and delete uses 38, numbers that no character key uses.
        this.spaceIcons[0] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_30_n.png";
        this.spaceIcons[1] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_30_s.png";
        this.deleteIcons[0] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_38_n.png";
        this.deleteIcons[1] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_38_s.png";
        if (this.m_currentLanguage.equals("en")) {
            this.resetIcons[0] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_reset_n_en.png";
            this.resetIcons[1] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_reset_s_en.png";
        } else {
            this.resetIcons[0] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_reset_n.png";
            this.resetIcons[1] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_reset_s.png";
        }
        this.soundIcons[0] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_soundon_n.png";
        this.soundIcons[1] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_soundon_s.png";
        this.soundIcons[2] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_soundoff_n.png";
        this.soundIcons[3] = String.valueOf(this.m_keypadImageDir) + "keypad_phone_p_soundoff_s.png";
    }

    /**
     * Creates the content view: a FrameLayout holding a vertical rootLayout, with the preview
     * layer added on top later by buildKeypadRows. It needs the sizes set by initKeyPad. When both
     * checks pass, rootLayout is split into title, body, button and keypad sections of topMargin,
     * gapHeight, bottomMargin and keypadHeight pixels.
     */
    private void buildKeyPadView() {
        this.rootFrame = new FrameLayout(this);
        this.rootLayout = new LinearLayout(this);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(-1, -1);
        this.rootLayout.setOrientation(1);
        // setContentView runs after onCreate's requestWindowFeature, which has to come first.
        setContentView(this.rootFrame);
        this.rootFrame.addView(this.rootLayout, rootParams);
        this.rootLayout.setBackgroundColor(-1);
        if (KeyPadControl.getLicenseStatus() && CertVerifier.isVerified()) {
            int[] sizes = {this.topMargin, this.gapHeight, this.bottomMargin, this.keypadHeight};
            LinearLayout[] layouts = LayoutHelper.createSizedLayouts(this, this.rootLayout, true, 4, sizes);
            this.titleLayout = layouts[0];
            this.bodyLayout = layouts[1];
            this.buttonsLayout = layouts[2];
            this.keypadContainer = layouts[3];
            // buildKeypadRows runs last and adds the preview layer to rootFrame after rootLayout,
            // so previews are drawn above every section.
            buildTitleBar();
            buildInfoPanel();
            buildConfirmButtons();
            buildKeypadRows();
            return;
        }
        // Without a valid license only an error code is shown
        this.rootLayout.setGravity(17);
        // The displayed text is keypadCode followed by SE, centered in rootLayout.
        ViewBuilder.addTextView(this.rootLayout, rootParams, String.valueOf(this.keypadCode) + "SE");
    }

    /**
     * Builds the keypad section: a vertical keypadLayout with five equal-weight rows over the
     * background image, plus the full-screen RelativeLayout that holds the key previews. The row
     * builders run in this order because buildNumberRow empties the preview layer before the
     * others add to it.
     */
    private void buildKeypadRows() {
        this.keypadContainer.setOrientation(0);
        this.keypadLayout = new LinearLayout(this);
        this.numberRow = new LinearLayout(this);
        this.upperRow = new LinearLayout(this);
        this.middleRow = new LinearLayout(this);
        this.bottomRow = new LinearLayout(this);
        this.controlRow = new LinearLayout(this);
        LinearLayout.LayoutParams overlayFrameParams = new LinearLayout.LayoutParams(-1, -1);
        this.keypadLayout.setOrientation(1);
        ViewBuilder.setViewBackground(this.keypadLayout, String.valueOf(this.m_keypadImageDir) + "keypad_phone_background.png");
        this.numberRow.setOrientation(0);
        this.upperRow.setOrientation(0);
        this.middleRow.setOrientation(0);
        this.bottomRow.setOrientation(0);
        this.controlRow.setOrientation(0);
        this.numberRow.setGravity(17);
        this.upperRow.setGravity(17);
        this.middleRow.setGravity(17);
        this.bottomRow.setGravity(17);
        this.controlRow.setGravity(17);
        this.keyOverlayLayout = new RelativeLayout(this.context);
        // The preview layer covers the whole frame, so preview margins are measured from the
        // top-left of the screen content, the same origin rootLayout uses.
        this.rootFrame.addView(this.keyOverlayLayout, overlayFrameParams);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(-1, -1);
        this.keypadContainer.addView(this.keypadLayout, containerParams);
        // Height 0 with weight 1 splits keypadHeight evenly, about rowHeight per row, which the
        // rowTops values assume.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, 0, 1.0f);
        this.keypadLayout.addView(this.numberRow, rowParams);
        this.keypadLayout.addView(this.upperRow, rowParams);
        this.keypadLayout.addView(this.middleRow, rowParams);
        this.keypadLayout.addView(this.bottomRow, rowParams);
        this.keypadLayout.addView(this.controlRow, rowParams);
        buildNumberRow();
        buildUpperRow();
        buildMiddleRow();
        buildBottomRow();
        buildControlRow();
    }

    public static ImageView[] getMiddleOverlays(QwertyCertPassActivity activity) {
        return activity.middleOverlays;
    }

    /**
     * Gives listener classes the result of checkInputLength, which also shows the alert when it
     * fails.
     */
    public static boolean isInputValid(QwertyCertPassActivity activity) {
        return activity.checkInputLength();
    }

    public static ImageView[] getUpperOverlays(QwertyCertPassActivity activity) {
        return activity.upperOverlays;
    }

    public static ImageView[] getNumberOverlays(QwertyCertPassActivity activity) {
        return activity.numberOverlays;
    }

    public static ToggleButton getCharToggle(QwertyCertPassActivity activity) {
        return activity.charToggle;
    }

    public static String[][] getBottomRowLetters(QwertyCertPassActivity activity) {
        return activity.bottomRowLetters;
    }

    public static ImageView[] getBottomOverlays(QwertyCertPassActivity activity) {
        return activity.bottomOverlays;
    }

    public static int getKeyboardMode(QwertyCertPassActivity activity) {
        return activity.keyboardMode;
    }

    public static ToggleButton getShiftButton(QwertyCertPassActivity activity) {
        return activity.shiftButton;
    }

    public static EditText getPasswordField(QwertyCertPassActivity activity) {
        return activity.passwordField;
    }

    /**
     * Only stores the mode; keys keep their images and spoken names until the row builders run
     * again.
     */
    public static void setKeyboardMode(QwertyCertPassActivity activity, int keyboardMode) {
        activity.keyboardMode = keyboardMode;
    }

    public static String[][] getNumberSymbols(QwertyCertPassActivity activity) {
        return activity.numberSymbols;
    }

    public static RelativeLayout.LayoutParams[][] getKeyOverlayParams(QwertyCertPassActivity activity) {
        return activity.keyOverlayParams;
    }

    public static SafeKeyPadControl getKeyPadControl(QwertyCertPassActivity activity) {
        return activity.keyPadControl;
    }

    public static Context getContext(QwertyCertPassActivity activity) {
        return activity.context;
    }

    public static String[][] getTopRowLetters(QwertyCertPassActivity activity) {
        return activity.topRowLetters;
    }

    public static int getSoundOn(QwertyCertPassActivity activity) {
        return activity.soundOn;
    }

    /**
     * Sounds the click only when soundOn is 1; tockPlayer exists only after initKeyPad, so calls
     * must come after it.
     */
    public void playTock() {
        if (this.soundOn == 1) {
            this.tockPlayer.start();
        }
    }

    /**
     * Builds the seven bottom-row keys and their hidden previews for the current keyboardMode,
     * then rebuilds bottomRow as shift toggle, seven keys with one logo or two half gaps in random
     * slots, and a two-unit delete key, eleven units in all.
     */
    public void buildBottomRow() {
        for (int i = 0; i < 7; i++) {
            this.bottomButtons[i] = new ImageButton(this);
            // Every letter key shares keyParams: one unit wide and as tall as its row.
            this.bottomButtons[i].setLayoutParams(this.keyParams);
            this.bottomButtons[i].setBackgroundDrawable(ViewBuilder.createPressedDrawable(this, this.modeIcons[2], this.modeIcons[3]));
            this.bottomButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
            this.bottomButtons[i].setPadding(0, 0, 0, 0);
            this.bottomOverlays[i] = new ImageView(this);
            this.bottomOverlays[i].setLayoutParams(this.bigKeyParams);
            // Visibility 4 is INVISIBLE, so previews keep their size while hidden until a listener
            // shows them.
            this.bottomOverlays[i].setVisibility(4);
            if (this.keyboardMode == 0) {
                ViewBuilder.setButtonImage(this.bottomButtons[i], this.bottomImage[i]);
                ViewBuilder.setViewBackground(this.bottomOverlays[i], this.bottomImageTouched[i]);
            } else if (this.keyboardMode == 1) {
                ViewBuilder.setButtonImage(this.bottomButtons[i], this.bottomAltImage[i]);
                ViewBuilder.setViewBackground(this.bottomOverlays[i], this.bottomAltImageTouched[i]);
            } else {
                ViewBuilder.setButtonImage(this.bottomButtons[i], this.bottomThirdImage[i]);
                ViewBuilder.setViewBackground(this.bottomOverlays[i], this.bottomThirdImageTouched[i]);
            }
            // The tag is the key's index into bottomRowLetters and the bottom image arrays, and it
            // stays the same wherever the key lands in the row.
            this.bottomButtons[i].setTag(Integer.valueOf(i));
            // Korean spoken names for screen readers, chosen as lowercase, uppercase or symbol by
            // keyboardMode.
            String charName = "";
            if (this.keyboardMode == 0) {
                switch (i) {
                    case 0:
                        charName = "제트 소문자";
                        break;
                    case 1:
                        charName = "엑스 소문자";
                        break;
                    case 2:
                        charName = "씨 소문자";
                        break;
                    case 3:
                        charName = "브이 소문자";
                        break;
                    case 4:
                        charName = "삐 소문자";
                        break;
                    case 5:
                        charName = "엔 소문자";
                        break;
                    case 6:
                        charName = "엠 소문자";
                        break;
                    default:
                        break;
                }
            } else if (this.keyboardMode == 1) {
                switch (i) {
                    case 0:
                        charName = "제트 대문자";
                        break;
                    case 1:
                        charName = "엑스 대문자";
                        break;
                    case 2:
                        charName = "씨 대문자";
                        break;
                    case 3:
                        charName = "브이 대문자";
                        break;
                    case 4:
                        charName = "삐 대문자";
                        break;
                    case 5:
                        charName = "엔 대문자";
                        break;
                    case 6:
                        charName = "엠 대문자";
                        break;
                    default:
                        break;
                }
            } else {
                switch (i) {
                    case 0:
                        charName = "틸드 특수";
                        break;
                    case 1:
                        charName = "어포스트로피 특수";
                        break;
                    case 2:
                        charName = "언더바 특수";
                        break;
                    case 3:
                        charName = "딸라 특수";
                        break;
                    case 4:
                        charName = "샵 특수";
                        break;
                    case 5:
                        charName = "앳 특수";
                        break;
                    case 6:
                        charName = "느낌표 특수";
                        break;
                    default:
                        break;
                }
            }
            this.bottomButtons[i].setContentDescription(charName);
            // With a screen reader running, keys respond to clicks; otherwise they respond to raw
            // touches through the touch listener.
            if (this.talkbackRunning) {
                this.bottomButtons[i].setOnClickListener(new BottomKeyClickListener(this));
            } else {
                this.bottomButtons[i].setOnTouchListener(new BottomKeyTouchListener(this));
            }
        }
        // The shift key stays in place once it has been added
        if (this.shiftPending) {
            this.bottomRow.removeAllViews();
        } else if (this.m_isRandomKeypad) {
            this.bottomRow.removeViews(1, 9);
        } else {
            this.bottomRow.removeViews(1, 10);
        }
        ImageButton delButton;
        if (this.m_isRandomKeypad) {
            // randomRow is 0 to 7, one of the eight slots after the shift toggle: seven keys plus
            // the logo.
            int randomRow = (int) (Math.random() * 8.0d);
            this.bottomLogoButton[0] = new ImageButton(this.context);
            this.bottomLogoButton[0].setLayoutParams(this.keyParams);
            this.bottomLogoButton[0].setBackgroundDrawable(DebugLog.stateDrawable(new StringBuilder(String.valueOf(this.m_keypadImageDir)), "keypad_phone_logo.png", this.context, String.valueOf(this.m_keypadImageDir) + "keypad_phone_logo.png"));
            this.bottomLogoButton[0].setScaleType(ImageView.ScaleType.FIT_XY);
            this.bottomLogoButton[0].setPadding(0, 0, 0, 0);
            this.bottomLogoSpacer[0] = new View(this.context);
            this.bottomLogoSpacer[0].setLayoutParams(this.keyParams);
            this.bottomLogoButton[0].setContentDescription((CharSequence) null);
            this.bottomLogoButton[0].setImportantForAccessibility(2);
            // Delete is two units wide and also gets a long-press listener; its click or touch
            // listener is added after both branches.
            delButton = new ImageButton(this);
            delButton.setLayoutParams(this.wideKeyParams);
            delButton.setBackgroundDrawable(ViewBuilder.createPressedDrawable(this, this.deleteIcons[0], this.deleteIcons[1]));
            delButton.setOnLongClickListener(new BackspaceLongClickListener(this));
            Button dummyView1 = new Button(this);
            dummyView1.setLayoutParams(this.toggleParams);
            dummyView1.setVisibility(4);
            Button dummyView2 = new Button(this);
            dummyView2.setLayoutParams(this.wideKeyParams);
            dummyView2.setVisibility(4);
            // The shift toggle is made only once; its checked-change and touch listeners are given
            // this activity.
            if (this.shiftPending) {
                this.shiftButton = new ToggleButton(this);
                this.shiftButton.setLayoutParams(this.toggleParams);
                this.shiftButton.setBackgroundDrawable(ViewBuilder.createCheckableDrawable(this, this.shiftIcons[0], this.shiftIcons[1], this.shiftIcons[2], this.shiftIcons[3]));
                this.shiftButton.setText("");
                this.shiftButton.setTextOff("");
                this.shiftButton.setTextOn("");
                this.shiftButton.setOnCheckedChangeListener(new ShiftCheckedListener(this));
                this.shiftButton.setOnTouchListener(new ShiftTouchListener(this));
                this.bottomRow.addView(this.shiftButton);
                this.shiftPending = false;
            }
            // The spoken name of shift says it has no effect in symbol mode; it is refreshed on
            // every build because the toggle itself is reused.
            if (this.m_currentLanguage.equals("en")) {
                if (this.keyboardMode == 0 || this.keyboardMode == 1) {
                    this.shiftButton.setContentDescription("Shift Button");
                } else {
                    this.shiftButton.setContentDescription("ShiftButton. Not working");
                }
            } else if (this.keyboardMode == 0 || this.keyboardMode == 1) {
                this.shiftButton.setContentDescription("쉬프트 버튼");
            } else {
                this.shiftButton.setContentDescription("쉬프트 버튼 작용안함");
            }
            int btnIdx = 0;
            // Slot j starts one unit right of j × unitWidth because the shift toggle takes the
            // first unit. With unitWidth 98 and keyOffset 35, the key in slot 2 spans 294 to 392,
            // and its 169-pixel preview starts at 294 − 35 = 259, centered over it.
            for (int j = 0; j < 8; j++) {
                if (randomRow == j) {
                    this.bottomRow.addView(this.bottomLogoButton[0]);
                } else {
                    this.bottomRow.addView(this.bottomButtons[btnIdx]);
                    this.overlayParams.setMargins(((this.unitWidth * j) + this.unitWidth) - this.keyOffset, this.rowTops[3], 0, 0);
                    this.keyOverlayLayout.addView(this.bottomOverlays[btnIdx], this.overlayParams);
                    // The same margins are saved by key index so listeners can look up where each
                    // preview sits.
                    this.keyOverlayParams[3][btnIdx].topMargin = this.overlayParams.topMargin;
                    this.keyOverlayParams[3][btnIdx].leftMargin = this.overlayParams.leftMargin;
                    btnIdx++;
                }
            }
            this.bottomRow.addView(delButton);
        } else {
            // Two distinct gap slots out of nine, redrawn until they differ; the other seven slots
            // take the keys in order.
            int[] spacerIdx = new int[2];
            do {
                spacerIdx[0] = (int) (Math.random() * 9.0d);
                spacerIdx[1] = (int) (Math.random() * 9.0d);
            } while (spacerIdx[0] == spacerIdx[1]);
            // Two half-width gaps take one unit together, so shift, seven keys, gaps and the
            // two-unit delete still total eleven units.
            View view2 = new View(this);
            View view3 = new View(this);
            view2.setLayoutParams(this.halfKeyParams);
            view3.setLayoutParams(this.halfKeyParams);
            View view4 = new View(this);
            View view5 = new View(this);
            view4.setLayoutParams(this.halfKeyParams);
            view5.setLayoutParams(this.halfKeyParams);
            delButton = new ImageButton(this);
            delButton.setLayoutParams(this.wideKeyParams);
            delButton.setBackgroundDrawable(ViewBuilder.createPressedDrawable(this, this.deleteIcons[0], this.deleteIcons[1]));
            delButton.setOnLongClickListener(new RandomBackspaceLongClickListener(this));
            Button dummyView1 = new Button(this);
            dummyView1.setLayoutParams(this.toggleParams);
            dummyView1.setVisibility(4);
            Button dummyView2 = new Button(this);
            dummyView2.setLayoutParams(this.wideKeyParams);
            dummyView2.setVisibility(4);
            // Same one-time shift creation as in the logo branch, using the listener classes for
            // the gap layout.
            if (this.shiftPending) {
                this.shiftButton = new ToggleButton(this);
                this.shiftButton.setLayoutParams(this.toggleParams);
                this.shiftButton.setBackgroundDrawable(ViewBuilder.createCheckableDrawable(this, this.shiftIcons[0], this.shiftIcons[1], this.shiftIcons[2], this.shiftIcons[3]));
                this.shiftButton.setText("");
                this.shiftButton.setTextOff("");
                this.shiftButton.setTextOn("");
                this.shiftButton.setOnCheckedChangeListener(new RandomShiftCheckedListener(this));
                this.shiftButton.setOnTouchListener(new RandomShiftTouchListener(this));
                this.bottomRow.addView(this.shiftButton);
                this.shiftPending = false;
            }
            int btnIdx = 0;
            for (int j = 0; j < 9; j++) {
                if (spacerIdx[0] == j) {
                    this.bottomRow.addView(view2);
                } else if (spacerIdx[1] == j) {
                    this.bottomRow.addView(view3);
                } else {
                    this.bottomRow.addView(this.bottomButtons[btnIdx]);
                    // gapSlotLeft removes half a unit for each gap before j. With gaps at 1 and 4
                    // and unitWidth 98, the key in slot 5 starts at 98 + 392 = 490 and its preview
                    // at 455.
                    this.overlayParams.setMargins((gapSlotLeft(spacerIdx, j) + this.unitWidth) - this.keyOffset, this.rowTops[3], 0, 0);
                    this.keyOverlayLayout.addView(this.bottomOverlays[btnIdx], this.overlayParams);
                    this.keyOverlayParams[3][btnIdx].topMargin = this.overlayParams.topMargin;
                    this.keyOverlayParams[3][btnIdx].leftMargin = this.overlayParams.leftMargin;
                    btnIdx++;
                }
            }
            this.bottomRow.addView(delButton);
        }
        // Delete's spoken name and its click or touch listener are set after either layout, once
        // delButton exists.
        delButton.setContentDescription(this.m_currentLanguage.equals("en") ? "딜리트" : "삭제");
        if (this.talkbackRunning) {
            delButton.setOnClickListener(new BackspaceClickListener(this));
        } else {
            delButton.setOnTouchListener(new BackspaceTouchListener(this));
        }
    }

    /**
     * Builds the ten upper-row keys and previews, clears upperRow, and lays the keys out with one
     * logo in eleven slots or two half gaps in twelve.
     */
    public void buildUpperRow() {
        for (int i = 0; i < 10; i++) {
            this.upperButtons[i] = new ImageButton(this);
            this.upperButtons[i].setLayoutParams(this.keyParams);
            this.upperButtons[i].setBackgroundDrawable(ViewBuilder.createPressedDrawable(this, this.modeIcons[2], this.modeIcons[3]));
            this.upperButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
            this.upperButtons[i].setPadding(0, 0, 0, 0);
            this.upperOverlays[i] = new ImageView(this);
            this.upperOverlays[i].setLayoutParams(this.bigKeyParams);
            this.upperOverlays[i].setVisibility(4);
            if (this.keyboardMode == 0) {
                ViewBuilder.setButtonImage(this.upperButtons[i], this.upperImage[i]);
                ViewBuilder.setViewBackground(this.upperOverlays[i], this.upperImageTouched[i]);
            } else if (this.keyboardMode == 1) {
                ViewBuilder.setButtonImage(this.upperButtons[i], this.upperAltImage[i]);
                ViewBuilder.setViewBackground(this.upperOverlays[i], this.upperAltImageTouched[i]);
            } else {
                ViewBuilder.setButtonImage(this.upperButtons[i], this.upperThirdImage[i]);
                ViewBuilder.setViewBackground(this.upperOverlays[i], this.upperThirdImageTouched[i]);
            }
            this.upperButtons[i].setTag(Integer.valueOf(i));
            String charName = "";
            if (this.keyboardMode == 0) {
                switch (i) {
                    case 0:
                        charName = "큐 소문자";
                        break;
                    case 1:
                        charName = "더블유 소문자";
                        break;
                    case 2:
                        charName = "이 소문자";
                        break;
                    case 3:
                        charName = "알 소문자";
                        break;
                    case 4:
                        charName = "티 소문자";
                        break;
                    case 5:
                        charName = "와이 소문자";
                        break;
                    case 6:
                        charName = "유 소문자";
                        break;
                    case 7:
                        charName = "아이 소문자";
                        break;
                    case 8:
                        charName = "오 소문자";
                        break;
                    case 9:
                        charName = "피 소문자";
                        break;
                    default:
                        break;
                }
            } else if (this.keyboardMode == 1) {
                switch (i) {
                    case 0:
                        charName = "큐 대문자";
                        break;
                    case 1:
                        charName = "더블유 대문자";
                        break;
                    case 2:
                        charName = "이 대문자";
                        break;
                    case 3:
                        charName = "알 대문자";
                        break;
                    case 4:
                        charName = "티 대문자";
                        break;
                    case 5:
                        charName = "와이 대문자";
                        break;
                    case 6:
                        charName = "유 대문자";
                        break;
                    case 7:
                        charName = "아이 대문자";
                        break;
                    case 8:
                        charName = "오 대문자";
                        break;
                    case 9:
                        charName = "피 대문자";
                        break;
                    default:
                        break;
                }
            } else {
                switch (i) {
                    case 0:
                        charName = "마이너스 특수";
                        break;
                    case 1:
                        charName = "이콜 특수";
                        break;
                    case 2:
                        charName = "플러스 특수";
                        break;
                    case 3:
                        charName = "브레이스 열기 특수";
                        break;
                    case 4:
                        charName = "브레이스 닫기 특수";
                        break;
                    case 5:
                        charName = "대괄호 열기 특수";
                        break;
                    case 6:
                        charName = "대괄호 닫기 특수";
                        break;
                    case 7:
                        charName = "원화 특수";
                        break;
                    case 8:
                        charName = "콜론 특수";
                        break;
                    case 9:
                        charName = "쎄미콜론 특수";
                        break;
                    default:
                        break;
                }
            }
            this.upperButtons[i].setContentDescription(charName);
            if (this.talkbackRunning) {
                this.upperButtons[i].setOnClickListener(new UpperKeyClickListener(this));
            } else {
                this.upperButtons[i].setOnTouchListener(new UpperKeyTouchListener(this));
            }
        }
        this.upperRow.removeAllViews();
        if (this.m_isRandomKeypad) {
            // randomRow covers all eleven slots, so the logo may be first or last.
            int randomRow = (int) (Math.random() * 11.0d);
            this.upperLogoButton[0] = new ImageButton(this.context);
            this.upperLogoButton[0].setLayoutParams(this.keyParams);
            this.upperLogoButton[0].setBackgroundDrawable(DebugLog.stateDrawable(new StringBuilder(String.valueOf(this.m_keypadImageDir)), "keypad_phone_logo.png", this.context, String.valueOf(this.m_keypadImageDir) + "keypad_phone_logo.png"));
            this.upperLogoButton[0].setScaleType(ImageView.ScaleType.FIT_XY);
            this.upperLogoButton[0].setPadding(0, 0, 0, 0);
            this.upperLogoSpacer[0] = new View(this.context);
            this.upperLogoSpacer[0].setLayoutParams(this.keyParams);
            this.upperLogoButton[0].setContentDescription((CharSequence) null);
            this.upperLogoButton[0].setImportantForAccessibility(2);
            int btnIdx = 0;
            for (int j = 0; j < 11; j++) {
                if (randomRow == j) {
                    this.upperRow.addView(this.upperLogoButton[0]);
                } else {
                    this.upperRow.addView(this.upperButtons[btnIdx]);
                    // Edge previews are not centered, which keeps them on screen: slot 0 is flush
                    // with the left edge and slot 10 ends at eleven units. With unitWidth 98 and
                    // bigKeyWidth 169, slot 10 starts at 1078 − 169 = 909 and a middle slot j at
                    // 98j − 35. The cases follow the slot, not the key index.
                    if (j == 0) {
                        this.overlayParams.setMargins(this.unitWidth * j, this.rowTops[1], 0, 0);
                    } else if (j == 10) {
                        this.overlayParams.setMargins(((this.unitWidth * j) + this.unitWidth) - this.bigKeyWidth, this.rowTops[1], 0, 0);
                    } else {
                        this.overlayParams.setMargins((this.unitWidth * j) - this.keyOffset, this.rowTops[1], 0, 0);
                    }
                    this.keyOverlayLayout.addView(this.upperOverlays[btnIdx], this.overlayParams);
                    this.keyOverlayParams[1][btnIdx].topMargin = this.overlayParams.topMargin;
                    this.keyOverlayParams[1][btnIdx].leftMargin = this.overlayParams.leftMargin;
                    btnIdx++;
                }
            }
            return;
        }
        // Two distinct gap slots out of twelve; ten keys plus two half gaps make eleven units.
        int[] spacerIdx = new int[2];
        do {
            spacerIdx[0] = (int) (Math.random() * 12.0d);
            spacerIdx[1] = (int) (Math.random() * 12.0d);
        } while (spacerIdx[0] == spacerIdx[1]);
        View view2 = new View(this);
        View view3 = new View(this);
        view2.setLayoutParams(this.halfKeyParams);
        view3.setLayoutParams(this.halfKeyParams);
        View view4 = new View(this);
        View view5 = new View(this);
        view4.setLayoutParams(this.halfKeyParams);
        view5.setLayoutParams(this.halfKeyParams);
        int btnIdx = 0;
        for (int j = 0; j < 12; j++) {
            if (spacerIdx[0] == j) {
                this.upperRow.addView(view2);
            } else if (spacerIdx[1] == j) {
                this.upperRow.addView(view3);
            } else {
                this.upperRow.addView(this.upperButtons[btnIdx]);
                if (j == 0) {
                    this.overlayParams.setMargins(this.unitWidth * j, this.rowTops[1], 0, 0);
                } else if (j == 11) {
                    this.overlayParams.setMargins((gapSlotLeft(spacerIdx, j) + this.unitWidth) - this.bigKeyWidth, this.rowTops[1], 0, 0);
                } else {
                    this.overlayParams.setMargins(gapSlotLeft(spacerIdx, j) - this.keyOffset, this.rowTops[1], 0, 0);
                }
                this.keyOverlayLayout.addView(this.upperOverlays[btnIdx], this.overlayParams);
                this.keyOverlayParams[1][btnIdx].topMargin = this.overlayParams.topMargin;
                this.keyOverlayParams[1][btnIdx].leftMargin = this.overlayParams.leftMargin;
                btnIdx++;
            }
        }
    }

    /**
     * Prepares the whole screen and must run after onCreate has set context. Image names and sizes
     * come first because the builders read them, and the sound is prepared last.
     */
    public void initKeyPad() {
        // Each setup starts from empty input in the shared control.
        this.keyPadControl.clearChar();
        this.handler = new Handler();
        loadKeyImageNames();
        double base;
        double ratio;
        // Long screens use 15.5% of the width for the title and button sections and 74% for the
        // keypad; other screens use 15% and 70%.
        if (this.isLongScreen) {
            this.topMargin = (int) (((double) displayWidth) * 0.155d);
            this.bottomMargin = (int) (((double) displayWidth) * 0.155d);
            base = displayWidth;
            ratio = 0.74d;
        } else {
            this.topMargin = (int) (((double) displayWidth) * 0.15d);
            this.bottomMargin = (int) (((double) displayWidth) * 0.15d);
            base = displayWidth;
            ratio = 0.7d;
        }
        this.keypadHeight = (int) (base * ratio);
        // The body section gets whatever height is left after the other three sections.
        this.gapHeight = displayHeight - (this.topMargin + this.bottomMargin + this.keypadHeight);
        // Example with displayWidth 1080 and displayHeight 2220 on a long screen: margins 167,
        // keypadHeight 799, gapHeight 1087, rowHeight 159, unitWidth 98, bigKeyWidth 169,
        // bigKeyHeight 327.
        this.rowHeight = (int) (((double) this.keypadHeight) / 5.0d);
        this.unitWidth = displayWidth / 11;
        int halfWidth = this.unitWidth / 2;
        // Previews are 1.73 units wide and 2.06 rows tall, about twice a key's height.
        this.bigKeyWidth = (int) (((double) this.unitWidth) * 1.73d);
        this.bigKeyHeight = (int) (((double) this.rowHeight) * 2.06d);
        // Enlarged key previews sit above the pressed key, one row height apart
        this.rowTops[0] = this.topMargin + this.gapHeight + this.bottomMargin - this.bigKeyHeight;
        // With those numbers rowTops are 1094, 1253, 1412 and 1571; the keypad starts at 167 +
        // 1087 + 167 = 1421, so each preview's bottom edge (rowTop + 327) falls near the top edge
        // of its own row.
        this.rowTops[1] = this.rowTops[0] + this.rowHeight;
        this.rowTops[2] = this.rowTops[1] + this.rowHeight;
        this.rowTops[3] = this.rowTops[2] + this.rowHeight;
        // With the example numbers, (169 − 98) / 2 = 35.
        this.keyOffset = (this.bigKeyWidth - this.unitWidth) / 2;
        // Widths in units: letter keys, number keys and shift 1, gaps 0.5, toggle, delete, reset
        // and sound 2, space 5.
        this.keyParams = new LinearLayout.LayoutParams(this.unitWidth, -1);
        this.halfKeyParams = new LinearLayout.LayoutParams(halfWidth, -1);
        this.toggleParams = new LinearLayout.LayoutParams(this.unitWidth, -1);
        this.wideKeyParams = new LinearLayout.LayoutParams(this.unitWidth * 2, -1);
        this.spaceParams = new LinearLayout.LayoutParams(this.unitWidth * 5, -1);
        this.bigKeyParams = new LinearLayout.LayoutParams(this.bigKeyWidth, this.bigKeyHeight);
        this.overlayParams = new LinearLayout.LayoutParams(this.bigKeyWidth, this.bigKeyHeight);
        // Each cell gets its own params object, so saving one key's margins leaves every other
        // key's entry unchanged.
        this.keyOverlayParams = (RelativeLayout.LayoutParams[][]) Array.newInstance(RelativeLayout.LayoutParams.class, 5, 10);
        for (int row = 0; row < 5; row++) {
            this.keyOverlayParams[row] = new RelativeLayout.LayoutParams[10];
            for (int col = 0; col < 10; col++) {
                this.keyOverlayParams[row][col] = new RelativeLayout.LayoutParams(this.bigKeyWidth, this.bigKeyHeight);
            }
        }
        // A missing result (null) leaves soundOn as it is; the text 1 turns sound on and any other
        // text turns it off.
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
        buildKeyPadView();
        // The click sound is prepared after the views; tockPlayer stays null until this call.
        prepareTockSound();
    }

    /**
     * Builds the nine middle-row keys and previews, clears middleRow, and lays the keys out with
     * two logos in eleven slots or four half gaps in thirteen.
     */
    public void buildMiddleRow() {
        for (int i = 0; i < 9; i++) {
            this.middleButtons[i] = new ImageButton(this);
            this.middleButtons[i].setLayoutParams(this.keyParams);
            this.middleButtons[i].setBackgroundDrawable(ViewBuilder.createPressedDrawable(this, this.modeIcons[2], this.modeIcons[3]));
            this.middleButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
            this.middleButtons[i].setPadding(0, 0, 0, 0);
            this.middleOverlays[i] = new ImageView(this);
            this.middleOverlays[i].setLayoutParams(this.bigKeyParams);
            this.middleOverlays[i].setVisibility(4);
            if (this.keyboardMode == 0) {
                ViewBuilder.setButtonImage(this.middleButtons[i], this.middleImage[i]);
                ViewBuilder.setViewBackground(this.middleOverlays[i], this.middleImageTouched[i]);
            } else if (this.keyboardMode == 1) {
                ViewBuilder.setButtonImage(this.middleButtons[i], this.middleAltImage[i]);
                ViewBuilder.setViewBackground(this.middleOverlays[i], this.middleAltImageTouched[i]);
            } else {
                ViewBuilder.setButtonImage(this.middleButtons[i], this.middleThirdImage[i]);
                ViewBuilder.setViewBackground(this.middleOverlays[i], this.middleThirdImageTouched[i]);
            }
            this.middleButtons[i].setTag(Integer.valueOf(i));
            String charName = "";
            if (this.keyboardMode == 0) {
                switch (i) {
                    case 0:
                        charName = "에이 소문자";
                        break;
                    case 1:
                        charName = "에스 소문자";
                        break;
                    case 2:
                        charName = "디 소문자";
                        break;
                    case 3:
                        charName = "에프 소문자";
                        break;
                    case 4:
                        charName = "쥐 소문자";
                        break;
                    case 5:
                        charName = "에이치 소문자";
                        break;
                    case 6:
                        charName = "제이 소문자";
                        break;
                    case 7:
                        charName = "케이 소문자";
                        break;
                    case 8:
                        charName = "엘 소문자";
                        break;
                    default:
                        break;
                }
            } else if (this.keyboardMode == 1) {
                switch (i) {
                    case 0:
                        charName = "에이 대문자";
                        break;
                    case 1:
                        charName = "에스 대문자";
                        break;
                    case 2:
                        charName = "디 대문자";
                        break;
                    case 3:
                        charName = "에프 대문자";
                        break;
                    case 4:
                        charName = "쥐 대문자";
                        break;
                    case 5:
                        charName = "에이치 대문자";
                        break;
                    case 6:
                        charName = "제이 대문자";
                        break;
                    case 7:
                        charName = "케이 대문자";
                        break;
                    case 8:
                        charName = "엘 대문자";
                        break;
                    default:
                        break;
                }
            } else {
                switch (i) {
                    case 0:
                        charName = "떠블 따옴표 특수";
                        break;
                    case 1:
                        charName = "싱글 따옴표 특수";
                        break;
                    case 2:
                        charName = "레스댄 사인 특수";
                        break;
                    case 3:
                        charName = "그레이트댄 사인 특수";
                        break;
                    case 4:
                        charName = "컴마 특수";
                        break;
                    case 5:
                        charName = "마침표 특수";
                        break;
                    case 6:
                        charName = "슬러시 특수";
                        break;
                    case 7:
                        charName = "물음표 특수";
                        break;
                    case 8:
                        charName = "버티컬 바 특수";
                        break;
                    default:
                        break;
                }
            }
            this.middleButtons[i].setContentDescription(charName);
            if (this.talkbackRunning) {
                this.middleButtons[i].setOnClickListener(new MiddleKeyClickListener(this));
            } else {
                this.middleButtons[i].setOnTouchListener(new MiddleKeyTouchListener(this));
            }
        }
        this.middleRow.removeAllViews();
        if (this.m_isRandomKeypad) {
            // Both logo slots are drawn from 0 to 9 and must differ, so slot 10 always holds a
            // key, middleButtons[8], whose preview is right-aligned.
            int[] randomRows = new int[2];
            do {
                randomRows[0] = (int) (Math.random() * 10.0d);
                randomRows[1] = (int) (Math.random() * 10.0d);
            } while (randomRows[0] == randomRows[1]);
            this.middleLogoButtons[0] = new ImageButton(this.context);
            this.middleLogoButtons[0].setLayoutParams(this.keyParams);
            this.middleLogoButtons[0].setBackgroundDrawable(DebugLog.stateDrawable(new StringBuilder(String.valueOf(this.m_keypadImageDir)), "keypad_phone_logo.png", this.context, String.valueOf(this.m_keypadImageDir) + "keypad_phone_logo.png"));
            this.middleLogoButtons[0].setScaleType(ImageView.ScaleType.FIT_XY);
            this.middleLogoButtons[0].setPadding(0, 0, 0, 0);
            this.middleLogoSpacers[0] = new View(this.context);
            this.middleLogoSpacers[0].setLayoutParams(this.keyParams);
            this.middleLogoButtons[1] = new ImageButton(this.context);
            this.middleLogoButtons[1].setLayoutParams(this.keyParams);
            this.middleLogoButtons[1].setBackgroundDrawable(DebugLog.stateDrawable(new StringBuilder(String.valueOf(this.m_keypadImageDir)), "keypad_phone_logo.png", this.context, String.valueOf(this.m_keypadImageDir) + "keypad_phone_logo.png"));
            this.middleLogoButtons[1].setScaleType(ImageView.ScaleType.FIT_XY);
            this.middleLogoButtons[1].setPadding(0, 0, 0, 0);
            this.middleLogoSpacers[1] = new View(this.context);
            this.middleLogoSpacers[1].setLayoutParams(this.keyParams);
            this.middleLogoButtons[0].setContentDescription((CharSequence) null);
            this.middleLogoButtons[1].setContentDescription((CharSequence) null);
            this.middleLogoButtons[0].setImportantForAccessibility(2);
            this.middleLogoButtons[1].setImportantForAccessibility(2);
            int btnIdx = 0;
            for (int j = 0; j < 11; j++) {
                if (randomRows[0] == j) {
                    this.middleRow.addView(this.middleLogoButtons[0]);
                } else if (randomRows[1] == j) {
                    this.middleRow.addView(this.middleLogoButtons[1]);
                } else {
                    this.middleRow.addView(this.middleButtons[btnIdx]);
                    if (j == 0) {
                        this.overlayParams.setMargins(this.unitWidth * j, this.rowTops[2], 0, 0);
                    } else if (j == 10) {
                        this.overlayParams.setMargins(((this.unitWidth * j) + this.unitWidth) - this.bigKeyWidth, this.rowTops[2], 0, 0);
                    } else {
                        this.overlayParams.setMargins((this.unitWidth * j) - this.keyOffset, this.rowTops[2], 0, 0);
                    }
                    this.keyOverlayLayout.addView(this.middleOverlays[btnIdx], this.overlayParams);
                    this.keyOverlayParams[2][btnIdx].topMargin = this.overlayParams.topMargin;
                    this.keyOverlayParams[2][btnIdx].leftMargin = this.overlayParams.leftMargin;
                    btnIdx++;
                }
            }
            return;
        }
        // Four half-width gaps are placed at random positions among the keys
        int[] spacerIdx = new int[4];
        // Shuffling 0..12 and taking the first four gives four distinct gap slots; nine keys plus
        // four half gaps total eleven units.
        ArrayList<Integer> positions = new ArrayList<>();
        for (int i = 0; i < 13; i++) {
            positions.add(Integer.valueOf(i));
        }
        Collections.shuffle(positions);
        List<Integer> picked = positions.subList(0, 4);
        View[] spacers = new View[4];
        View[] extraSpacers = new View[4];
        for (int i = 0; i < 4; i++) {
            spacers[i] = new View(this);
            spacers[i].setLayoutParams(this.halfKeyParams);
            extraSpacers[i] = new View(this);
            extraSpacers[i].setLayoutParams(this.halfKeyParams);
            spacerIdx[i] = picked.get(i);
        }
        int btnIdx = 0;
        for (int j = 0; j < 13; j++) {
            if (spacerIdx[0] == j) {
                this.middleRow.addView(spacers[0]);
            } else if (spacerIdx[1] == j) {
                this.middleRow.addView(spacers[1]);
            } else if (spacerIdx[2] == j) {
                this.middleRow.addView(spacers[2]);
            } else if (spacerIdx[3] == j) {
                this.middleRow.addView(spacers[3]);
            } else {
                this.middleRow.addView(this.middleButtons[btnIdx]);
                if (j == 0) {
                    this.overlayParams.setMargins(this.unitWidth * j, this.rowTops[2], 0, 0);
                } else if (j == 12) {
                    // gapSlotLeft accounts for all four gaps here, and slot 12 is right-aligned
                    // only when it holds a key.
                    this.overlayParams.setMargins((gapSlotLeft(spacerIdx, j) + this.unitWidth) - this.bigKeyWidth, this.rowTops[2], 0, 0);
                } else {
                    this.overlayParams.setMargins(gapSlotLeft(spacerIdx, j) - this.keyOffset, this.rowTops[2], 0, 0);
                }
                this.keyOverlayLayout.addView(this.middleOverlays[btnIdx], this.overlayParams);
                this.keyOverlayParams[2][btnIdx].topMargin = this.overlayParams.topMargin;
                this.keyOverlayParams[2][btnIdx].leftMargin = this.overlayParams.leftMargin;
                btnIdx++;
            }
        }
    }

    /**
     * Rebuilds the control row: symbol toggle (2 units), space (5), rearrange (2) and sound toggle
     * (2), eleven units in all.
     */
    public void buildControlRow() {
        this.charToggle = new ToggleButton(this);
        this.charToggle.setLayoutParams(this.wideKeyParams);
        this.charToggle.setText("");
        this.charToggle.setTextOff("");
        this.charToggle.setTextOn("");
        this.charToggle.setBackgroundDrawable(ViewBuilder.createCheckableDrawable(this, this.toggleIcons[0], this.toggleIcons[1], this.toggleIcons[2], this.toggleIcons[3]));
        if (this.m_currentLanguage.equals("en")) {
            // In symbol mode the spoken name announces switching back to letters; in the other
            // modes it announces switching to symbols.
            if (this.keyboardMode == 2) {
                this.charToggle.setContentDescription("English conversion button");
            } else {
                this.charToggle.setContentDescription("Special chatacter conversion button");
            }
        } else if (this.keyboardMode == 2) {
            this.charToggle.setContentDescription("문자전환 버튼");
        } else {
            this.charToggle.setContentDescription("특수문자 버튼");
        }
        this.charToggle.setOnCheckedChangeListener(new ConvertCheckedListener(this));
        this.charToggle.setOnTouchListener(new ConvertTouchListener(this));
        this.spaceButton = new Button(this);
        this.spaceButton.setLayoutParams(this.spaceParams);
        this.spaceButton.setBackgroundDrawable(ViewBuilder.createPressedDrawable(this, this.spaceIcons[0], this.spaceIcons[1]));
        // Both languages use the same Korean spoken name for space.
        if (!this.m_currentLanguage.equals("en")) {
            this.spaceButton.setContentDescription("스페이스");
        } else {
            this.spaceButton.setContentDescription("스페이스");
        }
        this.spaceButton.setOnClickListener(new SpaceClickListener(this));
        this.resetButton = new ImageButton(this);
        this.resetButton.setLayoutParams(this.wideKeyParams);
        this.resetButton.setBackgroundDrawable(ViewBuilder.createPressedDrawable(this, this.resetIcons[0], this.resetIcons[1]));
        if (this.m_currentLanguage.equals("en")) {
            this.resetButton.setContentDescription("리어레인지먼트");
        } else {
            this.resetButton.setContentDescription("재배열");
        }
        this.resetButton.setOnClickListener(new ResetClickListener(this));
        this.soundButton = new ToggleButton(this);
        this.soundButton.setLayoutParams(this.wideKeyParams);
        this.soundButton.setText("");
        this.soundButton.setTextOff("");
        this.soundButton.setTextOn("");
        if (this.m_currentLanguage.equals("en")) {
            this.soundButton.setContentDescription("Sound Button");
        } else {
            this.soundButton.setContentDescription("사운드 버튼");
        }
        // The sound-on icons are passed first when soundOn is 1 and the sound-off icons first
        // otherwise; the toggle is never set checked here.
        if (this.soundOn == 1) {
            this.soundButton.setBackgroundDrawable(ViewBuilder.createCheckableDrawable(this, this.soundIcons[0], this.soundIcons[1], this.soundIcons[2], this.soundIcons[3]));
        } else {
            this.soundButton.setBackgroundDrawable(ViewBuilder.createCheckableDrawable(this, this.soundIcons[2], this.soundIcons[3], this.soundIcons[0], this.soundIcons[1]));
        }
        this.soundButton.setOnCheckedChangeListener(new SoundCheckedListener(this));
        this.soundButton.setOnTouchListener(new SoundTouchListener(this));
        // The row is emptied first, so a rebuild replaces the old controls instead of adding more.
        this.controlRow.removeAllViews();
        this.controlRow.addView(this.charToggle);
        this.controlRow.addView(this.spaceButton);
        this.controlRow.addView(this.resetButton);
        this.controlRow.addView(this.soundButton);
    }

    /**
     * Builds the ten number-row keys and previews. It first empties the whole preview layer,
     * including other rows' previews, which is why buildKeypadRows calls it before the other row
     * builders; those builders only add previews.
     */
    public void buildNumberRow() {
        this.keyOverlayLayout.removeAllViews();
        for (int i = 0; i < 10; i++) {
            this.numberButtons[i] = new ImageButton(this);
            this.numberButtons[i].setLayoutParams(this.keyParams);
            this.numberButtons[i].setBackgroundDrawable(ViewBuilder.createPressedDrawable(this, this.modeIcons[0], this.modeIcons[1]));
            this.numberButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
            this.numberButtons[i].setPadding(0, 0, 0, 0);
            this.numberOverlays[i] = new ImageView(this);
            this.numberOverlays[i].setLayoutParams(this.bigKeyParams);
            this.numberOverlays[i].setVisibility(4);
            // Modes 0 and 1 both show digits, and mode 2 shows the symbols on the same keys.
            if (this.keyboardMode == 0 || this.keyboardMode == 1) {
                ViewBuilder.setButtonImage(this.numberButtons[i], this.numberImage[i]);
                ViewBuilder.setViewBackground(this.numberOverlays[i], this.numberImageTouched[i]);
            } else {
                ViewBuilder.setButtonImage(this.numberButtons[i], this.numberPressImage[i]);
                ViewBuilder.setViewBackground(this.numberOverlays[i], this.numberPressImageTouched[i]);
            }
            this.numberButtons[i].setTag(Integer.valueOf(i));
            String charName = "";
            if (this.keyboardMode == 0 || this.keyboardMode == 1) {
                switch (i) {
                    case 0:
                        charName = "숫자 일";
                        break;
                    case 1:
                        charName = "숫자 이";
                        break;
                    case 2:
                        charName = "숫자 삼";
                        break;
                    case 3:
                        charName = "숫자 사";
                        break;
                    case 4:
                        charName = "숫자 오";
                        break;
                    case 5:
                        charName = "숫자 육";
                        break;
                    case 6:
                        charName = "숫자 칠";
                        break;
                    case 7:
                        charName = "숫자 팔";
                        break;
                    case 8:
                        charName = "숫자 구";
                        break;
                    case 9:
                        charName = "숫자 영";
                        break;
                    default:
                        break;
                }
            } else {
                switch (i) {
                    case 0:
                        charName = "느낌표 특수";
                        break;
                    case 1:
                        charName = "앳 특수";
                        break;
                    case 2:
                        charName = "샾 특수";
                        break;
                    case 3:
                        charName = "딸라 특수";
                        break;
                    case 4:
                        charName = "퍼센트 특수";
                        break;
                    case 5:
                        charName = "꺽쇠 특수";
                        break;
                    case 6:
                        charName = "앤퍼센트 특수";
                        break;
                    case 7:
                        charName = "별표 특수";
                        break;
                    case 8:
                        charName = "괄호 열기 특수";
                        break;
                    case 9:
                        charName = "괄호 닫기 특수";
                        break;
                    default:
                        break;
                }
            }
            this.numberButtons[i].setContentDescription(charName);
            if (this.talkbackRunning) {
                this.numberButtons[i].setOnClickListener(new NumberKeyClickListener(this));
            } else {
                this.numberButtons[i].setOnTouchListener(new NumberKeyTouchListener(this));
            }
        }
        this.numberRow.removeAllViews();
        if (this.m_isRandomKeypad) {
            // randomRow covers all eleven slots, so the logo may be first or last.
            int randomRow = (int) (Math.random() * 11.0d);
            this.numberLogoButton[0] = new ImageButton(this.context);
            this.numberLogoButton[0].setLayoutParams(this.keyParams);
            this.numberLogoButton[0].setBackgroundDrawable(DebugLog.stateDrawable(new StringBuilder(String.valueOf(this.m_keypadImageDir)), "keypad_phone_logo.png", this.context, String.valueOf(this.m_keypadImageDir) + "keypad_phone_logo.png"));
            this.numberLogoButton[0].setScaleType(ImageView.ScaleType.FIT_XY);
            this.numberLogoButton[0].setPadding(0, 0, 0, 0);
            this.numberLogoSpacer[0] = new View(this.context);
            this.numberLogoSpacer[0].setLayoutParams(this.keyParams);
            this.numberLogoButton[0].setContentDescription((CharSequence) null);
            this.numberLogoButton[0].setImportantForAccessibility(2);
            int btnIdx = 0;
            for (int j = 0; j < 11; j++) {
                if (randomRow == j) {
                    this.numberRow.addView(this.numberLogoButton[0]);
                } else {
                    this.numberRow.addView(this.numberButtons[btnIdx]);
                    if (j == 0) {
                        this.overlayParams.setMargins(this.unitWidth * j, this.rowTops[0], 0, 0);
                    } else if (j == 10) {
                        this.overlayParams.setMargins(((this.unitWidth * j) + this.unitWidth) - this.bigKeyWidth, this.rowTops[0], 0, 0);
                    } else {
                        this.overlayParams.setMargins((this.unitWidth * j) - this.keyOffset, this.rowTops[0], 0, 0);
                    }
                    this.keyOverlayLayout.addView(this.numberOverlays[btnIdx], this.overlayParams);
                    this.keyOverlayParams[0][btnIdx].topMargin = this.overlayParams.topMargin;
                    this.keyOverlayParams[0][btnIdx].leftMargin = this.overlayParams.leftMargin;
                    btnIdx++;
                    // Logs each placed preview's slot and margins.
                    Log.d(TAG2, "initKeyPad() 1103 1st line bubble idx=" + j + ", leftMargin=" + this.overlayParams.leftMargin + ", topMargin=" + this.overlayParams.topMargin);
                }
            }
            return;
        }
        // Two distinct gap slots out of twelve; ten keys plus two half gaps make eleven units.
        int[] spacerIdx = new int[2];
        do {
            spacerIdx[0] = (int) (Math.random() * 12.0d);
            spacerIdx[1] = (int) (Math.random() * 12.0d);
        } while (spacerIdx[0] == spacerIdx[1]);
        View view2 = new View(this);
        View view3 = new View(this);
        view2.setLayoutParams(this.halfKeyParams);
        view3.setLayoutParams(this.halfKeyParams);
        View view4 = new View(this);
        View view5 = new View(this);
        view4.setLayoutParams(this.halfKeyParams);
        view5.setLayoutParams(this.halfKeyParams);
        int btnIdx = 0;
        for (int j = 0; j < 12; j++) {
            if (spacerIdx[0] == j) {
                this.numberRow.addView(view2);
            } else if (spacerIdx[1] == j) {
                this.numberRow.addView(view3);
            } else {
                this.numberRow.addView(this.numberButtons[btnIdx]);
                if (j == 0) {
                    this.overlayParams.setMargins(this.unitWidth * j, this.rowTops[0], 0, 0);
                } else if (j == 11) {
                    this.overlayParams.setMargins((gapSlotLeft(spacerIdx, j) + this.unitWidth) - this.bigKeyWidth, this.rowTops[0], 0, 0);
                } else {
                    this.overlayParams.setMargins(gapSlotLeft(spacerIdx, j) - this.keyOffset, this.rowTops[0], 0, 0);
                }
                this.keyOverlayLayout.addView(this.numberOverlays[btnIdx], this.overlayParams);
                this.keyOverlayParams[0][btnIdx].topMargin = this.overlayParams.topMargin;
                this.keyOverlayParams[0][btnIdx].leftMargin = this.overlayParams.leftMargin;
                btnIdx++;
            }
        }
    }

    // Left edge of position j in a row where the positions listed in gapIdx are half-width gaps.
    private int gapSlotLeft(int[] gapIdx, int j) {
        // Example with unitWidth 98 and gaps at 1 and 4: j = 5 gives 490 − 49 − 49 = 392. The half
        // unit uses integer division, like halfKeyParams, so an odd unitWidth gives the same half
        // width in both places.
        int left = this.unitWidth * j;
        for (int gap : gapIdx) {
            if (gap < j) {
                left -= this.unitWidth / 2;
            }
        }
        return left;
    }

    /**
     * Adds one typed character: the control receives its bytes, and the field is redrawn with
     * earlier characters masked and the new one in clear. Nothing is added once the field already
     * holds maxLength characters.
     */
    public void appendCharacter(String ch) {
        if (this.passwordField.getText().length() >= this.maxLength) {
            return;
        }
        // getBytes encodes the character with the platform default charset.
        this.keyPadControl.addChar(ch.getBytes());
        // The field is cleared and rebuilt from scratch on each call, with one mask per earlier
        // character.
        this.passwordField.setText("");
        // Every earlier character is shown masked, only the new one in clear
        for (int i = 0; i < this.keyPadControl.m_nInputLength - 1; ) {
            // i advances only through nextIndex's return value, given the current index and step
            // 1; with three characters typed, the loop runs while i is below 2, one step per
            // earlier character.
            i = DebugLog.nextIndex(new StringBuilder(DebugLog.textOf(this.passwordField)), this.maskChar, this.passwordField, i, 1);
        }
        this.passwordField.setText(DebugLog.textOf(this.passwordField) + ch);
        // Posted Runnables carry message code 0, so removeMessages(0) drops any earlier masking
        // timer and only the latest MaskCharsRunnable, two seconds out, stays pending.
        this.handler.removeMessages(0);
        this.handler.postDelayed(new MaskCharsRunnable(this), 2000L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before setContentView,
        // which runs later in buildKeyPadView.
        requestWindowFeature(1);
        // The builders read context, so it must be set before initKeyPad runs.
        this.context = this;
    }

    @Override
    public void onDestroy() {
        // Clears ViewBuilder's drawable cache and releases the click player, if one was created,
        // before the activity is destroyed.
        ViewBuilder.clearCache();
        if (this.tockPlayer != null) {
            this.tockPlayer.release();
        }
        super.onDestroy();
    }
}
