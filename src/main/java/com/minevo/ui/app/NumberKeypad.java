/*
 * An Android activity that shows an on-screen numeric keypad whose digit keys are shuffled with
 * SecureRandom, collects the tapped digits and returns them to the caller. onCreate reads the
 * language and sound extras first, because the builders need them. It then builds the input panel,
 * creates the table rows, creates the buttons and shuffles them into the rows, in an order each
 * step relies on, and only then reads the title and length limits. The digits live in the
 * `password` string, while `passwordField` shows a masked copy of the same length. Confirm returns
 * `password` as the PASSWORD extra once validateLength accepts it. The sound choice is stored in
 * soundstatus.txt through FileStore, and `HostActivity.keypadShowing` is cleared when the activity
 * is dismissed.
 */
package com.minevo.ui.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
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

public class NumberKeypad extends Activity {

    /**
     * Folder prefix put in front of every keypad image name; some calls write the same prefix out
     * as part of a literal path instead of using this constant.
     */
    public static final String assetPrefix = "minevo20171213/";
    public Button blankToggle;
    public TextView titleView;
    public EditText passwordField;
    public ToggleButton soundToggle;

    public TableRow firstRow, secondRow, thirdRow, fourthRow;
    public TableRow controlRow;

    public TableLayout keypadTable;
    public LinearLayout rootLayout, containerLayout;
    public LinearLayout inputPanel;

    public Button deleteButton, shuffleButton;

    /**
     * minLength and maxLength come from the MIN and MAX extras, both defaulting to 4. maxLength
     * caps input in onNumberClicked, and both bound the check in validateLength. keyWidth is
     * computed in onCreate and computed again by button3by4.
     */
    public int minLength, maxLength, keyWidth;

    public int textColor = Color.DKGRAY;
    public Context context = null;

    /**
     * A value of 1 selects the Korean texts and images. Any other value selects the English ones.
     * It is read from the LANGUAGE extra before any view is built.
     */
    public int language = 1;
    /**
     * A value of 1 turns the key click sound on, and any other value turns it off. It is set from
     * the SOUND extra, then overridden by soundstatus.txt when that file can be read, and then
     * flipped by the sound toggle.
     */
    public int soundEnabled = 1;

    /**
     * The index of each button is the digit it enters. It is also its view id, which
     * onNumberClicked appends to the password.
     */
    public ImageButton[] numberButtons = new ImageButton[10];

    public int densityDpi, deviceWidth, deviceHeight;
    /**
     * Created in onCreate and used only to post the delayed masking of the last shown digit.
     */
    public Handler handler;
    public float density;
    /**
     * Holds 0 to 3, the same values as the four constants below, chosen from orientation and
     * display size in onCreate. Among the methods here, only setKeypadAreaForLandscape reads it,
     * to pick a background.
     */
    public int deviceType;
    public final int devicePhonePortrait = 0;
    public final int devicePhoneLandscape = 1;
    public final int deviceTabletLandscape = 2;
    public final int deviceTabletPortrait = 3;
    public Display display;

    /**
     * Prepared once by loadSound, started on each key press by soundTok, and released in
     * onDestroy.
     */
    public MediaPlayer mediaPlayer;

    /**
     * `password` has no initializer, so this sets it to empty, which gives onNumberClicked a
     * string to append to from the first key press.
     */
    public NumberKeypad() {
        password = "";
    }

    /**
     * Replaces the content view with a full-screen transparent container that keeps its child at
     * the bottom. It then adds a new vertical rootLayout that takes 46.25% of the display height,
     * for example 555 px on a 1200 px tall display.
     */
    private void initRootLayout() {
        this.containerLayout = new LinearLayout(this);
        this.containerLayout.setGravity(Gravity.BOTTOM);
        this.containerLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(-1, -1);
        this.containerLayout.setBackgroundColor(Color.TRANSPARENT);
        setContentView(this.containerLayout, containerLayoutParams);
        this.rootLayout = new LinearLayout(this);
        this.rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(-1, (int) (((double) this.deviceHeight) * 0.4625d));
        this.containerLayout.addView(this.rootLayout, rootLayoutParams);
    }

