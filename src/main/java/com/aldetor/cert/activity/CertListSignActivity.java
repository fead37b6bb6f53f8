/*
 * Lets the user pick a certificate from a list, asks for its password on a keypad and signs data
 * supplied by the caller. onCreate can filter the list by the SELECT_USERCN extra. onItemClick
 * stores the chosen CertItem and launches the keypad with REQUEST_SIGN, and a successful keypad
 * result goes to signWithPassword. That method reads the certificate and key files, checks the
 * password, builds signed data and an R value, and returns them in the caller's own intent. Any
 * failure shows a dialog whose code 0 makes the handler finish without setting a result.
 */
package com.aldetor.cert.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.minevo.util.FileUtil;
import com.aldetor.app.security.Signer;
import com.aldetor.cert.PasswordKeypadLauncher;
import com.aldetor.cert.sign.ui.DialogHelper2;
import com.aldetor.cert.ui.CertListActivity;
import com.aldetor.cert.one.CertItem;

import java.io.FileNotFoundException;
import java.io.IOException;

public class CertListSignActivity extends CertListActivity {
	public static final int REQUEST_SIGN		= 1;
	/**
	 * Used as the dialog callback code; it matches the handler's case 0, so every error dialog
	 * ends the activity.
	 */
	public static final int RESULT_ERROR		= 0;
  public static final String EXTRA_TOBE_SIGN   = "TOBE_SIGN";
  public static final String EXTRA_SIGN_ALG    = "SIGN_ALG";
  public static final String EXTRA_SELECT_USERCN = "SELECT_USERCN";
  public static final String EXTRA_PASSWORD    = "PASSWORD";
  public static final String EXTRA_SIGNED_DATA = "SIGNED_DATA";
  public static final String EXTRA_R_VALUE     = "R_VALUE";

	public Handler handler 		= new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch(msg.what) {
					case 0:
						CertListSignActivity.this.finish();
						break;
					}
				}
			};
	
	public CertItem selectedCert;
	
	/**
	 * The parameter is the keypad's result and is read only for the password; getIntent() is the
	 * caller's intent, which holds TOBE_SIGN and SIGN_ALG and is sent back as the result.
	 */
	private void signWithPassword(Intent intent) {
	    Intent signIntent = getIntent();
	    byte[] genericSignedDataByte = null;
	    byte[] genericRvalueByte = null;
	    
    // FileNotFoundException is caught before IOException because it is a subclass, and the reverse
    // order would not compile; each failure shows its own message and returns before any result is
    // set.
    try {
        // selectedCert is set by onItemClick, which is the only place the keypad is launched.
        byte[] certBytes = FileUtil.readFileInByteArray(selectedCert.certFile);

        byte[] privateBytes = FileUtil.readFileInByteArray(selectedCert.keyFile);

        Signer signer = new Signer();
        // given data
        byte[] tobeSign  = signIntent.getByteArrayExtra(EXTRA_TOBE_SIGN);
        String digestAlg = signIntent.getStringExtra(EXTRA_SIGN_ALG);
        // from password input
        String password     = intent.getStringExtra(EXTRA_PASSWORD);
        // password verify.
        int retValue = signer.verifyPassword(privateBytes, password);
        // Any non-zero value is treated as a wrong password and stops before signing.
        if(retValue != 0) {
          DialogHelper2.showMessageWithCallback(handler, this, "Password Error",
                      "비밀번호가 일치하지 않습니다.", RESULT_ERROR);
          return;
        }
        signer.genGenericSignedData(tobeSign, password,
                digestAlg, certBytes, privateBytes);

        genericSignedDataByte = signer.getGenericSignedDataByte();
        genericRvalueByte = signer.getGenericRvalueByte();
        System.out.println("CertListForSign: btGenericSignedData"
            + ((genericSignedDataByte == null)
                ? "=null"
                : (" length=" + genericSignedDataByte.length) ));
        System.out.println("CertListForSign: btGenericRvalue"
            + ((genericRvalueByte == null)
                ? "=null"
                : (" length=" + genericRvalueByte.length) ));
    } catch (FileNotFoundException e) {
        e.printStackTrace();
        DialogHelper2.showMessageWithCallback(handler, this, "Certicate Sign Error"
                , "인증서 파일을 찾을 수 없습니다.", RESULT_ERROR);
        return;
    } catch (IOException e) {
        e.printStackTrace();
        DialogHelper2.showMessageWithCallback(handler, this, "Certicate Sign Error"
                , "인증서 파일을 읽을 수 없습니다.", RESULT_ERROR);
        return;
    } catch (Exception e) {
        e.printStackTrace();
        DialogHelper2.showMessageWithCallback(handler, this, "Certicate Sign Error"
                , "인증서 서명 오류입니다.", RESULT_ERROR);
        return;
    }

    // Returning the caller's intent keeps its original extras alongside SIGNED_DATA and R_VALUE.
    signIntent.putExtra(EXTRA_SIGNED_DATA, genericSignedDataByte);
    signIntent.putExtra(EXTRA_R_VALUE, genericRvalueByte);
    this.setResult(Activity.RESULT_OK, signIntent);
    this.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if(resultCode == Activity.RESULT_OK) {
		    // Only a successful keypad result for REQUEST_SIGN leads to signing; any other result
		    // leaves the list open.
		    if(requestCode == REQUEST_SIGN) {
		        signWithPassword(intent);
		    }
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		notifyListener("인증서 목록");
		Intent intent = this.getIntent();
		String selectedCN = intent.getStringExtra(EXTRA_SELECT_USERCN);
		// A null or empty CN leaves the list unfiltered and skips the reload.
		if(selectedCN != null && selectedCN.length() > 0) {
			this.setCertFilter(selectedCN);
			this.reloadCerts();
		}
	}
	
	/**
	 * when certiticate selected for signing.
	 */
	@Override
	public void onItemClick(AdapterView arg0, View arg1, int index, long id) {
		selectedCert = (CertItem) adapter.getItem(index);
		
		// max password length 40, result comes back with REQUEST_SIGN
		PasswordKeypadLauncher.launch(this, "비밀번호를 입력하세요.", 40,
				REQUEST_SIGN);
	}
}
