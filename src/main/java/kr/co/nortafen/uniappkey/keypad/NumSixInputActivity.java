/*
 * Runs a full-screen numeric PIN keypad that collects up to six digits, shows progress as six
 * filled dots and hands the entry to listeners once it is complete. Construction sets defaults,
 * onCreate records the context and the sound-button image paths, and initialize then sizes the
 * screen, reads the saved sound preference, builds the views, loads the key tick and places the
 * keys. Digits go into the shared SafeKeyPadControl singleton rather than into local fields, so
 * the dots, the length checks and the delete action all read m_nInputLength from it.
 * buildBottomRow can run again to re-place the keys, either fully shuffled or as a rotated
 * sequence.
 */
package kr.co.nortafen.uniappkey.keypad;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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
import com.aldetor.cert.ui2.ViewFactory;
import kr.co.nortafen.uniappkey.KeyPadControl;
import kr.co.nortafen.uniappkey.SafeKeyPadControl;

public class NumSixInputActivity extends KeypadBaseActivity {


   public TableLayout keypadTable;
   public TableRow rowOne;
   public TableRow rowTwo;
   public TableRow rowThree;
   public TableRow rowFour;
   /**
    * Heights and widths below are pixels derived from displayWidth in initialize; they stay 0
    * until it runs.
    */
   public int keypadHeight;
   public int keyWidth;
   public LinearLayout headerLayout, rootLayout, keypadLayout;
   public LinearLayout displayLayout, actionLayout;
   /**
    * minLength is the shortest entry the confirm check accepts; requiredLength both caps typing
    * and triggers the delayed result when reached.
    */
   public int minLength, requiredLength;
   /**
    * Indexed by digit, so digitButtons[d] always carries id d even when the keys are shuffled on
    * screen.
    */
   public ImageButton[] digitButtons;
   public Button resetButton, deleteButton;
   public Handler handler;
   public ToggleButton[] dotButtons;
   public String language = "en";
   public String keypadImageDir = "keypad_201909/";
   public String iconDir = "icons_201909/";
   public String soundFile = "sound/tock.wav";
   public final String langKo = "ko";
   public final String langEn = "en";
   public Context context;
   public int headerHeight, actionHeight, buttonHeight;
   /**
    * Whatever height is left for the display section once header, action bar and keypad are taken
    * from the full displayHeight.
    */
   public int displayHeight2;
   /**
    * 1 means the tick plays and 0 means silent; it is an int, not a boolean, because it is
    * compared with the saved "1" setting and passed through the static accessors.
    */
   public int soundEnabled;
   /**
    * Four asset paths: sound-on normal/pressed at 0 and 1, sound-off normal/pressed at 2 and 3;
    * buildBottomRow picks pairs from them by index.
    */
   public final String[] soundImages;
   public MediaPlayer player;
   /**
    * true selects a full random permutation of the digit keys; false selects the in-order layout
    * rotated to a random start.
    */
   public boolean randomizeKeys;
   public ToggleButton soundToggle;
   public LinearLayout bottomRow;
   /**
    * Shared singleton that owns the typed digits; clearChar in initialize empties any entry left
    * from an earlier screen.
    */
   public SafeKeyPadControl keyPad;
   public int counter;
   /**
    * Start offset used by the previous non-random layout; starting at 1 means the first layout is
    * only kept from offset 1, which is excluded anyway.
    */
   public int lastRandom;
   public static final String SCREEN_TAG = "ZNumSixInput";

   public NumSixInputActivity(){
      context = null;
      counter = 0;
      randomizeKeys = false;
      headerHeight = displayHeight2 = actionHeight = keypadHeight = 0;
      keyWidth = buttonHeight = 0;
      digitButtons = new ImageButton[10];
      dotButtons = new ToggleButton[6];
      soundEnabled = 1;
      soundImages = new String[4];
      player = null;
      bottomRow = null;
      keyPad = SafeKeyPadControl.getInstance();
      lastRandom = 1;
   }