    /**
     * The build calls run in a fixed order. buildInputLayout needs `language`, which
     * getDataFromIntentPost has already read. setKeypadArea creates the rows and controlRow that
     * button3by4 fills. onRandomButtonClicked needs the buttons to exist. getDataFromIntent sets
     * text on the titleView that buildInputLayout created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDataFromIntentPost();
        ViewFactory.clearCache();
        this.handler = new Handler();
        this.density = getResources().getDisplayMetrics().density;
        this.densityDpi = getResources().getDisplayMetrics().densityDpi;
        this.display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        this.deviceWidth = this.display.getWidth();
        this.deviceHeight = this.display.getHeight();
        // This first keyWidth is three columns across the width minus a 10 dp gutter. button3by4
        // replaces it before any key is laid out.
        this.keyWidth = (this.deviceWidth - dpToPx(10)) / 3;
        Log.i("SIMBA", "density : " + this.density);
        Log.i("SIMBA", getResources().getDisplayMetrics().densityDpi + "dpi");
        // Font sizes depend on densityDpi: 240 gives a title of 20 and a subtitle of 18, 320 gives
        // 24 and 20, and any other density gives 15 and 16.
        if (getResources().getDisplayMetrics().densityDpi == 240) {
            this.titleFontSize = 20;
            this.subtitleFontSize = 18;
        } else if (getResources().getDisplayMetrics().densityDpi == 320) {
            this.titleFontSize = 24;
            this.subtitleFontSize = 20;
        } else {
            this.titleFontSize = 15;
            this.subtitleFontSize = 16;
        }
        // Orientation 0 with a portrait-shaped display is type 0. Orientation 0 or 2 with a wider
        // display is type 1. Orientation 1 or 3 with a taller display is type 0 when the width is
        // exactly 480, and type 2 otherwise. Everything else, including a square display, is type
        // 3.
        int orientation = getWindowManager().getDefaultDisplay().getOrientation();
        if (orientation == 0 && this.display.getWidth() < this.display.getHeight()) {
            this.deviceType = 0;
        } else if ((orientation == 0 || orientation == 2) && this.display.getWidth() > this.display.getHeight()) {
            this.deviceType = 1;
            this.subtitleFontSize = 20;
        } else if ((orientation == 1 || orientation == 3) && this.display.getWidth() < this.display.getHeight()) {
            if (this.display.getWidth() == 480) {
                this.deviceType = 0;
            } else {
                this.deviceType = 2;
                this.subtitleFontSize = 20;
            }
        } else {
            this.deviceType = 3;
            // Type 3 displays up to 1500 px wide shrink the subtitle by 7. For example, 320 dpi
            // gives 20 - 7 = 13.
            if (this.display.getWidth() <= 1500) {
                this.subtitleFontSize = this.subtitleFontSize - 7;
            }
            Log.e("SIMBA", "subtitleFontSize==> : " + this.subtitleFontSize);
        }
        Log.e("SIMBA", "ORIENTATION : " + orientation);
        Log.e("SIMBA", "display.getWidth() : " + this.display.getWidth());
        Log.e("SIMBA", "display.getHeight() : " + this.display.getHeight());
        Log.e("SIMBA", "deviceType : " + this.deviceType);
        buildInputLayout();
        setKeypadArea();
        button3by4();
        onRandomButtonClicked();
        getDataFromIntent();
        loadSound();
    }

    /**
     * openFd returns a descriptor into the packaged assets, so the start offset and length are
     * passed to reach only the sound's bytes. An IOException is swallowed, so a missing sound file
     * does not stop the keypad from opening.
     */
    private void loadSound() {
        this.mediaPlayer = new MediaPlayer();
        try {
            AssetFileDescriptor fd = getResources().getAssets().openFd("sound/tock.wav");
            this.mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            this.mediaPlayer.setAudioStreamType(1);
            this.mediaPlayer.prepare();
        } catch (IOException e) {
        }
    }

    /**
     * Called after every digit, shuffle and delete tap, and plays only while soundEnabled is 1.
     */
    public void soundTok() {
        if (this.soundEnabled == 1) {
            this.mediaPlayer.start();
        }
    }

    /**
     * Clears the shared showing flag before the normal back handling closes the activity.
     */
    @Override
    public void onBackPressed() {
        HostActivity.keypadShowing = false;
        super.onBackPressed();
    }

