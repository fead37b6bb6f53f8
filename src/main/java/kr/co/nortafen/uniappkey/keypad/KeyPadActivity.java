/*
 * Builds a full-screen numeric PIN keypad: a title, a message area with an icon, a subtitle and
 * six masked PIN boxes, confirm and cancel buttons, and a four-row grid of digit keys. setUp must
 * run first; it sizes every section from the display size, restores the saved sound mode, builds
 * the layout, then loads the click sound and places the keys through buildSoundButton. Digit,
 * delete and reset presses edit the input held in the SafeKeyPadControl instance and redraw the
 * boxes through updateBoxes. Confirm checks the length against minLength and maxLength before
 * finishing with RESULT_OK; cancel clears the input and finishes with RESULT_CANCELED. The reset
 * button calls buildSoundButton again, which detaches and re-adds every key in a new random order.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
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
import java.security.SecureRandom;

import com.aldetor.cert.sign.ui.FileStore;
import com.aldetor.cert.ui2.ViewFactory;
import kr.co.nortafen.uniappkey.KeyPadControl;
import kr.co.nortafen.uniappkey.SafeKeyPadControl;

/**
 * Reads the display size, mask character, titles, fonts and licence helpers from
 * KeypadBaseActivity; dpToPx overrides a method of that base class.
 */
public class KeyPadActivity extends KeypadBaseActivity
{
    public static final String DEFAULT_ZNUM_KEY = "ZNumDefault";
    
    public final String langKo = "ko";
    public final String langEn = "en";
    /**
     * Filled in onCreate: 0 and 1 are the normal and pressed sound-on icons, 2 and 3 the sound-off
     * pair, all under keypadImageDir.
     */
    public final String[] soundIconPaths = new String[4];

    /**
     * Key and section sizes are all zero until setUp derives them from displayWidth and
     * displayHeight, so every build method depends on setUp running first.
     */
    public int keyWidth = 0;
    public int keyHeight = 0;
    public int titleHeight = 0;
    public int messageHeight = 0;
    public int buttonHeight = 0;
    public int numpadHeight = 0;

    public LinearLayout rootLayout;
    public LinearLayout titleLayout, messageLayout, buttonLayout;
    public LinearLayout numpadContainer;
    public LinearLayout soundContainer = null;
    public TableLayout numpadTable;
    public TableRow rowFirst, rowSecond, rowThird, rowFourth;

    /**
     * Index i holds the key for digit i, and its view id is also set to i, which onKeyClick passes
     * to addChar as the digit.
     */
    public ImageButton[] keyButtons = new ImageButton[10];
    public Button deleteButton;
    public Button resetButton;
    public ToggleButton soundToggle;

    public MediaPlayer clickPlayer = null;

    /**
     * Start offset of the last rotated layout; buildSoundButton never draws the same start twice
     * in a row.
     */
    public int lastShuffleIndex = 1;

    public int soundMode = 1; // 1 on 0 off

    public String language = "en";
    public String keypadImageDir = "keypad_201909/";
    public String iconDir = "icons_201909/";
    public String clickSoundPath = "sound/tock.wav";
    
    public Context context = null;
    public boolean shuffleKeys = false;
    /**
     * Holds the digits typed so far and their count, m_nInputLength, which the box redraw, the
     * length checks and the key guards all read.
     */
    public SafeKeyPadControl keyPadControl = SafeKeyPadControl.getInstance();
    public int spareCounter = 0;
    
    /**
     * Created in setUp and used by updateBoxes to post the delayed reset of the highlighted box.
     */
    public Handler handler;
    
    /**
     * Confirm accepts the input only when its length falls within these bounds, and onKeyClick
     * refuses digits once maxLength is reached.
     */
    public int minLength, maxLength;
    
