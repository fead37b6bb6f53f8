/*
 * Shows one certificate, passed in as the CERT_ITEM extra, and signs the caller's TOBE_SIGN data
 * with it once the user enters the password. onCreate builds the layout, fills the info text and
 * then creates the handler. The button opens the password keypad, and onActivityResult reads the
 * certificate and key files and calls genSignedDataAndRvalue. The result goes back in the caller's
 * intent as SIGNED_AND_RVALUE. A failed signing shows a dialog with code 0, on which the handler
 * finishes; a non-OK keypad result finishes at once.
 */
package com.aldetor.cert.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.minevo.util.FileUtil;
import com.aldetor.app.security.Signer;
import com.aldetor.cert.PasswordKeypadLauncher;
import com.aldetor.cert.sign.ui.DialogHelper2;
import com.aldetor.cert.ui.LayoutActivity;
import com.aldetor.cert.ui2.ViewFactory;
import com.aldetor.cert.one.CertItem;

import java.io.FileNotFoundException;
import java.io.IOException;

public class CertSignActivity extends LayoutActivity implements OnClickListener{
	public static final int RESULT_NONE		= 0;
	
	/**
	 * Used as the keypad's request code; onActivityResult never compares it, and its parameter of
	 * the same name hides this field.
	 */
	public final int requestCode = 0;

	public TextView infoText 		= null;
	public CertItem certItem;
	public Handler handler;
	
	public CertSignActivity() {
	}

	@Override
	public void initViews() {
		super.initViews();
	}

	public void showCertInfo() {
		Intent intent = this.getIntent();
		if(intent == null) {
			this.finish();
			return;
		} else {
			certItem = (CertItem) intent.getParcelableExtra("CERT_ITEM");
 			// String.valueOf turns a null name into "null"; a missing CERT_ITEM extra leaves
 			// certItem null, and this line then throws.
 			String str = new StringBuilder(String.valueOf(certItem._name_for_list)).append("\n").append(certItem._desc_for_list).toString();
			infoText.setText(str);
		}
	}
	
	public void buildPasswordView() {
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		LinearLayout.LayoutParams params = new LayoutParams(-1, -2);
		params.topMargin = 40;
		
		LinearLayout layout = ViewFactory.createOrientedLayout((ViewGroup)rootLayout, params, LinearLayout.VERTICAL);
		layout.setPadding(10, 0, 10, 0);

		params = new LayoutParams(-1, -2);
		infoText = ViewFactory.createTextView(layout, params, "");
		infoText.setTextColor(Color.BLACK);
		ViewFactory.setBackgroundAsset(infoText, "com_aldetor_cert_text_box_bg.png");
		
		params = new LayoutParams(-1, -2);
		params.topMargin = 10;
		
		Button button = ViewFactory.createLabelButton(layout, params, "비밀번호 입력");
		button.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK){
			// The caller's intent holds TOBE_SIGN and SIGN_ALG and is reused as the result,
			// keeping its other extras.
			Intent retIntent = this.getIntent();
			byte[] genericSignedDataByte = null;
			try {
			    // certItem is normally already set by showCertInfo; the extra is read again only
			    // while it is still null.
			    if(certItem == null) {
				    certItem = (CertItem) retIntent.getParcelableExtra("CERT_ITEM");
			    }
				
				byte[] certBytes = FileUtil.readFileInByteArray(certItem.certFile);
				
				byte[] privateBytes = FileUtil.readFileInByteArray(certItem.keyFile);
				
				Signer signer = new Signer();
				byte[] tobeSign 	= retIntent.getByteArrayExtra("TOBE_SIGN");
				String digestAlg 	= retIntent.getStringExtra("SIGN_ALG");
				String password		= data.getStringExtra("PASSWORD");
				
				System.out.println("CertInfo:XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
				genericSignedDataByte =
					signer.genSignedDataAndRvalue(tobeSign, password, digestAlg, certBytes, privateBytes);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// Returning here skips the finish() below; the handler finishes on message code 0,
				// the same value as RESULT_NONE.
				DialogHelper2.showMessageWithCallback(handler, this, "Certicate Sign Error", "인증서 파일을 찾을 수 없습니다.", RESULT_NONE);
				return;
			} catch (IOException e) {
				e.printStackTrace();
				DialogHelper2.showMessageWithCallback(handler, this, "Certicate Sign Error", "인증서 파일을 읽을 수 없습니다.", RESULT_NONE);
				return;
			} catch (Exception e) {
				e.printStackTrace();
				DialogHelper2.showMessageWithCallback(handler, this, "Certicate Sign Error", "인증서 서명 오류입니다.", RESULT_NONE);
				return;
			}
			retIntent.putExtra("SIGNED_AND_RVALUE", genericSignedDataByte);
			this.setResult(Activity.RESULT_OK, retIntent);
		}
		// Reached on success and on any non-OK result, so cancelling the keypad also closes this
		// screen without a result.
		this.finish();
	}

	/**
	 * implements OnClickListener
	 */
	@Override
	public void onClick(View v) {
	    int maxLen = 40;
		PasswordKeypadLauncher.launch(this, "비밀번호를 입력하세요.", maxLen,
				requestCode);
	}

	// LayoutActivity
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		initViews();
		notifyListener("인증서 정보");
		// buildPasswordView must run before showCertInfo, which writes into the infoText that
		// buildPasswordView creates.
		buildPasswordView();
		showCertInfo();
		handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 0) {
						finish();
					}
				}
			};
	}
}
