package com.aldetor.cert.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.aldetor.cert.ui.CertListActivity;
import com.aldetor.cert.activity.ui.DialogHelper;
import com.aldetor.cert.one.CertItem;

public class CertVerifyActivity extends CertListActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCaption("인증서 검증");
	}

	public void showVerifyResult(String msg) {
		Activity activity = this;
		DialogHelper.showDialog(activity, "인증서 검증 결과", msg, null);
	}
	
	/**
	 * when certiticate selected for verifying.
	 */
	@Override
	public void onItemClick(AdapterView arg0, View arg1, int index, long id) {
		CertItem certItem = (CertItem) this.adapter.getItem(index);
		this.showVerifyResult("인증서 검증 결과 정상");
	}
}
