/*
 * Builds a numeric keypad entirely in code, lets the user enter digits on shuffled buttons, and
 * returns them to the calling activity. onCreate reads the LANGUAGE and SOUND extras and measures
 * the display. It then picks a portrait or landscape build: a layout method, then a keypad-area
 * method, then a button method. After that it shuffles the buttons into the rows, applies the
 * caller's texts and limits, and loads the click sound. Number presses append to the shared pin
 * string and redraw two masked boxes. OK checks the length against MIN and MAX before setting
 * RESULT_OK. Back and destroy clear the static HostActivity.keypadShowing flag.
 */
package com.minevo.ui.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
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
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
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

/**
 * Activity showing a number keypad with shuffled digit buttons; the entered digits are returned to
 * the caller as the "PIN" and "PASSWORD" extras with RESULT_OK, or a "CANCEL" extra with RESULT_CANCELED.
 */
public class NumberKeypadSecCardPostPay extends Activity {
    /**
     * Created only by button3by4 on the portrait path; its checked state sets soundOn and is saved
     * to soundstatus.txt.
     */
    public ToggleButton soundToggle;
    public Context context = null;
    /**
     * Digits entered so far, each appended as the id of the pressed number button; cleared after a
     * failed length check and returned under both PIN and PASSWORD on success.
     */
    public String pin = ""; // 비밀번호

    /**
     * Read from the LANGUAGE extra before any view is built; 1 selects the Korean dialog texts and
     * images, any other value the English variants.
     */
    public int language = 1;

    public final int textSizeLarge = 24;
    public final int textSizeMediumSmall = 20;

    public final int textSizeSmallest = 15;
    public final int textSizeMedium = 20;
    public final int textSizeNormal = 18;
    public final int textSizeSmall = 16;
    public final int textSizeTiny = 11;

    /**
     * textSize is chosen in onCreate from densityDpi and then possibly replaced by the device-type
     * checks; it sizes the input boxes and the landscape labels and buttons.
     */
    public int densityTextSize = 20;
    public int textSize = 18;

    public LinearLayout keypadRoot;
    public TableLayout keypadTable;

    /**
     * The four table rows receive the shuffled buttons in onRandomButtonClicked; controlRow is
     * never added to the table itself but is nested inside fourthRow as a single cell.
     */
    public TableRow firstRow, secondRow, thirdRow, fourthRow, controlRow;
    public TextView firstLabel, secondLabel, titleLabel;
    /**
     * Each box shows at most two characters: digits one and two go into firstInput, three and four
     * into secondInput. onNumberClicked uses secondInput's length as its stop condition.
     */
    public EditText firstInput, secondInput;

    public LinearLayout contentLayout;
    public TextView subTitleLabel;

    public float density; // 화면 밀도
    public int densityDpi; // 화면 밀도
    /**
     * Chosen once in onCreate; only modeLandscape leads to the landscape build, every other value
     * to the portrait one.
     */
    public int deviceType; // 0: portrait, 1: landscape, 2: tablet portrait, 3: other case
    public final int modePortrait = 0;
    public final int modeLandscape = 1;
    public final int modeTabletPortrait = 2;
    public final int modeOther = 3;
    /**
     * Set from the MIN and MAX extras only after the layout is built; isPinValid reads them when
     * OK is pressed.
     */
    public int minLength, maxLength;

    public Display display;
    public int deviceWidth, screenHeight; // 화면의 가로, 세로 해상도

    /**
     * First set in onCreate as a third of the width less 10 dp. button3by4 recomputes it on the
     * portrait path. The landscape path keeps the first value and uses it for the OK and cancel
     * widths on narrow displays.
     */
    public int buttonWidth;

    /**
     * The array index equals the digit shown and the view id, so shuffling can move the views
     * around while each button keeps its value.
     */
    public ImageButton[] numberButtons = new ImageButton[10];
    public Button deleteButton, resetButton;
    /**
     * Transparent 4 px spacer placed between the reset and sound controls inside controlRow.
     */
    public Button blankToggle;

    // sound use
    public int soundOn = 1;
    /**
     * Created in loadTockSound at the end of onCreate and released in onDestroy. The start() calls
     * in the click handlers rely on it existing; clicks are delivered on the main thread only
     * after onCreate returns.
     */
    public MediaPlayer tockPlayer;
    /**
     * Runs the delayed masking of the most recent digit on the main thread.
     */
    public Handler handler;

