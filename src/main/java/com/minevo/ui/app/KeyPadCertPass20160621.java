/*
 * Shows a full-screen on-screen keypad for entering a certificate password and hands the result
 * back to the calling activity as the "PASSWORD" extra. onCreate runs in a fixed order. It reads
 * the language and sound flags, measures the display to choose a device type and key sizes, builds
 * the views with buildPadLayout, fills the header from intent extras, and loads the click sound.
 * Each accepted key press appends a two-character Base64 chunk to the password field. The visible
 * EditText shows the typed character only until a delayed task masks it with asterisks. The key
 * rows are rebuilt with randomly placed gaps on creation, on mode changes and on reset.
 * keyboardMode, keyboardRow, password, inputField and selectedIndex are shared by every row
 * builder and touch listener.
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
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.minevo.util.DialogHelper;
import com.aldetor.cert.sign.ui.FileStore;
import com.aldetor.cert.ui2.ViewFactory;
import com.aldetor.vkeypad.HostActivity;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Activity that owns every view, layout parameter and piece of input state. The view fields are
 * replaced wholesale whenever a layout or row builder runs, so listeners read them at event time
 * rather than capturing them.
 */
public class KeyPadCertPass20160621 extends Activity {
	
	/**
	 * Containers of the visible layer. In buildPadLayout, headerLayout holds the certificate
	 * details and the input field, and keypadBody holds the five key rows in order.
	 */
	public LinearLayout rootLayout, headerLayout, keypadBody;
	public LinearLayout firstRowLayout, secondRowLayout, thirdRowLayout, fourthRowLayout, fifthRowLayout;
	

	/**
	 * Second, overlaid layer built only by buildPadLayout. lowerPanel carries the hidden preview
	 * rows, whose images appear over a key while it is held down.
	 */
	public LinearLayout lowerPanel;
	public LinearLayout upperPanel;
	public LinearLayout phoneBodyLayout;
	/**
	 * Mirror rows of lowerPanel. They are filled only while keyboardRow is 0, and each one
	 * receives the same gap positions as its visible row so a preview image lines up with its key.
	 */
	public LinearLayout firstRowHidden, secondRowHidden, thirdRowHidden, fourthRowHidden;
	public LinearLayout extraRowA, extraRowB;
	public TextView subtitleView;
	public EditText inputField;

	/**
	 * Prepared by loadSound and played by soundTok; released in onDestroy.
	 */
	public MediaPlayer mediaPlayer;
	/**
	 * Runs the delayed masking task scheduled by onCharKeyClicked; created in onCreate before any
	 * view exists.
	 */
	public Handler handler;
	public FrameLayout rootFrame;
	
	/**
	 * Shared LayoutParams built once in onCreate from keyWidth. Every row builder reuses these
	 * same instances for its keys, gaps and previews.
	 */
	public LinearLayout.LayoutParams keyLayoutParams, wideKeyParams, hiddenKeyParams;
	public LinearLayout.LayoutParams halfKeyParams, lastRowParams;
	public LinearLayout.LayoutParams sideKeyParams;
	
	/**
	 * keyWidth is the per-key width in pixels computed in onCreate, and keyHalfWidth is its
	 * integer half, used for gaps and preview margins.
	 */
	public int keyWidth, keyHalfWidth;
	public int screenWidth, screenHeight;
	public int deviceType;
	
	/**
	 * Device type codes assigned in onCreate; the fallback landscape branch there stores 3, which
	 * has no named constant here.
	 */
	public final int deviceTypeA = 0, deviceTypeB = 1, deviceTypeC = 2;
	/**
	 * Active character set and the first index into every label and encoded table: 0 for lowercase
	 * letters and digits, 1 for uppercase letters and digits, 2 for symbols.
	 */
	public int keyboardMode = 0;
	
	/**
	 * One array per key row, holding 10, 10, 9 and 7 keys. Each button has a parallel preview
	 * image at the same index, and the button's tag stores that index.
	 */
	public ImageButton[] firstRowButtons = new ImageButton[10];
	public ImageView[] firstRowImages = new ImageView[10];
	public ImageButton[] secondRowButtons = new ImageButton[10];
	public ImageView[] secondRowImages = new ImageView[10];
	public ImageButton[] thirdRowButtons = new ImageButton[9];
	public ImageView[] thirdRowImages = new ImageView[9];
	public ImageButton[] fourthRowButtons = new ImageButton[7];
	public ImageView[] fourthRowImages = new ImageView[7];
	
	/**
	 * shiftToggle switches between modes 0 and 1, caseToggle switches to mode 2, and soundToggle
	 * flips soundEnabled.
	 */
	public ToggleButton shiftToggle, caseToggle, soundToggle;
	
	/**
	 * When true, a typed key is echoed as "*" immediately, no preview image appears, and the key
	 * backgrounds use the same image for the pressed and normal states.
	 */
	public boolean shiftOn = false;

	/**
	 * Index of the key currently held down within its row, or -1 when none is held. ACTION_UP
	 * accepts a key only if this still matches the released key's index.
	 */
	public int selectedIndex = -1;
	/**
	 * True until setUIFourthRow first creates shiftToggle. After that, the fourth row keeps its
	 * first child on rebuilds, so the toggle and its checked state survive.
	 */
	public boolean shiftButtonAdded = true;
	public TextView usernameView = null;
	public TextView caNameView = null;
	public TextView validityView = null;
	
	public ImageButton resetButton;
	public Button specialButton;
	
	/**
	 * Text sizes in sp. Only titleTextSize is applied in the shown code, to the header title.
	 */
	public final int titleTextSize = 24, smallTextSize = 20, tinyTextSize = 15, mediumTextSize = 20, largeTextSize = 18, defaultTextSize = 16;
	/**
	 * Number of slots in a full key row. The first two rows hold 10 keys plus 1 gap, the third
	 * holds 9 keys plus 2 gaps, and the fourth uses 11 minus 3 slots between the shift and delete
	 * keys.
	 */
	public final int rowWidthCount = 11;
	
	public int textSizeAlt = 20;
	public int textSize = 18;
	/**
	 * Selects the asset set for every two-row path table: index 0 picks the "phone_p" images and 1
	 * the "pad_l" images. It also gates whether the hidden preview rows are filled, which happens
	 * only at 0.
	 */
	public int keyboardRow = 0;

	
	public TextView titleView;
	
	public final int classicStyle = 0, blueStyle = 1, defaultStyle = 0, alternateStyle = 1, thirdStyle = 2, fourthStyle = 3;
	
	/**
	 * Default header title. getDataFromIntent restores it when the MAINTITLE extra is missing or
	 * empty.
	 */
	public String titleText = "\uc778\uc99d\uc11c \ube44\ubc00\ubc88\ud638";
	
	/**
	 * Accepted password length bounds, read from the MIN and MAX extras. Both default to 4, which
	 * makes isInputValid demand exactly four characters.
	 */
	public int minLength, maxLength;
	
	/**
	 * Concatenation of the two-character chunks for the accepted keys, so its length is twice the
	 * number of characters typed. The delete key trims it two characters at a time.
	 */
	public String password = "";

    /**
     * 1 selects the first set of strings and images (the branch marked Korean in
     * getDataFromIntent); any other value selects the English ones.
     */
    public int languageCode = 1;
    /**
     * 1 plays the click on key down. It is set from the SOUND extra first, may be overridden by
     * soundstatus.txt in setUIFifthRow, and is flipped by soundToggle.
     */
    public int soundEnabled = 1;

    /**
     * Assigned in setUIFifthRow; not read in the shown code.
     */
    public Context context = null;

    /*
       * 파라미터 받음
       *
       * */
    public void getDataFromIntent() {

        // Must run after buildPadLayout, because it writes into the header TextViews created by
        // buildHeaderLayout. The null checks below only log; they do not stop the setText calls
        // that follow.
        Intent intent = getIntent();

        Log.d("KeyPadCertPass","getDataFromIntent");

        String strUsername = intent.getStringExtra("USERNAME");
        String strCAName = intent.getStringExtra("CANAME");
        String strValidity = intent.getStringExtra("VALIDITY");

        // Missing or empty certificate fields are replaced with a fixed placeholder, so each of
        // the three info lines always shows some text.
        if (strUsername == null || strUsername.length() < 1) {
            strUsername = "NO VALUE";
        }
        if (strCAName == null || strCAName.length() < 1) {
            strCAName = "NO VALUE";
        }
        if (strValidity == null || strValidity.length() < 1) {
            strValidity = "NO VALUE";
        }

        if (usernameView == null) Log.e("KeyPadCertPass", "getDataFromIntent() tv_username = null");
        if (caNameView == null) Log.e("KeyPadCertPass", "getDataFromIntent() tv_caname = null");
        if (validityView == null) Log.e("KeyPadCertPass", "getDataFromIntent() tv_validity = null");
        if (titleView == null) Log.e("KeyPadCertPass", "getDataFromIntent() tvTitle = null");
        if (subtitleView == null) Log.e("KeyPadCertPass", "getDataFromIntent() tvSubtitle = null");
        // The username is shown alone in an orange-brown font tag. The issuer and expiry lines
        // pair a black label with a grey value.
        usernameView.setText(Html.fromHtml("<font color='#b66c00'>" + strUsername + "</font>"));
        // languageCode has already been set by getDataFromIntentPost, which onCreate calls before
        // the layout is built.
        if(languageCode == 1){ // Korean
            caNameView.setText(Html.fromHtml("<font color='#000000'>\ubc1c\uae09\uc790 : </font><font color='#777777'>" + strCAName
                    + "</font>"));
            validityView.setText(Html.fromHtml("<font color='#000000'>\ub9cc\ub8cc\uc77c : </font><font color='#777777'>"
                    + strValidity + "</font>"));
        }else{ // English

            caNameView.setText(Html.fromHtml(
                    "<font color='#000000'>Issuer : </font><font color='#777777'>" + strCAName
                            + "</font>"));
            validityView.setText(Html.fromHtml(
                    "<font color='#000000'>Expire date : </font><font color='#777777'>"
                            + strValidity + "</font>"));
        }

        // The title extra overwrites titleText first; the check below restores the default when
        // the extra is null or empty.
        String strTopTitle = intent.getStringExtra("MAINTITLE");
        titleText = strTopTitle;
        if (strTopTitle == null || strTopTitle.length() < 1) {
            titleText = "\uc778\uc99d\uc11c \ube44\ubc00\ubc88\ud638";
        }
        Log.d("KeyPadCertPass","getDataFromIntent() strTopTitle="+titleText);

        titleView.setText(titleText);

        /**
         * 서브 타이틀
         */
        String subtitle = intent.getStringExtra("SUBTITLE");
        Log.d("KeyPadCertPass", "getDataFromIntent() subtitle=" + subtitle);
        // Text inside the first square brackets is shown bold and red. For example, "Enter [ABC]
        // now" gives bracketIndex 7 and res0 "Enter [", and splitting "ABC] now" on "]" yields
        // "ABC" and " now". The displayed HTML is "Enter [ <b>red ABC</b> ] now".
        if (subtitle != null && subtitle.contains("[")) {
            String halfSubtitle0;
            String halfSubtitle1;
            int bracketIndex = subtitle.indexOf("[") + 1;
            String res0 = subtitle.substring(0, bracketIndex);
            // the text between the brackets is shown in red
            String[] subtitleParts = subtitle.substring(bracketIndex).split("]");
            // With nothing after the closing bracket, or no closing bracket at all, the split
            // yields one element and the tail becomes empty.
            halfSubtitle0 = subtitleParts[0];
            halfSubtitle1 = subtitleParts.length > 1 ? subtitleParts[1] : "";
            subtitleView.setText(Html.fromHtml(res0 + " <b><font color='#ff0000'>" + halfSubtitle0
                    + "</font></b> ]" + halfSubtitle1));
        } else {
            // Without a bracket, a non-empty subtitle is shown as plain text; otherwise a fixed
            // default prompt is shown.
            if (subtitle != null && !subtitle.equals("")) {
                subtitleView.setText(subtitle);
            } else {
                subtitleView.setText("\uc778\uc99d\uc11c \ube44\ubc00\ubc88\ud638 \uc785\ub825");
            }
        }

        // These bounds drive both the per-key length check in the touch listeners (maxLength) and
        // isInputValid on confirm.
        minLength = intent.getIntExtra("MIN", 4);
        maxLength = intent.getIntExtra("MAX", 4);
    }
    /*
    * 언어
    *
    * */
    public void getDataFromIntentPost() {

        Intent intent = getIntent();

        // Read before any view is built, because buildHeaderLayout and setUIFifthRow pick images
        // and descriptions from languageCode.
        languageCode = intent.getIntExtra("LANGUAGE", 1);
        // May be replaced later by the value stored in soundstatus.txt when setUIFifthRow finds
        // that file.
        soundEnabled = intent.getIntExtra("SOUND", 1);
    }

