/*
 * Collects a 10- or 13-digit identification number and passes it to RoamingKeyCert, along with the
 * image and server settings taken from the launching intent. onCreate reads the extras in
 * initViews, creates the handler and builds a screen with a background image, a weighted spacer, a
 * numeric EditText and a confirm button with id 1001. onClick validates the text and starts
 * RoamingKeyCert for a result. onActivityResult turns that result code into a dialog whose
 * callback code RESULT_FINISH makes the handler close the activity.
 */
package com.aldetor.cert.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.minevo.ui.app.RoamingKeyCert;
import com.aldetor.cert.sign.ui.DialogHelper2;
import com.aldetor.cert.ui.LayoutActivity;
import com.aldetor.cert.ui2.ViewFactory;

public class CertIdnActivity extends LayoutActivity implements OnClickListener{
    /**
     * These codes are matched against the resultCode RoamingKeyCert returns; inside this class
     * RESULT_OK is 0 and hides the platform's Activity.RESULT_OK.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_TIMEOUT = 1;
    public static final int RESULT_OTHER = 2;
    public static final int RESULT_USER_CANCEL = 3;
	/**
	 * Equals 1019, the only message code on which the handler finishes the activity.
	 */
	public static final int RESULT_FINISH = 1017 + 2;
	public static final int RESULT_ERROR		= 1020;
	/**
	 * Equals 1021; the handler ignores it, so after an input error the screen stays open for
	 * another try.
	 */
	public static final int RESULT_INPUT_ERROR	= RESULT_ERROR + 1;

	public byte[] rvalueData;
	public byte[] tobeSignData;

	public String serverUrl = null;
	public int serverPort = -1;
	