    /**
     * The call order matters. Extras come first because language picks images and labels. The
     * layout methods create the rows and buttons that onRandomButtonClicked fills.
     * getDataFromIntent needs the subTitleLabel built by the layout.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the layout builders call setContentView, since the framework rejects
        // window features requested after content is set.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

        // get language
        getDataFromIntentPost();

        ViewFactory.clearCache();
        handler = new Handler();

        density = getResources().getDisplayMetrics().density;
        densityDpi = getResources().getDisplayMetrics().densityDpi;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();

        // Raw pixel size of the default display; dpToPx reads display too, so display has to be
        // assigned before the first dpToPx call on the next line.
        deviceWidth = display.getWidth();
        screenHeight = display.getHeight();

        // Example at 720×1280 px and density 2.0: dpToPx(10) is 20, raised by 20% to 24 because
        // the height is at least 1200, so buttonWidth starts at (720 − 24) / 3 = 232.
        buttonWidth = (deviceWidth - dpToPx(10)) / 3;

        Log.i("SIMBA", "density : " + density);
        Log.i("SIMBA", getResources().getDisplayMetrics().densityDpi + "dpi");

        // 밀도별 글씨 사이즈 조정
        if ((getResources().getDisplayMetrics().densityDpi) == 240) {// HDPI
            densityTextSize = textSizeMediumSmall;
            textSize = textSizeNormal;
        } else if ((getResources().getDisplayMetrics().densityDpi) == 320) {// XHDPI
            densityTextSize = textSizeLarge;
            textSize = textSizeMediumSmall;
        } else {
            densityTextSize = textSizeSmallest;
            textSize = textSizeSmall;
        }

        // 스마트폰 가로세로 체크
        int orientation = getWindowManager().getDefaultDisplay().getOrientation();


        // Rotation and the width/height comparison together decide deviceType. A display reporting
        // ROTATION_90 with width greater than height fails the first three tests, as does one with
        // equal width and height. Both become modeOther with the smallest text size.
        if ((orientation == Surface.ROTATION_0) && (display.getWidth() < display.getHeight())) {
            deviceType = modePortrait;// 일반폰
        } else if (((orientation == Surface.ROTATION_0) || (orientation == Surface.ROTATION_180)) && (display.getWidth() > display.getHeight())) {
            deviceType = modeLandscape;// 테블랫
            textSize = textSizeMediumSmall;
        } else if (((orientation == Surface.ROTATION_90) || (orientation == Surface.ROTATION_270)) && (display.getWidth() < display.getHeight())) {

            // A rotated display exactly 480 px wide is treated as an ordinary portrait phone; any
            // other width counts as tablet portrait.
            if (display.getWidth() == 480) {
                deviceType = modePortrait;
            } else {
                deviceType = modeTabletPortrait;
                textSize = textSizeMediumSmall;
            }
        } else {
            deviceType = modeOther;
            textSize = textSizeTiny;

        }

        Log.e("SIMBA", "ORIENTATION : " + orientation);
        Log.e("SIMBA", "display.getWidth() : " + display.getWidth());
        Log.e("SIMBA", "display.getHeight() : " + display.getHeight());
        Log.e("SIMBA", "deviceType : " + deviceType);


        // Only modeLandscape takes the middle branch. Portrait, tablet portrait narrower than 400
        // px and modeOther all get the same portrait build, the last two through the else branch.
        if (((deviceType == modeTabletPortrait) && (display.getWidth() >= 400)) || deviceType == modePortrait) {

            // buildPortraitLayout creates keypadRoot, setKeypadArea adds the table and creates
            // controlRow, and button3by4 fills controlRow, so these three calls cannot be
            // reordered.
            buildPortraitLayout();// 스마트폰....
            setKeypadArea();

            button3by4(); // 3열 4행 버튼

        } else if (deviceType == modeLandscape) {

            Log.i("SIMBA", "TABLET");

            // buildLandscapeRoot creates keypadRoot, setKeypadAreaForLandscape adds the content
            // strip and rows to it, and button3by4ForLandscape creates the buttons; no controlRow
            // exists on this path.
            buildLandscapeRoot();

            setKeypadAreaForLandscape();

            button3by4ForLandscape();

        } else {

            buildPortraitLayout();

            setKeypadArea();

            button3by4();

        }

        // The rows are still empty at this point, so this first shuffle is also what places the
        // buttons on screen.
        onRandomButtonClicked();
        // 초기 랜덤 키패드 세팅

        getDataFromIntent();

        loadTockSound();

    }

    /**
     * Reads LANGUAGE and SOUND, each defaulting to 1. On the portrait path a saved soundstatus.txt
     * later overrides the SOUND value inside button3by4.
     */
    public void getDataFromIntentPost() {

        Intent intent = getIntent();

        language = intent.getIntExtra("LANGUAGE", 1);

        soundOn = intent.getIntExtra("SOUND", 1);

    }

    /**
     * Fills the title, subtitle and box labels from MAINTITLE, SUBTITLE, STR_1 and STR_2, then
     * reads MIN and MAX. titleLabel and the box labels exist only in the portrait layout, hence
     * the null checks. subTitleLabel is created by both layouts.
     */
    public void getDataFromIntent() {

        Intent intent = getIntent();
        // get title, subtitle, label1, label2
        // title

        String title = intent.getStringExtra("MAINTITLE");

        // A missing or empty MAINTITLE falls back to the built-in Korean title.
        if (title == null || title.length() < 1) {
            title = "보안키패드";
        }
        if (titleLabel != null) {
            titleLabel.setText(title);
        }

        String text = null;

        String subtitle = intent.getStringExtra("SUBTITLE");

        // A subtitle containing "[" shows the text between "[" and the first "]" in bold red.
        // Example: "PIN [3rd] digit" becomes "PIN [ <red>3rd</red> ] digit". If "]" is missing or
        // nothing follows it, no text is shown after the closing bracket.
        if (subtitle != null && subtitle.contains("[")) {
            // When nothing or only "]" follows the "[", strFirst[0] is empty and the red part is
            // blank; for example "PIN []x" splits into "" and "x".
            int start = subtitle.indexOf("[") + 1;
            text = subtitle.substring(0, start);
            subtitle = subtitle.substring(start);
            String[] strFirst = subtitle.split("]");

            subTitleLabel.setText(Html.fromHtml(text + " " + "<b><font color='#ff0000'>" + strFirst[0] + "</font></b> ]" + (strFirst.length > 1 ? strFirst[1] : "")));

        } else if (subtitle != null && !subtitle.equals("")) {
            // A plain non-empty subtitle is shown unformatted; null or empty falls back to the
            // default Korean prompt.
            subTitleLabel.setText(subtitle);
        } else {
            subTitleLabel.setText("비밀번호 입력");
        }

        if (firstLabel != null) {
            // Same bracket highlighting as the subtitle; a missing or empty STR_1 shows the
            // literal text NO VALUE.
            String first = intent.getStringExtra("STR_1");
            text = null;
            if (first != null && first.contains("[")) {
                int start = first.indexOf("[") + 1;
                text = first.substring(0, start);
                first = first.substring(start);
                String[] strFirst = first.split("]");
                firstLabel.setText(Html.fromHtml(text + " " + "<b><font color='#ff0000'>" + strFirst[0] + "</font></b> ]" + (strFirst.length > 1 ? strFirst[1] : "")));
            } else if (first != null && !first.equals("")) {
                firstLabel.setText(first);
            } else {
                firstLabel.setText("NO VALUE");
            }
        }

        if (secondLabel != null) {
            // STR_2 gets the same treatment as STR_1.
            String second = intent.getStringExtra("STR_2");

            if (second != null && second.contains("[")) {
                int start = second.indexOf("[") + 1;
                text = second.substring(0, start);
                second = second.substring(start);
                String[] strFirst = second.split("]");
                secondLabel.setText(Html.fromHtml(text + " " + "<b><font color='#ff0000'>" + strFirst[0] + "</font></b> ]" + (strFirst.length > 1 ? strFirst[1] : "")));
            } else if (second != null && !second.equals("")) {
                secondLabel.setText(second);
            } else {
                secondLabel.setText("NO VALUE");
            }
        }

        // Both limits default to 4, so a caller that passes neither gets the exact-length rule in
        // isPinValid.
        minLength = intent.getIntExtra("MIN", 4);

        maxLength = intent.getIntExtra("MAX", 4);

    }

