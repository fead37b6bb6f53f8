/*
 * Builds one horizontal keypad row. Each label in a KeyRow is mapped to a KeyButton type, then to
 * shared size parameters, and added in order with the caller's click listener. It also creates
 * showChance empty spacer views per row. Each time refreshHiddenViews runs, those spacers are
 * scattered at random positions, so the keys shift around. currentRow and hiddenViews carry the
 * row from the build to later refreshes.
 */
package com.aldetor.cert;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 키보드의 각 Row별 키버튼을 정의하는 View
 * @see KeyButton
 */
public class KeyboardLayout extends LinearLayout {
	/**
	 * A row's labels and how many spacer views may be hidden among them.
	 */
	public static class KeyRow {
		/**
		 * No hidden spacer views are inserted into a row with this chance
		 */
		public static final int SHOW_NEVER = 0;
		public final String[] keys;
		public final int keyCount;
		public final int showChance;
		
		public KeyRow(String[] keys, int showChance) {
			this.keys = keys;
			this.showChance = showChance;
			keyCount = keys.length;
		}
		
		public boolean isSpecialRow() {
			// Identity check against the two number arrays, so a row built from a copy of them is
			// not special.
			return (keys == ROW_NUMBERS_1 || keys == ROW_NUMBERS_2);
		}
		
		public boolean shouldShow() {
			// The chance of a spacer at each position is about showChance/keyCount. For lowerRow1,
			// with 10 keys and chance 2, random*10 <= 2 holds for random up to 0.2, about 20%. A
			// chance at or above keyCount makes every draw pass.
			return (showChance != SHOW_NEVER && Math.random() * keyCount <= showChance);
		}
	}
	
	public static final String[] ROW_NUMBERS_1 = new String[] {"1", "2", "3", "4", "5"};
	public static final String[] ROW_NUMBERS_2 = new String[] {"6", "7", "8", "9", "0"};
	
