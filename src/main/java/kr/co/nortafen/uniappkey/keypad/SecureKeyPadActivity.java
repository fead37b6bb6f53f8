/*
 * Runs a full-screen numeric PIN keypad. The screen is built from four stacked bands: a title, an
 * input display, a cancel/confirm row and a four-row digit grid. The digits tapped are recorded
 * through the shared keyPad control, and the input box shows only mask characters. The flow is
 * onCreate, then initKeypad, which sizes the bands, loads the saved sound setting and calls
 * buildRootLayout, initSoundPlayer and setupKeypadLayout in that order. Confirm checks the entered
 * length with validateInput before finishing with RESULT_OK. Cancel and reset clear keyPad, and
 * the sound toggle writes its on/off state to soundstatus.txt so the next initKeypad starts with
 * it.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.IOException;
import java.util.Random;

import com.aldetor.cert.sign.ui.FileStore;
import kr.co.nortafen.uniappkey.KeyPadControl;
import kr.co.nortafen.uniappkey.SafeKeyPadControl;

/**
 * 보안키패드 구현을 위한 class
 *
 */
public class SecureKeyPadActivity extends KeypadBaseActivity {

    // 소스상의 한글표기 코드값 (DO NOT CHANGE)
    public final String koCode = "ko";
    /**
     * language is only ever compared with enCode; any other value, koCode included, selects the
     * Korean labels, messages and images.
     */
    public final String enCode = "en";

    // 최대 길이 값
    public int maxLength;

    // 최소 길이 값
    public int minLength;

    public Context context = null;
    public EditText passwordField;
    public TableLayout keypadTable;

    public LinearLayout headerLayout;
    public LinearLayout inputArea;
    public LinearLayout buttonRow;
    public LinearLayout keypadArea;

    public LinearLayout rootLayout;

    public int headerHeight = 0;

    public int inputHeight = 0;

    public int buttonHeightArea = 0;

    public int keypadHeight = 0;

    public int buttonWidth = 0;

    public int buttonHeight = 0;

    // parameter 관련 변수
    public String language = "en";
    public int tapCount = 0;

    // 숫자 버튼 파일 경로
    public String keypadDir = "keypad_201909/";

    // 아이콘 파일 경로
    public String iconDir = "icons_201909/";
    /**
     * Slot i holds the button for digit i; buildKeypad gives it view id i, and onDigitClick takes
     * that id as the digit, so the index, id and image number must stay equal.
     */
    public ImageButton[] digitButtons = new ImageButton[10];

    public TableRow topRow;
    public TableRow secondRow;
    public TableRow thirdRow;
    public TableRow bottomRow;
    public Button resetButton;
    public ToggleButton soundToggle;
    public LinearLayout soundRow;

    // soundstatus.txt 의 초기값을 받아 사운드 상태를 저장
    public int soundState = 1;

    // 사운드 아이콘 파일 경로
    public final String[] soundIcons = new String[4];
    /**
     * Prepared once in initSoundPlayer and released in onDestroy; playTock starts it for each key
     * press while soundState is 1.
     */
    public MediaPlayer soundPlayer = null;
    public String soundAsset = "sound/tock.wav";

    public Button deleteButton;

    // 보안키패드 인스턴스
    public SafeKeyPadControl keyPad = SafeKeyPadControl.getInstance();

    // 비밀번호 키패드 Shuffle 기능 사용 여부
    public boolean shuffleKeys = false;

    // 비밀번호 키패드 Shuffle 기능 미사용 시 최근에 정의한 시작 위치를 저장하여 다시 선택하지 않도록 설정
    public int lastShuffleIndex = 1;

    // html 텍스트 적용 시 저장 메세지
    public String messageHtml = null;

    /**
     * Created in initKeypad; onDigitClick posts the delayed re-masking of the input box to it.
     */
    public Handler handler;

    public static final String numDefaultName = "ZNumDefault";