    // 입력 자릿수 검사, 맞지 않으면 안내 팝업
    private boolean isPinValid() {
        Log.e("SIMBA", "minLength : " + minLength);
        Log.e("SIMBA", "maxLength : " + maxLength);

        // Equal bounds demand exactly that many digits; otherwise any length from minLength to
        // maxLength passes. Example: MIN 4, MAX 6 and a 3-digit pin shows the at-least-4 dialog
        // and returns false, and the OK handler then clears the entry.
        if (minLength == maxLength) {
            if (minLength == pin.length()) {
                return true;
            }
            // language 1 shows the Korean message and other values the English one; both paths end
            // by returning false after the dialog.
            if (language == 1) {
                DialogHelper.alertDialog(this, String.valueOf(minLength) + "자리를 정확히 입력해 주세요.");
                return false;
            }
            DialogHelper.alertEnDialog(this, "Enter " + minLength + " characters accurately.");
        } else {
            if (minLength <= pin.length() && maxLength >= pin.length()) {
                return true;
            }
            if (language == 1) {
                DialogHelper.alertDialog(this, String.valueOf(minLength) + "자리 이상 입력해 주세요.");
                return false;
            }
            DialogHelper.alertEnDialog(this, "Enter the least " + minLength + " characters.");
        }
        return false;
    }

