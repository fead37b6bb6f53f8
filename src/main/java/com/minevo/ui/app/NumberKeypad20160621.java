/*
 * Shows a full-screen numeric keypad that collects a PIN and returns it to the caller as the
 * PASSWORD extra with RESULT_OK, or returns RESULT_CANCELED on cancel. onCreate reads the LANGUAGE
 * and SOUND extras and sizes text from screen density and orientation. It then calls
 * buildInputLayout, setKeypadArea, button3by4 and onRandomButtonClicked in that order, because
 * each one uses views the previous one created, and only then lets getDataFromIntent fill in the
 * subtitle and the MIN/MAX limits. Each digit press appends to password and shows the newest digit
 * for two seconds before masking it, and the rearrange button reshuffles the digit positions. The
 * OK, cancel, back and destroy paths all clear HostActivity.keypadShown.
 */
package com.minevo.ui.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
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
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.minevo.util.DialogHelper;
import com.aldetor.cert.sign.ui.FileStore;
import com.aldetor.cert.ui2.ViewFactory;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

public class NumberKeypad20160621  extends Activity{
	
	/**
	 * 1 selects the Korean texts and assets, and any other value selects English. It is read from
	 * the LANGUAGE extra and defaults to 1.
	 */
	public int language = 1;
	
	
	/**
	 * Click sound for key presses. It is created in loadTockSound, the last step of onCreate, and
	 * released in onDestroy.
	 */
	public MediaPlayer tockPlayer;

	public Context appContext = null;
	/**
	 * Candidate text sizes in sp. onCreate overwrites titleTextSize and subtitleTextSize from
	 * densityDpi, partly with these constants and partly with literal values.
	 */
	public final int titleTextSizeLarge = 24;
	public final int titleTextSizeMedium = 20;
	public final int titleTextSizeSmall = 15;
	public final int titleTextSizeLandscape = 20;
	public final int subtitleTextSizeMedium = 18;
	public final int subtitleTextSizeSmall = 16;
   public final int minorGapSize = 11;
	public int titleTextSize = titleTextSizeMedium; 
	public int subtitleTextSize = subtitleTextSizeMedium;
	
    public LinearLayout rootLayout;
    /**
     * Vertical container with the input area above the keypad table. buildInputLayout creates it
     * and setKeypadArea appends to it, so buildInputLayout must run first.
     */
    public LinearLayout keypadContainer;
    public LinearLayout contentLayout;
	/**
	 * buildInputLayout reassigns this field, so it ends up pointing at the subtitle text view
	 * rather than the header. The text that getDataFromIntent sets therefore lands in the
	 * subtitle.
	 */
	public TextView titleText;
	/**
	 * Display only: the field is never focusable and long clicks are consumed. It shows asterisks
	 * plus at most the newest digit, while the real digits are kept in password.
	 */
	public EditText inputField;
	public Button rearrangeButton;
	public Button divider;
	public ToggleButton soundToggle;
	public Button deleteButton;
    public Display display;
	public TableLayout keypadTable;
	public TableRow firstRow;
	public TableRow secondRow;
	public TableRow thirdRow;
	public TableRow fourthRow;
	/**
	 * Never added to keypadTable directly. Each shuffle nests it at the left of fourthRow, where
	 * it holds the rearrange button, a divider and the sound toggle.
	 */
	public TableRow controlRow;
	/**
	 * Created on the main thread inside onCreate, so the delayed masking runnables run on the UI
	 * thread and can touch inputField.
	 */
	public Handler handler;
	/**
	 * Filled from the MAX and MIN extras, both defaulting to 4. maxLength also caps typing in
	 * onNumberClicked.
	 */
	public int maxLength;
	public int minLength;

	
    public int screenWidth;
    public int screenHeight;
    public float density;

	public int densityDpi;

	/**
	 * Holds one of the four deviceType constants below; onCreate sets it.
	 */
	public int deviceType;
	public final int deviceTypePortrait = 0;
	public final int deviceTypeLandscape = 1;
	public final int deviceTypeSmallPortrait = 2;
	public final int deviceTypeTablet = 3;
	
	/**
	 * 1 plays the click sound and any other value is silent. It starts from the SOUND extra, is
	 * replaced by the content of soundstatus.txt when that file can be read, and is flipped by the
	 * sound toggle.
	 */
	public int soundEnabled = 1;
	/**
	 * First set in onCreate from the screen width, then overwritten in button3by4 with that
	 * method's own formula.
	 */
	public int buttonWidth;
	/**
	 * The index of each button equals its digit and its view id; onNumberClicked reads the digit
	 * back from the id.
	 */
	public ImageButton[] digitButtons = new ImageButton[10];
	/**
	 * Holds the real digits. Its length is kept equal to the length of inputField's text by
	 * onNumberClicked, onDelButtonClicked and the long-press clear.
	 */
	public String password = "";
   
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	// Must run before any setContentView call, and buildInputLayout makes such a call;
    	// requesting a window feature after the content is set throws.
    	requestWindowFeature(Window.FEATURE_NO_TITLE); // Hide the title bar.
        
    	// Runs before any view is built, because the layout methods read language and
    	// soundEnabled.
    	getDataFromIntentPost();
    	
    	ViewFactory.clearCache();
    	
      handler = new Handler();
        
        density = getResources().getDisplayMetrics().density;
        densityDpi = getResources().getDisplayMetrics().densityDpi;
        display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // For example, with screenWidth 1080, density 3.0 and height 1920, dpToPx(10) is 36,
        // giving (1080-36)/3 = 348.
        buttonWidth = (screenWidth - dpToPx(10))/3;