   /**
    * Must run after onCreate, since it reads the saved sound setting through this.context, which
    * onCreate assigns. The order matters: the preference must be known before buildBottomRow picks
    * the sound-button images, and buildLayout must create the table rows before buildBottomRow
    * fills them.
    */
   public void initialize() {
      this.keyPad.clearChar();
      ViewFactory.clearCache();
      handler = new Handler();
      int smallDimension = this.displayWidth;
// The UI is divided into four vertical sections
      this.headerHeight = (int)(0.155 * smallDimension);
      this.actionHeight = (int)(0.155 * smallDimension);
      this.keypadHeight = (int)(0.74 * smallDimension);
      this.displayHeight2 = this.displayHeight -
              (this.headerHeight + this.actionHeight + this.keypadHeight);
      this.buttonHeight = this.keypadHeight / 4;
      this.keyWidth = smallDimension / 3;
      String soundStatus = FileStore.readFile(this.context, "soundstatus.txt");
      // With no saved file soundEnabled keeps its constructor default of 1; any saved text other
      // than "1" (case ignored) turns the sound off.
      if(soundStatus != null) {
         if(soundStatus.equalsIgnoreCase("1")) {
            Log.d("KeyPadCertPass", "SOUND SET 1");
            this.soundEnabled = 1;
         } else {
            Log.d("KeyPadCertPass", "SOUND SET 0");
            this.soundEnabled = 0;
         }
      }
      this.buildLayout();
      this.loadSound();
      this.buildBottomRow();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.context = this;
      // Paths are built here, not in the constructor, so they use keypadImageDir as it stands when
      // the activity is created.
      this.soundImages[0] = this.keypadImageDir + "numpad_phone_p_soundon_n.png";
      this.soundImages[1] = this.keypadImageDir + "numpad_phone_p_soundon_s.png";
      this.soundImages[2] = this.keypadImageDir + "numpad_phone_p_soundoff_n.png";
      this.soundImages[3] = this.keypadImageDir + "numpad_phone_p_soundoff_s.png";
   }

   @Override
   public void onDestroy() {
      // Releasing the player frees its native audio resources; it can be null if the activity is
      // destroyed before initialize has run.
      ViewFactory.clearCache();
      if(this.player != null) {
         this.player.release();
      }
      super.onDestroy();
   }

   /**
    * On an empty entry nothing is deleted and the dots are left as they are.
    */
   public void onDeleteClick() {
      if(this.keyPad.m_nInputLength == 0) {
         return;
      }
      this.keyPad.delChar();
      this.updateDots(this.keyPad.m_nInputLength);
   }

   /**
    * Extra taps after the required length are ignored, so the entry can never exceed
    * requiredLength.
    */
   public void onDigitClick(View view) {
      if(this.keyPad.m_nInputLength >= this.requiredLength) {
         return;
      }
      // The button id is the digit value set in buildKeypad, so this passes 0 to 9 into the keypad
      // control.
      this.keyPad.addChar(view.getId());
      this.playTick();
      this.updateDots(this.keyPad.m_nInputLength);
      // Only the tap that makes the length exactly equal to requiredLength schedules the result,
      // 300 ms later, which leaves time for the last dot to show filled.
      if(this.keyPad.m_nInputLength == this.requiredLength) {
         this.handler.removeMessages(0);
         this.handler.postDelayed(new ResultRunnable(this), 300L);
      }
   }

   private void buildLayout() {
      this.rootLayout = new LinearLayout(this);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
      this.rootLayout.setOrientation(LinearLayout.VERTICAL);
      this.setContentView(this.rootLayout);
      this.rootLayout.setBackgroundColor(Color.WHITE);
      // Only when both the licence and the certificate check pass does the screen get its four
      // sections; otherwise it shows one centred text built from keypadCode and the rows stay
      // null, which buildBottomRow checks for.
      if(KeyPadControl.getLicenseStatus() && CertVerifier.isVerified()) {
         // Order matches top-to-bottom placement: header, display, action bar, keypad.
         int[] sizes = new int[] {this.headerHeight, this.displayHeight2,
                 this.actionHeight, this.keypadHeight};
         LinearLayout[] sections = LayoutHelper.createSizedLayouts(this,
                 this.rootLayout,
                 true, 4, sizes);
         this.headerLayout = sections[0];
         this.displayLayout = sections[1];
         this.actionLayout = sections[2];
         this.keypadLayout = sections[3];
         this.buildHeader();
         this.buildDisplay();
         this.buildActions();
         this.buildKeypad();
      } else {
         this.rootLayout.setGravity(Gravity.CENTER);
         ViewFactory.createTextView(this.rootLayout, params,
                 this.keypadCode + "" + "SE");
      }

   }

