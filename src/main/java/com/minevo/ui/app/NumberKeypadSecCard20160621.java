/*
 * Shows a full-screen numeric keypad whose ten digit keys are shuffled with SecureRandom, collects
 * up to four digits into pin, and returns them to the caller under the "PIN" extra with RESULT_OK.
 * onCreate first reads language and sound, then measures the display and picks a device mode. It
 * then builds either the portrait layout (buildInputLayout, setKeypadArea, button3by4) or the
 * landscape one (setupRootLayout, setKeypadAreaForLandscape, button3by4ForLandscape), shuffles the
 * keys into rows, fills texts from the intent and loads the click sound. Digits pass through
 * onNumberClicked, which spreads them over two read-only boxes of two characters each and masks
 * them after two seconds, and onDelButtonClicked trims pin and the boxes in step. The OK, Cancel,
 * back and destroy paths all clear HostActivity.keypadActive.
 */
package com.minevo.ui.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import common.util.text.helper.DebugLog;

import com.minevo.util.DialogHelper;
import com.aldetor.cert.sign.ui.FileStore;
import com.aldetor.cert.ui2.ViewFactory;
import com.aldetor.vkeypad.HostActivity;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

/**
 * Activity keeping all keypad state in instance fields. The layout builders, the key handlers and
 * the static accessors read and write the same fields, so the build order in onCreate matters.
 */
public class NumberKeypadSecCard20160621 extends Activity {

    /**
     * Values that deviceType can take. onCreate picks one from the display rotation and size, and
     * only tabletLandscapeMode leads to a different layout.
     */
    public final int phoneMode = 0;
    public final int tabletLandscapeMode = 1;
    public final int tabletMode = 2;
    public final int otherMode = 3;

    /**
     * Created in onCreate; onNumberClicked posts the two-second masking task on it.
     */
    public Handler handler;

    public LinearLayout rootLayout;
    public final int textSizeXhdpi = 24;
    public final int textSizeHdpi = 20;
    public final int textSizeDefault = 15;
    public final int inputTextSizeLarge = 20;
    public final int inputTextSizeHdpi = 18;
    public final int inputTextSizeDefault = 16;
    public final int inputTextSizeSmall = 11;
    /**
     * Both sizes are set in onCreate from densityDpi, and inputTextSize may then be overridden by
     * the device mode before any view reads it.
     */
    public int textSizeByDensity = 20;
    public int inputTextSize = 18;

    public int deviceType;

    public MediaPlayer mediaPlayer;

    public Context context = null;

    public TextView labelTextView1;
    public TextView labelTextView2;
    public TextView subTitleTextView;

    public int language = 1;  // 0 = English  1 = Korean

    /**
     * 1 makes soundTok play the click and any other value keeps it silent. It is set from the
     * SOUND extra, then replaced by the saved soundstatus.txt value and by the sound toggle.
     */
    public int soundEnabled = 1;
    public Display display;

    //버튼들 설정
    public ToggleButton toggleBtnSound;

    public Button deleteButton;
    public Button resetButton;
    public Button btnSpace;

    /**
     * Raw digits typed so far, in order. The boxes only ever show the latest digit or asterisks,
     * so this string is the value returned.
     */
    public String pin = "";
    public float density;
    public int densityDpi;
    /**
     * Set in onCreate as a third of the screen width; button3by4 overwrites it with the portrait
     * key width, while the landscape OK and Cancel sizing reads the onCreate value.
     */
    public int buttonWidth;

    /**
     * Allowed pin lengths, read from the MIN and MAX extras with 4 as the default; isPinValid
     * demands an exact length when the two are equal.
     */
    public int maxLength, minLength;

    /**
     * Raw display size in pixels, captured once in onCreate; the landscape sizes are fractions of
     * these.
     */
    public int screenWidth;
    public int screenHeight;