      Log.i("SIMBA","density : "+density);
      Log.i("SIMBA",getResources().getDisplayMetrics().densityDpi+"dpi");

        // 240 dpi gives title 20 and subtitle 18, 320 dpi gives 24 and 20, and every other density
        // falls back to 15 and 16.
        if( getResources().getDisplayMetrics().densityDpi == 240){
	      	 titleTextSize =20;
	         subtitleTextSize = subtitleTextSizeMedium;         
        }else if(getResources().getDisplayMetrics().densityDpi == 320){
	      	 titleTextSize =24;
	         subtitleTextSize = 20;
        }
        else{
   		  titleTextSize =15;
          subtitleTextSize = subtitleTextSizeSmall;     
        }

      	int orientation = getWindowManager().getDefaultDisplay().getOrientation();
      	
      	// Portrait needs rotation 0 and width below height. Landscape needs rotation 0 or 180 with
      	// width above height. Rotation 90 or 270 with width below height is portrait only when the
      	// width is exactly 480, and small portrait otherwise.
      	if(orientation == Surface.ROTATION_0 && display.getWidth() < display.getHeight()){
        	deviceType = deviceTypePortrait;
        }
        else if((orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180)
        		&& display.getWidth() > display.getHeight()){
        	deviceType = deviceTypeLandscape;
        	subtitleTextSize = 20;
        }
        else if((orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270)
        		&& display.getWidth() < display.getHeight()){
	       //if device is samsung galaxy s...(480)
	       if(display.getWidth() == 480){ 
	       	deviceType = deviceTypePortrait;
	       }else{//if device is small devices e.g. optimus cool...nexus elephone
	        	deviceType = deviceTypeSmallPortrait;
	        	subtitleTextSize = 20;
	       }
        }
       else{
       	// Every other combination lands here, e.g. rotation 90 with 1920x1080. Widths up to 1500
       	// lose 7 sp, so a 320 dpi tablet goes from 20 to 13.
       	deviceType = deviceTypeTablet;
       	if(display.getWidth() <= 1500)
       		subtitleTextSize = subtitleTextSize - 7;
       	
       	Log.d("SIMBA", "subtitleFontSize==> : "+subtitleTextSize	);
      }
      	Log.e("SIMBA", "ORIENTATION : "+orientation);
      	Log.e("SIMBA", "display.getWidth() : "+display.getWidth());
      	Log.e("SIMBA", "display.getHeight() : "+display.getHeight());
      	Log.d("SIMBA", "deviceType : "+deviceType);
      
      // Order matters: the rows come from setKeypadArea, button3by4 fills controlRow and the
      // buttons, and the shuffle places them into the rows.
      buildInputLayout();  
      setKeypadArea();
      button3by4();
      
      // The initial shuffle means the first layout the user sees is already randomized.
      onRandomButtonClicked();
      
      // Runs after the layout exists because it writes into titleText; until it runs, minLength
      // and maxLength are still 0.
      getDataFromIntent();
      
