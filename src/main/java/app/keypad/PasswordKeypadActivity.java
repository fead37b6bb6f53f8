/*
 * Collects a numeric password on a keypad whose digit keys are placed at random. onCreate picks a
 * keypad style from shared preferences, builds its images, finds the views, reads the launch
 * extras and shuffles the keys last, because shuffling needs the button and image lists. Each key
 * press appends that key's digit bytes to enteredBytes and lights one of six slots; delete and
 * delete-all undo this. submit joins the entries, may pass them through a library call chosen by
 * encType, and returns them in the launching intent before finishing.
 */
package app.keypad;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;

import app.auth.dialog.AuthMessageDialog;
import kr.co.solveza.ionepass.R;
import kr.co.solveza.lib.fido.authenticator.config.IOnePassSecretLib;

public class PasswordKeypadActivity extends Activity {
    public ArrayList<ImageView> keyButtons;
    public ArrayList<Integer> keyImageIds;
    /**
     * Chosen from the launch extra; submit only reacts to the exact values ENTYPE_AES256 and
     * ENTYPE_SHA256, and any other value returns the joined bytes unchanged.
     */
    public String encType = DEFAULT_ENCTYPE;
    /**
     * When true, KeyButtonClickListener submits as soon as enteredBytes reaches passwordLength;
     * when false, the user must press enter.
     */
    public boolean authResult = false;
    /**
     * Bounds both submit (minimum entry count) and updateInputImage (highest slot drawn); it
     * matches the six input views found in onCreate.
     */
    public int passwordLength = 6;
    /**
     * Selects one of five image sets and layouts, numbered 0 to 4; onCreate overwrites it from
     * preferences before KeypadResources reads it.
     */
    public int keypadType = 2;
    public KeypadResources keypadResources;
    /**
     * One byte array per key press, in press order; each holds the bytes of the pressed digit's
     * decimal string, for example the bytes of "7".
     */
    public ArrayList<byte[]> enteredBytes;
    public ArrayList<ImageView> inputViews;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView closeButton;
    public ImageView deleteButton;
    public View deleteAllButton;
    public ImageView enterButton;
    public ImageView resetButton;
    public AuthMessageDialog dialog;
    /**
     * Bound only to the reset button, which onCreate looks up for types 2 to 4; it draws a new
     * random key order and leaves enteredBytes as it is.
     */
    public View.OnClickListener shuffleListener = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            PasswordKeypadActivity.this.shuffleKeys();
        }
    };
    /**
     * Finishes without calling setResult, so the caller gets the default cancelled result and no
     * RESULT_DATA.
     */
    public View.OnClickListener closeListener = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            PasswordKeypadActivity.this.finish();
            PasswordKeypadActivity.this.overridePendingTransition(R.anim.none, R.anim.close);
        }
    };
    /**
     * Removes only the last entry and blanks its slot: with three entries, index 2 is removed and
     * slot 2 is reset; with none, nothing happens.
     */
    public View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            int index = PasswordKeypadActivity.this.enteredBytes.size();
            if (index > 0) {
                PasswordKeypadActivity.this.enteredBytes.remove(index - 1);
                PasswordKeypadActivity.updateInputImage(PasswordKeypadActivity.this, index - 1, false);
            }
        }
    };
    /**
     * Assigns a new empty list instead of clearing the old one, then resets every slot, so all six
     * slots show the unselected image afterwards.
     */
    public View.OnClickListener deleteAllListener = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            PasswordKeypadActivity.this.enteredBytes = new ArrayList();
            for (int i = 0; i < PasswordKeypadActivity.this.inputViews.size(); i++) {
                PasswordKeypadActivity.updateInputImage(PasswordKeypadActivity.this, i, false);
            }
        }
    };
    public View.OnClickListener enterListener = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            PasswordKeypadActivity.submit(PasswordKeypadActivity.this);
        }
    };
    public static String DEFAULT_ENCTYPE = "ENTYPE_NONE";
    public static String EXTRA_TITLE = "SETTING_TITLE";
    public static String EXTRA_SUB_TITLE = "SETTING_SUB_TITLE";
    public static String EXTRA_ENCTYPE = "SETTING_ENCTYPE";
    public static String EXTRA_AUTH_RESULT = "SETTING_AUTH_RESULT";

    /**
     * Holds the selected and unselected slot images and the ten digit key images for the current
     * keypadType; imageIds index i holds the image of digit i.
     */
    public class KeypadResources {
        public Drawable selectedDrawable;
        public Drawable unselectedDrawable;
        public ArrayList<Integer> imageIds = new ArrayList<>();
        public int selectedImageId;
        public int unselectedImageId;

        public KeypadResources() {
            // The outer keypadType is read here, so this object must be built after onCreate has
            // clamped the type into 0-4; with a type outside that range imageIds would stay empty
            // and onCreate's get(0) would throw.
            if (PasswordKeypadActivity.this.keypadType == 0) {
                this.selectedImageId = R.drawable.type1_select_on;
                this.unselectedImageId = R.drawable.type1_select_off;
                this.imageIds.add(Integer.valueOf(R.drawable.type1_input_0));
                this.imageIds.add(Integer.valueOf(R.drawable.type1_input_1));
                this.imageIds.add(Integer.valueOf(R.drawable.type1_input_2));
                this.imageIds.add(Integer.valueOf(R.drawable.type1_input_3));
                this.imageIds.add(Integer.valueOf(R.drawable.type1_input_4));
                this.imageIds.add(Integer.valueOf(R.drawable.type1_input_5));
                this.imageIds.add(Integer.valueOf(R.drawable.type1_input_6));
                this.imageIds.add(Integer.valueOf(R.drawable.type1_input_7));
                this.imageIds.add(Integer.valueOf(R.drawable.type1_input_8));
                this.imageIds.add(Integer.valueOf(R.drawable.type1_input_9));
            }
            if (PasswordKeypadActivity.this.keypadType == 1) {
                this.selectedImageId = R.drawable.type2_select_on;
                this.unselectedImageId = R.drawable.type2_select_off;
                this.imageIds.add(Integer.valueOf(R.drawable.type2_input_0));
                this.imageIds.add(Integer.valueOf(R.drawable.type2_input_1));
                this.imageIds.add(Integer.valueOf(R.drawable.type2_input_2));
                this.imageIds.add(Integer.valueOf(R.drawable.type2_input_3));
                this.imageIds.add(Integer.valueOf(R.drawable.type2_input_4));
                this.imageIds.add(Integer.valueOf(R.drawable.type2_input_5));
                this.imageIds.add(Integer.valueOf(R.drawable.type2_input_6));
                this.imageIds.add(Integer.valueOf(R.drawable.type2_input_7));
                this.imageIds.add(Integer.valueOf(R.drawable.type2_input_8));
                this.imageIds.add(Integer.valueOf(R.drawable.type2_input_9));
            }
            if (PasswordKeypadActivity.this.keypadType == 2) {
                this.selectedImageId = R.drawable.type3_select_on;
                this.unselectedImageId = R.drawable.type3_select_off;
                this.imageIds.add(Integer.valueOf(R.drawable.type3_input_0));
                this.imageIds.add(Integer.valueOf(R.drawable.type3_input_1));
                this.imageIds.add(Integer.valueOf(R.drawable.type3_input_2));
                this.imageIds.add(Integer.valueOf(R.drawable.type3_input_3));
                this.imageIds.add(Integer.valueOf(R.drawable.type3_input_4));
                this.imageIds.add(Integer.valueOf(R.drawable.type3_input_5));
                this.imageIds.add(Integer.valueOf(R.drawable.type3_input_6));
                this.imageIds.add(Integer.valueOf(R.drawable.type3_input_7));
                this.imageIds.add(Integer.valueOf(R.drawable.type3_input_8));
                this.imageIds.add(Integer.valueOf(R.drawable.type3_input_9));
            }
            if (PasswordKeypadActivity.this.keypadType == 3) {
                this.selectedImageId = R.drawable.type4_select_on;
                this.unselectedImageId = R.drawable.type4_select_off;
                this.imageIds.add(Integer.valueOf(R.drawable.type4_input_0));
                this.imageIds.add(Integer.valueOf(R.drawable.type4_input_1));
                this.imageIds.add(Integer.valueOf(R.drawable.type4_input_2));
                this.imageIds.add(Integer.valueOf(R.drawable.type4_input_3));
                this.imageIds.add(Integer.valueOf(R.drawable.type4_input_4));
                this.imageIds.add(Integer.valueOf(R.drawable.type4_input_5));
                this.imageIds.add(Integer.valueOf(R.drawable.type4_input_6));
                this.imageIds.add(Integer.valueOf(R.drawable.type4_input_7));
                this.imageIds.add(Integer.valueOf(R.drawable.type4_input_8));
                this.imageIds.add(Integer.valueOf(R.drawable.type4_input_9));
            }
            if (PasswordKeypadActivity.this.keypadType == 4) {
                this.selectedImageId = R.drawable.type5_input_on;
                this.unselectedImageId = R.drawable.type5_input_off;
                this.imageIds.add(Integer.valueOf(R.drawable.type5_input_0));
                this.imageIds.add(Integer.valueOf(R.drawable.type5_input_1));
                this.imageIds.add(Integer.valueOf(R.drawable.type5_input_2));
                this.imageIds.add(Integer.valueOf(R.drawable.type5_input_3));
                this.imageIds.add(Integer.valueOf(R.drawable.type5_input_4));
                this.imageIds.add(Integer.valueOf(R.drawable.type5_input_5));
                this.imageIds.add(Integer.valueOf(R.drawable.type5_input_6));
                this.imageIds.add(Integer.valueOf(R.drawable.type5_input_7));
                this.imageIds.add(Integer.valueOf(R.drawable.type5_input_8));
                this.imageIds.add(Integer.valueOf(R.drawable.type5_input_9));
            }
            // Each drawable is resolved once and the same instance is set on every slot that
            // updateInputImage marks.
            this.selectedDrawable = PasswordKeypadActivity.this.getDrawable(this.selectedImageId);
            this.unselectedDrawable = PasswordKeypadActivity.this.getDrawable(this.unselectedImageId);
        }
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A missing preference reads as -1 and selects type 4; a stored value outside 0-4, for
        // example 7, falls back to type 2.
        this.keypadType = getSharedPreferences("rebuild_preference", 0).getInt("IONEKEY_TYPE", -1);
        if (this.keypadType == -1) {
            this.keypadType = 4;
        } else if (this.keypadType < 0 || this.keypadType > 4) {
            this.keypadType = 2;
        }
        this.keypadResources = new KeypadResources();
        if (this.keypadType == 0) {
            setContentView(R.layout.activity_sixnumkey_type1);
        } else if (this.keypadType == 1) {
            setContentView(R.layout.activity_sixnumkey_type2);
        } else if (this.keypadType == 2) {
            setContentView(R.layout.activity_sixnumkey_type3);
        } else if (this.keypadType == 3) {
            setContentView(R.layout.activity_sixnumkey_type4);
        } else if (this.keypadType == 4) {
            setContentView(R.layout.activity_sixnumkey_type5);
        } else {
            setContentView(R.layout.activity_sixnumkey_type3);
        }
        // Some layouts may lack the title or subtitle view; later code checks both for null before
        // using them.
        this.titleView = (TextView) findViewById(R.id.title);
        this.subtitleView = (TextView) findViewById(R.id.subtitle);
        this.closeButton = (ImageView) findViewById(R.id.close);
        this.deleteButton = (ImageView) findViewById(R.id.ik_delete);
        this.deleteAllButton = findViewById(R.id.ik_deleteall);
        this.enterButton = (ImageView) findViewById(R.id.ik_enter);
        // Slot i shows whether the (i+1)th digit has been entered; the six slots match
        // passwordLength.
        this.inputViews = new ArrayList<>();
        this.inputViews.add((ImageView) findViewById(R.id.input_1));
        this.inputViews.add((ImageView) findViewById(R.id.input_2));
        this.inputViews.add((ImageView) findViewById(R.id.input_3));
        this.inputViews.add((ImageView) findViewById(R.id.input_4));
        this.inputViews.add((ImageView) findViewById(R.id.input_5));
        this.inputViews.add((ImageView) findViewById(R.id.input_6));
        this.keyButtons = new ArrayList<>();
        this.keyButtons.add((ImageView) findViewById(R.id.ik_button1));
        this.keyButtons.add((ImageView) findViewById(R.id.ik_button2));
        this.keyButtons.add((ImageView) findViewById(R.id.ik_button3));
        this.keyButtons.add((ImageView) findViewById(R.id.ik_button4));
        this.keyButtons.add((ImageView) findViewById(R.id.ik_button5));
        this.keyButtons.add((ImageView) findViewById(R.id.ik_button6));
        this.keyButtons.add((ImageView) findViewById(R.id.ik_button7));
        this.keyButtons.add((ImageView) findViewById(R.id.ik_button8));
        this.keyButtons.add((ImageView) findViewById(R.id.ik_button9));
        this.keyButtons.add((ImageView) findViewById(R.id.ik_button10));
        // The 11th and 12th buttons are optional; when present, shuffleKeys gives them blank faces
        // at random positions.
        if (findViewById(R.id.ik_button11) != null) {
            this.keyButtons.add((ImageView) findViewById(R.id.ik_button11));
        }
        if (findViewById(R.id.ik_button12) != null) {
            this.keyButtons.add((ImageView) findViewById(R.id.ik_button12));
        }
        // Key image list indexed by digit, so shuffleKeys can map a digit straight to its image.
        this.keyImageIds = new ArrayList<>();
        this.keyImageIds.add(this.keypadResources.imageIds.get(0));
        this.keyImageIds.add(this.keypadResources.imageIds.get(1));
        this.keyImageIds.add(this.keypadResources.imageIds.get(2));
        this.keyImageIds.add(this.keypadResources.imageIds.get(3));
        this.keyImageIds.add(this.keypadResources.imageIds.get(4));
        this.keyImageIds.add(this.keypadResources.imageIds.get(5));
        this.keyImageIds.add(this.keypadResources.imageIds.get(6));
        this.keyImageIds.add(this.keypadResources.imageIds.get(7));
        this.keyImageIds.add(this.keypadResources.imageIds.get(8));
        this.keyImageIds.add(this.keypadResources.imageIds.get(9));
        // Starts empty; key presses and the delete listeners keep this list and the lit slots in
        // step.
        this.enteredBytes = new ArrayList<>();
        this.closeButton.setOnClickListener(this.closeListener);
        this.deleteButton.setOnClickListener(this.deleteListener);
        this.deleteAllButton.setOnClickListener(this.deleteAllListener);
        this.enterButton.setOnClickListener(this.enterListener);
        // Only these types look up a reset button, so its listener is bound only in these layouts.
        if (this.keypadType == 2 || this.keypadType == 3 || this.keypadType == 4) {
            this.resetButton = (ImageView) findViewById(R.id.ik_reset);
            this.resetButton.setOnClickListener(this.shuffleListener);
        }
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to ENTYPE_NONE, which submit leaves unchanged.
            String enctype = intent.getStringExtra(EXTRA_ENCTYPE);
            if (enctype == null) {
                enctype = DEFAULT_ENCTYPE;
            }
            this.encType = enctype;
            boolean authResult = intent.getBooleanExtra(EXTRA_AUTH_RESULT, false);
            this.authResult = authResult;
            String title = intent.getStringExtra(EXTRA_TITLE);
            if (title == null) {
                title = "비밀번호";
            }
            if (this.titleView != null) {
                this.titleView.setText(title);
            }
            String subtitle = intent.getStringExtra(EXTRA_SUB_TITLE);
            // Without the extra, type 4 shows no subtitle while the other types get a default
            // prompt; a subtitle with no view to hold it is shown in a dialog instead.
            if (subtitle == null && this.keypadType != 4) {
                subtitle = "비밀번호 6자리를 입력해주세요";
            }
            if (subtitle != null) {
                if (this.subtitleView != null) {
                    this.subtitleView.setText(subtitle);
                } else {
                    showDialog(title, subtitle, new ConfirmDialogListener(this));
                }
            }
        }
        // Must come after keyButtons and keyImageIds are filled, since shuffleKeys reads both.
        shuffleKeys();
    }

    /**
     * Called by the enter button, and by a key press when authResult is on. With fewer than
     * passwordLength entries it only shows a warning dialog; otherwise it sends all entries, even
     * beyond six, as one byte array.
     */
    public static void submit(PasswordKeypadActivity activity) {
        if (activity.enteredBytes.size() < activity.passwordLength) {
            activity.showDialog("비밀번호", "비밀번호 " + activity.passwordLength + "자리를 모두 입력해주세요.", new CancelDialogListener(activity));
            return;
        }
        // Joins the per-key arrays in order: presses 1,2,3,4,5,6 give the six bytes of "123456".
        ArrayList<Byte> bytes = new ArrayList<>();
        for (int i = 0; i < activity.enteredBytes.size(); i++) {
            for (int j = 0; j < activity.enteredBytes.get(i).length; j++) {
                bytes.add(Byte.valueOf(activity.enteredBytes.get(i)[j]));
            }
        }
        byte[] resultBytes = new byte[bytes.size()];
        for (int i2 = 0; i2 < bytes.size(); i2++) {
            resultBytes[i2] = bytes.get(i2);
        }
        // Both checks run, but only one can match an exact value; if the call throws, resultBytes
        // keeps the joined bytes.
        if (activity.encType.equals("ENTYPE_AES256")) {
            try {
                resultBytes = IOnePassSecretLib.c(resultBytes);
            } catch (Exception e) {
            }
        }
        if (activity.encType.equals("ENTYPE_SHA256")) {
            try {
                resultBytes = IOnePassSecretLib.d(resultBytes);
            } catch (Exception e2) {
            }
        }
        // Reuses the launching intent as the result, so its extras, including the settings, go
        // back with RESULT_TYPE, RESULT_CODE and RESULT_DATA; -1 is Activity.RESULT_OK.
        Intent result = activity.getIntent();
        result.putExtra("RESULT_TYPE", "ikeyboard");
        result.putExtra("RESULT_CODE", "0000");
        result.putExtra("RESULT_DATA", resultBytes);
        activity.setResult(-1, result);
        activity.finish();
        activity.overridePendingTransition(R.anim.none, R.anim.close);
    }

    /**
     * Index counts from 0; an index at or past passwordLength is ignored, so a seventh press
     * (index 6) changes no slot.
     */
    public static void updateInputImage(PasswordKeypadActivity activity, int index, boolean selected) {
        if (index < activity.passwordLength) {
            if (selected) {
                activity.inputViews.get(index).setImageDrawable(activity.keypadResources.selectedDrawable);
            } else {
                activity.inputViews.get(index).setImageDrawable(activity.keypadResources.unselectedDrawable);
            }
        }
    }

    /**
     * Dismisses any dialog still showing before creating a new one, so at most one of these
     * dialogs is shown at a time.
     */
    public void showDialog(String str, String msgStr, DialogInterface.OnClickListener listener) {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        this.dialog = new AuthMessageDialog(this);
        this.dialog.titleView.setText(str);
        this.dialog.messageView.setText(msgStr);
        this.dialog.setOkListener(listener);
        this.dialog.show();
    }

    /**
     * Builds one entry per button: digits 0-9 for the first ten and null for any extras, then
     * shuffles with SecureRandom. Button i takes entry i, so with 12 buttons the two blanks can
     * land anywhere.
     */
    public final void shuffleKeys() {
        ArrayList numbers = new ArrayList();
        for (int i = 0; i < this.keyButtons.size(); i++) {
            if (i > 9) {
                numbers.add(null);
            } else {
                numbers.add(Integer.valueOf(i));
            }
        }
        Collections.shuffle(numbers, new SecureRandom());
        for (int i2 = 0; i2 < numbers.size(); i2++) {
            Integer buffer = (Integer) numbers.get(i2);
            if (buffer == null) {
                this.keyButtons.get(i2).setImageDrawable(null);
                // A blank key must not keep a digit from an earlier layout.
                this.keyButtons.get(i2).setOnClickListener(null);
            } else {
                this.keyButtons.get(i2).setImageResource(this.keyImageIds.get(buffer).intValue());
                // The tag carries the digit's decimal string bytes, which KeyButtonClickListener
                // copies into enteredBytes.
                this.keyButtons.get(i2).setTag(String.valueOf(buffer).getBytes());
                this.keyButtons.get(i2).setOnClickListener(null);
                // Each shuffle attaches a fresh listener, so a key that was blank in the previous
                // order becomes pressable again.
                this.keyButtons.get(i2).setOnClickListener(new KeyButtonClickListener(this));
            }
        }
    }
}