    /*
     * Decodes the password, which is kept as two-character Base64 chunks
     *
     * */
    public String changeText(){
        // Rebuilds the entered text from password. Each two-character chunk is padded with "==" to
        // form a full four-character Base64 group, decoded separately, and the byte arrays are
        // joined in key order.
        int cnt = 0;
        int pos = 0;

        String[] tempArray;
        byte[][] Array;
        ArrayList hexList = new ArrayList();

        int len = 0, totalLength =0;
        // Integer division drops a trailing odd character. A 6-character password gives cnt 3 and
        // chunks at offsets 0, 2 and 4.
        cnt = password.length() / 2;
        tempArray = new String[cnt];
        Array = new byte[cnt][];
        for(int i=0; i<cnt; i++){
            pos = i * 2;
            tempArray[i]=password.substring(pos, pos+2);
            // Decoding chunk by chunk keeps the bytes in the same order as the key presses.
            Array[i] = Base64.decode(tempArray[i] + "==", Base64.DEFAULT);
            hexList.add(Array[i]);
        }
        // First pass sums the decoded lengths so the output array can be allocated once at its
        // final size.
        for(int i=0; i< hexList.size(); i++){
            len = Array[i].length;
            totalLength += len;
        }
        // Make new Array
        byte[] data = new byte[totalLength];
        // allIndex is the running offset. With decoded lengths 1, 1 and 1, chunk 1 is copied at
        // offset 1 and chunk 2 at offset 2.
        System.arraycopy(hexList.get(0),0,data,0, Array[0].length);
        int allIndex = 0;
        for(int i=1; i < hexList.size(); i++){
            allIndex += Array[i-1].length;
            System.arraycopy(hexList.get(i),0,data,allIndex, Array[i].length);
        }
        // Converted with the platform default charset; the result goes back as the PASSWORD extra.
        return new String(data);
    }