      // Loaded last; the listeners that start the player can only fire after onCreate has
      // returned.
      loadTockSound();
    }
    

	public void getDataFromIntentPost() {
		Intent getIntent = getIntent();
		language 	= getIntent.getIntExtra("LANGUAGE", 1);
		soundEnabled = getIntent.getIntExtra("SOUND", 1);
	}
    
    /**
     * Prepares sound/tock.wav from the assets on the system stream. An IOException is swallowed,
     * and the player then stays unprepared.
     */
    private void loadTockSound() {

    	tockPlayer = new MediaPlayer();
    	try {
    		AssetFileDescriptor asset = getResources().getAssets().openFd("sound/tock.wav");
			tockPlayer.setDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
			tockPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
			tockPlayer.prepare();
		} catch (IOException e) {
		}
    }

    // Bottom-anchored container layout; onCreate builds the full-screen one instead.
    private void buildRootLayout() {
    	rootLayout = new LinearLayout(this);
    	rootLayout.setGravity(Gravity.BOTTOM);
    	rootLayout.setOrientation(LinearLayout.HORIZONTAL);
    	LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.FILL_PARENT,
    			LinearLayout.LayoutParams.FILL_PARENT);
    	rootLayout.setBackgroundColor(0);
    	setContentView(rootLayout, rootParams);
    	keypadContainer = new LinearLayout(this);
    	keypadContainer.setOrientation(LinearLayout.VERTICAL);
    	LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
    			LinearLayout.LayoutParams.FILL_PARENT, (int) (screenHeight * 0.4625));
    	rootLayout.addView(keypadContainer, containerParams);
    }

    /**
     * Alternative wide-screen layout: a title and an input field flanked by confirm and cancel
     * buttons on top, and a keypad table below. It appends to keypadContainer, so that container
     * must already exist, and it recreates titleText, inputField, keypadTable and the four digit
     * rows.
     */
    public void setKeypadAreaForLandscape(){
      
    	Log.d("SIMBA", "setKeypadAreaForLandscape subtitleFontSize:"+subtitleTextSize);
      titleText = new TextView(this);
   
      titleText.setText("비밀번호 입력");
      titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, subtitleTextSize);
      titleText.setTextColor(0xff323232);
      titleText.setGravity(Gravity.CENTER_HORIZONTAL);
      titleText.setPadding(0, 7, 0, 0);
    	
    
    
     RelativeLayout inputFieldLayout = new RelativeLayout(this);
     inputFieldLayout.setPadding(9, 0, 9, 0);
     
     
     inputField = new EditText(this);
     inputField.setTextSize(TypedValue.COMPLEX_UNIT_SP, subtitleTextSize);
     inputField.setTextColor(0xff323232);
     inputField.setClickable(false);
     inputField.setFocusable(false);
     inputField.setFocusableInTouchMode(false);
     inputField.setBackgroundColor(0);
     inputField.setPadding(0, 0, 0, 0);
     inputField.setHorizontallyScrolling(true);
     inputField.setOnLongClickListener(new View.OnLongClickListener() {		
		public boolean onLongClick(View v) {
			return true;
		}
	});
     
     Button enterButton = new Button(this);        
     StateListDrawable sd1 = ViewFactory.createPressedDrawable(
     		this, "minevo/keypad_btn_n.png", "minevo/keypad_btn_s.png");
     enterButton.setBackgroundDrawable(sd1);
     enterButton.setText("확인");
     enterButton.setContentDescription("확인");
     enterButton.setTextColor(Color.WHITE);
     enterButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, subtitleTextSize);
     enterButton.setPadding(0, 0, 0, 0);
     
     Button cancelButton = new Button(this);
     StateListDrawable sd2 = ViewFactory.createPressedDrawable(
     		this, "minevo/keypad_btn_n.png", "minevo/keypad_btn_s.png");
     cancelButton.setBackgroundDrawable(sd2);
     cancelButton.setText("취소");
     cancelButton.setContentDescription("취소");
     cancelButton.setTextColor(Color.WHITE);
     cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, subtitleTextSize);
     cancelButton.setPadding(0, 0, 0, 0);
     // The id lets enterParams place the confirm button to the cancel button's left through
     // LEFT_OF.
     cancelButton.setId(1);
     
     enterButton.setOnClickListener(new View.OnClickListener() {		
   		public void onClick(View v) {
   			// When the length check fails, a dialog is shown and the activity stays open for more
   			// input.
   			if (validatePasswordLength()) {
   				Intent intent = new Intent();
   				intent.putExtra("PASSWORD", password);
   	            
   	            setResult(RESULT_OK, intent);
   	            com.aldetor.vkeypad.HostActivity.keypadShown = false;
   	            finish();
   			}
   			
   			
   		}
   	});
     cancelButton.setOnClickListener(new View.OnClickListener() {		
   		public void onClick(View v) {
   		  Intent intent = new Intent();
   	      setResult(RESULT_CANCELED, intent);
   	      com.aldetor.vkeypad.HostActivity.keypadShown = false;
   	      finish();
   		}
   	});

     // The button width is 8.5% of the screen width, e.g. 163 px at 1920. Below 1024 px it is 32%
     // of buttonWidth instead, e.g. 83 px when buttonWidth is 261. The height is 3.28% of the
     // width.
     int fieldButtonWidth = (int) (screenWidth * 0.085);
     if (screenWidth < 1024) {
    	 fieldButtonWidth = (int) (buttonWidth * 0.32);
     }
     Log.e("SIMBA", "deviceWidth " + screenWidth);
     Log.e("SIMBA", "buttonWidth " + buttonWidth);
     RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
    		 fieldButtonWidth, (int) (screenWidth * 0.0328));
     cancelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
     cancelParams.setMargins(6, 0, 0, 0);
     RelativeLayout.LayoutParams enterParams = new RelativeLayout.LayoutParams(
    		 fieldButtonWidth, (int) (screenWidth * 0.0328));
     enterParams.addRule(RelativeLayout.LEFT_OF, cancelButton.getId());
     RelativeLayout.LayoutParams fieldParams = new RelativeLayout.LayoutParams(
    		 RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
     fieldParams.addRule(RelativeLayout.CENTER_IN_PARENT);
     inputFieldLayout.addView(cancelButton, cancelParams);
     inputFieldLayout.addView(enterButton, enterParams);
     inputFieldLayout.addView(inputField, fieldParams);

     contentLayout = new LinearLayout(this);
     contentLayout.setOrientation(LinearLayout.VERTICAL);
     // Weights of 1 and 3 give the title area one quarter of the container height and the keypad
     // table three quarters.
     LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
    		 LinearLayout.LayoutParams.FILL_PARENT, 0, 1.0f);
     LinearLayout.LayoutParams keypadParams = new LinearLayout.LayoutParams(
    		 LinearLayout.LayoutParams.FILL_PARENT, 0, 3.0f);
     LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
    		 LinearLayout.LayoutParams.FILL_PARENT, (int) (screenHeight * 0.051));
     LinearLayout.LayoutParams fieldLayoutParams = new LinearLayout.LayoutParams(
    		 LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
     contentLayout.addView(titleText, titleParams);
     contentLayout.addView(inputFieldLayout, fieldLayoutParams);
     keypadContainer.addView(contentLayout, contentParams);
     // In landscape the content also gets 128 px of side padding and a different background asset.
     if (deviceType == deviceTypeLandscape) {
    	 ViewFactory.setBackgroundAsset(keypadContainer, "minevo/keypad_l_bg3.png");
    	 contentLayout.setPadding(128, 0, 128, 0);
     } else {
    	 ViewFactory.setBackgroundAsset(keypadContainer, "minevo/keypad_l_bg2.png");
     }

     keypadTable = new TableLayout(this);
     keypadTable.setGravity(Gravity.CENTER);
     keypadTable.setPadding(5, 7, 5, 7);
     keypadTable.setOrientation(LinearLayout.VERTICAL);
     keypadContainer.addView(keypadTable, keypadParams);

     firstRow    = new TableRow(this);
     secondRow   = new TableRow(this);
     thirdRow    = new TableRow(this);
     fourthRow   = new TableRow(this);
     firstRow.setGravity(Gravity.CENTER_HORIZONTAL);
     secondRow.setGravity(Gravity.CENTER_HORIZONTAL);
     thirdRow.setGravity(Gravity.CENTER_HORIZONTAL);
     fourthRow.setGravity(Gravity.CENTER_HORIZONTAL);

     TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(
    		 TableLayout.LayoutParams.FILL_PARENT, 0, 1.0f);
     keypadTable.addView(firstRow, rowParams);
     keypadTable.addView(secondRow, rowParams);
     keypadTable.addView(thirdRow, rowParams);
     keypadTable.addView(fourthRow, rowParams);
     
	}
    
    
    /**
     * Returns true when the length of password fits the limits; otherwise it shows an alert in the
     * selected language and returns false. Equal limits demand exactly that many digits, so
     * MIN=MAX=4 rejects "123". Different limits accept any length from minLength to maxLength
     * inclusive, so MIN 4 and MAX 6 accept "12345".
     */
    private boolean validatePasswordLength() {

   	 Log.e("SIMBA", "minLength : "+minLength);
 	 Log.d("SIMBA", "maxLength : "+maxLength);

   	if (minLength == maxLength) {

   	    if (minLength != password.length()) {

	  		    if (this.language == 1) {
	  		    	// 입력 자리 수 문구
	  		    	DialogHelper.alertDialog(this, Integer.toString(minLength) + "자리를 정확히 입력해 주세요.");
	            } else {
	            	DialogHelper.alertEnDialog(this, "Enter "+minLength + " characters accurately.");
	            }
   		    return false;

   		    }
   	    return true;

   	} else {

   		     if ((minLength > password.length()) || (maxLength < password.length())) {

      		    if (this.language == 1) {
      		    	// 최소 입력 자리 수 문구
      		    	DialogHelper.alertDialog(this, Integer.toString(minLength) + "자리 이상 입력해 주세요.");


                } else {
                	DialogHelper.alertEnDialog(this, "Enter the least "+minLength + " characters.");
                }

   	    return false;

   	  }

   	    return true;

   	}

   }
   
    
	/**
	 * Builds the portrait content. The vertical keypadContainer becomes the content view, and
	 * inside it sits a weighted contentLayout split into five equal strips: a header, a bullet
	 * with the subtitle, the input field, the confirm and cancel buttons, and a strip left empty
	 * here.
	 */
	private void buildInputLayout() {

		int sidePadding = 10;
		int buttonMargin = 30;
		float buttonWeight = 1;
		// Scale factor for the header text on wide screens, e.g. a titleTextSize of 24 becomes 40.
		double ratio = 1.7;

		LinearLayout.LayoutParams fullFillParams;
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.FILL_PARENT, buttonWeight);
		LinearLayout.LayoutParams fullParams;

		keypadContainer = new LinearLayout(this);
		keypadContainer.setOrientation(LinearLayout.VERTICAL);
		fullParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		setContentView(keypadContainer, fullParams);

		contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// The same weight-1, zero-height params object serves contentLayout and all five strips,
		// which is why the strips share the height equally.
		fullFillParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 1.0f);
		keypadContainer.addView(contentLayout, fullFillParams);

		LinearLayout.LayoutParams layoutPadding = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, dpToPx(50));

		LinearLayout.LayoutParams layoutPadding2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, dpToPx(10));

		LinearLayout.LayoutParams layoutPadding3 = new LinearLayout.LayoutParams(
				dpToPx(8), dpToPx(8));

		LinearLayout popTitle = new LinearLayout(this);
		LinearLayout title = new LinearLayout(this);
		LinearLayout field = new LinearLayout(this);
		LinearLayout buttonLayout = new LinearLayout(this);
		LinearLayout horizontalLayout = new LinearLayout(this);
		// Counts as a tablet when the display width exceeds 1079 px, so a 1080 px wide phone
		// qualifies.
		boolean isTablet = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth() > 1079;
		ViewFactory.setBackgroundAsset(contentLayout,
				"minevo/a_textarea_bg.png");
		contentLayout.addView(popTitle, fullFillParams);
		contentLayout.addView(title, fullFillParams);
		contentLayout.addView(field, fullFillParams);
		contentLayout.addView(buttonLayout, fullFillParams);
		contentLayout.addView(horizontalLayout, fullFillParams);

		// PopTitle
		titleText = new TextView(this);
		titleText.setLayoutParams(layoutPadding);
		titleText.setText((this.language == 1) ? "보안키패드" : "Secure Keypad");
		titleText.setTextColor(0xffffffff);
		titleText.setTextSize(titleTextSize);
		if(isTablet) titleText.setTextSize((int) (titleTextSize * ratio));
		
		titleText.setGravity(Gravity.CENTER);
		ViewFactory.setBackgroundAsset(titleText, "minevo/a_head_pop.png");
		popTitle.setOrientation(LinearLayout.VERTICAL);
		popTitle.addView(titleText, layoutPadding);

		// Title
		title.setOrientation(LinearLayout.HORIZONTAL);

		title.setPadding(dpToPx(sidePadding * 2), dpToPx(10), dpToPx(10), 0);
		View bulletView = new View(this);
		ViewFactory.setBackgroundAsset(bulletView,
				"minevo/a_bullet_title.png");
		title.addView(bulletView, layoutPadding3);
		// Reassigns titleText to the subtitle view; from here on, getDataFromIntent writes the
		// caller's SUBTITLE here and not into the header.
		titleText = new TextView(this);
		titleText.setText("비밀번호 입력");
		titleText.setTextSize(subtitleTextSize);
		titleText.setTextColor(0xff323232);
		titleText.setPadding(dpToPx(sidePadding), 0, 0, 0);
		title.addView(titleText);
		
		title.setGravity(Gravity.CENTER_VERTICAL);

		// Field
		inputField = new EditText(this);
		 inputField.setTextSize(subtitleTextSize);
		 inputField.setTextColor(0xff323232);
		inputField.setClickable(false);
		inputField.setFocusable(false);
		inputField.setFocusableInTouchMode(false);
		inputField.setHorizontallyScrolling(true);
		inputField.setPadding(dpToPx(sidePadding), 0, dpToPx(sidePadding), 0);
		ViewFactory.setBackgroundAsset(inputField, "minevo/a_input_img.png");
		field.addView(inputField, fullParams);

		field.setPadding(dpToPx(sidePadding), 0, dpToPx(10), dpToPx(16));
		inputField.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				return true;
			}
		});

		Button addButton;
		Button calButton;
		addButton = new Button(this);
		calButton = new Button(this);
		addButton.setPadding(0, 0, 0, 0);
		calButton.setPadding(0, 0, 0, 0);
		if (this.language == 1) {
			StateListDrawable sd1 = ViewFactory.createPressedDrawable(this,
					"minevo/a_btn_ok_n.png", "minevo/a_btn_ok_n.png");
			StateListDrawable sd2 = ViewFactory.createPressedDrawable(this,
					"minevo/a_btn_cancel_n.png",
					"minevo/a_btn_cancel_s.png");
			addButton.setBackgroundDrawable(sd1);
			calButton.setBackgroundDrawable(sd2);
			addButton.setContentDescription("확인");
			calButton.setContentDescription("취소");
		} else {
			StateListDrawable sd1 = ViewFactory.createPressedDrawable(this,
					"minevo/a_btn_ok_en_n.png", "minevo/a_btn_ok_en_n.png");
			StateListDrawable sd2 = ViewFactory.createPressedDrawable(this,
					"minevo/a_btn_cancel_en_n.png",
					"minevo/a_btn_cancel_en_s.png");
			addButton.setBackgroundDrawable(sd1);
			calButton.setBackgroundDrawable(sd2);
			addButton.setContentDescription("Confirm");
			calButton.setContentDescription("Cancel");
		}

		addButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(); 
				
				// The result is set only after validation succeeds; otherwise
				// validatePasswordLength has already shown its alert.
				if (validatePasswordLength()) {
					intent.putExtra("PASSWORD", password);
		            com.aldetor.vkeypad.HostActivity.keypadShown = false;
					setResult(RESULT_OK, intent);
					finish();

				}
			}
		});
		calButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				com.aldetor.vkeypad.HostActivity.keypadShown = false;
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});

		// With density 3.0 on a screen 1200 px or taller, 30 dp becomes 108 px, so the strip has
		// 108 px on the left and 216 px on the right.
		final int pad = dpToPx(buttonMargin);
		buttonLayout.setPadding(pad, 0, pad * 2, dpToPx(20));
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonParams.setMargins(0, 0, pad, 0);
		buttonLayout.addView(addButton, buttonParams);
		buttonParams.setMargins(pad, 0, 0, 0);
		buttonLayout.addView(calButton, buttonParams);

	}
    
    // Converts dp to px; screens 1200px or taller get an extra 1.2x.
    public int dpToPx(int dp) { 
        // For example, density 3.0 and dp 10 give 30 px, which becomes (int)(30*1.2) = 36 when the
        // display is at least 1200 px tall.
        int px    = (int) (dp * this.density);
        int adjustDensityDpi=(int) (px * 1.2 );
	  
		if (this.display.getHeight()>=1200) {
			px=adjustDensityDpi;
		}
        return px; 
    }
    
    /**
     * Landscape counterpart of button3by4 using the pad assets. Keys are sized as a share of the
     * screen, so 1920x1080 gives 275x90 px.
     */
    public void button3by4ForLandscape(){  

        int width = (int)(screenWidth * 0.1437);
  	  int height = (int)(screenHeight * 0.0837);	 
  	  TableRow.LayoutParams buttonParams = new TableRow.LayoutParams (width, height);
  	  
  	  for (int i = 0; i < this.digitButtons.length; i++) {
  		    
  		  digitButtons[i] = new ImageButton(this);
  		  digitButtons[i].setLayoutParams(buttonParams);
           StateListDrawable sd3 = ViewFactory.createPressedDrawable(this, 
        		   "minevo/minevo_numpad_pad_p_num_n.png", "minevo/minevo_numpad_pad_p_num_s.png");
           digitButtons[i].setBackgroundDrawable(sd3);
           
    	   ViewFactory.setImageAsset(digitButtons[i], "minevo/minevo_numpad_pad_p_" + i + ".png");
           
           digitButtons[i].setScaleType(ScaleType.FIT_XY);
           digitButtons[i].setPadding(0, 0, 0, 0); 
           // The id equals the digit, which is how onNumberClicked knows which digit was pressed.
           digitButtons[i].setId(i);
           digitButtons[i].setContentDescription(""+i);

           digitButtons[i].setOnClickListener(new View.OnClickListener() {
	  		public void onClick(View v) {  		
	  			if ( soundEnabled  == 1 ) tockPlayer.start();
	  			onNumberClicked(v);
	  			
	  		}
	  		});
        }

 	    rearrangeButton = new Button(this);
 	    rearrangeButton.setLayoutParams(buttonParams);
 	    StateListDrawable sd5 = ViewFactory.createPressedDrawable(
 	    		this, "minevo/minevo_numpad_pad_p_reset_n.png", "minevo/minevo_numpad_pad_p_reset_s.png");
 	    rearrangeButton.setBackgroundDrawable(sd5);
 	    rearrangeButton.setContentDescription((this.language == 1) ? "재배열" : "리어레인지먼트");
 	   

        rearrangeButton.setOnClickListener(new View.OnClickListener() {
 		public void onClick(View v) {
 			if ( soundEnabled  == 1 ) tockPlayer.start();
 			onRandomButtonClicked();
 			
 		}
 		});
        deleteButton = new Button(this);
        deleteButton.setLayoutParams(buttonParams);
        StateListDrawable sd6 = ViewFactory.createPressedDrawable(
        		this, "minevo/minevo_numpad_pad_p_del_n.png", "minevo/minevo_numpad_pad_p_del_s.png");
        deleteButton.setBackgroundDrawable(sd6);
        deleteButton.setContentDescription("딜리트");
        
        deleteButton.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			if ( soundEnabled  == 1 ) tockPlayer.start();
    			onDelButtonClicked();
    			
    		}
    	});
        // A long press clears the whole entry at once, and returning true stops the regular click
        // from firing too.
        deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
    		public boolean onLongClick(View v) {
    			password = "";
    			inputField.setText("");
    			return true;
    		}
    	});
  	
    }
    
    /**
     * Creates the ten portrait digit keys, the half-width rearrange key, a divider, the sound
     * toggle and the delete key, and places the first three in controlRow. controlRow must already
     * exist from setKeypadArea, and onRandomButtonClicked later puts everything into the rows.
     */
    public void button3by4(){  
    	  

  	  // For example, a 1080x1920 display at density 3.0 gives dpToPx(2)=7 and dpToPx(1)=3, so
  	  // (1080-7)/3 - 6 = 351.
  	  buttonWidth = (display.getWidth() - dpToPx(2)) / 3 - dpToPx(1)*2;
  	  display.getHeight();
  	  // Each key is an eighth of the display height, shrunk to 91.5%, e.g. 1920/2/4 = 240 and then
  	  // 219.
  	  int buttonHeight =  (display.getHeight()/2) / 4;	
  	  
  	buttonHeight = (int)( buttonHeight * 0.915 );
  	  
  	  TableRow.LayoutParams buttonParams = new TableRow.LayoutParams (buttonWidth, buttonHeight);
  	  // The rearrange key and the sound toggle each take half a key width minus 2, with a 4 px
  	  // divider between them, so at 351 the control group spans 173+4+173 = 350 px.
  	  TableRow.LayoutParams buttonParamsHalfWidth = new TableRow.LayoutParams (buttonWidth/2-2, buttonHeight);
  	  TableRow.LayoutParams toggleParams = new TableRow.LayoutParams (4, TableRow.LayoutParams.MATCH_PARENT); //구분선버튼
  	  TableRow.LayoutParams controlParams = new TableRow.LayoutParams (buttonWidth/2-2, TableRow.LayoutParams.MATCH_PARENT);
  	  buttonParams.setMargins(dpToPx(1), 0, dpToPx(1), 0);
  	  for (int i = 0; i < digitButtons.length; i++) {
  		    
  		  digitButtons[i] = new ImageButton(this);
  		  digitButtons[i].setLayoutParams(buttonParams);
  		  StateListDrawable sd3 = ViewFactory.createPressedDrawable(this,
        		   	"minevo/minevo_numpad_phone_p_num238_n.png", "minevo/minevo_numpad_phone_p_num238_s.png");
           digitButtons[i].setBackgroundDrawable(sd3);
           
           ViewFactory.setImageAsset(digitButtons[i], "minevo/minevo_numpad_phone_p_" + i + ".png");
           
           digitButtons[i].setScaleType(ScaleType.FIT_XY);
           digitButtons[i].setPadding(0, 0, 0, 0);
           digitButtons[i].setId(i);	         
           digitButtons[i].setContentDescription(""+i);
           digitButtons[i].setOnClickListener(new View.OnClickListener() {
	  		public void onClick(View v) {	  		
	  			if ( soundEnabled  == 1 ) tockPlayer.start();
	  			onNumberClicked(v);
	  			
	  		}
	  		});
        }
  	  

 	    rearrangeButton = new Button(this);
 	    rearrangeButton.setLayoutParams(buttonParamsHalfWidth);
 	    StateListDrawable sd5 = ViewFactory.createPressedDrawable(this,
 	    		"minevo/minevo_numpad_phone_p_reset_half_n.png", "minevo/minevo_numpad_phone_p_reset_half_s.png");
 	    rearrangeButton.setBackgroundDrawable(sd5);
 	    
 	    
 	    	rearrangeButton.setContentDescription((this.language == 1) ? "재배열" : "리어레인지먼트");
 	    
 	    

        rearrangeButton.setOnClickListener(new View.OnClickListener() {
 		public void onClick(View v) {
 			if ( soundEnabled  == 1 ) tockPlayer.start();
 			onRandomButtonClicked();
 			
 		}
 		});
  	    StateListDrawable sdSoundDrawable;
        appContext = this;
        // When soundstatus.txt can be read, its content overrides the SOUND extra: "1", in any
        // case, enables sound and anything else disables it.
        String strRead = FileStore.readFile(this,"soundstatus.txt"); //메모리 설정 파일 열기 (soundstatus.txt)
        if (strRead != null){ 
        	if(strRead.equalsIgnoreCase("1")) {
        		Log.d("KeyPadCertPass","SOUND SET 1");
    			soundEnabled = 1;
    		}
    		else {
    			Log.d("KeyPadCertPass","SOUND SET 0");
    			soundEnabled = 0;
    		}
        }
        // A ToggleButton with a transparent background that only serves as the 4 px spacer between
        // the two control keys.
        divider = new ToggleButton(this);
        divider.setLayoutParams(toggleParams);
        divider.setBackgroundColor(0);
        soundToggle = new ToggleButton(this);
        soundToggle.setLayoutParams(controlParams);
        soundToggle.setText("");
        soundToggle.setTextOff("");
        soundToggle.setTextOn("");
        // Swaps the order of the on and off asset pairs according to the current setting instead
        // of setting the toggle's checked state.
        if(soundEnabled==1){
	        sdSoundDrawable = ViewFactory.createCheckedDrawable(this, 
				 "minevo/minevo_numpad_phone_p_soundon_n.png", "minevo/minevo_numpad_phone_p_soundon_s.png", 
				 "minevo/minevo_numpad_phone_p_soundoff_n.png", "minevo/minevo_numpad_phone_p_soundoff_s.png");
        }else{
        	sdSoundDrawable = ViewFactory.createCheckedDrawable(this, 
   				 "minevo/minevo_numpad_phone_p_soundoff_n.png", "minevo/minevo_numpad_phone_p_soundoff_s.png", 
   				"minevo/minevo_numpad_phone_p_soundon_n.png", "minevo/minevo_numpad_phone_p_soundon_s.png");
        }
        soundToggle.setBackgroundDrawable(sdSoundDrawable);
        
        if (language  ==  1) {
        	soundToggle.setContentDescription("소리");
        }else{
        	soundToggle.setContentDescription("싸운드");
        }
        // Ignores isChecked and simply flips soundEnabled, then shows a toast naming the new
        // setting.
        soundToggle.setOnCheckedChangeListener(new OnCheckedChangeListener() {				
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		        if (soundEnabled == 1) {
		        	soundEnabled = 0;
		        	Toast.makeText(appContext, "사운드 끄기 설정이 완료 되었습니다.", Toast.LENGTH_SHORT).show();
				} else {
					soundEnabled = 1;
					Toast.makeText(appContext, "사운드 켜기 설정이 완료 되었습니다.", Toast.LENGTH_SHORT).show();
				}
			}
		});
        // ACTION_DOWN falls through to ACTION_MOVE and then to default, so either case can show
        // the hint toast. The listener always returns false, so the toggle still handles the touch
        // and flips.
        soundToggle.setOnTouchListener(new OnTouchListener() {		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (language == 1) {
						Toast.makeText(appContext, "클릭시 ON/OFF", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(appContext, "ON/OFF when you click", Toast.LENGTH_SHORT).show();
					}
				case MotionEvent.ACTION_MOVE:
					if (language == 1) {
						Toast.makeText(appContext, "클릭시 ON/OFF", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(appContext, "ON/OFF when you click", Toast.LENGTH_SHORT).show();
					}
				default:
					return false;
				}
			}
		});
        
  	    // These three views fill the first key slot of the bottom row once the shuffle places
  	    // controlRow inside fourthRow.
  	    controlRow.addView(rearrangeButton);
        controlRow.addView(divider);
        controlRow.addView(soundToggle);

        deleteButton = new Button(this);
        deleteButton.setLayoutParams(buttonParams);
        StateListDrawable sd6 = ViewFactory.createPressedDrawable(
        		this, "minevo/minevo_numpad_phone_p_del_n.png", "minevo/minevo_numpad_phone_p_del_s.png");
        deleteButton.setBackgroundDrawable(sd6);  
        deleteButton.setContentDescription("딜리트");	   
        deleteButton.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) {
    			if ( soundEnabled  == 1 ) tockPlayer.start();
    			onDelButtonClicked();
    			
    		}
    	});
        deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
    		public boolean onLongClick(View v) {
    			password = "";
    			inputField.setText("");
    			return true;
    		}
    	});
  	
    }

    public void button4by3() {
    }
    

    /**
     * Drops the last character from both password and the field, e.g. "127" with "**7" shown
     * becomes "12" with "**". An empty field returns early, so substring never gets -1.
     */
    public void onDelButtonClicked() {
		if(inputField.getText().length() == 0) return;
		
		password = password.substring(0, password.length() - 1);
		inputField.setText(inputField.getText().toString().substring(0, inputField.getText().length() - 1) );
	}
    
    /**
     * Sets the subtitle from the SUBTITLE extra and reads the MIN and MAX limits, both defaulting
     * to 4. A missing or empty subtitle falls back to the default Korean prompt.
     */
    public void getDataFromIntent(){
      	Intent getIntent = getIntent();
      	String subTitle = getIntent.getStringExtra("SUBTITLE");
      	
      	if ( subTitle != null && subTitle.contains("[")) { 	
    		
    		String str_region = "[";
    		// The leading part keeps everything up to and including the first "[".
    		String tmpStr = subTitle.substring(0,subTitle.indexOf(str_region) + 1);
    		
    		String prevString2 = tmpStr;
    		int startIndex = subTitle.indexOf("[")+1;
    		// Takes the first "]" in the subtitle; without one, the rest of the text is highlighted.
    		int lastIndex = subTitle.indexOf("]");
    		if (lastIndex < 0) lastIndex = subTitle.length();
    		
    		tmpStr = subTitle.substring(startIndex, lastIndex );
    		String lastString2 = subTitle.substring(lastIndex);
    		// The text between the brackets is rendered bold and red through Html.fromHtml.
    		titleText.setText(Html.fromHtml(prevString2 + " <b><font color='#ff0000'>" + tmpStr+"</font></b> ]" + lastString2));
    		
    	} 
      	else if ( subTitle != null && !subTitle.equals("") )	titleText.setText(subTitle);
      	else titleText.setText("비밀번호 입력");
      	
      	
      	minLength	= getIntent.getIntExtra("MIN",4);
      	maxLength	= getIntent.getIntExtra("MAX",4);
	}

    public void insertBlankKeypad() {
    }

    /**
     * Shuffles the digit buttons into the keypad rows.
     */
    public void onRandomButtonClicked() {
       
        // Rejection sampling: it draws digits 0 to 9 and keeps only those not yet seen until all
        // ten are collected, which gives a random permutation.
        Random r = new SecureRandom();
        int randomInt = 0;
        int distinctCount = 0;
        boolean duplicateFound;
        int[] randomArray = new int[10];
        while(distinctCount < 10){
      	  randomInt=r.nextInt(10);
    			   duplicateFound = false;
      	  for(int i=0;i<distinctCount;i++){
      		  if(randomArray[i] == randomInt){
      			  duplicateFound = true;
      			  break;
      		  }//duplicate removal
      	  }
      	  if(!duplicateFound){
      		  randomArray[distinctCount] = randomInt;
      		  distinctCount++;
      	  }
    		  
        }
        
        
        // The rows are emptied first because a view can have only one parent. This also detaches
        // controlRow and deleteButton from fourthRow, so they can be added again on every shuffle.
        firstRow.removeAllViews();
        secondRow.removeAllViews();
        thirdRow.removeAllViews();
        fourthRow.removeAllViews();
        
        // The permutation fills three rows of three keys; the tenth digit sits in the bottom row
        // between controlRow and the delete key.
        firstRow.addView(digitButtons[randomArray[0]]);
        firstRow.addView(digitButtons[randomArray[1]]);
        firstRow.addView(digitButtons[randomArray[2]]);

        secondRow.addView(digitButtons[randomArray[3]]);
        secondRow.addView(digitButtons[randomArray[4]]);
        secondRow.addView(digitButtons[randomArray[5]]);

        thirdRow.addView(digitButtons[randomArray[6]]);
        thirdRow.addView(digitButtons[randomArray[7]]);
        thirdRow.addView(digitButtons[randomArray[8]]);

        fourthRow.addView(controlRow);
        fourthRow.addView(digitButtons[randomArray[9]]);
        fourthRow.addView(deleteButton);
        
    }

    /**
     * Appends the pressed digit, shows every earlier digit as an asterisk with the newest one in
     * clear, and re-masks everything after two seconds. For example, with "12" entered and MAX 4,
     * pressing 7 shows "**7" and later "***".
     */
    public void onNumberClicked(View v) {
    
    	// Once the field holds maxLength characters, further presses are ignored, so the entry
    	// never exceeds maxLength.
    	if ( inputField.getText().length() >= maxLength ) return;
    	
    	password += v.getId();
    	inputField.setText("");
    	for(int i=0;i<password.length()-1;i++) {
    		inputField.setText(inputField.getText() + "*" );
    	}

    	
    	inputField.setText(inputField.getText()+""+v.getId() );
    	inputField.setSelection(inputField.length());
    	
    	// Removes pending messages with code 0 on this handler before scheduling the next re-mask.
    	handler.removeMessages(0);
    	handler.postDelayed(new Runnable() {		
			public void run() {	
				// Reads password when it runs, so digits deleted or cleared in the meantime are
				// reflected in the number of asterisks.
				inputField.setText("");
		    	for(int i=0;i<password.length();i++) {
		    		inputField.setText(inputField.getText() + "*" );
		    	}
			}
		}, 2*1000);
    }

    @Override
	public void onBackPressed() {
    	// 피니시 처리
    	com.aldetor.vkeypad.HostActivity.keypadShown = false;
		
		// The flag is cleared before the default back handling finishes the activity.
		super.onBackPressed();
	}

    @Override
    public void onDestroy() {
    	com.aldetor.vkeypad.HostActivity.keypadShown = false;
    	// Releasing the player frees its native resources; the null check covers destruction
    	// before loadTockSound has run.
    	if (tockPlayer != null) {
    		tockPlayer.release();
    	}
    	super.onDestroy();
    }

    /**
     * Adds the keypad table as a second weight-1 child of keypadContainer, so it shares the height
     * equally with contentLayout. The four rows also split the table's height equally.
     */
    public void setKeypadArea(){

    	keypadTable = new TableLayout(this);
    	LinearLayout.LayoutParams keypadParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				0, 1.0f);
    	keypadTable.setLayoutParams(keypadParams);
    	
    	keypadTable.setGravity(Gravity.CENTER);
    	
		keypadTable.setPadding(dpToPx(2), dpToPx(4), dpToPx(2), dpToPx(2));
    	
    	ViewFactory.setBackgroundAsset(keypadTable, "minevo/a_numpad_p_bg.png");
    	keypadContainer.addView(keypadTable);
        
        firstRow    = new TableRow(this);
        secondRow   = new TableRow(this);
        thirdRow    = new TableRow(this);
        fourthRow   = new TableRow(this);
        // controlRow is created here but not added to the table; button3by4 fills it and
        // onRandomButtonClicked nests it in fourthRow.
        controlRow = new TableRow(this);
        
    	TableLayout.LayoutParams rowParams = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.FILL_PARENT, 0, 1.0f);
       
        keypadTable.addView(firstRow, rowParams);
        keypadTable.addView(secondRow, rowParams);
        keypadTable.addView(thirdRow, rowParams);
        keypadTable.addView(fourthRow, rowParams);
    }
   
   /**
    * Plays the click only when sound is on, the same check that every key listener makes inline.
    */
   public void soundTok(){
	   if ( soundEnabled  == 1 ) tockPlayer.start();
   }
  
}
