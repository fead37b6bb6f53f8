/*
 * Moves a certificate and private key onto the device by polling a roaming server. onCreate reads
 * the server address, user id and layout extras from the launching intent, then builds a screen
 * that shows a freshly generated authentication value. It then starts a background thread running
 * run(), which passes that value to RoamingService and retries every five seconds. Retrying stops
 * when the server delivers a certificate, when the ten-minute limit passes, or when the static
 * nRoamingCert flag is raised by the exit button, the back key or the static handler. Each outcome
 * puts a MESSAGE extra into the activity's own intent and ends with result 0 for success, 1 for
 * timeout, 2 for a failed save or 3 for a cancel.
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
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minevo.util.CertUtil;
import com.aldetor.app.security.CertParser;
import com.aldetor.app.security.CryptoException;
import com.aldetor.app.security.RoamingService;
import com.aldetor.app.security.StringUtility;
import com.aldetor.cert.ui.LayoutActivity;
import com.aldetor.cert.ui2.ViewFactory;

public class RoamingCertActivity extends LayoutActivity implements Runnable, View.OnClickListener {

	public static final int MSG_FINISH = 1019;
	public static final int MSG_ROAMING_DONE = 1020;
	public static final int MSG_ROAMING_ERROR = 1021;


	// intent parent's values
	public int m_imageRes = -1;
	public int m_backImageRes =-1;
	public String m_message =null;
	public String m_server_url =null;
	public int m_server_port =-1;
	public String m_userIdn =null;
	public int m_authTextLeft = -1;
	public int m_authTextBottom = -1;


	// roaming info
	public byte[] m_abCert = null;
	public byte[] m_abPri = null;

	// UI elements
	public EditText m_authNumberField = null;
	public ImageView m_imageView = null;

	// member
	public static boolean nRoamingCert = false;
	/**
	 * Created on the UI thread in onCreate, so its messages are handled there; on MSG_FINISH it
	 * raises the stop flag and closes the activity.
	 */
	public static Handler handler = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Order matters here: initViews fills the extras before buildLayout reads the image and
		// margins, buildLayout creates m_authNumberField before generateAuthNumber fills it, and
		// the thread reads that field, so it starts last.
		this.initViews();

		this.notifyListener("인증서 가져오기");

		this.initHandler();
		this.buildLayout();
		this.generateAuthNumber();
		// The flag is static and outlives an activity instance, so it must be reset before a new
		// polling thread starts, or that thread would exit at once.
		nRoamingCert = false;
		new Thread(this).start(); //서버에서 인증서 받아오기
	}

	private void initHandler(){
		this.handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==RoamingCertActivity.MSG_FINISH){
					RoamingCertActivity.nRoamingCert = true;
					finish();
				}
				return;
			}
		};
		return;
	}

	@Override
	public void initViews(){
		super.initViews();
		Intent _intent = this.getIntent();
		if(_intent != null){
			this.m_imageRes = _intent.getIntExtra("IMAGE_2", -1);
			this.m_server_url = _intent.getStringExtra("SERVER_URL");
			// When an intent is present, a missing port becomes 0, not the field's initial -1; the
			// other numeric extras default to -1, which later code treats as unset.
			this.m_server_port = _intent.getIntExtra("SERVER_PORT", 0);
			this.m_userIdn = _intent.getStringExtra("USER_IDN");

			this.m_backImageRes = _intent.getIntExtra("BACK_IMAGE", -1);
			this.m_authTextLeft = _intent.getIntExtra("AUTH_TEXT_LEFT", -1);
			this.m_authTextBottom = _intent.getIntExtra("AUTH_TEXT_BOTTOM", -1);
		}
	}

	public void buildLegacyLayout(){
		LinearLayout.LayoutParams _tab2 = null;
		LinearLayout.LayoutParams _tab3 = null;

		this.rootLayout.setBackgroundColor(Color.WHITE);
		final FrameLayout _frameLayout = new FrameLayout(this);
		ViewFactory.setBackgroundAsset(_frameLayout, "keypad/vkc_bg_down.png");
		LinearLayout.LayoutParams _layout_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		_layout_param.weight = 1;
		final LinearLayout _content = ViewFactory.createOrientedLayout(this.rootLayout, _layout_param, LinearLayout.VERTICAL);

		_tab2 = new LinearLayout.LayoutParams(480, 600);
		_tab2.topMargin = 0;
		m_imageView = new ImageView(this);
		m_imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// A resource id below 1 falls back to the bundled asset image.
		if(m_imageRes < 1){
			ViewFactory.createAssetImageView(_content, _tab2, "com_aldetor_getcert_download.png");

		} else{
			ViewFactory.createResourceImageView(_content, _tab2, m_imageRes);
		}

		_content.addView(m_imageView, _tab2);


		// 4 authentication number
		_tab3 = new LinearLayout.LayoutParams(-1, -2);
		_tab3.gravity = Gravity.CENTER_HORIZONTAL;
		TextView _textView = ViewFactory.createLabelButton(ViewFactory.createOrientedLayout(this.rootLayout, _tab3, LinearLayout.HORIZONTAL), _tab3, "인증번호");
		_textView.setTextColor(Color.BLACK);

		LinearLayout.LayoutParams _layout = null;

		// 5 authentication key input
		_tab3 = new LinearLayout.LayoutParams(-1, -2);
		LinearLayout _inputLayout = ViewFactory.createOrientedLayout(this.rootLayout, _tab3, LinearLayout.HORIZONTAL);
		_layout = new LinearLayout.LayoutParams(-1, -2);
		_layout.weight = 1;

		m_authNumberField = new EditText(this);
		m_authNumberField.setGravity(Gravity.CENTER);
		m_authNumberField.setFocusableInTouchMode(false);
		m_authNumberField.setInputType(InputType.TYPE_NULL);
		_inputLayout.addView(m_authNumberField, _layout);

		// 6 exit button
		_tab3 = new LinearLayout.LayoutParams(-2, -2);
		_tab3.gravity = Gravity.CENTER_HORIZONTAL;
		_textView = ViewFactory.createLabelButton(ViewFactory.createOrientedLayout(this.rootLayout, _tab3, LinearLayout.HORIZONTAL), _tab3, "나가기");
		_textView.setId(1000);
		_textView.setTextSize(14f);
		_textView.setClickable(true);
		_textView.setOnClickListener(this);

	}

	public void buildLayout(){

		this.rootLayout.setBackgroundColor(Color.WHITE);

		LinearLayout.LayoutParams _tab3 = null;

		// -1, the default when the IMAGE_2 extra is absent, selects the bundled asset background;
		// any other id is loaded as a resource.
		if(this.m_imageRes != -1)
			this.rootLayout.setBackgroundDrawable(this.getResources().getDrawable(this.m_imageRes));
		else {
			this.rootLayout.setBackgroundDrawable(ViewFactory.getDrawable(this, "com_aldetor_getcert_download.png"));
		}

		LinearLayout.LayoutParams _layout_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		_layout_param.weight = 1;
		ViewFactory.createOrientedLayout(this.rootLayout, _layout_param, LinearLayout.VERTICAL);



		// 4 authentication number
		_tab3 = new LinearLayout.LayoutParams(-1, -2);
		// Non-positive extras fall back to fixed margins. With no extras the row gets bottom 142,
		// left 80 and right 155 - 80 = 75; a left margin of 100 gives right 55, so the two always
		// sum to 155.
		_tab3.bottomMargin = this.m_authTextBottom <= 0 ? 142 : this.m_authTextBottom;
		_tab3.leftMargin = this.m_authTextLeft <= 0 ? 80 : this.m_authTextLeft;
		_tab3.rightMargin = 155 - _tab3.leftMargin;
		_tab3.gravity = Gravity.CENTER_HORIZONTAL;

		LinearLayout _digitLayout = ViewFactory.createOrientedLayout(this.rootLayout,_tab3, LinearLayout.HORIZONTAL);

		// 5 authentication key input
		m_authNumberField = new EditText(this);
		m_authNumberField.setGravity(Gravity.CENTER);
		m_authNumberField.setFocusableInTouchMode(false);
		m_authNumberField.setInputType(InputType.TYPE_NULL);
		// The field reuses the row's own layout params, so it carries the same margins inside the
		// row.
		_digitLayout.addView(m_authNumberField, _tab3);

		// 6 exit button
		_tab3 = new LinearLayout.LayoutParams(250, -2);
		_tab3.bottomMargin = 40;
		_tab3.gravity = Gravity.CENTER_HORIZONTAL;
		TextView _textView = ViewFactory.createLabelButton(ViewFactory.createOrientedLayout(this.rootLayout, _tab3, LinearLayout.HORIZONTAL), _tab3, "나가기");
		// onClick switches on id 1000 to recognise the exit button.
		_textView.setId(1000);
		_textView.setTextSize(14f);
		_textView.setClickable(true);
		_textView.setOnClickListener(this);

	}

	public void generateAuthNumber(){
		// The generated value is shown to the user and, read back from the field in run(), sent to
		// the server as the authentication value, so it must be set before the thread starts.
		final String _newRnd = StringUtility.genRandom(8);
		this.m_authNumberField.setText(_newRnd);
	}

	@Override
	public void run()
	{
		int _nId=0;
		// Each pass sleeps 5000 ms before doing anything, so the first server request comes about
		// five seconds after start.
		long waitTime = 5000;

		RoamingService _roamingService = new RoamingService();
		_roamingService.initData(m_server_url, m_server_port, m_userIdn, m_authNumberField.getText().toString());

		// The stop flag is checked only here, at the top of each pass, so a cancel takes effect
		// after the current sleep and request finish.
		while(!this.nRoamingCert){
			try {
				Thread.sleep(waitTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			_nId++;
			System.out.println("nIdx=" + _nId);

			/* 10분 제한 : 5초 * 120 */
			if( _nId > 120 ) {
				// The limit trips when the counter reaches 121, after 121 sleeps of 5 s (about 605
				// s) and 120 server requests; result 1 marks the timeout.
				final Intent _intent = this.getIntent();
				_intent.putExtra("MESSAGE", "시간이 경과하여 종료합니다.(10분)");
				this.setResult(1, _intent);
				finish();
				return;
			}

			// 개인키와 인증서를 가져오고 에러코드를 받아온다
			final int _nCertRet = _roamingService.processRoaming();

			// Zero means the server delivered both certificate and key; any other code is logged
			// and the loop polls again.
			if( _nCertRet == 0 )
			{	// 서버로 부터 인증서 정상수신

				this.m_abCert = _roamingService.getCertificate();
				this.m_abPri = _roamingService.getPrivateKey();

				System.out.println("processRoaming OK:" + m_abCert.length + "," + m_abPri.length);

				try {
					CertParser _cp = new CertParser();
					// The certificate must parse before anything is written, and the same parser
					// supplies the subject CN for the success message.
					if( !_cp.parseCertData( m_abCert ) )
						throw new CryptoException("Certificate file parse exception!");

					CertUtil.writeCert( m_abCert, m_abPri );

					String subjectCN = _cp.getSubjectCN();

					final Intent _intent = this.getIntent();
					_intent.putExtra("MESSAGE", "공인인증서 이동이 완료되었습니다.(" + subjectCN + ")");
					this.setResult(0, _intent);

					finish();


				} catch( Exception e ) {
					// Any failure from parsing or writing ends the activity with result 2, with
					// the received bytes left in m_abCert and m_abPri.
					final Intent _intent = this.getIntent();
					_intent.putExtra("MESSAGE", "키와 인증서를 가져왔으나 저장에 실패했습니다.:" + e.toString() );
					this.setResult(2, _intent);
					finish();
					return;
				}

				// The success branch also returns, so the thread ends without changing the flag.
				return;
			}
			else
			{	// 서버 인증서 가져오기 실패
				System.out.println("processRoaming==>(" + _nCertRet + "):" + _roamingService.getErrorString() );
			}
		}

		// Reached only when the flag stopped the loop; success, save failure and timeout all
		// return earlier.
		System.out.println("RoamingKeyCert run() end. (bFinishCheck==true)");
	}

	@Override
	public void onClick(View _view){

		int _id = _view.getId();
		switch(_id){
			case 1000:
				Intent _intent = this.getIntent();
				_intent.putExtra("MESSAGE", "요청에 의해 가져오기를 중단합니다.");  //cancel
				this.setResult(3, _intent);
				nRoamingCert = true;
				finish();
				break;
		}
		return;
	}

	@Override
	public void onBackPressed(){ // when hard click the backh button
		// Raises the flag and sets result 3 before super.onBackPressed finishes the activity, so
		// the caller sees the cancel message.
		nRoamingCert = true;
		Intent _intent = this.getIntent();
		_intent.putExtra("MESSAGE", "요청에 의해 가져오기를 중단합니다.");  //cancel
		this.setResult(3, _intent);
		super.onBackPressed();
	}

}