    public void onCharKeyClicked(String key) {

        // Repeats the caller's maxLength check, so a call made at the limit changes nothing.
        int textLen = inputField.getText().length();
        
        if(textLen >= maxLength){
            return;
        }
        
        // Replaces every character already shown with "*", one setText per character, so at most
        // the newest character is ever readable.
        int dataLen = inputField.getText().length();
        inputField.setText("");
        for (int i = 0; i < dataLen; ++i) {
            StringBuilder sb = new StringBuilder(inputField.getText().toString());
            inputField.setText(sb.append("*").toString());
        }
        
        // With shiftOn the new character is masked at once; otherwise the real label is appended,
        // for example "**" followed by "c" gives "**c".
        if(shiftOn){
            inputField.setText(new StringBuilder(inputField.getText().toString()).append("*").toString());
        } else {
            inputField.setText(new StringBuilder(inputField.getText().toString()).append(key).toString());
        }
        
        // Keeps the cursor at the end so the horizontally scrolling field shows the newest
        // character.
        inputField.setSelection(inputField.length());
        
        // Posted Runnables are queued with what 0, so this drops any pending masking task before a
        // new one is scheduled. As a result, the newest character stays visible for 2000 ms after
        // the last key press.
        handler.removeMessages(0);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                
                // Masks the whole field after the delay, so "**c" becomes "***".
                String text = inputField.getText().toString();
                inputField.setText("");
                for(int i = 0; i< text.length(); i++)
                {
                    StringBuilder sb = new StringBuilder(inputField.getText().toString());
                    inputField.setText(sb.append("*").toString());
                }
                inputField.setSelection(inputField.length());
            }
        },2000);
    }

    /*
     * soundTok
     *
     * */
    public void soundTok() {
        // Depends on loadSound having created mediaPlayer; onCreate calls loadSound last, before
        // any user touch can arrive.
        if (soundEnabled == 1) {
            Log.d("KeyPadCertPass","SOUND TOK");
            mediaPlayer.start();
        } else {
            Log.d("KeyPadCertPass","SOUND NO TOK");
        }
    }
    /*
     * Loading soundwav
     *
     * */  
    private void loadSound() { 
        
        // Prepares the click sound synchronously from the app assets on the system stream. An
        // IOException is ignored, leaving the player unprepared.
        mediaPlayer = new MediaPlayer(); 
        
        try { 
            AssetManager assetManager = getResources().getAssets();
            // openFd gives an offset and length into the packaged APK, so setDataSource must
            // receive all three values.
            AssetFileDescriptor afd = assetManager.openFd("sound/tock.wav");

            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM); 
            mediaPlayer.prepare(); 
            
        } catch (IOException ex) { 
            
        }        
    }    
    
    /*
    * dp -> pixel
    *
    * */
    public int dpToPx(int px){
        // Converts by display density, then enlarges by 20% on screens at least 1200 px tall. For
        // example, 4 at density 2.0 gives 8, and with screenHeight 1280 it gives (int) 9.6, which
        // is 9. The compound assignment truncates to int, and screenHeight must be set before the
        // first call.
        float scale = getResources().getDisplayMetrics().density;
        px *= scale;
        // The 1.2 factor truncates again, so small inputs lose a fraction of a pixel.
        if(screenHeight >= 1200){
            px = (int) (px * 1.2);
        }
        return px;
    }

    @Override
    public void onBackPressed() {

        // Clears the host's static flag before the default back handling finishes the activity
        // with the default canceled result.
        HostActivity.overlayLayoutParams = false;
        super.onBackPressed();
    }


    /*
    * random index for the given row type
    *
    * */
    private int getRandomIndex(int type){
        // Returns a pseudo-random index bounded by row type. Math.random() times 100 is truncated
        // to 0 to 99 and then reduced with a modulus. For example, 0.537 gives 53, and 53 % 9 is
        // 8. Types 1 and 2 give 0 to 8, type 3 gives 0 to 7, type 4 gives 0 to 5, and any other
        // type gives 0.
        switch(type){
            case 1 :
            case 2 :
                return (int)(Math.random() * 100 + 0) % 9;
                
            case 3 :
                return (int)(Math.random() * 100 + 0) % 8;
                
            case 4 :
                return (int)(Math.random() * 100 + 0) % 6;
            default :
                break;
        }
        
        return 0;
    }

    private void buildInputRow(){
    	// Builds the compact header used by buildPhoneLayout: a subtitle line, then one row with
    	// the input field centred and OK and Cancel at the right. It replaces subtitleView and
    	// inputField, so getDataFromIntent and the key listeners use these new views.
    	subtitleView = new TextView(this);
        subtitleView.setTextSize(textSize);
        subtitleView.setTextColor(0xff323232);
        subtitleView.setGravity(Gravity.CENTER_HORIZONTAL);
        subtitleView.setPadding(0, 7, 0, 0);
        
        RelativeLayout inputRow = new RelativeLayout(this);
        inputRow.setPadding(9,0, 9,0);
        
        
        
        inputField = new EditText(this);
        inputField.setTextSize(textSize);
        inputField.setTextColor(0xff323232);
        // The field takes no focus or clicks, so the system keyboard never opens and only the
        // on-screen keys change its text.
        inputField.setClickable(false);
        inputField.setFocusable(false);
        inputField.setFocusableInTouchMode(false);
        inputField.setBackgroundColor(Color.TRANSPARENT);
        inputField.setPadding(0, 0, 0, 0);
        
        
        inputField.setHorizontallyScrolling(true);
        // Returning true consumes the long press, so no selection or copy menu appears on the
        // masked text.
        inputField.setOnLongClickListener(new OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View arg0) {
                // swallow long clicks so the text cannot be selected
                return true;
            }
        });
        
        Button okBtn = new Button(this);
        okBtn.setBackgroundDrawable(ViewFactory.createPressedDrawable(this, "minevo/keypad_btn_n.png", "minevo/keypad_btn_s.png"));
        okBtn.setText("\ud655\uc778");
        okBtn.setContentDescription("\ud655\uc778");
        okBtn.setTextColor(Color.WHITE);
        okBtn.setTextSize(textSize);
        okBtn.setPadding(0, 0, 0, 0);                
        
        Button cancelBtn = new Button(this);
        cancelBtn.setBackgroundDrawable(ViewFactory.createPressedDrawable(this, "minevo/keypad_btn_n.png", "minevo/keypad_btn_s.png"));
        cancelBtn.setText("\ucde8\uc18c");
        cancelBtn.setContentDescription("\ucde8\uc18c");
        cancelBtn.setTextColor(Color.WHITE);
        cancelBtn.setTextSize(textSize);
        cancelBtn.setPadding(0, 0, 0, 0);
        // The fixed id lets okParams place the OK button LEFT_OF Cancel inside the RelativeLayout.
        cancelBtn.setId(1);
        
        okBtn.setOnClickListener(new OnClickListener(){
            
            @Override
            public void onClick(View btn) { 
                // Invalid length shows a dialog from isInputValid and keeps the keypad open.
                if(!isInputValid()) {
                   return; 
                }
                              
                // Drops the pending masking task so it does not run on a finishing activity.
                handler.removeMessages(0);

                Intent data = new Intent();
                // changeText decodes the accumulated chunks; the caller receives the plain text
                // with RESULT_OK.
                data.putExtra("PASSWORD", changeText());
                setResult(Activity.RESULT_OK, data);

                KeyPadCertPass20160621.this.finish();

            }
        });
        
        cancelBtn.setOnClickListener(new OnClickListener(){
            
            @Override
            public void onClick(View btn) { 
                // Cancel returns an empty intent with RESULT_CANCELED and discards the password.
                handler.removeMessages(0);
                setResult(Activity.RESULT_CANCELED, new Intent());

                KeyPadCertPass20160621.this.finish();
            }
        });
        
        // Button width is 8.5% of the screen width, or 1.19 key widths on screens narrower than
        // 1024 px. For example, width 720 with keyWidth 67 gives (int) 79.73, which is 79.
        int cancelWidth = (int)(this.screenWidth * 0.085);
        if(this.screenWidth < 1024){
            cancelWidth = (int)(this.keyWidth * 1.19);
        } 
                
        // Height is 3.28% of the width, so 720 px gives (int) 23.6, which is 23.
        int cancelHeight = (int)(this.screenWidth * 0.0328);                
        
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(cancelWidth, cancelHeight);
        // Cancel is pinned to the right edge, and OK is placed to its left with the same size.
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);  
        cancelParams.setMargins(6, 0, 0, 0);
        
        
        RelativeLayout.LayoutParams okParams = new RelativeLayout.LayoutParams(cancelWidth, cancelHeight);        
        okParams.addRule(RelativeLayout.LEFT_OF, cancelBtn.getId());
                
        RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        inputParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            
        // Cancel is added before OK, whose LEFT_OF rule refers to Cancel's id.
        inputRow.addView(cancelBtn, cancelParams);
    	inputRow.addView(okBtn, okParams);
        inputRow.addView(inputField, inputParams);

    	// The subtitle line takes 5.1% of the screen height, and the input row fills the rest of
    	// headerLayout.
    	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(this.screenHeight * 0.051)); 
    	LinearLayout.LayoutParams bottomParams  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    
        headerLayout.addView(subtitleView, layoutParams);
        headerLayout.addView(inputRow, bottomParams);
        
    }
    
    /*
     * checks the entered length against MIN and MAX
     */
    
    private boolean isInputValid() {
        
        // Checks the visible length, which always equals the number of accepted keys, because keys
        // and delete change the field and password together. Different bounds mean a range check;
        // equal bounds demand exactly that length. For example, MIN 4 and MAX 8 accept 4 to 8
        // characters and reject 3 with a dialog naming the minimum.
        if(minLength != maxLength){

            // Both bounds are inclusive.
            if(minLength <= inputField.getText().length() && maxLength >= inputField.getText().length()){
                return true;
            } else {
                if(languageCode == 1){
                    DialogHelper.alertDialog(this, new StringBuilder(String.valueOf(minLength)).append("\uc790\ub9ac \uc774\uc0c1 \uc785\ub825\ud574 \uc8fc\uc138\uc694.").toString());
                } else {
                    DialogHelper.alertEnDialog(this, "Enter the least " + minLength + " characters.");
                }
                
                return false;
            }
            
        } else {
            
            // Equal bounds: any length other than minLength shows the exact-length message.
            if(minLength == inputField.getText().length()){
                return true;
            } else {
                if(languageCode == 1){
                    DialogHelper.alertDialog(this, new StringBuilder(String.valueOf(minLength)).append("\uc790\ub9ac\ub97c \uc815\ud655\ud788 \uc785\ub825\ud574 \uc8fc\uc138\uc694.").toString());
                } else {
                    DialogHelper.alertEnDialog(this, "Enter " + minLength + " characters accurately.");
                }
                
                return false;
            }
        }
    }
    
    // 이미지 패스 고정 로드
    public final String[][] digitUpImagePaths = new String[2][10];
    /**
     * The image path tables are filled by loadKeyImagePaths. The first index picks the phone_p (0)
     * or pad_l (1) asset set, and the one-dimensional arrays hold the matching preview images.
     * File numbers 1 to 10 belong to the first row, 11 to 20 to the second, 21 to 29 to the third
     * and 31 to 37 to the fourth. The suffix picks the variant for each keyboardMode.
     */
    public final String[] digitTextImagePaths = new String[10];

    public final String[][] digitDownImagePaths = new String[2][10];
    public final String[] digitDownTextPaths = new String[10];

    public final String[][] digitPressImagePaths = new String[2][10];
    public final String[] digitPressTextPaths = new String[10];

    public final String[][] altDigitImagePaths = new String[2][10];
    public final String[] altDigitTextPaths = new String[10];

    public final String[][] altDigitPressPaths = new String[2][10];
    public final String[] altDigitPressTextPaths = new String[10];

    /**
     * The third-row tables have 9 entries to match the nine keys in that row.
     */
    public final String[][] numberRowPaths = new String[2][9];
    public final String[] numberRowTextPaths = new String[9];

    public final String[][] numberRowAltPaths = new String[2][9];
    public final String[] numberRowAltText = new String[9];

    public final String[][] numberRowPressPaths = new String[2][9];
    public final String[] numberRowPressText = new String[9];

    /**
     * The fourth-row tables have 7 entries; mode 2 uses phoneSymbolPaths instead.
     */
    public final String[][] symbolRowPaths = new String[2][7];
    public final String[] symbolRowText = new String[7];

    public final String[][] symbolRowAltPaths = new String[2][7];
    public final String[] symbolRowAltText = new String[7];

    /**
     * Fourth-row images for mode 2. setUIFourthRow reads only the first three entries in that
     * mode, because its loop stops after index 2.
     */
    public final String[][] phoneSymbolPaths = {
            {
                    "minevo/minevo_keypad_phone_p_31_2.png",
                    "minevo/minevo_keypad_phone_p_32_2.png",
                    "minevo/minevo_keypad_phone_p_33_2.png",
                    "minevo/minevo_keypad_phone_p_4_2",
                    "minevo/minevo_keypad_phone_p_3_2",
                    "minevo/minevo_keypad_phone_p_2_2",
                    "minevo/minevo_keypad_phone_p_1_2"
            },
            {
                    "minevo/minevo_keypad_pad_l_31_2.png",
                    "minevo/minevo_keypad_pad_l_32_2.png",
                    "minevo/minevo_keypad_pad_l_33_2.png",
                    "minevo/minevo_keypad_pad_l_4_2",
                    "minevo/minevo_keypad_pad_l_3_2",
                    "minevo/minevo_keypad_pad_l_2_2",
                    "minevo/minevo_keypad_pad_l_1_2"
            }
    };

    public final String[] phoneSymbolTextPaths = {
            "minevo/minevo_keypad_phone_p_31_2_t.png",
            "minevo/minevo_keypad_phone_p_32_2_t.png",
            "minevo/minevo_keypad_phone_p_33_2_t.png",
            "minevo/minevo_keypad_phone_p_4_2_t",
            "minevo/minevo_keypad_phone_p_3_2_t",
            "minevo/minevo_keypad_phone_p_2_2_t",
            "minevo/minevo_keypad_phone_p_1_2_t"
    };

    /**
     * Key background pairs for the row builders: entries 0 and 1 are the normal and pressed images
     * for the first row, and 2 and 3 those for rows two to four. While shiftOn, the normal image
     * fills both states.
     */
    public final String[][] shiftKeyImagePaths = {
            {
                    "minevo/minevo_keypad_phone_p_num_n.png",
                    "minevo/minevo_keypad_phone_p_num_s.png",
                    "minevo/minevo_keypad_phone_p_char_n.png",
                    "minevo/minevo_keypad_phone_p_char_s.png"
            },
            {
                    "minevo/minevo_keypad_pad_l_num_n.png",
                    "minevo/minevo_keypad_pad_l_num_s.png",
                    "minevo/minevo_keypad_pad_l_char_n.png",
                    "minevo/minevo_keypad_pad_l_char_s.png"
            }
    };

    /**
     * Four images for shiftToggle's checked drawable, in the argument order
     * ViewFactory.createCheckedDrawable takes.
     */
    public final String[][] shiftStatePaths = {
            {
                    "minevo/minevo_keypad_phone_p_shift_off_n.png",
                    "minevo/minevo_keypad_phone_p_shift_off_s.png",
                    "minevo/minevo_keypad_phone_p_shift_on_n.png",
                    "minevo/minevo_keypad_phone_p_shift_on_s.png"
            },
            {
                    "minevo/minevo_keypad_pad_l_shift_off_n.png",
                    "minevo/minevo_keypad_pad_l_shift_off_s.png",
                    "minevo/minevo_keypad_pad_l_shift_on_n.png",
                    "minevo/minevo_keypad_pad_l_shift_on_s.png"
            }
    };

    /**
     * Four images for caseToggle's checked drawable.
     */
    public final String[][] toggleStatePaths = {
            {
                    "minevo/minevo_keypad_phone_p_toggle_a_n.png",
                    "minevo/minevo_keypad_phone_p_toggle_a_s.png",
                    "minevo/minevo_keypad_phone_p_toggle_s_n.png",
                    "minevo/minevo_keypad_phone_p_toggle_s_s.png"
            },
            {
                    "minevo/minevo_keypad_pad_l_toggle_a_n.png",
                    "minevo/minevo_keypad_pad_l_toggle_a_s.png",
                    "minevo/minevo_keypad_pad_l_toggle_s_n.png",
                    "minevo/minevo_keypad_pad_l_toggle_s_s.png"
            }
    };

    /**
     * Normal and pressed images for specialButton in the fifth row.
     */
    public final String[][] specialKeyPaths = {
        {
            "minevo/minevo_keypad_phone_p_30_n.png",
            "minevo/minevo_keypad_phone_p_30_s.png"
        },
        {
            "minevo/minevo_keypad_pad_l_30_n.png",
            "minevo/minevo_keypad_pad_l_30_s.png"
        }
    };

    /**
     * Normal and pressed images for the delete key that setUIFourthRow places at the end of the
     * fourth row.
     */
    public final String[][] resetKeyPaths = {
        {
            "minevo/minevo_keypad_phone_p_38_n.png",
            "minevo/minevo_keypad_phone_p_38_s.png"
        },
        {
            "minevo/minevo_keypad_pad_l_38_n.png",
            "minevo/minevo_keypad_pad_l_38_s.png"
        }
    };

    /**
     * Normal and pressed images for resetButton, the key that reshuffles the rows.
     */
    public final String[][] resetPaths = {
        {
            "minevo/minevo_keypad_phone_p_reset_n.png",
            "minevo/minevo_keypad_phone_p_reset_s.png"
        },
        {
            "minevo/minevo_keypad_pad_l_reset_n.png",
            "minevo/minevo_keypad_pad_l_reset_s.png"
        }
    };

    /**
     * Text appended to the field for first-row keys, indexed [keyboardMode][key index]. Modes 0
     * and 1 share the digits, so shift leaves this row unchanged.
     */
    public final String[][] numberLabels = {
        {
            "1","2","3","4","5","6","7","8","9","0"
        },
        {
            "1","2","3","4","5","6","7","8","9","0"
        },
        {
            "!","@","#","$","%","^","&","*","(",")"
        }
    };

    /**
     * Second-row labels in the same [mode][index] shape, paired with encodedRowsN.
     */
    public final String[][] qwertyLabels = {
        {
            "q","w","e","r","t","y","u","i","o","p"
        },
        {
            "Q","W","E","R","T","Y","U","I","O","P"
        },
        {
            "-","=","+","{","}","[","]","\\",":",";"
        }
    };

    /**
     * Third-row labels for the nine keys, paired with encodedRowsU.
     */
    public final String[][] asdfLabels = {
        {
            "a","s","d","f","g","h","j","k","l"
        },
        {
            "A","S","D","F","G","H","J","K","L"
        },
        {
            "\"","\'","<",">",",",".","/","?","|"
        }
    };

    /**
     * Fourth-row labels. Mode 2 has only three non-empty entries, matching the three keys
     * setUIFourthRow builds in that mode.
     */
    public final String[][] zxcvLabels = {
        {
            "z","x","c","v","b","n","m"
        },
        {
            "Z","X","C","V","B","N","M"
        },
        {
            "~","`","_","","","",""
        }
    };

    // String Encode
    public final String[][] encodedRowsU = {
        {
            "YQ", "cw", "ZA", "Zg", "Zw", "aA", "ag", "aw", "bA"
        },
        {
            "QQ", "Uw", "RA", "Rg", "Rw", "SA", "Sg", "Sw", "TA"
        },
        {
            "Ig", "Jw", "PA", "Pg", "LA", "Lg", "Lw", "Pw", "fA"
        }
    };

    /**
     * Chunks appended to password for first-row keys. Like the other encoded tables, it is
     * parallel to its label table and read with the same [keyboardMode][index] pair, and
     * changeText decodes these chunks back into text.
     */
    public final String[][] encodedRowsX = {
        {
            "MQ", "Mg", "Mw", "NA", "NQ", "Ng", "Nw", "OA", "OQ", "MA"
        },
        {
            "MQ", "Mg", "Mw", "NA", "NQ", "Ng", "Nw", "OA", "OQ", "MA"
        },
        {
            "IQ", "QA", "Iw", "JA", "JQ", "Xg", "Jg", "Kg", "KA", "KQ"
        }
    };

    /**
     * Chunks for second-row keys, parallel to qwertyLabels.
     */
    public final String[][] encodedRowsN = {
        {
            "cQ", "dw", "ZQ", "cg", "dA", "eQ", "dQ", "aQ", "bw", "cA"
        },
        {
            "UQ", "Vw", "RQ", "Ug", "VA", "WQ", "VQ", "SQ", "Tw", "UA"
        },
        {
            "LQ", "PQ", "Kw", "ew", "fQ", "Ww", "XQ", "XA", "Og", "Ow"
        }
    };

    /**
     * Chunks for fourth-row keys, parallel to zxcvLabels; the empty entries sit in mode-2 slots
     * that have no key.
     */
    public final String[][] specialLabels = {
        {
            "eg", "eA", "Yw", "dg", "Yg", "bg", "bQ"
        },
        {
            "Wg", "WA", "Qw", "Vg", "Qg", "Tg", "TQ"
        },
        {
            "fg", "YA", "Xw", "", "", "", ""
        }
    };

    private void loadKeyImagePaths() {
        // Must run before any setUI row method, which reads these arrays. Each path is built from
        // the row's base number plus i and a variant suffix; for example, i 0 gives
        // "minevo/minevo_keypad_phone_p_1_0.png" in digitUpImagePaths[0][0].
        for(int i=0; i<10; i++){
            digitUpImagePaths[0][i] = "minevo/minevo_keypad_phone_p_" + (i + 1) + "_0.png";
            digitUpImagePaths[1][i] = "minevo/minevo_keypad_pad_l_" + (i + 1) + "_0.png";
            digitTextImagePaths[i] = "minevo/holic_keypad_phone_p_" + (i + 1) + "_0_t.png";

            digitDownImagePaths[0][i] = "minevo/minevo_keypad_phone_p_" + (i + 1) + "_2.png";
            digitDownImagePaths[1][i] = "minevo/minevo_keypad_pad_l_" + (i + 1) + "_2.png";
            digitDownTextPaths[i] = "minevo/minevo_keypad_phone_p_" + (i + 1) + "_2_t.png";

            // Second-row variants use numbers 11 to 20, with suffix _1 for mode 0, _0 for mode 1
            // and _2 for mode 2.
            digitPressImagePaths[0][i] = "minevo/minevo_keypad_phone_p_" + (i + 11) + "_1.png";
            digitPressImagePaths[1][i] = "minevo/minevo_keypad_pad_l_" + (i + 11) + "_1.png";
            digitPressTextPaths[i] = "minevo/minevo_keypad_phone_p_" + (i + 11) + "_1_t.png";

            altDigitImagePaths[0][i] = "minevo/minevo_keypad_phone_p_" + (i + 11) + "_0.png";
            altDigitImagePaths[1][i] = "minevo/minevo_keypad_pad_l_" + (i + 11) + "_0.png";
            altDigitTextPaths[i] = "minevo/minevo_keypad_phone_p_" + (i + 11) + "_0_t.png";

            altDigitPressPaths[0][i] = "minevo/minevo_keypad_phone_p_" + (i + 11) + "_2.png";
            altDigitPressPaths[1][i] = "minevo/minevo_keypad_pad_l_" + (i + 11) + "_2.png";
            altDigitPressTextPaths[i] = "minevo/minevo_keypad_phone_p_" + (i + 11) + "_2_t.png";
        }

        // Third-row numbers start at 21, for nine keys.
        for(int i=0; i<9; i++){
            numberRowPaths[0][i] = "minevo/minevo_keypad_phone_p_" + (i + 21) + "_1.png";
            numberRowPaths[1][i] = "minevo/minevo_keypad_pad_l_" + (i + 21) + "_1.png";
            numberRowTextPaths[i] = "minevo/minevo_keypad_phone_p_" + (i + 21) + "_1_t.png";

            numberRowAltPaths[0][i] = "minevo/minevo_keypad_phone_p_" + (i + 21) + "_0.png";
            numberRowAltPaths[1][i] = "minevo/minevo_keypad_pad_l_" + (i + 21) + "_0.png";
            numberRowAltText[i] = "minevo/minevo_keypad_phone_p_" + (i + 21) + "_0_t.png";

            numberRowPressPaths[0][i] = "minevo/minevo_keypad_phone_p_" + (i + 21) + "_2.png";
            numberRowPressPaths[1][i] = "minevo/minevo_keypad_pad_l_" + (i + 21) + "_2.png";
            numberRowPressText[i] = "minevo/minevo_keypad_phone_p_" + (i + 21) + "_2_t.png";
        }

        // Fourth-row numbers start at 31; these tables cover modes 0 and 1 only.
        for(int i=0; i<7; i++){
            symbolRowPaths[0][i] = "minevo/minevo_keypad_phone_p_" + (i + 31) + "_1.png";
            symbolRowPaths[1][i] = "minevo/minevo_keypad_pad_l_" + (i + 31) + "_1.png";
            symbolRowText[i] = "minevo/minevo_keypad_phone_p_" + (i + 31) + "_1_t.png";

            symbolRowAltPaths[0][i] = "minevo/minevo_keypad_phone_p_" + (i + 31) + "_0.png";
            symbolRowAltPaths[1][i] = "minevo/minevo_keypad_pad_l_" + (i + 31) + "_0.png";
            symbolRowAltText[i] = "minevo/minevo_keypad_phone_p_" + (i + 31) + "_0_t.png";
        }
    }

	 private void buildPadLayout() {
	     
	     // Selects asset set 0 and enables the hidden preview rows, which the row builders fill
	     // only at this value.
	     keyboardRow = 0;

	     // Every container is recreated, so any earlier view references held in fields are
	     // discarded.
	     rootFrame = new FrameLayout(this);
	     rootLayout= new LinearLayout(this);
	     headerLayout = new LinearLayout(this);
	     keypadBody = new LinearLayout(this);
	     phoneBodyLayout = new LinearLayout(this);
	     upperPanel = new LinearLayout(this);
	     lowerPanel = new LinearLayout(this);


	     firstRowLayout = new LinearLayout(this);
	     firstRowHidden = new LinearLayout(this); // hidden layout to show images
	     secondRowLayout = new LinearLayout(this);
	     secondRowHidden = new LinearLayout(this);
	     thirdRowLayout = new LinearLayout(this);
	     thirdRowHidden = new LinearLayout(this);
	     fourthRowLayout = new LinearLayout(this);
	     fourthRowHidden = new LinearLayout(this);
	     fifthRowLayout = new LinearLayout(this);
	     extraRowA = new LinearLayout(this);
	     extraRowB = new LinearLayout(this);
	     
	     // Set before the children are attached; onCreate has already called requestWindowFeature,
	     // as the window requires.
	     this.setContentView(rootFrame);
	     
	     LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	     
	     rootLayout.setOrientation(LinearLayout.VERTICAL);        
	     phoneBodyLayout.setOrientation(LinearLayout.VERTICAL);
	     headerLayout.setOrientation(LinearLayout.VERTICAL);
	     keypadBody.setOrientation(LinearLayout.VERTICAL);
	     lowerPanel.setOrientation(LinearLayout.VERTICAL);
	     // Uses dpToPx, so the padding grows by 20% on tall screens just like the key sizes.
	     keypadBody.setPadding(dpToPx(2), dpToPx(9), dpToPx(2), dpToPx(5));
	     lowerPanel.setPadding(0, dpToPx(7), 0, dpToPx(27));

	     
	     ViewFactory.setBackgroundAsset(keypadBody, "minevo/a_keypad_p_bg.png");
	     
	     
	     
	     firstRowLayout.setOrientation(LinearLayout.HORIZONTAL);
	     firstRowHidden.setOrientation(LinearLayout.HORIZONTAL);
	     secondRowLayout.setOrientation(LinearLayout.HORIZONTAL);
	     secondRowHidden.setOrientation(LinearLayout.HORIZONTAL);
	     thirdRowLayout.setOrientation(LinearLayout.HORIZONTAL);
	     thirdRowHidden.setOrientation(LinearLayout.HORIZONTAL);
	     fourthRowLayout.setOrientation(LinearLayout.HORIZONTAL);
	     fourthRowHidden.setOrientation(LinearLayout.HORIZONTAL);
	     fifthRowLayout.setOrientation(LinearLayout.HORIZONTAL);
	     
	     firstRowLayout.setGravity(Gravity.CENTER);
	     firstRowHidden.setGravity(Gravity.CENTER);
	     secondRowLayout.setGravity(Gravity.CENTER);
	     secondRowHidden.setGravity(Gravity.CENTER);
	     thirdRowLayout.setGravity(Gravity.CENTER);
	     thirdRowHidden.setGravity(Gravity.CENTER);
	     fourthRowLayout.setGravity(Gravity.CENTER);
	     fourthRowHidden.setGravity(Gravity.CENTER);
	     fifthRowLayout.setGravity(Gravity.CENTER);
	     
	     
	     // The preview layer is added after the main layer, so it is drawn on top and previews
	     // appear over the keys.
	     rootFrame.addView(rootLayout, layoutParams);     
	     rootFrame.addView(phoneBodyLayout, layoutParams);
	     
	     
	     // Weighted rows with zero height share their parent's height: each key row gets an equal
	     // share, the upper and lower panels split 3.7 to 6.3, and the header and key body split
	     // 0.42 to 0.53.
	     LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
	     LinearLayout.LayoutParams upperParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 3.7f);
	     LinearLayout.LayoutParams lowerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 6.3f);
	     LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.42f);
	     LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.53f);
         // The header and the key body stack vertically in the visible layer.
         rootLayout.addView(headerLayout, headerParams);
         rootLayout.addView(keypadBody, bodyParams);
         phoneBodyLayout.addView(upperPanel, upperParams);
         phoneBodyLayout.addView(lowerPanel, lowerParams);  
	     keypadBody.addView(firstRowLayout, rowLayoutParams);
	     keypadBody.addView(secondRowLayout, rowLayoutParams);
	     keypadBody.addView(thirdRowLayout, rowLayoutParams);
	     keypadBody.addView(fourthRowLayout, rowLayoutParams);
	     keypadBody.addView(fifthRowLayout, rowLayoutParams);
	     lowerPanel.addView(firstRowHidden, rowLayoutParams);
	     lowerPanel.addView(secondRowHidden, rowLayoutParams);
	     lowerPanel.addView(thirdRowHidden, rowLayoutParams);
	     lowerPanel.addView(fourthRowHidden, rowLayoutParams);
	     lowerPanel.addView(extraRowA, rowLayoutParams);
	     lowerPanel.addView(extraRowB, rowLayoutParams);

	     // Rows are built in order so that shiftToggle exists, from setUIFourthRow, before
	     // setUIFifthRow adds the caseToggle listener that reads it. The key LayoutParams were
	     // already created in onCreate.
	     setUIFirstRow();
	     setUISecondRow();
	     setUIThirdRow();
	     setUIFourthRow();
	     setUIFifthRow();
	     
	     // Runs after the rows and creates the inputField the key listeners write into; those
	     // listeners read the field only when a key is touched.
	     buildHeaderLayout();   
	 }
	 
	 private void buildHeaderLayout(){
	 
	     // Builds the full-size header inside headerLayout. It has five stacked sections weighted
	     // 0.16, 0.34, 0.16, 0.14 and 0.2, which sum to 1.0. They hold the title, the three
	     // certificate info lines, the subtitle with a bullet, the input field, and OK and Cancel.
	     LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	     
	     LinearLayout upperHeader = new LinearLayout(this);
	     LinearLayout middleHeader = new LinearLayout(this);
	     LinearLayout bottomHeader = new LinearLayout(this);
	     LinearLayout inputHeader = new LinearLayout(this);
	     LinearLayout buttonHeader = new LinearLayout(this);
	     
	     WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
	     wm.getDefaultDisplay().getWidth(); 

	     // 인증서 상세 배경
	     ViewFactory.setBackgroundAsset(headerLayout, "minevo/a_cert_and_background.png");
	         

	     // Each section gets a share of headerLayout's height proportional to its weight.
	     LinearLayout.LayoutParams upperParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.16f); // upper - cert title
	     LinearLayout.LayoutParams middleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.34f); // middle - cert info
	     LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.16f); // bottom - password title
	     LinearLayout.LayoutParams commandParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.14f); // command - input
	     LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.2f); // command - button
	     
	     
	     headerLayout.addView(upperHeader, upperParams);
	     headerLayout.addView(middleHeader, middleParams);
	     headerLayout.addView(bottomHeader, bottomParams);
	     headerLayout.addView(inputHeader, commandParams);
	     headerLayout.addView(buttonHeader, buttonParams);
	     
	     // upper title layout
	     LinearLayout.LayoutParams innerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	     titleView = new TextView(this);
	     titleView.setLayoutParams(innerParams);
	     titleView.setText(titleText);
	     titleView.setTextColor(Color.WHITE);
	     titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
	     titleView.setGravity(Gravity.CENTER);
	     
	     ViewFactory.setBackgroundAsset(titleView, "minevo/a_head_pop.png");

	     upperHeader.setOrientation(LinearLayout.VERTICAL);
	     upperHeader.addView(titleView, innerParams);
	     
	     // middle for cert info layout
	     middleHeader.setOrientation(LinearLayout.VERTICAL);
	     // The large left padding leaves room on the left of the info lines, beside the header's
	     // background image.
	     middleHeader.setPadding(dpToPx(130), dpToPx(16), dpToPx(10), 0); 
	     
	     usernameView = new TextView(this);
	     caNameView = new TextView(this);
	     validityView = new TextView(this);

	     usernameView.setPadding(0, 0, 0, 0);
	     caNameView.setPadding(0, 0, 0, 0);
	     validityView.setPadding(0, 0, 0, 0);
	     
	     usernameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
	     caNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
	     validityView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

	     middleHeader.addView(usernameView);
	     middleHeader.addView(caNameView);
	     middleHeader.addView(validityView);
	 
	     // rectangle of bottom inner layout
	     LinearLayout.LayoutParams rectParams = new LinearLayout.LayoutParams(dpToPx(8), dpToPx(8));
	     
	     bottomHeader.setOrientation(LinearLayout.HORIZONTAL);
	     bottomHeader.setPadding(dpToPx(20), dpToPx(10), dpToPx(10), 0);
	     
	     View rectView = new View(this);
	     
	     ViewFactory.setBackgroundAsset(rectView, "minevo/a_bullet_title.png");

	     bottomHeader.addView(rectView, rectParams);
	     
	     
	     subtitleView = new TextView(this);
	     subtitleView.setText("\uc778\uc99d\uc11c \ube44\ubc00\ubc88\ud638 \uc785\ub825");
	     subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	     subtitleView.setTextColor(0xff323232);
	     subtitleView.setPadding(dpToPx(10), 0, 0, 0);
	     
	     bottomHeader.addView(subtitleView);
	     bottomHeader.setGravity(Gravity.CENTER_VERTICAL);
	     
	     
	     // middle for input layout
	     inputField = new EditText(this);
	     // The field takes no focus, so the system keyboard never opens; only the keypad and the
	     // delete key change its text.
	     inputField.setTextSize(textSize);
	     inputField.setTextColor(0xff323232);
	     inputField.setClickable(false);
	     inputField.setFocusable(false);
	     inputField.setFocusableInTouchMode(false);

	     
	     inputField.setPadding(dpToPx(10), 0, dpToPx(10), 0);
	     ViewFactory.setBackgroundAsset(inputField, "minevo/a_input_img.png");
	     
	     inputHeader.addView(inputField, layoutParams);
	     inputHeader.setPadding(dpToPx(10), 0, dpToPx(10), dpToPx(2));
	     inputField.setHorizontallyScrolling(true);
	     inputField.setOnLongClickListener(new OnLongClickListener() {
	         
	         @Override
	         public boolean onLongClick(View arg0) {
	             // swallow long clicks so the text cannot be selected
	             return true;
	         }
	     });
	     
	     
	 // bottom for button layout
	 
	     Button okBtn = new Button(this);
	     Button cancelBtn = new Button(this);
	     
	     okBtn.setPadding(0, 0, 0, 0); 
	     cancelBtn.setPadding(0, 0, 0, 0);        
	     
	     // Images and accessibility descriptions follow languageCode. The OK selector uses the
	     // same image for both states, while Cancel has a separate pressed image.
	     if(languageCode == 1){
	         okBtn.setBackgroundDrawable(ViewFactory.createPressedDrawable(this, "minevo/a_btn_ok_n.png", "minevo/a_btn_ok_n.png"));
	         cancelBtn.setBackgroundDrawable(ViewFactory.createPressedDrawable(this, "minevo/a_btn_cancel_n.png", "minevo/a_btn_cancel_s.png"));

	         okBtn.setContentDescription("\ud655\uc778");
	         cancelBtn.setContentDescription("\ucde8\uc18c");
	     } else {
	         okBtn.setBackgroundDrawable(ViewFactory.createPressedDrawable(this, "minevo/a_btn_ok_en_n.png", "minevo/a_btn_ok_en_n.png"));
	         cancelBtn.setBackgroundDrawable(ViewFactory.createPressedDrawable(this, "minevo/a_btn_cancel_en_n.png", "minevo/a_btn_cancel_en_s.png"));
	         okBtn.setContentDescription("Confirm");
	         cancelBtn.setContentDescription("Cancel");
	     }
	     
	     // Same confirm flow as the compact header: validate, drop the pending mask, return the
	     // decoded text with RESULT_OK and finish.
	     okBtn.setOnClickListener(new OnClickListener(){
	         
	         @Override
	         public void onClick(View btn) { 
	             // On failure isInputValid has already shown the alert, so the click only returns.
	             if(!isInputValid()) {
	                return; 
	             }
	             
	             handler.removeMessages(0);

	             Intent data = new Intent();
	             data.putExtra("PASSWORD", changeText());
	             setResult(Activity.RESULT_OK, data);

	             KeyPadCertPass20160621.this.finish();
	         }
	     });
	     
	     // Cancel discards the input and returns RESULT_CANCELED with an empty intent.
	     cancelBtn.setOnClickListener(new OnClickListener(){
	         
	         @Override
	         public void onClick(View btn) { 
	             handler.removeMessages(0);
	             setResult(Activity.RESULT_CANCELED, new Intent());

	             KeyPadCertPass20160621.this.finish();
	         }
	     });


	     // Zero width with weight 1 makes OK and Cancel share the row width equally after the
	     // margins.
	     LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

	     // The right padding is two 30 dp steps, against one on the left.
	     buttonHeader.setPadding(dpToPx(30), dpToPx(7), dpToPx(30)+dpToPx(30), dpToPx(7));
	     buttonHeader.setOrientation(LinearLayout.HORIZONTAL);
	     
	     buttonLayoutParams.setMargins(0, 0, dpToPx(30), 0);     
	     buttonHeader.addView(okBtn, buttonLayoutParams);
	     
	     buttonLayoutParams.setMargins(dpToPx(30), 0, 0,0);        
	     buttonHeader.addView(cancelBtn, buttonLayoutParams);
	 }


    private void buildPhoneLayout() {
        // Alternative single-layer layout using asset set 1 and no preview layer. The row builders
        // skip the hidden rows because keyboardRow is not 0, and buildInputRow supplies the
        // header.
        keyboardRow = 1;

        rootFrame = new FrameLayout(this);
        rootLayout = new LinearLayout(this);
        headerLayout = new LinearLayout(this);
        keypadBody = new LinearLayout(this);

        firstRowLayout = new LinearLayout(this);
        secondRowLayout = new LinearLayout(this);
        thirdRowLayout = new LinearLayout(this);
        fourthRowLayout = new LinearLayout(this);
        fifthRowLayout = new LinearLayout(this);

        this.setContentView(rootFrame);

        // The keypad panel is anchored to the bottom and takes 46.25% of the screen height; for
        // example, a height of 1280 gives (int) 592.0, which is 592.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(this.screenHeight * 0.4625));

        layoutParams.gravity = Gravity.BOTTOM;
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        keypadBody.setOrientation(LinearLayout.VERTICAL);


        // For device type 1, 128 px of side padding narrows the keys and the header. This matches
        // the 256 px that onCreate subtracts from the width for that type.
        if(deviceType == 1) {
            ViewFactory.setBackgroundAsset(rootLayout, "minevo/keypad_l_bg3.png");
            keypadBody.setPadding(128, 0, 128, 0);
            headerLayout.setPadding(128, 0, 128, 0);
        } else {
            ViewFactory.setBackgroundAsset(rootLayout, "minevo/keypad_l_bg2.png");
        }

        firstRowLayout.setOrientation(LinearLayout.HORIZONTAL);
        secondRowLayout.setOrientation(LinearLayout.HORIZONTAL);
        thirdRowLayout.setOrientation(LinearLayout.HORIZONTAL);
        fourthRowLayout.setOrientation(LinearLayout.HORIZONTAL);
        fifthRowLayout.setOrientation(LinearLayout.HORIZONTAL);

        firstRowLayout.setGravity(Gravity.CENTER);
        secondRowLayout.setGravity(Gravity.CENTER);
        thirdRowLayout.setGravity(Gravity.CENTER);
        fourthRowLayout.setGravity(Gravity.CENTER);
        fifthRowLayout.setGravity(Gravity.CENTER);


        rootFrame.addView(rootLayout, layoutParams);

        // The header gets one share and the key body three shares of the panel height; each of the
        // five rows inside gets an equal share.
        LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
        LinearLayout.LayoutParams keypadparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 3.0f);

        rootLayout.addView(headerLayout, rowLayoutParams);
        rootLayout.addView(keypadBody, keypadparams);

        keypadBody.addView(firstRowLayout, rowLayoutParams);
        keypadBody.addView(secondRowLayout, rowLayoutParams);
        keypadBody.addView(thirdRowLayout, rowLayoutParams);
        keypadBody.addView(fourthRowLayout, rowLayoutParams);
        keypadBody.addView(fifthRowLayout, rowLayoutParams);

        // Built before buildInputRow, so inputField is replaced only after the rows exist; their
        // listeners read the field when a key is touched.
        setUIFirstRow();
        setUISecondRow();
        setUIThirdRow();
        setUIFourthRow();
        setUIFifthRow();

        // Adds the subtitle and input row to headerLayout and replaces subtitleView and
        // inputField.
        buildInputRow();

    }


    public void setUIFirstRow() {

        // Every call creates new buttons and previews, so the old listeners and views are dropped
        // when the layout is cleared below.
        for(int i=0; i<10; i++){

            firstRowButtons[i] = new ImageButton(this);
            firstRowButtons[i].setLayoutParams(keyLayoutParams);

            // button selector.
            StateListDrawable keyImage;
            // While shiftOn, the pressed state shows the normal image, so the key gives no visible
            // press feedback.
            if(shiftOn){
                keyImage = ViewFactory.createPressedDrawable(this, shiftKeyImagePaths[keyboardRow][0], shiftKeyImagePaths[keyboardRow][0]);
            } else {
                keyImage = ViewFactory.createPressedDrawable(this, shiftKeyImagePaths[keyboardRow][0], shiftKeyImagePaths[keyboardRow][1]);
            }
            firstRowButtons[i].setBackgroundDrawable(keyImage);
            firstRowButtons[i].setScaleType(ScaleType.FIT_XY);
            firstRowButtons[i].setPadding(0, 0, 0, 0);
            firstRowImages[i] = new ImageView(this);
            firstRowImages[i].setLayoutParams(hiddenKeyParams);
            firstRowImages[i].setVisibility(ViewGroup.INVISIBLE);
            // The first row shows digits in modes 0 and 1 and symbols in mode 2.
            if(keyboardMode == 0 || keyboardMode == 1){
                ViewFactory.setImageAsset(firstRowButtons[i], digitUpImagePaths[keyboardRow][i]);
                ViewFactory.setBackgroundAsset(firstRowImages[i], digitTextImagePaths[i]);
            } else {
                ViewFactory.setImageAsset(firstRowButtons[i], digitDownImagePaths[keyboardRow][i]);
                ViewFactory.setBackgroundAsset(firstRowImages[i], digitDownTextPaths[i]);
            }
            // The tag holds the key's index, and the shared listener code reads it back to pick
            // the label, the chunk and the preview image.
            firstRowButtons[i].setTag(i);
            int idx = i;
            // The accessibility description is chosen by index and mode, in parallel with
            // numberLabels.
            String desc = "";
            if(keyboardMode == 0 || keyboardMode == 1){
                if(idx == 0){
                    desc = "\uc22b\uc790 \uc77c";
                } else if(idx == 1){
                    desc = "\uc22b\uc790 \uc774";
                } else if(idx == 2){
                    desc = "\uc22b\uc790 \uc0bc";
                } else if(idx == 3){
                    desc = "\uc22b\uc790 \uc0ac";
                } else if(idx == 4){
                    desc = "\uc22b\uc790 \uc624";
                } else if(idx == 5){
                    desc = "\uc22b\uc790 \uc721";
                } else if(idx == 6){
                    desc = "\uc22b\uc790 \uce60";
                } else if(idx == 7){
                    desc = "\uc22b\uc790 \ud314";
                } else if(idx == 8){
                    desc = "\uc22b\uc790 \uad6c";
                } else if(idx == 9){
                    desc = "\uc22b\uc790 \uc601";
                }

            } else {
                if(idx == 0){
                    desc = "\ub290\ub08c\ud45c \ud2b9\uc218";
                } else if(idx == 1){
                    desc = "\uc573 \ud2b9\uc218";
                } else if(idx == 2){
                    desc = "\uc0c6 \ud2b9\uc218";
                } else if(idx == 3){
                    desc = "\ub538\ub77c \ud2b9\uc218";
                } else if(idx == 4){
                    desc = "\ud37c\uc13c\ud2b8 \ud2b9\uc218";
                } else if(idx == 5){
                    desc = "\uaebd\uc1e0 \ud2b9\uc218";
                } else if(idx == 6){
                    desc = "\uc564\ud37c\uc13c\ud2b8 \ud2b9\uc218";
                } else if(idx == 7){
                    desc = "\ubcc4\ud45c \ud2b9\uc218";
                } else if(idx == 8){
                    desc = "\uad04\ud638 \uc5f4\uae30 \ud2b9\uc218";
                } else if(idx == 9){
                    desc = "\uad04\ud638 \ub2eb\uae30 \ud2b9\uc218";
                }
            }

            firstRowButtons[i].setContentDescription(desc);
            // Press on DOWN, commit on UP. The touch counts only if released on the same key, and
            // cancelling clears the press.
            firstRowButtons[i].setOnTouchListener(new OnTouchListener(){

                @Override
                public boolean onTouch(View btn, MotionEvent event) {

                    // The index comes from the view tag, not from the loop variable.
                    int index = (Integer)btn.getTag();
                    switch(event.getAction()){
                        // Shows the preview unless shiftOn and plays the click before any
                        // character is committed.
                        case MotionEvent.ACTION_DOWN :
                            selectedIndex = index;
                            if(!shiftOn) firstRowImages[index].setVisibility(View.VISIBLE);
                            soundTok();
                            break;

                        // The preview is always hidden on release, even when the press is
                        // rejected.
                        case MotionEvent.ACTION_UP :
                            firstRowImages[index].setVisibility(View.INVISIBLE);
                            // Commits only if this key was the one pressed and the field is below
                            // maxLength. The chunk goes into password first, then the label into
                            // the field, keeping both in step.
                            if(selectedIndex == index && inputField.getText().length() < maxLength){
                                password = password + encodedRowsX[keyboardMode][index];
                                onCharKeyClicked(numberLabels[keyboardMode][index]);
                            }
                            selectedIndex = -1;
                            break;

                        // A cancelled gesture, such as a scroll, hides the preview and forgets the
                        // press without typing.
                        case MotionEvent.ACTION_CANCEL :
                            firstRowImages[index].setVisibility(View.INVISIBLE);
                            selectedIndex = -1;
                            break;

                        default :
                            break;
                    }

                    // Returning false lets the button's own handling run, so the pressed-state
                    // drawable still changes.
                    return false;
                }

            });

        }


        // Picks one gap slot from 0 to 10 at random.
        int gapIndex[] = {(int)(Math.random()*
                (rowWidthCount)      )};

        // Clears the old views before adding the new ones; the hidden row is cleared only when the
        // preview layer exists.
        firstRowLayout.removeAllViews();
        if(keyboardRow == 0) firstRowHidden.removeAllViews();
        View firstEmptyView, secondEmptyView;

        firstEmptyView = new View(this);
        secondEmptyView = new View(this);
        firstEmptyView.setLayoutParams(halfKeyParams);
        secondEmptyView.setLayoutParams(halfKeyParams);

        View firstEmptyViewHidden, secondEmptyViewHidden;
        firstEmptyViewHidden = new View(this);
        secondEmptyViewHidden = new View(this);
        firstEmptyViewHidden.setLayoutParams(halfKeyParams);
        secondEmptyViewHidden.setLayoutParams(halfKeyParams);

        int cnt = 0;


        // The gap gets a half-width empty view, and the other ten slots take keys 0 to 9 in order.
        // For example, gap 3 gives keys 0 to 2, then the gap, then keys 3 to 9. The hidden row
        // receives the same sequence so each preview sits in its key's slot.
        for(int i=0; i<rowWidthCount; i++){

            if(gapIndex[0] == i){    // empty view position
                firstRowLayout.addView(firstEmptyView);
                if(keyboardRow == 0) firstRowHidden.addView(firstEmptyViewHidden);
                continue;
            } else {
                firstRowLayout.addView(firstRowButtons[cnt]);                
                if(keyboardRow == 0) firstRowHidden.addView(firstRowImages[cnt]);
                ++cnt;
            }
        }    
    }

    public void setUISecondRow() {

        // Same structure as the first row, but each mode has its own images: lowercase in mode 0,
        // uppercase in mode 1 and symbols in mode 2.
        for(int i=0; i<10; i++){
            secondRowButtons[i] = new ImageButton(this);
            secondRowButtons[i].setLayoutParams(keyLayoutParams);

            // button selector
            StateListDrawable keyImage;
            if(shiftOn){
                keyImage = ViewFactory.createPressedDrawable(this, shiftKeyImagePaths[keyboardRow][2], shiftKeyImagePaths[keyboardRow][2]);
            } else {
                keyImage = ViewFactory.createPressedDrawable(this, shiftKeyImagePaths[keyboardRow][2], shiftKeyImagePaths[keyboardRow][3]);
            }

            secondRowButtons[i].setBackgroundDrawable(keyImage);
            secondRowButtons[i].setScaleType(ScaleType.FIT_XY);
            secondRowButtons[i].setPadding(0, 0, 0, 0);

            secondRowImages[i] = new ImageView(this);
            secondRowImages[i].setLayoutParams(hiddenKeyParams);
            secondRowImages[i].setVisibility(ViewGroup.INVISIBLE);
            // Mode 0 reads the _1 variants and mode 1 the _0 variants loaded for numbers 11 to 20.
            if(keyboardMode == 0){
                ViewFactory.setImageAsset(secondRowButtons[i], digitPressImagePaths[keyboardRow][i]);
                ViewFactory.setBackgroundAsset(secondRowImages[i], digitPressTextPaths[i]);
            } else if(keyboardMode == 1){
                ViewFactory.setImageAsset(secondRowButtons[i], altDigitImagePaths[keyboardRow][i]);
                ViewFactory.setBackgroundAsset(secondRowImages[i], altDigitTextPaths[i]);
            } else {
                ViewFactory.setImageAsset(secondRowButtons[i], altDigitPressPaths[keyboardRow][i]);
                ViewFactory.setBackgroundAsset(secondRowImages[i], altDigitPressTextPaths[i]);
            }

            secondRowButtons[i].setTag(i);
            int idx = i;
            String desc = "";
            if(keyboardMode == 0){
                if(idx == 0){
                    desc = "\ud050 \uc18c\ubb38\uc790";
                } else if(idx == 1){
                    desc = "\ub354\ube14\uc720 \uc18c\ubb38\uc790";
                } else if(idx == 2){
                    desc = "\uc774 \uc18c\ubb38\uc790";
                } else if(idx == 3){
                    desc = "\uc54c \uc18c\ubb38\uc790";
                } else if(idx == 4){
                    desc = "\ud2f0 \uc18c\ubb38\uc790";
                } else if(idx == 5){
                    desc = "\uc640\uc774 \uc18c\ubb38\uc790";
                } else if(idx == 6){
                    desc = "\uc720 \uc18c\ubb38\uc790";
                } else if(idx == 7){
                    desc = "\uc544\uc774 \uc18c\ubb38\uc790";
                } else if(idx == 8){
                    desc = "\uc624 \uc18c\ubb38\uc790";
                } else if(idx == 9){
                    desc = "\ud53c \uc18c\ubb38\uc790";
                }

            } else if(keyboardMode == 1){

                if(idx == 0){
                    desc = "\ud050 \ub300\ubb38\uc790";
                } else if(idx == 1){
                    desc = "\ub354\ube14\uc720 \ub300\ubb38\uc790";
                } else if(idx == 2){
                    desc = "\uc774 \ub300\ubb38\uc790";
                } else if(idx == 3){
                    desc = "\uc54c \ub300\ubb38\uc790";
                } else if(idx == 4){
                    desc = "\ud2f0 \ub300\ubb38\uc790";
                } else if(idx == 5){
                    desc = "\uc640\uc774 \ub300\ubb38\uc790";
                } else if(idx == 6){
                    desc = "\uc720 \ub300\ubb38\uc790";
                } else if(idx == 7){
                    desc = "\uc544\uc774 \ub300\ubb38\uc790";
                } else if(idx == 8){
                    desc = "\uc624 \ub300\ubb38\uc790";
                } else if(idx == 9){
                    desc = "\ud53c \ub300\ubb38\uc790";
                }

            } else {

                if(idx == 0){
                    desc = "\ub9c8\uc774\ub108\uc2a4 \ud2b9\uc218";
                } else if(idx == 1){
                    desc = "\uc774\ucf5c \ud2b9\uc218";
                } else if(idx == 2){
                    desc = "\ud50c\ub7ec\uc2a4 \ud2b9\uc218";
                } else if(idx == 3){
                    desc = "\ube0c\ub808\uc774\uc2a4 \uc5f4\uae30 \ud2b9\uc218";
                } else if(idx == 4){
                    desc = "\ube0c\ub808\uc774\uc2a4 \ub2eb\uae30 \ud2b9\uc218";
                } else if(idx == 5){
                    desc = "\ub300\uad04\ud638 \uc5f4\uae30 \ud2b9\uc218";
                } else if(idx == 6){
                    desc = "\ub300\uad04\ud638 \ub2eb\uae30 \ud2b9\uc218";
                } else if(idx == 7){
                    desc = "\uc6d0\ud654 \ud2b9\uc218";
                } else if(idx == 8){
                    desc = "\ucf5c\ub860 \ud2b9\uc218";
                } else if(idx == 9){
                    desc = "\uc384\ubbf8\ucf5c\ub860 \ud2b9\uc218";
                }

            }

            secondRowButtons[i].setContentDescription(desc);
            secondRowButtons[i].setOnTouchListener(new OnTouchListener(){

                @Override
                public boolean onTouch(View btn, MotionEvent event) {

                    int index = (Integer)btn.getTag();
                    switch(event.getAction()){
                        case MotionEvent.ACTION_DOWN :
                            selectedIndex = index;
                            if(!shiftOn) secondRowImages[index].setVisibility(View.VISIBLE);
                            soundTok();
                            break;

                        case MotionEvent.ACTION_UP :
                            secondRowImages[index].setVisibility(View.INVISIBLE);
                            // Commits a second-row chunk from encodedRowsN and the matching
                            // qwertyLabels entry, under the same same-key and maxLength checks as
                            // the first row.
                            if(selectedIndex == index && inputField.getText().length() < maxLength){
                                password = password + encodedRowsN[keyboardMode][index];
                                onCharKeyClicked(qwertyLabels[keyboardMode][index]);
                            }
                            selectedIndex = -1;
                            break;

                        case MotionEvent.ACTION_CANCEL :
                            secondRowImages[index].setVisibility(View.INVISIBLE);
                            selectedIndex = -1;
                            break;

                        default :
                            break;
                    }

                    return false;
                }
            });

        }

        // One random gap among the 11 slots, as in the first row.
        int gapIndex[] = {(int)(Math.random()*(rowWidthCount))};

        secondRowLayout.removeAllViews();
        if(keyboardRow == 0) secondRowHidden.removeAllViews();
        View firstEmptyView, secondEmptyView;

        firstEmptyView = new View(this);
        secondEmptyView = new View(this);
        firstEmptyView.setLayoutParams(halfKeyParams);
        secondEmptyView.setLayoutParams(halfKeyParams);

        View firstEmptyViewHidden, secondEmptyViewHidden;
        firstEmptyViewHidden = new View(this);
        secondEmptyViewHidden = new View(this);
        firstEmptyViewHidden.setLayoutParams(halfKeyParams);
        secondEmptyViewHidden.setLayoutParams(halfKeyParams);

        int cnt = 0;
        for(int i=0; i<rowWidthCount; i++){ 

            if(gapIndex[0] == i){    // empty view position
                secondRowLayout.addView(firstEmptyView);
                if(keyboardRow == 0) secondRowHidden.addView(firstEmptyViewHidden);
                continue;
            } else {
                secondRowLayout.addView(secondRowButtons[cnt]);
                if(keyboardRow == 0) secondRowHidden.addView(secondRowImages[cnt]);
                ++cnt;
            }
        }
    }


    public void setUIThirdRow() {

        // Nine keys; they commit chunks from encodedRowsU and labels from asdfLabels.
        for(int i=0; i<9; i++){
            thirdRowButtons[i] = new ImageButton(this);
            thirdRowButtons[i].setLayoutParams(keyLayoutParams);

            // button selector
            StateListDrawable keyImage;
            if(shiftOn){
                keyImage = ViewFactory.createPressedDrawable(this, shiftKeyImagePaths[keyboardRow][2], shiftKeyImagePaths[keyboardRow][2]);
            } else {
                keyImage = ViewFactory.createPressedDrawable(this, shiftKeyImagePaths[keyboardRow][2], shiftKeyImagePaths[keyboardRow][3]);
            }

            thirdRowButtons[i].setBackgroundDrawable(keyImage);
            thirdRowButtons[i].setScaleType(ScaleType.FIT_XY);
            thirdRowButtons[i].setPadding(0, 0, 0, 0);

            thirdRowImages[i] = new ImageView(this);
            thirdRowImages[i].setLayoutParams(hiddenKeyParams);
            thirdRowImages[i].setVisibility(ViewGroup.INVISIBLE);
            if(keyboardMode == 0){
                ViewFactory.setImageAsset(thirdRowButtons[i], numberRowPaths[keyboardRow][i]);
                ViewFactory.setBackgroundAsset(thirdRowImages[i], numberRowTextPaths[i]);
            } else if(keyboardMode == 1) {
                ViewFactory.setImageAsset(thirdRowButtons[i], numberRowAltPaths[keyboardRow][i]);
                ViewFactory.setBackgroundAsset(thirdRowImages[i], numberRowAltText[i]);
            } else {
                ViewFactory.setImageAsset(thirdRowButtons[i], numberRowPressPaths[keyboardRow][i]);
                ViewFactory.setBackgroundAsset(thirdRowImages[i], numberRowPressText[i]);
            }

            thirdRowButtons[i].setTag(i);
            int idx = i;

            String desc = "";
            if(keyboardMode == 0){

                if(idx == 0){
                    desc = "\uc5d0\uc774 \uc18c\ubb38\uc790";
                } else if(idx == 1){
                    desc = "\uc5d0\uc2a4 \uc18c\ubb38\uc790";
                } else if(idx == 2){
                    desc = "\ub514 \uc18c\ubb38\uc790";
                } else if(idx == 3){
                    desc = "\uc5d0\ud504 \uc18c\ubb38\uc790";
                } else if(idx == 4){
                    desc = "\uc950 \uc18c\ubb38\uc790";
                } else if(idx == 5){
                    desc = "\uc5d0\uc774\uce58 \uc18c\ubb38\uc790";
                } else if(idx == 6){
                    desc = "\uc81c\uc774 \uc18c\ubb38\uc790";
                } else if(idx == 7){
                    desc = "\ucf00\uc774 \uc18c\ubb38\uc790";
                } else if(idx == 8){
                    desc = "\uc5d8 \uc18c\ubb38\uc790";
                }
            } else if(keyboardMode == 1){
                if(idx == 0){
                    desc = "\uc5d0\uc774 \ub300\ubb38\uc790";
                } else if(idx == 1){
                    desc = "\uc5d0\uc2a4 \ub300\ubb38\uc790";
                } else if(idx == 2){
                    desc = "\ub514 \ub300\ubb38\uc790";
                } else if(idx == 3){
                    desc = "\uc5d0\ud504 \ub300\ubb38\uc790";
                } else if(idx == 4){
                    desc = "\uc950 \ub300\ubb38\uc790";
                } else if(idx == 5){
                    desc = "\uc5d0\uc774\uce58 \ub300\ubb38\uc790";
                } else if(idx == 6){
                    desc = "\uc81c\uc774 \ub300\ubb38\uc790";
                }
                else if(idx == 7){
                    desc = "\ucf00\uc774 \ub300\ubb38\uc790";
                } else if(idx == 8){
                    desc = "\uc5d8 \ub300\ubb38\uc790";
                }
            } else {
                if(idx == 0){
                    desc = "\ub5a0\ube14 \ub530\uc634\ud45c \ud2b9\uc218";
                } else if(idx == 1){
                    desc = "\uc2f1\uae00 \ub530\uc634\ud45c \ud2b9\uc218";
                } else if(idx == 2){
                    desc = "\ub808\uc2a4\ub304 \uc0ac\uc778 \ud2b9\uc218";
                } else if(idx == 3){
                    desc = "\uadf8\ub808\uc774\ud2b8\ub304 \uc0ac\uc778 \ud2b9\uc218";
                } else if(idx == 4){
                    desc = "\ucef4\ub9c8 \ud2b9\uc218";
                } else if(idx == 5){
                    desc = "\ub9c8\uce68\ud45c \ud2b9\uc218";
                } else if(idx == 6){
                    desc = "\uc2ac\ub7ec\uc2dc \ud2b9\uc218";
                } else if(idx == 7){
                    desc = "\ubb3c\uc74c\ud45c \ud2b9\uc218";
                } else if(idx == 8){
                    desc = "\ubc84\ud2f0\uceec \ubc14 \ud2b9\uc218";
                }
            }

            thirdRowButtons[i].setContentDescription(desc);
            thirdRowButtons[i].setOnTouchListener(new OnTouchListener(){

                @Override
                public boolean onTouch(View btn, MotionEvent event) {

                    int index = (Integer)btn.getTag();
                    switch(event.getAction()){
                        case MotionEvent.ACTION_DOWN :
                            selectedIndex = index;
                            if(!shiftOn) thirdRowImages[index].setVisibility(View.VISIBLE);
                            soundTok();
                            break;

                        case MotionEvent.ACTION_UP :
                            thirdRowImages[index].setVisibility(View.INVISIBLE);
                            if(selectedIndex == index && inputField.getText().length() < maxLength){
                                password = password + encodedRowsU[keyboardMode][index];
                                onCharKeyClicked(asdfLabels[keyboardMode][index]);
                            }
                            selectedIndex = -1;
                            break;

                        case MotionEvent.ACTION_CANCEL :
                            thirdRowImages[index].setVisibility(View.INVISIBLE);
                            selectedIndex = -1;
                            break;

                        default :
                            break;
                    }

                    return false;
                }
            });
        }

        // two distinct empty positions
        int gapIndex[] = new int[2];
        // Draws again until the two gap positions differ, so the row always has exactly 9 key
        // slots and 2 gaps.
        do {
            gapIndex[0] = (int)(Math.random()*(rowWidthCount));
            gapIndex[1] = (int)(Math.random()*(rowWidthCount));
        } while(gapIndex[0] == gapIndex[1]);

        thirdRowLayout.removeAllViews();
        if(keyboardRow == 0) thirdRowHidden.removeAllViews();
        View firstEmptyView, secondEmptyView;

        firstEmptyView = new View(this);
        secondEmptyView = new View(this);
        firstEmptyView.setLayoutParams(halfKeyParams);
        secondEmptyView.setLayoutParams(halfKeyParams);

        View firstEmptyViewHidden, secondEmptyViewHidden;
        firstEmptyViewHidden = new View(this);
        secondEmptyViewHidden = new View(this);
        firstEmptyViewHidden.setLayoutParams(halfKeyParams);
        secondEmptyViewHidden.setLayoutParams(halfKeyParams);

        int cnt = 0;
        // Gaps at slots 2 and 7, for example, give keys 0 and 1, a gap, keys 2 to 5, a gap, then
        // keys 6 to 8.
        for(int i=0; i<rowWidthCount; i++){

            if(gapIndex[0] == i){    // empty view position
                thirdRowLayout.addView(firstEmptyView);
                if(keyboardRow == 0) thirdRowHidden.addView(firstEmptyViewHidden);
            } else if(gapIndex[1] == i){
                thirdRowLayout.addView(secondEmptyView);
                if(keyboardRow == 0) thirdRowHidden.addView(secondEmptyViewHidden);
            } else {
                thirdRowLayout.addView(thirdRowButtons[cnt]);
                if(keyboardRow == 0) thirdRowHidden.addView(thirdRowImages[cnt]);
                ++cnt;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The order below matters: flags first, then the handler, the path tables, the display
        // metrics, the shared LayoutParams, the views, the header text and finally the sound.
        super.onCreate(savedInstanceState);
        // Must precede setContentView, which buildPadLayout calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Language and sound must be known before any view is built.
        getDataFromIntentPost();
        handler = new Handler();

        // Runs before any view loads an asset through ViewFactory.
        ViewFactory.clearCache();
        loadKeyImagePaths();

        // find out display
        Display d = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        // Raw display size in pixels; screenHeight also scales every later dpToPx call.
        this.screenWidth = d.getWidth();
        this.screenHeight = d.getHeight();
        Log.d("KeyPadCertPass", "onCreate() " + getResources().getDisplayMetrics().densityDpi + "dpi");
        Log.d("KeyPadCertPass", "onCreate() " + this.screenWidth + "width");
        Log.d("KeyPadCertPass", "onCreate() " + this.screenHeight + "height");

        // A reported width of 810 is treated as 480 for all later sizing.
        if (this.screenWidth == 810) this.screenWidth = 480;

        // modify each text size from here
        if (getResources().getDisplayMetrics().densityDpi == 240) {
            // Text sizes depend on the exact density: 240 dpi and 320 dpi have their own values,
            // and any other density uses 15 and 16.
            this.textSizeAlt = 20;
            this.textSize = 18;
        } else if (getResources().getDisplayMetrics().densityDpi == 320) {
            this.textSizeAlt = 24;   
            this.textSize = 20;      
        } else {
            this.textSizeAlt = 15;   
            this.textSize = 16;      
        }

        // The key width formula is chosen by rotation and by whether the display is portrait or
        // landscape.
        int orientation = getWindowManager().getDefaultDisplay().getOrientation();
        Log.d("KeyPadCertPass", "onCreate() orientation = " + orientation);

        int keyWidth;
        // Portrait at rotation 0. For example, width 720 at density 2.0 and height 1280 gives
        // dpToPx(4) 9 and dpToPx(2) 4, so (720 − 9) / 10 − 4 = 67.
        if(orientation == 0 && d.getWidth() < d.getHeight()) {
            Log.d("KeyPadCertPass", "onCreate() deviceType = PHONE");
            this.deviceType = this.deviceTypeA;
            keyWidth = (this.screenWidth - dpToPx(4)) / 10 - dpToPx(2);
        } else if((orientation == 0 || orientation == 2) && d.getWidth() > d.getHeight()) {
            Log.d("KeyPadCertPass", "onCreate() deviceType = GALTAB_LAND");
            this.deviceType = this.deviceTypeB;
            this.textSize = 20;
            keyWidth = (this.screenWidth - 256 - dpToPx(10)) / rowWidthCount;
        } else if((orientation == 1 || orientation == 3) && d.getWidth() < d.getHeight()) {
            // Portrait at rotation 1 or 3: a width of exactly 480 counts as type A, and any other
            // width as type C with larger text.
            Log.d("KeyPadCertPass", "onCreate() deviceType = TAB2 portrait");
            if (d.getWidth() == 480) this.deviceType = this.deviceTypeA;
            else {
                this.deviceType = this.deviceTypeC;
                this.textSize = 20;
            }
            // Shared by type A and type C in this branch: 10 dp is removed and the rest divided by
            // 11 slots.
            keyWidth = (this.screenWidth - dpToPx(10)) / rowWidthCount;
        } else {
            // Any other combination is stored as type 3, with small text and the same 11-slot
            // width.
            Log.d("KeyPadCertPass", "onCreate() deviceType = EXTRA_LAND");
            this.deviceType = 3;
            this.textSize = 11;
            keyWidth = (this.screenWidth - dpToPx(10)) / rowWidthCount;
        }

        // The local width is copied to the field so buildInputRow can read it later.
        this.keyWidth = keyWidth;
        this.keyHalfWidth = keyWidth / 2;

        // Derived sizes: gaps are half a key, the wide and side keys are one and a half keys, and
        // the fifth-row bar is 7 keys minus 14 dp minus half a key.
        keyLayoutParams = new LinearLayout.LayoutParams(keyWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        halfKeyParams = new LinearLayout.LayoutParams(keyHalfWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        wideKeyParams = new LinearLayout.LayoutParams(keyWidth + keyHalfWidth, LinearLayout.LayoutParams.MATCH_PARENT);

        // The fifth row then sums to 11 key widths minus 14 dp. For example, keyWidth 67 gives 100
        // + 433 + 100 + 100 = 733 px with dpToPx(14) at 32.
        lastRowParams = new LinearLayout.LayoutParams((keyWidth * 7) - dpToPx(14) - keyHalfWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        sideKeyParams = new LinearLayout.LayoutParams(keyWidth + keyHalfWidth, LinearLayout.LayoutParams.MATCH_PARENT);

        // A preview is one and a half keys wide, with a quarter-key negative margin on each side.
        // That centres it over its key while the row advances by about one key, for example 100 −
        // 16 − 16 = 68 for keyWidth 67.
        hiddenKeyParams = new LinearLayout.LayoutParams(keyWidth + keyHalfWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        hiddenKeyParams.setMargins(-keyHalfWidth/2, 0, -keyHalfWidth/2, 0);

        // Needs the LayoutParams above, because the row builders apply them to every key.
        buildPadLayout();

        // Runs after the header views exist; it fills them from the intent extras.
        getDataFromIntent();

        // The player is ready before the first touch can call soundTok.
        loadSound();
    }

    @Override
    public void onDestroy() {

        // Clears the host flag, as onBackPressed does, and releases the player before the
        // superclass teardown.
        HostActivity.overlayLayoutParams = false;
        if (mediaPlayer != null){
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    public void setUIFifthRow(){

        // Builds the bottom row: the symbol toggle, the wide special bar, the sound toggle and the
        // reshuffle key.
        caseToggle = new ToggleButton(this);
        caseToggle.setLayoutParams(wideKeyParams);
        caseToggle.setText("");
        caseToggle.setTextOff("");
        caseToggle.setTextOn("");
        caseToggle.setContentDescription("\ub300\uc18c\uc22b\uc790\ubcc0\ud658");

        // The checked drawable's four images come from toggleStatePaths for the current asset set.
        StateListDrawable shiftBtnImage = ViewFactory.createCheckedDrawable(this, toggleStatePaths[keyboardRow][0],
                                                                                toggleStatePaths[keyboardRow][1],
                                                                                toggleStatePaths[keyboardRow][2],
                                                                                toggleStatePaths[keyboardRow][3]);


        caseToggle.setBackgroundDrawable(shiftBtnImage);

        // Checking switches to mode 2 and disables shift; unchecking returns to mode 1 or 0
        // depending on shiftToggle. Rows one to four are then rebuilt, which also reshuffles their
        // gaps.
        caseToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                // switches between the letter keys and the symbol keys
                shiftToggle.setEnabled(!arg1);
                // For example, unchecking while shift is checked gives mode 1, so the rows show
                // uppercase.
                keyboardMode = arg1 ? 2 : (shiftToggle.isChecked() ? 1 : 0);
                
                setUIFirstRow();
                setUISecondRow();
                setUIThirdRow();
                setUIFourthRow();
            }
            
        });
        
        // Only plays the click on press; returning false keeps the normal toggle handling.
        caseToggle.setOnTouchListener(new OnTouchListener(){

            @Override
            public boolean onTouch(View btn, MotionEvent event) {
                
                if(event.getAction() == MotionEvent.ACTION_DOWN) soundTok();
                return false;
            }
            
        });
        
        // The wide bar in the fifth row. Its only listener plays the click, so no character is
        // added to the field or the password here.
        specialButton = new Button(this);
        specialButton.setLayoutParams(lastRowParams);
        
        
        StateListDrawable btnImage = ViewFactory.createPressedDrawable(this, specialKeyPaths[keyboardRow][0], specialKeyPaths[keyboardRow][1]);
        specialButton.setContentDescription("\uc2a4\ud398\uc774\uc2a4");

        specialButton.setBackgroundDrawable(btnImage);

        // Plays the click on press and leaves the default handling to run.
        specialButton.setOnTouchListener(new OnTouchListener(){

            @Override
            public boolean onTouch(View btn, MotionEvent event) {
                
                if(event.getAction() == MotionEvent.ACTION_DOWN) soundTok();
                return false;
            }
            
        });


        // A stored setting overrides the SOUND extra: "1" in any case enables sound, and any other
        // non-null text disables it. When the read returns null, the extra's value stays.
        context = this;
        // The row builders run before getDataFromIntent and loadSound, so this read happens during
        // layout construction in onCreate.
        String tmpStatus = FileStore.readFile(this, "soundstatus.txt");
        if(tmpStatus != null){
            if(tmpStatus.equalsIgnoreCase("1")) {
                Log.d("KeyPadCertPass","SOUND SET 1");
                soundEnabled = 1;
            } else {
                Log.d("KeyPadCertPass","SOUND SET 0");
                soundEnabled = 0;
            }
        }
        

        // The toggle starts unchecked. Its unchecked image is chosen to show the current setting,
        // and the checked image shows the opposite.
        soundToggle = new ToggleButton(this);
        soundToggle.setLayoutParams(sideKeyParams);
        soundToggle.setText("");
        soundToggle.setTextOff("");
        soundToggle.setTextOn("");
        soundToggle.setContentDescription("\uc0ac\uc6b4\ub4dc\ubcc0\uacbd");

        // For example, with sound on, the unchecked state shows the sound-on images, and checking
        // it shows sound-off while the listener sets soundEnabled to 0.
        if(soundEnabled == 1){
            // if sound on

            StateListDrawable soundImage = ViewFactory.createCheckedDrawable(this, "minevo/minevo_keypad_phone_p_soundon_n.png",
                                                                                    "minevo/minevo_keypad_phone_p_soundon_s.png",
                                                                                    "minevo/minevo_keypad_phone_p_soundoff_n.png",
                                                                                    "minevo/minevo_keypad_phone_p_soundoff_s.png");

            soundToggle.setBackgroundDrawable(soundImage);

        } else {

            StateListDrawable soundImage = ViewFactory.createCheckedDrawable(this, "minevo/minevo_keypad_phone_p_soundoff_n.png",
                                                                                    "minevo/minevo_keypad_phone_p_soundoff_s.png",
                                                                                    "minevo/minevo_keypad_phone_p_soundon_n.png",
                                                                                    "minevo/minevo_keypad_phone_p_soundon_s.png");

            soundToggle.setBackgroundDrawable(soundImage);
            
        }
        // Ignores the new checked value and flips soundEnabled instead; the two stay consistent
        // because every change passes through here.
        soundToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                // every change flips the current sound setting
                soundEnabled = (soundEnabled == 1) ? 0 : 1;
            }
            
        });
        
        soundToggle.setOnTouchListener(new OnTouchListener(){

            @Override
            public boolean onTouch(View btn, MotionEvent event) {
                
                if(event.getAction() == MotionEvent.ACTION_DOWN) soundTok();
                return false;
            }
            
        });
        
        
        // Reshuffles the key rows on release; typed text and password are left unchanged.
        resetButton = new ImageButton(this);
        resetButton.setLayoutParams(wideKeyParams);

        StateListDrawable resetImage = ViewFactory.createPressedDrawable(this, resetPaths[keyboardRow][0], resetPaths[keyboardRow][1]);
        resetButton.setBackgroundDrawable(resetImage);
        if(languageCode == 1){
            resetButton.setContentDescription("\uc7ac\ubc30\uc5f4");
        } else {
            resetButton.setContentDescription("\ub9ac\uc5b4\ub808\uc778\uc9c0\uba3c\ud2b8");
        }
        
        
        // Click on press, rebuild on release; returning false keeps the pressed-state drawable
        // working.
        resetButton.setOnTouchListener(new OnTouchListener(){

            @Override
            public boolean onTouch(View btn, MotionEvent event) {
                
                // The click plays on press, so it comes before the rebuild that follows on
                // release.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    soundTok();
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    // rebuild the rows to shuffle the key positions
                    setUIFirstRow();
                    // Rows one to four are recreated with new random gap positions in the current
                    // keyboardMode.
                    setUISecondRow();
                    setUIThirdRow();
                    setUIFourthRow();
                }
                return false;
            }
            
        });

        // Add last(fifth) row        
        fifthRowLayout.removeAllViews();
        
        // The row is cleared first, so this method can be called again without adding duplicate
        // children.
        fifthRowLayout.addView(caseToggle);
        fifthRowLayout.addView(specialButton);
        fifthRowLayout.addView(soundToggle);
        fifthRowLayout.addView(resetButton);
    }
    
    public void setUIFourthRow() {

        // Create buttons
        for(int i=0; i<7; i++){
            // Seven keys in modes 0 and 1. In mode 2 the loop stops after index 2, so only three
            // keys are recreated.
            fourthRowButtons[i] = new ImageButton(this);
            fourthRowButtons[i].setLayoutParams(keyLayoutParams);
            
            StateListDrawable keyImage;
            if(shiftOn){
                keyImage = ViewFactory.createPressedDrawable(this, shiftKeyImagePaths[keyboardRow][2], shiftKeyImagePaths[keyboardRow][2]);
            } else {
                keyImage = ViewFactory.createPressedDrawable(this, shiftKeyImagePaths[keyboardRow][2], shiftKeyImagePaths[keyboardRow][3]);
            }

            fourthRowButtons[i].setBackgroundDrawable(keyImage);
            fourthRowButtons[i].setScaleType(ScaleType.FIT_XY);
            fourthRowButtons[i].setPadding(0, 0, 0, 0);

            fourthRowImages[i] = new ImageView(this);
            fourthRowImages[i].setLayoutParams(hiddenKeyParams);
            fourthRowImages[i].setVisibility(ViewGroup.INVISIBLE);
            // Mode 2 reads phoneSymbolPaths; the first two modes read the tables filled from
            // numbers 31 to 37.
            if(keyboardMode == 0){
                ViewFactory.setImageAsset(fourthRowButtons[i], symbolRowPaths[keyboardRow][i]);
                ViewFactory.setBackgroundAsset(fourthRowImages[i], symbolRowText[i]);
            } else if(keyboardMode == 1){
                ViewFactory.setImageAsset(fourthRowButtons[i], symbolRowAltPaths[keyboardRow][i]);
                ViewFactory.setBackgroundAsset(fourthRowImages[i], symbolRowAltText[i]);
            } else {
                ViewFactory.setImageAsset(fourthRowButtons[i], phoneSymbolPaths[keyboardRow][i]);
                ViewFactory.setBackgroundAsset(fourthRowImages[i], phoneSymbolTextPaths[i]);
            }
            fourthRowButtons[i].setTag(i);
            int idx = i;
            String desc = "";
            if(keyboardMode == 0){
                if(idx == 0){
                    desc = "\uc81c\ud2b8 \uc18c\ubb38\uc790";
                } else if(idx == 1){
                    desc = "\uc5d1\uc2a4 \uc18c\ubb38\uc790";
                } else if(idx == 2){
                    desc = "\uc528 \uc18c\ubb38\uc790";
                } else if(idx == 3){
                    desc = "\ube0c\uc774 \uc18c\ubb38\uc790";
                } else if(idx == 4){
                    desc = "\uc090 \uc18c\ubb38\uc790";
                } else if(idx == 5){
                    desc = "\uc5d4 \uc18c\ubb38\uc790";
                } else if(idx == 6){
                    desc = "\uc5e0 \uc18c\ubb38\uc790";
                }
            } else if(keyboardMode == 1){
                if(idx == 0){
                    desc = "\uc81c\ud2b8 \ub300\ubb38\uc790";
                } else if(idx == 1){
                    desc = "\uc5d1\uc2a4 \ub300\ubb38\uc790";
                } else if(idx == 2){
                    desc = "\uc528 \ub300\ubb38\uc790";
                } else if(idx == 3){
                    desc = "\ube0c\uc774 \ub300\ubb38\uc790";
                } else if(idx == 4){
                    desc = "\uc090 \ub300\ubb38\uc790";
                } else if(idx == 5){
                    desc = "\uc5d4 \ub300\ubb38\uc790";
                } else if(idx == 6){
                    desc = "\uc5e0 \ub300\ubb38\uc790";
                }
            } else {
                if(idx == 0){
                    desc = "\ud2f8\ub4dc \ud2b9\uc218";
                } else if(idx == 1){
                    desc = "\uc5b4\ud3ec\uc2a4\ud2b8\ub85c\ud53c \ud2b9\uc218";
                } else if(idx == 2){
                    desc = "\uc5b8\ub354\ubc14 \ud2b9\uc218";
                }
            }

            fourthRowButtons[i].setContentDescription(desc);
            // Commits a chunk from specialLabels and the matching zxcvLabels entry, under the same
            // same-key and maxLength checks as the other rows.
            fourthRowButtons[i].setOnTouchListener(new OnTouchListener(){

                @Override
                public boolean onTouch(View btn, MotionEvent event) {

                    int index = (Integer)btn.getTag();
                    switch(event.getAction()){
                        case MotionEvent.ACTION_DOWN :
                            selectedIndex = index;
                            if(!shiftOn) fourthRowImages[index].setVisibility(View.VISIBLE);
                            soundTok();
                            break;

                        case MotionEvent.ACTION_UP :
                            fourthRowImages[index].setVisibility(View.INVISIBLE);
                            // The chunk and the label are appended together, so password stays
                            // exactly two characters per visible character.
                            if(selectedIndex == index && inputField.getText().length() < maxLength){
                                password = password + specialLabels[keyboardMode][index];
                                onCharKeyClicked(zxcvLabels[keyboardMode][index]);
                            }
                            selectedIndex = -1;
                            break;

                        case MotionEvent.ACTION_CANCEL :
                            fourthRowImages[index].setVisibility(View.INVISIBLE);
                            selectedIndex = -1;
                            break;

                        default :
                            break;
                    }

                    return false;
                }

            });
            
            // At index 2 in mode 2, slots 3 to 6 still hold the buttons from the previous build.
            // Making them invisible keeps the row's width while they cannot be seen, and the loop
            // then ends.
            if(keyboardMode == 2){
                if(i == 2){
                    fourthRowButtons[3].setVisibility(View.INVISIBLE);
                    fourthRowButtons[4].setVisibility(View.INVISIBLE);
                    fourthRowButtons[5].setVisibility(View.INVISIBLE);
                    fourthRowButtons[6].setVisibility(View.INVISIBLE);
                    break;
                }
            }
            
        }
        
        // One gap among the 8 slots between the shift key and the delete key, from 0 to 7.
        int gapIndex[] = {(int)(Math.random()*        
                (rowWidthCount-3))};

        // The first build clears everything. Later builds keep child 0, the shift toggle, and
        // remove the other 9 children: 8 slots plus the delete key. That is 11 − 2, matching the
        // removeViews count.
        if(shiftButtonAdded){
            fourthRowLayout.removeAllViews();
        } else {
            // For example, with 10 children, shift, 8 slots and delete, removeViews(1, 9) leaves
            // only the shift toggle.
            fourthRowLayout.removeViews(1,  rowWidthCount-2);
        }
        
        
        // The preview row is always fully rebuilt, because its leading placeholder is recreated
        // each time.
        if(keyboardRow == 0) fourthRowHidden.removeAllViews();
        View firstEmptyView, secondEmptyView;

        firstEmptyView = new View(this);
        secondEmptyView = new View(this);
        firstEmptyView.setLayoutParams(halfKeyParams);
        secondEmptyView.setLayoutParams(halfKeyParams);

        View firstEmptyViewHidden, secondEmptyViewHidden;
        firstEmptyViewHidden = new View(this);
        secondEmptyViewHidden = new View(this);
        firstEmptyViewHidden.setLayoutParams(halfKeyParams);
        secondEmptyViewHidden.setLayoutParams(halfKeyParams);
        
        // Delete key placed at the end of the row; it uses the resetKeyPaths images.
        ImageButton spacilImageBtn = new ImageButton(this);
        spacilImageBtn.setContentDescription("\ub51c\ub9ac\ud2b8");
        spacilImageBtn.setLayoutParams(wideKeyParams);
        StateListDrawable spacilImage = ViewFactory.createPressedDrawable(this, resetKeyPaths[keyboardRow][0], resetKeyPaths[keyboardRow][1]);
        spacilImageBtn.setBackgroundDrawable(spacilImage);

        // Click on press, delete on release; returning false keeps long-press detection active.
        spacilImageBtn.setOnTouchListener(new OnTouchListener() {
            
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {

                // Plays the click only on press.
                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {

                    soundTok();                    
                } else if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    // remove the last character and its encoded chunk
                    int length = inputField.getText().length();
                    // Removes one visible character, masked or not, and the cursor returns to the
                    // end.
                    if (length > 0) {
                        inputField.setText(inputField.getText().toString().substring(0, length - 1));
                        inputField.setSelection(inputField.length());
                    }
                    // Trims the last two-character chunk, keeping password in step with the field;
                    // a password shorter than 2 characters is left unchanged.
                    if (password.length() >= 2) {
                        password = password.substring(0, password.length() - 2);
                    }
                }
                return false;
            }
        });
        
        // A long press clears both the field and the password and consumes the event. The
        // following release then finds nothing left to delete.
        spacilImageBtn.setOnLongClickListener(new OnLongClickListener() {
            
            @Override
            public boolean onLongClick(View arg0) {
                selectedIndex = -1;
                inputField.setText("");
                password = "";
                return true;
            }
        });
    
        // Invisible wide placeholder at the start of the preview row, standing in for the shift
        // key so the previews line up with their keys.
        Button temp = new Button(this);
        temp.setContentDescription("shift");
        temp.setLayoutParams(wideKeyParams);
        temp.setVisibility(View.INVISIBLE);
        
        // Invisible wide placeholder at the end of the preview row, under the delete key.
        View firstEmptyViewSecond = new Button(this);
        firstEmptyViewSecond.setLayoutParams(wideKeyParams);
        firstEmptyViewSecond.setVisibility(View.INVISIBLE);
        
        // The shift toggle is created once and kept across rebuilds, so its checked state
        // persists. The flag is cleared right after it is added.
        if(shiftButtonAdded){
            shiftToggle = new ToggleButton(this);
            shiftToggle.setLayoutParams(wideKeyParams);
            
            StateListDrawable shiftBtnImage = ViewFactory.createCheckedDrawable(this, shiftStatePaths[keyboardRow][0],
                                                                                    shiftStatePaths[keyboardRow][1],
                                                                                    shiftStatePaths[keyboardRow][2],
                                                                                    shiftStatePaths[keyboardRow][3]);

            shiftToggle.setBackgroundDrawable(shiftBtnImage);
            shiftToggle.setText("");
            shiftToggle.setTextOff("");
            shiftToggle.setTextOn("");
            shiftToggle.setContentDescription("\uc26c\ud504\ud2b8");
            // Checking selects uppercase (mode 1) and unchecking selects lowercase (mode 0), then
            // rows one to four are rebuilt. The rebuild keeps this toggle because shiftButtonAdded
            // is now false.
            shiftToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                
                @Override
                public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                    // caseToggle disables this toggle while mode 2 is active, so this listener
                    // does not run in mode 2.
                    keyboardMode = arg1 ? 1 : 0;
                    
                    setUIFirstRow();
                    setUISecondRow();
                    setUIThirdRow();
                    setUIFourthRow();
                    
                }
                
            });
            
            shiftToggle.setOnTouchListener(new OnTouchListener(){

                @Override
                public boolean onTouch(View btn, MotionEvent event) {
                    
                    if(event.getAction() == MotionEvent.ACTION_DOWN) soundTok();
                    return false;
                }
                
            });
            
            // Added as child 0, the index the later removeViews call preserves.
            fourthRowLayout.addView(shiftToggle);
            // Later calls take the removeViews branch and skip this block.
            shiftButtonAdded = false;
        }
        
        // The preview placeholder goes first, in line with the shift toggle.
        if(keyboardRow == 0) fourthRowHidden.addView(temp);
        
        int cnt = 0;
        // Eight slots: one gap and seven key slots. In mode 2 the last four slots hold the hidden
        // leftover buttons.
        for(int i=0; i<rowWidthCount-3; i++){ 
            if(gapIndex[0] == i){    // empty view position

                fourthRowLayout.addView(firstEmptyView);

                if(keyboardRow == 0) fourthRowHidden.addView(firstEmptyViewHidden);
                continue;
            } else {
                fourthRowLayout.addView(fourthRowButtons[cnt]);
                if(keyboardRow == 0) fourthRowHidden.addView(fourthRowImages[cnt]);
                ++cnt;
            }
        }
        
        // The delete key is always the last child, after the eight slots.
        fourthRowLayout.addView(spacilImageBtn);
        
        // Trailing preview placeholder, so the preview row has the same number of slots as the
        // visible row.
        if(keyboardRow == 0) fourthRowHidden.addView(firstEmptyViewSecond);
    }
}