    /**
     * Landscape host: a transparent full-screen root with bottom gravity, so the keypad panel sits
     * at the foot of the screen, and keypadLayout fixed at 46.25% of the screen height (370 px on
     * an 800 px tall screen). setKeypadAreaForLandscape fills keypadLayout afterwards, so this
     * must run first.
     */
    private void setupRootLayout() {
        rootLayout = new LinearLayout(this);
        rootLayout.setGravity(Gravity.BOTTOM);
        LinearLayout.LayoutParams lpM = DebugLog.layoutParamsFor(rootLayout, 0, -1, -1);
        rootLayout.setBackgroundColor(0x00000000);
        setContentView(rootLayout, lpM);

        keypadLayout = new LinearLayout(this);
        keypadLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, (int) (screenHeight * 0.4625));
        rootLayout.addView(keypadLayout, lp);

    }

    /**
     * Portrait input panel. keypadLayout becomes the content view and receives innerLayout with
     * the title, the subtitle, two labelled read-only boxes and OK and Cancel; setKeypadArea later
     * appends the digit table to the same keypadLayout. It reads language, so
     * getDataFromIntentPost has to run before it.
     */
    private void buildInputLayout() {
        keypadLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lpM = DebugLog.layoutParamsFor(keypadLayout, 1, -1, -1);
        setContentView(keypadLayout, lpM);

        innerLayout = new LinearLayout(this);
        innerLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, 0, 1);
        keypadLayout.addView(innerLayout, lp);

        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, dpToPx(20), 1);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, dpToPx(40), 1);
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, dpToPx(20), 1);
        LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, dpToPx(40));
        LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, dpToPx(10));
        LinearLayout.LayoutParams lp8 = new LinearLayout.LayoutParams(
                dpToPx(8), dpToPx(8));

        LinearLayout coverTop = new LinearLayout(this);
        LinearLayout coverMiddle = new LinearLayout(this);
        LinearLayout coverMid = new LinearLayout(this);
        LinearLayout coverBottom = new LinearLayout(this);
        LinearLayout coverButton = new LinearLayout(this);


        ViewFactory.setBackgroundAsset(innerLayout, "minevo/a_textarea_bg.png");

        // Every row has weight 1. Once the fixed 20, 40 and 20 dp base heights are laid out, any
        // remaining height is split equally among all five rows, and the top and bottom rows start
        // from zero.
        innerLayout.addView(coverTop, lp);
        innerLayout.addView(coverMiddle, lp2);
        innerLayout.addView(coverMid, lp3);
        innerLayout.addView(coverButton, lp4);
        innerLayout.addView(coverBottom, lp);



        // Placeholder text; getDataFromIntent replaces it with MAINTITLE or the same fallback.
        titleTextView = new TextView(this);
        titleTextView.setLayoutParams(lp6);
        titleTextView.setText("보안키패드");
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        titleTextView.setGravity(Gravity.CENTER);
        ViewFactory.setBackgroundAsset(titleTextView, "minevo/a_head_pop.png");

        coverTop.setOrientation(LinearLayout.VERTICAL);
        coverTop.addView(titleTextView, lp6);


        // Sub Title
        coverMiddle.setOrientation(LinearLayout.HORIZONTAL);
        coverMiddle.setPadding(dpToPx(20), dpToPx(10), dpToPx(10), 0);
        View bullet = new View(this);
        ViewFactory.setBackgroundAsset(bullet, "minevo/a_bullet_title.png");
        coverMiddle.addView(bullet, lp8);
        subTitleTextView = new TextView(this);
        subTitleTextView.setText("비밀번호 입력");
        subTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        subTitleTextView.setTextColor(0xff323232);
        subTitleTextView.setPadding(dpToPx(10), 0, 0, 0);
        coverMiddle.addView(subTitleTextView);

        coverMiddle.setGravity(Gravity.CENTER_VERTICAL);

        // EditText


        coverMid.setOrientation(LinearLayout.VERTICAL);
        coverMid.setPadding(dpToPx(10), dpToPx(5), dpToPx(10), dpToPx(5));

        // Holds the labels row and the boxes row, which share its height 40/60 by weight.
        LinearLayout editColor = new LinearLayout(this);
        coverMid.addView(editColor, lpM);

        ViewFactory.setBackgroundAsset(editColor, "minevo/a_seccard_keypad_bg.png");

        LinearLayout coverMidTop = new LinearLayout(this);
        LinearLayout coverMidPadding = new LinearLayout(this);

        editColor.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lpPadding = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.4f);
        LinearLayout.LayoutParams lpPadding2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.6f);

        editColor.addView(coverMidTop, lpPadding);
        editColor.addView(coverMidPadding, lpPadding2);
        coverMidTop.setOrientation(LinearLayout.HORIZONTAL);
        coverMidPadding.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout viewLabel1 = new LinearLayout(this);
            LinearLayout viewLabel2 = new LinearLayout(this);
            LinearLayout viewEdit1 = new LinearLayout(this);
            LinearLayout viewEdit2 = new LinearLayout(this);

            lp1.setMargins(dpToPx(20), dpToPx(4), 0, 0);
            coverMidTop.addView(viewLabel1, lp1);
            coverMidTop.addView(viewLabel2, lp1);

            lp1.setMargins(dpToPx(20), dpToPx(4), dpToPx(20), 0);
            coverMidPadding.addView(viewEdit1, lp1);
            coverMidPadding.addView(viewEdit2, lp1);

            labelTextView1 = new TextView(this);
            labelTextView1.setText("first");
            labelTextView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            labelTextView1.setTextColor(0xff323232);
            labelTextView1.setGravity(Gravity.CENTER);
            labelTextView1.setPadding(0, 0, 0, 0);

            labelTextView2 = new TextView(this);
            labelTextView2.setText("second");
            labelTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            labelTextView2.setTextColor(0xff323232);
            labelTextView2.setGravity(Gravity.CENTER);
            labelTextView2.setPadding(0, 0, 0, 0);

            viewLabel1.addView(labelTextView1);
            viewLabel2.addView(labelTextView2);

            // Shows the first two digits: the latest in clear and the earlier one as an asterisk.
            // It is neither focusable nor clickable, so the system keyboard never opens, and the
            // long-click listener consumes the press, so no text selection menu appears.
            firstInput = new EditText(this);
            firstInput.setTextSize(inputTextSize);
            firstInput.setTextColor(0xff323232);
            firstInput.setClickable(false); // 읽기전용설정
            firstInput.setFocusable(false); // 읽기전용설정
            firstInput.setFocusableInTouchMode(false); // 읽기전용설정
            firstInput.setHorizontallyScrolling(true);
            firstInput.setPadding(dpToPx(5), 0, dpToPx(5), 0);
            firstInput.setGravity(Gravity.CENTER);
            ViewFactory.setBackgroundAsset(firstInput, "minevo/a_input_img.png");

            firstInput.setOnLongClickListener(new OnLongClickListener() {
                public boolean onLongClick(View v) {
                    return true;
                }
            });


            // Receives digits three and four the same way. Its length reaching 2 stops further
            // entry and is what the OK handler waits for.
            secondInput = new EditText(this);
            secondInput.setTextSize(inputTextSize);
            secondInput.setTextColor(0xff323232);
            secondInput.setClickable(false); // 읽기전용설정
            secondInput.setFocusable(false); // 읽기전용설정
            secondInput.setFocusableInTouchMode(false); // 읽기전용설정
            secondInput.setHorizontallyScrolling(true);
            secondInput.setPadding(dpToPx(15), 0, dpToPx(5), 0);
            secondInput.setGravity(Gravity.CENTER);
            ViewFactory.setBackgroundAsset(secondInput, "minevo/a_input_img.png");

            secondInput.setOnLongClickListener(new OnLongClickListener() {
                public boolean onLongClick(View v) {
                    return true;
                }
            });

            viewEdit1.addView(firstInput, lpM);
            viewEdit2.addView(secondInput, lpM);

        // EditText End

        //Button

        coverMidPadding.setPadding(dpToPx(20), dpToPx(5), dpToPx(20), dpToPx(5));
        coverMidPadding.setGravity(Gravity.CENTER_VERTICAL);

        Button buttonOK = new Button(this);
        Button buttonCancel = new Button(this);

        //패딩설정
        buttonOK.setPadding(0, 0, 0, 0);
        buttonCancel.setPadding(0, 0, 0, 0);

        // Korean assets and descriptions for language 1, English ones for any other value.
        if (language == 1) {
            StateListDrawable drawableOK = ViewFactory.createPressedDrawable(this, "minevo/a_btn_ok_n.png", "minevo/a_btn_ok_n.png");
            StateListDrawable drawableCancel = ViewFactory.createPressedDrawable(this, "minevo/a_btn_cancel_n.png", "minevo/a_btn_cancel_s.png");

            buttonOK.setBackgroundDrawable(drawableOK);
            buttonCancel.setBackgroundDrawable(drawableCancel);

            buttonOK.setContentDescription("확인");
            buttonCancel.setContentDescription("취소");

        } else {
            StateListDrawable drawableOK = ViewFactory.createPressedDrawable(this, "minevo/a_btn_ok_en_n.png", "minevo/a_btn_ok_en_n.png");
            StateListDrawable drawableCancel = ViewFactory.createPressedDrawable(this, "minevo/a_btn_cancel_en_n.png", "minevo/a_btn_cancel_en_s.png");

            buttonOK.setBackgroundDrawable(drawableOK);
            buttonCancel.setBackgroundDrawable(drawableCancel);

            buttonOK.setContentDescription("Confirm");
            buttonCancel.setContentDescription("Cancel");

        }

        buttonOK.setOnClickListener(new Button.OnClickListener() {     // 버튼이벤트 발생시
            public void onClick(View v) {
                // Returns silently until the second box holds two characters, which on this layout
                // means four digits. Only then is the length rule in isPinValid applied, and that
                // method shows its own alert when the rule fails.
                if (getSecondInput(NumberKeypadSecCard20160621.this).getText().length() < 2) {
                    return;
                }

                if (validatePin(NumberKeypadSecCard20160621.this)) {
                    // The intent only carries pin under PIN back through setResult; the activity
                    // finishes rather than starting the named class.
                    Intent Intent = new Intent(NumberKeypadSecCard20160621.this, KeyPadCertPass.class);
                    Intent.putExtra("PIN", getPin(NumberKeypadSecCard20160621.this));
                    HostActivity.keypadActive = false;
                    setResult(Activity.RESULT_OK, Intent);
                    finish();
                }
            }
        });

        buttonCancel.setOnClickListener(new Button.OnClickListener() {      //버튼이벤트 발생시
            public void onClick(View v) {
                HostActivity.keypadActive = false;
                finish();
            }
        });

        int buttonSpace = dpToPx(30);
        int buttonTopSpace = dpToPx(25);
        int buttonBottomSpace = dpToPx(30);
        coverButton.setPadding(buttonSpace, buttonTopSpace, buttonSpace + buttonBottomSpace, 0);
        coverButton.setOrientation(LinearLayout.HORIZONTAL);

        lp5.setMargins(0, 0, buttonBottomSpace, 0);
        coverButton.addView(buttonOK, lp5);
        lp5.setMargins(buttonBottomSpace, 0, 0, 0);
        coverButton.addView(buttonCancel, lp5);
        // Button End
    }


    /**
     * Fills the title, subtitle and both labels from MAINTITLE, SUBTITLE, STR_1 and STR_2, falling
     * back to fixed texts when an extra is missing or empty, then reads MIN and MAX. It writes to
     * views, so it must run after a layout builder has created them.
     */
    public void getDataFromIntent() {
        Intent intent = getIntent();

        String sTitle = intent.getStringExtra("MAINTITLE");
        if (sTitle == null || sTitle.length() < 1) {
            sTitle = "보안키패드";
        }
        titleTextView.setText(sTitle);

        String sSubTitle = intent.getStringExtra("SUBTITLE");
        if (sSubTitle != null && sSubTitle.contains("[")) {
            // pos sits just past the first "[". The text from there to "]" is highlighted, and the
            // rest follows after it; with nothing after the "]", nothing follows.
            int pos = sSubTitle.indexOf("[") + 1;
            String subTitle1 = sSubTitle.substring(0, pos);
            String[] subTitle2 = DebugLog.splitAt(sSubTitle, pos, "]");

            // The text passes through Html.fromHtml, so any markup characters in the extra are
            // read as HTML, and the literal " ]" after the red bold part closes the bracket again.
            // For "PIN [4] digits", pos is 5 and the plain prefix is "PIN [".
            subTitleTextView.setText(Html.fromHtml(subTitle1 + " <b><font color='#ff0000'>" + subTitle2[0] + "</font></b> ]" + (subTitle2.length > 1 ? subTitle2[1] : "")));
        } else if (sSubTitle != null && !sSubTitle.equals("")) {
            subTitleTextView.setText(sSubTitle);
        } else {
            subTitleTextView.setText("비밀번호 입력");
        }

        String labelStr1 = intent.getStringExtra("STR_1");
        // Same bracket handling as the subtitle; a missing or empty label shows NO VALUE.
        if (labelStr1 != null && labelStr1.contains("[")) {
            int pos = labelStr1.indexOf("[") + 1;
            String label1 = labelStr1.substring(0, pos);
            String[] label2 = DebugLog.splitAt(labelStr1, pos, "]");

            labelTextView1.setText(Html.fromHtml(label1 + " <b><font color='#ff0000'>" + label2[0] + "</font></b> ]" + (label2.length > 1 ? label2[1] : "")));
        } else if (labelStr1 != null && !labelStr1.equals("")) {
            labelTextView1.setText(labelStr1);
        } else {
            labelTextView1.setText("NO VALUE");
        }

        String labelStr2 = intent.getStringExtra("STR_2");
        if (labelStr2 != null && labelStr2.contains("[")) {
            int pos = labelStr2.indexOf("[") + 1;
            String label1 = labelStr2.substring(0, pos);
            String[] label2 = DebugLog.splitAt(labelStr2, pos, "]");

            labelTextView2.setText(Html.fromHtml(label1 + " <b><font color='#ff0000'>" + label2[0] + "</font></b> ]" + (label2.length > 1 ? label2[1] : "")));
        } else if (labelStr2 != null && !labelStr2.equals("")) {
            labelTextView2.setText(labelStr2);
        } else {
            labelTextView2.setText("NO VALUE");
        }

        // A caller that sends neither extra gets an exact four-digit rule.
        this.minLength = intent.getIntExtra("MIN", 4);
        this.maxLength = intent.getIntExtra("MAX", 4);
    }

    /**
     * Creates a MediaPlayer on the tock.wav asset and prepares it synchronously on the system
     * stream so that soundTok can start it at once. An IOException is swallowed, which leaves the
     * player without a prepared source.
     */
    private void initSound() {
        mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor afd = getResources().getAssets().openFd("sound/tock.wav");
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
            mediaPlayer.prepare();
        } catch (IOException ie) {

        }
    }

    /**
     * With equal bounds only that exact length passes; otherwise the length must lie between
     * minLength and maxLength inclusive. On failure it shows an alert, in Korean for language 1
     * and in English otherwise, and returns false. Example: with MIN 4 and MAX 6, "123" fails with
     * the at-least-4 message and "12345" passes.
     */
    private boolean isPinValid() {
        Log.e("SIMBA", "minLength : " + minLength);
        DebugLog.logValue(new StringBuilder("maxLength : "), maxLength, "SIMBA");

        if (minLength == maxLength) {


            if (minLength == pin.length()) {
                return true;
            } else {
                if (language == 1) {
                    String message = (minLength + "자리를 정확히 입력해 주세요.");
                    DialogHelper.alertDialog(this, message);
                } else {
                    String message = ("Enter " + minLength + " characters accurately.");
                    DialogHelper.alertEnDialog(this, message);
                }
                return false;
            }
        } else {
            if (minLength <= pin.length() && maxLength >= pin.length()) {
                return true;
            } else {
                if (language == 1) {
                    String message = (minLength + "자리 이상 입력해 주세요.");
                    DialogHelper.alertDialog(this, message);
                } else {
                    String message = ("Enter the least " + minLength + " characters.");
                    DialogHelper.alertEnDialog(this, message);
                }
                return false;
            }
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView in the builders, because window features can only be
        // requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Runs before any view is built because the builders choose assets and descriptions from
        // language.
        getDataFromIntentPost();

        ViewFactory.clearCache();

        handler = new Handler();
        density = getResources().getDisplayMetrics().density;
        densityDpi = getResources().getDisplayMetrics().densityDpi;

        display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // A third of the width after a 10 dp margin; dpToPx works here because display was set
        // just above.
        buttonWidth = (screenWidth - dpToPx(10)) / 3;
        Log.i("SIMBA", "density : " + density);
        Log.i("SIMBA", getResources().getDisplayMetrics().densityDpi + "dpi");

        // Only 240 dpi (20 and 18) and 320 dpi (24 and 20) get their own sizes; every other
        // density falls back to 15 and 16.
        if (getResources().getDisplayMetrics().densityDpi == 240) {
            textSizeByDensity = 20;
            inputTextSize = 18;
        } else if (getResources().getDisplayMetrics().densityDpi == 320) {
            textSizeByDensity = 24;
            inputTextSize = 20;
        } else {
            textSizeByDensity = 15;
            inputTextSize = 16;
        }

        // Rotation 0 with a taller-than-wide display gives phoneMode. Rotation 0 or 2 with a
        // wider-than-tall display gives tabletLandscapeMode. Rotation 1 or 3 with a
        // taller-than-wide display gives phoneMode only at exactly 480 px wide, and tabletMode
        // otherwise. Anything else, such as a square display, gives otherMode with input text 11.
        // Example: 1280 x 800 at rotation 0 gives tabletLandscapeMode.
        int orientationID = getWindowManager().getDefaultDisplay().getOrientation();

        if (orientationID == 0 && display.getWidth() < display.getHeight()) {
            deviceType = phoneMode;
        } else if ((orientationID == 0 || orientationID == 2) && display.getWidth() > display.getHeight()) {
            deviceType = tabletLandscapeMode;
            inputTextSize = 20;
        } else if ((orientationID == 1 || orientationID == 3) && display.getWidth() < display.getHeight()) {
            if (display.getWidth() == 480) {
                deviceType = phoneMode;
            } else {
                deviceType = tabletMode;
                inputTextSize = 20;
            }
        } else {
            deviceType = otherMode;
            inputTextSize = 11;
        }
        Log.e("SIMBA", "ORIENTATION : " + orientationID);
        Log.e("SIMBA", "display.getWidth() : " + display.getWidth());
        Log.e("SIMBA", "display.getHeight() : " + display.getHeight());

        DebugLog.logValue(new StringBuilder("deviceType : "), deviceType, "SIMBA");

        // Every mode except tabletLandscapeMode builds the same portrait layout; the landscape
        // path hangs its panel at the bottom of a transparent root instead.
        if (deviceType != phoneMode) {
            if (deviceType == tabletMode && display.getWidth() < 400){
                buildInputLayout();
                setKeypadArea();
                button3by4();
            } else if (deviceType == tabletLandscapeMode) {
                Log.i("SIMBA", "TABLET");
                setupRootLayout();
                setKeypadAreaForLandscape();
                button3by4ForLandscape();
            } else {
                buildInputLayout();
                setKeypadArea();
                button3by4();
            }
        } else {
            buildInputLayout();
            setKeypadArea();
            button3by4();
        }

        // The shuffle needs the rows and buttons just built, and getDataFromIntent needs the text
        // views. initSound creates the mediaPlayer that soundTok starts on the first key press.
        onRandomButtonClicked();
        getDataFromIntent();
        initSound();
    }

    /**
     * Multiplies dp by density and truncates, then on displays at least 1200 px tall enlarges the
     * result by a further 20% and truncates again. Example: 20 dp at density 3.0 on a 1920 px tall
     * display gives 60, then 72. It reads display, so it can only be called after onCreate has set
     * that field.
     */
    public int dpToPx(int dp) {
        int pixel = (int) (dp * density);

        if (display.getHeight() >= 1200)
            pixel = (int) (pixel * 1.2);

        return pixel;
    }

    @Override
    public void onDestroy() {
        // Cleared here as well as in the OK, Cancel and back paths, so the shared flag drops
        // however the activity ends.
        HostActivity.keypadActive = false;

        // The player exists only once initSound has run; releasing it frees its native resources.
        if (mediaPlayer != null) mediaPlayer.release();
        super.onDestroy();

    }

    /**
     * Panel holding the input area and the digit table; setupRootLayout or buildInputLayout
     * creates it, and setKeypadArea or setKeypadAreaForLandscape fills it.
     */
    public LinearLayout keypadLayout;
    public LinearLayout innerLayout;

    /**
     * Each button's index is its digit: its id is set to the index, and onNumberClicked appends
     * that id to pin. Shuffling therefore changes positions but never values.
     */
    public ImageButton[] digitButtons = new ImageButton[10];
    public TableLayout keypadTable;
    /**
     * Four visible table rows. controlRow is never added to the table itself;
     * onRandomButtonClicked nests it inside fourthRow.
     */
    public TableRow firstRow, secondRow, thirdRow, fourthRow, controlRow;

    /**
     * Adds a weight-1 table to keypadLayout with four rows of equal weight; the rows stay empty
     * until onRandomButtonClicked fills them.
     */
    public void setKeypadArea() {
        keypadTable = new TableLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, 0, 1
        );
        keypadTable.setLayoutParams(params);
        keypadTable.setGravity(Gravity.CENTER);
        keypadTable.setPadding(dpToPx(2), dpToPx(4), dpToPx(2), dpToPx(2));

        ViewFactory.setBackgroundAsset(keypadTable, "minevo/a_numpad_p_bg.png");

        keypadLayout.addView(keypadTable);

        firstRow = new TableRow(this);
        secondRow = new TableRow(this);
        thirdRow = new TableRow(this);
        fourthRow = new TableRow(this);
        controlRow = new TableRow(this);

        TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.FILL_PARENT, 0, 1
        );

        keypadTable.addView(firstRow, rowParams);
        keypadTable.addView(secondRow, rowParams);
        keypadTable.addView(thirdRow, rowParams);
        keypadTable.addView(fourthRow, rowParams);
    }

    public TextView titleTextView;
    /**
     * Read-only box centred in the landscape input bar.
     */
    public EditText landscapeInputBox;

    /**
     * Landscape panel: a subtitle line above a bar holding the centred read-only box, with Cancel
     * on the right edge and OK to its left. Below it comes the digit table, weighted 3 against the
     * bar's 1 inside keypadLayout.
     */
    public void setKeypadAreaForLandscape() {
        subTitleTextView = new TextView(this);
        subTitleTextView.setText("비밀번호 입력");
        subTitleTextView.setTextSize(inputTextSize);
        subTitleTextView.setTextColor(0xff323232);
        subTitleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        subTitleTextView.setPadding(0, 7, 0, 0);

        // This layout shows no title, labels or two-box input, but getDataFromIntent and the key
        // handlers still write them, so their views exist without being added.
        titleTextView = new TextView(this);
        labelTextView1 = new TextView(this);
        labelTextView2 = new TextView(this);
        firstInput = new EditText(this);
        secondInput = new EditText(this);

        RelativeLayout inputBarLayout = new RelativeLayout(this);
        inputBarLayout.setPadding(9, 0, 9, 0);
        landscapeInputBox = new EditText(this);
        landscapeInputBox.setTextSize(inputTextSize);
        landscapeInputBox.setTextColor(0xff323232);
        landscapeInputBox.setClickable(false); // 읽기전용설정
        landscapeInputBox.setFocusable(false); // 읽기전용설정
        landscapeInputBox.setFocusableInTouchMode(false); // 읽기전용설정
        landscapeInputBox.setBackgroundColor(0x00000000);
        landscapeInputBox.setPadding(0, 0, 0, 0);
        landscapeInputBox.setHorizontallyScrolling(true);

        landscapeInputBox.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });

        Button okButton = new Button(this);
        Drawable buttonImg = ViewFactory.createPressedDrawable(this, "minevo/keypad_btn_n.png", "minevo/keypad_btn_s.png");
        okButton.setBackgroundDrawable(buttonImg);
        okButton.setText("확인");
        okButton.setTextColor(0xffffffff);
        okButton.setTextSize(inputTextSize);
        okButton.setPadding(0, 0, 0, 0);

        Button cancelButton = new Button(this);
        buttonImg = ViewFactory.createPressedDrawable(this, "minevo/keypad_btn_n.png", "minevo/keypad_btn_s.png");
        cancelButton.setBackgroundDrawable(buttonImg);
        cancelButton.setText("취소");
        cancelButton.setTextColor(0xffffffff);
        cancelButton.setTextSize(inputTextSize);
        cancelButton.setPadding(0, 0, 0, 0);
        // The id lets okButtonParams place OK to the left of Cancel; RelativeLayout resolves the
        // LEFT_OF rule by this id.
        cancelButton.setId(1);

        okButton.setOnClickListener(new Button.OnClickListener() {     // 버튼이벤트 발생시
            public void onClick(View v) {
                if (getSecondInput(NumberKeypadSecCard20160621.this).getText().length() < 2) {
                    return;
                }

                if (validatePin(NumberKeypadSecCard20160621.this)) {
                    Intent Intent = new Intent(NumberKeypadSecCard20160621.this, KeyPadCertPass.class);
                    Intent.putExtra("PIN", getPin(NumberKeypadSecCard20160621.this));
                    HostActivity.keypadActive = false;
                    setResult(Activity.RESULT_OK, Intent);
                    finish();
                }
            }

        });

        cancelButton.setOnClickListener(new Button.OnClickListener() {

            public void onClick(View v) {
                HostActivity.keypadActive = false;
                finish();
            }
        });

        // OK and Cancel are 8.5% of the screen width wide, or 32% of buttonWidth on screens under
        // 1024 px, and 3.28% of the screen width tall. Example: 1280 px wide gives 108 by 41 px.
        int okButtonWidth = (int) (screenWidth * 0.085);
        if (screenWidth < 1024) {
            okButtonWidth = (int) (buttonWidth * 0.32);
        }

        Log.e("SIMBA", "deviceWidth " + screenWidth);
        Log.e("SIMBA", "buttonWidth " + buttonWidth);


        RelativeLayout.LayoutParams cancelButtonParams = new RelativeLayout.LayoutParams(okButtonWidth, (int) (screenWidth * 0.0328));
        cancelButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cancelButtonParams.setMargins(6, 0, 0, 0);
        RelativeLayout.LayoutParams okButtonParams = new RelativeLayout.LayoutParams(okButtonWidth, (int) (screenWidth * 0.0328));
        okButtonParams.addRule(RelativeLayout.LEFT_OF, cancelButton.getId());
        RelativeLayout.LayoutParams inputBoxParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        inputBoxParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        inputBarLayout.addView(cancelButton, cancelButtonParams);
        inputBarLayout.addView(okButton, okButtonParams);
        inputBarLayout.addView(landscapeInputBox, inputBoxParams);

        innerLayout = new LinearLayout(this);
        innerLayout.setOrientation(LinearLayout.VERTICAL);


        LinearLayout.LayoutParams llParams4 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, 0, 1);

        LinearLayout.LayoutParams llParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, 0, 3);

        LinearLayout.LayoutParams llParams9 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.051));

        LinearLayout.LayoutParams llParams3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        innerLayout.addView(subTitleTextView, llParams9);
        innerLayout.addView(inputBarLayout, llParams3);

        keypadLayout.addView(innerLayout, llParams4);

        // deviceType 1 is tabletLandscapeMode. onCreate calls this method only in that mode, where
        // the bg3 background and the 128 px side padding apply.
        if (deviceType == 1) {
            ViewFactory.setBackgroundAsset(keypadLayout, "minevo/keypad_l_bg3.png");
            innerLayout.setPadding(128, 0, 128, 0);
        } else {
            ViewFactory.setBackgroundAsset(keypadLayout, "minevo/keypad_l_bg2.png");
        }
        keypadTable = new TableLayout(this);
        keypadTable.setGravity(Gravity.CENTER);
        keypadTable.setPadding(5, 7, 5, 7);
        keypadTable.setOrientation(LinearLayout.VERTICAL);

        keypadLayout.addView(keypadTable, llParams2);

        firstRow = new TableRow(this);
        secondRow = new TableRow(this);
        thirdRow = new TableRow(this);
        fourthRow = new TableRow(this);
        controlRow = new TableRow(this);

        firstRow.setGravity(Gravity.CENTER_HORIZONTAL);
        secondRow.setGravity(Gravity.CENTER_HORIZONTAL);
        thirdRow.setGravity(Gravity.CENTER_HORIZONTAL);
        fourthRow.setGravity(Gravity.CENTER_HORIZONTAL);

        TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(
                TableLayout.LayoutParams.FILL_PARENT, 0, 1
        );

        keypadTable.addView(firstRow, rowParams);
        keypadTable.addView(secondRow, rowParams);
        keypadTable.addView(thirdRow, rowParams);
        keypadTable.addView(fourthRow, rowParams);
    }

    /**
     * Reads LANGUAGE (default 1, Korean) and SOUND (default 1, on). onCreate calls it before
     * building any view, because the builders depend on language.
     */
    public void getDataFromIntentPost() {
        Intent intent = getIntent();
        language = intent.getIntExtra("LANGUAGE", 1);
        soundEnabled = intent.getIntExtra("SOUND", 1);
    }

    /**
     * Creates the ten digit buttons, reset and delete, all at 14.37% of the screen width by 8.37%
     * of the screen height, for example 183 by 66 px on a 1280 x 800 screen.
     */
    public void button3by4ForLandscape() {
        int buttonWidth = (int) (screenWidth * 0.1437);
        int rowHeight = (int) (screenHeight * 0.0837);

        TableRow.LayoutParams buttonParams = new TableRow.LayoutParams(
                buttonWidth, rowHeight
        );

        // One params object serves every key, so all ten digits and both control buttons share the
        // same size.
        for (int i = 0; i < digitButtons.length; i++) {
            digitButtons[i] = new ImageButton(this);
            digitButtons[i].setLayoutParams(buttonParams);

            Drawable d = ViewFactory.createPressedDrawable(this, "minevo/minevo_numpad_pad_p_num_n.png", "minevo/minevo_numpad_pad_p_num_s.png");
            digitButtons[i].setBackgroundDrawable(d);
            ViewFactory.setImageAsset(digitButtons[i], "minevo/minevo_numpad_pad_p_" + i + ".png");
            digitButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
            digitButtons[i].setPadding(0, 0, 0, 0);
            digitButtons[i].setId(i);
            digitButtons[i].setContentDescription("" + i);
            digitButtons[i].setOnClickListener(new Button.OnClickListener() {     // 버튼이벤트 발생시
                public void onClick(View v) {
                    onNumberClicked(v);
                    soundTok();
                }
            });
        }

        resetButton = new Button(this);
        resetButton.setLayoutParams(buttonParams);

        Drawable d = ViewFactory.createPressedDrawable(this, "minevo/minevo_numpad_pad_p_reset_n.png", "minevo/minevo_numpad_pad_p_reset_s.png");
        resetButton.setBackgroundDrawable(d);

        if (language == 1) {
            resetButton.setContentDescription("재배열");
        } else {
            resetButton.setContentDescription("리어레인지먼트");
        }
        resetButton.setOnClickListener(new Button.OnClickListener() {     // 버튼이벤트 발생시
            @Override
            public void onClick(View v) {
                onRandomButtonClicked();
                soundTok();
            }
        });

        deleteButton = new Button(this);
        deleteButton.setLayoutParams(buttonParams);

        d = ViewFactory.createPressedDrawable(this, "minevo/minevo_numpad_pad_p_del_n.png", "minevo/minevo_numpad_pad_p_del_s.png");
        deleteButton.setBackgroundDrawable(d);

        deleteButton.setContentDescription("딜리트");
        deleteButton.setOnClickListener(new Button.OnClickListener() {     // 버튼이벤트 발생시
            public void onClick(View v) {
                onDelButtonClicked();
                soundTok();
            }
        });

        // Returning true consumes the long press, so it triggers nothing further.
        deleteButton.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });

    }

    /**
     * Display boxes only; pin holds the actual value.
     */
    public EditText firstInput;
    public EditText secondInput;

    /**
     * Portrait keys: the width is a third of the display width less 2 dp, minus 1 dp of margin on
     * each side, and the height is an eighth of the display height times 0.915. On a 1080 x 1920
     * display at density 3.0, dpToPx(2) is 7 and dpToPx(1) is 3, giving keys 357 - 6 = 351 px wide
     * and 219 px tall. Reset and the sound toggle each take 173 px around a 4 px spacer.
     */
    public void button3by4() {
        // 너비 설정
        buttonWidth = (int) ((display.getWidth() - dpToPx(2)) / 3) - (dpToPx(1) * 2);
        // 높이설정
        int buttonHeight = (int) ((display.getHeight()) / 2 / 4);
        buttonHeight = (int) (buttonHeight * 0.915);

        TableRow.LayoutParams buttonParams = new TableRow.LayoutParams(
                buttonWidth, buttonHeight
        );

        TableRow.LayoutParams btnHalfParams = new TableRow.LayoutParams(
                buttonWidth / 2 - 2, buttonHeight
        );

        TableRow.LayoutParams btnHalfParams2 = new TableRow.LayoutParams(
                4, TableRow.LayoutParams.MATCH_PARENT
        );

        TableRow.LayoutParams btnHalfParams3 = new TableRow.LayoutParams(
                buttonWidth / 2 - 2, TableRow.LayoutParams.MATCH_PARENT
        );

        buttonParams.setMargins(dpToPx(1), 0, dpToPx(1), 0);

        for (int i = 0; i < digitButtons.length; i++) {
            digitButtons[i] = new ImageButton(this);
            digitButtons[i].setLayoutParams(buttonParams);

            Drawable d = ViewFactory.createPressedDrawable(this, "minevo/minevo_numpad_phone_p_num238_n.png", "minevo/minevo_numpad_phone_p_num238_s.png");
            digitButtons[i].setBackgroundDrawable(d);
            ViewFactory.setImageAsset(digitButtons[i], "minevo/minevo_numpad_phone_p_" + i + ".png");
            digitButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
            digitButtons[i].setPadding(0, 0, 0, 0);
            digitButtons[i].setId(i);
            digitButtons[i].setContentDescription("" + i);
            digitButtons[i].setOnClickListener(new Button.OnClickListener() {     // 버튼이벤트 발생시
                public void onClick(View v) {
                    onNumberClicked(v);
                    soundTok();
                }
            });
        }

        resetButton = new Button(this);
        resetButton.setLayoutParams(btnHalfParams);

        Drawable d = ViewFactory.createPressedDrawable(this, "minevo/minevo_numpad_phone_p_reset_half_n.png", "minevo/minevo_numpad_phone_p_reset_half_s.png");
        resetButton.setBackgroundDrawable(d);
        if (language == 1) {
            resetButton.setContentDescription("재배열");
        } else {
            resetButton.setContentDescription("리어레인지먼트");
        }
        resetButton.setOnClickListener(new Button.OnClickListener() {     // 버튼이벤트 발생시
            @Override
            public void onClick(View v) {
                onRandomButtonClicked();
                soundTok();
            }
        });

        // 사운드
        NumberKeypadSecCard20160621.this.context = this;
        String result = FileStore.readFile(this, "soundstatus.txt");
        if (result != null) {
            if (result.equalsIgnoreCase("1")) {
                Log.d("KeyPadCertPass", "SOUND SET 1");
                soundEnabled = 1;
            } else {
                Log.d("KeyPadCertPass", "SOUND SET 0");
                soundEnabled = 0;
            }
        }

        // Transparent toggle 4 px wide that serves only as a gap between reset and the sound
        // toggle in controlRow.
        btnSpace = new ToggleButton(this);
        btnSpace.setLayoutParams(btnHalfParams2);
        btnSpace.setBackgroundColor(0);

        toggleBtnSound = new ToggleButton(this);
        toggleBtnSound.setLayoutParams(btnHalfParams3);
        toggleBtnSound.setText("");
        toggleBtnSound.setTextOff("");
        toggleBtnSound.setTextOn("");
        Drawable drawableOn;
        // The two asset pairs are passed in opposite order depending on soundEnabled.
        if (soundEnabled == 1) {
            drawableOn = ViewFactory.createCheckedDrawable(this, "minevo/minevo_numpad_phone_p_soundon_n.png", "minevo/minevo_numpad_phone_p_soundon_s.png", "minevo/minevo_numpad_phone_p_soundoff_n.png", "minevo/minevo_numpad_phone_p_soundoff_s.png");
        } else {
            drawableOn = ViewFactory.createCheckedDrawable(this, "minevo/minevo_numpad_phone_p_soundoff_n.png", "minevo/minevo_numpad_phone_p_soundoff_s.png", "minevo/minevo_numpad_phone_p_soundon_n.png", "minevo/minevo_numpad_phone_p_soundon_s.png");
        }

        toggleBtnSound.setBackgroundDrawable(drawableOn);
        if (language == 1) {
            toggleBtnSound.setContentDescription("소리");
        } else {
            toggleBtnSound.setContentDescription("싸운드");
        }

        // Checked means silent and unchecked means sound on. initSound rebuilds the player on each
        // change, and soundTok then plays the click only when sound has just been turned on.
        toggleBtnSound.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    soundEnabled = 0;
                    initSound();
                } else {
                    soundEnabled = 1;
                    initSound();
                }
                soundTok();
            }
        });

        // On finger lift it rebuilds the toggle background. The description is always one of the
        // two strings set above, so the sound-on ordering is the one applied. Returning false
        // leaves the event to the toggle, so the check change and its listener still run.
        toggleBtnSound.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    TextView tv = (TextView) view;
                    Drawable drawableOn;

                    String description = (String) tv.getContentDescription();

                    if (description.equals("소리") || description.equals("싸운드")) {
                        drawableOn = ViewFactory.createCheckedDrawable(NumberKeypadSecCard20160621.this, "minevo/minevo_numpad_phone_p_soundon_n.png", "minevo/minevo_numpad_phone_p_soundon_s.png", "minevo/minevo_numpad_phone_p_soundoff_n.png", "minevo/minevo_numpad_phone_p_soundoff_s.png");
                    } else {
                        drawableOn = ViewFactory.createCheckedDrawable(NumberKeypadSecCard20160621.this, "minevo/minevo_numpad_phone_p_soundoff_n.png", "minevo/minevo_numpad_phone_p_soundoff_s.png", "minevo/minevo_numpad_phone_p_soundon_n.png", "minevo/minevo_numpad_phone_p_soundon_s.png");
                    }

                    tv.setBackgroundDrawable(drawableOn);

                }
                return false;
            }
        });

        // controlRow groups reset, spacer and sound toggle so that they occupy the first cell of
        // the fourth row once onRandomButtonClicked adds controlRow there.
        controlRow.addView(resetButton);
        controlRow.addView(btnSpace);
        controlRow.addView(toggleBtnSound);

        deleteButton = new Button(this);
        deleteButton.setLayoutParams(buttonParams);

        d = ViewFactory.createPressedDrawable(this, "minevo/minevo_numpad_phone_p_del_n.png", "minevo/minevo_numpad_phone_p_del_s.png");
        deleteButton.setBackgroundDrawable(d);

        deleteButton.setContentDescription("딜리트");
        deleteButton.setOnClickListener(new Button.OnClickListener() {     // 버튼이벤트 발생시
            public void onClick(View v) {
                onDelButtonClicked();
                soundTok();
            }
        });

        deleteButton.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });

    }

    /**
     * Appends the key's id, which is its digit, to pin and redraws both boxes from pin's new
     * length. The first digit shows alone in the first box, the second as "*" plus the digit, the
     * third as "**" with the digit in the second box, and the fourth as "**" with "*" plus the
     * digit. Entry stops once the second box holds two characters, which caps input at four
     * digits.
     */
    public void onNumberClicked(View v) {
        if (secondInput.getText().length() >= 2) {
            return;
        }
        //*의 길이를 늘려준다.
        pin += v.getId();
        // Both boxes are cleared first, so the switch rebuilds them completely and a box the
        // chosen case leaves alone stays empty.
        firstInput.setText("");
        secondInput.setText("");

        //글자 수에 따라서 보여지는 글자가 달라진다.
        switch (pin.length()) {
            case 1:
                //1번째 *
                firstInput.setText("");
                firstInput.setText(DebugLog.textOf(firstInput) + v.getId());
                firstInput.setSelection(firstInput.length());
                break;
            case 2:
                // 2번째*
                firstInput.setText("*");
                firstInput.setText(DebugLog.textOf(firstInput) + v.getId());
                firstInput.setSelection(firstInput.length());

                break;

            case 3:
                // 3번째*
                firstInput.setText("**");
                secondInput.setText(DebugLog.textOf(secondInput) + v.getId());
                secondInput.setSelection(secondInput.length());

                break;

            case 4:
                // 4번째*
                firstInput.setText("**");
                secondInput.setText("*");
                secondInput.setText(DebugLog.textOf(secondInput) + v.getId());
                secondInput.setSelection(secondInput.length());

                break;

        }

        //2초 이상 지나면 비밀번호를 가린다
        handler.removeMessages(0);
        handler.postDelayed(new Runnable() {
            public void run() {
                // Two seconds after the last press, any digit still shown in clear is hidden. The
                // first box becomes "*" or "**" by its length, and the second becomes one asterisk
                // per character, at most two. Example: after a third digit 7 the boxes read "**"
                // and "7", then become "**" and "*".
                int firstLength = getFirstInput(NumberKeypadSecCard20160621.this).getText().length();
                if (firstLength > 0) {
                    getFirstInput(NumberKeypadSecCard20160621.this).setText(firstLength > 1 ? "**" : "*");
                }


                String dot = "";
                if (getSecondInput(NumberKeypadSecCard20160621.this).getText().length() > 2) {
                    dot = "**";
                } else {
                    for (int i = 0; i < getSecondInput(NumberKeypadSecCard20160621.this).getText().length(); i++) {
                        dot += "*";
                    }
                }


                if (getSecondInput(NumberKeypadSecCard20160621.this).getText().length() > 0) {
                    getSecondInput(NumberKeypadSecCard20160621.this).setText(dot);
                }

                getSecondInput(NumberKeypadSecCard20160621.this).setSelection(getSecondInput(NumberKeypadSecCard20160621.this).length());
            }
        }, 2000);


    }

    /**
     * Does nothing when the first box is empty, which keeps substring from running on an empty pin
     * while the boxes track pin. Otherwise it drops pin's last digit and removes one character
     * from the second box when the first box is full and the second has text, or from the first
     * box otherwise. Example: pin "1234" shown as "**" and "*4" becomes "123" with "**" and "*".
     */
    public void onDelButtonClicked() {
        if (firstInput.getText().length() == 0) {
            return;
        }

        // * 줄임;
        pin = pin.substring(0, pin.length() - 1);

        if (firstInput.getText().length() == 2 && secondInput.getText().length() > 0) {
            secondInput.setText(secondInput.getText().toString().substring(0,
                    secondInput.getText().length() - 1));
        } else {
            firstInput.setText(firstInput.getText().toString().substring(0,
                    firstInput.getText().length() - 1));
        }
    }

    /**
     * Builds a random permutation of 0 to 9 by redrawing SecureRandom values until one not yet
     * used appears. It then lays the first nine keys three to a row and puts controlRow, the tenth
     * key and delete in the fourth row. It needs the rows, the digit buttons, controlRow and
     * deleteButton, so it runs after the layout builders and again from the reset button.
     */
    public void onRandomButtonClicked()
    {
        int[] buttonIndices =
                new int[10];

        Random rand = new SecureRandom();
        int RandomNum;
        boolean Alreadyused = false;

        for (int i = 0; i < 10; i++) {

            while (true) {
                Alreadyused = false;
                RandomNum = rand.nextInt(10);

                // Only the slots already filled are scanned, so slot i is compared with its i
                // earlier picks; the last slot may need many draws before it hits the one unused
                // digit.
                for (int j = 0; j < i; j++) {
                    if (buttonIndices[j] == RandomNum) {
                        Alreadyused = true;
                    }
                }

                if (Alreadyused == false) {
                    buttonIndices[i] = RandomNum;
                    break;
                }
            }
        }

        //위에서 얻은 난수값으로 테이블을 이루고 있는  row에 버튼값을 배치한다.
        firstRow.removeAllViews();
        secondRow.removeAllViews();
        thirdRow.removeAllViews();
        fourthRow.removeAllViews();


        firstRow.addView(digitButtons[buttonIndices[0]]);
        firstRow.addView(digitButtons[buttonIndices[1]]);
        firstRow.addView(digitButtons[buttonIndices[2]]);

        secondRow.addView(digitButtons[buttonIndices[3]]);
        secondRow.addView(digitButtons[buttonIndices[4]]);
        secondRow.addView(digitButtons[buttonIndices[5]]);

        thirdRow.addView(digitButtons[buttonIndices[6]]);
        thirdRow.addView(digitButtons[buttonIndices[7]]);
        thirdRow.addView(digitButtons[buttonIndices[8]]);

        fourthRow.addView(controlRow);
        fourthRow.addView(digitButtons[buttonIndices[9]]);
        fourthRow.addView(deleteButton);
    }

    /**
     * Plays the click only when soundEnabled is 1. It relies on the mediaPlayer that initSound
     * created in onCreate.
     */
    public void soundTok() {
        if (soundEnabled == 1) {
            mediaPlayer.start();
        }
    }

    /**
     * Static accessors that take the activity explicitly; the button listeners in this class reach
     * firstInput, secondInput, pin and isPinValid through them.
     */
    public static Context getContext(NumberKeypadSecCard20160621 inlineVK) {
        return inlineVK.context;
    }

    public static EditText getFirstInput(NumberKeypadSecCard20160621 inlineVK) {
        return inlineVK.firstInput;
    }

    public static EditText getSecondInput(NumberKeypadSecCard20160621 inlineVK) {
        return inlineVK.secondInput;
    }

    public static String getPin(NumberKeypadSecCard20160621 inlineVK) {
        return inlineVK.pin;
    }

    /**
     * Delegates to isPinValid, so a failing call also shows the length alert.
     */
    public static boolean validatePin(NumberKeypadSecCard20160621 inlineVK) {
        return inlineVK.isPinValid();
    }

    public static int getSoundEnabled(NumberKeypadSecCard20160621 inlineVK) {
        return inlineVK.soundEnabled;
    }

    public static void setSoundEnabled(NumberKeypadSecCard20160621 inlineVK, int i) {
        inlineVK.soundEnabled = i;
    }

    public static void setPin(NumberKeypadSecCard20160621 inlineVK, String s) {
        inlineVK.pin = s;
    }

    /**
     * Clears the shared flag before the default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        HostActivity.keypadActive = false;
        super.onBackPressed();
    }

    public void insertBlankKeypad() {


    }

    public void button4by3() {
    }
}