	public int image1Id = -1;
	public int image2Id = -1;
	public EditText idnInput	= null;
	public ImageView imageView	= null;
	public Handler handler;

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == RESULT_FINISH) {
					finish();
				}
			}
		};
	}
	
	/**
     * stub function
     *
     */
	public void afterLayout() {
	}
	
	public void buildLayout() {
		this.rootLayout.setBackgroundColor(Color.WHITE);
		// image1Id stays -1 unless the IMAGE_1 extra is set, in which case the resource drawable
		// is used instead of the bundled asset; either drawable covers the white color set just
		// before.
		if(image1Id != -1) // id for image
			this.rootLayout.setBackgroundDrawable(this.getResources().getDrawable(image1Id));
		else // name for image
			this.rootLayout.setBackgroundDrawable(ViewFactory.getDrawable(this, "com_aldetor_getcert_01.png"));
		
		LinearLayout.LayoutParams params = null;
		LinearLayout.LayoutParams params1 = null;
		LinearLayout layout = null;
		
		// spacer above the input.
		params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// A weight of 1 lets this empty layout take the spare height, pushing the input and button
		// rows toward the bottom.
		params.weight =1;
		ViewFactory.createOrientedLayout((ViewGroup)this.rootLayout, params, LinearLayout.VERTICAL);

		// number input
		params1 = new LayoutParams(250, LayoutParams.WRAP_CONTENT);
		// The same params1 object is given to the row and to the EditText, so the margin and
		// gravity set next are made on that shared object.
		layout = ViewFactory.createOrientedLayout((ViewGroup)this.rootLayout, params1, LinearLayout.HORIZONTAL);
		params1.bottomMargin = 10;
		params1.gravity = Gravity.CENTER_HORIZONTAL;

		idnInput = new EditText(this);
		idnInput.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		idnInput.setFocusableInTouchMode(true);
		idnInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		layout.addView(idnInput, params1);
		
		// confirm button.
		params1 = new LayoutParams(250, LayoutParams.WRAP_CONTENT);
		layout = ViewFactory.createOrientedLayout((ViewGroup)this.rootLayout, params1, LinearLayout.HORIZONTAL);
		params1.bottomMargin = 40;
		params1.gravity = Gravity.CENTER_HORIZONTAL;

		// 1001 is the value onClick switches on, and this activity is passed in as the listener.
		ImageButton imageButton = ViewFactory.createAssetImageButton(
				layout, params1, 1001, "com_aldetor_default_btn.png",
				"인증번호 생성", this);
		imageButton.setId(1001);
		imageButton.setClickable(true);
	}

	@Override	
	public void initViews() {
		super.initViews();
		Intent intent = this.getIntent();
		if(intent != null) {
			// Both image ids default to -1, the value buildLayout treats as no resource; the port
			// defaults to 0 rather than the field's initial -1; with no intent the fields keep
			// their initial values.
			image1Id = intent.getIntExtra("IMAGE_1", -1);
			image2Id = intent.getIntExtra("IMAGE_2", -1);
			serverUrl = intent.getStringExtra("SERVER_URL");
			serverPort = intent.getIntExtra("SERVER_PORT", 0);
		}
	}

	private boolean isNumeric(String str){
		// Bytes below '0' or above '9' fail, and non-ASCII characters encode to negative Java
		// bytes, so they fail too; for "12a" the check stops at 'a' (97 > 57); an empty string
		// returns true.
		byte[] bs = str.getBytes();
		for (int i=0;i<bs.length;i++){
			if (bs[i] < '0') return false;
			if (bs[i] > '9') return false;
		}
		return true;
	}

	/**
	 * implements OnClickListener
	 */
	@Override
	public void onClick(View v) {
		int buttonId = v.getId();
		switch(buttonId) {
		case 1001: {
			String idn = idnInput.getText().toString();
			// Length is checked first, so isNumeric never sees an empty string; "12345" is
			// rejected here, while "1234567890" goes on.
			if(idn.length() != 10 && idn.length() != 13) {
				DialogHelper2.showMessageWithCallback(handler, this, "입력 오류", "10자리 또는 13자리가 아닙니다.", RESULT_INPUT_ERROR);
				break;
			}
			if(!isNumeric(idn)) {
				DialogHelper2.showMessageWithCallback(handler, this, "입력 오류", "숫자만 입력해야 합니다.", RESULT_INPUT_ERROR);
				break;
			}
			
			Intent intent = new Intent(this, RoamingKeyCert.class);
			intent.putExtra("IMAGE_2", image2Id);
			intent.putExtra("SERVER_URL", serverUrl);
			intent.putExtra("SERVER_PORT", serverPort);
			intent.putExtra("USER_IDN", idnInput.getText().toString());
			// The request code is this class's RESULT_OK, 0; onActivityResult does not check it.
			this.startActivityForResult(intent, RESULT_OK);
			break;
		}
		}
	}

	@Override	
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// With no result intent the activity closes at once, without a dialog.
		if(intent == null) {
			this.finish();
			return;
		}
		String message = null;
		// Codes outside 0 to 3 show no dialog and leave the screen open; timeout and cancel fall
		// back to a default text when MESSAGE is missing.
		switch(resultCode) {
		case RESULT_OK:
			message = intent.getStringExtra("MESSAGE");
			DialogHelper2.showMessageWithCallback(handler, this, "저장 완료", message, RESULT_FINISH);
			break;
		case RESULT_TIMEOUT:
			message = intent.getStringExtra("MESSAGE");
			if(message == null) message = "시간 경과";
			DialogHelper2.showMessageWithCallback(handler, this, "MESSAGE", message, RESULT_FINISH);
			break;
		case RESULT_OTHER:
			message = intent.getStringExtra("MESSAGE");
			DialogHelper2.showMessageWithCallback(handler, this, "MESSAGE", message, RESULT_FINISH);
			break;
		case RESULT_USER_CANCEL:
			message = intent.getStringExtra("MESSAGE");
			if(message == null) message = "사용자 취소";
			DialogHelper2.showMessageWithCallback(handler, this, "MESSAGE", message, RESULT_FINISH);
			break;
		}
	}
	
	// LayoutActivity
	@Override	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// initViews runs before buildLayout so the intent's image ids are known when the
		// background is chosen, and the handler exists before any dialog is shown.
		this.initViews();
		this.notifyListener("인증서 가져오기");
		this.initHandler();
		this.buildLayout();
		this.afterLayout();
	}
	

}
