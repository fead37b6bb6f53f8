/*
 * Builds a LinearLayout in code, vertical by default. The constructor creates the root, and the
 * add methods give each child an ID and append it in call order. The set methods later find
 * children again by those IDs to change their size, gravity or margins. getView hands out the root
 * for use as content. The Context is a static field, so constructing a second instance changes the
 * Context that addLabel and addEditText use in every instance.
 */
package com.aldetor.cert.sign.ui;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LayoutBuilder {
	
	public static Context context;
	public LinearLayout root;
	
	public static final int WRAP_CONTENT = LinearLayout.LayoutParams.WRAP_CONTENT;
	public static final int MATCH_PARENT = LinearLayout.LayoutParams.MATCH_PARENT;

	public LinearLayout.LayoutParams rootParams;
	
	public LayoutBuilder(Context context) {
		LayoutBuilder.context = context;
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		rootParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
	}
	
	/**
	 * weight shares out leftover space along the parent's orientation; for example, two children
	 * of width 0 with weights 1 and 2 get one third and two thirds.
	 */
	public static LinearLayout.LayoutParams createWeightedParams(int widthType, int heightType, float weight) {
		return new LinearLayout.LayoutParams(widthType, heightType, weight);
	}
	
	public static LinearLayout.LayoutParams createLinearParams(int width, int height) {
		return new LinearLayout.LayoutParams(width, height);
	}

	public static RelativeLayout.LayoutParams createRelativeParams(int width, int height) {
		return new RelativeLayout.LayoutParams(width, height);
	}

	public static RelativeLayout createRelativeLayout(Context context) {
		return new RelativeLayout(context);
	}

	/**
	 * TYPE_NULL stops the soft keyboard from opening for the field; the field itself stays
	 * enabled.
	 */
	public static void disableInput(EditText edit) {
		edit.setInputType(InputType.TYPE_NULL);
	}
	
	public void setHorizontal() {
		root.setOrientation(LinearLayout.HORIZONTAL);
	}
	public void setVertical() {
		root.setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * The ID has to belong to a TextView or a subclass such as EditText or Button inside root; an
	 * unknown ID makes findViewById return null, and the next call then throws. The new params
	 * replace any margins or weight set earlier.
	 */
	public void setViewSize(int id, int width, int height) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		TextView view = (TextView) root.findViewById(id);
		view.setLayoutParams(params);
	}
	public void setTextGravity(int id, int gravity) {
		TextView target = (TextView) root.findViewById(id);
		target.setGravity(gravity);
	}
	/**
	 * Margins are changed in place on the view's existing LinearLayout params, so the view has to
	 * be added first. A zero argument keeps the current margin, so no margin can be reset to 0
	 * here; for example, (id, 8, 0, 0, 4) sets left 8 and bottom 4 and leaves top and right
	 * unchanged.
	 */
	public void setTextMargins(int id, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
		TextView text = (TextView) root.findViewById(id);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) text.getLayoutParams();
		if (leftMargin != 0) {
			params.leftMargin = leftMargin;
		}
		if (topMargin != 0) {
			params.topMargin = topMargin; 
		}
		if (rightMargin != 0) {
			params.rightMargin = rightMargin;
		}
		if (bottomMargin != 0) {
			params.bottomMargin = bottomMargin;
		}
	}
	/**
	 * Follows the same rules as setTextMargins, except that the view is cast to EditText.
	 */
	public void setEditMargins(int id, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
		EditText edit = (EditText) root.findViewById(id);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) edit.getLayoutParams();
		if (leftMargin != 0) {
			params.leftMargin = leftMargin;
		}
		if (topMargin != 0) {
			params.topMargin = topMargin; 
		}
		if (rightMargin != 0) {
			params.rightMargin = rightMargin;
		}
		if (bottomMargin != 0) {
			params.bottomMargin = bottomMargin;
		}
	}
	/**
	 * With no params, the root's defaults apply: full width and wrapped height when vertical, and
	 * wrapped both ways when horizontal. These are LinearLayout params, so setTextMargins works on
	 * labels.
	 */
	public void addLabel(int id, String info) {
		TextView textView = new TextView(context);
		textView.setId(id);
		textView.setText(info);
		root.addView(textView);
	}
	public void addTextView(int id, TextView view, LinearLayout.LayoutParams params) {
		view.setId(id);
		root.addView(view, params);
	}
	public void addView(int id, View view, LinearLayout.LayoutParams params) {
		view.setId(id);
		root.addView(view, params);
	}
	public void addImageView(int id, ImageView image, LinearLayout.LayoutParams params) {
		image.setId(id);
		root.addView(image, params);
	}
	/**
	 * Returns the new field so the caller can read or configure it; width and height take
	 * MATCH_PARENT, WRAP_CONTENT or a pixel size.
	 */
	public EditText addEditText(int id, int width, int height) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		EditText edit = new EditText(context);
		edit.setId(id);
		root.addView(edit, params);
		return edit;
	}

	/**
	 * Returns the root for placing in a window or parent; children added afterwards still appear
	 * in it.
	 */
	public View getView() {
		return root;
	}

}
