/*
 * Collects a numeric PIN on a keypad whose ten digit keys are reshuffled with SecureRandom when
 * the screen opens and on each press of the rearrange key, and hands the digits back through
 * setResult. onCreate reads LANGUAGE and SOUND, measures the display and classifies the device. It
 * then builds either the portrait screen (setupPhoneLayout, setKeypadArea, button3by4) or the
 * landscape one (setupTabletLayout, setKeypadAreaForLandscape, button3by4ForLandscape), shuffles
 * the keys, and only then reads SUBTITLE, MIN and MAX, because those writes need subtitleView.
 * Each built digit key appends to the shared password string and redraws the masks through
 * updateDisplay; reaching maxLength or pressing confirm runs validateLength and, on success,
 * finishes with the digits. The click sound comes from a MediaPlayer loaded from assets and gated
 * by soundEnabled, which the portrait screen also keeps in a small file between runs.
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
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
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
import android.widget.Toast;
import android.widget.ToggleButton;

import com.minevo.util.DialogHelper;
import com.aldetor.cert.sign.ui.FileStore;
import com.aldetor.cert.ui2.ViewFactory;
import com.aldetor.vkeypad.HostActivity;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

/**
 * Activity that shows a six-box PIN keypad with a shuffled digit layout and returns the typed
 * digits to the caller as the "PASSWORD" extra with RESULT_OK. Cancel and back leave the result
 * unset and clear HostActivity.keypadShowing.
 */
public class Number6KeypadPostPay extends Activity
{
	/**
	 * A value of 1 selects the Korean strings and the image assets without the en suffix; any
	 * other value selects the English ones. onCreate overwrites it from the LANGUAGE extra.
	 */
	public int language = 1;             // 언어설정
	/**
	 * A value of 1 lets soundTok play the click and 0 silences it. It starts from the SOUND extra
	 * and, in the portrait layout, is then overridden by soundstatus.txt when that file exists.
	 */
	public int soundEnabled = 1;         // 사운드설정
	public final int titleSizeLarge = 24;
	public final int titleSizeMedium = 20;
	public final int titleSizeSmall = 15;
	public final int textSizeMedium = 20;
	public final int textSizeLarge = 18;
	public final int textSizeSmall = 16;
	public final int textSizeTiny = 11;


	/**
	 * onCreate replaces these defaults by densityDpi before the device type can override textSize:
	 * 240 gives 20 and 18, 320 gives 24 and 20, and anything else gives 15 and 16.
	 */
	public int titleTextSize = titleSizeMedium;
	public int textSize = textSizeLarge;

	/**
	 * Indexed by digit: the button at index i shows digit i and carries view id i, which the click
	 * handlers append to password. The array order never changes; onRandomButtonClicked only
	 * changes where each button sits.
	 */
	public ImageButton digitButtons[] = new ImageButton[10];   // 버튼
	public Button resetButton;  // 초기화 버튼
	public Button deleteButton; // 삭제 버튼
	public Button soundButton;  // 사운드(버튼)
	public ToggleButton soundToggle;  // 사운드(토글)
	/**
	 * Created only by setKeypadAreaForLandscape, where it shows one mask character per typed
	 * digit.
	 */
	public EditText passwordField;    // 비밀번호 숨김텍스트
	/**
	 * Digits typed so far, as a decimal string. Its length drives the masks, the auto-submit at
	 * maxLength and the guard that ignores presses beyond it.
	 */
	public String password = "";    // 비밀번호
	public TableLayout keypadTable; // 숫자패드 전체 영역
	public TableRow firstRow;       // 1행 버튼
	public TableRow secondRow;      // 2행 버튼
	public TableRow thirdRow;       // 3행 버튼
	public TableRow fourthRow;      // 4행 버튼
	/**
	 * Created only by setKeypadArea and stays null in the landscape layout, which
	 * onRandomButtonClicked checks to decide what to place at the start of the fourth row.
	 */
	public TableRow controlRow;     // 컨트롤 버튼

    /**
     * Filled only by setupPhoneLayout. In the landscape layout the entries stay null, and
     * updateDisplay uses that to write to passwordField instead.
     */
    public EditText passwordBoxes[] = new EditText[6]; // 비밀번호 입력칸 (바)
	public TextView subtitleView;          // 부제 텍스트 뷰
	public Display display;
	public int deviceWidth;                // 디바이스 가로 해상도

	public Context context = null;

	public final int deviceTypePhone = 0;
	public final int deviceTypeTablet = 1;
	public final int deviceTypeExtLandscape = 2;
	public final int deviceTypeOther = 3;
	/**
	 * Holds one of the four constants above, set in onCreate from the display rotation and aspect.
	 */
	public int deviceType;	// 디바이스 타입

	public int deviceHeight;
	public int densityDpi;                    // 현재 Density (DPI)
	public float density;                     // 현재 Scale

	public LinearLayout innerLayout; // layout

	public LinearLayout contentLayout;		//layout

	public String maskChar = "●";

	/**
	 * getDataFromIntent reads both from MIN and MAX after the layout is built, so until then they
	 * are 0.
	 */
	public int maxLength;                  //  최대 길이, 패스워드 최대 길이 : 6
	public int minLength;                 //   최소 길이

	public LinearLayout rootLayout;	// 타블렛 레이아웃 루트

	/**
	 * Runs the delayed mask redraw that updateDisplay posts.
	 */
	public Handler handler;
	/**
	 * Computed in onCreate from the full display width and used by the landscape layout for the
	 * confirm and cancel widths; button3by4 recomputes it for the portrait keys.
	 */
	public int buttonWidth;
	public MediaPlayer tockPlayer;

	/**
	 * Converts dp to pixels by multiplying by the display density and truncating, then scales the
	 * result by 1.2 when the display is at least 1200 pixels high. For example, at density 2.0, 10
	 * dp is 20 px, or 24 px on a 1280-pixel-high display. Both casts round down, so small inputs
	 * can come out below the plain product.
	 */
	public int dpToPx(int dp) {
		int px = (int) (dp*density);


		if(this.display.getHeight() >= 1200) {//빅사이즈 사용하는 '넥서스7'에서 딱 맞는 사이즈 위해서 값을 조정함.

			px = (int)(px * 1.2);
		}
		return px;
	}

