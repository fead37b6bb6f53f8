/*
 * A keypad button that stores its key value and type, loads a normal and a pressed background
 * chosen by type, and styles its text by type. It swaps the two backgrounds as touches go down and
 * up. KeyboardLayout creates these with a shared click listener. The type must be 0–5, because it
 * indexes both image arrays.
 */
package com.aldetor.cert;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.aldetor.cert.ui2.ViewFactory;

/**
 * 키보드 각 버튼의 정보 및 이벤트 처리
 * @see KeyboardLayout
 */
public class KeyButton extends Button{
	public static final int KEY_ID_CHAR = 2000;
	public static final int KEY_ID_NUMBER_ALT = 1001;
	public static final int KEY_ID_NUMBER = 1000;
	public static final int KEY_ID_SYMBOL = 3000;
	public static final int KEY_ID_ACTION = 4000;
	
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_NUMBER = 1;
	public static final int TYPE_CHAR = 2;
	public static final int TYPE_SMALL_FONT = 3;
	public static final int TYPE_ACTION = 4;
	public static final int TYPE_CONFIRM = 5;
	/**
	 * Alias of TYPE_NORMAL, so shift keys share the number-row image and style.
	 */
	public static final int TYPE_SHIFT = TYPE_NORMAL;
	
	public static final String LABEL_SPACE = "SPACE";
	public static final String LABEL_BLANK = "BLANK";
	public static final String LABEL_BACKSPACE = "[BACK]";
	/**
	 * Indexed by key type: entry i is the image for type i, so both arrays must keep six entries
	 * in TYPE_ constant order.
	 */
	public static final String[] PRESSED_IMAGES = {
		"keypad/vkc_btn_num_on.png",
		"keypad/vkc_btn_char_on.png",
		"keypad/vkc_btn_back_on.png",
		"keypad/vkc_btn_sp_on.9.png",
		"keypad/vkc_btn_action_on.png",
		"keypad/vkc_btn_conf_on.png",
	};
	public static final String[] NORMAL_IMAGES = {
		"keypad/vkc_btn_num.png",
		"keypad/vkc_btn_char.png",
		"keypad/vkc_btn_back.png",
		"keypad/vkc_btn_sp.9.png",
		"keypad/vkc_btn_action.png",
		"keypad/vkc_btn_conf.png",
	};
	
	public Drawable pressedBackground;
	public Drawable normalBackground;
	/**
	 * Keeps the original label, such as "[BACK]", even when init changes the displayed text.
	 */
	public String keyValue;
	public int keyType;
	
	public KeyButton(Context context, String keyValue,int type, OnClickListener l) {
		super(context);
		init(keyValue,type, l);
	}
	
	public KeyButton(Context context, String keyValue,int type, OnClickListener l, AttributeSet attrs) {
		super(context, attrs);
		init(keyValue, type, l);
	}
	
	public KeyButton(Context context, String keyValue,int type, OnClickListener l, AttributeSet attrs, int styles){
		super(context, attrs, styles);
		init(keyValue, type, l);
	}
	
	private void applyStyle(int type){
		
		// Only number-type and small-font keys get black text; every other type, TYPE_CHAR
		// included, is white.
		setTextColor((type == TYPE_NUMBER || type == TYPE_SMALL_FONT)?Color.BLACK : Color.WHITE);
		if(type == TYPE_NORMAL || type == TYPE_NUMBER){
			setTextSize(24);
			setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			setPadding(1,getPaddingTop(),1,getPaddingBottom());
		}
		
		if(type == TYPE_CONFIRM || type == TYPE_ACTION){
			setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			// Adds to the current padding, which the background may already have set.
			setPadding(getPaddingLeft(),getPaddingTop() + 4,getPaddingRight(), getPaddingBottom()+2);
		}
		
		if(type == TYPE_SMALL_FONT){
			setTextSize(16.0f);
			setPadding(1,5,1,5);

		}
		
	}
	
	private void init(String keyValue,int type, OnClickListener l){
		this.keyValue = keyValue;
		this.keyType = type;
		
		Context context = getContext();
		
		pressedBackground = ViewFactory.getDrawable(context, PRESSED_IMAGES[type]);
		normalBackground = ViewFactory.getDrawable(context, NORMAL_IMAGES[type]);
		
		// Reference comparison that matches because the row arrays use the same string literal,
		// which Java interns. The parameter, not the field, is replaced, so the button shows four
		// spaces while keyValue stays "[BACK]".
		keyValue = (keyValue == LABEL_BACKSPACE) ? "    " : keyValue;
		
		setOnClickListener(l);
		setText(keyValue);
		setBackgroundDrawable(normalBackground);
		// Styling runs after setBackgroundDrawable because a background with padding can reset the
		// view's padding, which applyStyle then adjusts.
		applyStyle(type);
		setKeyId(type);
	}
	
	// Only TYPE_CHAR keys get a distinct view id; types 0, 1 and 3 get id 0, others keep theirs
	private void setKeyId(int type){
		int id = 0;
		
		switch(type){
			case TYPE_NUMBER:
				break;
			case TYPE_NORMAL:
				break;
			case TYPE_SMALL_FONT:
				break;
			case TYPE_CHAR:
				id = KEY_ID_SYMBOL;
				break;
			default:
				return;
		}
		setId(id);
	}
	
	public String getKeyValue(){
		// Small-font keys (the space key in KeyboardLayout) report " " instead of their label;
		// other keys report the shown text, so the backspace key reports four spaces.
		return (keyType == TYPE_SMALL_FONT) ? " " : getText().toString();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				setBackgroundDrawable(pressedBackground);
				break;
				
			case MotionEvent.ACTION_UP:
				setBackgroundDrawable(normalBackground);
				break;
		}
		// super still runs, so the click listener fires and its result is returned.
		return super.onTouchEvent(event);
	}

}