	public static final String[] ROW_LOWER_1 = new String[] {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p"};
	public static final String[] ROW_LOWER_2 = new String[] {"a", "s", "d", "f", "g", "h", "j", "k", "l"};
	public static final String[] ROW_LOWER_3 = new String[] {"z", "x", "c", "v", "b", "n", "m"};

	public static final String[] ROW_UPPER_1 = new String[] {"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P"};
	public static final String[] ROW_UPPER_2 = new String[] {"A", "S", "D", "F", "G", "H", "J", "K", "L"};
	public static final String[] ROW_UPPER_3 = new String[] {"Z", "X", "C", "V", "B", "N", "M"};

	public static final String[] ROW_SYMBOLS_1 = new String[] {"~", "`", "!", "@", "#", "$", "%", "^", "&", "*"};
	public static final String[] ROW_SYMBOLS_2 = new String[] {"_", "-", "+", "=", "(", ")", "[", "]", "{", "}"};
	public static final String[] ROW_SYMBOLS_3 = new String[] {"|", "\\", ";", ":", "'", "\"", "<", ">", "?"};
	
	public static final String[] ROW_BOTTOM = new String[] {"@", ",", ".", "/", "SPACE", "[BACK]"};
	
	/**
	 * The second argument is both the spacer count and the numerator of each draw: numbersRow1
	 * gives 2/5, lowerRow3 gives 5/7, and bottomRow's 0 keeps that row fixed.
	 */
	public static final KeyRow numbersRow1 = new KeyRow(ROW_NUMBERS_1, 2);
	public static final KeyRow numbersRow2 = new KeyRow(ROW_NUMBERS_2, 2);
	public static final KeyRow lowerRow1 = new KeyRow(ROW_LOWER_1, 2);
	public static final KeyRow lowerRow2 = new KeyRow(ROW_LOWER_2, 3);
	public static final KeyRow lowerRow3 = new KeyRow(ROW_LOWER_3, 5);

	public static final KeyRow upperRow1 = new KeyRow(ROW_UPPER_1, 2);
	public static final KeyRow upperRow2 = new KeyRow(ROW_UPPER_2, 3);
	public static final KeyRow upperRow3 = new KeyRow(ROW_UPPER_3, 5);

	public static final KeyRow symbolsRow1 = new KeyRow(ROW_SYMBOLS_1, 2);
	public static final KeyRow symbolsRow2 = new KeyRow(ROW_SYMBOLS_2, 2);
	public static final KeyRow symbolsRow3 = new KeyRow(ROW_SYMBOLS_3, 3);
	
	public static final KeyRow bottomRow = new KeyRow(ROW_BOTTOM, 0);
	
	
	
	/**
	 * Compares rows and keys by reference, so only these static rows and literal labels match. "5"
	 * in numbersRow1 gives TYPE_NORMAL, "[BACK]" gives TYPE_CHAR with the backspace image, and
	 * "SPACE" gives TYPE_SMALL_FONT. Any other label, letters included, gives TYPE_NUMBER.
	 */
	public static final int keyType(KeyRow row, String key){
		if(row == numbersRow1 ||row == numbersRow2)
			return KeyButton.TYPE_NORMAL;
		else if (row == bottomRow){
			if(key == "[BACK]")
				return KeyButton.TYPE_CHAR;
			else if(key == "SPACE")
				return KeyButton.TYPE_SMALL_FONT;
			else
				return KeyButton.TYPE_NUMBER;
		}
		else
			return KeyButton.TYPE_NUMBER;
	}
		
	/**
	 * Sizes are in pixels. Each instance is shared by every key of its kind in every row, so
	 * changing a field here changes all of them.
	 */
	public static final LinearLayout.LayoutParams defaultKeyParams = new LinearLayout.LayoutParams(40, LayoutParams.WRAP_CONTENT);
	public static final LinearLayout.LayoutParams largeKeyParams = new LinearLayout.LayoutParams(70, 70);
	public static final LinearLayout.LayoutParams narrowKeyParams = new LinearLayout.LayoutParams(40, 70);
	public static final LinearLayout.LayoutParams wideKeyParams = new LinearLayout.LayoutParams(100, 62);
	public static final LinearLayout.LayoutParams spaceKeyParams = new LinearLayout.LayoutParams(200, 68);
	
	static {
		// Wide and space keys are shorter than the 70-pixel large keys, so they are centred
		// vertically.
		wideKeyParams.gravity = Gravity.CENTER_VERTICAL;
		spaceKeyParams.gravity = Gravity.CENTER_VERTICAL;
	}
	
	/**
	 * Spacers are created once in buildRow and reused on every refresh; their number equals the
	 * row's showChance.
	 */
	public ArrayList hiddenViews = new ArrayList();
	
	public KeyRow currentRow;

	
	public KeyboardLayout(Context context, KeyRow row, OnClickListener l) {
		super(context);
		buildRow(row, l);
	}
	
	public KeyboardLayout(Context context, KeyRow row, OnClickListener l, AttributeSet attrs) {
		super(context, attrs);
		buildRow(row, l);
	}
	
	/**
	 * Space key 200x68, backspace 100x62, number-row keys 70x70, and all other types 40 wide with
	 * content height.
	 */
	private LayoutParams layoutParamsFor(int type) {
		switch (type) {
			case KeyButton.TYPE_SMALL_FONT:
				return spaceKeyParams;
			case KeyButton.TYPE_CHAR:
				return wideKeyParams;
			case KeyButton.TYPE_NORMAL:
				return largeKeyParams;
		}
		return defaultKeyParams;
	}
	
	private void buildRow(KeyRow row, OnClickListener l) {
		currentRow = row;
		
		Context context = getContext();
		setOrientation(HORIZONTAL);
		setPadding(getPaddingLeft(), 5, getPaddingRight(), 5);
		
		for(String keyValue:row.keys){
			// An identity match with LABEL_BLANK yields an empty, narrow, non-clickable gap
			// instead of a button.
			if(keyValue == KeyButton.LABEL_BLANK)
				addView(new View(context), narrowKeyParams);
			else{
				int type = keyType(row, keyValue);
				addView(new KeyButton(context, keyValue, type, l), layoutParamsFor(type));
			}
		}
		for (int i = 0; i < row.showChance; i++) {
			hiddenViews.add(new View(context));
		}
		refreshHiddenViews();
	}
	
	public void refreshHiddenViews() {
		// Detach every spacer first, because re-adding a view that still has a parent would throw;
		// this also lets the method run again to reshuffle.
		for (Iterator it = hiddenViews.iterator(); it.hasNext();) {
			View v = (View)it.next();
			removeView(v);
		}
		final Iterator it = hiddenViews.iterator();
		// Insert positions are child indices that already count spacers placed earlier in this
		// pass. shouldShow is drawn for every key even after the spacers run out, so at most
		// showChance spacers are placed, often fewer.
		for (int keyIndex = 0; keyIndex < currentRow.keys.length; keyIndex++) {
			if (currentRow.shouldShow() && it.hasNext()) {
				addView((View)it.next(), keyIndex, narrowKeyParams);
			}
		}
	}
}