    /**
     * 보안키패드 초기화
     *
     * @see Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Activity가 생성될 때 실행되는 메서드
        super.onCreate(savedInstanceState);

        // 상단바 없애기(화면 노출 영역 증가)
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Kept so anonymous listeners and the FileStore calls can reach the Activity as a Context.
        context = this;

        // The icon paths are built here because keypadDir is an instance field; setupKeypadLayout
        // reads soundIcons, so onCreate must have run before initKeypad.
        soundIcons[0] = keypadDir + "numpad_phone_p_soundon_n.png";
        soundIcons[1] = keypadDir + "numpad_phone_p_soundon_s.png";
        soundIcons[2] = keypadDir + "numpad_phone_p_soundoff_n.png";
        soundIcons[3] = keypadDir + "numpad_phone_p_soundoff_s.png";
    }

    /**
     * 화면 크기 계산, 사운드 상태 확인 후 보안키패드 화면 구성
     */
    public void initKeypad() {

        // Any digits left in keyPad from an earlier session are dropped, and drawables cached by
        // ViewBuilder are discarded before the screen is rebuilt.
        keyPad.clearChar();
        ViewBuilder.clearCache();
        handler = new Handler();

        // Band heights scale with width: for displayWidth 1080 the header and button row get 167
        // px each (1080 × 0.155 = 167.4) and the keypad gets 799 px (1080 × 0.74 = 799.2).
        headerHeight = (int) (displayWidth * 0.155);
        buttonHeightArea = (int) (displayWidth * 0.155);
        keypadHeight = (int) (displayWidth * 0.74);
        // The input band takes whatever height is left: with displayHeight 1920 it is 1920 − (167
        // + 167 + 799) = 787 px. Each key is then 199 px tall (799 / 4.0 = 199.75) and 360 px wide
        // (1080 / 3).
        inputHeight = displayHeight - (headerHeight + buttonHeightArea + keypadHeight);
        buttonHeight = (int) (keypadHeight / 4.0);
        buttonWidth = displayWidth / 3;

        // 저장된 사운드 상태 확인
        String soundStatus = FileStore.readFile(context, "soundstatus.txt");
        // With no saved file soundState keeps its default of 1; a file holding "1" (any case)
        // means on, and any other content turns sound off.
        if (soundStatus != null) {
            if (soundStatus.equalsIgnoreCase("1")) {
                Log.d("KeyPadCertPass", "SOUND SET 1");
                soundState = 1;
            } else {
                Log.d("KeyPadCertPass", "SOUND SET 0");
                soundState = 0;
            }
        }

        // The order matters: buildRootLayout uses the heights computed above, and
        // setupKeypadLayout fills rows that buildRootLayout creates, returning early if they were
        // never built.
        buildRootLayout();
        initSoundPlayer();
        setupKeypadLayout();
    }

    /**
     * rootLayout 초기 설정
     */
    private void buildRootLayout() {

        rootLayout = new LinearLayout(this);
        LinearLayout.LayoutParams rootParm = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        rootLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(rootLayout);
        rootLayout.setBackgroundColor(Color.WHITE);

        // 라이선스 검증
        if (KeyPadControl.getLicenseStatus() && CertVerifier.isVerified()) {

            // The four sections are built only when both the licence status and CertVerifier pass;
            // otherwise topRow and the other rows stay null.
            int[] numbers = {headerHeight, inputHeight, buttonHeightArea, keypadHeight};
            // The heights are passed top to bottom, and the returned layouts come back in the same
            // order, as the assignments below rely on.
            LinearLayout[] layouts = LayoutHelper.createSizedLayouts(this, rootLayout, true, 4, numbers);
            headerLayout = layouts[0];
            inputArea = layouts[1];
            buttonRow = layouts[2];
            keypadArea = layouts[3];

            buildHeader();
            buildInputSection();
            buildButtonRow();
            buildKeypad();
        } else {

            // 라이센스 없는 경우 사용금지 메시지 표시
            rootLayout.setGravity(Gravity.CENTER);
            // Without a licence the whole screen is a single centred text built from keypadCode
            // plus "SE".
            ViewBuilder.addTextView(rootLayout, rootParm, keypadCode + "SE");
        }
    }

