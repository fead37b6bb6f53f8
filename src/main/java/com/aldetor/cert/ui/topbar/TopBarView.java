/*
 * Header bar view that paints a background image, places a back image button at the left edge and
 * shows a centered title text.
 */
package com.aldetor.cert.ui.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aldetor.cert.ui2.ViewFactory;

public class TopBarView extends FrameLayout
{

	public ImageButton prevButton = null;
	public TextView titleView = null;
	
	public TopBarView(Context context) 
	{
		super(context);
		buildLayout();
	}

	public TopBarView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		buildLayout();
	}
	
	/**
	 * Called from both constructors, so the children exist for instances created in code or
	 * inflated from XML; setTitle relies on titleView being built here.
	 */
	public void buildLayout()
	{
		ViewFactory.setBackgroundAsset(this, "com_minevo_cert_topbar_bg.png");
		
		prevButton = ViewFactory.createStateImageButton(getContext(), "com_minevo_cert_btn_pre_off.png", "com_minevo_cert_btn_pre_on.png");
		// Size and margin are raw pixels, not dp, while the title size is in dip, so the button
		// does not scale with screen density the way the text does.
		LayoutParams lpPrev = new LayoutParams(80, 45);
		lpPrev.gravity = Gravity.CENTER_VERTICAL;
		lpPrev.leftMargin = 10;
		addView(prevButton, lpPrev);
		
		titleView = new TextView(getContext());
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
		LayoutParams lpTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpTitle.gravity = Gravity.CENTER;
		addView(titleView, lpTitle);
	}

	public void setTitle(String title)
	{
		titleView.setText(title);
	}

	@Override
	public void onFinishInflate()
	{
		super.onFinishInflate();
	}
}