   private void buildHeader() {
      this.headerLayout.setOrientation(LinearLayout.VERTICAL);
      this.headerLayout.setBackgroundColor(Color.rgb(255, 255, 255));
      this.headerLayout.setGravity(Gravity.CENTER);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
      this.topTitleView = new TextView(this);
      this.topTitleView.setTextSize(1, this.topFontSize);
      this.topTitleView.setTextColor(Color.DKGRAY);
      this.topTitleView.setGravity(Gravity.CENTER);
      this.topTitleView.setText(this.topTitle);
      Typeface typeface = this.topTitleView.getTypeface();
      this.topTitleView.setTypeface(typeface, Typeface.BOLD);
      this.headerLayout.addView(this.topTitleView, params);
   }

   private void buildDisplay() {
      this.displayLayout.setOrientation(LinearLayout.VERTICAL);
      this.displayLayout.setBackgroundColor(Color.rgb(249, 249, 249));
      // Example for a long screen with displayWidth 1080: target 594, split into 320, 154 and 118,
      // and the -1 lets the fourth section take the rest. Shorter screens use 0.48 ratios so the
      // display band shrinks.
      int targetHeight = (int)(this.displayWidth * 0.55);
      int upperHeight = (int)(0.54 * targetHeight);
      int middleHeight = (int)(targetHeight * 0.26);
      int lowerHeight = (int)(targetHeight * 0.2);
      if (!this.isLongScreen) {
         targetHeight = (int)(this.displayWidth * 0.48);
         upperHeight = (int)(0.48 * targetHeight);
         middleHeight = (int)(0.26 * targetHeight);
         lowerHeight = (int)(targetHeight * 0.2);
      }
      int[] sizes = new int[] {upperHeight, middleHeight, lowerHeight, -1};
      this.displayLayout.setGravity(Gravity.CENTER);
      LinearLayout[] sections = LayoutHelper.createSizedLayouts(this,
              this.displayLayout,
              true, 4, sizes);
      // With upperHeight 320 the icon is 128 high and 128 / 1.31 = 97 wide, keeping its aspect
      // ratio.
      double iconSize = 0.4 * upperHeight;
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(iconSize / 1.31), (int)iconSize);
      ImageView imageView = new ImageView(this);
      imageView.setBackgroundDrawable(this.language.equals("en")
              ? ViewFactory.getDrawable(this.context,
              this.iconDir + "image_center_en.png")
              : ViewFactory.getDrawable(this.context,
              this.iconDir + "image_center.png"));
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      sections[0].setGravity(Gravity.CENTER);
      sections[0].addView(imageView, params);
      params = new LinearLayout.LayoutParams(-1, -1);
      this.subTitleView = new TextView(this);
      this.subTitleView.setTextSize(1, this.subFontSize);
      this.subTitleView.setTextColor(Color.DKGRAY);
      if(this.subTitleAlign.equals("left")) {
         this.subTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
      } else if(this.subTitleAlign.equals("right")) {
         this.subTitleView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
      } else {
         this.subTitleView.setGravity(Gravity.CENTER);
      }

      this.subTitleView.setText(this.subTitle);
      sections[1].setPadding(this.dpToPx(20), 0, this.dpToPx(20), 0);
      sections[1].setGravity(Gravity.CENTER);
      sections[1].addView(this.subTitleView, params);
      // Six equal cells share 45% of the width; at width 1080 that is 486 wide, 81 per cell and 64
      // per dot (80% of the cell).
      int rowWidth = (int)(this.displayWidth * 0.45);
      int dotSize = rowWidth / 6;
      LinearLayout.LayoutParams bandParams = new LinearLayout.LayoutParams(rowWidth, lowerHeight);
      LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(dotSize, rowWidth);
      LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams((int)(dotSize * 0.8), (int)(dotSize * 0.8));
      sections[2].setOrientation(LinearLayout.HORIZONTAL);
      sections[2].setGravity(Gravity.CENTER);
      LinearLayout container = new LinearLayout(this.context);
      sections[2].addView(container, bandParams);
      LinearLayout[] columns = new LinearLayout[6];
      container.setOrientation(LinearLayout.HORIZONTAL);
      container.setGravity(Gravity.CENTER);
      int i;
      for(i = 0; i < 6; ++i) {
         columns[i] = new LinearLayout(this.context);
         container.addView(columns[i], cellParams);
      }