	/*폰 타입의 셋업레이아웃 */
	private void setupPhoneLayout(){
		// Builds the portrait screen. innerLayout becomes the content view and contentLayout takes
		// its upper part with weight 1; setKeypadArea later adds the keypad table with the same
		// weight, so the two split the height evenly. contentLayout stacks title, label, the six
		// input boxes, the confirm and cancel row, and a spacer, the first four with weight 1 and
		// the spacer with 0.7.
		LinearLayout.LayoutParams innerLayoutLP;
		
		innerLayout = new LinearLayout(this);
		innerLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,  
				LinearLayout.LayoutParams.FILL_PARENT);

		super.setContentView(innerLayout, layoutParams);
		
		contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		innerLayoutLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1);
		innerLayout.addView(contentLayout, innerLayoutLP);


		LinearLayout.LayoutParams csLP = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1);

			// 1) 타이틀 라벨 영역 설정
			LinearLayout.LayoutParams vwTitleLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, dpToPx(50));
			LinearLayout.LayoutParams vwTitleLPMargin = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, dpToPx(10));

			// 2) 불릿 이미지 크기 설정
			LinearLayout.LayoutParams passwordBoxLP = new LinearLayout.LayoutParams(dpToPx(8), dpToPx(8));


			LinearLayout laySubTitle = new LinearLayout(this);
			
			LinearLayout layLabel = new LinearLayout(this);
			
			LinearLayout layInput = new LinearLayout(this);
			
			LinearLayout layButton = new LinearLayout(this);
			
			LinearLayout layBottom = new LinearLayout(this);


			// A window wider than 1079 pixels only enlarges the title text: with titleTextSize 20
			// the title is set to 34.
			int appWidth = ((WindowManager)Number6KeypadPostPay.this.
					getSystemService(Context.WINDOW_SERVICE)).
					getDefaultDisplay().getWidth();
			
			boolean landScaled=false;
  			if(appWidth>1079){
  				landScaled=true;
  			}  			
		
			ViewFactory.setBackgroundAsset(contentLayout, "postpay/a_textarea_bg.png");
			
			contentLayout.addView(laySubTitle, innerLayoutLP);
			contentLayout.addView(layLabel, innerLayoutLP);
			contentLayout.addView(layInput, innerLayoutLP);
			contentLayout.addView(layButton, innerLayoutLP);
			contentLayout.addView(layBottom, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,0,0.7f));
			

			TextView vwTitle = new TextView(this);
			vwTitle.setLayoutParams(vwTitleLP);
			String a_head_pop = (language == 1) ? "보안키패드" : "Secure Keypad";
			vwTitle.setText(a_head_pop);
			vwTitle.setTextColor(0xffffffff);
			vwTitle.setTextSize(titleTextSize);
			if(landScaled)
				vwTitle.setTextSize((int)(titleTextSize*1.7));
			vwTitle.setGravity(Gravity.CENTER);
			ViewFactory.setBackgroundAsset(vwTitle, "postpay/a_head_pop.png");


			laySubTitle.setOrientation(LinearLayout.VERTICAL);
			laySubTitle.addView(vwTitle, vwTitleLP);

			layLabel.setOrientation(LinearLayout.HORIZONTAL);
			layLabel.setPadding(dpToPx(20), dpToPx(10), dpToPx(10), 0);


			
			View vwBullet = new View(this);
			ViewFactory.setBackgroundAsset(vwBullet, "postpay/a_bullet_title.png");
			layLabel.addView(vwBullet, passwordBoxLP);


			

			subtitleView = new TextView(this);
			subtitleView.setText("비밀번호 입력");
			subtitleView.setTextSize(textSize);
			subtitleView.setTextColor(0xff323232);
			subtitleView.setPadding(dpToPx(10), 0, 0, 0);
			layLabel.addView(subtitleView);
			
			layLabel.setGravity(Gravity.CENTER_VERTICAL);

		
			
			// 3) 비밀번호 입력 영역 생성
			
			//패스워드 표시 에디트 박스
			int boxMargin = dpToPx(18);
			// Six boxes and seven equal gaps, between and around them, share the width. For
			// example, 720 px wide with a 43 px gap gives (720 - 301) / 6 = 69 px per box, and the
			// height of 8.5 percent gives 108 px on a 1280 px display. Boxes and gaps all carry
			// weight 1, so any leftover width is spread among them.
			int boxWidth = (deviceWidth - (boxMargin * 7)) / 6;
			int boxHeight = (int)(deviceHeight * 0.085); 
			LinearLayout.LayoutParams  eiboxLP = new LinearLayout.LayoutParams(boxWidth, boxHeight,1);

			LinearLayout.LayoutParams  eiboxMarginLP = new LinearLayout.LayoutParams(boxMargin, boxHeight,1);

			/* PASSWORD BOX */
			layInput.setOrientation(LinearLayout.HORIZONTAL);
			layInput.setPadding(0, 0, 0, dpToPx(10));

		
			layInput.addView(new LinearLayout(this), eiboxMarginLP);
			for(int i=0; i<6; i++){
				passwordBoxes[i] = new EditText(this);

				passwordBoxes[i].setTextSize(textSize);
				passwordBoxes[i].setTextColor(0xff323232);
				// The boxes only display masks: with click and focus turned off they cannot take
				// focus, so input comes only from the keypad buttons.
				passwordBoxes[i].setClickable(false);
				passwordBoxes[i].setFocusable(false);
				passwordBoxes[i].setFocusableInTouchMode(false);
				passwordBoxes[i].setHorizontallyScrolling(true);
				passwordBoxes[i].setPadding(dpToPx(5), 0, dpToPx(5), 0);
				passwordBoxes[i].setGravity(Gravity.CENTER);


				ViewFactory.setBackgroundAsset(passwordBoxes[i], "postpay/input_n.png");
				// The long press only shows a notice and returns true, which consumes the event so
				// the EditText's own long-press handling does not run.
				passwordBoxes[i].setOnLongClickListener(new View.OnLongClickListener() {
					public boolean onLongClick(View v) {
						Toast.makeText(Number6KeypadPostPay.this, "본인확인을 위한 보안과정으로\n" +
								"주민등록번호, 계좌번호 등을 입력하는 것은 추천드리지 않습니다.", Toast.LENGTH_LONG).show();
						return true;
					}
				});
				layInput.addView(passwordBoxes[i], eiboxLP);
				layInput.addView(new LinearLayout(this), eiboxMarginLP);

			}

			
			Button confirmButton = new Button(this);
			Button cancelButton = new Button(this);
			confirmButton.setPadding(0, 0, 0, 0);
			cancelButton.setPadding(0, 0, 0, 0);
			
			if(language == 1) {
				// Both states of the confirm drawable use the same image, so confirm shows no
				// pressed look, while cancel switches images when pressed.
				StateListDrawable btnDrawable = ViewFactory.createPressedDrawable(this, "postpay/a_btn_ok_n.png", "postpay/a_btn_ok_n.png");
				StateListDrawable btnDrawable2 = ViewFactory.createPressedDrawable(this, "postpay/a_btn_cancel_n.png", "postpay/a_btn_cancel_s.png");

				confirmButton.setBackgroundDrawable(btnDrawable);
				cancelButton.setBackgroundDrawable(btnDrawable2);

				confirmButton.setContentDescription("확인");
	        	cancelButton.setContentDescription("취소");
        	}
        	else {
				StateListDrawable btnDrawable = ViewFactory.createPressedDrawable(this, "postpay/a_btn_ok_en_n.png", "postpay/a_btn_ok_en_n.png");
				StateListDrawable btnDrawable2 = ViewFactory.createPressedDrawable(this, "postpay/a_btn_cancel_en_n.png", "postpay/a_btn_cancel_en_s.png");

				confirmButton.setBackgroundDrawable(btnDrawable);
				cancelButton.setBackgroundDrawable(btnDrawable2);

				confirmButton.setContentDescription("Confirm");
	        	cancelButton.setContentDescription("Cancel");
        	}
			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Submitting here does not wait for maxLength: any length that validateLength
					// accepts is returned. On failure validateLength shows its own dialog and the
					// activity stays open.
					if (validateLength()) {
						if (language == 1) {
							Toast.makeText(Number6KeypadPostPay.this, "비밀번호가 설정되었습니다.", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(Number6KeypadPostPay.this, "Accepted the password.", Toast.LENGTH_SHORT).show();
						}
						Intent intent = new Intent();
						intent.putExtra("PASSWORD", password);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			});

			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Routing cancel through onBackPressed clears HostActivity.keypadShowing
					// before the default back handling finishes the activity.
					onBackPressed();
				}
			});

			int btnPaddingTop = dpToPx(15);
			int btnpadding =dpToPx(30);
			// Right padding is twice the left, 60 dp against 30 dp before scaling.
			layButton.setPadding(btnpadding, btnPaddingTop, dpToPx(30)+btnpadding, dpToPx(5));
			layButton.setOrientation(LinearLayout.HORIZONTAL);
			csLP.setMargins(0, 0, dpToPx(30), 0);
			layButton.addView(confirmButton, csLP);		

			csLP.setMargins(dpToPx(30), 0, 0, 0);
			layButton.addView(cancelButton, csLP);
	}

	/*태블릿 타입의 셋업레이아웃*/
	private void setupTabletLayout() {
		// Builds only the landscape frame: a transparent full-screen row whose bottom gravity pins
		// innerLayout to the bottom edge. innerLayout is 46.25 percent of the display height tall,
		// 370 px on an 800 px display, and setKeypadAreaForLandscape fills it afterwards.
		rootLayout = new LinearLayout(this);
		rootLayout.setGravity(Gravity.BOTTOM);
		rootLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		rootLayout.setBackgroundColor(Color.TRANSPARENT);
		super.setContentView(rootLayout, layoutParams);

		innerLayout = new LinearLayout(this);
		innerLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams innerLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				(int)(deviceHeight*0.4625)
		);

		rootLayout.addView(innerLayout, innerLayoutParams);
	}

	/* 숫자패드 셋업 */
	public void setKeypadArea(){
		// Adds the keypad table below contentLayout with weight 1 and creates the four digit rows,
		// each with weight 1 so they share the table height equally. controlRow is created here
		// but never added to the table; onRandomButtonClicked places it inside the fourth row.
		keypadTable = new TableLayout(this);
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				0,
				1);

		keypadTable.setLayoutParams(layoutParams);

		keypadTable.setGravity(Gravity.CENTER);
		keypadTable.setPadding(dpToPx(2), dpToPx(4),dpToPx(2), dpToPx(2));
		ViewFactory.setBackgroundAsset(keypadTable, "postpay/a_numpad_p_bg.png");
		innerLayout.addView(keypadTable);

		firstRow = new TableRow(this);
		secondRow = new TableRow(this);
		thirdRow = new TableRow(this);
		fourthRow = new TableRow(this);

		controlRow = new TableRow(this);

		TableLayout.LayoutParams trowLP = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.FILL_PARENT, 
				0, 1);
		keypadTable.addView(firstRow,trowLP);
		keypadTable.addView(secondRow,trowLP);
		keypadTable.addView(thirdRow,trowLP);
		keypadTable.addView(fourthRow,trowLP);
	}
	
	/**
	 * 숫자패드 셋업(상대 레이아웃 사용)
	 */
	public void setKeypadAreaForLandscape(){

		// 1) 부제 라벨 영역 생성
		subtitleView = new TextView(this);
		// Builds the landscape input strip and keypad inside innerLayout, so setupTabletLayout
		// must run first. passwordBoxes stays empty here and a single transparent passwordField
		// shows the masks, with confirm and cancel at the right edge of the same strip. controlRow
		// is never created, so onRandomButtonClicked puts resetButton in the fourth row.
		subtitleView.setText("비밀번호 입력");
		subtitleView.setTextSize(textSize);
		subtitleView.setTextColor(0xff323232);
		subtitleView.setGravity(Gravity.CENTER_HORIZONTAL);
		subtitleView.setPadding(0, 7, 0, 0);

		
		// 2) 비밀번호 입력 무늬 영역 생성
		RelativeLayout passwordBoxArea = new RelativeLayout(this);
		passwordBoxArea.setPadding(9, 0, 9, 0);
		

		// 3) 비밀번호 입력 영역 생성
		passwordField = new EditText(this);
		passwordField.setTextSize(textSize);
		passwordField.setTextColor(0xff323232);
		passwordField.setClickable(false);
		passwordField.setFocusable(false);
		passwordField.setFocusableInTouchMode(false);
		passwordField.setBackgroundColor(Color.TRANSPARENT);
		passwordField.setPadding(0, 0, 0, 0);
		passwordField.setHorizontallyScrolling(true);
		passwordField.setOnLongClickListener(new View.OnLongClickListener(){
			public boolean onLongClick(View v){
				Toast.makeText(Number6KeypadPostPay.this ,"본인확인을 위한 보안과정으로\n" +
						"주민등록번호, 계좌번호 등을 입력하는 것은 추천드리지 않습니다.", Toast.LENGTH_LONG).show();
				return true;
			}
		});
	

		// 4) 제출 버튼 생성
		Button confirmButton = new Button(this); 
		confirmButton.setBackgroundDrawable(ViewFactory.createPressedDrawable(this, "postpay/keypad_btn_n.png", "postpay/keypad_btn_s.png"));
		confirmButton.setText("확인");
		confirmButton.setContentDescription("확인");
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setTextSize(textSize);
		confirmButton.setPadding(0, 0, 0, 0);
		
		
		// 5) 전송취소 버튼 생성
		Button cancelButton = new Button(this);
		cancelButton.setBackgroundDrawable(ViewFactory.createPressedDrawable(this, "postpay/keypad_btn_n.png", "postpay/keypad_btn_s.png"));
		cancelButton.setText("취소"); 
		cancelButton.setContentDescription("취소");
		cancelButton.setTextColor(Color.WHITE);
		cancelButton.setTextSize(textSize);
		cancelButton.setPadding(0, 0, 0, 0);
		
		
		// 6) 제출 버튼, 입력버튼 위치 처리
		cancelButton.setId(1);
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Unlike the portrait confirm, a success here returns the digits without a toast.
				if( validateLength() ) { 
					Intent intent = new Intent();
					intent.putExtra("PASSWORD", password);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	
		// 7) 버튼 그림자를 보정해야하기 때문에 너비 보정값 필요.
				int nExW = (int)(deviceWidth*0.085);

				if (deviceWidth < 1024) {
					int paddingRight = (int)(buttonWidth * 0.32); // 보정값
					nExW = paddingRight;
				}
				Log.e("SIMBA", "deviceWidth " + deviceWidth); 
				Log.e("SIMBA", "buttonWidth " + buttonWidth);
				
				// 8) 취소버튼 위치 설정
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
						nExW,
						(int)(deviceWidth * 0.0328)
						);
				rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rl.setMargins(6, 0, 0, 0);
				
				// 9) 확인 버튼 위치 설정
				RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(
						nExW,
						(int)(deviceWidth * 0.0328)
						);
				
	    	   rl2.addRule(RelativeLayout.LEFT_OF, cancelButton.getId());
	    	   
	    	
	    	// 10) 입력 패스워드 영역 설정
	       RelativeLayout.LayoutParams rl3 = new RelativeLayout.LayoutParams (
	    		   				RelativeLayout.LayoutParams.WRAP_CONTENT, 
	    		   				RelativeLayout.LayoutParams.FILL_PARENT);
	       rl3.addRule(RelativeLayout.CENTER_IN_PARENT);
	       
	       passwordBoxArea.addView(cancelButton, rl);
	       passwordBoxArea.addView(confirmButton, rl2);
	       passwordBoxArea.addView(passwordField, rl3);

	    	// 입력 영역과 키패드 영역을 1:3 비율로 배치
	       	contentLayout = new LinearLayout(this);
			contentLayout.setOrientation(LinearLayout.VERTICAL); // y축으로 배치
			LinearLayout.LayoutParams opLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1);
			LinearLayout.LayoutParams ctPL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 3);
			// The subtitle row is a fixed 5.1 percent of the display height, 40 px on 800, and the
			// input strip fills the rest of contentLayout.
			LinearLayout.LayoutParams ctPL2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int) (deviceHeight*0.051));

			LinearLayout.LayoutParams llKTPL2 = new LinearLayout.LayoutParams(
			   LinearLayout.LayoutParams.FILL_PARENT, 
			   LinearLayout.LayoutParams.FILL_PARENT);
	       // 부제와 입력 패스워드 영역 배치
	       contentLayout.addView(subtitleView, ctPL2);
	       contentLayout.addView(passwordBoxArea, llKTPL2);
	       innerLayout.addView(contentLayout, opLP);

			// 타블렛일 경우
			if (deviceType == 1) {
				ViewFactory.setBackgroundAsset(innerLayout, "postpay/keypad_l_bg3.png");
				// The 128 px side padding narrows the subtitle and the input strip but not the
				// keypad table added below.
				contentLayout.setPadding(128, 0, 128, 0);
			} else {
				ViewFactory.setBackgroundAsset(innerLayout, "postpay/keypad_l_bg2.png");
			}

			// 숫자 버튼 영역 설정
			keypadTable = new TableLayout(this);
			keypadTable.setGravity(Gravity.CENTER);
			keypadTable.setPadding(5, 7, 5, 7);
			keypadTable.setOrientation(TableLayout.VERTICAL);

			innerLayout.addView(keypadTable, ctPL);

			firstRow = new TableRow(this);
			secondRow = new TableRow(this);
			thirdRow = new TableRow(this);
			fourthRow = new TableRow(this);

			firstRow.setGravity(Gravity.CENTER_HORIZONTAL);
			secondRow.setGravity(Gravity.CENTER_HORIZONTAL);
			thirdRow.setGravity(Gravity.CENTER_HORIZONTAL);
			fourthRow.setGravity(Gravity.CENTER_HORIZONTAL);

			TableLayout.LayoutParams trowLP = new TableLayout.LayoutParams(
					TableLayout.LayoutParams.FILL_PARENT,
					0, 1);

			keypadTable.addView(firstRow, trowLP);
			keypadTable.addView(secondRow, trowLP);
			keypadTable.addView(thirdRow, trowLP);
			keypadTable.addView(fourthRow, trowLP);
	}

	/** requestWindowFeature(Window.FEATURE_NO_TITLE)으로 윈도우의 타이틀을 제거 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must be called before any content is set, which here happens later
		// inside the setup methods; requesting the feature after that would throw.
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// LANGUAGE and SOUND are read first because the layout code picks strings and images by
		// language and the sound toggle starts from soundEnabled.
		getDataFromIntentPost();
		ViewFactory.clearCache();

		/* 톡 사운드를 위한 핸들러 생성 */
		this.handler = new Handler();

		density = getResources().getDisplayMetrics().density;
		densityDpi = getResources().getDisplayMetrics().densityDpi;
		this.display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		deviceWidth = display.getWidth();

		deviceHeight = display.getHeight();

		// Initial key width is the full display width minus 10 dp, split in three; the landscape
		// layout uses this value for its button widths.
		this.buttonWidth = ((deviceWidth  - dpToPx(10))/3);

		Log.i("SIMBA", "density : " + density);
		Log.i("SIMBA", densityDpi + "dpi");

		if(this.getResources().getDisplayMetrics().densityDpi == 240){
			this.titleTextSize = titleSizeMedium;
			this.textSize = textSizeLarge;		
		}else if(this.getResources().getDisplayMetrics().densityDpi == 320){
			this.titleTextSize = titleSizeLarge;
			this.textSize = textSizeMedium;
		}else{
			this.titleTextSize = titleSizeSmall;
			this.textSize = textSizeSmall;
		}

		// getOrientation returns the rotation, 0 to 3, and Display.DEFAULT_DISPLAY is 0, so the
		// sums below stand for rotations 0 to 3. Rotation 0 with a tall display is a phone, and
		// rotation 0 or 2 with a wide display is a tablet. Rotation 1 or 3 with a tall display is
		// extended landscape, unless the width is exactly 480, which counts as a phone. Every
		// other case, square displays included, is the other type.
		int orientation = getWindowManager().getDefaultDisplay().getOrientation();
				
		if(orientation == android.view.Display.DEFAULT_DISPLAY && display.getWidth()<display.getHeight())
		{
			this.deviceType = deviceTypePhone;
		}
		else if((orientation == android.view.Display.DEFAULT_DISPLAY||orientation == android.view.Display.DEFAULT_DISPLAY+2) && display.getWidth()>display.getHeight())
		{
			this.deviceType = deviceTypeTablet;
			this.textSize = textSizeMedium;
		}
		else if((orientation == android.view.Display.DEFAULT_DISPLAY+1 || orientation == android.view.Display.DEFAULT_DISPLAY+3) && display.getWidth()<display.getHeight())
		{
			if (display.getWidth() == 480) //넥서스 원이면 폰
			{
				this.deviceType = deviceTypePhone;
			}
			else
			{
				this.deviceType = deviceTypeExtLandscape;
				this.textSize = textSizeMedium;
			}
		}
		else {
			this.deviceType = deviceTypeOther;
			this.textSize = textSizeTiny;
		}

		Log.e("SIMBA", "ORIENTATION : "	+ orientation);
		Log.e("SIMBA", "display.getWidth() : "	+ display.getWidth());
		Log.e("SIMBA", "display.getHeight() : "	+ display.getHeight());
		Log.e("SIMBA", "deviceType : " + deviceType);

		// Phones and narrow extended-landscape displays take this branch, and the final else
		// builds the same portrait screen for the rest, so only deviceTypeTablet gets the
		// landscape screen.
		if( deviceType == deviceTypePhone || (deviceType == deviceTypeExtLandscape && display.getWidth() < 400)) { //일반폰 or 갤럭시노트(GT-N7000)
			Log.i("SIMBA", "PHONE");

			setupPhoneLayout();

			setKeypadArea();

			button3by4();
			
			// Shuffling needs the rows and digit buttons created just above, and getDataFromIntent
			// must come after the layout because it writes subtitleView.
			onRandomButtonClicked();	// 패드 배열 난수화

			getDataFromIntent();
			loadTockSound();
		}
		else if( deviceType == deviceTypeTablet ) { //푸시맨(6286), 갤탭, 갤럭시 노트
			Log.i("SIMBA", "TABLET");
			
			this.setupTabletLayout();
			setKeypadAreaForLandscape();
			button3by4ForLandscape();

			onRandomButtonClicked();
			getDataFromIntent();
			loadTockSound();
			
		}
		else { //넥서스7 등
			Log.i("SIMBA", "EXT_LAND");

			setupPhoneLayout();

			setKeypadArea();

			button3by4();

			onRandomButtonClicked();	// 패드 배열 난수화

			getDataFromIntent();
			loadTockSound();
		}

		
	}

	
	public void button4by3()
	{
	}
	
	
	/** 숫자패드 버튼 생성 및 액션 리스너 설정 */
	public void button3by4()
	{
		// 1~9,0 버튼 그리드 설정
		this.buttonWidth= ((display.getWidth()-dpToPx(2))/3) - (dpToPx(1)*2);
		int buttonHeight = display.getHeight()/2;
		buttonHeight /= 4;
		buttonHeight *= 0.915;
		TableRow.LayoutParams btnLPWidth =new TableRow.LayoutParams(buttonWidth, buttonHeight);
		// The control row holds reset and the sound toggle at half a key width less 2 px each,
		// with a 4 px spacer between them, so 115 + 4 + 115 fills one 234 px key.
		TableRow.LayoutParams btnLPHalfWidth =new TableRow.LayoutParams(buttonWidth/2 -2, buttonHeight);

		TableRow.LayoutParams btnLPMinWidth =new TableRow.LayoutParams(4, TableRow.LayoutParams.FILL_PARENT);
		TableRow.LayoutParams btnLPALLHalfWidth =new TableRow.LayoutParams(buttonWidth/2 -2, TableRow.LayoutParams.FILL_PARENT);
		btnLPWidth.setMargins(dpToPx(1), 0, dpToPx(1), 0);
		
		for(int i = 0 ; i < digitButtons.length ; i++){
			digitButtons[i] = new ImageButton(this);
			digitButtons[i].setLayoutParams(btnLPWidth);
			StateListDrawable cBg = ViewFactory.createPressedDrawable(this, "postpay/minevo_numpad_phone_p_num238_n.png", "postpay/minevo_numpad_phone_p_num238_s.png");
			digitButtons[i].setBackgroundDrawable(cBg);

			ViewFactory.setImageAsset(digitButtons[i], "postpay/minevo_numpad_phone_p_" + i + ".png");
			
			digitButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
			digitButtons[i].setPadding(0, 0, 0, 0);
			
			digitButtons[i].setId(i);
			
			/* 숫자패드 액션 리스너 */
			digitButtons[i].setContentDescription(i+"");
			digitButtons[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					// A press when the input is full leaves password unchanged but still plays the
					// click, since soundTok sits outside the branch.
					if(Number6KeypadPostPay.this.password.length()>=maxLength) {
						; 
					}else {
						password+=view.getId();
						updateDisplay(view.getId()+"", true);
						
						// Reaching maxLength submits at once if validateLength passes. When MIN is
						// below MAX, a shorter entry has to be sent with the confirm button
						// instead.
						if(Number6KeypadPostPay.this.password.length()==maxLength) {
							// 입력 완료 시 길이 검사 후 결과 반환
							final Number6KeypadPostPay numberSecurityKeypad = Number6KeypadPostPay.this;

							if( numberSecurityKeypad.validateLength() ) {							
								Intent intent = new Intent();
								intent.putExtra("PASSWORD", numberSecurityKeypad.password);
					            setResult(RESULT_OK, intent);
								finish();
							}
						}
					}
					soundTok();
				}
			});
			
		}
		
		// 자판 맨 아래 버튼 생성
		// 1) 초기화 버튼 생성
		resetButton = new Button(this);
		resetButton.setLayoutParams(btnLPHalfWidth);
		StateListDrawable dBg = ViewFactory.createPressedDrawable(this, "postpay/minevo_numpad_phone_p_reset_half_n.png", "postpay/minevo_numpad_phone_p_reset_half_s.png");
		resetButton.setLayoutParams(btnLPHalfWidth);
		resetButton.setBackgroundDrawable(dBg);

		if(language == 1)
			resetButton.setContentDescription("재배열");
		else
			resetButton.setContentDescription("리어레인지먼트");

		resetButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onRandomButtonClicked();			// 패드 배열 난수화
				soundTok();
			}
		});

        context = this;
		// A stored value of 1 turns sound on and any other stored text turns it off; when readFile
		// returns null, the value from the SOUND extra stands.
		String stateSound = FileStore.readFile(this, "soundstatus.txt");
		if(stateSound != null) {
			if(stateSound.equalsIgnoreCase("1")){
				Log.d("KeyPadCertPass", "SOUND SET 1");
				soundEnabled = 1;
			}
			else{
				Log.d("KeyPadCertPass", "SOUND SET 0");
				soundEnabled = 0;
			}
		}
		// A transparent toggle used only as the 4 px spacer between reset and the sound toggle.
		soundButton = new ToggleButton(this);
		soundButton.setLayoutParams(btnLPMinWidth);
		soundButton.setBackgroundColor(Color.TRANSPARENT);

		
		soundToggle = new ToggleButton(this);
		soundToggle.setLayoutParams(btnLPALLHalfWidth);
		soundToggle.setText("");

		soundToggle.setTextOff("");
		soundToggle.setTextOn("");
		// The image set is chosen from soundEnabled here, and the touch handler rebuilds it each
		// time the state flips.
		if(soundEnabled==1) {
			soundToggle.setBackgroundDrawable(ViewFactory.createCheckedDrawable(this,
					"postpay/minevo_numpad_phone_p_soundon_n.png", "postpay/minevo_numpad_phone_p_soundon_s.png",
					"postpay/minevo_numpad_phone_p_soundoff_n.png", "postpay/minevo_numpad_phone_p_soundoff_s.png"));
		}else {
			soundToggle.setBackgroundDrawable(ViewFactory.createCheckedDrawable(this,
					"postpay/minevo_numpad_phone_p_soundoff_n.png", "postpay/minevo_numpad_phone_p_soundoff_s.png",
					"postpay/minevo_numpad_phone_p_soundon_n.png", "postpay/minevo_numpad_phone_p_soundon_s.png"));
		}
		if(language == 1)
			soundToggle.setContentDescription("소리");
		else
			soundToggle.setContentDescription("싸운드");
		
		// Keeps soundEnabled in step with the checked state. The touch handler below calls
		// setChecked with the value it has just flipped to, so both paths agree.
		soundToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if(isChecked){
					soundEnabled = 1;
				}else{
					soundEnabled = 0;
				}
			}
		});
		
		// Returning true for every event consumes the touch, so the toggle's own touch handling
		// never runs and the flip happens here on ACTION_UP instead. The click plays before the
		// flip, so turning sound off still clicks once and turning it on is silent. The new value
		// is written to soundstatus.txt so the next portrait keypad starts from it.
		soundToggle.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					
					soundTok();
					soundEnabled = soundEnabled==1?0:1;
					FileStore.writeFile(context, "soundstatus.txt", String.valueOf(soundEnabled));
					
					if(soundEnabled==1){
						soundToggle.setBackgroundDrawable(ViewFactory.createCheckedDrawable(Number6KeypadPostPay.this,
								"postpay/minevo_numpad_phone_p_soundon_n.png", "postpay/minevo_numpad_phone_p_soundon_s.png",
								"postpay/minevo_numpad_phone_p_soundoff_n.png", "postpay/minevo_numpad_phone_p_soundoff_s.png"));
						soundToggle.setChecked(true);
					}else {
						soundToggle.setBackgroundDrawable(ViewFactory.createCheckedDrawable(Number6KeypadPostPay.this,
								"postpay/minevo_numpad_phone_p_soundoff_n.png", "postpay/minevo_numpad_phone_p_soundoff_s.png",
								"postpay/minevo_numpad_phone_p_soundon_n.png", "postpay/minevo_numpad_phone_p_soundon_s.png"));
						soundToggle.setChecked(false);
					}
				}
				return true;
			}
		});
		
		// These go into controlRow, which onRandomButtonClicked later places as one cell of the
		// fourth row.
		controlRow.addView(resetButton);
		controlRow.addView(soundButton);
		controlRow.addView(soundToggle);
		
		deleteButton = new Button(this);
		deleteButton.setLayoutParams(btnLPWidth);
		StateListDrawable eBg = ViewFactory.createPressedDrawable(this, "postpay/minevo_numpad_phone_p_del_n.png", "postpay/minevo_numpad_phone_p_del_s.png");
		deleteButton.setBackgroundDrawable(eBg);
		deleteButton.setContentDescription("딜리트");
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onDelButtonClicked();
				soundTok();
			}
		});
		// Same notice as on the input boxes; returning true consumes the long press.
		deleteButton.setOnLongClickListener(new View.OnLongClickListener(){
			public boolean onLongClick(View v){
				Toast.makeText(Number6KeypadPostPay.this ,"본인확인을 위한 보안과정으로\n" +
						"주민등록번호, 계좌번호 등을 입력하는 것은 추천드리지 않습니다.", Toast.LENGTH_LONG).show();
				return true;
			}
		});
	}


	
	public void button3by4ForLandscape()
	{
		// Landscape keys are 14.37 percent of the width by 8.37 percent of the height, 183 by 66
		// px on 1280 by 800. Reset and delete use the same size, and there is no sound toggle, so
		// soundEnabled comes only from the SOUND extra.
		int keypadSizeW = (int)(deviceWidth*0.1437);
		int keypadSizeH = (int)(deviceHeight*0.0837);

		TableRow.LayoutParams btnLP =new TableRow.LayoutParams(keypadSizeW, keypadSizeH);

		
		for(int i = 0 ; i < digitButtons.length ; i++){
			digitButtons[i] = new ImageButton(this);
			digitButtons[i].setLayoutParams(btnLP);
			StateListDrawable cBg = ViewFactory.createPressedDrawable(this, "postpay/minevo_numpad_pad_p_num_n.png", "postpay/minevo_numpad_pad_p_num_s.png");
			digitButtons[i].setBackgroundDrawable(cBg);

			ViewFactory.setImageAsset(digitButtons[i], "postpay/minevo_numpad_pad_p_" + i + ".png");

			digitButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
			digitButtons[i].setPadding(0, 0, 0, 0);
			digitButtons[i].setId(i);
			
			/** 숫자패드 액션 리스너 */
			digitButtons[i].setContentDescription(i+"");
			digitButtons[i].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					// Unlike the portrait keys, a press when the input is full returns before
					// soundTok, so it makes no sound.
					if(password.length()>=maxLength)
						return;
					password += view.getId();
					
					updateDisplay(view.getId()+"", true);
					
					if(password.length()==maxLength) {
						// 입력 완료 시 길이 검사 후 결과 반환
						if( validateLength() ) {
							
							Intent intent = new Intent();
							intent.putExtra("PASSWORD", Number6KeypadPostPay.this.password);
				            setResult(RESULT_OK, intent);
							finish();
							
						}
					}
					soundTok();
				}
			});
			
		}

		this.resetButton = new Button(this);
		resetButton.setLayoutParams(btnLP);
		StateListDrawable dBg = ViewFactory.createPressedDrawable(this, "postpay/minevo_numpad_pad_p_reset_n.png", "postpay/minevo_numpad_pad_p_reset_s.png");
		resetButton.setBackgroundDrawable(dBg);

		if(language == 1)
			resetButton.setContentDescription("재배열");
		else
			resetButton.setContentDescription("리어레인지먼트");

		resetButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				onRandomButtonClicked();			// 패드 배열 난수화
				soundTok();
			}
		});

		this.deleteButton = new Button(this);
		deleteButton.setLayoutParams(btnLP);
		StateListDrawable eBg = ViewFactory.createPressedDrawable(this, "postpay/minevo_numpad_pad_p_del_n.png", "postpay/minevo_numpad_pad_p_del_s.png");
		deleteButton.setBackgroundDrawable(eBg);
		deleteButton.setContentDescription("딜리트");
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onDelButtonClicked();
				soundTok();
			}
		});
		deleteButton.setOnLongClickListener(new View.OnLongClickListener(){
			public boolean onLongClick(View v){
				Toast.makeText(Number6KeypadPostPay.this ,"본인확인을 위한 보안과정으로\n" +
						"주민등록번호, 계좌번호 등을 입력하는 것은 추천드리지 않습니다.", Toast.LENGTH_LONG).show();
				return true;
			}
		});
	}


	// 패스워드 길이 검사
	private boolean validateLength() {

		// When MIN equals MAX the length must match exactly; otherwise it must lie between them.
		// For example, MIN 4 with MAX 8, clamped to 6, accepts 4, 5 or 6 digits. A failure shows a
		// dialog in the current language and returns false, leaving the activity open.
		Log.e("SIMBA", "minLength : " + minLength);
		Log.e("SIMBA", "maxLength : " + maxLength);
		
		if( minLength == maxLength ) {
			if( minLength != password.length()) {
				
				if( language == 1)
					DialogHelper.alertDialog(this, minLength+"자리를 정확히 입력해 주세요.");
				else
					DialogHelper.alertEnDialog(this, "Enter "+minLength+" characters accurately.");
				
				return false;
			}
		}else {
			if( minLength > password.length() || maxLength < password.length() ) {
				
				if( language == 1)
					DialogHelper.alertDialog(this, minLength+"자리 이상 입력해 주세요.");
				else
					DialogHelper.alertEnDialog(this, "Enter the least "+minLength+" characters.");
				
				return false;
			}
		}
		
		return true;
	}

	// 메모리 정리
	@Override
	public void onDestroy()
	{
		// Clearing the flag here covers every teardown, including finishes that do not go through
		// onBackPressed, such as a successful submit.
		HostActivity.keypadShowing = false;
		if( tockPlayer != null )
			tockPlayer.release();
		
		super.onDestroy();
	}

	// 키패드 표시 상태 해제 후 종료
	@Override
	public void onBackPressed() {
		// The flag is cleared before super, which finishes the activity.
		HostActivity.keypadShowing = false;
		super.onBackPressed();
	}
	
	// 톡 소리 적재
	private void loadTockSound() {

		// The asset is opened as a descriptor into the packaged file, so the start offset and
		// length are needed to read only that entry. prepare runs synchronously, so the player is
		// ready before the first key press.
		tockPlayer = new MediaPlayer();
		try {
			AssetFileDescriptor descriptor = getResources().getAssets().openFd("sound/tock.wav");
			tockPlayer.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(),
					descriptor.getLength());
			tockPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
			tockPlayer.prepare();
		} catch (IOException e) {
		}
		
	}
	
	// 톡! 소리
	public void soundTok()
	{
		// Every layout branch of onCreate calls loadTockSound before any key can be pressed, so
		// the player exists whenever this runs.
		if(soundEnabled==1){
			tockPlayer.start();
		}
	
	}
	
	/**
	 * Redraws the masks from password alone. With no boxes, as in landscape, it writes one mask
	 * per digit into passwordField. Otherwise it blanks all six boxes, masks the first
	 * password.length() of them and gives the last filled box the selected background; with flag
	 * set it also schedules the same redraw 1.5 s later.
	 */
	private void updateDisplay(String strLastKey, boolean flag) {

		if(passwordBoxes[0] == null){
			String masked = "";
			for(int i=0; i<password.length(); i++){
				masked += maskChar;
			}
			passwordField.setText(masked);
			return;
		}

		for(int i=0; i<6; i++){
        	ViewFactory.setBackgroundAsset(passwordBoxes[i], "postpay/input_n.png");
			passwordBoxes[i].setText("");
		}
		
		if( flag ) {
			for(int i=0; i<password.length(); i++){
				passwordBoxes[i].setText(maskChar);
			}

			// flag is true only right after a digit was appended, so the length is at least 1 and
			// the index is valid.
			ViewFactory.setBackgroundAsset(passwordBoxes[password.length()-1], "postpay/input_s.png");


			// 1.5초 후 입력 표시를 다시 갱신
			handler.removeMessages(0);
			// The delayed run reads password when it fires, so a deletion in between is reflected,
			// and an emptied password leaves the boxes blank.
			handler.postDelayed(new Runnable(){
				public void run(){
					if(password.length()>0){
						for(int i=0; i<password.length(); i++){
				        	passwordBoxes[i].setText(maskChar);
				        }
						ViewFactory.setBackgroundAsset(passwordBoxes[password.length() - 1], "postpay/input_s.png");
					}
				}
			}, 1500);
		}else{
			// flag false comes from deletion: after the last of three digits is removed, boxes 0
			// and 1 show masks and box 1 gets the selected background.
			if(password.length()>0){
				for(int i=0; i<password.length(); i++){
		        	passwordBoxes[i].setText(maskChar);
		        }
				ViewFactory.setBackgroundAsset(passwordBoxes[password.length() - 1], "postpay/input_s.png");
			}
		}
	}

	public void onNumberClicked(View view) {

		// Appends the clicked view's id like the key handlers do, but at maxLength returns the
		// digits without calling validateLength.
		if(this.password.length()>=maxLength) {
			return;
		}else {
			
			password+=view.getId();
			updateDisplay(view.getId()+"", true);
			
			if(this.password.length()==maxLength) {
				Intent intent = new Intent();
				intent.putExtra("PASSWORD", password);
	            Number6KeypadPostPay.this.setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	public void onDelButtonClicked() {
		// Empty input is ignored so substring never gets a negative end index.
		if(this.password.length()==0){
			return;
		}
		this.password = password.substring(0,password.length()-1);
		updateDisplay("", false);
	}
	
	public void insertBlankKeypad() {}

	public void onRandomButtonClicked()
	{
		// 난수 배열을 생성하고 Image Button과 매핑한다.
		Random rand = new SecureRandom();
		
		int[] numbers = new int[10];
		int i = 0;
		while(i < 10) {
			for(;;) {
				
				int position = rand.nextInt(10);
				boolean isExist = false;
				
				for(int j = 0 ; j < i ; j++)
				{
					if(numbers[j] == position)
					{
						isExist = true;
						break;
					}
				}
				
				if(isExist == false)
				{
					numbers[i] = position;
					break;
				}
			}
			i++;
		}
		
		// The rows are emptied first because a view can have only one parent; adding a key still
		// attached to a row would throw.
		firstRow.removeAllViews();
		secondRow.removeAllViews();
		thirdRow.removeAllViews();
		fourthRow.removeAllViews();

		// For numbers 7,2,9,0,4,1,8,3,5,6 the rows read 7 2 9, then 0 4 1, then 8 3 5, and the
		// fourth row holds the reset area, 6 and delete.
		firstRow.addView(digitButtons[numbers[0]]);
		firstRow.addView(digitButtons[numbers[1]]);
		firstRow.addView(digitButtons[numbers[2]]);
		
		secondRow.addView(digitButtons[numbers[3]]);
		secondRow.addView(digitButtons[numbers[4]]);
		secondRow.addView(digitButtons[numbers[5]]);
		
		thirdRow.addView(digitButtons[numbers[6]]);
		thirdRow.addView(digitButtons[numbers[7]]);
		thirdRow.addView(digitButtons[numbers[8]]);
		
		// 가로 키패드에는 컨트롤 행이 없으므로 초기화 버튼을 직접 배치
		fourthRow.addView(controlRow != null ? controlRow : resetButton);
		fourthRow.addView(digitButtons[numbers[9]]);
		fourthRow.addView(deleteButton);

	}
	// 부제, 길이 등의 정보를 인텐트로부터 수신
	public void getDataFromIntent() {
		// Must run after the layout, since every branch below writes subtitleView.
		Intent i = getIntent();
		
		// 1) SubTitle 부분 생성
		String subTitle = i.getStringExtra("SUBTITLE");
		
		// Text from the first [ up to the next ] is shown in bold red. For "Enter [PIN] now", pre
		// is "Enter [" and the tokens are PIN and " now", giving Enter [ <b><font
		// color='#ff0000'>PIN</font></b> ] now, rendered through Html.fromHtml. Anything after a
		// second ] is dropped, since only token[1] is kept.
		if(subTitle != null && subTitle.contains("[")){

			int pos = subTitle.indexOf("[");
			String pre = subTitle.substring(0, pos+1);
			String[] token = subTitle.substring(pos+1).split("]");
			
			subTitle = pre + " <b><font color='#ff0000'>"+	token[0] +	"</font></b> ]" + (token.length > 1 ? token[1] : "");
			subtitleView.setText(Html.fromHtml(subTitle));
		}else if(subTitle != null && !subTitle.equals("")){
			subtitleView.setText(subTitle);
		}else {
			this.subtitleView.setText("비밀번호 입력");

		}
	
		// 2) 최대길이 최소길이 설정
		this.minLength = i.getIntExtra("MIN", 4);
		this.maxLength = i.getIntExtra("MAX", 4);
		
		// 2-1) 최대길이 설정은 6을 넘지 않음.
		if( this.maxLength > 6 )
			this.maxLength = 6;
	}

	public void getDataFromIntentPost() {
		Intent i = getIntent();
		// Runs before any layout so that language and sound are known when strings, images and the
		// toggle are chosen.
		this.language = i.getIntExtra("LANGUAGE", 1);
		this.soundEnabled = i.getIntExtra("SOUND", 1);
	}
}
