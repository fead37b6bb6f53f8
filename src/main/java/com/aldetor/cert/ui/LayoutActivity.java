/*
 * Activity base whose initViews builds a full-screen vertical LinearLayout as the content view and
 * puts a TopBarView at its top. Subclasses add their own views to rootLayout after calling
 * super.initViews.
 */
package com.aldetor.cert.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import common.util.text.helper.DebugLog;
import com.aldetor.cert.ui.topbar.TopBarView;

public class LayoutActivity extends BaseActivity {
	
	public LinearLayout rootLayout = null;
	
	/**
	 * The title bar on top of rootLayout; notifyListener shows the screen's title in it.
	 */
	public TopBarView listener = null;
	
	@Override
	public void initViews()
	{
		super.initViews();

		rootLayout = new LinearLayout(this);
		// The params returned by DebugLog.initLayout are reused for setContentView.
		LinearLayout.LayoutParams rootLayoutParams = DebugLog.initLayout(rootLayout,LinearLayout.VERTICAL, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		this.setContentView(rootLayout, rootLayoutParams);
		listener = new TopBarView(this);
		rootLayout.addView(listener, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}
	
	public void notifyListener(String title) {
		// Before initViews the bar does not exist, so a title set then is dropped.
		if (listener == null) return;
		listener.setTitle(title);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