      for(i = 0; i < 6; ++i) {
         columns[i].setOrientation(LinearLayout.HORIZONTAL);
         columns[i].setGravity(Gravity.CENTER);
         // The dots are display-only: they are neither clickable nor focusable, and only
         // updateDots checks them.
         this.dotButtons[i] = new ToggleButton(this.context);
         this.dotButtons[i].setLayoutParams(dotParams);
         this.dotButtons[i].setText("");
         this.dotButtons[i].setTextOff("");
         this.dotButtons[i].setTextOn("");
         StateListDrawable dotDrawable = ViewFactory.createCheckedDrawable(this.context,
                 this.iconDir + "spot_no.png",
                 this.iconDir + "spot_no.png",
                 this.iconDir + "spot_yes.png",
                 this.iconDir + "spot_yes.png");
         this.dotButtons[i].setBackgroundDrawable(dotDrawable);
         this.dotButtons[i].setClickable(false);
         this.dotButtons[i].setFocusable(false);
         this.dotButtons[i].setChecked(false);
         columns[i].addView(this.dotButtons[i]);
      }

   }

   /**
    * Both buttons take half the width; cancel is added first, so it sits on the left and confirm
    * on the right.
    */
   private void buildActions() {
      StateListDrawable submitDrawable;
      StateListDrawable cancelDrawable;
      this.actionLayout.setOrientation(LinearLayout.HORIZONTAL);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.displayWidth / 2, -1);
      ImageButton submitButton = new ImageButton(this.context);
      ImageButton cancelButton = new ImageButton(this.context);
      if(this.language.equals("en")) {
         submitButton.setContentDescription("Confirm");
         cancelButton.setContentDescription("Cancel");
         submitDrawable = ViewFactory.createPressedDrawable(this.context,
                 this.iconDir + "button_enter_en.png",
                 this.iconDir + "button_enter_en_s.png");
         cancelDrawable = ViewFactory.createPressedDrawable(this.context,
                 this.iconDir + "button_cancel_en.png",
                 this.iconDir + "button_cancel_en_s.png");
      } else {
         submitButton.setContentDescription("확인");
         cancelButton.setContentDescription("취소");
         submitDrawable = ViewFactory.createPressedDrawable(this.context,
                 this.iconDir + "button_enter.png",
                 this.iconDir + "button_enter_s.png");
         cancelDrawable = ViewFactory.createPressedDrawable(this.context,
                 this.iconDir + "button_cancel.png",
                 this.iconDir + "button_cancel_s.png");
      }

      submitButton.setLayoutParams(params);
      submitButton.setScaleType(ImageView.ScaleType.FIT_XY);
      submitButton.setBackgroundDrawable(submitDrawable);
      // Ids 1 and 2 are given explicitly; the confirm and cancel actions are handled by their own
      // listeners, not by onDigitClick.
      submitButton.setId(1);
      submitButton.setOnClickListener(new NumSixConfirmClickListener(this));
      cancelButton.setLayoutParams(params);
      cancelButton.setScaleType(ImageView.ScaleType.FIT_XY);
      cancelButton.setBackgroundDrawable(cancelDrawable);
      cancelButton.setId(2);
      cancelButton.setOnClickListener(new CancelClickListener(this));
      this.actionLayout.addView(cancelButton, params);
      this.actionLayout.addView(submitButton, params);
   }

   private void buildKeypad() {
      this.keypadLayout.setOrientation(LinearLayout.VERTICAL);
      this.keypadTable = new TableLayout(this);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 0, 1.0f);
      this.keypadTable.setLayoutParams(params);
      this.keypadTable.setGravity(Gravity.CENTER);
      this.keypadLayout.addView(this.keypadTable);
      this.rowOne = new TableRow(this);
      this.rowTwo = new TableRow(this);
      this.rowThree = new TableRow(this);
      this.rowFour = new TableRow(this);
      TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(-1, 0, 1.0f);
      this.keypadTable.addView(this.rowOne, tableParams);
      this.keypadTable.addView(this.rowTwo, tableParams);
      this.keypadTable.addView(this.rowThree, tableParams);
      this.keypadTable.addView(this.rowFour, tableParams);
      // Digit and reset keys take a full key width; delete gets half, so the sound toggle and
      // delete together fill the last cell of row four.
      TableRow.LayoutParams digitParams = new TableRow.LayoutParams(this.keyWidth, this.buttonHeight);
      TableRow.LayoutParams specialParams = new TableRow.LayoutParams(this.keyWidth / 2, this.buttonHeight);

      // Each digit button's id is its digit value
      for (int i = 0; i < this.digitButtons.length; ++i) {
         this.digitButtons[i] = new ImageButton(this);
         this.digitButtons[i].setLayoutParams(digitParams);
         StateListDrawable rs = ViewFactory.createPressedDrawable(this,
                 this.keypadImageDir + "numpad_phone_p_num_n.png",
                 this.keypadImageDir + "numpad_phone_p_num_s.png");
         this.digitButtons[i].setBackgroundDrawable(rs);
         ViewFactory.setImageAsset(this.digitButtons[i],
                 this.keypadImageDir + "numpad_phone_p_" + i + ".png");
         this.digitButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
         this.digitButtons[i].setPadding(0, 0, 0, 0);
         // The id must equal the digit, because onDigitClick sends view.getId() to addChar.
         this.digitButtons[i].setId(i);
         this.digitButtons[i].setOnClickListener(new DigitClickListener(this));
         String cd = "";
         // These button content descriptions are useful for TalkBack
         switch (i) {
            case 0:
               cd = "숫자 영";
               break;
            case 1:
               cd = "숫자 일";
               break;
            case 2:
               cd = "숫자 이";
               break;
            case 3:
               cd = "숫자 삼";
               break;
            case 4:
               cd = "숫자 사";
               break;
            case 5:
               cd = "숫자 오";
               break;
            case 6:
               cd = "숫자 육";
               break;
            case 7:
               cd = "숫자 칠";
               break;
            case 8:
               cd = "숫자 팔";
               break;
            case 9:
               cd = "숫자 구";
               break;
         }

         this.digitButtons[i].setContentDescription(cd);
      }

      // Reset and delete are only created here; buildBottomRow places them in the last row
      // together with the remaining digit.
      this.resetButton = new Button(this);
      this.resetButton.setLayoutParams(digitParams);
      StateListDrawable rs = ViewFactory.createPressedDrawable(this,
              this.language.equals("en")
                      ? (this.keypadImageDir + "numpad_phone_p_reset_n_en.png")
                      : (this.keypadImageDir + "numpad_phone_p_reset_n.png"),
              this.language.equals("en")
                      ? (this.keypadImageDir + "numpad_phone_p_reset_s_en.png")
                      : (this.keypadImageDir + "numpad_phone_p_reset_s.png"));
      this.resetButton.setBackgroundDrawable(rs);
      this.resetButton.setOnClickListener(new NumSixResetClickListener(this));
      this.resetButton.setContentDescription(this.language.equals("en") ? "리어레인지먼트" : "재배열");
      this.deleteButton = new Button(this);
      this.deleteButton.setLayoutParams(specialParams);
      rs = ViewFactory.createPressedDrawable(this,
              this.keypadImageDir + "numpad_phone_p_del_n.png",
              this.keypadImageDir + "numpad_phone_p_del_s.png");
      this.deleteButton.setBackgroundDrawable(rs);
      this.deleteButton.setOnClickListener(new DeleteClickListener(this));
      this.deleteButton.setOnLongClickListener(new DeleteLongClickListener(this));
      this.deleteButton.setContentDescription(this.language.equals("en") ? "딜리트" : "삭제");
   }

   /**
    * Re-lays the keypad: it empties all four rows and fills them again with the same button
    * objects, so it can be called repeatedly. It also builds a new sound toggle each time, whose
    * images follow the current soundEnabled value.
    */
   public void buildBottomRow() {
      // unlicensed: buildLayout made only the licence text, there are no rows to fill
      if(this.rowOne == null) {
         return;
      }
      LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(this.keyWidth / 2, this.buttonHeight);
      this.soundToggle = new ToggleButton(this);
      this.soundToggle.setLayoutParams(buttonParams);
      this.soundToggle.setText("");
      this.soundToggle.setTextOff("");
      this.soundToggle.setTextOn("");
      this.soundToggle.setContentDescription(this.language.equals("en") ? "Sound Button" : "사운드 버튼");
      int on;
      int onPressed;
      int off;
      int offPressed;
      // When sound is off the on/off image pairs are swapped, so the button's unchecked and
      // checked looks follow the saved setting.
      if(this.soundEnabled == 1) {
         on = 0;
         onPressed = 1;
         off = 2;
         offPressed = 3;
      } else {
         on = 2;
         onPressed = 3;
         off = 0;
         offPressed = 1;
      }

      StateListDrawable soundDrawable = ViewFactory.createCheckedDrawable(this,
              this.soundImages[on],
              this.soundImages[onPressed],
              this.soundImages[off],
              this.soundImages[offPressed]);
      this.soundToggle.setBackgroundDrawable(soundDrawable);
      this.soundToggle.setOnCheckedChangeListener(new SoundCheckListener(this));
      this.soundToggle.setOnTouchListener(new SoundTouchListener(this));
      // Drops the previous container so the sound toggle and delete button can be added to a fresh
      // parent.
      if(this.bottomRow != null) {
         this.bottomRow.removeAllViews();
         this.bottomRow = null;
      }

      this.bottomRow = new LinearLayout(this);
      TableRow.LayoutParams bottomParams = new TableRow.LayoutParams(-1, -1);
      this.bottomRow.setOrientation(LinearLayout.HORIZONTAL);
      Random fisherYates = new Random();
      int[] keys = new int[10];
      int nextKey;
      if(this.randomizeKeys) {
         this.rowOne.removeAllViews();
         this.rowTwo.removeAllViews();
         this.rowThree.removeAllViews();
         this.rowFour.removeAllViews();
         int keyIndex = 0;
         boolean keyTaken;

         // Draws random digits and keeps only ones not yet chosen until all ten are placed, giving
         // a full permutation; later draws often repeat earlier digits and are discarded.
         while(keyIndex < 10) {
            nextKey = fisherYates.nextInt(10);
            keyTaken = false;
            for(int i = 0; i < keyIndex; ++i) {
               if(keys[i] == nextKey) {
                  keyTaken = true;
                  break;
               }
            }

            if(!keyTaken) {
               keys[keyIndex++] = nextKey;
            }
         }

         // Three rows of three digits take keys[0] to keys[8], and the tenth digit sits after
         // reset in row four.
         this.rowOne.addView(this.digitButtons[keys[0]]);
         this.rowOne.addView(this.digitButtons[keys[1]]);
         this.rowOne.addView(this.digitButtons[keys[2]]);
         this.rowTwo.addView(this.digitButtons[keys[3]]);
         this.rowTwo.addView(this.digitButtons[keys[4]]);
         this.rowTwo.addView(this.digitButtons[keys[5]]);
         this.rowThree.addView(this.digitButtons[keys[6]]);
         this.rowThree.addView(this.digitButtons[keys[7]]);
         this.rowThree.addView(this.digitButtons[keys[8]]);
         this.rowFour.addView(this.resetButton);
         this.rowFour.addView(this.digitButtons[keys[9]]);
      } else {
         this.rowOne.removeAllViews();
         this.rowTwo.removeAllViews();
         this.rowThree.removeAllViews();
         this.rowFour.removeAllViews();
         for(int i = 0; i < keys.length; ++i) {
            keys[i] = i;
         }

         // The offset is never 1 and never the same as the previous layout, so each call visibly
         // changes the keypad.
         do {
            nextKey = fisherYates.nextInt(10);
         } while(nextKey == 1 || nextKey == this.lastRandom);
         this.lastRandom = nextKey;
         // Keys are laid out in order, starting at a random offset and wrapping around
         int index = nextKey;
         this.rowOne.addView(this.digitButtons[keys[index]]);
         ++index;
         if(index == 10) {
            index = 0;
         }
         this.rowOne.addView(this.digitButtons[keys[index]]);
         ++index;
         if(index == 10) {
            index = 0;
         }
         this.rowOne.addView(this.digitButtons[keys[index]]);
         ++index;
         if(index == 10) {
            index = 0;
         }
         this.rowTwo.addView(this.digitButtons[keys[index]]);
         ++index;
         if(index == 10) {
            index = 0;
         }
         this.rowTwo.addView(this.digitButtons[keys[index]]);
         ++index;
         if(index == 10) {
            index = 0;
         }
         this.rowTwo.addView(this.digitButtons[keys[index]]);
         ++index;
         if(index == 10) {
            index = 0;
         }
         this.rowThree.addView(this.digitButtons[keys[index]]);
         ++index;
         if(index == 10) {
            index = 0;
         }
         this.rowThree.addView(this.digitButtons[keys[index]]);
         ++index;
         if(index == 10) {
            index = 0;
         }
         this.rowThree.addView(this.digitButtons[keys[index]]);
         ++index;
         if(index == 10) {
            index = 0;
         }
         this.rowFour.addView(this.resetButton);
         this.rowFour.addView(this.digitButtons[keys[index]]);
      }

      // Row four ends with the container holding the sound toggle and delete key, both half a key
      // wide.
      this.rowFour.addView(this.bottomRow, bottomParams);
      this.bottomRow.addView(this.soundToggle);
      this.bottomRow.addView(this.deleteButton);
   }

   /**
    * Plays the tick only when sound is on; player is created in loadSound, so this needs
    * initialize to have run first.
    */
   public void playTick() {
      if(this.soundEnabled == 1) {
         this.player.start();
      }
   }

   /**
    * A failed asset open or prepare is swallowed, leaving a player without a prepared source.
    * Stream type 1 is passed as a plain number.
    */
   private void loadSound() {
      this.player = new MediaPlayer();
      try {
         AssetFileDescriptor descriptor = this.getResources().getAssets().openFd(this.soundFile);
         this.player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
         this.player.setAudioStreamType(1);
         this.player.prepare();
      } catch(IOException e) {
         ;
      }
   }

   /**
    * Fills the first count dots and clears the rest; a count of 6 or more fills every dot, and 0
    * or less clears all.
    */
   private void updateDots(int count) {
      for(int i = 0; i < 6; ++i) {
         if(i < count) {
            this.dotButtons[i].setChecked(true);
         } else {
            this.dotButtons[i].setChecked(false);
         }
      }
   }

   /**
    * When minLength equals requiredLength the entry must be exactly that long; otherwise any
    * length from minLength to requiredLength passes. Example with min 4 and required 6: length 3
    * fails with the "at least 4" alert, while 4, 5 and 6 return true. In English an alert with a
    * title is shown, in other languages a plain message.
    */
   private boolean checkInputCount() {
      if(this.minLength == this.requiredLength) {
         if(this.minLength == this.keyPad.m_nInputLength) {
            return true;
         } else {
            if(this.language.equals("en")) {
               AlertDialogHelper.showAlert(this, "Alert",
                       "You must enter " + this.minLength + " numbers.");
               return false;
            } else {
               AlertDialogHelper.showMessage(this,
                       this.minLength + " 자를 입력해야 합니다.");
               return false;
            }
         }
      } else if(this.minLength > this.keyPad.m_nInputLength || this.requiredLength < this.keyPad.m_nInputLength) {
         if(this.language.equals("en")) {
            AlertDialogHelper.showAlert(this, "Alert",
                    "You must enter at least " + this.minLength + " numbers.");
            return false;
         } else {
            AlertDialogHelper.showMessage(this,
                    "최소한 " + this.minLength + " 자를 입력해야 합니다.");
            return false;
         }
      } else {
         return true;
      }
   }

   /**
    * Static accessors let other classes read and change this activity's keypad, input check, dots,
    * sound flag and context, including the private checkInputCount and updateDots.
    */
   public static SafeKeyPadControl getKeyPad(NumSixInputActivity activity) {
      return activity.keyPad;
   }

   public static boolean validateInput(NumSixInputActivity activity) {
      return activity.checkInputCount();
   }

   public static void setFilledDots(NumSixInputActivity activity, int count) {
      activity.updateDots(count);
   }

   public static int getSoundEnabled(NumSixInputActivity activity) {
      return activity.soundEnabled;
   }

   /**
    * Changes only the flag; the sound button's images stay as they were until buildBottomRow runs
    * again.
    */
   public static void setSoundEnabled(NumSixInputActivity activity, int soundEnabled) {
      activity.soundEnabled = soundEnabled;
   }

   public static Context getContext(NumSixInputActivity activity) {
      return activity.context;
   }
}