    /**
     * Appends the pressed button's id, which equals its digit, to pin. The new digit is shown in
     * clear and the earlier ones as asterisks. Once secondInput holds two characters, which
     * happens with the fourth digit, further presses are ignored, so at most four digits are
     * accepted.
     */
    public void onNumberClicked(View v) {

        if (secondInput.getText().length() >= 2)
            return;

        pin = pin + v.getId();
        // Both boxes are rebuilt from pin's length on every press rather than edited in place.
        firstInput.setText("");
        secondInput.setText("");

        // Example: a third digit 7 leaves firstInput "**" and secondInput "7"; a fourth digit 2
        // then gives "**" and "*2". Lengths above four cannot reach this switch because of the
        // guard at the top.
        switch (pin.length()) {
            case 1:
                firstInput.setText("");
                firstInput.setText(firstInput.getText() + "" + v.getId());
                firstInput.setSelection(firstInput.length());
                break;
            case 2:
                firstInput.setText("*");
                firstInput.setText(firstInput.getText() + "" + v.getId());
                firstInput.setSelection(firstInput.length());
                break;
            case 3:
                firstInput.setText("**");
                secondInput.setText(secondInput.getText() + "" + v.getId());
                secondInput.setSelection(secondInput.length());
                break;
            case 4:
                firstInput.setText("**");
                secondInput.setText("*");
                secondInput.setText(secondInput.getText() + "" + v.getId());
                secondInput.setSelection(secondInput.length());
                break;
        }

        // 최초입력 2초대기후 별로출력
        handler.removeMessages(0);
        // The masking task reads pin's length when it runs, two seconds later. It therefore stays
        // consistent with deletes or a cleared pin in between; with pin empty no case matches and
        // both boxes stay blank.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                firstInput.setText("");
                secondInput.setText("");
                int length = pin.length();
                switch (length) {
                    case 1:
                        firstInput.setText("");
                        firstInput.setText(firstInput.getText() + "*");
                        firstInput.setSelection(firstInput.length());
                        break;
                    case 2:
                        firstInput.setText("**");
                        break;
                    case 3:
                        firstInput.setText("**");
                        secondInput.setText("*");
                        break;
                    case 4:
                        firstInput.setText("**");
                        secondInput.setText("**");
                        break;

                }
            }
        }, 2000);

    }

    /**
     * Removes the last digit from pin and one character from the box that holds it. That is
     * secondInput while firstInput is full and secondInput has content, firstInput otherwise.
     * Example: pin 123 shown as "**" and "3" becomes pin 12 with "**" and an empty secondInput.
     */
    public void onDelButtonClicked() {

        // firstInput has text whenever pin is non-empty, so this check also keeps the substring
        // below from running on an empty pin.
        if (firstInput.getText().length() == 0)
            return;

        pin = pin.substring(0, pin.length() - 1);

        if (firstInput.getText().length() == 2 && secondInput.getText().length() > 0) {
            secondInput.setText(secondInput.getText().toString().substring(0, secondInput.getText().length() - 1));
        } else {
            firstInput.setText(firstInput.getText().toString().substring(0, firstInput.getText().length() - 1));
        }

    }

    /**
     * Builds a random permutation of 0 to 9 by drawing from SecureRandom and redrawing any value
     * already taken. It then lays the buttons out three per row, with the tenth digit between
     * controlRow and delete. pin and the boxes are left untouched, so a reshuffle mid-entry keeps
     * the typed digits.
     */
    public void onRandomButtonClicked() {
        /*
         * 랜덤하게 배열
         */
        Random randomGenerator = new SecureRandom();

        int[] key = new int[10];

        for (int i = 0; i < key.length; i++) {
            int index = 0;
            while (true) {
                index = randomGenerator.nextInt(10);
                boolean cntFlag = false;
                // Scans the values already placed; a repeat sends the loop back for another draw,
                // so each digit lands exactly once.
                for (int a = 0; a < i; a++) {
                    if (key[a] == index) {
                        cntFlag = true;
                        break;
                    }
                }
                if (cntFlag == false) {
                    key[i] = index;
                    break;
                }
            }
        }

        // 버튼 초기화
        firstRow.removeAllViews();
        // All rows are emptied first because a view can have only one parent, and adding a button
        // still attached to its old row would throw; emptying fourthRow also detaches controlRow.
        secondRow.removeAllViews();
        thirdRow.removeAllViews();
        fourthRow.removeAllViews();

        // 버튼 재배열
        firstRow.addView(numberButtons[key[0]]);
        firstRow.addView(numberButtons[key[1]]);
        firstRow.addView(numberButtons[key[2]]);
        secondRow.addView(numberButtons[key[3]]);
        secondRow.addView(numberButtons[key[4]]);
        secondRow.addView(numberButtons[key[5]]);
        thirdRow.addView(numberButtons[key[6]]);
        thirdRow.addView(numberButtons[key[7]]);
        thirdRow.addView(numberButtons[key[8]]);
        // The fourth row holds the control row (reset and sound), the tenth digit and delete.
        // controlRow is created only in setKeypadArea, so on the landscape path it is null and is
        // not added.
        if (controlRow != null) {
            fourthRow.addView(controlRow);
        }
        fourthRow.addView(numberButtons[key[9]]);
        fourthRow.addView(deleteButton);
    }

    /**
     * Clears the shared keypadShowing flag before the default back handling finishes the activity.
     * No result is set here, so the caller receives RESULT_CANCELED without the CANCEL extra.
     */
    public void onBackPressed() {
        HostActivity.keypadShowing = false;

        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Cleared here as well because the activity can also end through OK or cancel, and the
        // player from loadTockSound is released.
        HostActivity.keypadShowing = false;

        if (tockPlayer != null) {
            tockPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Converts dp to pixels with truncation, then enlarges the result by 20% on displays at least
     * 1200 px high. Example: 5 dp at density 1.5 gives 7, which becomes 8 when the height is 1280.
     */
    public int dpToPx(int dp) {
        int px = (int) (dp * density);
        // tablet
        if (display.getHeight() >= 1200) {
            px = (int) (px * 1.2);
        }
        return px;
    }

    /**
     * button arrangement by case
     */

    public void button3by4() {

        // Example at 720×1280 and density 2.0: dpToPx(2) is 4 and dpToPx(1) is 2, so buttonWidth
        // is 716 / 3 − 4 = 234. keyHeight is (640 / 4) × 0.915 = 146, a quarter of the lower half
        // of the screen with room left for padding.
        buttonWidth = ((display.getWidth() - dpToPx(2)) / 3) - (dpToPx(1) * 2);
        int keyHeight = display.getHeight();
        keyHeight = (int) (((display.getHeight() / 2) / 4) * 0.915);

        // Reset and sound each get half a key minus 2 px, with the 4 px spacer between them, so
        // the control row fills about one key cell: 115 + 4 + 115 = 234 px in the example.
        TableRow.LayoutParams l = new TableRow.LayoutParams((buttonWidth / 2) - 2, (int) (keyHeight));

        TableRow.LayoutParams noView = new TableRow.LayoutParams(4, -1);
        TableRow.LayoutParams v = new TableRow.LayoutParams((int) ((buttonWidth / 2) - 2), -1);
        TableRow.LayoutParams params = new TableRow.LayoutParams(buttonWidth, (int) (keyHeight));

        params.setMargins(dpToPx(1), 0, dpToPx(1), 0);
        // Each button's id is its digit; onNumberClicked appends that id to pin, so the ids must
        // stay 0 to 9.
        for (int i = 0; i < numberButtons.length; i++) {
            numberButtons[i] = new ImageButton(this);
            numberButtons[i].setLayoutParams(params);
            StateListDrawable d = ViewFactory.createPressedDrawable(this, "postpay/minevo_numpad_phone_p_num238_n.png", "postpay/minevo_numpad_phone_p_num238_s.png");
            numberButtons[i].setBackgroundDrawable(d);
            String imageName = "postpay/minevo_numpad_phone_p_" + i + ".png";
            ViewFactory.setImageAsset(numberButtons[i], imageName);
            numberButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
            numberButtons[i].setPadding(0, 0, 0, 0);
            numberButtons[i].setId(i);
            numberButtons[i].setContentDescription("" + i);

            numberButtons[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    soundTok();
                    onNumberClicked(v);
                }
            });

        }
        resetButton = new Button(this);
        resetButton.setLayoutParams(l);
        StateListDrawable sd3 = ViewFactory.createPressedDrawable(this, "postpay/minevo_numpad_phone_p_reset_half_n.png", "postpay/minevo_numpad_phone_p_reset_half_s.png");
        resetButton.setBackgroundDrawable(sd3);

        if (language == 1) {
            resetButton.setContentDescription("재배열");
        } else {
            resetButton.setContentDescription("리어레인지먼트");
        }

        // Plays the click when sound is on and reshuffles the digits; pin and the boxes stay as
        // they are.
        resetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (soundOn == 1) {
                    tockPlayer.start();
                }

                onRandomButtonClicked();

            }
        });

        context = this;
        // sound setting read
        String strSoundFile = FileStore.readFile(this, "soundstatus.txt");

        if (strSoundFile != null) {

            if (strSoundFile.equalsIgnoreCase("1")) {
                Log.d("KeyPadCertPass", "SOUND SET 1");
                soundOn = 1;
            } else {
                Log.d("KeyPadCertPass", "SOUND SET 0");
                soundOn = 0;
            }
        }

        blankToggle = new ToggleButton(this);
        blankToggle.setLayoutParams(noView);
        blankToggle.setBackgroundColor(Color.TRANSPARENT);

        soundToggle = new ToggleButton(this);
        soundToggle.setLayoutParams(v);
        soundToggle.setText("");
        soundToggle.setTextOff("");
        soundToggle.setTextOn("");

        StateListDrawable soundDrawable = null;

        /*
         * Set toggle image for sound on/off
         */
        if (soundOn == 1) {
            soundDrawable = ViewFactory.createCheckedDrawable(this, "postpay/minevo_numpad_phone_p_soundon_n.png", "postpay/minevo_numpad_phone_p_soundon_s.png",
                    "postpay/minevo_numpad_phone_p_soundoff_n.png", "postpay/minevo_numpad_phone_p_soundoff_s.png");
        } else {
            soundDrawable = ViewFactory.createCheckedDrawable(this, "postpay/minevo_numpad_phone_p_soundoff_n.png", "postpay/minevo_numpad_phone_p_soundoff_s.png",
                    "postpay/minevo_numpad_phone_p_soundon_n.png", "postpay/minevo_numpad_phone_p_soundon_s.png");

        }

        soundToggle.setBackgroundDrawable(soundDrawable);

        if (language == 1) {
            soundToggle.setContentDescription("소리");
        } else {
            soundToggle.setContentDescription("싸운드");
        }

        soundToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // soundOn is taken from the toggle's checked state, plays the click when it is on,
                // and is written as "1" or "0" to soundstatus.txt, which button3by4 reads the next
                // time the keypad is built.
                if (isChecked) {
                    soundOn = 1;
                } else {
                    soundOn = 0;
                }

                if (soundOn == 1) {
                    tockPlayer.start();
                }

                String soundStatus;
                if (soundOn == 1) {
                    soundStatus = "1";
                } else {
                    soundStatus = "0";
                }

                FileStore.writeFile(context, "soundstatus.txt", soundStatus);
            }
        });

        soundToggle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Called for every touch event on the toggle, not just the first press; returning
                // false lets the toggle still handle the touch and change its checked state.
                if (soundOn == 1) {
                    tockPlayer.start();
                }
                return false;
            }
        });

        // controlRow exists only after setKeypadArea; onRandomButtonClicked later places the whole
        // row into fourthRow as one cell.
        controlRow.addView(resetButton);
        controlRow.addView(blankToggle);
        controlRow.addView(soundToggle);

        deleteButton = new Button(this);
        // Delete shares the digit buttons' size and margins so the fourth row lines up with the
        // rows above.
        deleteButton.setLayoutParams(params);
        StateListDrawable d2 = ViewFactory.createPressedDrawable(this, "postpay/minevo_numpad_phone_p_del_n.png", "postpay/minevo_numpad_phone_p_del_s.png");
        deleteButton.setBackgroundDrawable(d2);

        deleteButton.setContentDescription("델리트");

        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (soundOn == 1) {
                    tockPlayer.start();
                }

                onDelButtonClicked();

            }
        });

        deleteButton.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed, so releasing it still delivers
                // an ordinary click and deletes one digit.
                return false;
            }
        });

    }

    public void button4by3() { // Not used
    }

    /**
     * Builds the landscape buttons, each 14.37% of the display width by 8.37% of its height; a
     * 1280×800 display gives 183×66 px. The digit handlers match portrait, but the delete click
     * here plays no sound.
     */
    public void button3by4ForLandscape() {
        // Landscape case1

        int reSizeForLandscapePhone = (int) (deviceWidth * 0.1437);
        int reSizeForlandscapeheight = (int) (screenHeight * 0.0837);

        TableRow.LayoutParams l = new TableRow.LayoutParams(reSizeForLandscapePhone, reSizeForlandscapeheight);

        for (int i = 0; i < numberButtons.length; i++) {
            numberButtons[i] = new ImageButton(this);
            numberButtons[i].setLayoutParams(l);
            StateListDrawable d = ViewFactory.createPressedDrawable(this, "postpay/minevo_numpad_pad_p_num_n.png", "postpay/minevo_numpad_pad_p_num_s.png");
            numberButtons[i].setBackgroundDrawable(d);
            String imageName = "postpay/minevo_numpad_pad_p_" + i + ".png";
            ViewFactory.setImageAsset(numberButtons[i], imageName);
            numberButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
            numberButtons[i].setPadding(0, 0, 0, 0);
            numberButtons[i].setId(i);
            numberButtons[i].setContentDescription("" + i);
            numberButtons[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    soundTok();
                    onNumberClicked(v);
                }
            });
        }
        resetButton = new Button(this);
        resetButton.setLayoutParams(l);

        StateListDrawable sd3 = ViewFactory.createPressedDrawable(this, "postpay/minevo_numpad_pad_p_reset_n.png", "postpay/minevo_numpad_pad_p_reset_s.png");
        resetButton.setBackgroundDrawable(sd3);
        resetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                onRandomButtonClicked();

            }
        });

        if (language == 1) {
            resetButton.setContentDescription("재배열");
        } else {
            resetButton.setContentDescription("리어레인지먼트");
        }

        deleteButton = new Button(this);
        deleteButton.setLayoutParams(l);
        StateListDrawable d2 = ViewFactory.createPressedDrawable(this, "postpay/minevo_numpad_pad_p_del_n.png", "postpay/minevo_numpad_pad_p_del_s.png");
        deleteButton.setBackgroundDrawable(d2);
        deleteButton.setContentDescription("델리트");

        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onDelButtonClicked();

            }
        });

        deleteButton.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                return false;
            }
        });

    }

    public void insertBlankKeypad() { // Not used
    }

    public EditText landscapeInput;

    public LinearLayout landscapeRoot;

    /**
     * Creates a full-screen transparent root with the keypad pinned to its bottom at 46.25% of the
     * screen height, for example 370 px of an 800 px tall display; setKeypadAreaForLandscape then
     * fills keypadRoot.
     */
    private void buildLandscapeRoot() {

        landscapeRoot = new LinearLayout(this);
        landscapeRoot.setGravity(Gravity.BOTTOM);
        landscapeRoot.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        landscapeRoot.setBackgroundColor(Color.TRANSPARENT);

        setContentView(landscapeRoot, layout);

        keypadRoot = new LinearLayout(this);
        keypadRoot.setOrientation(LinearLayout.VERTICAL);
        layout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.4625));
        landscapeRoot.addView(keypadRoot, layout);

    }

    /**
     * Builds the upper half of the portrait screen. contentLayout has weight 1 and shares
     * keypadRoot equally with the table that setKeypadArea adds at the same weight. It also
     * creates the title, subtitle, the two boxes with their labels, and the OK and cancel buttons.
     */
    private void buildPortraitLayout() {
        LinearLayout.LayoutParams layout;
        keypadRoot = new LinearLayout(this);
        keypadRoot.setOrientation(LinearLayout.VERTICAL);
        layout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        setContentView(keypadRoot, layout);

        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
        keypadRoot.addView(contentLayout, contentParams);

        LinearLayout.LayoutParams layoutRowFirst = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        LinearLayout.LayoutParams layoutRowFourth = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(20), 1f);
        LinearLayout.LayoutParams layoutRowSecond = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(40), 1f);
        LinearLayout.LayoutParams layoutRowThird = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(20), 1f);
        LinearLayout.LayoutParams layoutRowFifth = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        LinearLayout.LayoutParams layoutHeaderTitle = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(40));
        LinearLayout.LayoutParams layoutHeaderSubTitle = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(10));
        LinearLayout.LayoutParams layoutBulletTitle = new LinearLayout.LayoutParams(dpToPx(8), dpToPx(8));

        LinearLayout secondLayer, headerLayout, subTitleLayout, fourthLayer, fifthLayer;
        headerLayout = new LinearLayout(this);
        subTitleLayout = new LinearLayout(this);
        secondLayer = new LinearLayout(this);
        fifthLayer = new LinearLayout(this);
        fourthLayer = new LinearLayout(this);

        // set contentLayout
        ViewFactory.setBackgroundAsset(contentLayout, "postpay/a_textarea_bg.png");

        // Each band has a fixed dp height or zero plus weight 1, so whatever height remains after
        // the fixed parts is split evenly across the five bands.
        contentLayout.addView(headerLayout, contentParams);
        contentLayout.addView(subTitleLayout, layoutRowFourth);
        contentLayout.addView(secondLayer, layoutRowSecond);
        contentLayout.addView(fifthLayer, layoutRowThird);
        contentLayout.addView(fourthLayer, contentParams);

        // set header bar area
        titleLabel = new TextView(this);
        titleLabel.setLayoutParams(layoutHeaderTitle);
        titleLabel.setText("보안키패드");

        titleLabel.setTextColor(Color.WHITE);
        titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeNormal + 8);
        titleLabel.setGravity(Gravity.CENTER);
        ViewFactory.setBackgroundAsset(titleLabel, "postpay/a_head_pop.png");

        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.addView(titleLabel, layoutHeaderTitle);

        subTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
        subTitleLayout.setPadding(dpToPx(20), dpToPx(10), dpToPx(10), 0);

        View bullView = new View(this);
        ViewFactory.setBackgroundAsset(bullView, "postpay/a_bullet_title.png");
        subTitleLayout.addView(bullView, layoutBulletTitle);

        subTitleLabel = new TextView(this);
        subTitleLabel.setText("비밀번호 입력");
        subTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeNormal + 2);
        subTitleLabel.setTextColor(0xFF323232);
        subTitleLabel.setPadding(dpToPx(10), 0, 0, 0);
        subTitleLayout.addView(subTitleLabel);
        subTitleLayout.setGravity(Gravity.CENTER_VERTICAL);

        secondLayer.setOrientation(LinearLayout.VERTICAL);
        secondLayer.setPadding(dpToPx(10), dpToPx(5), dpToPx(10), dpToPx(5));

        LinearLayout inputLayerTemp = new LinearLayout(this);

        secondLayer.addView(inputLayerTemp, layout);
        ViewFactory.setBackgroundAsset(inputLayerTemp, "postpay/a_seccard_keypad_bg.png");
        inputLayerTemp.setOrientation(LinearLayout.VERTICAL);

        LinearLayout firstInputArea = new LinearLayout(this);
        LinearLayout secondInputArea = new LinearLayout(this);
        // Within the input frame the labels take 40% of the height and the boxes 60%.
        inputLayerTemp.addView(firstInputArea, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.4f));
        inputLayerTemp.addView(secondInputArea, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 0.6f));

        firstInputArea.setOrientation(LinearLayout.HORIZONTAL);
        secondInputArea.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout firstLabelLayout = new LinearLayout(this);
        LinearLayout secondLabelLayout = new LinearLayout(this);
        LinearLayout firstInputLayout = new LinearLayout(this);
        LinearLayout secondInputLayout = new LinearLayout(this);

        layoutRowFirst.setMargins(dpToPx(20), dpToPx(4), 0, 0);

        firstInputArea.addView(firstLabelLayout, layoutRowFirst);
        firstInputArea.addView(secondLabelLayout, layoutRowFirst);

        layoutRowFirst.setMargins(dpToPx(20), dpToPx(4), dpToPx(20), 0);
        secondInputArea.addView(firstInputLayout, layoutRowFirst);
        secondInputArea.addView(secondInputLayout, layoutRowFirst);

        firstLabel = new TextView(this);
        firstLabel.setText("first");
        firstLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeMediumSmall - 3);
        firstLabel.setTextColor(0xFF323232);
        firstLabel.setGravity(Gravity.CENTER);
        firstLabel.setPadding(0, 0, 0, 0);
        secondLabel = new TextView(this);
        secondLabel.setText("second");
        secondLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeMediumSmall - 3);
        secondLabel.setTextColor(0xFF323232);
        secondLabel.setGravity(Gravity.CENTER);
        secondLabel.setPadding(0, 0, 0, 0);

        firstLabelLayout.addView(firstLabel);
        secondLabelLayout.addView(secondLabel);

        firstInput = new EditText(this);
        firstInput.setTextSize(textSize);
        firstInput.setTextColor(0xFF323232);
        // The boxes are neither clickable nor focusable, so no soft keyboard opens and their text
        // comes only from the key handlers; the long-click listener returns true to consume long
        // presses.
        firstInput.setClickable(false);
        firstInput.setFocusable(false);
        firstInput.setFocusableInTouchMode(false);
        firstInput.setHorizontallyScrolling(true);
        firstInput.setPadding(dpToPx(5), 0, dpToPx(5), 0);

        firstInput.setGravity(Gravity.CENTER); // 전체를 센터부터시작
        ViewFactory.setBackgroundAsset(firstInput, "postpay/a_input_img.png");

        firstInput.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        secondInput = new EditText(this);
        secondInput.setTextSize(textSize);

        secondInput.setTextColor(0xFF323232);
        secondInput.setClickable(false);
        secondInput.setFocusable(false);
        secondInput.setFocusableInTouchMode(false);
        secondInput.setHorizontallyScrolling(true);
        secondInput.setPadding(dpToPx(15), 0, dpToPx(5), 0);

        secondInput.setGravity(Gravity.CENTER); // 전체를 센터부터시작
        ViewFactory.setBackgroundAsset(secondInput, "postpay/a_input_img.png");

        secondInput.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        firstInputLayout.addView(firstInput, layout);
        secondInputLayout.addView(secondInput, layout);

        secondInputArea.setPadding(dpToPx(20), dpToPx(5), dpToPx(20), dpToPx(5));
        secondInputArea.setGravity(Gravity.CENTER_VERTICAL);
        Button okButton = new Button(this);
        Button cancelButton = new Button(this);
        okButton.setPadding(0, 0, 0, 0);
        cancelButton.setPadding(0, 0, 0, 0);

        StateListDrawable sd;

        if (language == 1) {
            sd = ViewFactory.createPressedDrawable(this, "postpay/a_btn_ok_n.png", "postpay/a_btn_ok_n.png");
            StateListDrawable sd3 = ViewFactory.createPressedDrawable(this, "postpay/a_btn_cancel_n.png", "postpay/a_btn_cancel_s.png");
            okButton.setBackgroundDrawable(sd);
            cancelButton.setBackgroundDrawable(sd3);
            okButton.setContentDescription("확인");
            cancelButton.setContentDescription("취소");
        } else {
            sd = ViewFactory.createPressedDrawable(this, "postpay/a_btn_ok_en_n.png", "postpay/a_btn_ok_en_n.png");
            StateListDrawable sd3 = ViewFactory.createPressedDrawable(this, "postpay/a_btn_cancel_en_n.png", "postpay/a_btn_cancel_en_s.png");
            okButton.setBackgroundDrawable(sd);
            cancelButton.setBackgroundDrawable(sd3);
            okButton.setContentDescription("Confirm");
            cancelButton.setContentDescription("Cancel");
        }

        // On a valid length the pin is returned under both PIN and PASSWORD together with OK true;
        // otherwise pin and both boxes are cleared so entry starts over.
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isPinValid()) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("OK", true);
                    resultIntent.putExtra("PIN", pin);
                    resultIntent.putExtra("PASSWORD", pin);
                    setResult(Activity.RESULT_OK, resultIntent);

                    finish();
                } else {
                    firstInput.setText("");
                    secondInput.setText("");
                    pin = "";
                }
            }
        });

        // Returns RESULT_CANCELED with CANCEL true; keypadShowing is then cleared in onDestroy.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("CANCEL", true);
                setResult(Activity.RESULT_CANCELED, resultIntent);

                finish();
            }
        });

        layoutRowFifth.setMargins(0, 0, dpToPx(30), 0);
        fifthLayer.setPadding(dpToPx(30), dpToPx(25), dpToPx(30) + dpToPx(30), 0);

        fifthLayer.setOrientation(LinearLayout.HORIZONTAL);
        fifthLayer.addView(okButton, layoutRowFifth);

        layoutRowFifth.setMargins(dpToPx(30), 0, 0, 0);

        fifthLayer.addView(cancelButton, layoutRowFifth);
    }

    /**
     * Builds the landscape content strip with the subtitle, a centered landscapeInput, and OK and
     * cancel at the right. The strip takes the top quarter of keypadRoot and a four-row table the
     * remaining three quarters, through weights 1 and 3.
     */
    public void setKeypadAreaForLandscape() {

        subTitleLabel = new TextView(this);
        subTitleLabel.setText("비밀번호 입력");
        subTitleLabel.setTextSize(textSize);
        subTitleLabel.setTextColor(0xFF323232);
        subTitleLabel.setGravity(Gravity.CENTER_HORIZONTAL);
        subTitleLabel.setPadding(0, 7, 0, 0);

        // This layout shows no two-box input, but the key handlers still count the digits in
        // those boxes, so they exist without being added.
        firstInput = new EditText(this);
        secondInput = new EditText(this);

        RelativeLayout firstArea = new RelativeLayout(this);
        firstArea.setPadding(9, 0, 9, 0);

        landscapeInput = new EditText(this);
        landscapeInput.setTextSize(textSize);
        landscapeInput.setTextColor(0xFF323232);
        landscapeInput.setClickable(false);
        landscapeInput.setFocusable(false);
        landscapeInput.setFocusableInTouchMode(false);
        landscapeInput.setBackgroundColor(Color.TRANSPARENT);
        landscapeInput.setPadding(0, 0, 0, 0);

        landscapeInput.setHorizontallyScrolling(true);
        landscapeInput.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        Button okButton = new Button(this);
        okButton.setBackgroundDrawable(ViewFactory.createPressedDrawable(this, "postpay/keypad_btn_n.png", "postpay/keypad_btn_s.png"));
        okButton.setText("확인");
        okButton.setTextColor(Color.WHITE);
        okButton.setTextSize(textSize);
        okButton.setPadding(0, 0, 0, 0);

        Button cancelButton = new Button(this);
        cancelButton.setBackgroundDrawable(ViewFactory.createPressedDrawable(this, "postpay/keypad_btn_n.png", "postpay/keypad_btn_s.png"));
        cancelButton.setText("취소");
        cancelButton.setTextColor(Color.WHITE);
        cancelButton.setTextSize(textSize);
        cancelButton.setPadding(0, 0, 0, 0);

        // The id lets okButton be placed LEFT_OF the cancel button. RelativeLayout resolves such
        // rules only among firstArea's own children, so the digit button with id 1 does not
        // interfere.
        cancelButton.setId(1);

        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (isPinValid()) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("OK", true);
                    resultIntent.putExtra("PIN", pin);
                    resultIntent.putExtra("PASSWORD", pin);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                } else {
                    // As in portrait, the pin and both boxes are cleared together; landscapeInput
                    // is never written by the key handlers.
                    firstInput.setText("");
                    secondInput.setText("");
                    pin = "";
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent resultIntent = new Intent();
                resultIntent.putExtra("CANCEL", true);
                setResult(Activity.RESULT_CANCELED, resultIntent);

                finish();
            }
        });

        // tablet default resolution select byquery
        int okButtonWidth = (int) (deviceWidth * 0.085);
        // Displays 1024 px wide or more use 8.5% of the width. Narrower ones use 32% of the
        // buttonWidth from onCreate: at 960 px, density 1.5 and height 540, buttonWidth is (960 −
        // 15) / 3 = 315 and the button width 100.
        if (deviceWidth < 1024) {
            okButtonWidth = (int) (buttonWidth * 0.32);
        }
        Log.e("SIMBA", "deviceWidth " + deviceWidth);
        Log.e("SIMBA", "buttonWidth " + buttonWidth);
        // Both buttons are 3.28% of the display width tall, for example 41 px on a 1280 px wide
        // display.
        RelativeLayout.LayoutParams cancelLayout = new RelativeLayout.LayoutParams(okButtonWidth, (int) (deviceWidth * 0.0328));
        cancelLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cancelLayout.setMargins(6, 0, 0, 0);

        RelativeLayout.LayoutParams okLayout = new RelativeLayout.LayoutParams(okButtonWidth, (int) (deviceWidth * 0.0328));
        okLayout.addRule(RelativeLayout.LEFT_OF, cancelButton.getId());
        RelativeLayout.LayoutParams inputLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        inputLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        firstArea.addView(cancelButton, cancelLayout);
        firstArea.addView(okButton, okLayout);
        firstArea.addView(landscapeInput, inputLayout);

        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
        LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 3f);
        // The subtitle band is 5.1% of the screen height and the button area fills the rest of
        // contentLayout.
        LinearLayout.LayoutParams layout3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.051));
        LinearLayout.LayoutParams layout4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentLayout.addView(subTitleLabel, layout3);
        contentLayout.addView(firstArea, layout4);
        keypadRoot.addView(contentLayout, layout);
        if (deviceType == modeLandscape) {
            ViewFactory.setBackgroundAsset(keypadRoot, "postpay/keypad_l_bg3.png");
            contentLayout.setPadding(128, 0, 128, 0);
        } else {
            ViewFactory.setBackgroundAsset(keypadRoot, "postpay/keypad_l_bg2.png");
        }
        keypadTable = new TableLayout(this);
        keypadTable.setGravity(Gravity.CENTER);
        keypadTable.setPadding(5, 7, 5, 7);

        keypadTable.setOrientation(LinearLayout.VERTICAL);
        keypadRoot.addView(keypadTable, layout2);

        firstRow = new TableRow(this);
        secondRow = new TableRow(this);
        thirdRow = new TableRow(this);
        fourthRow = new TableRow(this);

        firstRow.setGravity(Gravity.CENTER_HORIZONTAL);
        secondRow.setGravity(Gravity.CENTER_HORIZONTAL);
        thirdRow.setGravity(Gravity.CENTER_HORIZONTAL);
        fourthRow.setGravity(Gravity.CENTER_HORIZONTAL);

        // Zero height with weight 1 gives each of the four rows an equal quarter of the table.
        layout = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
        keypadTable.addView(firstRow, layout);
        keypadTable.addView(secondRow, layout);
        keypadTable.addView(thirdRow, layout);
        keypadTable.addView(fourthRow, layout);

    }

    // 키패드 셋팅
    public void setKeypadArea() {

        // Adds the portrait keypad table below contentLayout with the same weight, so each takes
        // half of keypadRoot. controlRow is created here but not added to the table;
        // onRandomButtonClicked nests it in fourthRow.
        keypadTable = new TableLayout(this);

        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);

        keypadTable.setLayoutParams(layout);
        keypadTable.setGravity(Gravity.CENTER);

        keypadTable.setPadding(dpToPx(2), dpToPx(4), dpToPx(2), dpToPx(2));

        ViewFactory.setBackgroundAsset(keypadTable, "postpay/a_numpad_p_bg.png");

        keypadRoot.addView(keypadTable);

        firstRow = new TableRow(this);
        secondRow = new TableRow(this);
        thirdRow = new TableRow(this);
        fourthRow = new TableRow(this);
        controlRow = new TableRow(this);

        layout = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
        keypadTable.addView(firstRow, layout);
        keypadTable.addView(secondRow, layout);
        keypadTable.addView(thirdRow, layout);
        keypadTable.addView(fourthRow, layout);

    }

    /**
     * Plays the click when sound is on; used by the digit buttons on both layouts.
     */
    public void soundTok() {
        if (soundOn == 1) {
            tockPlayer.start();
        }
    }

    /**
     * Prepares the click sound synchronously on the system stream, reading sound/tock.wav through
     * a file descriptor with offset and length. openFd needs the asset stored uncompressed and
     * otherwise throws, which leaves the player created but unprepared.
     */
    private void loadTockSound() {

        tockPlayer = new MediaPlayer();

        try {
            AssetManager assetManager = getResources().getAssets();
            AssetFileDescriptor afd = assetManager.openFd("sound/tock.wav");
            tockPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            tockPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
            tockPlayer.prepare();

        } catch (IOException e) {
            // sound stays unavailable
        }

    }

}