    /**
     * Clears the showing flag on every destroy, whether after OK, Cancel or back, and frees the
     * player that loadSound created.
     */
    @Override
    public void onDestroy() {
        HostActivity.keypadShowing = false;
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Runs after buildInputLayout, because it writes into titleView. A null or empty SUBTITLE
     * keeps the default Korean title, and a SUBTITLE without "[" is shown as given.
     */
    public void getDataFromIntent() {
        Intent i = getIntent();
        String title = i.getStringExtra("SUBTITLE");
        if (title == null || !title.contains("[")) {
            if (title == null || title.equals("")) {
                this.titleView.setText("비밀번호 입력");
            } else {
                this.titleView.setText(title);
            }
        } else {
            // For "Enter [PIN] now", beginIndex is 7 and intro is "Enter [". The rest splits into
            // "PIN" and " now", so "PIN" is shown bold and red followed by " ] now". Text after a
            // second "]" is not shown.
            int beginIndex = title.indexOf("[") + 1;
            String intro = title.substring(0, beginIndex);
            String[] subs = title.substring(beginIndex).split("]");
            this.titleView.setText(Html.fromHtml(intro + " <b><font color='#ff0000'>" + subs[0] + "</font></b> ]" + (subs.length > 1 ? subs[1] : "")));
        }
        // Both limits default to 4, which makes the exact-length branch of validateLength apply
        // unless the caller passes different values.
        this.minLength = i.getIntExtra("MIN", 4);
        this.maxLength = i.getIntExtra("MAX", 4);
    }

    /**
     * Reads only the values that the layout builders need, so it is the first call in onCreate.
     */
    public void getDataFromIntentPost() {
        Intent i = getIntent();
        this.language = i.getIntExtra("LANGUAGE", 1);
        this.soundEnabled = i.getIntExtra("SOUND", 1);
    }

    /**
     * Makes a vertical rootLayout the content view and gives inputPanel weight 1 in it. The
     * keypadTable added later by setKeypadArea also has weight 1, so the two share the screen
     * height equally.
     */
    private void buildInputLayout() {
        this.rootLayout = new LinearLayout(this);
        this.rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(-1, -1);
        setContentView(this.rootLayout, rootLayoutParams);
        this.inputPanel = new LinearLayout(this);
        this.inputPanel.setOrientation(LinearLayout.VERTICAL);
        // Only weight decides this panel's height, because the fixed height is 0.
        this.rootLayout.addView(this.inputPanel, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(0, -1, 1.0f);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1, dpToPx(50));
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, dpToPx(10));
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(dpToPx(8), dpToPx(8));
        LinearLayout ll1 = new LinearLayout(this);
        LinearLayout ll2 = new LinearLayout(this);
        LinearLayout ll3 = new LinearLayout(this);
        LinearLayout ll4 = new LinearLayout(this);
        LinearLayout ll5 = new LinearLayout(this);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        boolean largeScreen = wm.getDefaultDisplay().getWidth() > 1079;
        ViewFactory.setBackgroundAsset(this.inputPanel, "minevo20171213/a_textarea_bg.png");
        // The five strips split the panel 23/20/20/20/17. They hold, in order, the header, the
        // bullet and title, the password field, and the OK/Cancel buttons. The last strip is left
        // empty.
        LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(-1, 0, 0.23f);
        LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(-1, 0, 0.2f);
        LinearLayout.LayoutParams l3 = new LinearLayout.LayoutParams(-1, 0, 0.2f);
        LinearLayout.LayoutParams l4 = new LinearLayout.LayoutParams(-1, 0, 0.2f);
        LinearLayout.LayoutParams l5 = new LinearLayout.LayoutParams(-1, 0, 0.17f);
        this.inputPanel.addView(ll1, l1);
        this.inputPanel.addView(ll2, l2);
        this.inputPanel.addView(ll3, l3);
        this.inputPanel.addView(ll4, l4);
        this.inputPanel.addView(ll5, l5);
        TextView head = new TextView(this);
        head.setLayoutParams(params1);
        head.setText(this.language == 1 ? "보안키패드" : "Secure Keypad");
        head.setTextColor(this.textColor);
        head.setTextSize((float) this.titleFontSize);
        if (largeScreen) {
            // On displays wider than 1079 px the header text is scaled by 1.7 and truncated, so a
            // title size of 24 becomes 40.
            head.setTextSize((float) ((int) (((double) this.titleFontSize) * 1.7d)));
        }
        head.setGravity(17);
        ViewFactory.setBackgroundAsset(head, "minevo20171213/a_head_pop.png");
        ll1.setOrientation(LinearLayout.VERTICAL);
        ll1.addView(head, params1);
        ll2.setOrientation(LinearLayout.HORIZONTAL);
        ll2.setPadding(dpToPx(20), dpToPx(10), dpToPx(10), 0);
        View bullet = new View(this);
        ViewFactory.setBackgroundAsset(bullet, "minevo20171213/a_bullet_title.png");
        ll2.addView(bullet, params3);
        this.titleView = new TextView(this);
        this.titleView.setText("비밀번호 입력");
        this.titleView.setTextSize((float) this.subtitleFontSize);
        this.titleView.setTextColor(-13487566);
        this.titleView.setPadding(dpToPx(10), 0, 0, 0);
        ll2.addView(this.titleView);
        ll2.setGravity(16);
        // The field cannot be focused or clicked, so digits reach it only through onNumberClicked,
        // and its length stays equal to the length of `password`.
        this.passwordField = new EditText(this);
        this.passwordField.setTextSize((float) this.subtitleFontSize);
        this.passwordField.setTextColor(-13487566);
        this.passwordField.setClickable(false);
        this.passwordField.setFocusable(false);
        this.passwordField.setFocusableInTouchMode(false);
        this.passwordField.setHorizontallyScrolling(true);
        this.passwordField.setPadding(dpToPx(10), 0, dpToPx(10), 0);
        ViewFactory.setBackgroundAsset(this.passwordField, "minevo20171213/a_input_img.png");
        ll3.addView(this.passwordField, rootLayoutParams);
        ll3.setPadding(dpToPx(10), 0, dpToPx(10), dpToPx(16));
        // A long press clears both the shown text and `password` together, which keeps the length
        // match that onDelButtonClicked relies on.
        this.passwordField.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                if (NumberKeypad.this.passwordField.getText().length() > 0) {
                    NumberKeypad.this.passwordField.setText("");
                    NumberKeypad.this.password = "";
                }
                return true;
            }
        });
        Button btnOk = new Button(this);
        Button btnCancel = new Button(this);
        btnOk.setPadding(0, 0, 0, 0);
        btnCancel.setPadding(0, 0, 0, 0);
        StateListDrawable drawOk;
        StateListDrawable drawCancel;
        if (this.language == 1) {
            drawOk = ViewFactory.createPressedDrawable(this, assetPrefix + "a_btn_ok_n.png", assetPrefix + "a_btn_ok_n.png");
            drawCancel = ViewFactory.createPressedDrawable(this, assetPrefix + "a_btn_cancel_n.png", assetPrefix + "a_btn_cancel_s.png");
            btnOk.setBackgroundDrawable(drawOk);
            btnCancel.setBackgroundDrawable(drawCancel);
            btnOk.setContentDescription("확인");
            btnCancel.setContentDescription("취소");
        } else {
            drawOk = ViewFactory.createPressedDrawable(this, assetPrefix + "a_btn_ok_en_n.png", assetPrefix + "a_btn_ok_en_n.png");
            drawCancel = ViewFactory.createPressedDrawable(this, assetPrefix + "a_btn_cancel_en_n.png", assetPrefix + "a_btn_cancel_en_s.png");
            btnOk.setBackgroundDrawable(drawOk);
            btnCancel.setBackgroundDrawable(drawCancel);
            btnOk.setContentDescription("Confirm");
            btnCancel.setContentDescription("Cancel");
        }
        // The result is set and the activity closed only when validateLength accepts the digit
        // count. Otherwise validateLength has already shown a dialog and the keypad stays open.
        btnOk.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (NumberKeypad.this.validateLength()) {
                    NumberKeypad.this.setResult(RESULT_OK, new Intent().putExtra("PASSWORD", NumberKeypad.this.password));
                    NumberKeypad.this.finish();
                }
            }
        });
        // Cancel finishes without calling setResult, so the caller gets no PASSWORD extra.
        btnCancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                NumberKeypad.this.finish();
            }
        });
        // The buttons share the row through weight 1 each inside this padded strip.
        ll4.setPadding(dpToPx(30), 0, dpToPx(30) + dpToPx(30), dpToPx(20));
        ll4.setOrientation(LinearLayout.HORIZONTAL);
        params0.setMargins(0, 0, dpToPx(30), 0);
        ll4.addView(btnOk, params0);
        params0.setMargins(dpToPx(30), 0, 0, 0);
        ll4.addView(btnCancel, params0);
    }

    /**
     * Returns true when the digit count is acceptable. Otherwise it shows a Korean or English
     * alert, chosen by `language`, and returns false.
     */
    private boolean validateLength() {
        Log.e("SIMBA", "minLength : " + this.minLength);
        Log.e("SIMBA", "maxLength : " + this.maxLength);
        StringBuilder builder;
        // Equal limits require an exact count. With MIN=MAX=4, "1234" passes and "123" brings up
        // the exact-length alert.
        if (this.minLength == this.maxLength) {
            if (this.minLength == this.password.length()) {
                return true;
            } else if (this.language == 1) {
                builder = new StringBuilder();
                DialogHelper.alertDialog(this, builder.append(this.minLength).append("자리를 정확히 입력해 주세요.").toString());
                return false;
            } else {
                builder = new StringBuilder();
                DialogHelper.alertEnDialog(this, builder.append("Enter ").append(this.minLength).append(" characters accurately.").toString());
                return false;
            }
        } else if (this.minLength <= this.password.length()
                && this.maxLength >= this.password.length()) {
            // Different limits accept any count in between. With MIN=6 and MAX=8, six to eight
            // digits pass, and the alert text names only the minimum.
            return true;
        } else if (this.language == 1) {
            builder = new StringBuilder();
            DialogHelper.alertDialog(this, builder.append(this.minLength).append("자리 이상 입력해 주세요.").toString());
            return false;
        } else {
            builder = new StringBuilder();
            DialogHelper.alertEnDialog(this, builder.append("Enter the least ").append(this.minLength).append(" characters.").toString());
            return false;
        }
    }

    public void button4by3() {
    }

    /**
     * Creates the ten digit buttons, the shuffle and delete buttons and the sound toggles, and
     * sizes them for three columns and four rows. It only creates the buttons;
     * onRandomButtonClicked places them in the rows.
     */
    public void button3by4() {
        // For a 1080x1920 display at density 3, dpToPx(2) is 7 and dpToPx(1) is 3, so keyWidth is
        // (1073 / 3) - 6 = 351.
        this.keyWidth = ((this.display.getWidth() - dpToPx(2)) / 3) - (dpToPx(1) * 2);

        // Each key gets a quarter of half the display height, scaled by 0.915. For a height of
        // 1920 that is 240 * 0.915, truncated to 219.
        int keyHeight = (int) (((int)(this.display.getHeight() / 2) / 4) * 0.915);

        TableRow.LayoutParams params0 = new TableRow.LayoutParams(this.keyWidth, keyHeight);
        // The shuffle and sound toggles are each about half a key wide, 173 px in the example
        // above. Together with the 4 px blank between them, they fill roughly one key cell in the
        // bottom row.
        TableRow.LayoutParams params1 = new TableRow.LayoutParams(this.keyWidth / 2 - 2, keyHeight);
        TableRow.LayoutParams params2 = new TableRow.LayoutParams(4, -1);
        TableRow.LayoutParams params3 = new TableRow.LayoutParams(this.keyWidth / 2 - 2, -1);


        params0.setMargins(dpToPx(1), 0, dpToPx(1), 0);
        // All ten digit buttons, and later the delete key, share the same params0 object.
        for (int i = 0; i < this.numberButtons.length; i++) {
            this.numberButtons[i] = new ImageButton(this);
            this.numberButtons[i].setLayoutParams(params0);
            StateListDrawable drawNumber = ViewFactory.createPressedDrawable(this, assetPrefix + "minevo_numpad_phone_p_num238_n.png", assetPrefix + "minevo_numpad_phone_p_num238_s.png");
            this.numberButtons[i].setBackgroundDrawable(drawNumber);
            ViewFactory.setImageAsset(this.numberButtons[i], assetPrefix + "minevo_numpad_phone_p_" + i + ".png");
            this.numberButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
            this.numberButtons[i].setPadding(0, 0, 0, 0);
            // The id equals the digit, which onNumberClicked reads back to know which number was
            // pressed.
            this.numberButtons[i].setId(i);
            this.numberButtons[i].setContentDescription("" + i);
            this.numberButtons[i].setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    NumberKeypad.this.onNumberClicked(v);
                    NumberKeypad.this.soundTok();
                }
            });
        }
        this.shuffleButton = new Button(this);
        this.shuffleButton.setLayoutParams(params1);
        StateListDrawable drawShuffle = ViewFactory.createPressedDrawable(this, assetPrefix + "minevo_numpad_phone_p_reset_n.png", assetPrefix + "minevo_numpad_phone_p_reset_s.png");
        this.shuffleButton.setBackgroundDrawable(drawShuffle);
        if (this.language == 1) {
            this.shuffleButton.setContentDescription("재배열");
        } else {
            this.shuffleButton.setContentDescription("리어레인지먼트");
        }

        this.shuffleButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                NumberKeypad.this.onRandomButtonClicked();
                NumberKeypad.this.soundTok();
            }
        });

        this.context = NumberKeypad.this;
        // A stored preference overrides the SOUND extra. "1" in any letter case turns sound on,
        // and any other readable content turns it off. When readFile returns null, the extra's
        // value stays.
        String soundStatus = FileStore.readFile(NumberKeypad.this, "soundstatus.txt");
        if (soundStatus != null) {
            if (soundStatus.equalsIgnoreCase("1")) {
                Log.d("KeyPadCertPass", "SOUND SET 1");
                this.soundEnabled = 1;
            } else {
                Log.d("KeyPadCertPass", "SOUND SET 0");
                this.soundEnabled = 0;
            }
        }
        this.blankToggle = new ToggleButton(this);
        this.blankToggle.setLayoutParams(params2);
        this.blankToggle.setBackgroundColor(Color.TRANSPARENT);
        this.soundToggle = new ToggleButton(this);
        this.soundToggle.setLayoutParams(params3);
        this.soundToggle.setText("");
        this.soundToggle.setTextOff("");
        this.soundToggle.setTextOn("");
        StateListDrawable soundDrawable;
        // The image order passed to createCheckedDrawable is swapped depending on the starting
        // state, so the unchecked image always matches the sound state at open.
        if (this.soundEnabled == 1) {
            soundDrawable = ViewFactory.createCheckedDrawable(this, assetPrefix + "minevo_numpad_phone_p_soundon_n.png", assetPrefix + "minevo_numpad_phone_p_soundon_s.png", assetPrefix + "minevo_numpad_phone_p_soundoff_n.png", assetPrefix + "minevo_numpad_phone_p_soundoff_s.png");
        } else {
            soundDrawable = ViewFactory.createCheckedDrawable(this, assetPrefix + "minevo_numpad_phone_p_soundoff_n.png", assetPrefix + "minevo_numpad_phone_p_soundoff_s.png", assetPrefix + "minevo_numpad_phone_p_soundon_n.png", assetPrefix + "minevo_numpad_phone_p_soundon_s.png");
        }
        this.soundToggle.setBackgroundDrawable(soundDrawable);
        if (this.language == 1) {
            this.soundToggle.setContentDescription("소리");
        } else {
            this.soundToggle.setContentDescription("싸운드");
        }
        // Each change writes the new state to soundstatus.txt, so it becomes the starting state
        // the next time the keypad opens.
        this.soundToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each change flips the sound, as the unchecked image shows the state it started in.
                if (NumberKeypad.this.soundEnabled != 1) {
                    FileStore.writeFile(NumberKeypad.this, "soundstatus.txt", "1");
                    NumberKeypad.this.soundEnabled = 1;
                    return;
                }
                FileStore.writeFile(NumberKeypad.this, "soundstatus.txt", "0");
                NumberKeypad.this.soundEnabled = 0;
            }
        });

        // Returning false leaves the touch unconsumed, so the toggle still handles it and fires
        // the checked-change listener.
        this.soundToggle.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // controlRow itself is put into fourthRow by onRandomButtonClicked, which must therefore
        // run after this method.
        this.controlRow.addView(shuffleButton);
        this.controlRow.addView(this.blankToggle);
        this.controlRow.addView(this.soundToggle);

        this.deleteButton = new Button(this);
        this.deleteButton.setLayoutParams(params0);
        StateListDrawable drawDel = ViewFactory.createPressedDrawable(this, assetPrefix + "minevo_numpad_phone_p_del_n.png", assetPrefix + "minevo_numpad_phone_p_del_s.png");
        this.deleteButton.setBackgroundDrawable(drawDel);
        this.deleteButton.setContentDescription("딜리트");
        this.deleteButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                NumberKeypad.this.onDelButtonClicked();
                NumberKeypad.this.soundTok();
            }
        });
        // A long press removes only one digit, the same as a tap, but plays no sound.
        this.deleteButton.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                NumberKeypad.this.onDelButtonClicked();
                NumberKeypad.this.passwordField.invalidate();
                return true;
            }
        });
    }

    /**
     * Sizes keys as fractions of the display, 14.37% of the width and 8.37% of the height, so a
     * 1920x1200 display gives 275x100 px keys. It uses pad images and adds nothing to controlRow.
     */
    public void button3by4ForLandscape() {
        int keyWidth = (int) (((double) this.deviceWidth) * 0.1437d);
        int keyHeight = (int)(((double)deviceHeight) * 0.0837);

        TableRow.LayoutParams params0 = new TableRow.LayoutParams(keyWidth, keyHeight);

        for (int i = 0; i < this.numberButtons.length; i++) {
            this.numberButtons[i] = new ImageButton(this);
            this.numberButtons[i].setLayoutParams(params0);
            StateListDrawable drawNumber = ViewFactory.createPressedDrawable(this, assetPrefix + "minevo_numpad_pad_p_num_n.png", assetPrefix + "minevo_numpad_pad_p_num_s.png");
            this.numberButtons[i].setBackgroundDrawable(drawNumber);
            ViewFactory.setImageAsset(this.numberButtons[i], assetPrefix + "minevo_numpad_pad_p_" + i + ".png");
            this.numberButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
            this.numberButtons[i].setPadding(0, 0, 0, 0);
            this.numberButtons[i].setId(i);
            this.numberButtons[i].setContentDescription("" + i);
            this.numberButtons[i].setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    NumberKeypad.this.onNumberClicked(v);
                    NumberKeypad.this.soundTok();
                }
            });
        }

        this.shuffleButton = new Button(this);
        this.shuffleButton.setLayoutParams(params0);
        StateListDrawable drawShuffle = ViewFactory.createPressedDrawable(this, assetPrefix + "minevo_numpad_pad_p_reset_n.png", assetPrefix + "minevo_numpad_pad_p_reset_s.png");
        this.shuffleButton.setBackgroundDrawable(drawShuffle);
        if (this.language == 1) {
            this.shuffleButton.setContentDescription("재배열");
        } else {
            this.shuffleButton.setContentDescription("리어레인지먼트");
        }

        this.shuffleButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                NumberKeypad.this.onRandomButtonClicked();
                NumberKeypad.this.soundTok();
            }
        });

        this.deleteButton = new Button(this);
        this.deleteButton.setLayoutParams(params0);
        StateListDrawable drawDel = ViewFactory.createPressedDrawable(this, assetPrefix + "minevo_numpad_pad_p_del_n.png", assetPrefix + "minevo_numpad_pad_p_del_s.png");
        this.deleteButton.setBackgroundDrawable(drawDel);
        this.deleteButton.setContentDescription("딜리트");
        this.deleteButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                NumberKeypad.this.onDelButtonClicked();
                NumberKeypad.this.soundTok();
            }
        });
        this.deleteButton.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                NumberKeypad.this.onDelButtonClicked();
                NumberKeypad.this.passwordField.invalidate();
                return true;
            }
        });
    }

    /**
     * Adds the keypad table to rootLayout with weight 1 and creates the rows that button3by4 and
     * onRandomButtonClicked fill. It has to run after buildInputLayout, which creates rootLayout.
     */
    public void setKeypadArea() {
        this.keypadTable = new TableLayout(this);
        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(-1, 0, 1.0f);
        this.keypadTable.setLayoutParams(params0);
        this.keypadTable.setGravity(17);
        this.keypadTable.setPadding(dpToPx(2), dpToPx(4), dpToPx(2), dpToPx(2));
        ViewFactory.setBackgroundAsset(this.keypadTable, "minevo20171213/a_numpad_p_bg.png");
        this.rootLayout.addView(this.keypadTable);

        this.firstRow = new TableRow(this);
        this.secondRow = new TableRow(this);
        this.thirdRow = new TableRow(this);
        this.fourthRow = new TableRow(this);
        // controlRow is not added to the table here; onRandomButtonClicked places it as the first
        // cell of fourthRow.
        this.controlRow = new TableRow(this);

        TableLayout.LayoutParams tableRowParam = new TableLayout.LayoutParams(-1, 0, 1.0f);
        this.keypadTable.addView(this.firstRow, tableRowParam);
        this.keypadTable.addView(this.secondRow, tableRowParam);
        this.keypadTable.addView(this.thirdRow, tableRowParam);
        this.keypadTable.addView(this.fourthRow, tableRowParam);
    }

    /**
     * Builds a different input area directly on rootLayout, with the title on top and a row with
     * the field between the OK and Cancel buttons. It then gives the input panel one part of the
     * height and the keypad table three parts. It replaces titleView, passwordField, inputPanel,
     * keypadTable and the four rows, but not controlRow.
     */
    public void setKeypadAreaForLandscape() {
        Log.d("SIMBA", "setKeypadAreaForLandscape subtitleFontSize:" + subtitleFontSize);
        this.titleView = new TextView(this);
        this.titleView.setText("비밀번호 입력");
        this.titleView.setTextSize(2, (float) this.subtitleFontSize);
        this.titleView.setTextColor(-13487566);
        this.titleView.setGravity(1);
        this.titleView.setPadding(0, 7, 0, 0);
        RelativeLayout inputArea = new RelativeLayout(this);
        inputArea.setPadding(9, 0, 9, 0);
        this.passwordField = new EditText(this);
        this.passwordField.setTextSize(2, (float) this.subtitleFontSize);
        this.passwordField.setTextColor(-13487566);
        this.passwordField.setClickable(false);
        this.passwordField.setFocusable(false);
        this.passwordField.setFocusableInTouchMode(false);
        this.passwordField.setBackgroundColor(Color.TRANSPARENT);
        this.passwordField.setPadding(0, 0, 0, 0);
        this.passwordField.setHorizontallyScrolling(true);
        this.passwordField.setOnLongClickListener(new OnLongClickListener() {
            public boolean onLongClick(View v) {
                if (NumberKeypad.this.passwordField.getText().length() > 0) {
                    NumberKeypad.this.passwordField.setText("");
                    NumberKeypad.this.password = "";
                }
                return true;
            }
        });
        Button buttonOk = new Button(this);
        StateListDrawable drawableOK = ViewFactory.createPressedDrawable(this, assetPrefix + "keypad_btn_n.png", assetPrefix + "keypad_btn_s.png");
        buttonOk.setBackgroundDrawable(drawableOK);
        buttonOk.setText("확인");
        buttonOk.setContentDescription("확인");
        buttonOk.setTextColor(-1);
        buttonOk.setTextSize(2, (float) this.subtitleFontSize);
        buttonOk.setPadding(0, 0, 0, 0);
        Button buttonCancel = new Button(this);
        StateListDrawable drawableCancel = ViewFactory.createPressedDrawable(this, assetPrefix + "keypad_btn_n.png", assetPrefix + "keypad_btn_s.png");
        buttonCancel.setBackgroundDrawable(drawableCancel);
        buttonCancel.setText("취소");
        buttonCancel.setContentDescription("취소");
        buttonCancel.setTextColor(-1);
        buttonCancel.setTextSize(2, (float) this.subtitleFontSize);
        buttonCancel.setPadding(0, 0, 0, 0);
        // The id lets the OK button's layout rule refer to Cancel, so OK is laid out next to it.
        buttonCancel.setId(1);
        buttonOk.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (NumberKeypad.this.validateLength()) {
                    NumberKeypad.this.setResult(RESULT_OK, new Intent().putExtra("PASSWORD", NumberKeypad.this.password));
                    NumberKeypad.this.finish();
                }
            }
        });
        buttonCancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                NumberKeypad.this.finish();
            }
        });
        // Button width is 8.5% of the device width, for example 108 px at 1280. Widths under 1024
        // use 32% of keyWidth instead. Button height is 3.28% of the width, 41 px at 1280.
        int buttonWidth = (int) (((double) this.deviceWidth) * 0.085d);
        if (this.deviceWidth < 1024) {
            buttonWidth = (int) (0.32d * ((double) this.keyWidth));
        }
        Log.e("SIMBA", "deviceWidth " + this.deviceWidth);
        Log.e("SIMBA", "buttonWidth " + this.keyWidth);
        RelativeLayout.LayoutParams LayoutNum = new RelativeLayout.LayoutParams(buttonWidth, (int) (((double) this.deviceWidth) * 0.0328d));
        LayoutNum.addRule(11);
        LayoutNum.setMargins(6, 0, 0, 0);
        RelativeLayout.LayoutParams LayoutOk = new RelativeLayout.LayoutParams(buttonWidth, (int) (((double) this.deviceWidth) * 0.0328d));
        LayoutOk.addRule(0, buttonCancel.getId());
        RelativeLayout.LayoutParams LayoutPW = new RelativeLayout.LayoutParams(-2, -1);
        LayoutPW.addRule(13);
        inputArea.addView(buttonCancel, LayoutNum);
        inputArea.addView(buttonOk, LayoutOk);
        inputArea.addView(this.passwordField, LayoutPW);
        this.inputPanel = new LinearLayout(this);
        this.inputPanel.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(-1, 0, 1.0f);
        // Weights 1 and 3 give the input panel a quarter of rootLayout's height and the keypad
        // three quarters.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1, 0, 3.0f);
        LinearLayout.LayoutParams pParams02 = new LinearLayout.LayoutParams(-1, (int) (((double) this.deviceHeight) * 0.051d));
        LinearLayout.LayoutParams pParams03 = new LinearLayout.LayoutParams(-1, -1);
        this.inputPanel.addView(this.titleView, pParams02);
        this.inputPanel.addView(inputArea, pParams03);
        this.rootLayout.addView(this.inputPanel, params0);
        // Type 1, the wide display in a natural orientation, gets its own background and 128 px
        // side padding on the input panel.
        if (this.deviceType == 1) {
            // 배경 이미지 경로
            ViewFactory.setBackgroundAsset(this.rootLayout, "minevo20171213/keypad_l_bg3.png");
            this.inputPanel.setPadding(128, 0, 128, 0);
        } else {
            ViewFactory.setBackgroundAsset(this.rootLayout, "minevo20171213/keypad_l_bg2.png");
        }
        this.keypadTable = new TableLayout(this);
        this.keypadTable.setGravity(17);
        this.keypadTable.setPadding(5, 7, 5, 7);
        this.keypadTable.setOrientation(LinearLayout.VERTICAL);
        this.rootLayout.addView(this.keypadTable, params1);
        this.firstRow = new TableRow(this);
        this.secondRow = new TableRow(this);
        this.thirdRow = new TableRow(this);
        this.fourthRow = new TableRow(this);
        this.firstRow.setGravity(1);
        this.secondRow.setGravity(1);
        this.thirdRow.setGravity(1);
        this.fourthRow.setGravity(1);
        TableLayout.LayoutParams tableRowParam = new TableLayout.LayoutParams(-1, 0, 1.0f);
        this.keypadTable.addView(this.firstRow, tableRowParam);
        this.keypadTable.addView(this.secondRow, tableRowParam);
        this.keypadTable.addView(this.thirdRow, tableRowParam);
        this.keypadTable.addView(this.fourthRow, tableRowParam);
    }

    public void insertBlankKeypad() {
    }

    /**
     * Builds a random order of the ten digits, then empties the four rows and refills them. Rows
     * one to three take three digits each, and row four takes controlRow, the last digit and
     * delete. Called once at startup and again on every shuffle tap.
     */
    public void onRandomButtonClicked() {
        Random random = new SecureRandom();
        // Random permutation of the digits 0-9 by rejection of repeats
        int[] check = new int[10];
        // Each slot draws from SecureRandom until the digit is not already in check[0..i-1]. If
        // check starts with 7 and 2, a draw of 7 is rejected and drawn again. The last slot
        // accepts only the one remaining digit.
        for (int i = 0; i < 10; i++) {
            int k;
            while (true) {
                boolean skip = false;
                k = random.nextInt(10);
                int j = 0;
                while (j < i) {
                    if (check[j] != k) {
                        j++;
                    } else {
                        skip = true;
                        break;
                    }
                }
                if (!skip) {
                    break;
                }
            }
            check[i] = k;
        }

        // Rows are emptied first because a view can have only one parent, and the same button
        // objects are added again in a new order.
        this.firstRow.removeAllViews();
        this.secondRow.removeAllViews();
        this.thirdRow.removeAllViews();
        this.fourthRow.removeAllViews();

        this.firstRow.addView(this.numberButtons[check[0]]);
        this.firstRow.addView(this.numberButtons[check[1]]);
        this.firstRow.addView(this.numberButtons[check[2]]);


        this.secondRow.addView(this.numberButtons[check[3]]);
        this.secondRow.addView(this.numberButtons[check[4]]);
        this.secondRow.addView(this.numberButtons[check[5]]);

        this.thirdRow.addView(this.numberButtons[check[6]]);
        this.thirdRow.addView(this.numberButtons[check[7]]);
        this.thirdRow.addView(this.numberButtons[check[8]]);

        // controlRow sits in the left cell, so the bottom row reads shuffle/sound, a digit,
        // delete.
        this.fourthRow.addView(controlRow);
        this.fourthRow.addView(this.numberButtons[check[9]]);
        this.fourthRow.addView(this.deleteButton);
    }

    /**
     * Drops the last digit from both `password` and the shown text. The early return on an empty
     * field avoids substring(0, -1). The method relies on both strings having the same length.
     */
    public void onDelButtonClicked() {
        if (this.passwordField.getText().length() == 0) {
            return;
        }
        this.password = this.password.substring(0, this.password.length() - 1);
        this.passwordField.setText(this.passwordField.getText().toString().substring(0, this.passwordField.getText().length() - 1));
    }

    /**
     * Appends the pressed digit and shows all earlier digits as asterisks with only the new digit
     * visible, then schedules a full mask two seconds later.
     */
    public void onNumberClicked(View v) {
        // Input stops at maxLength, so `password` cannot grow longer than the MAX extra allows.
        if (this.passwordField.getText().length() >= this.maxLength) {
            return;
        }
        this.password += v.getId();
        this.passwordField.setText("");
        // With `password` "385", this loop writes two asterisks and the next line adds "5", so the
        // field shows "**5" and the cursor moves to the end.
        for (int i = 0; i < this.password.length() - 1; i++) {
            this.passwordField.setText(this.passwordField.getText().toString() + "*");
        }
        this.passwordField.setText(this.passwordField.getText().toString() + v.getId());
        this.passwordField.setSelection(this.passwordField.length());
        this.handler.removeMessages(0);
        // After two seconds the field shows one asterisk per digit.
        this.handler.postDelayed(new Runnable() {
            public void run() {
                NumberKeypad.this.passwordField.setText("");
                for (int i = 0; i < NumberKeypad.this.password.length(); i++) {
                    NumberKeypad.this.passwordField.setText(NumberKeypad.this.passwordField.getText().toString() + "*");
                }
            }
        }, 2000);
    }
    /**
     * The digits entered so far as decimal characters. It is kept beside the masked field text and
     * returned as the PASSWORD extra.
     */
    public String password;
    public final int largeFontSize = 24;
    public final int mediumFontSize = 20;
    public final int smallFontSize = 15;
    public final int defaultFontSize = 20;
    public final int subtitleFontSizeLarge = 18;
    public final int subtitleFontSizeMedium = 16;
    public final int keySizeUnit = 11;
    /**
     * Both are overwritten in onCreate before any view uses them, by the densityDpi choice and the
     * deviceType adjustments.
     */
    public int titleFontSize = 20;
    public int subtitleFontSize = 18;

    /**
     * Multiplies dp by density and truncates. On displays at least 1200 px tall it scales the
     * result by 1.2 and truncates again. For example, 10 dp at density 3 gives 30, which becomes
     * 36 on a 1920 px tall display.
     */
    public int dpToPx(int dp) {
        int px = (int) (((float) dp) * this.density);
        if (this.display.getHeight() >= 1200) {
            return (int) (((double) px) * 1.2d);
        }
        return px;
    }
}
