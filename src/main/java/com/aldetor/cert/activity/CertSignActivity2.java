/*
 * Lets the user pick a certificate from the inherited list, asks for its password on a keypad
 * screen, and signs the bytes passed in by the calling Intent. Control runs from onCreate, which
 * can filter the list by user CN, to onItemClick, which remembers the chosen item and starts the
 * keypad under REQUEST_SIGN. The keypad result arrives in onActivityResult, which calls
 * signCertificate. signCertificate reads the certificate and key files, checks the password and
 * returns the signed output in the Intent the activity was started with. Each failure path shows a
 * dialog whose confirm button posts RESULT_FAILED to handler, which then finishes the activity
 * without calling setResult.
 */
package com.aldetor.cert.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.minevo.util.FileUtil;
import com.aldetor.app.security.Signer;
import com.aldetor.cert.PasswordKeypadLauncher;
import com.aldetor.cert.ui.CertListActivity;
import com.aldetor.cert.sign.ui.DialogHelper2;
import com.aldetor.cert.one.CertItem;

import java.io.FileNotFoundException;
import java.io.IOException;

public class CertSignActivity2 extends CertListActivity {
	
	/**
	 * Receives the code posted by DialogHelper2 dialogs; only RESULT_FAILED ends the activity, and
	 * any other code is ignored.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == RESULT_FAILED) {
				finish();
			}
		}
	};
	
	/**
	 * SELECT_USERCN, TOBE_SIGN and SIGN_ALG are read from the starting Intent, PASSWORD from the
	 * keypad result, and the signed bytes go back under SIGNED_AND_RVALUE.
	 */
	public static final String EXTRA_SELECT_USERCN = "SELECT_USERCN";
	public static final String EXTRA_TOBE_SIGN = "TOBE_SIGN";
	public static final String EXTRA_SIGN_ALG = "SIGN_ALG";
	public static final String EXTRA_PASSWORD = "PASSWORD";
	public static final String EXTRA_SIGNED_DATA = "SIGNED_AND_RVALUE";
	public static final int REQUEST_SIGN = 1;
	/**
	 * Used here only as a Handler message code; its value 0 is the same as
	 * Activity.RESULT_CANCELED.
	 */
	public static final int RESULT_FAILED = 0;

	/**
	 * Set on each list tap and read later by signCertificate; it stays null until the user taps an
	 * item.
	 */
	public CertItem selectedItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		notifyListener("인증서 목록");
		
		String sUserCn = getIntent().
				getStringExtra(EXTRA_SELECT_USERCN);
		// A null or empty extra leaves the list unfiltered, and the list is reloaded only when a
		// filter is set.
		if (sUserCn != null && sUserCn.length() > 0) {
			setCertFilter(sUserCn);
			reloadCerts();
		}
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,  long id) {
		// Stored before the keypad opens because the password comes back later, in
		// onActivityResult.
		selectedItem = (CertItem) adapter.getItem(position);
		PasswordKeypadLauncher.launch(this, "비밀번호를 입력하세요.", 40, REQUEST_SIGN);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled keypad or another request code falls through and leaves the list open for
		// another pick.
		if (resultCode==RESULT_OK && requestCode==REQUEST_SIGN) {
			signCertificate(data);
		}
	}
	
	private void signCertificate(Intent data) {
		// The starting Intent is reused as the result, so the caller gets its own extras back
		// along with the signed data.
		Intent intent = getIntent();
		byte[] btSignedDataAndRvalue = null;
		
        try {
            byte[] btCert = FileUtil.readFileInByteArray(selectedItem.certFile); 
            // The private key is the signpri.key (any case) found beside the selected certificate.
            byte[] btKey = FileUtil.readFileInByteArray(selectedItem.keyFile);

            Signer signer = new Signer();
            
            byte[] btTobeSigned = intent.getByteArrayExtra(EXTRA_TOBE_SIGN);
            String sSignAlg = intent.getStringExtra(EXTRA_SIGN_ALG);
            String sPassword = data.getStringExtra(CertSignActivity2.EXTRA_PASSWORD);
            
            // Any non-zero return counts as a mismatch; confirming the dialog then closes the
            // activity through handler.
            if (signer.verifyPassword(btKey, sPassword) != 0) {
				DialogHelper2.showMessageWithCallback(handler, this, "Password Error", "비밀번호가 일치하지 않습니다.", RESULT_FAILED);
				return;
            }
            
            // A null result is not treated as an error and is still returned to the caller under
            // EXTRA_SIGNED_DATA.
            btSignedDataAndRvalue = signer.genSignedDataAndRvalue(
            		btTobeSigned, sPassword, sSignAlg, btCert, btKey);
            
            if (btSignedDataAndRvalue==null)
                System.out.println("CertListForSign: btSignedDataAndRvalue=null");
            else
                System.out.println("CertListForSign: btSignedDataAndRvalue length=" + btSignedDataAndRvalue.length);
            
		} catch (FileNotFoundException e) { 
			// FileNotFoundException has to be caught before IOException, its superclass, to get
			// its own message; anything else thrown, including by Signer, falls to the last
			// branch.
			e.printStackTrace();
			DialogHelper2.showMessageWithCallback(handler, this, "Certicate Sign Error", "인증서 파일을 찾을 수 없습니다.", RESULT_FAILED);
			return;
        } catch (IOException e) {
			e.printStackTrace();
			DialogHelper2.showMessageWithCallback(handler, this, "Certicate Sign Error", "인증서 파일을 읽을 수 없습니다.", RESULT_FAILED);
			return;
        } catch (Exception e) {
			e.printStackTrace();
			DialogHelper2.showMessageWithCallback(handler, this, "Certicate Sign Error", "인증서 서명 오류입니다.", RESULT_FAILED);
			return;
		}
		// Reached only on success; setResult has to come before finish for the caller to receive
		// RESULT_OK and the data.
		intent.putExtra(EXTRA_SIGNED_DATA, btSignedDataAndRvalue);
		setResult(RESULT_OK, intent);
		finish();
	}

}