    /**
     * Six display-only boxes; updateBoxes writes maskChar into the first m_nInputLength of them.
     */
    public EditText[] pinBoxes = new EditText[6];

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which runs later in buildLayout, or the platform
        // rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        context = this;
        
        
        // Built here rather than in the field initializer so the paths follow keypadImageDir, and
        // ready before setUp reaches buildSoundButton.
        soundIconPaths[0] = keypadImageDir + "numpad_phone_p_soundon_n.png";
        soundIconPaths[1] = keypadImageDir + "numpad_phone_p_soundon_s.png";
        soundIconPaths[2] = keypadImageDir + "numpad_phone_p_soundoff_n.png";
        soundIconPaths[3] = keypadImageDir + "numpad_phone_p_soundoff_s.png";
    }

    @Override
    public void onDestroy()
    {
        // Drops the drawables ViewFactory cached while building this screen.
        ViewFactory.clearCache();

        // clickPlayer stays null only if setUp never ran initSound.
        if (clickPlayer != null)
        {
            clickPlayer.release();
        }
        super.onDestroy();

    }

    /**
     * Splits buttonLayout into two half-width image buttons, picking English or Korean artwork and
     * spoken descriptions from language.
     */
    private void addButtons()
    {
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Each button takes half the screen width and the full height of the button section.
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(displayWidth / 2, LayoutParams.MATCH_PARENT);

        ImageButton enterBtn = new ImageButton(context);
        ImageButton cancelBtn = new ImageButton(context);

        StateListDrawable enterButtonDrawable;
        StateListDrawable cancelButtonDrawable;

        if (language.equals(langEn))
        {
            enterBtn.setContentDescription("Confirm");
            cancelBtn.setContentDescription("Cancel");

            enterButtonDrawable = ViewFactory.createPressedDrawable(context,
                                                                    this.iconDir + "button_enter_en.png",
                                                                    this.iconDir + "button_enter_en_s.png");

            cancelButtonDrawable = ViewFactory.createPressedDrawable(context,
                                                                     this.iconDir + "button_cancel_en.png",
                                                                     this.iconDir + "button_cancel_en_s.png");

        }
        else
        {
            enterBtn.setContentDescription("확인");
            cancelBtn.setContentDescription("취소");

            enterButtonDrawable = ViewFactory.createPressedDrawable(context,
                                                                    this.iconDir + "button_enter.png",
                                                                    this.iconDir + "button_enter_s.png");

            cancelButtonDrawable = ViewFactory.createPressedDrawable(context,
                                                                     this.iconDir + "button_cancel.png",
                                                                     this.iconDir + "button_cancel_s.png");

        }

        enterBtn.setLayoutParams(lParams);
        enterBtn.setScaleType(ImageView.ScaleType.FIT_XY);
        enterBtn.setBackgroundDrawable(enterButtonDrawable);
        enterBtn.setId(1);
        // Confirm finishes only when checkInput passes; the typed digits stay in keyPadControl so
        // the caller can read them through getKeyPad.
        enterBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (checkInput() == false)
                    return;

                setResult(RESULT_OK);
                finish();
            }
        });

        cancelBtn.setLayoutParams(lParams);
        cancelBtn.setScaleType(ImageView.ScaleType.FIT_XY);
        cancelBtn.setBackgroundDrawable(cancelButtonDrawable);
        cancelBtn.setId(2);
        // Cancel clears the typed digits before finishing, so the caller finds no input after
        // RESULT_CANCELED.
        cancelBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                keyPadControl.clearChar();
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        
        // Cancel is added first, so it sits on the left and confirm on the right.
        buttonLayout.addView(cancelBtn, lParams);
        buttonLayout.addView(enterBtn, lParams);
    }
    
    /**
     * Prepares one MediaPlayer over the bundled click sound so playClick can start it without
     * loading delay.
     */
    private void initSound()
    {
        clickPlayer = new MediaPlayer();

        try
        {
            AssetManager am = this.getResources().getAssets();
            // openFd hands back an offset and length inside the app package, so the data source is
            // given the same slice rather than the whole file.
            AssetFileDescriptor abd = am.openFd(clickSoundPath);
            clickPlayer.setDataSource(abd.getFileDescriptor(), abd.getStartOffset(), abd.getLength());
            // The stream type is set before prepare, because MediaPlayer takes it only before
            // preparation.
            clickPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
            clickPlayer.prepare();
        }
        catch (IOException e)
        {
        }
    }

    /**
     * Validates the typed length against minLength and maxLength, showing a localized alert and
     * returning false when it fails.
     */
    private boolean checkInput()
    {

        // Exact-length mode: with min and max both 6, length 6 passes and length 5 alerts "enter 6
        // numbers"; otherwise a range is checked, e.g. min 4, max 6 accepts 4 to 6.
        if (minLength == maxLength)
        {
            if (minLength == keyPadControl.m_nInputLength)
            {
                return true;
            }

            if (language.equals(langEn))
            {
                AlertDialogHelper.showAlert(this, "Alert", "You must enter " + minLength + " numbers.");
            }
            else
            {
                AlertDialogHelper.showMessage(this, minLength + " 자를 입력해야 합니다.");
            }

            return false;
        }
        else if (minLength <= keyPadControl.m_nInputLength && maxLength >= keyPadControl.m_nInputLength)
        {
            return true;
        }
        else
        {
            // onKeyClick stops adding at maxLength, so this branch is in practice reached by input
            // shorter than minLength, which is why the message speaks only of the minimum.
            if (language.equals(langEn))
            {
                AlertDialogHelper.showAlert(this, "Alert", "You must enter at least " + minLength + " numbers.");
            }
            else
            {
                AlertDialogHelper.showMessage(this, "최소한 " + minLength + " 자를 입력해야 합니다.");
            }
            return false;
        }
    }

    /**
     * Splits messageLayout into four stacked sections: the centre icon, the subtitle, the row of
     * PIN boxes, and a last section that fills what remains.
     */
    private void buildMessageView()
    {

        messageLayout.setOrientation(LinearLayout.VERTICAL);
        messageLayout.setBackgroundColor(Color.rgb(249, 249, 249));

        // Example at displayWidth 1080 on a long screen: icon_height 594, text_height 380,
        // input_height 95, button_height 118.
        int icon_height = (int) (displayWidth * 0.55), text_height = (int) (icon_height * 0.64), input_height = (int) (icon_height * 0.16), button_height = (int) (icon_height * 0.2);

        // Shorter screens use smaller ratios, e.g. width 1080 gives icon_height 518, text_height
        // 362, input_height 62, button_height 93.
        if (!isLongScreen)
        {
            icon_height = (int) (displayWidth * 0.48);
            text_height = (int) (icon_height * 0.7);
            input_height = (int) (icon_height * 0.12);
            button_height = (int) (icon_height * 0.18);
        }

        // text_height sizes the icon section, input_height the subtitle and button_height the PIN
        // box row; icon_height only feeds these values.
        int[] vertical_ratios = new int[] { text_height, input_height, button_height, LinearLayout.LayoutParams.MATCH_PARENT };

        messageLayout.setGravity(Gravity.CENTER);
        // Returns four child layouts added to messageLayout in order, sized by vertical_ratios.
        LinearLayout[] messageLayouts = LayoutHelper.createSizedLayouts(this, messageLayout, true, 4, vertical_ratios);

        // -- icon part --
        double icon_layout_w = text_height * 0.4;
        // The icon keeps a fixed aspect: with text_height 380 it is 152 pixels high and 152 / 1.31
        // = 116 wide.
        int layout_width = (int) (icon_layout_w / 1.31) ,layout_height = (int)icon_layout_w;
        
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(layout_width, layout_height);
        ImageView im = new ImageView(this);
        Drawable centerImageDrawable;

        if (language.equals(langEn))
        {
            centerImageDrawable = ViewFactory.getDrawable(context, iconDir + "image_center_en.png");
        }
        else
        {
            centerImageDrawable = ViewFactory.getDrawable(context, iconDir + "image_center.png");
        }

        im.setBackgroundDrawable(centerImageDrawable);
        im.setScaleType(ImageView.ScaleType.FIT_XY);
        messageLayouts[0].setGravity(Gravity.CENTER);
        messageLayouts[0].addView(im, imageParams);

        // -- text part/top label --
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        subTitleView = new TextView(this);
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, subFontSize);
        subTitleView.setTextColor(Color.DKGRAY);

        // Any subTitleAlign other than "left" or "right" centres the subtitle.
        if (subTitleAlign.equals("left"))
        {
            subTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        else if (subTitleAlign.equals("right"))
        {
            subTitleView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        else
        {
            subTitleView.setGravity(Gravity.CENTER);
        }

        subTitleView.setText(subTitle);

        // Side padding keeps long subtitles off the screen edges.
        messageLayouts[1].setPadding(dpToPx(20), 0, dpToPx(20), 0);

        messageLayouts[1].setGravity(Gravity.CENTER);
        messageLayouts[1].addView(subTitleView, lParams);

        // -- numbers inputted part --
        int input_fsize = 20;

        // With density 3 a spacer is 42 px, so at width 1080 each box is (1080 - 378) / 6 = 117 px
        // wide.
        int spacerWidth = dpToPx(14);
        // six boxes share the width with nine spacers
        int editTextWidth = (displayWidth - spacerWidth * 9) / 6;

        lParams = new LinearLayout.LayoutParams(editTextWidth, button_height);
        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(spacerWidth, button_height);

        messageLayouts[2].setOrientation(LinearLayout.HORIZONTAL);
        messageLayouts[2].setGravity(Gravity.CENTER);

        if (!isLongScreen)
            input_fsize = 18;

        // Two leading spacers, one after each of the six boxes and one trailing spacer make the
        // nine spacers the width formula counts.
        LinearLayout spacer = new LinearLayout(this);
        messageLayouts[2].addView(spacer, spacerParams);

        spacer = new LinearLayout(this);
        messageLayouts[2].addView(spacer, spacerParams);

        // The boxes only show progress; digits arrive through the keypad keys, never through
        // typing into them.
        for (int u = 0; u < 6; u++)
        {
            pinBoxes[u] = new EditText(this);
            pinBoxes[u].setTextSize(input_fsize);
            pinBoxes[u].setTextColor(0xFF323232);
            // Disabling click and focus keeps the system soft keyboard from opening over the
            // custom keypad.
            pinBoxes[u].setClickable(false);
            pinBoxes[u].setFocusable(false);
            pinBoxes[u].setFocusableInTouchMode(false);
            pinBoxes[u].setHorizontallyScrolling(true);
            pinBoxes[u].setPadding(dpToPx(5), 0, dpToPx(5), 0);
            pinBoxes[u].setGravity(Gravity.CENTER);
            ViewFactory.setBackgroundAsset(pinBoxes[u], iconDir + "box_6input_n.png");
            // Returning true consumes the long press, so no text-selection or paste handling
            // starts on a box.
            pinBoxes[u].setOnLongClickListener(new OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    return true;
                }
            });
            messageLayouts[2].addView(pinBoxes[u], lParams);
            spacer = new LinearLayout(this);
            messageLayouts[2].addView(spacer, spacerParams);

        }

        spacer = new LinearLayout(this);
        messageLayouts[2].addView(spacer, spacerParams);
    }

    /**
     * Creates the four weighted table rows and all key views, but places no key in any row;
     * buildSoundButton does that and can redo it.
     */
    private void buildNumpad()
    {
        numpadContainer.setOrientation(LinearLayout.VERTICAL);
        numpadTable = new TableLayout(this);
        
        // Height 0 with weight 1 lets the table fill the numpad section however tall setUp made
        // it.
        LinearLayout.LayoutParams tableParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
        numpadTable.setLayoutParams(tableParams);
        numpadTable.setGravity(Gravity.CENTER);
        numpadContainer.addView(numpadTable);

        rowFirst = new TableRow(this);
        rowSecond = new TableRow(this);
        rowThird = new TableRow(this);
        rowFourth = new TableRow(this);

        // Each row takes an equal quarter of the table height.
        TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
        numpadTable.addView(rowFirst, rowParams);
        numpadTable.addView(rowSecond, rowParams);
        numpadTable.addView(rowThird, rowParams);
        numpadTable.addView(rowFourth, rowParams);

        // Digit and reset keys take a full column; the delete key takes half, sharing the third
        // column of the last row with the sound toggle.
        TableRow.LayoutParams lParams = new TableRow.LayoutParams(keyWidth, keyHeight);
        TableRow.LayoutParams delLParams = new TableRow.LayoutParams(keyWidth / 2, keyHeight);

        // Each digit key gets the same pressed/normal background and its own digit image; the id
        // set below is the value the click handler enters.
        for (int i = 0; i < keyButtons.length; i++)
        {
            keyButtons[i] = new ImageButton(this);
            keyButtons[i].setLayoutParams(lParams);

            StateListDrawable buttonDrawable = ViewFactory.createPressedDrawable(this,
                                                                                 keypadImageDir + "numpad_phone_p_num_n.png",
                                                                                 keypadImageDir + "numpad_phone_p_num_s.png");

            keyButtons[i].setBackgroundDrawable(buttonDrawable);
            ViewFactory.setImageAsset(keyButtons[i], keypadImageDir + "numpad_phone_p_" + i + ".png");
            keyButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
            keyButtons[i].setPadding(0, 0, 0, 0);
            keyButtons[i].setId(i);
            keyButtons[i].setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onKeyClick(v);
                }
            });

            String keyContentDesc = "";
            switch (i) {
                case 0:
                    keyContentDesc = "숫자 영";
                    break;
                case 1:
                    keyContentDesc = "숫자 일";
                    break;
                case 2:
                    keyContentDesc = "숫자 이";
                    break;
                case 3:
                    keyContentDesc = "숫자 삼";
                    break;
                case 4:
                    keyContentDesc = "숫자 사";
                    break;
                case 5:
                    keyContentDesc = "숫자 오";
                    break;
                case 6:
                    keyContentDesc = "숫자 육";
                    break;
                case 7:
                    keyContentDesc = "숫자 칠";
                    break;
                case 8:
                    keyContentDesc = "숫자 팔";
                    break;
                case 9:
                    keyContentDesc = "숫자 구";
                    break;
            }
            keyButtons[i].setContentDescription(keyContentDesc);

        }

        // Reset is created once and re-added on every rebuild of the rows.
        resetButton = new Button(this);
        resetButton.setLayoutParams(lParams);

        StateListDrawable resetButtonDrawable;

        if (language.equals(langEn))
        {
            resetButtonDrawable = ViewFactory.createPressedDrawable(this,
                                                                    keypadImageDir + "numpad_phone_p_reset_n_en.png",
                                                                    keypadImageDir + "numpad_phone_p_reset_s_en.png");
        }
        else
        {
            resetButtonDrawable = ViewFactory.createPressedDrawable(this,
                                                                    keypadImageDir + "numpad_phone_p_reset_n.png",
                                                                    keypadImageDir + "numpad_phone_p_reset_s.png");
        }
        resetButton.setBackgroundDrawable(resetButtonDrawable);

        // Rebuilding calls buildSoundButton, which deals the keys into a new order, then clears
        // the input and empties the boxes.
        resetButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                buildSoundButton();
                keyPadControl.clearChar();
                updateBoxes("", false);
            }
        });

        if (language.equals(langEn))
        {
            resetButton.setContentDescription("리어레인지먼트");
        }
        else
        {
            resetButton.setContentDescription("재배열");
        }

        // Half width so it fits beside the sound toggle in one column.
        deleteButton = new Button(this);
        deleteButton.setLayoutParams(delLParams);

        StateListDrawable deleteButtonDrawable = ViewFactory.createPressedDrawable(this,
                                                                                   keypadImageDir + "numpad_phone_p_del_n.png",
                                                                                   keypadImageDir + "numpad_phone_p_del_s.png");

        deleteButton.setBackgroundDrawable(deleteButtonDrawable);
        // A tap removes one digit through onDeleteClick.
        deleteButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onDeleteClick();
            }
        });
        // A long press clears all digits at once; returning true stops the tap handler from also
        // firing.
        deleteButton.setOnLongClickListener(new OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                keyPadControl.clearChar();
                updateBoxes("", false);
                return true;
            }
        });

        if (language.equals(langEn))
        {
            deleteButton.setContentDescription("델리트");
        }
        else
        {
            deleteButton.setContentDescription("삭제");
        }
    }

    /**
     * Gives callers the control object holding the typed digits, for example after confirm returns
     * RESULT_OK.
     */
    public static SafeKeyPadControl getKeyPad(KeyPadActivity keypadActivity)
    {
        return keypadActivity.keyPadControl;
    }

    /**
     * Redraws the six boxes from m_nInputLength, with the box of the latest digit highlighted; add
     * marks a new digit, whose highlight is later reverted.
     */
    private void updateBoxes(String str, boolean add)
    {
        // -- reset every box --
        for (int i = 0; i < 6; i++)
        {
            // Every box is reset first, so boxes past a shortened input end up empty after a
            // delete or clear.
            ViewFactory.setBackgroundAsset(pinBoxes[i], iconDir + "box_6input_n.png");
            pinBoxes[i].setText("");
        }

        // -- update box visuals --
        if (add)
        {
            // With three digits typed, boxes 0 to 2 show maskChar and box 2 gets the selected
            // background.
            for (int i = 0; i < keyPadControl.m_nInputLength; i++)
            {
                pinBoxes[i].setText(maskChar);
            }
            // The add path is reached only from onKeyClick after addChar, so the length is at
            // least 1 and the index is not negative.
            ViewFactory.setBackgroundAsset(pinBoxes[keyPadControl.m_nInputLength - 1], iconDir + "box_6input_s.png");

            // Posted runnables are not removed by this call, so a quick earlier task can still run
            // and revert the highlight on the current last box sooner than 1.5 seconds.
            handler.removeMessages(0);
            // After 1.5 seconds the latest box returns to the normal background; the guard inside
            // covers input cleared in the meantime.
            handler.postDelayed(new Runnable()
            {
                public void run()
                {
                    for (int i = 0; i < keyPadControl.m_nInputLength; i++)
                    {
                        pinBoxes[i].setText(maskChar);
                    }
                    if (keyPadControl.m_nInputLength > 0)
                    {
                        ViewFactory.setBackgroundAsset(pinBoxes[keyPadControl.m_nInputLength - 1],
                                                       iconDir + "box_6input_n.png");
                    }
                }
            }, 1500L);
        }
        else
        {
            // After a delete, the new last box keeps the selected background with no timeout; at
            // zero length all boxes stay empty and plain.
            if (keyPadControl.m_nInputLength > 0)
            {
                for (int i = 0; i < keyPadControl.m_nInputLength; i++)
                {
                    pinBoxes[i].setText(maskChar);
                }
                ViewFactory.setBackgroundAsset(pinBoxes[keyPadControl.m_nInputLength - 1], iconDir + "box_6input_s.png");
            }
        }
    }

    /**
     * Fills the title section with one bold, centred line of topTitle.
     */
    private void buildTitle()
    {

        titleLayout.setOrientation(LinearLayout.VERTICAL);
        titleLayout.setBackgroundColor(Color.rgb(255, 255, 255));

        titleLayout.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        topTitleView = new TextView(this);
        topTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, topFontSize);

        topTitleView.setTextColor(Color.DKGRAY);
        topTitleView.setGravity(Gravity.CENTER);
        topTitleView.setText(topTitle);
        Typeface tf = topTitleView.getTypeface();
        topTitleView.setTypeface(tf, Typeface.BOLD);

        titleLayout.addView(topTitleView, lParams);
    }

    /**
     * Creates the root layout and, only when both licence checks pass, the four sections sized by
     * the heights setUp computed.
     */
    private void buildLayout()
    {
        rootLayout = new LinearLayout(this);
        LinearLayout.LayoutParams pLayout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        // The root becomes the content view before anything is added, so each later addView shows
        // directly on screen.
        setContentView(rootLayout);
        rootLayout.setBackgroundColor(Color.WHITE);

        // Both KeyPadControl.getLicenseStatus and CertVerifier.isVerified must return true;
        // otherwise none of the sections, buttons or keys exist.
        if (KeyPadControl.getLicenseStatus() && CertVerifier.isVerified())
        {
            // Sections run top to bottom: title, message, confirm/cancel, numpad.
            int[] vertical_ratios = new int[] { titleHeight, messageHeight, buttonHeight, numpadHeight };
            LinearLayout[] sections = LayoutHelper.createSizedLayouts(this, rootLayout, true, 4, vertical_ratios);

            titleLayout = sections[0];
            messageLayout = sections[1];
            buttonLayout = sections[2];
            numpadContainer = sections[3];

            buildTitle();
            buildMessageView();
            addButtons();
            buildNumpad();
        }
        else
        {
            // Failure path: a single centred label built from keypadCode replaces the whole
            // keypad.
            rootLayout.setGravity(Gravity.CENTER);
            ViewFactory.createLabelButton(rootLayout, pLayout, keypadCode + "SE");
        }
    }

    /**
     * Rebuilds the sound toggle and its container, then clears all four rows and re-adds every key
     * in a new random layout.
     */
    public void buildSoundButton()
    {
        // unlicensed: buildLayout made only the licence text, there are no rows to fill
        if (rowFirst == null)
        {
            return;
        }
        LinearLayout.LayoutParams lParams;
        lParams = new LinearLayout.LayoutParams(keyWidth / 2, keyHeight);
        // A fresh toggle is made on each call, so its listener and artwork follow the soundMode
        // current at that moment.
        soundToggle = new ToggleButton(this);
        soundToggle.setLayoutParams(lParams);

        soundToggle.setText("");
        soundToggle.setTextOff("");
        soundToggle.setTextOn("");

        if (language.equals(langEn))
        {
            soundToggle.setContentDescription("Sound Button");
        }
        else
        {
            soundToggle.setContentDescription("사운드 버튼");
        }

        StateListDrawable buttonDrawable;

        // The on and off icon pairs are passed in swapped order by soundMode, because the new
        // toggle always starts in the same checked state whatever the mode.
        if (soundMode == 1)
        {
            buttonDrawable = ViewFactory.createCheckedDrawable(this,
                                                               soundIconPaths[0],
                                                               soundIconPaths[1],
                                                               soundIconPaths[2],
                                                               soundIconPaths[3]);
        }
        else
        {
            buttonDrawable = ViewFactory.createCheckedDrawable(this,
                                                               soundIconPaths[2],
                                                               soundIconPaths[3],
                                                               soundIconPaths[0],
                                                               soundIconPaths[1]);
        }

        soundToggle.setBackgroundDrawable(buttonDrawable);

        soundToggle.setOnCheckedChangeListener(new OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The mode is saved to soundstatus.txt, from which setUp reads the starting value.
                if (soundMode == 0)
                {
                    soundMode = 1;
                }
                else
                {
                    soundMode = 0;
                }
                FileStore.writeFile(context, "soundstatus.txt", String.valueOf(soundMode));
            }
        });
        // Returning false lets touches fall through to the toggle's own click handling.
        soundToggle.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return false;
            }
        });

        // deleteButton is reused across calls and a view may have only one parent, so the old
        // container is emptied before deleteButton joins the new one.
        if (soundContainer != null)
        {
            soundContainer.removeAllViews();
            soundContainer = null;
        }

        soundContainer = new LinearLayout(this);
        TableRow.LayoutParams stableLp = new TableRow.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
        soundContainer.setOrientation(LinearLayout.HORIZONTAL);

        // One generator serves both layouts, picking the shuffled order or the rotated start.
        SecureRandom rnd = new SecureRandom();
        int[] randomNumHolder = new int[10];
        int tempDigit;
        int counter;

        // Rows are cleared first for the same reason: each key view is re-added and cannot still
        // belong to a row.
        if (shuffleKeys)
        {
            rowFirst.removeAllViews();
            rowSecond.removeAllViews();
            rowThird.removeAllViews();
            rowFourth.removeAllViews();

            counter = 0;

            // draw the ten digits in random order without repeats
            while (counter < 10)
            {
                // Draws are retried until unused, e.g. draws 3, 3, 7 fill the first two slots with
                // 3 and 7; the loop ends once all ten digits are placed.
                tempDigit = rnd.nextInt(10);

                boolean redundant = false;
                for (int i = 0; i < counter; i++)
                {
                    if (randomNumHolder[i] == tempDigit)
                    {
                        redundant = true;
                        break;
                    }
                }

                if (redundant == false)
                {
                    randomNumHolder[counter] = tempDigit;
                    counter++;
                }
            }

            // Slots 0 to 8 fill three rows of three; slot 9 goes to the middle of the last row,
            // between reset and the sound/delete pair.
            rowFirst.addView(keyButtons[randomNumHolder[0]]);
            rowFirst.addView(keyButtons[randomNumHolder[1]]);
            rowFirst.addView(keyButtons[randomNumHolder[2]]);

            rowSecond.addView(keyButtons[randomNumHolder[3]]);
            rowSecond.addView(keyButtons[randomNumHolder[4]]);
            rowSecond.addView(keyButtons[randomNumHolder[5]]);

            rowThird.addView(keyButtons[randomNumHolder[6]]);
            rowThird.addView(keyButtons[randomNumHolder[7]]);
            rowThird.addView(keyButtons[randomNumHolder[8]]);

            rowFourth.addView(resetButton);
            rowFourth.addView(keyButtons[randomNumHolder[9]]);
            rowFourth.addView(soundContainer, stableLp);

            soundContainer.addView(soundToggle);
            soundContainer.addView(deleteButton);
        }
        else
        {
            // Rotated layout: digits keep their cyclic order and only the starting digit is
            // random.
            rowFirst.removeAllViews();
            rowSecond.removeAllViews();
            rowThird.removeAllViews();
            rowFourth.removeAllViews();

            // The identity table makes each slot index equal its digit, so the rotation below
            // walks digits directly.
            for (int i = 0; i < 10; i++)
            {
                randomNumHolder[i] = i;
            }

            // rotate the digit order from a new random start, never 1 and never the previous one
            do {
                tempDigit = rnd.nextInt(10);
            } while (tempDigit == 1 || tempDigit == lastShuffleIndex);
            // Stored so the next call cannot pick the same start, so each reset changes the
            // layout.
            lastShuffleIndex = tempDigit;

            // Example start 4: rows read 4 5 6, 7 8 9, 0 1 2, then reset, 3 and the sound/delete
            // pair; a start of 1 would give the plain 1-to-9 phone order.
            rowFirst.addView(keyButtons[randomNumHolder[tempDigit]]);

            // Each step adds one and wraps 10 back to 0, so ten steps visit every digit once.
            tempDigit = tempDigit + 1;
            if (tempDigit == 10)
            {
                tempDigit = 0;
            }
            
            rowFirst.addView(keyButtons[randomNumHolder[tempDigit]]);

            tempDigit = tempDigit + 1;
            if (tempDigit == 10)
            {
                tempDigit = 0;
            }
            rowFirst.addView(keyButtons[randomNumHolder[tempDigit]]);

            tempDigit = tempDigit + 1;
            if (tempDigit == 10)
            {
                tempDigit = 0;
            }
            rowSecond.addView(keyButtons[randomNumHolder[tempDigit]]);

            tempDigit = tempDigit + 1;
            if (tempDigit == 10)
            {
                tempDigit = 0;
            }
            rowSecond.addView(keyButtons[randomNumHolder[tempDigit]]);

            tempDigit = tempDigit + 1;
            if (tempDigit == 10)
            {
                tempDigit = 0;
            }

            rowSecond.addView(keyButtons[randomNumHolder[tempDigit]]);
            tempDigit = tempDigit + 1;
            if (tempDigit == 10)
            {
                tempDigit = 0;
            }
            rowThird.addView(keyButtons[randomNumHolder[tempDigit]]);

            tempDigit = tempDigit + 1;
            if (tempDigit == 10)
            {
                tempDigit = 0;
            }
            rowThird.addView(keyButtons[randomNumHolder[tempDigit]]);

            tempDigit = tempDigit + 1;
            if (tempDigit == 10)
            {
                tempDigit = 0;
            }
            rowThird.addView(keyButtons[randomNumHolder[tempDigit]]);

            tempDigit = tempDigit + 1;
            if (tempDigit == 10)
            {
                tempDigit = 0;
            }
            // The last row has the same shape in both branches, so the keys and half-width
            // controls line up the same way.
            rowFourth.addView(resetButton);
            rowFourth.addView(keyButtons[randomNumHolder[tempDigit]]);
            rowFourth.addView(soundContainer, stableLp); // sound/delete button container

            soundContainer.addView(soundToggle);
            soundContainer.addView(deleteButton);
        }
    }
    
    /**
     * Entry point that must run after displayWidth, displayHeight and the base-class text settings
     * hold their values, since every size and label below reads them.
     */
    public void setUp()
    {
        // Starts each keypad session with no digits.
        keyPadControl.clearChar();
        ViewFactory.clearCache();
        handler = new Handler();
        // Example at 1080 x 1920: title and buttons 167 px each, numpad 799, message gets the
        // remaining 787, each key 199 high and 360 wide.
        titleHeight = (int) (displayWidth * 0.155);
        buttonHeight = (int) (displayWidth * 0.155);
        numpadHeight = (int) (displayWidth * 0.74);
        messageHeight = displayHeight - (titleHeight + buttonHeight + numpadHeight);
        // Four rows share the numpad height and three columns share the width.
        keyHeight = (int) (numpadHeight / 4.0);
        keyWidth = displayWidth / 3;

        // -- sound mode --
        String soundStatus = FileStore.readFile(context, "soundstatus.txt");

        // No saved file leaves soundMode at its default of 1; any saved value other than "1" turns
        // sound off.
        if (soundStatus != null)
        {
            if (soundStatus.equalsIgnoreCase("1"))
            {
                Log.d("KeyPadCertPass", "SOUND SET 1");
                soundMode = 1;
            }
            else
            {
                Log.d("KeyPadCertPass", "SOUND SET 0");
                soundMode = 0;
            }
        }

        // -- build --
        buildLayout();
        // The click sound is loaded only after the layout is built; buildSoundButton then places
        // the keys in their first layout.
        initSound();
        buildSoundButton();
    }
    
    /**
     * Plays only when soundMode is 1; soundMode flips on each toggle change and is saved to the
     * sound status file.
     */
    public void playClick()
    {
        if (soundMode == 1)
        {
            clickPlayer.start();
        }
    }

    /**
     * Scales by screen density and truncates, e.g. 14 dp at density 2.75 gives 38 px.
     */
    @Override
    public int dpToPx(int dp)
    {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density);

    }

    /**
     * Appends the pressed key's digit, taken from its view id, unless the input already holds
     * maxLength digits.
     */
    public void onKeyClick(View v)
    {
        // At the limit the press is ignored silently, with no sound and no redraw.
        if (keyPadControl.m_nInputLength >= maxLength)
        {
            return;
        }
        keyPadControl.addChar(v.getId());
        playClick();

        // add set to true highlights the new box and schedules its revert.
        updateBoxes("" + v.getId(), true);
    }

    /**
     * Removes the last digit and redraws the boxes; nothing happens on empty input.
     */
    public void onDeleteClick()
    {
        if (keyPadControl.m_nInputLength == 0)
        {
            return;
        }
        keyPadControl.delChar();
        updateBoxes("", false);
    }

}
