/*
 * Builds one horizontal row of keypad buttons from a KeyRow and sizes each key by the type that
 * keyType assigns to its label. Sizes come from the static currentSizes table, indexed by
 * HostActivity.getLayoutIndex(), so both must be set before any row is built. Non-numeric rows
 * also own a few blank spacer views that refreshRandomKeys scatters between the keys, so key
 * positions shift on each refresh.
 */
package com.aldetor.vkeypad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;

public class KeyPadLayout extends LinearLayout {

	/**
	 * Holds one LayoutParams object per key kind, all with the same height; each object is shared
	 * by every key of that kind.
	 */
	public static class KeySizes {
	    
		public final LayoutParams fullParams, centeredParams, halfParams, thirdParams, wideParams
		, spacerParams, fillParams;

		/**
		 * Arguments come in the order full, third, wide, half, centered, fill, spacer, then
		 * height, which differs from the field order.
		 */
		public KeySizes(final int fullWidth, final int thirdWidth, 
		final int wideWidth
		, final int halfWidth, final int centeredWidth, final int fillWidth, 
		final int spacerWidth
		, final int height) {
			
		    
		    fullParams = new LayoutParams(fullWidth, height);
			thirdParams = new LayoutParams(thirdWidth, height);
			wideParams = new LayoutParams(wideWidth, height);
			halfParams = new LayoutParams(halfWidth, height);
			centeredParams = new LayoutParams(centeredWidth, height);
			fillParams = new LayoutParams(fillWidth, height);
			spacerParams = new LayoutParams(spacerWidth, height);
			// Only centered and spacer params are centered vertically; the others keep the default
			// gravity.
			centeredParams.gravity =
			spacerParams.  gravity = Gravity.CENTER_VERTICAL;
		}
	}

	final public static int LARGE_KEY_HEIGHT   = 100;
	final public static int SMALL_KEY_HEIGHT   =  53;
	
	final public static int COMPACT_KEY_HEIGHT =  58;
	
    final public static int MEDIUM_KEY_HEIGHT  =  70;
	final public static int NARROW_KEY_HEIGHT  =  60;

	final public static int TALL_KEY_HEIGHT    =  72;

	final public static int TALLER_KEY_HEIGHT  =  75;

