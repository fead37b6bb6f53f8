/*
 * Shows the certificate list; tapping an entry runs verifyCert on it and shows the returned text
 * in a dialog. verifyCert checks, in order, parsing, the validity period, the CKECK_STEP_CERT
 * check, loading the issuer certificate and the chain signature. The first failed check returns
 * its message, and the success text is returned only when all checks pass.
 */
package com.aldetor.cert.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.normerio.hsjpki.common.conf.TypedConfig;
import com.normerio.hsjpki.crypto.util.VectorSet;
import com.normerio.hsjpki.process.UtilCert;

import com.minevo.util.FileUtil;
import com.aldetor.app.security.CertParser;
import com.aldetor.cert.ui.CertListActivity;
import com.aldetor.cert.ui.DialogHelper2;
import com.aldetor.cert.one.CertItem;

import java.util.Date;

public class CertVerifyActivity extends CertListActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		notifyListener("인증서 검증");
	}

	public void showVerifyResult(String msg) {
		Activity activity = this;
		DialogHelper2.showDialog(activity, "인증서 검증 결과", msg, null);
	}
	
	/**
	 * when certiticate selected for verifying.
	 */
	@Override
	public void onItemClick(AdapterView arg0, View arg1, int index, long id) {
		CertItem certItem = (CertItem) this.adapter.getItem(index);
		this.showVerifyResult(verifyCert(certItem));
	}

	/**
	 * Checks the validity period against today, that the certificate is a signing one (key usage
	 * digitalSignature) and its signature with the issuer (CA) certificate that UtilCert's config
	 * names (CA_URL + CA_CERT).
	 */
	public String verifyCert(CertItem certItem) {
		CertParser certParser = new CertParser();
		try {
			// A false return and any exception give the same message.
			if (!certParser.parseCertData(FileUtil.readFileInByteArray(certItem.certFile)))
				return "인증서를 읽을 수 없습니다.";
		} catch (Exception e) {
			e.printStackTrace();
			return "인증서를 읽을 수 없습니다.";
		}
		Date now = new Date();
		// Date.before and Date.after are strict, so a time exactly at either bound counts as
		// inside the period.
		if (now.before(certParser.certificate.getNotBeforeDate()) || now.after(certParser.certificate.getNotAfterDate()))
			return "인증서 검증 결과 유효기간이 아닙니다.\n(" + certParser.getNotBeforeJustDate() + " ~ " + certParser.getNotAfterJustDate() + ")";
		// Any non-zero value counts as failure.
		if (certParser.certificate.isValid(UtilCert.CKECK_STEP_CERT) != 0)
			return "인증서 검증 결과 서명용 인증서가 아닙니다.";
		UtilCert caCert = new UtilCert();
		if (!caCert.loadPemFromFile(TypedConfig.getString("CA_URL") + TypedConfig.getString("CA_CERT")))
			return "인증서 검증 결과 발급기관 인증서를 읽을 수 없습니다.";
		// The chain holds the user certificate followed by the CA certificate; a non-zero
		// isCertChain result is reported as a bad signature.
		VectorSet chain = new VectorSet();
		chain.add(certParser.certificate.getX509Certificate());
		chain.add(caCert.getX509Certificate());
		if (certParser.certificate.isCertChain(chain) != 0)
			return "인증서 검증 결과 서명이 올바르지 않습니다.";
		return "인증서 검증 결과 정상";
	}
}
