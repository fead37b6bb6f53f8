/*
 * Abstract activity that lists stored certificates in a ListView under the inherited top bar and
 * handles row taps itself. The list comes from CertStatics.getCertInfoList, narrowed by
 * certFilter, and feeds a CertListAdapter. reloadCerts re-runs the query and swaps the adapter's
 * data in place.
 */
package com.aldetor.cert.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.aldetor.cert.one.CertStatics;

import java.util.ArrayList;

public abstract class CertListActivity extends LayoutActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * Read by each query, so set it before onCreate for the first load to use it; later changes
	 * only affect reloadCerts.
	 */
	public String certFilter = null;
	
	public static final String EXTRA_CERT_ITEM = "CERT_ITEM";
	public ListView listView = null;
	public CertListAdapter adapter = null;
	
	@Override
	public void initViews()
	{
		super.initViews();
		
		LinearLayout.LayoutParams vLinearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		listView = new ListView(this);
		listView.setCacheColorHint(0);
		
		rootLayout.addView(listView, vLinearLayoutParams);

		ArrayList infoList = new ArrayList ();
    	// On a false result a message is shown and no adapter or item listener is attached.
    	if (!CertStatics.getCertInfoList(this, infoList, certFilter)) {
        	DialogHelper2.showMessage(this, "저장된 인증서가 없습니다.");
        	return;
    	}
    	
		adapter = new CertListAdapter(this, infoList);
    	
    	listView.setAdapter(adapter);
    	listView.setOnItemClickListener(this);
	}
	
	public void reloadCerts() {
		ArrayList infoList = new ArrayList ();
    	if (!CertStatics.getCertInfoList(this, infoList, certFilter)) {
        	DialogHelper2.showMessage(this, "저장된 인증서가 없습니다.");
        	return;
    	}
    	adapter.replaceCerts(infoList);
	}
	
	public void setCertFilter(String certFilter)
	{
		this.certFilter = certFilter;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	// Must come before initViews, which sets the content view.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }
}