    /**
     * buttonRow 초기 설정
     */
    private void buildButtonRow() {

        buttonRow.setOrientation(LinearLayout.HORIZONTAL);

        // Each of the two buttons is half the display width, e.g. 540 px on a 1080 px screen.
        LinearLayout.LayoutParams btnlayoutParms = new LinearLayout.LayoutParams(
                displayWidth / 2, ViewGroup.LayoutParams.MATCH_PARENT);

        ImageButton confirmButton = new ImageButton(this.context);
        ImageButton cancelButton = new ImageButton(this.context);

        StateListDrawable confirmImage;
        StateListDrawable cancelImage;
        if (language.equals(enCode)) {
            confirmButton.setContentDescription("Confirm");
            cancelButton.setContentDescription("Cancel");

            confirmImage = ViewBuilder.createPressedDrawable(this.context, iconDir + "button_enter_en.png", iconDir + "button_enter_en_s.png");
            cancelImage = ViewBuilder.createPressedDrawable(this.context, iconDir + "button_cancel_en.png", iconDir + "button_cancel_en_s.png");

        } else {
            confirmButton.setContentDescription("확인");
            cancelButton.setContentDescription("취소");

            confirmImage = ViewBuilder.createPressedDrawable(this.context, iconDir + "button_enter.png", iconDir + "button_enter_s.png");
            cancelImage = ViewBuilder.createPressedDrawable(this.context, iconDir + "button_cancel.png", iconDir + "button_cancel_s.png");
        }
        confirmButton.setLayoutParams(btnlayoutParms);
        confirmButton.setScaleType(ImageView.ScaleType.FIT_XY);
        confirmButton.setBackgroundDrawable(confirmImage);
        // Fixed ids 1 and 2 mark confirm and cancel.
        confirmButton.setId(1);
        confirmButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // 보안키패드 설정 글자수와 입력한 글자수 일치 여부를 확인
                if (!validateInput()) {
                    return;
                }
                // The entered digits are not cleared here, so they stay in keyPad for whoever
                // handles the result; the returned Intent itself carries no data.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });

        cancelButton.setLayoutParams(btnlayoutParms);
        cancelButton.setScaleType(ImageView.ScaleType.FIT_XY);
        cancelButton.setBackgroundDrawable(cancelImage);
        cancelButton.setId(2);
        cancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // 결과 데이터 배열 초기화
                keyPad.clearModuleValue();
                keyPad.clearChar();
                // finish without setResult leaves the Activity's result at the platform default,
                // RESULT_CANCELED.
                finish();
            }
        });

        // Cancel is added first, so it sits on the left and confirm on the right.
        buttonRow.addView(cancelButton, btnlayoutParms);
        buttonRow.addView(confirmButton, btnlayoutParms);
    }

    /**
     * inputArea 초기 설정
     */
    private void buildInputSection() {

        int imgwidth = 0;
        int imgheight = 0;

        // inputArea 초기 설정
        inputArea.setOrientation(LinearLayout.VERTICAL);
        inputArea.setBackgroundColor(Color.rgb(249, 249, 249));

        // Splits the input band into image, title and input-box rows; the fourth value −1 goes to
        // createSizedLayouts as given. On a long 1080 px screen the base is 594 (1080 × 0.55),
        // giving 320, 154 and 118 px.
        int[] numbers = new int[] {
            // 이미지 높이 계산
            (int) ((int) (displayWidth * 0.55) * 0.54),
            // 제목 높이 계산
            (int) ((int) (displayWidth * 0.55) * 0.26),
            // 입력창 높이 계산
            (int) ((int) (displayWidth * 0.55) * 0.20), -1
        };

        // Shorter screens use a smaller base: 1080 × 0.48 = 518, giving rows of 248, 134 and 103
        // px.
        if (!this.isLongScreen) {
            // 이미지 높이 계산
            numbers[0] = (int) ((int) (displayWidth * 0.48) * 0.48);
            // 제목 높이 계산
            numbers[1] = (int) ((int) (displayWidth * 0.48) * 0.26);
            // 입력창 높이 계산
            numbers[2] = (int) ((int) (displayWidth * 0.48) * 0.20);
        }

        inputArea.setGravity(Gravity.CENTER);
        LinearLayout[] layouts = LayoutHelper.createSizedLayouts(this, inputArea, true, 4, numbers);

        // 이미지 설정
        imgwidth = (int) (numbers[0] * 0.4 / 1.31);
        // The image takes 40% of its row height, with width = height / 1.31; for a 320 px row that
        // is 128 px tall and 97 px wide (128 / 1.31 = 97.7).
        imgheight = (int) (numbers[0] * 0.4);

        LinearLayout.LayoutParams imgparams = new LinearLayout.LayoutParams(
                imgwidth, imgheight);

        ImageView centerImage = new ImageView(this);
        if (language.equals(enCode)) {
            centerImage.setBackgroundDrawable(ViewBuilder.getCachedDrawable(this.context, iconDir + "image_center_en.png"));
        } else {
            centerImage.setBackgroundDrawable(ViewBuilder.getCachedDrawable(this.context, iconDir + "image_center.png"));
        }
        centerImage.setScaleType(ImageView.ScaleType.FIT_XY);

        layouts[0].setGravity(Gravity.CENTER);
        layouts[0].addView(centerImage, imgparams);

        // 제목 설정
        LinearLayout.LayoutParams topparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        subTitleView = new TextView(this);
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, subFontSize);
        subTitleView.setTextColor(Color.DKGRAY);

        if (subTitleAlign.equals("left")) {
            subTitleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else if (subTitleAlign.equals("right")) {
            subTitleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        } else {
            subTitleView.setGravity(Gravity.CENTER);
        }

        // When messageHtml is set, it replaces subTitle both here and as the input box hint below.
        if (messageHtml == null) {
            subTitleView.setText(subTitle);
        } else {
            subTitleView.setText(Html.fromHtml(messageHtml));
        }

        layouts[1].setPadding(dpToPx(20), 0, dpToPx(20), 0);
        layouts[1].setGravity(Gravity.CENTER);
        layouts[1].addView(subTitleView, topparams);

        // 입력창 설정
        LinearLayout.LayoutParams boxparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Text size is 15 dp on short screens and 18 dp on long ones.
        int fontSize = 15;
        if (!this.isLongScreen) {
            fontSize = 15;
        } else {
            fontSize = 18;
        }

        passwordField = new EditText(this);
        passwordField.setSingleLine(true);
        passwordField.setEllipsize(TextUtils.TruncateAt.END);
        passwordField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        passwordField.setTextColor(Color.rgb(50, 50, 50));
        passwordField.setClickable(false);
        passwordField.setFocusable(false);
        passwordField.setFocusableInTouchMode(false);
        // Disabled and unfocusable, so the system keyboard cannot type into the box; its text is
        // written only by onDigitClick, its delayed re-masking, deleteChar and the delete
        // long-press.
        passwordField.setEnabled(false);

        passwordField.setGravity(Gravity.CENTER);
        passwordField.setPadding(dpToPx(20), 0, dpToPx(20), 0);

        if (language.equals(enCode)) {
            passwordField.setContentDescription("Password input window");
        } else {
            passwordField.setContentDescription("비밀번호입력창");
        }

        if (inputAlign.equals("left")) {
            passwordField.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else if (inputAlign.equals("right")) {
            passwordField.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        } else {
            passwordField.setGravity(Gravity.CENTER);
        }

        // The hint repeats the subtitle and is visible only while no digit has been entered.
        if (messageHtml == null) {
            passwordField.setHint(subTitle);
        } else {
            passwordField.setHint(Html.fromHtml(messageHtml));
        }

        ViewBuilder.setViewBackground(passwordField, iconDir + "box_num_password.png");

        layouts[2].setPadding(dpToPx(20), 0, dpToPx(20), 0);
        layouts[2].setGravity(Gravity.CENTER);
        layouts[2].addView(passwordField, boxparams);

        passwordField.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                // Returning true consumes the long press, so no default long-press handling runs
                // on the input box.
                return true;
            }
        });
    }

    /**
     * keypadArea 초기 설정
     */
    private void buildKeypad() {

        keypadArea.setOrientation(LinearLayout.VERTICAL);

        keypadTable = new TableLayout(this);
        LinearLayout.LayoutParams tableParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        keypadTable.setLayoutParams(tableParams);
        keypadTable.setGravity(Gravity.CENTER);

        keypadArea.addView(keypadTable);

        topRow = new TableRow(this);
        secondRow = new TableRow(this);
        thirdRow = new TableRow(this);
        bottomRow = new TableRow(this);

        TableLayout.LayoutParams rowParam = new TableLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);

        keypadTable.addView(topRow, rowParam);
        keypadTable.addView(secondRow, rowParam);
        keypadTable.addView(thirdRow, rowParam);
        keypadTable.addView(bottomRow, rowParam);

        TableRow.LayoutParams lp = new TableRow.LayoutParams(buttonWidth,
                buttonHeight);

        TableRow.LayoutParams lp2 = new TableRow.LayoutParams(buttonWidth / 2,
                buttonHeight);

        // Builds all ten digit buttons once; setupKeypadLayout only moves these same instances
        // between rows, so their listeners and ids survive reshuffles.
        for (int i = 0; i < digitButtons.length; ++i) {

            digitButtons[i] = new ImageButton(this);
            digitButtons[i].setLayoutParams(lp);
            StateListDrawable image = ViewBuilder.createPressedDrawable(this, keypadDir + "numpad_phone_p_num_n.png", keypadDir + "numpad_phone_p_num_s.png");

            digitButtons[i].setBackgroundDrawable(image);
            // The face image is picked by digit number, so button i always shows digit i wherever
            // it is placed.
            ViewBuilder.setButtonImage(digitButtons[i], keypadDir + "numpad_phone_p_" + i + ".png");
            digitButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
            digitButtons[i].setPadding(0, 0, 0, 0);
            digitButtons[i].setId(i);

            digitButtons[i].setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    onDigitClick(v);
                }
            });

            // Spoken labels for screen readers, in Korean for every language setting.
            String contDesc = "";
            switch (i) {
                case 0:
                    contDesc = "숫자 영";
                    break;
                case 1:
                    contDesc = "숫자 일";
                    break;
                case 2:
                    contDesc = "숫자 이";
                    break;
                case 3:
                    contDesc = "숫자 삼";
                    break;
                case 4:
                    contDesc = "숫자 사";
                    break;
                case 5:
                    contDesc = "숫자 오";
                    break;
                case 6:
                    contDesc = "숫자 육";
                    break;
                case 7:
                    contDesc = "숫자 칠";
                    break;
                case 8:
                    contDesc = "숫자 팔";
                    break;
                case 9:
                    contDesc = "숫자 구";
                    break;

            }
            digitButtons[i].setContentDescription(contDesc);
        }

        // 초기화 버튼 추가
        resetButton = new Button(this);
        // The reset key fills a full key cell, whereas the delete key gets half a cell (lp2) so it
        // can share one with the sound toggle.
        resetButton.setLayoutParams(lp);

        StateListDrawable moveImage;
        if (language.equals(enCode)) {
            moveImage = ViewBuilder.createPressedDrawable(this, keypadDir + "numpad_phone_p_reset_n_en.png", keypadDir + "numpad_phone_p_reset_s_en.png");
        } else {
            moveImage = ViewBuilder.createPressedDrawable(this, keypadDir + "numpad_phone_p_reset_n.png", keypadDir + "numpad_phone_p_reset_s.png");
        }
        resetButton.setBackgroundDrawable(moveImage);
        resetButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // Reset clears the recorded digits in keyPad and calls setupKeypadLayout, which
                // places the digit buttons in a new order.
                keyPad.clearModuleValue();
                keyPad.clearChar();
                setupKeypadLayout();
            }
        });

        if (language.equals(enCode)) {
            resetButton.setContentDescription("리어레인지먼트");

        } else {
            resetButton.setContentDescription("재배열");
        }

        // 삭제버튼 추가
        deleteButton = new Button(this);
        deleteButton.setLayoutParams(lp2);
        StateListDrawable delImage = ViewBuilder.createPressedDrawable(this, keypadDir + "numpad_phone_p_del_n.png", keypadDir + "numpad_phone_p_del_s.png");
        deleteButton.setBackgroundDrawable(delImage);
        deleteButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // A short tap removes one character; see deleteChar.
                deleteChar();
            }
        });

        deleteButton.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                // A long press wipes both keyPad and the box at once, but only if the box holds
                // non-blank text.
                if (passwordField.getText().toString().trim().length() != 0) {

                    keyPad.clearModuleValue();
                    keyPad.clearChar();
                    passwordField.setText("");
                    return true;
                } else {

                    // With nothing to clear, returning false leaves the long press unconsumed, so
                    // the normal click runs too and deleteChar returns on the empty box.
                    return false;
                }

            }

        });

        // 삭제버튼 문구 설정
        if (language.equals(enCode)) {
            deleteButton.setContentDescription("딜리트");
        } else {
            deleteButton.setContentDescription("삭제");
        }

    }

    /**
     * headerlayout 초기 설정
     */
    private void buildHeader() {

        // The header holds only the bold, centred title text.
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.setBackgroundColor(Color.rgb(255, 255, 255));
        headerLayout.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams topparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        topTitleView = new TextView(this);
        topTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, topFontSize);
        topTitleView.setTextColor(Color.DKGRAY);

        topTitleView.setGravity(Gravity.CENTER);
        topTitleView.setText(topTitle);
        Typeface face = topTitleView.getTypeface();
        topTitleView.setTypeface(face, Typeface.BOLD);

        headerLayout.addView(topTitleView, topparams);
    }

    /**
     * 숫자버튼에서 키값 확인
     *
     * @param v
     *            클릭된 버튼
     */
    public void onDigitClick(View v) {

        // 입력 최대값과 현재 입력한 글자수 비교
        int maxlength = maxLength;
        // Further taps are ignored once the box's text length reaches maxLength, so keyPad never
        // receives more digits than that.
        if (passwordField.getText().length() >= maxlength) {
            return;
        }

        // The button's view id is its digit value (see buildKeypad), so this records the pressed
        // digit.
        keyPad.addChar(v.getId());
        playTock();
        // Rebuilds the box as one mask per earlier digit followed by the real digit. For example,
        // after 3, 8 and 7 it shows two masks and then 7.
        passwordField.setText("");
        for (int i = 0; i < keyPad.m_nInputLength - 1; i++) {
            passwordField.setText(passwordField.getText().toString() + maskChar);
        }
        passwordField.setText(passwordField.getText().toString() + v.getId());
        handler.removeMessages(0);
        // After 2000 ms the box is rewritten with one mask per recorded digit, hiding the last
        // digit that was briefly shown.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 2000ms millisecond == 2sec
                passwordField.setText("");
                for (int i = 0; i < keyPad.m_nInputLength; i++) {
                    passwordField.setText(passwordField.getText() + maskChar);
                }
            }
        }, 2000);
    }

    /**
     * 보안키패드 입력값 확인
     *
     * @return 보안키패드와 입력값 일치 여부
     */
    private boolean validateInput() {

        // 입력 최대값과 최소값 같을 경우 확인
        if (minLength == maxLength) {
            // When minLength equals maxLength, exactly that many digits are required. For example,
            // with 6/6 and 5 entered, an alert is shown and confirm does nothing.
            if (minLength != keyPad.m_nInputLength) {
                if (language.equals(enCode)) {

                    AlertDialogHelper.showAlert(this, "Alert", "You must enter " + minLength + " numbers.");

                } else {

                    AlertDialogHelper.showMessage(this, minLength + " 자를 입력해야 합니다.");
                }
                return false;
            } else {
                return true; // 입력값 만족 시 리턴 True
            }
        }
        // 입력한 글자수가 입력 최대값과 최소값 사이인지 확인
        else if (minLength > keyPad.m_nInputLength || maxLength < keyPad.m_nInputLength) {
            // Otherwise the count must lie within the range. For example, with min 4 and max 8,
            // entering 3 digits fails and entering 4 to 8 passes.
            if (language.equals(enCode)) {

                AlertDialogHelper.showAlert(this, "Alert", "You must enter at least " + minLength + " numbers.");

            } else {

                AlertDialogHelper.showMessage(this, "최소한 " + minLength + " 자를 입력해야 합니다.");
            }
            return false;
        } else {
            return true; // 입력값 만족 시 리턴 True
        }
    }

    /**
     * 보안키패드 정리
     */
    public void setupKeypadLayout() {

        // unlicensed: buildRootLayout made only the licence text, there are no rows to fill
        if (topRow == null) {
            return;
        }

        // The toggle is half a key wide, so together with the half-width delete key it fills one
        // cell.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                buttonWidth / 2, buttonHeight);

        // A fresh, unchecked toggle is created on every call, so after each reset its look depends
        // only on the current soundState.
        soundToggle = new ToggleButton(this);
        soundToggle.setLayoutParams(lp2);
        soundToggle.setText("");
        soundToggle.setTextOff("");
        soundToggle.setTextOn("");

        if (language.equals(enCode)) {
            soundToggle.setContentDescription("Sound Button");
        } else {
            soundToggle.setContentDescription("사운드 버튼");
        }

        StateListDrawable soundImage;
        // The two icon pairs are passed in swapped order depending on soundState, so the unchecked
        // toggle starts in the icon pair that matches the saved state.
        if (soundState == 1) {
            soundImage = ViewBuilder.createCheckableDrawable(this, soundIcons[0], soundIcons[1], soundIcons[2], soundIcons[3]);
        } else {
            soundImage = ViewBuilder.createCheckableDrawable(this, soundIcons[2], soundIcons[3], soundIcons[0], soundIcons[1]);
        }

        soundToggle.setBackgroundDrawable(soundImage);
        soundToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
            }
        });

        // The sound state is switched on touch-down rather than through the empty onCheckedChanged
        // listener.
        soundToggle.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                if (action == MotionEvent.ACTION_DOWN) {
                    float locationX = event.getX();
                    float locationY = event.getY();

                    // A touch-down outside the button's bounds is consumed without changing
                    // anything.
                    if (locationX < 0 || locationX > v.getWidth() || locationY < 0
                            || locationY > v.getHeight()) {
                        return true;
                    } else {
                        // The tock plays before the flip, so it is heard when sound is turned off
                        // (state still 1) and not when it is turned on.
                        playTock();
                        soundState = soundState == 1 ? 0 : 1;
                        // The new state is saved as "0" or "1", the exact form initKeypad reads
                        // back on the next start.
                        FileStore.writeFile(context, "soundstatus.txt", String.valueOf(soundState));
                    }
                }
                // Returning false lets the ToggleButton also handle the touch, so its checked
                // state flips and its drawable follows.
                return false;
            }
        });

        // 필요 시 기존 레이아웃 초기화
        if (soundRow != null) {
            // Clearing the old row detaches soundToggle's predecessor and deleteButton; a View can
            // have only one parent, so deleteButton could not be added to the new row otherwise.
            soundRow.removeAllViews();
            soundRow = null;
        }

        soundRow = new LinearLayout(this);
        TableRow.LayoutParams soundParams = new TableRow.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        soundRow.setOrientation(LinearLayout.HORIZONTAL);

        Random rand = new Random();
        int[] numList = new int[10];

        // Shuffle mode puts the ten digits in a fully random order; otherwise the digits keep
        // their sequence but start at a random digit.
        if (shuffleKeys) {
            // Every row is emptied first, because the digit buttons are the same instances each
            // time and must be detached before being added again.
            topRow.removeAllViews();
            secondRow.removeAllViews();
            thirdRow.removeAllViews();
            bottomRow.removeAllViews();

            for (int i = 0; i < 10; i++) {

                // Draws random digits, throwing away any already used in numList[0..i−1], until
                // each slot holds a distinct digit 0–9.
                while (true) {

                    int randNum = rand.nextInt(10);
                    boolean found = false;

                    // 난수 중복 검증
                    for (int j = 0; j < i; j++) {
                        if (numList[j] == randNum) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        numList[i] = randNum;
                        break;
                    }
                }
            }

            // The first nine shuffled digits fill rows one to three, three keys per row. The tenth
            // sits in the bottom row between reset and the sound/delete pair.
            topRow.addView(digitButtons[numList[0]]);
            topRow.addView(digitButtons[numList[1]]);
            topRow.addView(digitButtons[numList[2]]);

            secondRow.addView(digitButtons[numList[3]]);
            secondRow.addView(digitButtons[numList[4]]);
            secondRow.addView(digitButtons[numList[5]]);

            thirdRow.addView(digitButtons[numList[6]]);
            thirdRow.addView(digitButtons[numList[7]]);
            thirdRow.addView(digitButtons[numList[8]]);

            bottomRow.addView(resetButton);
            bottomRow.addView(digitButtons[numList[9]]);
            bottomRow.addView(soundRow, soundParams);

        } else {
            topRow.removeAllViews();
            secondRow.removeAllViews();
            thirdRow.removeAllViews();
            bottomRow.removeAllViews();

            for (int i = 0; i < 10; i++) {
                numList[i] = i;
            }

            // 시작 위치를 무작위로 정하고 순서대로 배치
            int randNum;
            // The start digit is never 1 and never equal to the previous start; a start of 1 would
            // give the plain 1-2-3 / 4-5-6 / 7-8-9 / 0 layout.
            while (true) {
                randNum = rand.nextInt(10);
                if (randNum != 1 && randNum != lastShuffleIndex) {
                    lastShuffleIndex = randNum;
                    break;
                }
            }

            // Lays the digits out in sequence from the start, wrapping after 9. For example, a
            // start of 4 gives 4-5-6 / 7-8-9 / 0-1-2, with 3 on the bottom row.
            topRow.addView(digitButtons[numList[randNum++]]);
            // When the index reaches 10 it wraps back to 0, so every digit 0–9 is placed exactly
            // once.
            randNum = randNum == 10 ? 0 : randNum;
            topRow.addView(digitButtons[numList[randNum++]]);
            randNum = randNum == 10 ? 0 : randNum;
            topRow.addView(digitButtons[numList[randNum++]]);
            randNum = randNum == 10 ? 0 : randNum;
            secondRow.addView(digitButtons[numList[randNum++]]);
            randNum = randNum == 10 ? 0 : randNum;
            secondRow.addView(digitButtons[numList[randNum++]]);
            randNum = randNum == 10 ? 0 : randNum;
            secondRow.addView(digitButtons[numList[randNum++]]);
            randNum = randNum == 10 ? 0 : randNum;
            thirdRow.addView(digitButtons[numList[randNum++]]);
            randNum = randNum == 10 ? 0 : randNum;
            thirdRow.addView(digitButtons[numList[randNum++]]);
            randNum = randNum == 10 ? 0 : randNum;
            thirdRow.addView(digitButtons[numList[randNum++]]);
            randNum = randNum == 10 ? 0 : randNum;

            // No increment is needed here: after nine placements randNum already points at the
            // tenth digit.
            bottomRow.addView(resetButton);
            bottomRow.addView(digitButtons[numList[randNum]]);
            bottomRow.addView(soundRow, soundParams);
        }

        // The toggle and delete key are added to soundRow last, after soundRow itself has been
        // placed in the bottom row.
        soundRow.addView(soundToggle);
        soundRow.addView(deleteButton);
    }

    /**
     * 보안키패드의 값 삭제 및 대체문자 변경
     */
    public void deleteChar() {
        // With an empty box there is nothing to delete, and keyPad is left untouched.
        if (passwordField.getText().length() == 0) {
            return;
        }

        keyPad.delChar();
        // Removes one recorded digit and the last character of the box, keeping the two lengths in
        // step.
        passwordField.setText(passwordField.getText().toString().substring(0, passwordField.getText().length() - 1));
    }

    @Override
    public void onDestroy() {
        // Drops cached drawables and frees the native player before the Activity goes away.
        ViewBuilder.clearCache();
        if (soundPlayer != null) {
            soundPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * 보안키패드 자판 누를 시 소리 재생(VolumeType : STREAM_SYSTEM)
     */
    public void playTock() {
        // Playback happens only while soundState is 1; the state is read on every press, so a
        // toggle takes effect on the next tap.
        if (soundState == 1) {
            soundPlayer.start();
        }
    }

    /**
     * 보안키패드 자판 누를 시 소리 정의
     */
    private void initSoundPlayer() {

        AssetFileDescriptor afd;
        AssetManager am;

        // Loads the tock sound from the app assets into soundPlayer and prepares it once, so each
        // key press only needs to start playback.
        soundPlayer = new MediaPlayer();
        try {
            am = getResources().getAssets();
            afd = am.openFd(soundAsset);

            soundPlayer.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(), afd.getLength());
            // Plays on the system stream, so the tock follows the device's system volume rather
            // than the media volume.
            soundPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
            soundPlayer.prepare();
        } catch (IOException e) {
        }
    }
}
