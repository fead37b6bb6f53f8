/*
 * Builds a screen section in code around one LinearLayout, created vertical, full width and
 * content height. The add methods append children under ids the caller chooses. The setters then
 * find those children again by id through findViewById to change their margins, gravity or size,
 * and getView hands the finished root to the caller. A child must be added before a setter names
 * its id, because findViewById returns null for an unknown id and the call after it then throws a
 * NullPointerException.
 */
package com.aldetor.cert.ui2;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.ui.view.layout.LayoutHelper;

public class LayoutBuilder {
	// Attributi...

	public static Context context;
	public LinearLayout layout = null;

	/**
	 * Same values as the platform's LayoutParams.MATCH_PARENT (-1) and WRAP_CONTENT (-2), so they
	 * can go straight into any LayoutParams constructor.
	 */
	public final static int MATCH_PARENT = -1;
	public final static int WRAP_CONTENT = -2;

	public void setHorizontal() {
		layout.setOrientation(LinearLayout.HORIZONTAL);
	}

	public void setVertical() {
		layout.setOrientation(LinearLayout.VERTICAL);
	}

	// Costruttore
	public LayoutBuilder(Context context) {
		// The context is static, so each new builder replaces it for every instance, and addText
		// or addEditText on an older builder then create views with the newest builder's context.
		LayoutBuilder.context = context;
		layout = new LinearLayout(context);
		layoutParams = LayoutHelper.setupLayout(layout, LinearLayout.VERTICAL, LayoutBuilder.MATCH_PARENT, LayoutBuilder.WRAP_CONTENT);
	}

	public LinearLayout.LayoutParams layoutParams;

	// Metodi statici:
	public static void disableInput(EditText edit) {
		// 0 is InputType.TYPE_NULL, which gives the field no text input type.
		edit.setInputType(0x00000000);
	}

	public static LinearLayout.LayoutParams createWeightedLayoutParams(int width, int height, float weight) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height, weight);
		return lp;
	}

	public static LinearLayout.LayoutParams createSizedLayoutParams(int width, int height) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		return lp;
	}

	// Metodi pubblici
	public void addText(int resid, String str) {
		TextView tv = new TextView(context);
		tv.setId(resid);
		tv.setText(str);
		layout.addView(tv);
	}

	public View getView() {
		return layout;
	}

	public void addView(int resid, View v, LinearLayout.LayoutParams layoutParams) {
		v.setId(resid);
		layout.addView(v, layoutParams);
		
	}

	public void addImageView(int resid, ImageView v, LinearLayout.LayoutParams layoutParams) {
		v.setId(resid);
		layout.addView(v, layoutParams);
	}

	public void addTextView(int resid, TextView v, LinearLayout.LayoutParams layoutParams) {
		v.setId(resid);
		layout.addView(v, layoutParams);
	}

	public EditText addEditText(int resid, int width, int height) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		EditText edit = new EditText(context);
		edit.setId(resid);
		layout.addView(edit, lp);
		return edit;
	}

	public void setEditTextMargins(int resid, int left, int top, int right, int bottom) {
		// The view found must be an EditText or the cast throws ClassCastException. A zero
		// argument leaves that margin as it was, so a margin cannot be reset to 0 here; for
		// example (0, 8, 0, 0) changes only the top margin.
		TextView text = (EditText) layout.findViewById(resid);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) text.getLayoutParams();
		if (left != 0) lp.leftMargin = left;
		if (top != 0) lp.topMargin = top;
		if (right != 0) lp.rightMargin = right;
		if (bottom != 0) lp.bottomMargin = bottom;
	}

	public void setTextMargins(int resid, int left, int top, int right, int bottom) {
		// Same zero rule as setEditTextMargins, but any TextView subclass, such as Button or
		// EditText, passes this cast.
		TextView text = (TextView) layout.findViewById(resid);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) text.getLayoutParams();
		if (left != 0) lp.leftMargin = left;
		if (top != 0) lp.topMargin = top;
		if (right != 0) lp.rightMargin = right;
		if (bottom != 0) lp.bottomMargin = bottom;
	}

	public void setTextGravity(int resid, int gravity) {
		TextView text = (TextView) layout.findViewById(resid);
		text.setGravity(gravity);
	}

	public void setLayoutSize(int resid, int width, int height) {
		TextView text = (TextView) layout.findViewById(resid);
		// Replaces the child's params with fresh ones, so any margins set earlier through
		// setTextMargins are lost; set the size first and the margins after.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		text.setLayoutParams(lp);
	}
}