	final public static String[] DIGIT_LABELS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};
	final public static String[] NUM_ROW_1_LABELS = {"1", "2", "3"};
	final public static String[] NUM_ROW_2_LABELS = {"4", "5", "6"};
	final public static String[] NUM_ROW_3_LABELS = {"7", "8", "9"};
	/**
	 * The N_ labels make keyType treat these slots as control keys rather than digits.
	 */
	final public static String[] NUM_ROW_4_LABELS = {"N_REARANGE", "0", "N_[BACK]"};
	final public static String[] LOWER_ROW_1_LABELS = {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p"};
	final public static String[] LOWER_ROW_2_LABELS = {"a", "s", "d", "f", "g", "h", "j", "k", "l"};
	final public static String[] LOWER_ROW_3_LABELS = {"SHIFT", "z", "x", "c", "v", "b", "n", "m", "[BACK]"};
	final public static String[] LOWER_ROW_4_LABELS = {"SPECIAL", "SPACE", "REARANGE"};
	final public static String[] UPPER_ROW_1_LABELS = {"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P"};
	final public static String[] UPPER_ROW_2_LABELS = {"A", "S", "D", "F", "G", "H", "J", "K", "L"};
	final public static String[] UPPER_ROW_3_LABELS = {"SHIFT_U", "Z", "X", "C", "V", "B", "N", "M", "[BACK]"};
	final public static String[] UPPER_ROW_4_LABELS = {"SPECIAL", "SPACE", "REARANGE"};
	final public static String[] SYMBOL_ROW_1_LABELS = {"!", "@", "#", "$", "%", "^", "&", "*", "(", ")"};
	final public static String[] SYMBOL_ROW_2_LABELS = {"-", "=", "+", "{", "}", "[", "]", "\\", ":", ";"};
	final public static String[] SYMBOL_ROW_3_LABELS = {"\"", "'", "<", ">", ",", ".", "/", "?", "|"};
	final public static String[] SYMBOL_ROW_4_LABELS = {"SHIFT", "~", "`", "_", "$", "#", "@", "!", "[BACK]"};
	final public static String[] SYMBOL_BOTTOM_LABELS = {"SPECIAL_A", "SPACE", "REARANGE"};

	/**
	 * Every size table has two entries, so the layout index must be 0 or 1.
	 */
	public static KeySizes getSizes() {
		return currentSizes[HostActivity.getLayoutIndex()];
	}

	/**
	 * A row's labels plus the number of spacer views it may receive.
	 */
	public static class KeyRow {

	    public KeyRow(final String[] labels, final int randomCount) {
			this.labels = labels;
			this.randomCount = randomCount;
			labelCount = labels.length;
		}

		public final String[] labels;
		public final int randomCount;
		public final int labelCount;
		
		public static final int NO_EXTRA = 0;

		/**
		 * Decides whether a spacer goes before the key at index. On shift rows the first slot
		 * never gets one and the last randomCount slots always do: for LOWER_ROW_3, with 9 labels
		 * and a count of 2, that is indices 7 and 8.
		 */
		public boolean isRandomSlot(int index) {
			if (0 == randomCount) {
				return false;
			} else if (isShiftRow() && index == 0) {
				return false;
			} else if (isShiftRow() && index >= labels.length - randomCount) {
				return true;  // right justified
			} else {
				// Elsewhere the chance per index is about randomCount/labelCount, e.g. 2 in 10 for
				// LOWER_ROW_1, so the number of chosen slots varies per call.
				return Math.random() * labelCount <= randomCount;
			}
		}

		public boolean isShiftRow() {
			// Identity comparison: it matches because these arrays all hold the same interned
			// literal, which also makes SYMBOL_ROW_4 a shift row.
			return labels[0] == "SHIFT"
			|| labels[0] == "SHIFT_U";
		}

		/**
		 * Spacer size is half width on shift rows and wide width elsewhere, read from the current
		 * size table at call time.
		 */
		public LayoutParams getRowParams() {
		    LayoutParams p        = (isShiftRow() 
		    	? getSizes().halfParams : getSizes().wideParams);
			return p;
		}
	}

	/**
	 * Numeric rows still carry a count, but buildKeys adds no spacers to rows built from the
	 * NUM_ROW labels; DIGIT_ROW is not one of those rows.
	 */
	final public static KeyRow DIGIT_ROW =  new KeyRow(DIGIT_LABELS, 2);
	final public static KeyRow    NUM_ROW_1 =  new KeyRow(NUM_ROW_1_LABELS, 2);
	final public static KeyRow    NUM_ROW_2 =  new KeyRow(NUM_ROW_2_LABELS, 2);
	final public static KeyRow    NUM_ROW_3 =  new KeyRow(NUM_ROW_3_LABELS, 2);
	final public static KeyRow    NUM_ROW_4 =  new KeyRow(NUM_ROW_4_LABELS, 1);
	final public static KeyRow LOWER_ROW_1 =  new KeyRow(LOWER_ROW_1_LABELS, 2);
	final public static KeyRow LOWER_ROW_2 =  new KeyRow(LOWER_ROW_2_LABELS, 3);
	final public static KeyRow LOWER_ROW_3 =  new KeyRow(LOWER_ROW_3_LABELS, 2);
	final public static KeyRow LOWER_ROW_4 =  new KeyRow(LOWER_ROW_4_LABELS, KeyRow.NO_EXTRA);
	final public static KeyRow UPPER_ROW_1 =  new KeyRow(UPPER_ROW_1_LABELS, 2);
	final public static KeyRow UPPER_ROW_2 =  new KeyRow(UPPER_ROW_2_LABELS, 3);
	final public static KeyRow UPPER_ROW_3 =  new KeyRow(UPPER_ROW_3_LABELS, 2);
	final public static KeyRow UPPER_ROW_4 =  new KeyRow(UPPER_ROW_4_LABELS, KeyRow.NO_EXTRA);
	final public static KeyRow SYMBOL_ROW_1 = new KeyRow(SYMBOL_ROW_1_LABELS, 2);
	final public static KeyRow SYMBOL_ROW_2 = new KeyRow(SYMBOL_ROW_2_LABELS, 2);
	final public static KeyRow SYMBOL_ROW_3 = new KeyRow(SYMBOL_ROW_3_LABELS, 3);
	final public static KeyRow SYMBOL_ROW_4 = new KeyRow(SYMBOL_ROW_4_LABELS, 2);
	final public static KeyRow SYMBOL_BOTTOM_ROW = new KeyRow(SYMBOL_BOTTOM_LABELS,
			KeyRow.NO_EXTRA);

	/**
	 * Each table holds two size sets, one per layout index; with SIZES_PORTRAIT at index 0, a
	 * space key is 330 by 72 and a letter key 44 by 72.
	 */
	final public static KeySizes[] SIZES_SMALL = { 
	  new KeySizes(29, 29, 13, 11, 45, 52, 217, 47)
	, new KeySizes(73, 73, 35, 34, 110, 145, 540, 53)
	};
	
	final public static KeySizes[] SIZES_PORTRAIT = {
	  new KeySizes(44, 44, 20, 17, 69, 80, 330, 72)
	, new KeySizes(73, 73, 35, 34, 110, 145, 540, 53)
	};

	final public static KeySizes[] SIZES_LANDSCAPE = {
	  new KeySizes(51, 51, 43, 43, 72, 95, 420, 72)
	, new KeySizes(95, 95, 38, 32, 150, 170, 707, 58)
	};

	final public static KeySizes[] SIZES_TABLET = {
	  new KeySizes(70, 70, 32, 27, 110, 128, 528, 115)
	, new KeySizes(116, 116, 56, 54, 176, 232, 864, 84)
	};

	final public static KeySizes[] SIZES_TABLET_ALT = {
	  new KeySizes(65, 65, 32, 27, 105, 128, 480, 115)
	, new KeySizes(116, 116, 56, 54, 176, 232, 864, 84)
	};

	final public static KeySizes[] SIZES_WIDE = {
	  new KeySizes(135, 135, 40, 40, 135, 135, 330, 75)
	, new KeySizes(135, 135, 40, 40, 135, 135, 330, 60)
	};

	final public static KeySizes[] SIZES_WIDE_ALT = {
	  new KeySizes(160, 160, 40, 40, 160, 160, 330, 100)
	, new KeySizes(160, 160, 40, 40, 160, 160, 330, 70)
	};


	/**
	 * Static and shared by every row; replacing it affects rows built or refreshed afterwards.
	 */
	public static KeySizes [] currentSizes = SIZES_PORTRAIT;
	public KeyRow currentRow;
	/**
	 * Spacer views created once in buildKeys and reused by every refresh.
	 */
	public ArrayList extraViews = new ArrayList();
    
	public KeyPadLayout(Context context, KeyRow row, OnClickListener listener) {
		super(context);
		buildKeys(row, listener);
	}

	public KeyPadLayout(Context context, KeyRow row, OnClickListener listener, AttributeSet attr) {
		super(context, attr);
		buildKeys(row, listener);
	}
	
	// Labels are compared by reference; they are the literals of the label arrays above.
	public static final int keyType (final KeyRow row, final String label) {
	    // Control labels are checked first, so "N_[BACK]" on NUM_ROW_4 gets 2 rather than the
	    // numeric 0; any other label gets 0 on numeric and digit rows and 1 elsewhere.
	    if ((label == "SPECIAL") || (label == "SPECIAL_A")) {
		return 7;
	    } else if ((label == "REARANGE") || (label == "N_REARANGE")) {
		return 8;
	    } else if ((label == "SHIFT") || (label == "SHIFT_U")) {
		return 6;
	    } else if ((label == "[BACK]") || (label == "N_[BACK]")) {
		return 2;
	    } else if (label == "SPACE") {
		return 3;
	    } else if (row != KeyPadLayout.NUM_ROW_1
		    && row != KeyPadLayout.NUM_ROW_2
		    && row != KeyPadLayout.NUM_ROW_3
		    && row != KeyPadLayout.NUM_ROW_4
		    && row != KeyPadLayout.DIGIT_ROW) {
		return 1;
	    } else {
		return 0;  // numeric key
	    }
	}
	
	/**
	 * Numeric keys get third width; back, shift and rearrange get centered; space gets spacer
	 * width; special gets fill width; everything else gets full width.
	 */
	private LayoutParams getParamsForType(final int keyType) {
		LayoutParams paramsForType;
		switch (keyType) {
		case 0:  paramsForType = getSizes().thirdParams;
		         break;
		case 2:
		case 6:
		case 8:  paramsForType = getSizes().centeredParams;
		         break;
		case 3:  paramsForType = getSizes().spacerParams;
		         break;
		case 7:  paramsForType = getSizes().fillParams;
		         break;
		default: paramsForType = getSizes().fullParams;
		         break;
		}
		return paramsForType;
	}

	private void buildKeys(KeyRow row, OnClickListener listener) {
		currentRow = row;
		final Context context = getContext();
		setGravity(Gravity.CENTER_HORIZONTAL);
		setOrientation(LinearLayout.HORIZONTAL);
		// Keeps the side padding and sets 3 above and 2 below, in pixels.
		setPadding(getPaddingLeft(), 3, getPaddingRight(), 2);
		for (String label : row.labels) {
		    final int keyType = keyType (row , label);
		    KeyButton key;
			// Numeric rows get NumKeyButton, which picks its own image names; other rows use
			// KeyButton.
			if (isNumRow()) {
				key = new NumKeyButton(context, label, keyType, listener);
			} else {
				key = new KeyButton(context, label, keyType, listener);
			}
			final LayoutParams paramsForType = getParamsForType(keyType);
			addView(key, paramsForType);
		}
		// spacer views inserted at random positions
		if (!isNumRow()) {
			for (int i = 0; i < row.randomCount; ++i) {
				View space = new View(context);
				extraViews.add(space);
			}
			// Places the new spacers for the first time.
			refreshRandomKeys();
		}
	}

	/**
	 * Compares array identity, so only the four NUM_ROW label arrays count, not DIGIT_LABELS.
	 */
	private boolean isNumRow() {
		return (currentRow.labels == KeyPadLayout.NUM_ROW_1_LABELS)
			|| (currentRow.labels == KeyPadLayout.NUM_ROW_2_LABELS)
			|| (currentRow.labels == KeyPadLayout.NUM_ROW_3_LABELS)
			|| (currentRow.labels == KeyPadLayout.NUM_ROW_4_LABELS);
	}

	/**
	 * Removes all spacers, then walks the label indexes and inserts the next spacer wherever
	 * isRandomSlot says yes, returning once the spacers run out.
	 */
	public void refreshRandomKeys() {
		for (Object v : extraViews) {
			removeView((View)v);
		}
		Iterator it = extraViews.iterator();
		for (int index = 0; index < currentRow.labels.length; ++index) {
			if (currentRow.isRandomSlot(index)) {
				if (it.hasNext()) {
				    // The child index counts spacers already placed in this pass, so later spacers
				    // land relative to the shifted children.
				    addView((View)it.next(), index, currentRow.getRowParams());
				} else {
					return;
				}
			}
		}
	}
}
